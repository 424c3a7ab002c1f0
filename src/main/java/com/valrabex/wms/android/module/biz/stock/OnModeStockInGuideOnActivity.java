/*
 * Android screen where the user splits one stock-in item across several locators and sets the
 * quantity on each. The rows, their box/SKU sub-rows and their serial numbers arrive through a
 * sticky EventBus event posted by launchWithSkuCounts. The screen then asks the server for
 * recommended locators and lets the user scan SKU barcodes, box codes, batch codes or SNs to raise
 * row quantities. Each row's 1-based "no" is its list position and also keys detailBoxMap and
 * snMap, so adding, sorting or deleting rows renumbers them. Edits come back from child screens as
 * EventBus events, and confirm re-keys the maps by locator id and posts
 * EditMultiStockInLocatorEvent before finishing.
 */
package com.valrabex.wms.android.module.biz.stock;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.StockInScanModeUpdateEvent;
import com.valrabex.wms.android.event.SubmitSerialNumberListEvent;
import com.valrabex.wms.android.event.SubmitRemarkEvent;
import com.valrabex.wms.android.event.stockin.SendOnModeStockInGuideOnDataEvent;
import com.valrabex.wms.android.event.stockin.EditStockInDetailLocatorEvent;
import com.valrabex.wms.android.event.stockin.EditStockInDetailRemarkEvent;
import com.valrabex.wms.android.event.stockin.DeleteStockInDetailEvent;
import com.valrabex.wms.android.event.stockin.EditStockInSkuNumEvent;
import com.valrabex.wms.android.event.stockin.SubmitEditStockInDetailBoxNumEvent;
import com.valrabex.wms.android.event.stockin.CancelInputProduceBatchEvent;
import com.valrabex.wms.android.event.stockin.EditMultiStockInLocatorEvent;
import com.valrabex.wms.android.event.stockin.SubmitProduceBatchEvent;
import com.valrabex.wms.android.event3.ChangeContainerEvent;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.service2.BoxRuleService;
import com.valrabex.wms.android.service2.BoxRuleServiceImpl;
import com.valrabex.wms.android.service2.StockInApi;
import com.valrabex.wms.android.service2.StockInRemoteImpl;
import com.valrabex.wms.android.service2.SystemServiceImpl;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.common.EditTextType;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.equipment.Container;
import com.valrabex.wms.android.model.equipment.ContainerTurnoverBusinessType;
import com.valrabex.wms.android.model.goods.BoxRule;
import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.GetBoxRuleDetailListResponse;
import com.valrabex.wms.android.model.goods.GetBoxRuleResponse;
import com.valrabex.wms.android.model.goods.GoodsIndustryExtProp;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.ProduceBatch;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.stock.GetStockInApplyDetailListResponse;
import com.valrabex.wms.android.model.stock.SerialNumberError;
import com.valrabex.wms.android.model.stock.SnInvStockInCheckResponse;
import com.valrabex.wms.android.model.stock.StockInBizType;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.model.stock.StockInProduceBatch;
import com.valrabex.wms.android.model.stock.StockInType;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.storage.ProduceBatchCodeGenScene;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.model.video.wln.WLNVideoBizDetailRecord;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.EditTextActivity;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.inv.InputProduceBatchActivity;
import com.valrabex.wms.android.module.biz.inv.InputSerialNumberActivity;
import com.valrabex.wms.android.module.biz.storage.LocWithInvSelectorActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.DragViewHelper;
import com.valrabex.wms.android.widget.ExecutableEditText;
import com.valrabex.wms.android.widget.NoSnapSmoothScroller;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 按库位引导入库的明细编辑界面
 */
public class OnModeStockInGuideOnActivity extends BaseActivity {

