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
import com.valrabex.wms.android.model.stock.StockInBillBox;
import com.valrabex.wms.android.model.stock.StockInDeliveryHandover;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.model.stock.SubmitInDeliveryHandoverResponse;
import com.valrabex.wms.android.model.stock.SubmitPackBoxInResponse;
import com.valrabex.wms.android.model.stock.SubmitStockInResponse;
import com.valrabex.wms.android.model.trade.OriginalTrade;
import com.valrabex.wms.android.model.video.wln.WLNVideoBizRecord;
import com.valrabex.wms.android.repository.remote.ResponseCallback;

import java.util.List;

/**
 * 入库服务接口，远程请求结果通过 {@link ResponseCallback} 回调。
 */
public interface StockInApi {

    /**
     * Results arrive one page at a time through listener. pageIndex picks the page.
     */
    void listStockInApplies(List<Integer> typeList, List<Integer> statusList, String refundKeywords, int pageIndex, ResponseCallback<PageResponse<StockInApply>> listener);

    void saveMultiStockInMoveOnMode(int moveOnMode);

    void listOriginalTrades(String refundKeywords, int pageIndex, ResponseCallback<PageResponse<OriginalTrade>> listener);

    /**
     * Returns synchronously as a boxed Integer, with no callback. The other mode getters work the
     * same way.
     */
    Integer getMoveOnModeByType(int stockInType);

    Integer getMultiStockInMode();

    /**
     * Part of a family of submit variants with the same apply and detail lists and the same
     * SubmitStockInResponse. They differ only in the final Boolean flag and the method called.
     */
    void submitStockIn(List<StockInApply> billList, List<StockInDetail> detailList, Boolean isSkipStockInRejectReminder, ResponseCallback<SubmitStockInResponse> listener);

    void saveMultiStockInMode(int stockInMode);

    void saveStockInMoveOnMode(int moveOnMode);

    void getStockInDraft(boolean ignoreBox, ResponseCallback<GetStockInDraftResponse> listener);

    void submitStockInByPuzzleInfo(List<StockInApply> billList, List<StockInDetail> detailList, Boolean isSkipStockInRejectReminder, ResponseCallback<SubmitStockInResponse> listener);

    void listStockInHandoverApplies(String ownerId, String billCode, String deliveryName, ResponseCallback<GetStockInHandoverApplyListResponse> listener);

    void listOriginTradeDetails(String tradeId, boolean isHistoryTrade, ResponseCallback<GetStockInApplyDetailListResponse> listener);

    Integer getStockInMoveOnMode();

    Delivery getHandoverDelivery();

    void searchStockInApplies(List<Integer> typeList, String expressNo, String olTid, ResponseCallback<PageResponse<StockInApply>> listener);

    /**
     * Same parameters and response type as listGuideOnDetailsByPuzzleInfo.
     */
    void listGuideOnDetailsByExamine(String ownerId, Integer locatorUseMode, List<StockInDetail> detailList, ResponseCallback<GetStockInApplyDetailListResponse> listener);

    /**
     * Owner and delivery are set together in one call. They are read back separately through
     * getHandoverOwner and getHandoverDelivery.
     */
    void saveStockInHandover(Owner owner, Delivery delivery);

    /**
     * Submits by box, with owner, box code and locator given as separate strings rather than
     * inside the box list.
     */
    void submitPackBoxIn(List<StockInBillBox> detailList, String ownerId, String boxCode, String locatorId, Boolean skipStockRejectReminder, ResponseCallback<SubmitPackBoxInResponse> listener);

    /**
     * Lists the details of several applies, by id, in one request.
     */
    void listApplyDetails(List<String> applyIdList, boolean queryWaitConfirm, ResponseCallback<GetStockInApplyDetailListResponse> listener);

    void saveMoveOnModeByType(int stockInType, int moveOnMode);

    void submitMultiPersonStockIn(String applyId, List<StockInDetail> detailList, String remark, Boolean isSkipStockInRejectReminder, ResponseCallback<SubmitStockInResponse> listener);

    void submitStockInByOriginTrade(List<StockInApply> billList, List<StockInDetail> detailList, Boolean isSkipStockInRejectReminder, ResponseCallback<SubmitStockInResponse> listener);

    Owner getHandoverOwner();

    /**
     * The video variant also carries the video record type and the video business records with
     * the apply and detail lists.
     */
    void submitStockInWithVideo(List<StockInApply> billList, List<StockInDetail> detailList, String videoMonitorRecordType, List<WLNVideoBizRecord> videoBizRecordList, Boolean isSkipStockInRejectReminder, ResponseCallback<SubmitStockInResponse> listener);

    /**
     * All filters are passed positionally. detailMode, startTime and endTime sit next to each
     * other with different boxed types, so argument order matters when calling.
     */
    void searchStockInPages(String billCode, List<Integer> typeList, Integer status, List<String> skuIdList, List<String> supplierIdList, List<String> ownerIdList, String skuId, Integer detailMode, Long startTime, Long endTime, int pageIndex, ResponseCallback<PageResponse<StockInApply>> listener);

    void giveUpStockInDraft(ResponseCallback<BaseResponse> listener);

    /**
     * Takes the same apply and detail lists as the submit methods and returns over-charge info for
     * them.
     */
    void getInventoryInOverChargeInfo(List<StockInApply> applyList, List<StockInDetail> detailList, ResponseCallback<GetInventoryInOverChargeInfoResponse> listener);

    void submitStockInByExamine(List<StockInApply> billList, List<StockInDetail> detailList, Boolean isSkipStockInRejectReminder, ResponseCallback<SubmitStockInResponse> listener);

    void listGuideOnDetailsByApply(Integer applyType, Integer locatorUseMode, List<StockInDetail> detailList, ResponseCallback<GetStockInApplyDetailListResponse> listener);

    void submitStockInByNoAppointment(List<StockInApply> billList, List<StockInDetail> detailList, Boolean isSkipStockInRejectReminder, ResponseCallback<SubmitStockInResponse> listener);

    void listReturnReasons(String ownerId, ResponseCallback<GetReturnReasonListResponse> listener);

    void checkSnInventoryStockIn(String skuId, List<String> snList, ResponseCallback<SnInvStockInCheckResponse> listener);

    Integer getStockInScanMode();

    void saveStockInScanMode(int scanMode);

    Integer getMultiStockInMoveOnMode();

    void listGuideOnDetailsByPuzzleInfo(String ownerId, Integer locatorUseMode, List<StockInDetail> detailList, ResponseCallback<GetStockInApplyDetailListResponse> listener);

    void listOthersStockInDrafts(List<String> billIdList, ResponseCallback<GetOthersStockInDraftListResponse> listener);

    void saveExamineStockInMoveOnMode(int moveOnMode);

    /**
     * Submits several delivery handovers in one request and reports through one callback.
     */
    void submitInDeliveryHandovers(List<StockInDeliveryHandover> handoverList, ResponseCallback<SubmitInDeliveryHandoverResponse> listener);

    Integer getExamineStockInMoveOnMode();
}
