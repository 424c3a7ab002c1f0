/*
 * Response body that carries a list of BoxRuleDetail lines on top of the BaseResponse fields.
 * getDetailList returns the stored list itself, or null if it was never set.
 */
package com.valrabex.wms.android.model.goods;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

public class GetBoxRuleDetailListResponse extends BaseResponse {

    private static final long serialVersionUID = -5218922914794507498L;

    private List<BoxRuleDetail> detailList;

    public List<BoxRuleDetail> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<BoxRuleDetail> detailList) {
        this.detailList = detailList;
    }
}
