/*
 * Connects the views of a MatchTradeBySkuActivity layout to the activity's fields and routes taps
 * and touches to its handlers, using ButterKnife's Unbinder contract. The constructor looks up
 * each view under the given source view and casts it to the field's type. Five layouts get
 * debounced click listeners that call back into the activity, and the trade detail layout gets a
 * touch listener that forwards to hideInput. Every view that carries a listener is kept in a field
 * so unbind can detach it. unbind may run only once after construction: it nulls the activity's
 * fields, clears those listeners and throws on a repeat call.
 */
package com.valrabex.wms.android.module.biz.trade;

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

public class MatchTradeBySkuActivity_ViewBinding implements Unbinder {
  /**
   * Held from construction until the first unbind, and its null state is what makes a second
   * unbind throw.
   */
  private MatchTradeBySkuActivity target;

  /**
   * This field and the View fields below it each keep a view that received a listener, only so
   * unbind can remove that listener later.
   */
  private View layoutLeftView;

  private View layoutRightView;

  private View layoutLocatorView;

  private View layoutPrintSwitchView;

  private View layoutManualPrintView;

  /**
   * The activity has no field for this view; it is kept here only because it carries the hideInput
   * touch listener.
   */
  private View hideInputTouchView;

  /**
   * Every lookup goes through ButterKnife's Utils, which throws IllegalStateException naming the
   * quoted field or method when an id is missing from source or its view is not of the requested
   * class. A layout that lacks one of these ids therefore fails here, not later with a null field.
   * The lint suppression covers the touch listener at the end, which never calls performClick.
   */
  @SuppressLint("ClickableViewAccessibility")
  public MatchTradeBySkuActivity_ViewBinding(final MatchTradeBySkuActivity target, View source) {
    this.target = target;

    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    View view;
    // A view that has both a field and a handler is found once as a plain View and then cast
    // separately, so the field, the listener and the unbind reference all share one instance.
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = Utils.castView(view, R.id.layout_left, "field 'mLayoutLeft'", LinearLayout.class);
    layoutLeftView = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has re-enabled
    // clicks after the previous one, so a fast double tap on this layout runs back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.back();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = Utils.castView(view, R.id.layout_right, "field 'mLayoutRight'", LinearLayout.class);
    layoutRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.submit();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvLocator = Utils.findRequiredViewAsType(source, R.id.tv_locator, "field 'mTvLocator'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_locator, "field 'mLayoutLocator' and method 'changeLocator'");
    target.mLayoutLocator = Utils.castView(view, R.id.layout_locator, "field 'mLayoutLocator'", LinearLayout.class);
    layoutLocatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.changeLocator();
      }
    });
    target.mTvTradeNo = Utils.findRequiredViewAsType(source, R.id.tv_trade_no, "field 'mTvTradeNo'", TextView.class);
    target.mTvDeliveryNo = Utils.findRequiredViewAsType(source, R.id.tv_delivery_no, "field 'mTvDeliveryNo'", TextView.class);
    target.mTvDelivery = Utils.findRequiredViewAsType(source, R.id.tv_delivery, "field 'mTvDelivery'", TextView.class);
    target.mTvBuyerPhone = Utils.findRequiredViewAsType(source, R.id.tv_buyer_phone, "field 'mTvBuyerPhone'", TextView.class);
    target.mTvBuyerName = Utils.findRequiredViewAsType(source, R.id.tv_buyer_name, "field 'mTvBuyerName'", TextView.class);
    target.mTvBuyerMsg = Utils.findRequiredViewAsType(source, R.id.tv_buyer_msg, "field 'mTvBuyerMsg'", TextView.class);
    target.mTvOwner = Utils.findRequiredViewAsType(source, R.id.tv_owner, "field 'mTvOwner'", TextView.class);
    target.mLayoutOwner = Utils.findRequiredViewAsType(source, R.id.layout_owner, "field 'mLayoutOwner'", LinearLayout.class);
    target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.rv_detail_lst, "field 'mRvDetailList'", RecyclerView.class);
    target.mLayoutTrade = Utils.findRequiredViewAsType(source, R.id.layout_trade, "field 'mLayoutTrade'", LinearLayout.class);
    target.mLayoutInfo = Utils.findRequiredViewAsType(source, R.id.layout_info, "field 'mLayoutInfo'", LinearLayout.class);
    target.mIvPrintSwitch = Utils.findRequiredViewAsType(source, R.id.iv_print_switch, "field 'mIvPrintSwitch'", ImageView.class);
    target.mTvWorkbenchCode = Utils.findRequiredViewAsType(source, R.id.tv_workbench_code, "field 'mTvWorkbenchCode'", TextView.class);
    // The cast to LinearLayout means a layout_print_switch of another class fails binding here,
    // even though only the click handler uses it as a View.
    view = Utils.findRequiredView(source, R.id.layout_print_switch, "field 'mLayoutPrintSwitch' and method 'configPrint'");
    target.mLayoutPrintSwitch = Utils.castView(view, R.id.layout_print_switch, "field 'mLayoutPrintSwitch'", LinearLayout.class);
    layoutPrintSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.configPrint();
      }
    });
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'mEtInput'", ExecutableEditText.class);
    target.mLayoutScan = Utils.findRequiredViewAsType(source, R.id.layout_scan, "field 'mLayoutScan'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_manual_print, "field 'mLayoutManualPrint' and method 'manualPrint'");
    target.mLayoutManualPrint = Utils.castView(view, R.id.layout_manual_print, "field 'mLayoutManualPrint'", LinearLayout.class);
    layoutManualPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.manualPrint();
      }
    });
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    // Only a method is bound to layout_trade_detail, so the activity gets no field for it; the
    // touch listener is its only link to the activity.
    view = Utils.findRequiredView(source, R.id.layout_trade_detail, "method 'hideInput'");
    hideInputTouchView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        // The framework receives hideInput's boolean directly: true consumes the touch so the
        // layout's own touch handling does not see it, and false lets the touch continue.
        return target.hideInput();
      }
    });
  }

  @Override
  public void unbind() {
    MatchTradeBySkuActivity target = this.target;
    // Clearing target before the rest of the work means a second unbind finds null and throws
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the layout, so any activity code
    // that reads them after unbind gets a NullPointerException.
    target.mIvLeft = null;
    target.mLayoutLeft = null;
    target.mTvTitle = null;
    target.mIvRight = null;
    target.mTvRight = null;
    target.mLayoutRight = null;
    target.mToolbar = null;
    target.mTvLocator = null;
    target.mLayoutLocator = null;
    target.mTvTradeNo = null;
    target.mTvDeliveryNo = null;
    target.mTvDelivery = null;
    target.mTvBuyerPhone = null;
    target.mTvBuyerName = null;
    target.mTvBuyerMsg = null;
    target.mTvOwner = null;
    target.mLayoutOwner = null;
    target.mRvDetailList = null;
    target.mLayoutTrade = null;
    target.mLayoutInfo = null;
    target.mIvPrintSwitch = null;
    target.mTvWorkbenchCode = null;
    target.mLayoutPrintSwitch = null;
    target.mEtInput = null;
    target.mLayoutScan = null;
    target.mLayoutManualPrint = null;
    target.mTvEmpty = null;

    // Removing the listeners releases the anonymous listeners, each of which captured target. None
    // of these stored views can be null here, because the constructor either set all of them or
    // threw.
    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
    layoutRightView.setOnClickListener(null);
    layoutRightView = null;
    layoutLocatorView.setOnClickListener(null);
    layoutLocatorView = null;
    layoutPrintSwitchView.setOnClickListener(null);
    layoutPrintSwitchView = null;
    layoutManualPrintView.setOnClickListener(null);
    layoutManualPrintView = null;
    hideInputTouchView.setOnTouchListener(null);
    hideInputTouchView = null;
  }
}
