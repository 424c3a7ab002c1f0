/*
 * Shows a vertical list of location inventory rows for a container, using a
 * ContainerInvListAdapter that initListeners creates. Callers set the display flags first and then
 * push rows through showInvList. Both steps need the adapter to exist, and getViewCreated reports
 * whether it does.
 */
package com.valrabex.wms.android.module.biz.equipment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.module.base.BaseFragment;
import com.valrabex.wms.android.module.biz.common.ContainerInvListAdapter;

import java.util.List;

public class BasketInvListFragment extends BaseFragment {

    @BindView(R.id.mRvInvList) RecyclerView mRvInvList;

    private ContainerInvListAdapter adapter;
    // Set once the list view and its adapter have been set up
    private boolean viewCreated;
    /**
     * Display flags held here until initData copies them to the adapter; both start false in the
     * constructor.
     */
    private boolean expandDetail;
    private boolean showFullInfo;

    public BasketInvListFragment() {
        this.viewCreated = false;
        this.expandDetail = false;
        this.showFullInfo = false;
    }

    /**
     * True only after initListeners has installed the layout manager and adapter, so callers can
     * check it before pushing rows.
     */
    public boolean getViewCreated() {
        return this.viewCreated;
    }

    public void setExpandDetail(boolean expandDetail) {
        this.expandDetail = expandDetail;
    }

    /**
     * Only stored here, like expandDetail. It reaches the adapter in initData.
     */
    public void setShowFullInfo(boolean showFullInfo) {
        this.showFullInfo = showFullInfo;
    }

    public void setEnableBatchSn(boolean enableBatchSn) {

    }

    public void setEnableProduceBatchSn(boolean enableProduceBatchSn) {

    }

    public void showInvList(List<LocInv> invList) {
        // If the view is not bound yet or the adapter is not built, the rows are dropped rather
        // than queued, so the caller must push them again later.
        if (null == this.mRvInvList || null == this.adapter) {
            return;
        }
        this.adapter.setInvList(invList);
        this.adapter.notifyDataSetChanged();
        // Scrolls to the top only when there is at least one row, e.g. 5 rows scroll to position
        // 0; an empty or null list leaves the position as it was.
        if (null != invList && 0 < invList.size()) {
            this.mRvInvList.scrollToPosition(0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_basket_inv_list;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // The flags reach the adapter only if this runs after initListeners has created it;
        // otherwise the null check skips them.
        if (null != this.adapter) {
            this.adapter.setExpandDetail(this.expandDetail);
            this.adapter.setShowFullInfo(this.showFullInfo);
        }
    }

    @Override
    protected void initListeners() {
        this.mRvInvList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        this.mRvInvList.setHasFixedSize(true);
        this.adapter = new ContainerInvListAdapter(getActivity());
        this.mRvInvList.setAdapter(adapter);
        this.viewCreated = true;
    }

}
