/*
 * Connects an InvFreezeOnActivity layout to that activity. Each view found by id under source goes
 * into its matching field. Clicks on the left and right layouts call back() and submit(), and
 * touches on one more view call hideKeyboard(). The activity's hardware-key handlers reach the
 * same click listeners through performClick(). unbind() nulls the fields, detaches the three
 * listeners and may run only once. Unlike InvFreezeOffActivity_ViewBinding, it binds mTvLeft
 * rather than mIvLeft and looks up the list under a different id.
 */
package com.valrabex.wms.android.module.biz.job;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.widget.ExecutableEditText;

public class InvFreezeOnActivity_ViewBinding implements Unbinder {
  /**
   * Set until unbind(); a null value marks the bindings as already cleared.
   */
  private InvFreezeOnActivity target;
  
  private View viewHideKeyboard;
  
  private View viewLayoutLeft;
  
  private View viewLayoutRight;
  
  @SuppressLint({"ClickableViewAccessibility"})
  public InvFreezeOnActivity_ViewBinding(InvFreezeOnActivity target, View source) {
    this.target = target;
    // Each required lookup throws IllegalStateException when the id is missing or the view has
    // another type, so a layout without one of these views fails at bind time rather than on first
    // use.
    target.mToolbar = Utils.findRequiredViewAsType(source, 2131297257, "field 'mToolbar'", Toolbar.class);
    View view = Utils.findRequiredView(source, 2131296744, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    this.viewLayoutLeft = view;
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
    this.viewLayoutRight = view;
    // Debounced, so repeated taps or secondary-key presses that arrive before the posted re-enable
    // runs call submit() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.submit();
          }
        });
    target.mTvRight = Utils.findRequiredViewAsType(source, 2131297797, "field 'mTvRight'", TextView.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, 2131297698, "field 'mTvNum'", TextView.class);
    target.mRvDetailList = Utils.findRequiredViewAsType(source, 2131297113, "field 'mRvDetailList'", RecyclerView.class);
    target.mEtLocatorCode = Utils.findRequiredViewAsType(source, 2131296401, "field 'mEtLocatorCode'", ExecutableEditText.class);
    view = Utils.findRequiredView(source, 2131296959, "method 'hideKeyboard'");
    this.viewHideKeyboard = view;
    // InvFreezeOnActivity.hideKeyboard always returns false, so the touch is not consumed and the
    // view keeps its normal handling.
    view.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {
            return target.hideKeyboard(v);
          }
        });
  }
  
  @Override
  public void unbind() {
    InvFreezeOnActivity target = this.target;
    if (target != null) {
      this.target = null;
      target.mToolbar = null;
      target.mLayoutLeft = null;
      target.mTvLeft = null;
      target.mTvTitle = null;
      target.mLayoutRight = null;
      target.mTvRight = null;
      target.mTvNum = null;
      target.mRvDetailList = null;
      target.mEtLocatorCode = null;
      // Listeners are detached through the kept views, since the activity fields were nulled just
      // above.
      this.viewLayoutLeft.setOnClickListener(null);
      this.viewLayoutLeft = null;
      this.viewLayoutRight.setOnClickListener(null);
      this.viewLayoutRight = null;
      this.viewHideKeyboard.setOnTouchListener(null);
      this.viewHideKeyboard = null;
      return;
    } 
    // Reached on a second unbind(), because the first one nulled target.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
