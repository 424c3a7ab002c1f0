/*
 * Puts the three views of one detail row into the fields of
 * InvPropConvertOnDetailAdapter.ViewHolder, and clears them again on unbind. The constructor must
 * receive the inflated row before the holder's fields are read. unbind may run only once per
 * binding.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class InvPropConvertOnDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
    private InvPropConvertOnDetailAdapter.ViewHolder target;

    public InvPropConvertOnDetailAdapter$ViewHolder_ViewBinding(InvPropConvertOnDetailAdapter.ViewHolder target, View source) {
        this.target = target;
        target.mGoodsCardView = Utils.findRequiredViewAsType(source, R.id.card_goods, "field 'mGoodsCardView'", GoodsCardView.class);
        target.mLayoutOperate = Utils.findRequiredView(source, R.id.layout_operate, "field 'mLayoutOperate'");
        target.mTvOperate = Utils.findRequiredViewAsType(source, R.id.tv_operate, "field 'mTvOperate'", TextView.class);
    }

    @Override
    public void unbind() {
        InvPropConvertOnDetailAdapter.ViewHolder target = this.target;
        // A second unbind finds target already null and fails here, because the line below clears
        // it on the first call.
        if (null == target) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGoodsCardView = null;
        target.mLayoutOperate = null;
        target.mTvOperate = null;
    }
}
