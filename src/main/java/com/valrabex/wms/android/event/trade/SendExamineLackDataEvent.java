/*
 * Pairs one ExamineLackTrade with a list of ExamineDetail. Each is run through
 * BeanCopyUtils.deepCopy once in the constructor, and the getters return those stored results
 * unchanged.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.trade.ExamineDetail;
import com.valrabex.wms.android.model.trade.ExamineLackTrade;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendExamineLackDataEvent extends BaseHolder {

    private final ExamineLackTrade examineLackTrade;

    private final List<ExamineDetail> examineDetails;

    public SendExamineLackDataEvent(ExamineLackTrade examineLackTrade, List<ExamineDetail> examineDetails) {
        this.examineLackTrade = BeanCopyUtils.deepCopy(examineLackTrade);
        this.examineDetails = BeanCopyUtils.deepCopy(examineDetails);
    }

    /**
     * Returns the held list itself, so a reader that modifies it changes what every other reader
     * of this event sees.
     */
    public List<ExamineDetail> getExamineDetails() {
        return examineDetails;
    }

    public ExamineLackTrade getExamineLackTrade() {
        return examineLackTrade;
    }

}
