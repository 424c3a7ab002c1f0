/*
 * Connects the views of an InvTransferOffActivity to its fields and forwards user input to it. The
 * constructor looks up each required view in the source view and stores it on the target. It sends
 * clicks on the left bar layout to back(), clicks on the right bar layout to submit(), and touches
 * on the root layout to hideKeyboard(). unbind() reverses this once by clearing the view fields
 * and removing the listeners.
 */
package com.valrabex.wms.android.module.biz.job;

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

public class InvTransferOffActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind() sets it to null and uses that to detect a second call.
   */
  private InvTransferOffActivity target;

  /**
   * Together with viewTouchArea and viewLayoutRight, holds the views that got listeners so
   * unbind() can detach them after the target's fields are cleared.
   */
  private View viewLayoutLeft;

  private View viewTouchArea;

  private View viewLayoutRight;

  /**
   * Each findRequiredView or findRequiredViewAsType lookup throws if the id is absent or the view
   * has the wrong type, and the message names the field or method. So a layout missing any of
   * these ids fails here rather than later. The lint warning is suppressed because the touch
   * listener never calls performClick.
   */
  @SuppressLint("ClickableViewAccessibility")
  public InvTransferOffActivity_ViewBinding(final InvTransferOffActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The same view goes into the target field and into the binding's own field, because the
    // binding's copy is still needed after unbind() nulls the target's.
    view = Utils.findRequiredView(source, R.id.p_bar_layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    viewLayoutLeft = view;
    // ButterKnife's debouncing listener ignores a rapid repeat click, so a double tap does not
    // call back() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.p_bar_iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.p_bar_tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.p_bar_layout_right, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = view;
    viewLayoutRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.p_bar_tv_right, "field 'mTvRight'", TextView.class);
    target.mTvSn = Utils.findRequiredViewAsType(source, R.id.tv_job_sn, "field 'mTvSn'", TextView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_job_total_num, "field 'mTvTotalNum'", TextView.class);
    target.mIvLevel = Utils.findRequiredViewAsType(source, R.id.iv_job_level, "field 'mIvLevel'", ImageView.class);
    target.mTvNumSplit = Utils.findRequiredViewAsType(source, R.id.tv_job_num_split, "field 'mTvNumSplit'", TextView.class);
    target.mTvOffNum = Utils.findRequiredViewAsType(source, R.id.tv_job_off_num, "field 'mTvOffNum'", TextView.class);
    target.mTvLabelTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_label_total_num, "field 'mTvLabelTotalNum'", TextView.class);
    target.mTvLabelNumSplit = Utils.findRequiredViewAsType(source, R.id.tv_label_num_split, "field 'mTvLabelNumSplit'", TextView.class);
    target.mTvLabelOffNum = Utils.findRequiredViewAsType(source, R.id.tv_label_off_num, "field 'mTvLabelOffNum'", TextView.class);
    target.mTvSourceArea = Utils.findRequiredViewAsType(source, R.id.tv_source_area_code, "field 'mTvSourceArea'", TextView.class);
    target.mTvTargetArea = Utils.findRequiredViewAsType(source, R.id.tv_target_area_code, "field 'mTvTargetArea'", TextView.class);
    target.mLayoutTargetArea = Utils.findRequiredViewAsType(source, R.id.vg_target_area, "field 'mLayoutTargetArea'", LinearLayout.class);
    target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.rv_detail_list, "field 'mRvDetailList'", RecyclerView.class);
    target.mEtLocatorCode = Utils.findRequiredViewAsType(source, R.id.et_locator_code, "field 'mEtLocatorCode'", ExecutableEditText.class);
    target.mLayoutArea = Utils.findRequiredViewAsType(source, R.id.vg_area, "field 'mLayoutArea'", LinearLayout.class);
    // The root layout is bound only for its touch handler; no target field receives it.
    view = Utils.findRequiredView(source, R.id.layout, "method 'hideKeyboard'");
    viewTouchArea = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // Returns the activity's result, so the activity decides whether the touch is consumed.
        return target.hideKeyboard(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InvTransferOffActivity target = this.target;
    // A second unbind() call fails here instead of touching already-nulled state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mTvSn = null;
    target.mTvTotalNum = null;
    target.mIvLevel = null;
    target.mTvNumSplit = null;
    target.mTvOffNum = null;
    target.mTvLabelTotalNum = null;
    target.mTvLabelNumSplit = null;
    target.mTvLabelOffNum = null;
    target.mTvSourceArea = null;
    target.mTvTargetArea = null;
    target.mLayoutTargetArea = null;
    target.mRvDetailList = null;
    target.mEtLocatorCode = null;
    target.mLayoutArea = null;

    // The listeners are anonymous classes that capture the activity, so removing them drops the
    // views' references to it.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewLayoutRight.setOnClickListener(null);
    viewLayoutRight = null;
    viewTouchArea.setOnTouchListener(null);
    viewTouchArea = null;
  }
}
