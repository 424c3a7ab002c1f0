/*
 * Runs the picking half of a pick-then-seed task on a handheld scanner screen. onViewReady reads
 * storage and user policy flags, then chains server calls in order: the serial pass check, the
 * exception-trade check, the detail load and the owner policies. After those, initScanAnalyzers
 * builds barcode, locator and optional produce-batch indexes, and refreshPickList rebuilds totals
 * and lookup maps. A scan is routed by verify mode to an index, and a matched detail gets a pick
 * quantity that is queued in pendingQueue and sent to the server one record at a time. A failed
 * record locks its detail until its picked size is reloaded. Child screens report back through
 * EventBus events that patch the cached details and counters; once everything is picked and
 * seeded, the trades are submitted, optionally via a muster check, and optionally printed before
 * the screen finishes.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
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
import com.valrabex.wms.android.event.select.SelectSkuEvent;
import com.valrabex.wms.android.service2.BoxRuleService;
import com.valrabex.wms.android.service2.BoxRuleServiceImpl;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.service2.WorkbenchService;
import com.valrabex.wms.android.service2.WorkbenchServiceImpl;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.GoodsTextUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.event.print.RefreshPickDetailEvent;
import com.valrabex.wms.android.event.trade.SubmitMusterEvent;
import com.valrabex.wms.android.event.trade.FinishLackTradeEvent;
import com.valrabex.wms.android.event.trade.FinishPickEvent;
import com.valrabex.wms.android.event.trade.ConfirmExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.PickLackReviewEvent;
import com.valrabex.wms.android.event.trade.PickDetailListEvent;
import com.valrabex.wms.android.event.trade.SubmitPickSingleProduceBatchEvent;
import com.valrabex.wms.android.event.trade.EditPickSkuNumEvent;
import com.valrabex.wms.android.event.trade.PickSingleProduceBatchEvent;
import com.valrabex.wms.android.event.trade.IgnoreExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.ReleaseTaskEvent;
import com.valrabex.wms.android.event.trade.SubmitPickBeforeSeedSeedEvent;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.common.LocatorBoxModuleType;
import com.valrabex.wms.android.model.common.ScanContentType;
import com.valrabex.wms.android.model.common.TradeCommitLog;
import com.valrabex.wms.android.model.company.CompanyVersionType;
import com.valrabex.wms.android.model.equipment.GetWorkbenchResponse;
import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.goods.GetBoxRuleDetailListResponse;
import com.valrabex.wms.android.model.goods.GoodsType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.print.ws.PrintModule;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.GetStorageOwnerPolicyListResponse;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.sys.LocatorBoxMode;
import com.valrabex.wms.android.model.trade.AllotScanTradeType;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.GetExceptionTradeListResponse;
import com.valrabex.wms.android.model.trade.GetIsSnPassResponse;
import com.valrabex.wms.android.model.trade.GetPickBeforeSeedDetailResponse;
import com.valrabex.wms.android.model.trade.GetPickDetailPickedSizeResponse;
import com.valrabex.wms.android.model.trade.PickDetail;
import com.valrabex.wms.android.model.trade.PickTodo;
import com.valrabex.wms.android.model.trade.PickType;
import com.valrabex.wms.android.model.trade.PickVerifyMode;
import com.valrabex.wms.android.model.trade.SubmitPickLocInvChangeResponse;
import com.valrabex.wms.android.model.trade.SubmitStatus;
import com.valrabex.wms.android.model.trade.SubmitTradeResponse;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.trade.TradeStatus;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.PrintWorkbenchConfigDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.goods.SkuSelectorActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.module.print.ws.GroupPrintParams;
import com.valrabex.wms.android.module.print.ws.WebSocketPrintActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.scan.content.ScanContentBuilder;
import com.valrabex.wms.android.speech.SpeakTask;
import com.valrabex.wms.android.speech.TtsSpeaker;
import com.valrabex.wms.android.widget.DragViewHelper;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 先拣后播的拣货页面
public class PickBeforeSeedPickActivity extends WebSocketPrintActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.layout_right)
    View mLayoutRight;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.tv_sn)
    TextView mTvSn;
    @BindView(R.id.tv_picked_num)
    TextView mTvPickedNum;
    @BindView(R.id.tv_split)
    TextView mTvSplit;
    @BindView(R.id.tv_sku_num)
    TextView mTvSkuNum;
    @BindView(R.id.tv_label_sku_num)
    TextView mTvLabelSkuNum;
    @BindView(R.id.tv_detail_num)
    TextView mTvDetailNum;
    @BindView(R.id.tv_label_detail_num)
    TextView mTvLabelDetailNum;
    @BindView(R.id.tv_area)
    TextView mTvArea;
    @BindView(R.id.layout_delivery)
    LinearLayout mLayoutDelivery;
    @BindView(R.id.tv_delivery)
    TextView mTvDelivery;
    /**
     * Shows pickDetails through pickDetailAdapter; its layout manager is cast to
     * LinearLayoutManager in locateUnFinishedDetail, so it must stay a linear layout.
     */
    @BindView(R.id.rv_pick_detail_list)
    RecyclerView mRvPickDetailList;
    /**
     * Visible only while allPicked is true, meaning every detail is picked and nothing is left to
     * seed; updateSubmitState sets it.
     */
    @BindView(R.id.iv_completed)
    ImageView mIvCompleted;
    /**
     * Jump button for the first unfinished detail; updateLocateVisibility shows it only when the
     * list can scroll and the task is not complete.
     */
    @BindView(R.id.iv_locate)
    ImageView mIvLocate;
    @BindView(R.id.layout_scan_code)
    View mLayoutScanCode;
    /**
     * Scan input; both its execute watcher and its editor action end in onScanSubmit, and it is
     * disabled while the loading indicator shows.
     */
    @BindView(R.id.et_scan_code)
    ExecutableEditText mEtScanCode;
    @BindView(R.id.layout_pick)
    View mLayoutPick;
    @BindView(R.id.layout_manual_print)
    View mLayoutManualPrint;
    @BindView(R.id.layout_print)
    View mLayoutPrint;
    @BindView(R.id.layout_print_switch)
    View mLayoutPrintSwitch;
    @BindView(R.id.iv_print_switch)
    ImageView mIvPrintSwitch;
    @BindView(R.id.tv_workbench_code)
    TextView mTvWorkbenchCode;
    /**
     * Shows totalPickNum minus seededNum, refreshed by refreshSeedTodoNum after every change to
     * either counter.
     */
    @BindView(R.id.tv_seed_todo_num)
    TextView mTvSeedTodoNum;
    // 拣货详情列表适配器
    private PickDetailAdapter pickDetailAdapter;
    /**
     * Trade repository used for this task's trade calls: serial pass check, exception trades,
     * detail load and refresh, per-record pick submission, picked-size reload and final trade
     * submission.
     */
    private TradeRemoteApi pickService;
    // 箱规
    private BoxRuleService boxRuleService;
    // 工作台
    private WorkbenchService workbenchService;
    // 订单列表
    private List<Trade> trades;
    // 订单ID列表
    private List<String> tradeIds;
    // 拣货任务
    private PickTodo pickTodo;
    // 当前选中拣货详情
    private PickDetail currentDetail;
    // 拣货详情列表
    private List<PickDetail> pickDetails;
    // 编辑拣货数量弹窗
    private SkuNumEditDialog skuNumEditDialog;
    // 拣货详情被锁定为异常的弹窗
    private CustomAlertDialog lockedDetailDialog;
    // 被锁定为异常的拣货详情
    private PickDetail illegalDetail;
    // 返回弹窗
    private CustomAlertDialog backConfirmDialog;
    // 提交拣货弹窗
    private CustomAlertDialog submitDialog;
    // 任务被释放后的退出弹窗
    private CustomAlertDialog exitDialog;
    // 货主与货主策略的对应关系
    private Map<String, StorageOwnerPolicy> ownerPolicies;
    // 订单与货主的对应关系
    private Map<String, String> tradeOwnerIds;
    // 启用多单位处理
    private boolean enableProcessMultiUnit = false;
    // 启用赠品自动拣货
    private boolean enableAutoPickGift = false;
    // 启用序列号
    private boolean enableSn = false;
    // 启用标准产品批次
    private boolean enableStandardProduceBatchSn = false;
    // 启用扫描序列号并登记
    private boolean enableScanSnAndRegist = false;
    // 待提交队列
    private ConcurrentLinkedQueue<PickDetail> pendingQueue = new ConcurrentLinkedQueue<>();
    // 拣货校验方式
    private int verifyMode;
    // 超过该数量时弹窗编辑拣货数量
    private int pickSizeLimit;
    // 箱包货位方式
    private int locatorBoxMode;
    // 已全部拣货且已全部播种
    private boolean allPicked = false;
    // 存在异常的拣货详情
    private boolean hasIllegal = false;
    // 未完成的拣货详情的索引
    private int unfinishedIndex = -1;
    // 拣货详情列表可滚动
    private boolean recyclerScrollable = false;
    // 需要重新检测列表是否可滚动
    private boolean needScrollCheck = false;
    // 已拣总件数
    private int totalPickedNum = 0;
    // 已拣总数(按拣货单位)
    private int totalPickNum = 0;
    // 已播种数量
    private int seededNum = 0;
    // 需要打印
    private boolean needPrint = false;
    // 启用语音播报
    private boolean enablePrintSupport = false;
    // 播报商品信息
    private boolean showDetailInfo = false;
    // 播报货位
    private boolean showLocatorCode = false;
    // 语音支持当前语言
    private boolean supportsLocale = false;
    // 播报模板
    private int labelTemplate = -1;
    // 手动打印弹窗
    private CustomAlertDialog manualPrintDialog;
    // 打印工作台配置
    private PrintWorkbenchConfigDialog printConfigDialog;
    // 语音播报
    private TtsSpeaker printerHelper;
    // 打印工作台编码
    private String workbenchCode;
    // 条码匹配
    private BarCodeIndex<PickDetail> barCodeAnalyzer;

    // 产品批次匹配
    private BarCodeIndex<PickDetail> produceBatchAnalyzer;
    // 按产品批次匹配
    private boolean enableMatchProduceSn;

    /**
     * Built in initScanHint with barcodes on, box codes when multi-unit processing is on, and
     * produce batch numbers when matching by batch; its text becomes the scan hint in SKU verify
     * modes.
     */
    private ScanContentBuilder scanHintHelper;

    /**
     * Single reusable speech task, created lazily in scheduleScanTask with printerHelper and
     * locale, reposted on handler for each announcement and removed from handler in onDestroy.
     */
    private SpeakTask pendingScanTask;

    /**
     * Locale from the resource configuration, captured in onViewReady; onPrinterInit checks speech
     * support for it and the speech task is created with it.
     */
    private Locale locale;

    /**
     * Launch extra that is passed unchanged to pick submission and to the scan and produce-batch
     * child screens.
     */
    private boolean isGetTask;

    /**
     * Index of details by locator code with the locator id as suffix; used only in the three LOC
     * verify modes, and its matches go to handleLocatorScan.
     */
    private BarCodeIndex<PickDetail> locatorAnalyzer;

    /**
     * Map from buildDetailKey to the detail object held in pickDetails, rebuilt by resetPickState.
     * Queued records and child-screen results are resolved through it so their updates land on the
     * object the adapter draws; with duplicate keys the later detail wins.
     */
    private Map<String, PickDetail> detailByKey;
    /**
     * SKU id to the SKU-type details for that SKU in list order, rebuilt by resetPickState; box
     * details are not added. onSelectSkuEvent uses it to pick the first unfinished detail of the
     * chosen goods.
     */
    private Map<String, List<PickDetail>> detailsBySku;
    /**
     * User profile flag. In SKU_NUM, SKU_TYPE or LOC mode it makes canEditPickNum and
     * canOpenProduceBatch return true once the child-screen and submitting checks pass.
     */
    private boolean enableEditPickNumWithoutScan;
    /**
     * Records which index handled the last scan, set before each match, so handleScanCode can
     * choose the fallback: a batch miss retries as a barcode, and a barcode miss may try a box
     * rule.
     */
    private int scanContentType;
    /**
     * Last trimmed, non-empty scan; resolveScanValue reads it in quantity modes to get the unit
     * size of the scanned barcode.
     */
    private String scanCode;
    /**
     * Set once the final submitTrades returns. After that, ConfirmExceptionTradeEvent drops
     * exception trades and goes to print or exit; before it, the event reloads details or exits.
     */
    private boolean exceptionTradeConfirmed = false;
    /**
     * True when the company version is not ENGLISH_VERSION and the task's muster mode is 1. A
     * confirmed submit then opens the muster check, and submitTrades waits for SubmitMusterEvent.
     */
    private boolean musterMode;
    /**
     * User profile flag that lets submit open the confirm dialog whatever the progress and keeps
     * the right button in its active colour.
     */
    private boolean enableForceSubmitTask;
    /**
     * Box rule ids already consumed on this screen, stored lowercased by onBoxRuleLoaded;
     * isRuleUsed rejects a second scan of the same rule.
     */
    private List<String> usedRuleIds;

    /**
     * Starts the screen with the task and two flags. initViews reads the same three extra keys, so
     * the keys must match on both sides.
     */
    public static void launch(Context context, PickTodo pickTodo, boolean print, boolean isGetTask) {
        Intent intent = new Intent(context, PickBeforeSeedPickActivity.class);
        intent.putExtra("pickTodo", pickTodo);
        intent.putExtra("needPrint", print);
        intent.putExtra("isGetTask", isGetTask);
        context.startActivity(intent);
    }

    /**
     * Routes the toolbar back button to onBackPressed, which asks for confirmation instead of
     * closing directly.
     */
    @OnClick(R.id.layout_left)
    public void back() {
        onBackPressed();
    }

    /**
     * With force submit, the confirm dialog opens whatever the progress, worded by isAllPicked and
     * canSubmitAll. Otherwise the cached allPicked (picked and fully seeded) decides: if it is
     * false, one toast is shown when everything is picked but seeding remains and another when
     * picking is incomplete. If it is true but a detail is illegal, a third toast is shown;
     * otherwise the confirm dialog opens. isAllPicked also refreshes unfinishedIndex here.
     */
    @OnClick(R.id.layout_right)
    public void submit() {
        // 加载中不处理
        if (isLoadingShowing()) {
            return;
        }
        boolean canSubmit = canSubmitAll();
        boolean isAllPicked = isAllPicked();
        if (enableForceSubmitTask) {
            showSubmitConfirm(isAllPicked, canSubmit);
        } else {
            if (!allPicked) {
                if (isAllPicked && !canSubmit) {
                    FeedbackUtils.showToastRes(this, 2131757401, Toast.LENGTH_SHORT);
                } else {
                    FeedbackUtils.showToastRes(this, 2131757335, Toast.LENGTH_SHORT);
                }
            } else {
                if (hasIllegalDetail()) {
                    FeedbackUtils.showToastRes(this, 2131757536, Toast.LENGTH_SHORT);
                } else {
                    showSubmitConfirm(true, true);
                }
            }
        }
    }

    /**
     * Seeding needs at least one picked piece. The seed screen receives totalPickNum, the count in
     * pick units, as a string, and the loading indicator only brackets the synchronous launch.
     */
    @OnClick(R.id.layout_seed)
    public void gotoSeed() {
        if (pickTodo == null) {
            return;
        }
        if (totalPickedNum == 0) {
            FeedbackUtils.showToastRes(this, 2131757321, Toast.LENGTH_SHORT);
            return;
        }
        showLoading();
        PickBeforeSeedSeedActivity.launch(this, pickTodo, String.valueOf(totalPickNum));
        dismissLoading();
    }

    @Override
    protected int getLayoutId() {
        return 2131493215;
    }

    /**
     * Reads the launch extras. If there is no intent, pickTodo stays null and onViewReady returns
     * at once, leaving the screen without data.
     */
    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            pickTodo = (PickTodo) intent.getSerializableExtra("pickTodo");
            needPrint = intent.getBooleanExtra("needPrint", false);
            isGetTask = intent.getBooleanExtra("isGetTask", false);
        }
    }

    /**
     * The handler is created before super.onCreate; it carries the speech task and is cleared of
     * it in onDestroy.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        handler = new Handler();
        super.onCreate(bundle);
    }

    /**
     * Sets every policy flag before anything reads it, then starts the server chain through
     * checkSnPass. The scan indexes stay null until owner policies load, so a scan before then
     * does nothing.
     */
    @Override
    protected void onViewReady() {
        if (pickTodo == null) {
            return;
        }
        // Muster mode needs both a company version other than ENGLISH_VERSION and a task muster
        // mode of 1.
        musterMode = sessionStore.getLoginCompanyVersion() != CompanyVersionType.ENGLISH_VERSION.key && pickTodo.getMusterMode() == 1;
        locale = getResources().getConfiguration().locale;
        showDetailInfo = settings.isEnableSeedPickSkuVoiceReport();
        showLocatorCode = settings.isEnableSeedPickLocVoiceReport();
        // Speech is on when either the locator or the goods announcement is enabled; the report
        // template is read only when goods are announced, and it is -1 otherwise.
        enablePrintSupport = showLocatorCode || showDetailInfo;
        labelTemplate = enablePrintSupport && showDetailInfo ? settings.getSeedPickVoiceReportType() : -1;
        UserProfile userProfile = sessionStore.getUserProfile();
        // Both profile flags fall back to false when there is no user profile.
        enableForceSubmitTask = userProfile != null && userProfile.getEnableForceSubmitTask();
        enableEditPickNumWithoutScan = userProfile != null && userProfile.getEnableEditPickNumWithoutScan();
        updateRightTextColor();
        StoragePolicy storagePolicy = storageStore.getStoragePolicy();
        // 启用多单位处理
        enableProcessMultiUnit = storagePolicy != null && storagePolicy.getEnableProcessMultiUnit();
        // 启用赠品自动拣货
        enableAutoPickGift = storagePolicy != null && storagePolicy.getEnableAutoPickGift();
        // 库存策略：启用序列号（且填写录入环节）
        enableSn = storagePolicy != null && storagePolicy.getEnableSn() && StringUtils.isNotEmpty(storagePolicy.getInputSnStep());
        // 是否开启标准产品批次号
        enableStandardProduceBatchSn = storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn();
        // 启用扫描序列号并登记
        enableScanSnAndRegist = storagePolicy != null && storagePolicy.getEnableScanSnAndRegist();
        // 箱包货位方式
        locatorBoxMode = storagePolicy != null ? storagePolicy.getLocatorBoxMode() : LocatorBoxMode.LOC_INV.key;
        // Matching scans against produce batch numbers needs standard produce batches in the
        // storage policy and the profile flag.
        enableMatchProduceSn = enableStandardProduceBatchSn && userProfile != null && userProfile.getEnableMatchProduceSn();
        boolean allotAllowPickLack = storagePolicy != null && storagePolicy.getEnablePickReportLack();
        // The allotted scan trade types arrive comma separated. verifyMode takes the policy's pick
        // verify mode only when this list holds the NORMAL_TRADE key, and falls back to LOC
        // otherwise.
        String allotScanTradeTypeStr = storagePolicy != null ? storagePolicy.getAllotScanTradeTypes() : null;
        List<String> allotScanTradeTypesList = new ArrayList<>();
        if (StringUtils.isNotEmpty(allotScanTradeTypeStr)) {
            allotScanTradeTypesList = StringUtils.splitByComma(allotScanTradeTypeStr);
        }
        // 拣货方式默认是按货位拣货
        verifyMode = storagePolicy != null && allotScanTradeTypesList.contains(String.valueOf(AllotScanTradeType.NORMAL_TRADE.key)) ? storagePolicy
            .getPickVerifyMode() : PickVerifyMode.LOC.key;
        // The quantity threshold applies only in LOC_SKU_NUM and SKU_NUM; 0 turns it off. For
        // example, with a limit of 10, a real balance of 12 opens the edit dialog and a balance of
        // 8 picks directly.
        pickSizeLimit = storagePolicy != null && (verifyMode == PickVerifyMode.LOC_SKU_NUM.key || verifyMode == PickVerifyMode.SKU_NUM.key) ? storagePolicy
            .getWaitAllotGoodsSizeSpecialValue() : 0;
        if (enablePrintSupport) {
            // 初始化语音播报
            initPrinter();
        }
        // The hint needs enableProcessMultiUnit and enableMatchProduceSn, which are set above.
        initScanHint();
        updateHeader();
        refreshSeedTodoNum();
        // First step of the load chain: serial pass, then exception trades, then reloadSeedDetail,
        // then loadOwnerPolicies, then initScanAnalyzers and refreshPickList.
        checkSnPass();
    }

    /**
     * Box rule and workbench calls get their own singleton services; pickService is the trade
     * repository singleton.
     */
    @Override
    protected void initServices() {
        super.initServices();
        pickService = TradeRepositoryImpl.getInstance();
        workbenchService = WorkbenchServiceImpl.getInstance();
        boxRuleService = BoxRuleServiceImpl.getInstance();
    }

    /**
     * Static toolbar setup; updateRightTextColor and updateSubmitState later repaint the right
     * button's text.
     */
    @Override
    protected void initData() {
        // 初始化：标题部分
        mToolbar.setContentInsetsAbsolute(0, 0);
        // 初始化：左侧按钮
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(2131756846);
        mTvTitle.setVisibility(View.VISIBLE);
        // 初始化：右侧按钮
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(2131755131);
        mTvRight.setTextColor(getResources().getColor(2131099720));
        mTvRight.setVisibility(View.VISIBLE);
    }

    /**
     * Creates every dialog once and wires its buttons to private handlers. The exit and
     * locked-detail dialogs cannot be cancelled or dismissed from outside, so the user has to
     * press their confirm button.
     */
    @Override
    protected void initListeners() {
        super.initListeners();
        mTvLabelDetailNum.setText(2131756470);
        // 手动打印
        manualPrintDialog = new CustomAlertDialog(this);
        manualPrintDialog.setTitleRes(2131755428);
        manualPrintDialog.setMessageWithWarningRes(2131755242, 2131755471);
        manualPrintDialog.setNegativeButton(2131755051, this::onDialogCancel);
        manualPrintDialog.setPositiveButton(2131755100, this::onDialogViewTrades);
        // 退出提示
        exitDialog = new CustomAlertDialog(this);
        exitDialog.setTitleRes(2131755439);
        exitDialog.setMessageRes(2131755249);
        exitDialog.setPositiveButton(2131755100, this::onExitConfirm);
        exitDialog.setCancelable(false);
        exitDialog.setCanceledOnTouchOutside(false);

        // 编辑拣货数量弹窗
        skuNumEditDialog = new SkuNumEditDialog(this, getString(2131755669));
        skuNumEditDialog.setShowLocator(true);
        // The edit dialog returns the typed number and the PickDetail it was shown for;
        // onNumEdited picks that quantity.
        skuNumEditDialog.setCallback(this::onNumEdited);

        // 返回提示弹窗
        backConfirmDialog = new CustomAlertDialog(this);
        backConfirmDialog.setTitleRes(2131755416);
        backConfirmDialog.setMessageRes(2131755218);
        backConfirmDialog.setNegativeButton(2131755051, this::onBackCancel);
        backConfirmDialog.setPositiveButton(2131755100, this::onBackExitConfirmed);

        // 提交拣货弹窗
        submitDialog = new CustomAlertDialog(this);
        submitDialog.setTitleRes(2131755438);
        submitDialog.setNegativeButton(2131755051, this::onSubmitCancel);
        submitDialog.setPositiveButton(2131755100, this::onSubmitConfirm);

        // 拣货详情被锁定为异常的弹窗
        lockedDetailDialog = new CustomAlertDialog(this);
        lockedDetailDialog.setTitleRes(2131755426);
        lockedDetailDialog.setMessageRes(2131755246);
        lockedDetailDialog.setPositiveButton(2131755100, this::onLockedConfirm);
        lockedDetailDialog.setCancelable(false);
        lockedDetailDialog.setCanceledOnTouchOutside(false);

        // 打印工作台配置
        printConfigDialog = new PrintWorkbenchConfigDialog(this, false);
        // A confirmed print configuration loads the workbench and then starts printing.
        printConfigDialog.setOnConfirmListener((flag, code) -> onPrintWorkbenchConfirm(flag, code));
        // 初始化：已拣
        mTvPickedNum.setVisibility(View.VISIBLE);
        mTvSplit.setVisibility(View.VISIBLE);

        // 初始化：SKU
        mTvLabelSkuNum.setVisibility(View.GONE);

        // 初始化：拣货详情列表
        mRvPickDetailList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter gets pickDetails plus a separate selection list, which applyPick and the
        // child-screen events replace.
        mRvPickDetailList.setHasFixedSize(true);
        pickDetailAdapter = new PickDetailAdapter(this);
        pickDetailAdapter.setCheckable(true);
        mRvPickDetailList.setAdapter(pickDetailAdapter);

        // 拣货详情定位按钮
        DragViewHelper.bindDrag(mIvLocate, settings, DragViewHelper.DragViewType.PICK_BEFORE_SEED_PICK_LOCATE);

        // 初始化扫码框
        mEtScanCode.setExecutableArea(2);
        // The execute watcher and the editor action listener below both call onScanSubmit, so
        // either a scanner execute or an Enter or Done submits the field.
        mEtScanCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {

            @Override
            public void onContentChanged(EditText e) {

            }

            @Override
            public void onExecute(EditText e) {
                onScanSubmit();
            }
        });
        mEtScanCode.setOnEditorActionListener(this::onEditorAction);
        mEtScanCode.requestFocus();
    }

    /**
     * pendingQueue is dropped first; addPickDetail and advanceQueue recreate it if a server
     * callback arrives afterwards. The speech engine is released and the pending speech task is
     * removed from the handler so it cannot run after destruction.
     */
    @Override
    protected void onDestroy() {
        pendingQueue = null;
        super.onDestroy();
        if (enablePrintSupport) {
            releasePrinter();
        }
        if (handler != null) {
            handler.removeCallbacks(pendingScanTask);
            pendingScanTask = null;
            printerHelper = null;
        }
    }

    /**
     * Speech is re-initialised on resume and stopped on pause, and only when some announcement is
     * enabled.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (enablePrintSupport) {
            resumePrinter();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (enablePrintSupport) {
            stopPrintHelper();
        }
    }

    /**
     * Touching the scan area posts focusScanCode, which hides the soft keyboard; returning false
     * lets the touch continue to the view.
     */
    @OnTouch(R.id.layout_scan_code)
    public boolean hideKeyboard(View v) {
        v.post(this::focusScanCode);
        return false;
    }

    /**
     * unfinishedIndex comes from the last isAllPicked call and is -1 when nothing is unfinished.
     * The list scrolls only when that row is outside the visible range.
     */
    @OnClick(R.id.iv_locate)
    public void locateUnFinishedDetail() {
        if (unfinishedIndex == -1) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRvPickDetailList.getLayoutManager();
        if (layoutManager != null) {
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            int target = unfinishedIndex;
            if (target >= first && target <= last) {
                return;
            }
            mRvPickDetailList.smoothScrollToPosition(target);
        }
    }

    /**
     * Manual printing needs a workbench code loaded through the print configuration; the dialog's
     * positive button resumes printing.
     */
    @OnClick(R.id.layout_manual_print)
    public void manualPrint() {
        if (StringUtils.isEmpty(workbenchCode)) {
            FeedbackUtils.showToastRes(this, 2131757337, Toast.LENGTH_SHORT);
            return;
        }
        manualPrintDialog.show();
    }

    /**
     * Back always opens the confirm dialog; only its positive button finishes the screen and
     * broadcasts FinishPickEvent.
     */
    @Override
    public void onBackPressed() {
        backConfirmDialog.show();
    }

    @Override
    protected void onLoginSucceed(LoginResponse loginResponse) {
        // 登录成功，直接退出当前页面
        finish();
    }

    /**
     * Speech engine init callback. supportsLocale stays false on failure or when the locale is
     * unavailable, and printLabelIfNeeded then says nothing.
     */
    private void onPrinterInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            supportsLocale = locale != null && printerHelper.isLocaleAvailable(locale);
        }
    }

    /**
     * Both print completion hooks end in finishPick, which finishes the screen and broadcasts
     * FinishPickEvent.
     */
    @Override
    public void onAllPrinted() {
        super.onAllPrinted();
        finishPick();
    }

    @Override
    protected void onPrintConfirmed() {
        super.onPrintConfirmed();
        finishPick();
    }

    private void finishPick() {
        finishWithEvent();
    }

    /**
     * The base print class receives the task serial here, while createGroupParams passes the
     * workbenchCode field loaded from the print dialog.
     */
    @Override
    public String getWorkbenchCode() {
        return pickTodo.getSn();
    }

    @Override
    protected PrintModule createPrintModule() {
        return PrintModule.PICK_BEFORE_SEED;
    }

    /**
     * tradeIds is the field that checkPrintOrExit fills just before printing, after exception
     * trades have been removed from trades.
     */
    @Override
    protected GroupPrintParams createGroupParams() {
        return new GroupPrintParams(workbenchCode, pickTodo.getId(), tradeIds);
    }

    /**
     * While loading shows, submit, manual print and scan input are disabled so that no new action
     * starts during a request; they are re-enabled when loading is dismissed.
     */
    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
        mLayoutManualPrint.setClickable(true);
        mEtScanCode.setEnabled(true);
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        mLayoutRight.setClickable(false);
        mLayoutManualPrint.setClickable(false);
        mEtScanCode.setEnabled(false);
    }

    /**
     * Hardware keys press the left and right buttons only when those are visible, enabled and
     * clickable, so they are inert while loading and after showPrintLayout hides the submit
     * button.
     */
    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    /**
     * Runs on the main thread. It is skipped while the scan or produce-batch child screen exists
     * in AppManager, leaving the release to be handled there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseTaskEvent(ReleaseTaskEvent event) {
        if (AppManager.getInstance().findActivity(PickScanActivity.class) != null
            || AppManager.getInstance().findActivity(PickSingleProduceBatchActivity.class) != null) {
            return;
        }
        // 任务被释放
        onSnReleased(event.getText());
    }

    /**
     * The seed screen reports the seeded count as a string. Seeding changes whether the task can
     * be submitted, so the state is recomputed and the confirm dialog opens as soon as all is
     * picked, seeded and legal.
     */
    @Subscribe
    public void onSubmitPickBeforeSeedSeedEvent(SubmitPickBeforeSeedSeedEvent event) {
        String value = event.getValue();
        if (StringUtils.isNotEmpty(value)) {
            setSeededNum(NumberUtil.toInt(value));
            refreshSeedTodoNum();
        }
        updateSubmitState();
        if (allPicked && !hasIllegal) {
            showSubmitConfirm(true, true);
        }
    }

    /**
     * The lack and ignore-exception outcomes both close this screen and broadcast FinishPickEvent.
     */
    @Subscribe
    public void onFinishLackTradeEvent(FinishLackTradeEvent event) {
        finishWithEvent();
    }

    @Subscribe
    public void onIgnoreExceptionTradeEvent(IgnoreExceptionTradeEvent event) {
        finishWithEvent();
    }

    @Subscribe
    public void onFinishPickEvent(FinishPickEvent event) {
        finish();
    }

    /**
     * Result of the SKU selector opened by selectDetailForScan. It takes the first detail of that
     * goods whose total and picked strings differ (case-insensitive); for example, with 5/5 and
     * 2/5 the second is chosen. When none is found, currentDetail stays null and selectDetail
     * returns without action.
     */
    @Subscribe
    public void onSelectSkuEvent(SelectSkuEvent event) {
        if (AppManager.getInstance().findActivity(PickScanActivity.class) != null) {
            return;
        }
        currentDetail = null;
        PickDetail detail = (PickDetail) event.getSku();
        int type = detail.getType();
        String detailId = null;
        if (LocInvType.SKU.key == type) {
            detailId = detail.getSkuId();
        } else if (LocInvType.BOX.key == type) {
            detailId = detail.getBoxRuleId();
        }
        if (StringUtils.isEmpty(detailId)) {
            return;
        }
        List<PickDetail> skuPickDetails = detailsBySku.get(detailId);
        if (skuPickDetails == null || skuPickDetails.size() <= 0) {
            selectDetail(currentDetail);
            return;
        }
        for (PickDetail pickDetail : skuPickDetails) {
            if (pickDetail.getTotalNum().equalsIgnoreCase(pickDetail.getPickedNum())) {
                continue;
            }
            currentDetail = pickDetail;
            break;
        }
        selectDetail(currentDetail);
    }

    /**
     * Opens the produce batch screen only when standard batches are on, the detail uses batches
     * and canOpenProduceBatch allows it.
     */
    @Subscribe
    public void onPickSingleProduceBatchEvent(PickSingleProduceBatchEvent event) {
        if (AppManager.getInstance().findActivity(PickScanActivity.class) != null) {
            return;
        }
        currentDetail = event.getPickDetail();
        if (enableStandardProduceBatchSn && currentDetail.getEnableProduceBatchSn() && canOpenProduceBatch()) {
            openProduceBatchPick(currentDetail);
        }
    }

    /**
     * Ignored while a lack review screen is already open; otherwise the event's detail becomes
     * current and its review opens.
     */
    @Subscribe
    public void onPickLackReviewEvent(PickLackReviewEvent event) {
        if (AppManager.getInstance().findActivity(PickLackReviewActivity.class) != null) {
            return;
        }
        currentDetail = event.getPickDetail();
        openPickLackReview(currentDetail);
    }

    /**
     * A batch-controlled detail goes to the batch screen instead of the number dialog; otherwise
     * canEditPickNum decides whether the dialog opens.
     */
    @Subscribe
    public void onEditPickSkuNumEvent(EditPickSkuNumEvent event) {
        currentDetail = event.getPickDetail();
        if (enableStandardProduceBatchSn && currentDetail.getEnableProduceBatchSn() && canOpenProduceBatch()) {
            openProduceBatchPick(currentDetail);
            return;
        }
        if (!canEditPickNum()) {
            return;
        }
        showSkuNumEdit(currentDetail);
    }

    /**
     * 打印工作台配置
     */
    @OnClick(R.id.layout_print_switch)
    public void configPrint() {
        // Prefills the dialog with the current print flag and the loaded workbench code.
        printConfigDialog.setWorkbenchConfig(needPrint, workbenchCode);
        printConfigDialog.show();
    }

    /**
     * Creates at most one speaker, built on the application context so it does not hold the
     * activity; its init result arrives in onPrinterInit.
     */
    private void initPrinter() {
        if (printerHelper == null) {
            printerHelper = new TtsSpeaker(getApplicationContext(), this::onPrinterInit);
        }
    }

    /**
     * Reads, trims and clears the field before any matching, and ignores empty input. SKU modes go
     * through dispatchScan; the LOC modes match the locator index, and the scan is silently
     * dropped if that index is not built yet.
     */
    private void onScanSubmit() {
        String code = mEtScanCode.getText() != null ? mEtScanCode.getText().toString().trim() : "";
        mEtScanCode.setText(null);
        hideKeyboard(mEtScanCode);
        if (StringUtils.isEmpty(code)) {
            return;
        }
        scanCode = code;
        if (
            // 按商品拣货
            (PickVerifyMode.SKU_TYPE.key == verifyMode)
                || (PickVerifyMode.SKU_NUM.key == verifyMode)) {
            dispatchScan(code);
        } else if (
            // 按货位拣货
            (PickVerifyMode.LOC.key == verifyMode)
                || (PickVerifyMode.LOC_SKU_TYPE.key == verifyMode)
                || (PickVerifyMode.LOC_SKU_NUM.key == verifyMode)) {
            if (locatorAnalyzer != null) {
                locatorAnalyzer.match(code);
            }
        }
    }

    /**
     * scanContentType is set before matching because the not-found callback reads it to choose the
     * fallback.
     */
    private void scanBarCode(String code) {
        scanContentType = ScanContentType.BAR_CODE.key;
        if (barCodeAnalyzer != null) {
            barCodeAnalyzer.match(code);
        }
    }

    private void scanProduceBatch(String code) {
        scanContentType = ScanContentType.PRODUCE_BATCH_NO.key;
        if (produceBatchAnalyzer != null) {
            produceBatchAnalyzer.match(code);
        }
    }

    /**
     * Batch numbers are tried first when enabled; a miss falls back to barcodes through
     * handleScanCode.
     */
    private void dispatchScan(String code) {
        // 按产品批次匹配
        if (enableMatchProduceSn) {
            scanProduceBatch(code);
            return;
        }
        // 按条码匹配
        scanBarCode(code);
    }

    /**
     * Fallback chain after a miss. A produce batch miss retries as a barcode. A barcode miss in a
     * quantity mode with STORAGE_INV box mode is looked up as a box code. Any other miss plays the
     * error feedback.
     */
    private void handleScanCode(String code) {
        if (scanContentType == ScanContentType.PRODUCE_BATCH_NO.key) {
            // 产品批次未匹配时按条码匹配
            scanBarCode(code);
        } else if (scanContentType == ScanContentType.BAR_CODE.key
            && (PickVerifyMode.SKU_NUM.key == verifyMode || PickVerifyMode.LOC_SKU_NUM.key == verifyMode)
            && locatorBoxMode == LocatorBoxMode.STORAGE_INV.key) {
            // 按箱码加载箱规数据进行处理
            loadBoxRuleDetails(code);
        } else {
            FeedbackUtils.showToastRes(this, 2131757412, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        }
    }

    /**
     * Drops details that are fully picked (exact string compare of total and picked) or still
     * submitting. LOC mode keeps only the first remaining one and picks its whole real balance
     * here. LOC_SKU_TYPE and LOC_SKU_NUM collect every remaining detail at that locator and hand
     * them to the scan screen, whose result returns as PickDetailListEvent.
     */
    private void handleLocatorScan(List<PickDetail> result, String code) {
        List<PickDetail> pickDetailList = new ArrayList<>();
        for (PickDetail pickDetail : result) {
            if (pickDetail.getTotalNum().equals(pickDetail.getPickedNum())) {
                continue;
            }
            if (pickDetail.isSubmitting()) {
                continue;
            }
            pickDetailList.add(pickDetail);
            if (PickVerifyMode.LOC_SKU_TYPE.key != verifyMode && PickVerifyMode.LOC_SKU_NUM.key != verifyMode) {
                break;
            }
        }
        if (pickDetailList.size() > 0) {
            if (PickVerifyMode.LOC_SKU_TYPE.key == verifyMode || PickVerifyMode.LOC_SKU_NUM.key == verifyMode) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                startPickScan(pickDetailList);
            } else if (PickVerifyMode.LOC.key == verifyMode) {
                PickDetail pickDetail = pickDetailList.get(0);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                currentDetail = pickDetail;
                String num = resolveScanValue(pickDetail);
                pickWithNum(pickDetail, num);
            }
        } else {
            FeedbackUtils.showToastMessage(this, getString(2131757326, code), Toast.LENGTH_SHORT);
        }
    }

    /**
     * The scan screen receives the first detail's locator code plus the whole list, the trades and
     * the owner policies; it reports back through PickDetailListEvent.
     */
    private void startPickScan(List<PickDetail> pickDetails) {
        PickDetail detail = pickDetails.get(0);
        PickScanActivity.launch(this, false, PickType.SEED.key, verifyMode, enableSn, detail.getLocatorCode(), pickTodo, trades, pickDetails, ownerPolicies, false, false,
            false, isGetTask);
    }

    /**
     * Type and locator modes pick the whole real balance. Quantity modes pick the unit size that
     * BarCodeIndex derives from the last scanned code for that detail, so a scan of a multi-unit
     * barcode picks that unit's count.
     */
    private String resolveScanValue(PickDetail pickDetail) {
        if (PickVerifyMode.LOC.key == verifyMode
            || PickVerifyMode.LOC_SKU_TYPE.key == verifyMode
            || PickVerifyMode.SKU_TYPE.key == verifyMode) {
            return pickDetail.getRealBalanceNum();
        } else {
            // 按扫描条码的单位数量拣货
            return BarCodeIndex.getSkuUnitSize(scanCode, pickDetail);
        }
    }

    /**
     * Builds a submit record carrying the identity fields that buildDetailKey uses, so it resolves
     * to the cached detail. The queue head is the record in flight: a non-empty queue means this
     * one only waits. On an empty queue a lock-illegal detail first reloads its picked size, and
     * otherwise the record is submitted at once.
     */
    private void addPickDetail(int type, String locatorId, String locatorCode, String goodsId, String goodsCode, boolean enableSn,
        boolean enableProduceBatchSn, String produceBatchId, int inventoryProperty, String num, String snNo) {
        PickDetail pickDetail = new PickDetail();
        pickDetail.setLocatorId(locatorId);
        pickDetail.setLocatorCode(locatorCode);
        if (LocInvType.SKU.key == type) {
            pickDetail.setSkuId(goodsId);
            pickDetail.setSkuCode(goodsCode);
        } else if (LocInvType.BOX.key == type) {
            pickDetail.setBoxRuleId(goodsId);
            pickDetail.setBoxCode(goodsCode);
        }
        pickDetail.setEnableSn(enableSn);
        pickDetail.setEnableProduceBatchSn(enableProduceBatchSn);
        pickDetail.setProduceBatchId(produceBatchId);
        pickDetail.setInventoryProperty(inventoryProperty);
        pickDetail.setPickNum(num);
        pickDetail.setType(type);
        if (StringUtils.isNotEmpty(snNo)) {
            SerialNumber serialNumber = new SerialNumber(snNo);
            List<SerialNumber> serialNumberList = new ArrayList<>();
            List<String> serialNumbers = new ArrayList<>();
            serialNumberList.add(serialNumber);
            pickDetail.setSnList(serialNumberList);
            serialNumbers.add(snNo);
            pickDetail.setSnCodeList(serialNumbers);
        }
        // Marks the cached detail PROCESSING and makes it currentDetail before queuing.
        updateSubmitStatus(pickDetail, SubmitStatus.PROCESSING.key);
        if (pendingQueue == null) {
            pendingQueue = new ConcurrentLinkedQueue<>();
        }
        // 被锁定为异常的详情先重新获取已拣数量，否则排队提交
        PickDetail cacheDetail = detailByKey.get(buildDetailKey(pickDetail));
        if (!pendingQueue.isEmpty()) {
            pendingQueue.add(pickDetail);
        } else if (cacheDetail != null && cacheDetail.isLockIllegal()) {
            pendingQueue.add(pickDetail);
            loadPickedSize(cacheDetail, pickDetail);
        } else {
            pendingQueue.add(pickDetail);
            submitPick(pickDetail);
        }
    }

    /**
     * Joins goods id (box rule id for boxes, SKU id otherwise), locator id, inventory property,
     * type and produce batch id with "_", skipping empty parts. For example, SKU S1 at locator L9
     * with property 0 and no batch gives S1_L9_0_ followed by the type. A record with a batch id
     * and one without therefore get different keys.
     */
    private String buildDetailKey(PickDetail detail) {
        if (detail == null) {
            return null;
        }
        String goodsId = detail.getType() == LocInvType.BOX.key ? detail.getBoxRuleId() : detail.getSkuId();
        String locatorId = detail.getLocatorId();
        String inventoryProperty = String.valueOf(detail.getInventoryProperty());
        String produceBatchId = detail.getProduceBatchId();
        return StringUtils
            .joinNonEmpty("_", goodsId, locatorId, inventoryProperty, String.valueOf(detail.getType()), produceBatchId);
    }

    /**
     * Rejects null, submitting or exhausted details; the exhausted case plays the error feedback.
     * Above the quantity threshold it opens the number dialog, otherwise it picks the resolved
     * quantity at once. For example, with a limit of 10 and a real balance of 15 the dialog opens.
     */
    private void selectDetail(PickDetail pickDetail) {
        if (pickDetail == null) {
            return;
        }
        if (pickDetail.isSubmitting()) {
            return;
        }
        if (NumberUtil.toInt(pickDetail.getRealBalanceNum()) <= 0) {
            FeedbackUtils.showToastRes(this, 2131757330, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        String skuId = null;
        int type = pickDetail.getType();
        if (LocInvType.SKU.key == type) {
            skuId = pickDetail.getSkuId();
        } else if (LocInvType.BOX.key == type) {
            skuId = pickDetail.getBoxRuleId();
        }
        if (StringUtils.isEmpty(skuId)) {
            return;
        }
        currentDetail = pickDetail;
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        int currentPickNum = NumberUtil.toInt(pickDetail.getRealBalanceNum());
        if (pickSizeLimit > 0 && currentPickNum > 0 && currentPickNum > pickSizeLimit) {
            // 拣货数量超过限制时弹窗编辑拣货数量
            showSkuNumEdit(currentDetail);
        } else {
            String num = resolveScanValue(currentDetail);
            pickWithNum(currentDetail, num);
        }
    }

    /**
     * Picks without a serial number.
     */
    private void pickWithNum(PickDetail pickDetail, String num) {
        applyPick(pickDetail, num, null);
    }

    /**
     * An empty id is treated as null, so it matches only if a null was stored; onBoxRuleLoaded
     * stores lowercased ids and passes lowercased ids here.
     */
    private boolean isRuleUsed(String boxRuleId) {
        boxRuleId = StringUtils.isNotEmpty(boxRuleId) ? boxRuleId : null;
        return usedRuleIds != null && usedRuleIds.contains(boxRuleId);
    }

    /**
     * Works on the cached detail and returns if it is missing or submitting. Unless both the
     * detail and the policy use serials, the quantity may not exceed the real balance: a balance
     * of 3 with a quantity of 5 is rejected. A quantity of 0 or less clears the illegal flag but
     * queues nothing. A record is queued only when both the quantity and the real balance are
     * above zero.
     */
    private void applyPick(PickDetail pickDetail, String num, String snNo) {
        List<PickDetail> selectedDetails = new ArrayList<>();
        PickDetail cacheDetail = detailByKey.get(buildDetailKey(pickDetail));
        if (cacheDetail == null || cacheDetail.isSubmitting()) {
            return;
        }
        if (!cacheDetail.getEnableSn() || !enableSn) {
            // 未按序列号拣货时校验实时可拣数
            if (NumberUtil.toInt(cacheDetail.getRealBalanceNum()) < NumberUtil.toInt(num)) {
                FeedbackUtils.showToastRes(this, 2131757330, Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                return;
            }
        }
        int pickNumInt = NumberUtil.toInt(num);
        cacheDetail.setPickNum(num);
        if (pickNumInt <= 0) {
            cacheDetail.setIsIllegal(false);
        }
        selectedDetails.add(cacheDetail);
        pickDetailAdapter.setDetails(pickDetails);
        pickDetailAdapter.setSelectedDetails(selectedDetails);
        pickDetailAdapter.notifyDataSetChanged();
        // Announces the next pickable detail by balance, but stays silent while the selected
        // detail still has balance.
        printLabelIfNeeded(false, selectedDetails);
        if (pickNumInt > 0 && NumberUtil.toInt(cacheDetail.getRealBalanceNum()) > 0) {
            // 新增拣货记录
            addPickDetail(cacheDetail.getType(), cacheDetail.getLocatorId(), cacheDetail.getLocatorCode(),
                    cacheDetail.getType() == LocInvType.BOX.key ? cacheDetail.getBoxRuleId() : cacheDetail.getSkuId(),
                    cacheDetail.getType() == LocInvType.BOX.key ? cacheDetail.getBoxCode() : cacheDetail.getSkuCode(),
                    cacheDetail.getEnableSn(), cacheDetail.getEnableProduceBatchSn(),
                    (enableStandardProduceBatchSn && cacheDetail.getEnableProduceBatchSn()) ? cacheDetail
                        .getProduceBatchId() : null, cacheDetail.getInventoryProperty(), num, snNo);
        }
        scrollToTarget(selectedDetails, false);
    }

    /**
     * scrollIndex ends at the last given detail that is finished: zero balance, or total equal to
     * picked when needAllPickedCheck is set. With none finished the list scrolls to the first
     * given detail; otherwise it scrolls to the next unfinished row from there. For example, if
     * row 4 finishes, the list moves to the next open row.
     */
    private void scrollToTarget(List<PickDetail> details, boolean needAllPickedCheck) {
        if (details == null || details.size() == 0) {
            return;
        }
        int scrollIndex = -1;
        for (PickDetail detail : details) {
            if ((needAllPickedCheck && detail.getTotalNum().equals(detail.getPickedNum())) || NumberUtil.toInt(detail.getBalanceNum()) == 0) {
                scrollIndex = pickDetails.indexOf(detail);
            }
        }
        if (scrollIndex == -1) {
            scrollListTo(pickDetails.indexOf(details.get(0)));
        } else {
            scrollToUnfinished(scrollIndex);
        }
    }

    private void onDialogCancel(View v) {
        manualPrintDialog.dismiss();
    }

    /**
     * Closes the dialog and resumes printing through the base print class.
     */
    private void onDialogViewTrades(View v) {
        manualPrintDialog.dismiss();
        resumePrint();
    }

    private void onExitConfirm(View v) {
        exitDialog.dismiss();
        finishWithEvent();
    }

    private void onSubmitCancel(View v) {
        submitDialog.dismiss();
    }

    /**
     * Closing the dialog first keeps it from staying over the muster screen or the loading
     * indicator.
     */
    private void onSubmitConfirm(View v) {
        submitDialog.dismiss();
        submitOrMuster();
    }

    /**
     * In muster mode the muster check runs first, and the real submit arrives later through
     * SubmitMusterEvent.
     */
    private void submitOrMuster() {
        if (musterMode) {
            gotoMuster();
        } else {
            submitTrades();
        }
    }

    /**
     * Sends every trade id of the task with PICK status; loading stays until onSubmitFail or
     * onSubmitResult dismisses it.
     */
    private void submitTrades() {
        List<String> tradeIds = new ArrayList<>();
        for (Trade trade : trades) {
            tradeIds.add(trade.getTradeId());
        }
        showLoading();
        pickService.submitTradesWithStatus(tradeIds, TradeStatus.PICK.key, TradeCommitLog.PDA_SEED_PICK.viewName,
            new ResponseCallback<SubmitTradeResponse>(this) {
                @Override
                public void onError(int errCode, String errDesc) {
                    onSubmitFail(errDesc);
                }

                @Override
                public void onSuccess(SubmitTradeResponse response) {
                    onSubmitResult(response.getExceptionTradeList());
                }
            });
    }

    /**
     * Asks the server for the picked size of one detail, scoped to its trade, owner, locator,
     * goods and batch. nextDetail is the queued record waiting on this reload; both success and
     * error continue the queue.
     */
    private void loadPickedSize(final PickDetail pickDetail, PickDetail nextDetail) {
        if (pickDetail == null) {
            return;
        }
        int type = pickDetail.getType();
        String tradeId = pickDetail.getTradeId();
        List<String> tradeIds = new ArrayList<>();
        tradeIds.add(tradeId);
        String locatorId = pickDetail.getLocatorId();
        String skuId = pickDetail.getSkuId();
        String boxRuleId = pickDetail.getBoxRuleId();
        String produceBatchId = pickDetail.getProduceBatchId();
        String ownerId = pickDetail.getOwnerId();
        pickService.loadPickDetailPickedSizeWithFlags(tradeIds, ownerId, locatorId, type, skuId, boxRuleId, produceBatchId,
            new ResponseCallback<GetPickDetailPickedSizeResponse>(this) {
                @Override
                public void onSuccess(GetPickDetailPickedSizeResponse response) {
                    applyPickedSize(response.getPickedSize(), pickDetail, nextDetail);
                }

                @Override
                public void onError(int errCode, String errDesc) {
                    onPickedSizeFail(errDesc, nextDetail);
                }
            });
    }

    /**
     * A failed reload does not stop the queue: the waiting record is still submitted, or the head
     * is advanced.
     */
    private void onPickedSizeFail(String errDesc, PickDetail nextDetail) {
        if (nextDetail != null) {
            submitPick(nextDetail);
        } else {
            advanceQueue(null);
        }
    }

    /**
     * If the cached picked count equals the server's, no other pick landed, so pickNum becomes the
     * queued quantity plus that size: picked 4, server 4, queued 2 gives pickNum 6. Serial details
     * drop their illegal flag and serial list. The detail is unlocked and the whole list rebuilt
     * before the queue moves on.
     */
    private void applyPickedSize(int pickedSize, PickDetail pickDetail, PickDetail nextDetail) {
        PickDetail cacheDetail = detailByKey.get(buildDetailKey(pickDetail));
        if (cacheDetail == null) {
            return;
        }
        if (NumberUtil.toInt(cacheDetail.getPickedNum()) == pickedSize) {
            int nextSize = NumberUtil.toInt(nextDetail != null ? nextDetail.getPickNum() : "0");
            cacheDetail.setPickNum(String.valueOf(nextSize + pickedSize));
        }
        if (cacheDetail.getEnableSn() && enableSn) {
            cacheDetail.setIsIllegal(false);
            cacheDetail.setSnList(null);
        }
        cacheDetail.setPickedNum(String.valueOf(pickedSize));
        cacheDetail.setLockIllegal(false);
        refreshPickList();
        if (nextDetail != null) {
            submitPick(nextDetail);
        } else {
            advanceQueue(null);
        }
    }

    /**
     * Returns true, showing the locked dialog and stopping the queue, only when the cached detail
     * is lock-illegal and its pickNum equals its totalNum. The head then stays in the queue until
     * the dialog's confirm reloads the picked size.
     */
    private boolean checkLockIllegal(PickDetail cacheDetail) {
        if (cacheDetail == null) {
            return false;
        }
        String key = buildDetailKey(cacheDetail);
        PickDetail detail = detailByKey.get(key);
        if (detail == null) {
            return false;
        }
        if (NumberUtil.toInt(detail.getPickNum()) != NumberUtil.toInt(detail.getTotalNum())) {
            return false;
        }
        if (detail.isLockIllegal()) {
            illegalDetail = detail;
            lockedDetailDialog.show();
            return true;
        }
        return false;
    }

    /**
     * 锁定提示弹窗-确定
     */
    private void onLockedConfirm(View v) {
        // The reload passes no waiting record, so it ends in advanceQueue(null), which removes the
        // head.
        lockedDetailDialog.dismiss();
        loadPickedSize(illegalDetail, null);
    }

    /**
     * Normalises the typed text to an integer string through NumberUtil.toInt before picking, so a
     * value such as 007 becomes 7.
     */
    private void onNumEdited(String text, String num, BaseModel model) {
        skuNumEditDialog.dismiss();
        String value = String.valueOf(NumberUtil.toInt(num));
        PickDetail pickDetail = (PickDetail) model;
        pickWithNum(pickDetail, value);
    }

    /**
     * Updates the cached detail rather than the passed record, redraws the list and points
     * currentDetail at it.
     */
    private void updateSubmitStatus(PickDetail pickDetail, int submitStatus) {
        if (pickDetail == null) {
            return;
        }
        int type = pickDetail.getType();
        PickDetail cacheDetail = detailByKey.get(buildDetailKey(pickDetail));
        if (cacheDetail == null) {
            return;
        }
        cacheDetail.setSubmitStatus(submitStatus);
        pickDetailAdapter.notifyDataSetChanged();
        currentDetail = cacheDetail;
    }

    /**
     * The lock check may stop here, before the head is removed. Otherwise the finished head is
     * removed and the next record is peeked: a lock-illegal target first reloads its picked size,
     * and any other target is submitted. For example, with queue [A, B], a successful A is removed
     * and B is sent.
     */
    private void advanceQueue(PickDetail detail) {
        if (checkLockIllegal(detail)) {
            return;
        }
        if (pendingQueue == null) {
            pendingQueue = new ConcurrentLinkedQueue<>();
        }
        if (!pendingQueue.isEmpty()) {
            pendingQueue.remove();
        }
        if (!pendingQueue.isEmpty()) {
            PickDetail pickDetail = pendingQueue.peek();
            PickDetail cacheDetail = detailByKey.get(buildDetailKey(pickDetail));
            if (cacheDetail != null && cacheDetail.isLockIllegal()) {
                loadPickedSize(cacheDetail, pickDetail);
            } else {
                submitPick(pickDetail);
            }
        }
    }

    /**
     * Counts in pick units: 12 picked and 7 seeded shows 5 left to seed.
     */
    private void refreshSeedTodoNum() {
        int num = totalPickNum - seededNum;
        mTvSeedTodoNum.setText(String.valueOf(num));
    }

    /**
     * indexOf gives -1 for a detail not in the list, and that is ignored.
     */
    private void scrollListTo(int position) {
        if (position > -1) {
            mRvPickDetailList.scrollToPosition(position);
        }
    }

    /**
     * Falls back to a fixed message when the server gives none, and plays the scan sound rather
     * than the error sound.
     */
    private void onSubmitFail(String errDesc) {
        dismissLoading();
        String error = StringUtils.isNotEmpty(errDesc) ? errDesc : getString(2131757535);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, error, Toast.LENGTH_SHORT);
    }

    /**
     * Reacts only when the released serial matches this task's serial, ignoring case. It hides the
     * edit, submit and back dialogs, then shows the non-cancelable exit dialog, whose confirm
     * finishes the screen.
     */
    private void onSnReleased(String sn) {
        if (pickTodo == null) {
            return;
        }
        if (StringUtils.isEmpty(pickTodo.getSn()) || StringUtils.isEmpty(sn)) {
            return;
        }
        if (!sn.equalsIgnoreCase(pickTodo.getSn())) {
            return;
        }
        if (skuNumEditDialog != null && skuNumEditDialog.isShowing()) {
            skuNumEditDialog.hide();
        }
        if (submitDialog != null && submitDialog.isShowing()) {
            submitDialog.hide();
        }
        if (backConfirmDialog != null && backConfirmDialog.isShowing()) {
            backConfirmDialog.hide();
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        exitDialog.show();
    }

    /**
     * exceptionTradeConfirmed is set first, so the ConfirmExceptionTradeEvent from the exception
     * screen takes the print-or-exit path. When the exception list is at least as long as the
     * trade list, one message is shown; otherwise a partial-failure message is shown. With no
     * exceptions, the success toast is shown and printing or exit follows.
     */
    private void onSubmitResult(List<ExceptionTrade> exceptionTrades) {
        dismissLoading();
        exceptionTradeConfirmed = true;
        if (exceptionTrades != null && exceptionTrades.size() > 0) {
            List<String> tradeIds = new ArrayList<>();
            for (Trade trade : trades) {
                tradeIds.add(trade.getTradeId());
            }
            if (tradeIds.size() <= exceptionTrades.size()) {
                onSubmitFail(getString(2131757535));
            } else {
                onSubmitFail(getString(2131757537));
            }
            ExceptionTradeActivity
                .startWithBasket(this, TradeStatus.PICK.key, exceptionTrades, true, true);
        } else {
            FeedbackUtils.showToastRes(this, 2131757538, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
            checkPrintOrExit();
        }
    }

    /**
     * First server step after onViewReady; a negative answer or an error closes the screen.
     */
    private void checkSnPass() {
        showLoading();
        String workbenchCode = pickTodo != null ? pickTodo.getSn() : null;
        pickService.loadIsSnPass(workbenchCode, TradeStatus.PICK.key, new ResponseCallback<GetIsSnPassResponse>(this) {
            @Override
            public void onSuccess(GetIsSnPassResponse response) {
                onSnPassResult(response.getIsSnPass());
            }

            @Override
            public void onError(int errCode, String errDesc) {
                onSnCheckFail(errDesc);
            }
        });
    }

    /**
     * A null description falls back to the same message used for a failed pass.
     */
    private void onSnCheckFail(String errDesc) {
        FeedbackUtils.showToastMessage(this, errDesc == null ? getString(2131757171) : errDesc,
            Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        finishWithEvent();
    }

    private void onSnPassResult(boolean snPass) {
        dismissLoading();
        if (snPass) {
            checkExceptionTrades();
        } else {
            FeedbackUtils.showToastRes(this, 2131757171, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            finishWithEvent();
        }
    }

    /**
     * Stores the returned trades. Exceptions open the exception screen, whose events continue the
     * flow; with none, the details load at once.
     */
    private void checkExceptionTrades() {
        showLoading();
        String sn = pickTodo != null ? pickTodo.getSn() : null;
        pickService.loadExceptionTradeListByMode(sn, TradeStatus.PICK.key, false, true,
                new ResponseCallback<GetExceptionTradeListResponse>(this) {
                    @Override
                    public void onError(int errCode, String errDesc) {
                        onExceptionCheckFail(errDesc);
                    }

                    @Override
                    public void onSuccess(GetExceptionTradeListResponse response) {
                        onExceptionTradesLoaded(response.getTradeList(), response.getExceptionTradeList());
                    }
                });
    }

    /**
     * An error here does not stop the load; the details are fetched anyway.
     */
    private void onExceptionCheckFail(String errDesc) {
        dismissLoading();
        reloadSeedDetail();
    }

    private void onExceptionTradesLoaded(List<Trade> tradeList, List<ExceptionTrade> exceptionTradeList) {
        dismissLoading();
        trades = tradeList;
        if (exceptionTradeList != null && exceptionTradeList.size() > 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            ExceptionTradeActivity
                .startWithBasket(this, TradeStatus.PICK.key, exceptionTradeList, true, true);
        } else {
            reloadSeedDetail();
        }
    }

    /**
     * Full load by task serial; currentDetail is cleared because the detail objects are replaced.
     */
    private void reloadSeedDetail() {
        currentDetail = null;
        showLoading();
        pickService.loadPickBeforeSeedDetail(pickTodo.getSn(), new ResponseCallback<GetPickBeforeSeedDetailResponse>(this) {
            @Override
            public void onSuccess(GetPickBeforeSeedDetailResponse response) {
                onSeedDetailLoaded(response.getPickTodo(), response.getTradeList(), response.getDetailList(), response.getSeededNum(),
                    response.getIsSnForceInput());
            }

            @Override
            public void onError(int errCode, String errDesc) {
                onLoadDetailFail(errDesc);
            }
        });
    }

    /**
     * The screen cannot work without details, so a load error closes it after a toast.
     */
    private void onLoadDetailFail(String errorDesc) {
        dismissLoading();
        String text = StringUtils.isNotEmpty(errorDesc) ? errorDesc : getString(2131757324);
        FeedbackUtils.showToastMessage(this, text, Toast.LENGTH_SHORT);
        finishWithEvent();
    }

    /**
     * Replaces the task, trades and details. enableSn is ANDed with the server flag, so a load can
     * turn serial picking off but never back on. Owner policies load only when the trade count is
     * valid; otherwise the screen closes.
     */
    private void onSeedDetailLoaded(PickTodo task, List<Trade> tradeList, List<PickDetail> pickDetails, int seededNum, boolean isSnForceInput) {
        dismissLoading();
        this.pickTodo = task;
        this.trades = tradeList;
        this.pickDetails = pickDetails;
        enableSn = enableSn && isSnForceInput;
        this.seededNum = seededNum;
        updateHeader();
        if (hasValidTrades()) {
            loadOwnerPolicies();
        } else {
            FeedbackUtils
                .showToastMessage(this, getString(2131757328, 9999), Toast.LENGTH_SHORT);
            finishWithEvent();
        }
    }

    /**
     * Valid means between 1 and 9999 trades inclusive.
     */
    private boolean hasValidTrades() {
        if (trades == null || trades.size() <= 0) {
            return false;
        }
        return trades.size() <= 9999;
    }

    /**
     * Reloads the details for the current trade ids without touching owner policies;
     * resetPickState clears the existing indexes and refills them.
     */
    private void refreshPickDetails() {
        currentDetail = null;
        showLoading();
        List<String> tradeIds = new ArrayList<>();
        for (Trade trade : trades) {
            tradeIds.add(trade.getTradeId());
        }
        pickService.refreshPickBeforeSeedDetail(pickTodo.getSn(), tradeIds, new ResponseCallback<GetPickBeforeSeedDetailResponse>(this) {
            @Override
            public void onSuccess(GetPickBeforeSeedDetailResponse response) {
                onRefreshLoaded(response.getTradeList(), response.getDetailList(), response.getSeededNum(), response.getIsSnForceInput());
            }

            @Override
            public void onError(int errCode, String errDesc) {
                onRefreshFail(errDesc);
            }
        });
    }

    /**
     * Same ANDing of enableSn as a full load, followed by a full list rebuild.
     */
    private void onRefreshLoaded(List<Trade> tradeList, List<PickDetail> pickDetails, int seededNum, boolean isSnForceInput) {
        dismissLoading();
        this.trades = tradeList;
        this.pickDetails = pickDetails;
        enableSn = enableSn && isSnForceInput;
        this.seededNum = seededNum;
        updateHeader();
        refreshPickList();
    }

    private void onRefreshFail(String errorDesc) {
        dismissLoading();
        String text = StringUtils.isNotEmpty(errorDesc) ? errorDesc : getString(2131757324);
        FeedbackUtils.showToastMessage(this, text, Toast.LENGTH_SHORT);
        finishWithEvent();
    }

    /**
     * LOC modes ask for a locator; SKU modes build the hint from the content types set in
     * initScanHint.
     */
    private void updateScanHint() {
        if (PickVerifyMode.LOC.key == verifyMode || PickVerifyMode.LOC_SKU_TYPE.key == verifyMode || PickVerifyMode.LOC_SKU_NUM.key == verifyMode) {
            // 通过货位拣货时提示扫描货位
            mEtScanCode.setHint(2131755567);
        } else {
            mEtScanCode.setHint(scanHintHelper.toText(this, getString(2131755925)));
        }
    }

    /**
     * With no printing, or no trades left after exception trades were removed, the screen closes.
     * Otherwise tradeIds is rebuilt for createGroupParams, the print layout replaces the pick
     * layout, and the workbench dialog opens preset to print.
     */
    private void checkPrintOrExit() {
        if (!needPrint) {
            finishWithEvent();
            return;
        }
        tradeIds = new ArrayList<>();
        if (trades != null && trades.size() > 0) {
            for (Trade t : trades) {
                tradeIds.add(t.getTradeId());
            }
        }
        if (tradeIds == null || tradeIds.size() <= 0) {
            finishWithEvent();
            return;
        }
        showPrintLayout();
        printConfigDialog.setWorkbenchConfig(true, workbenchCode);
        printConfigDialog.show();
    }

    private void releasePrinter() {
        if (printerHelper != null) {
            printerHelper.release();
            printerHelper = null;
        }
    }

    /**
     * Finishes first, then broadcasts FinishPickEvent so that other open pick screens subscribed
     * to it close as well.
     */
    private void finishWithEvent() {
        finish();
        EventBus.getDefault().post(new FinishPickEvent());
    }

    private void stopPrintHelper() {
        if (printerHelper != null) {
            printerHelper.stop();
        }
    }

    private void resumePrinter() {
        if (printerHelper != null) {
            printerHelper.ensureInitialized();
        }
    }

    /**
     * Needs enableProcessMultiUnit and enableMatchProduceSn to be set already.
     */
    private void initScanHint() {
        ScanContentBuilder builder = new ScanContentBuilder();
        builder.withBarCode(true);
        builder.withBoxCode(enableProcessMultiUnit);
        builder.withProduceBatchNo(enableMatchProduceSn);
        scanHintHelper = builder;
        updateScanHint();
    }

    /**
     * Compares numerically and records the first detail with total above picked in
     * unfinishedIndex. An empty or null list returns false and leaves unfinishedIndex unchanged.
     */
    private boolean isAllPicked() {
        if (pickDetails == null || pickDetails.size() == 0) {
            return false;
        }
        unfinishedIndex = -1;
        for (int i = 0; i < pickDetails.size(); i++) {
            PickDetail detail = pickDetails.get(i);
            if (NumberUtil.toInt(detail.getTotalNum()) > NumberUtil.toInt(detail.getPickedNum())) {
                unfinishedIndex = i;
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the barcode index first, then the locator index, and the produce-batch index only
     * when matching by batch. resetPickState fills them with details afterwards, so this runs
     * before refreshPickList.
     */
    private void initScanAnalyzers() {
        List<StorageOwnerPolicy> policies = ownerPolicies != null && ownerPolicies.size() > 0 ? new ArrayList<>(ownerPolicies.values()) : null;
        BarCodeIndex.Builder<PickDetail> builder = new BarCodeIndex.Builder<>();
        builder.policies(policies);
        builder.keyProvider(new BarCodeIndex.KeyProvider<PickDetail>() {
            // Placeholder used for a missing owner or brand.
            final static String SKU = "-1";

            @Override
            public String getKey(Object object, String key) {
                String owner = SKU, brand = SKU;
                if (object instanceof Sku) {
                    Sku sku = (Sku) object;
                    owner = sku.getOwnerId() != null ? sku.getOwnerId() : SKU;
                    brand = sku.getBrandId() != null ? sku.getBrandId() : SKU;
                } else if (object instanceof StorageOwnerPolicy) {
                    StorageOwnerPolicy policy = (StorageOwnerPolicy) object;
                    owner = policy.getOwnerId() != null ? policy.getOwnerId() : SKU;
                    brand = "#";
                } else if (object instanceof BarCodeFixedRule) {
                    BarCodeFixedRule rule = (BarCodeFixedRule) object;
                    owner = (rule.getOwnerId() != null) ? rule.getOwnerId() : SKU;
                    brand = key;
                }

                // Produces owner_brand. A Sku with owner O1 and no brand gives O1_-1, a policy
                // gives its owner with #, and a fixed rule puts the passed key in the brand place.
                // A key of # always yields owner_#.
                return StringUtils.joinNonEmpty("_", owner, key == null || !key.equals("#") ? brand : "#");
            }

            // A box is found only by its box code. A SKU is found by all its barcodes at low
            // priority, and in quantity modes also by each fractional unit barcode at high
            // priority.
            @Override
            public Map<String, List<String>> getIndexKeys(PickDetail object) {
                Map<String, List<String>> keys = new HashMap<>();
                if (object.getType() == LocInvType.BOX.key) {
                    List<String> highBarCodes = new ArrayList<>();
                    highBarCodes.add(object.getBoxCode());
                    keys.put("barcode_priority_high", highBarCodes);
                } else {
                    List<SkuFractUnit> fractUnits = object.getSkuFractUnitList();
                    List<String> lowBarCodes = object.getTotalBarCodeList();
                    List<String> highBarCodes = new ArrayList<>();
                    if ((PickVerifyMode.SKU_NUM.key == verifyMode || PickVerifyMode.LOC_SKU_NUM.key == verifyMode) && fractUnits != null
                        && fractUnits.size() > 0) {
                        for (SkuFractUnit unit : fractUnits) {
                            highBarCodes.add(unit.getBarCode());
                        }
                    }
                    keys.put("barcode_priority_high", highBarCodes);
                    keys.put("barcode_priority_low", lowBarCodes);
                }
                return keys;
            }

            @Override
            public String getSuffix(PickDetail object) {
                if (object.getType() == LocInvType.BOX.key) {
                    return object.getBoxRuleId();
                } else {
                    return object.getSkuId();
                }
            }
        });
        // One match selects directly, several matches go through the goods deduplication, and a
        // miss enters the fallback chain.
        builder.callback(new BarCodeIndex.MatchCallback<PickDetail>() {
            @Override
            public void onSingleMatch(PickDetail result, String barCode) {
                selectDetail(result);
            }

            @Override
            public void onMultipleMatch(List<PickDetail> details, String barCode) {
                selectDetailForScan(details);
            }

            @Override
            public void onNotFound(String barCode) {
                handleScanCode(barCode);
            }
        });
        builder.ignoreCase(true);
        barCodeAnalyzer = builder.build();
        // The locator index uses no owner policy and a null key, matching only on locator code.
        BarCodeIndex.Builder<PickDetail> locatorBuilder = new BarCodeIndex.Builder<>();
        locatorBuilder.policy(null);
        locatorBuilder.keyProvider(new BarCodeIndex.KeyProvider<PickDetail>() {
            @Override
            public String getKey(Object object, String key) {
                return null;
            }

            @Override
            public Map<String, List<String>> getIndexKeys(PickDetail object) {
                Map<String, List<String>> keys = new HashMap<>();
                List<String> barCodes = new ArrayList<>();
                barCodes.add(object.getLocatorCode());
                keys.put("barcode_priority_high", barCodes);
                return keys;
            }

            @Override
            public String getSuffix(PickDetail object) {
                return object.getLocatorId();
            }
        });
        locatorBuilder.callback(new BarCodeIndex.MatchCallback<PickDetail>() {
            @Override
            public void onSingleMatch(PickDetail result, String barCode) {
                List<PickDetail> pickDetailList = new ArrayList<>();
                pickDetailList.add(result);
                handleLocatorScan(pickDetailList, barCode);
            }

            @Override
            public void onMultipleMatch(List<PickDetail> details, String barCode) {
                handleLocatorScan(details, barCode);
            }

            @Override
            public void onNotFound(String barCode) {
                // A locator miss has no fallback and only plays the error feedback.
                showScanNotFound();
            }
        });
        locatorBuilder.ignoreCase(true);
        locatorAnalyzer = locatorBuilder.build();
        // Only details with produce batches enabled are added to this index, in resetPickState.
        if (enableMatchProduceSn) {
            BarCodeIndex.Builder<PickDetail> produceBatchBuilder = new BarCodeIndex.Builder<>();
            produceBatchBuilder.policy(null);
            produceBatchBuilder.keyProvider(new BarCodeIndex.KeyProvider<PickDetail>() {
                @Override
                public String getKey(Object object, String key) {
                    return null;
                }

                @Override
                public Map<String, List<String>> getIndexKeys(PickDetail object) {
                    Map<String, List<String>> keys = new HashMap<>();
                    List<String> barCodes = new ArrayList<>();
                    barCodes.add(object.getProduceBatchNo());
                    keys.put("barcode_priority_high", barCodes);
                    return keys;
                }

                @Override
                public String getSuffix(PickDetail object) {
                    if (object.getType() == LocInvType.BOX.key) {
                        return object.getBoxRuleId();
                    } else {
                        return object.getSkuId();
                    }
                }
            });
            produceBatchBuilder.callback(new BarCodeIndex.MatchCallback<PickDetail>() {
                @Override
                public void onSingleMatch(PickDetail result, String barCode) {
                    selectDetail(result);
                }

                @Override
                public void onMultipleMatch(List<PickDetail> details, String barCode) {
                    selectDetailForScan(details);
                }

                @Override
                public void onNotFound(String barCode) {
                    handleScanCode(barCode);
                }
            });
            produceBatchBuilder.ignoreCase(true);
            produceBatchAnalyzer = produceBatchBuilder.build();
        }
    }

    /**
     * Shared error feedback for a locator scan that matched no detail.
     */
    private void showScanNotFound() {
        FeedbackUtils.showToastRes(this, 2131757243, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * Records each trade's owner and collects distinct owners, skipping blank ones. With no
     * owners, or on a request error, the flow continues with no policies, so the indexes are still
     * built.
     */
    private void loadOwnerPolicies() {
        if (tradeOwnerIds == null) {
            tradeOwnerIds = new HashMap<>();
        }
        Set<String> ownerList = new HashSet<>();
        if (trades != null && trades.size() > 0) {
            for (Trade trade : trades) {
                String ownerId = trade.getOwnerId();
                if (StringUtils.isEmpty(ownerId)) {
                    continue;
                }
                tradeOwnerIds.put(trade.getTradeId(), ownerId);
                ownerList.add(ownerId);
            }
        }
        if (ownerList.size() == 0) {
            onOwnerPoliciesLoaded(null);
            return;
        }
        showLoading();
        ownerRepository.fetchStorageOwnerPolicies(new ArrayList<>(ownerList), new ResponseCallback<GetStorageOwnerPolicyListResponse>(this) {
            @Override
            public void onError(int errCode, String errDesc) {
                onOwnerPoliciesLoaded(null);
            }

            @Override
            public void onSuccess(GetStorageOwnerPolicyListResponse response) {
                onOwnerPoliciesLoaded(response.getPolicyList());
            }
        });
    }

    /**
     * Policies accumulate in the map across calls. The indexes are built here, then
     * refreshPickList fills them and computes progress.
     */
    private void onOwnerPoliciesLoaded(List<StorageOwnerPolicy> policyList) {
        dismissLoading();
        if (ownerPolicies == null) {
            ownerPolicies = new HashMap<>();
        }
        if (policyList != null && policyList.size() > 0) {
            for (StorageOwnerPolicy policy : policyList) {
                String ownerId = policy.getOwnerId();
                if (StringUtils.isEmpty(ownerId)) {
                    continue;
                }
                ownerPolicies.put(ownerId, policy);
            }
        }
        initScanAnalyzers();
        // 更新拣货详情列表
        refreshPickList();
    }

    /**
     * True as soon as any detail carries the illegal flag; submit and auto-confirm both check it.
     */
    private boolean hasIllegalDetail() {
        if (pickDetails == null || pickDetails.size() == 0) {
            return false;
        }
        for (PickDetail detail : pickDetails) {
            if (detail.getIsIllegal()) {
                return true;
            }
        }
        return false;
    }

    private void focusScanCode() {
        hideSoftInputFrom(mEtScanCode);
    }

    /**
     * Scans forward from index for the first row whose total and picked strings differ and that is
     * not submitting; if none is found, it stays on index.
     */
    private void scrollToUnfinished(int index) {
        if (pickDetails == null || pickDetails.size() == 0) {
            return;
        }
        int position = -1;
        for (int i = index; i < pickDetails.size(); i++) {
            PickDetail detail = pickDetails.get(i);
            if (!detail.getTotalNum().equals(detail.getPickedNum()) && !detail.isSubmitting()) {
                position = i;
                break;
            }
        }
        position = position != -1 ? position : index;
        mRvPickDetailList.scrollToPosition(position);
    }

    /**
     * Every editor action is consumed. Only IME_ACTION_DONE or an Enter key-up submits.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == actionId || (event != null && KeyEvent.ACTION_UP == event.getAction()
            && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            onScanSubmit();
        }
        return true;
    }

    // 取消
    private void onBackCancel(View v) {
        backConfirmDialog.dismiss();
    }

    // 确定
    private void onBackExitConfirmed(View v) {
        backConfirmDialog.dismiss();
        finishWithEvent();
    }

    /**
     * The picked count shown here is the current totalPickedNum, which resetPickState rebuilds.
     */
    private void updateHeader() {
        if (pickTodo == null) {
            return;
        }
        mTvSn.setText(pickTodo.getSn());
        mTvPickedNum.setText(String.valueOf(totalPickedNum));
        mTvSkuNum.setText(String.valueOf(pickTodo.getSkuNum()));
        mTvDetailNum.setText(String.valueOf(pickTodo.getTradeNum()));
        mTvArea.setText(pickTodo.getArea());
        mLayoutDelivery.setVisibility(View.VISIBLE);
        mTvDelivery.setText(pickTodo.getDeliveryNamesStr());
    }

    /**
     * Force submit keeps the right button in its active colour from the start.
     */
    private void updateRightTextColor() {
        mTvRight.setTextColor(getResources().getColor(enableForceSubmitTask ? 2131099743 : 2131099720));
    }

    // 赠品自动拣货
    private void applyGiftAutoPick() {
        // Sets every gift SKU detail's picked count to its total on the device. Serial-controlled
        // details are skipped when serial picking is on. It runs before resetPickState, so the
        // totals include gifts.
        if (!enableAutoPickGift || pickDetails == null || pickDetails.size() == 0) {
            return;
        }
        for (PickDetail pickDetail : pickDetails) {
            if (LocInvType.SKU.key != pickDetail.getType()) {
                continue;
            }
            if (enableSn && pickDetail.getEnableSn()) {
                continue;
            }
            if (String.valueOf(GoodsType.GIFT.key).equalsIgnoreCase(pickDetail.getGoodsType())) {
                pickDetail.setPickedNum(pickDetail.getTotalNum());
            }
        }
    }

    /**
     * A deep copy goes to the batch screen so its edits do not touch the cached detail; the owner
     * policy is found through the detail's trade.
     */
    private void openProduceBatchPick(PickDetail detail) {
        String tradeId = detail.getTradeId();
        PickDetail deepCopy = BeanCopyUtils.deepCopy(detail);
        String ownerId = tradeOwnerIds != null ? tradeOwnerIds.get(tradeId) : null;
        StorageOwnerPolicy ownerPolicy = StringUtils.isNotEmpty(ownerId) && ownerPolicies != null && ownerPolicies.size() > 0 ? ownerPolicies
            .get(ownerId) : null;
        PickSingleProduceBatchActivity
            .start(this, PickType.SEED.key, verifyMode, pickTodo, trades, deepCopy, ownerPolicy, false, isGetTask);
    }

    /**
     * The review screen receives every trade id of the task along with the detail.
     */
    private void openPickLackReview(PickDetail detail) {
        ArrayList<String> tradeIds = new ArrayList<>();
        for (Trade trade : trades) {
            tradeIds.add(trade.getTradeId());
        }
        PickLackReviewActivity.start(this, detail, tradeIds, PickType.SEED.key);
    }

    /**
     * Keeps the first unfinished, non-submitting detail per goods id in scan order. For example,
     * matches A at L1 done, A at L2 and B at L3 give {A: L2, B: L3}, which opens the SKU selector.
     * One entry is selected directly, and none plays the error feedback.
     */
    private void selectDetailForScan(List<PickDetail> details) {
        Map<String, PickDetail> brandMap = new LinkedHashMap<>();
        for (PickDetail detail : details) {
            if (detail.getTotalNum().equals(detail.getPickedNum())) {
                continue;
            }
            if (detail.isSubmitting()) {
                continue;
            }
            String key = detail.getType() == LocInvType.BOX.key ? detail.getBoxRuleId() : detail.getSkuId();
            PickDetail current = brandMap.get(key);
            if (current == null) {
                brandMap.put(key, detail);
            }
        }
        if (brandMap.values().size() > 1) {
            SkuSelectorActivity
                .start(this, new ArrayList<>(brandMap.values()), null);
        } else {
            PickDetail firstDetail = brandMap.values().size() == 1 ? brandMap.values().iterator().next() : null;
            if (firstDetail == null) {
                FeedbackUtils.showToastRes(this, 2131757330, Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                return;
            }
            selectDetail(firstDetail);
        }
    }

    /**
     * Order matters: gifts are marked first, the adapter is refreshed, then resetPickState
     * rebuilds maps, indexes and totals before speech, scrolling and the submit state read them.
     * needScrollCheck makes the locate button re-measure scrollability.
     */
    private void refreshPickList() {
        if (pickTodo == null) {
            return;
        }
        needScrollCheck = true;
        // 处理赠品自动拣货
        applyGiftAutoPick();
        pickDetailAdapter.setDetails(pickDetails);
        pickDetailAdapter.notifyDataSetChanged();
        // 计算拣货进度
        resetPickState();
        printLabelIfNeeded(true, null);
        scrollToTarget(pickDetails, true);
        updateSubmitState();
        if (allPicked && !hasIllegal) {
            showSubmitConfirm(true, true);
        }
    }

    /**
     * The first argument picks the real balance rather than the balance when finding the next row.
     * Nothing is said while a selected detail still has balance. The spoken text is the locator,
     * if enabled, followed by the goods description, if enabled, outside the LOC_SKU modes.
     */
    private void printLabelIfNeeded(boolean hasIllegal, List<PickDetail> selectedDetails) {
        if (enablePrintSupport && supportsLocale) {
            int index = findFirstPickableIndex(hasIllegal);
            if (index == -1) {
                return;
            }
            // 选中的详情仍有待拣数量时不播报下一条
            boolean hasBalance = false;
            if (selectedDetails != null && selectedDetails.size() > 0) {
                for (PickDetail selectedDetail : selectedDetails) {
                    if (NumberUtil.toInt(selectedDetail.getBalanceNum()) > 0) {
                        hasBalance = true;
                        break;
                    }
                }
            }
            if (hasBalance) {
                return;
            }
            PickDetail detail = index <= pickDetails.size() - 1 ? pickDetails.get(index) : null;
            if (detail == null) {
                return;
            }
            String locator = showLocatorCode ? GoodsTextUtils.sanitizeName(this, detail.getLocatorCode()) : "";
            String skuInfo = "";
            if (showDetailInfo) {
                skuInfo = (PickVerifyMode.LOC_SKU_TYPE.key == verifyMode || PickVerifyMode.LOC_SKU_NUM.key == verifyMode) ? "" : GoodsTextUtils
                    .describeSku(this, labelTemplate, detail);
            }
            String text = GoodsTextUtils.joinSentences(locator, skuInfo);
            scheduleScanTask(text);
        }
    }

    /**
     * Stops current speech and removes any pending post before posting, so only the latest text is
     * spoken.
     */
    private void scheduleScanTask(String text) {
        if (StringUtils.isEmpty(text) || printerHelper == null || handler == null) {
            return;
        }
        printerHelper.stop();
        if (pendingScanTask == null) {
            pendingScanTask = SpeakTask.create(printerHelper, locale);
        }
        pendingScanTask.setText(text);
        handler.removeCallbacks(pendingScanTask);
        handler.post(pendingScanTask);
    }

    /**
     * Returns the first row with a positive real balance or balance, depending on the flag, and -1
     * when none has one.
     */
    private int findFirstPickableIndex(boolean forRealBalance) {
        if (pickDetails == null || pickDetails.size() == 0) {
            return -1;
        }
        for (int i = 0; i < pickDetails.size(); i++) {
            PickDetail pickDetail = pickDetails.get(i);
            if (forRealBalance && NumberUtil.toInt(pickDetail.getRealBalanceNum()) > 0) {
                return i;
            } else if (!forRealBalance && NumberUtil.toInt(pickDetail.getBalanceNum()) > 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Muster mode skips the dialog when everything is picked and submittable. Otherwise the
     * message depends on picked-but-not-submittable, and the warning appears only when picking is
     * incomplete.
     */
    private void showSubmitConfirm(boolean allPicked, boolean canSubmit) {
        if (allPicked && canSubmit && musterMode) {
            gotoMuster();
            return;
        }
        int message = allPicked && !canSubmit ? 2131755299 : 2131755298;
        submitDialog.setMessageWithWarningRes(message, allPicked ? -1 : 2131755466);
        submitDialog.show();
    }

    /**
     * Requires every detail picked and nothing left to seed: 12 picked units with 12 seeded is
     * true, 12 with 10 is false.
     */
    private boolean canSubmitAll() {
        return isAllPicked() && totalPickNum - seededNum == 0;
    }

    /**
     * allPicked means picked and fully seeded. The locate button update is posted so it runs after
     * the list lays out the new data.
     */
    private void updateSubmitState() {
        // 提交按钮状态
        allPicked = isAllPicked() && canSubmitAll();
        hasIllegal = hasIllegalDetail();
        if (enableForceSubmitTask || (allPicked && !hasIllegal)) {
            mTvRight.setTextColor(getResources().getColor(2131099743));
        } else {
            mTvRight.setTextColor(getResources().getColor(2131099720));
        }
        // 完成标识
        mIvCompleted.setVisibility(allPicked ? View.VISIBLE : View.GONE);
        // 列表布局完成后更新定位按钮
        mRvPickDetailList.post(this::updateLocateVisibility);
    }

    /**
     * Scrollability is measured only after data changes, tracked by needScrollCheck; the button
     * shows when the list scrolls and the task is not complete.
     */
    private void updateLocateVisibility() {
        boolean iconVisible = mIvLocate.getVisibility() == View.VISIBLE;
        // 列表数据变化后重新检测是否可滚动
        if (needScrollCheck) {
            recyclerScrollable = mRvPickDetailList.canScrollVertically(1) || mRvPickDetailList.canScrollVertically(-1);
            needScrollCheck = false;
        }
        boolean showLoc = (recyclerScrollable && !allPicked);
        if (showLoc != iconVisible) {
            mIvLocate.setVisibility(showLoc ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The muster result returns through SubmitMusterEvent.
     */
    private void gotoMuster() {
        PickMusterCheckActivity.start(this, null, pickTodo.getSn(), false);
    }

    /**
     * After the final submit, trades matching the exception list by trade id are removed before
     * printing or exit. During picking, the screen closes if exceptions cover all trades;
     * otherwise pending submissions are dropped and the details reload.
     */
    @Subscribe
    public void onConfirmExceptionTradeEvent(ConfirmExceptionTradeEvent event) {
        List<ExceptionTrade> exceptionTrades = event.getExceptionTrades();
        if (exceptionTradeConfirmed) {
            if (exceptionTrades != null && exceptionTrades.size() > 0) {
                Map<String, ExceptionTrade> exceptionMap = new HashMap<>();
                for (ExceptionTrade exceptionTrade : exceptionTrades) {
                    String sn = exceptionTrade.getTradeId();
                    if (StringUtils.isEmpty(sn)) {
                        continue;
                    }
                    exceptionMap.put(sn, exceptionTrade);
                }
                Iterator<Trade> iterator = trades.iterator();
                while (iterator.hasNext()) {
                    String sn = iterator.next().getTradeId();
                    if (StringUtils.isNotEmpty(sn) && exceptionMap.get(sn) != null) {
                        iterator.remove();
                    }
                }
            }
            checkPrintOrExit();
        } else {
            if (trades != null && trades.size() <= (exceptionTrades != null ? exceptionTrades.size() : 0)) {
                finishWithEvent();
            } else {
                // 清空待提交队列并重新加载
                if (pendingQueue != null && !pendingQueue.isEmpty()) {
                    pendingQueue.clear();
                }
                reloadSeedDetail();
            }
        }
    }

    /**
     * A false flag means the muster check did not pass, so nothing is submitted.
     */
    @Subscribe
    public void onSubmitMusterEvent(SubmitMusterEvent event) {
        if (!event.getFlag()) {
            return;
        }
        submitTrades();
    }

    /**
     * Applies results from the scan screen as deltas against the cached detail. For example, a box
     * detail cached at 2, reported at 5 with 6 pieces per box adds 3 boxes and 18 pieces. Totals,
     * picked and pending counts, illegal flag and serials are then copied onto the cached detail.
     */
    @Subscribe
    public void onSubmitPickScanEvent(PickDetailListEvent event) {
        List<PickDetail> selectedDetails = event.getPickDetails();
        if (selectedDetails == null || selectedDetails.size() == 0) {
            return;
        }
        List<PickDetail> updated = new ArrayList<>();
        for (PickDetail detail : selectedDetails) {
            int type = detail.getType();
            PickDetail cacheDetail = detailByKey.get(buildDetailKey(detail));
            if (cacheDetail == null) {
                continue;
            }
            int newHasPickedSkuNum = 0;
            int newHasPickedBoxNum = 0;
            if (LocInvType.SKU.key == type) {
                newHasPickedSkuNum = NumberUtil.toInt(detail.getPickedNum()) - NumberUtil.toInt(cacheDetail.getPickedNum());
                newHasPickedBoxNum = newHasPickedSkuNum;
            } else if (LocInvType.BOX.key == type) {
                int newPickedBox = NumberUtil.toInt(detail.getPickedNum()) - NumberUtil.toInt(cacheDetail.getPickedNum());
                newHasPickedSkuNum = newPickedBox * NumberUtil.toInt(detail.getSkuNum());
                newHasPickedBoxNum = NumberUtil.toInt(detail.getPickedNum()) - NumberUtil.toInt(cacheDetail.getPickedNum());
            }
            addPickedNum(newHasPickedSkuNum, newHasPickedBoxNum);
            cacheDetail.setTotalNum(detail.getTotalNum());
            cacheDetail.setPickedNum(detail.getPickedNum());
            cacheDetail.setPickNum(detail.getPickNum());
            cacheDetail.setIsIllegal(detail.getIsIllegal());
            cacheDetail.setSnList(detail.getSnList());
            updated.add(detail);
        }
        if (updated.size() > 0) {
            pickDetailAdapter.setSelectedDetails(updated);
        }
        pickDetailAdapter.setDetails(pickDetails);
        pickDetailAdapter.notifyDataSetChanged();
        currentDetail = selectedDetails.get(0);
        printLabelIfNeeded(false, updated);
        scrollToTarget(updated, true);
        refreshSeedTodoNum();
    }

    /**
     * Rebuilds totals, both maps and all index contents from pickDetails. Every detail enters
     * detailByKey, but a box without a box rule id or a SKU without a SKU id is neither counted
     * nor indexed.
     */
    private void resetPickState() {
        totalPickedNum = 0;
        totalPickNum = 0;
        detailsBySku = new HashMap<>();
        detailByKey = new HashMap<>();

        if (barCodeAnalyzer != null) {
            barCodeAnalyzer.clear();
        }
        if (locatorAnalyzer != null) {
            locatorAnalyzer.clear();
        }
        if (produceBatchAnalyzer != null) {
            produceBatchAnalyzer.clear();
        }
        if (pickDetails != null && pickDetails.size() > 0) {
            for (PickDetail pickDetail : pickDetails) {
                String key = buildDetailKey(pickDetail);
                detailByKey.put(key, pickDetail);
                int type = pickDetail.getType();
                if (LocInvType.BOX.key == type) {
                    if (StringUtils.isEmpty(pickDetail.getBoxRuleId())) {
                        continue;
                    }
                    int totalBoxPicked = NumberUtil.toInt(pickDetail.getPickedNum());
                    int totalSkuPicked = NumberUtil.toInt(pickDetail.getSkuNum()) * totalBoxPicked;
                    addPickedNum(totalSkuPicked, totalBoxPicked);
                } else {
                    String skuId = pickDetail.getSkuId();
                    if (StringUtils.isEmpty(skuId)) {
                        continue;
                    }
                    List<PickDetail> skuPickDetails = detailsBySku.get(skuId);
                    if (skuPickDetails == null) {
                        skuPickDetails = new ArrayList<>();
                    }
                    skuPickDetails.add(pickDetail);
                    detailsBySku.put(skuId, skuPickDetails);
                    addPickedNum(NumberUtil.toInt(pickDetail.getPickedNum()), NumberUtil.toInt(pickDetail.getPickedNum()));
                }

                if (locatorAnalyzer != null) {
                    locatorAnalyzer.add(pickDetail);
                }
                if (barCodeAnalyzer != null) {
                    barCodeAnalyzer.add(pickDetail);
                }
                if (produceBatchAnalyzer != null && pickDetail.getEnableProduceBatchSn()) {
                    produceBatchAnalyzer.add(pickDetail);
                }
            }
            refreshSeedTodoNum();
        }
    }

    /**
     * totalPickNum counts pick units (boxes for box details), while totalPickedNum counts pieces;
     * only the piece count is shown.
     */
    private void addPickedNum(int newHasPickedSkuNum, int newHasPickedBoxNum) {
        totalPickNum += newHasPickedBoxNum;
        totalPickedNum += newHasPickedSkuNum;
        mTvPickedNum.setText(String.valueOf(totalPickedNum));
    }

    /**
     * Reloads the current trades' details without rebuilding owner policies.
     */
    @Subscribe
    public void onRefreshPickDetailEvent(RefreshPickDetailEvent event) {
        refreshPickDetails();
    }

    /**
     * Ignored while the batch screen still exists. It uses the same delta arithmetic as the scan
     * result, so counters move by the difference from the cached picked count.
     */
    @Subscribe
    public void onSubmitPickSingleProduceBatchEvent(SubmitPickSingleProduceBatchEvent event) {
        if (AppManager.getInstance().findActivity(PickSingleProduceBatchActivity.class) != null) {
            return;
        }
        PickDetail detail = event.getPickDetail();
        if (detail == null) {
            return;
        }
        List<PickDetail> selectedDetails = new ArrayList<>();
        int newHasPickedSkuNum = 0;
        int newHasPickedBoxNum = 0;
        int type = detail.getType();
        PickDetail cacheDetail = detailByKey.get(buildDetailKey(detail));
        if (cacheDetail == null) {
            return;
        }
        if (LocInvType.SKU.key == type) {
            newHasPickedSkuNum = NumberUtil.toInt(detail.getPickedNum()) - NumberUtil.toInt(cacheDetail.getPickedNum());
            newHasPickedBoxNum = newHasPickedSkuNum;
        } else if (LocInvType.BOX.key == type) {
            int newPickedBox = NumberUtil.toInt(detail.getPickedNum()) - NumberUtil.toInt(cacheDetail.getPickedNum());
            newHasPickedSkuNum = newPickedBox * NumberUtil.toInt(detail.getSkuNum());
            newHasPickedBoxNum = NumberUtil.toInt(detail.getPickedNum()) - NumberUtil.toInt(cacheDetail.getPickedNum());
        }
        addPickedNum(newHasPickedSkuNum, newHasPickedBoxNum);
        refreshSeedTodoNum();
        cacheDetail.setTotalNum(detail.getTotalNum());
        cacheDetail.setPickedNum(detail.getPickedNum());
        cacheDetail.setPickNum(detail.getPickNum());
        cacheDetail.setIsIllegal(detail.getIsIllegal());
        cacheDetail.setSnList(detail.getSnList());
        selectedDetails.add(detail);
        pickDetailAdapter.setSelectedDetails(selectedDetails);
        pickDetailAdapter.setDetails(pickDetails);
        pickDetailAdapter.notifyDataSetChanged();
        currentDetail = detail;
        printLabelIfNeeded(false, selectedDetails);
        scrollToTarget(selectedDetails, true);
    }

    /**
     * Sends one queued record with every trade id of the task; the callback continues the queue in
     * onPickResult or onPickFail.
     */
    private void submitPick(PickDetail pickDetail) {
        if (pickDetail == null) {
            return;
        }
        int type = pickDetail.getType();
        String goodsId = LocInvType.BOX.key == type ? pickDetail.getBoxRuleId() : pickDetail.getSkuId();
        boolean enableProduceBatchSn = pickDetail.getEnableProduceBatchSn();
        String produceBatchId = pickDetail.getProduceBatchId();
        String num = pickDetail.getPickNum();
        String locatorId = pickDetail.getLocatorId();
        String sn = pickTodo != null ? pickTodo.getSn() : null;
        List<String> tradeIds = new ArrayList<>();
        for (Trade trade : trades) {
            tradeIds.add(trade.getTradeId());
        }
        pickService.submitPickLocInvChangeByLists(sn, tradeIds, type, goodsId, enableProduceBatchSn, produceBatchId, num, locatorId, isGetTask,
            new ResponseCallback<SubmitPickLocInvChangeResponse>(this) {
                @Override
                public void onError(int errCode, String errDesc) {
                    onPickFail(pickDetail, errDesc);
                }

                @Override
                public void onSuccess(SubmitPickLocInvChangeResponse response) {
                    onPickResult(pickDetail, response.getExceptionTradeList());
                }
            });
    }

    /**
     * Ignored while the exception screen is open. For non-serial records with exceptions, the
     * queue advances, the detail is marked finished and the exception screen opens without
     * counting this pick. Otherwise the serial results are applied before the detail is marked
     * finished and the queue advances.
     */
    private void onPickResult(PickDetail pickDetail, List<ExceptionTrade> exceptionTrades) {
        if (AppManager.getInstance().findActivity(ExceptionTradeActivity.class) != null) {
            return;
        }
        if ((!enableSn || !pickDetail.getEnableSn()) && exceptionTrades != null && exceptionTrades.size() > 0) {
            advanceQueue(pickDetail);
            updateSubmitStatus(pickDetail, SubmitStatus.FINISHED.key);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            ExceptionTradeActivity
                .startWithBasket(this, TradeStatus.PICK.key, exceptionTrades, true, true);
        } else {
            updateDetailWithSn(pickDetail);
            updateSubmitStatus(pickDetail, SubmitStatus.FINISHED.key);
            advanceQueue(pickDetail);
        }
    }

    /**
     * Locking the detail makes its next queued record reload the picked size before submitting;
     * the queue then moves on.
     */
    private void onPickFail(PickDetail pickDetail, String errDesc) {
        PickDetail cacheDetail = detailByKey.get(buildDetailKey(pickDetail));
        if (cacheDetail != null) {
            cacheDetail.setLockIllegal(true);
        }
        String error = StringUtils.isNotEmpty(errDesc) ? errDesc : getString(2131757331);
        FeedbackUtils.showToastMessage(this, error, Toast.LENGTH_SHORT);
        updateSubmitStatus(pickDetail, SubmitStatus.FINISHED.key);
        advanceQueue(pickDetail);
    }

    /**
     * Counts the successful part of a submitted record. In register mode only illegal serials are
     * kept: 3 serials with 1 illegal gives 2. Otherwise any illegal serial fails the whole record
     * and gives 0. With no illegal serials the success is the record's pickNum. pickNum drops and
     * pickedNum rises by that amount.
     */
    private void updateDetailWithSn(PickDetail pickDetail) {
        if (pickDetail == null) {
            return;
        }
        int type = pickDetail.getType();
        synchronized (this) {
            PickDetail cacheDetail = detailByKey.get(buildDetailKey(pickDetail));
            if (cacheDetail == null) {
                return;
            }
            List<SerialNumber> illegalList = new ArrayList<>();
            List<SerialNumber> serialNumberList = pickDetail.getSnList();
            boolean hasIllegal = false;
            int illegalNum = 0;
            int queueSuccessSize = 0;
            if (enableScanSnAndRegist) {
                // 只保留异常的序列号
                if (serialNumberList != null && serialNumberList.size() > 0) {
                    for (SerialNumber serialNumber : serialNumberList) {
                        if (serialNumber.getIsSnIllegal()) {
                            hasIllegal = true;
                            illegalNum++;
                            illegalList.add(serialNumber);
                        }
                    }
                }
            } else {
                // 存在异常的序列号时全部视为异常
                if (serialNumberList != null && serialNumberList.size() > 0) {
                    for (SerialNumber serialNumber : serialNumberList) {
                        if (serialNumber.getIsSnIllegal()) {
                            hasIllegal = true;
                            break;
                        }
                    }
                    if (hasIllegal) {
                        illegalNum = serialNumberList.size();
                        illegalList.addAll(serialNumberList);
                    }
                }
            }
            cacheDetail.setSnList(illegalList);
            // 计算本次成功拣货数量
            if (cacheDetail.getSnList() == null || cacheDetail.getSnList().size() == 0) {
                queueSuccessSize = NumberUtil.toInt(pickDetail.getPickNum());
            } else if (serialNumberList != null) {
                queueSuccessSize = serialNumberList.size() - illegalNum;
            }
            int totalNum = NumberUtil.toInt(cacheDetail.getPickNum());
            int pickedNum = NumberUtil.toInt(cacheDetail.getPickedNum());
            cacheDetail.setPickNum(String.valueOf(totalNum - queueSuccessSize));
            cacheDetail.setPickedNum(String.valueOf(pickedNum + queueSuccessSize));
            cacheDetail.setIsIllegal(hasIllegal);
            pickDetailAdapter.notifyItemChanged(pickDetails.indexOf(cacheDetail));
            // 箱的件数按箱内商品数计算
            int pickedSkuNum = LocInvType.SKU.key == type ? queueSuccessSize : NumberUtil.toInt(cacheDetail.getSkuNum()) * queueSuccessSize;
            addPickedNum(pickedSkuNum, queueSuccessSize);
            refreshSeedTodoNum();
        }
    }

    /**
     * Shared failure path for box code lookups; it also dismisses loading because it can follow a
     * request.
     */
    private void onBoxRuleFail(String errDesc) {
        dismissLoading();
        String error = StringUtils.isNotEmpty(errDesc) ? errDesc : getString(2131757412);
        FeedbackUtils.showToastMessage(this, error, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * The dialog accepts 0 up to the real balance; with no real balance the dialog does not open.
     */
    private void showSkuNumEdit(PickDetail pickDetail) {
        int realBalanceSizeInt = NumberUtil.toInt(pickDetail.getRealBalanceNum());
        if (realBalanceSizeInt > 0) {
            skuNumEditDialog.setLimit(0, realBalanceSizeInt, getString(2131757325) + pickDetail.getRealBalanceNum());
            skuNumEditDialog.showSkuWithCustom(pickDetail.getLocatorCode(), pickDetail.getPickNum(), pickDetail.getRealBalanceNum(), pickDetail);
        }
    }

    /**
     * Looks up the scanned code as a box code; the result goes to onBoxRuleLoaded.
     */
    private void loadBoxRuleDetails(String boxCode) {
        showLoading();
        boxRuleService.queryBoxRuleDetailsByBox(boxCode, new ResponseCallback<GetBoxRuleDetailListResponse>(this) {
            @Override
            public void onSuccess(GetBoxRuleDetailListResponse response) {
                List<BoxRuleDetail> ruleDetails = response.getDetailList();
                onBoxRuleLoaded(ruleDetails);
            }

            @Override
            public void onError(int errCode, String errDesc) {
                onBoxRuleFail(errDesc);
            }
        });
    }

    /**
     * Reports the box as stocked out for this task; both outcomes are ignored.
     */
    private void commitBoxRule(String boxRuleId) {
        boxRuleService.operateLocatorBox(boxRuleId, LocatorBoxModuleType.STOCK_OUT.value, TradeCommitLog.PDA_SEED_PICK.viewName, pickTodo.getSn(), true,
            new ResponseCallback<BaseResponse>(this) {
                @Override
                public void onError(int errCode, String errDesc) {
                    // 流程不阻断
                }

                @Override
                public void onSuccess(BaseResponse response) {
                    // 流程不阻断
                }
            });
    }

    /**
     * Needs exactly one rule not yet used, and matches the first unfinished, non-submitting detail
     * with the same SKU id, ignoring case. Above the threshold the number dialog opens without
     * consuming the rule. A rule quantity above the real balance is rejected: 24 against 30 picks
     * 24, while 36 fails.
     */
    private void onBoxRuleLoaded(List<BoxRuleDetail> boxRuleDetails) {
        dismissLoading();
        if (boxRuleDetails == null || boxRuleDetails.size() == 0) {
            onBoxRuleFail(null);
            return;
        }
        if (hasMultipleBoxRules(boxRuleDetails)) {
            FeedbackUtils.showToastRes(this, 2131757644, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        BoxRuleDetail ruleDetail = boxRuleDetails.get(0);
        String ruleId = ruleDetail.getRuleId();
        ruleId = StringUtils.isNotEmpty(ruleId) ? ruleId.toLowerCase(Locale.getDefault()) : null;
        if (isRuleUsed(ruleId)) {
            FeedbackUtils.showToastRes(this, 2131757637, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        PickDetail pickDetail = null;
        for (PickDetail detail : pickDetails) {
            if (detail.getTotalNum().equalsIgnoreCase(detail.getPickedNum())) {
                continue;
            }
            if (detail.isSubmitting()) {
                continue;
            }
            String skuId = ruleDetail.getSkuId();
            if (skuId != null && skuId.equalsIgnoreCase(detail.getSkuId())) {
                pickDetail = detail;
                break;
            }
        }
        if (pickDetail == null) {
            onBoxRuleFail(null);
            return;
        }
        int currentPickNum = NumberUtil.toInt(pickDetail.getRealBalanceNum());
        if (pickSizeLimit > 0 && currentPickNum > 0 && currentPickNum > pickSizeLimit) {
            // 拣货数量超过限制时弹窗编辑拣货数量
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            showSkuNumEdit(pickDetail);
            return;
        }
        int totalNum = NumberUtil.toInt(ruleDetail.getNum());
        int realBalance = NumberUtil.toInt(pickDetail.getRealBalanceNum());
        if (totalNum > realBalance) {
            FeedbackUtils.showToastRes(this, 2131757330, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        String boxRuleId = ruleDetail.getRuleId();
        commitBoxRule(boxRuleId);
        if (usedRuleIds == null) {
            usedRuleIds = new ArrayList<>();
        }
        usedRuleIds.add(ruleId);
        currentDetail = pickDetail;
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        String pickNum = ruleDetail.getNum();
        pickWithNum(currentDetail, pickNum);
    }

    /**
     * More than one rule for a code is treated as ambiguous and rejected.
     */
    private boolean hasMultipleBoxRules(List<BoxRuleDetail> boxRuleDetails) {
        return boxRuleDetails != null && boxRuleDetails.size() > 1;
    }

    /**
     * Blocked while either child pick screen exists or the detail is submitting. Quick-edit modes
     * allow it; LOC mode, or a LOC_SKU mode with a known locator, does not; every other case
     * allows it.
     */
    private boolean canOpenProduceBatch() {
        if (AppManager.getInstance().findActivity(PickScanActivity.class) != null) {
            return false;
        }
        if (AppManager.getInstance().findActivity(PickSingleProduceBatchActivity.class) != null) {
            return false;
        }
        if (currentDetail.isSubmitting()) {
            return false;
        }
        if (enableEditPickNumWithoutScan && (PickVerifyMode.SKU_NUM.key == verifyMode || PickVerifyMode.SKU_TYPE.key == verifyMode || PickVerifyMode.LOC
            .key == verifyMode)) {
            return true;
        }
        if (PickVerifyMode.LOC.key == verifyMode || (((PickVerifyMode.LOC_SKU_TYPE.key == verifyMode || PickVerifyMode.LOC_SKU_NUM.key == verifyMode) &&
            StringUtils.isNotEmpty(currentDetail.getLocatorId()) && StringUtils.isNotEmpty(currentDetail.getLocatorCode())))) {
            return false;
        }
        return true;
    }

    /**
     * Same child-screen and submitting checks. LOC with a locator, and SKU modes with a barcode or
     * box code, need something already picked or pending; LOC_SKU modes with a locator are
     * refused. For example, SKU_TYPE with a barcode and nothing picked returns false, so the item
     * must be scanned.
     */
    private boolean canEditPickNum() {
        if (AppManager.getInstance().findActivity(PickScanActivity.class) != null) {
            return false;
        }
        if (AppManager.getInstance().findActivity(PickSingleProduceBatchActivity.class) != null) {
            return false;
        }

        if (currentDetail.isSubmitting()) {
            return false;
        }

        if (enableEditPickNumWithoutScan && (PickVerifyMode.SKU_NUM.key == verifyMode || PickVerifyMode.SKU_TYPE.key == verifyMode || PickVerifyMode.LOC
            .key == verifyMode)) {
            return true;
        }
        if ((PickVerifyMode.LOC.key == verifyMode && StringUtils.isNotEmpty(currentDetail.getLocatorId()) && StringUtils
            .isNotEmpty(currentDetail.getLocatorCode()))) {
            int detailHasPickedNum = NumberUtil.toInt(currentDetail.getPickNum()) + NumberUtil.toInt(currentDetail.getPickedNum());
            if (detailHasPickedNum <= 0) {
                return false;
            }
        }
        if (((PickVerifyMode.LOC_SKU_TYPE.key == verifyMode || PickVerifyMode.LOC_SKU_NUM.key == verifyMode) && StringUtils
            .isNotEmpty(currentDetail.getLocatorId()) && StringUtils.isNotEmpty(currentDetail.getLocatorCode()))) {
            return false;
        }
        if ((PickVerifyMode.SKU_TYPE.key == verifyMode || PickVerifyMode.SKU_NUM.key == verifyMode) && ((LocInvType.SKU.key == currentDetail.getType() && StringUtils
            .isNotEmpty(currentDetail.getBarCode())) || (LocInvType.BOX.key == currentDetail.getType() && StringUtils.isNotEmpty(currentDetail.getBoxCode())))) {
            int detailHasPickedNum = NumberUtil.toInt(currentDetail.getPickNum()) + NumberUtil.toInt(currentDetail.getPickedNum());
            if (detailHasPickedNum <= 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * The scan field becomes invisible rather than gone, so it keeps its space in the layout.
     */
    private void showPrintLayout() {
        mLayoutRight.setVisibility(View.GONE);
        mLayoutPick.setVisibility(View.GONE);
        mLayoutPrint.setVisibility(View.VISIBLE);
        mLayoutPrint.setVisibility(View.VISIBLE);
        mLayoutScanCode.setVisibility(View.INVISIBLE);
    }

    /**
     * 处理打印工作台配置
     *
     * @param print
     *            是否需要打印
     * @param workbenchCode
     *            工作台编码
     */
    private void onPrintWorkbenchConfirm(boolean print, String workbenchCode) {
        // With printing off or no code, nothing happens and the dialog stays open; it closes only
        // after a workbench loads.
        if (print && !StringUtils.isEmpty(workbenchCode)) {
            loadWorkbench(workbenchCode);
        }
    }

    /**
     * 加载工作台信息
     *
     * @param workbenchCode
     *            工作台编码
     */
    private void loadWorkbench(String workbenchCode) {
        // Loading stays until onWorkbenchLoaded or onWorkbenchFail dismisses it.
        showLoading();
        workbenchService.loadWorkbench(workbenchCode, new ResponseCallback<GetWorkbenchResponse>(this) {
            @Override
            public void onSuccess(GetWorkbenchResponse response) {
                onWorkbenchLoaded(response.getWorkbenchCode());
            }

            @Override
            public void onError(int errCode, String errDesc) {
                onWorkbenchFail(errDesc);
            }
        });
    }

    private void onWorkbenchFail(String errDesc) {
        dismissLoading();
        String error = StringUtils.isNotEmpty(errDesc) ? errDesc : getString(2131757121);
        FeedbackUtils.showToastMessage(this, error, Toast.LENGTH_SHORT);
    }

    /**
     * Stores the code for createGroupParams and manual printing, updates the switch, closes the
     * dialog and starts printing through the base class.
     */
    private void onWorkbenchLoaded(String workBench) {
        dismissLoading();
        this.workbenchCode = workBench;
        updatePrintSwitch();
        printConfigDialog.dismiss();
        startPrint();
    }

    /**
     * Colours and code visibility follow needPrint.
     */
    private void updatePrintSwitch() {
        mLayoutPrintSwitch.setBackgroundResource(needPrint ? 2131230814 : 2131230818);
        mIvPrintSwitch.setBackgroundResource(needPrint ? 2131099699 : 2131099720);
        mTvWorkbenchCode.setVisibility(needPrint ? View.VISIBLE : View.GONE);
        mTvWorkbenchCode.setText(workbenchCode);
    }

    private void setSeededNum(int num) {
        this.seededNum = num;
    }
}
