/*
 * Binds a BulkPickSingleProduceBatchActivity to its layout. The constructor looks up each required
 * view in source by resource id and stores it in the activity's fields. It attaches a debounced
 * click handler that calls back() and a touch handler that defers to hideKeyboard(v). unbind()
 * detaches both listeners, nulls every field the constructor set, and can succeed only once.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class BulkPickSingleProduceBatchActivity_ViewBinding implements Unbinder {
  private BulkPickSingleProduceBatchActivity target;
  
  /**
   * Kept only so unbind() can remove the click listener after the activity's field has been
   * nulled.
   */
  private View layoutLeftView;
  
  private View hideKeyboardView;
  
  @SuppressLint("ClickableViewAccessibility")
  public BulkPickSingleProduceBatchActivity_ViewBinding(BulkPickSingleProduceBatchActivity target, View source) {
    this.target = target;
    target.mToolbar = Utils.findRequiredViewAsType(source, 2131297257, "field 'mToolbar'", Toolbar.class);
    // A missing view makes this lookup throw, and the description string names the field and
    // method in that error.
    View view = Utils.findRequiredView(source, 2131296744, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    this.layoutLeftView = view;
    // Debouncing drops rapid repeat taps, so back() does not run twice from one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.back();
          }
        });
    target.mIvLeft = Utils.findRequiredViewAsType(source, 2131296548, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, 2131297879, "field 'mTvTitle'", TextView.class);
    target.mEtScanCode = Utils.findRequiredViewAsType(source, 2131296414, "field 'mEtScanCode'", ExecutableEditText.class);
    target.mLayoutGoodsCard = Utils.findRequiredViewAsType(source, 2131296713, "field 'mLayoutGoodsCard'", GoodsCardView.class);
    View view1 = Utils.findRequiredView(source, 2131296959, "method 'hideKeyboard'");
    this.hideKeyboardView = view1;
    view1.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {
            // The boolean from hideKeyboard decides whether this touch is consumed or passed on.
            return target.hideKeyboard(v);
          }
        });
  }
  
  @Override
  public void unbind() {
    BulkPickSingleProduceBatchActivity target = this.target;
    // A second unbind() lands here, because the first call nulled target.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared."); 
    this.target = null;
    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mEtScanCode = null;
    target.mLayoutGoodsCard = null;
    // The anonymous listeners hold the activity, so detaching them releases that reference from
    // the views.
    this.layoutLeftView.setOnClickListener(null);
    this.layoutLeftView = null;
    this.hideKeyboardView.setOnTouchListener(null);
    this.hideKeyboardView = null;
  }
}
