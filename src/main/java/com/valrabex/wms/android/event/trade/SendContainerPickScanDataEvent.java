/*
 * Bundles a list of PickDetail with a String-keyed map of StorageOwnerPolicy. The constructor
 * passes each argument through BeanCopyUtils.deepCopy and keeps the results, and both getters
 * return those stored references.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.trade.PickDetail;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;
import java.util.Map;

public class SendContainerPickScanDataEvent extends BaseHolder {
    private final List<PickDetail> pickDetails;
    private final Map<String, StorageOwnerPolicy> storageOwnerPolicyMap;

    public SendContainerPickScanDataEvent(List<PickDetail> pickDetails, Map<String, StorageOwnerPolicy> storageOwnerPolicyMap) {
        // Both fields get what deepCopy returns, not the caller's arguments themselves.
        this.pickDetails = BeanCopyUtils.deepCopy(pickDetails);
        this.storageOwnerPolicyMap = BeanCopyUtils.deepCopy(storageOwnerPolicyMap);
    }

    public List<PickDetail> getPickDetails() {
        return pickDetails;
    }

    public Map<String, StorageOwnerPolicy> getStorageOwnerPolicyMap() {
        return storageOwnerPolicyMap;
    }

}
