/*
 * Shows a list of stock-in details as goods cards in a RecyclerView, colouring each row's task
 * quantity red or blue against a stock limit, and turns card gestures and a swipe-revealed delete
 * button into EventBus events for other code to handle. Callers supply rows, selection, rate and
 * editability through setters, none of which notify the RecyclerView, so a redraw must be
 * requested after changing them. Attaching to a RecyclerView installs a SwipeItemTouchListener
 * that asks this adapter, through findViewHolder and getSwipeWidth, which row is under a touch and
 * how far it may slide.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.stockin.EditStockInDetailProduceBatchEvent;
import com.valrabex.wms.android.event.stockin.ViewStockInSkuPicEvent;
import com.valrabex.wms.android.event.stockin.DeleteStockInDetailEvent;
import com.valrabex.wms.android.event.stockin.EditStockInSkuNumEvent;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.util.DensityUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.widget.SwipeItemTouchListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class InventoryPackBoxAdapter extends RecyclerView.Adapter<InventoryPackBoxAdapter.ViewHolder> implements SwipeItemTouchListener.SwipeAdapter {

  private final Context context;

  /**
   * Built once per adapter; its listener casts every Sku it receives back to StockInDetail, so
   * only StockInDetail rows may be bound through it.
   */
  private final GoodsCardRenderer cardHelper;

  class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.goods_card_view)
    GoodsCardView mGoodsCardView;

    @BindView(R.id.layout_operate)
    LinearLayout mLayoutOperate;

    @BindView(R.id.tv_desc)
    View mTvDesc;

    @BindView(R.id.tv_remark)
    View mTvRemark;

    @BindView(R.id.tv_delete)
    View mTvDelete;

    public ViewHolder(View source) {
      super(source);
      ButterKnife.bind(this, source);
    }

  }

  /**
   * Set only in onAttachedToRecyclerView, and findViewHolder depends on it.
   */
  private RecyclerView recyclerView;

  private List<StockInDetail> details;

  private StockInDetail selectedDetail;

  /**
   * When false, rate is ignored and the limit is just the real balance number.
   */
  private boolean rateEnabled;

  private double rate;

  private boolean editable;

  InventoryPackBoxAdapter(Context context) {
    this.context = context;
    // A tap asks to edit the quantity, a long press asks to edit the produce batch, and the edit
    // action asks to view the picture; the select and delete callbacks do nothing, since row
    // deletion goes through the delete view instead.
    this.cardHelper = new GoodsCardRenderer(context, new SkuActionListener() {
      @Override
      public void onSkuClick(View view, Sku sku) {
        StockInDetail stockInDetail = (StockInDetail) sku;
        EventBus.getDefault().post(new EditStockInSkuNumEvent(stockInDetail));
      }

      @Override
      public void onSkuLongClick(View view, Sku sku) {
        StockInDetail stockInDetail = (StockInDetail) sku;
        EventBus.getDefault().post(new EditStockInDetailProduceBatchEvent(stockInDetail));
      }

      @Override
      public void onSkuEdit(View view, Sku sku) {
        StockInDetail stockInDetail = (StockInDetail) sku;
        EventBus.getDefault().post(new ViewStockInSkuPicEvent(stockInDetail));
      }

      @Override
      public void onSkuSelect(View view, Sku sku) {

      }

      @Override
      public void onSkuDelete(View view, Sku sku) {

      }
    });
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    // getItemCount returns 0 while details is unset, so this lookup is only reached after
    // setDetails.
    StockInDetail detail = details.get(position);
    GoodsCardView cardView = holder.mGoodsCardView;
    cardHelper.bind(cardView, detail, detail.equals(selectedDetail), false, editable);

    int invNum = NumberUtil.toInt(detail.getRealBalanceNum());
    int taskNum = NumberUtil.toInt(detail.getStockNum());
    int fullShelfNum = NumberUtil.toInt(detail.getTotalNum());
    // The limit is the real balance plus rate percent of the total number, truncated: balance 10,
    // rate 5, total 30 gives 10 + 1.5 = 11.5, cast to 11, so a task of 12 shows red and 11 stays
    // blue.
    int maxNum = invNum;
    if (rateEnabled) {
      // rate is a percentage of the total number
      maxNum = (int) (maxNum + rate * fullShelfNum / 100.0);
    }
    // An empty stock number is displayed as "0".
    String task = StringUtils.isNotEmpty(detail.getStockNum()) ? detail.getStockNum() : String.valueOf(0);
    // A different-SKU row is red whatever its quantity.
    if (detail.getIsDiffSku()) {
      cardHelper.setOperatorNumColor(cardView, task, context.getResources().getColor(R.color.v2_text_red));
    } else if (taskNum > maxNum) {
      cardHelper.setOperatorNumColor(cardView, task, context.getResources().getColor(R.color.v2_text_red));
    } else {
      cardHelper.setOperatorNumColor(cardView, task, context.getResources().getColor(R.color.v2_text_blue));
    }

    holder.mTvDesc.setVisibility(View.GONE);
    holder.mTvRemark.setVisibility(View.GONE);
    holder.mTvDelete.setVisibility(View.VISIBLE);
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.mLayoutOperate.getLayoutParams();
    // The operate strip is set to 56 dp here and getSwipeWidth reads this width back, so this
    // value sets how far a row can be swiped open.
    params.width = DensityUtils.dpToPx(context, 56.0F);

    // The tags carry the row's current detail to the listener created once in onCreateViewHolder;
    // a recycled holder is re-tagged on every bind, so the delete event names the row now shown.
    holder.mTvDesc.setTag(detail);
    holder.mTvRemark.setTag(detail);
    holder.mTvDelete.setTag(detail);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View source = LayoutInflater.from(context).inflate(R.layout.layout_goods_card_creator, parent, false);
    final ViewHolder viewHolder = new ViewHolder(source);
    // Only the delete view gets a listener; the description and remark views are hidden and tagged
    // but have no handler here.
    viewHolder.mTvDelete.setOnClickListener(view -> {
      StockInDetail stockInDetail = (StockInDetail) view.getTag();
      EventBus.getDefault().post(new DeleteStockInDetailEvent(stockInDetail));
    });
    return viewHolder;
  }

  public void setSelectedDetail(StockInDetail selectedDetail) {
    this.selectedDetail = selectedDetail;
  }

  public void setDetails(List<StockInDetail> details) {
    this.details = details;
  }

  public void setRate(boolean rateEnabled, double rate) {
    this.rateEnabled = rateEnabled;
    this.rate = rate;
  }

  void setEditable(boolean editable) {
    this.editable = editable;
  }

  @Override
  public RecyclerView.ViewHolder findViewHolder(View target) {
    // Usable only after onAttachedToRecyclerView has stored the RecyclerView.
    return recyclerView.getChildViewHolder(target);
  }

  @Override
  public int getSwipeWidth(RecyclerView.ViewHolder vh) {
    // The cast holds because onCreateViewHolder creates only this adapter's own ViewHolder type.
    return ((ViewHolder) vh).mLayoutOperate.getLayoutParams().width;
  }

  @Override
  public boolean isSwipeable(int position) {
    return true;
  }

  @Override
  public int getItemCount() {
    return details != null ? details.size() : 0;
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    this.recyclerView = recyclerView;
    // The listener is given this adapter both as its swipe source and as an observed adapter, then
    // intercepts touches on the list.
    SwipeItemTouchListener listener = new SwipeItemTouchListener(recyclerView.getContext(), this);
    listener.registerAdapterObserver(this);
    this.recyclerView.addOnItemTouchListener(listener);
  }
}
