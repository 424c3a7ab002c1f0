/*
 * One entry of a print-result notification, decoded by Jackson, with the wire names logisticsNo,
 * isSuccess and message mapped onto documentId, success and msg. It extends no base model, so it
 * has no command or request id of its own, only the document id, result flag, message and status.
 */
package com.valrabex.wms.android.model.print.ws.wanliniu;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.print.ws.NotifyPrintResultDetail;

public class WanliniuNotifyPrintResultDetail implements NotifyPrintResultDetail {
    @JsonProperty("logisticsNo")
    private String documentId;
    @JsonProperty("isSuccess")
    protected boolean success;
    @JsonProperty("message")
    private String msg;
    private String status;

    /**
     * No detail text is kept: this always returns null, and setDetail below ignores its argument.
     */
    @Override
    public String getDetail() {
        return null;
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

    @Override
    public boolean isSuccess() {
        return success;
    }

    @Override
    public void setDetail(String detail) {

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

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
