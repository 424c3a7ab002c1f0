/*
 * Binds BasketLogListFragment's refresh layout and log RecyclerView from the source view. It fails
 * with an error naming the field when either id is missing or has the wrong type, and unbind nulls
 * both fields.
 */
package com.valrabex.wms.android.module.biz.equipment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.refreshable.SwipeRefreshLayoutEx;
import com.valrabex.wms.android.R;

public class BasketLogListFragment_ViewBinding implements Unbinder {
  private BasketLogListFragment target;

  public BasketLogListFragment_ViewBinding(BasketLogListFragment target, View source) {
    this.target = target;

    target.mLayoutLogList = Utils.findRequiredViewAsType(source, R.id.mLayoutLogList, "field 'mLayoutLogList'", SwipeRefreshLayoutEx.class);
    target.mRvLogList = Utils.findRequiredViewAsType(source, R.id.mRvLogList, "field 'mRvLogList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BasketLogListFragment target = this.target;
    // Unbinding twice is rejected because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutLogList = null;
    target.mRvLogList = null;
  }
}
