/*
 * Innermost level of a print-status reply: one document's id (read from "documentID"), printer,
 * status text and message. Unlike the reply classes, it does not extend BaseModel and has no
 * isSuccess check, so status is exposed only as raw text.
 */
package com.valrabex.wms.android.model.print.ws.pdd;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.print.ws.GetPrintStatusDocumentDetail;

public class PddGetPrintStatusDocumentDetail implements GetPrintStatusDocumentDetail {

    private static final long serialVersionUID = -8857548432660139585L;

    /**
     * 文档 ID
     */
    @JsonProperty(value = "documentID")
    private String documentId;
    /**
     * 状态描述
     */
    private String msg;
    /**
     * 打印机
     */
    private String printer;
    /**
     * 文档状态
     */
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

    /**
     * Returned as received, with no default, so it is null when the entry omits it.
     */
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
