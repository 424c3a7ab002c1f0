/*
 * Connects OnModeStockInGuideOnActivity to its layout with the same ids as the normal-mode screen
 * but different tap targets. The right toolbar area calls confirm(), the add icon calls
 * addDetail(), and the mode text calls toggleMode(), alongside the back, locate, use-mode and
 * keyboard handlers. The constructor stores each found view in the activity's fields and keeps the
 * listener views in private fields. unbind, callable once, nulls those fields and then removes the
 * listeners.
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

public class OnModeStockInGuideOnActivity_ViewBinding implements Unbinder {
  private OnModeStockInGuideOnActivity target;

  private View viewLayoutLeft;

  private View viewLayoutRight;

  private View viewIvAddDetail;

  private View viewTvMode;

  private View viewIvLocate;

  private View viewUseMode;

  private View viewHideKeyboard;

  /**
   * The suppression covers the touch listener on hide_keyboard, which does not call performClick;
   * a missing or wrongly typed view makes the Utils lookups throw here.
   */
  @SuppressLint("ClickableViewAccessibility")
  public OnModeStockInGuideOnActivity_ViewBinding(final OnModeStockInGuideOnActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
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
    // In this screen the right toolbar area calls confirm(), not submit(), and is stored as an
    // untyped View.
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'confirm'");
    target.mLayoutRight = view;
    viewLayoutRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.confirm();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mLayoutGuideMode = Utils.findRequiredView(source, R.id.layout_guide_mode, "field 'mLayoutGuideMode'");
    // The free and guided stock-in TextViews are only stored here; no guide-mode handler is
    // attached to them by this class.
    target.mTvFreeStockIn = Utils.findRequiredViewAsType(source, R.id.tv_free_stock_in, "field 'mTvFreeStockIn'", TextView.class);
    target.mTvGuideStockIn = Utils.findRequiredViewAsType(source, R.id.tv_guide_stock_in, "field 'mTvGuideStockIn'", TextView.class);
    target.mLayoutGuideMoveOn = Utils.findRequiredView(source, R.id.layout_guide_move_on, "field 'mLayoutGuideMoveOn'");
    target.mLayoutUseModeContainer = Utils.findRequiredView(source, R.id.layout_use_mode_container, "field 'mLayoutUseModeContainer'");
    target.mTvUseMode = Utils.findRequiredViewAsType(source, R.id.tv_use_mode, "field 'mTvUseMode'", TextView.class);
    target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.rv_detail_list, "field 'mRvDetailList'", RecyclerView.class);
    // Here the add icon is clickable, so its ImageView field and its listener view are the same
    // object.
    view = Utils.findRequiredView(source, R.id.iv_add_detail, "field 'mIvAddDetail' and method 'addDetail'");
    target.mIvAddDetail = Utils.castView(view, R.id.iv_add_detail, "field 'mIvAddDetail'", ImageView.class);
    viewIvAddDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.addDetail();
      }
    });
    target.mLayoutEdit = Utils.findRequiredView(source, R.id.layout_edit, "field 'mLayoutEdit'");
    // The mode TextView works as a button; repeated fast taps are debounced into one toggleMode()
    // call.
    view = Utils.findRequiredView(source, R.id.tv_mode, "field 'mTvMode' and method 'toggleMode'");
    target.mTvMode = Utils.castView(view, R.id.tv_mode, "field 'mTvMode'", TextView.class);
    viewTvMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toggleMode();
      }
    });
    // mEtInput is filled from the id et_locator_code. The lookup depends on the id, not the field
    // name, and the view must be an ExecutableEditText.
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.et_locator_code, "field 'mEtInput'", ExecutableEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_locate, "field 'mIvLocate' and method 'locate'");
    target.mIvLocate = Utils.castView(view, R.id.iv_locate, "field 'mIvLocate'", ImageView.class);
    viewIvLocate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.locate();
      }
    });
    // layout_use_mode has no target field; viewUseMode is the only holder unbind can use to remove
    // the listener.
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
    // hideKeyboard's boolean becomes the touch result, where true consumes the event.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View clickedView, MotionEvent event) {
        return target.hideKeyboard(clickedView);
      }
    });
  }

  /**
   * Clearing this.target first turns a second call into IllegalStateException. The 18 fields
   * nulled below match those the constructor set.
   */
  @Override
  public void unbind() {
    OnModeStockInGuideOnActivity target = this.target;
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
    target.mEtInput = null;
    target.mIvLocate = null;

    // Each listener is removed before its view reference is dropped, so no view keeps calling into
    // the activity after unbind.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewLayoutRight.setOnClickListener(null);
    viewLayoutRight = null;
    viewIvAddDetail.setOnClickListener(null);
    viewIvAddDetail = null;
    viewTvMode.setOnClickListener(null);
    viewTvMode = null;
    viewIvLocate.setOnClickListener(null);
    viewIvLocate = null;
    viewUseMode.setOnClickListener(null);
    viewUseMode = null;
    // This view carries a touch listener, so it is cleared with setOnTouchListener.
    viewHideKeyboard.setOnTouchListener(null);
    viewHideKeyboard = null;
  }
}
