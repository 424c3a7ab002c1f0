/*
 * Bundles a count with ExceptionJob and StoreProcessTaskReturn lists, all fixed at construction.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.ExceptionJob;
import com.valrabex.wms.android.model.job.StoreProcessTaskReturn;

import java.util.List;

public class HandleProcessExceptionResultEvent {
    private final List<ExceptionJob> exceptionJobs;
    private final List<StoreProcessTaskReturn> returns;
    private final int count;

    /**
     * The count is stored as given, not computed from either list's size; both lists are kept by
     * reference, so the caller's later edits show through the getters.
     */
    public HandleProcessExceptionResultEvent(int count, List<ExceptionJob> exceptionJobs, List<StoreProcessTaskReturn> returns) {
        this.count = count;
        this.exceptionJobs = exceptionJobs;
        this.returns = returns;
    }

    public List<ExceptionJob> getExceptionJobs() {
        return exceptionJobs;
    }

    public List<StoreProcessTaskReturn> getReturns() {
        return returns;
    }

    public int getCount() {
        return count;
    }
}
