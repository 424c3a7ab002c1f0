/*
 * Carries one string, set at construction and returned unchanged by getText, null included.
 */
package com.valrabex.wms.android.event.trade;

public class ReleaseTaskEvent
{
  private final String text;
  
  public ReleaseTaskEvent(String paramString)
  {
    this.text = paramString;
  }
  
  public String getText()
  {
    return this.text;
  }
}
