/*
 * Binds the six row views of a LackTradeAdapter holder from its item view and clears them again on
 * unbind. Each lookup throws if its id is missing from the row layout.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class LackTradeAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks the bindings as cleared.
     */
    private LackTradeAdapter.ViewHolder holder;

    public LackTradeAdapter$ViewHolder_ViewBinding(final LackTradeAdapter.ViewHolder holder, final View source) {
        this.holder = holder;

        holder.mTvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'mTvNo'", TextView.class);
        holder.mTvTradeNo = Utils.findRequiredViewAsType(source, R.id.tv_trade_no, "field 'mTvTradeNo'", TextView.class);
        holder.mTvPrintBatchSN = Utils.findRequiredViewAsType(source, R.id.tv_print_batch_sn, "field 'mTvPrintBatchSN'", TextView.class);
        holder.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.rv_detail_list, "field 'mRvDetailList'", RecyclerView.class);
        holder.mTvBasketNo = Utils.findRequiredViewAsType(source, R.id.tv_basket_no, "field 'mTvBasketNo'", TextView.class);
        holder.mLayoutBasket = Utils.findRequiredViewAsType(source, R.id.layout_basket, "field 'mLayoutBasket'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        LackTradeAdapter.ViewHolder holder = this.holder;
        if (null == holder) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        holder.mTvNo = null;
        holder.mTvTradeNo = null;
        holder.mTvPrintBatchSN = null;
        holder.mRvDetailList = null;
        holder.mTvBasketNo = null;
        holder.mLayoutBasket = null;
    }
}
