/*
 * Response that carries one AreaInvAlarm. The alarm field is null after the no-argument
 * constructor and afterwards holds whatever setAlarm was last given.
 */
package com.valrabex.wms.android.model.storage;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.inv.AreaInvAlarm;

/**
 * 保存区域库存预警响应
 */
public class SaveAreaInvAlarmResponse extends BaseResponse {

  private static final long serialVersionUID = -3784802418263550460L;


  public SaveAreaInvAlarmResponse() {
  }


  private AreaInvAlarm alarm;


  public AreaInvAlarm getAlarm() {
    return alarm;
  }


  public void setAlarm(AreaInvAlarm alarm) {
    this.alarm = alarm;
  }
}
