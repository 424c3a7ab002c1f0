package com.valrabex.wms.android.service2;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.base.PageResponse;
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
import com.valrabex.wms.android.model.job.PrePackTask;
import com.valrabex.wms.android.model.job.PrePackTaskDetail;
import com.valrabex.wms.android.model.job.PrePackageTaskCondition;
import com.valrabex.wms.android.model.job.ProcessTaskCondition;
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
import com.valrabex.wms.android.repository.remote.ResponseCallback;

import java.util.List;

/**
 * 作业单相关的业务方法描述
 *
 */
public interface JobService {

    /**
     * 获取已锁定的移库任务。
     *
     * @param callback 请求返回回调
     */
    void fetchLockMoveTask(ResponseCallback<PageResponse<Job>> callback);

    /**
     * 按条件分页获取移库待办列表。
     *
     * @param callback 请求返回回调
     */
    void fetchMoveTodoPage(String sourceAreaId, Boolean isSourceCrossArea, String targetAreaId, Boolean isTargetCrossArea,
                               List<String> sourceLocatorTagIdList, List<String> targetLocatorTagIdList, String jobNo,
                               int pageIndex, ResponseCallback<PageResponse<Job>> callback);

    /**
     * 获取预打包任务列表。
     *
     * @param callback 请求返回回调
     */
    void fetchPrePackTaskPage(ResponseCallback<PageResponse<PrePackTask>> callback);

    /**
     * 获取可领取的预打包任务。
     *
     * @param callback 请求返回回调
     */
    void fetchPrePackReceive(String taskNo, ResponseCallback<GetPrePackTaskToReceiveResponse> callback);

    /**
     * 获取已锁定的库存转移任务。
     *
     * @param callback 请求返回回调
     */
    void fetchLockInvTransferTask(ResponseCallback<PageResponse<Job>> callback);

    /**
     * 获取已锁定的补货任务。
     *
     * @param callback 请求返回回调
     */
    void fetchLockReplenishTask(ResponseCallback<PageResponse<Job>> callback);

    /**
     * 按条件分页获取库存转移待办列表。
     *
     * @param callback 请求返回回调
     */
    void fetchInvTransferTodoPage(String sourceAreaId, Boolean isSourceCrossArea, String targetAreaId, Boolean isTargetCrossArea, String jobNo, int pageIndex, ResponseCallback<PageResponse<Job>> callback);

    /**
     * 按条件分页获取补货待办列表。
     *
     * @param callback 请求返回回调
     */
    void fetchReplenishTodoPage(String sourceAreaId, Boolean isSourceCrossArea, String targetAreaId, Boolean isTargetCrossArea, List<String> sourceLocatorTagIdList, List<String> targetLocatorTagIdList, String jobNo, int pageIndex, ResponseCallback<PageResponse<Job>> callback);

    /**
     * 保存入库调整筛选条件。
     */
    void saveInboundFilter(int taskType, int taskStatus, int processType);

    /**
     * 获取移库明细列表。
     *
     * @param callback 请求返回回调
     */
    void fetchMoveDetailList(String jobId, boolean enableBatchSn, boolean enableProduceBatchSn, boolean querySourceLocInv, ResponseCallback<GetJobDetailListResponse> callback);

    /**
     * 获取补货明细列表。
     *
     * @param callback 请求返回回调
     */
    void fetchReplenishDetailList(String jobId, boolean enableBatchSn, boolean enableProduceBatchSn, boolean showRecommendUnit, ResponseCallback<GetJobDetailListResponse> callback);

    /**
     * 重试快速加工。
     *
     * @param callback 请求返回回调
     */
    void retryInvFastProcess(String requestId, ResponseCallback<BaseResponse> callback);

    /**
     * 放弃预打包任务。
     *
     * @param callback 请求返回回调
     */
    void submitAbandonPrePackTask(String billId, ResponseCallback<BaseResponse> callback);

    /**
     * 变更移库明细总数。
     *
     * @param callback 请求返回回调
     */
    void submitChangeMoveDetailTotalNum(String jobId, String detailId, String changeNum, ResponseCallback<BaseResponse> callback);

    /**
     * 获取预打包任务详情。
     *
     * @param callback 请求返回回调
     */
    void fetchPrePackDetail(String billId, ResponseCallback<GetPrePackTaskDetailResponse> callback);

