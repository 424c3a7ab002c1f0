/*
 * Fills the five view fields of an adapter row holder from the row's inflated layout and clears
 * them again on unbind. The card and operate-strip fields are type-checked, the three text ids are
 * kept as plain Views, and a missing id throws at bind time with the quoted field name.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class InventoryPackBoxAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InventoryPackBoxAdapter.ViewHolder target;

  public InventoryPackBoxAdapter$ViewHolder_ViewBinding(InventoryPackBoxAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mGoodsCardView = Utils.findRequiredViewAsType(source, R.id.goods_card_view, "field 'mGoodsCardView'", GoodsCardView.class);
    target.mLayoutOperate = Utils.findRequiredViewAsType(source, R.id.layout_operate, "field 'mLayoutOperate'", LinearLayout.class);
    target.mTvDesc = Utils.findRequiredView(source, R.id.tv_desc, "field 'mTvDesc'");
    target.mTvRemark = Utils.findRequiredView(source, R.id.tv_remark, "field 'mTvRemark'");
    target.mTvDelete = Utils.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete'");
  }

  @Override
  public void unbind() {
    InventoryPackBoxAdapter.ViewHolder target = this.target;
    // Unbinding twice is an error; target is cleared before the fields so this check catches any
    // later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoodsCardView = null;
    target.mLayoutOperate = null;
    target.mTvDesc = null;
    target.mTvRemark = null;
    target.mTvDelete = null;
  }
}
