/*
 * Connects BasketInvListFragment to its layout by finding the required RecyclerView in the source
 * view and assigning it to mRvInvList. unbind clears that field and can be called only once.
 */
package com.valrabex.wms.android.module.biz.equipment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class BasketInvListFragment_ViewBinding implements Unbinder {
  private BasketInvListFragment target;

  public BasketInvListFragment_ViewBinding(BasketInvListFragment target, View source) {
    this.target = target;

    target.mRvInvList = Utils.findRequiredViewAsType(source, R.id.mRvInvList, "field 'mRvInvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BasketInvListFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvInvList = null;
  }
}
