/*
 * Result detail that keeps only a status string. The detail, document id and message getters
 * return null, and their setters drop the value. The succeed factory builds one whose status is
 * success.
 */
package com.valrabex.wms.android.model.print.ws.jd;

import com.valrabex.wms.android.model.print.ws.NotifyPrintResultDetail;

public class JdNotifyPrintResultDetail implements NotifyPrintResultDetail {

    public static JdNotifyPrintResultDetail succeed() {
        JdNotifyPrintResultDetail detail = new JdNotifyPrintResultDetail();
        detail.setStatus(STATUS_SUCCESS);
        return detail;
    }


    private static final long serialVersionUID = -7797309963416001887L;

    private static final String STATUS_SUCCESS = "success";

    private String status;

    @Override
    public String getDetail() {
        return null;
    }

    @Override
    public String getDocumentId() {
        return null;
    }

    @Override
    public String getMsg() {
        return null;
    }

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public boolean isSuccess() {
        // Compares status to success ignoring case, so SUCCESS also counts. status must be set
        // first, because a null status throws NullPointerException here.
        return status.equalsIgnoreCase(STATUS_SUCCESS);
    }

    @Override
    public void setDetail(String detail) {

    }

    @Override
    public void setDocumentId(String documentId) {

    }

    @Override
    public void setMsg(String msg) {

    }

    @Override
    public void setStatus(String status) {
        this.status = status;
    }
}
