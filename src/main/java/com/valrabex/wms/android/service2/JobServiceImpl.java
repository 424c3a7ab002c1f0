/*
 * Builds and sends warehouse job requests, covering replenish, move, transfer, pre-pack, inventory
 * review, fast processing, boxing, patrol and store-process tasks, and keeps a few per-user screen
 * settings. Each remote method builds a fresh map holding the login companyId, storageId, userId
 * and token, read from the session store at call time, plus its own parameters. It posts that map
 * through ApiClient to the host the session reports, and the reply reaches the caller only through
 * the supplied ResponseCallback, because every remote method returns void. The local-setting
 * methods do not touch the network: they read or write UserConfigDao entries keyed by the current
 * user id and storage id. Several public methods funnel into shared ones: the three guide
 * variants, the two detail-change methods and submitInvMoveDetails each end in one common request
 * builder.
 */
package com.valrabex.wms.android.service2;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.base.PageResponse;
import com.valrabex.wms.android.model.common.TradeCommitLog;
import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.goods.GetPresetBoxCodeResponse;
import com.valrabex.wms.android.model.inv.GetRecommendBoxResponse;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.job.ChangeReplenishDetailResponse;
import com.valrabex.wms.android.model.job.GetBoxRuleCaseResponse;
import com.valrabex.wms.android.model.job.GetFreeSortingResultResponse;
import com.valrabex.wms.android.model.job.GetGuideResultListResponse;
import com.valrabex.wms.android.model.job.GetInvFastProcessDetailListResponse;
import com.valrabex.wms.android.model.job.GetInvReviewBoxResponse;
import com.valrabex.wms.android.model.job.GetInvReviewDetailListResponse;
import com.valrabex.wms.android.model.job.GetInvReviewSkuListResponse;
import com.valrabex.wms.android.model.job.GetInvReviewSkuResponse;
import com.valrabex.wms.android.model.job.GetJobDetailGuideResultListResponse;
import com.valrabex.wms.android.model.job.GetJobDetailListResponse;
import com.valrabex.wms.android.model.job.GetModuleTaskCountResponse;
import com.valrabex.wms.android.model.job.GetPrePackTaskDetailResponse;
import com.valrabex.wms.android.model.job.GetPrePackTaskToReceiveResponse;
import com.valrabex.wms.android.model.job.GetStoragePatrolTypeResponse;
import com.valrabex.wms.android.model.job.GetStoreProcessConfirmDetailResponse;
import com.valrabex.wms.android.model.job.GetStoreProcessPickDistributionResponse;
import com.valrabex.wms.android.model.job.GetStoreProcessTodoListResponse;
import com.valrabex.wms.android.model.job.InvProcessDetail;
import com.valrabex.wms.android.model.job.InvReview;
import com.valrabex.wms.android.model.job.InvReviewItem;
import com.valrabex.wms.android.model.job.Job;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.job.JobType;
import com.valrabex.wms.android.model.job.PrePackTask;
import com.valrabex.wms.android.model.job.PrePackTaskDetail;
import com.valrabex.wms.android.model.job.PrePackageTaskCondition;
import com.valrabex.wms.android.model.job.ProcessTaskCondition;
import com.valrabex.wms.android.model.job.ProcessTaskStatus;
import com.valrabex.wms.android.model.job.ReleaseStoreProcessTaskResponse;
import com.valrabex.wms.android.model.job.StoragePatrolDetail;
import com.valrabex.wms.android.model.job.StoreProcess;
import com.valrabex.wms.android.model.job.StoreProcessTask;
import com.valrabex.wms.android.model.job.StoreProcessTaskReturn;
import com.valrabex.wms.android.model.job.SubmitInvFastProcessResponse;
import com.valrabex.wms.android.model.job.SubmitInvReviewResponse;
import com.valrabex.wms.android.model.job.SubmitJobResponse;
import com.valrabex.wms.android.model.job.SubmitLocatorBoxResponse;
import com.valrabex.wms.android.model.job.SubmitPrePackTaskAutoLockResponse;
import com.valrabex.wms.android.model.job.SubmitPrePackTaskClearAndLockInvResponse;
import com.valrabex.wms.android.model.job.SubmitPrePackTaskResponse;
import com.valrabex.wms.android.model.job.SubmitSearchStoReplenishResponse;
import com.valrabex.wms.android.model.job.SubmitStoreProcessResponse;
import com.valrabex.wms.android.model.job.SubmitStoreProcessReturnResponse;
import com.valrabex.wms.android.model.stock.SubmitStockInResponse;
import com.valrabex.wms.android.model.storage.Area;
import com.valrabex.wms.android.repository.remote.ApiClient;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.db.config.PreferenceStore;
import com.valrabex.wms.android.db.config.UserConfigDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each remote method allocates its own body map, so one call's keys never leak into another
 * request. The only state kept between calls is the two collaborator references.
 */
public class JobServiceImpl implements JobService {

    /**
     * Holds the object that getInstance hands out. It stays null until the first getInstance call,
     * and nothing in this class clears it afterwards.
     */
    private static JobService instance;

    /**
     * Both collaborators are fetched once, when the single instance is built, and kept for its
     * whole lifetime. Every read or write through the user config store is keyed by the logged-in
     * user id and storage id.
     */
    private UserConfigDao userConfigDao = UserConfigDao.getInstance();
    private PreferenceStore session = PreferenceStore.getInstance();

    /**
     * The constructor is private, so code outside the class can only get an instance through
     * getInstance.
     */
    private JobServiceImpl() {
    }

    /**
     * The first call creates the object, which also runs the field initializers that fetch the DAO
     * and the session store. Every later call returns that same stored object.
     */
    public static JobService getInstance() {
        if (instance == null) {
            instance = new JobServiceImpl();
        }
        return instance;
    }

    /**
     * Returns the pre-pack filter stored for whoever is logged in now. savePrePackCondition is the
     * writer in this class and passes the same user and storage keys. Because the ids are read at
     * call time, a storage switch makes this read a different entry.
     */
    @Override
    public PrePackageTaskCondition getPrePackCondition() {
        return this.userConfigDao.getPrePackageFilterCondition(this.session.getLoginUserId(), this.session.getLoginStorageId());
    }

    /**
     * Same keys as submitMoveTask and submitInvTransferTask. Only the endpoint differs, so the method
     * chosen decides how the server handles the list.
     */
    @Override
    public void submitReplenishTask(String jobId, int status, List<JobDetail> detailList, ResponseCallback<SubmitJobResponse> observer) {
        // jobId and status pass through unchecked. A null detailList still puts the key, with a
        // null value, because HashMap accepts null values.
        Map<String, Object> body = new HashMap<>(7);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("jobId", jobId);
        body.put("status", status);
        body.put("detailList", detailList);
        body.put("token", this.session.getLoginUserToken());
        // The host is read from the session on each call rather than cached, so a host change
        // takes effect on the next request. The outcome is delivered through observer.
        ApiClient.getApi().submitReplenishTask(this.session.getApiHost(), body).enqueue(observer);
    }

    @Override
    public void submitAbandonPrePackTask(String billId, ResponseCallback<BaseResponse> observer) {
        // Only billId names the task to abandon. The reply is a plain BaseResponse, so the caller
        // learns success or failure but gets no task data back.
        Map<String, Object> body = new HashMap<>(5);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("billId", billId);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().submitAbandonPrePackTask(this.session.getApiHost(), body).enqueue(observer);
    }

