/*
 * Connects the views of an InvFreezeOffActivity layout to that activity's fields and routes their
 * events to its methods. The constructor looks up each view by id under source and stores it on
 * the activity. It also attaches a click listener that calls back() or submit() and a touch
 * listener that calls hideKeyboard(). unbind() undoes all of this and may run only once. The three
 * View fields keep the views that carry listeners, so unbind() can still detach those listeners
 * after it has nulled the activity's own fields.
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

public class InvFreezeOffActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until the first unbind(); unbind() relies on its null state to detect a
   * second call.
   */
  private InvFreezeOffActivity target;
  
  private View viewHideKeyboard;
  
  private View viewLayoutLeft;
  
  private View viewLayoutRight;
  
  @SuppressLint({"ClickableViewAccessibility"})
  public InvFreezeOffActivity_ViewBinding(InvFreezeOffActivity target, View source) {
    this.target = target;
    // findRequiredViewAsType throws IllegalStateException if the id is absent under source or the
    // view has another type, and the quoted text names the field in that message, so a layout
    // change shows up at bind time.
    target.mToolbar = Utils.findRequiredViewAsType(source, 2131297257, "field 'mToolbar'", Toolbar.class);
    View view = Utils.findRequiredView(source, 2131296744, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    this.viewLayoutLeft = view;
    // The debouncing listener ignores further clicks until it re-enables itself on a posted frame,
    // so a quick double tap calls back() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.back();
          }
        });
    target.mIvLeft = Utils.findRequiredViewAsType(source, 2131296548, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, 2131297879, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, 2131296861, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = view;
    this.viewLayoutRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.submit();
          }
        });
    target.mTvRight = Utils.findRequiredViewAsType(source, 2131297797, "field 'mTvRight'", TextView.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, 2131297698, "field 'mTvNum'", TextView.class);
    target.mRvDetailList = Utils.findRequiredViewAsType(source, 2131297102, "field 'mRvDetailList'", RecyclerView.class);
    target.mEtLocatorCode = Utils.findRequiredViewAsType(source, 2131296401, "field 'mEtLocatorCode'", ExecutableEditText.class);
    view = Utils.findRequiredView(source, 2131296959, "method 'hideKeyboard'");
    this.viewHideKeyboard = view;
    // Whatever hideKeyboard returns decides whether this touch is consumed or passed on to the
    // view's normal handling.
    view.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {
            return target.hideKeyboard(v);
          }
        });
  }
  
  @Override
  public void unbind() {
    InvFreezeOffActivity target = this.target;
    // The target is nulled first, so a second unbind() fails at the throw below instead of nulling
    // fields again.
    if (target != null) {
      this.target = null;
      target.mToolbar = null;
      target.mLayoutLeft = null;
      target.mIvLeft = null;
      target.mTvTitle = null;
      target.mLayoutRight = null;
      target.mTvRight = null;
      target.mTvNum = null;
      target.mRvDetailList = null;
      target.mEtLocatorCode = null;
      // Listeners are detached through the stored views, not the activity fields, because those
      // fields were already nulled above.
      this.viewLayoutLeft.setOnClickListener(null);
      this.viewLayoutLeft = null;
      this.viewLayoutRight.setOnClickListener(null);
      this.viewLayoutRight = null;
      this.viewHideKeyboard.setOnTouchListener(null);
      this.viewHideKeyboard = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
