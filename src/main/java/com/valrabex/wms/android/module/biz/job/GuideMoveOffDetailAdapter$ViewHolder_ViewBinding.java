/*
 * Wires the goods card and operate panel of a move-off detail row into its view holder and clears
 * them again in unbind, which may run only once.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class GuideMoveOffDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GuideMoveOffDetailAdapter.ViewHolder target;

  public GuideMoveOffDetailAdapter$ViewHolder_ViewBinding(GuideMoveOffDetailAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when the id is missing or the view
    // has another type, so a row layout lacking either id fails as soon as it is bound.
    target.mGoodsCardView = Utils.findRequiredViewAsType(source, R.id.item_move_detail_content, "field 'mGoodsCardView'", GoodsCardView.class);
    target.mLayoutOperate = Utils.findRequiredViewAsType(source, R.id.item_move_operate, "field 'mLayoutOperate'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    GuideMoveOffDetailAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoodsCardView = null;
    target.mLayoutOperate = null;
  }
}
