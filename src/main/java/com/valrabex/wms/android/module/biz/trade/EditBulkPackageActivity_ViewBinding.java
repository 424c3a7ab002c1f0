/*
 * Connects an EditBulkPackageActivity to its layout. The toolbar, the trade and receiver text
 * views, the input field, a ViewPager with two tab headers, and the weight and volume views are
 * found under source and stored on the activity. Clickable views forward to back, submit,
 * configPrinter, switchInvMode, toggleMode, editWeightAndVolume and changeTab, and layout_touch
 * forwards touches to hideKeyboard. Each view given a listener is also kept in a field of this
 * object so that unbind can detach it. unbind is valid once; after that it throws
 * IllegalStateException.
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

public class EditBulkPackageActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind nulls it, which makes a second unbind fail.
   */
  private EditBulkPackageActivity target;

  private View viewLayoutLeft;

  private View viewLayoutRight;

  private View viewIvBtPrinter;

  private View viewTvInvProp;

  private View viewTvMode;

  private View viewLayoutWeightAndVolume;

  /**
   * The two tab headers have no activity fields, so these are their only references and are needed
   * to clear their listeners.
   */
  private View viewLayoutTab1;

  private View viewLayoutTab2;

  private View viewLayoutTouch;

  /**
   * Suppressed because layout_touch receives a raw touch listener without a performClick call.
   */
  @SuppressLint("ClickableViewAccessibility")
  public EditBulkPackageActivity_ViewBinding(final EditBulkPackageActivity target, View source) {
    this.target = target;

    View view;
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
    // A view with both a field and a listener is found once as a plain View. castView then checks
    // it is a LinearLayout, and that same reference is kept to detach the listener later.
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = Utils.castView(view, R.id.layout_left, "field 'mLayoutLeft'", LinearLayout.class);
    viewLayoutLeft = view;
    // Debouncing drops a click that arrives before the previous one is handled, so back runs once
    // per quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = Utils.castView(view, R.id.layout_right, "field 'mLayoutRight'", LinearLayout.class);
    viewLayoutRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTradeNo = Utils.findRequiredViewAsType(source, R.id.tv_trade_no, "field 'mTvTradeNo'", TextView.class);
    target.mTvSkuNum = Utils.findRequiredViewAsType(source, R.id.tv_sku_num, "field 'mTvSkuNum'", TextView.class);
    target.mTvPackedNum = Utils.findRequiredViewAsType(source, R.id.tv_packed_num, "field 'mTvPackedNum'", TextView.class);
    target.mTvDelivery = Utils.findRequiredViewAsType(source, R.id.tv_delivery, "field 'mTvDelivery'", TextView.class);
    target.mTvExpressNo = Utils.findRequiredViewAsType(source, R.id.tv_express_no, "field 'mTvExpressNo'", TextView.class);
    target.mTvReceiverName = Utils.findRequiredViewAsType(source, R.id.tv_receiver_name, "field 'mTvReceiverName'", TextView.class);
    target.mTvReceiverMobile = Utils.findRequiredViewAsType(source, R.id.tv_receiver_mobile, "field 'mTvReceiverMobile'", TextView.class);
    target.mTvReceiverAddress = Utils.findRequiredViewAsType(source, R.id.tv_receiver_address, "field 'mTvReceiverAddress'", TextView.class);
    // The printer icon is both a field, so the activity can change it, and a click target that
    // calls configPrinter.
    view = Utils.findRequiredView(source, R.id.iv_bt_printer, "field 'mIvBtPrinter' and method 'configPrinter'");
    target.mIvBtPrinter = Utils.castView(view, R.id.iv_bt_printer, "field 'mIvBtPrinter'", ImageView.class);
    viewIvBtPrinter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.configPrinter();
      }
    });
    target.mTvPacked = Utils.findRequiredViewAsType(source, R.id.tv_packed, "field 'mTvPacked'", TextView.class);
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'mEtInput'", ExecutableEditText.class);
    // tv_inv_prop both shows text and acts as a button that calls switchInvMode.
    view = Utils.findRequiredView(source, R.id.tv_inv_prop, "field 'mTvInvProp' and method 'switchInvMode'");
    target.mTvInvProp = Utils.castView(view, R.id.tv_inv_prop, "field 'mTvInvProp'", TextView.class);
    viewTvInvProp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.switchInvMode();
      }
    });
    target.mLayoutConsumableTab = Utils.findRequiredViewAsType(source, R.id.layout_consumable_tab, "field 'mLayoutConsumableTab'", LinearLayout.class);
    target.mVpDetail = Utils.findRequiredViewAsType(source, R.id.vp_detail, "field 'mVpDetail'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_mode, "field 'mTvMode' and method 'toggleMode'");
    target.mTvMode = Utils.castView(view, R.id.tv_mode, "field 'mTvMode'", TextView.class);
    viewTvMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.toggleMode();
      }
    });
    target.mTvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'mTvDetail'", TextView.class);
    // The highlight bars are plain Views, so no type check is needed; the activity can show one
    // under the active tab.
    target.mViewDetailHighlight = Utils.findRequiredView(source, R.id.view_detail_highlight, "field 'mViewDetailHighlight'");
    target.mTvActual = Utils.findRequiredViewAsType(source, R.id.tv_actual, "field 'mTvActual'", TextView.class);
    target.mViewActualHighlight = Utils.findRequiredView(source, R.id.view_actual_highlight, "field 'mViewActualHighlight'");
    target.mTvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'mTvWeight'", TextView.class);
    target.mTvVolume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'mTvVolume'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_weight_and_volume, "field 'mLayoutWeightAndVolume' and method 'editWeightAndVolume'");
    target.mLayoutWeightAndVolume = Utils.castView(view, R.id.layout_weight_and_volume, "field 'mLayoutWeightAndVolume'", LinearLayout.class);
    viewLayoutWeightAndVolume = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.editWeightAndVolume();
      }
    });
    // Both tab headers call changeTab with the clicked view p0, so changeTab must tell tab1 from
    // tab2 by that view.
    view = Utils.findRequiredView(source, R.id.layout_tab1, "method 'changeTab'");
    viewLayoutTab1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.changeTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_tab2, "method 'changeTab'");
    viewLayoutTab2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.changeTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_touch, "method 'hideKeyboard'");
    viewLayoutTouch = view;
    // Unlike the delivery handover screen, hideKeyboard receives the touched view here; its
    // boolean decides whether the touch is consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View v, MotionEvent event) {
        return target.hideKeyboard(v);
      }
    });
  }

  @Override
  public void unbind() {
    EditBulkPackageActivity target = this.target;
    if (target == null) {
      // Reached on a repeated unbind, because target was already cleared by the first call.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling every view field lets the activity drop its references to the layout; the list must
    // match the fields assigned in the constructor.
    target.mIvLeft = null;
    target.mTvLeft = null;
    target.mLayoutLeft = null;
    target.mTvTitle = null;
    target.mTvRight = null;
    target.mLayoutRight = null;
    target.mToolbar = null;
    target.mTvTradeNo = null;
    target.mTvSkuNum = null;
    target.mTvPackedNum = null;
    target.mTvDelivery = null;
    target.mTvExpressNo = null;
    target.mTvReceiverName = null;
    target.mTvReceiverMobile = null;
    target.mTvReceiverAddress = null;
    target.mIvBtPrinter = null;
    target.mTvPacked = null;
    target.mEtInput = null;
    target.mTvInvProp = null;
    target.mLayoutConsumableTab = null;
    target.mVpDetail = null;
    target.mTvMode = null;
    target.mTvDetail = null;
    target.mViewDetailHighlight = null;
    target.mTvActual = null;
    target.mViewActualHighlight = null;
    target.mTvWeight = null;
    target.mTvVolume = null;
    target.mLayoutWeightAndVolume = null;

    // The anonymous listeners capture target, so they are detached before the view references are
    // dropped.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewLayoutRight.setOnClickListener(null);
    viewLayoutRight = null;
    viewIvBtPrinter.setOnClickListener(null);
    viewIvBtPrinter = null;
    viewTvInvProp.setOnClickListener(null);
    viewTvInvProp = null;
    viewTvMode.setOnClickListener(null);
    viewTvMode = null;
    viewLayoutWeightAndVolume.setOnClickListener(null);
    viewLayoutWeightAndVolume = null;
    viewLayoutTab1.setOnClickListener(null);
    viewLayoutTab1 = null;
    viewLayoutTab2.setOnClickListener(null);
    viewLayoutTab2 = null;
    // layout_touch had a touch listener rather than a click listener, so it is cleared with
    // setOnTouchListener.
    viewLayoutTouch.setOnTouchListener(null);
    viewLayoutTouch = null;
  }
}
