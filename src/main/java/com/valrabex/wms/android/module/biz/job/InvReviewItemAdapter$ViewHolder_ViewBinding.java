/*
 * Fills the goods card and the swipe-revealed operate area of one review row from its inflated
 * item view, and nulls both fields again on unbind.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

/**
 * Binds the views and wires the handlers; unbind() clears them again.
 */
public class InvReviewItemAdapter$ViewHolder_ViewBinding implements Unbinder {
    private InvReviewItemAdapter.ViewHolder target;

    public InvReviewItemAdapter$ViewHolder_ViewBinding(final InvReviewItemAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has another type, so a
        // layout without these views fails as soon as the holder is built.
        target.mGoodsCardView = Utils.findRequiredViewAsType(source, R.id.goods_card_view, "field 'mGoodsCardView'", GoodsCardView.class);
        target.mLayoutOperate = Utils.findRequiredView(source, R.id.layout_operate, "field 'mLayoutOperate'");
    }

    @Override
    public void unbind() {
        InvReviewItemAdapter.ViewHolder target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGoodsCardView = null;
        target.mLayoutOperate = null;
    }
}
