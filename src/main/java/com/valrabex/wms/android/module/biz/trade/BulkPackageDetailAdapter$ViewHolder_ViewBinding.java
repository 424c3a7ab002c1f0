/*
 * Fills a bulk package row holder's view fields from its row view on construction and clears them
 * on unbind; it keeps the holder only until then.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

/**
 * Binds a bulk package detail row's goods card and operate column. Both ids must be in the row layout or
 * binding throws.
 */
public class BulkPackageDetailAdapter$ViewHolder_ViewBinding implements Unbinder {

    private BulkPackageDetailAdapter.ViewHolder target;

    public BulkPackageDetailAdapter$ViewHolder_ViewBinding(BulkPackageDetailAdapter.ViewHolder target, View view) {
        this.target = target;

        // The quoted field name only labels the exception thrown when the id is missing or its
        // view has another type.
        target.mGoodsCardView = Utils.findRequiredViewAsType(view, R.id.layout_goods_card, "field 'mGoodsCardView'", GoodsCardView.class);
        target.mLayoutOperate = Utils.findRequiredViewAsType(view, R.id.layout_operate, "field 'mLayoutOperate'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        BulkPackageDetailAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any second unbind hit the check above and throw.
        this.target = null;

        target.mGoodsCardView = null;
        target.mLayoutOperate = null;
    }
}
