/*
 * Print request that adds a printer description as a loosely typed map from string keys to
 * arbitrary values.
 */
package com.valrabex.wms.android.model.print.ws;

import java.util.Map;

public interface ConfigPrinterRequest extends BasePrintRequest {

    public Map<String, Object> getPrinter();

    public void setPrinter(Map<String, Object> printer);
}
