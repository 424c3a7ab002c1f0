/*
 * Binds a move-on detail row's goods card, operate panel and its split, same-SPU and delete labels
 * into the view holder, and releases them once in unbind.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class GuideMoveOnDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GuideMoveOnDetailAdapter.ViewHolder target;

  public GuideMoveOnDetailAdapter$ViewHolder_ViewBinding(GuideMoveOnDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mGoodsCardView = Utils.findRequiredViewAsType(source, R.id.item_move_detail_content, "field 'mGoodsCardView'", GoodsCardView.class);
    // Read as a plain View, but the adapter casts its layout params to LinearLayout.LayoutParams,
    // so in the row layout this panel's parent must be a LinearLayout.
    target.mLayoutOperate = Utils.findRequiredView(source, R.id.item_move_operate, "field 'mLayoutOperate'");
    target.mTvSplit = Utils.findRequiredViewAsType(source, R.id.item_move_split, "field 'mTvSplit'", TextView.class);
    target.mTvSameSpu = Utils.findRequiredViewAsType(source, R.id.item_move_same_spu, "field 'mTvSameSpu'", TextView.class);
    target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.item_move_on_delete, "field 'mTvDelete'", TextView.class);
  }

  @Override
  public void unbind() {
    GuideMoveOnDetailAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws IllegalStateException rather than passing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoodsCardView = null;
    target.mLayoutOperate = null;
    target.mTvSplit = null;
    target.mTvSameSpu = null;
    target.mTvDelete = null;
  }
}
