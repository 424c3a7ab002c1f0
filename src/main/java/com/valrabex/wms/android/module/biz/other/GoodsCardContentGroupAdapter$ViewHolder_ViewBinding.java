/*
 * Finds the type row's container, type label and operate icon in the source view, assigns them to
 * the holder, and nulls them again in unbind. The target is cleared on the first unbind, so a
 * repeated call throws instead of silently doing nothing.
 */
package com.valrabex.wms.android.module.biz.other;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class GoodsCardContentGroupAdapter$ViewHolder_ViewBinding implements Unbinder {
    private GoodsCardContentGroupAdapter.ViewHolder target;

    public GoodsCardContentGroupAdapter$ViewHolder_ViewBinding(GoodsCardContentGroupAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mLayoutType = Utils.findRequiredView(source, R.id.layout_type, "field 'mLayoutType'");
        target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
        // The operate view must be an ImageView; a wrong type or a missing id fails while the
        // holder is being bound.
        target.mIvOperate = Utils.findRequiredViewAsType(source, R.id.iv_operate, "field 'mIvOperate'", ImageView.class);
    }

    @Override
    public void unbind() {
        GoodsCardContentGroupAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayoutType = null;
        target.mTvType = null;
        target.mIvOperate = null;
    }
}
