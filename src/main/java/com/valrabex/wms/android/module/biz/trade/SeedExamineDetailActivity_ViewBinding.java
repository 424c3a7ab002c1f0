/*
 * Binds SeedExamineDetailActivity's views: the constructor looks up five required views in the
 * source view by id and stores them in the activity's fields. It also attaches a debounced click
 * listener to the left layout, and that listener calls back(). unbind clears those fields and the
 * listener, and throws if it is called a second time.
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

public class SeedExamineDetailActivity_ViewBinding implements Unbinder {
  private SeedExamineDetailActivity target;
  
  /**
   * Kept only so that unbind can remove the click listener it registered.
   */
  private View viewLayoutLeft;
  
  public SeedExamineDetailActivity_ViewBinding(final SeedExamineDetailActivity target, View source) {
    this.target = target;
    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, 2131297257, "field 'mToolbar'", Toolbar.class);
    // The description string goes into the error raised when the view is missing from the layout.
    view = Utils.findRequiredView(source, 2131296744, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    this.viewLayoutLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          public void doClick(View v) {
            target.back();
          }
        });
    target.mIvLeft = Utils.findRequiredViewAsType(source, 2131296548, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, 2131297879, "field 'mTvTitle'", TextView.class);
    target.mRvDetailList = Utils.findRequiredViewAsType(source, 2131297094, "field 'mRvDetailList'", RecyclerView.class);
  }
  
  /**
   * Nulling target first makes any repeated call fail at the check above instead of clearing
   * twice.
   */
  public void unbind() {
    SeedExamineDetailActivity target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared."); 
    this.target = null;
    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mRvDetailList = null;
    // Removing the listener drops the anonymous class's captured reference to the activity.
    this.viewLayoutLeft.setOnClickListener(null);
    this.viewLayoutLeft = null;
  }
}
