/*
 * Binds the views of the exception bulk package layout onto ExceptionBulkPackageActivity's fields.
 * A debounced click on the left toolbar area goes to ignore(), and touches on the main view go to
 * hideKeyboard(). The constructor throws on the first missing id. unbind() reverses every
 * assignment and detaches both listeners, and it may be called only once.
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

public class ExceptionBulkPackageActivity_ViewBinding implements Unbinder {
  /**
   * unbind() clears this field, and a null target makes any later unbind() throw.
   */
  private ExceptionBulkPackageActivity target;

  /**
   * layoutLeftView and mainView keep the views whose listeners unbind() must remove; the activity
   * has no field for the main view.
   */
  private View layoutLeftView;

  private View mainView;

  @SuppressLint("ClickableViewAccessibility")
  public ExceptionBulkPackageActivity_ViewBinding(final ExceptionBulkPackageActivity target,
      View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.layoutLeft, "field 'mLayoutLeft' and method 'ignore'");
    target.mLayoutLeft = view;
    layoutLeftView = view;
    // The debouncing listener ignores further clicks until it re-enables itself. This guards
    // ignore(), and through it the finish() call and event post in onBackPressed, against rapid
    // repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.ignore();
      }
    });
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tvLeft, "field 'mTvLeft'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    // The activity declares layoutRight, layoutLocator, layoutBasket and layoutLocatorFilter as
    // plain View and only changes their visibility or clickability.
    target.mLayoutRight = Utils.findRequiredView(source, R.id.layoutRight, "field 'mLayoutRight'");
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'mTvRight'", TextView.class);
    target.mTvSummary = Utils.findRequiredViewAsType(source, R.id.tvSummary, "field 'mTvSummary'", TextView.class);
    target.mLayoutLocator = Utils.findRequiredView(source, R.id.layoutLocator, "field 'mLayoutLocator'");
    target.mTvLocator = Utils.findRequiredViewAsType(source, R.id.tvLocator, "field 'mTvLocator'", TextView.class);
    target.mLayoutBasket = Utils.findRequiredView(source, R.id.layoutBasket, "field 'mLayoutBasket'");
    target.mTvBasketNo = Utils.findRequiredViewAsType(source, R.id.tvBasketNo, "field 'mTvBasketNo'", TextView.class);
    target.mRvExceptionTradeList = Utils.findRequiredViewAsType(source, R.id.rvExceptionTradeList, "field 'mRvExceptionTradeList'", RecyclerView.class);
    target.mLayoutLocatorFilter = Utils.findRequiredView(source, R.id.layoutLocatorFilter, "field 'mLayoutLocatorFilter'");
    target.mEtLocatorCode = Utils.findRequiredViewAsType(source, R.id.etLocatorCode, "field 'mEtLocatorCode'", ExecutableEditText.class);
    view = Utils.findRequiredView(source, R.id.main, "method 'hideKeyboard'");
    mainView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View clickedView, MotionEvent event) {
        // hideKeyboard always returns false, so this listener never consumes the touch.
        return target.hideKeyboard(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ExceptionBulkPackageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

    // Removing the listeners releases the anonymous classes that capture target, so the views no
    // longer reference the activity.
    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
    mainView.setOnTouchListener(null);
    mainView = null;
  }
}
