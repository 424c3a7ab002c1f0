/*
 * Fills the adapter ViewHolder's goods-card and operate-area fields from the row view; both
 * lookups are required and throw if the row layout lacks either id. unbind() nulls both fields
 * once and throws on a second call.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;

public class PatrolTransactionAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PatrolTransactionAdapter.ViewHolder target;

    public PatrolTransactionAdapter$ViewHolder_ViewBinding(PatrolTransactionAdapter.ViewHolder target,
            View source) {
        this.target = target;

        target.mGoodsCardView = Utils.findRequiredViewAsType(source, 2131296713, "field 'mGoodsCardView'",
                GoodsCardView.class);
        target.mLayoutOperate = Utils.findRequiredView(source, 2131296785, "field 'mLayoutOperate'");
    }

    @Override
    public void unbind() {
        PatrolTransactionAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mGoodsCardView = null;
        target.mLayoutOperate = null;
    }
}
