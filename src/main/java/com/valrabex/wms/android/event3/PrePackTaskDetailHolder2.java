package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.PrePackTaskDetail;

/**
 * Holds the caller's PrePackTaskDetail reference, so later caller changes stay visible.
 */
public class PrePackTaskDetailHolder2 {
    private final PrePackTaskDetail prePackTaskDetail;

    public PrePackTaskDetailHolder2(PrePackTaskDetail prePackTaskDetail) {
        this.prePackTaskDetail = prePackTaskDetail;
    }

    public PrePackTaskDetail getPrePackTaskDetail() {
        return prePackTaskDetail;
    }

}
