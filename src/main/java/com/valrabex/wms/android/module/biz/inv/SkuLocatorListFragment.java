/*
 * Hosts the locator adapter in a vertical list, passes it the owner and select flags, and swaps in
 * new locator lists. The flags stored by setOptions reach the adapter only in initData. initData
 * skips them until initListeners has made the adapter.
 */
package com.valrabex.wms.android.module.biz.inv;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.inv.SkuLocator;
import com.valrabex.wms.android.module.base.BaseFragment;

import java.util.List;

public class SkuLocatorListFragment extends BaseFragment {

    @BindView(R.id.rv)
    RecyclerView mRvLocatorList;

    private SkuLocatorAdapter adapter;

    private boolean showOwner = false;

    private boolean enableSelect = false;

    void setOptions(boolean showOwner, boolean enableSelect) {
        this.showOwner = showOwner;
        this.enableSelect = enableSelect;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.l_rv;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        if (this.adapter == null) {
            return;
        }
        this.adapter.setShowOwner(this.showOwner);
        this.adapter.setEnableSelect(this.enableSelect);
    }

    @Override
    protected void initListeners() {
        this.mRvLocatorList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        this.mRvLocatorList.setHasFixedSize(true);
        this.adapter = new SkuLocatorAdapter(getActivity());
        this.mRvLocatorList.setAdapter(adapter);
    }

    void updateLocatorList(List<SkuLocator> locatorList) {
        // With no view or adapter yet, the list is dropped rather than stored.
        if (mRvLocatorList == null) {
            return;
        }
        if (this.adapter == null) {
            return;
        }
        this.adapter.setLocatorList(locatorList);
        this.adapter.notifyDataSetChanged();
        // Returns to the top after a non-empty update so that the new list starts at its first
        // row. An empty or null list skips the scroll.
        if (locatorList != null && locatorList.size() > 0) {
            this.mRvLocatorList.scrollToPosition(0);
        }
    }

}
