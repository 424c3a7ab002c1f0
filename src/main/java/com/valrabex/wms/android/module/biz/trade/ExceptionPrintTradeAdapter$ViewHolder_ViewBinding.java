/*
 * Looks up the six views of a print exception list row by id, including the layout that wraps the
 * express number, and stores them on the holder; unbind clears them and throws if called a second
 * time. All lookups run in the constructor, so a row layout missing any one id fails as soon as
 * the holder is created.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class ExceptionPrintTradeAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ExceptionPrintTradeAdapter.ViewHolder target;

    public ExceptionPrintTradeAdapter$ViewHolder_ViewBinding(ExceptionPrintTradeAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mTvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'mTvNo'", TextView.class);
        target.mTvTradeNo = Utils.findRequiredViewAsType(source, R.id.tv_trade_no, "field 'mTvTradeNo'", TextView.class);
        target.mTvPrintBatchSn = Utils.findRequiredViewAsType(source, R.id.tv_print_batch_sn, "field 'mTvPrintBatchSn'", TextView.class);
        target.mTvExpressNo = Utils.findRequiredViewAsType(source, R.id.tv_express_no, "field 'mTvExpressNo'", TextView.class);
        // The container is bound besides the TextView so the adapter can hide the whole container
        // rather than just the text.
        target.mLayoutExpressNo = Utils.findRequiredViewAsType(source, R.id.layout_express_no, "field 'mLayoutExpressNo'", LinearLayout.class);
        target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvMessage'", TextView.class);
    }

    @Override
    public void unbind() {
        ExceptionPrintTradeAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the fields drops the holder's references to the row's views.
        target.mTvNo = null;
        target.mTvTradeNo = null;
        target.mTvPrintBatchSn = null;
        target.mTvExpressNo = null;
        target.mLayoutExpressNo = null;
        target.mTvMessage = null;
    }
}
