/*
 * Connects the convert-off activity's view fields to the views found under a root view, and routes
 * user input on five of those views to activity methods. Clicks on the left layout, right layout,
 * choose-SKU icon and module text go through debounced listeners to back, commit, showAllLovInv
 * and changeQueryMode. Touches on the touch layout go to hideKeyboard. The views that received
 * listeners are also kept in this object's own fields, so unbind can detach the listeners after it
 * has nulled the activity's fields. Unbind is meant to run once after construction; a second call
 * throws IllegalStateException.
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

public class InvPropConvertOffActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. A null value means the bindings were already cleared, and
   * unbind relies on that to reject a repeat call.
   */
  private InvPropConvertOffActivity target;
  
  /**
   * Keeps the same view instance that gets a listener, so unbind can still reach it after the
   * activity's field has been set to null.
   */
  private View viewLayoutLeft;
  
  private View viewTvModule;
  
  private View viewIvChooseSku;
  
  private View viewLayoutRight;
  
  private View viewLayoutTouch;
  
  @SuppressLint({"ClickableViewAccessibility"})
  public InvPropConvertOffActivity_ViewBinding(InvPropConvertOffActivity target, View source) {
    this.target = target;
    // A required lookup fails with an error when no view has this id or the view has the wrong
    // type; the quoted text names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, 2131297257, "field 'mToolbar'", Toolbar.class);
    View view = Utils.findRequiredView(source, 2131296744, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    this.viewLayoutLeft = view;
    // Repeat clicks that arrive in quick succession are suppressed, so one burst of taps leads to
    // one back call.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.back();
          }
        });
    target.mIvLeft = Utils.findRequiredViewAsType(source, 2131296548, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, 2131297879, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, 2131296861, "field 'mLayoutRight' and method 'commit'");
    target.mLayoutRight = view;
    this.viewLayoutRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.commit();
          }
        });
    target.mTvRight = Utils.findRequiredViewAsType(source, 2131297797, "field 'mTvRight'", TextView.class);
    target.mLayoutDetail = Utils.findRequiredView(source, 2131296679, "field 'mLayoutDetail'");
    target.mTvSourceLocator = Utils.findRequiredViewAsType(source, 2131297851, "field 'mTvSourceLocator'", TextView.class);
    target.mRvDetailList = Utils.findRequiredViewAsType(source, 2131297094, "field 'mRvDetailList'", RecyclerView.class);
    view = Utils.findRequiredView(source, 2131296527, "field 'mIvChooseSku' and method 'showAllLovInv'");
    // castView checks that the found view is an ImageView. The untyped reference is still stored
    // for unbind.
    target.mIvChooseSku = Utils.castView(view, 2131296527, "field 'mIvChooseSku'", ImageView.class);
    this.viewIvChooseSku = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.showAllLovInv();
          }
        });
    view = Utils.findRequiredView(source, 2131296959, "field 'mLayoutTouch' and method 'hideKeyboard'");
    target.mLayoutTouch = view;
    this.viewLayoutTouch = view;
    // A plain touch listener with no debouncing. Whatever hideKeyboard returns is reported to
    // Android as whether the touch was consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View touched, MotionEvent event) {
            return target.hideKeyboard();
          }
        });
    view = Utils.findRequiredView(source, 2131297682, "field 'mTvModule' and method 'changeQueryMode'");
    target.mTvModule = Utils.castView(view, 2131297682, "field 'mTvModule'", TextView.class);
    this.viewTvModule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.changeQueryMode();
          }
        });
    // No listener is attached here, so no extra reference is stored for unbind.
    target.mEtLocatorCode = Utils.findRequiredViewAsType(source, 2131296401, "field 'mEtLocatorCode'", ExecutableEditText.class);
  }
  
  @Override
  public void unbind() {
    InvPropConvertOffActivity invPropConvertOffActivity = this.target;
    if (invPropConvertOffActivity != null) {
      this.target = null;
      invPropConvertOffActivity.mToolbar = null;
      invPropConvertOffActivity.mLayoutLeft = null;
      invPropConvertOffActivity.mIvLeft = null;
      invPropConvertOffActivity.mTvTitle = null;
      invPropConvertOffActivity.mLayoutRight = null;
      invPropConvertOffActivity.mTvRight = null;
      invPropConvertOffActivity.mLayoutDetail = null;
      invPropConvertOffActivity.mTvSourceLocator = null;
      invPropConvertOffActivity.mRvDetailList = null;
      invPropConvertOffActivity.mIvChooseSku = null;
      invPropConvertOffActivity.mLayoutTouch = null;
      invPropConvertOffActivity.mTvModule = null;
      invPropConvertOffActivity.mEtLocatorCode = null;
      // The listeners are detached through the saved references, because the activity's fields are
      // already null at this point.
      this.viewLayoutLeft.setOnClickListener(null);
      this.viewLayoutLeft = null;
      this.viewLayoutRight.setOnClickListener(null);
      this.viewLayoutRight = null;
      this.viewIvChooseSku.setOnClickListener(null);
      this.viewIvChooseSku = null;
      // Cleared with setOnTouchListener, matching how this listener was attached.
      this.viewLayoutTouch.setOnTouchListener(null);
      this.viewLayoutTouch = null;
      this.viewTvModule.setOnClickListener(null);
      this.viewTvModule = null;
      return;
    } 
    // Reached when unbind is called a second time, because target was nulled on the first call.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
