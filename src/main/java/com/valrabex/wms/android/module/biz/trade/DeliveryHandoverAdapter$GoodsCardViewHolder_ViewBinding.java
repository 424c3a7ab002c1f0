/*
 * Binds a GoodsCardViewHolder's mLayoutGoodsCard to the GoodsCardView found under source, and
 * clears it in unbind. It is reached through ButterKnife.bind in the holder's constructor, and a
 * second unbind throws IllegalStateException.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class DeliveryHandoverAdapter$GoodsCardViewHolder_ViewBinding implements Unbinder {
  private DeliveryHandoverAdapter.GoodsCardViewHolder target;

  public DeliveryHandoverAdapter$GoodsCardViewHolder_ViewBinding(
      DeliveryHandoverAdapter.GoodsCardViewHolder target, View source) {
    this.target = target;

    // Throws if the item layout has no layout_goods_card or that view is not a GoodsCardView.
    target.mLayoutGoodsCard = Utils.findRequiredViewAsType(source, R.id.layout_goods_card, "field 'mLayoutGoodsCard'", GoodsCardView.class);
  }

  @Override
  public void unbind() {
    DeliveryHandoverAdapter.GoodsCardViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mLayoutGoodsCard = null;
  }
}
