/*
 * Event carrying a PrePackageTaskCondition, stored as given without the BeanCopyUtils.deepCopy
 * step that SendPrePackageFilterEvent applies to the same type.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.PrePackageTaskCondition;

public class SubmitPrePackageFilterEvent {

    private final PrePackageTaskCondition condition;

    public SubmitPrePackageFilterEvent(PrePackageTaskCondition condition) {
        this.condition = condition;
    }

    public PrePackageTaskCondition getCondition() {
        return condition;
    }
}
