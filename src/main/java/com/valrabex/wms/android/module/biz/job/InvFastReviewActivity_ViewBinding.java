/*
 * Connects InvFastReviewActivity to its inflated layout. The constructor finds each view by id,
 * assigns it to the activity's fields, and wires taps to the activity's handlers for back, submit,
 * query mode, review property, remark, SKU choice, review type, review mode, locator, extra config
 * and batch SKU adding. The remind-diff switch reports its checked state through toggleRemindDiff,
 * and touches on the main layout go to hideKeyboard. Every view that gets a listener is also kept
 * in a private field, so unbind can remove exactly those listeners. unbind may run once; it nulls
 * the activity's view fields and then detaches the listeners.
 */
package com.valrabex.wms.android.module.biz.job;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.android.widget.button.SwitchButton;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class InvFastReviewActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the bindings as already released.
   */
  private InvFastReviewActivity target;

  /**
   * These private fields cover every view given a listener, including tv_add_batch_sku and
   * layout_main, which have no activity field.
   */
  private View viewLayoutLeft;

  private View viewLayoutRight;

  private View viewTvMode;

  private View viewTvInvProp;

  private View viewIvRemark;

  private View viewIvChooseSku;

  private View viewLayoutReviewType;

  private View viewLayoutReviewMode;

  private View viewLayoutLocator;

  private View viewSwitchEnableRemindDiff;

  private View viewLayoutExpand;

  private View viewTvAddBatchSku;

  private View viewLayoutMain;

  /**
   * Suppresses lint's warning about the touch listener set on layout_main without performClick.
   */
  @SuppressLint("ClickableViewAccessibility")
  public InvFastReviewActivity_ViewBinding(final InvFastReviewActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup is required. A missing id or a view of the wrong type stops construction with a
    // ButterKnife error whose text names the field or method in the description string.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    viewLayoutLeft = view;
    // The debouncing listener drops a click that arrives before the main thread has handled the
    // previous debounced click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = view;
    viewLayoutRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    // These three TextViews get no listener; clicks for review type, review mode and locator are
    // wired to layout_review_type, layout_review_mode and layout_locator below.
    target.mTvReviewType = Utils.findRequiredViewAsType(source, R.id.tv_review_type, "field 'mTvReviewType'", TextView.class);
    target.mTvReviewMode = Utils.findRequiredViewAsType(source, R.id.tv_review_mode, "field 'mTvReviewMode'", TextView.class);
    target.mTvLocator = Utils.findRequiredViewAsType(source, R.id.tv_locator, "field 'mTvLocator'", TextView.class);
    target.mRvSkuList = Utils.findRequiredViewAsType(source, R.id.rv_sku_list, "field 'mRvSkuList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_mode, "field 'mTvMode' and method 'changeQueryMode'");
    // When a view is both a field and a click target, the raw view goes to the private field for
    // unbinding, while castView checks its type for the activity's field.
    target.mTvMode = Utils.castView(view, R.id.tv_mode, "field 'mTvMode'", TextView.class);
    viewTvMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeQueryMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_inv_prop, "field 'mTvInvProp' and method 'changeReviewProp'");
    target.mTvInvProp = Utils.castView(view, R.id.tv_inv_prop, "field 'mTvInvProp'", TextView.class);
    viewTvInvProp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeReviewProp();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_remark, "field 'mIvRemark' and method 'editRemark'");
    target.mIvRemark = Utils.castView(view, R.id.iv_remark, "field 'mIvRemark'", ImageView.class);
    viewIvRemark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editRemark();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_choose_sku, "field 'mIvChooseSku' and method 'chooseSku'");
    target.mIvChooseSku = Utils.castView(view, R.id.iv_choose_sku, "field 'mIvChooseSku'", ImageView.class);
    viewIvChooseSku = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseSku();
      }
    });
    target.mEtKeywords = Utils.findRequiredViewAsType(source, R.id.et_keywords, "field 'mEtKeywords'", ExecutableEditText.class);
    view = Utils.findRequiredView(source, R.id.layout_review_type, "field 'mLayoutReviewType' and method 'chooseReviewType'");
    target.mLayoutReviewType = Utils.castView(view, R.id.layout_review_type, "field 'mLayoutReviewType'", LinearLayout.class);
    viewLayoutReviewType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseReviewType();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_review_mode, "field 'mLayoutReviewMode' and method 'chooseReviewMode'");
    target.mLayoutReviewMode = Utils.castView(view, R.id.layout_review_mode, "field 'mLayoutReviewMode'", LinearLayout.class);
    viewLayoutReviewMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseReviewMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_locator, "field 'mLayoutLocator' and method 'chooseLocator'");
    target.mLayoutLocator = Utils.castView(view, R.id.layout_locator, "field 'mLayoutLocator'", LinearLayout.class);
    viewLayoutLocator = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseLocator();
      }
    });
    // These two LinearLayouts are only looked up, so unbind nulls their fields but has no listener
    // to detach.
    target.mLayoutAddSameBatchSkuInv = Utils.findRequiredViewAsType(source, R.id.layout_add_same_batch_sku_inv, "field 'mLayoutAddSameBatchSkuInv'", LinearLayout.class);
    target.mLayoutEnableRemindDiff = Utils.findRequiredViewAsType(source, R.id.layout_enable_remind_diff, "field 'mLayoutEnableRemindDiff'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.switch_enable_remind_diff, "field 'mSwitchEnableRemindDiff' and method 'toggleRemindDiff'");
    // The switch is cast to SwitchButton for the field and to CompoundButton for the listener, so
    // a view that is not a CompoundButton would throw ClassCastException on the next line.
    target.mSwitchEnableRemindDiff = Utils.castView(view, R.id.switch_enable_remind_diff, "field 'mSwitchEnableRemindDiff'", SwitchButton.class);
    viewSwitchEnableRemindDiff = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      // This listener is not debounced; it runs on each checked change the switch reports and
      // passes the new state to toggleRemindDiff.
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.toggleRemindDiff(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_expand, "field 'mLayoutExpand' and method 'expandExtraConfig'");
    target.mLayoutExpand = Utils.castView(view, R.id.layout_expand, "field 'mLayoutExpand'", LinearLayout.class);
    viewLayoutExpand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.expandExtraConfig();
      }
    });
    // mIvExpand and mLayoutExtra have no listener; only taps on layout_expand call
    // expandExtraConfig.
    target.mIvExpand = Utils.findRequiredViewAsType(source, R.id.iv_expand, "field 'mIvExpand'", ImageView.class);
    target.mLayoutExtra = Utils.findRequiredViewAsType(source, R.id.layout_extra, "field 'mLayoutExtra'", LinearLayout.class);
    // tv_add_batch_sku has no activity field; the view is kept here only so its click listener can
    // be removed.
    view = Utils.findRequiredView(source, R.id.tv_add_batch_sku, "method 'addBatchSku'");
    viewTvAddBatchSku = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addBatchSku();
      }
    });
    // layout_main also has no field. Its touch result is hideKeyboard's return value, so true
    // consumes the touch before layout_main's own handling.
    view = Utils.findRequiredView(source, R.id.layout_main, "method 'hideKeyboard'");
    viewLayoutMain = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.hideKeyboard(v);
      }
    });
  }

  @Override
  public void unbind() {
    InvFastReviewActivity target = this.target;
    // A second unbind throws here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on only the local target is used, because this.target is already null.
    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mTvReviewType = null;
    target.mTvReviewMode = null;
    target.mTvLocator = null;
    target.mRvSkuList = null;
    target.mTvMode = null;
    target.mTvInvProp = null;
    target.mIvRemark = null;
    target.mIvChooseSku = null;
    target.mEtKeywords = null;
    target.mLayoutReviewType = null;
    target.mLayoutReviewMode = null;
    target.mLayoutLocator = null;
    target.mLayoutAddSameBatchSkuInv = null;
    target.mLayoutEnableRemindDiff = null;
    target.mSwitchEnableRemindDiff = null;
    target.mLayoutExpand = null;
    target.mIvExpand = null;
    target.mLayoutExtra = null;

    // Each listener captured target, so detaching them stops the views from keeping the activity
    // reachable; the switch's checked-change listener is cleared through the same CompoundButton
    // cast used to set it.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewLayoutRight.setOnClickListener(null);
    viewLayoutRight = null;
    viewTvMode.setOnClickListener(null);
    viewTvMode = null;
    viewTvInvProp.setOnClickListener(null);
    viewTvInvProp = null;
    viewIvRemark.setOnClickListener(null);
    viewIvRemark = null;
    viewIvChooseSku.setOnClickListener(null);
    viewIvChooseSku = null;
    viewLayoutReviewType.setOnClickListener(null);
    viewLayoutReviewType = null;
    viewLayoutReviewMode.setOnClickListener(null);
    viewLayoutReviewMode = null;
    viewLayoutLocator.setOnClickListener(null);
    viewLayoutLocator = null;
    ((CompoundButton) viewSwitchEnableRemindDiff).setOnCheckedChangeListener(null);
    viewSwitchEnableRemindDiff = null;
    viewLayoutExpand.setOnClickListener(null);
    viewLayoutExpand = null;
    viewTvAddBatchSku.setOnClickListener(null);
    viewTvAddBatchSku = null;
    viewLayoutMain.setOnTouchListener(null);
    viewLayoutMain = null;
  }
}
