/*
 * Looks up the goods card and the operate panel by id in a ViewHolder's item view and stores them
 * on the holder's fields. The lookup fails if either view is absent or of the wrong type. unbind
 * nulls both fields and drops the target, so a second unbind throws.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class SeedExamineDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SeedExamineDetailAdapter.ViewHolder target;

  public SeedExamineDetailAdapter$ViewHolder_ViewBinding(SeedExamineDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mLayoutGoodsCard = Utils.findRequiredViewAsType(source, R.id.layout_goods_card, "field 'mLayoutGoodsCard'", GoodsCardView.class);
    target.mLayoutOperate = Utils.findRequiredViewAsType(source, R.id.layout_operate, "field 'mLayoutOperate'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SeedExamineDetailAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutGoodsCard = null;
    target.mLayoutOperate = null;
  }
}
