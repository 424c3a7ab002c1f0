package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.job.ExceptionJob;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendExceptionJobDataEvent extends BaseHolder {

    private final List<ExceptionJob> exceptionJobs;

    /**
     * Stores BeanCopyUtils.deepCopy of the list, unlike BackWorkingEvent, which keeps the
     * caller's list itself.
     */
    public SendExceptionJobDataEvent(List<ExceptionJob> exceptionJobs) {
        this.exceptionJobs = BeanCopyUtils.deepCopy(exceptionJobs);
    }

    public List<ExceptionJob> getExceptionJobs() {
        return exceptionJobs;
    }
}
