/*
 * Binds the goods card view of one ExamineLackDetailAdapter row by id; unbind clears that field,
 * and unbinding twice throws IllegalStateException.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class ExamineLackDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ExamineLackDetailAdapter.ViewHolder target;

  public ExamineLackDetailAdapter$ViewHolder_ViewBinding(ExamineLackDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The lookup is required, so a row layout without layout_goods_card fails at bind time.
    target.mLayoutGoodsCard = Utils.findRequiredViewAsType(source, R.id.layout_goods_card, "field 'mLayoutGoodsCard'", GoodsCardView.class);
  }

  @Override
  public void unbind() {
    ExamineLackDetailAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutGoodsCard = null;
  }
}
