/*
 * Shows trades as rows of number, status, type, carrier and express number, and posts a
 * SelectTradeEvent for a tapped row on the default EventBus. setTrades replaces the backing list
 * without notifying, so callers must refresh the adapter afterwards. onBindViewHolder stores each
 * row's Trade in the item view's tag, and the click listener attached in onCreateViewHolder reads
 * it back from there.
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
import com.valrabex.wms.android.event.trade.SelectTradeEvent;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.trade.TradeStatus;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/** 订单列表适配器 */
public class TradeListAdapter extends RecyclerView.Adapter<TradeListAdapter.ViewHolder> {

    /**
     * Backing list, held by reference; null counts as an empty list.
     */
    private List<Trade> trades;

    private Context context;

    public TradeListAdapter(final Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Trade trade = trades.get(position);
        holder.mTvTradeNo.setText(trade.getTradeNo());
        // The raw status key is turned into display text through TradeStatus, using the adapter's
        // context.
        holder.mTvTradeStatus.setText(
            TradeStatus.getValueByKey(context, trade.getTradeStatus())
        );
        holder.mTvTradeType.setText(trade.getTradeType());
        holder.mTvDelivery.setText(trade.getDeliveryName());
        holder.mTvExpressNo.setText(trade.getExpressNo());
        // Stores the row's trade so that the single click listener of a recycled view always posts
        // the trade it currently shows.
        holder.itemView.setTag(trade);
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(context)
            .inflate(R.layout.item_btm_sheet_trade, parent, false);

        ViewHolder holder = new ViewHolder(itemView);

        // Attached once per holder rather than on every bind, which is why the trade is taken from
        // the tag at click time.
        holder.itemView.setOnClickListener(
            v -> EventBus.getDefault().post(new SelectTradeEvent((Trade)v.getTag()))
        );

        return holder;
    }

    public void setTrades(final List<Trade> trades) {
        this.trades = trades;
    }

    @Override
    public int getItemCount() {
        // Stays 0 until setTrades supplies a non-null list, so onBindViewHolder is never asked to
        // read a null list.
        return trades == null ? 0 : trades.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.mTvTradeNo)
        TextView mTvTradeNo;
        @BindView(R.id.mTvTradeStatus)
        TextView mTvTradeStatus;
        @BindView(R.id.mTvTradeType)
        TextView mTvTradeType;
        @BindView(R.id.mTvDelivery)
        TextView mTvDelivery;
        @BindView(R.id.mTvExpressNo)
        TextView mTvExpressNo;

        ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
