/*
 * Runs the material-picking scan screen for a production processing task: codes typed or scanned
 * into the scan field are matched against the task's pick distributions, and each match leads to a
 * pick quantity that is either derived or entered in a dialog. The task, owner policy and
 * distribution list arrive through a sticky event posted by start, while the verify mode and
 * locator code come from the intent. onViewReady reads the user and storage policies, indexes the
 * distributions for barcode matching and keys them in distributionMap. Codes that match no barcode
 * can fall back to a box-rule lookup, where a whole box is committed first and its quantity is
 * then picked. Pick submissions run one at a time through pendingPickQueue, and each success adds
 * to the row's picked count. Leaving is blocked while any row is submitting, and on exit the
 * updated list is posted back over the event bus.
 */
package com.valrabex.wms.android.module.biz.job;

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
import com.valrabex.wms.android.event.SkuBoxHolder;
import com.valrabex.wms.android.event.SkuEntryHolder;
import com.valrabex.wms.android.event.select.SelectSkuEvent;
import com.valrabex.wms.android.event3.StorageOwnerPolicyTaskEvent;
import com.valrabex.wms.android.event3.StoreProcessPickDistributionListHolder;
import com.valrabex.wms.android.event.trade.FinishPickEvent;
import com.valrabex.wms.android.event.trade.ReleaseTaskEvent;
import com.valrabex.wms.android.service2.BoxRuleService;
import com.valrabex.wms.android.service2.BoxRuleServiceImpl;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.common.LocatorBoxModuleType;
import com.valrabex.wms.android.model.common.TradeCommitLog;
import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.goods.GetBoxRuleDetailListResponse;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.job.ProcessTaskType;
import com.valrabex.wms.android.model.job.StoreProcessPickDistribution;
import com.valrabex.wms.android.model.job.StoreProcessTask;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.sys.LocatorBoxMode;
import com.valrabex.wms.android.model.trade.PickVerifyMode;
import com.valrabex.wms.android.model.trade.SubmitStatus;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.goods.SkuSelectorActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 生产加工-领料扫描页面
 */
