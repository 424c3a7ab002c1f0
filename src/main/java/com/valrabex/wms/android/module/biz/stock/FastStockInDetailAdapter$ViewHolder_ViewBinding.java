/*
 * Connects the goods card view inside a FastStockInDetailAdapter.ViewHolder to its item layout.
 * The constructor looks the view up in the given root and stores it on the holder, and unbind
 * clears that reference once; a second unbind throws because the target is already gone.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;

public class FastStockInDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FastStockInDetailAdapter.ViewHolder target;

  public FastStockInDetailAdapter$ViewHolder_ViewBinding(FastStockInDetailAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mGoodsCardView = Utils.findRequiredViewAsType(source, 2131296713, "field 'mGoodsCardView'", GoodsCardView.class);
  }

  @Override
  public void unbind() {
    FastStockInDetailAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoodsCardView = null;
  }
}
