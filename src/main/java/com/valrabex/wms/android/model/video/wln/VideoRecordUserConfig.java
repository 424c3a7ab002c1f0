/*
 * Holds a user's recording config as start and end offsets plus a remark. All three are reference
 * types and stay null until they are set.
 */
package com.valrabex.wms.android.model.video.wln;

import com.valrabex.wms.android.model.base.BaseModel;

/**
 * 用户录屏配置
 */
public class VideoRecordUserConfig extends BaseModel {

    private static final long serialVersionUID = 8188494840301141560L;

    /**
     * These offsets are boxed Longs, so a missing offset reads as null, and unboxing it into a
     * long throws NullPointerException.
     */
    private Long endTimeOffset;
    private String remark;
    private Long startTimeOffset;

    public VideoRecordUserConfig() {
        super();
    }

    public Long getEndTimeOffset() {
        return endTimeOffset;
    }

    public String getRemark() {
        return remark;
    }

    public Long getStartTimeOffset() {
        return startTimeOffset;
    }

    public void setEndTimeOffset(Long endTimeOffset) {
        this.endTimeOffset = endTimeOffset;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStartTimeOffset(Long startTimeOffset) {
        this.startTimeOffset = startTimeOffset;
    }
}
