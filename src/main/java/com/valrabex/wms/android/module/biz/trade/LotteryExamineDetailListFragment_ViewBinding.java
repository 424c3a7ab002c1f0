/*
 * Injects the fragment's RecyclerView from rv_list and throws if the layout lacks that id; unbind
 * nulls it. The stored target is cleared first, so a repeated unbind throws IllegalStateException.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class LotteryExamineDetailListFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose mRvList is filled; null after unbind.
   */
  private LotteryExamineDetailListFragment target;

  public LotteryExamineDetailListFragment_ViewBinding(LotteryExamineDetailListFragment target, View source) {
    this.target = target;
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LotteryExamineDetailListFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.mRvList = null;
  }
}
