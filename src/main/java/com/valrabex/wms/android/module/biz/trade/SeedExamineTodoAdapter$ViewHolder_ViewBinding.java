/*
 * Finds the wave number, trade count and SKU count views in one wave row and stores them in the
 * row holder. unbind() nulls those fields and throws if called a second time.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class SeedExamineTodoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SeedExamineTodoAdapter.ViewHolder target;

  public SeedExamineTodoAdapter$ViewHolder_ViewBinding(SeedExamineTodoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if item_seed_examine_todo lacks the id
    // or the view has another type.
    target.mTvWaveNo = Utils.findRequiredViewAsType(source, R.id.tv_wave_no, "field 'mTvWaveNo'", TextView.class);
    target.mTvTradeNum = Utils.findRequiredViewAsType(source, R.id.tv_trade_num, "field 'mTvTradeNum'", TextView.class);
    target.mTvSkuNum = Utils.findRequiredViewAsType(source, R.id.tv_sku_num, "field 'mTvSkuNum'", TextView.class);
  }

  @Override
  public void unbind() {
    SeedExamineTodoAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvWaveNo = null;
    target.mTvTradeNum = null;
    target.mTvSkuNum = null;
  }
}
