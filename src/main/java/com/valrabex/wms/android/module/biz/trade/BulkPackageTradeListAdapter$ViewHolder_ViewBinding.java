/*
 * Fills the five text fields of a trade row holder from its item view when constructed, and nulls
 * them on unbind. A second unbind throws because the target reference is cleared first.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class BulkPackageTradeListAdapter$ViewHolder_ViewBinding implements Unbinder {

    private BulkPackageTradeListAdapter.ViewHolder target;

    public BulkPackageTradeListAdapter$ViewHolder_ViewBinding(BulkPackageTradeListAdapter.ViewHolder target,
                                                              View source) {
        this.target = target;
        // Each lookup fails at bind time if the layout lacks that id or the view there is not a
        // TextView. A layout change therefore shows up when the row is created rather than on
        // first use.
        target.mTvTradeNo = Utils.findRequiredViewAsType(source, R.id.tv_trade_no, "field 'mTvTradeNo'", TextView.class);
        target.mTvPackagedNum = Utils.findRequiredViewAsType(source, R.id.tv_picked_num, "field 'mTvPackagedNum'", TextView.class);
        target.mTvSkuNum = Utils.findRequiredViewAsType(source, R.id.tv_stock_num, "field 'mTvSkuNum'", TextView.class);
        target.mTvPickArea = Utils.findRequiredViewAsType(source, R.id.tv_pick_area, "field 'mTvPickArea'", TextView.class);
        target.mTvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop, "field 'mTvShopName'", TextView.class);
    }

    @Override
    public void unbind() {
        BulkPackageTradeListAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvTradeNo = null;
        target.mTvPackagedNum = null;
        target.mTvSkuNum = null;
        target.mTvPickArea = null;
        target.mTvShopName = null;
    }
}
