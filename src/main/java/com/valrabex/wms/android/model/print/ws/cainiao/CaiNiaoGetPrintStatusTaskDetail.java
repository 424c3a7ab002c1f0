/*
 * One task's entry in a print-status reply: the task id, mapped to the JSON key taskID, and the
 * list of document statuses, mapped to detailStatus.
 */
package com.valrabex.wms.android.model.print.ws.cainiao;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.print.ws.GetPrintStatusTaskDetail;

import java.util.List;

/**
 * <p>
 * 类「CaiNiaoGetPrintStatusTaskDetail」：获取打印状态-任务详情
 * </p>
 */
public class CaiNiaoGetPrintStatusTaskDetail implements GetPrintStatusTaskDetail<CaiNiaoGetPrintStatusDocumentDetail> {

  private static final long serialVersionUID = -4287931702153154631L;

  /**
   * 单据详情列表
   */
  @JsonProperty("detailStatus")
  private List<CaiNiaoGetPrintStatusDocumentDetail> documentList;

  /**
   * 任务ID
   */
  @JsonProperty("taskID")
  private String taskId;

  /**
   * Returns null if the JSON held no detailStatus key, since the field has no default value.
   */
  @Override
  public List<CaiNiaoGetPrintStatusDocumentDetail> getDocumentList() {
    return documentList;
  }

  @Override
  public String getTaskId() {
    return taskId;
  }

  @Override
  public void setDocumentList(List<CaiNiaoGetPrintStatusDocumentDetail> documentList) {
    this.documentList = documentList;
  }

  @Override
  public void setTaskId(String taskId) {
    this.taskId = taskId;
  }
}
