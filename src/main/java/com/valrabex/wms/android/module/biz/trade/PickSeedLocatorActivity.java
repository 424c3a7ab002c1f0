/*
 * Runs one pick-and-seed task on screen: scans of locators, SKU barcodes, produce-batch numbers or
 * box codes add to a pick detail's pending count, and a detail whose balance reaches zero is
 * handed to PickSeedActivity for seeding. Loading is a chain of callbacks: checkSnPass, then
 * loadExceptionTrades, then loadPickDetail, then loadStorageOwnerPolicies, then onPoliciesLoaded,
 * which builds the barcode indexes and calls refreshPickList. Other screens report back through
 * EventBus subscribers, which advance currentIndex, queue finished details in submitDetailMap and
 * lead to submitTrades or submitRelayPick. The state shared by these methods is the ordered
 * pickDetails list with currentIndex and lastIndex, pickedCount, submitDetailMap and
 * relayAreaGroups. Speech goes through a TtsSpeaker and a single reused SpeakTask posted on
 * handler.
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

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.print.RefreshPickDetailEvent;
import com.valrabex.wms.android.event.trade.SubmitMusterEvent;
import com.valrabex.wms.android.event.trade.ConfirmExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.FinishLackTradeEvent;
import com.valrabex.wms.android.event.trade.FinishPickEvent;
import com.valrabex.wms.android.event.trade.SendTradeDistributionFinishEvent;
import com.valrabex.wms.android.event.trade.SubmitPickSeedEvent;
import com.valrabex.wms.android.event.trade.IgnoreExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.ReleaseTaskEvent;
import com.valrabex.wms.android.speech.SpeakTask;
import com.valrabex.wms.android.speech.TtsSpeaker;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.common.LocatorBoxModuleType;
import com.valrabex.wms.android.model.common.ScanContentType;
import com.valrabex.wms.android.model.common.TradeCommitLog;
import com.valrabex.wms.android.model.company.CompanyVersionType;
import com.valrabex.wms.android.model.equipment.GetWorkbenchResponse;
import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.GetBoxRuleDetailListResponse;
import com.valrabex.wms.android.model.goods.GoodsType;
import com.valrabex.wms.android.model.goods.PictureViewExtData;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.inv.LocInvType;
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
import com.valrabex.wms.android.model.trade.GetPickDetailResponse;
import com.valrabex.wms.android.model.trade.PickBasketSeed;
import com.valrabex.wms.android.model.trade.PickDetail;
import com.valrabex.wms.android.model.trade.PickSeed;
import com.valrabex.wms.android.model.trade.PickTodo;
import com.valrabex.wms.android.model.trade.PickType;
import com.valrabex.wms.android.model.trade.PickVerifyMode;
import com.valrabex.wms.android.model.trade.RelayPickType;
import com.valrabex.wms.android.model.trade.SubmitRelayPickResponse;
import com.valrabex.wms.android.model.trade.SubmitTradeResponse;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.trade.TradeStatus;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.module.biz.common.PrintWorkbenchConfigDialog;
import com.valrabex.wms.android.module.biz.common.RadioChoiceDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;
import com.valrabex.wms.android.module.biz.trade.pick.PickSummaryDetailListActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.module.print.ws.GroupPrintParams;
import com.valrabex.wms.android.module.print.ws.WebSocketPrintActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.BoxRuleService;
import com.valrabex.wms.android.service2.BoxRuleServiceImpl;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.service2.WorkbenchService;
import com.valrabex.wms.android.service2.WorkbenchServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.GoodsTextUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.scan.content.ScanContentBuilder;
import com.valrabex.wms.android.widget.DragViewHelper;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 拣货并播种。
 */
public class PickSeedLocatorActivity extends WebSocketPrintActivity {
    /**
     * 拣货任务。
     */
    private PickTodo pickTodo;

    /**
     * 订单列表。
     */
    private List<Trade> tradeList;

    /**
     * 拣货明细集合。
     */
    private List<PickDetail> pickDetails;

    /**
     * 提交时是否提交分对区拣货。
     */
    private boolean printAfterSubmit = true;

    /**
     * 是否可直接提交分对区。
     */
    private boolean canSubmitDirectly = true;

    /**
     * 是否处理多单位。
     */
    private boolean processMultiUnit = false;

    /**
     * 是否自动拣赠品。
     */
    private boolean autoPickGift = false;

    /**
     * 是否启用SN。
     */
    private boolean snEnabled = false;

    /**
     * 分对区分组，是否全部拣完。
     */
    private boolean relayAreaPending = false;

    /**
     * 扫描模式：0-扫库位；1-扫商品。
     */
    private int scanMode;

    /**
     * 商品卡渲染器。
     */
    private GoodsCardRenderer goodsCardHelper;

    /**
     * 货主策略。
     */
    private Map<String, StorageOwnerPolicy> storageOwnerPolicies;

    /**
     * 提示渲染器。
     */
    private ScanContentBuilder hintHelper;

    /**
     * 播报任务。
     */
    private SpeakTask printTask;

    /**
     * 已拣货的商品数量。
     */
    private int pickedCount = 0;

    /**
     * 需要输入数量的商品件数阈值，0不限制。
     */
    private int waitAllotGoodsSize;

    /**
     * 当前索引。
     */
    private int currentIndex = 0;

    /**
     * 上一个索引。
     */
    private int lastIndex = -1;

    /**
     * 是否手动切换过明细。
     */
    private boolean navigated = false;

    /**
     * Set in onViewReady to hasPrinter OR labelPrintEnabled; it gates creating, pausing, resuming
     * and releasing the TtsSpeaker, and printLabel returns at once when it is false.
     */
    private boolean printEnabled = false;

    /**
     * Read from the SKU voice-report setting; printLocatorLabel speaks only when it is true, and
     * printLabel uses it to decide whether the SKU description is included.
     */
    private boolean labelPrintEnabled = false;

    /**
     * Read from the locator voice-report setting; when true, printLabel puts the locator code at
     * the start of the spoken text.
     */
    private boolean hasPrinter = false;

    /**
     * 播报服务是否可用。
     */
    private boolean printerReady = false;

    /**
     * 标记是否已播报一次。
     */
    private boolean printedOnce = false;

    /**
     * 已展示异常订单页面。
     */
    private boolean exceptionTradeShown = false;

    /**
     * 语言环境。
     */
    private Locale locale;

    /**
     * 拣货核验模式。
     */
    private int pickVerifyMode;

    /**
     * 库位容器模式。
     */
    private int locatorBoxMode;

    /**
     * Stays -1 unless labelPrintEnabled is on, in which case it holds the configured report type
     * passed to GoodsTextUtils.describeSku.
     */
    private int printTemplateId = -1;

    /**
     * 分对区类型。
     */
    private int relayPickType;

    /**
     * 允许强制提交任务。
     */
    private boolean forceSubmitTask;

    /**
     * 扫描内容类型。
     */
    private int scanContentType;

    /**
     * 待提交的分对区明细。
     */
    private Map<String, PickDetail> submitDetailMap;

    /**
     * 按分对区分组的拣货明细。
     */
    private Map<String, List<PickDetail>> relayAreaGroups;

    /**
     * 启用匹配生产批次SN。
     */
    private boolean matchProduceSn;

    /**
     * 库位是否经过扫描核验。
     */
    private boolean locatorVerified;

    /**
     * 支持局部提交分对区明细。
     */
    private boolean partlyRelayPick;

    /**
     * 允许不扫描编辑拣货数量。
     */
    private boolean editPickNumWithoutScan;

    /**
     * 集货模式。
     */
    private boolean musterMode;

    /**
     * 是否为领取的任务。
     */
    private boolean fromTask;

    /**
     * SKU条码分析器。
     */
    private BarCodeIndex<PickDetail> skuScanAnalyzer;

    /**
     * 生产批次分析器。
     */
    private BarCodeIndex<PickDetail> produceBatchScanAnalyzer;

    /**
     * 库位条码分析器。
     */
    private BarCodeIndex<PickDetail> locatorScanAnalyzer;

    /**
     * 已扫描的盒规ID。
     */
    private List<String> usedBoxRuleIds;

    /**
     * 扫描框。
     */
    @BindView(R.id.et_scan_code)
    ExecutableEditText mEtScanCode;

    /**
     * 拣货区域。
     */
    @BindView(R.id.layout_pick)
    View mLayoutPick;

    /**
     * 商品卡。
     */
    @BindView(R.id.layout_goods_card)
    GoodsCardView mLayoutGoodsCard;

    /**
     * 工作台编号。
     */
    @BindView(R.id.tv_workbench_code)
    TextView mTvWorkbenchCode;

    /**
     * 左栏按钮。
     */
    @BindView(R.id.layout_left)
    View mLayoutLeft;

    /**
     * Icon of the left toolbar bar; initData gives it the return arrow.
     */
    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    /**
     * 上一条。
     */
    @BindView(R.id.tv_previous)
    TextView mTvPrevious;

    /**
     * 重播。
     */
    @BindView(R.id.tv_replay)
    TextView mTvReplay;

    /**
     * 定位按钮。
     */
    @BindView(R.id.iv_locate)
    ImageView mIvLocate;

    /**
     * 下一条。
     */
    @BindView(R.id.tv_next)
    TextView mTvNext;

    /**
     * 打印开关。
     */
    @BindView(R.id.iv_print_switch)
    ImageView mIvPrintSwitch;

    /**
     * 库位已核验。
     */
    @BindView(R.id.iv_locator_verified)
    ImageView mIvLocatorVerified;

    /**
     * 右栏按钮。
     */
    @BindView(R.id.layout_right)
    View mLayoutRight;

    /**
     * Label of the right bar; updateRightButton switches its text between confirm and submit, and
     * updateRightColor sets its color.
     */
    @BindView(R.id.tv_right)
    TextView mTvRight;

    /**
     * 库位。
     */
    @BindView(R.id.tv_locator)
    TextView mTvLocator;

    /**
     * 打印。
     */
    @BindView(R.id.layout_print)
    View mLayoutPrint;

    /**
     * 打印开关栏。
     */
    @BindView(R.id.layout_print_switch)
    View mLayoutPrintSwitch;

    /**
     * 下一个库位。
     */
    @BindView(R.id.layout_next_locator)
    View mLayoutNextLocator;

    /**
     * Shows the locator code of the detail at currentIndex + 1; refreshPage clears it on the last
     * detail.
     */
    @BindView(R.id.tv_next_locator)
    TextView mTvNextLocator;

    /**
     * 扫描区域。
     */
    @BindView(R.id.layout_scan_code)
    View mLayoutScanCode;

    /**
     * 当前进度。
     */
    @BindView(R.id.tv_current_progress)
    TextView mTvCurrentProgress;

    /**
     * 总进度。
     */
    @BindView(R.id.tv_total_progress)
    TextView mTvTotalProgress;

    /**
     * 总件数。
     */
    @BindView(R.id.tv_pick_progress_total_num)
    TextView mTvPickProgressTotalNum;

    /**
     * 拣货件数。
     */
    @BindView(R.id.tv_pick_progress_picked_num)
    TextView mTvPickProgressPickedNum;

    /**
     * 任务编号。
     */
    @BindView(R.id.tv_sn)
    TextView mTvSn;

    /**
     * 间隔符。
     */
    @BindView(R.id.tv_split)
    TextView mTvSplit;

    /**
     * 拣货件数。
     */
    @BindView(R.id.tv_picked_num)
    TextView mTvPickedNum;

    /**
     * SKU种类。
     */
    @BindView(R.id.tv_label_sku_num)
    TextView mTvLabelSkuNum;

    /**
     * Filled by bindPickInfo from pickTodo.getSkuNum when the print layout is shown.
     */
    @BindView(R.id.tv_sku_num)
    TextView mTvSkuNum;

    /**
     * 明细条数。
     */
    @BindView(R.id.tv_label_detail_num)
    TextView mTvLabelDetailNum;

    /**
     * Filled by bindPickInfo with the task's trade count; its label is switched to the
     * trade-number text there.
     */
    @BindView(R.id.tv_detail_num)
    TextView mTvDetailNum;

    /**
     * 配送方式。
     */
    @BindView(R.id.layout_delivery)
    LinearLayout mLayoutDelivery;

    /**
     * Filled by bindPickInfo with the task's delivery names.
     */
    @BindView(R.id.tv_delivery)
    TextView mTvDelivery;

    /**
     * 所在区域。
     */
    @BindView(R.id.tv_area)
    TextView mTvArea;

    /**
     * 头部控件。
     */
    @BindView(R.id.tool_bar)
    Toolbar mToolbar;

    /**
     * Title text, set once in initData.
     */
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * 手动打印。
     */
    @BindView(R.id.layout_manual_print)
    View mLayoutManualPrint;

    /**
     * 是否已展示播种分配页。
     */
    private boolean distributionShown;

    /**
     * 工作台编码。
     */
    private String workbenchCode;

    /**
     * 订单Id。
     */
    private List<String> tradeIdList;

    /**
     * 工作台。
     */
    private WorkbenchService workbenchRepository;

    /**
     * 订单。
     */
    private TradeRemoteApi tradeRepository;

    /**
     * 盒规。
     */
    private BoxRuleService boxRuleRepository;

    /**
     * 工作台配置弹窗。
     */
    private PrintWorkbenchConfigDialog workbenchConfigDialog;

    /**
     * 语音播报。
     */
    private TtsSpeaker printHelper2;

    /**
     * 打印确认框。
     */
    private CustomAlertDialog printConfirmDialog;

    /**
     * 任务释放提示框。
     */
    private CustomAlertDialog releaseDialog;

    /**
     * 拣货数量输入框。
     */
    private SkuNumEditDialog skuNumEditDialog;

    /**
     * 强制提交确认弹窗。
     */
    private CustomAlertDialog submitConfirmDialog;

    /**
     * 拣货完成提交弹窗。
     */
    private CustomAlertDialog submitDialog;

    /**
     * 强制提交方式选择弹窗。
     */
    private RadioChoiceDialog confirmDialog;

    /**
     * 分对区拣货提交确认弹窗。
     */
    private CustomAlertDialog relayDialog;

    /**
     * 退出确认弹窗。
     */
    private CustomAlertDialog backDialog;

    /**
     * 是否需要打印。
     */
    private boolean needPrint;

    /**
     * The extra keys must match the ones initViews reads back ("pickTodo", "needPrint",
     * "isGetTask"); the PickTodo travels as a Serializable extra.
     */
    public static void start(Context context, PickTodo todo, boolean needPrint, boolean isGetTask) {
        Intent intent = new Intent(context, PickSeedLocatorActivity.class);
        intent.putExtra("pickTodo", todo);
        intent.putExtra("needPrint", needPrint);
        intent.putExtra("isGetTask", isGetTask);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // handler is assigned before super.onCreate; printText and onDestroy both return early
        // when handler is null, so speech depends on it being set.
        handler = new Handler();
        super.onCreate(savedInstanceState);
    }

    @OnClick
    public void back() {
        // Routes the toolbar back action through onBackPressed, so it shows the same confirmation.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; leaving goes through backDialog's confirm
        // (onExitDialogCancel), which calls finishPage and so also posts FinishPickEvent.
        this.backDialog.show();
    }

    @OnTouch
    public boolean hideKeyboard(View view) {
        // The focus step is posted so it runs after the touch is handled; returning false lets the
        // touch still reach the view.
        view.post(this::focusScanInput);
        return false;
    }

    private void focusScanInput() {
        // Only hides the soft keyboard for the scan box; focus itself is not requested here.
        this.hideSoftInputFrom(mEtScanCode);
    }

