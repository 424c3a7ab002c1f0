/*
 * Connects CommonQueryByPageActivity's fields and handlers to views in a given view tree. The
 * constructor looks up each view by ID, stores it in the target's field, sends debounced clicks on
 * the left toolbar layout to back() and sends touches on the root view to hideKeyboard(). unbind
 * clears those fields and listeners and can run only once.
 */
package com.valrabex.wms.android.module.biz.common;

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

import com.valrabex.android.widget.refreshable.SwipeRefreshLayoutEx;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class CommonQueryByPageActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the binding as released.
   */
  private CommonQueryByPageActivity target;

  /**
   * Kept so that unbind can remove the click listener; the same view is also cast into
   * mLayoutLeft.
   */
  private View leftClickView;

  private View touchView;

  @SuppressLint("ClickableViewAccessibility")
  public CommonQueryByPageActivity_ViewBinding(CommonQueryByPageActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the ID is missing from source, and the description string
    // names the field in that error.
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.tool_bar_left_icon, "field 'mIvLeft'", ImageView.class);
    leftClickView = Utils.findRequiredView(source, R.id.tool_bar_left_layout, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = Utils.castView(leftClickView, R.id.tool_bar_left_layout, "field 'mLayoutLeft'", LinearLayout.class);
    // Clicks that arrive before the listener re-enables itself on the main thread are ignored, so
    // a quick double tap calls back() once.
    leftClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.back();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tool_bar_title, "field 'mTvTitle'", TextView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.tool_bar_right_icon, "field 'mIvRight'", ImageView.class);
    target.mLayoutRight = Utils.findRequiredViewAsType(source, R.id.tool_bar_right_layout, "field 'mLayoutRight'", LinearLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.empty_frame, "field 'mLayoutEmpty'", SwipeRefreshLayoutEx.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mLayoutList = Utils.findRequiredViewAsType(source, R.id.list_frame, "field 'mLayoutList'", SwipeRefreshLayoutEx.class);
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'mEtInput'", ExecutableEditText.class);
    target.mLayoutDynamic = Utils.findRequiredViewAsType(source, R.id.layout_dynamic, "field 'mLayoutDynamic'", LinearLayout.class);
    touchView = Utils.findRequiredView(source, R.id.rootView, "method 'hideKeyboard'");
    touchView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        return target.hideKeyboard(view);
      }
    });
  }

  @Override
  public void unbind() {
    CommonQueryByPageActivity target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLeft = null;
    target.mLayoutLeft = null;
    target.mTvTitle = null;
    target.mIvRight = null;
    target.mLayoutRight = null;
    target.mToolbar = null;
    target.mLayoutEmpty = null;
    target.mRvList = null;
    target.mLayoutList = null;
    target.mEtInput = null;
    target.mLayoutDynamic = null;

    // The listeners are removed so that these views no longer call into the activity.
    leftClickView.setOnClickListener(null);
    leftClickView = null;
    touchView.setOnTouchListener(null);
    touchView = null;
  }
}
