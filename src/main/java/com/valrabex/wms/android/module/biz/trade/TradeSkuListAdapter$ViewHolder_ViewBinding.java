/*
 * Binds the goods card of a TradeSkuListAdapter row into ViewHolder.mLayoutGoodsCard and clears it
 * in unbind. A missing or wrongly typed layout_goods_card view throws when the holder is built,
 * and a second unbind throws because target is already null.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class TradeSkuListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private TradeSkuListAdapter.ViewHolder target;

    public TradeSkuListAdapter$ViewHolder_ViewBinding(TradeSkuListAdapter.ViewHolder target,
            View source) {
        this.target = target;


        target.mLayoutGoodsCard = Utils.findRequiredViewAsType(source, R.id.layout_goods_card, "field 'mLayoutGoodsCard'", GoodsCardView.class);
    }

    @Override
    public void unbind() {
        TradeSkuListAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayoutGoodsCard = null;
    }
}
