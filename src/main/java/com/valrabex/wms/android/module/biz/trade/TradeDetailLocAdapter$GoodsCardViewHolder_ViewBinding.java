/*
 * Looks up the goods card view and toggle icon in a card row's item view and stores them on the
 * holder. Either lookup fails with an exception naming the field when the id is absent or the view
 * has the wrong type. unbind nulls the stored target first, so any later unbind call throws, then
 * clears both fields.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class TradeDetailLocAdapter$GoodsCardViewHolder_ViewBinding implements Unbinder {
  private TradeDetailLocAdapter.GoodsCardViewHolder target;

  public TradeDetailLocAdapter$GoodsCardViewHolder_ViewBinding(
      TradeDetailLocAdapter.GoodsCardViewHolder target, View source) {
    this.target = target;

    target.mLayoutGoodsCard = Utils.findRequiredViewAsType(source, R.id.layout_goods_card, "field 'mLayoutGoodsCard'", GoodsCardView.class);
    target.mIvToggle = Utils.findRequiredViewAsType(source, R.id.iv_toggle, "field 'mIvToggle'", ImageView.class);
  }

  @Override
  public void unbind() {
    TradeDetailLocAdapter.GoodsCardViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mLayoutGoodsCard = null;
    target.mIvToggle = null;
  }
}
