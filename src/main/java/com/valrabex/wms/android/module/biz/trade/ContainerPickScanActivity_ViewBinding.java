/*
 * Connects ContainerPickScanActivity's fields and handlers to its layout views. The left layout
 * calls back through a debouncing click listener. layout_touch sends each touch to hideInput,
 * whose result decides whether the touch is consumed. unbind clears the seven fields and both
 * listeners, and a second call throws.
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

public class ContainerPickScanActivity_ViewBinding implements Unbinder {
  private ContainerPickScanActivity target;

  /**
   * Kept only so that unbind can detach their listeners.
   */
  private View viewLayoutLeft;

  private View viewLayoutTouch;

  @SuppressLint("ClickableViewAccessibility")
  public ContainerPickScanActivity_ViewBinding(final ContainerPickScanActivity target,
      View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    // Assigned without a cast, as in the other bindings of this package.
    target.mLayoutLeft = view;
    viewLayoutLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvLocator = Utils.findRequiredViewAsType(source, R.id.tv_locator, "field 'mTvLocator'", TextView.class);
    target.mRvPickDetailList = Utils.findRequiredViewAsType(source, R.id.rv_pick_detail_list, "field 'mRvPickDetailList'", RecyclerView.class);
    target.mEtScanCode = Utils.findRequiredViewAsType(source, R.id.et_scan_code, "field 'mEtScanCode'", ExecutableEditText.class);
    // Bound only for its handler, with no field, so unbind has no field to clear for it and only
    // removes the listener.
    view = Utils.findRequiredView(source, R.id.layout_touch, "method 'hideInput'");
    viewLayoutTouch = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Called on every touch event, not just taps. A true result consumes the event.
        return target.hideInput();
      }
    });
  }

  @Override
  public void unbind() {
    ContainerPickScanActivity target = this.target;
    // A second unbind fails here because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mTvLocator = null;
    target.mRvPickDetailList = null;
    target.mEtScanCode = null;

    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    // Clears the touch listener so the view no longer refers to the activity through target.
    viewLayoutTouch.setOnTouchListener(null);
    viewLayoutTouch = null;
  }
}
