/*
 * Extends the submit-job response, so it carries the exception job list too, and adds a list of
 * InvReviewItem results; either list may be null.
 */
package com.valrabex.wms.android.model.job;

import java.util.List;

/**
 * 提交盘点结果，含异常反馈应答
 */

public class SubmitInvReviewResponse extends SubmitJobResponse {

    private static final long serialVersionUID = -5663957570600268547L;

    private List<InvReviewItem> resultList;

    public List<InvReviewItem> getResultList() {
        return resultList;
    }

    public void setResultList(List<InvReviewItem> resultList) {
        this.resultList = resultList;
    }
}