    @Override
    protected void onViewReady() {
        // Muster mode is forced off for the English company version; otherwise it is on only when
        // the task's muster mode equals 1.
        musterMode = sessionStore.getLoginCompanyVersion() == CompanyVersionType.ENGLISH_VERSION.key ? false : pickTodo.getMusterMode() == 1;
        locale = getResources().getConfiguration().locale;
        labelPrintEnabled = settings.isEnableSeedPickSkuVoiceReport();
        hasPrinter = settings.isEnableSeedPickLocVoiceReport();
        // Speech is enabled when either voice-report setting is on, for example locator reporting
        // on and SKU reporting off gives printEnabled true and printTemplateId -1.
        printEnabled = hasPrinter || labelPrintEnabled;
        printTemplateId = printEnabled && labelPrintEnabled ? settings.getSeedPickVoiceReportType() : -1;
        final UserProfile userInfo = sessionStore.getUserProfile();
        // A missing user profile leaves forceSubmitTask, partlyRelayPick and
        // editPickNumWithoutScan false.
        forceSubmitTask = userInfo != null && userInfo.getEnableForceSubmitTask();
        partlyRelayPick = userInfo != null && userInfo.getEnablePartlyRelayPick();
        editPickNumWithoutScan = userInfo != null && userInfo.getEnableEditPickNumWithoutScan();
        final StoragePolicy storagePolicy = storageStore.getStoragePolicy();
        // SN handling needs the policy flag and a non-empty input step; onPickDetailLoaded later
        // ANDs this with the server's force-input flag.
        snEnabled = storagePolicy != null && storagePolicy.getEnableSn() && StringUtils.isNotEmpty(storagePolicy.getInputSnStep());
        autoPickGift = storagePolicy != null && storagePolicy.getEnableAutoPickGift();
        processMultiUnit = storagePolicy != null && storagePolicy.getEnableProcessMultiUnit();
        // ** 仓库策略与用户权限同时开启时才匹配生产批次SN
        matchProduceSn = storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn() && userInfo != null && userInfo.getEnableMatchProduceSn();

        // The allowed scan trade types arrive as one comma-separated string; a null or empty value
        // yields an empty list.
        final String scanTypes = storagePolicy != null ? storagePolicy.getAllotScanTradeTypes() : null;
        final List<String> scanTypeList = StringUtils.isNotEmpty(scanTypes) ? StringUtils.splitByComma(scanTypes) : new ArrayList<>();
        // ** 只有零售订单类型启用扫描时才使用策略中的核验模式
        this.pickVerifyMode = storagePolicy != null && scanTypeList.contains(String.valueOf(AllotScanTradeType.NORMAL_TRADE.key)) ? storagePolicy.getPickVerifyMode() : PickVerifyMode.LOC.key;
        // The quantity threshold is nonzero only in the two quantity-checking modes (LOC_SKU_NUM,
        // SKU_NUM); a zero threshold means onScanDetailResult and onBoxRuleLoaded never open the
        // quantity dialog.
        this.waitAllotGoodsSize = storagePolicy == null || this.pickVerifyMode != PickVerifyMode.LOC_SKU_NUM.key && this.pickVerifyMode != PickVerifyMode.SKU_NUM.key ? 0 : storagePolicy.getWaitAllotGoodsSizeSpecialValue();
        // initHintHelper reads processMultiUnit and matchProduceSn, so it must run after both are
        // set above.
        initHintHelper();
        // relayPickType falls back to OFF and locatorBoxMode to LOC_INV when no storage policy
        // exists; updateRightColor right after depends on relayPickType already being set.
        this.relayPickType = storagePolicy != null ? storagePolicy.getRelayPickType() : RelayPickType.OFF.key;
        this.locatorBoxMode = storagePolicy != null ? storagePolicy.getLocatorBoxMode() : LocatorBoxMode.LOC_INV.key;
        updateRightColor();
        if (pickTodo != null) {
            mTvCurrentProgress.setText(String.valueOf(0));
            mTvTotalProgress.setText(String.valueOf(0));
            // Starts the load chain; the counters show 0 until rebuildPickDetails and refreshPage
            // fill them.
            checkSnPass();
        }
        if (printEnabled) {
            // initPrinter only creates the TtsSpeaker; printerReady stays false until
            // onPrinterStatus reports success with an available locale.
            initPrinter();
        }
    }

    /**
     * 初始化服务。
     */
    @Override
    protected void initServices() {
        // The base class initializes its own services first; the three repositories here are
        // shared singletons used by the load and submit methods.
        super.initServices();
        tradeRepository = TradeRepositoryImpl.getInstance();
        workbenchRepository = WorkbenchServiceImpl.getInstance();
        boxRuleRepository = BoxRuleServiceImpl.getInstance();
    }

