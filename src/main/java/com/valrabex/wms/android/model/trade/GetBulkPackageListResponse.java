/*
 * Response carrying a list of BulkPackage entries in addition to what BaseResponse holds; the list
 * reference is kept as passed and can be null.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

public class GetBulkPackageListResponse extends BaseResponse {
	private static final long serialVersionUID = 438210730955033590L;

	private List<BulkPackage> packageList;

	public List<BulkPackage> getPackageList() {
		return packageList;
	}

	public void setPackageList(List<BulkPackage> packageList) {
		this.packageList = packageList;
	}
}
