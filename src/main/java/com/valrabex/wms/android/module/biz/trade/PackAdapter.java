/*
 * Shows a list of Trade records in a RecyclerView, using one of two row layouts chosen for the
 * whole adapter by the pack type given at construction. onCreateViewHolder picks the holder class
 * from that type, and onBindViewHolder dispatches on the holder's class to fill it from the trade
 * at the same position. Each bind stores the Trade in the row's tag. When a trade-pack row is
 * clicked, it reads that tag and posts a SelectTradeEvent on the default EventBus.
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
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.event.trade.SelectTradeEvent;
import com.valrabex.wms.android.model.trade.PackType;
import com.valrabex.wms.android.model.trade.Trade;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

class PackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private final Context context;

  /**
   * Compared with PackType.BATCH.key; any other value gets the trade-pack layout.
   */
  private final int packType;

  /**
   * Stays null until setTrades is called, and while it is null the adapter reports zero rows.
   */
  private List<Trade> trades;

  PackAdapter(Context context, int packType) {
    this.context = context;
    this.packType = packType;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (PackType.BATCH.key == packType) {
      return createBatchViewHolder(parent);
    }
    return createTradeViewHolder(parent);
  }

  private BatchPackViewHolder createBatchViewHolder(ViewGroup parent) {
    // Inflating with parent and attachToRoot false gives the row the RecyclerView's layout params
    // and leaves attaching the row to the RecyclerView.
    View view = LayoutInflater.from(context).inflate(R.layout.recycle_item_batch_pack, parent, false);
    return new BatchPackViewHolder(view);
  }

  private TradePackViewHolder createTradeViewHolder(ViewGroup parent) {
    View view = LayoutInflater.from(context).inflate(R.layout.recycle_item_trade_pack, parent, false);
    TradePackViewHolder holder = new TradePackViewHolder(view);
    // The listener reads the tag at click time, so after recycling it posts the Trade last bound
    // to this row, not the one present when the holder was created. Batch rows get no click
    // listener.
    holder.itemView.setOnClickListener(v -> EventBus.getDefault().post(new SelectTradeEvent((Trade) v.getTag())));
    return holder;
  }

  private void bindBatchViewHolder(BatchPackViewHolder holder, int position) {
    Trade trade = trades.get(position);
    // Shows a 1-based ordinal: position 0 gives "1." and position 9 gives "10.".
    holder.mTvNo.setText(String.format(Locale.getDefault(), "%d.", position + 1));
    holder.mTvTradeNo.setText(trade.getTradeNo());
    holder.mTvPrintBatchSn.setText(trade.getPrintBatchSN());
    // The batch serial number is shown only when it is non-empty, so a row without one collapses
    // that view instead of leaving a blank gap.
    holder.mTvPrintBatchSn.setVisibility(StringUtils.isNotEmpty(trade.getPrintBatchSN()) ? View.VISIBLE : View.GONE);
    holder.mTvFinished.setVisibility(trade.getIsFinished() ? View.VISIBLE : View.GONE);
    holder.mTvSkuNum.setText(String.valueOf(trade.getSkuNum()));
    holder.mTvDelivery.setText(trade.getDeliveryName());
    holder.mTvExpressNo.setText(trade.getExpressNo());
    holder.itemView.setTag(trade);
  }

  private void bindTradeViewHolder(TradePackViewHolder holder, int position) {
    Trade trade = trades.get(position);
    holder.mTvTradeNo.setText(trade.getTradeNo());
    holder.mTvFinished.setVisibility(trade.getIsFinished() ? View.VISIBLE : View.GONE);
    holder.mTvSkuNum.setText(String.valueOf(trade.getSkuNum()));
    holder.mTvDelivery.setText(trade.getDeliveryName());
    holder.mTvExpressNo.setText(trade.getExpressNo());
    // Set on every bind so the click listener from createTradeViewHolder reads this row's current
    // Trade, not one left over from an earlier position.
    holder.itemView.setTag(trade);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // A holder of any other class is left unbound.
    if (holder instanceof TradePackViewHolder) {
      bindTradeViewHolder((TradePackViewHolder) holder, position);
    } else if (holder instanceof BatchPackViewHolder) {
      bindBatchViewHolder((BatchPackViewHolder) holder, position);
    }
  }

  @Override
  public int getItemCount() {
    return trades == null ? 0 : trades.size();
  }

  /**
   * Keeps the caller's list by reference; this method sends no change notification, so refreshing
   * the RecyclerView is left to the caller.
   */
  void setTrades(List<Trade> trades) {
    this.trades = trades;
  }

  class TradePackViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_trade_no)
    TextView mTvTradeNo;

    @BindView(R.id.tv_finished)
    TextView mTvFinished;

    @BindView(R.id.tv_sku_num)
    TextView mTvSkuNum;

    @BindView(R.id.tv_delivery)
    TextView mTvDelivery;

    @BindView(R.id.tv_express_no)
    TextView mTvExpressNo;

    TradePackViewHolder(View itemView) {
      super(itemView);
      // ButterKnife.bind fills the @BindView fields through
      // PackAdapter$TradePackViewHolder_ViewBinding, which throws if the row layout lacks one of
      // the ids.
      ButterKnife.bind(this, itemView);
    }
  }

  class BatchPackViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_no)
    TextView mTvNo;

    @BindView(R.id.tv_trade_no)
    TextView mTvTradeNo;

    @BindView(R.id.tv_finished)
    TextView mTvFinished;

    @BindView(R.id.tv_sku_num)
    TextView mTvSkuNum;

    @BindView(R.id.tv_print_batch_sn)
    TextView mTvPrintBatchSn;

    @BindView(R.id.tv_delivery)
    TextView mTvDelivery;

    @BindView(R.id.tv_express_no)
    TextView mTvExpressNo;

    BatchPackViewHolder(View itemView) {
      super(itemView);
      // Binding goes through PackAdapter$BatchPackViewHolder_ViewBinding, so
      // recycle_item_batch_pack must contain all seven ids or holder creation throws.
      ButterKnife.bind(this, itemView);
    }
  }

}
