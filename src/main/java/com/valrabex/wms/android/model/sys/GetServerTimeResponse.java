/*
 * Response carrying the server's current time in milliseconds as a primitive long, which reads 0
 * when never set.
 */
package com.valrabex.wms.android.model.sys;

import com.valrabex.wms.android.model.base.BaseResponse;

/**
 * 服务器当前时间（毫秒）
 */
public class GetServerTimeResponse extends BaseResponse {

    private static final long serialVersionUID = 7348846238000460655L;

    private long serverTime;

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
}
