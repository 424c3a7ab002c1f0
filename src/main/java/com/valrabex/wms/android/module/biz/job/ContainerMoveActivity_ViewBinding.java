/*
 * Puts the views of a ContainerMoveActivity into its fields and routes input to its methods.
 * Clicks on the left, right, move-mode and move-off-mode layouts go to back, next, chooseMoveMode
 * and chooseMoveOffMode, and touches on the touch layout go to hideInput. The constructor does
 * every lookup at once from the source view, and ButterKnife's Utils throws if a required view is
 * absent or has the wrong type. The views that carry listeners are also held in this object's own
 * fields, so unbind can detach the listeners after it has nulled the activity's fields. Each
 * instance is built once and can be unbound only once.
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

public class ContainerMoveActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. A null value marks the binding as already cleared.
   */
  private ContainerMoveActivity target;

  /**
   * Kept so unbind can remove the click listener. By then the activity's mLayoutLeft has already
   * been set to null and can't be used for that.
   */
  private View leftView;

  private View rightView;

  private View moveModeView;

  private View moveOffModeView;

  private View touchView;

  /**
   * The suppression covers the OnTouchListener on mLayoutTouch, whose handler never calls
   * performClick.
   */
  @SuppressLint("ClickableViewAccessibility")
  public ContainerMoveActivity_ViewBinding(final ContainerMoveActivity target, View source) {
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, 2131297257, "field 'mToolBar'", Toolbar.class);
    // The description string appears only in the exception raised when the view is absent. The
    // found view is stored both on the activity and in leftView.
    View view = Utils.findRequiredView(source, 2131296744, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    this.leftView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous one has
    // been handled, so rapid taps call back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, 2131296548, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, 2131297879, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, 2131296861, "field 'mLayoutRight' and method 'next'");
    target.mLayoutRight = view;
    this.rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, 2131297797, "field 'mTvRight'", TextView.class);
    view = Utils.findRequiredView(source, 2131296766, "field 'mLayoutMoveMode' and method 'chooseMoveMode'");
    target.mLayoutMoveMode = view;
    this.moveModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseMoveMode();
      }
    });
    target.mTvMoveMode = Utils.findRequiredViewAsType(source, 2131297683, "field 'mTvMoveMode'", TextView.class);
    view = Utils.findRequiredView(source, 2131296767, "field 'mLayoutMoveOffMode' and method 'chooseMoveOffMode'");
    target.mLayoutMoveOffMode = view;
    this.moveOffModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseMoveOffMode();
      }
    });
    target.mTvMoveOffMode = Utils.findRequiredViewAsType(source, 2131297685, "field 'mTvMoveOffMode'", TextView.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, 2131297698, "field 'mTvNum'", TextView.class);
    target.mRvMoveDetailList = Utils.findRequiredViewAsType(source, 2131297113, "field 'mRvMoveDetailList'", RecyclerView.class);
    view = Utils.findRequiredView(source, 2131296959, "field 'mLayoutTouch' and method 'hideInput'");
    target.mLayoutTouch = view;
    this.touchView = view;
    // A plain listener with no debouncing: every touch event reaches hideInput, and its boolean
    // result decides whether the event is consumed here.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.hideInput();
      }
    });
    target.mEtCode = Utils.findRequiredViewAsType(source, 2131296389, "field 'mEtCode'", ExecutableEditText.class);
  }

  @Override
  public void unbind() {
    // Copied to a local first so the rest of the method still reaches the activity after the field
    // is cleared.
    ContainerMoveActivity target = this.target;
    // A second unbind fails loudly instead of doing nothing.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared."); 
    this.target = null;
    target.mToolBar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mLayoutMoveMode = null;
    target.mTvMoveMode = null;
    target.mLayoutMoveOffMode = null;
    target.mTvMoveOffMode = null;
    target.mTvNum = null;
    target.mRvMoveDetailList = null;
    target.mLayoutTouch = null;
    target.mEtCode = null;
    // Listeners are removed through the held views because the activity's fields above are already
    // null. Detaching them also drops the anonymous listeners' references to the activity.
    this.leftView.setOnClickListener(null);
    this.leftView = null;
    this.rightView.setOnClickListener(null);
    this.rightView = null;
    this.moveModeView.setOnClickListener(null);
    this.moveModeView = null;
    this.moveOffModeView.setOnClickListener(null);
    this.moveOffModeView = null;
    this.touchView.setOnTouchListener(null);
    this.touchView = null;
  }
}
