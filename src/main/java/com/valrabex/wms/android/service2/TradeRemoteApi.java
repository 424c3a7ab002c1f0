/*
 * Declares the remote operations for trade handling: loading pick, seed, examine, bulk-package,
 * weighing, handover and serial-number data, and submitting, releasing or cancelling the matching
 * work. Every method returns void and passes its outcome to the ResponseCallback it is given. That
 * callback's type parameter names the response model the caller receives, so any follow-up work
 * belongs inside the callback, not after the call returns. The interface holds no state and sets
 * no call order, so any sequencing between a load and its later submit is left to implementations
 * and callers. Many methods share both a parameter list and a response type, and for those the
 * method name alone picks the request.
 */
package com.valrabex.wms.android.service2;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.base.PageResponse;
import com.valrabex.wms.android.model.common.GetLogListResponse;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.goods.Consumable;
import com.valrabex.wms.android.model.goods.GetSkuListResponse;
import com.valrabex.wms.android.model.inv.SnInfo;
import com.valrabex.wms.android.model.stock.GetProduceBatchListResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.trade.BatchCommitSingleSowingParam;
import com.valrabex.wms.android.model.trade.BulkPackageDetail;
import com.valrabex.wms.android.model.trade.BulkTrade;
import com.valrabex.wms.android.model.trade.ConfirmExceptionTradeListResponse;
import com.valrabex.wms.android.model.trade.ExamineDetail;
import com.valrabex.wms.android.model.trade.FindTradeGoodsMatchResponse;
import com.valrabex.wms.android.model.trade.GetBulkPackageListResponse;
import com.valrabex.wms.android.model.trade.GetBulkPackageResponse;
import com.valrabex.wms.android.model.trade.GetBulkPickTodoListResponse;
import com.valrabex.wms.android.model.trade.GetBulkUnPackageDetailListResponse;
import com.valrabex.wms.android.model.trade.GetBulkWeightResponse;
import com.valrabex.wms.android.model.trade.GetCheckWeightDetailListResponse;
import com.valrabex.wms.android.model.trade.GetContainerWaveMusterResponse;
import com.valrabex.wms.android.model.trade.GetDeliveryHandoverCountResponse;
import com.valrabex.wms.android.model.trade.GetEditableBulkDetailListResponse;
import com.valrabex.wms.android.model.trade.GetExamineDetailListResponse;
import com.valrabex.wms.android.model.trade.GetExaminePrintTaskResponse;
import com.valrabex.wms.android.model.trade.GetExceptionTradeListResponse;
import com.valrabex.wms.android.model.trade.GetFastExamineTradeListResponse;
import com.valrabex.wms.android.model.trade.GetFreeExamineTradeResponse;
import com.valrabex.wms.android.model.trade.GetFullPickDetailResponse;
import com.valrabex.wms.android.model.trade.GetHandoverTradeListResponse;
import com.valrabex.wms.android.model.trade.GetIsNeedReturnBulkPickInvResponse;
import com.valrabex.wms.android.model.trade.GetIsNeedReturnPickInvResponse;
import com.valrabex.wms.android.model.trade.GetIsSnPassResponse;
import com.valrabex.wms.android.model.trade.GetLackTradeListResponse;
import com.valrabex.wms.android.model.trade.GetLotteryExamineTodoResponse;
import com.valrabex.wms.android.model.trade.GetLotteryExamineTradeDetailListResponse;
import com.valrabex.wms.android.model.trade.GetOrderGoodsHandUpLocatorInfoResponse;
import com.valrabex.wms.android.model.trade.GetPackageDetailsResponse;
import com.valrabex.wms.android.model.trade.GetPerformanceRecalculateCountResponse;
import com.valrabex.wms.android.model.trade.GetPickBeforeSeedDetailListResponse;
import com.valrabex.wms.android.model.trade.GetPickBeforeSeedDetailResponse;
import com.valrabex.wms.android.model.trade.GetPickDetailPickedSizeResponse;
import com.valrabex.wms.android.model.trade.GetPickDetailResponse;
import com.valrabex.wms.android.model.trade.GetPickPrintTaskResponse;
import com.valrabex.wms.android.model.trade.GetPickTaskResponse;
import com.valrabex.wms.android.model.trade.GetPickTodoListResponse;
import com.valrabex.wms.android.model.trade.GetPickTodoResponse;
import com.valrabex.wms.android.model.trade.GetSeedExamineDetailListResponse;
import com.valrabex.wms.android.model.trade.GetSnOuterBoxDetailResponse;
import com.valrabex.wms.android.model.trade.GetTodoCountResponse;
import com.valrabex.wms.android.model.trade.GetTradeDetailListResponse;
import com.valrabex.wms.android.model.trade.GetTradeDetailSnListResponse;
import com.valrabex.wms.android.model.trade.GetTradeListResponse;
import com.valrabex.wms.android.model.trade.GetTradePrintTaskResponse;
import com.valrabex.wms.android.model.trade.GetTradeRecommendConsumableListResponse;
import com.valrabex.wms.android.model.trade.GetTradeSkuSnListResponse;
import com.valrabex.wms.android.model.trade.GetTradeSnSummaryResponse;
import com.valrabex.wms.android.model.trade.GetUnpackingTradeResponse;
import com.valrabex.wms.android.model.trade.GetWaveListResponse;
import com.valrabex.wms.android.model.trade.GetWavePickTaskResponse;
import com.valrabex.wms.android.model.trade.PartlySubmitTradeResponse;
import com.valrabex.wms.android.model.trade.PickArea;
import com.valrabex.wms.android.model.trade.PickDetail;
import com.valrabex.wms.android.model.trade.PickTodo;
import com.valrabex.wms.android.model.trade.SplitTradeDetail;
import com.valrabex.wms.android.model.trade.SubmitAppendTradeSnListResponse;
import com.valrabex.wms.android.model.trade.SubmitBindTurnoverContainerResponse;
import com.valrabex.wms.android.model.trade.SubmitBulkPackageResponse;
import com.valrabex.wms.android.model.trade.SubmitBulkPickTaskLocInvChangeResponse;
import com.valrabex.wms.android.model.trade.SubmitBulkPickTaskResponse;
import com.valrabex.wms.android.model.trade.SubmitExamineLackReportResponse;
import com.valrabex.wms.android.model.trade.SubmitExamineLackSplitResponse;
import com.valrabex.wms.android.model.trade.SubmitOnlySowingCheckResponse;
import com.valrabex.wms.android.model.trade.SubmitPerformanceRecalculateCountResponse;
import com.valrabex.wms.android.model.trade.SubmitPickLackReportResponse;
import com.valrabex.wms.android.model.trade.SubmitPickLackReviewResponse;
import com.valrabex.wms.android.model.trade.SubmitPickLocInvChangeResponse;
import com.valrabex.wms.android.model.trade.SubmitRelayPickResponse;
import com.valrabex.wms.android.model.trade.SubmitSingleTradeResponse;
import com.valrabex.wms.android.model.trade.SubmitTradeResponse;
import com.valrabex.wms.android.model.trade.SubmitTradeSnListAndCommitAllotResponse;
import com.valrabex.wms.android.model.trade.SubmitTradeSnListResponse;
import com.valrabex.wms.android.model.trade.SubmitUnpackAndPatchResponse;
import com.valrabex.wms.android.model.trade.SubmitWavePickTaskMusterResponse;
import com.valrabex.wms.android.model.trade.SubmitWavePickTaskResponse;
import com.valrabex.wms.android.model.trade.UpdateSingleSnResponse;
import com.valrabex.wms.android.model.video.wdz.WDZVideoBizRecord;
import com.valrabex.wms.android.model.video.wln.WLNVideoBizRecord;
import com.valrabex.wms.android.repository.remote.ResponseCallback;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Callers depend only on this type, so an implementation must supply every declared method, each
 * delivering its result through the callback argument rather than a return value.
 */
