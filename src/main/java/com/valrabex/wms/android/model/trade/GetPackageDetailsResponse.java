/*
 * Holds the details of an assembled package as a list of BulkPackageDetail. The list is null until
 * setBulkPackageDetailList is called.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

/**
 * 查询组装包明细返回
 */
@SuppressWarnings("unused")
public class GetPackageDetailsResponse extends BaseResponse {
	private static final long serialVersionUID = -7050905476744175304L;

	private List<BulkPackageDetail> bulkPackageDetailList;

    public List<BulkPackageDetail> getBulkPackageDetailList () {
        return bulkPackageDetailList;
    }

    public void setBulkPackageDetailList (List<BulkPackageDetail> bulkPackageDetailList) {
        this.bulkPackageDetailList = bulkPackageDetailList;
    }
}
