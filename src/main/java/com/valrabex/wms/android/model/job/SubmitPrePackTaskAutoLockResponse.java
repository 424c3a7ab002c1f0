/*
 * Response adding one list of PrePackTaskDetail rows to the base response; the list is stored and
 * returned as given, and is null when unset.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

public class SubmitPrePackTaskAutoLockResponse extends BaseResponse {
    private static final long serialVersionUID = -3655691597417270808L;

    private List<PrePackTaskDetail> prePackTaskDetailList;

    public List<PrePackTaskDetail> getPrePackTaskDetailList() {
        return prePackTaskDetailList;
    }

    public void setPrePackTaskDetailList(List<PrePackTaskDetail> prePackTaskDetailList) {
        this.prePackTaskDetailList = prePackTaskDetailList;
    }
}
