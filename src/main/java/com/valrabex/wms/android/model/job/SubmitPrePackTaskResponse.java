/*
 * Response adding an ExceptionJob list to the base response, stored and returned unchanged, and
 * null until set.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

public class SubmitPrePackTaskResponse extends BaseResponse {

    private List<ExceptionJob> exceptionJobList;

    public List<ExceptionJob> getExceptionJobList() {
        return exceptionJobList;
    }

    public void setExceptionJobList(List<ExceptionJob> exceptionJobList) {
        this.exceptionJobList = exceptionJobList;
    }
}
