/*
 * Carries a single PrePackTaskDetail reference, stored as given without copying or a null check
 * and returned unchanged by getPrePackTaskDetail.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.PrePackTaskDetail;

public class EditPrePackageDetailNumEvent {
    private final PrePackTaskDetail prePackTaskDetail;

    public EditPrePackageDetailNumEvent(PrePackTaskDetail prePackTaskDetail) {
        this.prePackTaskDetail = prePackTaskDetail;
    }

    public PrePackTaskDetail getPrePackTaskDetail() {
        return prePackTaskDetail;
    }

}
