package com.valrabex.wms.android.model.print.ws;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * 接口「GetPrintStatusTaskDetail」：获取打印状态-任务详情
 * </p>
 *
 * @param <T> 单据明细对象
 */
public interface GetPrintStatusTaskDetail<T extends GetPrintStatusDocumentDetail> extends Serializable {

  /**
   * 取单据详情列表
   * <p>
   * 使用"detailStatus"作为json字段名
   * </p>
   *
   * @return 单据详情列表
   */
  List<T> getDocumentList();

  /**
   * 取任务ID
   * <p>
   * 使用"taskID"作为json字段名
   * </p>
   *
   * @return 任务ID
   */
  String getTaskId();

  /**
   * 设置单据详情列表
   * <p>
   * 使用"detailStatus"作为json字段名
   * </p>
   *
   * @param documentList 单据详情列表
   */
  void setDocumentList(List<T> documentList);

  /**
   * 设置任务ID
   * <p>
   * 使用"taskID"作为json字段名
   * </p>
   *
   * @param taskId 任务ID
   */
  void setTaskId(String taskId);
}