    /**
     * 释放作业任务。
     *
     * @param callback 请求返回回调
     */
    void releaseJobTask(String jobId, int jobType, ResponseCallback<BaseResponse> callback);

    /**
     * 提交加工拣货扣减。
     *
     * @param callback 请求返回回调
     */
    void submitStoreProcessTaskPickDeduction(int storeProcessPickRecordType, String billId, String skuId, String locatorId, String pickNum, ResponseCallback<BaseResponse> callback);

    /**
     * 变更补货明细总数。
     *
     * @param callback 请求返回回调
     */
    void submitChangeReplenishDetailTotalNum(String jobId, String detailId, String changeNum, ResponseCallback<BaseResponse> callback);

    /**
     * 确认加工异常。
     *
     * @param callback 请求返回回调
     */
    void confirmStoreProcessException(List<String> jobIdList, ResponseCallback<BaseResponse> callback);

    /**
     * 获取模块任务数量。
     *
     * @param callback 请求返回回调
     */
    void fetchModuleTaskCount(List<String> moduleCodeList, ResponseCallback<GetModuleTaskCountResponse> callback);

    /**
     * 提交预打包任务。
     *
     * @param callback 请求返回回调
     */
    void submitPrePackTask(String billId, List<PrePackTaskDetail> prePackTaskDetailList, ResponseCallback<SubmitPrePackTaskResponse> callback);

    /**
     * 提交预打包任务并自动锁定。
     *
     * @param callback 请求返回回调
     */
    void submitPrePackTaskAutoLock(String billId, List<PrePackTaskDetail> prePackTaskDetailList, ResponseCallback<SubmitPrePackTaskAutoLockResponse> callback);

    /**
     * 提交清空并锁定库存。
     *
     * @param callback 请求返回回调
     */
    void submitPrePackTaskClearAndLockInv(String billId, String goodsId, String skuId, String produceBatchId, String clearLocatorId, int clearNum, String lockLocatorId, int lockNum, boolean enableLockPartly, ResponseCallback<SubmitPrePackTaskClearAndLockInvResponse> callback);

    /**
     * 提交库存调换。
     *
     * @param callback 请求返回回调
     */
    void submitInvExchange(List<JobDetail> detailList, ResponseCallback<SubmitJobResponse> callback);

    /**
     * 获取库存转移明细列表。
     *
     * @param callback 请求返回回调
     */
    void fetchInvTransferDetailList(String jobId, ResponseCallback<GetJobDetailListResponse> callback);

    /**
     * 获取保存的拣货筛选条件。
     *
     * @return 拣货筛选条件。
     */
     ProcessTaskCondition getPickFilterCondition();

    /**
     * 获取保存的入库调整筛选条件。
     *
     * @return 入库调整筛选条件。
     */
    ProcessTaskCondition getInboundFilterCondition();

    /**
     * 获取保存的巡检扫描模式。
     *
     * @return 巡检扫描模式。
     */
    int getPatrolScanMode();

    /**
     * 保存巡检扫描模式。
     *
     * @param scanMode 巡检扫描模式
     */
    void savePatrolScanMode(int scanMode);

    /**
     * 获取预打包任务条件。
     *
     * @return 预打包任务条件。
     */
    PrePackageTaskCondition getPrePackCondition();

    /**
     * 保存预打包任务条件。
     *
     * @param condition 预打包任务条件
     */
    void savePrePackCondition(PrePackageTaskCondition condition);

    /**
     * 获取保存的巡检事务 id。
     *
     * @return 巡检事务 id。
     */
    String loadPatrolTransactionId();

    /**
     * 保存巡检事务名称和 id。
     */
    void savePatrolTransactionConfig(String transactionName, String transactionId);

    /**
     * 保存拣货筛选区域。
     */
    void savePickFilter(int taskType, Area area);

    /**
     * 获取推荐箱。
     *
     * @param callback 请求返回回调
     */
    void fetchRecommendBox(String boxCode, String sourceRuleId, List<String> excludeRuleIdList, boolean enableBatchSn, boolean enableProduceBatchSn, ResponseCallback<GetRecommendBoxResponse> callback);

    /**
     * 按箱规提交装箱。
     *
     * @param callback  请求返回回调
     */
    void submitRuleLocatorBox(String ownerId, String locatorId, String locatorCode, String boxPackerName, String boxCode, String batchSubmitNums, List<BoxRuleDetail> detailList, ResponseCallback<SubmitLocatorBoxResponse> callback);

