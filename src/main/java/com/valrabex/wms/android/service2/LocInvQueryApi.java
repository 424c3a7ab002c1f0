/*
 * Declares queries for location inventory (stock held at locators), each handing a typed response
 * to a ResponseCallback. Most of them answer with GetLocInvListResponse. The two summary queries
 * answer with GetLocInvSummaryListResponse, the two locator suggestion queries with
 * GetSkuLocatorListResponse, and the box page query with a PageResponse of LocInv. An input SN
 * scan mode is stored here as an int and read back as a boxed Integer.
 */
package com.valrabex.wms.android.service2;

import com.valrabex.wms.android.model.base.PageResponse;
import com.valrabex.wms.android.model.inv.GetLocInvListResponse;
import com.valrabex.wms.android.model.inv.GetLocInvSummaryListResponse;
import com.valrabex.wms.android.model.inv.GetSkuLocatorListResponse;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.repository.remote.ResponseCallback;

import java.util.List;

/**
 * Every query returns void and delivers its result through the callback. saveInputSnScanMode and
 * getInputSnScanMode take no callback. getInputSnScanMode returns a boxed Integer, which may be
 * null.
 */
public interface LocInvQueryApi {
    /**
     * This matches queryLocInvBySkuIds from ownerId through supportFractUnitBarCode, but it
     * matches goods by barCode, skuKeyCode and goodsName instead of a skuIdList. locatorCode comes
     * before locatorId here, which is the reverse of queryLocInvByLocatorCode.
     */
    void queryLocInvByKeyword(String locatorCode, String locatorId, String barCode, String skuKeyCode, String goodsName, String ownerId, List<Integer> excludeUseModeList, boolean enableBatchSn, boolean enableProduceBatchSn, Boolean enableDefectiveInventory, Integer locInvProp, boolean supportFractUnitBarCode, ResponseCallback<GetLocInvListResponse> callback);

    /**
     * This has the same signature as queryPriorLocators, so a call to either compiles with the
     * other's arguments. limit is a boxed Integer, so null passes the type check.
     */
    void queryHistoryLocators(String areaId, Integer locatorUseMode, String skuId, String ownerId, Integer limit, ResponseCallback<GetSkuLocatorListResponse> callback);

    /**
     * This is the narrowest locator query: there is no enableBatchSn flag, only the produce batch
     * switch.
     */
    void queryLocInvByLocatorId(String locatorId, boolean enableProduceBatchSn, ResponseCallback<GetLocInvListResponse> callback);

    /**
     * Long runs of adjacent boolean and Boolean parameters are matched only by position, so
     * shifting one argument still compiles. The boxed Boolean parameters accept null, but the
     * primitive booleans do not. This differs from queryLocInvDetailed only by the extra
     * excludeProduceBatchIdList after produceBatchId.
     */
    void queryLocInvByAttributes(String areaId, String locatorCode, String locatorId, String barCode, String skuKeyCode, String goodsName, String skuId, String ownerId, Integer locatorUseMode, List<Integer> includeUseModeList, List<Integer> excludeUseModeList, boolean enableBatchSn, boolean enableProduceBatchSn, boolean isSumProduceBatch, String produceBatchId, List<String> excludeProduceBatchIdList, Boolean enableDefectiveInventory, Integer locInvProp, Boolean isBox, Boolean isFilterZero, Boolean isFilterAvailable, Boolean filterNonAvailable, Boolean hasEmptyLocInv, boolean fixedBarCode, boolean queryBoxRule, ResponseCallback<GetLocInvListResponse> callback);

    /**
     * Four primitive booleans sit together before the callback, with queryByLpn last, so they can
     * be mixed up without a compile error.
     */
    void queryLocInvBySkuIdsAtLocator(List<String> skuIdList, String locatorId, boolean enableBatchSn, boolean enableProduceBatchSn, boolean isSumProduceBatch, boolean queryByLpn, ResponseCallback<GetLocInvListResponse> callback);

    /**
     * This is synchronous and returns nothing to the caller.
     */
    void saveInputSnScanMode(int scanMode);

    /**
     * This is the only paged query. pageIndex picks the page, and the result arrives as a
     * PageResponse of LocInv instead of a list response.
     */
    void queryBoxLocInvPage(String boxRuleId, boolean enableBatchSn, boolean enableProduceBatchSn, Boolean isFilterZero, Boolean isFilterAvailable, int pageIndex, ResponseCallback<PageResponse<LocInv>> callback);

    /**
     * This takes a list of locator use modes where queryLocInvSummary takes a single one, and it
     * has no includeReplenishUnderway flag. Here isFilterZero is a primitive boolean, unlike the
     * boxed Boolean in the list queries.
     */
    void queryLocInvSummaryByUseModes(String areaId, String logicalAreaId, List<Integer> locatorUseModeList, String ownerId, Boolean isBox, Boolean enableDefectiveInventory, Integer locInvProp, String skuId, boolean isFilterZero, ResponseCallback<GetLocInvSummaryListResponse> callback);

    /**
     * The batch filter here is produceBatchNo, not the produceBatchId that the other queries take.
     */
    void queryLocInvByProduct(String locatorId, String barCode, String skuKeyCode, boolean enableBatchSn, boolean enableProduceBatchSn, boolean isSumProduceBatch, String produceBatchNo, boolean supportFractUnitBarCode, ResponseCallback<GetLocInvListResponse> callback);

