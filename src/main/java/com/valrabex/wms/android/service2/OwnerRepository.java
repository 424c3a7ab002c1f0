/*
 * Supplies owner data for the current login and reads the session identifiers from PreferenceStore
 * on every call. Locally cached free-examine owners go through UserConfigDao, keyed by login user
 * and storage. Each fetch method builds a parameter map with company, storage, user and token plus
 * its own query fields, then enqueues an asynchronous call against the stored API host and hands
 * the result to the given callback. The singleton captures PreferenceStore.getInstance() when it
 * is constructed, so PreferenceStore.initialize must run first.
 */
package com.valrabex.wms.android.service2;

import com.valrabex.wms.android.model.base.PageResponse;
import com.valrabex.wms.android.model.goods.GetDefaultOwnerResponse;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.model.storage.GetStorageOwnerPolicyListResponse;
import com.valrabex.wms.android.repository.remote.ApiClient;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.db.config.PreferenceStore;
import com.valrabex.wms.android.db.config.UserConfigDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OwnerRepository implements OwnerApi {
    /**
     * Created lazily by the first getInstance call and reused afterwards.
     */
    private static OwnerApi instance;

    private UserConfigDao userConfigDao;
    private PreferenceStore preferences;

    private OwnerRepository() {
        this.userConfigDao = UserConfigDao.getInstance();
        // This throws if PreferenceStore has not been initialized. Only the store reference is
        // kept, and its values are read fresh on each call, so a changed login is picked up
        // without rebuilding this object.
        this.preferences = PreferenceStore.getInstance();
    }

    public static OwnerApi getInstance() {
        if (instance == null) {
            instance = new OwnerRepository();
        }
        return instance;
    }

    @Override
    public List<Owner> getFreeExamineOwners() {
        // The lookup is scoped to the user id and storage id stored at the moment of the call.
        return userConfigDao.getFreeExamineOwners(preferences.getLoginUserId(), preferences.getLoginStorageId());
    }

    @Override
    public void saveFreeExamineOwners(List<Owner> owners) {
        String loginId = preferences.getLoginUserId();
        String storageId = preferences.getLoginStorageId();
        // Owners are saved under the same user and storage pair that getFreeExamineOwners reads,
        // so a later read returns them only while that login and storage are unchanged.
        userConfigDao.saveFreeExamineOwners(loginId, storageId, owners);
    }

    @Override
    public void fetchStorageOwnerPolicies(List<String> ownerIds, ResponseCallback<GetStorageOwnerPolicyListResponse> cb) {
        // The token travels inside the parameter map together with the ids, and the host comes
        // from getApiHost, so an unset host is passed as an empty string.
        Map<String, Object> params = new HashMap<>(5);
        params.put("companyId", preferences.getLoginCompanyId());
        params.put("storageId", preferences.getLoginStorageId());
        params.put("userId", preferences.getLoginUserId());
        params.put("ownerIdList", ownerIds);
        params.put("token", preferences.getLoginUserToken());
        // enqueue returns at once, and the callback receives the response or failure later.
        ApiClient.getApi()
                .getStorageOwnerPolicyList(preferences.getApiHost(), params)
                .enqueue(cb);
    }

    @Override
    public void fetchSkuOwnerPage(List<String> skuIds, String ownerId, String ownerName, int pageIndex,
                               ResponseCallback<PageResponse<Owner>> cb) {
        Map<String, Object> params = new HashMap<>(8);
        params.put("companyId", preferences.getLoginCompanyId());
        params.put("storageId", preferences.getLoginStorageId());
        params.put("userId", preferences.getLoginUserId());
        params.put("skuIdList", skuIds);
        params.put("ownerId", ownerId);
        params.put("ownerName", ownerName);
        // pageIndex is passed through unchanged, so the caller decides the page numbering.
        params.put("pageIndex", pageIndex);
        params.put("token", preferences.getLoginUserToken());
        ApiClient.getApi()
                .getPaginationSkuOwnerList(preferences.getApiHost(), params)
                .enqueue(cb);
    }

    @Override
    public void fetchDefaultOwner(ResponseCallback<GetDefaultOwnerResponse> cb) {
        // Only the four session fields are sent, with no query-specific parameters.
        Map<String, Object> params = new HashMap<>(4);
        params.put("companyId", preferences.getLoginCompanyId());
        params.put("storageId", preferences.getLoginStorageId());
        params.put("userId", preferences.getLoginUserId());
        params.put("token", preferences.getLoginUserToken());
        ApiClient.getApi()
                .getDefaultOwner(preferences.getApiHost(), params)
                .enqueue(cb);
    }

    @Override
    public void fetchBoxRuleOwnerPage(String boxRuleId, String ownerId, String ownerName, int pageIndex,
                                        ResponseCallback<PageResponse<Owner>> cb) {
        // This has the same shape as fetchSkuOwnerPage, but the query is scoped by boxRuleId instead
        // of a SKU list.
        Map<String, Object> params = new HashMap<>(8);
        params.put("companyId", preferences.getLoginCompanyId());
        params.put("storageId", preferences.getLoginStorageId());
        params.put("userId", preferences.getLoginUserId());
        params.put("boxRuleId", boxRuleId);
        params.put("ownerId", ownerId);
        params.put("ownerName", ownerName);
        params.put("pageIndex", pageIndex);
        params.put("token", preferences.getLoginUserToken());
        ApiClient.getApi()
                .getPaginationBoxOwnerList(preferences.getApiHost(), params)
                .enqueue(cb);
    }

    @Override
    public void fetchOwnerPageByName(String ownerName, int pageIndex, ResponseCallback<PageResponse<Owner>> cb) {
        // Unlike the SKU and box-rule queries, this one filters by owner name alone and sends no
        // owner id.
        Map<String, Object> params = new HashMap<>(6);
        params.put("companyId", preferences.getLoginCompanyId());
        params.put("storageId", preferences.getLoginStorageId());
        params.put("userId", preferences.getLoginUserId());
        params.put("ownerName", ownerName);
        params.put("pageIndex", pageIndex);
        params.put("token", preferences.getLoginUserToken());
        ApiClient.getApi()
                .getPaginationOwnerList(preferences.getApiHost(), params)
                .enqueue(cb);
    }

}
