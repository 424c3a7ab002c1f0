/*
 * Puts the goods card view of one PickScanDetailAdapter row into its ViewHolder field, and clears
 * that field again on unbind. A second unbind throws because the target is already null.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;

public class PickScanDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PickScanDetailAdapter.ViewHolder target;

    public PickScanDetailAdapter$ViewHolder_ViewBinding(PickScanDetailAdapter.ViewHolder target, View source) {
        this.target = target;
        // Throws if the row layout lacks this id or the view there is not a GoodsCardView.
        target.mGoodsCardView = Utils.findRequiredViewAsType(source, 2131296713, "field 'mGoodsCardView'", GoodsCardView.class);
    }

    @Override
    public void unbind() {
        PickScanDetailAdapter.ViewHolder viewHolder = this.target;
        if (viewHolder != null) {
            this.target = null;
            viewHolder.mGoodsCardView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
