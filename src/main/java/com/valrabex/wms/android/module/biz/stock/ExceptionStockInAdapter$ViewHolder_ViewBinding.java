/*
 * Binds the three text views of an exception stock-in row holder by resource id and releases them
 * again. The constructor fills the holder's fields and throws if a view is missing or is not a
 * TextView; unbind nulls the same fields.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class ExceptionStockInAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ExceptionStockInAdapter.ViewHolder target;

  public ExceptionStockInAdapter$ViewHolder_ViewBinding(ExceptionStockInAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'mTvNo'", TextView.class);
    target.mTvApplyCode = Utils.findRequiredViewAsType(source, R.id.tv_apply_code, "field 'mTvApplyCode'", TextView.class);
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    ExceptionStockInAdapter.ViewHolder target = this.target;
    // A second unbind finds the field already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNo = null;
    target.mTvApplyCode = null;
    target.mTvMessage = null;
  }
}
