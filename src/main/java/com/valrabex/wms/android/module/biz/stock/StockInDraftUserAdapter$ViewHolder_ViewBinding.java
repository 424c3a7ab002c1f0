/*
 * Connects a StockInDraftUserAdapter row holder to the number, apply-code and user text views of
 * its row, then clears those references again on unbind.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class StockInDraftUserAdapter$ViewHolder_ViewBinding implements Unbinder {
    private StockInDraftUserAdapter.ViewHolder target;

    public StockInDraftUserAdapter$ViewHolder_ViewBinding(StockInDraftUserAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the row layout lacks the id or the view found is not a TextView,
        // so the layout must hold all three.
        target.mTvNo = Utils.findRequiredViewAsType(source, R.id.mTvNo, "field 'mTvNo'", TextView.class);
        target.mTvApplyCode = Utils.findRequiredViewAsType(source, R.id.mTvApplyCode, "field 'mTvApplyCode'", TextView.class);
        target.mTvUser = Utils.findRequiredViewAsType(source, R.id.mTvUser, "field 'mTvUser'", TextView.class);
    }

    @Override
    public void unbind() {
        StockInDraftUserAdapter.ViewHolder target = this.target;
        // A second unbind fails here because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvNo = null;
        target.mTvApplyCode = null;
        target.mTvUser = null;
    }
}
