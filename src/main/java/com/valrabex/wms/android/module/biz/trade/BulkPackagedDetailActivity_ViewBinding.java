/*
 * Connects the views of BulkPackagedDetailActivity to their layout ids and routes clicks on the
 * left toolbar area to back(). The constructor fills eleven fields and keeps the left area's view,
 * so unbind can remove its click listener after nulling the fields. A second unbind call throws
 * because target is already null.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BulkPackagedDetailActivity_ViewBinding implements Unbinder {
  private BulkPackagedDetailActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View layoutLeftView;

  public BulkPackagedDetailActivity_ViewBinding(final BulkPackagedDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.mIvLeft = Utils.findRequiredViewAsType(source, 2131296548, "field 'mIvLeft'", ImageView.class);
    // The view is looked up once and used both for the field and for the click handler. castView
    // checks that it is a LinearLayout.
    view = Utils.findRequiredView(source, 2131296744, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = Utils.castView(view, 2131296744, "field 'mLayoutLeft'", LinearLayout.class);
    layoutLeftView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself, so
    // a quick double tap calls back() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, 2131297879, "field 'mTvTitle'", TextView.class);
    target.mLayoutRight = Utils.findRequiredViewAsType(source, 2131296861, "field 'mLayoutRight'", LinearLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, 2131297257, "field 'mToolbar'", Toolbar.class);
    target.mTvBoxCode = Utils.findRequiredViewAsType(source, 2131297317, "field 'mTvBoxCode'", TextView.class);
    target.mTvSkuTypeNum = Utils.findRequiredViewAsType(source, 2131297839, "field 'mTvSkuTypeNum'", TextView.class);
    target.mTvSkuNum = Utils.findRequiredViewAsType(source, 2131297837, "field 'mTvSkuNum'", TextView.class);
    target.mTvPackagedWorker = Utils.findRequiredViewAsType(source, 2131297719, "field 'mTvPackagedWorker'", TextView.class);
    target.mTvPackagedTime = Utils.findRequiredViewAsType(source, 2131297718, "field 'mTvPackagedTime'", TextView.class);
    target.mRvPackagedList = Utils.findRequiredViewAsType(source, 2131297118, "field 'mRvPackagedList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BulkPackagedDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLeft = null;
    target.mLayoutLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mToolbar = null;
    target.mTvBoxCode = null;
    target.mTvSkuTypeNum = null;
    target.mTvSkuNum = null;
    target.mTvPackagedWorker = null;
    target.mTvPackagedTime = null;
    target.mRvPackagedList = null;

    // Removing the listener stops later taps from calling back() on an activity whose fields have
    // been cleared.
    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
  }
}
