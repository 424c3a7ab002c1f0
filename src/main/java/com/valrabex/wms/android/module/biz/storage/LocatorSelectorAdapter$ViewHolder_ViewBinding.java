/*
 * Ties a locator row holder to its three text views. They are assigned on construction and set to
 * null again by unbind, which throws if it is called a second time.
 */
package com.valrabex.wms.android.module.biz.storage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

/**
 * Fills the locator row's view fields by id. Each lookup throws if the view is missing or has
 * another type.
 */
public class LocatorSelectorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LocatorSelectorAdapter.ViewHolder target;

  public LocatorSelectorAdapter$ViewHolder_ViewBinding(LocatorSelectorAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTvLocatorCode = Utils.findRequiredViewAsType(source, R.id.tv_locator_code, "field 'mTvLocatorCode'", TextView.class);
    target.mTvAreaName = Utils.findRequiredViewAsType(source, R.id.tv_area_name, "field 'mTvAreaName'", TextView.class);
    target.mTvUseMode = Utils.findRequiredViewAsType(source, R.id.tv_use_mode, "field 'mTvUseMode'", TextView.class);
  }

  @Override
  public void unbind() {
    LocatorSelectorAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first marks this binding as cleared, so a repeated unbind fails
    // instead of passing silently.
    this.target = null;

    target.mTvLocatorCode = null;
    target.mTvAreaName = null;
    target.mTvUseMode = null;
  }
}
