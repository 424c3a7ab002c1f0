/*
 * Model for verifying an examined trade: it carries the Trade, its ExamineDetail lines and a flag
 * saying whether examining has finished, and nothing here keeps that flag consistent with the
 * detail list.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseModel;

import java.util.List;

public class LotteryExamineVerifyTrade extends BaseModel {
    /**
     * 验货明细
     */
    private List<ExamineDetail> examineDetails;

    /**
     * 验货是否完成
     */
    private boolean examineFinish;

    /**
     * 验货单
     */
    private Trade trade;

    public List<ExamineDetail> getExamineDetails() {
        return examineDetails;
    }

    public boolean getExamineFinish() {
        return examineFinish;
    }

    public Trade getTrade() {
        return trade;
    }

    public void setExamineDetails(List<ExamineDetail> examineDetails) {
        this.examineDetails = examineDetails;
    }

    public void setExamineFinish(boolean examineFinish) {
        this.examineFinish = examineFinish;
    }

    public void setTrade(Trade trade) {
        this.trade = trade;
    }
}
