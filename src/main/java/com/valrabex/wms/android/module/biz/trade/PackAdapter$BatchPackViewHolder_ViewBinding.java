/*
 * Fills the seven TextView fields of a PackAdapter.BatchPackViewHolder from a batch-pack row view
 * and clears them again in unbind. No listeners are installed, so unbind only drops field
 * references. The constructor throws IllegalStateException when any id is missing from source or
 * is not a TextView, and unbind throws when it is called a second time.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class PackAdapter$BatchPackViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; its null state is what makes a repeat
   * unbind throw.
   */
  private PackAdapter.BatchPackViewHolder target;

  public PackAdapter$BatchPackViewHolder_ViewBinding(PackAdapter.BatchPackViewHolder target,
                                                     View source) {
    this.target = target;

    // tv_no and tv_print_batch_sn are the two ids this holder binds beyond those that
    // TradePackViewHolder binds.
    target.mTvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'mTvNo'", TextView.class);
    target.mTvTradeNo = Utils.findRequiredViewAsType(source, R.id.tv_trade_no, "field 'mTvTradeNo'", TextView.class);
    target.mTvFinished = Utils.findRequiredViewAsType(source, R.id.tv_finished, "field 'mTvFinished'", TextView.class);
    target.mTvSkuNum = Utils.findRequiredViewAsType(source, R.id.tv_sku_num, "field 'mTvSkuNum'", TextView.class);
    target.mTvPrintBatchSn = Utils.findRequiredViewAsType(source, R.id.tv_print_batch_sn, "field 'mTvPrintBatchSn'", TextView.class);
    target.mTvDelivery = Utils.findRequiredViewAsType(source, R.id.tv_delivery, "field 'mTvDelivery'", TextView.class);
    target.mTvExpressNo = Utils.findRequiredViewAsType(source, R.id.tv_express_no, "field 'mTvExpressNo'", TextView.class);
  }

  @Override
  public void unbind() {
    PackAdapter.BatchPackViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNo = null;
    target.mTvTradeNo = null;
    target.mTvFinished = null;
    target.mTvSkuNum = null;
    target.mTvPrintBatchSn = null;
    target.mTvDelivery = null;
    target.mTvExpressNo = null;
  }
}
