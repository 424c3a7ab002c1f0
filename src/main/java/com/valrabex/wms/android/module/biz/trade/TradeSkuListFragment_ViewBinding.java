/*
 * Assigns the rv_sku_list RecyclerView to TradeSkuListFragment.mRvSkuList, throwing if that view
 * is missing or of another type, and nulls it again in unbind. After unbind, the fragment's null
 * checks turn updateSkuList and setCheckable into no-ops, and a second unbind throws.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class TradeSkuListFragment_ViewBinding implements Unbinder {
    private TradeSkuListFragment target;

    public TradeSkuListFragment_ViewBinding(TradeSkuListFragment target, View source) {
        this.target = target;


        target.mRvSkuList = Utils.findRequiredViewAsType(source, R.id.rv_sku_list, "field 'mRvSkuList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        TradeSkuListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvSkuList = null;
    }
}
