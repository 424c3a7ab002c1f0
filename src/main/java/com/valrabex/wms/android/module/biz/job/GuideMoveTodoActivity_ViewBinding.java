/*
 * Connects the move to-do screen's toolbar, move-mode labels, count label, detail list and locator
 * input to the activity. It also wires back, submit, the two mode pickers and the keyboard-hiding
 * touch to the activity's methods. Views that carry listeners are also kept in private fields,
 * because unbind has to detach those listeners after it has nulled the activity's references.
 * unbind may run only once, and only after the constructor has finished.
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

public class GuideMoveTodoActivity_ViewBinding implements Unbinder {
  private GuideMoveTodoActivity target;

  private View layoutLeftView;

  private View layoutRightView;

  private View moveOffModeView;

  private View moveOnModeView;

  private View hideKeyboardView;

  /**
   * The quoted text in each lookup names the field or method that needed the id and appears in the
   * exception thrown when a required view is missing.
   */
  @SuppressLint("ClickableViewAccessibility")
  public GuideMoveTodoActivity_ViewBinding(final GuideMoveTodoActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.layout_toolbar, "field 'mToolbar'", Toolbar.class);
    View layoutLeft = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = layoutLeft;
    this.layoutLeftView = layoutLeft;
    // Debounced: a second click before the view's posted re-enable runs is ignored, so a quick
    // double tap calls back() once.
    layoutLeft.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    View layoutRight = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = layoutRight;
    this.layoutRightView = layoutRight;
    layoutRight.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    // Looked up as a plain View with no cast; the tap targets for the two modes are the separate
    // layout_move_off_mode and layout_move_on_mode views below.
    target.mLayoutMoveMode = Utils.findRequiredView(source, R.id.layout_move_mode, "field 'mLayoutMoveMode'");
    target.mTvMoveOffMode = Utils.findRequiredViewAsType(source, R.id.tv_move_off_mode, "field 'mTvMoveOffMode'", TextView.class);
    target.mTvMoveOnMode = Utils.findRequiredViewAsType(source, R.id.tv_move_on_mode, "field 'mTvMoveOnMode'", TextView.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
    target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.rv_detail_list, "field 'mRvDetailList'", RecyclerView.class);
    target.mEtLocatorCode = Utils.findRequiredViewAsType(source, R.id.et_locator_code, "field 'mEtLocatorCode'", ExecutableEditText.class);
    // Bound only for its handler: no activity field receives this view, so moveOffModeView is the
    // only reference unbind can use to remove the listener.
    View move_off_mode = Utils.findRequiredView(source, R.id.layout_move_off_mode, "method 'chooseMoveOffMode'");
    this.moveOffModeView = move_off_mode;
    move_off_mode.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseMoveOffMode();
      }
    });
    View move_on_mode = Utils.findRequiredView(source, R.id.layout_move_on_mode, "method 'chooseMoveOnMode'");
    this.moveOnModeView = move_on_mode;
    move_on_mode.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseMoveOnMode();
      }
    });
    View hideKeyboard = Utils.findRequiredView(source, R.id.layout_content, "method 'hideKeyboard'");
    this.hideKeyboardView = hideKeyboard;
    hideKeyboard.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Whatever hideKeyboard returns becomes the touch result; true consumes the event on
        // layout_content.
        return target.hideKeyboard(v);
      }
    });
  }

  @Override
  public void unbind() {
    GuideMoveTodoActivity target = this.target;
    // Calling unbind again after target was cleared throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mLayoutMoveMode = null;
    target.mTvMoveOffMode = null;
    target.mTvMoveOnMode = null;
    target.mTvNum = null;
    target.mRvDetailList = null;
    target.mEtLocatorCode = null;

    // Clearing the listeners releases the anonymous classes that captured target, so the views no
    // longer keep the activity reachable.
    this.layoutLeftView.setOnClickListener(null);
    this.layoutLeftView = null;
    this.layoutRightView.setOnClickListener(null);
    this.layoutRightView = null;
    this.moveOffModeView.setOnClickListener(null);
    this.moveOffModeView = null;
    this.moveOnModeView.setOnClickListener(null);
    this.moveOnModeView = null;
    this.hideKeyboardView.setOnTouchListener(null);
    this.hideKeyboardView = null;
  }
}