    @BindView(R.id.layout_use_mode_container)
    View mLayoutUseModeContainer;
    @BindView(R.id.layout_guide_mode)
    View mLayoutGuideMode;
    @BindView(R.id.layout_guide_move_on)
    View mLayoutGuideMoveOn;
    /**
     * Hidden by initData; while it is GONE, onBackPressed swallows the back key and onPrimaryKeyUp
     * never clicks it.
     */
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    /**
     * Holds the confirm text; it is made unclickable while a loading dialog shows, so confirm
     * cannot run during a server call.
     */
    @BindView(R.id.layout_right)
    View mLayoutRight;
    @BindView(R.id.layout_edit)
    View mLayoutEdit;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    /**
     * Its colour, set by updateConfirmButtonColor, follows allDetailsLocated; it starts in the
     * disabled colour.
     */
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.iv_add_detail)
    ImageView mIvAddDetail;
    @BindView(R.id.tv_use_mode)
    TextView mTvUseMode;
    @BindView(R.id.tv_guide_stock_in)
    TextView mTvGuideStockIn;
    @BindView(R.id.tv_free_stock_in)
    TextView mTvFreeStockIn;
    /**
     * Single scan field for every scan mode; submitInput reads, trims and clears it, and
     * updateModeText sets its hint from the scan mode.
     */
    @BindView(R.id.et_locator_code)
    ExecutableEditText mEtInput;
    @BindView(R.id.tv_mode)
    TextView mTvMode;
    /**
     * scrollToUnlocated and scrollToPosition use detailList indexes as positions in this list.
     */
    @BindView(R.id.rv_detail_list)
    RecyclerView mRvDetailList;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Floating locate button; it is shown and made draggable only when the list can scroll, see
     * updateLocateButtonVisibility.
     */
    @BindView(R.id.iv_locate)
    ImageView mIvLocate;

    /**
     * 入库业务类型 {@link StockInBizType}
     */
    private int bizType;
    /**
     * 入库类型 {@link com.valrabex.wms.android.model.stock.StockInType}
     */
    private int stockInType;
    /**
     * 是否是草稿 true: 是 false: 否
     */
    private boolean draftMode;
    /**
     * 是否启用残次品 true: 是 false: 否
     */
    private boolean defectiveEnabled;
    /**
     * 是否仅在残次品库位上使用 true: 是 false: 否
     */
    private boolean defectiveOnlyInDefectiveLocator;
    /**
     * 是否启动智能效期 true: 是 false: 否
     */
    private boolean produceBatchEnabled;
    /**
     * 是否启动SN管理 true: 是 false: 否
     */
    private boolean snEnabled;
    /**
     * 是否验证SN前缀 true: 是 false: 否
     */
    private boolean snPrefixVerifyEnabled;
    /**
     * 是否启用容器存储 true: 是 false: 否
     */
    private boolean containerInventoryInEnabled;
    /**
     * 是否可以扫箱码 true: 是 false: 否
     */
    private boolean scanBoxEnabled;
    /**
     * 是否允许超收 true: 是 false: 否
     */
    private boolean excessEnabled;
    /**
     * 是否启用了医药行业 true: 是 false: 否
     */
    private boolean medicalIndustry;
    /**
     * 是否启用了商品SN自定义备注 true: 是 false: 否
     */
    private boolean goodsSnRemarkEnabled;
    /**
     * 是否启用批次码匹配 true: 是 false: 否
     */
    private boolean produceSnMatchEnabled;
    /**
     * 申请单类型
     */
    private int applyType;
    /**
     * 库位使用模式 {@link LocatorUseMode}
     */
    private int locatorUseMode;
    /**
     * 扫描模式 {@link ScanMode}
     */
    private int scanMode;
    /**
     * 最大可入库数量
     */
    private int maxStockNum;
    /**
     * 入库服务
     */
    private StockInApi stockInRemote;
    /**
     * 箱规服务
     */
    private BoxRuleService boxRuleRemote;
    /**
     * 设置库位使用模式的Dialog
     */
    private ChooseConditionDialog locatorUseModeDialog;
    /**
     * 商品数量编辑Dialog
     */
    private SkuNumEditDialog skuNumDialog;
    /**
     * 入库明细列表
     */
    private List<StockInDetail> detailList;
    /**
     * 当前的明细
     */
    private StockInDetail currentDetail;
    /**
     * 按明细序号存储的商品/箱码明细
     */
    private Map<String, List<StockInDetail>> detailBoxMap;
    /**
     * 按明细序号存储的SN
     */
    private Map<String, Map<String, List<SerialNumber>>> snMap;
    /**
     * 其他已存在的入库明细列表
     */
    private List<StockInDetail> existingDetails;
    /**
     * 已修改库位的明细
     */
    private List<StockInDetail> changedDetails;
    /**
     * 已有的批次列表
     */
    private List<StockInProduceBatch> produceBatchList;
    /**
     * 录入框里面输入的字符串
     */
    private String lastInput;
    /**
     * 明细排序比较器
     */
    private Comparator<StockInDetail> detailComparator;
    /**
     * 货主策略
     */
    private StorageOwnerPolicy ownerPolicy;
    /**
     * 视频操作记录列表
     */
    private List<WLNVideoBizDetailRecord> records;
    /**
     * 当前的视频记录
     */
    private WLNVideoBizDetailRecord pendingRecord;
    /**
     * 入库用的适配器类
     */
    private StockInGuideMoveOnDetailAdapter detailAdapter;
    /**
     * 选择扫码模式Dialog
     */
    private ChooseConditionDialog scanModeDialog;
    /**
     * 商品条码匹配器
     */
    private BarCodeIndex<StockInDetail> skuMatcher;
    /**
     * 批次码匹配器
     */
    private BarCodeIndex<StockInDetail> batchMatcher;
    /**
     * 箱码匹配器
     */
    private BarCodeIndex<StockInDetail> boxMatcher;
    /**
     * 各SKU的总数与当前数量
     */
    private Map<String, Map<String, Integer>> skuTotalMap;
    
    /**
     * Adds another locator row for the same item. Nothing happens while the list is empty, because
     * appendEmptyDetail copies its template from the first row.
     */
    @OnClick
    public void addDetail() {
        // 新增库位
        // 判断当前列表的数量
        if (detailList == null || detailList.size() == 0) {
            return;
        }
        
        appendEmptyDetail();
    }
    
    /**
     * Toolbar back icon; goes through onBackPressed, so the same hidden-layout rule applies.
     */
    @OnClick
    public void back() {
        onBackPressed();
    }
    
    /**
     * Runs setup in dependency order. loadPolicy sets the policy flags, locatorUseMode and
     * scanMode that setupUseModes, setupScanModes, refreshAdapterFlags and setupMatchers read.
     * loadInitialDetails comes last because it may start a locator request, and that request's
     * result renumbers rows and feeds them into the matchers built just before.
     */
    @Override
    protected void onViewReady() {
        // Without the sticky SendOnModeStockInGuideOnDataEvent data there is nothing to edit;
        // closing here also keeps later setup from dereferencing currentDetail or reading
        // detailList.get(0).
        if (detailList == null || detailList.size() == 0 || detailBoxMap == null || detailBoxMap.size() == 0) {
            finish();
            return;
        }
        
        loadPolicy();
        setupUseModes();
        setupScanModes();
        refreshAdapterFlags();
        
        // 初始生成input匹对处理程序
        setupMatchers();
        
        // 初始SKU信息
        loadInitialDetails();
    }
    
    @OnClick
    public void chooseLocatorUseMode() {
        // Items and the selected position were set in setupUseModes; choosing one calls
        // applyLocatorUseMode.
        locatorUseModeDialog.show();
    }
    
    /**
     * Checks run in order: no pending server call, every row has a locator and a nonzero quantity,
     * then neighbouring rows differ in locator id.
     */
    @OnClick
    public void confirm() {
        // 如果正在转圈进度条等待响应,则不进行操作触发
        if (isLoadingShowing()) {
            return;
        }
        
        // Same test that colours the confirm text; the locate button scrolls to the row that fails
        // it.
        if (!allDetailsLocated()) {
            FeedbackUtils.showToastRes(this, R.string.toast_param_error, Toast.LENGTH_SHORT);
            return;
        }
        
        // 相邻明细不能是相同库位
        if (!checkLocatorsDistinct()) {
            FeedbackUtils.showToastRes(this, R.string.stock_in_existed_two_same_locator, Toast.LENGTH_SHORT);
            return;
        }
        
        // collectStockInDetails copies totalNum into stockNum and puts the row SNs on a single
        // batch; it reads snMap by row number, so it must run while the numbers still match the
        // map keys.
        List<StockInDetail> details = collectStockInDetails();
        // Both maps are re-keyed from row number to locator id for the receiver, so two rows
        // sharing a locator id would land on one key.
        Map<String, List<StockInDetail>> detailsByKey = buildDetailBoxMap();
        Map<String, Map<String, List<SerialNumber>>> snMap = buildSnMap();
        
        finish();
        // The receiver gets the rows, the sub-rows and SNs keyed by locator id, and every video
        // operation record gathered on this screen.
        EventBus.getDefault().post(new EditMultiStockInLocatorEvent(details, detailsByKey, snMap, records));
    }
    
    @Override
    protected void initServices() {
        super.initServices();
        
        // stockInRemote is also where the last chosen scan mode is saved and read back.
        stockInRemote = StockInRemoteImpl.getInstance();
        boxRuleRemote = BoxRuleServiceImpl.getInstance();
    }
    
    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        
        mIvLeft.setImageResource(R.drawable.btn_tag_return);
        mIvLeft.setVisibility(View.VISIBLE);
        
        mTvTitle.setText(R.string.stock_in_title_modl_edit);
        mTvTitle.setVisibility(View.VISIBLE);
        
        // Hiding the left area disables back navigation, see onBackPressed.
        mLayoutLeft.setVisibility(View.GONE);
        mLayoutRight.setVisibility(View.VISIBLE);
        
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.button_confirm);
        // Starts in the disabled colour; refreshAdapter recolours it once rows are checked.
        mTvRight.setTextColor(getResources().getColor(R.color.btn_dark_disabled));
    }
    
    @Override
    protected void initListeners() {
        mLayoutUseModeContainer.setVisibility(View.VISIBLE);
        mLayoutGuideMode.setVisibility(View.GONE);
        mLayoutGuideMoveOn.setVisibility(View.VISIBLE);
        mIvAddDetail.setVisibility(View.VISIBLE);
        
        // 生成适配器
        mRvDetailList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        detailAdapter = new StockInGuideMoveOnDetailAdapter(this);
        mRvDetailList.setAdapter(detailAdapter);
        mRvDetailList.setHasFixedSize(true);
        
        // dialog的生成
        locatorUseModeDialog = new ChooseConditionDialog(this);
        locatorUseModeDialog.setTitle(R.string.dialog_title_locator_use_mode);
        // Dialog items are labels; applyLocatorUseMode maps the label back to a LocatorUseMode
        // key.
        locatorUseModeDialog.setListener(item -> applyLocatorUseMode(item));
        
        skuNumDialog = new SkuNumEditDialog(this, containerInventoryInEnabled);
        skuNumDialog.setShowLocator(false);
        // The dialog returns the new absolute quantity as text; onSkuNumConfirmed turns it into a
        // delta against the current total.
        skuNumDialog.setCallback((content, text, model) -> onSkuNumConfirmed(content, text, model));
        
        scanModeDialog = new ChooseConditionDialog(this);
        scanModeDialog.setTitle(R.string.dialog_title_scan_mode);
        // Maps the chosen label back to a ScanMode key, saves it and broadcasts the change.
        scanModeDialog.setListener(item -> applyScanMode(item));
    
        // 设置监听
        mEtInput.setExecutableArea(2);
        // Executing the field and the editor action set below both end in submitInput, which
        // ignores empty input.
        mEtInput.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                submitInput();
            }
            
            @Override
            public void onContentChanged(EditText editText) {
            }
        });
        mEtInput.setOnEditorActionListener((v, actionId, event) -> onInputEditorAction(v, actionId, event));
        // Focus starts in the scan field so the first scan lands there.
        mEtInput.requestFocus();
    }
    
    /**
     * Posts refocusInput to run after the current touch is handled, and returns false so the touch
     * is not consumed. submitInput and toggleMode also call it directly.
     */
    @OnTouch
    public boolean hideKeyboard(View view) {
        view.post(() -> refocusInput());
        return false;
    }
    
    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // A fresh login closes this screen instead of resuming the edit.
        finish();
    }
    
    @Override
    protected void initViews() {
        // Extra keys match those written by launchWithSkuCounts; the bulk data comes separately
        // through the sticky event.
        Intent intent = getIntent();
        if (intent != null) {
            stockInType = intent.getIntExtra("stockType", StockInType.NORMAL.key);
            draftMode = intent.getBooleanExtra("isDraft", false);
            scanBoxEnabled = intent.getBooleanExtra("enableScanBox", false);
            excessEnabled = intent.getBooleanExtra("enableExcess", false);
            // -1 means no apply type; loadApplyDetails sends null to the server in that case.
            applyType = intent.getIntExtra("applyType", -1);
            // Upper bound for the sum of all row quantities; with the default 0, remainingQuantity
            // is 0, so quantity increases need excess or a different-SKU row.
            maxStockNum = intent.getIntExtra("maxStockNum", 0);
            // The owner policy feeds the SKU barcode matcher and the batch input screen.
            ownerPolicy = (StorageOwnerPolicy) intent.getSerializableExtra("ownerPolicy");
            bizType = intent.getIntExtra("stockInBizType", 0);
        }
    }
    
    @OnClick
    public void locate() {
        // Smooth scroll to the first row lacking a locator or a quantity; nothing moves if all
        // rows are complete.
        scrollToUnlocated(true);
    }
    
    @Override
    public void onBackPressed() {
        // initData hides mLayoutLeft, so the back key does nothing here, and leaving goes through
        // confirm or the other finish paths.
        if (mLayoutLeft.getVisibility() == View.GONE) {
            return;
        }
        finish();
    }
    
    @Subscribe
    public void onCancelInputProduceBatchEvent(CancelInputProduceBatchEvent event) {
        // Only acts when this screen is on top, so a cancel from batch entry opened by another
        // screen does not close it.
        if (!(AppManager.getInstance().getTopActivity() instanceof OnModeStockInGuideOnActivity)) {
            return;
        }
        
        // Closes without posting EditMultiStockInLocatorEvent.
        finish();
    }
    
    @Subscribe
    public void onChangeContainerEvent(ChangeContainerEvent applyEvent) {
        // A container picked in LocWithInvSelectorActivity becomes the row's locator.
        // currentDetail was set by onEditStockInDetailLocatorEvent before the selector opened.
        Container container = applyEvent.getContainerTurnover();
        if (container == null) {
            return;
        }
        
        // 容器-是否存在问题
        String error = checkLocatorConflict(new Locator(container.getContainerId(), container.getContainerCode()), currentDetail);
        // A target already used by a row outside this screen with a different inventory property
        // is refused, and the row keeps its old locator.
        if (StringUtils.isNotEmpty(error)) {
            FeedbackUtils.showToastMessage(this, error, Toast.LENGTH_SHORT);
            return;
        }
        
        // 更改库位
        if (StringUtils.isNotEmpty(container.getContainerId())) {
            currentDetail.setLocatorId(container.getContainerId());
            currentDetail.setLocatorCode(container.getContainerCode());
            // A container has no locator use mode; null keeps clearInvalidBoxLocators from
            // clearing it. The route priority is left as it was.
            currentDetail.setLocatorUseMode(null);
            currentDetail.setIsIllegal(false);
            
            if (changedDetails == null) {
                changedDetails = new ArrayList<>();
            }
            // changedDetails lists rows whose locator the user changed; the adapter receives it
            // through setCheckedDetails. A row is added only once.
            if (!containsChangedDetail(currentDetail)) {
                changedDetails.add(currentDetail);
            }
        } else {
            // A container without an id clears the row's locator, which makes the row incomplete
            // again.
            currentDetail.setLocatorId(null);
            currentDetail.setLocatorCode(null);
        }
    
        refreshAdapter();
    }
    
    @Subscribe
    public void onChangeLocatorEvent(ChangeLocatorEvent locatorBox) {
        Locator locator = locatorBox.getLocator();
        if (locator == null) {
            return;
        }
        
        // 库位-是否存在问题
        String error = checkLocatorConflict(locator, currentDetail);
        if (StringUtils.isNotEmpty(error)) {
            FeedbackUtils.showToastMessage(this, error, Toast.LENGTH_SHORT);
            return;
        }
        
        // 更改库位
        if (StringUtils.isNotEmpty(locator.getLocatorId())) {
            currentDetail.setLocatorId(locator.getLocatorId());
            currentDetail.setLocatorCode(locator.getLocatorCode());
            // Stored as text because clearInvalidBoxLocators compares it with String.valueOf of
            // use-mode keys.
            currentDetail.setLocatorUseMode(String.valueOf(locator.getLocatorUseMode()));
            // Route priority is copied so a later full sort can place the row by route.
            currentDetail.setLocatorRoutePriority(locator.getLocatorRoutePriority());
            currentDetail.setIsIllegal(false);
            
            if (changedDetails == null) {
                changedDetails = new ArrayList<>();
            }
            if (!containsChangedDetail(currentDetail)) {
                changedDetails.add(currentDetail);
            }
        } else {
            // A locator without an id clears the row's locator and priority, making the row
            // incomplete; the sort then treats it as priority 0.
            currentDetail.setLocatorId(null);
            currentDetail.setLocatorCode(null);
            currentDetail.setLocatorRoutePriority(null);
        }
    
        // refreshAdapter also recolours confirm; rows are not re-sorted here.
        refreshAdapter();
    }
    
    @Override
    protected void onCreate(Bundle arg) {
        // Orders rows for applyLocatorResult: route priority ascending, then locator code ignoring
        // case, then inventory type key, then box code for box rows or SKU code for the others.
        detailComparator = (LHS, RHS) -> {
            int lhsInvType = LHS.getType();
            int rhsInvType = RHS.getType();
            int lhsRoutePriority = LHS.getLocatorRoutePriority();
            int rhsRoutePriority = RHS.getLocatorRoutePriority();
            String lhsLocatorCode = LHS.getLocatorCode();
            String rhsLocatorCode = RHS.getLocatorCode();
            
            // 箱码明细按箱码排序,商品明细按商品编码排序
            String lhsCode;
            // Missing codes count as empty strings and so sort before any real code.
            if (lhsInvType == LocInvType.BOX.key) {
                lhsCode = StringUtils.isNotEmpty(LHS.getBoxCode()) ? LHS.getBoxCode() : "";
            } else {
                lhsCode = StringUtils.isNotEmpty(LHS.getSkuCode()) ? LHS.getSkuCode() : "";
            }
            String rhsCode;
            if (rhsInvType == LocInvType.BOX.key) {
                rhsCode = StringUtils.isNotEmpty(RHS.getBoxCode()) ? RHS.getBoxCode() : "";
            } else {
                rhsCode = StringUtils.isNotEmpty(RHS.getSkuCode()) ? RHS.getSkuCode() : "";
            }
            
            // 无库位的明细路由顺序视为0
            if (StringUtils.isEmpty(lhsLocatorCode)) {
                // Example: a row without a locator and with priority 3 becomes priority 0 with
                // code "", so it sorts ahead of a row at priority 1 with locator "A-01".
                lhsLocatorCode = "";
                lhsRoutePriority = 0;
            }
            
            if (StringUtils.isEmpty(rhsLocatorCode)) {
                rhsLocatorCode = "";
                rhsRoutePriority = 0;
            }
            
            // 1.判断路由顺序
            if (lhsRoutePriority == rhsRoutePriority) {
                // 2.库位Code排序
                if (lhsLocatorCode.equalsIgnoreCase(rhsLocatorCode)) {
                    // With the same route and locator, rows of the same type compare by their
                    // code; otherwise the lower LocInvType key comes first.
                    if (lhsInvType == rhsInvType) {
                        // 若类型相同,则按照商品/箱码排序
                        return lhsCode.compareToIgnoreCase(rhsCode);
                    }
                    return Integer.compare(lhsInvType, rhsInvType);
                }
                return lhsLocatorCode.compareToIgnoreCase(rhsLocatorCode);
            }
            return Integer.compare(lhsRoutePriority, rhsRoutePriority);
        };
        super.onCreate(arg);
    }
    
    
    /**
     * 删除指定位置的入库信息
     */
    @Subscribe
    public void onDeleteStockInDetailEvent(DeleteStockInDetailEvent applyEvent) {
        // 编辑箱码界面已打开时,不接受事件监听
        if (AppManager.getInstance().findActivity(EditStockInDetailBoxNumActivity.class) != null) {
            return;
        }
        
        // Removes one row: its quantity is taken off the SKU progress, a negative operation record
        // is added, then removeDetail renumbers the rest.
        StockInDetail detail = applyEvent.getDetail();
        if (detail == null) {
            return;
        }
        
        // The removed row's SN codes are gathered from its snMap entry, skipping empty codes.
        Map<String, List<SerialNumber>> detailSnMap = snMap != null ? snMap.get(String.valueOf(detail.getNo())) : null;
        List<String> snCodes = null;
        
        if (detailSnMap != null && detailSnMap.size() > 0) {
            snCodes = new ArrayList<>();
            
            for (List<SerialNumber> serialNumbers : detailSnMap.values()) {
                if (serialNumbers == null || serialNumbers.size() == 0) {
                    continue;
                }
                for (SerialNumber sn : serialNumbers) {
                    String snCode = sn.getSn();
                    if (StringUtils.isEmpty(snCode)) {
                        continue;
                    }
                    snCodes.add(snCode);
                }
            }
        }
        // 调整商品数量
        int total = -NumberUtil.toInt(detail.getTotalNum());
        // Example: deleting a row with totalNum "4" gives -4, so the SKU's current count drops
        // from 10 to 6 and the record shows "-4". updateSkuCurrentCount uses currentDetail's SKU
        // id.
        updateSkuCurrentCount(total);
        // 更新录制
        addBatchRecord(null, null, total);
        // removeDetail finds the row at position getNo() - 1, which holds because every list
        // change renumbers rows 1..n.
        removeDetail(detail);
    }
    
    @Subscribe
    public void onEditStockInDetailLocatorEvent(EditStockInDetailLocatorEvent applyEvent) {
        StockInDetail detail = applyEvent.getDetail();
        if (detail == null) {
            return;
        }
        // Remembered so the selector's ChangeLocatorEvent or ChangeContainerEvent updates this
        // row.
        currentDetail = detail;
        
        // The list holds TEMP and WORKING, which setupUseModes also leaves out, then DEFECTIVE
        // unless the goods are defective. Box rows and rows holding boxes also get CHOOSE and
        // PRE_ALLOT, the modes clearInvalidBoxLocators strips from such rows.
        List<Integer> useModeFilterList = new ArrayList<>();
        useModeFilterList.add(LocatorUseMode.TEMP.key);
        useModeFilterList.add(LocatorUseMode.WORKING.key);
        if (LocInvProperty.DEFECTIVE.key != detail.getInventoryProperty()) {
            useModeFilterList.add(LocatorUseMode.DEFECTIVE.key);
        }
        if (LocInvType.BOX.key == currentDetail.getType() || currentDetail.getIsContainBox()) {
            useModeFilterList.add(LocatorUseMode.CHOOSE.key);
            useModeFilterList.add(LocatorUseMode.PRE_ALLOT.key);
        }
        
        List<Integer> defectiveFilterList = new ArrayList<>();
        // Defective goods are limited to defective locators only when the policy flag read in
        // loadPolicy says so.
        if (LocInvProperty.DEFECTIVE.key == detail.getInventoryProperty() && defectiveOnlyInDefectiveLocator) {
            defectiveFilterList.add(LocatorUseMode.DEFECTIVE.key);
        }
        
        String locatorId = currentDetail.getLocatorId();
        String locatorCode = currentDetail.getLocatorCode();
        // The current locator is passed as the preselection only when the row already has a code.
        boolean locatorProgramChange = StringUtils.isNotEmpty(locatorCode);
        Locator selectLocator = locatorProgramChange && StringUtils.isNotEmpty(locatorCode) ? new Locator() : null;
        
        if (selectLocator != null) {
            selectLocator.setLocatorId(locatorId);
            selectLocator.setLocatorCode(locatorCode);
        }
        
        // PACK and MULTI stock-in look for containers waiting for stock-in; all other types look
        // for containers used as storage. Only SKU rows pass their SKU id and only box rows their
        // box rule id.
        List<Integer> containerUseModeList = new ArrayList<>();
        // 包装入库或多单入库
        if(StockInType.PACK.key == stockInType || StockInType.MULTI.key == stockInType) {
            containerUseModeList.add(ContainerTurnoverBusinessType.WAIT_STOCK_IN.key);
        } else {
            containerUseModeList.add(ContainerTurnoverBusinessType.CONTAINER_STORAGE.key);
        }
        // 选择商品或者箱码库位
        LocWithInvSelectorActivity.startMatchContainer(
                this, currentDetail.getOwnerId(),
                LocInvType.SKU.key == currentDetail.getType() ? currentDetail.getSkuId() : null,
                LocInvType.BOX.key == currentDetail.getType() ? currentDetail.getBoxRuleId() : null,
                selectLocator, produceBatchEnabled, containerInventoryInEnabled, defectiveFilterList, useModeFilterList, containerUseModeList, null);
    }
    
    @Subscribe
    public void onEditStockInDetailRemarkEvent(EditStockInDetailRemarkEvent applyEvent) {
        StockInDetail detail = applyEvent.getDetail();
        // currentDetail is set before the null check, so a null detail also clears it.
        currentDetail = detail;
        if (detail == null) {
            return;
        }
        
        // The edited remark comes back as SubmitRemarkEvent and is applied to currentDetail.
        EditTextActivity.startEditor(this, EditTextType.REMARK.key, detail.getRemark(), 200, isDraftMode());
    }
    
    @Subscribe
    public void onEditStockInSkuNumEvent(EditStockInSkuNumEvent applyEvent) {
        // 编辑箱码界面已打开时,不接受事件监听
        if (AppManager.getInstance().findActivity(EditStockInDetailBoxNumActivity.class) != null) {
            return;
        }
        
        // Quantity edits take one of three paths: SN-managed rows open SN entry, rows without
        // boxes use the number dialog, and rows holding boxes open EditStockInDetailBoxNumActivity
        // with their sub-rows.
        StockInDetail target = applyEvent.getDetail();
        if (target == null) {
            return;
        }
        currentDetail = target;
    
        if (isSnManaged(currentDetail)) {
            openSerialNumberInput(currentDetail);
        } else {
            // 先判断是否为箱码,当为箱码的情况下,其整数值不能随便填写
            boolean hasBox = currentDetail.getIsContainBox();
            if (!hasBox) {
                // 当前的没有箱码,则采用Dialog的编辑器
                int remainNum = remainingQuantityExcluding(target);
                // The cap is what remains after all other rows; example: maxStockNum 10 and other
                // rows totalling 6 give 4. Excess or a different-SKU row lets the dialog go beyond
                // it.
                skuNumDialog.setAllowExceed(target.getIsDiffSku() || excessEnabled);
                skuNumDialog.setLimit(0, remainNum, getString(R.string.stock_in_excessive_stock_in_tip2) + remainNum);
                // The dialog shows the row's locator code and current total; its callback is
                // onSkuNumConfirmed.
                skuNumDialog.showSku(target.getLocatorCode(), target.getTotalNum(), target);
            } else {
                // 当前存在箱码,转到箱码专用界面
                int no = currentDetail.getNo();
                // Sub-rows are looked up by row number; stockNum is reset from totalNum so the
                // editor starts from the saved counts.
                List<StockInDetail> boxList = detailBoxMap.get(String.valueOf(no));
                if (boxList != null && boxList.size() > 0) {
                    for (StockInDetail data : boxList) {
                        data.setStockNum(data.getTotalNum());
                    }
                    // 判断能否编辑
                    boolean canEdit = true;
                    // When neither different-SKU nor excess applies, the editor receives the
                    // remaining amount as its limit; otherwise it receives null.
                    if (!target.getIsDiffSku() && !excessEnabled) {
                        canEdit = false;
                    }
                                    
                    // The result returns as SubmitEditStockInDetailBoxNumEvent and is applied to
                    // currentDetail.
                    EditStockInDetailBoxNumActivity.start(
                            this, defectiveEnabled, canEdit ? null : remainingQuantityExcluding(target), boxList, skuTotalMap);
                }
            }
        }
    }
    
    /**
     * Receives the bulk data posted by launchWithSkuCounts. The event is sticky, so it reaches
     * this screen although it is posted after startActivity, and it is removed once taken so a
     * later instance does not receive it again.
     */
    @Subscribe(sticky = true)
    public void onSendOnModeStockInGuideOnDataEvent(SendOnModeStockInGuideOnDataEvent applyEvent) {
        if (applyEvent != null) {
            // Rows, their sub-rows keyed by row number, SNs keyed by row number, the order's
            // existing batches, rows outside this screen, and per-SKU "total"/"current" counts.
            detailList = applyEvent.getDetails();
            detailBoxMap = applyEvent.getDetailsByKey();
            snMap = applyEvent.getSerialNumbers();
            // The first row becomes currentDetail; setup reads its SKU flags, type and inventory
            // property.
            currentDetail = detailList != null && detailList.size() > 0 ? detailList.get(0) : null;
            produceBatchList = applyEvent.getBatches();
            existingDetails = applyEvent.getOtherDetails();
            skuTotalMap = applyEvent.getQuantities();
            
            //  清除事件
            EventBus.getDefault().removeStickyEvent(applyEvent);
        }
    }
    
    @Subscribe
    public void onSubmitEditStockInDetailBoxNumEvent(SubmitEditStockInDetailBoxNumEvent applyEvent) {
        // Applies the box editor's result to currentDetail: the sub-rows are summed into its
        // total, they replace its sub-row list, and the SKU progress moves by the difference.
        if (currentDetail == null) {
            return;
        }
        int total;
        int no;
        int lastTotalNum = NumberUtil.toInt(currentDetail.getTotalNum());
        no = currentDetail.getNo();
        total = 0;
        
        List<StockInDetail> dataList = applyEvent.getDetails();
        if (dataList != null && dataList.size() > 0) {
            boolean hasBox = false;
            
            for (StockInDetail data : dataList) {
                // SKU sub-rows count their stockNum directly; box sub-rows count boxes times SKUs
                // per box. Example: 2 loose units plus 3 boxes of 12 give 2 + 36 = 38.
                if (data.getType() == LocInvType.SKU.key) {
                    int dataNum = NumberUtil.toInt(data.getStockNum());
                    total = total + dataNum;
                } else if (data.getType() == LocInvType.BOX.key) {
                    hasBox = true;
                    int dataNum = NumberUtil.toInt(data.getStockNum()) * NumberUtil.toInt(data.getSkuNum());
                    total = total + dataNum;
                }
                // Each sub-row's totalNum becomes its edited stockNum, a count of units or of
                // boxes.
                data.setTotalNum(data.getStockNum());
            }
            currentDetail.setTotalNum(String.valueOf(total));
            // isContainBox stays true only if some box sub-row remains.
            currentDetail.setIsContainBox(hasBox);
        } else {
            // An empty result leaves the row at zero with an empty sub-row list.
            currentDetail.setTotalNum(String.valueOf(0));
            currentDetail.setIsContainBox(false);
            dataList = new ArrayList<>();
            total = 0;
        }
        detailBoxMap.put(String.valueOf(no), dataList);
        refreshAdapter();
        
        // Example: an old total of 20 and a new total of 38 move the SKU's current count by +18.
        updateSkuCurrentCount(total - lastTotalNum);
        // Video records from the box editor are appended to this screen's list.
        addRecords(applyEvent.getVideoRecords());
    }
    
    @Subscribe
    public void onSubmitProduceBatchEvent(SubmitProduceBatchEvent applyEvent) {
        // 仅在本界面位于栈顶时处理
        if (!AppManager.getInstance().getTopActivity().getClass().equals(OnModeStockInGuideOnActivity.class)) {
            return;
        }
        
        // The event's generic fields carry the batch: code is the produce date, name the expire
        // date, value the batch id and remark the batch number.
        String produceDate = applyEvent.getCode();
        String expireDate = applyEvent.getName();
        String id = applyEvent.getValue();
        String batchNo = applyEvent.getRemark();
        List<GoodsIndustryExtProp> extProps = applyEvent.getExtProps();
        
        // 记录批次信息
        currentDetail.setProduceDate(produceDate);
        currentDetail.setExpireDate(expireDate);
        currentDetail.setProduceBatchId(id);
        currentDetail.setProduceBatchNo(batchNo);
        currentDetail.setProduceBatchExtPropList(extProps);
        
        // 生成明细对应的批次列表
        List<StockInProduceBatch> produceBatchList = new ArrayList<>();
        // The row gets a single batch entry; with one batch, addQuantity keeps the batch num in
        // step with the row total and collectStockInDetails puts the SNs on it.
        StockInProduceBatch produceBatch = new StockInProduceBatch();
        produceBatch.setBatchId(id);
        produceBatch.setBatchNo(batchNo);
        produceBatch.setProduceDate(produceDate);
        produceBatch.setExpireDate(expireDate);
        produceBatch.setExtPropList(extProps);
        produceBatch.setType(0);
        produceBatchList.add(produceBatch);
        // 数据变更
        currentDetail.setProduceBatchList(produceBatchList);
        List<StockInDetail> detailList = new ArrayList<>();
        
        // 调动加载库位的方法
        currentDetail.setTotalNum(String.valueOf(0));
        // The row's total is reset to zero and detailList is replaced by a list holding only this
        // row before locators are requested.
        detailList.add(currentDetail);
        this.detailList = detailList;
        // false asks for locators for every row and re-sorts them in applyLocatorResult.
        loadApplyDetails(false);
    }
    
    @Subscribe
    public void onSubmitRemarkEvent(SubmitRemarkEvent applyEvent) {
        if (currentDetail == null) {
            return;
        }

        // The remark comes back in the event's title field and is stored on the row picked in
        // onEditStockInDetailRemarkEvent.
        String remark = applyEvent.getTitle();
        currentDetail.setRemark(remark);
    }
    
    @Subscribe
    public void onSubmitSerialNumberListEvent(SubmitSerialNumberListEvent applyEvent) {
        if (!AppManager.getInstance().getTopActivity().getClass().equals(OnModeStockInGuideOnActivity.class)) {
            return;
        }
        
        if (currentDetail == null) {
            return;
        }
        // The SN screen returns the full SN map and list for currentDetail plus its new count;
        // only the difference from the old total is added.
        Map<String, List<SerialNumber>> snMap = applyEvent.getSerialNumberMap();
        List<SerialNumber> snList = applyEvent.getSerialNumbers();
        int totalNum = NumberUtil.toInt(currentDetail.getTotalNum());
        int lastComponent = applyEvent.getCount();
        // Example: a total of 3 before and a returned count of 5 give component 2, and addQuantity
        // and the SKU counter both move by 2. A lower count gives a negative delta.
        int component = lastComponent - totalNum;
        
        currentDetail.setSnList(snList);
        
        if (this.snMap == null) {
            this.snMap = new LinkedHashMap<>();
        }
        // The row's snMap entry is replaced, not merged, under its row number.
        this.snMap.put(String.valueOf(currentDetail.getNo()), snMap);
        addQuantity(currentDetail, null, component);
        updateSkuCurrentCount(component);
        addRecords(applyEvent.getVideoRecords());
    }
    
    /**
     * Opens the scan mode dialog with the current mode preselected. It returns at once unless box
     * scanning or batch-code matching is enabled, the two optional modes setupScanModes can add.
     */
    @OnClick
    public void toggleMode() {
        if (!scanBoxEnabled && !produceSnMatchEnabled) {
            return;
        }
        
        // 若支持多种扫码方式,可以进行切换
        if (scanModeDialog != null) {
            int pos = 0;
            
            List<String> items = scanModeDialog.getItems();
            if (items != null) {
                pos = items.indexOf(ScanMode.getValueByKey(this, scanMode));
            }
            scanModeDialog.showWithPosition(pos);
            hideKeyboard(mEtInput);
        }
    }
    
    /**
     * 新增一条空库位的入库明细
     */
    private void appendEmptyDetail() {
        // The new row is a deep copy of the first row with locator, quantity, SNs and box flag
        // cleared, so it keeps the same SKU, batch and inventory data.
        StockInDetail data = BeanCopyUtils.deepCopy(detailList.get(0));
        data.setTotalNum(String.valueOf(0));
        data.setLocatorId(null);
        data.setLocatorCode(null);
        data.setSnList(null);
        data.setIsContainBox(false);
        // Numbered size + 1 before the add, which equals its 1-based position after it; the same
        // number keys its sub-row list.
        data.setNo(detailList.size() + 1);
        
        detailList.add(data);
        int key = detailList.size();
        List<StockInDetail> value = new ArrayList<>();
        // The sub-row list starts with one copy at zero quantity, so a later addQuantity of the
        // same kind updates that entry in place.
        value.add(BeanCopyUtils.deepCopy(data));
        detailBoxMap.put(String.valueOf(key), value);
    
        // true asks the server for locators but copies only the last returned entry onto the new
        // row and skips re-sorting.
        loadApplyDetails(true);
    }
    
    /**
     * 入库数量增加相关记录
     * @param operateNum 操作的数量
     */
    private void addBatchRecord(ProduceBatch batch, List<String> snCodes, int operateNum) {
        // 调整商品数量
        if (operateNum == 0) {
            return;
        }
        // 更新录制
        addOperationRecord(null, batch, snCodes, operateNum, currentTime());
    }
    
    /**
     * 检验所有明细是否都已选库位且数量不为0
     * @return 是/否
     */
    private boolean allDetailsLocated() {
        // 判断列表里面是否有空数据
        if (detailList == null || detailList.size() <= 0) {
            // An empty or missing list counts as complete.
            return true;
        }
        
        // 判断商品列表是否存在库位
        for (StockInDetail data : detailList) {
            // A row is complete only with both locator id and code and a quantity other than zero;
            // scrollToUnlocated uses the same test.
            if (StringUtils.isEmpty(data.getLocatorId()) || StringUtils.isEmpty(data.getLocatorCode()) || NumberUtil.toInt(data.getTotalNum()) == 0) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * 添加视频记录
     * @param recordList 视频记录
     */
    private void addRecords(List<WLNVideoBizDetailRecord> recordList) {
        if (recordList == null || recordList.size() == 0) {
            return;
        }
        if (records == null) {
            records = new ArrayList<>();
        }
        // Records accumulate for the whole screen and are sent with confirm or when the last row
        // is removed.
        records.addAll(recordList);
    }
    
    /**
     * 重新获得焦点
     */
    private void refocusInput() {
        // Only hides the soft keyboard from the scan field; no focus request is made here.
        hideSoftInputFrom(mEtInput);
    }
    
    /**
     * 检验相邻明细的库位是否都存在且不相同
     */
    private boolean checkLocatorsDistinct() {
        if (detailList != null && detailList.size() > 0) {
            // Each row is compared only with the next one; a missing locator id on either also
            // fails. Ids compare ignoring case.
            for (int i = 0; i < detailList.size() - 1; ++i) {
                StockInDetail lhsDetail = detailList.get(i);
                StockInDetail rhsDetail = detailList.get(i + 1);
                
                if (lhsDetail.getLocatorId() == null || rhsDetail.getLocatorId() == null
                        || lhsDetail.getLocatorId().equalsIgnoreCase(rhsDetail.getLocatorId())) {
                    return false;
                }
            }
        }
        return true;
    }
    
    /**
     * 判断明细是否已在修改过库位的列表中
     * @param changedDetail 待匹配的明细
     * @return true: 存在,false:不存在
     */
    private boolean containsChangedDetail(StockInDetail changedDetail) {
        if (changedDetails == null || changedDetails.size() <= 0) {
            return false;
        }
        
        // A match needs both equals and the same row number.
        for (StockInDetail data : changedDetails) {
            if (data.equals(changedDetail) && data.getNo() == changedDetail.getNo()) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * 判断当前是否处于草稿状态
     * @return true:是/ false:否
     */
    private boolean isDraftMode() {
        return draftMode;
    }
    
    /**
     * 列表可滚动时显示定位按钮
     */
    private void updateLocateButtonVisibility() {
        // canScrollVertically(1) and (-1) test for room below and above; if neither, the whole
        // list fits and the button is hidden.
        boolean buttonVisible = mRvDetailList.canScrollVertically(1) || mRvDetailList.canScrollVertically(-1);
        if (buttonVisible) {
            mIvLocate.setVisibility(View.VISIBLE);
            // Dragging is bound under this screen's DragViewType key.
            DragViewHelper.bindDrag(mIvLocate, settings, DragViewHelper.DragViewType.ON_MODE_STOCK_IN_MOVE_ON_FAST_LOCATE);
        } else {
            mIvLocate.setVisibility(View.GONE);
        }
    }
    
    /**
     * SN验证
     * @param detail 对应的StockInDetail实例
     */
    private void validateSerialNumberInput(StockInDetail detail) {
        // Without input or a row, the pending video record is closed as failed.
        if (StringUtils.isEmpty(lastInput) || detail == null) {
            discardPendingRecord();
            return;
        }
        
        // 判断商品数量是否足够
        if (excessEnabled || detail.getIsDiffSku() || remainingQuantity() != 0) {
            // 计算剩余可入库数量:需要减去当前商品的自身数量
            int totalNum = remainingQuantityExcluding(detail);
            // Local checks run first: duplicates against all known SNs, the SKU's prefix and the
            // expected SN list. Only then does checkSerialNumberRemote ask the server.
            String errorText = validateSn(lastInput, detail, totalNum);
            
            // 判断是否合法
            if (StringUtils.isNotEmpty(errorText)) {
                discardPendingRecord();
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastMessage(this, errorText, Toast.LENGTH_SHORT);
                return;
            }
            
            // 核验是否有相同的SN
            checkSerialNumberRemote(lastInput, detail);
        } else {
            // No room left and neither excess nor different SKU: the scan is refused before any
            // check.
            discardPendingRecord();
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.stock_in_excessive_stock_in_tip1, Toast.LENGTH_SHORT);
        }
    }
    
    /**
     * 滚动到第一条未选库位或数量为0的明细
     * @param smoothly 是否采用平滑滚动
     */
    private void scrollToUnlocated(boolean smoothly) {
        int pos = -1;
        if (detailList != null && detailList.size() > 0) {
            for (int i = 0; i < detailList.size(); ++i) {
                StockInDetail data = detailList.get(i);
                if (StringUtils.isEmpty(data.getLocatorId()) || StringUtils.isEmpty(data.getLocatorCode()) || NumberUtil.toInt(data.getTotalNum()) == 0) {
                    pos = i;
                    break;
                }
            }
        }
        // pos stays -1 when every row is complete, so nothing scrolls.
        if (pos > -1) {
            scrollToPosition(pos, smoothly);
        }
    }
    
    /**
     * 完成一次扫描之后调用的函数
     */
    private void submitScanResult(BoxRule rule, boolean isBoxRule) {
        // Called by the matchers and by box rule loading once a scan is accepted; the quantity is
        // applied to the last row of detailList, not to the row the matcher found.
        if (detailList == null || detailList.size() == 0) {
            showNotFoundError(isBoxRule);
            return;
        }
        
        StockInDetail detail = detailList.get(detailList.size() - 1);
        
        // Rows needing both batch and SN, in normal stock-in only, open the SN screen instead of
        // counting the scan.
        if (requiresProduceBatchSn(detail)) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            // 需要开效期与SN
            openSerialNumberInput(detail);
        } else if (scanMode == ScanMode.PRODUCE_BATCH.key || !isSnManaged(detail)) {
            // In batch-code mode or for rows without SN, the scan counts units: the box rule's SKU
            // count for a box scan, otherwise the unit size BarCodeIndex derives from the scanned
            // code and row.
            String skuNumStr = BarCodeIndex.getSkuUnitSize(lastInput, detail);
            int num = NumberUtil.toInt(rule != null ? rule.getSkuNum() : skuNumStr);
            
            // 判断能否入库
            if (!excessEnabled && !detail.getIsDiffSku() && num > remainingQuantity()) {
                // Example: maxStockNum 10 with rows totalling 8 leaves 2, so a box of 6 is refused
                // unless excess or different SKU is allowed.
                discardPendingRecord();
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, R.string.stock_in_excessive_stock_in_tip1, Toast.LENGTH_SHORT);
                return;
            }
    
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            // Order: quantity on the row and its sub-row, then SKU progress, then the success
            // record, which reads the updated progress.
            addQuantity(detail, rule, num);
            updateSkuCurrentCount(num);
            recordPendingQuantity(num);
        } else {
            // 需要开SN
            validateSerialNumberInput(detail);
        }
    }
    
    /**
     * 提交扫描到的箱码数据
     */
    private void handleBoxCodeInput(String boxCode) {
        // A video record is started for each box scan; it ends as a success in
        // recordPendingQuantity or as a failure through discardPendingRecord.
        startPendingRecord(boxCode);
        
        // For a box row the code is matched locally against the rows' box codes; otherwise the box
        // rule is fetched from the server and must hold this row's SKU.
        if (currentDetail.getType() == LocInvType.BOX.key) {
            if (boxMatcher != null) {
                boxMatcher.match(boxCode);
            }
        } else {
            fetchBoxRule(boxCode);
        }
    }
    
    /**
     * 提示未找到SKU/箱码信息
     * @param isBoxRule true:箱码/false:商品
     */
    private void showNotFoundError(boolean isBoxRule) {
        // Closes the pending record as failed before the error feedback.
        discardPendingRecord();
        FeedbackUtils.showToastRes(this, isBoxRule ? R.string.stock_in_not_include_box_code : R.string.error_sku_bar_code, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }
    
    /**
     * 提交扫描到的批次码数据
     */
    private void handleProduceBatchInput(String snCode) {
        // Batch-code scans start no video record. batchMatcher exists only when batch-code
        // matching is enabled and the first row is batch-managed; otherwise the scan has no
        // effect.
        if (batchMatcher != null) {
            batchMatcher.match(snCode);
        }
    }
    
    /**
     * 提交扫描到的商品条码/SN码的数据
     */
    private void handleBarCodeInput(String text) {
        startPendingRecord(text);
        
        // Batch-managed rows and rows without SN go through the SKU barcode matcher; SN-only rows
        // skip matching because the scanned text is the SN itself.
        if (isProduceBatchManaged(currentDetail) || !isSnManaged(currentDetail)) {
            if (skuMatcher != null) {
                skuMatcher.match(text);
            }
        } else {
            // submitScanResult then runs SN validation against the last row.
            submitScanResult(null, false);
        }
    }
    
    /**
     * 录入框按下完成或回车时提交
     */
    private boolean onInputEditorAction(TextView view, int actionId, KeyEvent event) {
        // Runs on Done or on Enter key-up; returning true keeps the editor from handling the
        // action further.
        if (actionId == EditorInfo.IME_ACTION_DONE || event != null && event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            submitInput();
        }
        return true;
    }
    
    /**
     * 提交扫码结果
     */
    private void submitInput() {
        String input = "";
        if (mEtInput.getText() != null) {
            input = mEtInput.getText().toString().trim();
        }
    
        // The field is cleared before handling so the next scan starts empty, even when this one
        // fails.
        mEtInput.setText(null);
        hideKeyboard(mEtInput);
        
        if (StringUtils.isEmpty(input)) {
            return;
        }
        
        // lastInput keeps the raw text for the SN and unit-size paths that run later, some after a
        // server reply.
        lastInput = input;
        
        if (scanMode == ScanMode.BOX_CODE.key) {
            handleBoxCodeInput(input);
        } else if (scanMode == ScanMode.PRODUCE_BATCH.key) {
            handleProduceBatchInput(input);
        } else {
            handleBarCodeInput(input);
        }
    }
    
    /**
     * 记录一条操作失败的视频记录,并清除当前记录
     */
    private void discardPendingRecord() {
        // A failed record keeps only the scanned text and start time. Without a pending record
        // nothing is logged, so a scan logs at most one failure.
        if (pendingRecord == null) {
            return;
        }
        if (records == null) {
            records = new ArrayList<>();
        }
        // A new record is built instead of reusing pendingRecord, with its result flag false.
        WLNVideoBizDetailRecord record = new WLNVideoBizDetailRecord();
        record.setOperateResult(false);
        record.setMismatchOperateContent(pendingRecord.getMismatchOperateContent());
        record.setBizStartTime(pendingRecord.getBizStartTime());
        records.add(record);
        pendingRecord = null;
    }

    /**
     * 滚动到指定位置
     * @param pos       定位的位置(position)
     * @param smoothly  是否采用平滑滚动
     */
    private void scrollToPosition(int pos, boolean smoothly) {
        if (pos > -1) {
            LinearLayoutManager manager = (LinearLayoutManager) mRvDetailList.getLayoutManager();
            if (manager != null) {
                if (smoothly) {
                    // The smooth case uses NoSnapSmoothScroller; the jump case puts the row at the
                    // top with offset 0.
                    RecyclerView.SmoothScroller smoother = new NoSnapSmoothScroller(this);
                    smoother.setTargetPosition(pos);
                    manager.startSmoothScroll(smoother);
                } else {
                    manager.scrollToPositionWithOffset(pos, 0);
                }
            }
        }
    }
    
    /**
     * 添加操作记录
     * @param operateNum    操作的数量
     */
    private void recordPendingQuantity(int operateNum) {
        recordPendingOperation(null, null, operateNum);
    }
    
    /**
     * 提交录像前生成的操作
     */
    private void recordPendingOperation(ProduceBatch batch, List<String> snCodes, int operateNum) {
        // Uses the scan text and start time saved by startPendingRecord. With no pending record
        // nothing is logged; on a zero change nothing is logged and the pending record stays open.
        if (pendingRecord == null) {
            return;
        }
        
        // 调整商品数量
        if (operateNum == 0) {
            return;
        }
        // 更新录制
        addOperationRecord(pendingRecord.getMismatchOperateContent(), batch, snCodes, operateNum, pendingRecord.getBizStartTime());
        pendingRecord = null;
    }
    
    /**
     * 初始化条码匹配器
     */
    private void setupMatchers() {
        // Builds up to three BarCodeIndex matchers: SKU barcodes every time, batch numbers when
        // batch-code matching applies to the first row, and box codes when the first row is a box
        // row. refreshDetailNos adds the rows to them; the batch matcher also gets currentDetail
        // here.
        BarCodeIndex.Builder<StockInDetail> builder = new BarCodeIndex.Builder<>();
        builder.policy(ownerPolicy);
        builder.keyProvider(new BarCodeIndex.KeyProvider<StockInDetail>() {
            @Override
            public String getKey(Object owner, String brandTag) {
                String ownerId = "-1", brandId = "-1";
                if (owner instanceof Sku) {
                    Sku s = (Sku) owner;
                    ownerId = s.getOwnerId() != null ? s.getOwnerId() : "-1";
                    brandId = s.getBrandId() != null ? s.getBrandId() : "-1";
                } else if (owner instanceof StorageOwnerPolicy) {
                    StorageOwnerPolicy s = (StorageOwnerPolicy) owner;
                    ownerId = s.getOwnerId() != null ? s.getOwnerId() : "-1";
                    brandId = "#";
                } else if (owner instanceof BarCodeFixedRule) {
                    BarCodeFixedRule s = (BarCodeFixedRule) owner;
                    ownerId = s.getOwnerId() != null ? s.getOwnerId() : "-1";
                    brandId = brandTag;
                }
                // The index key is owner id and brand id joined by "_", with "-1" for a missing
                // id. For example, owner "A" and brand "B" give "A_B". An owner-wide policy, or
                // brandTag equal to "#", puts "#" in the brand position.
                return StringUtils.joinNonEmpty("_", ownerId, brandTag == null || !brandTag.equals("#") ? brandId : "#");
            }
            
            @Override
            public Map<String, List<String>> getIndexKeys(StockInDetail detail) {
                // Two priority tiers: barcodes of the SKU's fractional units are high priority,
                // the SKU's full barcode list is low priority.
                Map<String, List<String>> indexKeys = new HashMap<>();
                List<SkuFractUnit> skuFractUnitList = detail.getSkuFractUnitList();
                List<String> barCodeList = detail.getTotalBarCodeList();
                
                // 内部的条码列表
                List<String> insideCodeList = new ArrayList<>();
                // Missing fractional units leave the high-priority list empty.
                if (skuFractUnitList != null && skuFractUnitList.size() > 0) {
                    for (SkuFractUnit unit : skuFractUnitList) {
                        insideCodeList.add(unit.getBarCode());
                    }
                }
                indexKeys.put("barcode_priority_high", insideCodeList);
                indexKeys.put("barcode_priority_low", barCodeList);
                
                return indexKeys;
            }
            
            @Override
            public String getSuffix(StockInDetail detail) {
                // The SKU id is the suffix for each indexed row.
                return detail.getSkuId();
            }
        });
        builder.callback(new BarCodeIndex.MatchCallback<StockInDetail>() {
            @Override
            public void onNotFound(String s) {
                showNotFoundError(false);
            }
            
            @Override
            public void onMultipleMatch(List<StockInDetail> list, String s) {
                // Single and multiple matches both count the scan through submitScanResult; the
                // matched rows themselves are not used.
                submitScanResult(null, false);
            }
            
            @Override
            public void onSingleMatch(StockInDetail detail, String s) {
                submitScanResult(null, false);
            }
        });
        // Matching ignores case.
        builder.ignoreCase(true);
        this.skuMatcher = builder.build();
        
        // 若存在批次匹配,新增批次条码的匹配
        if (produceSnMatchEnabled && isProduceBatchManaged(currentDetail)) {
            // The batch matcher indexes each row's batch number, and its getKey returns null.
            builder = new BarCodeIndex.Builder<>();
            builder.policy(null);
            builder.keyProvider(new BarCodeIndex.KeyProvider<StockInDetail>() {
                @Override
                public Map<String, List<String>> getIndexKeys(StockInDetail detail) {
                    Map<String, List<String>> indexKeys = new HashMap<>();
                    List<String> barCodeList = new ArrayList<>();
                    if (StringUtils.isNotEmpty(detail.getProduceBatchNo())) {
                        // Rows without a batch number index nothing.
                        barCodeList.add(detail.getProduceBatchNo());
                    }
                    indexKeys.put("barcode_priority_high", barCodeList);
                    
                    return indexKeys;
                }
                
                @Override
                public String getSuffix(StockInDetail detail) {
                    return detail.getSkuId();
                }
                
                @Override
                public String getKey(Object object, String codeSuffix) {
                    return null;
                }
            });
            
            builder.callback(new BarCodeIndex.MatchCallback<StockInDetail>() {
                @Override
                public void onNotFound(String s) {
                    showNotFoundError(false);
                }
                
                @Override
                public void onMultipleMatch(List<StockInDetail> list, String s) {
                    submitScanResult(null, false);
                }
                
                @Override
                public void onSingleMatch(StockInDetail detail, String s) {
                    submitScanResult(null, false);
                }
            });
            builder.ignoreCase(true);
            this.batchMatcher = builder.build();
            // currentDetail is added here; refreshDetailNos later adds every batch-managed row as
            // well.
            batchMatcher.add(currentDetail);
        }
        
        // 若存在箱码匹配,新增箱码的匹配
        if (currentDetail.getType() == LocInvType.BOX.key) {
            // The box matcher indexes box codes with the box rule id as suffix; a miss shows the
            // box-code error.
            builder = new BarCodeIndex.Builder<>();
            builder.policy(null);
            builder.keyProvider(new BarCodeIndex.KeyProvider<StockInDetail>() {
                @Override
                public Map<String, List<String>> getIndexKeys(StockInDetail detail) {
                    Map<String, List<String>> indexKeys = new HashMap<>();
                    List<String> barCodeList = new ArrayList<>();
                    if (StringUtils.isNotEmpty(detail.getBoxCode())) {
                        barCodeList.add(detail.getBoxCode());
                    }
                    indexKeys.put("barcode_priority_high", barCodeList);
                    
                    return indexKeys;
                }
                
                @Override
                public String getSuffix(StockInDetail detail) {
                    return detail.getBoxRuleId();
                }
                
                @Override
                public String getKey(Object object, String codeSuffix) {
                    return null;
                }
            });
            
            builder.callback(new BarCodeIndex.MatchCallback<StockInDetail>() {
                @Override
                public void onNotFound(String s) {
                    showNotFoundError(true);
                }
                
                @Override
                public void onMultipleMatch(List<StockInDetail> list, String s) {
                    // Box matches pass isBoxRule true, which only selects the box-code message
                    // when the list is empty.
                    submitScanResult(null, true);
                }
                
                @Override
                public void onSingleMatch(StockInDetail detail, String s) {
                    submitScanResult(null, true);
                }
            });
            builder.ignoreCase(true);
            this.boxMatcher = builder.build();
        }
    }
    
    /**
     * 刷新适配器,并且进行一些逻辑的改变
     */
    private void refreshAdapter() {
        // Pushes changedDetails and the rows to the adapter and redraws all of them, then
        // recolours confirm.
        detailAdapter.setCheckedDetails(changedDetails);
        detailAdapter.setDetails(detailList);
        detailAdapter.notifyDataSetChanged();
        
        // 应该刷新确认按钮信息
        updateConfirmButtonColor();
    }
    
    /**
     * 获得允许入库的商品数量
     * @return 剩余可入库数量
     */
    private int remainingQuantity() {
        // 获得单据当前已有的商品数量
        int totalNum = 0;
        // Sums all rows' totals; example: maxStockNum 10 and totals 3 and 4 leave 3. Over-receipt
        // gives 0, not a negative number.
        if (detailList != null && detailList.size() > 0) {
            for (StockInDetail data : detailList) {
                totalNum += NumberUtil.toInt(data.getTotalNum());
            }
        }
        
        return Math.max(0, (maxStockNum - totalNum));
    }
    
    /**
     * 更新库位使用模式
     */
    private void updateUseModeText() {
        // The chosen mode is saved in the session store, which loadPolicy reads back.
        sessionStore.saveGuideLocatorUseMode(locatorUseMode);
        mTvUseMode.setText(LocatorUseMode.getValueByKey(this, locatorUseMode));
    }
    
    /**
     * 已存在的SN信息,按批次分组(无批次时键为null)
     * @return 已收集的序列号映射
     */
    private Map<String, List<SerialNumber>> collectSerialNumbers() {
        // Groups known SNs by batch key, with null meaning no batch: SNs of rows outside this
        // screen (per batch when they have batches), SNs on the order's existing batches, then SNs
        // on this screen's rows, which all go under null.
        Map<String, List<SerialNumber>> result = new HashMap<>();
        
        // 其他明细上的SN
        if (existingDetails != null && existingDetails.size() > 0) {
            for (StockInDetail detail : existingDetails) {
                if (detail.getSnList() != null && detail.getSnList().size() != 0) {
                    List<StockInProduceBatch> batchList = detail.getProduceBatchList();
                    if (batchList == null || batchList.size() <= 0) {
                        // HashMap permits the null key used for SNs without a batch.
                        List<SerialNumber> snList = result.get(null);
                        if (snList == null) {
                            snList = new ArrayList<>();
                        }
                        snList.addAll(detail.getSnList());
                        result.put(null, snList);
                    } else {
                        for (StockInProduceBatch batch : batchList) {
                            if (batch.getSnList() != null && batch.getSnList().size() > 0) {
                                // batchKey lowercases the batch number and dates, so SNs of equal
                                // batches collect under one key.
                                List<SerialNumber> snList = result.get(batchKey(batch));
                                if (snList == null) {
                                    snList = new ArrayList<>();
                                }
                                snList.addAll(batch.getSnList());
                                result.put(batchKey(batch), snList);
                            }
                        }
                    }
                }
            }
        }
        
        // 批次上的SN
        if (produceBatchList != null && produceBatchList.size() > 0) {
            for (StockInProduceBatch batch : produceBatchList) {
                if (batch.getSnList() != null && batch.getSnList().size() > 0) {
                    List<SerialNumber> snList = result.get(batchKey(batch));
                    if (snList == null) {
                        snList = new ArrayList<>();
                    }
                    snList.addAll(batch.getSnList());
                    result.put(batchKey(batch), snList);
                }
            }
        }
        
        // 当前明细上的SN
        if (detailList != null && detailList.size() > 0) {
            for (StockInDetail detail : detailList) {
                if (detail.getSnList() != null && detail.getSnList().size() != 0) {
                    List<SerialNumber> snList = result.get(null);
                    if (snList == null) {
                        snList = new ArrayList<>();
                    }
                    snList.addAll(detail.getSnList());
                    result.put(null, snList);
                }
            }
        }
        
        return result;
    }
    
    /**
     * 更新模式显示
     */
    private void updateModeText() {
        mTvMode.setText(ScanMode.getValueByKey(this, scanMode));

        // Hint choice: box code mode, batch-code mode, SN-only rows, otherwise SKU barcode.
        int res = R.string.stock_in_edit_input_sku_barcode_hint;
        if (scanMode == ScanMode.BOX_CODE.key) {
            res = R.string.stock_in_input_box_code_hint;
        } else if (scanMode == ScanMode.PRODUCE_BATCH.key) {
            res = R.string.stock_in_input_snbatch_number_hint;
        } else if (isSnManaged(currentDetail) && !isProduceBatchManaged(currentDetail)) {
            res = R.string.stock_in_input_sn_barcode_hint;
        }
        mEtInput.setHint(res);
    }
    
    /**
     * 加载该箱码对应的箱规明细
     * @param boxRule 箱规信息
     */
    private void loadBoxRuleDetails(BoxRule boxRule) {
        if (boxRule == null) {
            return;
        }
        
        final BoxRule rule = boxRule;
        // Second request of a box scan: after onBoxRuleFetched accepts the rule, its detail list
        // is fetched to check which SKU the box holds.
        boxRuleRemote.queryBoxRuleDetailsByRule(boxRule.getRuleId(), new ResponseCallback<GetBoxRuleDetailListResponse>(this) {
            @Override
            public void onError(int errorCode, String errorMessage) {
                showBoxRuleError(errorMessage);
            }
            
            @Override
            public void onSuccess(GetBoxRuleDetailListResponse response) {
                onBoxRuleDetailsLoaded(response.getDetailList(), rule);
            }
        });
    }
    
    /**
     * 箱码详情加载完成
     * @param dataList  箱规列表
     * @param boxRule   箱规信息
     */
    private void onBoxRuleDetailsLoaded(List<BoxRuleDetail> dataList, BoxRule boxRule) {
        // Ends the spinner shown in fetchBoxRule.
        dismissLoading();
        if (dataList == null || dataList.size() == 0) {
            showBoxRuleError(null);
            return;
        }
        // 校验箱-商品对应性
        if (!dataList.get(0).getSkuId().equalsIgnoreCase(currentDetail.getSkuId())) {
            // Only the first box rule detail is compared with the row's SKU, ignoring case; a box
            // of another SKU is refused.
            showBoxRuleError(null);
            return;
        }
        
        // 提交正常的扫码结果
        submitScanResult(boxRule, false);
    }
    
    /**
     * 箱码信息加载失败
     * @param errorMsg 报错信息
     */
    private void showBoxRuleError(String errorMsg) {
        discardPendingRecord();
        dismissLoading();
        
        // Server messages are shown as given; a null message falls back to the
        // box-code-not-included text.
        String error = errorMsg != null ? errorMsg : getString(R.string.stock_in_not_include_box_code);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, error, Toast.LENGTH_SHORT);
    }
    
    /**
     * 根据SN码+SKU ID, 校验当前的SN码能否入库
     * @param snCode 待检验的SN码
     * @param detail 当前检验的商品信息
     */
    private void checkSerialNumberRemote(String snCode, StockInDetail detail) {
        if (StringUtils.isEmpty(snCode)) {
            return;
        }
        // One SN is checked per call; the spinner stays until onSerialNumberChecked or
        // showSerialError.
        showLoading();
        final List<String> stdSnCodes = new ArrayList<>();
        stdSnCodes.add(snCode);
        final StockInDetail dataDetail = detail;
        
        stockInRemote.checkSnInventoryStockIn(detail.getSkuId(), stdSnCodes, new ResponseCallback<SnInvStockInCheckResponse>(this) {
            @Override
            public void onError(int errorCode, String errorMessage) {
                showSerialError(errorMessage);
            }
            
            @Override
            public void onSuccess(SnInvStockInCheckResponse response) {
                // The response's error list decides; the code list passed on is the one built
                // above.
                onSerialNumberChecked(stdSnCodes, response.getErrorList(), dataDetail);
            }
        });
    }
    
    /**
     * SN校验结果返回
     * @param snList        匹配的SN码列表
     * @param errorList     错误的SN列表
     * @param detail        数据修改源
     */
    private void onSerialNumberChecked(List<String> snList, List<SerialNumberError> errorList, StockInDetail detail) {
        dismissLoading();
        if (snList == null || snList.size() == 0) {
            discardPendingRecord();
            return;
        }
        
        // Only the first error is shown; an empty message falls back to a generic SN error text.
        if (errorList != null && errorList.size() > 0) {
            SerialNumberError error = errorList.get(0);
            String errorMessage = error.getErrorMsg();
            if (StringUtils.isEmpty(errorMessage)) {
                errorMessage = getString(R.string.check_sn_latticed_error);
            }
            showSerialError(errorMessage);
            return;
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        
        // 将SN加入明细
        List<SerialNumber> added = detail.getSnList();
        // The SN is appended to the row's own list, then to the row's snMap entry under the null
        // key for SNs without a batch, skipping a duplicate there.
        if (added == null) {
            added = new ArrayList<>();
        }
        String snCode = snList.iterator().next();
        SerialNumber serialNumber = new SerialNumber(snCode);
        added.add(serialNumber);
        detail.setSnList(added);
        
        // 记录到无批次的SN列表中
        Map<String, List<SerialNumber>> detailSnMap = snMap.get(String.valueOf(detail.getNo()));
        if (detailSnMap == null) {
            detailSnMap = new HashMap<>();
        }

        List<SerialNumber> snNoProduceBatchList = detailSnMap.get(null);
        if (snNoProduceBatchList == null) {
            snNoProduceBatchList = new ArrayList<>();
        }
        if (!snNoProduceBatchList.contains(serialNumber)) {
            snNoProduceBatchList.add(serialNumber);
        }
        detailSnMap.put(null, snNoProduceBatchList);

        snMap.put(String.valueOf(detail.getNo()), detailSnMap);

        // 放置记录录制
        addQuantity(detail, null, 1);
        // Each accepted SN adds exactly one unit and logs the success with the SN code.
        updateSkuCurrentCount(1);
        recordPendingOperation(null, snList, 1);
    }
    
    /**
     * SN校验失败
     * @param error 报错信息
     *              {@link com.valrabex.wms.android.model.stock.SnInvStockInCheckResponse}
     */
    private void showSerialError(String error) {
        dismissLoading();
        discardPendingRecord();
        // 录制：操作失败
        String text = error;
        // A null message falls back to the generic SN error text.
        if (text == null) {
            text = getString(R.string.check_sn_latticed_error);
        }
        
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, text, Toast.LENGTH_SHORT);
    }
    
    /**
     * 获得箱码对应的对象
     * @param boxCode 待查询的箱码信息
     */
    private void fetchBoxRule(String boxCode) {
        showLoading();
        // First request of a box scan: the box code is resolved to its rule, and validateBoxRule
        // and the SKU check follow before any quantity changes.
        boxRuleRemote.queryBoxRuleAndDetailsByBoxCode(boxCode, false, new ResponseCallback<GetBoxRuleResponse>(this) {
            @Override
            public void onError(int errorCode, String errorMessage) {
                showBoxRuleError(errorMessage);
            }
            
            @Override
            public void onSuccess(GetBoxRuleResponse response) {
                onBoxRuleFetched(response.getRule());
            }
        });
    }
    
    /**
     * 箱码查询结果返回回来
     * @param boxRule 箱码信息
     */
    private void onBoxRuleFetched(BoxRule boxRule) {
        // A missing rule or one failing validateBoxRule ends the scan as failed.
        if (boxRule == null) {
            showBoxRuleError(null);
            return;
        }
        
        String errorText = validateBoxRule(boxRule);
        if (StringUtils.isNotEmpty(errorText)) {
            showBoxRuleError(errorText);
            return;
        }
        
        loadBoxRuleDetails(boxRule);
    }
    
    /**
     * 延时更新定位显示(以避免因滚动未完成致使列表判断不准确)
     */
    private void scheduleLocateUpdate() {
        mRvDetailList.postDelayed(() -> updateLocateButtonVisibility(), 100);
    }
    
    /**
     * 按库位使用模式获取明细的推荐库位
     * @param lastObjectOnly 是否仅关注数组的最后一个对象
     */
    private void loadApplyDetails(boolean lastObjectOnly) {
        // 原单入库不请求库位
        if (detailList == null || detailList.size() == 0 || StockInType.ORIGIN_TRADE.key == stockInType) {
            // ORIGIN_TRADE stock-in returns without a request or any refresh.
            return;
        }
        
        showLoading();
        
        // The first row's owner is sent for PUZZLE_INFO, EXAMINE and NO_APPLY; other types send
        // the apply type instead.
        String ownerId = detailList.get(0).getOwnerId();
        
        if (StockInType.PUZZLE_INFO.key == stockInType) {
            stockInRemote.listGuideOnDetailsByPuzzleInfo(
                    ownerId, locatorUseMode, detailList, new ResponseCallback<GetStockInApplyDetailListResponse>(this) {
                        @Override
                        public void onSuccess(GetStockInApplyDetailListResponse response) {
                            // Only locator fields of the returned rows are copied onto the shown
                            // rows.
                            applyLocatorResult(response.getDetailList(), lastObjectOnly);
                        }
    
                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            // On error the current rows are applied as their own result, so
                            // sorting, renumbering and the refresh still happen and rows keep
                            // their locators.
                            applyLocatorResult(detailList, lastObjectOnly);
                        }
                    });
        }
        else if (StockInType.EXAMINE.key == stockInType || StockInType.NO_APPLY.key == stockInType) {
            stockInRemote.listGuideOnDetailsByExamine(
                    ownerId, locatorUseMode, detailList, new ResponseCallback<GetStockInApplyDetailListResponse>(this) {
                        @Override
                        public void onSuccess(GetStockInApplyDetailListResponse response) {
                            applyLocatorResult(response.getDetailList(), lastObjectOnly);
                        }
    
                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            applyLocatorResult(detailList, lastObjectOnly);
                        }
                    });
        }
        else {
            // The intent default of -1 is sent as null.
            Integer applyType = this.applyType != -1 ? this.applyType : null;
            
            stockInRemote.listGuideOnDetailsByApply(
                    applyType, locatorUseMode, detailList, new ResponseCallback<GetStockInApplyDetailListResponse>(this) {
                @Override
                public void onSuccess(GetStockInApplyDetailListResponse response) {
                    applyLocatorResult(response.getDetailList(), lastObjectOnly);
                }
                
                @Override
                public void onError(int errorCode, String errorMessage) {
                    applyLocatorResult(detailList, lastObjectOnly);
                }
            });
        }
    }
    
    /**
     * 商品当前数量的更新
     * @param num 待增加的数量
     */
    private void updateSkuCurrentCount(int num) {
        if (num == 0) {
            return;
        }
        
        // The counter of currentDetail's SKU changes, whichever row the quantity went to; an
        // unknown SKU or a missing map is ignored.
        String skuId = currentDetail != null ? currentDetail.getSkuId() : null;
        if (StringUtils.isEmpty(skuId)) {
            return;
        }
        
        Map<String, Integer> map = skuTotalMap != null ? skuTotalMap.get(skuId) : null;
        if (map == null) {
            return;
        }
        Integer cur = map.get("current");
        if (cur == null) {
            cur = 0;
        }
        
        // Example: current 7 and num -2 give 5; no lower bound is applied here.
        map.put("current", cur + num);
    }
    
    /**
     * 应用返回的库位信息
     * @param detailList 返回的明细列表
     * @param lastObjectOnly 是否仅关注数组的最后一个对象
     */
    private void applyLocatorResult(List<StockInDetail> detailList, boolean lastObjectOnly) {
        dismissLoading();
        // Locators are copied only when the server returned as many rows as are shown, matched by
        // position; otherwise rows keep their locators and the rest of the refresh still runs.
        if (detailList != null && detailList.size() > 0 && detailList.size() == this.detailList.size()) {
            // 对于所有列表的批量选择
            if (!lastObjectOnly) {
                int pos = 0;
                for (StockInDetail data : this.detailList) {
                    data.setLocatorId(detailList.get(pos).getLocatorId());
                    data.setLocatorCode(detailList.get(pos).getLocatorCode());
                    data.setLocatorUseMode(detailList.get(pos).getLocatorUseMode());
                    data.setLocatorRoutePriority(detailList.get(pos).getLocatorRoutePriority());
                    pos += 1;
                }
            } else {
                // 对于单列表进行操作
                StockInDetail currentDetail = this.detailList.get(this.detailList.size() - 1);
                // Single-row mode copies the last returned row onto the last shown row, the one
                // appendEmptyDetail just added.
                StockInDetail locatorDetail = detailList.get(detailList.size() - 1);
                currentDetail.setLocatorCode(locatorDetail.getLocatorCode());
                currentDetail.setLocatorId(locatorDetail.getLocatorId());
                currentDetail.setLocatorUseMode(locatorDetail.getLocatorUseMode());
                currentDetail.setLocatorRoutePriority(locatorDetail.getLocatorRoutePriority());
            }
        }
        
        // 排序改变
        if (!lastObjectOnly) {
            // Sorting happens only after a full load, so a newly added row stays at the end.
            Collections.sort(this.detailList, detailComparator);
        }
        // 调整冲突/无效库位
        clearConflictingLocators();
        // Conflicts are cleared before the box checks; each shows its own toast when it clears
        // something.
        clearInvalidBoxLocators();
    
        // 序号更新
        refreshDetailNos();
    
        refreshAdapter();
    
        // 刷新定位按钮
        scheduleLocateUpdate();
        // 滚动(以最上的一个)
        if (!lastObjectOnly) {
            // Jumps without animation to the first incomplete row after a full load.
            scrollToUnlocated(false);
        }
    }
    
    /**
     * 对某个商品的入库数量选择
     * @param applyDetail   被选中的明细
     * @param boxRule       对应的箱码对象
     * @param delta         相关的数值
     */
    private void addQuantity(StockInDetail applyDetail, BoxRule boxRule, int delta) {
        // Adds delta to a row and mirrors it into the row's sub-row list: a box scan adds one box
        // entry of that rule, any other change adds delta to the matching SKU or box entry.
        if (applyDetail == null) {
            return;
        }
        
        // A box scan marks the row as holding boxes, which may clear a locator whose use mode
        // cannot hold boxes.
        if (boxRule != null) {
            if (!applyDetail.getIsContainBox()) {
                applyDetail.setIsContainBox(true);
            }
            // 含箱后清除不支持箱的库位
            clearInvalidBoxLocators();
        }
        
        // 更新商品数量
        int total = NumberUtil.toInt(applyDetail.getTotalNum());
        // Totals never go below zero; example: total 2 and delta -5 give 0.
        int newTotal = Math.max(total + delta, 0);
        applyDetail.setTotalNum(String.valueOf(newTotal));
        
        refreshAdapter();
    
        if (isProduceBatchManaged(applyDetail)) {
            // 更新批次数据
            List<StockInProduceBatch> batchList = applyDetail.getProduceBatchList();
            // With exactly one batch, its num follows the row total.
            if (batchList != null && batchList.size() == 1) {
                batchList.get(0).setNum(String.valueOf(newTotal));
            }
            applyDetail.setProduceBatchList(batchList);
        }
    
        // 构建箱码对象的生成
        StockInDetail insertObj;
        if (boxRule != null) {
            insertObj = buildBoxDetail(boxRule, applyDetail);
        } else {
            insertObj = BeanCopyUtils.deepCopy(applyDetail);
        }
    
        // 配置到箱码的生成中去
        int key = applyDetail.getNo();
        List<StockInDetail> insertList = detailBoxMap.get(String.valueOf(key));
        if (insertList == null) {
            insertList = new ArrayList<>();
        }
    
        // Box scans count one box in the sub-row; other changes count units. Example: a box rule
        // of 12 adds 12 to the row but 1 to the box entry.
        int boxNum = boxRule != null ? 1 : delta;
        if (insertList.size() != 0) {
            // 匹配对应的对象,进行修改;若不存在,新增列表
            StockInDetail existing = null;
            for (StockInDetail detail : insertList) {
                // 类型相同
                if (insertObj.getType() != detail.getType()) {
                    continue;
                }
                if (insertObj.getType() == LocInvType.BOX.key) {
                    // 箱码匹配
                    if (insertObj.getBoxRuleId().equals(detail.getBoxRuleId())) {
                        existing = detail;
                        break;
                    }
                } else {
                    // 商品匹配
                    if (insertObj.getSkuId().equalsIgnoreCase(detail.getSkuId())) {
                        existing = detail;
                        break;
                    }
                }
            }
            
            // A matching entry is adjusted, floored at zero, and takes the new batch and SN lists;
            // without a match a new entry is added only for a positive count, so decreases never
            // create entries.
            if (existing != null) {
                int existedNum = NumberUtil.toInt(existing.getTotalNum());
                int existedNewNum = Math.max(existedNum + boxNum, 0);
                existing.setTotalNum(String.valueOf(existedNewNum));
                existing.setProduceBatchList(insertObj.getProduceBatchList());
                existing.setSnList(insertObj.getSnList());
            } else if (boxNum > 0) {
                insertObj.setTotalNum(String.valueOf(boxNum));
                insertList.add(insertObj);
            }
        } else {
            // 直接新增
            insertObj.setTotalNum(String.valueOf(boxNum));
            insertList.add(insertObj);
        }
    
        detailBoxMap.put(String.valueOf(key), insertList);
    }
    
    /**
     * 按库位构造商品/箱码明细的映射
     */
    private Map<String, List<StockInDetail>> buildDetailBoxMap() {
        if (detailList == null || detailList.size() == 0) {
            return null;
        }
        Map<String, List<StockInDetail>> result = new LinkedHashMap<>();
        for (StockInDetail detail : detailList) {
            int no = detail.getNo();
            String key = String.valueOf(no);
            
            // Each sub-row takes the parent's locator and remark, and stockNum from its own
            // totalNum, before being returned.
            List<StockInDetail> detailBoxList = detailBoxMap.get(key);
            if (detailBoxList != null && detailBoxList.size() > 0) {
                for (StockInDetail childRow : detailBoxList) {
                    childRow.setStockNum(childRow.getTotalNum());
                    // 需要设置库位
                    childRow.setLocatorId(detail.getLocatorId());
                    childRow.setLocatorCode(detail.getLocatorCode());
                    childRow.setRemark(detail.getRemark());
                }
            }
            // Keyed by locator id in row order; LinkedHashMap keeps that order.
            result.put(detail.getLocatorId(), detailBoxList);
        }
        return result;
    }
    
    /**
     * 按库位构造SN的映射
     */
    private Map<String, Map<String, List<SerialNumber>>> buildSnMap() {
        // Same re-keying for SNs: each row's entry, possibly null, goes under its locator id.
        if (detailList == null || detailList.size() == 0 || snMap == null) {
            return null;
        }
        Map<String, Map<String, List<SerialNumber>>> result = new LinkedHashMap<>();
        for (StockInDetail detail : detailList) {
            Map<String, List<SerialNumber>> detailSnMap = snMap.get(String.valueOf(detail.getNo()));
            result.put(detail.getLocatorId(), detailSnMap);
        }
        return result;
    }
    
    /**
     * 获得校验箱码对象的字段
     * @param boxRule 待校验的箱码对象
     * @return 不为NULL时,说明存在不支持的字段
     */
    private String validateBoxRule(BoxRule boxRule) {
        if (boxRule == null) {
            return null;
        }
        
        // UNIQUE box rules and rules whose SKU needs SN or batch SN are refused; null means the
        // rule is usable.
        if (BoxType.UNIQUE.key == boxRule.getBoxType()) {
            return getString(R.string.stock_in_msg_ban_suit_box);
        }
        // 箱码对应的SKU存在SN属性,不支持录入
        if (boxRule.getEnableSn()) {
            return getString(R.string.stock_in_msg_has_sn_not_support);
        }
        // 箱码对应的SKU存在批次SN属性,不支持录入
        if (boxRule.getEnableProduceBatchSn()) {
            return getString(R.string.stock_in_msg_has_produce_batch_sn_not_support);
        }
        
        return null;
    }
    
    /**
     * 整理提交的入库明细,并把SN写入单一批次
     */
    private List<StockInDetail> collectStockInDetails() {
        if (detailList == null || detailList.size() == 0) {
            return null;
        }
        
        for (StockInDetail data : detailList) {
            // stockNum is set from totalNum for every row.
            data.setStockNum(data.getTotalNum());
            List<StockInProduceBatch> produceBatchList = data.getProduceBatchList();
            
            // 单一批次时,SN记录在批次上
            if (produceBatchList != null && produceBatchList.size() == 1) {
                // With exactly one batch, the row's SN map and SN list are put on that batch; rows
                // with no batch or several batches are left as they are.
                StockInProduceBatch produceBatch = produceBatchList.get(0);
                Map<String, Map<String, List<SerialNumber>>> snMap = this.snMap;
                
                // 增加对应的SN值
                produceBatch.setSnMap(snMap != null ? snMap.get(String.valueOf(data.getNo())) : null);
                // The row's SN list holds SNs added on this screen through onSerialNumberChecked
                // or the SN screen.
                produceBatch.setSnList(data.getSnList());
                
            }
        }
        
        return detailList;
    }
    
    /**
     * 清除含箱明细上不支持箱的库位
     */
    private void clearInvalidBoxLocators() {
        boolean contains = false;
        if (detailList != null && detailList.size() > 0) {
            // String forms of CHOOSE, PRE_ALLOT and DEFECTIVE, to compare with the row's use mode
            // text.
            List<String> lockOptions = new ArrayList<>();
            lockOptions.add(String.valueOf(LocatorUseMode.CHOOSE.key));
            lockOptions.add(String.valueOf(LocatorUseMode.PRE_ALLOT.key));
            lockOptions.add(String.valueOf(LocatorUseMode.DEFECTIVE.key));
            
            for (StockInDetail detail : detailList) {
                if (!detail.getIsContainBox()) {
                    continue;
                }
                // Only rows holding boxes are checked; a container locator has a null use mode and
                // stays.
                if (detail.getLocatorUseMode() != null && (lockOptions.contains(detail.getLocatorUseMode()))) {
                    detail.setLocatorId(null);
                    detail.setLocatorCode(null);
                    detail.setLocatorUseMode(null);
                    contains = true;
                }
            }
        }
        if (contains) {
            // One toast for any number of cleared rows.
            FeedbackUtils.showToastRes(this, R.string.stock_in_chosen_container_invalid, Toast.LENGTH_SHORT);
        }
    }
    
    /**
     * 格式化操作的数量
     * @param num 需要调整的数量
     */
    private String formatOperateNum(int num) {
        // Example: 3 gives "+3", -3 stays "-3" and 0 stays "0".
        String text = String.valueOf(num);
        if (num > 0) {
            text = "+" + text;
        }
        return text;
    }

    /**
     * 检验目标库位是否合法
     *
     * @param detail 待检验的自身商品
     * @return 不合法时返回错误信息,否则为null
     */
    private String checkLocatorConflict(Locator targetLocator, StockInDetail detail) {
        if (targetLocator == null) {
            return null;
        }
        // 判断库位上是否存在库存属性不同的商品
        if (existingDetails != null && existingDetails.size() > 0) {
            // A target locator conflicts when a row outside this screen already sits on it with a
            // different inventory property; ids compare exactly. Rows on this screen are not
            // checked.
            for (StockInDetail existingDetail : existingDetails) {
                // 库位相同
                if (StringUtils.isNotEmpty(existingDetail.getLocatorId()) && existingDetail.getLocatorId().equals(targetLocator.getLocatorId())) {
                    // 库存属性不同
                    if (detail.getInventoryProperty() != existingDetail.getInventoryProperty()) {
                        // The message names the locator code and this row's SKU code.
                        return getString(R.string.stock_in_tip_stock_property_mix, targetLocator.getLocatorCode(), detail.getSkuCode());
                    }
                }
            }
        }
        return null;
    }

    /**
     * 生成SKU的入库进度文本
     * @param skuId 数据源的ID
     */
    private String buildProgressText(String skuId) {
        if (StringUtils.isEmpty(skuId) || skuTotalMap == null) {
            return null;
        }
        Map<String, Integer> skuMap = skuTotalMap.get(skuId);
        if (skuMap == null || skuMap.size() == 0) {
            return null;
        }
        
        Integer total = skuMap.get("total");
        if (total == null) {
            total = 0;
        }
        
        Integer current = skuMap.get("current");
        if (current == null) {
            current = 0;
        }
        
        // Example: total 20 and current 7 give "7/20"; a missing count reads as 0.
        return current + "/" + total;
    }
    
    /**
     * 清除库存属性冲突的库位
     */
    private void clearConflictingLocators() {
        boolean contains = false;
        if (detailList != null && detailList.size() > 0) {
            for (StockInDetail detail : detailList) {
                // Rows whose locator conflicts lose locator id, code and use mode, which makes
                // them incomplete so confirm stays blocked.
                if (StringUtils.isNotEmpty(detail.getLocatorId()) &&
                        StringUtils.isNotEmpty(detail.getLocatorCode()) &&
                        StringUtils.isNotEmpty(checkLocatorConflict(new Locator(detail.getLocatorId(), detail.getLocatorCode()), detail))) {
                    detail.setLocatorId(null);
                    detail.setLocatorCode(null);
                    detail.setLocatorUseMode(null);
                    contains = true;
                }
            }
        }
        
        if (contains) {
            FeedbackUtils.showToastRes(this, R.string.stock_in_chosen_container_conflict, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 合并SN码
     * @param snCodes 待合并的SN列表
     * @return 合并后的文本,列表为空时为null
     */
    private String joinSnCodes(List<String> snCodes) {
        if (snCodes == null || snCodes.size() == 0) {
            return null;
        }
        return StringUtils.joinWithSemicolon(snCodes);
    }
    
    /**
     * 校验SN码的合法性
     * @param snCode        待检验的SN码
     * @param detail        商品详细存储数据源
     * @param limit         剩余可入库数量
     * @return 检验信息
     */
    private String validateSn(String snCode, StockInDetail detail, int limit) {
        if (detail == null) {
            return null;
        }
        
        // 不能与已保存或者已录入的SN重复
        if (StringUtils.isNotEmpty(snCode)) {
            // Checks in order: duplicate among known SNs (naming the batch if it has one),
            // duplicate within the row, prefix, then membership in the expected SN list. The text
            // of the first failure is returned.
            List<SerialNumber> existList = detail.getSnList();
            
            // 匹配SN是否存在重复
            List<String> snCodes = new ArrayList<>();
            if (existList != null && existList.size() > 0) {
                for (SerialNumber sn : existList) {
                    snCodes.add(sn.getSn().toLowerCase());
                }
            }
            // collectSerialNumbers covers rows outside this screen, existing batches and this
            // screen's rows, so an SN can be used only once across them.
            Map<String, List<SerialNumber>> snMap = collectSerialNumbers();
            if (snMap.size() > 0) {
                for (String key : snMap.keySet()) {
                    List<SerialNumber> list = snMap.get(key);
                    if (list == null || list.size() <= 0) {
                        continue;
                    }
                    for (SerialNumber sn : list) {
                        if (StringUtils.isNotEmpty(sn.getSn()) && sn.getSn().toLowerCase().equalsIgnoreCase(snCode)) {
                            if (StringUtils.isNotEmpty(key)) {
                                // The message shows the batch key, for example "b7" for batch "B7"
                                // without dates.
                                return getString(R.string.stock_in_error_sn_repeat_for_produce_batch, key);
                            } else {
                                return getString(R.string.stock_in_error_sn_repeat);
                            }
                        }
                    }
                }
            }
            // 加入重复校验
            if (snCodes.contains(snCode.toLowerCase())) {
                return getString(R.string.stock_in_error_sn_repeat);
            }
            
            // SN与前缀不匹配:医药版本与普通版本错误信息
            if (snPrefixVerifyEnabled) {
                // 当前商品SN校验项中配置的SN头
                String prefix = detail.getSnPrefix();
                // An empty prefix accepts any SN; otherwise startsWith compares case-sensitively.
                if (prefix == null) {
                    prefix = "";
                }
                // SN校验项中配置的SN前缀可为空
                boolean matched = !StringUtils.isNotEmpty(prefix) || snCode.startsWith(prefix);
                if (!matched) {
                    return getString(medicalIndustry ? R.string.stock_in_sn_prefix_verify_medical_industry : R.string.stock_in_sn_prefix_verify_normal);
                }
            }
    
            // Expected SNs match only in all-lower or all-upper case.
            List<String> expectSns = detail.getExpectSnList();
            int totalNum = existList != null ? existList.size() : 0;
            // 允许超收且已达上限时,不再校验是否为申请SN
            boolean excessReached = (excessEnabled && totalNum >= limit);
            // 不属于应入库申请SN列表中，则提示非申请SN
            boolean isNonApplySn = expectSns != null && expectSns.size() > 0 && !expectSns.contains(snCode.toLowerCase()) && !expectSns.contains(snCode.toUpperCase());
    
            // Example: with excess on, limit 2 and 2 SNs already on the row, an SN outside the
            // expected list is accepted; with excess off it is refused.
            if (!excessReached && isNonApplySn) {
                return getString(R.string.stock_in_error_sn_over_plan);
            }
        } else {
            // A blank SN is refused outright.
            return getString(R.string.stock_in_error_sn_code_can_not_blank);
        }
        
        return null;
    }
    
    /**
     * 根据业务类型获得场景类别
     * @return {@link ProduceBatchCodeGenScene}
     */
    private Integer produceBatchSceneForBizType() {
        // Maps the stock-in business type to the batch code generation scene for
        // InputProduceBatchActivity; other types give null.
        if (StockInBizType.PURCHASE_IN.key == bizType) {
            // 采购入库
            return ProduceBatchCodeGenScene.IN_PURCHASE.key;
        } else if (StockInBizType.OUT_RETURN_IN.key == bizType) {
            // 出库退货入库
            return ProduceBatchCodeGenScene.IN_REFUND.key;
        } else if (StockInBizType.TRANSFER_IN.key == bizType) {
            // 调拨入库
            return ProduceBatchCodeGenScene.IN_TRANSFER.key;
        } else if (StockInBizType.OTHER_IN.key == bizType) {
            return ProduceBatchCodeGenScene.IN_OTHER.key;
        } else {
            return null;
        }
    }
    
    /**
     * 批次toString处理
     *
     * @param batch 批次信息
     */
    private String batchKey(StockInProduceBatch batch) {
        if (batch == null) {
            return "";
        }

        // Joins the lowercased batch number, produce date and expire date with "_" so keys compare
        // ignoring case.
        return StringUtils.joinNonEmpty("_",
                batch.getBatchNo() != null ? batch.getBatchNo().toLowerCase() : null,
                batch.getProduceDate() != null ? batch.getProduceDate().toLowerCase() : null,
                batch.getExpireDate() != null ? batch.getExpireDate().toLowerCase() : null
        );
    }
    
    /**
     * 入库单剩余可入库的商品(不计指定明细)
     * @return 剩余可入库数量
     */
    private int remainingQuantityExcluding(StockInDetail exclude) {
        // 获得单据当前已有的商品数量
        int totalNum = 0;
        if (detailList != null && detailList.size() > 0) {
            for (StockInDetail data : detailList) {
                // Rows are excluded by row number; example: maxStockNum 10, excluded row at 4,
                // other rows at 3 and 2 leave 5.
                if (exclude.getNo() == data.getNo()) {
                    continue;
                }
                totalNum += NumberUtil.toInt(data.getTotalNum());
            }
        }
        return Math.max(0, (maxStockNum - totalNum));
    }
    
    /**
     * 当前服务器时间
     */
    private Date currentTime() {
        // Server time in milliseconds, turned into a Date through Calendar.
        long timeOffset = SystemServiceImpl.getInstance().getCurrentServerTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeOffset);
        return calendar.getTime();
    }

    /**
     * 开始一次扫描的视频记录
     * @param content 扫描的内容
     */
    private void startPendingRecord(String content) {
        // Each box or barcode scan starts a new pending record, replacing any record still
        // pending.
        pendingRecord = new WLNVideoBizDetailRecord();
        pendingRecord.setBizStartTime(currentTime());
        pendingRecord.setMismatchOperateContent(content);
    }

    /**
     * 添加一条操作成功的视频记录
     * @param errorMsg 操作内容
     */
    private void addOperationRecord(String errorMsg, ProduceBatch batch, List<String> snCodes, int operateNum, Date startTime) {
        // Nothing is logged without currentDetail goods and SKU ids or for a zero change. The
        // progress text is read after the counter update, so it shows the new state.
        String goodsId = currentDetail != null ? currentDetail.getGoodsId() : null;
        String skuId = currentDetail != null ? currentDetail.getSkuId() : null;
        if (StringUtils.isEmpty(goodsId) || StringUtils.isEmpty(skuId) || operateNum == 0) {
            return;
        }
        if (records == null) {
            records = new ArrayList<>();
        }
        
        WLNVideoBizDetailRecord record = new WLNVideoBizDetailRecord();
        record.setOperateResult(true);
        // On success the scanned text goes into the mismatch content field.
        record.setMismatchOperateContent(errorMsg);
        record.setGoodsId(goodsId);
        record.setSkuId(skuId);
        record.setProduceBatchCode(batch != null ? batch.getBatchNo() : null);
        record.setProduceDate(batch != null ? batch.getProduceDate() : null);
        record.setExpireDate(batch != null ? batch.getExpireDate() : null);
    
        // SN codes are joined with semicolons, or null when there are none.
        record.setSnCodes(joinSnCodes(snCodes));
        record.setOperateProgress(buildProgressText(skuId));
        record.setOperateNum(formatOperateNum(operateNum));
        record.setBizStartTime(startTime);
        records.add(record);
    }
    
    /**
     * 数量调整响应处理
     * @param content 调整的Content
     * @param delta 调整后的数量
     * @param model 调整的SKU
     */
    private void onSkuNumConfirmed(String content, String delta, BaseModel model) {
        // model is the row the dialog was shown for; the delta is computed against currentDetail,
        // the same row, since onEditStockInSkuNumEvent set it before showing the dialog.
        StockInDetail detail = (StockInDetail) model;
        skuNumDialog.dismiss();
    
        int lastTotal = NumberUtil.toInt(currentDetail.getTotalNum());
        int totalNum = NumberUtil.toInt(delta);
        // Example: an old total of 5 and a new entry of 8 give +3 on the row, the SKU counter and
        // the record.
        int tempNum = totalNum - lastTotal;
        
        addQuantity(detail, null, tempNum);
        updateSkuCurrentCount(tempNum);
        recordQuantityChange(tempNum);
    }
    
    /**
     * 数量改变后的操作记录
     * @param tempNum 操作的数量
     */
    private void recordQuantityChange(int tempNum) {
        if (tempNum == 0) {
            return;
        }
        // Manual edits have no pending scan, so the record starts now.
        recordOperation(null, tempNum, currentTime());
    }
    
    /**
     * 校验记录
     * @param content 校验的内容
     * @param tempNum 数量调整的参数
     * @param startTime 操作开始时间
     */
    private void recordOperation(String content, int tempNum, Date startTime) {
        addOperationRecord(content, null, null, tempNum, startTime);
    }
    
    /**
     * 为详情序号刷新并且重新映射
     */
    private void refreshDetailNos() {
        // Renumbers rows 1..n in list order and adds each row to the matchers; the batch matcher
        // takes only batch-managed rows.
        for (int i = 0; i < detailList.size(); ++i) {
            StockInDetail detail = detailList.get(i);
            detail.setNo(i + 1);

            if (skuMatcher != null) {
                skuMatcher.add(detail);
            }
            if (batchMatcher != null && isProduceBatchManaged(detail)) {
                batchMatcher.add(detail);
            }
            if (boxMatcher != null) {
                boxMatcher.add(detail);
            }
        }
    }
    
    /**
     * 更新提交按钮的显示
     * 规则：不存在空位置，则显示
     */
    private void updateConfirmButtonColor() {
        if (allDetailsLocated()) {
            mTvRight.setTextColor(getResources().getColor(R.color.btn_dark));
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.btn_dark_disabled));
        }
    }
    
    /**
     * 切换库位使用模式
     * @param item Item内容
     */
    private void applyLocatorUseMode(String item) {
        // A new mode is saved, the label is redrawn and locators are reloaded for all rows, which
        // re-sorts them.
        Integer keyValue = LocatorUseMode.getKeyByValue(this, item);
        
        // 更新选择
        locatorUseMode = keyValue != null ? keyValue : LocatorUseMode.ALL.key;
        updateUseModeText();
        
        // 刷新列表
        loadApplyDetails(false);
    }
    
    /**
     * 切换扫码模式
     * @param item Item内容
     */
    private void applyScanMode(String item) {
        // The mode is saved through stockInRemote so setupScanModes can restore it, and
        // StockInScanModeUpdateEvent tells other subscribers.
        scanMode = ScanMode.getKeyByValue(this, item);
        // 保存扫码模式
        stockInRemote.saveStockInScanMode(scanMode);
        updateModeText();
        // 通知扫码模式变更
        EventBus.getDefault().post(new StockInScanModeUpdateEvent(scanMode));
    }
    
    /**
     * 生成新的箱码明细
     * @param boxRule 生成的箱码信息
     * @param data    对应的箱码匹配到详细列表的某条记录
     */
    private StockInDetail buildBoxDetail(BoxRule boxRule, StockInDetail data) {
        if (boxRule == null) {
            return null;
        }
        // Copy of the row with all box fields taken from the rule.
        StockInDetail detail = BeanCopyUtils.deepCopy(data);
        detail.setBoxType(boxRule.getBoxType());
        detail.setBoxRuleId(boxRule.getRuleId());
        detail.setBoxCode(boxRule.getBoxCode());
        detail.setSkuTypeNum(boxRule.getSkuTypeNum());
        detail.setSkuNum(boxRule.getSkuNum());
        detail.setBoxSpec(boxRule.getBoxSpec());
        detail.setBoxTime(boxRule.getBoxTime());
        detail.setBoxer(boxRule.getBoxer());
        detail.setBoxStatus(boxRule.getBoxStatus());
        detail.setSkuPic(boxRule.getPic());
        detail.setBoxUnit(boxRule.getBoxUnit());
        detail.setUnit(boxRule.getUnit());
        detail.setEnableInBatchSn(boxRule.getEnableInBatchSn());
        detail.setEnableProduceBatchSn(boxRule.getEnableProduceBatchSn());
        // 新增箱码明细为正常品
        detail.setType(LocInvType.BOX.key);
        detail.setInventoryProperty(LocInvProperty.NORMAL.key);
        
        return detail;
    }
    
    /**
     * 判断批次/SN项目是否启用
     */
    private boolean requiresProduceBatchSn(Sku sku) {
        // Both batch and SN management apply only in NORMAL stock-in.
        return stockInType == StockInType.NORMAL.key && isProduceBatchManaged(sku) && isSnManaged(sku);
    }

    /**
     * Batch management needs the storage policy switch and the SKU's own flag; a null SKU is not
     * managed.
     */
    private boolean isProduceBatchManaged(Sku sku) {
        return sku != null && produceBatchEnabled && sku.getEnableProduceBatchSn();
    }

    private boolean isSnManaged(Sku sku) {
        return sku != null && snEnabled && sku.getEnableSn();
    }

    /**
     * 删除明细,删除全部明细时结束界面
     */
    private void removeDetail(StockInDetail detail) {
        if (detail == null) {
            return;
        }
        // detailList.remove(no - 1) relies on row numbers being 1-based positions.
        int no = detail.getNo();
        detailList.remove(no - 1);
        detailBoxMap.remove(String.valueOf(no));
        // reindexDetails moves the detailBoxMap and snMap entries to the new numbers.
        reindexDetails();
        refreshAdapter();
        if (detailList.size() == 0) {
            finish();
            // After the last row is removed, the screen closes and posts a result with no rows but
            // with the collected video records.
            EventBus.getDefault().post(new EditMultiStockInLocatorEvent(null, false, null, records));
        }
        scheduleLocateUpdate();
    }

    /**
     * 重置详情序号(包括箱码存储的较多数据)
     */
    public void reindexDetails() {
        // Example: rows numbered 1, 3 and 4 after a removal become 1, 2 and 3, and the entries
        // stored under "3" and "4" move to "2" and "3". A row without an old entry gets a null
        // entry.
        Map<String, List<StockInDetail>> newDetailBoxMap = new HashMap<>();
        Map<String, Map<String, List<SerialNumber>>> newSnMap = new LinkedHashMap<>();

        for (int i = 0; i < detailList.size(); ++i) {
            StockInDetail detail = detailList.get(i);
            int origNo = detail.getNo();
            int newNo = i + 1;
            detail.setNo(newNo);

            if (detailBoxMap != null) {
                List<StockInDetail> list = detailBoxMap.get(String.valueOf(origNo));
                newDetailBoxMap.put(String.valueOf(newNo), list);
            }

            if (snMap != null) {
                Map<String, List<SerialNumber>> map = snMap.get(String.valueOf(origNo));
                newSnMap.put(String.valueOf(newNo), map);
            }
        }

        this.detailBoxMap = newDetailBoxMap;
        this.snMap = newSnMap;
    }

    /**
     * 加载库位/批量SKU的处理
     */
    private void loadInitialDetails() {
        // 批次管理的商品尚无批次时,先录入批次
        if (isProduceBatchManaged(currentDetail)) {
            // A batch-managed first row without a batch list or batch number first shows the rows,
            // then opens batch entry; the chosen batch returns as SubmitProduceBatchEvent, which
            // requests locators.
            if (currentDetail.getProduceBatchList() == null || 
                    currentDetail.getProduceBatchList().size() == 0 || 
                    StringUtils.isEmpty(currentDetail.getProduceBatchNo())) {
                // Shows the rows with their current locators before batch entry opens.
                applyLocatorResult(detailList, false);
                openProduceBatchInput();
                return;
            }
        }
        
        // If any row lacks a locator id, recommended locators are requested for all rows;
        // otherwise the existing locators are sorted and shown.
        boolean containsNullLocator = false;
        if (detailList != null && detailList.size() > 0) {
            for (StockInDetail detail : detailList) {
                if (detail.getLocatorId() == null) {
                    containsNullLocator = true;
                    break;
                }
            }
        }
        if (containsNullLocator) {
            loadApplyDetails(false);
        } else {
            applyLocatorResult(detailList, false);
        }
    }

    /**
     * 初始化扫码模式
     */
    private void setupScanModes() {
        List<String> modes = new ArrayList<>();
        // Box rows offer no SKU barcode mode.
        if (currentDetail.getType() != LocInvType.BOX.key) {
            modes.add(ScanMode.BAR_CODE.getValue(this));
        }
        // Box-code mode needs box scanning, non-defective goods and a row without SN management.
        if (scanBoxEnabled && currentDetail.getInventoryProperty() != LocInvProperty.DEFECTIVE.key && !isSnManaged(currentDetail)) {
            modes.add(ScanMode.BOX_CODE.getValue(this));
        }
        
        if (produceSnMatchEnabled) {
            modes.add(ScanMode.PRODUCE_BATCH.getValue(this));
        }
        // With exactly one mode the label is hidden and that mode is fixed.
        if (modes.size() == 1) {
            mTvMode.setVisibility(View.GONE);
            scanMode = ScanMode.getKeyByValue(this, modes.get(0));
        } else {
            mTvMode.setVisibility(View.VISIBLE);
    
            // 查看扫码缓存记录
            scanMode = stockInRemote.getStockInScanMode();
            
            // A saved mode that is not in the list falls back to the first listed mode.
            int pos = modes.indexOf(ScanMode.getValueByKey(this, scanMode));
            if (pos == -1) {
                pos = 0;
                scanMode = ScanMode.getKeyByValue(this, modes.get(pos));                
            }
            // The dialog lists the modes with the resolved one preselected.
            scanModeDialog.setItems(modes, pos);
        }
        
        updateModeText();
    }
    
    /**
     * 策略的加载
     */
    private void loadPolicy() {
        StoragePolicy policy = storageStore.getStoragePolicy();
        containerInventoryInEnabled = policy != null && policy.getEnableUseContainerInventoryIn();
        produceBatchEnabled = policy != null && policy.getEnableProduceBatchSn();

        List<Integer> snBillTypes = policy != null ? policy.getInvInRegisterSnBillTypeList() : null;
        // SN management needs the policy's SN switch and either standard SN, or concise SN with
        // stock-in registration for this apply type. Example: concise SN with a type list
        // containing 3 and applyType 3 turns it on.
        snEnabled = policy != null && policy.getEnableSn() &&
                (policy.getEnableStandardSn() ||
                        policy.getEnableConciseSn() && policy.getInvInRegisterSn() && snBillTypes != null && snBillTypes.size() > 0 && snBillTypes.contains(applyType));
        // Prefix checks and SN remarks are on only when SN management is.
        snPrefixVerifyEnabled = snEnabled && policy.getEnableVerifySnPrefix();
        
        UserProfile userProfile = sessionStore.getUserProfile();
        medicalIndustry = userProfile != null && userProfile.getEnableMedicalIndustry();
        goodsSnRemarkEnabled = snEnabled && userProfile != null && userProfile.getEnableGoodsSnCustomRemark();
        // 正常/复核/多单/无申请入库时加载残次品策略
        if (stockInType == StockInType.NORMAL.key || stockInType == StockInType.EXAMINE.key ||
                stockInType == StockInType.MULTI.key || stockInType == StockInType.NO_APPLY.key) {
            // The defective flags are set only for NORMAL, EXAMINE, MULTI and NO_APPLY, and
            // batch-code matching only for NORMAL; elsewhere they stay false.
            defectiveEnabled = policy != null && policy.getEnableDefectiveInventory();
            defectiveOnlyInDefectiveLocator = policy != null && policy.getDefectiveOnlyInDefectiveLocator();
            if (stockInType == StockInType.NORMAL.key) {
                produceSnMatchEnabled = userProfile != null && userProfile.getEnableMatchProduceSn();
            }
        }
        // The saved guide locator use mode; STORAGE until one is chosen.
        locatorUseMode = sessionStore.getGuideLocatorUseMode();
    
        // scanMode here is provisional; setupScanModes decides the final mode from the modes
        // actually offered.
        if (scanBoxEnabled && currentDetail.getInventoryProperty() != LocInvProperty.DEFECTIVE.key && !isSnManaged(currentDetail)) {
            scanMode = stockInRemote.getStockInScanMode();
        } else {
            scanMode = ScanMode.BAR_CODE.key;
        }
    }
    
    /**
     * 初始化库位使用模式
     */
    private void setupUseModes() {
        List<String> items = new ArrayList<>();
    
        // 用于判断是否为箱码
        StockInDetail data = detailList.get(0);
        // Index of the saved mode among the shown items; it stays 0 when that mode is not shown.
        int newLocatorUseMode = 0;
        for (LocatorUseMode mode : LocatorUseMode.values()) {
            // TEMP and WORKING are never offered; box rows also lose CHOOSE and PRE_ALLOT.
            if ((mode.key == LocatorUseMode.TEMP.key || mode.key == LocatorUseMode.WORKING.key)) {
                continue;
            }
            if (data.getType() == LocInvType.BOX.key) {
                if (mode.key == LocatorUseMode.CHOOSE.key || mode.key == LocatorUseMode.PRE_ALLOT.key) {
                    // 箱码不可使用
                    continue;
                }
            }
            items.add(mode.getValue(this));
            if (locatorUseMode == mode.key) {
                // 获得Index的方式
                newLocatorUseMode = items.size() - 1;
            }
        }
    
        // updateUseModeText also saves the current mode.
        locatorUseModeDialog.setItems(items, newLocatorUseMode);
        updateUseModeText();
    }
    
    /**
     * 打开批次的录入编辑界面
     */
    private void openProduceBatchInput() {
        // scene is null for business types without a mapping.
        Integer scene = produceBatchSceneForBizType();

        InputProduceBatchActivity.launchWithOptions(
                this,
                scene,
                false,
                currentDetail,
                null,
                null,
                null,
                null,
                null,
                true,
                ownerPolicy,
                bizType
        );
    }
    
    /**
     * 打开SN的录入编辑界面
     */
    private void openSerialNumberInput(StockInDetail detail) {
        if (detail == null) {
            return;
        }
        // The row becomes currentDetail so SubmitSerialNumberListEvent updates it.
        currentDetail = detail;
        Map<String, List<SerialNumber>> snMap;
        
        // 剩余可入库数量:
        int num = remainingQuantityExcluding(currentDetail);
        // Only this row's SN map is passed as the starting selection.
        snMap = this.snMap != null ? this.snMap.get(String.valueOf(detail.getNo())) : null;

        // Passes the remaining amount excluding this row, whether exceeding is allowed, the prefix
        // and remark switches, and every known SN from collectSerialNumbers.
        InputSerialNumberActivity.startStockInInput(
                this, num, snPrefixVerifyEnabled, currentDetail, currentDetail.getIsDiffSku() || excessEnabled, goodsSnRemarkEnabled, true, snMap, null, collectSerialNumbers());
    }
    
    @Override
    protected void onPrimaryKeyUp() {
        // The hardware primary key clicks the left area only when it is visible, enabled and
        // clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }
    
    @Override
    protected void onSecondaryKeyUp() {
        // The hardware secondary key clicks the right toolbar area; during loading that area is
        // unclickable, so the key does nothing.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_on_mode_stock_in_guide_on;
    }
    
    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        
        // Blocks the right toolbar area while a request runs; confirm also checks
        // isLoadingShowing.
        mLayoutRight.setClickable(false);
    }
    
    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        
        mLayoutRight.setClickable(true);
    }
    
    /**
     * 启动界面
     */
    public static void launch(Context context, int stockInType, int bizType, int applyType, boolean draftMode, boolean scanBox, boolean excess,
                              int maxNum, StorageOwnerPolicy policy, List<StockInDetail> details,
                              Map<String, List<StockInDetail>> inBoxList, Map<String, Map<String, List<SerialNumber>>> snList,
                              List<StockInProduceBatch> refs, List<StockInDetail> otherDetails) {
        // Same as launchWithSkuCounts without SKU counts, so progress text stays null and the SKU
        // counter is never updated.
        launchWithSkuCounts(context,
                stockInType,
                bizType,
                applyType,
                draftMode,
                scanBox,
                excess,
                maxNum,
                policy,
                details,
                inBoxList,
                snList,
                refs,
                otherDetails,
                null);
    }

    public static void launchWithSkuCounts(Context context, int stockInType, int bizType, int applyType, boolean draftMode, boolean scanBox, boolean excess,
                                           int maxNum, StorageOwnerPolicy policy, List<StockInDetail> details,
                                           Map<String, List<StockInDetail>> inBoxList, Map<String, Map<String, List<SerialNumber>>> snList,
                                           List<StockInProduceBatch> refs, List<StockInDetail> otherDetails, Map<String, Map<String, Integer>> skuTotalMap) {
        // Scalar settings travel as intent extras; the rows and maps go by a sticky EventBus event
        // posted right after startActivity, which the new screen takes in
        // onSendOnModeStockInGuideOnDataEvent.
        Intent intent = new Intent(context, OnModeStockInGuideOnActivity.class);
        intent.putExtra("stockType", stockInType);
        intent.putExtra("isDraft", draftMode);
        intent.putExtra("enableScanBox", scanBox);
        intent.putExtra("enableExcess", excess);
        intent.putExtra("maxStockNum", maxNum);
        intent.putExtra("applyType", applyType);
        intent.putExtra("ownerPolicy", policy);
        intent.putExtra("stockInBizType", bizType);
        context.startActivity(intent);
    
        EventBus.getDefault().postSticky(new SendOnModeStockInGuideOnDataEvent(details, inBoxList, snList, refs, otherDetails, skuTotalMap));
    }

    /**
     * 刷新适配器中的字段
     */
    private void refreshAdapterFlags() {
        // The adapter is set read-only, its highlight flag follows defectiveEnabled, and remarks
        // are on only for NORMAL stock-in.
        if (detailAdapter != null) {
            detailAdapter.setEditable(false);
            detailAdapter.setHighlighted(defectiveEnabled);
            detailAdapter.setRemarkEnabled(stockInType == StockInType.NORMAL.key);
        }
    }
}
