/*
 * Fills the detail row holder's two text fields from the item view and later clears them. The
 * constructor looks each view up by id and fails with an exception naming the field if it is
 * missing or of another type. unbind may run once, and a second call throws.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class TradeDetailLocAdapter$DetailViewHolder_ViewBinding implements Unbinder {
  private TradeDetailLocAdapter.DetailViewHolder target;

  public TradeDetailLocAdapter$DetailViewHolder_ViewBinding(
      TradeDetailLocAdapter.DetailViewHolder target, View source) {
    this.target = target;

    target.mTvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'mTvNo'", TextView.class);
    target.mTvLocator = Utils.findRequiredViewAsType(source, R.id.tv_locator, "field 'mTvLocator'", TextView.class);
  }

  @Override
  public void unbind() {
    TradeDetailLocAdapter.DetailViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTvNo = null;
    target.mTvLocator = null;
  }
}
