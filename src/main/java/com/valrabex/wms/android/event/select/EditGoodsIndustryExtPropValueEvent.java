/*
 * Carries one GoodsIndustryExtProp by reference, so changes made through getGoodsIndustryExtProp
 * reach the caller's object.
 */
package com.valrabex.wms.android.event.select;

import com.valrabex.wms.android.model.goods.GoodsIndustryExtProp;

public class EditGoodsIndustryExtPropValueEvent {

    private final GoodsIndustryExtProp goodsIndustryExtProp;

    /**
     * No copy and no null check: the stored value is exactly the argument.
     */
    public EditGoodsIndustryExtPropValueEvent(GoodsIndustryExtProp goodsIndustryExtProp) {
        this.goodsIndustryExtProp = goodsIndustryExtProp;
    }

    public GoodsIndustryExtProp getGoodsIndustryExtProp() {
        return goodsIndustryExtProp;
    }
}
