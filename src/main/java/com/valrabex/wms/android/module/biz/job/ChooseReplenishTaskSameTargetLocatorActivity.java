/*
 * Lets an operator scan barcodes to mark replenishment job details that target one locator as
 * finished, then hands the finished ones back. start() puts the locator code and job mode in the
 * Intent and sends the details as a sticky event. onViewReady shows the locator, renders the list
 * and fetches owner policies, after which buildLookupMaps indexes the details. Each scan goes
 * through handleBarCode: box mode looks the code up by box code, while SKU mode expands it through
 * every owner's barcode rules. A single SKU match picks a detail at once; several matches open
 * SkuSelectorActivity and wait for onSelectSkuEvent. currentDetail and multiSkuPending carry the
 * match from the matchers to finishCurrentDetail, and finished details collect in finishedDetails
 * until submit posts them.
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
import com.valrabex.wms.android.event3.SubmitInvTaskOnCheckLocatorEvent;
import com.valrabex.wms.android.event3.SendChooseReplenishTaskSameLocatorEvent;
import com.valrabex.wms.android.event3.SelectInvListEvent;
import com.valrabex.wms.android.event.select.SelectSkuEvent;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.job.JobMode;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.BarCodeFixedType;
import com.valrabex.wms.android.model.storage.GetStorageOwnerPolicyListResponse;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.goods.SkuSelectorActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.util.BarCodeRules;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 补货给同一个拣货位的任务
 */
