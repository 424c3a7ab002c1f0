/*
 * Wires MultiAreaSelectorActivity's annotated fields and click handlers to the views of its
 * inflated layout and undoes it on unbind. The constructor looks up each required id in the source
 * view and stores it in the activity's field. For the left, right and select-all layouts it also
 * installs a debouncing click listener that calls back, confirm or selectAll. Those three views
 * are also kept in this object so unbind can detach their listeners after the activity's fields
 * are cleared.
 */
package com.valrabex.wms.android.module.biz.storage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class MultiAreaSelectorActivity_ViewBinding implements Unbinder {
  private MultiAreaSelectorActivity target;

  /**
   * Kept apart from the activity's fields because unbind nulls those first and still needs these
   * to remove the click listeners.
   */
  private View layoutLeftView;

  private View layoutRightView;

  private View layoutSelectAllView;

  public MultiAreaSelectorActivity_ViewBinding(MultiAreaSelectorActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // findRequiredView fails with this description if the layout lacks the id; the same view
    // serves as both the field and the click target.
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    layoutLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'confirm'");
    target.mLayoutRight = view;
    layoutRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mRvAreaList = Utils.findRequiredViewAsType(source, R.id.rv_area_list, "field 'mRvAreaList'", RecyclerView.class);
    target.mLayoutSelect = Utils.findRequiredView(source, R.id.layout_select, "field 'mLayoutSelect'");
    view = Utils.findRequiredView(source, R.id.layout_select_all, "field 'mLayoutSelectAll' and method 'selectAll'");
    target.mLayoutSelectAll = view;
    layoutSelectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAll();
      }
    });
    target.mIvSelectAll = Utils.findRequiredViewAsType(source, R.id.iv_select_all, "field 'mIvSelectAll'", ImageView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'mTvTotalNum'", TextView.class);
  }

  @Override
  public void unbind() {
    MultiAreaSelectorActivity target = this.target;
    // A second call finds target already null and throws, so the binding is released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mRvAreaList = null;
    target.mLayoutSelect = null;
    target.mLayoutSelectAll = null;
    target.mIvSelectAll = null;
    target.mTvTotalNum = null;

    // Removing the listeners stops the anonymous listener classes, which hold target, from keeping
    // the activity reachable through its views.
    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
    layoutRightView.setOnClickListener(null);
    layoutRightView = null;
    layoutSelectAllView.setOnClickListener(null);
    layoutSelectAllView = null;
  }
}
