/*
 * Fills the six text fields of an exception job row by view id and nulls them again on unbind.
 * Each lookup throws if its id is missing from the row layout or the view is not a TextView, so a
 * layout that lacks one of these ids fails when the row holder is created.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

/**
 * Binds the views and wires the handlers; unbind() clears them again.
 */
public class ExceptionJobAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ExceptionJobAdapter.ViewHolder target;

    /**
     * Runs once per holder, when the holder is created.
     */
    public ExceptionJobAdapter$ViewHolder_ViewBinding(final ExceptionJobAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mTvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'mTvNo'", TextView.class);
        target.mTvJobNo = Utils.findRequiredViewAsType(source, R.id.tv_job_no, "field 'mTvJobNo'", TextView.class);
        target.mTvSkuCode = Utils.findRequiredViewAsType(source, R.id.tv_sku_code, "field 'mTvSkuCode'", TextView.class);
        target.mTvLocator = Utils.findRequiredViewAsType(source, R.id.tv_locator, "field 'mTvLocator'", TextView.class);
        target.mTvOwner = Utils.findRequiredViewAsType(source, R.id.tv_owner, "field 'mTvOwner'", TextView.class);
        target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvMessage'", TextView.class);
    }

    @Override
    public void unbind() {
        ExceptionJobAdapter.ViewHolder target = this.target;
        // Throws on a second call, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only fields are cleared; this row has no click listeners to detach.
        target.mTvNo = null;
        target.mTvJobNo = null;
        target.mTvSkuCode = null;
        target.mTvLocator = null;
        target.mTvOwner = null;
        target.mTvMessage = null;
    }
}
