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
     * Created on the first getInstance call and reused afterwards; the null check has no locking
     * around it.
     */
    private static LocInvQueryApi instance;
    private final UserConfigDao storageSettings;
    private final PreferenceStore sessionStore;

    /**
     * Only the two store handles are kept. Company, storage, user, token and API host are read
     * from sessionStore on every request, not cached here.
     */
    private LocInvApiImpl() {
        this.storageSettings = UserConfigDao.getInstance();
        this.sessionStore = PreferenceStore.getInstance();
    }

    public static LocInvQueryApi getInstance() {
        if (instance == null) {
            instance = new LocInvApiImpl();
        }
        return instance;
    }

    /**
     * Keyword lookup through the filtered endpoint with fixed flags: isBox FALSE, isFilterZero and
     * isFilterAvailable TRUE, isSumProduceBatch false, queryBoxRule false. fixedBarCode is true,
     * so supportFixedInterval is sent as true as well.
     */
    @Override
    public void queryLocInvByFilters(String locatorCode, String locatorId, String barCode, String skuKeyCode, String goodsName, String ownerId, List<Integer> excludeUseModeList, boolean enableBatchSn, boolean enableProduceBatchSn, Boolean enableDefectiveInventory, Integer locInvProp, boolean supportFractUnitBarCode, ResponseCallback<GetLocInvListResponse> callback) {
        fetchFilteredLocInvList(
                null, locatorCode, locatorId, barCode, skuKeyCode,
                goodsName, null, null, ownerId, null,
                null, excludeUseModeList, enableBatchSn,
                enableProduceBatchSn, false, null, null,
                null, enableDefectiveInventory, locInvProp,
                supportFractUnitBarCode, Boolean.FALSE, Boolean.TRUE, Boolean.TRUE,
                null, null, true, false, callback);
    }

    /**
     * Argument names differ from the keys they are sent under: storageOwnerId goes as areaId,
     * storageAreaOption as locatorUseMode, productId as skuId, and includeEmptyLocations as limit.
     */
    @Override
    public void querySkuLocators(String storageOwnerId, Integer storageAreaOption, String productId, String ownerId, Integer includeEmptyLocations, ResponseCallback<GetSkuLocatorListResponse> callback) {
        // Nine keys go in. A capacity of 9 rounds up to a 16-slot table with a resize threshold of
        // 12, so the map never grows here.
        Map<String, Object> params = new HashMap<>(9);
        params.put("companyId", sessionStore.getLoginCompanyId());
        params.put("storageId", sessionStore.getLoginStorageId());
        params.put("userId", sessionStore.getLoginUserId());
        params.put("areaId", storageOwnerId);
        params.put("locatorUseMode", storageAreaOption);
        params.put("skuId", productId);
        params.put("ownerId", ownerId);
        params.put("limit", includeEmptyLocations);
        params.put("token", sessionStore.getLoginUserToken());
        // Same nine keys as queryLocatorsBySku, but sent to getSkuLocatorList instead of
        // getLocatorListBySku.
        ApiClient.getApi().getPriorLocatorList(
                sessionStore.getApiHost(), params).enqueue(callback);
    }

    /**
     * Delegates with queryCodeRule null. locatorCode becomes the locatorCode key, excludeZeroStock
     * becomes isFilterZero, and excludeUnapprovedStock becomes isFilterAvailable.
     */
    @Override
    public void queryLocInvByArea(String locatorId, String locatorCode, boolean queryByBin, boolean queryByLot, Boolean excludeZeroStock, Boolean excludeUnapprovedStock, ResponseCallback<GetLocInvListResponse> callback) {
        queryLocInvByStatus(locatorId, locatorCode, queryByBin, queryByLot, excludeZeroStock, excludeUnapprovedStock, null, callback);
    }

    /**
     * Looks up by skuIdList at one locator only. It uses the same fixed flags as
     * queryLocInvByKeyword, with supportFractUnitBarCode false and isSumProduceBatch passed
     * through.
     */
    @Override
    public void queryLocInvByCodes(List<String> skuIdList, String locatorId, boolean enableBatchSn, boolean enableProduceBatchSn, boolean isSumProduceBatch, boolean queryByLpn, ResponseCallback<GetLocInvListResponse> callback) {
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
     * Passes through queryLocInvDetailed and then queryLocInvByAttributes before reaching
     * fetchFilteredLocInvList. filterNonAvailable is null here, and skuIdList, produceBatchNo and
     * excludeProduceBatchIdList stay null.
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
     * own keys. storageOwnerId is sent as containerCode and containerInventory is always TRUE.
     * includeMemo, queryBySerial, includeRemark and ignoreUnapproved are sent as enableBatchSn,
     * enableProduceBatchSn, isFilterZero and isFilterAvailable.
     */
    @Override
    public void queryLocInvByFlags(String storageOwnerId, boolean includeMemo, boolean queryBySerial, Boolean includeRemark, Boolean ignoreUnapproved, ResponseCallback<GetLocInvListResponse> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("companyId", sessionStore.getLoginCompanyId());
        params.put("storageId", sessionStore.getLoginStorageId());
        params.put("userId", sessionStore.getLoginUserId());
        params.put("containerCode", storageOwnerId);
        params.put("containerInventory", Boolean.TRUE);
        params.put("enableBatchSn", includeMemo);
        params.put("enableProduceBatchSn", queryBySerial);
        params.put("isFilterZero", includeRemark);
        params.put("isFilterAvailable", ignoreUnapproved);
        params.put("token", sessionStore.getLoginUserToken());
        ApiClient.getApi().getLocInvList(sessionStore.getApiHost(), params)
                .enqueue(callback);
    }

    /**
     * Same fixed flags as queryLocInvByKeyword, but it filters by skuIdList rather than barcode,
     * key code or goods name.
     */
    @Override
    public void queryLocInvByWarehouse(List<String> skuIdList, String locatorCode, String locatorId, String ownerId, List<Integer> excludeUseModeList, boolean enableBatchSn, boolean enableProduceBatchSn, Boolean enableDefectiveInventory, Integer locInvProp, boolean supportFractUnitBarCode, ResponseCallback<GetLocInvListResponse> callback) {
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
     * Locator, barcode and name filters are all null. Unlike the fixed-flag callers,
     * isFilterAvailable is null here and isBox and isFilterZero come from the caller.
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
     * Same keys as querySkuLocators, sent to getLocatorListBySku. locatorId goes as areaId and
     * queryCondition as limit.
     */
    @Override
    public void queryLocatorsBySku(String locatorId, Integer storageOption, String productId, String ownerId, Integer queryCondition, ResponseCallback<GetSkuLocatorListResponse> callback) {
        Map<String, Object> params = new HashMap<>(9);
        params.put("companyId", sessionStore.getLoginCompanyId());
        params.put("storageId", sessionStore.getLoginStorageId());
        params.put("userId", sessionStore.getLoginUserId());
        params.put("areaId", locatorId);
        params.put("locatorUseMode", storageOption);
        params.put("skuId", productId);
        params.put("ownerId", ownerId);
        params.put("limit", queryCondition);
        params.put("token", sessionStore.getLoginUserToken());
        ApiClient.getApi().getHistoryLocatorList(sessionStore.getApiHost(), params).enqueue(callback);
    }

    /**
     * containerId is sent under the boxRuleId key. queryByBin and queryByLot go as enableBatchSn
     * and enableProduceBatchSn.
     */
    @Override
    public void queryLocInvPageList(String containerId, boolean queryByBin, boolean queryByLot, Boolean excludeZeroStock, Boolean excludeUnapprovedStock, int pageIndex, ResponseCallback<PageResponse<LocInv>> callback) {
        Map<String, Object> params = new HashMap<>(9);
        params.put("companyId", sessionStore.getLoginCompanyId());
        params.put("storageId", sessionStore.getLoginStorageId());
        params.put("userId", sessionStore.getLoginUserId());
        params.put("boxRuleId", containerId);
        params.put("enableBatchSn", queryByBin);
        params.put("enableProduceBatchSn", queryByLot);
        params.put("isFilterZero", excludeZeroStock);
        params.put("isFilterAvailable", excludeUnapprovedStock);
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
     * Keys follow argument position in fetchLocInvSummaryList, not names. locatorId goes as
     * areaId, storageOption as logicalAreaId, excludedOptions as locatorUseModeList, queryByBin as
     * isBox, queryByLot as enableDefectiveInventory, queryByPieces as locInvProp and
     * queryByPieces2 as isFilterZero. locatorUseMode and includeReplenishUnderway are null.
     */
    @Override
    public void queryLocInvSummaryByOwner(String locatorId, String storageOption, List<Integer> excludedOptions, String ownerId, Boolean queryByBin, Boolean queryByLot, Integer queryByPieces, String skuId, boolean queryByPieces2, ResponseCallback<GetLocInvSummaryListResponse> callback) {
        fetchLocInvSummaryList(
                locatorId, storageOption, null, excludedOptions,
                ownerId, queryByBin, null, queryByLot,
                queryByPieces, skuId, queryByPieces2, callback);
    }

    /**
     * selectionContext is sent as locatorCode, queryByEXPDate as isFilterAvailable and
     * queryCodeRule as queryBoxRule. skuId, ownerId, produceBatchId and inventoryProperty are
     * null.
     */
    @Override
    public void queryLocInvByStatus(String locatorId, String selectionContext, boolean queryByBin, boolean queryByLot, Boolean excludeZeroStock, Boolean queryByEXPDate, Boolean queryCodeRule, ResponseCallback<GetLocInvListResponse> callback) {
        fetchLocInvList(
                locatorId, selectionContext, null, null,
                queryByBin, queryByLot, null, null,
                excludeZeroStock, queryByEXPDate, queryCodeRule, callback);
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
     * By position, productionDate is sent as produceBatchId, limit as inventoryProperty, enabled
     * as isFilterZero and proESDRequired as isFilterAvailable. queryBoxRule is null.
     */
    @Override
    public void queryLocInvByLocator(String locatorId, String productId, String ownerId, boolean queryByBin, boolean queryByLot, String productionDate, Integer limit, Boolean enabled, Boolean proESDRequired, ResponseCallback<GetLocInvListResponse> callback) {
        fetchLocInvList(
                locatorId, null, productId, ownerId,
                queryByBin, queryByLot, productionDate, limit,
                enabled, proESDRequired, null, callback);
    }

    /**
     * Differs from queryLocInvSummaryByOwner in which slots it fills. queryCondition goes as
     * locatorUseMode, productionDate as ownerId, enableProESD as isBox and includeMemo as
     * includeReplenishUnderway. locatorUseModeList is null.
     */
    @Override
    public void queryLocInvSummary(String locatorId, String productId, Integer queryCondition, String productionDate, Boolean enableProESD, boolean includeMemo, Boolean queryByLot, Integer queryByPieces, String skuId, boolean queryByPieces2, ResponseCallback<GetLocInvSummaryListResponse> callback) {
        fetchLocInvSummaryList(
                locatorId, productId, queryCondition, null,
                productionDate, enableProESD, includeMemo, queryByLot,
                queryByPieces, skuId, queryByPieces2, callback);
    }

    /**
     * The only public path that forwards excludeProduceBatchIdList and filterNonAvailable.
     * skuIdList and produceBatchNo stay null and supportFractUnitBarCode is false.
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
     * The only caller that sends produceBatchNo. It looks up by locator plus barcode or key code,
     * with the same fixed flags as queryLocInvByKeyword.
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
     * Same as queryLocInvByAttributes with excludeProduceBatchIdList fixed to null.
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
     * Uses its own endpoint, getLocatorLocInvList, with only the locator id and the produce-batch
     * flag besides the session keys.
     */
    @Override
    public void queryLocInvByCode(String locatorId, boolean enableProduceBatchSn, ResponseCallback<GetLocInvListResponse> callback) {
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
     * Box stock query on getBoxLocInvList. Every argument is sent under its own name.
     */
    @Override
    public void queryLocInvByBatch(String locatorId, String boxCode, String boxRuleId, String ownerId, boolean enableBatchSn, boolean enableProduceBatchSn, String produceBatchId, Boolean isBox, Boolean isFilterZero, Boolean isFilterAvailable, ResponseCallback<GetLocInvListResponse> callback) {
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
     * Common builder for the filtered list. Every key is put even when its value is null, so the
     * map always holds the same 33 keys.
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
        // A capacity of 33 rounds up to a 64-slot table with a resize threshold of 48, so the 33
        // keys fit without a resize.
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
     * The inventory property goes under the inventoryProperty key, not locInvProp as in
     * fetchLocInvList's filtered counterpart. Keys with null values are still put.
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
        params.put("inventoryProperty", inventoryProperty);
        params.put("isFilterZero", isFilterZero);
        params.put("isFilterAvailable", isFilterAvailable);
        params.put("queryBoxRule", queryBoxRule);
        params.put("token", sessionStore.getLoginUserToken());
        ApiClient.getApi().getLocInvList(
                sessionStore.getApiHost(), params).enqueue(callback);
    }

    /**
     * The keys are fixed by position and several parameter names do not match them. productionDate
     * goes as ownerId, enableProESD as isBox, includeLotProduction as includeReplenishUnderway,
     * queryByPieces as enableDefectiveInventory, stockCase as locInvProp, productId as skuId and
     * queryByEXPDate as isFilterZero.
     */
    private void fetchLocInvSummaryList(
            String storageOwnerId, String outerLocatorCode, Integer queryCondition, List<Integer> storageOptions,
            String productionDate, Boolean enableProESD, Boolean includeLotProduction, Boolean queryByPieces,
            Integer stockCase, String productId, boolean queryByEXPDate, ResponseCallback<GetLocInvSummaryListResponse> callback) {
        Map<String, Object> params = new HashMap<>(14);
        params.put("companyId", sessionStore.getLoginCompanyId());
        params.put("storageId", sessionStore.getLoginStorageId());
        params.put("userId", sessionStore.getLoginUserId());
        params.put("areaId", storageOwnerId);
        params.put("logicalAreaId", outerLocatorCode);
        params.put("locatorUseMode", queryCondition);
        params.put("locatorUseModeList", storageOptions);
        params.put("ownerId", productionDate);
        params.put("isBox", enableProESD);
        params.put("includeReplenishUnderway", includeLotProduction);
        params.put("enableDefectiveInventory", queryByPieces);
        params.put("locInvProp", stockCase);
        params.put("skuId", productId);
        params.put("isFilterZero", queryByEXPDate);
        params.put("token", sessionStore.getLoginUserToken());
        ApiClient.getApi().getLocInvSummaryList(
                sessionStore.getApiHost(), params).enqueue(callback);
    }
}
