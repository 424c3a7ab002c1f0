/*
 * Looks up the fragment's RecyclerView by R.id.mRvList, failing if it is absent or of another
 * type, and clears that field on unbind, which throws if called a second time.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class TradeListFragment_ViewBinding implements Unbinder {
  private TradeListFragment target;

  public TradeListFragment_ViewBinding(TradeListFragment target, View source) {
    this.target = target;

    target.mRvList = Utils.findRequiredViewAsType(source, R.id.mRvList, "field 'mRvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TradeListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;
  }
}
