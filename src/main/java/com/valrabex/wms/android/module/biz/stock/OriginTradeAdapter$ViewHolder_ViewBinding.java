/*
 * Binds the six TextView fields of an OriginTradeAdapter row holder to views in the row layout,
 * and clears them again in unbind; the constructor must run first, and unbind may run only once.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class OriginTradeAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private OriginTradeAdapter.ViewHolder target;

  public OriginTradeAdapter$ViewHolder_ViewBinding(OriginTradeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is missing from the row
    // layout or its view is not a TextView.
    target.mTvTradeNo = Utils.findRequiredViewAsType(source, R.id.module_biz_stock_origin_trade_item_trade_no, "field 'mTvTradeNo'", TextView.class);
    target.mTvOwner = Utils.findRequiredViewAsType(source, R.id.module_biz_stock_origin_trade_item_owner, "field 'mTvOwner'", TextView.class);
    target.mTvDelivery = Utils.findRequiredViewAsType(source, R.id.module_biz_stock_origin_trade_item_delivery, "field 'mTvDelivery'", TextView.class);
    target.mTvExpressNo = Utils.findRequiredViewAsType(source, R.id.module_biz_stock_origin_trade_item_express_no, "field 'mTvExpressNo'", TextView.class);
    target.mTvTradeType = Utils.findRequiredViewAsType(source, R.id.module_biz_stock_origin_trade_item_trade_type, "field 'mTvTradeType'", TextView.class);
    target.mTvShopName = Utils.findRequiredViewAsType(source, R.id.module_biz_stock_origin_trade_item_shop_name, "field 'mTvShopName'", TextView.class);
  }

  @Override
  public void unbind() {
    OriginTradeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the holder keeps no references to its row views.
    target.mTvTradeNo = null;
    target.mTvOwner = null;
    target.mTvDelivery = null;
    target.mTvExpressNo = null;
    target.mTvTradeType = null;
    target.mTvShopName = null;
  }
}
