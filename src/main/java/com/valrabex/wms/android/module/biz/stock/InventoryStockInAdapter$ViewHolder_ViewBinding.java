/*
 * Fills the five view fields of an InventoryStockInAdapter.ViewHolder from its inflated item view
 * and clears them again on unbind; ButterKnife.bind in the ViewHolder constructor is what creates
 * this binding.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class InventoryStockInAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InventoryStockInAdapter.ViewHolder target;

  public InventoryStockInAdapter$ViewHolder_ViewBinding(InventoryStockInAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id fails here, and the quoted field name appears in that
    // failure's message.
    target.mGoodsCardView = Utils.findRequiredViewAsType(source, R.id.goods_card_view, "field 'mGoodsCardView'", GoodsCardView.class);
    target.mLayoutOperate = Utils.findRequiredViewAsType(source, R.id.layout_operate, "field 'mLayoutOperate'", LinearLayout.class);
    target.mTvDesc = Utils.findRequiredView(source, R.id.tv_desc, "field 'mTvDesc'");
    target.mTvRemark = Utils.findRequiredView(source, R.id.tv_remark, "field 'mTvRemark'");
    target.mTvDelete = Utils.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete'");
  }

  @Override
  public void unbind() {
    InventoryStockInAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the target reference is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoodsCardView = null;
    target.mLayoutOperate = null;
    target.mTvDesc = null;
    target.mTvRemark = null;
    target.mTvDelete = null;
  }
}
