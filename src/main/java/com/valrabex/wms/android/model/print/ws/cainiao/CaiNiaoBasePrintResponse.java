/*
 * Shared response fields returned by the print service: command type, message, request serial
 * number and status. Subclasses add command-specific results, and isSuccess judges the outcome
 * from the status text alone.
 */
package com.valrabex.wms.android.model.print.ws.cainiao;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.print.ws.BasePrintResponse;

/**
 * <p>
 * 类「CaiNiaoBasePrintResponse」：访问打印服务响应基类
 * </p>
 */
public class CaiNiaoBasePrintResponse extends BaseModel implements BasePrintResponse {

  private static final String STATUS_SUCCESS = "success";
  private static final long serialVersionUID = -7133194086165945477L;

  /**
   * 指令类型
   */
  protected String cmd;

  /**
   * 消息文本
   */
  protected String msg;

  /**
   * 请求序列号
   */
  @JsonProperty("requestID")
  protected String requestId;

  /**
   * 响应状态
   */
  protected String status;

  @Override
  public String getCmd() {
    return cmd;
  }

  @Override
  public String getMsg() {
    return msg;
  }

  @Override
  public String getRequestId() {
    // Backed by the field that Jackson maps to the JSON key requestID.
    return requestId;
  }

  @Override
  public String getStatus() {
    return status;
  }

  /**
   * Compares against the constant without regard to case, so "SUCCESS" or "Success" give true,
   * while a null status or any other text, such as "failed", gives false.
   */
  @Override
  public boolean isSuccess() {
    return STATUS_SUCCESS.equalsIgnoreCase(status);
  }

  @Override
  public void setCmd(String cmd) {
    this.cmd = cmd;
  }

  @Override
  public void setMsg(String msg) {
    this.msg = msg;
  }

  @Override
  public void setRequestId(String requestId) {
    this.requestId = requestId;
  }

  @Override
  public void setStatus(String status) {
    this.status = status;
  }
}
