/*
 * Fills the trade row holder's five text-view fields from its item view, and nulls them again in
 * unbind(). The holder is usable only between construction and unbind(), and unbind() throws if it
 * is called a second time.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class ContainerDepositTodoAdapter$TradeViewHolder_ViewBinding implements Unbinder {
  private ContainerDepositTodoAdapter.TradeViewHolder target;

  public ContainerDepositTodoAdapter$TradeViewHolder_ViewBinding(
      ContainerDepositTodoAdapter.TradeViewHolder target, View source) {
    this.target = target;

    target.mTvTradeNo = Utils.findRequiredViewAsType(source, R.id.tv_trade_no, "field 'mTvTradeNo'", TextView.class);
    target.mTvTradeStatus = Utils.findRequiredViewAsType(source, R.id.tv_trade_status, "field 'mTvTradeStatus'", TextView.class);
    target.mTvTradeType = Utils.findRequiredViewAsType(source, R.id.tv_trade_type, "field 'mTvTradeType'", TextView.class);
    // The activity binds the same tv_delivery id, but this lookup searches only the row's item
    // view, so it finds the row's own view.
    target.mTvDelivery = Utils.findRequiredViewAsType(source, R.id.tv_delivery, "field 'mTvDelivery'", TextView.class);
    target.mTvExpressNo = Utils.findRequiredViewAsType(source, R.id.tv_expressNo, "field 'mTvExpressNo'", TextView.class);
  }

  @Override
  public void unbind() {
    // The same clear-once guard as the apply holder binding: the target is taken, then the field
    // is nulled before the views are released.
    ContainerDepositTodoAdapter.TradeViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;
    }

    target.mTvTradeNo = null;
    target.mTvTradeStatus = null;
    target.mTvTradeType = null;
    target.mTvDelivery = null;
    target.mTvExpressNo = null;
  }
}
