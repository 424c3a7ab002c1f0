/*
 * Response for store process pick distribution: one StoreProcessTask plus three lists, of
 * ExceptionJob entries, StoreProcessPickDistribution entries and StoreProcessTaskReturn entries.
 * Each field is a plain reference that stays null until its setter runs, and nothing here ties the
 * lists to the task.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

public class GetStoreProcessPickDistributionResponse extends BaseResponse {

    private static final long serialVersionUID = -6395751648060452049L;

    /**
     * Despite its name it holds ExceptionJob elements, the same type as exceptionJobList in the
     * confirm detail response.
     */
    private List<ExceptionJob> exceptionStoreProcessList;
    private List<StoreProcessPickDistribution> storeProcessPickDistributionList;
    /**
     * The same single-task type that GetStoreProcessTodoListResponse carries.
     */
    private StoreProcessTask storeProcessTask;
    private List<StoreProcessTaskReturn> storeProcessTaskReturnList;

    public List<ExceptionJob> getExceptionStoreProcessList() {
        return exceptionStoreProcessList;
    }

    public List<StoreProcessPickDistribution> getStoreProcessPickDistributionList() {
        return storeProcessPickDistributionList;
    }

    public StoreProcessTask getStoreProcessTask() {
        return storeProcessTask;
    }

    public List<StoreProcessTaskReturn> getStoreProcessTaskReturnList() {
        return storeProcessTaskReturnList;
    }

    public void setExceptionStoreProcessList(List<ExceptionJob> exceptionStoreProcessList) {
        this.exceptionStoreProcessList = exceptionStoreProcessList;
    }

    public void setStoreProcessPickDistributionList(List<StoreProcessPickDistribution> storeProcessPickDistributionList) {
        this.storeProcessPickDistributionList = storeProcessPickDistributionList;
    }

    public void setStoreProcessTask(StoreProcessTask storeProcessTask) {
        this.storeProcessTask = storeProcessTask;
    }

    public void setStoreProcessTaskReturnList(List<StoreProcessTaskReturn> storeProcessTaskReturnList) {
        this.storeProcessTaskReturnList = storeProcessTaskReturnList;
    }
}
