/*
 * Connects SeedExamineReplayActivity's view fields to the views of an inflated layout and routes
 * taps on layout_right to submit. The constructor looks up each id and fails if a required view is
 * missing or has the wrong type. unbind reverses this: it clears the fields, removes the click
 * listener and refuses a second call.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class SeedExamineReplayActivity_ViewBinding implements Unbinder {
  private SeedExamineReplayActivity target;

  /**
   * Kept separately so unbind can still detach the click listener after it clears target's field.
   */
  private View layoutRightView;

  public SeedExamineReplayActivity_ViewBinding(SeedExamineReplayActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    View view;
    // The description string is used only in the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = view;
    layoutRightView = view;
    // Debouncing drops a click that arrives right after a handled one, so a double tap calls
    // submit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
        });
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mTvBasketNo = Utils.findRequiredViewAsType(source, R.id.tv_basket_no, "field 'mTvBasketNo'", TextView.class);
    target.mLayoutGoodsCard = Utils.findRequiredViewAsType(source, R.id.layout_goods_card, "field 'mLayoutGoodsCard'", GoodsCardView.class);
    target.mLayoutSingleBasket = Utils.findRequiredViewAsType(source, R.id.layout_single_basket, "field 'mLayoutSingleBasket'", RelativeLayout.class);
    target.mRvSeedList = Utils.findRequiredViewAsType(source, R.id.rv_seed_list, "field 'mRvSeedList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SeedExamineReplayActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mTvBasketNo = null;
    target.mLayoutGoodsCard = null;
    target.mLayoutSingleBasket = null;
    target.mRvSeedList = null;

    // Detaching the listener removes the view's reference to the activity held through that
    // listener.
    layoutRightView.setOnClickListener(null);
    layoutRightView = null;
  }
}
