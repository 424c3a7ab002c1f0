/*
 * Holds the result of a loose-order review lookup: one Trade, its review details and a wave id.
 * Each value is stored and returned as given.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

/**
 * 散单复核查询返回
 */
@SuppressWarnings("unused")
public class GetFreeExamineTradeResponse extends BaseResponse {
	private static final long serialVersionUID = 7734591228936132638L;

	private List<ExamineDetail> detailList;

	private Trade trade;

	/**
	 * Kept as a String and null until set, with no parsing or validation here.
	 */
	private String waveId;

    public List<ExamineDetail> getDetailList () {
        return detailList;
    }

    public Trade getTrade () {
        return trade;
    }

    public String getWaveId () {
        return waveId;
    }

    public void setDetailList (List<ExamineDetail> detailList) {
        this.detailList = detailList;
    }

    public void setTrade (Trade trade) {
        this.trade = trade;
    }

    public void setWaveId (String waveId) {
        this.waveId = waveId;
    }
}
