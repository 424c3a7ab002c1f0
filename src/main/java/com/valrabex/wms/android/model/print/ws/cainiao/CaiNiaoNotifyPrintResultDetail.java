/*
 * Result of printing one document, as reported by the print service: detail text, document id,
 * message and status. The document id uses the JSON key documentID. Success is judged from the
 * status text.
 */
package com.valrabex.wms.android.model.print.ws.cainiao;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.print.ws.NotifyPrintResultDetail;

/**
 * <p>
 * 类「CaiNiaoNotifyPrintResultDetail」：通知打印结果-结果详情
 * </p>
 */
public class CaiNiaoNotifyPrintResultDetail implements NotifyPrintResultDetail {

  /**
   * Declared here as its own constant because this class implements the result-detail interface
   * directly and does not extend the base response.
   */
  private static final String STATUS_SUCCESS = "success";

  private static final long serialVersionUID = 6679683282294484000L;

  /**
   * 打印结果详情
   */
  private String detail;

  /**
   * 单据ID
   */
  @JsonProperty("documentID")
  private String documentId;

  /**
   * 打印结果消息
   */
  private String msg;

  /**
   * 打印状态
   */
  private String status;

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
   * Same rule as the base response: a match on "success" regardless of case, so a null status
   * counts as not successful.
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
