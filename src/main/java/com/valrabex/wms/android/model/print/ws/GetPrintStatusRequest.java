package com.valrabex.wms.android.model.print.ws;

import java.util.List;

/**
 * <p>
 * 接口「GetPrintStatusRequest」：获取打印状态指令参数
 * </p>
 */
public interface GetPrintStatusRequest extends BasePrintRequest {

  /**
   * 取任务ID列表
   * <p>
   * 使用"taskID"作为json字段名
   * </p>
   *
   * @return 任务ID列表
   */
  List<String> getTaskIdList();

  /**
   * 设置任务ID列表
   * <p>
   * 使用"taskID"作为json字段名
   * </p>
   *
   * @param taskIdList 任务ID列表
   */
  void setTaskIdList(List<String> taskIdList);
}
