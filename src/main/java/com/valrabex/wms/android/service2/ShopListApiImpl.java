/*
 * Requests the shop list for one owner from the server, attaching the stored login company,
 * storage, user and token and sending it to the stored API host. The response reaches the caller's
 * callback asynchronously. One instance is made lazily by getInstance and keeps the
 * PreferenceStore fetched at construction.
 */
package com.valrabex.wms.android.service2;

import com.valrabex.wms.android.model.common.GetShopListResponse;
import com.valrabex.wms.android.repository.remote.ApiClient;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.db.config.PreferenceStore;
import com.valrabex.wms.android.db.config.UserConfigDao;

import java.util.HashMap;
import java.util.Map;

/**
 * {@link ShopService} 实现，携带登录信息向服务端请求店铺列表。
 */
public class ShopListApiImpl implements ShopService {

    private static ShopService instance;
    private PreferenceStore prefs;

    private ShopListApiImpl() {
        UserConfigDao.getInstance();
        prefs = PreferenceStore.getInstance();
    }

    public static ShopService getInstance() {
        if (instance == null) {
            instance = new ShopListApiImpl();
        }
        return instance;
    }

    /**
     * The login fields are read at each call.
     */
    @Override
    public void queryShopList(String ownerId, ResponseCallback<GetShopListResponse> callback) {
        // Initial capacity 5 rounds up to a table of 8 with a resize threshold of 6, so the five
        // entries go in without a resize.
        Map<String, Object> params = new HashMap<>(5);
        params.put("companyId", prefs.getLoginCompanyId());
        params.put("storageId", prefs.getLoginStorageId());
        params.put("userId", prefs.getLoginUserId());
        params.put("ownerId", ownerId);
        params.put("token", prefs.getLoginUserToken());
        ApiClient.getApi().getShopList(prefs.getApiHost(), params).enqueue(callback);
    }
}
