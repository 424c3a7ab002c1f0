/*
 * Connects a GoodsPrintDetailAdapter.ViewHolder to its row views. The constructor looks up the
 * goods card, delete label and operate panel by id in the source view and stores them in the
 * holder's fields, and unbind later sets those fields back to null.
 */
package com.valrabex.wms.android.module.biz.goods;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class GoodsPrintDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
    private GoodsPrintDetailAdapter.ViewHolder target;

    public GoodsPrintDetailAdapter$ViewHolder_ViewBinding(GoodsPrintDetailAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mLayoutGoodsCard = Utils.findRequiredViewAsType(source, R.id.layout_goods_card, "field 'mLayoutGoodsCard'", GoodsCardView.class);
        target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
        target.mLayoutOperate = Utils.findRequiredViewAsType(source, R.id.layout_operate, "field 'mLayoutOperate'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Unbinding works only once: the target is cleared before the fields, so a second call
        // finds null and throws instead of touching a released holder.
        GoodsPrintDetailAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mLayoutGoodsCard = null;
        target.mTvDelete = null;
        target.mLayoutOperate = null;
    }
}
