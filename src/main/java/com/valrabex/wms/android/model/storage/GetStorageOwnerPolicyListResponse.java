/*
 * Response that adds a list of StorageOwnerPolicy entries to BaseResponse. The list is held by
 * reference and stays null until set.
 */
package com.valrabex.wms.android.model.storage;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

/**
 * 获取仓库货主策略列表结果
 */

public class GetStorageOwnerPolicyListResponse extends BaseResponse {
    private static final long serialVersionUID = -4671997878858579778L;
    private List<StorageOwnerPolicy> policyList;

    public List<StorageOwnerPolicy> getPolicyList() {
        return policyList;
    }

    public void setPolicyList(List<StorageOwnerPolicy> policyList) {
        this.policyList = policyList;
    }
}
