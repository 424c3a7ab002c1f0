/*
 * Sends the warehouse client's trade, pick, seed, examine, weighing, packing and print operations
 * to the server, one asynchronous HTTP call per operation. Each request path builds a new HashMap
 * of fields, adds company, storage, user and token values read from the shared PreferenceStore,
 * and calls one method of ApiClient.getApi() with session.getApiHost() as the host. It then
 * enqueues the Retrofit Call with the caller's ResponseCallback, so no method returns data and
 * results arrive later through the callback. Many public methods are thin wrappers that fix some
 * arguments to null, false or a PickType or PickReportOriginPage key and delegate to a private
 * builder that shares one endpoint. Callers get the single instance from getInstance() before
 * making any request.
 */
package com.valrabex.wms.android.service2;

import retrofit2.Call;

import com.valrabex.wms.android.db.config.PreferenceStore;
import com.valrabex.wms.android.db.config.UserConfigDao;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.base.PageResponse;
import com.valrabex.wms.android.model.common.GetLogListResponse;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.common.TradeCommitLog;
import com.valrabex.wms.android.model.goods.Consumable;
import com.valrabex.wms.android.model.goods.GetSkuListResponse;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.SnInfo;
import com.valrabex.wms.android.model.stock.GetProduceBatchListResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.trade.BatchCommitSingleSowingParam;
import com.valrabex.wms.android.model.trade.BulkPackageDetail;
import com.valrabex.wms.android.model.trade.BulkTrade;
import com.valrabex.wms.android.model.trade.ConfirmExceptionTradeListResponse;
import com.valrabex.wms.android.model.trade.ExamineDetail;
import com.valrabex.wms.android.model.trade.ExceptionTradeType;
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
import com.valrabex.wms.android.model.trade.PickReportOriginPage;
import com.valrabex.wms.android.model.trade.PickTodo;
import com.valrabex.wms.android.model.trade.PickType;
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
import com.valrabex.wms.android.model.trade.TradeStatus;
import com.valrabex.wms.android.model.trade.UpdateSingleSnResponse;
import com.valrabex.wms.android.model.video.wdz.WDZVideoBizRecord;
import com.valrabex.wms.android.model.video.wln.WLNVideoBizRecord;
import com.valrabex.wms.android.repository.remote.ApiClient;
import com.valrabex.wms.android.repository.remote.ResponseCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 作业单服务层实现类
 * <p>
 * 请求时公司ID、仓库ID、用户ID、用户Token无须调用方设置，自动从系统缓存中获取
 *
 */
public class TradeRepositoryImpl implements TradeRemoteApi {

    /**
     * Single shared instance, filled in by getInstance(). The private constructor keeps other code
     * from building another one.
     */
    private static TradeRemoteApi instance;
    /**
     * Session store shared by every request in this class. Each request calls its getters again
     * for company, storage, user, token and host, so no copy of those values is kept in the
     * instance.
     */
    private PreferenceStore session;

    /**
     * Private so that getInstance() is the only way to create the object, and so the session field
     * is set before any request method runs.
     */
    private TradeRepositoryImpl() {
        UserConfigDao.getInstance();
        // Captured once here; every later request reads its login fields and API host through this
        // reference.
        this.session = PreferenceStore.getInstance();
    }

