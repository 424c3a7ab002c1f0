/*
 * Print-status reply: the base response fields plus one detail per task, read from the JSON key
 * printStatus. Each task detail in turn holds per-document statuses, which gives three levels:
 * response, task and document.
 */
package com.valrabex.wms.android.model.print.ws.cainiao;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.print.ws.GetPrintStatusResponse;

import java.util.List;

/**
 * <p>
 * 类「CaiNiaoGetPrintStatusResponse」：获取打印状态指令响应
 * </p>
 */
public class CaiNiaoGetPrintStatusResponse extends CaiNiaoBasePrintResponse implements GetPrintStatusResponse<CaiNiaoGetPrintStatusTaskDetail> {

  private static final long serialVersionUID = -7547246044468527988L;

  /**
   * 打印状态列表
   */
  @JsonProperty("printStatus")
  private List<CaiNiaoGetPrintStatusTaskDetail> taskList;

  @Override
  public List<CaiNiaoGetPrintStatusTaskDetail> getTaskList() {
    return taskList;
  }

  @Override
  public void setTaskList(List<CaiNiaoGetPrintStatusTaskDetail> taskList) {
    this.taskList = taskList;
  }
}
