/*
 * Finds the SKU code label in one row of the selected-SKU list and stores it in the holder;
 * unbind() clears that field once and throws if called again.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class StockInApplySelectedSkuAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StockInApplySelectedSkuAdapter.ViewHolder target;

  public StockInApplySelectedSkuAdapter$ViewHolder_ViewBinding(
      StockInApplySelectedSkuAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTvSkuCode = Utils.findRequiredViewAsType(source, R.id.tv_sku_code, "field 'mTvSkuCode'", TextView.class);
  }

  @Override
  public void unbind() {
    StockInApplySelectedSkuAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSkuCode = null;
  }
}