    /**
     * Sends showRecommendUnit where fetchMoveDetailList sends querySourceLocInv. The other keys are
     * the same, but the two methods post to different endpoints.
     */
    @Override
    public void fetchReplenishDetailList(String jobId, boolean enableBatchSn, boolean enableProduceBatchSn, boolean showRecommendUnit, ResponseCallback<GetJobDetailListResponse> observer){
        // The three flags are primitive booleans, so each key carries true or false and is never
        // null. The caller alone decides whether batch and production-batch data are requested.
        Map<String,Object> body = new HashMap<>(8);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("jobId", jobId);
        body.put("enableBatchSn", enableBatchSn);
        body.put("enableProduceBatchSn", enableProduceBatchSn);
        body.put("showRecommendUnit", showRecommendUnit);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().getReplenishDetailList(session.getApiHost(), body).enqueue(observer);
    }

    /**
     * Purely local: the name and id go into user config under the current user and storage, and no
     * request is sent. loadPatrolTransactionId reads the id back from the same keys.
     */
    @Override
    public void savePatrolTransactionConfig(String transactionName, String transactionId) {
        this.userConfigDao.savePatrolTransactionConfig(this.session.getLoginUserId(), this.session.getLoginStorageId(), transactionName, transactionId);
    }

    @Override
    public void fetchMoveDetailList(String jobId, boolean enableBatchSn, boolean enableProduceBatchSn, boolean querySourceLocInv, ResponseCallback<GetJobDetailListResponse> observer){
        // The body has the same shape as fetchReplenishDetailList's, except that the last flag
        // goes out under "querySourceLocInv". Passing the replenish flag here would send the wrong
        // key to the move endpoint.
        Map<String,Object> body = new HashMap<>(8);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("jobId", jobId);
        body.put("enableBatchSn", enableBatchSn);
        body.put("enableProduceBatchSn", enableProduceBatchSn);
        body.put("querySourceLocInv", querySourceLocInv);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().getMoveDetailList(session.getApiHost(), body).enqueue(observer);
    }

    @Override
    public void fetchInvReviewBox(String boxCode, String locatorId, boolean enableBatchSn, boolean enableProduceBatchSn, ResponseCallback<GetInvReviewBoxResponse> observer) {
        // The box code and locator id are sent as given, with no check for null or blank. Any
        // validation of the scanned code happens on the server side or in the caller.
        Map<String, Object> body = new HashMap<>(8);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("boxCode", boxCode);
        body.put("locatorId", locatorId);
        body.put("enableBatchSn", enableBatchSn);
        body.put("enableProduceBatchSn", enableProduceBatchSn);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().getInvReviewBox(this.session.getApiHost(), body).enqueue(observer);
    }

    /**
     * This is the shortest guide entry point. It fixes isGuideByLocatorCapacity to false, and
     * through the next variant onlyGuideIdle to false as well. For example,
     * fetchGuideOnDetailList(list, modes, 3, true, cb) sends guideSourceType 3, waitLocInvGuide
     * true and both extra flags false.
     */
    @Override
    public void fetchGuideOnDetailList(List<JobDetail> detailList, List<Integer> locatorUseModeList, int guideSourceType, boolean waitLocInvGuide, ResponseCallback<GetJobDetailGuideResultListResponse> observer) {
        fetchGuideOnDetailListByCapacity(detailList, locatorUseModeList, guideSourceType, waitLocInvGuide, false, observer);
    }
    /**
     * The middle variant lets the caller choose capacity-based guiding but still pins
     * onlyGuideIdle to false. All three variants reach the same getGuideOnDetailList request, so a
     * new key added in fetchGuideOnDetailListWithOptions reaches every caller.
     */
    @Override
    public void fetchGuideOnDetailListByCapacity(List<JobDetail> detailList, List<Integer> locatorUseModeList, int guideSourceType, boolean waitLocInvGuide, boolean isGuideByLocatorCapacity,
                                                 ResponseCallback<GetJobDetailGuideResultListResponse> observer) {
        fetchGuideOnDetailListWithOptions(detailList, locatorUseModeList, guideSourceType, waitLocInvGuide, isGuideByLocatorCapacity, false, observer);
    }

    @Override
    public void fetchGuideOnDetailListWithOptions(List<JobDetail> detailList, List<Integer> locatorUseModeList, int guideSourceType, boolean waitLocInvGuide, boolean isGuideByLocatorCapacity,
                                                 boolean onlyGuideIdle, ResponseCallback<GetJobDetailGuideResultListResponse> observer) {
        // This is the one place the guide body is assembled. The locatorUseModeList integers are
        // forwarded without interpretation, and an empty list is sent as an empty list rather than
        // being dropped.
        Map<String, Object> body = new HashMap<>(10);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("detailList", detailList);
        body.put("locatorUseModeList", locatorUseModeList);
        body.put("guideSourceType", guideSourceType);
        body.put("waitLocInvGuide", waitLocInvGuide);
        body.put("isGuideByLocatorCapacity", isGuideByLocatorCapacity);
        body.put("onlyGuideIdle", onlyGuideIdle);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().getGuideOnDetailList(this.session.getApiHost(), body).enqueue(observer);
    }

    /**
     * 提交更改
     *
     * @param jobId       作业ID
     * @param jobType     作业类型
     * @param detailId    明细ID
     * @param changeNum   改动数量
     * @param observer    回调函数
     */
    private void requestJobDetailChange(String jobId, int jobType, String detailId, String changeNum, ResponseCallback<BaseResponse> observer) {
        // This private helper builds the only body used by both detail-change methods, so a key
        // added here reaches replenish and move changes alike. changeNum stays a String and is not
        // parsed or range-checked here.
        Map<String, Object> params = new HashMap<>(8);
        params.put("companyId", this.session.getLoginCompanyId());
        params.put("storageId", this.session.getLoginStorageId());
        params.put("userId", this.session.getLoginUserId());
        params.put("jobId", jobId);
        params.put("jobType", jobType);
        params.put("detailId", detailId);
        params.put("changeNum", changeNum);
        params.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().submitChangeJobDetailTotalNum(this.session.getApiHost(), params).enqueue(observer);
    }

    /**
     * This path tags the request with JobType.REPLENISH.key. Calling the move variant by mistake
     * would change the job type the shared endpoint receives.
     */
    @Override
    public void submitChangeReplenishDetailTotalNum(String jobId, String detailId, String changeNum, ResponseCallback<BaseResponse> observer) {
        requestJobDetailChange(jobId, JobType.REPLENISH.key, detailId, changeNum, observer);
    }

    /**
     * The same change request as submitChangeReplenishDetailTotalNum, but tagged JobType.MOVE. The endpoint is shared,
     * and only the jobType value tells the two apart.
     */
    @Override
    public void submitChangeMoveDetailTotalNum(String jobId, String detailId, String changeNum, ResponseCallback<BaseResponse> observer) {
        requestJobDetailChange(jobId, JobType.MOVE.key, detailId, changeNum, observer);
    }

