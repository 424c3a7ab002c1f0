/*
 * Binds the single goods card view of a LocInvAdapter row holder by id and clears it again on
 * unbind; unbind throws if it is called a second time.
 */
package com.valrabex.wms.android.module.biz.inv;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class LocInvAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LocInvAdapter.ViewHolder target;

  public LocInvAdapter$ViewHolder_ViewBinding(LocInvAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mGoodsCardView = Utils.findRequiredViewAsType(source, R.id.id_sku_card, "field 'mGoodsCardView'", GoodsCardView.class);
  }

  @Override
  public void unbind() {
    LocInvAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a repeated call throws instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoodsCardView = null;
  }
}
