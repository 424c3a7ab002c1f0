/*
 * Binds the three views of a LocatorTagSelectorAdapter.ViewHolder by looking up each required id
 * in the row view and storing it in the holder's field, and clears those fields again on unbind.
 */
package com.valrabex.wms.android.module.biz.storage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class LocatorTagSelectorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LocatorTagSelectorAdapter.ViewHolder target;

  public LocatorTagSelectorAdapter$ViewHolder_ViewBinding(LocatorTagSelectorAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with the quoted field description if the row layout lacks the id.
    target.mIvSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'mIvSelect'", ImageView.class);
    target.mTvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'mTvNo'", TextView.class);
    target.mTvTagName = Utils.findRequiredViewAsType(source, R.id.tv_tag_name, "field 'mTvTagName'", TextView.class);
  }

  @Override
  public void unbind() {
    LocatorTagSelectorAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvSelect = null;
    target.mTvNo = null;
    target.mTvTagName = null;
  }
}
