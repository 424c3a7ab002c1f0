/*
 * Runs a box-assembly screen. The user picks an owner and, in locator-inventory mode, a locator
 * whose stock is loaded, filtered and indexed for barcode matching. Scanned codes, picker results
 * and preset data become JobDetail rows, kept in step across the jobDetails list, the jobDetailMap
 * lookup and the jobDetailAnalysis index. Single packing mode needs a box code, scanned or
 * fetched. Batch mode needs a package count instead, capped in locator mode by the smallest
 * stock-to-quantity ratio. Submitting sends the rows to the job service, prints the result over
 * Bluetooth when configured, then finishes or resets. Startup runs owner, then owner policy, then
 * index building.
 */
package com.valrabex.wms.android.module.biz.job;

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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.FinishModuleFastJumpEvent;
import com.valrabex.wms.android.event.StartModuleFastJumpEvent;
import com.valrabex.wms.android.event.select.SelectSkuEvent;
import com.valrabex.wms.android.event.select.SubmitSelectedOwnerEvent;
import com.valrabex.wms.android.event3.FinishPrintEvent;
import com.valrabex.wms.android.event3.SelectInvListEvent;
import com.valrabex.wms.android.event3.DeleteJobDetailEvent;
import com.valrabex.wms.android.event3.EditJobDetailNumEvent;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.service2.SkuService;
import com.valrabex.wms.android.service2.SkuServiceImpl;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.service2.LocInvQueryApi;
import com.valrabex.wms.android.service2.LocInvApiImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.common.ModuleFastJumpData;
import com.valrabex.wms.android.model.common.PageName;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.goods.BoxRule;
import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.goods.GetDefaultOwnerResponse;
import com.valrabex.wms.android.model.goods.GetPresetBoxCodeResponse;
import com.valrabex.wms.android.model.goods.GetSkuListResponse;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.inv.GetLocInvListResponse;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.job.LocatorBoxException;
import com.valrabex.wms.android.model.job.LocatorPackingMode;
import com.valrabex.wms.android.model.job.SkuLocModuleFastJumpData;
import com.valrabex.wms.android.model.job.SubmitLocatorBoxResponse;
import com.valrabex.wms.android.model.print.bt.BtPrintConfig;
import com.valrabex.wms.android.model.print.bt.BtPrintType;
import com.valrabex.wms.android.model.print.bt.PrintTemplate;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.GetStorageOwnerPolicyListResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.sys.BluetoothDevice;
import com.valrabex.wms.android.model.sys.LocatorBoxMode;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.CommonBtPrintActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.goods.SingleOwnerSelectorActivity;
import com.valrabex.wms.android.module.biz.goods.SkuSelectorActivity;
import com.valrabex.wms.android.module.biz.storage.LocatorSelectorActivity;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.event.print.BluetoothPrintResultNotifyEvent;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.DragViewHelper;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 组箱界面
 */
public class LocatorBoxActivity extends CommonBtPrintActivity {

    // region 状态定义

    /**
     * 是否启用三方物流
     */
    private boolean enable3PL;

    /**
     * 是否启用批次效期
     */
    private boolean enableBatchSn;

    /**
     * 是否启用生产批号
     */
    private boolean enableProduceBatchSn;

    /**
     * 是否启用浅层的生产批号
     */
    private boolean enableConciseProduceBatchSn;

    /**
     * 列表适配器
     */
    private LocatorBoxAdapter adapter;

    /**
     * 货主
     */
    @Nullable
    private Owner owner;

    /**
     * 关键字
     */
    @Nullable
    private String keyword;

    /**
     * 扫描模式
     */
    private int scanModeValue = ScanMode.BOX_CODE.key;

    /**
     * 打包模式
     */
    private int packingModeValue = LocatorPackingMode.SINGLE.key;

    /**
     * 最后一次打包模式
     */
    private int lastPackingMode;

    /**
     * 当前打包数量
     */
    private int currentPackingNum;

    /**
     * 最大打包数量
     */
    private int maxPackingNum;

    /**
     * 所有的货品
     */
    @Nullable
    private List<JobDetail> jobDetails;

    /**
     * 货品映射
     */
    @Nullable
    private Map<String, JobDetail> jobDetailMap;

    /**
     * Locator whose stock is loaded, set by ChangeLocatorEvent or by fast-jump data; in
     * locator-inventory mode nothing can be scanned or chosen until it is set.
     */
    @Nullable
    private Locator locator;

    /**
     * Raw stock list from the last load without a default LocInv, kept so an owner change can
     * refilter it locally instead of querying again.
     */
    @Nullable
    private List<LocInv> locInvList;

    /**
     * Stock that passed filterLocInvs, the source for locInvAnalysis and for the stock picker;
     * null outside locator-inventory mode or, under 3PL, while no owner is chosen.
     */
    @Nullable
    private List<LocInv> filteredLocInvs;

    /**
     * Preset goods from the startWithSku intent extras; when present it is added once the owner
     * policy loads, and finishing a print closes the screen instead of resetting it.
     */
    private Sku sku;
    /**
     * Quantity string for the preset goods row, set as its current number unchanged.
     */
    private String skuNum;

    /**
     * 仓库业务
     */
    @Nullable
    private LocInvQueryApi locInvRepo;
    /**
     * Job service used both for fetching a preset box code and for submitting the assembled box.
     */
    @Nullable
    private JobService boxRepo;
    /**
     * Used only outside locator-inventory mode, to look goods up by the scanned keyword on the
     * server.
     */
    private SkuService skuService;

    /**
     * Storage policy of the current owner (the first entry the server returns, or null); both
     * barcode indexes are built with it, so they are rebuilt whenever it changes.
     */
    @Nullable
    private StorageOwnerPolicy storageOwnerPolicy;

    /**
     * 当前的商品
     */
    @Nullable
    private JobDetail currentJobDetail;

    /**
     * Built only in locator-inventory mode; matches a scanned code against filteredLocInvs and
     * hands the hits to onKeywordLocInvs.
     */
    @Nullable
    private BarCodeIndex<LocInv> locInvAnalysis;

    /**
     * Index over the rows already added, rebuilt from jobDetails by refreshJobDetailList; a match
     * means the scan raises an existing row, no match means currentJobDetail is added as a new
     * row.
     */
    @Nullable
    private BarCodeIndex<JobDetail> jobDetailAnalysis;

    /**
     * 预设快跳数据
     */
    @Nullable
    private SkuLocModuleFastJumpData fastJumpData;

    /**
     * 是否使用库位库存
     */
    private boolean locInvMode = true;

    /**
     * Set only by a StartModuleFastJumpEvent carrying SkuLocModuleFastJumpData; it forces
     * locator-inventory mode, and back or print completion then finishes the screen and posts
     * FinishModuleFastJumpEvent.
     */
    private boolean fastJumpMode = false;
    // endregion

    // region 对话框
    @Nullable
    private ChooseConditionDialog queryModeDialog;
    /**
     * Lists the packing modes; a pick goes to onPackingModeSelected, which may first ask
     * packingModeConfirmDialog because switching clears the rows.
     */
    private ChooseConditionDialog packingModeDialog;
    private CustomAlertDialog packingModeConfirmDialog;
    private CustomAlertDialog exitDialog;
    private CustomAlertDialog submitConfirmDialog;
    /**
     * Row quantity editor; it is shown with the JobDetail as its data, so onEditNumConfirmed can
     * cast it back.
     */
    private SkuNumEditDialog editNumDialog;
    /**
     * Batch package-count editor, opened from changePackingNum; the confirmed value replaces
     * currentPackingNum.
     */
    private SkuNumEditDialog packingNumDialog;
    // endregion

    // region 界面句柄定义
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
    @BindView(R.id.layout_owner)
    View mLayoutOwner;
    @BindView(R.id.layout_locator)
    View mLayoutLocator;
    @BindView(R.id.layout_box)
    LinearLayout mLayoutBox;
    @BindView(R.id.layout_max_packing_num)
    LinearLayout mLayoutMaxPackingNum;
    @BindView(R.id.tv_label_max_packing_num)
    TextView mTvLabelMaxPackingNum;
    @BindView(R.id.layout_touch)
    View mLayoutTouch;
    @BindView(R.id.tv_current_packing_num)
    TextView mTvCurrentPackingNum;
    @BindView(R.id.tv_max_packing_num)
    TextView mTvMaxPackingNum;
    @BindView(R.id.tv_owner)
    TextView mTvOwner;
    @BindView(R.id.iv_bt_printer)
    ImageView mIvBtPrinter;
    @BindView(R.id.rv_sku_list)
    RecyclerView mRvSkuList;
    @BindView(R.id.iv_choose_sku)
    ImageView mIvChooseSku;
    @BindView(R.id.et_keywords)
    ExecutableEditText mEtKeywords;
    @BindView(R.id.tv_mode)
    TextView mTvMode;
    @BindView(R.id.tv_box_code)
    TextView mTvBoxCode;
    @BindView(R.id.tv_packing_mode)
    TextView mTvPackingMode;
    @BindView(R.id.layout_batch_pack_num)
    LinearLayout mLayoutBatchPackNum;
    @BindView(R.id.tv_locator_code)
    TextView mTvLocatorCode;
    // endregion

    /**
     * 切换库位事件
     */
    @Subscribe
    public void onChangeLocatorEvent(ChangeLocatorEvent event) {
        // A new locator makes the rows and the filtered stock meaningless, so both are dropped
        // before the stock reload; passing no default LocInv makes handleLocInvs store, filter and
        // index the new list.
        this.locator = event.getLocator();
        clearJobDetails(true);
        showLocatorCode(); // 显示属性
        loadLocInvs(null);
    }

    /**
     * 删除货品
     */
    @Subscribe
    public void onDeleteJobDetailEvent(DeleteJobDetailEvent event) {
        JobDetail jobDetail = event.getJobDetail();
        // The stored row is found by key, so the event's object need not be the same instance; it
        // is the stored instance that gets removed.
        JobDetail oldJobDetail = findJobDetail(jobDetail);
        if (oldJobDetail == null) {
            return;
        }
        // The list, the index and the key map must stay in step; a row left in the index or the
        // map would still be matched by a scan or a lookup after it vanished from the list.
        if (null != jobDetails) {
            jobDetails.remove(oldJobDetail);
        }
        if (null != jobDetailAnalysis) {
            jobDetailAnalysis.remove(oldJobDetail);
        }
        if (null != jobDetailMap) {
            jobDetailMap.remove(buildJobDetailKey(oldJobDetail));
        }
        // Recomputes the batch maximum and redraws the list without the removed row.
        refreshSubmitState();
    }

    /**
     * 修改商品数量事件
     */
    @Subscribe
    public void onEditJobDetailNumEvent(EditJobDetailNumEvent event) {
        JobDetail model = event.getJobDetail();
        // In locator-inventory mode the edit is capped at the row's total, which holds the stock's
        // available number; for example a total of "12" gives a maximum of 12 and a hint ending in
        // 12. Outside that mode no limit is passed.
        int hintType = 0;
        Integer maxValue = null;
        String hint = null;
        if (locInvMode) {
            hintType = 0;
            maxValue = NumberUtil.toInt(model.getTotalNum());
            hint = getString(R.string.hint_max_buy_num) + model.getTotalNum();
        }
        editNumDialog.setLimit(hintType, maxValue, hint);
        // The confirmed value returns through onEditNumConfirmed, which updates the row found by
        // key.
        editNumDialog.showSku(model.getSourceLocatorCode(), model.getCurrentNum(), model);
    }

