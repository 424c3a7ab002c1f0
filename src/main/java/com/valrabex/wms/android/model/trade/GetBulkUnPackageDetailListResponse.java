/*
 * Response for unpacked bulk details that bundles the detail lines with a Storage, a BulkTrade and
 * an ExceptionTrade. GetEditableBulkDetailListResponse extends it, so fields added or renamed here
 * change that response too.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.storage.Storage;

import java.util.List;

public class GetBulkUnPackageDetailListResponse extends BaseResponse {
	private static final long serialVersionUID = -314607483470309320L;

	private List<BulkPackageDetail> unPackDetailList;
	private Storage storage;
	private BulkTrade trade;
	/**
	 * Uses the same ExceptionTrade type as GetBulkWeightResponse, so both responses report
	 * exceptions in one shape.
	 */
	private ExceptionTrade exceptionTrade;

	public ExceptionTrade getExceptionTrade() {
		return exceptionTrade;
	}

	public Storage getStorage() {
		return storage;
	}

	public BulkTrade getTrade() {
		return trade;
	}

	public List<BulkPackageDetail> getUnPackDetailList() {
		return unPackDetailList;
	}

	public void setExceptionTrade(ExceptionTrade exceptionTrade) {
		this.exceptionTrade = exceptionTrade;
	}

	public void setStorage(Storage storage) {
		this.storage = storage;
	}

	public void setTrade(BulkTrade trade) {
		this.trade = trade;
	}

	public void setUnPackDetailList(List<BulkPackageDetail> unPackDetailList) {
		this.unPackDetailList = unPackDetailList;
	}
}
