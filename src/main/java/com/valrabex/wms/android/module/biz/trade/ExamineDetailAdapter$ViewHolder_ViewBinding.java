/*
 * Stores the goods card found in one examine-detail row on that row's view holder and clears it on
 * unbind; the holder is kept only for that.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

/**
 * Binds a examine detail row's goods card. The id must be in the row layout or binding
 * throws.
 */
public class ExamineDetailAdapter$ViewHolder_ViewBinding implements Unbinder {

    private ExamineDetailAdapter.ViewHolder target;

    public ExamineDetailAdapter$ViewHolder_ViewBinding(ExamineDetailAdapter.ViewHolder target, View view) {
        this.target = target;

        target.mGoodsCardView = Utils.findRequiredViewAsType(view, R.id.layout_goods_card, "field 'mGoodsCardView'", GoodsCardView.class);
    }

    @Override
    public void unbind() {
        ExamineDetailAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the target before clearing means a second unbind finds null and throws.
        this.target = null;

        target.mGoodsCardView = null;
    }
}
