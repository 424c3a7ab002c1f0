package com.valrabex.wms.android.service2;

import android.graphics.Rect;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.common.FileData;
import com.valrabex.wms.android.model.common.UploadImageResponse;
import com.valrabex.wms.android.model.sys.BluetoothDevice;
import com.valrabex.wms.android.model.sys.BluetoothDeviceType;
import com.valrabex.wms.android.model.sys.Module;
import com.valrabex.wms.android.model.sys.ModuleGroup;
import com.valrabex.wms.android.repository.remote.ApiClient;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.db.config.PreferenceStore;
import com.valrabex.wms.android.db.config.UserConfigDao;
import com.valrabex.wms.android.widget.DragViewHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * {@link AppPreferences} 实现，委托 {@link PreferenceStore} 与 {@link UserConfigDao} 读写配置，
 * 并携带登录信息发送日志与上传图片请求。
 */
public class PreferenceStoreImpl implements AppPreferences {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static AppPreferences instance;
    private final UserConfigDao dataRepository = UserConfigDao.getInstance();
    private final PreferenceStore prefs = PreferenceStore.getInstance();

    private PreferenceStoreImpl() {
    }

    public static AppPreferences getInstance() {
        if (instance == null) {
            instance = new PreferenceStoreImpl();
        }
        return instance;
    }

    /**
     * Writes the device-token key. getLastShopId reads that same key back, and getServerUrl does
     * not.
     */
    @Override
    public void setServerUrl(String url) {
        prefs.setDeviceToken(url);
    }

    /**
     * Writes the voice-report-speed key, which getZoomLevel reads back.
     */
    @Override
    public void setTextScale(float textScale) {
        prefs.setVoiceReportSpeed(textScale);
    }

    /**
     * A null type is ignored and nothing is stored.
     */
    @Override
    public void setBluetoothDeviceEnabled(BluetoothDeviceType type, boolean enabled) {
        if (type == null) {
            return;
        }
        prefs.setGlobalBluetoothDeviceEnabled(type.type, enabled);
    }

    /**
     * Reads the same key that setCompact writes.
     */
    @Override
    public boolean isKeepScreenOn() {
        return prefs.isEnableDeliveryHandoverVoiceReport();
    }

    /**
     * Reads the login identity and token at each call, so a new login is picked up without
     * rebuilding this instance. The result reaches callback through the subscription.
     */
    @Override
    public void submitFeedback(String logStore, Map<String, String> logMap, ResponseCallback<BaseResponse> callback) {
        Map<String, Object> params = new HashMap<>(6);
        params.put("companyId", prefs.getLoginCompanyId());
        params.put("userId", prefs.getLoginUserId());
        params.put("storageId", prefs.getLoginStorageId());
        params.put("token", prefs.getLoginUserToken());
        params.put("logStore", logStore);
        params.put("logMap", logMap);
        ApiClient.getApi().reportPdaLog(prefs.getApiHost(), params).enqueue(callback);
    }

    @Override
    public int getPageCount() {
        return prefs.getSeedPickVoiceReportType();
    }

    @Override
    public float getZoomLevel() {
        return prefs.getVoiceReportSpeed();
    }

    /**
     * Writes the key that isNotifyEnabled reads.
     */
    @Override
    public void setKeepScreenOn(boolean keep) {
        prefs.setEnableSeedPickNumVoiceReport(keep);
    }

    /**
     * A null type reports false rather than throwing.
     */
    @Override
    public boolean isBluetoothDeviceEnabled(BluetoothDeviceType type) {
        return type != null && prefs.isGlobalBluetoothDeviceEnabled(type.type);
    }

    /**
     * Reads the key that setAutoScan writes.
     */
    @Override
    public boolean isDebugMode() {
        return prefs.isEnableCheckWeightVoiceReport();
    }

    /**
     * Reads the key that setRefreshInterval writes.
     */
    @Override
    public int getVersionCode() {
        return prefs.getBatchPickVoiceReportType();
    }

    @Override
    public void setLanguage(String language) {
        prefs.setFavModuleList(language);
    }

    /**
     * Writes the key that getUserName reads.
     */
    @Override
    public void setDefaultPrinter(String printer) {
        prefs.setNewVersionName(printer);
    }

    /**
     * Writes the key that isAutoScan reads.
     */
    @Override
    public void setVibrationEnabled(boolean enabled) {
        prefs.setEnableBatchPickSkuVoiceReport(enabled);
    }

    @Override
    public List<Module> getModulesByCodes(List<String> codes) {
        return dataRepository.getModules(codes);
    }

    /**
     * Reads the key that setUserName writes.
     */
    @Override
    public String getDeviceId() {
        return prefs.getLocale();
    }

    /**
     * Reads the key that setShowTips writes.
     */
    @Override
    public boolean isSoundEnabled() {
        return prefs.isEnableSeedPickLocVoiceReport();
    }

    @Override
    public int getRefreshInterval() {
        return prefs.getLatFontConfig();
    }

    /**
     * Reads the key that setNotifyEnabled writes.
     */
    @Override
    public boolean isFirstLaunch() {
        return prefs.isEnablePadMode();
    }

