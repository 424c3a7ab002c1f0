/*
 * Runs the detail screen of one picking task. It loads the task's trades and pick details from the
 * server, builds lookup maps and up to three barcode indexes over the details, and turns each scan
 * (locator, barcode, box code, serial number or produce batch number) into a pick of one detail.
 * Each pick is written into the detail held in detailKeyMap and queued in pendingDetailQueue. The
 * queued picks go to the server one at a time, with the head of the queue being the call in
 * flight. Results return through server callbacks and through EventBus events from the scan,
 * produce-batch and serial-number screens. After each change refreshDetailList re-sorts the list
 * with finished rows first, refreshSubmitState recolors the submit button, and checkAutoSubmit may
 * submit the trades or a relay batch on its own.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.select.SelectSkuEvent;
import com.valrabex.wms.android.event.stockin.TryPrintAfterSubmitSnSucceedEvent;
import com.valrabex.wms.android.event.SubmitSerialNumberListEvent;
import com.valrabex.wms.android.print.bulkpack.TemplatePrinter;
import com.valrabex.wms.android.speech.SpeakTask;
import com.valrabex.wms.android.speech.TtsSpeaker;
import com.valrabex.wms.android.event.print.PrintEvent;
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
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.common.LocatorBoxModuleType;
import com.valrabex.wms.android.model.common.ScanContentType;
import com.valrabex.wms.android.model.common.TradeCommitLog;
import com.valrabex.wms.android.model.company.CompanyVersionType;
import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.goods.GetBoxRuleDetailListResponse;
import com.valrabex.wms.android.model.goods.GoodsType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.inv.IllegalSerialNumber;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.print.bt.BtPrintType;
import com.valrabex.wms.android.model.print.bt.PrintInfo;
import com.valrabex.wms.android.model.print.bt.PrintTemplate;
import com.valrabex.wms.android.model.print.bt.PrintTemplateDetail;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.sys.BluetoothDevice;
import com.valrabex.wms.android.model.sys.LocatorBoxMode;
import com.valrabex.wms.android.model.trade.AllotScanTradeType;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.GetFullPickDetailResponse;
import com.valrabex.wms.android.model.trade.GetPickDetailPickedSizeResponse;
import com.valrabex.wms.android.model.trade.GetPickDetailResponse;
import com.valrabex.wms.android.model.trade.GetTradeSkuSnListResponse;
import com.valrabex.wms.android.model.trade.PartlySubmitTradeResponse;
import com.valrabex.wms.android.model.trade.PickDetail;
import com.valrabex.wms.android.model.trade.PickSubmitType;
import com.valrabex.wms.android.model.trade.PickTaskGetType;
import com.valrabex.wms.android.model.trade.PickTodo;
import com.valrabex.wms.android.model.trade.PickTodoSkuNumDetail;
import com.valrabex.wms.android.model.trade.PickType;
import com.valrabex.wms.android.model.trade.PickVerifyMode;
import com.valrabex.wms.android.model.trade.RelayPickType;
import com.valrabex.wms.android.model.trade.SnReturnObject;
import com.valrabex.wms.android.model.trade.SubmitPickLocInvChangeResponse;
import com.valrabex.wms.android.model.trade.SubmitRelayPickResponse;
import com.valrabex.wms.android.model.trade.SubmitStatus;
import com.valrabex.wms.android.model.trade.SubmitTradeResponse;
import com.valrabex.wms.android.model.trade.SubmitTradeSnListAndCommitAllotResponse;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.trade.TradeStatus;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.User;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.RadioChoiceDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.goods.SkuSelectorActivity;
import com.valrabex.wms.android.module.biz.inv.InputSerialNumberActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service.BluetoothPrintService;
import com.valrabex.wms.android.service2.BoxRuleService;
import com.valrabex.wms.android.service2.BoxRuleServiceImpl;
import com.valrabex.wms.android.service2.BtPrintService;
import com.valrabex.wms.android.service2.BtPrintServiceImpl;
import com.valrabex.wms.android.service2.SystemService;
import com.valrabex.wms.android.service2.SystemServiceImpl;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.GoodsTextUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.scan.content.ScanContentBuilder;
import com.valrabex.wms.android.widget.DragViewHelper;
import com.valrabex.wms.android.widget.ExecutableEditText;
import com.valrabex.wms.android.widget.NoSnapSmoothScroller;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 拣货明细页
 */
public class PickActivity extends BaseActivity {

    /**
     * Status tags kept per detail key in detailStatusMap. refreshDetailList compares them
     * case-insensitively to split the rows into a finished group and an unfinished group.
     */
    private static final String KEY_STATUS_UNFINISHED = "unfinished";
    private static final String KEY_STATUS_FINISHED = "finished";

