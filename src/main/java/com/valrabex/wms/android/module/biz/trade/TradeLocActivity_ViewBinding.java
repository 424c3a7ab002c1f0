/*
 * Wires TradeLocActivity's fields and handlers to its layout. Each field is found by id and
 * type-checked, failing at once if it is absent. mLayoutLeft and mTvMode get debounced click
 * listeners that call back and changeScanMode, and mLayoutRoot gets a touch listener that calls
 * hideKeyboard. unbind nulls the fields, detaches all three listeners and throws if called twice.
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

public class TradeLocActivity_ViewBinding implements Unbinder {
  private TradeLocActivity target;

  /**
   * Together with modeView and keyboardTouchView, keeps the views that received listeners so
   * unbind can detach them after the activity's fields are cleared.
   */
  private View layoutLeftView;

  private View modeView;

  private View keyboardTouchView;

  @SuppressLint("ClickableViewAccessibility")
  public TradeLocActivity_ViewBinding(TradeLocActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", Toolbar.class);
    View view;
    // A single lookup serves both as the activity's field and as the click target for back.
    target.mLayoutLeft = view = Utils.findRequiredView(source, R.id.mLayoutLeft, "field 'mLayoutLeft' and method 'back'");
    layoutLeftView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap does not
    // run back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.mIvLeft, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.mTvTitle, "field 'mTvTitle'", TextView.class);
    target.mLayoutTrade = Utils.findRequiredView(source, R.id.mLayoutTrade, "field 'mLayoutTrade'");
    target.mTvSn = Utils.findRequiredViewAsType(source, R.id.mTvSn, "field 'mTvSn'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.mTvStatus, "field 'mTvStatus'", TextView.class);
    target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.mRvDetailList, "field 'mRvDetailList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.mTvMode, "field 'mTvMode' and method 'changeScanMode'");
    // The view found for the click handler is cast for the field, so the field and the listener
    // refer to the same view.
    target.mTvMode = Utils.castView(view, R.id.mTvMode, "field 'mTvMode'", TextView.class);
    modeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeScanMode();
      }
    });
    target.mEtKeywords = Utils.findRequiredViewAsType(source, R.id.mEtKeywords, "field 'mEtKeywords'", ExecutableEditText.class);
    // mLayoutRoot has no field; it is looked up only to receive the touch listener.
    view = Utils.findRequiredView(source, R.id.mLayoutRoot, "method 'hideKeyboard'");
    keyboardTouchView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Passes back the handler's result, which is false, so the touch is not consumed.
        return target.hideKeyboard(v);
      }
    });
  }

  @Override
  public void unbind() {
    TradeLocActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutTrade = null;
    target.mTvSn = null;
    target.mTvStatus = null;
    target.mRvDetailList = null;
    target.mTvMode = null;
    target.mEtKeywords = null;

    // Listeners are removed through the stored view references, because the activity's fields are
    // already null at this point.
    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
    modeView.setOnClickListener(null);
    modeView = null;
    keyboardTouchView.setOnTouchListener(null);
    keyboardTouchView = null;
  }
}
