/*
 * Fills the three view fields of a TableListAdapter row holder from the inflated row by id and
 * nulls them in unbind. No listeners are set, so unbind only clears fields, and a second call
 * throws.
 */
package com.valrabex.wms.android.module.biz.common;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class TableListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private TableListAdapter.ViewHolder target;

    public TableListAdapter$ViewHolder_ViewBinding(TableListAdapter.ViewHolder target, View source) {
        this.target = target;

        TextView viewTvName
                = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvName = viewTvName;
        TextView viewTvValue
                = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'mTvValue'", TextView.class);
        target.mTvValue = viewTvValue;
        // Bound as a plain View, so no type check is made.
        View viewIvTopDivider
                = Utils.findRequiredView(source, R.id.iv_top_divider, "field 'mIvTopDivider'");
        target.mIvTopDivider = viewIvTopDivider;
    }

    @Override
    public void unbind() {
        TableListAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mTvName = null;
        target.mTvValue = null;
        target.mIvTopDivider = null;
    }
}
