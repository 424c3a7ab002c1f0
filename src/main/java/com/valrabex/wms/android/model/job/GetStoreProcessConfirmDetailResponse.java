/*
 * Response bundling three lists: ExceptionJob entries, StoreProcess entries and
 * StoreProcessTaskReturn entries. Each list is independent, set and read by reference, and stays
 * null unless its setter is called.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

public class GetStoreProcessConfirmDetailResponse extends BaseResponse {

    private static final long serialVersionUID = 2291480649498696051L;

    /**
     * Same ExceptionJob element type that InvFastProcessException and the pick distribution
     * response use.
     */
    private List<ExceptionJob> exceptionJobList;
    private List<StoreProcess> storeProcessList;
    private List<StoreProcessTaskReturn> storeProcessTaskReturnList;

    public List<ExceptionJob> getExceptionJobList() {
        return exceptionJobList;
    }

    public List<StoreProcess> getStoreProcessList() {
        return storeProcessList;
    }

    public List<StoreProcessTaskReturn> getStoreProcessTaskReturnList() {
        return storeProcessTaskReturnList;
    }

    public void setExceptionJobList(List<ExceptionJob> exceptionJobList) {
        this.exceptionJobList = exceptionJobList;
    }

    public void setStoreProcessList(List<StoreProcess> storeProcessList) {
        this.storeProcessList = storeProcessList;
    }

    public void setStoreProcessTaskReturnList(List<StoreProcessTaskReturn> storeProcessTaskReturnList) {
        this.storeProcessTaskReturnList = storeProcessTaskReturnList;
    }
}
