/*
 * Print-command request: the base request fields plus an untyped map holding the task contents.
 */
package com.valrabex.wms.android.model.print.ws.cainiao;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.valrabex.wms.android.model.print.ws.DoPrintRequest;

import java.util.Map;

/**
 * <p>
 * 类「CaiNiaoDoPrintRequest」：打印指令参数
 * </p>
 */
public class CaiNiaoDoPrintRequest extends CaiNiaoBasePrintRequest implements DoPrintRequest {

  private static final long serialVersionUID = -1235981725995687775L;

  /**
   * 任务明细列表
   */
  @JsonInclude(JsonInclude.Include.NON_EMPTY)
  private Map task;

  @Override
  public Map getTask() {
    return task;
  }

  /**
   * The map is stored as given, and when it is null or empty Jackson omits the task key on
   * serialization.
   */
  @Override
  public void setTask(Map task) {
    this.task = task;
  }
}
