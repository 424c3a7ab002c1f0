/*
 * Response body carrying a list of GoodsBrand entries.
 */
package com.valrabex.wms.android.model.goods;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

public class GetSkuBrandListResponse extends BaseResponse {

    private static final long serialVersionUID = 964403926202132143L;

    /**
     * The field is named goodsBrandList, but its accessors use the name brandList, so anything
     * keyed on accessor names sees brandList.
     */
    private List<GoodsBrand> goodsBrandList;

    public List<GoodsBrand> getBrandList() {
        return goodsBrandList;
    }

    public void setBrandList(List<GoodsBrand> brandList) {
        this.goodsBrandList = brandList;
    }
}