public interface TradeRemoteApi {

    /**
     * Takes the trades as a List<String> plus one String and reports only through BaseResponse,
     * with no dedicated response model for the release.
     */
    void releaseTradePickTask(List<String> tradeList, String locatorDate, ResponseCallback<BaseResponse> callback);

    /**
     * Shares SubmitTradeSnListAndCommitAllotResponse with submitTradeSnListAndCommitAllot, so one
     * callback implementation can serve both, although that method takes two extra String
     * parameters before the list.
     */
    void commitSnAllot(String mode, List<String> snList, ResponseCallback<SubmitTradeSnListAndCommitAllotResponse> callback);

    /**
     * Takes a single String and has no list of ids, unlike deleteBulkTradePackages, which takes a
     * List<String>; both report through BaseResponse.
     */
    void deleteBulkTradeAllPackages(String model, ResponseCallback<BaseResponse> callback);

    /**
     * The only method here that takes a Map<String, Integer>. mode is a primitive int, so a value
     * must always be passed, while the String, map and WLNVideoBizRecord list parameters are
     * references the compiler lets through as null.
     */
    void confirmExceptionTradeList(Map<String, Integer> countMap, int mode, String key, String remark, List<WLNVideoBizRecord> videoRecords, ResponseCallback<ConfirmExceptionTradeListResponse> callback);

    /**
     * Takes two Strings and answers with FindTradeGoodsMatchResponse, a response type no other
     * method here uses.
     */
    void findTradeGoodsMatch(String tradeId, String code, ResponseCallback<FindTradeGoodsMatchResponse> callback);

    /**
     * Same signature and response type as loadHistoryBulkPackage; only the method name selects which
     * one runs.
     */
    void loadBulkPackage(String package_, ResponseCallback<GetBulkPackageResponse> callback);

    void loadHistoryBulkPackage(String package_, ResponseCallback<GetBulkPackageResponse> callback);

    /**
     * The ids arrive as one String rather than a List<String>, and nothing in this interface fixes
     * how that String is laid out.
     */
    void loadBulkPackageList(String bulkTradeIdList, ResponseCallback<GetBulkPackageListResponse> callback);

    /**
     * Its parameter list (one String) and response type are the same as
     * loadIsNeedReturnBulkPickInv's, so a caller can pass the callback of one to the other without
     * a compile error.
     */
    void loadBulkPickInvReturnFlag(String bindTurnoverContainer, ResponseCallback<GetIsNeedReturnBulkPickInvResponse> callback);

    /**
     * The first of several methods that take a tradeId and an assignSnCode String; loadPickDetail
     * and the submitPickLocInvChange family do so as well.
     */
    void loadBulkPickTodoList(String tradeId, String assignSnCode, ResponseCallback<GetBulkPickTodoListResponse> callback);

    /**
     * Results come back as PageResponse<BulkTrade>, one page per pageIndex. loadLockBulkPickTask
     * and loadBulkPickTodoTradePage deliver the same page type, so a single page handler fits all three.
     */
    void loadBulkTradePage(String packageCode, boolean printed, int pageIndex, ResponseCallback<PageResponse<BulkTrade>> callback);

    /**
     * Takes no filter at all, only the callback, so any narrowing of which tasks come back is
     * decided outside the parameters shown here.
     */
    void loadLockBulkPickTask(ResponseCallback<PageResponse<BulkTrade>> callback);

    /**
     * decreaseQty is a primitive boolean, so the caller always states it explicitly; there is no
     * null default.
     */
    void loadToPackBulkTradeDetail(String tradeId, boolean decreaseQty, ResponseCallback<GetBulkUnPackageDetailListResponse> callback);

    void loadLargePackWeight(String tradeId, ResponseCallback<GetBulkWeightResponse> callback);

    /**
     * Shares GetCheckWeightDetailListResponse with loadLargePackDetailWeight, which takes one
     * String instead of two.
     */
    void loadCheckWeightDetailList(String tradeId, String tradePack, ResponseCallback<GetCheckWeightDetailListResponse> callback);

    void loadLargePackDetailWeight(String trades, ResponseCallback<GetCheckWeightDetailListResponse> callback);

    void loadContainerWaveMuster(String packageCode, boolean printed, ResponseCallback<GetContainerWaveMusterResponse> callback);

    /**
     * Takes the same List<String> shape as clearDeliveryHandoverCount, which reports only through
     * BaseResponse rather than a count response.
     */
    void loadDeliveryHandoverCount(List<String> printTask, ResponseCallback<GetDeliveryHandoverCountResponse> callback);

    void loadEditableBulkDetailList(String tradeId, String sn, ResponseCallback<GetEditableBulkDetailListResponse> callback);

