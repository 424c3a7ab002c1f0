/*
 * Runs the take-off step of a move job on a handheld scanner. It loads the job's detail rows,
 * merges rows that share a lowercased source locator, SKU id and produce batch id into deep copies
 * sorted for display, and lets the operator raise each copy's current number in one of three ways:
 * scanning a whole locator (total-number mode), scanning SKU or box barcodes (single-number mode),
 * or typing a number into an edit dialog. Every path finds rows through the indexes that
 * buildDetailIndex rebuilds, and keeps job.currentNum as the running total taken off on this page.
 * Over-move edits are first sent to the server against one raw row from groupedDetails. Submitting
 * splits the merged numbers back over the raw rows and opens the put-on page, while backing out
 * releases the job and posts FinishJobEvent.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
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
import com.valrabex.wms.android.event3.EditJobDetailNumEvent;
import com.valrabex.wms.android.event3.FinishJobEvent;
import com.valrabex.wms.android.event.select.SelectSkuEvent;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.common.LocatorBoxModuleType;
import com.valrabex.wms.android.model.common.TradeCommitLog;
import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.goods.GetBoxRuleDetailListResponse;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.inv.GetLocInvListResponse;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.GetJobDetailListResponse;
import com.valrabex.wms.android.model.job.Job;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.job.JobType;
import com.valrabex.wms.android.model.job.MoveOffMode;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.GetStorageOwnerPolicyListResponse;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.sys.LocatorBoxMode;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.goods.SkuSelectorActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.BoxRuleService;
import com.valrabex.wms.android.service2.BoxRuleServiceImpl;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.service2.LocInvApiImpl;
import com.valrabex.wms.android.service2.LocInvQueryApi;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MoveTaskSkuOffActivity extends BaseActivity {

    /**
     * Service singletons assigned in initServices. jobRepository loads details, reports total
     * changes and releases the job; boxRuleRepository reads and records box rules;
     * inventoryRepository reads source-locator stock for over-move checks.
     */
    private JobService jobRepository;
    private BoxRuleService boxRuleRepository;
    private LocInvQueryApi inventoryRepository;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.layout_left)
    View mLayoutLeft;

    @BindView(R.id.tv_right)
    TextView mTvRight;

    @BindView(R.id.layout_right)
    View mLayoutRight;

    @BindView(R.id.rv_detail_list)
    RecyclerView mRvDetailList;

    @BindView(R.id.tv_sn)
    TextView mTvSn;

    @BindView(R.id.iv_level)
    ImageView mIvLevel;

    @BindView(R.id.tv_total_num)
    TextView mTvTotalNum;

    @BindView(R.id.tv_move_num)
    TextView mTvMoveNum;

    @BindView(R.id.tv_source_area)
    TextView mTvSourceArea;

    @BindView(R.id.tv_target_area)
    TextView mTvTargetArea;

    /**
     * The one scan field for both modes; onLocatorScanned reads it either from the execute
     * callback or from Done/Enter, then clears it.
     */
    @BindView(R.id.et_locator_code)
    ExecutableEditText mEtLocatorCode;

    @BindView(R.id.tv_move_num_split)
    TextView mTvNumSplit;

    @BindView(R.id.tv_total_num_label)
    TextView mTvLabelMoveNum;

    @BindView(R.id.tv_move_num_split_label)
    TextView mTvLabelNumSplit;

    @BindView(R.id.tv_move_num_label)
    TextView mTvLabelTotalNum;

    @BindView(R.id.tv_target_area_label)
    TextView mTvLabelTargetArea;

    /**
     * Edits one detail's number; its confirm goes through onSkuNumConfirmed to applyManualNum, and
     * onEditJobDetailNumEvent sets its limit and row before showing it.
     */
    private SkuNumEditDialog skuNumEditDialog;
    /**
     * Exit confirmation shown by onBackPressed; its positive button releases the job before the
     * page closes.
     */
    private CustomAlertDialog customAlertDialog;

    private MoveTaskDetailAdapter detailAdapter;

    /**
     * Flags read in onViewReady before details load: the two batch flags are passed to the detail
     * and inventory queries, and overMoveEnabled decides whether the edit dialog is capped and
     * whether applyManualNum reports excess to the server.
     */
    private boolean batchSnEnabled;
    private boolean produceBatchSnEnabled;
    private boolean overMoveEnabled;
    /**
     * A LocatorBoxMode key; only STORAGE_INV lets a barcode with no SKU match be looked up as a
     * box rule.
     */
    private int locatorBoxMode;

    /** 待保存的数 **/
    private String pendingNum;

    /** 下架方式 */
    private int moveOffMode;

    /**
     * Read from the intent in initViews; its balanceNum and currentNum are updated in place as
     * numbers change and feed the header totals.
     */
    private Job job;

    /**
     * The row the edit dialog works on, set by onEditJobDetailNumEvent; applyManualNum,
     * allocateSourceNum, applyNumChange and loadSourceInventory all read whichever row it holds
     * when they run, including after a server reply.
     */
    private JobDetail currentDetail;

    /** 库位与商品关联的任务详情索引 */
    private Map<String, Map<String, Map<String, List<JobDetail>>>> groupedDetails;

    /**
     * Raw rows as returned by the server. groupedDetails holds these same objects, so totals
     * changed by applyNumChange show up here, and collectMoveDetails splits the submitted numbers
     * over them.
     */
    private List<JobDetail> sourceDetails;

    /**
     * Merged deep copies, one per key triple, sorted by routeComparator; the same objects sit in
     * detailIndex and in scanAnalyzer, so changing one copy updates list, scan matches and submit
     * at once.
     */
    private List<JobDetail> displayedDetails;

    /**
     * Lowercased ids of box rules already applied on this page (null for a rule without an id);
     * nothing shown clears it, so each rule can be applied once per page.
     */
    private List<String> checkedRuleIds;

    /** 详情索引 口径：待移库位, 商品id, 生产批次 */
    private Map<String, Map<String, Map<String, JobDetail>>> detailIndex;

    /** 路由排序算法 */
    private Comparator<JobDetail> routeComparator;

    /** 目标排序算法 */
    private Comparator<JobDetail> targetComparator;

    /**
     * Routes the field's execute callback to scan handling; plain text changes are ignored.
     */
    private ExecutableEditText.ExecuteWatcher watcher = new ExecutableEditText.ExecuteWatcher() {

        @Override
        public void onExecute(EditText editor) {
            MoveTaskSkuOffActivity.this.onLocatorScanned();
        }

        @Override
        public void onContentChanged(EditText editor) {
            // do nothing
        }

    };

    /**
     * 最近一次扫描的条码
     */
    private String scannedCode;

    /**
     * 扫码分析器
     */
    private BarCodeIndex<JobDetail> scanAnalyzer;

    /**
     * Handles the keyboard Done action and the hardware Enter key from the scan field.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // 6 is EditorInfo.IME_ACTION_DONE; a hardware Enter is handled only on key-up, so one
            // press is not processed twice.
            if (6 == actionId || event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
                MoveTaskSkuOffActivity.this.onLocatorScanned();
            }
            // Returning true consumes every editor action, handled or not, so the default IME
            // handling never runs for this field.
            return true;
        }

    };

    /**
     * While a request runs, the submit layout stops taking taps; onSecondaryKeyUp also checks
     * isClickable, so the hardware key is blocked too.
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
     * Sends a signed over-move delta for the edited merged row to one raw row. It looks up the raw
     * rows under the row's lowercased source locator, SKU id and produce batch id in
     * groupedDetails, sorts them by target locator code and passes the first to reportDetailNum.
     * Example: raw rows targeting B02 and A01 with delta 3 send +3 against the A01 row. A missing
     * row, an empty source locator, a zero delta or a missing group does nothing.
     */
    private void allocateSourceNum(String num) {
        if (currentDetail == null) {
            return;
        }
        if (StringUtils.isEmpty(currentDetail.getSourceLocatorCode())) {
            return;
        }
        if (NumberUtil.toInt(num) == 0) {
            return;
        }
        String sourceKey = currentDetail.getSourceLocatorCode().toLowerCase();
        String skuId = currentDetail.getSkuId();
        String produceBatchId = currentDetail.getProduceBatchId();
        Map<String, Map<String, List<JobDetail>>> result1 = null;
        if (groupedDetails != null) {
            result1 = groupedDetails.get(sourceKey);
        }
        Map<String, List<JobDetail>> result2 = null;
        if (result1 != null) {
            result2 = result1.get(skuId);
        }
        List<JobDetail> detailList = null;
        if (result2 != null) {
            detailList = result2.get(produceBatchId);
        }
        if (detailList != null && detailList.size() > 0) {
            // The sort is in place, so the list's order inside groupedDetails changes too and
            // later calls see it already sorted.
            Collections.sort(detailList, targetComparator);
        }
        JobDetail detail = null;
        if (detailList != null && detailList.size() > 0) {
            detail = detailList.get(0);
        }
        if (detail == null) {
            return;
        }
        reportDetailNum(detail, num);
    }

    /**
     * Applies a delta the server accepted: positive when an edit went above the real balance,
     * negative when it takes back earlier excess. The raw row and currentDetail each get total
     * plus delta, and both get overNum set to currentDetail's old overNum plus delta. Example:
     * currentDetail total 10, over 0, delta 3 gives currentDetail total 13 and both overNum 3, and
     * the job balance also grows by 3.
     */
    private void applyNumChange(JobDetail result, String num) {
        int ret = NumberUtil.toInt(num);
        if (job == null || currentDetail == null || result == null) {
            return;
        }
        if (ret == 0) {
            return;
        }
        boolean isConfirm = NumberUtil.toInt(ret) < 0;
        int resultTotalNum = NumberUtil.toInt(result.getTotalNum());
        int currentTotalNum = NumberUtil.toInt(currentDetail.getTotalNum());
        int subTotalNum = NumberUtil.toInt(ret);
        int subMoveNum = 0;
        int currentOverNum = 0;
        if (currentDetail.getOverNum() != null) {
            currentOverNum = NumberUtil.toInt(currentDetail.getOverNum());
        }
        result.setTotalNum(String.valueOf(resultTotalNum + subTotalNum));
        result.setOverNum(String.valueOf(currentOverNum + subTotalNum));

        currentDetail.setTotalNum(String.valueOf(currentTotalNum + subTotalNum));
        currentDetail.setOverNum(String.valueOf(currentOverNum + subTotalNum));
        // For a negative delta the typed number was parked in pendingNum by applyManualNum; for a
        // positive one it is the editNum stored at the start of applyManualNum.
        currentDetail.setCurrentNum(isConfirm ? pendingNum : currentDetail.getEditNum());
        // job.currentNum is recomputed as the sum over all shown copies instead of being adjusted
        // by the delta.
        for (JobDetail detail : displayedDetails) {
            subMoveNum += NumberUtil.toInt(detail.getCurrentNum());
        }
        int totalNum = NumberUtil.toInt(job.getBalanceNum());
        job.setBalanceNum(subTotalNum != 0 ? String.valueOf(totalNum + subTotalNum) : String.valueOf(totalNum));
        job.setCurrentNum(String.valueOf(subMoveNum));
        mTvTotalNum.setText(job.getBalanceNum());
        mTvMoveNum.setText(job.getCurrentNum());
    }

    @OnClick(R.id.back)
    public void back() {
        onBackPressed();
    }

    /**
     * An empty id becomes null, matching how onBoxRulesLoaded stores id-less rules, so a second
     * id-less rule is also refused; callers pass the id lowercased, as stored.
     */
    private boolean isRuleChecked(String ruleId) {
        if (!StringUtils.isNotEmpty(ruleId)) {
            ruleId = null;
        }
        return checkedRuleIds != null && checkedRuleIds.contains(ruleId);
    }

    /**
     * Collects the SKU ids of rule lines whose produce batch SN is enabled.
     */
    private boolean hasMixedBatchSn(List<BoxRuleDetail> ruleList) {
        List<String> skuIds = new ArrayList<>();
        for (int i = 0; i < ruleList.size(); i++) {
            BoxRuleDetail boxRuleDetail = ruleList.get(i);
            if (boxRuleDetail.getEnableProduceBatchSn()) {
                skuIds.add(boxRuleDetail.getSkuId());
            }
        }
        boolean isMixed = false;

        // The result is false only when no line has produce batch SN enabled, or the rule has
        // exactly one line and it has it. Examples: one line with SN gives false; two lines with
        // one SN line gives true; two SN lines gives true; three lines without SN gives false.
        if (skuIds.size() != 0 && (skuIds.size() != 1 || skuIds.size() != ruleList.size())) {
            isMixed = true;
        }

        return isMixed;
    }

    /**
     * A touch anywhere on the detail area hides the soft keyboard after the current event;
     * returning false leaves the touch unconsumed for the root view.
     */
    @OnTouch(R.id.layout_detail_root)
    public boolean hideKeyboard(View v) {
        v.post(this::focusLocatorInput);
        return false;
    }

    /**
     * After a login completes here, the page closes instead of continuing the job.
     */
    @Override
    protected void onLoginSucceed(LoginResponse dataHolder) {
        finish();
    }

    /**
     * Keeps the first inventory row, or null when there is none or the query failed, on
     * currentDetail; availableNumText reads it at the next over-move check, and null there counts
     * as 0 available.
     */
    private void onSourceInventoryLoaded(List<LocInv> invList) {
        dismissLoading();
        LocInv inv = null;
        if (invList != null && invList.size() > 0) {
            for (LocInv result : invList) {
                inv = result;
                break;
            }
        }
        if (currentDetail != null) {
            currentDetail.setSourceLocInv(inv);
        }
        refreshDetailList();
    }

    /**
     * Order matters: the scan analyzer is built first so that buildDetailIndex can feed it the new
     * copies. Null policies, from no owners or a failed query, still build an analyzer.
     */
    private void onOwnerPoliciesLoaded(List<StorageOwnerPolicy> policyList) {
        dismissLoading();
        setupScanAnalyzer(policyList);
        buildDetailIndex();
        refreshDetailList();
    }

    /**
     * Applies a scanned box rule: each rule line adds its quantity to one shown copy of its SKU.
     * The rule is refused if it is empty, already applied, mixes produce batch SN, names a SKU not
     * on this page, or has a line that no copy can take. Copies are chosen for all lines before
     * any number changes.
     */
    private void onBoxRulesLoaded(List<BoxRuleDetail> ruleList) {
        dismissLoading();

        if (ruleList == null || ruleList.size() == 0) {
            onBoxRuleError(null);
            return;
        }
        String ruleId = ruleList.get(0).getRuleId();
        // Rule ids are compared lowercased, so the same rule scanned in another letter case is
        // still refused.
        if (isRuleChecked(StringUtils.isNotEmpty(ruleId) ? ruleId.toLowerCase(Locale.getDefault()) : null)) {
            FeedbackUtils.showToastRes(this, R.string.wms_reuse_quantifier_tips, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        if (hasMixedBatchSn(ruleList)) {
            FeedbackUtils.showToastRes(this, R.string.wms_batch_sn_mixed_tips, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        // Each line's list collects every shown copy with that SKU id, compared
        // case-insensitively, across all locators and batches.
        Map<String, List<JobDetail>> ruleDetails = new HashMap<>();
        for (BoxRuleDetail detail : ruleList) {
            List<JobDetail> skuDetails = ruleDetails.get(detail.getSkuId());
            if (skuDetails == null) {
                skuDetails = new ArrayList<>();
            }
            for (JobDetail jobDetail : displayedDetails) {
                if (detail.getSkuId().equalsIgnoreCase(jobDetail.getSkuId())) {
                    skuDetails.add(jobDetail);
                }
            }
            ruleDetails.put(detail.getSkuId(), skuDetails);
        }

        // A single line with no matching copy rejects the whole rule before any number changes.
        for (Map.Entry<String, List<JobDetail>> entry : ruleDetails.entrySet()) {
            List<JobDetail> skuDetails = entry.getValue();
            if (skuDetails == null || skuDetails.size() == 0) {
                onBoxRuleError(getString(R.string.wms_rule_is_unavailable));
                return;
            }
        }

        // For each line, picks the first row whose balance covers the line quantity and whose new
        // total stays within its real balance, and replaces the group with that single row.
        for (BoxRuleDetail detail : ruleList) {
            List<JobDetail> skuDetails = ruleDetails.get(detail.getSkuId());
            if (skuDetails == null || skuDetails.size() == 0) {
                return;
            }
            List<JobDetail> resultDetails = new ArrayList<>();
            JobDetail result = null;
            for (JobDetail resultDetail : skuDetails) {
                int ruleNum = NumberUtil.toInt(detail.getNum());
                int balanceNum = NumberUtil.toInt(resultDetail.getBalanceNum());
                int detailMoveNum = NumberUtil.toInt(resultDetail.getCurrentNum());
                int realBalanceNum = NumberUtil.toInt(resultDetail.getRealBalanceNum());
                // Example: line quantity 4 against a copy with balance 6, current 3 and real
                // balance 6: 4 ≤ 6 passes but 3 + 4 = 7 > 6 fails, so the next copy is tried.
                if (ruleNum <= balanceNum && detailMoveNum + ruleNum <= realBalanceNum) {
                    result = resultDetail;
                    break;
                }
            }
            if (result == null) {
                onBoxRuleError(getString(R.string.wms_local_not_balance_tips));
                return;
            }
            resultDetails.add(result);
            ruleDetails.put(detail.getSkuId(), resultDetails);
        }

        // setDetailNum checks again that each new total stays within the real balance.
        for (BoxRuleDetail detail : ruleList) {
            List<JobDetail> skuDetails = ruleDetails.get(detail.getSkuId());
            if (skuDetails == null || skuDetails.size() == 0) {
                return;
            }
            for (JobDetail resultDetail : skuDetails) {
                int ruleNum = NumberUtil.toInt(detail.getNum());
                int detailMoveNum = NumberUtil.toInt(resultDetail.getCurrentNum());
                // The line quantity is added on top of the copy's current number.
                setDetailNum(resultDetail, String.valueOf(detailMoveNum + ruleNum));
            }
        }

        // The rule is recorded and reported only once all lines were handled; each earlier refusal
        // returns before this, so a refused rule can be scanned again.
        BoxRuleDetail detail = ruleList.get(0);
        if (checkedRuleIds == null) {
            checkedRuleIds = new ArrayList<>();
        }
        checkedRuleIds.add(StringUtils.isNotEmpty(detail.getRuleId()) ? detail.getRuleId().toLowerCase(Locale.getDefault()) : null);
        commitBoxRule(detail.getRuleId());
    }

    /**
     * Any request or rule failure without its own text shows the rule-unavailable message with the
     * error sound.
     */
    private void onBoxRuleError(String errorMsg) {
        dismissLoading();
        errorMsg = !StringUtils.isNotEmpty(errorMsg) ? getString(R.string.wms_rule_is_unavailable) : errorMsg;
        FeedbackUtils.showToastMessage(this, errorMsg, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * Starts the page. The job travels as a Serializable extra and is read back in initViews;
     * moveOffMode is a MoveOffMode key that picks between locator scanning and barcode scanning.
     */
    public static void open(Context context, Job job, int moveOffMode) {
        Intent starter = new Intent(context, MoveTaskSkuOffActivity.class);
        starter.putExtra("job", job);
        starter.putExtra("move_off_mode", moveOffMode);
        context.startActivity(starter);
    }

    /**
     * Reads user and storage settings before loadJobDetails, because the batch and over-move flags
     * are sent with the detail query. Without a storage policy all flags are false and
     * locatorBoxMode falls back to LOC_INV. With no job the header stays empty and nothing loads.
     */
    @Override
    protected void onViewReady() {
        UserProfile user = sessionStore.getUserProfile();
        overMoveEnabled = user != null && user.getEnableOverMove();
        StoragePolicy storagePolicy = storageStore.getStoragePolicy();
        batchSnEnabled = storagePolicy != null && storagePolicy.getEnableBatchSn();
        produceBatchSnEnabled = storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn();
        boolean enabledDefectiveInv = storagePolicy != null && storagePolicy.getEnableDefectiveInventory();
        locatorBoxMode = storagePolicy != null ? storagePolicy.getLocatorBoxMode() : LocatorBoxMode.LOC_INV.key;

        // The defective-inventory setting only makes adapter rows checkable; the adapter is
        // created in initListeners, hence the null check.
        if (detailAdapter != null) {
            detailAdapter.setCheckable(enabledDefectiveInv);
        }
        if (null != job) {
            bindJobHeader();
            loadJobDetails();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_move_sku_off;
    }

    @Override
    protected void initServices() {
        // The base class services are set up first; the three singletons here are used by every
        // request this page makes.
        super.initServices();
        jobRepository = JobServiceImpl.getInstance();
        boxRuleRepository = BoxRuleServiceImpl.getInstance();
        inventoryRepository = LocInvApiImpl.getInstance();
    }

    /**
     * Sets up the toolbar with a back icon and a submit text that starts greyed;
     * refreshSubmitButton recolours it once a number is entered.
     */
    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.icon_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.wms_move_task_sku_off_title);
        mTvTitle.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.wms_submit);
        mTvRight.setTextColor(getResources().getColor(R.color.text_color_disable));
        mTvRight.setVisibility(View.VISIBLE);
    }

    /**
     * Shows both header number columns and hides the target area. The label fields are bound
     * crosswise: mTvLabelMoveNum is the total-number label view and mTvLabelTotalNum the
     * move-number label view.
     */
    @Override
    protected void initListeners() {
        mTvMoveNum.setVisibility(View.VISIBLE);
        mTvNumSplit.setVisibility(View.VISIBLE);
        mTvLabelMoveNum.setText(R.string.wms_gen_replenish_task_off_num);
        mTvLabelMoveNum.setVisibility(View.VISIBLE);
        mTvLabelNumSplit.setVisibility(View.VISIBLE);
        mTvLabelTotalNum.setText(R.string.wms_gen_replenish_task_plan_num);
        mTvLabelTargetArea.setVisibility(View.GONE);
        mTvTargetArea.setVisibility(View.GONE);

        skuNumEditDialog = new SkuNumEditDialog(this);
        skuNumEditDialog.setShowLocator(true);
        // Confirmed numbers go through onSkuNumConfirmed to applyManualNum.
        skuNumEditDialog.setCallback(this::onSkuNumConfirmed);

        customAlertDialog = new CustomAlertDialog(this);
        customAlertDialog.setTitleRes(R.string.wms_task);
        customAlertDialog.setMessageRes(R.string.wms_exit_tips);
        customAlertDialog.setNegativeButton(R.string.wms_cancel, this::onNumDialogCancel);
        customAlertDialog.setPositiveButton(R.string.wms_exit, this::onConfirmExit);

        mRvDetailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvDetailList.setHasFixedSize(true);
        // The adapter gets its rows only through refreshDetailList or moveByLocator, after details
        // load.
        detailAdapter = new MoveTaskDetailAdapter(this, false);
        mRvDetailList.setAdapter(detailAdapter);

        // Only the hint depends on the mode here; onLocatorScanned does the routing. moveOffMode
        // must already have been read from the intent by initViews.
        if (moveOffMode == MoveOffMode.TOTAL_NUM.key) {
            mEtLocatorCode.setHint(R.string.wms_task_pd_locator_hint);
        } else {
            mEtLocatorCode.setHint(R.string.wms_task_locator_hint);
        }

        mEtLocatorCode.setExecutableArea(2);
        mEtLocatorCode.setExecuteWatcher(watcher);
        mEtLocatorCode.setOnEditorActionListener(editorActionListener);
        mEtLocatorCode.requestFocus();
    }

    @Override
    protected void initViews() {
        // Without an intent, job stays null and onViewReady loads nothing; a missing mode extra
        // means TOTAL_NUM, locator scanning.
        Intent intent = getIntent();
        if (intent != null) {
            job = (Job) intent.getSerializableExtra("job");
            moveOffMode = intent.getIntExtra("move_off_mode", MoveOffMode.TOTAL_NUM.key);
        }
    }

    /**
     * Back never closes the page directly; leaving goes through the dialog, which releases the
     * job.
     */
    @Override
    public void onBackPressed() {
        customAlertDialog.show();
    }

    /**
     * Hardware keys act like taps on the toolbar sides, but only when the side is visible, enabled
     * and clickable, so the loading state also blocks the submit key.
     */
    @Override
    protected void onPrimaryKeyUp() {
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

    /**
     * Both comparators are assigned before super.onCreate, so they exist before anything the base
     * class runs during creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orders rows by locator route priority, then type, then source locator code and SKU code
        // ignoring case. Rows of the same SKU with produce batch SN on both sides compare by
        // produce date text, then produce batch number; with in-batch SN on both sides they
        // compare by in-batch number. Null codes, dates and numbers count as empty strings.
        routeComparator = (s, t) -> {
            int m = s.getType(), n = t.getType();
            int sourceRoutePriority = s.getLocatorRoutePriority(), targetRoutePriority = t.getLocatorRoutePriority();
            // Source codes are not null-checked; buildDetailIndex only sorts copies whose source
            // locator is non-empty.
            String sourceCode = s.getSourceLocatorCode(), targetCode = t.getSourceLocatorCode();
            String sCode = s.getSkuCode() != null ? s.getSkuCode() : "", tCode = t.getSkuCode() != null ? t.getSkuCode() : "";
            if (sourceRoutePriority == targetRoutePriority) {
                if (m == n) {
                    if (sourceCode.equalsIgnoreCase(targetCode)) {
                        if (sCode.equalsIgnoreCase(tCode) && s.getEnableProduceBatchSn() && t.getEnableProduceBatchSn()) {
                            String sDate = s.getProduceDate() != null ? s.getProduceDate() : "";
                            String tDate = t.getProduceDate() != null ? t.getProduceDate() : "";
                            if (sDate.equals(tDate)) {
                                String sBatch = s.getProduceBatchNo() != null ? s.getProduceBatchNo() : "";
                                String tBatch = t.getProduceBatchNo() != null ? t.getProduceBatchNo() : "";
                                return sBatch.compareToIgnoreCase(tBatch);
                            } else {
                                // Produce dates are compared as strings, so the order is lexical
                                // and depends on the date text format.
                                return sDate.compareTo(tDate);
                            }
                        } else if (sCode.equalsIgnoreCase(tCode) && s.getEnableInBatchSn() && t.getEnableInBatchSn()) {
                            String sBatch = s.getInBatchNo() != null ? s.getInBatchNo() : "";
                            String tBatch = t.getInBatchNo() != null ? t.getInBatchNo() : "";
                            return sBatch.compareToIgnoreCase(tBatch);
                        }
                        return sCode.compareToIgnoreCase(tCode);
                    }
                    return sourceCode.compareToIgnoreCase(targetCode);
                }
                return Integer.compare(m, n);
            }
            return Integer.compare(sourceRoutePriority, targetRoutePriority);
        };

        // Case-sensitive comparison of target locator codes, used only by allocateSourceNum to
        // pick the raw row that receives an over-move delta.
        targetComparator = (s, t) -> s.getTargetLocatorCode().compareTo(t.getTargetLocatorCode());
        super.onCreate(savedInstanceState);
    }

    /**
     * 监听EventBus事件，用于编辑任务详情数量
     */
    @Subscribe
    public void onEditJobDetailNumEvent(EditJobDetailNumEvent entry) {
        // 上架页面已打开时不处理
        if (AppManager.getInstance().findActivity(MoveTaskSkuOnActivity.class) != null) {
            return;
        }
        // The event's row becomes currentDetail for every later step of this edit, including the
        // server round trip.
        currentDetail = entry.getJobDetail();
        // Without over-move the dialog caps input at the row's real balance. With over-move no cap
        // is set here, and applyManualNum checks any excess against source inventory instead.
        if (!overMoveEnabled) {
            skuNumEditDialog.setLimit(0, NumberUtil.toInt(currentDetail.getRealBalanceNum()),
                    getString(R.string.wms_move_task_sku_off_dialog_hint));
        }
        skuNumEditDialog.showSku(currentDetail.getSourceLocatorCode(), currentDetail.getCurrentNum(), currentDetail);
    }

    @Subscribe
    public void onFinishJobEvent(FinishJobEvent event) {
        finish();
    }

    /**
     * Answer from SkuSelectorActivity opened by matchSkuByCode. The chosen item is looked up by
     * its lowercased source locator, SKU id and produce batch id and credited with the unit size
     * of the last scanned code. It is ignored before the index exists or when no copy matches.
     */
    @Subscribe
    public void onSelectSkuEvent(SelectSkuEvent holder) {
        if (detailIndex == null) {
            return;
        }
        JobDetail sku = (JobDetail) holder.getSku();
        Map<String, Map<String, JobDetail>> result1 = detailIndex.get(sku.getSourceLocatorCode().toLowerCase());
        if (result1 != null) {
            Map<String, JobDetail> result2 = result1.get(sku.getSkuId());
            if (result2 != null) {
                JobDetail detail = result2.get(sku.getProduceBatchId());
                if (detail != null) {
                    addScannedNum(detail, scannedCode);
                }
            }
        }
    }

    @OnClick(R.id.layout_right)
    public void submit() {
        // A tap while a request runs is dropped, since numbers may still change when the reply
        // arrives.
        if (isLoadingShowing()) {
            return;
        }
        // At least one shown copy needs a current number above 0 before the put-on page opens.
        if (!hasMovedNum()) {
            FeedbackUtils.showToastRes(this, R.string.wms_local_move_num_empty_tips, Toast.LENGTH_SHORT);
            return;
        }
        openSkuOnPage();
    }

    /**
     * True as soon as any shown copy has a current number above 0; zero and negative numbers do
     * not count.
     */
    private boolean hasMovedNum() {
        for (JobDetail detail : displayedDetails) {
            if (NumberUtil.toInt(detail.getCurrentNum()) > 0) {
                return true;
            }
        }
        return false;
    }

    private void focusLocatorInput() {
        // Hides the soft keyboard attached to the scan field.
        hideSoftInputFrom(mEtLocatorCode);
    }

    /**
     * 数量编辑弹窗确认填写的数量
     *
     * @param locatorCode 当前需要操作的库位编码
     * @param num         当前需要操作的数
     * @param extra       额外数据
     */
    private void onSkuNumConfirmed(String locatorCode, String num, BaseModel extra) {
        // The dialog closes first; locatorCode and extra are not used.
        skuNumEditDialog.dismiss();
        applyManualNum(num);
    }

    private void onNumDialogCancel(View v) {
        customAlertDialog.dismiss();
    }

    private void onConfirmExit(View v) {
        // The dialog closes before the release request, whose reply closes the page.
        customAlertDialog.dismiss();
        requestFinishJob();
    }

    /**
     * Handles a barcode that matched several rows: per SKU id it keeps the first row with a
     * positive balance. Two or more SKUs open the selector, exactly one gets the scan credited,
     * and none gives the no-balance error.
     */
    private void matchSkuByCode(List<JobDetail> skus, String scannedCode) {
        if (skus == null || skus.size() == 0) {
            return;
        }
        Map<String, JobDetail> targetDetailMap = new HashMap<>();
        for (JobDetail detail : skus) {
            String skuId = detail.getSkuId();
            JobDetail targetDetail = targetDetailMap.get(skuId);
            // Example: rows S1 balance 0, S1 balance 4, S2 balance 2 keep S1's second row and S2's
            // row, two SKUs, so the selector opens.
            if (NumberUtil.toInt(detail.getBalanceNum()) > 0 && targetDetail == null) {
                targetDetailMap.put(skuId, detail);
            }
        }
        if (targetDetailMap.values().size() > 1) {
            /* 匹配到多个 Sku */
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            List<Sku> skuList = new ArrayList<>(targetDetailMap.values());
            // JobDetail must be a Sku subtype for this copy to compile; the pick comes back
            // through onSelectSkuEvent, which reuses scannedCode.
            SkuSelectorActivity.start(this, skuList, null);
        } else {
            /* 匹配到唯一的Sku, 将添加相应的数量 */
            JobDetail detail = null;
            if (targetDetailMap.values().size() == 1) {
                detail = targetDetailMap.values().iterator().next();
            }
            if (detail == null) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, R.string.wms_local_not_balance_tips, Toast.LENGTH_SHORT);
            } else {
                addScannedNum(detail, scannedCode);
            }
        }
    }

    private void onBoxCode(String code) {
        // A code that matched no SKU barcode is looked up as a box rule only in STORAGE_INV mode;
        // otherwise it is reported as not a SKU.
        if (locatorBoxMode == LocatorBoxMode.STORAGE_INV.key) {
            loadBoxRules(code);
        } else {
            FeedbackUtils.showToastRes(this, R.string.wms_scan_feedback_not_sku, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        }
    }

    /**
     * Adds the unit size of the scanned barcode to the row's current number.
     */
    private void addScannedNum(JobDetail detail, String code) {
        if (detail == null) {
            return;
        }
        int currentNum = NumberUtil.toInt(detail.getCurrentNum());
        // The unit size depends on which of the row's barcodes was scanned, so one scan can add
        // more than one piece.
        String goodsNum = BarCodeIndex.getSkuUnitSize(code, detail);
        int newNum = NumberUtil.toInt(goodsNum);
        // A single scan is checked against balanceNum, then setDetailNum checks the new total
        // against realBalanceNum. Example: current 5, unit 4, balance 6, real balance 8: 4 ≤ 6
        // passes, but 9 > 8 is refused.
        if (NumberUtil.toInt(goodsNum) > NumberUtil.toInt(detail.getBalanceNum())) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.wms_local_not_balance_tips, Toast.LENGTH_SHORT);
            return;
        }
        setDetailNum(detail, String.valueOf(currentNum + newNum));
    }

    /**
     * Applies a number typed in the dialog to currentDetail. With over-move, a number above the
     * real balance, or one below it while excess exists, becomes a server-side change of the row's
     * total. Every other number is written straight onto the matching copy.
     */
    private void applyManualNum(String num) {
        if (currentDetail == null) {
            return;
        }
        if (StringUtils.isEmpty(currentDetail.getSourceLocatorCode())) {
            return;
        }
        // Box rows are never edited here, so their numbers only change through other paths.
        if (LocInvType.BOX.key == currentDetail.getType()) {
            return;
        }
        List<JobDetail> selectedDetails = Collections.singletonList(currentDetail);
        detailAdapter.setSelectedDetails(selectedDetails);
        // Page total before this edit, used to rebuild job.currentNum on the direct path.
        int removedNum = NumberUtil.toInt(job.getCurrentNum());
        int balanceNum = NumberUtil.toInt(currentDetail.getRealBalanceNum());
        int overNum = NumberUtil.toInt(currentDetail.getOverNum());
        // editNum holds the typed number so that applyNumChange can show it once the server
        // accepts a positive delta.
        currentDetail.setEditNum(num);

        int ret = NumberUtil.toInt(num);
        // Example: real balance 10, typed 13 gives excess 3. Available stock 2 shows a toast with
        // 2 and changes nothing; available 5 sends +3.
        if (overMoveEnabled && ret > balanceNum) {
            int overSubNum = ret - balanceNum;
            String availableNumText = availableNumText(currentDetail.getSourceLocInv());
            Integer subNum = null;
            if (StringUtils.isNotEmpty(availableNumText)) {
                subNum = NumberUtil.toInt(availableNumText);
            }
            if (subNum == null || subNum < overSubNum) {
                if (subNum != null) {
                    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                    FeedbackUtils.showToastMessage(this, getString(R.string.wms_local_receipt_num_less) + subNum,
                            Toast.LENGTH_SHORT);
                }
                return;
            }
            // The shown number does not change yet; applyNumChange sets it only after the server
            // accepts.
            allocateSourceNum(String.valueOf(overSubNum));
            return;
        }
        // Takes back at most the existing excess. Example: real balance 10, over 3, typed 8 gives
        // max(-2, -3) = -2; typed 5 gives max(-5, -3) = -3.
        if (overMoveEnabled && ret < balanceNum && overNum > 0) {
            int overSubNum = Math.max(ret - balanceNum, -overNum);
            pendingNum = num;
            allocateSourceNum(String.valueOf(overSubNum));
            return;
        }

        // Direct path: there is no balance check here, since without over-move the dialog limit
        // bounds the input. Example: job current 7, copy current 3, typed 5 gives job current 9.
        String sourceKey = currentDetail.getSourceLocatorCode().toLowerCase();
        String skuId = currentDetail.getSkuId();
        String produceBatchId = currentDetail.getProduceBatchId();
        Map<String, Map<String, JobDetail>> result1 = null;
        if (detailIndex != null) {
            result1 = detailIndex.get(sourceKey);
        }
        Map<String, JobDetail> result2 = null;
        if (result1 != null) {
            result2 = result1.get(skuId);
        }
        JobDetail detail = null;
        if (result2 != null) {
            detail = result2.get(produceBatchId);
        }
        if (detail == null) {
            return;
        }
        // 添加本页面移出的数量
        removedNum = removedNum + (ret - NumberUtil.toInt(detail.getCurrentNum()));
        detail.setCurrentNum(num);
        refreshDetailList();
        /* 更新本页面数据 */
        job.setCurrentNum(String.valueOf(removedNum));
        mTvMoveNum.setText(job.getCurrentNum());
        refreshSubmitButton();
    }

    /**
     * A missing inventory row or a box-type row counts as 0 available; negative availability is
     * raised to 0.
     */
    private String availableNumText(LocInv sourceLocInv) {
        if (sourceLocInv == null || LocInvType.BOX.key == sourceLocInv.getType()) {
            return String.valueOf(0);
        }
        return String.valueOf(Math.max(0, NumberUtil.toInt(sourceLocInv.getAvailableNum())));
    }

    /**
     * Sets a row's current number from a scan or a box rule. It refuses totals above the real
     * balance, then updates the page total, selects and scrolls to the row, and refreshes the
     * list.
     */
    private void setDetailNum(JobDetail oldDetail, String num) {
        if (oldDetail == null) {
            return;
        }
        if (StringUtils.isEmpty(oldDetail.getSourceLocatorCode())) {
            return;
        }
        if (LocInvType.BOX.key == oldDetail.getType()) {
            return;
        }
        // Refusal plays the error sound and leaves both the row and the page total unchanged.
        if (NumberUtil.toInt(num) > NumberUtil.toInt(oldDetail.getRealBalanceNum())) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.wms_local_not_balance_tips, Toast.LENGTH_SHORT);
            return;
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        int removedNum = NumberUtil.toInt(job.getCurrentNum());
        String sourceKey = oldDetail.getSourceLocatorCode().toLowerCase();
        String skuId = oldDetail.getSkuId();
        String produceBatchId = oldDetail.getProduceBatchId();
        List<JobDetail> selectedDetails = new ArrayList<>();
        Map<String, Map<String, JobDetail>> result1 = null;
        if (detailIndex != null) {
            result1 = detailIndex.get(sourceKey);
        }
        Map<String, JobDetail> result2 = null;
        if (result1 != null) {
            result2 = result1.get(skuId);
        }
        JobDetail detail = null;
        if (result2 != null) {
            detail = result2.get(produceBatchId);
        }
        // The index lookup only confirms the row's key triple is on this page; the number is
        // written to oldDetail itself.
        if (detail == null) {
            return;
        }
        // 添加本页面移出的数量
        removedNum = removedNum + (NumberUtil.toInt(num) - NumberUtil.toInt(oldDetail.getCurrentNum()));
        // Example: job current 5, row current 2, new number 6 gives job current 9.
        oldDetail.setCurrentNum(num);
        selectedDetails.add(oldDetail);

        detailAdapter.setSelectedDetails(selectedDetails);
        refreshDetailList();
        // Scrolls only when the row is among the shown copies.
        int selectedIndex = displayedDetails.indexOf(selectedDetails.get(0));
        if (selectedIndex > -1) {
            mRvDetailList.scrollToPosition(selectedIndex);
        }
        /* 更新本页面数据 */
        job.setCurrentNum(String.valueOf(removedNum));
        mTvMoveNum.setText(job.getCurrentNum());
        refreshSubmitButton();
    }

    /**
     * Only the colour changes; submit itself rechecks hasMovedNum, so a grey button still reacts
     * with a toast.
     */
    private void refreshSubmitButton() {
        if (hasMovedNum()) {
            mTvRight.setTextColor(getResources().getColor(R.color.color_white));
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.text_color_disable));
        }
    }

    /**
     * This page stays open underneath; the put-on page receives the job and the split rows.
     */
    private void openSkuOnPage() {
        List<JobDetail> moveDetails = collectMoveDetails();
        MoveTaskSkuOnActivity.open(this, job, moveDetails);
    }

    /**
     * 先按库位、商品、生产批次汇总页面填写的下架数量，
     * 再依次从原始明细中扣减，生成上架所用的明细
     */
    private List<JobDetail> collectMoveDetails() {
        List<JobDetail> moveDetails = new ArrayList<>();

        // Maps lowercased source locator to SKU id to produce batch id to the summed current
        // numbers; the innermost key, held in targetLocator, is the produce batch id.
        Map<String, Map<String, Map<String, Integer>>> sourceMap = new HashMap<>();
        for (Map<String, Map<String, JobDetail>> skuDetail : detailIndex.values()) {
            for (Map<String, JobDetail> produceBatchDetail : skuDetail.values()) {
                for (Map.Entry<String, JobDetail> detailEntry : produceBatchDetail.entrySet()) {
                    String targetLocator = detailEntry.getKey();
                    JobDetail targetDetail = detailEntry.getValue();
                    String sourceLocator = targetDetail.getSourceLocatorCode().toLowerCase();
                    String skuId = targetDetail.getSkuId();
                    Map<String, Map<String, Integer>> stringMapMap = sourceMap.get(sourceLocator);
                    if (stringMapMap == null) {
                        stringMapMap = new HashMap<>();
                        sourceMap.put(sourceLocator, stringMapMap);
                    }
                    Map<String, Integer> stringIntegerMap = stringMapMap.get(skuId);
                    if (stringIntegerMap == null) {
                        stringIntegerMap = new HashMap<>();
                        stringMapMap.put(skuId, stringIntegerMap);
                    }
                    Integer integerValue = stringIntegerMap.get(targetLocator);
                    integerValue = integerValue != null ? integerValue : 0;
                    int currentNum = NumberUtil.toInt(targetDetail.getCurrentNum());
                    // Zero or negative current numbers add nothing, but the key is still created
                    // with 0.
                    if (currentNum > 0) {
                        integerValue += currentNum;
                    }
                    stringIntegerMap.put(targetLocator, integerValue);
                }
            }
        }

        /* 源库位移出 */
        for (JobDetail detail : sourceDetails) {
            // 排除无效数据
            if (StringUtils.isEmpty(detail.getSourceLocatorCode())) {
                continue;
            }
            // SKU-type rows with no SKU code and box-type rows are skipped, just as rows with no
            // source locator are.
            if (!(LocInvType.SKU.key == detail.getType() && StringUtils.isEmpty(detail.getSkuCode())) && !(LocInvType.BOX.key == detail.getType())) {
                String sourceKey = detail.getSourceLocatorCode().toLowerCase();
                String skuId = detail.getSkuId();
                String produceBatchId = detail.getProduceBatchId();
                Map<String, Map<String, Integer>> sourceMap1 = sourceMap.get(sourceKey);
                Map<String, Integer> sourceMap2 = null;
                if (sourceMap1 != null) {
                    sourceMap2 = sourceMap1.get(skuId);
                }
                if (sourceMap2 == null || sourceMap2.size() == 0) {
                    continue;
                }
                Integer producedBatchSnNum = sourceMap2.get(produceBatchId);
                producedBatchSnNum = producedBatchSnNum != null ? producedBatchSnNum : 0;
                if (producedBatchSnNum == 0) {
                    continue;
                }
                // Each raw row takes at most its real balance. Example: merged number 10 and raw
                // rows with real balance 6 and 8 give copies with totals 6 and 4; a third row
                // finds the key removed and is skipped. Any amount above all raw balances is
                // dropped.
                int currentNum = NumberUtil.toInt(detail.getRealBalanceNum());

                // The copies start with current and completed at 0, and totalNum carries the
                // quantity to put on.
                JobDetail copyDetail = BeanCopyUtils.deepCopy(detail);
                if (copyDetail != null) {
                    copyDetail.setCurrentNum(String.valueOf(0));
                    copyDetail.setCompletedNum(String.valueOf(0));
                    copyDetail.setTotalNum(String.valueOf(producedBatchSnNum > currentNum ? currentNum : producedBatchSnNum));
                    moveDetails.add(copyDetail);
                }

                // 从 sourceMap 中扣除相应额度
                currentNum = producedBatchSnNum > currentNum ? currentNum : producedBatchSnNum;
                producedBatchSnNum = producedBatchSnNum - currentNum;
                if (producedBatchSnNum == 0) {
                    sourceMap2.remove(produceBatchId);
                } else {
                    sourceMap2.put(produceBatchId, producedBatchSnNum);
                }
            }
        }

        return moveDetails;
    }

    /**
     * 扫描库位后, 将该库位下有剩余数的明细全部按剩余数下架
     */
    private void moveByLocator(String scannedCode) {
        if (StringUtils.isEmpty(scannedCode)) {
            return;
        }
        Map<String, Map<String, Map<String, JobDetail>>> targetMap = detailIndex;
        Map<String, Map<String, JobDetail>> targetLocatorDetails = null;
        if (targetMap != null) {
            // The scanned code is already lowercased, matching the index keys.
            targetLocatorDetails = targetMap.get(scannedCode.toLowerCase());
        }
        if (targetLocatorDetails == null || targetLocatorDetails.size() == 0) {
            FeedbackUtils.showToastRes(this, R.string.wms_replenish_task_occupy_locator_not_matched, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        int removedNum = NumberUtil.toInt(job.getCurrentNum());
        List<JobDetail> currentDetails = new ArrayList<>();
        for (Map<String, JobDetail> targetDetails : targetLocatorDetails.values()) {
            if (targetDetails.values().size() == 0) {
                continue;
            }
            for (JobDetail detail : targetDetails.values()) {
                // Rows without balance are skipped even if they have a real balance. Others get
                // realBalanceNum as their number, replacing any earlier partial number. Example:
                // real balance 8, current 3 adds 5 to the page total.
                if (NumberUtil.toInt(detail.getBalanceNum()) > 0) {
                    // 添加本页面移出的数量
                    removedNum = removedNum + NumberUtil.toInt(detail.getRealBalanceNum()) - NumberUtil.toInt(detail.getCurrentNum());
                    detail.setCurrentNum(detail.getRealBalanceNum());
                    currentDetails.add(detail);
                }
            }
        }
        // When a locator exists but every row is already without balance, nothing changes and the
        // no-balance error plays.
        if (currentDetails.size() > 0) {
            int firstIndex = displayedDetails.indexOf(currentDetails.get(0));
            if (firstIndex > -1) {
                mRvDetailList.scrollToPosition(firstIndex);
            }
            /* 选中 */
            detailAdapter.setSelectedDetails(currentDetails);
            detailAdapter.setDetails(displayedDetails);
            detailAdapter.notifyDataSetChanged();
            /* 更新本页面数据 */
            job.setCurrentNum(String.valueOf(removedNum));
            mTvMoveNum.setText(job.getCurrentNum());
            refreshSubmitButton();
        } else {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.wms_local_not_balance_tips, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 建立筛选后的详细数据索引
     */
    private void buildDetailIndex() {
        /* 建立原始数据索引 */
        groupedDetails = new HashMap<>();
        /* 建立显示用的集合 */
        displayedDetails = new ArrayList<>();
        /* 建立详情索引 口径：待移库位, 商品id, 生产批次 */
        detailIndex = new LinkedHashMap<>();
        // groupedDetails keeps the raw rows under their key triple, while detailIndex and
        // displayedDetails share one merged copy per triple. LinkedHashMap keeps source order in
        // the index. Rows with no source locator and box rows enter neither.
        if (sourceDetails != null && sourceDetails.size() > 0) {
            for (JobDetail jobDetail : sourceDetails) {
                String sourceCode = jobDetail.getSourceLocatorCode();
                if (!StringUtils.isEmpty(sourceCode) && !(LocInvType.BOX.key == jobDetail.getType())) {
                    String sourceKey = jobDetail.getSourceLocatorCode().toLowerCase();
                    String skuId = jobDetail.getSkuId();
                    String produceBatchId = jobDetail.getProduceBatchId();
                    Map<String, Map<String, List<JobDetail>>> sourceMap1 = groupedDetails.get(sourceKey);
                    if (sourceMap1 == null) {
                        sourceMap1 = new HashMap<>(16);
                        groupedDetails.put(sourceKey, sourceMap1);
                    }
                    Map<String, List<JobDetail>> sourceMap2 = sourceMap1.get(skuId);
                    if (sourceMap2 == null) {
                        sourceMap2 = new HashMap<>(16);
                        sourceMap1.put(skuId, sourceMap2);
                    }
                    List<JobDetail> sourceMap3 = sourceMap2.get(produceBatchId);
                    if (sourceMap3 == null) {
                        sourceMap3 = new ArrayList<>();
                        sourceMap2.put(produceBatchId, sourceMap3);
                    }
                    sourceMap3.add(jobDetail);

                    Map<String, Map<String, JobDetail>> result1 = detailIndex.get(sourceKey);
                    if (result1 == null) {
                        result1 = new LinkedHashMap<>();
                        detailIndex.put(sourceKey, result1);
                    }
                    Map<String, JobDetail> result2 = result1.get(skuId);
                    if (result2 == null) {
                        result2 = new LinkedHashMap<>();
                        result1.put(skuId, result2);
                    }
                    JobDetail result = result2.get(produceBatchId);
                    // A later raw row with the same triple adds its total and completed numbers to
                    // the first copy. Example: totals 5 and 7 with completed 1 and 0 give one copy
                    // with total 12 and completed 1; every other field, current number included,
                    // comes from the first row.
                    if (result != null) {
                        int totalNum = NumberUtil.toInt(result.getTotalNum()) + NumberUtil.toInt(jobDetail.getTotalNum());
                        int completedNum = NumberUtil.toInt(result.getCompletedNum()) + NumberUtil.toInt(jobDetail.getCompletedNum());
                        result.setTotalNum(String.valueOf(totalNum));
                        result.setCompletedNum(String.valueOf(completedNum));
                    } else {
                        // A row whose deep copy fails is left out of both the index and the list.
                        JobDetail jobDetailCopy = BeanCopyUtils.deepCopy(jobDetail);
                        if (jobDetailCopy != null) {
                            result2.put(produceBatchId, jobDetailCopy);
                            displayedDetails.add(jobDetailCopy);
                        }
                    }
                }
            }
            Collections.sort(displayedDetails, routeComparator);
        }
        /* 按单数下架时重建扫码索引 */
        if (moveOffMode == MoveOffMode.SINGLE_NUM.key) {
            // Only single-number mode scans barcodes; the analyzer exists only after
            // onOwnerPoliciesLoaded, which runs this method right after building it.
            if (displayedDetails != null && displayedDetails.size() > 0 && scanAnalyzer != null) {
                scanAnalyzer.clear();
                for (JobDetail detail : displayedDetails) {
                    scanAnalyzer.add(detail);
                }
            }
        }
    }

    /**
     * 确认退出后提交请求并关闭页面
     */
    private void requestFinishJob() {
        if (job == null) {
            return;
        }
        // The loading state blocks submit until the release answers.
        showLoading();
        String jobId = job.getJobId();
        // Success and error both close the page and post FinishJobEvent.
        jobRepository.releaseJobTask(jobId, JobType.MOVE.key,
                new ResponseCallback<BaseResponse>(this) {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        onFinishError(errorMsg);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        onFinishSuccess();
                    }
                });
    }

    /**
     * Shows the server message only when there is one; the page closes either way.
     */
    private void onFinishError(String message) {
        dismissLoading();
        if (StringUtils.isNotEmpty(message)) FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
        finish();
        EventBus.getDefault().post(new FinishJobEvent());
    }

    private void onFinishSuccess() {
        dismissLoading();

        finish();
        EventBus.getDefault().post(new FinishJobEvent());
    }

    /**
     * Normalises the scanned text (trimmed, lowercased), clears the field and hides the keyboard,
     * then routes by mode: barcode lookup in single-number mode, locator take-off otherwise. Blank
     * input does nothing and keeps the previous scannedCode.
     */
    private void onLocatorScanned() {
        String text = "";
        if (mEtLocatorCode.getText() != null) {
            text = mEtLocatorCode.getText().toString().trim().toLowerCase();
        }
        mEtLocatorCode.setText(null);
        hideKeyboard(mEtLocatorCode);
        if (StringUtils.isNotEmpty(text)) {
            // Stored so that onSelectSkuEvent can credit the unit size of this code after the
            // selector returns.
            scannedCode = text;
            if (moveOffMode == MoveOffMode.SINGLE_NUM.key) {
                if (scanAnalyzer != null) {
                    // Results arrive through the analyzer callbacks set in setupScanAnalyzer;
                    // before owner policies load there is no analyzer and scans are ignored.
                    scanAnalyzer.search(text);
                }
            } else {
                moveByLocator(scannedCode);
            }
        }
    }

    /**
     * 初始化扫码分析器
     */
    private void setupScanAnalyzer(List<StorageOwnerPolicy> policies) {
        // The analyzer combines owner policies, the keys built below and rows indexed by barcode
        // with their SKU id as suffix, and matches ignoring case.
        BarCodeIndex.Builder<JobDetail> builder = new BarCodeIndex.Builder<>();
        builder.policies(policies);
        builder.keyProvider(
                new BarCodeIndex.KeyProvider<JobDetail>() {
                    // Builds a lookup key from an owner id (or -1) and a second part chosen by
                    // source type: a Sku's brand id (or -1), # for an owner policy, the suffix for
                    // a fixed barcode rule, -1 otherwise. A suffix of # forces # as the second
                    // part. Both parts go to StringUtils.joinNonEmpty with _.
                    @Override
                    public String getKey(Object source, String suffix) {
                        String prefix;
                        String delimiter = "-1";
                        if (source instanceof Sku) {
                            Sku sku = (Sku) source;
                            prefix = sku.getOwnerId() != null ? sku.getOwnerId() : "-1";
                            if (sku.getBrandId() != null) {
                                delimiter = sku.getBrandId();
                            }
                        } else if (source instanceof StorageOwnerPolicy) {
                            StorageOwnerPolicy policy = (StorageOwnerPolicy) source;
                            prefix = policy.getOwnerId() != null ? policy.getOwnerId() : "-1";
                            delimiter = "#";
                        } else if (source instanceof BarCodeFixedRule) {
                            BarCodeFixedRule rule = (BarCodeFixedRule) source;
                            prefix = rule.getOwnerId() != null ? rule.getOwnerId() : "-1";
                            delimiter = suffix;
                        } else {
                            prefix = "-1";
                        }
                        return StringUtils.joinNonEmpty("_", prefix, suffix == null || !suffix.equals("#") ? delimiter : "#");
                    }

                    @Override
                    public Map<String, List<String>> getIndexKeys(JobDetail detail) {
                        Map<String, List<String>> codesPriorityMap = new HashMap<>();
                        List<SkuFractUnit> fractUnitList = detail.getSkuFractUnitList();
                        List<String> goodsCodeList = detail.getTotalBarCodeList();
                        List<String> barCodes = new ArrayList<>();
                        if (fractUnitList != null && fractUnitList.size() > 0) {
                            for (SkuFractUnit fractUnit : fractUnitList) {
                                barCodes.add(fractUnit.getBarCode());
                            }
                        }
                        codesPriorityMap.put("barcode_priority_high", barCodes);
                        codesPriorityMap.put("barcode_priority_low", goodsCodeList);
                        return codesPriorityMap;
                    }

                    @Override
                    public String getSuffix(JobDetail detail) {
                        // Rows are told apart by SKU id within the analyzer.
                        return detail.getSkuId();
                    }
                });
        builder.callback(
                new BarCodeIndex.MatchCallback<JobDetail>() {
                    @Override
                    public void onNotFound(String code) {
                        // A code matching no row is tried as a box rule.
                        onBoxCode(code);
                    }

                    @Override
                    public void onMultipleMatch(List<JobDetail> result, String code) {
                        // Several rows for one code are narrowed by SKU in matchSkuByCode.
                        matchSkuByCode(result, code);
                    }

                    @Override
                    public void onSingleMatch(JobDetail result, String code) {
                        // A single row gets the unit size of the scanned code added.
                        addScannedNum(result, code);
                    }
                });
        builder.ignoreCase(true);
        scanAnalyzer = builder.build();
    }

    private void refreshDetailList() {
        // Rebinds the shown copies; a full refresh is used because numbers may change on many rows
        // at once.
        detailAdapter.setDetails(displayedDetails);
        detailAdapter.notifyDataSetChanged();
    }

    /**
     * The header shows the job number, its balance and the current number taken off on this page;
     * the priority icon is always hidden.
     */
    private void bindJobHeader() {
        mTvSn.setText(job.getJobNo());
        mIvLevel.setVisibility(View.GONE);
        mTvTotalNum.setText(job.getBalanceNum());
        mTvMoveNum.setText(job.getCurrentNum());
        mTvSourceArea.setText(job.getSourceAreaName());
        mTvTargetArea.setText(job.getTargetAreaName());
    }

    /**
     * Asks for the job's move details using the batch and over-move flags from onViewReady;
     * failure closes the page.
     */
    private void loadJobDetails() {
        showLoading();
        String jobId = job.getJobId();
        jobRepository.fetchMoveDetailList(jobId,
                batchSnEnabled, produceBatchSnEnabled, overMoveEnabled,
                new ResponseCallback<GetJobDetailListResponse>(this) {

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        onLoadFailed(errorMsg);
                    }

                    @Override
                    public void onSuccess(GetJobDetailListResponse data) {
                        onJobDetailsLoaded(data.getDetailList());
                    }
                });
    }

    /**
     * Closing also posts FinishJobEvent, which onFinishJobEvent answers by closing as well.
     */
    private void onLoadFailed(String errorMsg) {
        dismissLoading();
        // Falls back to the generic detail-load failure text when the server sends none.
        errorMsg = !StringUtils.isNotEmpty(errorMsg) ? getString(R.string.wms_get_move_task_detail_failed) : errorMsg;
        FeedbackUtils.showToastMessage(this, errorMsg, Toast.LENGTH_SHORT);
        finish();
        EventBus.getDefault().post(new FinishJobEvent());
    }

    private void onJobDetailsLoaded(List<JobDetail> detailList) {
        dismissLoading();

        // A job with no detail rows closes the page with its own message.
        if (detailList == null || detailList.size() == 0) {
            onLoadFailed(getString(R.string.wms_no_stay_move_goods_data));
            return;
        }
        sourceDetails = detailList;
        // Single-number mode must load owner policies to build the scan analyzer before indexing;
        // total-number mode indexes right away.
        if (moveOffMode == MoveOffMode.SINGLE_NUM.key) {
            loadOwnerPolicies();
        } else {
            buildDetailIndex();
            refreshDetailList();
        }
    }

    /**
     * Looks up the scanned code as a box rule; both outcomes end the loading state through the
     * handlers.
     */
    private void loadBoxRules(String boxCode) {
        showLoading();
        boxRuleRepository.queryBoxRuleDetailsByRule(boxCode,
                new ResponseCallback<GetBoxRuleDetailListResponse>(this) {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        onBoxRuleError(errorMsg);
                    }

                    @Override
                    public void onSuccess(GetBoxRuleDetailListResponse data) {
                        onBoxRulesLoaded(data.getDetailList());
                    }
                });
    }

    /**
     * Reloads stock for currentDetail's source locator, SKU and owner, so the next over-move check
     * works from fresh availability.
     */
    private void loadSourceInventory() {
        JobDetail detail = currentDetail;

        if (detail == null) {
            return;
        }
        String ownerId = detail.getOwnerId();
        String sourceLocatorId = detail.getSourceLocatorId();
        String skuId = detail.getSkuId();
        String produceBatchId = detail.getProduceBatchId();
        showLoading();
        // The produce batch id filters the query only when produce batch SN is enabled.
        inventoryRepository.queryLocInvBySku(
                null, null, sourceLocatorId, null, null, null, skuId, ownerId, null, null, null, batchSnEnabled, produceBatchSnEnabled,
                !produceBatchSnEnabled, produceBatchSnEnabled ? produceBatchId : null, null, null, false, false, false, true, false,
                new ResponseCallback<GetLocInvListResponse>(this) {

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        onSourceInventoryLoaded(null);
                    }

                    @Override
                    public void onSuccess(GetLocInvListResponse response) {
                        onSourceInventoryLoaded(response.getInvList());
                    }
                });
    }

    /**
     * Collects distinct non-empty owner ids from the raw rows; with none, no request is made and
     * the analyzer is built without policies.
     */
    private void loadOwnerPolicies() {
        Set<String> ownerIds = new HashSet<>();
        for (JobDetail resultDetail : sourceDetails) {
            if (StringUtils.isNotEmpty(resultDetail.getOwnerId())) {
                ownerIds.add(resultDetail.getOwnerId());
            }
        }
        if (ownerIds.size() == 0) {
            onOwnerPoliciesLoaded(null);
        } else {
            showLoading();
            ownerRepository.fetchStorageOwnerPolicies(new ArrayList<>(ownerIds),
                    new ResponseCallback<GetStorageOwnerPolicyListResponse>(this) {
                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            // A failed policy query still builds the analyzer and the index, just
                            // without owner policies.
                            onOwnerPoliciesLoaded(null);
                        }

                        @Override
                        public void onSuccess(GetStorageOwnerPolicyListResponse response) {
                            onOwnerPoliciesLoaded(response.getPolicyList());
                        }
                    });
        }
    }

    /**
     * Records that the box rule was used by this move job; both outcomes are ignored, so local
     * numbers stay as applied even if recording fails.
     */
    private void commitBoxRule(String ruleId) {
        boxRuleRepository.operateLocatorBox(ruleId, LocatorBoxModuleType.MOVE_TASK.value, TradeCommitLog.PDA_MOVE_TASK.viewName,
                job != null ? job.getJobNo() : null, false,
                new ResponseCallback<BaseResponse>(this) {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // do nothing
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        // do nothing
                    }
                });
    }

    /**
     * Sends the delta against result's detail id; result is only used locally once the
     * server accepts. A missing job id, a missing detail id or a zero delta sends nothing.
     */
    private void reportDetailNum(JobDetail result, String num) {
        String jobId = job != null ? job.getJobId() : null;
        String jobDetailId = result != null ? result.getDetailId() : null;
        int ret = NumberUtil.toInt(num);
        if (StringUtils.isEmpty(jobId) || StringUtils.isEmpty(jobDetailId) || ret == 0) {
            return;
        }
        // Loading blocks submit until the server answers, because the shown numbers change only on
        // success.
        showLoading();
        jobRepository.submitChangeMoveDetailTotalNum(jobId, jobDetailId, num,
                new ResponseCallback<BaseResponse>(this) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        onNumUpdateResult(result, num);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        onReportError(errorMsg, num);
                    }
                });
    }

    /**
     * The fallback text depends on the delta's sign: confirm text for a reduction, edit text
     * otherwise. Shown numbers stay as they were, and stock is reloaded for the next try.
     */
    private void onReportError(String errorMsg, String num) {
        dismissLoading();
        int ret = NumberUtil.toInt(num);
        errorMsg = !StringUtils.isNotEmpty(errorMsg)
                ? (ret < 0 ? getString(R.string.wms_receipt_task_detail_submit_work_fail_confirm) :
                getString(R.string.wms_receipt_task_detail_submit_work_fail_edit))
                : errorMsg;
        FeedbackUtils.showToastMessage(this, errorMsg, Toast.LENGTH_SHORT);
        loadSourceInventory();
    }

    /**
     * Applies the accepted delta, recolours submit and reloads source stock, because the excess
     * has changed what is available.
     */
    private void onNumUpdateResult(JobDetail result, String num) {
        dismissLoading();
        applyNumChange(result, num);
        refreshSubmitButton();
        int ret = NumberUtil.toInt(num);
        FeedbackUtils.showToastMessage(this, ret < 0 ? getString(R.string.wms_receipt_task_detail_submit_work_success_confirm) :
                getString(R.string.wms_receipt_task_detail_submit_work_success_edit), Toast.LENGTH_SHORT);
        loadSourceInventory();
    }
}
