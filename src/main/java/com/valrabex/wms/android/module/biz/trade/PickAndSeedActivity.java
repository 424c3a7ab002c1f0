/*
 * Drives a pick-and-seed task screen on a handheld. It first checks the task's SN and screens out
 * exception trades, then loads the pick details and owner policies, and walks the user through the
 * details one row at a time. Each scan is matched only against the current row, as a locator,
 * barcode, production batch or box rule. Scans add to a pending pick number, which is sent to the
 * server once that row's balance reaches zero. Four indexes track the shown row, the row whose
 * baskets are listed and a pair saved for replay. The task ends with a normal, forced or relay
 * submit, after which it either prints through a workbench or exits.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.speech.SpeakTask;
import com.valrabex.wms.android.speech.TtsSpeaker;
import com.valrabex.wms.android.event.print.RefreshPickDetailEvent;
import com.valrabex.wms.android.event.trade.SubmitMusterEvent;
import com.valrabex.wms.android.event.trade.FinishLackTradeEvent;
import com.valrabex.wms.android.event.trade.FinishPickEvent;
import com.valrabex.wms.android.event.trade.ConfirmExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.IgnoreExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.ReleaseTaskEvent;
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
import com.valrabex.wms.android.model.sys.SeedBasketShowType;
import com.valrabex.wms.android.model.sys.SeedBasketStyle;
import com.valrabex.wms.android.model.sys.SeedPickStyle;
import com.valrabex.wms.android.model.trade.AllotScanTradeType;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.GetExceptionTradeListResponse;
import com.valrabex.wms.android.model.trade.GetIsSnPassResponse;
import com.valrabex.wms.android.model.trade.GetPickDetailResponse;
import com.valrabex.wms.android.model.trade.PickBasketSeed;
import com.valrabex.wms.android.model.trade.PickDetail;
import com.valrabex.wms.android.model.trade.PickSeed;
import com.valrabex.wms.android.model.trade.PickSubmitType;
import com.valrabex.wms.android.model.trade.PickTodo;
import com.valrabex.wms.android.model.trade.PickType;
import com.valrabex.wms.android.model.trade.PickVerifyMode;
import com.valrabex.wms.android.model.trade.RelayPickType;
import com.valrabex.wms.android.model.trade.SubmitPickLocInvChangeResponse;
import com.valrabex.wms.android.model.trade.SubmitRelayPickResponse;
import com.valrabex.wms.android.model.trade.SubmitTradeResponse;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.trade.TradeStatus;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.User;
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
import com.valrabex.wms.android.widget.GridSpacingDecoration;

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
 * [拣货任务-下架拣货和播种] 页面
 */
