/*
 * Pairs a list of StorageOwnerPolicy with a nested map whose values are ExamineDetail. Each is run
 * through BeanCopyUtils.deepCopy once in the constructor.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.trade.ExamineDetail;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;
import java.util.Map;

public class SendSeedExamineSeedQueryEvent extends BaseHolder {

    private final List<StorageOwnerPolicy> storageOwnerPolicies;

    /**
     * Reaching one ExamineDetail takes two String keys, as in examineDetailMap.get(a).get(b). An
     * absent outer key makes the first get return null, and calling get on that null throws
     * NullPointerException.
     */
    private final Map<String, Map<String, ExamineDetail>> examineDetailMap;

    public SendSeedExamineSeedQueryEvent(List<StorageOwnerPolicy> storageOwnerPolicies, Map<String, Map<String, ExamineDetail>> examineDetailMap) {
        this.storageOwnerPolicies = BeanCopyUtils.deepCopy(storageOwnerPolicies);
        this.examineDetailMap = BeanCopyUtils.deepCopy(examineDetailMap);
    }

    public Map<String, Map<String, ExamineDetail>> getExamineDetailMap() {
        return examineDetailMap;
    }

    public List<StorageOwnerPolicy> getStorageOwnerPolicies() {
        return storageOwnerPolicies;
    }

}
