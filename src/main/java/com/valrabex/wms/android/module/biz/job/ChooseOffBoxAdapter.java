/*
 * Shows LocInv boxes as goods cards in a RecyclerView for the off-box chooser. Rows have no click
 * handling of their own, and among the card callbacks only delete does anything, opening the box
 * rule detail screen for that item. The setters only store the list and the defective flag, so the
 * owner refreshes the adapter after changing them.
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
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.model.base.BaseDetail;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;

import java.util.List;

class ChooseOffBoxAdapter extends RecyclerView.Adapter<ChooseOffBoxAdapter.ViewHolder> {

  private final Context context;

  private final GoodsCardRenderer cardHelper; // 商品卡片视图帮助类

  private boolean enableDefective = false; // 是否库存多状态

  private List<LocInv> items; // 绑定数据
  
  ChooseOffBoxAdapter(Context context) {
    this.context = context;
    // Click, long-click, select and edit on a card are ignored.
    this.cardHelper = new GoodsCardRenderer(context, new SkuActionListener() {
      @Override
      public void onSkuClick(View view, Sku sku) {

      }

      @Override
      public void onSkuLongClick(View view, Sku sku) {

      }

      @Override
      public void onSkuSelect(View view, Sku sku) {

      }

      @Override
      public void onSkuEdit(View view, Sku sku) {

      }

      @Override
      public void onSkuDelete(View view, Sku sku) {
        // Every item opens the box rule screen whatever its type; a null box type is sent as
        // UNIQUE.
        BaseDetail item = (LocInv) sku;
        BoxRuleDetailActivity.start(ChooseOffBoxAdapter.this.context,
            (item.getBoxType() == null ? BoxType.UNIQUE.key : item.getBoxType()),
            item.getBoxRuleId(), item.getBoxCode(), item.getBoxSpec(), item.getSkuTypeNum(),
            item.getSkuNum(), item.getBoxTime(), item.getBoxer());
      }
    });
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    LocInv item = this.items.get(position);
    // Rows are numbered from 1 by position and renumbered on each bind.
    item.setOrderNo(String.valueOf(position + 1));

    GoodsCardView cardView = holder.mGoodsCardView;
    // Detail display is always off here; only the defective flag varies.
    this.cardHelper.bind(cardView, item, false, false, enableDefective);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View contentView =
        LayoutInflater.from(this.context).inflate(2131492992, parent, false);
    return new ViewHolder(contentView);
  }

  class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(2131296713)
    GoodsCardView mGoodsCardView;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

  }

  void setItems(List<LocInv> items) {
    // Stores the reference; the owner calls notifyDataSetChanged afterwards.
    this.items = items;
  }

  public void setEnableDefective(boolean enableDefective) {
    this.enableDefective = enableDefective;
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty.
    return this.items == null ? 0 : this.items.size();
  }

}
