/*
 * Assigns each of the ten TextView fields of a StockOutAdapter row holder from the row view, and
 * unbind sets the same fields back to null. The holder's constructor triggers this through
 * ButterKnife.bind, so every row holder has all its views before onBindViewHolder fills them.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class StockOutAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StockOutAdapter.ViewHolder target;

  public StockOutAdapter$ViewHolder_ViewBinding(StockOutAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is absent from the row layout, so a
    // layout mismatch shows up as soon as a holder is built.
    target.mTvTradeNo = Utils.findRequiredViewAsType(source, R.id.tv_trade_no, "field 'mTvTradeNo'", TextView.class);
    target.mTvFinished = Utils.findRequiredViewAsType(source, R.id.tv_finished, "field 'mTvFinished'", TextView.class);
    target.mTvSkuNum = Utils.findRequiredViewAsType(source, R.id.tv_sku_num, "field 'mTvSkuNum'", TextView.class);
    target.mTvPrintBatchSN = Utils.findRequiredViewAsType(source, R.id.tv_trade_print_batch_sn, "field 'mTvPrintBatchSN'", TextView.class);
    target.mTvTradeType = Utils.findRequiredViewAsType(source, R.id.tv_trade_type, "field 'mTvTradeType'", TextView.class);
    target.mTvDelivery = Utils.findRequiredViewAsType(source, R.id.tv_trade_delivery, "field 'mTvDelivery'", TextView.class);
    target.mTvExpressNo = Utils.findRequiredViewAsType(source, R.id.tv_trade_express_no, "field 'mTvExpressNo'", TextView.class);
    target.mTvReceiverName = Utils.findRequiredViewAsType(source, R.id.tv_trade_receiver_name, "field 'mTvReceiverName'", TextView.class);
    target.mTvReceiverMobile = Utils.findRequiredViewAsType(source, R.id.tv_trade_receiver_mobile, "field 'mTvReceiverMobile'", TextView.class);
    target.mTvReceiverAddress = Utils.findRequiredViewAsType(source, R.id.tv_trade_receiver_address, "field 'mTvReceiverAddress'", TextView.class);
  }

  @Override
  public void unbind() {
    StockOutAdapter.ViewHolder target = this.target;
    // Clearing target first means a repeated unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTradeNo = null;
    target.mTvFinished = null;
    target.mTvSkuNum = null;
    target.mTvPrintBatchSN = null;
    target.mTvTradeType = null;
    target.mTvDelivery = null;
    target.mTvExpressNo = null;
    target.mTvReceiverName = null;
    target.mTvReceiverMobile = null;
    target.mTvReceiverAddress = null;
  }
}
