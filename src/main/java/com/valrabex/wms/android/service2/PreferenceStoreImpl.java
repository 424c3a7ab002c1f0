/*
 * Exposes the app's local settings by forwarding each call to the shared PreferenceStore: voice
 * report switches, speed and types, pad mode, font size, locale, module lists, floating view
 * bounds and per-type bluetooth devices. Module and module group lookups go to UserConfigDao
 * instead. reportPdaLog and uploadImages put the stored login fields and the caller's data into a
 * map and enqueue it through ApiClient at the stored API host. Bluetooth methods use a
 * BluetoothDeviceType's type field as the store key and guard against a null type. One instance is
 * shared through getInstance.
 */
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
     * Holds the one instance, set by the first getInstance call and returned by every later one.
     */
    private static AppPreferences instance;
    /**
     * Both delegates are fetched when the instance is built and kept for its lifetime, so every
     * setter and getter goes to the same store.
     */
    private final UserConfigDao dataRepository = UserConfigDao.getInstance();
    private final PreferenceStore prefs = PreferenceStore.getInstance();

    private PreferenceStoreImpl() {
    }

    /**
     * Creates the instance on first call; the constructor is private, so this is the only way to
     * obtain one.
     */
    public static AppPreferences getInstance() {
        if (instance == null) {
            instance = new PreferenceStoreImpl();
        }
        return instance;
    }

    @Override
    public void setDeviceToken(String deviceToken) {
        // Device token, voice speed, font size and locale pass straight through to the store, and
        // the matching getters read the same entries back.
        prefs.setDeviceToken(deviceToken);
    }

    @Override
    public void setVoiceReportSpeed(float speed) {
        prefs.setVoiceReportSpeed(speed);
    }

    @Override
    public void setBluetoothDeviceEnabled(BluetoothDeviceType type, boolean enabled) {
        // A null type stores nothing; otherwise the type's type field is the key, so set and read
        // calls for the same type meet the same entry.
        if (type == null) {
            return;
        }
        prefs.setGlobalBluetoothDeviceEnabled(type.type, enabled);
    }

    @Override
    public boolean isEnableDeliveryHandoverVoiceReport() {
        return prefs.isEnableDeliveryHandoverVoiceReport();
    }

    @Override
    public void reportPdaLog(String logStore, Map<String, String> logMap, ResponseCallback<BaseResponse> callback) {
        // An initial capacity of 6 becomes a table of 8 with a resize threshold of 6, so the six
        // entries fit without a resize.
        Map<String, Object> params = new HashMap<>(6);
        // Login fields are read from the store at each call, so a log sent after a new login
        // carries the new company, user, storage and token.
        params.put("companyId", prefs.getLoginCompanyId());
        params.put("userId", prefs.getLoginUserId());
        params.put("storageId", prefs.getLoginStorageId());
        params.put("token", prefs.getLoginUserToken());
        params.put("logStore", logStore);
        params.put("logMap", logMap);
        // The host is also read per request; enqueue returns at once and the outcome arrives
        // through the caller's callback.
        ApiClient.getApi().reportPdaLog(prefs.getApiHost(), params).enqueue(callback);
    }

    @Override
    public int getSeedPickVoiceReportType() {
        return prefs.getSeedPickVoiceReportType();
    }

    @Override
    public float getVoiceReportSpeed() {
        return prefs.getVoiceReportSpeed();
    }

    @Override
    public void setEnableSeedPickNumVoiceReport(boolean enable) {
        prefs.setEnableSeedPickNumVoiceReport(enable);
    }

    @Override
    public boolean isBluetoothDeviceEnabled(BluetoothDeviceType type) {
        // A null type short-circuits to false, so the store is never asked.
        return type != null && prefs.isGlobalBluetoothDeviceEnabled(type.type);
    }

    @Override
    public boolean isEnableCheckWeightVoiceReport() {
        return prefs.isEnableCheckWeightVoiceReport();
    }

    @Override
    public int getBatchPickVoiceReportType() {
        return prefs.getBatchPickVoiceReportType();
    }

    @Override
    public void setFavModuleList(String json) {
        prefs.setFavModuleList(json);
    }

    @Override
    public void setNewVersionName(String versionName) {
        prefs.setNewVersionName(versionName);
    }

    @Override
    public void setEnableBatchPickSkuVoiceReport(boolean enable) {
        prefs.setEnableBatchPickSkuVoiceReport(enable);
    }

    @Override
    public List<Module> getModules(List<String> codes) {
        // Module and module group lookups go to UserConfigDao, not to the preference store.
        return dataRepository.getModules(codes);
    }

    @Override
    public String getLocale() {
        return prefs.getLocale();
    }

    @Override
    public boolean isEnableSeedPickLocVoiceReport() {
        return prefs.isEnableSeedPickLocVoiceReport();
    }

    @Override
    public int getLatFontConfig() {
        return prefs.getLatFontConfig();
    }

    @Override
    public boolean isEnablePadMode() {
        return prefs.isEnablePadMode();
    }

    @Override
    public BluetoothDevice getBluetoothDevice(BluetoothDeviceType type) {
        // A null type yields null without consulting the store.
        if (type == null) {
            return null;
        }
        return prefs.getGlobalBluetoothDevice(type.type);
    }

    @Override
    public void setModuleList(String json) {
        prefs.setModuleList(json);
    }

    @Override
    public void setEnableCheckWeightVoiceReport(boolean enable) {
        prefs.setEnableCheckWeightVoiceReport(enable);
    }

    @Override
    public void setEnablePadMode(boolean enable) {
        prefs.setEnablePadMode(enable);
    }

    @Override
    public void setDragViewBounds(DragViewHelper.DragViewType type, Rect bounds) {
        // Bounds are keyed by the enum constant's name, so renaming a constant leaves bounds saved
        // under the old name unreachable; a null type throws NullPointerException at name().
        prefs.saveFloatingViewRect(type.name(), bounds);
    }

    @Override
    public void setSeedPickVoiceReportType(int type) {
        // No range check is made here; any int is forwarded to the store.
        prefs.setSeedPickVoiceReportType(type);
    }

    @Override
    public boolean isTogglePadMode() {
        return prefs.isTogglePadMode();
    }

    @Override
    public float getSysFontSize() {
        return prefs.getSysFontSize();
    }

    @Override
    public void setBluetoothDevice(BluetoothDeviceType type, BluetoothDevice device) {
        // A null type is ignored, as in setBluetoothDeviceEnabled; the device itself is passed on
        // unchecked.
        if (type == null) {
            return;
        }
        prefs.saveGlobalBluetoothDevice(type.type, device);
    }

    @Override
    public boolean isEnableVoiceReport() {
        return prefs.isEnableVoiceReport();
    }

    @Override
    public boolean isEnableStockOutDeliveryVoiceReport() {
        return prefs.isEnableStockOutDeliveryVoiceReport();
    }

    @Override
    public void setEnableDeliveryHandoverVoiceReport(boolean enable) {
        prefs.setEnableDeliveryHandoverVoiceReport(enable);
    }

    @Override
    public void setSysFontSize(float fontSize) {
        prefs.setSysFontSize(fontSize);
    }

    /**
     * Sends company, user and token but no storage id, unlike reportPdaLog.
     */
    @Override
    public void uploadImages(List<FileData> fileDetails, ResponseCallback<UploadImageResponse> callback) {
        // The file list is sent under fileDetailList, and the result reaches the callback
        // asynchronously from the host read at call time.
        Map<String, Object> params = new HashMap<>(4);
        params.put("companyId", prefs.getLoginCompanyId());
        params.put("userId", prefs.getLoginUserId());
        params.put("fileDetailList", fileDetails);
        params.put("token", prefs.getLoginUserToken());
        ApiClient.getApi().uploadImage(prefs.getApiHost(), params).enqueue(callback);
    }

    @Override
    public void setEnableSeedPickLocVoiceReport(boolean enable) {
        prefs.setEnableSeedPickLocVoiceReport(enable);
    }

    @Override
    public void setEnableSeedPickSkuVoiceReport(boolean enable) {
        prefs.setEnableSeedPickSkuVoiceReport(enable);
    }

    @Override
    public String getFavModuleList() {
        return prefs.getFavModuleList();
    }

    @Override
    public void setEnableVoiceReport(boolean enable) {
        prefs.setEnableVoiceReport(enable);
    }

    @Override
    public void setEnableStockOutDeliveryVoiceReport(boolean enable) {
        prefs.setEnableStockOutDeliveryVoiceReport(enable);
    }

    @Override
    public List<ModuleGroup> getModuleGroups(List<String> types) {
        return dataRepository.getModuleGroups(types);
    }

    @Override
    public String getDeviceToken() {
        return prefs.getDeviceToken();
    }

    @Override
    public void setEnableBatchPickLocVoiceReport(boolean enable) {
        prefs.setEnableBatchPickLocVoiceReport(enable);
    }

    @Override
    public Rect getDragViewBounds(DragViewHelper.DragViewType type) {
        // Reads with the same name-based key that setDragViewBounds writes, so bounds round-trip
        // per enum constant; a null type throws here as in the setter.
        return prefs.getFloatingViewRect(type.name());
    }

    @Override
    public boolean isEnableSeedPickSkuVoiceReport() {
        return prefs.isEnableSeedPickSkuVoiceReport();
    }

    @Override
    public void setTogglePadMode(boolean toggle) {
        prefs.setTogglePadMode(toggle);
    }

    @Override
    public void setLocale(String locale) {
        prefs.setLocale(locale);
    }

    @Override
    public boolean isEnableSeedPickNumVoiceReport() {
        return prefs.isEnableSeedPickNumVoiceReport();
    }

    @Override
    public boolean isEnableBatchPickSkuVoiceReport() {
        return prefs.isEnableBatchPickSkuVoiceReport();
    }

    @Override
    public boolean isEnableBatchPickLocVoiceReport() {
        return prefs.isEnableBatchPickLocVoiceReport();
    }

    @Override
    public String getNewVersionName() {
        return prefs.getNewVersionName();
    }

    @Override
    public String getModuleList() {
        return prefs.getModuleList();
    }

    @Override
    public void setBatchPickVoiceReportType(int type) {
        prefs.setBatchPickVoiceReportType(type);
    }
}
