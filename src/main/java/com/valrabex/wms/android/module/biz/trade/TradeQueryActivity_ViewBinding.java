/*
 * Wires TradeQueryActivity's annotated fields to views under the given root and connects its click
 * and touch handlers, then undoes all of it in unbind(). The constructor looks up every view by id
 * and fails at once if one is missing. It keeps the views that carry listeners in its own fields,
 * so unbind() can detach those listeners after clearing the activity's fields.
 */
package com.valrabex.wms.android.module.biz.trade;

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

public class TradeQueryActivity_ViewBinding implements Unbinder {

  /**
   * Null after unbind(); a second unbind() call then throws.
   */
  private TradeQueryActivity target;

  private View layoutLeftView;
  private View skuTabView;
  private View logTabView;

  private View hideKeyboardView;
  /**
   * Suppresses lint's warning for the touch listener attached below, which never calls
   * performClick.
   */
  @SuppressLint("ClickableViewAccessibility")
  public TradeQueryActivity_ViewBinding(final TradeQueryActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'",
            Toolbar.class);
    // The left layout is both stored as a field and bound to back(). Its debouncing listener drops
    // clicks that arrive right after one already handled.
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    layoutLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View view) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'",
            ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'",
            TextView.class);
    target.mLayoutEmpty = Utils.findRequiredView(source, R.id.layout_empty, "field 'mLayoutEmpty'");
    target.mRvTradeList = Utils.findRequiredViewAsType(source, R.id.rv_trade_list, "field 'mRvTradeList'",
            RecyclerView.class);
    target.mLayoutTradeDetail = Utils.findRequiredView(source, R.id.layout_trade_detail, "field 'mLayoutTradeDetail'");
    target.mTvSku = Utils.findRequiredViewAsType(source, R.id.tv_sku, "field 'mTvSku'",
            TextView.class);
    // Both views bound to changeTab() pass themselves in, and changeTab() picks the page from the
    // clicked view's id.
    view = Utils.findRequiredView(source, 2131296895, "method 'changeTab'");
    skuTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View view) {
        target.changeTab(view);
      }
    });
    target.mLayoutTrade = Utils.findRequiredViewAsType(source, R.id.layout_trade, "field 'mLayoutTrade'",
            AppBarLayout.class);
    target.mTvTradeNo = Utils.findRequiredViewAsType(source, R.id.tv_trade_no, "field 'mTvTradeNo'",
            TextView.class);
    target.mTvTradeStatus = Utils.findRequiredViewAsType(source, R.id.tv_trade_status, "field 'mTvTradeStatus'",
            TextView.class);
    target.mTvDelivery = Utils.findRequiredViewAsType(source, R.id.tv_delivery, "field 'mTvDelivery'",
            TextView.class);
    target.mTvExpressNo = Utils.findRequiredViewAsType(source, R.id.tv_express_no, "field 'mTvExpressNo'",
            TextView.class);
    target.mViewHighlightSku = Utils.findRequiredView(source, R.id.view_highlight_sku, "field 'mViewHighlightSku'");
    target.mTvLog = Utils.findRequiredViewAsType(source, R.id.tv_log, "field 'mTvLog'",
            TextView.class);
    view = Utils.findRequiredView(source, 2131296754, "method 'changeTab'");
    logTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View view) {
        target.changeTab(view);
      }
    });
    target.mViewHighlightLog = Utils.findRequiredView(source, R.id.view_highlight_log, "field 'mViewHighlightLog'");
    target.mVpDetail = Utils.findRequiredViewAsType(source, R.id.vp_detail, "field 'mVpDetail'",
            ViewPager.class);
    target.mEtKeywords = Utils.findRequiredViewAsType(source, R.id.et_keywords, "field 'mEtKeywords'",
            ExecutableEditText.class);
    // The touch listener returns hideKeyboard()'s result, which is false, so the touch is not
    // consumed and the view still receives it.
    view = Utils.findRequiredView(source, 2131296959, "method 'hideKeyboard'");
    hideKeyboardView = view;
    view.setOnTouchListener(new View.OnTouchListener() {

      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        return target.hideKeyboard(view);
      }
    });
  }

  @Override
  public void unbind() {
    TradeQueryActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is cleared first, so a repeated unbind() fails at the check above instead of
    // touching fields that are already null.
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutEmpty = null;
    target.mRvTradeList = null;
    target.mLayoutTradeDetail = null;
    target.mTvSku = null;
    target.mLayoutTrade = null;
    target.mTvTradeNo = null;
    target.mTvTradeStatus = null;
    target.mTvDelivery = null;
    target.mTvExpressNo = null;
    target.mViewHighlightSku = null;
    target.mTvLog = null;
    target.mViewHighlightLog = null;
    target.mVpDetail = null;
    target.mEtKeywords = null;

    // Listeners are removed through the references kept here, because the activity's fields are
    // already null at this point.
    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
    skuTabView.setOnClickListener(null);
    skuTabView = null;
    logTabView.setOnClickListener(null);
    logTabView = null;
    hideKeyboardView.setOnTouchListener(null);
    hideKeyboardView = null;
  }
}
