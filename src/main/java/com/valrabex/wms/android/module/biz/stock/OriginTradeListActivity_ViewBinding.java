/*
 * Connects OriginTradeListActivity's @BindView fields and its back and hideKeyboard handlers to
 * the views in a layout, and undoes all of it in unbind. The constructor fills the seven fields
 * and attaches one click listener and one touch listener. The two views that carry those listeners
 * are kept, so unbind can detach the listeners after clearing the fields.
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

import com.valrabex.android.widget.refreshable.SwipeRefreshLayoutEx;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class OriginTradeListActivity_ViewBinding implements Unbinder {
  private OriginTradeListActivity target;

  /**
   * Kept only so unbind can remove the click listener from the back layout.
   */
  private View viewLayoutLeft;

  private View viewLayoutContainer;

  /**
   * Suppresses the lint warning about setting a touch listener on a view.
   */
  @SuppressLint("ClickableViewAccessibility")
  public OriginTradeListActivity_ViewBinding(OriginTradeListActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // This view is both the mLayoutLeft field and the source of back clicks, so one lookup serves
    // both, and the description names both for the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.appbar_home_layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    viewLayoutLeft = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables, so a quick double
    // tap does not call back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.appbar_home_iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.appbar_home_tv_title, "field 'mTvTitle'", TextView.class);
    target.mLayoutTradeList = Utils.findRequiredViewAsType(source, R.id.module_biz_stock_in_origin_trade_list_layout_trade, "field 'mLayoutTradeList'", SwipeRefreshLayoutEx.class);
    target.mRvTradeList = Utils.findRequiredViewAsType(source, R.id.module_biz_stock_in_origin_trade_list_rv_trades, "field 'mRvTradeList'", RecyclerView.class);
    target.mEtKeywords = Utils.findRequiredViewAsType(source, R.id.module_biz_stock_in_origin_trade_list_et_keywords, "field 'mEtKeywords'", ExecutableEditText.class);
    // The container is looked up only to attach its listener; no field holds it.
    view = Utils.findRequiredView(source, R.id.app_biz_common_layout_container, "method 'hideKeyboard'");
    viewLayoutContainer = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Returns hideKeyboard's result, which is false, so the touch is not consumed.
        return target.hideKeyboard(v);
      }
    });
  }

  @Override
  public void unbind() {
    OriginTradeListActivity target = this.target;
    // A second unbind throws, because target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutTradeList = null;
    target.mRvTradeList = null;
    target.mEtKeywords = null;

    // The stored views are still available here because this binding kept them itself, so the
    // listeners can be removed after the activity fields are cleared.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewLayoutContainer.setOnTouchListener(null);
    viewLayoutContainer = null;
  }
}
