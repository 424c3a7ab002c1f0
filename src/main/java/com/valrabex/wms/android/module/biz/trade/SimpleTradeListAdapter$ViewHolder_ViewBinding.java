/*
 * Binds and clears the three TextView fields of a SimpleTradeListAdapter row holder. Each lookup
 * is required and typed, so a row layout that lacks an id or uses another view type fails when the
 * holder is created. unbind() nulls the fields and throws on a second call.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class SimpleTradeListAdapter$ViewHolder_ViewBinding implements Unbinder {

    private SimpleTradeListAdapter.ViewHolder target;

    public SimpleTradeListAdapter$ViewHolder_ViewBinding(SimpleTradeListAdapter.ViewHolder target, View view) {
        this.target = target;

        target.mTvTradeNo = Utils.findRequiredViewAsType(view, R.id.tv_trade_no, "field 'mTvTradeNo'", TextView.class);
        target.mTvPrintBatchSn = Utils.findRequiredViewAsType(view, R.id.tv_print_batch_sn, "field 'mTvPrintBatchSn'", TextView.class);
        target.mTvSkuNum = Utils.findRequiredViewAsType(view, R.id.tv_sku_num, "field 'mTvSkuNum'", TextView.class);
    }

    @Override
    public void unbind() {
        SimpleTradeListAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvTradeNo = null;
        target.mTvPrintBatchSn = null;
        target.mTvSkuNum = null;
    }
}
