/*
 * Attaches the views of ExceptionContainerStockInActivity: the constructor stores each required
 * view found in source on the activity and routes clicks on the two toolbar side layouts to back
 * and retry. The two clickable views are also kept here, so unbind can detach their listeners
 * after clearing the activity's fields.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ExceptionContainerStockInActivity_ViewBinding implements Unbinder {
  private ExceptionContainerStockInActivity target;

  private View layoutLeftView;

  private View layoutRightView;

  public ExceptionContainerStockInActivity_ViewBinding(
      final ExceptionContainerStockInActivity target, View source) {
    this.target = target;

    View view;
    target.ivLeft = Utils.findRequiredViewAsType(source, 2131296548, "field 'ivLeft'", ImageView.class);
    target.mTvLeft = Utils.findRequiredViewAsType(source, 2131297656, "field 'mTvLeft'", TextView.class);
    // The left layout is fetched as a plain View first so the same instance can be cast into the
    // field and also receive the click listener.
    view = Utils.findRequiredView(source, 2131296744, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = Utils.castView(view, 2131296744, "field 'mLayoutLeft'", LinearLayout.class);
    layoutLeftView = view;
    // ButterKnife's DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap
    // triggers back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, 2131297879, "field 'mTvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, 2131296576, "field 'ivRight'", ImageView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, 2131297797, "field 'mTvRight'", TextView.class);
    view = Utils.findRequiredView(source, 2131296861, "field 'mLayoutRight' and method 'retry'");
    target.mLayoutRight = Utils.castView(view, 2131296861, "field 'mLayoutRight'", LinearLayout.class);
    layoutRightView = view;
    // Clicks on the right layout call retry, which starts a submit unless loading is showing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retry();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, 2131297257, "field 'mToolbar'", Toolbar.class);
    target.mTvSummary = Utils.findRequiredViewAsType(source, 2131297860, "field 'mTvSummary'", TextView.class);
    target.mRvExceptionList = Utils.findRequiredViewAsType(source, 2131297099, "field 'mRvExceptionList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ExceptionContainerStockInActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.mTvLeft = null;
    target.mLayoutLeft = null;
    target.mTvTitle = null;
    target.ivRight = null;
    target.mTvRight = null;
    target.mLayoutRight = null;
    target.mToolbar = null;
    target.mTvSummary = null;
    target.mRvExceptionList = null;

    // Listeners are removed through the saved views because the activity's own references were set
    // to null above.
    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
    layoutRightView.setOnClickListener(null);
    layoutRightView = null;
  }
}
