/*
 * Event extending BaseHolder that pairs a StoreProcessTask with a list of StoreProcessTaskReturn.
 * The constructor hands each argument to BeanCopyUtils.deepCopy separately and keeps the two
 * results in final fields, which the getters return. SendProcessExceptionDataEvent holds the same
 * two values plus an exception list.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.job.StoreProcessTask;
import com.valrabex.wms.android.model.job.StoreProcessTaskReturn;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendProcessReturnDataEvent extends BaseHolder {

    private final StoreProcessTask storeProcessTask;
    private final List<StoreProcessTaskReturn> storeProcessTaskReturns;

    public SendProcessReturnDataEvent(StoreProcessTask storeProcessTask, List<StoreProcessTaskReturn> storeProcessTaskReturns) {
        this.storeProcessTask = BeanCopyUtils.deepCopy(storeProcessTask);
        this.storeProcessTaskReturns = BeanCopyUtils.deepCopy(storeProcessTaskReturns);
    }

    public List<StoreProcessTaskReturn> getStoreProcessTaskReturns() {
        return storeProcessTaskReturns;
    }

    public StoreProcessTask getStoreProcessTask() {
        return storeProcessTask;
    }
}
