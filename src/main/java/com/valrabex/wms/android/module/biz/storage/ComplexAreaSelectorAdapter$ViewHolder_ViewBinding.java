/*
 * Fills the four view fields of ComplexAreaSelectorAdapter.ViewHolder from a row layout by id,
 * failing if any is missing; unbind clears them again.
 */
package com.valrabex.wms.android.module.biz.storage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class ComplexAreaSelectorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ComplexAreaSelectorAdapter.ViewHolder target;

  public ComplexAreaSelectorAdapter$ViewHolder_ViewBinding(ComplexAreaSelectorAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mIvToggle = Utils.findRequiredViewAsType(source, R.id.iv_toggle, "field 'mIvToggle'", ImageView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'mTvCode'", TextView.class);
  }

  @Override
  public void unbind() {
    ComplexAreaSelectorAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvToggle = null;
    target.mTvType = null;
    target.mTvName = null;
    target.mTvCode = null;
  }
}
