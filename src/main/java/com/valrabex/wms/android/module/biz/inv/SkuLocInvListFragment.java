/*
 * Hosts the inventory list adapter in a vertical RecyclerView and forwards display options and
 * list updates to it. setOptions only stores the six flags. initData copies them into the adapter,
 * but only after initListeners has created it, so flags stored after initData do not reach the
 * adapter. updateInvList swaps in a new list and redraws every row.
 */
package com.valrabex.wms.android.module.biz.inv;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.module.base.BaseFragment;

import java.util.List;

public class SkuLocInvListFragment extends BaseFragment {

    @BindView(R.id.rv)
    RecyclerView mRvLocInvList;

    private SkuLocInvListAdapter adapter;

    private boolean showOwner = false;

    private boolean showInBatchSn = false;

    private boolean showProduceBatchSn = false;

    private boolean showInvProperty = false;

    private boolean enableLocatorSelect = false;

    private boolean enableJump = false;

    /**
     * Call this before initData runs, since these fields are read only there.
     */
    void setOptions(boolean showOwner, boolean showInBatchSn, boolean showProduceBatchSn, boolean showInvProperty, boolean enableLocatorSelect, boolean enableJump) {
        this.showOwner = showOwner;
        this.showInBatchSn = showInBatchSn;
        this.showProduceBatchSn = showProduceBatchSn;
        this.showInvProperty = showInvProperty;
        this.enableLocatorSelect = enableLocatorSelect;
        this.enableJump = enableJump;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.l_rv;
    }

    @Override
    protected void initViews() {

    }

    void updateInvList(List<LocInv> invList) {
        // When the view or the adapter is not ready, the list is dropped, not kept for later.
        if (mRvLocInvList == null) {
            return;
        }
        if (this.adapter == null) {
            return;
        }
        this.adapter.setInvList(invList);
        // A full redraw is used because the new list may differ in size and in row kinds.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        if (this.adapter == null) {
            return;
        }
        this.adapter.setShowOwner(this.showOwner);
        this.adapter.setShowInBatchSn(this.showInBatchSn);
        this.adapter.setShowProduceBatchSn(this.showProduceBatchSn);
        this.adapter.setShowInvProperty(this.showInvProperty);
        this.adapter.setEnableLocatorSelect(this.enableLocatorSelect);
        this.adapter.setEnableJump(this.enableJump);
    }

    @Override
    protected void initListeners() {
        this.mRvLocInvList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // Tells the RecyclerView that item changes do not alter its own size.
        this.mRvLocInvList.setHasFixedSize(true);
        this.adapter = new SkuLocInvListAdapter(getActivity());
        this.mRvLocInvList.setAdapter(adapter);
    }

}
