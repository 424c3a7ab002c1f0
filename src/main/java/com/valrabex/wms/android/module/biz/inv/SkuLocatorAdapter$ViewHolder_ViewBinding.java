/*
 * Binds the four text views of a SKU locator row to the holder's fields and nulls them on unbind.
 * Every lookup is required, so a missing id or a wrong view type throws as soon as the holder is
 * made.
 */
package com.valrabex.wms.android.module.biz.inv;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class SkuLocatorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SkuLocatorAdapter.ViewHolder target;

  public SkuLocatorAdapter$ViewHolder_ViewBinding(SkuLocatorAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTvUseMode = Utils.findRequiredViewAsType(source, R.id.tv_use_mode, "field 'mTvUseMode'", TextView.class);
    target.mTvLocator = Utils.findRequiredViewAsType(source, R.id.tv_locator, "field 'mTvLocator'", TextView.class);
    // Owner label and owner value are separate views so that the adapter can hide both together.
    target.mTvLabelOwner = Utils.findRequiredViewAsType(source, R.id.tv_label_owner, "field 'mTvLabelOwner'", TextView.class);
    target.mTvOwner = Utils.findRequiredViewAsType(source, R.id.tv_owner, "field 'mTvOwner'", TextView.class);
  }

  @Override
  public void unbind() {
    SkuLocatorAdapter.ViewHolder target = this.target;
    // A cleared target means unbind already ran, so repeating it throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvUseMode = null;
    target.mTvLocator = null;
    target.mTvLabelOwner = null;
    target.mTvOwner = null;
  }
}
