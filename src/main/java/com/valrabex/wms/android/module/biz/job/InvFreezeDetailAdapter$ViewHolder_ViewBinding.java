/*
 * Binds the three views of one InvFreezeDetailAdapter.ViewHolder by resource id in the
 * constructor, and nulls them again in unbind.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class InvFreezeDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InvFreezeDetailAdapter.ViewHolder target;

  public InvFreezeDetailAdapter$ViewHolder_ViewBinding(InvFreezeDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted field name goes into that error.
    target.mGoodsCardView = Utils.findRequiredViewAsType(source, R.id.goods_card, "field 'mGoodsCardView'", GoodsCardView.class);
    target.mLayoutOperate = Utils.findRequiredView(source, R.id.layout_operate, "field 'mLayoutOperate'");
    target.mTvOperate = Utils.findRequiredViewAsType(source, R.id.tv_operate, "field 'mTvOperate'", TextView.class);
  }

  @Override
  public void unbind() {
    InvFreezeDetailAdapter.ViewHolder target = this.target;
    // The target is cleared on the first unbind, so a second call fails here instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoodsCardView = null;
    target.mLayoutOperate = null;
    target.mTvOperate = null;
  }
}
