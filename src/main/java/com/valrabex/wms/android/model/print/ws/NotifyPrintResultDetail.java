/*
 * Per-document result entry holding a document id, status, detail text and message, plus a success
 * check. It extends Serializable so implementations can be serialized.
 */
package com.valrabex.wms.android.model.print.ws;

import java.io.Serializable;

public interface NotifyPrintResultDetail extends Serializable {

    String getDocumentId();

    String getStatus();

    String getDetail();

    String getMsg();

    boolean isSuccess();

    void setDocumentId(String documentId);

    void setStatus(String status);

    void setDetail(String detail);

    void setMsg(String msg);
}
