/*
 * Connects the replay activity's annotated fields to views in its layout and sends clicks on the
 * right-hand area to submit(). unbind nulls the fields and detaches that listener, and calling it
 * a second time throws.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class PickBeforeSeedSeedReplayActivity_ViewBinding implements Unbinder {

  /**
   * Cleared by unbind; a null value means the bindings are already gone.
   */
  private PickBeforeSeedSeedReplayActivity target;

  /**
   * Kept as a separate reference so the listener can be removed after target.mLayoutRight has been
   * nulled.
   */
  private View layoutRightView;

  public PickBeforeSeedSeedReplayActivity_ViewBinding(final PickBeforeSeedSeedReplayActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source,
        R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source,
        R.id.tv_title,"field 'mTvTitle'", TextView.class);
    // Found as a plain View, since only its clicks, visibility and clickable state are used.
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = view;
    layoutRightView = view;
    // Debounced so a quick double tap on confirm calls submit() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mTvBasketNo = Utils.findRequiredViewAsType(source, R.id.tv_basket_no, "field 'mTvBasketNo'", TextView.class);
    target.mLayoutGoodsCard = Utils.findRequiredViewAsType(source,
        R.id.layout_goods_card, "field 'mLayoutGoodsCard'", GoodsCardView.class);
  }

  @Override
  public void unbind() {
    PickBeforeSeedSeedReplayActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mToolbar = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mTvBasketNo = null;
    target.mLayoutGoodsCard = null;

    // Detaching the listener drops its reference to the activity.
    layoutRightView.setOnClickListener(null);
    layoutRightView = null;
  }
}
