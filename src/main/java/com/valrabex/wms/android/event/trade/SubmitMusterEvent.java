package com.valrabex.wms.android.event.trade;

/**
 * Carries one boolean flag. The field is not final, but it is private and only the constructor
 * assigns it.
 */
public class SubmitMusterEvent
{
  private boolean flag;
  
  public SubmitMusterEvent(boolean paramBoolean)
  {
    this.flag = paramBoolean;
  }
  
  public boolean getFlag()
  {
    return this.flag;
  }
}
