/*
 * Batch print response that adds a task id to the common response fields.
 */
package com.valrabex.wms.android.model.print.ws;

public interface DoBatchPrintResponse extends BasePrintResponse {

    String getTaskId();

    void setTaskId(String taskId);
}
