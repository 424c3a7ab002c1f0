package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.PrePackageTaskCondition;
import com.valrabex.wms.android.util.BeanCopyUtils;

/**
 * Same payload as PrePackageTaskConditionHolder, but here the condition passes through
 * BeanCopyUtils.deepCopy before being stored.
 */
public class PrePackageTaskConditionBox {

    private final PrePackageTaskCondition condition;

    public PrePackageTaskConditionBox(PrePackageTaskCondition condition) {
        this.condition = BeanCopyUtils.deepCopy(condition);
    }

    public PrePackageTaskCondition getCondition() {
        return condition;
    }
}
