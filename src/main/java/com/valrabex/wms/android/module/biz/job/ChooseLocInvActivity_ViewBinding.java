/*
 * Wires the choose-inventory screen's views into the activity's fields. It also routes taps on the
 * back, confirm and select-all areas to back, submit and toggleSelectAll. The constructor performs
 * all lookups and listener setup. unbind reverses them and can run only once.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class ChooseLocInvActivity_ViewBinding implements Unbinder {
  private ChooseLocInvActivity target;

  /**
   * Held apart from the activity fields, so unbind can still detach the listener after nulling
   * those fields.
   */
  private View viewLayoutLeft;

  private View viewLayoutRight;

  private View viewLayoutSelectAll;

  public ChooseLocInvActivity_ViewBinding(final ChooseLocInvActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    // findRequiredView throws when the id is missing; the text names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    viewLayoutLeft = view;
    // Routes taps on the back area to back.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = view;
    viewLayoutRight = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been
    // processed, so a double tap does not run submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mTvLocator = Utils.findRequiredViewAsType(source, R.id.tv_locator, "field 'mTvLocator'", TextView.class);
    target.mRvInvList = Utils.findRequiredViewAsType(source, R.id.rv_inv_list, "field 'mRvInvList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.layout_select_all, "field 'mLayoutSelectAll' and method 'toggleSelectAll'");
    target.mLayoutSelectAll = view;
    viewLayoutSelectAll = view;
    // Routes taps to toggleSelectAll, which does nothing unless multi-select is on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleSelectAll();
      }
    });
    target.mIvSelectAll = Utils.findRequiredViewAsType(source, R.id.iv_select_all, "field 'mIvSelectAll'", ImageView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'mTvTotalNum'", TextView.class);
  }

  @Override
  public void unbind() {
    ChooseLocInvActivity target = this.target;
    // Clearing target first makes any repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mTvLocator = null;
    target.mRvInvList = null;
    target.mLayoutSelectAll = null;
    target.mIvSelectAll = null;
    target.mTvTotalNum = null;

    // Detaching the anonymous listeners, which capture the activity, stops the views from keeping
    // it reachable.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewLayoutRight.setOnClickListener(null);
    viewLayoutRight = null;
    viewLayoutSelectAll.setOnClickListener(null);
    viewLayoutSelectAll = null;
  }
}
