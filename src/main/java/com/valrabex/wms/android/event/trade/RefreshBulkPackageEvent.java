/*
 * Carries one boolean, set at construction and read back through getFlag.
 */
package com.valrabex.wms.android.event.trade;

public class RefreshBulkPackageEvent
{
  private final boolean flag;
  
  public RefreshBulkPackageEvent(boolean paramBoolean)
  {
    this.flag = paramBoolean;
  }
  
  public boolean getFlag()
  {
    return this.flag;
  }
}
