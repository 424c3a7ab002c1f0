/*
 * Connects the activity's view fields to the layout by resource id and routes events to its
 * methods: a click on the left header calls back(), a click on the right calls submit(), and a
 * touch on the content area calls hideInput(). The three event views are kept in fields so that
 * unbind can detach their listeners and null every reference.
 */
package com.valrabex.wms.android.module.biz.job;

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

import com.valrabex.wms.android.widget.ExecutableEditText;

public class ChooseReplenishTaskSameTargetLocatorActivity_ViewBinding implements Unbinder {
  private ChooseReplenishTaskSameTargetLocatorActivity target;

  private View leftLayoutView;

  private View rightLayoutView;

  private View hideInputView;

  /**
   * Each findRequired call throws if the id is missing from the layout, so a layout change
   * surfaces here rather than as a later null view.
   */
  @SuppressLint("ClickableViewAccessibility")
  public ChooseReplenishTaskSameTargetLocatorActivity_ViewBinding(
      ChooseReplenishTaskSameTargetLocatorActivity target, View source) {
    this.target = target;
    target.mToolbar = Utils.findRequiredViewAsType(source, 2131297257, "field 'mToolbar'", Toolbar.class);
    View view;
    target.mLayoutLeft = view = Utils.findRequiredView(source, 2131296744, "field 'mLayoutLeft' and method 'back'");
    leftLayoutView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not run back() or submit() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {   @Override
    public void doClick(View v) {
        target. back();
    }});
    target.mIvLeft = Utils.findRequiredViewAsType(source, 2131296548, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, 2131297879, "field 'mTvTitle'", TextView.class);
    target.mLayoutRight = view = Utils.findRequiredView(source, 2131296861, "field 'mLayoutRight' and method 'submit'");
    rightLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {   @Override
    public void doClick(View v) {
        target. submit();
    }});
    target.mTvRight = Utils.findRequiredViewAsType(source, 2131297797, "field 'mTvRight'", TextView.class);
    target.mTvLocator = Utils.findRequiredViewAsType(source, 2131297662, "field 'mTvLocator'", TextView.class);
    target.mRvDetailList = Utils.findRequiredViewAsType(source, 2131297094, "field 'mRvDetailList'", RecyclerView.class);
    target.mEtBarCode = Utils.findRequiredViewAsType(source, 2131296383, "field 'mEtBarCode'", ExecutableEditText.class);
    view = Utils.findRequiredView(source, 2131296959, "method 'hideInput'");
    hideInputView = view;
    // The return value of hideInput decides whether the touch is consumed; it returns false, so
    // the touch passes on.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target. hideInput();
      }
    });
  }

  /**
   * A second unbind throws. Removing the listeners stops the views from holding references to the
   * activity.
   */
  @Override
  public void unbind() {
    ChooseReplenishTaskSameTargetLocatorActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mTvLocator = null;
    target.mRvDetailList = null;
    target.mEtBarCode = null;

    leftLayoutView.setOnClickListener(null);
    leftLayoutView = null;
    rightLayoutView.setOnClickListener(null);
    rightLayoutView = null;
    hideInputView.setOnTouchListener(null);
    hideInputView = null;
  }
}
