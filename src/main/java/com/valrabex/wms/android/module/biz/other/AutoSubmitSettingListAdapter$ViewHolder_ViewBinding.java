/*
 * Binds an auto-submit row's label and switch to its ViewHolder fields by id, and unbind nulls
 * them again; unbinding twice fails with an exception because the target is cleared on the first
 * call.
 */
package com.valrabex.wms.android.module.biz.other;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.button.SwitchButton;
import com.valrabex.wms.android.R;

public class AutoSubmitSettingListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AutoSubmitSettingListAdapter.ViewHolder target;

  public AutoSubmitSettingListAdapter$ViewHolder_ViewBinding(
      AutoSubmitSettingListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTvAutoSubmit = Utils.findRequiredViewAsType(source, R.id.tv_auto_submit, "field 'mTvAutoSubmit'", TextView.class);
    // The switch must be a SwitchButton, or the typed lookup fails when the row is created.
    target.mSwitchAutoSubmit = Utils.findRequiredViewAsType(source, R.id.switch_autosubmit, "field 'mSwitchAutoSubmit'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    AutoSubmitSettingListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvAutoSubmit = null;
    target.mSwitchAutoSubmit = null;
  }
}
