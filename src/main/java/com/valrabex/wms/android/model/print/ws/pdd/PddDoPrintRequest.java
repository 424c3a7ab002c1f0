/*
 * Print-job request that writes the raw task map under "task" next to the shared base fields.
 * Because of NON_EMPTY, the key is omitted entirely when the map is null or empty.
 */
package com.valrabex.wms.android.model.print.ws.pdd;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.valrabex.wms.android.model.print.ws.DoPrintRequest;

import java.util.Map;

public class PddDoPrintRequest extends PddBasePrintRequest implements DoPrintRequest {

    private static final long serialVersionUID = -2864765270433516383L;

    /**
     * 任务
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    private Map task;

    @Override
    public Map getTask() {
        return task;
    }

    @Override
    public void setTask(Map task) {
        this.task = task;
    }
}
