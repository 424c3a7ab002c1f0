/*
 * Fills a ContainerMoveOffAdapter row holder's goods card and operate layout from its item view,
 * and nulls both on unbind. No listeners are touched.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;

public class ContainerMoveOffAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ContainerMoveOffAdapter.ViewHolder target;
  
  public ContainerMoveOffAdapter$ViewHolder_ViewBinding(ContainerMoveOffAdapter.ViewHolder target, View source) {
    this.target = target;
    target.mGoodsCardView = Utils.findRequiredViewAsType(source, 2131296713, "field 'mGoodsCardView'", GoodsCardView.class);
    // A typed lookup: it fails if the view with this id is not a RelativeLayout, matching the
    // holder's field type.
    target.mLayoutOperate = Utils.findRequiredViewAsType(source, 2131296785, "field 'mLayoutOperate'", RelativeLayout.class);
  }
  
  @Override
  public void unbind() {
    ContainerMoveOffAdapter.ViewHolder viewHolder = this.target;
    // Only the first unbind clears the fields; later calls throw.
    if (viewHolder != null) {
      this.target = null;
      viewHolder.mGoodsCardView = null;
      viewHolder.mLayoutOperate = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