    @Override
    public void submitPrePackTask(String billId, List<PrePackTaskDetail> prePackTaskDetailList, ResponseCallback<SubmitPrePackTaskResponse> observer) {
        // billId together with the per-line details is the whole payload. Any quantities and
        // locators live inside the PrePackTaskDetail objects rather than in top-level keys.
        Map<String, Object> body = new HashMap<>(11);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("billId", billId);
        body.put("prePackTaskDetailList", prePackTaskDetailList);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().submitPrePackTask(this.session.getApiHost(), body).enqueue(observer);
    }

    @Override
    public void fetchPrePackDetail(String billId, ResponseCallback<GetPrePackTaskDetailResponse> observer) {
        // Only billId identifies the task whose details are requested. The reply type is
        // GetPrePackTaskDetailResponse.
        Map<String, Object> body = new HashMap<>(6);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("billId", billId);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().getPrePackTaskDetail(this.session.getApiHost(), body).enqueue(observer);
    }

    @Override
    public void submitSearchReplenish(String locatorId, String skuId, String ownerId, Integer needReplenishShelfSize, Integer replenishMode, ResponseCallback<SubmitSearchStoReplenishResponse> observer) {
        // needReplenishShelfSize and replenishMode are boxed Integers, so a caller can pass null
        // and the key is then sent with a null value rather than a number.
        Map<String, Object> body = new HashMap<>(9);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("locatorId", locatorId);
        body.put("skuId", skuId);
        body.put("ownerId", ownerId);
        body.put("needReplenishShelfSize", needReplenishShelfSize);
        body.put("replenishMode", replenishMode);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().submitSearchStorageReplenishShelf(this.session.getApiHost(), body).enqueue(observer);
    }

    @Override
    public void submitPrePackTaskClearAndLockInv(String billId, String goodsId, String skuId, String produceBatchId, String clearLocatorId, int clearNum, String lockLocatorId, int lockNum, boolean enableLockPartly, ResponseCallback<SubmitPrePackTaskClearAndLockInvResponse> observer) {
        // One request carries two separate locator and quantity pairs, one for clearing and one
        // for locking. For example, clearLocatorId A with clearNum 5 and lockLocatorId B with
        // lockNum 3 travel together with the same goods, SKU and production batch ids.
        // enableLockPartly is forwarded as given.
        Map<String, Object> body = new HashMap<>(11);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("billId", billId);
        body.put("goodsId", goodsId);
        body.put("skuId", skuId);
        body.put("produceBatchId", produceBatchId);
        body.put("clearLocatorId", clearLocatorId);
        body.put("clearNum", clearNum);
        body.put("lockLocatorId", lockLocatorId);
        body.put("lockNum", lockNum);
        body.put("enableLockPartly", enableLockPartly);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().submitPrePackTaskClearAndLockInventory(this.session.getApiHost(), body).enqueue(observer);
    }

    /**
     * The keys match submitPrePackTask exactly, billId plus the detail list, but the request goes
     * to the auto-lock endpoint and comes back typed as SubmitPrePackTaskAutoLockResponse.
     */
    @Override
    public void submitPrePackTaskAutoLock(String billId, List<PrePackTaskDetail> prePackTaskDetailList, ResponseCallback<SubmitPrePackTaskAutoLockResponse> observer) {
        Map<String, Object> body = new HashMap<>(5);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("billId", billId);
        body.put("prePackTaskDetailList", prePackTaskDetailList);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().submitPrePackTaskAutoLock(this.session.getApiHost(), body).enqueue(observer);
    }

    @Override
    public void fetchPrePackTaskPage(ResponseCallback<PageResponse<PrePackTask>> observer) {
        // The method takes no filters. It sends fixed values: status 2, page 1, page size 10, a
        // null taskNo, and bindOperId set to the logged-in user, so only that user's bound tasks
        // are asked for. fetchPrePackTasks uses the same endpoint with different fixed values.
        Map<String, Object> body = new HashMap<>(6);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("taskNo", null);
        body.put("status", 2);
        body.put("pageIndex", 1);
        body.put("bindOperId", this.session.getLoginUserId());
        body.put("pageSize", 10);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().getPaginationPrePackTaskList(this.session.getApiHost(), body).enqueue(observer);
    }

    @Override
    public void fetchPrePackReceive(String taskNo, ResponseCallback<GetPrePackTaskToReceiveResponse> observer) {
        // The task number alone selects the task. Unlike fetchPrePackDetail, it is keyed by taskNo
        // rather than billId.
        Map<String, Object> body = new HashMap<>(6);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("taskNo", taskNo);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().getPrePackTaskToReceive(this.session.getApiHost(), body).enqueue(observer);
    }

    @Override
    public void fetchInvReviewPage(String areaId, Boolean isCrossArea, String jobNo, int pageIndex, ResponseCallback<PageResponse<InvReview>> observer) {
        // isCrossArea is a boxed Boolean and can be sent as null. The caller controls pageIndex,
        // but no pageSize key is sent, unlike the pre-pack list requests.
        Map<String, Object> body = new HashMap<>(8);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("areaId", areaId);
        body.put("isCrossArea", isCrossArea);
        body.put("jobNo", jobNo);
        body.put("pageIndex", pageIndex);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().getPaginationInvReviewTodoList(this.session.getApiHost(), body).enqueue(observer);
    }

    @Override
    public void fetchInvReviewSkuList(String jobId, int jobType, String locatorId, String ownerId, boolean enableBatchSn, boolean enableProduceBatchSn, boolean enableDefectiveInventory, ResponseCallback<GetInvReviewSkuListResponse> observer) {
        // jobType is a plain int forwarded without checking. The three enable flags are
        // primitives, so each goes out as true or false.
        Map<String, Object> body = new HashMap<>(11);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("jobId", jobId);
        body.put("jobType", jobType);
        body.put("locatorId", locatorId);
        body.put("ownerId", ownerId);
        body.put("enableBatchSn", enableBatchSn);
        body.put("enableProduceBatchSn", enableProduceBatchSn);
        body.put("enableDefectiveInventory", enableDefectiveInventory);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().getInvReviewSkuList(this.session.getApiHost(), body).enqueue(observer);
    }

    @Override
    public void fetchInvReviewSkuDetail(String barCode, String skuCode, boolean enableBatchSn, boolean enableProduceBatchSn, boolean fixedBarCode, boolean supportFractUnitBarCode, ResponseCallback<GetInvReviewSkuResponse> observer) {
        // A scanned barCode and a skuCode are sent side by side. Either may be null, because the
        // method does not choose between them.
        Map<String, Object> body = new HashMap<>(9);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("barCode", barCode);
        body.put("skuCode", skuCode);
        body.put("enableBatchSn", enableBatchSn);
        body.put("enableProduceBatchSn", enableProduceBatchSn);
        body.put("fixedBarCode", fixedBarCode);
        // supportFixedInterval takes the value of fixedBarCode, so the two keys always carry the
        // same boolean in this request.
        body.put("supportFixedInterval", fixedBarCode);
        body.put("supportFractUnitBarCode", supportFractUnitBarCode);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().getInvReviewSku(this.session.getApiHost(), body).enqueue(observer);
    }

