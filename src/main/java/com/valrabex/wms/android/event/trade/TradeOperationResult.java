package com.valrabex.wms.android.event.trade;

public class TradeOperationResult
{
  private final String message;
  private final boolean success;
  
  public String getMessage()
  {
    return this.message;
  }
  
  public boolean isSuccess()
  {
    return this.success;
  }
  
  /**
   * With this constructor the message is always null.
   */
  public TradeOperationResult(boolean paramBoolean)
  {
    this.success = paramBoolean;
    this.message = null;
  }
  
  /**
   * The message is optional and may be null even on failure.
   */
  public TradeOperationResult(boolean paramBoolean, String paramString)
  {
    this.success = paramBoolean;
    this.message = paramString;
  }
}
