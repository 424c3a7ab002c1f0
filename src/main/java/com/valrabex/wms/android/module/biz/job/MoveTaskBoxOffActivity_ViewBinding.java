/*
 * Connects the move-task box-off screen to its layout. The constructor looks up each required view
 * and stores it on the activity. It wires the left and right toolbar areas to back and submit, and
 * routes touches on the container to hideKeyboard. unbind reverses this by clearing the activity's
 * fields and removing the listeners. The binding keeps its own references to the three views with
 * listeners, so it can detach them after the activity's fields are gone.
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

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class MoveTaskBoxOffActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already released.
   */
  private MoveTaskBoxOffActivity target;

  private View layoutLeftView;
  private View layoutRightView;
  private View hideKeyboardView;

  /**
   * The suppression covers the lint check on setting a touch listener on a view, used for the
   * container below.
   */
  @SuppressLint("ClickableViewAccessibility")
  public MoveTaskBoxOffActivity_ViewBinding(final MoveTaskBoxOffActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType fails with an exception naming the field if the id is missing
    // from the layout or the view has another type, so a layout change surfaces at bind time
    // rather than as a later null.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.main_toolbar_mToolbar, "field 'mToolbar'", Toolbar.class);
    View viewmLayoutLeft = Utils.findRequiredView(source, R.id.main_toolbar_mLayoutLeft, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = viewmLayoutLeft;
    this.layoutLeftView = viewmLayoutLeft;
    // The debouncing listener drops further clicks until the main thread has handled the current
    // one, so a quick double tap calls back only once.
    viewmLayoutLeft.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.main_toolbar_mIvLeft, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.main_toolbar_mTvTitle, "field 'mTvTitle'", TextView.class);
    View viewmLayoutRight = Utils.findRequiredView(source, R.id.main_toolbar_mLayoutRight, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = viewmLayoutRight;
    this.layoutRightView = viewmLayoutRight;
    // The same debouncing applies to submit, so one quick double tap submits once.
    viewmLayoutRight.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.main_toolbar_mTvRight, "field 'mTvRight'", TextView.class);
    target.mTvSn = Utils.findRequiredViewAsType(source, R.id.job_detail_mTvSN, "field 'mTvSn'", TextView.class);
    target.mIvLevel = Utils.findRequiredViewAsType(source, R.id.job_detail_mIvLevel, "field 'mIvLevel'", ImageView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.job_detail_mTvTotalNum, "field 'mTvTotalNum'", TextView.class);
    target.mTvNumSplit = Utils.findRequiredViewAsType(source, R.id.job_detail_mTvNumSplit, "field 'mTvNumSplit'", TextView.class);
    target.mTvMoveNum = Utils.findRequiredViewAsType(source, R.id.job_detail_mTvMoveNum, "field 'mTvMoveNum'", TextView.class);
    target.mTvLabelTotalNum = Utils.findRequiredViewAsType(source, R.id.job_detail_mTvLabelTotalNum, "field 'mTvLabelTotalNum'", TextView.class);
    target.mTvLabelNumSplit = Utils.findRequiredViewAsType(source, R.id.job_detail_mTvLabelNumSplit, "field 'mTvLabelNumSplit'", TextView.class);
    target.mTvLabelMoveNum = Utils.findRequiredViewAsType(source, R.id.job_detail_mTvLabelMoveNum, "field 'mTvLabelMoveNum'", TextView.class);
    target.mTvSourceArea = Utils.findRequiredViewAsType(source, R.id.move_task_mTvSourceArea, "field 'mTvSourceArea'", TextView.class);
    target.mTvLabelTargetArea = Utils.findRequiredViewAsType(source, R.id.move_task_mTvLabelTargetArea, "field 'mTvLabelTargetArea'", TextView.class);
    target.mTvTargetArea = Utils.findRequiredViewAsType(source, R.id.move_task_mTvTargetArea, "field 'mTvTargetArea'", TextView.class);
    target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.base_line_horizontal_list_mRvDetailList, "field 'mRvDetailList'", RecyclerView.class);
    target.mEtBoxCode = Utils.findRequiredViewAsType(source, R.id.move_task_mEtBoxCode, "field 'mEtBoxCode'", ExecutableEditText.class);
    // The container is bound only for its touch listener; no activity field receives it.
    this.hideKeyboardView = Utils.findRequiredView(source, R.id.move_task_mLayoutContainer, "method 'hideKeyboard'");
    this.hideKeyboardView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Whatever hideKeyboard returns decides the touch: true consumes the event, false lets it
        // reach other handlers.
        return target.hideKeyboard(v);
      }
    });
  }

  @Override
  public void unbind() {
    MoveTaskBoxOffActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest makes any later unbind throw above instead of running twice.
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mTvSn = null;
    target.mIvLevel = null;
    target.mTvTotalNum = null;
    target.mTvNumSplit = null;
    target.mTvMoveNum = null;
    target.mTvLabelTotalNum = null;
    target.mTvLabelNumSplit = null;
    target.mTvLabelMoveNum = null;
    target.mTvSourceArea = null;
    target.mTvLabelTargetArea = null;
    target.mTvTargetArea = null;
    target.mRvDetailList = null;
    target.mEtBoxCode = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so these views
    // no longer keep it reachable.
    this.layoutLeftView.setOnClickListener(null);
    this.layoutLeftView = null;
    this.layoutRightView.setOnClickListener(null);
    this.layoutRightView = null;
    this.hideKeyboardView.setOnTouchListener(null);
    this.hideKeyboardView = null;
  }
}
