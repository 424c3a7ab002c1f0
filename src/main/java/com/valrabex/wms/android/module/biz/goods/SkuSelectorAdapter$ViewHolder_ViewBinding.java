/*
 * Binds the goods card view inside one `SkuSelectorAdapter` row to its view holder field, and
 * clears that field on unbind.
 */
package com.valrabex.wms.android.module.biz.goods;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class SkuSelectorAdapter$ViewHolder_ViewBinding implements Unbinder {

    private SkuSelectorAdapter.ViewHolder target;

    public SkuSelectorAdapter$ViewHolder_ViewBinding(SkuSelectorAdapter
                                                             .ViewHolder target, View source) {
        this.target = target;

        // Throws if the row layout lacks this id or the view there is not a `GoodsCardView`.
        target.mLayoutGoodsCard = Utils.findRequiredViewAsType(source, R.id.layout_goods_card, "field " +
                "'mLayoutGoodsCard'", GoodsCardView.class);
    }

    @Override
    public void unbind() {
        SkuSelectorAdapter.ViewHolder target = this.target;
        if (target == null) {
            // A repeated unbind is rejected because `target` is already null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mLayoutGoodsCard = null;
    }

}