    @BindView(R.id.layout_collapse)
    CollapsingToolbarLayout mLayoutCollapse;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.layout_right)
    View mLayoutRight;
    @BindView(R.id.layout_delivery)
    LinearLayout mLayoutDelivery;
    @BindView(R.id.layout_basket)
    View mLayoutBasket;
    @BindView(R.id.tv_basket)
    TextView mTvBasket;
    @BindView(R.id.tv_sn)
    TextView mTvSn;
    @BindView(R.id.tv_delivery)
    TextView mTvDelivery;
    @BindView(R.id.tv_picked_num)
    TextView mTvPickedNum;
    @BindView(R.id.tv_sku_num)
    TextView mTvSkuNum;
    @BindView(R.id.tv_detail_num)
    TextView mTvDetailNum;
    @BindView(R.id.tv_area)
    TextView mTvArea;
    @BindView(R.id.et_scan_out_code)
    ExecutableEditText mEtScanCode;
    @BindView(R.id.rv_pick_detail_list)
    RecyclerView mRvPickDetailList;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_split)
    TextView mTvSplit;
    @BindView(R.id.tv_label_sku_num)
    TextView mTvLabelSkuNum;
    @BindView(R.id.tv_label_detail_num)
    TextView mTvLabelDetailNum;
    @BindView(R.id.iv_completed)
    ImageView mIvCompleted;
    @BindView(R.id.iv_locate)
    ImageView mIvLocate;

    /**
     * Source of server time. It is read only to stamp the date into the data map of a batch cargo
     * label print.
     */
    private SystemService serverClock;
    /**
     * Bluetooth print settings. They are consulted in onViewReady for whether batch cargo label
     * printing is enabled and which device to use.
     */
    private BtPrintService printHelper;
    /**
     * Remote API for every pick, serial-number, relay and trade submission call on this page. All
     * of its callbacks return into the private handlers below.
     */
    private TradeRemoteApi pickRepository;
    /**
     * Box rule lookups and box rule stock-out registration, used only on the SKU_NUM plus
     * STORAGE_INV scan path.
     */
    private BoxRuleService boxRuleService;

    /**
     * PickType key taken from the intent, defaulting to TRADE. It picks the title, which trade ids
     * are sent (only the first one for TRADE), which location inventory change endpoint pickNext
     * calls, and whether count-mode pickNum accumulates.
     */
    private int pickType;
    /**
     * True only when pickType is BATCH. In that case buildDetailKey returns the server's
     * pickDetailKey instead of a composite key, and the adapter is told to use keys.
     */
    private boolean batchPickMode;
    private PickTodo pickTodo;
    private List<Trade> tradeList;
    private Map<String, Trade> tradeMap;
    /**
     * The detail the user is working on. Scan handlers, events and updateSubmitStatus all
     * overwrite it, so it may be a detailKeyMap entry or an object received from another screen.
     * Several methods dereference it without a null check.
     */
    private PickDetail currentDetail;
    /**
     * Detail held while the lock-illegal dialog is open, so that confirmLockDetail can re-fetch
     * its picked size.
     */
    private PickDetail lockedDetail;
    private String basketCode;
    /**
     * Nullable task acquisition type. When it equals the BASKET key, closing the page after lack
     * or exception handling also calls releaseTodo.
     */
    private Integer taskGetType;
    /**
     * Free pick flag from the intent. It disables relay picking, swaps the submit option pair to
     * partial/force, and allows submitting as soon as anything is picked.
     */
    private boolean isFreePick = false;
    /**
     * Print template and template details from the intent's PrintInfo. They are reused unchanged
     * for every cargo label built in onTryPrintAfterSubmitSnSucceedEvent.
     */
    private PrintTemplate printTemplate;
    private List<PrintTemplateDetail> printDetailList;

    private PickDetailAdapter pickDetailAdapter;

    private CustomAlertDialog releaseTaskDialog;
    private SkuNumEditDialog skuNumDialog;
    private CustomAlertDialog submitConfirmDialog;
    private CustomAlertDialog backConfirmDialog;
    private RadioChoiceDialog submitOptionDialog;
    private CustomAlertDialog relayConfirmDialog;
    private CustomAlertDialog lockIllegalDialog;

    /* 拣货基本信息 */
    private int pickedTotal = 0;
    /**
     * Last non-empty trimmed scan. pickDetail uses it for serial-number picks, resolvePickNum uses
     * it for the unit size, and queryTradeSnByBarCode sends it to the server. onSnMatched replaces
     * it with the serial number that the server resolved.
     */
    private String lastScanCode;
    /**
     * PickVerifyMode key. It comes from the storage policy only when the policy's allot scan trade
     * types include normal trades; otherwise it falls back to LOC.
     */
    private int pickVerifyMode;
    /**
     * Balance above which the count dialog opens instead of picking the whole balance at once. It
     * stays 0, which disables the dialog, unless the mode is LOC_SKU_NUM or SKU_NUM.
     */
    private int waitAllotSizeLimit;
    private int relayPickType;
    private int locatorBoxMode;
    /**
     * What the last scan was treated as: bar code, serial number or produce batch number. The
     * dispatch methods set it, and pickDetail and pickNext read it to route serial-number
     * handling.
     */
    private int scanContentType;
    /**
     * Submission kind chosen through the dialogs. submitByMode reads it; onSubmitConfirm and
     * onSubmitOptionConfirm overwrite it before each submit.
     */
    private int submitType = PickSubmitType.NORMAL.key;

    /**
     * Rows shown in the list. refreshDetailList clears and refills this same list object, finished
     * rows first, so indexes into it change after each refresh.
     */
    private List<PickDetail> pickDetailList;
    /**
     * Area id to details, filled by indexByArea. The id is the logical area or the storage area
     * depending on relayPickType, and showRelayConfirm uses it to test whether a whole area is
     * picked.
     */
    private Map<String, List<PickDetail>> logicalAreaDetailMap;
    /**
     * Details ready for relay submission, keyed like detailKeyMap and kept in insertion order. In
     * partial relay mode any picked detail qualifies; otherwise only fully picked details that are
     * not already relay-committed qualify.
     */
    private Map<String, PickDetail> finishedDetailMap;
    /**
     * Serial numbers already on the current detail plus those scanned on this page.
     * pickBySerialNumber rebuilds it to reject repeated serial numbers.
     */
    private List<String> scannedSnList;
    /**
     * Box rule ids already used on this page, so the same box cannot be picked twice.
     * onPickTodoLoaded resets it to null.
     */
    private List<String> usedBoxRuleIds;
    private Map<String, StorageOwnerPolicy> ownerPolicyMap;
    /**
     * Trade id to owner id. openProduceBatchPick uses it to find the owner policy for a detail's
     * trade.
     */
    private Map<String, String> tradeOwnerMap;
    /**
     * SKU id to the SKU-type details of that SKU. It serves the serial-number match in
     * onTradeSkuSnLoaded and the selection in onSelectSkuEvent.
     */
    private Map<String, List<PickDetail>> skuDetailMap;
    /**
     * Detail key (see buildDetailKey) to the one detail instance that counts are written into.
     * Incoming copies from callbacks and events are always resolved through this map first.
     */
    private Map<String, PickDetail> detailKeyMap;
    private Map<String, String> detailStatusMap;
    /**
     * FIFO of lightweight detail copies waiting for their location inventory change. The head is
     * the submission in flight, and processNextPending removes it and starts the next one.
     */
    private ConcurrentLinkedQueue<PickDetail> pendingDetailQueue = new ConcurrentLinkedQueue<>();

    /**
     * Index over locator codes, used in the LOC, LOC_SKU_TYPE and LOC_SKU_NUM modes.
     */
    private BarCodeIndex<PickDetail> locatorIndex;
    /**
     * Index over box codes and barcodes, used in the SKU_TYPE and SKU_NUM modes and as the
     * fallback for produce batch scans.
     */
    private BarCodeIndex<PickDetail> barCodeIndex;
    /**
     * Index over produce batch numbers. It is built only when produceBatchMatchMode is on and
     * holds only details that carry produce batch serial numbers.
     */
    private BarCodeIndex<PickDetail> produceBatchIndex;
    private ScanContentBuilder scanContentBuilder;

    /**
     * Serial-number scans are first resolved on the server (handleSnScan) before any barcode
     * match. It needs SN input plus the standard SN and scan-check policy flags.
     */
    private boolean standardSnMode;
    /**
     * Policy flag. When set, pickNext skips the server call and applies the pick locally through
     * onLocInvChanged.
     */
    private boolean disableLocInvChange;
    private boolean enableMultiUnit = false;
    private boolean enableAutoPickGift = false;
    private boolean autoSubmitTrade;
    private boolean autoSubmitRelay;
    private boolean forceSubmitTask;
    private boolean produceBatchMatchMode;
    private boolean snInputEnabled = false;
    private boolean produceBatchSnEnabled = false;
    private boolean scanSnRegist = false;
    private boolean musterMode;
    private boolean partlyRelayPick;
    private boolean editNumWithoutScan;
    private boolean relayCanSubmit = false;
    private boolean bluetoothPrintEnabled = false;
    /**
     * Used by canRelaySubmit in non-partial relay mode. It becomes false while the latest
     * processed detail is only partly picked and true again once a detail completes.
     */
    private boolean allDetailsPicked = true;
    /**
     * Once set by a trade or partial submit, the exception confirmation event closes the page
     * instead of reloading the task.
     */
    private boolean exceptionConfirmed = false;

    /**
     * Cached results of isAllPicked and hasIllegalDetail. refreshDetailList and refreshSubmitState
     * recompute them.
     */
    private boolean allPicked = false;
    private boolean hasIllegalDetail = false;
    /**
     * Index in pickDetailList of the first row with totalNum greater than pickedNum, or -1. It is
     * set as a side effect of isAllPicked.
     */
    private int firstUnfinishedIndex = -1;
    /**
     * Whether the list can scroll at all. It is recomputed only after refreshPickPage sets
     * needRefreshScroll, because the check needs a laid-out list.
     */
    private boolean canScrollDetailList = false;
    private boolean needRefreshScroll = false;

    private BluetoothDevice bluetoothDevice;
    private boolean bluetoothPrintReady = false;

    /* 语音播报 */
    private boolean speechEnabled = false;
    /**
     * Speech settings from the app settings. speakContentType is -1 unless SKU speech is on.
     */
    private boolean speakSkuEnabled = false;
    private boolean speakLocatorEnabled = false;
    /**
     * Set only by onSpeechInit, when the engine started and the device locale is available.
     * Nothing is spoken before then.
     */
    private boolean speechReady = false;
    private int speakContentType = -1;
    private Locale locale;
    private TtsSpeaker speechHelper;
    /**
     * Single runnable that is reused for every sentence. speak removes it from the handler before
     * posting it again, so only the latest sentence is queued.
     */
    private SpeakTask speakRunnable;

    @Override
    protected int getLayoutId() {
        // Layout resource inflated for this page.
        return 2131493213;
    }

    @Override
    protected void initServices() {
        super.initServices();
        // Singleton service instances shared with the rest of the app.
        serverClock = SystemServiceImpl.getInstance();
        printHelper = BtPrintServiceImpl.getInstance();
        pickRepository = TradeRepositoryImpl.getInstance();
        boxRuleService = BoxRuleServiceImpl.getInstance();
    }

    @Override
    protected void initData() {
        // Removes the toolbar's content insets so the custom left and right layouts start at the
        // edges.
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);

        // The title depends on pickType; any key other than TRADE, BATCH or SEED, such as BASKET,
        // gets the last resource.
        mTvTitle.setText(PickType.TRADE.key == pickType ? 2131756805 :
            (PickType.BATCH.key == pickType ? 2131756677 :
                (PickType.SEED.key == pickType ? 2131756846 : 2131756674)));
        mTvTitle.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(2131755131);
        // Initial color of the submit text. updateRightButtonColor and refreshSubmitState switch
        // it between the two colors as the state changes.
        mTvRight.setTextColor(getResources().getColor(2131099720));
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        // The second header counter shows SKU types for TRADE picks and trades for all other
        // picks, matching updateHeaderInfo.
        mTvLabelDetailNum.setText(PickType.TRADE.key == pickType ? 2131756384 : 2131756470);

        // The release dialog cannot be dismissed by back or an outside touch. Its only button
        // closes the page and posts FinishPickEvent.
        releaseTaskDialog = new CustomAlertDialog(this);
        releaseTaskDialog.setTitleRes(2131755439);
        releaseTaskDialog.setMessageRes(2131755249);
        releaseTaskDialog.setPositiveButton(2131755100, this::onReleaseTaskConfirm);
        releaseTaskDialog.setCancelable(false);
        releaseTaskDialog.setCanceledOnTouchOutside(false);

        // Count dialog that also shows the locator. Its callback turns the entered value into a
        // delta or an absolute count, depending on pickType.
        skuNumDialog = new SkuNumEditDialog(this, getString(2131755669));
        skuNumDialog.setShowLocator(true);
        skuNumDialog.setCallback(this::onSkuNumConfirmed);

        backConfirmDialog = new CustomAlertDialog(this);
        backConfirmDialog.setTitleRes(2131755416);
        backConfirmDialog.setMessageRes(2131755218);
        backConfirmDialog.setNegativeButton(2131755051, this::dismissBackConfirm);
        backConfirmDialog.setPositiveButton(2131755100, this::onBackConfirmExit);

        submitConfirmDialog = new CustomAlertDialog(this);
        submitConfirmDialog.setTitleRes(2131755438);
        submitConfirmDialog.setNegativeButton(2131755051, this::dismissSubmitConfirm);
        submitConfirmDialog.setPositiveButton(2131755100, this::onSubmitConfirm);

        submitOptionDialog = new RadioChoiceDialog(this);
        submitOptionDialog.setTitleRes(2131755438);
        // isFreePick, as read here, decides the option pair. Free picks get partial or force,
        // others get relay or force, and onSubmitOptionConfirm maps the first option the same way.
        if (isFreePick) {
            submitOptionDialog.setFirstOptionListener(2131756442, this::onPartlySelected);
            submitOptionDialog.setSecondOptionListener(2131756441, this::onForceSelected);
        } else {
            submitOptionDialog.setFirstOptionListener(2131756443, this::onRelaySelected);
            submitOptionDialog.setSecondOptionListener(2131756441, this::onForceSubmitSelected);
        }
        submitOptionDialog.setNegativeButton(2131755051, this::dismissSubmitOption);
        submitOptionDialog.setPositiveButton(2131755100, this::onSubmitOptionConfirm);

        relayConfirmDialog = new CustomAlertDialog(this);
        relayConfirmDialog.setTitleRes(2131755438);
        relayConfirmDialog.setNegativeButton(2131755062, this::dismissRelayConfirm);
        relayConfirmDialog.setPositiveButton(2131755100, this::confirmRelay);

        // Shown by checkLockIllegal when a locked detail's target equals its total. It cannot be
        // cancelled, so the queue waits until confirmLockDetail re-reads the server count.
        lockIllegalDialog = new CustomAlertDialog(this);
        lockIllegalDialog.setTitleRes(2131755426);
        lockIllegalDialog.setMessageRes(2131755246);
        lockIllegalDialog.setPositiveButton(2131755100, this::confirmLockDetail);
        lockIllegalDialog.setCancelable(false);
        lockIllegalDialog.setCanceledOnTouchOutside(false);

        mTvPickedNum.setVisibility(View.VISIBLE);
        mTvSplit.setVisibility(View.VISIBLE);
        mTvLabelSkuNum.setVisibility(View.GONE);

        mRvPickDetailList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvPickDetailList.setHasFixedSize(true);
        // The adapter lets rows be checked. In batch mode it works with pick detail keys.
        pickDetailAdapter = new PickDetailAdapter(this);
        pickDetailAdapter.setCheckable(true);
        pickDetailAdapter.setUseKeys(batchPickMode);
        mRvPickDetailList.setAdapter(pickDetailAdapter);

        // 初始化悬浮球，设置拖动规则
        DragViewHelper.bindDrag(mIvLocate, settings, DragViewHelper.DragViewType.PICK_LOCATE);

        // Sets where a tap on the scan field triggers execution. Both this watcher and the editor
        // action end in onScanSubmitted.
        mEtScanCode.setExecutableArea(2);
        mEtScanCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText v) {
                onScanSubmitted();
            }

            @Override
            public void onContentChanged(EditText v) {

            }
        });
        mEtScanCode.setOnEditorActionListener(this::onScanEditorAction);

        mEtScanCode.requestFocus();
    }

    @Override
    protected void onViewReady() {
        // Without a task none of the policy, index or load setup can run, so the page stays empty.
        if (pickTodo == null) {
            return;
        }

        locale = getResources().getConfiguration().locale;

        speakSkuEnabled = settings.isEnableBatchPickSkuVoiceReport();
        speakLocatorEnabled = settings.isEnableBatchPickLocVoiceReport();
        speechEnabled = speakLocatorEnabled || speakSkuEnabled;
        // -1 marks that no SKU content type applies when SKU speech is off.
        speakContentType = speechEnabled && speakSkuEnabled ? settings.getBatchPickVoiceReportType() : -1;

        // The English company version never uses muster mode. Otherwise only non-TRADE picks whose
        // task flag equals 1 use it.
        if (sessionStore.getLoginCompanyVersion() == CompanyVersionType.ENGLISH_VERSION.key) {
            musterMode = false;
        } else {
            musterMode = pickType != PickType.TRADE.key && pickTodo.getMusterMode() == 1;
        }

        User user = sessionStore.getCurrentUser();
        UserProfile profile = sessionStore.getUserProfile();
        // The auto-submit flags come from the user object. The remaining flags come from the
        // optional profile and default to false when it is absent.
        autoSubmitTrade = user.getEnableTradePickAutoSubmit();
        autoSubmitRelay = user.getEnableRelayPickAutoSubmit();

        forceSubmitTask = profile != null && profile.getEnableForceSubmitTask();
        partlyRelayPick = profile != null && profile.getEnablePartlyRelayPick();
        editNumWithoutScan = profile != null && profile.getEnableEditPickNumWithoutScan();
        updateRightButtonColor();

        StoragePolicy policy = storageStore.getStoragePolicy();
        disableLocInvChange = policy != null && policy.getDisablePickLocInvChange();
        enableMultiUnit = policy != null && policy.getEnableProcessMultiUnit();
        enableAutoPickGift = policy != null && policy.getEnableAutoPickGift();
        // SN input applies only when SN is enabled and the input step string equals
        // String.valueOf(2), compared ignoring case.
        snInputEnabled = policy != null && policy.getEnableSn()
            && StringUtils.isNotEmpty(policy.getInputSnStep())
            && policy.getInputSnStep().equalsIgnoreCase(String.valueOf(2));
        // The short-circuit keeps this safe: snInputEnabled can only be true when policy is
        // non-null.
        standardSnMode = snInputEnabled && policy.getEnableStandardSn() && policy.getEnableCheckScanSn();
        produceBatchSnEnabled = policy != null && policy.getEnableStandardProduceBatchSn();

        // Comma-separated list of allot scan trade type keys. Absent or empty text yields an empty
        // list, which forces LOC verification below.
        String allotTypeIds = policy != null ? policy.getAllotScanTradeTypes() : null;
        List<String> allotTypeList = new ArrayList<>();
        if (StringUtils.isNotEmpty(allotTypeIds)) {
            allotTypeList = StringUtils.splitByComma(allotTypeIds);
        }

        pickVerifyMode = policy != null && allotTypeList.contains(String.valueOf(AllotScanTradeType.NORMAL_TRADE.key))
            ? policy.getPickVerifyMode() : PickVerifyMode.LOC.key;
        // Example: with LOC_SKU_NUM and a policy value of 50, a detail with a real balance of 80
        // opens the count dialog instead of picking 80 at once.
        waitAllotSizeLimit = policy != null && (pickVerifyMode == PickVerifyMode.LOC_SKU_NUM.key
            || pickVerifyMode == PickVerifyMode.SKU_NUM.key) ? policy.getWaitAllotGoodsSizeSpecialValue() : 0;

        scanSnRegist = policy != null && policy.getEnableScanSnAndRegist() && pickType == PickType.TRADE.key;
        // Free picks never relay, whatever the policy says.
        relayPickType = policy != null && !isFreePick
            ? policy.getRelayPickType() : RelayPickType.OFF.key;

        bluetoothPrintEnabled = profile != null && profile.getEnablePickBluetoothPrint();
        locatorBoxMode = policy != null
            ? policy.getLocatorBoxMode() : LocatorBoxMode.LOC_INV.key;

        // Produce batch matching needs both the storage flag for standard produce batch serial
        // numbers and the profile's match flag.
        produceBatchMatchMode = produceBatchSnEnabled && profile != null && profile.getEnableMatchProduceSn();

        // Hints and header are built from the policy flags now. onPickTodoLoaded builds them again
        // after the server may have narrowed SN input.
        initScanHelper();
        updateHeaderInfo();
        // The first argument asks the server for print info. It is true for every pick type except
        // TRADE and except BATCH with Bluetooth printing.
        loadFullPickDetail(PickType.TRADE.key != pickType && (PickType.BATCH.key != pickType || !bluetoothPrintEnabled), true);
        if (PickType.BATCH.key == pickType && bluetoothPrintEnabled) {
            // Reads whether batch cargo label printing is enabled and which device is bound, then
            // tries to start the print service.
            bluetoothPrintReady = printHelper.isPrintTypeEnabled(BtPrintType.BATCH_PICK_CARGO_LABEL);
            bluetoothDevice = printHelper.getPrintDevice(BtPrintType.BATCH_PICK_CARGO_LABEL);
            autoPrintBluetooth();
        }
        if (speechEnabled) {
            initSpeech();
        }
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();

        if (intent != null) {
            // Defaults to a TRADE pick when the extra is absent. The extra keys must match those
            // written in start.
            pickType = intent.getIntExtra("pickType", PickType.TRADE.key);
            batchPickMode = PickType.BATCH.key == pickType;
            // Stored as Serializable so that null survives when the caller passed none.
            taskGetType = (Integer) intent.getSerializableExtra("taskGetType");
            pickTodo = (PickTodo) intent.getSerializableExtra("pickTodo");
            basketCode = intent.getStringExtra("basketCode");
            isFreePick = intent.getBooleanExtra("isFree", false);
            PrintInfo printInfo = (PrintInfo) intent.getSerializableExtra("printInfo");
            printTemplate = printInfo != null ? printInfo.getTemplate() : null;
            printDetailList = printInfo != null ? printInfo.getDetailList() : null;
        }
    }

    /**
     * Builds the intent with every argument as an extra under the keys that initViews reads back,
     * then starts the activity from the given context.
     */
    public static void start(Context from, int pickType, Integer taskGetTypeKey, PickTodo pickTodo,
                             String basketCode, boolean isFreePick, PrintInfo printInfo) {
        Intent intent = new Intent(from, PickActivity.class);
        intent.putExtra("pickType", pickType);
        intent.putExtra("taskGetType", taskGetTypeKey);
        intent.putExtra("pickTodo", pickTodo);
        intent.putExtra("basketCode", basketCode);
        intent.putExtra("isFree", isFreePick);
        intent.putExtra("printInfo", printInfo);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so that anything reached from the base class setup finds a
        // handler; speak and goMusterCheck post to it.
        handler = new Handler();
        super.onCreate(savedInstanceState);
    }

    private void initSpeech() {
        // Created once. Readiness arrives asynchronously in onSpeechInit, so nothing is spoken
        // until then.
        if (speechHelper == null) {
            speechHelper = new TtsSpeaker(getApplicationContext(), status -> onSpeechInit(status));
        }
    }

    private void matchLocatedDetail(List<PickDetail> bars, String scanCode) {
        // Keeps details at the scanned locator that are neither fully picked nor submitting. In
        // LOC_SKU_TYPE and LOC_SKU_NUM all are kept for the scan screen; in other modes the loop
        // stops after the first one.
        List<PickDetail> details = new ArrayList<>();
        for (PickDetail detail : bars) {
            if (detail.getTotalNum().equals(detail.getPickedNum()) || detail.isSubmitting()) {
                continue;
            }
            details.add(detail);
            if (PickVerifyMode.LOC_SKU_TYPE.key != pickVerifyMode && PickVerifyMode.LOC_SKU_NUM.key != pickVerifyMode) {
                break;
            }
        }
        if (details.size() > 0) {
            // The LOC_SKU modes hand every candidate to PickScanActivity, which does the SKU
            // check. LOC picks the first candidate directly, and the SKU modes do nothing here.
            if (PickVerifyMode.LOC_SKU_TYPE.key == pickVerifyMode || PickVerifyMode.LOC_SKU_NUM.key == pickVerifyMode) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                openPickScan(details);
            } else if (PickVerifyMode.LOC.key == pickVerifyMode) {
                PickDetail detail = details.get(0);
                String skuId = null;
                String skuCode;
                // Chooses the id and code pair by detail type. An unknown type leaves both null
                // and returns without any feedback.
                if (LocInvType.SKU.key == detail.getType()) {
                    skuId = detail.getSkuId();
                    skuCode = detail.getSkuCode();
                } else if (LocInvType.BOX.key == detail.getType()) {
                    skuId = detail.getBoxRuleId();
                    skuCode = detail.getBoxCode();
                } else {
                    skuCode = null;
                }
                if (StringUtils.isEmpty(skuId) || StringUtils.isEmpty(skuCode)) {
                    return;
                }

                // 找到，去输入数量
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                currentDetail = detail;
                // SN-tracked details open the serial-number screen. Its result comes back through
                // SubmitSerialNumberListEvent instead of a direct commit.
                if (snInputEnabled && detail.getEnableSn()) {
                    openSerialNumberInput(currentDetail);
                    return;
                }
                // In LOC mode resolvePickNum returns the full real balance, so one locator scan
                // picks everything left at that location.
                commitPick(currentDetail, resolvePickNum(currentDetail));
            }
        } else {
            // Every detail at that locator is finished or submitting, so the scan code is shown in
            // a toast.
            FeedbackUtils.showToastMessage(this, getString(2131757326, scanCode), Toast.LENGTH_SHORT);
        }
    }

    private void submitScannedDetail(PickDetail detail) {
        // Finds the first per-trade breakdown that still has units left, where skuNum is greater
        // than pickedNum. Example: breakdowns T1 at 2 of 2 and T2 at 1 of 3 select T2, and
        // onSnCommitted later raises T2's picked count by 1.
        PickDetail d = detailKeyMap.get(buildDetailKey(detail));
        String tradeId = null;
        PickTodoSkuNumDetail skuNumDetail = null;
        if (d != null) {
            List<PickTodoSkuNumDetail> tds = d.getSkuNumDetailList();
            if (tds != null && tds.size() > 0) {
                for (PickTodoSkuNumDetail td : tds) {
                    if (NumberUtil.toInt(td.getSkuNum()) > NumberUtil.toInt(td.getPickedNum())) {
                        skuNumDetail = td;
                        tradeId = td.getTradeId();
                        break;
                    }
                }
            }
        }

        List<String> snList = detail.getSnCodeList();
        // Batch picks identify the row by the server key alone. Other picks send the locator, the
        // chosen trade and the SKU or box rule id. Both paths finish in onSnCommitted or
        // onSnSubmitFailed.
        if (batchPickMode) {
            String key = detail.getPickDetailKey();
            PickTodoSkuNumDetail finalSkuNumDetail = skuNumDetail;
            pickRepository.commitSnAllot(key, snList, new ResponseCallback<SubmitTradeSnListAndCommitAllotResponse>(this) {
                @Override
                public void onError(int errorCode, String errorMessage) {
                    onSnSubmitFailed(detail, errorMessage);
                }

                @Override
                public void onSuccess(SubmitTradeSnListAndCommitAllotResponse callback) {
                    onSnCommitted(detail, finalSkuNumDetail, callback.getIllegal(), callback.getExceptionTradeList());
                }
            });
        } else {
            String skuId = LocInvType.BOX.key == detail.getType() ? detail.getBoxRuleId() : detail.getSkuId();
            String tradeLocId = detail.getLocatorId();
            PickTodoSkuNumDetail finalSkuNumDetail = skuNumDetail;
            pickRepository.submitTradeSnListAndCommitAllot(tradeLocId, tradeId, skuId, snList, new ResponseCallback<SubmitTradeSnListAndCommitAllotResponse>(this) {
                @Override
                public void onError(int errorCode, String errorMessage) {
                    onSnSubmitFailed(detail, errorMessage);
                }

                @Override
                public void onSuccess(SubmitTradeSnListAndCommitAllotResponse callback) {
                    onSnCommitted(detail, finalSkuNumDetail, callback.getIllegal(), callback.getExceptionTradeList());
                }
            });
        }
    }

    /**
     * 扫描串号拣货
     */
    private void pickBySerialNumber(PickDetail detail, String scanCode) {
        // Rebuilds scannedSnList from the serial numbers already attached to the detail, so
        // duplicates are checked against this detail only.
        scannedSnList.clear();

        List<SerialNumber> serialNumbers = detail.getSnList();

        if (serialNumbers != null && serialNumbers.size() > 0) {
            for (SerialNumber serialNumber : serialNumbers) {
                scannedSnList.add(serialNumber.getSn());
            }
        }

        // First rejects serial numbers outside the expected list while the detail still lacks
        // serial numbers, then rejects repeats. Only a new serial number commits one unit, tagged
        // with that serial number.
        if (checkSnShortage(scanCode) != null) {
            FeedbackUtils.showToastMessage(this, checkSnShortage(scanCode), Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        } else if (scannedSnList.contains(scanCode)) {
            FeedbackUtils.showToastRes(this, 2131757167, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        } else {
            currentDetail = detail;
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            commitPickNum(currentDetail, String.valueOf(1), scanCode);
        }
    }

    private void dispatchScanCode(String scanCode) {
        // Reached when an index finds no match. A produce batch scan is retried once as a barcode;
        // dispatchBarCode switches scanContentType to BAR_CODE, so a second miss falls through to
        // the next branches instead of looping.
        if (ScanContentType.PRODUCE_BATCH_NO.key == scanContentType) {
            dispatchBarCode(scanCode);
        } else if (PickVerifyMode.SKU_NUM.key == pickVerifyMode && locatorBoxMode == LocatorBoxMode.STORAGE_INV.key) {
            queryBoxRule(scanCode);
        } else {
            FeedbackUtils.showToastRes(this, 2131757412, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        }
    }

    private void updateLocateButton() {
        boolean isShown = mIvLocate.getVisibility() == View.VISIBLE;
        // canScrollVertically is valid only after layout, so it is recomputed only when a full
        // page refresh requested it; refreshSubmitState posts this method for that reason.
        if (needRefreshScroll) {
            canScrollDetailList = mRvPickDetailList.canScrollVertically(1) || mRvPickDetailList.canScrollVertically(-1);
            needRefreshScroll = false;
        }
        // The locate button shows only when the list can scroll and something is still unpicked.
        // Visibility is flipped only when it differs from that target.
        boolean shouldShow = canScrollDetailList && !allPicked;
        if (shouldShow != isShown) {
            mIvLocate.setVisibility(isShown ? View.GONE : View.VISIBLE);
        }
    }

    private void openSerialNumberInput(PickDetail detail) {
        // Nothing opens for a zero total. The screen receives the detail's existing and expected
        // serial numbers and the per-trade breakdown.
        int totalNum = NumberUtil.toInt(detail.getTotalNum());
        if (totalNum != 0) {
            InputSerialNumberActivity.startPickInput(this, totalNum, false, detail, false, false,
                PickType.BATCH.key == pickType && bluetoothPrintEnabled, batchPickMode, pickTodo,
                detail.getLocatorId(), detail.getSnList(), detail.getSkuNumDetailList(), detail.getExpectSnList(),
                true);
        }
    }

    private void showNoMatchError() {
        FeedbackUtils.showToastRes(this, 2131757243, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    private void updateRightButtonColor() {
        // Switches to the second color when force submit is allowed or the pick is free, because
        // submit is then always possible.
        mTvRight.setTextColor(getResources().getColor(!forceSubmitTask && !isFreePick ? 2131099720 : 2131099743));
    }

    private boolean isBluetoothPrintReady() {
        // Printing is ready only when the print type is enabled and the bound device has a
        // non-empty address.
        BluetoothDevice device = bluetoothDevice;
        String deviceAddress = device != null ? device.getAddress() : null;

        return bluetoothPrintReady && StringUtils.isNotEmpty(deviceAddress);
    }

    private void handleScanFallback(String scanCode) {
        // Used when a serial-number lookup returns nothing usable: the scan is retried as a
        // barcode.
        dismissLoading();
        scanBarCode(scanCode);
    }

    private void checkAutoSubmit() {
        // Everything is picked and nothing is illegal. TRADE picks with auto submit go straight to
        // muster check or submitTrade; all other cases ask through the confirm dialog.
        if (allPicked && !hasIllegalDetail) {
            // 明细都已拣完
            if (PickType.TRADE.key == pickType && autoSubmitTrade) {
                if (musterMode) {
                    goMusterCheck();
                    return;
                }
                submitTrade();
            } else {
                showSubmitConfirm(true);
            }
        } else if (RelayPickType.OFF.key != relayPickType && !hasIllegalDetail && currentDetail != null) {
            if (PickType.TRADE.key == pickType && autoSubmitRelay) {
                // Auto relay for TRADE needs canRelaySubmit and a current detail that is picked at
                // all in partial mode, or fully picked otherwise. Other pick types go to
                // showRelayConfirm, which repeats these checks.
                if (canRelaySubmit() && ((partlyRelayPick && NumberUtil.toInt(currentDetail.getPickedNum()) > 0)
                    || (!partlyRelayPick && currentDetail.getPickedNum().equalsIgnoreCase(currentDetail.getTotalNum())))) {
                    submitRelayAll();
                }
            } else {
                showRelayConfirm();
            }
        }
    }

    private boolean hasIllegalDetail() {
        // True when any row carries the illegal flag, which applyPickedNum sets from illegal
        // serial numbers. A null or empty list gives false.
        if (pickDetailList != null && pickDetailList.size() != 0) {
            for (PickDetail detail : pickDetailList) {
                if (detail.getIsIllegal()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void scanBarCode(String scanCode) {
        dismissLoading();
        // In produce batch match mode a scan is first looked up as a batch number. A miss ends in
        // dispatchScanCode, which retries it as a barcode.
        if (produceBatchMatchMode) {
            scanContentType = ScanContentType.PRODUCE_BATCH_NO.key;
            if (produceBatchIndex != null) {
                produceBatchIndex.match(scanCode);
            }
        } else {
            dispatchBarCode(scanCode);
        }
    }

    private int applyPickedNum(PickDetail detail) {
        // Merges one completed submission into its detailKeyMap entry and returns the number of
        // units it added to the header total.
        int newlyPicked = 0;
        if (detail == null) {
            return 0;
        }
        int type = detail.getType();
        // The map entry is updated under the activity's monitor, so two completions cannot
        // interleave their read-modify-write of the counts.
        synchronized (this) {
            PickDetail d = detailKeyMap.get(buildDetailKey(detail));
            if (d != null) {
                List<SerialNumber> serialNumbers = detail.getSnList();
                // Counts illegal serial numbers in this submission; they do not count as picked.
                int illegalCount = 0;
                boolean hasIllegalSnList = false;
                if (serialNumbers != null && serialNumbers.size() > 0) {
                    for (SerialNumber serialNumber : serialNumbers) {
                        if (serialNumber.getIsSnIllegal()) {
                            illegalCount++;
                            hasIllegalSnList = true;
                        }
                    }
                }

                // Appends serial numbers that the entry does not hold yet, marked as committed.
                // contains relies on SerialNumber's equality.
                if (serialNumbers != null && serialNumbers.size() > 0) {
                    List<SerialNumber> oldSerialNumbers = d.getSnList();
                    for (SerialNumber serialNumber : serialNumbers) {
                        if (oldSerialNumbers == null) {
                            oldSerialNumbers = new ArrayList<>();
                        }
                        if (!oldSerialNumbers.contains(serialNumber)) {
                            serialNumber.setCommit(true);
                            oldSerialNumbers.add(serialNumber);
                        }
                    }
                    d.setSnList(oldSerialNumbers);
                }

                // With serial numbers the amount is the submitted count minus the illegal ones.
                // Example: 5 submitted with 1 illegal adds 4. Without serial numbers the submitted
                // pickNum is used.
                if (d.getSnList() != null && d.getSnList().size() > 0) {
                    if (serialNumbers != null) {
                        newlyPicked = serialNumbers.size() - illegalCount;
                    }
                } else {
                    newlyPicked = NumberUtil.toInt(detail.getPickNum());
                }

                int oldNum = NumberUtil.toInt(d.getPickNum());
                int oldPickedNum = NumberUtil.toInt(d.getPickedNum());
                // pickNum is the remaining target in these modes and for non-TRADE picks, so it
                // shrinks. In TRADE count modes it is a running total and stays as it is.
                if (PickVerifyMode.LOC.key == pickVerifyMode || PickVerifyMode.LOC_SKU_TYPE.key == pickVerifyMode
                    || PickVerifyMode.SKU_TYPE.key == pickVerifyMode || PickType.TRADE.key != pickType) {
                    d.setPickNum(String.valueOf(oldNum - newlyPicked));
                }

                d.setPickedNum(String.valueOf(oldPickedNum + newlyPicked));
                // The illegal flag reflects only this submission's serial numbers.
                d.setIsIllegal(hasIllegalSnList);
                pickDetailAdapter.notifyItemChanged(pickDetailList.indexOf(d));
                // Boxes count contained units in the header. Example: 2 boxes with skuNum 6 raise
                // pickedNum by 2 and the header by 12.
                if (LocInvType.SKU.key != type) {
                    newlyPicked *= NumberUtil.toInt(d.getSkuNum());
                }
                addPickedCount(newlyPicked);
                return newlyPicked;
            }
        }
        return 0;
    }

    private boolean isAllPicked() {
        // A null or empty list counts as all picked and leaves firstUnfinishedIndex unchanged.
        // Otherwise the index is reset and set to the first row still short.
        if (pickDetailList != null && pickDetailList.size() != 0) {
            firstUnfinishedIndex = -1;
            for (int i = 0; i < pickDetailList.size(); ++i) {
                PickDetail detail = pickDetailList.get(i);
                if (NumberUtil.toInt(detail.getTotalNum()) > NumberUtil.toInt(detail.getPickedNum())) {
                    firstUnfinishedIndex = i;
                    return false;
                }
            }
        }
        return true;
    }

    private void pickDetail(PickDetail detail) {
        // Central handler for a matched detail. It ignores rows already submitting and rejects
        // rows with no real balance left.
        if (detail == null || detail.isSubmitting()) {
            return;
        }

        if (NumberUtil.toInt(detail.getRealBalanceNum()) <= 0) {
            FeedbackUtils.showToastRes(this, 2131757330, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        int type = detail.getType();

        currentDetail = detail;

        // Serial-number picks by scan happen when a barcode is scanned in TRADE with register
        // mode, or when a serial number is scanned in standard mode. lastScanCode is treated as
        // the serial number.
        if (snInputEnabled && detail.getEnableSn() && LocInvType.SKU.key == type) {
            if ((ScanContentType.BAR_CODE.key == scanContentType && PickType.TRADE.key == pickType && scanSnRegist)
                || (ScanContentType.SN.key == scanContentType && standardSnMode)) {
                pickBySerialNumber(currentDetail, lastScanCode);
                return;
            }
        }

        // Other SN-tracked SKU details open the serial-number screen, for TRADE without register
        // mode or for BATCH with Bluetooth printing.
        if (LocInvType.SKU.key == type && ((PickType.TRADE.key == pickType && !scanSnRegist)
            || (PickType.BATCH.key == pickType && bluetoothPrintEnabled)) && snInputEnabled
            && currentDetail.getEnableSn()) {
            // 提交串号
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            openSerialNumberInput(currentDetail);
            return;
        }

        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        // Example: limit 20 and balance 35 open the count dialog; balance 20 or less commits
        // resolvePickNum's amount directly.
        int num = NumberUtil.toInt(detail.getRealBalanceNum());
        if (waitAllotSizeLimit > 0 && num > 0 && num > waitAllotSizeLimit) {
            // 超过大数量分配临界值，手动输入拣货数量
            showSkuNumEdit(currentDetail);
        } else {
            commitPick(currentDetail, resolvePickNum(currentDetail));
        }
    }

    private void finishDetailPick(PickDetail detail) {
        // Used after a serial-number failure. It marks the row finished, advances the queue, then
        // resets pickNum without changing pickedNum.
        updateSubmitStatus(detail, SubmitStatus.FINISHED.key);
        processNextPending(detail);
        PickDetail d = detailKeyMap.get(buildDetailKey(detail));
        if (d != null) {
            boolean numMode = PickVerifyMode.LOC_SKU_NUM.key == pickVerifyMode || PickVerifyMode.SKU_NUM.key == pickVerifyMode;
            int pickNum;
            // In TRADE count modes pickNum is a running total: the number of attached serial
            // numbers in register mode, otherwise currentDetail's picked count. All other cases
            // reset it to 0.
            if (PickType.TRADE.key == pickType && scanSnRegist && snInputEnabled && d.getEnableSn() && numMode) {
                pickNum = d.getSnList() != null ? d.getSnList().size() : 0;
            } else if (PickType.TRADE.key == pickType && numMode) {
                pickNum = NumberUtil.toInt(currentDetail.getPickedNum());
            } else {
                pickNum = 0;
            }
            d.setPickNum(String.valueOf(pickNum));
        }
        refreshDetailList(null, false);
    }

    private boolean isRelayComplete() {
        // Every finished entry must be consistent with the relay mode. Partial mode rejects
        // unpicked rows that are not complete; full mode rejects partly picked rows. An empty map
        // means there is nothing to relay, so the result is false.
        if (finishedDetailMap != null && finishedDetailMap.size() != 0) {
            for (PickDetail detail : finishedDetailMap.values()) {
                if (partlyRelayPick && !detail.getTotalNum().equalsIgnoreCase(detail.getPickedNum())
                    && NumberUtil.toInt(detail.getPickedNum()) == 0) {
                    return false;
                }
                if (!partlyRelayPick && !detail.getTotalNum().equalsIgnoreCase(detail.getPickedNum())
                    && NumberUtil.toInt(detail.getPickedNum()) > 0) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    private void handleScanCode(String scanCode) {
        // Standard SN mode asks the server whether the scan is a serial number before any barcode
        // matching.
        if (standardSnMode) {
            handleSnScan(scanCode);
        } else {
            scanBarCode(scanCode);
        }
    }

    private void updateSubmitStatus(PickDetail detail, int status) {
        // Status goes onto the map entry, which also becomes currentDetail and the selected row.
        if (detail == null) {
            return;
        }
        PickDetail d = detailKeyMap.get(buildDetailKey(detail));
        if (d == null) {
            return;
        }
        d.setSubmitStatus(status);

        currentDetail = d;
        List<PickDetail> list = new ArrayList<>();
        list.add(d);
        refreshDetailList(list, false);
        refreshSubmitState();
        // Only a finished status can complete the task, so only then is auto submit evaluated.
        if (SubmitStatus.FINISHED.key == status) {
            checkAutoSubmit();
        }
    }

    private boolean canRelaySubmit() {
        // Partial relay ignores allDetailsPicked; full relay needs it and a consistent finished
        // map.
        return (partlyRelayPick || allDetailsPicked) && isRelayComplete();
    }

    private void handleSnScan(String scanCode) {
        // Loading is shown here and dismissed by handleScanFallback or onTradeSkuSnLoaded. Without
        // any trade id the scan is simply treated as a barcode.
        showLoading();
        scanContentType = ScanContentType.SN.key;
        List<String> tradeIds = new ArrayList<>();
        if (tradeList != null && tradeList.size() > 0) {
            for (Trade trade : tradeList) {
                if (StringUtils.isNotEmpty(trade.getTradeId())) {
                    tradeIds.add(trade.getTradeId());
                }
            }
        }
        if (tradeIds.size() == 0) {
            handleScanFallback(scanCode);
            return;
        }
        // Any server error falls back to barcode matching rather than showing the error.
        pickRepository.loadTradeSkuSnListByCount(scanCode, tradeIds, LocInvProperty.NORMAL.key, new ResponseCallback<GetTradeSkuSnListResponse>(this) {
            @Override
            public void onError(int errorCode, String errorMessage) {
                handleScanFallback(scanCode);
            }

            @Override
            public void onSuccess(GetTradeSkuSnListResponse callback) {
                onTradeSkuSnLoaded(scanCode, callback.getSnReturnObjectList());
            }
        });
    }

    private void addPickedCount(int newlyPicked) {
        // The header total changes only through this method, so every caller passes units, with
        // boxes already multiplied.
        pickedTotal += newlyPicked;
        mTvPickedNum.setText(String.valueOf(pickedTotal));
    }

    private boolean isProduceBatchPickable() {
        // Editing is refused while the scan or produce batch screen is open, or while the current
        // detail is submitting. This method needs currentDetail to be set.
        if (!(AppManager.getInstance().findActivity(PickScanActivity.class) == null &&
            AppManager.getInstance().findActivity(PickSingleProduceBatchActivity.class) == null) ||
            this.currentDetail.isSubmitting()) return false;

        // With edit-without-scan, the SKU modes and LOC always allow editing.
        if (editNumWithoutScan && (PickVerifyMode.SKU_NUM.key == pickVerifyMode || PickVerifyMode.SKU_TYPE.key == pickVerifyMode || PickVerifyMode.LOC.key == pickVerifyMode)) {
            return true;
        }

        // 扫描库位模式下，库位完整的明细不可直接编辑
        return !(PickVerifyMode.LOC.key == pickVerifyMode || ((PickVerifyMode.LOC_SKU_TYPE.key == pickVerifyMode || PickVerifyMode.LOC_SKU_NUM.key == pickVerifyMode) && StringUtils.isNotEmpty(currentDetail.getLocatorId()) && StringUtils.isNotEmpty(currentDetail.getLocatorCode())));
    }

    private void refreshDetailList(List<PickDetail> pickedDetails, boolean isRefresh) {
        // Recomputes statuses, rebuilds the list finished-first, updates the adapter and the
        // cached flags, then scrolls. pickedDetails marks the rows just picked; isRefresh selects
        // the plain scroll to the first unfinished row.
        PickDetail firstDetail = null;
        boolean allFinished = true;
        if (!isRefresh) {
            if (pickDetailList != null && pickDetailList.size() > 0) {
                int firstFinishedIndex = -1;
                // firstFinishedIndex ends at the position, in the pre-sort list, of the last
                // passed detail that is complete. allFinished turns false when any passed detail
                // is still short.
                if (pickedDetails != null && pickedDetails.size() > 0) {
                    for (PickDetail pickedDetail : pickedDetails) {
                        if (pickedDetail.getTotalNum().equalsIgnoreCase(pickedDetail.getPickedNum())) {
                            firstFinishedIndex = pickDetailList.indexOf(pickedDetail);
                        } else {
                            allFinished = false;
                        }
                    }
                }

                // Searches forward from that position for a row that is neither complete nor
                // submitting, and uses it as the scroll target.
                if (firstFinishedIndex != -1) {
                    // 存在已完成的明细，滚动到其后首个未完成的明细
                    for (int i = firstFinishedIndex; i < pickDetailList.size(); ++i) {
                        PickDetail detail = pickDetailList.get(i);
                        if (!detail.getTotalNum().equals(detail.getPickedNum()) && !detail.isSubmitting()) {
                            firstDetail = detail;
                            break;
                        }
                    }
                } else if (pickedDetails != null && pickedDetails.size() != 0) {
                    // 不存在已完成的明细，滚动到选中的第一个明细
                    firstDetail = pickedDetails.get(0);
                }
            }
        }

        // Every row's status is rewritten from its counts, so the map reflects events that changed
        // counts directly.
        if (pickDetailList != null && pickDetailList.size() > 0 && detailStatusMap != null) {
            for (PickDetail detail : pickDetailList) {
                String key = buildDetailKey(detail);
                if (detail.getTotalNum().equalsIgnoreCase(detail.getPickedNum())) {
                    detailStatusMap.put(key, KEY_STATUS_FINISHED);
                    continue;
                }
                detailStatusMap.put(key, KEY_STATUS_UNFINISHED);
            }
        }
        /* 将已完成明细全部置顶 */
        List<PickDetail> unFinishedDetail = new ArrayList<>();
        // The new order follows detailStatusMap's insertion order within each group. Keys missing
        // from detailKeyMap are skipped.
        List<PickDetail> finishedDetail = new ArrayList<>();

        if (detailStatusMap != null && detailStatusMap.size() > 0) {
            for (String detailKey : detailStatusMap.keySet()) {
                PickDetail detail = detailKeyMap.get(detailKey);
                if (detail == null) continue;

                String status = detailStatusMap.get(detailKey);
                if (KEY_STATUS_FINISHED.equalsIgnoreCase(status)) {
                    finishedDetail.add(detail);
                    continue;
                }
                if (KEY_STATUS_UNFINISHED.equalsIgnoreCase(status)) {
                    unFinishedDetail.add(detail);
                }
            }
        }

        // The same list object is refilled rather than replaced, so the adapter and other holders
        // keep a valid reference.
        if (pickDetailList != null) {
            pickDetailList.clear();
            pickDetailList.addAll(finishedDetail);
            pickDetailList.addAll(unFinishedDetail);
        } else {
            // With no list at all an empty one is created; statuses were not touched in that case.
            pickDetailList = new ArrayList<>();
        }

        if (pickDetailAdapter != null) {
            if (pickedDetails != null) {
                pickDetailAdapter.setSelectedDetails(pickedDetails);
            }
            pickDetailAdapter.setDetails(pickDetailList);
            pickDetailAdapter.notifyDataSetChanged();
        }

        allPicked = isAllPicked();
        hasIllegalDetail = hasIllegalDetail();

        if (isRefresh) {
            scrollToUnfinished(false);
        } else if (firstDetail != null) {
            int n = -1;
            if (pickDetailList.size() > 0) {
                n = pickDetailList.indexOf(firstDetail);
            }
            // Scrolls one row above the target when every passed detail is complete. Example:
            // target at index 5 scrolls to 4; target 0 gives -1, which scrollToPosition ignores.
            scrollToPosition(allFinished ? n - 1 : n, false);
        } else {
            scrollToUnfinished(false);
        }
    }

    private boolean usedBoxRuleIdsContains(String id) {
        // An empty id is turned into null before the lookup.
        String ruleId = StringUtils.isNotEmpty(id) ? id : null;
        return usedBoxRuleIds != null && usedBoxRuleIds.contains(ruleId);
    }

    private boolean isSkuEditable() {
        // Same screen and submitting guard as isProduceBatchPickable. This method needs
        // currentDetail to be set.
        if (!(AppManager.getInstance().findActivity(PickScanActivity.class) == null &&
            AppManager.getInstance().findActivity(PickSingleProduceBatchActivity.class) == null) ||
            this.currentDetail.isSubmitting()) return false;

        // The checks run in order, and the first rule that applies decides. SN-tracked details and
        // edit-without-scan open editing in the SKU modes and LOC; a complete locator blocks it in
        // LOC and the LOC_SKU modes.
        if (snInputEnabled && currentDetail.getEnableSn() && (PickVerifyMode.SKU_NUM.key == pickVerifyMode || PickVerifyMode.SKU_TYPE.key == pickVerifyMode || PickVerifyMode.LOC.key == pickVerifyMode)) {
            return true;
        }

        if (editNumWithoutScan && (PickVerifyMode.SKU_NUM.key == pickVerifyMode || PickVerifyMode.SKU_TYPE.key == pickVerifyMode || PickVerifyMode.LOC.key == pickVerifyMode)) {
            return true;
        }

        if (PickVerifyMode.LOC.key == pickVerifyMode && StringUtils.isNotEmpty(currentDetail.getLocatorCode()) && StringUtils.isNotEmpty(currentDetail.getLocatorId())) {
            return false;
        }

        if ((PickVerifyMode.LOC_SKU_TYPE.key == pickVerifyMode || PickVerifyMode.LOC_SKU_NUM.key == pickVerifyMode) && StringUtils.isNotEmpty(currentDetail.getLocatorCode()) && StringUtils.isNotEmpty(currentDetail.getLocatorId())) {
            return false;
        }

        // In SKU_TYPE a detail that can be scanned, a SKU with a barcode or a box with a box code,
        // is not editable; anything else is.
        return !(PickVerifyMode.SKU_TYPE.key == pickVerifyMode && ((LocInvType.SKU.key == currentDetail.getType() && StringUtils.isNotEmpty(currentDetail.getBarCode())) || (LocInvType.BOX.key == currentDetail.getType() && StringUtils.isNotEmpty(currentDetail.getBoxCode()))));
    }

    private void showScanError(String message) {
        dismissLoading();
        // Uses the server message when present, otherwise a default string resource.
        String msg = StringUtils.isNotEmpty(message) ? message : getString(2131757535);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
    }

    private boolean handleExceptionTrades(List<ExceptionTrade> exceptionTrades, List<Trade> trades) {
        // Stores the trades before leaving so that later handlers can still read tradeList. It
        // returns false to stop the caller's normal flow.
        if (exceptionTrades != null && exceptionTrades.size() != 0) {
            setTrades(trades);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            ExceptionTradeActivity.start(this, TradeStatus.PICK.key, exceptionTrades, true);
            return false;
        }
        return true;
    }

    private void handlePartlySubmitResult(List<ExceptionTrade> exceptionTrades, boolean isFinished) {
        dismissLoading();
        if (exceptionTrades != null && exceptionTrades.size() > 0) {
            // Only a finished partial submit marks exceptions as confirmed, so the exception
            // screen's confirmation then closes the page instead of reloading.
            if (isFinished) {
                exceptionConfirmed = true;
            }
            showSubmitError(getString(2131757535));
            ExceptionTradeActivity.start(this, TradeStatus.PICK.key, exceptionTrades, true);
            return;
        }
        FeedbackUtils.showToastRes(this, 2131757538, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);

        // A finished partial submit closes the page and its parents through FinishPickEvent.
        // Otherwise the task is reloaded to continue picking.
        if (isFinished) {
            finish();
            EventBus.getDefault().post(new FinishPickEvent());
        } else {
            loadFullPickDetail(false, false);
        }
    }

    private boolean checkLockIllegal(PickDetail detail) {
        if (detail == null) {
            return false;
        }
        String key = buildDetailKey(detail);
        // Stalls the queue when the entry is locked and its target pickNum equals its total. The
        // dialog's confirm re-reads the server count before anything continues.
        PickDetail d = detailKeyMap.get(key);

        if (d != null && NumberUtil.toInt(d.getPickNum()) == NumberUtil.toInt(d.getTotalNum())
            && d.isLockIllegal()) {
            lockedDetail = d;
            lockIllegalDialog.show();
            return true;
        }
        return false;
    }

    private void openMusterCheck() {
        // Opens the muster check for this task's sequence number. goMusterCheck calls it after a
        // delay in the LOC_SKU modes.
        PickMusterCheckActivity.start(this, null, pickTodo.getSn(), false);
    }

    private void stopSpeech() {
        if (speechHelper != null) {
            speechHelper.stop();
        }
    }

    private boolean hasMultipleBoxRules(List<BoxRuleDetail> boxRuleDetails) {
        // More than one box rule for a code is ambiguous and rejected by onBoxRuleLoaded.
        return boxRuleDetails != null && boxRuleDetails.size() > 1;
    }

    private void commitPick(PickDetail detail, String num) {
        // Plain count commit without a serial number.
        commitPickNum(detail, num, null);
    }

    private void showRelayConfirm() {
        // Does nothing while either confirm dialog is already open, when relay is off, or without
        // a current detail.
        if (relayConfirmDialog.isShowing() || submitConfirmDialog.isShowing()) {
            return;
        }

        if (RelayPickType.OFF.key == relayPickType) {
            return;
        }

        if (currentDetail == null) {
            return;
        }

        // The current detail must be picked at all in partial mode, or fully picked in full mode.
        if (!((partlyRelayPick && NumberUtil.toInt(currentDetail.getPickedNum()) > 0)
            || (!partlyRelayPick && currentDetail.getPickedNum().equalsIgnoreCase(currentDetail.getTotalNum())))) {
            return;
        }
        relayCanSubmit = false;

        // Partial relay may always be submitted. Full relay requires every detail in the current
        // detail's area, logical or storage per relayPickType, to be fully picked; an area that is
        // missing or empty gives no dialog.
        if (partlyRelayPick) {
            relayCanSubmit = true;
        } else {
            String areaId = null;
            if (RelayPickType.LOGICAL_AREA.key == relayPickType && StringUtils.isNotEmpty(currentDetail.getLogicalAreaId())) {
                areaId = currentDetail.getLogicalAreaId();
            } else if (RelayPickType.STORAGE_AREA.key == relayPickType && StringUtils.isNotEmpty(currentDetail.getStorageAreaId())) {
                areaId = currentDetail.getStorageAreaId();
            }
            List<PickDetail> details = null;
            if (StringUtils.isNotEmpty(areaId) && logicalAreaDetailMap != null) {
                details = logicalAreaDetailMap.get(areaId);
            }
            if (details != null && details.size() > 0) {
                relayCanSubmit = true;
                for (PickDetail detail : details) {
                    if (!detail.getPickedNum().equals(detail.getTotalNum())) {
                        relayCanSubmit = false;
                        break;
                    }
                }
            }
        }

        if (!relayCanSubmit) {
            return;
        }

        // The area label is filled in only for full relay, choosing logical or storage area by
        // type; partial relay uses an empty string.
        String areaName = !partlyRelayPick && RelayPickType.LOGICAL_AREA.key == relayPickType ? getString(2131756041) : (!partlyRelayPick && RelayPickType.STORAGE_AREA.key == relayPickType ? getString(2131756438) : "");
        String message = getString(2131755259, areaName);
        relayConfirmDialog.setMessage(message);
        relayConfirmDialog.show();
    }

    private void focusScanInput() {
        // Hides the soft keyboard for the scan field, posted from the touch handler.
        hideSoftInputFrom(mEtScanCode);
    }

    private void commitPickNum(PickDetail detail, String num, String sn) {
        // Validates, updates the target count of the map entry, refreshes the row and sends the
        // location inventory change through the queue.
        List<PickDetail> details = new ArrayList<>();

        PickDetail d = detailKeyMap.get(buildDetailKey(detail));

        if (d != null && !d.isSubmitting()) {
            // The amount may not exceed the real balance unless serial-number input applies to the
            // detail.
            if ((!d.getEnableSn() || !snInputEnabled) && NumberUtil.toInt(d.getRealBalanceNum()) < NumberUtil.toInt(num)) {
                FeedbackUtils.showToastRes(this, 2131757330, Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                return;
            }

            int submitNum = NumberUtil.toInt(num);
            int pickedNum = NumberUtil.toInt(d.getPickNum());
            // In TRADE count modes pickNum is a running total. Example: pickNum 3 plus a commit of
            // 2 stores 5. Other cases store the commit amount itself.
            String pickNum = PickType.TRADE.key == pickType && (PickVerifyMode.LOC_SKU_NUM.key == pickVerifyMode || PickVerifyMode.SKU_NUM.key == pickVerifyMode) ? String.valueOf(pickedNum + submitNum) : num;
            d.setPickNum(pickNum);
            // A zero or negative amount only clears the illegal flag and refreshes the row; no
            // server change is sent.
            if (submitNum <= 0) {
                d.setIsIllegal(false);
            }
            details.add(d);

            refreshDetailList(details, false);
            speakDetailHint(false, details);

            if (submitNum > 0 && NumberUtil.toInt(d.getRealBalanceNum()) > 0) {
                // Copies the fields pickNext needs into a lightweight detail. The key and type
                // come from the passed detail, the rest from the map entry; the produce batch id
                // is sent only when produce batch serial numbers apply.
                commitLocInvChange(detail.getPickDetailKey(), detail.getType(), d.getLocatorId(), d.getLocatorCode(), d.getType() == LocInvType.BOX.key ? d.getBoxRuleId() : d.getSkuId(), d.getType() == LocInvType.BOX.key ? d.getBoxCode() : d.getSkuCode(), d.getEnableSn(), d.getEnableProduceBatchSn(), (produceBatchSnEnabled && d.getEnableProduceBatchSn()) ? d.getProduceBatchId() : null, d.getInventoryProperty(), d.getOwnerId(), d.getOwnerName(), num, sn);
            }
        }
    }

    private void openPickScan(List<PickDetail> details) {
        // Opens the scan screen for all candidates at the first candidate's locator. The results
        // return through PickDetailListEvent.
        PickScanActivity.launch(this, batchPickMode, pickType, pickVerifyMode, snInputEnabled, details.get(0).getLocatorCode(), pickTodo, tradeList, details, ownerPolicyMap, isFreePick, scanSnRegist, standardSnMode, false);
    }

    private void openProduceBatchPick(PickDetail detail) {
        String tradeId = detail.getTradeId();
        // A deep copy, so the other screen cannot change the map entry. Its results come back
        // through SubmitPickSingleProduceBatchEvent.
        PickDetail productDetail = BeanCopyUtils.deepCopy(detail);
        // TRADE count modes keep pickNum as a running total, so the copy gets only the remainder.
        // Example: pickNum 5 and picked 3 gives 2.
        if (PickType.TRADE.key == pickType && (PickVerifyMode.LOC_SKU_NUM.key == pickVerifyMode || PickVerifyMode.SKU_NUM.key == pickVerifyMode)) {
            productDetail.setPickNum(String.valueOf(NumberUtil.toInt(productDetail.getPickNum()) - NumberUtil.toInt(productDetail.getPickedNum())));
        }

        // The owner policy is looked up through the detail's trade owner; null when either map
        // lacks the entry.
        String ownerId = tradeOwnerMap != null ? tradeOwnerMap.get(tradeId) : null;
        StorageOwnerPolicy policy = null;
        if (StringUtils.isNotEmpty(ownerId) && ownerPolicyMap != null && ownerPolicyMap.size() > 0) {
            policy = ownerPolicyMap.get(ownerId);
        }

        PickSingleProduceBatchActivity.startWithCustomMerge(this, batchPickMode, pickType, pickVerifyMode, pickTodo, tradeList, productDetail, policy, isFreePick, false);
    }

    private String checkSnShortage(String scannedSn) {
        // Returns an error text when the scanned serial number is not expected and the detail
        // still lacks serial numbers. Otherwise it returns null; only TRADE picks have an expected
        // list.
        if (StringUtils.isNotEmpty(scannedSn)) {
            List<SerialNumber> detailSnList = currentDetail != null ? currentDetail.getSnList() : null;
            List<String> detailExpectSnList = currentDetail != null && PickType.TRADE.key == pickType
                ? currentDetail.getExpectSnList() : null;
            int size = 0;
            // Needed serial numbers: the real balance, multiplied by skuNum for boxes. Example: 2
            // boxes of 10 need 20.
            if (currentDetail != null && currentDetail.getType() == LocInvType.BOX.key) {
                size = NumberUtil.toInt(currentDetail.getRealBalanceNum())
                    * NumberUtil.toInt(currentDetail.getSkuNum());
            } else if (currentDetail != null && currentDetail.getType() == LocInvType.SKU.key) {
                size = NumberUtil.toInt(currentDetail.getRealBalanceNum());
            }
            int length = detailSnList != null ? detailSnList.size() : 0;
            // The expected list is checked with the lower-case and upper-case forms of the scan
            // only.
            boolean result = length < size && detailExpectSnList != null && detailExpectSnList.size() > 0
                && !detailExpectSnList.contains(scannedSn.toLowerCase())
                && !detailExpectSnList.contains(scannedSn.toUpperCase());
            if (result) {
                return getString(2131757175);
            }
        }
        return null;
    }

    @Override
    protected void onPrimaryKeyUp() {
        // A hardware key acts as the back button when that button is visible, enabled and
        // clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // A second hardware key acts as the submit button under the same conditions;
        // onLoadingShown makes it unclickable.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Blocks submit and scanning while a request is in flight; onLoadingDismissed restores
        // both.
        mLayoutRight.setClickable(false);
        mEtScanCode.setEnabled(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
        mEtScanCode.setEnabled(true);
    }

    /**
     * 播报初始化失败不再重试
     */
    private void onSpeechInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // Readiness also needs the device locale captured in onViewReady to be supported by
            // the engine.
            speechReady = locale != null && speechHelper.isLocaleAvailable(locale);
        }
    }

    private void reloadPickDetails() {
        // Lighter reload than loadFullPickDetail: it fetches only trades and details, without task
        // or policy data. currentDetail is cleared first.
        showLoading();
        currentDetail = null;
        boolean batchPrint = PickType.BATCH.key == pickType && bluetoothPrintEnabled;
        List<String> tradeIds = new ArrayList<>();

        // TRADE picks always concern only the first trade.
        if (PickType.TRADE.key == pickType) {
            tradeIds.add(tradeList.get(0).getTradeId());
        } else {
            for (Trade trade : tradeList) {
                tradeIds.add(trade.getTradeId());
            }
        }

        pickRepository.refreshPickDetail(pickTodo.getSn(), tradeIds, pickType, batchPrint,
            batchPickMode, new ResponseCallback<GetPickDetailResponse>(this) {
                @Override
                public void onError(int errorCode, String errorMessage) {
                    onLoadFailed(errorMessage);
                }

                @Override
                public void onSuccess(GetPickDetailResponse callback) {
                    onPickDetailsLoaded(callback.getTradeList(), callback.getDetailList());
                }
            });
    }

    private boolean checkSnPassed(boolean isSnPass) {
        // When the server reports that the serial-number check failed, a toast is shown and the
        // page closes, stopping the load.
        if (isSnPass) {
            return true;
        }
        FeedbackUtils.showToastRes(this, 2131757171, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        finish();
        return false;
    }

    private void onLoadFailed(String errorMessage) {
        // Any load failure closes the page after the message.
        dismissLoading();
        String msg = StringUtils.isNotEmpty(errorMessage) ? errorMessage : getString(2131757324);
        FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
        finish();
    }

    private void onReleaseTaskConfirm(View v) {
        // Closes this page and, through FinishPickEvent, any other subscriber listening for it.
        releaseTaskDialog.dismiss();
        finish();
        EventBus.getDefault().post(new FinishPickEvent());
    }

    private void onPickDetailsLoaded(List<Trade> trades, List<PickDetail> pickDetails) {
        dismissLoading();
        setTrades(trades);
        pickDetailList = pickDetails;

        if (pickDetailList != null && pickDetailList.size() > 0) {
            for (PickDetail detail : pickDetailList) {
                // In TRADE count modes pickNum must start equal to pickedNum, because
                // commitPickNum adds to it.
                if (PickType.TRADE.key == pickType && (PickVerifyMode.LOC_SKU_NUM.key == pickVerifyMode || PickVerifyMode.SKU_NUM.key == pickVerifyMode)) {
                    detail.setPickNum(detail.getPickedNum());
                }
            }
        }

        refreshPickPage();
    }

    /**
     * 释放任务
     */
    private void releaseTodo() {
        // Moves the wave's print status back to the PICK status. Both callbacks lead to empty
        // handlers.
        if (pickTodo == null) {
            return;
        }

        String sn = pickTodo.getSn();
        pickRepository.updateWavePrintStatus(sn, TradeStatus.PICK.key, new ResponseCallback<BaseResponse>(this) {
            @Override
            public void onError(int errorCode, String errorMessage) {
                onReleaseFailed(errorMessage);
            }

            @Override
            public void onSuccess(BaseResponse callback) {
                onReleaseSucceeded();
            }
        });
    }

    private void onSkuNumConfirmed(String skuId, String skuNum, BaseModel detail) {
        skuNumDialog.dismiss();
        // For TRADE the entered value is the new total target. Example: pickNum 3 and entered 7
        // commit 4. For other types the entered value is the amount itself.
        commitPick((PickDetail) detail, String.valueOf(pickType == PickType.TRADE.key ? NumberUtil.toInt(skuNum) - NumberUtil.toInt(currentDetail.getPickNum()) : NumberUtil.toInt(skuNum)));
    }

    private void dismissSubmitOption(View v) {
        // Closes the submit option dialog without submitting.
        submitOptionDialog.dismiss();
    }

    private void releaseSpeech() {
        // Frees the speech engine and clears the reference so that initSpeech could create a new
        // one.
        if (speechHelper != null) {
            speechHelper.release();
            speechHelper = null;
        }
    }

    private void speak(String sentence) {
        // Stops any current sentence, then re-posts the single runnable with the new text, so
        // rapid picks speak only the latest hint.
        if (StringUtils.isEmpty(sentence)) return;
        if (speechHelper == null || handler == null) return;

        speechHelper.stop();
        if (speakRunnable == null) {
            speakRunnable = SpeakTask.create(speechHelper, locale);
        }
        speakRunnable.setText(sentence);
        handler.removeCallbacks(speakRunnable);
        handler.post(speakRunnable);
    }

    private void onSubmitOptionConfirm(View v) {
        // The second option always means force. The first means partial for free picks and relay
        // otherwise, matching initListeners.
        if (submitOptionDialog.isSecondChecked()) {
            submitType = PickSubmitType.FORCE.key;
        } else if (isFreePick) {
            submitType = PickSubmitType.PARTLY.key;
        } else {
            submitType = PickSubmitType.RELAY.key;
        }

        submitOptionDialog.dismiss();
        submitByMode();
    }

    /**
     * 播报下一条待拣明细的库位与商品
     */
    private void speakDetailHint(boolean useRealBalance, List<PickDetail> details) {
        // With useRealBalance the next row is found by real balance, otherwise by balance.
        if (speechEnabled && speechReady) {
            int index = findFirstPickable(useRealBalance);
            if (index == -1) {
                return;
            }

            // 本次拣货的明细仍有待拣数量时不播报
            if (details != null && details.size() > 0) {
                // Stays silent while any just-picked detail still has a balance, so the hint
                // changes only when the user moves on.
                for (PickDetail d : details) {
                    if (NumberUtil.toInt(d.getBalanceNum()) > 0) {
                        return;
                    }
                }
            }

            PickDetail detail = index <= pickDetailList.size() - 1 ? pickDetailList.get(index) : null;
            if (detail == null) {
                return;
            }

            // The locator is always spoken when enabled; SKU text is skipped in the LOC_SKU modes.
            String locatorText = speakLocatorEnabled ? GoodsTextUtils.sanitizeName(this, detail.getLocatorCode()) : "";
            String goodsText = "";
            if (speakSkuEnabled && PickVerifyMode.LOC_SKU_TYPE.key != pickVerifyMode
                && PickVerifyMode.LOC_SKU_NUM.key != pickVerifyMode) {
                goodsText = GoodsTextUtils.describeSku(this, speakContentType, detail);
            }
            speak(GoodsTextUtils.joinSentences(locatorText, goodsText));
        }
    }

    /**
     * 为逻辑库存区域以及存储区域物品分组
     */
    private void indexByArea(PickDetail detail) {
        // Relay areas group details by the area type that relayPickType selects. Details without
        // such an area id are not grouped.
        if (detail == null) {
            return;
        }

        if (logicalAreaDetailMap == null) {
            logicalAreaDetailMap = new HashMap<>();
        }

        String areaId = null;
        if (RelayPickType.LOGICAL_AREA.key == relayPickType && StringUtils.isNotEmpty(detail.getLogicalAreaId())) {
            areaId = detail.getLogicalAreaId();
        } else if (RelayPickType.STORAGE_AREA.key == relayPickType && StringUtils.isNotEmpty(detail.getStorageAreaId())) {
            areaId = detail.getStorageAreaId();
        }

        if (StringUtils.isNotEmpty(areaId)) {
            List<PickDetail> list = logicalAreaDetailMap.get(areaId);
            if (list == null) {
                list = new ArrayList<>();
                logicalAreaDetailMap.put(areaId, list);
            }
            list.add(detail);
        }
    }

    private void resumeSpeech() {
        if (speechHelper != null) {
            speechHelper.ensureInitialized();
        }
    }

    private void autoPickGift() {
        // Marks gift SKU details without serial numbers as fully picked in memory, so the user
        // never scans them. refreshPickPage runs it before initPickDetails so they count as picked
        // and finished.
        if (!enableAutoPickGift) {
            return;
        }
        if (pickDetailList == null || pickDetailList.size() == 0) {
            return;
        }
        for (PickDetail detail : pickDetailList) {
            if (LocInvType.SKU.key != detail.getType() || (snInputEnabled && detail.getEnableSn())) {
                continue;
            }
            if (String.valueOf(GoodsType.GIFT.key).equalsIgnoreCase(detail.getGoodsType())) {
                detail.setPickedNum(detail.getTotalNum());
            }
        }
    }

    private void dismissRelayConfirm(View v) {
        relayConfirmDialog.dismiss();
    }

    private void onScanSubmitted() {
        // Clears the field before any processing, so the next scan starts empty even if handling
        // fails.
        String scanCode = mEtScanCode.getText() != null ? mEtScanCode.getText().toString().trim() : "";
        mEtScanCode.setText(null);
        hideKeyboard(mEtScanCode);

        if (StringUtils.isEmpty(scanCode)) {
            return;
        }
        lastScanCode = scanCode;
        // The SKU modes match barcodes; the LOC modes match locators first.
        if (StringUtils.isNotEmpty(scanCode) && ((PickVerifyMode.SKU_TYPE.key == pickVerifyMode)
            || (PickVerifyMode.SKU_NUM.key == pickVerifyMode))) {
            handleScanCode(scanCode);
        } else if (StringUtils.isNotEmpty(scanCode)
            && ((PickVerifyMode.LOC.key == pickVerifyMode) || (PickVerifyMode.LOC_SKU_TYPE.key == pickVerifyMode)
            || (PickVerifyMode.LOC_SKU_NUM.key == pickVerifyMode))) {
            if (locatorIndex != null) {
                locatorIndex.match(scanCode);
            }
        }
    }

    /**
     * 拣货基本信息
     */
    private void initPickDetails() {
        // Rebuilds every lookup map and index from pickDetailList, and resets the header total
        // before re-adding the picked counts.
        pickedTotal = 0;

        tradeOwnerMap = new HashMap<>();
        skuDetailMap = new HashMap<>();

        finishedDetailMap = new LinkedHashMap<>();
        scannedSnList = new ArrayList<>();

        detailKeyMap = new HashMap<>();

        detailStatusMap = new LinkedHashMap<>();

        if (barCodeIndex != null) {
            barCodeIndex.clear();
        }
        if (locatorIndex != null) {
            locatorIndex.clear();
        }
        if (produceBatchIndex != null) {
            produceBatchIndex.clear();
        }

        if (tradeList != null && tradeList.size() > 0) {
            for (Trade trade : tradeList) {
                String ownerId = trade.getOwnerId();
                if (StringUtils.isEmpty(ownerId)) continue;
                tradeOwnerMap.put(trade.getTradeId(), ownerId);
            }
        }

        if (pickDetailList != null && pickDetailList.size() > 0) {
            for (PickDetail detail : pickDetailList) {
                indexByArea(detail);
                detail.setPickType(pickType);

                // Any inventory property other than DEFECTIVE is normalized to NORMAL, so keys and
                // serial-number checks compare against those two.
                int inventoryProperty = detail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key ? LocInvProperty.DEFECTIVE.key : LocInvProperty.NORMAL.key;
                detail.setInventoryProperty(inventoryProperty);

                String detailKey = buildDetailKey(detail);
                // Partial relay collects any picked, uncommitted detail. Full relay collects only
                // complete, uncommitted ones and clears allDetailsPicked at the first partly
                // picked detail.
                if (partlyRelayPick) {
                    if (NumberUtil.toInt(detail.getPickedNum()) > 0 && !detail.getRelayCommited()) {
                        finishedDetailMap.put(detailKey, detail);
                    }
                } else {
                    if (detail.getTotalNum().equalsIgnoreCase(detail.getPickedNum()) && !detail.getRelayCommited()) {
                        finishedDetailMap.put(detailKey, detail);
                    }

                    if (allDetailsPicked && !detail.getTotalNum().equalsIgnoreCase(detail.getPickedNum()) && NumberUtil.toInt(detail.getPickedNum()) > 0) {
                        allDetailsPicked = !allDetailsPicked;
                    }
                }

                // Every detail is keyed and given a status, including those skipped from counting
                // below.
                detailKeyMap.put(detailKey, detail);

                if (detail.getTotalNum().equalsIgnoreCase(detail.getPickedNum())) {
                    detailStatusMap.put(detailKey, KEY_STATUS_FINISHED);
                } else {
                    detailStatusMap.put(detailKey, KEY_STATUS_UNFINISHED);
                }

                int type = detail.getType();
                if (LocInvType.BOX.key == type) {
                    String boxRuleId = detail.getBoxRuleId();
                    if (StringUtils.isEmpty(boxRuleId)) {
                        continue;
                    }
                    // Example: 3 picked boxes with skuNum 12 add 36. Box details without a rule id
                    // are neither counted nor indexed.
                    addPickedCount(NumberUtil.toInt(detail.getPickedNum()) * NumberUtil.toInt(detail.getSkuNum()));
                } else {
                    String skuId = detail.getSkuId();
                    if (StringUtils.isEmpty(skuId)) {
                        continue;
                    }
                    // Only SKU details enter skuDetailMap; a detail without a SKU id is neither
                    // counted nor indexed.
                    List<PickDetail> list = skuDetailMap.get(skuId);
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(detail);
                    skuDetailMap.put(skuId, list);
                    addPickedCount(NumberUtil.toInt(detail.getPickedNum()));
                }

                if (barCodeIndex != null) {
                    barCodeIndex.add(detail);
                }
                if (locatorIndex != null) {
                    locatorIndex.add(detail);
                }
                // Only details with produce batch serial numbers can be found by batch number.
                if (produceBatchIndex != null && detail.getEnableProduceBatchSn()) {
                    produceBatchIndex.add(detail);
                }
            }
        }
    }

    private void scrollToPosition(int pos, boolean needAnim) {
        // Negative positions are ignored. The instant path puts the row at the top; the smooth
        // path uses NoSnapSmoothScroller.
        if (pos > -1) {
            LinearLayoutManager lm = (LinearLayoutManager) mRvPickDetailList.getLayoutManager();
            if (lm != null) {
                if (needAnim) {
                    RecyclerView.SmoothScroller smoothScroller = new NoSnapSmoothScroller(this);
                    smoothScroller.setTargetPosition(pos);
                    lm.startSmoothScroll(smoothScroller);
                } else {
                    lm.scrollToPositionWithOffset(pos, 0);
                }
            }
        }
    }

    private void onPickTodoLoaded(boolean isSnForceInput, List<StorageOwnerPolicy> storageOwnerPolicies, List<Trade> trades, PickTodo pickTodo, List<PickDetail> pickDetails) {
        // Applies the full load: stores the task and trades, narrows the SN flags, rebuilds hints,
        // owner policies and indexes, then refreshes the page.
        dismissLoading();
        usedBoxRuleIds = null;

        this.pickTodo = pickTodo;

        setTrades(trades);

        pickDetailList = pickDetails;
        // SN input stays on only if the server forces it or the pick is BATCH with Bluetooth
        // printing. Standard SN mode can only be turned off here.
        snInputEnabled = snInputEnabled && (isSnForceInput
            || (PickType.BATCH.key == pickType && bluetoothPrintEnabled));
        standardSnMode = snInputEnabled && standardSnMode;

        initScanHelper();
        updateHeaderInfo();

        if (pickDetailList != null && pickDetailList.size() > 0) {
            for (PickDetail detail : pickDetailList) {
                // Same running-total seeding as onPickDetailsLoaded.
                if (PickType.TRADE.key == pickType && (PickVerifyMode.LOC_SKU_NUM.key == pickVerifyMode || PickVerifyMode.SKU_NUM.key == pickVerifyMode)) {
                    detail.setPickNum(detail.getPickedNum());
                }
            }
        }

        // Owner policies are merged into the existing map; entries without an owner id are
        // skipped.
        if (ownerPolicyMap == null) {
            ownerPolicyMap = new HashMap<>();
        }

        if (storageOwnerPolicies != null && storageOwnerPolicies.size() > 0) {
            for (StorageOwnerPolicy policy : storageOwnerPolicies) {
                String ownerId = policy.getOwnerId();
                if (StringUtils.isEmpty(ownerId)) {
                    continue;
                }
                ownerPolicyMap.put(ownerId, policy);
            }
        }

        initScanAnalyzers();
        refreshPickPage();
    }

    private void confirmRelay(View view) {
        // The user accepted the relay; it is submitted with the current finished map.
        relayConfirmDialog.dismiss();
        submitRelayAll();
    }

    private void initScanAnalyzers() {
        // Builds the barcode index with owner policies, the locator index, and the produce batch
        // index when that mode is on. Each maps a match outcome to one handler.
        List<StorageOwnerPolicy> policies = null;
        if (ownerPolicyMap != null && ownerPolicyMap.size() > 0) {
            policies = new ArrayList<>(ownerPolicyMap.values());
        }
        BarCodeIndex.Builder<PickDetail> builder = new BarCodeIndex.Builder<>();
        builder.policies(policies);
        builder.keyProvider(new BarCodeIndex.KeyProvider<PickDetail>() {
            @Override
            public String getKey(Object policy, String suffix) {
                // Policy key is ownerId_brandId, with "-1" for missing parts. An owner-level
                // policy uses "#" for the brand, and a fixed barcode rule uses the suffix as the
                // brand.
                String ownerId = "-1";
                String brandId = "-1";

                if (policy instanceof Sku) {
                    Sku sku = (Sku) policy;
                    ownerId = sku.getOwnerId() != null ? sku.getOwnerId() : "-1";
                    brandId = sku.getBrandId() != null ? sku.getBrandId() : "-1";
                } else if (policy instanceof StorageOwnerPolicy) {
                    StorageOwnerPolicy storageOwnerPolicy = (StorageOwnerPolicy) policy;
                    ownerId = storageOwnerPolicy.getOwnerId() != null ? storageOwnerPolicy.getOwnerId() : "-1";
                    brandId = "#";
                } else if (policy instanceof BarCodeFixedRule) {
                    BarCodeFixedRule rule = (BarCodeFixedRule) policy;
                    ownerId = rule.getOwnerId() != null ? rule.getOwnerId() : "-1";
                    brandId = suffix;
                }

                // A suffix of "#" always forces the brand part to "#".
                if (suffix != null && suffix.equals("#")) {
                    brandId = "#";
                }
                return StringUtils.joinNonEmpty("_", ownerId, brandId);
            }

            @Override
            public Map<String, List<String>> getIndexKeys(PickDetail sku) {
                Map<String, List<String>> keys = new HashMap<>();
                // Box codes are high-priority keys for boxes. SKUs also put their unit barcodes in
                // the high group, but only in the count modes, so a unit barcode beats a plain one
                // there.
                if (sku.getType() == LocInvType.BOX.key) {
                    List<String> boxCodes = new ArrayList<>();
                    boxCodes.add(sku.getBoxCode());
                    keys.put("barcode_priority_high", boxCodes);
                } else {
                    List<SkuFractUnit> skuFractUnitList = sku.getSkuFractUnitList();
                    List<String> barCodes = sku.getTotalBarCodeList();
                    List<String> prioritiesBarCodes = new ArrayList<>();
                    if ((PickVerifyMode.SKU_NUM.key == pickVerifyMode || PickVerifyMode.LOC_SKU_NUM.key == pickVerifyMode)
                        && skuFractUnitList != null && skuFractUnitList.size() > 0) {
                        for (SkuFractUnit fractUnit : skuFractUnitList) {
                            prioritiesBarCodes.add(fractUnit.getBarCode());
                        }
                    }
                    keys.put("barcode_priority_high", prioritiesBarCodes);
                    keys.put("barcode_priority_low", barCodes);
                }
                return keys;
            }

            @Override
            public String getSuffix(PickDetail sku) {
                // The suffix separates SKU and box rule entries by id.
                return sku.getType() == LocInvType.BOX.key ? sku.getBoxRuleId() : sku.getSkuId();
            }
        });
        builder.callback(new BarCodeIndex.MatchCallback<PickDetail>() {
            @Override
            public void onNotFound(String scanCode) {
                // Nothing matched: dispatchScanCode decides between a barcode retry, a box rule
                // lookup or an error.
                dispatchScanCode(scanCode);
            }

            @Override
            public void onMultipleMatch(List<PickDetail> skuList, String scanCode) {
                // Several details share the code; onAutoScanMatched narrows them down or asks the
                // user to choose.
                onAutoScanMatched(skuList);
            }

            @Override
            public void onSingleMatch(PickDetail sku, String scanCode) {
                pickDetail(sku);
            }
        });
        builder.ignoreCase(true);
        barCodeIndex = builder.build();

        BarCodeIndex.Builder<PickDetail> locatorBuilder = new BarCodeIndex.Builder<>();
        locatorBuilder.policy(null);
        // The locator index has no policy and its getKey returns null, so only the locator code
        // and locator id identify entries.
        locatorBuilder.keyProvider(new BarCodeIndex.KeyProvider<PickDetail>() {
            @Override
            public Map<String, List<String>> getIndexKeys(PickDetail sku) {
                Map<String, List<String>> keys = new HashMap<>();
                List<String> locatorCodes = new ArrayList<>();
                locatorCodes.add(sku.getLocatorCode());
                keys.put("barcode_priority_high", locatorCodes);
                return keys;
            }

            @Override
            public String getSuffix(PickDetail sku) {
                return sku.getLocatorId();
            }

            @Override
            public String getKey(Object policy, String suffix) {
                return null;
            }
        });
        locatorBuilder.callback(new BarCodeIndex.MatchCallback<PickDetail>() {
            @Override
            public void onNotFound(String scanCode) {
                // An unknown locator is an error; there is no fallback.
                showNoMatchError();
            }

            @Override
            public void onMultipleMatch(List<PickDetail> skuList, String scanCode) {
                matchLocatedDetail(skuList, scanCode);
            }

            @Override
            public void onSingleMatch(PickDetail sku, String scanCode) {
                List<PickDetail> list = new ArrayList<>();
                list.add(sku);
                matchLocatedDetail(list, scanCode);
            }
        });
        locatorBuilder.ignoreCase(true);
        locatorIndex = locatorBuilder.build();

        if (produceBatchMatchMode) {
            BarCodeIndex.Builder<PickDetail> produceBatchBuilder = new BarCodeIndex.Builder<>();
            produceBatchBuilder.policy(null);
            // The produce batch index is keyed by batch number with the same id suffix as the
            // barcode index. A miss falls back through dispatchScanCode to barcode matching.
            produceBatchBuilder.keyProvider(new BarCodeIndex.KeyProvider<PickDetail>() {
                @Override
                public Map<String, List<String>> getIndexKeys(PickDetail sku) {
                    Map<String, List<String>> keys = new HashMap<>();
                    List<String> produceBatchNoList = new ArrayList<>();
                    produceBatchNoList.add(sku.getProduceBatchNo());
                    keys.put("barcode_priority_high", produceBatchNoList);
                    return keys;
                }

                @Override
                public String getSuffix(PickDetail sku) {
                    return sku.getType() == LocInvType.BOX.key ? sku.getBoxRuleId() : sku.getSkuId();
                }

                @Override
                public String getKey(Object policy, String suffix) {
                    return null;
                }
            });
            produceBatchBuilder.callback(new BarCodeIndex.MatchCallback<PickDetail>() {
                @Override
                public void onNotFound(String scanCode) {
                    dispatchScanCode(scanCode);
                }

                @Override
                public void onMultipleMatch(List<PickDetail> skuList, String scanCode) {
                    onAutoScanMatched(skuList);
                }

                @Override
                public void onSingleMatch(PickDetail sku, String scanCode) {
                    pickDetail(sku);
                }
            });
            produceBatchBuilder.ignoreCase(true);
            produceBatchIndex = produceBatchBuilder.build();
        }
    }

    private void setTrades(List<Trade> trades) {
        // tradeMap is rebuilt only for a non-empty list; null or empty input leaves the previous
        // map in place.
        this.tradeList = trades;
        if (trades != null && trades.size() > 0) {
            tradeMap = new HashMap<>();
            for (Trade trade : trades) {
                tradeMap.put(trade.getTradeId(), trade);
            }
        }
    }

    private void refreshPickPage() {
        // Order matters: gifts are auto-picked before the maps are rebuilt so they are counted,
        // and the list is refreshed before speech and submit state read it.
        if (pickTodo == null) return;
        needRefreshScroll = true;
        autoPickGift();
        initPickDetails();
        // 刷新明细数据
        refreshDetailList(null, true);
        speakDetailHint(true, null);
        // 刷新提交按钮状态
        refreshSubmitState();
        // 自动提交判断
        checkAutoSubmit();
    }

    private void refreshSubmitState() {
        // Greys the submit text only when nothing can be submitted: no force, not everything
        // picked or something illegal, no relay ready, and not a free pick with something picked.
        allPicked = isAllPicked();
        hasIllegalDetail = hasIllegalDetail();

        if (!forceSubmitTask && (!allPicked || hasIllegalDetail) && !relayCanSubmit
            && (!isFreePick || pickedTotal <= 0)) {
            mTvRight.setTextColor(getResources().getColor(2131099720));
        } else {
            mTvRight.setTextColor(getResources().getColor(2131099743));
        }

        mIvCompleted.setVisibility(allPicked ? View.VISIBLE : View.GONE);

        // Posted so the scroll check runs after the list has laid out its new rows.
        mRvPickDetailList.post(() -> updateLocateButton());
    }

    private void confirmLockDetail(View view) {
        // Re-fetches the locked detail's server count with no follow-up detail, so the queue then
        // continues through processNextPending(null).
        lockIllegalDialog.dismiss();
        fetchPickedSize(lockedDetail, null);
    }

    private void autoPrintBluetooth() {
        // Same guard as connectBluetoothPrint, plus the location permission check, which the
        // permission callback repeats on a grant.
        if (PickType.BATCH.key == pickType && bluetoothPrintEnabled && isBluetoothPrintReady() && checkLocationPermission()) {
            connectBluetoothPrint();
        }
    }

    private void goMusterCheck() {
        // The LOC_SKU modes open the muster check after a 500 ms delay; the other modes open it at
        // once.
        if ((PickVerifyMode.LOC_SKU_TYPE.key == pickVerifyMode) || (PickVerifyMode.LOC_SKU_NUM.key == pickVerifyMode)) {
            handler.postDelayed(() -> openMusterCheck(), 500);
        } else {
            PickMusterCheckActivity.start(this, null, pickTodo.getSn(), false);
        }
    }

    private void updateScanHint() {
        // The LOC modes get a locator hint; the SKU modes get a hint listing the enabled scan
        // kinds.
        if ((PickVerifyMode.LOC.key == pickVerifyMode) || (PickVerifyMode.LOC_SKU_TYPE.key == pickVerifyMode)
            || (PickVerifyMode.LOC_SKU_NUM.key == pickVerifyMode)) {
            mEtScanCode.setHint(2131755567);
        } else if ((PickVerifyMode.SKU_TYPE.key == pickVerifyMode) || (PickVerifyMode.SKU_NUM.key == pickVerifyMode)) {
            mEtScanCode.setHint(scanContentBuilder.toText(this, getString(2131755925)));
        }
    }

    private void scrollToUnfinished(boolean needAnim) {
        // Scrolls one row above the first unfinished row, or to row 0 itself. Nothing happens
        // while no row is unfinished.
        if (firstUnfinishedIndex == -1) {
            return;
        }

        int pos = firstUnfinishedIndex - 1 >= 0 ? firstUnfinishedIndex - 1 : firstUnfinishedIndex;
        scrollToPosition(pos, needAnim);
    }

    private boolean onScanEditorAction(TextView v, int actionId, KeyEvent event) {
        // Submits on the Done action or on an Enter key release, and always consumes the event.
        if (EditorInfo.IME_ACTION_DONE == actionId || (event != null && KeyEvent.ACTION_UP == event.getAction()
            && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            onScanSubmitted();
        }
        return true;
    }

    private void updateHeaderInfo() {
        if (pickTodo == null) {
            return;
        }
        // The basket row shows only for basket picks with a basket code.
        mLayoutBasket.setVisibility(PickType.BASKET.key == pickType && StringUtils.isNotEmpty(basketCode) ? View.VISIBLE : View.GONE);
        mTvBasket.setText(basketCode);
        mTvSn.setText(pickTodo.getSn());
        mTvPickedNum.setText(String.valueOf(pickedTotal));
        mTvSkuNum.setText(String.valueOf(pickTodo.getSkuNum()));
        mTvDetailNum.setText(String.valueOf(PickType.TRADE.key == pickType ? pickTodo.getSkuTypeNum() : pickTodo.getTradeNum()));
        mTvArea.setText(pickTodo.getArea());
        if (PickType.TRADE.key == pickType) {
            mLayoutDelivery.setVisibility(View.GONE);
        } else {
            mLayoutDelivery.setVisibility(View.VISIBLE);
            mTvDelivery.setText(pickTodo.getDeliveryNamesStr());
        }
    }

    private void queryTradeSnByBarCode(PickDetail detail) {
        // Register mode for TRADE: the scanned barcode is sent to the server as a serial number
        // for the first trade before the pick is submitted.
        if (PickType.TRADE.key == pickType && snInputEnabled && detail != null && detail.getEnableSn() && scanSnRegist) {
            if (StringUtils.isEmpty(lastScanCode)) {
                return;
            }
            String tradeId = tradeList != null && tradeList.size() > 0 ? tradeList.get(0).getTradeId() : null;
            List<String> tradeIds = new ArrayList<>();
            tradeIds.add(tradeId);
            // An inventory property of 0 is treated as NORMAL.
            int inventoryProperty = detail.getInventoryProperty() != 0 ? detail.getInventoryProperty() : LocInvProperty.NORMAL.key;
            pickRepository.loadTradeSkuSnListByCount(lastScanCode, tradeIds, inventoryProperty, new ResponseCallback<GetTradeSkuSnListResponse>(this) {
                @Override
                public void onError(int errorCode, String errorMessage) {
                    onSnCheckFailed(errorMessage, detail);
                }

                @Override
                public void onSuccess(GetTradeSkuSnListResponse callback) {
                    onTradeSnLoaded(callback.getSnReturnObjectList(), detail, tradeId);
                }
            });
        }
    }

    private void showSkuNumEdit(PickDetail detail) {
        // TRADE allows a new total between the current pickNum and totalNum. Other types allow 0
        // up to the real balance. Example: total 10 and pickNum 4 give 4..10; the dialog opens
        // only when the span is positive.
        boolean isTrade = PickType.TRADE.key == pickType;
        int maxNum = NumberUtil.toInt(isTrade ? detail.getTotalNum() : detail.getRealBalanceNum());
        int minNum = isTrade ? NumberUtil.toInt(detail.getPickNum()) : 0;
        if ((isTrade ? maxNum - minNum : maxNum) > 0) {
            skuNumDialog.setLimit(minNum, maxNum, isTrade ? getString(2131757594) : getString(2131757325) + detail.getRealBalanceNum());
            skuNumDialog.showSkuWithCustom(detail.getLocatorCode(), detail.getPickNum(), detail.getRealBalanceNum(), detail);
        }
    }

    private void onSnCheckFailed(String message, PickDetail detail) {
        // A null message falls back to a default string. The row is then released as in other
        // serial-number failures.
        FeedbackUtils.showToastMessage(this, message == null ? getString(2131757177) : message, Toast.LENGTH_SHORT);
        finishDetailPick(detail);
    }

    private void dismissBackConfirm(View v) {
        backConfirmDialog.dismiss();
    }

    private void showSubmitConfirm(boolean finished) {
        // A finished muster task goes to the muster check instead. The warning line is shown only
        // when not everything is picked.
        if (finished && musterMode) {
            goMusterCheck();
            return;
        }
        submitConfirmDialog.setMessageWithWarningRes(2131755298, finished ? -1 : 2131755466);
        submitConfirmDialog.show();
    }

    private void onTradeSnLoaded(List<SnReturnObject> snReturnObjectList, PickDetail detail, String tradeId) {
        // Validates the server's serial-number record against the detail before submitting it,
        // rejecting on any mismatch.
        if (detail == null) {
            return;
        }
        String skuId = StringUtils.isNotEmpty(detail.getSkuId()) ? detail.getSkuId() : "";
        String ownerId = StringUtils.isNotEmpty(detail.getOwnerId()) ? detail.getOwnerId() : "";
        int inventoryProperty = detail.getInventoryProperty() != 0 ? detail.getInventoryProperty() : LocInvProperty.NORMAL.key;
        SnReturnObject result = snReturnObjectList != null && snReturnObjectList.size() > 0 ? snReturnObjectList.get(0) : null;
        // Rejects on a server error, on a different SKU, owner or inventory property, or on a
        // serial number bound to another trade or not present in the current trade. A trade id of
        // the literal text "null" counts as unbound.
        if (result != null && StringUtils.isNotEmpty(result.getErrMsg())) {
            onSnCheckFailed(result.getErrMsg(), detail);
            return;
        }
        // 串号所属商品、货主或库存属性不一致
        if (result != null && (!skuId.equalsIgnoreCase(result.getSkuId()) || !ownerId.equalsIgnoreCase(result.getOwnerId())
            || inventoryProperty != result.getInventoryProperty())) {
            onSnCheckFailed(null, detail);
            return;
        }
        // 串号已被其他单据占用
        if (result != null && StringUtils.isNotEmpty(result.getTradeId()) && !result.getTradeId().equalsIgnoreCase("null")
            && (!result.getTradeId().equalsIgnoreCase(tradeId) || !result.getExistCurTrade())) {
            onSnCheckFailed(null, detail);
            return;
        }
        submitScannedDetail(detail);
    }

    private void onTaskReleased(String sn) {
        // Reacts only to a release of this same task, matched case-insensitively; other releases
        // are ignored.
        if (pickTodo == null || StringUtils.isEmpty(pickTodo.getSn()) || StringUtils.isEmpty(sn)
            || !sn.equalsIgnoreCase(pickTodo.getSn())) {
            return;
        }

        // Open dialogs are hidden so that the non-cancellable release dialog is the only way out.
        if (skuNumDialog != null && skuNumDialog.isShowing()) {
            skuNumDialog.hide();
        }

        if (submitConfirmDialog != null && submitConfirmDialog.isShowing()) {
            submitConfirmDialog.hide();
        }

        if (backConfirmDialog != null && backConfirmDialog.isShowing()) {
            backConfirmDialog.hide();
        }

        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);

        releaseTaskDialog.show();
    }

    private String buildDetailKey(PickDetail detail) {
        // Batch picks use the server's key. Other picks join the SKU or box rule id, the locator
        // id, the inventory property, the type and the produce batch id, so the same SKU at two
        // locators or batches stays separate.
        if (detail == null) {
            return null;
        }
        if (batchPickMode) {
            return detail.getPickDetailKey();
        }

        String id = detail.getType() == LocInvType.BOX.key ?
            detail.getBoxRuleId() : detail.getSkuId();

        String locatorId = detail.getLocatorId();
        String property = String.valueOf(detail.getInventoryProperty());
        String produceBatchId = detail.getProduceBatchId();
        return StringUtils.joinNonEmpty("_", id, locatorId, property,
            String.valueOf(detail.getType()), produceBatchId);
    }

    private void onBackConfirmExit(View v) {
        // Back was confirmed, so the page closes without posting an event.
        backConfirmDialog.dismiss();
        finish();
    }

    private void connectBluetoothPrint() {
        // Starts the print service only for BATCH with printing ready, the location permission
        // held and a non-null device address.
        if (PickType.BATCH.key == pickType && bluetoothPrintEnabled && isBluetoothPrintReady() && checkLocationPermission()) {
            BluetoothDevice device = bluetoothDevice;

            if (device != null && device.getAddress() != null) {
                BluetoothPrintService.start(this);
            }
        }
    }

    private void fetchPickedSize(PickDetail currentDetail, PickDetail next) {
        // Reads the authoritative picked count for a detail from the server; the parameter shadows
        // the currentDetail field. next is the queued submission to run afterwards.
        if (currentDetail == null) {
            return;
        }
        List<String> tradeIds = new ArrayList<>();
        for (Trade trade : tradeList) {
            tradeIds.add(trade.getTradeId());
        }
        // Batch picks query by the server key; other picks query by owner, locator, type, SKU, box
        // rule and produce batch.
        if (batchPickMode) {
            String key = currentDetail.getPickDetailKey();
            pickRepository.loadPickDetailPickedSizeList(tradeIds, key, new ResponseCallback<GetPickDetailPickedSizeResponse>(this) {
                @Override
                public void onSuccess(GetPickDetailPickedSizeResponse callback) {
                    onPickedSizeLoaded(callback.getPickedSize(), currentDetail, next);
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    onPickedSizeFailed(errorMessage, next);
                }
            });
        } else {
            int type = currentDetail.getType();
            String locationId = currentDetail.getLocatorId();
            String skuId = currentDetail.getSkuId();
            String ruleId = currentDetail.getBoxRuleId();
            String produceBatchId = currentDetail.getProduceBatchId();
            String ownerId = currentDetail.getOwnerId();
            pickRepository.loadPickDetailPickedSizeWithFlags(tradeIds, ownerId, locationId, type, skuId, ruleId, produceBatchId, new ResponseCallback<GetPickDetailPickedSizeResponse>(this) {
                @Override
                public void onSuccess(GetPickDetailPickedSizeResponse callback) {
                    onPickedSizeLoaded(callback.getPickedSize(), currentDetail, next);
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    onPickedSizeFailed(errorMessage, next);
                }
            });
        }
    }

    private void submitByMode() {
        // Relay and partial submissions go out as chosen; otherwise muster mode goes to the muster
        // check before the normal trade submit.
        if (PickSubmitType.RELAY.key == submitType) {
            submitRelayAll();
        } else if (PickSubmitType.PARTLY.key == submitType) {
            submitPartly();
        } else if (musterMode) {
            goMusterCheck();
        } else {
            submitTrade();
        }
    }

    private void onPickedSizeFailed(String errorMessage, PickDetail next) {
        // A failed re-sync does not block the queue: the pending submission still runs, or the
        // queue advances.
        if (next != null) {
            pickNext(next);
        } else {
            processNextPending(null);
        }
    }

    private void dismissSubmitConfirm(View view) {
        submitConfirmDialog.dismiss();
    }

    private void commitLocInvChange(String pickDetailKey, int type, String locatorId, String locatorCode, String id,
                                    String code, boolean enableSn, boolean enableProduceBatchSn, String produceBatchId,
                                    int inventoryProperty, String ownerId, String ownerName, String pickNum, String sn) {
        // The copy carries only what pickNext and the key need. The serial number, when given,
        // becomes a one-element list in both forms.
        PickDetail detail = new PickDetail();
        detail.setPickDetailKey(pickDetailKey);
        detail.setLocatorId(locatorId);
        detail.setLocatorCode(locatorCode);
        if (LocInvType.SKU.key == type) {
            detail.setSkuId(id);
            detail.setSkuCode(code);
        } else if (LocInvType.BOX.key == type) {
            detail.setBoxRuleId(id);
            detail.setBoxCode(code);
        }
        detail.setOwnerId(ownerId);
        detail.setOwnerName(ownerName);
        detail.setEnableSn(enableSn);
        detail.setEnableProduceBatchSn(enableProduceBatchSn);
        detail.setProduceBatchId(produceBatchId);
        detail.setInventoryProperty(inventoryProperty);
        detail.setPickNum(pickNum);
        detail.setType(type);
        if (StringUtils.isNotEmpty(sn)) {
            SerialNumber serialNumber = new SerialNumber(sn);
            List<SerialNumber> serialNumbers = new ArrayList<>();
            List<String> snCodes = new ArrayList<>();
            serialNumbers.add(serialNumber);
            snCodes.add(sn);
            detail.setSnList(serialNumbers);
            detail.setSnCodeList(snCodes);
        }
        // The row is marked processing before queueing, so it shows as busy while it waits.
        updateSubmitStatus(detail, SubmitStatus.PROCESSING.key);
        // The queue is null after onDestroy, so a late call recreates it.
        if (pendingDetailQueue == null) {
            pendingDetailQueue = new ConcurrentLinkedQueue<>();
        }
        // 按队列顺序逐条提交
        PickDetail d = detailKeyMap.get(buildDetailKey(detail));
        // Only an idle queue starts work at once. A locked entry is re-synced first, with this
        // submission run afterwards; a busy queue just takes the item, and processNextPending
        // starts it later.
        if (d != null && d.isLockIllegal() && pendingDetailQueue.isEmpty()) {
            pendingDetailQueue.add(detail);
            fetchPickedSize(d, detail);
        } else if (pendingDetailQueue.isEmpty()) {
            pendingDetailQueue.add(detail);
            pickNext(detail);
        } else {
            pendingDetailQueue.add(detail);
        }
    }

    private void onPickedSizeLoaded(int pickedSize, PickDetail detail, PickDetail next) {
        // Applies the server count. When it equals the local count, pickNum becomes the pending
        // amount plus that count. Example: 4 picked locally and on the server, next pickNum 2,
        // gives pickNum 6.
        PickDetail d = detailKeyMap.get(buildDetailKey(detail));
        if (d != null) {
            if (NumberUtil.toInt(d.getPickedNum()) == pickedSize) {
                d.setPickNum(String.valueOf((next != null ? NumberUtil.toInt(next.getPickNum()) : 0) + pickedSize));
            }
            // SN-tracked details lose their local serial numbers and illegal flag; the server
            // count replaces them.
            if (d.getEnableSn() && snInputEnabled) {
                d.setIsIllegal(false);
                d.setSnList(null);
            }
            d.setPickedNum(String.valueOf(pickedSize));
            d.setLockIllegal(false);
            // The full refresh rebuilds the maps, but the entries are the same objects, so the
            // queued copy still resolves.
            refreshPickPage();
            if (next != null) {
                pickNext(next);
            } else {
                processNextPending(null);
            }
        }
    }

    private void processNextPending(PickDetail detail) {
        // A stalled lock keeps the finished item at the head until confirmLockDetail re-syncs it.
        if (!checkLockIllegal(detail)) {
            if (pendingDetailQueue == null) {
                pendingDetailQueue = new ConcurrentLinkedQueue<>();
            }
            if (!pendingDetailQueue.isEmpty()) {
                // Drops the finished head, then starts the next item, re-syncing it first if its
                // entry is locked.
                pendingDetailQueue.remove();
            }
            if (!pendingDetailQueue.isEmpty()) {
                PickDetail next = pendingDetailQueue.peek();
                PickDetail d = detailKeyMap.get(buildDetailKey(next));
                if (d != null && d.isLockIllegal()) {
                    fetchPickedSize(d, next);
                } else {
                    pickNext(next);
                }
            }
        }
    }

    private void loadFullPickDetail(boolean isLoadPrintInfo, boolean isGotoLackReview) {
        showLoading();
        String sn = pickTodo != null ? pickTodo.getSn() : null;
        boolean batchPrint = PickType.BATCH.key == pickType && bluetoothPrintEnabled;
        String taskId = pickTodo != null ? pickTodo.getTaskId() : null;
        // Both Boolean constants are passed to the server unchanged. Results go through
        // onFullPickDetailLoaded, which checks them in order.
        pickRepository.loadFullPickDetail(isLoadPrintInfo, isGotoLackReview, Boolean.FALSE, Boolean.TRUE, sn, taskId, pickType, batchPrint, batchPickMode,
            new ResponseCallback<GetFullPickDetailResponse>(this) {
                @Override
                public void onError(int errorCode, String errorMessage) {
                    onFullPickDetailLoadFailed(errorMessage);
                }

                @Override
                public void onSuccess(GetFullPickDetailResponse callback) {
                    onFullPickDetailLoaded(callback.getIsSnPass(), callback.getExceptionTradeList(), callback.getTradeList(),
                        callback.getIsSnForceInput(), callback.getStorageOwnerPolicyList(), callback.getPickTodo(),
                        callback.getDetailList());
                }
            });
    }

    private void onSubmitConfirm(View v) {
        // Free picks without force submit partially when something but not everything is picked.
        // Force without everything picked submits forced; otherwise the submit is normal.
        submitType = (isFreePick && !forceSubmitTask && pickedTotal > 0 && !allPicked ? PickSubmitType.PARTLY
            : forceSubmitTask && !allPicked ? PickSubmitType.FORCE : PickSubmitType.NORMAL).key;
        submitConfirmDialog.dismiss();
        submitByMode();
    }

    private void submitBoxRule(String ruleId, String commitCallerName) {
        // Registers the box rule as stocked out for this task. Both callbacks are empty, so the
        // local pick goes ahead whatever the result.
        boxRuleService.operateLocatorBox(ruleId, LocatorBoxModuleType.STOCK_OUT.value, commitCallerName,
            pickTodo.getSn(), true, new ResponseCallback<BaseResponse>(this) {
                @Override
                public void onError(int errorCode, String errorMessage) {

                }

                @Override
                public void onSuccess(BaseResponse callback) {

                }
            });
    }

    private void onFullPickDetailLoadFailed(String errorMessage) {
        // The page cannot work without the full load, so it closes after the message.
        dismissLoading();
        String msg = StringUtils.isNotEmpty(errorMessage) ? errorMessage : getString(2131757324);
        FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
        finish();
    }

    private void submitPartly() {
        // TRADE sends only its first trade. Other types send all trades, with a commit log view
        // name per pick type.
        List<String> tradeIds = new ArrayList<>();
        String commitName = null;
        if (PickType.TRADE.key == pickType) {
            tradeIds.add(tradeList.get(0).getTradeId());
            commitName = TradeCommitLog.PDA_PICK.viewName;
        } else {
            for (Trade trade : tradeList) {
                tradeIds.add(trade.getTradeId());
            }

            if (PickType.BASKET.key == pickType) {
                commitName = TradeCommitLog.PDA_BASKET_PICK.viewName;
            } else if (PickType.BATCH.key == pickType) {
                commitName = TradeCommitLog.PDA_BATCH_PICK.viewName;
            } else if (PickType.SEED.key == pickType) {
                commitName = TradeCommitLog.PDA_SEED_PICK.viewName;
            }
        }
        showLoading();
        pickRepository.partlySubmitTrade(tradeIds, TradeStatus.PICK.key, commitName,
            new ResponseCallback<PartlySubmitTradeResponse>(this) {
                @Override
                public void onError(int errorCode, String errorMessage) {
                    showScanError(errorMessage);
                }

                @Override
                public void onSuccess(PartlySubmitTradeResponse callback) {
                    handlePartlySubmitResult(callback.getExceptionTradeList(), callback.isFinished());
                }
            });
    }

    private void onFullPickDetailLoaded(boolean isSnPass, List<ExceptionTrade> exceptionTrades, List<Trade> trades,
                                        boolean isSnForceInput, List<StorageOwnerPolicy> storageOwnerPolicies,
                                        PickTodo todo, List<PickDetail> pickDetails) {
        // The serial-number gate runs first and closes the page on failure. Exception trades are
        // handled next and stop the load.
        if (!checkSnPassed(isSnPass)) {
            return;
        }
        if (!handleExceptionTrades(exceptionTrades, trades)) {
            return;
        }
        onPickTodoLoaded(isSnForceInput, storageOwnerPolicies, trades, todo, pickDetails);
    }

    private void onPartlySelected(View view) {
        // Records the choice and shows its label; onSubmitOptionConfirm recomputes submitType from
        // the radio state.
        submitType = PickSubmitType.PARTLY.key;
        submitOptionDialog.setValueText(2131755477);
    }

    /**
     * 提交拣货单据
     */
    private void submitTrade() {
        // The commit log view name follows the same pick type mapping as submitPartly.
        List<String> tradeIds = new ArrayList<>();
        String commitName = null;
        if (PickType.TRADE.key == pickType) {
            tradeIds.add(tradeList.get(0).getTradeId());
            commitName = TradeCommitLog.PDA_PICK.viewName;
        } else {
            for (Trade trade : tradeList) {
                tradeIds.add(trade.getTradeId());
            }

            if (PickType.BASKET.key == pickType) {
                commitName = TradeCommitLog.PDA_BASKET_PICK.viewName;
            } else if (PickType.BATCH.key == pickType) {
                commitName = TradeCommitLog.PDA_BATCH_PICK.viewName;
            } else if (PickType.SEED.key == pickType) {
                commitName = TradeCommitLog.PDA_SEED_PICK.viewName;
            }
        }
        // When relay is on and any detail was already relay-committed, the relay-aware endpoint is
        // used. It receives the finished details, or null in partial relay mode or when none
        // exist.
        boolean isHaveRelayDetail = false;
        if (pickDetailList != null && pickDetailList.size() > 0) {
            for (PickDetail detail : pickDetailList) {
                if (detail.getRelayCommited()) {
                    isHaveRelayDetail = true;
                    break;
                }
            }
        }
        if (RelayPickType.OFF.key != relayPickType && isHaveRelayDetail) {
            Collection<PickDetail> collection = (finishedDetailMap != null && finishedDetailMap.size() > 0) ? finishedDetailMap.values() : null;
            List<PickDetail> detailList = partlyRelayPick || collection == null || collection.size() <= 0 ? null : new ArrayList<>(collection);

            showLoading();
            pickRepository.submitTradesWithRelayPickDetails(tradeIds, TradeStatus.PICK.key, commitName, detailList, new ResponseCallback<SubmitTradeResponse>(this) {
                @Override
                public void onError(int errorCode, String errorMessage) {
                    showSubmitError(errorMessage);
                }

                @Override
                public void onSuccess(SubmitTradeResponse callback) {
                    onTradeSubmitted(callback.getExceptionTradeList());
                }
            });
        } else {
            showLoading();
            pickRepository.submitTradesWithStatus(tradeIds, TradeStatus.PICK.key, commitName,
                new ResponseCallback<SubmitTradeResponse>(this) {
                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        showSubmitError(errorMessage);
                    }

                    @Override
                    public void onSuccess(SubmitTradeResponse callback) {
                        onTradeSubmitted(callback.getExceptionTradeList());
                    }
                });
        }
    }

    private String resolvePickNum(PickDetail detail) {
        // These modes take the whole real balance. The count modes take the unit size that the
        // index resolves for the last scanned barcode.
        if (PickVerifyMode.LOC.key == pickVerifyMode || PickVerifyMode.LOC_SKU_TYPE.key == pickVerifyMode || PickVerifyMode.SKU_TYPE.key == pickVerifyMode) {
            return detail.getRealBalanceNum();
        }
        return BarCodeIndex.getSkuUnitSize(lastScanCode, detail);
    }

    private void showSubmitError(String errorMessage) {
        // Same fallback pattern as showScanError, with the scan sound.
        dismissLoading();
        String msg = StringUtils.isNotEmpty(errorMessage) ? errorMessage : getString(2131757535);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
    }

    private void showSnError(String message) {
        // Serial-number lookup error with its own default text and the error sound.
        dismissLoading();
        String msg = StringUtils.isNotEmpty(message) ? message : getString(2131757178);
        FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    private void onForceSelected(View view) {
        // Free-pick force option, labelled the same way as onForceSubmitSelected.
        submitType = PickSubmitType.FORCE.key;
        submitOptionDialog.setValueText(2131755466);
    }

    /**
     * 拣货后提交库位库存变化
     */
    private void pickNext(PickDetail detail) {
        // Runs the head of the queue: it sends its location inventory change, or its serial-number
        // step, to the server.
        if (detail == null) {
            return;
        }

        String pickDetailKey = detail.getPickDetailKey();
        int type = detail.getType();
        String skuId = LocInvType.BOX.key == type ? detail.getBoxRuleId() : detail.getSkuId();
        boolean enableProduceBatchSn = detail.getEnableProduceBatchSn();
        boolean enableSn = detail.getEnableSn();
        String produceBatchId = detail.getProduceBatchId();
        String pickNum = detail.getPickNum();
        String locatorId = detail.getLocatorId();

        // A scanned serial number in standard mode is submitted with its serial-number list
        // instead of a plain count change.
        if (LocInvType.SKU.key == type && ScanContentType.SN.key == scanContentType && snInputEnabled && enableSn && standardSnMode) {
            submitScannedDetail(detail);
        } else if (LocInvType.SKU.key == type && ScanContentType.BAR_CODE.key == scanContentType && PickType.TRADE.key == pickType && snInputEnabled && enableSn && scanSnRegist) {
            queryTradeSnByBarCode(detail);
        } else if (PickType.TRADE.key == pickType) {
            // TRADE picks call the endpoint for the first trade, or apply locally when inventory
            // changes are disabled.
            if (disableLocInvChange) {
                onLocInvChanged(detail, null);
            } else {
                String tradeId = tradeList != null && tradeList.size() > 0 ? tradeList.get(0).getTradeId() : null;
                pickRepository.submitPickLocInvChangeBySo(tradeId, type, skuId, enableProduceBatchSn, produceBatchId, pickNum, locatorId, new ResponseCallback<SubmitPickLocInvChangeResponse>(this) {
                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        onLocInvChangeFailed(detail, errorMessage);
                    }

                    @Override
                    public void onSuccess(SubmitPickLocInvChangeResponse callback) {
                        onLocInvChanged(detail, callback.getExceptionTradeList());
                    }
                });
            }
        } else if (disableLocInvChange) {
            onLocInvChanged(detail, null);
        } else {
            String sn = pickTodo != null ? pickTodo.getSn() : null;
            List<String> tradeIds = new ArrayList<>();
            for (Trade trade : tradeList) {
                tradeIds.add(trade.getTradeId());
            }
            // BATCH picks in batch mode send the server key. Other BATCH picks send the SKU or box
            // fields, and BASKET picks use their own endpoint.
            if (PickType.BATCH.key == pickType) {
                if (batchPickMode) {
                    pickRepository.submitPickLocInvChangeWithLocs(sn, tradeIds, pickDetailKey, enableProduceBatchSn, pickNum, isFreePick,
                        new ResponseCallback<SubmitPickLocInvChangeResponse>(this) {
                            @Override
                            public void onError(int errorCode, String errorMessage) {
                                onLocInvChangeFailed(detail, errorMessage);
                            }

                            @Override
                            public void onSuccess(SubmitPickLocInvChangeResponse callback) {
                                onLocInvChanged(detail, callback.getExceptionTradeList());
                            }
                        });
                } else {
                    pickRepository.submitPickLocInvChange(sn, tradeIds, type, skuId,
                        enableProduceBatchSn, produceBatchId, pickNum, locatorId, isFreePick,
                        new ResponseCallback<SubmitPickLocInvChangeResponse>(this) {
                            @Override
                            public void onError(int errorCode, String errorMessage) {
                                onLocInvChangeFailed(detail, errorMessage);
                            }

                            @Override
                            public void onSuccess(SubmitPickLocInvChangeResponse callback) {
                                onLocInvChanged(detail, callback.getExceptionTradeList());
                            }
                        });
                }
            } else if (PickType.BASKET.key == pickType) {
                pickRepository.submitPickLocInvChangeByCode(sn, tradeIds, type, skuId,
                    enableProduceBatchSn, produceBatchId, pickNum, locatorId, new ResponseCallback<SubmitPickLocInvChangeResponse>(this) {
                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            onLocInvChangeFailed(detail, errorMessage);
                        }

                        @Override
                        public void onSuccess(SubmitPickLocInvChangeResponse callback) {
                            onLocInvChanged(detail, callback.getExceptionTradeList());
                        }
                    });
            }
        }
    }

    /**
     * 串号扫码查询结果处理
     */
    private void onTradeSkuSnLoaded(String scanCode, List<SnReturnObject> snReturnObjectList) {
        dismissLoading();
        // No record, or no serial-number inventory for the scan, falls back to barcode matching.
        if (snReturnObjectList == null || snReturnObjectList.size() == 0) {
            handleScanFallback(scanCode);
            return;
        }

        SnReturnObject tradeSnQueryResult = snReturnObjectList.get(0);

        if (tradeSnQueryResult.isExistSnInventory()) {
            if (StringUtils.isNotEmpty(tradeSnQueryResult.getErrMsg())) {
                showSnError(tradeSnQueryResult.getErrMsg());
                return;
            }
            // Candidates are SKU details with the same inventory property and owner, considered
            // only when the server returned a serial number. An empty SKU id does nothing more
            // after the loading dialog is dismissed.
            if (StringUtils.isNotEmpty(tradeSnQueryResult.getSkuId())) {
                List<PickDetail> skus = skuDetailMap != null ? skuDetailMap.get(tradeSnQueryResult.getSkuId()) : null;
                List<PickDetail> matched = new ArrayList<>();
                if (skus != null && skus.size() > 0) {
                    for (PickDetail detail : skus) {
                        if (detail.getInventoryProperty() == tradeSnQueryResult.getInventoryProperty()
                            && detail.getOwnerId().equals(tradeSnQueryResult.getOwnerId())
                            && StringUtils.isNotEmpty(tradeSnQueryResult.getSnCode())) {
                            matched.add(detail);
                        }
                    }
                }

                if (matched.size() > 0) {
                    onSnMatched(tradeSnQueryResult.getSnCode(), matched);
                } else {
                    showSnError(getString(2131757179, scanCode));
                }
            }
        } else {
            handleScanFallback(scanCode);
        }
    }

    private void onLocInvChangeFailed(PickDetail detail, String errorMessage) {
        // Locks the entry, so the next submission for it re-reads the server count first.
        PickDetail d = detailKeyMap.get(buildDetailKey(detail));
        if (d != null) {
            d.setLockIllegal(true);
        }
        // SN-tracked TRADE details still apply the pick locally and skip the toast; all failures
        // end by finishing the row and advancing the queue.
        if (PickType.TRADE.key == pickType && snInputEnabled && detail.getEnableSn()) {
            applyPickedNum(detail);
            updateSubmitStatus(detail, SubmitStatus.FINISHED.key);
            processNextPending(detail);
            return;
        }
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(errorMessage) ? errorMessage : getString(2131757331), Toast.LENGTH_SHORT);
        updateSubmitStatus(detail, SubmitStatus.FINISHED.key);
        processNextPending(detail);
    }

    private void queryBoxRule(String scanCode) {
        // Loading stays until onBoxRuleLoaded or onBoxRuleError.
        showLoading();
        boxRuleService.queryBoxRuleDetailsByBox(scanCode, new ResponseCallback<GetBoxRuleDetailListResponse>(this) {
            @Override
            public void onError(int errorCode, String errorMessage) {
                onBoxRuleError(errorMessage);
            }

            @Override
            public void onSuccess(GetBoxRuleDetailListResponse callback) {
                onBoxRuleLoaded(callback.getDetailList());
            }
        });
    }

    private void onRelaySelected(View view) {
        // Relay option, labelled for display.
        submitType = PickSubmitType.RELAY.key;
        submitOptionDialog.setValueText(2131755479);
    }

    private void onLocInvChanged(PickDetail detail, List<ExceptionTrade> exceptionDetails) {
        // 等待异常单据确认时不处理
        if (AppManager.getInstance().findActivity(ExceptionTradeActivity.class) != null) {
            return;
        }
        // Exception trades, except for TRADE serial-number details, finish the row, advance the
        // queue and open the exception screen without applying the count.
        if ((PickType.TRADE.key != pickType || !snInputEnabled || !detail.getEnableSn())
            && exceptionDetails != null && exceptionDetails.size() > 0) {
            processNextPending(detail);

            updateSubmitStatus(detail, SubmitStatus.FINISHED.key);

            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            ExceptionTradeActivity.start(this, TradeStatus.PICK.key, exceptionDetails, true);
            return;
        }
        if (finishedDetailMap == null) {
            finishedDetailMap = new LinkedHashMap<>();
        }
        String key = buildDetailKey(detail);
        // Applies the count, then records currentDetail as ready for relay when partly picked in
        // partial mode or complete in full mode.
        applyPickedNum(detail);

        if (partlyRelayPick) {
            if (NumberUtil.toInt(currentDetail.getPickedNum()) > 0) {
                finishedDetailMap.put(key, currentDetail);
            }
        } else {
            allDetailsPicked = false;
            if (currentDetail.getTotalNum().equalsIgnoreCase(currentDetail.getPickedNum())) {
                finishedDetailMap.put(key, currentDetail);
                allDetailsPicked = true;
            }
        }

        // Status is updated before the queue advances, so the finished row and the auto-submit
        // check are settled first.
        updateSubmitStatus(detail, SubmitStatus.FINISHED.key);

        processNextPending(detail);
    }

    private void onBoxRuleError(String msg) {
        dismissLoading();
        // Uses the server message when present, otherwise a default string resource.
        FeedbackUtils.showToastMessage(this,
            StringUtils.isNotEmpty(msg)
                ? msg
                : getString(2131757412), Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    private void onTradeSubmitted(List<ExceptionTrade> exceptionTrades) {
        // Any result of a full submit counts as confirmed, so the exception screen's confirmation
        // will close this page.
        dismissLoading();
        exceptionConfirmed = true;
        if (exceptionTrades != null && exceptionTrades.size() > 0) {
            List<String> tradeIds = new ArrayList<>();
            if (PickType.TRADE.key == pickType) {
                tradeIds.add(tradeList.get(0).getTradeId());
            } else {
                for (Trade trade : tradeList) {
                    tradeIds.add(trade.getTradeId());
                }
            }
            // The message depends on whether every submitted trade failed or only some did.
            if (tradeIds.size() <= exceptionTrades.size()) {
                showSubmitError(getString(2131757535));
            } else {
                showSubmitError(getString(2131757537));
            }
            ExceptionTradeActivity.start(this, TradeStatus.PICK.key, exceptionTrades, true);
            return;
        }
        FeedbackUtils.showToastRes(this, 2131757538, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);

        finish();
        EventBus.getDefault().post(new FinishPickEvent());
    }

    private void onBoxRuleLoaded(List<BoxRuleDetail> stockOutBoxRules) {
        // An empty result or more than one rule is rejected, and so is a rule already used on this
        // page.
        dismissLoading();
        if (stockOutBoxRules == null || stockOutBoxRules.size() == 0) {
            onBoxRuleError(null);
            return;
        }
        if (hasMultipleBoxRules(stockOutBoxRules)) {
            FeedbackUtils.showToastRes(this, 2131757644, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        BoxRuleDetail boxRule = stockOutBoxRules.get(0);
        String ruleId = boxRule.getRuleId();

        if (usedBoxRuleIdsContains(StringUtils.isNotEmpty(ruleId) ? ruleId : null)) {
            FeedbackUtils.showToastRes(this, 2131757637, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        PickDetail detail = null;
        // Takes the first unfinished, non-submitting detail whose SKU id equals the rule's SKU.
        for (PickDetail d : pickDetailList) {
            if (d.getTotalNum().equalsIgnoreCase(d.getPickedNum()) || d.isSubmitting()) {
                continue;
            }
            if (d.getSkuId().equalsIgnoreCase(boxRule.getSkuId())) {
                detail = d;
                break;
            }
        }

        if (detail == null) {
            onBoxRuleError(null);
            return;
        }

        int num = NumberUtil.toInt(detail.getRealBalanceNum());
        // Above the limit, the count dialog opens before any box rule is registered.
        if (waitAllotSizeLimit > 0 && num > 0 && num > waitAllotSizeLimit) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            showSkuNumEdit(detail);
            return;
        }
        // The box rule's quantity may not exceed the detail's real balance. Example: a rule of 12
        // against a balance of 10 is rejected.
        if (NumberUtil.toInt(boxRule.getNum()) > NumberUtil.toInt(detail.getRealBalanceNum())) {
            FeedbackUtils.showToastRes(this, 2131757330, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        String tradeCommitLogView = null;

        if (PickType.TRADE.key == pickType) {
            tradeCommitLogView = TradeCommitLog.PDA_PICK.viewName;
        } else if (PickType.BASKET.key == pickType) {
            tradeCommitLogView = TradeCommitLog.PDA_BASKET_PICK.viewName;
        } else if (PickType.BATCH.key == pickType) {
            tradeCommitLogView = TradeCommitLog.PDA_BATCH_PICK.viewName;
        } else if (PickType.SEED.key == pickType) {
            tradeCommitLogView = TradeCommitLog.PDA_SEED_PICK.viewName;
        }

        // The rule is registered on the server and remembered before the local pick, so a second
        // scan of the same box is refused.
        submitBoxRule(boxRule.getRuleId(), tradeCommitLogView);

        if (usedBoxRuleIds == null) {
            usedBoxRuleIds = new ArrayList<>();
        }
        usedBoxRuleIds.add(boxRule.getRuleId());
        currentDetail = detail;

        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        // SN-tracked SKU details open the serial-number screen; others commit the rule's quantity.
        if (LocInvType.SKU.key == detail.getType() && snInputEnabled && currentDetail.getEnableSn()) {
            openSerialNumberInput(currentDetail);
            return;
        }
        commitPick(detail, boxRule.getNum());
    }

    private void onForceSubmitSelected(View view) {
        // Non-free force option.
        submitType = PickSubmitType.FORCE.key;
        submitOptionDialog.setValueText(2131755466);
    }

    /**
     * 提交接力拣货单据
     */
    private void submitRelayAll() {
        // Sends every trade id and the finished map's details, or null when the map is empty.
        if (tradeList == null || tradeList.size() == 0) {
            return;
        }
        List<String> tradeIds = new ArrayList<>();
        for (Trade trade : tradeList) {
            tradeIds.add(trade.getTradeId());
        }
        Collection<PickDetail> collection = finishedDetailMap != null && finishedDetailMap.size() > 0
            ? finishedDetailMap.values() : null;
        List<PickDetail> detailList = collection != null && collection.size() > 0
            ? new ArrayList<>(collection) : null;
        showLoading();
        pickRepository.submitRelayPick(detailList, tradeIds, new ResponseCallback<SubmitRelayPickResponse>(this) {
            @Override
            public void onError(int errorCode, String errorMessage) {
                onRelayFailed(errorMessage);
            }

            @Override
            public void onSuccess(SubmitRelayPickResponse callback) {
                onRelaySubmitted(callback.getExceptionTradeList(), tradeIds);
            }
        });
    }

    private int findFirstPickable(boolean useRealBalance) {
        // Index of the first row with a positive real balance, or a positive balance when
        // useRealBalance is false; -1 when none.
        if (pickDetailList != null && pickDetailList.size() != 0) {
            for (int i = 0; i < pickDetailList.size(); ++i) {
                PickDetail detail = pickDetailList.get(i);
                if (useRealBalance && NumberUtil.toInt(detail.getRealBalanceNum()) > 0) {
                    return i;
                }
                if (!useRealBalance && NumberUtil.toInt(detail.getBalanceNum()) > 0) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void onRelaySubmitted(List<ExceptionTrade> exceptionTrades, List<String> tradeIds) {
        // Both branches show the default error. When only some trades failed, the page also closes
        // before the exception screen opens.
        dismissLoading();
        if (exceptionTrades != null && exceptionTrades.size() > 0) {
            if (tradeIds.size() <= exceptionTrades.size()) {
                showSubmitError(null);
            } else {
                showSubmitError(null);
                finish();
            }
            ExceptionTradeActivity.start(this, TradeStatus.PICK.key, exceptionTrades, true);
            return;
        }
        FeedbackUtils.showToastRes(this, 2131757562, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);

        finish();
        EventBus.getDefault().post(new FinishPickEvent());
    }

    private void onSnMatched(String snCode, List<PickDetail> details) {
        // Takes the first candidate with a real balance left. lastScanCode is replaced by the
        // resolved serial number before pickDetail uses it.
        List<PickDetail> available = new ArrayList<>();
        for (PickDetail detail : details) {
            if (Integer.parseInt(detail.getRealBalanceNum()) > 0) {
                available.add(detail);
            }
        }
        if (available.size() == 0) {
            showSnError(getString(2131757330));
            return;
        }
        PickDetail detail = available.get(0);
        lastScanCode = snCode;
        pickDetail(detail);
    }

    private void onRelayFailed(String errorMessage) {
        // Uses the server message when present, otherwise a default string resource.
        dismissLoading();
        String msg = StringUtils.isNotEmpty(errorMessage) ? errorMessage : getString(2131757561);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
    }

    private void openLackReview(PickDetail detail) {
        // TRADE passes only its first trade; the review's outcome returns through
        // FinishLackTradeEvent.
        List<String> tradeIds = new ArrayList<>();
        if (PickType.TRADE.key == pickType) {
            tradeIds.add(tradeList.get(0).getTradeId());
        } else {
            for (Trade trade : tradeList) {
                tradeIds.add(trade.getTradeId());
            }
        }
        PickLackReviewActivity.startWithMerge(this, batchPickMode, detail, tradeIds, pickType);
    }

    /**
     * 按条码匹配明细
     */
    private void dispatchBarCode(String scanCode) {
        // Marks the scan as a barcode before matching, which routes later serial-number and
        // fallback decisions.
        dismissLoading();
        scanContentType = ScanContentType.BAR_CODE.key;
        if (barCodeIndex != null) {
            barCodeIndex.match(scanCode);
        }
    }

    private void onSnSubmitFailed(PickDetail detail, String errorMessage) {
        // Uses the server message when present, otherwise a default string, then releases the row
        // through finishDetailPick.
        dismissLoading();
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(errorMessage) ? errorMessage : getString(2131757183), Toast.LENGTH_SHORT);
        finishDetailPick(detail);
    }

    /**
     * 扫码引导
     */
    private void initScanHelper() {
        // Barcodes are always listed. Box codes, batch numbers and serial numbers are listed only
        // when their modes are on.
        ScanContentBuilder builder = new ScanContentBuilder();
        builder.withBarCode(true);
        builder.withBoxCode(enableMultiUnit);
        builder.withProduceBatchNo(produceBatchMatchMode);
        builder.withSn(standardSnMode | scanSnRegist);
        scanContentBuilder = builder;
        updateScanHint();
    }

    private void onAutoScanMatched(List<PickDetail> pickDetailList) {
        // Skips finished or submitting rows and keeps one detail per SKU or box rule id. More than
        // one distinct id opens the selector, whose choice returns through SelectSkuEvent.
        Map<String, PickDetail> map = new LinkedHashMap<>();
        for (PickDetail detail : pickDetailList) {
            if (detail.getTotalNum().equals(detail.getPickedNum()) || detail.isSubmitting()) {
                continue;
            }

            String key = detail.getType() == LocInvType.BOX.key ? detail.getBoxRuleId() : detail.getSkuId();
            if (map.get(key) != null) {
                continue;
            }

            map.put(key, detail);
        }

        if (map.size() > 1) {
            SkuSelectorActivity.start(this, new ArrayList<>(map.values()), null);
            return;
        }
        PickDetail detail = map.size() == 1 ? map.values().iterator().next() : null;

        if (detail == null) {
            FeedbackUtils.showToastRes(this, 2131757330, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        pickDetail(detail);
    }

    private void onSnCommitted(PickDetail detail, PickTodoSkuNumDetail skuNumDetail, IllegalSerialNumber illegalSerialNumber,
                               List<ExceptionTrade> exceptionTradeList) {
        dismissLoading();
        // Exception trades finish the row and open the exception screen without counting.
        if (exceptionTradeList != null && exceptionTradeList.size() > 0) {
            updateSubmitStatus(detail, SubmitStatus.FINISHED.key);

            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            ExceptionTradeActivity.start(this, TradeStatus.PICK.key, exceptionTradeList, true);
            return;
        }
        // An illegal serial number is treated as a failed submission.
        if (snInputEnabled && illegalSerialNumber != null) {
            onSnSubmitFailed(detail, null);
            return;
        }
        if (detail == null) {
            return;
        }
        if (skuNumDetail != null) {
            // Adds the one unit to the trade breakdown chosen in submitScannedDetail.
            int n = NumberUtil.toInt(skuNumDetail.getPickedNum()) + 1;
            skuNumDetail.setPickedNum(String.valueOf(n));
        }
        // Counts, finishes and advances the queue before the relay bookkeeping, which reads
        // currentDetail.
        applyPickedNum(detail);

        updateSubmitStatus(detail, SubmitStatus.FINISHED.key);

        processNextPending(detail);

        if (finishedDetailMap == null) {
            finishedDetailMap = new LinkedHashMap<>();
        }
        String key = buildDetailKey(currentDetail);
        if (partlyRelayPick) {
            if (NumberUtil.toInt(currentDetail.getPickedNum()) > 0) {
                finishedDetailMap.put(key, currentDetail);
            }
        } else {
            allDetailsPicked = false;
            if (currentDetail.getTotalNum().equalsIgnoreCase(currentDetail.getPickedNum())) {
                finishedDetailMap.put(key, currentDetail);
                allDetailsPicked = true;
            }
        }

        // Remembers the scan so the same serial number is rejected next time.
        scannedSnList.add(lastScanCode);
        // 刷新提交按钮状态
        refreshSubmitState();
        // 自动提交判断
        if (!allPicked || hasIllegalDetail) {
            // updateSubmitStatus already ran the full auto-submit check. This second call can only
            // take the relay branch, since the all-picked branch is excluded here.
            checkAutoSubmit();
        }
    }

    /**
     * Release results are not acted on.
     */
    private void onReleaseFailed(String message) {
    }

    private void onReleaseSucceeded() {
    }

    @Subscribe
    public void onSubmitPickSingleProduceBatchEvent(SubmitPickSingleProduceBatchEvent event) {
        if (AppManager.getInstance().findActivity(PickSingleProduceBatchActivity.class) != null) {
            return;
        }

        PickDetail detail = event.getPickDetail();
        if (detail == null) {
            return;
        }

        List<PickDetail> details = new ArrayList<>();
        int type = detail.getType();

        PickDetail d = detailKeyMap.get(buildDetailKey(detail));
        if (d == null) {
            return;
        }
        // The header grows by the change in picked count, multiplied by skuNum for boxes. Example:
        // picked 3 becoming 5 on a box of 4 adds 8.
        int newlyPicked;
        if (LocInvType.SKU.key == type) {
            newlyPicked = NumberUtil.toInt(detail.getPickedNum()) - NumberUtil.toInt(d.getPickedNum());
        } else if (LocInvType.BOX.key == type) {
            newlyPicked = (NumberUtil.toInt(detail.getPickedNum()) - NumberUtil.toInt(d.getPickedNum())) * NumberUtil.toInt(detail.getSkuNum());
        } else {
            newlyPicked = 0;
        }
        addPickedCount(newlyPicked);

        d.setTotalNum(detail.getTotalNum());
        d.setPickedNum(detail.getPickedNum());
        // TRADE count modes store picked plus the returned pickNum as the running total. Example:
        // picked 3 and pickNum 2 give 5.
        int n = (PickType.TRADE.key == pickType && (PickVerifyMode.LOC_SKU_NUM.key == pickVerifyMode || PickVerifyMode.SKU_NUM.key == pickVerifyMode)) ? NumberUtil.toInt(detail.getPickedNum()) + NumberUtil.toInt(detail.getPickNum()) : NumberUtil.toInt(detail.getPickNum());
        d.setPickNum(String.valueOf(n));
        d.setIsIllegal(detail.getIsIllegal());
        d.setSnList(detail.getSnList());

        details.add(detail);
        String detailKey = buildDetailKey(detail);
        // Relay bookkeeping for the returned detail follows the same rules as onLocInvChanged.
        if (partlyRelayPick) {
            if (NumberUtil.toInt(detail.getPickedNum()) > 0) {
                finishedDetailMap.put(detailKey, detail);
            }
        } else {
            allDetailsPicked = false;
            if (detail.getTotalNum().equalsIgnoreCase(detail.getPickedNum())) {
                finishedDetailMap.put(detailKey, detail);
                allDetailsPicked = true;
            }
        }

        currentDetail = detail;
        refreshDetailList(details, false);
        speakDetailHint(false, details);

        refreshSubmitState();
        checkAutoSubmit();
    }

    @Subscribe
    public void onSubmitPickScanEvent(PickDetailListEvent event) {
        List<PickDetail> pickDetails = event.getPickDetails();
        if (pickDetails == null || pickDetails.size() == 0) {
            return;
        }

        if (finishedDetailMap == null) {
            finishedDetailMap = new LinkedHashMap<>();
        }

        List<PickDetail> details = new ArrayList<>();
        for (PickDetail detail : pickDetails) {
            int type = detail.getType();
            int newlyPicked;

            PickDetail d = detailKeyMap.get(buildDetailKey(detail));
            if (d == null) {
                continue;
            }

            if (LocInvType.SKU.key == type) {
                newlyPicked = NumberUtil.toInt(detail.getPickedNum()) - NumberUtil.toInt(d.getPickedNum());
            } else if (LocInvType.BOX.key == type) {
                newlyPicked = (NumberUtil.toInt(detail.getPickedNum()) - NumberUtil.toInt(d.getPickedNum())) * NumberUtil.toInt(detail.getSkuNum());
            } else {
                newlyPicked = 0;
            }
            addPickedCount(newlyPicked);

            d.setTotalNum(detail.getTotalNum());
            d.setPickedNum(detail.getPickedNum());
            d.setPickNum(detail.getPickNum());
            d.setIsIllegal(detail.getIsIllegal());
            d.setSnList(detail.getSnList());

            details.add(detail);

            String key = buildDetailKey(detail);
            // In full relay mode a complete row sets allDetailsPicked, a partial row clears it,
            // and an untouched row leaves it.
            if (partlyRelayPick) {
                if (NumberUtil.toInt(detail.getPickedNum()) > 0) {
                    finishedDetailMap.put(key, detail);
                }
            } else {
                if (detail.getTotalNum().equalsIgnoreCase(detail.getPickedNum())) {
                    finishedDetailMap.put(key, detail);
                    allDetailsPicked = true;
                } else if (NumberUtil.toInt(detail.getPickedNum()) > 0) {
                    allDetailsPicked = false;
                }
            }
        }

        // The first returned detail becomes current for the relay and auto-submit checks.
        currentDetail = pickDetails.get(0);

        refreshDetailList(details, false);
        speakDetailHint(false, details);

        refreshSubmitState();
        checkAutoSubmit();
    }

    @OnClick
    public void back() {
        // Same as the hardware back key: shows the exit confirmation.
        onBackPressed();
    }

    @OnClick
    public void submit() {
        // Ignored while a request is running.
        if (isLoadingShowing()) {
            return;
        }

        // Force with relay ready but not everything picked offers relay or force.
        if (forceSubmitTask && relayPickType != RelayPickType.OFF.key && canRelaySubmit() && !isAllPicked()) {
            boolean isForce = submitOptionDialog.isSecondChecked();
            submitOptionDialog.setValueText(isForce ? 2131755466 : 2131755479);
            submitOptionDialog.show();
        } else if (forceSubmitTask && isFreePick) {
            if (hasIllegalDetail()) {
                FeedbackUtils.showToastRes(this, 2131757536, Toast.LENGTH_SHORT);
            } else if (!allPicked && pickedTotal > 0) {
                boolean isForce = submitOptionDialog.isSecondChecked();
                submitOptionDialog.setValueText(isForce ? 2131755466 : 2131755477);
                submitOptionDialog.show();
            } else {
                showSubmitConfirm(allPicked);
            }
        } else if (forceSubmitTask) {
            showSubmitConfirm(allPicked);
        } else if (isFreePick) {
            if (pickedTotal > 0 && !hasIllegalDetail()) {
                submitConfirmDialog.setMessageWithWarningRes(2131755298, 2131755477);
                submitConfirmDialog.show();
            } else if (pickedTotal <= 0) {
                FeedbackUtils.showToastRes(this, 2131757335, Toast.LENGTH_SHORT);
            } else {
                FeedbackUtils.showToastRes(this, 2131757536, Toast.LENGTH_SHORT);
            }
        } else if (RelayPickType.OFF.key != relayPickType && canRelaySubmit()) {
            relayConfirmDialog.setMessageRes(2131755305);
            relayConfirmDialog.show();
        } else if (allPicked && (RelayPickType.OFF.key == relayPickType || canRelaySubmit())) {
            if (hasIllegalDetail()) {
                FeedbackUtils.showToastRes(this, 2131757536, Toast.LENGTH_SHORT);
            } else {
                showSubmitConfirm(true);
            }
        } else {
            FeedbackUtils.showToastRes(this, 2131757335, Toast.LENGTH_SHORT);
        }
    }

    @Subscribe
    public void onConfirmExceptionTradeEvent(ConfirmExceptionTradeEvent event) {
        List<ExceptionTrade> exceptionTradeList = event.getExceptionTrades();

        if (!exceptionConfirmed) {
            // More trades than exceptions means some trades can continue, so the queue is dropped
            // and the task reloaded. Otherwise every trade failed: basket tasks are released and
            // the page closes.
            if (tradeList == null || tradeList.size() > (exceptionTradeList != null ? exceptionTradeList.size() : 0)) {
                if (pendingDetailQueue != null && !pendingDetailQueue.isEmpty()) {
                    pendingDetailQueue.clear();
                }
                loadFullPickDetail(false, false);
            } else {
                if (PickType.BASKET.key == pickType) {
                    releaseTodo();
                } else if (taskGetType != null && PickTaskGetType.BASKET.key == taskGetType) {
                    releaseTodo();
                }
                finish();
                EventBus.getDefault().post(new FinishPickEvent());
            }
        } else {
            finish();
            EventBus.getDefault().post(new FinishPickEvent());
        }
    }

    @Subscribe
    public void onIgnoreExceptionTradeEvent(IgnoreExceptionTradeEvent event) {
        finish();
        EventBus.getDefault().post(new FinishPickEvent());
    }

    @Subscribe
    public void onPickSingleProduceBatchEvent(PickSingleProduceBatchEvent event) {
        // Ignored while the scan screen is open. Opens the produce batch screen only when that
        // mode and the editing rules allow it.
        if (AppManager.getInstance().findActivity(PickScanActivity.class) != null) {
            return;
        }

        currentDetail = event.getPickDetail();

        if (produceBatchSnEnabled && currentDetail.getEnableProduceBatchSn()) {
            if (isProduceBatchPickable()) {
                openProduceBatchPick(currentDetail);
            }
        }
    }

    @Subscribe
    public void onPickLackReviewEvent(PickLackReviewEvent event) {
        // Ignored when a lack review is already open.
        if (AppManager.getInstance().findActivity(PickLackReviewActivity.class) != null) {
            return;
        }

        currentDetail = event.getPickDetail();
        openLackReview(currentDetail);
    }

    @Subscribe
    public void onFinishPickEvent(FinishPickEvent event) {
        finish();
    }

    @Override
    protected void onPause() {
        // Stops speaking when the page goes to the background; onResume re-initializes the engine.
        super.onPause();
        if (speechEnabled) {
            stopSpeech();
        }
    }

    @Subscribe
    public void onSubmitMusterEvent(SubmitMusterEvent event) {
        if (!event.getFlag()) {
            return;
        }
        submitTrade();
    }

    @Subscribe
    public void onFinishLackTradeEvent(FinishLackTradeEvent event) {
        // Basket tasks, or tasks acquired by basket, are released before closing.
        if (PickType.BASKET.key == pickType) {
            releaseTodo();
        } else if (taskGetType != null && PickTaskGetType.BASKET.key == taskGetType) {
            releaseTodo();
        }

        finish();
        EventBus.getDefault().post(new FinishPickEvent());
    }

    @Subscribe
    public void onSubmitSerialNumberListEvent(SubmitSerialNumberListEvent event) {
        if (!(AppManager.getInstance().findActivity(PickScanActivity.class) == null &&
            AppManager.getInstance().findActivity(PickSingleProduceBatchActivity.class) == null)) {
            return;
        }
        if (this.currentDetail != null && snInputEnabled && this.currentDetail.getEnableSn()) {
            List<SerialNumber> sn = event.getSerialNumbers();
            this.currentDetail.setSnList(sn);

            int count = event.getCount();
            // pickNum is first set to the count, on top of the picked base in TRADE count modes.
            // It is then overridden: 0 for BATCH printing, or the serial-number count when any
            // were returned.
            int base = (PickType.TRADE.key == pickType && (PickVerifyMode.LOC_SKU_NUM.key == pickVerifyMode || PickVerifyMode.SKU_NUM.key == pickVerifyMode)) ? NumberUtil.toInt(this.currentDetail.getPickedNum()) : 0;
            this.currentDetail.setPickNum(String.valueOf(base + count));

            List<PickTodoSkuNumDetail> pickDetails = event.getPickDetails();
            this.currentDetail.setSkuNumDetailList(pickDetails);

            if (bluetoothPrintEnabled && pickType == PickType.BATCH.key) {
                this.currentDetail.setPickNum(String.valueOf(0));
            } else if (sn != null && sn.size() > 0) {
                this.currentDetail.setPickNum(String.valueOf(sn.size()));
            }

            int newlyPicked;

            // The header grows by the new count minus the old picked count. Example: picked 2 and
            // count 5 add 3, times skuNum for boxes.
            if (LocInvType.SKU.key == this.currentDetail.getType()) {
                newlyPicked = count - NumberUtil.toInt(this.currentDetail.getPickedNum());
            } else if (LocInvType.BOX.key == this.currentDetail.getType()) {
                newlyPicked = (count - NumberUtil.toInt(this.currentDetail.getPickedNum())) * NumberUtil.toInt(this.currentDetail.getSkuNum());
            } else {
                newlyPicked = 0;
            }

            this.currentDetail.setPickedNum(String.valueOf(count));
            this.currentDetail.setIsIllegal(false);
            addPickedCount(newlyPicked);

            List<PickDetail> details = Collections.singletonList(this.currentDetail);

            refreshDetailList(details, false);
            speakDetailHint(false, details);
            // 刷新提交按钮状态
            refreshSubmitState();
            // 自动提交判断
            checkAutoSubmit();
        }
    }

    @Subscribe
    public void onEditPickSkuNumEvent(EditPickSkuNumEvent event) {
        currentDetail = event.getPickDetail();

        if (produceBatchSnEnabled && currentDetail.getEnableProduceBatchSn() && isProduceBatchPickable()) {
            openProduceBatchPick(currentDetail);
            return;
        }

        if (!isSkuEditable()) {
            return;
        }

        // TRADE or BATCH-print SN-tracked details open the serial-number screen; all others get
        // the count dialog.
        if ((PickType.TRADE.key != pickType && (PickType.BATCH.key != pickType || !bluetoothPrintEnabled)) || !snInputEnabled || !currentDetail.getEnableSn()) {
            showSkuNumEdit(currentDetail);
        } else {
            // 提交串号
            openSerialNumberInput(currentDetail);
        }
    }

    @Subscribe
    public void onTryPrintAfterSubmitSnSucceedEvent(TryPrintAfterSubmitSnSucceedEvent event) {
        // Prints only for BATCH with printing ready, a known trade and a SKU; an empty data map
        // prints nothing.
        if (PickType.BATCH.key == pickType && bluetoothPrintEnabled && isBluetoothPrintReady()) {
            Sku detail = event.getSku();
            String tradeId = event.getTradeId();
            Trade trade = tradeMap != null && StringUtils.isNotEmpty(tradeId)
                ? tradeMap.get(tradeId) : null;
            int printNum = event.getQuantity();
            if (trade != null && detail != null) {
                // The label data is built from the trade, the SKU and the current server time.
                Map<String, Object> dataMap = TemplatePrinter.buildTradeData(trade, detail, new Date(serverClock.getCurrentServerTime()));
                if (dataMap == null || dataMap.size() == 0) {
                    return;
                }

                PrintInfo printInfo = new PrintInfo();
                printInfo.setTemplate(printTemplate);
                printInfo.setDetailList(printDetailList);
                printInfo.setDataMap(dataMap);
                printInfo.setPrintQuantity(printNum);
                EventBus.getDefault().post(new PrintEvent(BtPrintType.BATCH_PICK_CARGO_LABEL,
                    printInfo, bluetoothDevice != null ? bluetoothDevice.getAddress() : null));
            }
        }
    }

    @Subscribe
    public void onRefreshPickDetailEvent(RefreshPickDetailEvent event) {
        reloadPickDetails();
    }

    @Subscribe
    public void onSelectSkuEvent(SelectSkuEvent event) {
        if (AppManager.getInstance().findActivity(PickScanActivity.class) != null) {
            return;
        }

        String id = null;
        currentDetail = null;

        PickDetail detail = (PickDetail) event.getSku();
        int type = detail.getType();
        if (LocInvType.SKU.key == type) {
            id = detail.getSkuId();
        } else if (LocInvType.BOX.key == type) {
            id = detail.getBoxRuleId();
        }
        if (StringUtils.isEmpty(id)) {
            return;
        }
        List<PickDetail> details = skuDetailMap.get(id);
        if (details != null && details.size() > 0) {
            for (PickDetail d : details) {
                if (d.getTotalNum().equalsIgnoreCase(d.getPickedNum())) {
                    continue;
                }

                currentDetail = d;
                break;
            }
        }
        pickDetail(currentDetail);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseTaskEvent(ReleaseTaskEvent event) {
        if (!(AppManager.getInstance().findActivity(PickScanActivity.class) == null &&
            AppManager.getInstance().findActivity(PickSingleProduceBatchActivity.class) == null)) {
            return;
        }

        onTaskReleased(event.getText());
    }

    @Override
    protected void onDestroy() {
        pendingDetailQueue = null;
        super.onDestroy();
        if (speechEnabled) {
            releaseSpeech();
        }
        if (handler != null) {
            handler.removeCallbacks(speakRunnable);
            speakRunnable = null;
            speechHelper = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (speechEnabled) {
            resumeSpeech();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults.length > 0 && permissions.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED
            && Manifest.permission.ACCESS_COARSE_LOCATION.equalsIgnoreCase(permissions[0])) {
            if (isBluetoothPrintReady()) {
                connectBluetoothPrint();
            }
        } else {
            FeedbackUtils.showToastRes(this, 2131757319, Toast.LENGTH_SHORT);
        }
    }

    @OnClick
    public void locateUnFinishedDetail() {
        scrollToUnfinished(true);
    }

    @OnTouch
    public boolean hideKeyboard(View v) {
        v.post(() -> focusScanInput());
        return false;
    }

    @Override
    protected void onLoginSucceed(LoginResponse loginResponse) {
        finish();
    }

    @Override
    public void onBackPressed() {
        backConfirmDialog.show();
    }
}
