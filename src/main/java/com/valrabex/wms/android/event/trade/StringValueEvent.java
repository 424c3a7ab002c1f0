package com.valrabex.wms.android.event.trade;

public class StringValueEvent
{
  private final String value;
  
  /**
   * Holds the string as given, and it may be null.
   */
  public StringValueEvent(String paramString)
  {
    this.value = paramString;
  }
  
  public String getValue()
  {
    return this.value;
  }
}
