/*
 * Response wrapper holding a list of GoodsIndustryExtPropDef definitions for produce batches; the
 * setter stores the reference as given and the getter returns it, null if never set.
 */
package com.valrabex.wms.android.model.stock;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.goods.GoodsIndustryExtPropDef;

import java.util.List;

public class GetProduceBatchExtPropDefListResponse extends BaseResponse {

    private static final long serialVersionUID = 4210806915907321086L;

    private List<GoodsIndustryExtPropDef> defList;

    public GetProduceBatchExtPropDefListResponse() {
    }

    public List<GoodsIndustryExtPropDef> getDefList() {
        return defList;
    }

    public void setDefList(List<GoodsIndustryExtPropDef> defList) {
        this.defList = defList;
    }
}
