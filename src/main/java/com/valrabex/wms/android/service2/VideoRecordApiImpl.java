/*
 * Sends the logged-in user's video-recording settings and equipment queries to the API host, with
 * results delivered through the caller's ResponseCallback. Each of the three methods builds a map
 * of companyId, storageId, userId and token from PreferenceStore, adds its own keys and enqueues
 * one call. fetchRecordConfig and saveRecordConfig read and write the user's record settings on
 * separate endpoints. saveRecordConfig puts the whole VideoRecordUserConfig object under the
 * single key config rather than spreading its fields.
 */
package com.valrabex.wms.android.service2;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.video.wln.GetEquipmentListResponse;
import com.valrabex.wms.android.model.video.wln.GetUserRecordConfigResponse;
import com.valrabex.wms.android.model.video.wln.VideoRecordUserConfig;
import com.valrabex.wms.android.repository.remote.ApiClient;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.db.config.PreferenceStore;
import com.valrabex.wms.android.db.config.UserConfigDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 录像相关接口实现类
 */
public class VideoRecordApiImpl implements VideoRecordApi {

    /**
     * Single instance, created lazily by getInstance and then reused.
     */
    private static VideoRecordApi instance;
    private PreferenceStore sessionStore;

    private VideoRecordApiImpl() {
        UserConfigDao.getInstance();
        this.sessionStore = PreferenceStore.getInstance();
    }

    public static VideoRecordApi getInstance() {
        if (instance == null) {
            instance = new VideoRecordApiImpl();
        }
        return instance;
    }

    @Override
    public void fetchRecordConfig(ResponseCallback<GetUserRecordConfigResponse> callback) {
        // Only the four session keys are sent; the method has no other input besides the callback.
        Map<String, Object> params = new HashMap<>(4);
        params.put("companyId", sessionStore.getLoginCompanyId());
        params.put("storageId", sessionStore.getLoginStorageId());
        params.put("userId", sessionStore.getLoginUserId());
        params.put("token", sessionStore.getLoginUserToken());
        ApiClient.getApi().getUserRecordConfig(
                sessionStore.getApiHost(), params).enqueue(callback);
    }

    @Override
    public void saveRecordConfig(VideoRecordUserConfig config, ResponseCallback<BaseResponse> callback) {
        Map<String, Object> params = new HashMap<>(5);
        params.put("companyId", sessionStore.getLoginCompanyId());
        params.put("storageId", sessionStore.getLoginStorageId());
        params.put("userId", sessionStore.getLoginUserId());
        // The config object goes into the map as one value and is not split into separate keys.
        params.put("config", config);
        params.put("token", sessionStore.getLoginUserToken());
        ApiClient.getApi().saveUserRecordConfig(
                sessionStore.getApiHost(), params).enqueue(callback);
    }

    @Override
    public void fetchEquipmentList(String locatorId, List<Integer> equipmentTypes, ResponseCallback<GetEquipmentListResponse> callback) {
        // locatorId and equipmentTypes pass through as given. A null list stays in the map as a
        // null value, since HashMap accepts null values.
        Map<String, Object> params = new HashMap<>(6);
        params.put("companyId", sessionStore.getLoginCompanyId());
        params.put("storageId", sessionStore.getLoginStorageId());
        params.put("userId", sessionStore.getLoginUserId());
        params.put("locatorId", locatorId);
        params.put("equipmentTypes", equipmentTypes);
        params.put("token", sessionStore.getLoginUserToken());
        ApiClient.getApi().getEquipmentList(
                sessionStore.getApiHost(), params).enqueue(callback);
    }
}
