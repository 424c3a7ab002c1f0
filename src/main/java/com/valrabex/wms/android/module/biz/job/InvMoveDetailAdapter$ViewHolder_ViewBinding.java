/*
 * Looks up the three views of an InvMoveDetailAdapter.ViewHolder by id in the item view and stores
 * them in the holder's fields. unbind clears those fields and the stored target, so a second
 * unbind call throws IllegalStateException.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class InvMoveDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InvMoveDetailAdapter.ViewHolder target;

  public InvMoveDetailAdapter$ViewHolder_ViewBinding(InvMoveDetailAdapter.ViewHolder target, View source) {
    this.target = target;

    // If the id is missing or the view is of another type, the lookup throws, and the message
    // names the field it was filling.
    target.mGoodsCardView = Utils.findRequiredViewAsType(source, R.id.module_biz_goods_card_view, "field 'mGoodsCardView'", GoodsCardView.class);
    target.mLayoutOperate = Utils.findRequiredView(source, R.id.module_biz_layout_operate, "field 'mLayoutOperate'");
    target.mTvOperate = Utils.findRequiredViewAsType(source, R.id.module_biz_tv_operate, "field 'mTvOperate'", TextView.class);
  }

  @Override
  public void unbind() {
    InvMoveDetailAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeated unbind fail the null check above.
    this.target = null;

    target.mGoodsCardView = null;
    target.mLayoutOperate = null;
    target.mTvOperate = null;
  }
}
