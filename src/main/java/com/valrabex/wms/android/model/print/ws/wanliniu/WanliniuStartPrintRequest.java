/*
 * Request that starts the print app for a set of platform numbers; holding them in a Set means
 * each number appears at most once.
 */
package com.valrabex.wms.android.model.print.ws.wanliniu;

import com.valrabex.wms.android.model.print.ws.StartAppRequest;

import java.util.Set;

public class WanliniuStartPrintRequest extends WanliniuBasePrintRequest implements StartAppRequest {
    private Set<Integer> printPlats;

    @Override
    public Set<Integer> getPrintPlats() {
        return printPlats;
    }

    @Override
    public void setPrintPlats(Set<Integer> printPlats) {
        this.printPlats = printPlats;
    }
}
