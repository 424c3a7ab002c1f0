/*
 * Fetches inventory extension property definitions for the logged-in session. One lazily created
 * instance keeps the PreferenceStore session. loadInvPropDefs reads company, storage, user and
 * token from it and puts them in a four-entry map. It then enqueues getInvPropExtPropDefList
 * against the session's API host, leaving the response to the caller's callback.
 */
package com.valrabex.wms.android.service2;

import com.valrabex.wms.android.model.inv.GetInvPropExtPropDefListResponse;
import com.valrabex.wms.android.repository.remote.ApiClient;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.db.config.PreferenceStore;
import com.valrabex.wms.android.db.config.UserConfigDao;

import java.util.HashMap;
import java.util.Map;

public class InvPropServiceImpl implements InvPropService {

    // ========================================================================
    // 字段
    // ========================================================================

    // 用户会话
    private PreferenceStore session;

    // ========================================================================
    // 单例
    // ========================================================================

    private static InvPropService instance;

    /**
     * The instance is made on the first call and returned on every later one. The private
     * constructor makes this the only way in.
     */
    public static InvPropService getInstance() {
        if (instance == null) {
            instance = new InvPropServiceImpl();
        }
        return instance;
    }

    // ========================================================================
    // 构造函数
    // ========================================================================

    private InvPropServiceImpl() {
        // 确保用户配置存储已初始化
        UserConfigDao.getInstance();
        session = PreferenceStore.getInstance();
    }

    // ========================================================================
    // InvPropService
    // ========================================================================

    @Override
    public void loadInvPropDefs(ResponseCallback<GetInvPropExtPropDefListResponse> callback) {
        // The session getters run on each call, so a request carries the values the session holds
        // at that moment. The service stores none of them.
        Map<String, Object> params = new HashMap<>(4);
        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());
        params.put("token", session.getLoginUserToken());
        ApiClient.getApi().getInvPropExtPropDefList(session.getApiHost(), params).enqueue(callback);
    }
}