    /**
     * includeReplenishUnderway is a primitive boolean placed between the boxed isBox and
     * enableDefectiveInventory, so a missing value cannot be passed as null here.
     */
    void queryLocInvSummary(String areaId, String logicalAreaId, Integer locatorUseMode, String ownerId, Boolean isBox, boolean includeReplenishUnderway, Boolean enableDefectiveInventory, Integer locInvProp, String skuId, boolean isFilterZero, ResponseCallback<GetLocInvSummaryListResponse> callback);

    void queryPriorLocators(String areaId, Integer locatorUseMode, String skuId, String ownerId, Integer limit, ResponseCallback<GetSkuLocatorListResponse> callback);

    /**
     * Its argument order follows queryLocInvByAttributes up to produceBatchId. Moving a caller
     * between the two means inserting or removing excludeProduceBatchIdList at that point, not at
     * the end.
     */
    void queryLocInvDetailed(String areaId, String locatorCode, String locatorId, String barCode, String skuKeyCode, String goodsName, String skuId, String ownerId, Integer locatorUseMode, List<Integer> includeUseModeList, List<Integer> excludeUseModeList, boolean enableBatchSn, boolean enableProduceBatchSn, boolean isSumProduceBatch, String produceBatchId, Boolean enableDefectiveInventory, Integer locInvProp, Boolean isBox, Boolean isFilterZero, Boolean isFilterAvailable, Boolean filterNonAvailable, Boolean hasEmptyLocInv, boolean fixedBarCode, boolean queryBoxRule, ResponseCallback<GetLocInvListResponse> callback);

    /**
     * This matches queryLocInvDetailed except that it has no filterNonAvailable or queryBoxRule
     * parameter.
     */
    void queryLocInvBySku(String areaId, String locatorCode, String locatorId, String barCode, String skuKeyCode, String goodsName, String skuId, String ownerId, Integer locatorUseMode, List<Integer> includeUseModeList, List<Integer> excludeUseModeList, boolean enableBatchSn, boolean enableProduceBatchSn, boolean isSumProduceBatch, String produceBatchId, Boolean enableDefectiveInventory, Integer locInvProp, Boolean isBox, Boolean isFilterZero, Boolean isFilterAvailable, Boolean hasEmptyLocInv, boolean fixedBarCode, ResponseCallback<GetLocInvListResponse> callback);

    /**
     * This equals queryLocInvByLocatorCode plus a boxed queryBoxRule, whereas queryLocInvDetailed
     * and queryLocInvByOwner take queryBoxRule as a primitive.
     */
    void queryLocInvByLocatorCodeAndBoxRule(String locatorId, String locatorCode, boolean enableBatchSn, boolean enableProduceBatchSn, Boolean isFilterZero, Boolean isFilterAvailable, Boolean queryBoxRule, ResponseCallback<GetLocInvListResponse> callback);

    /**
     * The inventory property is named inventoryProperty here but holds the same Integer role that
     * the other queries call locInvProp.
     */
    void queryLocInvByLocator(String locatorId, String skuId, String ownerId, boolean enableBatchSn, boolean enableProduceBatchSn, String produceBatchId, Integer inventoryProperty, Boolean isFilterZero, Boolean isFilterAvailable, ResponseCallback<GetLocInvListResponse> callback);

    /**
     * This takes a subset of the queryLocInvDetailed parameters in the same relative order, with
     * no locator code or id, so it filters by area, SKU, owner and use mode.
     */
    void queryLocInvByOwner(String areaId, String skuId, String ownerId, Integer locatorUseMode, boolean enableBatchSn, boolean enableProduceBatchSn, boolean isSumProduceBatch, Boolean enableDefectiveInventory, Integer locInvProp, Boolean isBox, Boolean isFilterZero, boolean fixedBarCode, boolean queryBoxRule, ResponseCallback<GetLocInvListResponse> callback);

    void queryLocInvBySkuIds(List<String> skuIdList, String locatorCode, String locatorId, String ownerId, List<Integer> excludeUseModeList, boolean enableBatchSn, boolean enableProduceBatchSn, Boolean enableDefectiveInventory, Integer locInvProp, boolean supportFractUnitBarCode, ResponseCallback<GetLocInvListResponse> callback);

    void queryLocInvByLocatorCode(String locatorId, String locatorCode, boolean enableBatchSn, boolean enableProduceBatchSn, Boolean isFilterZero, Boolean isFilterAvailable, ResponseCallback<GetLocInvListResponse> callback);

    /**
     * This is keyed only by containerCode. The four flags that follow are the same as in
     * queryLocInvByLocatorCode.
     */
    void queryContainerLocInv(String containerCode, boolean enableBatchSn, boolean enableProduceBatchSn, Boolean isFilterZero, Boolean isFilterAvailable, ResponseCallback<GetLocInvListResponse> callback);

    /**
     * locatorId, boxCode, boxRuleId and ownerId are four adjacent Strings, so only their position
     * separates them.
     */
    void queryBoxLocInv(String locatorId, String boxCode, String boxRuleId, String ownerId, boolean enableBatchSn, boolean enableProduceBatchSn, String produceBatchId, Boolean isBox, Boolean isFilterZero, Boolean isFilterAvailable, ResponseCallback<GetLocInvListResponse> callback);

    Integer getInputSnScanMode();
}
