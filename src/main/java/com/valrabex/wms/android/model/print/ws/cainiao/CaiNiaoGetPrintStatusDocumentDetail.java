/*
 * Per-document entry inside a print-status task detail, holding the document id, result message,
 * printer and print status as plain strings. No field carries a JSON annotation, so the keys
 * follow the property names, such as documentId. The notify-result detail uses documentID instead.
 */
package com.valrabex.wms.android.model.print.ws.cainiao;

import com.valrabex.wms.android.model.print.ws.GetPrintStatusDocumentDetail;

/**
 * <p>
 * 类「CaiNiaoGetPrintStatusDocumentDetail」：获取打印状态-单据详情
 * </p>
 */
public class CaiNiaoGetPrintStatusDocumentDetail implements GetPrintStatusDocumentDetail {

  private static final long serialVersionUID = -3713708474802290070L;

  /**
   * 单据ID
   */
  private String documentId;

  /**
   * 返回消息
   */
  private String msg;

  /**
   * 打印机
   */
  private String printer;

  /**
   * 打印状态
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
   * Status is kept as raw text; unlike the notify-result detail, this class has no success check.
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
