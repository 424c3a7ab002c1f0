/*
 * Connects PickMusterActivity to its layout: the constructor looks up each required view by id,
 * stores it in the activity's fields, and attaches the back-click and keyboard-hiding touch
 * listeners. unbind undoes all of this and may run only once per binding.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class PickMusterActivity_ViewBinding implements Unbinder {
  private PickMusterActivity target;

  /**
   * Kept separately from the activity's fields so unbind can still detach the listener after those
   * fields are nulled.
   */
  private View viewLayoutLeft;

  private View viewLayoutTouch;

  @SuppressLint("ClickableViewAccessibility")
  public PickMusterActivity_ViewBinding(final PickMusterActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The description string names the field and method in the exception raised when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    viewLayoutLeft = view;
    // Clicks pass through a debouncing listener, so rapid repeated taps on the back area are not
    // all delivered to back().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLayoutRight = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight'");
    view = Utils.findRequiredView(source, R.id.layout_touch, "field 'mLayoutTouch' and method 'hideInput'");
    target.mLayoutTouch = view;
    viewLayoutTouch = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Passes on hideInput's false, so the touch keeps propagating.
        return target.hideInput();
      }
    });
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", ExecutableEditText.class);
  }

  @Override
  public void unbind() {
    PickMusterActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mLayoutTouch = null;
    target.mEtCode = null;

    // Removing the listeners drops their references to the activity.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewLayoutTouch.setOnTouchListener(null);
    viewLayoutTouch = null;
  }
}
