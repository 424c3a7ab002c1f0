/*
 * Fills the seven view fields of InvTransferTodoAdapter.ViewHolder from a row view and later
 * clears them again. The constructor looks up each view by ID and casts it to the declared type,
 * failing with a message that names the field when a view is missing or has the wrong type.
 * ViewHolder reaches this class through ButterKnife.bind, and unbind nulls every field and can run
 * only once.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class InvTransferTodoAdapter$ViewHolder_ViewBinding implements Unbinder {
    private InvTransferTodoAdapter.ViewHolder target;

    public InvTransferTodoAdapter$ViewHolder_ViewBinding(InvTransferTodoAdapter.ViewHolder target, View source) {
        this.target = target;

        // The third argument only appears in the error message.
        target.mTvSN = Utils.findRequiredViewAsType(source, R.id.sn, "field 'mTvSN'", TextView.class);
        target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mTvStatus'", TextView.class);
        target.mIvLevel = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'mIvLevel'", ImageView.class);
        target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.total_num, "field 'mTvTotalNum'", TextView.class);
        target.mTvSourceArea = Utils.findRequiredViewAsType(source, R.id.source_area, "field 'mTvSourceArea'", TextView.class);
        target.mTvTargetArea = Utils.findRequiredViewAsType(source, R.id.target_area, "field 'mTvTargetArea'", TextView.class);
        target.mTvLabelTotalNum = Utils.findRequiredViewAsType(source, R.id.label_total_num, "field 'mTvLabelTotalNum'", TextView.class);
    }

    @Override
    public void unbind() {
        InvTransferTodoAdapter.ViewHolder target = this.target;
        // Clearing target first makes any repeat call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvSN = null;
        target.mTvStatus = null;
        target.mIvLevel = null;
        target.mTvTotalNum = null;
        target.mTvSourceArea = null;
        target.mTvTargetArea = null;
        target.mTvLabelTotalNum = null;
    }
}
