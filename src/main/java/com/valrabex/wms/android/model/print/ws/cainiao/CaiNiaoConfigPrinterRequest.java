/*
 * Request for the printer-configuration command: the base request fields plus a map of printer
 * settings.
 */
package com.valrabex.wms.android.model.print.ws.cainiao;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.valrabex.wms.android.model.print.ws.ConfigPrinterRequest;

import java.util.Map;

/**
 * <p>
 * 类「CaiNiaoConfigPrinterRequest」：配置打印机指令参数
 * </p>
 */
public class CaiNiaoConfigPrinterRequest extends CaiNiaoBasePrintRequest implements ConfigPrinterRequest {

  private static final long serialVersionUID = -861417230422792438L;

  /**
   * 打印机设置信息
   */
  @JsonInclude(JsonInclude.Include.NON_EMPTY)
  private Map<String, Object> printer;

  /**
   * Because the field is marked NON_EMPTY, a null or empty settings map is left out of the
   * serialized JSON.
   */
  @Override
  public Map<String, Object> getPrinter() {
    return printer;
  }

  @Override
  public void setPrinter(Map<String, Object> printer) {
    this.printer = printer;
  }
}
