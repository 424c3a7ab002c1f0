/*
 * Binds the FreeExamineActivity screen by looking up, by id, the toolbar, trade header, buyer and
 * owner info, detail list, print controls and scan input. It also hooks five views to activity
 * methods. The left and right toolbar areas call back and submit, the print switch and manual
 * print areas call configPrint and manualPrint, and touches on layout_touch go to hindInput.
 * unbind nulls every field and detaches each listener, after which the binding cannot be used
 * again.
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

import com.google.android.material.appbar.AppBarLayout;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class FreeExamineActivity_ViewBinding implements Unbinder {
  private FreeExamineActivity target;

  /**
   * Views that carry listeners are kept here so unbind can detach them. layout_touch has no
   * activity field, so this reference is the only way to reach it.
   */
  private View layoutLeftView;

  private View layoutPrintSwitchView;

  private View layoutRightView;

  private View layoutManualPrintView;

  private View layoutTouchView;

  /**
   * The touch listener below consumes touches without calling performClick, which is why the
   * accessibility lint warning is suppressed.
   */
  @SuppressLint("ClickableViewAccessibility")
  public FreeExamineActivity_ViewBinding(final FreeExamineActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    View view;
    // The description names both the field and the method, so an error for a missing id shows
    // which binding failed.
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    layoutLeftView = view;
    // ButterKnife's debouncing listener guards against rapid repeat taps calling back() again
    // straight away.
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
    target.mTvTradeNo = Utils.findRequiredViewAsType(source, R.id.tv_finish_trade_trade_no, "field 'mTvTradeNo'", TextView.class);
    target.mTvSkuNum = Utils.findRequiredViewAsType(source, R.id.tv_sku_num, "field 'mTvSkuNum'", TextView.class);
    target.mLayoutTrade = Utils.findRequiredViewAsType(source, R.id.layout_trade_info, "field 'mLayoutTrade'", AppBarLayout.class);
    // Looked up as a plain View, with no type check, because no specific subclass is required.
    target.mLayoutBind = Utils.findRequiredView(source, R.id.layout_bind, "field 'mLayoutBind'");
    target.mTvBindTradeMessage = Utils.findRequiredViewAsType(source, R.id.tv_bind_trade_message, "field 'mTvBindTradeMessage'", TextView.class);
    target.mTvBindDeliveryMessage = Utils.findRequiredViewAsType(source, R.id.tv_bind_delivery_message, "field 'mTvBindDeliveryMessage'", TextView.class);
    target.mTvPrintMsg = Utils.findRequiredViewAsType(source, R.id.tv_print_msg, "field 'mTvPrintMsg'", TextView.class);
    target.mTvBuyerName = Utils.findRequiredViewAsType(source, R.id.tv_buyer_name, "field 'mTvBuyerName'", TextView.class);
    target.mTvBuyerPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_buyer_phone_num, "field 'mTvBuyerPhoneNum'", TextView.class);
    target.mTvBuyerMsg = Utils.findRequiredViewAsType(source, R.id.tv_buyer_msg, "field 'mTvBuyerMsg'", TextView.class);
    target.mLayoutOwner = Utils.findRequiredView(source, R.id.layout_owner, "field 'mLayoutOwner'");
    target.mTvOwner = Utils.findRequiredViewAsType(source, R.id.tv_owner, "field 'mTvOwner'", TextView.class);
    target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.rv_detail_list, "field 'mRvDetailList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.layout_print_switch, "field 'mLayoutPrintSwitch' and method 'configPrint'");
    target.mLayoutPrintSwitch = view;
    layoutPrintSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.configPrint();
      }
    });
    target.mIvPrintSwitch = Utils.findRequiredViewAsType(source, R.id.iv_print_switch, "field 'mIvPrintSwitch'", ImageView.class);
    target.mTvWorkbenchCode = Utils.findRequiredViewAsType(source, R.id.tv_workbench_code, "field 'mTvWorkbenchCode'", TextView.class);
    target.mLayoutPrintTask = Utils.findRequiredView(source, R.id.layout_print_task, "field 'mLayoutPrintTask'");
    view = Utils.findRequiredView(source, R.id.layout_manual_print, "field 'mLayoutManualPrint' and method 'manualPrint'");
    target.mLayoutManualPrint = view;
    layoutManualPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.manualPrint();
      }
    });
    target.mLayoutScan = Utils.findRequiredView(source, R.id.layout_scan, "field 'mLayoutScan'");
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'mEtInput'", ExecutableEditText.class);
    // Only a listener is bound here; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.layout_touch, "method 'hindInput'");
    layoutTouchView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent event) {
        // The boolean from hindInput becomes the listener's result, and true consumes the touch so
        // the view's own touch handling does not run.
        return target.hindInput();
      }
    });
  }

  @Override
  public void unbind() {
    FreeExamineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first so a second unbind throws instead of touching the activity again.
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mTvTradeNo = null;
    target.mTvSkuNum = null;
    target.mLayoutTrade = null;
    target.mLayoutBind = null;
    target.mTvBindTradeMessage = null;
    target.mTvBindDeliveryMessage = null;
    target.mTvPrintMsg = null;
    target.mTvBuyerName = null;
    target.mTvBuyerPhoneNum = null;
    target.mTvBuyerMsg = null;
    target.mLayoutOwner = null;
    target.mTvOwner = null;
    target.mRvDetailList = null;
    target.mLayoutPrintSwitch = null;
    target.mIvPrintSwitch = null;
    target.mTvWorkbenchCode = null;
    target.mLayoutPrintTask = null;
    target.mLayoutManualPrint = null;
    target.mLayoutScan = null;
    target.mEtInput = null;

    // Listeners are detached after the fields are cleared, which works because the views are held
    // by the binding's own references rather than the activity fields.
    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
    layoutRightView.setOnClickListener(null);
    layoutRightView = null;
    layoutPrintSwitchView.setOnClickListener(null);
    layoutPrintSwitchView = null;
    layoutManualPrintView.setOnClickListener(null);
    layoutManualPrintView = null;
    layoutTouchView.setOnTouchListener(null);
    layoutTouchView = null;
  }
}
