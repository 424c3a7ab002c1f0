/*
 * Drives the packing screen for single-order or wave (batch) packing: scanned text either looks up
 * orders to pack or, in consumable mode, looks up a consumable SKU to register. Loaded orders pass
 * wave and per-order exception checks, then recommended consumables are fetched for the first
 * order, and depending on the storage policy the orders are submitted automatically or after the
 * user registers actual consumables and taps submit. The fields trades, firstTrade, currentTrade,
 * actualConsumables and consumableMap hold one packing round and are cleared through
 * resetTradeState and selectFirstTrade. EventBus subscriptions from the exception-order screen and
 * consumable list rows feed back into the same round, and a successful single-order commit can
 * start a workbench print job.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event3.DeleteConsumableEvent;
import com.valrabex.wms.android.event3.EditConsumableNumEvent;
import com.valrabex.wms.android.storage.LocatorQuantity;
import com.valrabex.wms.android.video.monitor.VideoMonitor;
import com.valrabex.wms.android.video.monitor.VideoMonitorManager;
import com.valrabex.wms.android.video.monitor.WlnVideoMonitor;
import com.valrabex.wms.android.service2.SkuService;
import com.valrabex.wms.android.service2.SkuServiceImpl;
import com.valrabex.wms.android.service2.StorageStore;
import com.valrabex.wms.android.service2.StorageStoreImpl;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.service2.WorkbenchService;
import com.valrabex.wms.android.service2.WorkbenchServiceImpl;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.ExceptionTradeChecker;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.event.trade.ConfirmExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.IgnoreExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.SelectTradeEvent;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.common.TradeCommitLog;
import com.valrabex.wms.android.model.equipment.GetWorkbenchResponse;
import com.valrabex.wms.android.model.goods.Consumable;
import com.valrabex.wms.android.model.goods.GetSkuListResponse;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.print.ws.PrintModule;
import com.valrabex.wms.android.model.print.ws.WsPrintConfig;
import com.valrabex.wms.android.model.storage.ConsumableMatchType;
import com.valrabex.wms.android.model.storage.ConsumableRegistType;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.GetExceptionTradeListResponse;
import com.valrabex.wms.android.model.trade.GetTodoCountResponse;
import com.valrabex.wms.android.model.trade.GetTradeListResponse;
import com.valrabex.wms.android.model.trade.GetTradeRecommendConsumableListResponse;
import com.valrabex.wms.android.model.trade.PackType;
import com.valrabex.wms.android.model.trade.SubmitTradeResponse;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.trade.TradeStatus;
import com.valrabex.wms.android.model.trade.Wave;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.model.video.BaseVideoBizRecord;
import com.valrabex.wms.android.model.video.VideoMonitorType;
import com.valrabex.wms.android.model.video.VideoMonitorViewName;
import com.valrabex.wms.android.model.video.wln.VideoMonitorRecordType;
import com.valrabex.wms.android.model.video.wln.WLNVideoBizRecord;
import com.valrabex.wms.android.module.base.BaseFragment;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.PrintWorkbenchConfigDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.module.print.ws.GroupPrintParams;
import com.valrabex.wms.android.module.print.ws.WebSocketPrintActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 包装
 */
public class PackActivity extends WebSocketPrintActivity {

    @BindView(R.id.layout_left)
    View mLayoutLeft;

    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    @BindView(R.id.layout_right)
    View mLayoutRight;

