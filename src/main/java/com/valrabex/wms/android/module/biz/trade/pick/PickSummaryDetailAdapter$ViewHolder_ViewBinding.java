/*
 * Connects the six views of a pick summary row to the holder's fields and nulls them on unbind.
 * The six views are the number, locator code, barcode, balance, total and completion icon.
 */
package com.valrabex.wms.android.module.biz.trade.pick;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class PickSummaryDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PickSummaryDetailAdapter.ViewHolder target;

  public PickSummaryDetailAdapter$ViewHolder_ViewBinding(PickSummaryDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the row view or has another type, and the
    // quoted string names the field in that error.
    target.mTvNo = Utils.findRequiredViewAsType(source, R.id.tv_no,
        "field 'mTvNo'", TextView.class);
    target.mTvLocatorCode = Utils.findRequiredViewAsType(source, R.id.tv_locator_code,
        "field 'mTvLocatorCode'", TextView.class);
    target.mTvBarcode = Utils.findRequiredViewAsType(source, R.id.tv_barcode, "field 'mTvBarcode'",
        TextView.class);
    target.mTvBalanceNum = Utils.findRequiredViewAsType(source, R.id.tv_balance_num, "field 'mTvBalanceNum'",
        TextView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'mTvTotalNum'",
        TextView.class);
    target.mIvComplete = Utils.findRequiredViewAsType(source, R.id.iv_complete, "field 'mIvComplete'", ImageView.class);
  }

  @Override
  public void unbind() {
    PickSummaryDetailAdapter.ViewHolder target = this.target;
    // Target is nulled before the fields, so a repeated unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNo = null;
    target.mTvLocatorCode = null;
    target.mTvBarcode = null;
    target.mTvBalanceNum = null;
    target.mTvTotalNum = null;
    target.mIvComplete = null;
  }
}
