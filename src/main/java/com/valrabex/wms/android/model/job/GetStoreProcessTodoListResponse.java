/*
 * Response carrying one StoreProcessTask, the same type the pick distribution response holds
 * beside its lists; null until set.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.model.base.BaseResponse;

public class GetStoreProcessTodoListResponse extends BaseResponse {

    private static final long serialVersionUID = -7757182076078663121L;

    private StoreProcessTask storeProcessTask;

    public StoreProcessTask getStoreProcessTask() {
        return storeProcessTask;
    }

    public void setStoreProcessTask(StoreProcessTask storeProcessTask) {
        this.storeProcessTask = storeProcessTask;
    }

}
