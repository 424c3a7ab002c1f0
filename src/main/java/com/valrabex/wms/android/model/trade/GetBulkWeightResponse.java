/*
 * Response for a bulk weighing that carries the BulkPackage, its BulkTrade, an ExceptionTrade and
 * a flag for repeated package weighing.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;

public class GetBulkWeightResponse extends BaseResponse {
	private BulkPackage bulkPackage;
	private BulkTrade bulkTrade;
	private ExceptionTrade exceptionTrade;
	private boolean packageRepeatWeight;

	public BulkPackage getBulkPackage() {
		return bulkPackage;
	}

	public BulkTrade getBulkTrade() {
		return bulkTrade;
	}

	public ExceptionTrade getExceptionTrade() {
		return exceptionTrade;
	}

	/**
	 * The accessors for packageRepeatWeight are named getRepeatWeight and setRepeatWeight, so code
	 * that reaches the flag by property name sees repeatWeight, not the field name; the flag
	 * defaults to false.
	 */
	public boolean getRepeatWeight() {
		return packageRepeatWeight;
	}

	public void setBulkPackage(BulkPackage bulkPackage) {
		this.bulkPackage = bulkPackage;
	}

	public void setBulkTrade(BulkTrade bulkTrade) {
		this.bulkTrade = bulkTrade;
	}

	public void setExceptionTrade(ExceptionTrade exceptionTrade) {
		this.exceptionTrade = exceptionTrade;
	}

	public void setRepeatWeight(boolean packageRepeatWeight) {
		this.packageRepeatWeight = packageRepeatWeight;
	}
}
