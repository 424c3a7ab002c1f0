/*
 * Binds the seven views of one area row into the fields of a MultiAreaSelectorAdapter.ViewHolder
 * and clears them again; the constructor looks each view up by id inside the row, and unbind may
 * be called only once.
 */
package com.valrabex.wms.android.module.biz.storage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class MultiAreaSelectorAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MultiAreaSelectorAdapter.ViewHolder target;

    public MultiAreaSelectorAdapter$ViewHolder_ViewBinding(MultiAreaSelectorAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the row layout lacks that id, so the
        // layout and these ids must change together.
        target.mLayoutSelect = Utils.findRequiredView(source, R.id.layout_select, "field 'mLayoutSelect'");
        target.mIvSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'mIvSelect'", ImageView.class);
        target.mLayoutArea = Utils.findRequiredView(source, R.id.layout_area, "field 'mLayoutArea'");
        target.mIvToggle = Utils.findRequiredViewAsType(source, R.id.iv_toggle, "field 'mIvToggle'", ImageView.class);
        target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_area_type, "field 'mTvType'", TextView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_area_name, "field 'mTvName'", TextView.class);
        target.mTvCode = Utils.findRequiredViewAsType(source, R.id.tv_area_code, "field 'mTvCode'", TextView.class);
    }

    @Override
    public void unbind() {
        MultiAreaSelectorAdapter.ViewHolder target = this.target;
        // A second unbind call throws here instead of silently doing nothing.
        if (null == target) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayoutSelect = null;
        target.mIvSelect = null;
        target.mLayoutArea = null;
        target.mIvToggle = null;
        target.mTvType = null;
        target.mTvName = null;
        target.mTvCode = null;
    }
}
