/*
 * Binds the goods card view of a picked-detail row holder by its id and clears it again on unbind;
 * a second unbind throws because the stored holder is nulled first.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class LackTradePickedDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose field was filled; it becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  private LackTradePickedDetailAdapter.ViewHolder holder;

  public LackTradePickedDetailAdapter$ViewHolder_ViewBinding(LackTradePickedDetailAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;
    holder.mGoodsCardView = Utils.findRequiredViewAsType(source, R.id.layout_goods_card, "field 'mGoodsCardView'", GoodsCardView.class);
  }

  @Override
  public void unbind() {
    LackTradePickedDetailAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;
    holder.mGoodsCardView = null;
  }
}
