/*
 * Request that sends a printer configuration map under the key "printer". NON_EMPTY leaves the key
 * out when the map is null or empty, so then only the base fields are sent.
 */
package com.valrabex.wms.android.model.print.ws.pdd;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.valrabex.wms.android.model.print.ws.ConfigPrinterRequest;

import java.util.Map;

public class PddConfigPrinterRequest extends PddBasePrintRequest implements ConfigPrinterRequest {

    private static final long serialVersionUID = 4975869146431205087L;

    /**
     * 打印机配置数据结构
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