public class ChooseReplenishTaskSameTargetLocatorActivity extends BaseActivity {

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
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.tv_locator)
    TextView mTvLocator;
    @BindView(R.id.rv_detail_list)
    RecyclerView mRvDetailList;
    @BindView(R.id.et_bar_code)
    ExecutableEditText mEtBarCode;

    /**
     * Created in initListeners; refreshList uses it, so it must exist before onViewReady runs.
     */
    private ChooseReplenishTaskSameTargetLocatorAdapter adapter;

    /**
     * Set by the sticky event subscriber. The adapter shows this same list, and the details in it
     * are changed in place when they are finished.
     */
    private List<JobDetail> jobDetails;
    /**
     * Finished details in the order they were finished; this is the payload of
     * SubmitInvTaskOnCheckLocatorEvent. Created lazily by handleBarCode or onSelectInvListEvent.
     */
    private List<JobDetail> finishedDetails;

    // SKU和批次编号，对应明细
    private Map<String, JobDetail> skuBatchDetailMap;
    // SKU,对应需补货的列表
    private Map<String, List<JobDetail>> skuDetailsMap;
    // 条码编号
    private Map<String, List<JobDetail>> barCodeDetailsMap;
    // 箱码与箱的对应
    private Map<String, JobDetail> boxCodeDetailMap;
    // 货主规则
    private Map<String, StorageOwnerPolicy> ownerPolicyMap;

    private String locatorCode;
    /**
     * Compared with JobMode.BOX.key and JobMode.SKU.key; for any other value neither matcher runs
     * on a scan.
     */
    private int jobMode;
    /**
     * The unfinished detail that the latest scan or selection resolved to; null means nothing
     * usable matched.
     */
    private JobDetail currentDetail;
    /**
     * True while SkuSelectorActivity is open for an ambiguous scan; handleBarCode then leaves
     * finishing to onSelectSkuEvent.
     */
    private boolean multiSkuPending = false;

    @Override
    protected int getLayoutId() {
        return 2131492997;
    }


    /**
     * Collects the distinct non-empty owner ids, so each owner's policy is requested only once.
     * When there are none, the remote call is skipped. Success and error both end in
     * applyOwnerPolicies, so the lookup maps are built in every case; after an error they are
     * built without policies.
     */
    private void loadOwnerPolicies() {
        Set<String> policyParamOwnerSet = new HashSet<>();
        if (jobDetails != null && jobDetails.size() > 0) {
            for (JobDetail jobDetail : jobDetails) {
                String ownerId = jobDetail.getOwnerId();
                if (StringUtils.isEmpty(ownerId)) {
                    continue;
                }

                policyParamOwnerSet.add(ownerId);
            }
        }

        if (policyParamOwnerSet.size() == 0) {
            applyOwnerPolicies(null);
            return;
        }

        // While loading is shown, the right button is not clickable and submit returns early.
        showLoading();
        ownerRepository.fetchStorageOwnerPolicies(new ArrayList<String>(policyParamOwnerSet), new ResponseCallback<GetStorageOwnerPolicyListResponse>(this) {
            @Override
            public void onSuccess(GetStorageOwnerPolicyListResponse response) {
                applyOwnerPolicies(response.getPolicyList());
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                applyOwnerPolicies(null);
            }
        });
    }

    /**
     * Dismisses the loading indicator even on the path where it was never shown. A later policy
     * with the same owner id replaces an earlier one. buildLookupMaps runs last because it reads
     * ownerPolicyMap to normalize barcodes.
     */
    private void applyOwnerPolicies(List<StorageOwnerPolicy> policyList) {
        dismissLoading();
        if (ownerPolicyMap == null) {
            ownerPolicyMap = new HashMap<>();
        }

        if (policyList != null && policyList.size() > 0) {
            for (StorageOwnerPolicy ownerPolicy : policyList) {
                String ownerId = ownerPolicy.getOwnerId();
                if (StringUtils.isEmpty(ownerId)) {
                    continue;
                }

                ownerPolicyMap.put(ownerId, ownerPolicy);
            }
        }

        buildLookupMaps();
    }

    /**
     * Job details are not put in the Intent; they are posted as a SendChooseReplenishTaskSameLocatorEvent after
     * startActivity and picked up by the sticky subscriber
     * onSendChooseReplenishTaskSameLocatorEvent, so that subscriber must stay sticky.
     */
    public static void start(Context context, String locatorCode, List<JobDetail> jobDetails, int jobMode) {
        Intent intent = new Intent(context, ChooseReplenishTaskSameTargetLocatorActivity.class);

        // These keys must match the ones initViews reads back.
        intent.putExtra("locatorCode", locatorCode);
        intent.putExtra("jobMode", jobMode);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new SendChooseReplenishTaskSameLocatorEvent(jobDetails));
    }

    /**
     * Submits automatically once every detail is finished. The whole list is scanned, and a null
     * or empty list never submits.
     */
    private void checkAllFinished() {
        boolean allJobsFinished = true;
        if (jobDetails != null && jobDetails.size() > 0) {
            for (JobDetail jobDetail : jobDetails) {
                if (!jobDetail.getIsFinish()) {
                    allJobsFinished = false;
                }
            }

            if (allJobsFinished) {
                submit();
            }
        }
    }


    /**
     * Both IME Done and an Enter key release trigger a scan. Returning true consumes every editor
     * action, including the Enter key press.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == actionId || (event != null
                && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            submitBarCode();
        }

        return true;
    }

    /**
     * The field is cleared before handling so that the next scan starts empty. Input that is blank
     * after trimming is dropped without feedback.
     */
    private void submitBarCode() {
        String code = mEtBarCode.getText() != null ? mEtBarCode.getText().toString().trim() :  "";
        mEtBarCode.setText("");
        hideInput();
        if (StringUtils.isEmpty(code)) {
            return;
        }

        handleBarCode(code);
    }

    /**
     * After the mode's matcher has set currentDetail, the detail is finished here unless a SKU
     * choice is pending. Example: in box mode the scan "BOX01" is looked up as "box01", and an
     * unfinished match is finished at once.
     */
    private void handleBarCode(String barCode) {
        if (finishedDetails == null) {
            finishedDetails = new ArrayList<>();
        }

        if (jobMode == JobMode.BOX.key) {
            matchBoxByBarCode(barCode);
        } else if (jobMode == JobMode.SKU.key) {
            matchSkuByBarCode(barCode);
        }

        if (!multiSkuPending) {
            finishCurrentDetail();
        }
    }

    /**
     * The adapter gets the same list reference, so changes made in place show after the notify.
     * checkAllFinished runs last and may close the activity.
     */
    private void refreshList() {
        adapter.setItems(jobDetails);
        adapter.notifyDataSetChanged();

        updateSubmitColor();
        checkAllFinished();
    }

    /**
     * A null currentDetail covers both "no match" and "already finished" and gives error sound and
     * toast. Otherwise the detail is marked finished, recorded, and its current number set to its
     * real balance number, meaning the full amount is taken. finishedDetails already exists here,
     * because the SKU selector is opened only from a scan that went through handleBarCode.
     */
    private void finishCurrentDetail() {
        if (currentDetail == null) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, 2131757408, Toast.LENGTH_SHORT);
            return;
        }

        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        currentDetail.setIsFinish(true);
        finishedDetails.add(currentDetail);
        currentDetail.setCurrentNum(currentDetail.getRealBalanceNum());
        refreshList();
    }

    private void setLocator()  {
        mTvLocator.setText(locatorCode);
    }

    /**
     * Builds the indexes that scans are matched against. The maps are created lazily and only
     * added to. In box mode only boxCodeDetailMap is filled, keyed by lowercased box code, and a
     * later duplicate code replaces an earlier one. In SKU mode the other three maps are filled.
     */
    private void buildLookupMaps() {
        if (jobDetails != null && jobDetails.size() > 0) {
            if (skuBatchDetailMap == null) {
                skuBatchDetailMap = new HashMap<>();
            }
            if (skuDetailsMap == null) {
                skuDetailsMap = new HashMap<>();
            }
            if (barCodeDetailsMap == null) {
                barCodeDetailsMap = new HashMap<>();
            }
            if (boxCodeDetailMap == null) {
                boxCodeDetailMap = new HashMap<>();
            }

            for (JobDetail jobDetail : jobDetails) {
                if (jobMode == JobMode.BOX.key) {
                    String boxCode = jobDetail.getBoxCode().toLowerCase();
                    boxCodeDetailMap.put(boxCode, jobDetail);
                    continue;
                }

                if (jobMode != JobMode.SKU.key) {
                    continue;
                }

                // onSelectInvListEvent builds the same key from a LocInv, so both places must join
                // SKU id and batch id the same way.
                String skuBatchNo = StringUtils.joinNonEmpty("_",
                        jobDetail.getSkuId(), jobDetail.getProduceBatchId());
                skuBatchDetailMap.put(skuBatchNo, jobDetail);

                // 构造有批次的SKU的对应关系
                if (jobDetail.getEnableProduceBatchSn()) {
                    List<JobDetail> skuBatchEnabledList = skuDetailsMap.get(jobDetail.getSkuId());
                    if (skuBatchEnabledList == null) {
                        skuBatchEnabledList = new ArrayList<>();
                    }
                    skuBatchEnabledList.add(jobDetail);
                    skuDetailsMap.put(jobDetail.getSkuId(), skuBatchEnabledList);
                }

                // 构造条码与明细的关系，一个条码可对应多个明细
                StorageOwnerPolicy ownerPolicy = null;
                String ownerId = jobDetail.getOwnerId();
                if (StringUtils.isNotEmpty(ownerId) && ownerPolicyMap != null && ownerPolicyMap.size() > 0) {
                    ownerPolicy = ownerPolicyMap.get(ownerId);
                }

                List<String> barcodeList = jobDetail.getTotalBarCodeList();
                List<String> analyzedBarCodeList = expandBarCodes(barcodeList, ownerPolicy);
                // Holds the union of the normalized and the raw barcodes, so a scan can match
                // either form. Everything is lowercased because scans are lowercased too. The set
                // also keeps a detail from being listed twice under one barcode.
                Set<String> allBarCodeList = new LinkedHashSet<>();
                if (analyzedBarCodeList != null && analyzedBarCodeList.size() > 0) {
                    for (String barcode : analyzedBarCodeList) {
                        if (StringUtils.isEmpty(barcode)) {
                            continue;
                        }
                        allBarCodeList.add(barcode.toLowerCase());
                    }
                }

                if (barcodeList != null && barcodeList.size() > 0) {
                    for (String barcode : barcodeList) {
                        if (StringUtils.isEmpty(barcode)) {
                            continue;
                        }
                        allBarCodeList.add(barcode.toLowerCase());
                    }
                }

                for (String barcode : allBarCodeList) {
                    if (StringUtils.isEmpty(barcode)) {
                        continue;
                    }

                    barcode = barcode.toLowerCase();
                    List<JobDetail> jobDetailList = barCodeDetailsMap.get(barcode);
                    if (jobDetailList == null) {
                        jobDetailList = new ArrayList<>();
                        barCodeDetailsMap.put(barcode, jobDetailList);
                    }

                    // A barcode shared by several details maps to all of them, which is how one
                    // scan can reach several SKUs.
                    jobDetailList.add(jobDetail);
                }

            }
        }
    }

    /**
     * Uses one color when at least one detail is finished and another when none is. This is the
     * same condition submit needs before it acts.
     */
    private void updateSubmitColor() {
        boolean hasFinished = false;
        for (JobDetail jobDetail : jobDetails) {
            if (jobDetail.getIsFinish()) {
                hasFinished = true;
                break;
            }
        }

        mTvRight.setTextColor(hasFinished ? getResources().getColor(2131099743)
                : getResources().getColor(2131099720));
    }

    /**
     * Returns null for a null or empty list. Otherwise it returns the codes after normalizeBarCode
     * with this owner's policy, without duplicates and in first-seen order.
     */
    private List<String> expandBarCodes(List<String> barcodeList, StorageOwnerPolicy ownerPolicy) {
        if (barcodeList == null || barcodeList.size() <= 0) {
            return null;
        }

        Set<String> resultSet = new LinkedHashSet<>();
        for (String code : barcodeList) {
            code = BarCodeRules.normalizeBarCode(code, ownerPolicy);
            resultSet.add(code);
        }

        return new ArrayList<>(resultSet);
    }


    /**
     * The owner of a scanned code is unknown, so the code is analysed with every loaded policy's
     * fixed-barcode rules. An owner whose rules are off or empty is analysed with a null rule.
     * With policies loaded, the raw scan is kept only if an analysis returns it. Without policies,
     * the lowercased raw scan is the only candidate.
     */
    private void matchSkuByBarCode(String code) {
        if (StringUtils.isEmpty(code) || barCodeDetailsMap == null) {
            return;
        }



        // 根据货主规则，分析SKU编号
        Set<String> analyzeCodeSet = new LinkedHashSet<>();
        if (ownerPolicyMap != null && ownerPolicyMap.size() > 0) {
            // 因为无法确定是哪个货主，因此，所有的货主都分析一次，有一个能匹配上就可以了
            for (StorageOwnerPolicy ownerPolicy : ownerPolicyMap.values()) {
                boolean enableFixedBarCode = ownerPolicy.getEnableFixedBarCode();
                int fixedBarCodeType = ownerPolicy.getFixedBarCodeType();
                List<BarCodeFixedRule> rules = ownerPolicy.getBarCodeFixedRules();
                if (!enableFixedBarCode || (BarCodeFixedType.DISABLE_FIXED.key == fixedBarCodeType) ||
                        rules == null || rules.size()  == 0) {
                    String analyzeCode = BarCodeRules.applyAnalysisRule(code, null, false);
                    if (StringUtils.isNotEmpty(analyzeCode)) {
                        analyzeCodeSet.add(analyzeCode.toLowerCase());
                    }
                    continue;

                }
                for (BarCodeFixedRule rule : rules) {
                    String analyzeCode = BarCodeRules.applyAnalysisRule(code, rule, false);
                    if (StringUtils.isNotEmpty(analyzeCode)) {
                        analyzeCodeSet.add(analyzeCode.toLowerCase());
                    }
                }
            }
        } else {
            analyzeCodeSet.add(code.toLowerCase());
        }


        // 查找对应的SKU
        Map<String, JobDetail> jobDetailMap = new LinkedHashMap<>();
        for (String analyzeCode : analyzeCodeSet) {
            if (StringUtils.isEmpty(analyzeCode)) {
                continue;
            }

            List<JobDetail> jobDetailList = barCodeDetailsMap.get(analyzeCode);
            if (jobDetailList == null || jobDetailList.size() == 0)  {
                continue;
            }

            for (JobDetail jobDetail : jobDetailList) {
                String key = jobDetail.getSkuId();
                if (StringUtils.isEmpty(key)) {
                    continue;
                }

                jobDetailMap.put(jobDetail.getSkuId(), jobDetail);
            }
        }

        // With zero SKUs there is no match. With one SKU, the first unfinished detail of its batch
        // group is used; an SKU without batches uses the matched detail only if that detail is
        // unfinished. With two or more SKUs, for example a code that resolves to SKU A under one
        // owner and SKU B under another, the operator must choose.
        if (jobDetailMap.keySet().size() == 0) {
            currentDetail = null;
            multiSkuPending = false;
        } else if (jobDetailMap.keySet().size() == 1) {
            List<JobDetail> jobDetailList = skuDetailsMap.get(jobDetailMap.keySet().iterator().next());
            currentDetail = null;
            if (jobDetailList != null && jobDetailList.size() > 0)  {
                for (JobDetail jobDetail : jobDetailList)
                    if (!jobDetail.getIsFinish()) {
                        currentDetail = jobDetail;
                        break;
                    }
            } else {
                JobDetail matchedDetail = jobDetailMap.values().iterator().next();
                if (!matchedDetail.getIsFinish()) {
                    currentDetail = matchedDetail;
                }
            }
            multiSkuPending = false;
        } else {
            // 匹配到多个SKU的情况
            SkuSelectorActivity.start(this, new ArrayList<Sku>(jobDetailMap.values()), null);
            multiSkuPending = true;
        }
    }

    /**
     * Matches only an exact lowercased box code. An already finished box is treated like an
     * unknown one, so a repeat scan gets error feedback.
     */
    private void matchBoxByBarCode(String code) {
        if (boxCodeDetailMap == null || StringUtils.isEmpty(code)) {
            return;
        }

        code = code.toLowerCase();
        currentDetail = boxCodeDetailMap.get(code);
        if (currentDetail != null && currentDetail.getIsFinish()) {
            currentDetail = null;
        }
    }

    /**
     * Hardware keys mirror the toolbar buttons only while those are visible, enabled and
     * clickable. During loading the right button is not clickable, so the key cannot submit then.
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

    @OnClick(R.id.layout_left)
    public void back() {
        finish();
    }

    /**
     * The list renders before the policies load, so the details appear at once. Until
     * buildLookupMaps runs, the matchers find no maps and scans get error feedback.
     */
    @Override
    protected void onViewReady() {
        setLocator();
        refreshList();
        loadOwnerPolicies();
    }

    @Override
    protected void initData() {
        // Toolbar设置
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(2131756803);
        mTvTitle.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(2131755060);
        mTvRight.setTextColor(getResources().getColor(2131099720));
        mTvRight.setVisibility(View.VISIBLE);
    }

    /**
     * Scanner input and the keyboard's editor action both end in submitBarCode.
     */
    @Override
    protected void initListeners() {
        adapter = new ChooseReplenishTaskSameTargetLocatorAdapter(this);
        mRvDetailList.setLayoutManager(new LinearLayoutManager(this));
        mRvDetailList.setHasFixedSize(true);
        mRvDetailList.setAdapter(adapter);

        mEtBarCode.setExecutableArea(2);
        mEtBarCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                submitBarCode();
            }

            @Override
            public void onContentChanged(EditText editText) {

            }
        });
        mEtBarCode.setOnEditorActionListener((TextView v, int actionId, KeyEvent event)
                -> onEditorAction(v, actionId, event));
        mEtBarCode.requestFocus();
    }

    /**
     * Returning false lets the touch continue to other handlers after the keyboard is hidden.
     */
    @OnTouch(R.id.layout_content)
    public boolean hideInput() {
        hideSoftInputFrom(mEtBarCode);
        return false;
    }

    /**
     * A fresh login closes the screen without posting any finished details.
     */
    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            locatorCode = intent.getStringExtra("locatorCode");
            // jobMode defaults to 0 when the extra is missing.
            jobMode = intent.getIntExtra("jobMode", 0);
        }
    }

    /**
     * Marks each detail whose SKU and batch key match a selected inventory row as finished at full
     * balance. Rows without a matching detail are skipped, and the list is refreshed once at the
     * end. This relies on skuBatchDetailMap, which only SKU mode fills.
     */
    @Subscribe
    public void onSelectInvListEvent(final SelectInvListEvent holder) {
        List<LocInv> invList = holder.getLocInvs();
        if (invList != null && invList.size() > 0) {
            if (finishedDetails == null) {
                finishedDetails = new ArrayList<>();
            }
            for (LocInv locInv : invList) {
                String skuBatchNo = StringUtils.joinNonEmpty("_",
                        locInv.getSkuId(), locInv.getProduceBatchId());
                JobDetail jobDetail = skuBatchDetailMap.get(skuBatchNo);
                if (jobDetail == null) {
                    continue;
                }

                jobDetail.setIsFinish(true);
                jobDetail.setCurrentNum(jobDetail.getRealBalanceNum());
                finishedDetails.add(jobDetail);
            }

            refreshList();
        }
    }

    /**
     * Finishes the first unfinished detail in the chosen SKU's batch group. A SKU without a batch
     * group returns without feedback. multiSkuPending stays true here, but each later scan's
     * matcher sets it again before handleBarCode reads it.
     */
    @Subscribe
    public void onSelectSkuEvent(final SelectSkuEvent holder) {
        Sku selectedSku = holder.getSku();
        if (selectedSku == null) {
            return;
        }

        List<JobDetail> jobDetailList = skuDetailsMap.get(selectedSku.getSkuId());
        if (jobDetailList == null || jobDetailList.size() <= 0) {
            return;
        }

        currentDetail = null;
        for (JobDetail jobDetail : jobDetailList) {
            if (!jobDetail.getIsFinish()) {
                currentDetail = jobDetail;
                break;
            }
        }
        finishCurrentDetail();
    }

    /**
     * Must be sticky because start() posts after startActivity. Removing the event keeps a later
     * instance from picking up this stale list.
     */
    @Subscribe(sticky = true)
    public void onSendChooseReplenishTaskSameLocatorEvent(SendChooseReplenishTaskSameLocatorEvent event) {
        if (event != null) {
            jobDetails = event.getJobDetails();
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * Ignored while loading or while no detail is finished. finish() only schedules closing, so
     * the event posted after it is still sent from this instance.
     */
    @OnClick(R.id.layout_right)
    public void submit() {
        if (isLoadingShowing()) {
            return;
        }

        boolean touched = false;
        List<JobDetail> details = jobDetails;
        for (JobDetail jobDetail : details) {
            if (jobDetail.getIsFinish()) {
                touched = true;
            }
        }
        if (!touched) {
            return;
        }

        finish();
        EventBus.getDefault().post(new SubmitInvTaskOnCheckLocatorEvent(finishedDetails));

    }
}
