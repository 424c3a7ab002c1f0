/*
 * Drives the replenishment off-shelf scan screen for one source locator, where scanned barcodes
 * raise the picked count on the job's detail rows. The job and its details arrive through a sticky
 * event; onViewReady then loads owner barcode policies, builds a barcode index over the details
 * and queries locator inventory for each row. Matched barcodes go to onScanFoundDetails, and
 * unmatched codes are treated as box codes when the storage policy uses storage-inventory box
 * mode, so that a box rule's quantities are added. Every count change ends in applyScanNum, which
 * either sets the count locally or, when over-replenishment is allowed, checks inventory and sends
 * the surplus to the server. Back and confirm both finish the screen and post the locator code and
 * edited details.
 */
package com.valrabex.wms.android.module.biz.job;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event3.MoveOffSingleProduceBatchEvent;
import com.valrabex.wms.android.event3.EditJobDetailNumEvent;
import com.valrabex.wms.android.event3.JobDetailJobBatch;
import com.valrabex.wms.android.event3.SubmitMoveOffSingleProduceBatchEvent;
import com.valrabex.wms.android.event3.SelectInvListEvent;
import com.valrabex.wms.android.event3.SubmitInvSkuOffScanEvent;
import com.valrabex.wms.android.service2.BoxRuleService;
import com.valrabex.wms.android.service2.BoxRuleServiceImpl;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.service2.LocInvQueryApi;
import com.valrabex.wms.android.service2.LocInvApiImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.common.LocatorBoxModuleType;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.common.TradeCommitLog;
import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.goods.GetBoxRuleDetailListResponse;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.inv.GetLocInvListResponse;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.Job;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.job.MoveOffMode;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.GetStorageOwnerPolicyListResponse;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.sys.LocatorBoxMode;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 实现描述：补货下架扫码操作
 */
public class ReplenishTaskSkuOffScanActivity extends BaseActivity
{
    
    @BindView(R.id.activity_replenish_task_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.activity_replenish_task_layout_left)
    View mLayoutLeft;
    @BindView(R.id.activity_replenish_task_iv_left)
    ImageView mIvLeft;
    @BindView(R.id.activity_replenish_task_tv_title)
    TextView mTvTitle;
    @BindView(R.id.activity_replenish_task_layout_right)
    View mLayoutRight;
    @BindView(R.id.activity_replenish_task_tv_right)
    TextView mTvRight;
    
    @BindView(R.id.activity_replenish_task_tv_locator)
    TextView mTvLocator;
    @BindView(R.id.activity_replenish_task_et_bar_code)
    ExecutableEditText mEtBarCode;
    @BindView(R.id.activity_replenish_task_rv_sku_list)
    RecyclerView mRvReplenishDetailList;
    
    /**
     * Row highlighting is driven from applyScanNum and onUpdateSuccess through setSelectedDetails,
     * always with a single-element list.
     */
    private ReplenishTaskDetailAdapter detailAdapter;
    /**
     * Manual quantity editor opened from onEditJobDetailNumEvent; its confirm result returns
     * through onSkuNumConfirmed.
     */
    private SkuNumEditDialog skuNumEditDialog;
    
    private JobService replenishDetailService;
    private LocInvQueryApi inventoryRepository;
    private BoxRuleService boxRuleRepository;
    
    /**
     * Read from the launching intent; shown in the header, passed to ChooseLocInvActivity and
     * returned in SubmitInvSkuOffScanEvent.
     */
    private String locatorCode;
    /**
     * Stays null until the sticky JobDetailJobBatch arrives; the adapter shows this same list, so
     * list positions are used for notifyItemChanged and scrolling.
     */
    private List<JobDetail> details;
    /**
     * Keyed by skuId and produceBatchId joined with "_"; a later detail with the same key replaces
     * an earlier one, and lookups by a picked inventory record go through this map.
     */
    private Map<String, JobDetail> detailMap;
    /**
     * Null until owner policies have been handled, so submitBarCode drops scans made before then.
     */
    private BarCodeIndex<JobDetail> barCodeAnalyzer;
    /**
     * Target row for applyScanNum; each scan path and event handler sets it before calling that
     * method.
     */
    private JobDetail currentDetail;
    /**
     * Falls back to LocatorBoxMode.LOC_INV when no storage policy exists; only STORAGE_INV lets
     * unmatched codes be looked up as boxes.
     */
    private int locatorBoxMode;
    private boolean enableBatchSn;
    /**
     * 使用标准生产批次号
     */
    private boolean enableStandardProduceBatchSn;
    /**
     * Makes adapter rows selectable and is forwarded to ChooseLocInvActivity.
     */
    private boolean enableDefectiveInventory;
    /**
     * When true, a count may pass the real balance after an inventory check; when false, every
     * path caps the count at getRealBalanceNum.
     */
    private boolean enableOverReplenish;
    /**
     * Required by updateDetailRemote and applyLocalUpdate; both return without effect while it is
     * empty.
     */
    private String jobId;
    /**
     * Sent with each box-rule use report in recordRuleUse.
     */
    private String jobNo;
    /**
     * Rule ids already applied on this screen, lowercased; a box whose first line has no rule id
     * is stored as null.
     */
    private List<String> usedRuleIds;
    /**
     * Counts finished inventory queries of the initial load; the list refresh waits until it
     * equals details.size(), and a failed query does not raise it.
     */
    private int finishedCount;
    /**
     * Owner id to policy; if two policies share an owner id, the later one wins.
     */
    private Map<String, StorageOwnerPolicy> ownerPolicyMap;
    /**
     * Units above the real balance that wait for an inventory check; onLocInvLoaded reads it to
     * decide what to submit.
     */
    private int overflowNum = 0;
    /**
     * Box quantity to add once the user picks a batch after a box scan; zero means a plain scan
     * adds one unit.
     */
    private int pendingBoxNum = 0;
    
    /**
     * The details list is not put in the intent; it and the job travel in a sticky
     * JobDetailJobBatch, which stays held until onSendPickScanDataEvent receives and removes it.
     */
    public static void start(Context context, String locatorCode, Job job, List<JobDetail> details)
    {
        Intent intent = new Intent(context, ReplenishTaskSkuOffScanActivity.class);
        intent.putExtra("locatorCode", locatorCode);
        context.startActivity(intent);
        // 明细与工作单通过粘性事件传递
        EventBus.getDefault().postSticky(new JobDetailJobBatch(details, job));
    }
    
    /**
     * Returning false leaves the touch unconsumed so the list still scrolls; the posted call hides
     * the soft keyboard after the touch is handled.
     */
    @OnTouch(R.id.activity_replenish_task_fl_rv)
    public boolean hideKeyboard(View v)
    {
        v.post(this::focusBarCode);
        return false;
    }
    
