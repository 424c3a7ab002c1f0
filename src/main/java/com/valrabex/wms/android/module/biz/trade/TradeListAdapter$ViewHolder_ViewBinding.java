/*
 * Connects a TradeListAdapter.ViewHolder to the five text views in its item layout and releases
 * them again. The constructor looks up each view by id and casts it to TextView, so a missing id
 * or a different widget type fails as soon as the holder is bound. unbind clears the same fields
 * and may run only once per binding.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class TradeListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets this to null so that a second unbind call is detected and
   * throws.
   */
  private TradeListAdapter.ViewHolder target;

  public TradeListAdapter$ViewHolder_ViewBinding(TradeListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTvTradeNo = Utils.findRequiredViewAsType(source, R.id.mTvTradeNo, "field 'mTvTradeNo'", TextView.class);
    target.mTvTradeStatus = Utils.findRequiredViewAsType(source, R.id.mTvTradeStatus, "field 'mTvTradeStatus'", TextView.class);
    target.mTvTradeType = Utils.findRequiredViewAsType(source, R.id.mTvTradeType, "field 'mTvTradeType'", TextView.class);
    target.mTvDelivery = Utils.findRequiredViewAsType(source, R.id.mTvDelivery, "field 'mTvDelivery'", TextView.class);
    target.mTvExpressNo = Utils.findRequiredViewAsType(source, R.id.mTvExpressNo, "field 'mTvExpressNo'", TextView.class);
  }

  @Override
  public void unbind() {
    TradeListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTradeNo = null;
    target.mTvTradeStatus = null;
    target.mTvTradeType = null;
    target.mTvDelivery = null;
    target.mTvExpressNo = null;
  }
}
