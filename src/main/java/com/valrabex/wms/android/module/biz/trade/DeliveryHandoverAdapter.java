/*
 * Feeds a RecyclerView a flat mixed list in which Trade objects become summary rows and
 * TradeDetail objects become goods-card rows. getItemViewType picks the row kind by instanceof,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder dispatches to bindTrade or
 * bindGoodsCard. Tapping a trade row only posts a ToggleTradeEvent on the default EventBus; the
 * adapter does not change its own list. setItems and setShowPrintBatch just store values and call
 * no notify method.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.event.trade.ToggleTradeEvent;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.trade.TradeDetail;
import com.valrabex.wms.android.module.biz.common.PictureViewActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeliveryHandoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private final Context context;

  /**
   * Draws TradeDetail items into GoodsCardView; its listener is built in the constructor and
   * captures context.
   */
  private final GoodsCardRenderer goodsCardBinder;

  /**
   * Read in bindTrade for every trade row, so a change shows only on rows bound afterwards.
   */
  private boolean showPrintBatch;

  /**
   * Every element must be a Trade or a TradeDetail. Anything that is not a TradeDetail gets type 1
   * and is cast to Trade in bindTrade.
   */
  private List<Object> items;

  class TradeViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_no)
    TextView mTvNo;

    @BindView(R.id.tv_trade_no)
    TextView mTvTradeNo;

    @BindView(R.id.tv_print_batch_sn)
    TextView mTvPrintBatchSN;

    @BindView(R.id.tv_num)
    TextView mTvNum;

    @BindView(R.id.tv_trade_type)
    TextView mTvTradeType;

    @BindView(R.id.tv_delivery)
    TextView mTvDelivery;

    @BindView(R.id.tv_express_no)
    TextView mTvExpressNo;

    @BindView(R.id.iv_toggle)
    ImageView mIvToggle;

    TradeViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  class GoodsCardViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.layout_goods_card)
    GoodsCardView mLayoutGoodsCard;

    public GoodsCardViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  DeliveryHandoverAdapter(Context context) {
    this.context = context;
    // Only onSkuDelete acts: it casts the sku to TradeDetail and opens PictureViewActivity with
    // it. The other callbacks are left empty, so selecting, clicking, long-clicking or editing a
    // card does nothing.
    this.goodsCardBinder = new GoodsCardRenderer(context, new SkuActionListener() {
      @Override
      public void onSkuSelect(View view, Sku sku) {
      }

      @Override
      public void onSkuDelete(View view, Sku sku) {
        TradeDetail item = (TradeDetail) sku;
        PictureViewActivity.start(context, item);
      }

      @Override
      public void onSkuClick(View view, Sku sku) {
      }

      @Override
      public void onSkuLongClick(View view, Sku sku) {
      }

      @Override
      public void onSkuEdit(View view, Sku sku) {
      }
    });
  }

  private void bindGoodsCard(RecyclerView.ViewHolder holder, int position) {
    // Returns without binding if the holder is not the goods-card kind; this guards against a
    // holder mismatched with the position's type.
    if (!(holder instanceof GoodsCardViewHolder)) {
      return;
    }
    GoodsCardViewHolder cardViewHolder = (GoodsCardViewHolder) holder;
    TradeDetail item = (TradeDetail) items.get(position);

    goodsCardBinder.bind(cardViewHolder.mLayoutGoodsCard, item);
  }

  private void bindTrade(RecyclerView.ViewHolder holder, int position) {
    if (!(holder instanceof TradeViewHolder)) {
      return;
    }
    TradeViewHolder viewHolder = (TradeViewHolder) holder;
    Trade trade = (Trade) items.get(position);

    viewHolder.mTvTradeNo.setText(trade.getTradeNo());
    viewHolder.mTvNum.setText(String.valueOf(trade.getSkuNum()));
    // INVISIBLE rather than GONE keeps the batch column's space, so row layouts stay aligned
    // whether or not batches are shown.
    viewHolder.mTvPrintBatchSN.setVisibility(showPrintBatch ? View.VISIBLE : View.INVISIBLE);
    viewHolder.mTvPrintBatchSN.setText(trade.getPrintBatchSN());
    viewHolder.mTvTradeType.setText(trade.getTradeType());
    viewHolder.mTvDelivery.setText(trade.getDeliveryName());
    viewHolder.mTvExpressNo.setText(trade.getExpressNo());
    // The icon reflects the trade's expanded flag, which a ToggleTradeEvent handler elsewhere is
    // expected to flip before rebinding.
    viewHolder.mIvToggle.setImageResource(
        trade.getIsExpended() ? R.drawable.ic_handover_expand : R.drawable.ic_handover_hide);
    viewHolder.mIvToggle.setVisibility(View.VISIBLE);
    // The trade is stored as the tag because the click listener is attached once per holder;
    // reading the tag gives whichever trade the recycled holder shows now.
    viewHolder.itemView.setTag(trade);
  }

  private GoodsCardViewHolder createGoodsCardViewHolder(ViewGroup parent) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_goods_card, parent, false);
    return new GoodsCardViewHolder(view);
  }

  private TradeViewHolder createTradeViewHolder(ViewGroup parent) {
    View view =
        LayoutInflater.from(context).inflate(R.layout.item_delivery_handover_trade, parent, false);

    TradeViewHolder viewHolder = new TradeViewHolder(view);

    // Fetches the trade from the tag at click time instead of capturing it, because the holder is
    // reused for other positions.
    viewHolder.itemView.setOnClickListener(v -> {
      Trade trade = (Trade) v.getTag();
      EventBus.getDefault().post(new ToggleTradeEvent(trade));
    });
    return viewHolder;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Any viewType other than 1 gets a goods-card holder; getItemViewType only yields 1 or 2.
    return (1 == viewType) ? createTradeViewHolder(parent) : createGoodsCardViewHolder(parent);
  }

  void setShowPrintBatch(boolean showPrintBatch) {
    this.showPrintBatch = showPrintBatch;
  }

  void setItems(List<Object> items) {
    this.items = items;
  }

  @Override
  public int getItemCount() {
    // A null list yields zero rows, so the adapter can be attached to the RecyclerView before
    // setItems is called.
    return items != null ? items.size() : 0;
  }

  // 1 = trade row, 2 = goods detail row
  @Override
  public int getItemViewType(int position) {
    // Example: items [Trade, TradeDetail, TradeDetail] give types 1, 2, 2, which produces one
    // trade row followed by two goods cards.
    return (items.get(position) instanceof TradeDetail) ? 2 : 1;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The type is recomputed from the item at this position. It matches the holder's type as long
    // as items has not changed since the holder was created.
    int type = getItemViewType(position);
    if (1 == type) {
      bindTrade(holder, position);
    } else if (2 == type) {
      bindGoodsCard(holder, position);
    }
  }
}
