/*
 * Result for a single document inside a print reply. The document id comes from "printId", and the
 * status text decides success. The detail accessors hold no state: getDetail returns null and
 * setDetail discards its argument.
 */
package com.valrabex.wms.android.model.print.ws.mp;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.print.ws.NotifyPrintResultDetail;

public class MpNotifyPrintResultDetail extends BaseModel implements NotifyPrintResultDetail {

    private static final String STATUS_SUCCESS = "success";

    /**
     * 单据id
     */
    @JsonProperty(value = "printId")
    private String documentId;
    /**
     * 出错信息
     */
    private String msg;
    /**
     * 打印结果状态：success（成功）、fail（失败）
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
    public String getStatus() {
        return status;
    }

    /**
     * The match ignores case, so "SUCCESS" and "success" both pass. A null status gives false
     * because the constant is the receiver, and "fail" or any other text also gives false.
     */
    @Override
    public boolean isSuccess() {
        return STATUS_SUCCESS.equalsIgnoreCase(status);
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

    @Override
    public String getDetail() {
        return null;
    }

    @Override
    public void setDetail(String detail) {

    }
}
