/*
 * Binds the seed-detail activity's toolbar views and list by id with ButterKnife and routes taps
 * on the left toolbar area to the activity's back method. unbind clears those fields and the
 * listener once.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class PickBeforeSeedSeedDetailActivity_ViewBinding implements Unbinder {
  private PickBeforeSeedSeedDetailActivity target;

  /**
   * Kept so unbind can remove the click listener, which captures the activity.
   */
  private View viewLayoutLeft;

  @UiThread
  public PickBeforeSeedSeedDetailActivity_ViewBinding(final PickBeforeSeedSeedDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.ck_toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    viewLayoutLeft = view;
    // The debouncing listener lets one tap through per burst, so rapid taps finish the activity
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRvSeedDetailList = Utils.findRequiredViewAsType(source, R.id.rv_seed_detail_list, "field 'mRvSeedDetailList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PickBeforeSeedSeedDetailActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first so that a second unbind call throws instead of running again.
    this.target = null;
    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mRvSeedDetailList = null;
    // Detaching the listener stops the view from keeping the activity reachable.
    this.viewLayoutLeft.setOnClickListener(null);
    this.viewLayoutLeft = null;
  }
}
