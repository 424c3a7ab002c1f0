/*
 * Wraps one ExamineDetail by reference; getExamineDetail returns the same object the constructor
 * received, with no deepCopy step.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.trade.ExamineDetail;

public class EditExamineSkuNumEvent {
    private final ExamineDetail examineDetail;

    public EditExamineSkuNumEvent(ExamineDetail examineDetail) {
        this.examineDetail = examineDetail;
    }

    public ExamineDetail getExamineDetail() {
        return examineDetail;
    }

}
