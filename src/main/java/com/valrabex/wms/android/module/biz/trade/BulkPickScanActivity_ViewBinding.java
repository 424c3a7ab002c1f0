/*
 * Connects the views of BulkPickScanActivity to their layout ids and hooks up three handlers. A
 * click on the left toolbar area calls back, and a click on the inventory-property text calls
 * toggleMode. A touch on one more view is passed to hideKeyboard. The three views with handlers
 * are kept in private fields, so unbind can remove their listeners after clearing the eight bound
 * fields, and calling unbind twice throws.
 */
package com.valrabex.wms.android.module.biz.trade;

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

public class BulkPickScanActivity_ViewBinding implements Unbinder {
  private BulkPickScanActivity target;

  private View layoutLeftView;

  private View invPropView;

  /**
   * Bound only for its touch handler, with no field in the activity. It is kept so unbind can
   * clear that listener.
   */
  private View hideKeyboardView;

  /**
   * The suppression covers setting a touch listener without a performClick call.
   */
  @SuppressLint("ClickableViewAccessibility")
  public BulkPickScanActivity_ViewBinding(final BulkPickScanActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, 2131297257, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, 2131296744, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    layoutLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, 2131296548, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, 2131297879, "field 'mTvTitle'", TextView.class);
    target.mTvLocator = Utils.findRequiredViewAsType(source, 2131297662, "field 'mTvLocator'", TextView.class);
    target.mRvPickDetailList = Utils.findRequiredViewAsType(source, 2131297120, "field 'mRvPickDetailList'", RecyclerView.class);
    target.mEtScanCode = Utils.findRequiredViewAsType(source, 2131296414, "field 'mEtScanCode'", ExecutableEditText.class);
    // castView checks that the looked-up view is a TextView before it becomes both the field and
    // the click source.
    view = Utils.findRequiredView(source, 2131297438, "field 'mTvInvProp' and method 'toggleMode'");
    target.mTvInvProp = Utils.castView(view, 2131297438, "field 'mTvInvProp'", TextView.class);
    invPropView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleMode();
      }
    });
    view = Utils.findRequiredView(source, 2131296959, "method 'hideKeyboard'");
    hideKeyboardView = view;
    // hideKeyboard's return value tells Android whether the touch was consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.hideKeyboard(v);
      }
    });
  }

  @Override
  public void unbind() {
    BulkPickScanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mTvLocator = null;
    target.mRvPickDetailList = null;
    target.mEtScanCode = null;
    target.mTvInvProp = null;

    // Removing the listeners stops later input on these views from reaching an activity whose view
    // fields are cleared.
    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
    invPropView.setOnClickListener(null);
    invPropView = null;
    hideKeyboardView.setOnTouchListener(null);
    hideKeyboardView = null;
  }
}
