/*
 * Finds the goods card view by id in a GoodsCardViewHolder's item view and assigns it to the
 * holder, failing if it is absent or not a GoodsCardView. unbind clears that field and the target,
 * and it throws if called a second time.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class SeedExamineLackDetailAdapter$GoodsCardViewHolder_ViewBinding implements Unbinder {
  private SeedExamineLackDetailAdapter.GoodsCardViewHolder target;

  public SeedExamineLackDetailAdapter$GoodsCardViewHolder_ViewBinding(SeedExamineLackDetailAdapter.GoodsCardViewHolder target,
      View source) {
    this.target = target;

    target.mLayoutGoodsCard = Utils.findRequiredViewAsType(source, R.id.layout_goods_card, "field 'mLayoutGoodsCard'", GoodsCardView.class);
  }

  @Override
  public void unbind() {
    SeedExamineLackDetailAdapter.GoodsCardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutGoodsCard = null;
  }
}
