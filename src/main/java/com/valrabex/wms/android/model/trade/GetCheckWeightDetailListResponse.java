/*
 * Response with the CheckWeightDetail list, held by the reference passed to the setter and null
 * until set.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

public class GetCheckWeightDetailListResponse extends BaseResponse {
	private static final long serialVersionUID = 3447693522327644105L;

	private List<CheckWeightDetail> detailList;

	public List<CheckWeightDetail> getDetailList() {
		return detailList;
	}

	public void setDetailList(List<CheckWeightDetail> detailList) {
		this.detailList = detailList;
	}
}
