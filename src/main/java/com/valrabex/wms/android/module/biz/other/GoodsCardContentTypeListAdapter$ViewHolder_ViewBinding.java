/*
 * Finds the selection icon, number, type label and drag handle of a draggable type row in the
 * source view and assigns them to the holder; unbind nulls all four and throws if called again
 * after the target was already cleared.
 */
package com.valrabex.wms.android.module.biz.other;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class GoodsCardContentTypeListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private GoodsCardContentTypeListAdapter.ViewHolder target;

    public GoodsCardContentTypeListAdapter$ViewHolder_ViewBinding(GoodsCardContentTypeListAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup fails at bind time if its id is missing from the row layout or the view has
        // another type.
        target.mIvSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'mIvSelect'", ImageView.class);
        target.mTvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'mTvNo'", TextView.class);
        target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
        target.mIvDrag = Utils.findRequiredViewAsType(source, R.id.iv_drag, "field 'mIvDrag'", ImageView.class);
    }

    @Override
    public void unbind() {
        GoodsCardContentTypeListAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvSelect = null;
        target.mTvNo = null;
        target.mTvType = null;
        target.mIvDrag = null;
    }
}
