/*
 * Carries a list of SeedExamineLackTrade alongside a list of ExamineDetail. The constructor stores
 * BeanCopyUtils.deepCopy of each argument, and the getters return those stored lists.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.trade.ExamineDetail;
import com.valrabex.wms.android.model.trade.SeedExamineLackTrade;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendSeedExamineLackDataEvent extends BaseHolder {
    /**
     * SendExamineLackDataEvent holds a single lack trade, but this class holds a list of them, so
     * readers iterate over the list instead of reading one object.
     */
    private final List<SeedExamineLackTrade> seedExamineLackTrades;

    private final List<ExamineDetail> examineDetails;

    public SendSeedExamineLackDataEvent(List<SeedExamineLackTrade> seedExamineLackTrades, List<ExamineDetail> examineDetails) {
        this.seedExamineLackTrades = BeanCopyUtils.deepCopy(seedExamineLackTrades);
        this.examineDetails = BeanCopyUtils.deepCopy(examineDetails);
    }

    public List<ExamineDetail> getExamineDetails() {
        return examineDetails;
    }

    public List<SeedExamineLackTrade> getSeedExamineLackTrades() {
        return seedExamineLackTrades;
    }
}
