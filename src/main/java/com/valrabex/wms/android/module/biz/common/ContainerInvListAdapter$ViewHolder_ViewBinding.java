/*
 * Finds the goods card view of a container inventory row by id, assigns it to the holder, and
 * nulls it on unbind. A second unbind throws because the target is already cleared.
 */
package com.valrabex.wms.android.module.biz.common;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class ContainerInvListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ContainerInvListAdapter.ViewHolder target;

    public ContainerInvListAdapter$ViewHolder_ViewBinding(ContainerInvListAdapter.ViewHolder target, View source) {
        this.target = target;

        // The view must be a GoodsCardView, which is the type the adapter passes to its renderer.
        target.mLayoutGoodsCard = Utils.findRequiredViewAsType(source, R.id.layout_goods_card, "field 'mLayoutGoodsCard'", GoodsCardView.class);
    }

    @Override
    public void unbind() {
        ContainerInvListAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayoutGoodsCard = null;
    }
}
