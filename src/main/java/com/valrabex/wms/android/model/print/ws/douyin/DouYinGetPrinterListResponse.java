/*
 * Reply to the DouYin printer list query. Besides the base reply it keeps only the name of the
 * current default printer, as a plain string, and reports success through the inherited status
 * check.
 */
package com.valrabex.wms.android.model.print.ws.douyin;

import com.valrabex.wms.android.model.print.ws.GetPrinterListResponse;

/**
 * WebSocket接口查询打印机列表响应模型（抖音版本）
 */
public class DouYinGetPrinterListResponse extends DouYinBasePrintResponse implements GetPrinterListResponse {
    private static final long serialVersionUID = -4515484119158412191L;

    private String defaultPrinter;

    @Override
    public String getDefaultPrinter() {
        return defaultPrinter;
    }

    /**
     * 当前默认打印机名称
     * @param defaultPrinter 当前默认打印机名称
     */
    @Override
    public void setDefaultPrinter(String defaultPrinter) {
        this.defaultPrinter = defaultPrinter;
    }
}