    @Override
    public void fetchInvReviewSkuByCodes(List<String> skuCodeList, boolean enableBatchSn, boolean enableProduceBatchSn, boolean fixedBarCode, boolean supportFractUnitBarCode, ResponseCallback<GetInvReviewSkuResponse> observer) {
        // Same endpoint and reply type as fetchInvReviewSkuDetail, but a list of SKU codes
        // replaces the single barCode and skuCode keys. supportFixedInterval again mirrors
        // fixedBarCode.
        Map<String, Object> body = new HashMap<>(9);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("skuCodeList", skuCodeList);
        body.put("enableBatchSn", enableBatchSn);
        body.put("enableProduceBatchSn", enableProduceBatchSn);
        body.put("fixedBarCode", fixedBarCode);
        body.put("supportFixedInterval", fixedBarCode);
        body.put("supportFractUnitBarCode", supportFractUnitBarCode);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().getInvReviewSku(this.session.getApiHost(), body).enqueue(observer);
    }

    @Override
    public void fetchInvReviewDetailList(String jobId, ResponseCallback<GetInvReviewDetailListResponse> observer) {
        // Only jobId is sent. The reply type is GetInvReviewDetailListResponse.
        Map<String, Object> body = new HashMap<>(5);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("jobId", jobId);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().getInvReviewDetailList(this.session.getApiHost(), body).enqueue(observer);
    }

    @Override
    public void submitInvReview(String jobId, String locatorId, String locatorCode, List<InvReviewItem> skuList, String remark, boolean enable3PL, boolean isDiff, String uniqueCode, ResponseCallback<SubmitInvReviewResponse> observer) {
        // This is the job-bound review: it carries jobId, and unlike submitInvFastReview it has no
        // type key. uniqueCode is forwarded as given, so retries that pass the same value send the
        // same code.
        Map<String, Object> body = new HashMap<>(11);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("uniqueCode", uniqueCode);
        body.put("jobId", jobId);
        body.put("locatorId", locatorId);
        body.put("locatorCode", locatorCode);
        body.put("skuList", skuList);
        body.put("remark", remark);
        body.put("enable3PL", enable3PL);
        body.put("isDiff", isDiff);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().submitInvReview(this.session.getApiHost(), body).enqueue(observer);
    }

    @Override
    public void submitInvFastReview(String locatorId, String locatorCode, List<InvReviewItem> skuList, int type, String remark, boolean enable3PL, boolean isDiff, String uniqueCode, ResponseCallback<SubmitInvReviewResponse> observer) {
        // This is the fast review without a job: jobId is absent and an int type is sent instead.
        // The other keys match submitInvReview, and the reply type is the same.
        Map<String, Object> body = new HashMap<>(11);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("uniqueCode", uniqueCode);
        body.put("locatorId", locatorId);
        body.put("locatorCode", locatorCode);
        body.put("skuList", skuList);
        body.put("type", type);
        body.put("remark", remark);
        body.put("enable3PL", enable3PL);
        body.put("isDiff", isDiff);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().submitInvFastReview(this.session.getApiHost(), body).enqueue(observer);
    }

    @Override
    public void fetchModuleTaskCount(List<String> moduleCodeList, ResponseCallback<GetModuleTaskCountResponse> observer) {
        // The caller's module codes are forwarded in one request, so counts for several modules
        // come back in a single GetModuleTaskCountResponse.
        Map<String, Object> body = new HashMap<>(5);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("moduleCodeList", moduleCodeList);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().getModuleTaskCount(this.session.getApiHost(), body).enqueue(observer);
    }

    /**
     * Purely local write for the current user and storage. getPrePackCondition is the reader in
     * this class.
     */
    @Override
    public void savePrePackCondition(PrePackageTaskCondition condition) {
        this.userConfigDao.savePrePackageFilter(this.session.getLoginUserId(), this.session.getLoginStorageId(), condition);
    }

    @Override
    public void submitWaitInInventoryShelves(List<JobDetail> detailList, ResponseCallback<SubmitStockInResponse> observer) {
        // The request goes to the submitWaitInInventoryShelvesNew endpoint, and the reply is typed
        // as SubmitStockInResponse rather than a job response.
        Map<String, Object> body = new HashMap<>(5);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("detailList", detailList);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().submitWaitInInventoryShelvesNew(this.session.getApiHost(), body).enqueue(observer);
    }

    /**
     * Identical keys to submitReplenishTask and submitInvTransferTask, posted to the submitMoveTask endpoint.
     */
    @Override
    public void submitMoveTask(String jobId, int status, List<JobDetail> detailList, ResponseCallback<SubmitJobResponse> observer) {
        // As in submitReplenishTask, status is forwarded as an int without interpretation, and
        // detailList may be null.
        Map<String, Object> body = new HashMap<>(7);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("jobId", jobId);
        body.put("status", status);
        body.put("detailList", detailList);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().submitMoveTask(this.session.getApiHost(), body).enqueue(observer);
    }

    @Override
    public void submitAddMoveJob(List<JobDetail> detailList, ResponseCallback<SubmitJobResponse> observer) {
        // Unlike submitMoveTask, no jobId or status is sent, only the detail list.
        Map<String, Object> body = new HashMap<>(5);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("detailList", detailList);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().submitAddMoveJob(this.session.getApiHost(), body).enqueue(observer);
    }

    @Override
    public void submitInvUnFreeze(List<JobDetail> detailList, ResponseCallback<SubmitJobResponse> observer) {
        // This uses the same five-key body as submitInvFreeze and submitInvExchange. Only the
        // endpoint chosen differs.
        Map<String, Object> body = new HashMap<>(5);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("detailList", detailList);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().submitInvUnFreeze(this.session.getApiHost(), body).enqueue(observer);
    }

    @Override
    public void submitInvExchange(List<JobDetail> detailList, ResponseCallback<SubmitJobResponse> observer) {
        // This uses the same body as the freeze and unfreeze requests. The endpoint is
        // submitInvExchange.
        Map<String, Object> body = new HashMap<>(5);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("detailList", detailList);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().submitInvExchange(this.session.getApiHost(), body).enqueue(observer);
    }

    @Override
    public void submitInvFreeze(List<JobDetail> detailList, ResponseCallback<SubmitJobResponse> observer) {
        // The body matches submitInvUnFreeze exactly, so the endpoint alone separates freezing
        // from unfreezing.
        Map<String, Object> body = new HashMap<>(5);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("detailList", detailList);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().submitInvFreeze(this.session.getApiHost(), body).enqueue(observer);
    }

    @Override
    public void confirmStoreProcessException(List<String> jobIdList, ResponseCallback<BaseResponse> observer) {
        // Several job ids go out in one request, so the caller can confirm exceptions for a batch
        // in one round trip.
        Map<String, Object> body = new HashMap<>(6);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("token", this.session.getLoginUserToken());
        body.put("jobIdList", jobIdList);
        ApiClient.getApi().confirmStoreProcessException(this.session.getApiHost(), body).enqueue(observer);
    }

    @Override
    public void submitInvMove(boolean waitStockDetail, List<JobDetail> detailList, List<String> boxIdList, String view, ResponseCallback<SubmitJobResponse> observer) {
        // boxIdList and view are forwarded even when null. submitInvMoveDetails relies on this by
        // passing null for both.
        Map<String, Object> body = new HashMap<>(8);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("boxIdList", boxIdList);
        body.put("view", view);
        body.put("waitStockDetail", waitStockDetail);
        body.put("detailList", detailList);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().submitInvMove(this.session.getApiHost(), body).enqueue(observer);
    }

