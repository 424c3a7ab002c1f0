/*
 * Shows the SKU details of a box as goods cards in a RecyclerView, each row rendered through one
 * shared GoodsCardRenderer. The caller supplies the list through setBoxRuleDetails and uses
 * setShowSnCount to choose whether the card count shows serial-number totals. A row tap and all
 * card actions except delete post a GotoInputSerialNumberEvent on the default EventBus for that
 * row's item; delete opens PictureViewWithFastJumpActivity instead. The setters do not notify the
 * RecyclerView, so changes appear only after the caller triggers a refresh.
 */
package com.valrabex.wms.android.module.biz.inv;

import com.valrabex.wms.android.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.event.trade.GotoInputSerialNumberEvent;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 盒子-sku列表适配器
 */
public class LocBoxDetailAdapter extends RecyclerView.Adapter<LocBoxDetailAdapter.ViewHolder> {

  /**
   * Used for inflating rows and as the launch context in the delete action.
   */
  private final Context context;

  private final GoodsCardRenderer cardAdapter;

  /**
   * Held by reference; null is allowed and yields zero rows through getItemCount.
   */
  private List<BoxRuleDetail> boxRuleDetails;

  /**
   * When true and an item has a non-null serial list, the card shows the list size instead of
   * getNum.
   */
  private boolean showSnCount;

  public LocBoxDetailAdapter(Context context) {
    this.context = context;

    // Every card action except delete posts a GotoInputSerialNumberEvent for the card's item. The cast
    // relies on this renderer only ever being given BoxRuleDetail items, which holds because
    // onBindViewHolder is its only caller here.
    cardAdapter = new GoodsCardRenderer(context, new SkuActionListener() {
      @Override
      public void onSkuClick(View view, Sku sku) {
        BoxRuleDetail boxRuleDetail = (BoxRuleDetail) sku;
        EventBus.getDefault().post(new GotoInputSerialNumberEvent(boxRuleDetail));
      }

      @Override
      public void onSkuLongClick(View view, Sku sku) {
        BoxRuleDetail boxRuleDetail = (BoxRuleDetail) sku;
        EventBus.getDefault().post(new GotoInputSerialNumberEvent(boxRuleDetail));
      }

      @Override
      public void onSkuSelect(View view, Sku sku) {
        BoxRuleDetail boxRuleDetail = (BoxRuleDetail) sku;
        EventBus.getDefault().post(new GotoInputSerialNumberEvent(boxRuleDetail));
      }

      @Override
      public void onSkuEdit(View view, Sku sku) {
        BoxRuleDetail boxRuleDetail = (BoxRuleDetail) sku;
        EventBus.getDefault().post(new GotoInputSerialNumberEvent(boxRuleDetail));
      }

      @Override
      public void onSkuDelete(View view, Sku sku) {
        BoxRuleDetail boxRuleDetail = (BoxRuleDetail) sku;
        PictureViewWithFastJumpActivity.startWithModules(LocBoxDetailAdapter.this.context,
            boxRuleDetail, null, Collections.singletonList(ModuleType.LOC_BOX.name()));
      }
    });
  }

  @Override public void onBindViewHolder(ViewHolder holder, int position) {
    // position comes from RecyclerView within 0..getItemCount()-1, so the list is non-null here.
    BoxRuleDetail boxRuleDetail = this.boxRuleDetails.get(position);
    GoodsCardView goodsCardView = holder.mGoodsCardView;
    this.cardAdapter.bind(goodsCardView, boxRuleDetail);
    // Example: with showSnCount true and a serial list of 3 entries the card shows "3"; with a
    // null list it falls back to getNum even when showSnCount is true.
    if (this.showSnCount && boxRuleDetail.getSnList() != null) {
      int size = boxRuleDetail.getSnList().size();
      goodsCardView.setOperatorNum(String.valueOf(size));
    } else {
      goodsCardView.setOperatorNum(boxRuleDetail.getNum());
    }

    // A new listener is set on every bind because holders are recycled; it captures this bind's
    // item, so a tap targets the item currently shown.
    holder.itemView.setOnClickListener(v -> {
      EventBus.getDefault().post(new GotoInputSerialNumberEvent(boxRuleDetail));
    });
  }

  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(this.context)
        .inflate(2131493152, parent, false);
    return new ViewHolder(itemView);
  }

  public void setBoxRuleDetails(List<BoxRuleDetail> boxRuleDetails) {
    this.boxRuleDetails = boxRuleDetails;
  }

  public void setShowSnCount(boolean showSnCount) {
    this.showSnCount = showSnCount;
  }

  @Override public int getItemCount() {
    return this.boxRuleDetails == null ? 0 : this.boxRuleDetails.size();
  }

  /**
   * Non-static inner holder; ButterKnife.bind fills mGoodsCardView from the item view when the
   * holder is created.
   */
  class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.goods_card_view)
    GoodsCardView mGoodsCardView;

    public ViewHolder(View itemView) {
      super(itemView);

      ButterKnife.bind(this, itemView);
    }

  }

}
