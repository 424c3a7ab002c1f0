/*
 * Connects the three text fields of an operator row's ViewHolder to the views with matching ids
 * inside the row, and clears them again on unbind. The constructor fills every field, and unbind
 * may run only once after that.
 */
package com.valrabex.wms.android.module.biz.common;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class CommonOperatorListAdapter$ViewHolder_ViewBinding implements Unbinder {

    private CommonOperatorListAdapter.ViewHolder target;

    public CommonOperatorListAdapter$ViewHolder_ViewBinding(CommonOperatorListAdapter.ViewHolder target, View source) {
        this.target = target;

        // Fails with an exception that names the field if the row layout lacks this id or the view
        // is not a TextView.
        target.mTvOperatorCode = Utils.findRequiredViewAsType(source, R.id.tv_operator_code, "field 'mTvOperatorCode'", TextView.class);
        target.mTvOperatorName = Utils.findRequiredViewAsType(source, R.id.tv_operator_name, "field 'mTvOperatorName'", TextView.class);
        target.mTvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'mTvNo'", TextView.class);
    }

    @Override
    public void unbind() {
        CommonOperatorListAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so a second unbind hits the null check above
        // and throws instead of silently repeating.
        this.target = null;

        target.mTvOperatorCode = null;
        target.mTvOperatorName = null;
        target.mTvNo = null;
    }
}
