/*
 * Response wrapping a list of InvProcessDetail entries, each a SKU with quantity, locator, type
 * and an optional nested locator list.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

public class GetInvFastProcessDetailListResponse extends BaseResponse {

    private static final long serialVersionUID = 7573908108855474789L;

    private List<InvProcessDetail> detailList;

    public List<InvProcessDetail> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<InvProcessDetail> detailList) {
        this.detailList = detailList;
    }
}