public class PickAndSeedActivity extends WebSocketPrintActivity {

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
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.layout_pick)
    RelativeLayout mLayoutPick;

    @BindView(R.id.tv_replay)
    TextView mTvReplay;

    @BindView(R.id.iv_locate)
    ImageView mIvLocate;

    @BindView(R.id.tv_previous)
    TextView mTvPrevious;
    @BindView(R.id.layout_next_locator)
    LinearLayout mLayoutNextLocator;
    @BindView(R.id.tv_next_locator)
    TextView mTvNextLocator;
    @BindView(R.id.tv_current_progress)
    TextView mTvCurrentProgress;
    @BindView(R.id.tv_total_progress)
    TextView mTvTotalProgress;
    @BindView(R.id.tv_next)
    TextView mTvNext;

    @BindView(R.id.tv_locator)
    TextView mTvLocator;

    @BindView(R.id.layout_goods_card)
    GoodsCardView mLayoutGoodsCard;

    @BindView(R.id.layout_scan_code)
    LinearLayout mLayoutScanCode;
    @BindView(R.id.et_scan_code)
    ExecutableEditText mEtScanCode;
    @BindView(R.id.iv_locator_verified)
    ImageView mIvLocatorVerified;

    @BindView(R.id.layout_current_task)
    RelativeLayout mLayoutCurrentTask;
    @BindView(R.id.layout_last_task)
    RelativeLayout mLayoutLastTask;

    @BindView(R.id.tv_label_last)
    TextView mTvLabelLast;
    @BindView(R.id.tv_last_locator)
    TextView mTvLastLocator;
    @BindView(R.id.rv_seed_list)
    RecyclerView mRvSeedList;

    @BindView(R.id.layout_print)
    RelativeLayout mLayoutPrint;

    @BindView(R.id.layout_delivery)
    LinearLayout mLayoutDelivery;
    @BindView(R.id.tv_delivery)
    TextView mTvDelivery;
    @BindView(R.id.tv_split)
    TextView mTvSplit;
    @BindView(R.id.tv_area)
    TextView mTvArea;

    @BindView(R.id.tv_label_detail_num)
    TextView mTvLabelDetailNum;
    @BindView(R.id.tv_detail_num)
    TextView mTvDetailNum;
    @BindView(R.id.tv_label_sku_num)
    TextView mTvLabelSkuNum;
    @BindView(R.id.tv_sku_num)
    TextView mTvSkuNum;
    @BindView(R.id.tv_pick_progress_total_num)
    TextView mTvPickProgressTotalNum;
    @BindView(R.id.tv_picked_num)
    TextView mTvPickedNum;
    @BindView(R.id.tv_pick_progress_picked_num)
    TextView mTvPickProgressPickedNum;
    @BindView(R.id.tv_sn)
    TextView mTvSn;
    @BindView(R.id.layout_print_switch)
    LinearLayout mLayoutPrintSwitch;
    @BindView(R.id.iv_print_switch)
    ImageView mIvPrintSwitch;
    @BindView(R.id.tv_workbench_code)
    TextView mTvWorkbenchCode;

    @BindView(R.id.layout_manual_print)
    View mLayoutManualPrint;

    // 任务数据
    private PickTodo pickTodo;
    /**
     * Trades of the task. Replaced by the exception-trade load, the detail load and each refresh,
     * and pruned of confirmed exception trades after a submit. Every remote call that needs trade
     * ids builds its list from it in its current order.
     */
    private List<Trade> trades;
    private List<PickDetail> pickDetails;
    /**
     * Rows ready for relay submission, keyed by buildDetailKey, so a repeated key overwrites the
     * earlier row while the LinkedHashMap keeps first-insertion order. Rebuilt in initPickDetails
     * and extended in applyPickedDetail. With enablePartlyRelay, any row whose seeded count equals
     * a positive picked count qualifies; otherwise only rows picked to their total qualify.
     */
    private Map<String, PickDetail> pickedDetailMap;
    /**
     * Rows grouped by logical-area id or storage-area id, whichever relayPickType selects. Rows
     * with no id of the selected kind are left out, and with relay off the map stays empty.
     * checkRelayDialog reads a group to decide whether its whole area is finished.
     */
    private Map<String, List<PickDetail>> logicalAreaGroups;
    private List<StorageOwnerPolicy> storageOwnerPolicies;
    /**
     * Box rule ids consumed by scans in this session. onBoxRuleLoaded rejects a rule already
     * listed, so one box label cannot be counted twice on this screen.
     */
    private List<String> usedRuleIds;
    /**
     * Trade ids handed to createGroupParams for printing. Filled only by finishOrPrint, just
     * before the print configuration dialog is shown.
     */
    private List<String> tradeIds;

    // 页面状态
    private boolean needPrint;
    private boolean isGetTask;
    private boolean enableForceSubmit; // 强制完结拣货任务
    private boolean enableSn; // 启用SN管理
    private boolean autoPickGift; // 自动拣货赠品
    private boolean multiUnit; // 设置多规格商品扫描方式
    /**
     * Set once the distribution screen has been launched, so a reload that still finds no
     * completed row does not open it a second time.
     */
    private boolean distributionShown;
    /**
     * True once the current row's locator has been scanned, or when the row is already fully
     * picked. getScanMode and canPickDetail read it to decide whether a goods scan or a manual
     * quantity edit is allowed yet.
     */
    private boolean locatorVerified;
    /**
     * Result of the last area check in checkRelayDialog. Besides gating the relay dialog, it makes
     * refreshRightColor show the submit text in the enabled colour.
     */
    private boolean relayReady;
    /**
     * Toggled by each replay tap. refreshReplayButton uses it to pick the button's text and
     * background, and keeps the button visible while a replay is active.
     */
    private boolean replayFlag;
    /**
     * False while exception trades come from loading and true after a trade or relay submit.
     * onConfirmExceptionTradeEvent branches on it to either finish the submit or continue loading.
     */
    private boolean exceptionHandled;
    /**
     * When true, submit confirmation opens the muster check screen instead of the confirm dialog.
     * A SubmitMusterEvent carrying a true flag then submits the trades.
     */
    private boolean musterMode;
    private boolean matchProduceSn;
    /**
     * Decides what a scan must prove: a locator only, a locator and then goods, or goods only,
     * with or without counting by the scanned unit size. getScanMode, resolveScanQuantity,
     * canPickDetail and the goods index all branch on it.
     */
    private int pickVerifyMode;
    /**
     * Balance above which a matched scan opens the quantity dialog instead of adding one scan's
     * quantity. Zero disables the rule, and onViewReady sets a non-zero value only in the two
     * SKU_NUM verify modes.
     */
    private int waitAllotSpecialValue;
    private int relayPickType;
    private int seedBasketShowType;
    /**
     * Index of the row shown on the goods card. It stays -1 until initPickDetails picks a row.
     * lastIndex is the row whose baskets fill the last-task panel. previousIndex and
     * previousLastIndex hold the pair that replayLastSeed swaps in.
     */
    private int currentIndex = -1;
    private int lastIndex = -1;
    private int previousIndex = -1;
    private int previousLastIndex = -1;
    private int pickedCount; // 当前任务下所有拣货明细的实拣总数
    /**
     * Submission path read by submitPick. RELAY goes to submitRelay; any other value goes to the
     * muster check or to submitTrades. Set by submit, the two choice dialogs, checkRelayDialog and
     * initPickDetails.
     */
    private int submitType = PickSubmitType.NORMAL.key;
    private int locatorBoxMode;
    /**
     * Kind of match currently being tried. scanBarCode and scanProduceBatch set it before
     * matching, and dispatchScan reads it after a miss to choose the fallback.
     */
    private int scanContentType;
    private boolean enablePartlyRelay;
    private boolean enableEditNumWithoutScan; // 手工修改拣货数量不需要扫描
    private boolean locateVisible = false;
    private boolean speechEnabled = false;
    private boolean speechReady = false;
    private String workbenchCode;
    private Locale locale;

    private PickDetailSeedAdapter seedAdapter;
    private GoodsCardRenderer goodsCardHelper;
    private ScanContentBuilder scanContentBuilder;

    // 弹框
    private CustomAlertDialog manualPrintDialog; // 手工打印弹框
    private CustomAlertDialog snReleaseDialog; // 任务已释放弹框
    private CustomAlertDialog exitDialog; // 退出拣货确认弹框
    private CustomAlertDialog noTradeDialog; // 提交确认弹框
    private CustomAlertDialog relayDialog; // 接力拣货确认弹框
    private SkuNumEditDialog skuNumDialog; // 拣货数量弹框
    private RadioChoiceDialog confirmDialog; // 提交方式弹框
    private PrintWorkbenchConfigDialog printConfigDialog;

    // 扫描分析器
    private BarCodeIndex<PickDetail> scanHandler;
    /**
     * Each index is rebuilt for every scan with only the current row in it, so a match can only
     * ever refer to that row. produceBatchHandler is built only when matchProduceSn is on and
     * stays null otherwise.
     */
    private BarCodeIndex<PickDetail> locatorHandler; // 储位码
    private BarCodeIndex<PickDetail> produceBatchHandler; // 生产批次码

    private TradeRemoteApi pickService;
    private WorkbenchService workbenchService;
    private BoxRuleService boxRuleService;

    /**
     * Text-to-speech engine, created only when voice report is enabled. speechReady becomes true
     * only when onPrinterStatus receives status 0 and the engine supports the current locale.
     */
    private TtsSpeaker printerHelper;
    /**
     * 异步播报器
     */
    private SpeakTask printTask;

    @Override
    protected void initViews() {
        // Reads the task and the two flags that start() puts under the same keys. A missing task
        // is not handled here; onViewReady exits in that case.
        Intent intent = getIntent();
        if (intent != null) {
            pickTodo = (PickTodo) intent.getSerializableExtra("pickTodo");
            needPrint = intent.getBooleanExtra("needPrint", false);
            isGetTask = intent.getBooleanExtra("isGetTask", false);
        }
    }

    @Override
    protected void initData() {
        // Removes the toolbar insets so the custom views reach the edges. The right-hand text set
        // below is the submit button, because the right layout is bound to submit().
        mToolbar.setContentInsetsAbsolute(0, 0);

        // 初始化工具栏
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.mipmap.ic_nav_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.activity_title_pick);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.pick_record);
        mTvRight.setTextColor(getResources().getColor(R.color.blueAccent));
    }

    @Override
    protected void initListeners() {
        // Builds every dialog once, so later code only shows or dismisses them. The relay-or-force
        // dialog's two options only change its hint text; the submit type is taken from the
        // checked option on confirm. Confirming the print config dialog loads the workbench, which
        // then starts printing. Scan input is submitted both by the edit text's execute watcher
        // and by editor actions.
        super.initListeners();

        // 初始化商品卡片帮助类
        initGoodsCardHelper();

        // 初始化弹框
        manualPrintDialog = new CustomAlertDialog(this);
        manualPrintDialog.setTitleRes(R.string.text_manual_print);
        manualPrintDialog.setMessageWithWarningRes(R.string.manual_print_warn_hint, R.string.view_trades);
        manualPrintDialog.setNegativeButton(R.string.btn_cancel, this::onDialogCancel);
        manualPrintDialog.setPositiveButton(R.string.btn_confirm, this::onDialogViewTrades);

        snReleaseDialog = new CustomAlertDialog(this);
        snReleaseDialog.setTitleRes(R.string.text_prompt);
        snReleaseDialog.setMessageRes(R.string.task_released_hint);
        snReleaseDialog.setPositiveButton(R.string.btn_confirm, this::onSnReleaseDialogConfirm);
        snReleaseDialog.setCancelable(false);
        snReleaseDialog.setCanceledOnTouchOutside(false);

        exitDialog = new CustomAlertDialog(this);
        exitDialog.setTitleRes(R.string.dialog_exit_pick_title);
        exitDialog.setMessageRes(R.string.dialog_exit_pick_hint);
        exitDialog.setNegativeButton(R.string.btn_cancel, this::onLeftDialogDismiss);
        exitDialog.setPositiveButton(R.string.btn_confirm, this::onLeftDialogConfirm);

        // The quantity dialog reports the target pending total. onSkuNumConfirmed turns that
        // target into a difference before adding it to the row.
        skuNumDialog = new SkuNumEditDialog(this, getString(R.string.dialog_pick_num));
        skuNumDialog.setShowLocator(true);
        skuNumDialog.setCallback(this::onSkuNumConfirmed);

        noTradeDialog = new CustomAlertDialog(this);
        noTradeDialog.setTitleRes(R.string.text_tips);
        noTradeDialog.setNegativeButton(R.string.btn_cancel, this::onKDialogDismiss);
        noTradeDialog.setPositiveButton(R.string.btn_confirm, this::onKDialogConfirm);

        confirmDialog = new RadioChoiceDialog(this);
        confirmDialog.setTitleRes(R.string.text_tips);
        confirmDialog.setFirstOptionListener(R.string.relay_pick, this::onConfigDialogAction);
        confirmDialog.setSecondOptionListener(R.string.force_pick, this::onConfigDialogAltClick);
        confirmDialog.setNegativeButton(R.string.btn_cancel, this::onConfigDialogDismiss);
        confirmDialog.setPositiveButton(R.string.btn_confirm, this::onConfigDialogConfirm);

        relayDialog = new RadioChoiceDialog(this);
        relayDialog.setTitleRes(R.string.text_tips);
        relayDialog.setNegativeButton(R.string.btn_continue_pick, this::onJDialogDismiss);
        relayDialog.setPositiveButton(R.string.btn_confirm, this::onJDialogConfirm);

        printConfigDialog = new PrintWorkbenchConfigDialog(this, false);
        printConfigDialog.setOnConfirmListener(this::loadWorkbenchIfNeeded);

        // 设置拖动元素
        DragViewHelper.bindDrag(mTvReplay, settings, DragViewHelper.DragViewType.PICK_AND_SEED_REPLAY);
        DragViewHelper.bindDrag(mIvLocate, settings, DragViewHelper.DragViewType.PICK_AND_SEED_LOCATE);

        // 设置扫描输入框
        mEtScanCode.setExecutableArea(2);
        mEtScanCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                submitScanCode();
            }

            @Override
            public void onContentChanged(EditText editText) {
            }
        });

        mEtScanCode.setOnEditorActionListener(this::onScanEditorAction);
        mEtScanCode.requestFocus();
    }

    @Override
    protected void onViewReady() {
        // Without a task there is nothing to load, so the screen exits at once.
        if (pickTodo == null) {
            exitPage();
            return;
        }

        // Muster mode is always off for the English company version. Otherwise it follows whether
        // the task's muster mode equals 1.
        musterMode = sessionStore.getLoginCompanyVersion() == CompanyVersionType.ENGLISH_VERSION.key ? false : pickTodo.getMusterMode() == 1;

        UserProfile profile = sessionStore.getUserProfile();
        enableForceSubmit = profile != null && profile.getEnableForceSubmitTask();
        enablePartlyRelay = profile != null && profile.getEnablePartlyRelayPick();
        enableEditNumWithoutScan = profile != null && profile.getEnableEditPickNumWithoutScan();

        StoragePolicy storagePolicy = storageStore.getStoragePolicy();
        // SN entry counts only when the storage policy enables SN and its input SN step matches
        // the compared value. onPickDetailLoaded can still switch it off later.
        enableSn = storagePolicy != null && storagePolicy.getEnableSn() && StringUtils.isNotEmpty(storagePolicy.getInputSnStep()) && storagePolicy.getInputSnStep().equalsIgnoreCase(String.valueOf(2));

        boolean supportProduceSn = storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn();
        // Production batch matching needs both the storage policy's standard produce batch SN and
        // the user's match setting. When on, it adds batch numbers to the scan hint and builds a
        // third scan index.
        matchProduceSn = supportProduceSn && profile != null && profile.getEnableMatchProduceSn(); // 与生产批次匹配

        autoPickGift = storagePolicy != null && storagePolicy.getEnableAutoPickGift();
        multiUnit = storagePolicy != null && storagePolicy.getEnableProcessMultiUnit();

        locatorBoxMode = storagePolicy != null ? storagePolicy.getLocatorBoxMode() : LocatorBoxMode.LOC_INV.key;
        String allotTradeTypes = storagePolicy != null ? storagePolicy.getAllotScanTradeTypes() : null;
        List<String> summary = new ArrayList<>();
        List<String> tradeTypes = StringUtils.isNotEmpty(allotTradeTypes) ? StringUtils.splitByComma(allotTradeTypes) : summary;
        // The storage policy's own verify mode applies only when its allot scan trade types
        // include the normal trade type. Otherwise, or with no policy at all, scans verify by
        // locator only.
        pickVerifyMode = storagePolicy != null && tradeTypes.contains(String.valueOf(AllotScanTradeType.NORMAL_TRADE.key))
                ? storagePolicy.getPickVerifyMode()
                : PickVerifyMode.LOC.key;

        waitAllotSpecialValue = storagePolicy != null && (pickVerifyMode == PickVerifyMode.LOC_SKU_NUM.key || pickVerifyMode == PickVerifyMode.SKU_NUM.key)
                ? storagePolicy.getWaitAllotGoodsSizeSpecialValue()
                : 0;

        relayPickType = storagePolicy != null ? storagePolicy.getRelayPickType() : RelayPickType.OFF.key;
        User user = sessionStore.getCurrentUser();
        seedBasketShowType = user != null ? user.getSeedBasketShowType() : SeedBasketShowType.SHOW_ALL.key;

        // The seed grid uses the user's basket style and column count, falling back to four
        // columns when there is no user.
        int seedStyleType = user != null ? user.getSeedBasketStyle() : SeedBasketStyle.STYLE_1.key;
        int seedColumnCount = user != null ? user.getSeedColumnNum() : 4;
        GridLayoutManager layoutManager = new GridLayoutManager(this, seedColumnCount);
        mRvSeedList.setLayoutManager(layoutManager);
        int space = getResources().getDimensionPixelOffset(R.dimen.plate_space);
        mRvSeedList.addItemDecoration(new GridSpacingDecoration(space, space));
        mRvSeedList.setHasFixedSize(true);
        seedAdapter = new PickDetailSeedAdapter(this, SeedPickStyle.STYLE_MERGE.key, seedStyleType);
        mRvSeedList.setAdapter(seedAdapter);

        locale = getResources().getConfiguration().locale;
        speechEnabled = settings.isEnableVoiceReport();
        initSeedOptions();
        if (speechEnabled) {
            initPrinterHelper();
        }

        // Starts the load chain: SN check, then exception trades, then pick details, then owner
        // policies, then the scan indexes and the list. Each step continues only from the previous
        // step's callback.
        checkSnPass();
    }

    @Override
    protected void initServices() {
        super.initServices();
        pickService = TradeRepositoryImpl.getInstance();
        workbenchService = WorkbenchServiceImpl.getInstance();
        boxRuleService = BoxRuleServiceImpl.getInstance();
    }

    @Subscribe
    public void onConfirmExceptionTradeEvent(ConfirmExceptionTradeEvent event) {
        List<ExceptionTrade> exceptionTrades = event.getExceptionTrades();
        if (exceptionHandled) {
            if (exceptionTrades != null && exceptionTrades.size() > 0) {
                Map<String, ExceptionTrade> exceptionTradeMap = new HashMap<>();
                for (ExceptionTrade trade : exceptionTrades) {
                    String tradeId = trade.getTradeId();
                    if (StringUtils.isEmpty(tradeId)) {
                        continue;
                    }
                    exceptionTradeMap.put(tradeId, trade);
                }
                Iterator<Trade> iit = trades.iterator();
                while (iit.hasNext()) {
                    Trade trade = iit.next();
                    String tradeId = trade.getTradeId();
                    if (StringUtils.isNotEmpty(tradeId) && exceptionTradeMap.get(tradeId) != null) {
                        iit.remove();
                    }
                }
            }
            finishOrPrint();
        } else {
            if (trades != null && trades.size() <= (exceptionTrades != null ? exceptionTrades.size() : 0)) {
                exitPage();
            } else {
                loadPickDetails();
            }
        }
    }

    @Subscribe
    public void onFinishLackTradeEvent(FinishLackTradeEvent event) {
        exitPage();
    }

    @Subscribe
    public void onFinishPickEvent(FinishPickEvent event) {
        finish();
    }

    @Subscribe
    public void onIgnoreExceptionTradeEvent(IgnoreExceptionTradeEvent event) {
        exitPage();
    }

    @Subscribe
    public void onRefreshPickDetailEvent(RefreshPickDetailEvent event) {
        refreshPickDetail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseTaskEvent(ReleaseTaskEvent event) {
        // A release notice is ignored while TradeDistributionActivity is open anywhere in the
        // activity stack.
        if (AppManager.getInstance().findActivity(TradeDistributionActivity.class) != null) {
            return;
        }
        onReleaseTaskCheck(event.getText());
    }

    @Subscribe
    public void onSubmitMusterEvent(SubmitMusterEvent event) {
        // Only a true flag from the muster check leads to submitting the trades.
        if (!event.getFlag()) {
            return;
        }
        submitTrades();
    }

    @Override
    protected GroupPrintParams createGroupParams() {
        // Print grouping uses the workbench code, the task id and the trade ids that finishOrPrint
        // stored.
        final String pickSn = pickTodo.getId();
        return new GroupPrintParams(workbenchCode, pickSn, this.tradeIds);
    }

    @Override
    protected void onPrimaryKeyUp() {
        // Hardware keys click the toolbar buttons only while they are visible, enabled and
        // clickable. onLoadingShown makes the right layout unclickable, so the submit key does
        // nothing while a request runs.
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

    @Override
    public void onAllPrinted() {
        super.onAllPrinted();
        exitPickPage();
    }

    @Override
    protected void onPrintConfirmed() {
        super.onPrintConfirmed();
        exitPickPage();
    }

    @Override
    protected PrintModule createPrintModule() {
        return PrintModule.PICK_AND_SEED_NEW;
    }

    @Override
    protected void onLoadingShown() {
        // Disables submit, manual print, replay, locate and scan input while a request runs, so a
        // scan or submit cannot overlap a pending call. onLoadingDismissed restores every one of
        // them.
        super.onLoadingShown();
        mLayoutRight.setClickable(false);
        mLayoutManualPrint.setClickable(false);
        mTvReplay.setClickable(false);
        mIvLocate.setClickable(false);
        mEtScanCode.setEnabled(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
        mLayoutManualPrint.setClickable(true);
        mTvReplay.setClickable(true);
        mIvLocate.setClickable(true);
        mEtScanCode.setEnabled(true);
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pick_and_seed;
    }

    @Override
    public String getWorkbenchCode() {
        return pickTodo.getSn();
    }

    // 事件处理方法
    @OnClick(R.id.layout_left)
    public void back() {
        onBackPressed();
    }

    @OnClick(R.id.layout_manual_print)
    public void manualPrint() {
        if (StringUtils.isEmpty(workbenchCode)) {
            FeedbackUtils.showToastRes(this, R.string.manual_print_no_workbench_hint, Toast.LENGTH_SHORT);
            return;
        }
        manualPrintDialog.show();
    }

    @OnClick(R.id.layout_print_switch)
    public void configPrint() {
        printConfigDialog.setWorkbenchConfig(needPrint, workbenchCode);
        printConfigDialog.show();
    }

    @OnClick(R.id.tv_previous)
    public void previous() {
        // Steps back one row, wrapping from the first row to the last; with 4 rows, index 0
        // becomes 3. Only previous and next set locateVisible, and nothing in this class clears
        // it, so from then on the locate button shows and the replay button stays hidden.
        if (currentIndex > 0) {
            currentIndex--;
        } else if (currentIndex == 0) {
            currentIndex = pickDetails.size() - 1;
        }

        updateCurrentIndexes();
        locateVisible = true;
        refreshPickUi();
    }

    @OnClick(R.id.tv_next)
    public void next() {
        // Steps forward one row, wrapping from the last row to the first. An unset index of -1
        // moves to 0.
        if (currentIndex < pickDetails.size() - 1) {
            currentIndex++;
        } else if (currentIndex == pickDetails.size() - 1) {
            currentIndex = 0;
        }

        updateCurrentIndexes();
        locateVisible = true;
        refreshPickUi();
    }

    @OnClick(R.id.tv_replay)
    public void replayLastSeed() {
        // Swaps the current and last pair with the saved previous pair; a second tap swaps them
        // back. For example, current 3, last 2, previous 2 and previous-last 1 become current 2,
        // last 1, previous 3 and previous-last 2.
        replayFlag = !replayFlag;

        int pickIndex = previousIndex;
        int pickLastIndex = previousLastIndex;

        previousIndex = currentIndex;
        currentIndex = pickIndex;

        previousLastIndex = lastIndex;
        lastIndex = pickLastIndex;

        refreshPickUi();
    }

    @OnClick(R.id.iv_locate)
    public void locateUnFinished() {
        if (pickDetails == null || pickDetails.size() == 0) {
            return;
        }

        // Jumps to the first row with a positive balance. When every balance is zero, the current
        // index stays as it was, but the indexes are still recomputed from it.
        for (int i = 0; i < pickDetails.size(); i++) {
            PickDetail pickDetail = pickDetails.get(i);
            int balance = NumberUtil.toInt(pickDetail.getBalanceNum());
            if (balance <= 0) {
                continue;
            }

            currentIndex = i;
            break;
        }

        updateCurrentIndexes();

        refreshPickUi();
    }

    @OnClick(R.id.layout_right)
    public void submit() {
        // Rows that are all picked and seeded are submitted normally. Otherwise, with force submit
        // allowed, relay availability decides between the relay-or-force choice dialog and a
        // forced submit confirmation. Without force submit, only a relay can be confirmed. With
        // neither option, the user is told to finish picking first.
        if (isLoadingShowing()) {
            return;
        }

        if (pickDetails == null || pickDetails.size() == 0) {
            return;
        }

        boolean isAllSeeded = isAllSeeded();
        if (isAllSeeded) {
            submitType = PickSubmitType.NORMAL.key;
            submitPick();
            return;
        }

        // 强制完结和拣货没完成
        if (enableForceSubmit) {
            if (relayPickType != RelayPickType.OFF.key && canSubmitPartial()) {
                // The hint shown when the dialog opens matches whichever option is already
                // checked.
                boolean force = confirmDialog.isSecondChecked();
                confirmDialog.setValueText(force ? R.string.force_pick_hint : R.string.relay_pick_hint);
                confirmDialog.show();
            } else {
                submitType = PickSubmitType.FORCE.key;
                showSubmitConfirm(false);
            }
        } else if (relayPickType != RelayPickType.OFF.key && canSubmitPartial()) {
            // 接力拣货
            submitType = PickSubmitType.RELAY.key;
            relayDialog.setMessageRes(R.string.dialog_confirm_pick_message2);
            relayDialog.show();
        } else {
            FeedbackUtils.showToastRes(this, R.string.pick_and_seed_submit_hint, Toast.LENGTH_SHORT);
        }
    }

    @OnClick(R.id.tv_pick_progress_picked_num)
    public void gotoPickSummary() {
        if (pickDetails == null || pickDetails.size() == 0) {
            return;
        }
        // The summary opens on the current row and receives the full list of rows.
        PickSummaryDetailListActivity.start(this, pickDetails.get(currentIndex), pickDetails);
    }

    @OnTouch({R.id.layout_manual_print, R.id.tv_sku_num, R.id.tv_locator})
    public boolean hideKeyboard(View view) {
        // Hiding the keyboard is posted so it runs after the touch is handled. Returning false
        // lets the touch carry on to the view.
        view.post(this::hideSoftInputFromEditText);
        return false;
    }

    // 其他逻辑方法
    private void exitPage() {
        // FinishPickEvent is posted after finish so that any registered subscriber closes as well.
        finish();
        EventBus.getDefault().post(new FinishPickEvent());
    }

    private void exitPickPage() {
        exitPage();
    }

    /**
     * 初始化商品卡片帮助类
     */
    private void initGoodsCardHelper() {
        goodsCardHelper = new GoodsCardRenderer(this, new SkuActionListener() {
            @Override
            public void onSkuClick(View view, Sku sku) {
                // Tapping the goods card opens the manual quantity dialog, but only when a current
                // row exists and canPickDetail allows editing in the current verify mode.
                if (pickDetails == null || pickDetails.size() == 0 || currentIndex == -1 || currentIndex > pickDetails.size() - 1) {
                    return;
                }

                PickDetail detail = pickDetails.get(currentIndex);
                if (!canPickDetail(detail)) {
                    return;
                }
                showSkuNumDialog(detail);
            }

            @Override
            public void onSkuSelect(View view, Sku sku) {
                // Only one lack review screen is opened at a time; it gets the current row and all
                // trade ids.
                if (AppManager.getInstance().findActivity(PickLackReviewActivity.class) != null) {
                    return;
                } else if (pickDetails == null || pickDetails.size() == 0 || currentIndex < 0 || currentIndex > pickDetails.size() - 1) {
                    return;
                }

                PickDetail detail = pickDetails.get(currentIndex);
                openLackReview(detail);
            }

            @Override
            public void onSkuDelete(View view, Sku sku) {
                if (pickDetails == null || pickDetails.size() == 0 || currentIndex == -1 || currentIndex > pickDetails.size() - 1) {
                    return;
                }

                PickDetail detail = pickDetails.get(currentIndex);
                if (detail == null) {
                    return;
                }
                // A box row opens its box rule detail, with UNIQUE used as the box type when none
                // is set. Other rows open the picture view, carrying the locator code and the
                // balance.
                if (detail.getType() == LocInvType.BOX.key) {
                    final BoxType dft = BoxType.UNIQUE;
                    int boxType = detail.getBoxType() != null ? detail.getBoxType().intValue() : dft.key;
                    BoxRuleDetailActivity.start(
                            PickAndSeedActivity.this,
                            boxType,
                            detail.getBoxRuleId(),
                            detail.getBoxCode(),
                            detail.getBoxSpec(),
                            detail.getSkuTypeNum(),
                            detail.getSkuNum(),
                            detail.getBoxTime(),
                            detail.getBoxer()
                    );
                } else {
                    PictureViewExtData extData = new PictureViewExtData();
                    extData.setLocatorCode(detail.getLocatorCode());
                    extData.setSkuNum(detail.getBalanceNum());
                    PictureViewWithFastJumpActivity.start(PickAndSeedActivity.this, detail, extData);
                }
            }

            @Override
            public void onSkuEdit(View view, Sku item) {
            }

            @Override
            public void onSkuLongClick(View view, Sku sku) {
            }
        });
    }

    /**
     * 初始化扫描提示配置
     */
    private void initSeedOptions() {
        // The scan hint always mentions barcodes. It adds box codes when multi-unit scanning is on
        // and production batch numbers when batch matching is on.
        ScanContentBuilder contentBuilder = new ScanContentBuilder();
        contentBuilder.withBarCode(true);
        contentBuilder.withBoxCode(multiUnit);
        contentBuilder.withProduceBatchNo(matchProduceSn);
        scanContentBuilder = contentBuilder;
        refreshScanHint();
    }

    /**
     * 初始化扫描分析
     */
    private void initScanAnalysis() {
        BarCodeIndex.Builder<PickDetail> builder = new BarCodeIndex.Builder<>();
        // The goods index uses the owners' storage policies and matches without regard to case.
        // Because it holds only the current row, a single match and a multiple match both pick
        // that row, and a miss goes to dispatchScan.
        builder.policies(storageOwnerPolicies);
        builder.keyProvider(new BarCodeIndex.KeyProvider<PickDetail>() {
            @Override
            public String getKey(Object model, String barCode) {
                // Builds a lookup key from the owner id and a second part. A Sku gives its brand
                // id, a policy gives "#", a fixed rule gives the barcode, and any missing id
                // becomes "-1". A barcode equal to "#" always makes "#" the second part. For
                // example, a Sku with owner o1 and no brand gives o1_-1, and a policy for owner o1
                // gives o1_#.
                String ownerId;
                String fixedCode = "-1";
                String key = "#";
                if (model instanceof Sku) {
                    Sku sku = (Sku) model;
                    ownerId = sku.getOwnerId() != null ? sku.getOwnerId() : fixedCode;
                    fixedCode = sku.getBrandId() != null ? sku.getBrandId() : fixedCode;
                } else if (model instanceof StorageOwnerPolicy) {
                    StorageOwnerPolicy policy = (StorageOwnerPolicy) model;
                    ownerId = policy.getOwnerId() != null ? policy.getOwnerId() : fixedCode;
                    fixedCode = key;
                } else if (model instanceof BarCodeFixedRule) {
                    BarCodeFixedRule rule = (BarCodeFixedRule) model;
                    ownerId = rule.getOwnerId() != null ? rule.getOwnerId() : fixedCode;
                    fixedCode = barCode;
                } else {
                    ownerId = fixedCode;
                }
                key = (barCode == null || !barCode.equals(key)) ? fixedCode : key;
                return StringUtils.joinNonEmpty("_", ownerId, key);
            }

            @Override
            public Map<String, List<String>> getIndexKeys(PickDetail model) {
                // Box rows index only their box code, at high priority. SKU rows index every total
                // barcode at low priority. They add unit barcodes at high priority only in the two
                // SKU_NUM modes, where the scanned unit's size becomes the quantity.
                Map<String, List<String>> keys = new HashMap<>();
                if (model.getType() == LocInvType.BOX.key) {
                    List<String> value = new ArrayList<>();
                    value.add(model.getBoxCode());
                    keys.put("barcode_priority_high", value);
                } else {
                    List<SkuFractUnit> highList = model.getSkuFractUnitList();
                    List<String> lowList = model.getTotalBarCodeList();

                    List<String> value = new ArrayList<>();
                    if ((PickVerifyMode.SKU_NUM.key == pickVerifyMode || PickVerifyMode.LOC_SKU_NUM.key == pickVerifyMode) &&
                            (highList != null && highList.size() > 0)) {
                        for (SkuFractUnit unit : highList) {
                            value.add(unit.getBarCode());
                        }
                    }
                    keys.put("barcode_priority_high", value);
                    keys.put("barcode_priority_low", lowList);
                }
                return keys;
            }

            @Override
            public String getSuffix(PickDetail model) {
                // Box rows are identified by box rule id and SKU rows by SKU id. The same choice
                // is made in submitPickDetail and buildDetailKey.
                return model.getType() == LocInvType.BOX.key ? model.getBoxRuleId() : model.getSkuId();
            }
        });
        builder.callback(new BarCodeIndex.MatchCallback<PickDetail>() {
            @Override
            public void onNotFound(String content) {
                dispatchScan(content);
            }

            @Override
            public void onMultipleMatch(List<PickDetail> models, String content) {
                pickByScanCode(content);
            }

            @Override
            public void onSingleMatch(PickDetail model, String content) {
                pickByScanCode(content);
            }
        });
        builder.ignoreCase(true);
        scanHandler = builder.build();

        BarCodeIndex.Builder<PickDetail> locatorBuilder = new BarCodeIndex.Builder<>();
        // The locator index has no policy and keys only on the row's locator code. A miss shows
        // the locator error, and any match runs pickByLocator.
        locatorBuilder.policy(null);
        locatorBuilder.keyProvider(new BarCodeIndex.KeyProvider<PickDetail>() {
            @Override
            public String getKey(Object model, String barCode) {
                return null;
            }

            @Override
            public Map<String, List<String>> getIndexKeys(PickDetail model) {
                Map<String, List<String>> keys = new HashMap<>();
                List<String> value = new ArrayList<>();
                value.add(model.getLocatorCode());
                keys.put("barcode_priority_high", value);
                return keys;
            }

            @Override
            public String getSuffix(PickDetail model) {
                return model.getLocatorId();
            }
        });
        locatorBuilder.callback(new BarCodeIndex.MatchCallback<PickDetail>() {
            @Override
            public void onNotFound(String content) {
                showLocatorScanError();
            }

            @Override
            public void onMultipleMatch(List<PickDetail> models, String content) {
                pickByLocator();
            }

            @Override
            public void onSingleMatch(PickDetail model, String content) {
                pickByLocator();
            }
        });
        locatorBuilder.ignoreCase(true);
        locatorHandler = locatorBuilder.build();

        // The batch index keys on the row's production batch number. A miss goes to dispatchScan,
        // which retries the same content as a barcode.
        if (matchProduceSn) {
            BarCodeIndex.Builder<PickDetail> produceBatchBuilder = new BarCodeIndex.Builder<>();
            produceBatchBuilder.policy(null);
            produceBatchBuilder.keyProvider(new BarCodeIndex.KeyProvider<PickDetail>() {
                @Override
                public String getKey(Object model, String barCode) {
                    return null;
                }

                @Override
                public Map<String, List<String>> getIndexKeys(PickDetail model) {
                    Map<String, List<String>> keys = new HashMap<>();
                    List<String> value = new ArrayList<>();
                    value.add(model.getProduceBatchNo());
                    keys.put("barcode_priority_high", value);
                    return keys;
                }

                @Override
                public String getSuffix(PickDetail model) {
                    return model.getType() == LocInvType.BOX.key ? model.getBoxRuleId() : model.getSkuId();
                }
            });
            produceBatchBuilder.callback(new BarCodeIndex.MatchCallback<PickDetail>() {
                @Override
                public void onNotFound(String content) {
                    dispatchScan(content);
                }

                @Override
                public void onMultipleMatch(List<PickDetail> models, String content) {
                    pickByScanCode(content);
                }

                @Override
                public void onSingleMatch(PickDetail model, String content) {
                    pickByScanCode(content);
                }
            });
            produceBatchBuilder.ignoreCase(true);
            produceBatchHandler = produceBatchBuilder.build();
        }
    }

    /**
     * 扫描商品
     */
    private void scanBarCode(String barCode) {
        // Records the content type before matching, so a miss knows which fallback to try. Does
        // nothing until the indexes have been built.
        scanContentType = ScanContentType.BAR_CODE.key;
        if (scanHandler == null) {
            return;
        }
        scanHandler.match(barCode);
    }

    /**
     * 扫描生产批次号
     */
    private void scanProduceBatch(String content) {
        // Marks the attempt as a batch match, so a miss retries the content as a barcode.
        scanContentType = ScanContentType.PRODUCE_BATCH_NO.key;
        if (produceBatchHandler == null) {
            return;
        }
        produceBatchHandler.match(content);
    }

    /**
     * 根据扫描内容执行拣货任务
     */
    private void pickByScanCode(String barCode) {
        // A match adds to the current row only while it still has balance. The first scan of a
        // row, when its pending number is 0, also speaks its balance and basket hint. For example,
        // with waitAllotSpecialValue at 50, a balance of 80 opens the quantity dialog, while a
        // balance of 30 adds the scanned quantity.
        PickDetail pickDetail = pickDetails.get(currentIndex);
        // 可拣货数量大于0的前提下才提交可拣货数量更新拣货数量
        if (NumberUtil.toInt(pickDetail.getBalanceNum()) > 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            if (NumberUtil.toInt(pickDetail.getPickNum()) == 0) {
                printDetailLabel(pickDetail);
            }

            int balanceNum = NumberUtil.toInt(pickDetail.getBalanceNum());
            if (waitAllotSpecialValue > 0 && balanceNum > 0 && balanceNum > waitAllotSpecialValue) {
                showSkuNumDialog(pickDetail);
            } else {
                applyPickQuantity(pickDetail, resolveScanQuantity(pickDetail, barCode));
            }
        } else {
            FeedbackUtils.showToastMessage(this, getString(R.string.pick_sku_finished, pickDetail.getSkuCode()), Toast.LENGTH_SHORT);
        }
    }

    /**
     * 根据扫描内容确定拣货数量
     */
    private String resolveScanQuantity(PickDetail pickDetail, String barcode) {
        // Locator and SKU-type modes take the whole real balance in one scan. Counting modes take
        // the unit size BarCodeIndex derives for the scanned barcode. pickByLocator passes a null
        // barcode only in LOC mode, which always takes the first branch.
        if (PickVerifyMode.LOC.key == pickVerifyMode || PickVerifyMode.LOC_SKU_TYPE.key == pickVerifyMode ||
                PickVerifyMode.SKU_TYPE.key == pickVerifyMode) {
            return pickDetail.getRealBalanceNum();
        } else {
            return BarCodeIndex.getSkuUnitSize(barcode, pickDetail);
        }
    }

    /**
     * 确定扫描方式：0 扫储位，1 扫商品
     */
    private int getScanMode() {
        PickDetail pickDetail = null;
        // The bounds cover every detail, so pickDetail stays null only when no row is selected. In
        // that case the locator/goods choice rests only on locatorVerified.
        if (pickDetails != null && pickDetails.size() > 0 && currentIndex > -1 && currentIndex < pickDetails.size()) {
            pickDetail = pickDetails.get(currentIndex);
        }

        // LOC mode always scans locators, and the two goods-only modes always scan goods. The
        // other modes ask for the locator first while the row has both a locator id and code and
        // is not yet verified; a row without a locator goes straight to goods.
        if (PickVerifyMode.LOC.key == pickVerifyMode) {
            return 0;
        } else if (PickVerifyMode.SKU_TYPE.key == pickVerifyMode || PickVerifyMode.SKU_NUM.key == pickVerifyMode) {
            return 1;
        } else if ((pickDetail == null ||
                (StringUtils.isNotEmpty(pickDetail.getLocatorId()) &&
                        StringUtils.isNotEmpty(pickDetail.getLocatorCode()))) && !locatorVerified) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * 扫描储位码执行拣货任务
     */
    private void pickByLocator() {
        // A locator match on a row with balance marks it verified and switches the hint to goods.
        // In LOC mode the locator scan itself picks the whole balance. A row with no balance only
        // shows a no-need toast.
        PickDetail pickDetail = pickDetails.get(currentIndex);
        if (NumberUtil.toInt(pickDetail.getBalanceNum()) > 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            setLocatorVerified(true);
            refreshScanHint();
            if (PickVerifyMode.LOC.key == pickVerifyMode) {
                printDetailLabel(pickDetail);
                applyPickQuantity(pickDetail, resolveScanQuantity(pickDetail, null));
            }
        } else {
            FeedbackUtils.showToastMessage(this, getString(R.string.pick_no_need, pickDetail.getLocatorCode()), Toast.LENGTH_SHORT);
        }
    }

    /**
     * 储位码不匹配提示
     */
    private void showLocatorScanError() {
        FeedbackUtils.showToastRes(this, R.string.scan_type_invalid, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * 根据扫描内容调用箱规接口获取箱规明细
     */
    private void queryBoxRule(String ruleId) {
        // The scanned content is sent as the rule id. Both onBoxRuleLoaded and showBoxRuleError
        // dismiss the loading state.
        showLoading();
        boxRuleService.queryBoxRuleDetailsByRule(ruleId, new ResponseCallback<GetBoxRuleDetailListResponse>(this) {
            @Override
            public void onError(int errCode, String message) {
                showBoxRuleError(message);
            }

            @Override
            public void onSuccess(GetBoxRuleDetailListResponse result) {
                onBoxRuleLoaded(result.getDetailList());
            }
        });
    }

    /**
     * 箱规加载成功，根据箱规明细执行拣货
     */
    private void onBoxRuleLoaded(List<BoxRuleDetail> boxRuleDetails) {
        // Checks run in this order: no detail returned, more than one detail, a rule already used
        // here, a rule for another SKU or a row without balance, a balance over
        // waitAllotSpecialValue, and finally a rule quantity above the balance. For example, a
        // rule of 12 against a balance of 10 is an overflow, while against a balance of 24 it adds
        // 12.
        dismissLoading();
        if (boxRuleDetails == null || boxRuleDetails.size() == 0) {
            showBoxRuleError(null);
            return;
        }

        if (hasMultipleBoxRules(boxRuleDetails)) {
            FeedbackUtils.showToastRes(this, R.string.ambiguous_box_rule, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        BoxRuleDetail boxRule = boxRuleDetails.get(0);
        String ruleId = boxRule.getRuleId();
        if (isRuleUsed(StringUtils.isNotEmpty(ruleId) ? ruleId : null)) {
            FeedbackUtils.showToastRes(this, R.string.used_box_rule, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        PickDetail pickDetail = pickDetails.get(currentIndex); // 当前商品
        if (pickDetail == null || !pickDetail.getSkuId().equalsIgnoreCase(boxRule.getSkuId()) || NumberUtil.toInt(pickDetail.getBalanceNum()) <= 0) {
            showBoxRuleError(null);
            return;
        }

        int balanceNum = NumberUtil.toInt(pickDetail.getBalanceNum());
        if (waitAllotSpecialValue > 0 && balanceNum > 0 && balanceNum > waitAllotSpecialValue) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            showSkuNumDialog(pickDetail);
            return;
        }

        if (NumberUtil.toInt(boxRule.getNum()) > NumberUtil.toInt(pickDetail.getBalanceNum())) {
            FeedbackUtils.showToastRes(this, R.string.pick_overflow_error, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        // The rule is reported as used without waiting, since both callbacks are empty. It is also
        // recorded locally, so the same box cannot be scanned again in this session.
        commitRuleUsed(boxRule.getRuleId()); // 后台提交已使用箱规

        if (usedRuleIds == null) {
            usedRuleIds = new ArrayList<>();
        }
        usedRuleIds.add(boxRule.getRuleId());

        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        applyPickQuantity(pickDetail, boxRule.getNum());
    }

    /**
     * 按是否匹配生产批次分派扫描内容
     */
    private void dispatchScanByMode(String content) {
        // With production batch matching on, the batch index is tried first and falls back to
        // barcodes through dispatchScan.
        if (matchProduceSn) { // 生产批次匹配
            scanProduceBatch(content);
        } else {
            scanBarCode(content);
        }
    }

    /**
     * 扫描内容未匹配时的处理
     */
    private void dispatchScan(String content) {
        // A batch miss retries as a barcode, and that retry sets scanContentType to BAR_CODE, so a
        // second miss falls through. A barcode miss in the SKU_NUM modes with storage inventory
        // box mode tries the content as a box rule. Anything else reports no match, worded
        // differently for box rows and goods rows.
        if (scanContentType == ScanContentType.PRODUCE_BATCH_NO.key) { // 生产批次号未匹配时按商品条码匹配
            scanBarCode(content);
        } else if (scanContentType == ScanContentType.BAR_CODE.key && (PickVerifyMode.SKU_NUM.key == pickVerifyMode ||
                PickVerifyMode.LOC_SKU_NUM.key == pickVerifyMode) && locatorBoxMode == LocatorBoxMode.STORAGE_INV.key) { // 调用箱规接口
            queryBoxRule(content);
        } else {
            PickDetail detail = pickDetails.get(currentIndex);
            if (LocInvType.BOX.key == detail.getType()) {
                FeedbackUtils.showToastRes(this, R.string.no_box_rule, Toast.LENGTH_SHORT);
            } else {
                FeedbackUtils.showToastRes(this, R.string.result_not_found, Toast.LENGTH_SHORT);
            }
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        }
    }

    /**
     * 箱规详情加载异常提示
     */
    private void showBoxRuleError(String errMsg) {
        dismissLoading();
        errMsg = StringUtils.isNotEmpty(errMsg) ? errMsg : getString(R.string.get_box_rule_failure);
        FeedbackUtils.showToastMessage(this, errMsg, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * 是否存在多条箱规明细
     */
    private boolean hasMultipleBoxRules(List<BoxRuleDetail> boxRuleDetails) {
        return boxRuleDetails != null && boxRuleDetails.size() > 1;
    }

    /**
     * 箱规是否已经使用
     */
    private boolean isRuleUsed(String ruleId) {
        // An empty rule id is looked up as null.
        String targetId = null;
        if (StringUtils.isNotEmpty(ruleId)) {
            targetId = ruleId;
        }

        return usedRuleIds != null && usedRuleIds.contains(targetId);
    }

    /**
     * 提交已使用的箱规
     */
    private void commitRuleUsed(String ruleId) {
        boxRuleService.operateLocatorBox(ruleId, LocatorBoxModuleType.STOCK_OUT.value, TradeCommitLog.PDA_SEED_PICK.viewName, pickTodo.getSn(), true, new ResponseCallback<BaseResponse>(this) {
            @Override
            public void onError(int errCode, String message) {
            }

            @Override
            public void onSuccess(BaseResponse result) {
            }
        });
    }

    /**
     * 累加拣货数量
     */
    private void applyPickQuantity(PickDetail pickDetail, String quantity) {
        // A quantity above the balance is rejected with an overflow sound and nothing changes. Box
        // rows add quantity times the box's SKU count to the picked total, so 2 boxes of 6 add 12.
        // The pending pickNum also accumulates. A lower target from the quantity dialog arrives as
        // a negative quantity and reduces both.
        if (pickDetail == null) {
            return;
        }

        if (NumberUtil.toInt(quantity) > NumberUtil.toInt(pickDetail.getBalanceNum())) {
            FeedbackUtils.showToastRes(this, R.string.pick_overflow_error, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        if (LocInvType.BOX.key == pickDetail.getType()) { // 整箱拣货
            addPickedCount(NumberUtil.toInt(quantity) * NumberUtil.toInt(pickDetail.getSkuNum()));
        } else {
            addPickedCount(NumberUtil.toInt(quantity));
        }
        pickDetail.setPickNum(String.valueOf(NumberUtil.toInt(quantity) + NumberUtil.toInt(pickDetail.getPickNum())));

        refreshGoodsCard(pickDetail);

        // 已全部拣完才提交
        if (NumberUtil.toInt(pickDetail.getPickNum()) == 0 || NumberUtil.toInt(pickDetail.getBalanceNum()) != 0) {
            return;
        }

        submitPickDetail(pickDetail);
    }

    /**
     * 刷新商品卡片
     */
    private void refreshGoodsCard(PickDetail pickDetail) {
        goodsCardHelper.bind(mLayoutGoodsCard, pickDetail);
    }

    /**
     * 提交拣货明细
     */
    private void submitPickDetail(final PickDetail pickDetail) {
        // Sends the row's pending number and all trade ids to the server; box rows are identified
        // by box rule id. The local enableSn here is the row's produce-batch SN flag, not the
        // field. When the pending number is not positive, the call sends "0" with pickedFlag
        // false, which also selects the error text.
        showLoading();
        final boolean pickedFlag = NumberUtil.toInt(pickDetail.getPickNum()) > 0;
        List<String> tradeIds = new ArrayList<>();
        for (Trade trade : trades) {
            tradeIds.add(trade.getTradeId());
        }
        int billType = pickDetail.getType();
        String skuId = LocInvType.BOX.key == billType ? pickDetail.getBoxRuleId() : pickDetail.getSkuId();
        boolean enableSn = pickDetail.getEnableProduceBatchSn();
        String produceId = pickDetail.getProduceBatchId();
        String locatorId = pickDetail.getLocatorId();
        int invProperty = pickDetail.getInventoryProperty();
        String defaultId = !pickedFlag ? String.valueOf(0) : pickDetail.getPickNum();
        pickService.submitSowingPickLocInvChangeAndSeedSize(pickedFlag, pickTodo.getSn(), tradeIds, billType, skuId, enableSn, produceId, defaultId, locatorId, invProperty, isGetTask, new ResponseCallback<SubmitPickLocInvChangeResponse>(this) {
            @Override
            public void onSuccess(SubmitPickLocInvChangeResponse result) {
                handleSeedPickResult(pickDetail, result.getExceptionTradeList());
            }

            @Override
            public void onError(int errCode, String message) {
                showSubmitPickError(pickedFlag, message);
            }
        });
    }

    /**
     * 拣货结果处理
     */
    private void handleSeedPickResult(PickDetail pickDetail, List<ExceptionTrade> exceptionTrades) {
        // With no exception trades, the pick is applied locally. Otherwise the exception screen
        // opens; its ConfirmExceptionTradeEvent arrives with exceptionHandled false and then
        // reloads the details or exits.
        dismissLoading();
        if (exceptionTrades == null || exceptionTrades.size() <= 0) {
            applyPickedDetail(pickDetail);
        } else {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            ExceptionTradeActivity.startWithBasket(this, TradeStatus.PICK.key, exceptionTrades, true, true);
        }
    }

    /**
     * 更新拣货数量，切换到下一条明细
     */
    private void applyPickedDetail(PickDetail pickDetail) {
        // Moves the pending number into pickedNum, so picked 3 plus pending 2 becomes 5 with
        // pending 0. Everything picked is marked as seeded, and every basket seed is filled to its
        // target.
        pickDetail.setPickedNum(String.valueOf(NumberUtil.toInt(pickDetail.getPickNum()) + NumberUtil.toInt(pickDetail.getPickedNum())));
        pickDetail.setSeedNum(pickDetail.getPickedNum());
        pickDetail.setPickNum(String.valueOf(0));

        List<PickBasketSeed> pickBasketSeedList = pickDetail.getBasketSeedList();
        if (pickBasketSeedList != null && pickBasketSeedList.size() > 0) {
            for (PickBasketSeed pickBasketSeed : pickBasketSeedList) {
                List<PickSeed> pickSeedList = pickBasketSeed.getSeedList();
                if (pickSeedList != null && pickSeedList.size() > 0) {
                    for (PickSeed pickSeed : pickSeedList) {
                        pickSeed.setPickedNum(pickSeed.getNum());
                        pickSeed.setSeededNum(pickSeed.getNum());
                    }
                }
            }
        }

        pickDetails.set(currentIndex, pickDetail);

        int pickedNum = NumberUtil.toInt(pickDetail.getPickedNum()); // 实拣数量
        int totalNum = NumberUtil.toInt(pickDetail.getTotalNum()); // 总拣货数量
        int seedNum = NumberUtil.toInt(pickDetail.getSeedNum()); // 实际播种数量
        String detailKey = buildDetailKey(pickDetail);
        // The row joins pickedDetailMap on the same terms as in initPickDetails, except that the
        // relay committed check is not applied here.
        if (enablePartlyRelay) {
            if (seedNum == pickedNum && pickedNum > 0) {
                pickedDetailMap.put(detailKey, pickDetail);
            }
        } else if (pickedNum == totalNum && seedNum == pickedNum) {
            pickedDetailMap.put(detailKey, pickDetail);
        }

        // On any row but the last, the current pair becomes the previous pair, both indexes
        // advance, and the relay check runs. On the last row only lastIndex advances; with 4 rows,
        // current 3 and last 2 give last 3, so the panel labels the row as current.
        if (currentIndex < pickDetails.size() - 1) {
            previousIndex = currentIndex;
            previousLastIndex = lastIndex;

            currentIndex++;
            lastIndex++;

            refreshPickUi();
            checkRelayDialog(pickDetail);
        } else {
            previousIndex = currentIndex;
            previousLastIndex = lastIndex;

            lastIndex++;

            refreshPickUi();
        }
    }

    /**
     * 拣货异常提示
     */
    private void showSubmitPickError(boolean pickError, String errMsg) {
        dismissLoading();
        // The fallback text depends on whether a positive pending number was being submitted.
        if (pickError) {
            errMsg = StringUtils.isNotEmpty(errMsg) ? errMsg : getString(R.string.submit_pick_failure);
        } else {
            errMsg = StringUtils.isNotEmpty(errMsg) ? errMsg : getString(R.string.submit_no_need_failure);
        }

        FeedbackUtils.showToastMessage(this, errMsg, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
    }

    /**
     * 打印单证
     */
    private void showPrintLayout() {
        // Switches to the print view: the submit button and pick area are hidden and the scan
        // field becomes invisible.
        mLayoutRight.setVisibility(View.GONE);
        mLayoutPick.setVisibility(View.GONE);
        mLayoutPrint.setVisibility(View.VISIBLE);

        mLayoutScanCode.setVisibility(View.INVISIBLE);
        refreshHeader();
    }

    private void refreshHeader() {
        // The print header shows the trade count in place of the detail count, alongside the
        // picked count, task sn, area and delivery names.
        mTvPickedNum.setVisibility(View.VISIBLE);
        mTvSplit.setVisibility(View.VISIBLE);
        mTvLabelSkuNum.setVisibility(View.GONE);
        mTvLabelDetailNum.setText(R.string.label_trade_num);
        mTvSn.setText(pickTodo.getSn());
        mTvPickedNum.setText(String.valueOf(pickedCount));
        mTvSkuNum.setText(String.valueOf(pickTodo.getSkuNum()));
        mTvDetailNum.setText(String.valueOf(pickTodo.getTradeNum()));
        mTvArea.setText(pickTodo.getArea());
        mLayoutDelivery.setVisibility(View.VISIBLE);
        mTvDelivery.setText(pickTodo.getDeliveryNamesStr());
    }

    /**
     * 校验SN是否通过
     */
    private void checkSnPass() {
        // Any error or a false result shows a toast and exits; success moves on to loading
        // exception trades.
        showLoading();
        PickTodo task = pickTodo;
        String sn = task != null ? task.getSn() : null;
        pickService.loadIsSnPass(sn, TradeStatus.PICK.key, new ResponseCallback<GetIsSnPassResponse>(this) {
            @Override
            public void onError(int errCode, String message) {
                showSnPassError(message);
            }

            @Override
            public void onSuccess(GetIsSnPassResponse result) {
                onSnPassLoaded(result.getIsSnPass());
            }
        });
    }

    private void showSnPassError(String errMsg) {
        dismissLoading();
        errMsg = StringUtils.isNotEmpty(errMsg) ? errMsg : getString(R.string.sn_check_failure);
        FeedbackUtils.showToastMessage(this, errMsg, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        exitPage();
    }

    private void onSnPassLoaded(boolean snPass) {
        if (snPass) {
            loadExceptionTrades();
        } else {
            showSnPassError(null);
        }
    }

    /**
     * 拣货数据加载
     */
    private void loadPickDetails() {
        showLoading();
        // Loads the task, trades and rows for the seed pick type using the task sn and task id.
        pickService.loadPickDetailByCodeAndCount(pickTodo.getSn(), pickTodo.getTaskId(), PickType.SEED.key, new ResponseCallback<GetPickDetailResponse>(this) {
            @Override
            public void onError(int errCode, String message) {
                showPickDetailError(message);
            }

            @Override
            public void onSuccess(GetPickDetailResponse result) {
                onPickDetailLoaded(result.getPickTodo(), result.getTradeList(), result.getDetailList(), result.getIsSnForceInput());
            }
        });
    }

    /**
     * 获取异常出库单
     */
    private void loadExceptionTrades() {
        showLoading();
        PickTodo task = pickTodo;
        String taskSn = task != null ? task.getSn() : null;
        // An error is treated as having no trades and no exceptions, so loading still continues to
        // the detail request.
        pickService.loadExceptionTradeListByMode(taskSn, TradeStatus.PICK.key, false, true, new ResponseCallback<GetExceptionTradeListResponse>(this) {
            @Override
            public void onSuccess(GetExceptionTradeListResponse result) {
                onExceptionTradesLoaded(result.getTradeList(), result.getExceptionTradeList());
            }

            @Override
            public void onError(int errCode, String message) {
                onExceptionTradesLoaded(null, null);
            }
        });
    }

    /**
     * 获取所有出库单货主策略
     */
    private void loadStorageOwnerPolicies() {
        // Collects distinct non-empty owner ids. With none, or when the request fails, scanning is
        // set up without owner policies rather than failing.
        Set<String> set = new HashSet<>();
        if (trades != null && trades.size() > 0) {
            for (Trade trade : trades) {
                String ownerId = trade.getOwnerId();
                if (StringUtils.isEmpty(ownerId)) {
                    continue;
                }
                set.add(ownerId);
            }
        }

        if (set.size() == 0) {
            onStoragePoliciesLoaded(null);
            return;
        }

        showLoading();
        ownerRepository.fetchStorageOwnerPolicies(new ArrayList<>(set), new ResponseCallback<GetStorageOwnerPolicyListResponse>(this) {
            @Override
            public void onError(int errCode, String message) {
                onStoragePoliciesLoaded(null);
            }

            @Override
            public void onSuccess(GetStorageOwnerPolicyListResponse result) {
                onStoragePoliciesLoaded(result.getPolicyList());
            }
        });
    }

    private void onStoragePoliciesLoaded(List<StorageOwnerPolicy> policies) {
        dismissLoading();
        // The indexes are built before the list is shown, so scans that follow refreshPickList
        // find their handlers in place.
        storageOwnerPolicies = policies;
        initScanAnalysis();
        refreshPickList();
    }

    private void onPickDetailLoaded(PickTodo pickTodo, List<Trade> trades, List<PickDetail> pickDetails, boolean isSnForceInput) {
        // SN entry stays on only if the server also forces it, and once off it stays off on this
        // screen. A trade count of zero or more than 9999 shows the error and exits.
        enableSn = enableSn && isSnForceInput;

        this.pickTodo = pickTodo;
        this.trades = trades;
        this.pickDetails = pickDetails;

        if (isTradeCountValid()) {
            loadStorageOwnerPolicies();
        } else {
            showPickDetailError(getString(R.string.pick_multi_error, 9999));
        }
    }

    private void onPickDetailRefreshed(List<Trade> fetchedTrades, List<PickDetail> fetchedDetails) {
        dismissLoading();

        // A refresh replaces trades and rows and reruns gift reset and ordering, which also resets
        // the indexes, the picked count and the relay map.
        trades = fetchedTrades;
        pickDetails = fetchedDetails;

        refreshPickList();
    }

    private void updateCurrentIndexes() {
        // On the last row with no real balance, the last-task panel shows the current row;
        // otherwise it shows the row before it. For example, current 3 of 6 while unfinished gives
        // last 2, previous 2 and previous-last 1. Current 0 gives last -1, which hides the panel.
        if (pickDetails == null || pickDetails.size() == 0) {
            return;
        } else if (currentIndex < 0 || currentIndex > pickDetails.size() - 1) {
            return;
        }

        PickDetail pickDetail = pickDetails.get(currentIndex);
        int balanceNum = NumberUtil.toInt(pickDetail.getRealBalanceNum());
        if (currentIndex == pickDetails.size() - 1 && balanceNum == 0) {
            lastIndex = currentIndex;

            previousIndex = currentIndex;
            previousLastIndex = currentIndex - 1;
        } else {
            lastIndex = currentIndex - 1;

            previousIndex = currentIndex - 1;
            previousLastIndex = lastIndex - 1;
        }
    }

    private void refreshPickDetail() {
        showLoading();
        List<String> tradeIds = new ArrayList<>();
        for (Trade trade : trades) {
            tradeIds.add(trade.getTradeId());
        }
        pickService.loadPickDetailByIds(pickTodo.getSn(), tradeIds, PickType.SEED.key, new ResponseCallback<GetPickDetailResponse>(this) {
            @Override
            public void onSuccess(GetPickDetailResponse result) {
                onPickDetailRefreshed(result.getTradeList(), result.getDetailList());
            }

            @Override
            public void onError(int errCode, String message) {
                onRefreshError(message);
            }
        });
    }

    private void onRefreshError(String errMsg) {
        // A failed refresh shows a toast and leaves the screen, since the rows can no longer be
        // trusted to match the server.
        dismissLoading();

        errMsg = StringUtils.isNotEmpty(errMsg) ? errMsg : getString(R.string.load_failed);
        FeedbackUtils.showToastMessage(this, errMsg, Toast.LENGTH_SHORT);

        exitPage();
    }

    private void addPickedCount(int pickedNum) {
        // Rewrites the total from the task's SKU count on every call. The picked count is shared
        // by initPickDetails and applyPickQuantity.
        int total = pickTodo.getSkuNum();
        mTvPickProgressTotalNum.setText(String.valueOf(total)); // 商品数
        pickedCount += pickedNum;
        mTvPickProgressPickedNum.setText(String.valueOf(pickedCount)); // 已拣货数
    }

    private void refreshPickUi() {
        // Redraws everything for the current row: verification and hint, and the navigation
        // labels, where the first row shows no-more and the last row offers jumping to the first.
        // Progress shows current+1 of the list size. It also redraws the current and next locators
        // with a placeholder when empty, the goods card, the last-task panel, replay, locate and
        // the submit colour.
        if (pickDetails == null || pickDetails.size() == 0 || currentIndex == -1) {
            return;
        }

        refreshCurrentStatus();

        if (currentIndex == 0) {
            mTvPrevious.setText(R.string.btn_no_more);
            mTvPrevious.setVisibility(View.VISIBLE);
        } else {
            mTvPrevious.setText(R.string.btn_previous);
            mTvPrevious.setVisibility(View.VISIBLE);
        }

        if (currentIndex == pickDetails.size() - 1) {
            mTvNext.setText(R.string.btn_first);
            mTvNext.setVisibility(View.VISIBLE);
        } else {
            mTvNext.setText(R.string.btn_next);
            mTvNext.setVisibility(View.VISIBLE);
        }

        PickDetail pickDetail = pickDetails.get(currentIndex);
        PickDetail nextDetail = currentIndex < pickDetails.size() - 1 ? pickDetails.get(currentIndex + 1) : null;
        int totalProgress = pickDetails.size(); // 明细总数
        int progress = currentIndex + 1; // 当前明细进度
        mTvCurrentProgress.setText(String.valueOf(progress));
        mTvTotalProgress.setText(String.valueOf(totalProgress));

        int total = pickTodo.getSkuNum();
        mTvPickProgressTotalNum.setText(String.valueOf(total)); // 商品数
        mTvPickProgressPickedNum.setText(String.valueOf(pickedCount)); // 已拣货数

        mTvLocator.setVisibility(View.VISIBLE);
        mTvLocator.setText(StringUtils.isNotEmpty(pickDetail.getLocatorCode()) ? pickDetail.getLocatorCode() : getString(R.string.text_non));

        if (nextDetail != null) {
            mLayoutNextLocator.setVisibility(View.VISIBLE);
            mTvNextLocator.setText(StringUtils.isNotEmpty(nextDetail.getLocatorCode()) ? nextDetail.getLocatorCode() : getString(R.string.text_non));
        } else {
            mLayoutNextLocator.setVisibility(View.INVISIBLE);
            mTvNextLocator.setText(null);
        }

        goodsCardHelper.bind(mLayoutGoodsCard, pickDetail);

        refreshLastTask();

        refreshReplayButton();
        refreshLocateVisibility();
        refreshRightColor();
    }

    private void refreshCurrentStatus() {
        if (pickDetails == null || pickDetails.size() == 0 || currentIndex == -1) {
            return;
        }

        PickDetail pickDetail = pickDetails.get(currentIndex);
        // A row whose picked text equals its total text, ignoring case, counts as locator
        // verified, so finished rows skip the locator scan; for example, total 5 and picked 5.
        if (pickDetail.getTotalNum().equalsIgnoreCase(pickDetail.getPickedNum())) {
            setLocatorVerified(true);
        } else {
            setLocatorVerified(false);
        }

        refreshScanHint();
    }

    private void refreshLastTask() {
        if (pickDetails == null || pickDetails.size() == 0) {
            return;
        }

        // A lastIndex outside the list hides the whole panel.
        if (lastIndex >= 0 && lastIndex <= pickDetails.size() - 1) {
            mLayoutLastTask.setVisibility(View.VISIBLE);

            if (lastIndex == currentIndex) {
                mTvLabelLast.setText(R.string.text_current);
            } else {
                mTvLabelLast.setText(R.string.text_last);
            }

            PickDetail lastDetail = pickDetails.get(lastIndex);
            mTvLastLocator.setText(StringUtils.isNotEmpty(lastDetail.getLocatorCode()) ? lastDetail.getLocatorCode() : getString(R.string.text_non));
            List<PickBasketSeed> seedBaskets = new ArrayList<>();
            if (lastDetail.getBasketSeedList() != null && lastDetail.getBasketSeedList().size() > 0) {
                // SHOW_ALL lists every basket. SHOW_NEED drops baskets with no seeds, with only
                // illegal seeds, or with no positive total; seeds of 2 and 0 with one illegal give
                // 1 of 2 illegal and a total of 2, so that basket is shown. Any other show type
                // lists no baskets.
                if (seedBasketShowType == SeedBasketShowType.SHOW_ALL.key) {
                    seedBaskets.addAll(lastDetail.getBasketSeedList());
                } else if (seedBasketShowType == SeedBasketShowType.SHOW_NEED.key) {
                    for (PickBasketSeed seedBasket : lastDetail.getBasketSeedList()) {
                        List<PickSeed> seedDetails = seedBasket.getSeedList();
                        if (seedDetails == null || seedDetails.size() <= 0) {
                            continue;
                        }

                        int illegalCount = 0;
                        int totalNum = 0;
                        for (PickSeed seed : seedDetails) {
                            if (seed.getIsIllegal()) {
                                illegalCount++;
                            }
                            totalNum += NumberUtil.toInt(seed.getNum());
                        }
                        if (illegalCount == seedDetails.size() || totalNum <= 0) {
                            continue;
                        }
                        seedBaskets.add(seedBasket);
                    }
                }
            }
            seedAdapter.setBaskets(seedBaskets);
            seedAdapter.notifyDataSetChanged();
        } else {
            mLayoutLastTask.setVisibility(View.GONE);
        }
    }

    private void refreshScanHint() {
        // Locator mode shows a fixed hint. Goods mode builds its hint from the options chosen in
        // initSeedOptions.
        int scanMode = getScanMode();
        if (scanMode == 0) {
            mEtScanCode.setHint(R.string.scan_hint_locator);
            return;
        }

        String baseHint = getString(R.string.scan_hint_new);
        mEtScanCode.setHint(scanContentBuilder.toText(this, baseHint));
    }

    private void refreshReplayButton() {
        if (replayFlag) {
            mTvReplay.setText(getString(R.string.btn_replay_next));
        } else {
            mTvReplay.setText(R.string.btn_replay_last);
        }
        // Replay shows when a replay is active or an earlier row exists, and only while the locate
        // button is hidden.
        boolean needShow = (replayFlag || currentIndex > 0) && !locateVisible;
        mTvReplay.setVisibility(needShow ? View.VISIBLE : View.GONE);

        mTvReplay.setBackground(replayFlag ? getResources().getDrawable(R.drawable.bg_replay_yellow) : getResources().getDrawable(R.drawable.bg_replay_gray));
    }

    private void refreshLocateVisibility() {
        mIvLocate.setVisibility(locateVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Decides whether tapping the card may open the quantity dialog. Editing without scan always
     * allows it. LOC with a locator and the two SKU-type modes never allow it. LOC_SKU_NUM with a
     * locator waits for verification, and every other case allows it.
     */
    private boolean canPickDetail(PickDetail pickDetail) {
        if (pickDetail == null) {
            return false;
        } else if (enableEditNumWithoutScan) {
            return true;
        } else if ((PickVerifyMode.LOC.key == pickVerifyMode) && StringUtils.isNotEmpty(pickDetail.getLocatorCode()) &&
                StringUtils.isNotEmpty(pickDetail.getLocatorId())) {
            return false;
        } else if (PickVerifyMode.LOC_SKU_TYPE.key == pickVerifyMode || PickVerifyMode.SKU_TYPE.key == pickVerifyMode) {
            return false;
        } else {
            return !((PickVerifyMode.LOC_SKU_NUM.key == pickVerifyMode) && StringUtils.isNotEmpty(pickDetail.getLocatorCode()) &&
                    StringUtils.isNotEmpty(pickDetail.getLocatorId())) || locatorVerified;
        }
    }

    private boolean checkAllPickedInMap() {
        // An empty map returns false. Otherwise the result turns false as soon as an entry has
        // some but not all picked, so entries with nothing picked do not block.
        if (pickedDetailMap == null || pickedDetailMap.size() == 0) {
            return false;
        }

        Collection<PickDetail> detailCollection = pickedDetailMap.values();
        for (PickDetail tmpDetail : detailCollection) {
            if (!tmpDetail.getTotalNum().equalsIgnoreCase(tmpDetail.getPickedNum()) && NumberUtil.toInt(tmpDetail.getPickedNum()) > 0) {
                return false;
            }
        }

        return true;
    }

    private void checkRelayDialog(PickDetail pickDetail) {
        // Runs only with relay on, for a row picked to its total, and while no submit dialog is
        // already open.
        if (relayPickType == RelayPickType.OFF.key || pickDetail == null || !pickDetail.getPickedNum().equalsIgnoreCase(pickDetail.getTotalNum()) ||
                relayDialog.isShowing() || confirmDialog.isShowing() || noTradeDialog.isShowing()) {
            return;
        }
        relayReady = false; // 所在区域的明细是否已全部拣完

        String groupAreaId = null;
        if (RelayPickType.LOGICAL_AREA.key == relayPickType && StringUtils.isNotEmpty(pickDetail.getLogicalAreaId())) {
            groupAreaId = pickDetail.getLogicalAreaId();
        } else if (RelayPickType.STORAGE_AREA.key == relayPickType && StringUtils.isNotEmpty(pickDetail.getStorageAreaId())) {
            groupAreaId = pickDetail.getStorageAreaId();
        }

        if (StringUtils.isNotEmpty(groupAreaId)) {
            List<PickDetail> subDetailList = logicalAreaGroups != null ? logicalAreaGroups.get(groupAreaId) : null;
            if (subDetailList != null && subDetailList.size() > 0) {
                // An area counts as done only when it has rows and every row's picked text equals
                // its total exactly.
                relayReady = true;
                for (PickDetail subDetail : subDetailList) {
                    if (!subDetail.getPickedNum().equals(subDetail.getTotalNum())) {
                        relayReady = false;
                        break;
                    }
                }
            }
        }

        if (!relayReady) {
            return;
        }

        submitType = PickSubmitType.RELAY.key;

        // The message names the logical area or the storage area to match the relay type;
        // confirming submits a relay.
        if (RelayPickType.LOGICAL_AREA.key == relayPickType || RelayPickType.STORAGE_AREA.key == relayPickType) {
            String message = RelayPickType.LOGICAL_AREA.key == relayPickType ?
                    getString(R.string.relay_pick_message, getString(R.string.logical_area)) :
                    getString(R.string.relay_pick_message, getString(R.string.storage_area));
            relayDialog.setMessage(message);
            relayDialog.show();
        }
    }

    private void refreshRightColor() {
        // The submit text uses the enabled colour whenever force submit is allowed, an area is
        // relay-ready, or every row is seeded.
        boolean pickAll = isAllSeeded();
        if (enableForceSubmit || relayReady || pickAll) {
            mTvRight.setTextColor(getResources().getColor(R.color.text_enable));
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.blueAccent));
        }
    }

    private boolean isAllSeeded() {
        // An empty list counts as seeded. Every row must have picked at least its total and seeded
        // at least what it picked.
        if (pickDetails == null || pickDetails.size() == 0) {
            return true;
        }

        for (PickDetail pickDetail : pickDetails) {
            int pickedNum = NumberUtil.toInt(pickDetail.getPickedNum());
            int totalNum = NumberUtil.toInt(pickDetail.getTotalNum());
            int seedNum = NumberUtil.toInt(pickDetail.getSeedNum());

            if (pickedNum < totalNum || seedNum < pickedNum) {
                return false;
            }
        }

        return true;
    }

    private boolean isTradeCountValid() {
        return trades != null && trades.size() > 0 && trades.size() <= 9999;
    }

    private void showPickDetailError(String errMsg) {
        dismissLoading();
        errMsg = StringUtils.isNotEmpty(errMsg) ? errMsg : getString(R.string.load_failed);
        FeedbackUtils.showToastMessage(this, errMsg, Toast.LENGTH_SHORT);

        exitPage();
    }

    /**
     * 按接力拣货区域分组
     */
    private void groupByLogicalArea(PickDetail pickDetail) {
        if (pickDetail == null) {
            // Called for each row during initPickDetails. It appends the row to the list for its
            // area id, creating the list on first use.
            return;
        }
        if (logicalAreaGroups == null) {
            logicalAreaGroups = new HashMap<>();
        }

        String groupAreaId = null;
        if (RelayPickType.LOGICAL_AREA.key == relayPickType && StringUtils.isNotEmpty(pickDetail.getLogicalAreaId())) {
            groupAreaId = pickDetail.getLogicalAreaId();
        } else if (RelayPickType.STORAGE_AREA.key == relayPickType && StringUtils.isNotEmpty(pickDetail.getStorageAreaId())) {
            groupAreaId = pickDetail.getStorageAreaId();
        }

        if (!StringUtils.isNotEmpty(groupAreaId)) {
            return;
        }

        List<PickDetail> subDetailList = logicalAreaGroups.get(groupAreaId);
        if (subDetailList == null) {
            subDetailList = new ArrayList<>();
            logicalAreaGroups.put(groupAreaId, subDetailList);
        }
        subDetailList.add(pickDetail);
    }

    private void setLocatorVerified(boolean flag) {
        locatorVerified = flag;
        mIvLocatorVerified.setVisibility(locatorVerified ? View.VISIBLE : View.GONE);
    }

    private void refreshPickList() {
        // An empty task goes straight to submit confirmation. The scan field is disabled while
        // gifts are reset and rows are reordered. Gift reset must come first so auto-picked gifts
        // are filed as completed.
        mLayoutPick.setVisibility(View.VISIBLE);

        if (pickDetails == null || pickDetails.size() == 0) {
            showSubmitConfirm(true);
            return;
        }

        mEtScanCode.setEnabled(false);

        resetGiftDetails();

        initPickDetails();

        refreshPickUi();

        mEtScanCode.setEnabled(true);
    }

    private boolean onScanEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_ACTION_DONE or an Enter key-up submits the scan. Returning true consumes the event in
        // every case, so the field never acts on the default editor action itself.
        if (EditorInfo.IME_ACTION_DONE == actionId || (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            submitScanCode();
        }
        return true;
    }

    private void submitScanCode() {
        // Input is trimmed and cleared before matching, and blank input or an empty task does
        // nothing. Each index is reset to hold only the current row, then getScanMode sends the
        // content either to the locator index or to goods matching.
        String content = mEtScanCode.getText() != null ? mEtScanCode.getText().toString().trim() : "";
        mEtScanCode.setText(null);
        hideKeyboard(mEtScanCode);
        if (StringUtils.isEmpty(content)) {
            return;
        }
        if (pickDetails == null || pickDetails.size() == 0) {
            return;
        }

        PickDetail pickDetail = pickDetails.get(currentIndex);
        if (scanHandler != null) {
            scanHandler.clear();
            scanHandler.add(pickDetail);
        }
        if (locatorHandler != null) {
            locatorHandler.clear();
            locatorHandler.add(pickDetail);
        }
        if (produceBatchHandler != null) {
            produceBatchHandler.clear();
            produceBatchHandler.add(pickDetail);
        }

        int scanMode = getScanMode();
        if (scanMode == 0) {
            if (locatorHandler != null) {
                locatorHandler.match(content);
            }
        } else if (1 == scanMode) {
            dispatchScanByMode(content);
        }
    }

    private void hideSoftInputFromEditText() {
        hideSoftInputFrom(mEtScanCode);
    }

    private void onSkuNumConfirmed(String ignoredA, String targetNum, BaseModel ignoredB) {
        skuNumDialog.dismiss();
        if (pickDetails == null) return;
        if (currentIndex < 0 || currentIndex > pickDetails.size() - 1) return;

        PickDetail pickDetail = pickDetails.get(currentIndex);
        // The dialog returns a target pending total, which is turned into a difference; pending 2
        // and target 5 add 3.
        int diff = NumberUtil.toInt(targetNum) - NumberUtil.toInt(pickDetail.getPickNum());
        applyPickQuantity(pickDetail, String.valueOf(diff));
    }

    private void refreshPrintSwitch() {
        // Colours and the workbench code label follow needPrint; the code is shown only while
        // printing is on.
        mLayoutPrintSwitch.setBackgroundResource(needPrint ? R.drawable.bg_primary_radius6_selector : R.drawable.bg_grey_radius6_selector);
        mIvPrintSwitch.setBackgroundResource(needPrint ? R.color.green : R.color.blueAccent);
        mTvWorkbenchCode.setVisibility(needPrint ? View.VISIBLE : View.GONE);
        mTvWorkbenchCode.setText(workbenchCode);
    }

    private void showSkuNumDialog(PickDetail pickDetail) {
        // Limits input to between 0 and the real balance, and shows that limit in the hint.
        skuNumDialog.setLimit(0, NumberUtil.toInt(pickDetail.getRealBalanceNum()), getString(R.string.dialog_seed_num_hint) + pickDetail.getRealBalanceNum());
        skuNumDialog.showSkuWithCustom(pickDetail.getLocatorCode(), pickDetail.getPickNum(), pickDetail.getBalanceNum(), pickDetail);
    }

    private void showSubmitConfirm(boolean allSeeded) {
        // In muster mode confirmation is done on the muster check screen. Otherwise the confirm
        // dialog adds the force-pick warning only when not everything is seeded.
        if (musterMode) {
            openMusterCheck();
        } else {
            noTradeDialog.setMessageWithWarningRes(R.string.dialog_pick_submit_hint, allSeeded ? -1 : R.string.force_pick_hint);
            noTradeDialog.show();
        }
    }

    private void onLeftDialogDismiss(View view) {
        exitDialog.dismiss();
    }

    private void onLeftDialogConfirm(View view) {
        exitDialog.dismiss();
        exitPage();
    }

    private void onDialogCancel(View view) {
        manualPrintDialog.dismiss();
    }

    private void onDialogViewTrades(View view) {
        manualPrintDialog.dismiss();
        resumePrint();
    }

    private void onSnReleaseDialogConfirm(View view) {
        snReleaseDialog.dismiss();
        exitPage();
    }

    private void onKDialogDismiss(View view) {
        noTradeDialog.dismiss();
    }

    private void onKDialogConfirm(View view) {
        noTradeDialog.dismiss();
        submitPick();
    }

    /**
     * These two handlers only change the explanatory text. onConfigDialogConfirm decides the
     * submit type from the checked option.
     */
    private void onConfigDialogAction(View view) {
        confirmDialog.setValueText(R.string.relay_pick_hint);
    }

    private void onConfigDialogAltClick(View view) {
        confirmDialog.setValueText(R.string.force_pick_hint);
    }

    private void onConfigDialogDismiss(View view) {
        confirmDialog.dismiss();
    }

    private void onConfigDialogConfirm(View view) {
        // The second option means a forced submit and the first a relay; either way the submission
        // goes through submitPick.
        submitType = confirmDialog.isSecondChecked() ? PickSubmitType.FORCE.key : PickSubmitType.RELAY.key;
        confirmDialog.dismiss();
        submitPick();
    }

    private void onJDialogDismiss(View view) {
        relayDialog.dismiss();
    }

    private void onJDialogConfirm(View view) {
        relayDialog.dismiss();
        submitType = PickSubmitType.RELAY.key;
        submitPick();
    }

    private void showWorkbenchError(String errMsg) {
        dismissLoading();
        errMsg = StringUtils.isNotEmpty(errMsg) ? errMsg : getString(R.string.workbench_load_failure);
        FeedbackUtils.showToastMessage(this, errMsg, Toast.LENGTH_SHORT);
    }

    private void loadWorkbenchIfNeeded(boolean needPrint, String workbenchCode) {
        // A workbench is loaded only for a print request that has a code; otherwise the dialog is
        // left as it is.
        if (needPrint && !StringUtils.isEmpty(workbenchCode)) {
            loadWorkbench(workbenchCode);
        }
    }

    private void loadWorkbench(String workbenchCode) {
        showLoading();
        workbenchService.loadWorkbench(workbenchCode, new ResponseCallback<GetWorkbenchResponse>(this) {
            @Override
            public void onError(int errCode, String message) {
                showWorkbenchError(message);
            }

            @Override
            public void onSuccess(GetWorkbenchResponse result) {
                onWorkbenchLoaded(result.getWorkbenchCode());
            }
        });
    }

    private void onWorkbenchLoaded(String workbenchCode) {
        // Stores the workbench code returned by the server, refreshes the switch, closes the
        // dialog and starts printing. onAllPrinted or onPrintConfirmed then exits.
        dismissLoading();

        this.workbenchCode = workbenchCode;
        refreshPrintSwitch();

        printConfigDialog.dismiss();

        startPrint();
    }

    private void showSubmitTradeError(String errMsg) {
        dismissLoading();
        errMsg = StringUtils.isNotEmpty(errMsg) ? errMsg : getString(R.string.commit_failure);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, errMsg, Toast.LENGTH_SHORT);
    }

    /**
     * 获取异常出库单后的处理
     */
    private void onExceptionTradesLoaded(List<Trade> fetchedTrades, List<ExceptionTrade> exceptionTrades) {
        // Exceptions found at load time open the exception screen, whose confirmation later
        // reloads the details or exits. With none, the detail load follows.
        trades = fetchedTrades;
        if (exceptionTrades != null && exceptionTrades.size() > 0) {
            dismissLoading();
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            ExceptionTradeActivity.startWithBasket(this, TradeStatus.PICK.key, exceptionTrades, true, true);
            return;
        }
        loadPickDetails();
    }

    /**
     * 当前任务被释放时，关闭其他弹窗并提示用户
     */
    private void onReleaseTaskCheck(String sn) {
        // Reacts only to this task's sn, compared ignoring case. Open manual print and exit
        // dialogs are hidden first, so the non-cancelable release dialog is the only way out, and
        // it exits.
        if (pickTodo == null || StringUtils.isEmpty(pickTodo.getSn()) ||
                StringUtils.isEmpty(sn) || !sn.equalsIgnoreCase(pickTodo.getSn())) {
            return;
        }

        if (manualPrintDialog != null && manualPrintDialog.isShowing()) {
            manualPrintDialog.hide();
        }

        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.hide();
        }

        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        snReleaseDialog.show();
    }

    /**
     * 自动拣货赠品
     */
    private void resetGiftDetails() {
        // With auto-pick gifts on, SKU rows whose goods type is gift are marked fully picked and
        // seeded, baskets included, so initPickDetails files them as completed. Rows that need SN
        // entry are left for manual picking.
        if (!autoPickGift || pickDetails == null || pickDetails.size() == 0) {
            return;
        }
        for (PickDetail detail : pickDetails) {
            if (LocInvType.SKU.key != detail.getType()) {
                continue;
            } else if (enableSn && detail.getEnableSn()) {
                continue;
            } else if (!String.valueOf(GoodsType.GIFT.key).equalsIgnoreCase(detail.getGoodsType())) {
                continue;
            }
            detail.setPickedNum(detail.getTotalNum());
            detail.setSeedNum(detail.getTotalNum());

            List<PickBasketSeed> pickBasketSeedList = detail.getBasketSeedList();
            if (pickBasketSeedList != null && pickBasketSeedList.size() > 0) {
                for (PickBasketSeed pickBasketSeed : pickBasketSeedList) {
                    List<PickSeed> pickSeedList = pickBasketSeed.getSeedList();
                    if (pickSeedList != null && pickSeedList.size() > 0) {
                        for (PickSeed pickSeed : pickSeedList) {
                            pickSeed.setPickedNum(pickSeed.getNum());
                            pickSeed.setSeededNum(pickSeed.getNum());
                        }
                    }
                }
            }
        }
    }

    private boolean canSubmitPartial() {
        // Partial relay allows a submit at any time. Otherwise every entry in the picked map must
        // be complete, and the map must not be empty.
        if (enablePartlyRelay) {
            return true;
        }
        return checkAllPickedInMap();
    }

    private void submitTrades() {
        // Plain trade submission is used when relay is off or no row has been relay committed.
        // Otherwise the relay-aware call also receives the map's rows, which are sent as null when
        // partial relay is on or the map is empty.
        if (trades == null || trades.size() == 0) {
            return;
        }

        List<String> tradeIds = new ArrayList<>();
        for (Trade trade : trades) {
            tradeIds.add(trade.getTradeId());
        }

        boolean relayCommited = false;
        if (pickDetails != null && pickDetails.size() > 0) {
            for (PickDetail detail : pickDetails) {
                if (detail.getRelayCommited()) {
                    relayCommited = true;
                    break;
                }
            }
        }
        showLoading();

        if (relayPickType == RelayPickType.OFF.key || !relayCommited) {
            pickService.submitTradesWithStatus(tradeIds, TradeStatus.PICK.key, TradeCommitLog.PDA_SEED_PICK.viewName, new ResponseCallback<SubmitTradeResponse>(this) {
                @Override
                public void onError(int errCode, String message) {
                    showSubmitTradeError(message);
                }

                @Override
                public void onSuccess(SubmitTradeResponse result) {
                    onSubmitTradeResult(result.getExceptionTradeList());
                }
            });
            return;
        }

        final Collection<PickDetail> pickDetailCollection = pickedDetailMap != null && pickedDetailMap.size() > 0 ? pickedDetailMap.values() : null;
        final List<PickDetail> pickDetailList = enablePartlyRelay || pickDetailCollection == null || pickDetailCollection.size() <= 0 ? null : new ArrayList<>(pickDetailCollection);

        pickService.submitTradesWithRelayPickDetails(tradeIds, TradeStatus.PICK.key, TradeCommitLog.PDA_SEED_PICK.viewName, pickDetailList, new ResponseCallback<SubmitTradeResponse>(this) {
            @Override
            public void onSuccess(SubmitTradeResponse result) {
                onSubmitTradeResult(result.getExceptionTradeList());
            }

            @Override
            public void onError(int errCode, String message) {
                showSubmitTradeError(message);
            }
        });
    }

    private void onSubmitTradeResult(List<ExceptionTrade> exceptionTrades) {
        // exceptionHandled is set first, so the exception screen's confirmation removes those
        // trades and continues to printing. The message differs when every trade is an exception:
        // 3 trades with 3 exceptions get the generic failure, while 3 with 1 get the partial hint.
        dismissLoading();
        exceptionHandled = true;

        if (exceptionTrades != null && exceptionTrades.size() > 0) {
            List<String> tradeIds = new ArrayList<>();
            for (Trade trade : trades) {
                tradeIds.add(trade.getTradeId());
            }
            if (tradeIds.size() <= exceptionTrades.size()) {
                showSubmitTradeError(null);
            } else {
                showSubmitTradeError(getString(R.string.submit_trade_hint));
            }
            ExceptionTradeActivity.startWithBasket(this, TradeStatus.PICK.key, exceptionTrades, true, true);
            return;
        }

        FeedbackUtils.showToastRes(this, R.string.sub_pick_task_success, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
        finishOrPrint();
    }

    private void finishOrPrint() {
        // When printing is wanted and there are trades, the print view and config dialog replace
        // the exit. With no trades or printing off, the screen exits.
        if (needPrint) {
            tradeIds = new ArrayList<>();

            if (trades != null && trades.size() > 0) {
                for (Trade trade : trades) {
                    tradeIds.add(trade.getTradeId());
                }
            }

            if (tradeIds != null && tradeIds.size() > 0) {
                showPrintLayout();
                printConfigDialog.setWorkbenchConfig(true, workbenchCode);
                printConfigDialog.show();
                return;
            }
        }

        exitPage();
    }

    private void destroyPrinterHelper() {
        if (printerHelper != null) {
            printerHelper.release();
            printerHelper = null;
        }
    }

    private void onPrinterStatus(int status) {
        if (status == 0) {
            // Voice output is used only after the engine reports ready for the locale captured in
            // onViewReady.
            speechReady = locale != null && printerHelper.isLocaleAvailable(locale);
        }
    }

    private void initPrinterHelper() {
        if (printerHelper == null) {
            printerHelper = new TtsSpeaker(getApplicationContext(), this::onPrinterStatus);
        }
    }

    /**
     * Collects the numbers of baskets that have at least one seed not marked illegal and a
     * positive seed total, the same filter used by SHOW_NEED.
     */
    private String buildIllegalBasketHint(PickDetail pickDetail) {
        if (pickDetail == null) {
            return "";
        }
        List<PickBasketSeed> pickBasketSeeds = pickDetail.getBasketSeedList();
        List<String> illegalBasketNoList = new ArrayList<>();
        if (pickBasketSeeds != null && pickBasketSeeds.size() > 0) {
            for (PickBasketSeed pickBasketSeed : pickBasketSeeds) {
                List<PickSeed> pickSeedList = pickBasketSeed.getSeedList();
                if (pickSeedList == null || pickSeedList.size() <= 0) {
                    continue;
                }
                int illegalCount = 0;
                int totalNum = 0;
                for (PickSeed pickSeed : pickSeedList) {
                    if (pickSeed.getIsIllegal()) {
                        illegalCount++;
                    }
                    totalNum += NumberUtil.toInt(pickSeed.getNum());
                }

                if (illegalCount == pickSeedList.size() || totalNum <= 0) {
                    continue;
                }
                illegalBasketNoList.add(String.valueOf(pickBasketSeed.getBasketNo()));
            }
        }

        String illegalBasketNoHint = "";
        // A hint is produced only when exactly one basket qualifies; basket 12 becomes 1 2 after
        // the hint text, while zero or several baskets give an empty hint.
        if (illegalBasketNoList.size() == 1) {
            illegalBasketNoHint = String.valueOf(illegalBasketNoList.get(0));
            // 在字符之间插入空格，便于逐位播报
            illegalBasketNoHint = illegalBasketNoHint.replace("", " ").trim();
            illegalBasketNoHint = getString(R.string.print_illegal_basket_hint) + illegalBasketNoHint;
        }

        return illegalBasketNoHint;
    }

    private String buildBalanceHint(PickDetail pickDetail) {
        if (pickDetail == null) {
            return "";
        }

        String balance = pickDetail.getBalanceNum();
        // Prefixes the row's balance text with the balance label.
        return getString(R.string.title_balance_num) + balance;
    }

    private void pausePrinterHelper() {
        if (printerHelper != null) {
            printerHelper.stop();
        }
    }

    private void resumePrinterHelper() {
        if (printerHelper != null) {
            printerHelper.ensureInitialized();
        }
    }

    private void speak(String content) {
        if (StringUtils.isEmpty(content)) {
            return;
        }
        // Stops any current speech, reuses a single SpeakTask and replaces any pending post with
        // the new text, so an earlier request still waiting is dropped.
        if (printerHelper != null && handler != null) {
            printerHelper.stop();
            if (printTask == null) {
                printTask = SpeakTask.create(printerHelper, locale);
            }
            printTask.setText(content);
            handler.removeCallbacks(printTask);
            handler.post(printTask);
        }
    }

    private void printDetailLabel(PickDetail pickDetail) {
        // Joins the balance and basket hints into one utterance; nothing is spoken unless voice is
        // enabled and ready.
        if (!speechEnabled || !speechReady || pickDetail == null) {
            return;
        }
        String balance = buildBalanceHint(pickDetail);
        String illegalBasketNo = buildIllegalBasketHint(pickDetail);
        String content = GoodsTextUtils.joinSentences(balance, illegalBasketNo);
        speak(content);
    }

    private void submitPick() {
        // Relay takes priority. Otherwise muster mode defers to the muster check, whose event
        // calls submitTrades, and other modes submit the trades directly.
        if (PickSubmitType.RELAY.key == submitType) {
            submitRelay();
        } else if (musterMode) {
            openMusterCheck();
        } else {
            submitTrades();
        }
    }

    private void submitRelay() {
        // Sends the rows in the picked map, or null when it is empty, together with all trade ids.
        if (trades == null || trades.size() == 0) {
            return;
        }
        List<String> tradeIds = new ArrayList<>();
        for (Trade trade : trades) {
            tradeIds.add(trade.getTradeId());
        }

        final Collection<PickDetail> pickDetailCollection = pickedDetailMap != null && pickedDetailMap.size() > 0 ? pickedDetailMap.values() : null;
        final List<PickDetail> pickDetailList = pickDetailCollection != null && pickDetailCollection.size() > 0 ? new ArrayList<>(pickDetailCollection) : null;
        showLoading();
        pickService.submitRelayPick(pickDetailList, tradeIds, new ResponseCallback<SubmitRelayPickResponse>(this) {
            @Override
            public void onError(int errCode, String message) {
                showRelaySubmitError(message);
            }

            @Override
            public void onSuccess(SubmitRelayPickResponse result) {
                handleRelaySubmitResult(result.getExceptionTradeList(), tradeIds);
            }
        });
    }

    private void showRelaySubmitError(String errMsg) {
        dismissLoading();
        errMsg = StringUtils.isNotEmpty(errMsg) ? errMsg : getString(R.string.submit_relay_pick_failure);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, errMsg, Toast.LENGTH_SHORT);
    }

    private void handleRelaySubmitResult(List<ExceptionTrade> exceptionTrades, List<String> tradeIds) {
        // On exceptions an error toast shows and the exception screen opens. When the exceptions
        // are fewer than the trades, the page also exits before opening it. On success it shows a
        // toast and exits.
        dismissLoading();
        exceptionHandled = true;

        if (exceptionTrades != null && exceptionTrades.size() > 0) {
            if (tradeIds.size() <= exceptionTrades.size()) {
                showRelaySubmitError(null);
            } else {
                showRelaySubmitError(null);
                exitPage();
            }
            ExceptionTradeActivity.startWithBasket(this, TradeStatus.PICK.key, exceptionTrades, true, true);
            return;
        }

        FeedbackUtils.showToastRes(this, R.string.partly_submit_trade_success, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
        exitPage();
    }

    private void openMusterCheck() {
        // Opens the muster check for this task's sn; its SubmitMusterEvent drives the final
        // submit.
        PickMusterCheckActivity.start(this, null, pickTodo.getSn(), false);
    }

    private void openLackReview(PickDetail pickDetail) {
        ArrayList<String> tradeIds = new ArrayList<>();
        for (Trade trade : trades) {
            tradeIds.add(trade.getTradeId());
        }
        PickLackReviewActivity.start(this, pickDetail, tradeIds, PickType.SEED.key);
    }

    private void initPickDetails() {
        if (pickDetails == null || pickDetails.size() == 0) {
            return;
        }

        // Resets the indexes, picked count, relay map and area groups, so a reload rebuilds them
        // from the fresh rows.
        currentIndex = -1;
        lastIndex = -1;
        pickedCount = 0;
        pickedDetailMap = new LinkedHashMap<>();
        logicalAreaGroups = new HashMap<>();

        List<PickDetail> completedDetails = new ArrayList<>();
        List<PickDetail> pendingDetails = new ArrayList<>();

        // Each row is grouped, sorted into completed or pending, considered for the relay map
        // (rows already relay committed are skipped), and counted, with box rows counting picked
        // times SKU count.
        for (PickDetail detail : pickDetails) {
            groupByLogicalArea(detail);

            int pickedNum = NumberUtil.toInt(detail.getPickedNum());
            int totalNum = NumberUtil.toInt(detail.getTotalNum());
            int seedNum = NumberUtil.toInt(detail.getSeedNum());
            if (pickedNum == totalNum && seedNum == pickedNum) {
                completedDetails.add(detail);
            } else {
                pendingDetails.add(detail);
            }

            String detailKey = buildDetailKey(detail);
            if (enablePartlyRelay) {
                if (seedNum == pickedNum && pickedNum > 0 && !detail.getRelayCommited()) {
                    pickedDetailMap.put(detailKey, detail);
                }
            } else if (pickedNum == totalNum && seedNum == pickedNum && !detail.getRelayCommited()) {
                pickedDetailMap.put(detailKey, detail);
            }

            int billType = detail.getType();
            if (LocInvType.BOX.key == billType) {
                addPickedCount(NumberUtil.toInt(detail.getPickedNum()) * NumberUtil.toInt(detail.getSkuNum()));
            } else {
                addPickedCount(NumberUtil.toInt(detail.getPickedNum()));
            }
        }

        // Rows are reordered with completed ones first, so the first pending row sits right after
        // them; 2 completed and 3 pending give the first pending row at index 2.
        pickDetails.clear();

        if (completedDetails.size() > 0) {
            pickDetails.addAll(completedDetails);
        }

        int firstPendingIndex = -1;
        if (pendingDetails.size() > 0) {
            pickDetails.addAll(pendingDetails);
            firstPendingIndex = pickDetails.indexOf(pendingDetails.get(0));
        }

        // With no pending rows the last row becomes current; the list is never empty here, so the
        // index is at least 0.
        this.currentIndex = Math.max(firstPendingIndex == -1 ? pickDetails.size() - 1 : firstPendingIndex, 0);

        PickDetail currentDetail = pickDetails.get(this.currentIndex);
        updateCurrentIndexes();

        // With nothing completed the task has not started, so the distribution screen opens once
        // with the current row's baskets and the page waits.
        if (completedDetails.size() == 0) { // 尚未开始，进入分播界面
            if (!distributionShown) {
                distributionShown = true;
                TradeDistributionActivity.launch(this, pickTodo, currentDetail.getBasketSeedList());
            }
            return;
        }

        // When every row is completed, normal submission is confirmed straight away.
        if (this.currentIndex == pickDetails.size() - 1 && completedDetails.size() == pickDetails.size()) { // 全部播种完毕
            submitType = PickSubmitType.NORMAL.key;
            showSubmitConfirm(true);
        }
    }

    /**
     * Joins the id (box rule id for box rows), locator id, inventory property, type and produce
     * batch id with underscores, so one SKU at two locators or batches gets two keys.
     */
    private String buildDetailKey(PickDetail pickDetail) {
        if (pickDetail == null) {
            return null;
        }

        String skuId = pickDetail.getType() == LocInvType.BOX.key ? pickDetail.getBoxRuleId() : pickDetail.getSkuId();
        String locatorId = pickDetail.getLocatorId();
        String invType = String.valueOf(pickDetail.getInventoryProperty());
        String produceBatchId = pickDetail.getProduceBatchId();
        return StringUtils.joinNonEmpty("_", skuId, locatorId, invType, String.valueOf(pickDetail.getType()), produceBatchId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Speech is stopped while the screen is paused and re-initialised on resume, only when
        // voice report is on.
        if (speechEnabled) {
            pausePrinterHelper();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (speechEnabled) {
            resumePrinterHelper();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The handler used by speak is assigned before super.onCreate runs.
        handler = new Handler();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Releases the speech engine and removes any pending speak task, so nothing is spoken
        // after the screen is gone.
        super.onDestroy();

        if (speechEnabled) {
            destroyPrinterHelper();
        }

        if (handler != null) {
            handler.removeCallbacks(printTask);
            printTask = null;
            printerHelper = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back always asks for confirmation before exitPage, including from the toolbar back
        // button and the hardware key.
        exitDialog.show();
    }

    /**
     * Puts the task and flags under the keys that initViews reads back.
     */
    public static void start(Context context, PickTodo task, boolean needPrint, boolean isGetTask) {
        Intent intent = new Intent(context, PickAndSeedActivity.class);
        intent.putExtra("pickTodo", task);
        intent.putExtra("needPrint", needPrint);
        intent.putExtra("isGetTask", isGetTask);
        context.startActivity(intent);
    }
}
