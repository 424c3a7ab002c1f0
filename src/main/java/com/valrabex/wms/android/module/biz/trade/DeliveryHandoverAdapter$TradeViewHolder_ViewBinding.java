/*
 * Fills the eight view fields of a TradeViewHolder from the inflated trade row under source, and
 * unbind sets each of them back to null. The holder's constructor reaches this class through
 * ButterKnife.bind. No listeners are attached here, because the adapter sets the row click on
 * itemView itself. A repeated unbind throws IllegalStateException because target is already null.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class DeliveryHandoverAdapter$TradeViewHolder_ViewBinding implements Unbinder {
  private DeliveryHandoverAdapter.TradeViewHolder target;

  public DeliveryHandoverAdapter$TradeViewHolder_ViewBinding(
      DeliveryHandoverAdapter.TradeViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or holds a view of another type, so
    // item_delivery_handover_trade must contain all eight ids.
    target.mTvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'mTvNo'", TextView.class);
    target.mTvTradeNo = Utils.findRequiredViewAsType(source, R.id.tv_trade_no, "field 'mTvTradeNo'", TextView.class);
    target.mTvPrintBatchSN = Utils.findRequiredViewAsType(source, R.id.tv_print_batch_sn, "field 'mTvPrintBatchSN'", TextView.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
    target.mTvTradeType = Utils.findRequiredViewAsType(source, R.id.tv_trade_type, "field 'mTvTradeType'", TextView.class);
    target.mTvDelivery = Utils.findRequiredViewAsType(source, R.id.tv_delivery, "field 'mTvDelivery'", TextView.class);
    target.mTvExpressNo = Utils.findRequiredViewAsType(source, R.id.tv_express_no, "field 'mTvExpressNo'", TextView.class);
    target.mIvToggle = Utils.findRequiredViewAsType(source, R.id.iv_toggle, "field 'mIvToggle'", ImageView.class);
  }

  @Override
  public void unbind() {
    DeliveryHandoverAdapter.TradeViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTvNo = null;
    target.mTvTradeNo = null;
    target.mTvPrintBatchSN = null;
    target.mTvNum = null;
    target.mTvTradeType = null;
    target.mTvDelivery = null;
    target.mTvExpressNo = null;
    target.mIvToggle = null;
  }
}
