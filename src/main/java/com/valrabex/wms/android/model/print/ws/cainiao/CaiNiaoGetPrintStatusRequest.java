/*
 * Print-status query: the base request fields plus the ids of the tasks whose status is requested.
 */
package com.valrabex.wms.android.model.print.ws.cainiao;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.print.ws.GetPrintStatusRequest;

import java.util.List;

/**
 * <p>
 * 类「CaiNiaoGetPrintStatusRequest」：获取打印状态指令参数
 * </p>
 */
public class CaiNiaoGetPrintStatusRequest extends CaiNiaoBasePrintRequest implements GetPrintStatusRequest {

  private static final long serialVersionUID = 1632964208218423647L;

  /**
   * 任务ID列表
   */
  @JsonProperty("taskID")
  private List<String> taskIdList;

  /**
   * The list is serialized under the JSON key taskID, and the same list reference that was set is
   * returned.
   */
  @Override
  public List<String> getTaskIdList() {
    return taskIdList;
  }

  @Override
  public void setTaskIdList(List<String> taskIdList) {
    this.taskIdList = taskIdList;
  }
}
