/*
 * Response adding a list of PrePackTaskDetail rows, named lockResults, to the base response; it is
 * returned as stored and may be null.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

public class SubmitPrePackTaskClearAndLockInvResponse extends BaseResponse{

    private static final long serialVersionUID = -1460221395698749464L;

    private List<PrePackTaskDetail> lockResults;

    public List<PrePackTaskDetail> getLockResults() {
        return lockResults;
    }

    public void setLockResults(List<PrePackTaskDetail> lockResults) {
        this.lockResults = lockResults;
    }
}
