/*
 * Result for one document in a print notification: the document id (read from "documentID"), plus
 * status, message and error detail text. isSuccess reads only status, and msg and detail do not
 * affect it.
 */
package com.valrabex.wms.android.model.print.ws.pdd;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.print.ws.NotifyPrintResultDetail;

public class PddNotifyPrintResultDetail implements NotifyPrintResultDetail {

    private static final long serialVersionUID = 6679683282294484000L;

    private static final String STATUS_SUCCESS = "success";

    /**
     * 打印异常消息
     */
    private String detail;
    /**
     * 文档 ID。文档的唯一标志
     */
    @JsonProperty(value = "documentID")
    private String documentId;
    /**
     * 执行结果描述
     */
    private String msg;
    /**
     * 打印结果状态：success（成功）、fail（失败）
     */
    private String status;

    /**
     * Holds the printing error text. Unlike the Mp detail class, this value is stored and
     * returned.
     */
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
     * "success" in any letter case gives true. "fail", any other text, or a null status gives
     * false, since the call is made on the constant.
     */
    @Override
    public boolean isSuccess() {
        return STATUS_SUCCESS.equalsIgnoreCase(status);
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
