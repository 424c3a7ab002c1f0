package com.valrabex.wms.android.model.print.ws;

import java.util.List;

/**
 * <p>
 * 接口「GetPrintStatusResponse」：获取打印状态指令响应
 * </p>
 *
 * @param <T> 任务明细对象
 */
public interface GetPrintStatusResponse<T extends GetPrintStatusTaskDetail> extends BasePrintResponse {

  /**
   * 取打印状态列表
   * <p>
   * 使用"printStatus"作为json字段名
   * </p>
   *
   * @return 打印状态列表
   */
  List<T> getTaskList();

  /**
   * 设置打印状态列表
   * <p>
   * 使用"printStatus"作为json字段名
   * </p>
   *
   * @param taskList 打印状态列表
   */
  void setTaskList(List<T> taskList);
}
