/*
 * Fragment holding a vertical RecyclerView whose adapter receives trade lists from its owner
 * through updateTrades. initListeners creates the list and an adapter built with
 * PackType.BATCH.key. updateTrades replaces the data and redraws every row, but only once both
 * exist.
 */
package com.valrabex.wms.android.module.biz.trade;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.trade.PackType;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.module.base.BaseFragment;

import java.util.List;

/** 订单列表显示片段 */
public class TradeListFragment extends BaseFragment {

    @BindView(R.id.mRvList)
    RecyclerView mRvList;

    private PackAdapter adapter;

    public void updateTrades(List<Trade> trades) {
        // Both are null until the view is bound and initListeners has run; trades passed before
        // that are dropped, not queued.
        if (mRvList != null && adapter != null) {
            adapter.setTrades(trades);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycler_list_fragment;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        mRvList.setLayoutManager(
            new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false)
        );
        mRvList.setHasFixedSize(true);
        adapter = new PackAdapter(getActivity(), PackType.BATCH.key);
        mRvList.setAdapter(adapter);
    }
}
