/*
 * Binds PrePackageTaskFilterActivity to its layout. The toolbar, text views, filter list and reset
 * panel are looked up by id, and the left area, right area and reset panel are wired to back,
 * confirm and resetCondition. unbind, which may run only once, clears the fields and removes those
 * three click listeners.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class PrePackageTaskFilterActivity_ViewBinding implements Unbinder {
  private PrePackageTaskFilterActivity target;

  private View viewLayoutLeft;

  private View viewLayoutRight;

  private View viewLayoutReset;

  public PrePackageTaskFilterActivity_ViewBinding(final PrePackageTaskFilterActivity target,
      View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    // mLayoutLeft is declared as a plain View, so the found view is stored without a cast;
    // mLayoutRight below is handled the same way.
    target.mLayoutLeft = view;
    viewLayoutLeft = view;
    // Debounced clicks ignore taps that land before the main thread has run the re-enable step, so
    // a double tap finishes the screen only once.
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
    // castView throws if the view found for layout_reset is not a LinearLayout, naming the field
    // in the message.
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
    PrePackageTaskFilterActivity target = this.target;
    // A second unbind throws, because the first call already cleared the target.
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

    // Removing the listeners lets go of the anonymous classes that hold the activity.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewLayoutRight.setOnClickListener(null);
    viewLayoutRight = null;
    viewLayoutReset.setOnClickListener(null);
    viewLayoutReset = null;
  }
}
