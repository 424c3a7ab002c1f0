/*
 * Declares save and read pairs for the storage policy, the produce batch code generation rules and
 * the storage list. The reads of a single policy, rule or storage take no storage id.
 */
package com.valrabex.wms.android.service2;

import com.valrabex.wms.android.model.storage.ProduceBatchCodeGenRule;
import com.valrabex.wms.android.model.storage.Storage;
import com.valrabex.wms.android.model.storage.StoragePolicy;

import java.util.List;

public interface StorageStore {

    void saveStoragePolicy(StoragePolicy result);

    void saveBatchCodeRules(List<ProduceBatchCodeGenRule> generateRules);

    StoragePolicy getStoragePolicy();

    ProduceBatchCodeGenRule getBatchCodeRule(int produceDateType);

    Storage getStorage();

    void saveStorages(List<Storage> storages);

    List<Storage> getStorages();
}
