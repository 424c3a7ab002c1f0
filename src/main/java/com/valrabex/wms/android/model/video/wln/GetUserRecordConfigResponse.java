/*
 * Wraps one VideoRecordUserConfig in a BaseResponse. getConfig returns null until setConfig is
 * called, so check it before reading any offsets.
 */
package com.valrabex.wms.android.model.video.wln;

import com.valrabex.wms.android.model.base.BaseResponse;

/**
 * 获取用户录屏配置响应类
 */
public class GetUserRecordConfigResponse extends BaseResponse {

    private static final long serialVersionUID = 8880472218130453011L;

    private VideoRecordUserConfig config;

    public VideoRecordUserConfig getConfig() {
        return config;
    }

    public void setConfig(VideoRecordUserConfig config) {
        this.config = config;
    }
}
