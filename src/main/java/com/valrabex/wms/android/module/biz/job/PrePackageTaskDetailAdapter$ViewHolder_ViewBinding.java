/*
 * Fills the two view fields of a PrePackageTaskDetailAdapter row holder from its item view and
 * clears them again on unbind; each lookup throws if the id is absent or the view has the wrong
 * type.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class PrePackageTaskDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PrePackageTaskDetailAdapter.ViewHolder holder;

  public PrePackageTaskDetailAdapter$ViewHolder_ViewBinding(
      PrePackageTaskDetailAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    holder.mGoodsCardView = Utils.findRequiredViewAsType(source, R.id.goods_card_view, "field 'mGoodsCardView'", GoodsCardView.class);
    holder.mLayoutOperate = Utils.findRequiredViewAsType(source, R.id.layout_operate, "field 'mLayoutOperate'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PrePackageTaskDetailAdapter.ViewHolder holder = this.holder;
    // Unbinding twice throws, because the holder reference is cleared on the first call.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.mGoodsCardView = null;
    holder.mLayoutOperate = null;
  }
}
