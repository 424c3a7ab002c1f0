/*
 * Assigns the number, code and operate-area views of a ContainerDepositPackageAdapter.ViewHolder
 * by id and clears them on unbind. A second unbind throws IllegalStateException because target is
 * already null.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ContainerDepositPackageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ContainerDepositPackageAdapter.ViewHolder target;

  public ContainerDepositPackageAdapter$ViewHolder_ViewBinding(ContainerDepositPackageAdapter.ViewHolder target,
      View view) {
    this.target = target;

    target.mTvNo = Utils.findRequiredViewAsType(view, 2131297697, "field 'mTvNo'", TextView.class);
    target.mTvPackage = Utils.findRequiredViewAsType(view, 2131297712, "field 'mTvPackage'", TextView.class);
    // The operate area is fetched as a plain View, since only its tag, click listener and layout
    // width are used.
    target.mLayoutOperate = Utils.findRequiredView(view, 2131296785, "field 'mLayoutOperate'");
  }

  @Override
  public void unbind() {
    ContainerDepositPackageAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mTvNo = null;
    target.mTvPackage = null;
    target.mLayoutOperate = null;
  }
}
