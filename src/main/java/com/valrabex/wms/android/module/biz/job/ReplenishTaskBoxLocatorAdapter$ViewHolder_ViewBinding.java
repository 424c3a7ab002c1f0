/*
 * Binds the one goods card view of a replenishment detail row to its holder and clears it on
 * unbind, which throws if called twice.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class ReplenishTaskBoxLocatorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReplenishTaskBoxLocatorAdapter.ViewHolder target;

  public ReplenishTaskBoxLocatorAdapter$ViewHolder_ViewBinding(
      ReplenishTaskBoxLocatorAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws when the row layout lacks the id or the view is not a GoodsCardView.
    target.mGoodsCardView = Utils.findRequiredViewAsType(
        source, R.id.goods_card_view, "field 'mGoodsCardView'", GoodsCardView.class);
  }

  @Override
  public void unbind() {
    ReplenishTaskBoxLocatorAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoodsCardView = null;
  }
}
