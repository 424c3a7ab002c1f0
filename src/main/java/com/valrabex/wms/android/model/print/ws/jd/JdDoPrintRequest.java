/*
 * Print request that adds a task map to the inherited orderType and key fields.
 */
package com.valrabex.wms.android.model.print.ws.jd;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.print.ws.DoPrintRequest;

import java.util.Map;

public class JdDoPrintRequest extends JdBasePrintRequest implements DoPrintRequest {

    private static final long serialVersionUID = -6719037228096171833L;

    /**
     * Written under the key parameters and left out of the JSON when null or empty, because of
     * NON_EMPTY.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("parameters")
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
