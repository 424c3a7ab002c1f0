/*
 * Request to set the default printer in the C-Lodop flavour; it keeps no printer data, so
 * getPrinter always returns null.
 */
package com.valrabex.wms.android.model.print.ws.clodop;

import com.valrabex.wms.android.model.print.ws.ConfigPrinterRequest;

import java.util.Map;

/**
 * WebSocket接口设置默认打印机请求模型（C-Lodop版本）
 */
public class CLodopConfigPrinterRequest extends CLodopBasePrintRequest implements ConfigPrinterRequest {
    private static final long serialVersionUID = 2460555719906052226L;

    @Override
    public Map<String, Object> getPrinter() {
        return null;
    }

    /**
     * Discards its argument, so no printer map is ever stored.
     */
    @Override
    public void setPrinter(Map<String, Object> printer) { }
}
