/*
 * Response adding one ExceptionJob list to the base response, returned as stored and null until
 * set.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

public class SubmitStoreProcessReturnResponse extends BaseResponse {
    private static final long serialVersionUID = -5109983079634313423L;

    private List<ExceptionJob> exceptionJobList;

    public List<ExceptionJob> getExceptionJobList() {
        return this.exceptionJobList;
    }

    public void setExceptionJobList(List<ExceptionJob> exceptionJobList) {
        this.exceptionJobList = exceptionJobList;
    }
}
