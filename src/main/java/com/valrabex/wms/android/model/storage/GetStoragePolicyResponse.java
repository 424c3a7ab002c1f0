/*
 * Response that adds a single StoragePolicy to BaseResponse. The policy stays null until set.
 */
package com.valrabex.wms.android.model.storage;

import com.valrabex.wms.android.model.base.BaseResponse;

/**
 * 获取仓库策略结果
 */

public class GetStoragePolicyResponse extends BaseResponse {
    private static final long serialVersionUID = -567538463208566155L;
    private StoragePolicy policy;

    public StoragePolicy getPolicy() {
        return policy;
    }

    public void setPolicy(StoragePolicy policy) {
        this.policy = policy;
    }
}
