/*
 * Binds the three views of a supplier list row into the holder's fields, and clears them again in
 * unbind. A second unbind throws because target is already null.
 */
package com.valrabex.wms.android.module.biz.goods;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class SupplierSelectorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SupplierSelectorAdapter.ViewHolder target;

  public SupplierSelectorAdapter$ViewHolder_ViewBinding(SupplierSelectorAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id, so the layout must define iv_select,
    // tv_no and tv_supplier.
    target.mIvSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'mIvSelect'", ImageView.class);
    target.mTvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'mTvNo'", TextView.class);
    target.mTvSupplier = Utils.findRequiredViewAsType(source, R.id.tv_supplier, "field 'mTvSupplier'", TextView.class);
  }

  @Override
  public void unbind() {
    SupplierSelectorAdapter.ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mIvSelect = null;
    target.mTvNo = null;
    target.mTvSupplier = null;
  }
}
