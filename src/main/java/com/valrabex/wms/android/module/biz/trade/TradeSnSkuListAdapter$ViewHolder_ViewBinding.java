/*
 * Connects the four views of one serial-number trade row to a TradeSnSkuListAdapter.ViewHolder.
 * The constructor fills the holder's fields from the inflated row, and unbind sets those fields
 * back to null.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class TradeSnSkuListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TradeSnSkuListAdapter.ViewHolder target;

  public TradeSnSkuListAdapter$ViewHolder_ViewBinding(TradeSnSkuListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the row layout, and the quoted text names the
    // field in that error.
    target.mLayoutSn = Utils.findRequiredView(source, R.id.layout_sn, "field 'mLayoutSn'");
    target.mTvSnTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_sn_total_num, "field 'mTvSnTotalNum'", TextView.class);
    target.mTvSnCurrentNum = Utils.findRequiredViewAsType(source, R.id.tv_sn_current_num, "field 'mTvSnCurrentNum'", TextView.class);
    target.mGoodsCardView = Utils.findRequiredViewAsType(source, R.id.goods_card_view, "field 'mGoodsCardView'", GoodsCardView.class);
  }

  @Override
  public void unbind() {
    TradeSnSkuListAdapter.ViewHolder target = this.target;
    // unbind works once per binding: the first call drops the target reference, so a second call
    // reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutSn = null;
    target.mTvSnTotalNum = null;
    target.mTvSnCurrentNum = null;
    target.mGoodsCardView = null;
  }
}