    /**
     * A null type returns null instead of reaching the store.
     */
    @Override
    public BluetoothDevice getBluetoothDevice(BluetoothDeviceType type) {
        if (type == null) {
            return null;
        }
        return prefs.getGlobalBluetoothDevice(type.type);
    }

    /**
     * Writes the module-list key. getServerUrl reads it back.
     */
    @Override
    public void setLastShopId(String shopId) {
        prefs.setModuleList(shopId);
    }

    @Override
    public void setAutoScan(boolean autoScan) {
        prefs.setEnableCheckWeightVoiceReport(autoScan);
    }

    @Override
    public void setNotifyEnabled(boolean enabled) {
        prefs.setEnablePadMode(enabled);
    }

    /**
     * The enum constant name is the storage key, so renaming a constant loses its saved bounds. A
     * null type throws NullPointerException, unlike the Bluetooth accessors.
     */
    @Override
    public void setDragViewBounds(DragViewHelper.DragViewType type, Rect bounds) {
        prefs.saveFloatingViewRect(type.name(), bounds);
    }

    @Override
    public void setPageCount(int pageCount) {
        prefs.setSeedPickVoiceReportType(pageCount);
    }

    /**
     * Reads the key that setSavePassword writes.
     */
    @Override
    public boolean isAutoUpdate() {
        return prefs.isTogglePadMode();
    }

    @Override
    public float getBrightness() {
        return prefs.getSysFontSize();
    }

    @Override
    public void setBluetoothDevice(BluetoothDeviceType type, BluetoothDevice device) {
        if (type == null) {
            return;
        }
        prefs.saveGlobalBluetoothDevice(type.type, device);
    }

    /**
     * Reads the key that setAutoUpdate writes.
     */
    @Override
    public boolean isCompact() {
        return prefs.isEnableVoiceReport();
    }

    /**
     * Reads the key that setAutoLogin writes.
     */
    @Override
    public boolean isShowTips() {
        return prefs.isEnableStockOutDeliveryVoiceReport();
    }

    @Override
    public void setCompact(boolean compact) {
        prefs.setEnableDeliveryHandoverVoiceReport(compact);
    }

    @Override
    public void setBrightness(float brightness) {
        prefs.setSysFontSize(brightness);
    }

    /**
     * Sends company, user and token but no storage id, unlike submitFeedback.
     */
    @Override
    public void uploadImages(List<FileData> fileDetails, ResponseCallback<UploadImageResponse> callback) {
        Map<String, Object> params = new HashMap<>(4);
        params.put("companyId", prefs.getLoginCompanyId());
        params.put("userId", prefs.getLoginUserId());
        params.put("fileDetailList", fileDetails);
        params.put("token", prefs.getLoginUserToken());
        ApiClient.getApi().uploadImage(prefs.getApiHost(), params).enqueue(callback);
    }

    @Override
    public void setShowTips(boolean showTips) {
        prefs.setEnableSeedPickLocVoiceReport(showTips);
    }

    /**
     * Writes the key that isVibrationEnabled reads.
     */
    @Override
    public void setDebugMode(boolean debugMode) {
        prefs.setEnableSeedPickSkuVoiceReport(debugMode);
    }

    @Override
    public String getLanguage() {
        return prefs.getFavModuleList();
    }

    @Override
    public void setAutoUpdate(boolean autoUpdate) {
        prefs.setEnableVoiceReport(autoUpdate);
    }

    @Override
    public void setAutoLogin(boolean autoLogin) {
        prefs.setEnableStockOutDeliveryVoiceReport(autoLogin);
    }

    @Override
    public List<ModuleGroup> getModules(List<String> types) {
        return dataRepository.getModuleGroups(types);
    }

    @Override
    public String getLastShopId() {
        return prefs.getDeviceToken();
    }

    /**
     * Writes the key that isSavePassword reads.
     */
    @Override
    public void setSoundEnabled(boolean enabled) {
        prefs.setEnableBatchPickLocVoiceReport(enabled);
    }

    @Override
    public Rect getDragViewBounds(DragViewHelper.DragViewType type) {
        return prefs.getFloatingViewRect(type.name());
    }

    @Override
    public boolean isVibrationEnabled() {
        return prefs.isEnableSeedPickSkuVoiceReport();
    }

    @Override
    public void setSavePassword(boolean save) {
        prefs.setTogglePadMode(save);
    }

    @Override
    public void setUserName(String userName) {
        prefs.setLocale(userName);
    }

    @Override
    public boolean isNotifyEnabled() {
        return prefs.isEnableSeedPickNumVoiceReport();
    }

    @Override
    public boolean isAutoScan() {
        return prefs.isEnableBatchPickSkuVoiceReport();
    }

    @Override
    public boolean isSavePassword() {
        return prefs.isEnableBatchPickLocVoiceReport();
    }

    @Override
    public String getUserName() {
        return prefs.getNewVersionName();
    }

    @Override
    public String getServerUrl() {
        return prefs.getModuleList();
    }

    @Override
    public void setRefreshInterval(int refreshInterval) {
        prefs.setBatchPickVoiceReportType(refreshInterval);
    }
}
