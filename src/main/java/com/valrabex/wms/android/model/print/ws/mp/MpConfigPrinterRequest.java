package com.valrabex.wms.android.model.print.ws.mp;

import com.valrabex.wms.android.model.print.ws.ConfigPrinterRequest;

import java.util.Map;

/**
 * Selects a printer by name. The name is kept in the printer field and read through
 * getPrinterName.
 */
public class MpConfigPrinterRequest extends MpBasePrintRequest implements ConfigPrinterRequest {

    private String printer;

    public String getPrinterName() {
        return printer;
    }

    public void setPrinterName(String name) {
        this.printer = name;
    }

    @Override
    public Map<String, Object> getPrinter() {
        return null;
    }

    @Override
    public void setPrinter(Map<String, Object> printer) {
    }
}
