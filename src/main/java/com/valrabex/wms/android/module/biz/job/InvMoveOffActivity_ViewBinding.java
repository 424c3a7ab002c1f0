/*
 * Connects InvMoveOffActivity's views to its fields and handlers, then undoes this in unbind. The
 * left and right header layouts call back() and submit() through DebouncingOnClickListener, which
 * drops rapid repeat clicks. Touches on the root layout go to hideKeyboard, and its return value
 * decides whether the touch is consumed. The three views with listeners are kept in fields so that
 * unbind can detach the listeners after clearing the target's fields; a second unbind throws
 * IllegalStateException.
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

public class InvMoveOffActivity_ViewBinding implements Unbinder {
  private InvMoveOffActivity target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View viewLayoutLeft;

  private View viewLayoutRight;

  private View viewLayoutRoot;

  /**
   * The touch listener below never calls performClick, which is why the lint check is suppressed.
   */
  @SuppressLint("ClickableViewAccessibility")
  public InvMoveOffActivity_ViewBinding(final InvMoveOffActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.module_biz_toolbar, "field 'mToolbar'", Toolbar.class);
    // Reused for each view that gets both a field and a listener.
    View view;
    target.mLayoutLeft = view = Utils.findRequiredView(source, R.id.module_biz_layout_left, "field 'mLayoutLeft' and method 'back'");
    viewLayoutLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.module_biz_btn_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.module_biz_tv_title, "field 'mTvTitle'", TextView.class);
    target.mLayoutRight = view = Utils.findRequiredView(source, R.id.module_biz_layout_right, "field 'mLayoutRight' and method 'submit'");
    viewLayoutRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.submit();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.module_biz_tv_right, "field 'mTvRight'", TextView.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.module_biz_tv_num, "field 'mTvNum'", TextView.class);
    target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.module_biz_rv_detail_list, "field 'mRvDetailList'", RecyclerView.class);
    target.mEtLocatorCode = Utils.findRequiredViewAsType(source, R.id.module_biz_et_code, "field 'mEtLocatorCode'", ExecutableEditText.class);
    // The root layout is not stored on the target; it is looked up only to attach the touch
    // handler.
    viewLayoutRoot = view = Utils.findRequiredView(source, R.id.module_biz_layout_root, "method 'hideKeyboard'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent arg1) {
        return target.hideKeyboard(view);
      }
    });
  }

  @Override
  public void unbind() {
    InvMoveOffActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mTvNum = null;
    target.mRvDetailList = null;
    target.mEtLocatorCode = null;

    // The anonymous listeners capture target, so removing them keeps these views from holding the
    // activity after unbind.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewLayoutRight.setOnClickListener(null);
    viewLayoutRight = null;
    viewLayoutRoot.setOnTouchListener(null);
    viewLayoutRoot = null;
  }
}
