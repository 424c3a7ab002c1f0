/*
 * Looks up each of the holder's ten row views by id and stores them on its fields, then clears
 * them all on unbind. A binding keeps its target until unbind is called, and unbinding a second
 * time throws.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class PickTodoAdapter$ViewHolder_ViewBinding implements Unbinder {

    /**
     * Holder whose fields are filled; unbind sets this to null, which marks the binding as
     * cleared.
     */
    private PickTodoAdapter.ViewHolder target;

    /**
     * Each lookup throws an exception naming the field if the row layout lacks the id or the view
     * has another type. A layout change that drops or retypes a view therefore fails when the row
     * is bound, not later.
     */
    public PickTodoAdapter$ViewHolder_ViewBinding(PickTodoAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mTvSN = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'mTvSN'", TextView.class);
        target.mTvSkuNum = Utils.findRequiredViewAsType(source, R.id.tv_sku_num, "field 'mTvSkuNum'", TextView.class);
        target.mTvLabelDetailNum = Utils
                .findRequiredViewAsType(source, R.id.tv_label_detail_num, "field 'mTvLabelDetailNum'", TextView.class);
        target.mTvDetailNum = Utils.findRequiredViewAsType(source, R.id.tv_detail_num, "field 'mTvDetailNum'", TextView.class);
        target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);
        target.mTvDelivery = Utils.findRequiredViewAsType(source, R.id.tv_delivery, "field 'mTvDelivery'", TextView.class);
        target.mLayoutDelivery = Utils
                .findRequiredViewAsType(source, R.id.layout_delivery, "field 'mLayoutDelivery'", LinearLayout.class);
        target.mTvPriority = Utils.findRequiredViewAsType(source, R.id.tv_priority, "field 'mTvPriority'", TextView.class);
        target.mTvPolicy = Utils.findRequiredViewAsType(source, R.id.tv_policy, "field 'mTvPolicy'", TextView.class);
        target.mLayoutPolicy = Utils.findRequiredViewAsType(source, R.id.layout_policy, "field 'mLayoutPolicy'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // The target is read and nulled before the fields are cleared, so a second unbind sees
        // null and throws instead of clearing again.
        PickTodoAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvSN = null;
        target.mTvSkuNum = null;
        target.mTvLabelDetailNum = null;
        target.mTvDetailNum = null;
        target.mTvArea = null;
        target.mTvDelivery = null;
        target.mLayoutDelivery = null;
        target.mTvPriority = null;
        target.mTvPolicy = null;
        target.mLayoutPolicy = null;
    }
}
