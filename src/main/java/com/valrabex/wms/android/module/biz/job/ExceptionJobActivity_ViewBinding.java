/*
 * Attaches the views of ExceptionJobActivity: the constructor stores each required view found in
 * source on the activity and sends clicks on the left layout to back through a debouncing
 * listener. The left layout is also kept here so unbind can remove that listener after clearing
 * the activity's fields.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ExceptionJobActivity_ViewBinding implements Unbinder {
  private ExceptionJobActivity target;

  private View layoutLeftView;

  public ExceptionJobActivity_ViewBinding(final ExceptionJobActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, 2131297257, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, 2131296744, "field 'mLayoutLeft' and method 'back'");
    // The left layout field is a plain View, so it is stored without a cast.
    target.mLayoutLeft = view;
    layoutLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, 2131296548, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, 2131297879, "field 'mTvTitle'", TextView.class);
    target.mTvSummary = Utils.findRequiredViewAsType(source, 2131297860, "field 'mTvSummary'", TextView.class);
    target.mRvExceptionList = Utils.findRequiredViewAsType(source, 2131297099, "field 'mRvExceptionList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ExceptionJobActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mTvSummary = null;
    target.mRvExceptionList = null;

    // The saved reference is used because the activity's field was just set to null.
    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
  }
}
