/*
 * Looks up the six views of an order header row by id and stores each in TradeViewHolder's fields,
 * cast to its widget class. unbind later nulls every one of those fields. Construction must happen
 * before unbind.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class RestTradeListAdapter$TradeViewHolder_ViewBinding implements Unbinder {
  private RestTradeListAdapter.TradeViewHolder target;

  public RestTradeListAdapter$TradeViewHolder_ViewBinding(RestTradeListAdapter.TradeViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required, so a row layout that lacks any of these ids fails here, not later
    // during binding.
    target.mTvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'mTvNo'", TextView.class);
    target.mTvTradeNo = Utils.findRequiredViewAsType(source, R.id.tv_trade_no, "field 'mTvTradeNo'", TextView.class);
    target.mTvBasketNo = Utils.findRequiredViewAsType(source, R.id.tv_basket_no, "field 'mTvBasketNo'", TextView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'mTvTotalNum'", TextView.class);
    target.mTvExaminedNum = Utils.findRequiredViewAsType(source, R.id.tv_examined_num, "field 'mTvExaminedNum'", TextView.class);
    target.mIvExpend = Utils.findRequiredViewAsType(source, R.id.iv_expend, "field 'mIvExpend'", ImageView.class);
  }

  @Override
  public void unbind() {
    RestTradeListAdapter.TradeViewHolder target = this.target;
    // The stored target is nulled first, so a second unbind call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNo = null;
    target.mTvTradeNo = null;
    target.mTvBasketNo = null;
    target.mTvTotalNum = null;
    target.mTvExaminedNum = null;
    target.mIvExpend = null;
  }
}
