/*
 * Connects a PackActivity's layout to its fields and dispatches clicks and touches to its
 * handlers, through ButterKnife's Unbinder contract. The constructor looks up each view under
 * source and casts it only where the field needs a specific class. Eight views get debounced click
 * listeners and one layout gets a touch listener. Three of those click listeners share changeTab,
 * which receives the tapped view so the activity can tell them apart. Every view with a listener
 * is remembered so unbind can remove the listener; unbind works once per binding, nulls the
 * activity's fields, and throws on a repeat call.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class PackActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until the first unbind, and it doubles as the flag that makes a repeat unbind throw.
   */
  private PackActivity target;

  /**
   * This field and the View fields below it keep each view that received a listener, solely so
   * unbind can detach that listener.
   */
  private View layoutLeftView;

  private View layoutRightView;

  private View layoutActualView;

  private View layoutPrintSwitchView;

  private View tvManualPrintView;

  private View tvModeView;

  private View layoutTradeView;

  /**
   * Holds iv_change, which has no activity field and is bound only so that tapping it calls
   * changeTab.
   */
  private View changeTabView;

  /**
   * Holds the trade detail layout, which is bound only for its touch listener.
   */
  private View hideKeyboardView;

  /**
   * Each Utils lookup throws IllegalStateException naming the quoted field or method when its id
   * is absent from source or has the wrong class, so an incomplete layout fails here. The lint
   * suppression is for the touch listener at the end, which does not call performClick.
   */
  @SuppressLint("ClickableViewAccessibility")
  public PackActivity_ViewBinding(final PackActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    // There is no castView call here, so the field takes a plain View and any view class under
    // layout_left satisfies it.
    target.mLayoutLeft = view;
    layoutLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = view;
    layoutRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.submit();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mTvTradeCount = Utils.findRequiredViewAsType(source, R.id.tv_trade_count, "field 'mTvTradeCount'", TextView.class);
    // This lookup has no type argument, so no class check applies to layout_locator; tv_locator on
    // the next line must be a TextView.
    target.mLayoutLocator = Utils.findRequiredView(source, R.id.layout_locator, "field 'mLayoutLocator'");
    target.mTvLocator = Utils.findRequiredViewAsType(source, R.id.tv_locator, "field 'mTvLocator'", TextView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mLayoutTradeList = Utils.findRequiredView(source, R.id.layout_trade_list, "field 'mLayoutTradeList'");
    target.mRvTradeList = Utils.findRequiredViewAsType(source, R.id.rv_trade_list, "field 'mRvTradeList'", RecyclerView.class);
    target.mLayoutDetail = Utils.findRequiredView(source, R.id.layout_detail, "field 'mLayoutDetail'");
    target.mLayoutConsumable = Utils.findRequiredView(source, R.id.layout_consumable, "field 'mLayoutConsumable'");
    target.mLayoutConsumableTab = Utils.findRequiredView(source, R.id.layout_consumable_tab, "field 'mLayoutConsumableTab'");
    target.mViewHighlightRecommend = Utils.findRequiredView(source, R.id.view_highlight_recommend, "field 'mViewHighlightRecommend'");
    target.mTvRecommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'mTvRecommend'", TextView.class);
    target.mViewHighlightActual = Utils.findRequiredView(source, R.id.view_highlight_actual, "field 'mViewHighlightActual'");
    // layout_actual, layout_trade and iv_change all call changeTab with the clicked view, so the
    // activity chooses the tab from the view it is passed, not from a separate method for each
    // tab.
    view = Utils.findRequiredView(source, R.id.layout_actual, "field 'mLayoutActual' and method 'changeTab'");
    target.mLayoutActual = view;
    layoutActualView = view;
    // ButterKnife shares its debounce state across all DebouncingOnClickListener instances, so a
    // tap on any of these views is dropped if it lands before the main thread re-enables clicks
    // after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.changeTab(view);
      }
    });
    target.mTvActual = Utils.findRequiredViewAsType(source, R.id.tv_actual, "field 'mTvActual'", TextView.class);
    target.mVpConsumable = Utils.findRequiredViewAsType(source, R.id.vp_consumable, "field 'mVpConsumable'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.layout_print_switch, "field 'mLayoutPrintSwitch' and method 'configPrint'");
    target.mLayoutPrintSwitch = view;
    layoutPrintSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.configPrint();
      }
    });
    // The click is bound to the TextView itself, so tv_manual_print must be a TextView or the cast
    // fails at bind time.
    view = Utils.findRequiredView(source, R.id.tv_manual_print, "field 'mTvManualPrint' and method 'manualPrint'");
    target.mTvManualPrint = Utils.castView(view, R.id.tv_manual_print, "field 'mTvManualPrint'", TextView.class);
    tvManualPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.manualPrint();
      }
    });
    target.mIvPrintSwitch = Utils.findRequiredViewAsType(source, R.id.iv_print_switch, "field 'mIvPrintSwitch'", ImageView.class);
    target.mTvWorkbenchCode = Utils.findRequiredViewAsType(source, R.id.tv_workbench_code, "field 'mTvWorkbenchCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_mode, "field 'mTvMode' and method 'changeMode'");
    target.mTvMode = Utils.castView(view, R.id.tv_mode, "field 'mTvMode'", TextView.class);
    tvModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.changeMode();
      }
    });
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'mEtInput'", ExecutableEditText.class);
    target.mTvTrade = Utils.findRequiredViewAsType(source, R.id.tv_trade, "field 'mTvTrade'", TextView.class);
    target.mViewHighlightTrade = Utils.findRequiredView(source, R.id.view_highlight_trade, "field 'mViewHighlightTrade'");
    view = Utils.findRequiredView(source, R.id.layout_trade, "field 'mLayoutTrade' and method 'changeTab'");
    // Of the three changeTab views, only layout_trade is cast, so it must be a RelativeLayout in
    // the layout or binding throws.
    target.mLayoutTrade = Utils.castView(view, R.id.layout_trade, "field 'mLayoutTrade'", RelativeLayout.class);
    layoutTradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.changeTab(view);
      }
    });
    target.mLayoutWaveTradeCount = Utils.findRequiredView(source, R.id.layout_wave_trade_count, "field 'mLayoutWaveTradeCount'");
    target.mTvWaveTradeCount = Utils.findRequiredViewAsType(source, R.id.tv_wave_trade_count, "field 'mTvWaveTradeCount'", TextView.class);
    target.mTvCameraLocator = Utils.findRequiredViewAsType(source, R.id.tv_camera_locator, "field 'mTvCameraLocator'", TextView.class);
    target.mTvCameraDevice = Utils.findRequiredViewAsType(source, R.id.tv_camera_device, "field 'mTvCameraDevice'", TextView.class);
    target.mLayoutCameraLocator = Utils.findRequiredView(source, R.id.layout_camera_locator, "field 'mLayoutCameraLocator'");
    target.mLayoutCameraDevice = Utils.findRequiredView(source, R.id.layout_camera_device, "field 'mLayoutCameraDevice'");
    // Only the changeTab method is bound to iv_change, so the activity gets no field for it.
    view = Utils.findRequiredView(source, R.id.iv_change, "method 'changeTab'");
    changeTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.changeTab(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_trade_detail, "method 'hideKeyboard'");
    hideKeyboardView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        // hideKeyboard receives the touched view, and its boolean decides whether the touch is
        // consumed; true keeps the touch from reaching the layout's own handling.
        return target.hideKeyboard(view);
      }
    });
  }

  @Override
  public void unbind() {
    PackActivity target = this.target;
    // Because target is cleared right after this check, a second unbind always throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity holds no view references from this binding, so any
    // activity code that touches them later gets a NullPointerException.
    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mTvTradeCount = null;
    target.mLayoutLocator = null;
    target.mTvLocator = null;
    target.mTvEmpty = null;
    target.mLayoutTradeList = null;
    target.mRvTradeList = null;
    target.mLayoutDetail = null;
    target.mLayoutConsumable = null;
    target.mLayoutConsumableTab = null;
    target.mViewHighlightRecommend = null;
    target.mTvRecommend = null;
    target.mViewHighlightActual = null;
    target.mLayoutActual = null;
    target.mTvActual = null;
    target.mVpConsumable = null;
    target.mLayoutPrintSwitch = null;
    target.mTvManualPrint = null;
    target.mIvPrintSwitch = null;
    target.mTvWorkbenchCode = null;
    target.mTvMode = null;
    target.mEtInput = null;
    target.mTvTrade = null;
    target.mViewHighlightTrade = null;
    target.mLayoutTrade = null;
    target.mLayoutWaveTradeCount = null;
    target.mTvWaveTradeCount = null;
    target.mTvCameraLocator = null;
    target.mTvCameraDevice = null;
    target.mLayoutCameraLocator = null;
    target.mLayoutCameraDevice = null;

    // Detaching each listener frees the anonymous listener objects that captured target. The
    // stored views are always non-null at this point, because a constructor that finishes has
    // assigned all of them.
    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
    layoutRightView.setOnClickListener(null);
    layoutRightView = null;
    layoutActualView.setOnClickListener(null);
    layoutActualView = null;
    layoutPrintSwitchView.setOnClickListener(null);
    layoutPrintSwitchView = null;
    tvManualPrintView.setOnClickListener(null);
    tvManualPrintView = null;
    tvModeView.setOnClickListener(null);
    tvModeView = null;
    layoutTradeView.setOnClickListener(null);
    layoutTradeView = null;
    changeTabView.setOnClickListener(null);
    changeTabView = null;
    hideKeyboardView.setOnTouchListener(null);
    hideKeyboardView = null;
  }
}
