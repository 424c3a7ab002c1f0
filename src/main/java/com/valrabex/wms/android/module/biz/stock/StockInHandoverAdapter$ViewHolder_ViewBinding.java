/*
 * Looks up each required child view of a handover row by id in the source view and stores it in
 * the matching field of StockInHandoverAdapter.ViewHolder, so onBindViewHolder and the click
 * listeners can use them. The constructor does the whole lookup at once, and unbind clears every
 * field and drops the target. Unbind may be called only once per binding.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class StockInHandoverAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Held only until unbind, which sets it to null to mark the bindings as cleared.
     */
    private StockInHandoverAdapter.ViewHolder target;

    /**
     * A required id missing from source makes the Utils lookup fail here, so the row layout must
     * contain all ten views. The AsType calls also check that the found view is a TextView.
     */
    public StockInHandoverAdapter$ViewHolder_ViewBinding(StockInHandoverAdapter.ViewHolder target, View source) {
        this.target = target;
        target.mLayoutApplyCode = Utils.findRequiredView(source, R.id.layout_apply_code, "field 'mLayoutApplyCode'");
        target.mTvApplyCode = Utils.findRequiredViewAsType(source, R.id.tv_apply_code, "field 'mTvApplyCode'", TextView.class);
        target.mTvExtApplyCode = Utils.findRequiredViewAsType(source, R.id.tv_ext_apply_code, "field 'mTvExtApplyCode'", TextView.class);
        target.mTvApplyType = Utils.findRequiredViewAsType(source, R.id.tv_apply_type, "field 'mTvApplyType'", TextView.class);
        target.mLayoutDelivery = Utils.findRequiredView(source, R.id.layout_delivery, "field 'mLayoutDelivery'");
        target.mTvDelivery = Utils.findRequiredViewAsType(source, R.id.tv_delivery, "field 'mTvDelivery'", TextView.class);
        target.mTvExpressNo = Utils.findRequiredViewAsType(source, R.id.tv_express_no, "field 'mTvExpressNo'", TextView.class);
        target.mLayoutPackage = Utils.findRequiredView(source, R.id.layout_package, "field 'mLayoutPackage'");
        target.mTvPackage = Utils.findRequiredViewAsType(source, R.id.tv_package, "field 'mTvPackage'", TextView.class);
        target.mLayoutOperate = Utils.findRequiredView(source, R.id.layout_operate, "field 'mLayoutOperate'");
    }

    @Override
    public void unbind() {
        // Copied to a local so the fields can still be nulled after this.target is reset. A second
        // call sees null and throws instead of clearing twice.
        StockInHandoverAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mLayoutApplyCode = null;
            target.mTvApplyCode = null;
            target.mTvExtApplyCode = null;
            target.mTvApplyType = null;
            target.mLayoutDelivery = null;
            target.mTvDelivery = null;
            target.mTvExpressNo = null;
            target.mLayoutPackage = null;
            target.mTvPackage = null;
            target.mLayoutOperate = null;
        }
    }
}
