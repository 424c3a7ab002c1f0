/*
 * Runs multi-line stock-in against one stock-in apply: it loads the apply's lines, matches each
 * scanned barcode to a line and an inventory property, builds up per-line stocked counts with
 * serial numbers and production batches, and submits them. In NORMAL move-on mode counts are
 * edited on this screen, and one receiving locator and one defective locator are chosen here. In
 * ON_AND_STOCK_IN mode each scan opens a guide screen that returns per-locator rows. Child screens
 * report back through EventBus subscribers that act on currentDetail, so each launch sets
 * currentDetail first. Caches keyed by buildPropertyKey hold locator splits, serials and batches,
 * and submitStockIn sends the rows held in onModeDetailMap.
 */
package com.valrabex.wms.android.module.biz.stock;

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
import com.valrabex.wms.android.event.SubmitSerialNumberListEvent;
import com.valrabex.wms.android.event.SubmitRemarkEvent;
import com.valrabex.wms.android.event3.ChangeContainerEvent;
import com.valrabex.wms.android.event2.SubmitDetailInvPropExtPropEvent;
import com.valrabex.wms.android.event.select.SelectSkuEvent;
import com.valrabex.wms.android.event.stockin.SubmitStockInFailedEvent;
import com.valrabex.wms.android.event.stockin.EditStockInDetailInvPropExtPropEvent;
import com.valrabex.wms.android.event.stockin.EditStockInDetailProduceBatchEvent;
import com.valrabex.wms.android.event.stockin.ViewStockInSkuPicEvent;
import com.valrabex.wms.android.event.stockin.SaveStockInOnDataEvent;
import com.valrabex.wms.android.event.stockin.DeleteStockInDetailEvent;
import com.valrabex.wms.android.event.stockin.EditStockInSkuNumEvent;
import com.valrabex.wms.android.event.stockin.StockInProduceBatchDetail;
import com.valrabex.wms.android.event.stockin.EditMultiStockInLocatorEvent;
import com.valrabex.wms.android.event.stockin.FinishStockInEvent;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.service2.SkuService;
import com.valrabex.wms.android.service2.SkuServiceImpl;
import com.valrabex.wms.android.service2.StockInApi;
import com.valrabex.wms.android.service2.StockInRemoteImpl;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberFormatUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.common.EditTextType;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.equipment.Container;
import com.valrabex.wms.android.model.equipment.ContainerTurnoverBusinessType;
import com.valrabex.wms.android.model.goods.GetSkuListResponse;
import com.valrabex.wms.android.model.goods.PictureViewExtData;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.goods.SkuProperty;
import com.valrabex.wms.android.model.inv.IllegalProduceBatch;
import com.valrabex.wms.android.model.inv.IllegalSerialNumber;
import com.valrabex.wms.android.model.inv.InvPropExtProp;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.stock.ExceptionStockIn;
import com.valrabex.wms.android.model.stock.ExceptionStockInType;
import com.valrabex.wms.android.model.stock.GetStockInApplyDetailListResponse;
import com.valrabex.wms.android.model.stock.SerialNumberError;
import com.valrabex.wms.android.model.stock.SnInvStockInCheckResponse;
import com.valrabex.wms.android.model.stock.StockInApply;
import com.valrabex.wms.android.model.stock.StockInApplyType;
import com.valrabex.wms.android.model.stock.StockInBizType;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.model.stock.StockInDialogConfig;
import com.valrabex.wms.android.model.stock.StockInGoodsCheckType;
import com.valrabex.wms.android.model.stock.StockInOnMode;
import com.valrabex.wms.android.model.stock.StockInProduceBatch;
import com.valrabex.wms.android.model.stock.StockInType;
import com.valrabex.wms.android.model.stock.SubmitStockInResponse;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.GetStorageOwnerPolicyListResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.storage.ProduceBatchForbiddenVerifyMode;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.EditTextActivity;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.goods.SkuSelectorActivity;
import com.valrabex.wms.android.module.biz.inv.InputInvPropExtPropActivity;
import com.valrabex.wms.android.module.biz.inv.InputSerialNumberActivity;
import com.valrabex.wms.android.module.biz.storage.LocatorSelectorActivity;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.DragViewHelper;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 多品入库
 */
public class MultiStockInActivity extends BaseActivity {

    @BindView(R.id.touchable_layout)
    View mLayoutTouch;

