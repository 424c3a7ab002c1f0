/*
 * Keeps the storage policy, batch code rules and storages in UserConfigDao. The save methods hand
 * their arguments to the DAO without adding any ids. getStoragePolicy, getBatchCodeRule and
 * getStorage look up by the login storage id from the PreferenceStore session, so what they return
 * follows the storage currently logged in. getStorages reads every storage with no filter. One
 * lazily created instance is shared through getInstance.
 */
package com.valrabex.wms.android.service2;

import com.valrabex.wms.android.model.storage.ProduceBatchCodeGenRule;
import com.valrabex.wms.android.model.storage.Storage;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.db.config.PreferenceStore;
import com.valrabex.wms.android.db.config.UserConfigDao;

import java.util.List;

public class StorageStoreImpl implements StorageStore {

    // ========================================================================
    // 字段
    // ========================================================================

    // 用户配置存储
    private UserConfigDao userConfigDao;

    // 用户会话
    private PreferenceStore session;

    // ========================================================================
    // 单例
    // ========================================================================

    private static StorageStore instance;

    /**
     * Created on the first call and then reused. The private constructor makes this the only entry
     * point.
     */
    public static StorageStore getInstance() {
        if (instance == null) {
            instance = new StorageStoreImpl();
        }
        return instance;
    }

    // ========================================================================
    // 构造函数
    // ========================================================================

    private StorageStoreImpl() {
        userConfigDao = UserConfigDao.getInstance();
        session = PreferenceStore.getInstance();
    }

    // ========================================================================
    // StorageStore
    // ========================================================================

    @Override
    public void saveStoragePolicy(StoragePolicy result) {
        userConfigDao.saveStoragePolicy(result);
    }

    @Override
    public void saveBatchCodeRules(List<ProduceBatchCodeGenRule> generateRules) {
        userConfigDao.replaceProduceBatchCodeGenRules(generateRules);
    }

    @Override
    public StoragePolicy getStoragePolicy() {
        return userConfigDao.getStoragePolicy(session.getLoginStorageId());
    }

    @Override
    public ProduceBatchCodeGenRule getBatchCodeRule(int produceDateType) {
        // Two keys pick the rule: the login storage id and the produceDateType argument.
        return userConfigDao.getProduceBatchCodeGenRule(session.getLoginStorageId(), produceDateType);
    }

    @Override
    public Storage getStorage() {
        return userConfigDao.getStorage(session.getLoginStorageId());
    }

    @Override
    public void saveStorages(List<Storage> result) {
        userConfigDao.saveStorages(result);
    }

    @Override
    public List<Storage> getStorages() {
        // No session id is used here, unlike getStorage, which narrows the lookup to the login
        // storage.
        return userConfigDao.getAllStorages();
    }
}
