/*
 * Binds the goods card of a TradeSampleCheckDetailAdapter row into its ViewHolder and clears it on
 * unbind. findRequiredViewAsType checks both presence and class, so a row layout lacking
 * layout_goods_card, or holding another view type there, fails when the holder is built.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class TradeSampleCheckDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
    private TradeSampleCheckDetailAdapter.ViewHolder target;

    public TradeSampleCheckDetailAdapter$ViewHolder_ViewBinding(TradeSampleCheckDetailAdapter.ViewHolder target,
            View source) {
        this.target = target;


        target.mGoodsCardView = Utils.findRequiredViewAsType(source, R.id.layout_goods_card, "field 'mGoodsCardView'", GoodsCardView.class);
    }

    @Override
    public void unbind() {
        TradeSampleCheckDetailAdapter.ViewHolder target = this.target;
        // target is nulled by the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGoodsCardView = null;
    }
}
