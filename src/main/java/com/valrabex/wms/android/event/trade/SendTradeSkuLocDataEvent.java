/*
 * Holds a list of ExamineDetail taken through BeanCopyUtils.deepCopy in the constructor. The
 * getter returns that stored list directly, so any reader's changes to it are visible to every
 * other reader.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.trade.ExamineDetail;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendTradeSkuLocDataEvent extends BaseHolder {
    private final List<ExamineDetail> examineDetails;

    public SendTradeSkuLocDataEvent(List<ExamineDetail> examineDetails) {
        this.examineDetails = BeanCopyUtils.deepCopy(examineDetails);
    }

    public List<ExamineDetail> getExamineDetails() {
        return examineDetails;
    }
}
