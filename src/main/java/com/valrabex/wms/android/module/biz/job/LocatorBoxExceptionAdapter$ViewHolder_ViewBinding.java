/*
 * Looks up the three text views of one exception row (index, job line and message) and stores them
 * on a LocatorBoxExceptionAdapter.ViewHolder. unbind nulls all three fields.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class LocatorBoxExceptionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LocatorBoxExceptionAdapter.ViewHolder target;

  public LocatorBoxExceptionAdapter$ViewHolder_ViewBinding(
      LocatorBoxExceptionAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'mTvNo'", TextView.class);
    target.mTvJob = Utils.findRequiredViewAsType(source, R.id.tv_job, "field 'mTvJob'", TextView.class);
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    LocatorBoxExceptionAdapter.ViewHolder target = this.target;
    // A second unbind throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNo = null;
    target.mTvJob = null;
    target.mTvMessage = null;
  }
}
