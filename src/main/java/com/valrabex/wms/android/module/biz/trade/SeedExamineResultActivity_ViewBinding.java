/*
 * Connects SeedExamineResultActivity's view fields to an inflated layout and routes taps on
 * layout_left to back and on layout_right to submit. Each lookup fails with a descriptive error if
 * the view is missing or has the wrong type. unbind clears every field and both listeners, and
 * throws if called a second time.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class SeedExamineResultActivity_ViewBinding implements Unbinder {
  private SeedExamineResultActivity target;

  /**
   * Held apart from target's fields so unbind can still reach the views after clearing those
   * fields.
   */
  private View layoutLeftView;

  private View layoutRightView;

  public SeedExamineResultActivity_ViewBinding(SeedExamineResultActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    layoutLeftView = view;
    // Debouncing lets one click through and drops one arriving right after it, so a double tap
    // runs back or submit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
        });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = view;
    layoutRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
        });
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mRvSeedList = Utils.findRequiredViewAsType(source, R.id.rv_seed_list, "field 'mRvSeedList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SeedExamineResultActivity target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mRvSeedList = null;

    // Removing both listeners drops the views' references to the activity.
    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
    layoutRightView.setOnClickListener(null);
    layoutRightView = null;
  }
}
