/*
 * Binds the goods card view of an OverChargeSkuInfoAdapter ViewHolder, throwing if the id is
 * missing or is not a GoodsCardView, and nulls it in unbind, which may run only once.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;

public class OverChargeSkuInfoAdapter$ViewHolder_ViewBinding implements Unbinder {

    private OverChargeSkuInfoAdapter.ViewHolder target;

    public OverChargeSkuInfoAdapter$ViewHolder_ViewBinding(OverChargeSkuInfoAdapter.ViewHolder target,
            View source) {
        this.target = target;

        target.mGoodsCardView = Utils.findRequiredViewAsType(source, 2131296713, "field 'mGoodsCardView'", GoodsCardView.class);
    }

    @Override
    public void unbind() {
        OverChargeSkuInfoAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mGoodsCardView = null;
    }
}
