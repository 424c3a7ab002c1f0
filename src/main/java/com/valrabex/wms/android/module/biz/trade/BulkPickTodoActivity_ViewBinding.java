/*
 * Binds the views of the bulk pick to-do screen onto the fields of a BulkPickTodoActivity and
 * wires the back, area-choice and keyboard-hiding handlers to them. The constructor finds each
 * required view by id in the given source view. A missing view or a view of the wrong type throws
 * at bind time. unbind reverses this: it nulls the activity's view fields and then detaches the
 * three listeners, and it may run only once.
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

import com.valrabex.android.widget.refreshable.SwipeRefreshLayoutEx;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

/**
 * Keeps the target and the three views that carry listeners, so unbind can clear exactly what the
 * constructor attached.
 */
public class BulkPickTodoActivity_ViewBinding implements Unbinder {

  private BulkPickTodoActivity target;

  /**
   * Set only by the constructor and nulled by unbind, where its click listener is removed.
   */
  private View viewLayoutLeft;

  private View viewLayoutRight;

  private View viewLayoutMain;

  /**
   * The lint suppression covers the touch listener on the main layout, which consumes touches
   * without calling performClick.
   */
  @SuppressLint("ClickableViewAccessibility")
  public BulkPickTodoActivity_ViewBinding(final BulkPickTodoActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    viewLayoutLeft = view;
    // The debouncing listener drops a click that lands right after another debounced click, so a
    // double tap does not call back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
            target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'chooseArea'");
    target.mLayoutRight = view;
    viewLayoutRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
            target.chooseArea();
      }
    });
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    target.mLayoutArea = Utils.findRequiredView(source, R.id.layout_area, "field 'mLayoutArea'");
    target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);
    target.mLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.refresh_layout_empty, "field 'mLayoutEmpty'", SwipeRefreshLayoutEx.class);
    target.mLayoutBulkPickTodoList = Utils.findRequiredViewAsType(source, R.id.refresh_list_bulk_pick_todo, "field 'mLayoutBulkPickTodoList'", SwipeRefreshLayoutEx.class);
    target.mRvBulkList = Utils.findRequiredViewAsType(source, R.id.rv_bulk_list, "field 'mRvBulkList'", RecyclerView.class);
    target.mEtTaskNo = Utils.findRequiredViewAsType(source, R.id.et_task_no, "field 'mEtTaskNo'", ExecutableEditText.class);
    // The main layout is bound only for its handler and is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.layout_main, "method 'hideKeyboard'");
    viewLayoutMain = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // The value returned by hideKeyboard decides whether this touch is consumed, so a true
        // result keeps it from reaching the layout's other touch handling.
        return target.hideKeyboard(v);
      }
    });
  }

  @Override
  public void unbind() {
    BulkPickTodoActivity target = this.target;
    // A second unbind call fails here because the first one already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mIvRight = null;
    target.mLayoutArea = null;
    target.mTvArea = null;
    target.mLayoutEmpty = null;
    target.mLayoutBulkPickTodoList = null;
    target.mRvBulkList = null;
    target.mEtTaskNo = null;

    // The listeners are removed after the fields are nulled, using the views kept in this binding
    // rather than the activity's now-null fields.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewLayoutRight.setOnClickListener(null);
    viewLayoutRight = null;
    viewLayoutMain.setOnTouchListener(null);
    viewLayoutMain = null;
  }
}
