/*
 * Fills the number, bill code and nested list views of an OverChargeListAdapter ViewHolder from
 * its item view, and clears them in unbind, which throws if called again.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OverChargeListAdapter$ViewHolder_ViewBinding implements Unbinder {

    private OverChargeListAdapter.ViewHolder target;

    public OverChargeListAdapter$ViewHolder_ViewBinding(OverChargeListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mTvNo = Utils.findRequiredViewAsType(source, 2131297697, "field 'mTvNo'", TextView.class);
        target.mTvApplyCode = Utils.findRequiredViewAsType(source, 2131297277, "field 'mTvApplyCode'", TextView.class);
        // Each lookup throws if the id is absent or the view has another class.
        target.mRvDetailList = Utils.findRequiredViewAsType(source, 2131297094, "field 'mRvDetailList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        OverChargeListAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvNo = null;
        target.mTvApplyCode = null;
        target.mRvDetailList = null;
    }
}
