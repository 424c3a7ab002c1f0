/*
 * Response wrapping JobDetailGuideResult rows under detailList; the list is stored and returned as
 * the same reference.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

/**
 *  获取单据明细指引结果列表
 */
public class GetJobDetailGuideResultListResponse extends BaseResponse {

    private List<JobDetailGuideResult> detailList;

    public List<JobDetailGuideResult> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<JobDetailGuideResult> detailList) {
        this.detailList = detailList;
    }
}
