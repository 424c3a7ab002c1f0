/*
 * Binds a goods-card row's card view, its operation strip and the three action views inside that
 * strip to the holder's fields, and nulls them in unbind(), which throws if the binding was
 * already cleared.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class StockInDetailAdapter$GoodsCardViewHolder_ViewBinding implements Unbinder {
  private StockInDetailAdapter.GoodsCardViewHolder target;

  public StockInDetailAdapter$GoodsCardViewHolder_ViewBinding(
      StockInDetailAdapter.GoodsCardViewHolder target, View source) {
    this.target = target;

    target.mGoodsCardView = Utils.findRequiredViewAsType(source, R.id.item_goods_card_view, "field 'mGoodsCardView'", GoodsCardView.class);
    target.mLayoutOperate = Utils.findRequiredViewAsType(source, R.id.layout_operate, "field 'mLayoutOperate'", LinearLayout.class);
    // The three action views are bound untyped because the adapter only changes their visibility,
    // tags and click listeners.
    target.mTvDesc = Utils.findRequiredView(source, R.id.tv_desc, "field 'mTvDesc'");
    target.mTvRemark = Utils.findRequiredView(source, R.id.tv_remark, "field 'mTvRemark'");
    target.mTvDelete = Utils.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete'");
  }

  @Override
  public void unbind() {
    StockInDetailAdapter.GoodsCardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoodsCardView = null;
    target.mLayoutOperate = null;
    target.mTvDesc = null;
    target.mTvRemark = null;
    target.mTvDelete = null;
  }
}
