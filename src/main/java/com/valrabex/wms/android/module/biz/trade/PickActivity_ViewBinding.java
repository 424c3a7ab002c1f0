/*
 * Binds a pick screen's views to PickActivity fields and routes clicks and touches to its methods.
 * The constructor finds each view by id under the source view and stores it on the target. It
 * attaches listeners that call back(), submit(), locateUnFinishedDetail() and hideKeyboard(). It
 * also keeps each view that got a listener, so unbind() can null every bound field and remove
 * those listeners. The constructor runs once on an inflated layout, and unbind() may follow at
 * most once.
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

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class PickActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled here. unbind() sets it to null, which is how a second
   * unbind() call is detected.
   */
  private PickActivity target;

  /**
   * Each view below holds a listener and is kept only so unbind() can remove that listener.
   */
  private View layoutLeftView;

  private View layoutRightView;

  private View locateView;

  private View keyboardView;

  /**
   * Every lookup runs eagerly. A missing id or a view of the wrong class makes the Utils call
   * throw, and the quoted text names the field or method in that error.
   */
  @SuppressLint("ClickableViewAccessibility")
  public PickActivity_ViewBinding(PickActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    layoutLeftView = view;
    // DebouncingOnClickListener drops repeated clicks until it re-enables on a later main-thread
    // pass, so a burst of taps calls back() once.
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
    layoutRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mLayoutBasket = Utils.findRequiredView(source, R.id.layout_basket, "field 'mLayoutBasket'");
    target.mTvBasket = Utils.findRequiredViewAsType(source, R.id.tv_basket, "field 'mTvBasket'", TextView.class);
    target.mTvSn = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'mTvSn'", TextView.class);
    target.mTvSkuNum = Utils.findRequiredViewAsType(source, R.id.tv_skuNum, "field 'mTvSkuNum'", TextView.class);
    target.mTvSplit = Utils.findRequiredViewAsType(source, R.id.tv_split, "field 'mTvSplit'", TextView.class);
    target.mTvPickedNum = Utils.findRequiredViewAsType(source, R.id.tv_pickedNum, "field 'mTvPickedNum'", TextView.class);
    target.mTvLabelDetailNum = Utils.findRequiredViewAsType(source, R.id.tv_label_detailNum, "field 'mTvLabelDetailNum'", TextView.class);
    target.mTvDetailNum = Utils.findRequiredViewAsType(source, R.id.tv_detailNum, "field 'mTvDetailNum'", TextView.class);
    target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);
    target.mTvLabelSkuNum = Utils.findRequiredViewAsType(source, R.id.tv_label_skuNum, "field 'mTvLabelSkuNum'", TextView.class);
    target.mIvCompleted = Utils.findRequiredViewAsType(source, R.id.iv_completed, "field 'mIvCompleted'", ImageView.class);
    target.mRvPickDetailList = Utils.findRequiredViewAsType(source, R.id.rv_pickDetailList, "field 'mRvPickDetailList'", RecyclerView.class);
    // Found once as a plain View. castView narrows it to ImageView for the field, while the uncast
    // reference is kept for the listener.
    view = Utils.findRequiredView(source, R.id.iv_locate, "field 'mIvLocate' and method 'locateUnFinishedDetail'");
    target.mIvLocate = Utils.castView(view, R.id.iv_locate, "field 'mIvLocate'", ImageView.class);
    locateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.locateUnFinishedDetail();
      }
    });
    target.mEtScanCode = Utils.findRequiredViewAsType(source, R.id.et_scanCode, "field 'mEtScanCode'", ExecutableEditText.class);
    target.mLayoutCollapse = Utils.findRequiredViewAsType(source, R.id.layout_collapse, "field 'mLayoutCollapse'", CollapsingToolbarLayout.class);
    target.mTvDelivery = Utils.findRequiredViewAsType(source, R.id.tv_delivery, "field 'mTvDelivery'", TextView.class);
    target.mLayoutDelivery = Utils.findRequiredViewAsType(source, R.id.layout_delivery, "field 'mLayoutDelivery'", LinearLayout.class);
    // The root has no field on the target. It is looked up only to carry the touch listener.
    view = Utils.findRequiredView(source, R.id.root, "method 'hideKeyboard'");
    keyboardView = view;
    // Not debounced, so it fires for each touch event the root receives. hideKeyboard's boolean is
    // returned as-is, and true marks the event as consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.hideKeyboard(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared first, so a second unbind() sees
    // null and throws.
    PickActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mLayoutBasket = null;
    target.mTvBasket = null;
    target.mTvSn = null;
    target.mTvSkuNum = null;
    target.mTvSplit = null;
    target.mTvPickedNum = null;
    target.mTvLabelDetailNum = null;
    target.mTvDetailNum = null;
    target.mTvArea = null;
    target.mTvLabelSkuNum = null;
    target.mIvCompleted = null;
    target.mRvPickDetailList = null;
    target.mIvLocate = null;
    target.mEtScanCode = null;
    target.mLayoutCollapse = null;
    target.mTvDelivery = null;
    target.mLayoutDelivery = null;

    // Removes the anonymous listeners, which capture the target, from the views before dropping
    // those references too.
    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
    layoutRightView.setOnClickListener(null);
    layoutRightView = null;
    locateView.setOnClickListener(null);
    locateView = null;
    keyboardView.setOnTouchListener(null);
    keyboardView = null;
  }
}
