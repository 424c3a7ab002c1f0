/*
 * Response that adds a list of ExamineDetail entries to the fields inherited from
 * GetTradeListResponse. The list is read and replaced through a plain getter and setter.
 */
package com.valrabex.wms.android.model.trade;

import java.util.List;

public class GetLotteryExamineTradeListResponse extends GetTradeListResponse {

    private static final long serialVersionUID = -764392401958676385L;

    private List<ExamineDetail> detailList;

    /**
     * 获取抽检详单列表
     */
    public List<ExamineDetail> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<ExamineDetail> detailList) {
        this.detailList = detailList;
    }

}
