/*
 * Connects each view field of the adapter's row holder to a child of the inflated row and later
 * releases those links. The constructor looks up every field once, using Butter Knife's
 * required-view helper, when a holder is built. After that, unbind may run only once, because a
 * second call finds the target already null and throws.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ExceptionTradeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ExceptionTradeAdapter.ViewHolder target;

  /**
   * Each lookup throws if the row has no view with that id or the view is of another type, and the
   * quoted field name appears in that error; a failure part way through leaves the earlier fields
   * already assigned.
   */
  public ExceptionTradeAdapter$ViewHolder_ViewBinding(ExceptionTradeAdapter.ViewHolder target, View view) {
    this.target = target;
    target.mTvType = Utils.findRequiredViewAsType(view, 2131297901, "field 'mTvType'", TextView.class);
    target.mTvNo = Utils.findRequiredViewAsType(view, 2131297697, "field 'mTvNo'", TextView.class);
    target.mTvTradeNo = Utils.findRequiredViewAsType(view, 2131297894, "field 'mTvTradeNo'", TextView.class);
    target.mTvPrintBatchSN = Utils.findRequiredViewAsType(view, 2131297749, "field 'mTvPrintBatchSN'", TextView.class);
    target.mLayoutExpressNo = Utils.findRequiredViewAsType(view, 2131296700, "field 'mLayoutExpressNo'", LinearLayout.class);
    target.mTvExpressNo = Utils.findRequiredViewAsType(view, 2131297397, "field 'mTvExpressNo'", TextView.class);
    target.mTvMessage = Utils.findRequiredViewAsType(view, 2131297677, "field 'mTvMessage'", TextView.class);
    target.mTvBasketNo = Utils.findRequiredViewAsType(view, 2131297296, "field 'mTvBasketNo'", TextView.class);
    target.mLayoutBasket = Utils.findRequiredViewAsType(view, 2131296624, "field 'mLayoutBasket'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied and this.target is cleared before the fields, so a repeated unbind
    // reaches the IllegalStateException instead of clearing twice.
    ExceptionTradeAdapter.ViewHolder target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // Dropping every view reference stops a holder that outlives its row from keeping the row
    // views reachable.
    target.mTvType = null;
    target.mTvNo = null;
    target.mTvTradeNo = null;
    target.mTvPrintBatchSN = null;
    target.mLayoutExpressNo = null;
    target.mTvExpressNo = null;
    target.mTvMessage = null;
    target.mTvBasketNo = null;
    target.mLayoutBasket = null;
  }
}
