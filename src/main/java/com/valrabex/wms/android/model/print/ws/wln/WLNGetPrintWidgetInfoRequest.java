/*
 * Request for print widget information on one platform; it adds a platform id, which is 0 unless
 * set, to the base request fields.
 */
package com.valrabex.wms.android.model.print.ws.wln;

public class WLNGetPrintWidgetInfoRequest extends WLNBasePrintRequest {

    /**
     * 平台标识
     */
    private int printPlat;

    public int getPrintPlat() {
        return printPlat;
    }

    public void setPrintPlat(int printPlat) {
        this.printPlat = printPlat;
    }
}
