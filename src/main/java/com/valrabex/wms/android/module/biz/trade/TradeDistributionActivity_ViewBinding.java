/*
 * Connects TradeDistributionActivity's fields to the views in its layout and routes layout_right
 * taps to start(). The constructor looks each view up by id and fails with an exception naming the
 * field when one is missing or of the wrong type. unbind reverses this: it clears the target first
 * so a second call throws, nulls every field and detaches the click listener.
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

import com.valrabex.wms.android.R;

public class TradeDistributionActivity_ViewBinding implements Unbinder {
  private TradeDistributionActivity target;

  /**
   * Kept only so unbind can remove the click listener, which holds the activity through the
   * captured target.
   */
  private View clickView;

  public TradeDistributionActivity_ViewBinding(TradeDistributionActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    View view;
    // layout_right is looked up as a plain View, with no type check, because it serves both as a
    // bound field and as the click source.
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'start'");
    target.mLayoutRight = view;
    clickView = view;
    // This wiring is what makes layout_right call start(). The debouncing listener drops a tap
    // that arrives before the previous one is handled, so a quick double tap cannot finish twice
    // or post SendTradeDistributionFinishEvent twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.start();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mTvSn = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'mTvSn'", TextView.class);
    target.mTvSkuNum = Utils.findRequiredViewAsType(source, R.id.tv_sku_num, "field 'mTvSkuNum'", TextView.class);
    target.mTvLabelDetailNum = Utils.findRequiredViewAsType(source, R.id.tv_label_detail_num, "field 'mTvLabelDetailNum'", TextView.class);
    target.mTvDetailNum = Utils.findRequiredViewAsType(source, R.id.tv_detail_num, "field 'mTvDetailNum'", TextView.class);
    target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);
    target.mRvSeedList = Utils.findRequiredViewAsType(source, R.id.rv_seed_list, "field 'mRvSeedList'", RecyclerView.class);
    target.mTvDelivery = Utils.findRequiredViewAsType(source, R.id.tv_delivery, "field 'mTvDelivery'", TextView.class);
    target.mLayoutDelivery = Utils.findRequiredViewAsType(source, R.id.layout_delivery, "field 'mLayoutDelivery'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TradeDistributionActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before the fields makes a repeated unbind hit the check above and throw.
    this.target = null;

    target.mToolbar = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mTvSn = null;
    target.mTvSkuNum = null;
    target.mTvLabelDetailNum = null;
    target.mTvDetailNum = null;
    target.mTvArea = null;
    target.mRvSeedList = null;
    target.mTvDelivery = null;
    target.mLayoutDelivery = null;

    // Removing the listener stops later taps from calling start on an activity whose fields are
    // now null.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
