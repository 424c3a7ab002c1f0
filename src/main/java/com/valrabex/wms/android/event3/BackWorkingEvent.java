/*
 * Carries a list of ExceptionJob exactly as passed. The list is neither copied nor checked, so it
 * may be null or empty.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.ExceptionJob;

import java.util.List;

public class BackWorkingEvent {

    private final List<ExceptionJob> exceptionJobs;

    public BackWorkingEvent(List<ExceptionJob> exceptionJobs) {
        this.exceptionJobs = exceptionJobs;
    }

    public List<ExceptionJob> getExceptionJobs() {
        return exceptionJobs;
    }
}