    /**
     * 提交取消装箱。
     *
     * @param callback  请求返回回调
     */
    void submitCancelBox(String ownerId, String locatorId, String locatorCode, List<BoxRuleDetail> detailList, ResponseCallback<SubmitLocatorBoxResponse> callback);

    /**
     * 获取箱规信息。
     *
     * @param callback 请求返回回调
     */
    void fetchBoxRuleCase(String skuId, ResponseCallback<GetBoxRuleCaseResponse> callback);

    /**
     * 提交装箱。
     *
     * @param callback 请求返回回调
     */
    void submitLocatorBox(List<String> boxIds, ResponseCallback<SubmitLocatorBoxResponse> callback);

    /**
     * 获取预置箱码。
     *
     * @param callback 请求返回回调
     */
    void fetchPresetBoxCode(int num, ResponseCallback<GetPresetBoxCodeResponse> callback);

    /**
     * 获取库存的上架引导储位列表。
     *
     * @param callback 请求返回回调
     */
    void fetchGuideOnLocatorList(LocInv inv, List<Integer> locatorUseModeList, ResponseCallback<GetGuideResultListResponse> callback);

    /**
     * 获取作业单明细上架引导结果。
     *
     * @param callback 请求返回回调
     */
    void fetchGuideOnDetailList(List<JobDetail> detailList, List<Integer> locatorUseModeList, int guideSourceType, boolean waitLocInvGuide, ResponseCallback<GetJobDetailGuideResultListResponse> callback);

    /**
     * 获取作业单明细上架引导结果。
     *
     * @param callback 请求返回回调
     */
    void fetchGuideOnDetailListWithOptions(List<JobDetail> detailList, List<Integer> locatorUseModeList, int guideSourceType, boolean waitLocInvGuide, boolean isGuideByLocatorCapacity, boolean onlyGuideIdle, ResponseCallback<GetJobDetailGuideResultListResponse> callback);

    /**
     * 获取作业单明细上架引导结果。
     *
     * @param callback 请求返回回调
     */
    void fetchGuideOnDetailListByCapacity(List<JobDetail> detailList, List<Integer> locatorUseModeList, int guideSourceType, boolean waitLocInvGuide, boolean isGuideByLocatorCapacity, ResponseCallback<GetJobDetailGuideResultListResponse> callback);

    /**
     * 获取复核商品列表。
     *
     * @param callback 请求返回回调
     */
    void fetchInvReviewSkuList(String jobId, int jobType, String locatorId, String ownerId, boolean enableBatchSn, boolean enableProduceBatchSn, boolean enableDefectiveInventory, ResponseCallback<GetInvReviewSkuListResponse> callback);

    /**
     * 提交复核。
     *
     * @param callback 请求返回回调
     */
    void submitInvReview(String jobId, String locatorId, String locatorCode, List<InvReviewItem> skuList, String remark, boolean enable3PL, boolean isDiff, String uniqueCode, ResponseCallback<SubmitInvReviewResponse> callback);

    /**
     * 提交快速复核。
     *
     * @param callback 请求返回回调
     */
    void submitInvFastReview(String locatorId, String locatorCode, List<InvReviewItem> skuList, int type, String remark, boolean enable3PL, boolean isDiff, String uniqueCode, ResponseCallback<SubmitInvReviewResponse> callback);

    /**
     * 获取复核明细列表。
     *
     * @param callback 请求返回回调
     */
    void fetchInvReviewDetailList(String jobId, ResponseCallback<GetInvReviewDetailListResponse> callback);

    /**
     * 删除补货明细。
     *
     * @param callback 请求返回回调
     */
    void submitDeleteJobDetail(JobDetail detail, ResponseCallback<ChangeReplenishDetailResponse> callback);

    /**
     * 按库存添加补货明细。
     *
     * @param callback 请求返回回调
     */
    void submitAddReplenishJobDetail(String jobId, List<LocInv> locInvList, ResponseCallback<ChangeReplenishDetailResponse> callback);

    /**
     * 获取复核箱信息。
     *
     * @param callback 请求返回回调
     */
    void fetchInvReviewBox(String boxCode, String locatorId, boolean enableBatchSn, boolean enableProduceBatchSn, ResponseCallback<GetInvReviewBoxResponse> callback);

