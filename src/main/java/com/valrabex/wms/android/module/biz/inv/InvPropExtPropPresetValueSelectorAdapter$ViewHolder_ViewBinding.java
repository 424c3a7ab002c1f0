/*
 * Finds the select icon, number text and value text of one preset value row by id and stores them
 * in the adapter's ViewHolder. unbind clears those fields and throws IllegalStateException if it
 * is called a second time.
 */
package com.valrabex.wms.android.module.biz.inv;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InvPropExtPropPresetValueSelectorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InvPropExtPropPresetValueSelectorAdapter.ViewHolder target;
  
  /**
   * Each lookup fails if the id is missing under source or the view is not of the requested type.
   */
  public InvPropExtPropPresetValueSelectorAdapter$ViewHolder_ViewBinding(InvPropExtPropPresetValueSelectorAdapter.ViewHolder target, View source) {
    this.target = target;
    target.mIvSelect = Utils.findRequiredViewAsType(source, 2131296579, "field 'mIvSelect'", ImageView.class);
    target.mTvNo = Utils.findRequiredViewAsType(source, 2131297697, "field 'mTvNo'", TextView.class);
    target.mTvPresetValue = Utils.findRequiredViewAsType(source, 2131297439, "field 'mTvPresetValue'", TextView.class);
  }
  
  @Override
  public void unbind() {
    InvPropExtPropPresetValueSelectorAdapter.ViewHolder viewHolder = this.target;
    if (viewHolder != null) {
      this.target = null;
      viewHolder.mIvSelect = null;
      viewHolder.mTvNo = null;
      viewHolder.mTvPresetValue = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
