/*
 * Sends locator lookups for the logged-in session to the API host, and delivers results only
 * through the caller's ResponseCallback. fetchLocator, fetchLocatorByCode and
 * fetchLocatorByUseModes all feed the private fetchLocatorList builder for getLocatorByCode, each
 * filling a different subset of its filters. The exception-return, paged and tag queries build
 * their own maps, and fetchNonDefectiveLocator reuses the exception-return query. Every request
 * carries companyId, storageId, userId and token read from PreferenceStore when it is built.
 */
package com.valrabex.wms.android.service2;

import com.valrabex.wms.android.model.base.PageResponse;
import com.valrabex.wms.android.model.storage.GetLocatorResponse;
import com.valrabex.wms.android.model.storage.GetLocatorTagResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.repository.remote.ApiClient;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.db.config.PreferenceStore;
import com.valrabex.wms.android.db.config.UserConfigDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 库位接口实现类
 */
public class LocatorApiImpl implements LocatorApi {

    /**
     * Lazily created single instance, returned by getInstance on every call after the first.
     */
    private static LocatorApi instance;

    private PreferenceStore sessionStore;

    private LocatorApiImpl() {
        UserConfigDao.getInstance();
        this.sessionStore = PreferenceStore.getInstance();
    }

    public static LocatorApi getInstance() {
        if (instance == null) {
            instance = new LocatorApiImpl();
        }
        return instance;
    }

    @Override
    public void fetchLocator(String locatorCode, ResponseCallback<GetLocatorResponse> callback) {
        // Only locatorCode is set; useMode, both use-mode lists and isEmpty go in as null.
        fetchLocatorList(locatorCode, null, null, null, null, callback);
    }

    @Override
    public void fetchExceptionReturnLocator(String ownerId, boolean queryDefectiveLocator, ResponseCallback<GetLocatorResponse> callback) {
        // Owner-based locator lookup. queryDefectiveLocator is sent as given, and
        // fetchNonDefectiveLocator calls this with false.
        Map<String, Object> params = new HashMap<>(4);
        params.put("companyId", sessionStore.getLoginCompanyId());
        params.put("storageId", sessionStore.getLoginStorageId());
        params.put("userId", sessionStore.getLoginUserId());
        params.put("ownerId", ownerId);
        params.put("queryDefectiveLocator", queryDefectiveLocator);
        params.put("token", sessionStore.getLoginUserToken());
        ApiClient.getApi().getExceptionReturnLocator(
                sessionStore.getApiHost(), params).enqueue(callback);
    }

    @Override
    public void fetchLocatorPage(String locatorCode, List<Integer> includeUseModeList, List<Integer> excludeUseModeList, int pageIndex, ResponseCallback<PageResponse<Locator>> callback) {
        // pageIndex is sent unchanged and the reply is a PageResponse of Locator, so each further
        // page needs another call with a new index.
        Map<String, Object> params = new HashMap<>(8);
        params.put("companyId", sessionStore.getLoginCompanyId());
        params.put("storageId", sessionStore.getLoginStorageId());
        params.put("userId", sessionStore.getLoginUserId());
        params.put("locatorCode", locatorCode);
        params.put("includeUseModeList", includeUseModeList);
        params.put("excludeUseModeList", excludeUseModeList);
        params.put("pageIndex", pageIndex);
        params.put("token", sessionStore.getLoginUserToken());
        ApiClient.getApi().getPaginationLocatorList(
                sessionStore.getApiHost(), params).enqueue(callback);
    }

    @Override
    public void fetchLocatorByCode(String locatorCode, boolean isEmpty, ResponseCallback<GetLocatorResponse> callback) {
        // isEmpty is a primitive here, so it reaches fetchLocatorList as a non-null Boolean, while
        // fetchLocator and fetchLocatorByUseModes pass null.
        fetchLocatorList(locatorCode, null, null, null, isEmpty, callback);
    }

    @Override
    public void fetchLocatorTags(ResponseCallback<GetLocatorTagResponse> callback) {
        // No filters: only the three session ids and the token are sent.
        Map<String, Object> params = new HashMap<>(9);
        params.put("companyId", sessionStore.getLoginCompanyId());
        params.put("storageId", sessionStore.getLoginStorageId());
        params.put("userId", sessionStore.getLoginUserId());

        params.put("token", sessionStore.getLoginUserToken());
        ApiClient.getApi().getLocatorTagsList(
                sessionStore.getApiHost(), params).enqueue(callback);
    }

    /**
     * Same request as fetchExceptionReturnLocator with queryDefectiveLocator fixed to false.
     */
    @Override
    public void fetchNonDefectiveLocator(String ownerId, ResponseCallback<GetLocatorResponse> callback) {
        fetchExceptionReturnLocator(ownerId, false, callback);
    }

    @Override
    public void fetchLocatorByUseModes(String locatorCode, List<Integer> includeUseModeList, List<Integer> excludeUseModeList, ResponseCallback<GetLocatorResponse> callback) {
        fetchLocatorList(locatorCode, null, includeUseModeList, excludeUseModeList, null, callback);
    }

    /**
     * Shared builder for getLocatorByCode. Each argument goes in under its own name, and null
     * arguments stay in the map as null values.
     */
    private void fetchLocatorList(String locatorCode, Integer useMode, List<Integer> includeUseModeList, List<Integer> excludeUseModeList, Boolean isEmpty, ResponseCallback<GetLocatorResponse> callback) {
        Map<String, Object> params = new HashMap<>(9);
        params.put("companyId", sessionStore.getLoginCompanyId());
        params.put("storageId", sessionStore.getLoginStorageId());
        params.put("userId", sessionStore.getLoginUserId());
        params.put("locatorCode", locatorCode);
        params.put("useMode", useMode);
        params.put("includeUseModeList", includeUseModeList);
        params.put("excludeUseModeList", excludeUseModeList);
        params.put("isEmpty", isEmpty);
        params.put("token", sessionStore.getLoginUserToken());
        ApiClient.getApi().getLocatorByCode(
                sessionStore.getApiHost(), params).enqueue(callback);
    }
}
