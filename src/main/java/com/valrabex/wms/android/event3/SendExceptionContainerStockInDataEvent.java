/*
 * Pairs a JobDetail list with an ExceptionStockIn list and extends BaseHolder; each list runs
 * through BeanCopyUtils.deepCopy, and the result is stored in a final field.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.stock.ExceptionStockIn;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendExceptionContainerStockInDataEvent extends BaseHolder {

    private final List<JobDetail> jobDetails;
    private final List<ExceptionStockIn> exceptionStockIns;

    /**
     * The lists are copied independently; nothing checks for null or that entries in one list
     * correspond to entries in the other.
     */
    public SendExceptionContainerStockInDataEvent(List<JobDetail> jobDetails, List<ExceptionStockIn> exceptionStockIns) {
        this.jobDetails = BeanCopyUtils.deepCopy(jobDetails);
        this.exceptionStockIns = BeanCopyUtils.deepCopy(exceptionStockIns);
    }

    public List<JobDetail> getJobDetails() {
        return jobDetails;
    }

    public List<ExceptionStockIn> getExceptionStockIns() {
        return exceptionStockIns;
    }
}