    /**
     * The first parameter is a String, not an int, so any numeric value is passed in its text
     * form.
     */
    void loadExamineDetailList(String pageSize, boolean printed, boolean checkPrint, ResponseCallback<GetExamineDetailListResponse> callback);

    void loadExaminePrintTask(String packagePrintTask, String key, List<String> tradeList, ResponseCallback<GetExaminePrintTaskResponse> callback);

    /**
     * Reports through GetExceptionTradeListResponse, the same model as the two
     * loadExceptionTradeList calls that follow, even though it takes only one String.
     */
    void loadReturnInventoryByOrderTrade(String packageCode, ResponseCallback<GetExceptionTradeListResponse> callback);

    /**
     * Its parameter list is identical to loadExceptionTradeListByMode's (String, int, boolean,
     * boolean), and the two return the same response type, so only the method name separates the
     * requests.
     */
    void loadExceptionTradeListByFlags(String packagePrintTask, int area, boolean printed, boolean checkPrint, ResponseCallback<GetExceptionTradeListResponse> callback);

    void loadExceptionTradeListByMode(String packagePrintTask, int area, boolean printed, boolean checkPrint, ResponseCallback<GetExceptionTradeListResponse> callback);

    void loadFastExamineTodoList(ModuleType type, String mode, boolean printed, ResponseCallback<GetFastExamineTradeListResponse> callback);

    /**
     * Carries trades both as a single String and as a List<String> (tradeIdList); the two are
     * separate arguments and neither is derived from the other here.
     */
    void loadFreeExamineTrade(String waveSize, String trades, String transportId, List<String> tradeIdList, boolean pickPrinted, ResponseCallback<GetFreeExamineTradeResponse> callback);

    /**
     * Mixes primitives and wrappers. finished, withSku and printed are boolean and must be given.
     * deviceType, canOperate and printRef are Boolean and type is Integer, so those four may be
     * passed as null. For example, a call with type null and printRef null still compiles.
     */
    void loadFullPickDetail(boolean finished, boolean withSku, Boolean deviceType, Boolean canOperate, String tradeId, String printTask, Integer type, Boolean printRef, boolean printed, ResponseCallback<GetFullPickDetailResponse> callback);

    /**
     * area is a boxed Integer, so null is accepted here, unlike the int area in the
     * loadIsLackNeedReturnPickInv calls.
     */
    void loadHandoverTradeList(String model, Integer area, List<String> printTask, ResponseCallback<GetHandoverTradeListResponse> callback);

    /**
     * Same shape as loadBulkPickInvReturnFlag: one String in, GetIsNeedReturnBulkPickInvResponse
     * out.
     */
    void loadIsNeedReturnBulkPickInv(String trades, ResponseCallback<GetIsNeedReturnBulkPickInvResponse> callback);

    /**
     * Has exactly the same parameters (List<String>, int) and response as
     * loadIsNeedReturnPickInvForList.
     */
    void loadIsLackNeedReturnPickInv(List<String> trades, int area, ResponseCallback<GetIsNeedReturnPickInvResponse> callback);

    /**
     * One of several calls that answer with GetIsNeedReturnPickInvResponse; this one is keyed only
     * by an int, so it cannot be called with null.
     */
    void loadIsNeedReturnPickInvByCount(int area, ResponseCallback<GetIsNeedReturnPickInvResponse> callback);

    /**
     * Keyed by a single String instead of an int or a list, yet it answers with the same response
     * model as its siblings.
     */
    void loadIsNeedReturnPickInvByKey(String key, ResponseCallback<GetIsNeedReturnPickInvResponse> callback);

    /**
     * Identical parameter list to loadIsLackNeedReturnPickInv; only the method name distinguishes
     * them.
     */
    void loadIsNeedReturnPickInvForList(List<String> trades, int area, ResponseCallback<GetIsNeedReturnPickInvResponse> callback);

    /**
     * stockType is a primitive int paired with a String itemId; the result arrives as
     * GetIsSnPassResponse.
     */
    void loadIsSnPass(String itemId, int stockType, ResponseCallback<GetIsSnPassResponse> callback);

    /**
     * The only call answering with GetLackTradeListResponse; its sole input is a List<String>.
     */
    void loadLackTradeList(List<String> effect, ResponseCallback<GetLackTradeListResponse> callback);

    /**
     * Returns the common GetLogListResponse rather than a trade-package model, so log handling can
     * be shared with code outside the trade package.
     */
    void loadTradeLogList(String itemIds, ResponseCallback<GetLogListResponse> callback);

    /**
     * printTask is a List<Integer> here, while most list parameters in this interface are
     * List<String>.
     */
    void loadLotteryExamineTodo(String model, List<Integer> printTask, boolean picked, ResponseCallback<GetLotteryExamineTodoResponse> callback);

    /**
     * Same leading parameters as loadLotteryExamineTradeDetailList but without pageIndex; both
     * deliver GetLotteryExamineTradeDetailListResponse.
     */
    void loadLotteryExamineTradeByFlag(String model, boolean printed, ResponseCallback<GetLotteryExamineTradeDetailListResponse> callback);

    /**
     * Takes an int pageIndex, yet its callback is typed with
     * GetLotteryExamineTradeDetailListResponse, not PageResponse, so any paging data has to come
     * from that model.
     */
    void loadLotteryExamineTradeDetailList(String model, boolean printed, int pageIndex, ResponseCallback<GetLotteryExamineTradeDetailListResponse> callback);

    void loadOrderGoodsHandUpLocator(String tradeIds, ResponseCallback<GetOrderGoodsHandUpLocatorInfoResponse> callback);

    void loadPackageDetails(String tradeId, ResponseCallback<GetPackageDetailsResponse> callback);

    /**
     * tradeId is an int here, while nearly every other tradeId in this interface is a String. The
     * performance recalculation calls (load count, reset count, submit count, trade list) form one
     * group.
     */
    void loadPerformanceRecalculateCount(int tradeId, ResponseCallback<GetPerformanceRecalculateCountResponse> callback);

    /**
     * Shares GetPickBeforeSeedDetailResponse with refreshPickBeforeSeedDetail, so a screen can use
     * one callback for the first load and for later refreshes.
     */
    void loadPickBeforeSeedDetail(String trades, ResponseCallback<GetPickBeforeSeedDetailResponse> callback);

