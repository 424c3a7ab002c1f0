/*
 * Start request that sends only the shared base fields. getPrintPlats always returns null and
 * setPrintPlats discards its argument.
 */
package com.valrabex.wms.android.model.print.ws.pdd;

import com.valrabex.wms.android.model.print.ws.StartAppRequest;

import java.util.Set;

public class PddStartPrintRequest extends PddBasePrintRequest implements StartAppRequest{

    @Override
    public Set<Integer> getPrintPlats() {
        return null;
    }

    @Override
    public void setPrintPlats(Set<Integer> printPlats) {

    }
}
