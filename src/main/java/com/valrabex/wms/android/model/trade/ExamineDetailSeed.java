/*
 * Entry of ExamineDetail's seed list, carrying an SKU count, an examined count, produce batches, a
 * position and a trade id, plus illegal and split flags. skuNum and examinedNum read back as "0"
 * when empty, so callers can parse them without a null check. position, tradeId and
 * produceBatchList are returned as stored and may be null.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.stock.StockOutProduceBatch;

import java.util.List;

public class ExamineDetailSeed extends BaseModel {
	private static final long serialVersionUID = -8585562558726934580L;
	private String skuNum;
	private String examinedNum;
	private List<StockOutProduceBatch> produceBatchList;
	private String position;
	private String tradeId;
	/**
	 * Both flags default to false and change only through their setters.
	 */
	private boolean isIllegal;
	private boolean isSplit;

	public String getExaminedNum() {
		return StringUtils.isNotEmpty(examinedNum) ? examinedNum : String.valueOf(0);
	}

	public boolean getIsIllegal() {
		return isIllegal;
	}

	public boolean getIsSplit() {
		return isSplit;
	}

	public String getPosition() {
		return position;
	}

	public List<StockOutProduceBatch> getProduceBatchList() {
		return produceBatchList;
	}

	public String getSkuNum() {
		return StringUtils.isNotEmpty(skuNum) ? skuNum :  String.valueOf(0);
	}

	public String getTradeId() {
		return tradeId;
	}

	public void setExaminedNum(String examinedNum) {
		this.examinedNum = examinedNum;
	}

	public void setIsIllegal(boolean isIllegal) {
		this.isIllegal = isIllegal;
	}

	public void setIsSplit(boolean isSplit) {
		this.isSplit = isSplit;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setProduceBatchList(List<StockOutProduceBatch> produceBatchList) {
		this.produceBatchList = produceBatchList;
	}

	public void setSkuNum(String skuNum) {
		this.skuNum = skuNum;
	}

	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}
}
