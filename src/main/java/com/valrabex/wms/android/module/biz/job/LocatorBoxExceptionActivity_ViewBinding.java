/*
 * Looks up the exception screen's toolbar, title, summary and list views and stores them on
 * LocatorBoxExceptionActivity. It also attaches a debounced click listener to the left toolbar
 * area that calls back. unbind clears those fields, removes that listener, and throws if it is
 * called a second time.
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

import com.valrabex.wms.android.R;

public class LocatorBoxExceptionActivity_ViewBinding implements Unbinder {
  private LocatorBoxExceptionActivity target;

  /**
   * Kept apart from the activity's field so unbind can still remove the listener after that field
   * is nulled.
   */
  private View viewLayoutLeft;

  public LocatorBoxExceptionActivity_ViewBinding(final LocatorBoxExceptionActivity target,
      View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    viewLayoutLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // A tap on the left area calls back, which finishes the activity.
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'mTvSummary'", TextView.class);
    target.mRvExceptionList = Utils.findRequiredViewAsType(source, R.id.rv_exception_list, "field 'mRvExceptionList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LocatorBoxExceptionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mTvSummary = null;
    target.mRvExceptionList = null;

    // Removing the listener stops the view from holding the activity through the anonymous
    // listener.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
  }
}
