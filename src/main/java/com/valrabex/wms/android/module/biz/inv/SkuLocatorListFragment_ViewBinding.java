/*
 * Binds the fragment's list field to the RecyclerView with id rv and clears it on unbind. A
 * missing or wrongly typed view throws at construction, and a repeated unbind throws because the
 * target is already null.
 */
package com.valrabex.wms.android.module.biz.inv;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class SkuLocatorListFragment_ViewBinding implements Unbinder {
  private SkuLocatorListFragment target;

  public SkuLocatorListFragment_ViewBinding(SkuLocatorListFragment target, View source) {
    this.target = target;

    target.mRvLocatorList = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRvLocatorList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SkuLocatorListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvLocatorList = null;
  }
}
