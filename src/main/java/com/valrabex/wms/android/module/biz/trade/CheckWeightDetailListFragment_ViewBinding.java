/*
 * Binds the fragment's mRvList field to the view with id rv_list in the given root, throwing if
 * that view is missing or is not a RecyclerView, and nulls the field on unbind.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class CheckWeightDetailListFragment_ViewBinding implements Unbinder {

    private CheckWeightDetailListFragment target;

    public CheckWeightDetailListFragment_ViewBinding(CheckWeightDetailListFragment target, View source) {
        this.target = target;
        target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CheckWeightDetailListFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the target makes a second unbind throw instead of clearing twice.
        this.target = null;

        target.mRvList = null;
    }
}
