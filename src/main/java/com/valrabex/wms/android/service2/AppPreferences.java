package com.valrabex.wms.android.service2;

import android.graphics.Rect;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.common.FileData;
import com.valrabex.wms.android.model.common.UploadImageResponse;
import com.valrabex.wms.android.model.sys.BluetoothDevice;
import com.valrabex.wms.android.model.sys.BluetoothDeviceType;
import com.valrabex.wms.android.model.sys.ModuleGroup;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.DragViewHelper;

import java.util.List;
import java.util.Map;

/**
 * 应用偏好设置接口
 */
public interface AppPreferences {

    /**
     * 读取本地存储的接口地址
     */
    String getServerUrl();

    /**
     * 保存接口地址
     *
     * @param serverUrl 接口地址
     */
    void setServerUrl(String serverUrl);

    /**
     * 获取设备编号
     */
    String getDeviceId();

    /**
     * 读取本地存储的应用语言
     */
    String getLanguage();

    /**
     * 保存应用语言
     *
     * @param language 应用语言
     */
    void setLanguage(String language);

    /**
     * 获取缩放比例
     */
    float getZoomLevel();

    /**
     * 设置文字缩放比例
     *
     * @param textScale 文字缩放比例
     */
    void setTextScale(float textScale);

    /**
     * 获取页码
     */
    int getPageCount();

    /**
     * 设置页码
     *
     * @param pageCount 页码
     */
    void setPageCount(int pageCount);

    /**
     * 获取当前程序版本号
     */
    int getVersionCode();

    /**
     * 获取是否首次启动应用
     */
    boolean isFirstLaunch();

    /**
     * 是否保持屏幕常亮
     */
    boolean isKeepScreenOn();

    /**
     * 保存是否保持屏幕常亮
     *
     * @param keep 是否保持
     */
    void setKeepScreenOn(boolean keep);

    /**
     * 设置是否调试
     *
     * @param debug 是否调试
     */
    void setDebugMode(boolean debug);

    /**
     * 设置默认打印机
     */
    void setDefaultPrinter(String defaultPrinter);


    /**
     * 保存图片到远端服务器
     */
    void uploadImages(List<FileData> files, ResponseCallback<UploadImageResponse> callback);


    /**
     * 设置拖动按钮位置
     */
    void setDragViewBounds(DragViewHelper.DragViewType type, Rect bounds);

    /**
     * 获取拖动按钮位置
     */
    Rect getDragViewBounds(DragViewHelper.DragViewType type);

    /**
     * 设置是否自动登录
     */
    void setAutoLogin(boolean autoLogin);

    /**
     * 设置是否记住密码
     */
    void setSavePassword(boolean savePassword);

    /**
     * 保存用户登录名
     */
    void setUserName(String userName);

    /**
     * 设置是否自动扫描
     *
     * @param autoScan 是否自动扫描
     */
    void setAutoScan(boolean autoScan);

    /**
     * 保存设置-显示提示
     */
    void setShowTips(boolean showTips);

    /**
     * 设置是否自动更新
     */
    void setAutoUpdate(boolean autoUpdate);

    /**
     * 获取用户登录名
     */
    String getUserName();

    /**
     * 是否记住密码
     */
    boolean isSavePassword();

    /**
     * 设置屏幕亮度
     *
     * @param brightness 亮度
     */
    void setBrightness(float brightness);

    /**
     * 是否自动扫描
     */
    boolean isAutoScan();

    /**
     * 返回屏幕亮度
     */
    float getBrightness();

    /**
     * 设置刷新间隔
     */
    void setRefreshInterval(int refreshInterval);

    /**
     * 获取刷新间隔
     */
    int getRefreshInterval();

    /**
     * 是否显示提示
     */
    boolean isShowTips();

    /**
     * 是否自动更新
     */
    boolean isAutoUpdate();

    /**
     * 是否启用声音
     */
    boolean isSoundEnabled();

    /**
     * 设置是否启用声音
     */
    void setSoundEnabled(boolean soundEnabled);

    /**
     * 返回应用-是否震动
     */
    boolean isVibrationEnabled();

    /**
     * 设置是否震动
     */
    void setVibrationEnabled(boolean vibrationEnabled);

    /**
     * 是否启用通知
     */
    boolean isNotifyEnabled();

    /**
     * 设置是否启用通知
     */
    void setNotifyEnabled(boolean notifyEnabled);

    /**
     * 获取蓝牙设备
     */
    BluetoothDevice getBluetoothDevice(BluetoothDeviceType deviceType);

    /**
     * 保存蓝牙设备
     *
     * @param deviceType 蓝牙设备类型
     * @param device     蓝牙设备信息
     */
    void setBluetoothDevice(BluetoothDeviceType deviceType, BluetoothDevice device);

    /**
     * 设置蓝牙设备是否开启
     *
     * @param deviceType 蓝牙设备类型
     * @param open       是否开启
     */
    void setBluetoothDeviceEnabled(BluetoothDeviceType deviceType, boolean open);

    /**
     * 蓝牙设备是否开启
     */
    boolean isBluetoothDeviceEnabled(BluetoothDeviceType deviceType);

    /**
     * 是否紧凑模式
     */
    boolean isCompact();

    /**
     * 设置紧凑模式
     */
    void setCompact(boolean compact);

    /**
     * 获取是否调试
     */
    boolean isDebugMode();


    /**
     * 保存最近使用的店铺ID
     */
    void setLastShopId(String shopId);


    /**
     * 获取模块分组
     */
    List<ModuleGroup> getModules(List<String> authorizedModuleCodes);

    /**
     * 按模块代码获取模块信息
     */
    List<com.valrabex.wms.android.model.sys.Module> getModulesByCodes(List<String> moduleCodes);


    /**
     * 获取最近使用的店铺ID
     */
    String getLastShopId();

    /**
     * 提交意见反馈
     *
     * @param message  意见反馈内容
     * @param imageUrl 图片地址
     */
    void submitFeedback(String message, Map<String, String> imageUrl, ResponseCallback<BaseResponse> callback);


}
