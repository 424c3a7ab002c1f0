/*
 * Fills the time, user and content text fields of a LogListAdapter.ViewHolder from its item view,
 * and releases them in unbind(). Every lookup is required, so a row layout without one of these
 * ids fails at construction.
 */
package com.valrabex.wms.android.module.biz.common;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class LogListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LogListAdapter.ViewHolder target;

  public LogListAdapter$ViewHolder_ViewBinding(LogListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'mTvUser'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    LogListAdapter.ViewHolder target = this.target;
    // A null target means unbind() already ran, so a second call throws instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTime = null;
    target.mTvUser = null;
    target.mTvContent = null;
  }
}
