/*
 * Status of one document inside a task of a print-status reply, held as four plain strings:
 * document id, message, printer and status. It has no annotations, so Jackson uses the property
 * names documentId, msg, printer and status as keys. It has no success test of its own.
 */
package com.valrabex.wms.android.model.print.ws.ks;

import com.valrabex.wms.android.model.print.ws.GetPrintStatusDocumentDetail;

public class KsGetPrintStatusDocumentDetail implements GetPrintStatusDocumentDetail {

    private String documentId;

    private String msg;

    private String printer;

    private String status;

    @Override
    public String getDocumentId() {
        return documentId;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public String getPrinter() {
        return printer;
    }

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public void setPrinter(String printer) {
        this.printer = printer;
    }

    @Override
    public void setStatus(String status) {
        this.status = status;
    }
}
