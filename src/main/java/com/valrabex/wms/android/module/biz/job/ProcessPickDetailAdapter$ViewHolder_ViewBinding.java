/*
 * Connects the goods card view of a pick-detail list row to its holder when the binding is built,
 * and clears that field on unbind so the holder stops referencing the view.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class ProcessPickDetailAdapter$ViewHolder_ViewBinding implements Unbinder {

    private ProcessPickDetailAdapter.ViewHolder target;

    public ProcessPickDetailAdapter$ViewHolder_ViewBinding(ProcessPickDetailAdapter.ViewHolder target,
                                                           View source) {
        this.target = target;
        // If the row layout has no goods_card_view, or that view is not a GoodsCardView, this
        // lookup throws, so a broken layout fails here and not later as a null field.
        target.mGoodsCardView = Utils.findRequiredViewAsType(source, R.id.goods_card_view, "field 'mGoodsCardView'", GoodsCardView.class);
    }

    @Override
    public void unbind() {
        ProcessPickDetailAdapter.ViewHolder target = this.target;
        // Only the first unbind succeeds because it nulls target, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mGoodsCardView = null;
    }
}
