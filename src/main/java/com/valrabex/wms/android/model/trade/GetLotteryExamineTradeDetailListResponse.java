/*
 * Extends GetTradeListResponse with a list of LotteryExamineVerifyTrade records. Everything the
 * parent holds is inherited unchanged, and only examineTrades is added here.
 */
package com.valrabex.wms.android.model.trade;

import java.util.List;

/**
 * 查询奖品复核信息返回
 */
@SuppressWarnings("unused")
public class GetLotteryExamineTradeDetailListResponse extends GetTradeListResponse {
    private static final long serialVersionUID = -764392401958676385L;

    private List<LotteryExamineVerifyTrade> examineTrades;

    public List<LotteryExamineVerifyTrade> getExamineTrades() {
        return examineTrades;
    }

    public void setExamineTrades(List<LotteryExamineVerifyTrade> examineTrades) {
        this.examineTrades = examineTrades;
    }
}
