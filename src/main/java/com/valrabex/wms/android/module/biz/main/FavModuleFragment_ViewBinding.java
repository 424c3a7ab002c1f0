/*
 * Binds the fragment's RecyclerView field from its layout and clears it again on unbind.
 */
package com.valrabex.wms.android.module.biz.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class FavModuleFragment_ViewBinding implements Unbinder {
  private FavModuleFragment target;

  public FavModuleFragment_ViewBinding(FavModuleFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or is not a RecyclerView.
    target.mRvModuleList = Utils.findRequiredViewAsType(source, R.id.rv_module_list, "field 'mRvModuleList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FavModuleFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvModuleList = null;
  }
}
