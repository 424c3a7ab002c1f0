/*
 * Assigns the goods-card row holder's two view fields from its item view through ButterKnife
 * lookups and clears them on unbind. Each lookup fails when the holder is built if the id is
 * missing or the view has another type.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class MultiStockInAdapter$GoodsCardViewHolder_ViewBinding implements Unbinder {

    private MultiStockInAdapter.GoodsCardViewHolder target;

    public MultiStockInAdapter$GoodsCardViewHolder_ViewBinding(MultiStockInAdapter.GoodsCardViewHolder target, View view) {
        this.target = target;

        target.mGoodsCardView = Utils.findRequiredViewAsType(view, R.id.goodsCardView, "field 'mGoodsCardView'", GoodsCardView.class);
        target.mLayoutOperate = Utils.findRequiredViewAsType(view, R.id.layout_operate, "field 'mLayoutOperate'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MultiStockInAdapter.GoodsCardViewHolder target = this.target;
        // A second unbind finds target already null and throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGoodsCardView = null;
        target.mLayoutOperate = null;
    }
}
