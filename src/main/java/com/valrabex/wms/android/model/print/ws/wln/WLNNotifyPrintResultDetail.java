/*
 * Outcome for one waybill inside a print result notice: the waybill number from "logisticsNo", the
 * error text from "message", a text status and a success flag from "isSuccess". Unlike the
 * response types, it does not extend BaseModel and declares no serial id.
 */
package com.valrabex.wms.android.model.print.ws.wln;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.print.ws.NotifyPrintResultDetail;

/**
 * 打印明细
 */
public class WLNNotifyPrintResultDetail implements NotifyPrintResultDetail {

    /**
     * 运单号
     */
    @JsonProperty("logisticsNo")
    private String documentId;

    /**
     * 错误原因
     */
    @JsonProperty("message")
    private String msg;

    /**
     * 状态
     */
    private String status;

    /**
     * 请求结果，true成功，false失败
     */
    @JsonProperty("isSuccess")
    protected boolean success;

    /**
     * For example, an entry {"logisticsNo":"A100"} yields "A100" here.
     */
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
     * Is false when the entry carries no "isSuccess" key.
     */
    @Override
    public boolean isSuccess() {
        return success;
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

    @Override
    public String getDetail() {
        return null;
    }

    @Override
    public void setDetail(String detail) {

    }
}
