/*
 * Shows LocInv rows as goods cards in a RecyclerView and lets the user toggle each row's
 * selection. A tap on the row, or a card's click, long-click, select or edit action, goes through
 * toggleSelect, which flips the item's flag, redraws and posts an event; the card's delete action
 * instead opens a detail screen. The setters only store flags or the list, so the caller must
 * notify the adapter before the change shows. Binding picks which quantity to show from the flags
 * set on the adapter.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.event3.ToggleLocInvSelectedEvent;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseDetail;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.module.biz.common.PictureViewActivity;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class ChooseLocInvAdapter extends RecyclerView.Adapter<ChooseLocInvAdapter.ViewHolder> {

  private final Context context;

  private final GoodsCardRenderer cardHelper; // 商品卡片视图帮助类

  private boolean showOperable = false; // 是否显示Operable图标

  private boolean enableDefective = false; // 是否库存多状态

  private List<LocInv> items; // 绑定数据
  private boolean preferTotalNum = false; // 默认展示总数量
  private boolean useTotalNum = false; // 使用总数量
  private boolean showNum = true;
  private boolean editMode = false;
  private boolean showDetail = false;

  ChooseLocInvAdapter(Context context, boolean showOperable) {
    this.context = context;
    this.showOperable = showOperable;
    // The renderer calls back into this listener, and each callback casts the Sku to LocInv, so
    // only LocInv items may be bound.
    this.cardHelper = new GoodsCardRenderer(context, new SkuActionListener() {
      @Override
      public void onSkuClick(View view, Sku sku) {
        toggleSelect((LocInv) sku);
      }

      @Override
      public void onSkuLongClick(View view, Sku sku) {
        toggleSelect((LocInv) sku);
      }

      @Override
      public void onSkuSelect(View view, Sku sku) {
        toggleSelect((LocInv) sku);
      }

      @Override
      public void onSkuEdit(View view, Sku sku) {
        toggleSelect((LocInv) sku);
      }

      @Override
      public void onSkuDelete(View view, Sku sku) {
        BaseDetail item = (LocInv) sku;
        // Box-type items open the box rule screen, with a null box type sent as UNIQUE; every
        // other type opens the picture view.
        if (item.getType() == LocInvType.BOX.key) {
          BoxRuleDetailActivity.start(ChooseLocInvAdapter.this.context,
              (item.getBoxType() == null ? BoxType.UNIQUE.key : item.getBoxType()),
              item.getBoxRuleId(), item.getBoxCode(), item.getBoxSpec(), item.getSkuTypeNum(),
              item.getSkuNum(), item.getBoxTime(), item.getBoxer());
        } else PictureViewActivity.start(ChooseLocInvAdapter.this.context, item);
      }
    });
  }

  private void onItemClick(LocInv sku, View v) {
    toggleSelect(sku);
  }

  /**
   * Flips the flag and redraws every row. It then posts ToggleLocInvSelectedEvent on the default EventBus so
   * subscribers see the changed item. Two calls on the same item restore the original state but
   * post two events.
   */
  private void toggleSelect(LocInv sku) {
    sku.setIsSelected(!sku.getIsSelected());
    notifyDataSetChanged();
    EventBus.getDefault().post(new ToggleLocInvSelectedEvent(sku));
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    LocInv item = this.items.get(position);
    // The order number is the 1-based position, so row 0 shows "1"; it is rewritten on every bind,
    // so it follows any reordering.
    item.setOrderNo(String.valueOf(position + 1));

    GoodsCardView cardView = holder.mGoodsCardView;
    this.cardHelper.bind(cardView, item, false, this.showDetail, enableDefective);
    cardView.setOperableIconVisibility(showOperable);
    // The number area shows when either editMode or showNum is set; with both off, nothing below
    // writes a number.
    cardView.setOperableNumVisibility(editMode || showNum);

    // Quantity precedence: useTotalNum gives the total; otherwise a positive freeze number wins;
    // otherwise preferTotalNum picks total over available. For example, with useTotalNum false and
    // freeze "2", 2 is shown; with freeze "0" and preferTotalNum false, the available number is
    // shown. When showNum and editMode are both set, the edit branch runs instead.
    if (showNum && !editMode) {
      this.cardHelper
          .setOperatorNumAndUnit(cardView, useTotalNum ? item.getTotalNum()
              : NumberUtil.toInt(item.getFreezeNum()) > 0 ? item.getFreezeNum()
                  : preferTotalNum ? item.getTotalNum() : item.getAvailableNum(),
              item.getUnit()
          );
    } else if (editMode) {
      // Edit mode shows available and total side by side with their labels; null or empty values
      // become empty strings.
      String availableNum =
          StringUtils.isNotEmpty(item.getAvailableNum()) ? item.getAvailableNum() : "";
      String totalNum = StringUtils.isNotEmpty(item.getTotalNum()) ? item.getTotalNum() : "";
      String unit = StringUtils.isNotEmpty(item.getUnit()) ? item.getUnit() : "";
      final String availableNumContent = this.context.getString(2131755928);
      final String totalNumContent = this.context.getString(2131755968);
      this.cardHelper
          .setNumWithUnit(cardView, availableNum, totalNum, availableNumContent, totalNumContent,
              unit);
    }
    // Each bind sets a new listener that captures this row's item, so a recycled view toggles the
    // right item.
    holder.itemView.setOnClickListener((v) -> this.onItemClick(item, v));
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View contentView =
        LayoutInflater.from(this.context).inflate(2131492989, parent, false);
    return new ViewHolder(contentView);
  }

  public void setEnableDefective(boolean enableDefective) {
    this.enableDefective = enableDefective;
  }

  class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(2131296713)
    GoodsCardView mGoodsCardView;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

  }

  /**
   * Keeps the caller's list reference without notifying; changes to that list show only after a
   * notify call.
   */
  void setItems(List<LocInv> items) {
    this.items = items;
  }

  void setShowNum(boolean showNum) {
    this.showNum = showNum;
  }

  void setShowDetail(boolean showDetail) {
    this.showDetail = showDetail;
  }

  void setEditMode(boolean editMode) {
    this.editMode = editMode;
  }

  void setUseTotalNum(boolean useTotalNum) {
    this.useTotalNum = useTotalNum;
  }

  public void setPreferTotalNum(boolean preferTotalNum) {
    this.preferTotalNum = preferTotalNum;
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty.
    return this.items != null ? this.items.size() : 0;
  }
}
