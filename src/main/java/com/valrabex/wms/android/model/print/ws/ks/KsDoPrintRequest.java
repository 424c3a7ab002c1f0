/*
 * Print request that carries a raw task map beside the inherited fields. The map is written under
 * the name task and omitted when it is null or empty.
 */
package com.valrabex.wms.android.model.print.ws.ks;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.valrabex.wms.android.model.print.ws.DoPrintRequest;

import java.util.Map;

public class KsDoPrintRequest extends KsBasePrintRequest implements DoPrintRequest {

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