    /**
     * Shares GetPickBeforeSeedDetailListResponse with loadMergedPickBeforeSeedDetailList.
     */
    void loadPickBeforeSeedDetailList(String packageCode, ResponseCallback<GetPickBeforeSeedDetailListResponse> callback);

    void loadMergedPickBeforeSeedDetailList(String tradeId, boolean pickBefore, ResponseCallback<GetPickBeforeSeedDetailListResponse> callback);

    /**
     * Takes a key plus a List<String> of ids; the response model is the same as the single-String
     * loadPickBeforeSeedDetail.
     */
    void refreshPickBeforeSeedDetail(String key, List<String> idList, ResponseCallback<GetPickBeforeSeedDetailResponse> callback);

    /**
     * Heads the group of calls answering with GetPickDetailResponse; this variant takes the most
     * flags, with mode an int and printed and chase primitive booleans.
     */
    void loadPickDetail(String tradeId, String assignSnCode, int mode, boolean printed, boolean chase, ResponseCallback<GetPickDetailResponse> callback);

    /**
     * Differs from loadPickDetail by taking a code String and no boolean flags.
     */
    void loadPickDetailByCodeAndCount(String tradeId, String code, int mode, ResponseCallback<GetPickDetailResponse> callback);

    /**
     * The id arguments are typed Collection<String>, so a Set or any other collection can be
     * passed, not only a List.
     */
    void loadSkuPickDetail(String tradeId, int mode, Collection<String> firstIds, Collection<String> secondIds, ResponseCallback<GetPickDetailResponse> callback);

    /**
     * Same signature as loadTradeLoc; every loadPickDetail variant reports through
     * GetPickDetailResponse.
     */
    void loadBulkPickTaskDetail(String tradeId, ResponseCallback<GetPickDetailResponse> callback);

    /**
     * status is a primitive int paired with a List<String>, so a value must always be given.
     */
    void loadPickDetailByIds(String tradeId, List<String> groupCode, int status, ResponseCallback<GetPickDetailResponse> callback);

    /**
     * Takes a List<String> of ids plus mode and two primitive booleans; the response is the same
     * model as the initial loadPickDetail.
     */
    void refreshPickDetail(String tradeId, List<String> idList, int mode, boolean firstFlag, boolean secondFlag, ResponseCallback<GetPickDetailResponse> callback);

    /**
     * The narrowest variant that still takes a mode: just tradeId and an int.
     */
    void loadAllSkuPickDetail(String tradeId, int mode, ResponseCallback<GetPickDetailResponse> callback);

    void loadTradeLoc(String tradeId, ResponseCallback<GetPickDetailResponse> callback);

    /**
     * Shares GetPickDetailPickedSizeResponse with the next two calls. Here trades is one String
     * and remainingSn and size are boxed Integers, so both may be null.
     */
    void loadBulkPickDetailPickedSize(String trades, String tradeId, Integer remainingSn, String stockCoefficient, String displayTransportId, String extra, Integer size, ResponseCallback<GetPickDetailPickedSizeResponse> callback);

    /**
     * Like loadBulkPickDetailPickedSize, but trades is a List<String>, it adds a code String and
     * it drops the size parameter; remainingSn is still a nullable Integer.
     */
    void loadPickDetailPickedSizeWithFlags(List<String> trades, String tradeId, String code, Integer remainingSn, String stockCoefficient, String displayTransportId, String extra, ResponseCallback<GetPickDetailPickedSizeResponse> callback);

    /**
     * Takes only a list and one String and reports the same picked-size model as the two richer
     * variants above.
     */
    void loadPickDetailPickedSizeList(List<String> trades, String tradeTransport, ResponseCallback<GetPickDetailPickedSizeResponse> callback);

    void loadPickPrintTask(String mode, boolean printed, ResponseCallback<GetPickPrintTaskResponse> callback);

    /**
     * Shares GetPickTaskResponse with loadLockPickTask, which takes no arguments besides the
     * callback.
     */
    void loadPickTask(String model, int mode, List<PickArea> pickAreaList, ResponseCallback<GetPickTaskResponse> callback);

    void loadLockPickTask(ResponseCallback<GetPickTaskResponse> callback);

    /**
     * Starts the group that answers with GetPickTodoResponse; each of its four calls takes a
     * List<PickArea>.
     */
    void loadContainerAllotTask(String keyword, String packageOrTrade, List<PickArea> pickAreaList, ResponseCallback<GetPickTodoResponse> callback);

    void loadBasketTask(String packagePrintTask, List<PickArea> areas, ResponseCallback<GetPickTodoResponse> callback);

    void loadFreeTask(List<PickArea> areaList, ResponseCallback<GetPickTodoResponse> callback);

    void loadSeedTask(String model, List<PickArea> areaList, ResponseCallback<GetPickTodoResponse> callback);

    /**
     * Shares GetPickTodoListResponse with loadLockTradeTask; both take a ModuleType and an int.
     */
    void loadPickTodoListByModule(ModuleType deliveryProduct, int firstFineStatus, ResponseCallback<GetPickTodoListResponse> callback);

    void loadLockTradeTask(ModuleType model, String modeCode, int mode, ResponseCallback<GetPickTodoListResponse> callback);

    /**
     * The callback receives PageResponse<PickTodo>, while the bulk page calls above return
     * PageResponse<BulkTrade>. There is an int pageSize but no page index parameter, so selecting
     * the page is not expressed in this signature.
     */
    void loadSeedPickingWaveTaskPage(int pageSize, List<PickArea> pickAreaList, List<String> statusList, List<String> moduleType, List<String> mode, ResponseCallback<PageResponse<PickTodo>> callback);

    /**
     * moduleType is a String here, not the ModuleType type other calls use.
     */
    void loadFreeCheckTradeProduceBatchList(String moduleType, List<String> skuIdList, ResponseCallback<GetProduceBatchListResponse> callback);

    /**
     * Shares GetTradeRecommendConsumableListResponse with loadTradeRecommendConsumableList, which
     * takes a single tradeId.
     */
    void loadRecommendConsumableList(String page, String printTask, ResponseCallback<GetTradeRecommendConsumableListResponse> callback);

