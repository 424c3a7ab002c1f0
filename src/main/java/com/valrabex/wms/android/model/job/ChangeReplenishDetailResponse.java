/*
 * Response carrying a Job and its JobDetail list, both plain references set through the setters
 * or, for the list, the one-argument constructor.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

public class ChangeReplenishDetailResponse extends BaseResponse {

    private static final long serialVersionUID = -7897503891147693374L;

    private Job job;
    private List<JobDetail> detailList;

    public ChangeReplenishDetailResponse() {
        super();
    }

    /**
     * Fills only detailList; job stays null until setJob is called.
     */
    public ChangeReplenishDetailResponse(List<JobDetail> detailList) {
        super();
        this.detailList = detailList;
    }

    public List<JobDetail> getDetailList() {
        return detailList;
    }

    public Job getJob() {
        return job;
    }

    public void setDetailList(List<JobDetail> detailList) {
        this.detailList = detailList;
    }

    public void setJob(Job job) {
        this.job = job;
    }

}
