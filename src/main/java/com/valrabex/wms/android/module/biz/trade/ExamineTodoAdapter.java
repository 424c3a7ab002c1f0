/*
 * Shows a list of trades in a RecyclerView, with one inflated row per trade holding its number,
 * type, delivery name and express number. setTrades only swaps the list reference, so the caller
 * must notify the adapter afterwards. Each holder gets one click listener when it is created, and
 * that listener reads the trade that onBindViewHolder last stored in the row's tag.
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

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists trades; tapping a row posts a SelectTradeEvent for that row's trade on the default EventBus.
 */
class ExamineTodoAdapter extends RecyclerView.Adapter<ExamineTodoAdapter.ViewHolder> {
  private Context context;

  /**
   * This is null until setTrades is called. The list is held by reference and not copied, so
   * changes made elsewhere appear after the next notify.
   */
  private List<Trade> trades;

  ExamineTodoAdapter(Context context) {
    this.context = context;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    final Trade trade = trades.get(position);
    holder.mTvTradeNo.setText(trade.getTradeNo());

    holder.mTvTradeType.setText(trade.getTradeType());
    holder.mTvDelivery.setText(trade.getDeliveryName());
    holder.mTvExpressNo.setText(trade.getExpressNo());
    // Tagging the row with its current trade lets the single listener from onCreateViewHolder post
    // the right trade after the holder is recycled to another position.
    holder.itemView.setTag(trade);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_trade_list, parent, false);
    ViewHolder viewHolder = new ViewHolder(view);
    viewHolder.itemView.setOnClickListener((View v) ->
            EventBus.getDefault().post(new SelectTradeEvent((Trade) v.getTag()))
    );
    return viewHolder;
  }

  void setTrades(List<Trade> trades) {
    this.trades = trades;
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty, so onBindViewHolder is never reached before setTrades has been
    // called.
    return trades == null ? 0 : trades.size();
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tvTradeNo)
    TextView mTvTradeNo;

    @BindView(R.id.tvTradeType)
    TextView mTvTradeType;

    @BindView(R.id.tvDelivery)
    TextView mTvDelivery;

    @BindView(R.id.tvExpressNo)
    TextView mTvExpressNo;

    ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }
}
