/*
 * Response carrying the detail lines of a job as JobDetail objects; the list is held by reference,
 * so edits made through the getter change this response.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.model.base.BaseResponse;
import java.util.List;

/**
 * 作业单明细列表
 */
public class GetJobDetailListResponse extends BaseResponse {

    private static final long serialVersionUID = -3438347760125740507L;

    private List<JobDetail> detailList;

    public List<JobDetail> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<JobDetail> detailList) {
        this.detailList = detailList;
    }
}
