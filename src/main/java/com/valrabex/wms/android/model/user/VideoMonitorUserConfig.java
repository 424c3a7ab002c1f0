/*
 * Holds one user's video monitor time window as a user id plus start and end offsets in seconds.
 * It can be built empty and filled field by field through setters, or built in one step with the
 * three-argument constructor.
 */
package com.valrabex.wms.android.model.user;

import com.valrabex.wms.android.model.base.BaseModel;

/**
 * 视频监控用户配置
 */
public class VideoMonitorUserConfig extends BaseModel {

    private static final long serialVersionUID = 1019411208925466004L;

    /**
     * The setters store any int, including zero or negatives, so any range limits must be applied
     * by whoever fills this object.
     */
    private int endTimeOffsetSeconds;
    private int startTimeOffsetSeconds;
    private String userId;

    /**
     * Leaves both offsets at 0 and userId null until the setters run.
     */
    public VideoMonitorUserConfig() {
        super();
    }

    public int getEndTimeOffsetSeconds() {
        return endTimeOffsetSeconds;
    }

    public int getStartTimeOffsetSeconds() {
        return startTimeOffsetSeconds;
    }

    public String getUserId() {
        return userId;
    }

    public void setEndTimeOffsetSeconds(int endTimeOffsetSeconds) {
        this.endTimeOffsetSeconds = endTimeOffsetSeconds;
    }

    public void setStartTimeOffsetSeconds(int startTimeOffsetSeconds) {
        this.startTimeOffsetSeconds = startTimeOffsetSeconds;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The parameter order is user id, start, end, while the fields are declared end first, so pass
     * the start offset before the end offset.
     */
    public VideoMonitorUserConfig(String userId, int startTimeOffsetSeconds, int endTimeOffsetSeconds) {
        this.userId = userId;
        this.startTimeOffsetSeconds = startTimeOffsetSeconds;
        this.endTimeOffsetSeconds = endTimeOffsetSeconds;
    }
}
