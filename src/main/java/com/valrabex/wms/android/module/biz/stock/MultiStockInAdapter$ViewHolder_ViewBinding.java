/*
 * Fills the seventeen view fields of a plain stock-in row holder from its item view, and clears
 * them again on unbind. The holder's constructor creates this binding, so every later bind in the
 * adapter can use the fields directly. After unbind all fields are null, and the holder must not
 * be bound again.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class MultiStockInAdapter$ViewHolder_ViewBinding implements Unbinder {

    private MultiStockInAdapter.ViewHolder target;

    public MultiStockInAdapter$ViewHolder_ViewBinding(MultiStockInAdapter.ViewHolder target, View view) {
        this.target = target;

        // findRequiredView is used where the field is declared as a plain View, so no type is
        // checked; each findRequiredViewAsType lookup also checks that the view is of the given
        // class and fails otherwise.
        target.mLayoutStockIn = Utils.findRequiredView(view, R.id.layout_stockIn, "field 'mLayoutStockIn'");
        target.mTvNo = Utils.findRequiredViewAsType(view, R.id.tv_no, "field 'mTvNo'", TextView.class);
        target.mTvBarCode = Utils.findRequiredViewAsType(view, R.id.tv_bar_code, "field 'mTvBarCode'", TextView.class);
        target.mIvSku = Utils.findRequiredViewAsType(view, R.id.iv_sku, "field 'mIvSku'", ImageView.class);
        target.mTvSkuCode = Utils.findRequiredViewAsType(view, R.id.tv_sku_code, "field 'mTvSkuCode'", TextView.class);
        target.mTvGoodsName = Utils.findRequiredViewAsType(view, R.id.tv_goods_name, "field 'mTvGoodsName'", TextView.class);
        target.mTvSkuValue = Utils.findRequiredViewAsType(view, R.id.tv_sku_value, "field 'mTvSkuValue'", TextView.class);
        target.mTvTotalNum = Utils.findRequiredViewAsType(view, R.id.tv_total_num, "field 'mTvTotalNum'", TextView.class);
        target.mTvReceivedNum = Utils.findRequiredViewAsType(view, R.id.tv_received_num, "field 'mTvReceivedNum'", TextView.class);
        target.mTvLabelBalanceNum = Utils.findRequiredViewAsType(view, R.id.tv_label_balance_num, "field 'mTvLabelBalanceNum'", TextView.class);
        target.mTvBalanceNum = Utils.findRequiredViewAsType(view, R.id.tv_balance_num, "field 'mTvBalanceNum'", TextView.class);
        target.mLayoutStockNum = Utils.findRequiredView(view, R.id.layout_stockNum, "field 'mLayoutStockNum'");
        target.mTvStockNum = Utils.findRequiredViewAsType(view, R.id.tv_stockNum, "field 'mTvStockNum'", TextView.class);
        target.mTvUnit = Utils.findRequiredViewAsType(view, R.id.tv_unit, "field 'mTvUnit'", TextView.class);
        target.mLayoutOperate = Utils.findRequiredView(view, R.id.layout_operate, "field 'mLayoutOperate'");
        target.mLayoutProduceBatch = Utils.findRequiredViewAsType(view, R.id.layout_produce_batch, "field 'mLayoutProduceBatch'", LinearLayout.class);
        target.mTvInvProperty = Utils.findRequiredViewAsType(view, R.id.tv_inv_property, "field 'mTvInvProperty'", TextView.class);
    }

    @Override
    public void unbind() {
        MultiStockInAdapter.ViewHolder target = this.target;
        // Calling unbind twice reaches this check with target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding drops its own reference first, then nulls every field of the holder, so
        // neither keeps the row's views reachable.
        this.target = null;

        target.mLayoutStockIn = null;
        target.mTvNo = null;
        target.mTvBarCode = null;
        target.mIvSku = null;
        target.mTvSkuCode = null;
        target.mTvGoodsName = null;
        target.mTvSkuValue = null;
        target.mTvTotalNum = null;
        target.mTvReceivedNum = null;
        target.mTvLabelBalanceNum = null;
        target.mTvBalanceNum = null;
        target.mLayoutStockNum = null;
        target.mTvStockNum = null;
        target.mTvUnit = null;
        target.mLayoutOperate = null;
        target.mLayoutProduceBatch = null;
        target.mTvInvProperty = null;
    }
}
