/*
 * Binds the replenish-box-on-locator activity's views to its fields and routes user input to its
 * methods. The constructor looks up each required view in the source view and stores it on the
 * target. It attaches listeners to four views: left layout to back, right layout to submit, the
 * locate icon to locate, and a touch listener to hideKeyboard. It keeps those four views in its
 * own fields because unbind detaches their listeners after the target's fields are nulled. A
 * second unbind throws IllegalStateException.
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

public class ReplenishTaskBoxOnLocatorActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check in unbind relies on this field to
   * detect a repeated call.
   */
  private ReplenishTaskBoxOnLocatorActivity target;

  /**
   * Kept here, not read back from target, because unbind nulls target.mLayoutLeft before it
   * removes this view's listener.
   */
  private View layoutLeftView;

  private View layoutRightView;

  private View locateView;

  /**
   * The only reference to this view; the target has no field for it.
   */
  private View hideKeyboardView;

  @SuppressLint("ClickableViewAccessibility")
  public ReplenishTaskBoxOnLocatorActivity_ViewBinding(ReplenishTaskBoxOnLocatorActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the view is missing or has the wrong type, and
    // the quoted text names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, 2131297257, "field 'mToolbar'", Toolbar.class);
    View view;
    view = Utils.findRequiredView(source, 2131296744, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    layoutLeftView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap does
    // not run back() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mTvLeft = Utils.findRequiredViewAsType(source, 2131297656, "field 'mTvLeft'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, 2131297879, "field 'mTvTitle'", TextView.class);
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
    target.mIvLevel = Utils.findRequiredViewAsType(source, 2131296549, "field 'mIvLevel'", ImageView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, 2131297884, "field 'mTvTotalNum'", TextView.class);
    target.mTvLabelTotalNum = Utils.findRequiredViewAsType(source, 2131297618, "field 'mTvLabelTotalNum'", TextView.class);
    target.mTvTargetArea = Utils.findRequiredViewAsType(source, 2131297864, "field 'mTvTargetArea'", TextView.class);
    target.mLayoutSourceArea = Utils.findRequiredViewAsType(source, 2131296908, "field 'mLayoutSourceArea'", LinearLayout.class);
    target.mRvLocatorList = Utils.findRequiredViewAsType(source, 2131297132, "field 'mRvLocatorList'", RecyclerView.class);
    target.mEtLocatorCode = Utils.findRequiredViewAsType(source, 2131296401, "field 'mEtLocatorCode'", ExecutableEditText.class);
    // Looked up as a plain View first so the same object can serve both as the typed mIvLocate
    // below and as the listener holder for unbind.
    view = Utils.findRequiredView(source, 2131296551, "field 'mIvLocate' and method 'locate'");
    target.mIvLocate = Utils.castView(view, 2131296551, "field 'mIvLocate'", ImageView.class);
    locateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.locate();
      }
    });
    view = Utils.findRequiredView(source, 2131296959, "method 'hideKeyboard'");
    hideKeyboardView = view;
    // Returning hideKeyboard's result means that when it returns true the touch counts as consumed
    // and the view's own touch handling does not run.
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
    // Copied to a local before the field is cleared, so the rest of unbind still reaches the
    // activity.
    ReplenishTaskBoxOnLocatorActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields are nulled, so a later unbind fails the check above instead of
    // nulling twice.
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mTvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mTvSn = null;
    target.mIvLevel = null;
    target.mTvTotalNum = null;
    target.mTvLabelTotalNum = null;
    target.mTvTargetArea = null;
    target.mLayoutSourceArea = null;
    target.mRvLocatorList = null;
    target.mEtLocatorCode = null;
    target.mIvLocate = null;

    // Listeners are removed through this binding's own view references, since the target's fields
    // are already null and the hideKeyboard view was never stored on the target.
    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
    layoutRightView.setOnClickListener(null);
    layoutRightView = null;
    locateView.setOnClickListener(null);
    locateView = null;
    hideKeyboardView.setOnTouchListener(null);
    hideKeyboardView = null;
  }
}
