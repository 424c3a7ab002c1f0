/*
 * Binds PrePackageTaskActivity to its layout. The constructor looks up each required view by id
 * inside the source view and stores it in the matching activity field. It also attaches listeners
 * that call back, submit, autoLock, chooseTargetLocator and hideKeyboard on the activity. unbind
 * later clears every one of those fields and detaches every listener, and it may run only once per
 * binding. The constructor must have run first, because unbind relies on the view references it
 * keeps.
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

public class PrePackageTaskActivity_ViewBinding implements Unbinder {
  private PrePackageTaskActivity target;

  /**
   * Views that carry a listener are kept here as well as on the activity, so that unbind can
   * detach their listeners; two of them have no activity field at all.
   */
  private View viewLayoutLeft;

  private View viewLayoutRight;

  private View viewIvLock;

  private View viewLayoutTargetLocator;

  private View viewLayoutAll;

  @SuppressLint("ClickableViewAccessibility")
  public PrePackageTaskActivity_ViewBinding(final PrePackageTaskActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the source view or the view has
    // another type; the quoted text names the field in that error message.
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = Utils.castView(view, R.id.layout_left, "field 'mLayoutLeft'", LinearLayout.class);
    viewLayoutLeft = view;
    // DebouncingOnClickListener ignores clicks on any debounced view until the main thread has run
    // a posted re-enable step, so a quick double tap calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = Utils.castView(view, R.id.layout_right, "field 'mLayoutRight'", LinearLayout.class);
    viewLayoutRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvJobNo = Utils.findRequiredViewAsType(source, R.id.tv_job_no, "field 'mTvJobNo'", TextView.class);
    target.mTvPlanNum = Utils.findRequiredViewAsType(source, R.id.tv_plan_num, "field 'mTvPlanNum'", TextView.class);
    target.mTvCompleteNum = Utils.findRequiredViewAsType(source, R.id.tv_complete_num, "field 'mTvCompleteNum'", TextView.class);
    target.mTvPrePolicy = Utils.findRequiredViewAsType(source, R.id.tv_pre_policy, "field 'mTvPrePolicy'", TextView.class);
    target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.rv_detail_list, "field 'mRvDetailList'", RecyclerView.class);
    target.mEtLocatorCode = Utils.findRequiredViewAsType(source, R.id.et_locator_code, "field 'mEtLocatorCode'", ExecutableEditText.class);
    target.mTvTargetLocator = Utils.findRequiredViewAsType(source, R.id.tv_target_locator, "field 'mTvTargetLocator'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_lock, "field 'mIvLock' and method 'autoLock'");
    target.mIvLock = Utils.castView(view, R.id.iv_lock, "field 'mIvLock'", ImageView.class);
    viewIvLock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.autoLock();
      }
    });
    // Only a method is bound here, so the view is kept solely in viewLayoutTargetLocator for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.layout_target_locator, "method 'chooseTargetLocator'");
    viewLayoutTargetLocator = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseTargetLocator();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_all, "method 'hideKeyboard'");
    viewLayoutAll = view;
    // This is a touch listener rather than a click listener. The value from hideKeyboard is
    // returned as is, and under Android's onTouch contract true consumes the event so it goes no
    // further.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.hideKeyboard(v);
      }
    });
  }

  @Override
  public void unbind() {
    PrePackageTaskActivity target = this.target;
    // A second unbind throws, since the target has already been set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLeft = null;
    target.mLayoutLeft = null;
    target.mTvTitle = null;
    target.mTvRight = null;
    target.mLayoutRight = null;
    target.mToolbar = null;
    target.mTvJobNo = null;
    target.mTvPlanNum = null;
    target.mTvCompleteNum = null;
    target.mTvPrePolicy = null;
    target.mRvDetailList = null;
    target.mEtLocatorCode = null;
    target.mTvTargetLocator = null;
    target.mIvLock = null;

    // Detaching the listeners drops the anonymous classes that hold the activity, so these views
    // no longer keep it reachable.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewLayoutRight.setOnClickListener(null);
    viewLayoutRight = null;
    viewIvLock.setOnClickListener(null);
    viewIvLock = null;
    viewLayoutTargetLocator.setOnClickListener(null);
    viewLayoutTargetLocator = null;
    viewLayoutAll.setOnTouchListener(null);
    viewLayoutAll = null;
  }
}
