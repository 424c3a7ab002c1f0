/*
 * Request that sends a printer configuration, carrying a platform number and a map of printer
 * settings on top of the inherited command, version, id and skip fields.
 */
package com.valrabex.wms.android.model.print.ws.wanliniu;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.valrabex.wms.android.model.print.ws.ConfigPrinterRequest;

import java.util.Map;

public class WanliniuConfigPrinterRequest extends WanliniuBasePrintRequest implements ConfigPrinterRequest {
    private int printPlat;
    /**
     * NON_EMPTY leaves the printer key out of the JSON when the map is null or has no entries.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    private Map<String, Object> printer;

    public int getPrintPlat() {
        return printPlat;
    }

    @Override
    public Map<String, Object> getPrinter() {
        return printer;
    }

    public void setPrintPlat(int printPlat) {
        this.printPlat = printPlat;
    }

    @Override
    public void setPrinter(Map<String, Object> printer) {
        this.printer = printer;
    }
}
