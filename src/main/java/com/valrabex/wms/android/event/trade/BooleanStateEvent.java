package com.valrabex.wms.android.event.trade;

public class BooleanStateEvent
{
  private final boolean flag;
  
  /**
   * Holds one fixed boolean, set only in the constructor.
   */
  public BooleanStateEvent(boolean paramBoolean)
  {
    this.flag = paramBoolean;
  }
  
  public boolean getFlag()
  {
    return this.flag;
  }
}
