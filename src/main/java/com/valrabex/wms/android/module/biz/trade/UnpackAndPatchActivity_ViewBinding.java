/*
 * Connects the views of the unpack-and-patch screen to an UnpackAndPatchActivity and routes taps
 * on them to the activity's methods. The constructor looks up every required view in the source
 * hierarchy, assigns the activity's fields and attaches handlers that call back into the activity.
 * It keeps each view that carries a handler in its own field. unbind reverses this: it nulls the
 * activity's fields and then detaches every listener through those saved views. The binding can
 * therefore be unbound once, and only after construction.
 */
package com.valrabex.wms.android.module.biz.trade;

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

public class UnpackAndPatchActivity_ViewBinding implements Unbinder {
  private UnpackAndPatchActivity target;

  /**
   * The six saved views below are the ones that carry listeners; unbind uses them to detach
   * listeners even where the activity has no field for the view.
   */
  private View layoutLeftView;

  private View layoutRightView;

  private View manualPrintView;

  private View printSwitchView;

  private View deliveryView;

  private View listView;

  /**
   * The lint check about touch listeners that skip performClick is suppressed because layout_list
   * gets a raw OnTouchListener below.
   */
  @SuppressLint("ClickableViewAccessibility")
  public UnpackAndPatchActivity_ViewBinding(final UnpackAndPatchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw when an id is missing or the view has the
    // wrong type, so a layout change that drops any of these ids fails here at bind time rather
    // than later.
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    layoutLeftView = view;
    // Click handlers are debounced, so a rapid double tap on back or submit reaches the activity
    // once instead of twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = view;
    layoutRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mTvPatchDelivery = Utils.findRequiredViewAsType(source, R.id.tv_patch_delivery, "field 'mTvPatchDelivery'", TextView.class);
    target.mTvTradeNo = Utils.findRequiredViewAsType(source, R.id.tv_trade_no, "field 'mTvTradeNo'", TextView.class);
    target.mTvSkuNum = Utils.findRequiredViewAsType(source, R.id.tv_sku_num, "field 'mTvSkuNum'", TextView.class);
    target.mTvPackedNum = Utils.findRequiredViewAsType(source, R.id.tv_packed_num, "field 'mTvPackedNum'", TextView.class);
    target.mTvDelivery = Utils.findRequiredViewAsType(source, R.id.tv_delivery, "field 'mTvDelivery'", TextView.class);
    target.mTvExpressNo = Utils.findRequiredViewAsType(source, R.id.tv_express_no, "field 'mTvExpressNo'", TextView.class);
    target.mTvReceiverName = Utils.findRequiredViewAsType(source, R.id.tv_receiver_name, "field 'mTvReceiverName'", TextView.class);
    target.mTvReceiverMobile = Utils.findRequiredViewAsType(source, R.id.tv_receiver_mobile, "field 'mTvReceiverMobile'", TextView.class);
    target.mTvReceiverAddress = Utils.findRequiredViewAsType(source, R.id.tv_receiver_address, "field 'mTvReceiverAddress'", TextView.class);
    target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.rv_detail_list, "field 'mRvDetailList'", RecyclerView.class);
    target.mLayoutDetail = Utils.findRequiredView(source, R.id.layout_detail, "field 'mLayoutDetail'");
    view = Utils.findRequiredView(source, R.id.tv_manual_print, "field 'mTvManualPrint' and method 'manualPrint'");
    // The same view serves as both field and click target, so it is fetched once as a plain View
    // and then cast to TextView for the field.
    target.mTvManualPrint = Utils.castView(view, R.id.tv_manual_print, "field 'mTvManualPrint'", TextView.class);
    manualPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.manualPrint();
      }
    });
    target.mLayoutInfo = Utils.findRequiredView(source, R.id.layout_info, "field 'mLayoutInfo'");
    target.mIvPrintSwitch = Utils.findRequiredViewAsType(source, R.id.iv_print_switch, "field 'mIvPrintSwitch'", ImageView.class);
    target.mTvWorkbenchCode = Utils.findRequiredViewAsType(source, R.id.tv_workbench_code, "field 'mTvWorkbenchCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_print_switch, "field 'mLayoutPrintSwitch' and method 'configPrint'");
    target.mLayoutPrintSwitch = view;
    printSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.configPrint();
      }
    });
    target.mLayoutInput = Utils.findRequiredView(source, R.id.layout_input, "field 'mLayoutInput'");
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'mEtInput'", ExecutableEditText.class);
    // layout_delivery and layout_list are bound only for their handlers, so the activity holds no
    // field for either of them.
    view = Utils.findRequiredView(source, R.id.layout_delivery, "method 'chooseDelivery'");
    deliveryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseDelivery();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_list, "method 'hideInput'");
    listView = view;
    // This listener is not debounced like the click handlers and sees every touch event. The value
    // hideInput returns decides whether the touch is consumed, and a true result would keep the
    // list from receiving it.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.hideInput();
      }
    });
  }

  @Override
  public void unbind() {
    UnpackAndPatchActivity target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLeft = null;
    target.mLayoutLeft = null;
    target.mTvTitle = null;
    target.mTvRight = null;
    target.mLayoutRight = null;
    target.mToolbar = null;
    target.mTvEmpty = null;
    target.mTvPatchDelivery = null;
    target.mTvTradeNo = null;
    target.mTvSkuNum = null;
    target.mTvPackedNum = null;
    target.mTvDelivery = null;
    target.mTvExpressNo = null;
    target.mTvReceiverName = null;
    target.mTvReceiverMobile = null;
    target.mTvReceiverAddress = null;
    target.mRvDetailList = null;
    target.mLayoutDetail = null;
    target.mTvManualPrint = null;
    target.mLayoutInfo = null;
    target.mIvPrintSwitch = null;
    target.mTvWorkbenchCode = null;
    target.mLayoutPrintSwitch = null;
    target.mLayoutInput = null;
    target.mEtInput = null;

    // Listeners are detached after the fields are cleared, which works only because the handler
    // views were saved separately; the activity's own fields are already null at this point.
    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
    layoutRightView.setOnClickListener(null);
    layoutRightView = null;
    manualPrintView.setOnClickListener(null);
    manualPrintView = null;
    printSwitchView.setOnClickListener(null);
    printSwitchView = null;
    deliveryView.setOnClickListener(null);
    deliveryView = null;
    listView.setOnTouchListener(null);
    listView = null;
  }
}
