/*
 * Carries a list of ExamineDetail entries by reference, readable through getExamineDetails;
 * receivers get the sender's own list.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.trade.ExamineDetail;
import com.valrabex.wms.android.model.trade.Trade;

import java.util.List;

public class FinishExamineLackSplitEvent {

    /**
     * The field is final and assigned once, so getExamineDetails returns the same list on every
     * call.
     */
    private final List<ExamineDetail> examineDetails;

    public FinishExamineLackSplitEvent(List<Trade> trades, List<ExamineDetail> examineDetails) {
        this.examineDetails = examineDetails;
    }

    public List<ExamineDetail> getExamineDetails() {
        return examineDetails;
    }

}
