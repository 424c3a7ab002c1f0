/*
 * Printer-list reply that adds only the default printer name, read from defaultPrinter, to the
 * base response fields and status check.
 */
package com.valrabex.wms.android.model.print.ws.ks;

import com.valrabex.wms.android.model.print.ws.GetPrinterListResponse;

public class KsGetPrinterListResponse extends KsBasePrintResponse implements GetPrinterListResponse {

    private String defaultPrinter;

    @Override
    public String getDefaultPrinter() {
        return defaultPrinter;
    }

    @Override
    public void setDefaultPrinter(String defaultPrinter) {
        this.defaultPrinter = defaultPrinter;
    }
}
