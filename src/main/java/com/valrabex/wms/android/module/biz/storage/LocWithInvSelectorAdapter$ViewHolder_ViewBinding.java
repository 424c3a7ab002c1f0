/*
 * Binds the views of one locator-with-inventory row to its holder's fields. The constructor finds
 * each view by id in the row view and stores it in the holder. unbind clears those fields again
 * and may run only once per binding.
 */
package com.valrabex.wms.android.module.biz.storage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class LocWithInvSelectorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LocWithInvSelectorAdapter.ViewHolder target;

  /**
   * Each findRequiredView* call throws if the id is absent from source, and the message names the
   * field. The AsType variants also cast the view to the given class.
   */
  public LocWithInvSelectorAdapter$ViewHolder_ViewBinding(LocWithInvSelectorAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mIvToggle = Utils.findRequiredViewAsType(source, R.id.iv_toggle, "field 'mIvToggle'", ImageView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'mTvCode'", TextView.class);
    target.mLayoutNum = Utils.findRequiredView(source, R.id.layout_num, "field 'mLayoutNum'");
    target.mTvAvailableNum = Utils.findRequiredViewAsType(source, R.id.tv_available_num, "field 'mTvAvailableNum'", TextView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'mTvTotalNum'", TextView.class);
  }

  @Override
  public void unbind() {
    LocWithInvSelectorAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is cleared first, so any later unbind call fails fast before the
    // holder is touched.
    this.target = null;

    target.mIvToggle = null;
    target.mTvType = null;
    target.mTvName = null;
    target.mTvCode = null;
    target.mLayoutNum = null;
    target.mTvAvailableNum = null;
    target.mTvTotalNum = null;
  }
}
