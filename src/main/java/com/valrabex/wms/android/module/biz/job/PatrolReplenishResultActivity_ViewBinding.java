/*
 * Connects the result screen's layout to PatrolReplenishResultActivity. Each required view is
 * looked up and assigned to the matching activity field, and the right toolbar layout gets a
 * debounced listener that calls commit. unbind clears those fields and that listener, and may run
 * only once.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class PatrolReplenishResultActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private PatrolReplenishResultActivity target;

  /**
   * The one view with a listener, kept so unbind can remove it.
   */
  private View viewLayoutRight;

  public PatrolReplenishResultActivity_ViewBinding(PatrolReplenishResultActivity target,
      View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.p_toolbar_main, "field 'mToolbar'", Toolbar.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.p_tv_title, "field 'mTvTitle'", TextView.class);
    // Throws if the layout lacks this id; the quoted text names the field and the commit method in
    // that error.
    view = Utils.findRequiredView(source, R.id.p_layout_right, "field 'mLayoutRight' and method 'commit'");
    target.mLayoutRight = view;
    viewLayoutRight = view;
    // The activity's secondary-key handler calls performClick on this view, so it also reaches
    // commit through here; quick repeated taps are debounced.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.commit();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.p_tv_right, "field 'mTvRight'", TextView.class);
    target.mTvSn = Utils.findRequiredViewAsType(source, R.id.p_tv_sn, "field 'mTvSn'", TextView.class);
    target.mIvLevel = Utils.findRequiredViewAsType(source, R.id.p_iv_level, "field 'mIvLevel'", ImageView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.p_tv_total_num, "field 'mTvTotalNum'", TextView.class);
    target.mTvSourceArea = Utils.findRequiredViewAsType(source, R.id.p_tv_source_area, "field 'mTvSourceArea'", TextView.class);
    target.mTvTargetArea = Utils.findRequiredViewAsType(source, R.id.p_tv_target_area, "field 'mTvTargetArea'", TextView.class);
    // The view must be a GoodsCardView, or the lookup fails.
    target.mLayoutGoodsCard = Utils.findRequiredViewAsType(source, R.id.p_layout_goods_card, "field 'mLayoutGoodsCard'", GoodsCardView.class);
  }

  @Override
  public void unbind() {
    PatrolReplenishResultActivity target = this.target;
    // A second unbind fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mTvSn = null;
    target.mIvLevel = null;
    target.mTvTotalNum = null;
    target.mTvSourceArea = null;
    target.mTvTargetArea = null;
    target.mLayoutGoodsCard = null;

    // The listener captures the activity, so detaching it stops the view from keeping the activity
    // reachable.
    viewLayoutRight.setOnClickListener(null);
    viewLayoutRight = null;
  }
}
