/*
 * Print-result notification: the base response fields plus the printer, the task id (JSON key
 * taskID), the overall task status, and per-document results read from the JSON key printStatus.
 */
package com.valrabex.wms.android.model.print.ws.cainiao;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.print.ws.NotifyPrintResultResponse;

import java.util.List;

/**
 * <p>
 * 类「CaiNiaoNotifyPrintResultResponse」：通知打印结果指令响应
 * </p>
 */
public class CaiNiaoNotifyPrintResultResponse extends CaiNiaoBasePrintResponse implements NotifyPrintResultResponse<CaiNiaoNotifyPrintResultDetail> {

  private static final long serialVersionUID = 217643190716243886L;

  /**
   * 打印结果列表
   */
  @JsonProperty("printStatus")
  private List<CaiNiaoNotifyPrintResultDetail> detailList;

  /**
   * 打印机
   */
  private String printer;

  /**
   * 任务ID
   */
  @JsonProperty("taskID")
  private String taskId;

  /**
   * 打印任务状态
   */
  private String taskStatus;

  @Override
  public List<CaiNiaoNotifyPrintResultDetail> getDetailList() {
    return detailList;
  }

  @Override
  public String getPrinter() {
    return printer;
  }

  @Override
  public String getTaskId() {
    return taskId;
  }

  /**
   * Task status is raw text; the inherited isSuccess checks only the response status, not this
   * value.
   */
  @Override
  public String getTaskStatus() {
    return taskStatus;
  }

  /**
   * Stores the given list reference directly as the per-document results.
   */
  @Override
  public void setDetailList(List<CaiNiaoNotifyPrintResultDetail> responseData) {
    this.detailList = responseData;
  }

  @Override
  public void setPrinter(String printer) {
    this.printer = printer;
  }

  @Override
  public void setTaskId(String taskId) {
    this.taskId = taskId;
  }

  @Override
  public void setTaskStatus(String taskStatus) {
    this.taskStatus = taskStatus;
  }
}
