/*
 * Fills MoveTaskTodoActivity's view fields and connects four layouts to its handlers, then undoes
 * all of it in unbind. The constructor looks up every required view in the source view by id and
 * assigns it to the matching field on the target. It attaches debounced click listeners that send
 * layout_left to back, layout_right to chooseCondition and layout_mode to chooseMoveOffMode. It
 * also attaches a touch listener that sends layout_scan to hideKeyboard. The four views that carry
 * listeners are also kept in private fields, because unbind needs them to detach the listeners.
 * unbind may run only once per binding.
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

import com.valrabex.android.widget.refreshable.SwipeRefreshLayoutEx;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class MoveTaskTodoActivity_ViewBinding implements Unbinder {
  private MoveTaskTodoActivity target;

  /**
   * Each of these four fields keeps a view that carries a listener, so that unbind can still reach
   * the view after the target's own fields have been set to null.
   */
  private View layoutLeftView;

  private View layoutRightView;

  private View layoutModeView;

  private View layoutScanView;

  /**
   * The lint warning is suppressed because the touch listener on layout_scan never calls
   * performClick.
   */
  @SuppressLint("ClickableViewAccessibility")
  public MoveTaskTodoActivity_ViewBinding(final MoveTaskTodoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the source layout, and the quoted text names
    // the field or method in that error, so a layout change that drops a view fails here at bind
    // time.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    layoutLeftView = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so a double
    // tap runs back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'chooseCondition'");
    target.mLayoutRight = view;
    layoutRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.chooseCondition();
      }
    });
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    target.mLayoutCondition = Utils.findRequiredView(source, R.id.layout_condition, "field 'mLayoutCondition'");
    target.mLayoutArea = Utils.findRequiredView(source, R.id.layout_area, "field 'mLayoutArea'");
    target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);
    target.mLayoutLocatorTag = Utils.findRequiredView(source, R.id.layout_locator_tag, "field 'mLayoutLocatorTag'");
    target.mTvLocatorTag = Utils.findRequiredViewAsType(source, R.id.tv_locator_tag, "field 'mTvLocatorTag'", TextView.class);
    target.mLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'mLayoutEmpty'", SwipeRefreshLayoutEx.class);
    target.mLayoutMoveTodoList = Utils.findRequiredViewAsType(source, R.id.layout_move_todo_list, "field 'mLayoutMoveTodoList'", SwipeRefreshLayoutEx.class);
    target.mRvMoveTodoList = Utils.findRequiredViewAsType(source, R.id.rv_move_todo_list, "field 'mRvMoveTodoList'", RecyclerView.class);
    target.mEtJobNo = Utils.findRequiredViewAsType(source, R.id.et_job_no, "field 'mEtJobNo'", ExecutableEditText.class);
    target.mTvMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'mTvMode'", TextView.class);
    // layout_mode and layout_scan are bound only for their listeners and have no field on the
    // target.
    view = Utils.findRequiredView(source, R.id.layout_mode, "method 'chooseMoveOffMode'");
    layoutModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.chooseMoveOffMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_scan, "method 'hideKeyboard'");
    layoutScanView = view;
    // The boolean from hideKeyboard is returned as the touch result, so true consumes the touch
    // and stops any later handling of it on that view.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        return target.hideKeyboard(view);
      }
    });
  }

  @Override
  public void unbind() {
    MoveTaskTodoActivity target = this.target;
    // A second call finds target already null and throws instead of clearing fields again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target reference is cleared before the fields, so a repeated call fails at the guard
    // even if clearing the fields below throws.
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mIvRight = null;
    target.mLayoutCondition = null;
    target.mLayoutArea = null;
    target.mTvArea = null;
    target.mLayoutLocatorTag = null;
    target.mTvLocatorTag = null;
    target.mLayoutEmpty = null;
    target.mLayoutMoveTodoList = null;
    target.mRvMoveTodoList = null;
    target.mEtJobNo = null;
    target.mTvMode = null;

    // The listeners capture target, so they are removed here to stop these views from keeping the
    // activity alive after unbind.
    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
    layoutRightView.setOnClickListener(null);
    layoutRightView = null;
    layoutModeView.setOnClickListener(null);
    layoutModeView = null;
    layoutScanView.setOnTouchListener(null);
    layoutScanView = null;
  }
}
