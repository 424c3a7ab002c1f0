/*
 * Connects the views and handlers of the same-SPU location screen to its activity. The constructor
 * looks up every required view under source and stores it in the activity's fields. It attaches
 * debounced click listeners that call back, filter and changeTab, and a touch listener that calls
 * hideKeyboard. The six views that carry listeners are also kept in this object's own fields.
 * unbind nulls the activity's fields first, then uses those copies to detach the listeners. unbind
 * can succeed only once after construction; a second call throws.
 */
package com.valrabex.wms.android.module.biz.inv;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class SameSpuLocActivity_ViewBinding implements Unbinder {
  private SameSpuLocActivity target;

  /**
   * This field and the five below hold every view that received a listener, separate from the
   * activity's fields, so unbind can still reach them after it has nulled the activity's fields.
   */
  private View leftLayoutView;

  private View rightLayoutView;

  private View firstTabView;

  private View secondTabView;

  private View thirdTabView;

  private View hideKeyboardView;

  /**
   * The lint suppression covers the touch listener on layout_empty, which handles touches directly
   * instead of going through a click.
   */
  @SuppressLint("ClickableViewAccessibility")
  public SameSpuLocActivity_ViewBinding(SameSpuLocActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    View view;
    // The message names both the field and the back method, so a missing layout_left id reports
    // that both failed to bind.
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    leftLayoutView = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive too quickly, so a fast double
    // tap does not call back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mIvLeft =
        Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_right,
        "field 'mLayoutRight' and method 'filter'");
    target.mLayoutRight = view;
    rightLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.filter();
      }
    });
    target.mIvRight =
        Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    target.mLayoutSku = Utils.findRequiredView(source, R.id.layout_sku, "field 'mLayoutSku'");
    target.mLayoutSkuInfo = Utils.findRequiredViewAsType(source,
        R.id.layout_sku_info, "field 'mLayoutSkuInfo'", AppBarLayout.class);
    target.mRvSameSpuList = Utils.findRequiredViewAsType(source,
        R.id.rv_same_spu_list, "field 'mRvSameSpuList'", RecyclerView.class);
    target.mTvLocInv = Utils.findRequiredViewAsType(source, R.id.tv_loc_inv, "field 'mTvLocInv'", TextView.class);
    target.mViewHighlightLocInv = Utils.findRequiredView(source, R.id.view_highlight_loc_inv, "field 'mViewHighlightLocInv'");
    target.mTvPriorLoc = Utils.findRequiredViewAsType(source, R.id.tv_prior_loc, "field 'mTvPriorLoc'", TextView.class);
    target.mViewHighlightPriorLoc = Utils.findRequiredView(source, R.id.view_highlight_prior_loc, "field 'mViewHighlightPriorLoc'");
    target.mTvHistoryLoc = Utils.findRequiredViewAsType(source, R.id.tv_history_loc, "field 'mTvHistoryLoc'", TextView.class);
    target.mViewHighlightHistoryLoc = Utils.findRequiredView(source, R.id.view_highlight_history_loc, "field 'mViewHighlightHistoryLoc'");
    target.mVpSkuLoc = Utils.findRequiredViewAsType(source, R.id.vp_sku_loc, "field 'mVpSkuLoc'", ViewPager.class);
    target.mLayoutLocatorCode = Utils.findRequiredView(source, R.id.layout_locator_code, "field 'mLayoutLocatorCode'");
    target.mEtLocatorCode = Utils.findRequiredViewAsType(source, R.id.et_locator_code, "field 'mEtLocatorCode'", ExecutableEditText.class);
    // These three lookups bind only a method, so no activity field is set; each view is kept only
    // in firstTabView, secondTabView or thirdTabView. All three call the same changeTab with the
    // clicked view, so changeTab has to tell the tabs apart from that view.
    view= Utils.findRequiredView(source, R.id.ll_loc_inv, "method 'changeTab'");
    firstTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeTab(v);
      }
    });
    view= Utils.findRequiredView(source, R.id.ll_prior_loc, "method 'changeTab'");
    secondTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeTab(v);
      }
    });
    view= Utils.findRequiredView(source, R.id.ll_history_loc, "method 'changeTab'");
    thirdTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeTab(v);
      }
    });
    view= Utils.findRequiredView(source, R.id.layout_empty, "method 'hideKeyboard'");
    hideKeyboardView = view;
    // This is a touch listener, not a click listener. Whatever hideKeyboard returns is passed
    // back, and returning true consumes the touch, so the view does no further handling of it.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.hideKeyboard(v);
      }
    });
  }

  @Override
  public void unbind() {
    SameSpuLocActivity target = this.target;
    // Without this check, a second call would go on to use listener views that the first call had
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity fields are cleared first, so the activity no longer holds any bound view once
    // unbind returns.
    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mIvRight = null;
    target.mLayoutSku = null;
    target.mLayoutSkuInfo = null;
    target.mRvSameSpuList = null;
    target.mTvLocInv = null;
    target.mViewHighlightLocInv = null;
    target.mTvPriorLoc = null;
    target.mViewHighlightPriorLoc = null;
    target.mTvHistoryLoc = null;
    target.mViewHighlightHistoryLoc = null;
    target.mVpSkuLoc = null;
    target.mLayoutLocatorCode = null;
    target.mEtLocatorCode = null;

    // Listeners are removed through this object's own copies. The matching activity fields were
    // nulled above, and the three tabs and layout_empty never had an activity field.
    leftLayoutView.setOnClickListener(null);
    leftLayoutView = null;
    rightLayoutView.setOnClickListener(null);
    rightLayoutView = null;
    firstTabView.setOnClickListener(null);
    firstTabView = null;
    secondTabView.setOnClickListener(null);
    secondTabView = null;
    thirdTabView.setOnClickListener(null);
    thirdTabView = null;
    hideKeyboardView.setOnTouchListener(null);
    hideKeyboardView = null;
  }
}
