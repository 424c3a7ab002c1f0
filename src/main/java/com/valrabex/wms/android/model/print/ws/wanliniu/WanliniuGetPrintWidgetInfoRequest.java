/*
 * Request that adds only a platform number to the inherited command, version, id and skip fields,
 * and implements no extra request interface.
 */
package com.valrabex.wms.android.model.print.ws.wanliniu;

public class WanliniuGetPrintWidgetInfoRequest extends WanliniuBasePrintRequest {
    private int printPlat;

    public int getPrintPlat() {
        return printPlat;
    }

    public void setPrintPlat(int printPlat) {
        this.printPlat = printPlat;
    }
}
