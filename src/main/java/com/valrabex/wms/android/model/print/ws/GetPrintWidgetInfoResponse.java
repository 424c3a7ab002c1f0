/*
 * Print response that adds a version string to the common response fields.
 */
package com.valrabex.wms.android.model.print.ws;

public interface GetPrintWidgetInfoResponse extends BasePrintResponse {

    String getVersion();

    void setVersion(String version);
}
