/*
 * Fills the ViewHolder's mGoodsCardView and mLayoutOperate fields from its item view and clears
 * them again in unbind, which throws if it is called a second time.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class InvFastProcessTodoDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InvFastProcessTodoDetailAdapter.ViewHolder target;

  public InvFastProcessTodoDetailAdapter$ViewHolder_ViewBinding(
      InvFastProcessTodoDetailAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.mGoodsCardView = Utils.findRequiredViewAsType(source, R.id.goods_card_view, "field 'mGoodsCardView'", GoodsCardView.class);
    // layout_operate is stored as a plain View with no listener; the adapter sets its click
    // handler each time a row is bound.
    view = Utils.findRequiredView(source, R.id.layout_operate, "field 'mLayoutOperate'");
    target.mLayoutOperate = view;
  }

  @Override
  public void unbind() {
    InvFastProcessTodoDetailAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoodsCardView = null;
    target.mLayoutOperate = null;
  }
}
