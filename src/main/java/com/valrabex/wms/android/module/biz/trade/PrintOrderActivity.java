/*
 * Runs a print-order screen: the user enters a workbench code, the WebSocketPrintActivity base
 * prints the pick task it loads, and this activity shows that task and submits its trades once
 * printing is done. Control runs from submitWorkbenchCode through startPrint to onTaskLoaded,
 * which stores pickTodo, tradeIds, newTask and taskStatus and shows the task. onAllPrinted then
 * either submits the trades (PRINT status) or shows the pick choices. Submit results pass through
 * onSubmitResult and refreshView, which loop back to the workbench input in fast print or show the
 * pick layout otherwise. Release, exception and finish events from the EventBus also return the
 * screen to the workbench input.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.module2.ModuleLauncher;
import com.valrabex.wms.android.event.trade.ConfirmExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.FinishPickEvent;
import com.valrabex.wms.android.event.trade.IgnoreExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.ReleaseTaskEvent;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.common.TradeCommitLog;
import com.valrabex.wms.android.model.print.ws.PrintModule;
import com.valrabex.wms.android.model.sys.SeedPickStyle;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.GetPickPrintTaskResponse;
import com.valrabex.wms.android.model.trade.PickTodo;
import com.valrabex.wms.android.model.trade.PickType;
import com.valrabex.wms.android.model.trade.SubmitTradeResponse;
import com.valrabex.wms.android.model.trade.TradeStatus;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.User;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.module.print.ws.GroupPrintParams;
import com.valrabex.wms.android.module.print.ws.WebSocketPrintActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrintOrderActivity extends WebSocketPrintActivity {

    @BindView(R.id.main_toolbar)
    Toolbar mToolbar;

    @BindView(R.id.main_tv_title)
    TextView mTvTitle;

    @BindView(R.id.main_iv_left)
    ImageView mIvLeft;

    @BindView(R.id.main_tv_right)
    TextView mTvRight;

    @BindView(R.id.main_left_layout)
    View mLayoutLeft;

    @BindView(R.id.main_right_layout)
    View mLayoutRight;

    @BindView(R.id.main_layout_print)
    View mLayoutManualPrint;

    @BindView(R.id.trade_layout_workbench_code)
    View mLayoutWorkbenchCode;

    @BindView(R.id.common_layout_empty)
    View mLayoutEmpty;

    @BindView(R.id.trade_tv_pick_sn)
    TextView mTvSn;

    @BindView(R.id.trade_tv_sku_num)
    TextView mTvSkuNum;

    @BindView(R.id.trade_tv_trade_num)
    TextView mTvTradeNum;

    @BindView(R.id.trade_tv_area)
    TextView mTvArea;

    @BindView(R.id.trade_tv_printed)
    TextView mTvPrinted;

    @BindView(R.id.trade_layout_pick_todo)
    View mLayoutPickTodo;

    @BindView(R.id.trade_layout_pick_task)
    View mLayoutPickTask;

    @BindView(R.id.trade_layout_printed_task)
    View mLayoutPrintTask;

    @BindView(R.id.main_layout_batch_pick)
    View mLayoutBatchPick;

    @BindView(R.id.main_layout_seed_and_replenish)
    View mLayoutPickAndSeed;

    @BindView(R.id.main_layout_replenish_and_seed)
    View mLayoutPickBeforeSeed;

    @BindView(R.id.main_layout_give_up)
    View mLayoutGiveUp;

    @BindView(R.id.trade_et_workbench_code)
    ExecutableEditText mEtWorkbenchCode;

    /**
     * Assigned in initServices and used for the release and submit calls.
     */
    private TradeRemoteApi tradeService;

    private boolean batchPickEnabled;

    private boolean pickAndSeedEnabled;

    /**
     * Read from the "isFast" extra in initViews and not changed anywhere else in this class. It
     * selects the print module, group params, commit log name and the flow after a submit.
     */
    private boolean fastPrint;

    /**
     * Set from the trimmed input in submitWorkbenchCode and passed to the base class through
     * createGroupParams.
     */
    private String workbenchCode;

    private PickTodo pickTodo;

    /**
     * Trade ids of the loaded task; they are sent on submit, and their count is compared with
     * exception counts to tell total failure from partial success.
     */
    private List<String> tradeIds;

    private int seedPickStyle;

    /**
     * Persisted when the user opens a seed flow, and reused for an old task that is already in
     * PICK status.
     */
    private int previewSeedPickStyle;

    /**
     * True from onPrintReset until refreshView or refreshTaskView clears it; canHandleResponse
     * depends on it.
     */
    private boolean newTask;

    /**
     * Holds a TradeStatus key; only PRINT and PICK change the layout in showTaskByStatus.
     */
    private int taskStatus;

    private boolean giveUpEnabled;

    private CustomAlertDialog giveUpDialog;

    private CustomAlertDialog submitDialog;

    private CustomAlertDialog giveUpConfirmDialog;

    private CustomAlertDialog finishDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_print_order;
    }

    @Override
    public void onAllPrinted() {
        super.onAllPrinted();

        // Every print completion, including a confirmed manual print through onPrintConfirmed,
        // goes through refreshTaskView.
        refreshTaskView();
    }

    @Override
    protected PrintModule createPrintModule() {
        return fastPrint ? PrintModule.FAST_PRINT : PrintModule.PRINT_ORDER;
    }

    private void focusWorkbenchCode() {
        showSoftInput(mEtWorkbenchCode);
    }

    private void giveUpTask() {
        // Dismisses any current loading indicator before the guard, so the release call starts
        // with a fresh one; nothing is sent without a task or when give-up is disabled.
        dismissLoading();
        if (pickTodo == null || !giveUpEnabled) return;

        showLoading();
        tradeService.releaseBatchPickTask(pickTodo.getSn(), null, new ResponseCallback<BaseResponse>(this) {
            @Override
            public void onError(int code, String msg) {
                onGiveUpFailed(msg);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                onGiveUpSuccess();
            }
        });
    }

    @Override
    protected GroupPrintParams createGroupParams() {
        return new GroupPrintParams(workbenchCode, fastPrint);
    }

    @Override
    protected void onPrintReset() {
        super.onPrintReset();
        // Clears the previous task so the next onTaskLoaded starts from a new task in PRINT state.
        // Both seed-pick styles are reloaded from the current user, falling back to paging when no
        // user is logged in.
        pickTodo = null;
        tradeIds = null;
        newTask = true;
        taskStatus = TradeStatus.PRINT.key;
        User user = sessionStore.getCurrentUser();
        seedPickStyle = user != null ? user.getSeedPickStyle() : SeedPickStyle.STYLE_PAGING.key;
        previewSeedPickStyle = user != null ? user.getPreviewSeedPickStyle() : SeedPickStyle.STYLE_PAGING.key;
    }

    @Override
    public String getWorkbenchCode() {
        // Returns the loaded task's sn rather than the typed workbenchCode field, and an empty
        // string before any task is loaded.
        return pickTodo != null ? pickTodo.getSn() : "";
    }

    /**
     * Responses are accepted only for a new task or in single-print mode. Once refreshView clears
     * newTask, only single-print mode can accept them.
     */
    @Override
    public boolean canHandleResponse() {
        return newTask || isSinglePrint();
    }

    @Override
    protected void onPrintConfirmed() {
        super.onPrintConfirmed();
        // After the base class confirms, the same completion path as a full print runs, so a
        // confirmed print also leads to a submit or to the pick view.
        onAllPrinted();
    }

    @Override
    public void onTaskLoaded(BaseResponse response) {
        super.onTaskLoaded(response);

        GetPickPrintTaskResponse pickPrintTaskResponse = (GetPickPrintTaskResponse) response;
        // A null response stops here, after the base class has handled it, leaving the values set
        // by onPrintReset.
        if (pickPrintTaskResponse == null) return;
        pickTodo = pickPrintTaskResponse.getPickTodo();
        tradeIds = pickPrintTaskResponse.getTradeIdList();
        newTask = pickPrintTaskResponse.getIsNewTask();
        taskStatus = pickPrintTaskResponse.getStatus();

        // The wave params are set even when no task came back, with a null wave id in that case.
        setWaveParams(pickTodo != null ? pickTodo.getId() : null, tradeIds);

        // 正在拣货的旧任务沿用预览的拣货分播风格
        if (seedPickStyle != previewSeedPickStyle && !newTask && taskStatus == TradeStatus.PICK.key) {
            seedPickStyle = previewSeedPickStyle;
        }

        // An old task still in PRINT status prints in the alternate format. New tasks and tasks in
        // PICK status do not.
        setAlternateFormat(!newTask && taskStatus == TradeStatus.PRINT.key);

        // With no task the screen stays on the workbench input, though the wave params and the
        // alternate format were already set above.
        if (pickTodo == null) return;
        showPickTodo();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The hardware key clicks the left (back) layout only when it is visible, enabled and
        // clickable, just as a tap could.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // Loading makes the right layout non-clickable, so this key does nothing while a request
        // runs.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Blocks taps and the secondary key on submit and manual print while a request is in
        // flight; onLoadingDismissed restores them.
        mLayoutRight.setClickable(false);
        mLayoutManualPrint.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
        mLayoutManualPrint.setClickable(true);
    }

    private void onGiveUpFailed(String message) {
        dismissLoading();

        // Falls back to a fixed failure string when the server message is null or empty.
        message = !StringUtils.isNotEmpty(message) ? getString(R.string.check_give_task_failed) : message;
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
    }

    private void onGiveUpSuccess() {
        dismissLoading();

        FeedbackUtils.showToastRes(this, R.string.check_give_task_sucessed, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);

        // Success resets the print state and returns to the workbench input for the next task.
        showWorkbenchInput();
    }

    private void onReleaseTask(String taskSn) {
        dismissLoading();

        // Acts only when the released sn matches the loaded task's sn, ignoring case. For example,
        // "ab12" against task "AB12" passes, while no loaded task or an empty sn on either side
        // ignores the event.
        if (pickTodo == null || StringUtils.isEmpty(pickTodo.getSn()) || StringUtils.isEmpty(taskSn) || !taskSn
                .equalsIgnoreCase(pickTodo.getSn())) return;

        // Every open dialog is hidden so that only the finish dialog remains on screen.
        if (giveUpConfirmDialog != null && giveUpConfirmDialog.isShowing()) {
            giveUpConfirmDialog.hide();
        }

        if (giveUpDialog != null && giveUpDialog.isShowing()) {
            giveUpDialog.hide();
        }

        if (submitDialog != null && submitDialog.isShowing()) {
            submitDialog.hide();
        }

        if (isAlertDialogShowing()) {
            hideAlertDialog();
        }

        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        // finishDialog is created in initListeners and cannot be cancelled; its only button
        // returns to the workbench input.
        finishDialog.show();
    }

    private void onSubmitFailed(String message) {
        dismissLoading();

        message = !StringUtils.isNotEmpty(message) ? getString(R.string.common_operation_failed) : message;
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);

        // A failure does not finish the task: fast print leaves the view as it is, and other modes
        // redraw for the unchanged status.
        refreshView(false);
    }

    private void onSubmitResult(List<ExceptionTrade> exceptionTradeList) {
        dismissLoading();

        if (exceptionTradeList != null && exceptionTradeList.size() > 0) {
            // Compares counts, not ids. With 3 trade ids, 3 exceptions count as total failure and
            // 1 exception as partial success; tradeIds must be non-null here, as set by
            // onTaskLoaded.
            if (tradeIds.size() <= exceptionTradeList.size()) {
                // 全部为异常操作
                onSubmitFailed(getString(R.string.common_operation_failed));
            } else {
                // 部分操作成功
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
                FeedbackUtils.showToastRes(this, R.string.common_operation_part_failed, Toast.LENGTH_SHORT);

                // In normal print mode a submitted task moves to PICK, so refreshView shows the
                // pick choices; fast print keeps the status and returns to the input.
                if (!fastPrint) {
                    taskStatus = TradeStatus.PICK.key;
                }
                refreshView(true);
            }
            // The exception list opens in both the all-failed case and the partial case.
            ExceptionTradeActivity.start(this, TradeStatus.PICK.key, exceptionTradeList, true);
        } else {
            // 确认成功
            FeedbackUtils.showToastRes(this, R.string.submit_print_result_success, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);

            if (!fastPrint) {
                taskStatus = TradeStatus.PICK.key;
            }
            refreshView(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseTaskEvent(ReleaseTaskEvent event) {
        dismissLoading();

        // Ignores the event unless this activity is on top of the app's stack, so a release that
        // arrives while another screen is open has no effect here.
        String currentActivityName = AppManager.getInstance().getTopActivity().getClass().getName();
        if (!currentActivityName.equals(PrintOrderActivity.class.getName())) return;

        onReleaseTask(event.getText());
    }

    private void onDialogCancel(View view) {
        giveUpDialog.dismiss();
    }

    /**
     * The positive button of the manual-print dialog resumes printing in the base class.
     */
    private void onDialogViewTrades(View view) {
        giveUpDialog.dismiss();
        resumePrint();
    }

    @OnClick
    public void back() {
        finish();
    }

    @OnClick
    public void giveUp() {
        // Does nothing when the user profile does not allow giving up a task.
        if (!giveUpEnabled) return;
        giveUpConfirmDialog.show();
    }

    private void saveSeedPickStyle() {
        sessionStore.setPreviewSeedPickStyle(previewSeedPickStyle);
    }

    private void refreshView(boolean isFinish) {
        // Fast print resets to the input only after a finished submit, so a failed fast submit
        // leaves the view unchanged; non-fast mode redraws according to taskStatus.
        newTask = false;
        if (isFinish && fastPrint) {
            showWorkbenchInput();
        } else if (!fastPrint) {
            showTaskByStatus();
        }
    }

    private void submitWorkbenchCode() {
        // The input is trimmed and the field cleared before the check, so a blank entry only
        // clears the field and starts nothing.
        workbenchCode = mEtWorkbenchCode.getText() != null ? mEtWorkbenchCode.getText().toString().trim() : null;
        mEtWorkbenchCode.setText(null);
        hideKeyboard(mEtWorkbenchCode);

        if (StringUtils.isEmpty(workbenchCode)) return;

        startPrint();
    }

    private void resetPage() {
        resetPrintState();
    }

    private void refreshTaskView() {
        // A task still in PRINT status is submitted automatically; any other status just shows the
        // task and its pick choices.
        if (taskStatus == TradeStatus.PRINT.key) {
            submitPrintTrade();
        } else {
            newTask = false;
            showPickTodo();
        }
    }

    private void showWorkbenchInput() {
        showEmptyState(true);
    }

    /**
     * With false the print state is kept, which onViewReady uses for the first draw;
     * showWorkbenchInput passes true to reset it.
     */
    private void showEmptyState(boolean needResetPage) {
        if (needResetPage) {
            resetPage();
        }
        mLayoutRight.setVisibility(View.GONE);
        mLayoutPickTodo.setVisibility(View.GONE);
        mLayoutPickTask.setVisibility(View.GONE);
        mLayoutPrintTask.setVisibility(View.GONE);
        mTvPrinted.setVisibility(View.GONE);
        mLayoutEmpty.setVisibility(View.VISIBLE);
        mLayoutWorkbenchCode.setVisibility(View.VISIBLE);
        // Enabled here and disabled in showPickTodo, so a workbench code can be entered only while
        // no task is shown.
        mEtWorkbenchCode.setEnabled(true);
        mEtWorkbenchCode.requestFocus();
    }

    private void showTaskByStatus() {
        mLayoutPickTask.setVisibility(View.GONE);
        mLayoutPrintTask.setVisibility(View.GONE);
        // Statuses other than PRINT and PICK leave both task layouts hidden.
        if (taskStatus == TradeStatus.PRINT.key) {
            showPrintLayout();
        } else if (taskStatus == TradeStatus.PICK.key) {
            showPickLayout();
        }
    }

    private void showPickLayout() {
        dismissLoading();
        mLayoutRight.setVisibility(View.GONE);
        mLayoutPrintTask.setVisibility(View.GONE);
        mLayoutPickTask.setVisibility(View.VISIBLE);

        // The batch-pick and pick-and-seed buttons follow the module codes read in onViewReady;
        // pick-before-seed shows only for the paging style.
        mLayoutBatchPick.setVisibility(batchPickEnabled ? View.VISIBLE : View.GONE);
        mLayoutPickAndSeed.setVisibility(pickAndSeedEnabled ? View.VISIBLE : View.GONE);
        mLayoutPickBeforeSeed.setVisibility(seedPickStyle == SeedPickStyle.STYLE_PAGING.key ? View.VISIBLE : View.GONE);
    }

    private void showPrintLayout() {
        dismissLoading();
        mLayoutRight.setVisibility(View.VISIBLE);
        // The printed badge shows only when the loaded task reports getIsExpressPrinted as true.
        mTvPrinted.setVisibility((pickTodo != null && pickTodo.getIsExpressPrinted()) ? View.VISIBLE : View.GONE);
        mLayoutPickTask.setVisibility(View.GONE);
        mLayoutPrintTask.setVisibility(View.VISIBLE);
        mLayoutManualPrint.setVisibility(View.VISIBLE);
        mLayoutGiveUp.setVisibility(giveUpEnabled ? View.VISIBLE : View.GONE);
    }

    private void showPickTodo() {
        mLayoutEmpty.setVisibility(View.GONE);
        mLayoutWorkbenchCode.setVisibility(View.GONE);
        mEtWorkbenchCode.setEnabled(false);
        mLayoutPickTodo.setVisibility(View.VISIBLE);
        showTodoInfo();
        showTaskByStatus();
    }

    private void showTodoInfo() {
        // Each field falls back to an empty string when no task is loaded.
        mTvSn.setText(pickTodo != null ? pickTodo.getSn() : "");
        mTvSkuNum.setText(pickTodo != null ? String.valueOf(pickTodo.getSkuNum()) : "");
        mTvTradeNum.setText(pickTodo != null ? String.valueOf(pickTodo.getTradeNum()) : "");
        mTvArea.setText(pickTodo != null ? pickTodo.getArea() : "");
    }

    public static void launch(Context context, boolean fast) {
        Intent intent = new Intent(context, PrintOrderActivity.class);
        intent.putExtra("isFast", fast);
        // SINGLE_TOP with CLEAR_TOP reuses an existing instance and removes the activities above
        // it, instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @OnClick
    public void gotoBatchPick() {
        PickActivity.start(this, PickType.BATCH.key, null, pickTodo, null, false, null);
    }

    @OnClick
    public void gotoPickAndSeed() {
        // Saves the chosen style as the preview style, so that if this task is loaded again while
        // in PICK status, onTaskLoaded uses the same style.
        previewSeedPickStyle = seedPickStyle;
        saveSeedPickStyle();

        // MERGE style opens the combined pick-and-seed screen; every other style opens the locator
        // screen.
        if (seedPickStyle == SeedPickStyle.STYLE_MERGE.key) {
            PickAndSeedActivity.start(this, pickTodo, false, false);
        } else {
            PickSeedLocatorActivity.start(this, pickTodo, false, false);
        }
    }

    @OnClick
    public void gotoPickBeforeSeed() {
        previewSeedPickStyle = seedPickStyle;
        saveSeedPickStyle();

        PickBeforeSeedPickActivity.launch(this, pickTodo, false, false);
    }

    @OnClick
    public void manualPrint() {
        giveUpDialog.show();
    }

    @OnClick
    public void submit() {
        // Fast repeated taps are dropped before the confirm dialog is shown.
        if (isFastClick()) return;
        submitDialog.show();
    }

    private void submitPrintTrade() {
        showLoading();
        // The commit log name records whether the submit came from quick print or from scan print.
        tradeService.submitTradesWithStatus(tradeIds, TradeStatus.PRINT.key,
                fastPrint ? TradeCommitLog.PDA_QUICK_PRINT.viewName : TradeCommitLog.PDA_SCAN_PRINT.viewName,
                new ResponseCallback<SubmitTradeResponse>(this) {
                    @Override
                    public void onError(int code, String msg) {
                        onSubmitFailed(msg);
                    }

                    @Override
                    public void onSuccess(SubmitTradeResponse response) {
                        // Only the exception list of the response is used; a null or empty list
                        // means every trade succeeded.
                        onSubmitResult(response.getExceptionTradeList());
                    }
                });
    }

    private void onSubmitCancel(View view) {
        submitDialog.dismiss();
    }

    private void onSubmitConfirm(View view) {
        submitDialog.dismiss();
        submitPrintTrade();
    }

    private void onGiveUpCancel(View view) {
        giveUpConfirmDialog.dismiss();
    }

    private void onGiveUpConfirm(View view) {
        giveUpConfirmDialog.dismiss();
        giveUpTask();
    }

    private void onFinishDialogConfirm(View view) {
        finishDialog.dismiss();
        showWorkbenchInput();
    }

    @OnTouch
    public boolean hideKeyboard(View view) {
        // Posts focusWorkbenchCode, which shows the soft input for the workbench field, to run
        // after the current event. Returning false leaves the touch unconsumed;
        // submitWorkbenchCode also calls this method.
        view.post(this::focusWorkbenchCode);
        return false;
    }

    @Override
    protected void onViewReady() {
        UserProfile userProfile = sessionStore.getUserProfile();
        // A missing profile disables give-up.
        giveUpEnabled = (userProfile != null) && userProfile.getEnableGiveUpTask();

        // Module codes come from a comma-separated setting, and each pick button is shown only for
        // a module the user has.
        List<String> moduleCodes = StringUtils.splitByComma(settings.getModuleList());
        batchPickEnabled = ModuleLauncher.containsModuleCode(ModuleType.BATCH_PICK.name(), moduleCodes);
        pickAndSeedEnabled = ModuleLauncher.containsModuleCode(ModuleType.SEED_PICK.name(), moduleCodes);

        // The first draw shows the workbench input without resetting the print state.
        showEmptyState(false);
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    @Override
    protected void initServices() {
        super.initServices();

        tradeService = TradeRepositoryImpl.getInstance();
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // Without an intent or the extra, normal (non-fast) print is used.
            fastPrint = intent.getBooleanExtra("isFast", false);
        }
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_nav_back);
        mIvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(fastPrint ? R.string.title_fast_print : R.string.title_print_tracking_order);
        mTvTitle.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.GONE);
        mTvRight.setText(R.string.common_edit);
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        giveUpDialog = new CustomAlertDialog(this);
        giveUpDialog.setTitleRes(R.string.hint_confirm_give_up_task);
        giveUpDialog.setMessageWithWarningRes(R.string.hint_maybe_find_uncompleted_tasks, R.string.msg_alert_give_up);
        giveUpDialog.setNegativeButton(R.string.common_cancel, this::onDialogCancel);
        giveUpDialog.setPositiveButton(R.string.common_confirm, this::onDialogViewTrades);

        submitDialog = new CustomAlertDialog(this);
        submitDialog.setTitleRes(R.string.msg_confirm_to_print);
        submitDialog.setMessageWithWarningRes(R.string.msg_all_samples_printed, R.string.alert_msg_to_print);
        submitDialog.setNegativeButton(R.string.common_cancel, this::onSubmitCancel);
        submitDialog.setPositiveButton(R.string.common_confirm, this::onSubmitConfirm);

        giveUpConfirmDialog = new CustomAlertDialog(this);
        giveUpConfirmDialog.setTitleRes(R.string.tipDialog_giveUpWork_title);
        giveUpConfirmDialog.setMessageRes(R.string.tipDialog_giveUpWork_message);
        giveUpConfirmDialog.setNegativeButton(R.string.common_cancel, this::onGiveUpCancel);
        giveUpConfirmDialog.setPositiveButton(R.string.common_confirm, this::onGiveUpConfirm);

        finishDialog = new CustomAlertDialog(this);
        finishDialog.setTitleRes(R.string.finish_print_order_title);
        finishDialog.setMessageRes(R.string.finish_print_order_msg);
        finishDialog.setPositiveButton(R.string.common_confirm, this::onFinishDialogConfirm);
        // The finish dialog cannot be dismissed with back or an outside tap, so the user must
        // confirm it.
        finishDialog.setCancelable(false);
        finishDialog.setCanceledOnTouchOutside(false);

        mEtWorkbenchCode.setExecutableArea(2);
        // The field's execute action submits the workbench code; content changes are ignored.
        mEtWorkbenchCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText et) {
                submitWorkbenchCode();
            }

            @Override
            public void onContentChanged(EditText et) {
                // Nothing to do.
            }
        });

        mEtWorkbenchCode.setOnEditorActionListener(this::onEditorAction);
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME Done or an Enter key release submits. Returning true consumes every editor action,
        // including the Enter key press.
        if (EditorInfo.IME_ACTION_DONE == actionId || (event != null
                && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            submitWorkbenchCode();
        }
        return true;
    }

    @Subscribe
    public void onConfirmExceptionTradeEvent(ConfirmExceptionTradeEvent holder) {
        dismissLoading();

        String currentActivityName = AppManager.getInstance().getTopActivity().getClass().getName();
        if (!currentActivityName.equals(PrintOrderActivity.class.getName())) return;

        List<ExceptionTrade> exceptionTradeList = holder.getExceptionTrades();
        // Returns to the input when there are no trade ids or every trade was an exception. For
        // example, 2 ids with 2 exceptions resets the screen, while 2 ids with 1 exception stays
        // on the task.
        if (tradeIds == null || tradeIds.size() <= (exceptionTradeList != null ? exceptionTradeList.size() : 0)) {
            showWorkbenchInput();
        }
    }

    @Subscribe
    public void onFinishPickEvent(FinishPickEvent event) {
        // Any finished pick resets to the workbench input, without the top-activity check that the
        // other handlers make.
        showWorkbenchInput();
    }

    @Subscribe
    public void onIgnoreExceptionTradeEvent(IgnoreExceptionTradeEvent event) {
        dismissLoading();

        String currentActivityName = AppManager.getInstance().getTopActivity().getClass().getName();
        if (!currentActivityName.equals(PrintOrderActivity.class.getName())) return;

        showWorkbenchInput();
    }
}
