package com.valrabex.wms.android.model.print.ws;

/**
 * <p>
 * 接口「GetPrinterListResponse」：获取打印机列表指令响应
 * </p>
 */
public interface GetPrinterListResponse extends BasePrintResponse {

  /**
   * 取默认打印机
   * <p>
   * 使用"defaultPrinter"作为json字段名
   * </p>
   *
   * @return 默认打印机
   */
  String getDefaultPrinter();

  /**
   * 设置默认打印机
   * <p>
   * 使用"defaultPrinter"作为json字段名
   * </p>
   *
   * @param defaultPrinter 默认打印机
   */
  void setDefaultPrinter(String defaultPrinter);
}
