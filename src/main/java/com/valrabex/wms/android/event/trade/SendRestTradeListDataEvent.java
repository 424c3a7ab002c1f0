/*
 * Pairs a list of Trade with a list of ExamineDetail, each stored as its BeanCopyUtils.deepCopy
 * result. The class does not check that the two lists match in size or order.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.trade.ExamineDetail;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendRestTradeListDataEvent extends BaseHolder {

    private final List<Trade> trades;

    private final List<ExamineDetail> examineDetails;

    public SendRestTradeListDataEvent(List<Trade> trades, List<ExamineDetail> examineDetails) {
        this.trades = BeanCopyUtils.deepCopy(trades);
        this.examineDetails = BeanCopyUtils.deepCopy(examineDetails);
    }

    /**
     * Returns the stored list itself.
     */
    public List<ExamineDetail> getExamineDetails() {
        return examineDetails;
    }

    public List<Trade> getTrades() {
        return trades;
    }

}
