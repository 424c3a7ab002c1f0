/*
 * Configure-printer request that adds a string-keyed printer map to the inherited request fields.
 */
package com.valrabex.wms.android.model.print.ws.ks;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.valrabex.wms.android.model.print.ws.ConfigPrinterRequest;

import java.util.Map;

public class KsConfigPrinterRequest extends KsBasePrintRequest implements ConfigPrinterRequest {

    /**
     * NON_EMPTY drops the printer key from the JSON when the map is null or has no entries.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    private Map<String, Object> printer;

    @Override
    public Map<String, Object> getPrinter() {
        return printer;
    }

    @Override
    public void setPrinter(Map<String, Object> printer) {
        this.printer = printer;
    }
}
