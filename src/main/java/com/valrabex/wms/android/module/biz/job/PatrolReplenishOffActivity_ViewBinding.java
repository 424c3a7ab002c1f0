/*
 * Connects the patrol replenishment activity's layout to the activity. The constructor looks up
 * each required view in the source hierarchy and stores it in the activity's fields. For five
 * views it also attaches a listener that forwards clicks or touches to an activity method. Those
 * five views are also kept here so unbind can detach their listeners. unbind may run once;
 * afterwards every bound field on the activity is null.
 */
package com.valrabex.wms.android.module.biz.job;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class PatrolReplenishOffActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, so a null value means the bindings have already been released.
   */
  private PatrolReplenishOffActivity target;

  /**
   * This and the four fields below are kept only so unbind can remove the listener attached to
   * each view.
   */
  private View viewLayoutLeft;

  private View viewLayoutReplenishType;

  private View viewIvChooseSku;

  private View viewLayoutTouch;

  private View viewTvQueryModule;

  /**
   * The touch listener below never calls performClick, which is the lint warning being suppressed.
   */
  @SuppressLint("ClickableViewAccessibility")
  public PatrolReplenishOffActivity_ViewBinding(PatrolReplenishOffActivity target, View source) {
    this.target = target;

    // The findRequired lookups throw if the id is missing from the layout; the quoted text names
    // the field (and method) in that error message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.p_toolbar_main, "field 'mToolbar'", Toolbar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.p_layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    viewLayoutLeft = view;
    // A debounced listener drops a second tap that arrives before the first has been handled, so
    // back() is not run twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.p_iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.p_tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.p_layout_replenish_type, "field 'mLayoutReplenishType' and method 'chooseReplenishType'");
    target.mLayoutReplenishType = view;
    viewLayoutReplenishType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseReplenishType();
      }
    });
    target.mTvReplenishType = Utils.findRequiredViewAsType(source, R.id.p_tv_replenish_type, "field 'mTvReplenishType'", TextView.class);
    target.mTvLocatorCode = Utils.findRequiredViewAsType(source, R.id.p_tv_locator_code, "field 'mTvLocatorCode'", TextView.class);
    target.mTvLogicalArea = Utils.findRequiredViewAsType(source, R.id.p_tv_logical_area, "field 'mTvLogicalArea'", TextView.class);
    target.mTvArea = Utils.findRequiredViewAsType(source, R.id.p_tv_area, "field 'mTvArea'", TextView.class);
    target.mTvUseMode = Utils.findRequiredViewAsType(source, R.id.p_tv_use_mode, "field 'mTvUseMode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.p_iv_choose_sku, "field 'mIvChooseSku' and method 'getLocInv'");
    // castView checks the found view is an ImageView before assigning it, while the untyped view
    // is kept for unbinding.
    target.mIvChooseSku = Utils.castView(view, R.id.p_iv_choose_sku, "field 'mIvChooseSku'", ImageView.class);
    viewIvChooseSku = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getLocInv();
      }
    });
    view = Utils.findRequiredView(source, R.id.p_layout_touch, "field 'mLayoutTouch' and method 'hideKeyboard'");
    target.mLayoutTouch = view;
    viewLayoutTouch = view;
    // hideKeyboard's result is returned from onTouch: true consumes the touch event, false lets
    // the layout's normal handling continue.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.hideKeyboard();
      }
    });
    view = Utils.findRequiredView(source, R.id.p_tv_query_module, "field 'mTvQueryModule' and method 'chooseQueryMode'");
    target.mTvQueryModule = Utils.castView(view, R.id.p_tv_query_module, "field 'mTvQueryModule'", TextView.class);
    viewTvQueryModule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseQueryMode();
      }
    });
    // No listener is attached here, so no view reference is kept for unbind.
    target.mEtSku = Utils.findRequiredViewAsType(source, R.id.p_et_sku, "field 'mEtSku'", ExecutableEditText.class);
  }

  @Override
  public void unbind() {
    PatrolReplenishOffActivity target = this.target;
    // A second unbind fails loudly here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to views of the released layout.
    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutReplenishType = null;
    target.mTvReplenishType = null;
    target.mTvLocatorCode = null;
    target.mTvLogicalArea = null;
    target.mTvArea = null;
    target.mTvUseMode = null;
    target.mIvChooseSku = null;
    target.mLayoutTouch = null;
    target.mTvQueryModule = null;
    target.mEtSku = null;

    // Each anonymous listener captures the activity, so removing it stops the view from keeping
    // the activity reachable.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewLayoutReplenishType.setOnClickListener(null);
    viewLayoutReplenishType = null;
    viewIvChooseSku.setOnClickListener(null);
    viewIvChooseSku = null;
    viewLayoutTouch.setOnTouchListener(null);
    viewLayoutTouch = null;
    viewTvQueryModule.setOnClickListener(null);
    viewTvQueryModule = null;
  }
}
