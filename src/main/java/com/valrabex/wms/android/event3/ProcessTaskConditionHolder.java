package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.ProcessTaskCondition;

/**
 * Keeps the condition by reference, so changes the sender makes after posting show through
 * getCondition.
 */
public class ProcessTaskConditionHolder {

    private final ProcessTaskCondition condition;

    public ProcessTaskConditionHolder(ProcessTaskCondition condition) {
        this.condition = condition;
    }

    public ProcessTaskCondition getCondition() {
        return condition;
    }
}
