/*
 * Shared request fields for print-service commands: command type, request serial number, protocol
 * version and a skip-dialog flag. Command-specific request classes extend it and add their own
 * payload fields.
 */
package com.valrabex.wms.android.model.print.ws.cainiao;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.print.ws.BasePrintRequest;

/**
 * <p>
 * 类「CaiNiaoBasePrintRequest」：访问打印服务请求参数基类
 * </p>
 */
public class CaiNiaoBasePrintRequest extends BaseModel implements BasePrintRequest {

  private static final long serialVersionUID = -1833658032373861994L;

  /**
   * 指令类型
   */
  protected String cmd;

  /**
   * 请求序列号
   */
  @JsonProperty("requestID")
  protected String requestId;

  /**
   * 协议版本号
   */
  protected String version;

  /**
   * 是否跳过打印对话框
   */
  protected boolean isSkip = false;

  @Override
  public String getCmd() {
    return cmd;
  }

  /**
   * The getter name getIsSkip gives the bean property isSkip, and the flag stays false until
   * setIsSkip is called.
   */
  @Override
  public boolean getIsSkip() {
    return isSkip;
  }

  /**
   * The backing field is annotated so that Jackson writes and reads it under the JSON key
   * requestID, not requestId.
   */
  @Override
  public String getRequestId() {
    return requestId;
  }

  @Override
  public String getVersion() {
    return version;
  }

  @Override
  public void setCmd(String cmd) {
    this.cmd = cmd;
  }

  @Override
  public void setIsSkip(boolean isSkip) {
    this.isSkip = isSkip;
  }

  @Override
  public void setRequestId(String requestId) {
    this.requestId = requestId;
  }

  @Override
  public void setVersion(String version) {
    this.version = version;
  }
}
