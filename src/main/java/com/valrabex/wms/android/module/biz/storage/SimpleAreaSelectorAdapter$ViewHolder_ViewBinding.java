/*
 * Binds the four views of one area-selector row into a SimpleAreaSelectorAdapter.ViewHolder and
 * clears those fields again on unbind.
 */
package com.valrabex.wms.android.module.biz.storage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class SimpleAreaSelectorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SimpleAreaSelectorAdapter.ViewHolder target;

  public SimpleAreaSelectorAdapter$ViewHolder_ViewBinding(SimpleAreaSelectorAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException that names the field if the row layout lacks the
    // id or holds a view of another type, so a layout change fails when the holder is created, not
    // later.
    target.mIvToggle = Utils.findRequiredViewAsType(source, R.id.iv_toggle, "field 'mIvToggle'", ImageView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'mTvCode'", TextView.class);
  }

  @Override
  public void unbind() {
    SimpleAreaSelectorAdapter.ViewHolder target = this.target;
    // The target is nulled just below, so a second unbind call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvToggle = null;
    target.mTvType = null;
    target.mTvName = null;
    target.mTvCode = null;
  }
}
