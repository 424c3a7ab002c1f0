/*
 * Reports a success flag and an optional message. The one-argument constructor leaves the message
 * null, so a receiver has to check getMessage for null before using it.
 */
package com.valrabex.wms.android.event.trade;

public class BluetoothConnectNotifyEvent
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
  
  public BluetoothConnectNotifyEvent(boolean paramBoolean)
  {
    this.success = paramBoolean;
    this.message = null;
  }
  
  public BluetoothConnectNotifyEvent(boolean paramBoolean, String paramString)
  {
    this.success = paramBoolean;
    this.message = paramString;
  }
}
