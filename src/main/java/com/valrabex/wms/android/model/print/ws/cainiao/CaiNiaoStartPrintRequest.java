/*
 * Start-client request that carries only the inherited base request fields.
 */
package com.valrabex.wms.android.model.print.ws.cainiao;

import com.valrabex.wms.android.model.print.ws.StartAppRequest;

import java.util.Set;

/**
 * <p>
 * 类「CaiNiaoStartPrintRequest」：启动打印客户端指令参数
 * </p>
 */
public class CaiNiaoStartPrintRequest extends CaiNiaoBasePrintRequest implements StartAppRequest {
  /**
   * Print platforms are not held: this getter returns null and the setter below discards its
   * argument.
   */
  @Override
  public Set<Integer> getPrintPlats() {
    return null;
  }

  @Override
  public void setPrintPlats(Set<Integer> printPlats) {
  }
}
