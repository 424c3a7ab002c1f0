/*
 * Attaches the holder's GoodsCardView by id and type, failing if the layout lacks it, and clears
 * it on unbind, which throws when repeated.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class TradeLocDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null so that a second call is detected.
   */
  private TradeLocDetailAdapter.ViewHolder target;

  public TradeLocDetailAdapter$ViewHolder_ViewBinding(TradeLocDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mLayoutGoodsCard = Utils.findRequiredViewAsType(source, R.id.mLayoutGoodsCard, "field 'mLayoutGoodsCard'", GoodsCardView.class);
  }

  @Override
  public void unbind() {
    TradeLocDetailAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutGoodsCard = null;
  }
}
