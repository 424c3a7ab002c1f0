/*
 * Fetches one workbench's information from the server. One lazily created instance keeps the
 * PreferenceStore session. loadWorkbench reads company, storage, user and token from it and adds
 * the workbench code. It then enqueues getWorkbench against the session's API host, leaving the
 * response to the caller's callback.
 */
package com.valrabex.wms.android.service2;

import com.valrabex.wms.android.model.equipment.GetWorkbenchResponse;
import com.valrabex.wms.android.repository.remote.ApiClient;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.db.config.PreferenceStore;
import com.valrabex.wms.android.db.config.UserConfigDao;

import java.util.HashMap;
import java.util.Map;

public class WorkbenchServiceImpl implements WorkbenchService {

    // ========================================================================
    // 字段
    // ========================================================================

    // 用户会话
    private PreferenceStore session;

    // ========================================================================
    // 单例
    // ========================================================================

    private static WorkbenchService instance;

    /**
     * Made on the first call and returned afterwards. The private constructor leaves this as the
     * only entry point.
     */
    public static WorkbenchService getInstance() {
        if (instance == null) {
            instance = new WorkbenchServiceImpl();
        }
        return instance;
    }

    // ========================================================================
    // 构造函数
    // ========================================================================

    private WorkbenchServiceImpl() {
        // 确保用户配置存储已初始化
        UserConfigDao.getInstance();
        session = PreferenceStore.getInstance();
    }

    // ========================================================================
    // WorkbenchService
    // ========================================================================

    @Override
    public void loadWorkbench(String workbench, ResponseCallback<GetWorkbenchResponse> callback) {
        // The session getters run on every call, so the request carries whatever the session holds
        // now. Nothing is cached in the service.
        Map<String, Object> params = new HashMap<>(5);
        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());
        // The workbench argument goes out under the key workbenchCode.
        params.put("workbenchCode", workbench);
        params.put("token", session.getLoginUserToken());
        ApiClient.getApi().getWorkbench(session.getApiHost(), params).enqueue(callback);
    }
}
