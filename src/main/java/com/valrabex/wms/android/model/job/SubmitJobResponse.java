/*
 * Response adding one list of ExceptionJob entries to the base response. It is the parent of the
 * review and replenish submit responses, which inherit this list.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

/**
 * 提交作单后的服务器应答
 */

public class SubmitJobResponse extends BaseResponse {

    private static final long serialVersionUID = -2953746509857400338L;

    /**
     * 提交作单异常消息列表
     */
    private List<ExceptionJob> exceptionJobList;

    public List<ExceptionJob> getExceptionJobList() {
        return exceptionJobList;
    }

    public void setExceptionJobList(List<ExceptionJob> list) {
        exceptionJobList = list;
    }
}
