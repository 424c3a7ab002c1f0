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
     * Returns the saved module list as JSON.
     */
    String getModuleList();

    /**
     * Saves the device token.
     */
    void setDeviceToken(String deviceToken);

    /**
     * Returns the saved locale.
     */
    String getLocale();

    /**
     * Returns the saved favourite module list as JSON.
     */
    String getFavModuleList();

    /**
     * Saves the favourite module list as JSON.
     */
    void setFavModuleList(String json);

    /**
     * Returns the voice report speed.
     */
    float getVoiceReportSpeed();

    /**
     * Saves the voice report speed.
     */
    void setVoiceReportSpeed(float speed);

    /**
     * Returns the voice report type of seed picking.
     */
    int getSeedPickVoiceReportType();

    /**
     * Saves the voice report type of seed picking.
     */
    void setSeedPickVoiceReportType(int type);

    /**
     * Returns the voice report type of batch picking.
     */
    int getBatchPickVoiceReportType();

    /**
     * Whether pad mode is enabled.
     */
    boolean isEnablePadMode();

    /**
     * Whether delivery handover is reported by voice.
     */
    boolean isEnableDeliveryHandoverVoiceReport();

    /**
     * Saves whether seed picking reports the number by voice.
     */
    void setEnableSeedPickNumVoiceReport(boolean enable);

    /**
     * Saves whether seed picking reports the SKU by voice.
     */
    void setEnableSeedPickSkuVoiceReport(boolean enable);

    /**
     * Saves the name of the new app version.
     */
    void setNewVersionName(String versionName);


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
     * Saves whether stock-out delivery is reported by voice.
     */
    void setEnableStockOutDeliveryVoiceReport(boolean enable);

    /**
     * Saves whether pad mode is toggled on.
     */
    void setTogglePadMode(boolean toggle);

    /**
     * Saves the locale.
     */
    void setLocale(String locale);

    /**
     * Saves whether weight checking is reported by voice.
     */
    void setEnableCheckWeightVoiceReport(boolean enable);

    /**
     * Saves whether seed picking reports the locator by voice.
     */
    void setEnableSeedPickLocVoiceReport(boolean enable);

    /**
     * Saves whether voice reports are enabled.
     */
    void setEnableVoiceReport(boolean enable);

    /**
     * Returns the name of the new app version.
     */
    String getNewVersionName();

    /**
     * Whether batch picking reports the locator by voice.
     */
    boolean isEnableBatchPickLocVoiceReport();

    /**
     * Saves the system font size.
     */
    void setSysFontSize(float fontSize);

    /**
     * Whether batch picking reports the SKU by voice.
     */
    boolean isEnableBatchPickSkuVoiceReport();

    /**
     * Returns the system font size.
     */
    float getSysFontSize();

    /**
     * Saves the voice report type of batch picking.
     */
    void setBatchPickVoiceReportType(int type);

    /**
     * Returns the Latin font setting.
     */
    int getLatFontConfig();

    /**
     * Whether stock-out delivery is reported by voice.
     */
    boolean isEnableStockOutDeliveryVoiceReport();

    /**
     * Whether pad mode is toggled on.
     */
    boolean isTogglePadMode();

    /**
     * Whether seed picking reports the locator by voice.
     */
    boolean isEnableSeedPickLocVoiceReport();

    /**
     * Saves whether batch picking reports the locator by voice.
     */
    void setEnableBatchPickLocVoiceReport(boolean enable);

    /**
     * Whether seed picking reports the SKU by voice.
     */
    boolean isEnableSeedPickSkuVoiceReport();

    /**
     * Saves whether batch picking reports the SKU by voice.
     */
    void setEnableBatchPickSkuVoiceReport(boolean enable);

    /**
     * Whether seed picking reports the number by voice.
     */
    boolean isEnableSeedPickNumVoiceReport();

    /**
     * Saves whether pad mode is enabled.
     */
    void setEnablePadMode(boolean enable);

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
     * Whether voice reports are enabled.
     */
    boolean isEnableVoiceReport();

    /**
     * Saves whether delivery handover is reported by voice.
     */
    void setEnableDeliveryHandoverVoiceReport(boolean enable);

    /**
     * Whether weight checking is reported by voice.
     */
    boolean isEnableCheckWeightVoiceReport();


    /**
     * Saves the module list as JSON.
     */
    void setModuleList(String json);


    /**
     * 获取模块分组
     */
    List<ModuleGroup> getModuleGroups(List<String> authorizedModuleCodes);

    /**
     * 按模块代码获取模块信息
     */
    List<com.valrabex.wms.android.model.sys.Module> getModules(List<String> moduleCodes);


    /**
     * Returns the saved device token.
     */
    String getDeviceToken();

    /**
     * Sends a PDA log to the server.
     */
    void reportPdaLog(String logStore, Map<String, String> logMap, ResponseCallback<BaseResponse> callback);


}
