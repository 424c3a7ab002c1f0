/*
 * Binds the two views of a GuideMoveTodoDetailAdapter row to its holder's fields by resource id,
 * and clears them again on unbind.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class GuideMoveTodoDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GuideMoveTodoDetailAdapter.ViewHolder target;

  /**
   * Each lookup fails at construction if the view is missing from source or has the wrong type, so
   * the row layout must contain both ids.
   */
  public GuideMoveTodoDetailAdapter$ViewHolder_ViewBinding(GuideMoveTodoDetailAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mGoodsCardView = Utils.findRequiredViewAsType(source, R.id.goods_card_view, "field 'mGoodsCardView'", GoodsCardView.class);
    target.mLayoutOperate = Utils.findRequiredViewAsType(source, R.id.layout_operate, "field 'mLayoutOperate'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    GuideMoveTodoDetailAdapter.ViewHolder target = this.target;
    // A second unbind call throws here, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoodsCardView = null;
    target.mLayoutOperate = null;
  }
}
