/*
 * Printer-list reply that adds only the default printer name to the base fields. Unlike the Mp
 * version, it keeps no list of printers.
 */
package com.valrabex.wms.android.model.print.ws.pdd;

import com.valrabex.wms.android.model.print.ws.GetPrinterListResponse;

public class PddGetPrinterListResponse extends PddBasePrintResponse implements GetPrinterListResponse {

    private static final long serialVersionUID = 7097455798706870982L;

    /**
     * 默认打印机名
     */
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
