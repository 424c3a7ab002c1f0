/*
 * Response that adds a single AreaInvAlarm to BaseResponse. The alarm is held by reference and
 * stays null until set.
 */
package com.valrabex.wms.android.model.storage;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.inv.AreaInvAlarm;

/**
 * 库存预警返回
 */

public class GetAreaInvAlarmResponse extends BaseResponse {
    private static final long serialVersionUID = 3123873846847715883L;
    private AreaInvAlarm alarm;

    public AreaInvAlarm getAlarm() {
        return alarm;
    }

    public void setAlarm(AreaInvAlarm alarm) {
        this.alarm = alarm;
    }
}
