package com.valrabex.wms.android.service2;

import com.valrabex.wms.android.model.sys.CheckUpdateResponse;
import com.valrabex.wms.android.model.sys.Customization;
import com.valrabex.wms.android.model.sys.GetServerTimeResponse;
import com.valrabex.wms.android.model.sys.GetSystemConfigResponse;
import com.valrabex.wms.android.model.sys.SystemConfig;
import com.valrabex.wms.android.repository.remote.ResponseCallback;

/**
 * 对系统配置及相关接口的封装
 */
public interface SystemService {

    // ========================================================================
    // SystemService
    // ========================================================================

    /**
     * Returns the splash address saved with the customization.
     */
    String getCustomizationSplash();

    /**
     * Returns the logo address saved with the customization.
     */
    String getCustomizationLogo();

    /**
     * <p>检查应用程序是否有更新</p>
     *
     * @param packageName 安装包名
     * @param versionName 版本名称
     * @param callback    检查是否有更新的回调
     */
    void checkUpdate(String packageName, String versionName, ResponseCallback<CheckUpdateResponse> callback);

    /**
     * <p>加载服务器当前的系统配置</p>
     *
     * @param callback 加载结果的回调
     */
    void loadSystemConfig(ResponseCallback<GetSystemConfigResponse> callback);

    void saveSystemConfig(SystemConfig result);

    /**
     * 获取按服务器时间偏移值校正后的当前时间。
     *
     * @return 手机当前时间加上服务器时间偏移值（毫秒），偏移值由 setServerTimeOffset 设置
     */
    long getCurrentServerTime();

    void setServerTimeOffset(long timeOffset);

    /**
     * Asks the server for its current time. The result arrives through the callback.
     */
    void loadServerTime(ResponseCallback<GetServerTimeResponse> callback);

    void saveCustomization(Customization customization);
    
    /**
     * Returns the name saved with the customization.
     */
    String getCustomizationName();
}
