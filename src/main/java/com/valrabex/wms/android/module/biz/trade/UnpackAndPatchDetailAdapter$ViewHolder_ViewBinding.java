/*
 * Fills the goods card and operate strip fields of an UnpackAndPatchDetailAdapter.ViewHolder from
 * a row view and clears them again on unbind.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class UnpackAndPatchDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UnpackAndPatchDetailAdapter.ViewHolder target;

  public UnpackAndPatchDetailAdapter$ViewHolder_ViewBinding(UnpackAndPatchDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mGoodsCardView = Utils.findRequiredViewAsType(source, R.id.goods_card_view, "field 'mGoodsCardView'", GoodsCardView.class);
    // layout_operate must be a LinearLayout in the row layout, or the typed lookup throws.
    target.mLayoutOperate = Utils.findRequiredViewAsType(source, R.id.layout_operate, "field 'mLayoutOperate'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UnpackAndPatchDetailAdapter.ViewHolder target = this.target;
    // Clearing target first makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoodsCardView = null;
    target.mLayoutOperate = null;
  }
}
