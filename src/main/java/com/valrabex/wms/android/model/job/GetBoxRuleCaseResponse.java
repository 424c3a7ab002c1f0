/*
 * Response carrying the BoxRuleCase list; the field is public as well as exposed by accessors, so
 * it can be read or replaced either way.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

public class GetBoxRuleCaseResponse extends BaseResponse {

    private static final long serialVersionUID = 8291394149306503658L;

    public List<BoxRuleCase> boxRuleCaseList;

    public List<BoxRuleCase> getBoxRuleCaseList() {
        return boxRuleCaseList;
    }

    public void setBoxRuleCaseList(List<BoxRuleCase> boxRuleCaseList) {
        this.boxRuleCaseList = boxRuleCaseList;
    }
}
