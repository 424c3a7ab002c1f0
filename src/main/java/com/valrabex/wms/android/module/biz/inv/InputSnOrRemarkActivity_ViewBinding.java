/*
 * Looks up the title and SN edit text in an InputSnOrRemarkActivity layout and stores them on the
 * activity. Each lookup throws if the id is missing or has the wrong type. unbind() nulls both
 * fields and throws on a second call, since target is cleared on the first.
 */
package com.valrabex.wms.android.module.biz.inv;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.widget.ExecutableEditText;

public class InputSnOrRemarkActivity_ViewBinding implements Unbinder {
  private InputSnOrRemarkActivity target;

  public InputSnOrRemarkActivity_ViewBinding(InputSnOrRemarkActivity target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, 2131297879, "field 'mTvTitle'", TextView.class);
    target.mEtSn = Utils.findRequiredViewAsType(source, 2131296420, "field 'mEtSn'", ExecutableEditText.class);
  }

  @Override
  public void unbind() {
    InputSnOrRemarkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mEtSn = null;
  }
}
