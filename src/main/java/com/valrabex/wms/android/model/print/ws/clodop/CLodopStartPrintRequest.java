/*
 * Start-program request for C-Lodop; print platforms are not kept, so getPrintPlats always returns
 * null and setPrintPlats ignores its argument.
 */
package com.valrabex.wms.android.model.print.ws.clodop;

import com.valrabex.wms.android.model.print.ws.StartAppRequest;

import java.util.Set;

/**
 * WebSocket接口启动程序请求模型（C-Lodop版本）
 */
public class CLodopStartPrintRequest extends CLodopBasePrintRequest implements StartAppRequest {
    @Override
    public Set<Integer> getPrintPlats() {
        return null;
    }

    @Override
    public void setPrintPlats(Set<Integer> printPlats) { }
}
