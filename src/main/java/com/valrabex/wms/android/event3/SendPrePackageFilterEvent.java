package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.PrePackageTaskCondition;
import com.valrabex.wms.android.util.BeanCopyUtils;

/**
 * Same payload as SubmitPrePackageFilterEvent, but here the condition passes through
 * BeanCopyUtils.deepCopy before being stored.
 */
public class SendPrePackageFilterEvent {

    private final PrePackageTaskCondition condition;

    public SendPrePackageFilterEvent(PrePackageTaskCondition condition) {
        this.condition = BeanCopyUtils.deepCopy(condition);
    }

    public PrePackageTaskCondition getCondition() {
        return condition;
    }
}