    /**
     * Shares GetSeedExamineDetailListResponse with loadMergedSeedExamineDetailList; both take one
     * String and two primitive booleans.
     */
    void loadSeedExamineDetailList(String cacheKey, boolean printed, boolean checkPrint, ResponseCallback<GetSeedExamineDetailListResponse> callback);

    void loadMergedSeedExamineDetailList(String modeCode, boolean mode, boolean type, ResponseCallback<GetSeedExamineDetailListResponse> callback);

    /**
     * Combines a single String with a List<String> and answers with the goods-package
     * GetSkuListResponse.
     */
    void loadFreeTradeSkuList(String orderIdList, List<String> printTask, ResponseCallback<GetSkuListResponse> callback);

    /**
     * Serial numbers go in as a Map from String keys to lists of SnInfo, so one call can carry
     * several groups of SnInfo records. For example, two keys with three SnInfo each send six
     * records in one request.
     */
    void submitTradeSnList(String printTaskId, int pageIndex, Map<String, List<SnInfo>> orderCode, ResponseCallback<SubmitTradeSnListResponse> callback);

    /**
     * The only call answering with GetSnOuterBoxDetailResponse; it takes two Strings.
     */
    void loadSnOuterBoxDetail(String tradeId, String printTask, ResponseCallback<GetSnOuterBoxDetailResponse> callback);

    /**
     * module and modelCategory are boxed Integers and accept null. The other loadTodoTaskCount
     * variants take only primitives or lists.
     */
    void loadTodoTaskCount(Integer module, Integer modelCategory, List<PickArea> areaList, ResponseCallback<GetTodoCountResponse> callback);

    /**
     * Shares GetTodoCountResponse with loadTodoTaskCount and the next two calls; this one needs
     * only an int.
     */
    void loadTradeCountByStatus(int packagePrintTask, ResponseCallback<GetTodoCountResponse> callback);

    void loadTradeCount(boolean printed, int key, ResponseCallback<GetTodoCountResponse> callback);

    /**
     * The count variant driven by a List<String> of ids instead of flags.
     */
    void loadFreeTradeCount(List<String> idList, ResponseCallback<GetTodoCountResponse> callback);

    /**
     * Shares GetTradeDetailListResponse with loadTradeDetailListByFlag, which adds a primitive
     * boolean.
     */
    void loadTradeDetailList(String key, ResponseCallback<GetTradeDetailListResponse> callback);

    void loadTradeDetailListByFlag(String printTask, boolean printed, ResponseCallback<GetTradeDetailListResponse> callback);

    /**
     * Two Strings in, GetTradeDetailSnListResponse out; submitTradeDetailSnList reports through a
     * different model, SubmitAppendTradeSnListResponse.
     */
    void loadTradeDetailSnList(String key, String value, ResponseCallback<GetTradeDetailSnListResponse> callback);

    /**
     * loadBulkStockOutTodoList, searchWaveTradesByEveryoneKeywords and searchWaveTradesByWaveNo all take one String and share
     * GetTradeListResponse. A call to the wrong one compiles and returns the same type.
     */
    void loadBulkStockOutTodoList(String key, ResponseCallback<GetTradeListResponse> callback);

    /**
     * Also answers with GetTradeListResponse but adds an int, so it cannot be confused with the
     * single-String list calls.
     */
    void loadPerformanceRecalculateTradeList(String cacheKey, int firstFineStatus, ResponseCallback<GetTradeListResponse> callback);

    void searchWaveTradesByEveryoneKeywords(String key, ResponseCallback<GetTradeListResponse> callback);

    void searchWaveTradesByWaveNo(String key, ResponseCallback<GetTradeListResponse> callback);

    /**
     * Same signature as loadExamineTodoList.
     */
    void loadCheckWeightTodoList(ModuleType module, String keyword, ResponseCallback<GetTradeListResponse> callback);

    /**
     * Differs from loadCheckWeightTodoList only in the name of its String parameter; the types
     * match exactly.
     */
    void loadBatchCheckWeightTodoList(ModuleType module, String itemIds, ResponseCallback<GetTradeListResponse> callback);

    /**
     * Adds a primitive boolean between the ModuleType and the String, and still returns
     * GetTradeListResponse.
     */
    void loadPackTodoList(ModuleType module, boolean mode, String itemIds, ResponseCallback<GetTradeListResponse> callback);

    void loadExamineTodoList(ModuleType errorType, String keyword, ResponseCallback<GetTradeListResponse> callback);

    void loadTradeSampleCheckTodoList(String stockPrintTaskId, ResponseCallback<GetTradeListResponse> callback);

    void searchWaveTradesByKeywords(String moduleType, ResponseCallback<GetTradeListResponse> callback);

    /**
     * Same one-String shape as loadTradeSampleCheckTodoList and searchWaveTradesByKeywords; only
     * the name differs.
     */
    void loadStockOutTodoList(String orderIdList, ResponseCallback<GetTradeListResponse> callback);

    /**
     * Two Strings and a List<String> of trade ids; the result is a GetTradePrintTaskResponse.
     */
    void loadTradePrintTask(String transportId, String mode, List<String> tradeIds, ResponseCallback<GetTradePrintTaskResponse> callback);

    void loadTradeRecommendConsumableList(String tradeId, ResponseCallback<GetTradeRecommendConsumableListResponse> callback);

    /**
     * Shares GetTradeSkuSnListResponse with the next two calls; here the first argument is a
     * List<String> instead of a single String.
     */
    void loadTradeSkuSnList(List<String> packageCode, List<String> skuList, int pageSize, ResponseCallback<GetTradeSkuSnListResponse> callback);

    /**
     * Same as loadTradeSkuSnList except that the first argument is a single String.
     */
    void loadTradeSkuSnListByCount(String key, List<String> skuList, int pageSize, ResponseCallback<GetTradeSkuSnListResponse> callback);

    /**
     * Adds two primitive booleans to the single-String variant, so both flags must always be
     * supplied.
     */
    void loadTradeSkuSnListByFlags(String tradeId, List<String> skuList, int pageSize, boolean countBySn, boolean withGroupCode, ResponseCallback<GetTradeSkuSnListResponse> callback);

    void loadTradeSnSummary(String tradeId, ResponseCallback<GetTradeSnSummaryResponse> callback);

    /**
     * Pairs with submitUnpackingTrade, which takes the same tradeId plus a List<SplitTradeDetail>
     * and answers with SubmitUnpackAndPatchResponse.
     */
    void loadUnpackingTrade(String tradeId, ResponseCallback<GetUnpackingTradeResponse> callback);

