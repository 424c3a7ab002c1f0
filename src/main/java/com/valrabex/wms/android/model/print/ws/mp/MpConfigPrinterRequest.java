package com.valrabex.wms.android.model.print.ws.mp;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.print.ws.ConfigPrinterRequest;

import java.util.Map;

/**
 * Selects a printer by name. The name is kept in the printer field, read through getPrinterName
 * and sent under the key "printer"; the interface's printer map is not sent.
 */
public class MpConfigPrinterRequest extends MpBasePrintRequest implements ConfigPrinterRequest {

    private String printer;

    @JsonProperty("printer")
    public String getPrinterName() {
        return printer;
    }

    public void setPrinterName(String name) {
        this.printer = name;
    }

    @JsonIgnore
    @Override
    public Map<String, Object> getPrinter() {
        return null;
    }

    @JsonIgnore
    @Override
    public void setPrinter(Map<String, Object> printer) {
    }
}
