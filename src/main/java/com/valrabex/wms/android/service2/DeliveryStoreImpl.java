/*
 * Backs the delivery screens with two remote lists and three stored settings. loadDeliveryList and
 * loadElectronDeliveryList build maps from the PreferenceStore session plus their filters and
 * enqueue requests through ApiClient. The handover type and the selected delivery ids are kept in
 * UserConfigDao under the login user id and login storage id, so each user and storage pair has
 * its own values. One lazily created instance is shared through getInstance.
 */
package com.valrabex.wms.android.service2;

import com.valrabex.wms.android.model.common.GetDeliveryListResponse;
import com.valrabex.wms.android.repository.remote.ApiClient;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.db.config.PreferenceStore;
import com.valrabex.wms.android.db.config.UserConfigDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeliveryStoreImpl implements DeliveryStore {

    // ========================================================================
    // 字段
    // ========================================================================

    // 用户配置存储
    private UserConfigDao userConfigDao;

    // 用户会话
    private PreferenceStore session;

    // ========================================================================
    // 单例
    // ========================================================================

    private static DeliveryStore instance;

    /**
     * Created on the first call and reused afterwards. The constructor is private.
     */
    public static DeliveryStore getInstance() {
        if (instance == null) {
            instance = new DeliveryStoreImpl();
        }
        return instance;
    }

    // ========================================================================
    // 构造函数
    // ========================================================================

    private DeliveryStoreImpl() {
        userConfigDao = UserConfigDao.getInstance();
        session = PreferenceStore.getInstance();
    }

    // ========================================================================
    // DeliveryStore
    // ========================================================================

    @Override
    public void loadDeliveryList(Boolean isForeign, ResponseCallback<GetDeliveryListResponse> callback) {
        Map<String, Object> params = new HashMap<>(5);
        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());
        // isForeign is a Boolean, so a null is accepted and put into the map as null, which
        // HashMap allows.
        params.put("isForeign", isForeign);
        params.put("token", session.getLoginUserToken());
        ApiClient.getApi().getLocalDeliveryList(session.getApiHost(), params).enqueue(callback);
    }

    @Override
    public void saveHandoverType(int handoverType) {
        userConfigDao.saveHandoverType(session.getLoginUserId(), session.getLoginStorageId(), handoverType);
    }

    /**
     * Uses getOnlineDeliveryList instead of getLocalDeliveryList. It sends openElectron under the
     * key electronOpen, next to isForeign.
     */
    @Override
    public void loadElectronDeliveryList(Boolean isForeign, Integer openElectron, ResponseCallback<GetDeliveryListResponse> callback) {
        Map<String, Object> params = new HashMap<>(5);
        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());
        params.put("isForeign", isForeign);
        params.put("electronOpen", openElectron);
        params.put("token", session.getLoginUserToken());
        ApiClient.getApi().getOnlineDeliveryList(session.getApiHost(), params).enqueue(callback);
    }

    /**
     * Reads through getDeliveryHandoverType, while saveHandoverType writes through the DAO's
     * saveHandoverType. Both pass the same user and storage ids.
     */
    @Override
    public Integer getHandoverType() {
        return userConfigDao.getDeliveryHandoverType(session.getLoginUserId(), session.getLoginStorageId());
    }

    /**
     * Keyed by the same user and storage ids as the handover type, so switching storage gives a
     * separate list.
     */
    @Override
    public List<String> getSelectedDeliveryIds() {
        return userConfigDao.getDeliveryIds(session.getLoginUserId(), session.getLoginStorageId());
    }

    @Override
    public void saveSelectedDeliveryIds(List<String> deliveryIds) {
        userConfigDao.saveDeliveryIds(session.getLoginUserId(), session.getLoginStorageId(), deliveryIds);
    }
}
