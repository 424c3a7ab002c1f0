/*
 * Finds the required RecyclerView in the given view and assigns it to the fragment's list field;
 * unbind clears that field again.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class TradeConsumableListFragment_ViewBinding implements Unbinder {
    private TradeConsumableListFragment target;

    public TradeConsumableListFragment_ViewBinding(TradeConsumableListFragment target, View source) {
        this.target = target;

        target.mRvConsumableList = Utils.findRequiredViewAsType(source, R.id.rv_consumable_list, "field 'mRvConsumableList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        TradeConsumableListFragment target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvConsumableList = null;
    }
}
