/*
 * Examination line for one SKU of a trade, extending BaseDetail with quantity strings, seed,
 * serial-number and produce-batch lists, and a status. The quantity getters substitute "0" for an
 * empty value, so the balance methods always have text to convert. equals treats two details as
 * the same line when trade, SKU and produce batch agree.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseDetail;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.stock.StockOutProduceBatch;

import java.util.List;

public class ExamineDetail extends BaseDetail {
	private static final long serialVersionUID = -2437472505493455033L;
	private List<ExamineDetailSeed> seedList;
	private List<SerialNumber> snList;
	private List<StockOutProduceBatch> produceBatchList;
	private String examinedNum;
	private String examineNum;
	private String lackNum;
	private String tradeId;
	private int no;
	private String totalNum;
	private int status;
	private List<String> expectSnList;
	private String tradeTotalNum;
	/**
	 * Starts false and changes only through setIsIllegal.
	 */
	private boolean isIllegal = false;

	/**
	 * Compares tradeId and skuId case-insensitively when both sides have them, and adds
	 * produceBatchId when both sides have one; if only one side has a batch, any id is empty, or
	 * obj is not an ExamineDetail, the result is whatever BaseDetail.equals gives. For example,
	 * trade "T1", SKU "a", no batch equals trade "t1", SKU "A", no batch, but "T1"/"a"/batch "B"
	 * against "T1"/"a"/no batch falls through to super.equals.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean isEqual;
		if (obj instanceof ExamineDetail) {
			ExamineDetail compareDetail = (ExamineDetail) obj;
			if (StringUtils.isNotEmpty(getTradeId()) && StringUtils.isNotEmpty(compareDetail.getTradeId()) &&
					StringUtils.isNotEmpty(getSkuId()) && StringUtils.isNotEmpty(compareDetail.getSkuId())) {
				if (StringUtils.isNotEmpty(getProduceBatchId()) && StringUtils.isNotEmpty(compareDetail.getProduceBatchId())) {
					isEqual = getTradeId().equalsIgnoreCase(compareDetail.getTradeId()) &&
							getSkuId().equalsIgnoreCase(compareDetail.getSkuId()) &&
							getProduceBatchId().equalsIgnoreCase(compareDetail.getProduceBatchId());
				} else {
					if (StringUtils.isEmpty(getProduceBatchId()) && StringUtils.isEmpty(compareDetail.getProduceBatchId())) {
						isEqual = getTradeId().equalsIgnoreCase(compareDetail.getTradeId()) &&
								getSkuId().equalsIgnoreCase(compareDetail.getSkuId());
					} else {
						isEqual = super.equals(obj);
					}
				}

			} else {
				isEqual = super.equals(obj);
			}
		} else {
			isEqual = super.equals(obj);
		}

		return isEqual;
	}

	/**
	 * Remaining quantity as total minus the quantity being examined, both converted with
	 * NumberUtil.toInt; with totalNum "10" and examineNum "3" it gives "7", and with examineNum
	 * unset it gives "10" because getExamineNum supplies "0".
	 */
	public String getBalanceNum() {
		return String.valueOf(NumberUtil.toInt(getTotalNum()) - NumberUtil.toInt(getExamineNum()));
	}

	public String getExamineNum() {
		return StringUtils.isNotEmpty(examineNum) ? examineNum : String.valueOf(0);
	}


	public String getExaminedNum() {
		return StringUtils.isNotEmpty(examinedNum) ? examinedNum : String.valueOf(0);
	}

	public List<String> getExpectSnList() {
		return expectSnList;
	}

	public boolean getIsIllegal() {
		return isIllegal;
	}

	public String getLackNum() {
		return StringUtils.isNotEmpty(lackNum) ? lackNum : String.valueOf(0);
	}

	public int getNo() {
		return no;
	}

	public List<StockOutProduceBatch> getProduceBatchList() {
		return produceBatchList;
	}

	/**
	 * Like getBalanceNum but also subtracts examinedNum; total "10", examined "4" and examine "3"
	 * give "3". Nothing clamps the result, so it can be negative.
	 */
	public String getRealBalanceNum() {
		return String.valueOf(NumberUtil.toInt(getTotalNum()) - NumberUtil.toInt(getExaminedNum()) - NumberUtil.toInt(getExamineNum()));
	}

	public List<ExamineDetailSeed> getSeedList() {
		return seedList;
	}

	public List<SerialNumber> getSnList() {
		return snList;
	}

	public int getStatus() {
		return status;
	}

	public String getTotalNum() {
		return StringUtils.isNotEmpty(totalNum) ? totalNum : String.valueOf(0);
	}

	public String getTradeId() {
		return tradeId;
	}

	public String getTradeTotalNum() {
		return tradeTotalNum;
	}

	public void setExamineNum(String examineNum) {
		this.examineNum = examineNum;
	}

	public void setExaminedNum(String examinedNum) {
		this.examinedNum = examinedNum;
	}

	public void setExpectSnList(List<String> expectSnList) {
		this.expectSnList = expectSnList;
	}

	public void setIsIllegal(boolean isIllegal) {
		this.isIllegal = isIllegal;
	}

	public void setLackNum(String lackNum) {
		this.lackNum = lackNum;
	}

	public void setNo(int no) {
		this.no = no;
	}

	public void setProduceBatchList(List<StockOutProduceBatch> produceBatchList) {
		this.produceBatchList = produceBatchList;
	}

	public void setSeedList(List<ExamineDetailSeed> seedList) {
		this.seedList = seedList;
	}

	public void setSnList(List<SerialNumber> snList) {
		this.snList = snList;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}

	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}

	public void setTradeTotalNum(String tradeTotalNum) {
		this.tradeTotalNum = tradeTotalNum;
	}
}
