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
     * Results arrive one page at a time through listener. pageNo picks the page.
     */
    void listStockInApplies(List<Integer> types, List<Integer> src, String keyword, int pageNo, ResponseCallback<PageResponse<StockInApply>> listener);

    void saveMultiStockInMoveOnMode(int moveOnMode);

    void listOriginalTrades(String traceNo, int src, ResponseCallback<PageResponse<OriginalTrade>> callback);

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
    void submitStockIn(List<StockInApply> apply, List<StockInDetail> detail, Boolean isSubmitProblemPackets, ResponseCallback<SubmitStockInResponse> callback);

    void saveMultiStockInMode(int stockInMode);

    void saveStockInMoveOnMode(int moveOnMode);

    /**
     * Unlike the other remote calls, this takes keepLoading to control the loading state while
     * waiting.
     */
    void getStockInDraft(boolean keepLoading, ResponseCallback<GetStockInDraftResponse> callback);

    void submitStockInDraft(List<StockInApply> apply, List<StockInDetail> detail, Boolean isSubmitProblemPackets, ResponseCallback<SubmitStockInResponse> callback);

    void listStockInHandoverApplies(String type, String code, String src, ResponseCallback<GetStockInHandoverApplyListResponse> callback);

    void listStockInApplyDetails(String type, boolean justProblem, ResponseCallback<GetStockInApplyDetailListResponse> callback);

    Integer getStockInMoveOnMode();

    Delivery getHandoverDelivery();

    void searchStockInApplies(List<Integer> type, String code, String src, ResponseCallback<PageResponse<StockInApply>> listener);

    /**
     * Same parameters and response type as updateStockInApply. deliveryName is an Integer, not a
     * name string.
     */
    void saveStockInApply(String code, Integer deliveryName, List<StockInDetail> detail, ResponseCallback<GetStockInApplyDetailListResponse> callback);

    /**
     * Owner and delivery are set together in one call. They are read back separately through
     * getHandoverOwner and getHandoverDelivery.
     */
    void saveStockInHandover(Owner owner, Delivery delivery);

    /**
     * Submits by box, with serial, sku and invType given as separate strings rather than inside
     * the box list.
     */
    void submitPackBoxIn(List<StockInBillBox> stockInBillBox, String serial, String sku, String invType, Boolean isSubmitProblemPackets, ResponseCallback<SubmitPackBoxInResponse> callback);

    /**
     * Same as listStockInApplyDetails but covers a list of codes in one request.
     */
    void listStockInApplyDetailsByCodes(List<String> codes, boolean justProblem, ResponseCallback<GetStockInApplyDetailListResponse> callback);

    void saveMoveOnModeByType(int stockInType, int moveOnMode);

    void submitStockInByOwner(String serial, List<StockInDetail> stockInDetail, String ownerId, Boolean syncMode, ResponseCallback<SubmitStockInResponse> callback);

    void submitStockInApply(List<StockInApply> apply, List<StockInDetail> detail, Boolean syncMode, ResponseCallback<SubmitStockInResponse> callback);

    Owner getHandoverOwner();

    /**
     * The video variant also carries operationId and the video business records with the apply and
     * detail lists.
     */
    void submitStockInWithVideo(List<StockInApply> apply, List<StockInDetail> detail, String operationId, List<WLNVideoBizRecord> videoBizRecords, Boolean syncMode, ResponseCallback<SubmitStockInResponse> callback);

    /**
     * All filters are passed positionally. type2, keyword2 and src sit next to each other with
     * different boxed types, so argument order matters when calling.
     */
    void searchStockInPages(String keyword, List<Integer> status, Integer locationCode, List<String> type, List<String> ownerId, List<String> traceNo, String sku, Integer type2, Long keyword2, Long src, int pageNo, ResponseCallback<PageResponse<StockInApply>> listener);

    void resetStockInDraft(ResponseCallback<BaseResponse> callback);

    /**
     * Takes the same apply and detail lists as the submit methods and returns over-charge info for
     * them.
     */
    void getInventoryInOverChargeInfo(List<StockInApply> apply, List<StockInDetail> stockInDetail, ResponseCallback<GetInventoryInOverChargeInfoResponse> callback);

    void submitStockInDirect(List<StockInApply> apply, List<StockInDetail> detail, Boolean isSubmitProblemPackets, ResponseCallback<SubmitStockInResponse> callback);

    /**
     * criteriaList narrows the details by example StockInDetail entries alongside type and src.
     */
    void listStockInDetails(Integer type, Integer src, List<StockInDetail> criteriaList, ResponseCallback<GetStockInApplyDetailListResponse> listener);

    void submitStockInAuto(List<StockInApply> apply, List<StockInDetail> detail, Boolean syncMode, ResponseCallback<SubmitStockInResponse> callback);

    void listReturnReasons(String criteria, ResponseCallback<GetReturnReasonListResponse> callback);

    void checkSnInventoryStockIn(String type, List<String> code, ResponseCallback<SnInvStockInCheckResponse> callback);

    Integer getStockInScanMode();

    void saveStockInScanMode(int scanMode);

    Integer getMultiStockInMoveOnMode();

    void updateStockInApply(String code, Integer deliveryName, List<StockInDetail> detail, ResponseCallback<GetStockInApplyDetailListResponse> callback);

    void listOthersStockInDrafts(List<String> code, ResponseCallback<GetOthersStockInDraftListResponse> callback);

    void saveExamineStockInMoveOnMode(int moveOnMode);

    /**
     * Submits several delivery handovers in one request and reports through one callback.
     */
    void submitInDeliveryHandovers(List<StockInDeliveryHandover> stockInDeliveryHandovers, ResponseCallback<SubmitInDeliveryHandoverResponse> callback);

    Integer getExamineStockInMoveOnMode();
}
