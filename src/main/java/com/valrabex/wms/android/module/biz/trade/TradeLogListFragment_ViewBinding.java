/*
 * Binds the fragment's mRvLogList field to the view with id mRvList, checking that it is a
 * RecyclerView, and clears it on unbind, which throws if the binding was already cleared.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class TradeLogListFragment_ViewBinding implements Unbinder {
  private TradeLogListFragment target;

  public TradeLogListFragment_ViewBinding(TradeLogListFragment target, View source) {
    this.target = target;

    target.mRvLogList = Utils.findRequiredViewAsType(source, R.id.mRvList, "field 'mRvLogList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TradeLogListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvLogList = null;
  }
}