    /**
     * 作业单列表
     */
    private void searchWaveTrades(String waveNo, String keywords, String keywordsEveryOne, ResponseCallback<GetTradeListResponse> apiRequestCallback) {
        // The capacity argument is only a sizing hint. Seven keys go in here, more than six, and
        // the HashMap simply grows; the same holds for the other maps in this class.
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());
        // The three wrappers each fill exactly one of waveNo, keywords and keywordsEveryOne and
        // pass null for the other two. HashMap accepts null values, so all three keys are still
        // present in the map.
        param.put("waveNo", waveNo);
        param.put("keywords", keywords);
        param.put("keywordsEveryOne", keywordsEveryOne);
        param.put("token", session.getLoginUserToken());
        // enqueue returns at once, and the server result or a failure reaches apiRequestCallback
        // later. A Retrofit Call can be enqueued only once, which is why each request builds a new
        // one.
        Call<GetTradeListResponse> call = ApiClient.getApi().getTradeList(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    /**
     * 批量捡货
     */
    private void submitPickByTrades(String waveNoParam, List<String> tradeIdList, String locatorId,
                                    String taskId, int pickType, ResponseCallback<BaseResponse> apiRequestCallback) {
        // Shared by releaseTradePickTask (TRADE), releaseBatchPickTask (BATCH), releaseBasketPickTask
        // (BASKET), releaseSeedPickTask (SEED) and releaseContainerPickTask (CONTAINER). Each fills only
        // the id that fits its pick type and leaves the others null, so pickType tells the server
        // which field to read.
        Map<String, Object> param = new HashMap<>(8);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());
        param.put("waveNo", waveNoParam);
        param.put("tradeIdList", tradeIdList);
        param.put("locatorId", locatorId);
        param.put("taskId", taskId);
        // pickType goes as the int key of the PickType constant the wrapper chose, for example
        // PickType.BATCH.key from releaseBatchPickTask.
        param.put("pickType", pickType);
        param.put("token", session.getLoginUserToken());
        // All five release wrappers share this releaseTradeTask endpoint; they differ only in
        // which ids are non-null and in pickType.
        Call<BaseResponse> call = ApiClient.getApi().releaseTradeTask(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    /**
     * 提交Sn列表，并且提交单据完成分货
     */
    private void submitSnAndCommitAllot(String pickDetailKey, String locatorId, String tradeId, String skuId, List<String> snList,
                                        ResponseCallback<SubmitTradeSnListAndCommitAllotResponse> apiRequestCallback) {

        // Shared by commitSnAllot, which supplies only pickDetailKey, and
        // submitTradeSnListAndCommitAllot, which supplies locatorId, tradeId and skuId with a null
        // pickDetailKey. This gives two ways to name the same allot target on one endpoint.
        Map<String, Object> param = new HashMap<>(11);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());
        // originPage and status are fixed literals here, so every call through this builder sends
        // the same two values whatever the arguments are.
        param.put("originPage", 3);
        param.put("pickDetailKey", pickDetailKey);
        param.put("locatorId", locatorId);
        param.put("tradeId", tradeId);
        param.put("skuId", skuId);
        param.put("status", 2);
        // The SN list is put into the map as the caller's list object, unchanged, and is
        // serialized with the rest of the map.
        param.put("snList", snList);
        param.put("token", session.getLoginUserToken());
        Call<SubmitTradeSnListAndCommitAllotResponse> call = ApiClient.getApi().submitAppendTradeSnListAndCommitAllot(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    /**
     * 上报缺货
     *
     * @param type 库存类型 {@link LocInvType}
     */
    private void reportPickLack(List<String> tradeIdList, String pickDetailKey, String locatorId, Integer type,
                                String idType, boolean isEnableBatchSn, String produceBatchId,
                                ResponseCallback<SubmitPickLackReportResponse> callback) {
        // Called by submitPickLackReport, which passes a null type so that no inventory type or id
        // is sent, and by submitPickLackReportWithFlags, which passes a concrete locInvType, id
        // and locatorId.
        Map<String, Object> param = new HashMap<>(11);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("tradeIdList", tradeIdList);
        param.put("pickDetailKey", pickDetailKey);
        // The null check runs before the comparison. When type is null or matches neither BOX nor
        // SKU, none of locInvType, boxRuleId and skuId is added, and idType is dropped. Example:
        // type = LocInvType.SKU.key puts locInvType = SKU.key and skuId = idType.
        if (type != null && LocInvType.BOX.key == type) {
            param.put("locInvType", LocInvType.BOX.key);
            param.put("boxRuleId", idType);
        } else if (type != null && LocInvType.SKU.key == type) {
            param.put("locInvType", LocInvType.SKU.key);
            param.put("skuId", idType);
        }

        // Both batch fields are always sent. produceBatchId may be null; submitPickLackReport
        // passes null while still sending the caller's flag.
        param.put("enableProduceBatchSn", isEnableBatchSn);
        param.put("produceBatchId", produceBatchId);

        param.put("locatorId", locatorId);

        param.put("token", session.getLoginUserToken());
        Call<SubmitPickLackReportResponse> call = ApiClient.getApi().submitPickLackReport(session.getApiHost(), param);
        call.enqueue(callback);
    }

    /**
     * 上报拣货复核缺货异常
     *
     * @param type      库存类型 {@link LocInvType}
     * @param reviewNum 复核实拣数量
     */
    private void reviewPickLack(List<String> tradeIdList, String pickDetailKey, String locatorId, Integer type,
                                String idType, boolean isEnableBatchSn, String produceBatchId, int reviewNum, ResponseCallback<SubmitPickLackReviewResponse> callback) {
        // Mirrors reportPickLack but posts to submitPickLackReview and adds reviewNum.
        // submitPickLackReview supplies pickDetailKey only, and submitPickLackReviewByFlags
        // supplies locatorId, type and id with a null pickDetailKey.
        Map<String, Object> param = new HashMap<>(12);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("tradeIdList", tradeIdList);
        param.put("pickDetailKey", pickDetailKey);
        // The same two-way branch as in reportPickLack: a null or unknown type sends no inventory
        // type, box rule or SKU.
        if (type != null && LocInvType.BOX.key == type) {
            param.put("locInvType", LocInvType.BOX.key);
            param.put("boxRuleId", idType);
        } else if (type != null && LocInvType.SKU.key == type) {
            param.put("locInvType", LocInvType.SKU.key);
            param.put("skuId", idType);
        }
        param.put("locatorId", locatorId);

        param.put("enableProduceBatchSn", isEnableBatchSn);
        param.put("produceBatchId", produceBatchId);
        // reviewNum is a primitive int, so it is always present; 0 is sent as 0 and never as null.
        param.put("reviewNum", reviewNum);

        param.put("token", session.getLoginUserToken());
        Call<SubmitPickLackReviewResponse> call = ApiClient.getApi().submitPickLackReview(session.getApiHost(), param);
        call.enqueue(callback);
    }

    /**
     * 批量提交拣货数据
     *
     * @param type             库存类型 {@link LocInvType}
     * @param pickType         拣货类型{@link PickType}
     * @param reportOriginPage 上报单据origin_page
     */
    private void reportPickLocInvChange(String waveNoParam, List<String> tradeIdList, String tradeId, String taskId,
                                        int type, String idType, boolean isEnableBatchSn, String produceBatchId,
                                        String pickNum, String locatorId, int pickType, int reportOriginPage,
                                        ResponseCallback<SubmitPickLocInvChangeResponse> callback) {
        // Inserts null as pickDetailKey and passes the rest through unchanged. The int type is
        // boxed to a non-null Integer, so the BOX/SKU branch in the callee always has a value to
        // compare. Five public wrappers use this path, one for each pick type.
        submitPickLocInvDetail(waveNoParam, tradeIdList, tradeId, taskId, null, type, idType, isEnableBatchSn,
                produceBatchId, pickNum, locatorId, pickType, reportOriginPage, callback);
    }

    /**
     * 拣货变更[库存]
     *
     * @param type             库存类型{@link LocInvType}
     * @param pickType         拣货类型{@link PickType}
     * @param reportOriginPage 上报单据origin_page
     */
    private void submitPickLocInvDetail(String waveNoParam, List<String> tradeIdList, String tradeId, String taskId,
               String pickDetailKey, Integer type, String idType, boolean isEnableBatchSn, String produceBatchId,
               String pickNum, String locatorId, int pickType, int reportOriginPage, ResponseCallback<SubmitPickLocInvChangeResponse> callback) {
        // Common builder for pick inventory-change reports. It is reached from
        // reportPickLocInvChange with a concrete type and from submitPickLocInvChangeWithLocs with
        // a null type and a pickDetailKey, so a line is named either by inventory type and id or
        // by its detail key.
        Map<String, Object> param = new HashMap<>(17);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("waveNo", waveNoParam);
        param.put("tradeIdList", tradeIdList);
        param.put("tradeId", tradeId);
        param.put("taskId", taskId);
        // Null on every path through reportPickLocInvChange. It is set only when
        // submitPickLocInvChangeWithLocs passes a detail key.
        param.put("pickDetailKey", pickDetailKey);

        // With a null type, as submitPickLocInvChangeWithLocs sends, no locInvType, boxRuleId or
        // skuId goes out. An int that is neither BOX nor SKU is also left out.
        if (type != null && LocInvType.BOX.key == type) {
            param.put("locInvType", LocInvType.BOX.key);
            param.put("boxRuleId", idType);
        } else if (type != null && LocInvType.SKU.key == type) {
            param.put("locInvType", LocInvType.SKU.key);
            param.put("skuId", idType);
        }

        param.put("enableProduceBatchSn", isEnableBatchSn);
        param.put("produceBatchId", produceBatchId);

        // pickNum stays a String as the caller formatted it; nothing here parses it or checks its
        // range.
        param.put("pickNum", pickNum);
        param.put("locatorId", locatorId);
        param.put("pickType", pickType);
        // The origin page is chosen by each wrapper. Example: submitPickLocInvChange with isSeed =
        // true sends PickReportOriginPage.FREE_PICK.key, and with isSeed = false it sends
        // BATCH_PICK.key.
        param.put("originPage", reportOriginPage);

        param.put("token", session.getLoginUserToken());

        // enqueue hands the request to Retrofit and returns; the outcome reaches callback later.
        Call<SubmitPickLocInvChangeResponse> call = ApiClient.getApi().submitPickLocInvChange(session.getApiHost(), param);
        call.enqueue(callback);
    }

    /**
     * 更新单条SN
     */
    private void updateSn(String pickDetailKey, String tradeId, String skuId, Integer invProp, String oldSnCode,
                          String newSnCode, ResponseCallback<UpdateSingleSnResponse> callback) {

        // Used by updateSingleSnByCode, which identifies the line by tradeId, skuId and invProp,
        // and by updateSingleSnWithCodes, which identifies it by pickDetailKey alone. The other
        // identifiers go as null values.
        Map<String, Object> param = new HashMap<>(10);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());
        param.put("pickDetailKey", pickDetailKey);
        param.put("tradeId", tradeId);
        param.put("skuId", skuId);
        param.put("oldSnCode", oldSnCode);
        param.put("newSnCode", newSnCode);
        // invProp is a boxed Integer so that updateSingleSnWithCodes can leave it null.
        param.put("invProp", invProp);
        param.put("token", session.getLoginUserToken());

        Call<UpdateSingleSnResponse> call = ApiClient.getApi().updatePickSingleSn(session.getApiHost(), param);
        call.enqueue(callback);
    }

    /**
     * 获取异常作业单列表
     * {@link GetExceptionTradeListResponse}
     * {@link ExceptionTradeType}
     *
     * @param status        作业单状态{@link TradeStatus}
     * @param needConfirmed 异常是否被确认
     */
    private void queryExceptionTrades(String waveId, String billCode, int status, boolean needConfirmed, boolean getOriginTrade, ResponseCallback<GetExceptionTradeListResponse> callback) {

        // Shared by loadExceptionTradeListByFlags, which filters by bill code, and
        // loadExceptionTradeListByMode, which filters by wave number. Each passes null for the
        // other filter.
        Map<String, Object> param = new HashMap<>(10);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        // waveId is sent under waveNo and billCode under tradeNo.
        param.put("waveNo", waveId);
        param.put("tradeNo", billCode);
        param.put("status", status);
        param.put("isConfirmed", needConfirmed);
        param.put("needOriginTrade", getOriginTrade);

        // A new list is built on every call and always holds exactly the SUSPEND and INTERCEPT
        // keys, so callers cannot narrow or widen the exception kinds through this path.
        List<Integer> exceptionTypeList = new ArrayList<>();
        exceptionTypeList.add(ExceptionTradeType.SUSPEND.key);
        exceptionTypeList.add(ExceptionTradeType.INTERCEPT.key);
        param.put("exceptionTypes", exceptionTypeList);

        param.put("token", session.getLoginUserToken());

        Call<GetExceptionTradeListResponse> call = ApiClient.getApi().getExceptionTradeList(session.getApiHost(), param);
        call.enqueue(callback);
    }

    /**
     * Lazy holder: the first call creates the object, and every later call returns the same one.
     */
    public static TradeRemoteApi getInstance() {
        // There is no locking around the check and the assignment.
        if (instance == null) instance = new TradeRepositoryImpl();
        return instance;
    }

    /**
     * tradeId is sent as taskId. loadIsNeedReturnBulkPickInv calls this with isReleaseTask false
     * and loadBulkPickInvReturnFlag calls it with true; otherwise the requests are identical.
     */
    private void queryNeedReturnBulkInv(boolean isReleaseTask, String tradeId, ResponseCallback<GetIsNeedReturnBulkPickInvResponse> apiRequestCallback) {
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("isReleaseTask", isReleaseTask);//是否释放批量库存
        // The tradeId argument travels under the taskId key.
        param.put("taskId", tradeId);

        param.put("token", session.getLoginUserToken());

        Call<GetIsNeedReturnBulkPickInvResponse> call = ApiClient.getApi().getIsNeedReturnBulkPickInv(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    /**
     * 查询是否需要回滚拣货库存至波次原始库存
     */
    private void queryNeedReturnPickInv(boolean runRelease, List<String> tradeIdList, int
            originalTaskNum, Integer pickTaskNum, ResponseCallback<GetIsNeedReturnPickInvResponse> apiRequestCallback) {

        // originalTaskNum travels under status and pickTaskNum under pickType.
        // loadIsNeedReturnPickInvByCount passes (true, null list, TradeStatus.PICK.key, pickType),
        // and loadIsNeedReturnPickInvForList passes (false, list, status, null).
        Map<String, Object> param = new HashMap<>(8);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("isReleaseTask", runRelease);
        param.put("tradeIdList", tradeIdList);
        // pickTaskNum is a boxed Integer so that the list-based caller can leave pickType null.
        param.put("pickType", pickTaskNum);
        param.put("status", originalTaskNum);

        param.put("token", session.getLoginUserToken());

        Call<GetIsNeedReturnPickInvResponse> call = ApiClient.getApi().getIsNeedReturnPickInv(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    /**
     * 查询是否需要回滚拣货库存至波次原始库存 (根据波次拣货单)
     */
    private void queryNeedReturnPickInvByTask(boolean runRelease, String taskId, List<String> tradeIdList,
            int originalTaskNum, ResponseCallback<GetIsNeedReturnPickInvResponse> apiRequestCallback) {
        // Task-based variant: it sends taskId and hits getIsRequireReturnPickInv rather than
        // getIsNeedReturnPickInv. loadIsNeedReturnPickInvByKey calls it with isReleaseTask true, a
        // null trade list and TradeStatus.PICK.key as status.
        Map<String, Object> param = new HashMap<>(8);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("isReleaseTask", runRelease);
        param.put("taskId", taskId);
        param.put("tradeIdList", tradeIdList);
        param.put("status", originalTaskNum);

        param.put("token", session.getLoginUserToken());

        // This endpoint is a different one from the trade-list query above, even though the
        // response type is the same.
        Call<GetIsNeedReturnPickInvResponse> call = ApiClient.getApi().getIsRequireReturnPickInv(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    /**
     * 查询已拣货的数量
     */
    private void queryPickedSize(List<String> tradeIdList, String pickDetailKey, String ownerId, String locatorId,
                                 Integer locInvType, String skuId, String boxRuleId, String produceBatchId, ResponseCallback<GetPickDetailPickedSizeResponse> callback) {

        // Called by loadPickDetailPickedSizeList with only tradeIdList and pickDetailKey set, and
        // by loadPickDetailPickedSizeWithFlags with owner, locator, type, SKU, box rule and batch
        // set and pickDetailKey null.
        Map<String, Object> param = new HashMap<>(12);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        // All eight filter keys are always put, so an unused filter is present with a null value
        // and never left out.
        param.put("tradeIdList", tradeIdList);
        param.put("pickDetailKey", pickDetailKey);
        param.put("ownerId", ownerId);
        param.put("locatorId", locatorId);
        param.put("locInvType", locInvType);
        param.put("skuId", skuId);
        param.put("boxRuleId", boxRuleId);
        param.put("produceBatchId", produceBatchId);

        param.put("token", session.getLoginUserToken());

        Call<GetPickDetailPickedSizeResponse> call = ApiClient.getApi().getPickDetailPickedSize(session.getApiHost(), param);
        call.enqueue(callback);
    }

    /**
     * 加载作业单列表
     *
     * @param keywords           单号
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void loadBulkStockOutTodoList(String keywords, ResponseCallback<GetTradeListResponse> apiRequestCallback) {
        // The keywords argument is sent as billCode; the other fields come from the session.
        Map<String, Object> param = new HashMap<>(5);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("billCode", keywords);

        param.put("token", session.getLoginUserToken());

        Call<GetTradeListResponse> call = ApiClient.getApi().getBulkStockOutTodoList(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    /**
     * 提交作业单
     *
     * @param tradeId            作业单ID
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void submitTrade(String tradeId, ResponseCallback<SubmitTradeResponse> apiRequestCallback) {
        // Single-trade submit: tradeId goes as one string. The list-based submits in this class
        // post to the same submitTrade endpoint with tradeIdList instead.
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("tradeId", tradeId);

        param.put("token", session.getLoginUserToken());

        // This submitTrade endpoint is shared with submitTradeWithLocator,
        // submitTradeWithLocatorAlt and submitTradesStatus, each with its own set of keys.
        Call<SubmitTradeResponse> call = ApiClient.getApi().submitTrade(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    /**
     * 加载推荐耗材列表
     *
     * @param tradeId            作业单id
     * @param packageId          包裹id
     * @param apiRequestCallback
     */
    @Override
    public void loadRecommendConsumableList(String tradeId, String packageId, ResponseCallback<GetTradeRecommendConsumableListResponse> apiRequestCallback) {
        // packageId may be null; loadTradeRecommendConsumableList calls this with a null packageId
        // to ask for the whole trade.
        Map<String, Object> param = new HashMap<>(5);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("tradeId", tradeId);
        param.put("packageId", packageId);

        param.put("token", session.getLoginUserToken());

        Call<GetTradeRecommendConsumableListResponse> call = ApiClient.getApi().getTradeRecommendConsumableList(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    /**
     * 获取拣货打印信息
     *
     * @param workbenchId        工作地Code
     * @param apiRequestCallback 请求回调
     */
    public void fetchPickPrintTask(String workbenchId, String printerId, boolean fastPrint, boolean isPrintRight, ResponseCallback<GetPickPrintTaskResponse> apiRequestCallback) {
        // loadPickPrintTask calls this with a null printer and isPrintRight true. The printer id
        // travels as defaultPrinter, fastPrint as isFastPrint and isPrintRight as needPrintTask.
        Map<String, Object> param = new HashMap<>(9);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("workbenchCode", workbenchId);

        param.put("defaultPrinter", printerId);
        param.put("isFastPrint", fastPrint);
        param.put("needPrintTask", isPrintRight);

        // The view name depends only on fastPrint: true sends
        // TradeCommitLog.PDA_QUICK_PRINT.viewName and false sends PDA_SCAN_PRINT.viewName.
        param.put("view", fastPrint ? TradeCommitLog.PDA_QUICK_PRINT.viewName : TradeCommitLog.PDA_SCAN_PRINT.viewName);

        param.put("token", session.getLoginUserToken());

        Call<GetPickPrintTaskResponse> call = ApiClient.getApi().getPickMixPrintTask(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    @Override
    public void releaseTradePickTask(List<String> list, String str, ResponseCallback<BaseResponse> responseCallback) {
        // Order-pick release: the trade id list and locator are set, while waveNo and taskId are
        // null.
        submitPickByTrades(null, list, str, null, PickType.TRADE.key, responseCallback);
    }

    /**
     * 加载作业单列表
     *
     * @param moduleType         模块
     * @param billCode           作业单号
     * @param apiRequestCallback 请求回调
     */

    @Override
    public void loadCheckWeightTodoList(ModuleType moduleType, String billCode, ResponseCallback<GetTradeListResponse> apiRequestCallback) {
        // The enum constant's name() string is sent as bizModuleCode, and a null module sends a
        // null code. The same conversion appears in every list query that takes a ModuleType.
        String bizCode = moduleType != null ? moduleType.name() : null;

        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        // bizModuleCode and billCode are both always present; either may be null.
        param.put("bizModuleCode", bizCode);
        param.put("billCode", billCode);

        param.put("token", session.getLoginUserToken());

        Call<GetTradeListResponse> call = ApiClient.getApi().getCheckWeightTodoList(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    @Override
    public void loadWaveExamineTodoList(ModuleType moduleType, String waveNoParam, List<Integer> list2, ResponseCallback<GetWaveListResponse> responseCallback) {
        // Module name conversion as in the check-weight list. waveNoParam is sent as billCode and
        // list2 as waveVarieties.
        String bizCode = moduleType != null ? moduleType.name() : null;

        Map<String, Object> param = new HashMap<>(7);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("bizModuleCode", bizCode);
        param.put("billCode", waveNoParam);
        param.put("waveVarieties", list2);

        param.put("token", session.getLoginUserToken());

        Call<GetWaveListResponse> call = ApiClient.getApi().getWaveExamineTodoList(session.getApiHost(), param);
        call.enqueue(responseCallback);
    }

    @Override
    public void submitTradesWithRelayPickDetails(List<String> list, int i, String str, List<PickDetail> list2, ResponseCallback<SubmitTradeResponse> responseCallback) {
        // Relay-pick submit: forwards list2 as lastRelayPickDetails with isForce fixed to false.
        // submitTradesWithStatus uses the same builder with a null detail list.
        submitTradesStatus(list, i, false, str, list2, responseCallback);
    }

    /**
     * 获取合包包信息
     *
     * @param packageCode        包条码
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void loadBulkPackage(String packageCode, ResponseCallback<GetBulkPackageResponse> apiRequestCallback) {
        // Current bulk package lookup by code. loadHistoryBulkPackage sends the same single field
        // to getHistoryBulkPackage.
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("packageCode", packageCode);

        param.put("token", session.getLoginUserToken());

        Call<GetBulkPackageResponse> call = ApiClient.getApi().getBulkPackage(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    /**
     * PDA称重发货后，调用该接口提交到后台
     *
     * @param tradeId            作业单ID
     * @param packageId          包裹ID
     * @param weight             订单重量
     * @param apiRequestCallback 请求回调
     */

    @Override
    public void submitLargePackWeight(String tradeId, String packageId, String weight, ResponseCallback<SubmitSingleTradeResponse> apiRequestCallback) {
        // Weight is posted as the caller's String, unparsed, together with the trade and package
        // ids.
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("tradeId", tradeId);
        param.put("packageId", packageId);
        param.put("weight", weight);

        param.put("token", session.getLoginUserToken());

        Call<SubmitSingleTradeResponse> call = ApiClient.getApi().submitLargePackWeight(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    /**
     * 已拣货的作业单生成打印信息
     *
     * @param workbenchId        工作地ID
     * @param waveId             波次ID
     * @param printerId          当前打印设备Code
     * @param tradeIdList        作业单编号集合
     * @param apiRequestCallback 请求回调
     */
    public void fetchTradePrintTask(String workbenchId, String waveId, String printerId,
                                    List<String> tradeIdList, ResponseCallback<GetTradePrintTaskResponse> apiRequestCallback) {
        // printerId becomes defaultPrinter; loadTradePrintTask calls this with a null printer. The
        // request goes to the trade mix print endpoint.
        Map<String, Object> param = new HashMap<>(8);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("workbenchCode", workbenchId);
        param.put("waveId", waveId);
        param.put("defaultPrinter", printerId);
        param.put("tradeIdList", tradeIdList);

        param.put("token", session.getLoginUserToken());

        Call<GetTradePrintTaskResponse> call = ApiClient.getApi().getTradeMixPrintTask(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    /**
     * 加载全部捡货明细
     *
     * @param pickType               拣货类型{@link PickType}
     * @param needOlCombineGoodsInfo 是否需要返回捡货明细集合信息
     * @param enableGranularityMode  是否开启了粒度模式
     * @param apiRequestCallback     请求回调
     */
    @Override
    public void loadFullPickDetail(boolean containAllower, boolean isFreePick, Boolean containMultiGoods, Boolean isCross, String keyNo, String waveNo, Integer pickType, Boolean needOlCombineGoodsInfo, boolean enableGranularityMode, ResponseCallback<GetFullPickDetailResponse> apiRequestCallback) {
        // Built fresh on each call with the SUSPEND and INTERCEPT keys, as in
        // queryExceptionTrades, but sent under the key exceptionTypeList.
        List<Integer> exceptionTypes = new ArrayList<>();
        exceptionTypes.add(ExceptionTradeType.SUSPEND.key);
        exceptionTypes.add(ExceptionTradeType.INTERCEPT.key);

        Map<String, Object> param = new HashMap<>(14);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        // containAllower is sent as verifySnPass and isFreePick as verifyException.
        param.put("verifySnPass", containAllower);
        param.put("verifyException", isFreePick);
        param.put("exceptionTypeList", exceptionTypes);

        // containMultiGoods goes as isConfirmed and isCross as needOriginTrade. Both are boxed
        // Booleans, so a null argument is sent as a null value.
        param.put("isConfirmed", containMultiGoods);
        param.put("needOriginTrade", isCross);

        param.put("billCode", keyNo);
        // keyNo is sent as billCode and waveNo as taskId, as in loadPickDetail.
        param.put("taskId", waveNo);

        param.put("pickType", pickType);
        param.put("needOlCombineGoodsInfo", needOlCombineGoodsInfo);
        param.put("enableGranularityMode", enableGranularityMode);

        param.put("token", session.getLoginUserToken());

        Call<GetFullPickDetailResponse> call = ApiClient.getApi().getFullPickDetail(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    @Override
    public void submitCheckWeight(String tradeId, String tareWeight, String weightResult, boolean needSnAllot, String forceSubmit, Locator locatorInfo, WDZVideoBizRecord wdzVideoInfo, String videoMonitorRecordType, List<WLNVideoBizRecord> wlnVideoInfo, Map<String, List<Consumable>> recommendSealInfo, Map<String, List<Consumable>> realSealInfo, boolean needSignOrder, ResponseCallback<SubmitTradeResponse> callback) {
        // Keys follow the argument positions: tareWeight goes under packageId, weightResult under
        // weight, needSnAllot under isForce, forceSubmit under view, locatorInfo under lockLocator
        // and needSignOrder under autoSubmit.
        Map<String, Object> params = new HashMap<>(10);
        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());

        params.put("tradeId", tradeId);
        params.put("packageId", tareWeight);
        params.put("weight", weightResult);
        params.put("isForce", needSnAllot);
        params.put("view", forceSubmit);
        params.put("lockLocator", locatorInfo);

        // Here wdzInfo is one WDZVideoBizRecord, while submitTradeWithLocator sends a list under
        // the same key.
        params.put("wdzInfo", wdzVideoInfo);
        params.put("videoMonitorRecordType", videoMonitorRecordType);
        params.put("videoBizRecordList", wlnVideoInfo);
        params.put("autoSubmit", needSignOrder);

        // Both consumable maps go through unchanged; the recommended set and the actually used set
        // are sent side by side under separate keys.
        params.put("recommendConsumables", recommendSealInfo);
        params.put("actualConsumables", realSealInfo);

        params.put("token", session.getLoginUserToken());
        Call<SubmitTradeResponse> call = ApiClient.getApi().submitCheckWeight(session.getApiHost(), params);
        call.enqueue(callback);
    }

    /**
     * @param tradeIdList    作业单id集合
     * @param logisticNoList 运单号集合
     * @param callback       响应回调
     */
    @Override
    public void submitHandoverTradeList(List<String> tradeIdList, List<String> logisticNoList, ResponseCallback<SubmitTradeResponse> callback) {
        // Each list goes through as given: the logistic number list is sent as deliveryIdList and
        // tradeIdList as tradeIdList.
        Map<String, Object> params = new HashMap<>(6);

        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());

        params.put("tradeIdList", tradeIdList);
        params.put("deliveryIdList", logisticNoList);

        params.put("token", session.getLoginUserToken());
        Call<SubmitTradeResponse> call = ApiClient.getApi().submitHandoverTradeList(session.getApiHost(), params);
        call.enqueue(callback);
    }

    /**
     * 在作业单范围内查询sn对应的商品信息
     * <p>
     * supportSnOuterBox=true时，返回外箱码对应的sn
     *
     * @param tradeIdList        作业单Id集合
     * @param apiRequestCallback
     */
    public void queryTradeSkuSn(List<String> snList, List<String> tradeIdList, int type, boolean needBoxRuleDetail, boolean needSnBoxDetail, ResponseCallback<GetTradeSkuSnListResponse> apiRequestCallback) {

        // Callers: loadTradeSkuSnList passes needBoxRuleDetail true and needSnBoxDetail false,
        // loadTradeSkuSnListByCount does the same with one wrapped SN, and
        // loadTradeSkuSnListByFlags passes the caller's flags.
        Map<String, Object> param = new HashMap<>(9);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        // snList is sent as snCodeList, needBoxRuleDetail as enableMatchInputSn and
        // needSnBoxDetail as supportSnOuterBox; type is sent as invProp.
        param.put("snCodeList", snList);
        param.put("enableMatchInputSn", needBoxRuleDetail);
        param.put("supportSnOuterBox", needSnBoxDetail);

        param.put("tradeIdList", tradeIdList);
        param.put("invProp", type);

        param.put("token", session.getLoginUserToken());

        Call<GetTradeSkuSnListResponse> call = ApiClient.getApi().getTradeSkuSn(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    @Override
    public void loadPickDetail(String keyNo, String waveNo, int pickType, boolean needOlCombineGoodsInfo, boolean enableGranularityMode, ResponseCallback<GetPickDetailResponse> apiRequestCallback) {
        // keyNo goes as billCode and waveNo as taskId. queryPickDetailByTask calls this with both
        // flags false.
        Map<String, Object> param = new HashMap<>(9);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("billCode", keyNo);
        param.put("taskId", waveNo);
        param.put("pickType", pickType);
        param.put("needOlCombineGoodsInfo", needOlCombineGoodsInfo);
        param.put("enableGranularityMode", enableGranularityMode);

        param.put("token", session.getLoginUserToken());

        Call<GetPickDetailResponse> call = ApiClient.getApi().getPickDetail(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    /**
     * 加载复核打印信息
     *
     * @param workbenchId        工作地ID
     * @param waveId             波次ID
     * @param tradeIdList        作业单编号集合
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void loadExaminePrintTask(String workbenchId, String waveId, List<String> tradeIdList, ResponseCallback<GetExaminePrintTaskResponse> apiRequestCallback) {
        // The printer is left null here; fetchExaminePrintTask then sends a null defaultPrinter.
        fetchExaminePrintTask(workbenchId, waveId, null, tradeIdList, apiRequestCallback);
    }

    /**
     * 加载播种复核的作业单商品明细
     *
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void loadSeedExamineDetailList(String keyNo, boolean containAllower, boolean isBatch, ResponseCallback<GetSeedExamineDetailListResponse> apiRequestCallback) {

        // containAllower is sent as isSeedOnly and isBatch as currentStatusTrade. The merged
        // variant below sends containAllower as enableProduceBatchSn instead.
        Map<String, Object> param = new HashMap<>(7);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("billCode", keyNo);

        param.put("isSeedOnly", containAllower);
        param.put("currentStatusTrade", isBatch);

        param.put("token", session.getLoginUserToken());

        Call<GetSeedExamineDetailListResponse> call = ApiClient.getApi().getSeedExamineDetailList(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    public void queryPickDetailByTrades(String billCode, List<String> tradeIdList, int pickType, boolean needOlCombineGoodsInfo, ResponseCallback<GetPickDetailResponse> apiRequestCallback) {
        // Delegates to refreshPickDetail with both trailing flags false, so the server gets
        // needOlCombineGoodsInfo = false and enableGranularityMode = false. billCode reaches the
        // request only when pickType equals PickType.SEED.key.
        refreshPickDetail(billCode, tradeIdList, pickType, false, false, apiRequestCallback);
    }

    /**
     * @param callback 请求回调
     */
    @Override
    public void loadLargePackWeight(String billCode, ResponseCallback<GetBulkWeightResponse> callback) {
        // The bill code is sent as keywords.
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("keywords", billCode);

        param.put("token", session.getLoginUserToken());

        Call<GetBulkWeightResponse> call = ApiClient.getApi().queryLargePackWeight(session.getApiHost(), param);
        call.enqueue(callback);
    }

    @Override
    public void loadBulkPickTodoList(String billCode, String taskCode, ResponseCallback<GetBulkPickTodoListResponse> callback) {
        // billCode is sent as tradeId and taskCode as taskNo.
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("tradeId", billCode);
        param.put("taskNo", taskCode);

        param.put("token", session.getLoginUserToken());

        Call<GetBulkPickTodoListResponse> call = ApiClient.getApi().getBulkPickTodoTaskList(session.getApiHost(), param);
        call.enqueue(callback);
    }

    @Override
    public void submitClearSeedExamine(String billCode, ResponseCallback<BaseResponse> callback) {
        // The bill code is the only field besides the session values.
        Map<String, Object> params = new HashMap<>(5);
        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());

        params.put("billCode", billCode);

        params.put("token", session.getLoginUserToken());

        Call<BaseResponse> call = ApiClient.getApi().submitClearSeedExamine(session.getApiHost(), params);
        call.enqueue(callback);
    }

    @Override
    public void submitBulkPickTaskLocInvChange(String taskId, int locInvType, String id, boolean enableProduceBatchSn, String produceBatchId, String pickNum, String locatorId, String inventoryProperty, ResponseCallback<SubmitBulkPickTaskLocInvChangeResponse> callback) {
        // The common fields go in first. The inventory id is added under boxRuleId or skuId only
        // after the endpoint has been chosen.
        Map<String, Object> params = new HashMap<>(10);
        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());

        params.put("taskId", taskId);
        params.put("enableProduceBatchSn", enableProduceBatchSn);
        params.put("produceBatchId", produceBatchId);
        params.put("pickNum", pickNum);
        params.put("locatorId", locatorId);
        // inventoryProperty stays a String here; submitSowingPickLocInvChangeAndSeedSize sends an
        // int under the same key.
        params.put("inventoryProperty", inventoryProperty);

        params.put("token", session.getLoginUserToken());

        Call<SubmitBulkPickTaskLocInvChangeResponse> call;
        // Only the BOX key picks the by-box endpoint. Every other int, including values that match
        // no LocInvType, uses the by-SKU endpoint with id sent as skuId.
        if (LocInvType.BOX.key == locInvType) { //按箱拣货
            params.put("boxRuleId", id);
            call = ApiClient.getApi().submitBulkPickTaskLocInvChangeByBox(session.getApiHost(), params);
        } else {
            params.put("skuId", id);
            call = ApiClient.getApi().submitBulkPickTaskLocInvChangeBySku(session.getApiHost(), params);
        }
        // The single enqueue covers both branches, because call is assigned in each of them.
        call.enqueue(callback);
    }

    @Override
    public void submitTradeWithLocator(List<String> tradeIdList, int status, boolean isForce, String view, int performanceCountType, Locator lockLocator, List<WDZVideoBizRecord> wdzInfo, String videoMonitorRecordType, List<WLNVideoBizRecord> videoBizRecordList, Map<String, List<Consumable>> recommendSealInfo, Map<String, List<Consumable>> realSealInfo, ResponseCallback<SubmitTradeResponse> callback) {
        // Full list-based submit. submitTradeWithFlagsCount calls this with the locator, video and
        // consumable arguments all null; those keys are still sent with null values.
        Map<String, Object> params = new HashMap<>(15);
        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());

        params.put("tradeIdList", tradeIdList);
        params.put("status", status);
        params.put("isForce", isForce);
        params.put("view", view);
        // performanceCountType is a primitive int, so it is always present.
        params.put("performanceCountType", performanceCountType);
        params.put("lockLocator", lockLocator);

        // wdzInfo is a list on this path, while submitCheckWeight sends a single record under the
        // same key.
        params.put("wdzInfo", wdzInfo);
        params.put("videoMonitorRecordType", videoMonitorRecordType);
        params.put("videoBizRecordList", videoBizRecordList);

        params.put("recommendConsumables", recommendSealInfo);
        params.put("actualConsumables", realSealInfo);

        params.put("token", session.getLoginUserToken());

        // The endpoint is the same as submitTrade and submitTradesStatus; the server tells the
        // variants apart by the keys present.
        Call<SubmitTradeResponse> call = ApiClient.getApi().submitTrade(session.getApiHost(), params);
        call.enqueue(callback);
    }

    @Override
    public void commitSnAllot(String pickDetailKey, List<String> snList, ResponseCallback<SubmitTradeSnListAndCommitAllotResponse> apiRequestCallback) {
        // Names the allot target by pickDetailKey alone; locatorId, tradeId and skuId go as null
        // values.
        submitSnAndCommitAllot(pickDetailKey, null, null, null, snList, apiRequestCallback);
    }

    /**
     * 加载待捡货列表
     *
     * @param pageIndex          页码
     * @param pickAreaList       拣货区域
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void loadSeedPickingWaveTaskPage(int pageIndex, List<PickArea> pickAreaList, List<String> dataFilterShopList,
                                 List<String> textType, List<String> merchantSkuCode, ResponseCallback<PageResponse<PickTodo>> apiRequestCallback) {

        // Paged to-do query for seed picking; pageIndex is passed through with no default or
        // bounds check here.
        Map<String, Object> param = new HashMap<>(9);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("pickAreaList", pickAreaList);
        // dataFilterShopList goes as ownerIds, textType as deliveryIds and merchantSkuCode as
        // shopIds.
        param.put("ownerIds", dataFilterShopList);
        param.put("deliveryIds", textType);
        param.put("shopIds", merchantSkuCode);
        param.put("pageIndex", pageIndex);

        param.put("token", session.getLoginUserToken());

        Call<PageResponse<PickTodo>> call = ApiClient.getApi().getWaveTaskForSeedPickingList(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    /**
     * 获取sn外箱明细
     *
     * @param callback 请求回调
     */
    @Override
    public void loadSnOuterBoxDetail(String barCode, String keywords, ResponseCallback<GetSnOuterBoxDetailResponse> callback) {
        // barCode is sent as skuId and keywords as snBoxCode.
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("skuId", barCode);
        param.put("snBoxCode", keywords);

        param.put("token", session.getLoginUserToken());

        Call<GetSnOuterBoxDetailResponse> call = ApiClient.getApi().getSnOuterBoxDetailList(session.getApiHost(), param);
        call.enqueue(callback);
    }

    /**
     * 获取作业单商品sn列表
     * <p>
     * {@link GetTradeDetailSnListResponse}
     */
    @Override
    public void loadTradeDetailSnList(String billCode, String invCode, ResponseCallback<GetTradeDetailSnListResponse> callback) {
        // billCode is sent as tradeId and invCode as detailId.
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("tradeId", billCode);
        param.put("detailId", invCode);
        param.put("token", session.getLoginUserToken());

        Call<GetTradeDetailSnListResponse> call = ApiClient.getApi().getTradeDetailSnList(session.getApiHost(), param);
        call.enqueue(callback);
    }

    /**
     * 加载作业单列表
     *
     * @param tradeCode 单号
     */
    @Override
    public void loadTradeSampleCheckTodoList(String tradeCode, ResponseCallback<GetTradeListResponse> callback) {
        // tradeCode is sent as billCode to the sample-check to-do list.
        Map<String, Object> param = new HashMap<>(5);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("billCode", tradeCode);

        param.put("token", session.getLoginUserToken());

        Call<GetTradeListResponse> call = ApiClient.getApi().getTradeSampleCheckTodoList(session.getApiHost(), param);
        call.enqueue(callback);
    }

    /**
     * @param callback 请求回调
     */
    @Override
    public void submitSeedExamine(String waveNo, List<String> tradeIdList, boolean isSubWave, boolean isCrossArea, ResponseCallback<SubmitTradeResponse> callback) {
        // waveNo goes as billCode and isSubWave as isSeedOnly.
        Map<String, Object> param = new HashMap<>(7);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("billCode", waveNo);
        param.put("tradeIdList", tradeIdList);
        param.put("isSeedOnly", isSubWave);
        // True only when both flags are true. For example isSubWave = true with isCrossArea =
        // false sends false, and isSubWave = false always sends false.
        param.put("forceSubmitProcess", isSubWave && isCrossArea);

        param.put("token", session.getLoginUserToken());

        Call<SubmitTradeResponse> call = ApiClient.getApi().submitSeedExamine(session.getApiHost(), param);
        call.enqueue(callback);
    }

    /**
     * 绩效重算
     *
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void loadPerformanceRecalculateCount(int step, ResponseCallback<GetPerformanceRecalculateCountResponse> apiRequestCallback) {
        // step is sent under the key status.
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("status", step);

        param.put("token", session.getLoginUserToken());

        Call<GetPerformanceRecalculateCountResponse> call = ApiClient.getApi().getPerformanceRecalculateCount(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    @Override
    public void updateSingleSn(String tradeId, String taskId, String skuId, String oldSnCode, String newSnCode, int pickStatus, int invProp, ResponseCallback<UpdateSingleSnResponse> callback) {
        // Task-based SN update that posts to updateSingleSn, a different endpoint from
        // updatePickSingleSn used by the private updateSn. It also carries taskId and pickStatus.
        Map<String, Object> param = new HashMap<>(11);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("tradeId", tradeId);
        param.put("taskId", taskId);
        param.put("skuId", skuId);

        param.put("oldSnCode", oldSnCode);
        param.put("newSnCode", newSnCode);

        // Both primitives are always present, so 0 is sent as 0.
        param.put("pickStatus", pickStatus);
        param.put("invProp", invProp);

        param.put("token", session.getLoginUserToken());

        // The callback receives the server's UpdateSingleSnResponse, or a failure, once the call
        // completes.
        Call<UpdateSingleSnResponse> call = ApiClient.getApi().updateSingleSn(session.getApiHost(), param);
        call.enqueue(callback);
    }

    @Override
    public void submitPickLocInvChange(String waveNo, List<String> tradeIdList, int locInvType, String boxRuleId, boolean enableProduceBatchSn, String produceBatchId, String pickNum, String locatorId, boolean isSeed, ResponseCallback<SubmitPickLocInvChangeResponse> callback) {
        // Batch-pick report: pickType is always BATCH. isSeed true sends FREE_PICK as origin page
        // and false sends BATCH_PICK; tradeId and taskId go as null.
        reportPickLocInvChange(waveNo, tradeIdList, null, null,
                locInvType, boxRuleId, enableProduceBatchSn, produceBatchId,
                pickNum, locatorId, PickType.BATCH.key,
                isSeed ? PickReportOriginPage.FREE_PICK.key : PickReportOriginPage.BATCH_PICK.key,
                callback
        );
    }

    @Override
    public void confirmTradePrinting(List<String> tradeIdList, String currentPrinter, ResponseCallback<BaseResponse> callback) {
        // The key set is identical to cancelTradePrinting; only the endpoint differs.
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("currentPrinter", currentPrinter);
        param.put("tradeIdList", tradeIdList);

        param.put("token", session.getLoginUserToken());

        Call<BaseResponse> call = ApiClient.getApi().confirmTradePrinting(session.getApiHost(), param);
        call.enqueue(callback);
    }


    /**
     * 提交播种数据
     *
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void submitBatchSowing(int contentType, String locatorId, List<BatchCommitSingleSowingParam> snList, ResponseCallback<BaseResponse> apiRequestCallback) {
        // locatorId carries the box rule or SKU id, whichever the content type selects.
        Map<String, Object> param = new HashMap<>(9);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        // Only the BOX key selects boxRuleId. Any other value, including an unknown one, is sent
        // as locInvType SKU with the id under skuId.
        if (LocInvType.BOX.key == contentType) {
            param.put("locInvType", LocInvType.BOX.key);
            param.put("boxRuleId", locatorId);
        } else {
            param.put("locInvType", LocInvType.SKU.key);
            param.put("skuId", locatorId);
        }
        // The per-item sowing params go as one list, so a whole batch needs one request.
        param.put("batchCommitSingleSowingParams", snList);

        param.put("token", session.getLoginUserToken());

        Call<BaseResponse> call = ApiClient.getApi().submitSingleSeedExamineBatch(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    /**
     * 提交接力拣货
     *
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void submitRelayPick(List<PickDetail> recvList, List<String> waveId, ResponseCallback<SubmitRelayPickResponse> apiRequestCallback) {
        // recvList is sent as detailList and the waveId list as tradeIdList.
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("detailList", recvList);
        param.put("tradeIdList", waveId);

        param.put("token", session.getLoginUserToken());

        Call<SubmitRelayPickResponse> call = ApiClient.getApi().submitRelayPick(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    @Override
    public void refreshPickBeforeSeedDetail(String billCode, List<String> tradeIdList, ResponseCallback<GetPickBeforeSeedDetailResponse> apiRequestCallback) {
        // Both keys go in even when one is null.
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("tradeIdList", tradeIdList);
        param.put("billCode", billCode);
        param.put("token", session.getLoginUserToken());

        Call<GetPickBeforeSeedDetailResponse> call = ApiClient.getApi().refreshPickBeforeSeedDetail(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    /**
     * 加载待捡货作业单挂包货位信息
     *
     * @param callback 请求回调
     */
    @Override
    public void loadOrderGoodsHandUpLocator(String keyNo, ResponseCallback<GetOrderGoodsHandUpLocatorInfoResponse> callback) {
        // keyNo is sent as tradeId.
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("tradeId", keyNo);

        param.put("token", session.getLoginUserToken());

        Call<GetOrderGoodsHandUpLocatorInfoResponse> call = ApiClient.getApi().getOrderGoodsHandupLocatorInfo(session.getApiHost(), param);
        call.enqueue(callback);
    }

    /**
     * 获取波次单分配任务
     *
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void loadWavePickTask(String taskCode, boolean isTaskSelect, ResponseCallback<GetWavePickTaskResponse> apiRequestCallback) {
        // taskCode goes under the key code and isTaskSelect under checkPicking.
        Map<String, Object> param = new HashMap<>(5);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("code", taskCode);
        param.put("checkPicking", isTaskSelect);

        param.put("token", session.getLoginUserToken());

        Call<GetWavePickTaskResponse> call = ApiClient.getApi().queryWavePickTask(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    @Override
    public void loadTradeDetailList(String tradeId, ResponseCallback<GetTradeDetailListResponse> callback) {
        // needOriginSn is fixed to false; loadTradeDetailListByFlag is the variant where the
        // caller chooses it.
        loadTradeDetailListByFlag(tradeId, false, callback);
    }

    /**
     * pda捡货提交请求-提交整单
     *
     * @param tradeIdList          作业ID
     * @param status               作业单状态{@link TradeStatus}
     * @param forceStatus          是否强制提交
     * @param view                 提交记录须知，用来区分提交来源
     * @param apiRequestCallback   请求回调
     */
    public void submitTradesStatus(List<String> tradeIdList, int status, boolean forceStatus, String view, List<PickDetail> lastRelayPickDetails, ResponseCallback<SubmitTradeResponse> apiRequestCallback) {
        // Builder for list submits without locator, video or consumable data. Both wrappers in
        // this class, submitTradesWithRelayPickDetails and submitTradesWithStatus, pass
        // forceStatus false.
        Map<String, Object> param = new HashMap<>(9);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("tradeIdList", tradeIdList);
        param.put("status", status);
        param.put("isForce", forceStatus);
        param.put("view", view);
        // Null from submitTradesWithStatus. submitTradesWithRelayPickDetails fills it with the
        // details of the last relay pick.
        param.put("lastRelayPickDetails", lastRelayPickDetails);

        param.put("token", session.getLoginUserToken());

        // The endpoint is the same submitTrade as the other submit variants.
        Call<SubmitTradeResponse> call = ApiClient.getApi().submitTrade(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    /**
     * 获取待拆包的明细
     *
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void loadToPackBulkTradeDetail(String tradeId, boolean needEncode, ResponseCallback<GetBulkUnPackageDetailListResponse> apiRequestCallback) {
        // tradeId goes as keywords and needEncode as needBulkPackageCompletedTrade.
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("keywords", tradeId);
        param.put("needBulkPackageCompletedTrade", needEncode);

        param.put("token", session.getLoginUserToken());

        Call<GetBulkUnPackageDetailListResponse> call = ApiClient.getApi().getToPackBulkTradeDetail(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    /**
     * 提交作业单追加sn
     *
     * @param tradeId            作业ID
     * @param skuId              商品ID
     * @param snList             sn列表
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void submitTradeDetailSnList(String tradeId, int compatibleWithOrder, int invProp, String skuId, List<String> snList, ResponseCallback<SubmitAppendTradeSnListResponse> apiRequestCallback) {

        // compatibleWithOrder is sent under status.
        Map<String, Object> param = new HashMap<>(9);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("tradeId", tradeId);
        param.put("status", compatibleWithOrder);
        // invProp selects the id key: the BOX key sends skuId as boxRuleId, and any other value
        // sends it as skuId with locInvType SKU.
        if (LocInvType.BOX.key == invProp) {
            param.put("locInvType", LocInvType.BOX.key);
            param.put("boxRuleId", skuId);
        } else {
            param.put("locInvType", LocInvType.SKU.key);
            param.put("skuId", skuId);
        }
        param.put("snList", snList);

        param.put("token", session.getLoginUserToken());

        Call<SubmitAppendTradeSnListResponse> call = ApiClient.getApi().submitTradeDetailSnList(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    /**
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void loadBatchCheckWeightTodoList(ModuleType printTypeParam, String orderCode, ResponseCallback<GetTradeListResponse>
            apiRequestCallback) {
        // Same field layout as loadCheckWeightTodoList, but sent to the batch check-weight to-do
        // endpoint.
        String bizCode = printTypeParam != null ? printTypeParam.name() : null;
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("bizModuleCode", bizCode);
        param.put("billCode", orderCode);

        param.put("token", session.getLoginUserToken());

        Call<GetTradeListResponse> call = ApiClient.getApi().getBatchCheckWeightTodoList(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    @Override
    public void loadBulkPackageList(String tradeId, ResponseCallback<GetBulkPackageListResponse> threeSegmentCallback) {
        // The response goes to threeSegmentCallback.
        Map<String, Object> param = new HashMap<>(5);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("tradeId", tradeId);

        param.put("token", session.getLoginUserToken());

        Call<GetBulkPackageListResponse> call = ApiClient.getApi().getBulkTradePackgeList(session.getApiHost(), param);
        call.enqueue(threeSegmentCallback);
    }

    @Override
    public void releaseBatchPickTask(String waveNo, String locatorId, ResponseCallback<BaseResponse> apiRequestCallback) {
        // Batch release: waveNo and locatorId are set, and the trade list and taskId are null.
        submitPickByTrades(waveNo, null, locatorId, null, PickType.BATCH.key, apiRequestCallback);
    }

    @Override
    public void loadContainerAllotTask(String keyCode, String printType, List<PickArea> waveValue, ResponseCallback<GetPickTodoResponse> callback) {
        // keyCode goes as containerCode, printType as waveNo and waveValue as pickAreaList.
        Map<String, Object> param = new HashMap<>(7);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("containerCode", keyCode);
        param.put("waveNo", printType);
        param.put("pickAreaList", waveValue);

        param.put("token", session.getLoginUserToken());

        Call<GetPickTodoResponse> call = ApiClient.getApi().getContainerAllotTask(session.getApiHost(), param);
        call.enqueue(callback);
    }

    @Override
    public void loadBulkTradePage(String billCode, boolean needBulkPackageCompletedTrade, int pageIndex, ResponseCallback<PageResponse<BulkTrade>> callback) {
        // The insertion order of the session keys has no effect, because HashMap keeps no order.
        Map<String, Object> params = new HashMap<>(7);
        params.put("companyId", session.getLoginCompanyId());
        params.put("userId", session.getLoginUserId());
        params.put("storageId", session.getLoginStorageId());

        params.put("keywords", billCode);
        params.put("needBulkPackageCompletedTrade", needBulkPackageCompletedTrade);
        // pageIndex is sent exactly as given; the page size is not set here.
        params.put("pageIndex", pageIndex);

        params.put("token", session.getLoginUserToken());

        Call<PageResponse<BulkTrade>> call = ApiClient.getApi().getPaginationBulkTradeList(session.getApiHost(), params);
        call.enqueue(callback);
    }

    @Override
    public void loadPickDetailByIds(String keyNo, List<String> tradeIdList, int pickType, ResponseCallback<GetPickDetailResponse> apiRequestCallback) {
        // Two hops: queryPickDetailByTrades then refreshPickDetail, so keyNo reaches the server
        // only for the SEED pick type.
        queryPickDetailByTrades(keyNo, tradeIdList, pickType, false, apiRequestCallback);
    }

    /**
     * @param callback 请求回调
     */
    @Override
    public void loadTradeLoc(String waveNo, ResponseCallback<GetPickDetailResponse> callback) {
        // waveNo is sent as taskId.
        Map<String, Object> param = new HashMap<>(5);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("taskId", waveNo);
        param.put("token", session.getLoginUserToken());

        Call<GetPickDetailResponse> call = ApiClient.getApi().getTradeLoc(session.getApiHost(), param);
        call.enqueue(callback);
    }

    /**
     * 播种拣货变更
     *
     * @param waveNo             波次号
     * @param type               库存类型 {@link LocInvType}
     * @param pickNum            拣货数量
     * @param locatorId          拣货货位ID
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void submitSowingPickLocInvChangeAndSeedSize(boolean needReduceInventory, String waveNo, List<String> tradeIdList, int type,
                                              String idType, boolean isEnableBatchSn, String produceBatchId, String pickNum,
                                              String locatorId, int inventoryProperty, boolean originType, ResponseCallback<SubmitPickLocInvChangeResponse> apiRequestCallback) {
        // Seed variant with its own endpoint. Unlike submitPickLocInvChangeByLists, it adds
        // needReduceInventory and inventoryProperty, and pickType is always PickType.SEED.key.
        Map<String, Object> param = new HashMap<>(16);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("needReduceInventory", needReduceInventory);
        param.put("waveNo", waveNo);
        param.put("tradeIdList", tradeIdList);
        // tradeId and taskId are put explicitly as null, so both keys are present with no value.
        param.put("tradeId", null);
        param.put("taskId", null);

        // There is no null guard because type is an int. Non-BOX values, including unknown ones,
        // are sent as SKU, whereas submitPickLocInvDetail drops the type when it matches neither
        // constant.
        if (LocInvType.BOX.key == type) {
            param.put("locInvType", LocInvType.BOX.key);
            param.put("boxRuleId", idType);
        } else {
            param.put("locInvType", LocInvType.SKU.key);
            param.put("skuId", idType);
        }

        param.put("enableProduceBatchSn", isEnableBatchSn);
        param.put("produceBatchId", produceBatchId);

        param.put("pickNum", pickNum);
        param.put("locatorId", locatorId);

        // inventoryProperty is an int on this path.
        param.put("inventoryProperty", inventoryProperty);
        param.put("pickType", PickType.SEED.key);
        // originType true sends SEED_PICK_TODO and false sends SEED_PICK, the same choice that
        // submitPickLocInvChangeByLists makes with its isSeed flag.
        param.put("originPage", originType ? PickReportOriginPage.SEED_PICK_TODO.key : PickReportOriginPage.SEED_PICK.key);

        param.put("token", session.getLoginUserToken());

        // The result arrives later in apiRequestCallback as a SubmitPickLocInvChangeResponse.
        Call<SubmitPickLocInvChangeResponse> call = ApiClient.getApi().submitSowingPickLocInvChangeAndSeedSize(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    @Override
    public void updateSingleSnByCode(String tradeId, String skuId, int invProp, String oldSnCode, String newSnCode, ResponseCallback<UpdateSingleSnResponse> callback) {
        // SN update by trade and SKU; pickDetailKey is null and invProp is boxed from the int.
        updateSn(null, tradeId, skuId, invProp, oldSnCode, newSnCode, callback);
    }

    @Override
    public void loadReturnInventoryByOrderTrade(String keyNo, ResponseCallback<GetExceptionTradeListResponse> callback) {
        // keyNo is sent as keywords. The result type is shared with the exception trade lists.
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("keywords", keyNo);
        param.put("token", session.getLoginUserToken());

        Call<GetExceptionTradeListResponse> call = ApiClient.getApi().getReturnInventoryByOrderTrade(session.getApiHost(), param);
        call.enqueue(callback);
    }

    @Override
    public void confirmExceptionTradeList(Map<String, Integer> tradeMap, int status, String locatorId, String videoMonitorRecordType, List<WLNVideoBizRecord> videoBizRecordList, ResponseCallback<ConfirmExceptionTradeListResponse> callback) {
        // tradeMap goes as given, keyed by String with Integer values. The server receives it
        // unchanged together with the status, locator and video records.
        Map<String, Object> params = new HashMap<>(9);
        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());

        params.put("tradeMap", tradeMap);
        params.put("status", status);
        params.put("locatorId", locatorId);
        params.put("videoMonitorRecordType", videoMonitorRecordType);
        params.put("videoBizRecordList", videoBizRecordList);

        params.put("token", session.getLoginUserToken());

        Call<ConfirmExceptionTradeListResponse> call = ApiClient.getApi().confirmExceptionTradeList(session.getApiHost(), params);
        call.enqueue(callback);
    }

    @Override
    public void submitPickBeforeSeedSingleSeed(String handoverTradeId, int collectMode, String boxRuleId, boolean allowMulti, String handoverKey, ResponseCallback<BaseResponse> callback) {
        // handoverTradeId is sent as tradeId.
        Map<String, Object> param = new HashMap<>(9);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("tradeId", handoverTradeId);
        // collectMode selects the key for boxRuleId: the BOX key keeps it as boxRuleId, and any
        // other value sends it as skuId with locInvType SKU.
        if (LocInvType.BOX.key == collectMode) {
            param.put("locInvType", LocInvType.BOX.key);
            param.put("boxRuleId", boxRuleId);
        } else {
            param.put("locInvType", LocInvType.SKU.key);
            param.put("skuId", boxRuleId);
        }

        // allowMulti goes as enableProduceBatchSn and handoverKey as produceBatchId.
        param.put("enableProduceBatchSn", allowMulti);
        param.put("produceBatchId", handoverKey);

        param.put("token", session.getLoginUserToken());

        Call<BaseResponse> call = ApiClient.getApi().submitPickBeforeSeedSingleSeed(session.getApiHost(), param);
        call.enqueue(callback);
    }

    /**
     * 提交作业单sn
     *
     * @param tradeId            作业ID
     * @param status             作业单待处理的状态{@link TradeStatus}
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void submitTradeSnList(String tradeId, int status, Map<String, List<SnInfo>> type, ResponseCallback<SubmitTradeSnListResponse> apiRequestCallback) {
        // The map parameter named type is sent whole as snInfoMap.
        Map<String, Object> param = new HashMap<>(7);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("tradeId", tradeId);
        param.put("status", status);
        param.put("snInfoMap", type);

        param.put("token", session.getLoginUserToken());

        Call<SubmitTradeSnListResponse> call = ApiClient.getApi().submitTradeSnList(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    /**
     * @param tradeId            作业单ID
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void updateBulkTradePackage(String tradeId, String packageId, List<BulkPackageDetail> packageDetailList,
                                  List<Consumable> consumableList, String weightCalculate, String weight,
                                  String length, String width, String height, String volumeCalculate, String volume, int packageBoxSize, ResponseCallback<SubmitBulkPackageResponse> apiRequestCallback) {
        // Edits an existing package, so packageId is included; submitBulkTradePackage creates one
        // without it.
        Map<String, Object> param = new HashMap<>(16);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("tradeId", tradeId);
        param.put("packageId", packageId);
        param.put("packageDetailList", packageDetailList);
        // packageBoxSize is a primitive int and is always present.
        param.put("packageBoxSize", packageBoxSize);

        // All weight, size and volume values go as the caller's Strings, without parsing or unit
        // conversion here.
        param.put("weightCalculate", weightCalculate);
        param.put("weight", weight);
        param.put("length", length);
        param.put("width", width);
        param.put("height", height);
        param.put("volumeCalculate", volumeCalculate);
        param.put("volume", volume);

        param.put("consumableList", consumableList);

        param.put("token", session.getLoginUserToken());

        Call<SubmitBulkPackageResponse> call = ApiClient.getApi().updateBulkTradePackage(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    @Override
    public void loadSkuPickDetail(String keyNo, int pickType, Collection<String> waveNo, Collection<String> unConfirm, ResponseCallback<GetPickDetailResponse> apiRequestCallback) {

        // keyNo goes as billCode. The waveNo collection is sent as skuIdList and unConfirm as
        // boxRuleIdList; loadAllSkuPickDetail passes null for both.
        Map<String, Object> param = new HashMap<>(8);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("billCode", keyNo);
        param.put("pickType", pickType);

        param.put("skuIdList", waveNo);
        param.put("boxRuleIdList", unConfirm);

        param.put("token", session.getLoginUserToken());

        Call<GetPickDetailResponse> call = ApiClient.getApi().getSkuPickDetail(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    /**
     * 查询操作日志
     *
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void loadTradeLogList(String goodsId, ResponseCallback<GetLogListResponse> apiRequestCallback) {
        // goodsId is sent as tradeId.
        Map<String, Object> param = new HashMap<>(5);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("tradeId", goodsId);
        param.put("token", session.getLoginUserToken());

        Call<GetLogListResponse> call = ApiClient.getApi().getTradeLogList(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    /**
     * 加载播种复核的作业单商品明细
     *
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void loadMergedSeedExamineDetailList(String keyNo, boolean containAllower, boolean isBatch, ResponseCallback<GetSeedExamineDetailListResponse> apiRequestCallback) {
        // Merged variant: containAllower goes as enableProduceBatchSn, whereas
        // loadSeedExamineDetailList sends it as isSeedOnly. isBatch is sent as currentStatusTrade
        // in both.
        Map<String, Object> param = new HashMap<>(7);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("billCode", keyNo);
        param.put("enableProduceBatchSn", containAllower);
        param.put("currentStatusTrade", isBatch);

        param.put("token", session.getLoginUserToken());

        Call<GetSeedExamineDetailListResponse> call = ApiClient.getApi().getMergedSeedExamineDetailList(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    /**
     * 提交sn，同时分播
     */
    @Override
    public void submitTradeSnListAndCommitAllot(String locatorId, String tradeId, String skuId, List<String> snList, ResponseCallback<SubmitTradeSnListAndCommitAllotResponse> apiRequestCallback) {
        // Names the allot target by locator, trade and SKU; pickDetailKey is null.
        submitSnAndCommitAllot(null, locatorId, tradeId, skuId, snList, apiRequestCallback);
    }

    @Override
    public void loadPickTodoListByModule(ModuleType codePrefixParam, int moduleCode, ResponseCallback<GetPickTodoListResponse> callback) {
        // moduleCode is sent under pickType, and the enum name under bizModuleCode.
        String bizCode = codePrefixParam != null ? codePrefixParam.name() : null;
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("bizModuleCode", bizCode);
        param.put("pickType", moduleCode);

        param.put("token", session.getLoginUserToken());

        Call<GetPickTodoListResponse> call = ApiClient.getApi().getPickTodoList(session.getApiHost(), param);
        call.enqueue(callback);
    }

    /**
     * 上报拣货复核缺货异常
     *
     * @param reviewNum 复核实拣数量
     */
    @Override
    public void submitPickLackReview(List<String> tradeIdList, String pickDetailKey, boolean isEnableBatchSn, int reviewNum, ResponseCallback<SubmitPickLackReviewResponse> callback) {
        // No locator, inventory type, id or batch is sent; the detail key alone names the line
        // under review.
        reviewPickLack(tradeIdList, pickDetailKey, null, null, null, isEnableBatchSn, null, reviewNum, callback);
    }

    /**
     * 在作业单范围内查询对应的商品信息或SN信息
     *
     * @param tradeIdList 作业单Id集合
     */
    @Override
    public void loadTradeSkuSnList(List<String> snList, List<String> tradeIdList, int type, ResponseCallback<GetTradeSkuSnListResponse> callback) {
        // Fixed flags: enableMatchInputSn true and supportSnOuterBox false.
        queryTradeSkuSn(snList, tradeIdList, type, true, false, callback);
    }

    /**
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void searchWaveTradesByKeywords(String keyNo, ResponseCallback<GetTradeListResponse> apiRequestCallback) {
        // Only keywords is set; waveNo and keywordsEveryOne go as null values.
        searchWaveTrades(null, keyNo, null, apiRequestCallback);
    }

    /**
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void submitSingleSeedExamineOfOne(String requestId, int status, String recommendBoxRuleId, boolean enableMultBarcodeScan, String specialRequest, ResponseCallback<BaseResponse> apiRequestCallback) {
        // status becomes the inventory type, recommendBoxRuleId becomes the id, and seedNum is
        // always "1" on this path. submitSingleSeedExamine sends whatever string it is given.
        submitSingleSeedExamine(requestId, status, recommendBoxRuleId, enableMultBarcodeScan, specialRequest, String.valueOf(1), apiRequestCallback);
    }

    /**
     * 拣货变更
     *
     * @param waveNoParam        波次ID
     * @param tradeIdList        作业单ID集合
     * @param pickDetailKey      拣货任务明细
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void submitPickLocInvChangeWithLocs(String waveNoParam, List<String> tradeIdList, String pickDetailKey,
               boolean isEnableBatchSn, String pickNum, boolean isFreePick, ResponseCallback<SubmitPickLocInvChangeResponse> apiRequestCallback) {

        // Detail-key variant: type, idType, produceBatchId and locatorId are null, so no inventory
        // type or id is sent. pickType is BATCH, and isFreePick selects FREE_PICK or BATCH_PICK as
        // origin page.
        submitPickLocInvDetail(waveNoParam, tradeIdList, null, null, pickDetailKey, null, null, isEnableBatchSn,
               null, pickNum, null, PickType.BATCH.key, isFreePick ? PickReportOriginPage.FREE_PICK.key :
                        PickReportOriginPage.BATCH_PICK.key, apiRequestCallback);
    }

    /**
     * @param tradeId 作业单ID
     */
    @Override
    public void submitUnpackingTrade(String tradeId, String deliveryId, List<SplitTradeDetail> groupGoods, ResponseCallback<SubmitUnpackAndPatchResponse> callback) {
        // deliveryId and the split details go through as given.
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("tradeId", tradeId);
        param.put("deliveryId", deliveryId);
        // groupGoods is sent as detailList.
        param.put("detailList", groupGoods);
        param.put("token", session.getLoginUserToken());

        Call<SubmitUnpackAndPatchResponse> call = ApiClient.getApi().submitUnpackingTrade(session.getApiHost(), param);
        call.enqueue(callback);
    }

    /**
     * 播种提交sku，修改播种数量
     *
     * @param tradeID            作业ID
     * @param type               库存类型 {@link LocInvType}
     * @param idType             库存类型ID
     * @param isEnableBatchSn    是否启用批次SN
     * @param produceBatchId     生产批次ID
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void submitSingleSeedExamine(String tradeID, int type, String idType, boolean isEnableBatchSn, String produceBatchId, String isMerge, ResponseCallback<BaseResponse> apiRequestCallback) {
        // tradeID is sent as tradeId.
        Map<String, Object> param = new HashMap<>(10);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("tradeId", tradeID);
        // Only the BOX key sends idType as boxRuleId; every other type sends it as skuId with
        // locInvType SKU.
        if (LocInvType.BOX.key == type) {
            param.put("locInvType", LocInvType.BOX.key);
            param.put("boxRuleId", idType);
        } else {
            param.put("locInvType", LocInvType.SKU.key);
            param.put("skuId", idType);
        }

        param.put("enableProduceBatchSn", isEnableBatchSn);
        param.put("produceBatchId", produceBatchId);
        // seedNum travels as a String, not a number. submitSingleSeedExamineOfOne always passes "1".
        param.put("seedNum", isMerge);

        param.put("token", session.getLoginUserToken());

        Call<BaseResponse> call = ApiClient.getApi().submitSingleSeedExamine(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    /**
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void loadPackTodoList(ModuleType bizCode, boolean printType, String enableProduceBatchSn, ResponseCallback<GetTradeListResponse> apiRequestCallback) {

        // printType goes as isWave and enableProduceBatchSn as billCode.
        String bizCodeParam = bizCode != null ? bizCode.name() : null;
        Map<String, Object> param = new HashMap<>(7);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("bizModuleCode", bizCodeParam);
        param.put("isWave", printType);
        param.put("billCode", enableProduceBatchSn);

        param.put("token", session.getLoginUserToken());

        Call<GetTradeListResponse> call = ApiClient.getApi().getPackTodoList(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    /**
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void loadPickBeforeSeedDetailList(String name, ResponseCallback<GetPickBeforeSeedDetailListResponse> apiRequestCallback) {
        // name is sent as billCode.
        Map<String, Object> param = new HashMap<>(5);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("billCode", name);

        param.put("token", session.getLoginUserToken());

        Call<GetPickBeforeSeedDetailListResponse> call = ApiClient.getApi().getPickBeforeSeedDetailList(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    /**
     * 加载异常作业单列表
     *
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void loadExceptionTradeListByFlags(String keyNo, int status, boolean containAllower, boolean isEnableBatchSn, ResponseCallback<GetExceptionTradeListResponse> apiRequestCallback) {
        // waveNo is null, keyNo is sent as tradeNo, containAllower as isConfirmed and
        // isEnableBatchSn as needOriginTrade.
        queryExceptionTrades(null, keyNo, status, containAllower, isEnableBatchSn, apiRequestCallback);
    }

    /**
     * @param callback 请求回调
     */
    @Override
    public void submitExamineLackReport(List<String> keyNo, List<ExamineDetail> name, String successMsg, ResponseCallback<SubmitExamineLackReportResponse> callback) {
        // keyNo is sent as tradeIdList, name as lackDetailList and successMsg as locatorId.
        Map<String, Object> param = new HashMap<>(7);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("tradeIdList", keyNo);
        param.put("lackDetailList", name);
        param.put("locatorId", successMsg);
        param.put("token", session.getLoginUserToken());

        Call<SubmitExamineLackReportResponse> call = ApiClient.getApi().submitExamineLackReport(session.getApiHost(), param);
        call.enqueue(callback);
    }

    /**
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void loadLockBulkPickTask(ResponseCallback<PageResponse<BulkTrade>> apiRequestCallback) {
        // No query fields besides the session ones; the server works out the locked task from the
        // user.
        Map<String, Object> params = new HashMap<>(4);
        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());

        params.put("token", session.getLoginUserToken());

        Call<PageResponse<BulkTrade>> call = ApiClient.getApi().getLockBulkPickTask(session.getApiHost(), params);
        call.enqueue(apiRequestCallback);
    }

    /**
     * @param callback 请求回调
     */
    @Override
    public void submitBulkPickTask(String locatorId, ResponseCallback<SubmitBulkPickTaskResponse> callback) {
        // locatorId is sent as taskId.
        Map<String, Object> param = new HashMap<>(5);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("taskId", locatorId);

        param.put("token", session.getLoginUserToken());

        Call<SubmitBulkPickTaskResponse> call = ApiClient.getApi().submitBulkPickTask(session.getApiHost(), param);
        call.enqueue(callback);
    }

    /**
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void resetPerformanceRecalculateCount(int status, ResponseCallback<BaseResponse> apiRequestCallback) {
        // status is the only field besides the session ones.
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("status", status);

        param.put("token", session.getLoginUserToken());

        Call<BaseResponse> call = ApiClient.getApi().resetPerformanceRecalculateCount(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    /**
     * 提交作业单追加sn
     *
     * @param tradeId            作业ID
     * @param detailId           作业单详情ID
     * @param snList             sn列表
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void submitAppendBulkTradeSnList(String tradeId, String detailId, List<String> snList, ResponseCallback<SubmitAppendTradeSnListResponse> apiRequestCallback) {

        // Bulk variant keyed by detailId rather than by an inventory type.
        Map<String, Object> param = new HashMap<>(7);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("tradeId", tradeId);
        param.put("detailId", detailId);
        param.put("snList", snList);

        param.put("token", session.getLoginUserToken());

        Call<SubmitAppendTradeSnListResponse> call = ApiClient.getApi().submitAppendBulkTradeSnList(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    /**
     * 按单上报拣货库存变更
     *
     * @param locInvType 库存类型{@link LocInvType}
     * @param callback   请求回调
     */
    @Override
    public void submitPickLocInvChangeBySo(String tradeId, int locInvType, String id, boolean enableProduceBatchSn, String produceBatchId, String pickNum, String locatorId, ResponseCallback<SubmitPickLocInvChangeResponse> callback) {
        // Order-pick report: only tradeId is set among the ids, with pickType TRADE and origin
        // page ORDER_PICK.
        reportPickLocInvChange(null, null, tradeId, null, locInvType, id,
                enableProduceBatchSn, produceBatchId, pickNum, locatorId,
                PickType.TRADE.key, PickReportOriginPage.ORDER_PICK.key, callback);
    }

    /**
     * 加载待交接作业单
     *
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void loadHandoverTradeList(String tradeId, Integer deliveryId, List<String> type, ResponseCallback<GetHandoverTradeListResponse> apiRequestCallback) {
        // tradeId is sent as keyNo and type as deliveryIds.
        Map<String, Object> param = new HashMap<>(7);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("keyNo", tradeId);
        // deliveryId is a boxed Integer sent as handoverMode, so null passes through as a null
        // value.
        param.put("handoverMode", deliveryId);
        param.put("deliveryIds", type);

        param.put("token", session.getLoginUserToken());

        Call<GetHandoverTradeListResponse> call = ApiClient.getApi().getHandoverTradeList(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    /**
     * @param callback 请求回调
     */
    @Override
    public void loadMergedPickBeforeSeedDetailList(String keyNo, boolean enableProduceBatchSn, ResponseCallback<GetPickBeforeSeedDetailListResponse> callback) {
        // keyNo is sent as billCode.
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("billCode", keyNo);
        param.put("enableProduceBatchSn", enableProduceBatchSn);

        param.put("token", session.getLoginUserToken());

        Call<GetPickBeforeSeedDetailListResponse> call = ApiClient.getApi().getMergedPickBeforeSeedDetailList(session.getApiHost(), param);
        call.enqueue(callback);
    }

    @Override
    public void loadTodoTaskCount(Integer waitConfirmCount, Integer taskCode, List<PickArea> pickAreaList, ResponseCallback<GetTodoCountResponse> callback) {
        Map<String, Object> param = new HashMap<>(7);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        // waitConfirmCount goes as pickType and taskCode as pickOption. Both are boxed and may be
        // null.
        param.put("pickType", waitConfirmCount);
        param.put("pickOption", taskCode);
        param.put("pickAreaList", pickAreaList);

        param.put("token", session.getLoginUserToken());

        Call<GetTodoCountResponse> call = ApiClient.getApi().getTodoTaskCount(session.getApiHost(), param);
        call.enqueue(callback);
    }

    /**
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void searchWaveTradesByWaveNo(String tradeList, ResponseCallback<GetTradeListResponse> apiRequestCallback) {
        // Only waveNo is set, taken from tradeList.
        searchWaveTrades(tradeList, null, null, apiRequestCallback);
    }

    /**
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void loadFreeTask(List<PickArea> pickAreaList, ResponseCallback<GetPickTodoResponse> apiRequestCallback) {
        // pickAreaList goes as the area filter; there are no other filter fields.
        Map<String, Object> param = new HashMap<>(5);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("pickAreaList", pickAreaList);

        param.put("token", session.getLoginUserToken());

        Call<GetPickTodoResponse> call = ApiClient.getApi().getFreeTask(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    /**
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void unlockPickTask(String taskId, String locatorId, ResponseCallback<BaseResponse> apiRequestCallback) {

        // Both task and locator ids are sent; neither is checked here.
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("taskId", taskId);
        param.put("locatorId", locatorId);

        param.put("token", session.getLoginUserToken());

        Call<BaseResponse> call = ApiClient.getApi().unlockPickTask(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    @Override
    public void loadFreeTradeSkuList(String keyNo, List<String> value, ResponseCallback<GetSkuListResponse> callback) {
        // keyNo goes as barCode and value as ownerIdList.
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("barCode", keyNo);
        param.put("ownerIdList", value);

        param.put("token", session.getLoginUserToken());

        Call<GetSkuListResponse> call = ApiClient.getApi().getFreeTradeSkuList(session.getApiHost(), param);
        call.enqueue(callback);
    }

    /**
     * @param callback 请求回调
     */
    @Override
    public void loadPickBeforeSeedDetail(String keyNo, ResponseCallback<GetPickBeforeSeedDetailResponse> callback) {
        // keyNo is sent as billCode.
        Map<String, Object> param = new HashMap<>(5);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("billCode", keyNo);
        param.put("token", session.getLoginUserToken());

        Call<GetPickBeforeSeedDetailResponse> call = ApiClient.getApi().getPickBeforeSeedDetail(session.getApiHost(), param);
        call.enqueue(callback);
    }

    /**
     * 提交复核拣货缺货
     *
     * @param type               库存类型 {@link LocInvType}
     * @param idType             库存类型ID
     * @param isEnableBatchSn    是否启用批次SN
     * @param produceBatchId     生产批次ID
     * @param reviewNum          复核实拣数量
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void submitPickLackReviewByFlags(List<String> keyNo, String successMsg, int type, String idType, boolean isEnableBatchSn, String produceBatchId, int reviewNum, ResponseCallback<SubmitPickLackReviewResponse> apiRequestCallback) {
        // pickDetailKey is null; successMsg is passed as the locatorId argument, and the type, id
        // and batch are forwarded.
        reviewPickLack(keyNo, null, successMsg, type, idType, isEnableBatchSn, produceBatchId, reviewNum, apiRequestCallback);
    }

    /**
     * 是否需要回滚批量库存至波次原始库存
     *
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void loadIsNeedReturnBulkPickInv(String locatorId, ResponseCallback<GetIsNeedReturnBulkPickInvResponse> apiRequestCallback) {
        // Query only: isReleaseTask false. locatorId reaches the server under taskId.
        queryNeedReturnBulkInv(false, locatorId, apiRequestCallback);
    }

    @Override
    public void submitTradeWithLocatorAlt(List<String> tradeIdList, int status, String view, Locator lockLocator, String videoMonitorRecordType, List<WLNVideoBizRecord> videoBizRecordList, Map<String, List<Consumable>> recommendSealInfo, Map<String, List<Consumable>> realSealInfo, ResponseCallback<SubmitTradeResponse> callback) {
        // Like submitTradeWithLocator but without isForce, performanceCountType and wdzInfo; the
        // endpoint is the same.
        Map<String, Object> params = new HashMap<>(12);
        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());

        params.put("tradeIdList", tradeIdList);
        params.put("status", status);
        params.put("view", view);

        params.put("recommendConsumables", recommendSealInfo);
        params.put("actualConsumables", realSealInfo);

        params.put("lockLocator", lockLocator);
        params.put("videoMonitorRecordType", videoMonitorRecordType);
        params.put("videoBizRecordList", videoBizRecordList);

        params.put("token", session.getLoginUserToken());

        Call<SubmitTradeResponse> call = ApiClient.getApi().submitTrade(session.getApiHost(), params);
        call.enqueue(callback);
    }

    /**
     * 绩效重算提交
     *
     * @param status             作业单状态
     * @param operId             作业员ID
     * @param tradeIdList        作业单ID集合
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void submitPerformanceRecalculateCount(int status, String operId, List<String> tradeIdList, ResponseCallback<SubmitPerformanceRecalculateCountResponse> apiRequestCallback) {
        // operId and the trade list go through as given.
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("status", status);
        param.put("operId", operId);
        param.put("tradeIdList", tradeIdList);

        param.put("token", session.getLoginUserToken());

        Call<SubmitPerformanceRecalculateCountResponse> call = ApiClient.getApi().submitPerformanceRecalculateCount(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    /**
     * @param waveNo             波次号
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void loadIsSnPass(String waveNo, int status, ResponseCallback<GetIsSnPassResponse> apiRequestCallback) {
        // waveNo and status are the only query fields.
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("waveNo", waveNo);
        param.put("status", status);

        param.put("token", session.getLoginUserToken());

        Call<GetIsSnPassResponse> call = ApiClient.getApi().getIsSnPass(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    /**
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void searchWaveTradesByEveryoneKeywords(String orderList, ResponseCallback<GetTradeListResponse> apiRequestCallback) {
        // Only keywordsEveryOne is set, taken from orderList.
        searchWaveTrades(null, null, orderList, apiRequestCallback);
    }

    /**
     * 加载容器集合分配任务
     *
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void loadContainerWaveMuster(String taskNo, boolean isDistribute, ResponseCallback<GetContainerWaveMusterResponse> apiRequestCallback) {
        // taskNo goes as taskId and isDistribute as forceQuery.
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("taskId", taskNo);
        param.put("forceQuery", isDistribute);

        param.put("token", session.getLoginUserToken());

        Call<GetContainerWaveMusterResponse> call = ApiClient.getApi().getAddContainerWaveMuster(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    /**
     * @param workbenchId        工作地ID
     * @param waveId             波次ID
     * @param tradeIdList        作业单编号集合
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void loadTradePrintTask(String workbenchId, String waveId, List<String> tradeIdList, ResponseCallback<GetTradePrintTaskResponse> apiRequestCallback) {
        // The printer is null, so defaultPrinter is sent with no value.
        fetchTradePrintTask(workbenchId, waveId, null, tradeIdList, apiRequestCallback);
    }

    /**
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void loadLotteryExamineTradeDetailList(String keyNo, boolean containAllower, int enableBatchSn, ResponseCallback<GetLotteryExamineTradeDetailListResponse> apiRequestCallback) {
        // Same endpoint as loadLotteryExamineTradeByFlag, but this variant sets
        // needExamineTradeList false and adds checkType.
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("billCode", keyNo);
        param.put("enableProduceBatchSn", containAllower);
        param.put("needTradeList", true);
        param.put("needExamineTradeList", false);

        // The int named enableBatchSn is sent as checkType.
        param.put("checkType", enableBatchSn);
        param.put("token", session.getLoginUserToken());

        Call<GetLotteryExamineTradeDetailListResponse> call = ApiClient.getApi().getLotteryExamineTodoList(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    @Override
    public void loadUnpackingTrade(String orderCode, ResponseCallback<GetUnpackingTradeResponse> callback) {
        // orderCode is sent as keywords.
        Map<String, Object> params = new HashMap<>(6);
        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());

        params.put("keywords", orderCode);

        params.put("token", session.getLoginUserToken());

        Call<GetUnpackingTradeResponse> call = ApiClient.getApi().getUnpackingTrade(session.getApiHost(), params);
        call.enqueue(callback);
    }

    /**
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void loadCheckWeightDetailList(String tradeId, String packageBoxSize, ResponseCallback<GetCheckWeightDetailListResponse> apiRequestCallback) {
        // The String named packageBoxSize is sent as packageId.
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("tradeId", tradeId);
        param.put("packageId", packageBoxSize);

        param.put("token", session.getLoginUserToken());

        Call<GetCheckWeightDetailListResponse> call = ApiClient.getApi().getCheckWeightDetailList(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    @Override
    public void loadSeedExamineTodoList(ModuleType bizCode, String billCode, String module, boolean currentStatusTrade, ResponseCallback<GetWaveListResponse> apiRequestCallback) {
        // Module enum name goes as bizModuleCode, and the module string under its own key.
        String bizCodeParam = bizCode != null ? bizCode.name() : null;
        Map<String, Object> param = new HashMap<>(8);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("bizModuleCode", bizCodeParam);
        param.put("billCode", billCode);
        param.put("module", module);
        param.put("currentStatusTrade", currentStatusTrade);

        param.put("token", session.getLoginUserToken());

        Call<GetWaveListResponse> call = ApiClient.getApi().getSeedExamineTodoList(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    /**
     * 播种拣货变更
     *
     * @param waveNo             波次号
     * @param type               库存类型{@link LocInvType}
     * @param idType             库存类型id
     * @param isEnableBatchSn    是否启用批次SN
     * @param produceBatchId     生产批次ID
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void submitPickLocInvChangeByLists(String waveNo, List<String> tradeId, int type, String idType, boolean isEnableBatchSn,
              String produceBatchId, String pickNum, String locatorId, boolean isSeed, ResponseCallback<SubmitPickLocInvChangeResponse> apiRequestCallback) {
        // Seed report through the shared builder: pickType SEED, with isSeed choosing
        // SEED_PICK_TODO or SEED_PICK. The tradeId list goes as tradeIdList, while the single
        // tradeId and taskId are null.
        reportPickLocInvChange(waveNo, tradeId, null, null,
                type, idType, isEnableBatchSn, produceBatchId,
                pickNum, locatorId,
                PickType.SEED.key, isSeed ? PickReportOriginPage.SEED_PICK_TODO.key : PickReportOriginPage.SEED_PICK.key,
                apiRequestCallback
        );
    }

    /**
     * 加载拣货明细
     *
     * @param tradeId            拣货任务ID
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void loadBulkPickTaskDetail(String tradeId, ResponseCallback<GetPickDetailResponse> apiRequestCallback) {
        // tradeId is sent as taskId.
        Map<String, Object> param = new HashMap<>(5);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("taskId", tradeId);
        param.put("token", session.getLoginUserToken());

        Call<GetPickDetailResponse> call = ApiClient.getApi().getBulkPickTaskDetail(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    /**
     * 提交作业单耗材信息
     *
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void submitBatchCheckWeight(List<String> statusStr, String tradeId, String weight, Map<String, List<Consumable>> keys, Map<String, List<Consumable>> map, ResponseCallback<SubmitTradeResponse> apiRequestCallback) {
        // statusStr goes as tradeIdList, tradeId as weight and weight as view.
        Map<String, Object> param = new HashMap<>(10);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        // The keys follow argument positions, not argument names, so callers must pass the trade
        // list, then the weight, then the view string.
        param.put("tradeIdList", statusStr);
        param.put("weight", tradeId);
        param.put("view", weight);

        param.put("recommendConsumables", keys);
        param.put("actualConsumables", map);

        param.put("token", session.getLoginUserToken());

        Call<SubmitTradeResponse> call = ApiClient.getApi().submitBatchCheckWeight(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    /**
     * 上报拣货缺货
     *
     * @param tradeIdList     作业单ID集合
     * @param pickDetailKey   拣货明细ID
     * @param isEnableBatchSn 是否启用批次SN
     * @param callback
     */
    @Override
    public void submitPickLackReport(List<String> tradeIdList, String pickDetailKey, boolean isEnableBatchSn, ResponseCallback<SubmitPickLackReportResponse> callback) {
        // The type is null, so no inventory type, id or batch id is sent; the detail key names the
        // line.
        reportPickLack(tradeIdList, pickDetailKey, null, null, null, isEnableBatchSn, null, callback);
    }

    /**
     * 是否需要回滚批量库存至波次原始库存
     *
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void loadBulkPickInvReturnFlag(String tradeId, ResponseCallback<GetIsNeedReturnBulkPickInvResponse> apiRequestCallback) {
        // Release variant: isReleaseTask true, with tradeId sent as taskId.
        queryNeedReturnBulkInv(true, tradeId, apiRequestCallback);
    }

    @Override
    public void loadDeliveryHandoverCount(List<String> deliveryIds, ResponseCallback<GetDeliveryHandoverCountResponse> callback) {
        // The delivery id list is the only filter.
        Map<String, Object> param = new HashMap<>(5);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("deliveryIdList", deliveryIds);
        param.put("token", session.getLoginUserToken());

        Call<GetDeliveryHandoverCountResponse> call = ApiClient.getApi().getDeliveryHandoverCount(session.getApiHost(), param);
        call.enqueue(callback);
    }

    /**
     * @param tradeId 作业单ID
     */
    @Override
    public void submitBulkTradePackage(String tradeId, List<BulkPackageDetail> packageDetailList, List<Consumable> consumableList, String weightCalculate, String weight, String length, String width, String height, String volumeCalculate, String volume, int packageBoxSize, ResponseCallback<SubmitBulkPackageResponse> callback) {
        // Same fields as updateBulkTradePackage minus packageId, sent to a separate endpoint.
        Map<String, Object> param = new HashMap<>(15);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("tradeId", tradeId);
        param.put("packageDetailList", packageDetailList);
        param.put("packageBoxSize", packageBoxSize);

        param.put("weightCalculate", weightCalculate);
        param.put("weight", weight);
        param.put("length", length);
        param.put("width", width);
        param.put("height", height);
        param.put("volumeCalculate", volumeCalculate);
        param.put("volume", volume);

        param.put("consumableList", consumableList);

        param.put("token", session.getLoginUserToken());

        Call<SubmitBulkPackageResponse> call = ApiClient.getApi().submitBulkTradePackage(session.getApiHost(), param);
        call.enqueue(callback);
    }

    @Override
    public void submitOnlySowingCheck(String tradeList, List<String> keyNo, ResponseCallback<SubmitOnlySowingCheckResponse> callback) {
        // tradeList is sent as billCode and keyNo as tradeIdList.
        Map<String, Object> param = new HashMap<>(7);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("billCode", tradeList);
        param.put("tradeIdList", keyNo);

        param.put("token", session.getLoginUserToken());

        Call<SubmitOnlySowingCheckResponse> call = ApiClient.getApi().submitOnlySowingCheck(session.getApiHost(), param);
        call.enqueue(callback);
    }

    /**
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void cancelTradePrinting(List<String> tradeIdList, String currentPrinter, ResponseCallback<BaseResponse> apiRequestCallback) {
        // The key set matches confirmTradePrinting; only the endpoint differs.
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("currentPrinter", currentPrinter);
        param.put("tradeIdList", tradeIdList);

        param.put("token", session.getLoginUserToken());

        Call<BaseResponse> call = ApiClient.getApi().cancelTradePrinting(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    /**
     * 在作业单范围内查询sn对应的商品信息
     *
     * @param tradeIdList 作业单Id集合
     */
    @Override
    public void loadTradeSkuSnListByFlags(String snList, List<String> tradeIdList, int type, boolean needBoxRuleDetail, boolean needSnDetail, ResponseCallback<GetTradeSkuSnListResponse> apiRequestCallback) {
        List<String> tradeList = new ArrayList<>();
        // Wraps the single SN in a one-element list, so "A" becomes ["A"]. A null argument gives a
        // list holding one null.
        tradeList.add(snList);
        queryTradeSkuSn(tradeList, tradeIdList, type, needBoxRuleDetail, needSnDetail, apiRequestCallback);
    }

    @Override
    public void loadIsLackNeedReturnPickInv(List<String> tradeIdList, int status, ResponseCallback<GetIsNeedReturnPickInvResponse> callback) {
        // status and the trade list go to the lack-specific return query, a separate endpoint from
        // the other return checks.
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("tradeIdList", tradeIdList);
        param.put("status", status);

        param.put("token", session.getLoginUserToken());

        Call<GetIsNeedReturnPickInvResponse> call = ApiClient.getApi().getIsLackNeedReturnPickInv(session.getApiHost(), param);
        call.enqueue(callback);
    }

    /**
     * 加载推荐耗材列表
     *
     * @param apiRequestCallback
     */
    @Override
    public void loadTradeRecommendConsumableList(String tradeId, ResponseCallback<GetTradeRecommendConsumableListResponse> apiRequestCallback) {
        // packageId is null, so the recommendation covers the trade as a whole.
        loadRecommendConsumableList(tradeId, null, apiRequestCallback);
    }

    @Override
    public void findTradeGoodsMatch(String barcode, String locatorId, ResponseCallback<FindTradeGoodsMatchResponse> callback) {
        // barcode and locatorId go to the goods match endpoint.
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("barcode", barcode);
        param.put("locatorId", locatorId);

        param.put("token", session.getLoginUserToken());

        Call<FindTradeGoodsMatchResponse> call = ApiClient.getApi().goodMatch(session.getApiHost(), param);
        call.enqueue(callback);
    }

    @Override
    public void submitAppendBulkPickSnList(String tradeId, String taskId, String skuId, List<String> snCodeList, int pickStatus, int invProp, ResponseCallback<SubmitAppendTradeSnListResponse> callback) {
        // Plain append; submitAppendBulkPickSnListAndCommitAllot adds locatorId and uses the allot
        // endpoint.
        Map<String, Object> param = new HashMap<>(10);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("tradeId", tradeId);
        param.put("taskId", taskId);
        param.put("skuId", skuId);
        param.put("snCodeList", snCodeList);
        param.put("pickStatus", pickStatus);
        param.put("invProp", invProp);

        param.put("token", session.getLoginUserToken());

        Call<SubmitAppendTradeSnListResponse> call = ApiClient.getApi().submitAppendBulkPickSnList(session.getApiHost(), param);
        call.enqueue(callback);
    }

    @Override
    public void submitPickLocInvChangeByCode(String waveNo, List<String> tradeIdList, int locInvType, String id, boolean enableProduceBatchSn, String produceBatchId, String pickNum, String locatorId, ResponseCallback<SubmitPickLocInvChangeResponse> callback) {
        // Basket report: pickType BASKET and origin page BASKET_PICK, with tradeId and taskId
        // null.
        reportPickLocInvChange(waveNo, tradeIdList, null, null,
                locInvType, id, enableProduceBatchSn, produceBatchId,
                pickNum, locatorId, PickType.BASKET.key, PickReportOriginPage.BASKET_PICK.key,
                callback
        );
    }

    @Override
    public void clearDeliveryHandoverCount(List<String> deliveryIdList, ResponseCallback<BaseResponse> callback) {
        // Clears the counts for the given delivery ids; loadDeliveryHandoverCount reads them with
        // the same key.
        Map<String, Object> param = new HashMap<>(5);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("deliveryIdList", deliveryIdList);

        param.put("token", session.getLoginUserToken());

        Call<BaseResponse> call = ApiClient.getApi().clearDeliveryHandoverCount(session.getApiHost(), param);
        call.enqueue(callback);
    }

    @Override
    public void loadPickTask(String billCode, int billCodeType, List<PickArea> pickAreaList, ResponseCallback<GetPickTaskResponse> callback) {
        // billCodeType tells the server how to read billCode and goes as a primitive int.
        Map<String, Object> param = new HashMap<>(7);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("billCode", billCode);
        param.put("billCodeType", billCodeType);
        param.put("pickAreaList", pickAreaList);

        param.put("token", session.getLoginUserToken());

        Call<GetPickTaskResponse> call = ApiClient.getApi().getPickTask(session.getApiHost(), param);
        call.enqueue(callback);
    }

    @Override
    public void updatePrintStatusNewByLogisticsNos(String requestId, List<String> logisticsNoList, ResponseCallback<BaseResponse> callback) {
        // Logistics-number variant of the print status update; no printType is sent.
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("requestId", requestId);
        param.put("logisticsNoList", logisticsNoList);

        param.put("token", session.getLoginUserToken());

        Call<BaseResponse> call = ApiClient.getApi().updatePrintStatusNew(session.getApiHost(), param);
        call.enqueue(callback);
    }

    @Override
    public void loadFreeTradeCount(List<String> ownerIdList, ResponseCallback<GetTodoCountResponse> callback) {
        // ownerIdList is the only filter.
        Map<String, Object> param = new HashMap<>(5);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("ownerIdList", ownerIdList);

        param.put("token", session.getLoginUserToken());

        Call<GetTodoCountResponse> call = ApiClient.getApi().getFreeTradeCount(session.getApiHost(), param);
        call.enqueue(callback);
    }

    @Override
    public void deleteBulkTradePackages(List<String> packageIdList, ResponseCallback<BaseResponse> callback) {
        // The package ids go as a list, so several packages are deleted in one request.
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("packageIdList", packageIdList);

        param.put("token", session.getLoginUserToken());

        Call<BaseResponse> call = ApiClient.getApi().deleteBulkTradePackage(session.getApiHost(), param);
        call.enqueue(callback);
    }

    /**
     * 是否需要回滚拣货库存至波次原始库存
     *
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void loadIsNeedReturnPickInvByCount(int pickType, ResponseCallback<GetIsNeedReturnPickInvResponse> apiRequestCallback) {
        // Release check: isReleaseTask true, no trade list, status TradeStatus.PICK.key, with the
        // caller's pickType.
        queryNeedReturnPickInv(true, null, TradeStatus.PICK.key, pickType, apiRequestCallback);
    }

    @Override
    public void updateSingleSnWithCodes(String pickDetailKey, String oldSnCode, String newSnCode, ResponseCallback<UpdateSingleSnResponse> callback) {
        // SN update by detail key alone; tradeId, skuId and invProp go as null values.
        updateSn(pickDetailKey, null, null, null, oldSnCode, newSnCode, callback);
    }

    @Override
    public void confirmExceptionBulkPickTask(String taskId, String locatorId, String defectiveLocatorId, ResponseCallback<BaseResponse> callback) {
        // defectiveLocatorId travels alongside the normal locatorId.
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("taskId", taskId);
        param.put("locatorId", locatorId);
        param.put("defectiveLocatorId", defectiveLocatorId);

        param.put("token", session.getLoginUserToken());

        Call<BaseResponse> call = ApiClient.getApi().confirmExceptionBulkPickTask(session.getApiHost(), param);
        call.enqueue(callback);
    }

    @Override
    public void releaseBasketTask(String basketId, String waveNo, ResponseCallback<SubmitTradeResponse> callback) {
        // basketId and waveNo name the task to release; the response type is SubmitTradeResponse,
        // unlike the release wrappers that get BaseResponse.
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("basketId", basketId);
        param.put("waveNo", waveNo);

        param.put("token", session.getLoginUserToken());

        Call<SubmitTradeResponse> call = ApiClient.getApi().releaseBasketTask(session.getApiHost(), param);
        call.enqueue(callback);
    }

    @Override
    public void loadBasketTask(String basketCode, List<PickArea> pickAreaList, ResponseCallback<GetPickTodoResponse> callback) {
        // Basket code plus the area filter.
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("basketCode", basketCode);
        param.put("pickAreaList", pickAreaList);

        param.put("token", session.getLoginUserToken());

        Call<GetPickTodoResponse> call = ApiClient.getApi().getBasketTask(session.getApiHost(), param);
        call.enqueue(callback);
    }

    @Override
    public void loadHistoryBulkPackage(String packageCode, ResponseCallback<GetBulkPackageResponse> callback) {
        // History counterpart of loadBulkPackage, with the same single field.
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("packageCode", packageCode);

        param.put("token", session.getLoginUserToken());

        Call<GetBulkPackageResponse> call = ApiClient.getApi().getHistoryBulkPackage(session.getApiHost(), param);
        call.enqueue(callback);
    }

    @Override
    public void loadBulkPickDetailPickedSize(String taskId, String locatorId, Integer locInvType, String skuId, String boxRuleId, String produceBatchId, Integer inventoryProperty, ResponseCallback<GetPickDetailPickedSizeResponse> callback) {
        // Every key is put even when null. inventoryProperty is a boxed Integer here.
        Map<String, Object> param = new HashMap<>(11);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("taskId", taskId);
        param.put("locInvType", locInvType);
        param.put("skuId", skuId);
        param.put("boxRuleId", boxRuleId);
        param.put("inventoryProperty", inventoryProperty);
        param.put("produceBatchId", produceBatchId);
        param.put("locatorId", locatorId);

        param.put("token", session.getLoginUserToken());

        Call<GetPickDetailPickedSizeResponse> call = ApiClient.getApi().getBulkPickDetailPickedSize(session.getApiHost(), param);
        call.enqueue(callback);
    }

    @Override
    public void submitTradeSampleCheck(String tradeId, boolean isForce, boolean isCheckPassed, ResponseCallback<BaseResponse> callback) {
        // Both booleans are primitives and always present.
        Map<String, Object> param = new HashMap<>(7);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("tradeId", tradeId);
        param.put("isForce", isForce);
        param.put("isCheckPassed", isCheckPassed);

        param.put("token", session.getLoginUserToken());

        Call<BaseResponse> call = ApiClient.getApi().submitTradeSampleCheck(session.getApiHost(), param);
        call.enqueue(callback);
    }

    /**
     * @param callback 请求回调
     */
    @Override
    public void loadFreeExamineTrade(String skuId, String snCode, String produceBatchId, List<String> ownerIdList, boolean enableProduceBatchSn, ResponseCallback<GetFreeExamineTradeResponse> callback) {
        // All five filters always go in, with nulls allowed for the object ones.
        Map<String, Object> param = new HashMap<>(9);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("skuId", skuId);
        param.put("snCode", snCode);
        param.put("produceBatchId", produceBatchId);
        param.put("ownerIdList", ownerIdList);
        param.put("enableProduceBatchSn", enableProduceBatchSn);
        param.put("token", session.getLoginUserToken());

        Call<GetFreeExamineTradeResponse> call = ApiClient.getApi().getFreeExamineTodoList(session.getApiHost(), param);
        call.enqueue(callback);
    }

    @Override
    public void releaseBasketPickTask(String tradeList, String locatorId, ResponseCallback<BaseResponse> apiRequestCallback) {
        // tradeList is passed in the waveNo position, so it reaches the server as waveNo; pickType
        // is BASKET.
        submitPickByTrades(tradeList, null, locatorId, null, PickType.BASKET.key, apiRequestCallback);
    }

    /**
     * 加载作业单列表
     */
    @Override
    public void loadExamineTodoList(ModuleType nameParam, String keyNo, ResponseCallback<GetTradeListResponse> callback) {
        // The module name goes as bizModuleCode and keyNo as billCode.
        String bizCode = nameParam != null ? nameParam.name() : null;
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("bizModuleCode", bizCode);
        param.put("billCode", keyNo);

        param.put("token", session.getLoginUserToken());

        Call<GetTradeListResponse> call = ApiClient.getApi().getExamineTodoList(session.getApiHost(), param);
        call.enqueue(callback);
    }

    /**
     * pda捡货提交请求-提交整单
     * {@link SubmitTradeResponse}
     */
    @Override
    public void submitTradesWithStatus(List<String> renderedList, int status, String keyNo, ResponseCallback<SubmitTradeResponse> callback) {
        // isForce false and no relay details; keyNo goes as view.
        submitTradesStatus(renderedList, status, false, keyNo, null, callback);
    }

    @Override
    public void submitBindTurnoverContainer(String taskId, String taskNo, String containerCode, ResponseCallback<SubmitBindTurnoverContainerResponse> apiRequestCallback) {

        // Uses submitBindTurnoverContainerNew; taskId, taskNo and containerCode all go through.
        Map<String, Object> param = new HashMap<>(7);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("taskId", taskId);
        param.put("taskNo", taskNo);
        param.put("containerCode", containerCode);

        param.put("token", session.getLoginUserToken());

        Call<SubmitBindTurnoverContainerResponse> call = ApiClient.getApi().submitBindTurnoverContainerNew(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    /**
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void releaseBulkPickTask(String taskId, String locatorId, ResponseCallback<BaseResponse> apiRequestCallback) {
        // Bulk release has its own endpoint rather than the shared releaseTradeTask.
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("taskId", taskId);
        param.put("locatorId", locatorId);

        param.put("token", session.getLoginUserToken());

        Call<BaseResponse> call = ApiClient.getApi().releaseBulkPickTask(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    @Override
    public void submitSeedExamineLackReport(List<String> tradeIdList, List<ExamineDetail> lackDetailList, String locatorId, ResponseCallback<SubmitExamineLackReportResponse> callback) {
        // Seed counterpart of submitExamineLackReport, with the same three keys on a different
        // endpoint.
        Map<String, Object> param = new HashMap<>(7);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("tradeIdList", tradeIdList);
        param.put("lackDetailList", lackDetailList);
        param.put("locatorId", locatorId);

        param.put("token", session.getLoginUserToken());

        Call<SubmitExamineLackReportResponse> call = ApiClient.getApi().submitSeedExamineLackReport(session.getApiHost(), param);
        call.enqueue(callback);
    }

    /**
     * @param callback 请求回调
     */
    @Override
    public void submitWavePickTask(String taskId, ResponseCallback<SubmitWavePickTaskResponse> callback) {
        // taskId is the only field besides the session ones.
        Map<String, Object> param = new HashMap<>(5);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("taskId", taskId);

        param.put("token", session.getLoginUserToken());

        Call<SubmitWavePickTaskResponse> call = ApiClient.getApi().submitWavePickTask(session.getApiHost(), param);
        call.enqueue(callback);
    }

    /**
     * 是否需要回滚拣货库存至波次原始库存
     *
     * @param tradeIdList        作业单ID集合
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void loadIsNeedReturnPickInvForList(List<String> tradeIdList, int status, ResponseCallback<GetIsNeedReturnPickInvResponse> apiRequestCallback) {
        // Query only: isReleaseTask false, with the caller's trade list and status, and pickType
        // null.
        queryNeedReturnPickInv(false, tradeIdList, status, null, apiRequestCallback);
    }

    @Override
    public void loadLockPickTask(ResponseCallback<GetPickTaskResponse> containNoWave) {
        // The only argument is the callback, named containNoWave, which receives the result.
        Map<String, Object> param = new HashMap<>(4);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("token", session.getLoginUserToken());

        Call<GetPickTaskResponse> call = ApiClient.getApi().getLockPickTask(session.getApiHost(), param);
        call.enqueue(containNoWave);
    }

    /**
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void updateWavePrintStatus(String waveId, int header, ResponseCallback<BaseResponse> apiRequestCallback) {

        // waveId goes as waveNo and header as status.
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("waveNo", waveId);
        param.put("status", header);

        param.put("token", session.getLoginUserToken());

        Call<BaseResponse> call = ApiClient.getApi().updateWavePrintStatus(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    @Override
    public void loadLotteryExamineTradeByFlag(String keyNo, boolean containAllower, ResponseCallback<GetLotteryExamineTradeDetailListResponse> callback) {
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("billCode", keyNo);
        param.put("enableProduceBatchSn", containAllower);
        param.put("needTradeList", true);
        // Unlike loadLotteryExamineTradeDetailList, this variant asks for the examine trade list
        // as well and sends no checkType.
        param.put("needExamineTradeList", true);

        param.put("token", session.getLoginUserToken());

        Call<GetLotteryExamineTradeDetailListResponse> call = ApiClient.getApi().getLotteryExamineTodoList(session.getApiHost(), param);
        call.enqueue(callback);
    }

    /**
     * @param tradeId 作业单ID
     */
    @Override
    public void loadTradeSnSummary(String tradeId, ResponseCallback<GetTradeSnSummaryResponse> callback) {
        // The trade id is the only filter.
        Map<String, Object> param = new HashMap<>(5);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("tradeId", tradeId);
        param.put("token", session.getLoginUserToken());

        Call<GetTradeSnSummaryResponse> call = ApiClient.getApi().getTradeSnSummary(session.getApiHost(), param);
        call.enqueue(callback);
    }

    /**
     * 加载拣货打印信息
     *
     * @param station  工作地Code
     * @param callback 请求回调
     */
    @Override
    public void loadPickPrintTask(String station, boolean printSettings, ResponseCallback<GetPickPrintTaskResponse> callback) {
        // No printer is given and isPrintRight is always true; printSettings decides fastPrint and
        // with it the view name.
        fetchPickPrintTask(station, null, printSettings, true, callback);
    }

    /**
     * @param callback 请求回调
     */
    @Override
    public void loadExceptionTradeListByMode(String waveNo, int status, boolean isConfirmed, boolean needOriginTrade, ResponseCallback<GetExceptionTradeListResponse> callback) {
        // Wave-number variant; billCode is null, so tradeNo is sent with no value.
        queryExceptionTrades(waveNo, null, status, isConfirmed, needOriginTrade, callback);
    }

    @Override
    public void loadEditableBulkDetailList(String keyNo, String packageCode, ResponseCallback<GetEditableBulkDetailListResponse> callback) {
        // keyNo goes as tradeId and packageCode as packageId.
        Map<String, Object> param = new HashMap<>(5);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("tradeId", keyNo);
        param.put("packageId", packageCode);

        param.put("token", session.getLoginUserToken());

        Call<GetEditableBulkDetailListResponse> call = ApiClient.getApi().getEditableBulkPackageDetailList(session.getApiHost(), param);
        call.enqueue(callback);
    }

    /**
     * 提交作业单追加sn
     *
     * @param tradeId 作业ID
     * @param snList  sn列表
     */
    @Override
    public void submitAppendBulkPickSnListAndCommitAllot(String tradeId, String taskId, String skuId, List<String> snList, int pickStatus, int invProp, String locatorId, ResponseCallback<SubmitAppendTradeSnListResponse> callback) {

        Map<String, Object> param = new HashMap<>(11);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("tradeId", tradeId);
        param.put("taskId", taskId);
        param.put("skuId", skuId);
        param.put("snCodeList", snList);
        param.put("pickStatus", pickStatus);
        param.put("invProp", invProp);
        // locatorId is the one key added beyond submitAppendBulkPickSnList.
        param.put("locatorId", locatorId);


        param.put("token", session.getLoginUserToken());

        Call<SubmitAppendTradeSnListResponse> call = ApiClient.getApi().submitAppendBulkPickSnListAndCommitAllot(session.getApiHost(), param);
        call.enqueue(callback);
    }

    /**
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void loadExamineDetailList(String moduleCode, boolean containNoWave, boolean barCode, ResponseCallback<GetExamineDetailListResponse> apiRequestCallback) {
        Map<String, Object> param = new HashMap<>(7);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        // moduleCode goes as tradeId, containNoWave as enableProduceBatchSn and barCode as
        // needBoxRuleDetail.
        param.put("tradeId", moduleCode);
        param.put("enableProduceBatchSn", containNoWave);
        param.put("needBoxRuleDetail", barCode);

        param.put("token", session.getLoginUserToken());

        Call<GetExamineDetailListResponse> call = ApiClient.getApi().getExamineDetailList(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    /**
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void loadTradeCountByStatus(int evaluate, ResponseCallback<GetTodoCountResponse> apiRequestCallback) {
        // queryWaveTrade is fixed to false, and evaluate becomes the single status.
        loadTradeCount(false, evaluate, apiRequestCallback);
    }

    /**
     * @param tradeIdList        作业单id集合
     * @param pickDetailKey      拣货明细ID
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void loadPickDetailPickedSizeList(List<String> tradeIdList, String pickDetailKey, ResponseCallback<GetPickDetailPickedSizeResponse> apiRequestCallback) {
        // Only the trade list and detail key are set; the other six filters go as null values.
        queryPickedSize(tradeIdList, pickDetailKey, null, null, null, null, null, null, apiRequestCallback);
    }

    /**
     * 在作业单范围内查询sn对应的商品信息
     *
     * @param tradeIdList 作业单Id集合
     */
    @Override
    public void loadTradeSkuSnListByCount(String snList, List<String> tradeIdList, int type, ResponseCallback<GetTradeSkuSnListResponse> apiRequestCallback) {
        // Same wrapping as loadTradeSkuSnListByFlags, with fixed flags enableMatchInputSn true and
        // supportSnOuterBox false.
        List<String> tradeList = new ArrayList<>();
        tradeList.add(snList);
        queryTradeSkuSn(tradeList, tradeIdList, type, true, false, apiRequestCallback);
    }

    /**
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void loadStockOutTodoList(String tradeIdList, ResponseCallback<GetTradeListResponse> apiRequestCallback) {
        // tradeIdList, a single String here, is sent as billCode.
        Map<String, Object> param = new HashMap<>(5);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("billCode", tradeIdList);

        param.put("token", session.getLoginUserToken());

        Call<GetTradeListResponse> call = ApiClient.getApi().getStockOutTodoList(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    /**
     * @param callback 请求回调
     */
    @Override
    public void loadAllSkuPickDetail(String keyNo, int commitType, ResponseCallback<GetPickDetailResponse> callback) {
        // Null SKU and box rule lists; commitType becomes pickType.
        loadSkuPickDetail(keyNo, commitType, null, null, callback);
    }

    /**
     * 上报拣货缺货
     *
     * @param tradeIdList     作业单ID集合
     * @param locInvType      库存类型 {@link LocInvType}
     * @param isEnableBatchSn 是否启用批次SN
     * @param callback
     */
    @Override
    public void submitPickLackReportWithFlags(List<String> tradeIdList, String locatorId, int locInvType, String id, boolean isEnableBatchSn, String produceBatchId, ResponseCallback<SubmitPickLackReportResponse> callback) {
        // pickDetailKey is null, and the int locInvType is boxed so that the type branch in
        // reportPickLack always has a value to test.
        reportPickLack(tradeIdList, null, locatorId, locInvType, id, isEnableBatchSn, produceBatchId, callback);
    }

    /**
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void loadPackageDetails(String tradeId, ResponseCallback<GetPackageDetailsResponse> apiRequestCallback) {
        // tradeId is sent as packageId.
        Map<String, Object> params = new HashMap<>(5);
        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());

        params.put("packageId", tradeId);
        params.put("token", session.getLoginUserToken());

        Call<GetPackageDetailsResponse> call = ApiClient.getApi().getPackageDetail(session.getApiHost(), params);
        call.enqueue(apiRequestCallback);
    }

    /**
     * 加载作业单商品明细
     *
     * @param tradeId  作业ID
     * @param callback 请求回调
     */
    @Override
    public void loadTradeDetailListByFlag(String tradeId, boolean needOriginSn, ResponseCallback<GetTradeDetailListResponse> callback) {
        // needOriginSn is sent as given; loadTradeDetailList fixes it to false.
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("tradeId", tradeId);
        param.put("needOriginSn", needOriginSn);
        param.put("token", session.getLoginUserToken());

        Call<GetTradeDetailListResponse> call = ApiClient.getApi().getTradeDetailList(session.getApiHost(), param);
        call.enqueue(callback);
    }

    /**
     * @param callback 请求回调
     */
    @Override
    public void loadLargePackDetailWeight(String tradeId, ResponseCallback<GetCheckWeightDetailListResponse> callback) {
        // tradeId is the only filter.
        Map<String, Object> param = new HashMap<>(5);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("tradeId", tradeId);

        param.put("token", session.getLoginUserToken());

        Call<GetCheckWeightDetailListResponse> call = ApiClient.getApi().getLargePackDetailWeight(session.getApiHost(), param);
        call.enqueue(callback);
    }

    /**
     * 根据条件查询已拣货信息
     *
     * @param tradeIdList 作业单id集合
     * @param locInvType  库存类型
     */
    @Override
    public void loadPickDetailPickedSizeWithFlags(List<String> tradeIdList, String ownerId, String locatorId, Integer locInvType, String skuId, String boxRuleId, String produceBatchId, ResponseCallback<GetPickDetailPickedSizeResponse> callback) {
        // pickDetailKey is null; the owner, locator, type, SKU, box rule and batch filters are
        // forwarded.
        queryPickedSize(tradeIdList, null, ownerId, locatorId, locInvType, skuId, boxRuleId, produceBatchId, callback);
    }

    /**
     * @param callback 请求回调
     */
    @Override
    public void loadLockTradeTask(ModuleType pageSize, String waveNoParam, int pageIndex, ResponseCallback<GetPickTodoListResponse> callback) {
        // The ModuleType named pageSize gives bizModuleCode, and pageIndex is sent as pickType.
        String bizCode = pageSize != null ? pageSize.name() : null;
        Map<String, Object> param = new HashMap<>(7);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("bizModuleCode", bizCode);
        param.put("billCode", waveNoParam);
        param.put("pickType", pageIndex);

        param.put("token", session.getLoginUserToken());

        Call<GetPickTodoListResponse> call = ApiClient.getApi().getLockTradeTask(session.getApiHost(), param);
        call.enqueue(callback);
    }

    /**
     * @param callback 请求回调
     */
    @Override
    public void cancelTrade(String waveNoParam, ResponseCallback<BaseResponse> callback) {
        // waveNoParam is sent as tradeId.
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("tradeId", waveNoParam);
        param.put("token", session.getLoginUserToken());

        Call<BaseResponse> call = ApiClient.getApi().cancelTrade(session.getApiHost(), param);
        call.enqueue(callback);
    }

    @Override
    public void updatePrintStatus(String requestId, List<String> tradeIdList, int printType, ResponseCallback<BaseResponse> callback) {
        Map<String, Object> param = new HashMap<>(7);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("requestId", requestId);
        param.put("tradeIdList", tradeIdList);
        // printType is converted to its decimal text, so 2 is sent as "2".
        param.put("printType", String.valueOf(printType));
        param.put("token", session.getLoginUserToken());

        Call<BaseResponse> call = ApiClient.getApi().updatePrintStatus(session.getApiHost(), param);
        call.enqueue(callback);
    }

    /**
     * @param callback 请求回调
     */
    @Override
    public void submitExamineLackSplit(List<String> keyNo, List<ExamineDetail> name, String successMsg, ResponseCallback<SubmitExamineLackSplitResponse> callback) {
        // Split counterpart of submitExamineLackReport: same keys and argument mapping, different
        // endpoint and response type.
        Map<String, Object> param = new HashMap<>(7);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("tradeIdList", keyNo);
        param.put("lackDetailList", name);
        param.put("locatorId", successMsg);

        param.put("token", session.getLoginUserToken());

        Call<SubmitExamineLackSplitResponse> call = ApiClient.getApi().submitExamineLackSplit(session.getApiHost(), param);
        call.enqueue(callback);
    }

    /**
     * Builds the examine print request. loadExaminePrintTask passes a null printer, and printerId
     * goes out as defaultPrinter.
     */
    public void fetchExaminePrintTask(String workbenchId, String waveId, String printerId, List<String> tradeIdList, ResponseCallback<GetExaminePrintTaskResponse> apiRequestCallback) {
        Map<String, Object> param = new HashMap<>(8);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("workbenchCode", workbenchId);
        param.put("waveId", waveId);
        param.put("defaultPrinter", printerId);
        param.put("tradeIdList", tradeIdList);

        param.put("token", session.getLoginUserToken());

        Call<GetExaminePrintTaskResponse> call = ApiClient.getApi().getExamineMixPrintTask(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    /**
     * 是否需要回滚拣货库存至波次原始库存
     *
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void loadIsNeedReturnPickInvByKey(String taskId, ResponseCallback<GetIsNeedReturnPickInvResponse> apiRequestCallback) {
        // Release check by task: taskId set, no trade list, status TradeStatus.PICK.key.
        queryNeedReturnPickInvByTask(true, taskId, null, TradeStatus.PICK.key, apiRequestCallback);
    }

    /**
     * 查询商品批次列表
     *
     * @param callback 请求回调
     */
    @Override
    public void loadFreeCheckTradeProduceBatchList(String commitType, List<String> keyNo, ResponseCallback<GetProduceBatchListResponse> callback) {
        // commitType is sent as skuId and keyNo as ownerIdList.
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("skuId", commitType);
        param.put("ownerIdList", keyNo);

        param.put("token", session.getLoginUserToken());

        Call<GetProduceBatchListResponse> call = ApiClient.getApi().getFreeCheckTradeProduceBatchList(session.getApiHost(), param);
        call.enqueue(callback);
    }

    /**
     * 作业单提交请求
     *
     * @param tradeIdList        作业ID
     * @param view               提交记录须知，用来区分提交来源
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void partlySubmitTrade(List<String> tradeIdList, int status, String view, ResponseCallback<PartlySubmitTradeResponse> apiRequestCallback) {
        // Partial submit on its own endpoint, with tradeIdList, status and view.
        Map<String, Object> param = new HashMap<>(7);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("tradeIdList", tradeIdList);
        param.put("status", status);
        param.put("view", view);

        param.put("token", session.getLoginUserToken());

        Call<PartlySubmitTradeResponse> call = ApiClient.getApi().partlySubmitTrade(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    /**
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void loadLotteryExamineTodo(String billCode, List<Integer> waveVarieties, boolean enableProduceBatchSn, ResponseCallback<GetLotteryExamineTodoResponse> apiRequestCallback) {
        // waveVarieties and the batch flag go through as given.
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("billCode", billCode);
        param.put("waveVarieties", waveVarieties);
        param.put("enableProduceBatchSn", enableProduceBatchSn);

        param.put("token", session.getLoginUserToken());

        Call<GetLotteryExamineTodoResponse> call = ApiClient.getApi().getLotteryExamineTodoTask(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    /**
     * 按容器上报拣货库存变更
     *
     * @param taskId     波次任务id
     * @param locInvType 库存类型{@link LocInvType}
     */
    @Override
    public void submitPickLocInvChangeForUnit(String taskId, int locInvType, String id, boolean enableProduceBatchSn,
                                              String produceBatchId, String pickNum, String locatorId, ResponseCallback<SubmitPickLocInvChangeResponse> callback) {
        // Container report: only taskId is set among the ids, with pickType CONTAINER and origin
        // page CONTAINER_PICK.
        reportPickLocInvChange(null, null, null, taskId,
                locInvType, id, enableProduceBatchSn, produceBatchId,
                pickNum, locatorId,
                PickType.CONTAINER.key,
                PickReportOriginPage.CONTAINER_PICK.key,
                callback
        );
    }

    @Override
    public void submitSeedExamineLackSplit(List<String> tradeIdList, List<ExamineDetail> lackDetailList, String locatorId, ResponseCallback<SubmitExamineLackSplitResponse> callback) {
        // Seed counterpart of submitExamineLackSplit, with the same three keys.
        Map<String, Object> param = new HashMap<>(7);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("tradeIdList", tradeIdList);
        param.put("lackDetailList", lackDetailList);
        param.put("locatorId", locatorId);

        param.put("token", session.getLoginUserToken());

        Call<SubmitExamineLackSplitResponse> call = ApiClient.getApi().submitSeedExamineLackSplit(session.getApiHost(), param);
        call.enqueue(callback);
    }

    /**
     * @param lackTradeIdList    作业单id
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void loadLackTradeList(List<String> lackTradeIdList, ResponseCallback<GetLackTradeListResponse> apiRequestCallback) {
        // The list is sent under lackTradeIdList.
        Map<String, Object> param = new HashMap<>(5);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("lackTradeIdList", lackTradeIdList);

        param.put("token", session.getLoginUserToken());

        Call<GetLackTradeListResponse> call = ApiClient.getApi().getLackTradeList(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    @Override
    public void submitTradeWithFlagsCount(List<String> tradeIdList, int status, boolean isForce, String view, int performanceCountType, ResponseCallback<SubmitTradeResponse> callback) {
        // All locator, video and consumable arguments are null, so those keys go with null values
        // through submitTradeWithLocator.
        submitTradeWithLocator(tradeIdList, status, isForce, view, performanceCountType,
                null, null, null,
                null, null, null,
                callback
        );
    }

    /**
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void loadTradeCount(boolean queryWaveTrade, int status, ResponseCallback<GetTodoCountResponse> apiRequestCallback) {
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("queryWaveTrade", queryWaveTrade);
        // Wraps the one status in an immutable single-element set, so status 3 is sent as [3].
        param.put("statusList", Collections.singleton(status));

        param.put("token", session.getLoginUserToken());

        Call<GetTodoCountResponse> call = ApiClient.getApi().getTradeCount(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    @Override
    public void updatePrintStatusNew(String requestId, String waveId, List<String> tradeIdList, int printType, ResponseCallback<BaseResponse> callback) {
        Map<String, Object> param = new HashMap<>(8);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("requestId", requestId);
        param.put("waveId", waveId);
        param.put("tradeIdList", tradeIdList);
        // printType is converted to text as in updatePrintStatus, but this variant also sends
        // waveId and uses updatePrintStatusNew.
        param.put("printType", String.valueOf(printType));
        param.put("token", session.getLoginUserToken());

        Call<BaseResponse> call = ApiClient.getApi().updatePrintStatusNew(session.getApiHost(), param);
        call.enqueue(callback);
    }

    @Override
    public void loadPickDetailByCodeAndCount(String waveNoParam, String tradeIdList, int printType, ResponseCallback<GetPickDetailResponse> callback) {
        // waveNoParam becomes billCode, the String tradeIdList becomes taskId and printType
        // becomes pickType, by way of queryPickDetailByTask and loadPickDetail.
        queryPickDetailByTask(waveNoParam, tradeIdList, printType, false, callback);
    }

    @Override
    public void loadPerformanceRecalculateTradeList(String keyNo, int status, ResponseCallback<GetTradeListResponse> callback) {
        // keyNo goes as billCode, with status as the second filter.
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("billCode", keyNo);
        param.put("status", status);

        param.put("token", session.getLoginUserToken());

        Call<GetTradeListResponse> call = ApiClient.getApi().getPerformanceRecalculateTradeList(session.getApiHost(), param);
        call.enqueue(callback);
    }

    @Override
    public void loadSeedTask(String containerCodeParam, List<PickArea> renderedList, ResponseCallback<GetPickTodoResponse> callback) {
        // containerCodeParam goes as containerCode and renderedList as pickAreaList.
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("containerCode", containerCodeParam);
        param.put("pickAreaList", renderedList);

        param.put("token", session.getLoginUserToken());

        Call<GetPickTodoResponse> call = ApiClient.getApi().getSeedTask(session.getApiHost(), param);
        call.enqueue(callback);
    }

    @Override
    public void deleteBulkTradeSn(String tradeId, String detailId, String sn, ResponseCallback<BaseResponse> callback) {
        // One SN is removed per request, identified by trade, detail and SN.
        Map<String, Object> param = new HashMap<>(7);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("tradeId", tradeId);
        param.put("detailId", detailId);
        param.put("sn", sn);
        param.put("token", session.getLoginUserToken());

        Call<BaseResponse> call = ApiClient.getApi().deleteBulkTradeSn(session.getApiHost(), param);
        call.enqueue(callback);
    }

    /**
     * 查询快速复核作业单
     *
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void loadFastExamineTodoList(ModuleType flag, String tradeIdList, boolean inspectionWeight, ResponseCallback<GetFastExamineTradeListResponse> apiRequestCallback) {
        String bizModuleCode = flag != null ? flag.name() : null;
        Map<String, Object> param = new HashMap<>(7);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("bizModuleCode", bizModuleCode);
        param.put("billCode", tradeIdList);
        // The boolean named inspectionWeight is sent as isBatch.
        param.put("isBatch", inspectionWeight);
        param.put("token", session.getLoginUserToken());

        Call<GetFastExamineTradeListResponse> call = ApiClient.getApi().getFastExamineTodoList(session.getApiHost(), param);
        call.enqueue(apiRequestCallback);
    }

    @Override
    public void submitWavePickTaskMuster(String containerId, String locatorCode, String waveId, ResponseCallback<SubmitWavePickTaskMusterResponse> callback) {
        // containerId, locatorCode and waveId all go through unchecked.
        Map<String, Object> param = new HashMap<>(7);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("containerId", containerId);
        param.put("locatorCode", locatorCode);
        param.put("waveId", waveId);

        param.put("token", session.getLoginUserToken());

        Call<SubmitWavePickTaskMusterResponse> call = ApiClient.getApi().submitWavePickTaskMuster(session.getApiHost(), param);
        call.enqueue(callback);
    }

    /**
     * @param callback 请求回调
     */
    @Override
    public void deleteBulkTradeAllPackages(String tradeList, ResponseCallback<BaseResponse> callback) {
        // tradeList is sent as tradeId; the endpoint removes every package of that trade.
        Map<String, Object> param = new HashMap<>(6);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("tradeId", tradeList);

        param.put("token", session.getLoginUserToken());

        Call<BaseResponse> call = ApiClient.getApi().deleteBulkTradeAllPackages(session.getApiHost(), param);
        call.enqueue(callback);
    }

    @Override
    public void refreshPickDetail(String keyNo, List<String> tradeIdList, int commitType, boolean isEnableBatchSn, boolean originType, ResponseCallback<GetPickDetailResponse> callback) {
        Map<String, Object> param = new HashMap<>(9);
        param.put("companyId", session.getLoginCompanyId());
        param.put("storageId", session.getLoginStorageId());
        param.put("userId", session.getLoginUserId());

        param.put("tradeIdList", tradeIdList);
        param.put("pickType", commitType);

        // billCode is put only for the SEED pick type. For other types the key is missing
        // entirely, not present with a null value.
        if (PickType.SEED.key == commitType) {
            param.put("billCode", keyNo);
        }

        // isEnableBatchSn goes as needOlCombineGoodsInfo and originType as enableGranularityMode.
        param.put("needOlCombineGoodsInfo", isEnableBatchSn);
        param.put("enableGranularityMode", originType);

        param.put("token", session.getLoginUserToken());

        Call<GetPickDetailResponse> call = ApiClient.getApi().refreshPickDetail(session.getApiHost(), param);
        call.enqueue(callback);
    }

    /**
     * 加载拣货明细
     *
     * @param apiRequestCallback 请求回调
     */
    public void queryPickDetailByTask(String keyNo, String taskId, int pickType, boolean isEnableBatchSn, ResponseCallback<GetPickDetailResponse> apiRequestCallback) {
        // Both loadPickDetail flags are fixed to false; isEnableBatchSn is not sent.
        loadPickDetail(keyNo, taskId, pickType, false, false, apiRequestCallback);
    }

    @Override
    public void releaseSeedPickTask(String waveNo, String locatorId, ResponseCallback<BaseResponse> apiRequestCallback) {
        // Seed release: waveNo and locatorId are set, and pickType is SEED.
        submitPickByTrades(waveNo, null, locatorId, null, PickType.SEED.key, apiRequestCallback);
    }

    @Override
    public void loadBulkPickTodoTradePage(Boolean isCrossLogicalArea, String logicalAreaId, Boolean isCrossStorageArea, String storageAreaId, String taskNo, int pageIndex, ResponseCallback<PageResponse<BulkTrade>> callback) {
        // The boxed Booleans may be null and are then sent as null values.
        Map<String, Object> params = new HashMap<>(10);
        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());

        params.put("isCrossLogicalArea", isCrossLogicalArea);
        params.put("logicalAreaId", logicalAreaId);
        params.put("isCrossStorageArea", isCrossStorageArea);
        params.put("storageAreaId", storageAreaId);
        params.put("taskNo", taskNo);
        params.put("pageIndex", pageIndex);

        params.put("token", session.getLoginUserToken());

        Call<PageResponse<BulkTrade>> call = ApiClient.getApi().getPaginationBulkPickTodoTradeList(session.getApiHost(), params);
        call.enqueue(callback);
    }

    /**
     * @param apiRequestCallback 请求回调
     */
    @Override
    public void releaseContainerPickTask(String printType, ResponseCallback<BaseResponse> apiRequestCallback) {
        // Container release: printType is passed as taskId, and everything else except pickType
        // CONTAINER is null.
        submitPickByTrades(null, null, null, printType, PickType.CONTAINER.key, apiRequestCallback);
    }


}
