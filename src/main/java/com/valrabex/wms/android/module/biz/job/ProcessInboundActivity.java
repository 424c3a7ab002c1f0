/*
 * Drives the shelving confirmation of processing orders for a task. The task arrives as an intent
 * extra, and the order list either comes in a sticky StoreProcessListEvent or is fetched from
 * JobService; the owner policy is then loaded and the list is shown. Edits arrive as EventBus
 * events that first record currentProcess and currentDetail, then open the quantity dialog, the
 * locator selector or the batch page, whose results write back into that detail. Submitting
 * validates every order and sends the whole list. The submitted, removedJobIds and returnShown
 * flags carry state across the exception and return pages, so their result events can drop
 * finished orders, resubmit the rest or close the screen.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event3.EditProcessDetailLocatorEvent;
import com.valrabex.wms.android.event3.StoreProcessDetailBatchHolder;
import com.valrabex.wms.android.event3.StoreProcessDetailPair;
import com.valrabex.wms.android.event3.HandleProcessExceptionResultEvent;
import com.valrabex.wms.android.event3.HandleProcessReturnResultEvent;
import com.valrabex.wms.android.event3.StoreProcessListEvent;
import com.valrabex.wms.android.event3.StoreProcessPair;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.job.ExceptionJob;
import com.valrabex.wms.android.model.job.GetStoreProcessConfirmDetailResponse;
import com.valrabex.wms.android.model.job.JobType;
import com.valrabex.wms.android.model.job.ProcessDetailType;
import com.valrabex.wms.android.model.job.ProcessExceptionType;
import com.valrabex.wms.android.model.job.ProcessTaskType;
import com.valrabex.wms.android.model.job.ProcessType;
import com.valrabex.wms.android.model.job.StoreProcess;
import com.valrabex.wms.android.model.job.StoreProcessDetail;
import com.valrabex.wms.android.model.job.StoreProcessTask;
import com.valrabex.wms.android.model.job.StoreProcessTaskReturn;
import com.valrabex.wms.android.model.job.SubmitStoreProcessResponse;
import com.valrabex.wms.android.model.stock.StockInProduceBatch;
import com.valrabex.wms.android.model.storage.GetStorageOwnerPolicyListResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.storage.LocatorSelectorActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 加工单上架页面
 */
