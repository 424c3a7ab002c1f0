/*
 * Result for one document in a DouYin print-result notice, with its id, status, message and extra
 * detail text; isSuccess reads only the status.
 */
package com.valrabex.wms.android.model.print.ws.douyin;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.print.ws.NotifyPrintResultDetail;

/**
 * WebSocket接口通知打印结果响应模型 - 单据状态（抖音版本）
 */
public class DouYinNotifyPrintResultDetail implements NotifyPrintResultDetail {
    private static final long serialVersionUID = -3460347963727279524L;

    private static final String STATUS_SUCCESS = "success";

    /**
     * The JSON key is "documentID", matching the document model of the status query.
     */
    @JsonProperty("documentID")
    private String documentId;
    private String status;
    private String msg;
    private String detail;

    @Override
    public String getDocumentId() {
        return documentId;
    }

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public boolean isSuccess() {
        // status must be non-null, as equalsIgnoreCase is called on it; "Success" or "SUCCESS"
        // give true, and any other text gives false.
        return status.equalsIgnoreCase(STATUS_SUCCESS);
    }

    /**
     * 单据ID
     * @param documentId 单据ID
     */
    @Override
    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    /**
     * 结果状态
     * @param status 结果状态
     */
    @Override
    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String getDetail() {
        return detail;
    }

    @Override
    public void setDetail(String detail) {
        this.detail = detail;
    }
}
