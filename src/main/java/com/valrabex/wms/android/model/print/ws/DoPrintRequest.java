/*
 * Print request that carries one task as a raw map with unchecked key and value types.
 */
package com.valrabex.wms.android.model.print.ws;

import java.util.Map;

public interface DoPrintRequest extends BasePrintRequest {

    public Map getTask();

    public void setTask(Map task);
}
