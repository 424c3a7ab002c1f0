/*
 * Outcome of one document in a print-result notice: detail, documentId (read from documentID), msg
 * and status. isSuccess decides from status.
 */
package com.valrabex.wms.android.model.print.ws.ks;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.print.ws.NotifyPrintResultDetail;

public class KsNotifyPrintResultDetail implements NotifyPrintResultDetail {

    private static final String STATUS_SUCCESS = "success";

    private String detail;

    /**
     * The JSON spells this key documentID; the annotation maps it onto the camel-case field.
     */
    @JsonProperty("documentID")
    private String documentId;

    private String msg;

    private String status;

    @Override
    public String getDetail() {
        return detail;
    }

    @Override
    public String getDocumentId() {
        return documentId;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public String getStatus() {
        return status;
    }

    /**
     * Case-insensitive match against success, so Success counts too. Here status is the receiver,
     * so it must be non-null before this is called, or a NullPointerException results.
     */
    @Override
    public boolean isSuccess() {
        return status.equalsIgnoreCase(STATUS_SUCCESS);
    }

    @Override
    public void setDetail(String detail) {
        this.detail = detail;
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
    public void setStatus(String status) {
        this.status = status;
    }
}
