/*
 * Copies views from an inflated layout into the fields of a ReplenishTaskSkuOnCheckLocatorActivity
 * and attaches two listeners: a debounced click on the left layout that calls back(), and a touch
 * listener that passes each touch to hideKeyboard(v). The constructor does every lookup at once,
 * and unbind() later clears the same fields and listeners. unbind() may run only once per
 * instance.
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

public class ReplenishTaskSkuOnCheckLocatorActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled. unbind() sets it to null, which is how a second unbind() call is
   * detected.
   */
  private ReplenishTaskSkuOnCheckLocatorActivity target;

  /**
   * Kept apart from target.mLayoutLeft so unbind() can still remove the click listener after that
   * field has been nulled.
   */
  private View viewLayoutLeft;

  /**
   * This view has no field on the activity, so this reference is the only way unbind() can reach
   * it to remove its touch listener.
   */
  private View viewHideKeyboard;

  /**
   * Each findRequired call throws if the id is missing from source, or if the view is not of the
   * requested class. A layout that lacks any of these views therefore fails here rather than later
   * with a null field.
   */
  @SuppressLint("ClickableViewAccessibility")
  public ReplenishTaskSkuOnCheckLocatorActivity_ViewBinding(
      final ReplenishTaskSkuOnCheckLocatorActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, 2131297257, "field 'mToolbar'",
        Toolbar.class);
    view = Utils.findRequiredView(source, 2131296744, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    viewLayoutLeft = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not run back() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, 2131296548, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, 2131297879, "field 'mTvTitle'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, 2131297797, "field 'mTvRight'", TextView.class);
    target.mTvSn = Utils.findRequiredViewAsType(source, 2131297841, "field 'mTvSn'", TextView.class);
    target.mIvLevel = Utils.findRequiredViewAsType(source, 2131296549, "field 'mIvLevel'", ImageView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, 2131297884, "field 'mTvTotalNum'", TextView.class);
    target.mTvLabelTotalNum = Utils.findRequiredViewAsType(source, 2131297618, "field 'mTvLabelTotalNum'", TextView.class);
    target.mLayoutSourceArea = Utils.findRequiredViewAsType(source, 2131296908, "field 'mLayoutSourceArea'", LinearLayout.class);
    target.mTvLabelTargetArea = Utils.findRequiredViewAsType(source, 2131297613, "field 'mTvLabelTargetArea'", TextView.class);
    target.mTvTargetArea = Utils.findRequiredViewAsType(source, 2131297864, "field 'mTvTargetArea'", TextView.class);
    target.mRvDetailList = Utils.findRequiredViewAsType(source, 2131297131, "field 'mRvDetailList'", RecyclerView.class);
    target.mEtBoxCode = Utils.findRequiredViewAsType(source, 2131296399, "field 'mEtBoxCode'", ExecutableEditText.class);

    view = Utils.findRequiredView(source, 2131296959, "method 'hideKeyboard'");
    viewHideKeyboard = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // The boolean from hideKeyboard decides whether this touch counts as consumed, which can
        // stop the view's other touch handling.
        return target.hideKeyboard(v);
      }
    });
  }

  @Override
  public void unbind() {
    ReplenishTaskSkuOnCheckLocatorActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The field is cleared before the views are released, so any later unbind() call hits the
    // exception above.
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mTvRight = null;
    target.mTvSn = null;
    target.mIvLevel = null;
    target.mTvTotalNum = null;
    target.mTvLabelTotalNum = null;
    target.mLayoutSourceArea = null;
    target.mTvLabelTargetArea = null;
    target.mTvTargetArea = null;
    target.mRvDetailList = null;
    target.mEtBoxCode = null;

    // Removing the listeners drops the anonymous classes that still hold the activity, so the
    // views no longer keep it reachable.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewHideKeyboard.setOnTouchListener(null);
    viewHideKeyboard = null;
  }
}
