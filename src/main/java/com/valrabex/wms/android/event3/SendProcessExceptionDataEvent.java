/*
 * Event bundling a StoreProcessTask, its ExceptionJob list and its StoreProcessTaskReturn list for
 * the exception screen. ExceptionProcessActivity.launch posts it sticky right after starting that
 * activity. The activity's sticky subscriber then reads all three getters and removes the event,
 * so each instance feeds one screen. The start path passes null for the returns list.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.job.ExceptionJob;
import com.valrabex.wms.android.model.job.StoreProcessTask;
import com.valrabex.wms.android.model.job.StoreProcessTaskReturn;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

/**
 * Carries the SendProcessReturnDataEvent payload plus a list of ExceptionJob, but it does not
 * inherit from that class.
 */
public class SendProcessExceptionDataEvent extends BaseHolder {

    private final StoreProcessTask storeProcessTask;
    private final List<ExceptionJob> exceptionJobs;
    private final List<StoreProcessTaskReturn> storeProcessTaskReturns;

    public SendProcessExceptionDataEvent(StoreProcessTask storeProcessTask, List<ExceptionJob> exceptionJobs, List<StoreProcessTaskReturn> storeProcessTaskReturns) {
        // Each argument takes its own deepCopy call, and the getters return these stored results
        // as they are.
        this.storeProcessTask = BeanCopyUtils.deepCopy(storeProcessTask);
        this.exceptionJobs = BeanCopyUtils.deepCopy(exceptionJobs);
        this.storeProcessTaskReturns = BeanCopyUtils.deepCopy(storeProcessTaskReturns);
    }

    public List<ExceptionJob> getExceptionJobs() {
        return exceptionJobs;
    }

    public List<StoreProcessTaskReturn> getStoreProcessTaskReturns() {
        return storeProcessTaskReturns;
    }

    public StoreProcessTask getStoreProcessTask() {
        return storeProcessTask;
    }
}