    /**
     * Reuses the submitInvMove endpoint with waitStockDetail fixed to false, and adds tradeId
     * and remark. The boxIdList and view keys are never put here. In submitInvMoveDetails, by
     * contrast, those keys are present with null values.
     */
    @Override
    public void submitInvMoveByTrade(String tradeId, String remark, List<JobDetail> detailList, ResponseCallback<SubmitJobResponse> observer) {
        // HashMap's constructor argument is only an initial capacity, so the eight keys put here
        // all still go into the body.
        Map<String, Object> body = new HashMap<>(5);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("waitStockDetail", false);
        body.put("detailList", detailList);
        body.put("tradeId", tradeId);
        body.put("remark", remark);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().submitInvMove(this.session.getApiHost(), body).enqueue(observer);
    }
    /**
     * waitStockDetail passes through, whereas submitInvMoveByTrade fixes it to false. Both the box
     * list and the view go to submitInvMove as null.
     */
    @Override
    public void submitInvMoveDetails(boolean waitStockDetail, List<JobDetail> detailList, ResponseCallback<SubmitJobResponse> observer) {
        submitInvMove(waitStockDetail, detailList, null, null, observer);
    }

    /**
     * Tags the request with the PDA_INV_CONVERT_TO_DEFECTIVE view name.
     */
    @Override
    public void submitInvConvertDefective(String ownerId, List<JobDetail> detailList, List<String> boxIdList, ResponseCallback<SubmitJobResponse> observer) {
        // ownerId and the optional box id list accompany the details. The view value is fixed
        // here, not supplied by the caller.
        Map<String, Object> body = new HashMap<>(6);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("ownerId", ownerId);
        body.put("detailList", detailList);
        body.put("boxIdList", boxIdList);
        body.put("view", TradeCommitLog.PDA_INV_CONVERT_TO_DEFECTIVE.viewName);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().submitInvConvertDefective(this.session.getApiHost(), body).enqueue(observer);
    }

    /**
     * Tags the request with the PDA_INV_CONVERT_TO_NORMAL view name. Apart from the view and the
     * endpoint, the body matches submitInvConvertDefective.
     */
    @Override
    public void submitInvConvertNormal(String ownerId, List<JobDetail> detailList, List<String> boxIdList, ResponseCallback<SubmitJobResponse> observer) {
        Map<String, Object> body = new HashMap<>(6);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("ownerId", ownerId);
        body.put("detailList", detailList);
        body.put("boxIdList", boxIdList);
        body.put("view", TradeCommitLog.PDA_INV_CONVERT_TO_NORMAL.viewName);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().submitInvConvertNormal(this.session.getApiHost(), body).enqueue(observer);
    }

    /**
     * This is a single lookup by box code. sourceRuleId and excludeRuleIdList narrow the
     * candidates, and the two batch flags are forwarded as given.
     */
    @Override
    public void fetchRecommendBox(String boxCode, String sourceRuleId, List<String> excludeRuleIdList, boolean enableBatchSn, boolean enableProduceBatchSn, ResponseCallback<GetRecommendBoxResponse> observer) {
        Map<String, Object> body = new HashMap<>(9);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("boxCode", boxCode);
        body.put("sourceRuleId", sourceRuleId);
        body.put("excludeRuleIdList", excludeRuleIdList);
        body.put("enableBatchSn", enableBatchSn);
        body.put("enableProduceBatchSn", enableProduceBatchSn);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().getRecommendBoxByBoxCode(this.session.getApiHost(), body).enqueue(observer);
    }

    @Override
    public void fetchRecommendBoxPage(String sourceRuleId, List<String> excludeRuleIdList, boolean enableBatchSn, boolean enableProduceBatchSn, int pageIndex, ResponseCallback<PageResponse<LocInv>> observer) {
        // The filters match fetchRecommendBox minus boxCode, plus the caller's pageIndex. The
        // reply is a page of LocInv rather than a single recommendation.
        Map<String, Object> body = new HashMap<>(9);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("sourceRuleId", sourceRuleId);
        body.put("excludeRuleIdList", excludeRuleIdList);
        body.put("enableBatchSn", enableBatchSn);
        body.put("enableProduceBatchSn", enableProduceBatchSn);
        body.put("pageIndex", pageIndex);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().getPaginationRecommendBoxList(this.session.getApiHost(), body).enqueue(observer);
    }

