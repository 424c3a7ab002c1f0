/*
 * Fills the bill-number text and the nested detail list of one process-bill row, and clears both
 * on unbind.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

/**
 * Binds the views and wires the handlers; unbind() clears them again.
 */
public class ProcessInboundDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ProcessInboundDetailAdapter.ViewHolder target;

    public ProcessInboundDetailAdapter$ViewHolder_ViewBinding(final ProcessInboundDetailAdapter.ViewHolder target, View source) {
        this.target = target;

        // Both views must exist with these types, or binding throws as soon as the row holder is
        // built.
        target.mTvJobNo = Utils.findRequiredViewAsType(source, R.id.tv_job_no, "field 'mTvJobNo'", TextView.class);
        target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.rv_detail_list, "field 'mRvDetailList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ProcessInboundDetailAdapter.ViewHolder target = this.target;
        // The first unbind nulls target, so calling it again throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the fields are cleared; the nested list's adapter is set by the row adapter, not
        // here.
        target.mTvJobNo = null;
        target.mRvDetailList = null;
    }
}
