/*
 * Fetches the code set rules from the server for the logged-in session. One lazily created
 * instance holds the PreferenceStore session. loadCodeSetRules reads company, storage, user and
 * token from that session when it is called. It puts them in a parameter map and enqueues
 * getCodeSetRuleList against the session's API host, and the response goes to the caller's
 * callback.
 */
package com.valrabex.wms.android.service2;

import com.valrabex.wms.android.model.storage.GetCodeSetRuleListResponse;
import com.valrabex.wms.android.repository.remote.ApiClient;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.db.config.PreferenceStore;
import com.valrabex.wms.android.db.config.UserConfigDao;

import java.util.HashMap;
import java.util.Map;

public class CodeSetRuleServiceImpl implements CodeSetRuleService {

    // ========================================================================
    // 字段
    // ========================================================================

    // 用户会话
    private PreferenceStore session;

    // ========================================================================
    // 单例
    // ========================================================================

    private static CodeSetRuleService instance;

    /**
     * The instance is created on the first call and reused by every later one. The constructor is
     * private, so this is the only way to obtain the service.
     */
    public static CodeSetRuleService getInstance() {
        if (instance == null) {
            instance = new CodeSetRuleServiceImpl();
        }
        return instance;
    }

    // ========================================================================
    // 构造函数
    // ========================================================================

    private CodeSetRuleServiceImpl() {
        // 确保用户配置存储已初始化
        UserConfigDao.getInstance();
        session = PreferenceStore.getInstance();
    }

    // ========================================================================
    // CodeSetRuleService
    // ========================================================================

    @Override
    public void loadCodeSetRules(ResponseCallback<GetCodeSetRuleListResponse> callback) {
        // The session getters run on every call rather than once in the constructor. Each request
        // therefore carries whatever the session holds at that moment, and the service caches none
        // of it.
        Map<String, Object> params = new HashMap<>(4);
        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());
        params.put("token", session.getLoginUserToken());
        ApiClient.getApi().getCodeSetRuleList(session.getApiHost(), params).enqueue(callback);
    }
}
