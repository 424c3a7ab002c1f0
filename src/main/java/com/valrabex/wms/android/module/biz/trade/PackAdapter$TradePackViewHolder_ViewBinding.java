/*
 * Binds the five TextView fields of a PackAdapter.TradePackViewHolder to views of a trade-pack row
 * and nulls them in unbind. Each lookup throws IllegalStateException when its id is absent from
 * source or is not a TextView. PackAdapter sets the row's click handling, not this class, so
 * unbind has no listener to remove.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class PackAdapter$TradePackViewHolder_ViewBinding implements Unbinder {
  private PackAdapter.TradePackViewHolder target;

  public PackAdapter$TradePackViewHolder_ViewBinding(PackAdapter.TradePackViewHolder target,
                                                     View source) {
    this.target = target;

    target.mTvTradeNo = Utils.findRequiredViewAsType(source, R.id.tv_trade_no, "field 'mTvTradeNo'", TextView.class);
    target.mTvFinished = Utils.findRequiredViewAsType(source, R.id.tv_finished, "field 'mTvFinished'", TextView.class);
    target.mTvSkuNum = Utils.findRequiredViewAsType(source, R.id.tv_sku_num, "field 'mTvSkuNum'", TextView.class);
    target.mTvDelivery = Utils.findRequiredViewAsType(source, R.id.tv_delivery, "field 'mTvDelivery'", TextView.class);
    target.mTvExpressNo = Utils.findRequiredViewAsType(source, R.id.tv_express_no, "field 'mTvExpressNo'", TextView.class);
  }

  @Override
  public void unbind() {
    PackAdapter.TradePackViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTradeNo = null;
    target.mTvFinished = null;
    target.mTvSkuNum = null;
    target.mTvDelivery = null;
    target.mTvExpressNo = null;
  }
}
