/*
 * Reply to a printer-list request that adds one default printer name, kept as a plain string, to
 * the base response fields.
 */
package com.valrabex.wms.android.model.print.ws.wanliniu;

import com.valrabex.wms.android.model.print.ws.GetPrinterListResponse;

public class WanliniuGetPrinterListResponse extends WanliniuBasePrintResponse implements GetPrinterListResponse {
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
