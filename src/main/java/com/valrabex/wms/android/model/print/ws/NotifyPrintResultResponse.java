/*
 * Print result response, generic over its detail type, holding a task id, a task status, a printer
 * string and per-document details. Unlike the batch form, it also carries the printer string.
 */
package com.valrabex.wms.android.model.print.ws;

import java.util.List;

public interface NotifyPrintResultResponse<T extends NotifyPrintResultDetail> extends BasePrintResponse {

    String getTaskId();

    String getTaskStatus();

    String getPrinter();

    List<T> getDetailList();

    void setTaskId(String taskId);

    void setTaskStatus(String taskStatus);

    void setPrinter(String printer);

    void setDetailList(List<T> detailList);
}
