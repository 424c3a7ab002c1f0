/*
 * Looks up the goods card and operate area in one LocatorBoxAdapter row and stores them on its
 * ViewHolder. unbind nulls both fields and throws if it is called a second time.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class LocatorBoxAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LocatorBoxAdapter.ViewHolder target;

  public LocatorBoxAdapter$ViewHolder_ViewBinding(LocatorBoxAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mGoodsCardView = Utils.findRequiredViewAsType(source, R.id.goods_card_view, "field 'mGoodsCardView'", GoodsCardView.class);
    // The operate area is stored as a plain View, so no type check is applied to it.
    target.mLayoutOperate = Utils.findRequiredView(source, R.id.layout_operate, "field 'mLayoutOperate'");
  }

  @Override
  public void unbind() {
    LocatorBoxAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoodsCardView = null;
    target.mLayoutOperate = null;
  }
}
