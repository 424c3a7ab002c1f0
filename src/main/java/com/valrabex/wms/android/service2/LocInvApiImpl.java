/*
 * Builds warehouse stock queries for the logged-in session and sends them to the API host. These
 * methods return nothing, so results arrive only through the ResponseCallback handed to enqueue.
 * Most public query methods are thin wrappers that fix some filters and forward to one of three
 * private builders: fetchFilteredLocInvList for the SKU stock endpoint, fetchLocInvList for the
 * per-locator list, and fetchLocInvSummaryList for summaries. The rest build their own maps for
 * locator suggestions, container stock and box stock. Each request map carries companyId,
 * storageId, userId and token read from PreferenceStore when it is built, and the host comes from
 * getApiHost. The two SN scan mode methods are the exception: they touch only UserConfigDao and
 * send nothing.
 */
package com.valrabex.wms.android.service2;

import com.valrabex.wms.android.model.base.PageResponse;
import com.valrabex.wms.android.model.inv.GetLocInvListResponse;
import com.valrabex.wms.android.model.inv.GetLocInvSummaryListResponse;
import com.valrabex.wms.android.model.inv.GetSkuLocatorListResponse;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.repository.remote.ApiClient;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.db.config.PreferenceStore;
import com.valrabex.wms.android.db.config.UserConfigDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 库存查询相关接口实现类
 */
public class LocInvApiImpl implements LocInvQueryApi {

    /**
     * Single shared instance, created lazily by getInstance and typed as the interface, so callers
     * see only LocInvQueryApi.
     */
    private static LocInvQueryApi instance;
    /**
     * Local per-user settings store, used only by saveInputSnScanMode and getInputSnScanMode.
     */
    private final UserConfigDao storageSettings;
    /**
     * Source of the login ids, token and API host. Each request calls its getters when the map is
     * built, rather than copying the values into fields of this object.
     */
    private final PreferenceStore sessionStore;

