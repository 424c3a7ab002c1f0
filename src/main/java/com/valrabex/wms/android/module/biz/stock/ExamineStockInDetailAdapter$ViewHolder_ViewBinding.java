/*
 * Binds the five views of one stock-in detail row onto the adapter's ViewHolder fields by id, and
 * unbind nulls them again. No listeners are attached here, so unbind has nothing to detach.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class ExamineStockInDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ExamineStockInDetailAdapter.ViewHolder target;

    public ExamineStockInDetailAdapter$ViewHolder_ViewBinding(ExamineStockInDetailAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing under source, and the AsType variants also check
        // the view's class.
        target.mGoodsCardView = Utils.findRequiredViewAsType(source, R.id.id_goodscard_detail, "field 'mGoodsCardView'", GoodsCardView.class);
        target.mLayoutOperate = Utils.findRequiredViewAsType(source, R.id.id_layout_operate, "field 'mLayoutOperate'", LinearLayout.class);
        target.mTvDesc = Utils.findRequiredView(source, R.id.id_tv_desc, "field 'mTvDesc'");
        target.mTvRemark = Utils.findRequiredView(source, R.id.id_tv_remark, "field 'mTvRemark'");
        target.mTvDelete = Utils.findRequiredView(source, R.id.id_tv_delete, "field 'mTvDelete'");
    }

    @Override
    public void unbind() {
        ExamineStockInDetailAdapter.ViewHolder target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGoodsCardView = null;
        target.mLayoutOperate = null;
        target.mTvDesc = null;
        target.mTvRemark = null;
        target.mTvDelete = null;
    }
}
