/*
 * Connects ComplexAreaSelectorActivity to its layout. The constructor looks up each required view
 * by id and stores it in the activity's fields. It also attaches a debounced click listener to the
 * back area and a touch listener to the root area. unbind undoes all of this, clearing the fields
 * and detaching both listeners, and it may run only once per binding.
 */
package com.valrabex.wms.android.module.biz.storage;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.android.widget.refreshable.SwipeRefreshLayoutEx;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class ComplexAreaSelectorActivity_ViewBinding implements Unbinder {
  private ComplexAreaSelectorActivity target;

  /**
   * Views that carry listeners are kept here, so unbind can detach their listeners after the
   * activity's fields are cleared.
   */
  private View layoutLeftView;

  private View hideKeyboardView;

  @SuppressLint("ClickableViewAccessibility")
  public ComplexAreaSelectorActivity_ViewBinding(ComplexAreaSelectorActivity target, View source) {
    this.target = target;

    // A required lookup throws an exception naming the field when the id is missing from the
    // layout.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    layoutLeftView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so back() runs once
    // per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'mLayoutEmpty'", SwipeRefreshLayoutEx.class);
    target.mLayoutAreaList = Utils.findRequiredViewAsType(source, R.id.layout_area_list, "field 'mLayoutAreaList'", SwipeRefreshLayoutEx.class);
    target.mRvAreaList = Utils.findRequiredViewAsType(source, R.id.rv_area_list, "field 'mRvAreaList'", RecyclerView.class);
    target.mEtAreaCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtAreaCode'", ExecutableEditText.class);
    view = Utils.findRequiredView(source, R.id.layout_all, "method 'hideKeyboard'");
    hideKeyboardView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The activity's result is returned as is, so its false leaves the touch unconsumed.
        return target.hideKeyboard(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ComplexAreaSelectorActivity target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutEmpty = null;
    target.mLayoutAreaList = null;
    target.mRvAreaList = null;
    target.mEtAreaCode = null;

    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;

    hideKeyboardView.setOnTouchListener(null);
    hideKeyboardView = null;
  }
}