    /**
     * Shares GetWaveListResponse with loadWaveExamineTodoList, which takes a List<Integer> where
     * this takes two Strings and a boolean.
     */
    void loadSeedExamineTodoList(ModuleType module, String mode, String itemId, boolean printed, ResponseCallback<GetWaveListResponse> callback);

    void loadWaveExamineTodoList(ModuleType module, String keyword, List<Integer> itemId, ResponseCallback<GetWaveListResponse> callback);

    /**
     * Loads through GetWavePickTaskResponse; submitWavePickTask and submitWavePickTaskMuster each
     * report through their own response model.
     */
    void loadWavePickTask(String mode, boolean printed, ResponseCallback<GetWavePickTaskResponse> callback);

    /**
     * Starts the run of calls that report only through BaseResponse, so their callbacks get no
     * dedicated payload model.
     */
    void submitClearSeedExamine(String operate, ResponseCallback<BaseResponse> callback);

    void cancelTrade(String key, ResponseCallback<BaseResponse> callback);

    void unlockPickTask(String effectMode, String itemId, ResponseCallback<BaseResponse> callback);

    void deleteBulkTradePackages(List<String> idList, ResponseCallback<BaseResponse> callback);

    void releaseBatchPickTask(String tradeId, String key, ResponseCallback<BaseResponse> callback);

    /**
     * Same parameter types as cancelTradePrinting (List<String>, String), so only the name decides
     * between confirming and cancelling.
     */
    void confirmTradePrinting(List<String> item, String key, ResponseCallback<BaseResponse> callback);

    /**
     * Parameter types match submitSingleSeedExamineOfOne exactly: String, int, String, boolean, String.
     * requestBaseWithCodeExtended adds a trailing remark.
     */
    void submitPickBeforeSeedSingleSeed(String listBarCode, int planArea, String keyword, boolean printed, String signatureId, ResponseCallback<BaseResponse> callback);

    void submitSingleSeedExamine(String key, int planArea, String tradeId, boolean printed, String signatureId, String remark, ResponseCallback<BaseResponse> callback);

    void confirmExceptionBulkPickTask(String pricingStrategy, String key, String tradeId, ResponseCallback<BaseResponse> callback);

    /**
     * Both flags are primitive booleans and must be given on every call.
     */
    void submitTradeSampleCheck(String key, boolean leftSame, boolean type, ResponseCallback<BaseResponse> callback);

    /**
     * The int argument cannot be null; the call reports only through BaseResponse, unlike
     * loadPerformanceRecalculateCount.
     */
    void resetPerformanceRecalculateCount(int number, ResponseCallback<BaseResponse> callback);

    void updateWavePrintStatus(String ItemId, int moduleType, ResponseCallback<BaseResponse> callback);

    void cancelTradePrinting(List<String> tradeIds, String key, ResponseCallback<BaseResponse> callback);

    /**
     * One of three print-status updates. This one takes a String, a List<String> and an int;
     * updatePrintStatusNew inserts a second String before the list.
     */
    void updatePrintStatus(String keyword, List<String> tradeIds, int manualAllotId, ResponseCallback<BaseResponse> callback);

    /**
     * Takes no int, unlike the other two print-status updates.
     */
    void updatePrintStatusNewByLogisticsNos(String pricingStrategy, List<String> itemIds, ResponseCallback<BaseResponse> callback);

    /**
     * Identical signature to releaseBulkPickTask; the method name alone decides which request
     * is made.
     */
    void releaseBasketPickTask(String mode, String key, ResponseCallback<BaseResponse> callback);

    void releaseBulkPickTask(String mode, String key, ResponseCallback<BaseResponse> callback);

    void clearDeliveryHandoverCount(List<String> key, ResponseCallback<BaseResponse> callback);

    void submitSingleSeedExamineOfOne(String key, int planArea, String tradeId, boolean printed, String signatureId, ResponseCallback<BaseResponse> callback);

    /**
     * Three Strings and nothing else, so the order of keyword, keyName and key is fixed only by
     * position.
     */
    void deleteBulkTradeSn(String keyword, String keyName, String key, ResponseCallback<BaseResponse> callback);

    void updatePrintStatusNew(String keyword, String pricingStrategy, List<String> idList, int manualAllotId, ResponseCallback<BaseResponse> callback);

    /**
     * Two Strings in the same shape as the basket and bulk release calls; it differs from them
     * only by name.
     */
    void releaseSeedPickTask(String keyword, String key, ResponseCallback<BaseResponse> callback);

    /**
     * The release call with the fewest inputs: one String.
     */
    void releaseContainerPickTask(String model, ResponseCallback<BaseResponse> callback);

    /**
     * Shares SubmitAppendTradeSnListResponse with the next three calls; this one carries two ints,
     * pageSize and quantity.
     */
    void submitAppendBulkPickSnList(String mode, String code, String tradeId, List<String> packageCode, int pageSize, int quantity, ResponseCallback<SubmitAppendTradeSnListResponse> callback);

    /**
     * The only one of the four that passes serial numbers explicitly as snList together with two
     * ints.
     */
    void submitTradeDetailSnList(String keyword, int count, int pageIndex, String cacheKey, List<String> snList, ResponseCallback<SubmitAppendTradeSnListResponse> callback);

    void submitAppendBulkTradeSnList(String key, String code, List<String> snList, ResponseCallback<SubmitAppendTradeSnListResponse> callback);

    /**
     * Same core as submitAppendBulkPickSnList, with one more String (itemIds) at the end, and the
     * same response model.
     */
    void submitAppendBulkPickSnListAndCommitAllot(String waveSize, String tradeId, String keyword, List<String> packageCode, int pageSize, int quantity, String itemIds, ResponseCallback<SubmitAppendTradeSnListResponse> callback);

    /**
     * Sowing rows are sent as a List<BatchCommitSingleSowingParam>, one element per row, in a
     * single request.
     */
    void submitBatchSowing(int mode, String key, List<BatchCommitSingleSowingParam> items, ResponseCallback<BaseResponse> callback);

    /**
     * All three inputs are Strings and the response is SubmitBindTurnoverContainerResponse.
     */
    void submitBindTurnoverContainer(String pageSize, String readonly, String bindTurnoverContainer, ResponseCallback<SubmitBindTurnoverContainerResponse> callback);

