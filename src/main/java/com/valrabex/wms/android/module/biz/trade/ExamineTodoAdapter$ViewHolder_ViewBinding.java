/*
 * Binds the four text views of one trade row onto an ExamineTodoAdapter.ViewHolder and clears them
 * again on unbind. A missing id makes the constructor throw, and unbind() may run only once
 * because a second call throws IllegalStateException.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class ExamineTodoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ExamineTodoAdapter.ViewHolder target;

  public ExamineTodoAdapter$ViewHolder_ViewBinding(ExamineTodoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The source view is the row view that the holder passes to ButterKnife.bind, so these lookups
    // stay within that one row.
    target.mTvTradeNo = Utils.findRequiredViewAsType(source, R.id.tvTradeNo, "field 'mTvTradeNo'", TextView.class);
    target.mTvTradeType = Utils.findRequiredViewAsType(source, R.id.tvTradeType, "field 'mTvTradeType'", TextView.class);
    target.mTvDelivery = Utils.findRequiredViewAsType(source, R.id.tvDelivery, "field 'mTvDelivery'", TextView.class);
    target.mTvExpressNo = Utils.findRequiredViewAsType(source, R.id.tvExpressNo, "field 'mTvExpressNo'", TextView.class);
  }

  @Override
  public void unbind() {
    ExamineTodoAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTradeNo = null;
    target.mTvTradeType = null;
    target.mTvDelivery = null;
    target.mTvExpressNo = null;
  }
}
