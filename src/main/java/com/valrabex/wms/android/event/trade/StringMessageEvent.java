package com.valrabex.wms.android.event.trade;

public class StringMessageEvent
{
  private final String text;
  
  /**
   * Holds the text as given, and it may be null.
   */
  public StringMessageEvent(String paramString)
  {
    this.text = paramString;
  }
  
  public String getText()
  {
    return this.text;
  }
}
