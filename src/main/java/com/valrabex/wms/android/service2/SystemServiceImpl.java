/*
 * Implements SystemService as a lazily created singleton that keeps branding, system config and a
 * clock offset in PreferenceStore and sends system requests through ApiClient. Each request is
 * queued, and its result goes to the caller's callback. For server time, loadServerTime fetches
 * the server clock, setServerTimeOffset stores an offset, and getCurrentServerTime applies it.
 * Offsets must be stored before they can be applied; the offset itself is not computed here.
 */
package com.valrabex.wms.android.service2;

import com.valrabex.wms.android.model.sys.CheckUpdateResponse;
import com.valrabex.wms.android.model.sys.Customization;
import com.valrabex.wms.android.model.sys.GetServerTimeResponse;
import com.valrabex.wms.android.model.sys.GetSystemConfigResponse;
import com.valrabex.wms.android.model.sys.SystemConfig;
import com.valrabex.wms.android.repository.remote.ApiClient;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.db.config.PreferenceStore;
import com.valrabex.wms.android.db.config.UserConfigDao;

import java.util.HashMap;
import java.util.Map;

public class SystemServiceImpl implements SystemService {

    private static SystemService instance;

    private PreferenceStore session;

    /**
     * The UserConfigDao result is discarded; only the PreferenceStore reference is kept for later
     * calls.
     */
    private SystemServiceImpl() {
        UserConfigDao.getInstance();
        session = PreferenceStore.getInstance();
    }

    /**
     * Builds the instance on the first call and returns that same object on later calls.
     */
    public static SystemService getInstance() {
        if (null == instance) {
            instance = new SystemServiceImpl();
        }
        return instance;
    }

    @Override
    public void checkUpdate(String packageName, String versionName, ResponseCallback<CheckUpdateResponse> callback) {
        // The login company, user and token come from the stored session, so this call relies on a
        // login having saved them.
        Map<String, Object> body = new HashMap<>(5);
        body.put("packageName", packageName);
        body.put("versionName", versionName);
        body.put("companyId", session.getLoginCompanyId());
        body.put("userId", session.getLoginUserId());
        body.put("token", session.getLoginUserToken());
        ApiClient.getApi().checkUpdate(body).enqueue(callback);
    }

    @Override
    public String getCustomizationSplash() {
        return session.getSplash();
    }

    /**
     * For example, a phone clock of 1,000,000 ms with a stored offset of -2,000 gives 998,000 ms.
     */
    @Override
    public long getCurrentServerTime() {
        // 手机当前时间加上保存的服务器时间偏移值
        long offset = session.getServerTimeOffset();
        // A negative offset pulls back a phone clock that runs ahead.
        return System.currentTimeMillis() + offset;
    }

    @Override
    public void loadSystemConfig(ResponseCallback<GetSystemConfigResponse> callback) {
        // An empty map is sent because the config request takes no parameters.
        ApiClient.getApi().getSystemConfig(new HashMap<String, Object>(0)).enqueue(callback);
    }

    @Override
    public void saveCustomization(Customization customization) {
        session.saveCustomization(customization);
    }

    @Override
    public String getCustomizationLogo() {
        return session.getLogo();
    }

    @Override
    public void loadServerTime(ResponseCallback<GetServerTimeResponse> callback) {
        ApiClient.getApi().getServerTime(new HashMap<String, Object>(0)).enqueue(callback);
    }

    @Override
    public void setServerTimeOffset(long offset) {
        // getCurrentServerTime adds this stored value to the phone clock.
        session.setServerTimeOffset(offset);
    }

    @Override
    public String getCustomizationName() {
        return session.getName();
    }

    @Override
    public void saveSystemConfig(SystemConfig systemConfig) {
        session.setSysConfig(systemConfig);
    }
}
