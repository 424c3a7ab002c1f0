/*
 * Stores the basket cell's number text, count text and exception icon on the holder. Each is
 * looked up by id, and a lookup fails with an exception naming the field when the view is missing
 * or of the wrong type. unbind clears the target before the fields, so calling it a second time
 * throws IllegalStateException.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class TradeDistributionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TradeDistributionAdapter.ViewHolder target;

  public TradeDistributionAdapter$ViewHolder_ViewBinding(TradeDistributionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'mTvNo'", TextView.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
    target.mIvException = Utils.findRequiredViewAsType(source, R.id.iv_exception, "field 'mIvException'", ImageView.class);
  }

  @Override
  public void unbind() {
    TradeDistributionAdapter.ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTvNo = null;
    target.mTvNum = null;
    target.mIvException = null;
  }
}
