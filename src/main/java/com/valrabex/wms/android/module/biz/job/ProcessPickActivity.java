/*
 * Runs picking for a store process task or bill: it loads the task's pick distribution rows, sends
 * each scanned code to a SKU barcode index or a locator index depending on the pick verify mode,
 * and records the quantities picked. Each pick is queued and sent to the server as a deduction,
 * one row after another, and only an accepted deduction moves a row's pending pickNum into its
 * pickedNum and into the running pickedCount. Server replies that carry exception jobs or returns
 * open ExceptionProcessActivity or ProcessReturnActivity, whose outcomes come back as EventBus
 * events steered by the submitRetry and returnPending flags. The screen closes and posts
 * FinishPickEvent after a clean task submit, a release, a failed load or a confirmed exit.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.SkuBoxHolder;
import com.valrabex.wms.android.event.SkuEntryHolder;
import com.valrabex.wms.android.event.select.SelectSkuEvent;
import com.valrabex.wms.android.event3.HandleProcessExceptionResultEvent;
import com.valrabex.wms.android.event3.HandleProcessReturnResultEvent;
import com.valrabex.wms.android.event3.StoreProcessPickDistributionListHolder;
import com.valrabex.wms.android.service2.BoxRuleService;
import com.valrabex.wms.android.service2.BoxRuleServiceImpl;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.event.trade.FinishPickEvent;
import com.valrabex.wms.android.event.trade.ReleaseTaskEvent;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.common.LocatorBoxModuleType;
import com.valrabex.wms.android.model.common.TradeCommitLog;
import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.goods.GetBoxRuleDetailListResponse;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.job.ExceptionJob;
import com.valrabex.wms.android.model.job.GetStoreProcessPickDistributionResponse;
import com.valrabex.wms.android.model.job.JobType;
import com.valrabex.wms.android.model.job.ProcessExceptionType;
import com.valrabex.wms.android.model.job.ProcessTaskType;
import com.valrabex.wms.android.model.job.ProcessType;
import com.valrabex.wms.android.model.job.ReleaseStoreProcessTaskResponse;
import com.valrabex.wms.android.model.job.StoreProcessPickDistribution;
import com.valrabex.wms.android.model.job.StoreProcessTask;
import com.valrabex.wms.android.model.job.StoreProcessTaskReturn;
import com.valrabex.wms.android.model.job.SubmitStoreProcessResponse;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.GetStorageOwnerPolicyListResponse;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.sys.LocatorBoxMode;
import com.valrabex.wms.android.model.trade.AllotScanTradeType;
import com.valrabex.wms.android.model.trade.PickSubmitType;
import com.valrabex.wms.android.model.trade.PickVerifyMode;
import com.valrabex.wms.android.model.trade.SubmitStatus;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.RadioChoiceDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.goods.SkuSelectorActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.DragViewHelper;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * UI callbacks, network callbacks and EventBus subscribers all read and change the fields below.
 * The rows held in distributions and in distributionMap are the same objects, so an edit made
 * through either one shows in the list.
 */
public class ProcessPickActivity extends BaseActivity {

    @BindView(2131296963)
    Toolbar mToolbar;

    @BindView(2131296960)
    LinearLayout mLayoutLeft;
    @BindView(2131296785)
    ImageView mIvLeft;
    @BindView(2131297550)
    TextView mTvTitle;
    @BindView(2131296971)
    LinearLayout mLayoutRight;
    @BindView(2131297584)
    TextView mTvRight;
    /**
     * Scan input. Both its execute watcher and its editor action call handleScanInput. It is
     * disabled while the loading indicator is shown.
     */
    @BindView(2131296636)
    ExecutableEditText mEtScanCode;

    /**
     * Draggable button. Tapping it scrolls to firstUnfinishedIndex as last computed by
     * isAllPicked.
     */
    @BindView(2131296760)
    ImageView mIvLocate;

    @BindView(2131296780)
    LinearLayout mLayoutTaskInfo;
    @BindView(2131297397)
    TextView mTvNo;
    @BindView(2131297401)
    TextView mTvProcessType;
    @BindView(2131297395)
    TextView mTvProcessStatus;
    @BindView(2131297481)
    TextView mTvTotalProductNum;
    @BindView(2131297478)
    TextView mTvTotalNum;

    @BindView(2131296777)
    LinearLayout mLayoutBillInfo;
    @BindView(2131297446)
    TextView mTvBillNum;
    @BindView(2131297390)
    TextView mTvProductKinds;

    @BindView(2131296804)
    LinearLayout mLayoutPickNum;

    @BindView(2131296802)
    LinearLayout mLayoutPickProgress;
    /**
     * Shows pickedCount. Only addPickedNum writes it, so the text always matches the field.
     */
    @BindView(2131297403)
    TextView mTvPickedNum;

    @BindView(2131296957)
    RecyclerView mRvPickDetailList;

    private JobService processService;
    private BoxRuleService boxRuleService;
    private ProcessPickDetailAdapter detailAdapter;

    /**
     * Shown when a ReleaseTaskEvent names this task. Its confirm only posts FinishPickEvent, and
     * this screen's own subscriber then closes it.
     */
    private CustomAlertDialog releasedDialog;
    private CustomAlertDialog exitDialog;
    /**
     * Lets the operator choose partial or force submit. It is used only when force submit is
     * enabled and some, but not all, quantity is picked. Its confirm reads the second option's
     * check state to set submitType.
     */
    private RadioChoiceDialog submitDialog;
    /**
     * Final confirmation. Its message and warning are set by showSubmitDialog according to the
     * submitType chosen there.
     */
    private CustomAlertDialog confirmSubmitDialog;
    private SkuNumEditDialog skuNumDialog;

    /**
     * Starts as the task passed in the intent. A successful load replaces it with the server's
     * copy, which refreshTaskInfo and later calls then read.
     */
    private StoreProcessTask processTask;
    /**
     * Rows in server order. Adapter positions are found with indexOf on this list, and nothing
     * here reorders it, so list index and adapter position stay equal.
     */
    private List<StoreProcessPickDistribution> distributions;
    /**
     * Maps buildDistributionKey to a row. Copies that come back from dialogs, other screens and
     * callbacks are looked up here, so changes land on the displayed row. Rows that share a key
     * collapse onto the last one stored.
     */
    private Map<String, StoreProcessPickDistribution> distributionMap;

    /**
     * ProcessTaskType key: PROCESS_TASK when the intent's task isTask(), otherwise PROCESS_BILL.
     * It is passed to the fetch, deduction and submit calls and decides which info blocks are
     * shown.
     */
    private int taskType;
    private StorageOwnerPolicy ownerPolicy;
    private boolean produceBatchSnEnabled;
    private boolean forceSubmitEnabled;
    private boolean editPickNumWithoutScan;
    /**
     * Chooses the scan route. SKU_TYPE and SKU_NUM go to the SKU index. LOC, LOC_SKU_TYPE and
     * LOC_SKU_NUM go to the locator index. onViewReady sets it.
     */
    private int pickVerifyMode;
    /**
     * Zero unless the mode counts quantities (SKU_NUM or LOC_SKU_NUM). When a row's real balance
     * is above a positive limit, the quantity dialog opens instead of picking straight away.
     */
    private int pickNumLimit;
    private int locatorBoxMode;
    /**
     * Set when a task submit returns a result. While set, the exception and return result handlers
     * resubmit the task instead of reloading rows or closing. submitTask and those handlers clear
     * it.
     */
    private boolean submitRetry = false;
    /**
     * Marks that returns must be handled before the task is released. A return result with count 1
     * then triggers releaseTask.
     */
    private boolean returnPending = false;
    /**
     * Chosen in showSubmitDialog or the submit choice dialog. Only FORCE makes submitTask send
     * force as true.
     */
    private int submitType = PickSubmitType.NORMAL.key;
    private BarCodeIndex<StoreProcessPickDistribution> skuAnalyzer;
    private BarCodeIndex<StoreProcessPickDistribution> locatorAnalyzer;

    /**
     * Last trimmed scan. resolvePickNum reads it so quantity-counting modes can take the unit size
     * of the barcode actually scanned.
     */
    private String scanCode;
    /**
     * Sum of picked numbers across all rows. Changed only through addPickedNum, which also updates
     * the counter text and the submit label color.
     */
    private int pickedCount;
    /**
     * Index of the first row whose total exceeds its picked number, or -1. It is refreshed only as
     * a side effect of isAllPicked.
     */
    private int firstUnfinishedIndex = -1;

    /**
     * Box rule ids already applied on this screen, used to reject a second scan of the same box.
     * Created on first use, so null means none yet.
     */
    private List<String> ruleIdList;
    /**
     * Pick deductions waiting to go out. The head is the one in flight. A row is sent at once only
     * when the queue was empty, and submitNext drops the head and sends the next, so in normal
     * flow deductions go out one after another in arrival order.
     */
    private ConcurrentLinkedQueue<StoreProcessPickDistribution> submitQueue = new ConcurrentLinkedQueue<>();

    /**
     * Launches the screen with the task stored as a Serializable extra under the key that
     * initViews reads back.
     */
    public static void start(Context context, StoreProcessTask task) {
        Intent intent = new Intent(context, ProcessPickActivity.class);
        intent.putExtra("extra_pick_todo", task);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.process_pick_activity;
    }