    /**
     * 初始化头部。
     */
    @Override
    protected void initData() {
        // Removes the toolbar's content insets so the left and right bars reach the edges.
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_left_return);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.t_pick_detail);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化弹窗和监听。
     */
    @Override
    protected void initListeners() {
        // All dialogs are built once here and reused; later code calls isShowing, show and dismiss
        // on these fields, so they must exist before any event or scan is handled.
        super.initListeners();
        initGoodsCard();
        printConfirmDialog = new CustomAlertDialog(this);
        printConfirmDialog.setTitleRes(R.string.t_confirm);
        // Confirming this dialog dismisses it and calls resumePrint from the base class.
        printConfirmDialog.setMessageWithWarningRes(R.string.msg_manual_print, R.string.msg_pending_tasks_tip);
        printConfirmDialog.setNegativeButton(R.string.m_cancel, this::onDialogCancel);
        printConfirmDialog.setPositiveButton(R.string.m_confirm, this::onDialogViewTrades);

        releaseDialog = new CustomAlertDialog(this);
        releaseDialog.setTitleRes(R.string.t_release_task);
        releaseDialog.setMessageRes(R.string.msg_current_task_release);
        releaseDialog.setPositiveButton(R.string.m_confirm, this::onExitConfirm);
        // Not cancelable by back or outside touch, so the only way out is confirm, which finishes
        // the page.
        releaseDialog.setCancelable(false);
        releaseDialog.setCanceledOnTouchOutside(false);

        // The quantity dialog reports back through onSkuNumConfirm with the total quantity the
        // user entered.
        skuNumEditDialog = new SkuNumEditDialog(this, getString(R.string.label_pick_num));
        skuNumEditDialog.setShowLocator(true);
        skuNumEditDialog.setCallback(this::onSkuNumConfirm);

        submitConfirmDialog = new CustomAlertDialog(this);
        submitConfirmDialog.setTitleRes(R.string.t_sure_);
        submitConfirmDialog.setMessageWithWarningRes(R.string.msg_enforce_seed_tip, R.string.msg_pick_not_call);
        submitConfirmDialog.setNegativeButton(R.string.m_cancel, this::dismissSubmitDialog);
        // Confirm here sets printAfterSubmit to false before submitByMode, so forced submission
        // goes to muster check or submitTrades, not submitRelayPick.
        submitConfirmDialog.setPositiveButton(R.string.m_confirm, this::onSubmitMuster);

        submitDialog = new CustomAlertDialog(this);
        submitDialog.setTitleRes(R.string.t_sure_);
        submitDialog.setMessageRes(R.string.msg_enforce_seed_tip);
        submitDialog.setNegativeButton(R.string.m_cancel, this::dismissSubmitConfirm);
        // Same outcome as the forced-submit dialog: printAfterSubmit false, then submitByMode.
        submitDialog.setPositiveButton(R.string.m_confirm, this::onSubmitConfirm);

        confirmDialog = new RadioChoiceDialog(this);
        confirmDialog.setTitleRes(R.string.t_sure_);
        // Each option updates printAfterSubmit and the shown text immediately, but onConfirmSkip
        // recomputes the flag from isSecondChecked when confirm is pressed.
        confirmDialog.setFirstOptionListener(R.string.label_pick_as_is, this::onSubmitAsIs);
        confirmDialog.setSecondOptionListener(R.string.label_pick_not_call, this::onSubmitAsUnfinished);
        confirmDialog.setNegativeButton(R.string.m_cancel, this::dismissConfirm);
        confirmDialog.setPositiveButton(R.string.m_confirm, this::onConfirmSkip);

        relayDialog = new RadioChoiceDialog(this);
        relayDialog.setTitleRes(R.string.t_sure_);
        // The wait button closes the dialog and re-speaks the current detail instead of
        // submitting.
        relayDialog.setNegativeButton(R.string.m_wait, this::onExitDialogConfirm);
        relayDialog.setPositiveButton(R.string.m_confirm, this::onSubmitRelayConfirm);

        backDialog = new CustomAlertDialog(this);
        backDialog.setTitleRes(R.string.t_cancel_pick);
        backDialog.setMessageRes(R.string.msg_cancel_pick_confirm);
        backDialog.setNegativeButton(R.string.m_cancel, this::dismissBackDialog);
        // Confirming leaves the task through finishPage.
        backDialog.setPositiveButton(R.string.m_confirm, this::onExitDialogCancel);

        workbenchConfigDialog = new PrintWorkbenchConfigDialog(this, false);
        // printWorkbench ignores the confirm unless printing is enabled and a code was entered,
        // leaving the dialog open.
        workbenchConfigDialog.setOnConfirmListener(this::printWorkbench);

        // 监听移动按钮
        DragViewHelper.bindDrag(mTvReplay, settings, DragViewHelper.DragViewType.PICK_REPLAY);
        // Both floating buttons (replay and locate) are made draggable through DragViewHelper,
        // each with its own type and the settings object.
        DragViewHelper.bindDrag(mIvLocate, settings, DragViewHelper.DragViewType.PICK_LOCATE);
        // ** 监听条码输入
        mEtScanCode.setExecutableArea(2);
        // The executable area and the editor-action listener below both route into onScanSubmit.
        mEtScanCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText view) {
                onScanSubmit();
            }

            @Override
            public void onContentChanged(EditText view) {
            }
        });
        mEtScanCode.setOnEditorActionListener(this::onEditorAction);
        // Focus starts in the scan box so a hardware scan lands there.
        mEtScanCode.requestFocus();
    }

    /**
     * 下一条。
     */
    @OnClick
    public void next() {
        // Moves forward with wrap-around: with 3 details, index 2 goes back to 0.
        if (this.currentIndex < this.pickDetails.size() - 1) {
            this.currentIndex++;
        } else if (this.currentIndex == this.pickDetails.size() - 1) {
            this.currentIndex = 0;
        }
        // Marks manual navigation, which hides the replay button and shows the locate button in
        // refreshPage.
        this.navigated = true;
        this.refreshPage();
    }

    /**
     * 上一条。
     */
    @OnClick
    public void previous() {
        // Moves backward with wrap-around: index 0 jumps to the last detail.
        if (this.currentIndex > 0) {
            this.currentIndex--;
        } else if (this.currentIndex == 0) {
            this.currentIndex = this.pickDetails.size() - 1;
        }
        this.navigated = true;
        this.refreshPage();
    }

    /**
     * 重播上一次播种。
     */
    @OnClick
    public void replayLastSeed() {
        // Defaults to the detail just before the current one, but lastIndex (set by
        // onSeedSubmitted when it advances) takes precedence.
        int index = this.currentIndex - 1;
        if (this.lastIndex > -1) {
            index = this.lastIndex;
        }
        // For example currentIndex 0 with lastIndex -1 gives index -1, so nothing is replayed.
        if (index < 0 || index > this.pickDetails.size() - 1) {
            return;
        }
        final PickDetail detail = this.pickDetails.get(index);
        // Replays seeding of that detail with no next detail and the replay flag set.
        this.openPickSeed(detail, null, false, true);
    }

    /**
     * 定位未拣完。
     */
    @OnClick
    public void locateUnFinished() {
        if (this.pickDetails == null || this.pickDetails.size() == 0) {
            return;
        }
        // Jumps to the first detail with a positive balance; if every balance is zero,
        // currentIndex is left unchanged and the page is only redrawn.
        for (int i = 0; i < this.pickDetails.size(); i++) {
            final PickDetail pickDetail = this.pickDetails.get(i);
            if (NumberUtil.toInt(pickDetail.getBalanceNum()) > 0) {
                this.currentIndex = i;
                break;
            }
        }
        this.refreshPage();
    }

    /**
     * 手动打印。
     */
    @OnClick
    public void manualPrint() {
        // Manual printing needs a workbench code, which only onWorkbenchLoaded sets.
        if (StringUtils.isEmpty(workbenchCode)) {
            FeedbackUtils.showToastRes(this, R.string.msg_setting_print_warehouse_work, Toast.LENGTH_SHORT);
            return;
        }
        this.printConfirmDialog.show();
    }

    /**
     * 查看拣货汇总。
     */
    @OnClick
    public void gotoPickSummary() {
        if (pickDetails == null || pickDetails.size() == 0) {
            return;
        }
        // Opens the summary with the current detail and the whole list.
        PickSummaryDetailListActivity.start(this, this.pickDetails.get(this.currentIndex), this.pickDetails);
    }

    /**
     * 提交。
     */
    @OnClick
    public void submit() {
        // The order of guards matters: a fast repeat, an open PickSeedActivity or an empty list
        // all stop before any dialog is shown.
        if (this.isFastClick()) {
            return;
        }
        // ** 播种页已打开时不处理
        if (AppManager.getInstance().findActivity(PickSeedActivity.class) != null) {
            return;
        }
        if (this.pickDetails == null || this.pickDetails.size() == 0) {
            return;
        }
        final PickDetail currentDetail = this.pickDetails.get(this.currentIndex);
        // In locator-only mode a detail without locator id or code cannot be verified by scanning,
        // so the right button acts as a confirm for it.
        if (PickVerifyMode.LOC.key == this.pickVerifyMode && (StringUtils.isEmpty(currentDetail.getLocatorId()) || StringUtils.isEmpty(currentDetail.getLocatorCode()))) {
            // ** 无库位的明细直接确认
            if (NumberUtil.toInt(currentDetail.getBalanceNum()) == 0) {
                // Already at zero balance: go straight to seeding, flagging the last detail when
                // there is no next one.
                final PickDetail nextDetail = this.nextPickDetail();
                this.openPickSeed(currentDetail, nextDetail, nextDetail == null, false);
            } else {
                // Otherwise take the whole real balance at once; addPickNum then opens seeding
                // when the balance reaches zero.
                this.addPickNum(currentDetail, currentDetail.getRealBalanceNum());
            }
        } else if (this.forceSubmitTask && this.relayPickType != RelayPickType.OFF.key && this.canSubmitRelay()) {
            // The preselected text reflects printAfterSubmit, which starts true and is changed by
            // the dialogs.
            this.confirmDialog.setValueText(this.printAfterSubmit ? R.string.msg_pick_as_is : R.string.msg_pick_not_call);
            this.confirmDialog.show();
        } else if (this.forceSubmitTask) {
            this.submitConfirmDialog.show();
        } else if (this.relayPickType != RelayPickType.OFF.key && this.canSubmitRelay()) {
            this.relayDialog.setMessageRes(R.string.msg_relay_pick_submit_confirm);
            this.relayDialog.show();
        } else {
            FeedbackUtils.showToastRes(this, R.string.msg_pick_not_finished, Toast.LENGTH_SHORT);
        }
    }

    @Subscribe
    public void onConfirmExceptionTradeEvent(final ConfirmExceptionTradeEvent holder) {
        // exceptionTradeShown tells which exception screen produced this event: the one opened
        // after submitting (onSubmitTradeResult) or the one opened before picking
        // (onExceptionTradesLoaded).
        final List<ExceptionTrade> errorList = holder.getExceptionTrades();
        if (this.exceptionTradeShown) {
            // ** 提交后的异常订单：移除异常订单后继续
            if (errorList != null && errorList.size() > 0) {
                // Trades are indexed by id; entries with an empty id are skipped and a duplicate
                // id keeps the last entry.
                final Map<String, ExceptionTrade> exceptionTradeMap = new HashMap<>();
                for (ExceptionTrade exceptionTrade : errorList) {
                    final String tradeId = exceptionTrade.getTradeId();
                    if (StringUtils.isEmpty(tradeId)) {
                        continue;
                    }
                    exceptionTradeMap.put(tradeId, exceptionTrade);
                }
                // Removal goes through the iterator so tradeList can be pruned while it is
                // traversed; the remaining trades are the ones continuePrintOrExit sends to
                // printing.
                final Iterator<Trade> t = this.tradeList.iterator();
                while (t.hasNext()) {
                    final Trade trade = t.next();
                    final String tradeId = trade.getTradeId();
                    if (StringUtils.isNotEmpty(tradeId) && exceptionTradeMap.get(tradeId) != null) {
                        t.remove();
                    }
                }
            }
            continuePrintOrExit();
        } else {
            // Before picking: if every trade is exceptional the task is closed, for example 3
            // trades and 3 exceptions; 5 trades and 2 exceptions reloads the pick details instead.
            if (this.tradeList != null && this.tradeList.size() <= (errorList != null ? errorList.size() : 0)) {
                this.finishPage();
            } else {
                this.loadPickDetail();
            }
        }
    }

    @Subscribe
    public void onFinishLackTradeEvent(final FinishLackTradeEvent event) {
        // finishPage also posts FinishPickEvent, so other subscribers to that event close as well.
        this.finishPage();
    }

    @Subscribe
    public void onIgnoreExceptionTradeEvent(final IgnoreExceptionTradeEvent event) {
        this.finishPage();
    }

    /**
     * 重新加载拣货明细。
     *
     * @param event 刷新事件。
     */
    @Subscribe
    public void onRefreshPickDetailEvent(final RefreshPickDetailEvent event) {
        // ** 重置已播报标记
        this.printedOnce = false;
        // The reload keeps the current trade ids and goes through refreshPickList(true), which
        // suppresses reopening seeding for details that are only partly picked.
        this.reloadPickDetail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseTaskEvent(ReleaseTaskEvent event) {
        // Release notices are ignored while the distribution or seeding screen is open.
        if (AppManager.getInstance().findActivity(TradeDistributionActivity.class) != null) {
            return;
        }
        if (AppManager.getInstance().findActivity(PickSeedActivity.class) != null) {
            return;
        }
        this.handleReleasedTask(event.getText());
    }

    /**
     * 停止拣货。
     *
     * @param event 停止拣货事件。
     */
    @Subscribe
    public void onFinishPickEvent(final FinishPickEvent event) {
        // finishPage posts this same event type, so any screen subscribed here closes together
        // with the one that called it.
        this.finish();
    }

    /**
     * 播种分配结束，未播种完则进入播种。
     *
     * @param event 事件。
     */
    @Subscribe
    public void onSendTradeDistributionFinishEvent(final SendTradeDistributionFinishEvent event) {
        if (this.pickDetails == null || this.pickDetails.size() == 0) {
            return;
        }
        final PickDetail currentPickDetail = this.pickDetails.get(this.currentIndex);
        // Seeding continues when fewer items were seeded than picked, for example 4 picked and 2
        // seeded; otherwise the current detail is spoken.
        if (NumberUtil.toInt(currentPickDetail.getSeedNum()) < NumberUtil.toInt(currentPickDetail.getPickedNum())) {
            PickDetail nextPickDetail = this.nextPickDetail();
            this.openPickSeed(currentPickDetail, nextPickDetail, nextPickDetail != null ? false : true, false);
        } else {
            this.printLabel(currentPickDetail);
        }
    }

    @Subscribe
    public void onSubmitMusterEvent(final SubmitMusterEvent event) {
        // Only a true flag triggers submission; a false flag leaves the page as it is.
        if (!event.getFlag()) {
            return;
        }
        this.submitTrades();
    }

    @Subscribe
    public void onSubmitPickSeedEvent(final SubmitPickSeedEvent event) {
        final PickDetail pickDetail = event.getPickDetail();
        final boolean submitted = event.getFlag();
        if (pickDetail == null) {
            return;
        }
        // The returned detail's pending pick count is cleared, because addPickNum adds pickNum to
        // pickedNum when checking the upper limit.
        pickDetail.setPickNum(String.valueOf(0));
        if (!submitted) {
            // When seeding was not submitted, the page only prompts for final submission if every
            // detail is already picked and seeded.
            if (this.isAllPicked()) {
                this.showSubmitDialog();
            }
            return;
        }
        this.onSeedSubmitted(pickDetail);
    }

    @Override
    protected void onLoginSucceed(final LoginResponse response) {
        // A fresh login closes this page.
        this.finish();
    }

    /**
     * 读取页面参数。
     */
    @Override
    protected void initViews() {
        final Intent intent = this.getIntent();
        if (intent != null) {
            // Missing extras leave pickTodo null, needPrint false and fromTask false.
            this.pickTodo = (PickTodo) intent.getSerializableExtra("pickTodo");
            this.needPrint = intent.getBooleanExtra("needPrint", false);
            this.fromTask = intent.getBooleanExtra("isGetTask", false);
        }
    }

    @Override
    protected int getLayoutId() {
        // Layout resource for this screen; the bound views above come from it.
        return R.layout.ac_pick_seed_locator;
    }

    /**
     * 释放播报。
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Speech is released only if it was set up, and the pending speak task is removed from
        // handler so it cannot run after destruction.
        if (this.printEnabled) {
            this.releasePrinter();
        }
        if (this.handler == null) {
            return;
        }
        this.handler.removeCallbacks(this.printTask);
        this.printTask = null;
        this.printHelper2 = null;
    }

    @Override
    public void onAllPrinted() {
        // After all documents are printed the task page closes through finishPage.
        super.onAllPrinted();
        this.exitPick();
    }

    /**
     * [左键]点击屏幕按键。
     */
    @Override
    protected void onPrimaryKeyUp() {
        // The hardware key only fires the left bar when it is visible, enabled and clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    /**
     * [右键]点击屏幕按键。
     */
    @Override
    protected void onSecondaryKeyUp() {
        // onLoadingShown makes the right bar unclickable, so this key does nothing while a request
        // is running.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    /**
     * 显示加载时的处理。
     */
    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Blocks navigation, replay, locate, manual print and scanning while a request runs; the
        // left bar is not touched, so back stays available.
        mLayoutRight.setClickable(false);
        mTvPrevious.setClickable(false);
        mTvNext.setClickable(false);
        mTvReplay.setClickable(false);
        mIvLocate.setClickable(false);
        mLayoutManualPrint.setClickable(false);
        mEtScanCode.setEnabled(false);
    }

    /**
     * 关闭加载时的处理。
     */
    @Override
    protected void onLoadingDismissed() {
        // Restores exactly the controls disabled in onLoadingShown.
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
        mTvPrevious.setClickable(true);
        mTvNext.setClickable(true);
        mTvReplay.setClickable(true);
        mIvLocate.setClickable(true);
        mLayoutManualPrint.setClickable(true);
        mEtScanCode.setEnabled(true);
    }

    @Override
    protected PrintModule createPrintModule() {
        return PrintModule.PICK_AND_SEED_OLD;
    }

    @Override
    protected GroupPrintParams createGroupParams() {
        // tradeIdList is filled in continuePrintOrExit from the trades left after exception
        // pruning.
        return new GroupPrintParams(this.workbenchCode, this.pickTodo.getId(), this.tradeIdList);
    }

    @Override
    public String getWorkbenchCode() {
        return this.pickTodo.getSn();
    }

    @Override
    protected void onPrintConfirmed() {
        super.onPrintConfirmed();
        // Confirming printing ends the task page.
        this.exitPick();
    }

    /**
     * 暂停时停止播报。
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (this.printEnabled) {
            // Speech is stopped when the screen pauses and re-initialized on resume, both only
            // when speech is enabled.
            this.stopPrinter();
        }
    }

    /**
     * 恢复播报。
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (this.printEnabled) {
            this.resumePrinter();
        }
    }

    /**
     * 释放播报。
     */
    private void releasePrinter() {
        if (this.printHelper2 != null) {
            // Nulling the speaker makes printText return early afterwards.
            this.printHelper2.release();
            this.printHelper2 = null;
        }
    }

    /**
     * 停止播报。
     */
    private void stopPrinter() {
        if (this.printHelper2 != null) {
            this.printHelper2.stop();
        }
    }

    /**
     * 恢复播报。
     */
    private void resumePrinter() {
        if (this.printHelper2 != null) {
            // Re-initialization goes through ensureInitialized on the existing speaker; nothing
            // happens when it was released.
            this.printHelper2.ensureInitialized();
        }
    }

    /**
     * 点击配置打印工作台。
     */
    @OnClick
    public void configPrint() {
        // The dialog is prefilled with the current print flag and the last loaded workbench code.
        this.workbenchConfigDialog.setWorkbenchConfig(this.needPrint, this.workbenchCode);
        this.workbenchConfigDialog.show();
    }

    /**
     * 查询工作台信息。
     *
     * @param workbenchCode 工作台编码。
     */
    private void loadWorkbench(String workbenchCode) {
        this.showLoading();
        // On success the code returned by the server, not the typed one, is stored in
        // onWorkbenchLoaded.
        this.workbenchRepository.loadWorkbench(workbenchCode, new ResponseCallback<GetWorkbenchResponse>(this) {
            @Override
            public void onSuccess(GetWorkbenchResponse response) {
                onWorkbenchLoaded(response.getWorkbenchCode());
            }

            @Override
            public void onError(int status, String message) {
                showWorkbenchError(message);
            }
        });
    }

    /**
     * 查询工作台失败。
     *
     * @param message 错误信息。
     */
    private void showWorkbenchError(String message) {
        this.dismissLoading();
        // Falls back to the bind-workbench message when the server gives none.
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(message) ? message : this.getString(R.string.msg_wave_print_bind_workbench), Toast.LENGTH_SHORT);
    }

    /**
     * 提交配置。
     *
     * @param enabled 是否需要打印。
     * @param code    工作台编码。
     */
    private void printWorkbench(boolean enabled, String code) {
        // A disabled switch or empty code does nothing, so the dialog stays open.
        if (enabled && !StringUtils.isEmpty(code)) {
            this.loadWorkbench(code);
        }
    }

    /**
     * 工作台已查到，开始打印。
     *
     * @param workbenchCode 工作台编码。
     */
    private void onWorkbenchLoaded(String workbenchCode) {
        this.dismissLoading();
        this.workbenchCode = workbenchCode;
        this.updatePrintSwitch();
        this.workbenchConfigDialog.dismiss();
        // startPrint runs only after the code is stored, because createGroupParams reads
        // workbenchCode.
        this.startPrint();
    }

    /**
     * 更新打印开关展示状态。
     */
    private void updatePrintSwitch() {
        // Colors and code visibility follow needPrint; the code text is set even when hidden.
        mLayoutPrintSwitch.setBackgroundResource(this.needPrint ? R.drawable.shape_bg_primary : R.drawable.shape_bg_accent);
        mIvPrintSwitch.setBackgroundResource(this.needPrint ? R.color.text_primary : R.color.text_accent);
        mTvWorkbenchCode.setVisibility(this.needPrint ? View.VISIBLE : View.GONE);
        mTvWorkbenchCode.setText(this.workbenchCode);
    }

    /**
     * 监听输入法动作。
     *
     * @param v        输入框。
     * @param i        动作。
     * @param keyEvent 按键事件。
     * @return 是否消费。
     */
    private boolean onEditorAction(TextView v, int i, KeyEvent keyEvent) {
        // ** 完成或回车时提交
        if (EditorInfo.IME_ACTION_DONE == i || keyEvent != null && KeyEvent.ACTION_UP == keyEvent.getAction() && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode()) {
            this.onScanSubmit();
        }
        // Always consuming the action keeps the IME from moving focus out of the scan box.
        return true;
    }

    /**
     * 库位未匹配。
     */
    private void onLocatorNoMatch() {
        FeedbackUtils.showToastRes(this, R.string.msg_pick_scan_not_matched, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * 进入播种。
     *
     * @param currentPickDetail 当前拣货明细。
     * @param nextPickDetail    下一个拣货明细。
     * @param fromRescan        是否为最后一条。
     * @param replay            重播播种指令。
     */
    private void openPickSeed(PickDetail currentPickDetail, PickDetail nextPickDetail, boolean fromRescan, boolean replay) {
        this.showLoading();
        // Passes the task, the current and next details, the replay flag, the trade list and
        // fromTask; the loading overlay is shown and dismissed around the start call.
        PickSeedActivity.start(this, this.pickTodo, currentPickDetail, nextPickDetail, replay, this.tradeList, fromTask);
        this.dismissLoading();
    }

    /**
     * 未匹配到条码。
     *
     * @param barcode 条码。
     */
    private void onScanNoMatch(String barcode) {
        // A miss in produce-batch mode retries the same code as a SKU barcode; scanBarCode sets
        // scanContentType to BAR_CODE, so a second miss takes the other branch and cannot loop.
        if (this.scanContentType == ScanContentType.PRODUCE_BATCH_NO.key) {
            this.scanBarCode(barcode);
        } else {
            // ** 支持盒条码
            if (ScanContentType.BAR_CODE.key == this.scanContentType && (PickVerifyMode.SKU_NUM.key == this.pickVerifyMode || PickVerifyMode.LOC_SKU_NUM.key == this.pickVerifyMode) && LocatorBoxMode.STORAGE_INV.key == this.locatorBoxMode) {
                // ** 查询盒规
                this.loadBoxRule(barcode);
                return;
            }
            // For non-box lookups the error text depends on whether the current detail is a box or
            // a SKU.
            final PickDetail currentDetail = this.pickDetails.get(this.currentIndex);
            if (LocInvType.BOX.key == currentDetail.getType()) {
                FeedbackUtils.showToastRes(this, R.string.msg_current_box_inv_scan_error, Toast.LENGTH_SHORT);
            } else {
                FeedbackUtils.showToastRes(this, R.string.msg_pick_scan_error, Toast.LENGTH_SHORT);
            }
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        }
    }

    /**
     * 条码匹配到当前明细。
     *
     * @param barcode 条码。
     */
    private void onScanDetailResult(String barcode) {
        // The analyzers are reloaded with only the current detail in onScanSubmit, so any match
        // here refers to the detail at currentIndex.
        final PickDetail currentPickDetail = this.pickDetails.get(this.currentIndex);
        // ** 已拣完则拦截
        if (NumberUtil.toInt(currentPickDetail.getPickNum()) + NumberUtil.toInt(currentPickDetail.getPickedNum()) >= NumberUtil.toInt(currentPickDetail.getTotalNum())) {
            // For example total 5, picked 3 and pending 2 counts as finished, and the scan is
            // rejected with the SKU code.
            FeedbackUtils.showToastMessage(this, this.getString(R.string.msg_pick_already_finished, currentPickDetail.getSkuCode()), Toast.LENGTH_SHORT);
            return;
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        final int balanceNum = NumberUtil.toInt(currentPickDetail.getBalanceNum());
        // With threshold 10, a balance of 12 opens the quantity dialog, while a balance of 10 is
        // added directly through resolveBalanceNum.
        if (this.waitAllotGoodsSize > 0 && balanceNum > 0 && balanceNum > this.waitAllotGoodsSize) {
            // ** 输入数量
            this.showSkuNumDialog(currentPickDetail);
        } else {
            // ** 保存数量
            this.addPickNum(currentPickDetail, resolveBalanceNum(currentPickDetail, barcode));
        }
    }

    /**
     * 库位扫描成功。
     */
    private void onLocatorScanned() {
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        final PickDetail currentDetail = this.pickDetails.get(this.currentIndex);
        // The verified flag is set before updateHint so resolveScanMode switches the box to SKU
        // scanning.
        this.setLocatorVerified(true);
        this.updateHint(currentDetail);
        // Locator-only mode treats a locator scan as picking the whole balance; a box detail
        // counts skuNum per box, for example 2 boxes of 6 add 12 to pickedCount while pickNum
        // becomes 2.
        if (PickVerifyMode.LOC.key == this.pickVerifyMode) {
            // Scanning is disabled while seeding is opened and enabled again afterwards.
            mEtScanCode.setEnabled(false);
            final int balanceNum = NumberUtil.toInt(currentDetail.getBalanceNum());
            if (balanceNum > 0) {
                if (LocInvType.BOX.key == currentDetail.getType()) {
                    this.addPickedCount(NumberUtil.toInt(currentDetail.getSkuNum()) * balanceNum);
                } else {
                    this.addPickedCount(balanceNum);
                }
                currentDetail.setPickNum(String.valueOf(balanceNum));
            }
            // ** 按库位拣货，扫描库位后直接进入播种
            final PickDetail nextDetail = this.nextPickDetail();
            this.openPickSeed(currentDetail, nextDetail, nextDetail == null, false);
            mEtScanCode.setEnabled(true);
        } else {
            // In the other modes the locator scan only verifies; the SKU information is spoken and
            // a SKU scan is expected next.
            this.printLocatorLabel(currentDetail);
        }
    }

    /**
     * 查询拣货任务明细。
     */
    private void loadPickDetail() {
        // ** 重置当前索引
        this.currentIndex = 0;
        this.showLoading();
        // Details are loaded by task code and task id for the seed pick type; the overlay stays
        // up, as success continues into the owner policy load.
        this.tradeRepository.loadPickDetailByCodeAndCount(this.pickTodo.getSn(), this.pickTodo.getTaskId(), PickType.SEED.key, new ResponseCallback<GetPickDetailResponse>(this) {
            @Override
            public void onSuccess(GetPickDetailResponse response) {
                onPickDetailLoaded(response.getPickTodo(), response.getTradeList(), response.getDetailList(), response.getIsSnForceInput());
            }

            @Override
            public void onError(int status, String message) {
                onLoadDetailError(message);
            }
        });
    }

    /**
     * 拣货明细查询完成。
     *
     * @param pickTodo            拣货任务。
     * @param tradeList           订单列表。
     * @param pickDetails         拣货明细。
     * @param isForcedInputSnFlag 是否强制录入SN。
     */
    private void onPickDetailLoaded(final PickTodo pickTodo, final List<Trade> tradeList, final List<PickDetail> pickDetails, final boolean isForcedInputSnFlag) {
        // Any empty trade or detail list ends the task.
        if (tradeList == null || tradeList.size() == 0 || pickDetails == null || pickDetails.size() == 0) {
            this.finishPage();
            return;
        }
        this.pickTodo = pickTodo;
        this.tradeList = tradeList;
        this.pickDetails = pickDetails;
        // SN stays enabled only if both the local policy and the server's force-input flag allow
        // it.
        this.snEnabled = this.snEnabled && isForcedInputSnFlag;
        if (this.hasValidTrades()) {
            this.loadStorageOwnerPolicies();
        } else {
            this.dismissLoading();
            // The trade count must be from 1 to 9999; otherwise the toast shows the 9999 limit and
            // the page closes.
            FeedbackUtils.showToastMessage(this, this.getString(R.string.msg_trade_num_not_match, 9999), Toast.LENGTH_SHORT);
            this.finishPage();
        }
    }

    /**
     * 查询明细失败。
     *
     * @param message 错误信息。
     */
    private void onLoadDetailError(String message) {
        this.dismissLoading();
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(message) ? message : getString(R.string.msg_wave_task_not_found), Toast.LENGTH_SHORT);
        this.finishPage();
    }

    /**
     * 查询异常订单。
     */
    private void loadExceptionTrades() {
        this.showLoading();
        // A null task leaves the task number null for the request.
        String taskNo = pickTodo == null ? null : pickTodo.getSn();
        this.tradeRepository.loadExceptionTradeListByMode(taskNo, TradeStatus.PICK.key, false, true, new ResponseCallback<GetExceptionTradeListResponse>(this) {
            @Override
            public void onSuccess(GetExceptionTradeListResponse response) {
                onExceptionTradesLoaded(response.getTradeList(), response.getExceptionTradeList());
            }

            @Override
            public void onError(int status, String message) {
                // A failed lookup is handled like an empty result, so loading continues with
                // tradeList cleared.
                onExceptionTradesLoaded(null, null);
            }
        });
    }

    /**
     * 异常订单查询结束。
     *
     * @param tradeList          订单列表。
     * @param exceptionTradeList 异常订单。
     */
    private void onExceptionTradesLoaded(List<Trade> tradeList, List<ExceptionTrade> exceptionTradeList) {
        // tradeList is replaced before branching; the confirm event later compares its size with
        // the number of exceptions.
        this.tradeList = tradeList;
        if (exceptionTradeList != null && exceptionTradeList.size() > 0) {
            this.dismissLoading();
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            // exceptionTradeShown is still false here, so the resulting confirm event takes the
            // pre-pick branch.
            ExceptionTradeActivity.startWithBasket(this, TradeStatus.PICK.key, exceptionTradeList, true, true);
        } else {
            // ** 查询明细
            this.loadPickDetail();
        }
    }

    /**
     * 校验任务是否可拣货。
     */
    private void checkSnPass() {
        this.showLoading();
        String taskNo = pickTodo == null ? null : pickTodo.getSn();
        // The pass check is the first request of the load chain.
        this.tradeRepository.loadIsSnPass(taskNo, TradeStatus.PICK.key, new ResponseCallback<GetIsSnPassResponse>(this) {
            @Override
            public void onSuccess(GetIsSnPassResponse response) {
                onSnPassResult(response.getIsSnPass());
            }

            @Override
            public void onError(int status, String message) {
                onSnCheckError(message);
            }
        });
    }

    /**
     * 校验完成。
     *
     * @param passFlag 通过标记。
     */
    private void onSnPassResult(final boolean passFlag) {
        // Only a passing task goes on to the exception lookup.
        if (passFlag) {
            // ** 加载异常订单
            this.loadExceptionTrades();
        } else {
            this.onSnCheckError(null);
        }
    }

    /**
     * 校验失败。
     *
     * @param message 错误信息。
     */
    private void onSnCheckError(String message) {
        // A request failure and a failed check show the same message and close the page.
        this.dismissLoading();
        FeedbackUtils.showToastRes(this, R.string.msg_pick_task_is_self, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        this.finishPage();
    }

    /**
     * 按订单重新查询拣货明细。
     */
    private void reloadPickDetail() {
        // ** 重置当前索引
        this.currentIndex = 0;
        this.showLoading();
        // Trade ids come from the current tradeList, so it must be non-null before this reload.
        final List<String> tradeIds = new ArrayList<>();
        for (Trade trade : this.tradeList) {
            tradeIds.add(trade.getTradeId());
        }
        this.tradeRepository.loadPickDetailByIds(this.pickTodo.getSn(), tradeIds, PickType.SEED.key, new ResponseCallback<GetPickDetailResponse>(this) {
            @Override
            public void onSuccess(GetPickDetailResponse response) {
                onReloadSuccess(response.getTradeList(), response.getDetailList());
            }

            @Override
            public void onError(int status, String message) {
                onReloadError(message);
            }
        });
    }

    /**
     * 重新查询失败。
     *
     * @param message 错误信息。
     */
    private void onReloadError(String message) {
        this.dismissLoading();
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(message) ? message : getString(R.string.msg_wave_task_not_found), Toast.LENGTH_SHORT);
        this.finishPage();
    }

    /**
     * 重新查询完成。
     *
     * @param tradeList   订单列表。
     * @param pickDetails 拣货明细。
     */
    private void onReloadSuccess(final List<Trade> tradeList, final List<PickDetail> pickDetails) {
        // The reload path passes true so partly picked, unseeded details are spoken instead of
        // reopening seeding.
        this.dismissLoading();
        this.tradeList = tradeList;
        this.pickDetails = pickDetails;
        this.refreshPickList(true);
    }

    /**
     * 订单数量是否有效。
     *
     * @return true-有效；false-无效。
     */
    private boolean hasValidTrades() {
        // Valid means from 1 to 9999 trades.
        return this.tradeList != null && this.tradeList.size() > 0 && this.tradeList.size() <= 9999;
    }

    /**
     * 查询货主策略。
     */
    private void loadStorageOwnerPolicies() {
        // Owner ids are deduplicated and empty ids skipped; with no ids the policies step is
        // skipped and setup continues.
        final Set<String> ownerIds = new HashSet<>();
        if (tradeList != null && tradeList.size() > 0) {
            for (final Trade trade : tradeList) {
                final String ownerId = trade.getOwnerId();
                if (StringUtils.isEmpty(ownerId)) {
                    continue;
                }
                ownerIds.add(ownerId);
            }
        }
        if (ownerIds.size() == 0) {
            this.onPoliciesLoaded(null);
            return;
        }
        this.showLoading();
        // Success and failure both continue into onPoliciesLoaded, so a failed policy load still
        // opens the pick layout without owner rules.
        this.ownerRepository.fetchStorageOwnerPolicies(new ArrayList<>(ownerIds), new ResponseCallback<GetStorageOwnerPolicyListResponse>(this) {
            @Override
            public void onSuccess(GetStorageOwnerPolicyListResponse response) {
                onPoliciesLoaded(response.getPolicyList());
            }

            @Override
            public void onError(int status, String message) {
                onPoliciesLoaded(null);
            }
        });
    }

    /**
     * 货主策略查询结束。
     *
     * @param policyList 货主策略。
     */
    private void onPoliciesLoaded(final List<StorageOwnerPolicy> policyList) {
        this.dismissLoading();
        // The map is created once and never cleared here, so a later load merges into it and a
        // repeated owner id replaces the earlier policy.
        if (storageOwnerPolicies == null) {
            this.storageOwnerPolicies = new HashMap<>();
        }
        if (policyList != null && policyList.size() > 0) {
            for (final StorageOwnerPolicy policy : policyList) {
                final String ownerId = policy.getOwnerId();
                if (StringUtils.isEmpty(ownerId)) {
                    continue;
                }
                this.storageOwnerPolicies.put(ownerId, policy);
            }
        }
        // Analyzers are built before the list is refreshed so scans work as soon as the layout
        // appears.
        this.initScanAnalyzers();
        this.showPickLayout();
        this.refreshPickList(false);
    }

    /**
     * 展示拣货布局。
     */
    private void showPickLayout() {
        mLayoutPick.setVisibility(View.VISIBLE);
    }

    /**
     * 展示打印布局。
     */
    private void showPrintLayout() {
        // The scan area is made INVISIBLE rather than GONE, so it keeps its space in the layout.
        mLayoutRight.setVisibility(View.GONE);
        mLayoutPick.setVisibility(View.GONE);
        mLayoutPrint.setVisibility(View.VISIBLE);
        mLayoutPrint.setVisibility(View.VISIBLE);
        mLayoutScanCode.setVisibility(View.INVISIBLE);
        this.bindPickInfo();
    }

    /**
     * 刷新拣货数据。
     *
     * @param isPickReloaded 是否为重新加载数据。
     */
    private void refreshPickList(boolean isPickReloaded) {
        // An empty list goes straight to the final submission prompt.
        if (pickDetails == null || pickDetails.size() == 0) {
            this.showSubmitDialog();
            return;
        }
        // Scanning is off while gifts are filled in and the list is reordered; gifts are filled
        // first so they count as complete in the rebuild.
        mEtScanCode.setEnabled(false);
        // ** 自动拣赠品
        this.autoFillGiftPicks();
        this.rebuildPickDetails(isPickReloaded);
        this.refreshPage();
        mEtScanCode.setEnabled(true);
    }

    /**
     * 重排拣货明细并定位当前明细。
     * <ol>
     * <li>拣货且播种完成的明细排在最前面</li>
     * <li>统计已拣件数和待提交的分对区明细</li>
     * </ol>
     */
    private void rebuildPickDetails(boolean isPickReloaded) {
        if (this.pickDetails == null || this.pickDetails.size() == 0) {
            return;
        }
        // Groups, the pending-submit map and pickedCount are rebuilt from scratch on every call
        // and refilled from each detail's stored counts.
        this.relayAreaGroups = new HashMap<>();
        submitDetailMap = new LinkedHashMap<>();
        final List<PickDetail> completePickList = new ArrayList<>();
        final List<PickDetail> unCompletePickList = new ArrayList<>();
        final List<PickDetail> pickCompleteList = new ArrayList<>();
        final List<PickDetail> seedCompleteList = new ArrayList<>();
        int seedIndex = -1;
        int pickIndex = -1;
        int pickFinishCount = 0;
        this.pickedCount = 0;
        for (final Iterator<PickDetail> i = this.pickDetails.iterator(); i.hasNext(); ) {
            final PickDetail pickDetail = i.next();
            // ** 按分对区分组
            this.groupByRelayArea(pickDetail);
            // The three counts are parsed with NumberUtil.toInt and drive both the sorting and the
            // choice of current detail below.
            final int pickedNum = NumberUtil.toInt(pickDetail.getPickedNum());
            final int seedNum = NumberUtil.toInt(pickDetail.getSeedNum());
            final int totalNum = NumberUtil.toInt(pickDetail.getTotalNum());
            // Example with total 5: picked 5 and seeded 5 is complete; picked 3 and seeded 1 is
            // picked but not seeded; picked 3 and seeded 3, or nothing picked, is still to pick.
            if (pickedNum == totalNum && seedNum == pickedNum) {
                // ** 拣货且播种完成
                completePickList.add(pickDetail);
            } else {
                unCompletePickList.add(pickDetail);
                if (pickedNum <= totalNum && seedNum < pickedNum) {
                    // ** 已拣未播完
                    seedCompleteList.add(pickDetail);
                } else if (pickedNum < totalNum && seedNum == pickedNum) {
                    // ** 未拣完
                    pickCompleteList.add(pickDetail);
                }
            }
            // ** 完成拣货的条数
            if (pickedNum == totalNum) {
                // Counts fully picked details even when they are not fully seeded; zero triggers
                // the distribution screen below.
                pickFinishCount++;
            }
            // The key decides which map entry a detail fills; details with the same key overwrite
            // each other.
            final String seedKey = this.buildDetailKey(pickDetail);
            if (this.partlyRelayPick) {
                // ** 允许局部提交：已拣的都播种完即可
                if (seedNum == pickedNum && pickedNum > 0) {
                    // With partial relay submission, any detail whose picked items are all seeded
                    // and that was not yet relay-committed is queued.
                    if (!pickDetail.getRelayCommited()) {
                        submitDetailMap.put(seedKey, pickDetail);
                    }
                }
            } else {
                // ** 存在未拣完且本次有拣货的明细，则取消直接提交标记
                if (canSubmitDirectly && !pickDetail.getTotalNum().equalsIgnoreCase(pickDetail.getPickedNum())) {
                    // The check only runs while canSubmitDirectly is true, so the first unfinished
                    // detail with a pending pick count turns it false and later details leave it
                    // false.
                    if (NumberUtil.toInt(pickDetail.getPickNum()) > 0) {
                        this.canSubmitDirectly = !this.canSubmitDirectly;
                    }
                }
                // ** 完成播种且未提交过
                if (pickedNum == totalNum && seedNum == pickedNum) {
                    if (!pickDetail.getRelayCommited()) {
                        // Without partial submission only fully picked and fully seeded details
                        // that are not yet committed are queued.
                        submitDetailMap.put(seedKey, pickDetail);
                    }
                }
            }
            // ** 累加拣货件数
            if (LocInvType.BOX.key == pickDetail.getType()) {
                // Box details count items inside boxes, for example 2 boxes with skuNum 12 add 24.
                this.addPickedCount(NumberUtil.toInt(pickDetail.getPickedNum()) * NumberUtil.toInt(pickDetail.getSkuNum()));
            } else {
                this.addPickedCount(NumberUtil.toInt(pickDetail.getPickedNum()));
            }
        }
        // The list is reordered in place: complete details first, then the rest, each part keeping
        // its loaded order.
        this.pickDetails.clear();
        if (completePickList.size() > 0) {
            this.pickDetails.addAll(completePickList);
        }
        if (unCompletePickList.size() > 0) {
            this.pickDetails.addAll(unCompletePickList);
        }
        // ** 优先定位到已拣未播完的明细
        final int seedSize = seedCompleteList.size();
        if (seedSize > 0) {
            final PickDetail seedPickDetail = seedCompleteList.get(0);
            // The first picked-but-unseeded detail wins the current position.
            seedIndex = this.pickDetails.indexOf(seedPickDetail);
        }
        // ** 其次定位到未拣完的明细
        final int pickSize = pickCompleteList.size();
        // A detail still to pick is used only when nothing is waiting for seeding.
        if (pickSize > 0 && seedIndex == -1) {
            final PickDetail pickPickDetail = pickCompleteList.get(0);
            pickIndex = this.pickDetails.indexOf(pickPickDetail);
        }
        // ** 重设当前行号
        pickIndex = pickIndex == -1 ? this.pickDetails.size() - 1 : pickIndex;
        this.currentIndex = Math.max(seedIndex == -1 ? pickIndex : seedIndex, 0);
        final PickDetail currentPickDetail = this.pickDetails.get(this.currentIndex);
        final int pickedNum = NumberUtil.toInt(currentPickDetail.getPickedNum());
        final int seedNum = NumberUtil.toInt(currentPickDetail.getSeedNum());
        final int totalNum = NumberUtil.toInt(currentPickDetail.getTotalNum());
        // ** 已拣完且有库位，则标记库位已核验
        if (pickedNum == totalNum) {
            // A fully picked detail with a locator in the locator-plus-SKU modes counts as
            // locator-verified.
            if ((PickVerifyMode.LOC_SKU_TYPE.key == this.pickVerifyMode || PickVerifyMode.LOC_SKU_NUM.key == this.pickVerifyMode) && StringUtils.isNotEmpty(currentPickDetail.getLocatorId())) {
                this.setLocatorVerified(true);
            }
        }
        // ** 尚无拣完的明细时，先展示播种分配
        if (pickFinishCount == 0) {
            // distributionShown lets the distribution screen open only once per page, and only
            // while no detail is fully picked; the return skips seeding and speech, which resume
            // on SendTradeDistributionFinishEvent.
            if (!this.distributionShown) {
                this.distributionShown = true;
                TradeDistributionActivity.launch(this, this.pickTodo, currentPickDetail.getBasketSeedList());
                return;
            }
        }
        // The last detail fully seeded means the task is done, so the submission prompt appears.
        if (this.currentIndex == this.pickDetails.size() - 1 && seedNum == totalNum) {
            this.showSubmitDialog();
        } else if (pickedNum <= totalNum && seedNum < pickedNum && !isPickReloaded || pickedNum == totalNum && seedNum < pickedNum) {
            final PickDetail nextPickDetail = this.nextPickDetail();
            this.openPickSeed(currentPickDetail, nextPickDetail, nextPickDetail != null ? false : true, false);
        } else {
            this.printLabel(currentPickDetail);
        }
    }

    /**
     * 拣货完成后的处理。
     */
    private void showSubmitDialog() {
        // Muster mode sends the user to muster check, whose result returns through
        // onSubmitMusterEvent; otherwise the confirm dialog is shown.
        if (this.musterMode) {
            // ** 进入集货核对
            this.openMusterCheck();
        } else {
            this.submitDialog.show();
        }
    }

    /**
     * 进入集货核对。
     */
    private void openMusterCheck() {
        // Opens muster check by task code only, with no trade passed.
        PickMusterCheckActivity.start(this, null, this.pickTodo.getSn(), false);
    }

    /**
     * 按提交方式提交。
     */
    private void submitByMode() {
        // A true printAfterSubmit submits relay picking; onSubmitMuster and onSubmitConfirm set it
        // false first, so only onConfirmSkip can reach submitRelayPick.
        if (this.printAfterSubmit) {
            this.submitRelayPick();
        } else if (this.musterMode) {
            this.openMusterCheck();
        } else {
            this.submitTrades();
        }
    }

    /**
     * 提交按钮状态。
     */
    private void updateRightButton(PickDetail currentPickDetail) {
        // Locator-only details without a locator show a confirm button; with neither forced
        // submission nor relay picking the bar is hidden; otherwise it shows submit.
        if (PickVerifyMode.LOC.key == this.pickVerifyMode && (StringUtils.isEmpty(currentPickDetail.getLocatorId()) || StringUtils.isEmpty(currentPickDetail.getLocatorCode()))) {
            mLayoutRight.setVisibility(View.VISIBLE);
            mTvRight.setVisibility(View.VISIBLE);
            mTvRight.setText(R.string.m_confirm);
        } else if (!this.forceSubmitTask && this.relayPickType == RelayPickType.OFF.key) {
            mLayoutRight.setVisibility(View.GONE);
            mTvRight.setVisibility(View.GONE);
        } else {
            mLayoutRight.setVisibility(View.VISIBLE);
            mTvRight.setVisibility(View.VISIBLE);
            mTvRight.setText(R.string.m_submit);
        }
    }

    /**
     * 刷新页面
     */
    private void refreshPage() {
        if (this.pickDetails == null || this.pickDetails.size() == 0) {
            return;
        }
        // ** 重置库位核验和[提交]按钮
        this.refreshDetailActions();
        // ** 切换[上一条]按钮
        if (this.currentIndex == 0) {
            // On the first detail the previous button shows the finish text, and on the last the
            // next button shows the transport text; clicking still wraps around as in next and
            // previous.
            mTvPrevious.setText(R.string.m_finish);
            mTvPrevious.setVisibility(View.VISIBLE);
        } else {
            mTvPrevious.setText(R.string.m_previous);
            mTvPrevious.setVisibility(View.VISIBLE);
        }
        // ** 切换[下一条]按钮
        if (this.currentIndex == this.pickDetails.size() - 1) {
            mTvNext.setText(R.string.m_transport);
            mTvNext.setVisibility(View.VISIBLE);
        } else {
            mTvNext.setText(R.string.m_next);
            mTvNext.setVisibility(View.VISIBLE);
        }
        final int totalCount = this.pickDetails.size();
        mTvCurrentProgress.setText(String.valueOf(this.currentIndex + 1));
        mTvTotalProgress.setText(String.valueOf(totalCount));
        // The total comes from the task's SKU count, while the picked figure is pickedCount, which
        // counts items inside boxes.
        mTvPickProgressTotalNum.setText(String.valueOf(pickTodo.getSkuNum()));
        mTvPickProgressPickedNum.setText(String.valueOf(this.pickedCount));
        final PickDetail currentDetail = this.pickDetails.get(this.currentIndex);
        // There is no next detail on the last position, so the next-locator line is hidden.
        final PickDetail nextDetail = this.currentIndex < this.pickDetails.size() - 1 ? this.pickDetails.get(this.currentIndex + 1) : null;
        //** 当前库位
        mTvLocator.setVisibility(View.VISIBLE);
        mTvLocator.setText(StringUtils.isNotEmpty(currentDetail.getLocatorCode()) ? currentDetail.getLocatorCode() : getString(R.string.label_no_locator));
        //** 展示下一个库位
        if (nextDetail != null) {
            mLayoutNextLocator.setVisibility(View.VISIBLE);
            mTvNextLocator.setText(StringUtils.isNotEmpty(nextDetail.getLocatorCode()) ? nextDetail.getLocatorCode() : getString(R.string.label_no_locator));
        } else {
            mLayoutNextLocator.setVisibility(View.INVISIBLE);
            mTvNextLocator.setText(null);
        }
        //** 当前商品
        goodsCardHelper.bind(mLayoutGoodsCard, currentDetail);
        // ** 设置重播按钮
        this.updateReplayButton();
        // ** 设置定位按钮
        this.updateLocateButton();
        // ** 更新提示语句
        this.updateHint(currentDetail);
        // ** 更新提交按钮状态
        this.updateRightButton(currentDetail);
    }

    /**
     * 更新重播按钮。
     */
    private void updateReplayButton() {
        // Replay appears only after an automatic advance past the first detail; any manual
        // navigation hides it.
        final boolean oneOffset = this.currentIndex > 0 && !this.navigated;
        mTvReplay.setVisibility(oneOffset ? View.VISIBLE : View.GONE);
    }

    /**
     * 更新定位按钮。
     */
    private void updateLocateButton() {
        // Nothing in this class sets navigated back to false, so locate stays visible after the
        // first manual move.
        mIvLocate.setVisibility(this.navigated ? View.VISIBLE : View.GONE);
    }

    /**
     * 更新提示语句
     *
     * @param pickDetail 拣货明细
     */
    private void updateHint(PickDetail pickDetail) {
        // scanMode is recomputed on every hint update and read by onScanSubmit to pick the locator
        // or SKU path.
        this.scanMode = this.resolveScanMode(pickDetail);
        if (this.scanMode == 0) {
            // ** 扫库位
            mEtScanCode.setHint(R.string.t_scan_hint);
        } else {
            // ** 扫条码或批次码
            mEtScanCode.setHint(hintHelper.toText(this, getString(R.string.t_scan_sku)));
        }
    }

    /**
     * 重置库位核验状态和[提交]按钮。
     */
    private void refreshDetailActions() {
        // Called at the start of refreshPage: the verified flag resets to whether total and picked
        // strings are equal, and a null-detail hint is set before refreshPage sets the real one.
        if (this.pickDetails == null || this.pickDetails.size() == 0 || this.currentIndex == -1) {
            return;
        }
        final PickDetail pickDetail = this.pickDetails.get(this.currentIndex);
        this.setLocatorVerified(pickDetail.getTotalNum().equalsIgnoreCase(pickDetail.getPickedNum()));
        this.updateHint(null);
        mLayoutRight.setVisibility(View.GONE);
        mTvRight.setVisibility(View.GONE);
    }

    /**
     * 设置库位是否已核验。
     */
    private void setLocatorVerified(boolean show) {
        // The icon always mirrors the flag that resolveScanMode and canEditPickNum read.
        this.locatorVerified = show;
        mIvLocatorVerified.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 初始化商品卡。
     */
    private void initGoodsCard() {
        // Tapping the SKU opens the quantity dialog when allowed, selecting it opens lack review,
        // and the delete callback opens a box-rule or picture preview.
        goodsCardHelper = new GoodsCardRenderer(this, new SkuActionListener() {
            @Override
            public void onSkuClick(View view, Sku sku) {
                // ** 判断是否允许手动填写拣货数量
                if (!canEditPickNum()) {
                    return;
                }
                // The null check here only covers a missing list; the quantity dialog works on the
                // detail at currentIndex.
                final PickDetail currentDetail = pickDetails == null ? null : pickDetails.get(currentIndex);
                if (currentDetail == null) {
                    return;
                }
                showSkuNumDialog(currentDetail);
            }

            @Override
            public void onSkuLongClick(View view, Sku sku) {
            }

            @Override
            public void onSkuSelect(View view, Sku sku) {
                // ** 防止重复打开缺货登记页
                if (AppManager.getInstance().findActivity(PickLackReviewActivity.class) != null) {
                    return;
                }
                if (pickDetails == null || pickDetails.size() == 0) {
                    return;
                }
                if (currentIndex < 0 || currentIndex > pickDetails.size() - 1) {
                    return;
                }
                final PickDetail currentDetail = pickDetails.get(currentIndex);
                openLackReview(currentDetail);
            }

            @Override
            public void onSkuEdit(View view, Sku sku) {
            }

            @Override
            public void onSkuDelete(View view, Sku sku) {
                if (pickDetails == null || pickDetails.size() == 0) {
                    return;
                }
                if (currentIndex == -1 || currentIndex > pickDetails.size() - 1) {
                    return;
                }
                final PickDetail currentDetail = pickDetails.get(currentIndex);
                if (currentDetail == null) {
                    return;
                }
                // ** 预览盒数据
                if (currentDetail.getType() == LocInvType.BOX.key) {
                    // A missing box type falls back to BoxType.UNIQUE.
                    BoxRuleDetailActivity.start(PickSeedLocatorActivity.this, currentDetail.getBoxType() != null ? currentDetail.getBoxType().intValue() : BoxType.UNIQUE.key, currentDetail.getBoxRuleId(), currentDetail.getBoxCode(), currentDetail.getBoxSpec(), currentDetail.getSkuTypeNum(), currentDetail.getSkuNum(), currentDetail.getBoxTime(), currentDetail.getBoxer());
                } else {
                    // The picture screen receives the locator code and the remaining balance as
                    // extra data.
                    final PictureViewExtData data = new PictureViewExtData();
                    data.setLocatorCode(currentDetail.getLocatorCode());
                    data.setSkuNum(currentDetail.getBalanceNum());
                    PictureViewWithFastJumpActivity.start(PickSeedLocatorActivity.this, currentDetail, data);
                }
            }
        });
    }

    /**
     * 弹出拣货数量输入框。
     *
     * @param pickDetail 拣货详情。
     */
    private void showSkuNumDialog(PickDetail pickDetail) {
        final int pickNum = NumberUtil.toInt(pickDetail.getPickNum());
        final int pickedNum = NumberUtil.toInt(pickDetail.getPickedNum());
        final int totalNum = NumberUtil.toInt(pickDetail.getTotalNum());
        // Limits are the picked count and the total, with the real balance in the hint.
        skuNumEditDialog.setLimit(pickedNum, totalNum, getString(R.string.label_current_inv_balance) + pickDetail.getRealBalanceNum());
        // The dialog is prefilled with the running total, for example 2 picked plus 1 pending
        // shows 3.
        skuNumEditDialog.showSkuWithCustom(pickDetail.getLocatorCode(), String.valueOf(pickNum + pickedNum), pickDetail.getBalanceNum(), pickDetail);
    }

    /**
     * 手动填写拣货数量后的处理。
     *
     * @param barCode 条码。
     * @param num     拣货数量。
     * @param object  关联数据。
     */
    private void onSkuNumConfirm(String barCode, String num, BaseModel object) {
        this.skuNumEditDialog.dismiss();
        final PickDetail pickDetail = this.pickDetails.get(this.currentIndex);
        // ** 输入的是总数量，换算成本次增加的数量
        final int value = NumberUtil.toInt(num) - NumberUtil.toInt(pickDetail.getPickNum()) - NumberUtil.toInt(pickDetail.getPickedNum());
        this.addPickNum(pickDetail, String.valueOf(value));
    }

    /**
     * 关闭强制提交确认弹窗。
     */
    private void dismissSubmitDialog(View view) {
        this.submitConfirmDialog.dismiss();
    }

    /**
     * 强制提交确认。
     */
    private void onSubmitMuster(View view) {
        this.submitConfirmDialog.dismiss();
        // Forced submission skips the relay path.
        this.printAfterSubmit = false;
        this.submitByMode();
    }

    /**
     * 关闭拣货完成提交弹窗。
     */
    private void dismissSubmitConfirm(View view) {
        this.submitDialog.dismiss();
    }

    /**
     * 拣货完成提交确认。
     */
    private void onSubmitConfirm(View view) {
        this.submitDialog.dismiss();
        // Confirmed final submission also skips the relay path.
        this.printAfterSubmit = false;
        this.submitByMode();
    }

    /**
     * 关闭提交方式选择弹窗。
     *
     * @param view 视图参数。
     */
    private void dismissConfirm(View view) {
        this.confirmDialog.dismiss();
    }

    /**
     * 选择提交分对区。
     *
     * @param view 视图参数。
     */
    private void onSubmitAsIs(View view) {
        this.confirmDialog.setValueText(R.string.msg_pick_as_is);
        // Previewing the first option restores relay submission.
        this.printAfterSubmit = true;
    }

    /**
     * 选择整单提交。
     *
     * @param view 视图参数。
     */
    private void onSubmitAsUnfinished(View view) {
        this.confirmDialog.setValueText(R.string.msg_pick_not_call);
        // Previewing the second option selects whole-task submission.
        this.printAfterSubmit = false;
    }

    /**
     * 确认提交方式。
     *
     * @param view 视图参数。
     */
    private void onConfirmSkip(View view) {
        // The final choice comes from which option is checked, not from the preview clicks.
        this.printAfterSubmit = !this.confirmDialog.isSecondChecked();
        this.confirmDialog.dismiss();
        this.submitByMode();
    }

    /**
     * 关闭分对区提交弹框，继续播报当前明细。
     *
     * @param view 按钮。
     */
    private void onExitDialogConfirm(View view) {
        this.relayDialog.dismiss();
        if (this.pickDetails != null) {
            final PickDetail currentDetail = this.pickDetails.get(this.currentIndex);
            // Resetting printedOnce lets printLabel speak the same detail again.
            this.printedOnce = false;
            this.printLabel(currentDetail);
        }
    }

    /**
     * 分对区提交确认。
     *
     * @param view 按钮。
     */
    private void onSubmitRelayConfirm(View view) {
        this.relayDialog.dismiss();
        // Relay submission sends everything queued in submitDetailMap.
        this.submitRelayPick();
    }

    /**
     * 库位核验后播报商品信息。
     *
     * @param pickDetail 拣货明细。
     */
    private void printLocatorLabel(PickDetail pickDetail) {
        // Spoken right after a locator check, so it leaves out the locator and says the
        // description, the remaining count and a single basket number.
        if (!this.printEnabled || !this.labelPrintEnabled || !this.printerReady || pickDetail == null) {
            return;
        }
        String descLowLabel = GoodsTextUtils.describeSku(this, this.printTemplateId, pickDetail);
        String balanceHint = this.buildBalanceText(pickDetail);
        String basketSeedHint = this.buildBasketSeedHint(pickDetail);
        final String locatorLowLabel = GoodsTextUtils.joinSentences(descLowLabel, balanceHint, basketSeedHint);
        this.printText(locatorLowLabel);
    }

    /**
     * 播报当前明细。
     *
     * @param pickDetail 拣货详情。
     */
    private void printLabel(final PickDetail pickDetail) {
        if (!this.printEnabled || !this.printerReady || pickDetail == null) {
            return;
        }
        // ** 取消重复播报
        if (this.printedOnce) {
            return;
        }
        String locatorText = GoodsTextUtils.sanitizeName(this, pickDetail.getLocatorCode());
        String descriptionText = GoodsTextUtils.describeSku(this, this.printTemplateId, pickDetail);
        String balanceHint = this.buildBalanceText(pickDetail);
        String basketSeedHint = this.buildBasketSeedHint(pickDetail);
        String printContent = null;
        // Locator reporting only: locator, balance and basket.
        if (this.hasPrinter && !this.labelPrintEnabled) {
            printContent = GoodsTextUtils.joinSentences(locatorText, balanceHint, basketSeedHint);
        } else if (this.hasPrinter) {
            if (PickVerifyMode.LOC.key == this.pickVerifyMode) {
                printContent = GoodsTextUtils.joinSentences(locatorText, balanceHint, basketSeedHint);
            } else if (PickVerifyMode.LOC_SKU_NUM.key != this.pickVerifyMode && PickVerifyMode.LOC_SKU_TYPE.key != this.pickVerifyMode) {
                printContent = GoodsTextUtils.joinSentences(locatorText, descriptionText, balanceHint, basketSeedHint);
            } else {
                printContent = locatorText;
            }
        } else if (this.labelPrintEnabled) {
            if (PickVerifyMode.LOC.key == this.pickVerifyMode) {
                printContent = GoodsTextUtils.joinSentences(balanceHint, basketSeedHint);
            } else if (PickVerifyMode.SKU_TYPE.key == this.pickVerifyMode || PickVerifyMode.SKU_NUM.key == this.pickVerifyMode) {
                printContent = GoodsTextUtils.joinSentences(descriptionText, balanceHint, basketSeedHint);
            }
        }
        this.printText(printContent);
        // ** 标记已播报一次
        this.printedOnce = true;
    }

    /**
     * 构建剩余数量。
     *
     * @param pickDetail 拣货详情。
     * @return 剩余数量。
     */
    private String buildBalanceText(PickDetail pickDetail) {
        if (pickDetail == null) {
            return "";
        }
        String balanceNum = pickDetail.getBalanceNum();
        // Appends the balance string as it is, with no number parsing.
        return this.getString(R.string.remain_sku_num_colon_label) + balanceNum;
    }

    /**
     * 构建篮号提示，只有一个篮子时才提示。
     *
     * @param pickDetail 拣货详情。
     * @return 播报文字。
     */
    private String buildBasketSeedHint(PickDetail pickDetail) {
        if (pickDetail == null) {
            return "";
        }
        List<PickBasketSeed> basketSeedList = pickDetail.getBasketSeedList();
        List<String> basketNoList = new ArrayList<>();
        if (basketSeedList != null && basketSeedList.size() > 0) {
            for (PickBasketSeed basketSeed : basketSeedList) {
                List<PickSeed> pickSeedList = basketSeed.getSeedList();
                // A basket counts only if it has seeds, not all of them are flagged illegal, and
                // their quantities add up to more than 0.
                if (pickSeedList == null || pickSeedList.size() <= 0) {
                    continue;
                }
                int isIllegalFlagCount = 0;
                int basketSeedSkuNum = 0;
                for (PickSeed pickSeed : pickSeedList) {
                    if (pickSeed.getIsIllegal()) {
                        isIllegalFlagCount++;
                    }
                    basketSeedSkuNum += NumberUtil.toInt(pickSeed.getNum());
                }
                if (isIllegalFlagCount == pickSeedList.size() || basketSeedSkuNum <= 0) {
                    continue;
                }
                basketNoList.add(String.valueOf(basketSeed.getBasketNo()));
            }
        }
        // A hint is given only when exactly one basket qualifies; two qualifying baskets give an
        // empty string.
        if (basketNoList.size() == 1) {
            // ** 字符间插入空格，逐字播报
            String basketNoText = String.valueOf(basketNoList.get(0)).replace("", " ").trim();
            // For example basket 12 is spoken as the basket label followed by "1 2".
            return this.getString(R.string.m_basket_no) + basketNoText;
        }
        return "";
    }

    /**
     * 提交拣货订单。
     */
    private void submitTrades() {
        final List<String> tradeIds = new ArrayList<>();
        for (final Trade trade : tradeList) {
            tradeIds.add(trade.getTradeId());
        }
        // ** 判断是否存在已提交过分对区的明细
        boolean hasRelayCommitted = false;
        if (this.pickDetails != null && this.pickDetails.size() > 0) {
            for (PickDetail pickDetail : this.pickDetails) {
                if (pickDetail.getRelayCommited()) {
                    hasRelayCommitted = true;
                    break;
                }
            }
        }
        this.showLoading();
        // With relay picking off or nothing committed yet, the plain status submit is used.
        if (this.relayPickType == RelayPickType.OFF.key || !hasRelayCommitted) {
            this.tradeRepository.submitTradesWithStatus(tradeIds, TradeStatus.PICK.key, TradeCommitLog.PDA_SEED_PICK.viewName, new ResponseCallback<SubmitTradeResponse>(this) {
                @Override
                public void onSuccess(SubmitTradeResponse response) {
                    onSubmitTradeResult(response.getExceptionTradeList());
                }

                @Override
                public void onError(int status, String message) {
                    showSubmitError(message);
                }
            });
        } else {
            // ** 分对区场景同时提交待提交的明细，不存在则提交null
            Collection<PickDetail> pickDetails = null;
            if (submitDetailMap != null && submitDetailMap.size() > 0) {
                pickDetails = this.submitDetailMap.values();
            }
            // Pending details are sent only without partial relay submission; with it, or with an
            // empty map, null is sent.
            final List<PickDetail> submitDetailList = !partlyRelayPick && pickDetails != null && pickDetails.size() > 0 ? new ArrayList<>(pickDetails) : null;
            this.tradeRepository.submitTradesWithRelayPickDetails(tradeIds, TradeStatus.PICK.key, TradeCommitLog.PDA_SEED_PICK.viewName, submitDetailList, new ResponseCallback<SubmitTradeResponse>(this) {
                @Override
                public void onSuccess(SubmitTradeResponse response) {
                    onSubmitTradeResult(response.getExceptionTradeList());
                }

                @Override
                public void onError(int status, String message) {
                    showSubmitError(message);
                }
            });
        }
    }

    /**
     * 提交分对区拣货。
     */
    private void submitRelayPick() {
        if (this.tradeList == null || this.tradeList.size() == 0) {
            return;
        }
        final List<String> tradeIds = new ArrayList<>();
        for (final Trade trade : tradeList) {
            tradeIds.add(trade.getTradeId());
        }
        Collection<PickDetail> pickDetails = null;
        // The map keeps insertion order, so details are sent in the order they were queued.
        if (submitDetailMap != null && submitDetailMap.size() > 0) {
            pickDetails = this.submitDetailMap.values();
        }
        final List<PickDetail> submitDetailList = pickDetails != null && pickDetails.size() > 0 ? new ArrayList<>(pickDetails) : null;
        this.showLoading();
        this.tradeRepository.submitRelayPick(submitDetailList, tradeIds, new ResponseCallback<SubmitRelayPickResponse>(this) {
            @Override
            public void onSuccess(SubmitRelayPickResponse response) {
                // The original trade ids are passed so the result handler can tell whether every
                // trade failed.
                onRelayPickResult(response.getExceptionTradeList(), tradeIds);
            }

            @Override
            public void onError(int status, String message) {
                onRelayError(message);
            }
        });
    }

    /**
     * 分对区提交完成。
     *
     * @param exceptionTradeList 异常订单列表。
     * @param tradeIds           原有订单列表。
     */
    private void onRelayPickResult(final List<ExceptionTrade> exceptionTradeList, final List<String> tradeIds) {
        this.dismissLoading();
        // No exceptions means success: toast, sound and close.
        if (exceptionTradeList == null || exceptionTradeList.size() <= 0) {
            FeedbackUtils.showToastRes(this, R.string.msg_batch_stock_out_success, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
            this.finishPage();
        } else {
            // If every trade failed, for example 3 trades and 3 exceptions, the page stays; with 1
            // exception out of 3 it closes; both cases open the exception screen.
            if (tradeIds.size() <= exceptionTradeList.size()) {
                // ** 全部异常
                this.showSubmitError(null);
            } else {
                // ** 部分异常
                this.showSubmitError(null);
                this.finishPage();
            }
            ExceptionTradeActivity.startWithBasket(this, TradeStatus.PICK.key, exceptionTradeList, true, true);
        }
    }

    /**
     * 分对区提交失败。
     *
     * @param message 错误信息。
     */
    private void onRelayError(String message) {
        this.dismissLoading();
        // Falls back to the print-fail message when the server gives none.
        final String errorMessage = !StringUtils.isNotEmpty(message) ? this.getString(R.string.msg_wave_print_fail) : message;
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, errorMessage, Toast.LENGTH_SHORT);
    }

    /**
     * 结束拣货。
     */
    private void exitPick() {
        // Every exit path for printing ends in finishPage.
        this.finishPage();
    }

    /**
     * 需要打印时弹出工作台配置，否则关闭页面。
     */
    private void continuePrintOrExit() {
        if (this.needPrint) {
            // The id list is rebuilt from tradeList, which onConfirmExceptionTradeEvent may have
            // pruned; an empty result skips printing and closes.
            this.tradeIdList = new ArrayList<>();
            if (this.tradeList != null && this.tradeList.size() > 0) {
                for (final Trade trade : this.tradeList) {
                    this.tradeIdList.add(trade.getTradeId());
                }
            }
            if (this.tradeIdList != null && this.tradeIdList.size() > 0) {
                // Switches to the print layout and asks for the workbench; printing starts after
                // onWorkbenchLoaded.
                this.showPrintLayout();
                this.workbenchConfigDialog.setWorkbenchConfig(true, this.workbenchCode);
                this.workbenchConfigDialog.show();
                return;
            }
        }
        this.finishPage();
    }

    /**
     * 提交订单返回结果。
     *
     * @param exceptionTradeList 异常订单。
     */
    private void onSubmitTradeResult(List<ExceptionTrade> exceptionTradeList) {
        this.dismissLoading();
        // Set before the exception page opens, so a later ConfirmExceptionTradeEvent event is
        // handled by the post-submit branch.
        this.exceptionTradeShown = true;
        if (exceptionTradeList != null && exceptionTradeList.size() > 0) {
            final List<String> tradeIds = new ArrayList<>();
            for (final Trade trade : this.tradeList) {
                tradeIds.add(trade.getTradeId());
            }
            // The message differs between all trades failing and a partial failure; either way the
            // exception screen takes over and its confirm event continues the flow.
            if (tradeIds.size() <= exceptionTradeList.size()) {
                this.showSubmitError(this.getString(R.string.msg_stock_out_failed_error));
            } else {
                this.showSubmitError(this.getString(R.string.msg_stock_out_failed));
            }
            ExceptionTradeActivity.startWithBasket(this, TradeStatus.PICK.key, exceptionTradeList, true, true);
            return;
        }
        // A clean submit goes on to printing or exit.
        FeedbackUtils.showToastRes(this, R.string.msg_wave_trade_freeze_success, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
        this.continuePrintOrExit();
    }

    /**
     * 当前明细播种完成。
     *
     * @param currentPickDetail 当前拣货明细。
     */
    private void onSeedSubmitted(final PickDetail currentPickDetail) {
        if (currentPickDetail == null || this.pickDetails == null) {
            return;
        }
        // ** 刷新数量
        this.pickDetails.set(this.currentIndex, currentPickDetail);
        // ** 标记待提交的分对区明细
        final String seedKey = this.buildDetailKey(currentPickDetail);
        if (this.partlyRelayPick) {
            // With partial relay submission any seeded amount queues the detail; otherwise only a
            // detail whose seed string equals its total is queued and re-enables direct
            // submission.
            if (NumberUtil.toInt(currentPickDetail.getSeedNum()) > 0) {
                submitDetailMap.put(seedKey, currentPickDetail);
            }
        } else {
            final boolean seedAndPickFinished = currentPickDetail.getSeedNum().equalsIgnoreCase(currentPickDetail.getTotalNum());
            if (seedAndPickFinished) {
                this.canSubmitDirectly = true;
                submitDetailMap.put(seedKey, currentPickDetail);
            }
        }
        // ** 跳转下一条
        if (this.currentIndex < this.pickDetails.size() - 1) {
            // Remembers the finished position for replay, for example 2 becomes lastIndex and 3
            // current; on the last detail neither index changes.
            this.lastIndex = this.currentIndex;
            this.currentIndex = this.lastIndex + 1;
        }
        this.refreshPage();
        // ** 全部完成则提示提交
        if (isAllPicked()) {
            this.showSubmitDialog();
            return;
        }
        // relayAreaPending was set by updateRelayArea while picking; a completed logical or
        // storage area asks whether to submit that area now.
        if (this.relayPickType == RelayPickType.LOGICAL_AREA.key && this.relayAreaPending) {
            // ** 逻辑区拣完
            this.relayDialog.setMessage(this.getString(R.string.msg_picking_alert_logical_area_complete, this.getString(R.string.label_logical_area)));
            this.relayDialog.show();
        } else if (this.relayPickType == RelayPickType.STORAGE_AREA.key && this.relayAreaPending) {
            // ** 储区拣完
            this.relayDialog.setMessage(this.getString(R.string.msg_picking_alert_logical_area_complete, this.getString(R.string.label_storage_area)));
            this.relayDialog.show();
        } else {
            if (this.pickDetails != null) {
                final PickDetail pickDetail = this.pickDetails.get(this.currentIndex);
                // Speaks the new current detail, clearing printedOnce so it is not suppressed.
                this.printedOnce = false;
                this.printLabel(pickDetail);
            }
        }
    }

    /**
     * 任务已释放，退出。
     */
    private void onExitConfirm(View view) {
        this.releaseDialog.dismiss();
        // After a release the page closes without submitting anything.
        this.finishPage();
    }

    /**
     * 提交失败。
     *
     * @param message 错误信息。
     */
    private void showSubmitError(String message) {
        this.dismissLoading();
        // Falls back to the stock-out failure text and plays the scan sound rather than the error
        // sound.
        final String errorMessage = !StringUtils.isNotEmpty(message) ? this.getString(R.string.msg_stock_out_failed_error) : message;
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, errorMessage, Toast.LENGTH_SHORT);
    }

    /**
     * 关闭打印确认框。
     *
     * @param view 取消按钮。
     */
    private void onDialogCancel(View view) {
        this.printConfirmDialog.dismiss();
    }

    /**
     * 确认手动打印。
     *
     * @param view 确认按钮。
     */
    private void onDialogViewTrades(View view) {
        this.printConfirmDialog.dismiss();
        // resumePrint comes from the base print activity.
        this.resumePrint();
    }

    /**
     * 处理任务释放。
     *
     * @param message 被释放的任务编号。
     */
    private void handleReleasedTask(String message) {
        // ** 只处理当前任务
        if (pickTodo == null || StringUtils.isEmpty(pickTodo.getSn()) || StringUtils.isEmpty(message) || !message.equalsIgnoreCase(pickTodo.getSn())) {
            return;
        }
        if (this.backDialog != null && this.backDialog.isShowing()) {
            // The back dialog is hidden so it does not sit on top of the non-cancelable release
            // dialog.
            this.backDialog.hide();
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        this.releaseDialog.show();
    }

    /**
     * 绑定拣货任务信息。
     */
    private void bindPickInfo() {
        // Fills the summary shown in the print layout from the task and the running picked count.
        mTvPickedNum.setVisibility(View.VISIBLE);
        mTvSplit.setVisibility(View.VISIBLE);
        mTvLabelSkuNum.setVisibility(View.GONE);
        mTvLabelDetailNum.setText(R.string.t_trade_num);
        mTvSn.setText(this.pickTodo.getSn());
        mTvPickedNum.setText(String.valueOf(this.pickedCount));
        mTvSkuNum.setText(String.valueOf(pickTodo.getSkuNum()));
        mTvDetailNum.setText(String.valueOf(pickTodo.getTradeNum()));
        mTvArea.setText(pickTodo.getArea());
        mLayoutDelivery.setVisibility(View.VISIBLE);
        mTvDelivery.setText(pickTodo.getDeliveryNamesStr());
    }

    /**
     * 确认退出拣货。
     *
     * @param view 确认按钮。
     */
    private void onExitDialogCancel(View view) {
        backDialog.dismiss();
        // Leaving after confirmation closes the page without submitting.
        this.finishPage();
    }

    /**
     * 关闭退出确认弹框。
     *
     * @param view 取消按钮。
     */
    private void dismissBackDialog(View view) {
        backDialog.dismiss();
    }

    /**
     * 关闭拣货页面。
     */
    private void finishPage() {
        this.finish();
        // The event is posted after finish, so other subscribers close as well.
        EventBus.getDefault().post(new FinishPickEvent());
    }

    /**
     * 播报文字。
     *
     * @param content 播报信息。
     */
    private void printText(String content) {
        // Empty text, a released speaker or a missing handler skip speech.
        if (StringUtils.isEmpty(content)) {
            return;
        }
        if (printHelper2 == null || handler == null) {
            return;
        }
        // Current speech is stopped and the single SpeakTask gets the new text; removing pending
        // posts first means only the latest text is spoken.
        printHelper2.stop();
        if (printTask == null) {
            // The task is created once with the locale captured in onViewReady.
            printTask = SpeakTask.create(printHelper2, locale);
        }
        printTask.setText(content);
        handler.removeCallbacks(printTask);
        handler.post(printTask);
    }

    /**
     * 初始化语音播报。
     */
    private void initPrinter() {
        if (this.printHelper2 == null) {
            // The speaker uses the application context, and its init callback decides
            // printerReady.
            this.printHelper2 = new TtsSpeaker(this.getApplicationContext(), status -> onPrinterStatus(status));
        }
    }

    /**
     * 语音引擎初始化结果。
     *
     * @param status 状态。
     */
    private void onPrinterStatus(int status) {
        // On failure printerReady stays false, which makes both speak methods return early.
        if (status != TextToSpeech.SUCCESS) {
            return;
        }
        // ** 确认当前语言是否可用
        this.printerReady = this.locale != null && this.printHelper2.isLocaleAvailable(this.locale);
    }

    /**
     * 按分对区分组。
     *
     * @param detail 拣货明细。
     */
    private void groupByRelayArea(PickDetail detail) {
        if (detail == null) {
            return;
        }
        if (this.relayAreaGroups == null) {
            this.relayAreaGroups = new HashMap<>();
        }
        String areaId = null;
        // Logical or storage area id is chosen by relay type; with relay off, or with no id, the
        // detail is not grouped.
        if (RelayPickType.LOGICAL_AREA.key == this.relayPickType && StringUtils.isNotEmpty(detail.getLogicalAreaId())) {
            areaId = detail.getLogicalAreaId();
        } else if (RelayPickType.STORAGE_AREA.key == this.relayPickType && StringUtils.isNotEmpty(detail.getStorageAreaId())) {
            areaId = detail.getStorageAreaId();
        }
        if (StringUtils.isNotEmpty(areaId)) {
            // Each area id maps to a list filled in loaded order.
            List<PickDetail> pickDetailList = relayAreaGroups.get(areaId);
            if (pickDetailList == null) {
                pickDetailList = new ArrayList<>();
                this.relayAreaGroups.put(areaId, pickDetailList);
            }
            pickDetailList.add(detail);
        }
    }

    /**
     * 构建明细key。
     *
     * @param detail 拣货明细。
     * @return key键。
     */
    private String buildDetailKey(PickDetail detail) {
        if (detail == null) {
            return null;
        }
        // Box details are keyed by box rule id, SKU details by SKU id.
        String skuId = detail.getType() == LocInvType.BOX.key ? detail.getBoxRuleId() : detail.getSkuId();
        String locatorId = detail.getLocatorId();
        String batchProp = String.valueOf(detail.getInventoryProperty());
        String batchNo = detail.getProduceBatchId();
        // Joined with "_"; two details that match in every part share one key and overwrite each
        // other in submitDetailMap.
        return StringUtils.joinNonEmpty("_", skuId, locatorId, batchProp, String.valueOf(detail.getType()), batchNo);
    }

    /**
     * 判断拣货和播种是否全部完成。
     *
     * @return true-全部完成；false-未完成。
     */
    private boolean isAllPicked() {
        if (this.pickDetails == null || this.pickDetails.size() == 0) {
            // An empty list counts as done.
            return true;
        }
        for (PickDetail pickDetail : this.pickDetails) {
            final int pickedNum = NumberUtil.toInt(pickDetail.getPickedNum());
            final int totalNum = NumberUtil.toInt(pickDetail.getTotalNum());
            final int seedNum = NumberUtil.toInt(pickDetail.getSeedNum());
            // One detail under-picked or under-seeded makes it false, for example picked 5 of 5
            // but seeded 4.
            if (pickedNum < totalNum || seedNum < pickedNum) {
                return false;
            }
        }
        return true;
    }

    /**
     * 下一个拣货明细。
     *
     * @return 对应的拣货明细。
     */
    private PickDetail nextPickDetail() {
        // Returns null on the last detail or when currentIndex is out of range.
        if (this.currentIndex >= 0 && this.currentIndex < this.pickDetails.size() - 1) {
            return this.pickDetails.get(this.currentIndex + 1);
        }
        return null;
    }

    /**
     * 增加已拣货的数量。
     *
     * @param num 商品数量。
     */
    private void addPickedCount(int num) {
        // Keeps the on-screen picked figure in step with the counter.
        this.pickedCount += num;
        mTvPickProgressPickedNum.setText(String.valueOf(this.pickedCount));
    }

    /**
     * 本次增加拣货数量。
     *
     * @param detail 明细。
     * @param num    拣货数量。
     */
    private void addPickNum(PickDetail detail, String num) {
        if (detail == null) {
            return;
        }
        // ** 超出总数则拦截
        if (NumberUtil.toInt(detail.getPickNum()) + NumberUtil.toInt(detail.getPickedNum()) + NumberUtil.toInt(num) > NumberUtil.toInt(detail.getTotalNum())) {
            FeedbackUtils.showToastRes(this, R.string.msg_pick_num_exceed_upper_limit, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        if (submitDetailMap == null) {
            this.submitDetailMap = new LinkedHashMap<>();
        }
        final int wholePickNum = NumberUtil.toInt(num);
        final int originalPickNum = NumberUtil.toInt(detail.getPickNum());
        final int originalPickedNum = NumberUtil.toInt(detail.getPickedNum());
        // The pending count accumulates; pickedNum is left for the seeding screen.
        detail.setPickNum(String.valueOf(NumberUtil.toInt(num) + NumberUtil.toInt(detail.getPickNum())));
        // ** 累加已拣件数
        if (LocInvType.BOX.key == detail.getType()) {
            final int pickedSkuNum2 = NumberUtil.toInt(num) * NumberUtil.toInt(detail.getSkuNum());
            this.addPickedCount(pickedSkuNum2);
        } else {
            this.addPickedCount(NumberUtil.toInt(num));
        }
        goodsCardHelper.bind(mLayoutGoodsCard, detail);
        // Any new pick blocks direct relay submission until onSeedSubmitted re-enables it.
        this.canSubmitDirectly = false;
        this.updateRelayArea(detail);
        this.updateRightColor();
        final int balanceNum = NumberUtil.toInt(detail.getBalanceNum());
        // The balance is read after pickNum was updated; at zero, seeding opens with the next
        // detail or the last-detail flag.
        if (balanceNum == 0) {
            // ** 拣完则进入播种
            final PickDetail nextDetail = this.nextPickDetail();
            this.openPickSeed(detail, nextDetail, nextDetail == null, false);
        }
    }

    /**
     * 判断待提交的明细是否都已拣完。
     *
     * @return true-都已拣完；false-存在未拣完的明细或没有待提交明细。
     */
    private boolean isRelayAllDone() {
        // Nothing queued means relay submission cannot proceed.
        if (this.submitDetailMap == null || this.submitDetailMap.size() == 0) {
            return false;
        }
        for (PickDetail pickDetail : this.submitDetailMap.values()) {
            // A queued detail that is partly picked (picked above 0 but not equal to total) blocks
            // it; one with nothing picked does not.
            if (!pickDetail.getTotalNum().equalsIgnoreCase(pickDetail.getPickedNum()) && NumberUtil.toInt(pickDetail.getPickedNum()) > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否可以提交分对区。
     *
     * @return true-可以提交；false-不允许提交。
     */
    private boolean canSubmitRelay() {
        if (this.partlyRelayPick) {
            // Partial relay submission skips every other check.
            return true;
        }
        return this.canSubmitDirectly && this.isRelayAllDone();
    }

    /**
     * 判断当前明细所在分对区是否全部拣完。
     */
    private void updateRelayArea(PickDetail pickDetail) {
        // Only relay picking with the detail's pending count equal to its total, and no relay or
        // forced-submit dialog showing, recomputes the flag.
        if (this.relayPickType == RelayPickType.OFF.key) {
            return;
        }
        // ** 当前明细已拣完
        if (pickDetail == null || !pickDetail.getPickNum().equalsIgnoreCase(pickDetail.getTotalNum())) {
            return;
        }
        // ** 分对区或强制提交弹窗显示中则不处理
        if (relayDialog.isShowing() || submitConfirmDialog.isShowing()) {
            return;
        }
        this.relayAreaPending = false;
        // Logical area id for logical relay, storage area id for storage relay, otherwise null.
        String areaId = RelayPickType.LOGICAL_AREA.key == this.relayPickType && StringUtils.isNotEmpty(pickDetail.getLogicalAreaId()) ? pickDetail.getLogicalAreaId() : RelayPickType.STORAGE_AREA.key == this.relayPickType && StringUtils.isNotEmpty(pickDetail.getStorageAreaId()) ? pickDetail.getStorageAreaId() : null;
        if (StringUtils.isNotEmpty(areaId)) {
            final List<PickDetail> pickDetailList = relayAreaGroups == null ? null : relayAreaGroups.get(areaId);
            if (pickDetailList == null || pickDetailList.size() <= 0) {
                return;
            }
            // ** 存在未拣完的明细则取消标记
            this.relayAreaPending = true;
            for (final PickDetail pd : pickDetailList) {
                if (pd.getPickNum().equals(pd.getTotalNum())) {
                    continue;
                }
                this.relayAreaPending = false;
                break;
            }
        }
    }

    /**
     * 更新提交按钮的颜色。
     */
    private void updateRightColor() {
        // White means ready: with relay off, all details picked and seeded; with relay on, the
        // current area is complete.
        if (RelayPickType.OFF.key == this.relayPickType) {
            if (isAllPicked()) {
                mTvRight.setTextColor(getResources().getColor(R.color.text_white));
            } else {
                mTvRight.setTextColor(getResources().getColor(R.color.text_accent));
            }
        } else {
            if (this.relayAreaPending) {
                mTvRight.setTextColor(getResources().getColor(R.color.text_white));
            } else {
                mTvRight.setTextColor(getResources().getColor(R.color.text_accent));
            }
        }
    }

    /**
     * 自动回填赠品数量。
     */
    private void autoFillGiftPicks() {
        // Only SKU-type gift details are filled, skipping SN-tracked ones when SN is enabled;
        // setting picked and seeded to the total makes them count as complete in
        // rebuildPickDetails.
        if (!this.autoPickGift || pickDetails == null || pickDetails.size() == 0) {
            return;
        }
        for (final PickDetail pickDetail : this.pickDetails) {
            if (LocInvType.SKU.key != pickDetail.getType()) {
                // ** 不处理盒
                continue;
            }
            if (this.snEnabled && pickDetail.getEnableSn()) {
                continue;
            }
            if (!String.valueOf(GoodsType.GIFT.key).equalsIgnoreCase(pickDetail.getGoodsType())) {
                continue;
            }
            pickDetail.setPickedNum(pickDetail.getTotalNum());
            pickDetail.setSeedNum(pickDetail.getTotalNum());
        }
    }

    /**
     * 计算扫描模式。
     *
     * @param pickDetail 拣货明细。
     * @return 扫描模式：0-扫库位；1-扫商品。
     */
    private int resolveScanMode(PickDetail pickDetail) {
        // Locator-only mode always scans locators and the SKU-only modes always scan goods; the
        // locator-plus-SKU modes scan goods once the locator is verified or absent, and a null
        // detail gives locator scanning.
        if (PickVerifyMode.LOC.key == this.pickVerifyMode) {
            return 0;
        }
        if (PickVerifyMode.SKU_TYPE.key == this.pickVerifyMode || PickVerifyMode.SKU_NUM.key == this.pickVerifyMode) {
            return 1;
        }
        // ** 无库位信息或库位已核验，则扫描商品
        if (pickDetail != null && (!StringUtils.isNotEmpty(pickDetail.getLocatorId()) || !StringUtils.isNotEmpty(pickDetail.getLocatorCode()) || this.locatorVerified)) {
            return 1;
        }
        return 0;
    }

    /**
     * 是否允许手动填写拣货数量。
     *
     * @return true-允许；false-不允许。
     */
    private boolean canEditPickNum() {
        // The user permission overrides every mode check.
        final PickDetail pickDetail = this.pickDetails == null ? null : this.pickDetails.get(this.currentIndex);
        if (pickDetail == null) {
            return false;
        }
        if (this.editPickNumWithoutScan) {
            return true;
        }
        if (PickVerifyMode.LOC.key == this.pickVerifyMode) {
            return false;
        } else if (PickVerifyMode.LOC_SKU_TYPE.key == this.pickVerifyMode || PickVerifyMode.LOC_SKU_NUM.key == this.pickVerifyMode) {
            // In the locator-plus-SKU modes a detail with a locator must be verified first, and an
            // item with a barcode or box code must be scanned at least once, for example verified
            // with nothing picked returns false.
            if (StringUtils.isNotEmpty(pickDetail.getLocatorId()) && StringUtils.isNotEmpty(pickDetail.getLocatorCode())) {
                // ** 有库位时需先核验库位
                if (this.locatorVerified) {
                    // ** 有条码时需先扫描过一次
                    if (LocInvType.SKU.key == pickDetail.getType() && StringUtils.isNotEmpty(pickDetail.getBarCode())) {
                        return NumberUtil.toInt(pickDetail.getPickNum()) + NumberUtil.toInt(pickDetail.getPickedNum()) > 0;
                    } else if (LocInvType.BOX.key == pickDetail.getType() && StringUtils.isNotEmpty(pickDetail.getBoxCode())) {
                        return NumberUtil.toInt(pickDetail.getPickNum()) + NumberUtil.toInt(pickDetail.getPickedNum()) > 0;
                    }
                    return true;
                }
                return false;
            }
            // ** 无库位则可以填写
            return true;
        } else if (PickVerifyMode.SKU_TYPE.key == this.pickVerifyMode || PickVerifyMode.SKU_NUM.key == this.pickVerifyMode) {
            // ** 有条码时需先扫描过一次
            if (LocInvType.SKU.key == pickDetail.getType() && StringUtils.isNotEmpty(pickDetail.getBarCode())) {
                return NumberUtil.toInt(pickDetail.getPickNum()) + NumberUtil.toInt(pickDetail.getPickedNum()) > 0;
            } else if (LocInvType.BOX.key == pickDetail.getType() && StringUtils.isNotEmpty(pickDetail.getBoxCode())) {
                return NumberUtil.toInt(pickDetail.getPickNum()) + NumberUtil.toInt(pickDetail.getPickedNum()) > 0;
            }
        }
        return true;
    }

    /**
     * 扫描框提交。
     */
    private void onScanSubmit() {
        // ** 播种页已打开时不处理
        if (AppManager.getInstance().findActivity(PickSeedActivity.class) != null) {
            // Scans during seeding are discarded.
            mEtScanCode.setText(null);
            return;
        }
        String barcode = this.mEtScanCode.getText() != null ? this.mEtScanCode.getText().toString().trim() : "";
        this.mEtScanCode.setText(null);
        this.hideKeyboard(mEtScanCode);
        // ** 重置分析器的明细
        final PickDetail currentDetail = this.pickDetails.get(this.currentIndex);
        if (this.skuScanAnalyzer != null) {
            this.skuScanAnalyzer.clear();
            this.skuScanAnalyzer.add(currentDetail);
        }
        if (this.locatorScanAnalyzer != null) {
            this.locatorScanAnalyzer.clear();
            this.locatorScanAnalyzer.add(currentDetail);
        }
        if (this.produceBatchScanAnalyzer != null) {
            this.produceBatchScanAnalyzer.clear();
            this.produceBatchScanAnalyzer.add(currentDetail);
        }
        // An empty scan does nothing, and scanMode chooses the locator or goods path.
        if (StringUtils.isNotEmpty(barcode) && 0 == this.scanMode) {
            // ** 扫描库位
            if (this.locatorScanAnalyzer != null) {
                this.locatorScanAnalyzer.match(barcode);
            }
        } else if (StringUtils.isNotEmpty(barcode) && 1 == this.scanMode) {
            // ** 扫描SKU或生产批次
            this.scanByMode(barcode);
        }
    }

    /**
     * 根据模式扫描。
     *
     * @param barcode 条码。
     */
    private void scanByMode(String barcode) {
        // With produce-batch matching on, the batch index is tried first and onScanNoMatch falls
        // back to the barcode index.
        if (matchProduceSn) {
            scanProduceBatch(barcode);
        } else {
            scanBarCode(barcode);
        }
    }

    /**
     * 扫描商品条码。
     *
     * @param barcode 条码。
     */
    private void scanBarCode(String barcode) {
        // scanContentType is set before matching so onScanNoMatch knows which index missed.
        this.scanContentType = ScanContentType.BAR_CODE.key;
        if (this.skuScanAnalyzer != null) {
            this.skuScanAnalyzer.match(barcode);
        }
    }

    /**
     * 扫描生产批次号。
     *
     * @param barcode 条码。
     */
    private void scanProduceBatch(String barcode) {
        this.scanContentType = ScanContentType.PRODUCE_BATCH_NO.key;
        if (this.produceBatchScanAnalyzer != null) {
            this.produceBatchScanAnalyzer.match(barcode);
        }
    }

    /**
     * 初始化扫描提示。
     */
    private void initHintHelper() {
        // Barcode is always part of the hint; box code and produce batch are added according to
        // the flags set in onViewReady.
        final ScanContentBuilder builder = new ScanContentBuilder();
        builder.withBarCode(true);
        builder.withBoxCode(this.processMultiUnit);
        builder.withProduceBatchNo(this.matchProduceSn);
        this.hintHelper = builder;
        this.updateHint(null);
    }

    /**
     * 初始化扫描分析器。
     */
    private void initScanAnalyzers() {
        // Owner policies feed the SKU index only; with none loaded null is passed.
        final List<StorageOwnerPolicy> policyList = this.storageOwnerPolicies != null && this.storageOwnerPolicies.size() > 0 ? new ArrayList<>(this.storageOwnerPolicies.values()) : null;
        final BarCodeIndex.Builder<PickDetail> builder = new BarCodeIndex.Builder<>();
        builder.policies(policyList);
        builder.keyProvider(new BarCodeIndex.KeyProvider<PickDetail>() {
            @Override
            public String getKey(Object keyMaster, String suffix) {
                // Builds an owner-based lookup key: a SKU with owner O1 and brand B1 gives
                // "O1_B1", a policy always gives "owner_#", a suffix of "#" forces "#", and an
                // unknown object with a null suffix gives "-1_-1".
                String ownerKey;
                String suffixKey = "-1";
                if (keyMaster instanceof Sku) {
                    Sku sku = (Sku) keyMaster;
                    ownerKey = sku.getOwnerId() != null ? sku.getOwnerId() : "-1";
                    if (sku.getBrandId() != null) {
                        suffixKey = sku.getBrandId();
                    }
                } else if (keyMaster instanceof StorageOwnerPolicy) {
                    StorageOwnerPolicy policy = (StorageOwnerPolicy) keyMaster;
                    ownerKey = policy.getOwnerId() != null ? policy.getOwnerId() : "-1";
                    suffixKey = "#";
                } else if (keyMaster instanceof BarCodeFixedRule) {
                    BarCodeFixedRule fixedRule = (BarCodeFixedRule) keyMaster;
                    ownerKey = fixedRule.getOwnerId() != null ? fixedRule.getOwnerId() : "-1";
                    suffixKey = suffix;
                } else {
                    ownerKey = "-1";
                }
                // ** 后缀为#时统一使用#
                return StringUtils.joinNonEmpty("_", ownerKey, suffix == null || !suffix.equals("#") ? suffixKey : "#");
            }

            @Override
            public Map<String, List<String>> getIndexKeys(PickDetail pickDetail) {
                final Map<String, List<String>> map = new HashMap<>();
                // A box is found by its box code alone; SKU multi-unit barcodes go in the
                // high-priority list only in the quantity modes, otherwise that list is empty.
                if (pickDetail.getType() == LocInvType.BOX.key) {
                    final List<String> boxCodes = new ArrayList<>();
                    boxCodes.add(pickDetail.getBoxCode());
                    map.put("barcode_priority_high", boxCodes);
                } else {
                    final List<SkuFractUnit> skuFractUnitList = pickDetail.getSkuFractUnitList();
                    final List<String> totalBarCodeList = pickDetail.getTotalBarCodeList();
                    final List<String> bars = new ArrayList<>();
                    // ** 核验数量时加入多单位条码
                    if ((PickVerifyMode.SKU_NUM.key == pickVerifyMode || PickVerifyMode.LOC_SKU_NUM.key == pickVerifyMode) && skuFractUnitList != null && skuFractUnitList.size() > 0) {
                        for (SkuFractUnit skuFractUnit : skuFractUnitList) {
                            bars.add(skuFractUnit.getBarCode());
                        }
                    }
                    // ** 优先匹配多单位条码
                    map.put("barcode_priority_high", bars);
                    // ** 其次匹配总条码
                    map.put("barcode_priority_low", totalBarCodeList);
                }
                return map;
            }

            @Override
            public String getSuffix(PickDetail pickDetail) {
                // Box details use the box rule id and SKU details the SKU id.
                return pickDetail.getType() == LocInvType.BOX.key ? pickDetail.getBoxRuleId() : pickDetail.getSkuId();
            }
        });
        builder.callback(new BarCodeIndex.MatchCallback<PickDetail>() {
            @Override
            public void onNotFound(String barcode) {
                onScanNoMatch(barcode);
            }

            @Override
            public void onMultipleMatch(List<PickDetail> matches, String barcode) {
                // A multiple match is treated the same as a single one, since only the current
                // detail is indexed.
                onScanDetailResult(barcode);
            }

            @Override
            public void onSingleMatch(PickDetail matchedEntity, String barcode) {
                onScanDetailResult(barcode);
            }
        });
        // Barcode matching ignores case.
        builder.ignoreCase(true);
        this.skuScanAnalyzer = builder.build();
        final BarCodeIndex.Builder<PickDetail> locatorBuilder = new BarCodeIndex.Builder<>();
        // The locator index uses no owner policy and matches the locator code only.
        locatorBuilder.policy(null);
        locatorBuilder.keyProvider(new BarCodeIndex.KeyProvider<PickDetail>() {
            @Override
            public Map<String, List<String>> getIndexKeys(PickDetail pickDetail) {
                final Map<String, List<String>> map = new HashMap<>();
                List<String> bars = new ArrayList<>();
                bars.add(pickDetail.getLocatorCode());
                map.put("barcode_priority_high", bars);
                return map;
            }

            @Override
            public String getSuffix(PickDetail pickDetail) {
                return pickDetail.getLocatorId();
            }

            @Override
            public String getKey(Object keyMaster, String barCode) {
                return null;
            }
        });
        locatorBuilder.callback(new BarCodeIndex.MatchCallback<PickDetail>() {
            @Override
            public void onNotFound(String barcode) {
                onLocatorNoMatch();
            }

            @Override
            public void onMultipleMatch(List<PickDetail> matches, String barcode) {
                onLocatorScanned();
            }

            @Override
            public void onSingleMatch(PickDetail matchedEntity, String barcode) {
                onLocatorScanned();
            }
        });
        locatorBuilder.ignoreCase(true);
        this.locatorScanAnalyzer = locatorBuilder.build();
        // The batch index exists only with produce-batch matching, which is also the only case
        // where scanProduceBatch is called.
        if (this.matchProduceSn) {
            final BarCodeIndex.Builder<PickDetail> produceBatchBuilder = new BarCodeIndex.Builder<>();
            produceBatchBuilder.policy(null);
            produceBatchBuilder.keyProvider(new BarCodeIndex.KeyProvider<PickDetail>() {
                @Override
                public Map<String, List<String>> getIndexKeys(PickDetail pickDetail) {
                    final Map<String, List<String>> map = new HashMap<>();
                    List<String> bars = new ArrayList<>();
                    bars.add(pickDetail.getProduceBatchNo());
                    map.put("barcode_priority_high", bars);
                    return map;
                }

                @Override
                public String getSuffix(PickDetail pickDetail) {
                    return pickDetail.getType() == LocInvType.BOX.key ? pickDetail.getBoxRuleId() : pickDetail.getSkuId();
                }

                @Override
                public String getKey(Object keyMaster, String barCode) {
                    return null;
                }
            });
            produceBatchBuilder.callback(new BarCodeIndex.MatchCallback<PickDetail>() {
                @Override
                public void onNotFound(String barcode) {
                    onScanNoMatch(barcode);
                }

                @Override
                public void onMultipleMatch(List<PickDetail> matches, String barcode) {
                    onScanDetailResult(barcode);
                }

                @Override
                public void onSingleMatch(PickDetail matchedEntity, String barcode) {
                    onScanDetailResult(barcode);
                }
            });
            produceBatchBuilder.ignoreCase(true);
            this.produceBatchScanAnalyzer = produceBatchBuilder.build();
        }
    }

    /**
     * 打开缺货登记。
     */
    private void openLackReview(final PickDetail currentDetail) {
        // Lack review receives all trade ids of the task and the seed pick type.
        final ArrayList<String> tradeIds = new ArrayList<>();
        for (final Trade trade : tradeList) {
            tradeIds.add(trade.getTradeId());
        }
        PickLackReviewActivity.start(this, currentDetail, tradeIds, PickType.SEED.key);
    }

    /**
     * 计算本次扫描的拣货数量。
     *
     * @param detail  拣货明细。
     * @param barcode 条码。
     * @return 拣货数量。
     */
    private String resolveBalanceNum(final PickDetail detail, final String barcode) {
        // Modes that do not check quantity take the whole remaining real balance per scan.
        if (PickVerifyMode.LOC.key == this.pickVerifyMode || PickVerifyMode.LOC_SKU_TYPE.key == this.pickVerifyMode || PickVerifyMode.SKU_TYPE.key == this.pickVerifyMode) {
            return detail.getRealBalanceNum();
        }
        // Quantity modes ask BarCodeIndex.getSkuUnitSize for the count this barcode gives the
        // detail.
        return BarCodeIndex.getSkuUnitSize(barcode, detail);
    }

    /**
     * 按条码查询盒规明细。
     *
     * @param barcode 条码。
     */
    private void loadBoxRule(String barcode) {
        this.showLoading();
        // A box-code lookup for the scanned barcode; the overlay is dismissed in either callback
        // path.
        this.boxRuleRepository.queryBoxRuleDetailsByBox(barcode, new ResponseCallback<GetBoxRuleDetailListResponse>(this) {
            @Override
            public void onSuccess(GetBoxRuleDetailListResponse response) {
                onBoxRuleLoaded(response.getDetailList());
            }

            @Override
            public void onError(int status, String message) {
                showBoxRuleError(message);
            }
        });
    }

    /**
     * 查询盒规失败。
     *
     * @param message 错误信息。
     */
    private void showBoxRuleError(String message) {
        this.dismissLoading();
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(message) ? message : this.getString(R.string.msg_receive_box_rule_detail_failed), Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * 查询盒规成功。
     *
     * @param detailList 盒规明细列表。
     */
    private void onBoxRuleLoaded(List<BoxRuleDetail> detailList) {
        this.dismissLoading();
        // The checks run in order: empty result, more than one detail, rule already scanned, SKU
        // mismatch or no balance, large balance, box count above balance.
        if (detailList == null || detailList.size() == 0) {
            this.showBoxRuleError(null);
            return;
        }
        // ** 不支持多商品的盒规
        if (this.hasMultipleRules(detailList)) {
            FeedbackUtils.showToastRes(this, R.string.msg_master_rule_not_support_multi_trades, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        // ** 同一个盒规不允许重复扫描
        final BoxRuleDetail boxRuleDetail = detailList.get(0);
        if (isRuleUsed(boxRuleDetail.getRuleId())) {
            FeedbackUtils.showToastRes(this, R.string.msg_master_rule_has_scanned, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        final PickDetail currentDetail = this.pickDetails.get(this.currentIndex);
        // ** 商品不符或没有剩余数量
        if (currentDetail == null || !currentDetail.getSkuId().equalsIgnoreCase(boxRuleDetail.getSkuId()) || NumberUtil.toInt(currentDetail.getBalanceNum()) <= 0) {
            this.showBoxRuleError(null);
            return;
        }
        final int balanceNum = NumberUtil.toInt(currentDetail.getBalanceNum());
        // When the quantity dialog opens, the rule is not recorded as used, so the same box can be
        // scanned again.
        if (this.waitAllotGoodsSize > 0 && balanceNum > 0 && balanceNum > this.waitAllotGoodsSize) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            // ** 输入数量
            this.showSkuNumDialog(currentDetail);
            return;
        }
        // ** 盒内数量大于剩余数量
        if (NumberUtil.toInt(boxRuleDetail.getNum()) > NumberUtil.toInt(currentDetail.getBalanceNum())) {
            FeedbackUtils.showToastRes(this, R.string.msg_pick_num_exceed_upper_limit, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        // The stock-out record is requested and the rule is remembered before the pick count is
        // added; the count is added whatever the record request returns.
        this.commitSeedRecord(boxRuleDetail.getRuleId());
        if (this.usedBoxRuleIds == null) {
            this.usedBoxRuleIds = new ArrayList<>();
        }
        this.usedBoxRuleIds.add(boxRuleDetail.getRuleId());
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        // ** 设置拣货数量
        this.addPickNum(currentDetail, boxRuleDetail.getNum());
    }

    /**
     * 盒规是否已扫描。
     *
     * @param ruleId 盒规ID。
     * @return true-已扫描。
     */
    private boolean isRuleUsed(String ruleId) {
        // An empty id is treated as null before the lookup.
        if (!StringUtils.isNotEmpty(ruleId)) {
            ruleId = null;
        }
        return this.usedBoxRuleIds != null && this.usedBoxRuleIds.contains(ruleId);
    }

    /**
     * 是否包含多条盒规明细。
     *
     * @param detailList 盒规明细列表。
     * @return true-多条；false-一条或没有。
     */
    private boolean hasMultipleRules(List<BoxRuleDetail> detailList) {
        // More than one detail means a box with several SKUs, which is rejected.
        return detailList != null && detailList.size() > 1;
    }

    /**
     * 记录盒规出库。
     *
     * @param ruleId 盒规ID。
     */
    private void commitSeedRecord(String ruleId) {
        // Records a stock-out for the rule under this task's code; both callbacks are empty, so
        // nothing on the page depends on the result.
        this.boxRuleRepository.operateLocatorBox(ruleId, LocatorBoxModuleType.STOCK_OUT.value, TradeCommitLog.PDA_SEED_PICK.viewName, this.pickTodo.getSn(), true, new ResponseCallback<BaseResponse>(this) {
            @Override
            public void onSuccess(BaseResponse response) {

            }

            @Override
            public void onError(int status, String message) {

            }
        });
    }
}
