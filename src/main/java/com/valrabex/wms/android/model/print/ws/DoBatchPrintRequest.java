/*
 * Print request that carries a raw list of tasks, so element types are not checked at compile
 * time.
 */
package com.valrabex.wms.android.model.print.ws;

import java.util.List;

public interface DoBatchPrintRequest extends BasePrintRequest {

    public List getTaskList();

    public void setTaskList(List taskList);
}
