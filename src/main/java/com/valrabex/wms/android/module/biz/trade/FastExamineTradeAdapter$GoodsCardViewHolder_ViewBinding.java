/*
 * Looks up the two views of a goods-card row in the inflated item view and stores them on the
 * holder, then clears them again in unbind. findRequiredViewAsType fails when either id is missing
 * from the layout or has the wrong class, so the item layout must keep both ids.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class FastExamineTradeAdapter$GoodsCardViewHolder_ViewBinding implements Unbinder {
  private FastExamineTradeAdapter.GoodsCardViewHolder target;

  public FastExamineTradeAdapter$GoodsCardViewHolder_ViewBinding(
      FastExamineTradeAdapter.GoodsCardViewHolder target, View source) {
    this.target = target;

    target.mGoodsCardView = Utils.findRequiredViewAsType(source, R.id.goods_card_view, "field 'mGoodsCardView'", GoodsCardView.class);
    target.mLayoutOperate = Utils.findRequiredViewAsType(source, R.id.layout_swipe_operate, "field 'mLayoutOperate'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FastExamineTradeAdapter.GoodsCardViewHolder target = this.target;
    // Only one unbind is allowed per binding, because target is cleared below and a second call
    // lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoodsCardView = null;
    target.mLayoutOperate = null;
  }
}
