/*
 * Finds the goods card and the operate area in a stock-in edit row and stores them into the row
 * holder. unbind clears both fields and throws if it runs twice.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

/**
 * 入库商品列表-商品款式-卡片（绑定）
 */
public class EditStockInDetailBoxNumAdapter$ViewHolder_ViewBinding implements Unbinder {

    /**
     * 目标
     */
    private EditStockInDetailBoxNumAdapter.ViewHolder target;

    public EditStockInDetailBoxNumAdapter$ViewHolder_ViewBinding(EditStockInDetailBoxNumAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mGoodsCardView = Utils.findRequiredViewAsType(source, R.id.goods_card_view, "field 'mGoodsCardView'", GoodsCardView.class);
        // The operate area must be a LinearLayout, and the adapter reads its layout width as the
        // swipe distance.
        target.mLayoutOperate = Utils.findRequiredViewAsType(source, R.id.layout_operate, "field 'mLayoutOperate'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        EditStockInDetailBoxNumAdapter.ViewHolder target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mGoodsCardView = null;
        target.mLayoutOperate = null;
    }
}
