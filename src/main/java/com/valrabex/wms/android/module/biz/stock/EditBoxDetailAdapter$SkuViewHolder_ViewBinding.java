/*
 * Connects the view fields of an EditBoxDetailAdapter.SkuViewHolder to the children of one
 * single-SKU row, and releases them again. The constructor looks up each child by id inside the
 * row view, fails on a missing or mistyped child, and assigns it to the holder. unbind clears the
 * target first and then every field, and a second call throws.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class EditBoxDetailAdapter$SkuViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being filled in. It is null once unbind has run.
     */
    private EditBoxDetailAdapter.SkuViewHolder target;

    public EditBoxDetailAdapter$SkuViewHolder_ViewBinding(EditBoxDetailAdapter.SkuViewHolder skuViewHolder, View view) {
        this.target = skuViewHolder;
        skuViewHolder.mTvInvProperty = Utils.findRequiredViewAsType(view, R.id.tv_inv_property, "field 'mTvInvProperty'", TextView.class);
        skuViewHolder.mTvNo = Utils.findRequiredViewAsType(view, R.id.tv_no, "field 'mTvNo'", TextView.class);
        skuViewHolder.mTvLabelOwner = Utils.findRequiredViewAsType(view, R.id.tv_label_owner, "field 'mTvLabelOwner'", TextView.class);
        skuViewHolder.mTvOwner = Utils.findRequiredViewAsType(view, R.id.tv_owner, "field 'mTvOwner'", TextView.class);
        skuViewHolder.mTvBarCode = Utils.findRequiredViewAsType(view, R.id.tv_bar_code, "field 'mTvBarCode'", TextView.class);
        skuViewHolder.mIvSku = Utils.findRequiredViewAsType(view, R.id.iv_sku, "field 'mIvSku'", ImageView.class);
        skuViewHolder.mTvSkuCode = Utils.findRequiredViewAsType(view, R.id.tv_sku_code, "field 'mTvSkuCode'", TextView.class);
        skuViewHolder.mTvGoodsName = Utils.findRequiredViewAsType(view, R.id.tv_goods_name, "field 'mTvGoodsName'", TextView.class);
        skuViewHolder.mTvSkuValue = Utils.findRequiredViewAsType(view, R.id.tv_sku_value, "field 'mTvSkuValue'", TextView.class);
        // The field is named mLayoutTotalNum but is bound to the id layout_num. This is the same
        // id the box row uses for its mLayoutNum.
        skuViewHolder.mLayoutTotalNum = Utils.findRequiredView(view, R.id.layout_num, "field 'mLayoutTotalNum'");
        skuViewHolder.mTvTotalNum = Utils.findRequiredViewAsType(view, R.id.tv_total_num, "field 'mTvTotalNum'", TextView.class);
        skuViewHolder.mTvUnit = Utils.findRequiredViewAsType(view, R.id.tv_unit, "field 'mTvUnit'", TextView.class);
        skuViewHolder.mLayoutDelete = Utils.findRequiredView(view, R.id.layout_delete, "field 'mLayoutDelete'");
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        EditBoxDetailAdapter.SkuViewHolder skuViewHolder = this.target;
        // A null target means the bindings were already cleared, so repeating unbind is rejected.
        if (skuViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Each field assigned in the constructor is nulled, so the holder stops referencing the
        // row's views.
        skuViewHolder.mTvInvProperty = null;
        skuViewHolder.mTvNo = null;
        skuViewHolder.mTvLabelOwner = null;
        skuViewHolder.mTvOwner = null;
        skuViewHolder.mTvBarCode = null;
        skuViewHolder.mIvSku = null;
        skuViewHolder.mTvSkuCode = null;
        skuViewHolder.mTvGoodsName = null;
        skuViewHolder.mTvSkuValue = null;
        skuViewHolder.mLayoutTotalNum = null;
        skuViewHolder.mTvTotalNum = null;
        skuViewHolder.mTvUnit = null;
        skuViewHolder.mLayoutDelete = null;
    }
}