    @Override
    public void fetchPresetBoxCode(int num, ResponseCallback<GetPresetBoxCodeResponse> observer) {
        // num is the only call-specific value and is not range-checked here, so zero or a negative
        // number goes to the server unchanged. The key order has no effect on the map.
        Map<String, Object> body = new HashMap<>(6);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("userId", this.session.getLoginUserId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("num", num);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().getPresetBoxCode(this.session.getApiHost(), body).enqueue(observer);
    }

    @Override
    public void submitStoragePatrol(String typeId, String locatorId, String content, List<StoragePatrolDetail> detailList, ResponseCallback<BaseResponse> observer) {
        // The patrol type, locator, free-text content and detail lines all go in one submission.
        // The reply is a plain BaseResponse.
        Map<String, Object> body = new HashMap<>(8);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("typeId", typeId);
        body.put("locatorId", locatorId);
        body.put("content", content);
        body.put("detailList", detailList);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().submitStoragePatrol(this.session.getApiHost(), body).enqueue(observer);
    }

    @Override
    public void fetchFastProcessMaterialLocators(String ownerId, String skuId, ResponseCallback<GetInvFastProcessDetailListResponse> observer) {
        // Only owner and SKU are sent, and the reply type is GetInvFastProcessDetailListResponse.
        Map<String, Object> body = new HashMap<>(6);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("ownerId", ownerId);
        body.put("skuId", skuId);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().getInvFastProcessMaterialLocatorList(this.session.getApiHost(), body).enqueue(observer);
    }

    @Override
    public void fetchFastProcessGuideOnDetails(String ownerId, List<InvProcessDetail> detailList, List<Integer> locatorUseModeList, ResponseCallback<GetInvFastProcessDetailListResponse> observer) {
        // Unlike fetchGuideOnDetailList, there is no guide-source or capacity flag. Only the
        // owner, details and locator use modes are sent.
        Map<String, Object> body = new HashMap<>(7);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("ownerId", ownerId);
        body.put("detailList", detailList);
        body.put("locatorUseModeList", locatorUseModeList);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().getInvFastProcessGuideOnDetailList(this.session.getApiHost(), body).enqueue(observer);
    }

    @Override
    public void fetchFastProcessDetails(String ownerId, List<InvProcessDetail> detailList, boolean unlimitedLock, ResponseCallback<GetInvFastProcessDetailListResponse> observer) {
        Map<String, Object> body = new HashMap<>(7);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("ownerId", ownerId);
        // The detail list goes out under the key "materialList", the same key submitInvFastProcess
        // uses for material lines. It is not sent as "detailList" the way fetchFastProcessGuideOnDetails
        // sends it.
        body.put("materialList", detailList);
        // unlimitedLock is a primitive flag forwarded as true or false.
        body.put("unlimitedLock", unlimitedLock);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().getInvFastProcessDetailList(this.session.getApiHost(), body).enqueue(observer);
    }

    @Override
    public void submitFastProcess(String ownerId, int processType, List<InvProcessDetail> materialInvList, List<InvProcessDetail> productInvList, String remark, String requestId, ResponseCallback<SubmitInvFastProcessResponse> observer) {
        // Material and product lines go under separate keys. requestId is the same kind of value
        // that retryInvFastProcess takes as its only call-specific parameter.
        Map<String, Object> body = new HashMap<>(10);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("ownerId", ownerId);
        body.put("processType", processType);
        body.put("materialList", materialInvList);
        body.put("productList", productInvList);
        body.put("remark", remark);
        body.put("requestId", requestId);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().submitInvFastProcess(this.session.getApiHost(), body).enqueue(observer);
    }

    @Override
    public void fetchPrePackTasks(List<String> skuIdList, List<String> locatorTagList, int pageIndex, ResponseCallback<PageResponse<PrePackTask>> observer) {
        // This hits the same endpoint as fetchPrePackTaskPage but sends status 1 and a null
        // bindOperId, so results are not limited to the current user's bound tasks. Page size is
        // fixed at 10, and the caller chooses the page and the SKU and locator tag filters.
        Map<String, Object> body = new HashMap<>(6);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("status", 1);
        body.put("skuIdList", skuIdList);
        body.put("locatorTagList", locatorTagList);
        body.put("pageIndex", pageIndex);
        body.put("bindOperId", null);
        body.put("pageSize", 10);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().getPaginationPrePackTaskList(this.session.getApiHost(), body).enqueue(observer);
    }

    @Override
    public void submitRuleLocatorBox(String ownerId, String locatorId, String locatorCode, String boxPackerName, String boxCode, String batchSubmitNums, List<BoxRuleDetail> detailList, ResponseCallback<SubmitLocatorBoxResponse> observer) {
        // batchSubmitNums is a String and is forwarded without parsing. The box code, packer name
        // and rule details all go out together with the owner and locator.
        Map<String, Object> body = new HashMap<>(10);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("ownerId", ownerId);
        body.put("locatorId", locatorId);
        body.put("locatorCode", locatorCode);
        body.put("boxPackerName", boxPackerName);
        body.put("boxCode", boxCode);
        body.put("batchSubmitNums", batchSubmitNums);
        body.put("detailList", detailList);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().submitRuleLocatorBox(this.session.getApiHost(), body).enqueue(observer);
    }

    @Override
    public void submitLocatorBox(List<String> boxIds, ResponseCallback<SubmitLocatorBoxResponse> observer) {
        // Only the list of box ids is sent. The reply shares its type with submitRuleLocatorBox.
        Map<String, Object> body = new HashMap<>(5);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("boxIds", boxIds);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().submitLocatorBox(this.session.getApiHost(), body).enqueue(observer);
    }

    /**
     * Sends the same owner and locator keys as submitRuleLocatorBox, but without the box code,
     * packer name or batchSubmitNums.
     */
    @Override
    public void submitCancelBox(String ownerId, String locatorId, String locatorCode, List<BoxRuleDetail> detailList, ResponseCallback<SubmitLocatorBoxResponse> observer) {
        // The capacity hint of 10 is larger than the keys put here, which only affects the map's
        // initial size.
        Map<String, Object> body = new HashMap<>(10);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("ownerId", ownerId);
        body.put("locatorId", locatorId);
        body.put("locatorCode", locatorCode);
        body.put("detailList", detailList);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().submitCancelBox(this.session.getApiHost(), body).enqueue(observer);
    }

    @Override
    public void fetchToPickStoreProcessTasks(int taskType, Boolean isCrossLogicalArea, Boolean isCrossStorageArea, String logicalAreaId, String storageAreaId, String taskNo, int pageIndex, ResponseCallback<PageResponse<StoreProcessTask>> observer) {
        // taskStatus is fixed to ProcessTaskStatus.TO_PICK.key, so this asks only for tasks in
        // that state. fetchStoreProcessTaskPage uses the same endpoint with a caller-chosen status
        // and no area keys.
        Map<String, Object> body = new HashMap<>(11);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("taskType", taskType);
        body.put("isCrossLogicalArea", isCrossLogicalArea);
        body.put("isCrossStorageArea", isCrossStorageArea);
        body.put("logicalAreaId", logicalAreaId);
        body.put("storageAreaId", storageAreaId);
        body.put("taskNo", taskNo);
        body.put("taskStatus", ProcessTaskStatus.TO_PICK.key);
        body.put("pageIndex", pageIndex);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().getPaginationStoreProcessList(this.session.getApiHost(), body).enqueue(observer);
    }

    /**
     * Reads the pick filter condition, which is the store that savePickFilter writes to.
     */
    @Override
    public ProcessTaskCondition getPickFilterCondition() {
        return userConfigDao.getPickFilterCondition(this.session.getLoginUserId(), this.session.getLoginStorageId());
    }

    /**
     * Purely local: the task type and the Area object are stored for the current user and storage.
     * getPickFilterCondition reads the stored condition back.
     */
    @Override
    public void savePickFilter(int taskType, Area area) {
        this.userConfigDao.savePickFilter(this.session.getLoginUserId(), this.session.getLoginStorageId(), taskType, area);
    }

    @Override
    public void fetchFreeSortingResult(String locatorId, Integer sortingMode, Integer locatorUseMode, ResponseCallback<GetFreeSortingResultResponse> observer) {
        // sortingMode and locatorUseMode are boxed Integers, so null can be sent for either.
        // locatorId is sent as given.
        Map<String, Object> body = new HashMap<>(7);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("locatorId", locatorId);
        body.put("sortingMode", sortingMode);
        body.put("locatorUseMode", locatorUseMode);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().getFreeSortingResult(this.session.getApiHost(), body).enqueue(observer);
    }

    @Override
    public void fetchLockMoveTask(ResponseCallback<PageResponse<Job>> observer){
        // Only identity and token are sent. The reply is a page of Job for the move lock endpoint.
        Map<String,Object> body = new HashMap<>(4);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().getLockMoveTask(this.session.getApiHost(), body).enqueue(observer);
    }

    @Override
    public void fetchLockStoreProcessTask(ResponseCallback<GetStoreProcessTodoListResponse> observer) {
        // The body holds just identity and token, like the other lock lookups, but the reply type
        // is GetStoreProcessTodoListResponse rather than a Job page.
        Map<String, Object> body = new HashMap<>(6);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().getLockStoreProcessTask(this.session.getApiHost(), body).enqueue(observer);
    }

    /**
     * Like fetchLockMoveTask, this sends only identity and token, but asks for the locked transfer
     * task.
     */
    @Override
    public void fetchLockInvTransferTask(ResponseCallback<PageResponse<Job>> observer){
        Map<String,Object> body = new HashMap<>(4);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().getLockInvTransferTask(this.session.getApiHost(), body).enqueue(observer);
    }

    @Override
    public void fetchReplenishTodoPage(String sourceAreaId, Boolean isSourceCrossArea, String targetAreaId, Boolean isTargetCrossArea, List<String> sourceLocatorTagIdList, List<String> targetLocatorTagIdList, String jobNo, int pageIndex, ResponseCallback<PageResponse<Job>> observer){
        // The source and target sides each carry an area id, a nullable cross-area Boolean and a
        // locator tag id list. For example, a source area with isSourceCrossArea null and an empty
        // tag list still sends all three source keys.
        Map<String,Object> body = new HashMap<>(12);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("sourceAreaId", sourceAreaId);
        body.put("isSourceCrossArea", isSourceCrossArea);
        body.put("targetAreaId", targetAreaId);
        body.put("isTargetCrossArea", isTargetCrossArea);
        body.put("sourceLocatorTagIdList", sourceLocatorTagIdList);
        body.put("targetLocatorTagIdList", targetLocatorTagIdList);
        body.put("jobNo", jobNo);
        body.put("pageIndex", pageIndex);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().getPaginationReplenishTodoList(this.session.getApiHost(), body).enqueue(observer);
    }

    /**
     * The body is identical to fetchReplenishTodoPage, and only the endpoint differs.
     */
    @Override
    public void fetchMoveTodoPage(String sourceAreaId, Boolean isSourceCrossArea, String targetAreaId, Boolean isTargetCrossArea, List<String> sourceLocatorTagIdList, List<String> targetLocatorTagIdList, String jobNo, int pageIndex, ResponseCallback<PageResponse<Job>> observer){
        Map<String,Object> body = new HashMap<>(12);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("sourceAreaId", sourceAreaId);
        body.put("isSourceCrossArea", isSourceCrossArea);
        body.put("targetAreaId", targetAreaId);
        body.put("isTargetCrossArea", isTargetCrossArea);
        body.put("sourceLocatorTagIdList", sourceLocatorTagIdList);
        body.put("targetLocatorTagIdList", targetLocatorTagIdList);
        body.put("jobNo", jobNo);
        body.put("pageIndex", pageIndex);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().getPaginationMoveTodoList(this.session.getApiHost(), body).enqueue(observer);
    }

    /**
     * Like fetchLockMoveTask, this sends only identity and token, but asks for the locked replenish
     * task.
     */
    @Override
    public void fetchLockReplenishTask(ResponseCallback<PageResponse<Job>> observer){
        Map<String,Object> body = new HashMap<>(4);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().getLockReplenishTask(this.session.getApiHost(), body).enqueue(observer);
    }

    /**
     * The same filters as fetchReplenishTodoPage, but without the two locator tag id lists.
     */
    @Override
    public void fetchInvTransferTodoPage(String sourceAreaId, Boolean isSourceCrossArea, String targetAreaId, Boolean isTargetCrossArea, String jobNo, int pageIndex, ResponseCallback<PageResponse<Job>> observer){
        Map<String,Object> body = new HashMap<>(10);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("sourceAreaId", sourceAreaId);
        body.put("isSourceCrossArea", isSourceCrossArea);
        body.put("targetAreaId", targetAreaId);
        body.put("isTargetCrossArea", isTargetCrossArea);
        body.put("jobNo", jobNo);
        body.put("pageIndex", pageIndex);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().getPaginationInvTransferTodoList(this.session.getApiHost(), body).enqueue(observer);
    }

    @Override
    public void fetchGuideOnLocatorList(LocInv inv, List<Integer> locatorUseModeList, ResponseCallback<GetGuideResultListResponse> observer){
        // A single LocInv is sent under the key "inv", rather than a detail list. The endpoint and
        // reply type differ from the detail-list guide requests.
        Map<String, Object> body = new HashMap<>(6);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("inv", inv);
        body.put("locatorUseModeList", locatorUseModeList);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().getGuideOnLocatorList(this.session.getApiHost(), body).enqueue(observer);
    }

    @Override
    public void fetchPickDistribution(String taskId, String taskNo, int taskType, ResponseCallback<GetStoreProcessPickDistributionResponse> observer) {
        // taskId, taskNo and taskType are all sent, and none of them is checked for null or
        // consistency here.
        Map<String, Object> body = new HashMap<>(6);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("taskId", taskId);
        body.put("taskNo", taskNo);
        body.put("taskType", taskType);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().getStoreProcessPickDistribution(this.session.getApiHost(), body).enqueue(observer);
    }

    /**
     * storeProcessPickRecordType is sent with every store process submission, including the
     * task pick, return and pick deduction variants below.
     */
    @Override
    public void submitStoreProcess(int storeProcessPickRecordType, String taskId, List<StoreProcess> storeProcessList, ResponseCallback<SubmitStoreProcessResponse> observer) {
        // storeProcessList carries the submitted lines, and taskId ties them to one task.
        Map<String, Object> body = new HashMap<>(11);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("storeProcessPickRecordType", storeProcessPickRecordType);
        body.put("taskId", taskId);
        body.put("storeProcessList", storeProcessList);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().submitStoreProcess(this.session.getApiHost(), body).enqueue(observer);
    }

    @Override
    public void submitStoreProcessTaskPick(int storeProcessPickRecordType, String billId, boolean forceCommit, ResponseCallback<SubmitStoreProcessResponse> observer) {
        // forceCommit is a primitive flag sent as true or false. The call is keyed by billId, not
        // taskId.
        Map<String, Object> body = new HashMap<>(6);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("token", this.session.getLoginUserToken());
        body.put("storeProcessPickRecordType", storeProcessPickRecordType);
        body.put("billId", billId);
        body.put("forceCommit", forceCommit);
        ApiClient.getApi().submitStoreProcessTaskPick(this.session.getApiHost(), body).enqueue(observer);
    }

    /**
     * The caller supplies taskStatus and serviceType. Unlike fetchToPickStoreProcessTasks, no logical or
     * storage area keys are sent.
     */
    @Override
    public void fetchStoreProcessTaskPage(int taskType, int serviceType, int taskStatus, List<String> skuIdList, String taskNo, int pageIndex, ResponseCallback<PageResponse<StoreProcessTask>> observer) {
        // skuIdList and taskNo act as filters, and the caller chooses pageIndex. No pageSize key
        // is sent.
        Map<String, Object> body = new HashMap<>(11);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("taskType", taskType);
        body.put("serviceType", serviceType);
        body.put("taskStatus", taskStatus);
        body.put("skuIdList", skuIdList);
        body.put("taskNo", taskNo);
        body.put("pageIndex", pageIndex);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().getPaginationStoreProcessList(this.session.getApiHost(), body).enqueue(observer);
    }

    @Override
    public void releaseStoreProcessTask(String taskId, String taskNo, int taskType, ResponseCallback<ReleaseStoreProcessTaskResponse> observer) {
        // Unlike releaseJobTask, this sends taskId, taskNo and taskType, and the reply type is
        // ReleaseStoreProcessTaskResponse.
        Map<String, Object> body = new HashMap<>(6);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("token", this.session.getLoginUserToken());
        body.put("taskId", taskId);
        body.put("taskNo", taskNo);
        body.put("taskType", taskType);
        ApiClient.getApi().releaseStoreProcessTask(this.session.getApiHost(), body).enqueue(observer);
    }

    @Override
    public void fetchStoreProcessConfirm(int taskType, String taskNo, String taskId, ResponseCallback<GetStoreProcessConfirmDetailResponse> observer) {
        // The same three task keys as releaseStoreProcessTask are sent, but to the confirm-detail
        // endpoint.
        Map<String, Object> body = new HashMap<>(7);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("taskType", taskType);
        body.put("taskNo", taskNo);
        body.put("taskId", taskId);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().getStoreProcessConfirmDetail(this.session.getApiHost(), body).enqueue(observer);
    }

    @Override
    public void submitStoreProcessReturn(int storeProcessPickRecordType, String billId, List<StoreProcessTaskReturn> storeProcessTaskReturnList, ResponseCallback<SubmitStoreProcessReturnResponse> observer) {
        // The return lines go under storeProcessTaskReturnList, keyed by billId.
        Map<String, Object> body = new HashMap<>(6);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("token", this.session.getLoginUserToken());
        body.put("storeProcessPickRecordType", storeProcessPickRecordType);
        body.put("billId", billId);
        body.put("storeProcessTaskReturnList", storeProcessTaskReturnList);
        ApiClient.getApi().storeProcessReturn(this.session.getApiHost(), body).enqueue(observer);
    }

    @Override
    public void fetchBoxRuleCase(String skuId, ResponseCallback<GetBoxRuleCaseResponse> observer) {
        // Only skuId is sent. The reply is GetBoxRuleCaseResponse.
        Map<String, Object> body = new HashMap<>(5);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("skuId", skuId);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().getBoxRuleCase(this.session.getApiHost(), body).enqueue(observer);
    }

    @Override
    public void submitStoreProcessTaskPickDeduction(int storeProcessPickRecordType, String billId, String skuId, String locatorId, String pickNum, ResponseCallback<BaseResponse> observer) {
        // pickNum is a String and is not parsed here. billId, SKU and locator identify the
        // deduction, and the reply is a plain BaseResponse.
        Map<String, Object> body = new HashMap<>(6);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("token", this.session.getLoginUserToken());
        body.put("storeProcessPickRecordType", storeProcessPickRecordType);
        body.put("billId", billId);
        body.put("skuId", skuId);
        body.put("locatorId", locatorId);
        body.put("pickNum", pickNum);
        ApiClient.getApi().submitStoreProcessTaskPickDeduction(this.session.getApiHost(), body).enqueue(observer);
    }

    /**
     * Stores the patrol scan mode in local user config, under the current user and
     * storage. getPatrolScanMode reads the same entry back, so both must keep using the same DAO pair.
     */
    @Override
    public void savePatrolScanMode(int scanMode){
        this.userConfigDao.savePatrolScanMode(this.session.getLoginUserId(), this.session.getLoginStorageId(), scanMode);
    }

    /**
     * Reads the inbound filter condition, which is the entry saveInboundFilter writes. This is not
     * the pick filter returned by getPickFilterCondition, even though both come back as
     * ProcessTaskCondition.
     */
    @Override
    public ProcessTaskCondition getInboundFilterCondition(){
        return this.userConfigDao.getInboundFilterCondition(this.session.getLoginUserId(), this.session.getLoginStorageId());
    }

    /**
     * Saves the three values as the inbound filter for the current user and storage.
     * getInboundFilterCondition is the matching reader.
     */
    @Override
    public void saveInboundFilter(int taskType, int taskStatus, int processType){
        // The three ints are stored as given, with no range check in this method.
        this.userConfigDao.saveInboundFilter(this.session.getLoginUserId(), this.session.getLoginStorageId(), taskType, taskStatus, processType);
    }

    /**
     * Reads the patrol scan mode that savePatrolScanMode writes. After a user or storage switch, this
     * reads a different entry.
     */
    @Override
    public int getPatrolScanMode(){
        return this.userConfigDao.getPatrolScanMode(this.session.getLoginUserId(), this.session.getLoginStorageId());
    }

    /**
     * Returns the patrol transaction id kept in local user config for the current user and
     * storage.
     */
    @Override
    public String loadPatrolTransactionId(){
        return this.userConfigDao.loadPatrolTransactionId(this.session.getLoginUserId(), this.session.getLoginStorageId());
    }

    @Override
    public void fetchPatrolTypes(ResponseCallback<GetStoragePatrolTypeResponse> observer){
        // Only identity and token are sent, and the patrol types come back in
        // GetStoragePatrolTypeResponse.
        Map<String,Object> body = new HashMap<>(4);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().getStoragePatrolType(this.session.getApiHost(), body).enqueue(observer);
    }

    @Override
    public void retryInvFastProcess(String requestId, ResponseCallback<BaseResponse> observer){
        // requestId is the only call-specific key, so a caller must keep the id it sent to
        // submitFastProcess in order to pass it here.
        Map<String,Object> body = new HashMap<>(5);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("requestId", requestId);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().retryInvFastProcess(this.session.getApiHost(), body).enqueue(observer);
    }

    @Override
    public void releaseJobTask(String jobId, int jobType, ResponseCallback<BaseResponse> observer){
        // jobType is a plain int, such as JobType.REPLENISH.key or JobType.MOVE.key. Only jobId
        // and jobType identify the job to release.
        Map<String, Object> body = new HashMap<>(6);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("jobId", jobId);
        body.put("jobType", jobType);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().releaseJobTask(session.getApiHost(), body).enqueue(observer);
    }

    /**
     * showRecommendUnit is always true here, and no batch flags are sent. Use
     * fetchReplenishDetailList when those flags need to be controlled.
     */
    @Override
    public void fetchInvTransferDetailList(String jobId, ResponseCallback<GetJobDetailListResponse> observer){
        Map<String, Object> params = new HashMap<>(8);
        params.put("companyId", this.session.getLoginCompanyId());
        params.put("storageId", this.session.getLoginStorageId());
        params.put("userId", this.session.getLoginUserId());
        params.put("jobId", jobId);
        params.put("showRecommendUnit", true);
        params.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().getInvTransferDetailList(session.getApiHost(), params).enqueue(observer);
    }

    @Override
    public void submitDeleteJobDetail(JobDetail detail, ResponseCallback<ChangeReplenishDetailResponse> observer){
        // Only detailId is sent, with no jobId, so the detail id alone names the line to delete.
        Map<String, Object> params = new HashMap<>(5);
        params.put("companyId", this.session.getLoginCompanyId());
        params.put("storageId", this.session.getLoginStorageId());
        params.put("userId", this.session.getLoginUserId());
        // A null detail does not throw here. The request is still sent, with detailId set to null.
        params.put("detailId", detail != null ? detail.getDetailId() : null);
        params.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().submitDeleteJobDetail(session.getApiHost(), params).enqueue(observer);
    }

    @Override
    public void submitAddReplenishJobDetail(String jobId, List<LocInv> locInvList, ResponseCallback<ChangeReplenishDetailResponse> observer){
        // The inventory rows to add go under locInvList, together with the jobId they belong to.
        // The reply type matches submitDeleteJobDetail.
        Map<String, Object> params = new HashMap<>(6);
        params.put("companyId", this.session.getLoginCompanyId());
        params.put("storageId", this.session.getLoginStorageId());
        params.put("userId", this.session.getLoginUserId());
        params.put("jobId", jobId);
        params.put("locInvList", locInvList);
        params.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().submitAddReplenishJobDetail(session.getApiHost(), params).enqueue(observer);
    }

    /**
     * Same body as submitMoveTask and submitReplenishTask, differing only in the target endpoint. The
     * order of the put calls has no effect, since the body is a map.
     */
    @Override
    public void submitInvTransferTask(String jobId, int status, List<JobDetail> detailList, ResponseCallback<SubmitJobResponse> observer) {
        Map<String, Object> body = new HashMap<>(7);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("status", status);
        body.put("jobId", jobId);
        body.put("detailList", detailList);
        body.put("token", this.session.getLoginUserToken());
        ApiClient.getApi().submitInvTransferTask(this.session.getApiHost(), body).enqueue(observer);
    }
}
