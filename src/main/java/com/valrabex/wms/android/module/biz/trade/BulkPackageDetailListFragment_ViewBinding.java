/*
 * Binds the fragment's list view from an inflated layout and clears it on unbind, so the fragment
 * holds that view only between this binder's construction and its unbind call.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class BulkPackageDetailListFragment_ViewBinding implements Unbinder {

    private BulkPackageDetailListFragment target;

    public BulkPackageDetailListFragment_ViewBinding(BulkPackageDetailListFragment target, View source) {
        this.target = target;
        target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        BulkPackageDetailListFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the field means a second unbind call hits the exception above
        // rather than nulling fields again.
        this.target = null;

        target.mRvList = null;
    }
}