    /**
     * Nine String parameters are split only by the two lists, so swapped Strings go unnoticed at
     * compile time. submitBulkTradePackage is the same call without the leading tradeId.
     */
    void updateBulkTradePackage(String tradeId, String packageLeftValue, List<BulkPackageDetail> bulkPackageDetails, List<Consumable> consumableList, String printTaskId, String bulkTradePackageTaskId, String containerCode, String packageLeft, String packageRight, String buttonText, String remark, int packageNum, ResponseCallback<SubmitBulkPackageResponse> callback);

    void submitBulkTradePackage(String packageLeftValue, List<BulkPackageDetail> bulkPackageDetails, List<Consumable> consumableList, String printTaskId, String bulkTradePackageTaskId, String containerCode, String packageLeft, String packageRight, String buttonText, String remark, int packageNum, ResponseCallback<SubmitBulkPackageResponse> callback);

    /**
     * Only a tradeId goes in; the result arrives as SubmitBulkPickTaskResponse.
     */
    void submitBulkPickTask(String tradeId, ResponseCallback<SubmitBulkPickTaskResponse> callback);

    /**
     * Reports through SubmitBulkPickTaskLocInvChangeResponse, a separate model from the
     * SubmitPickLocInvChangeResponse shared by the non-bulk inventory-change calls below.
     */
    void submitBulkPickTaskLocInvChange(String operationType, int quantity, String transportId, boolean remainingVolume, String pageSize, String locatorId, String applyTradeCode, String operator, ResponseCallback<SubmitBulkPickTaskLocInvChangeResponse> callback);

    /**
     * Same signature as submitSeedExamineLackReport. submitExamineLackSplit and
     * submitSeedExamineLackSplit likewise share one parameter list.
     */
    void submitExamineLackReport(List<String> submitTypeCode, List<ExamineDetail> itemIds, String list, ResponseCallback<SubmitExamineLackReportResponse> callback);

    void submitSeedExamineLackReport(List<String> effect, List<ExamineDetail> packageCode, String list, ResponseCallback<SubmitExamineLackReportResponse> callback);

    void submitExamineLackSplit(List<String> trades, List<ExamineDetail> quantities, String task, ResponseCallback<SubmitExamineLackSplitResponse> callback);

    void submitSeedExamineLackSplit(List<String> trades, List<ExamineDetail> quantities, String task, ResponseCallback<SubmitExamineLackSplitResponse> callback);

    /**
     * Takes one String and a List<String> of trade ids, with its own response model.
     */
    void submitOnlySowingCheck(String action, List<String> tradeIdList, ResponseCallback<SubmitOnlySowingCheckResponse> callback);

    /**
     * Delivers the same PageResponse<BulkTrade> as loadBulkTradePage. optionLine and pickDetailId
     * are Boolean, so null is accepted, while status is a primitive int.
     */
    void loadBulkPickTodoTradePage(Boolean optionLine, String key, Boolean pickDetailId, String remark, String printTaskId, int status, ResponseCallback<PageResponse<BulkTrade>> callback);

    /**
     * num is a primitive int; the response is PartlySubmitTradeResponse.
     */
    void partlySubmitTrade(List<String> printTask, int num, String key, ResponseCallback<PartlySubmitTradeResponse> callback);

    /**
     * Its first argument is a primitive int, and the result uses
     * SubmitPerformanceRecalculateCountResponse, separate from the count load and reset calls.
     */
    void submitPerformanceRecalculateCount(int rc, String key, List<String> activeBatchNos, ResponseCallback<SubmitPerformanceRecalculateCountResponse> callback);

    /**
     * Takes a List<PickDetail>, as does submitRelayPick, but answers with SubmitTradeResponse
     * instead of SubmitRelayPickResponse.
     */
    void submitTradesWithRelayPickDetails(List<String> tradePackageCodes, int finished, String remark, List<PickDetail> input, ResponseCallback<SubmitTradeResponse> callback);

    /**
     * Also answers with SubmitTradeResponse, taking a List<String>, an int and a String.
     */
    void submitTradesWithStatus(List<String> tradeId, int pageIndex, String itemIds, ResponseCallback<SubmitTradeResponse> callback);

    /**
     * Shares SubmitPickLackReportResponse with submitPickLackReportWithFlags, which adds an int,
     * another String and a second boolean.
     */
    void submitPickLackReport(List<String> itemIds, String key, boolean printed, ResponseCallback<SubmitPickLackReportResponse> callback);

    void submitPickLackReportWithFlags(List<String> list, String key, int report, String scanLocator, boolean packageTask, String tradePackage, ResponseCallback<SubmitPickLackReportResponse> callback);

    /**
     * Shares SubmitPickLackReviewResponse with submitPickLackReviewByFlags; both end their data
     * parameters with an int pageIndex.
     */
    void submitPickLackReview(List<String> itemIds, String key, boolean packageCode, int pageIndex, ResponseCallback<SubmitPickLackReviewResponse> callback);

    void submitPickLackReviewByFlags(List<String> tradeList, String key, int planArea, String packageTaskId, boolean packageTask, String scanLocator, int pageIndex, ResponseCallback<SubmitPickLackReviewResponse> callback);

    /**
     * Starts the group answering with SubmitPickLocInvChangeResponse. This variant takes the
     * assignSnCode, transportId and operator Strings along with two primitive booleans.
     */
    void submitPickLocInvChange(String tradeId, List<String> packageCode, int pageIndex, String transportId, boolean applyTradeCode, String assignSnCode, String key, String operator, boolean printed, ResponseCallback<SubmitPickLocInvChangeResponse> callback);

    void submitPickLocInvChangeByCode(String key, List<String> packageCode, int pageSize, String transportId, boolean applyTradeCode, String assignSnCode, String tradeId, String operator, ResponseCallback<SubmitPickLocInvChangeResponse> callback);

    /**
     * Takes no List, unlike most of the inventory-change calls around it; its only int is
     * planArea.
     */
    void submitPickLocInvChangeBySo(String sn, int planArea, String key, boolean packageCode, String tradePackage, String transportId, String assignSnCode, ResponseCallback<SubmitPickLocInvChangeResponse> callback);

