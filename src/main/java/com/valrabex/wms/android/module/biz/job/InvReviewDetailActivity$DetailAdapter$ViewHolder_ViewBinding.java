/*
 * Fills the locator, use mode and status text fields of one review detail row holder and nulls
 * them on unbind(); no listeners are set, since the adapter puts its click listener on the item
 * view itself.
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
public class InvReviewDetailActivity$DetailAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind(), so a second call throws.
     */
    private InvReviewDetailActivity.DetailAdapter.ViewHolder target;

    public InvReviewDetailActivity$DetailAdapter$ViewHolder_ViewBinding(final InvReviewDetailActivity.DetailAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mTvLocator = Utils.findRequiredViewAsType(source, R.id.tv_locator, "field 'mTvLocator'", TextView.class);
        target.mTvUseMode = Utils.findRequiredViewAsType(source, R.id.tv_use_mode, "field 'mTvUseMode'", TextView.class);
        target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    }

    @Override
    public void unbind() {
        InvReviewDetailActivity.DetailAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference first means the error check catches any later call.
        this.target = null;

        target.mTvLocator = null;
        target.mTvUseMode = null;
        target.mTvStatus = null;
    }
}
