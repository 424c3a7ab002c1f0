/*
 * Response carrying one PrePackTask, which stays null until setPrePackTask is called since no
 * constructor fills it.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.model.base.BaseResponse;

public class GetPrePackTaskToReceiveResponse extends BaseResponse {
    private static final long serialVersionUID = -1607404669489968404L;

    private PrePackTask prePackTask;

    public PrePackTask getPrePackTask() {
        return prePackTask;
    }

    public void setPrePackTask(PrePackTask prePackTask) {
        this.prePackTask = prePackTask;
    }
}
