/*
 * Start request with only the inherited fields; getPrintPlats always returns null and
 * setPrintPlats ignores the set passed in.
 */
package com.valrabex.wms.android.model.print.ws.jd;

import com.valrabex.wms.android.model.print.ws.StartAppRequest;

import java.util.Set;

public class JdStartPrintRequest extends JdBasePrintRequest implements StartAppRequest {

    @Override
    public Set<Integer> getPrintPlats() {
        return null;
    }

    @Override
    public void setPrintPlats(Set<Integer> printPlats) {

    }
}
