/*
 * Holds one list of ExamineDetailSeed, set through BeanCopyUtils.deepCopy in the constructor. The
 * field is final, so getExamineDetailSeeds returns the same list reference for the life of the
 * event.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.trade.ExamineDetailSeed;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendSeedExamineResultDataEvent extends BaseHolder {
    private final List<ExamineDetailSeed> examineDetailSeeds;

    public SendSeedExamineResultDataEvent(List<ExamineDetailSeed> examineDetailSeeds) {
        this.examineDetailSeeds = BeanCopyUtils.deepCopy(examineDetailSeeds);
    }

    public List<ExamineDetailSeed> getExamineDetailSeeds() {
        return examineDetailSeeds;
    }
}
