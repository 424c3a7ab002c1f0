/*
 * Fills the five view fields of an OriginTradeStockInDetailAdapter ViewHolder from its item view
 * and nulls them again in unbind, which throws if run twice.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;

public class OriginTradeStockInDetailAdapter$ViewHolder_ViewBinding implements Unbinder {

    private OriginTradeStockInDetailAdapter.ViewHolder target;

    public OriginTradeStockInDetailAdapter$ViewHolder_ViewBinding(OriginTradeStockInDetailAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mGoodsCardView = Utils.findRequiredViewAsType(source, 2131296713, "field 'mGoodsCardView'", GoodsCardView.class);
        target.mLayoutOperate = Utils.findRequiredViewAsType(source, 2131296785, "field 'mLayoutOperate'", LinearLayout.class);
        // These three are found with findRequiredView and kept as plain View with no class check,
        // matching the holder's View fields; each still throws when the id is missing from the
        // item view.
        target.mTvDesc = Utils.findRequiredView(source, 2131297377, "field 'mTvDesc'");
        target.mTvRemark = Utils.findRequiredView(source, 2131297784, "field 'mTvRemark'");
        target.mTvDelete = Utils.findRequiredView(source, 2131297370, "field 'mTvDelete'");
    }

    @Override
    public void unbind() {
        OriginTradeStockInDetailAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mGoodsCardView = null;
        target.mLayoutOperate = null;
        target.mTvDesc = null;
        target.mTvRemark = null;
        target.mTvDelete = null;
    }
}
