/*
 * Fills the two view fields of CreateMoveTaskOffDetailAdapter.ViewHolder from an item view and
 * clears them again on unbind.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class CreateMoveTaskOffDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CreateMoveTaskOffDetailAdapter.ViewHolder target;

  public CreateMoveTaskOffDetailAdapter$ViewHolder_ViewBinding(
      CreateMoveTaskOffDetailAdapter.ViewHolder target, View source) {
    this.target = target;

    // Either lookup throws if the item layout lacks the id, so every bound holder has both views.
    target.mGoodsCardView = Utils.findRequiredViewAsType(source, R.id.goods_card_view, "field 'mGoodsCardView'", GoodsCardView.class);
    target.mLayoutOperate = Utils.findRequiredViewAsType(source, R.id.layout_operate, "field 'mLayoutOperate'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CreateMoveTaskOffDetailAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoodsCardView = null;
    target.mLayoutOperate = null;
  }
}
