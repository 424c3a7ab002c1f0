/*
 * Hosts a vertical RecyclerView of check-weight details through CheckWeightDetailAdapter.
 * BaseFragment's initListeners creates and attaches the adapter, and initData pushes the kept
 * details into it. initData uses the adapter without a null check, so it must run after
 * initListeners.
 */
package com.valrabex.wms.android.module.biz.trade;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.trade.CheckWeightDetail;
import com.valrabex.wms.android.module.base.BaseFragment;

import java.util.List;

/**
 * 称重明细列表. Details set before the views exist are kept and handed over once the adapter is
 * created.
 */
public class CheckWeightDetailListFragment extends BaseFragment {

    @BindView(R.id.rv_list)
    RecyclerView mRvList;

    private CheckWeightDetailAdapter adapter;

    private List<CheckWeightDetail> details;

    public void setDetails(List<CheckWeightDetail> details) {
        this.details = details;
        // Both checks are needed because mRvList is set by view binding and adapter by
        // initListeners, and either can still be null when this is called.
        if (mRvList != null && adapter != null) {
            adapter.setDetails(details);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_check_weight_detail_list;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
        mRvList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRvList.setHasFixedSize(true);
        adapter = new CheckWeightDetailAdapter(getContext());
        mRvList.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        adapter.setDetails(details);
        adapter.notifyDataSetChanged();
    }
}
