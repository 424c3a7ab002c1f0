/*
 * Binds the one goods card view of a pick progress row to its holder's field, and clears it again
 * on unbind.
 */
package com.valrabex.wms.android.module.biz.trade.pick;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class PickProgressAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PickProgressAdapter.ViewHolder target;

  public PickProgressAdapter$ViewHolder_ViewBinding(PickProgressAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Looks up layout_goods_card in the row view and casts it to GoodsCardView. A missing or
    // wrongly typed view throws, and the quoted field name appears in that error.
    target.mLayoutGoodsCard = Utils.findRequiredViewAsType(source,
        R.id.layout_goods_card, "field 'mLayoutGoodsCard'", GoodsCardView.class);
  }

  @Override
  public void unbind() {
    PickProgressAdapter.ViewHolder target = this.target;
    // Target is cleared before the field, so a second unbind call fails here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutGoodsCard = null;
  }
}
