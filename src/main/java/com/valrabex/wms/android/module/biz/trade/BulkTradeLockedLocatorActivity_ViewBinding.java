/*
 * Binds the views of BulkTradeLockedLocatorActivity onto its fields and routes taps on the back
 * area and the expand area to its back and expandInfo methods. Each view is looked up by id in the
 * source view, and a missing or wrongly typed view throws during binding. unbind nulls every bound
 * field and then removes the two click listeners, and it may be called only once.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class BulkTradeLockedLocatorActivity_ViewBinding implements Unbinder {

  private BulkTradeLockedLocatorActivity target;

  /**
   * Kept so unbind can remove the click listener from the back area.
   */
  private View viewLayoutLeft;

  /**
   * Kept so unbind can remove the click listener that calls expandInfo.
   */
  private View viewLayoutExpand;

  public BulkTradeLockedLocatorActivity_ViewBinding(final BulkTradeLockedLocatorActivity target,
      View source) {
    this.target = target;

    View view;
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    // The view is found first as a plain View for the listener and then cast. A layout whose back
    // area is not a LinearLayout fails here.
    target.mLayoutLeft = Utils.castView(view, R.id.layout_left, "field 'mLayoutLeft'", LinearLayout.class);
    viewLayoutLeft = view;
    // Debounced, so a quick repeat tap does not call back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLayoutRight = Utils.findRequiredViewAsType(source, R.id.layout_right, "field 'mLayoutRight'", LinearLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTradeNo = Utils.findRequiredViewAsType(source, R.id.tv_trade_no, "field 'mTvTradeNo'", TextView.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mLayoutGoodsCard = Utils.findRequiredViewAsType(source, R.id.layout_goods_card, "field 'mLayoutGoodsCard'", GoodsCardView.class);
    view = Utils.findRequiredView(source, R.id.layout_expand, "field 'mLayoutExpand' and method 'expandInfo'");
    // Same pattern as the back area: the raw view keeps the listener and the cast view goes to the
    // field.
    target.mLayoutExpand = Utils.castView(view, R.id.layout_expand, "field 'mLayoutExpand'", LinearLayout.class);
    viewLayoutExpand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.expandInfo();
      }
    });
    target.mIvToggle = Utils.findRequiredViewAsType(source, R.id.iv_toggle, "field 'mIvToggle'", ImageView.class);
  }

  @Override
  public void unbind() {
    BulkTradeLockedLocatorActivity target = this.target;
    // Throws if the bindings were already cleared by an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLeft = null;
    target.mLayoutLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mToolbar = null;
    target.mTvTradeNo = null;
    target.mRvList = null;
    target.mLayoutGoodsCard = null;
    target.mLayoutExpand = null;
    target.mIvToggle = null;

    // Listeners are detached through the views kept here, since the activity's fields were already
    // nulled above.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewLayoutExpand.setOnClickListener(null);
    viewLayoutExpand = null;
  }
}
