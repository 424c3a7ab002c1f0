/*
 * Fills the single mTvText field of a RefundReasonListAdapter.ViewHolder from its item view,
 * throwing if the view is absent or not a TextView. unbind clears the field, and a second unbind
 * throws IllegalStateException.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RefundReasonListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RefundReasonListAdapter.ViewHolder target;

    public RefundReasonListAdapter$ViewHolder_ViewBinding(RefundReasonListAdapter.ViewHolder target, View source) {
        this.target = target;
        target.mTvText = Utils.findRequiredViewAsType(source, 2131297876, "field 'mTvText'", TextView.class);
    }

    @Override
    public void unbind() {
        RefundReasonListAdapter.ViewHolder viewHolder = this.target;
        if (viewHolder != null) {
            this.target = null;
            viewHolder.mTvText = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
