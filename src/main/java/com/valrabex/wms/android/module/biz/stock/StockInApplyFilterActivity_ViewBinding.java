/*
 * Wires the stock-in filter screen's views into the activity's fields and routes clicks to it: the
 * left layout calls back(), the right layout calls confirm() and the reset layout calls
 * resetCondition(). The constructor does every lookup and listener setup at once, and unbind()
 * undoes them; unbind() works only once per binding, because it clears the target and throws on a
 * second call.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class StockInApplyFilterActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind() so the activity's fields can be cleared; null afterwards marks the binding
   * as spent.
   */
  private StockInApplyFilterActivity target;

  /**
   * The clickable views are kept apart from the activity fields so unbind() can still detach their
   * listeners after those fields are nulled.
   */
  private View viewLayoutLeft;

  private View viewLayoutRight;

  private View viewLayoutReset;

  public StockInApplyFilterActivity_ViewBinding(final StockInApplyFilterActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source or, for the typed variants, the
    // view has another class, so a layout mismatch fails here rather than on first use.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    viewLayoutLeft = view;
    // The debouncing listener ignores further clicks until the main thread has handled this one,
    // so a quick double tap calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'confirm'");
    target.mLayoutRight = view;
    viewLayoutRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mRvFilter = Utils.findRequiredViewAsType(source, R.id.rv_filter, "field 'mRvFilter'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.layout_reset, "field 'mLayoutReset' and method 'resetCondition'");
    // The reset view is found untyped for the listener and then cast for the field, so the
    // activity gets a LinearLayout while the listener holder stays a plain View.
    target.mLayoutReset = Utils.castView(view, R.id.layout_reset, "field 'mLayoutReset'", LinearLayout.class);
    viewLayoutReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.resetCondition();
      }
    });
  }

  @Override
  public void unbind() {
    StockInApplyFilterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mTvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mRvFilter = null;
    target.mLayoutReset = null;

    // Removing the listeners drops the views' references to the activity held by the anonymous
    // click classes.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewLayoutRight.setOnClickListener(null);
    viewLayoutRight = null;
    viewLayoutReset.setOnClickListener(null);
    viewLayoutReset = null;
  }
}
