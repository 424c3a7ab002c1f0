/*
 * Fills the three view fields of a ContainerMoveDetailAdapter row holder from its item view and
 * clears them on unbind. No listeners are attached here.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;

public class ContainerMoveDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ContainerMoveDetailAdapter.ViewHolder target;
  
  public ContainerMoveDetailAdapter$ViewHolder_ViewBinding(ContainerMoveDetailAdapter.ViewHolder target, View source) {
    this.target = target;
    target.mGoodsCardView = Utils.findRequiredViewAsType(source, 2131296713, "field 'mGoodsCardView'", GoodsCardView.class);
    // Found as a plain View with no cast, which matches the holder's View-typed field.
    target.mLayoutOperate = Utils.findRequiredView(source, 2131296785, "field 'mLayoutOperate'");
    target.mTvOperate = Utils.findRequiredViewAsType(source, 2131297707, "field 'mTvOperate'", TextView.class);
  }
  
  @Override
  public void unbind() {
    ContainerMoveDetailAdapter.ViewHolder viewHolder = this.target;
    // Clearing works once only. A later call finds target null and throws.
    if (viewHolder != null) {
      this.target = null;
      viewHolder.mGoodsCardView = null;
      viewHolder.mLayoutOperate = null;
      viewHolder.mTvOperate = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
