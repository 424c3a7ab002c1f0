/*
 * Binds a LocBoxInvAdapter.ViewHolder to its item view. The constructor finds the required
 * GoodsCardView under source and stores it in the holder. unbind nulls it once; a second call
 * throws IllegalStateException.
 */
package com.valrabex.wms.android.module.biz.inv;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class LocBoxInvAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LocBoxInvAdapter.ViewHolder target;

  public LocBoxInvAdapter$ViewHolder_ViewBinding(LocBoxInvAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mGoodsCardView = Utils.findRequiredViewAsType(source, R.id.goods_card_view, "field 'mGoodsCardView'", GoodsCardView.class);
  }

  @Override
  public void unbind() {
    LocBoxInvAdapter.ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;
      target.mGoodsCardView = null;
    }
  }
}
