/*
 * Connects the fast stock-in activity to its layout. The constructor looks up each required view
 * by id and stores it in the activity's fields. It routes clicks on the toolbar sides, the locator
 * and defective locator rows, receive time, remark, refund reason, original trade remark and
 * pictures to the matching activity methods. Touches on the content area go to hideKeyboard.
 * Construction throws at the first missing or wrongly typed view. unbind nulls the activity's
 * fields and detaches every listener, and may run only once.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class FastStockInActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the binding has already been
   * released.
   */
  private FastStockInActivity target;

  /**
   * This and the following view fields are kept only so unbind can remove the listener attached to
   * each view.
   */
  private View leftView;

  private View rightView;

  private View locatorView;

  private View defectiveLocatorView;

  private View receiveTimeView;

  private View remarkView;

  private View refundReasonView;

  private View originTradeRemarkView;

  private View picturesView;

  /**
   * Holds the content area, which gets a touch listener rather than a click listener.
   */
  private View hideKeyboardView;

  /**
   * Lint warns when a touch listener is set without performClick handling; the warning is silenced
   * for this constructor.
   */
  @SuppressLint("ClickableViewAccessibility")
  public FastStockInActivity_ViewBinding(FastStockInActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Reused for each view that needs both a field and a listener, so the listener goes on the
    // same object stored in the field.
    View view;
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    leftView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous debounced
    // click has been re-enabled on the main thread, so a fast double tap calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls through the captured constructor parameter, not this.target, so it does not depend
        // on that field; unbind ends this by removing the listener.
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = view;
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mTvExtApplyCode = Utils.findRequiredViewAsType(source, R.id.tv_ext_apply_code, "field 'mTvExtApplyCode'", TextView.class);
    target.mTvOwner = Utils.findRequiredViewAsType(source, R.id.tv_owner, "field 'mTvOwner'", TextView.class);
    target.mTvDelivery = Utils.findRequiredViewAsType(source, R.id.tv_delivery, "field 'mTvDelivery'", TextView.class);
    target.mTvExpressNo = Utils.findRequiredViewAsType(source, R.id.tv_express_no, "field 'mTvExpressNo'", TextView.class);
    target.mTvApplyStatus = Utils.findRequiredViewAsType(source, R.id.tv_apply_status, "field 'mTvApplyStatus'", TextView.class);
    // Bound as a plain View with no cast and no listener.
    target.mLayoutSingleLocator = Utils.findRequiredView(source, R.id.layout_single_locator, "field 'mLayoutSingleLocator'");
    view = Utils.findRequiredView(source, R.id.layout_locator, "field 'mLayoutLocator' and method 'chooseLocator'");
    target.mLayoutLocator = view;
    locatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseLocator();
      }
    });
    target.mTvLabelLocator = Utils.findRequiredViewAsType(source, R.id.tv_label_locator, "field 'mTvLabelLocator'", TextView.class);
    target.mTvLocator = Utils.findRequiredViewAsType(source, R.id.tv_locator, "field 'mTvLocator'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_defective_locator, "field 'mLayoutDefectiveLocator' and method 'chooseDefectiveLocator'");
    target.mLayoutDefectiveLocator = view;
    defectiveLocatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseDefectiveLocator();
      }
    });
    target.mTvLabelDefectiveLocator = Utils.findRequiredViewAsType(source, R.id.tv_label_defective_locator, "field 'mTvLabelDefectiveLocator'", TextView.class);
    target.mTvDefectiveLocator = Utils.findRequiredViewAsType(source, R.id.tv_defective_locator, "field 'mTvDefectiveLocator'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_receive_time, "field 'mLayoutReceiveTime' and method 'chooseReceiveTime'");
    target.mLayoutReceiveTime = view;
    receiveTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseReceiveTime();
      }
    });
    target.mTvReceiveTime = Utils.findRequiredViewAsType(source, R.id.tv_receive_time, "field 'mTvReceiveTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_remark, "field 'mIvRemark' and method 'editRemark'");
    // The untyped view is kept for the listener, while castView checks that the same view is an
    // ImageView before storing it.
    target.mIvRemark = Utils.castView(view, R.id.iv_remark, "field 'mIvRemark'", ImageView.class);
    remarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editRemark();
      }
    });
    // Only the field is bound here; no listener is attached to this edit text.
    target.mEtLocatorCode = Utils.findRequiredViewAsType(source, R.id.et_locator_code, "field 'mEtLocatorCode'", ExecutableEditText.class);
    view = Utils.findRequiredView(source, R.id.layout_refund_reason, "field 'mLayoutRefundReason' and method 'editReason'");
    // As with the remark icon, the view must be a RelativeLayout or construction throws.
    target.mLayoutRefundReason = Utils.castView(view, R.id.layout_refund_reason, "field 'mLayoutRefundReason'", RelativeLayout.class);
    refundReasonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editReason();
      }
    });
    target.mTvRefundReason = Utils.findRequiredViewAsType(source, R.id.tv_refund_reason, "field 'mTvRefundReason'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_origin_trade_remark, "field 'mLayoutOriginTradeRemark' and method 'viewOriginTradeRemark'");
    target.mLayoutOriginTradeRemark = Utils.castView(view, R.id.layout_origin_trade_remark, "field 'mLayoutOriginTradeRemark'", RelativeLayout.class);
    originTradeRemarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOriginTradeRemark();
      }
    });
    target.mTvOriginTradeRemark = Utils.findRequiredViewAsType(source, R.id.tv_origin_trade_remark, "field 'mTvOriginTradeRemark'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_pictures, "field 'mLayoutPictures' and method 'uploadPictures'");
    target.mLayoutPictures = Utils.castView(view, R.id.layout_pictures, "field 'mLayoutPictures'", RelativeLayout.class);
    picturesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadPictures();
      }
    });
    target.mTvPictures = Utils.findRequiredViewAsType(source, R.id.tv_pictures, "field 'mTvPictures'", TextView.class);
    target.mRvApplyDetailList = Utils.findRequiredViewAsType(source, R.id.rv_apply_detail_list, "field 'mRvApplyDetailList'", RecyclerView.class);
    // Bound only for its method, so no activity field refers to this view and unbind has no field
    // to clear for it.
    view = Utils.findRequiredView(source, R.id.ll_content, "method 'hideKeyboard'");
    hideKeyboardView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // Returns hideKeyboard's result. True consumes the touch, so the content view's own
        // onTouchEvent does not run; false lets normal handling continue.
        return target.hideKeyboard(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the field to a local and clears it first, so a repeated unbind hits the null check
    // and throws.
    FastStockInActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same 29 activity fields the constructor set, in the same order, so the activity
    // keeps no references to these views.
    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mTvExtApplyCode = null;
    target.mTvOwner = null;
    target.mTvDelivery = null;
    target.mTvExpressNo = null;
    target.mTvApplyStatus = null;
    target.mLayoutSingleLocator = null;
    target.mLayoutLocator = null;
    target.mTvLabelLocator = null;
    target.mTvLocator = null;
    target.mLayoutDefectiveLocator = null;
    target.mTvLabelDefectiveLocator = null;
    target.mTvDefectiveLocator = null;
    target.mLayoutReceiveTime = null;
    target.mTvReceiveTime = null;
    target.mIvRemark = null;
    target.mEtLocatorCode = null;
    target.mLayoutRefundReason = null;
    target.mTvRefundReason = null;
    target.mLayoutOriginTradeRemark = null;
    target.mTvOriginTradeRemark = null;
    target.mLayoutPictures = null;
    target.mTvPictures = null;
    target.mRvApplyDetailList = null;

    // Removes the nine click listeners and one touch listener set in the constructor, using the
    // binding's own view references because the activity's fields are already null.
    leftView.setOnClickListener(null);
    leftView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    locatorView.setOnClickListener(null);
    locatorView = null;
    defectiveLocatorView.setOnClickListener(null);
    defectiveLocatorView = null;
    receiveTimeView.setOnClickListener(null);
    receiveTimeView = null;
    remarkView.setOnClickListener(null);
    remarkView = null;
    refundReasonView.setOnClickListener(null);
    refundReasonView = null;
    originTradeRemarkView.setOnClickListener(null);
    originTradeRemarkView = null;
    picturesView.setOnClickListener(null);
    picturesView = null;
    // Cleared with setOnTouchListener because the content area got a touch listener, not a click
    // listener.
    hideKeyboardView.setOnTouchListener(null);
    hideKeyboardView = null;
  }
}