    /**
     * The widest of this group: three primitive booleans, two ints and several Strings, all
     * positional.
     */
    void submitSowingPickLocInvChangeAndSeedSize(boolean printed, String sn, List<String> packageCode, int pageSize, String transportId, boolean applyTradeCode, String assignSnCode, String tradeId, String operator, int manualAllotId, boolean pickPrinted, ResponseCallback<SubmitPickLocInvChangeResponse> callback);

    void submitPickLocInvChangeByLists(String sn, List<String> packageCode, int pageSize, String transportId, boolean applyTradeCode, String assignSnCode, String tradeId, String operator, boolean pickPrinted, ResponseCallback<SubmitPickLocInvChangeResponse> callback);

    /**
     * Like submitPickLocInvChangeBySo it takes no list, but it places transportId before the
     * boolean.
     */
    void submitPickLocInvChangeForUnit(String sn, int planArea, String transportId, boolean packageCode, String tradePackage, String assignSnCode, String tradeId, ResponseCallback<SubmitPickLocInvChangeResponse> callback);

    /**
     * Two primitive booleans sit among Strings and one List<String>, so argument order is the only
     * thing telling them apart.
     */
    void submitPickLocInvChangeWithLocs(String assignSnCode, List<String> packageCode, String transportId, boolean pickPrinted, String tradePackage, boolean pageIndex, ResponseCallback<SubmitPickLocInvChangeResponse> callback);

    /**
     * Takes a List<PickDetail> and a List<String> and answers with SubmitRelayPickResponse.
     */
    void submitRelayPick(List<PickDetail> tradePackage, List<String> packagePrintTask, ResponseCallback<SubmitRelayPickResponse> callback);

    /**
     * The only call using SubmitSingleTradeResponse; all three inputs are Strings.
     */
    void submitLargePackWeight(String printTask, String page, String tradeId, ResponseCallback<SubmitSingleTradeResponse> callback);

    void submitTrade(String packageCode, ResponseCallback<SubmitTradeResponse> callback);

    /**
     * Answers with SubmitTradeResponse rather than BaseResponse, unlike the other release calls.
     */
    void releaseBasketTask(String packagePrintTask, String readonly, ResponseCallback<SubmitTradeResponse> callback);

    void submitTradeSnListAndCommitAllot(String effect, String packagePrintTask, String type, List<String> snList, ResponseCallback<SubmitTradeSnListAndCommitAllotResponse> callback);

    void submitHandoverTradeList(List<String> tradePackageCodes, List<String> effect, ResponseCallback<SubmitTradeResponse> callback);

    /**
     * Like the locator and check-weight submits, it ends with two Map<String, List<Consumable>>
     * arguments, so consumables are grouped under a String key per map.
     */
    void submitBatchCheckWeight(List<String> printTask, String tradePackageCodes, String page, Map<String, List<Consumable>> bulkTradeId, Map<String, List<Consumable>> tradeIds, ResponseCallback<SubmitTradeResponse> callback);

    void submitSeedExamine(String page, List<String> trades, boolean pageIndex, boolean packageCode, ResponseCallback<SubmitTradeResponse> callback);

    void submitTradeWithFlagsCount(List<String> packagePrintTask, int planArea, boolean packageCode, String cacheKey, int bulkTradePackageTaskId, ResponseCallback<SubmitTradeResponse> callback);

    /**
     * Carries both WDZVideoBizRecord and WLNVideoBizRecord lists together with a Locator and the
     * two consumable maps, so one request bundles location, video and consumable data.
     */
    void submitTradeWithLocator(List<String> stockPrintTaskId, int gender, boolean assignSn, String page, int sku, Locator locator, List<WDZVideoBizRecord> pickedDetailsCount, String locatorDate, List<WLNVideoBizRecord> multiSelectMode, Map<String, List<Consumable>> bulkTradeId, Map<String, List<Consumable>> tradeIds, ResponseCallback<SubmitTradeResponse> callback);

    /**
     * The same as submitTradeWithLocator without the boolean, the second int and the
     * WDZVideoBizRecord list.
     */
    void submitTradeWithLocatorAlt(List<String> packagePrintTask, int gender, String page, Locator locator, String locatorDate, List<WLNVideoBizRecord> multiSelectMode, Map<String, List<Consumable>> bulkTradeId, Map<String, List<Consumable>> tradeIds, ResponseCallback<SubmitTradeResponse> callback);

    /**
     * Takes a single WDZVideoBizRecord rather than a list, along with a WLNVideoBizRecord list and
     * the pair of consumable maps.
     */
    void submitCheckWeight(String page, String signatureId, String printTask, boolean pageIndex, String keyName, Locator locator, WDZVideoBizRecord index, String packageCode, List<WLNVideoBizRecord> tradeIds, Map<String, List<Consumable>> bulkTradeId, Map<String, List<Consumable>> tradeIds2, boolean packageTask, ResponseCallback<SubmitTradeResponse> callback);

    void submitUnpackingTrade(String tradeId, String printTask, List<SplitTradeDetail> stockPickUnpackingRequests, ResponseCallback<SubmitUnpackAndPatchResponse> callback);

    /**
     * Takes only one String and reports through SubmitWavePickTaskResponse; the muster variant
     * below adds two more Strings.
     */
    void submitWavePickTask(String mode, ResponseCallback<SubmitWavePickTaskResponse> callback);

    void submitWavePickTaskMuster(String key, String page, String tradeId, ResponseCallback<SubmitWavePickTaskMusterResponse> callback);

    /**
     * Shares UpdateSingleSnResponse with the next two calls; this one takes two primitive ints,
     * quantity and count.
     */
    void updateSingleSn(String tradeId, String pickDetailsStockId, String signatureId, String locatorId, String printTask, int quantity, int count, ResponseCallback<UpdateSingleSnResponse> callback);

    /**
     * mutexKey is a primitive int; the other inputs, including oldSn, are Strings.
     */
    void updateSingleSnByCode(String tradeId, String productionDate, int mutexKey, String locatorId, String oldSn, ResponseCallback<UpdateSingleSnResponse> callback);

    /**
     * The narrowest serial-number update: two Strings plus locatorId, all positional.
     */
    void updateSingleSnWithCodes(String keyName, String keyValue, String locatorId, ResponseCallback<UpdateSingleSnResponse> callback);

}
