/*
 * Connects BulkPackageActivity to its layout. The constructor finds each required view under
 * source, casts it to the field's type, stores it, and attaches listeners that forward to activity
 * methods. Nine views forward clicks through debounced listeners, with both tab labels going into
 * the same changeTab together with the tapped view. layout_touch forwards touches to hideKeyboard.
 * unbind() may run only once: it nulls target, clears all the activity's view fields, then removes
 * each listener through the View kept for it.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

/**
 * Binds BulkPackageActivity's view fields and handlers to the views under source; unbind() undoes it. Each
 * view that gets a listener is also kept here so unbind() can detach the listener.
 */
public class BulkPackageActivity_ViewBinding implements Unbinder {
  private BulkPackageActivity target;

  /**
   * Each listener-bearing view is kept as a plain View so unbind() can detach its listener after
   * the activity fields are cleared.
   */
  private View viewLayoutLeft;

  private View viewTvActual;

  private View viewTvDetail;

  private View viewIvBtPrinter;

  private View viewLayoutWeightAndVolume;

  private View viewLayoutTouch;

  private View viewTvPacked;

  private View viewLayoutRight;

  private View viewTvInventionMode;

  private View viewTvMode;

  /**
   * The suppression covers the touch listener on layout_touch, which never calls performClick.
   */
  @SuppressLint("ClickableViewAccessibility")
  public BulkPackageActivity_ViewBinding(final BulkPackageActivity target, View source) {
    this.target = target;

    View view;
    // Lookups fail at bind time when an id is missing from the layout or its view has another
    // type; the quoted text names the field in that error.
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'mEtInput'", ExecutableEditText.class);
    // Views that also get a listener are fetched untyped and kept in their own field for unbind(),
    // then cast separately for the activity's typed field.
    view = Utils.findRequiredView(source, R.id.iv_bt_printer, "field 'mIvBtPrinter' and method 'configPrinter'");
    target.mIvBtPrinter = Utils.castView(view, R.id.iv_bt_printer, "field 'mIvBtPrinter'", ImageView.class);
    viewIvBtPrinter = view;
    // Each debounced listener drops a repeat tap that comes before the previous one has been
    // handled, so one quick double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.configPrinter();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = Utils.castView(view, R.id.layout_left, "field 'mLayoutLeft'", LinearLayout.class);
    viewLayoutLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mLayoutConsumableTab = Utils.findRequiredViewAsType(source, R.id.layout_consumable_tab, "field 'mLayoutConsumableTab'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = Utils.castView(view, R.id.layout_right, "field 'mLayoutRight'", LinearLayout.class);
    viewLayoutRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_weight_and_volume, "field 'mLayoutWeightAndVolume' and method 'editWeightAndVolume'");
    target.mLayoutWeightAndVolume = Utils.castView(view, R.id.layout_weight_and_volume, "field 'mLayoutWeightAndVolume'", LinearLayout.class);
    viewLayoutWeightAndVolume = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editWeightAndVolume();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Both tabs call changeTab with the clicked view p0, so the activity tells actual from detail
    // by the view it receives.
    view = Utils.findRequiredView(source, R.id.tv_actual, "field 'mTvActual' and method 'changeTab'");
    target.mTvActual = Utils.castView(view, R.id.tv_actual, "field 'mTvActual'", TextView.class);
    viewTvActual = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_detail, "field 'mTvDetail' and method 'changeTab'");
    target.mTvDetail = Utils.castView(view, R.id.tv_detail, "field 'mTvDetail'", TextView.class);
    viewTvDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeTab(p0);
      }
    });
    target.mTvDelivery = Utils.findRequiredViewAsType(source, R.id.tv_delivery, "field 'mTvDelivery'", TextView.class);
    // The tv_invention_mode view fills mTvInvProp, and its taps call switchInvMode.
    view = Utils.findRequiredView(source, R.id.tv_invention_mode, "field 'mTvInvProp' and method 'switchInvMode'");
    target.mTvInvProp = Utils.castView(view, R.id.tv_invention_mode, "field 'mTvInvProp'", TextView.class);
    viewTvInventionMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchInvMode();
      }
    });
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_mode, "field 'mTvMode' and method 'toggleMode'");
    target.mTvMode = Utils.castView(view, R.id.tv_mode, "field 'mTvMode'", TextView.class);
    viewTvMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_packed, "field 'mTvPacked' and method 'jumpToPackaged'");
    target.mTvPacked = Utils.castView(view, R.id.tv_packed, "field 'mTvPacked'", TextView.class);
    viewTvPacked = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpToPackaged();
      }
    });
    // The labels from tv_packed_num through tv_weight only display values and get no listener.
    target.mTvPackedNum = Utils.findRequiredViewAsType(source, R.id.tv_packed_num, "field 'mTvPackedNum'", TextView.class);
    target.mTvReceiverAddress = Utils.findRequiredViewAsType(source, R.id.tv_receiver_address, "field 'mTvReceiverAddress'", TextView.class);
    target.mTvReceiverMobile = Utils.findRequiredViewAsType(source, R.id.tv_receiver_mobile, "field 'mTvReceiverMobile'", TextView.class);
    target.mTvReceiverName = Utils.findRequiredViewAsType(source, R.id.tv_receiver_name, "field 'mTvReceiverName'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mTvSkuNum = Utils.findRequiredViewAsType(source, R.id.tv_sku_num, "field 'mTvSkuNum'", TextView.class);
    target.mTvSplit = Utils.findRequiredViewAsType(source, R.id.tv_split, "field 'mTvSplit'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The tv_trade_code view fills mTvTradeNo.
    target.mTvTradeNo = Utils.findRequiredViewAsType(source, R.id.tv_trade_code, "field 'mTvTradeNo'", TextView.class);
    target.mTvExpressNo = Utils.findRequiredViewAsType(source, R.id.tv_express_no, "field 'mTvExpressNo'", TextView.class);
    target.mTvVolume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'mTvVolume'", TextView.class);
    target.mTvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'mTvWeight'", TextView.class);
    // Highlight views are bound as plain View, so only their existence is checked, not their type.
    target.mViewActualHighlight = Utils.findRequiredView(source, R.id.view_actual_highlight, "field 'mViewActualHighlight'");
    target.mViewDetailHighlight = Utils.findRequiredView(source, R.id.view_detail_highlight, "field 'mViewDetailHighlight'");
    target.mVpDetail = Utils.findRequiredViewAsType(source, R.id.vp_detail, "field 'mVpDetail'", ViewPager.class);
    // layout_touch has no field in the activity; viewLayoutTouch is its only reference.
    view = Utils.findRequiredView(source, R.id.layout_touch, "method 'hideKeyboard'");
    viewLayoutTouch = view;
    // The listener returns hideKeyboard's result, so true consumes the touch and false lets it
    // continue to the view's other handling.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.hideKeyboard(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads target into a local so the field can be nulled before the views are cleared; a second
    // call finds null and throws.
    BulkPackageActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // This clearing mirrors the constructor's assignments, so a field bound there needs a matching
    // null here.
    target.mEtInput = null;
    target.mIvBtPrinter = null;
    target.mIvLeft = null;
    target.mIvRight = null;
    target.mLayoutLeft = null;
    target.mLayoutConsumableTab = null;
    target.mLayoutRight = null;
    target.mLayoutWeightAndVolume = null;
    target.mToolbar = null;
    target.mTvActual = null;
    target.mTvDetail = null;
    target.mTvDelivery = null;
    target.mTvInvProp = null;
    target.mTvLeft = null;
    target.mTvMode = null;
    target.mTvPacked = null;
    target.mTvPackedNum = null;
    target.mTvReceiverAddress = null;
    target.mTvReceiverMobile = null;
    target.mTvReceiverName = null;
    target.mTvRight = null;
    target.mTvSkuNum = null;
    target.mTvSplit = null;
    target.mTvTitle = null;
    target.mTvTradeNo = null;
    target.mTvExpressNo = null;
    target.mTvVolume = null;
    target.mTvWeight = null;
    target.mViewActualHighlight = null;
    target.mViewDetailHighlight = null;
    target.mVpDetail = null;

    // Each listener is removed through the View kept at bind time, because the activity fields
    // above are already null.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewTvActual.setOnClickListener(null);
    viewTvActual = null;
    viewTvDetail.setOnClickListener(null);
    viewTvDetail = null;
    viewIvBtPrinter.setOnClickListener(null);
    viewIvBtPrinter = null;
    viewLayoutWeightAndVolume.setOnClickListener(null);
    viewLayoutWeightAndVolume = null;
    // The touch view is detached with setOnTouchListener(null), matching how it was attached,
    // rather than with a click listener reset.
    viewLayoutTouch.setOnTouchListener(null);
    viewLayoutTouch = null;
    viewTvPacked.setOnClickListener(null);
    viewTvPacked = null;
    viewLayoutRight.setOnClickListener(null);
    viewLayoutRight = null;
    viewTvInventionMode.setOnClickListener(null);
    viewTvInventionMode = null;
    viewTvMode.setOnClickListener(null);
    viewTvMode = null;
  }
}
