/*
 * Wraps one PrePackTaskDetail by reference. The final field fixes which object is held, but that
 * object's own state can still change.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.PrePackTaskDetail;

public class DeletePrePackageDetailEvent {

    private final PrePackTaskDetail prePackTaskDetail;

    public DeletePrePackageDetailEvent(PrePackTaskDetail prePackTaskDetail) {
        this.prePackTaskDetail = prePackTaskDetail;
    }

    public PrePackTaskDetail getPrePackTaskDetail() {
        return prePackTaskDetail;
    }
}
