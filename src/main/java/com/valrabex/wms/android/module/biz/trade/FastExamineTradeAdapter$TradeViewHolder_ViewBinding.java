/*
 * Wires the eight views of a trade row into the TradeViewHolder fields by id, checking each for
 * presence and type, and releases them in unbind. The constructor must finish before the adapter
 * reads any field. After unbind every field is null, so the holder can no longer display a trade.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class FastExamineTradeAdapter$TradeViewHolder_ViewBinding implements Unbinder {
  private FastExamineTradeAdapter.TradeViewHolder target;

  public FastExamineTradeAdapter$TradeViewHolder_ViewBinding(
      FastExamineTradeAdapter.TradeViewHolder target, View source) {
    this.target = target;

    // The quoted string only names the field in the error raised when the id is absent from the
    // layout or its view is not a TextView.
    target.mTvNo = Utils.findRequiredViewAsType(source, R.id.tv_finish_trade_no, "field 'mTvNo'", TextView.class);
    target.mTvTradeNo = Utils.findRequiredViewAsType(source, R.id.tv_finish_trade_trade_no, "field 'mTvTradeNo'", TextView.class);
    target.mTvPrintBatchSN = Utils.findRequiredViewAsType(source, R.id.tv_finish_trade_print_batch_sn, "field 'mTvPrintBatchSN'", TextView.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_finish_trade_num, "field 'mTvNum'", TextView.class);
    target.mTvTradeType = Utils.findRequiredViewAsType(source, R.id.tv_finish_trade_trade_type, "field 'mTvTradeType'", TextView.class);
    target.mTvDelivery = Utils.findRequiredViewAsType(source, R.id.tv_finish_trade_delivery, "field 'mTvDelivery'", TextView.class);
    target.mTvExpressNo = Utils.findRequiredViewAsType(source, R.id.tv_finish_trade_express_no, "field 'mTvExpressNo'", TextView.class);
    target.mIvToggle = Utils.findRequiredViewAsType(source, R.id.iv_finish_trade_toggle, "field 'mIvToggle'", ImageView.class);
  }

  @Override
  public void unbind() {
    FastExamineTradeAdapter.TradeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind throw rather than silently null
    // the fields a second time.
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
