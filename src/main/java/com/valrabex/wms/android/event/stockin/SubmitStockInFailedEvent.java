/*
 * Carries a list of ExceptionStockIn entries by reference; unlike SendExceptionStockInDataEvent,
 * nothing here passes through BeanCopyUtils.
 */
package com.valrabex.wms.android.event.stockin;

import com.valrabex.wms.android.model.stock.ExceptionStockIn;

import java.util.List;

public class SubmitStockInFailedEvent {
  private final List<ExceptionStockIn> exceptions;

  public SubmitStockInFailedEvent(List<ExceptionStockIn> exceptions) {
    this.exceptions = exceptions;
  }

  public List<ExceptionStockIn> getExceptions() {
    return exceptions;
  }
}
