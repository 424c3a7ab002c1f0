/*
 * Links the goods-card row's two views to its view holder and releases them again. The constructor
 * looks up both views by id under the row's root view, and unbind clears them; unbind works only
 * once per binding.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class RestTradeListAdapter$GoodsCardViewHolder_ViewBinding implements Unbinder {
  private RestTradeListAdapter.GoodsCardViewHolder target;

  public RestTradeListAdapter$GoodsCardViewHolder_ViewBinding(
      RestTradeListAdapter.GoodsCardViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another class, and the
    // quoted text names the field in that error.
    target.mLayoutGoodsCard = Utils.findRequiredViewAsType(source, R.id.layout_goods_card, "field 'mLayoutGoodsCard'", GoodsCardView.class);
    target.mLayoutOperate = Utils.findRequiredViewAsType(source, R.id.layout_operate, "field 'mLayoutOperate'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RestTradeListAdapter.GoodsCardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutGoodsCard = null;
    target.mLayoutOperate = null;
  }
}
