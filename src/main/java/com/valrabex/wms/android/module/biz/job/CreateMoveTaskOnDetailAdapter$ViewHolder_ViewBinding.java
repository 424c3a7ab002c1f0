/*
 * Fills the four view fields of a CreateMoveTaskOnDetailAdapter.ViewHolder from views found by id
 * under a given root view, and clears them again in unbind. The constructor does every lookup at
 * once, and unbind nulls both the held target and its fields.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class CreateMoveTaskOnDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CreateMoveTaskOnDetailAdapter.ViewHolder target;

  public CreateMoveTaskOnDetailAdapter$ViewHolder_ViewBinding(CreateMoveTaskOnDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source hierarchy, naming the field in the
    // message; typed lookups also check the view's class.
    target.mGoodsCardView = Utils.findRequiredViewAsType(source, R.id.goods_card, "field 'mGoodsCardView'", GoodsCardView.class);
    target.mLayoutOperate = Utils.findRequiredView(source, R.id.layout_do_operation, "field 'mLayoutOperate'");
    target.mTvSplit = Utils.findRequiredViewAsType(source, R.id.tv_split, "field 'mTvSplit'", TextView.class);
    target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
  }

  @Override
  public void unbind() {
    CreateMoveTaskOnDetailAdapter.ViewHolder target = this.target;
    // The held target works as a bound flag: after the first unbind it is null, so a second call
    // throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoodsCardView = null;
    target.mLayoutOperate = null;
    target.mTvSplit = null;
    target.mTvDelete = null;
  }
}
