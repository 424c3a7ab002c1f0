/*
 * Implements the stock-in calls by building a parameter map for each request and queuing it on the
 * API client, with the caller's ResponseCallback receiving the answer. Every request map starts
 * with the company, storage and user ids and ends with the login token, all read from the shared
 * PreferenceStore at call time, and goes to the host that store reports. The remaining methods
 * read and write per-user, per-storage settings (move-on modes, scan mode, handover owner and
 * delivery) through UserConfigDao with no network call. The class is reached only through the
 * lazily created shared instance.
 */
package com.valrabex.wms.android.service2;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.base.PageResponse;
import com.valrabex.wms.android.model.common.Delivery;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.model.stock.GetInventoryInOverChargeInfoResponse;
import com.valrabex.wms.android.model.stock.GetOthersStockInDraftListResponse;
import com.valrabex.wms.android.model.stock.GetReturnReasonListResponse;
import com.valrabex.wms.android.model.stock.GetStockInApplyDetailListResponse;
import com.valrabex.wms.android.model.stock.GetStockInDraftResponse;
import com.valrabex.wms.android.model.stock.GetStockInHandoverApplyListResponse;
import com.valrabex.wms.android.model.stock.SnInvStockInCheckResponse;
import com.valrabex.wms.android.model.stock.StockInApply;
import com.valrabex.wms.android.model.stock.StockInApplyStatus;
import com.valrabex.wms.android.model.stock.StockInApplyType;
import com.valrabex.wms.android.model.stock.StockInBillBox;
import com.valrabex.wms.android.model.stock.StockInDeliveryHandover;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.model.stock.StockInType;
import com.valrabex.wms.android.model.stock.SubmitInDeliveryHandoverResponse;
import com.valrabex.wms.android.model.stock.SubmitPackBoxInResponse;
import com.valrabex.wms.android.model.stock.SubmitStockInResponse;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.trade.OriginalTrade;
import com.valrabex.wms.android.model.video.wln.WLNVideoBizRecord;
import com.valrabex.wms.android.repository.remote.ApiClient;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.db.config.PreferenceStore;
import com.valrabex.wms.android.db.config.UserConfigDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StockInRemoteImpl implements StockInApi {

    /**
     * Holds the local settings behind the mode getters and setters and the saved handover owner
     * and delivery, each call keyed by the current login user id and storage id.
     */
    private UserConfigDao userConfigDao;
    /**
     * Supplies the login ids, token and API host for every request, read afresh on each call and
     * not cached in this object.
     */
    private PreferenceStore session;

    /**
     * Set on the first getInstance call and shared by every later caller.
     */
    private static StockInApi instance;

    /**
     * Creates the instance on first use only and returns that same object afterwards.
     */
    public static StockInApi getInstance() {
        if (instance == null)
            instance = new StockInRemoteImpl();
        return instance;
    }

    /**
     * Private so instances come only from getInstance; grabs the DAO and store instances once for
     * the object's lifetime.
     */
    private StockInRemoteImpl() {
        userConfigDao = UserConfigDao.getInstance();
        session = PreferenceStore.getInstance();
    }

    @Override
    public void saveStockInHandover(Owner owner, Delivery delivery) {
        // Stores the owner and delivery under the current user and storage, so getHandoverOwner
        // and getHandoverDelivery read them back for that same pair.
        userConfigDao.saveStockInHandover(session.getLoginUserId(), session.getLoginStorageId(), owner, delivery);
    }

    @Override
    public Owner getHandoverOwner() {
        return userConfigDao.getHandoverOwner(session.getLoginUserId(), session.getLoginStorageId());
    }

    @Override
    public Delivery getHandoverDelivery() {
        return userConfigDao.getHandoverDelivery(session.getLoginUserId(), session.getLoginStorageId());
    }

    /**
     * Sends the apply and detail lists for a server-side over-charge check; the method returns at
     * once and the result reaches the listener.
     */
    @Override
    public void getInventoryInOverChargeInfo(List<StockInApply> applyList, List<StockInDetail> detailList, ResponseCallback<GetInventoryInOverChargeInfoResponse> listener) {
        Map<String, Object> params = new HashMap<>(7);
        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());
        params.put("billList", applyList);
        params.put("detailList", detailList);
        params.put("token", session.getLoginUserToken());
        ApiClient.getApi().checkInventoryInOverCharge(session.getApiHost(), params).enqueue(listener);
    }

    @Override
    public void submitStockIn(List<StockInApply> billList, List<StockInDetail> detailList,
                              Boolean isSkipStockInRejectReminder, ResponseCallback<SubmitStockInResponse> listener) {
        // Delegates with null video type and null video records, so plain and video submits share
        // one request builder; the map then carries both keys with null values.
        submitStockInWithVideo(billList, detailList, null, null, isSkipStockInRejectReminder, listener);
    }

    @Override
    public void submitStockInWithVideo(List<StockInApply> billList, List<StockInDetail> detailList,
                                       String videoMonitorRecordType, List<WLNVideoBizRecord> videoBizRecordList,
                                       Boolean isSkipStockInRejectReminder, ResponseCallback<SubmitStockInResponse> listener) {
        // The video record type and record list are added to the standard bill and detail payload;
        // the reject-reminder flag is sent as ignoreRejectReminder and may be null because it is a
        // boxed Boolean.
        Map<String, Object> params = new HashMap<>(9);
        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());
        params.put("billList", billList);
        params.put("detailList", detailList);
        params.put("videoMonitorRecordType", videoMonitorRecordType);
        params.put("videoBizRecordList", videoBizRecordList);
        params.put("ignoreRejectReminder", isSkipStockInRejectReminder);
        params.put("token", session.getLoginUserToken());
        ApiClient.getApi().submitStockInByApply(session.getApiHost(), params).enqueue(listener);
    }

    @Override
    public void submitStockInByPuzzleInfo(List<StockInApply> billList, List<StockInDetail> detailList,
                                   Boolean isSkipStockInRejectReminder, ResponseCallback<SubmitStockInResponse> listener) {
        // Same payload as submitStockIn without the video keys, posted to the puzzle-info
        // endpoint.
        Map<String, Object> params = new HashMap<>(7);
        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());
        params.put("billList", billList);
        params.put("detailList", detailList);
        params.put("ignoreRejectReminder", isSkipStockInRejectReminder);
        params.put("token", session.getLoginUserToken());
        ApiClient.getApi().submitStockInByPuzzleInfo(session.getApiHost(), params).enqueue(listener);
    }

    @Override
    public void submitStockInByOriginTrade(List<StockInApply> billList, List<StockInDetail> detailList,
                                   Boolean isSkipStockInRejectReminder, ResponseCallback<SubmitStockInResponse> listener) {
        // Same payload as the puzzle-info submit, differing only in the original-trade endpoint.
        Map<String, Object> params = new HashMap<>(7);
        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());
        params.put("billList", billList);
        params.put("detailList", detailList);
        params.put("ignoreRejectReminder", isSkipStockInRejectReminder);
        params.put("token", session.getLoginUserToken());
        ApiClient.getApi().submitStockInByOriginTrade(session.getApiHost(), params).enqueue(listener);
    }

    @Override
    public void submitStockInByNoAppointment(List<StockInApply> billList, List<StockInDetail> detailList,
                                  Boolean isSkipStockInRejectReminder, ResponseCallback<SubmitStockInResponse> listener) {
        // Same payload again, sent to the no-appointment endpoint.
        Map<String, Object> params = new HashMap<>(7);
        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());
        params.put("billList", billList);
        params.put("detailList", detailList);
        params.put("ignoreRejectReminder", isSkipStockInRejectReminder);
        params.put("token", session.getLoginUserToken());
        ApiClient.getApi().submitStockInByNoAppointment(session.getApiHost(), params).enqueue(listener);
    }

    @Override
    public void submitStockInByExamine(List<StockInApply> billList, List<StockInDetail> detailList,
                                   Boolean isSkipStockInRejectReminder, ResponseCallback<SubmitStockInResponse> listener) {
        // Same payload, sent to the examine endpoint.
        Map<String, Object> params = new HashMap<>(7);
        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());
        params.put("billList", billList);
        params.put("detailList", detailList);
        params.put("ignoreRejectReminder", isSkipStockInRejectReminder);
        params.put("token", session.getLoginUserToken());
        ApiClient.getApi().submitStockInByExamine(session.getApiHost(), params).enqueue(listener);
    }

    @Override
    public void submitMultiPersonStockIn(String applyId, List<StockInDetail> detailList,
                                     String remark, Boolean isSkipStockInRejectReminder, ResponseCallback<SubmitStockInResponse>
                                             listener) {
        Map<String, Object> params = new HashMap<>(7);
        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());
        params.put("applyId", applyId);
        params.put("detailList", detailList);
        params.put("remark", remark);
        params.put("ignoreRejectReminder", isSkipStockInRejectReminder);
        params.put("token", session.getLoginUserToken());
        ApiClient.getApi().submitMultiPersonStockIn(session.getApiHost(), params).enqueue(listener);
    }

    @Override
    public void listGuideOnDetailsByExamine(String ownerId, Integer locatorUseMode, List<StockInDetail> detailList,
                                 ResponseCallback<GetStockInApplyDetailListResponse> listener) {
        // Asks the server for guide-on placement of the given details for one owner, filtered by
        // the locator use modes built below.
        Map<String, Object> params = new HashMap<>(7);
        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());
        params.put("ownerId", ownerId);

        // no mode or ALL means every locator use mode
        List<Integer> locatorUseModeList = new ArrayList<>();
        // For example, passing LocatorUseMode.STORAGE.key yields a one-entry list holding that
        // key, while null or ALL's key yields the six keys CHOOSE, BOX_CHOOSE, STORAGE, PRE_ALLOT,
        // TRANSITION and DEFECTIVE in that order.
        if (locatorUseMode == null || locatorUseMode == LocatorUseMode.ALL.key) {
            locatorUseModeList.add(LocatorUseMode.CHOOSE.key);
            locatorUseModeList.add(LocatorUseMode.BOX_CHOOSE.key);
            locatorUseModeList.add(LocatorUseMode.STORAGE.key);
            locatorUseModeList.add(LocatorUseMode.PRE_ALLOT.key);
            locatorUseModeList.add(LocatorUseMode.TRANSITION.key);
            locatorUseModeList.add(LocatorUseMode.DEFECTIVE.key);
        } else {
            locatorUseModeList.add(locatorUseMode);
        }
        params.put("locatorUseModeList", locatorUseModeList);

        params.put("detailList", detailList);
        params.put("token", session.getLoginUserToken());
        ApiClient.getApi().getGuideOnDetailListByExamine(session.getApiHost(), params).enqueue(listener);
    }

    @Override
    public void listGuideOnDetailsByApply(Integer applyType, Integer locatorUseMode, List<StockInDetail> detailList,
                                   ResponseCallback<GetStockInApplyDetailListResponse> listener) {
        // Filters by applyType instead of ownerId but builds the same locator use mode list as the
        // examine variant before posting to the apply endpoint.
        Map<String, Object> params = new HashMap<>(6);
        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());
        params.put("applyType", applyType);

        List<Integer> locatorUseModeList = new ArrayList<>();
        if (locatorUseMode == null || locatorUseMode == LocatorUseMode.ALL.key) {
            locatorUseModeList.add(LocatorUseMode.CHOOSE.key);
            locatorUseModeList.add(LocatorUseMode.BOX_CHOOSE.key);
            locatorUseModeList.add(LocatorUseMode.STORAGE.key);
            locatorUseModeList.add(LocatorUseMode.PRE_ALLOT.key);
            locatorUseModeList.add(LocatorUseMode.TRANSITION.key);
            locatorUseModeList.add(LocatorUseMode.DEFECTIVE.key);
        } else {
            locatorUseModeList.add(locatorUseMode);
        }
        params.put("locatorUseModeList", locatorUseModeList);

        params.put("detailList", detailList);
        params.put("token", session.getLoginUserToken());
        ApiClient.getApi().getGuideOnDetailListByApply(session.getApiHost(), params).enqueue(listener);
    }

    @Override
    public void submitPackBoxIn(List<StockInBillBox> detailList, String ownerId, String boxCode, String locatorId,
                                Boolean skipStockRejectReminder, ResponseCallback<SubmitPackBoxInResponse> listener) {
        // The box details go under stockInBillBoxDetails rather than detailList, together with the
        // owner, box code and target locator.
        Map<String, Object> params = new HashMap<>(8);
        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());
        params.put("ownerId", ownerId);
        params.put("boxCode", boxCode);
        params.put("locatorId", locatorId);
        params.put("stockInBillBoxDetails", detailList);
        params.put("ignoreRejectReminder", skipStockRejectReminder);
        params.put("token", session.getLoginUserToken());
        ApiClient.getApi().submitInBillBox(session.getApiHost(), params).enqueue(listener);
    }

    @Override
    public void listStockInApplies(List<Integer> typeList, List<Integer> statusList, String refundKeywords,
                                      int pageIndex, ResponseCallback<PageResponse<StockInApply>> listener) {
        // Leaves every filter except types, statuses and refund keywords null and forwards the
        // page number unchanged to the shared builder.
        queryStockInApplyPage(null, typeList, statusList, null, null, null, refundKeywords, null, null,
                null, null, pageIndex, listener);
    }

    @Override
    public void searchStockInPages(String billCode, List<Integer> typeList, Integer status,
                                      List<String> skuIdList,
                                      List<String> supplierIdList, List<String> ownerIdList,
                                      String skuId, Integer detailMode, Long startTime,
                                      Long endTime, int pageIndex,
                                      ResponseCallback<PageResponse<StockInApply>> listener) {
        // A null status stays a null list, which the shared builder sends as a null statusList; a
        // value becomes a one-entry list so it is sent as a plain status.
        List<Integer> statusList = null;
        if (status != null)
            statusList = Collections.singletonList(status);

        queryStockInApplyPage(billCode, typeList, statusList, skuIdList, supplierIdList,
                ownerIdList, null, skuId, detailMode, startTime, endTime, pageIndex, listener);
    }

    /**
     * Shared by both page searches; each filter is added under its own key even when null, and
     * one-entry type or status lists collapse to single fields.
     */
    private void queryStockInApplyPage(String billCode, List<Integer> typeList,
                                       List<Integer> statusList, List<String> skuIdList,
                                       List<String> supplierIdList, List<String> ownerIdList,
                                       String refundKeywords, String skuId, Integer detailMode,
                                       Long startTime, Long endTime, int pageIndex,
                                       ResponseCallback<PageResponse<StockInApply>> listener) {
        Map<String, Object> params = new HashMap<>(16);
        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());
        params.put("billCode", billCode);

        // a single type or status goes as a plain value, ALL meaning no filter
        if (typeList != null && typeList.size() == 1) {
            Integer type = typeList.get(0);
            params.put("type", type == null || StockInApplyType.ALL.key == type ? null : type);
        } else params.put("typeList", typeList);

        // Mirrors the type rule: a single status equal to ALL's key or null is sent as a null
        // status, while any other list size goes out as statusList.
        if (statusList != null && statusList.size() == 1) {
            Integer status = statusList.get(0);
            params.put("status", status == null || StockInApplyStatus.ALL.key == status ? null :
                    status);
        } else params.put("statusList", statusList);

        params.put("skuIdList", skuIdList);
        params.put("supplierIdList", supplierIdList);
        params.put("ownerIdList", ownerIdList);
        params.put("refundKeywords", refundKeywords);
        params.put("skuId", skuId);
        params.put("detailMode", detailMode);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        // Page number passed through as given; both public entry points share the same list
        // endpoint.
        params.put("pageIndex", pageIndex);
        params.put("token", session.getLoginUserToken());
        ApiClient.getApi().getPaginationApplyList(session.getApiHost(), params).enqueue(listener);
    }

    @Override
    public void searchStockInApplies(List<Integer> typeList, String expressNo, String olTid,
                                     ResponseCallback<PageResponse<StockInApply>> listener) {
        // Searches applies by express number or online trade id, reusing the one-entry type
        // collapse of the shared builder.
        Map<String, Object> params = new HashMap<>(13);
        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());
        if (typeList != null && typeList.size() == 1) {
            Integer type = typeList.get(0);
            params.put("type", type == null || StockInApplyType.ALL.key == type ? null : type);
        } else params.put("typeList", typeList);
        params.put("expressNo", expressNo);
        params.put("olTid", olTid);
        // Fixed to the first page, so the listener sees only that page of matches.
        params.put("pageIndex", 1);
        params.put("token", session.getLoginUserToken());
        ApiClient.getApi().getPaginationApplyList(session.getApiHost(), params).enqueue(listener);
    }

    @Override
    public void getStockInDraft(boolean ignoreBox, ResponseCallback<GetStockInDraftResponse> listener) {
        // Fetches the current user's stock-in draft; ignoreBox is sent as given.
        Map<String, Object> params = new HashMap<>(5);
        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());
        params.put("ignoreBox", ignoreBox);
        params.put("token", session.getLoginUserToken());
        ApiClient.getApi().getStockInDraft(session.getApiHost(), params).enqueue(listener);
    }

    @Override
    public void listOriginalTrades(String refundKeywords, int pageIndex,
                                       ResponseCallback<PageResponse<OriginalTrade>> listener) {
        // Pages through original trades matching the refund keywords.
        Map<String, Object> params = new HashMap<>(6);
        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());
        params.put("refundKeywords", refundKeywords);
        params.put("pageIndex", pageIndex);
        params.put("token", session.getLoginUserToken());
        ApiClient.getApi().getPaginationOriginTradeList(session.getApiHost(), params).enqueue(listener);
    }

    @Override
    public void listStockInHandoverApplies(String ownerId, String billCode, String deliveryName,
                                           ResponseCallback<GetStockInHandoverApplyListResponse> listener) {
        // The delivery name is sent under the key handoverDeliveryName.
        Map<String, Object> params = new HashMap<>(7);
        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());
        params.put("ownerId", ownerId);
        params.put("billCode", billCode);
        params.put("handoverDeliveryName", deliveryName);
        params.put("token", session.getLoginUserToken());
        ApiClient.getApi().getStockInDeliveryHandoverApplyList(session.getApiHost(), params).enqueue(listener);
    }

    @Override
    public void listOriginTradeDetails(String tradeId, boolean isHistoryTrade,
                                                 ResponseCallback<GetStockInApplyDetailListResponse> listener) {
        // isHistoryTrade is forwarded so the server can pick the trade source for the given trade
        // id.
        Map<String, Object> params = new HashMap<>(6);
        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());
        params.put("tradeId", tradeId);
        params.put("isHistoryTrade", isHistoryTrade);
        params.put("token", session.getLoginUserToken());
        ApiClient.getApi().getOriginTradeDetailList(session.getApiHost(), params).enqueue(listener);
    }

    @Override
    public void listApplyDetails(List<String> applyIdList, boolean queryWaitConfirm,
                                                     ResponseCallback<GetStockInApplyDetailListResponse> listener) {
        // Fetches details for the listed applies; hasBalance is always sent as false.
        Map<String, Object> params = new HashMap<>(5);
        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());
        params.put("applyIdList", applyIdList);
        params.put("queryWaitConfirm", queryWaitConfirm);
        params.put("hasBalance", false);
        params.put("token", session.getLoginUserToken());
        ApiClient.getApi().getApplyDetailList(session.getApiHost(), params).enqueue(listener);
    }

    @Override
    public void listReturnReasons(String ownerId, ResponseCallback<GetReturnReasonListResponse> listener) {
        // Lists return reasons for one owner.
        Map<String, Object> params = new HashMap<>(7);
        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());
        params.put("ownerId", ownerId);
        params.put("token", session.getLoginUserToken());
        ApiClient.getApi().getReturnReasonList(session.getApiHost(), params).enqueue(listener);
    }

    @Override
    public void checkSnInventoryStockIn(String skuId, List<String> snList, ResponseCallback<SnInvStockInCheckResponse> listener) {
        // Sends the serial numbers under snCodeList for a check against the given sku before
        // stock-in.
        Map<String, Object> params = new HashMap<>(7);
        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());
        params.put("skuId", skuId);
        params.put("snCodeList", snList);
        params.put("token", session.getLoginUserToken());
        ApiClient.getApi().snInvStockInCheck(session.getApiHost(), params).enqueue(listener);
    }

    @Override
    public Integer getMoveOnModeByType(int stockInType) {
        if (stockInType == StockInType.EXAMINE.key) {
            return getExamineStockInMoveOnMode();
        } else if (stockInType == StockInType.NO_APPLY.key) {
            return userConfigDao.getNoApplyStockInOnMode(session.getLoginUserId(), session.getLoginStorageId());
        }
        // Any other type has no stored mode here and yields null, so callers must handle null.
        return null;
    }

    @Override
    public void saveMoveOnModeByType(int stockInType, int moveOnMode) {
        if (stockInType == StockInType.EXAMINE.key) {
            saveExamineStockInMoveOnMode(moveOnMode);
        } else if (stockInType == StockInType.NO_APPLY.key) {
            userConfigDao.saveNoApplyStockInMoveOnMode(session.getLoginUserId(), session.getLoginStorageId(), moveOnMode);
        }
    }

    @Override
    public Integer getMultiStockInMoveOnMode() {
        // Read for the multi-person move-on mode, keyed by the current user and storage.
        return userConfigDao.getMoveOnMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    @Override
    public Integer getStockInMoveOnMode() {
        return userConfigDao.getStockInMoveOnMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    /**
     * Stock-in scan mode, saved and read per user and storage through the two methods here.
     */
    @Override
    public Integer getStockInScanMode() {
        return userConfigDao.getStockInScanMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    @Override
    public void saveStockInScanMode(int scanMode) {
        userConfigDao.saveStockInScanMode(session.getLoginUserId(), session.getLoginStorageId(), scanMode);
    }

    /**
     * Stored per user and storage; saveMoveOnModeByType also routes EXAMINE here.
     */
    @Override
    public void saveExamineStockInMoveOnMode(int moveOnMode) {
        userConfigDao.saveExamineStockInMoveOnMode(session.getLoginUserId(), session.getLoginStorageId(), moveOnMode);
    }

    /**
     * The multi-person stock-in mode is read back through getMultiStockInMode.
     */
    @Override
    public void saveMultiStockInMode(int stockInMode) {
        userConfigDao.saveMultiStockInMode(session.getLoginUserId(), session.getLoginStorageId(), stockInMode);
    }

    @Override
    public void saveMultiStockInMoveOnMode(int moveOnMode) {
        userConfigDao.saveMultiStockInMoveOnMode(session.getLoginUserId(), session.getLoginStorageId(), moveOnMode);
    }

    @Override
    public void saveStockInMoveOnMode(int moveOnMode) {
        userConfigDao.saveStockInMoveOnMode(session.getLoginUserId(), session.getLoginStorageId(), moveOnMode);
    }

    @Override
    public Integer getMultiStockInMode() {
        return userConfigDao.getMultiStockInMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    @Override
    public void listGuideOnDetailsByPuzzleInfo(String ownerId, Integer locatorUseMode, List<StockInDetail> detailList,
                                   ResponseCallback<GetStockInApplyDetailListResponse> listener) {
        // Third guide-on lookup, with the same owner filter and locator use mode expansion as the
        // examine variant, posted to the puzzle-info endpoint.
        Map<String, Object> params = new HashMap<>(7);
        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());
        params.put("ownerId", ownerId);

        List<Integer> locatorUseModeList = new ArrayList<>();
        if (locatorUseMode == null || locatorUseMode == LocatorUseMode.ALL.key) {
            locatorUseModeList.add(LocatorUseMode.CHOOSE.key);
            locatorUseModeList.add(LocatorUseMode.BOX_CHOOSE.key);
            locatorUseModeList.add(LocatorUseMode.STORAGE.key);
            locatorUseModeList.add(LocatorUseMode.PRE_ALLOT.key);
            locatorUseModeList.add(LocatorUseMode.TRANSITION.key);
            locatorUseModeList.add(LocatorUseMode.DEFECTIVE.key);
        } else {
            locatorUseModeList.add(locatorUseMode);
        }
        params.put("locatorUseModeList", locatorUseModeList);

        params.put("detailList", detailList);
        params.put("token", session.getLoginUserToken());
        ApiClient.getApi().getGuideOnDetailListByPuzzleInfo(session.getApiHost(), params).enqueue(listener);
    }

    @Override
    public void giveUpStockInDraft(ResponseCallback<BaseResponse> listener) {
        // Needs only the login ids and token, so the draft dropped is the one the server holds for
        // the current user and storage.
        Map<String, Object> params = new HashMap<>(4);
        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());
        params.put("token", session.getLoginUserToken());
        ApiClient.getApi().giveUpStockInDraft(session.getApiHost(), params).enqueue(listener);
    }

    @Override
    public void listOthersStockInDrafts(List<String> billIdList,
                                        ResponseCallback<GetOthersStockInDraftListResponse> listener) {
        // The bill ids are sent under applyIdList.
        Map<String, Object> params = new HashMap<>(5);
        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());
        params.put("applyIdList", billIdList);
        params.put("token", session.getLoginUserToken());
        ApiClient.getApi().getOthersStockInDraftList(session.getApiHost(), params).enqueue(listener);
    }

    @Override
    public void submitInDeliveryHandovers(List<StockInDeliveryHandover> handoverList,
                                          ResponseCallback<SubmitInDeliveryHandoverResponse> listener) {
        // Submits all handovers in one request under the key handovers.
        Map<String, Object> params = new HashMap<>(5);
        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());
        params.put("handovers", handoverList);
        params.put("token", session.getLoginUserToken());
        ApiClient.getApi().submitStockInDeliveryHandover(session.getApiHost(), params).enqueue(listener);
    }

    @Override
    public Integer getExamineStockInMoveOnMode() {
        return userConfigDao.getStockInOnMode(session.getLoginUserId(), session.getLoginStorageId());
    }
}