    @BindView(R.id.tv_right)
    TextView mTvRight;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.layout_locator)
    View mLayoutLocator;
    @BindView(R.id.tv_locator)
    TextView mTvLocator;
    @BindView(R.id.layout_print_switch)
    View mLayoutPrintSwitch;
    @BindView(R.id.iv_print_switch)
    ImageView mIvPrintSwitch;
    @BindView(R.id.tv_workbench_code)
    TextView mTvWorkbenchCode;

    @BindView(R.id.layout_trade)
    RelativeLayout mLayoutTrade;
    @BindView(R.id.layout_trade_list)
    View mLayoutTradeList;
    @BindView(R.id.rv_trade_list)
    RecyclerView mRvTradeList;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;

    @BindView(R.id.tv_trade_count)
    TextView mTvTradeCount;

    @BindView(R.id.tv_mode)
    TextView mTvMode;
    @BindView(R.id.et_input)
    ExecutableEditText mEtInput;

    @BindView(R.id.layout_wave_trade_count)
    View mLayoutWaveTradeCount;

    @BindView(R.id.tv_wave_trade_count)
    TextView mTvWaveTradeCount;

    @BindView(R.id.layout_consumable_tab)
    View mLayoutConsumableTab;
    @BindView(R.id.layout_actual)
    View mLayoutActual;
    @BindView(R.id.tv_actual)
    TextView mTvActual;
    @BindView(R.id.view_highlight_actual)
    View mViewHighlightActual;
    @BindView(R.id.tv_recommend)
    TextView mTvRecommend;
    @BindView(R.id.view_highlight_recommend)
    View mViewHighlightRecommend;
    @BindView(R.id.tv_trade)
    TextView mTvTrade;
    @BindView(R.id.view_highlight_trade)
    View mViewHighlightTrade;

    @BindView(R.id.tv_manual_print)
    TextView mTvManualPrint;

    @BindView(R.id.layout_camera_locator)
    View mLayoutCameraLocator;
    @BindView(R.id.tv_camera_locator)
    TextView mTvCameraLocator;
    @BindView(R.id.layout_camera_device)
    View mLayoutCameraDevice;
    @BindView(R.id.tv_camera_device)
    TextView mTvCameraDevice;

    @BindView(R.id.layout_consumable)
    View mLayoutConsumable;
    @BindView(R.id.layout_detail)
    View mLayoutDetail;
    @BindView(R.id.vp_consumable)
    ViewPager mVpConsumable;

    // 单个/批次包装
    private ModuleType moduleType;
    /**
     * Derived once in initViews: BATCH key for BATCH_PACK, TRADE key for anything else, including
     * a null module type; most branches below compare against just these two keys.
     */
    private int packType;
    // 耗材匹配方式、采集规则、是否强制录入耗材
    private int consumableMatchType;
    /**
     * Read from the storage policy in onViewReady, defaulting to MULTI; together with an ACTUAL
     * match type, MULTI stops tryCommitTrades from submitting on its own.
     */
    private int consumableRegistType;
    /**
     * When true and matching is ACTUAL, isConsumableCheckPassed requires at least one registered
     * consumable before any commit.
     */
    private boolean forceInputConsumable;
    // 是否允许特殊条码提交
    private boolean specialBarCodeEnabled;

    // 仓库用户配置
    private boolean ignoreWaveOutLimit = false;

    /**
     * Validates a workbench number typed in the print configuration dialog.
     */
    private WorkbenchService workbenchService;
    private SkuService skuRepository;
    private TradeRemoteApi tradeRepository;
    /**
     * Source of the StoragePolicy read in onViewReady and again whenever updateModeView builds the
     * scan hint.
     */
    private StorageStore storagePolicyManager;

    /**
     * Orders of the current round; null or empty means nothing to pack, which greys the submit
     * label and makes back exit directly.
     */
    private List<Trade> trades;
    /**
     * Recommendation loaded for firstTrade only, yet commitTrades attaches this same list to every
     * order in the round.
     */
    private List<Consumable> recommendConsumables;
    /**
     * Consumables the user registered; consumableMap indexes the same objects by skuId so a repeat
     * scan raises a count instead of adding a row.
     */
    private List<Consumable> actualConsumables;
    /**
     * Cleared in selectFirstTrade and resetTradeState; rebuilt lazily by addConsumable and
     * mergeConsumables.
     */
    private Map<String, Consumable> consumableMap;
    /**
     * Always trades.get(0) after selectFirstTrade; it drives the recommendation request and
     * becomes currentTrade after a successful single-order commit.
     */
    private Trade firstTrade;
    /**
     * Non-null only between a successful single-order commit and the end of printing; while set,
     * the consumable panel is hidden and manual print can show. queryTradeList and
     * resetCurrentTrade clear it.
     */
    private Trade currentTrade;
    /**
     * True from the start of a submit until it fails or the round finishes; onCommitSucceeded sets
     * it back to true when the server returns exception orders, so the confirm event can tell a
     * post-submit confirmation from a pre-submit one.
     */
    private boolean committing;
    /**
     * Set when any recommended consumable carries the ignore-entry flag; it blocks automatic
     * submission so the user sees the back-filled list first.
     */
    private boolean hasIgnoredConsumable;

    /**
     * Built in initVideoMonitor; holds the monitors, their locators and the per-order records used
     * at submit time.
     */
    private VideoMonitorManager videoMonitorManager;

    // tab对应的fragment
    private TradeListFragment tradeListFragment;
    /**
     * Created only when matching is not DISABLED; every use checks for null.
     */
    private TradeConsumableListFragment recommendFragment;
    /**
     * Created only when matching is ACTUAL, so it stays null under RECOMMEND and DISABLED
     * matching.
     */
    private TradeConsumableListFragment actualFragment;
    /**
     * Plain order list used for single packing and for batch packing with consumables disabled.
     */
    private PackAdapter tradeAdapter;
    /**
     * 0 recommended, 1 actual, 2 order list; -1 means no tab, so the next switchTab call always
     * repaints and moves the pager.
     */
    private int currentTab = -1;
    /**
     * True only when matching is ACTUAL and the user or a loaded recommendation switched to SKU
     * entry; onInputSubmit routes scans by this flag.
     */
    private boolean consumableMode = false;

    /**
     * Dialogs are built once in initListeners and reused for every show.
     */
    private CustomAlertDialog exitDialog;
    private SkuNumEditDialog skuNumDialog;
    private PrintWorkbenchConfigDialog printConfigDialog;
    private CustomAlertDialog manualPrintDialog;

    // 工作台打印配置
    private boolean workbenchPrintEnabled;
    /**
     * Workbench code from the OUT_PACK print config; an empty value disables manual printing and
     * hides the code label.
     */
    private String workbenchCode;

    /**
     * CLEAR_TOP together with SINGLE_TOP reuses an existing instance instead of stacking a second
     * packing screen; initViews reads the module type back from the moduleType extra.
     */
    public static void start(Context start, ModuleType moduleType) {
        Intent intent = new Intent(start, PackActivity.class);
        intent.putExtra("moduleType", moduleType);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        start.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pack;
    }

    /**
     * 快捷键：返回
     */
    @Override
    protected void onPrimaryKeyUp() {
        // Hardware shortcut acts only when the back area is shown, enabled and clickable,
        // mirroring what a tap could do.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled()
                && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    /**
     * 快捷键：提交
     */
    @Override
    protected void onSecondaryKeyUp() {
        // mLayoutRight is made unclickable while loading, so this shortcut cannot fire a second
        // submit during a request.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled()
                && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Blocking submit, manual print and scan input during a request keeps one request in
        // flight at a time; onLoadingDismissed restores all three.
        mLayoutRight.setClickable(false);
        mTvManualPrint.setClickable(false);
        mEtInput.setEnabled(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
        mTvManualPrint.setClickable(true);
        mEtInput.setEnabled(true);
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        // Without an intent the module type stays null and packType keeps its default of 0.
        if (intent == null) {
            return;
        }
        moduleType = (ModuleType) intent.getSerializableExtra("moduleType");
        // Example: a BATCH_PACK extra gives PackType.BATCH.key; TRADE_PACK or a missing extra
        // gives PackType.TRADE.key.
        packType = ModuleType.BATCH_PACK.equals(moduleType) ? PackType.BATCH.key : PackType.TRADE.key;
    }

    @Override
    protected void initServices() {
        // Base services are set up first; the four singletons here are needed before onViewReady
        // reads policies and loads counts.
        super.initServices();
        tradeRepository = TradeRepositoryImpl.getInstance();
        storagePolicyManager = StorageStoreImpl.getInstance();
        skuRepository = SkuServiceImpl.getInstance();
        workbenchService = WorkbenchServiceImpl.getInstance();
    }

    @Override
    protected void onViewReady() {
        // 仓库用户配置尝试读取忽略规则
        UserProfile userProfile = sessionStore.getUserProfile();
        // A missing profile means the wave out-process rule is applied, not ignored, by the
        // exception checks.
        ignoreWaveOutLimit = userProfile != null && userProfile.getIgnoreWaveOutProcessLimitRule();
        // 仓储策略
        StoragePolicy storagePolicy = storagePolicyManager.getStoragePolicy();
        // The special barcode in searchSku is honoured only when this policy flag is on.
        specialBarCodeEnabled = storagePolicy != null && storagePolicy.getEnableSpecialBarCodeCommit();
        // 耗材策略
        consumableMatchType = storagePolicy != null && storagePolicy.getConsumableRegistSector() == TradeStatus.PACK.key
                ? storagePolicy.getConsumableMatchType() : ConsumableMatchType.DISABLED.key;
        // Matching counts as enabled only when the policy's registration sector is the PACK
        // status; otherwise DISABLED hides all consumable UI.
        consumableRegistType = storagePolicy != null ? storagePolicy.getConsumableRegistType() :
                ConsumableRegistType.MULTI.key;
        forceInputConsumable = storagePolicy != null && storagePolicy.getForceInputConsumable();
        // 打印规则
        WsPrintConfig config = sessionStore.getWsPrintConfig(WsPrintConfig.ConfigType.OUT_PACK.name());
        // Workbench printing needs both this enabled flag and a non-empty code, as
        // refreshPrintSwitch and canPrintManually test.
        workbenchPrintEnabled = config != null && config.getEnabled();
        workbenchCode = config != null ? config.getWorkbenchCode() : null;

        // Order matters: the policy fields above decide which fragments and monitors are built,
        // and toggle must run after them to set visibility from those fields.
        initConsumableTabs();
        initVideoMonitor();
        refreshPrintSwitch();
        updateModeView(false);
        setTradeCount(0);
        loadTodoCount();
        toggle();
    }

    /**
     * Tab点击
     */
    @OnClick({R.id.layout_recommend, R.id.layout_actual, R.id.layout_trade})
    public void changeTab(View view) {
        // Maps the three tab headers to the tab indexes that switchTab and syncViewPager use.
        if (view.getId() == R.id.layout_recommend) {
            switchTab(0);
        } else if (view.getId() == R.id.layout_actual) {
            switchTab(1);
        } else if (view.getId() == R.id.layout_trade) {
            switchTab(2);
        }
    }

    /**
     * 手动打印
     */
    @OnClick(R.id.tv_manual_print)
    public void manualPrint() {
        // Manual print needs a workbench code; the confirmation dialog's positive button then
        // calls resumePrint from the base print activity.
        if (StringUtils.isEmpty(workbenchCode)) {
            FeedbackUtils.showToastRes(this, R.string.msg_workbench_empty, Toast.LENGTH_SHORT);
            return;
        }
        manualPrintDialog.show();
    }

    /**
     * 模式切换
     */
    @OnClick({R.id.tv_mode, R.id.iv_mode})
    public void changeMode() {
        // Mode changes are ignored during a request, and entering SKU mode needs a loaded order;
        // leaving SKU mode is always allowed.
        if (isLoadingShowing()) {
            return;
        }
        if (firstTrade == null && !consumableMode) {
            return;
        }
        // updateModeView still forces order mode unless matching is ACTUAL, so the toggle has no
        // effect under other match types.
        updateModeView(!consumableMode);
    }

    /**
     * 打印机绑定
     */
    @OnClick(R.id.layout_print_switch)
    public void configPrint() {
        // The dialog is seeded with the current settings each time so it reflects changes saved by
        // saveOutPackPrintConfig.
        printConfigDialog.setWorkbenchConfig(workbenchPrintEnabled, workbenchCode);
        printConfigDialog.show();
    }

    /**
     * 屏蔽软键盘
     */
    @OnTouch(R.id.scroll)
    public boolean hideKeyboard(View view) {
        // Posting runs after the touch is handled, and returning false leaves the touch to the
        // scroll view; focusInput hides the soft keyboard.
        view.post(() -> focusInput());
        return false;
    }

    /**
     * 创建打印模块
     */
    @Override
    protected PrintModule createPrintModule() {
        // Tells the base print activity which print module this screen submits jobs under.
        return PrintModule.TRADE_PACK;
    }

    /**
     * 初始化视频监控
     */
    private void initVideoMonitor() {
        // The view name passed to the manager depends on pack type and is the same key used later
        // when opening the exception screen.
        VideoMonitorManager.Builder builder = new VideoMonitorManager.Builder(this,
                packType == PackType.TRADE.key ? VideoMonitorViewName.PDA_PACK.key :
                        VideoMonitorViewName.PDA_BATCH_PACK.key);
        // Both monitor kinds get true only for single packing, with the views that show their
        // locator and device.
        builder.withWdzMonitor(packType == PackType.TRADE.key, mLayoutLocator, mTvLocator);
        builder.withWlnMonitor(packType == PackType.TRADE.key,
                mLayoutCameraLocator, mLayoutCameraDevice, mTvCameraLocator, mTvCameraDevice);
        videoMonitorManager = builder.build();
        // Video records start in onTradeListLoaded, end in commitTrades, and are cleared in
        // resetTradeState.
        videoMonitorManager.bindViews();
    }

    /**
     * 是否可手动打印
     */
    private boolean canPrintManually() {
        // Example: single packing, printing enabled, code set and a just-committed currentTrade
        // gives true; any batch round or a null currentTrade gives false.
        return PackType.TRADE.key == packType && workbenchPrintEnabled
                && StringUtils.isNotEmpty(workbenchCode) && currentTrade != null;
    }

    /**
     * 界面初始化
     */
    @Override
    protected void initData() {
        // 标题栏
        mToolbar.setContentInsetsAbsolute(0, 0);
        // Only left back and right submit are used in the toolbar; the title follows the pack
        // type.
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.mipmap.ic_back_white);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(packType == PackType.BATCH.key ? R.string.title_batch_pack : R.string.title_trade_pack);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.label_trade_submit);
        // The submit label starts grey and refreshSubmitButton turns it green once trades are
        // loaded.
        mTvRight.setTextColor(getResources().getColor(R.color.color_gray_3));
        mTvRight.setVisibility(View.VISIBLE);
    }

    /**
     * 注册监听器
     */
    @Override
    protected void initListeners() {
        // The base class registers its own listeners before the dialogs and input here are built.
        super.initListeners();

        // 手动打印确认
        manualPrintDialog = new CustomAlertDialog(this);
        manualPrintDialog.setTitleRes(R.string.title_manual_print);
        // The dialog warns about exception orders before the user confirms a manual print.
        manualPrintDialog.setMessageWithWarningRes(R.string.msg_manual_print_with_exception_trade, R.string.msg_forbid_modify_after_view_trades);
        manualPrintDialog.setNegativeButton(R.string.label_alert_cancel, view -> {
            manualPrintDialog.dismiss();
        });
        // Confirming dismisses first, then hands control back to the base class to resume the
        // paused print job.
        manualPrintDialog.setPositiveButton(R.string.label_alert_confirm, view -> {
            manualPrintDialog.dismiss();
            resumePrint();
        });

        // 耗材数量
        skuNumDialog = new SkuNumEditDialog(this);
        skuNumDialog.setShowLocator(false);
        // The locator argument is ignored because locators are hidden for consumables; the model
        // is the Consumable passed to showSku.
        skuNumDialog.setCallback((locatorCode, newNum, model) -> {
            skuNumDialog.dismiss();
            setConsumableNum((Consumable) model, newNum);
        });

        // 退出确认
        exitDialog = new CustomAlertDialog(this);
        exitDialog.setTitleRes(R.string.title_pack);
        exitDialog.setMessageRes(R.string.msg_back_confirm);
        exitDialog.setNegativeButton(R.string.label_alert_cancel, v -> exitDialog.dismiss());
        exitDialog.setPositiveButton(R.string.label_alert_confirm, v -> {
            exitDialog.dismiss();
            finish();
        });

        // 打印配置弹窗
        printConfigDialog = new PrintWorkbenchConfigDialog(this);
        // An enabled dialog with a code validates it remotely and saves the code the server
        // returns; disabling or an empty code clears the code and saves at once.
        printConfigDialog.setOnConfirmListener((enabled, code) -> {
            workbenchPrintEnabled = enabled;
            if (enabled && StringUtils.isNotEmpty(code)) {
                loadWorkbenchCode(code);
            } else {
                workbenchCode = null;
                saveOutPackPrintConfig();
            }
        });

        // 列表
        mRvTradeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvTradeList.setHasFixedSize(true);
        // The adapter receives packType so it can lay out rows for single or batch packing.
        tradeAdapter = new PackAdapter(this, packType);
        mRvTradeList.setAdapter(tradeAdapter);

        // 输入框
        mEtInput.setExecutableArea(2);
        // Executing the input area submits the same way as the editor action below, through
        // onInputSubmit.
        mEtInput.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                onInputSubmit();
            }

            @Override
            public void onContentChanged(EditText editText) {
            }
        });
        mEtInput.setOnEditorActionListener((v, actionId, event) -> {
            // A hardware Enter submits once, on release. Returning true consumes every editor
            // action.
            if (EditorInfo.IME_ACTION_DONE == actionId || (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                onInputSubmit();
            }
            return true;
        });
        // Focus goes to the scan field at startup so a scanner can type into it right away.
        mEtInput.requestFocus();
    }

    /**
     * 编辑
     */
    @Subscribe
    public void onEditPackConsumableNumEvent(EditConsumableNumEvent holder) {
        // Only acts while this screen is on top, so row edits raised from another screen's list
        // are ignored here.
        if (!(AppManager.getInstance().getTopActivity() instanceof PackActivity)) {
            return;
        }
        // Counts can be edited only under ACTUAL matching, where registered consumables exist.
        if (ConsumableMatchType.ACTUAL.key != consumableMatchType) {
            return;
        }
        Consumable consumable = holder.getConsumable();
        skuNumDialog.setLimit(0, null, getString(R.string.msg_consumable_num_limit));
        // The dialog opens with the current count, and its callback writes the new value through
        // setConsumableNum.
        skuNumDialog.showSku(null, consumable.getNum(), consumable);
    }

    /**
     * 删除
     */
    @Subscribe
    public void onDeletePackConsumableEvent(DeleteConsumableEvent holder) {
        if (!(AppManager.getInstance().getTopActivity() instanceof PackActivity)) {
            return;
        }
        if (ConsumableMatchType.ACTUAL.key != consumableMatchType) {
            return;
        }
        // Deletion is accepted only while the actual-consumable tab (index 1) is selected, so rows
        // on the recommended tab are never removed.
        if (1 != currentTab) {
            return;
        }
        removeConsumable(holder.getConsumable());
    }

    @Override
    public String getWorkbenchCode() {
        // Returns the current order number, or an empty string when no committed order is waiting
        // to print.
        return currentTrade != null ? currentTrade.getTradeNo() : "";
    }

    @Override
    protected GroupPrintParams createGroupParams() {
        // Print grouping covers the single order waiting to print; with no current order the id
        // list is null.
        String tradeId = currentTrade != null ? currentTrade.getTradeId() : null;
        List<String> tradeIds = StringUtils.isNotEmpty(tradeId)
                ? Collections.singletonList(tradeId) : null;
        return new GroupPrintParams(workbenchCode, tradeIds);
    }

    @OnClick({R.id.layout_left})
    public void back() {
        // Routes the on-screen back button through onBackPressed so the unsaved-round confirmation
        // applies.
        onBackPressed();
    }

    @OnClick({R.id.layout_right})
    public void submit() {
        // Submit is refused during a request, with no loaded orders, or when a required consumable
        // has not been registered.
        if (isLoadingShowing()) {
            return;
        }
        if (trades == null || trades.size() == 0) {
            FeedbackUtils.showToastRes(this, R.string.msg_no_data_to_deal_with,
                    Toast.LENGTH_SHORT);
            return;
        }
        if (!isConsumableCheckPassed()) {
            FeedbackUtils.showToastRes(this, R.string.msg_consumable_must_input,
                    Toast.LENGTH_SHORT);
            return;
        }
        // Submits every loaded order; in batch packing this is the whole remaining wave.
        commitTrades(trades);
    }

    @Override
    public void onAllPrinted() {
        // Once the base class reports that every job printed, the waiting order is dropped and the
        // consumable panel returns.
        super.onAllPrinted();
        resetCurrentTrade();
    }

    @Override
    protected void onLoginSucceed(LoginResponse loginResponse) {
        // After a re-login the screen closes rather than keep state from the previous session.
        finish();
    }

    @Override
    protected void onPrintConfirmed() {
        // The same reset as onAllPrinted, triggered when the user confirms the print result.
        super.onPrintConfirmed();
        resetCurrentTrade();
    }

    @Override
    public void onBackPressed() {
        // A loaded round asks for confirmation before leaving; an empty screen closes at once.
        if (trades != null && trades.size() > 0) {
            exitDialog.show();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the video monitors; the null check covers a screen destroyed before onViewReady
        // ran.
        if (videoMonitorManager != null) {
            videoMonitorManager.release();
        }
    }

    @Subscribe
    public void onChangeVideoMonitorLocatorEvent(LocatorQuantity locatorQuantity) {
        Locator locator = locatorQuantity.getLocator();
        // The event's quantity field is passed through as the key that setLocator uses to pick the
        // monitor.
        int randomKey = locatorQuantity.getQuantity();
        videoMonitorManager.setLocator(randomKey, locator);
    }

    /**
     * 忽略异常单
     */
    @Subscribe
    public void onIgnoreExceptionTradeEvent(IgnoreExceptionTradeEvent event) {
        // Ignoring exception orders drops the whole round and refreshes the pending count;
        // committing is cleared after the reset.
        loadTodoCount();
        resetTradeState(true);
        committing = false;
    }

    /**
     * 提交异常单
     */
    @Subscribe
    public void onConfirmExceptionTradeEvent(ConfirmExceptionTradeEvent holder) {
        loadTodoCount();
        // Single packing always restarts the round. Batch packing removes the confirmed exception
        // orders and then either continues with the rest before submitting, or, after a submit,
        // treats the rest as committed.
        if (packType == PackType.TRADE.key) {
            resetTradeState(true);
        } else if (packType == PackType.BATCH.key) {
            removeExceptionTrades(holder.getExceptionTrades());
            // Not committing means the exceptions came from the pre-submit wave check, so the
            // remaining orders get a fresh recommendation and selection.
            if (!committing) {
                selectFirstTrade();
            } else {
                committing = false;
                // After a submit that returned exceptions, the other orders were accepted: they
                // are marked finished and the round resets while keeping currentTrade; if none
                // remain, a full reset.
                if (trades != null && trades.size() > 0) {
                    finishCurrentTrades();
                    resetTradeState(false);
                } else {
                    resetTradeState(true);
                }
            }
        }
    }

    /**
     * 批量包装选中其中一个订单查询明细和耗材
     */
    @Subscribe
    public void onSelectTradeEvent(SelectTradeEvent event) {
        // Only a wave with more than one order can be narrowed. Example: a wave of 5 becomes the
        // single tapped order, then later taps are ignored because size is 1.
        if (trades == null || trades.size() <= 1) {
            return;
        }
        trades.clear();
        trades.add(event.getTrade());
        // Reloads recommendations for the chosen order, which becomes firstTrade.
        selectFirstTrade();
    }

    /**
     * 切换主Tab
     */
    private void switchTab(int tab) {
        // Repeating the same tab is a no-op, which also breaks the loop between the pager's page
        // listener and syncViewPager.
        if (currentTab == tab) {
            return;
        }
        int grayColor = getResources().getColor(R.color.color_gray_2);
        int blueColor = getResources().getColor(R.color.color_tab_selected);
        mTvRecommend.setTextColor(tab == 0 ? blueColor : grayColor);
        mTvActual.setTextColor(tab == 1 ? blueColor : grayColor);
        mTvTrade.setTextColor(tab == 2 ? blueColor : grayColor);
        mViewHighlightRecommend.setVisibility(tab == 0 ? View.VISIBLE : View.INVISIBLE);
        mViewHighlightActual.setVisibility(tab == 1 ? View.VISIBLE : View.INVISIBLE);
        mViewHighlightTrade.setVisibility(tab == 2 ? View.VISIBLE : View.INVISIBLE);
        // currentTab is set before syncViewPager, which reads it to pick the pager index.
        currentTab = tab;
        syncViewPager();
    }

    /**
     * 模式视图变更
     */
    private void updateModeView(boolean actual) {
        // Example: matching RECOMMEND with actual true still gives false, so SKU mode exists only
        // under ACTUAL matching.
        consumableMode = ConsumableMatchType.ACTUAL.key == consumableMatchType && actual;

        if (consumableMode) {
            mTvMode.setText(R.string.label_enter_sku_mode);
            mEtInput.setHint(R.string.msg_input_sku_code);
        } else {
            mTvMode.setText(R.string.label_enter_trade_mode);
            StoragePolicy storagePolicy = storagePolicyManager.getStoragePolicy();
            // Translates packType back to a module type for the base class hint builder; any other
            // value passes null.
            ModuleType module = packType == PackType.TRADE.key ? ModuleType.TRADE_PACK
                    : packType == PackType.BATCH.key ? ModuleType.BATCH_PACK : null;
            // The order-mode hint comes from the storage policy and is applied to both the scan
            // field and the empty-list text.
            setScanHint(storagePolicy, packType == PackType.TRADE.key, module,
                    mEtInput, mTvEmpty);
        }
    }

    /**
     * 检查耗材
     */
    private boolean isConsumableCheckPassed() {
        // Example: matching ACTUAL, force on and no registered consumable gives false; RECOMMEND
        // matching or force off always gives true.
        if (ConsumableMatchType.ACTUAL.key != consumableMatchType) {
            return true;
        }
        if (!forceInputConsumable) {
            return true;
        }
        return actualConsumables != null && actualConsumables.size() > 0;
    }

    /**
     * 输入框完成
     */
    private void onInputSubmit() {
        // consumableMode decides whether a scan is a SKU barcode or an order or wave number.
        if (consumableMode) {
            searchSkuInput();
        } else {
            searchTradeInput();
        }
    }

    /**
     * 搜索订单
     */
    private void searchTradeInput() {
        // The field is cleared before the lookup so the next scan starts empty; blank input stops
        // after clearing.
        String input = mEtInput.getText() != null ? mEtInput.getText().toString().trim() : null;
        mEtInput.setText(null);
        hideKeyboard(mEtInput);
        if (StringUtils.isEmpty(input)) {
            return;
        }
        queryTradeList(input);
    }

    /**
     * 查询订单
     */
    private void queryTradeList(String no) {
        // A WLN monitor of type WlnVideoMonitor can block the lookup before any state changes.
        VideoMonitor wlnMonitor = videoMonitorManager.getMonitor(VideoMonitorType.WLN.type);
        if (wlnMonitor instanceof WlnVideoMonitor && !((WlnVideoMonitor) wlnMonitor).validateBeforeSubmit()) {
            return;
        }
        // Dropping currentTrade ends the print-waiting state, so the next toggle shows the
        // consumable panel again.
        currentTrade = null;
        showLoading();
        // The batch flag asks the server for a wave's orders rather than a single order.
        tradeRepository.loadPackTodoList(moduleType, packType == PackType.BATCH.key, no,
                new ResponseCallback<GetTradeListResponse>(this) {
                    @Override
                    public void onError(int errorId, String errorMsg) {
                        onTradeListFailed(errorMsg);
                    }

                    @Override
                    public void onSuccess(GetTradeListResponse data) {
                        onTradeListLoaded(data.getWave(), data.getTradeList());
                    }
                });
    }

    private void onTradeListFailed(String errorMsg) {
        dismissLoading();
        // Clearing trades and then calling selectFirstTrade repaints the screen as empty without
        // starting a round.
        trades = null;
        errorMsg = StringUtils.isNotEmpty(errorMsg) ? errorMsg : getString(R.string.msg_query_trade_list_failed);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, errorMsg, Toast.LENGTH_SHORT);
        selectFirstTrade();
    }

    private void onTradeListLoaded(Wave wave, List<Trade> tradeList) {
        dismissLoading();
        // An empty result is reported like a failed query, using the empty-list message.
        if (tradeList == null || tradeList.size() == 0) {
            onTradeListFailed(getString(R.string.msg_trade_list_empty));
            return;
        }

        // 检查波次异常单，终止创建
        if (wave != null && !checkWaveExceptionTrade(wave)) {
            return;
        }

        // 检查订单异常，异常终止
        if (!checkExceptionTrades(tradeList)) {
            return;
        }

        trades = tradeList;
        if (packType == PackType.TRADE.key) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);

            // Single packing starts recording at once with the first order's id, which may be
            // null.
            String tradeId = trades.get(0) != null ? trades.get(0).getTradeId() : null;
            videoMonitorManager.startRecord(tradeId);
            selectFirstTrade();
        } else if (packType == PackType.BATCH.key) {
            // Batch packing first asks for the wave's exception orders; selection continues from
            // the load callbacks.
            loadExceptionTrades(tradeList.get(0).getWaveNo());
        }
    }

    /**
     * 验证波次是否有异常
     */
    private boolean checkWaveExceptionTrade(Wave wave) {
        // Example: the checker returns null for a clean wave, giving true; otherwise its single
        // ExceptionTrade is wrapped in a list and shown.
        if (wave == null) {
            return true;
        }
        ExceptionTrade exceptionTrade = ExceptionTradeChecker.fromWave(this, ignoreWaveOutLimit, moduleType,
                wave);
        if (exceptionTrade == null) {
            return true;
        }
        List<ExceptionTrade> exceptionTrades = new ArrayList<>();
        exceptionTrades.add(exceptionTrade);
        showLoading();
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        // The false flag differs from showExceptionTrades, which passes true with video data for
        // server-side exceptions.
        ExceptionTradeActivity.start(this, TradeStatus.PACK.key, exceptionTrades, false);
        dismissLoading();
        // Returning false tells onTradeListLoaded to stop; the exception screen's events decide
        // the next step.
        return false;
    }

    /**
     * 校验异常单
     */
    private boolean checkExceptionTrades(List<Trade> tradeList) {
        if (tradeList == null || tradeList.size() == 0) {
            return true;
        }
        // Every order is checked so the exception screen lists all problem orders at once rather
        // than the first one.
        List<ExceptionTrade> exceptionTrades = new ArrayList<>();
        for (Trade trade : tradeList) {
            ExceptionTrade exceptionTrade = ExceptionTradeChecker.fromTrade(this, ignoreWaveOutLimit, moduleType, trade);
            if (exceptionTrade == null) {
                continue;
            }
            exceptionTrades.add(exceptionTrade);
        }
        if (exceptionTrades.size() != 0) {
            showLoading();
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            ExceptionTradeActivity.start(this, TradeStatus.PACK.key, exceptionTrades, false);
            dismissLoading();
            return false;
        }
        return true;
    }

    /**
     * 查询待包装数量
     */
    private void loadTodoCount() {
        // Counts pending PACK-status work, per order or per wave depending on packType.
        tradeRepository.loadTradeCount(packType == PackType.BATCH.key, TradeStatus.PACK.key,
                new ResponseCallback<GetTodoCountResponse>(this) {
                    @Override
                    public void onError(int code, String error) {
                        onTodoCountFailed(error);
                    }

                    @Override
                    public void onSuccess(GetTodoCountResponse data) {
                        onTodoCountLoaded(data.getCount());
                    }
                });
    }

    private void onTodoCountFailed(String error) {
        // A failed count shows 0 and the error text is not shown.
        setTradeCount(0);
    }

    private void onTodoCountLoaded(int count) {
        setTradeCount(count);
    }

    /**
     * 设置订单数量
     */
    private void setTradeCount(int count) {
        mTvTradeCount.setText(String.valueOf(count));
    }

    /**
     * 查询波次异常单
     */
    private void loadExceptionTrades(String waveNo) {
        // No lookup is made without a wave number.
        if (StringUtils.isEmpty(waveNo)) {
            return;
        }
        showLoading();
        tradeRepository.loadExceptionTradeListByMode(waveNo, TradeStatus.PACK.key, false, false,
                new ResponseCallback<GetExceptionTradeListResponse>(this) {
                    @Override
                    public void onError(int code, String msg) {
                        onExceptionTradeLoadFailed(msg);
                    }

                    @Override
                    public void onSuccess(GetExceptionTradeListResponse response) {
                        onExceptionTradesLoaded(response.getExceptionTradeList());
                    }
                });
    }

    private void onExceptionTradeLoadFailed(String error) {
        dismissLoading();
        // A failed exception lookup does not block packing: the success sound plays and selection
        // continues with all loaded orders.
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        selectFirstTrade();
    }

    private void onExceptionTradesLoaded(List<ExceptionTrade> exceptionTrades) {
        dismissLoading();
        // 处理异常单
        if (exceptionTrades != null && exceptionTrades.size() > 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            showExceptionTrades(exceptionTrades);
        } else {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            selectFirstTrade();
        }
    }

    /**
     * 展示异常单
     */
    private void showExceptionTrades(List<ExceptionTrade> exceptionTrades) {
        if (exceptionTrades == null || exceptionTrades.size() == 0) {
            return;
        }

        // Attaches the WLN video record kept for an exception order so the exception screen can
        // submit it with the order.
        List<WLNVideoBizRecord> videoRecords = null;
        for (ExceptionTrade exceptionTrade : exceptionTrades) {
            BaseVideoBizRecord record = videoMonitorManager.getRecord(VideoMonitorType.WLN.type, exceptionTrade.getTradeId());
            if (record instanceof WLNVideoBizRecord) {
                videoRecords = new ArrayList<>();
                videoRecords.add((WLNVideoBizRecord) record);
            }
        }

        String viewName = (packType == PackType.BATCH.key ? VideoMonitorViewName.PDA_BATCH_PACK.key
                : VideoMonitorViewName.PDA_PACK.key);
        // Passes the pack view name and, for single packing only, a record type, so the exception
        // screen uses the same video context as commitTrades.
        ExceptionTradeActivity.startWithVideo(this, TradeStatus.PACK.key, exceptionTrades,
                true, viewName, getVideoRecordType(), videoRecords);
    }

    private String getVideoRecordType() {
        // Only single packing has a video record type; batch packing sends null.
        return packType == PackType.TRADE.key ? VideoMonitorRecordType.PDA_OUT_TRADE_PACKAGE.type : null;
    }

    /**
     * 移除异常单
     */
    private void removeExceptionTrades(List<ExceptionTrade> exceptionTrades) {
        // Orders match by tradeId; exception entries with an empty id match nothing, and every
        // order sharing a matched id is removed.
        if (exceptionTrades == null || exceptionTrades.size() == 0 || trades == null || trades.size() == 0) {
            return;
        }
        List<Trade> removeList = new ArrayList<>();
        for (ExceptionTrade exceptionTrade : exceptionTrades) {
            String tradeId = exceptionTrade.getTradeId();
            for (Trade trade : trades) {
                if (StringUtils.isNotEmpty(tradeId) && tradeId.equals(trade.getTradeId())) {
                    removeList.add(trade);
                }
            }
        }
        // Removal happens after both loops so trades is not changed while it is being iterated.
        trades.removeAll(removeList);
    }

    /**
     * 推荐耗材
     */
    private void loadRecommendConsumables() {
        // Recommendations come from firstTrade only; no order or an empty id skips the request and
        // leaves the round waiting.
        String recommendTradeId = firstTrade != null ? firstTrade.getTradeId() : null;
        if (StringUtils.isEmpty(recommendTradeId)) {
            return;
        }
        showLoading();
        tradeRepository.loadTradeRecommendConsumableList(recommendTradeId, new ResponseCallback<GetTradeRecommendConsumableListResponse>(this) {
            @Override
            public void onError(int code, String error) {
                onRecommendLoadFailed(error);
            }

            @Override
            public void onSuccess(GetTradeRecommendConsumableListResponse data) {
                onRecommendConsumablesLoaded(data.getRecommendList());
            }
        });
    }

    private void onRecommendConsumablesLoaded(List<Consumable> consumableList) {
        dismissLoading();
        // The order views refresh first so a batch round's order tab shows the loaded wave
        // alongside the recommendation.
        refreshTradeFragment();
        recommendConsumables = consumableList;
        refreshRecommendFragment();
        hasIgnoredConsumable = false;
        // 回填登记耗材
        if (consumableMatchType == ConsumableMatchType.ACTUAL.key && consumableList != null && consumableList.size() > 0) {
            List<Consumable> actualConsumables = new ArrayList<>();
            for (Consumable consumable : consumableList) {
                if (consumable.getIgnoreEnterConsumable()) {
                    actualConsumables.add(consumable);
                    hasIgnoredConsumable = true;
                }
            }
            mergeConsumables(actualConsumables);
        }
        // ACTUAL matching switches the scan field to SKU entry and waits for the user; other match
        // types try to submit immediately.
        if (ConsumableMatchType.ACTUAL.key == consumableMatchType) {
            updateModeView(true);
            if (actualFragment != null) {
                actualFragment.setSummaryMode(true);
            }
        } else {
            tryCommitTrades();
        }
    }

    private void onRecommendLoadFailed(String errorMsg) {
        dismissLoading();
        // A failed recommendation clears the recommended list but still attempts the automatic
        // submit, which then sends a null list.
        errorMsg = StringUtils.isNotEmpty(errorMsg) ? errorMsg : getString(R.string.msg_recommend_fail);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, errorMsg, Toast.LENGTH_SHORT);
        recommendConsumables = null;
        refreshRecommendFragment();
        refreshTradeFragment();
        tryCommitTrades();
    }

    /**
     * 尝试自动提交
     */
    private void tryCommitTrades() {
        // Example: ACTUAL with MULTI waits for manual submit; ACTUAL with SINGLE or RECOMMEND
        // matching continues, then back-filled items or a failed force check stop it.
        if (ConsumableMatchType.ACTUAL.key == consumableMatchType &&
                ConsumableRegistType.MULTI.key == consumableRegistType) {
            return;
        }
        if (hasIgnoredConsumable) {
            return;
        }
        if (!isConsumableCheckPassed()) {
            FeedbackUtils.showToastRes(this, R.string.msg_consumable_must_input,
                    Toast.LENGTH_SHORT);
            return;
        }
        commitTrades(trades);
    }

    /**
     * 提交订单
     */
    private void commitTrades(List<Trade> tradeList) {
        // A WLN monitor of type WlnVideoMonitor can veto the commit. committing is untouched
        // when it does.
        VideoMonitor wlnMonitor = videoMonitorManager.getMonitor(VideoMonitorType.WLN.type);
        if (wlnMonitor instanceof WlnVideoMonitor && !((WlnVideoMonitor) wlnMonitor).validateBeforeSubmit()) {
            return;
        }

        // committing is set only after the monitor check passes, so a vetoed submit leaves any
        // pending state as it was.
        committing = true;
        // Every order maps to the same recommended and actual lists; with matching DISABLED both
        // maps are sent empty.
        Map<String, List<Consumable>> recommendMap = new HashMap<>();
        Map<String, List<Consumable>> actualMap = new HashMap<>();
        List<String> tradeIds = new ArrayList<>();
        for (Trade trade : tradeList) {
            tradeIds.add(trade.getTradeId());
            if (ConsumableMatchType.DISABLED.key != consumableMatchType) {
                recommendMap.put(trade.getTradeId(), recommendConsumables);
                actualMap.put(trade.getTradeId(), actualConsumables);
            }
        }
        showLoading();
        // The WDZ monitor's locator is sent with the submit, whatever the pack type.
        Locator locator = videoMonitorManager.getLocator(VideoMonitorType.WDZ.type);
        List<WLNVideoBizRecord> videoRecords = null;
        if (packType == PackType.TRADE.key) { // 只有单个包装才上传视频
            // Recording stops for the first order before its record is read, so the uploaded
            // record includes the finished recording.
            Trade trade = tradeList.get(0);
            videoMonitorManager.endRecord(trade.getTradeId());
            BaseVideoBizRecord record = videoMonitorManager.getRecord(VideoMonitorType.WLN.type, trade.getTradeId());
            if (record instanceof WLNVideoBizRecord) {
                videoRecords = new ArrayList<>();
                videoRecords.add((WLNVideoBizRecord) record);
            }
        }
        // The commit log view name follows the pack type, separate from the video view name used
        // elsewhere.
        String viewName = (packType == PackType.BATCH.key ? TradeCommitLog.PDA_BATCH_PACK
                : TradeCommitLog.PDA_PACK).viewName;
        tradeRepository.submitTradeWithLocatorAlt(tradeIds, TradeStatus.PACK.key,
                viewName, locator, getVideoRecordType(),
                videoRecords, recommendMap, actualMap, new ResponseCallback<SubmitTradeResponse>(this) {
                    @Override
                    public void onError(int errorId, String msg) {
                        onCommitFailed(msg);
                    }

                    @Override
                    public void onSuccess(SubmitTradeResponse response) {
                        onCommitSucceeded(response.getExceptionTradeList());
                    }
                });
    }

    /**
     * Clears committing so the next scan or submit starts a fresh attempt; the user keeps the
     * current round to retry.
     */
    private void onCommitFailed(String errorMsg) {
        dismissLoading();
        committing = false;
        errorMsg = StringUtils.isNotEmpty(errorMsg) ? errorMsg : getString(R.string.msg_commit_trade_failed);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, errorMsg, Toast.LENGTH_SHORT);
    }

    /**
     * Example: 3 orders with 1 exception shows the partial-success message; 3 with 3 shows the
     * default failure message. Either way committing is then set back to true for the confirm
     * event.
     */
    private void onCommitSucceeded(List<ExceptionTrade> exceptionTrades) {
        dismissLoading();
        if (exceptionTrades == null || exceptionTrades.size() <= 0) {
            FeedbackUtils.showToastRes(this, R.string.msg_commit_succeed, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
            // A clean submit finishes the round, which may also start printing for single packing.
            finishPackRound();
            return;
        }
        if (trades.size() > exceptionTrades.size()) {
            onCommitFailed(getString(R.string.msg_commit_partial_succeed));
        } else {
            onCommitFailed(null);
        }
        committing = true;
        showExceptionTrades(exceptionTrades);
    }

    /**
     * 搜索商品
     */
    private void searchSkuInput() {
        // Same input handling as searchTradeInput: read, trim, clear and hide the keyboard before
        // the lookup.
        String input = mEtInput.getText() != null ? mEtInput.getText().toString().trim() : null;
        mEtInput.setText(null);
        hideKeyboard(mEtInput);
        if (StringUtils.isEmpty(input)) {
            return;
        }
        searchSku(input);
    }

    /**
     * 可能是耗材条码，也可能是跳过校验直接提交的特殊条码
     */
    private void searchSku(String barCode) {
        if (StringUtils.isEmpty(barCode)) {
            return;
        }
        // When the policy allows it, this fixed literal, matched ignoring case, skips the SKU
        // lookup and submits at once, still subject to the forced-consumable check.
        if (specialBarCodeEnabled && barCode.equalsIgnoreCase("wanliniu666")) {
            if (!isConsumableCheckPassed()) {
                FeedbackUtils.showToastRes(this, R.string.msg_consumable_must_input, Toast.LENGTH_SHORT);
                return;
            }
            commitTrades(trades);
            return;
        }
        showLoading();
        skuRepository.loadConsumableByBarCode(barCode, new ResponseCallback<GetSkuListResponse>(this) {
            @Override
            public void onError(int errorId, String errorMsg) {
                onSkuSearchFailed(errorMsg);
            }

            @Override
            public void onSuccess(GetSkuListResponse data) {
                onSkuListLoaded(data.getSkuList());
            }
        });
    }

    private void onSkuSearchFailed(String errorMsg) {
        dismissLoading();
        errorMsg = StringUtils.isNotEmpty(errorMsg) ? errorMsg : getString(R.string.msg_query_sku_by_bar_code_failed);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, errorMsg, Toast.LENGTH_SHORT);
    }

    private void onSkuListLoaded(List<Sku> list) {
        dismissLoading();
        // Only the first returned SKU is used; a missing entry or empty skuId counts as a failed
        // lookup.
        if (list == null || list.size() == 0 || list.get(0) == null
                || StringUtils.isEmpty(list.get(0).getSkuId())) {
            onSkuSearchFailed(null);
            return;
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        String skuId = list.get(0).getSkuId();
        // Example: a SKU already registered with num "2" becomes "3"; an empty count becomes "1";
        // an unregistered SKU is added with "1".
        Consumable add = consumableMap != null ? consumableMap.get(skuId) : null;
        if (add == null) {
            add = skuToConsumable(list.get(0));
            addConsumable(add);
        } else {
            switchTab(1);
            String numStr = add.getNum(),
                    newNum = StringUtils.isNotEmpty(numStr) ? String.valueOf(NumberUtil.toInt(numStr) + 1)
                            : String.valueOf(1);
            setConsumableNum(add, newNum);
        }
        // SINGLE registration submits after each successful scan, since one consumable completes
        // the order.
        if (consumableRegistType == ConsumableRegistType.SINGLE.key) {
            tryCommitTrades();
        }
    }

    /**
     * Copies descriptive SKU fields only; the count is set by addConsumable.
     */
    private Consumable skuToConsumable(Sku sku) {
        Consumable consumable = new Consumable();
        consumable.setSkuId(sku.getSkuId());
        consumable.setBarCode(sku.getBarCode());
        consumable.setSkuCode(sku.getSkuCode());
        consumable.setGoodsName(sku.getGoodsName());
        consumable.setGoodsType(sku.getGoodsType());
        consumable.setSkuPic(sku.getSkuPic());
        consumable.setSkuValue1(sku.getSkuValue1());
        consumable.setSkuValue2(sku.getSkuValue2());
        consumable.setUnit(sku.getUnit());
        consumable.setWeight(sku.getWeight());
        consumable.setWeightUnit(sku.getWeightUnit());
        consumable.setVolume(sku.getVolume());
        consumable.setVolumeUnit(sku.getVolumeUnit());
        consumable.setArticleNumber(sku.getArticleNumber());
        consumable.setLevelId(sku.getLevelId());
        consumable.setLevelName(sku.getLevelName());
        return consumable;
    }

    /**
     * 设置数量
     */
    private void setConsumableNum(Consumable consumable, String newNum) {
        // Writes the raw string from the dialog or the increment, then redraws the
        // actual-consumable page.
        if (consumable == null) {
            return;
        }
        consumable.setNum(newNum);
        refreshConsumableFragment();
    }

    /**
     * 合并实际耗材
     */
    private void mergeConsumables(List<Consumable> consumables) {
        // Example: merging {A:2} into an existing A with "1" sets A to "3"; an empty count on
        // either side counts as 0.
        if (consumables == null || consumables.size() == 0) {
            return;
        }
        for (Consumable consumable : consumables) {
            Consumable added = consumableMap != null ? consumableMap.get(consumable.getSkuId()) : null;
            if (added == null) {
                if (actualConsumables == null) {
                    actualConsumables = new ArrayList<>();
                }
                if (consumableMap == null) {
                    consumableMap = new HashMap<>();
                }
                // New entries are deep copies, so later count edits do not change the objects in
                // the recommended list.
                Consumable deepCopy = BeanCopyUtils.deepCopy(consumable);
                actualConsumables.add(deepCopy);
                consumableMap.put(deepCopy.getSkuId(), deepCopy);
                continue;
            }
            String consumableNumStr = added.getNum();
            int consumableNum = StringUtils.isNotEmpty(consumableNumStr) ? NumberUtil.toInt(consumableNumStr) : 0;
            int loadedConsumableNum = StringUtils.isNotEmpty(consumable.getNum()) ? NumberUtil.toInt(consumable.getNum()) : 0;
            added.setNum(String.valueOf(consumableNum + loadedConsumableNum));
        }
        refreshConsumableFragment();
    }

    /**
     * Selects the actual tab so the user sees the new row, and starts its count at "1".
     */
    private void addConsumable(Consumable consumable) {
        if (consumable == null) {
            return;
        }
        switchTab(1);
        if (actualConsumables == null) {
            actualConsumables = new ArrayList<>();
        }
        if (consumableMap == null) {
            consumableMap = new HashMap<>();
        }
        consumable.setNum(String.valueOf(1));
        actualConsumables.add(consumable);
        consumableMap.put(consumable.getSkuId(), consumable);
        refreshConsumableFragment();
    }

    /**
     * 删除耗材
     */
    private void removeConsumable(Consumable consumable) {
        if (consumable == null) {
            return;
        }
        if (actualConsumables != null) {
            // The list drops the row by object equality and the map by skuId, so a later scan of
            // the same SKU adds it afresh.
            actualConsumables.remove(consumable);
        }
        if (consumableMap != null) {
            consumableMap.remove(consumable.getSkuId());
        }
        refreshConsumableFragment();
    }

    private void focusInput() {
        // Despite its name, this only hides the soft keyboard for the scan field.
        hideSoftInputFrom(mEtInput);
    }

    private void refreshSubmitButton() {
        // Green signals there is something to submit; grey matches the empty state set in
        // initData.
        if (trades != null && trades.size() > 0) {
            mTvRight.setTextColor(getResources().getColor(R.color.color_green));
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.color_gray_3));
        }
    }

    /**
     * 更新波次订单数
     */
    private void updateWaveTradeCount() {
        // The wave order count is shown only in batch packing; single packing leaves the label
        // untouched.
        if (PackType.TRADE.key == packType) {
            return;
        }
        int tradeCount = trades != null ? trades.size() : 0;
        mTvWaveTradeCount.setText(String.valueOf(tradeCount));
    }

    private void refreshWaveTradeCountView() {
        // The count row is visible only for a batch round with at least one order.
        mLayoutWaveTradeCount.setVisibility(PackType.BATCH.key == packType && trades != null && trades.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 重置
     */
    private void resetCurrentTrade() {
        // Ends the print-waiting state and restores the views that currentTrade hides.
        currentTrade = null;
        refreshPrintViews();
        refreshConsumableVisibility();
    }

    /**
     * 重置订单数据
     */
    private void resetTradeState(boolean tradeClear) {
        // Resetting currentTab to -1 lets the next switchTab(0) repaint the tabs and move the
        // pager.
        currentTab = -1;
        firstTrade = null;
        trades = null;
        consumableMap = null;
        hasIgnoredConsumable = false;
        videoMonitorManager.clearRecords();
        // true also drops currentTrade and repaints as empty through selectFirstTrade; false keeps
        // currentTrade for printing and returns the views to order entry.
        if (tradeClear) {
            currentTrade = null;
            selectFirstTrade();
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.color_gray_3));
            if (recommendFragment != null) {
                recommendFragment.setSummaryMode(false);
            }
            if (actualFragment != null) {
                actualFragment.setSummaryMode(false);
            }
            updateModeView(false);
        }
    }

    /**
     * 选取第一个订单
     */
    private void selectFirstTrade() {
        // The UI refresh runs before the empty check so clearing the round also repaints it.
        refreshTradeAdapter();
        updateWaveTradeCount();
        toggle();
        if (trades == null || trades.size() == 0) {
            return;
        }
        // A new round clears the registered map and the ignore flag before consumables for
        // firstTrade are loaded.
        consumableMap = null;
        firstTrade = trades.get(0);
        hasIgnoredConsumable = false;
        // With matching DISABLED there is nothing to collect, so the round goes straight to the
        // submit attempt.
        if (ConsumableMatchType.DISABLED.key == consumableMatchType) {
            tryCommitTrades();
        } else {
            refreshConsumableVisibility();
            recommendConsumables = null;
            refreshRecommendFragment();
            actualConsumables = null;
            refreshConsumableFragment();
            // Lists are emptied and the recommended tab selected before the request so stale
            // consumables never show during loading.
            switchTab(0);
            loadRecommendConsumables();
        }
    }

    /**
     * 订单列表刷新
     */
    private void refreshTradeList() {
        if (trades == null || trades.size() <= 0) {
            mLayoutTradeList.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.VISIBLE);
            updateModeView(false);
        } else {
            mLayoutTradeList.setVisibility(View.VISIBLE);
            mTvEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新界面
     */
    private void toggle() {
        // One pass over every view that depends on trades, currentTrade and the policy fields.
        refreshSubmitButton();
        refreshWaveTradeCountView();
        refreshTradeList();
        refreshConsumableVisibility();
        refreshPrintViews();
    }

    /**
     * 耗材展示
     */
    private void refreshConsumableVisibility() {
        // While an order waits to print, the consumable panel is hidden. Otherwise single packing
        // shows mode, submit and tabs only for ACTUAL matching; batch packing shows the tabbed
        // layout unless matching is DISABLED.
        if (currentTrade != null) {
            mLayoutConsumable.setVisibility(View.GONE);
        } else if (packType == PackType.TRADE.key) {
            mTvMode.setVisibility(ConsumableMatchType.ACTUAL.key == consumableMatchType ? View.VISIBLE : View.GONE);
            mLayoutRight.setVisibility(ConsumableMatchType.ACTUAL.key == consumableMatchType ? View.VISIBLE : View.GONE);
            mLayoutConsumableTab.setVisibility(ConsumableMatchType.ACTUAL.key == consumableMatchType ? View.VISIBLE : View.GONE);
            mLayoutConsumable.setVisibility(ConsumableMatchType.DISABLED.key != consumableMatchType ? View.VISIBLE : View.GONE);
            mRvTradeList.setVisibility(View.VISIBLE);
        } else if (packType == PackType.BATCH.key) {
            mLayoutConsumable.setVisibility(ConsumableMatchType.DISABLED.key == consumableMatchType ? View.GONE : View.VISIBLE);
            mLayoutConsumableTab.setVisibility(ConsumableMatchType.DISABLED.key == consumableMatchType ? View.GONE : View.VISIBLE);
            mLayoutTrade.setVisibility(ConsumableMatchType.DISABLED.key == consumableMatchType ? View.GONE : View.VISIBLE);
            mRvTradeList.setVisibility(ConsumableMatchType.DISABLED.key == consumableMatchType ? View.VISIBLE : View.GONE);
            mLayoutActual.setVisibility(ConsumableMatchType.ACTUAL.key == consumableMatchType ? View.VISIBLE : View.GONE);
            mTvMode.setVisibility(ConsumableMatchType.ACTUAL.key == consumableMatchType ? View.VISIBLE : View.GONE);
            mLayoutRight.setVisibility(ConsumableMatchType.ACTUAL.key == consumableMatchType ? View.VISIBLE : View.GONE);
        }
    }

    private void refreshPrintViews() {
        // The print switch appears only in single packing; manual print also needs
        // canPrintManually.
        mLayoutPrintSwitch.setVisibility(PackType.TRADE.key == packType ? View.VISIBLE : View.GONE);
        if (canPrintManually()) {
            mTvManualPrint.setVisibility(View.VISIBLE);
        } else {
            mTvManualPrint.setVisibility(View.GONE);
        }
    }

    private void refreshPrintSwitch() {
        // The switch's colours and code label all use one rule: enabled and a non-empty code.
        mLayoutPrintSwitch.setBackgroundResource(workbenchPrintEnabled
                && StringUtils.isNotEmpty(workbenchCode) ? R.drawable.bg_half_circle_green : R.drawable.bg_half_circle_gray);
        mIvPrintSwitch.setBackgroundResource(workbenchPrintEnabled
                && StringUtils.isNotEmpty(workbenchCode) ? R.color.color_blue : R.color.color_gray_3);
        mTvWorkbenchCode.setVisibility(workbenchPrintEnabled && StringUtils.isNotEmpty(workbenchCode)
                ? View.VISIBLE : View.GONE);
        mTvWorkbenchCode.setText(workbenchCode);
    }

    /**
     * viewPager
     */
    private void initConsumableTabs() {
        // Page order is order list, recommended, actual for batch packing and recommended, actual
        // for single packing; with matching DISABLED no adapter is set.
        List<Fragment> fragments = new ArrayList<>();
        if (packType == PackType.BATCH.key && ConsumableMatchType.DISABLED.key != consumableMatchType) {
            tradeListFragment = new TradeListFragment();
            fragments.add(tradeListFragment);
        }
        if (ConsumableMatchType.DISABLED.key != consumableMatchType) {
            recommendFragment = new TradeConsumableListFragment();
            recommendFragment.setMatchType(ConsumableMatchType.RECOMMEND.key);
            recommendFragment.setSummaryMode(false);
            fragments.add(recommendFragment);
            if (ConsumableMatchType.ACTUAL.key == consumableMatchType) {
                actualFragment = new TradeConsumableListFragment();
                actualFragment.setMatchType(ConsumableMatchType.ACTUAL.key);
                actualFragment.setSummaryMode(true);
                fragments.add(actualFragment);
            }
            FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), 1) {
                @Override
                public int getCount() {
                    return fragments.size();
                }

                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }
            };
            mVpConsumable.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int position) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Maps a swiped page back to its tab index; switchTab's equality check stops
                    // the round trip through syncViewPager.
                    BaseFragment fragment = (BaseFragment) fragments.get(position);
                    if (fragment == recommendFragment) {
                        switchTab(0);
                    } else if (fragment == actualFragment) {
                        switchTab(1);
                    } else {
                        switchTab(2);
                    }
                }
            });
            mVpConsumable.setAdapter(fragmentPagerAdapter);
            // With at most three pages, a limit of 3 keeps every page alive while the user swipes.
            mVpConsumable.setOffscreenPageLimit(3);
        }
    }

    /**
     * Example: in batch packing tab 2 selects page 0, tab 0 page 1 and tab 1 page 2; in single
     * packing tabs 0 and 1 map directly, and anything else yields -1.
     */
    private void syncViewPager() {
        if (mVpConsumable == null) {
            return;
        }
        int currentIndex = -1;
        if (packType == PackType.TRADE.key) {
            if (currentTab == 0) {
                currentIndex = 0;
            } else if (currentTab == 1) {
                currentIndex = 1;
            }
        } else if (packType == PackType.BATCH.key) {
            if (currentTab == 2) {
                currentIndex = 0;
            } else if (currentTab == 0) {
                currentIndex = 1;
            } else if (currentTab == 1) {
                currentIndex = 2;
            }
        }
        mVpConsumable.setCurrentItem(currentIndex);
    }

    private void refreshTradeFragment() {
        // Both the plain list and the batch order fragment are fed the same trades list.
        refreshTradeAdapter();
        if (tradeListFragment != null) {
            tradeListFragment.updateTrades(trades);
        }
    }

    private void refreshTradeAdapter() {
        tradeAdapter.setTrades(trades);
        tradeAdapter.notifyDataSetChanged();
    }

    private void refreshRecommendFragment() {
        if (recommendFragment != null) {
            recommendFragment.setConsumables(recommendConsumables);
        }
    }

    private void refreshConsumableFragment() {
        if (actualFragment != null) {
            actualFragment.setConsumables(actualConsumables);
        }
    }

    /**
     * 完成所有订单
     */
    private void finishCurrentTrades() {
        // Orders are flagged finished so the lists show them as done until the next round replaces
        // trades.
        if (trades != null && trades.size() != 0) {
            if (packType == PackType.TRADE.key) {
                for (Trade trade : trades) {
                    trade.setIsFinished(true);
                }
                refreshTradeAdapter();
            } else if (packType == PackType.BATCH.key) {
                for (Trade trade : trades) {
                    trade.setIsFinished(true);
                }
                // Batch packing with consumables shows the order tab so the user sees the finished
                // wave.
                if (ConsumableMatchType.DISABLED.key == consumableMatchType) {
                    refreshTradeAdapter();
                } else {
                    refreshTradeFragment();
                    switchTab(2);
                }
            }
        }
    }

    /**
     * 完成一轮
     */
    private void finishPackRound() {
        // currentTrade is set before the reset because resetTradeState(false) keeps it, which is
        // what lets canPrintManually pass below.
        if (PackType.TRADE.key == packType) {
            currentTrade = firstTrade;
        }
        committing = false;
        finishCurrentTrades();
        resetTradeState(false);
        loadTodoCount();
        // Printing starts only for a single-order round with workbench printing configured.
        if (canPrintManually()) {
            refreshPrintViews();
            refreshConsumableVisibility();
            startPrint();
        }
    }

    private void loadWorkbenchCode(String workbenchNo) {
        // The typed workbench number is validated remotely; only the code the server returns is
        // stored.
        showLoading();
        workbenchService.loadWorkbench(workbenchNo, new ResponseCallback<GetWorkbenchResponse>(this) {
            @Override
            public void onError(int errorId, String errorMsg) {
                onWorkbenchFailed(errorMsg);
            }

            @Override
            public void onSuccess(GetWorkbenchResponse response) {
                onWorkbenchLoaded(response.getWorkbenchCode());
            }
        });
    }

    private void onWorkbenchFailed(String errorMsg) {
        dismissLoading();
        // On failure the settings are saved with the previous code and the dialog stays open so
        // the user can retry.
        FeedbackUtils.showToastMessage(this, errorMsg == null ? getString(R.string.msg_update_config_failed) : errorMsg,
                Toast.LENGTH_SHORT);
        saveOutPackPrintConfig();
    }

    private void onWorkbenchLoaded(String workbenchCode) {
        dismissLoading();
        // The returned code replaces the field before saving, and the dialog closes only on
        // success.
        this.workbenchCode = workbenchCode;
        saveOutPackPrintConfig();
        printConfigDialog.dismiss();
    }

    /**
     * 保存包装打印配置
     */
    private void saveOutPackPrintConfig() {
        // Persists both print settings under the OUT_PACK key and repaints the switch to match.
        WsPrintConfig config = new WsPrintConfig(workbenchPrintEnabled, workbenchCode);
        sessionStore.savePrintWorkbenchConfig(WsPrintConfig.ConfigType.OUT_PACK.name(), config);
        refreshPrintSwitch();
    }
}
