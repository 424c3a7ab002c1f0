/*
 * Connects TradeReturnActivity's fields to views found under the given root. It hooks up the
 * activity's back, submit, locator-mode, source-locator and keyboard-hiding handlers, and reverses
 * all of it in unbind(). The constructor looks up each view by id and fails if any is missing. The
 * five views that carry listeners are kept here, so unbind() can detach them after the activity's
 * fields are cleared.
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

public class TradeReturnActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind(); null afterwards marks the bindings as cleared, and a second unbind() then
   * throws.
   */
  private TradeReturnActivity target;

  private View layoutLeftView;
  private View layoutRightView;
  private View useModeView;
  private View sourceLocatorView;

  private View hideKeyboardView;
  /**
   * Suppresses lint's warning for the touch listener attached below, which never calls
   * performClick.
   */
  @SuppressLint("ClickableViewAccessibility")
  public TradeReturnActivity_ViewBinding(final TradeReturnActivity target, View source) {
    this.target = target;

    View view;
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'",
        ImageView.class);
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'",
        TextView.class);
    // The left layout is cast to LinearLayout, so the layout must define it as one or binding
    // fails. Its clicks go to back() through a debouncing listener that ignores rapid repeats.
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = Utils.castView(view, R.id.layout_left, "field 'mLayoutLeft'", LinearLayout.class);
    layoutLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View view) {
        target.back();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'",
        TextView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'",
        ImageView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'",
        TextView.class);
    // Same cast and debouncing for the right layout, whose clicks call submit().
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = Utils.castView(view, R.id.layout_right, "field 'mLayoutRight'", LinearLayout.class);
    layoutRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View view) {
        target.submit();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'",
        Toolbar.class);
    target.mEtKeyCode = Utils.findRequiredViewAsType(source, R.id.et_key_code, "field 'mEtKeyCode'",
        ExecutableEditText.class);
    target.mTvTradeNo = Utils.findRequiredViewAsType(source, R.id.tv_trade_no, "field 'mTvTradeNo'",
        TextView.class);
    target.mTvSkuNum = Utils.findRequiredViewAsType(source, R.id.tv_sku_num, "field 'mTvSkuNum'",
        TextView.class);
    target.mTvDelivery = Utils.findRequiredViewAsType(source, R.id.tv_delivery, "field 'mTvDelivery'",
        TextView.class);
    target.mTvExpressNo = Utils.findRequiredViewAsType(source, R.id.tv_express_no, "field 'mTvExpressNo'",
        TextView.class);
    target.mTvSourceLocator = Utils.findRequiredViewAsType(source, R.id.tv_source_locator, "field 'mTvSourceLocator'",
        TextView.class);
    target.mTvUseMode = Utils.findRequiredViewAsType(source, R.id.tv_use_mode, "field 'mTvUseMode'",
        TextView.class);
    target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.rv_detail_list, "field 'mRvDetailList'",
        RecyclerView.class);
    target.mLayoutDetail = Utils.findRequiredViewAsType(source, R.id.layout_detail, "field 'mLayoutDetail'",
        LinearLayout.class);
    target.mLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'mLayoutEmpty'",
        LinearLayout.class);
    // These two rows are bound only for their clicks and are not stored in activity fields.
    view = Utils.findRequiredView(source, R.id.layout_use_mode, "method 'chooseLocatorUseMode'");
    useModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View view) {
        target.chooseLocatorUseMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_source_locator, "method 'chooseSourceLocator'");
    sourceLocatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View view) {
        target.chooseSourceLocator();
      }
    });
    // The view with id 2131296959 gets a touch listener, and whatever hideKeyboard() returns
    // decides whether the touch is consumed.
    view = Utils.findRequiredView(source, 2131296959, "method 'hideKeyboard'");
    hideKeyboardView = view;
    view.setOnTouchListener(new View.OnTouchListener() {

      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        return target.hideKeyboard(view);
      }
    });
  }

  @Override
  public void unbind() {
    TradeReturnActivity target = this.target;
    // Calling unbind() twice throws, because the first call clears target just below.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mIvLeft = null;
    target.mTvLeft = null;
    target.mLayoutLeft = null;
    target.mTvTitle = null;
    target.mIvRight = null;
    target.mTvRight = null;
    target.mLayoutRight = null;
    target.mToolbar = null;
    target.mEtKeyCode = null;
    target.mTvTradeNo = null;
    target.mTvSkuNum = null;
    target.mTvDelivery = null;
    target.mTvExpressNo = null;
    target.mTvSourceLocator = null;
    target.mTvUseMode = null;
    target.mRvDetailList = null;
    target.mLayoutDetail = null;
    target.mLayoutEmpty = null;

    // Listeners are detached through the locally kept references, since the activity fields were
    // set to null above. Nulling these references leaves this object holding no views.
    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
    layoutRightView.setOnClickListener(null);
    layoutRightView = null;
    useModeView.setOnClickListener(null);
    useModeView = null;
    sourceLocatorView.setOnClickListener(null);
    sourceLocatorView = null;
    hideKeyboardView.setOnTouchListener(null);
    hideKeyboardView = null;
  }
}
