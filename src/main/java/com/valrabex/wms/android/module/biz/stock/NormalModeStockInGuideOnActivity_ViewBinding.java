/*
 * Connects NormalModeStockInGuideOnActivity to its layout. The constructor finds each required
 * view under source, assigns it to the activity's fields, and installs listeners that call the
 * back, submit, guide-mode, locate, use-mode and keyboard handlers. Views with listeners are also
 * held in private fields here. unbind may run only once: it clears the activity's fields first and
 * then detaches those listeners.
 */
package com.valrabex.wms.android.module.biz.stock;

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

public class NormalModeStockInGuideOnActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null value means the bindings were
   * already released.
   */
  private NormalModeStockInGuideOnActivity target;

  private View viewLayoutLeft;

  private View viewLayoutRight;

  private View viewTvFreeStockIn;

  private View viewTvGuideStockIn;

  private View viewIvLocate;

  private View viewUseMode;

  private View viewHideKeyboard;

  /**
   * The lint suppression is for the hide_keyboard touch listener, which does not call
   * performClick.
   */
  @SuppressLint("ClickableViewAccessibility")
  public NormalModeStockInGuideOnActivity_ViewBinding(
          final NormalModeStockInGuideOnActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The left and right toolbar areas are stored as plain View with no cast, so any layout class
    // under these ids is accepted.
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    viewLayoutLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = view;
    viewLayoutRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.submit();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mLayoutGuideMode = Utils.findRequiredView(source, R.id.layout_guide_mode, "field 'mLayoutGuideMode'");
    view = Utils.findRequiredView(source, R.id.tv_free_stock_in, "field 'mTvFreeStockIn' and method 'chooseGuideMode'");
    target.mTvFreeStockIn = Utils.castView(view, R.id.tv_free_stock_in, "field 'mTvFreeStockIn'", TextView.class);
    viewTvFreeStockIn = view;
    // Free and guided stock-in share one handler, and passing clickedView lets chooseGuideMode
    // tell which of the two TextViews was tapped. Both listeners share the debounce guard, so
    // tapping both in one frame gives a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.chooseGuideMode(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_guide_stock_in, "field 'mTvGuideStockIn' and method 'chooseGuideMode'");
    target.mTvGuideStockIn = Utils.castView(view, R.id.tv_guide_stock_in, "field 'mTvGuideStockIn'", TextView.class);
    viewTvGuideStockIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.chooseGuideMode(clickedView);
      }
    });
    // The views from here down to the locator input get fields but no listeners. In this screen,
    // iv_add_detail and tv_mode have no handler attached by this class.
    target.mLayoutGuideMoveOn = Utils.findRequiredView(source, R.id.layout_guide_move_on, "field 'mLayoutGuideMoveOn'");
    target.mLayoutUseModeContainer = Utils.findRequiredView(source, R.id.layout_use_mode_container, "field 'mLayoutUseModeContainer'");
    target.mTvUseMode = Utils.findRequiredViewAsType(source, R.id.tv_use_mode, "field 'mTvUseMode'", TextView.class);
    target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.rv_detail_list, "field 'mRvDetailList'", RecyclerView.class);
    target.mIvAddDetail = Utils.findRequiredViewAsType(source, R.id.iv_add_detail, "field 'mIvAddDetail'", ImageView.class);
    target.mLayoutEdit = Utils.findRequiredView(source, R.id.layout_edit, "field 'mLayoutEdit'");
    target.mTvMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'mTvMode'", TextView.class);
    target.mEtLocatorCode = Utils.findRequiredViewAsType(source, R.id.et_locator_code, "field 'mEtLocatorCode'", ExecutableEditText.class);
    // The locate icon itself is the tap target and calls locate() with no arguments.
    view = Utils.findRequiredView(source, R.id.iv_locate, "field 'mIvLocate' and method 'locate'");
    target.mIvLocate = Utils.castView(view, R.id.iv_locate, "field 'mIvLocate'", ImageView.class);
    viewIvLocate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.locate();
      }
    });
    // layout_use_mode is bound only for chooseLocatorUseMode and has no target field, so
    // viewUseMode is the only reference unbind can use to remove its listener.
    view = Utils.findRequiredView(source, R.id.layout_use_mode, "method 'chooseLocatorUseMode'");
    viewUseMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.chooseLocatorUseMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.hide_keyboard, "method 'hideKeyboard'");
    viewHideKeyboard = view;
    // The hideKeyboard result is returned as the touch result: true consumes the event, false lets
    // the view handle it.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View clickedView, MotionEvent event) {
        return target.hideKeyboard(clickedView);
      }
    });
  }

  /**
   * target is cleared first, so a repeated call fails at the null check. Then the 18 activity
   * fields set in the constructor are nulled and the seven listener views detached.
   */
  @Override
  public void unbind() {
    NormalModeStockInGuideOnActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mLayoutGuideMode = null;
    target.mTvFreeStockIn = null;
    target.mTvGuideStockIn = null;
    target.mLayoutGuideMoveOn = null;
    target.mLayoutUseModeContainer = null;
    target.mTvUseMode = null;
    target.mRvDetailList = null;
    target.mIvAddDetail = null;
    target.mLayoutEdit = null;
    target.mTvMode = null;
    target.mEtLocatorCode = null;
    target.mIvLocate = null;

    // Detaching each listener drops its captured activity reference, so views that outlive this
    // binding do not keep the activity reachable.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewLayoutRight.setOnClickListener(null);
    viewLayoutRight = null;
    viewTvFreeStockIn.setOnClickListener(null);
    viewTvFreeStockIn = null;
    viewTvGuideStockIn.setOnClickListener(null);
    viewTvGuideStockIn = null;
    viewIvLocate.setOnClickListener(null);
    viewIvLocate = null;
    viewUseMode.setOnClickListener(null);
    viewUseMode = null;
    // Cleared with setOnTouchListener because this view has a touch listener rather than a click
    // listener.
    viewHideKeyboard.setOnTouchListener(null);
    viewHideKeyboard = null;
  }
}
