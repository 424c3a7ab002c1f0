/*
 * Attaches a GoodsCardViewHolder to the card view and operate layout of one goods-card row, and
 * detaches them in unbind. unbind may run only once per binding.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class EditBoxDetailAdapter$GoodsCardViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the bound holder. It is null after unbind.
     */
    private EditBoxDetailAdapter.GoodsCardViewHolder target;

    public EditBoxDetailAdapter$GoodsCardViewHolder_ViewBinding(EditBoxDetailAdapter.GoodsCardViewHolder goodsCardViewHolder, View view) {
        this.target = goodsCardViewHolder;
        goodsCardViewHolder.mGoodsCardView = Utils.findRequiredViewAsType(view, R.id.goods_card_view, "field 'mGoodsCardView'", GoodsCardView.class);
        // The operate layout is typed as LinearLayout here because the adapter reads its layout
        // width to size the swipe.
        goodsCardViewHolder.mLayoutOperate = Utils.findRequiredViewAsType(view, R.id.layout_operate, "field 'mLayoutOperate'", LinearLayout.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        EditBoxDetailAdapter.GoodsCardViewHolder goodsCardViewHolder = this.target;
        // A second unbind finds a null target and throws.
        if (goodsCardViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        goodsCardViewHolder.mGoodsCardView = null;
        goodsCardViewHolder.mLayoutOperate = null;
    }
}
