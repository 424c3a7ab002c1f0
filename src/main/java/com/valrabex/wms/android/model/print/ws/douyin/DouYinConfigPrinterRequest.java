/*
 * Request to set the default printer in the DouYin flavour, carrying the printer details as a map
 * of names to values.
 */
package com.valrabex.wms.android.model.print.ws.douyin;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.valrabex.wms.android.model.print.ws.ConfigPrinterRequest;

import java.util.Map;

/**
 * WebSocket接口设置默认打印机请求模型（抖音版本）
 */
public class DouYinConfigPrinterRequest extends DouYinBasePrintRequest implements ConfigPrinterRequest {
    private static final long serialVersionUID = 9071999111178039176L;

    /**
     * NON_EMPTY omits the printer key when the map is null or empty, so an empty map sends no
     * printer at all.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    private Map<String, Object> printer;

    @Override
    public Map<String, Object> getPrinter() {
        return printer;
    }

    /**
     * 打印机信息，指定后设置默认打印机
     * @param printer 打印机信息
     */
    @Override
    public void setPrinter(Map<String, Object> printer) {
        this.printer = printer;
    }
}
