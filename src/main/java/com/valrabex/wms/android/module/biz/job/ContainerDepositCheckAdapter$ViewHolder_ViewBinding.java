/*
 * Assigns the three row views of a ContainerDepositCheckAdapter.ViewHolder by id from the inflated
 * row, and unbind nulls them again. A second unbind throws IllegalStateException because target
 * was cleared the first time.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ContainerDepositCheckAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ContainerDepositCheckAdapter.ViewHolder target;

  public ContainerDepositCheckAdapter$ViewHolder_ViewBinding(ContainerDepositCheckAdapter.ViewHolder target,
      View view) {
    this.target = target;

    // Each lookup fails if the row layout lacks that id.
    target.mTvPackage = Utils.findRequiredViewAsType(view, 2131297712, "field 'mTvPackage'", TextView.class);
    target.mTvPackageType = Utils.findRequiredViewAsType(view, 2131297714, "field 'mTvPackageType'", TextView.class);
    target.mIvTagCheck = Utils.findRequiredViewAsType(view, 2131296590, "field 'mIvTagCheck'", ImageView.class);
  }

  @Override
  public void unbind() {
    ContainerDepositCheckAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mTvPackage = null;
    target.mTvPackageType = null;
    target.mIvTagCheck = null;
  }
}
