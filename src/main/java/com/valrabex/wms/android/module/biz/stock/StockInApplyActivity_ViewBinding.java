/*
 * Connects StockInApplyActivity to its layout: the constructor looks up each required view in
 * source, stores it in the activity's fields, and gives the views with handlers debounced click
 * listeners or a touch listener that call back into the activity. The listener-bearing views are
 * also held in this object's own fields. After nulling the activity's fields, unbind can still
 * reach them through these fields to remove every listener. Construct it once the layout is
 * inflated. unbind may run only once, and a second call throws.
 */
package com.valrabex.wms.android.module.biz.stock;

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

import com.valrabex.android.widget.refreshable.SwipeRefreshLayoutEx;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class StockInApplyActivity_ViewBinding implements Unbinder {
  private StockInApplyActivity target;

  /**
   * Views with listeners, held so unbind can detach them. batchStockInView and hideKeyboardView
   * have no matching activity field, so these are their only references.
   */
  private View layoutLeftView;
  private View layoutRightView;
  private View layoutSelectAllView;
  private View layoutStockInModeView;
  private View layoutExpandView;
  private View batchStockInView;
  private View hideKeyboardView;

  @SuppressLint("ClickableViewAccessibility")
  public StockInApplyActivity_ViewBinding(final StockInApplyActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // mLayoutLeft receives the found view with no castView check, so any view class is accepted
    // here. The same holds for mLayoutRight and mLayoutSelectAll below.
    View view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    layoutLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The binding calls filterOrCancel on every click of this view. Which of the two actions
    // happens is not chosen in this class.
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'filterOrCancel'");
    target.mLayoutRight = view;
    layoutRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterOrCancel();
      }
    });
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mLayoutApplyList = Utils.findRequiredViewAsType(source, R.id.layout_apply_list, "field 'mLayoutApplyList'", SwipeRefreshLayoutEx.class);
    target.mRvApplyList = Utils.findRequiredViewAsType(source, R.id.rv_apply_list, "field 'mRvApplyList'", RecyclerView.class);
    // Looked up without a class, so mLayoutBillCode is a plain View and only its presence is
    // checked.
    target.mLayoutBillCode = Utils.findRequiredView(source, R.id.layout_bill_code, "field 'mLayoutBillCode'");
    target.mEtBillCode = Utils.findRequiredViewAsType(source, R.id.et_bill_code, "field 'mEtBillCode'", ExecutableEditText.class);
    view = Utils.findRequiredView(source, R.id.layout_select_all, "field 'mLayoutSelectAll' and method 'toggleSelectAll'");
    target.mLayoutSelectAll = view;
    layoutSelectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleSelectAll();
      }
    });
    target.mIvSelectAll = Utils.findRequiredViewAsType(source, R.id.iv_select_all, "field 'mIvSelectAll'", ImageView.class);
    target.mLayoutApply = Utils.findRequiredViewAsType(source, R.id.layout_apply, "field 'mLayoutApply'", LinearLayout.class);
    target.mTvCameraLocator = Utils.findRequiredViewAsType(source, R.id.tv_camera_locator, "field 'mTvCameraLocator'", TextView.class);
    target.mTvCameraDevice = Utils.findRequiredViewAsType(source, R.id.tv_camera_device, "field 'mTvCameraDevice'", TextView.class);
    target.mLayoutCameraLocator = Utils.findRequiredViewAsType(source, R.id.layout_camera_locator, "field 'mLayoutCameraLocator'", LinearLayout.class);
    target.mLayoutCameraDevice = Utils.findRequiredViewAsType(source, R.id.layout_camera_device, "field 'mLayoutCameraDevice'", LinearLayout.class);
    // Found untyped, then cast to LinearLayout, so a layout that uses another class for this id
    // throws here. The same instance serves both the field and layoutStockInModeView.
    view = Utils.findRequiredView(source, R.id.layout_stock_in_mode, "field 'mLayoutStockInMode' and method 'changeStockInMode'");
    target.mLayoutStockInMode = Utils.castView(view, R.id.layout_stock_in_mode, "field 'mLayoutStockInMode'", LinearLayout.class);
    layoutStockInModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeStockInMode();
      }
    });
    target.mTvStockInMode = Utils.findRequiredViewAsType(source, R.id.tv_stock_in_mode, "field 'mTvStockInMode'", TextView.class);
    target.mRvFilter = Utils.findRequiredViewAsType(source, R.id.rv_filter, "field 'mRvFilter'", RecyclerView.class);
    target.mIvExpand = Utils.findRequiredViewAsType(source, R.id.iv_expand, "field 'mIvExpand'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_expand, "field 'mLayoutExpand' and method 'expandFilters'");
    target.mLayoutExpand = Utils.castView(view, R.id.layout_expand, "field 'mLayoutExpand'", LinearLayout.class);
    layoutExpandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expandFilters();
      }
    });
    // Only a method is bound here: the view gets a debounced click listener that calls
    // batchStockIn, and no activity field receives it.
    view = Utils.findRequiredView(source, R.id.tv_batch_stock_in, "method 'batchStockIn'");
    batchStockInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.batchStockIn();
      }
    });
    // Same id as the hideKeyboard view in StockInActivity's binding. The handler's boolean return
    // decides whether Android treats the touch as consumed.
    view = Utils.findRequiredView(source, 2131296959, "method 'hideKeyboard'");
    hideKeyboardView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.hideKeyboard(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing this.target before the field resets makes any later unbind throw 'Bindings already
    // cleared.' instead of running again.
    StockInApplyActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mIvRight = null;
    target.mTvRight = null;
    target.mLayoutApplyList = null;
    target.mRvApplyList = null;
    target.mLayoutBillCode = null;
    target.mEtBillCode = null;
    target.mLayoutSelectAll = null;
    target.mIvSelectAll = null;
    target.mLayoutApply = null;
    target.mTvCameraLocator = null;
    target.mTvCameraDevice = null;
    target.mLayoutCameraLocator = null;
    target.mLayoutCameraDevice = null;
    target.mLayoutStockInMode = null;
    target.mTvStockInMode = null;
    target.mRvFilter = null;
    target.mIvExpand = null;
    target.mLayoutExpand = null;

    // Removing listeners from the stored views ensures that a click arriving after unbind no
    // longer calls into the activity, whose view fields are null by now.
    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
    layoutRightView.setOnClickListener(null);
    layoutRightView = null;
    layoutSelectAllView.setOnClickListener(null);
    layoutSelectAllView = null;
    layoutStockInModeView.setOnClickListener(null);
    layoutStockInModeView = null;
    layoutExpandView.setOnClickListener(null);
    layoutExpandView = null;
    batchStockInView.setOnClickListener(null);
    batchStockInView = null;
    hideKeyboardView.setOnTouchListener(null);
    hideKeyboardView = null;
  }
}
