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
     * 获取作业单列表。
     *
     * @param callback 请求返回回调
     */
    void fetchLockMoveTask(ResponseCallback<PageResponse<Job>> callback);

    /**
     * 按条件获取作业单列表。
     *
     * @param callback 请求返回回调
     */
    void fetchMoveTodoPage(String dateFrom, Boolean regard, String dateTo, Boolean prdRange,
                               List<String> statuses, List<String> types, String custom,
                               int sort, ResponseCallback<PageResponse<Job>> callback);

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
    void fetchPrePackReceive(String boxNo, ResponseCallback<GetPrePackTaskToReceiveResponse> callback);

    /**
     * 获取全部作业单列表。
     *
     * @param callback 请求返回回调
     */
    void fetchLockInvTransferTask(ResponseCallback<PageResponse<Job>> callback);

    /**
     * 获取最近的作业单列表。
     *
     * @param callback 请求返回回调
     */
    void fetchLockReplenishTask(ResponseCallback<PageResponse<Job>> callback);

    /**
     * 按过滤条件获取作业单列表。
     *
     * @param callback 请求返回回调
     */
    void fetchInvTransferTodoPage(String regard, Boolean onlyAllow, String dateFrom, Boolean prdRange, String types, int page, ResponseCallback<PageResponse<Job>> callback);

    /**
     * 按查询条件获取作业单列表。
     *
     * @param callback 请求返回回调
     */
    void fetchReplenishTodoPage(String regard, Boolean onlyAllow, String dateFrom, Boolean prdRange, List<String> types, List<String> statuses, String custom, int page, ResponseCallback<PageResponse<Job>> callback);

    /**
     * 保存作业单排序配置。
     */
    void saveInboundFilter(int status, int sort, int sortBy);

    /**
     * 获取作业单明细列表。
     *
     * @param callback 请求返回回调
     */
    void fetchMoveDetailList(String docId, boolean showPrdInfo, boolean ignoreAddLoc, boolean fastFlag, ResponseCallback<GetJobDetailListResponse> callback);

    /**
     * 按标记获取作业单明细列表。
     *
     * @param callback 请求返回回调
     */
    void fetchReplenishDetailList(String docId, boolean showPrdInfo, boolean ignoreAddLoc, boolean fastFlag, ResponseCallback<GetJobDetailListResponse> callback);

    /**
     * 获取基础信息。
     *
     * @param callback 请求返回回调
     */
    void retryInvFastProcess(String docId, ResponseCallback<BaseResponse> callback);

    /**
     * 获取任务状态。
     *
     * @param callback 请求返回回调
     */
    void submitAbandonPrePackTask(String docId, ResponseCallback<BaseResponse> callback);

    /**
     * 获取任务步骤信息。
     *
     * @param callback 请求返回回调
     */
    void submitChangeMoveDetailTotalNum(String expected, String latest, String jobNo, ResponseCallback<BaseResponse> callback);

    /**
     * 获取预打包任务详情。
     *
     * @param callback 请求返回回调
     */
    void fetchPrePackDetail(String jobNo, ResponseCallback<GetPrePackTaskDetailResponse> callback);

    /**
     * 提交任务操作。
     *
     * @param callback 请求返回回调
     */
    void releaseJobTask(String jobNo, int action, ResponseCallback<BaseResponse> callback);

    /**
     * 提交操作代码。
     *
     * @param callback 请求返回回调
     */
    void submitStoreProcessTaskPickDeduction(int action, String context, String jobNo, String remark, String detail, ResponseCallback<BaseResponse> callback);

    /**
     * 提交作业单操作。
     *
     * @param callback 请求返回回调
     */
    void submitChangeReplenishDetailTotalNum(String action, String jobNo, String remark, ResponseCallback<BaseResponse> callback);

    /**
     * 批量提交操作。
     *
     * @param callback 请求返回回调
     */
    void confirmStoreProcessException(List<String> jobNos, ResponseCallback<BaseResponse> callback);

    /**
     * 获取模块任务数量。
     *
     * @param callback 请求返回回调
     */
    void fetchModuleTaskCount(List<String> jobNo, ResponseCallback<GetModuleTaskCountResponse> callback);

    /**
     * 提交预打包任务。
     *
     * @param callback 请求返回回调
     */
    void submitPrePackTask(String jobNo, List<PrePackTaskDetail> packNos, ResponseCallback<SubmitPrePackTaskResponse> callback);

    /**
     * 提交预打包任务并自动锁定。
     *
     * @param callback 请求返回回调
     */
    void submitPrePackTaskAutoLock(String jobNo, List<PrePackTaskDetail> packNos, ResponseCallback<SubmitPrePackTaskAutoLockResponse> callback);

    /**
     * 提交清空并锁定库存。
     *
     * @param callback 请求返回回调
     */
    void submitPrePackTaskClearAndLockInv(String jobNo, String ctnCodes, String boxCode, String src, String tag, int count, String remark, int weight, boolean opt, ResponseCallback<SubmitPrePackTaskClearAndLockInvResponse> callback);

    /**
     * 再次提交作业单明细。
     *
     * @param callback 请求返回回调
     */
    void submitInvExchange(List<JobDetail> jobNos, ResponseCallback<SubmitJobResponse> callback);

    /**
     * 获取作业单明细。
     *
     * @param callback 请求返回回调
     */
    void fetchInvTransferDetailList(String jobNo, ResponseCallback<GetJobDetailListResponse> callback);

    /**
     * 获取保存的加工任务条件。
     *
     * @return 加工任务条件。
     */
     ProcessTaskCondition getPickFilterCondition();

    /**
     * 获取保存的加工任务条件。
     *
     * @return 加工任务条件。
     */
    ProcessTaskCondition getInboundFilterCondition();

    /**
     * 获取保存的作业单数量。
     *
     * @return 作业单数量。
     */
    int getPatrolScanMode();

    /**
     * 设置保存的作业单数量。
     *
     * @param jobCount 作业单数量
     */
    void savePatrolScanMode(int jobCount);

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
     * 获取保存的作业设置。
     *
     * @return 作业设置。
     */
    String loadPatrolTransactionId();

    /**
     * 保存作业设置。
     */
    void savePatrolTransactionConfig(String setting, String value);

    /**
     * 保存作业区域。
     */
    void savePickFilter(int type, Area area);

    /**
     * 获取推荐箱。
     *
     * @param callback 请求返回回调
     */
    void fetchRecommendBox(String ruleNo, String func, List<String> skuCode, boolean qualify, boolean sortArea, ResponseCallback<GetRecommendBoxResponse> callback);

    /**
     * 按箱规提交装箱。
     *
     * @param callback  请求返回回调
     */
    void submitRuleLocatorBox(String jobNo, String boxRuleNo, String boxCode, String layer, String position, String remark, List<BoxRuleDetail> details, ResponseCallback<SubmitLocatorBoxResponse> callback);

    /**
     * 提交装箱明细。
     *
     * @param callback  请求返回回调
     */
    void submitCancelBox(String jobNo, String boxCode, String position, List<BoxRuleDetail> details, ResponseCallback<SubmitLocatorBoxResponse> callback);

    /**
     * 获取箱规信息。
     *
     * @param callback 请求返回回调
     */
    void fetchBoxRuleCase(String jobNo, ResponseCallback<GetBoxRuleCaseResponse> callback);

    /**
     * 提交装箱。
     *
     * @param callback 请求返回回调
     */
    void submitLocatorBox(List<String> jobNos, ResponseCallback<SubmitLocatorBoxResponse> callback);

    /**
     * 获取预置箱码。
     *
     * @param callback 请求返回回调
     */
    void fetchPresetBoxCode(int num, ResponseCallback<GetPresetBoxCodeResponse> callback);

    /**
     * 获取库存引导结果。
     *
     * @param callback 请求返回回调
     */
    void fetchGuideOnLocatorList(LocInv locInfo, List<Integer> suggestLots, ResponseCallback<GetGuideResultListResponse> callback);

    /**
     * 获取作业单明细引导结果。
     *
     * @param callback 请求返回回调
     */
    void fetchGuideOnDetailList(List<JobDetail> locInfo, List<Integer> suggestLots, int suggestType, boolean checkLotNum, ResponseCallback<GetJobDetailGuideResultListResponse> callback);

    /**
     * 获取作业单明细引导结果。
     *
     * @param callback 请求返回回调
     */
    void fetchGuideOnDetailListWithOptions(List<JobDetail> locInfo, List<Integer> suggestLots, int suggestType, boolean notPrompt, boolean oldToLow, boolean checkOwner, ResponseCallback<GetJobDetailGuideResultListResponse> callback);

    /**
     * 获取作业单明细引导结果。
     *
     * @param callback 请求返回回调
     */
    void fetchGuideOnDetailListByCapacity(List<JobDetail> locInfo, List<Integer> suggestLots, int suggestType, boolean notPrompt, boolean oldToLow, ResponseCallback<GetJobDetailGuideResultListResponse> callback);

    /**
     * 获取复核商品列表。
     *
     * @param callback 请求返回回调
     */
    void fetchInvReviewSkuList(String jobNos, int optType, String prdCode, String lotNum, boolean num, boolean systemId, boolean revalidate, ResponseCallback<GetInvReviewSkuListResponse> callback);

    /**
     * 提交复核。
     *
     * @param callback 请求返回回调
     */
    void submitInvReview(String jobNos, String packBox, String boxNo, List<InvReviewItem> details, String owner, boolean cured, boolean opt, String sn, ResponseCallback<SubmitInvReviewResponse> callback);

    /**
     * 提交复核。
     *
     * @param callback 请求返回回调
     */
    void submitInvFastReview(String jobNos, String boxNo, List<InvReviewItem> details, int opt, String owner, boolean cured, boolean revalidate, String sn, ResponseCallback<SubmitInvReviewResponse> callback);

    /**
     * 获取复核明细列表。
     *
     * @param callback 请求返回回调
     */
    void fetchInvReviewDetailList(String jobNos, ResponseCallback<GetInvReviewDetailListResponse> callback);

    /**
     * 变更补货明细。
     *
     * @param callback 请求返回回调
     */
    void submitDeleteJobDetail(JobDetail jobDetail, ResponseCallback<ChangeReplenishDetailResponse> callback);

    /**
     * 按库存变更补货明细。
     *
     * @param callback 请求返回回调
     */
    void submitAddReplenishJobDetail(String jobNo, List<LocInv> locInvs, ResponseCallback<ChangeReplenishDetailResponse> callback);

    /**
     * 获取复核箱信息。
     *
     * @param callback 请求返回回调
     */
    void fetchInvReviewBox(String jobNo, String srcCaseNo, boolean showOtherSku, boolean showAllSku, ResponseCallback<GetInvReviewBoxResponse> callback);

    /**
     * 获取复核商品。
     *
     * @param callback 请求返回回调
     */
    void fetchInvReviewSkuDetail(String jobNo, String srcLocCode, boolean showSku, boolean showBox, boolean repPrd, boolean repBox, ResponseCallback<GetInvReviewSkuResponse> callback);

    /**
     * 获取快速处理明细列表。
     *
     * @param callback 请求返回回调
     */
    void fetchFastProcessMaterialLocators(String jobNo, String locCode, ResponseCallback<GetInvFastProcessDetailListResponse> callback);

    /**
     * 获取快速处理明细列表。
     *
     * @param callback 请求返回回调
     */
    void fetchFastProcessDetails(String jobNo, List<InvProcessDetail> details, boolean limitLot, ResponseCallback<GetInvFastProcessDetailListResponse> callback);

    /**
     * 获取复核商品。
     *
     * @param callback 请求返回回调
     */
    void fetchInvReviewSkuByCodes(List<String> code, boolean prdType, boolean packBox, boolean tagCode, boolean remarks, ResponseCallback<GetInvReviewSkuResponse> callback);

    /**
     * 获取快速处理明细列表。
     *
     * @param callback 请求返回回调
     */
    void fetchFastProcessGuideOnDetails(String jobNo, List<InvProcessDetail> details, List<Integer> ids, ResponseCallback<GetInvFastProcessDetailListResponse> callback);

    /**
     * 提交快速处理。
     *
     * @param callback 请求返回回调
     */
    void submitFastProcess(String jobNo, int optType, List<InvProcessDetail> fmDetails, List<InvProcessDetail> toDetails, String tagCode, String outLoc, ResponseCallback<SubmitInvFastProcessResponse> callback);

    /**
     * 提交补货查询。
     *
     * @param callback 请求返回回调
     */
    void submitSearchReplenish(String jobNo, String areaCode, String optAreaCode, Integer packBox, Integer check, ResponseCallback<SubmitSearchStoReplenishResponse> callback);

    /**
     * 获取自由分拣结果。
     *
     * @param callback 请求返回回调
     */
    void fetchFreeSortingResult(String code, Integer type, Integer status, ResponseCallback<GetFreeSortingResultResponse> callback);

    /**
     * 提交入库。
     *
     * @param callback 请求返回回调
     */
    void submitWaitInInventoryShelves(List<JobDetail> jobNo, ResponseCallback<SubmitStockInResponse> callback);

    /**
     * 提交作业单明细。
     *
     * @param callback 请求返回回调
     */
    void submitInvMoveDetails(boolean flag, List<JobDetail> jobNo, ResponseCallback<SubmitJobResponse> callback);

    /**
     * 提交作业单明细。
     *
     * @param callback 请求返回回调
     */
    void submitMoveTask(String jobNo, int opt, List<JobDetail> details, ResponseCallback<SubmitJobResponse> callback);

    /**
     * 提交作业单明细。
     *
     * @param callback 请求返回回调
     */
    void submitInvFreeze(List<JobDetail> jobNo, ResponseCallback<SubmitJobResponse> callback);

    /**
     * 再次提交作业单明细。
     *
     * @param callback 请求返回回调
     */
    void submitAddMoveJob(List<JobDetail> jobNo, ResponseCallback<SubmitJobResponse> callback);

    /**
     * 提交作业单明细。
     *
     * @param callback 请求返回回调
     */
    void submitInvUnFreeze(List<JobDetail> details, ResponseCallback<SubmitJobResponse> callback);

    /**
     * 按类型提交作业单明细。
     *
     * @param callback     请求返回回调
     */
    void submitReplenishTask(String jobNo, int type, List<JobDetail> jobs, ResponseCallback<SubmitJobResponse> callback);

    /**
     * 按类型提交作业单明细。
     *
     * @param callback     请求返回回调
     */
    void submitInvTransferTask(String jobNo, int type, List<JobDetail> details, ResponseCallback<SubmitJobResponse> callback);

    /**
     * 按标记提交作业单明细。
     *
     * @param callback     请求返回回调
     */
    void submitInvMove(boolean useAddLoc, List<JobDetail> jobs, List<String> jobNo, String prdCode, ResponseCallback<SubmitJobResponse> callback);

    /**
     * 提交作业单明细。
     *
     * @param callback 请求返回回调
     */
    void submitInvConvertNormal(String jobNo, List<JobDetail> jobs, List<String> lotAttr, ResponseCallback<SubmitJobResponse> callback);

    /**
     * 提交作业单明细。
     *
     * @param callback     请求返回回调
     */
    void submitInvConvertDefective(String jobNo, List<JobDetail> jobs, List<String> hpjobNo, ResponseCallback<SubmitJobResponse> callback);

    /**
     * 提交作业单明细。
     *
     * @param callback 请求返回回调
     */
    void submitInvMoveByTrade(String jobNo, String img, List<JobDetail> jobs, ResponseCallback<SubmitJobResponse> callback);

    /**
     * 获取加工确认明细。
     *
     * @param callback 请求返回回调
     */
    void fetchStoreProcessConfirm(int areaCode, String jobNo, String loc, ResponseCallback<GetStoreProcessConfirmDetailResponse> callback);

    /**
     * 提交加工。
     *
     * @param callback 请求返回回调
     */
    void submitStoreProcess(int areaCode, String jobNo, List<StoreProcess> details, ResponseCallback<SubmitStoreProcessResponse> callback);

    /**
     * 提交加工退回。
     *
     * @param callback 请求返回回调
     */
    void submitStoreProcessReturn(int areaCode, String jobNo, List<StoreProcessTaskReturn> details, ResponseCallback<SubmitStoreProcessReturnResponse> callback);

    /**
     * 提交加工操作。
     *
     * @param callback 请求返回回调
     */
    void submitStoreProcessTaskPick(int areaCode, String jobNo, boolean packBox, ResponseCallback<SubmitStoreProcessResponse> callback);

    /**
     * 获取加工拣货分配。
     *
     * @param callback 请求返回回调
     */
    void fetchPickDistribution(String areaCode, String jobNo, int opt, ResponseCallback<GetStoreProcessPickDistributionResponse> callback);

    /**
     * 获取加工任务列表。
     *
     * @param callback 请求返回回调
     */
    void fetchToPickStoreProcessTasks(int areaCode, Boolean packBox, Boolean status, String jobNo, String user, String sn, int opt, ResponseCallback<PageResponse<StoreProcessTask>> callback);

    /**
     * 释放加工任务。
     *
     * @param callback 请求返回回调
     */
    void releaseStoreProcessTask(String areaCode, String jobNo, int opt, ResponseCallback<ReleaseStoreProcessTaskResponse> callback);

    /**
     * 获取加工任务列表。
     *
     * @param callback 请求返回回调
     */
    void fetchStoreProcessTaskPage(int areaCode, int opt, int status, List<String> jobNo, String user, int page, ResponseCallback<PageResponse<StoreProcessTask>> callback);

    /**
     * 获取加工待办列表。
     *
     * @param callback 请求返回回调
     */
    void fetchLockStoreProcessTask(ResponseCallback<GetStoreProcessTodoListResponse> callback);

    /**
     * 获取复核单列表。
     *
     * @param callback 请求返回回调
     */
    void fetchInvReviewPage(String jobNo, Boolean limit, String condition, int filter, ResponseCallback<PageResponse<InvReview>> callback);

    /**
     * 获取储位库存列表。
     *
     * @param callback 请求返回回调
     */
    void fetchRecommendBoxPage(String jobNo, List<String> condition, boolean strict, boolean dispersed, int page, ResponseCallback<PageResponse<LocInv>> callback);

    /**
     * 提交巡检明细。
     *
     * @param callback 请求返回回调
     */
    void submitStoragePatrol(String jobNo, String loc, String remark, List<StoragePatrolDetail> types, ResponseCallback<BaseResponse> callback);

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
    void fetchPrePackTasks(List<String> jobNo, List<String> codes, int page, ResponseCallback<PageResponse<PrePackTask>> callback);

}
