/*
 * Connects a module-group row's views to its ViewHolder: the constructor looks up the title text,
 * nested module list and divider by id and stores them in the holder's fields, and unbind later
 * nulls those fields.
 */
package com.valrabex.wms.android.module.biz.main;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class ModuleGroupAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ModuleGroupAdapter.ViewHolder target;

  public ModuleGroupAdapter$ViewHolder_ViewBinding(ModuleGroupAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTvGroup = Utils.findRequiredViewAsType(source, R.id.tv_module_group, "field 'mTvGroup'", TextView.class);
    target.mRvModuleList = Utils.findRequiredViewAsType(source, R.id.rv_module_list, "field 'mRvModuleList'", RecyclerView.class);
    target.mViewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'mViewDivider'");
  }

  @Override
  public void unbind() {
    ModuleGroupAdapter.ViewHolder target = this.target;
    // A second unbind finds the reference already cleared and fails instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvGroup = null;
    target.mRvModuleList = null;
    target.mViewDivider = null;
  }
}
