/*
 * Looks up the five TextViews of a bulk-pick exception list row by id, stores them on the holder
 * and later clears them again. All lookups run in the constructor, so a row layout missing any of
 * these ids fails as soon as the holder is bound rather than on first use, and unbind may follow
 * it only once.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class ExceptionBulkPickTaskAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ExceptionBulkPickTaskAdapter.ViewHolder target;

    /**
     * The string given with each lookup names the field and appears in the error raised when the
     * id is absent or the view has another type.
     */
    public ExceptionBulkPickTaskAdapter$ViewHolder_ViewBinding(ExceptionBulkPickTaskAdapter.ViewHolder target,
        View source) {
        this.target = target;

        target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
        target.mTvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'mTvNo'", TextView.class);
        target.mTvTradeNo = Utils.findRequiredViewAsType(source, R.id.tv_trade_no, "field 'mTvTradeNo'", TextView.class);
        target.mTvPrintBatchSN = Utils.findRequiredViewAsType(source, R.id.tv_print_batch_sn, "field 'mTvPrintBatchSN'",
            TextView.class);
        target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvMessage'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copying to a local and nulling the field first makes a second unbind call hit the null
        // check and throw instead of silently passing.
        ExceptionBulkPickTaskAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvType = null;
        target.mTvNo = null;
        target.mTvTradeNo = null;
        target.mTvPrintBatchSN = null;
        target.mTvMessage = null;
    }
}
