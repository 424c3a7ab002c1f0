/*
 * Printer-list reply: the base response fields plus the name of the default printer, read from the
 * JSON key defaultPrinter by property name.
 */
package com.valrabex.wms.android.model.print.ws.cainiao;

import com.valrabex.wms.android.model.print.ws.GetPrinterListResponse;

/**
 * <p>
 * 类「CaiNiaoGetPrinterListResponse」：获取打印机列表指令响应
 * </p>
 */
public class CaiNiaoGetPrinterListResponse extends CaiNiaoBasePrintResponse implements GetPrinterListResponse {

  private static final long serialVersionUID = 8393597721195749394L;

  /**
   * 默认打印机
   */
  private String defaultPrinter;

  @Override
  public String getDefaultPrinter() {
    return defaultPrinter;
  }

  @Override
  public void setDefaultPrinter(String defaultPrinter) {
    this.defaultPrinter = defaultPrinter;
  }
}
