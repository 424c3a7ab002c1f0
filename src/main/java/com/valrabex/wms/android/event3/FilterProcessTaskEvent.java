/*
 * Carries one ProcessTaskCondition by reference; the condition object is not copied, so later
 * changes to it show through getCondition.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.ProcessTaskCondition;

public class FilterProcessTaskEvent {

    private final ProcessTaskCondition condition;

    public FilterProcessTaskEvent(ProcessTaskCondition condition) {
        this.condition = condition;
    }

    public ProcessTaskCondition getCondition() {
        return condition;
    }
}
