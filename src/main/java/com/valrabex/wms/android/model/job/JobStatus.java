/*
 * Maps job status keys 1 to 4 to localized label resources through the given Context.
 */
package com.valrabex.wms.android.model.job;

import android.content.Context;

import com.valrabex.wms.android.R;

/**
 * 工作状态
 */
public enum JobStatus {
    //新增
    NEW(1, R.string.inv_job_status_new),
    //部分完成
    PARTLY_COMPLETED(2, R.string.inv_job_status_partly_completed),
    //执行完毕
    COMPLETED(3, R.string.inv_job_status_completed),
    //关闭
    CLOSED(4, R.string.inv_job_status_closed);

    public final int key;
    private final int resId;

    JobStatus(int key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    public String getValue(Context context) {
        return context.getString(this.resId);
    }

    /**
     * Reads the resource directly instead of calling getValue, with the same result. A key outside
     * 1 to 4, including the 0 an unset int status holds, returns null.
     */
    public static String getValueByKey(Context context, int key) {
        for (JobStatus job : values()) {
            if (job.key == key) return context.getString(job.resId);
        }
        return null;
    }
}
