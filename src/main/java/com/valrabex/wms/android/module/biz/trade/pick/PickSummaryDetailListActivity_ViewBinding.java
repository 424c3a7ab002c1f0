/*
 * Wires the detail list screen's toolbar and list views into its fields, and routes clicks on the
 * left toolbar area to back(). The clicked view is kept in layoutLeftView so that unbind can
 * detach its listener after the fields are cleared.
 */
package com.valrabex.wms.android.module.biz.trade.pick;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class PickSummaryDetailListActivity_ViewBinding implements Unbinder {
  private PickSummaryDetailListActivity target;

  private View layoutLeftView;

  public PickSummaryDetailListActivity_ViewBinding(
      final PickSummaryDetailListActivity target, View source) {
    this.target = target;

    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left,
        "field 'mIvLeft'", ImageView.class);
    View view;
    // The description names both the field and the method because this one view serves both, and a
    // missing view throws with that text.
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = Utils.castView(view,
        R.id.layout_left, "field 'mLayoutLeft'", LinearLayout.class);
    layoutLeftView = view;
    // DebouncingOnClickListener drops clicks that follow too quickly on an accepted one, so a
    // double tap does not call back() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.back();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source,
        R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLayoutRight = Utils.findRequiredViewAsType(source, R.id.layout_right,
        "field 'mLayoutRight'", LinearLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source,
        R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRvList = Utils.findRequiredViewAsType(source,
        R.id.rv_list, "field 'mRvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PickSummaryDetailListActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLeft = null;
    target.mLayoutLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mToolbar = null;
    target.mRvList = null;

    // Detaching the listener drops the anonymous class's reference to the captured activity.
    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
  }
}