    /**
     * 完成打印事件
     */
    @Subscribe
    public void onFinishPrintEvent(FinishPrintEvent event) {
        finishOrReset();
    }

    /**
     * 新增商品数量事件
     */
    @Subscribe
    public void onSelectInvListEvent(SelectInvListEvent event) {
        List<LocInv> locInvList = event.getLocInvs();
        // The keyword is cleared first so that toJobDetail computes unit sizes for picker rows
        // without the last scanned code.
        this.keyword = null;
        if (null == locInvList || locInvList.size() <= 0) {
            return;
        }
        for (LocInv locInv : locInvList) {
            JobDetail jobDetail = findJobDetail(locInv);
            if (null == jobDetail) {
                // 添加新的商品明细
                jobDetail = toJobDetail(locInv, false);
                if (null == jobDetail) {
                    return;
                }
                if (NumberUtil.toInt(jobDetail.getCurrentNum()) > NumberUtil.toInt(jobDetail.getTotalNum())) {
                    FeedbackUtils.showToastMessage(this, getString(R.string.hint_out_of_stock), Toast.LENGTH_SHORT);
                    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                    return;
                }
                addJobDetail(jobDetail, false);
                continue;
            }
            // An existing row grows by one only while its current number differs textually from
            // its total; with total "5", current "3" becomes "4", while current "5" is left alone.
            if (!jobDetail.getTotalNum().equalsIgnoreCase(jobDetail.getCurrentNum())) {
                int newCount = 1;
                newCount = NumberUtil.toInt(jobDetail.getCurrentNum()) + newCount;
                updateJobDetailNum(jobDetail, String.valueOf(newCount));
            }
        }
    }

    /**
     * 新增商品数量事件
     */
    @Subscribe
    public void onSelectSkuEvent(SelectSkuEvent event) {
        Sku sku = event.getSku();
        // Reached from the goods selector; a new row starts at 1 and an existing row with the same
        // key is raised by 1, with no stock cap.
        JobDetail jobDetail = findJobDetail(sku);
        if (null == jobDetail) {
            // 添加新的商品明细
            jobDetail = skuToJobDetail(sku);
            addJobDetail(jobDetail, false);
            return;
        }
        // 增加数量
        int newCount = 1;
        newCount = NumberUtil.toInt(jobDetail.getCurrentNum()) + newCount;
        updateJobDetailNum(jobDetail, String.valueOf(newCount));
    }

    /**
     * 模块跳转事件
     */
    @Subscribe(sticky = true)
    public void onStartModuleFastJumpEvent(StartModuleFastJumpEvent event) {
        // Sticky, so an event posted before this screen registered is still delivered here;
        // removing it afterwards keeps any later registration from receiving the same fast-jump
        // data again.
        if (null == event) {
            return;
        }
        ModuleFastJumpData data = event.getData();
        if (data instanceof SkuLocModuleFastJumpData) {
            this.fastJumpMode = true;
            this.fastJumpData = (SkuLocModuleFastJumpData) data;
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * 指定货主事件响应
     */
    @Subscribe
    public void onSubmitSelectedOwnerEvent(SubmitSelectedOwnerEvent event) {
        // An owner change drops the rows and refilters the cached raw stock for that owner without
        // querying again. Passing false to loadOwnerPolicy keeps the locator picker from reopening
        // and the preset goods from being added again.
        this.owner = event.getOwner();
        setOwner();
        clearJobDetails(true);
        this.filteredLocInvs = filterLocInvs(locInvList); // 过滤库存货主
        loadOwnerPolicy(false);
    }

    @OnClick
    public void selectOwner() {
        chooseOwner();
    }

    @OnClick
    public void setLocator() {
        // The locator picker is limited to these use modes, and the current locator's id is passed
        // along (null when none is chosen).
        List<Integer> locatorUseModes = new ArrayList<>();
        locatorUseModes.add(LocatorUseMode.CHOOSE.key);
        locatorUseModes.add(LocatorUseMode.PRE_ALLOT.key);
        locatorUseModes.add(LocatorUseMode.DEFECTIVE.key);
        LocatorSelectorActivity.launchWithExcludedIds(this,
            null,
            null != this.locator ? locator.getLocatorId() : null,
            true,
            false,
            false,
            null,
            null,
            locatorUseModes);
    }

    public static void start(Context context) {
        // CLEAR_TOP with SINGLE_TOP brings an existing instance to the front instead of stacking a
        // second box screen.
        Intent in = new Intent(context, LocatorBoxActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(in);
    }

    public static void startWithSku(Context context, Sku sku, String skuNum) {
        // The Sku travels as a Serializable extra, which initViews reads back with
        // getSerializableExtra.
        Intent in = new Intent(context, LocatorBoxActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        in.putExtra("sku", sku);
        in.putExtra("skuNum", skuNum);
        context.startActivity(in);
    }

    /**
     * The event lets whatever started the fast jump react once this screen closes.
     */
    public void finishAndNotify() {
        finish();
        FinishModuleFastJumpEvent event = new FinishModuleFastJumpEvent();
        EventBus.getDefault().post(event);
    }

    /**
     * Only a locator with exactly one inventory entry is accepted; the owner is rebuilt from that
     * entry. Loading with it as the default makes handleLocInvs add the matching stock at its full
     * available number.
     */
    public void applyFastJumpData(Locator locator, List<LocInv> locInvList) {
        if (null == locator) return;
        if (null == locInvList || locInvList.size() != 1) return;
        LocInv locInv = locInvList.get(0);
        Owner owner = new Owner();
        owner.setOwnerId(locInv.getOwnerId());
        owner.setOwnerName(locInv.getOwnerName());
        this.owner = owner;
        setOwner();
        this.locator = locator;
        showLocatorCode();
        loadLocInvs(locInv);
    }

    @Override
    protected void initServices() {
        // Services are fetched as shared instances; later calls to the three fields rely on this
        // running before onViewReady.
        super.initServices();
        locInvRepo = LocInvApiImpl.getInstance();
        boxRepo = JobServiceImpl.getInstance();
        skuService = SkuServiceImpl.getInstance();
    }

    @Override
    protected void initData() {
        // Drops the toolbar's default insets so the custom back button, title and OK layouts line
        // up at the edges.
        mToolbar.setContentInsetsAbsolute(0, 0); // 去掉默认的边距
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.label_locator_box);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.label_ok);
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        // All dialogs except the scan-mode one are built here; the scan-mode dialog is built
        // lazily by showQueryModeDialog when single mode is applied.
        packingModeDialog = new ChooseConditionDialog(this);
        packingModeDialog.setTitle(R.string.label_packing_mode);
        packingModeDialog.setListener(val -> onPackingModeSelected(val));
        packingModeConfirmDialog = new CustomAlertDialog(this);
        packingModeConfirmDialog.setTitleRes(R.string.label_switch_where_to_box);
        packingModeConfirmDialog.setMessageWithWarningRes(R.string.prompt_ensure, R.string.prompt_switch_packing_mode);
        packingModeConfirmDialog.setNegativeButton(R.string.label_cancel, view -> onPackingModeCancel(view));
        packingModeConfirmDialog.setPositiveButton(R.string.label_ok, view -> onPackingModeConfirm(view));

        editNumDialog = new SkuNumEditDialog(this);
        editNumDialog.setShowLocator(true);
        editNumDialog.setCallback((locatorId, skuNum, data) -> onEditNumConfirmed(locatorId, skuNum, data));

        packingNumDialog = new SkuNumEditDialog(this);
        packingNumDialog.setShowLocator(false);
        packingNumDialog.setShowGoods(false);
        packingNumDialog.setCallback((locatorId, skuNum, data) -> onPackingNumConfirmed(locatorId, skuNum, data));

        submitConfirmDialog = new CustomAlertDialog(this);
        submitConfirmDialog.setTitleRes(R.string.label_confirm_submit_locator_box);
        submitConfirmDialog.setNegativeButton(R.string.label_cancel, view -> onSubmitCancel(view));
        submitConfirmDialog.setPositiveButton(R.string.label_ok, view -> onSubmitConfirm(view));

        exitDialog = new CustomAlertDialog(this);
        exitDialog.setTitleRes(R.string.label_prompt);
        exitDialog.setMessageRes(R.string.prompt_exit_locator_box);
        exitDialog.setNegativeButton(R.string.label_cancel, view -> onExitCancel(view));
        exitDialog.setPositiveButton(R.string.label_ok, view -> onExitConfirm(view));

        // The adapter is created here, and refreshLocatorViews and refreshListAndState use it
        // later; refreshLocatorViews null-checks it.
        adapter = new LocatorBoxAdapter(this);
        mRvSkuList.setLayoutManager(new LinearLayoutManager(this));
        mRvSkuList.setHasFixedSize(true);
        mRvSkuList.setAdapter(adapter);

        setupDragView();
        DragViewHelper.bindDrag(mIvChooseSku, settings, DragViewHelper.DragViewType.LOCATOR_PACK_BOX);

        mEtKeywords.setExecutableArea(2);
        mEtKeywords.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                onKeywordSubmitted();
            }

            @Override
            public void onContentChanged(EditText editText) {
            }
        });
        // Hardware Enter and the IME Done action both go to the same keyword handler as the
        // field's executable area.
        mEtKeywords.setOnEditorActionListener((view, actionId, keyEvent) -> onEditorAction(view, actionId, keyEvent));
        mEtKeywords.requestFocus(); // 将焦点定位到搜索框
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (null != intent) {
            // Extras are read here; onViewReady later uses sku to choose the preset-goods startup
            // path.
            this.sku = (Sku) intent.getSerializableExtra("sku");
            this.skuNum = intent.getStringExtra("skuNum");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The handler is assigned before super.onCreate so it is already set for any code the base
        // create path runs; onViewReady and onOwnerPolicyLoaded post delayed pickers through it.
        this.handler = new Handler();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Printing is stopped after the base teardown so no print work outlives the screen.
        onStopPrint();
    }

