/*
 * Connects the three views of one InvTransferDetailAdapter row holder to the ids in an inflated
 * row view, and clears them again on unbind, using ButterKnife's required-view lookups.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class InvTransferDetailAdapter$ViewHolder_ViewBinding implements Unbinder {

  private InvTransferDetailAdapter.ViewHolder target;

  /**
   * Each required lookup throws if its id is absent from source, so a row layout missing any of
   * these ids fails when the holder is created, not later during binding.
   */
  public InvTransferDetailAdapter$ViewHolder_ViewBinding(InvTransferDetailAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mGoodsCardView = Utils.findRequiredViewAsType(source, R.id.goods_card_view, "field 'mGoodsCardView'", GoodsCardView.class);
    target.mLayoutOperate = Utils.findRequiredView(source, R.id.layout_operate, "field 'mLayoutOperate'");
    target.mTvOperate = Utils.findRequiredViewAsType(source, R.id.tv_operate, "field 'mTvOperate'", TextView.class);
  }

  @Override
  public void unbind() {
    InvTransferDetailAdapter.ViewHolder target = this.target;
    // The first unbind nulls target, so a second call on the same binding throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoodsCardView = null;
    target.mLayoutOperate = null;
    target.mTvOperate = null;
  }
}
