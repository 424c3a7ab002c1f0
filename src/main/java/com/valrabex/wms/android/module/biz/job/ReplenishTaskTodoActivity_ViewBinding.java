/*
 * Copies views from an inflated layout into a ReplenishTaskTodoActivity and routes taps to its
 * handlers. Left layout → back(), right layout → chooseCondition(), target-locator layout →
 * chooseTargetLocator(), the two mode views → chooseReplenishOffMode() / chooseReplenishOnMode(),
 * and touches on one more view → hideKeyboard(v). Each listener's view is also held in a private
 * field so unbind() can detach it after the activity's fields are nulled. The constructor binds
 * everything, and unbind() may run only once.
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
import com.valrabex.wms.android.widget.ExecutableEditText;

public class ReplenishTaskTodoActivity_ViewBinding implements Unbinder {
  private ReplenishTaskTodoActivity target;

  /**
   * One private field per view that has a listener. Three of the six views (the two mode views and
   * the keyboard view) have no activity field at all, so these fields are the only handles
   * unbind() has on them.
   */
  private View viewLayoutLeft;

  private View viewLayoutRight;

  private View viewLayoutTargetLocator;

  private View viewReplenishOffMode;

  private View viewReplenishOnMode;

  private View viewHideKeyboard;

  /**
   * Every lookup throws when the id is absent or the view has the wrong class, so the layout must
   * contain all of these views. Each click handler below is debounced, so rapid repeat taps call
   * the handler only once.
   */
  @SuppressLint("ClickableViewAccessibility")
  public ReplenishTaskTodoActivity_ViewBinding(final ReplenishTaskTodoActivity target,
      View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, 2131297257, "field 'mToolbar'",
        Toolbar.class);
    view = Utils.findRequiredView(source, 2131296744, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    viewLayoutLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, 2131296548, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, 2131297879, "field 'mTvTitle'", TextView.class);
    // The same view becomes both target.mLayoutRight and viewLayoutRight: the activity uses the
    // field, and unbind() uses the private copy.
    view = Utils.findRequiredView(source, 2131296861, "field 'mLayoutRight' and method 'chooseCondition'");
    target.mLayoutRight = view;
    viewLayoutRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseCondition();
      }
    });
    target.mIvRight = Utils.findRequiredViewAsType(source, 2131296576, "field 'mIvRight'", ImageView.class);
    target.mTvReplenishOffMode = Utils.findRequiredViewAsType(source, 2131297787, "field 'mTvReplenishOffMode'", TextView.class);
    target.mTvReplenishOnMode = Utils.findRequiredViewAsType(source, 2131297788, "field 'mTvReplenishOnMode'", TextView.class);
    view = Utils.findRequiredView(source, 2131296943, "field 'mLayoutTargetLocator' and method 'chooseTargetLocator'");
    target.mLayoutTargetLocator = view;
    viewLayoutTargetLocator = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseTargetLocator();
      }
    });
    target.mTvTargetLocator = Utils.findRequiredViewAsType(source, 2131297867, "field 'mTvTargetLocator'", TextView.class);
    // These layouts are bound as plain View with no class check, so any view type in the layout is
    // accepted.
    target.mLayoutCondition = Utils.findRequiredView(source, 2131296656, "field 'mLayoutCondition'");
    target.mLayoutArea = Utils.findRequiredView(source, 2131296617, "field 'mLayoutArea'");
    target.mTvArea = Utils.findRequiredViewAsType(source, 2131297282, "field 'mTvArea'", TextView.class);
    target.mLayoutLocatorTag = Utils.findRequiredView(source, 2131296753, "field 'mLayoutLocatorTag'");
    target.mTvLocatorTag = Utils.findRequiredViewAsType(source, 2131297665, "field 'mTvLocatorTag'", TextView.class);
    // Both the empty-state layout and the list wrapper must be SwipeRefreshLayoutEx instances, or
    // the cast check here throws.
    target.mLayoutEmpty = Utils.findRequiredViewAsType(source, 2131296688, "field 'mLayoutEmpty'", SwipeRefreshLayoutEx.class);
    target.mLayoutReplenishTodoList = Utils.findRequiredViewAsType(source, 2131296850, "field 'mLayoutReplenishTodoList'", SwipeRefreshLayoutEx.class);
    target.mRvReplenishTodoList = Utils.findRequiredViewAsType(source, 2131297133, "field 'mRvReplenishTodoList'", RecyclerView.class);
    target.mEtJobNo = Utils.findRequiredViewAsType(source, 2131296397, "field 'mEtJobNo'", ExecutableEditText.class);

    // These two views are bound only for their clicks. The text views mTvReplenishOffMode and
    // mTvReplenishOnMode are separate views looked up earlier.
    view = Utils.findRequiredView(source, 2131296848, "method 'chooseReplenishOffMode'");
    viewReplenishOffMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseReplenishOffMode();
      }
    });

    view = Utils.findRequiredView(source, 2131296849, "method 'chooseReplenishOnMode'");
    viewReplenishOnMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseReplenishOnMode();
      }
    });

    view = Utils.findRequiredView(source, 2131296959, "method 'hideKeyboard'");
    viewHideKeyboard = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // The value returned by hideKeyboard is passed on as whether the touch is consumed.
        return target.hideKeyboard(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is nulled before anything is released, so a
    // repeated unbind() throws instead of running twice.
    ReplenishTaskTodoActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mIvRight = null;
    target.mTvReplenishOffMode = null;
    target.mTvReplenishOnMode = null;
    target.mLayoutTargetLocator = null;
    target.mTvTargetLocator = null;
    target.mLayoutCondition = null;
    target.mLayoutArea = null;
    target.mTvArea = null;
    target.mLayoutLocatorTag = null;
    target.mTvLocatorTag = null;
    target.mLayoutEmpty = null;
    target.mLayoutReplenishTodoList = null;
    target.mRvReplenishTodoList = null;
    target.mEtJobNo = null;

    // The listeners are detached in the same order they were attached. Each private view reference
    // is cleared right after its listener is removed.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewLayoutRight.setOnClickListener(null);
    viewLayoutRight = null;
    viewLayoutTargetLocator.setOnClickListener(null);
    viewLayoutTargetLocator = null;
    viewReplenishOffMode.setOnClickListener(null);
    viewReplenishOffMode = null;
    viewReplenishOnMode.setOnClickListener(null);
    viewReplenishOnMode = null;
    viewHideKeyboard.setOnTouchListener(null);
    viewHideKeyboard = null;
  }
}