    @Override
    protected void onViewReady() {
        UserProfile profile = sessionStore.getUserProfile();
        // A missing profile counts as 3PL disabled, which hides the owner row and fetches a
        // default owner instead.
        this.enable3PL = profile != null && profile.getEnable3PL();
        StoragePolicy policy = storageStore.getStoragePolicy();
        this.enableBatchSn = policy.getEnableBatchSn();
        this.enableProduceBatchSn = policy.getEnableProduceBatchSn();
        this.enableConciseProduceBatchSn = policy.getEnableConciseProduceBatchSn();
        // Fast-jump mode always works against locator stock, whatever the storage policy's box
        // mode says.
        this.locInvMode = policy.getLocatorBoxMode() == LocatorBoxMode.LOC_INV.key || fastJumpMode;

        // initPackingMode clears rows and redraws the list, so it needs packingModeDialog and the
        // adapter from initListeners; refreshLocatorViews then shows or hides the locator controls
        // for the mode.
        initPackingMode();
        refreshLocatorViews(); // 根据条件调整布局

        // One of three startup paths runs: fast-jump data, preset goods, or a plain start.
        if (this.fastJumpMode) {
            SkuLocModuleFastJumpData fastJumpData = this.fastJumpData;
            Locator locator = null != fastJumpData ? fastJumpData.getLocator() : null;
            List<LocInv> locInvList = null != fastJumpData ? fastJumpData.getLocInvList() : null;
            applyFastJumpData(locator, locInvList);
        } else if (null != this.sku) {
            // The preset goods supply an owner only when both its id and name are non-empty;
            // otherwise owner stays null.
            Owner owner = null;
            String ownerId = this.sku.getOwnerId();
            String ownerName = this.sku.getOwnerName();
            boolean notEmpty1 = StringUtils.isNotEmpty(ownerId);
            boolean notEmpty2 = StringUtils.isNotEmpty(ownerName);
            if (notEmpty1 && notEmpty2) {
                owner = new Owner();
                owner.setOwnerId(ownerId);
                owner.setOwnerName(ownerName);
            }
            // Under 3PL the goods' owner (possibly null) is used directly; without 3PL the
            // server's default owner is fetched, and both routes end in applyOwner.
            if (this.enable3PL) {
                applyOwner(owner);
            } else {
                loadDefaultOwner();
            }
        } else {
            // On a plain 3PL start the user is sent, after a 500 ms delay, to the locator picker
            // in locator-inventory mode or to the owner picker otherwise. Without 3PL the
            // default-owner path reaches the locator picker through onOwnerPolicyLoaded.
            if (this.enable3PL) {
                if (this.locInvMode) {
                    this.handler.postDelayed(() -> setLocator(), 500);
                } else {
                    this.handler.postDelayed(() -> chooseOwner(), 500);
                }
            } else {
                loadDefaultOwner();
            }
        }

        // Print configuration and templates load on every start so showBoxRules can later decide
        // whether to print.
        loadPrintConfigs();
        fetchTemplates(true);
    }

    @OnClick
    public void changePackingMode() {
        hideKeyboard();
        List<String> datas = packingModeDialog.getItems();
        // Stays -1 when the dialog has no items, so no entry is preselected.
        int selected = -1;
        if (null != datas && datas.size() > 0) {
            selected = datas.indexOf(LocatorPackingMode.getValueByKey(this, packingModeValue));
        }
        // 重新显示
        packingModeDialog.showWithPosition(selected);
    }

    @OnClick
    public void changePackingNum() {
        hideKeyboard();
        if (null == jobDetails || jobDetails.size() == 0) {
            FeedbackUtils.showToastRes(this, R.string.prompt_please_choose_goods_first, Toast.LENGTH_SHORT);
            return;
        }
        // The count dialog uses hint type 1 in both modes; only locator-inventory mode sets a cap,
        // for example a maximum of 4 gives a limit of 4 and a hint ending in 4.
        int hintType = 1;
        Integer maxValue = null;
        String hint = null;
        if (locInvMode) {
            maxValue = this.maxPackingNum;
            hint = getString(R.string.label_max_box_num) + maxPackingNum;
        } else {
            hintType = 1;
            hint = getString(R.string.label_box_num);
        }
        packingNumDialog.setLimit(hintType, maxValue, hint);
        packingNumDialog.showNum(String.valueOf(currentPackingNum));
    }

    @OnClick
    public void changeQueryMode() {
        hideKeyboard();
        // Preselects the current scan mode; indexOf gives -1 if its text is not among the items.
        List<String> datas = queryModeDialog.getItems();
        if (null != datas) {
            int selected = datas.indexOf(ScanMode.getValueByKey(this, scanModeValue));
            queryModeDialog.showWithPosition(selected);
            return;
        }
        queryModeDialog.show();
    }

    @OnTouch
    public boolean hideKeyboard() {
        // Returns false so the touch is not consumed and the touched view still handles it.
        hideSoftInputFrom(mEtKeywords);
        return false;
    }

    @OnClick
    public void chooseSku() {
        // Checks run in order locator, then matching stock, then owner, so the first missing piece
        // is the one reported.
        if (null == locator) {
            // 检测库位是否存在
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.prompt_select_locator, Toast.LENGTH_SHORT);
            return;
        }
        if (filteredLocInvs == null || filteredLocInvs.size() <= 0) {
            // 如果库位下没货，则提示
            FeedbackUtils.showToastRes(this, R.string.prompt_no_matched_inv, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        if (null == this.owner) {
            // 没有选择货主时，提示
            FeedbackUtils.showToastMessage(this, getString(R.string.prompt_no_owner_selected), Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        // 进入界面
        ChooseLocInvActivity.start(this,
            true,
            this.locator.getLocatorCode(),
            enableBatchSn,
            enableProduceBatchSn,
            false,
            false,
            true,
            true,
            this.filteredLocInvs);
    }

    @OnClick
    public void configPrinter(View view) {
        hideKeyboard();
        // Opens the print configuration list under this screen's print page name.
        openConfigList(PageName.LOCATOR_BOX_CODE_PRINT.viewName, false);
    }

    @OnClick
    public void generateBoxCode() {
        // Fetches a box code from the server instead of scanning one; the result arrives through
        // onPresetBoxCodes.
        fetchPresetBoxCode();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_locator_box;
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // A re-login closes this screen rather than carrying on with stale rows.
        finish();
    }

    @Override
    public void onBackPressed() {
        // A fast-jump screen always closes and notifies, even with rows present; otherwise rows
        // trigger the exit confirmation and an empty screen just closes.
        if (fastJumpMode) {
            finishAndNotify();
            return;
        }
        if (null != jobDetails && jobDetails.size() > 0) {
            // 当有数据的时候，提示
            exitDialog.show();
            return;
        }
        finish(); // 直接退出即可
    }

    @OnClick
    public void submit() {
        // A request already in flight blocks a second submit; the right button is also made
        // unclickable while loading.
        if (isLoadingShowing()) {
            return;
        }
        if (null == jobDetails || jobDetails.size() <= 0) {
            return;
        }
        // Rows are checked in order. A produce-batch row under concise produce batches stops
        // submission with a message naming its goods. A row whose current number is the string "0"
        // stops submission silently.
        boolean allValid = true;
        for (JobDetail model : jobDetails) {
            // 当启用浅层生产批号时，且存在启用生产批号的商品，禁止提交
            if (model.getEnableProduceBatchSn() && enableConciseProduceBatchSn) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastMessage(this,
                    getString(R.string.prompt_sku_not_support_box, model.getGoodsName()),
                    Toast.LENGTH_SHORT);
                return;
            }
            if (model.getCurrentNum().equalsIgnoreCase(String.valueOf(0))) {
                allValid = false;
                break;
            }
        }
        if (!allValid) {
            // 存在商品数量为0的数据，阻止提交
            return;
        }
        // Batch mode asks for confirmation with the package count in the message; single mode
        // submits directly.
        if (packingModeValue == LocatorPackingMode.BATCH.key) {
            // 确认提交
            submitConfirmDialog.setMessage(getString(R.string.msg_confirm_submit_multi_box,
                String.valueOf(currentPackingNum)));
            // The dialog's OK button goes to onSubmitConfirm, which runs the same submitLocatorBox
            // as the single-mode path.
            submitConfirmDialog.show();
            return;
        }
        submitLocatorBox();
    }

    /**
     * 响应键盘按键
     */
    @Override
    protected void onPrimaryKeyUp() {
        // Maps the hardware primary key to the back layout, but only while it is visible, enabled
        // and clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            // 执行按钮动作
            mLayoutLeft.performClick();
        }
    }

    /**
     * 响应键盘按键
     */
    @Override
    protected void onSecondaryKeyUp() {
        // Maps the hardware secondary key to the OK layout; during loading it is unclickable, so
        // the key does nothing then.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            // 响应按键动作
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Makes the OK layout unclickable while a request runs, which also turns the secondary
        // hardware key into a no-op.
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    /**
     * 根据模式显示或隐藏界面元素
     */
    private void refreshLocatorViews() {
        // Owner controls show only under 3PL; locator controls, the choose-goods button and the
        // batch columns follow locator-inventory mode.
        mLayoutOwner.setVisibility(this.enable3PL ? View.VISIBLE : View.GONE);
        if (locInvMode) {
            mLayoutLocator.setVisibility(View.VISIBLE);
            // 显示选择商品按钮
            mIvChooseSku.setVisibility(View.VISIBLE);
            if (null != adapter) {
                // Batch columns appear only for the features enabled in the storage policy;
                // outside locator-inventory mode they and the progress display are turned off.
                adapter.setInBatchEnabled(this.enableBatchSn);
                adapter.setProduceBatchEnabled(this.enableProduceBatchSn);
                adapter.setProgressVisible(true);
            }
        } else {
            mLayoutLocator.setVisibility(View.GONE);
            // 隐藏选择商品按钮
            mIvChooseSku.setVisibility(View.GONE);
            if (null != adapter) {
                adapter.setInBatchEnabled(false);
                adapter.setProduceBatchEnabled(false);
                adapter.setProgressVisible(false);
            }
        }
        if (null != editNumDialog) {
            // The row editor shows the source locator only when rows come from locator stock.
            editNumDialog.setShowLocator(this.locInvMode);
        }
        refreshSubmitState();
    }

    /**
     * 选择货主
     */
    private void chooseOwner() {
        SingleOwnerSelectorActivity.start(this, owner, false);
    }

    /**
     * 响应键盘动作
     */
    private boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        // Done and the key-up of Enter submit; returning true consumes every editor action,
        // including the Enter key-down.
        if (EditorInfo.IME_ACTION_DONE == actionId ||
            (null != keyEvent && KeyEvent.ACTION_UP == keyEvent.getAction() && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode())) {
            onKeywordSubmitted();
        }
        return true;
    }

    /**
     * 取消切换打包模式
     */
    private void onPackingModeCancel(View view) {
        packingModeConfirmDialog.dismiss();
        // Cancelling restores the mode applied last, since onPackingModeSelected already wrote the
        // new choice into packingModeValue.
        packingModeValue = lastPackingMode;
    }

    private void onEditNumConfirmed(String locatorId, String skuNum, BaseModel data) {
        editNumDialog.dismiss();
        // The data is the JobDetail the dialog was opened with; updateJobDetailNum locates the
        // stored row by its key.
        JobDetail model = (JobDetail) data;
        updateJobDetailNum(model, skuNum);
    }

    /**
     * 取消提交
     */
    private void onSubmitCancel(View view) {
        submitConfirmDialog.dismiss();
    }

    /**
     * 取消退出
     */
    private void onExitCancel(View view) {
        exitDialog.dismiss();
    }

    /**
     * 用户扫描到箱码
     */
    private void onBoxCodeScanned(String boxCode) {
        // Setting BOX_CODE and then toggling leaves single mode on BAR_CODE, so the scan after a
        // box code is read as goods. In batch mode toggleScanMode returns early.
        setBoxCodeText(boxCode);
        // 切换为扫描商品模式
        scanModeValue = ScanMode.BOX_CODE.key;
        toggleScanMode();
        updateRightButtonColor();
    }

    /**
     * 关键字输入
     */
    private void onKeywordSubmitted() {
        // The field is emptied before processing so the next scan starts clean, even when this one
        // is ignored.
        String keywords = null != mEtKeywords.getText() ? mEtKeywords.getText().toString().trim() : "";
        mEtKeywords.setText("");
        hideKeyboard();
        if (StringUtils.isEmpty(keywords)) {
            return;
        }

        this.keyword = keywords;
        // In box-code mode the whole keyword becomes the box code, with no lookup; any other mode
        // treats it as a goods barcode.
        if (scanModeValue == ScanMode.BOX_CODE.key) {
            // 播放音效
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            onBoxCodeScanned(keywords);
            return;
        }
        onBarCodeInput(keywords);
    }

    /**
     * 输入条码
     */
    private void onBarCodeInput(String barCode) {
        // In locator-inventory mode the code is matched locally against the indexed stock, after
        // the same locator and stock checks as chooseSku.
        if (locInvMode) {
            if (null == locator) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, R.string.prompt_select_locator, Toast.LENGTH_SHORT);
                return;
            }
            if (null == filteredLocInvs || filteredLocInvs.size() <= 0) {
                // 如果库位下没货，则提示
                FeedbackUtils.showToastRes(this, R.string.prompt_no_matched_inv, Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                return;
            }
            if (null != locInvAnalysis) {
                locInvAnalysis.match(barCode);
            }
            return;
        }

        // 模糊查询商品
        Owner currentOwner = this.owner;
        String ownerId = null != currentOwner ? currentOwner.getOwnerId() : null;
        // Outside locator-inventory mode the keyword is looked up on the server, limited to the
        // current owner when one is set.
        skuService.loadSkuList(barCode, ownerId, true, true, new ResponseCallback<GetSkuListResponse>(this) {
            @Override
            public void onError(int code, String message) {
                LocatorBoxActivity.this.showSkuError(message);
            }

            @Override
            public void onSuccess(GetSkuListResponse response) {
                LocatorBoxActivity.this.onSkuList(response.getSkuList());
            }
        });
    }

