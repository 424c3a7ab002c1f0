/*
 * Finds the three views of one detail row under the row's root view and stores them in the
 * holder's fields, failing if any required view is absent or has the wrong type. No listeners are
 * attached here, so unbind only drops these references and clears target; calling it a second time
 * throws IllegalStateException.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;

public class InvPropConvertOffDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InvPropConvertOffDetailAdapter.ViewHolder target;
  
  public InvPropConvertOffDetailAdapter$ViewHolder_ViewBinding(InvPropConvertOffDetailAdapter.ViewHolder target, View source) {
    this.target = target;
    target.mGoodsCardView = Utils.findRequiredViewAsType(source, 2131296713, "field 'mGoodsCardView'", GoodsCardView.class);
    // Stored as a plain View. The adapter reads its layout width as the swipe distance and sets
    // its background and click handler on each bind.
    target.mLayoutOperate = Utils.findRequiredView(source, 2131296785, "field 'mLayoutOperate'");
    target.mTvOperate = Utils.findRequiredViewAsType(source, 2131297707, "field 'mTvOperate'", TextView.class);
  }
  
  @Override
  public void unbind() {
    InvPropConvertOffDetailAdapter.ViewHolder viewHolder = this.target;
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
