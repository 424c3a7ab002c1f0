/*
 * Connects StockOutActivity's view fields to views found in the given source view and hooks two
 * listeners. A debounced click on the left area calls back(), and a touch on the content area
 * calls hideKeyboard. unbind undoes both, nulling the fields and detaching the listeners.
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

public class StockOutActivity_ViewBinding implements Unbinder {
  private StockOutActivity target;

  /**
   * Kept so unbind can remove the click listener after the target's own field has been cleared.
   */
  private View layoutLeftView;

  private View layoutContentView;

  @SuppressLint("ClickableViewAccessibility")
  public StockOutActivity_ViewBinding(final StockOutActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // A required lookup: a missing view fails here with this description, which names both the
    // field and the method it serves.
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    layoutLeftView = view;
    // Debouncing ignores a click that follows straight after the first, so a double tap does not
    // run back() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvTradeCount = Utils.findRequiredViewAsType(source, R.id.tv_trade_count, "field 'mTvTradeCount'", TextView.class);
    target.mLayoutEmpty = Utils.findRequiredView(source, R.id.layout_empty, "field 'mLayoutEmpty'");
    target.mRvTradeList = Utils.findRequiredViewAsType(source, R.id.rv_trade_list, "field 'mRvTradeList'", RecyclerView.class);
    target.mEtBillCode = Utils.findRequiredViewAsType(source, R.id.et_bill_code, "field 'mEtBillCode'", ExecutableEditText.class);
    view = Utils.findRequiredView(source, R.id.layout_content, "method 'hideKeyboard'");
    layoutContentView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.hideKeyboard(v);
      }
    });
  }

  @Override
  public void unbind() {
    StockOutActivity target = this.target;
    // A second unbind throws instead of touching a released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mTvTradeCount = null;
    target.mLayoutEmpty = null;
    target.mRvTradeList = null;
    target.mEtBillCode = null;

    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
    layoutContentView.setOnTouchListener(null);
    layoutContentView = null;
  }
}
