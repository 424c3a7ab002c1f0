/*
 * Binds the five text views of one review row to its view holder's fields, and clears them again
 * on unbind. It registers no listeners, so unbind only nulls fields.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class InvReviewTodoAdapter$ViewHolder_ViewBinding implements Unbinder {

    private InvReviewTodoAdapter.ViewHolder target;

    /**
     * Each findRequiredViewAsType call throws if the row layout lacks the id or the view is not a
     * TextView.
     */
    public InvReviewTodoAdapter$ViewHolder_ViewBinding(InvReviewTodoAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mTvSN = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'mTvSN'", TextView.class);
        target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
        target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
        target.mTvBalanceNum = Utils.findRequiredViewAsType(source, R.id.tv_balance_num, "field 'mTvBalanceNum'", TextView.class);
        target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);
    }

    @Override
    public void unbind() {
        InvReviewTodoAdapter.ViewHolder target = this.target;
        // A second unbind call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvSN = null;
        target.mTvStatus = null;
        target.mTvType = null;
        target.mTvBalanceNum = null;
        target.mTvArea = null;
    }
}
