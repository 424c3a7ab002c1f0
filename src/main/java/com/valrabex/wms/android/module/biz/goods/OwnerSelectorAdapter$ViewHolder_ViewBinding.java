/*
 * Binds the owner row's name text and check icon into the holder, and clears them again in unbind.
 * unbind may run only once per binding.
 */
package com.valrabex.wms.android.module.biz.goods;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

/**
 * Fills the owner row's view fields by id. Each lookup throws if the view is missing or has
 * another type.
 */
public class OwnerSelectorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OwnerSelectorAdapter.ViewHolder target;

  public OwnerSelectorAdapter$ViewHolder_ViewBinding(OwnerSelectorAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTvOwner = Utils.findRequiredViewAsType(source, R.id.tv_owner, "field 'mTvOwner'", TextView.class);
    target.mIvSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'mIvSelect'", ImageView.class);
  }

  @Override
  public void unbind() {
    OwnerSelectorAdapter.ViewHolder target = this.target;
    // target is nulled before the fields, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvOwner = null;
    target.mIvSelect = null;
  }
}
