/*
 * Holds one PrePackTaskDetail set once in the constructor; the getter returns the caller's own
 * object, so later changes to it remain visible.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.PrePackTaskDetail;

public class EditPrePackageDetailLocatorEvent {
    private final PrePackTaskDetail prePackTaskDetail;

    public EditPrePackageDetailLocatorEvent(PrePackTaskDetail prePackTaskDetail) {
        this.prePackTaskDetail = prePackTaskDetail;
    }

    public PrePackTaskDetail getPrePackTaskDetail() {
        return prePackTaskDetail;
    }

}
