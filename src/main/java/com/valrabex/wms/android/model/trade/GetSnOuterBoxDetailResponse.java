/*
 * Holds outer package details as a list of SnOuterBoxDetail. The list is null until setDetailList
 * is called and is returned by reference.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

/**
 * 查询外包装商品返回
 */
@SuppressWarnings("unused")
public class GetSnOuterBoxDetailResponse extends BaseResponse {
	private static final long serialVersionUID = -3215923250625316546L;

	private List<SnOuterBoxDetail> detailList;

    public List<SnOuterBoxDetail> getDetailList () {
        return detailList;
    }

    public void setDetailList (List<SnOuterBoxDetail> detailList) {
        this.detailList = detailList;
    }
}
