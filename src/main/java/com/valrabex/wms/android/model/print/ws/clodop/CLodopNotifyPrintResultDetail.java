/*
 * Print-result detail for the C-Lodop path, which keeps only a status; succeed() builds one
 * already marked successful. Document id, message and detail are not kept: their getters return
 * null and their setters ignore the input.
 */
package com.valrabex.wms.android.model.print.ws.clodop;

import com.valrabex.wms.android.model.print.ws.NotifyPrintResultDetail;

public class CLodopNotifyPrintResultDetail implements NotifyPrintResultDetail {
    private static final long serialVersionUID = 9109427847179494123L;

    /**
     * Compared ignoring case, so "SUCCESS" also passes isSuccess.
     */
    private static final String STATUS_SUCCESS = "success";

    private String status;

    public static CLodopNotifyPrintResultDetail succeed() {
        CLodopNotifyPrintResultDetail detail = new CLodopNotifyPrintResultDetail();
        detail.setStatus(STATUS_SUCCESS);
        return detail;
    }

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public boolean isSuccess() {
        // status must be set first, as equalsIgnoreCase is called on it; an object from succeed()
        // returns true.
        return status.equalsIgnoreCase(STATUS_SUCCESS);
    }

    @Override
    public void setStatus(String status) {
        this.status = status;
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
    public void setDocumentId(String documentId) {

    }

    @Override
    public void setMsg(String msg) {

    }

    @Override
    public String getDetail() {
        return null;
    }

    @Override
    public void setDetail(String detail) {

    }
}
