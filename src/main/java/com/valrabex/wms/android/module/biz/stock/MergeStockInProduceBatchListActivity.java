/*
 * Lets the operator view and edit the produce batches (batch number, produce and expire date) of
 * one stock-in SKU line, and reports the outcome over EventBus on exit. Settings arrive as Intent
 * extras and the detail lists as a sticky StockInProduceBatchGroup. onViewReady merges the
 * details' batches into an already-stocked group and an editable group, shown in one RecyclerView
 * with header rows when stocked batches exist. Scans, dialogs and events from other screens mostly
 * go through addBatch and applyBatchToDetail, which keep the batch maps, the list and
 * stockInDetail's stock number in step. A batch that draws a forbidden-receive warning waits in
 * pendingBatch until the alert is confirmed.
 */
package com.valrabex.wms.android.module.biz.stock;

import com.valrabex.wms.android.event.stockin.StockInProduceBatchDetail;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.StockInScanModeUpdateEvent;
import com.valrabex.wms.android.event.SubmitSerialNumberListEvent;
import com.valrabex.wms.android.event.stockin.ToggleStockProduceBatchSummaryEvent;
import com.valrabex.wms.android.event.stockin.SubmitProduceBatchEvent;
import com.valrabex.wms.android.event.stockin.ChangeProduceBatchEvent;
import com.valrabex.wms.android.event.stockin.AddStockInExpectProduceBatchEvent;
import com.valrabex.wms.android.event.stockin.DeleteStockInProduceBatchEvent;
import com.valrabex.wms.android.event.stockin.ToggleStockInProduceBatchSelectedEvent;
import com.valrabex.wms.android.event.stockin.EditStockInProduceBatchSkuNumEvent;
import com.valrabex.wms.android.event.stockin.StockInProduceBatchGroup;
import com.valrabex.wms.android.event.stockin.EditMultiStockInLocatorEvent;
import com.valrabex.wms.android.event.stockin.CancelSelectProduceBatchEvent;
import com.valrabex.wms.android.service2.StockInApi;
import com.valrabex.wms.android.service2.StockInRemoteImpl;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.ExtPropFormatter;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.goods.GoodsIndustryExtProp;
import com.valrabex.wms.android.model.goods.PictureViewExtData;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.ProduceBatch;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.stock.SerialNumberError;
import com.valrabex.wms.android.model.stock.SnInvStockInCheckResponse;
import com.valrabex.wms.android.model.stock.StockInBizType;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.model.stock.StockInOnMode;
import com.valrabex.wms.android.model.stock.StockInProduceBatch;
import com.valrabex.wms.android.model.stock.StockInProduceBatchSummary;
import com.valrabex.wms.android.model.stock.StockInType;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.ProduceBatchCodeGenScene;
import com.valrabex.wms.android.model.storage.ProduceBatchForbiddenVerifyMode;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.inv.InputProduceBatchActivity;
import com.valrabex.wms.android.module.biz.inv.InputSerialNumberActivity;
import com.valrabex.wms.android.module.biz.inv.ProduceBatchSelectorActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 入库批次列表
 */

public class MergeStockInProduceBatchListActivity extends BaseActivity {

    /**
     * ButterKnife fills these view fields from the layout named by getLayoutId. The left and right
     * toolbar layouts act as the back and add buttons, and the hardware key shortcuts below click
     * them.
     */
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

    @BindView(R.id.iv_right)
    ImageView mIvRight;

    @BindView(R.id.layout_input)
    View mLayoutInput;

    @BindView(R.id.tv_mode)
    TextView mTvMode;

    /**
     * The scan field. submitInput reads, trims and clears it when its executable area fires, on
     * the IME done action, or on an Enter key-up.
     */
    @BindView(R.id.et_input)
    ExecutableEditText mEtInput;

    /**
     * Shows stockInDetail's totals. refreshStockNumInfo rebinds it after every quantity change, so
     * it reflects the summed line rather than a single detail.
     */
    @BindView(R.id.layout_goods_card)
    GoodsCardView mLayoutGoodsCard;

    /**
     * Shows displayBatches: an optional header row for each group, each followed by that group's
     * batches while it is expanded.
     */
    @BindView(R.id.rv_produce_batch_list)
    RecyclerView mRvProduceBatchList;

    // 适配器
    private StockInProduceBatchAdapter adapter;

    // skuId-条码索引
    private BarCodeIndex<StockInDetail> skuAnalyzer;

    // 批次-索引
    private BarCodeIndex<StockInDetail> batchAnalyzer;

    // 商品卡片处理器
    private GoodsCardRenderer goodsCardHelper;

    // 入库接口
    private StockInApi stockInRepository;

    // 扫描条件
    private int scanMode = ScanMode.BAR_CODE.key;

    // 仓储存货政策
    private StorageOwnerPolicy ownerPolicy;

    /**
     * 是否是草稿
     */
    private boolean isDraft;

    // 入库文件类型
    private int stockType;

    // 是否开启扫盒登记
    private boolean enableScanBox;

    // 是否允许超收
    private boolean enableExcess;

    // 超收核验
    private boolean enableCheckExcess;

    // 单据量的比例
    private double excessPercent;

    // 是否允许入库更换指定批次
    private boolean enableInChangeAssign;

    // 启用次品库存
    private boolean enableDefective;

    // 启用批次序列号
    private boolean produceBatchSnEnabled;

    // 启用序列号
    private boolean enableSn;

    // 入库登记序列号
    private boolean enableScanSn;

    // 核验序列号前缀
    private boolean enableVerifySnPrefix;

    // 医疗行业
    private boolean medicalIndustry;

    // 商品序列号是否允许自定义备注
    private boolean enableGoodsSnCustomRemark;

    // 是否允许按批次扫描
    private boolean enableMatchSn;

    // 选择扫描方式
    private ChooseConditionDialog chooseConditionDialog;

    // 修改sku数量
    private SkuNumEditDialog skuNumEditDialog;

    // 上架模式
    private int onMode;

    // 单据类型
    private int applyType;

    // 最大收货数量
    private int maxStockNum;

    // 是否允许多批次
    private boolean enableMultiBatch;

    /**
     * True when the storage policy turns on the forbidden-receive rule for batch dates.
     * formatBatchMessage passes it, together with forbiddenVerifyMode, to the warning builder.
     */
    private boolean forbidReceive;
    // 禁入批次效期策略
    private int forbiddenVerifyMode;

    // 批次-关联的入库明细
    private Map<String, List<StockInDetail>> locatorDetailsMap;

    // 入库明细
    private List<StockInDetail> stockInDetails;

    // 其它入库明细
    private List<StockInDetail> originalDetails;

    // 参照批次号
    private String expectBatchNo;

    // 最近一次录入的内容
    private String lastInput;

    // 是否等待选择批次
    private boolean awaitingBatchSelect;

    // 列表展示的批次
    private List<StockInProduceBatch> displayBatches;

    // 按批次号索引的入库批次
    private Map<String, Map<String, StockInProduceBatch>> newBatchMap;

    // 按批次号索引的当前批次
    private Map<String, Map<String, StockInProduceBatch>> existingBatchMap;

    // 初始批次副本
    private Map<String, StockInProduceBatch> baseBatchMap;

    // 当前可入库批次
    private Map<String, StockInProduceBatch> selectedBatchMap;

    // 单据入库明细
    private StockInDetail stockInDetail;

    // 当前入库明细批次
    private StockInProduceBatch currentBatch;

    // 入库业务类型
    private int stockInBizType;

    // 传入的自动录入批次
    private StockInProduceBatch autoInputBatch;

    // 自定义对话框
    private CustomAlertDialog alertDialog;

    // 待确认的操作
    private int pendingAction;

    // 待确认的批次
    private StockInProduceBatch pendingBatch;

    // 是否编辑已有批次
    private boolean stockInOnSubmit = false;

    /**
     * Header row for the batches merged from each detail's stock-in batch list (type 1).
     * buildBatchLists adds it to the list only when that group is non-empty.
     */
    private StockInProduceBatchSummary newBatchSummary;

    /**
     * Header row for the editable batches merged from each detail's produce batch list (type 0).
     * addBatch appends new batches to its list, and postBatchResult reports that list as the
     * result.
     */
    private StockInProduceBatchSummary existingBatchSummary;

    // 是否存在已入库批次
    private boolean hasMergedBatches;

