/*
 * Reply listing available printers. Jackson fills defaultPrinter and printers from keys of the
 * same names, alongside the inherited code, msg and status fields.
 */
package com.valrabex.wms.android.model.print.ws.mp;

import com.valrabex.wms.android.model.print.ws.GetPrinterListResponse;

import java.util.List;

public class MpGetPrinterListResponse extends MpBasePrintResponse implements GetPrinterListResponse {

    /**
     * 默认打印机名
     */
    private String defaultPrinter;
    /**
     * 打印机列表
     */
    private List<MpPrinter> printers;

    @Override
    public String getDefaultPrinter() {
        return defaultPrinter;
    }

    /**
     * Not part of GetPrinterListResponse, so code holding only the interface sees the default name
     * but not this list.
     */
    public List<MpPrinter> getPrinters() {
        return printers;
    }

    @Override
    public void setDefaultPrinter(String name) {
        this.defaultPrinter = name;
    }

    public void setPrinters(List<MpPrinter> printers) {
        this.printers = printers;
    }
}
