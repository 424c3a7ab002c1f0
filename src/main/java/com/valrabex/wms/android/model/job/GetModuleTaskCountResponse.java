/*
 * Response wrapping a list of ModuleTaskCountDto entries named countList, stored and returned by
 * reference without checks.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

public class GetModuleTaskCountResponse extends BaseResponse {

    private List<ModuleTaskCountDto> countList;

    public List<ModuleTaskCountDto> getCountList() {
        return countList;
    }

    public void setCountList(List<ModuleTaskCountDto> countList) {
        this.countList = countList;
    }
}
