/*
 * Turns a scanned workbench code into a pick-order print run on a handheld screen, sends each
 * label task to a print plugin, then submits the order's trades or offers pick options. A scan
 * loads the task lists from the trade service. refreshView and showTaskState then decide whether
 * to print at once, show the print panel or show the pick panel. Printing runs one category at a
 * time through buildPrintTasks, printNextTask and printTask. Event-bus results either advance
 * pendingIndex or raise a failure toast, and when a category ends onAllTasksPrinted queues the
 * next one or submits. All progress lives in activity fields that resetPickState and
 * clearPrintCache return to defaults, so each scan starts from an empty queue.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.data.session.UserSession;
import com.valrabex.wms.android.utils.AnalyticsLogger;
import com.valrabex.wms.android.utils.DeviceInfo;
import com.valrabex.wms.android.utils.JsonUtils;
import com.valrabex.wms.android.utils.MessageUtils;
import com.valrabex.wms.android.utils.PerformanceTimer;
import com.valrabex.wms.android.utils.StringUtils;
import com.valrabex.wms.android.utils.common.ModuleAccess;
import com.valrabex.wms.android.event.print.AddTaskSucceedEvent;
import com.valrabex.wms.android.event.print.PrecisePrintEvent;
import com.valrabex.wms.android.event.print.PrintCancelEvent;
import com.valrabex.wms.android.event.print.PrintConfirmEvent;
import com.valrabex.wms.android.event.print.PrintFailedEvent;
import com.valrabex.wms.android.event.print.PrintStartEvent;
import com.valrabex.wms.android.event.print.RenderSucceedEvent;
import com.valrabex.wms.android.event.print.DoPrintEvent;
import com.valrabex.wms.android.event.trade.ConfirmExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.FinishPickEvent;
import com.valrabex.wms.android.event.trade.IgnoreExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.ReleaseTaskEvent;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.common.LogPerformanceMap;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.common.SysPerformanceType;
import com.valrabex.wms.android.model.common.TradeCommitLog;
import com.valrabex.wms.android.model.common.UmengLogMap;
import com.valrabex.wms.android.model.print.ws.BasePrintRequest;
import com.valrabex.wms.android.model.print.ws.DoPrintRequest;
import com.valrabex.wms.android.model.print.ws.NotifyPrintResultDetail;
import com.valrabex.wms.android.model.print.ws.PrintMode;
import com.valrabex.wms.android.model.print.ws.PrintTask;
import com.valrabex.wms.android.model.print.ws.WsPrintType;
import com.valrabex.wms.android.model.sys.SeedPickStyle;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.GetPickPrintTaskResponse;
import com.valrabex.wms.android.model.trade.PickTodo;
import com.valrabex.wms.android.model.trade.PickType;
import com.valrabex.wms.android.model.trade.PrintTaskError;
import com.valrabex.wms.android.model.trade.PrintTradeErrorType;
import com.valrabex.wms.android.model.trade.SubmitTradeResponse;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.trade.TradeStatus;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.User;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.core.ActivityStack;
import com.valrabex.wms.android.module.print.ws.PrintHelper;
import com.valrabex.wms.android.module.print.ws.PrintHelperFactory;
import com.valrabex.wms.android.module.print.ws.PrintPlatform;
import com.valrabex.wms.android.module.print.ws.PrintWidgetType;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service.PrintService;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrintOrderNewActivity extends BaseActivity {
    @BindView(2131297248)
    Toolbar mToolbar;
    @BindView(2131296545)
    ImageView mIvLeft;
    @BindView(2131297877)
    TextView mTvTitle;
    @BindView(2131296870)
    View mLayoutRight;
    @BindView(2131297797)
    TextView mTvRight;
    @BindView(2131297753)
    TextView mTvPrinted;
    @BindView(2131296743)
    View mLayoutLeft;
    @BindView(2131296684)
    View mLayoutEmpty;
    @BindView(2131297845)
    TextView mTvSn;
    @BindView(2131297835)
    TextView mTvSkuNum;
    @BindView(2131297893)
    TextView mTvTradeNum;
    @BindView(2131297272)
    TextView mTvArea;
    @BindView(2131296809)
    View mLayoutPickBeforeSeed;
    @BindView(2131296808)
    View mLayoutPickAndSeed;
    @BindView(2131296622)
    View mLayoutBatchPick;
    @BindView(2131296707)
    View mLayoutGiveUp;
    @BindView(2131296756)
    View mLayoutManualPrint;
    @BindView(2131296819)
    View mLayoutPickTask;
    @BindView(2131296830)
    View mLayoutPrintTask;
    @BindView(2131296949)
    View mLayoutPickTodo;
    @BindView(2131296983)
    View mLayoutWorkbenchCode;
    @BindView(2131296425)
    ExecutableEditText mEtWorkbenchCode;

    /**
     * Trade service used to load print tasks, report print state, submit trades and give up a pick
     * task.
     */
    private TradeRemoteApi tradeRepository;

    /**
     * Shared timer with three named spans: time_total_print, time_get_print_task and
     * time_set_print_task. They feed the performance log in onAddTaskSucceedEvent, and the timer
     * is cleared in onDestroy.
     */
    private PerformanceTimer performanceTimer;
    private CustomAlertDialog manualPrintDialog, submitDialog, giveUpDialog, printDoneDialog, exceptionDialog;

    /**
     * Set from the launch intent. It picks the title, is sent with the task query and picks the
     * submit log view name. After a printed submit it returns straight to the scan input instead
     * of showing the task panels.
     */
    private boolean isFast;
    private boolean enableGiveUpTask, enableBatchPick, enableSeedPick;
    /**
     * printerIp holds the printer address from the task response and goes with every print event.
     * lastCode keeps the last scanned code so cancel and confirm events can query the same order
     * again.
     */
    private String printerIp, lastCode;
    private PickTodo pickTodo;
    private List<String> tradeIds;

    /**
     * Null for a plain scan, or "print_confirm" or "print_cancel" after the matching event. It
     * sets the reprint flag sent to the server and the branch refreshView takes. Only
     * resetPrintState and onAllTasksPrinted clear it.
     */
    private String printAction;
    /**
     * FAST advances the queue on each add-task success event, while PRECISE advances only on
     * render results. A key the server sends that PrintMode does not know falls back to FAST.
     */
    private PrintMode printMode;

    /**
     * isReprint makes buildPrintTasks create reprint task keys. It is set when the loaded order is
     * not new and is still in print status, and showPrintFailed changes it.
     */
    private boolean isNewTask, isReprint;
    /**
     * tradeStatus is the order status from the last query, and submits in normal mode move it to
     * pick status. The two style fields start from the user's saved values in resetPickState.
     */
    private int tradeStatus, seedPickStyle, previewSeedPickStyle;

    private List<Trade> printingTrades;
    private List<PrintTask> expressTasks;
    /**
     * Queue for the category now printing. Only one of the four category lists is copied into it
     * at a time.
     */
    private List<PrintTask> pendingTasks;

    //开发交货单
    private List<PrintTask> dispatchTasks;
    //调拨
    private List<PrintTask> allotTasks;

    // 抽象面单
    private List<PrintTask> cargoLabelTasks;

    /**
     * Holds one key per pending task, in the same order. A key's position is the task index used
     * with printerIds, and it is matched against the key in render results.
     */
    private List<String> printTaskKeys;
    /**
     * pendingIndex is the last finished task (-1 for none) and taskIndex is the task just sent.
     * Example with three tasks: -1 sends task 0, and after two successes pendingIndex 1 sends task
     * 2. After the third success pendingIndex 2 equals the queue size minus 1, so the category
     * ends.
     */
    private int pendingIndex = -1, taskIndex = -1;

    /**
     * Category of the current queue, chosen by buildPrintTasks. It decides which list
     * clearPrintTasks empties, and whether results are checked against printer ids or simply
     * advance.
     */
    private int wsPrintType = WsPrintType.EXPRESS.key;

    // 当前打印任务的打印插件类型
    private PrintWidgetType widgetType;
    // 当前打印任务的打印机配置
    private Map<?, ?> printerConfig;
    // 记录当前打印任务的打印机ID
    private Map<Integer, String> printerIds;
    // 打印插件
    private Map<Integer, PrintHelper> printHelpers;

    /**
     * FLAG_ACTIVITY_CLEAR_TOP with SINGLE_TOP reuses an instance already on the back stack rather
     * than stacking a second one.
     */
    public static void start(Context context, boolean isFast) {
        Intent intent = new Intent(context, PrintOrderNewActivity.class);
        intent.putExtra("isFast", isFast);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Returns error unchanged when it is non-empty. Otherwise it builds the generic failure text
     * naming the current plugin (the CAINIAO name when no plugin is set), followed by every task
     * key joined with commas.
     */
    private String printerError(String error) {
        if (!StringUtils.isNotEmpty(error)) {
            error = getString(R.string.print_failed_tip,
                    widgetType == null ? PrintWidgetType.CAINIAO.getValue(this) : widgetType.getValue(this)) + joinPrintTaskKeys();
        }
        return error;
    }

    // 获取当前打印任务专属打印插件
    private PrintHelper getPrintHelper() {
        // With no widget type, a new helper comes from the factory on each call and is not stored
        // in printHelpers.
        if (widgetType == null) return PrintHelperFactory.create(null);
        // Helpers are cached per widget type key, so setTaskKey, buildPrintRequest and getSourceId
        // for one task reach the same instance. resetPickState drops the whole map.
        if (printHelpers == null) printHelpers = new ConcurrentHashMap<>(16);
        PrintHelper printHelper = printHelpers.get(widgetType.key);
        if (printHelper == null) {
            printHelper = PrintHelperFactory.create(widgetType);
            printHelpers.put(widgetType.key, printHelper);
        }
        return printHelper;
    }

    /**
     * Returns error unchanged when it is non-empty, otherwise the print-finished text followed by
     * the comma-joined task keys.
     */
    private String fallbackPrintError(String error) {
        if (!StringUtils.isNotEmpty(error)) error = getString(R.string.print_finish) + joinPrintTaskKeys();
        return error;
    }

    @Override
    protected void initData() {
        // Give-up is enabled only when a profile exists and allows it. Batch and seed pick depend
        // on the comma-separated module list.
        UserProfile profile = userRepository.getUserProfile();
        enableGiveUpTask = profile != null && profile.getEnableGiveUpTask();
        List<String> modules = StringUtils.split(sysRepository.getModules(), ",");
        enableBatchPick = ModuleAccess.contains(ModuleType.BATCH_PICK.name(), modules);
        enableSeedPick = ModuleAccess.contains(ModuleType.SEED_PICK.name(), modules);
        // Starts on the scan input, which also resets all print and pick state.
        showWorkbenchInput();
    }

    @Override
    protected void initRepository() {
        super.initRepository();
        tradeRepository = TradeRepositoryImpl.getInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_print_order;
    }

    @Override
    protected void initToolbar() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_android_back_r);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(isFast ? R.string.pdf_quick_print : R.string.pdf_order_print);
        mTvTitle.setVisibility(View.VISIBLE);
        // The right layout stays hidden until showPrintTask shows it for an order waiting to
        // print.
        mLayoutRight.setVisibility(View.GONE);
        mTvRight.setText(R.string.manual);
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView() {
        // Each dialog is built once here and reused, and each button leads to a private handler
        // further down.
        manualPrintDialog = new CustomAlertDialog(this);
        manualPrintDialog.setDialogTitle(R.string.pdf_manual_print);
        manualPrintDialog.setFormatMessage(R.string.confirm_print_all_order, R.string.ok);
        manualPrintDialog.setLeftButton(R.string.cancel, this::dismissManualPrint);
        manualPrintDialog.setRightButton(R.string.yes, this::confirmManualPrint);

        submitDialog = new CustomAlertDialog(this);
        submitDialog.setDialogTitle(R.string.pdf_submit_print);
        submitDialog.setFormatMessage(R.string.confirm_finish_print_order, R.string.submit);
        submitDialog.setLeftButton(R.string.cancel, this::dismissSubmit);
        submitDialog.setRightButton(R.string.yes, this::confirmSubmit);

        giveUpDialog = new CustomAlertDialog(this);
        giveUpDialog.setDialogTitle(R.string.print_give_up_pick_order);
        giveUpDialog.setDialogMessage(R.string.give_up_pick_order_template);
        giveUpDialog.setLeftButton(R.string.cancel, this::dismissGiveUp);
        giveUpDialog.setRightButton(R.string.yes, this::confirmGiveUp);

        printDoneDialog = new CustomAlertDialog(this);
        printDoneDialog.setDialogTitle(R.string.pdf_print_done);
        printDoneDialog.setDialogMessage(R.string.print_done_tip);
        printDoneDialog.setRightButton(R.string.yes, this::confirmPrintDone);
        // This dialog has only a confirm button and cannot be closed by back or an outside touch,
        // so the operator must confirm before the screen returns to scan input.
        printDoneDialog.setCancelable(false);
        printDoneDialog.setCanceledOnTouchOutside(false);

        exceptionDialog = new CustomAlertDialog(this);
        exceptionDialog.setDialogTitle(R.string.printing_tede);
        exceptionDialog.setDialogMessage(R.string.printing_tede_tip);
        exceptionDialog.setLeftButton(R.string.know, this::dismissException);
        exceptionDialog.setRightButton(R.string.view, this::openExceptionTrades);

        mEtWorkbenchCode.setExecutableArea(2);
        // Both the execute callback and the editor action listener end in onWorkbenchCodeEntered.
        mEtWorkbenchCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText edit) {
                onWorkbenchCodeEntered();
            }

            @Override
            public void onContentChanged(EditText edit) {
                // do nothing
            }
        });
        mEtWorkbenchCode.setOnEditorActionListener(this::onWorkbenchEditorAction);
    }

    @Override
    protected void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing intent or extra means the normal, non-fast mode.
            isFast = intent.getBooleanExtra("isFast", false);
        }
    }

    @Override
    protected void onReLogin(LoginResponse loginResponse) {
        // A re-login closes the screen instead of reloading its state.
        finish();
    }

    @Override
    protected void onLeftKey() {
        // Hardware left and right keys act as taps only while the target layout is visible,
        // enabled and clickable, so a hidden or locked control ignores the key.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable())
            mLayoutLeft.performClick();
    }

    @Override
    protected void onRightKey() {
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable())
            mLayoutRight.performClick();
    }

    @Override
    protected void lockOperation() {
        super.lockOperation();
        // An unclickable right layout also blocks onRightKey while operations are locked.
        // unlockOperation restores it.
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void unlockOperation() {
        super.unlockOperation();
        mLayoutRight.setClickable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister call in onDestroy. The timer instance is shared, which is why
        // onDestroy clears it.
        PrintService.register(this);
        performanceTimer = PerformanceTimer.getInstance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        performanceTimer.clear();
        PrintService.unregister(this);
    }

    @OnClick
    public void back() {
        finish();
    }

    @OnClick
    public void giveUp() {
        // Does nothing unless the profile allowed giving up.
        if (!enableGiveUpTask) return;
        giveUpDialog.show();
    }

    @OnClick
    public void gotoBatchPick() {
        // Starts batch picking for the loaded pick order.
        PickActivity.start(this, PickType.BATCH.key, pickTodo, null, false, null);
    }

    @OnClick
    public void gotoPickAndSeed() {
        // The current style is saved as the preview style, so a later reload of this order, not
        // new and in pick status, restores it in onPrintTaskLoaded. Merge style opens the combined
        // pick-and-seed screen, and any other style opens the locator screen.
        previewSeedPickStyle = seedPickStyle;
        saveSeedStyle();
        if (seedPickStyle == SeedPickStyle.STYLE_MERGE.key)
            PickAndSeedActivity.start(this, pickTodo, false, false);
        else PickSeedLocatorActivity.start(this, pickTodo, false, false);
    }

    @OnClick
    public void gotoPickBeforeSeed() {
        previewSeedPickStyle = seedPickStyle;
        saveSeedStyle();
        PickBeforeSeedPickActivity.start(this, pickTodo, false, false);
    }

    @OnTouch
    public boolean hideKeyboard(View view) {
        // Returns false so the touch is not consumed. The keyboard is hidden after the current
        // event through post.
        view.post(this::focusWorkbenchCode);
        return false;
    }

    @OnClick
    public void manualPrint() {
        manualPrintDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddTaskSucceedEvent(AddTaskSucceedEvent event) {
        // Handlers with this check ignore events while another activity is on top, so print events
        // raised from other screens do not move this queue.
        if (!ActivityStack.getInstance().getCurrentActivity().getClass().equals(PrintOrderNewActivity.class)) return;
        // The performance log is written once per express queue, when the first task is added.
        if (0 == taskIndex && WsPrintType.EXPRESS.key == wsPrintType) {
            // 统计本次面单打印总时长
            int batchCount = pickTodo.getTradeNum();
            StringBuilder remark = new StringBuilder();
            remark.append("单据:").append(pickTodo.getSn())
                    .append(",是否为新任务:").append(isNewTask)
                    .append(",是否存在打印异常:").append(printAction != null)
                    .append(",查询打印任务:").append(performanceTimer.getDuration("time_get_print_task"))
                    .append(",设置打印任务:").append(performanceTimer.getDuration("time_set_print_task"));
            // The reported time covers only the query span plus the task-setup span. The total
            // span supplies the start and end stamps.
            long durationMs = performanceTimer.getDuration("time_get_print_task") + performanceTimer.getDuration("time_set_print_task");
            long beginMs = performanceTimer.getStartTime("time_total_print");
            long endMs = performanceTimer.getEndTime("time_total_print");
            LogPerformanceMap map = new LogPerformanceMap()
                    .addComId(UserSession.getInstance().getCompanyId())
                    .addStorageId(UserSession.getInstance().getStorageId())
                    .addLogType(SysPerformanceType.printBatchPda.code)
                    .addCount(batchCount)
                    .addStartTime(beginMs)
                    .addEndTime(endMs)
                    .addTime(durationMs)
                    .addRemark(remark.toString());
            // Skipped when either stamp is missing or the duration reaches an hour, which is
            // 60*60*1000 = 3,600,000 ms.
            if (beginMs > 0 && endMs > 0 && durationMs < 60 * 60 * 1000)
                AnalyticsLogger.getInstance().logPerformance(map);
        }
        if (!PrintMode.FAST.equals(printMode)) return; // 快速打印，每条打印结果事件都要触发打印

        // In FAST mode each add-task success counts the current task as done and sends the next.
        // No printer id check is made.
        pendingIndex++;
        printNextTask();
    }

    @Subscribe
    public void onConfirmExceptionTradeEvent(ConfirmExceptionTradeEvent event) {
        hideLoading();
        if (!ActivityStack.getInstance().getCurrentActivity().getClass().equals(PrintOrderNewActivity.class)) return;
        List<ExceptionTrade> exceptionTrades = event.getExceptionTrades();
        // Returns to scan input when there are no trades or every trade had an exception. For
        // example, 3 trades with 3 exceptions resets, while 3 trades with 1 exception keeps the
        // current order.
        if (tradeIds == null ||
                tradeIds.size() <= (exceptionTrades != null ? exceptionTrades.size() : 0)) showWorkbenchInput();
    }

    @Subscribe
    public void onFinishPickEvent(FinishPickEvent event) {
        // Unlike the neighbouring handlers, this one has no top-activity check, so finishing a
        // pick anywhere resets this screen.
        showWorkbenchInput();
    }

    @Subscribe
    public void onIgnoreExceptionTradeEvent(IgnoreExceptionTradeEvent event) {
        hideLoading();
        if (!ActivityStack.getInstance().getCurrentActivity().getClass().equals(PrintOrderNewActivity.class)) return;
        showWorkbenchInput();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrintCancelEvent(PrintCancelEvent event) {
        // Queries the same code again. fetchPrintTask keeps printAction through its reset, so
        // refreshView then reprints all tasks.
        printAction = "print_cancel";
        performanceTimer.start("time_total_print");
        fetchPrintTask(lastCode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrintConfirmEvent(PrintConfirmEvent event) {
        // For this action fetchPrintTask sends the reprint flag as false, and refreshView later
        // submits or calls afterSubmit instead of printing.
        printAction = "print_confirm";
        performanceTimer.start("time_total_print");
        fetchPrintTask(lastCode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrintFailedEvent(PrintFailedEvent event) {
        if (!ActivityStack.getInstance().getCurrentActivity().getClass().equals(PrintOrderNewActivity.class)) return;

        // 与当前打印插件来源相同的失败事件不在此处理
        String ip = event.getSourceId();
        // The source id comparison ignores case. An event with an empty source id is always passed
        // on to showPrintFailed.
        if (StringUtils.isNotEmpty(ip) && getPrintHelper().getSourceId().equalsIgnoreCase(ip)) return;

        String printKey = event.getErrorCode();
        // The event's error code picks the message branch in showPrintFailed.
        showPrintFailed(event.getMessage(), printKey);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseTaskEvent(ReleaseTaskEvent event) {
        hideLoading();
        if (!ActivityStack.getInstance().getCurrentActivity().getClass().equals(PrintOrderNewActivity.class)) return;
        // Only a release naming the loaded pick order shows the done dialog.
        onReleaseTask(event.getPickSn());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRenderSucceedEvent(RenderSucceedEvent event) {
        if (!ActivityStack.getInstance().getCurrentActivity().getClass().equals(PrintOrderNewActivity.class)) return;
        if (!PrintMode.PRECISE.equals(printMode)) return; // 仅精准打印模式处理渲染结果
        // The arguments shift position: the event's task key becomes printKey, and its printer id
        // becomes taskKey in onPrintResult.
        onPrintResult(event.getMessage(), event.getTaskKey(), event.getPrinterId(), event.getDetails(), event.getErrorCode());
    }

    @OnClick
    public void submit() {
        // Repeated taps are ignored, so the submit dialog opens once.
        if (isRepeatClick()) return;
        submitDialog.show();
    }

    private void onWorkbenchCodeEntered() {
        // The text is read and cleared before the query, so the next scan starts from an empty
        // field.
        String key = mEtWorkbenchCode.getText() != null ? mEtWorkbenchCode.getText().toString().trim() : null;
        mEtWorkbenchCode.setText(null);

        // 隐藏键盘
        hideKeyboard(mEtWorkbenchCode);

        // The total span starts even for an empty code, although no query is made then.
        performanceTimer.start("time_total_print");
        if (StringUtils.isNotEmpty(key)) fetchPrintTask(key);
    }

    private void focusWorkbenchCode() {
        hideSoftInputFrom(mEtWorkbenchCode);
    }

    private void fetchPrintTask(String key) {
        showLoading();
        // Each query drops the previous order and queue first. printAction is kept, because
        // resetPickState does not touch it.
        resetPickState();

        // Local flag sent with the query, separate from the isReprint field. It is true unless the
        // action is print_confirm, so plain scans and cancels both send true.
        boolean isReprint = !"print_confirm".equals(printAction);
        performanceTimer.start("time_get_print_task");
        tradeRepository.getPickPrintTask(key, null, isFast, isReprint, new ResponseCallback<GetPickPrintTaskResponse>(this) {
            @Override
            public void onError(int code, String message) {
                showError(message);
            }

            @Override
            public void onSuccess(GetPickPrintTaskResponse response) {
                // The scanned key and the response's printer address fill the first two parameters
                // of onPrintTaskLoaded, which stores them as lastCode and printerIp.
                onPrintTaskLoaded(key, response.getPrinterIp(), response.getPrintTaskErrorList(), response.getPickTodo(), response.getTradeIdList(),
                        response.getPrintMode(), response.getIsNewTask(), response.getStatus(), response.getTaskList(),
                        response.getSendTaskList(), response.getAllotTaskList(), response.getCargoLabelTaskList());
            }
        });
    }

    private void buildPrintTasks() {
        if (pendingTasks == null) pendingTasks = new ArrayList<>();

        // 0.如果有常规面单任务则优先打印, 其余的若有则打印, 注意:不合并
        if (expressTasks != null && expressTasks.size() > 0) {
            // Only the first non-empty category in the order express, dispatch, allot, cargo label
            // is queued. onAllTasksPrinted queues the rest one by one later.
            pendingTasks.addAll(expressTasks);
            wsPrintType = WsPrintType.EXPRESS.key;
        } else if (dispatchTasks != null && dispatchTasks.size() > 0) {
            // 开发交货单
            pendingTasks.addAll(dispatchTasks);
            wsPrintType = WsPrintType.DISPATCH.key;
        } else if (allotTasks != null && allotTasks.size() > 0) {
            // 调拨单
            pendingTasks.addAll(allotTasks);
            wsPrintType = WsPrintType.ALLOT.key;
        } else if (cargoLabelTasks != null && cargoLabelTasks.size() > 0) {
            // 抽象面单
            pendingTasks.addAll(cargoLabelTasks);
            wsPrintType = WsPrintType.CARGO_LABEL.key;
        }
        // Keys are built only when none exist yet, one per queued task. The index text is 1-based,
        // so the first task gets "1". Reprint keys carry the device id, while normal keys pass a
        // fixed 1 as the last argument.
        if (printTaskKeys == null || printTaskKeys.size() == 0) {
            printTaskKeys = new ArrayList<>();
            for (int i = 0; i < pendingTasks.size(); i++) {
                String key;
                if (isReprint)
                    key = getPrintHelper().buildReprintTaskKey(pickTodo.getSn(), userRepository.getUserId(),
                            String.valueOf(i + 1), wsPrintType, DeviceInfo.getDeviceId());
                else
                    key = getPrintHelper().buildTaskKey(pickTodo.getSn(), userRepository.getUserId(),
                            String.valueOf(i + 1), wsPrintType, 1);
                printTaskKeys.add(key);
            }
        }
    }

    private void onPrintTaskLoaded(
            String ip, String portJson, List<PrintTaskError> errorList, PickTodo pickTodo, List<String> tradeIds,
            int printMode, boolean isNewTask, int status, List<PrintTask> expressTasks,
            List<PrintTask> dispatchTasks, List<PrintTask> allotTasks,
            List<PrintTask> cargoLabelTasks) {
        // Without a printer address nothing is stored. showError also hides the loading state.
        if (StringUtils.isEmpty(portJson)) {
            showError(getString(R.string.printer_not_specified));
            return;
        }
        hideLoading();

        lastCode = ip;
        printerIp = portJson;
        // The first error marked PRINTING stops the load. Its trades are kept for the exception
        // screen, the dialog offers to open them, and pickTodo stays null from the reset in
        // fetchPrintTask.
        if (errorList != null && errorList.size() > 0)
            for (PrintTaskError error : errorList)
                if (error.getErrorCode() == PrintTradeErrorType.PRINTING.key) {
                    MessageUtils.playSound(this, 5);
                    printingTrades = error.getTrades();
                    exceptionDialog.show();
                    return;
                }

        performanceTimer.stop("time_get_print_task");

        this.pickTodo = pickTodo;
        this.tradeIds = tradeIds;
        this.printMode = PrintMode.getByKey(printMode);
        // An unknown mode key falls back to FAST.
        if (this.printMode == null) this.printMode = PrintMode.FAST;
        this.isNewTask = isNewTask;
        this.tradeStatus = status;

        // 非新任务且处于拣货状态时，沿用预览的播种方式
        if (seedPickStyle != previewSeedPickStyle) {
            if (!isNewTask && status == TradeStatus.PICK.key)
                seedPickStyle = previewSeedPickStyle;
        }

        // Reprint applies only to an order that already existed and is still waiting for print.
        isReprint = !isNewTask && status == TradeStatus.PRINT.key;
        this.expressTasks = expressTasks;
        this.dispatchTasks = dispatchTasks;
        this.allotTasks = allotTasks;
        this.cargoLabelTasks = cargoLabelTasks;

        // Continues into dispatchPrintTasks, which decides between showing the order and reporting
        // an empty result.
        dispatchPrintTasks();
    }

    private void onPrintResult(
            String portJson, String printKey, String taskKey,
            List<? extends NotifyPrintResultDetail> resultList, String errorCode) {
        // 开发交货单
        if (WsPrintType.DISPATCH.key == wsPrintType
                // 调拨
                || WsPrintType.ALLOT.key == wsPrintType
                // 抽象面单
                || WsPrintType.CARGO_LABEL.key == wsPrintType) {
            // Dispatch, allot and cargo-label categories advance on any render result, whether it
            // succeeded or not.
            pendingIndex++;
            printNextTask();
            return;
        }

        // Express results send a print-start event before the result is checked.
        PrintService.sendPrintStart(this, new PrintStartEvent());

        if (StringUtils.isEmpty(printKey) || resultList == null || resultList.size() == 0) {
            // 打印失败，不增加索引，等待后续的交互操作
            showPrintFailed(portJson, errorCode);
            return;
        }

        // Success needs every detail to succeed. The message prefers portJson, and otherwise uses
        // the first failed detail's message.
        boolean isSucceed = true;
        String msg = portJson;
        for (NotifyPrintResultDetail result : resultList)
            if (!result.isSuccess()) {
                isSucceed = false;
                if (StringUtils.isEmpty(msg)) msg = result.getMsg();
                break;
            }

        // The position of printKey in printTaskKeys is the task index whose printer id
        // printNextTask recorded. It is -1 when the key is unknown.
        int index = printTaskKeys.indexOf(printKey);
        if (isSucceed) { // 打印成功，打印机一致时继续下一个任务
            String printerId = null;
            if (printerIds != null && index != -1) // 移动端索引从 0 开始
                printerId = printerIds.get(index);
            // Advances only when the recorded printer id equals taskKey, ignoring case. A mismatch
            // or a missing id leaves the queue waiting and shows no message.
            if (StringUtils.isNotEmpty(printerId) && printerId.equalsIgnoreCase(taskKey)) {
                pendingIndex++;
                printNextTask();
            }
        } else { // 打印失败，提示用户
            showPrintFailed(msg, errorCode);
        }
    }

    /**
     * In fast mode a printed submit returns to scan input. In normal mode the panels are redrawn
     * with isNewTask false, so nothing prints automatically. In fast mode a failed submit leaves
     * the screen as it is.
     */
    private void afterSubmit(boolean isPrinted) {
        isNewTask = false;
        if (isPrinted && isFast) {
            showWorkbenchInput();
        } else if (!isFast) showTaskState();
    }

    private void bindPickTodo() {
        mTvSn.setText(pickTodo != null ? pickTodo.getSn() : "");
        mTvSkuNum.setText(pickTodo != null ? String.valueOf(pickTodo.getSkuNum()) : "");
        mTvTradeNum.setText(pickTodo != null ? String.valueOf(pickTodo.getTradeNum()) : "");
        mTvArea.setText(pickTodo != null ? pickTodo.getArea() : "");
    }

    /**
     * Resets only the queue, keys, printer ids and plugin choice. The category lists and the
     * loaded order stay.
     */
    private void clearPrintCache() {
        pendingTasks = null;
        printTaskKeys = null;
        printerIds = null;
        widgetType = null;
        printerConfig = null;
        taskIndex = -1;
        pendingIndex = -1;
    }

    private void clearPrintTasks() {
        // Empties the list of the category just finished, so onAllTasksPrinted can tell which
        // categories remain.
        if (WsPrintType.EXPRESS.key == wsPrintType) {
            if (expressTasks != null) expressTasks.clear();
        } else if (WsPrintType.DISPATCH.key == wsPrintType) {
            // 开发交货单
            if (dispatchTasks != null) dispatchTasks.clear();
        } else if (WsPrintType.ALLOT.key == wsPrintType) {
            // 调拨
            if (allotTasks != null) allotTasks.clear();
        } else if (WsPrintType.CARGO_LABEL.key == wsPrintType) {
            // 抽象面单
            if (cargoLabelTasks != null) cargoLabelTasks.clear();
        }
    }

    private void dismissException(View view) {
        exceptionDialog.dismiss();
    }

    private void dismissGiveUp(View view) {
        giveUpDialog.dismiss();
    }

    private void dismissManualPrint(View view) {
        manualPrintDialog.dismiss();
    }

    private void dismissSubmit(View view) {
        submitDialog.dismiss();
    }

    private void confirmGiveUp(View view) {
        giveUpDialog.dismiss();
        giveUpTask();
    }

    private void confirmPrintDone(View view) {
        printDoneDialog.dismiss();
        showWorkbenchInput();
    }

    private void openExceptionTrades(View view) {
        exceptionDialog.dismiss();
        // Opens the exception screen with the trades kept from the PRINTING error.
        ExceptionPrintTradeActivity.start(this, printingTrades, null);
    }

    private void confirmManualPrint(View view) {
        manualPrintDialog.dismiss();
        // The setup span restarts for the manual run before every task is printed again.
        performanceTimer.start("time_set_print_task");
        printAllTasks();
    }

    private void confirmSubmit(View view) {
        submitDialog.dismiss();
        submitTrade();
    }

    /**
     * Also clears the pending cancel or confirm action. It is used whenever the screen returns to
     * scan input.
     */
    private void resetPrintState() {
        resetPickState();
        printAction = null;
    }

    private void resetPickState() {
        pickTodo = null;
        tradeIds = null;
        printMode = null;
        isNewTask = true;
        tradeStatus = TradeStatus.PRINT.key;
        User user = userRepository.getUser();
        // With no user, both styles default to paging.
        seedPickStyle = user != null ? user.getSeedPickStyle() : SeedPickStyle.STYLE_PAGING.key;
        previewSeedPickStyle = user != null ? user.getPreviewSeedPickStyle() : SeedPickStyle.STYLE_PAGING.key;
        printingTrades = null;
        expressTasks = null;
        dispatchTasks = null;
        allotTasks = null;
        cargoLabelTasks = null;
        printHelpers = null;
        clearPrintCache();
    }

    private void dispatchPrintTasks() {
        // Requires a loaded order. If any task exists, the screen beeps and shows the order. With
        // no tasks it goes on only for a confirm, which submits rather than prints, and otherwise
        // shows the generic failure.
        if (pickTodo == null) {
            showError(null);
            return;
        }

        performanceTimer.start("time_set_print_task");
        if ((expressTasks != null && expressTasks.size() != 0)
                || (dispatchTasks != null && dispatchTasks.size() != 0)
                || (allotTasks != null && allotTasks.size() != 0)
                || (cargoLabelTasks != null && cargoLabelTasks.size() != 0)) {
            MessageUtils.playSound(this, 2);
            refreshView();
        } else {
            if ("print_confirm".equals(printAction))
                refreshView();
            else showError(null);
        }
    }

    private void reportPrintState() {
        String pickTodoId = pickTodo != null ? pickTodo.getId() : null;
        // Reads printer info from the current config. onAllTasksPrinted calls this before
        // clearPrintCache drops printerConfig.
        String printState = getPrintHelper().getPrinterInfo(printerConfig);
        tradeRepository.reportPrintResult(pickTodoId, tradeIds,
                wsPrintType, printState, new ResponseCallback<BaseResponse>(this) {
                    // Both callbacks are empty, so the report's outcome never changes the screen.
                    @Override
                    public void onError(int code, String message) {
                        // do nothing
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        // do nothing
                    }
                });
    }

    private void saveSeedStyle() {
        // Persists the preview style, which resetPickState reads back on the next query.
        userRepository.setPreviewSeedPickStyle(previewSeedPickStyle);
    }

    private void showError(String error) {
        hideLoading();
        // A null or empty message falls back to the generic print-failed text.
        if (!StringUtils.isNotEmpty(error))
            error = getString(R.string.print_failed);
        MessageUtils.playSound(this, 4);
        MessageUtils.toast(this, error, Toast.LENGTH_SHORT);
    }

    private void showPrintFailed(String error, String errorCode) {
        hideLoading();
        // Starts as false and only the non-repetitive branch sets it true. A repeated-task failure
        // therefore leaves reprint keys off, while other failures turn them on for the next build.
        isReprint = false;
        // In precise express mode a print-start event is sent here as well, as onPrintResult does
        // before it checks results.
        if (PrintMode.PRECISE.equals(printMode) && WsPrintType.EXPRESS.key == wsPrintType)
            PrintService.sendPrintStart(this, new PrintStartEvent());

        String message;
        String msg;
        // 前台错误提示:重复任务、打印面单失败
        if (StringUtils.isNotEmpty(errorCode) && errorCode.equals(String.valueOf(PrintFailedEvent.ErrorCode.REPETITIVE_TASK_ID.code))) {
            message = getString(R.string.print_repetitive_failed);
            msg = message;
        } else {
            // msg keeps the raw text for analytics, "unKnow" when it is empty, while message is
            // what the operator sees.
            msg = StringUtils.isNotEmpty(error) ? error : "unKnow";
            // socket异常时不使用原始错误信息，改用默认提示
            error = printerError(String.valueOf(PrintFailedEvent.ErrorCode.SOCKET_ERROR.code).equals(errorCode) ? null : error);
            message = error;
            isReprint = true;
        }
        MessageUtils.toast(this, message, Toast.LENGTH_SHORT);

        // Each failure is logged as a print_failed analytics event carrying the raw message.
        UmengLogMap umengLogMap = new UmengLogMap("print_failed");
        umengLogMap.addEvent("print_error", msg);
        AnalyticsLogger.getInstance().logEvent(umengLogMap);
    }

    private void printAllTasks() {
        hideLoading();

        // Starts a fresh run over the current lists. It clears the queue, sends one merged
        // platform request, builds the first category's queue and sends its first task.
        clearPrintCache();
        if ((expressTasks == null || expressTasks.size() == 0)
                && (dispatchTasks == null || dispatchTasks.size() == 0)
                && (allotTasks == null || allotTasks.size() == 0)
                && (cargoLabelTasks == null || cargoLabelTasks.size() == 0)) {
            showError(null);
            return;
        }

        showLoading();
        printMergedTasks();
        buildPrintTasks();
        printNextTask();
    }

    private void printMergedTasks() {
        List<PrintTask> printTasks = new ArrayList<>();
        if (expressTasks != null && expressTasks.size() > 0)
            printTasks.addAll(expressTasks);
        if (dispatchTasks != null && dispatchTasks.size() > 0)
            printTasks.addAll(dispatchTasks);
        if (allotTasks != null && allotTasks.size() > 0)
            printTasks.addAll(allotTasks);
        if (cargoLabelTasks != null && cargoLabelTasks.size() > 0)
            printTasks.addAll(cargoLabelTasks);
        // Unlike buildPrintTasks, this collects tasks from every category at once, because the
        // platform request covers the whole order.
        if (printTasks.size() == 0) return;

        // The ordered set keeps first-seen order and drops duplicates. For example, tasks on
        // platforms A, B, A give {A, B}.
        Set<Integer> platforms = new LinkedHashSet<>();
        for (PrintTask printTask : printTasks) {
            int printWidgetTypeKey = printTask.getPrintWidgetType();
            Integer portPlatKey = printTask.getPrintPlat();
            // Only WLN plugin tasks whose platform key PrintPlatform recognises are added.
            if (PrintWidgetType.WLN.key == printWidgetTypeKey) {
                PrintPlatform platform = PrintPlatform.getByKey(portPlatKey);
                if (platform != null) platforms.add(portPlatKey);
            }
        }

        if (platforms.size() == 0) return;
        // widgetType was just cleared, so getPrintHelper takes the factory's null case here. The
        // helper may mark the request to be skipped, and in that case nothing is sent.
        BasePrintRequest basePrintRequest = getPrintHelper().buildPlatformRequest(platforms);
        if (basePrintRequest == null || basePrintRequest.getIsSkip()) return;
        String content = getPrintHelper().toContent(basePrintRequest);
        PrintService.sendPrint(this, new DoPrintEvent(PrintWidgetType.WLN, printerIp, basePrintRequest, content));
    }

    private void printNextTask() {
        // An empty queue is reported as a fetch failure, and the loading state ends.
        if (pendingTasks == null || pendingTasks.size() == 0) {
            hideLoading();
            MessageUtils.toastRes(this, R.string.get_print_failed, Toast.LENGTH_SHORT);
            return;
        }

        // More tasks remain, so the task after pendingIndex is sent.
        if (pendingIndex < pendingTasks.size() - 1) {
            taskIndex = pendingIndex + 1;
            PrintTask task = pendingTasks.get(taskIndex);
            if (task == null) {
                hideLoading();
                MessageUtils.toastRes(this, R.string.get_print_failed, Toast.LENGTH_SHORT);
            } else {
                if (printerIds == null) printerIds = new HashMap<>();
                // widgetType is switched per task before getPrintHelper is called, so the recorded
                // printer id and the later calls come from this task's plugin.
                widgetType = PrintWidgetType.getByKey(task.getPrintWidgetType());
                printerIds.put(taskIndex, getPrintHelper().getPrinterId());

                // The config JSON is parsed and then adjusted for the task's platform. An empty
                // result stops the run with a parameter error.
                printerConfig = JsonUtils.fromJson(task.getPrinterConfig(), Map.class);
                getPrintHelper().applyPrintPlat(task.getPrintPlat(), printerConfig);
                if (printerConfig == null || printerConfig.size() == 0) {
                    hideLoading();
                    MessageUtils.toastRes(this, R.string.print_plat_param_error, Toast.LENGTH_SHORT);
                    return;
                }
                performanceTimer.stop("time_set_print_task");
                printTask(task);
            }
        } else if (pendingIndex == printTaskKeys.size() - 1) {
            if (pickTodo != null)
                pickTodo.setIsExpressPrinted(true);
            onAllTasksPrinted();
        }
    }

    private void onAllTasksPrinted() {
        // Reports before clearing, because reportPrintState reads printerConfig and wsPrintType.
        reportPrintState();

        printAction = null;
        isReprint = false;

        clearPrintTasks();

        clearPrintCache();
        // When every category is done, an order in print status is submitted automatically and any
        // other order is redrawn as an existing task. Otherwise the next non-empty category is
        // queued and started, for example dispatch after express.
        if ((expressTasks == null || expressTasks.size() == 0)
                && (dispatchTasks == null || dispatchTasks.size() == 0)
                && (allotTasks == null || allotTasks.size() == 0)
                && (cargoLabelTasks == null || cargoLabelTasks.size() == 0)) {
            hideLoading();

            if (tradeStatus == TradeStatus.PRINT.key) {
                MessageUtils.toast(this, fallbackPrintError(getString(R.string.print_finish)), Toast.LENGTH_SHORT);
                submitTrade();
            } else {
                isNewTask = false;
                refreshView();
            }
        } else {
            buildPrintTasks();
            printNextTask();
        }
    }

    private void printTask(PrintTask task) {
        // A task whose JSON does not parse stops the run with a fetch failure.
        Map data = JsonUtils.fromJson(task.getPrintTask(), Map.class);
        if (data == null) {
            hideLoading();
            MessageUtils.toastRes(this, R.string.get_print_failed, Toast.LENGTH_SHORT);
            return;
        }
        // Stopping the total span here marks the moment a task is sent.
        performanceTimer.stop("time_total_print");
        // The task key for this index is written into the data, so result events carry it back to
        // onPrintResult.
        getPrintHelper().setTaskKey(printTaskKeys.get(taskIndex), data);
        getPrintHelper().applyPrintPlat(task.getPrintPlat(), data);

        DoPrintRequest doPrintRequest = getPrintHelper().buildPrintRequest(printerConfig, data);
        if (doPrintRequest == null) {
            hideLoading();
            MessageUtils.toastRes(this, R.string.get_print_failed, Toast.LENGTH_SHORT);
            return;
        }
        String content = getPrintHelper().toContent(doPrintRequest);
        // Sent with the task's plugin and the order's printer address. Precise express mode also
        // signals a precise print.
        PrintService.sendPrint(this, new DoPrintEvent(widgetType, printerIp, doPrintRequest, content));
        if (PrintMode.PRECISE.equals(printMode) && WsPrintType.EXPRESS.key == wsPrintType)
            PrintService.sendPrecisePrint(this, new PrecisePrintEvent());
    }

    private void submitTrade() {
        showLoading();

        String viewName;
        // The view name records whether the submit came from quick print or scan print. The trades
        // are submitted with print status.
        if (isFast) viewName = TradeCommitLog.PDA_QUICK_PRINT.viewName;
        else viewName = TradeCommitLog.PDA_SCAN_PRINT.viewName;
        tradeRepository.submitTrades(tradeIds, TradeStatus.PRINT.key, viewName, new ResponseCallback<SubmitTradeResponse>(this) {
            @Override
            public void onError(int code, String message) {
                onSubmitFailed(message);
            }

            @Override
            public void onSuccess(SubmitTradeResponse response) {
                onSubmitSucceeded(response.getExceptionTradeList());
            }
        });
    }

    private void onSubmitFailed(String msg) {
        hideLoading();
        // An empty server message falls back to the submit-failed text before afterSubmit(false).
        msg = !StringUtils.isNotEmpty(msg) ? getString(R.string.submit_failed) : msg;
        MessageUtils.playSound(this, 5);
        MessageUtils.toast(PrintOrderNewActivity.this, msg, Toast.LENGTH_SHORT);
        afterSubmit(false);
    }

    private void onGiveUpFailed(String message) {
        hideLoading();
        message = !StringUtils.isNotEmpty(message) ? getString(R.string.give_up_pick_order_failed) : message;
        MessageUtils.toast(this, message, Toast.LENGTH_SHORT);
        MessageUtils.playSound(this, 5);
    }

    private void onGiveUpSucceeded() {
        hideLoading();
        MessageUtils.toastRes(this, R.string.give_up_pick_order_success, Toast.LENGTH_SHORT);
        MessageUtils.playSound(this, 3);
        showWorkbenchInput();
    }

    private void onSubmitSucceeded(List<ExceptionTrade> exceptionTrades) {
        hideLoading();
        if (exceptionTrades != null && exceptionTrades.size() > 0) {
            // Exceptions on every trade count as a total failure, for example 2 trades with 2
            // exceptions. 2 trades with 1 exception is a partial success, and in normal mode that
            // moves the order to picking. The exception screen opens in both cases.
            if (tradeIds.size() <= exceptionTrades.size()) { //全部提交失败
                onSubmitFailed(getString(R.string.submit_failed));
            } else { //部分提交成功
                MessageUtils.playSound(this, 5);
                MessageUtils.toastRes(this, R.string.part_order_submit_failed, Toast.LENGTH_SHORT);
                if (!isFast) tradeStatus = TradeStatus.PICK.key;
                afterSubmit(true);
            }
            ExceptionTradeActivity.start(this, TradeStatus.PICK.key, exceptionTrades, true);
        } else {
            MessageUtils.toastRes(this, R.string.submit_finish, Toast.LENGTH_SHORT);
            MessageUtils.playSound(this, 3);
            // In normal mode a successful submit moves the order to pick status, so showTaskState
            // shows pick options.
            if (!isFast) tradeStatus = TradeStatus.PICK.key;
            afterSubmit(true);
        }
    }

    private void giveUpTask() {
        hideLoading();
        // Loading is cleared first, then the method returns quietly when there is no order or the
        // feature is off.
        if (pickTodo == null || !enableGiveUpTask) return;
        showLoading();

        tradeRepository.giveUpPickTask(pickTodo.getSn(), null, new ResponseCallback<BaseResponse>(this) {
            @Override
            public void onError(int code, String message) {
                onGiveUpFailed(message);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                onGiveUpSucceeded();
            }
        });
    }

    private void onReleaseTask(String pickSn) {
        hideLoading();
        // The release must name the loaded order, ignoring case. Open dialogs are hidden so that
        // only the done dialog remains.
        if (pickTodo != null && !StringUtils.isEmpty(pickTodo.getSn())
                && !StringUtils.isEmpty(pickSn) && pickSn.equalsIgnoreCase(pickTodo.getSn())) {
            if (giveUpDialog != null && giveUpDialog.isShowing()) giveUpDialog.hide();
            if (manualPrintDialog != null && manualPrintDialog.isShowing()) manualPrintDialog.hide();
            if (submitDialog != null && submitDialog.isShowing()) submitDialog.hide();
            if (exceptionDialog != null && exceptionDialog.isShowing()) exceptionDialog.hide();
            MessageUtils.playSound(this, 4);
            printDoneDialog.show();
        }
    }

    private void showWorkbenchInput() {
        // Resets all order and action state, hides the order panels and re-enables the input for
        // the next scan.
        resetPrintState();
        mLayoutRight.setVisibility(View.GONE);
        mLayoutPickTodo.setVisibility(View.GONE);
        mLayoutPickTask.setVisibility(View.GONE);
        mLayoutPrintTask.setVisibility(View.GONE);
        mTvPrinted.setVisibility(View.GONE);

        mLayoutEmpty.setVisibility(View.VISIBLE);
        mLayoutWorkbenchCode.setVisibility(View.VISIBLE);

        mEtWorkbenchCode.setEnabled(true);
        mEtWorkbenchCode.requestFocus();
    }

    private void refreshView() {
        mLayoutEmpty.setVisibility(View.GONE);
        mLayoutWorkbenchCode.setVisibility(View.GONE);
        mEtWorkbenchCode.setEnabled(false);
        mLayoutPickTodo.setVisibility(View.VISIBLE);
        bindPickTodo();

        // Shows the order first, then branches on printAction. A confirm submits an order in print
        // status or treats an order in pick status as already submitted. A cancel reprints
        // everything. Anything else lets showTaskState decide.
        if ("print_confirm".equals(printAction)) {
            if (tradeStatus == TradeStatus.PRINT.key) submitTrade();
            else if (tradeStatus == TradeStatus.PICK.key)
                afterSubmit(true);
        } else if ("print_cancel".equals(printAction)) {
            printAllTasks();
        } else {
            showTaskState();
        }
    }

    private void showTaskState() {
        // New orders print at once. Existing orders show the print panel or the pick panel
        // according to status, and any other status shows neither.
        mLayoutPickTask.setVisibility(View.GONE);
        mLayoutPrintTask.setVisibility(View.GONE);

        if (isNewTask) printAllTasks(); // 新打印任务
        else if (tradeStatus == TradeStatus.PRINT.key) showPrintTask();
        else if (tradeStatus == TradeStatus.PICK.key) showPickTask();
    }

    private void showPickTask() {
        hideLoading();
        mLayoutRight.setVisibility(View.GONE);
        mLayoutPrintTask.setVisibility(View.GONE);
        mLayoutPickTask.setVisibility(View.VISIBLE);
        mLayoutBatchPick.setVisibility(enableBatchPick ? View.VISIBLE : View.GONE);
        mLayoutPickAndSeed.setVisibility(enableSeedPick ? View.VISIBLE : View.GONE);
        // Pick-before-seed is offered only in paging style.
        mLayoutPickBeforeSeed.setVisibility(seedPickStyle == SeedPickStyle.STYLE_PAGING.key ? View.VISIBLE : View.GONE);
    }

    private void showPrintTask() {
        hideLoading();
        mLayoutRight.setVisibility(View.VISIBLE);
        // The printed label appears only after printNextTask has marked the order express-printed.
        mTvPrinted.setVisibility(pickTodo != null && pickTodo.getIsExpressPrinted() ? View.VISIBLE : View.GONE);
        mLayoutPickTask.setVisibility(View.GONE);
        mLayoutPrintTask.setVisibility(View.VISIBLE);
        mLayoutManualPrint.setVisibility(View.VISIBLE);
        mLayoutGiveUp.setVisibility(!enableGiveUpTask ? View.GONE : View.VISIBLE);
    }

    private boolean onWorkbenchEditorAction(TextView v, int actionId, KeyEvent event) {
        // Both IME Done and a released Enter key submit the code. Returning true consumes every
        // editor action, including ones that do not submit.
        if (EditorInfo.IME_ACTION_DONE == actionId
                || (event != null && KeyEvent.ACTION_UP == event.getAction()
                && KeyEvent.KEYCODE_ENTER == event.getKeyCode()))
            onWorkbenchCodeEntered();
        return true;
    }

    private String joinPrintTaskKeys() {
        // Comma-joined task keys appended to failure and finish messages. Its result depends on
        // how StringUtils.join handles a null list, since clearPrintCache sets printTaskKeys to
        // null.
        return StringUtils.join(",", printTaskKeys);
    }
}
