/*
 * Response that adds an int exception type, a hasJobCommit flag, a list of ExceptionJob errors, a
 * list of Long job ids and a list of StoreProcessTaskReturn rows to the base response. The int and
 * boolean fields default to 0 and false when never set. Each list stays null until set.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

public class SubmitStoreProcessResponse extends BaseResponse {
    private static final long serialVersionUID = -5109983079634313423L;

    private int exceptionType;
    private boolean hasJobCommit;
    private List<ExceptionJob> jobErrorList;
    /**
     * Ids are Long values here, while the job models in this package keep ids as String, so
     * comparing them needs a conversion.
     */
    private List<Long> removeJobIdList;
    private List<StoreProcessTaskReturn> storeProcessTaskReturnList;

    public int getExceptionType() {
        return this.exceptionType;
    }

    public List<ExceptionJob> getJobErrorList() {
        return this.jobErrorList;
    }

    public List<Long> getRemoveJobIdList() {
        return this.removeJobIdList;
    }

    public List<StoreProcessTaskReturn> getStoreProcessTaskReturnList() {
        return this.storeProcessTaskReturnList;
    }

    public boolean isHasJobCommit() {
        return this.hasJobCommit;
    }

    public void setExceptionType(int exceptionType) {
        this.exceptionType = exceptionType;
    }

    public void setHasJobCommit(boolean hasJobCommit) {
        this.hasJobCommit = hasJobCommit;
    }

    public void setJobErrorList(List<ExceptionJob> jobErrorList) {
        this.jobErrorList = jobErrorList;
    }

    public void setRemoveJobIdList(List<Long> removeJobIdList) {
        this.removeJobIdList = removeJobIdList;
    }

    public void setStoreProcessTaskReturnList(List<StoreProcessTaskReturn> storeProcessTaskReturnList) {
        this.storeProcessTaskReturnList = storeProcessTaskReturnList;
    }
}
