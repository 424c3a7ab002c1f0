/*
 * Lists the trades linked to a container, reusing the inventory list layout and its RecyclerView
 * id. The adapter is created in initListeners, and showTrades replaces its whole trade list.
 */
package com.valrabex.wms.android.module.biz.equipment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.module.base.BaseFragment;
import com.valrabex.wms.android.module.biz.trade.TradeListAdapter;

import java.util.List;

public class BasketTradeListFragment extends BaseFragment {

    /**
     * Bound to the mRvInvList id because the layout is shared with BasketInvListFragment.
     */
    @BindView(R.id.mRvInvList) RecyclerView mRvTradeList;

    private TradeListAdapter adapter;

    public void showTrades(List<Trade> trades) {
        // Trades that arrive before the view is bound or the adapter exists are dropped, not
        // queued.
        if (null == this.mRvTradeList || null == this.adapter) {
            return;
        }
        this.adapter.setTrades(trades);
        this.adapter.notifyDataSetChanged();
        // Scrolls to the top only for a non-empty list.
        if (null != trades && 0 < trades.size()) {
            this.mRvTradeList.scrollToPosition(0);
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

    }

    @Override
    protected void initListeners() {
        this.mRvTradeList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        this.mRvTradeList.setHasFixedSize(true);
        this.adapter = new TradeListAdapter(getActivity());
        this.mRvTradeList.setAdapter(adapter);
    }

}
