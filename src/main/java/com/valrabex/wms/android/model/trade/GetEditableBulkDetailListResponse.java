/*
 * Adds a BulkPackage to everything GetBulkUnPackageDetailListResponse carries, so one response
 * holds the detail list, storage, trade, exception and package.
 */
package com.valrabex.wms.android.model.trade;

public class GetEditableBulkDetailListResponse extends GetBulkUnPackageDetailListResponse {
	private static final long serialVersionUID = 1174721194572858040L;

	private BulkPackage bulkPackage;

	public BulkPackage getBulkPackage() {
		return bulkPackage;
	}

	public void setBulkPackage(BulkPackage bulkPackage) {
		this.bulkPackage = bulkPackage;
	}
}
