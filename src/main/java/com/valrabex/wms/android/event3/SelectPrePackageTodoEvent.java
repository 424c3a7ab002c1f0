/*
 * Carries one PrePackTask by reference in a final field, with no copy or null check on input.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.PrePackTask;

public class SelectPrePackageTodoEvent {
    private final PrePackTask prePackTask;

    public SelectPrePackageTodoEvent(PrePackTask prePackTask) {
        this.prePackTask = prePackTask;
    }

    public PrePackTask getPrePackTask() {
        return prePackTask;
    }

}
