/*
 * Binds PickSeedFilterActivity's toolbar views, filter list and reset layout from `source`, and
 * attaches debounced click listeners that call `back`, `confirm` and `resetCondition`. The views
 * carrying listeners are kept here so that `unbind` can detach them. `unbind` nulls every bound
 * activity field and throws if called twice.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PickSeedFilterActivity_ViewBinding implements Unbinder {
  /**
   * Null after `unbind`; that state marks the binding as cleared.
   */
  private PickSeedFilterActivity target;

  private View layoutLeftView;

  private View layoutRightView;

  private View layoutResetView;

  public PickSeedFilterActivity_ViewBinding(final PickSeedFilterActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, 2131297257, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, 2131296744, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    layoutLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mTvLeft = Utils.findRequiredViewAsType(source, 2131297656, "field 'mTvLeft'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, 2131297879, "field 'mTvTitle'", TextView.class);
    // The right layout calls `confirm`, which the activity also blocks while loading.
    view = Utils.findRequiredView(source, 2131296861, "field 'mLayoutRight' and method 'confirm'");
    target.mLayoutRight = view;
    layoutRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, 2131297797, "field 'mTvRight'", TextView.class);
    target.mRvFilter = Utils.findRequiredViewAsType(source, 2131297101, "field 'mRvFilter'", RecyclerView.class);
    // The reset view is looked up once as a plain View, kept for its listener, and cast to
    // LinearLayout for the activity field.
    view = Utils.findRequiredView(source, 2131296852, "field 'mLayoutReset' and method 'resetCondition'");
    // `castView` throws if the view found under this id is not a LinearLayout.
    target.mLayoutReset = Utils.castView(view, 2131296852, "field 'mLayoutReset'", LinearLayout.class);
    layoutResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.resetCondition();
      }
    });
  }

  @Override
  public void unbind() {
    PickSeedFilterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated `unbind` throws at the check above.
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mTvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mRvFilter = null;
    target.mLayoutReset = null;

    // Removing the listeners releases the anonymous listeners, each of which references the
    // activity.
    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
    layoutRightView.setOnClickListener(null);
    layoutRightView = null;
    layoutResetView.setOnClickListener(null);
    layoutResetView = null;
  }
}