    /**
     * A yyyy-MM-dd formatter created in onViewReady. It is handed to the forbidden-receive warning
     * builder, so formatBatchMessage must not run before onViewReady has set it.
     */
    private SimpleDateFormat dateFormat;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_merge_stock_in_produce_batch_list;
    }

    /**
     * Hardware key shortcut for the back button. It clicks only when the left layout is visible,
     * enabled and clickable, so it does nothing while onLoadingShown has made the layout
     * unclickable.
     */
    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    /**
     * Hardware key shortcut for the add button. It is inert when updateRightLayoutVisibility has
     * hidden the button, or while the loading indicator shows.
     */
    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    /**
     * Makes both toolbar buttons unclickable while loading. Because the key shortcuts above check
     * isClickable, this also blocks them until onLoadingDismissed restores clickability.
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
     * Opens batch entry. The loading check stops a second tap while onViewReady's delayed call or
     * a remote serial number check is still running.
     */
    @OnClick(R.id.layout_right)
    public void add() {
        if (isLoadingShowing()) {
            return;
        }
        startInputProduceBatch();
    }

    /**
     * Sends the toolbar back button through onBackPressed so that the batch result is posted
     * unless the screen shows a draft.
     */
    @OnClick(R.id.layout_left)
    public void back() {
        onBackPressed();
    }

    /**
     * Builds the screen from the received lists, then picks the first action. In order of
     * precedence: an expected batch number, an auto-input batch in on-and-stock-in mode, selecting
     * the first editable batch, or opening batch entry or the guide when the list is empty.
     */
    @Override
    protected void onViewReady() {
        // stockInDetails comes from the sticky StockInProduceBatchGroup event. Without it there is
        // no SKU line to edit, so the screen closes at once.
        if (stockInDetails == null || stockInDetails.size() == 0) {
            finish();
            return;
        }
        if (displayBatches == null) {
            displayBatches = new ArrayList<>();
        }
        // Must be set before any formatBatchMessage call further down, because that method passes
        // the formatter to the warning builder.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // The first detail stands for the whole SKU line. buildBatchLists later overwrites its
        // total, stock, received and defective numbers with the sums over all details.
        stockInDetail = stockInDetails.get(0);
        // The order of these calls matters. loadPolicy sets enableMatchSn before initScanModeView
        // builds the mode options and initAnalyzers decides whether to build the batch index.
        // buildBatchLists fills the batch maps and sets hasMergedBatches for
        // updateRightLayoutVisibility. refreshOrFinish needs the summed numbers.
        loadPolicy();
        initScanModeView();
        refreshInputLayout();
        buildBatchLists();
        updateRightLayoutVisibility();
        refreshOrFinish();
        initAnalyzers();

        StockInProduceBatch activeBatch = null;
        // Stays true when the batch is found among the editable batches. Only a freshly created
        // batch is run through the forbidden-receive warning before it is used.
        boolean fromExistingSource = true;
        // findBatchesByBatchNo searches both groups case-insensitively. With several matches the
        // selector opens and awaitingBatchSelect stays set, so cancelling the selector closes this
        // screen (see onCancelSelectProduceBatchEvent) and picking a batch only adds it.
        if (StringUtils.isNotEmpty(expectBatchNo)) {
            List<StockInProduceBatch> candidates = findBatchesByBatchNo(expectBatchNo);
            if (candidates != null) {
                if (candidates.size() > 1) {
                    awaitingBatchSelect = true;
                    ProduceBatchSelectorActivity.startWithBatches(this, candidates);
                    return;
                }
                // With one match, the editable batch with the same key is reused. Otherwise a new
                // batch with quantity 1 is built, and createBatch returns null, with an error
                // tone, when that unit would push stock past maxStockNum while excess is off.
                if (candidates.size() == 1) {
                    ProduceBatch selectedSeed = candidates.get(0);
                    activeBatch = findExistingBatch(selectedSeed);
                    if (activeBatch == null) {
                        activeBatch = createBatch(
                            selectedSeed.getProduceDate(),
                            selectedSeed.getExpireDate(),
                            selectedSeed.getBatchId(),
                            selectedSeed.getBatchNo(),
                            selectedSeed.getExtPropList(),
                            String.valueOf(1));
                        fromExistingSource = false;
                    }
                }
            }
        }

        // An auto-input batch is used only in on-and-stock-in mode and only when no expected batch
        // was chosen. When no editable batch has its key, a copy with quantity 0 is used.
        // fromExistingSource stays true in this branch, so no warning is shown.
        if (activeBatch == null && autoInputBatch != null && onMode == StockInOnMode.ON_AND_STOCK_IN.key) {
            activeBatch = findExistingBatch(autoInputBatch);
            if (activeBatch == null) {
                activeBatch = BeanCopyUtils.deepCopy(autoInputBatch);
                activeBatch.setNum(String.valueOf(0));
            }
        }
        if (activeBatch != null) {
            // A warning defers the step: pendingAction 1 makes confirmPendingBatch call
            // handleEventBatch after the alert is confirmed, which is the same step taken directly
            // when there is no warning.
            if (!fromExistingSource) {
                pendingBatch = activeBatch;
                pendingAction = 1;
                String tip = formatBatchMessage(activeBatch);
                if (tip != null) {
                    alertDialog.setMessage(tip);
                    alertDialog.show();
                    return;
                }
            }
            handleEventBatch(activeBatch);
            return;
        }

        // With batches on screen and nothing chosen yet, the first editable batch becomes the
        // adapter selection, or no selection when that group is empty. Barcode scans add quantity
        // only to a selected batch.
        if (displayBatches != null && displayBatches.size() > 0) {
            List<StockInProduceBatch> existingList = existingBatchSummary != null ?
                existingBatchSummary.getBatchList() : null;
            StockInProduceBatch defaultBatch = null;
            if (existingList != null && existingList.size() > 0) {
                defaultBatch = existingList.iterator().next();
            }
            selectAdapterBatch(defaultBatch);
            return;
        }
        // Empty list: normal mode opens batch entry 200 ms later behind the loading indicator,
        // which startInputProduceBatch dismisses. On-and-stock-in mode opens the guide screen with
        // no batch.
        if (onMode == StockInOnMode.NORMAL.key) {
            showLoading();
            handler.postDelayed(MergeStockInProduceBatchListActivity.this::startInputProduceBatch, 200);
        } else if (onMode == StockInOnMode.ON_AND_STOCK_IN.key) {
            openGuideActivity(null);
        }
    }

    @Override
    protected void initServices() {
        super.initServices();
        // Scan mode persistence and the remote serial number stock check both go through this
        // repository.
        this.stockInRepository = StockInRemoteImpl.getInstance();
    }

    @Override
    protected void initData() {
        // Zero content insets let the custom left, title and right layouts span the full toolbar
        // width.
        mToolbar.setContentInsetsAbsolute(0, 0);
        // 左键
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_arrow_back_white_24dp);
        mIvLeft.setVisibility(View.VISIBLE);
        // 标题
        mTvTitle.setText(R.string.lb_stock_in_produce_batch_list);
        mTvTitle.setVisibility(View.VISIBLE);
        // 右键icon
        mIvRight.setImageResource(R.drawable.ic_add_white_24dp);
        mIvRight.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化商品卡片
     */
    private void initGoodsCardHelper() {
        // Only the delete action of the goods card does anything. For a detail whose type is not
        // BOX, it opens PictureViewWithFastJumpActivity for the detail's locator, with LOC_BOX as
        // the fast-jump module. The other card callbacks are empty.
        goodsCardHelper = new GoodsCardRenderer(this, new SkuActionListener() {

            @Override
            public void onSkuClick(View view, Sku sku) {

            }

            @Override
            public void onSkuLongClick(View view, Sku sku) {

            }

            @Override
            public void onSkuSelect(View view, Sku sku) {

            }

            @Override
            public void onSkuEdit(View view, Sku sku) {

            }

            @Override
            public void onSkuDelete(View view, Sku sku) {
                if (stockInDetail != null && LocInvType.BOX.key != stockInDetail.getType()) {
                    PictureViewExtData stockInPictureViewExtData = new PictureViewExtData();
                    stockInPictureViewExtData.setLocatorCode(stockInDetail.getLocatorCode());
                    PictureViewWithFastJumpActivity.startWithData(MergeStockInProduceBatchListActivity.this,
                        stockInDetail, stockInPictureViewExtData, null, Collections
                            .singletonList(ModuleType.LOC_BOX.name()));
                }
            }
        });
    }

    /**
     * 初始化监听器
     */
    @Override
    protected void initListeners() {
        // The goods card renderer must exist before onViewReady calls refreshStockNumInfo, which
        // binds the card through it.
        initGoodsCardHelper();
        // 修改sku数量
        skuNumEditDialog = new SkuNumEditDialog(this);
        // Quantities are edited per batch, so the dialog hides its locator field. onSkuNumConfirm
        // turns the entered total into a difference for the selected batch.
        skuNumEditDialog.setShowLocator(false);
        skuNumEditDialog.setCallback((inputCode, num, locator) -> onSkuNumConfirm(inputCode, num, locator));
        // 选择扫描方式
        chooseConditionDialog = new ChooseConditionDialog(this);
        // Lists the scan modes set up in initScanModeView. onScanModeChosen stores the choice and
        // updates the hint.
        chooseConditionDialog.setTitle(R.string.lb_select_scan_mode);
        chooseConditionDialog.setListener(data -> onScanModeChosen(data));
        // Shared alert for forbidden-receive warnings. Its positive button runs onAlertConfirm,
        // which carries out the batch action stored in pendingAction and pendingBatch.
        alertDialog = new CustomAlertDialog(this);
        alertDialog.setTitleRes(R.string.lbl_stock_in_alert_title);
        alertDialog.setPositiveButton(R.string.lbl_i_know, v -> onAlertConfirm(v));
        mRvProduceBatchList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvProduceBatchList.setHasFixedSize(true);
        // The adapter owns the selected batch. Row taps, summary toggles, edits and deletes come
        // back to this activity as EventBus events handled below.
        adapter = new StockInProduceBatchAdapter(this);
        mRvProduceBatchList.setAdapter(adapter);
        // With the executable area set, onExecute submits the scan. onEditorAction below covers
        // the keyboard's done action and the Enter key.
        mEtInput.setExecutableArea(2);
        mEtInput.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {

            @Override
            public void onContentChanged(EditText editText) {
                // ignore
            }

            @Override
            public void onExecute(EditText editText) {
                submitInput();
            }
        });
        mEtInput.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
    }

    /**
     * Touching the back layout hides the soft keyboard on the next frame. Returning false lets the
     * touch still reach the layout, so the click still runs back().
     */
    @OnTouch(R.id.layout_left)
    public boolean hideKeyboard(View view) {
        view.post(() -> focusInput());
        return false;
    }

    /**
     * A fresh login closes the screen directly, without posting a batch result.
     */
    @Override
    protected void onLoginSucceed(LoginResponse loginResponse) {
        finish();
    }

    @Override
    protected void initViews() {
        // Reads the launcher's extras; the keys must match those written in startInternal.
        // Policy-derived switches such as enableSn and enableDefective are set later, in
        // loadPolicy.
        Intent intent = getIntent();
        if (null != intent) {
            ownerPolicy = (StorageOwnerPolicy)intent.getSerializableExtra("ownerPolicy");
            autoInputBatch = (StockInProduceBatch)intent.getSerializableExtra("auto_input_batch");
            stockType = intent.getIntExtra("stock_type", StockInType.NORMAL.key);
            isDraft = intent.getBooleanExtra("isDraft", false);
            enableScanBox = intent.getBooleanExtra("enable_scan_box", false);
            enableExcess = intent.getBooleanExtra("enableExcess", false);
            enableCheckExcess = intent.getBooleanExtra("enableCheckExcess", false);
            excessPercent = intent.getDoubleExtra("excessPercent", 0);
            onMode = intent.getIntExtra("on_mode", StockInOnMode.NORMAL.key);
            maxStockNum = intent.getIntExtra("max_stock_num", 0);
            applyType = intent.getIntExtra("apply_type", -1);
            expectBatchNo = intent.getStringExtra("expect_batch_no");
            stockInBizType = intent.getIntExtra("stock_in_biz_type", 0);
            // Defaults to true when the extra is missing. startInternal always writes it, and
            // startSimple lets the caller choose the value.
            enableMultiBatch = intent.getBooleanExtra("enable_multi_batch", true);
        }
    }

    /**
     * Adds a batch chosen from the expected batches. In batch-serial mode the quantity starts at
     * 0, since serial entry sets it later; otherwise the expected quantity is kept. createBatch
     * returns null for a duplicate key or when the limit would be exceeded. A warning defers
     * onBatchSelected as pendingAction 2.
     */
    @Subscribe
    public void onAddStockInExpectProduceBatchEvent(AddStockInExpectProduceBatchEvent holder) {
        StockInProduceBatch source = holder.getBatch();
        String amount = source.getNum();
        String defaultNum = isProduceBatchSnMode(stockInDetail) ? String.valueOf(0) : amount;
        StockInProduceBatch created = createBatch(source.getProduceDate(), source.getExpireDate(), source.getBatchId(),
            source.getBatchNo(), source.getExtPropList(), defaultNum);
        if (created != null) {
            pendingBatch = created;
            pendingAction = 2;
            String warning = formatBatchMessage(created);
            if (warning != null) {
                alertDialog.setMessage(warning);
                alertDialog.show();
            } else {
                onBatchSelected(created);
            }
        }
    }

    /**
     * finish only schedules the close, so the result event below is still posted. Draft screens
     * are read-only and post nothing.
     */
    @Override
    public void onBackPressed() {
        finish();
        if (isDraft) {
            return;
        }
        postBatchResult();
    }

    /**
     * A cancel from the batch selector is ignored while InputProduceBatchActivity is open.
     * Otherwise it closes this screen only when awaitingBatchSelect is set, which happens when
     * onViewReady opened the selector for an expected batch number.
     */
    @Subscribe
    public void onCancelSelectProduceBatchEvent(CancelSelectProduceBatchEvent stub) {
        if (AppManager.getInstance().findActivity(InputProduceBatchActivity.class) != null) {
            return;
        }
        if (awaitingBatchSelect) {
            finish();
        }
        awaitingBatchSelect = false;
    }

    /**
     * Handles a batch picked in the selector, or in another screen that posts this event, while
     * InputProduceBatchActivity is not open. The editable batch with the same key is reused;
     * otherwise a new batch with quantity 1 is built. A warning defers handleChangedBatch as
     * pendingAction 3 and returns with awaitingBatchSelect unchanged, so the deferred call still
     * sees it.
     */
    @Subscribe
    public void onChangeProduceBatchEvent(ChangeProduceBatchEvent holder) {
        if (AppManager.getInstance().findActivity(InputProduceBatchActivity.class) != null) {
            return;
        }
        ProduceBatch source = holder.getBatch();
        StockInProduceBatch batch = findExistingBatch(source);
        if (batch == null) {
            batch = createBatch(source.getProduceDate(),
                source.getExpireDate(),
                source.getBatchId(),
                source.getBatchNo(),
                source.getExtPropList(),
                String.valueOf(1));
        }
        if (batch != null) {
            pendingBatch = batch;
            pendingAction = 3;
            String warning = formatBatchMessage(batch);
            if (warning != null) {
                alertDialog.setMessage(warning);
                alertDialog.show();
                return;
            } else {
                handleChangedBatch(batch);
            }
        }
        awaitingBatchSelect = false;
    }

    /**
     * handler is a base-class field. It is assigned ahead of super.onCreate, and onViewReady posts
     * the delayed batch entry on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        handler = new Handler();
        super.onCreate(savedInstanceState);
    }

    /**
     * Removes the batch from the list, the editable group, selectedBatchMap, its number group in
     * existingBatchMap (dropping the group once empty) and locatorDetailsMap, then subtracts its
     * quantity from the stock number. It stays in baseBatchMap, so postBatchResult reports it as
     * removed and sets changed.
     */
    @Subscribe
    public void onDeleteStockInProduceBatchEvent(DeleteStockInProduceBatchEvent batchRef) {
        if (isDraft) {
            return;
        }
        StockInProduceBatch wrapper = adapter.getSelectedBatch();
        StockInProduceBatch batch = batchRef.getBatch();
        // The removed row's index is clamped to the new last row. Example: removing index 4 of 5
        // rows leaves 4 rows and index 3. When the removed batch was selected, the row now at that
        // index becomes selected, or none when the list is empty.
        int selectedIndex = -1;
        if (displayBatches != null) {
            selectedIndex = displayBatches.indexOf(batch);
            displayBatches.remove(batch);
            if (selectedIndex >= displayBatches.size()) {
                selectedIndex = displayBatches.size() - 1;
            }
        }
        String key = buildBatchKey(batch);
        if (existingBatchSummary != null) {
            List<StockInProduceBatch> subList = existingBatchSummary.getBatchList();
            if (subList != null && subList.size() > 0) {
                subList.remove(batch);
            }
        }
        if (selectedBatchMap != null) {
            selectedBatchMap.remove(key);
        }
        if (existingBatchMap != null) {
            String normalizedBatchNo = null;
            if (StringUtils.isNotEmpty(batch.getBatchNo())) {
                normalizedBatchNo = batch.getBatchNo().toLowerCase();
            }
            Map<String, StockInProduceBatch> batchMap = existingBatchMap.get(normalizedBatchNo);
            if (batchMap != null && batchMap.size() > 0) {
                batchMap.remove(key);
                if (batchMap.size() == 0) {
                    existingBatchMap.remove(normalizedBatchNo);
                }
            }
        }

        // Example: stock 12 with a deleted batch of 5 leaves 7. The card refresh and the list
        // renumbering follow.
        int stockNum = NumberUtil.toInt(stockInDetail.getStockNum()) - NumberUtil.toInt(batch.getNum());
        stockInDetail.setStockNum(String.valueOf(stockNum));
        refreshStockNumInfo();
        refreshBatchList();

        if (locatorDetailsMap != null) {
            locatorDetailsMap.remove(key);
        }
        if (wrapper != null && buildBatchKey(wrapper).equalsIgnoreCase(key)) {
            if (selectedIndex > -1 && selectedIndex < displayBatches.size()) {
                wrapper = displayBatches.get(selectedIndex);
            } else {
                wrapper = null;
            }
        }
        selectAdapterBatch(wrapper);

    }

    /**
     * Takes the per-locator details returned by the guide screen for currentBatch. When a batch is
     * new or auto-filled (no autoInputBatch consumed yet, or stockInOnSubmit false), the details
     * are merged into the stored ones. When an existing batch is edited, they replace the stored
     * ones. Either way the batch quantity and the SKU stock are recalculated.
     */
    @Subscribe
    public void onEditMultiStockInLocatorEvent(EditMultiStockInLocatorEvent bundle) {
        if (currentBatch == null) {
            return;
        }
        String key = buildBatchKey(currentBatch);
        List<StockInDetail> newDetails = bundle.getDetails();
        List<StockInDetail> oldDetails = null;
        if (locatorDetailsMap != null) {
            oldDetails = locatorDetailsMap.get(key);
        }
        int stockNum = 0;
        if (autoInputBatch != null || !stockInOnSubmit) {
            // The auto-input batch is consumed here, so later guide openings build their details
            // from the batch's stored locator details instead.
            autoInputBatch = null;
            Map<String, StockInDetail> oldDetailMap = new HashMap<>();
            Map<String, StockInDetail> newDetailMap = new HashMap<>();
            if (oldDetails != null && oldDetails.size() > 0) {
                for (StockInDetail tmp : oldDetails) {
                    // Details are matched by locator id, batch number, produce date and expire
                    // date concatenated without a separator.
                    oldDetailMap.put(tmp.getLocatorId() + tmp.getProduceBatchNo() + tmp.getProduceDate() + tmp
                        .getExpireDate(), tmp);
                }
            }
            if (newDetails != null && newDetails.size() > 0) {
                for (StockInDetail tmp : newDetails) {
                    newDetailMap.put(tmp.getLocatorId() + tmp.getProduceBatchNo() + tmp.getProduceDate() + tmp
                        .getExpireDate(), tmp);
                }
            }
            Set<String> allKeySet = new HashSet<>();
            if (oldDetailMap.size() > 0) {
                allKeySet.addAll(oldDetailMap.keySet());
            }
            if (newDetailMap.size() > 0) {
                allKeySet.addAll(newDetailMap.keySet());
            }
            List<StockInDetail> mergedDetails = new ArrayList<>();
            if (allKeySet.size() > 0) {
                for (String index : allKeySet) {
                    StockInDetail oldDetail = oldDetailMap.get(index);
                    StockInDetail newDetail = newDetailMap.get(index);
                    // A detail only in the old list is kept. A detail only in the new list is
                    // flagged with setIsOnLocatorChanged, which postBatchResult counts as a
                    // change. A detail in both lists has its quantities added together.
                    if (oldDetail != null && newDetail == null) {
                        mergedDetails.add(oldDetail);
                    } else if (oldDetail == null && newDetail != null) {
                        newDetail.setIsOnLocatorChanged(true);
                        mergedDetails.add(newDetail);
                    } else if (oldDetail != null) {
                        List<StockInProduceBatch> oldBatchList = oldDetail.getProduceBatchList();
                        List<StockInProduceBatch> newBatchList = newDetail.getProduceBatchList();
                        // Merging needs exactly one batch on each side. If either side holds more,
                        // the method returns without storing the merged list or updating any
                        // totals.
                        if (oldBatchList == null || oldBatchList.size() > 1 || newBatchList == null || newBatchList
                            .size() > 1) {
                            return;
                        }
                        StockInProduceBatch oldBatch = oldBatchList.iterator().next();
                        StockInProduceBatch newBatch = newBatchList.iterator().next();
                        int oldBatchNum = NumberUtil.toInt(oldBatch.getNum());
                        int newBatchNum = NumberUtil.toInt(newBatch.getNum());
                        // Example: old 3 and new 2 at the same locator give 5, and the old
                        // detail's stock number also rises by 2.
                        oldBatch.setNum(String.valueOf(oldBatchNum + newBatchNum));
                        oldDetail.setStockNum(String.valueOf(NumberUtil.toInt(oldDetail.getStockNum()) + newBatchNum));
                        mergedDetails.add(oldDetail);
                    }
                }
            }
            if (locatorDetailsMap == null) {
                locatorDetailsMap = new HashMap<>();
            }
            locatorDetailsMap.put(key, mergedDetails);
            // The batch takes the sum of the merged details that hold exactly one batch; details
            // with other batch counts add nothing.
            int batchNum = 0;
            if (mergedDetails.size() > 0) {
                for (StockInDetail in : mergedDetails) {
                    List<StockInProduceBatch> inList = in.getProduceBatchList();
                    if (inList != null && inList.size() == 1) {
                        batchNum += NumberUtil.toInt(inList.get(0).getNum());
                    }
                }
            }
            currentBatch.setNum(String.valueOf(batchNum));
            // Here the SKU's stock number is rebuilt as the sum of all editable batches rather
            // than adjusted by a difference. Example: batches of 5, 3 and 2 give 10.
            if (existingBatchSummary != null) {
                List<StockInProduceBatch> batchList = existingBatchSummary.getBatchList();
                if (batchList != null && batchList.size() > 0) {
                    for (StockInProduceBatch tmp : batchList) {
                        stockNum += NumberUtil.toInt(tmp.getNum());
                    }
                }
            }
            stockInDetail.setStockNum(String.valueOf(stockNum));
            refreshStockNumInfo();
            refreshBatchList();
        } else {
            // Edit of an existing batch: the guide's details replace the stored ones, and the
            // batch takes their summed quantity, serial list and serial map. The SKU stock moves
            // by the difference, e.g. total 10, batch was 4 and is now 6, giving 12.
            int oldBatchNum = NumberUtil.toInt(currentBatch.getNum());
            List<SerialNumber> snList = new ArrayList<>();
            Map<String, List<SerialNumber>> snMap = new LinkedHashMap<>();
            if (newDetails != null && newDetails.size() > 0) {
                for (StockInDetail tmp : newDetails) {
                    List<StockInProduceBatch> batchList = tmp.getProduceBatchList();
                    if (batchList != null && batchList.size() == 1) {
                        StockInProduceBatch batch = batchList.get(0);
                        stockNum += NumberUtil.toInt(batch.getNum());
                        if (batch.getSnList() != null && batch.getSnList().size() > 0) {
                            snList.addAll(batch.getSnList());
                        }
                        if (batch.getSnMap() != null && batch.getSnMap().size() > 0) {
                            snMap.putAll(batch.getSnMap());
                        }
                    }
                }
            }
            currentBatch.setSnList(snList);
            currentBatch.setSnMap(snMap);
            currentBatch.setNum(String.valueOf(stockNum));
            if (locatorDetailsMap == null) {
                locatorDetailsMap = new HashMap<>();
            }
            locatorDetailsMap.put(key, newDetails);
            int stockTotalNum = NumberUtil.toInt(stockInDetail.getStockNum());
            stockInDetail.setStockNum(String.valueOf(stockNum - oldBatchNum + stockTotalNum));
            refreshStockNumInfo();
            refreshBatchList();
        }
    }

    /**
     * In normal mode, batch-serial SKUs open serial entry. Other SKUs open the quantity dialog,
     * capped at maxStockNum minus the other batches' stock, e.g. max 20, total 12, this batch 5
     * gives 13. In on-and-stock-in mode the guide reopens for the batch as an edit.
     */
    @Subscribe
    public void onEditStockInProduceBatchSkuNumEvent(EditStockInProduceBatchSkuNumEvent produceBatchBox) {
        if (isDraft) {
            return;
        }
        if (onMode == StockInOnMode.NORMAL.key) {
            if (isProduceBatchSnMode(stockInDetail)) {
                openSnInput(produceBatchBox.getBatch());
            } else {
                StockInProduceBatch produceBatch = produceBatchBox.getBatch();
                int stockNum = NumberUtil.toInt(stockInDetail.getStockNum());
                int scanNum = NumberUtil.toInt(produceBatch.getNum());
                int balance = maxStockNum - (stockNum - scanNum);
                skuNumEditDialog.setAllowExceed(enableExcess);
                skuNumEditDialog.setLimit(0, balance, getString(R.string.lb_scan_limit_num) + balance);
                skuNumEditDialog.showSkuWithBatch(null, produceBatch.getNum(), stockInDetail, true,
                    produceBatch.getBatchNo());
            }
        } else if (onMode == StockInOnMode.ON_AND_STOCK_IN.key) {
            // Marks the guide session as an edit, so onEditMultiStockInLocatorEvent replaces this
            // batch's locator details instead of merging them.
            stockInOnSubmit = true;
            StockInProduceBatch item = produceBatchBox.getBatch();
            openGuideActivity(item);
        }
    }

    /**
     * Receives the lists that startInternal posted as a sticky event. Removing the sticky copy
     * keeps a later instance from receiving the same lists again.
     */
    @Subscribe(sticky = true)
    public void onSendStockInDataEvent(StockInProduceBatchGroup group) {
        EventBus.getDefault().removeStickyEvent(StockInProduceBatchGroup.class);
        if (group != null) {
            this.stockInDetails = group.getExtraDetails();
            this.locatorDetailsMap = group.getDetailsByKey();
            this.originalDetails = group.getOtherDetails();
            EventBus.getDefault().removeStickyEvent(group);
        }
    }

    @Subscribe
    public void onSubmitProduceBatchEvent(SubmitProduceBatchEvent propSet) {
        // The event carries the batch id, batch number, produce date and expire date in its value,
        // remark, code and name fields.
        String batchId = propSet.getValue();
        String batchNo = propSet.getRemark();
        String produceDate = propSet.getCode();
        String expireDate = propSet.getName();
        // The starting quantity is 0 when serial numbers are on for both the policy and the SKU,
        // and 1 otherwise. With verifyExisting false, a duplicate key returns null without a
        // toast.
        StockInProduceBatch newBatch = buildBatch(batchId, batchNo, produceDate, expireDate, propSet.getExtProps(),
            String.valueOf(enableSn && stockInDetail.getEnableSn() ? 0 : 1), false);
        // The batch is looked up by key only when buildBatch returned null. It is found when the
        // null came from a duplicate key, and missing when the limit check failed.
        StockInProduceBatch existBatch = newBatch == null ? findBatchByKey(batchNo, produceDate, expireDate) : null;
        if (newBatch != null) {
            // A warning does not open the alert here: the new batch is only flagged with
            // setIllegal(true) and is still added.
            if (StringUtils.isNotEmpty(formatBatchMessage(newBatch))) {
                newBatch.setIllegal(true);
            }
            addBatch(newBatch);
        } else {
            // For an existing batch, on-and-stock-in mode only makes it current. Normal mode adds
            // one unit through applyBatchToDetail, or opens serial entry for batch-serial SKUs. A
            // null batch there plays the not-found feedback.
            if (onMode == StockInOnMode.ON_AND_STOCK_IN.key) {
                currentBatch = existBatch;
            } else {
                applyBatchToDetail(stockInDetail, existBatch, String.valueOf(1), false);
            }
        }
    }

    /**
     * 提交序列号列表
     */
    @Subscribe
    public void onSubmitSerialNumberListEvent(SubmitSerialNumberListEvent holder) {
        // The serial screen returns the full list and count for currentBatch, and only the
        // difference from the batch's quantity goes to addNumToBatch, e.g. a count of 7 on a batch
        // of 5 adds 2. The serial lists are stored before addNumToBatch's limit check runs.
        if (isDraft) {
            return;
        }
        if (currentBatch != null) {
            Map<String, List<SerialNumber>> snMap = holder.getSerialNumberMap();
            List<SerialNumber> serialNumberList = holder.getSerialNumbers();
            int skuConfirmedNum = holder.getCount();
            int newNum = skuConfirmedNum - NumberUtil.toInt(currentBatch.getNum());
            currentBatch.setSnList(serialNumberList);
            currentBatch.setSnMap(snMap);
            addNumToBatch(stockInDetail, currentBatch, String.valueOf(newNum));
        }
    }

    @Subscribe
    public void onToggleStockInProduceBatchSelectedEvent(ToggleStockInProduceBatchSelectedEvent wrapper) {
        // This handler acts only outside normal mode. There, tapping a batch reopens the guide for
        // it as an edit, with stockInOnSubmit set.
        if (isDraft) {
            return;
        }
        if (onMode != StockInOnMode.NORMAL.key) {
            stockInOnSubmit = true;
            openGuideActivity(wrapper.getBatch());
        }
    }

    /**
     * Header row taps come from the adapter; toggleSummaryExpand shows or hides that group's
     * batches.
     */
    @Subscribe
    public void onToggleStockProduceBatchSummaryEvent(ToggleStockProduceBatchSummaryEvent holder) {
        // 切换展开状态
        toggleSummaryExpand(holder.getSummary());
    }

    @OnClick(R.id.tv_mode)
    public void toggleScanMode() {
        // The mode label and this dialog matter only when batch scanning is enabled; otherwise
        // barcode mode is the only option.
        if (!enableMatchSn) {
            return;
        }

        if (chooseConditionDialog != null) {
            // The dialog opens at the current mode's index among its items. It stays 0 only when
            // the dialog has no item list.
            int position = 0;
            List<String> list = chooseConditionDialog.getItems();
            if (list != null) {
                position = list.indexOf(ScanMode.getValueByKey(this, scanMode));
            }
            chooseConditionDialog.showWithPosition(position);
            hideKeyboard(mEtInput);
        }
    }

    /**
     * 返回时通知批次变更结果
     */
    private void postBatchResult() {
        // Decides whether the batches changed, and posts StockInProduceBatchDetail. It consumes
        // both maps: keys in both are removed from each, with a change when quantities differ.
        // What remains in selectedBatchMap was added; what remains in baseBatchMap was deleted.
        // Example: base {A:3, B:2} and selected {A:3, C:1} leave C added and B deleted.
        Set<Map.Entry<String, StockInProduceBatch>> entries = selectedBatchMap != null
            ? selectedBatchMap.entrySet() : null;
        boolean changed = false;
        if (entries != null && entries.size() > 0) {
            // 移除初始批次，剩余的为新增批次
            Iterator<Map.Entry<String, StockInProduceBatch>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, StockInProduceBatch> entry = iterator.next();
                String key = entry.getKey();
                if (baseBatchMap != null) {
                    StockInProduceBatch baseBatch = baseBatchMap.remove(key);
                    if (baseBatch != null) {
                        iterator.remove();
                        int baseNum = NumberUtil.toInt(baseBatch.getNum());
                        StockInProduceBatch value = entry.getValue();
                        if (baseNum != (value != null ? NumberUtil.toInt(value.getNum()) : 0)) {
                            changed = true;
                        }
                    }
                }
            }
        }
        // onlyAdded is true when batches were added and none were deleted. Quantity changes on
        // kept batches set changed but leave onlyAdded as decided here.
        boolean onlyAdded;
        if (selectedBatchMap != null && selectedBatchMap.size() > 0) {
            onlyAdded = true;
            changed = true;
        } else {
            onlyAdded = false;
        }
        if (baseBatchMap != null && baseBatchMap.size() > 0) {
            changed = true;
            onlyAdded = false;
        }
        // A locator detail flagged in onEditMultiStockInLocatorEvent also counts as a change; it
        // does not affect onlyAdded.
        if (locatorDetailsMap != null && locatorDetailsMap.size() > 0) {
            boolean locatorChanged = false;
            for (List<StockInDetail> details : locatorDetailsMap.values()) {
                if (locatorChanged) {
                    break;
                }
                if (details != null && details.size() > 0) {
                    for (StockInDetail detail : details) {
                        if (detail.getIsOnLocatorChanged()) {
                            locatorChanged = true;
                            break;
                        }
                    }
                }
            }
            if (locatorChanged) {
                changed = true;
            }
        }
        List<StockInProduceBatch> batchList = existingBatchSummary != null
            ? existingBatchSummary.getBatchList() : null;
        EventBus.getDefault().post(new StockInProduceBatchDetail(stockInDetail, batchList, locatorDetailsMap, changed,
            onlyAdded));
    }

    /**
     * A batch whose key is already in selectedBatchMap is only selected. Otherwise it joins the
     * editable group and selectedBatchMap, appears in the list, is indexed under its lowercased
     * number so batch scans find it, becomes selected and current, and adds its quantity to the
     * stock. It is not put in baseBatchMap, so postBatchResult sees it as added.
     */
    private void addBatch(StockInProduceBatch batch) {
        String key = buildBatchKey(batch);
        StockInProduceBatch existing = findExistingBatch(batch);
        if (existing != null) {
            selectAdapterBatch(existing);
            return;
        }
        if (existingBatchSummary != null) {
            List<StockInProduceBatch> batchList = existingBatchSummary.getBatchList();
            if (batchList == null) {
                batchList = new ArrayList<>();
            }
            batchList.add(batch);
            existingBatchSummary.setBatchList(batchList);
            if (selectedBatchMap == null) {
                selectedBatchMap = new LinkedHashMap<>();
            }
            selectedBatchMap.put(key, batch);
        }
        // A collapsed group is expanded, which inserts all its batches, the new one included. An
        // expanded group gets the batch appended and then moved into group order by
        // refreshBatchList.
        if (existingBatchSummary != null && !existingBatchSummary.isExpand()) {
            toggleSummaryExpand(existingBatchSummary);
        } else {
            displayBatches.add(batch);
            refreshBatchList();
        }
        if (existingBatchMap != null) {
            String batchNo = batch.getBatchNo();
            String normalizedBatchNo;
            if (StringUtils.isNotEmpty(batchNo)) {
                normalizedBatchNo = batchNo.toLowerCase();
            } else {
                normalizedBatchNo = null;
            }
            Map<String, StockInProduceBatch> batchMap = existingBatchMap.get(normalizedBatchNo);
            if (batchMap == null) {
                batchMap = new HashMap<>();
            }
            batchMap.put(key, batch);
            existingBatchMap.put(normalizedBatchNo, batchMap);
        }
        selectAdapterBatch(batch);
        // Scrolls to the last row. That is where the new batch sits, because buildBatchLists
        // places the editable group last.
        mRvProduceBatchList.smoothScrollToPosition(displayBatches.size() - 1);
        currentBatch = batch;
        // Example: stock 8 plus a new batch of 1 gives 9. The batch's quantity was already checked
        // against maxStockNum in buildBatch.
        int stockNum = NumberUtil.toInt(stockInDetail.getStockNum()) + NumberUtil.toInt(batch.getNum());
        stockInDetail.setStockNum(String.valueOf(stockNum));
        refreshStockNumInfo();
    }

    private void updateRightLayoutVisibility() {
        // The add button shows on non-draft screens when there are no stocked batches, or when the
        // user profile allows changing the assigned batch during stock-in.
        boolean visible = !isDraft && (enableInChangeAssign || !hasMergedBatches);
        mLayoutRight.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void startInputProduceBatch() {
        // Dismisses the loading shown before onViewReady's delayed call. It runs before the early
        // returns so the toolbar buttons become usable again in every case.
        dismissLoading();
        if (isDraft) {
            return;
        }

        // With multi-batch off, a single editable batch already blocks adding another.
        if (!enableMultiBatch && selectedBatchMap != null && selectedBatchMap.size() >= 1 ) {
            FeedbackUtils.showToastMessage(this, getString(R.string.lb_disable_multi_batch), Toast.LENGTH_SHORT);
            return;
        }

        if (onMode == StockInOnMode.NORMAL.key) {
            // Opens batch entry prefilled with the detail's batch number, dates and extension
            // properties, and the code generation scene for this business type. The result returns
            // through onSubmitProduceBatchEvent.
            InputProduceBatchActivity.launchWithOptions(
                    this,
                    getCodeGenScene(),
                    false,
                    stockInDetail,
                    stockInDetail.getProduceDate(),
                    stockInDetail.getExpireDate(),
                    stockInDetail.getProduceBatchNo(),
                    stockInDetail.getProduceBatchExtPropList(),
                    null,
                    true,
                    ownerPolicy,
                    stockInBizType
            );
        } else if (onMode == StockInOnMode.ON_AND_STOCK_IN.key) {
            // Marks the guide session as a new batch, so the details it returns are merged rather
            // than replacing stored ones.
            stockInOnSubmit = false;
            openGuideActivity(null);
        }
    }

    private void toggleSummaryExpand(StockInProduceBatchSummary summary) {
        if (summary == null) {
            return;
        }
        // The index is taken before the change. It stays valid because a group's batches always
        // follow its header row.
        int index = displayBatches.indexOf(summary);
        List<StockInProduceBatch> orig = summary.getBatchList();
        if (orig != null && orig.size() > 0) {
            if (summary.isExpand()) {
                displayBatches.removeAll(orig);
            } else {
                displayBatches.addAll(index + 1, orig);
            }
        }
        summary.setExpand(!summary.isExpand());
        displayBatches.set(index, summary);
        refreshBatchList();
    }

    private String formatBatchMessage(ProduceBatch batch) {
        // Returns the forbidden-receive warning for the batch's produce and expire dates under the
        // owner policy and rule settings. Callers treat a non-null result as a warning to show
        // before continuing.
        return ExtPropFormatter.buildForbiddenReceiveWarning(this, stockInDetail, ownerPolicy, true, forbidReceive,
            forbiddenVerifyMode, stockInBizType, dateFormat, batch.getProduceDate(), batch.getExpireDate());
    }

    private void refreshInputLayout() {
        // The scan field is hidden for drafts and in on-and-stock-in mode. Rows are read-only for
        // drafts and selectable only in normal mode.
        if (isDraft || onMode == StockInOnMode.ON_AND_STOCK_IN.key) {
            mLayoutInput.setVisibility(View.GONE);
        } else {
            mLayoutInput.setVisibility(View.VISIBLE);
            mEtInput.requestFocus();
        }

        adapter.setReadOnly(isDraft);
        adapter.setAllSelectable(onMode == StockInOnMode.NORMAL.key);
    }

    private boolean isProduceBatchSnMode(Sku sku) {
        // True when this SKU's batch quantities are counted by serial numbers. It needs the normal
        // stock-in type, the policy's batch-serial and serial switches, and both switches on the
        // SKU.
        return stockType == StockInType.NORMAL.key
            && produceBatchSnEnabled
            && sku.getEnableProduceBatchSn()
            && enableSn
            && sku.getEnableSn();
    }

    private void addNumToBatch(StockInDetail detail, StockInProduceBatch batch, String num) {
        // Rejected when excess is off, the detail is not a different SKU and the new total passes
        // maxStockNum. Example: max 10, total 8 and adding 3 give 11, so nothing changes. The
        // error sound goes with every rejection in this class, and the success sound with success.
        int stockNum = NumberUtil.toInt(detail.getStockNum()) + NumberUtil.toInt(num);
        if (!enableExcess && !detail.getIsDiffSku() && maxStockNum < NumberUtil.toInt(String.valueOf(stockNum))) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.lb_num_neg_msg, Toast.LENGTH_SHORT);
            return;
        }
        FeedbackUtils.notifyResult(MergeStockInProduceBatchListActivity.this, FeedbackUtils.SOUND_SUCCESS);
        // num may be negative when a total is lowered, e.g. onSkuNumConfirm setting a batch of 5
        // to 3 passes -2. Batch and stock then fall together.
        int newBatchNum = NumberUtil.toInt(batch.getNum()) + NumberUtil.toInt(num);
        detail.setStockNum(String.valueOf(stockNum));
        batch.setNum(String.valueOf(newBatchNum));
        refreshStockNumInfo();
        notifyBatchChanged(batch);
    }

    private boolean isSnScanMode(Sku sku) {
        // True when serial numbers are scanned straight into the field: normal type,
        // scan-and-register on in the policy, and serial numbers on for both the policy and the
        // SKU.
        return stockType == StockInType.NORMAL.key && enableScanSn && enableSn && sku.getEnableSn();
    }

    private void selectAdapterBatch(StockInProduceBatch batch) {
        // The selection lives in the adapter, and adapter.getSelectedBatch reads it back for
        // scans, quantity edits and deletes.
        adapter.setSelectedBatch(batch);
    }

    private void addSnToBatch(StockInProduceBatch batch) {
        // Treats lastInput as the serial number. currentBatch is set here because onSnCheckResult
        // adds the serial to currentBatch once the server check returns.
        if (stockInDetail == null || batch == null || StringUtils.isEmpty(lastInput)) {
            return;
        }
        currentBatch = batch;
        int stockNum = NumberUtil.toInt(stockInDetail.getStockNum());
        int batchNum = NumberUtil.toInt(currentBatch.getNum());
        int otherSum = stockNum - batchNum;
        // Room left for this batch is maxStockNum minus the other batches' stock, e.g. max 10,
        // total 6, batch 2 gives 8.
        int balance = maxStockNum - otherSum;
        // 校验序列号
        String errorMsg = validateSn(lastInput, stockInDetail, balance);
        if (StringUtils.isNotEmpty(errorMsg)) {
            FeedbackUtils.notifyResult(MergeStockInProduceBatchListActivity.this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastMessage(MergeStockInProduceBatchListActivity.this, errorMsg, Toast.LENGTH_SHORT);
            return;
        }
        // 校验库存
        checkSnRemote(lastInput, stockInDetail);
    }

    private void refreshStockNumInfo() {
        // Received shows the received count plus, for MULTI type, the wait-confirm count, with
        // "+stock" appended when stock is non-zero, e.g. "8+3". Remaining subtracts that
        // wait-confirm count from the balance, floored at 0.
        int commonStockInNum = NumberUtil.toInt(stockInDetail.getReceivedNum());
        int receivedNum = stockType == StockInType.MULTI.key ? NumberUtil.toInt(stockInDetail.getWaitConfirmNum())
            : 0;
        String receivedNumInfo = String.valueOf(commonStockInNum + receivedNum);
        if (NumberUtil.toInt(stockInDetail.getStockNum()) != 0) {
            receivedNumInfo = receivedNumInfo + "+" + stockInDetail.getStockNum();
        }
        int restNum = Math.max(NumberUtil.toInt(stockInDetail.getBalanceNum()) - receivedNum, 0);
        int realBalanceNum = NumberUtil.toInt(stockInDetail.getRealBalanceNum());
        int stockNum = NumberUtil.toInt(stockInDetail.getStockNum());
        int totalNum = NumberUtil.toInt(stockInDetail.getTotalNum());
        if (enableCheckExcess) {
            // The excess allowance raises the balance by a percentage of the total, truncated by
            // the int cast. Example: balance 10, 5 percent of 40 gives 12; 3 percent of 25 gives
            // 10.75, which becomes 10.
            double excessNum = realBalanceNum + excessPercent * totalNum / 100;
            realBalanceNum = (int)excessNum;
        }
        goodsCardHelper.bind(mLayoutGoodsCard, stockInDetail, false, false, enableDefective);
        String num = StringUtils.isNotEmpty(stockInDetail.getStockNum()) ? stockInDetail.getStockNum() : String.valueOf(0);
        // The count is dark grey when the SKU is not a different SKU and stock is within the
        // balance, or when the inventory is defective; otherwise it uses the hint colour.
        if (!stockInDetail.getIsDiffSku() && stockNum <= realBalanceNum
            || stockInDetail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key) {
            goodsCardHelper.setOperatorNumColor(mLayoutGoodsCard, num, getResources().getColor(R.color.dark_gray));
        } else {
            goodsCardHelper.setOperatorNumColor(mLayoutGoodsCard, num, getResources().getColor(R.color.text_primary_hint));
        }
        mLayoutGoodsCard.setProgressInfoValue(0, String.valueOf(totalNum));
        mLayoutGoodsCard.setProgressInfoValue(1, receivedNumInfo);
        mLayoutGoodsCard.setProgressInfoValue(2, String.valueOf(restNum));
        // The batch index reads the batch maps when a detail is added, so the detail is re-added
        // here to index batch numbers added since the last refresh.
        if (batchAnalyzer != null) {
            batchAnalyzer.remove(stockInDetail);
            batchAnalyzer.add(stockInDetail);
        }
    }

    private StockInProduceBatch createBatch(String produceDate, String expireDate, String batchId, String batchNo,
                                            List<GoodsIndustryExtProp> extPropList, String num) {
        // Unlike buildBatch, this path shows a toast and an error tone when the key is already
        // taken.
        return buildBatch(batchId, batchNo, produceDate, expireDate, extPropList, num, true);
    }

    private void notifyBatchChanged(StockInProduceBatch batch) {
        // Only redraws the batch when it is currently displayed. Nothing happens while its group
        // is collapsed.
        int index = displayBatches.indexOf(batch);
        if (index > -1) {
            adapter.notifyItemChanged(index);
        }
    }

    private void refreshBatchList() {
        // When the editable group is expanded, its batches are removed and re-inserted after its
        // header row, numbered 1 to n. When the header is not shown because there are no stocked
        // batches, indexOf gives -1 and the group goes back at position 0.
        if (existingBatchSummary != null && existingBatchSummary.isExpand()
            && displayBatches != null && displayBatches.size() > 0) {
            int index = displayBatches.indexOf(existingBatchSummary);
            List<StockInProduceBatch> subList = existingBatchSummary.getBatchList();
            if (subList != null && subList.size() > 0) {
                displayBatches.removeAll(subList);
                for (int no = 0; no < subList.size(); no++) {
                    StockInProduceBatch batch = subList.get(no);
                    batch.setNo(no + 1);
                }
                displayBatches.addAll(index + 1, subList);
            }
        }
        adapter.setBatchList(displayBatches);
        adapter.notifyDataSetChanged();
    }

    private StockInProduceBatch buildBatch(String batchId, String batchNo, String produceDate, String expireDate,
                                           List<GoodsIndustryExtProp> extPropList, String num, boolean verifyExisting) {
        // Returns null when the key is already used. It also returns null when adding num would
        // push stock past maxStockNum with excess off, e.g. max 10, stock 10, num 1. Type 0 marks
        // an editable batch, as in buildBatchLists.
        StockInProduceBatch same = findBatchByKey(batchNo, produceDate, expireDate);
        if (same != null) {
            if (verifyExisting) {
                FeedbackUtils.showToastRes(this, R.string.msgSameProduceBatch, Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            }
            return null;
        }
        StockInProduceBatch wrapper = new StockInProduceBatch();
        wrapper.setBatchId(batchId);
        wrapper.setBatchNo(batchNo);
        wrapper.setProduceDate(produceDate);
        wrapper.setExpireDate(expireDate);
        wrapper.setExtPropList(extPropList);
        wrapper.setType(0);
        wrapper.setNum(num);
        int stockNum = NumberUtil.toInt(stockInDetail.getStockNum()) + NumberUtil.toInt(wrapper.getNum());
        if (enableExcess || maxStockNum >= stockNum) {
            return wrapper;
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastRes(this, R.string.lb_num_neg_msg, Toast.LENGTH_SHORT);
        return null;
    }

    private void onSkuNumConfirm(String inputCode, String num, BaseModel locator) {
        // The dialog returns the new total for the selected batch, and only the difference is
        // applied, e.g. 5 changed to 8 adds 3.
        skuNumEditDialog.dismiss();
        StockInProduceBatch selectedBatch = adapter.getSelectedBatch();
        if (selectedBatch == null || stockInDetail == null) {
            return;
        }
        int newNum = NumberUtil.toInt(num) - NumberUtil.toInt(selectedBatch.getNum());
        applyBatchToDetail(stockInDetail, selectedBatch, String.valueOf(newNum), false);
    }

    private void onScanModeChosen(String data) {
        // The mode is saved through the repository, so initScanModeView restores it next time;
        // other screens learn of it through the posted event.
        scanMode = ScanMode.getKeyByValue(this, data);
        stockInRepository.saveStockInScanMode(scanMode);
        updateScanModeUi();
        // 通知扫描方式变更
        EventBus.getDefault().post(new StockInScanModeUpdateEvent(scanMode));
    }

    private void onAlertConfirm(View v) {
        // Confirming the warning carries out the deferred batch step rather than cancelling it.
        alertDialog.dismiss();
        confirmPendingBatch();
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Submits only on the done action or on Enter key-up, so a single key press does not
        // submit twice. Returning true for every action consumes the editor action.
        if (EditorInfo.IME_ACTION_DONE == actionId || (event != null
            && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            submitInput();
        }
        return true;
    }

    private void processScanInput(StockInDetail detail, String code) {
        // Batch mode treats the code as a batch number. No match gives the not-found feedback.
        // Several matches open the selector with awaitingBatchSelect cleared, so the pick returns
        // through onChangeProduceBatchEvent and gets lastInput's unit size. One match reuses or
        // creates the batch, with a warning deferring handleBatchWithDetail as pendingAction 4.
        if (scanMode == ScanMode.PRODUCE_BATCH.key) {
            List<StockInProduceBatch> matched = findBatchesByBatchNo(code);
            if (matched == null || matched.size() == 0) {
                showNotFound();
            } else if (matched.size() != 1) {
                awaitingBatchSelect = false;
                ProduceBatchSelectorActivity.startWithBatches(MergeStockInProduceBatchListActivity.this,
                    new ArrayList<>(matched));
            } else {
                ProduceBatch seed = matched.get(0);
                StockInProduceBatch existing = findExistingBatch(seed);
                if (existing == null) {
                    existing = createBatch(
                        seed.getProduceDate(),
                        seed.getExpireDate(),
                        seed.getBatchId(),
                        seed.getBatchNo(),
                        seed.getExtPropList(),
                        String.valueOf(1));
                }
                if (existing != null) {
                    pendingBatch = existing;
                    pendingAction = 4;
                    String tip = formatBatchMessage(existing);
                    if (tip != null) {
                        alertDialog.setMessage(tip);
                        alertDialog.show();
                    } else {
                        handleBatchWithDetail(existing);
                    }
                }
            }
        } else {
            // Barcode mode adds the scanned barcode's unit size to the selected batch, or a serial
            // number for batch-serial SKUs; without a selection it reports an error.
            StockInProduceBatch batch = adapter.getSelectedBatch();
            if (batch == null) {
                FeedbackUtils.notifyResult(MergeStockInProduceBatchListActivity.this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(MergeStockInProduceBatchListActivity.this, R.string.lb_no_batch_selected,
                    Toast.LENGTH_SHORT);
            } else {
                applyBatchToDetail(detail, batch, BarCodeIndex.getSkuUnitSize(code, detail), true);
            }
        }
    }

    private void showNotFound() {
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastRes(this, R.string.msg_not_found, Toast.LENGTH_SHORT);
    }

    private void loadPolicy() {
        StoragePolicy storagePolicy = storageStore.getStoragePolicy();
        // Each switch falls back to false when the storage policy or user profile is missing.
        produceBatchSnEnabled = storagePolicy != null && storagePolicy.getEnableProduceBatchSn();
        List<Integer> billTypes = storagePolicy != null ? storagePolicy.getInvInRegisterSnBillTypeList() : null;
        // Serial numbers need the policy switch plus either standard serials, or concise serials
        // with stock-in registration for a bill type list containing applyType. The getters on the
        // next lines run only when enableSn is true, so storagePolicy is non-null there.
        enableSn = storagePolicy != null && storagePolicy.getEnableSn() &&
            ((storagePolicy.getEnableStandardSn()) || (storagePolicy.getEnableConciseSn()
                && storagePolicy.getInvInRegisterSn() && billTypes != null && billTypes.size() > 0
                && billTypes.contains(applyType)));
        enableScanSn = enableSn && storagePolicy.getEnableScanSnAndRegist();
        enableVerifySnPrefix = enableSn && storagePolicy.getEnableVerifySnPrefix();
        UserProfile profile = sessionStore.getUserProfile();
        medicalIndustry = profile != null && profile.getEnableMedicalIndustry();
        enableGoodsSnCustomRemark = enableSn && profile != null && profile.getEnableGoodsSnCustomRemark();
        enableInChangeAssign = profile != null && profile.getEnableInChangeAssignProduceBatch();
        // Defective stock applies only to these stock types, and batch scanning only to the normal
        // type.
        if (stockType == StockInType.NORMAL.key || stockType == StockInType.EXAMINE.key
            || stockType == StockInType.MULTI.key || stockType == StockInType.NO_APPLY.key
            || stockType == StockInType.PUZZLE_INFO.key) {
            enableDefective = storagePolicy != null && storagePolicy.getEnableDefectiveInventory();
            if (stockType == StockInType.NORMAL.key) {
                enableMatchSn = profile != null && profile.getEnableMatchProduceSn();
            }
        }
        // 禁入批次效期控制处理
        forbidReceive = storagePolicy != null && storagePolicy.getEnableProduceBatchForbiddenReceiveRule();
        // Without a storage policy the verify mode falls back to FORCE_FORBID.
        forbiddenVerifyMode = storagePolicy != null ? storagePolicy.getProduceBatchForbiddenReceiveVerify()
            : ProduceBatchForbiddenVerifyMode.FORCE_FORBID.key;
    }

    private void initScanModeView() {
        // Barcode is always offered and batch number only with enableMatchSn. With a single option
        // the mode label is hidden and barcode mode is fixed.
        List<String> scanModeOptions = new ArrayList<>();
        scanModeOptions.add(ScanMode.BAR_CODE.getValue(this));
        if (enableMatchSn) {
            scanModeOptions.add(ScanMode.PRODUCE_BATCH.getValue(this));
        }

        if (scanModeOptions.size() == 1) {
            mTvMode.setVisibility(View.GONE);
            scanMode = ScanMode.getKeyByValue(this, scanModeOptions.get(0));
        } else {
            mTvMode.setVisibility(View.VISIBLE);
            // The stored mode comes from getStockInScanMode, paired with saveStockInScanMode
            // in onScanModeChosen. A stored mode that is not offered falls back to the first
            // option.
            scanMode = stockInRepository.getStockInScanMode();
            int position = scanModeOptions.indexOf(ScanMode.getValueByKey(this, scanMode));
            if (position == -1) {
                scanMode = ScanMode.getKeyByValue(this, scanModeOptions.get(0));
                position = 0;
            }
            chooseConditionDialog.setItems(scanModeOptions, position);
        }

        updateScanModeUi();
    }

    private void openSnInput(StockInProduceBatch batch) {
        if (batch == null) {
            return;
        }

        currentBatch = batch;
        // The limit is the room left for this batch, computed as in addSnToBatch. Exceeding it is
        // allowed for a different SKU or with excess on. Custom remarks are allowed only when the
        // detail has no expected serial list.
        int stockNum = NumberUtil.toInt(stockInDetail.getStockNum());
        int batchNum = NumberUtil.toInt(currentBatch.getNum());
        int balance = maxStockNum - (stockNum - batchNum);
        List<String> expectSnList = stockInDetail.getExpectSnList();
        Map<String, List<SerialNumber>> currentSnMap = batch.getSnMap();
        // 启动序列号流程
        InputSerialNumberActivity.startStockInInput(MergeStockInProduceBatchListActivity.this, balance,
            enableVerifySnPrefix, stockInDetail, stockInDetail.getIsDiffSku() || enableExcess,
            enableGoodsSnCustomRemark && (expectSnList == null || expectSnList.size() == 0), true, currentSnMap,
            expectSnList, collectSnMap());
    }

    private void initAnalyzers() {
        // 条码分析（sku）
        BarCodeIndex.Builder<StockInDetail> builder = new BarCodeIndex.Builder<>();
        builder.policy(ownerPolicy);
        builder.keyProvider(new BarCodeIndex.KeyProvider<StockInDetail>() {

            @Override
            public String getKey(Object policy, String tag) {
                // Builds an owner_brand key joined by "_", with "-1" for a missing owner or brand.
                // A StorageOwnerPolicy uses "#" as brand, a fixed rule uses the tag, and a tag of
                // "#" forces "#". Example: a Sku with owner 12 and no brand gives "12_-1".
                String ownerId = "-1";
                String brandId = "-1";
                if (policy instanceof Sku) {
                    Sku policyTmp = (Sku)policy;
                    ownerId = policyTmp.getOwnerId() != null ? policyTmp.getOwnerId() : ownerId;
                    brandId = policyTmp.getBrandId() != null ? policyTmp.getBrandId() : brandId;
                } else if (policy instanceof StorageOwnerPolicy) {
                    StorageOwnerPolicy policyTmp = (StorageOwnerPolicy)policy;
                    ownerId = policyTmp.getOwnerId() != null ? policyTmp.getOwnerId() : ownerId;
                    brandId = "#";
                } else if (policy instanceof BarCodeFixedRule) {
                    BarCodeFixedRule fixedRuleTmp = (BarCodeFixedRule)policy;
                    ownerId = fixedRuleTmp.getOwnerId() != null ? fixedRuleTmp.getOwnerId() : ownerId;
                    brandId = tag;
                }
                return StringUtils.joinNonEmpty("_", ownerId, tag == null || !tag.equals("#") ? brandId : "#");
            }

            @Override
            public Map<String, List<String>> getIndexKeys(StockInDetail detail) {
                Map<String, List<String>> keyMap = new HashMap<>();
                List<SkuFractUnit> skuFractUnitList = detail.getSkuFractUnitList();
                List<String> barCodeList = detail.getTotalBarCodeList();
                List<String> priorBarCodeList = new ArrayList<>();
                if (skuFractUnitList != null && skuFractUnitList.size() > 0) {
                    for (SkuFractUnit tmp : skuFractUnitList) {
                        priorBarCodeList.add(tmp.getBarCode());
                    }
                }
                keyMap.put("barcode_priority_high", priorBarCodeList);
                keyMap.put("barcode_priority_low", barCodeList);
                return keyMap;
            }

            @Override
            public String getSuffix(StockInDetail detail) {
                return detail.getSkuId();
            }
        });
        builder.callback(new BarCodeIndex.MatchCallback<StockInDetail>() {

            @Override
            public void onNotFound(String code) {
                showNotFound();
            }

            @Override
            public void onMultipleMatch(List<StockInDetail> skuList, String code) {
                processScanInput(skuList.get(0), code);
            }

            @Override
            public void onSingleMatch(StockInDetail sku, String code) {
                processScanInput(sku, code);
            }
        });
        builder.ignoreCase(true);
        skuAnalyzer = builder.build();
        skuAnalyzer.add(stockInDetail);

        // 批次分析器
        if (enableMatchSn) {
            // The batch index has no owner key. It lists the lowercased batch numbers of both
            // groups, so a scan matches a known batch number before processScanInput resolves the
            // exact batch.
            BarCodeIndex.Builder<StockInDetail> batchBuilder = new BarCodeIndex.Builder<>();
            batchBuilder.policy(null);
            batchBuilder.keyProvider(new BarCodeIndex.KeyProvider<StockInDetail>() {

                @Override
                public String getKey(Object policy, String tag) {
                    return null;
                }

                @Override
                public String getSuffix(StockInDetail detail) {
                    return detail.getSkuId();
                }

                @Override
                public Map<String, List<String>> getIndexKeys(StockInDetail detail) {
                    Map<String, List<String>> keyMap = new HashMap<>();
                    Set<String> allKeys = new HashSet<>();
                    if (newBatchMap != null && newBatchMap.keySet() != null && newBatchMap.keySet().size() > 0) {
                        allKeys.addAll(newBatchMap.keySet());
                    }
                    if (existingBatchMap != null && existingBatchMap.keySet() != null && existingBatchMap.keySet()
                        .size() > 0) {
                        allKeys.addAll(existingBatchMap.keySet());
                    }
                    keyMap.put("barcode_priority_high", new ArrayList<>(allKeys));
                    return keyMap;
                }
            });
            batchBuilder.callback(new BarCodeIndex.MatchCallback<StockInDetail>() {

                @Override
                public void onNotFound(String code) {
                    showNotFound();
                }

                @Override
                public void onMultipleMatch(List<StockInDetail> skuList, String code) {
                    processScanInput(skuList.get(0), code);
                }

                @Override
                public void onSingleMatch(StockInDetail sku, String code) {
                    processScanInput(sku, code);
                }
            });
            batchBuilder.ignoreCase(true);
            batchAnalyzer = batchBuilder.build();
            batchAnalyzer.add(stockInDetail);
        }
    }

    private void refreshOrFinish() {
        // Closes the screen when there is no SKU line to show.
        if (stockInDetail != null) {
            refreshStockNumInfo();
        } else {
            finish();
        }
    }

    private void updateScanModeUi() {
        // The hint follows the mode: batch number in batch mode, serial number when serials are
        // scanned, and barcode otherwise.
        mTvMode.setText(ScanMode.getValueByKey(this, scanMode));
        if (scanMode == ScanMode.PRODUCE_BATCH.key) {
            mEtInput.setHint(R.string.lb_scan_barcode_produce_batch);
        } else if (isSnScanMode(stockInDetail)) {
            mEtInput.setHint(R.string.lb_scan_sn_tips);
        } else {
            mEtInput.setHint(R.string.lb_scan_barcode_tips);
        }
    }

    private void applyBatchToDetail(StockInDetail detail, StockInProduceBatch batch, String num, boolean fromInput) {
        // The shared step for adding quantity. A batch-serial SKU takes the scanned serial
        // directly only for scan input in barcode mode with serial scanning on; otherwise the
        // serial screen opens. Other SKUs add num to the batch and the stock.
        if (batch == null || detail == null) {
            showNotFound();
            return;
        }

        if (isProduceBatchSnMode(detail)) {
            if (scanMode != ScanMode.PRODUCE_BATCH.key && isSnScanMode(detail) && fromInput) {
                addSnToBatch(batch);
            } else {
                openSnInput(batch);
            }
        } else {
            addNumToBatch(detail, batch, num);
        }
    }

    private void checkSnRemote(String sn, StockInDetail detail) {
        if (StringUtils.isEmpty(sn)) {
            return;
        }
        // The loading indicator is dismissed in both callbacks, through showSnError or
        // onSnCheckResult.
        showLoading();
        List<String> codeList = new ArrayList<>();
        codeList.add(sn);
        stockInRepository.checkSnInventoryStockIn(detail.getSkuId(), codeList,
            new ResponseCallback<SnInvStockInCheckResponse>(this) {

                @Override
                public void onError(int code, String message) {
                    showSnError(message);
                }

                @Override
                public void onSuccess(SnInvStockInCheckResponse resp) {
                    onSnCheckResult(codeList, resp.getErrorList(), detail, sn);
                }
            });
    }

    private void showSnError(String errMsg) {
        dismissLoading();
        // With no server message, the generic serial-not-found text is shown.
        String message = errMsg == null ? getString(R.string.lb_sn_not_found) : errMsg;
        FeedbackUtils.notifyResult(MergeStockInProduceBatchListActivity.this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(MergeStockInProduceBatchListActivity.this,
            message, Toast.LENGTH_SHORT);
    }

    private void onSnCheckResult(List<String> codeList, List<SerialNumberError> errList, StockInDetail detail,
                                 String currentSn) {
        dismissLoading();
        // A result is dropped when no batch is current. The first server error is shown and
        // nothing is added.
        if (codeList == null || codeList.size() == 0 || currentBatch == null) {
            return;
        }
        if (errList != null && errList.size() > 0) {
            SerialNumberError error = errList.get(0);
            String errMsg = StringUtils.isNotEmpty(error.getErrorMsg()) ? error.getErrorMsg() : getString(
                R.string.lb_sn_not_found);
            showSnError(errMsg);
            return;
        }
        FeedbackUtils.notifyResult(MergeStockInProduceBatchListActivity.this, FeedbackUtils.SOUND_SUCCESS);
        List<SerialNumber> snList = currentBatch.getSnList();
        if (snList == null) {
            snList = new ArrayList<>();
        }
        // The serial is appended to currentBatch's list and stored in its map under the null key,
        // skipped there if already present. The batch and stock then rise by 1 through
        // addNumToBatch, whose limit check runs after the lists are updated.
        SerialNumber serialNumber = new SerialNumber(currentSn);
        snList.add(serialNumber);
        currentBatch.setSnList(snList);
        Map<String, List<SerialNumber>> snMap = currentBatch.getSnMap();
        if (snMap == null) {
            snMap = new HashMap<>();
        }
        List<SerialNumber> currentSnList = snMap.get(null);
        if (currentSnList == null) {
            currentSnList = new ArrayList<>();
        }
        if (!currentSnList.contains(serialNumber)) {
            currentSnList.add(serialNumber);
        }
        snMap.put(null, currentSnList);
        currentBatch.setSnMap(snMap);
        addNumToBatch(detail, currentBatch, String.valueOf(1));
    }

    private void focusInput() {
        // Hides the soft keyboard attached to the scan field.
        hideSoftInputFrom(mEtInput);
    }

    private String validateSn(String currentSn, StockInDetail detail, int balance) {
        // Returns an error text or null. Checks run in order: empty, already under any batch key
        // from collectSnMap (the text names the key when it has one), already in the detail's
        // serial list, the prefix when enabled, and finally the expected serial list.
        if (detail == null) {
            return null;
        }
        if (StringUtils.isNotEmpty(currentSn)) {
            List<SerialNumber> snList = detail.getSnList();
            List<String> tmpList = new ArrayList<>();
            if (snList != null && snList.size() > 0) {
                for (SerialNumber tmp : snList) {
                    tmpList.add(tmp.getSn().toLowerCase());
                }
            }
            Map<String, List<SerialNumber>> snMap = collectSnMap();
            if (snMap.size() > 0) {
                for (String key : snMap.keySet()) {
                    List<SerialNumber> batchList = snMap.get(key);
                    if (batchList != null && batchList.size() > 0) {
                        for (SerialNumber tmp : batchList) {
                            if (!StringUtils.isEmpty(tmp.getSn()) && tmp.getSn().toLowerCase().equalsIgnoreCase(
                                currentSn)) {
                                if (StringUtils.isNotEmpty(key)) {
                                    return getString(R.string.lbl_SN_not_match_distribute_repeat, key);
                                }
                                return getString(R.string.lb_sn_dup);
                            }
                        }
                    }
                }
            }
            if (tmpList.contains(currentSn.toLowerCase())) {
                return getString(R.string.lb_sn_dup);
            }
            // 校验序列号前缀
            if (enableVerifySnPrefix) {
                String snPrefix = detail.getSnPrefix();
                // A missing prefix is treated as empty, which turns the prefix check off.
                if (snPrefix == null) {
                    snPrefix = "";
                }
                if (StringUtils.isNotEmpty(snPrefix) && !currentSn.startsWith(snPrefix)) {
                    return getString(medicalIndustry ? R.string.lb_sn_prefix_not_match_medical
                        : R.string.lb_sn_prefix_not_match);
                }
            }
            List<String> expectSnList = detail.getExpectSnList();
            // The expected-list check is skipped only when excess is on and the detail's serial
            // count has reached balance. Example: balance 5 with 5 serials registered lets an
            // unexpected serial through as excess. The list is searched in lower and upper case.
            if (!enableExcess || (snList != null ? snList.size() : 0) < balance) {
                if (expectSnList != null && expectSnList.size() > 0 && !expectSnList.contains(currentSn.toLowerCase())
                    && !expectSnList.contains(currentSn.toUpperCase())) {
                    return getString(R.string.lb_sn_not_in_expect);
                }
            }
        } else {
            return getString(R.string.lb_sn_null_error);
        }
        return null;
    }

    private StockInProduceBatch findExistingBatch(ProduceBatch batch) {
        // Searches only selectedBatchMap, the editable batches; stocked batches never match here.
        if (batch == null) {
            return null;
        }
        return findBatchByKey(batch.getBatchNo(), batch.getProduceDate(), batch.getExpireDate());
    }

    private StockInProduceBatch findBatchByKey(String batchNo, String produceDate, String expireDate) {
        // An empty key, meaning no number and no dates, finds nothing.
        String key = joinBatchKey(batchNo, produceDate, expireDate);
        if (StringUtils.isNotEmpty(key) && selectedBatchMap != null) {
            return selectedBatchMap.get(key);
        }
        return null;
    }

    private List<StockInProduceBatch> findBatchesByBatchNo(String batchNo) {
        // Collects batches from both groups whose number matches case-insensitively, deduplicated
        // by batch key and sorted by key through the TreeMap. On a shared key the stocked group's
        // entry replaces the editable one. Returns null when nothing matches.
        if (StringUtils.isEmpty(batchNo)) {
            return null;
        }
        String normalized = batchNo.toLowerCase();
        Map<String, StockInProduceBatch> existingGroup = existingBatchMap != null
            ? existingBatchMap.get(normalized) : null;
        Map<String, StockInProduceBatch> newGroup = newBatchMap != null ? newBatchMap.get(normalized) : null;
        Map<String, StockInProduceBatch> merged = new TreeMap<>();
        if (existingGroup != null && existingGroup.size() > 0) {
            for (StockInProduceBatch item : existingGroup.values()) {
                merged.put(buildBatchKey(item), item);
            }
        }
        if (newGroup != null && newGroup.size() > 0) {
            for (StockInProduceBatch item : newGroup.values()) {
                merged.put(buildBatchKey(item), item);
            }
        }
        return merged.size() > 0 ? new ArrayList<>(merged.values()) : null;
    }

    private Integer getCodeGenScene() {
        // Maps the business type to the batch code generation scene; other types give null.
        if (StockInBizType.PURCHASE_IN.key == stockInBizType) {
            return ProduceBatchCodeGenScene.IN_PURCHASE.key;
        }
        if (StockInBizType.OUT_RETURN_IN.key == stockInBizType) {
            return ProduceBatchCodeGenScene.IN_REFUND.key;
        }
        if (StockInBizType.TRANSFER_IN.key == stockInBizType) {
            return ProduceBatchCodeGenScene.IN_TRANSFER.key;
        }
        if (StockInBizType.OTHER_IN.key == stockInBizType) {
            return ProduceBatchCodeGenScene.IN_OTHER.key;
        }
        return null;
    }

    private String buildBatchKey(ProduceBatch batch) {
        // A null batch gives the empty key, which findBatchByKey never looks up.
        if (batch == null) {
            return "";
        }
        return joinBatchKey(batch.getBatchNo(), batch.getProduceDate(), batch.getExpireDate());
    }

    private String joinBatchKey(String batchNo, String produceDate, String expireDate) {
        // Batch number, produce date and expire date, lowercased and joined by "_", skipping
        // empties. Example: "AB1", "P" and null give "ab1_p". Batch id and extension properties
        // are not part of the key.
        String normalizedBatchNo = batchNo != null ? batchNo.toLowerCase() : null;
        String normalizedProduceDate = produceDate != null ? produceDate.toLowerCase() : null;
        String normalizedExpire = expireDate != null ? expireDate.toLowerCase() : null;
        return StringUtils.joinNonEmpty(
            "_",
            normalizedBatchNo,
            normalizedProduceDate,
            normalizedExpire);
    }

    private void buildBatchLists() {
        // Merges batches across all details by key. Stock-in batches, for NORMAL, MULTI and PACK
        // types only, form the stocked group (type 1). Produce batches form the editable group
        // (type 0), with their serials merged, a copy in baseBatchMap and the live object in
        // selectedBatchMap. Both groups are indexed by lowercased batch number. The TreeMaps keep
        // each group sorted by key.
        newBatchMap = new HashMap<>();
        existingBatchMap = new HashMap<>();
        baseBatchMap = new LinkedHashMap<>();
        selectedBatchMap = new LinkedHashMap<>();
        Map<String, List<StockInProduceBatch>> stockInBatchMap = new TreeMap<>();
        Map<String, List<StockInProduceBatch>> produceBatchMap = new TreeMap<>();
        int stockInTotalNum = 0;
        int stockInNum = 0;
        int receivedNum = 0;
        int defectiveNum = 0;
        for (StockInDetail detail : stockInDetails) {
            stockInTotalNum += NumberUtil.toInt(detail.getTotalNum());
            stockInNum += NumberUtil.toInt(detail.getStockNum());
            receivedNum += NumberUtil.toInt(detail.getReceivedNum());
            defectiveNum += NumberUtil.toInt(detail.getDefectiveStockNum());
            if (stockType == StockInType.NORMAL.key
                || stockType == StockInType.MULTI.key
                || stockType == StockInType.PACK.key) {
                List<StockInProduceBatch> stockInBatches = detail.getStockInProduceBatchList();
                if (stockInBatches != null && stockInBatches.size() > 0) {
                    for (StockInProduceBatch batch : stockInBatches) {
                        String key = buildBatchKey(batch);
                        List<StockInProduceBatch> batchList = stockInBatchMap.get(key);
                        if (batchList == null) {
                            batchList = new ArrayList<>();
                        }
                        batchList.add(batch);
                        stockInBatchMap.put(key, batchList);
                    }
                }
            }
            List<StockInProduceBatch> produceBatches = detail.getProduceBatchList();
            if (produceBatches != null && produceBatches.size() > 0) {
                for (StockInProduceBatch batch : produceBatches) {
                    String key = buildBatchKey(batch);
                    List<StockInProduceBatch> batchList = produceBatchMap.get(key);
                    if (batchList == null) {
                        batchList = new ArrayList<>();
                    }
                    batchList.add(batch);
                    produceBatchMap.put(key, batchList);
                }
            }
        }
        // The first detail now carries the line totals. Its own values were already counted in the
        // sums, e.g. totals of 10 and 5 give 15.
        stockInDetail.setTotalNum(String.valueOf(stockInTotalNum));
        stockInDetail.setStockNum(String.valueOf(stockInNum));
        stockInDetail.setReceivedNum(String.valueOf(receivedNum));
        stockInDetail.setDefectiveStockNum(String.valueOf(defectiveNum));
        List<StockInProduceBatch> newBatches = new ArrayList<>();
        List<StockInProduceBatch> existingBatches = new ArrayList<>();
        if (stockInBatchMap.size() > 0) {
            hasMergedBatches = true;
            for (Map.Entry<String, List<StockInProduceBatch>> item : stockInBatchMap.entrySet()) {
                List<StockInProduceBatch> batchList = item.getValue();
                if (batchList == null || batchList.size() == 0) {
                    continue;
                }
                // Duplicates are merged into the first object, whose quantity becomes the sum,
                // e.g. 3 and 4 give 7. The other objects are not used afterwards.
                StockInProduceBatch mergeBatch = batchList.get(0);
                if (batchList.size() > 1) {
                    for (int i = 1; i < batchList.size(); i++) {
                        StockInProduceBatch tmpBatch = batchList.get(i);
                        mergeBatch.setNum(String.valueOf(
                            NumberUtil.toInt(mergeBatch.getNum()) + NumberUtil.toInt(tmpBatch.getNum())));
                    }
                }
                mergeBatch.setType(1);
                mergeBatch.setNo(newBatches.size() + 1);
                newBatches.add(mergeBatch);
            }
        }
        if (produceBatchMap.size() > 0) {
            for (Map.Entry<String, List<StockInProduceBatch>> item : produceBatchMap.entrySet()) {
                String key = item.getKey();
                List<StockInProduceBatch> batchList = item.getValue();
                if (batchList == null || batchList.size() == 0) {
                    continue;
                }
                StockInProduceBatch mergeBatch = batchList.get(0);
                if (batchList.size() > 1) {
                    for (int i = 1; i < batchList.size(); i++) {
                        StockInProduceBatch tmpBatch = batchList.get(i);
                        mergeBatch.setNum(String.valueOf(
                            NumberUtil.toInt(mergeBatch.getNum()) + NumberUtil.toInt(tmpBatch.getNum())));
                    }
                }
                List<SerialNumber> snList = new ArrayList<>();
                Map<String, List<SerialNumber>> snMap = new LinkedHashMap<>();
                for (StockInProduceBatch tmpBatch : batchList) {
                    List<SerialNumber> tmpSnList = tmpBatch.getSnList();
                    Map<String, List<SerialNumber>> tmpSnMap = tmpBatch.getSnMap();
                    if (tmpSnList != null && tmpSnList.size() > 0) {
                        snList.addAll(tmpSnList);
                    }
                    if (tmpSnMap != null && tmpSnMap.size() > 0) {
                        snMap.putAll(tmpSnMap);
                    }
                }
                mergeBatch.setSnList(snList);
                mergeBatch.setSnMap(snMap);
                mergeBatch.setType(0);
                mergeBatch.setNo(existingBatches.size() + 1);
                existingBatches.add(mergeBatch);
                // Taken after merging, so baseBatchMap holds the starting quantities that
                // postBatchResult compares against.
                StockInProduceBatch tmp = BeanCopyUtils.deepCopy(mergeBatch);
                if (tmp != null) {
                    baseBatchMap.put(key, tmp);
                }
                selectedBatchMap.put(key, mergeBatch);
            }
        }
        if (newBatches.size() > 0) {
            for (StockInProduceBatch tmp : newBatches) {
                String batchNo = tmp.getBatchNo();
                String normalizedBatchNo = StringUtils.isNotEmpty(batchNo) ? batchNo.toLowerCase() : null;
                Map<String, StockInProduceBatch> tmpMap = newBatchMap.get(normalizedBatchNo);
                if (tmpMap == null) {
                    tmpMap = new HashMap<>();
                    newBatchMap.put(normalizedBatchNo, tmpMap);
                }
                tmpMap.put(buildBatchKey(tmp), tmp);
            }
        }
        if (existingBatches.size() > 0) {
            for (StockInProduceBatch tmp : existingBatches) {
                String batchNo = tmp.getBatchNo();
                String normalizedBatchNo = StringUtils.isNotEmpty(batchNo) ? batchNo.toLowerCase() : null;
                Map<String, StockInProduceBatch> tmpMap = existingBatchMap.get(normalizedBatchNo);
                if (tmpMap == null) {
                    tmpMap = new HashMap<>();
                }
                tmpMap.put(buildBatchKey(tmp), tmp);
                existingBatchMap.put(normalizedBatchNo, tmpMap);
            }
        }
        // The list is laid out only when it is empty. Both header rows are shown only when stocked
        // batches exist; otherwise the editable batches are listed without a header.
        if (displayBatches.size() == 0) {
            newBatchSummary = new StockInProduceBatchSummary();
            newBatchSummary.setExpand(true);
            newBatchSummary.setType(1);
            newBatchSummary.setTitleShow(newBatches.size() > 0);
            newBatchSummary.setBatchList(newBatches);
            existingBatchSummary = new StockInProduceBatchSummary();
            existingBatchSummary.setExpand(true);
            existingBatchSummary.setType(0);
            existingBatchSummary.setTitleShow(newBatches.size() > 0);
            existingBatchSummary.setBatchList(existingBatches);
            if (newBatches.size() > 0) {
                displayBatches.add(newBatchSummary);
                displayBatches.addAll(newBatches);
                displayBatches.add(existingBatchSummary);
            }
            if (existingBatches.size() > 0) {
                displayBatches.addAll(existingBatches);
            }
        }
        refreshBatchList();
    }

    /**
     * 简化入口
     *
     * @param activity           调用activity
     * @param isDraft            是否是草稿
     * @param stockType          入库类型
     * @param onMode             上架模式
     * @param maxStockNum        最大收货数量
     * @param applyType          单据类型
     * @param ownerPolicy        存储货主政策
     * @param enableScanBox      是否开启扫盒登记
     * @param enableExcess       是否允许超收
     * @param enableCheckExcess  是否开启超收核验
     * @param excessPercent      超收百分比
     * @param expectBatchNo      参照批次号
     * @param stockInDetailList  入库明细列表
     * @param locatorDetailsMap  批次关联的入库明细
     * @param originalDetails    其它入库明细
     * @param stockInBizType     入库业务类型
     */
    public static void start(Context activity, boolean isDraft, int stockType,
                             int onMode, int maxStockNum, int applyType, StorageOwnerPolicy ownerPolicy,
                             boolean enableScanBox, boolean enableExcess, boolean enableCheckExcess,
                             double excessPercent, String expectBatchNo, List<StockInDetail> stockInDetailList,
                             Map<String, List<StockInDetail>> locatorDetailsMap, List<StockInDetail> originalDetails,
                             int stockInBizType) {
        // Keeps multi-batch enabled and passes no auto-input batch.
        MergeStockInProduceBatchListActivity.startInternal(activity, isDraft, stockType,
            onMode, maxStockNum, applyType,
            ownerPolicy, enableScanBox,
            enableExcess, enableCheckExcess, excessPercent,
            expectBatchNo, stockInDetailList,
            locatorDetailsMap, originalDetails, null, stockInBizType, true);
    }

    /**
     * 带自动录入批次的入口
     *
     * @param activity           调用activity
     * @param isDraft            是否是草稿
     * @param stockType          入库类型
     * @param onMode             上架模式
     * @param maxStockNum        最大收货数量
     * @param applyType          单据类型
     * @param ownerPolicy        存储货主政策
     * @param enableScanBox      是否开启扫盒登记
     * @param enableExcess       是否允许超收
     * @param enableCheckExcess  是否开启超收核验
     * @param excessPercent      超收百分比
     * @param expectBatchNo      参照批次号
     * @param stockInDetailList  入库明细列表
     * @param locatorDetailsMap  批次关联的入库明细
     * @param originalDetails    其它入库明细
     * @param autoInputBatch     自动录入的批次
     * @param stockInBizType     入库业务类型
     */
    public static void startWithBatch(Context activity, boolean isDraft, int stockType,
                                      int onMode, int maxStockNum, int applyType, StorageOwnerPolicy ownerPolicy,
                                      boolean enableScanBox, boolean enableExcess, boolean enableCheckExcess,
                                      double excessPercent, String expectBatchNo,
                                      List<StockInDetail> stockInDetailList,
                                      Map<String, List<StockInDetail>> locatorDetailsMap,
                                      List<StockInDetail> originalDetails, StockInProduceBatch autoInputBatch,
                                      int stockInBizType) {
        // The auto-input batch is used only in on-and-stock-in mode, in onViewReady and in the
        // first guide session.
        MergeStockInProduceBatchListActivity.startInternal(activity, isDraft, stockType,
            onMode, maxStockNum, applyType,
            ownerPolicy, enableScanBox,
            enableExcess, enableCheckExcess, excessPercent,
            expectBatchNo, stockInDetailList,
            locatorDetailsMap, originalDetails, autoInputBatch, stockInBizType, true);
    }

    /**
     * Settings go into extras, while the lists go out as a sticky EventBus event posted right
     * after startActivity. The new screen picks them up in onSendStockInDataEvent and finishes in
     * onViewReady if they are missing.
     */
    private static void startInternal(Context activity, boolean isDraft, int stockType,
                                      int onMode, int maxStockNum, int applyType, StorageOwnerPolicy ownerPolicy,
                                      boolean enableScanBox, boolean enableExcess, boolean enableCheckExcess,
                                      double excessPercent, String expectBatchNo, List<StockInDetail> stockInDetailList,
                                      Map<String, List<StockInDetail>> locatorDetailsMap,
                                      List<StockInDetail> originalDetails, StockInProduceBatch autoInputBatch,
                                      int stockInBizType, boolean enableMultiBatch) {
        Intent intent = new Intent(activity, MergeStockInProduceBatchListActivity.class);
        intent.putExtra("ownerPolicy", ownerPolicy);
        intent.putExtra("isDraft", isDraft);
        intent.putExtra("stock_type", stockType);
        intent.putExtra("enable_scan_box", enableScanBox);
        intent.putExtra("enableExcess", enableExcess);
        intent.putExtra("enableCheckExcess", enableCheckExcess);
        intent.putExtra("excessPercent", excessPercent);
        intent.putExtra("on_mode", onMode);
        intent.putExtra("max_stock_num", maxStockNum);
        intent.putExtra("apply_type", applyType);
        intent.putExtra("expect_batch_no", expectBatchNo);
        intent.putExtra("auto_input_batch", autoInputBatch);
        intent.putExtra("stock_in_biz_type", stockInBizType);
        intent.putExtra("enable_multi_batch", enableMultiBatch);
        activity.startActivity(intent);
        EventBus.getDefault().postSticky(new StockInProduceBatchGroup(null, locatorDetailsMap, stockInDetailList,
            originalDetails));
    }

    public static void startSimple(Context activity, boolean isDraft, int stockType, int onMode, int maxStockNum,
                                   int applyType, StorageOwnerPolicy ownerPolicy, boolean enableScanBox,
                                   boolean enableExcess, boolean enableCheckExcess, double excessPercent,
                                   List<StockInDetail> detailList, int stockInBizType, boolean enableMultiBatch) {
        // No expected batch number, locator details, other details or auto-input batch; the caller
        // chooses whether multiple batches are allowed.
        MergeStockInProduceBatchListActivity.startInternal(activity, isDraft, stockType,
            onMode, maxStockNum, applyType,
            ownerPolicy, enableScanBox,
            enableExcess, enableCheckExcess, excessPercent,
            null, detailList, null,
            null, null, stockInBizType, enableMultiBatch);
    }

    /**
     * After adding, normal mode opens serial entry only for batch-serial SKUs, and on-and-stock-in
     * mode opens the guide for the batch.
     */
    private void onBatchSelected(StockInProduceBatch batch) {
        if (batch == null) {
            return;
        }
        addBatch(batch);
        if (onMode == StockInOnMode.NORMAL.key) {
            if (isProduceBatchSnMode(stockInDetail)) {
                openSnInput(batch);
            }
        } else if (onMode == StockInOnMode.ON_AND_STOCK_IN.key) {
            openGuideActivity(batch);
        }
    }

    private void confirmPendingBatch() {
        if (pendingBatch == null) {
            return;
        }
        // The batch is flagged with setIllegal(true) and still used. The action code picks the
        // step that was deferred: 1 onViewReady, 2 expected batch event, 3 selector pick, 4 batch
        // scan. Both pending fields are reset so a later confirm does nothing.
        pendingBatch.setIllegal(true);
        switch (pendingAction) {
            case 1:
                handleEventBatch(pendingBatch);
                break;
            case 2:
                onBatchSelected(pendingBatch);
                break;
            case 3:
                handleChangedBatch(pendingBatch);
                break;
            case 4:
                handleBatchWithDetail(pendingBatch);
                break;
            default:
                break;
        }
        pendingAction = 0;
        pendingBatch = null;
    }

    private void handleChangedBatch(StockInProduceBatch batch) {
        if (batch == null) {
            return;
        }
        addBatch(batch);
        // awaitingBatchSelect is set only when the selector came from onViewReady. Then only the
        // batch is added, and the guide opens in on-and-stock-in mode. A pick after a scan instead
        // adds the unit size of lastInput.
        if (awaitingBatchSelect) {
            if (onMode == StockInOnMode.ON_AND_STOCK_IN.key) {
                openGuideActivity(batch);
            }
        } else {
            applyBatchToDetail(stockInDetail, batch, BarCodeIndex.getSkuUnitSize(lastInput, stockInDetail), true);
        }
        awaitingBatchSelect = false;
    }

    private void handleEventBatch(StockInProduceBatch batch) {
        if (batch == null) {
            return;
        }
        // Used for onViewReady's chosen batch. Normal mode adds no quantity here, and
        // on-and-stock-in mode opens the guide.
        addBatch(batch);
        if (onMode == StockInOnMode.ON_AND_STOCK_IN.key) {
            openGuideActivity(batch);
        }
    }

    private void handleBatchWithDetail(StockInProduceBatch batch) {
        if (batch == null) {
            return;
        }
        // Used for batch-mode scans: the batch is added, then gets the scanned code's unit size,
        // or serial handling for batch-serial SKUs.
        addBatch(batch);
        applyBatchToDetail(stockInDetail, batch, BarCodeIndex.getSkuUnitSize(lastInput, stockInDetail), true);
    }

    /**
     * 提交录入数据
     */
    private void submitInput() {
        // The input is read, trimmed, cleared and kept in lastInput before matching. Later steps
        // reuse lastInput as a serial number or to get the unit size after a selector pick. Batch
        // mode goes to the batch index and other modes to the SKU index.
        String code = mEtInput.getText() != null ? mEtInput.getText().toString().trim() : "";
        hideKeyboard(mEtInput);
        mEtInput.setText(null);
        lastInput = code;
        if (StringUtils.isEmpty(code) || stockInDetail == null) {
            return;
        }
        if (scanMode == ScanMode.PRODUCE_BATCH.key) {
            if (batchAnalyzer != null) {
                batchAnalyzer.match(code);
            }
        } else {
            if (skuAnalyzer != null) {
                skuAnalyzer.match(code);
            }
        }
    }

    private void openGuideActivity(StockInProduceBatch batchReal) {
        // Builds detail copies for OnModeStockInGuideOnActivity, each carrying at most one batch.
        // currentBatch is set so the guide's returned details land on this batch.
        currentBatch = batchReal;
        List<StockInDetail> specifyDetails = new ArrayList<>();
        if (autoInputBatch != null) {
            StockInDetail newDetail = BeanCopyUtils.deepCopy(stockInDetail);
            List<StockInProduceBatch> batchList = new ArrayList<>();
            // Writes the auto-input quantity onto the batch object itself, which may be the live
            // editable batch.
            batchReal.setNum(autoInputBatch.getNum());
            batchList.add(batchReal);
            newDetail.setProduceBatchList(batchList);
            newDetail.setProduceBatchId(batchReal.getBatchId());
            newDetail.setProduceBatchNo(batchReal.getBatchNo());
            newDetail.setProduceDate(batchReal.getProduceDate());
            newDetail.setExpireDate(batchReal.getExpireDate());
            newDetail.setProduceBatchExtPropList(batchReal.getExtPropList());
            newDetail.setStockNum(autoInputBatch.getNum());
            newDetail.setTotalNum(autoInputBatch.getNum());
            specifyDetails.add(newDetail);
        } else {
            // No batch means a fresh copy of the SKU with no batch and zero quantities.
            if (batchReal == null) {
                StockInDetail detail = BeanCopyUtils.deepCopy(stockInDetail);
                detail.setProduceBatchList(null);
                detail.setStockNum(String.valueOf(0));
                detail.setTotalNum(String.valueOf(0));
                specifyDetails.add(detail);
            } else {
                // A batch without stored locator details gets one copy holding only that batch.
                // For batch-serial SKUs the batch's quantity and serials are reset to start over;
                // otherwise the copy's totals take the batch quantity. Stored details are copied
                // with their totals set to their stock.
                List<StockInDetail> details = locatorDetailsMap != null ? locatorDetailsMap.get(
                    buildBatchKey(batchReal)) :
                null;
                if (details == null || details.size() == 0) {
                    StockInDetail newDetail = BeanCopyUtils.deepCopy(stockInDetail);
                    List<StockInProduceBatch> batchList = new ArrayList<>();
                    if (isProduceBatchSnMode(newDetail)) {
                        batchReal.setNum(String.valueOf(0));
                        batchReal.setSnList(null);
                        batchReal.setSnMap(null);
                        newDetail.setStockNum(String.valueOf(0));
                        newDetail.setTotalNum(String.valueOf(0));
                    } else {
                        newDetail.setStockNum(String.valueOf(batchReal.getNum()));
                        newDetail.setTotalNum(String.valueOf(batchReal.getNum()));
                    }
                    batchList.add(batchReal);
                    newDetail.setProduceBatchList(batchList);
                    newDetail.setProduceBatchId(batchReal.getBatchId());
                    newDetail.setProduceBatchNo(batchReal.getBatchNo());
                    newDetail.setProduceDate(batchReal.getProduceDate());
                    newDetail.setExpireDate(batchReal.getExpireDate());
                    newDetail.setProduceBatchExtPropList(batchReal.getExtPropList());
                    specifyDetails.add(newDetail);
                } else {
                    for (StockInDetail tmp : details) {
                        StockInDetail newDetail = BeanCopyUtils.deepCopy(tmp);
                        newDetail.setTotalNum(tmp.getStockNum());
                        specifyDetails.add(newDetail);
                    }
                }
            }
        }
        // Each copy is keyed "1", "2" and so on, with the serial map of its single batch, or null
        // when the copy holds no batch or several.
        Map<String, List<StockInDetail>> detailsByKeyTmp = new LinkedHashMap<>();
        Map<String, Map<String, List<SerialNumber>>> serialNumberMapByKeyTmp = new LinkedHashMap<>();
        for (int i = 0; i < specifyDetails.size(); i++) {
            List<StockInDetail> tmp = new ArrayList<>();
            StockInDetail currentDetail = specifyDetails.get(i);
            tmp.add(currentDetail);
            detailsByKeyTmp.put(String.valueOf(i + 1), tmp);
            List<StockInProduceBatch> batchListTmp = currentDetail.getProduceBatchList();
            Map<String, List<SerialNumber>> snMapTmp = batchListTmp != null && batchListTmp.size() == 1 ? batchListTmp
                .get(
                0).getSnMap() : null;
            serialNumberMapByKeyTmp.put(String.valueOf(i + 1), snMapTmp);
        }
        // All editable batches are passed along, or null when there are none.
        List<StockInProduceBatch> list = existingBatchMap != null && existingBatchMap.values() != null
            && existingBatchMap.values().size() > 0 ? new ArrayList<>() : null;
        if (list != null) {
            for (String key : existingBatchMap.keySet()) {
                Map<String, StockInProduceBatch> tmpMap = existingBatchMap.get(key);
                if (tmpMap != null && tmpMap.size() > 0) {
                    list.addAll(tmpMap.values());
                }
            }
        }
        int stockNum = NumberUtil.toInt(stockInDetail.getStockNum());
        int tmpNum = batchReal != null ? NumberUtil.toInt(batchReal.getNum()) : 0;
        // The guide's limit is maxStockNum minus stock outside this batch, e.g. max 20, stock 12,
        // batch 4 gives 12.
        int newMaxStockNum = maxStockNum - (stockNum - tmpNum);
        OnModeStockInGuideOnActivity.launch(MergeStockInProduceBatchListActivity.this, stockType, stockInBizType,
            applyType,
            isDraft, enableScanBox, enableExcess, newMaxStockNum, ownerPolicy, specifyDetails,
            detailsByKeyTmp, serialNumberMapByKeyTmp, list, originalDetails);
    }

    private Map<String, List<SerialNumber>> collectSnMap() {
        // Builds batch key to serials already used. The serials from originalDetails' batches are
        // combined per key with each editable batch's own serials. Keys found only in
        // originalDetails are kept as they are, and every editable batch gets an entry, empty when
        // it has none.
        Map<String, List<SerialNumber>> allSnMap = new HashMap<>();
        Map<String, List<SerialNumber>> orderSnMap = new HashMap<>();
        if (originalDetails != null && originalDetails.size() > 0) {
            for (StockInDetail tmp : originalDetails) {
                List<StockInProduceBatch> tmpBatchList = tmp.getProduceBatchList();
                if (tmpBatchList != null && tmpBatchList.size() != 0) {
                    for (StockInProduceBatch batch : tmpBatchList) {
                        String key = buildBatchKey(batch);
                        if (batch.getSnList() != null && batch.getSnList().size() > 0) {
                            List<SerialNumber> snList = orderSnMap.get(key);
                            if (snList == null) {
                                snList = new ArrayList<>();
                            }
                            snList.addAll(batch.getSnList());
                            orderSnMap.put(key, snList);
                        }
                    }
                }
            }
        }
        if (existingBatchSummary != null) {
            List<StockInProduceBatch> currentBatchList = existingBatchSummary.getBatchList();
            for (StockInProduceBatch batch : currentBatchList) {
                String key = buildBatchKey(batch);
                List<SerialNumber> snList = orderSnMap.get(key);
                List<SerialNumber> currentSnList = allSnMap.get(key);
                if (currentSnList == null) {
                    currentSnList = new ArrayList<>();
                }
                if (snList != null && snList.size() > 0) {
                    currentSnList.addAll(snList);
                }
                if (batch.getSnList() != null && batch.getSnList().size() > 0) {
                    currentSnList.addAll(batch.getSnList());
                }
                allSnMap.put(key, currentSnList);
                orderSnMap.remove(key);
            }
        }
        if (orderSnMap.size() > 0) {
            allSnMap.putAll(orderSnMap);
        }
        return allSnMap;
    }
}