    //********************** view ***********************
    @BindView(R.id.layout_left)
    View mLayoutLeft;

    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.layout_right)
    View mLayoutRight;

    @BindView(R.id.tv_right)
    TextView mTvRight;

    @BindView(R.id.tv_apply_type)
    TextView mTvApplyType;

    @BindView(R.id.iv_remark)
    ImageView mIvRemark;

    @BindView(R.id.tv_on_mode)
    TextView mTvOnMode;

    @BindView(R.id.tv_apply_code)
    TextView mTvApplyCode;

    @BindView(R.id.tv_apply_status)
    TextView mTvApplyStatus;

    @BindView(R.id.tv_on)
    TextView mTvOn;

    /**
     * Scan input. Both its execute watcher and its editor action end in filter(), which reads and
     * clears the text. The barcode field keeps the value for later unit-size and serial-number
     * handling.
     */
    @BindView(R.id.et_barcode)
    ExecutableEditText mEtBarcode;

    @BindView(R.id.tv_inv_prop)
    TextView mTvInvProp;

    @BindView(R.id.tv_owner)
    TextView mTvOwner;

    /**
     * Shows detailList through InventoryStockInAdapter. Row actions such as edit, delete, picture
     * and batch come back as EventBus events handled further down.
     */
    @BindView(R.id.rv_detail_list)
    RecyclerView mRvDetailList;

    @BindView(R.id.tv_locator_code)
    TextView mTvLocatorCode;

    @BindView(R.id.layout_locator)
    View mLayoutLocator;

    @BindView(R.id.tv_label_locator)
    TextView mTvLabelLocator;

    @BindView(R.id.tv_label_defective_locator)
    TextView mTvLabelDefectiveLocator;

    @BindView(R.id.layout_defective_locator)
    LinearLayout mLayoutDefectiveLocator;

    @BindView(R.id.layout_owner)
    View mLayoutOwner;

    @BindView(R.id.tv_defective_locator)
    TextView mTvDefectiveLocator;

    @BindView(R.id.layout_on_mode)
    View mLayoutOnMode;
    //********************** end of view ***********************

    //********************** service ***********************
    private SkuService goodsService;
    /**
     * Remote stock-in service. It loads apply lines, checks serial numbers, submits, and also
     * reads and saves the move-on mode this screen last used.
     */
    private StockInApi stockInService;
    //********************** end of service ***********************

    //********************** dialog ***********************
    private ChooseConditionDialog onModeDialog;
    /**
     * Shown by onOnModeSelected only when lines are already entered, because confirming the switch
     * runs clearAll and drops every entered count.
     */
    private CustomAlertDialog onModeSwitchDialog;
    /**
     * Quantity editor for plain lines in NORMAL mode. It returns an absolute number to
     * onSkuNumConfirmed, which turns it into an offset.
     */
    private SkuNumEditDialog skuNumDialog;
    /**
     * Warning for incomplete goods data. Both buttons continue with pendingDetail; they differ
     * only in the dialogConfig they save.
     */
    private CustomAlertDialog goodsInfoDialog;
    /**
     * Exit confirmation, shown by onBackPressed only while detailList has entries.
     */
    private CustomAlertDialog exitDialog;
    //********************** end of dialog ***********************

    private InventoryStockInAdapter adapter;
    /**
     * Boxed Integer loaded from stockInService in loadOnMode. It is compared with the int keys of
     * StockInOnMode through unboxing, and with pendingOnMode through equals.
     */
    private Integer onMode = StockInOnMode.NORMAL.key;
    /**
     * Inventory property given to the next scanned sku. togglePropMode switches it between NORMAL
     * and DEFECTIVE, and only when defective inventory is enabled.
     */
    private int invProperty = LocInvProperty.NORMAL.key;
    /**
     * Owner policy of the apply's owner. It is null when the apply has no owner, when the fetch
     * fails, or when the response has no policies. refreshOwnerPolicy then treats excess stock-in
     * and goods checks as off.
     */
    private StorageOwnerPolicy ownerPolicy;
    //缓存编辑的详情列表
    private Map<String, List<StockInDetail>> detailsByKey;
    /**
     * Maps a sku id (a box rule id for box lines) to the inventory property as a string, and that
     * to its lines. cacheDetail fills it, and it is what addSkuToList searches when a scan
     * resolves to a sku.
     */
    private Map<String, Map<String, List<StockInDetail>>> detailsBySkuAndProperty;
    /**
     * Goods-info check types taken from the owner policy. When this is null or empty,
     * checkGoodsInfo skips the sku lookup and handles the line at once.
     */
    private List<Integer> goodsCheckTypes;
    //货品信息不完整提示框点击后的处理
    private StockInDetail pendingDetail;
    //缓存的保存的入库详情列表
    private Map<String, List<StockInDetail>> savedOnDataMap;
    /**
     * Maps a property key to position keys and their serial numbers. In NORMAL mode, onSnChecked
     * files scanned serials under the null position key, while onSubmitSerialNumberListEvent
     * stores the whole map returned by the input screen.
     */
    private Map<String, Map<String, List<SerialNumber>>> serialNumberMap;
    //按货位保存的入库数据
    private Map<String, Map<String, List<StockInDetail>>> onModeDetailMap;
    //边做边入保存的按货位的明细
    private Map<String, Map<String, List<StockInDetail>>> produceBatchDetailMap;
    //边做边入保存的序列号信息
    private Map<String, Map<String, Map<String, List<SerialNumber>>>> onModeSerialMap;
    //按商品存储的批次数据<skuId,<inventoryProperty,<明细key,List<StockInDetail>>>>
    private Map<String, Map<String, Map<String, List<StockInDetail>>>> skuPropertyBatchMap;
    //入库明细
    private List<StockInDetail> detailList;
    /**
     * Apply read from the launch intent. setLocator and refreshDefectiveLocator write the chosen
     * locators back into it, and buildApplyList writes the remark into it before a guide launch.
     */
    private StockInApply apply;
    /**
     * -1 when the apply or its type is missing. loadPolicy matches it against the concise
     * serial-number bill types.
     */
    private int applyType;
    //编辑数量时，缓存编辑的详情
    private StockInDetail currentDetail;
    //待切换的上架模式
    private Integer pendingOnMode;
    //当前扫描条码码值
    private String barcode;
    /**
     * Remark sent with submission. trimRemark seeds it from the apply cut to 200 characters, and
     * onSubmitRemarkEvent replaces it after editing.
     */
    private String remark;
    /**
     * Position in detailList where a newly stocked line goes. -1 means do not insert. filter()
     * resets it, addSkuToList sets it, and changeStockNum inserts only when it is at least 0 and
     * the offset is positive.
     */
    private int insertIndex;
    /**
     * NORMAL-mode locator for non-defective lines. collectSubmitDetails copies it onto submitted
     * rows, and checkLocatorConflict requires it once any sku has normal stock.
     */
    private Locator locator;
    /**
     * NORMAL-mode locator for defective lines. It is chosen through chooseDefectiveLocator and
     * stays null until the picker returns.
     */
    private Locator defectiveLocator;
    /**
     * Barcode index over the apply lines. It is built only after the owner policy arrives, so
     * filter() ignores scans while it is still null.
     */
    private BarCodeIndex<StockInDetail> barcodeAnalyzer;
    /**
     * Decides which locator the next ChangeLocatorEvent or ChangeContainerEvent fills.
     * checkLocatorConflict also reads it to tell which locator the picked one must not equal.
     */
    private boolean selectingDefectiveLocator;
    /**
     * Business type derived from applyType in initApplyInfo. It stays 0 for apply types outside
     * the four mapped there, and is passed on to the guide and batch screens.
     */
    private int bizTypeKey;
    /**
     * How often the goods-info dialog appears. loadPolicy overrides this default with the value
     * from the session store, and the dialog buttons save a new one.
     */
    private int dialogConfig = StockInDialogConfig.NOTIFY_EVERYTIME.key;
    /**
     * Shows the owner row in initApplyInfo.
     */
    private boolean enable3Pl;
    /**
     * When set, chooseDefectiveLocator limits the picker to DEFECTIVE-use locators.
     */
    private boolean defectiveOnlyInDefectiveLocator;
    /**
     * Switches serial-number messages to their medical-industry variants.
     */
    private boolean medicalIndustryEnabled;
    /**
     * Read once in initListeners so the SkuNumEditDialog built there receives it, and again in
     * loadPolicy. It swaps locator labels and messages for their container forms.
     */
    private boolean containerInventoryEnabled;
    /**
     * Serial-number handling is on; see loadPolicy for how it is derived. isSnSku needs it before
     * any line is treated as serial-managed.
     */
    private boolean snEnabled;
    //是否扫描序列号并登记
    private boolean scanSnEnabled;
    //是否校验序列号前缀
    private boolean snPrefixVerifyEnabled;
    //是否允许录入序列号备注
    private boolean snCustomRemarkEnabled;
    /**
     * True when the apply type is listed in the owner's excess stock-in types. It lifts the
     * remaining-quantity limits in scan matching, line editing and serial input.
     */
    private boolean excessStockIn;
    /**
     * Excess receiving check; it is on only when the owner policy flag equals 1 and excessStockIn
     * holds.
     */
    private boolean excessReceivingCheck;
    /**
     * Ratio or count handed with the check flag to the adapter and the batch screen; 0 when excess
     * stock-in is off.
     */
    private double excessReceivingCheckNum;
    //是否启用禁止收货批次规则
    private boolean produceBatchForbidReceive;
    /**
     * Enables the defective property: the property toggle, the defective locator row, and the
     * checks for a defective locator.
     */
    private boolean defectiveInventoryEnabled;
    /**
     * Makes the adapter show descriptions for inventory-property extension values.
     */
    private boolean invPropExtEnabled;
    /**
     * Set after an ONLY_REMIND batch exception so the next submission passes true for the batch
     * flag. It is cleared on an auto-allocated batch result and by resetState.
     */
    private boolean produceBatchNoticed;
    /**
     * Production-batch handling is on. isProduceBatchSku and the batch validity checks depend on
     * it.
     */
    private boolean produceBatchEnabled;
    /**
     * Batch verification mode. loadPolicy defaults it to FORCE_FORBID when there is no storage
     * policy, and under that mode flagged batches block submission.
     */
    private int produceBatchForbiddenVerify;

    /**
     * Puts the apply in as the serializable extra "apply", which initViews reads back.
     */
    public static void start(Context context, StockInApply apply) {
        Intent intent = new Intent(context, MultiStockInActivity.class);
        intent.putExtra("apply", apply);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_multi_stock_in;
    }

    /**
     * Both services are shared singletons obtained from their getInstance methods.
     */
    @Override
    protected void initServices() {
        super.initServices();
        stockInService = StockInRemoteImpl.getInstance();
        goodsService = SkuServiceImpl.getInstance();
    }

    /**
     * Only captures the apply and its type. All view setup that needs policies waits for
     * onViewReady.
     */
    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            apply = (StockInApply) intent.getSerializableExtra("apply");
            applyType = apply != null && apply.getApplyType() != null ? apply.getApplyType() : -1;
        }
    }

    /**
     * The right action starts in color c6, the same color refreshRightButtonColor uses when
     * submission is not ready.
     */
    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.icon_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.title_multi_stock_in);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.complete);
        mTvRight.setTextColor(getResources().getColor(R.color.c6));
        mTvRight.setVisibility(View.VISIBLE);
    }

    /**
     * Builds every dialog and the list before onViewReady loads data. containerInventoryEnabled is
     * read here first because the SkuNumEditDialog constructor below takes it.
     */
    @Override
    protected void initListeners() {
        StoragePolicy policy = storageStore.getStoragePolicy();
        containerInventoryEnabled = policy != null && policy.getEnableUseContainerInventoryIn();
        onModeDialog = new ChooseConditionDialog(this);
        onModeDialog.setTitle(R.string.stock_in_on);
        onModeDialog.setListener(this::onOnModeSelected);
        onModeSwitchDialog = new CustomAlertDialog(this);
        onModeSwitchDialog.setTitleRes(R.string.notify);
        onModeSwitchDialog.setMessageWithWarningRes(R.string.title_switch_on_mode, R.string.title_not_saved_data_will_be_clear);
        onModeSwitchDialog.setNegativeButton(R.string.cancel, this::cancelOnModeChange);
        onModeSwitchDialog.setPositiveButton(R.string.confirm, this::confirmOnModeChange);
        skuNumDialog = new SkuNumEditDialog(this, containerInventoryEnabled);
        skuNumDialog.setShowLocator(false);
        skuNumDialog.setCallback(this::onSkuNumConfirmed);
        goodsInfoDialog = new CustomAlertDialog(this);
        goodsInfoDialog.setTitleRes(R.string.goods_info_illegal_tip);
        goodsInfoDialog.setNegativeButton(R.string.btn_no_remind, this::onNeverNotifyClick);
        goodsInfoDialog.setPositiveButton(R.string.btn_notify_everytime, this::onNotifyEveryTimeClick);
        exitDialog = new CustomAlertDialog(this);
        exitDialog.setTitleRes(R.string.tip);
        exitDialog.setMessageRes(R.string.is_exit);
        exitDialog.setNegativeButton(R.string.cancel, this::cancelExit);
        exitDialog.setPositiveButton(R.string.confirm, this::confirmExit);
        mRvDetailList.setLayoutManager(new LinearLayoutManager(this));
        mRvDetailList.setHasFixedSize(true);
        adapter = new InventoryStockInAdapter(this);
        mRvDetailList.setAdapter(adapter);
        DragViewHelper.bindDrag(mIvRemark, settings, DragViewHelper.DragViewType.MULTI_STOCK_IN_REMARK);
        DragViewHelper.bindDrag(mTvOn, settings, DragViewHelper.DragViewType.MULTI_STOCK_IN_ON);
        mEtBarcode.setExecutableArea(2);
        // Connects the widget's execute action to filter(), the same path as the keyboard DONE or
        // Enter handled by onBarcodeEditorAction.
        mEtBarcode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onContentChanged(EditText editText) {

            }

            @Override
            public void onExecute(EditText editText) {
                MultiStockInActivity.this.filter();
            }
        });
        mEtBarcode.setOnEditorActionListener(this::onBarcodeEditorAction);
        // Focus starts in the scan field so the first scan lands there.
        mEtBarcode.requestFocus();
    }

    /**
     * Order matters. loadPolicy sets the flags that loadOnMode, refreshHeader and initApplyInfo
     * read. loadOwnerPolicy comes last because its result builds the barcode index and then loads
     * the apply lines.
     */
    @Override
    protected void onViewReady() {
        loadPolicy();
        loadOnMode();
        refreshHeader();
        initApplyInfo();
        loadOwnerPolicy();
    }

    /**
     * Blocks the complete action while a request runs. submit also returns early while loading is
     * showing.
     */
    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    /**
     * Closes this screen after a fresh login rather than continuing with old state.
     */
    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    /**
     * Forwards the primary key-up hook to the back area, but only when that area can actually be
     * clicked.
     */
    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    /**
     * Forwards the secondary key-up hook to the complete action under the same visibility and
     * clickability rules.
     */
    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled()
                && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @OnClick
    public void back() {
        onBackPressed();
    }

    /**
     * Asks before leaving once any line is in detailList, because entered counts exist only in
     * memory.
     */
    @Override
    public void onBackPressed() {
        if (detailList != null && detailList.size() > 0) {
            exitDialog.show();
        } else {
            finish();
        }
    }

    /**
     * Returns false so the touch still reaches the views underneath after the keyboard is hidden.
     */
    @OnTouch
    public boolean hideInput() {
        hideSoftInputFrom(mEtBarcode);
        return false;
    }

    /**
     * The 200 passed here is the same length that trimRemark cuts the apply remark to. The result
     * returns through onSubmitRemarkEvent.
     */
    @OnClick
    public void editRemark() {
        mIvRemark.setClickable(false);
        EditTextActivity.start(this, EditTextType.REMARK.key, remark, 200);
        mIvRemark.setClickable(true);
    }

    /**
     * Picker for the defective locator. It always excludes TEMP and WORKING locators, asks for the
     * CONTAINER_STORAGE business type, and preselects the current defective locator. The choice
     * comes back as ChangeLocatorEvent or ChangeContainerEvent.
     */
    @OnClick
    public void chooseDefectiveLocator() {
        selectingDefectiveLocator = true;
        List<Integer> useModes = new ArrayList<>();
        if (defectiveOnlyInDefectiveLocator) {
            useModes.add(LocatorUseMode.DEFECTIVE.key);
        }
        List<Integer> excludedModes = new ArrayList<>();
        excludedModes.add(LocatorUseMode.TEMP.key);
        excludedModes.add(LocatorUseMode.WORKING.key);
        List<Integer> businessTypes = new ArrayList<>();
        businessTypes.add(ContainerTurnoverBusinessType.CONTAINER_STORAGE.key);
        LocatorSelectorActivity.launch(this, null, defectiveLocator != null ? defectiveLocator.getLocatorId() : null,
                true, containerInventoryEnabled, useModes, excludedModes, businessTypes, null);
    }

    /**
     * Picker for the receiving locator. The TEMP, WORKING and DEFECTIVE list goes in the argument
     * position that chooseDefectiveLocator uses for excluded modes, with null in the first list
     * position. The business type is WAIT_STOCK_IN and the apply's locator is preselected.
     */
    @OnClick
    public void chooseLocator() {
        selectingDefectiveLocator = false;
        List<Integer> useModes = new ArrayList<>();
        useModes.add(LocatorUseMode.TEMP.key);
        useModes.add(LocatorUseMode.WORKING.key);
        useModes.add(LocatorUseMode.DEFECTIVE.key);
        List<Integer> businessTypes = new ArrayList<>();
        businessTypes.add(ContainerTurnoverBusinessType.WAIT_STOCK_IN.key);
        LocatorSelectorActivity.launch(this, null, apply.getLocatorId(), true, containerInventoryEnabled, null,
                useModes, businessTypes, null);
    }

    @OnClick
    public void chooseOnMode() {
        onModeDialog.show();
    }

    /**
     * Opens the NORMAL-mode guide; this button is hidden in ON_AND_STOCK_IN mode. It runs the same
     * serial and batch checks as submit but no locator check, since goToNormalStockIn clears
     * locators on the lines it sends.
     */
    @OnClick
    public void stockInOn() {
        if (detailList == null || detailList.size() == 0) {
            FeedbackUtils.showToastRes(this, R.string.empty_stock_in_detail, Toast.LENGTH_SHORT);
            return;
        }
        if (hasIllegalSn()) {
            FeedbackUtils.showToastRes(this, medicalIndustryEnabled
                    ? R.string.tip_illegal_medical_sn : R.string.tip_illegal_sn, Toast.LENGTH_SHORT);
            return;
        }
        if (hasUnverifiedProduceBatch()) {
            FeedbackUtils.showToastRes(this, R.string.tip_illegal_produce_batch_sn, Toast.LENGTH_SHORT);
            markProduceBatchIllegal();
            return;
        }
        goToNormalStockIn();
    }

    /**
     * Checks in order: not already loading, lines exist, locator rules (NORMAL mode only), no
     * flagged serials, batches complete. Any failure shows a toast and stops. Unverified batches
     * are also highlighted through markProduceBatchIllegal.
     */
    @OnClick
    public void submit() {
        if (isLoadingShowing()) {
            return;
        }
        if (detailList == null || detailList.size() == 0) {
            FeedbackUtils.showToastRes(this, R.string.empty_stock_in_detail, Toast.LENGTH_SHORT);
            return;
        }
        if (onMode == StockInOnMode.NORMAL.key) {
            // Runs in submission mode (checkGoodsAllocation true) against the apply's locator,
            // which setLocator keeps equal to the chosen locator.
            String conflictError = checkLocatorConflict(new Locator(apply.getLocatorId(), apply.getLocatorCode()), true);
            if (StringUtils.isNotEmpty(conflictError)) {
                FeedbackUtils.showToastMessage(this, conflictError, Toast.LENGTH_SHORT);
                return;
            }
        }
        if (hasIllegalSn()) {
            FeedbackUtils.showToastRes(this, medicalIndustryEnabled
                    ? R.string.tip_illegal_medical_sn : R.string.tip_illegal_sn, Toast.LENGTH_SHORT);
            return;
        }
        if (hasUnverifiedProduceBatch()) {
            FeedbackUtils.showToastRes(this, R.string.tip_illegal_produce_batch_sn, Toast.LENGTH_SHORT);
            markProduceBatchIllegal();
            return;
        }
        submitStockIn();
    }

    /**
     * Only changes the property used for later scans; lines already entered keep theirs.
     */
    @OnClick
    public void togglePropMode() {
        if (!defectiveInventoryEnabled) {
            return;
        }
        if (invProperty == LocInvProperty.NORMAL.key) {
            invProperty = LocInvProperty.DEFECTIVE.key;
        } else if (invProperty == LocInvProperty.DEFECTIVE.key) {
            invProperty = LocInvProperty.NORMAL.key;
        }
        refreshInvPropView();
    }

    /**
     * Builds the input for the NORMAL guide from lines with positive stock. If an earlier guide
     * session saved per-locator rows for a line (savedOnDataMap), those rows are rescaled so their
     * totals again sum to the line's stock. Otherwise the line is sent once with no locator. Each
     * resulting copy is keyed "1", "2" and so on in order.
     */
    private void goToNormalStockIn() {
        List<StockInApply> applies = buildApplyList();
        List<StockInDetail> submitDetails = collectSubmitDetails(true);
        List<StockInDetail> copies = new ArrayList<>();
        Map<String, List<StockInDetail>> detailsByKey = new HashMap<>();
        // 与边做边入保存的数量不一致时，以录入的入库数量为准调整最后的货位数量
        if (submitDetails.size() > 0) {
            // Lines with stock 0 or less are skipped, so only entered quantities reach the guide.
            for (StockInDetail detail : submitDetails) {
                int stockNum = NumberUtil.toInt(detail.getStockNum());
                if (stockNum <= 0) {
                    continue;
                }
                List<StockInDetail> details = savedOnDataMap != null ? savedOnDataMap.get(buildPropertyKey(detail)) : null;
                if (details != null && details.size() > 0) {
                    int count = 0;
                    List<StockInDetail> newList = new ArrayList<>();
                    for (StockInDetail d : details) {
                        count += NumberUtil.toInt(d.getTotalNum());
                    }
                    // Stock grew since the rows were saved: the whole difference goes onto the
                    // last row. Example: saved rows 5 and 3 with stock 10 make the last row 3+2,
                    // giving rows 5 and 5. These saved rows are changed in place, so
                    // savedOnDataMap keeps the adjusted totals.
                    if (count < stockNum) {
                        StockInDetail lastDetail = details.get(details.size() - 1);
                        lastDetail.setTotalNum(String.valueOf(NumberUtil.toInt(lastDetail.getTotalNum()) + (stockNum - count)));
                        newList.addAll(details);
                    } else if (count > stockNum) {
                        int diff = count - stockNum;
                        for (int i = details.size() - 1; i >= 0; i--) {
                            StockInDetail lastDetail = details.get(i);
                            int itemNum = NumberUtil.toInt(lastDetail.getTotalNum());
                            if (itemNum <= diff) {
                                diff -= itemNum;
                            } else {
                                if (diff > 0) {
                                    // A row whose stock equaled its total before the cut keeps the
                                    // two equal after it, so it still counts as fully placed.
                                    boolean needChange = lastDetail.getTotalNum().equals(lastDetail.getStockNum());
                                    lastDetail.setTotalNum(String.valueOf(itemNum - diff));
                                    if (needChange) {
                                        lastDetail.setStockNum(lastDetail.getTotalNum());
                                    }
                                    diff = 0;
                                }
                                newList.add(0, lastDetail);
                            }
                        }
                    } else {
                        newList.addAll(details);
                    }
                    List<StockInDetail> locatorCopies = new ArrayList<>();
                    for (StockInDetail d : newList) {
                        // Each row becomes a deep copy of the current line carrying the row's
                        // locator, counts and route priority. A row whose stock differs from its
                        // total is sent with stock 0.
                        StockInDetail newDetail = BeanCopyUtils.deepCopy(detail);
                        newDetail.setLocatorId(d.getLocatorId());
                        newDetail.setLocatorCode(d.getLocatorCode());
                        newDetail.setTotalNum(d.getTotalNum());
                        newDetail.setStockNum(d.getStockNum());
                        newDetail.setLocatorRoutePriority(d.getLocatorRoutePriority());
                        if (!newDetail.getTotalNum().equals(newDetail.getStockNum())) {
                            newDetail.setStockNum(String.valueOf(0));
                        }
                        locatorCopies.add(newDetail);
                    }
                    copies.addAll(locatorCopies);
                } else {
                    // With no saved rows the guide gets one copy holding the whole stock as its
                    // total, stock 0, and no locator.
                    StockInDetail copyDetail = BeanCopyUtils.deepCopy(detail);
                    copyDetail.setTotalNum(String.valueOf(stockNum));
                    copyDetail.setStockNum(String.valueOf(0));
                    copyDetail.setLocatorId(null);
                    copyDetail.setLocatorCode(null);
                    copies.add(copyDetail);
                }
            }
            if (copies.size() > 0) {
                for (int i = 0; i < copies.size(); i++) {
                    StockInDetail copyDetail = copies.get(i);
                    List<StockInDetail> data = new ArrayList<>();
                    data.add(copyDetail);
                    detailsByKey.put(String.valueOf(i + 1), data);
                }
            }
        }
        // An empty result gets the same toast as an empty list instead of opening the guide.
        if (copies.size() > 0) {
            NormalModeStockInGuideOnActivity.startWithoutVideo(this, StockInType.MULTI.key,
                    applyType, false, null, excessReceivingCheck, applies, copies, detailsByKey);
        } else {
            FeedbackUtils.showToastRes(this, R.string.empty_stock_in_detail, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Opens the ON_AND_STOCK_IN guide for one line. Batch skus go to the batch screen instead.
     * Otherwise it rebuilds the rows from the previous guide result kept in produceBatchDetailMap
     * under the "0000" group, or starts one fresh row. It then attaches saved locator rows,
     * opposite-property rows and serials. currentDetail is set so onEditMultiStockInLocatorEvent
     * applies the result to this line.
     */
    private void goToOnModeGuide(StockInDetail detail) {
        if (detail == null) {
            return;
        }
        currentDetail = detail;
        if (isProduceBatchSku(detail)) {
            goToProduceBatch(detail);
        } else {
            Map<String, List<StockInDetail>> batchDetails = produceBatchDetailMap != null ? produceBatchDetailMap.get(buildPropertyKey(detail)) : null;
            List<StockInDetail> details = batchDetails != null && batchDetails.size() > 0 ? batchDetails.get("0000") : null;
            if (details == null) {
                details = new ArrayList<>();
            }
            List<StockInDetail> systemDetails = new ArrayList<>();
            // First visit: one deep copy of the line. Plain skus start at the unit size read from
            // the barcode, raised to 1 when that comes out as 0. Serial-managed skus start at 0,
            // because their count comes from entered serials.
            if (details.size() == 0) {
                StockInDetail sysDetail = BeanCopyUtils.deepCopy(detail);
                int stockNum = 0;
                if (!isSnSku(detail) && !isProduceBatchSku(detail)) {
                    stockNum = NumberUtil.toInt(BarCodeIndex.getSkuUnitSize(barcode, detail));
                    if (stockNum == 0) {
                        stockNum = 1;
                    }
                }
                sysDetail.setStockNum(String.valueOf(stockNum));
                sysDetail.setTotalNum(sysDetail.getStockNum());
                systemDetails.add(sysDetail);
            } else {
                // Later visits reuse the saved rows, with each total set to its stocked count so
                // the guide starts from what was placed.
                for (StockInDetail d : details) {
                    StockInDetail copyDetail = BeanCopyUtils.deepCopy(d);
                    copyDetail.setTotalNum(d.getStockNum());
                    systemDetails.add(copyDetail);
                }
            }
            Map<String, List<StockInDetail>> onDetailsByKey = new LinkedHashMap<>();
            Map<String, List<StockInDetail>> savedOnDataByGroup = onModeDetailMap != null ? onModeDetailMap.get(buildPropertyKey(detail)) : null;
            //按 locatorId 匹配已保存的货位明细
            for (int i = 0; i < systemDetails.size(); i++) {
                List<StockInDetail> lastDetails = new ArrayList<>();
                StockInDetail lastDetail = systemDetails.get(i);
                List<StockInDetail> onDetails = savedOnDataByGroup != null ? savedOnDataByGroup.get(lastDetail.getLocatorId()) : null;
                if (onDetails != null && onDetails.size() > 0) {
                    for (StockInDetail savedLine : onDetails) {
                        StockInDetail offeredLine = BeanCopyUtils.deepCopy(savedLine);
                        offeredLine.setTotalNum(savedLine.getStockNum());
                        lastDetails.add(offeredLine);
                    }
                } else {
                    StockInDetail offeredLine = BeanCopyUtils.deepCopy(lastDetail);
                    offeredLine.setTotalNum(offeredLine.getStockNum());
                    lastDetails.add(offeredLine);
                }
                onDetailsByKey.put(String.valueOf(i + 1), lastDetails);
            }
            if (systemDetails.size() == 0) {
                return;
            }
            // Rows already saved for the same sku under the other inventory property, collected
            // from skuPropertyBatchMap and passed to the guide as its last argument.
            List<StockInDetail> allSavedDetails = new ArrayList<>();
            Map<String, Map<String, List<StockInDetail>>> skuSavedData = skuPropertyBatchMap != null
                    ? skuPropertyBatchMap.get(detail.getSkuId()) : null;
            if (skuSavedData != null) {
                Map<String, List<StockInDetail>> oppositePropertyData = skuSavedData.get(detail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key
                        ? String.valueOf(LocInvProperty.NORMAL.key) : String.valueOf(LocInvProperty.DEFECTIVE.key));
                if (oppositePropertyData != null && oppositePropertyData.size() > 0) {
                    for (List<StockInDetail> items : oppositePropertyData.values()) {
                        if (items != null && items.size() != 0) {
                            allSavedDetails.addAll(items);
                        }
                    }
                }
            }
            // Serials saved per locator in onModeSerialMap are matched to system rows by locator
            // id and keyed with the same j+1 positions as onDetailsByKey.
            Map<String, Map<String, List<SerialNumber>>> onSnsByKey = new HashMap<>();
            for (int j = 0; j < systemDetails.size(); j++) {
                StockInDetail lastDetail = systemDetails.get(j);
                Map<String, Map<String, List<SerialNumber>>> snData = onModeSerialMap != null
                        ? onModeSerialMap.get(buildPropertyKey(detail)) : null;
                if (snData != null && snData.size() > 0) {
                    for (String locatorId : snData.keySet()) {
                        if (StringUtils.isNotEmpty(locatorId) && locatorId.equals(lastDetail.getLocatorId())) {
                            Map<String, List<SerialNumber>> locatorSns = snData.get(locatorId);
                            onSnsByKey.put(String.valueOf(j + 1), locatorSns);
                        }
                    }
                }
            }
            // The available quantity passed here leaves out counts of the other property (see
            // getAvailableNum). Excess stock-in and the owner policy go along so the guide can
            // apply the same limits.
            OnModeStockInGuideOnActivity.launch(this, StockInType.MULTI.key, bizTypeKey,
                    apply != null ? apply.getApplyType() : -1, false, false,
                    excessStockIn, getAvailableNum(detail), ownerPolicy, systemDetails,
                    onDetailsByKey, onSnsByKey, null, allSavedDetails);
        }
    }

    /**
     * Opens serial input for the line. It passes the current serials for its property key, the
     * expected serial list, and every serial already entered on lines of the same sku. Exceeding
     * the count is allowed for diff-sku lines or excess stock-in. Custom remarks are offered only
     * when no expected list exists. The result returns through onSubmitSerialNumberListEvent.
     */
    private void goToSnInput(StockInDetail detail) {
        if (detail == null) {
            return;
        }
        currentDetail = detail;
        String propertyKey = buildPropertyKey(detail);
        Map<String, List<SerialNumber>> serialNumbers = serialNumberMap != null ? serialNumberMap.get(propertyKey) : null;
        List<String> expectSnList = detail.getExpectSnList();
        Map<String, List<SerialNumber>> collectSerialNumbers = collectSerialNumbers(detail);
        InputSerialNumberActivity.startStockInInput(this, getAvailableNum(detail),
                snPrefixVerifyEnabled, detail, detail.getIsDiffSku() || excessStockIn,
                snCustomRemarkEnabled && (expectSnList == null || expectSnList.size() == 0),
                true, serialNumbers, expectSnList, collectSerialNumbers);
    }

    /**
     * Opens the batch screen for one line. In ON_AND_STOCK_IN mode it also passes the line's
     * previous batch-to-locator map and the rows saved under the opposite property. For any other
     * onMode value the list stays empty and nothing opens. The result returns as a
     * StockInProduceBatchDetail event.
     */
    private void goToProduceBatch(StockInDetail detail) {
        if (detail == null) {
            return;
        }
        currentDetail = detail;
        List<StockInDetail> details = new ArrayList<>();
        List<StockInDetail> allSavedDetails = new ArrayList<>();
        Map<String, List<StockInDetail>> batchDetailMap = null;
        if (onMode == StockInOnMode.NORMAL.key) {
            details.add(detail);
        } else if (onMode == StockInOnMode.ON_AND_STOCK_IN.key) {
            details.add(detail);
            batchDetailMap = produceBatchDetailMap != null
                    ? produceBatchDetailMap.get(buildPropertyKey(detail)) : null;
            Map<String, Map<String, List<StockInDetail>>> skuSavedData = skuPropertyBatchMap != null
                    ? skuPropertyBatchMap.get(detail.getSkuId()) : null;
            if (skuSavedData != null) {
                Map<String, List<StockInDetail>> oppositePropertyData = skuSavedData.get(detail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key
                        ? String.valueOf(LocInvProperty.NORMAL.key) : String.valueOf(LocInvProperty.DEFECTIVE.key));
                if (oppositePropertyData != null && oppositePropertyData.size() > 0) {
                    for (List<StockInDetail> items : oppositePropertyData.values()) {
                        if (items != null && items.size() != 0) {
                            allSavedDetails.addAll(items);
                        }
                    }
                }
            }
        }
        int availableNum = 0;
        if (details.size() == 0) {
            return;
        } else {
            for (StockInDetail d : details) {
                availableNum += getAvailableNum(d);
            }
        }
        MergeStockInProduceBatchListActivity.start(this, false, StockInType.MULTI.key,
                onMode, availableNum, apply != null ? apply.getApplyType() : -1, ownerPolicy, false,
                excessStockIn, excessReceivingCheck, excessReceivingCheckNum,
                barcode, details, batchDetailMap, allSavedDetails, bizTypeKey);
    }

    /**
     * Takes the scan from the field and clears it. It resets insertIndex and currentDetail so the
     * match starts from nothing, then lets the analyzer call back with not found, one match or
     * several. The barcode stays in the field for unit size and serial scanning.
     */
    private void filter() {
        barcode = mEtBarcode.getText() != null ? mEtBarcode.getText().toString().trim() : "";
        mEtBarcode.setText("");
        hideInput();
        insertIndex = -1;
        currentDetail = null;
        if (StringUtils.isNotEmpty(barcode) && barcodeAnalyzer != null) {
            barcodeAnalyzer.match(barcode);
        }
    }

    /**
     * Key shared by both inventory-property variants of one apply line: apply id, detail id, and
     * the box rule id for box lines or the sku id otherwise, joined with "_". Without the
     * property, detailsByKey groups a line with its toggled copies, so quantity sums cover both.
     */
    private String buildDetailKey(StockInDetail detail) {
        if (detail == null) {
            return "";
        }
        return StringUtils.joinNonEmpty("_", detail.getApplyId(), detail.getDetailId(),
                detail.getType() == LocInvType.BOX.key ? detail.getBoxRuleId() : detail.getSkuId());
    }

    /**
     * 可入库数量，不计与当前明细库存属性相同的已录入数量
     */
    private int getAvailableNum(StockInDetail detail) {
        // Totals, received and waiting counts are summed over the line and its toggled copies.
        // Those copies carry 0 for all three, so only the apply line adds them. Example: total 10,
        // received 3, waiting 1, same-property stock 4 (ignored), other-property stock 2: 10-3-1-2
        // = 4. The result is never below 0.
        List<StockInDetail> details = detailsByKey != null
                ? detailsByKey.get(buildDetailKey(detail)) : null;
        int totalNum = 0, receivedNum = 0, stockNum = 0, waitConfirmNum = 0;
        if (details != null && details.size() > 0) {
            for (StockInDetail d : details) {
                totalNum += NumberUtil.toInt(d.getTotalNum());
                receivedNum += NumberUtil.toInt(d.getReceivedNum());
                waitConfirmNum += NumberUtil.toInt(d.getWaitConfirmNum());
                if (detail.getInventoryProperty() != d.getInventoryProperty()) {
                    stockNum += NumberUtil.toInt(d.getStockNum());
                }
            }
        }
        return Math.max(totalNum - receivedNum - waitConfirmNum - stockNum, 0);
    }

    /**
     * Like getAvailableNum but it subtracts the stock of both properties, giving what is still
     * unstocked on the apply line. With the numbers above, 10-3-4-2-1 = 0, so the line counts as
     * full during scan matching.
     */
    private int getRemainingNum(StockInDetail detail) {
        List<StockInDetail> details = detailsByKey.get(buildDetailKey(detail));
        int totalNum = 0, receivedNum = 0, stockNum = 0, waitConfirmNum = 0;
        if (details != null && details.size() > 0) {
            for (StockInDetail d : details) {
                totalNum += NumberUtil.toInt(d.getTotalNum());
                receivedNum += NumberUtil.toInt(d.getReceivedNum());
                stockNum += NumberUtil.toInt(d.getStockNum());
                waitConfirmNum += NumberUtil.toInt(d.getWaitConfirmNum());
            }
        }
        return Math.max(totalNum - receivedNum - stockNum - waitConfirmNum, 0);
    }

    /**
     * buildDetailKey plus the inventory property, with any non-defective value normalised to
     * NORMAL, so one apply line splits into at most two keys. It returns null for a null line,
     * unlike buildDetailKey's empty string. All per-line caches use this key.
     */
    private String buildPropertyKey(StockInDetail detail) {
        if (detail == null) {
            return null;
        }
        return StringUtils.joinNonEmpty("_", detail.getApplyId(), detail.getDetailId(),
                detail.getType() == LocInvType.BOX.key ? detail.getBoxRuleId() : detail.getSkuId(),
                String.valueOf(detail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key
                        ? detail.getInventoryProperty() : LocInvProperty.NORMAL.key));
    }

    /**
     * Writes the current remark into the apply before wrapping it in a one-element list for the
     * guide screens; it returns null when there is no apply.
     */
    private List<StockInApply> buildApplyList() {
        if (apply == null) {
            return null;
        }
        List<StockInApply> applies = new ArrayList<>();
        apply.setRemark(remark);
        applies.add(apply);
        return applies;
    }

    /**
     * Reads user and storage policy flags. Serial numbers are on when serials are enabled and
     * either standard serials are on, or concise serials with in-register are on and this apply
     * type is listed. Example: concise and in-register on with types [1, 3]: applyType 3 turns
     * serials on, 2 leaves them off.
     */
    private void loadPolicy() {
        UserProfile profile = sessionStore.getUserProfile();
        enable3Pl = profile != null && profile.getEnable3PL();
        medicalIndustryEnabled = profile != null && profile.getEnableMedicalIndustry();
        StoragePolicy policy = storageStore.getStoragePolicy();
        produceBatchEnabled = policy != null && policy.getEnableProduceBatchSn();
        List<Integer> inRegisterBillTypes = policy != null ? policy.getInvInRegisterSnBillTypeList() : null;
        snEnabled = policy != null && policy.getEnableSn()
                && (policy.getEnableStandardSn() || (policy.getEnableConciseSn()
                && policy.getInvInRegisterSn() && inRegisterBillTypes != null
                && inRegisterBillTypes.size() > 0 && inRegisterBillTypes.contains(applyType)));
        // snEnabled can only be true with a non-null policy, so these dereferences of policy run
        // only when the policy exists.
        scanSnEnabled = snEnabled && policy.getEnableScanSnAndRegist();
        snPrefixVerifyEnabled = snEnabled && policy.getEnableVerifySnPrefix();
        snCustomRemarkEnabled = snEnabled && profile != null && profile.getEnableGoodsSnCustomRemark();
        containerInventoryEnabled = policy != null && policy.getEnableUseContainerInventoryIn();
        defectiveInventoryEnabled = policy != null && policy.getEnableDefectiveInventory();
        invPropExtEnabled = policy != null && policy.getEnableInvPropExtProp();
        defectiveOnlyInDefectiveLocator = policy != null && policy.getDefectiveOnlyInDefectiveLocator();
        dialogConfig = sessionStore.getStockInGoodsInfoCheckDialogConfig();
        mTvLabelLocator.setText(containerInventoryEnabled ? getString(R.string.label_container) : getString(R.string.label_locator));
        mTvLabelDefectiveLocator.setText(containerInventoryEnabled
                ? getString(R.string.label_defective_container) : getString(R.string.label_defective_locator));
        // Visibility of the defective locator row here is provisional; refreshOnModeView hides it
        // again in ON_AND_STOCK_IN mode.
        mLayoutDefectiveLocator.setVisibility(defectiveInventoryEnabled ? View.VISIBLE : View.GONE);
        produceBatchForbidReceive = policy != null && policy.getEnableProduceBatchForbiddenReceiveRule();
        produceBatchForbiddenVerify = policy != null ? policy.getProduceBatchForbiddenReceiveVerify()
                : ProduceBatchForbiddenVerifyMode.FORCE_FORBID.key;
        if (adapter != null) {
            adapter.setShowDesc(invPropExtEnabled);
        }
    }

    private void refreshHeader() {
        refreshBarcodeHint();
        refreshInvPropView();
    }

    /**
     * Excess stock-in comes from the owner's comma-separated list of apply types. Example: "1,3"
     * with apply type 3 makes excessStockIn true, and the receiving check then follows the policy
     * flag. A null policy leaves excess stock-in and the check off and clears the goods check
     * types.
     */
    private void refreshOwnerPolicy() {
        List<String> emptyApplyTypes = new ArrayList<>();
        String excessApplyType = ownerPolicy != null ? ownerPolicy.getExcessStockInApplyType() : "";
        List<String> excessApplyTypes = StringUtils.isNotEmpty(excessApplyType)
                ? StringUtils.splitByComma(excessApplyType) : emptyApplyTypes;
        excessStockIn = excessApplyTypes.contains(String.valueOf(apply.getApplyType()));
        excessReceivingCheck = ownerPolicy != null && ownerPolicy.getExcessRecevingCheck() == 1 && excessStockIn;
        excessReceivingCheckNum = ownerPolicy != null && excessStockIn ? ownerPolicy.getExcessRecevingCheckNum() : 0D;
        goodsCheckTypes = ownerPolicy != null ? ownerPolicy.getCheckInBillGoodsInfoTypes() : null;
        if (adapter != null) {
            adapter.setRate(excessReceivingCheck, excessReceivingCheckNum);
            adapter.setHighlight(defectiveInventoryEnabled);
        }
    }

    /**
     * An apply in different-detail mode is rejected and the screen closes before anything is
     * filled. Otherwise it maps the apply type to a business type, seeds the locator from the
     * apply through setLocator, fills the header and trims the remark.
     */
    private void initApplyInfo() {
        if (apply == null) {
            return;
        }
        if (apply.getDifferentDetailMode()) {
            FeedbackUtils.showToastRes(this, R.string.different_detail_mode_not_supported, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            finish();
            return;
        }
        if (StockInApplyType.PURCHASE.key == applyType) {
            bizTypeKey = StockInBizType.PURCHASE_IN.key;
        } else if (StockInApplyType.RETURN.key == applyType || StockInApplyType.EXCHANGE.key == applyType) {
            bizTypeKey = StockInBizType.OUT_RETURN_IN.key;
        } else if (StockInApplyType.TRANSFER.key == applyType) {
            bizTypeKey = StockInBizType.TRANSFER_IN.key;
        } else if (StockInApplyType.OTHER.key == applyType) {
            bizTypeKey = StockInBizType.OTHER_IN.key;
        }
        locator = new Locator(apply.getLocatorId(), apply.getLocatorCode());
        setLocator();
        mTvApplyCode.setText(apply.getApplyCode());
        mTvApplyStatus.setText(apply.getApplyStatus());
        mTvApplyType.setText(StockInApplyType.getValueByKey(this, applyType));
        mTvOwner.setText(apply.getOwnerName());
        mLayoutOwner.setVisibility(enable3Pl ? View.VISIBLE : View.GONE);
        trimRemark();
    }

    /**
     * Restores the last saved mode. The dialog lists NORMAL then ON_AND_STOCK_IN, and the checked
     * index is found by display text.
     */
    private void loadOnMode() {
        onMode = stockInService.getMultiStockInMoveOnMode();
        List<String> items = new ArrayList<>();
        items.add(StockInOnMode.NORMAL.getValue(this));
        items.add(StockInOnMode.ON_AND_STOCK_IN.getValue(this));
        int checkedIndex = items.indexOf(StockInOnMode.getValueByKey(this, onMode));
        onModeDialog.setItems(items, checkedIndex);
        refreshOnModeView();
    }

    /**
     * In ON_AND_STOCK_IN mode both locator rows and the guide button are hidden, since locators
     * come back from the guide for each line.
     */
    private void refreshOnModeView() {
        // 边收边上
        if (onMode == StockInOnMode.ON_AND_STOCK_IN.key) {
            mLayoutLocator.setVisibility(View.GONE);
            mLayoutDefectiveLocator.setVisibility(View.GONE);
            mTvOn.setVisibility(View.GONE);
        } else {
            mLayoutLocator.setVisibility(View.VISIBLE);
            mLayoutDefectiveLocator.setVisibility(defectiveInventoryEnabled ? View.VISIBLE : View.GONE);
            mTvOn.setVisibility(View.VISIBLE);
        }
        mTvOnMode.setText(StockInOnMode.getValueByKey(this, onMode));
        //仅普通模式可编辑
        if (adapter != null) {
            adapter.setEditable(onMode == StockInOnMode.NORMAL.key);
        }
    }

    /**
     * With no owner id, or when the request fails, it continues with a null policy, so loading the
     * lines never waits on a missing owner policy. On success the first returned policy is used.
     */
    private void loadOwnerPolicy() {
        String ownerId = StringUtils.isNotEmpty(apply.getOwnerId()) ? apply.getOwnerId()
                : null;
        if (StringUtils.isEmpty(ownerId)) {
            onOwnerPolicyLoaded(null);
            return;
        }
        showLoading();
        ownerRepository.fetchStorageOwnerPolicies(Collections.singletonList(ownerId),
                new ResponseCallback<GetStorageOwnerPolicyListResponse>(this) {
                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        onOwnerPolicyLoaded(null);
                    }

                    @Override
                    public void onSuccess(GetStorageOwnerPolicyListResponse resp) {
                        List<StorageOwnerPolicy> policies = resp.getPolicyList();
                        StorageOwnerPolicy policy = policies != null && policies.size() > 0 ? policies.get(0) : null;
                        onOwnerPolicyLoaded(policy);
                    }
                });
    }

    /**
     * Order matters. refreshOwnerPolicy sets the fields the analyzer builder reads, and
     * initBarcodeAnalyzer must run before loadApplyDetails, because cacheDetail adds each loaded
     * line to the analyzer only when it already exists.
     */
    private void onOwnerPolicyLoaded(StorageOwnerPolicy policy) {
        dismissLoading();
        ownerPolicy = policy;
        refreshOwnerPolicy();
        initBarcodeAnalyzer();
        loadApplyDetails();
    }

    /**
     * Also used after a successful submit to reload the received counts. Any failure closes the
     * screen through finishWithError.
     */
    private void loadApplyDetails() {
        if (apply == null) {
            finishWithError(null);
            return;
        }
        showLoading();
        List<String> applyIds = new ArrayList<>();
        applyIds.add(apply.getApplyId());
        stockInService.listApplyDetails(applyIds, true,
                new ResponseCallback<GetStockInApplyDetailListResponse>(this) {
                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        finishWithError(errorMessage);
                    }

                    @Override
                    public void onSuccess(GetStockInApplyDetailListResponse resp) {
                        onApplyDetailsLoaded(resp.getDetailList());
                    }
                });
    }

    /**
     * Decides whether a matched line needs a goods-data check before handling. A result already
     * known for another line of the same sku is reused, same property first, then the opposite
     * one. Only when no line was checked does it look the sku up by code, accepting exactly one
     * returned sku.
     */
    private void checkGoodsInfo(StockInDetail detail) {
        if (goodsCheckTypes == null || goodsCheckTypes.size() == 0
                || detail.getIsGoodsInfoChecked()) {
            handleDetail(detail);
            return;
        }
        boolean isChecked = false;
        Map<String, List<StockInDetail>> propertyMap = detailsBySkuAndProperty != null
                ? detailsBySkuAndProperty.get(detail.getSkuId()) : null;
        List<StockInDetail> details = propertyMap != null
                ? propertyMap.get(String.valueOf(detail.getInventoryProperty())) : null;
        if (details != null && details.size() > 0) {
            for (StockInDetail d : details) {
                if (d.getIsGoodsInfoChecked()) {
                    detail.setIsGoodsInfoChecked(true);
                    detail.setIsGoodsInfoIllegal(d.getIsGoodsInfoIllegal());
                    isChecked = true;
                    break;
                }
            }
        }
        if (!isChecked) {
            int oppositeProperty = detail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key
                    ? LocInvProperty.NORMAL.key : LocInvProperty.DEFECTIVE.key;
            details = propertyMap != null
                    ? propertyMap.get(String.valueOf(oppositeProperty)) : null;
            if (details != null && details.size() > 0) {
                for (StockInDetail d : details) {
                    if (d.getIsGoodsInfoChecked()) {
                        detail.setIsGoodsInfoChecked(true);
                        detail.setIsGoodsInfoIllegal(d.getIsGoodsInfoIllegal());
                        isChecked = true;
                        break;
                    }
                }
            }
        }
        if (isChecked) {
            handleDetail(detail);
            return;
        }
        showLoading();
        goodsService.loadSkuListByKeyCode(detail.getSkuCode(), null,
                new ResponseCallback<GetSkuListResponse>(this) {
                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        onGoodsInfoFetched(null, detail);
                    }

                    @Override
                    public void onSuccess(GetSkuListResponse resp) {
                        List<Sku> skuList = resp.getSkuList();
                        if (skuList == null || skuList.size() != 1) {
                            onGoodsInfoFetched(null, detail);
                            return;
                        }
                        onGoodsInfoFetched(skuList.get(0), detail);
                    }
                });
    }

    /**
     * Null guard in front of checkGoodsInfo, used by addSkuToList.
     */
    private void checkGoodsInfoOf(StockInDetail detail) {
        if (detail == null) {
            return;
        }
        checkGoodsInfo(detail);
    }

    /**
     * Marks the line checked and flags it illegal when any check type fails. A failing line shows
     * the dialog unless NEVER_NOTIFY is saved; handling then waits on pendingDetail and the dialog
     * buttons. A failed lookup or an already checked line goes straight to handleDetail.
     */
    private void onGoodsInfoFetched(Sku sku, StockInDetail detail) {
        dismissLoading();
        if (sku == null || detail.getIsGoodsInfoChecked()) {
            handleDetail(detail);
            return;
        }
        List<Integer> checkTypes = collectGoodsCheckTypes(sku);
        detail.setIsGoodsInfoChecked(true);
        detail.setIsGoodsInfoIllegal(checkTypes.size() > 0);
        if (checkTypes.size() != 0 && dialogConfig != StockInDialogConfig.NEVER_NOTIFY.key) {
            pendingDetail = detail;
            goodsInfoDialog.setMessage(buildGoodsCheckMessage(sku, checkTypes));
            goodsInfoDialog.show();
            return;
        }
        handleDetail(detail);
    }

    /**
     * A field fails when it is empty or not positive; an empty weight or volume counts as zero.
     * Example: weight "0" fails WEIGHT, a sale price of 0 fails SALE_PRICE. Extension properties
     * pass only if at least one has both a name and a value. Only the types the owner enabled are
     * tested.
     */
    private List<Integer> collectGoodsCheckTypes(Sku sku) {
        List<Integer> illegalTypes = new ArrayList<>();
        if (goodsCheckTypes != null && goodsCheckTypes.size() > 0) {
            if (goodsCheckTypes.contains(StockInGoodsCheckType.WEIGHT.key)) {
                String weightStr = sku.getWeight();
                BigDecimal weight = StringUtils.isNotEmpty(weightStr)
                        ? NumberFormatUtils.parseDecimal(weightStr) : BigDecimal.ZERO;
                if (weight.compareTo(BigDecimal.ZERO) <= 0) {
                    illegalTypes.add(StockInGoodsCheckType.WEIGHT.key);
                }
            }
            if (goodsCheckTypes.contains(StockInGoodsCheckType.VOLUME.key)) {
                String volumeStr = sku.getVolume();
                BigDecimal volume = StringUtils.isNotEmpty(volumeStr)
                        ? NumberFormatUtils.parseDecimal(volumeStr) : BigDecimal.ZERO;
                if (volume.compareTo(BigDecimal.ZERO) <= 0) {
                    illegalTypes.add(StockInGoodsCheckType.VOLUME.key);
                }
            }
            if (goodsCheckTypes.contains(StockInGoodsCheckType.SALE_PRICE.key)
                    && sku.getSalePrice() <= 0) {
                illegalTypes.add(StockInGoodsCheckType.SALE_PRICE.key);
            }
            if (goodsCheckTypes.contains(StockInGoodsCheckType.EXT_PROP.key)) {
                List<SkuProperty> props = sku.getPropertyList();
                if (props == null || props.size() == 0) {
                    illegalTypes.add(StockInGoodsCheckType.EXT_PROP.key);
                } else {
                    boolean isIllegal = true;
                    for (SkuProperty prop : props) {
                        if (StringUtils.isNotEmpty(prop.getPropertyName())
                                && StringUtils.isNotEmpty(prop.getPropertyValue())) {
                            isIllegal = false;
                            break;
                        }
                    }
                    if (isIllegal) {
                        illegalTypes.add(StockInGoodsCheckType.EXT_PROP.key);
                    }
                }
            }
        }
        return illegalTypes;
    }

    /**
     * Message is the prefix text, the sku code, then the failing fields joined by a full-width
     * comma in the order weight, volume, sale price, extension properties.
     */
    private String buildGoodsCheckMessage(Sku sku, List<Integer> checkTypes) {
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.tip_goods_info_missing_prefix)).append(sku.getSkuCode());
        List<String> illegalFields = new ArrayList<>();
        if (checkTypes.contains(StockInGoodsCheckType.WEIGHT.key)) {
            illegalFields.add(getString(R.string.sku_weight));
        }
        if (checkTypes.contains(StockInGoodsCheckType.VOLUME.key)) {
            illegalFields.add(getString(R.string.sku_volume));
        }
        if (checkTypes.contains(StockInGoodsCheckType.SALE_PRICE.key)) {
            illegalFields.add(getString(R.string.sku_sale_price));
        }
        if (checkTypes.contains(StockInGoodsCheckType.EXT_PROP.key)) {
            illegalFields.add(getString(R.string.sku_ext_props));
        }
        String res = StringUtils.joinList("，", illegalFields);
        if (StringUtils.isNotEmpty(res)) {
            sb.append(res);
        }
        return sb.toString();
    }

    /**
     * Called after a submission comes back with exceptions. It re-fetches goods data for every
     * stocked line to refresh the flags and rows, without showing the dialog.
     */
    private void refetchStockedGoodsInfo() {
        if (goodsCheckTypes == null || goodsCheckTypes.size() == 0
                || detailList == null || detailList.size() == 0) {
            return;
        }
        for (StockInDetail detail : detailList) {
            int stockNum = Integer.parseInt(detail.getStockNum());
            if (stockNum > 0) {
                fetchGoodsInfo(detail);
            }
        }
    }

    /**
     * No loading indicator; requests for several lines can run at the same time and each updates
     * only its own line.
     */
    private void fetchGoodsInfo(StockInDetail detail) {
        goodsService.loadSkuListByKeyCode(detail.getSkuCode(), null, new ResponseCallback<GetSkuListResponse>(this) {
            @Override
            public void onError(int errorCode, String errorMessage) {
                onGoodsInfoLoaded(null, detail);
            }

            @Override
            public void onSuccess(GetSkuListResponse resp) {
                List<Sku> skuList = resp.getSkuList();
                if (skuList == null || skuList.size() != 1) {
                    onGoodsInfoLoaded(null, detail);
                    return;
                }
                onGoodsInfoLoaded(skuList.get(0), detail);
            }
        });
    }

    /**
     * A failed lookup leaves the line's flags as they were. Otherwise only that row is redrawn, or
     * the whole list when the line is not in detailList.
     */
    private void onGoodsInfoLoaded(Sku sku, StockInDetail detail) {
        if (sku == null) {
            return;
        }
        List<Integer> checkTypes = collectGoodsCheckTypes(sku);
        detail.setIsGoodsInfoChecked(true);
        detail.setIsGoodsInfoIllegal(checkTypes.size() > 0);
        int index = detailList != null && detailList.size() > 0 ? detailList.indexOf(detail) : -1;
        if (index > -1) {
            adapter.notifyItemChanged(index);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Lower-cased batch number, produce date and expiry date joined by "_", so batch matching
     * ignores case. Example: "LOT-A" and "lot-a" with the same dates give the same key. It is used
     * to look up batch rows returned by the batch screen and to match rejected batches.
     */
    private String buildBatchKey(StockInProduceBatch batch) {
        if (batch == null) {
            return "";
        }
        String batchNo = batch.getBatchNo() != null ? batch.getBatchNo().toLowerCase() : null;
        String produceDate = batch.getProduceDate() != null ? batch.getProduceDate().toLowerCase() : null;
        String expireDate = batch.getExpireDate() != null ? batch.getExpireDate().toLowerCase() : null;
        return StringUtils.joinNonEmpty("_", batchNo,
                produceDate, expireDate);
    }

    /**
     * Builds the barcode index over apply lines. Keys are scoped by owner and brand through
     * getKey. A line's fraction-unit barcodes are indexed as high priority and its full barcode
     * list as low priority. Matching ignores case, and results arrive in the three callbacks
     * below.
     */
    private void initBarcodeAnalyzer() {
        BarCodeIndex.Builder<StockInDetail> builder = new BarCodeIndex.Builder<>();
        builder.policy(ownerPolicy);
        builder.keyProvider(new BarCodeIndex.KeyProvider<StockInDetail>() {
            // Sku objects give "owner_brand" with "-1" for a missing part; an owner policy gives
            // "owner_#"; a fixed rule uses the passed suffix as its brand. Example: a sku with
            // owner "O1" and no brand gives "O1_-1". Any other object with suffix "#" gives
            // "-1_#".
            @Override
            public String getKey(Object obj, String suff) {
                String owner = "-1";
                String brand = "-1";
                if (obj instanceof Sku) {
                    Sku sku = (Sku) obj;
                    owner = sku.getOwnerId() != null ? sku.getOwnerId() : "-1";
                    brand = sku.getBrandId() != null ? sku.getBrandId() : "-1";
                } else if (obj instanceof StorageOwnerPolicy) {
                    StorageOwnerPolicy policy = (StorageOwnerPolicy) obj;
                    owner = policy.getOwnerId() != null ? policy.getOwnerId() : "-1";
                    suff = "#";
                } else if (obj instanceof BarCodeFixedRule) {
                    BarCodeFixedRule fixedRule = (BarCodeFixedRule) obj;
                    owner = fixedRule.getOwnerId() != null ? fixedRule.getOwnerId() : "-1";
                    brand = suff;
                }
                return StringUtils.joinNonEmpty("_", owner, suff != null && suff.equals("#") ? "#" : brand);
            }

            @Override
            public String getSuffix(StockInDetail detail) {
                return detail.getSkuId();
            }

            // Only the two named priority lists are returned; a line without fraction units gets
            // an empty high-priority list.
            @Override
            public Map<String, List<String>> getIndexKeys(StockInDetail detail) {
                Map<String, List<String>> indexKeys = new HashMap<>();
                List<SkuFractUnit> fractUnits = detail.getSkuFractUnitList();
                List<String> barCodes = detail.getTotalBarCodeList();
                List<String> fractBarCodes = new ArrayList<>();
                if (fractUnits != null && fractUnits.size() > 0) {
                    for (SkuFractUnit unit : fractUnits) {
                        fractBarCodes.add(unit.getBarCode());
                    }
                }
                indexKeys.put("barcode_priority_high", fractBarCodes);
                indexKeys.put("barcode_priority_low", barCodes);
                return indexKeys;
            }
        });
        builder.callback(new BarCodeIndex.MatchCallback<StockInDetail>() {
            @Override
            public void onNotFound(String code) {
                showNoMatchTip();
            }

            // Several matching lines are narrowed by remaining quantity in onBarcodeBatchMatched
            // rather than added directly.
            @Override
            public void onMultipleMatch(List<StockInDetail> items, String code) {
                onBarcodeBatchMatched(items);
            }

            @Override
            public void onSingleMatch(StockInDetail item, String code) {
                addDetail(item);
            }
        });
        builder.ignoreCase(true);
        barcodeAnalyzer = builder.build();
    }

    /**
     * Runs filter() on IME DONE or on Enter key-up, and returns true for every editor action so
     * the field never handles one itself.
     */
    private boolean onBarcodeEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == actionId || event != null && KeyEvent.ACTION_UP == event.getAction()
                && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
            filter();
        }
        return true;
    }

    /**
     * Drops lines without a sku id and, unless excess stock-in is on or the line is a diff-sku
     * line, lines with nothing remaining. If all the rest share one sku the first one is added;
     * otherwise the selector lists one line per sku, and the choice returns through
     * onSelectSkuEvent.
     */
    private void onBarcodeBatchMatched(List<StockInDetail> items) {
        List<StockInDetail> availableList = new ArrayList<>();
        Map<String, StockInDetail> skuDetails = new LinkedHashMap<>();
        for (StockInDetail detail : items) {
            String skuId = detail.getSkuId();
            if (StringUtils.isEmpty(skuId) || (!excessStockIn && !detail.getIsDiffSku()
                    && getRemainingNum(detail) <= 0)) {
                continue;
            }
            availableList.add(detail);
            skuDetails.put(skuId, detail);
        }
        if (availableList.size() == 0) {
            FeedbackUtils.showToastRes(this, R.string.stock_in_detail_quantity_full, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        } else if (skuDetails.keySet().size() == 1) {
            addDetail(availableList.get(0));
        } else {
            SkuSelectorActivity.start(this, new ArrayList<>(skuDetails.values()), null);
        }
    }

    private void showNoMatchTip() {
        FeedbackUtils.showToastRes(this, R.string.tip_goods_not_fount_on_purchase_bill, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * The line goes to addSkuToList as a Sku, which uses only its sku id and chooses the actual
     * line again itself.
     */
    private void addDetail(StockInDetail detail) {
        addSkuToList(detail);
    }

    /**
     * Chooses which line a scanned sku stocks into. It prefers the current inventory property and
     * a line that already has room for one unit size, falling back to the other property through a
     * toggled copy. It also fixes insertIndex, then runs the goods check, which leads to
     * handleDetail.
     */
    private void addSkuToList(Sku sku) {
        String skuId = sku.getSkuId();
        Map<String, List<StockInDetail>> propertyMap = detailsBySkuAndProperty != null
                ? detailsBySkuAndProperty.get(skuId) : null;
        if (propertyMap == null || propertyMap.size() == 0) {
            showNoMatchTip();
            return;
        }
        // Batch and serial-managed skus always count one per scan; other skus use the unit size
        // read from the barcode.
        int unitSize = (isProduceBatchSku(sku) || isSnSku(sku) || isSnScanSku(sku)) ? 1
                : NumberUtil.toInt(BarCodeIndex.getSkuUnitSize(barcode, sku));
        int mainProperty = invProperty;
        int deputyProperty = mainProperty == LocInvProperty.NORMAL.key ? LocInvProperty.DEFECTIVE.key
                : LocInvProperty.NORMAL.key;
        List<StockInDetail> mainDetails = propertyMap.get(String.valueOf(mainProperty));
        List<StockInDetail> deputyDetails = propertyMap.get(String.valueOf(deputyProperty));
        StockInDetail mainDetail = null;
        StockInDetail deputyDetail = null;
        // 当前库存属性优先
        if (mainDetails != null && mainDetails.size() > 0) {
            // 优先从已录入的明细中查找
            if (detailList != null && detailList.size() > 0) {
                // Lines already listed are tried first so repeated scans keep filling the same
                // row; room means unitSize fits the remaining quantity, or the line is a diff-sku
                // line.
                for (StockInDetail detail : detailList) {
                    int remainingNum = getRemainingNum(detail);
                    if (detail.getSkuId().equals(sku.getSkuId())
                            && detail.getInventoryProperty() == invProperty
                            && (detail.getIsDiffSku() || unitSize <= remainingNum)) {
                        mainDetail = detail;
                        break;
                    }
                }
            }
            // 再从申请单明细中查找
            if (mainDetail == null) {
                for (StockInDetail detail : mainDetails) {
                    int remainingNum = getRemainingNum(detail);
                    if (detail.getIsDiffSku() || unitSize <= remainingNum) {
                        mainDetail = detail;
                        break;
                    }
                }
            }
            // 允许超收时取最后一条明细
            if (excessStockIn && mainDetail == null) {
                // With excess stock-in, a full sku still matches: the last apply line of this
                // property takes the extra.
                mainDetail = mainDetails.get(mainDetails.size() - 1);
            }
            // A line already listed needs no insert (-1). A new line goes right after its
            // opposite-property twin with the same detail id when that twin is listed, else at the
            // end.
            if (mainDetail != null) {
                if (detailList != null && detailList.size() > 0
                        && detailList.contains(mainDetail)) {
                    insertIndex = -1;
                } else {
                    StockInDetail matchDetail = null;
                    if (detailList != null && detailList.size() > 0) {
                        for (StockInDetail detail : detailList) {
                            if (detail.getInventoryProperty() == deputyProperty
                                    && detail.getDetailId().equals(mainDetail.getDetailId())) {
                                matchDetail = detail;
                                break;
                            }
                        }
                    }
                    // 存在另一库存属性的同一明细时插在其后，否则加在最后
                    if (matchDetail == null) {
                        insertIndex = detailList != null ? detailList.size() : 0;
                    } else {
                        insertIndex = detailList != null ? detailList.indexOf(matchDetail) + 1 : 0;
                    }
                }
            }
        }
        // 当前库存属性无匹配时，查找另一库存属性
        if (mainDetail == null && deputyDetails != null && deputyDetails.size() > 0) {
            // 优先从已录入的明细中查找
            if (detailList != null && detailList.size() > 0) {
                for (StockInDetail detail : detailList) {
                    int remainingNum = getRemainingNum(detail);
                    if (detail.getSkuId().equals(sku.getSkuId())
                            && detail.getInventoryProperty() == deputyProperty
                            && (detail.getIsDiffSku() || unitSize <= remainingNum)) {
                        deputyDetail = detail;
                        break;
                    }
                }
            }
            // 再从申请单明细中查找
            if (deputyDetail == null) {
                for (StockInDetail detail : deputyDetails) {
                    int remainingNum = getRemainingNum(detail);
                    if (detail.getIsDiffSku() || unitSize <= remainingNum) {
                        deputyDetail = detail;
                        break;
                    }
                }
            }
            // 允许超收时取最后一条明细
            if (excessStockIn && deputyDetail == null) {
                deputyDetail = deputyDetails.get(deputyDetails.size() - 1);
            }
            // 复制一份并切换库存属性
            if (deputyDetail != null) {
                // No line of the current property has room, so a copy of the other-property line
                // is created with the current property and zero counts. It is registered in every
                // index, so the next scan finds it among the main lines. Example: scanning in
                // DEFECTIVE mode for a sku with only a NORMAL line creates a defective copy placed
                // right after that line.
                mainDetail = copyWithToggledProperty(deputyDetail);
                cacheDetail(mainDetail);
                if (detailList != null && detailList.size() > 0
                        && detailList.contains(deputyDetail)) {
                    insertIndex = detailList.indexOf(deputyDetail) + 1;
                } else {
                    insertIndex = detailList != null ? detailList.size() : 0;
                }
            }
        }
        // Neither property has a line with room and excess stock-in is off.
        if (mainDetail == null) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.stock_in_detail_quantity_full, Toast.LENGTH_SHORT);
            return;
        }
        StockInDetail detail = mainDetail;
        checkGoodsInfoOf(detail);
    }

    /**
     * The copy keeps the line identity but zeroes total, received, waiting and stock counts. That
     * way quantity sums over detailsByKey still count the apply line's totals once, and the copy
     * starts with no serials, batches, box flag or remarks.
     */
    private StockInDetail copyWithToggledProperty(StockInDetail detail) {
        StockInDetail copyDetail = BeanCopyUtils.deepCopy(detail);
        int toggledProperty = detail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key
                ? LocInvProperty.NORMAL.key : LocInvProperty.DEFECTIVE.key;
        copyDetail.setInventoryProperty(toggledProperty);
        // 清空数量和相关信息
        copyDetail.setProduceBatchList(null);
        copyDetail.setSnList(null);
        copyDetail.setActualSnList(null);
        copyDetail.setTotalNum(String.valueOf(0));
        copyDetail.setReceivedNum(String.valueOf(0));
        copyDetail.setWaitConfirmNum(String.valueOf(0));
        copyDetail.setStockNum(String.valueOf(0));
        copyDetail.setIsContainBox(false);
        copyDetail.setRemark(null);
        copyDetail.setOriRemark(null);
        return copyDetail;
    }

    /**
     * Registers a line under its detail key, under its sku or box rule id plus property, and in
     * the barcode index. It appends without checking whether the line is already present.
     */
    private void cacheDetail(StockInDetail detail) {
        if (detailsByKey == null) {
            detailsByKey = new HashMap<>();
        }
        String propertyKey = buildDetailKey(detail);
        List<StockInDetail> existsDetails = detailsByKey.get(propertyKey);
        if (existsDetails == null) {
            existsDetails = new ArrayList<>();
        }
        existsDetails.add(detail);
        detailsByKey.put(propertyKey, existsDetails);
        if (detailsBySkuAndProperty == null) {
            detailsBySkuAndProperty = new HashMap<>();
        }
        String skuId = detail.getType() == LocInvType.BOX.key
                ? detail.getBoxRuleId() : detail.getSkuId();
        Map<String, List<StockInDetail>> propertyMap = detailsBySkuAndProperty.get(skuId);
        if (propertyMap == null) {
            propertyMap = new HashMap<>();
        }
        String skuPropertyKey = String.valueOf(detail.getInventoryProperty());
        List<StockInDetail> skuDetails = propertyMap.get(skuPropertyKey);
        if (skuDetails == null) {
            skuDetails = new ArrayList<>();
        }
        skuDetails.add(detail);
        propertyMap.put(skuPropertyKey, skuDetails);
        detailsBySkuAndProperty.put(skuId, propertyMap);
        if (barcodeAnalyzer != null) {
            barcodeAnalyzer.add(detail);
        }
    }

    /**
     * Refreshes the list and selects the line first, then routes it. ON_AND_STOCK_IN always opens
     * the guide. NORMAL scans the barcode as a serial for scan-serial skus, opens serial input for
     * other serial skus, opens the batch screen for batch skus, and otherwise adds one unit size
     * to the stock.
     */
    private void handleDetail(StockInDetail detail) {
        refreshListView(detail);
        if (onMode == StockInOnMode.ON_AND_STOCK_IN.key) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            goToOnModeGuide(detail);
        } else if (onMode == StockInOnMode.NORMAL.key) {
            // 序列号管理
            if (isSnSku(detail)) {
                if (isSnScanSku(detail)) {
                    handleScanSn(detail);
                } else {
                    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                    goToSnInput(detail);
                }
                // 投产批次管理
            } else if (isProduceBatchSku(detail)) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                goToProduceBatch(detail);
            } else {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                changeStockNum(detail, NumberUtil.toInt(BarCodeIndex.getSkuUnitSize(barcode, detail)));
            }
        }
    }

    /**
     * Null-safe; a sku counts as serial-managed only while serial handling is enabled overall.
     */
    private boolean isSnSku(Sku sku) {
        return sku != null && snEnabled && sku.getEnableSn();
    }

    private boolean isSnScanSku(Sku sku) {
        return scanSnEnabled && isSnSku(sku);
    }

    private boolean isProduceBatchSku(Sku sku) {
        return sku != null && produceBatchEnabled && sku.getEnableProduceBatchSn();
    }

    /**
     * Sets the values on currentDetail and on every saved locator row for its property key.
     * Submission sends those saved rows rather than the line itself.
     */
    private void applyInvPropExtProps(List<InvPropExtProp> propList) {
        if (currentDetail == null) {
            return;
        }
        currentDetail.setInvPropExtPropList(propList);
        String propertyKey = buildPropertyKey(currentDetail);
        if (onModeDetailMap != null && onModeDetailMap.size() > 0) {
            Map<String, List<StockInDetail>> locatorDetails = onModeDetailMap.get(propertyKey);
            if (locatorDetails != null && locatorDetails.size() > 0) {
                for (List<StockInDetail> items : locatorDetails.values()) {
                    if (items != null && items.size() > 0) {
                        for (StockInDetail item : items) {
                            item.setInvPropExtPropList(propList);
                        }
                    }
                }
            }
        }
    }

    /**
     * Stops a row edit in ON_AND_STOCK_IN mode when nothing is left to stock, unless excess
     * stock-in is on or the line is a diff-sku line.
     */
    private void handleOnModeEdit(StockInDetail detail) {
        if (!excessStockIn && !detail.getIsDiffSku() && getAvailableNum(detail) <= 0) {
            FeedbackUtils.showToastRes(this, R.string.stock_in_detail_quantity_full, Toast.LENGTH_SHORT);
            return;
        }
        goToOnModeGuide(detail);
    }

    /**
     * In scan-serial mode the scanned barcode itself is the serial number. It must pass validateSn
     * locally before checkSnOnServer asks the server.
     */
    private void handleScanSn(StockInDetail detail) {
        if (detail == null || StringUtils.isEmpty(barcode)) {
            return;
        }
        // 判断序列号合法性
        String error = validateSn(barcode, detail);
        if (StringUtils.isNotEmpty(error)) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastMessage(this, error, Toast.LENGTH_SHORT);
        } else {
            checkSnOnServer(barcode, detail);
        }
    }

    /**
     * In NORMAL mode it gathers serials from every line of the sku, both properties, under the
     * single null key. Example: a normal line holding A and B and its defective copy holding C
     * give {null: [A, B, C]}. Other modes return an empty map.
     */
    private Map<String, List<SerialNumber>> collectSerialNumbers(StockInDetail detail) {
        Map<String, List<SerialNumber>> allSns = new HashMap<>();
        if (onMode == StockInOnMode.NORMAL.key) {
            String propertyKey = detail.getType() == LocInvType.BOX.key ? detail.getBoxRuleId() : detail.getSkuId();
            Map<String, List<StockInDetail>> propertyData = detailsBySkuAndProperty != null
                    ? detailsBySkuAndProperty.get(propertyKey) : null;
            if (propertyData != null && propertyData.size() != 0) {
                for (List<StockInDetail> details : propertyData.values()) {
                    if (details == null || details.size() == 0) {
                        continue;
                    }
                    for (StockInDetail d : details) {
                        if (d.getSnList() == null || d.getSnList().size() == 0
                                || !isSnSku(d)) {
                            continue;
                        }
                        List<SerialNumber> sns = allSns.get(null);
                        if (sns == null) {
                            sns = new ArrayList<>();
                        }
                        sns.addAll(d.getSnList());
                        allSns.put(null, sns);
                    }
                }
            }
        }
        return allSns;
    }

    /**
     * Returns an error message, or null when the serial is accepted; a null line is also accepted.
     * Checks run in order: no repeat among the sku's serials, prefix match when enabled
     * (case-sensitive), then membership in the expected list. An empty serial returns the
     * empty-serial message.
     */
    private String validateSn(String sn, StockInDetail detail) {
        if (detail == null) {
            return null;
        } else if (StringUtils.isNotEmpty(sn)) {
            List<SerialNumber> remarkSnList = detail.getSnList();
            List<String> remarkSns = new ArrayList<>();
            if (remarkSnList != null && remarkSnList.size() > 0) {
                for (SerialNumber number : remarkSnList) {
                    remarkSns.add(number.getSn().toLowerCase());
                }
            }
            // 不能与已录入的序列号重复
            Map<String, List<SerialNumber>> allSns = collectSerialNumbers(detail);
            // A serial filed under a non-empty locator key reports that key in the message;
            // serials under the null key report a local repeat.
            if (allSns.size() > 0) {
                for (String locatorId : allSns.keySet()) {
                    List<SerialNumber> sns = allSns.get(locatorId);
                    if (sns != null && sns.size() > 0) {
                        for (SerialNumber number : sns) {
                            if (StringUtils.isNotEmpty(number.getSn())
                                    && number.getSn().toLowerCase().equalsIgnoreCase(sn)) {
                                if (StringUtils.isNotEmpty(locatorId)) {
                                    return getString(R.string.tip_sn_repeat_with_locator, locatorId);
                                }
                                return getString(R.string.tip_sn_repeat_with_local);
                            }
                        }
                    }
                }
            }
            if (remarkSns.contains(sn.toLowerCase())) {
                return getString(R.string.tip_sn_repeat_with_local);
            }
            // 校验前缀
            if (snPrefixVerifyEnabled) {
                String prefix = detail.getSnPrefix() != null ? detail.getSnPrefix() : "";
                boolean isPrefixIllegal = StringUtils.isNotEmpty(prefix)
                        && !sn.startsWith(prefix);
                if (isPrefixIllegal) {
                    return getString(medicalIndustryEnabled
                            ? R.string.tip_sn_prefix_illegal_medical : R.string.tip_sn_prefix_illegal);
                }
            }
            List<String> expectSnList = detail.getExpectSnList();
            int availableNum = getAvailableNum(detail);
            // The expected-list check is skipped when excess stock-in is on and the line already
            // has at least as many serials as the available quantity. Example: available 3, three
            // serials entered: the fourth is not checked against the list.
            boolean ignoreSnCheck = excessStockIn && (remarkSnList != null ? remarkSnList.size()
                    : 0) >= availableNum;
            // Membership is tested only for the all-lower and all-upper forms. "Ab12" passes
            // against "AB12" but not against "aB12".
            boolean snIllegal = !ignoreSnCheck && expectSnList != null && expectSnList.size() > 0
                    && !expectSnList.contains(sn.toLowerCase())
                    && !expectSnList.contains(sn.toUpperCase());
            if (snIllegal) {
                return getString(R.string.tip_sn_illegal);
            }
        } else {
            return getString(R.string.tip_sn_empty);
        }
        return null;
    }

    /**
     * Sends the one serial to the server for the line's sku; the answer goes to onSnChecked and
     * any request error to onSnCheckFailed.
     */
    private void checkSnOnServer(String sn, StockInDetail detail) {
        if (StringUtils.isEmpty(sn)) {
            return;
        }
        showLoading();
        List<String> snList = new ArrayList<>();
        snList.add(sn);
        stockInService.checkSnInventoryStockIn(detail.getSkuId(), snList,
                new ResponseCallback<SnInvStockInCheckResponse>(this) {
                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        onSnCheckFailed(errorMessage);
                    }

                    @Override
                    public void onSuccess(SnInvStockInCheckResponse resp) {
                        onSnChecked(snList, resp.getErrorList(), detail, sn);
                    }
                });
    }

    /**
     * Any server error shows the first error's message. On success the serial is appended to the
     * line, filed under the property key and null position (skipped if equal to one already
     * there), and the stock rises by one.
     */
    private void onSnChecked(List<String> oldSnList, List<SerialNumberError> errorList,
                             StockInDetail detail, String sn) {
        dismissLoading();
        if (oldSnList == null || oldSnList.size() == 0) {
            return;
        }
        if (errorList != null && errorList.size() > 0) {
            SerialNumberError error = errorList.get(0);
            String message = StringUtils.isNotEmpty(error.getErrorMsg()) ? error.getErrorMsg()
                    : getString(R.string.tip_sn_check_failed);
            onSnCheckFailed(message);
        } else {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            List<SerialNumber> snList = detail.getSnList();
            if (snList == null) {
                snList = new ArrayList<>();
            }
            SerialNumber number = new SerialNumber(sn);
            snList.add(number);
            detail.setSnList(snList);
            if (serialNumberMap == null) {
                serialNumberMap = new HashMap<>();
            }
            Map<String, List<SerialNumber>> snMap = serialNumberMap.get(buildPropertyKey(detail));
            if (snMap == null) {
                snMap = new HashMap<>();
            }
            List<SerialNumber> sns = snMap.get(null);
            if (sns == null) {
                sns = new ArrayList<>();
            }
            if (!sns.contains(number)) {
                sns.add(number);
            }
            snMap.put(null, sns);
            serialNumberMap.put(buildPropertyKey(detail), snMap);
            changeStockNum(detail, 1);
        }
    }

    private void onSnCheckFailed(String errorMessage) {
        dismissLoading();
        String message = errorMessage != null ? errorMessage : getString(R.string.tip_sn_check_failed);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * Sets currentDetail so the SubmitDetailInvPropExtPropEvent from the editor lands on this
     * line.
     */
    private void editInvPropExt(StockInDetail detail) {
        if (detail == null) {
            return;
        }
        currentDetail = detail;
        showLoading();
        InputInvPropExtPropActivity.start(this, detail, detail.getInvPropExtPropList());
        dismissLoading();
    }

    /**
     * Puts a line into detailList the first time it gains stock, at insertIndex. Example:
     * insertIndex 2 with rows a, b, c gives a, b, x, c. Negative offsets and insertIndex -1 never
     * insert; every call then runs updateStockNum.
     */
    private void changeStockNum(StockInDetail detail, int offset) {
        if (insertIndex > -1 && offset > 0) {
            if (detailList == null) {
                detailList = new ArrayList<>();
            }
            if (!detailList.contains(detail)) {
                detailList.add(insertIndex, detail);
            }
        }
        updateStockNum(detail, offset);
    }

    /**
     * An apply with no lines closes the screen like a load failure.
     */
    private void onApplyDetailsLoaded(List<StockInDetail> details) {
        dismissLoading();
        if (details != null && details.size() > 0) {
            loadDetails(details);
            refreshListView(null);
        } else {
            finishWithError(null);
        }
    }

    private void refreshInvPropView() {
        if (defectiveInventoryEnabled) {
            mTvInvProp.setVisibility(View.VISIBLE);
        } else {
            mTvInvProp.setVisibility(View.GONE);
        }
        if (invProperty == LocInvProperty.NORMAL.key) {
            mTvInvProp.setText(R.string.input_inv_property_normal);
        } else if (invProperty == LocInvProperty.DEFECTIVE.key) {
            mTvInvProp.setText(R.string.input_inv_property_defective);
        }
    }

    private void refreshBarcodeHint() {
        if (scanSnEnabled) {
            mEtBarcode.setHint(R.string.label_barcode_input_two);
        } else {
            mEtBarcode.setHint(R.string.label_barcode_input);
        }
    }

    /**
     * Mirrors the chosen locator into the apply so submit's conflict check and chooseLocator's
     * preselection read it, then recolors the complete action.
     */
    private void setLocator() {
        if (locator != null && StringUtils.isNotEmpty(locator.getLocatorId())) {
            mTvLocatorCode.setText(locator.getLocatorCode());
            apply.setLocatorId(locator.getLocatorId());
            apply.setLocatorCode(locator.getLocatorCode());
        } else {
            mTvLocatorCode.setText(null);
            apply.setLocatorId(null);
            apply.setLocatorCode(null);
        }
        refreshRightButtonColor();
    }

    /**
     * Same as setLocator for the defective locator, kept on the apply's defective locator fields.
     */
    private void refreshDefectiveLocator() {
        if (defectiveLocator != null && StringUtils.isNotEmpty(defectiveLocator.getLocatorId())) {
            mTvDefectiveLocator.setText(defectiveLocator.getLocatorCode());
            apply.setDefectiveLocatorId(defectiveLocator.getLocatorId());
            apply.setDefectiveLocatorCode(defectiveLocator.getLocatorCode());
        } else {
            mTvDefectiveLocator.setText(null);
            apply.setDefectiveLocatorId(null);
            apply.setDefectiveLocatorCode(null);
        }
        refreshRightButtonColor();
    }

    /**
     * Changes only the text color; the action stays clickable, and submit repeats each check
     * itself.
     */
    private void refreshRightButtonColor() {
        Locator applyLocator = new Locator(apply.getLocatorId(), apply.getLocatorCode());
        // 普通模式下货位校验不通过时不可提交
        boolean enabled = !(onMode == StockInOnMode.NORMAL.key
                && StringUtils.isNotEmpty(checkLocatorConflict(applyLocator, true)));
        // 尚未录入数据时不可提交
        if (onModeDetailMap == null || onModeDetailMap.size() == 0) {
            enabled = false;
        }
        // 存在有问题序列号或批次时，不可提交
        if (hasIllegalSn() || hasUnverifiedProduceBatch()) {
            enabled = false;
        }
        if (enabled) {
            mTvRight.setTextColor(getResources().getColor(R.color.c7));
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.c6));
        }
    }

    /**
     * True as soon as any listed line carries the serial-illegal flag set by updateStockNum or
     * markIllegalSerialNumbers.
     */
    private boolean hasIllegalSn() {
        if (detailList == null || detailList.size() == 0) {
            return false;
        }
        for (StockInDetail detail : detailList) {
            if (detail.getIsSnIllegal()) {
                return true;
            }
        }
        return false;
    }

    /**
     * With batches enabled, a line blocks submission if FORCE_FORBID is active and it holds a
     * rejected batch, or if it is batch-managed and has no batches at all.
     */
    private boolean hasUnverifiedProduceBatch() {
        if (produceBatchEnabled) {
            if (detailList != null && detailList.size() != 0) {
                for (StockInDetail detail : detailList) {
                    if (produceBatchForbiddenVerify == ProduceBatchForbiddenVerifyMode.FORCE_FORBID.key
                            && detail.getIsProduceBatchSnIllegal()) {
                        return true;
                    } else if (detail.getEnableProduceBatchSn() && (detail.getProduceBatchList() == null
                            || detail.getProduceBatchList().size() == 0)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Sends every saved row from onModeDetailMap, not detailList. The batch flag is true when the
     * forbidden-batch rule is off or the user was already reminded. The same row objects go to
     * onSubmitResult for the exception screen.
     */
    private void submitStockIn() {
        List<StockInDetail> details = collectSubmitDetails(false);
        if (details.size() == 0) {
            return;
        }
        showLoading();
        stockInService.submitMultiPersonStockIn(apply.getApplyId(), details, remark,
                !produceBatchForbidReceive || produceBatchNoticed,
                new ResponseCallback<SubmitStockInResponse>(this) {
                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        onSubmitFailed(errorMessage);
                    }

                    @Override
                    public void onSuccess(SubmitStockInResponse resp) {
                        onSubmitResult(resp.getExceptionStockInList(), details);
                    }
                });
    }

    private void onSubmitFailed(String errorMessage) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this, errorMessage, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * copyBatch true takes the listed lines with positive stock; false takes every saved row in
     * onModeDetailMap. Both change the objects in place. Owner id is set from the apply, and
     * NORMAL mode either clears locators (for the guide) or fills them by property. Serial lines
     * get their serial strings, and submitted batches lose their serial data.
     */
    private List<StockInDetail> collectSubmitDetails(boolean copyBatch) {
        List<StockInDetail> details = new ArrayList<>();
        if (copyBatch) {
            if (detailList != null && detailList.size() > 0) {
                for (StockInDetail detail : detailList) {
                    if (NumberUtil.toInt(detail.getStockNum()) <= 0) {
                        continue;
                    }
                    details.add(detail);
                }
            }
        } else {
            if (onModeDetailMap != null && onModeDetailMap.size() > 0) {
                for (Map<String, List<StockInDetail>> detailMap : onModeDetailMap.values()) {
                    if (detailMap == null || detailMap.size() == 0) {
                        continue;
                    }
                    for (List<StockInDetail> items : detailMap.values()) {
                        if (items == null || items.size() == 0) {
                            continue;
                        }
                        details.addAll(items);
                    }
                }
            }
        }
        List<StockInDetail> res = new ArrayList<>();
        if (details.size() > 0) {
            for (StockInDetail detail : details) {
                detail.setOwnerId(apply.getOwnerId());
                if (onMode == StockInOnMode.NORMAL.key) {
                    if (copyBatch) {
                        detail.setLocatorId(null);
                        detail.setLocatorCode(null);
                    } else {
                        if (detail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key) {
                            // A defective row takes the defective locator and any other row takes
                            // the receiving locator; when that locator is unset, the row keeps
                            // whatever locator it had.
                            if (defectiveLocator != null) {
                                detail.setLocatorId(defectiveLocator.getLocatorId());
                                detail.setLocatorCode(defectiveLocator.getLocatorCode());
                            }
                        } else {
                            if (locator != null) {
                                detail.setLocatorId(locator.getLocatorId());
                                detail.setLocatorCode(locator.getLocatorCode());
                            }
                        }
                    }
                }
                if (isSnSku(detail)) {
                    List<SerialNumber> snList = detail.getSnList();
                    List<String> actualSnList = new ArrayList<>();
                    if (snList != null && snList.size() > 0) {
                        for (SerialNumber number : snList) {
                            actualSnList.add(number.getSn());
                        }
                        detail.setRemarkSnList(snList);
                        detail.setActualSnList(actualSnList);
                    }
                }
                if (!copyBatch) {
                    List<StockInProduceBatch> produceBatchList = detail.getProduceBatchList();
                    if (produceBatchList != null && produceBatchList.size() > 0) {
                        for (StockInProduceBatch batch : produceBatchList) {
                            batch.setSnMap(null);
                            batch.setSnList(null);
                        }
                    }
                }
                res.add(detail);
            }
        }
        return res;
    }

    /**
     * Exceptions open the exception screen and also post a SubmitStockInFailedEvent, the type
     * onSubmitStockInFailedEvent handles. Success resets the screen and reloads the apply lines,
     * so the received counts come from the server.
     */
    private void onSubmitResult(List<ExceptionStockIn> exceptionList, List<StockInDetail> details) {
        dismissLoading();
        if (exceptionList != null && exceptionList.size() > 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            FeedbackUtils.showToastRes(this, R.string.tip_has_exception_possibility, Toast.LENGTH_SHORT);
            List<StockInApply> applies = new ArrayList<>();
            applies.add(apply);
            EventBus.getDefault().post(new SubmitStockInFailedEvent(exceptionList));
            ExceptionStockInActivity.startWithApplies(this, StockInType.MULTI.key,
                    applies, details, exceptionList);
        } else {
            FeedbackUtils.showToastRes(this, R.string.stock_in_succeed, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
            // resetState sets detailsByKey to null before clearAll, so resetStockNums finds
            // nothing. The reload then builds fresh lines with the server's received counts.
            resetState();
            loadApplyDetails();
        }
    }

    /**
     * Rebuilds every index from the loaded lines and empties the barcode index before re-adding to
     * it. Properties are normalised to NORMAL or DEFECTIVE, and each line gets the policy's owner
     * id, or the apply's when there is no policy.
     */
    private void loadDetails(List<StockInDetail> details) {
        detailsByKey = new HashMap<>();
        onModeDetailMap = new HashMap<>();
        serialNumberMap = new HashMap<>();
        detailsBySkuAndProperty = new HashMap<>();
        if (barcodeAnalyzer != null) {
            barcodeAnalyzer.clear();
        }
        String ownerId = ownerPolicy != null ? ownerPolicy.getOwnerId()
                : (apply != null ? apply.getOwnerId() : null);
        for (StockInDetail detail : details) {
            detail.setInventoryProperty(detail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key
                    ? detail.getInventoryProperty() : LocInvProperty.NORMAL.key);
            detail.setOwnerId(ownerId);
            cacheDetail(detail);
        }
    }

    /**
     * A null message falls back to the generic apply-detail failure text before the screen closes.
     */
    private void finishWithError(String errorMessage) {
        if (isLoadingShowing()) {
            dismissLoading();
        }
        FeedbackUtils.showToastMessage(this, errorMessage != null ? errorMessage : getString(R.string.tip_get_apply_detail_failed), Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        finish();
    }

    /**
     * Removes the line from the list first, so changeStockNum cannot put it back. It clears the
     * goods-check flags and subtracts the whole stock, so updateStockNum reaches 0 and drops the
     * line's cached rows and serials.
     */
    private void removeDetail(StockInDetail detail) {
        if (detailList != null) {
            detailList.remove(detail);
        }
        int stockNum = NumberUtil.toInt(detail.getStockNum());
        detail.setIsGoodsInfoIllegal(false);
        detail.setIsGoodsInfoChecked(false);
        changeStockNum(detail, -stockNum);
    }

    /**
     * Applies an offset to a line's stock, never going below 0. At 0 it clears the line's locator,
     * serials, batches and flags and drops its property key from the three caches. Otherwise it
     * recomputes the serial and batch flags. It then totals defective stock onto the normal twin
     * and, in NORMAL mode, updates the saved row that submission sends.
     */
    private void updateStockNum(StockInDetail detail, int offset) {
        if (detail == null) {
            return;
        }
        int stockNum = Math.max(NumberUtil.toInt(detail.getStockNum()) + offset, 0);
        detail.setStockNum(String.valueOf(stockNum));
        if (stockNum == 0) {
            detail.setLocatorId(null);
            detail.setLocatorCode(null);
            detail.setSnList(null);
            detail.setRemarkSnList(null);
            detail.setActualSnList(null);
            detail.setProduceBatchList(null);
            detail.setIsIllegal(false);
            detail.setIsSnIllegal(false);
            detail.setIsProduceBatchSnIllegal(false);
            String propertyKey = buildPropertyKey(detail);
            if (savedOnDataMap != null) {
                savedOnDataMap.remove(propertyKey);
            }
            if (onModeDetailMap != null) {
                onModeDetailMap.remove(propertyKey);
            }
            if (serialNumberMap != null) {
                serialNumberMap.remove(propertyKey);
            }
        } else {
            // A line is serial-illegal when any of its serials is flagged; the loop stops at the
            // first flagged one.
            if (isSnSku(detail)) {
                List<SerialNumber> snList = detail.getSnList();
                boolean isSnIllegal = false;
                if (snList != null && snList.size() > 0) {
                    for (SerialNumber number : snList) {
                        if (isSnIllegal || number.getIsSnIllegal()) {
                            isSnIllegal = true;
                            break;
                        }
                    }
                }
                detail.setIsSnIllegal(isSnIllegal);
            }
            if (isProduceBatchSku(detail)) {
                List<StockInProduceBatch> batchList = detail.getProduceBatchList();
                boolean isBatchIllegal = false;
                if (batchList != null && batchList.size() > 0) {
                    for (StockInProduceBatch batch : batchList) {
                        if (isBatchIllegal || batch.getIllegal()) {
                            isBatchIllegal = true;
                            break;
                        }
                    }
                }
                detail.setIsProduceBatchSnIllegal(isBatchIllegal);
            }
        }
        // Example: normal line plus defective copies with stock 2 and 1 set the normal line's
        // defective count to "3". If several non-defective lines share the key, the last one gets
        // it.
        List<StockInDetail> keyDetails = detailsByKey != null ? detailsByKey.get(buildDetailKey(detail)) : null;
        if (keyDetails != null && keyDetails.size() > 0) {
            StockInDetail mainDetail = null;
            int defectiveStockNum = 0;
            for (StockInDetail d : keyDetails) {
                if (d.getInventoryProperty() == LocInvProperty.DEFECTIVE.key) {
                    defectiveStockNum += NumberUtil.toInt(d.getStockNum());
                } else {
                    mainDetail = d;
                }
            }
            if (mainDetail != null) {
                mainDetail.setDefectiveStockNum(String.valueOf(defectiveStockNum));
            }
        }
        // NORMAL mode keeps one saved row per sku or box rule under the "0000" group that
        // collectSubmitDetails reads. The first positive change creates the row with the offset as
        // its stock; later changes add the offset, floored at 0, and copy the current batches and
        // serials. Example: +3 then -1 leaves a row with stock 2.
        if (onMode == StockInOnMode.NORMAL.key && stockNum > 0) {
            String propertyKey = buildPropertyKey(detail);
            if (onModeDetailMap == null) {
                onModeDetailMap = new HashMap<>();
            }
            Map<String, List<StockInDetail>> twoLevelMap = onModeDetailMap.get(propertyKey);
            if (twoLevelMap == null) {
                twoLevelMap = new LinkedHashMap<>();
            }
            List<StockInDetail> details = twoLevelMap.get("0000");
            if (details == null) {
                details = new ArrayList<>();
            }
            StockInDetail existingDetail = null;
            StockInDetail detailCopy = BeanCopyUtils.deepCopy(detail);
            if (details.size() != 0) {
                for (StockInDetail item : details) {
                    if (item.getType() == detailCopy.getType() && (detailCopy.getType() == LocInvType.BOX.key
                            ? detailCopy.getBoxRuleId().equals(item.getBoxRuleId())
                            : detailCopy.getSkuId().equalsIgnoreCase(item.getSkuId()))) {
                        existingDetail = item;
                        break;
                    }
                }
                if (existingDetail != null) {
                    existingDetail.setStockNum(String.valueOf(Math.max(NumberUtil.toInt(existingDetail.getStockNum()) + offset, 0)));
                    existingDetail.setProduceBatchList(detailCopy.getProduceBatchList());
                    existingDetail.setSnList(detailCopy.getSnList());
                } else {
                    if (offset > 0) {
                        detailCopy.setStockNum(String.valueOf(offset));
                        details.add(detailCopy);
                    }
                }
            } else {
                if (offset > 0) {
                    detailCopy.setStockNum(String.valueOf(offset));
                    details.add(detailCopy);
                }
            }
            twoLevelMap.put("0000", details);
            onModeDetailMap.put(propertyKey, twoLevelMap);
        }
        refreshListView(detail);
    }

    /**
     * Scrolls to the given line when it is listed, rebinds the whole list with that line selected,
     * and recolors the complete action.
     */
    private void refreshListView(StockInDetail detail) {
        if (adapter == null) {
            return;
        }
        if (detail != null && detailList != null && detailList.size() > 0) {
            int position = detailList.indexOf(detail);
            if (position > -1) {
                mRvDetailList.scrollToPosition(position);
            }
        }
        adapter.setDetails(detailList);
        adapter.setSelectedDetail(detail);
        adapter.notifyDataSetChanged();
        refreshRightButtonColor();
    }

    /**
     * Full reset after a successful submit: drops the line index, remark and batch reminder, then
     * clears entered data.
     */
    private void resetState() {
        detailsByKey = null;
        remark = null;
        produceBatchNoticed = false;
        clearAll();
    }

    /**
     * Also used on a mode switch, where detailsByKey survives and resetStockNums zeroes every
     * line. Copies made by copyWithToggledProperty stay registered in the indexes with zero stock.
     */
    private void clearAll() {
        insertIndex = -1;
        detailList = null;
        currentDetail = null;
        if (savedOnDataMap != null) {
            savedOnDataMap.clear();
        }
        if (serialNumberMap != null) {
            serialNumberMap.clear();
        }
        if (onModeDetailMap != null) {
            onModeDetailMap.clear();
        }
        if (produceBatchDetailMap != null) {
            produceBatchDetailMap.clear();
        }
        if (onModeSerialMap != null) {
            onModeSerialMap.clear();
        }
        if (skuPropertyBatchMap != null) {
            skuPropertyBatchMap.clear();
        }
        resetStockNums();
        refreshListView(null);
    }

    /**
     * Zeroes stock and clears locator, serials, batches and every flag on all lines, including
     * toggled copies.
     */
    private void resetStockNums() {
        if (detailsByKey != null && detailsByKey.size() > 0) {
            List<StockInDetail> details = new ArrayList<>();
            for (List<StockInDetail> d : detailsByKey.values()) {
                details.addAll(d);
            }
            for (StockInDetail detail : details) {
                detail.setStockNum(String.valueOf(0));
                detail.setLocatorId(null);
                detail.setLocatorCode(null);
                detail.setSnList(null);
                detail.setRemarkSnList(null);
                detail.setActualSnList(null);
                detail.setProduceBatchList(null);
                detail.setIsIllegal(false);
                detail.setIsSnIllegal(false);
                detail.setIsContainBox(false);
                detail.setIsProduceBatchSnIllegal(false);
                detail.setIsGoodsInfoIllegal(false);
                detail.setIsGoodsInfoChecked(false);
            }
        }
    }

    /**
     * Example: a 250-character apply remark keeps its first 200 characters.
     */
    private void trimRemark() {
        if (apply == null) {
            return;
        }
        remark = apply.getRemark();
        if (StringUtils.isNotEmpty(remark) && remark.length() > 200) {
            remark = remark.substring(0, 200);
        }
    }

    private void cancelExit(View v) {
        exitDialog.dismiss();
    }

    /**
     * Leaves without saving; entered counts exist only in memory.
     */
    private void confirmExit(View v) {
        exitDialog.dismiss();
        finish();
    }

    /**
     * The dialog returns an absolute quantity. Example: stock 5 and entry 8 give +3; entry 0 gives
     * -5 and clears the line. The locator argument is not used. updateStockNum is called directly,
     * so no list insertion happens here.
     */
    private void onSkuNumConfirmed(String locatorCode, String number, BaseModel model) {
        skuNumDialog.dismiss();
        if (currentDetail == null) {
            return;
        }
        int current = NumberUtil.toInt(currentDetail.getStockNum());
        int needed = NumberUtil.toInt(number);
        int offset = needed - current;
        updateStockNum(currentDetail, offset);
    }

    /**
     * NORMAL-mode row edit. Serial skus reopen serial input and batch skus reopen the batch
     * screen. Other lines get the dialog limited from 0 to the available quantity, with exceeding
     * allowed for diff-sku lines or excess stock-in.
     */
    private void handleSkuNumEdit(StockInDetail detail) {
        if (detail == null) {
            return;
        }
        if (isSnSku(detail)) {
            goToSnInput(detail);
        } else if (isProduceBatchSku(detail)) {
            goToProduceBatch(detail);
        } else {
            String locatorCode = apply != null ? apply.getLocatorCode() : null;
            int availableNum = getAvailableNum(detail);
            skuNumDialog.setAllowExceed(detail.getIsDiffSku() || excessStockIn);
            skuNumDialog.setLimit(0, availableNum, getString(R.string.enabled_tag) + availableNum);
            skuNumDialog.showSku(locatorCode, detail.getStockNum(), detail);
        }
    }

    /**
     * Picking the current mode does nothing. A different mode switches at once and is saved when
     * the list is empty, and otherwise waits for the confirmation dialog.
     */
    private void onOnModeSelected(String value) {
        pendingOnMode = StockInOnMode.getKeyByValue(this, value);
        if (!pendingOnMode.equals(onMode) && detailList != null && detailList.size() > 0) {
            onModeSwitchDialog.show();
        } else if (!pendingOnMode.equals(onMode)) {
            onMode = pendingOnMode;
            stockInService.saveMultiStockInMoveOnMode(onMode);
            refreshOnModeView();
        }
    }

    private void cancelOnModeChange(View v) {
        onModeSwitchDialog.dismiss();
    }

    /**
     * Saves and applies the new mode, then runs clearAll, dropping entered counts as the dialog
     * warns.
     */
    private void confirmOnModeChange(View v) {
        onModeSwitchDialog.dismiss();
        onMode = pendingOnMode;
        stockInService.saveMultiStockInMoveOnMode(onMode);
        refreshOnModeView();
        clearAll();
    }

    /**
     * Saves the choice so later lines with bad goods data show the dialog again, then continues
     * with the waiting line.
     */
    private void onNotifyEveryTimeClick(View v) {
        goodsInfoDialog.dismiss();
        dialogConfig = StockInDialogConfig.NOTIFY_EVERYTIME.key;
        sessionStore.saveStockInGoodsInfoCheckDialogConfig(dialogConfig);
        if (pendingDetail != null) {
            handleDetail(pendingDetail);
        }
    }

    /**
     * Saves NEVER_NOTIFY, so later lines are still flagged but continue without the dialog.
     */
    private void onNeverNotifyClick(View v) {
        goodsInfoDialog.dismiss();
        dialogConfig = StockInDialogConfig.NEVER_NOTIFY.key;
        sessionStore.saveStockInGoodsInfoCheckDialogConfig(dialogConfig);
        handleDetail(pendingDetail);
    }

    /**
     * Result of the batch screen for currentDetail; it is ignored unless that line is
     * batch-managed. The new stock is the sum of batch quantities. NORMAL mode just applies the
     * difference. ON_AND_STOCK_IN also splits each batch across the locator rows returned for it
     * and caches those rows for later visits.
     */
    @Subscribe
    public void onSubmitProduceBatchListEvent(StockInProduceBatchDetail detailHolder) {
        if (!isProduceBatchSku(currentDetail)) {
            return;
        }
        if (detailHolder.isAutoAllocate()) {
            produceBatchNoticed = false;
        }
        List<StockInProduceBatch> items = detailHolder.getBatches();
        int count = 0;
        if (items != null && items.size() > 0) {
            for (StockInProduceBatch item : items) {
                count += NumberUtil.toInt(item.getNum());
            }
        }
        currentDetail.setProduceBatchList(items);
        int offset = count - NumberUtil.toInt(currentDetail.getStockNum());
        if (onMode == StockInOnMode.NORMAL.key) {
            changeStockNum(currentDetail, offset);
        } else if (onMode == StockInOnMode.ON_AND_STOCK_IN.key) {
            Map<String, List<StockInDetail>> onModeData = new LinkedHashMap<>();
            Map<String, List<StockInDetail>> currentDetailMap = detailHolder.getDetailMap();
            if (items != null && items.size() > 0) {
                // For each batch, the returned rows under its batch key are walked in order. Each
                // positive row gets the smaller of the batch quantity and its own stock, stopping
                // once the used amount equals the batch quantity. Example: batch 8 over rows 5 and
                // 3 gives 5 then 3; batch 4 over a row of 6 gives 4.
                for (StockInProduceBatch batch : items) {
                    int batchNum = NumberUtil.toInt(batch.getNum());
                    List<StockInDetail> details = currentDetailMap != null
                            ? currentDetailMap.get(buildBatchKey(batch)) : null;
                    if (details == null || details.size() == 0) {
                        continue;
                    }
                    int usedNum = 0;
                    for (StockInDetail lastDetail : details) {
                        StockInDetail newDetail = BeanCopyUtils.deepCopy(currentDetail);
                        newDetail.setLocatorCode(lastDetail.getLocatorCode());
                        newDetail.setLocatorId(lastDetail.getLocatorId());
                        int stockNum = NumberUtil.toInt(lastDetail.getStockNum());
                        if (stockNum > 0) {
                            if (batchNum > stockNum) {
                                usedNum += stockNum;
                                newDetail.setStockNum(String.valueOf(stockNum));
                            } else {
                                usedNum += batchNum;
                                newDetail.setStockNum(String.valueOf(batchNum));
                            }
                            List<StockInProduceBatch> lastBatches = lastDetail.getProduceBatchList();
                            List<StockInProduceBatch> newBatches = new ArrayList<>();
                            // The new row carries a copy of the returned row's batch only when
                            // that row holds exactly one batch, with its quantity set to the row's
                            // stock; otherwise its batch list is empty.
                            if (lastBatches != null && lastBatches.size() == 1) {
                                StockInProduceBatch newBatch = lastBatches.get(0);
                                StockInProduceBatch batchCopy = new StockInProduceBatch();
                                batchCopy.setBatchId(newBatch.getBatchId());
                                batchCopy.setBatchNo(newBatch.getBatchNo());
                                batchCopy.setProduceDate(newBatch.getProduceDate());
                                batchCopy.setExpireDate(newBatch.getExpireDate());
                                batchCopy.setExtPropList(newBatch.getExtPropList());
                                batchCopy.setNum(newDetail.getStockNum());
                                newBatches.add(batchCopy);
                            }
                            newDetail.setProduceBatchList(newBatches);
                            List<StockInDetail> dataList = onModeData.get(lastDetail.getLocatorId());
                            if (dataList == null) {
                                dataList = new ArrayList<>();
                            }
                            dataList.add(newDetail);
                            onModeData.put(lastDetail.getLocatorId(), dataList);
                            if (usedNum == batchNum) {
                                break;
                            }
                        }
                    }
                }
            }
            // The raw batch-to-rows map is kept so goToProduceBatch can hand it back to the batch
            // screen next time.
            if (produceBatchDetailMap == null) {
                produceBatchDetailMap = new HashMap<>();
            }
            produceBatchDetailMap.put(buildPropertyKey(currentDetail), currentDetailMap);
            if (skuPropertyBatchMap == null) {
                skuPropertyBatchMap = new HashMap<>();
            }
            Map<String, Map<String, List<StockInDetail>>> skuPropData = skuPropertyBatchMap.get(currentDetail.getSkuId());
            if (skuPropData == null) {
                skuPropData = new HashMap<>();
            }
            Map<String, List<StockInDetail>> invPropDetails = skuPropData.get(String.valueOf(currentDetail.getInventoryProperty()));
            if (invPropDetails == null) {
                invPropDetails = new HashMap<>();
            }
            List<StockInDetail> systemDetails = new ArrayList<>();
            if (currentDetailMap != null && currentDetailMap.size() > 0) {
                // A deep copy of every returned row is stored per sku and property, so later
                // launches for the other property of the same sku receive them.
                Map<String, List<StockInDetail>> currentDetailMapCopy = BeanCopyUtils.deepCopy(currentDetailMap);
                for (List<StockInDetail> details : currentDetailMapCopy.values()) {
                    if (details == null || details.size() == 0) {
                        continue;
                    }
                    systemDetails.addAll(details);
                }
            }
            invPropDetails.put(buildPropertyKey(currentDetail), systemDetails);
            skuPropData.put(String.valueOf(currentDetail.getInventoryProperty()), invPropDetails);
            skuPropertyBatchMap.put(currentDetail.getSkuId(), skuPropData);
            // A zero total removes the line; otherwise its per-locator rows become what submission
            // sends, and the stock moves by the difference.
            if (count == 0) {
                removeDetail(currentDetail);
            } else {
                if (onModeDetailMap == null) {
                    onModeDetailMap = new LinkedHashMap<>();
                }
                onModeDetailMap.put(buildPropertyKey(currentDetail), onModeData);
                changeStockNum(currentDetail, offset);
            }
        }
    }

    @Subscribe
    public void onSubmitRemarkEvent(SubmitRemarkEvent titleHolder) {
        remark = titleHolder.getTitle();
    }

    /**
     * Ignored while either guide screen exists, so picks made there do not change this screen's
     * locators. A pick that would put normal and defective stock of one sku on the same locator is
     * refused with a message.
     */
    @Subscribe
    public void onChangeLocatorEvent(ChangeLocatorEvent locatorBox) {
        if (AppManager.getInstance().findActivity(NormalModeStockInGuideOnActivity.class) != null
                || AppManager.getInstance().findActivity(OnModeStockInGuideOnActivity.class) != null) {
            return;
        }
        if (apply == null) {
            return;
        }
        Locator locator = locatorBox.getLocator();
        if (locator == null) {
            return;
        }
        String conflictError = checkLocatorConflict(locator, false);
        if (StringUtils.isNotEmpty(conflictError)) {
            FeedbackUtils.showToastMessage(this, conflictError, Toast.LENGTH_SHORT);
            return;
        }
        if (selectingDefectiveLocator) {
            defectiveLocator = locator;
            refreshDefectiveLocator();
        } else {
            this.locator = locator;
            setLocator();
        }
    }

    /**
     * Same as onChangeLocatorEvent, with the container's id and code used as the locator.
     */
    @Subscribe
    public void onChangeContainerEvent(ChangeContainerEvent containerTurnoverHolder) {
        if (AppManager.getInstance().findActivity(NormalModeStockInGuideOnActivity.class) != null
                || AppManager.getInstance().findActivity(OnModeStockInGuideOnActivity.class) != null) {
            return;
        }
        if (apply == null) {
            return;
        }
        Container container = containerTurnoverHolder.getContainerTurnover();
        if (container == null) {
            return;
        }
        Locator locator = new Locator(container.getContainerId(), container.getContainerCode());
        String conflictError = checkLocatorConflict(locator, false);
        if (StringUtils.isNotEmpty(conflictError)) {
            FeedbackUtils.showToastMessage(this, conflictError, Toast.LENGTH_SHORT);
            return;
        }
        if (selectingDefectiveLocator) {
            defectiveLocator = locator;
            refreshDefectiveLocator();
        } else {
            this.locator = locator;
            setLocator();
        }
    }

    /**
     * Returns a message when locators break the rules for the stocked lines, else null.
     * checkGoodsAllocation true (submit) requires a receiving locator once a sku has normal stock,
     * and a defective locator once it has defective stock. Both modes refuse one locator for
     * normal and defective stock of the same sku.
     */
    private String checkLocatorConflict(Locator targetLocator, boolean checkGoodsAllocation) {
        if (detailList == null || detailList.size() == 0) {
            return null;
        }
        Map<String, Set<String>> skuAndTypeMap = new HashMap<>();
        for (int i = 0; i < detailList.size(); i++) {
            StockInDetail detail = detailList.get(i);
            int inventoryProperty = detail.getInventoryProperty();
            int stockNum = NumberUtil.toInt(detail.getStockNum());
            if (stockNum <= 0) {
                continue;
            }
            String skuId = detail.getType() == LocInvType.BOX.key ? detail.getBoxRuleId() : detail.getSkuId();
            // Properties collect per sku across lines; the set is stored back only after the
            // checks, so a sku's first line always sees a single property.
            Set<String> skuTypes = skuAndTypeMap.get(skuId);
            if (skuTypes == null) {
                skuTypes = new HashSet<>();
            }
            skuTypes.add(String.valueOf(inventoryProperty));
            // 提交时检查各库存属性是否已选择对应货位
            if (checkGoodsAllocation) {
                if (skuTypes.size() > 1 || !skuTypes.contains(String.valueOf(LocInvProperty.DEFECTIVE.key))) {
                    if (locator == null || StringUtils.isEmpty(locator.getLocatorId())) {
                        return getString(containerInventoryEnabled ? R.string.no_normal_container_but_defective_container_recome : R.string.no_normal_locator_but_defective_locator_recome);
                    }
                }
                if (defectiveInventoryEnabled && (skuTypes.size() > 1 || (skuTypes.size() == 1 && skuTypes.contains(String.valueOf(LocInvProperty.DEFECTIVE.key))))) {
                    if (defectiveLocator == null || StringUtils.isEmpty(defectiveLocator.getLocatorId())) {
                        return getString(containerInventoryEnabled ? R.string.no_defective_container_tip : R.string.no_defective_locator_tip);
                    }
                }
            }
            // Example: sku S stocked normal then defective while the defective locator is L1.
            // Picking L1 as the receiving locator fails on S's second line, naming L1 and S's
            // code.
            if (skuTypes.size() > 1) {
                // 同一商品的正品和次品不能放在同一货位
                if (!checkGoodsAllocation && ((selectingDefectiveLocator && locator != null
                        && StringUtils.isNotEmpty(locator.getLocatorId())
                        && locator.getLocatorId().equals(targetLocator.getLocatorId())) ||
                        (!selectingDefectiveLocator && defectiveLocator != null
                                && StringUtils.isNotEmpty(defectiveLocator.getLocatorId())
                                && defectiveLocator.getLocatorId().equals(targetLocator.getLocatorId())))) {
                    return getString(containerInventoryEnabled ? R.string.normal_and_defective_inventory_same_container_error
                            : R.string.normal_and_defective_inventory_same_locator_error, targetLocator.getLocatorCode(), detail.getSkuCode());
                } else if (checkGoodsAllocation && defectiveLocator != null
                        && StringUtils.isNotEmpty(defectiveLocator.getLocatorId())
                        && defectiveLocator.getLocatorId().equals(targetLocator.getLocatorId())) {
                    return getString(containerInventoryEnabled ? R.string.normal_and_defective_inventory_same_container_error
                            : R.string.normal_and_defective_inventory_same_locator_error, targetLocator.getLocatorCode(), detail.getSkuCode());
                }
            }
            skuAndTypeMap.put(skuId, skuTypes);
        }
        return null;
    }

    /**
     * Acts only when the selector is on top with this screen directly beneath it; selections made
     * from other screens are ignored.
     */
    @Subscribe
    public void onSelectSkuEvent(SelectSkuEvent skuHolder) {
        if (AppManager.getInstance().getTopActivity() instanceof SkuSelectorActivity
                && AppManager.getInstance().getPreviousActivity() instanceof MultiStockInActivity) {
            Sku sku = skuHolder.getSku();
            addSkuToList(sku);
        }
    }

    @Subscribe
    public void onFinishStockInEvent(FinishStockInEvent spare) {
        finish();
    }

    /**
     * Result of serial input for currentDetail. It is ignored while a guide or batch screen
     * exists, outside NORMAL mode, or when the line is not serial-managed. The new stock is the
     * returned count, and the positioned serial map replaces the line's entry.
     */
    @Subscribe
    public void onSubmitSerialNumberListEvent(SubmitSerialNumberListEvent skuDetailHolder) {
        if (AppManager.getInstance().findActivity(OnModeStockInGuideOnActivity.class) != null
                || AppManager.getInstance().findActivity(NormalModeStockInGuideOnActivity.class) != null
                || AppManager.getInstance().findActivity(MergeStockInProduceBatchListActivity.class) != null) {
            return;
        }
        if (onMode != StockInOnMode.NORMAL.key) {
            return;
        }
        if (!isSnSku(currentDetail)) {
            return;
        }
        List<SerialNumber> sns = skuDetailHolder.getSerialNumbers();
        Map<String, List<SerialNumber>> positionedSns = skuDetailHolder.getSerialNumberMap();
        int offset = skuDetailHolder.getCount() - NumberUtil.toInt(currentDetail.getStockNum());
        currentDetail.setSnList(sns);
        if (serialNumberMap == null) {
            serialNumberMap = new LinkedHashMap<>();
        }
        serialNumberMap.put(buildPropertyKey(currentDetail), positionedSns);
        changeStockNum(currentDetail, offset);
    }

    /**
     * Row quantity edit. The barcode is cleared so the last scan's code is not reused, then NORMAL
     * edits open the dialog or input screens and ON_AND_STOCK_IN edits reopen the guide.
     */
    @Subscribe
    public void onEditStockInSkuNumEvent(EditStockInSkuNumEvent detailShell) {
        if (AppManager.getInstance().findActivity(OnModeStockInGuideOnActivity.class) != null
                || AppManager.getInstance().findActivity(NormalModeStockInGuideOnActivity.class) != null) {
            return;
        }
        currentDetail = detailShell.getDetail();
        barcode = null;
        if (onMode == StockInOnMode.NORMAL.key) {
            handleSkuNumEdit(currentDetail);
        } else if (onMode == StockInOnMode.ON_AND_STOCK_IN.key) {
            handleOnModeEdit(currentDetail);
        }
    }

    /**
     * Result of the ON_AND_STOCK_IN guide for currentDetail; it is ignored while a batch screen
     * exists. The returned rows are saved under the "0000" group that goToOnModeGuide reads back
     * and per sku and property for the opposite-property pass. Serials are saved per locator and
     * also flattened onto the line. A zero total removes the line.
     */
    @Subscribe
    public void onEditMultiStockInLocatorEvent(EditMultiStockInLocatorEvent carrier) {
        if (AppManager.getInstance().findActivity(MergeStockInProduceBatchListActivity.class) != null
                || currentDetail == null) {
            return;
        }
        List<StockInDetail> details = carrier.getDetails();
        Map<String, List<StockInDetail>> locatorDetails = carrier.getDetailsByKey();
        int count = 0;
        if (details != null && details.size() > 0) {
            for (StockInDetail detail : details) {
                count += NumberUtil.toInt(detail.getStockNum());
            }
        }
        if (produceBatchDetailMap == null) {
            produceBatchDetailMap = new HashMap<>();
        }
        Map<String, List<StockInDetail>> batchDetails = produceBatchDetailMap.get(buildPropertyKey(currentDetail));
        if (batchDetails == null) {
            batchDetails = new HashMap<>();
        }
        batchDetails.put("0000", details);
        produceBatchDetailMap.put(buildPropertyKey(currentDetail), batchDetails);
        if (skuPropertyBatchMap == null) {
            skuPropertyBatchMap = new HashMap<>();
        }
        Map<String, Map<String, List<StockInDetail>>> skuPropData = skuPropertyBatchMap.get(currentDetail.getSkuId());
        if (skuPropData == null) {
            skuPropData = new HashMap<>();
        }
        Map<String, List<StockInDetail>> invPropDetails = skuPropData.get(String.valueOf(currentDetail.getInventoryProperty()));
        if (invPropDetails == null) {
            invPropDetails = new HashMap<>();
        }
        List<StockInDetail> savedDetails = new ArrayList<>();
        if (details != null && details.size() > 0) {
            savedDetails.addAll(details);
        }
        invPropDetails.put(buildPropertyKey(currentDetail), savedDetails);
        skuPropData.put(String.valueOf(currentDetail.getInventoryProperty()), invPropDetails);
        skuPropertyBatchMap.put(currentDetail.getSkuId(), skuPropData);
        Map<String, Map<String, List<SerialNumber>>> locatorSns = carrier.getSerialNumbers();
        if (onModeSerialMap == null) {
            onModeSerialMap = new HashMap<>();
        }
        onModeSerialMap.put(buildPropertyKey(currentDetail), locatorSns);
        List<SerialNumber> allSns = new ArrayList<>();
        if (locatorSns != null && locatorSns.size() > 0) {
            for (Map<String, List<SerialNumber>> snMap : locatorSns.values()) {
                if (snMap != null && snMap.size() > 0) {
                    for (List<SerialNumber> sns : snMap.values()) {
                        allSns.addAll(sns);
                    }
                }
            }
        }
        currentDetail.setSnList(allSns);
        String propertyKey = buildPropertyKey(currentDetail);
        if (count == 0) {
            removeDetail(currentDetail);
        } else {
            if (onModeDetailMap == null) {
                onModeDetailMap = new LinkedHashMap<>();
            }
            onModeDetailMap.put(propertyKey, locatorDetails);
            int offset = count - NumberUtil.toInt(currentDetail.getStockNum());
            changeStockNum(currentDetail, offset);
        }
    }

    @Subscribe
    public void onEditStockInDetailInvPropExtPropEvent(EditStockInDetailInvPropExtPropEvent detailBox) {
        editInvPropExt(detailBox.getDetail());
    }

    /**
     * Clears the barcode, then reopens the batch screen only for batch-managed lines.
     */
    @Subscribe
    public void onEditStockInDetailProduceBatchEvent(EditStockInDetailProduceBatchEvent editHolder) {
        StockInDetail detail = editHolder.getDetail();
        barcode = null;
        if (isProduceBatchSku(detail)) {
            goToProduceBatch(detail);
        }
    }

    @Subscribe
    public void onSubmitDetailInvPropExtPropEvent(SubmitDetailInvPropExtPropEvent propListHolder) {
        applyInvPropExtProps(propListHolder.getInvPropExtProps());
    }

    /**
     * Replaces the whole saved map each time, grouping the guide's rows by property key in arrival
     * order. goToNormalStockIn later rescales these groups, adding any increase to the last row.
     */
    @Subscribe
    public void onSaveStockInOnDataEvent(SaveStockInOnDataEvent detailBean) {
        List<StockInDetail> details = detailBean.getDetails();
        savedOnDataMap = new LinkedHashMap<>();
        if (details != null && details.size() > 0) {
            for (StockInDetail detail : details) {
                String propertyKey = buildPropertyKey(detail);
                List<StockInDetail> items = savedOnDataMap.get(propertyKey);
                if (items == null) {
                    items = new ArrayList<>();
                }
                items.add(detail);
                savedOnDataMap.put(propertyKey, items);
            }
        }
    }

    /**
     * Ignored while a guide screen exists. In NORMAL mode the picture screen gets the locator
     * matching the line's property; in ON_AND_STOCK_IN mode no locator code is passed.
     */
    @Subscribe
    public void onViewStockInSkuPicEvent(ViewStockInSkuPicEvent stockInDetailHolder) {
        if (AppManager.getInstance().findActivity(NormalModeStockInGuideOnActivity.class) != null
                || AppManager.getInstance().findActivity(OnModeStockInGuideOnActivity.class) != null) {
            return;
        }
        Sku detail = stockInDetailHolder.getDetail();
        if (detail == null) {
            return;
        }
        String locatorCode = null;
        if (onMode == StockInOnMode.NORMAL.key) {
            if (detail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key) {
                locatorCode = defectiveLocator != null ? defectiveLocator.getLocatorCode() : null;
            } else {
                locatorCode = locator != null ? locator.getLocatorCode() : null;
            }
        }
        PictureViewExtData extData = new PictureViewExtData();
        extData.setLocatorCode(locatorCode);
        PictureViewWithFastJumpActivity.startWithData(this, detail, extData, null,
                Collections.singletonList(ModuleType.LOC_BOX.name()));
    }

    /**
     * Deletion is applied only while no guide screen exists.
     */
    @Subscribe
    public void onDeleteStockInDetailEvent(DeleteStockInDetailEvent detailRef) {
        if (AppManager.getInstance().findActivity(NormalModeStockInGuideOnActivity.class) == null
                && AppManager.getInstance().findActivity(OnModeStockInGuideOnActivity.class) == null) {
            removeDetail(detailRef.getDetail());
        }
    }

    /**
     * Handles both the posted exception list and this screen's own post from onSubmitResult. It
     * collects rejected serials and batches, marks them on the lines, and refreshes goods data. A
     * batch exception under ONLY_REMIND sets produceBatchNoticed, so the next submit goes through
     * without the reminder.
     */
    @Subscribe
    public void onSubmitStockInFailedEvent(SubmitStockInFailedEvent exceptionStockInHolder) {
        List<ExceptionStockIn> exceptions = exceptionStockInHolder.getExceptions();
        if (exceptions == null || exceptions.size() == 0) {
            return;
        }
        List<IllegalSerialNumber> snErrors = new ArrayList<>();
        List<IllegalProduceBatch> rejectBatches = new ArrayList<>();
        for (ExceptionStockIn exception : exceptions) {
            List<IllegalSerialNumber> snList = exception.getIllegalList();
            if (snList != null && snList.size() > 0) {
                snErrors.addAll(snList);
            }
            List<IllegalProduceBatch> batchList = exception.getRejectProduceBatchList();
            if (batchList != null && batchList.size() > 0) {
                rejectBatches.addAll(batchList);
            }
            // 批次异常且仅提醒时，再次提交不再提示
            if (exception.getType() == ExceptionStockInType.PRODUCE_BATCH_EXCEPTION.key) {
                if (produceBatchForbiddenVerify == ProduceBatchForbiddenVerifyMode.ONLY_REMIND.key) {
                    produceBatchNoticed = true;
                }
            }
        }
        markIllegalSerialNumbers(snErrors);
        markIllegalProduceBatches(rejectBatches);
        refetchStockedGoodsInfo();
    }

    /**
     * Server serials are matched to line serials through SerialNumber equality and remarks are
     * compared case-insensitively with custom remarks. Each match flags the serial and its line,
     * and the list scrolls to the first flagged line.
     */
    private void markIllegalSerialNumbers(List<IllegalSerialNumber> illegalSerialNumbers) {
        if (!snEnabled || illegalSerialNumbers == null || illegalSerialNumbers.size() == 0) {
            return;
        }
        int index = -1;
        for (IllegalSerialNumber illegalSerialNumber : illegalSerialNumbers) {
            List<String> snList = illegalSerialNumber.getSnList();
            List<String> remarkSnList = illegalSerialNumber.getSnRemarkList();
            if (detailList.size() == 0) {
                continue;
            }
            for (StockInDetail detail : detailList) {
                List<SerialNumber> sns = detail.getSnList();
                if (sns == null || sns.size() == 0) {
                    continue;
                }
                if (snList != null && snList.size() > 0) {
                    for (String sn : snList) {
                        SerialNumber number = null;
                        int snIndex = sns.indexOf(new SerialNumber(sn));
                        if (snIndex != -1) {
                            number = sns.get(snIndex);
                        }
                        if (number != null) {
                            number.setIsSnIllegal(true);
                            detail.setIsSnIllegal(true);
                            if (index == -1) {
                                index = detailList.indexOf(detail);
                            }
                        }
                    }
                }
                if (remarkSnList != null && remarkSnList.size() > 0) {
                    for (String remark : remarkSnList) {
                        remark = remark.toLowerCase();
                        for (SerialNumber number : sns) {
                            String oldRemark = StringUtils.isNotEmpty(number.getSnCustomRemark()) ?
                                    number.getSnCustomRemark().toLowerCase() : null;
                            if (oldRemark == null || !oldRemark.equalsIgnoreCase(remark)) {
                                continue;
                            }
                            number.setIsRemarkIllegal(true);
                            detail.setIsSnIllegal(true);
                            if (index == -1) {
                                index = detailList.indexOf(detail);
                            }
                        }
                    }
                }
            }
        }
        if (index != -1) {
            adapter.notifyDataSetChanged();
            mRvDetailList.scrollToPosition(index);
        }
        refreshRightButtonColor();
    }

    /**
     * Lines under FORCE_FORBID with a rejected batch are only located; batch-managed lines with no
     * batches are flagged. The list scrolls to the first such line.
     */
    private void markProduceBatchIllegal() {
        if (!produceBatchEnabled || detailList == null || detailList.size() == 0) {
            return;
        }
        int index = -1;
        for (StockInDetail detail : detailList) {
            if (!detail.getEnableProduceBatchSn()) {
                continue;
            }
            if (produceBatchForbiddenVerify == ProduceBatchForbiddenVerifyMode.FORCE_FORBID.key
                    && detail.getIsProduceBatchSnIllegal()) {
                if (index == -1) {
                    index = detailList.indexOf(detail);
                }
            } else if (detail.getEnableProduceBatchSn() && (detail.getProduceBatchList() == null
                    || detail.getProduceBatchList().size() == 0)) {
                detail.setIsProduceBatchSnIllegal(true);
                if (index == -1) {
                    index = detailList.indexOf(detail);
                }
            }
        }
        if (index != -1) {
            adapter.notifyDataSetChanged();
            mRvDetailList.scrollToPosition(index);
        }
        refreshRightButtonColor();
    }

    /**
     * Active only with the forbidden-batch rule and batches on. Each rejected batch is matched by
     * buildBatchKey against the batches of every line of its sku, both properties, flagging the
     * batch and its line.
     */
    private void markIllegalProduceBatches(List<IllegalProduceBatch> illegalProduceBatches) {
        if (produceBatchForbidReceive && produceBatchEnabled && illegalProduceBatches != null
                && illegalProduceBatches.size() != 0) {
            int index = -1;
            for (IllegalProduceBatch illegalProduceBatch : illegalProduceBatches) {
                StockInProduceBatch rejectBatch = new StockInProduceBatch();
                rejectBatch.setBatchNo(illegalProduceBatch.getBatchNo());
                rejectBatch.setBatchId(illegalProduceBatch.getBatchId());
                rejectBatch.setProduceDate(illegalProduceBatch.getProduceDate());
                rejectBatch.setExpireDate(illegalProduceBatch.getExpireDate());
                rejectBatch.setExtPropList(illegalProduceBatch.getExtPropList());
                Map<String, List<StockInDetail>> skuDetailsByProperty = detailsBySkuAndProperty
                        .get(illegalProduceBatch.getSkuId());
                List<StockInDetail> skuDetails = new ArrayList<>();
                if (skuDetailsByProperty != null && skuDetailsByProperty.size() > 0) {
                    for (List<StockInDetail> items : skuDetailsByProperty.values()) {
                        if (items == null || items.size() == 0) {
                            continue;
                        }
                        skuDetails.addAll(items);
                    }
                }
                if (skuDetails.size() == 0) {
                    continue;
                }
                for (StockInDetail skuDetail : skuDetails) {
                    List<StockInProduceBatch> stockedBatches = skuDetail.getProduceBatchList();
                    if (stockedBatches == null || stockedBatches.size() == 0) {
                        continue;
                    }
                    for (StockInProduceBatch item : stockedBatches) {
                        String batchKey = buildBatchKey(item);
                        if (batchKey == null || !batchKey.equals(buildBatchKey(rejectBatch))) {
                            continue;
                        }
                        item.setIllegal(true);
                        skuDetail.setIsProduceBatchSnIllegal(true);
                        if (index == -1) {
                            // A matched line that is not in detailList gives -1 here, so a later
                            // match can still set the scroll target.
                            index = detailList.indexOf(skuDetail);
                        }
                    }
                }
            }
            if (index != -1) {
                adapter.notifyDataSetChanged();
                mRvDetailList.scrollToPosition(index);
            }
            refreshRightButtonColor();
        }
    }
}
