package com.valrabex.wms.android.model.print.ws;

import java.io.Serializable;

/**
 * <p>
 * 接口「GetPrintStatusDocumentDetail」：获取打印状态-单据详情
 * </p>
 */
public interface GetPrintStatusDocumentDetail extends Serializable {

  /**
   * 取单据ID
   * <p>
   * 使用"documentId"作为json字段名
   * </p>
   *
   * @return 单据ID
   */
  String getDocumentId();

  /**
   * 取返回结果消息
   * <p>
   * 使用"msg"作为json字段名
   * </p>
   *
   * @return 返回结果消息
   */
  String getMsg();

  /**
   * 取打印机
   * <p>
   * 使用"printer"作为json字段名
   * </p>
   *
   * @return 打印机
   */
  String getPrinter();

  /**
   * 取打印状态
   * <p>
   * 使用“status”作为json字段名
   * </p>
   *
   * @return 打印状态
   */
  String getStatus();

  /**
   * 设置单据ID
   * <p>
   * 使用"documentId"作为json字段名
   * </p>
   *
   * @param documentId 单据ID
   */
  void setDocumentId(String documentId);

  /**
   * 设置返回结果消息
   * <p>
   * 使用"msg"作为json字段名
   * </p>
   *
   * @param msg 返回结果消息
   */
  void setMsg(String msg);

  /**
   * 设置打印机
   * <p>
   * 使用"printer"作为json字段名
   * </p>
   *
   * @param printer 打印机
   */
  void setPrinter(String printer);

  /**
   * 设置打印状态
   * <p>
   * 使用“status”作为json字段名
   * </p>
   *
   * @param status 打印状态
   */
  void setStatus(String status);
}
