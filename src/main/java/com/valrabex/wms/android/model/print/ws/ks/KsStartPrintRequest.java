/*
 * Start request using just the inherited fields; getPrintPlats always returns null and
 * setPrintPlats drops its argument.
 */
package com.valrabex.wms.android.model.print.ws.ks;

import com.valrabex.wms.android.model.print.ws.StartAppRequest;

import java.util.Set;

public class KsStartPrintRequest extends KsBasePrintRequest implements StartAppRequest {

	@Override
	public Set<Integer> getPrintPlats() {
		return null;
	}

	@Override
	public void setPrintPlats(Set<Integer> printPlats) {

	}
}
