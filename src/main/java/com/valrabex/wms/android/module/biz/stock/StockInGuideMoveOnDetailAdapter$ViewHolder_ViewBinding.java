/*
 * Connects a StockInGuideMoveOnDetailAdapter row holder to its goods card, its operate strip and
 * the four action text views inside the row, each looked up by id in the row view. Unbind releases
 * those references once.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class StockInGuideMoveOnDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
    private StockInGuideMoveOnDetailAdapter.ViewHolder target;

    /**
     * Each lookup throws if the id is absent or the view has another type, so the row layout must
     * contain all six views.
     */
    public StockInGuideMoveOnDetailAdapter$ViewHolder_ViewBinding(StockInGuideMoveOnDetailAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mGoodsCardView = Utils.findRequiredViewAsType(source, R.id.mGoodsCardView, "field 'mGoodsCardView'", GoodsCardView.class);
        target.mLayoutOperate = Utils.findRequiredViewAsType(source, R.id.mLayoutOperate, "field 'mLayoutOperate'", LinearLayout.class);
        target.mTvSplit = Utils.findRequiredViewAsType(source, R.id.mTvSplit, "field 'mTvSplit'", TextView.class);
        target.mTvSameSpu = Utils.findRequiredViewAsType(source, R.id.mTvSameSpu, "field 'mTvSameSpu'", TextView.class);
        target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.mTvDelete, "field 'mTvDelete'", TextView.class);
        target.mTvAddRemark = Utils.findRequiredViewAsType(source, R.id.mTvAddRemark, "field 'mTvAddRemark'", TextView.class);
    }

    @Override
    public void unbind() {
        StockInGuideMoveOnDetailAdapter.ViewHolder target = this.target;
        // Unbinding twice fails because the first call sets target to null, and the fields are
        // cleared so the holder no longer keeps the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGoodsCardView = null;
        target.mLayoutOperate = null;
        target.mTvSplit = null;
        target.mTvSameSpu = null;
        target.mTvDelete = null;
        target.mTvAddRemark = null;
    }
}
