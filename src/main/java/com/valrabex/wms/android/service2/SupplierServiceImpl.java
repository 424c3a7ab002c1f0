/*
 * Fetches the suppliers of one owner from the server. One lazily created instance keeps the
 * PreferenceStore session. loadSuppliers reads company, storage, user and token from it and adds
 * the caller's ownerId. It then enqueues getSupplierList against the session's API host, and the
 * response goes to the callback.
 */
package com.valrabex.wms.android.service2;

import com.valrabex.wms.android.model.goods.GetSupplierListResponse;
import com.valrabex.wms.android.repository.remote.ApiClient;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.db.config.PreferenceStore;
import com.valrabex.wms.android.db.config.UserConfigDao;

import java.util.HashMap;
import java.util.Map;

public class SupplierServiceImpl implements SupplierService {

    // ========================================================================
    // 字段
    // ========================================================================

    // 用户会话
    private PreferenceStore session;

    // ========================================================================
    // 单例
    // ========================================================================

    private static SupplierService instance;

    /**
     * Created on the first call, then returned on every later one. The private constructor makes
     * this the only entry point.
     */
    public static SupplierService getInstance() {
        if (instance == null) {
            instance = new SupplierServiceImpl();
        }
        return instance;
    }

    // ========================================================================
    // 构造函数
    // ========================================================================

    private SupplierServiceImpl() {
        // 确保用户配置存储已初始化
        UserConfigDao.getInstance();
        // Only the session is kept, and the DAO result above is not stored.
        session = PreferenceStore.getInstance();
    }

    // ========================================================================
    // SupplierService
    // ========================================================================

    @Override
    public void loadSuppliers(String ownerId, ResponseCallback<GetSupplierListResponse> callback) {
        Map<String, Object> params = new HashMap<>(5);
        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());
        // ownerId is put as given. A null owner stays in the map as a null value, which HashMap
        // permits.
        params.put("ownerId", ownerId);
        params.put("token", session.getLoginUserToken());
        ApiClient.getApi().getSupplierList(session.getApiHost(), params).enqueue(callback);
    }
}