    /**
     * 获取复核商品。
     *
     * @param callback 请求返回回调
     */
    void fetchInvReviewSkuDetail(String barCode, String skuCode, boolean enableBatchSn, boolean enableProduceBatchSn, boolean fixedBarCode, boolean supportFractUnitBarCode, ResponseCallback<GetInvReviewSkuResponse> callback);

    /**
     * 获取快速加工原料储位列表。
     *
     * @param callback 请求返回回调
     */
    void fetchFastProcessMaterialLocators(String ownerId, String skuId, ResponseCallback<GetInvFastProcessDetailListResponse> callback);

    /**
     * 获取快速处理明细列表。
     *
     * @param callback 请求返回回调
     */
    void fetchFastProcessDetails(String ownerId, List<InvProcessDetail> detailList, boolean unlimitedLock, ResponseCallback<GetInvFastProcessDetailListResponse> callback);

    /**
     * 获取复核商品。
     *
     * @param callback 请求返回回调
     */
    void fetchInvReviewSkuByCodes(List<String> skuCodeList, boolean enableBatchSn, boolean enableProduceBatchSn, boolean fixedBarCode, boolean supportFractUnitBarCode, ResponseCallback<GetInvReviewSkuResponse> callback);

    /**
     * 获取快速加工上架引导明细列表。
     *
     * @param callback 请求返回回调
     */
    void fetchFastProcessGuideOnDetails(String ownerId, List<InvProcessDetail> detailList, List<Integer> locatorUseModeList, ResponseCallback<GetInvFastProcessDetailListResponse> callback);

    /**
     * 提交快速处理。
     *
     * @param callback 请求返回回调
     */
    void submitFastProcess(String ownerId, int processType, List<InvProcessDetail> materialInvList, List<InvProcessDetail> productInvList, String remark, String requestId, ResponseCallback<SubmitInvFastProcessResponse> callback);

    /**
     * 提交补货查询。
     *
     * @param callback 请求返回回调
     */
    void submitSearchReplenish(String locatorId, String skuId, String ownerId, Integer needReplenishShelfSize, Integer replenishMode, ResponseCallback<SubmitSearchStoReplenishResponse> callback);

    /**
     * 获取自由分拣结果。
     *
     * @param callback 请求返回回调
     */
    void fetchFreeSortingResult(String locatorId, Integer sortingMode, Integer locatorUseMode, ResponseCallback<GetFreeSortingResultResponse> callback);

    /**
     * 提交待入库上架。
     *
     * @param callback 请求返回回调
     */
    void submitWaitInInventoryShelves(List<JobDetail> detailList, ResponseCallback<SubmitStockInResponse> callback);

    /**
     * 提交库存移动明细。
     *
     * @param callback 请求返回回调
     */
    void submitInvMoveDetails(boolean waitStockDetail, List<JobDetail> detailList, ResponseCallback<SubmitJobResponse> callback);

    /**
     * 提交移库任务。
     *
     * @param callback 请求返回回调
     */
    void submitMoveTask(String jobId, int status, List<JobDetail> detailList, ResponseCallback<SubmitJobResponse> callback);

    /**
     * 提交库存冻结。
     *
     * @param callback 请求返回回调
     */
    void submitInvFreeze(List<JobDetail> detailList, ResponseCallback<SubmitJobResponse> callback);

    /**
     * 提交新增移库作业。
     *
     * @param callback 请求返回回调
     */
    void submitAddMoveJob(List<JobDetail> detailList, ResponseCallback<SubmitJobResponse> callback);

    /**
     * 提交库存解冻。
     *
     * @param callback 请求返回回调
     */
    void submitInvUnFreeze(List<JobDetail> detailList, ResponseCallback<SubmitJobResponse> callback);

    /**
     * 提交补货任务。
     *
     * @param callback     请求返回回调
     */
    void submitReplenishTask(String jobId, int status, List<JobDetail> detailList, ResponseCallback<SubmitJobResponse> callback);

    /**
     * 提交库存转移任务。
     *
     * @param callback     请求返回回调
     */
    void submitInvTransferTask(String jobId, int status, List<JobDetail> detailList, ResponseCallback<SubmitJobResponse> callback);

    /**
     * 提交库存移动。
     *
     * @param callback     请求返回回调
     */
    void submitInvMove(boolean waitStockDetail, List<JobDetail> detailList, List<String> boxIdList, String view, ResponseCallback<SubmitJobResponse> callback);

