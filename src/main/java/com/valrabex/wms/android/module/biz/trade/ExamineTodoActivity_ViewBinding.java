/*
 * Binds the views of the ExamineTodoActivity layout onto the activity's fields and sets up two
 * listeners: a debounced click on the left toolbar area calls back(), and touches on the main view
 * go to hideKeyboard(). The constructor looks up every view and fails on the first one that is
 * missing. unbind() undoes all of it by nulling the fields and detaching both listeners, and it
 * may be called only once.
 */
package com.valrabex.wms.android.module.biz.trade;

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

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class ExamineTodoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind() runs and is null afterwards, which is how a second unbind()
   * is detected.
   */
  private ExamineTodoActivity target;

  /**
   * layoutLeftView and mainView are kept only so unbind() can detach the listeners that were set
   * on them.
   */
  private View layoutLeftView;

  private View mainView;

  @SuppressLint("ClickableViewAccessibility")
  public ExamineTodoActivity_ViewBinding(final ExamineTodoActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired lookup throws an IllegalStateException naming the quoted field or method
    // if the id is absent from source, so binding stops at the first missing view instead of
    // leaving a null field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.layoutLeft, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    layoutLeftView = view;
    // The debouncing listener ignores further clicks until it re-enables itself after the current
    // one, which guards back() against rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.ivLeft, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    target.mRvTradeList = Utils.findRequiredViewAsType(source, R.id.rvTradeList, "field 'mRvTradeList'", RecyclerView.class);
    target.mLayoutEmpty = Utils.findRequiredView(source, R.id.layoutEmpty, "field 'mLayoutEmpty'");
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'mTvEmpty'", TextView.class);
    target.mEtBillCode = Utils.findRequiredViewAsType(source, R.id.etBillCode, "field 'mEtBillCode'", ExecutableEditText.class);
    target.mTvLocator = Utils.findRequiredViewAsType(source, R.id.tvLocator, "field 'mTvLocator'", TextView.class);
    target.mLayoutLocator = Utils.findRequiredViewAsType(source, R.id.layoutLocator, "field 'mLayoutLocator'", LinearLayout.class);
    target.mTvCameraLocator = Utils.findRequiredViewAsType(source, R.id.tvCameraLocator, "field 'mTvCameraLocator'", TextView.class);
    target.mTvCameraDevice = Utils.findRequiredViewAsType(source, R.id.tvCameraDevice, "field 'mTvCameraDevice'", TextView.class);
    target.mLayoutCameraLocator = Utils.findRequiredViewAsType(source, R.id.layoutCameraLocator, "field 'mLayoutCameraLocator'", LinearLayout.class);
    target.mLayoutCameraDevice = Utils.findRequiredViewAsType(source, R.id.layoutCameraDevice, "field 'mLayoutCameraDevice'", LinearLayout.class);
    // The main view is looked up only to attach its listener; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.main, "method 'hideKeyboard'");
    mainView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View clickedView, MotionEvent event) {
        // The activity's return value decides whether this listener consumes the touch.
        return target.hideKeyboard(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ExamineTodoActivity target = this.target;
    // A second call fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mRvTradeList = null;
    target.mLayoutEmpty = null;
    target.mTvEmpty = null;
    target.mEtBillCode = null;
    target.mTvLocator = null;
    target.mLayoutLocator = null;
    target.mTvCameraLocator = null;
    target.mTvCameraDevice = null;
    target.mLayoutCameraLocator = null;
    target.mLayoutCameraDevice = null;

    // Detaching the listeners releases the anonymous classes that capture target, so the views no
    // longer keep the activity reachable.
    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
    mainView.setOnTouchListener(null);
    mainView = null;
  }
}
