/*
 * Wires the two views of a return-detail row holder from its inflated item view, and clears them
 * again on unbind. The constructor must run before unbind. Unbind may run only once per binding,
 * because the held target is dropped on the first call.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

/**
 * 退货入库详情适配器 ViewHolder_ViewBinding
 */
public class TradeReturnDetailAdapter$ViewHolder_ViewBinding implements Unbinder {

    private TradeReturnDetailAdapter.ViewHolder target;

    /**
     * Each lookup fails if the id is missing or the view is not of the expected type, so the item
     * layout must contain both ids with these view types.
     */
    public TradeReturnDetailAdapter$ViewHolder_ViewBinding(TradeReturnDetailAdapter.ViewHolder target, View source) {
        this.target = target;
        target.mGoodsCardView = Utils.findRequiredViewAsType(source, R.id.view_goods_card, "field 'mGoodsCardView'", GoodsCardView.class);
        target.mLayoutOperate = Utils.findRequiredViewAsType(source, R.id.layout_operate, "field 'mLayoutOperate'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        TradeReturnDetailAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGoodsCardView = null;
        target.mLayoutOperate = null;
    }

}
