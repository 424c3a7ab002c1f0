/*
 * Returns what a seeded review needs: review details, seed entries, the orders, a seed code
 * prefix, counts of reviewed units and SKUs, and flags for a new task and for forced serial input.
 * Accessors only store and return their fields. Any link between the counts and the lists is left
 * to the caller.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

/**
 * 查询可复核商品返回
 */
@SuppressWarnings("unused")
public class GetSeedExamineDetailListResponse extends BaseResponse {
	private static final long serialVersionUID = 1033707110811658465L;

	private List<ExamineDetail> detailList;

	/**
	 * Held as a String rather than a number, so callers must parse it before doing arithmetic. It
	 * is null until set.
	 */
	private String examinedNum;

	/**
	 * False until set, as is isSnForceInput.
	 */
	private boolean isNewTask;

	private boolean isSnForceInput;

	private String seedCodePrefix;

	private List<ExamineDetailSeed> seedList;

	/**
	 * Also a String, with the same null default as examinedNum.
	 */
	private String skuNum;

	private List<Trade> tradeList;

    public List<ExamineDetail> getDetailList () {
        return detailList;
    }

    public String getExaminedNum () {
        return examinedNum;
    }

    public boolean getIsNewTask () {
        return isNewTask;
    }

    public boolean getIsSnForceInput () {
        return isSnForceInput;
    }

    public String getSeedCodePrefix () {
        return seedCodePrefix;
    }

    public List<ExamineDetailSeed> getSeedList () {
        return seedList;
    }

    public String getSkuNum () {
        return skuNum;
    }

    public List<Trade> getTradeList () {
        return tradeList;
    }

    public void setDetailList (List<ExamineDetail> detailList) {
        this.detailList = detailList;
    }

    public void setExaminedNum (String examinedNum) {
        this.examinedNum = examinedNum;
    }

    public void setIsNewTask (boolean isNewTask) {
        this.isNewTask = isNewTask;
    }

    public void setIsSnForceInput (boolean isSnForceInput) {
        this.isSnForceInput = isSnForceInput;
    }

    public void setSeedCodePrefix (String seedCodePrefix) {
        this.seedCodePrefix = seedCodePrefix;
    }

    public void setSeedList (List<ExamineDetailSeed> seedList) {
        this.seedList = seedList;
    }

    public void setSkuNum (String skuNum) {
        this.skuNum = skuNum;
    }

    public void setTradeList (List<Trade> tradeList) {
        this.tradeList = tradeList;
    }
}