    /**
     * Private, so instances come only from getInstance. Both store singletons are looked up once
     * here and reused by every call.
     */
    private LocInvApiImpl() {
        this.storageSettings = UserConfigDao.getInstance();
        this.sessionStore = PreferenceStore.getInstance();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static LocInvQueryApi getInstance() {
        if (instance == null) {
            instance = new LocInvApiImpl();
        }
        return instance;
    }

    /**
     * Keyword search over SKU stock. The caller's locator, barcode, key code, goods name and owner
     * filters go to fetchFilteredLocInvList with no area, single skuId or skuIdList, isBox FALSE,
     * isFilterZero and isFilterAvailable TRUE, fixedBarCode true and queryBoxRule false.
     */
    @Override
    public void queryLocInvByKeyword(String locatorCode, String locatorId, String barCode, String skuKeyCode, String goodsName, String ownerId, List<Integer> excludeUseModeList, boolean enableBatchSn, boolean enableProduceBatchSn, Boolean enableDefectiveInventory, Integer locInvProp, boolean supportFractUnitBarCode, ResponseCallback<GetLocInvListResponse> callback) {
        // Arguments are positional and many share a type, so each slot must match the parameter
        // order of fetchFilteredLocInvList. A null shifted by one place would silently move a
        // filter to another key without any compile error.
        fetchFilteredLocInvList(
                null, locatorCode, locatorId, barCode, skuKeyCode,
                goodsName, null, null, ownerId, null,
                null, excludeUseModeList, enableBatchSn,
                enableProduceBatchSn, false, null, null,
                null, enableDefectiveInventory, locInvProp,
                supportFractUnitBarCode, Boolean.FALSE, Boolean.TRUE, Boolean.TRUE,
                null, null, true, false, callback);
    }

    @Override
    public void queryPriorLocators(String areaId, Integer locatorUseMode, String skuId, String ownerId, Integer limit, ResponseCallback<GetSkuLocatorListResponse> callback) {
        // Capacity 9 matches the nine keys put below. areaId, locatorUseMode, skuId, ownerId and
        // limit go in exactly as given, and a null argument stays in the map as a null value
        // because HashMap accepts null values.
        Map<String, Object> params = new HashMap<>(9);
        params.put("companyId", sessionStore.getLoginCompanyId());
        params.put("storageId", sessionStore.getLoginStorageId());
        params.put("userId", sessionStore.getLoginUserId());
        params.put("areaId", areaId);
        params.put("locatorUseMode", locatorUseMode);
        params.put("skuId", skuId);
        params.put("ownerId", ownerId);
        params.put("limit", limit);
        params.put("token", sessionStore.getLoginUserToken());
        // Same nine keys as queryHistoryLocators, but sent to getPriorLocatorList instead of
        // getHistoryLocatorList.
        ApiClient.getApi().getPriorLocatorList(
                sessionStore.getApiHost(), params).enqueue(callback);
    }

    /**
     * Delegates with queryBoxRule null.
     */
    @Override
    public void queryLocInvByLocatorCode(String locatorId, String locatorCode, boolean enableBatchSn, boolean enableProduceBatchSn, Boolean isFilterZero, Boolean isFilterAvailable, ResponseCallback<GetLocInvListResponse> callback) {
        // The call passes through queryLocInvByLocatorCodeAndBoxRule and then fetchLocInvList,
        // which sends it to getLocInvList.
        queryLocInvByLocatorCodeAndBoxRule(locatorId, locatorCode, enableBatchSn, enableProduceBatchSn, isFilterZero, isFilterAvailable, null, callback);
    }

    /**
     * Stock of several SKUs at one locator id, sent through the SKU stock builder. The ids go
     * under skuIdList, while skuId stays null.
     */
    @Override
    public void queryLocInvBySkuIdsAtLocator(List<String> skuIdList, String locatorId, boolean enableBatchSn, boolean enableProduceBatchSn, boolean isSumProduceBatch, boolean queryByLpn, ResponseCallback<GetLocInvListResponse> callback) {
        // Unlike queryLocInvBySkuIds, this passes null for locatorCode, ownerId, the use-mode
        // exclusions, the defective flag and locInvProp, and false for supportFractUnitBarCode.
        // isSumProduceBatch comes from the caller.
        fetchFilteredLocInvList(
                null, null, locatorId, null, null,
                null, null, skuIdList, null, null,
                null, null, enableBatchSn,
                enableProduceBatchSn, isSumProduceBatch, null, null,
                null, null, null,
                false, Boolean.FALSE, Boolean.TRUE, Boolean.TRUE,
                null, null, true, false, callback);
    }

    /**
     * Forwards to queryLocInvDetailed with filterNonAvailable null and queryBoxRule false, and
     * every other argument in the same order. The chain then runs through queryLocInvByAttributes
     * to fetchFilteredLocInvList, so a request from here reaches getSkuLocInvList.
     */
    @Override
    public void queryLocInvBySku(String areaId, String locatorCode, String locatorId, String barCode, String skuKeyCode,
                                 String goodsName, String skuId, String ownerId, Integer locatorUseMode,
                                 List<Integer> includeUseModeList, List<Integer> excludeUseModeList, boolean enableBatchSn, boolean enableProduceBatchSn,
                                 boolean isSumProduceBatch, String produceBatchId, Boolean enableDefectiveInventory, Integer locInvProp,
                                 Boolean isBox, Boolean isFilterZero, Boolean isFilterAvailable, Boolean hasEmptyLocInv,
                                 boolean fixedBarCode, ResponseCallback<GetLocInvListResponse> callback) {
        queryLocInvDetailed(
                areaId, locatorCode, locatorId, barCode, skuKeyCode,
                goodsName, skuId, ownerId, locatorUseMode,
                includeUseModeList, excludeUseModeList, enableBatchSn, enableProduceBatchSn,
                isSumProduceBatch, produceBatchId, enableDefectiveInventory, locInvProp,
                isBox, isFilterZero, isFilterAvailable, null, hasEmptyLocInv,
                fixedBarCode, false, callback);
    }

    /**
     * Container stock query on the same getLocInvList endpoint as fetchLocInvList, but with its
     * own keys. containerInventory is always TRUE.
     */
    @Override
    public void queryContainerLocInv(String containerCode, boolean enableBatchSn, boolean enableProduceBatchSn, Boolean isFilterZero, Boolean isFilterAvailable, ResponseCallback<GetLocInvListResponse> callback) {
        // containerCode is the only selector here: no locatorId, skuId or owner keys are added.
        // The map is left at the default size and grows as keys are put.
        Map<String, Object> params = new HashMap<>();
        params.put("companyId", sessionStore.getLoginCompanyId());
        params.put("storageId", sessionStore.getLoginStorageId());
        params.put("userId", sessionStore.getLoginUserId());
        params.put("containerCode", containerCode);
        params.put("containerInventory", Boolean.TRUE);
        params.put("enableBatchSn", enableBatchSn);
        params.put("enableProduceBatchSn", enableProduceBatchSn);
        params.put("isFilterZero", isFilterZero);
        params.put("isFilterAvailable", isFilterAvailable);
        params.put("token", sessionStore.getLoginUserToken());
        // The reply type is GetLocInvListResponse, the same one the locator-based queries on this
        // endpoint return.
        ApiClient.getApi().getLocInvList(sessionStore.getApiHost(), params)
                .enqueue(callback);
    }

    /**
     * Uses the same fixed flags as queryLocInvByKeyword: isBox FALSE, isFilterZero and
     * isFilterAvailable TRUE, fixedBarCode true and queryBoxRule false. It selects by skuIdList
     * instead of by barcode, key code or goods name.
     */
    @Override
    public void queryLocInvBySkuIds(List<String> skuIdList, String locatorCode, String locatorId, String ownerId, List<Integer> excludeUseModeList, boolean enableBatchSn, boolean enableProduceBatchSn, Boolean enableDefectiveInventory, Integer locInvProp, boolean supportFractUnitBarCode, ResponseCallback<GetLocInvListResponse> callback) {
        fetchFilteredLocInvList(
                null, locatorCode, locatorId, null, null,
                null, null, skuIdList, ownerId, null,
                null, excludeUseModeList, enableBatchSn,
                enableProduceBatchSn, false, null, null,
                null, enableDefectiveInventory, locInvProp,
                supportFractUnitBarCode, Boolean.FALSE, Boolean.TRUE, Boolean.TRUE,
                null, null, true, false, callback);
    }

    /**
     * Area and owner lookup through queryLocInvDetailed. Locator, barcode, name and use-mode list
     * filters are all null, and so are isFilterAvailable, filterNonAvailable and hasEmptyLocInv.
     * queryBoxRule comes from the caller.
     */
    @Override
    public void queryLocInvByOwner(String areaId, String skuId, String ownerId, Integer locatorUseMode, boolean enableBatchSn, boolean enableProduceBatchSn, boolean isSumProduceBatch, Boolean enableDefectiveInventory, Integer locInvProp, Boolean isBox, Boolean isFilterZero, boolean fixedBarCode, boolean queryBoxRule, ResponseCallback<GetLocInvListResponse> callback) {
        queryLocInvDetailed(
                areaId, null, null, null, null,
                null, skuId, ownerId, locatorUseMode,
                null, null, enableBatchSn, enableProduceBatchSn,
                isSumProduceBatch, null, enableDefectiveInventory, locInvProp,
                isBox, isFilterZero, null, null, null,
                fixedBarCode, queryBoxRule, callback);
    }

    /**
     * Same keys as queryPriorLocators, sent to getHistoryLocatorList.
     */
    @Override
    public void queryHistoryLocators(String areaId, Integer locatorUseMode, String skuId, String ownerId, Integer limit, ResponseCallback<GetSkuLocatorListResponse> callback) {
        // Capacity 9 matches the nine keys put below; null arguments are kept as null values.
        Map<String, Object> params = new HashMap<>(9);
        params.put("companyId", sessionStore.getLoginCompanyId());
        params.put("storageId", sessionStore.getLoginStorageId());
        params.put("userId", sessionStore.getLoginUserId());
        params.put("areaId", areaId);
        params.put("locatorUseMode", locatorUseMode);
        params.put("skuId", skuId);
        params.put("ownerId", ownerId);
        params.put("limit", limit);
        params.put("token", sessionStore.getLoginUserToken());
        ApiClient.getApi().getHistoryLocatorList(sessionStore.getApiHost(), params).enqueue(callback);
    }

    /**
     * Paged stock for one box rule. pageIndex is sent unchanged and the reply is a PageResponse of
     * LocInv rows, so each further page needs another call with a different pageIndex.
     */
    @Override
    public void queryBoxLocInvPage(String boxRuleId, boolean enableBatchSn, boolean enableProduceBatchSn, Boolean isFilterZero, Boolean isFilterAvailable, int pageIndex, ResponseCallback<PageResponse<LocInv>> callback) {
        // Ten keys are put into a map with initial capacity 9; HashMap resizes by itself.
        Map<String, Object> params = new HashMap<>(9);
        params.put("companyId", sessionStore.getLoginCompanyId());
        params.put("storageId", sessionStore.getLoginStorageId());
        params.put("userId", sessionStore.getLoginUserId());
        params.put("boxRuleId", boxRuleId);
        params.put("enableBatchSn", enableBatchSn);
        params.put("enableProduceBatchSn", enableProduceBatchSn);
        params.put("isFilterZero", isFilterZero);
        params.put("isFilterAvailable", isFilterAvailable);
        params.put("pageIndex", pageIndex);
        params.put("token", sessionStore.getLoginUserToken());
        ApiClient.getApi().getPaginationBoxLocInvList(sessionStore.getApiHost(), params)
                .enqueue(callback);
    }

    /**
     * Local setting only, with no request. It stores the input SN scan mode under the current user
     * and storage ids, the same pair getInputSnScanMode reads with.
     */
    @Override
    public void saveInputSnScanMode(int scanMode) {
        storageSettings.saveInputSnScanMode(
                sessionStore.getLoginUserId(), sessionStore.getLoginStorageId(), scanMode);
    }

    /**
     * locatorUseMode and includeReplenishUnderway are null.
     */
    @Override
    public void queryLocInvSummaryByUseModes(String areaId, String logicalAreaId, List<Integer> locatorUseModeList, String ownerId, Boolean isBox, Boolean enableDefectiveInventory, Integer locInvProp, String skuId, boolean isFilterZero, ResponseCallback<GetLocInvSummaryListResponse> callback) {
        // Sends the caller's locatorUseModeList as the use-mode selector. isFilterZero is a
        // primitive on this path, so the value boxed into the map is never null.
        fetchLocInvSummaryList(
                areaId, logicalAreaId, null, locatorUseModeList,
                ownerId, isBox, null, enableDefectiveInventory,
                locInvProp, skuId, isFilterZero, callback);
    }

    /**
     * skuId, ownerId, produceBatchId and inventoryProperty are null.
     */
    @Override
    public void queryLocInvByLocatorCodeAndBoxRule(String locatorId, String locatorCode, boolean enableBatchSn, boolean enableProduceBatchSn, Boolean isFilterZero, Boolean isFilterAvailable, Boolean queryBoxRule, ResponseCallback<GetLocInvListResponse> callback) {
        // queryBoxRule stays a Boolean all the way down, so the null from queryLocInvByLocatorCode
        // reaches the map as a null value rather than false.
        fetchLocInvList(
                locatorId, locatorCode, null, null,
                enableBatchSn, enableProduceBatchSn, null, null,
                isFilterZero, isFilterAvailable, queryBoxRule, callback);
    }

    /**
     * Reads back the scan mode stored by saveInputSnScanMode for the current user and storage; it does
     * not call the server.
     */
    @Override
    public Integer getInputSnScanMode() {
        return storageSettings.getInputSnScanMode(
                sessionStore.getLoginUserId(), sessionStore.getLoginStorageId());
    }

    /**
     * queryBoxRule is null.
     */
    @Override
    public void queryLocInvByLocator(String locatorId, String skuId, String ownerId, boolean enableBatchSn, boolean enableProduceBatchSn, String produceBatchId, Integer inventoryProperty, Boolean isFilterZero, Boolean isFilterAvailable, ResponseCallback<GetLocInvListResponse> callback) {
        // locatorCode is null on this path, so the locator is given only by locatorId. The
        // property filter travels as inventoryProperty, not as locInvProp.
        fetchLocInvList(
                locatorId, null, skuId, ownerId,
                enableBatchSn, enableProduceBatchSn, produceBatchId, inventoryProperty,
                isFilterZero, isFilterAvailable, null, callback);
    }

    /**
     * Differs from queryLocInvSummaryByUseModes in which keys it fills: it sends locatorUseMode and
     * includeReplenishUnderway, and locatorUseModeList is null.
     */
    @Override
    public void queryLocInvSummary(String areaId, String logicalAreaId, Integer locatorUseMode, String ownerId, Boolean isBox, boolean includeReplenishUnderway, Boolean enableDefectiveInventory, Integer locInvProp, String skuId, boolean isFilterZero, ResponseCallback<GetLocInvSummaryListResponse> callback) {
        // includeReplenishUnderway is a primitive here, so after boxing it is never null on this
        // path.
        fetchLocInvSummaryList(
                areaId, logicalAreaId, locatorUseMode, null,
                ownerId, isBox, includeReplenishUnderway, enableDefectiveInventory,
                locInvProp, skuId, isFilterZero, callback);
    }

    /**
     * Widest public SKU stock query, and the end of the chain from queryLocInvBySku,
     * queryLocInvByOwner and queryLocInvDetailed. It passes everything on to
     * fetchFilteredLocInvList, fixing skuIdList and produceBatchNo to null and
     * supportFractUnitBarCode to false.
     */
    @Override
    public void queryLocInvByAttributes(String areaId, String locatorCode, String locatorId, String barCode, String skuKeyCode,
                                        String goodsName, String skuId, String ownerId, Integer locatorUseMode,
                                        List<Integer> includeUseModeList, List<Integer> excludeUseModeList, boolean enableBatchSn, boolean enableProduceBatchSn,
                                        boolean isSumProduceBatch, String produceBatchId, List<String> excludeProduceBatchIdList,
                                        Boolean enableDefectiveInventory, Integer locInvProp,
                                        Boolean isBox, Boolean isFilterZero, Boolean isFilterAvailable, Boolean filterNonAvailable,
                                        Boolean hasEmptyLocInv, boolean fixedBarCode, boolean queryBoxRule,
                                        ResponseCallback<GetLocInvListResponse> callback) {
        // Order matters here. skuId is followed by the null skuIdList, and produceBatchId by the
        // null produceBatchNo, before excludeProduceBatchIdList. isBox and the filter flags come
        // after supportFractUnitBarCode.
        fetchFilteredLocInvList(
                areaId, locatorCode, locatorId, barCode, skuKeyCode,
                goodsName, skuId, null, ownerId, locatorUseMode,
                includeUseModeList, excludeUseModeList, enableBatchSn,
                enableProduceBatchSn, isSumProduceBatch, produceBatchId, null,
                excludeProduceBatchIdList, enableDefectiveInventory, locInvProp,
                false, isBox, isFilterZero, isFilterAvailable,
                filterNonAvailable, hasEmptyLocInv, fixedBarCode, queryBoxRule, callback);
    }

    /**
     * Barcode or key-code lookup at one locator id. It is the only path in this class that sends a
     * non-null produceBatchNo; its other fixed flags match queryLocInvByKeyword.
     */
    @Override
    public void queryLocInvByProduct(String locatorId, String barCode, String skuKeyCode, boolean enableBatchSn, boolean enableProduceBatchSn, boolean isSumProduceBatch, String produceBatchNo, boolean supportFractUnitBarCode, ResponseCallback<GetLocInvListResponse> callback) {
        fetchFilteredLocInvList(
                null, null, locatorId, barCode, skuKeyCode,
                null, null, null, null, null,
                null, null, enableBatchSn,
                enableProduceBatchSn, isSumProduceBatch, null, produceBatchNo,
                null, null, null,
                supportFractUnitBarCode, Boolean.FALSE, Boolean.TRUE, Boolean.TRUE,
                null, null, true, false, callback);
    }

    /**
     * Passes excludeProduceBatchIdList as null and otherwise forwards unchanged. It goes through
     * the public queryLocInvByAttributes rather than the private builder, so both share a single
     * argument mapping.
     */
    @Override
    public void queryLocInvDetailed(String areaId, String locatorCode, String locatorId, String barCode, String skuKeyCode,
                                    String goodsName, String skuId, String ownerId, Integer locatorUseMode,
                                    List<Integer> includeUseModeList, List<Integer> excludeUseModeList, boolean enableBatchSn, boolean enableProduceBatchSn,
                                    boolean isSumProduceBatch, String produceBatchId, Boolean enableDefectiveInventory, Integer locInvProp,
                                    Boolean isBox, Boolean isFilterZero, Boolean isFilterAvailable, Boolean filterNonAvailable,
                                    Boolean hasEmptyLocInv, boolean fixedBarCode, boolean queryBoxRule,
                                    ResponseCallback<GetLocInvListResponse> callback) {
        queryLocInvByAttributes(
                areaId, locatorCode, locatorId, barCode, skuKeyCode,
                goodsName, skuId, ownerId, locatorUseMode,
                includeUseModeList, excludeUseModeList, enableBatchSn, enableProduceBatchSn,
                isSumProduceBatch, produceBatchId, null,
                enableDefectiveInventory, locInvProp,
                isBox, isFilterZero, isFilterAvailable, filterNonAvailable,
                hasEmptyLocInv, fixedBarCode, queryBoxRule, callback);
    }

    /**
     * Uses the getLocInvList endpoint with only the locator id and the produce-batch
     * flag besides the session keys.
     */
    @Override
    public void queryLocInvByLocatorId(String locatorId, boolean enableProduceBatchSn, ResponseCallback<GetLocInvListResponse> callback) {
        Map<String, Object> params = new HashMap<>(6);
        params.put("companyId", sessionStore.getLoginCompanyId());
        params.put("storageId", sessionStore.getLoginStorageId());
        params.put("userId", sessionStore.getLoginUserId());
        params.put("locatorId", locatorId);
        params.put("enableProduceBatchSn", enableProduceBatchSn);
        params.put("token", sessionStore.getLoginUserToken());
        ApiClient.getApi().getLocInvList(
                sessionStore.getApiHost(), params).enqueue(callback);
    }

    /**
     * Box stock at a locator, sent to getBoxLocInvList. locatorId, boxCode and boxRuleId are all
     * sent as given, together with ownerId, produceBatchId, isBox and the two filter flags.
     */
    @Override
    public void queryBoxLocInv(String locatorId, String boxCode, String boxRuleId, String ownerId, boolean enableBatchSn, boolean enableProduceBatchSn, String produceBatchId, Boolean isBox, Boolean isFilterZero, Boolean isFilterAvailable, ResponseCallback<GetLocInvListResponse> callback) {
        // Capacity 14 matches the fourteen keys put below.
        Map<String, Object> params = new HashMap<>(14);
        params.put("companyId", sessionStore.getLoginCompanyId());
        params.put("storageId", sessionStore.getLoginStorageId());
        params.put("userId", sessionStore.getLoginUserId());
        params.put("locatorId", locatorId);
        params.put("boxCode", boxCode);
        params.put("boxRuleId", boxRuleId);
        params.put("ownerId", ownerId);
        params.put("enableBatchSn", enableBatchSn);
        params.put("enableProduceBatchSn", enableProduceBatchSn);
        params.put("produceBatchId", produceBatchId);
        params.put("isBox", isBox);
        params.put("isFilterZero", isFilterZero);
        params.put("isFilterAvailable", isFilterAvailable);
        params.put("token", sessionStore.getLoginUserToken());
        ApiClient.getApi().getBoxLocInvList(
                sessionStore.getApiHost(), params).enqueue(callback);
    }

    /**
     * Single place that turns SKU stock filters into the getSkuLocInvList request. Each filter
     * parameter goes in under a key of the same name, except fixedBarCode, which fills two keys.
     * Null object arguments are still stored, so the map holds all 33 keys on every call. Example:
     * queryLocInvByKeyword with locatorCode A-01 and the other filters null yields locatorCode
     * A-01, isBox false, isFilterZero true, isFilterAvailable true, fixedBarCode and
     * supportFixedInterval true, and queryBoxRule false.
     */
    private void fetchFilteredLocInvList(
            String areaId, String locatorCode, String locatorId, String barCode, String skuKeyCode,
            String goodsName, String skuId, List<String> skuIdList, String ownerId, Integer locatorUseMode,
            List<Integer> includeUseModeList, List<Integer> excludeUseModeList, boolean enableBatchSn,
            boolean enableProduceBatchSn, boolean isSumProduceBatch, String produceBatchId, String produceBatchNo,
            List<String> excludeProduceBatchIdList, Boolean enableDefectiveInventory, Integer locInvProp,
            boolean supportFractUnitBarCode, Boolean isBox, Boolean isFilterZero, Boolean isFilterAvailable,
            Boolean filterNonAvailable, Boolean hasEmptyLocInv, boolean fixedBarCode, boolean queryBoxRule,
            ResponseCallback<GetLocInvListResponse> callback) {
        // 33 is the exact number of keys put below.
        Map<String, Object> params = new HashMap<>(33);
        params.put("companyId", sessionStore.getLoginCompanyId());
        params.put("storageId", sessionStore.getLoginStorageId());
        params.put("userId", sessionStore.getLoginUserId());
        params.put("areaId", areaId);
        params.put("locatorCode", locatorCode);
        params.put("locatorId", locatorId);
        params.put("barCode", barCode);
        params.put("skuKeyCode", skuKeyCode);
        params.put("goodsName", goodsName);
        params.put("skuId", skuId);
        params.put("skuIdList", skuIdList);
        params.put("ownerId", ownerId);
        params.put("locatorUseMode", locatorUseMode);
        params.put("includeUseModeList", includeUseModeList);
        params.put("excludeUseModeList", excludeUseModeList);
        params.put("enableBatchSn", enableBatchSn);
        params.put("enableProduceBatchSn", enableProduceBatchSn);
        params.put("isSumProduceBatch", isSumProduceBatch);
        params.put("produceBatchId", produceBatchId);
        params.put("produceBatchNo", produceBatchNo);
        params.put("excludeProduceBatchIdList", excludeProduceBatchIdList);
        params.put("enableDefectiveInventory", enableDefectiveInventory);
        params.put("supportFractUnitBarCode", supportFractUnitBarCode);
        // The property filter is sent here under locInvProp, while fetchLocInvList sends it as
        // inventoryProperty.
        params.put("locInvProp", locInvProp);
        params.put("isBox", isBox);
        params.put("isFilterZero", isFilterZero);
        params.put("isFilterAvailable", isFilterAvailable);
        params.put("filterNonAvailable", filterNonAvailable);
        params.put("hasEmptyLocInv", hasEmptyLocInv);
        // fixedBarCode 同时决定 supportFixedInterval
        params.put("fixedBarCode", fixedBarCode);
        params.put("supportFixedInterval", fixedBarCode);
        params.put("queryBoxRule", queryBoxRule);
        params.put("token", sessionStore.getLoginUserToken());
        ApiClient.getApi().getSkuLocInvList(
                sessionStore.getApiHost(), params).enqueue(callback);
    }

    /**
     * Per-locator stock builder for getLocInvList. queryLocInvByLocatorCodeAndBoxRule reaches it
     * with locatorId and locatorCode and no SKU filters. queryLocInvByLocator reaches it with
     * locatorId plus skuId, ownerId, produceBatchId and inventoryProperty. Fifteen keys are put,
     * matching the capacity.
     */
    private void fetchLocInvList(
            String locatorId, String locatorCode, String skuId, String ownerId, boolean enableBatchSn,
            boolean enableProduceBatchSn, String produceBatchId, Integer inventoryProperty,
            Boolean isFilterZero, Boolean isFilterAvailable,
            Boolean queryBoxRule, ResponseCallback<GetLocInvListResponse> callback) {
        Map<String, Object> params = new HashMap<>(15);
        params.put("companyId", sessionStore.getLoginCompanyId());
        params.put("storageId", sessionStore.getLoginStorageId());
        params.put("userId", sessionStore.getLoginUserId());
        params.put("locatorId", locatorId);
        params.put("locatorCode", locatorCode);
        params.put("skuId", skuId);
        params.put("ownerId", ownerId);
        params.put("enableBatchSn", enableBatchSn);
        params.put("enableProduceBatchSn", enableProduceBatchSn);
        params.put("produceBatchId", produceBatchId);
        // The key name differs from the locInvProp used by the SKU stock and summary builders, so
        // a property filter must be passed to the builder that matches the endpoint.
        params.put("inventoryProperty", inventoryProperty);
        params.put("isFilterZero", isFilterZero);
        params.put("isFilterAvailable", isFilterAvailable);
        params.put("queryBoxRule", queryBoxRule);
        params.put("token", sessionStore.getLoginUserToken());
        ApiClient.getApi().getLocInvList(
                sessionStore.getApiHost(), params).enqueue(callback);
    }

    /**
     * Summary builder for getLocInvSummaryList, shared by queryLocInvSummary and
     * queryLocInvSummaryByUseModes. Each of them passes one of locatorUseMode and
     * locatorUseModeList from its caller and null for the other. Only queryLocInvSummary supplies
     * includeReplenishUnderway.
     */
    private void fetchLocInvSummaryList(
            String areaId, String logicalAreaId, Integer locatorUseMode, List<Integer> locatorUseModeList,
            String ownerId, Boolean isBox, Boolean includeReplenishUnderway, Boolean enableDefectiveInventory,
            Integer locInvProp, String skuId, boolean isFilterZero, ResponseCallback<GetLocInvSummaryListResponse> callback) {
        Map<String, Object> params = new HashMap<>(14);
        params.put("companyId", sessionStore.getLoginCompanyId());
        params.put("storageId", sessionStore.getLoginStorageId());
        params.put("userId", sessionStore.getLoginUserId());
        params.put("areaId", areaId);
        params.put("logicalAreaId", logicalAreaId);
        params.put("locatorUseMode", locatorUseMode);
        params.put("locatorUseModeList", locatorUseModeList);
        params.put("ownerId", ownerId);
        params.put("isBox", isBox);
        params.put("includeReplenishUnderway", includeReplenishUnderway);
        params.put("enableDefectiveInventory", enableDefectiveInventory);
        params.put("locInvProp", locInvProp);
        params.put("skuId", skuId);
        // isFilterZero is a primitive here, so it is always true or false, unlike the nullable
        // Boolean used by the list queries.
        params.put("isFilterZero", isFilterZero);
        params.put("token", sessionStore.getLoginUserToken());
        ApiClient.getApi().getLocInvSummaryList(
                sessionStore.getApiHost(), params).enqueue(callback);
    }
}