    /**
     * Both services are singletons fetched here. Every call that loads, submits or releases goes
     * through them.
     */
    @Override
    protected void initServices() {
        super.initServices();
        this.processService = JobServiceImpl.getInstance();
        this.boxRuleService = BoxRuleServiceImpl.getInstance();
    }

    /**
     * Sets up the toolbar: back on the left and a submit label on the right. The label starts grey
     * until refreshRightButtonColor switches it to the active color.
     */
    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.icon_back_selector);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.process_pick_task);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.word_submit);
        mTvRight.setTextColor(getResources().getColor(R.color.theme_grey_text));
        mTvRight.setVisibility(View.VISIBLE);
    }

    /**
     * Hardware key mapped to back. It acts only when the left layout is visible, enabled and
     * clickable. onLoadingShown turns clickability off, so the key does nothing while a request is
     * running.
     */
    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled()
                && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    /**
     * Hardware key mapped to submit, under the same visible, enabled and clickable checks as the
     * back key.
     */
    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled()
                && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    /**
     * Reads the task from the intent. If it is absent, processTask stays null and onViewReady
     * closes the screen through onLoadFailed.
     */
    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            processTask = (StoreProcessTask) intent.getSerializableExtra("extra_pick_todo");
            if (processTask != null) {
                taskType = processTask.isTask() ? ProcessTaskType.PROCESS_TASK.key : ProcessTaskType.PROCESS_BILL.key;
            }
        }
    }

    @Override
    protected void initListeners() {

        DragViewHelper.bindDrag(mIvLocate, settings, DragViewHelper.DragViewType.PROCESS_PICK_LOCATE);

        // Vertical list of pick rows. The adapter is kept in a field because later updates notify
        // single rows by their index in distributions.
        mRvPickDetailList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvPickDetailList.setHasFixedSize(true);
        detailAdapter = new ProcessPickDetailAdapter(this);
        detailAdapter.setHasStableIds(true);
        mRvPickDetailList.setAdapter(detailAdapter);

        releasedDialog = new CustomAlertDialog(this);
        releasedDialog.setTitleRes(R.string.released_title);
        releasedDialog.setMessageRes(R.string.released_message);
        releasedDialog.setPositiveButton(R.string.word_confirm, view -> onReleaseDialogConfirm(view));
        // Neither back nor an outside touch can dismiss it, so confirming is the only way out of
        // the released state.
        releasedDialog.setCancelable(false);
        releasedDialog.setCanceledOnTouchOutside(false);

        exitDialog = new CustomAlertDialog(this);
        exitDialog.setTitleRes(R.string.process_pick_exit_title);
        exitDialog.setMessageRes(R.string.process_pick_exit_message);
        exitDialog.setNegativeButton(R.string.cancel, view -> onExitCancel(view));
        exitDialog.setPositiveButton(R.string.word_confirm, view -> onExitConfirm(view));

        submitDialog = new RadioChoiceDialog(this);
        submitDialog.setTitleRes(R.string.process_pick_submit_dialog_title);
        // The first option sets partial submit and the second sets force submit. Each click
        // updates submitType and the warning text straight away.
        submitDialog.setFirstOptionListener(2131756442, view -> onPartlySubmitClick(view));
        submitDialog.setSecondOptionListener(2131756441, view -> onForceSubmitClick(view));
        submitDialog.setNegativeButton(R.string.cancel, view -> onSubmitDialogCancel(view));
        submitDialog.setPositiveButton(R.string.word_confirm, view -> onSubmitDialogConfirm(view));

        confirmSubmitDialog = new CustomAlertDialog(this);
        confirmSubmitDialog.setTitleRes(R.string.process_pick_submit_dialog_title);
        confirmSubmitDialog.setNegativeButton(R.string.cancel, view -> onConfirmCancel(view));
        confirmSubmitDialog.setPositiveButton(R.string.word_confirm, view -> onConfirmSubmit(view));

        skuNumDialog = new SkuNumEditDialog(this, getString(R.string.word_pick));
        skuNumDialog.setShowLocator(true);
        // The dialog hands back the row it was shown with, and onSkuNumConfirmed applies the typed
        // number to that row.
        skuNumDialog.setCallback((code, num, obj) -> onSkuNumConfirmed(code, num, obj));

        mEtScanCode.setExecutableArea(2);
        // Both the execute watcher and the editor action lead to handleScanInput. That method
        // clears the field first, so if both fire for one scan, the second sees an empty field and
        // returns early.
        mEtScanCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                handleScanInput();
            }

            @Override
            public void onContentChanged(EditText editText) {

            }
        });

        mEtScanCode.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        mEtScanCode.requestFocus();

    }

    /**
     * Blocks both toolbar buttons and the scan field while a request is running. This stops new
     * scans or submits during a load, submit or release.
     */
    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        mLayoutRight.setClickable(false);
        mLayoutLeft.setClickable(false);
        mEtScanCode.setEnabled(false);
    }

    /**
     * Undoes onLoadingShown. Every network callback here that shows loading dismisses it on both
     * success and error.
     */
    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
        mLayoutLeft.setClickable(true);
        mEtScanCode.setEnabled(true);
    }

    @OnTouch(R.id.ll_pick_todo)
    public boolean hideKeyboard(View view) { // 隐藏键盘
        // Posting to the view delays hiding until the touch has been dispatched. Returning false
        // leaves the touch free for other handlers.
        view.post(() -> hideScanKeyboard());
        return false;
    }

    @OnClick(R.id.ll_left)
    public void back() {
        // Goes through onBackPressed, so the toolbar back also asks for confirmation.
        onBackPressed();
    }

    @OnClick(R.id.ll_right)
    public void submit() {
        // Ignored while loading. With force submit on, "nothing picked" and "everything picked"
        // both go straight to the confirm dialog, where showSubmitDialog chooses FORCE or NORMAL.
        // A partial pick opens the partial-or-force choice, showing the warning for the option
        // currently checked. With force submit off, nothing picked is refused with a toast.
        if (isLoadingShowing()) {
            return;
        }
        if (forceSubmitEnabled) {
            if (pickedCount <= 0 || isAllPicked()) {
                showSubmitDialog();
                return;
            }
            boolean secondChecked = submitDialog.isSecondChecked();
            submitDialog.setValueText(secondChecked ? R.string.force_submit_dialog_message_2
                    : R.string.force_submit_dialog_message_1);
            submitDialog.show();
        } else {
            if (pickedCount <= 0) {
                FeedbackUtils.showToastRes(this, R.string.process_pick_no_data_to_submit, Toast.LENGTH_SHORT);
                return;
            }
            showSubmitDialog();
        }
    }

    @OnClick(R.id.iv_locate)
    public void locateUnFinishedDetail() {
        // -1 means isAllPicked found no unfinished row or has not run yet.
        if (firstUnfinishedIndex == -1) {
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) mRvPickDetailList.getLayoutManager();
        if (layoutManager != null) {
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            int target = firstUnfinishedIndex;
            // Scrolls only when the target is off screen. Example: target 12 with rows 3 to 9
            // visible scrolls; target 5 does not move.
            if (target < firstVisiblePosition || target > lastVisiblePosition) {

                mRvPickDetailList.smoothScrollToPosition(target);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Every back path asks first. Confirming closes without releasing or submitting the task.
        exitDialog.show();
    }

    @Override
    protected void onViewReady() {
        // A missing task closes the screen at once, before any request is made.
        if (processTask == null) {
            onLoadFailed(null);
            return;
        }

        UserProfile profile = sessionStore.getUserProfile();
        // User profile switches. If there is no profile, both are false.
        forceSubmitEnabled = profile != null && profile.getEnableForceSubmitTask();
        editPickNumWithoutScan = profile != null && profile.getEnableEditPickNumWithoutScan();
        StoragePolicy policy = storageStore.getStoragePolicy();
        produceBatchSnEnabled = policy != null && policy.getEnableStandardProduceBatchSn();
        String allotTypes = policy != null ? policy.getAllotScanTradeTypes() : null;
        List<String> allotTypeList = new ArrayList<>();
        // The policy lists allot scan trade types as a comma-separated string. An empty or missing
        // string leaves the list empty.
        if (StringUtils.isNotEmpty(allotTypes)) {
            allotTypeList = StringUtils.splitByComma(allotTypes);
        }
        // The policy's own verify mode is used only when that list contains the STORE_PROCESS key
        // as text. With no policy, or without that key, the mode falls back to LOC.
        pickVerifyMode = policy != null && allotTypeList.contains(String.valueOf(AllotScanTradeType.STORE_PROCESS.key))
                ? policy.getPickVerifyMode() : PickVerifyMode.LOC.key;
        // Example: in LOC_SKU_NUM mode, the policy's special value becomes the limit. In LOC or
        // SKU_TYPE mode the limit stays 0, so no quantity dialog opens from a scan.
        pickNumLimit = policy != null
                && (pickVerifyMode == PickVerifyMode.LOC_SKU_NUM.key || pickVerifyMode == PickVerifyMode.SKU_NUM.key)
                ? policy.getWaitAllotGoodsSizeSpecialValue() : 0;
        // Box scans in handleSkuScanMiss need the STORAGE_INV mode. Without a policy the mode
        // defaults to LOC_INV.
        locatorBoxMode = policy != null ? policy.getLocatorBoxMode() : LocatorBoxMode.LOC_INV.key;

        if (detailAdapter != null) {
            detailAdapter.setShowLocator(true);
        }

        // Sets the hint from the mode before loading, so the prompt is right as soon as the field
        // is enabled.
        updateScanHint();
        loadDistributions();
    }

    /**
     * Also runs after exception handling to refresh rows from the server. An empty task id or
     * number closes the screen.
     */
    private void loadDistributions() {
        String taskId = processTask.getTaskId();
        String taskNo = processTask.getTaskNo();

        if (StringUtils.isEmpty(taskId) || StringUtils.isEmpty(taskNo)) {
            onLoadFailed(null);
            return;
        }

        // Loading stays shown through the owner policy fetch. onOwnerPolicyLoaded dismisses it, or
        // the failure or hand-off paths do.
        showLoading();
        processService.fetchPickDistribution(
                taskId, taskNo, taskType, new ResponseCallback<GetStoreProcessPickDistributionResponse>(this) {
                    @Override
                    public void onSuccess(GetStoreProcessPickDistributionResponse response) {
                        onDistributionLoaded(
                                response.getStoreProcessTask(),
                                response.getStoreProcessPickDistributionList(),
                                response.getExceptionStoreProcessList(),
                                response.getStoreProcessTaskReturnList());
                    }

                    @Override
                    public void onError(int code, String message) {
                        onLoadFailed(message);
                    }
                });
    }

    private void onLoadFailed(String message) {
        // Every load failure ends the same way: toast, finish, then FinishPickEvent for all
        // subscribers, this screen included.
        dismissLoading();
        String errMessage = StringUtils.isNotEmpty(message) ? message :
                getString(2131757324);
        FeedbackUtils.showToastMessage(this, errMessage, Toast.LENGTH_SHORT);
        finish();
        EventBus.getDefault().post(new FinishPickEvent());
    }

    /**
     * Handles the reply in priority order: exception jobs first, then returns, then normal rows.
     * The first two open their own screens and leave this one waiting for their result events.
     * Only when neither is present is processTask replaced and the rows prepared.
     */
    private void onDistributionLoaded(
            StoreProcessTask task,
            List<StoreProcessPickDistribution> pickDistributions,
            List<ExceptionJob> exceptionJobs,
            List<StoreProcessTaskReturn> returns) {

        if (exceptionJobs != null && exceptionJobs.size() > 0) {
            dismissLoading();
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            // Every exception job is marked INTERCEPT before the list is handed to the exception
            // screen.
            for (ExceptionJob exceptionJob : exceptionJobs) {
                exceptionJob.setExceptionType(ProcessExceptionType.INTERCEPT.key);
            }
            ExceptionProcessActivity.startForConfirm(this, processTask, exceptionJobs, returns, JobType.PROCESS_BILL);
            return;
        }

        if (returns != null && returns.size() > 0) {
            dismissLoading();
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            // With this flag set, the later return-result event releases the task instead of
            // resubmitting.
            returnPending = true;
            ProcessReturnActivity.start(this, processTask, returns);
            return;
        }

        // No rows or no task in the reply counts as a load failure and closes the screen.
        if (pickDistributions == null || pickDistributions.size() == 0 || task == null) {
            onLoadFailed(null);
            return;
        }

        processTask = task;
        refreshTaskInfo();
        // The task info is shown now. The rows wait until the owner policy arrives, because the
        // SKU index needs that policy.
        loadOwnerPolicy(pickDistributions);
    }

    /**
     * Fetches the policy of the task's single owner. A set and a list are built, but only one id
     * goes in. An error is handled like an empty reply, so picking still starts with ownerPolicy
     * null.
     */
    private void loadOwnerPolicy(List<StoreProcessPickDistribution> pickDistributions) {
        Set<String> ownerIdSet = new HashSet<>();
        ownerIdSet.add(processTask.getOwnerId());
        List<String> ownerIdList = new ArrayList<>(ownerIdSet);

        ownerRepository.fetchStorageOwnerPolicies(ownerIdList,
                new ResponseCallback<GetStorageOwnerPolicyListResponse>(this) {
                    @Override
                    public void onSuccess(GetStorageOwnerPolicyListResponse response) {
                        onOwnerPolicyLoaded(response.getPolicyList(), pickDistributions);
                    }

                    @Override
                    public void onError(int code, String message) {
                        onOwnerPolicyLoaded(null, pickDistributions);
                    }
                });
    }

    /**
     * Order matters. initAnalyzers builds new, empty indexes and rebuildDistributionIndex fills
     * them. Reversed, the new indexes would stay empty and scans would match nothing. If every row
     * is already picked on arrival, the confirm dialog opens at once.
     */
    private void onOwnerPolicyLoaded(
            List<StorageOwnerPolicy> policies,
            List<StoreProcessPickDistribution> pickDistributions) {
        dismissLoading();
        ownerPolicy = policies != null && !policies.isEmpty() ? policies.get(0) : null;
        distributions = pickDistributions;

        initAnalyzers();
        rebuildDistributionIndex();
        refreshDetailList(null);
        if (isAllPicked()) {
            showSubmitDialog();
        }
    }

    /**
     * This rebuilds the map and both indexes from distributions, and recounts pickedCount from each
     * row's already-picked number.
     */
    private void rebuildDistributionIndex() {
        distributionMap = new HashMap<>();
        // Zeroing first means a reload recounts from the server's picked numbers rather than
        // adding to the old total.
        pickedCount = 0;
        if (skuAnalyzer != null) {
            skuAnalyzer.clear();
        }
        if (locatorAnalyzer != null) {
            locatorAnalyzer.clear();
        }

        if (distributions != null && distributions.size() > 0) {
            for (StoreProcessPickDistribution pickDistribution : distributions) {
                // Rows with equal keys overwrite each other in the map, but every row is still
                // added to both indexes and counted in pickedCount.
                String key = buildDistributionKey(pickDistribution);
                distributionMap.put(key, pickDistribution);
                addPickedNum(NumberUtil.toInt(pickDistribution.getPickedNum()));
                if (skuAnalyzer != null) {
                    skuAnalyzer.add(pickDistribution);
                }
                if (locatorAnalyzer != null) {
                    locatorAnalyzer.add(pickDistribution);
                }
            }
        }
    }

    /**
     * Key used by distributionMap: SKU id, locator id, inventory property and produce batch id
     * joined with "_". A copy from another screen must carry the same four values to find its row.
     * A null row gives a null key.
     */
    private String buildDistributionKey(StoreProcessPickDistribution pickDistribution) {
        if (pickDistribution == null) {
            return null;
        }
        return StringUtils.joinNonEmpty(
                "_",
                pickDistribution.getSkuId(),
                pickDistribution.getLocatorId(),
                String.valueOf(pickDistribution.getInventoryProperty()),
                pickDistribution.getProduceBatchId());
    }

    /**
     * A task shows both the task and bill blocks; a bill hides the task block. Bill count and
     * product kinds are filled only for tasks.
     */
    private void refreshTaskInfo() {
        mTvProcessStatus.setVisibility(View.GONE);
        mLayoutPickNum.setVisibility(View.GONE);
        mLayoutPickProgress.setVisibility(View.VISIBLE);

        if (taskType == ProcessTaskType.PROCESS_TASK.key) {

            mLayoutTaskInfo.setVisibility(View.VISIBLE);
            mLayoutBillInfo.setVisibility(View.VISIBLE);

        } else if (taskType == ProcessTaskType.PROCESS_BILL.key) {
            mLayoutTaskInfo.setVisibility(View.GONE);
            mLayoutBillInfo.setVisibility(View.VISIBLE);
        }

        mTvNo.setText(processTask.getTaskNo());
        mTvProcessType.setText(ProcessType.getValueByKey(this, processTask.getServiceType()));

        Integer billNum;
        // Planned product and material quantities come from the task, not from the rows, so they
        // do not change as picking goes on.
        mTvTotalProductNum.setText(String.valueOf(processTask.getProductPlanQuantity()));
        mTvTotalNum.setText(String.valueOf(processTask.getMaterialPlanQuantity()));

        if (taskType == ProcessTaskType.PROCESS_TASK.key) {
            billNum = processTask.getStoreProcessSize();
            mTvBillNum.setText(String.valueOf(billNum));

            mTvProductKinds.setText(String.valueOf(processTask.getProductTypeSize()));
        }
    }

    /**
     * Builds two barcode indexes over the same rows. The SKU index matches product and
     * fraction-unit barcodes under the owner policy's rules. The locator index matches locator
     * codes and is given no policies. A new index is built on every load.
     */
    private void initAnalyzers() {
        BarCodeIndex.Builder<StoreProcessPickDistribution> builder = new BarCodeIndex.Builder<>();
        builder.policy(ownerPolicy);
        builder.keyProvider(new BarCodeIndex.KeyProvider<StoreProcessPickDistribution>() {
            // Builds the owner/brand key under which barcode rules are looked up.
            @Override
            public String getKey(Object sourceModel, String suffix) {
                // Owner and brand each default to "-1". A Sku supplies its own owner and brand. An
                // owner policy fixes the brand to "#". A fixed barcode rule uses the suffix as its
                // brand. Example: a Sku with owner O1 and no brand yields O1 and -1 joined by "_".
                String keyOwner = "-1";
                String keyBrand = "-1";
                boolean isSku = sourceModel instanceof Sku;
                if (isSku) {
                    Sku sku = (Sku) sourceModel;
                    keyOwner = sku.getOwnerId() != null ? sku.getOwnerId() : keyOwner;
                    keyBrand = sku.getBrandId() != null ? sku.getBrandId() : keyBrand;
                } else {
                    boolean isOwnerPolicy = sourceModel instanceof StorageOwnerPolicy;
                    if (isOwnerPolicy) {
                        StorageOwnerPolicy policy = (StorageOwnerPolicy) sourceModel;
                        keyOwner = policy.getOwnerId() != null ? policy.getOwnerId() : keyOwner;
                        keyBrand = "#";

                    } else {
                        boolean isBarCodePolicy = sourceModel instanceof BarCodeFixedRule;
                        if (isBarCodePolicy) {
                            BarCodeFixedRule policy = (BarCodeFixedRule) sourceModel;
                            keyOwner = policy.getOwnerId() != null ? policy.getOwnerId() : keyOwner;
                            keyBrand = suffix;
                        }
                    }

                }
                // Runs after every branch, so a suffix of "#" forces brand "#" whatever the source
                // type.
                keyBrand = suffix != null && suffix.equals("#") ? "#" : keyBrand;
                return StringUtils.joinNonEmpty("_", keyOwner, keyBrand);

            }

            @Override
            public String getSuffix(StoreProcessPickDistribution source) {
                // Each row contributes its SKU id as the suffix.
                return source.getSkuId();
            }

            @Override
            public Map<String, List<String>> getIndexKeys(StoreProcessPickDistribution source) {
                // High-priority keys are the fraction-unit barcodes, collected only in the
                // quantity-counting modes (SKU_NUM, LOC_SKU_NUM). Low-priority keys are the row's
                // total barcode list. In other modes the high-priority list is empty.
                Map<String, List<String>> indexKeyMap = new HashMap<>();

                List<SkuFractUnit> skuFractUnitList = source.getSkuFractUnitList();
                List<String> totalBarCodeList = source.getTotalBarCodeList();
                List<String> skuFractUnitListBarCodeList = new ArrayList<>();
                boolean isRandom = PickVerifyMode.SKU_NUM.key == pickVerifyMode
                        || PickVerifyMode.LOC_SKU_NUM.key == pickVerifyMode;
                if (isRandom && skuFractUnitList != null && skuFractUnitList.size() > 0) {
                    for (SkuFractUnit skuFractUnit : skuFractUnitList) {
                        skuFractUnitListBarCodeList.add(skuFractUnit.getBarCode());
                    }
                }
                indexKeyMap.put("barcode_priority_high", skuFractUnitListBarCodeList);
                indexKeyMap.put("barcode_priority_low", totalBarCodeList);
                return indexKeyMap;
            }

        });
        // A miss goes to handleSkuScanMiss, which may try the code as a box. Several matching rows
        // go to pickBySku. One row goes straight to pickDistribution.
        builder.callback(new BarCodeIndex.MatchCallback<StoreProcessPickDistribution>() {
            @Override
            public void onNotFound(String barCode) {
                handleSkuScanMiss(barCode);
            }

            @Override
            public void onMultipleMatch(List<StoreProcessPickDistribution> matches, String barCode) {
                pickBySku(matches);
            }

            @Override
            public void onSingleMatch(StoreProcessPickDistribution match, String barCode) {
                pickDistribution(match);
            }
        });
        // Barcodes are compared without regard to case.
        builder.ignoreCase(true);
        skuAnalyzer = builder.build();

        BarCodeIndex.Builder<StoreProcessPickDistribution> builderLoc = new BarCodeIndex.Builder<>();
        builderLoc.policies(null);
        builderLoc.keyProvider(new BarCodeIndex.KeyProvider<StoreProcessPickDistribution>() {

            // The locator index gets no policies, and this provider returns a null key.
            @Override
            public String getKey(Object sourceModel, String suffix) {
                return null;
            }

            @Override
            public String getSuffix(StoreProcessPickDistribution source) {
                return source.getLocatorId();
            }

            @Override
            public Map<String, List<String>> getIndexKeys(StoreProcessPickDistribution source) {
                // Each row is found only by its locator code, stored as a high-priority key.
                Map<String, List<String>> indexKeyMap = new HashMap<>();

                List<String> locatorCodeList = new ArrayList<>();
                locatorCodeList.add(source.getLocatorCode());
                indexKeyMap.put("barcode_priority_high", locatorCodeList);
                return indexKeyMap;
            }
        });
        // Single and multiple matches both go through pickFromCandidates, so the same filtering
        // and mode rules apply to both.
        builderLoc.callback(new BarCodeIndex.MatchCallback<StoreProcessPickDistribution>() {
            @Override
            public void onNotFound(String barCode) {
                showScanNotMatch();
            }

            @Override
            public void onMultipleMatch(List<StoreProcessPickDistribution> matches, String barCode) {
                pickFromCandidates(matches, barCode);
            }

            @Override
            public void onSingleMatch(StoreProcessPickDistribution match, String barCode) {
                List<StoreProcessPickDistribution> singleList = new ArrayList<>();
                singleList.add(match);
                pickFromCandidates(singleList, barCode);
            }
        });
        builderLoc.ignoreCase(true);
        locatorAnalyzer = builderLoc.build();
    }

    /**
     * Drops rows that are fully picked (total equals picked as strings) or being submitted. In LOC
     * mode, the first remaining row is picked for resolvePickNum's quantity. In LOC_SKU_TYPE or
     * LOC_SKU_NUM, the remaining rows go to ProcessPickScanActivity for SKU checks, and its result
     * returns as StoreProcessPickDistributionListHolder. Other modes do nothing here. If no row
     * remains, the locator is reported as finished.
     */
    private void pickFromCandidates(List<StoreProcessPickDistribution> candidates, String barCode) {
        List<StoreProcessPickDistribution> filtered = new ArrayList<>();
        for (StoreProcessPickDistribution candidate : candidates) {
            if (candidate.getTotalNum().equals(candidate.getPickedNum()) || candidate.isSubmitting()) {
                continue;
            }
            filtered.add(candidate);
        }

        if (filtered.size() > 0) {
            boolean loc = PickVerifyMode.LOC.key == pickVerifyMode;
            boolean locSkuType = PickVerifyMode.LOC_SKU_TYPE.key == pickVerifyMode;
            boolean locSkuNum = PickVerifyMode.LOC_SKU_NUM.key == pickVerifyMode;
            if (loc) {
                StoreProcessPickDistribution target = filtered.get(0);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                applyPickNum(target, resolvePickNum(target));
            } else if (locSkuType || locSkuNum) {
                // The locator code shown on the scan screen comes from the first matched row,
                // whether or not that row was filtered out.
                StoreProcessPickDistribution target = candidates.get(0);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                ProcessPickScanActivity.start(this, pickVerifyMode, target.getLocatorCode(), ownerPolicy, processTask, filtered);
            }
        } else {
            FeedbackUtils.showToastMessage(this, getString(R.string.pick_barCode_finished, barCode), Toast.LENGTH_SHORT);
        }
    }

    /**
     * In SKU_NUM mode with STORAGE_INV box mode, an unknown code is tried as a box barcode. In
     * every other case a miss is an error toast and sound.
     */
    private void handleSkuScanMiss(String barCode) {
        boolean skuEntry = PickVerifyMode.SKU_NUM.key == pickVerifyMode;
        if (skuEntry && locatorBoxMode == LocatorBoxMode.STORAGE_INV.key) {
            queryBoxRule(barCode);
            return;
        }
        FeedbackUtils.showToastRes(this, 2131757408, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    private void showScanNotMatch() {
        FeedbackUtils.showToastRes(this, R.string.pick_scan_not_match_err, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * Rows being submitted are ignored. A real balance of zero or less is refused. With no limit,
     * or a balance within it, resolvePickNum's quantity is applied at once. Above a positive
     * limit, the quantity dialog opens. Example: limit 10 and balance 6 applies at once; balance
     * 25 opens the dialog, capped at 25.
     */
    private void pickDistribution(StoreProcessPickDistribution distribution) {
        if (distribution == null || distribution.isSubmitting()) {
            return;
        }

        if (NumberUtil.toInt(distribution.getRealBalanceNum()) <= 0) {
            FeedbackUtils.showToastRes(this, R.string.pick_over_pre_occupy, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        int realBalanceNum = NumberUtil.toInt(distribution.getRealBalanceNum());
        if (pickNumLimit <= 0 || realBalanceNum <= 0 || realBalanceNum <= pickNumLimit) {
            applyPickNum(distribution, resolvePickNum(distribution));
        } else {
            showSkuNumDialog(distribution);
        }
    }

    /**
     * Modes that check only the location or the SKU type pick the whole real balance in one go.
     * The counting modes take the unit size of the last scanned code, so each scan submits that
     * unit's quantity.
     */
    private String resolvePickNum(StoreProcessPickDistribution distribution) {
        boolean loc = PickVerifyMode.LOC.key == pickVerifyMode;
        boolean locSkuType = PickVerifyMode.LOC_SKU_TYPE.key == pickVerifyMode;
        boolean skuType = PickVerifyMode.SKU_TYPE.key == pickVerifyMode;
        if (loc || locSkuType || skuType) {
            return distribution.getRealBalanceNum();
        }
        return BarCodeIndex.getSkuUnitSize(scanCode, distribution);
    }

    /**
     * The allowed range is 0 to the real balance. Nothing shows when the balance is not positive.
     * The row goes along as the dialog's object and comes back in onSkuNumConfirmed.
     */
    private void showSkuNumDialog(StoreProcessPickDistribution distribution) {
        int realBalanceNum = NumberUtil.toInt(distribution.getRealBalanceNum());
        if (realBalanceNum > 0) {
            skuNumDialog.setLimit(0, realBalanceNum, getString(R.string.pick_pre_occupy) + distribution.getRealBalanceNum());
            skuNumDialog.showSkuWithCustom(distribution.getLocatorCode(), distribution.getPickNum(), distribution.getRealBalanceNum(), distribution);
        }
    }

    /**
     * Finds the row through the map and refuses a quantity above its real balance. Then it stores
     * the pending pickNum, redraws the list with the row highlighted, and queues a deduction.
     * Example: balance 8 with pick "3" queues 3; pick "9" is refused; pick "0" is only stored, not
     * sent.
     */
    private void applyPickNum(StoreProcessPickDistribution distribution, String pickNum) {
        StoreProcessPickDistribution target = distributionMap.get(buildDistributionKey(distribution));
        if (target == null || target.isSubmitting()) {
            return;
        }

        int realBalanceNum = NumberUtil.toInt(target.getRealBalanceNum());
        if (realBalanceNum < NumberUtil.toInt(pickNum)) {
            FeedbackUtils.showToastRes(this, R.string.pick_over_pre_occupy, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        int pickNumber = NumberUtil.toInt(pickNum);
        // pickNum is only pending. applyPickedDistribution moves it into pickedNum once the server
        // accepts the deduction.
        target.setPickNum(pickNum);
        List<StoreProcessPickDistribution> list = new ArrayList<>();
        list.add(target);
        refreshDetailList(list);
        if (pickNumber <= 0 || NumberUtil.toInt(target.getRealBalanceNum()) <= 0) {
            return;
        }
        submitPick(target);
    }

    /**
     * Records the box rule against this task. Both callbacks are empty, and the pick goes ahead
     * without waiting for this call.
     */
    private void commitBoxRule(String ruleId) {
        boxRuleService.operateLocatorBox(
                ruleId, LocatorBoxModuleType.PROCESS.value, TradeCommitLog.PDA_PROCESS_PICK.viewName,
                processTask.getTaskNo(), true, new ResponseCallback<BaseResponse>(this) {
                    @Override
                    public void onSuccess(BaseResponse response) {

                    }

                    @Override
                    public void onError(int code, String message) {

                    }
                });
    }

    private void queryBoxRule(String barCode) {
        showLoading();
        boxRuleService.queryBoxRuleDetailsByBox(
                barCode,
                new ResponseCallback<GetBoxRuleDetailListResponse>(this) {
                    @Override
                    public void onSuccess(GetBoxRuleDetailListResponse response) {
                        onBoxRuleLoaded(response.getDetailList());
                    }

                    @Override
                    public void onError(int code, String message) {
                        onBoxRuleFailed(message);
                    }
                });
    }

    /**
     * Exactly one rule detail is accepted; none or several is an error. A rule already applied
     * here is rejected. The target is the first row that is unfinished, not submitting, and has
     * the rule's SKU (case-insensitive). Above the pick limit, the quantity dialog opens and the
     * rule is not recorded. Otherwise the box quantity must fit the real balance; the rule is then
     * committed, remembered and applied. Example: a box of 12 against balance 10 fails.
     */
    private void onBoxRuleLoaded(List<BoxRuleDetail> detailList) {
        dismissLoading();
        if (detailList == null || detailList.size() == 0) {
            onBoxRuleFailed(null);
            return;
        }

        if (hasMultipleBoxRules(detailList)) {
            FeedbackUtils.showToastRes(this, R.string.box_scan_multi_sku_tip, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        BoxRuleDetail detail = detailList.get(0);
        String ruleId = StringUtils.isNotEmpty(detail.getRuleId()) ? detail.getRuleId() : null;
        boolean alreadyApplied = isRuleApplied(ruleId);
        if (alreadyApplied) {
            FeedbackUtils.showToastRes(this, R.string.box_scan_repeat_warning, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        StoreProcessPickDistribution target = null;
        for (StoreProcessPickDistribution distribution : distributions) {
            // Finished means the total and picked strings are equal, ignoring case.
            boolean finished = distribution.getTotalNum().equalsIgnoreCase(distribution.getPickedNum());
            if (finished || distribution.isSubmitting()) {
                continue;
            }
            boolean matched = distribution.getSkuId().equalsIgnoreCase(detail.getSkuId());
            if (matched) {
                target = distribution;
                break;
            }
        }

        if (target == null) {
            onBoxRuleFailed(null);
            return;
        }

        int realBalanceNum = NumberUtil.toInt(target.getRealBalanceNum());
        if (pickNumLimit > 0 && realBalanceNum > 0 && realBalanceNum > pickNumLimit) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            showSkuNumDialog(target);
            return;
        }

        if (NumberUtil.toInt(target.getRealBalanceNum()) < NumberUtil.toInt(detail.getNum())) {
            onBoxRuleFailed(getString(R.string.pick_over_pre_occupy));
            return;
        }

        // The rule is committed and remembered before the quantity is applied. If applyPickNum
        // later returns early, the rule still counts as used.
        commitBoxRule(detail.getRuleId());
        if (ruleIdList == null) {
            ruleIdList = new ArrayList<>();
        }
        ruleIdList.add(detail.getRuleId());
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);

        applyPickNum(target, detail.getNum());
    }

    /**
     * Shows the given message, or the box-not-matched text, with an error sound.
     */
    private void onBoxRuleFailed(String message) {
        dismissLoading();
        String errMessage = StringUtils.isNotEmpty(message) ? message :
                getString(R.string.box_scan_not_match_err);
        FeedbackUtils.showToastMessage(this, errMessage, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    private boolean isRuleApplied(String ruleId) {
        // Empty ids are turned into null before the lookup.
        String id = StringUtils.isNotEmpty(ruleId) ? ruleId : null;
        return ruleIdList != null && ruleIdList.contains(id);
    }

    private boolean hasMultipleBoxRules(List<BoxRuleDetail> detailList) {
        return detailList != null && detailList.size() > 1;
    }

    /**
     * Called when the head's request has finished. It drops the head and sends the new head, if
     * any. The queue is recreated if onDestroy set it to null, so a callback that arrives after
     * destroy finds an empty queue.
     */
    private void submitNext() {
        if (submitQueue == null) {
            submitQueue = new ConcurrentLinkedQueue<>();
        }

        if (!submitQueue.isEmpty()) {
            submitQueue.remove();
        }

        if (!submitQueue.isEmpty()) {
            submitDistribution(submitQueue.peek());
        }
    }

    /**
     * Marks the row PROCESSING in the list before queueing. Only an empty queue triggers an
     * immediate send; otherwise the row waits until submitNext reaches it.
     */
    private void submitPick(StoreProcessPickDistribution distribution) {

        updateSubmitStatus(distribution, SubmitStatus.PROCESSING.key);
        if (submitQueue == null) {
            submitQueue = new ConcurrentLinkedQueue<>();
        }
        boolean isEmpty = submitQueue.isEmpty();
        if (isEmpty) {
            submitQueue.add(distribution);
            submitDistribution(distribution);
        } else {
            submitQueue.add(distribution);
        }

    }

    /**
     * Sends the row's pending pickNum for its SKU and locator. The callback keeps this row object,
     * so the result is applied to it even after the queue has moved on.
     */
    private void submitDistribution(StoreProcessPickDistribution distribution) {
        if (distribution == null) {
            return;
        }
        processService.submitStoreProcessTaskPickDeduction(
                taskType,
                processTask.getTaskId(),
                distribution.getSkuId(),
                distribution.getLocatorId(),
                distribution.getPickNum(),
                new ResponseCallback<BaseResponse>(this) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        onSubmitDistributionSuccess(distribution);
                    }

                    @Override
                    public void onError(int code, String message) {
                        onSubmitDistributionFailed(distribution, message);
                    }
                });
    }

    /**
     * On success: add the quantity, mark the row FINISHED, then move the queue on. Advancing last
     * keeps the next request from starting before this row's counts are updated.
     */
    private void onSubmitDistributionSuccess(StoreProcessPickDistribution distribution) {
        applyPickedDistribution(distribution);
        updateSubmitStatus(distribution, SubmitStatus.FINISHED.key);
        submitNext();
    }

    /**
     * Moves the pending amount into picked. Example: picked 4 with pending 3 becomes picked 7 with
     * pending 0, and pickedCount grows by 3. If this completes every row, the confirm dialog
     * opens.
     */
    private void applyPickedDistribution(StoreProcessPickDistribution distribution) {
        if (distribution == null) {
            return;
        }

        synchronized (this) {
            StoreProcessPickDistribution target = distributionMap.get(buildDistributionKey(distribution));
            if (target == null) {
                return;
            }

            int pickNum = NumberUtil.toInt(distribution.getPickNum());
            int pickedNum = NumberUtil.toInt(target.getPickedNum());
            target.setPickNum(String.valueOf(0));
            target.setPickedNum(String.valueOf(pickedNum + pickNum));
            detailAdapter.notifyItemChanged(distributions.indexOf(target));
            addPickedNum(pickNum);
            if (isAllPicked()) {
                showSubmitDialog();
            }
        }
    }

    /**
     * On failure, the pending amount is cleared without being added to picked, and the error is
     * shown. The row is still marked FINISHED and the queue moves on, so later rows are not held
     * up.
     */
    private void onSubmitDistributionFailed(StoreProcessPickDistribution distribution, String message) {
        StoreProcessPickDistribution target = distributionMap.get(buildDistributionKey(distribution));
        if (target != null) {
            target.setPickNum(String.valueOf(0));
            detailAdapter.notifyItemChanged(distributions.indexOf(target));
        }
        String errMsg = StringUtils.isNotEmpty(message) ? message :
                getString(R.string.pick_scan_code_fail);
        FeedbackUtils.showToastMessage(this, errMsg, Toast.LENGTH_SHORT);
        updateSubmitStatus(distribution, SubmitStatus.FINISHED.key);
        submitNext();
    }

    /**
     * The typed number goes through applyPickNum, so it is checked against the row's real balance
     * like a scanned pick.
     */
    private void onSkuNumConfirmed(String code, String num, BaseModel obj) {
        skuNumDialog.dismiss();
        applyPickNum((StoreProcessPickDistribution) obj, num);
    }

    /**
     * delta can be negative when another screen reports fewer picked than before. The submit label
     * color is refreshed along with the count.
     */
    private void addPickedNum(int delta) {
        pickedCount += delta;
        mTvPickedNum.setText(String.valueOf(pickedCount));
        refreshRightButtonColor();
    }

    /**
     * The submit label looks active when force submit is enabled or anything has been picked;
     * otherwise it stays grey.
     */
    private void refreshRightButtonColor() {
        int color = forceSubmitEnabled
                || pickedCount > 0
                ? R.color.cm_toolbar_text_selector
                : R.color.theme_grey_text;
        mTvRight.setTextColor(getResources().getColor(color));
    }

    /**
     * Rows are resolved through the map so the status lands on the displayed row, and only that
     * row is redrawn.
     */
    private void updateSubmitStatus(StoreProcessPickDistribution distribution, int status) {
        if (distribution == null) {
            return;
        }
        StoreProcessPickDistribution target = distributionMap.get(buildDistributionKey(distribution));
        if (target == null) {
            return;
        }

        target.setSubmitStatus(status);
        detailAdapter.notifyItemChanged(distributions.indexOf(target));
    }

    /**
     * Also records the first unfinished row in firstUnfinishedIndex, or -1. A null or empty list
     * counts as all picked. Quantities are compared as numbers here. Example: rows with total and
     * picked (5,5) and (3,1) return false and set the index to 1.
     */
    private boolean isAllPicked() {
        if (distributions == null || distributions.size() == 0) {
            return true;
        }

        firstUnfinishedIndex = -1;
        for (int i = 0; i < distributions.size(); i++) {
            StoreProcessPickDistribution distribution = distributions.get(i);
            if (NumberUtil.toInt(distribution.getTotalNum()) > NumberUtil.toInt(distribution.getPickedNum())) {
                firstUnfinishedIndex = i;
                return false;
            }
        }
        return true;
    }

    /**
     * All picked gives NORMAL with no warning (-1). Otherwise, force enabled with nothing picked
     * gives FORCE, and anything picked gives PARTLY. With force off and nothing picked, submitType
     * and the message keep their previous values.
     */
    private void showSubmitDialog() {
        if (isAllPicked()) {
            submitType = PickSubmitType.NORMAL.key;
            confirmSubmitDialog.setMessageWithWarningRes(R.string.process_pick_submit_dialog_message, -1);
        } else {
            if (forceSubmitEnabled && pickedCount == 0) {
                submitType = PickSubmitType.FORCE.key;
                confirmSubmitDialog.setMessageWithWarningRes(R.string.process_pick_submit_dialog_message, R.string.force_submit_dialog_message_2);
            } else {
                if (pickedCount > 0) {
                    submitType = PickSubmitType.PARTLY.key;
                    confirmSubmitDialog.setMessageWithWarningRes(R.string.process_pick_submit_dialog_message, R.string.force_submit_dialog_message_1);
                }
            }
        }
        confirmSubmitDialog.show();
    }

    /**
     * submitRetry is cleared before sending and set again only when a result arrives, so an error
     * leaves it false.
     */
    private void submitTask() {
        showLoading();
        submitRetry = false;
        boolean force = submitType == PickSubmitType.FORCE.key;
        processService.submitStoreProcessTaskPick(taskType, processTask.getTaskId(), force,
                new ResponseCallback<SubmitStoreProcessResponse>(this) {
                    @Override
                    public void onSuccess(SubmitStoreProcessResponse response) {
                        onSubmitTaskResult(response.getJobErrorList(), response.getStoreProcessTaskReturnList());
                    }

                    @Override
                    public void onError(int code, String message) {
                        onSubmitFailed(message);
                    }
                });
    }

    private void onSubmitFailed(String message) {
        dismissLoading();
        String errMessage = StringUtils.isNotEmpty(message) ? message :
                getString(R.string.submit_pick_task_failed);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, errMessage, Toast.LENGTH_SHORT);
    }

    /**
     * Exception jobs open the exception screen; returns open the return screen. In both cases
     * submitRetry stays true, so the result event resubmits the task. With neither, the submit is
     * done and the screen closes.
     */
    private void onSubmitTaskResult(List<ExceptionJob> errors, List<StoreProcessTaskReturn> returns) {
        dismissLoading();

        submitRetry = true;

        if (errors != null && errors.size() > 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            for (ExceptionJob exceptionJob : errors) {
                exceptionJob.setExceptionType(ProcessExceptionType.INTERCEPT.key);
            }
            ExceptionProcessActivity.startForConfirm(this, processTask, errors, returns, JobType.PROCESS_BILL);
            return;
        }
        if (returns != null && returns.size() > 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            ProcessReturnActivity.start(this, processTask, returns);
            return;
        }
        FeedbackUtils.showToastRes(this, R.string.process_submit_success, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
        finish();
        EventBus.getDefault().post(new FinishPickEvent());
    }

    /**
     * list holds the rows to highlight; null highlights none. The whole adapter is redrawn, not
     * just those rows.
     */
    private void refreshDetailList(List<StoreProcessPickDistribution> list) {
        if (detailAdapter != null) {
            detailAdapter.setSelectedDistributions(list);
            detailAdapter.setDistributions(distributions);
            detailAdapter.notifyDataSetChanged();
        }
        scrollToPicked(list);
    }

    /**
     * If any given row has balance or real balance 0, the last such row is used and the list jumps
     * to the next unfinished row from there. Otherwise it shows the first given row. Example:
     * picking the last unit of row 4 jumps to row 5 if row 5 is open.
     */
    private void scrollToPicked(List<StoreProcessPickDistribution> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        int index = -1;
        for (StoreProcessPickDistribution distribution : list) {
            if (NumberUtil.toInt(distribution.getBalanceNum()) == 0
                    || NumberUtil.toInt(distribution.getRealBalanceNum()) == 0) {
                index = distributions.indexOf(distribution);
            }
        }
        if (index == -1) {
            scrollToRow(distributions.indexOf(list.get(0)));
        } else {
            scrollToNextUnfinished(index);
        }
    }

    /**
     * Searches forward only. If no later row is open and idle, it stays on currentIndex.
     */
    private void scrollToNextUnfinished(int currentIndex) {
        if (distributions == null || distributions.size() == 0) {
            return;
        }

        int target = -1;
        for (int i = currentIndex; i < distributions.size(); i++) {
            StoreProcessPickDistribution distribution = distributions.get(i);
            if (!distribution.getTotalNum().equals(distribution.getPickedNum()) && !distribution.isSubmitting()) {
                target = i;
                break;
            }
        }

        if (target == -1) {
            target = currentIndex;
        }
        mRvPickDetailList.scrollToPosition(target);
    }

    private void scrollToRow(int row) {
        if (row > -1) {
            mRvPickDetailList.scrollToPosition(row);
        }
    }

    /**
     * The task type is worked out again from processTask.isTask() instead of reading taskType.
     */
    private void releaseTask() {
        showLoading();
        processService.releaseStoreProcessTask(processTask.getTaskId(), processTask.getTaskNo(),
                processTask.isTask() ? ProcessTaskType.PROCESS_TASK.key : ProcessTaskType.PROCESS_BILL.key,
                new ResponseCallback<ReleaseStoreProcessTaskResponse>(this) {
                    @Override
                    public void onSuccess(ReleaseStoreProcessTaskResponse response) {
                        onReleaseSuccess(response.getStoreProcessTaskReturnList());
                    }

                    @Override
                    public void onError(int code, String message) {
                        onReleaseFailed(message);
                    }
                });
    }

    /**
     * Returns produced by the release open the return screen, and this screen stays open.
     * Otherwise it toasts and closes.
     */
    private void onReleaseSuccess(List<StoreProcessTaskReturn> returns) {
        dismissLoading();

        boolean hasReturns = returns != null && returns.size() > 0;
        if (hasReturns) {
            ProcessReturnActivity.start(this, processTask, returns);
            return;
        }
        FeedbackUtils.showToastRes(this, R.string.process_release_success, Toast.LENGTH_SHORT);

        finish();
        EventBus.getDefault().post(new FinishPickEvent());
    }

    /**
     * A failed release also closes the screen after showing the error.
     */
    private void onReleaseFailed(String message) {
        dismissLoading();

        String errMessage = StringUtils.isNotEmpty(message) ? message :
                getString(R.string.process_release_failed);
        FeedbackUtils.showToastMessage(this, errMessage, Toast.LENGTH_SHORT);

        finish();
        EventBus.getDefault().post(new FinishPickEvent());
    }

    /**
     * Reacts to IME done or an Enter key-up. It returns true for every editor action, so Enter
     * key-down and other actions are consumed too.
     */
    private boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == actionId
                || (event != null
                && KeyEvent.ACTION_UP == event.getAction()
                && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            handleScanInput();
        }
        return true;
    }

    /**
     * Clears the field and hides the keyboard before matching, so the next scan starts fresh. SKU
     * modes match against the SKU index and locator modes against the locator index. If the needed
     * index is not built yet, the code is dropped.
     */
    private void handleScanInput() {
        String code = mEtScanCode.getText() != null ? mEtScanCode.getText().toString().trim() : "";
        mEtScanCode.setText(null);
        hideKeyboard(mEtScanCode);
        if (StringUtils.isEmpty(code)) {
            return;
        }

        // Kept for resolvePickNum, which runs later in the same match callback chain.
        scanCode = code;

        boolean skuEntry = PickVerifyMode.SKU_TYPE.key == pickVerifyMode
                || PickVerifyMode.SKU_NUM.key == pickVerifyMode;
        boolean locEntry = PickVerifyMode.LOC.key == pickVerifyMode
                || PickVerifyMode.LOC_SKU_TYPE.key == pickVerifyMode
                || PickVerifyMode.LOC_SKU_NUM.key == pickVerifyMode;
        if (skuEntry && skuAnalyzer != null) {
            skuAnalyzer.match(code);
        } else if (locEntry && locatorAnalyzer != null) {
            locatorAnalyzer.match(code);
        }
    }

    /**
     * Picks a barcode hint for SKU modes and a locator hint for locator modes. An unknown mode
     * leaves the hint unchanged.
     */
    private void updateScanHint() {
        boolean skuEntry = PickVerifyMode.SKU_TYPE.key == pickVerifyMode
                || PickVerifyMode.SKU_NUM.key == pickVerifyMode;
        boolean locEntry = PickVerifyMode.LOC.key == pickVerifyMode
                || PickVerifyMode.LOC_SKU_TYPE.key == pickVerifyMode
                || PickVerifyMode.LOC_SKU_NUM.key == pickVerifyMode;
        if (skuEntry) {
            mEtScanCode.setHint(R.string.hint_barcode);
            return;
        }
        if (locEntry) {
            mEtScanCode.setHint(R.string.hint_process_pick_locator);
        }
    }

    private void hideScanKeyboard() {
        hideSoftInputFrom(mEtScanCode);
    }

    /**
     * Leaves without releasing or submitting. FinishPickEvent also reaches this screen's own
     * subscriber.
     */
    private void onExitConfirm(View view) {
        exitDialog.dismiss();
        finish();
        EventBus.getDefault().post(new FinishPickEvent());
    }

    private void onExitCancel(View view) {
        exitDialog.dismiss();
    }

    /**
     * Only sets the type and warning text. Sending waits for confirm, which reads the check state
     * again.
     */
    private void onForceSubmitClick(View view) {
        submitType = PickSubmitType.FORCE.key;
        submitDialog.setValueText(R.string.force_submit_dialog_message_2);
    }

    private void onPartlySubmitClick(View view) {
        submitType = PickSubmitType.PARTLY.key;
        submitDialog.setValueText(R.string.force_submit_dialog_message_1);
    }

    private void onSubmitDialogCancel(View view) {
        submitDialog.dismiss();
    }

    /**
     * Decides from the current check state rather than the last click, so the visible selection
     * wins.
     */
    private void onSubmitDialogConfirm(View view) {
        boolean secondChecked = submitDialog.isSecondChecked();
        if (secondChecked) {
            submitType = PickSubmitType.FORCE.key;
        } else {
            submitType = PickSubmitType.PARTLY.key;
        }
        submitDialog.dismiss();
        submitTask();
    }

    private void onConfirmCancel(View view) {
        confirmSubmitDialog.dismiss();

    }

    private void onConfirmSubmit(View view) {
        confirmSubmitDialog.dismiss();
        submitTask();
    }

    /**
     * Does not call finish here; onFinishPickEvent closes the screen when the event arrives.
     */
    private void onReleaseDialogConfirm(View view) {
        releasedDialog.dismiss();
        EventBus.getDefault().post(new FinishPickEvent());
    }

    /**
     * Several rows matched one barcode. Keeps the first open row for each SKU. Two or more SKUs
     * open SkuSelectorActivity, whose choice returns as SelectSkuEvent. One SKU goes to
     * pickDistribution. None gives the over-occupy error. Example: A@L1 done, A@L2, A@L3, B@L1
     * offers A@L2 and B@L1.
     */
    private void pickBySku(List<StoreProcessPickDistribution> candidates) {
        Map<String, StoreProcessPickDistribution> skuTargetMap = new LinkedHashMap<>();
        for (StoreProcessPickDistribution candidate : candidates) {
            if (candidate.getTotalNum().equals(candidate.getPickedNum()) || candidate.isSubmitting()) {
                continue;
            }

            String skuId = candidate.getSkuId();
            StoreProcessPickDistribution target = skuTargetMap.get(skuId);
            if (target == null) {
                skuTargetMap.put(skuId, candidate);
            }
        }

        if (skuTargetMap.values().size() > 1) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            SkuSelectorActivity.start(this, new ArrayList<>(skuTargetMap.values()), null);
            return;
        }

        StoreProcessPickDistribution target = null;
        if (skuTargetMap.values().size() == 1) {
            Iterator<StoreProcessPickDistribution> it = skuTargetMap.values().iterator();
            target = it.next();
        }

        if (target == null) {
            FeedbackUtils.showToastRes(this, R.string.pick_over_pre_occupy, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        pickDistribution(target);
    }

    @Subscribe
    public void onSelectSkuEvent(SelectSkuEvent event) {
        // Ignored while AppManager finds a ProcessPickScanActivity. The event's sku is cast to a
        // row, so the selector must have been given rows.
        if (AppManager.getInstance().findActivity(ProcessPickScanActivity.class) != null) {
            return;
        }

        StoreProcessPickDistribution distribution = (StoreProcessPickDistribution) event.getSku();
        pickDistribution(distribution);
    }

    @Subscribe
    public void onEditPickSkuNumEvent(SkuEntryHolder event) {
        if (AppManager.getInstance().findActivity(ProcessPickScanActivity.class) != null) {
            return;
        }

        StoreProcessPickDistribution distribution = (StoreProcessPickDistribution) event.getSku();
        if (!produceBatchSnEnabled || !distribution.getEnableProduceBatchSn() || !canEditProduceBatch(
                distribution)) {
            if (!canEditSku(distribution)) {
                return;
            }
            showSkuNumDialog(distribution);
            return;
        }

        openSingleProduceBatch(distribution);
    }

    @Subscribe
    public void onClickSingleProduceBatchEvent(SkuBoxHolder event) {
        if (AppManager.getInstance().findActivity(ProcessPickScanActivity.class) != null) {
            return;
        }

        StoreProcessPickDistribution distribution = (StoreProcessPickDistribution) event.getSku();
        if (produceBatchSnEnabled && distribution.getEnableProduceBatchSn() && canEditProduceBatch(
                distribution)) {
            openSingleProduceBatch(distribution);
        }
    }

    @Subscribe
    public void onSubmitEditSingleProduceBatchEvent(com.valrabex.wms.android.event.SubmitEditSingleProduceBatchEvent event) {
        if (AppManager.getInstance().findActivity(ProcessPickSingleProduceBatchActivity.class) != null) {
            return;
        }

        StoreProcessPickDistribution distribution = (StoreProcessPickDistribution) event.getSku();
        if (distribution == null) {
            return;
        }

        StoreProcessPickDistribution target = distributionMap.get(buildDistributionKey(distribution));
        if (target == null) {
            return;
        }

        List<StoreProcessPickDistribution> list = new ArrayList<>();
        int pickedNum = NumberUtil.toInt(distribution.getPickedNum());
        int targetPickedNum = NumberUtil.toInt(target.getPickedNum());
        int delta = pickedNum - targetPickedNum;
        target.setTotalNum(distribution.getTotalNum());
        target.setPickedNum(distribution.getPickedNum());
        target.setPickNum(String.valueOf(0));
        addPickedNum(delta);
        list.add(target);
        refreshDetailList(list);
        if (isAllPicked()) {
            showSubmitDialog();
        }
    }

    @Subscribe
    public void onSubmitPickScanEvent(StoreProcessPickDistributionListHolder event) {
        List<StoreProcessPickDistribution> list = event.getDistributions();
        if (list == null || list.size() == 0) {
            return;
        }

        List<StoreProcessPickDistribution> applied = new ArrayList<>();
        for (StoreProcessPickDistribution pickDistribution : list) {
            StoreProcessPickDistribution target = distributionMap.get(buildDistributionKey(pickDistribution));
            if (target == null) {
                continue;
            }

            int delta = NumberUtil.toInt(pickDistribution.getPickedNum())
                    - NumberUtil.toInt(target.getPickedNum());
            addPickedNum(delta);
            target.setTotalNum(pickDistribution.getTotalNum());
            target.setPickedNum(pickDistribution.getPickedNum());
            target.setPickNum(String.valueOf(0));
            applied.add(target);
        }
        refreshDetailList(applied);
        if (isAllPicked()) {
            showSubmitDialog();
        }
    }

    /**
     * This also receives this screen's own FinishPickEvent posts.
     */
    @Subscribe
    public void onFinishPickEvent(FinishPickEvent event) {
        finish();
    }

    @Subscribe
    public void onHandleProcessExceptionResultEvent(HandleProcessExceptionResultEvent bundle) {
        if (AppManager.getInstance().findActivity(ProcessReturnActivity.class) != null) {
            return;
        }
        List<StoreProcessTaskReturn> returns = bundle.getReturns();
        List<ExceptionJob> exceptionJobs = bundle.getExceptionJobs();
        int count = bundle.getCount();
        if (count == 0) {
            if (submitRetry) {
                submitRetry = false;
                return;
            }
            finish();
            EventBus.getDefault().post(new FinishPickEvent());
            return;
        }

        if (count == 1) {
            // Example: a task of 3 bills with 3 exception jobs has nothing left to pick. The task
            // is marked for release, and released now unless returns must be handled first.
            boolean allEnd = exceptionJobs != null
                    && processTask.getStoreProcessSize() == exceptionJobs.size();
            if (allEnd) {
                returnPending = true;
                if (returns == null || returns.size() == 0) {
                    releaseTask();
                }
                return;
            }
            if (exceptionJobs != null) {
                returnPending = false;
                // After a task submit, it resubmits only when no returns are waiting. The return
                // result event resubmits otherwise.
                if (submitRetry) {
                    if (returns == null || returns.size() == 0) {
                        submitTask();
                        submitRetry = false;
                    }
                    return;
                }
                if (returns != null && returns.size() != 0) {
                    return;
                }

                // Queued deductions are dropped before reloading, because the reload replaces
                // every row object.
                boolean hasQueue = submitQueue != null && !submitQueue.isEmpty();
                if (hasQueue) {
                    submitQueue.clear();
                }
                loadDistributions();
            }
        }
    }

    @Subscribe
    public void onHandleProcessReturnResultEvent(HandleProcessReturnResultEvent bundle) {
        int count = bundle.getQuantity();
        if (count == 0) {
            finish();
            EventBus.getDefault().post(new FinishPickEvent());
            return;
        }
        if (count == 1) {
            if (returnPending) {
                releaseTask();
                returnPending = false;
                return;
            }
            if (submitRetry) {
                submitTask();
                submitRetry = false;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseTaskEvent(ReleaseTaskEvent event) {
        boolean scanPage = AppManager.getInstance().findActivity(ProcessPickScanActivity.class) != null;
        boolean batchPage = AppManager.getInstance().findActivity(ProcessPickSingleProduceBatchActivity.class) != null;
        if (scanPage || batchPage) {
            return;
        }

        String taskNo = event.getText();
        if (processTask == null || StringUtils.isEmpty(processTask.getTaskNo())
                || StringUtils.isEmpty(taskNo)
                || !taskNo.equalsIgnoreCase(processTask.getTaskNo())) {
            return;
        }

        // Hides every other dialog so that the released dialog is the only one left on screen.
        if (skuNumDialog != null && skuNumDialog.isShowing()) {
            skuNumDialog.hide();
        }

        if (confirmSubmitDialog != null && confirmSubmitDialog.isShowing()) {
            confirmSubmitDialog.hide();
        }
        if (submitDialog != null && submitDialog.isShowing()) {
            submitDialog.hide();
        }
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.hide();
        }

        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        releasedDialog.show();
    }

    private boolean canEditSku(StoreProcessPickDistribution distribution) {
        // Editing is never allowed while a sub-screen is found or the row is submitting. With
        // edit-without-scan on, SKU_NUM, SKU_TYPE and LOC allow it. Otherwise, rows with a locator
        // are locked in locator modes. In SKU modes, a row with a barcode opens only when picked
        // plus pending is above 0. Everything else is editable.
        boolean hasPickScanPage = AppManager.getInstance().findActivity(ProcessPickScanActivity.class) != null;
        boolean skuEditing = AppManager.getInstance().findActivity(ProcessPickSingleProduceBatchActivity.class) != null;
        if (hasPickScanPage || skuEditing || distribution.isSubmitting()) {
            return false;
        }

        if (editPickNumWithoutScan) {
            boolean allowManualUpdate = PickVerifyMode.SKU_NUM.key == pickVerifyMode
                    || PickVerifyMode.SKU_TYPE.key == pickVerifyMode
                    || PickVerifyMode.LOC.key == pickVerifyMode;
            if (allowManualUpdate) {
                return true;
            }
        }

        boolean locatorSet = PickVerifyMode.LOC.key == pickVerifyMode
                && StringUtils.isNotEmpty(distribution.getLocatorId())
                && StringUtils.isNotEmpty(distribution.getLocatorCode());
        if (locatorSet) {
            return false;
        }

        boolean locatorSku = PickVerifyMode.LOC_SKU_TYPE.key == pickVerifyMode
                || PickVerifyMode.LOC_SKU_NUM.key == pickVerifyMode;
        if (locatorSku
                && StringUtils.isNotEmpty(distribution.getLocatorId())
                && StringUtils.isNotEmpty(distribution.getLocatorCode())) {
            return false;
        }

        boolean skuCode = PickVerifyMode.SKU_TYPE.key == pickVerifyMode
                || PickVerifyMode.SKU_NUM.key == pickVerifyMode;
        if (skuCode && StringUtils.isNotEmpty(distribution.getBarCode())) {

            return NumberUtil.toInt(distribution.getPickNum()) + NumberUtil.toInt(distribution.getPickedNum())
                    > 0;
        }

        return true;
    }

    private boolean canEditProduceBatch(StoreProcessPickDistribution distribution) {
        // Same gates as canEditSku, except that LOC mode always locks the batch screen unless
        // edit-without-scan allows it, and there is no barcode rule.
        boolean hasPickScanPage = AppManager.getInstance().findActivity(ProcessPickScanActivity.class) != null;
        boolean batchEditing = AppManager.getInstance().findActivity(ProcessPickSingleProduceBatchActivity.class) != null;
        if (hasPickScanPage || batchEditing || distribution.isSubmitting()) {
            return false;
        }

        if (editPickNumWithoutScan) {
            boolean allowManualUpdate = PickVerifyMode.SKU_NUM.key == pickVerifyMode
                    || PickVerifyMode.SKU_TYPE.key == pickVerifyMode
                    || PickVerifyMode.LOC.key == pickVerifyMode;
            if (allowManualUpdate) {
                return true;
            }
        }

        if (PickVerifyMode.LOC.key == pickVerifyMode) {
            return false;
        }

        boolean locatorSku = PickVerifyMode.LOC_SKU_TYPE.key == pickVerifyMode
                || PickVerifyMode.LOC_SKU_NUM.key == pickVerifyMode;
        if (locatorSku
                && StringUtils.isNotEmpty(distribution.getLocatorId())
                && StringUtils.isNotEmpty(distribution.getLocatorCode())) {
            return false;
        }

        return true;
    }

    private void openSingleProduceBatch(StoreProcessPickDistribution distribution) {
        // The batch screen gets the mode, task, row and owner policy. It reports back through
        // SubmitEditSingleProduceBatchEvent.
        ProcessPickSingleProduceBatchActivity.start(this, pickVerifyMode, processTask, distribution, ownerPolicy);
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // A new login closes this screen without releasing the task.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the queue to null lets submitNext and submitPick recreate it, so deduction
        // callbacks that arrive after destroy start from an empty queue.
        submitQueue = null;
    }

}
