/*
 * Binds BasketTradeListFragment's mRvTradeList to the mRvInvList view from the shared layout. The
 * description string names mRvTradeList, so a missing view is reported under the field's name.
 */
package com.valrabex.wms.android.module.biz.equipment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class BasketTradeListFragment_ViewBinding implements Unbinder {
  private BasketTradeListFragment target;

  public BasketTradeListFragment_ViewBinding(BasketTradeListFragment target, View source) {
    this.target = target;

    target.mRvTradeList = Utils.findRequiredViewAsType(source, R.id.mRvInvList, "field 'mRvTradeList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BasketTradeListFragment target = this.target;
    // Rejects a second unbind once the first call has cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvTradeList = null;
  }
}
