/*
 * Finds the goods-card view with id gcv_card in a row's root view and stores it in the view
 * holder's mGoodsCardView field; unbind releases that reference.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class ProcessReturnDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ProcessReturnDetailAdapter.ViewHolder target;

    public ProcessReturnDetailAdapter$ViewHolder_ViewBinding(ProcessReturnDetailAdapter.ViewHolder target,
            View source) {
        this.target = target;

        target.mGoodsCardView = Utils.findRequiredViewAsType(source, R.id.gcv_card, "field 'mGoodsCardView'",
                GoodsCardView.class);
    }

    @Override
    public void unbind() {
        ProcessReturnDetailAdapter.ViewHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding can be unbound at
        // most once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mGoodsCardView = null;

        }
    }
}
