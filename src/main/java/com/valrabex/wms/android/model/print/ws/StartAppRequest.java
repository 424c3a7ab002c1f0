package com.valrabex.wms.android.model.print.ws;

import java.util.Set;

/**
 * <p>
 * 接口「StartAppRequest」：启动客户端指令参数
 * </p>
 */
public interface StartAppRequest extends BasePrintRequest {
  /**
   * 打印平台
   * @return 打印平台
   */
  Set<Integer> getPrintPlats();

  /**
   * 设置打印平台
   * @param printPlats 打印平台
   */
  void setPrintPlats(Set<Integer> printPlats);
}
