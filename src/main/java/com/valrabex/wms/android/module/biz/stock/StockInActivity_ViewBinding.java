/*
 * Connects StockInActivity to its inflated layout: the constructor looks up each required view in
 * source, stores it in the activity's fields and attaches click or touch listeners that call back
 * into the activity's handlers. The views that carry listeners are also kept in this object's own
 * fields. This is needed because unbind first clears the activity's fields and then still has to
 * reach those views to detach the listeners. The binding is single-use: build it once the layout
 * exists and call unbind at most once, after which the activity's view fields are null and its
 * handlers no longer fire.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class StockInActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private StockInActivity target;

  /**
   * Views holding listeners, kept here so unbind can detach them after the activity's fields are
   * cleared. hideKeyboardView is the only reference to its view, since no activity field holds it.
   */
  private View layoutLeftView;
  private View layoutRightView;
  private View layoutOnModeView;
  private View ivRemarkView;
  private View tvOnView;
  private View tvModeView;
  private View tvInvPropView;
  private View hideKeyboardView;

  @SuppressLint("ClickableViewAccessibility")
  public StockInActivity_ViewBinding(final StockInActivity target, View source) {
    this.target = target;

    // Each required lookup throws from ButterKnife if the id is absent or the view has the wrong
    // class, and the quoted text names the field or method in that error. A layout missing any of
    // these ids therefore fails at binding time rather than later.
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
    // Views that both fill a field and take a listener are found untyped first and then cast with
    // castView, so the one instance lands in mLayoutLeft and is also kept in layoutLeftView for
    // unbind.
    View view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = Utils.castView(view, R.id.layout_left, "field 'mLayoutLeft'", LinearLayout.class);
    layoutLeftView = view;
    // DebouncingOnClickListener drops further debounced clicks until its re-enable post runs on
    // the main thread, so a quick double tap calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = Utils.castView(view, R.id.layout_right, "field 'mLayoutRight'", LinearLayout.class);
    layoutRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvCameraLocator = Utils.findRequiredViewAsType(source, R.id.tv_camera_locator, "field 'mTvCameraLocator'", TextView.class);
    target.mTvCameraDevice = Utils.findRequiredViewAsType(source, R.id.tv_camera_device, "field 'mTvCameraDevice'", TextView.class);
    target.mLayoutCameraLocator = Utils.findRequiredViewAsType(source, R.id.layout_camera_locator, "field 'mLayoutCameraLocator'", LinearLayout.class);
    target.mLayoutCameraDevice = Utils.findRequiredViewAsType(source, R.id.layout_camera_device, "field 'mLayoutCameraDevice'", LinearLayout.class);
    target.mTvOnMode = Utils.findRequiredViewAsType(source, R.id.tv_on_mode, "field 'mTvOnMode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_on_mode, "field 'mLayoutOnMode' and method 'toggleOnMode'");
    target.mLayoutOnMode = Utils.castView(view, R.id.layout_on_mode, "field 'mLayoutOnMode'", RelativeLayout.class);
    layoutOnModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleOnMode();
      }
    });
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_remark, "field 'mIvRemark' and method 'editRemark'");
    target.mIvRemark = Utils.castView(view, R.id.iv_remark, "field 'mIvRemark'", ImageView.class);
    ivRemarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editRemark();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_on, "field 'mTvOn' and method 'guideMoveOn'");
    target.mTvOn = Utils.castView(view, R.id.tv_on, "field 'mTvOn'", TextView.class);
    tvOnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.guideMoveOn();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mode, "field 'mTvMode' and method 'toggleScanMode'");
    target.mTvMode = Utils.castView(view, R.id.tv_mode, "field 'mTvMode'", TextView.class);
    tvModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleScanMode();
      }
    });
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'mEtInput'", ExecutableEditText.class);
    target.mLayoutInput = Utils.findRequiredViewAsType(source, R.id.layout_input, "field 'mLayoutInput'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_inv_prop, "field 'mTvInvProp' and method 'togglePropMode'");
    target.mTvInvProp = Utils.castView(view, R.id.tv_inv_prop, "field 'mTvInvProp'", TextView.class);
    tvInvPropView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.togglePropMode();
      }
    });
    // Only a method is bound to this id, with no activity field, so the view is reachable
    // afterwards only through hideKeyboardView.
    view = Utils.findRequiredView(source, 2131296959, "method 'hideKeyboard'");
    hideKeyboardView = view;
    // A touch listener rather than a click: the boolean from hideKeyboard is handed back to
    // Android and decides whether the touch is consumed. True keeps the view's own touch handling
    // from running.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.hideKeyboard(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets this.target be cleared before the field resets, so a repeated call hits
    // the exception instead of running the resets again.
    StockInActivity target = this.target;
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
    target.mTvCameraLocator = null;
    target.mTvCameraDevice = null;
    target.mLayoutCameraLocator = null;
    target.mLayoutCameraDevice = null;
    target.mTvOnMode = null;
    target.mLayoutOnMode = null;
    target.mRvList = null;
    target.mIvRemark = null;
    target.mTvOn = null;
    target.mTvMode = null;
    target.mEtInput = null;
    target.mLayoutInput = null;
    target.mTvInvProp = null;

    // Listeners are detached through the stored views because the activity fields were already
    // nulled above. A late click therefore cannot call into the activity after unbind.
    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
    layoutRightView.setOnClickListener(null);
    layoutRightView = null;
    layoutOnModeView.setOnClickListener(null);
    layoutOnModeView = null;
    ivRemarkView.setOnClickListener(null);
    ivRemarkView = null;
    tvOnView.setOnClickListener(null);
    tvOnView = null;
    tvModeView.setOnClickListener(null);
    tvModeView = null;
    tvInvPropView.setOnClickListener(null);
    tvInvPropView = null;
    hideKeyboardView.setOnTouchListener(null);
    hideKeyboardView = null;
  }
}