    @OnClick(R.id.activity_replenish_task_layout_left)
    public void back()
    {
        onBackPressed();
    }
    
    /**
     * Confirm does the same as back: both end in finishWithResult, which posts the edited details.
     */
    @OnClick(R.id.activity_replenish_task_layout_right)
    public void confirm()
    {
        onBackPressed();
    }
    
    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_replenish_task_sku_off_scan;
    }
    
    @Override
    protected void initViews()
    {
        // Without an intent locatorCode stays null and the header shows no locator.
        Intent intent = getIntent();
        
        if (intent != null) {
            locatorCode = intent.getStringExtra("locatorCode");
        }
    }
    
    @Override
    protected void initData()
    {
        // 工具栏
        {
            // Zero insets let the custom left and right layouts reach the toolbar edges.
            mToolbar.setContentInsetsAbsolute(0, 0);
            mLayoutLeft.setVisibility(View.VISIBLE);
            mIvLeft.setImageResource(R.drawable.selector_arrow_back);
            mIvLeft.setVisibility(View.VISIBLE);
            mTvTitle.setText(R.string.label_replenish_scan);
            mTvTitle.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    protected void initServices()
    {
        super.initServices();
        // Services are shared singletons fetched once per screen.
        replenishDetailService = JobServiceImpl.getInstance();
        inventoryRepository = LocInvApiImpl.getInstance();
        boxRuleRepository = BoxRuleServiceImpl.getInstance();
    }
    
    @Override
    protected void initListeners()
    {
        // 对话框
        {
            // setShowLocator(true) makes the dialog display the source locator code passed to
            // showSku.
            skuNumEditDialog = new SkuNumEditDialog(this);
            skuNumEditDialog.setShowLocator(true);
            skuNumEditDialog.setCallback(this::onSkuNumConfirmed);
        }
        
        // 列表
        {
            mRvReplenishDetailList.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            // Rows never change the list's own size, so the fixed-size hint holds.
            mRvReplenishDetailList.setHasFixedSize(true);
            
            // 列表适配器
            detailAdapter = new ReplenishTaskDetailAdapter(this, false);
            mRvReplenishDetailList.setAdapter(detailAdapter);
        }
        
        // EditText
        {
            // 监听输入法actionId来实现扫码枪功能
            mEtBarCode.setExecutableArea(2);
            // Scanner input ending in an execute gesture is submitted here; the editor-action
            // listener below is a second route to the same submitBarCode.
            mEtBarCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
                @Override
                public void onExecute(EditText view)
                {
                    submitBarCode();
                }
                
                @Override
                public void onContentChanged(EditText view)
                {
                
                }
            });
            mEtBarCode.setOnEditorActionListener(this::onBarCodeEditorAction);
            // Focus starts on the barcode field so scanner input lands there.
            mEtBarCode.requestFocus();
        }
    }
    
    @Override
    protected void onViewReady()
    {
        // 系统设置
        {
            // A missing profile disables over-replenishment.
            UserProfile userProfile = sessionStore.getUserProfile();
            // 允许超额
            enableOverReplenish = userProfile != null && userProfile.getEnableOverReplenish();
        }
        
        // 仓库策略
        {
            StoragePolicy storagePolicy = storageStore.getStoragePolicy();
            // 启用商品批次号
            enableBatchSn = storagePolicy != null && storagePolicy.getEnableBatchSn();
            // 使用标准的生产批次号和生产日期/过期日期
            enableStandardProduceBatchSn =
                storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn();
            enableDefectiveInventory =
                storagePolicy != null && storagePolicy.getEnableDefectiveInventory();
            locatorBoxMode = storagePolicy != null
                             ? storagePolicy.getLocatorBoxMode()
                             : LocatorBoxMode.LOC_INV.key;
        }
        
        // The adapter's batch column follows the standard produce batch flag, not the plain batch
        // flag, and rows use the single-quantity move-off mode.
        if (detailAdapter != null) {
            detailAdapter.setEnableBatchSn(enableStandardProduceBatchSn);
            detailAdapter.setSelectable(enableDefectiveInventory);
            // 设置补货类型
            detailAdapter.setMoveOffMode(MoveOffMode.SINGLE_NUM.key);
        }
        
        // The list is drawn once with the raw details before any inventory arrives;
        // loadOwnerPolicies then builds the index and starts the per-row queries.
        showLocatorCode();
        refreshList();
        loadOwnerPolicies();
    }
    
    /**
     * Copies each detail into a LocInv for the batch picker, marking it selected and setting
     * available quantity equal to total quantity. Returns null, not an empty list, for null or
     * empty input; both callers pass lists with at least two entries.
     */
    private List<LocInv> toLocInvList(List<JobDetail> details)
    {
        List<LocInv> localInvList = new ArrayList<>();
        
        if (details != null && details.size() > 0) {
            for (JobDetail jobDetail : details) {
                LocInv locInv = new LocInv();
                locInv.setSkuId(jobDetail.getSkuId());
                locInv.setBarCode(jobDetail.getBarCode());
                locInv.setExtBarCodeList(jobDetail.getExtBarCodeList());
                locInv.setTotalBarCodeList(jobDetail.getTotalBarCodeList());
                locInv.setGoodsId(jobDetail.getGoodsId());
                locInv.setGoodsName(jobDetail.getGoodsName());
                locInv.setSkuNum(jobDetail.getSkuNum());
                locInv.setSkuCode(jobDetail.getSkuCode());
                locInv.setSkuPic(jobDetail.getSkuPic());
                locInv.setSkuValue1(jobDetail.getSkuValue1());
                locInv.setSkuValue2(jobDetail.getSkuValue2());
                locInv.setUnit(jobDetail.getUnit());
                locInv.setRecommendUnit(jobDetail.getRecommendUnit());
                locInv.setOwnerId(jobDetail.getOwnerId());
                locInv.setOwnerName(jobDetail.getOwnerName());
                // 商品上的启用商品条码
                locInv.setEnableSn(jobDetail.getEnableSn());
                locInv.setSnPrefix(jobDetail.getSnPrefix());
                locInv.setEnableInBatchSn(jobDetail.getEnableInBatchSn());
                locInv.setInBatchId(jobDetail.getInBatchId());
                locInv.setInBatchNo(jobDetail.getInBatchNo());
                // 商品上的启用商品批次号
                locInv.setEnableProduceBatchSn(jobDetail.getEnableProduceBatchSn());
                // 生产批次号
                locInv.setProduceBatchId(jobDetail.getProduceBatchId());
                locInv.setProduceBatchNo(jobDetail.getProduceBatchNo());
                locInv.setProduceDate(jobDetail.getProduceDate());
                locInv.setExpireDate(jobDetail.getExpireDate());
                locInv.setProduceBatchExtPropList(jobDetail.getProduceBatchExtPropList());
                locInv.setShelfLife(jobDetail.getShelfLife());
                locInv.setShelfLifeUnit(jobDetail.getShelfLifeUnit());
                locInv.setShelfLifeStartDateType(jobDetail.getShelfLifeStartDateType());
                locInv.setInventoryProperty(jobDetail.getInventoryProperty());
                locInv.setBrandId(jobDetail.getBrandId());
                locInv.setArticleNumber(jobDetail.getArticleNumber());
                locInv.setLevelId(jobDetail.getLevelId());
                locInv.setLevelName(jobDetail.getLevelName());
                locInv.setGoodsRemark(jobDetail.getGoodsRemark());
                // 商品总库存
                locInv.setTotalNum(jobDetail.getTotalNum());
                // 商品可用库存, 默认可用库存等于总库存
                locInv.setAvailableNum(jobDetail.getTotalNum());
                locInv.setType(jobDetail.getType());
                locInv.setIsSelected(true);
                
                localInvList.add(locInv);
            }
        }
        else {
            return null;
        }
        
        return localInvList;
    }
    
    /**
     * Collects distinct non-empty owner ids from the details. With none, it continues straight to
     * index building without a network call; a failed fetch also continues with no policies, so
     * the index and inventory load always start. The loading spinner shown here is dismissed by
     * initDetailList or onLocInvLoaded.
     */
    private void loadOwnerPolicies()
    {
        Set<String> strOwnerIds = new HashSet<>();
        if (details != null && details.size() > 0) {
            for (JobDetail jobDetail : details) {
                String key = jobDetail.getOwnerId();
                if (StringUtils.isEmpty(key)) {
                    continue;
                }
                strOwnerIds.add(key);
            }
        }
        if (strOwnerIds.size() == 0) {
            onOwnerPoliciesLoaded(null);
            return;
        }
        showLoading();
        ownerRepository.fetchStorageOwnerPolicies(new ArrayList<>(strOwnerIds),
            new ResponseCallback<GetStorageOwnerPolicyListResponse>(this)
            {
                @Override
                public void onError(int errorCode, String errorMsg)
                {
                    onOwnerPoliciesLoaded(null);
                }
                
                @Override
                public void onSuccess(GetStorageOwnerPolicyListResponse data)
                {
                    onOwnerPoliciesLoaded(data.getPolicyList());
                }
            });
    }
    
    /**
     * The barcode index must exist before initDetailList, because that method adds every detail to
     * it.
     */
    private void onOwnerPoliciesLoaded(List<StorageOwnerPolicy> policies)
    {
        if (ownerPolicyMap == null) ownerPolicyMap = new HashMap<>();
        if (policies != null && policies.size() > 0) {
            for (StorageOwnerPolicy policy : policies) {
                String key = policy.getOwnerId();
                if (StringUtils.isEmpty(key)) continue;
                ownerPolicyMap.put(key, policy);
            }
        }
        initBarCodeAnalyzer(); // 创建条码索引
        initDetailList();
    }
    
    /**
     * Rebuilds detailMap and the barcode index entries from details, then fires one inventory
     * query per detail as part of the initial batch.
     */
    private void initDetailList()
    {
        if (details == null || details.size() == 0) {
            dismissLoading();
            return;
        }
        
        if (detailMap == null) detailMap = new HashMap<>();
        if (details == null || details.size() == 0) {
            dismissLoading();
            return;
        }
        
        // Clearing first keeps a repeated run from indexing the same details twice.
        if (barCodeAnalyzer != null) barCodeAnalyzer.clear();
        
        // Reset so the batch completion check in onLocInvLoaded counts from zero.
        finishedCount = 0;
        for (JobDetail jobDetail : details) {
            // 生成JobDetailMap，用于数据匹配
            String key = StringUtils.joinNonEmpty("_",
                jobDetail.getSkuId(),
                jobDetail.getProduceBatchId());
            detailMap.put(key, jobDetail);
            
            if (barCodeAnalyzer != null) {
                barCodeAnalyzer.add(jobDetail);
            }
            
            // inBatch true and refresh false: no spinner per row and no row update; the list is
            // refreshed once when all queries have succeeded.
            queryLocInv(jobDetail, true, false, null, false);
        }
    }
    
    /**
     * Queries inventory for one detail at its source locator. inBatch marks the initial load,
     * refresh updates the row afterwards, a non-null updateSkuNum marks the over-replenish check
     * (true submits the surplus) and isUpdateBox chooses the error message. overflowNum is
     * captured now and written back on success, so the check uses the surplus computed for this
     * request.
     */
    private void queryLocInv(final JobDetail detail,
        final boolean inBatch,
        final boolean refresh,
        final Boolean updateSkuNum,
        final boolean isUpdateBox)
    {
        if (detail == null) return;
        
        if (!inBatch) showLoading();
        final int pendingOverflow = overflowNum;
        // 按库位和商品查询库存
        String locatorId = detail.getSourceLocatorId();
        String skuId = detail.getSkuId();
        String produceBatchId = detail.getProduceBatchId();
        String ownerId = detail.getOwnerId();
        
        // Filters by source locator, SKU and owner; the produce batch id is passed only in
        // standard produce batch mode, and the flag after the standard-batch flag is its negation.
        inventoryRepository.queryLocInvBySku(null,
            null,
            locatorId,
            null,
            null,
            null,
            skuId,
            ownerId,
            null,
            null,
            null,
            enableBatchSn,
            enableStandardProduceBatchSn,
            !enableStandardProduceBatchSn,
            enableStandardProduceBatchSn ? produceBatchId : null,
            null,
            null,
            false,
            false,
            false,
            true,
            false,
            new ResponseCallback<GetLocInvListResponse>(this)
            {
                @Override
                public void onError(int errorCode, String errorMsg)
                {
                    onQueryInvFailed(errorMsg);
                }
                
                @Override
                public void onSuccess(GetLocInvListResponse data)
                {
                    overflowNum = pendingOverflow;
                    onLocInvLoaded(data.getInvList(),
                        detail,
                        inBatch,
                        refresh,
                        updateSkuNum,
                        isUpdateBox);
                }
            });
        
    }
    
    /**
     * The message is not shown; the spinner is closed and the whole list redrawn.
     */
    private void onQueryInvFailed(String errorMsg)
    {
        dismissLoading();
        refreshList();
    }
    
    /**
     * Box inventory and a null record give "0"; otherwise negative availability is clamped, so an
     * available quantity read as -3 gives "0" and 7 gives "7".
     */
    private String getAvailableNumText(LocInv locInv)
    {
        String availableNum = "0";
        if (locInv != null && LocInvType.BOX.key != locInv.getType()) {
            availableNum = String.valueOf(Math.max(0, NumberUtil.toInt(locInv.getAvailableNum())));
        }
        return availableNum;
    }
    
    /**
     * Uses only the first inventory record and writes its total and available quantities onto the
     * detail. In the over-replenish check, with a real balance of 10 and a new count of 13 the
     * surplus is 3: availability of 5 submits 3 through submitDetailNum, while availability of 2
     * plays the error sound and shows a message.
     */
    private void onLocInvLoaded(List<LocInv> inventories,
        JobDetail jobDetail,
        boolean inBatch,
        boolean refresh,
        Boolean updateSkuNum,
        boolean isUpdateBox)
    {
        if (inventories == null || inventories.size() == 0 || jobDetail == null) {
            onQueryInvFailed(null);
            return;
        }
        
        // 修改对应详情库存数
        LocInv loc = inventories.get(0);
        // actualNum takes the record's total quantity, and availableNum takes its available
        // quantity as returned, not clamped.
        jobDetail.setActualNum(loc.getTotalNum());
        jobDetail.setAvailableNum(loc.getAvailableNum());
        Integer totalNum = null; // 库存总可用数量
        if (updateSkuNum != null) {
            dismissLoading();
            String availableNumText = getAvailableNumText(loc);
            if (StringUtils.isNotEmpty(availableNumText)) {
                totalNum = NumberUtil.toInt(availableNumText);
            }
            
            if (totalNum != null && totalNum >= this.overflowNum && updateSkuNum) {
                submitDetailNum(jobDetail, String.valueOf(this.overflowNum));
            }
            else if (totalNum != null && updateSkuNum) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                // isUpdateBox carries applyScanNum's isAutoScan flag, so scanner and box paths
                // show the empty-inventory text and manual edits show the available count.
                if (isUpdateBox) {
                    FeedbackUtils.showToastMessage(this,
                        getString(R.string.text_loc_inv_result_empty),
                        Toast.LENGTH_SHORT);
                }
                else {
                    FeedbackUtils.showToastMessage(this,
                        getString(R.string.text_loc_inv_available_msg) + (totalNum),
                        Toast.LENGTH_SHORT);
                }
            }
        }
        else if (inBatch) {
            // 记录已查询完成数量
            finishedCount++;
            // 判断所有数据是否完成
            int finishTag = details != null ? details.size() : 0;
            if (finishedCount == finishTag) {
                dismissLoading();
                refreshList();
                finishedCount = 0;
            }
        }
        else {
            dismissLoading();
        }
        
        // Redraw only the changed row when it is still in details, else rebuild the list.
        if (refresh) {
            int index = details != null ? details.indexOf(jobDetail) : -1;
            if (index > -1) {
                detailAdapter.notifyItemChanged(index);
            }
            else {
                refreshList();
            }
        }
    }
    
    /**
     * Fetches the rule lines for a scanned box code; results go to onBoxRulesLoaded.
     */
    private void queryBoxRules(String barCode)
    {
        showLoading();
        boxRuleRepository.queryBoxRuleDetailsByBox(barCode,
            new ResponseCallback<GetBoxRuleDetailListResponse>(this)
            {
                @Override
                public void onError(int errorCode, String errorMsg)
                {
                    showBoxRuleError(errorMsg);
                }
                
                @Override
                public void onSuccess(GetBoxRuleDetailListResponse data)
                {
                    onBoxRulesLoaded(data.getDetailList());
                }
            });
    }
    
    /**
     * An empty server message is replaced by the no-rules text.
     */
    private void showBoxRuleError(String errorMsg)
    {
        dismissLoading();
        errorMsg = StringUtils.isNotEmpty(errorMsg)
                   ? errorMsg
                   : getString(R.string.text_box_inv_no_rules);
        FeedbackUtils.showToastMessage(this, errorMsg, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }
    
    /**
     * Applies a scanned box. The box is rejected when its rule id was used already, when
     * hasMultiBatchSku flags it, or when any of its SKUs has no usable detail. One SKU with
     * several usable details opens the batch picker; otherwise every line is checked against its
     * SKU's first detail and, only after all lines pass, each line's quantity is added through
     * applyScanNum.
     */
    private void onBoxRulesLoaded(List<BoxRuleDetail> boxRules)
    {
        dismissLoading();
        
        if (boxRules == null || boxRules.size() == 0) {
            showBoxRuleError(null);
            return;
        }
        
        // 查询规则是否已扫描
        BoxRuleDetail rule = boxRules.get(0);
        String ruleId = rule.getRuleId();
        // Lowercased with the default locale only for the duplicate check; recordRuleUse still
        // receives the original id.
        ruleId = StringUtils.isNotEmpty(ruleId) ? ruleId.toLowerCase(Locale.getDefault()) : null;
        if (isRuleUsed(ruleId)) {
            FeedbackUtils.showToastRes(this, R.string.text_replenish_rule_multiple_error,
                Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        
        // 校验补货箱是否同商品多批次
        if (hasMultiBatchSku(boxRules)) {
            FeedbackUtils.showToastRes(this, R.string.text_replenish_rule_multiple_produce_error,
                Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        
        // 过滤不存在SKU
        Map<String, List<JobDetail>> map = new HashMap<>();
        for (BoxRuleDetail detail : boxRules) {
            List<JobDetail> details = map.get(detail.getSkuId());
            if (details == null) {
                details = new ArrayList<>();
            }
            // A detail is usable when it has no availability but a positive balance, or when
            // availableNum plus totalNum is at least currentNum; for example available 2, total 3
            // and current 6 excludes it. SKU ids are compared ignoring case.
            for (int i = 0; i < this.details.size(); i++) {
                JobDetail jobDetail = this.details.get(i);
                int availableNum = jobDetail.getAvailableNum() != null ? NumberUtil.toInt(jobDetail
                    .getAvailableNum()) : 0;
                int totalNum = NumberUtil.toInt(jobDetail.getTotalNum());
                int maxNum = availableNum + totalNum;
                int currentNum = NumberUtil.toInt(jobDetail.getCurrentNum());
                if ((availableNum == 0 && NumberUtil.toInt(jobDetail.getBalanceNum()) > 0) || (maxNum
                                                                                       >= currentNum)) {
                    if (detail.getSkuId().equalsIgnoreCase(jobDetail.getSkuId())) {
                        details.add(jobDetail);
                    }
                }
            }
            map.put(detail.getSkuId(), details);
        }
        
        // 如果过滤完存在无库存商品，则不能继续使用
        Set<Map.Entry<String, List<JobDetail>>> entrySet = map.entrySet();
        // A single SKU without any usable detail rejects the whole box before any count changes.
        for (Map.Entry<String, List<JobDetail>> entry : entrySet) {
            List<JobDetail> value = entry.getValue();
            if (value == null || value.size() == 0) {
                showBoxRuleError(getString(R.string.text_box_inv_no_rules));
                return;
            }
        }
        
        // 如果只有一种商品，且多批次
        if (map.size() == 1) {
            List<JobDetail> detailList = map.get(rule.getSkuId());
            if (detailList == null) return;
            // One SKU with several candidate details. The rule is marked used and reported before
            // the user picks. The pick returns through onSelectInvListEvent, which adds the box
            // quantity.
            if (detailList.size() > 1) {
                // 选择多批次
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                List<LocInv> invList = toLocInvList(detailList);
                if (usedRuleIds == null) usedRuleIds = new ArrayList<>();
                usedRuleIds.add(ruleId);
                // Every rule line's quantity is summed; lines of 6 and 4 make the picked detail
                // rise by 10 when onSelectInvListEvent runs.
                int boxNum = 0;
                for (BoxRuleDetail boxRuleDetail : boxRules) {
                    boxNum += NumberUtil.toInt(boxRuleDetail.getNum());
                }
                pendingBoxNum = boxNum;
                // 记录规则使用
                recordRuleUse(rule.getRuleId());
                
                ChooseLocInvActivity.start(this,
                    false,
                    locatorCode,
                    enableBatchSn,
                    enableStandardProduceBatchSn,
                    enableDefectiveInventory,
                    true,
                    false,
                    false,
                    invList);
                return;
            }
        }
        
        // Validation pass only: nothing is changed until every line passes. With
        // over-replenishment the new count may not exceed totalNum plus availableNum; without it,
        // a current count of 2 plus a box quantity of 6 against a real balance of 5 gives 8, which
        // is rejected.
        for (BoxRuleDetail boxRuleDetail : boxRules) {
            List<JobDetail> jobDetailList = map.get(boxRuleDetail.getSkuId());
            if (jobDetailList == null || jobDetailList.size() == 0) {
                return;
            }
            JobDetail firstDetail = jobDetailList.get(0);
            int availableNum = firstDetail.getAvailableNum() != null
                               ? NumberUtil.toInt(firstDetail.getAvailableNum())
                               : 0;
            int maxNum = NumberUtil.toInt(firstDetail.getTotalNum()) + availableNum;
            int currentMaxRegulatedNum =
                NumberUtil.toInt(firstDetail.getCurrentNum()) + NumberUtil
                    .toInt(boxRuleDetail.getNum());
            if (enableOverReplenish && currentMaxRegulatedNum > maxNum) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, R.string.text_loc_inv_result_empty,
                    Toast.LENGTH_SHORT);
                return;
            }
            else if (!enableOverReplenish && currentMaxRegulatedNum > NumberUtil.toInt(
                firstDetail.getRealBalanceNum())) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, R.string.label_quantity_exceeded,
                    Toast.LENGTH_SHORT);
                return;
            }
            // 每个商品只保留第一条明细
            List<JobDetail> firstDetailList = new ArrayList<>();
            firstDetailList.add(firstDetail);
            map.put(boxRuleDetail.getSkuId(), firstDetailList);
        }
        
        for (BoxRuleDetail boxRuleDetail : boxRules) {
            List<JobDetail> jobDetailList = map.get(boxRuleDetail.getSkuId());
            if (jobDetailList == null || jobDetailList.size() == 0) {
                return;
            }
            // The new absolute count is the detail's current count plus the line quantity;
            // applyScanNum may instead start the over-replenish inventory check.
            for (JobDetail jobDetail : jobDetailList) {
                int originNum = NumberUtil.toInt(jobDetail.getCurrentNum());
                int regulatedNum = NumberUtil.toInt(boxRuleDetail.getNum());
                int num = originNum + regulatedNum;
                currentDetail = jobDetail;
                applyScanNum(String.valueOf(num), true);
            }
        }
        
        // Marked used only after all lines were applied; the server report ignores its own result.
        if (usedRuleIds == null) usedRuleIds = new ArrayList<>();
        usedRuleIds.add(ruleId);
        // 记录规则使用
        recordRuleUse(rule.getRuleId());
    }
    
    @Override
    protected void onLoginSucceed(LoginResponse data)
    {
        // Finishes without posting SubmitInvSkuOffScanEvent, unlike onBackPressed.
        finish();
    }
    
    @Override
    protected void onPrimaryKeyUp()
    {
        // A hardware key triggers the back layout only while it is visible, enabled and clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE
            && mLayoutLeft.isEnabled()
            && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }
    
    @Override
    protected void onSecondaryKeyUp()
    {
        // Same guard for the right layout, whose click runs confirm.
        if (mLayoutRight.getVisibility() == View.VISIBLE
            && mLayoutRight.isEnabled()
            && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }
    
    @Override
    public void onBackPressed()
    {
        // Every back action reports the current details before closing.
        finishWithResult();
    }
    
    @Subscribe(sticky = true)
    public void onSendPickScanDataEvent(JobDetailJobBatch holder)
    {
        // Removing the sticky event keeps a later instance from receiving this batch again;
        // without a job, jobId and jobNo stay null and server updates are skipped.
        if (holder != null) {
            details = holder.getJobDetails();
            Job job = holder.getJob();
            if (job != null) {
                jobId = job.getJobId();
                jobNo = job.getJobNo();
            }
            EventBus.getDefault().removeStickyEvent(holder);
        }
    }
    
    @Subscribe
    public void onEditJobDetailNumEvent(EditJobDetailNumEvent entity)
    {
        // Ignored while a ReplenishTaskSkuOnActivity is in AppManager's list. Without
        // over-replenishment the dialog limits the count to 0 through the real balance.
        if (AppManager.getInstance().findActivity(ReplenishTaskSkuOnActivity.class) != null)
            return;
        currentDetail = entity.getJobDetail();
        if (!enableOverReplenish) {
            int max = NumberUtil.toInt(currentDetail.getRealBalanceNum());
            skuNumEditDialog.setLimit(0, max, getString(R.string.label_quantity_exceeded));
        }
        skuNumEditDialog.showSku(currentDetail.getSourceLocatorCode(),
            currentDetail.getCurrentNum(),
            currentDetail);
    }
    
    @Subscribe
    public void onSelectInvListEvent(SelectInvListEvent holder)
    {
        // Only the first selected record is used. It is matched by SKU and produce batch key and
        // adds one unit, or the box quantity after a box scan.
        int addNum = pendingBoxNum > 0 ? pendingBoxNum : 1;
        // Reset before use so a later plain pick adds a single unit.
        pendingBoxNum = 0;
        LocInv invSelected =
            holder.getLocInvs() != null ? holder.getLocInvs().get(0) : null;
        if (invSelected != null) {
            String key = StringUtils.joinNonEmpty("_",
                invSelected.getSkuId(),
                invSelected.getProduceBatchId());
            JobDetail jobDetail = detailMap != null ? detailMap.get(key) : null;
            if (jobDetail != null) {
                currentDetail = jobDetail;
                int num = NumberUtil.toInt(currentDetail.getCurrentNum()) + addNum;
                // Without over-replenishment a count above the real balance is refused and nothing
                // is applied.
                if (!enableOverReplenish
                    && num > NumberUtil.toInt(currentDetail.getRealBalanceNum())) {
                    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                    FeedbackUtils.showToastRes(this, R.string.label_quantity_exceeded,
                        Toast.LENGTH_SHORT);
                    return;
                }
                applyScanNum(String.valueOf(num), true);
            }
        }
    }
    
    @Subscribe
    public void onMoveOffSingleProduceBatchEvent(MoveOffSingleProduceBatchEvent holder)
    {
        // currentDetail is replaced even when the batch screen is not opened.
        currentDetail = holder.getJobDetail();
        
        if (currentDetail == null) return;
        
        // 暂时不拆箱
        if (enableStandardProduceBatchSn
            && currentDetail.getEnableProduceBatchSn()
            && LocInvType.BOX.key != currentDetail.getType()) {
            ArrayList<String> scanModes = new ArrayList<>();
            scanModes.add(ScanMode.BAR_CODE.getValue(this));
            MoveOffSingleProduceBatchActivity.start(this,
                ScanMode.BAR_CODE.key,
                scanModes,
                MoveOffMode.SINGLE_NUM.key,
                currentDetail,
                false);
        }
    }
    
    @Subscribe
    public void onSubmitMoveOffSingleProduceBatchEvent(SubmitMoveOffSingleProduceBatchEvent event)
    {
        // The returned count is applied to currentDetail, set when the batch screen was opened,
        // not to the event's own detail object.
        JobDetail jobDetail = event.getJobDetail();
        applyScanNum(jobDetail.getCurrentNum(), false);
    }
    
    /**
     * Sends a quantity change to the server for the detail found in detailMap by SKU and produce
     * batch key; nothing is sent for a zero change or a detail without a source locator code.
     */
    private void submitDetailNum(JobDetail detail, String skuNum)
    {
        if (detail == null
            || StringUtils.isEmpty(detail.getSourceLocatorCode())
            || NumberUtil.toInt(skuNum) == 0) {
            return;
        }
        
        // 按商品和生产批次查找明细
        String key = StringUtils.joinNonEmpty("_",
            detail.getSkuId(),
            detail.getProduceBatchId());
        JobDetail jobDetail = detailMap != null ? detailMap.get(key) : null;
        if (jobDetail == null) return;
        updateDetailRemote(jobDetail, skuNum);
    }
    
    private void onSkuNumConfirmed(String locatorCode,
        String skuNum,
        BaseModel model)
    {
        // The dialog's locator and model arguments are unused; the count goes to currentDetail as
        // a manual entry.
        skuNumEditDialog.dismiss();
        
        applyScanNum(skuNum, false);
    }
    
    private void focusBarCode()
    {
        // Only hides the soft keyboard for the barcode field.
        hideSoftInputFrom(mEtBarCode);
    }
    
    private boolean onBarCodeEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // Accepts the IME done action or an Enter key release; returning true consumes every
        // editor action.
        if (EditorInfo.IME_ACTION_DONE == actionId
            || event != null
               && KeyEvent.ACTION_UP == event.getAction()
               && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
            submitBarCode();
        }
        return true;
    }
    
    /**
     * Filters the matched details with the same usability rule as boxes. None left gives an
     * unknown-barcode error; several open the batch picker, adding one unit; exactly one adds the
     * unit size encoded by the barcode, so a current count of 4 and a unit size of 12 give 16.
     */
    private void onScanFoundDetails(List<JobDetail> details, String barCode)
    {
        List<JobDetail> data = new ArrayList<>();
        if (details.size() > 0) {
            for (int i = 0; i < details.size(); i++) {
                JobDetail jobDetail = details.get(i);
                int availableNum = jobDetail.getAvailableNum() != null ? NumberUtil.toInt(jobDetail
                    .getAvailableNum()) : 0;
                int totalNum = NumberUtil.toInt(jobDetail.getTotalNum());
                int maxNum = availableNum + totalNum;
                int currentNum = NumberUtil.toInt(jobDetail.getCurrentNum());
                if ((availableNum == 0 && NumberUtil.toInt(jobDetail.getBalanceNum()) > 0) || (maxNum
                                                                                       >= currentNum)) {
                    data.add(jobDetail);
                }
            }
        }
        
        // 判断条码是否无操作商品
        if (data.size() == 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            // 提示条码不在商品列表中
            FeedbackUtils.showToastRes(this, R.string.label_barcode_not_exists,
                Toast.LENGTH_SHORT);
            return;
        }
        else if (data.size() > 1) {
            // 选择多批次
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            // Clears any box quantity left from an earlier box scan so this pick adds one unit.
            pendingBoxNum = 0;
            List<LocInv> invList = toLocInvList(data);
            ChooseLocInvActivity.start(this,
                false,
                locatorCode,
                enableBatchSn,
                enableStandardProduceBatchSn,
                enableDefectiveInventory,
                true,
                false,
                false,
                invList);
            return;
        }
        
        JobDetail detail = data.get(0);
        
        // 根据条码计算需要增加的商品数量
        String skuUnitSize = BarCodeIndex.getSkuUnitSize(barCode, detail);
        int num = NumberUtil.toInt(detail.getCurrentNum()) + NumberUtil.toInt(skuUnitSize);
        
        // 判断剩余商品数量是否足够
        if ((!enableOverReplenish && num > NumberUtil.toInt(detail.getRealBalanceNum()))) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.label_quantity_exceeded, Toast.LENGTH_SHORT);
            return;
        }
        
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        currentDetail = detail;
        applyScanNum(String.valueOf(num), true);
    }
    
    /**
     * A code that matched no detail is looked up as a box only in storage-inventory box mode.
     */
    private void onScanBox(String barCode)
    {
        if (locatorBoxMode == LocatorBoxMode.STORAGE_INV.key) {
            queryBoxRules(barCode);
        }
        else {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.label_barcode_not_exists,
                Toast.LENGTH_SHORT);
        }
    }
    
    /**
     * skuNum is the new absolute count for currentDetail, not a delta. Null details, SKU rows
     * without a SKU code and box rows are ignored. Counts above the real balance, or below it
     * while a surplus exists, go to the server; all other counts are set locally.
     */
    private void applyScanNum(String skuNum, boolean isAutoScan)
    {
        // 数据校验：无商品编码的商品明细及箱明细不处理
        if (currentDetail == null
            || (LocInvType.SKU.key == currentDetail.getType()
                && StringUtils.isEmpty(currentDetail.getSkuCode()))
            || LocInvType.BOX.key == currentDetail.getType()) {
            return;
        }
        
        // 更新指定编码数量与可上架总数
        int skuCount = NumberUtil.toInt(skuNum);
        int availableCount = NumberUtil.toInt(currentDetail.getRealBalanceNum());
        int overNum = NumberUtil.toInt(currentDetail.getOverNum());
        // editNum keeps the requested count so applyLocalUpdate can copy it to currentNum after
        // the server accepts a change.
        currentDetail.setEditNum(skuNum);
        // 如果当前输入商品数 > 可上架总数，并允许超额上架 -> 发起查询，有库存就增加超额数量
        if (skuCount > availableCount && enableOverReplenish) {
            // overflowNum is a field that onLocInvLoaded reads back later. For example, a real
            // balance of 10 and a new count of 13 stores 3. Each query keeps the value it was
            // sent with, so a second scan before the answer arrives does not change it.
            this.overflowNum = (NumberUtil.toInt(skuNum) - availableCount);
            queryLocInv(currentDetail, false, true, true, isAutoScan);
            return;
        }
        else if (skuCount < availableCount && enableOverReplenish && overNum > 0) {
            // 如果当前数量小于剩余数量，并允许超额上架，且存在超额数量，则需要先判断超额数量
            // 如果减扫后超额数量为负数，则将负数加入超额数量内
            overNum = Math.max(NumberUtil.toInt(skuNum) - availableCount, -(overNum));
            submitDetailNum(currentDetail, String.valueOf(overNum));
            return;
        }
        else {
            // 如果不允许超额或者处于可上架范围内，则直接变更数量
            currentDetail.setCurrentNum(skuNum);
        }
        
        // The edited row is highlighted, redrawn and scrolled into view.
        List<JobDetail> listDetails = Collections.singletonList(currentDetail);
        detailAdapter.setSelectedDetails(listDetails);
        refreshList();
        int index = details.indexOf(currentDetail);
        if (index > -1) {
            mRvReplenishDetailList.scrollToPosition(index);
        }
        
        // Without over-replenishment the screen closes itself once every row's current count
        // equals its real balance; otherwise the row's inventory is refreshed.
        if (isAllBalanced() && !enableOverReplenish) {
            onBackPressed();
        }
        else {
            // 查库存
            queryLocInv(currentDetail, false, true, null, false);
        }
    }
    
    /**
     * Lowercases with the default locale, clears the field before matching, and ignores empty
     * input and scans made before the index exists.
     */
    private void submitBarCode()
    {
        String barCode = "";
        
        if (mEtBarCode.getText() != null) {
            barCode = mEtBarCode.getText().toString().trim().toLowerCase();
        }
        
        mEtBarCode.setText(null);
        hideKeyboard(mEtBarCode);
        
        if (StringUtils.isNotEmpty(barCode) && barCodeAnalyzer != null) {
            barCodeAnalyzer.match(barCode);
        }
    }
    
    /**
     * Builds the case-insensitive barcode index over the details using the loaded owner policies;
     * match results call back into onScanFoundDetails or onScanBox.
     */
    private void initBarCodeAnalyzer()
    {
        List<StorageOwnerPolicy> policies = null;
        if (ownerPolicyMap != null && ownerPolicyMap.size() > 0) {
            policies = new ArrayList<>(ownerPolicyMap.values());
        }
        
        BarCodeIndex.Builder<JobDetail> builder = new BarCodeIndex.Builder<>();
        builder.policies(policies);
        
        builder.keyProvider(new BarCodeIndex.KeyProvider<JobDetail>() {
            
            @Override
            public String getKey(Object obj, String analysis)
            {
                // Keys are owner and brand joined with "_", with "-1" for a missing part; owner
                // policies use "#" as brand, fixed rules use the analysis value, and an analysis
                // of "#" always forces "#". A SKU with owner "o1" and no brand gives "o1_-1".
                String ownerId = "-1";
                String brandId = "-1";
                if (obj instanceof Sku) {
                    Sku sku = (Sku) obj;
                    ownerId = sku.getOwnerId() != null ? sku.getOwnerId() : "-1";
                    brandId = sku.getBrandId() != null ? sku.getBrandId() : "-1";
                }
                else if (obj instanceof StorageOwnerPolicy) {
                    StorageOwnerPolicy policy = (StorageOwnerPolicy) obj;
                    ownerId = policy.getOwnerId() != null ? policy.getOwnerId() : "-1";
                    brandId = "#";
                }
                else if (obj instanceof BarCodeFixedRule) {
                    BarCodeFixedRule policy = (BarCodeFixedRule) obj;
                    ownerId = policy.getOwnerId() != null ? policy.getOwnerId() : "-1";
                    brandId = analysis;
                }
                
                brandId = analysis != null && analysis.equals("#") ? "#" : brandId;
                return StringUtils.joinNonEmpty("_", ownerId, brandId);
            }
            
            @Override
            public Map<String, List<String>> getIndexKeys(JobDetail detail)
            {
                Map<String, List<String>> result = new HashMap<>();
                // Box rows are indexed by box code at high priority; SKU rows index unit barcodes
                // at high priority and the full barcode list at low priority.
                if (detail.getType() == LocInvType.BOX.key) {
                    List<String> list = new ArrayList<>();
                    list.add(detail.getBoxCode());
                    result.put("barcode_priority_high", list);
                }
                else {
                    List<SkuFractUnit> units = detail.getSkuFractUnitList();
                    List<String> totalBarCodeList = detail.getTotalBarCodeList();
                    List<String> list = new ArrayList<>();
                    // 添加单位条码
                    if (units != null && units.size() > 0) {
                        for (SkuFractUnit unit : units) {
                            list.add(unit.getBarCode());
                        }
                    }
                    result.put("barcode_priority_high", list);
                    // 添加默认扫描条码
                    result.put("barcode_priority_low", totalBarCodeList);
                }
                return result;
            }
            
            @Override
            public String getSuffix(JobDetail jobDetail)
            {
                // Box rows are suffixed with their box rule id and SKU rows with their SKU id.
                if (jobDetail.getType() == LocInvType.BOX.key) {
                    return jobDetail.getBoxRuleId();
                }
                else {
                    return jobDetail.getSkuId();
                }
            }
        });
        builder.callback(new BarCodeIndex.MatchCallback<JobDetail>() {
            
            @Override
            public void onNotFound(String barCode)
            {
                // Any unmatched code is tried as a box.
                onScanBox(barCode);
            }
            
            @Override
            public void onMultipleMatch(List<JobDetail> results, String barCode)
            {
                onScanFoundDetails(results, barCode);
            }
            
            @Override
            public void onSingleMatch(JobDetail result, String barCode)
            {
                // A single match goes through the same filter and limits as multiple matches.
                List<JobDetail> data = new ArrayList<>();
                data.add(result);
                onScanFoundDetails(data, barCode);
            }
        });
        // 忽略大小写
        builder.ignoreCase(true);
        
        barCodeAnalyzer = builder.build();
    }
    
    private void refreshList()
    {
        // Rebinds the whole details list; used whenever a targeted row update is not enough.
        detailAdapter.setDetails(details);
        detailAdapter.notifyDataSetChanged();
    }
    
    /**
     * updateNum is a signed change, not a total: a surplus to add or a negative amount to return.
     * Nothing is sent without a job id, a detail id or a non-zero change.
     */
    private void updateDetailRemote(JobDetail detail, String updateNum)
    {
        String detailId = detail != null ? detail.getDetailId() : null;
        if (StringUtils.isEmpty(jobId)
            || StringUtils.isEmpty(detailId)
            || NumberUtil.toInt(updateNum) == 0) return;
        showLoading();
        replenishDetailService.submitChangeReplenishDetailTotalNum(jobId,
            detailId,
            updateNum,
            new ResponseCallback<BaseResponse>(this)
            {
                
                @Override
                public void onSuccess(BaseResponse data)
                {
                    onUpdateSuccess(detail, updateNum);
                }
                
                @Override
                public void onError(int errorCode, String errorMsg)
                {
                    onUpdateFailed(errorMsg, updateNum);
                }
            });
    }
    
    private void onUpdateFailed(String errorMsg, String updateNum)
    {
        dismissLoading();
        // An empty server message is replaced by a negative-change or positive-change failure
        // text; currentNum stays as before because editNum is not copied.
        errorMsg = !StringUtils.isNotEmpty(errorMsg)
                   ? NumberUtil.toInt(updateNum) < 0
                     ? getString(R.string.text_replenish_failed_negative_error)
                     : getString(R.string.text_replenish_failed_error)
                   : errorMsg;
        FeedbackUtils.showToastMessage(this, errorMsg, Toast.LENGTH_SHORT);
    }
    
    /**
     * Local totals are applied before the toast so the redrawn row shows the new counts; the row's
     * inventory is then queried again.
     */
    private void onUpdateSuccess(JobDetail detail, String updateNum)
    {
        applyLocalUpdate(detail, updateNum);
        
        String toastMsg = NumberUtil.toInt(updateNum) < 0
                          ? getString(R.string.text_replenish_succeed_negative_toast)
                          : getString(R.string.text_replenish_succeed_toast);
        FeedbackUtils.showToastMessage(this, toastMsg, Toast.LENGTH_SHORT);
        List<JobDetail> listDetails = Collections.singletonList(detail);
        detailAdapter.setSelectedDetails(listDetails);
        refreshList();
        int index = details.indexOf(detail);
        if (index > -1) {
            mRvReplenishDetailList.scrollToPosition(index);
        }
        
        // 查库存
        queryLocInv(detail, false, true, null, false);
    }
    
    private void finishWithResult()
    {
        // The event is posted with the edited details right after finish().
        finish();
        // 回传库位与明细
        EventBus.getDefault().post(new SubmitInvSkuOffScanEvent(locatorCode, details));
    }
    
    // 补货成功后，累加总数与超额数量
    private void applyLocalUpdate(JobDetail detail, String updateNum)
    {
        // With totalNum 20, overNum 1 and a change of 3, totalNum becomes 23 and overNum 4; a
        // change of -2 gives 18 and -1.
        if (StringUtils.isEmpty(jobId) || detail == null || NumberUtil.toInt(updateNum) == 0) return;
        int currentNum = NumberUtil.toInt(detail.getTotalNum());
        int number = NumberUtil.toInt(updateNum);
        int overNum = detail.getOverNum() != null ? NumberUtil.toInt(detail.getOverNum()) : 0;
        detail.setTotalNum(String.valueOf(currentNum + number));
        detail.setOverNum(String.valueOf(overNum + number));
        // 调整当前本地需要修改的数据
        detail.setCurrentNum(detail.getEditNum());
    }
    
    /**
     * Compares current count and real balance as text, so "5" and "05" count as unequal.
     */
    private boolean isAllBalanced()
    {
        for (JobDetail detail : details) {
            if (!detail.getCurrentNum().equalsIgnoreCase(detail.getRealBalanceNum())) return false;
        }
        return true;
    }
    
    private boolean isRuleUsed(String ruleId)
    {
        // Empty ids become null, so once a box without a rule id has been applied, another such
        // box is refused too.
        ruleId = !StringUtils.isNotEmpty(ruleId) ? null : ruleId;
        return usedRuleIds != null && usedRuleIds.contains(ruleId);
    }
    
    private void recordRuleUse(String ruleId)
    {
        // Reports the box rule as used for this job; both outcomes are ignored, so a failed report
        // does not undo the local count.
        boxRuleRepository.operateLocatorBox(ruleId,
            LocatorBoxModuleType.REPLENISH_TASK.value,
            TradeCommitLog.PDA_REPLENISH_TASK.viewName,
            jobNo,
            false,
            new ResponseCallback<BaseResponse>(this)
            {
                @Override
                public void onSuccess(BaseResponse data)
                {
                    // Do nothing.
                }
                
                @Override
                public void onError(int errorCode, String errorMsg)
                {
                    // Do nothing.
                }
            });
    }
    
    /**
     * Returns false when no line has produce batches enabled, or when the box has exactly one line
     * and it is batch-enabled. Any other mix returns true, for example one batch-enabled line next
     * to one plain line, or two batch-enabled lines.
     */
    private boolean hasMultiBatchSku(List<BoxRuleDetail> boxRules)
    {
        List<String> batchSkuIds = new ArrayList<>();
        for (int i = 0; i < boxRules.size(); i ++) {
            BoxRuleDetail detail = boxRules.get(i);
            if (detail.getEnableProduceBatchSn()) {
                batchSkuIds.add(detail.getSkuId());
            }
        }
        
        // 无批次
        if (batchSkuIds.size() == 0) return false;
        // 商品不重复
        if (batchSkuIds.size() == 1 && batchSkuIds.size() == boxRules.size()) return false;
        return true;
    }
    
    private void showLocatorCode()
    {
        // A null locatorCode leaves the header empty.
        mTvLocator.setText(locatorCode);
    }
    
}
