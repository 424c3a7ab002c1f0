/*
 * Supplies one RecyclerView list that shows either stock-in applies or trades, chosen by the
 * tradeMode flag. getItemViewType, getItemCount and onBindViewHolder all read that same flag, so
 * at any moment every row is one kind. Binding a row stores its item as the item view's tag, and
 * the click listener set when the holder is created reads that tag and posts a selection event on
 * the default EventBus. The setters only store values, so the list does not redraw until the
 * adapter is notified of the change.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.stockin.SelectStockInApplyEvent;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.event.trade.SelectTradeEvent;
import com.valrabex.wms.android.model.stock.StockInApply;
import com.valrabex.wms.android.model.stock.StockInApplyType;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.trade.TradeStatus;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ContainerDepositTodoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

  /**
   * Used both to inflate row layouts and to turn apply-type and trade-status keys into display
   * text.
   */
  private Context context;

  /**
   * Stored by reference through setApplyList; a null list counts as zero rows.
   */
  private List<StockInApply> applyList;

  private List<Trade> tradeList;

  /**
   * Each row kind has its own view type, so a holder is only rebound for the kind it was made for.
   */
  private boolean tradeMode = false;

  /**
   * When true, apply rows show the separator and the owner name; otherwise both are hidden.
   */
  private boolean showOwner = false;

  ContainerDepositTodoAdapter(Context context) {
    this.context = context;
  }

  /**
   * Inflated with the parent but not attached to it, so the row gets the parent's layout params
   * while RecyclerView adds it itself. The click listener is set once per holder and reads the tag
   * when clicked, so it always posts the item most recently bound to that holder.
   */
  private ApplyViewHolder createApplyViewHolder(ViewGroup parent) {
    View view = LayoutInflater.from(context).inflate(2131493315, parent, false);
    ApplyViewHolder holder = new ApplyViewHolder(view);
    holder.itemView.setOnClickListener(v -> {
      StockInApply apply = (StockInApply) v.getTag();
      EventBus.getDefault().post(new SelectStockInApplyEvent(apply));
    });
    return holder;
  }

  private TradeViewHolder createTradeViewHolder(ViewGroup parent) {
    View view = LayoutInflater.from(context).inflate(2131493343, parent, false);
    TradeViewHolder holder = new TradeViewHolder(view);
    holder.itemView.setOnClickListener(v -> EventBus.getDefault().post(new SelectTradeEvent((Trade) v.getTag())));
    return holder;
  }

  @Override
  public int getItemViewType(int position) {
    // Every position returns the same type: with tradeMode true, all rows are type 1 and get trade
    // holders. Flipping the flag changes the type, so RecyclerView builds holders of the other
    // kind instead of reusing mismatched ones.
    return tradeMode ? 1 : 0;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    // Any type other than 1 produces an apply holder.
    return i == 1 ? createTradeViewHolder(viewGroup) : createApplyViewHolder(viewGroup);
  }

  private void bindApply(RecyclerView.ViewHolder holder, int position) {
    StockInApply item = applyList.get(position);
    // Guard only: the view type keeps a holder of the other kind from reaching here.
    if (!(holder instanceof ApplyViewHolder)) { return; }
    ApplyViewHolder applyHolder = (ApplyViewHolder) holder;
    applyHolder.mIvSelect.setVisibility(View.GONE);
    applyHolder.mTvExtApplyCode.setText(item.getExtApplyCode());
    // The locator label is hidden when the locator code is empty, but the value text is still set,
    // so a recycled row never keeps an old code.
    applyHolder.mTvLabelApplyLocator.setVisibility(StringUtils.isEmpty(item.getLocatorCode()) ? View.GONE : View.VISIBLE);
    applyHolder.mTvApplyLocator.setText(item.getLocatorCode());
    applyHolder.mTvApplyType.setText(StockInApplyType.getValueByKey(context, item.getApplyType()));
    applyHolder.mTvSplit.setVisibility(showOwner ? View.VISIBLE : View.GONE);
    applyHolder.mTvOwner.setVisibility(showOwner ? View.VISIBLE : View.GONE);
    // The owner text is cleared when hidden, so a recycled holder does not keep the previous row's
    // owner.
    applyHolder.mTvOwner.setText(showOwner ? item.getOwnerName() : null);
    applyHolder.mTvApplyStatus.setText(item.getApplyStatus());
    // The tag is set last; the click listener created in createApplyViewHolder posts this item.
    applyHolder.itemView.setTag(item);
  }

  private void bindTrade(RecyclerView.ViewHolder holder, int position) {
    Trade trade = tradeList.get(position);
    if (!(holder instanceof TradeViewHolder)) { return; }
    TradeViewHolder tradeHolder = (TradeViewHolder) holder;
    tradeHolder.mTvTradeNo.setText(trade.getTradeNo());
    // The status key is mapped to display text; the trade type is shown as-is.
    tradeHolder.mTvTradeStatus.setText(TradeStatus.getValueByKey(context, trade.getTradeStatus()));
    tradeHolder.mTvTradeType.setText(trade.getTradeType());
    tradeHolder.mTvDelivery.setText(trade.getDeliveryName());
    tradeHolder.mTvExpressNo.setText(trade.getExpressNo());
    // The tagged trade is what the row's click posts in a SelectTradeEvent.
    tradeHolder.itemView.setTag(trade);
  }

  void setApplyList(List<StockInApply> applyList) {
    this.applyList = applyList;
  }

  void setShowOwner(boolean showOwner) {
    this.showOwner = showOwner;
  }

  void setTradeMode(boolean tradeMode) {
    this.tradeMode = tradeMode;
  }

  void setTradeList(List<Trade> tradeList) {
    this.tradeList = tradeList;
  }

  @Override
  public int getItemCount() {
    // Counts only the active list. Example: tradeMode false, three applies and a null trade list
    // gives 3; switching tradeMode to true gives 0.
    return tradeMode ? (tradeList == null ? 0 : tradeList.size()) : (applyList == null ? 0 : applyList.size());
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    // Positions are valid only for the list that getItemCount measured, so the flag must not
    // change between counting and binding without notifying the adapter.
    if (tradeMode) {
      bindTrade(viewHolder, i);
    } else {
      bindApply(viewHolder, i);
    }
  }

  /**
   * An inner class, so each holder keeps a reference to its adapter; ButterKnife.bind fills the
   * annotated fields through the matching view-binding class.
   */
  class ApplyViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_select)
    ImageView mIvSelect;

    @BindView(R.id.tv_ext_apply_code)
    TextView mTvExtApplyCode;

    @BindView(R.id.tv_label_apply_locator)
    TextView mTvLabelApplyLocator;

    @BindView(R.id.tv_apply_locator)
    TextView mTvApplyLocator;

    @BindView(R.id.tv_apply_type)
    TextView mTvApplyType;

    @BindView(R.id.tv_split)
    TextView mTvSplit;

    @BindView(R.id.tv_owner)
    TextView mTvOwner;

    @BindView(R.id.tv_apply_status)
    TextView mTvApplyStatus;

    ApplyViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  /**
   * Holds the five text views of a trade row; unlike apply rows, it has no selection icon or owner
   * views to toggle.
   */
  class TradeViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_trade_no)
    TextView mTvTradeNo;

    @BindView(R.id.tv_trade_status)
    TextView mTvTradeStatus;

    @BindView(R.id.tv_trade_type)
    TextView mTvTradeType;

    @BindView(R.id.tv_delivery)
    TextView mTvDelivery;

    @BindView(R.id.tv_expressNo)
    TextView mTvExpressNo;

    TradeViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

}
