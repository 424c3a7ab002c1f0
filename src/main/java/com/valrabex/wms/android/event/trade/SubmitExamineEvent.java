/*
 * Carries a single final boolean flag, fixed at construction and read through getFlag.
 */
package com.valrabex.wms.android.event.trade;

public class SubmitExamineEvent
{
  private final boolean flag;
  
  public SubmitExamineEvent(boolean paramBoolean)
  {
    this.flag = paramBoolean;
  }
  
  public boolean getFlag()
  {
    return this.flag;
  }
}
