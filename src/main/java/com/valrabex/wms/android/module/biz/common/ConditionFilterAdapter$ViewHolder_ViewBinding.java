/*
 * Finds the label and value text views and the arrow and fixed-mark images of a filter row by id,
 * assigns them to the holder, and nulls them again on unbind.
 */
package com.valrabex.wms.android.module.biz.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class ConditionFilterAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ConditionFilterAdapter.ViewHolder target;

    /**
     * Both image lookups require an ImageView, so a layout with another view type under those ids
     * makes binding fail when the row is created.
     */
    public ConditionFilterAdapter$ViewHolder_ViewBinding(ConditionFilterAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mTvFilterItemLabel = Utils.findRequiredViewAsType(source, R.id.tv_filter_item_label, "field 'mTvFilterItemLabel'", TextView.class);
        target.mTvFilterItemValue = Utils.findRequiredViewAsType(source, R.id.tv_filter_item_value, "field 'mTvFilterItemValue'", TextView.class);
        target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
        target.mIvFixed = Utils.findRequiredViewAsType(source, R.id.iv_fixed, "field 'mIvFixed'", ImageView.class);
    }

    @Override
    public void unbind() {
        ConditionFilterAdapter.ViewHolder target = this.target;
        // Emptying target first makes a second unbind fail here rather than touch the holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvFilterItemLabel = null;
        target.mTvFilterItemValue = null;
        target.mIvArrow = null;
        target.mIvFixed = null;
    }
}
