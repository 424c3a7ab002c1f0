/*
 * Wires a DeliveryHandoverActivity to its layout. The constructor finds each required view under
 * source and stores it in the activity's fields. It also attaches click or touch listeners that
 * forward to the activity's back, submit, chooseType, chooseDelivery, clearCount and hideKeyboard
 * methods. Every view that gets a listener is also kept in a field of this object, so that unbind
 * can detach it. unbind works once after construction: it nulls the activity's view fields and
 * clears the listeners, and any later call throws IllegalStateException.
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

public class DeliveryHandoverActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private DeliveryHandoverActivity target;

  /**
   * Listener-bearing views are held here because some of them, such as layout_handover_type, have
   * no field on the activity, and unbind still needs them to clear listeners.
   */
  private View viewLayoutLeft;

  private View viewLayoutRight;

  private View viewLayoutHandoverType;

  private View viewLayoutDeliveryHandover;

  private View viewClearCount;

  private View viewLayoutTouch;

  /**
   * The lint warning is suppressed because layout_touch gets a raw touch listener without a
   * matching performClick call.
   */
  @SuppressLint("ClickableViewAccessibility")
  public DeliveryHandoverActivity_ViewBinding(final DeliveryHandoverActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the exception thrown when the id is missing from the
    // layout or the view has another type, so a layout change fails here at bind time.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    viewLayoutLeft = view;
    // A debouncing listener drops a second click that arrives before the first is handled, so a
    // fast double tap on back calls it only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = view;
    viewLayoutRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mTvDeliveryHandoverNum = Utils.findRequiredViewAsType(source, R.id.tv_delivery_handover_num, "field 'mTvDeliveryHandoverNum'", TextView.class);
    target.mTvHandoverType = Utils.findRequiredViewAsType(source, R.id.tv_handover_type, "field 'mTvHandoverType'", TextView.class);
    target.mTvDeliveryHandover = Utils.findRequiredViewAsType(source, R.id.tv_delivery_handover, "field 'mTvDeliveryHandover'", TextView.class);
    target.mTvTradeNum = Utils.findRequiredViewAsType(source, R.id.tv_trade_num, "field 'mTvTradeNum'", TextView.class);
    target.mRvTradeList = Utils.findRequiredViewAsType(source, R.id.rv_trade_list, "field 'mRvTradeList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.layout_touch, "field 'mLayoutTouch' and method 'hideKeyboard'");
    target.mLayoutTouch = view;
    viewLayoutTouch = view;
    // The boolean returned by hideKeyboard becomes the touch result; returning true consumes the
    // event, so views under layout_touch do not receive it.
    view.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View v, MotionEvent event) {
        return target.hideKeyboard();
      }
    });
    target.mEtKeyWords = Utils.findRequiredViewAsType(source, R.id.et_key_words, "field 'mEtKeyWords'", ExecutableEditText.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'mLayoutEmpty'", LinearLayout.class);
    // Only a method is bound to this view, so the activity has no field for it, and
    // viewLayoutHandoverType is the only reference kept.
    view = Utils.findRequiredView(source, R.id.layout_handover_type, "method 'chooseType'");
    viewLayoutHandoverType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.chooseType();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_delivery_handover, "method 'chooseDelivery'");
    viewLayoutDeliveryHandover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.chooseDelivery();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clear_count, "method 'clearCount'");
    viewClearCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.clearCount();
      }
    });
  }

  @Override
  public void unbind() {
    DeliveryHandoverActivity target = this.target;
    // A second unbind finds target already null and fails instead of clearing views twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mTvDeliveryHandoverNum = null;
    target.mTvHandoverType = null;
    target.mTvDeliveryHandover = null;
    target.mTvTradeNum = null;
    target.mRvTradeList = null;
    target.mLayoutTouch = null;
    target.mEtKeyWords = null;
    target.mTvEmpty = null;
    target.mLayoutEmpty = null;

    // The anonymous listeners capture target, so detaching them stops these views from holding the
    // activity after unbind.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewLayoutRight.setOnClickListener(null);
    viewLayoutRight = null;
    viewLayoutTouch.setOnTouchListener(null);
    viewLayoutTouch = null;
    viewLayoutHandoverType.setOnClickListener(null);
    viewLayoutHandoverType = null;
    viewLayoutDeliveryHandover.setOnClickListener(null);
    viewLayoutDeliveryHandover = null;
    viewClearCount.setOnClickListener(null);
    viewClearCount = null;
  }
}
