/*
 * Shows one row per PickLackTrade with a 1-based number, trade number, print batch serial, an
 * optional basket number and a nested list of picked details. setTrades only replaces the list
 * reference, so the caller has to notify the adapter. Each bind builds a fresh detail adapter for
 * the row's inner RecyclerView, while its layout manager is set once when the holder is created.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.trade.PickLackTrade;

import java.util.List;
import java.util.Locale;

class LackTradeAdapter extends RecyclerView.Adapter<LackTradeAdapter.ViewHolder> {

    private Context context;

    /**
     * Basket numbers appear only when this is true and the trade's basket is above zero.
     */
    private boolean showBasket;

    /**
     * Null until setTrades, and in that state getItemCount reports zero rows.
     */
    private List<PickLackTrade> trades;

    LackTradeAdapter(final Context context, final boolean showBasket) {
        this.context = context;
        this.showBasket = showBasket;
    }

    @Override
    public void onBindViewHolder(final LackTradeAdapter.ViewHolder holder, final int position) {
        PickLackTrade trade = trades.get(position);
        // A null basket counts as 0 and hides the basket row; basket 3 with showBasket true shows
        // "3".
        int basketNo = null != trade.getBasketNo() ? trade.getBasketNo() : 0;
        holder.mLayoutBasket.setVisibility(showBasket && basketNo > 0 ? View.VISIBLE : View.GONE);
        holder.mTvBasketNo.setText(String.valueOf(basketNo));
        // The label is position plus one with a dot, so the first row reads "1.".
        holder.mTvNo.setText(String.format(Locale.getDefault(), "%d.", position + 1));
        holder.mTvTradeNo.setText(trade.getTradeNo());
        holder.mTvPrintBatchSN.setText(trade.getPrintBatchSN());

        // A new detail adapter is made on every bind, replacing the one left on a recycled holder.
        holder.pickedDetailAdapter = new LackTradePickedDetailAdapter(context);
        holder.pickedDetailAdapter.setDetails(trade.getPickedDetailList());
        holder.mRvDetailList.setAdapter(holder.pickedDetailAdapter);
    }

    @Override
    public LackTradeAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(context).inflate(2131493145, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        // The layout manager is set once per holder here instead of on every bind.
        viewHolder.mRvDetailList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        viewHolder.mRvDetailList.setHasFixedSize(true);
        return viewHolder;
    }

    void setTrades(List<PickLackTrade> trades) {
        this.trades = trades;
    }

    @Override
    public int getItemCount() {
        return (null == trades) ? 0 : trades.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_no)
        TextView mTvNo;

        @BindView(R.id.tv_trade_no)
        TextView mTvTradeNo;

        @BindView(R.id.tv_print_batch_sn)
        TextView mTvPrintBatchSN;

        @BindView(R.id.rv_detail_list)
        RecyclerView mRvDetailList;

        @BindView(R.id.tv_basket_no)
        TextView mTvBasketNo;

        @BindView(R.id.layout_basket)
        LinearLayout mLayoutBasket;

        /**
         * Holds the detail adapter set during the latest bind of this holder.
         */
        LackTradePickedDetailAdapter pickedDetailAdapter;

        public ViewHolder(final View itemView) {
            super(itemView);
            // ButterKnife.bind fills the @BindView fields through
            // LackTradeAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
