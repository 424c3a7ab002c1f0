/*
 * Batch print result response, generic over its detail type, that adds a task id, a task status
 * and a list of per-document result details.
 */
package com.valrabex.wms.android.model.print.ws;

import java.util.List;

public interface NotifyBatchPrintResultResponse<T extends NotifyPrintResultDetail> extends BasePrintResponse {

    String getTaskId();

    String getTaskStatus();

    List<T> getDetailList();

    void setTaskId(String taskId);

    void setTaskStatus(String taskStatus);

    void setDetailList(List<T> detailList);
}
