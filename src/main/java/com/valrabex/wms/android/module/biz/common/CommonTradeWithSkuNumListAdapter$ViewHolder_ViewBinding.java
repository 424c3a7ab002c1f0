/*
 * Looks up the four text views of a trade row by id, stores them in the holder's fields, and
 * clears them again in unbind. The constructor must run first. unbind works only once: it empties
 * its own target before clearing the fields, so a second call finds null and throws.
 */
package com.valrabex.wms.android.module.biz.common;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class CommonTradeWithSkuNumListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CommonTradeWithSkuNumListAdapter.ViewHolder target;

    /**
     * Each lookup fails with an error naming the field if the row layout has no view with that id
     * or the view is not a TextView.
     */
    public CommonTradeWithSkuNumListAdapter$ViewHolder_ViewBinding(CommonTradeWithSkuNumListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mTvTradeNo = Utils.findRequiredViewAsType(source, R.id.tv_trade_no, "field 'mTvTradeNo'", TextView.class);
        target.mTvDelivery = Utils.findRequiredViewAsType(source, R.id.tv_delivery, "field 'mTvDelivery'", TextView.class);
        target.mTvExpressNo = Utils.findRequiredViewAsType(source, R.id.tv_express_no, "field 'mTvExpressNo'", TextView.class);
        target.mTvSkuNum = Utils.findRequiredViewAsType(source, R.id.tv_sku_num, "field 'mTvSkuNum'", TextView.class);
    }

    @Override
    public void unbind() {
        CommonTradeWithSkuNumListAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTradeNo = null;
        target.mTvDelivery = null;
        target.mTvExpressNo = null;
        target.mTvSkuNum = null;
    }
}