    private void showSkuError(String message) {
        dismissLoading();
        // A null or empty server message falls back to the generic goods-query failure text.
        String errMsg = StringUtils.isNotEmpty(message) ? message : getString(R.string.msg_query_sku_fail);
        // 播放音效，并提示
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, errMsg, Toast.LENGTH_SHORT);
    }

    private void onSkuList(List<Sku> skuList) {
        if (null == skuList || skuList.size() == 0) {
            showSkuError(null);
            return;
        }
        dismissLoading();
        // A single hit becomes currentJobDetail and is matched against the existing rows, so a
        // repeat scan raises that row while a new goods item is added at 1. Several hits open the
        // selector instead.
        if (skuList.size() == 1) {
            // 当列表满足预设的要求时，直接使用匹配
            JobDetail jobDetail = skuToJobDetail(skuList.get(0));
            this.currentJobDetail = jobDetail;
            if (null != jobDetailAnalysis) {
                jobDetailAnalysis.match(keyword);
            }
            return;
        }
        // 打开选择界面
        SkuSelectorActivity.start(this, skuList, null);
    }

    private void updateScanModeText() {
        mTvMode.setText(ScanMode.getValueByKey(this, scanModeValue));
        // The field hint follows the mode: the goods-search hint for BAR_CODE, the box-search hint
        // otherwise.
        mEtKeywords.setHint(ScanMode.BAR_CODE.key == scanModeValue ? R.string.hint_search_input
            : R.string.hint_box_search_input);
    }

    /**
     * 获取货主信息
     */
    private void loadDefaultOwner() {
        showLoading();
        // A failed fetch still continues with a null owner, so startup always reaches
        // loadOwnerPolicy.
        ownerRepository.fetchDefaultOwner(new ResponseCallback<GetDefaultOwnerResponse>(this) {
            @Override
            public void onError(int code, String message) {
                LocatorBoxActivity.this.applyOwner(null);
            }

            @Override
            public void onSuccess(GetDefaultOwnerResponse response) {
                LocatorBoxActivity.this.applyOwner(response.getOwner());
            }
        });
    }

    /**
     * 获取预设箱信息
     */
    private void fetchPresetBoxCode() {
        showLoading();
        // Only the first returned code is used, through onPresetBoxCodes.
        boxRepo.fetchPresetBoxCode(1, new ResponseCallback<GetPresetBoxCodeResponse>(this) {
            @Override
            public void onError(int code, String message) {
                LocatorBoxActivity.this.showBoxCodeError(message);
            }

            @Override
            public void onSuccess(GetPresetBoxCodeResponse response) {
                LocatorBoxActivity.this.onPresetBoxCodes(response.getBoxCodeList());
            }
        });
    }

    private void loadOwnerPolicy(boolean autoChooseLocator) {
        // Without an owner id the server is skipped and startup continues with a null policy; a
        // failed request also continues with null.
        String ownerId = null != this.owner ? this.owner.getOwnerId() : null;
        if (StringUtils.isEmpty(ownerId)) {
            onOwnerPolicyLoaded(null, autoChooseLocator);
            return;
        }
        showLoading();
        // Policies are requested for one owner, and only the first returned entry is used.
        ownerRepository.fetchStorageOwnerPolicies(Collections.singletonList(ownerId), new ResponseCallback<GetStorageOwnerPolicyListResponse>(this) {
            @Override
            public void onError(int code, String message) {
                LocatorBoxActivity.this.onOwnerPolicyLoaded(null, autoChooseLocator);
            }

            @Override
            public void onSuccess(GetStorageOwnerPolicyListResponse response) {
                List<StorageOwnerPolicy> list = response.getPolicyList();
                StorageOwnerPolicy policy = (null != list && list.size() > 0) ? list.get(0) : null;
                LocatorBoxActivity.this.onOwnerPolicyLoaded(policy, autoChooseLocator);
            }
        });
    }

    /**
     * 货主策略加载完成
     */
    private void onOwnerPolicyLoaded(StorageOwnerPolicy policy, boolean autoChooseLocator) {
        // The policy is stored before initAnalysisHandlers, because both indexes are built with
        // it.
        dismissLoading();
        this.storageOwnerPolicy = policy;

        // 创建条码索引对象
        initAnalysisHandlers();

        // On the startup path in locator-inventory mode the user is sent to the locator picker
        // after 500 ms and nothing else runs. The indexes are refilled later when stock and rows
        // arrive.
        if (autoChooseLocator && locInvMode) {
            // 打开库位选择界面
            handler.postDelayed(() -> setLocator(), 500);
            return;
        }

        // Preset goods are added only on the startup path outside locator-inventory mode, with
        // skuNum as their quantity. keepCurrentNum true also suppresses the success sound.
        if (null != sku && autoChooseLocator) {
            JobDetail jobDetail = skuToJobDetail(sku);
            jobDetail.setCurrentNum(this.skuNum);
            addJobDetail(jobDetail, true);
        }
        // Rows and filtered stock are fed back into the freshly built, empty indexes.
        refreshJobDetailList();
        refreshLocInvList();
    }

    /**
     * 初始化条码解析对象
     */
    private void initAnalysisHandlers() {
        // The stock index exists only in locator-inventory mode; the rows index below is built in
        // both modes.
        if (locInvMode) {
            // 初始化扫描对象
            BarCodeIndex.Builder<LocInv> builder = new BarCodeIndex.Builder<>();
            builder.policy(this.storageOwnerPolicy);
            builder.keyProvider(new BarCodeIndex.KeyProvider<LocInv>() {
                @Override
                public String getKey(Object obj, String tag) {
                    // Builds the owner_brand group key. For example, a Sku with owner "7" and no
                    // brand gives "7_-1", and a StorageOwnerPolicy for owner "7" gives "7_#"; a
                    // missing owner becomes "-1".
                    String ownerId = "-1", brandId = "-1";
                    if (obj instanceof Sku) {
                        Sku sku = (Sku) obj;
                        ownerId = null != sku.getOwnerId() ? sku.getOwnerId() : "-1";
                        brandId = null != sku.getBrandId() ? sku.getBrandId() : "-1";
                    } else if (obj instanceof StorageOwnerPolicy) {
                        StorageOwnerPolicy policy = (StorageOwnerPolicy) obj;
                        ownerId = null != policy.getOwnerId() ? policy.getOwnerId() : "-1";
                        brandId = "#";
                    } else if (obj instanceof BarCodeFixedRule) {
                        BarCodeFixedRule rule = (BarCodeFixedRule) obj;
                        ownerId = null != rule.getOwnerId() ? rule.getOwnerId() : "-1";
                        brandId = tag;
                    }
                    // A tag of "#" forces the brand part to "#", whatever the source object
                    // gave.
                    brandId = tag == null || !tag.equals("#") ? brandId : "#";
                    // The two parts are joined with "_" through joinNonEmpty.
                    return StringUtils.joinNonEmpty("_", ownerId, brandId);
                }

                @Override
                public Map<String, List<String>> getIndexKeys(LocInv obj) {
                    // Fraction-unit barcodes go under the high-priority key and the full barcode
                    // list under the low one; the high entry is put even when empty, and the low
                    // entry is whatever the stock holds.
                    Map<String, List<String>> keys = new HashMap<>();
                    List<SkuFractUnit> skuFractUnitList = obj.getSkuFractUnitList();
                    List<String> barcodeList = obj.getTotalBarCodeList();
                    List<String> list = new ArrayList<>();
                    if (null != skuFractUnitList && skuFractUnitList.size() > 0) {
                        for (SkuFractUnit fractUnit : skuFractUnitList) {
                            list.add(fractUnit.getBarCode());
                        }
                    }
                    keys.put("barcode_priority_high", list);
                    keys.put("barcode_priority_low", barcodeList);
                    return keys;
                }

                @Override
                public String getSuffix(LocInv obj) {
                    // Each stock entry's suffix is its sku id.
                    return obj.getSkuId();
                }
            });
            // Every outcome goes to onKeywordLocInvs: not found as null, a single match wrapped in
            // a one-item list.
            builder.callback(new BarCodeIndex.MatchCallback<LocInv>() {
                @Override
                public void onNotFound(String unMatchKeyword) {
                    LocatorBoxActivity.this.onKeywordLocInvs(null, unMatchKeyword);
                }

                @Override
                public void onMultipleMatch(List<LocInv> modelList, String matchKeyword) {
                    LocatorBoxActivity.this.onKeywordLocInvs(modelList, matchKeyword);
                }

                @Override
                public void onSingleMatch(LocInv model, String matchKeyword) {
                    List<LocInv> models = new ArrayList<>();
                    models.add(model);
                    LocatorBoxActivity.this.onKeywordLocInvs(models, matchKeyword);
                }
            });
            // Letter case is ignored when matching scanned codes.
            builder.ignoreCase(true);
            this.locInvAnalysis = builder.build();
        }

        // 初始化扫描对象
        BarCodeIndex.Builder<JobDetail> builder = new BarCodeIndex.Builder<>();
        // Same key scheme and priority split as the stock index, so a code resolves the same way
        // against stock and against rows already added.
        builder.policy(this.storageOwnerPolicy);
        builder.keyProvider(new BarCodeIndex.KeyProvider<JobDetail>() {
            @Override
            public String getKey(Object obj, String tag) {
                String ownerId = "-1", brandId = "-1";
                if (obj instanceof Sku) {
                    Sku sku = (Sku) obj;
                    ownerId = null != sku.getOwnerId() ? sku.getOwnerId() : "-1";
                    brandId = null != sku.getBrandId() ? sku.getBrandId() : "-1";
                } else if (obj instanceof StorageOwnerPolicy) {
                    StorageOwnerPolicy policy = (StorageOwnerPolicy) obj;
                    ownerId = null != policy.getOwnerId() ? policy.getOwnerId() : "-1";
                    brandId = "#";
                } else if (obj instanceof BarCodeFixedRule) {
                    BarCodeFixedRule rule = (BarCodeFixedRule) obj;
                    ownerId = null != rule.getOwnerId() ? rule.getOwnerId() : "-1";
                    brandId = tag;
                }
                brandId = tag == null || !tag.equals("#") ? brandId : "#";
                return StringUtils.joinNonEmpty("_", ownerId, brandId);
            }

            @Override
            public Map<String, List<String>> getIndexKeys(JobDetail obj) {
                Map<String, List<String>> keys = new HashMap<>();
                List<SkuFractUnit> skuFractUnitList = obj.getSkuFractUnitList();
                List<String> barcodeList = obj.getTotalBarCodeList();
                List<String> list = new ArrayList<>();
                if (null != skuFractUnitList && skuFractUnitList.size() > 0) {
                    for (SkuFractUnit fractUnit : skuFractUnitList) {
                        list.add(fractUnit.getBarCode());
                    }
                }
                keys.put("barcode_priority_high", list);
                keys.put("barcode_priority_low", barcodeList);
                return keys;
            }

            @Override
            public String getSuffix(JobDetail obj) {
                return obj.getSkuId();
            }
        });
        // Every outcome goes to onKeywordJobDetails, which needs currentJobDetail already set by
        // the stock or goods lookup.
        builder.callback(new BarCodeIndex.MatchCallback<JobDetail>() {
            @Override
            public void onNotFound(String unMatchKeyword) {
                LocatorBoxActivity.this.onKeywordJobDetails(null, unMatchKeyword);
            }

            @Override
            public void onMultipleMatch(List<JobDetail> modelList, String matchKeyword) {
                LocatorBoxActivity.this.onKeywordJobDetails(modelList, matchKeyword);
            }

            @Override
            public void onSingleMatch(JobDetail model, String matchKeyword) {
                List<JobDetail> models = new ArrayList<>();
                models.add(model);
                LocatorBoxActivity.this.onKeywordJobDetails(models, matchKeyword);
            }
        });
        builder.ignoreCase(true);
        this.jobDetailAnalysis = builder.build();
    }

    /**
     * 清空明细
     */
    private void clearJobDetails(boolean clearLocInvs) {
        // List and map are dropped, but the index is only emptied, because rebuilding it needs the
        // owner policy. Keeping filteredLocInvs when false lets packing-mode switches keep the
        // locator's stock scannable.
        this.jobDetails = null;
        this.jobDetailMap = null;
        if (null != jobDetailAnalysis) {
            jobDetailAnalysis.clear();
        }
        refreshSubmitState();
        if (clearLocInvs) {
            this.filteredLocInvs = null;
        }
    }

    /**
     * 显示库位编码
     */
    private void showLocatorCode() {
        if (null == locator) {
            return;
        }
        mTvLocatorCode.setText(locator.getLocatorCode());
    }

    private void setOwner() {
        if (null == owner) {
            return;
        }
        mTvOwner.setText(owner.getOwnerName());
    }

    /**
     * 初始化扫描模式对话框
     */
    private void showQueryModeDialog() {
        // 构造数据源
        List<String> datas = new ArrayList<>();
        // The items list the goods-barcode mode first and the box-code mode second.
        datas.add(ScanMode.BAR_CODE.getValue(this));
        datas.add(ScanMode.BOX_CODE.getValue(this));
        int selected = datas.indexOf(ScanMode.getValueByKey(this, scanModeValue));

        // The dialog is built once; later calls return here without updating its selection, and
        // changeQueryMode recomputes the selection whenever it is shown.
        if (null != queryModeDialog) {
            return;
        }
        // 初始化对话框
        queryModeDialog = new ChooseConditionDialog(this);
        queryModeDialog.setTitle(R.string.searcher_btn_search_mode);
        queryModeDialog.setListener(selectedMode -> onScanModeSelected(selectedMode));
        queryModeDialog.setItems(datas, selected);
    }

    private void applyOwner(Owner owner) {
        // Closes the loading shown by loadDefaultOwner; passing true lets onOwnerPolicyLoaded open
        // the locator picker or add the preset goods.
        dismissLoading();
        this.owner = owner;
        setOwner(); // 显示属性
        loadOwnerPolicy(true);
    }

    private void showLocInvError(String errorMsg) {
        dismissLoading();
        String errMsg = errorMsg;
        // Only null falls back to the generic stock-query message; an empty string is shown as is.
        if (null == errorMsg) {
            errMsg = getString(R.string.msg_query_locInv_err);
        }
        FeedbackUtils.showToastMessage(this, errMsg, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * 切换打包模式
     */
    private void onPackingModeSelected(String selectedMode) {
        int newMode = LocatorPackingMode.getKeyByValue(this, selectedMode);
        // The choice is written at once; the confirm path applies it and the cancel path restores
        // lastPackingMode.
        packingModeValue = newMode;
        // 检测模式是否发生变化，不同时显示
        if (lastPackingMode != newMode && null != jobDetails && jobDetails.size() > 0) {
            packingModeConfirmDialog.show();
            return;
        }
        // Choosing the mode already applied does nothing; a different mode with no rows is applied
        // and saved without asking.
        if (lastPackingMode == packingModeValue) {
            // 模式没有发生变化，忽略掉
            return;
        }
        applyPackingMode(true);
    }

    /**
     * 从新初始化打包模式
     */
    private void initPackingMode() {
        // The stored mode is applied without saving it back, so applyPackingMode gets false.
        this.packingModeValue = sessionStore.getLocatorPackingMode();
        this.lastPackingMode = this.packingModeValue;

        List<String> datas = new ArrayList<>();
        for (LocatorPackingMode mode : LocatorPackingMode.values()) {
            datas.add(mode.getValue(this));
        }
        int selected = datas.indexOf(LocatorPackingMode.getValueByKey(this, this.packingModeValue));
        this.packingModeDialog.setItems(datas, selected);
        applyPackingMode(false);
    }

    /**
     * 响应确认切换模式事件
     */
    private void onPackingModeConfirm(View view) {
        // 直接关闭对话框，并清除原来的数据
        packingModeConfirmDialog.dismiss();
        // Applies and saves the mode chosen in onPackingModeSelected, which clears the rows.
        applyPackingMode(true);
    }

    /**
     * Applying a mode always clears the rows and the box code but keeps filteredLocInvs, so the
     * locator's stock stays scannable. Only a user choice is saved to sessionStore.
     */
    private void applyPackingMode(boolean savePackingMode) {
        // 保存打包模式
        if (savePackingMode) {
            // Only user-driven switches persist, so the next screen starts in the last mode the
            // user chose.
            sessionStore.saveLocatorBoxPackingType(packingModeValue);
        }
        // Later selections are compared against this, so it must track the mode actually applied.
        lastPackingMode = packingModeValue;
        // 显示打包模式
        mTvPackingMode.setText(LocatorPackingMode.getValueByKey(this, packingModeValue));
        // 显示界面调整
        if (packingModeValue == LocatorPackingMode.SINGLE.key) {
            // 单票模式
            mLayoutBox.setVisibility(View.VISIBLE);
            mTvMode.setVisibility(View.VISIBLE);

            mLayoutBatchPackNum.setVisibility(View.GONE);

            // 单票模式，先扫描箱码
            scanModeValue = ScanMode.BOX_CODE.key;
            // Single mode starts on box-code scanning and makes sure the scan-mode dialog exists.
            showQueryModeDialog();
        } else if (packingModeValue == LocatorPackingMode.BATCH.key) {
            // 调整界面
            mLayoutBox.setVisibility(View.GONE);
            mTvMode.setVisibility(View.GONE);
            mLayoutBatchPackNum.setVisibility(View.VISIBLE);
            // The maximum-count column shows only in locator-inventory mode, where a maximum is
            // computed. Batch mode fixes scanning to goods barcodes and restarts the counts at 0.
            if (this.locInvMode) {
                this.mTvLabelMaxPackingNum.setVisibility(View.VISIBLE);
                this.mLayoutMaxPackingNum.setVisibility(View.VISIBLE);
            } else {
                this.mTvLabelMaxPackingNum.setVisibility(View.GONE);
                this.mLayoutMaxPackingNum.setVisibility(View.GONE);
            }

            // 多票模式，固定使用扫描条码，禁止切换模式
            this.scanModeValue = ScanMode.BAR_CODE.key;

            // 重置打包数量
            this.currentPackingNum = 0;
            this.maxPackingNum = 0;
        }
        mEtKeywords.setText("");
        // Runs for both modes after scanModeValue is set, so the mode label and hint match the new
        // mode.
        updateScanModeText(); // 显示扫描模式
        setBoxCodeText(null); // 清除箱码
        clearJobDetails(false); // 清除商品列表
    }

    /**
     * 检测批次是否匹配
     */
    private boolean checkBatchConsistent(JobDetail jobDetail) {
        // With no rows, or outside locator-inventory mode, anything may be added.
        if (null == jobDetails || jobDetails.size() <= 0 || !locInvMode) {
            return true;
        }
        JobDetail commonSku = null;
        boolean found = false;
        // The reference row is the first one with an active batch: a non-empty produce batch
        // number with produce batches enabled, or a non-empty in-batch id with batch numbers
        // enabled.
        for (JobDetail detail : jobDetails) {
            if ((enableProduceBatchSn && detail.getEnableProduceBatchSn()
                    && null != detail.getProduceBatchNo() && StringUtils.isNotEmpty(detail.getProduceBatchNo()))
                || (enableBatchSn && detail.getEnableInBatchSn()
                    && null != detail.getInBatchId() && StringUtils.isNotEmpty(detail.getInBatchId()))) {
                found = true;
                commonSku = detail;
                break;
            }
        }
        if (found) {
            // A new row for the reference sku must match its in-batch id if in-batch is enabled,
            // otherwise its produce batch id. For example reference in-batch "3" accepts "3" and
            // rejects "4". Rows for other skus pass.
            if (jobDetail.getSkuId().equalsIgnoreCase(commonSku.getSkuId())) {
                if (commonSku.getEnableInBatchSn()) {
                    return StringUtils.isNotEmpty(commonSku.getInBatchId())
                        && commonSku.getInBatchId().equalsIgnoreCase(jobDetail.getInBatchId());
                }
                if (commonSku.getEnableProduceBatchSn()) {
                    return StringUtils.isNotEmpty(commonSku.getProduceBatchId())
                        && commonSku.getProduceBatchId().equalsIgnoreCase(jobDetail.getProduceBatchId());
                }
            }
            return true;
        }
        // 检测商品是否满足启用条件
        if ((enableProduceBatchSn && jobDetail.getEnableProduceBatchSn()
            && null != jobDetail.getProduceBatchNo() && StringUtils.isNotEmpty(jobDetail.getProduceBatchNo()))
            || (enableBatchSn && jobDetail.getEnableInBatchSn()
            && null != jobDetail.getInBatchId() && StringUtils.isNotEmpty(jobDetail.getInBatchId()))) {
            // With no batched row present, a new row that carries an active batch is rejected; for
            // example rows without batches plus goods with in-batch id "3" under enableBatchSn
            // fails.
            return false;
        }
        return true;
    }

    /**
     * 处理库存条码匹配结果
     */
    private void onKeywordLocInvs(List<LocInv> modelList, String keyword) {
        if (null == this.jobDetails) {
            this.jobDetails = new ArrayList<>();
        }
        // Matches are deduplicated by row key (sku id plus produce batch id in locator-inventory
        // mode), in first-seen order; entries with an empty key are dropped.
        Map<String, LocInv> map = new LinkedHashMap<>();
        String idKey;
        if (null != modelList && modelList.size() > 0) {
            for (LocInv model : modelList) {
                idKey = buildJobDetailKey(model);
                if (StringUtils.isEmpty(idKey)) {
                    continue;
                }
                map.put(idKey, model);
            }
        }
        modelList = new ArrayList<>(map.values());
        // A null list from onNotFound also ends here, with the failure message and error sound.
        if (modelList.size() == 0) {
            FeedbackUtils.showToastMessage(this, getString(R.string.msg_query_sku_fail), Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        // If any match uses produce batches while rows already exist, the picker is skipped and
        // the first match is taken. For example, two produce batches of one goods item with no
        // rows open the picker; with rows the first batch is used.
        boolean containProduceBatchSn = false;
        for (LocInv invModel : modelList) {
            if (invModel.getEnableProduceBatchSn() && jobDetails.size() > 0) {
                containProduceBatchSn = true;
                break;
            }
        }
        if (modelList.size() > 1 && !containProduceBatchSn) {
            // 播放音效
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            // 打开ChooseLocInvActivity
            String locatorCode = null != locator ? locator.getLocatorCode() : "";
            ChooseLocInvActivity.start(this, true, locatorCode, enableBatchSn, enableProduceBatchSn, false, false, true, true, modelList);
            return;
        }
        // 当列表满足预设的要求时，直接使用匹配
        JobDetail jobDetail = toJobDetail(modelList.get(0), false);
        // The first match becomes the candidate row, starting at the unit size found for this
        // keyword; the rows index then decides between raising an existing row and adding this
        // one.
        currentJobDetail = jobDetail;
        if (null != jobDetailAnalysis) {
            jobDetailAnalysis.match(keyword);
        }
    }

    /**
     * 处理明细条码匹配结果
     */
    private void onKeywordJobDetails(List<JobDetail> modelList, String keyword) {
        // Without a candidate from the stock or goods lookup there is nothing to add, so the
        // result is dropped.
        if (null == this.currentJobDetail) {
            return;
        }
        if (null != modelList && modelList.size() > 0) {
            JobDetail jobDetail = modelList.get(0);
            int totalNum = NumberUtil.toInt(jobDetail.getTotalNum());
            int currentNum = NumberUtil.toInt(jobDetail.getCurrentNum());
            // In locator-inventory mode the step is the unit size of the scanned code; otherwise
            // it is 1.
            int sizeNum = NumberUtil.toInt(locInvMode ? BarCodeIndex.getSkuUnitSize(keyword, jobDetail) : String.valueOf(1));
            // The step is capped by stock, for example current 4 plus step 2 against total 5 is
            // refused as out of stock. Outside locator-inventory mode there is no cap.
            if (locInvMode && currentNum + sizeNum > totalNum) {
                FeedbackUtils.showToastMessage(this, getString(R.string.hint_out_of_stock), Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                return;
            }
            updateJobDetailNum(jobDetail, String.valueOf(NumberUtil.toInt(jobDetail.getCurrentNum()) + sizeNum));
            return;
        }
        // A new row whose initial count already exceeds its stock is refused; otherwise it goes
        // through addJobDetail's batch check.
        if (locInvMode) {
            int totalNum = NumberUtil.toInt(this.currentJobDetail.getTotalNum());
            int currentNum = NumberUtil.toInt(this.currentJobDetail.getCurrentNum());
            if (currentNum > totalNum) {
                FeedbackUtils.showToastMessage(this, getString(R.string.hint_out_of_stock), Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                return;
            }
        }
        addJobDetail(this.currentJobDetail, false);
    }

    /**
     * 添加时检测批次是否一致
     */
    private void addJobDetail(JobDetail jobDetail, boolean keepCurrentNum) {
        // The list is created on first use; the index and map are rebuilt from it by
        // refreshJobDetailList.
        if (null == this.jobDetails) {
            this.jobDetails = new ArrayList<>();
        }
        // The lookup runs before the batch check, but its result is only used afterwards: a row
        // with an existing key is not appended again.
        JobDetail oldJobDetail = findJobDetail(jobDetail);
        if (!checkBatchConsistent(jobDetail)) {
            FeedbackUtils.showToastRes(this, R.string.msg_inv_batch_not_match, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        if (null == oldJobDetail) {
            this.jobDetails.add(jobDetail);
        }
        // The flag only silences the success sound for preset or default rows; the quantity
        // already set on the row is left as it is.
        if (!keepCurrentNum) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        }
        refreshJobDetailList();
    }

    /**
     * 显示商品列表
     */
    private void refreshJobDetailList() {
        // The map is only filled here, never cleared; deletions remove entries directly and
        // clearJobDetails replaces the whole map.
        if (null == jobDetailMap) {
            jobDetailMap = new HashMap<>();
        }
        // The index is emptied and refilled from the list, so it holds the stored row instances
        // that updates operate on.
        if (null != jobDetailAnalysis) {
            jobDetailAnalysis.clear();
        }
        if (null != jobDetails && jobDetails.size() > 0) {
            for (JobDetail model : jobDetails) {
                jobDetailMap.put(buildJobDetailKey(model), model);
                if (null != jobDetailAnalysis) {
                    jobDetailAnalysis.add(model);
                }
            }
        }
        this.refreshSubmitState();
    }

    /**
     * 修改明细数量
     */
    private void updateJobDetailNum(JobDetail jobDetail, String num) {
        // The stored row found by key is updated, not the object passed in; an unknown row is
        // ignored without sound or message.
        if (null == jobDetail) {
            return;
        }
        JobDetail oldJobDetail = findJobDetail(jobDetail);
        if (null == oldJobDetail) {
            return;
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        oldJobDetail.setCurrentNum(num);
        refreshSubmitState();
    }

    /**
     * 刷新提交状态，注意前置条件，明细数据和状态
     */
    private void refreshSubmitState() {
        if (packingModeValue == LocatorPackingMode.BATCH.key) {
            // Only locator-inventory mode computes a maximum; outside it the counts stay as the
            // user set them.
            if (locInvMode) {
                Integer minValue = null;
                if (null != jobDetails && jobDetails.size() > 0) {
                    for (JobDetail jobDetail : jobDetails) {
                        int totalNum = NumberUtil.toInt(jobDetail.getTotalNum());
                        int currentNum = NumberUtil.toInt(jobDetail.getCurrentNum());
                        // Integer division gives how many boxes each row's stock can fill. For
                        // example totals 10 and 8 with quantities 3 and 2 give 3 and 4, so the
                        // maximum is 3.
                        int value = totalNum / currentNum;
                        minValue = null == minValue ? value : Math.min(minValue.intValue(), value);
                    }
                }
                this.maxPackingNum = null != minValue ? minValue.intValue() : 0;
                // Any row change resets the package count to the new maximum, replacing a value
                // entered in packingNumDialog.
                this.currentPackingNum = this.maxPackingNum;
            }
            refreshPackingNum();
        }
        // Runs in both packing modes to push the rows to the adapter and recolor the OK button.
        refreshListAndState();
    }

    /**
     * 刷新库存条码索引
     */
    private void refreshLocInvList() {
        // An empty filtered list returns without clearing the stock index.
        if (null == this.filteredLocInvs || this.filteredLocInvs.size() == 0) {
            return;
        }
        if (null != locInvAnalysis) {
            locInvAnalysis.clear();
            for (LocInv model : filteredLocInvs) {
                locInvAnalysis.add(model);
            }
        }
    }

    /**
     * 分析结果
     */
    private void onPresetBoxCodes(List<String> boxCodeList) {
        // A missing list, an empty list or an empty first code all count as failure.
        if (null == boxCodeList || boxCodeList.size() == 0 || StringUtils.isEmpty(boxCodeList.get(0))) {
            // 没有拿到箱码，需要提示
            showBoxCodeError(null);
            return;
        }
        dismissLoading();
        // A fetched code is handled exactly like a scanned one.
        this.onBoxCodeScanned(boxCodeList.get(0));
    }

    /**
     * 库存转为明细
     */
    @Nullable
    private JobDetail toJobDetail(LocInv invModel, boolean keepAvailableNum) {
        // Copies goods, owner, batch and locator data from the stock entry into a new row.
        if (null == invModel) {
            return null;
        }
        JobDetail model = new JobDetail();
        model.setSkuId(invModel.getSkuId());
        model.setBarCode(invModel.getBarCode());
        model.setExtBarCodeList(invModel.getExtBarCodeList());
        model.setTotalBarCodeList(invModel.getTotalBarCodeList());
        model.setSkuFractUnitList(invModel.getSkuFractUnitList());
        model.setGoodsId(invModel.getGoodsId());
        model.setGoodsName(invModel.getGoodsName());
        model.setSkuNum(invModel.getSkuNum());
        model.setSkuCode(invModel.getSkuCode());
        model.setSkuPic(invModel.getSkuPic());
        model.setSkuValue1(invModel.getSkuValue1());
        model.setSkuValue2(invModel.getSkuValue2());
        model.setUnit(invModel.getUnit());
        model.setRecommendUnit(invModel.getRecommendUnit());
        model.setArticleNumber(invModel.getArticleNumber());
        model.setLevelId(invModel.getLevelId());
        model.setLevelName(invModel.getLevelName());
        model.setGoodsRemark(invModel.getGoodsRemark());
        // 货主信息
        model.setOwnerId(invModel.getOwnerId());
        model.setOwnerName(invModel.getOwnerName());
        // 批次信息
        model.setEnableSn(invModel.getEnableSn());
        model.setSnPrefix(invModel.getSnPrefix());
        model.setEnableInBatchSn(invModel.getEnableInBatchSn());
        model.setInBatchId(invModel.getInBatchId());
        model.setInBatchNo(invModel.getInBatchNo());
        model.setEnableProduceBatchSn(invModel.getEnableProduceBatchSn());
        model.setProduceBatchId(invModel.getProduceBatchId());
        model.setProduceBatchNo(invModel.getProduceBatchNo());
        model.setProduceDate(invModel.getProduceDate());
        model.setExpireDate(invModel.getExpireDate());
        model.setProduceBatchExtPropList(invModel.getProduceBatchExtPropList());
        // 商品附加属性
        model.setInventoryProperty(invModel.getInventoryProperty());
        model.setBrandId(invModel.getBrandId());
        // 商品数量
        model.setSourceLocatorId(invModel.getLocatorId());
        model.setSourceLocatorCode(invModel.getLocatorCode());
        // The row's total is the stock's available number, which later caps edits and scans.
        String totalNum = invModel.getAvailableNum();
        model.setTotalNum(totalNum);
        String currentNum = BarCodeIndex.getSkuUnitSize(keyword, invModel);
        // Preset and default rows take the whole available amount; scanned or picked rows start at
        // the unit size for the current keyword.
        model.setCurrentNum(keepAvailableNum ? totalNum : currentNum);
        model.setType(invModel.getType());
        return model;
    }

    /**
     * 设置箱码
     */
    private void setBoxCodeText(String boxCode) {
        // Null and empty codes both clear the box code field.
        mTvBoxCode.setText(!StringUtils.isNotEmpty(boxCode) ? "" : boxCode);
    }

    /**
     * 商品转为明细
     */
    private JobDetail skuToJobDetail(Sku sku) {
        // Goods rows carry no stock data, so their total is left unset; the owner comes from the
        // screen's current owner rather than from the goods.
        if (null == sku) {
            return null;
        }
        JobDetail model = new JobDetail();
        model.setSkuId(sku.getSkuId());
        model.setBarCode(sku.getBarCode());
        model.setExtBarCodeList(sku.getExtBarCodeList());
        model.setTotalBarCodeList(sku.getTotalBarCodeList());
        model.setSkuFractUnitList(sku.getSkuFractUnitList());
        model.setGoodsId(sku.getGoodsId());
        model.setGoodsName(sku.getGoodsName());
        model.setSkuCode(sku.getSkuCode());
        model.setSkuPic(sku.getSkuPic());
        model.setSkuPic(sku.getSkuPic());
        model.setSkuValue1(sku.getSkuValue1());
        model.setSkuValue2(sku.getSkuValue2());
        model.setUnit(sku.getUnit());
        model.setRecommendUnit(sku.getRecommendUnit());
        model.setArticleNumber(sku.getArticleNumber());
        model.setLevelId(sku.getLevelId());
        model.setLevelName(sku.getLevelName());
        model.setGoodsRemark(sku.getGoodsRemark());
        // 批次信息
        model.setEnableInBatchSn(sku.getEnableInBatchSn());
        model.setEnableProduceBatchSn(sku.getEnableProduceBatchSn());
        model.setOwnerId(null != this.owner ? this.owner.getOwnerId() : null);
        model.setOwnerName(null != this.owner ? this.owner.getOwnerName() : null);
        model.setEnableSn(sku.getEnableSn());
        model.setSnPrefix(sku.getSnPrefix());
        // 商品库存属性
        model.setInventoryProperty(sku.getInventoryProperty());
        model.setBrandId(sku.getBrandId());
        // 商品数量
        model.setCurrentNum(String.valueOf(1));
        // The row starts at 1 and is typed as SKU, the same type filterLocInvs keeps.
        model.setType(LocInvType.SKU.key);
        return model;
    }

    /**
     * 刷新列表及提交按钮
     */
    private void refreshListAndState() {
        // 增加到面板
        adapter.setDetails(jobDetails);
        // The adapter gets the live list, which may be null after clearJobDetails; the OK button
        // color is recomputed from the same state.
        adapter.notifyDataSetChanged();
        updateRightButtonColor();
    }

    /**
     * 过滤相同的商品
     */
    private List<LocInv> filterLocInvs(List<LocInv> locInvList) {
        // Null comes back outside locator-inventory mode or while a 3PL screen has no owner; an
        // empty or null input comes back as is.
        if (!this.locInvMode) {
            return null;
        }
        if (enable3PL && null == this.owner) {
            return null;
        }
        if (null == locInvList || locInvList.size() <= 0) {
            return locInvList;
        }
        Map<String, LocInv> invMap = new LinkedHashMap<>();
        String skuId, produceBatchId, idKey;
        for (LocInv model : locInvList) {
            // Stock is skipped when a 3PL owner differs, the property is not NORMAL, the type is
            // not SKU, or the available number is the string "0".
            if (enable3PL && !model.getOwnerId().equalsIgnoreCase(owner.getOwnerId())) {
                // 货主不一致，禁止选择
                continue;
            }
            if (model.getInventoryProperty() != LocInvProperty.NORMAL.key) {
                // 非正常商品，禁止选择
                continue;
            }
            if (model.getType() != LocInvType.SKU.key) {
                // 非商品类型
                continue;
            }
            if (model.getAvailableNum().equalsIgnoreCase(String.valueOf(0))) {
                // 可用数量为0
                continue;
            }
            skuId = model.getSkuId();
            // Entries with the same sku and produce batch collapse into one, and the later entry
            // replaces the earlier one in the earlier position. For example sku "12" batch "5"
            // listed twice keeps one "12_5" entry.
            produceBatchId = StringUtils.isNotEmpty(model.getProduceBatchId()) ? model.getProduceBatchId() : "";
            idKey = StringUtils.joinNonEmpty("_", skuId, produceBatchId);
            if (StringUtils.isEmpty(idKey)) {
                continue;
            }
            invMap.put(idKey, model);
        }
        return new ArrayList<>(invMap.values());
    }

    private void showBoxCodeError(String errorMsg) {
        dismissLoading();
        String errMsg = errorMsg;
        // Both null and empty messages fall back to the box-code failure text.
        if (!StringUtils.isNotEmpty(errMsg)) {
            errMsg = getString(R.string.prompt_obtain_box_code_fail);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, errMsg, Toast.LENGTH_SHORT);
    }

    private void refreshPackingNum() {
        // Both count labels are refreshed; in locator-inventory mode every row also carries the
        // package count.
        mTvCurrentPackingNum.setText(String.valueOf(currentPackingNum));
        mTvMaxPackingNum.setText(String.valueOf(maxPackingNum));
        // 库位库存模式下，设置所有明细的打包数量
        if (locInvMode && null != jobDetails && jobDetails.size() > 0) {
            for (JobDetail jobDetail : jobDetails) {
                jobDetail.setBatchPackNum(currentPackingNum);
            }
        }
    }

    private void onPackingNumConfirmed(String locatorId, String skuNum, BaseModel data) {
        packingNumDialog.dismiss();
        // The entered count is kept because only refreshListAndState runs here; the next row
        // change lets refreshSubmitState reset it to the maximum.
        this.currentPackingNum = NumberUtil.toInt(skuNum);
        refreshPackingNum();
        refreshListAndState();
    }

    /**
     * 提交组箱信息
     */
    private void submitLocatorBox() {
        // The box code is read back from its text view, which holds what setBoxCodeText last
        // wrote.
        String boxCode = null != mTvBoxCode.getText() ? mTvBoxCode.getText().toString().trim() : "";
        String creator = sessionStore.getCurrentUser().getUserNick();
        // Single mode always sends one package; batch mode sends the current count.
        int packNum = packingModeValue == LocatorPackingMode.BATCH.key ? currentPackingNum : 1;
        String packageNum = String.valueOf(packNum);
        List<BoxRuleDetail> ruleDetails = buildBoxRuleDetails();
        // Single mode needs a box code and batch mode a positive count; otherwise nothing is sent
        // and no message is shown.
        if (packingModeValue == LocatorPackingMode.SINGLE.key) {
            if (StringUtils.isEmpty(boxCode)) {
                return; // 忽略不合理的条件
            }
        } else if (packingModeValue == LocatorPackingMode.BATCH.key) {
            if (currentPackingNum <= 0) {
                return; // 忽略不合理的条件
            }
        }
        showLoading();
        // Owner and locator may be null, for example outside locator-inventory mode, and are sent
        // as null.
        String ownerId = null != this.owner ? this.owner.getOwnerId() : null;
        String locatorId = null != locator ? locator.getLocatorId() : null;
        String locatorCode = null != locator ? locator.getLocatorCode() : null;
        boxRepo.submitRuleLocatorBox(ownerId,
            locatorId,
            locatorCode,
            creator,
            boxCode,
            packageNum,
            ruleDetails,
            new ResponseCallback<SubmitLocatorBoxResponse>(this) {
                @Override
                public void onError(int code, String message) {
                    LocatorBoxActivity.this.showSubmitError(message);
                }

                @Override
                public void onSuccess(SubmitLocatorBoxResponse response) {
                    LocatorBoxActivity.this.onSubmitResult(response.getExceptionLocatorBoxList(), response.getBox());
                }
            });
    }

    /**
     * 构造组箱信息
     */
    private List<BoxRuleDetail> buildBoxRuleDetails() {
        // Each row becomes one BoxRuleDetail carrying its current number as the quantity.
        if (null == jobDetails || jobDetails.size() <= 0) {
            return null;
        }
        List<BoxRuleDetail> details = new ArrayList<>();
        for (JobDetail jobDetail : jobDetails) {
            BoxRuleDetail detail = new BoxRuleDetail();
            detail.setSkuId(jobDetail.getSkuId());
            detail.setBarCode(jobDetail.getBarCode());
            detail.setExtBarCodeList(jobDetail.getExtBarCodeList());
            detail.setTotalBarCodeList(jobDetail.getTotalBarCodeList());
            detail.setGoodsId(jobDetail.getGoodsId());
            detail.setGoodsName(jobDetail.getGoodsName());
            detail.setGoodsCode(jobDetail.getGoodsCode());
            detail.setSkuCode(jobDetail.getSkuCode());
            detail.setSkuPic(jobDetail.getSkuPic());
            detail.setSkuValue1(jobDetail.getSkuValue1());
            detail.setSkuValue2(jobDetail.getSkuValue2());
            detail.setUnit(jobDetail.getUnit());
            detail.setArticleNumber(jobDetail.getArticleNumber());
            detail.setGoodsRemark(jobDetail.getGoodsRemark());
            detail.setRecommendUnit(jobDetail.getRecommendUnit());
            detail.setOwnerId(jobDetail.getOwnerId());
            detail.setOwnerName(jobDetail.getOwnerName());
            detail.setEnableSn(jobDetail.getEnableSn());
            detail.setSnPrefix(jobDetail.getSnPrefix());
            detail.setEnableInBatchSn(jobDetail.getEnableInBatchSn());
            detail.setInBatchId(jobDetail.getInBatchId());
            detail.setInBatchNo(jobDetail.getInBatchNo());
            detail.setEnableProduceBatchSn(jobDetail.getEnableProduceBatchSn());
            // A missing produce batch id is sent as "-1".
            detail.setProduceBatchId(jobDetail.getProduceBatchId() != null ? jobDetail.getProduceBatchId() : String.valueOf(-1));
            detail.setProduceBatchNo(jobDetail.getProduceBatchNo()); // 批号
            detail.setProduceDate(jobDetail.getProduceDate());
            detail.setExpireDate(jobDetail.getExpireDate());
            detail.setProduceBatchExtPropList(jobDetail.getProduceBatchExtPropList());
            // 商品状态
            detail.setInventoryProperty(jobDetail.getInventoryProperty());
            detail.setBrandId(jobDetail.getBrandId());
            detail.setNum(jobDetail.getCurrentNum());
            details.add(detail);
        }
        return details;
    }

    /**
     * 根据商品对象获取明细
     */
    private JobDetail findJobDetail(Sku sku) {
        // Takes any Sku; the calls here pass JobDetail and LocInv, so both share this key scheme.
        // An empty map returns null without building a key.
        if (null != jobDetailMap && jobDetailMap.size() > 0) {
            String idKey = buildJobDetailKey(sku);
            return jobDetailMap.get(idKey);
        }
        return null;
    }

    /**
     * 构造明细的标识关键字
     */
    private String buildJobDetailKey(Sku detail) {
        if (null == detail) {
            return null;
        }
        String skuId = detail.getSkuId();
        String produceBatchId = detail.getProduceBatchId();
        // In locator-inventory mode the produce batch is part of the key, for example sku "12"
        // batch "5" gives "12_5". Otherwise only "12" is used, so all batches of one goods item
        // share a row.
        if (locInvMode) {
            return StringUtils.joinNonEmpty("_", skuId, produceBatchId);
        }
        return StringUtils.joinNonEmpty("_", skuId);
    }

    /**
     * 提交错误提示
     */
    private void showSubmitError(String errorMsg) {
        dismissLoading();
        String errMsg = errorMsg;
        // Only null falls back to the submit failure text; onSubmitResult passes null to get it.
        if (null == errorMsg) {
            errMsg = getString(R.string.prompt_submit_box_code_fail);
        }
        FeedbackUtils.showToastMessage(this, errMsg, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * 切换扫描模式
     */
    private void onScanModeSelected(String selectedMode) {
        // The dialog reports the mode's text, which is turned back into its key here.
        this.scanModeValue = ScanMode.getKeyByValue(this, selectedMode); // 变化扫描模式
        updateScanModeText(); // 显示扫描属性
    }

    /**
     * 切换扫描模式
     */
    private void toggleScanMode() {
        // Batch mode stays on goods barcodes; single mode flips between box code and goods
        // barcode.
        if (packingModeValue == LocatorPackingMode.BATCH.key) {
            return;
        }
        if (scanModeValue == ScanMode.BOX_CODE.key) {
            scanModeValue = ScanMode.BAR_CODE.key;
        } else if (scanModeValue == ScanMode.BAR_CODE.key) {
            scanModeValue = ScanMode.BOX_CODE.key;
        }
        updateScanModeText(); // 显示扫描属性
    }

    /**
     * 重设界面
     */
    private void resetState() {
        // The raw stock and the counts are dropped, and clearJobDetails(true) also drops the
        // filtered stock.
        locInvList = null;
        currentPackingNum = 0;
        maxPackingNum = 0;
        setBoxCodeText(null); // 设置箱码
        clearJobDetails(true);
    }

    /**
     * 刷新提交按钮颜色
     */
    private void updateRightButtonColor() {
        String boxCode = null != mTvBoxCode.getText() ? mTvBoxCode.getText().toString().trim() : "";
        boolean canSubmit = true;
        // Mirrors submit's checks for color only: no box code in single mode, or a count of 0 or
        // less in batch mode, turns it grey.
        if (packingModeValue == LocatorPackingMode.SINGLE.key && StringUtils.isEmpty(boxCode)) {
            canSubmit = false;
        }
        if (packingModeValue == LocatorPackingMode.BATCH.key && currentPackingNum <= 0) {
            canSubmit = false;
        }
        // With no rows, or any row at a current number of 0, the button turns grey as well.
        if (canSubmit) {
            if (null == jobDetails || jobDetails.size() == 0) {
                // 没有明细时不可提交
                canSubmit = false;
            } else {
                for (JobDetail jobDetail : jobDetails) {
                    int currentNum = NumberUtil.toInt(jobDetail.getCurrentNum());
                    if (currentNum == 0) {
                        canSubmit = false;
                        break;
                    }
                }
            }
        }
        mTvRight.setTextColor(canSubmit ? getResources().getColor(R.color.red_ee3237) :
            getResources().getColor(R.color.grey_cccccc));
    }

    /**
     * 完成打印，或返回键之后的处理
     */
    private void finishOrReset() {
        // 通过快捷入口打开的，直接退出
        if (this.fastJumpMode) {
            // Fast-jump screens close and notify, preset-goods screens just close, and others
            // reset for the next box.
            finishAndNotify();
        } else if (null != sku) {
            finish();
        } else {
            // After a reset the stock of the same locator is reloaded; in single mode the toggle
            // moves scanning from goods back to box code for the next box.
            resetState();
            toggleScanMode();
            loadLocInvs(null); // 重新加载库存
            refreshSubmitState();
        }
    }

    /**
     * 加载库存
     */
    private void loadLocInvs(LocInv defaultLocInv) {
        // Nothing loads until a locator is chosen.
        if (null == this.locator) {
            return;
        }
        showLoading();
        // Produce batches are requested only when enabled and not in the concise form.
        locInvRepo.queryLocInvByLocatorCode(this.locator.getLocatorId(),
            this.locator.getLocatorCode(),
            enableBatchSn,
            !enableConciseProduceBatchSn && enableProduceBatchSn,
            true,
            true,
            new ResponseCallback<GetLocInvListResponse>(this) {
                @Override
                public void onError(int code, String message) {
                    LocatorBoxActivity.this.showLocInvError(message);
                }

                @Override
                public void onSuccess(GetLocInvListResponse response) {
                    LocatorBoxActivity.this.handleLocInvs(response.getInvList(), defaultLocInv);
                }
            });
    }

    /**
     * 处理库位库存
     */
    private void handleLocInvs(List<LocInv> invList, LocInv defaultLocInv) {
        dismissLoading();
        // An empty result returns quietly and keeps the previous stock lists.
        if (null == invList || invList.size() <= 0) {
            return;
        }
        // With a default entry only that sku's stock is kept, and with produce batches enabled
        // only the same batch. One hit becomes a row at its full available amount, several open
        // the picker, and none shows an error. This path does not store or index the stock;
        // otherwise the raw list is cached, filtered and indexed.
        if (null != defaultLocInv) {
            // 选择当前的库存列表
            List<LocInv> inventories = new ArrayList<>();
            for (LocInv item : invList) {
                if (item.getType() != LocInvType.SKU.key) {
                    continue;
                }
                if (!defaultLocInv.getSkuId().equalsIgnoreCase(item.getSkuId())) {
                    continue;
                }
                if (enableProduceBatchSn && item.getEnableProduceBatchSn()
                    && !defaultLocInv.getProduceBatchId().equalsIgnoreCase(item.getProduceBatchId())) {
                    continue;
                }
                inventories.add(item);
            }
            if (inventories.size() == 0) {
                showLocInvError(getString(R.string.prompt_no_matched_inv));
                return;
            } else if (inventories.size() == 1) {
                JobDetail jobDetail = toJobDetail(inventories.get(0), true);
                if (null == jobDetail) {
                    return;
                }
                addJobDetail(jobDetail, true);
                return;
            }
            // 多条库存时打开选择界面
            String locatorCode = this.locator.getLocatorCode();
            ChooseLocInvActivity.start(this,
                false,
                locatorCode,
                enableBatchSn,
                enableProduceBatchSn,
                false,
                false,
                true,
                true,
                inventories);
        } else {
            // 保存原始库存列表
            this.locInvList = invList;
            // 刷新过滤列表
            this.filteredLocInvs = filterLocInvs(invList);
            // 刷新录入框信息
            refreshLocInvList();
        }
    }

    /**
     * 响应提交事件
     */
    private void onSubmitConfirm(View view) {
        // 直接关闭对话框，并提交组箱信息
        submitConfirmDialog.dismiss();
        // Only the batch-mode confirmation leads here; single mode calls submitLocatorBox
        // directly.
        submitLocatorBox();
    }

    private void onExitConfirm(View view) {
        // 直接关闭对话框，并退出
        exitDialog.dismiss();
        // Leaving discards the unsubmitted rows.
        finish();
    }

    private void onSubmitResult(List<LocatorBoxException> exceptionList,
                                List<BoxRule> boxList) {
        dismissLoading();
        // Any exception entry counts as failure; the rows stay and the exception list opens on its
        // own screen.
        if (null != exceptionList && exceptionList.size() > 0) {
            // 存在异常的组箱，显示异常信息
            showSubmitError(null);
            LocatorBoxExceptionActivity.start(this, exceptionList);
            return;
        }
        // 组箱成功
        FeedbackUtils.showToastMessage(this, getString(R.string.prompt_submit_locator_box_success), Toast.LENGTH_SHORT);
        // Success plays the warn sound, then hands the boxes to printing or to finishOrReset.
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
        // 打印箱信息
        showBoxRules(boxList);
    }

    private void showBoxRules(List<BoxRule> boxList) {
        // Printing is skipped when no print configuration exists or templates are incomplete; the
        // screen then finishes or resets directly. When printing runs, FinishPrintEvent reaches
        // finishOrReset later.
        if (!isBluetoothEnabled() || !isTemplatesComplete()) {
            finishOrReset();
            return;
        }
        // Batch mode allows printing several boxes.
        boolean enableMultiPrint = packingModeValue == LocatorPackingMode.BATCH.key;
        String title = getString(R.string.label_locator_box);
        int printType = BtPrintType.LOC_BOX_INFO.key;
        LocatorBoxPrintActivity.start(this, boxList, enableMultiPrint, title, printType);
    }

    // region 打印相关方法
    @Override
    protected boolean isBluetoothEnabled() {
        // Reports whether any print configuration is loaded, not the state of the Bluetooth radio.
        return null != printConfigs && printConfigs.size() > 0; // 是否有打印配置
    }

    @Override
    protected DragViewHelper.DragViewType getDragViewType() {
        return DragViewHelper.DragViewType.LOCATOR_BOX_PRINT;
    }

    @Override
    protected ImageView getStatusView() {
        return mIvBtPrinter;
    }

    @Override
    protected List<BtPrintConfig> getPrintConfigs() {
        // A single configuration for the box-info print type, built from the stored enable flag,
        // device and template.
        List<BtPrintConfig> configList = new ArrayList<>();
        boolean enablePrinter = templateRepository.isPrintTypeEnabled(BtPrintType.LOC_BOX_INFO);
        BluetoothDevice device = templateRepository.getPrintDevice(BtPrintType.LOC_BOX_INFO);
        PrintTemplate template = templateRepository.getPrintTemplate(BtPrintType.LOC_BOX_INFO);
        BtPrintConfig config = new BtPrintConfig();
        config.setPrintType(BtPrintType.LOC_BOX_INFO);
        config.setDevice(device);
        config.setEnablePrint(enablePrinter);
        config.setTemplate(template);
        configList.add(config);
        return configList;
    }

    @Override
    protected void onPrintTypeResult(BluetoothPrintResultNotifyEvent event) {
        // 暂不实现
    }

    @Override
    protected void onTemplatesUpdated() {
        // 暂不实现
    }

    @Override
    protected void onPrintResult(int type, String message) {
        // 暂不实现
    }
    // endregion
}
