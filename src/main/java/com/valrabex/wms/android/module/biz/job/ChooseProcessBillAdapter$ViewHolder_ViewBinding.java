/*
 * Binds the six view fields of one ChooseProcessBillAdapter.ViewHolder to views in its item
 * layout, and unbind sets them back to null.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class ChooseProcessBillAdapter$ViewHolder_ViewBinding implements Unbinder {

    private ChooseProcessBillAdapter.ViewHolder target;

    /**
     * Each lookup throws when the item layout lacks the id, and its message names the missing
     * field.
     */
    public ChooseProcessBillAdapter$ViewHolder_ViewBinding(ChooseProcessBillAdapter.ViewHolder target, View view) {
        this.target = target;
        target.mIvSelect = Utils.findRequiredViewAsType(view, R.id.iv_select, "field 'mIvSelect'", ImageView.class);
        target.mTvNo = Utils.findRequiredViewAsType(view, R.id.tv_no, "field 'mTvNo'", TextView.class);
        target.mTvProcessType = Utils.findRequiredViewAsType(view, R.id.tv_process_type, "field 'mTvProcessType'", TextView.class);
        target.mTvTotalProductNum = Utils.findRequiredViewAsType(view, R.id.tv_total_product_num, "field 'mTvTotalProductNum'", TextView.class);
        target.mLayoutBillInfo = Utils.findRequiredViewAsType(view, R.id.layout_bill_info, "field 'mLayoutBillInfo'", LinearLayout.class);
        target.mLayoutInfo = Utils.findRequiredViewAsType(view, R.id.layout_info, "field 'mLayoutInfo'", RelativeLayout.class);
    }

    /**
     * A second unbind throws because target was cleared by the first one.
     */
    @Override
    public void unbind() {
        ChooseProcessBillAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mIvSelect = null;
        target.mTvNo = null;
        target.mTvProcessType = null;
        target.mTvTotalProductNum = null;
        target.mLayoutBillInfo = null;
        target.mLayoutInfo = null;
    }
}
