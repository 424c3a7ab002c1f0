package com.valrabex.wms.android.service2;

import com.valrabex.wms.android.model.sys.CheckUpdateResponse;
import com.valrabex.wms.android.model.sys.Customization;
import com.valrabex.wms.android.model.sys.GetServerTimeResponse;
import com.valrabex.wms.android.model.sys.GetSystemConfigResponse;
import com.valrabex.wms.android.model.sys.SystemConfig;
import com.valrabex.wms.android.repository.remote.ResponseCallback;

/**
 * 系统功能相关的业务方法描述
 *
 */
public interface SystemService {

    /**
     * 检查应用程序是否有更新。
     *
     * @param packageName 安装包名
     * @param versionName 版本名称
     * @param callback    请求返回回调
     */
    void checkUpdate(String packageName, String versionName, ResponseCallback<CheckUpdateResponse> callback);

    /**
     * 获取设备ID。
     * @return 设备ID。
     */
    String getDeviceId();

    /**
     * 获取按服务器时间偏移值校正后的当前时间。
     * @return 手机当前时间加上服务器时间偏移值（毫秒）。
     */
    long getServerTimeOffset();

    /**
     * 获取所有的系统配置信息。
     * @param callback 请求返回回调
     */
    void loadSystemConfig(ResponseCallback<GetSystemConfigResponse> callback);

    /**
     * 保存定制信息。
     * @param customization 定制信息
     */
    void saveCustomization(Customization customization);

    /**
     * 获取系统简码。
     * @return 系统简码。
     */
    String getCustomerCode();

    /**
     * 获取服务器当前时间。
     * @param callback 请求返回回调
     */
    void loadServerTime(ResponseCallback<GetServerTimeResponse> callback);

    /**
     * 设置服务器与当前时间的偏移值。
     * @param offset 服务器与当前时间的偏移值
     */
    void setServerTimeOffset(long offset);

    /**
     * 保存系统配置信息。
     * @param systemConfig 系统配置信息
     */
    void saveSystemConfig(SystemConfig systemConfig);

    /**
     * 获取服务器时间
     * @return 服务器时间字符串
     */
    String getServerTime();

}
