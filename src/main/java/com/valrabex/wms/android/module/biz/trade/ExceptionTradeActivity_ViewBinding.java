/*
 * Connects ExceptionTradeActivity's fields to views inside the given root view. Clicks on the
 * left, right and locator layouts go to ignore, confirm and chooseLocator through debouncing
 * listeners, which drop rapid repeat taps, and touches on the basket row go to hideKeyboard.
 * unbind clears both the fields and the listeners, and it may be called only once.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class ExceptionTradeActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the activity's fields. It is null once unbound.
   */
  private ExceptionTradeActivity target;

  /**
   * Clickable views are kept so unbind can detach their listeners.
   */
  private View viewLayoutLeft;

  private View viewLayoutLocator;

  private View viewHideKeyboard;

  private View viewLayoutRight;

  /**
   * Each description string names the field or method in the error raised when a required id is
   * missing from the layout.
   */
  @SuppressLint("ClickableViewAccessibility")
  public ExceptionTradeActivity_ViewBinding(final ExceptionTradeActivity activity,
      View source) {
    this.target = activity;

    activity.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    View view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'ignore'");
    activity.mLayoutLeft = view;
    viewLayoutLeft = view;
    // A repeated tap within the debounce window does not reach ignore.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.ignore();
      }
    });
    activity.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
    activity.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'confirm'");
    activity.mLayoutRight = view;
    viewLayoutRight = view;
    // The debounce adds to the loading check in confirm and guards against a double submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.confirm();
      }
    });
    activity.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    activity.mTvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'mTvSummary'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_locator, "field 'mLayoutLocator' and method 'chooseLocator'");
    activity.mLayoutLocator = view;
    viewLayoutLocator = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.chooseLocator();
      }
    });
    activity.mTvLocator = Utils.findRequiredViewAsType(source, R.id.tv_locator, "field 'mTvLocator'", TextView.class);
    activity.mLayoutBasket = Utils.findRequiredView(source, R.id.layout_basket, "field 'mLayoutBasket'");
    activity.mTvBasketNo = Utils.findRequiredViewAsType(source, R.id.tv_basket_no, "field 'mTvBasketNo'", TextView.class);
    activity.mRvExceptionTradeList = Utils.findRequiredViewAsType(source, R.id.rv_exception_trade_list, "field 'mRvExceptionTradeList'", RecyclerView.class);
    activity.mLayoutLocatorFilter = Utils.findRequiredView(source, R.id.ll_locator_filter, "field 'mLayoutLocatorFilter'");
    activity.mEtLocatorCode = Utils.findRequiredViewAsType(source, R.id.et_locator_code, "field 'mEtLocatorCode'", ExecutableEditText.class);
    // ll_basket has no field. It is looked up only to attach the touch handler.
    view = Utils.findRequiredView(source, R.id.ll_basket, "method 'hideKeyboard'");
    viewHideKeyboard = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touchedView, MotionEvent event) {
        // hideKeyboard returns false, so the touch continues to the view's normal handling.
        return activity.hideKeyboard(touchedView);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call finds target null and throws.
    ExceptionTradeActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mTvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mTvSummary = null;
    target.mLayoutLocator = null;
    target.mTvLocator = null;
    target.mLayoutBasket = null;
    target.mTvBasketNo = null;
    target.mRvExceptionTradeList = null;
    target.mLayoutLocatorFilter = null;
    target.mEtLocatorCode = null;

    // Listeners are removed so the views no longer point back at the unbound activity.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewLayoutRight.setOnClickListener(null);
    viewLayoutRight = null;
    viewLayoutLocator.setOnClickListener(null);
    viewLayoutLocator = null;
    viewHideKeyboard.setOnTouchListener(null);
    viewHideKeyboard = null;
  }
}
