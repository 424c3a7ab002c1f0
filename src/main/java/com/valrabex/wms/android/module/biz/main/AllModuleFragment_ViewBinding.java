/*
 * Binds the fragment's rv_module RecyclerView by id, failing when it is missing, and nulls it on
 * unbind. A second unbind throws IllegalStateException because target is already null.
 */
package com.valrabex.wms.android.module.biz.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class AllModuleFragment_ViewBinding implements Unbinder {
  private AllModuleFragment target;
  
  public AllModuleFragment_ViewBinding(AllModuleFragment target, View view) {
    this.target = target;
    target.mRvModule = Utils.findRequiredViewAsType(view, R.id.rv_module, "field 'mRvModule'", RecyclerView.class);
  }
  
  @Override
  public void unbind() {
    AllModuleFragment allModuleFragment = this.target;
    if (allModuleFragment != null) {
      this.target = null;
      allModuleFragment.mRvModule = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