public class ProcessInboundActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_process_inbound;
    }

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.layout_left)
    LinearLayout mLayoutLeft;

    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.layout_right)
    LinearLayout mLayoutRight;

    @BindView(R.id.tv_right)
    TextView mTvRight;

    @BindView(R.id.iv_right)
    ImageView mIvRight;

    @BindView(R.id.rv_detail_list)
    RecyclerView mRvDetailList;

    private CustomAlertDialog exitDialog;
    private CustomAlertDialog submitDialog;
    /**
     * Reused for every quantity edit; its callback hands back the model passed to showSku, which
     * onSkuNumConfirmed casts to StoreProcessDetail.
     */
    private SkuNumEditDialog skuNumDialog;

    /**
     * 任务信息
     */
    private StoreProcessTask task;

    /**
     * 加工单列表
     */
    private List<StoreProcess> processList;

    /**
     * 当前选中的加工单
     */
    private StoreProcess currentProcess;

    /**
     * 当前选中的实际上架表格信息
     */
    private StoreProcessDetail currentDetail;

    /**
     * 数据是否提交
     */
    private boolean submitted = false;

    /**
     * 已完成的加工单ID列表
     */
    private List<Long> removedJobIds;

    /**
     * 是否需要显示退货数据
     */
    private boolean returnShown = false;

    /**
     * Maps the device's primary key to the back action; because onLoadingShown clears clickable,
     * the key does nothing while a request is pending.
     */
    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE
            && mLayoutLeft.isEnabled()
            && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    /**
     * Same rule for the secondary key, which triggers submit only when the right toolbar area is
     * visible, enabled and clickable.
     */
    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE
            && mLayoutRight.isEnabled()
            && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    /**
     * Disabling clicks on both toolbar areas blocks back and submit, by touch or by key, until
     * onLoadingDismissed restores them.
     */
    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        mLayoutRight.setClickable(false);
        mLayoutLeft.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
        mLayoutLeft.setClickable(true);
    }

    /**
     * Routes through onBackPressed, so leaving always passes the exit confirmation dialog.
     */
    @OnClick(R.id.layout_left)
    public void back() {
        onBackPressed();
    }

    /**
     * Reads the auto-fill flag before any quantity can be edited and needs task from initViews to
     * build the adapter. A list already delivered by the sticky event skips the server fetch;
     * otherwise loadConfirmDetail fetches it and, when the result is usable, also continues to
     * loadOwnerPolicies.
     */
    @Override
    protected void onViewReady() {
        // 查询仓储策略是否开启了加工自动补全
        StoragePolicy policy = storageStore.getStoragePolicy();
        // A missing policy counts as auto-fill off, which lets applyActualQuantity recompute
        // assembly materials.
        autoFillEnabled = policy != null && policy.isEnableStoreProcessAutoFill();
        detailAdapter = new ProcessInboundDetailAdapter(this, task.getTaskStatus());
        mRvDetailList.setAdapter(detailAdapter);
        if (processList == null || processList.size() == 0) {
            loadConfirmDetail();
        } else {
            // The loading shown here is dismissed in onOwnerPoliciesLoaded, whether the lookup
            // succeeds or fails.
            showLoading();
            loadOwnerPolicies();
        }
    }

    /**
     * 加工单流水关联的货主策略
     */
    private StorageOwnerPolicy ownerPolicy;

    /**
     * 获取货主配置
     */
    private void loadOwnerPolicies() {
        // Only the task's owner is queried, so ownerPolicy reflects that owner for the whole page.
        List<String> ownerIdList = new ArrayList<>();
        ownerIdList.add(task.getOwnerId());
        ownerRepository.fetchStorageOwnerPolicies(ownerIdList, new ResponseCallback<GetStorageOwnerPolicyListResponse>(this) {

            // A failed lookup is treated like an empty result, leaving ownerPolicy null instead of
            // blocking the page.
            @Override
            public void onError(int code, String message) {
                onOwnerPoliciesLoaded(null);
            }

            @Override
            public void onSuccess(GetStorageOwnerPolicyListResponse response) {
                onOwnerPoliciesLoaded(response.getPolicyList());
            }
        });
    }

    /**
     * Reached from both load paths. It closes the loading dialog and keeps only the first policy.
     * It then stamps each order's owner id onto its product lines, leaving material lines as they
     * are, before the list is first drawn.
     */
    private void onOwnerPoliciesLoaded(List<StorageOwnerPolicy> policies) {
        dismissLoading();
        ownerPolicy = (policies != null && policies.size() > 0) ? policies.get(0) : null;
        // 加工单明细货主ID
        for (StoreProcess process : processList) {
            List<StoreProcessDetail> products = process.getProducts();
            if (products != null && products.size() > 0) {
                for (StoreProcessDetail detail : products) {
                    detail.setOwnerId(process.getOwnerId());
                }
            }
        }
        refreshDetailList();
    }

    @Override
    protected void initServices() {
        super.initServices();
        // The repository must be assigned here, before loadConfirmDetail or submitProcesses use
        // it.
        repository = JobServiceImpl.getInstance();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        // 标题栏
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.text_process_inbound_title);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.label_submit);
        // Submit starts grey; refreshSubmitColor switches it to the normal font colour once
        // validateProcesses passes silently.
        mTvRight.setTextColor(getResources().getColor(R.color.colorGrey));
        mTvRight.setVisibility(View.VISIBLE);
    }

    /**
     * Builds each dialog once for the activity's lifetime; the event handlers below reuse them.
     */
    @Override
    protected void initListeners() {
        // 退出对话框
        exitDialog = new CustomAlertDialog(this);
        exitDialog.setTitleRes(R.string.dialog_title_operation);
        exitDialog.setMessageRes(R.string.dialog_msg_quit_page);
        exitDialog.setNegativeButton(R.string.dialog_btn_cancel, view -> onExitDialogCancel(view));
        exitDialog.setPositiveButton(R.string.dialog_btn_confirm, view -> onExitDialogConfirm(view));
        // 实际上架数量编辑对话框
        skuNumDialog = new SkuNumEditDialog(this);
        // Only the quantity is edited in this dialog: locators are set through
        // LocatorSelectorActivity, and the locator code the callback returns is ignored.
        skuNumDialog.setShowLocator(false);
        skuNumDialog.setCallback((locatorCode, quantity, model) -> onSkuNumConfirmed(locatorCode, quantity, model));
        // 提交对话框
        submitDialog = new CustomAlertDialog(this);
        submitDialog.setTitleRes(R.string.dialog_title_submit_order);
        submitDialog.setMessageRes(R.string.dialog_msg_submit_order);
        submitDialog.setNegativeButton(R.string.dialog_btn_cancel, view -> onSubmitDialogCancel(view));
        submitDialog.setPositiveButton(R.string.dialog_btn_confirm, view -> onSubmitDialogConfirm(view));
        mRvDetailList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvDetailList.setHasFixedSize(true);
    }

    /**
     * A fresh login closes this page instead of reloading it.
     */
    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    /**
     * The extra key must match the one written in startWithProcesses, because task is a
     * precondition for onViewReady.
     */
    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            task = (StoreProcessTask) intent.getSerializableExtra("storeProcessTask");
        }
    }

    /**
     * 启动页面
     *
     * @param context 上下文
     * @param task    任务信息
     */
    public static void start(Context context, StoreProcessTask task) {
        // With no list given, the orders are expected to be fetched in onViewReady.
        startWithProcesses(context, task, null);
    }

    /**
     * The list is posted as a sticky event after the page is started. Being sticky, it is kept
     * until onSendProcessPickScanDataEvent receives and removes it, so it is not lost before the
     * page subscribes.
     */
    public static void startWithProcesses(Context context, StoreProcessTask task, List<StoreProcess> processList) {
        Intent intent = new Intent(context, ProcessInboundActivity.class);
        intent.putExtra("storeProcessTask", task);
        // 清空加工上架页面之上的 Activity 栈
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The flags set above reuse an instance of this page already in the task and finish the
        // activities on top of it, instead of stacking a new copy.
        context.startActivity(intent);
        // 支持传递加工单列表
        EventBus.getDefault().postSticky(new StoreProcessListEvent(processList));
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; only the exit dialog's confirm button calls finish.
        exitDialog.show();
    }

    /**
     * 打开实际上架批次页面
     *
     * @param detail 上架流水表明细
     */
    private void openProduceBatchPage(StoreProcessDetail detail) {
        // ownerPolicy may still be null here if the policy lookup failed or returned nothing.
        ProcessProduceBatchListActivity.start(this, ownerPolicy, detail);
    }

    /**
     * 退出页面确认框－取消按钮单击事件
     *
     * @param view 控件
     */
    private void onExitDialogCancel(View view) {
        exitDialog.dismiss();
    }

    /**
     * 退出页面确认框－确定按钮单击事件
     *
     * @param view 控件
     */
    private void onExitDialogConfirm(View view) {
        exitDialog.dismiss();
        finish();
    }

    /**
     * SKU数量编辑对话框－确定按钮单击事件
     *
     * @param locatorCode 货位
     * @param quantity    数量
     * @param model       SKU信息
     */
    private void onSkuNumConfirmed(String locatorCode, String quantity, BaseModel model) {
        // The locator code from the dialog is ignored; the model is the detail given to showSku in
        // onEditDetailNumEvent.
        skuNumDialog.dismiss();
        applyActualQuantity(quantity, (StoreProcessDetail) model);
    }

    private void onSubmitDialogCancel(View view) {
        submitDialog.dismiss();
    }

    private void onSubmitDialogConfirm(View view) {
        submitDialog.dismiss();
        submitProcesses();
    }

    /**
     * 提交加工上架单据
     */
    private void submitProcesses() {
        // Both flags are cleared before the request, so a failed submit cannot leave the result
        // handlers acting on the previous submission's removed ids. The type key and the task id
        // both depend on task.isTask(), and a bill sends a null id. The whole current processList
        // is sent.
        showLoading();
        submitted = false;
        removedJobIds = null;
        repository.submitStoreProcess((task.isTask() ? ProcessTaskType.PROCESS_TASK : ProcessTaskType.PROCESS_BILL).key,
            task.isTask() ? task.getTaskId() : null, processList, new ResponseCallback<SubmitStoreProcessResponse>(this) {
            @Override
            public void onError(int code, String message) {
                onSubmitFailed(message);
            }

            @Override
            public void onSuccess(SubmitStoreProcessResponse response) {
                onSubmitSucceeded(response.getJobErrorList(), response.getStoreProcessTaskReturnList(),
                    response.getRemoveJobIdList(), response.isHasJobCommit(), response.getExceptionType());
            }
        });
    }

    private void onSubmitFailed(String message) {
        // Falls back to the generic submit-failure text when the server gives no message.
        dismissLoading();
        String errorMessage = StringUtils.isNotEmpty(message)
            ? message
            : getString(R.string.error_text_submit_process_inbound_job_failed);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, errorMessage, Toast.LENGTH_SHORT);
    }

    private void onSubmitSucceeded(List<ExceptionJob> jobErrorList,
                                   List<StoreProcessTaskReturn> returnList,
                                   List<Long> removedJobIds,
                                   boolean hasJobCommit,
                                   int exceptionType) {
        // submitted and removedJobIds are kept so the result event of the exception or return page
        // can later remove the finished orders. Job errors take priority over returns: when both
        // are present, only the exception page opens, and it receives the returns only for the
        // intercept type. With neither, the submission is complete and the page closes.
        dismissLoading();
        submitted = true;
        this.removedJobIds = removedJobIds;
        // 异常列表长度大于0，则显示异常列表页面
        if (jobErrorList != null && jobErrorList.size() > 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            // Each job is stamped with the response's exception type so the exception page can
            // tell intercepts from other errors.
            for (ExceptionJob e : jobErrorList) {
                e.setExceptionType(exceptionType);
            }
            if (exceptionType == ProcessExceptionType.INTERCEPT.key) {
                // 异常类型为拦截
                ExceptionProcessActivity.startForConfirm(this, task, jobErrorList, returnList, JobType.PROCESS_BILL);
            } else {
                // 其他异常类型，则启动异常显示页面
                ExceptionProcessActivity.start(this, task, jobErrorList, false, JobType.PROCESS_INBOUND);
            }
            if (hasJobCommit) {
                FeedbackUtils.showToastRes(this, R.string.text_inbound_other_already_submitted, Toast.LENGTH_SHORT);
            }
        } else if (returnList != null && returnList.size() > 0) {
            // 退货数据列表长度大于0，则退货数据显示页面
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            ProcessReturnActivity.start(this, task, returnList);
            // 其他订单已提交
            if (hasJobCommit) {
                FeedbackUtils.showToastRes(this, R.string.text_inbound_other_already_submitted, Toast.LENGTH_SHORT);
            }
        } else {
            FeedbackUtils.showToastRes(this, R.string.msg_process_submitted, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
            finish();
        }
    }

    /**
     * 加工上架流水列表适配器
     */
    private ProcessInboundDetailAdapter detailAdapter;

    /**
     * 服务仓储
     */
    private JobService repository;

    /**
     * 加工上架业务自动补全
     */
    private boolean autoFillEnabled;

    private void refreshSubmitColor() {
        // Validates without toasts, so the button colour follows validity quietly after every
        // refresh.
        mTvRight.setTextColor(getResources().getColor(validateProcesses(false) ? R.color.colorFont : R.color.colorGrey));
    }

    /**
     * 从加工单列表删除已完成加工上架的加工单
     * <p>并更新列表</p>
     */
    private void removeSubmittedProcesses() {
        // Nothing is removed until a successful submit has stored removedJobIds.
        if (removedJobIds == null
            || removedJobIds.size() == 0
            || processList == null
            || processList.size() == 0) {
            return;
        }
        List<StoreProcess> list = new ArrayList<>();
        for (StoreProcess process : processList) {
            boolean keep = true;
            for (Long l : removedJobIds) {
                // Ids are compared as strings, ignoring case, against each order's job id, and a
                // null id becomes "-1". Example: removed ids 12 and 15 with orders "12" and "13"
                // leave only "13".
                String jobId = l != null ? String.valueOf(l) : "-1";
                if (jobId.equalsIgnoreCase(process.getJobId())) {
                    keep = false;
                    break;
                }
            }
            if (!keep) {
                continue;
            }
            list.add(process);
        }
        processList = list;
        // 若加工单列表长度为0，则关闭页面
        if (list.size() == 0) {
            // finish() does not end this method, so the now empty list is still pushed to the
            // adapter below.
            finish();
        }
        refreshDetailList();
    }

    /**
     * 应用实际上架数量
     *
     * @param quantity 数量
     * @param detail   流水表明细
     */
    private void applyActualQuantity(String quantity, StoreProcessDetail detail) {
        // Shared by the quantity dialog and the batch page; without a recorded currentProcess the
        // input is silently ignored. A product edit on an assembly order whose materials were
        // never edited by hand, with auto-fill off, first recomputes every material line and
        // applies nothing if materials fall short. A material edit instead marks the order
        // modified, which stops later recomputation.
        if (detail == null || currentProcess == null) {
            return;
        }
        // 组装加工单且物料未手动修改、未开启自动补全时，按比例分配物料数量
        if (detail.getDetailType() == ProcessDetailType.PRODUCT.key) {
            if (currentProcess.getJobType().intValue() == ProcessType.ASSEMBLE.key
                && !currentProcess.isModified()
                && !autoFillEnabled) {
                // 产品比例
                double ratio = detail.getRatioQuantity();

                // 新上架数量
                int newAmount = NumberUtil.toInt(quantity);

                List<StoreProcessDetail> materials = currentProcess.getMaterials();
                // 物料的SKU映射
                Map<String, List<StoreProcessDetail>> materialMap = new LinkedHashMap<>();
                // 物料的SKU需求
                Map<String, String> amountMap = new LinkedHashMap<>();
                for (StoreProcessDetail material : materials) {
                    // 当前物料比例
                    double ratioCurrent = material.getRatioQuantity();
                    // The need scales the material ratio by the new product amount over the
                    // product ratio, truncated. Example: product ratio 2, material ratio 3 and
                    // amount 5 give 3*5/2 = 7.5, stored as 7.
                    int amountCurrent = (int) (ratioCurrent * newAmount / ratio);
                    String skuId = material.getSkuId();
                    List<StoreProcessDetail> list = materialMap.get(skuId);
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(material);
                    // Lines sharing a SKU are grouped in list order; the SKU's need is the value
                    // computed for the last of its lines, since put overwrites earlier ones.
                    materialMap.put(skuId, list);
                    amountMap.put(skuId, String.valueOf(amountCurrent));
                }
                // 先校验各物料库存是否满足需求，不足时不修改任何物料
                for (String skuId : materialMap.keySet()) {
                    int required = NumberUtil.toInt(amountMap.get(skuId));
                    int available = 0;
                    for (StoreProcessDetail material : materialMap.get(skuId)) {
                        available += NumberUtil.toInt(material.getAvailableLocatorInventory());
                    }
                    // Available stock is summed over all lines of the SKU. Example: a need of 7
                    // with lines holding 4 and 2 gives 6, so the toast shows and neither the
                    // materials nor the product quantity change.
                    if (required > 0 && available < required) {
                        FeedbackUtils.showToastRes(this,
                            R.string.msg_process_raw_material_not_enough,
                            Toast.LENGTH_SHORT);
                        return;
                    }
                }
                for (String skuId : materialMap.keySet()) {
                    List<StoreProcessDetail> list = materialMap.get(skuId);
                    // 物料总需求
                    int total = (amountMap.get(skuId) != null) ? NumberUtil.toInt(amountMap.get(skuId)) : 0;
                    // SKUs needing nothing are skipped, and their lines keep their previous actual
                    // quantities.
                    if (list == null || list.size() == 0 || total == 0) {
                        continue;
                    }
                    // 分配量
                    int assignTotal = 0;
                    // Greedy fill in list order: each line takes its whole available stock until
                    // the running sum passes the need. That line then takes only the remainder,
                    // and later lines are left untouched. Example: a need of 7 with lines holding
                    // 4 and 5 gives them 4 and 7 - 4 = 3.
                    for (StoreProcessDetail material : list) {
                        int amount = NumberUtil.toInt(material.getAvailableLocatorInventory());
                        assignTotal += amount;
                        // 分配量大于需求量
                        if (assignTotal > total) {
                            // total minus the sum before this line is the need still open. If
                            // earlier lines met it exactly, this line gets 0.
                            int count = total - (assignTotal - amount);
                            material.setActualQuantity(String.valueOf(count));
                            break;
                        }
                        // 设置物料的实际上架数量
                        material.setActualQuantity(String.valueOf(amount));
                    }
                    // 物料数量不足，提示
                    if (assignTotal < total) {
                        FeedbackUtils.showToastRes(this,
                            R.string.msg_process_raw_material_not_enough,
                            Toast.LENGTH_SHORT);
                        // 物料分配不成功，不应用输入的数量
                        return;
                    }
                }
            }
        } else if (detail.getDetailType() == ProcessDetailType.MATERIAL.key) {
            // 物料数量已手动修改
            currentProcess.setModified(true);
        }
        // For products, this runs only when no shortage returned early, so the product quantity
        // and its materials change together.
        detail.setActualQuantity(quantity);
        refreshDetailList();
    }

    /**
     * 刷新流水明细列表
     */
    private void refreshDetailList() {
        // The adapter receives the whole list and redraws every row; the submit colour is updated
        // even when the adapter does not exist yet.
        if (detailAdapter != null) {
            detailAdapter.setProcesses(processList);
            detailAdapter.notifyDataSetChanged();
        }
        refreshSubmitColor();
    }

    /**
     * 校验加工上架流水数据
     *
     * @param toast Toast提示错误
     * @return true-验证通过，false-校验不通过
     */
    private boolean validateProcesses(boolean toast) {
        // An empty or missing list is invalid, which also keeps the submit button grey before data
        // loads.
        if (processList == null || processList.size() == 0) {
            return false;
        }
        // Orders are checked in sequence and the first failure returns, so at most one toast
        // appears, naming that order's job number.
        for (StoreProcess process : processList) {
            // 上架商品
            List<StoreProcessDetail> products = process.getProducts();
            // 物料
            List<StoreProcessDetail> materials = process.getMaterials();

            // 商品上架总额
            int productTotal = 0;
            // 物料扣减总额
            int materialTotal = 0;
            // 商品上架数量大于0时，入库货位不能为空
            if (products != null && products.size() > 0) {
                for (StoreProcessDetail product : products) {
                    productTotal += NumberUtil.toInt(product.getActualQuantity());
                    // A product with a positive quantity needs both a locator id and a locator
                    // code; products at zero need neither.
                    if (NumberUtil.toInt(product.getActualQuantity()) > 0
                        && (StringUtils.isEmpty(product.getLocatorId())
                        || StringUtils.isEmpty(product.getLocatorCode()))) {
                        if (toast) {
                            FeedbackUtils.showToastMessage(this,
                                getString(R.string.error_msg_process_product_produce_locator_is_empty, process.getJobNo()),
                                Toast.LENGTH_SHORT);
                        }
                        // 加工上架单流水表明细对象入库货位不能为空
                        return false;
                    }
                }
            }
            // The three checks below together require both totals to be above zero. For example,
            // products 5 with materials 0 fails with the material message, and products 0 with
            // materials 3 fails with the storage message.
            if (materials != null && materials.size() > 0) {
                for (StoreProcessDetail material : materials) {
                    materialTotal += NumberUtil.toInt(material.getActualQuantity());
                }
            }
            // 上架数量和物料扣减数量都为0，不允许提交
            if (productTotal == 0 && materialTotal == 0) {
                if (toast) {
                    FeedbackUtils.showToastMessage(this,
                        getString(R.string.msg_process_storage_and_material_is_0, process.getJobNo()),
                        Toast.LENGTH_SHORT);
                }
                return false;
            }
            // 上架数量大于0且物料扣减数量为0，不允许提交
            if (productTotal > 0 && materialTotal == 0) {
                if (toast) {
                    FeedbackUtils.showToastMessage(this,
                        getString(R.string.msg_process_material_is_0, process.getJobNo()),
                        Toast.LENGTH_SHORT);
                }
                return false;
            }
            // 上架数量为0且物料扣减数量大于0，不允许提交
            if (productTotal == 0 && materialTotal > 0) {
                if (toast) {
                    FeedbackUtils.showToastMessage(this,
                        getString(R.string.msg_process_storage_is_0, process.getJobNo()),
                        Toast.LENGTH_SHORT);
                }
                return false;
            }
        }
        return true;
    }

    private void loadConfirmDetail() {
        // The loading shown here is dismissed by whichever branch handleConfirmDetail takes, or by
        // showErrorAndFinish on error.
        showLoading();
        repository.fetchStoreProcessConfirm((task.isTask() ? ProcessTaskType.PROCESS_TASK : ProcessTaskType.PROCESS_BILL).key,
            task.getTaskNo(), task.getTaskId(), new ResponseCallback<GetStoreProcessConfirmDetailResponse>(this) {
            @Override
            public void onError(int code, String message) {
                showErrorAndFinish(message);
            }

            @Override
            public void onSuccess(GetStoreProcessConfirmDetailResponse response) {
                handleConfirmDetail(response.getExceptionJobList(), response.getStoreProcessTaskReturnList(), response.getStoreProcessList());
            }
        });
    }

    private void handleConfirmDetail(List<ExceptionJob> exceptions, List<StoreProcessTaskReturn> returns, List<StoreProcess> processes) {
        // The list is stored before routing, so the exception and return result handlers can
        // compare and filter it later, even though it is not shown yet.
        processList = processes;
        // Routing order is exceptions, then returns, then an empty list, then normal display.
        // Exceptions found at confirm time are all marked as intercepts and go to the confirm
        // variant of the exception page.
        if (exceptions != null && exceptions.size() > 0) {
            dismissLoading();
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            for (ExceptionJob exceptionJob : exceptions) {
                exceptionJob.setExceptionType(ProcessExceptionType.INTERCEPT.key);
            }
            ExceptionProcessActivity.startForConfirm(this, task, exceptions, returns, JobType.PROCESS_BILL);
        } else if (returns != null && returns.size() > 0) {
            dismissLoading();
            // returnShown makes the later return result close this page instead of resubmitting.
            returnShown = true;
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            ProcessReturnActivity.start(this, task, returns);
        } else if (processes == null || processes.size() == 0) {
            showErrorAndFinish(null);
        } else {
            loadOwnerPolicies();
        }
    }

    private void showErrorAndFinish(String message) {
        dismissLoading();
        // Falls back to the generic fetch-failure text; the page always closes afterwards.
        message = StringUtils.isNotEmpty(message) ? message : getString(R.string.error_text_fetch_process_inbound_job_failed);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
        finish();
    }

    @Subscribe
    public void onChangeLocatorEvent(ChangeLocatorEvent box) {
        // Result of the selector opened in onEditProcessDetailLocatorEvent; it is dropped when no
        // edit target was recorded. Only the row at the order's index in processList is notified,
        // not the whole list.
        Locator locator = box.getLocator();
        if (currentProcess == null || currentDetail == null || locator == null) {
            return;
        }
        currentDetail.setLocatorCode(locator.getLocatorCode());
        currentDetail.setLocatorId(locator.getLocatorId());
        int index = processList != null ? processList.indexOf(currentProcess) : -1;
        RecyclerView.Adapter adapter = detailAdapter;
        if (adapter != null) {
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * 处理加工异常结果
     *
     * @param bundle 事件总线对象
     */
    @Subscribe
    public void onHandleProcessExceptionResultEvent(HandleProcessExceptionResultEvent bundle) {
        // 已开启退货页面不接受异常处理相关响应
        if (AppManager.getInstance().findActivity(ProcessReturnActivity.class) != null) {
            return;
        }
        // Ignored while a return page is open. Count 0: after a submit the finished orders are
        // removed; otherwise the page closes. Count 1 with one exception job per order means every
        // order failed, and the page closes unless returns still have to be shown. Any other count
        // value is ignored.
        int exceptionReturnEvent = bundle.getCount();
        List<StoreProcessTaskReturn> returns = bundle.getReturns();
        List<ExceptionJob> exceptionJobs = bundle.getExceptionJobs();
        if (exceptionReturnEvent == 0) {
            if (submitted) {
                submitted = false;
                removeSubmittedProcesses();
            } else {
                finish();
            }
        } else if (exceptionReturnEvent == 1) {
            if (exceptionJobs != null
                && processList != null
                && processList.size() == exceptionJobs.size()) {
                returnShown = true;
                if (returns != null && returns.size() != 0) {
                    // 需要显示退货数据，暂不关闭页面
                    return;
                }
                finish();
                return;
            }
            // Otherwise, after a submit, both the finished and the excepted orders are dropped,
            // and the remainder is resubmitted when there are no returns. Before any submit, the
            // confirm detail is fetched again.
            if (exceptionJobs != null) {
                returnShown = false;
                if (submitted) {
                    removeSubmittedProcesses();
                    // 更新加工单列表
                    List<StoreProcess> list = new ArrayList<>();
                    for (StoreProcess process : processList) {
                        boolean keep = true;
                        for (ExceptionJob job : exceptionJobs) {
                            // Exception jobs are matched to orders by job id, ignoring case.
                            if (process.getJobId().equalsIgnoreCase(job.getJobId())) {
                                keep = false;
                                break;
                            }
                        }
                        if (!keep) {
                            continue;
                        }
                        list.add(process);
                    }
                    processList = list;
                    refreshDetailList();
                    // 重新提交流水数据
                    if (returns == null || returns.size() == 0) {
                        submitProcesses();
                    }
                    submitted = false;
                } else {
                    // 刷新加工单列表
                    loadConfirmDetail();
                }
            }
        }
    }

    @Subscribe
    public void onHandleProcessReturnResultEvent(HandleProcessReturnResultEvent qHolder) {
        // Count 0 closes the page. Count 1 also closes it when the return page was opened from the
        // confirm step or from the all-orders-excepted case. After a submit, it instead drops the
        // finished orders and resubmits the rest. Other values are ignored.
        int existsRecord = qHolder.getQuantity();
        if (existsRecord == 0) {
            finish();
        } else if (existsRecord == 1) {
            if (returnShown) {
                finish();
                returnShown = false;
                return;
            }
            if (submitted) {
                removeSubmittedProcesses();
                submitProcesses();
                submitted = false;
            }
        }
    }

    @Subscribe(sticky = true)
    public void onSendProcessPickScanDataEvent(StoreProcessListEvent event) {
        if (event == null) {
            return;
        }
        // Removing the sticky event stops a later subscription from receiving this list again.
        processList = event.getStoreProcesses();
        // 移除粘性事件
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * 设置实际上架货位
     */
    @Subscribe
    public void onEditProcessDetailLocatorEvent(EditProcessDetailLocatorEvent holder) {
        // The process is required but the detail may be null. The detail's locator prefills the
        // selector only when both id and code are set, and the chosen locator comes back through
        // onChangeLocatorEvent.
        StoreProcessDetail detail = holder.getStoreProcessDetail();
        StoreProcess process = holder.getStoreProcess();
        if (process == null) {
            return;
        }
        currentProcess = process;
        currentDetail = detail;

        // 已选择货位
        Locator locator = null;
        if (detail != null) {
            String locatorId = detail.getLocatorId();
            String locatorCode = detail.getLocatorCode();
            if (StringUtils.isNotEmpty(locatorId) && StringUtils.isNotEmpty(locatorCode)) {
                locator = new Locator();
                locator.setLocatorId(locatorId);
                locator.setLocatorCode(locatorCode);
            }
        }
        // 排除次品货位
        List<Integer> excludedIds = new ArrayList<>();
        excludedIds.add(LocatorUseMode.DEFECTIVE.key);

        LocatorSelectorActivity.launchWithExcludedIds(this, getString(R.string.label_locator),
            locator != null ? locator.getLocatorId() : null, true, false, false, null, null, excludedIds);
    }

    @Subscribe
    public void onEditDetailNumEvent(StoreProcessPair pair) {
        StoreProcessDetail detail = pair.getStoreProcessDetail();
        StoreProcess process = pair.getStoreProcess();
        if (detail == null || process == null) {
            return;
        }
        // These targets must be recorded before the dialog opens, because applyActualQuantity
        // reads currentProcess when the dialog confirms.
        currentDetail = detail;
        currentProcess = process;

        skuNumDialog.setLimit(0, null, getString(R.string.text_process_inbound_hint_input_actual_quantity));
        skuNumDialog.showSku(detail.getLocatorCode(), detail.getActualQuantity(), detail);
    }

    @Subscribe
    public void onEditDetailProduceBatchEvent(StoreProcessDetailPair pair) {
        StoreProcessDetail detail = pair.getStoreProcessDetail();
        StoreProcess process = pair.getStoreProcess();
        if(process == null || detail == null){
            return;
        }

        // Material lines have no batch page; only product lines open it.
        int storeProcessDetailType = detail.getDetailType();
        if (storeProcessDetailType == ProcessDetailType.MATERIAL.key) {
            return;
        }

        currentProcess = process;
        currentDetail = detail;

        openProduceBatchPage(detail);
    }

    /**
     * 提交实际上架批次
     *
     * @param holder 实际上架批次数据载体
     */
    @Subscribe
    public void onSubmitProduceBatchListEvent(StoreProcessDetailBatchHolder holder) {
        // Runs when the batch page returns; it is dropped when no target was recorded or the batch
        // list is empty. Only the first batch is copied onto currentDetail. The holder's detail is
        // read only for its quantity, taken before currentDetail's quantity is replaced by the
        // batch's num.
        StoreProcessDetail detail = holder.getStoreProcessDetail();
        List<StockInProduceBatch> batches = holder.getStockInProduceBatches();

        if (currentProcess == null || currentDetail == null || batches == null || batches.size() == 0) {
            return;
        }
        // 实际上架数量更改
        String oldActualQuantity = detail.getActualQuantity();

        // 批次信息赋值
        StockInProduceBatch batch = batches.get(0);
        currentDetail.setProduceBatchId(batch.getBatchId());
        currentDetail.setProduceBatchNo(batch.getBatchNo());
        currentDetail.setProduceDate(batch.getProduceDate());
        currentDetail.setExpireDate(batch.getExpireDate());
        currentDetail.setProduceBatchExtPropList(batch.getExtPropList());

        // 实际上架数量赋值
        currentDetail.setActualQuantity(batch.getNum());
        applyActualQuantity(oldActualQuantity, currentDetail);
    }

    @OnClick(R.id.layout_right)
    public void submit() {
        // Guards run cheapest first: a pending request, then no orders, then full validation with
        // toasts. Only a valid list opens the confirm dialog.
        if (isLoadingShowing()) {
            return;
        }
        if (processList == null || processList.size() == 0) {
            return;
        }
        if (!validateProcesses(true)) {
            return;
        }
        submitDialog.show();
    }
}
