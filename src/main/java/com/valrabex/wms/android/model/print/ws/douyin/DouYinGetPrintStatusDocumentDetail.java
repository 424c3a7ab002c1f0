/*
 * Status of one document inside a print task, as returned by the DouYin status query. It is the
 * innermost level of the nesting: response, then task, then document.
 */
package com.valrabex.wms.android.model.print.ws.douyin;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.print.ws.GetPrintStatusDocumentDetail;

/**
 * WebSocket接口查询打印状态响应模型 - 具体单据（抖音版本）
 */
public class DouYinGetPrintStatusDocumentDetail implements GetPrintStatusDocumentDetail {
    private static final long serialVersionUID = -1555632397268928973L;

    /**
     * Read from and written to the key "documentID"; the other fields use their own names as keys.
     */
    @JsonProperty("documentID")
    private String documentId;
    private String printer;
    /**
     * Kept as raw text; no success check is made at this level.
     */
    private String status;
    private String msg;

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
