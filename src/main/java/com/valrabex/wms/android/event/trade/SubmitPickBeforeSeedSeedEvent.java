/*
 * Carries one String, which may be null because the constructor does not check it.
 */
package com.valrabex.wms.android.event.trade;

public class SubmitPickBeforeSeedSeedEvent
{
  private final String value;
  
  public SubmitPickBeforeSeedSeedEvent(String paramString)
  {
    this.value = paramString;
  }
  
  public String getValue()
  {
    return this.value;
  }
}
