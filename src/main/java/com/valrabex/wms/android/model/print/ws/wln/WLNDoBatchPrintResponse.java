/*
 * Reply to a batch print request, carrying a list of per-waybill results. The task id is the
 * inherited requestId, so a reply with "state":"T1" reports "T1" from getTaskId.
 */
package com.valrabex.wms.android.model.print.ws.wln;

import com.valrabex.wms.android.model.print.ws.DoBatchPrintResponse;

import java.util.List;

/**
 * 网络面单响应
 */
public class WLNDoBatchPrintResponse extends WLNBasePrintResponse implements DoBatchPrintResponse {

    private static final long serialVersionUID = 7692125715335905799L;

    /**
     * 面单明细
     */
    private List taskResultList;

    @Override
    public String getTaskId() {
        return requestId;
    }

    public List getTaskResultList() {
        return taskResultList;
    }

    /**
     * This writes the same field as setRequestId, so whichever of the two is called last wins.
     */
    @Override
    public void setTaskId(String taskId) {
        this.requestId = taskId;
    }

    public void setTaskResultList(List taskResultList) {
        this.taskResultList = taskResultList;
    }

}