    /**
     * 提交库存转正品。
     *
     * @param callback 请求返回回调
     */
    void submitInvConvertNormal(String ownerId, List<JobDetail> detailList, List<String> boxIdList, ResponseCallback<SubmitJobResponse> callback);

    /**
     * 提交库存转次品。
     *
     * @param callback     请求返回回调
     */
    void submitInvConvertDefective(String ownerId, List<JobDetail> detailList, List<String> boxIdList, ResponseCallback<SubmitJobResponse> callback);

    /**
     * 按订单提交库存移动。
     *
     * @param callback 请求返回回调
     */
    void submitInvMoveByTrade(String tradeId, String remark, List<JobDetail> detailList, ResponseCallback<SubmitJobResponse> callback);

    /**
     * 获取加工确认明细。
     *
     * @param callback 请求返回回调
     */
    void fetchStoreProcessConfirm(int taskType, String taskNo, String taskId, ResponseCallback<GetStoreProcessConfirmDetailResponse> callback);

    /**
     * 提交加工。
     *
     * @param callback 请求返回回调
     */
    void submitStoreProcess(int storeProcessPickRecordType, String taskId, List<StoreProcess> storeProcessList, ResponseCallback<SubmitStoreProcessResponse> callback);

    /**
     * 提交加工退回。
     *
     * @param callback 请求返回回调
     */
    void submitStoreProcessReturn(int storeProcessPickRecordType, String billId, List<StoreProcessTaskReturn> storeProcessTaskReturnList, ResponseCallback<SubmitStoreProcessReturnResponse> callback);

    /**
     * 提交加工任务拣货。
     *
     * @param callback 请求返回回调
     */
    void submitStoreProcessTaskPick(int storeProcessPickRecordType, String billId, boolean forceCommit, ResponseCallback<SubmitStoreProcessResponse> callback);

    /**
     * 获取加工拣货分配。
     *
     * @param callback 请求返回回调
     */
    void fetchPickDistribution(String taskId, String taskNo, int taskType, ResponseCallback<GetStoreProcessPickDistributionResponse> callback);

    /**
     * 获取待拣货的加工任务列表。
     *
     * @param callback 请求返回回调
     */
    void fetchToPickStoreProcessTasks(int taskType, Boolean isCrossLogicalArea, Boolean isCrossStorageArea, String logicalAreaId, String storageAreaId, String taskNo, int pageIndex, ResponseCallback<PageResponse<StoreProcessTask>> callback);

    /**
     * 释放加工任务。
     *
     * @param callback 请求返回回调
     */
    void releaseStoreProcessTask(String taskId, String taskNo, int taskType, ResponseCallback<ReleaseStoreProcessTaskResponse> callback);

    /**
     * 获取加工任务列表。
     *
     * @param callback 请求返回回调
     */
    void fetchStoreProcessTaskPage(int taskType, int serviceType, int taskStatus, List<String> skuIdList, String taskNo, int pageIndex, ResponseCallback<PageResponse<StoreProcessTask>> callback);

    /**
     * 获取已锁定的加工任务。
     *
     * @param callback 请求返回回调
     */
    void fetchLockStoreProcessTask(ResponseCallback<GetStoreProcessTodoListResponse> callback);

    /**
     * 获取复核单列表。
     *
     * @param callback 请求返回回调
     */
    void fetchInvReviewPage(String areaId, Boolean isCrossArea, String jobNo, int pageIndex, ResponseCallback<PageResponse<InvReview>> callback);

    /**
     * 分页获取推荐箱列表。
     *
     * @param callback 请求返回回调
     */
    void fetchRecommendBoxPage(String sourceRuleId, List<String> excludeRuleIdList, boolean enableBatchSn, boolean enableProduceBatchSn, int pageIndex, ResponseCallback<PageResponse<LocInv>> callback);

    /**
     * 提交巡检。
     *
     * @param callback 请求返回回调
     */
    void submitStoragePatrol(String typeId, String locatorId, String content, List<StoragePatrolDetail> detailList, ResponseCallback<BaseResponse> callback);

    /**
     * 获取巡检类型。
     *
     * @param callback 请求返回回调
     */
    void fetchPatrolTypes(ResponseCallback<GetStoragePatrolTypeResponse> callback);

    /**
     * 按条件获取预打包任务列表。
     *
     * @param callback 请求返回回调
     */
    void fetchPrePackTasks(List<String> skuIdList, List<String> locatorTagList, int pageIndex, ResponseCallback<PageResponse<PrePackTask>> callback);

}