public class ProcessPickScanActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    /**
     * Left toolbar area that acts as the back button. Its clickable flag is turned off while
     * loading, which also makes onPrimaryKeyUp ignore the hardware key during a request.
     */
    @BindView(R.id.layout_left)
    LinearLayout mLayoutLeft;

    /**
     * Scan input. Enter, IME done or the widget's own execute trigger all lead to handleScanInput,
     * and the field is disabled while a loading indicator is shown.
     */
    @BindView(R.id.et_scan_code)
    ExecutableEditText mEtScanCode;

    @BindView(R.id.rv_pick_detail_list)
    RecyclerView mRvPickDetailList;

    /**
     * Shows the single locator code passed in the intent, since onViewReady hides the per-row
     * locator in the list.
     */
    @BindView(R.id.tv_locator)
    TextView mTvLocator;

    @BindView(R.id.layout_touch)
    View mLayoutTouch;

    @BindView(R.id.tv_inv_prop)
    TextView mTvInvProp;

    @BindView(R.id.layout_right)
    LinearLayout mLayoutRight;

    @BindView(R.id.iv_right)
    ImageView mIvRight;

    @BindView(R.id.tv_right)
    TextView mTvRight;

    @BindView(R.id.tv_left)
    TextView mTvLeft;

    @BindView(R.id.tv_toolbar_title)
    TextView mTvTitle;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * 任务详情
     */
    private StoreProcessTask task;

    /**
     * 拣货校验模式
     */
    private int verifyMode;

    /**
     * 指定领料的库位编码
     */
    private String locatorCode;

    /**
     * 货主策略
     */
    private StorageOwnerPolicy ownerPolicy;

    /**
     * 退出对话框
     */
    private CustomAlertDialog exitDialog;

    /**
     * 是否启用编辑拣货数量 不扫码直接输入拣货数
     */
    private boolean enableEditPickNum;

    /**
     * 领料列表
     */
    private List<StoreProcessPickDistribution> distributions;

    /**
     * 编辑数量对话框
     */
    private SkuNumEditDialog skuNumDialog;

    /**
     * 领料明细适配器
     */
    private ProcessPickDetailAdapter detailAdapter;

    /**
     * 加工服务
     */
    private JobService processRepository;

    /**
     * 箱规服务
     */
    private BoxRuleService boxRuleRepository;

    /**
     * 最近一次扫描的条码
     */
    private String scanCode;

    /**
     * 商品索引器，用于条码分析
     */
    private BarCodeIndex<StoreProcessPickDistribution> scanAnalyzer;

    /**
     * 是否启动生产批次
     */
    private boolean enableProduceBatch;

    /**
     * 库位箱码管理模式
     */
    private int locatorBoxMode;

    /**
     * 可拣数量限制
     */
    private int pickLimit;

    /**
     * 已应用的箱规列表
     */
    private List<String> appliedRuleIds;

    /**
     * 待拣列表（按skuId, locatorId, inventoryProperty, produceBatchId 唯一标识）
     */
    private Map<String, StoreProcessPickDistribution> distributionMap;

    /**
     * 待拣货列队
     */
    private ConcurrentLinkedQueue<StoreProcessPickDistribution> pendingPickQueue = new ConcurrentLinkedQueue<>();

    /**
     * 箱规提交成功后待拣的分派
     */
    private StoreProcessPickDistribution boxRuleDistribution;

    /**
     * 箱规提交成功后待拣的数量
     */
    private String boxRuleNum;

    @OnClick
    public void back() {
        // Routed through onBackPressed so the toolbar back button follows the same rule of not
        // leaving while a row is submitting.
        onBackPressed();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // Checks clickability as well as visibility, so the hardware key does nothing while
        // onLoadingShown has made the back area unclickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
    }

    @Override
    protected void onViewReady() {
        // task is set only by the sticky StorageOwnerPolicyTaskEvent; without it no policy is read
        // and nothing is indexed.
        if (task == null) {
            return;
        }
        UserProfile profile = sessionStore.getUserProfile();
        // A missing profile or policy falls back to the restrictive defaults: no free quantity
        // editing, no produce batches and the LOC_INV box mode.
        enableEditPickNum = profile != null && profile.getEnableEditPickNumWithoutScan();
        StoragePolicy policy = storageStore.getStoragePolicy();
        enableProduceBatch = policy != null && policy.getEnableStandardProduceBatchSn();
        // pickLimit is 0, meaning no limit, when there is no policy or the mode is not a quantity
        // mode. For example, in SKU_NUM with a policy value of 50, a row with 80 available opens
        // the quantity dialog, while a row with 30 is submitted directly.
        locatorBoxMode = policy != null ? policy.getLocatorBoxMode() : LocatorBoxMode.LOC_INV.key;
        // 仅按数量校验时启用单次可拣数量限制
        pickLimit = (policy == null ||
                (verifyMode != PickVerifyMode.LOC_SKU_NUM.key && verifyMode != PickVerifyMode.SKU_NUM.key))
                ? 0 : policy.getWaitAllotGoodsSizeSpecialValue();

        if (detailAdapter != null) {
            //只有一个库位
            detailAdapter.setShowLocator(false);
        }
        mTvLocator.setText(locatorCode);
        mEtScanCode.setHint(R.string.hint_scan_box_or_barcode);
        // The analyzer is built before buildDistributionMap because that method fills it with the
        // current distributions. refreshList(null) then draws the full list with no selected rows.
        initScanAnalyzer();
        buildDistributionMap();
        refreshList(null);
    }

    /**
     * 构建待拣map
     */
    private void buildDistributionMap() {
        // With no distributions nothing is keyed or indexed, so distributionMap stays null or
        // keeps its earlier entries.
        if (distributions == null || distributions.size() == 0) {
            return;
        }
        if (distributionMap == null) {
            distributionMap = new HashMap<>();
        }
        // The index is cleared before refilling, so a rebuild holds only the current list.
        if (scanAnalyzer != null) {
            scanAnalyzer.clear();
        }
        for (StoreProcessPickDistribution distribution : distributions) {
            String key = buildDistributionKey(distribution);
            // Rows that share a key overwrite each other, so only the last such row is reachable
            // through the map.
            distributionMap.put(key, distribution);
            if (scanAnalyzer != null) {
                scanAnalyzer.add(distribution);
            }
        }
    }

    private String buildDistributionKey(StoreProcessPickDistribution distribution) {
        if (distribution == null) return null;
        // Joins sku, locator, inventory property and produce batch with underscores; for example
        // S1, L2, property 1 and batch B3 give S1_L2_1_B3. Lookups elsewhere rebuild the key from
        // the object they hold, so these four fields must match the stored row.
        return StringUtils.joinNonEmpty("_", distribution.getSkuId(), distribution.getLocatorId(), String.valueOf(distribution.getInventoryProperty()), distribution.getProduceBatchId());
    }


    /**
     * 解析拣货数量
     */
    private String resolvePickNum(StoreProcessPickDistribution distribution) {
        // 按库位+货品种类校验时，直接取可拣数
        if (PickVerifyMode.LOC_SKU_TYPE.key == verifyMode) {
            // Picks the whole available balance in one go; for example, a balance of 12 submits
            // 12.
            return distribution.getRealBalanceNum();
        }
        // Other modes pick the unit size that BarCodeIndex derives from the last scanned code and
        // this row, so scanCode must already hold the code that matched.
        return String.valueOf(BarCodeIndex.getSkuUnitSize(scanCode, distribution));
    }


    /**
     * 根据箱码加载箱规
     */
    private void loadBoxRuleDetail(String qr) {
        // Loading disables the scan field until showScanFailure or handleBoxRuleDetails dismisses
        // it.
        showLoading();
        boxRuleRepository.queryBoxRuleDetailsByBox(qr, new ResponseCallback<GetBoxRuleDetailListResponse>(this) {
            @Override
            public void onError(int errCode, String errMsg) {
                showScanFailure(errMsg);
            }

            @Override
            public void onSuccess(GetBoxRuleDetailListResponse response) {
                handleBoxRuleDetails(response.getDetailList());
            }
        });
    }

    private void showScanFailure(String message) {
        // Dismisses loading first so the scan field is usable again. An empty message falls back
        // to the generic illegal-barcode text, and an error sound plays.
        dismissLoading();
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(message) ? message : getString(R.string.illegal_barcode), Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }


    /**
     * 处理箱码扫描结果
     */
    private void handleBoxRuleDetails(List<BoxRuleDetail> details) {
        dismissLoading();
        // An empty detail list is treated like an unknown barcode.
        if (details == null || details.size() == 0) {
            showScanFailure(null);
            return;
        }
        // 1) 箱规归属的货品多于一个时，提示失败
        if(hasMultipleDetails(details)) {
            FeedbackUtils.showToastRes(this, R.string.tips_process_box_multi_sku, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        // 取唯一的箱规明细
        BoxRuleDetail ruleDetail = details.get(0);
        String ruleId = ruleDetail.getRuleId();
        // 2) 相同的箱规已经提交过时，提示重复扫描
        if (containsRuleId(ruleId)) {
            FeedbackUtils.showToastRes(this, R.string.tips_process_box_rule_repeat, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        // 查找可用的拣货分派：未拣完且不在提交中
        StoreProcessPickDistribution targetDistribution = null;
        // Takes the first row of the box's sku that is neither fully picked nor submitting. Fully
        // picked is tested by comparing totalNum and pickedNum as strings, ignoring case, not as
        // numbers.
        for (StoreProcessPickDistribution d : distributions) {
            if (d.getTotalNum().equalsIgnoreCase(d.getPickedNum()) || d.isSubmitting()) {
                continue;
            }
            if (d.getSkuId().equalsIgnoreCase(ruleDetail.getSkuId())) {
                targetDistribution = d;
                break;
            }
        }
        // If no open row exists for that sku, the scan is reported as an illegal barcode.
        if (targetDistribution == null) {
            showScanFailure(null);
            return;
        }

        // 3) 按现有规则：当该库位的可拣数大于设置的可拣数量限制时，弹窗编辑数量
        int realBalance = NumberUtil.toInt(targetDistribution.getRealBalanceNum());
        // An over-limit balance opens the manual quantity dialog instead of committing the box,
        // and the rule id is not recorded. For example, a limit of 50 and a balance of 80 open the
        // dialog.
        if (pickLimit > 0 && realBalance > 0 && realBalance > pickLimit) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            showPickNumDialog(targetDistribution);
            return;
        }

        // 4) 该实体箱的数量大于可拣数量时，提示失败
        if(NumberUtil.toInt(ruleDetail.getNum()) > NumberUtil.toInt(targetDistribution.getRealBalanceNum())){
            showScanFailure(getString(R.string.exceed_available_num) );
            return;
        }

        // 调用箱规拣货接口
        boxRuleDistribution = targetDistribution;
        boxRuleNum = ruleDetail.getNum();
        commitBoxRule(ruleDetail.getRuleId());
    }

    private void onBoxRuleCommitted(String ruleId) {
        // 记录已应用箱规
        if (appliedRuleIds == null) {
            appliedRuleIds = new ArrayList<>();
        }
        // The rule id is recorded only after the server accepts the box. A failed commit can
        // therefore be rescanned, while a committed box is rejected as a repeat by containsRuleId.
        appliedRuleIds.add(ruleId);

        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        // 5) 箱规数量足够且小于等于单次可拣数量，根据箱规明细中的货品、数量提交至加工拣货接口
        submitPickNum(boxRuleDistribution, boxRuleNum);
    }

    /**
     * Only the verify mode and locator code travel in the intent. The task, owner policy and
     * distributions go as a sticky event, which EventBus keeps for a sticky subscriber that
     * registers after this post.
     */
    public static void start(Context context, int verifyMode, String locatorCode, StorageOwnerPolicy
            storageOwnerPolicy, StoreProcessTask task, List<StoreProcessPickDistribution> distributions) {
        Intent intent = new Intent(context, ProcessPickScanActivity.class);
        intent.putExtra("verifyMode", verifyMode);
        intent.putExtra("locatorCode", locatorCode);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new StorageOwnerPolicyTaskEvent(storageOwnerPolicy, task, distributions));
    }

    @Override
    public void finish() {
        super.finish();
    }

    private boolean isAllPicked() {
        // An empty or missing list counts as not all picked, so the automatic exit never fires for
        // it. Otherwise every row needs a pickedNum of at least totalNum, compared as integers.
        if (distributions == null || distributions.size() == 0) {
            return false;
        }
        for (StoreProcessPickDistribution distribution : distributions) {
            int totalNum = NumberUtil.toInt(distribution.getTotalNum());
            int pickedNum = NumberUtil.toInt(distribution.getPickedNum());
            if (totalNum > pickedNum) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否存在提交中
     */
    private boolean hasSubmitting() {
        // True if any row is submitting; onBackPressed uses this to refuse leaving.
        if (distributions != null && distributions.size() > 0) {
            for (StoreProcessPickDistribution distribution : distributions) {
                if (distribution.isSubmitting()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否可以修改生产批次
     */
    private boolean canEditProduceBatch(StoreProcessPickDistribution distribution) {
        // 有正在编辑的页面、或者当前项正在提交中
        if (AppManager.getInstance().findActivity(ProcessPickSingleProduceBatchActivity.class) != null || distribution.isSubmitting()) {
            return false;
        }
        return true;
    }

    /**
     * 是否显示拣货对话框
     */
    private boolean shouldShowPickDialog(StoreProcessPickDistribution distribution) {
        //有正在编辑的页面、或者当前项正在提交中
        if (AppManager.getInstance().findActivity(ProcessPickSingleProduceBatchActivity.class) != null
                || distribution.isSubmitting()) {
            return false;
        }
        // 如果启用编辑拣货数量则 始终返回true
        if (enableEditPickNum) {
            return true;
        } else {
            // Without free editing, the dialog opens when the mode is not location-bound, when the
            // row lacks a locator id or code, or when a pending plus picked count exists. For
            // example, in LOC_SKU_NUM with a locator set, a row with 0 pending and 0 picked
            // returns false, while one with 3 picked returns true.
            return !(PickVerifyMode.LOC_SKU_TYPE.key == verifyMode || PickVerifyMode.LOC_SKU_NUM.key == verifyMode) || !StringUtils.isNotEmpty(distribution.getLocatorId())
                    || !StringUtils.isNotEmpty(distribution.getLocatorCode()) || NumberUtil.toInt(distribution.getPickNum()) + NumberUtil.toInt(distribution.getPickedNum()) > 0;
        }
    }

    @OnTouch
    public boolean hideKeyboard(View indicator) {
        // Posts the keyboard hide to run after the touch is handled, and returns false so the
        // touch still reaches the view.
        indicator.post(this::focusScanCode);
        return false;
    }

    private void focusScanCode() {
        // Hides the soft keyboard for the scan field; it does not move focus.
        hideSoftInputFrom(mEtScanCode);
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // A fresh login closes this screen.
        finish();
    }

    @Override
    protected void initViews() {
        Intent data = getIntent();
        if (data != null) {
            // A missing extra defaults to LOC_SKU_TYPE, where each match picks the whole available
            // balance.
            verifyMode = data.getIntExtra("verifyMode", PickVerifyMode.LOC_SKU_TYPE.key);
            locatorCode = data.getStringExtra("locatorCode");
        }
    }

    @Override
    protected void initServices() {
        super.initServices();
        processRepository = JobServiceImpl.getInstance();
        boxRuleRepository = BoxRuleServiceImpl.getInstance();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.icon_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.process_pick_scan);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        exitDialog = new CustomAlertDialog(this);
        exitDialog.setTitleRes(R.string.title_exit);
        exitDialog.setMessageRes(R.string.msg_exit);
        exitDialog.setPositiveButton(R.string.action_exit, this::onExitConfirm);
        // The exit dialog cannot be dismissed by back or by touching outside, so after a task
        // release the only way on is to confirm.
        exitDialog.setCancelable(false);
        exitDialog.setCanceledOnTouchOutside(false);
        skuNumDialog = new SkuNumEditDialog(this, getString(R.string.number_ahead));
        skuNumDialog.setShowLocator(true);
        // One quantity dialog is reused for every row; its confirm callback receives the row back
        // as the data object.
        skuNumDialog.setCallback(this::onSkuNumConfirm);
        mRvPickDetailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvPickDetailList.setHasFixedSize(true);
        detailAdapter = new ProcessPickDetailAdapter(this);
        mRvPickDetailList.setAdapter(detailAdapter);
        mEtScanCode.setExecutableArea(2);
        mEtScanCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onContentChanged(EditText editText) {

            }

            @Override
            public void onExecute(EditText editText) {
                handleScanInput();
            }
        });
        mEtScanCode.setOnEditorActionListener(this::onEditorAction);
        mEtScanCode.requestFocus();
    }

    private void onExitConfirm(View anchor) {
        exitDialog.dismiss();
        finish();
        //通知结束拣货
        EventBus.getDefault().post(new FinishPickEvent());
    }

    private void onSkuNumConfirm(String num, String localNum, BaseModel data) {
        skuNumDialog.dismiss();
        // The dialog's localNum, not num, is what gets submitted.
        submitPickNum((StoreProcessPickDistribution) data, localNum);
    }


    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Accepts IME done or a hardware Enter key release. Returning true consumes every editor
        // action.
        if (EditorInfo.IME_ACTION_DONE == actionId || (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            handleScanInput();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Leaving is refused while any request is in flight, because the callbacks update rows in
        // this screen's list.
        if (hasSubmitting()) {
            FeedbackUtils.showToastRes(this, R.string.tips_submit_processing, Toast.LENGTH_SHORT);
        } else {
            finishWithResult();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue is dropped on destroy; enqueuePick and dequeuePick recreate it if a callback
        // still arrives.
        pendingPickQueue = null;
    }


    @Subscribe
    public void onEditDetailProduceBatchEvent(SkuBoxHolder holder) {
        StoreProcessPickDistribution distribution = (StoreProcessPickDistribution) holder.getSku();
        // Batch editing needs both the storage policy switch and the row's own produce-batch flag,
        // and canEditProduceBatch must allow it.
        if (enableProduceBatch && distribution.getEnableProduceBatchSn() && canEditProduceBatch(distribution)) {
            openSingleProduceBatch(distribution);
        }
    }

    @Subscribe
    public void onEditPickSkuNumEvent(SkuEntryHolder holder) {
        StoreProcessPickDistribution distribution = (StoreProcessPickDistribution) holder.getSku();
        // 编辑启用生产批次，且商品开启生产批次，且条件允许，打开生产批次页面
        if (enableProduceBatch && distribution.getEnableProduceBatchSn() && canEditProduceBatch(distribution)) {
            openSingleProduceBatch(distribution);
        } else {
            // 其他条件下，弹出数量编辑框
            if (!shouldShowPickDialog(distribution)) {
                return;
            }
            showPickNumDialog(distribution);
        }
    }

    @Subscribe
    public void onFinishPickEvent(FinishPickEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseTaskEvent(ReleaseTaskEvent event) {
        // 有正在编辑的页面
        if (AppManager.getInstance().findActivity(ProcessPickSingleProduceBatchActivity.class) != null) {
            return;
        }
        String taskNo = event.getText();
        // Reacts only to a release of this task's number, compared ignoring case. The quantity
        // dialog is hidden so the exit dialog is the only way on.
        if (task != null && !StringUtils.isEmpty(task.getTaskNo()) && !StringUtils.isEmpty(taskNo) && taskNo.equalsIgnoreCase(task.getTaskNo())) {
            if (skuNumDialog != null && skuNumDialog.isShowing()) {
                skuNumDialog.hide();
            }
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            exitDialog.show();
        }
    }


    /**
     * 有两条及以上可拣货分派时的处理
     */
    private void handleMultipleSkus(List<StoreProcessPickDistribution> list, String code) {
        // The LinkedHashMap keeps the first usable row per sku in match order. Rows with zero real
        // balance or rows that are submitting are dropped.
        Map<String, StoreProcessPickDistribution> insertMap = new LinkedHashMap<String, StoreProcessPickDistribution>();
        for (StoreProcessPickDistribution s :
                list) {
            if (NumberUtil.toInt(s.getRealBalanceNum()) != 0 && !s.isSubmitting()) {
                String key = s.getSkuId();
                if (insertMap.get(key) == null) insertMap.put(key, s);
            }
        }

        StoreProcessPickDistribution distribution = null;
        // More than one distinct sku opens the selector, whose choice comes back through
        // onSelectSkuEvent. Exactly one sku goes straight to onDistributionSelected, and none
        // means no balance is left.
        if (insertMap.values().size() > 1) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            SkuSelectorActivity.start(this, new ArrayList<StoreProcessPickDistribution>(insertMap.values()), null);
            return;
        } else if (insertMap.values().size() == 1) {
            distribution = insertMap.values().iterator().next();
        }
        if (distribution == null) {
            FeedbackUtils.showToastRes(this, R.string.exceed_available_num, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        onDistributionSelected(distribution);
    }

    private void onScanCodeNotFound(String code) {
        // Only LOC_SKU_NUM mode with STORAGE_INV box management treats an unmatched code as a box
        // code; every other case reports a mismatch.
        if (PickVerifyMode.LOC_SKU_NUM.key == verifyMode && locatorBoxMode == LocatorBoxMode.STORAGE_INV.key) {
            // 箱码管理的情况下，且库位指定的情况下，查找商品失败，如果是箱码，则走箱规
            loadBoxRuleDetail(code);
        } else {
            FeedbackUtils.showToastRes(this, R.string.barcode_mismatch, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        }
    }



    @Subscribe(sticky = true)
    public void onSendProcessPickScanDataEvent(StorageOwnerPolicyTaskEvent event) {
        if (event != null) {
            task = event.getStoreProcessTask();
            ownerPolicy = event.getStorageOwnerPolicy();
            distributions = event.getDistributions();
            // The sticky event is removed once consumed, so a later instance does not receive this
            // task's data.
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Subscribe
    public void onSubmitEditSingleProduceBatchEvent(com.valrabex.wms.android.event.SubmitEditSingleProduceBatchEvent holder) {
        // 有正在编辑的页面
        if (AppManager.getInstance().findActivity(ProcessPickSingleProduceBatchActivity.class) != null) {
            return;
        }
        StoreProcessPickDistribution distribution = (StoreProcessPickDistribution) holder.getSku();
        if (distribution == null) {
            return;
        }
        // Looks up the row in this screen's list by key, so the event's total and picked counts
        // are copied onto the stored row.
        StoreProcessPickDistribution data = distributionMap.get(buildDistributionKey(distribution));
        if (data == null) {
            return;
        }
        List<StoreProcessPickDistribution> list = new ArrayList<>();
        data.setTotalNum(distribution.getTotalNum());
        data.setPickedNum(distribution.getPickedNum());
        // The pending count is reset to 0, leaving the event's pickedNum as the row's progress.
        data.setPickNum(String.valueOf(0));
        list.add(data);
        refreshList(list);
        // If every row is now fully picked, the same back path runs, and it leaves only when
        // nothing is submitting.
        if (isAllPicked()) {
            onBackPressed();
        }
    }

    @Subscribe
    public void onSelectSkuEvent(SelectSkuEvent event) {
        StoreProcessPickDistribution distribution = (StoreProcessPickDistribution) event.getSku();
        onDistributionSelected(distribution);
    }


    private void onDistributionSelected(StoreProcessPickDistribution distribution) {
        // A row that is already submitting is ignored without feedback.
        if (distribution == null || distribution.isSubmitting()) {
            return;
        }
        if (NumberUtil.toInt(distribution.getRealBalanceNum()) <= 0) {
            FeedbackUtils.showToastRes(this, R.string.exceed_available_num, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        int available = NumberUtil.toInt(distribution.getRealBalanceNum());
        // For example, with a pickLimit of 50, 80 available opens the quantity dialog, while 30
        // available is submitted using resolvePickNum.
        if (pickLimit > 0 && available > 0 && available > pickLimit) {
            showPickNumDialog(distribution);
        } else {
            submitPickNum(distribution, resolvePickNum(distribution));
        }
    }

    private void submitPickNum(StoreProcessPickDistribution distribution, String localNum) {
        if (distribution == null || distribution.isSubmitting()) {
            return;
        }
        int available = NumberUtil.toInt(distribution.getRealBalanceNum());
        // Rejects a quantity above the real balance, for example 25 against 20. Both values are
        // parsed with NumberUtil.toInt.
        if (available < NumberUtil.toInt(localNum)) {
            FeedbackUtils.showToastRes(this, R.string.exceed_available_num, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        int num = NumberUtil.toInt(localNum);
        // The pending count is stored on the row and shown even when it is 0. Only a positive
        // count on a row with balance is queued.
        distribution.setPickNum(localNum);
        List<StoreProcessPickDistribution> list = new ArrayList<>();
        list.add(distribution);
        refreshList(list);
        if (num > 0 && NumberUtil.toInt(distribution.getRealBalanceNum()) > 0) {
            enqueuePick(distribution);
        }
    }

    private void openSingleProduceBatch(StoreProcessPickDistribution distribution) {
        ProcessPickSingleProduceBatchActivity.start(this, verifyMode, task, distribution, ownerPolicy);
    }

    /**
     * 处理扫码输入
     */
    private void handleScanInput() {
        String code = mEtScanCode.getText() != null ? mEtScanCode.getText().toString().trim() : "";
        // The field is cleared before matching, so the next scan starts empty even if matching
        // fails. scanCode keeps the value for resolvePickNum.
        mEtScanCode.setText(null);
        hideKeyboard(mEtScanCode);
        if (!StringUtils.isNotEmpty(code)) {
            return;
        }
        scanCode = code;
        // 如果扫码不为空，则进行商品条码的扫码解析
        if (scanAnalyzer != null) {
            // match answers through the callbacks set in initScanAnalyzer: not found, single match
            // or multiple matches.
            scanAnalyzer.match(code);
        }
    }


    private void scrollToPosition(int position) {
        // A negative index from indexOf means the row is not in the list, so nothing scrolls.
        if (position > -1) {
            mRvPickDetailList.scrollToPosition(position);
        }
    }

    private void scrollToNextUnfinished(int index) {
        if (distributions == null || distributions.size() == 0) {
            return;
        }
        int targetIndex = -1;
        // Searches forward only from index. A row counts as unfinished when its totalNum and
        // pickedNum strings differ and it is not submitting; if none is found, the view scrolls to
        // index itself.
        for (int i = index; i < distributions.size(); i++) {
            StoreProcessPickDistribution info = distributions.get(i);
            if (!info.getTotalNum().equals(info.getPickedNum()) && !info.isSubmitting()) {
                targetIndex = i;
                break;
            }
        }
        if (targetIndex == -1) {
            targetIndex = index;
        }
        mRvPickDetailList.scrollToPosition(targetIndex);
    }

    /**
     * 扫码匹配分析器 用于对商品条码进行匹配
     */
    private void initScanAnalyzer() {
        BarCodeIndex.Builder<StoreProcessPickDistribution> builder = new BarCodeIndex.Builder<StoreProcessPickDistribution>();
        // The owner policy is passed to the builder, and getKey below turns a Sku, an owner policy
        // or a fixed barcode rule into an owner and brand key.
        builder.policy(ownerPolicy);
        builder.keyProvider(new BarCodeIndex.KeyProvider<StoreProcessPickDistribution>() {
            @Override
            public String getKey(Object data, String code) {
                // Missing ids default to -1. For example, a Sku with owner O1 and no brand gives
                // O1_-1, an owner policy with owner O1 gives O1_#, and a fixed rule uses the code
                // as the brand part.
                String ownerId = "-1";
                String brandId = "-1";
                if (data instanceof Sku) {
                    Sku info = (Sku) data;
                    ownerId = info.getOwnerId() != null ? info.getOwnerId() : "-1";
                    brandId = info.getBrandId() != null ? info.getBrandId() : "-1";
                } else if (data instanceof StorageOwnerPolicy) {
                    StorageOwnerPolicy policy = (StorageOwnerPolicy) data;
                    ownerId = policy.getOwnerId() != null ? policy.getOwnerId() : "-1";
                    brandId = "#";
                } else if (data instanceof BarCodeFixedRule) {
                    BarCodeFixedRule rule = (BarCodeFixedRule) data;
                    ownerId = rule.getOwnerId() != null ? rule.getOwnerId() : "-1";
                    brandId = code;
                }
                // A code of # always yields # as the brand part, whatever the data type.
                return StringUtils.joinNonEmpty("_", ownerId, code != null && code.equals("#") ? "#" : brandId);
            }

            @Override
            public Map<String, List<String>> getIndexKeys(StoreProcessPickDistribution item) {
                Map<String, List<String>> map = new HashMap<>();
                List<SkuFractUnit> skuFractUnitList = item.getSkuFractUnitList();
                List<String> barCodes = item.getTotalBarCodeList();
                List<String> extraBarCodes = new ArrayList<>();
                // In the two quantity modes, fraction-unit barcodes go under the high-priority
                // key, kept apart from the row's general barcodes; in other modes that list stays
                // empty.
                if ((PickVerifyMode.SKU_NUM.key == verifyMode || PickVerifyMode.LOC_SKU_NUM.key == verifyMode)
                        && skuFractUnitList != null && skuFractUnitList.size() > 0) {
                    for (SkuFractUnit fract : skuFractUnitList) {
                        extraBarCodes.add(fract.getBarCode());
                    }
                }
                map.put("barcode_priority_high", extraBarCodes);
                map.put("barcode_priority_low", barCodes);
                return map;
            }

            @Override
            public String getSuffix(StoreProcessPickDistribution item) {
                // Each indexed row is tagged with its skuId.
                return item.getSkuId();
            }
        });
        builder.callback(new BarCodeIndex.MatchCallback<StoreProcessPickDistribution>() {
            @Override
            public void onNotFound(String code) {
                ProcessPickScanActivity.this.onScanCodeNotFound(code);
            }

            @Override
            public void onMultipleMatch(List<StoreProcessPickDistribution> list, String code) {
                handleMultipleSkus(list, code);
            }

            @Override
            public void onSingleMatch(StoreProcessPickDistribution item, String code) {
                ProcessPickScanActivity.this.onDistributionSelected(item);
            }
        });
        // Matching ignores case.
        builder.ignoreCase(true);
        scanAnalyzer = builder.build();
    }

    private void showPickNumDialog(StoreProcessPickDistribution distribution) {
        int realBalance = NumberUtil.toInt(distribution.getRealBalanceNum());
        // Rows with no balance never open the dialog. The allowed range runs from 0 to the real
        // balance, for example 0 to 40, and the row's pending count and balance are passed in.
        if (realBalance > 0) {
            skuNumDialog.setLimit(0, realBalance, getString(R.string.curr_real_balance_num_message) + distribution.getRealBalanceNum());
            skuNumDialog.showSkuWithCustom(distribution.getLocatorCode(), distribution.getPickNum(), distribution.getRealBalanceNum(), distribution);
        }
    }

    // ===== 队列与提交 =====
    private void enqueuePick(StoreProcessPickDistribution distribution) {
        // Marks the row PROCESSING before queuing. The queue head is always the request in flight,
        // so an empty queue means nothing is running and this row is sent at once; a busy queue
        // just appends it.
        updateSubmitStatus(distribution, SubmitStatus.PROCESSING.key);
        if (pendingPickQueue == null) {
            pendingPickQueue = new ConcurrentLinkedQueue<>();
        }
        if (pendingPickQueue.isEmpty()) {
            pendingPickQueue.add(distribution);
            submitPick(distribution);
        } else {
            pendingPickQueue.add(distribution);
        }
    }

    private void dequeuePick() {
        if (pendingPickQueue == null) {
            pendingPickQueue = new ConcurrentLinkedQueue<>();
        }
        if (!pendingPickQueue.isEmpty()) {
            // Removes the head, which is the request that just finished, then sends the new head
            // if there is one. Both the success path and the failure path call this exactly once.
            pendingPickQueue.remove();
        }
        if (!pendingPickQueue.isEmpty()) {
            submitPick(pendingPickQueue.peek());
        }
    }

    /**
     * 调用箱规拣货
     *
     * @param ruleId 箱规ID
     */
    private void commitBoxRule(String ruleId) {
        showLoading();
        // Commits the box as a process-module operation tied to this task's number, so task must
        // already be set.
        boxRuleRepository.operateLocatorBox(ruleId, LocatorBoxModuleType.PROCESS.value, TradeCommitLog.PDA_PROCESS_PICK.viewName, task.getTaskNo(), true,
                new ResponseCallback<BaseResponse>(ProcessPickScanActivity.this) {
                    @Override
                    public void onError(int errCode, String errMsg) {
                        showScanFailure(errMsg);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        dismissLoading();
                        onBoxRuleCommitted(ruleId);
                    }
                });
    }

    private void submitPick(StoreProcessPickDistribution distribution) {
        if (distribution == null) {
            return;
        }
        // The task type follows task.isTask(). The quantity sent is the row's pickNum as set by
        // submitPickNum.
        processRepository.submitStoreProcessTaskPickDeduction(task.isTask() ? ProcessTaskType.PROCESS_TASK.key : ProcessTaskType.PROCESS_BILL.key,
                task.getTaskId(), distribution.getSkuId(), distribution.getLocatorId(),
                distribution.getPickNum(), new ResponseCallback<BaseResponse>(this) {
                    @Override
                    public void onError(int errCode, String errMsg) {
                        onSubmitFailed(distribution, errMsg);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        onSubmitSuccess(distribution);
                    }
                });
    }

    private void onSubmitFailed(StoreProcessPickDistribution distribution, String errMsg) {
        StoreProcessPickDistribution data = distributionMap.get(buildDistributionKey(distribution));
        if (data != null) {
            // Failure clears the pending count on the stored row. The row is still marked finished
            // and the queue moves on, so later rows are still sent.
            data.setPickNum(String.valueOf(0));
            detailAdapter.notifyItemChanged(distributions.indexOf(data));
        }
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(errMsg) ? errMsg : getString(R.string.process_pick_failed), Toast.LENGTH_SHORT);
        updateSubmitStatus(distribution, SubmitStatus.FINISHED.key);
        dequeuePick();
    }

    private void onSubmitSuccess(StoreProcessPickDistribution distribution) {
        // The picked count is updated before the status change because updateSubmitStatus checks
        // isAllPicked, and the last success must already be counted.
        applyPickedNum(distribution);
        updateSubmitStatus(distribution, SubmitStatus.FINISHED.key);
        dequeuePick();
    }

    private void finishWithResult() {
        finish();
        // Posted after finish so the caller receives the same row objects with their updated
        // counts.
        EventBus.getDefault().post(new StoreProcessPickDistributionListHolder(distributions));
    }

    private void applyPickedNum(StoreProcessPickDistribution distribution) {
        if (distribution == null) {
            return;
        }
        // For example, 10 picked with 5 pending becomes 15 picked and 0 pending. The pending count
        // is read from the callback's row, and the total is written to the row held in
        // distributionMap.
        synchronized (this) {
            StoreProcessPickDistribution data = distributionMap.get(buildDistributionKey(distribution));
            if (data == null) {
                return;
            }
            int pickNum = NumberUtil.toInt(distribution.getPickNum());
            int pickedNum = NumberUtil.toInt(data.getPickedNum());
            data.setPickNum(String.valueOf(0));
            data.setPickedNum(String.valueOf(pickNum + pickedNum));
            detailAdapter.notifyItemChanged(distributions.indexOf(data));
        }
    }

    private void refreshList(List<StoreProcessPickDistribution> list) {
        if (detailAdapter != null) {
            // Rows in list become the adapter's selected rows; null, as on the first load, selects
            // none.
            detailAdapter.setSelectedDistributions(list);
            detailAdapter.setDistributions(distributions);
            detailAdapter.notifyDataSetChanged();
        }
        scrollToTarget(list);
    }

    private void scrollToTarget(List<StoreProcessPickDistribution> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        if (distributions == null) {
            return;
        }
        int targetIndex = -1;
        for (StoreProcessPickDistribution info : list) {
            // The last row in list whose real or plain balance is 0 sets the target, so an emptied
            // row makes the view jump to the next unfinished row. Otherwise the first row in list
            // is shown.
            if (NumberUtil.toInt(info.getRealBalanceNum()) == 0 || NumberUtil.toInt(info.getBalanceNum()) == 0) {
                targetIndex = distributions.indexOf(info);
            }
        }
        if (targetIndex == -1) {
            scrollToPosition(distributions.indexOf(list.get(0)));
        } else {
            scrollToNextUnfinished(targetIndex);
        }
    }

    private void updateSubmitStatus(StoreProcessPickDistribution distribution, int status) {
        if (distribution == null) {
            return;
        }
        StoreProcessPickDistribution data = distributionMap.get(buildDistributionKey(distribution));
        if (data == null) {
            return;
        }
        data.setSubmitStatus(status);
        detailAdapter.notifyItemChanged(distributions.indexOf(data));
        // Every status change rechecks completion, so the screen closes on its own once all rows
        // are fully picked and none is submitting.
        if (isAllPicked()) {
            onBackPressed();
        }
    }

    /**
     * 是否已应用过该箱规
     *
     * @param ruleId 箱规ID
     * @return 是否已存在
     */
    private boolean containsRuleId(String ruleId) {
        // An empty id is looked up as null.
        String key = StringUtils.isNotEmpty(ruleId) ? ruleId : null;
        return appliedRuleIds != null && appliedRuleIds.contains(key);
    }

    /**
     * 是否存在多条箱规货品明细
     *
     * @param details 箱规明细列表
     * @return 是否有多条
     */
    private boolean hasMultipleDetails(List<BoxRuleDetail> details) {
        return details != null && details.size() > 1;
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // The back area and scan field are locked while loading, so no new scan or exit starts
        // during a box-rule request.
        mLayoutLeft.setClickable(false);
        mEtScanCode.setEnabled(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutLeft.setClickable(true);
        mEtScanCode.setEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_process_pick_scan;
    }
}
