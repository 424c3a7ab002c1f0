/*
 * Response carrying a single BulkPackage, stored and returned unchanged, on top of BaseResponse.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;

public class GetBulkPackageResponse extends BaseResponse {
	private BulkPackage bulkPackage;

	public BulkPackage getBulkPackage() {
		return bulkPackage;
	}

	public void setBulkPackage(BulkPackage bulkPackage) {
		this.bulkPackage = bulkPackage;
	}
}
