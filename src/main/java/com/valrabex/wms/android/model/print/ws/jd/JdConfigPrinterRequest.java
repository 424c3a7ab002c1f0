/*
 * Configure-printer request that sends only the inherited orderType and key fields; getPrinter
 * always returns null and setPrinter ignores the map it is given.
 */
package com.valrabex.wms.android.model.print.ws.jd;

import com.valrabex.wms.android.model.print.ws.ConfigPrinterRequest;

import java.util.Map;

public class JdConfigPrinterRequest extends JdBasePrintRequest implements ConfigPrinterRequest {

    private static final long serialVersionUID = 638425735140904623L;

    @Override
    public Map<String, Object> getPrinter() {
        return null;
    }

    @Override
    public void setPrinter(Map<String, Object> printer) {

    }
}
