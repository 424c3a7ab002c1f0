/*
 * Renders trades as rows of trade number, print batch number and sku count, with no click
 * handling. setTrades stores the caller's list as is, getItemCount treats a null list as empty,
 * and SimpleTradeListActivity calls notifyDataSetChanged after setting the list.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.trade.Trade;

import java.util.List;

public class SimpleTradeListAdapter extends RecyclerView.Adapter<SimpleTradeListAdapter.ViewHolder> {

    private List<Trade> trades;
    private final Context context;

    public SimpleTradeListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Trade trade = trades.get(position);
        holder.mTvTradeNo.setText(trade.getTradeNo());
        holder.mTvPrintBatchSn.setText(trade.getPrintBatchSN());
        // String.valueOf turns the count into text; setText with an int argument would instead
        // look it up as a string resource id.
        holder.mTvSkuNum.setText(String.valueOf(trade.getSkuNum()));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(2131493295, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Stores only the reference; the caller must notify the adapter afterwards.
     */
    public void setTrades(List<Trade> trades) {
        this.trades = trades;
    }

    @Override
    public int getItemCount() {
        return trades != null ? trades.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_trade_no)
        TextView mTvTradeNo;
        @BindView(R.id.tv_print_batch_sn)
        TextView mTvPrintBatchSn;
        @BindView(R.id.tv_sku_num)
        TextView mTvSkuNum;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
