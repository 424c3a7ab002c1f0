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
     * useLike is a boxed Boolean here. queryLocInvByCodes takes a primitive boolean for it, and
     * the detailed queries take a String, so one variable cannot feed all of them.
     */
    void queryLocInvByFilters(String warehouseCode, String ownerId, String classifyValue, String goodsNames, String tagList, String attributeList, List<Integer> attributeIds, boolean loadAll, boolean withStorage, Boolean useLike, Integer pageNo, boolean excludeNull, ResponseCallback<GetLocInvListResponse> callback);

    void queryLocatorsBySku(String serialNumber, Integer goodsId, String warehouseCode, String ownerId, Integer attributeType, ResponseCallback<GetSkuLocatorListResponse> callback);

    /**
     * The second parameter is a boolean even though it is named pageNo, so no page index can be
     * passed. queryLocInvPageList, queryLocInvByProduct and queryLocInvByFlags have the same
     * parameter.
     */
    void queryLocInvByCode(String serialNumber, boolean pageNo, ResponseCallback<GetLocInvListResponse> callback);

    /**
     * Long runs of adjacent boolean and Boolean parameters are matched only by position, so
     * shifting one argument still compiles. The boxed Boolean parameters accept null, but the
     * primitive booleans do not. This differs from queryLocInvDetailed only by the extra
     * List<String> attributes after useLike.
     */
    void queryLocInvByAttributes(String warehouseCode, String ownerId, String classifyValue, String goodsNames, String tagList, String attributeList, String locatorCode, String batchNo, Integer pageNo, List<Integer> attributeIds, List<Integer> statusList, boolean loadAll, boolean withStorage, boolean needToDelivery, String useLike, List<String> attributes, Boolean advertisingMedia, Integer flag, Boolean forward, Boolean delivery, Boolean compensation, Boolean time, Boolean exact, boolean category, boolean brand, ResponseCallback<GetLocInvListResponse> callback);

    void queryLocInvByCodes(List<String> goodsIds, String warehouseCode, boolean loadAll, boolean withStorage, boolean isDiscount, boolean useLike, ResponseCallback<GetLocInvListResponse> callback);

    /**
     * This is synchronous and returns nothing to the caller.
     */
    void saveInputSnScanMode(int scanMode);

    void queryLocInvPageList(String serialNumber, boolean pageNo, boolean loadAll, Boolean withStorage, Boolean excludeNull, int delivery, ResponseCallback<PageResponse<LocInv>> callback);

    void queryLocInvSummaryByOwner(String warehouseCode, String ownerId, List<Integer> serialNumber, String classifyValue, Boolean goodsNames, Boolean tagList, Integer attributeList, String attributeIds, boolean loadAll, ResponseCallback<GetLocInvSummaryListResponse> callback);

    void queryLocInvByProduct(String serialNumber, String warehouseCode, String ownerId, boolean pageNo, boolean loadAll, boolean withStorage, String delivery, boolean isDiscount, ResponseCallback<GetLocInvListResponse> callback);

    void queryLocInvSummary(String warehouseCode, String ownerId, Integer classifyValue, String goodsNames, Boolean tagList, boolean attributeList, Boolean attributeIds, Integer loadAll, String withStorage, boolean excludeNull, ResponseCallback<GetLocInvSummaryListResponse> callback);

    void querySkuLocators(String serialNumber, Integer attributeType, String warehouseCode, String ownerId, Integer classifyValue, ResponseCallback<GetSkuLocatorListResponse> callback);

    void queryLocInvDetailed(String warehouseCode, String ownerId, String classifyValue, String goodsNames, String tagList, String attributeList, String locatorCode, String batchNo, Integer pageNo, List<Integer> attributeIds, List<Integer> statusList, boolean loadAll, boolean withStorage, boolean needToDelivery, String useLike, Boolean advertisingMedia, Integer flag, Boolean forward, Boolean delivery, Boolean compensation, Boolean time, Boolean exact, boolean category, boolean brand, ResponseCallback<GetLocInvListResponse> callback);

    /**
     * This matches queryLocInvDetailed except that it has no exact or brand parameter.
     */
    void queryLocInvBySku(String warehouseCode, String ownerId, String classifyValue, String goodsNames, String tagList, String attributeList, String locatorCode, String batchNo, Integer pageNo, List<Integer> attributeIds, List<Integer> statusList, boolean loadAll, boolean withStorage, boolean needToDelivery, String useLike, Boolean advertisingMedia, Integer flag, Boolean forward, Boolean delivery, Boolean compensation, Boolean time, boolean category, ResponseCallback<GetLocInvListResponse> callback);

    void queryLocInvByStatus(String warehouseCode, String ownerId, boolean loadAll, boolean withStorage, Boolean useLike, Boolean compensation, Boolean time, ResponseCallback<GetLocInvListResponse> callback);

    void queryLocInvByLocator(String warehouseCode, String ownerId, String locatorCode, boolean loadAll, boolean withStorage, String goodsNames, Integer tagList, Boolean attributeList, Boolean attributeIds, ResponseCallback<GetLocInvListResponse> callback);

    void queryLocInvByOwner(String warehouseCode, String ownerId, String classifyValue, Integer goodsNames, boolean tagList, boolean attributeList, boolean attributeIds, Boolean withStorage, Integer loadAll, Boolean compensation, Boolean time, boolean category, boolean brand, ResponseCallback<GetLocInvListResponse> callback);

    /**
     * This takes a list of warehouse codes. queryLocInvByArea takes a single String under the same
     * plural name.
     */
    void queryLocInvByWarehouse(List<String> warehouseCodes, String ownerId, String classifyValue, String goodsNames, List<Integer> tagList, boolean attributeList, boolean useLike, Boolean attributeIds, Integer loadAll, boolean withStorage, ResponseCallback<GetLocInvListResponse> callback);

    void queryLocInvByArea(String warehouseCodes, String ownerId, boolean classifyValue, boolean goodsNames, Boolean tagList, Boolean attributeList, ResponseCallback<GetLocInvListResponse> callback);

    void queryLocInvByFlags(String warehouseCode, boolean pageNo, boolean loadAll, Boolean withStorage, Boolean useLike, ResponseCallback<GetLocInvListResponse> callback);

    void queryLocInvByBatch(String serialNumber, String warehouseCode, String ownerId, String locatorCode, boolean loadAll, boolean withStorage, String classifyValue, Boolean goodsNames, Boolean tagList, Boolean attributeList, ResponseCallback<GetLocInvListResponse> callback);

    Integer getInputSnScanMode();
}
