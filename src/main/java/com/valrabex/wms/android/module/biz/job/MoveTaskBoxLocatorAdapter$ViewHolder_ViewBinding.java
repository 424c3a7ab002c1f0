/*
 * Attaches the goods card view from a row layout to the matching adapter row holder and detaches
 * it again. The constructor fills the holder's field from the given view tree, and unbind clears
 * it.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class MoveTaskBoxLocatorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MoveTaskBoxLocatorAdapter.ViewHolder target;

  public MoveTaskBoxLocatorAdapter$ViewHolder_ViewBinding(MoveTaskBoxLocatorAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mGoodsCardView = Utils.findRequiredViewAsType(source, R.id.layout_default_detail_item_mGoodsCardView, "field 'mGoodsCardView'", GoodsCardView.class);
  }

  @Override
  public void unbind() {
    MoveTaskBoxLocatorAdapter.ViewHolder target = this.target;
    // A second unbind finds the target already cleared and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoodsCardView = null;
  }
}
