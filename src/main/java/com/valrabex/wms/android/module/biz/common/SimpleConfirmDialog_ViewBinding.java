/*
 * Fills SimpleConfirmDialog's four text-view fields from source by id. Each lookup throws if the
 * view is missing or is not a TextView. unbind nulls the fields once, and a second call throws
 * because target is already cleared.
 */
package com.valrabex.wms.android.module.biz.common;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class SimpleConfirmDialog_ViewBinding implements Unbinder {
  private SimpleConfirmDialog target;

  public SimpleConfirmDialog_ViewBinding(SimpleConfirmDialog target, View source) {
    this.target = target;

    target.mTvMainMessage = Utils.findRequiredViewAsType(source, R.id.tv_main_message, "field 'mTvMainMessage'", TextView.class);
    target.mTvSecondMessage = Utils.findRequiredViewAsType(source, R.id.tv_second_message, "field 'mTvSecondMessage'", TextView.class);
    target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SimpleConfirmDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the check above rejects any later call.
    this.target = null;

    target.mTvMainMessage = null;
    target.mTvSecondMessage = null;
    target.mTvConfirm = null;
    target.mTvTitle = null;
  }
}
