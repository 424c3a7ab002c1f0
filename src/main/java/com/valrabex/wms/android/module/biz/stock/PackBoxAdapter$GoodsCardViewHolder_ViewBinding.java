/*
 * Finds the goods card view and the operate layout inside an inflated row and stores them in a
 * GoodsCardViewHolder's fields, then clears those fields again on unbind. A missing id or a view
 * of the wrong type makes findRequiredViewAsType throw while the binding is built.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class PackBoxAdapter$GoodsCardViewHolder_ViewBinding implements Unbinder {
  private PackBoxAdapter.GoodsCardViewHolder target;

  public PackBoxAdapter$GoodsCardViewHolder_ViewBinding(PackBoxAdapter.GoodsCardViewHolder target,
      View source) {
    this.target = target;

    target.mGoodsCardView = Utils.findRequiredViewAsType(source, R.id.mGoodsCardView, "field 'mGoodsCardView'", GoodsCardView.class);
    target.mLayoutOperate = Utils.findRequiredViewAsType(source, R.id.mLayoutOperate, "field 'mLayoutOperate'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PackBoxAdapter.GoodsCardViewHolder target = this.target;
    // The holder reference is cleared before the fields, so a second unbind call throws instead of
    // silently clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoodsCardView = null;
    target.mLayoutOperate = null;
  }
}
