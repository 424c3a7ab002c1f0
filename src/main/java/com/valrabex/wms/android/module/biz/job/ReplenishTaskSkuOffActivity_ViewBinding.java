/*
 * Binds the replenish-SKU-off activity's views to its fields and routes user input to its methods.
 * The constructor stores each required view on the target. It attaches listeners to three views:
 * the left layout calls back, the right layout calls submit, and the hideKeyboard view's touch
 * listener calls hideKeyboard. It keeps those three views itself so unbind can detach their
 * listeners once the target's fields are null. After unbind the target is cleared, so calling
 * unbind again throws IllegalStateException.
 */
package com.valrabex.wms.android.module.biz.job;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.widget.ExecutableEditText;

public class ReplenishTaskSkuOffActivity_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound/unbound marker: non-null means unbind has not run yet.
   */
  private ReplenishTaskSkuOffActivity target;

  /**
   * This view and the next two keep their own references because unbind removes their listeners
   * only after nulling the target's fields.
   */
  private View layoutLeftView;

  private View layoutRightView;

  /**
   * No target field holds this view, so this is its only reference.
   */
  private View hideKeyboardView;

  @SuppressLint("ClickableViewAccessibility")
  public ReplenishTaskSkuOffActivity_ViewBinding(ReplenishTaskSkuOffActivity target, View source) {
    this.target = target;

    // A missing view or a view of the wrong type makes binding fail here, with the quoted text
    // naming the field in the error.
    target.mToolbar = Utils.findRequiredViewAsType(source, 2131297257, "field 'mToolbar'", Toolbar.class);
    View view;
    view = Utils.findRequiredView(source, 2131296744, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    layoutLeftView = view;
    // Repeated clicks in quick succession are dropped by DebouncingOnClickListener, so one tap
    // runs back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, 2131296548, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, 2131297879, "field 'mTvTitle'", TextView.class);
    // The same found view goes into both target.mLayoutRight and layoutRightView, so the listener
    // set on it is the one removed in unbind.
    view = Utils.findRequiredView(source, 2131296861, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = view;
    layoutRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, 2131297797, "field 'mTvRight'", TextView.class);
    target.mTvSn = Utils.findRequiredViewAsType(source, 2131297841, "field 'mTvSn'", TextView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, 2131297884, "field 'mTvTotalNum'", TextView.class);
    target.mIvLevel = Utils.findRequiredViewAsType(source, 2131296549, "field 'mIvLevel'", ImageView.class);
    target.mTvNumSplit = Utils.findRequiredViewAsType(source, 2131297699, "field 'mTvNumSplit'", TextView.class);
    target.mTvReplenishNum = Utils.findRequiredViewAsType(source, 2131297786, "field 'mTvReplenishNum'", TextView.class);
    target.mTvLabelTotalNum = Utils.findRequiredViewAsType(source, 2131297618, "field 'mTvLabelTotalNum'", TextView.class);
    target.mTvLabelNumSplit = Utils.findRequiredViewAsType(source, 2131297536, "field 'mTvLabelNumSplit'", TextView.class);
    target.mTvLabelReplenishNum = Utils.findRequiredViewAsType(source, 2131297581, "field 'mTvLabelReplenishNum'", TextView.class);
    target.mTvSourceArea = Utils.findRequiredViewAsType(source, 2131297850, "field 'mTvSourceArea'", TextView.class);
    target.mTvTargetArea = Utils.findRequiredViewAsType(source, 2131297864, "field 'mTvTargetArea'", TextView.class);
    target.mLayoutTargetArea = Utils.findRequiredViewAsType(source, 2131296938, "field 'mLayoutTargetArea'", LinearLayout.class);
    target.mRvDetailList = Utils.findRequiredViewAsType(source, 2131297131, "field 'mRvDetailList'", RecyclerView.class);
    // ExecutableEditText is the app's own widget, bound here only by type.
    target.mEtLocatorCode = Utils.findRequiredViewAsType(source, 2131296399, "field 'mEtLocatorCode'", ExecutableEditText.class);
    target.mLayoutArea = Utils.findRequiredViewAsType(source, 2131296617, "field 'mLayoutArea'", LinearLayout.class);
    view = Utils.findRequiredView(source, 2131296959, "method 'hideKeyboard'");
    hideKeyboardView = view;
    // Returning hideKeyboard's result lets it consume the touch when it returns true, which stops
    // the view's own touch handling.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      @SuppressLint("ClickableViewAccessibility")
      public boolean onTouch(View v, MotionEvent event) {
        return target.hideKeyboard(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Taken into a local first because the field is cleared before the target's views are nulled.
    ReplenishTaskSkuOffActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared here so a second unbind fails the check above rather than running again.
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mTvSn = null;
    target.mTvTotalNum = null;
    target.mIvLevel = null;
    target.mTvNumSplit = null;
    target.mTvReplenishNum = null;
    target.mTvLabelTotalNum = null;
    target.mTvLabelNumSplit = null;
    target.mTvLabelReplenishNum = null;
    target.mTvSourceArea = null;
    target.mTvTargetArea = null;
    target.mLayoutTargetArea = null;
    target.mRvDetailList = null;
    target.mEtLocatorCode = null;
    target.mLayoutArea = null;

    // Listeners come off only the three views that got one; the other fields were only set and
    // nulled.
    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
    layoutRightView.setOnClickListener(null);
    layoutRightView = null;
    hideKeyboardView.setOnTouchListener(null);
    hideKeyboardView = null;
  }
}
