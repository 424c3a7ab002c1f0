/*
 * Drives the put-away half of a replenishment job: the operator scans target locators or SKU
 * barcodes, and each scan marks job details as placed. The job arrives as an intent extra and its
 * details arrive as a sticky event. Once owner barcode policies load, the details are sorted and
 * indexed by id, SKU and lowercased target locator code, and a barcode index is built over them.
 * SKU scans, locator edits and splits hand details to child screens. Their results come back as
 * EventBus events that rewrite the list and its indexes. Submitting is allowed only when every
 * detail's balance is zero, and goes through a confirmation dialog.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.valrabex.wms.android.event3.ChangeContainerEvent;
import com.valrabex.wms.android.event3.EditJobDetailEvent;
import com.valrabex.wms.android.event3.FindJobDetailSameLocEvent;
import com.valrabex.wms.android.event3.SplitJobDetailEvent;
import com.valrabex.wms.android.event3.EditJobLocatorEvent;
import com.valrabex.wms.android.event3.SubmitInvTaskOnCheckLocatorEvent;
import com.valrabex.wms.android.event3.SendReplenishTaskSkuOnDataEvent;
import com.valrabex.wms.android.event3.DeleteJobDetailEvent;
import com.valrabex.wms.android.event3.FinishJobEvent;
import com.valrabex.wms.android.event.select.SelectSkuEvent;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.IdGenerator;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.equipment.Container;
import com.valrabex.wms.android.model.equipment.ContainerTurnoverBusinessType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.ExceptionJob;
import com.valrabex.wms.android.model.job.Job;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.job.JobPriority;
import com.valrabex.wms.android.model.job.JobType;
import com.valrabex.wms.android.model.job.MoveOnScanMode;
import com.valrabex.wms.android.model.job.SubmitJobResponse;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.GetStorageOwnerPolicyListResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.goods.SkuSelectorActivity;
import com.valrabex.wms.android.module.biz.storage.LocatorSelectorActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.DragViewHelper;
import com.valrabex.wms.android.widget.ExecutableEditText;
import com.valrabex.wms.android.widget.NoSnapSmoothScroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ReplenishTaskSkuOnActivity extends BaseActivity {

    /**
     * The job travels in the intent, but the detail list is posted as a sticky event after the
     * activity is started. A sticky event stays available, so the new screen's subscriber still
     * receives it when it registers later.
     */
    public static void start(Context context, Job job, List<JobDetail> details) {
        Intent intent = new Intent(context, ReplenishTaskSkuOnActivity.class);
        intent.putExtra("job", job);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new SendReplenishTaskSkuOnDataEvent(details));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_replenish_task_sku_on;
    }

    @Override
    protected void initViews() {
        // If there is no intent, job stays null and onViewReady stops before binding or loading
        // anything.
        Intent i = getIntent();
        if (i != null) {
            job = (Job) i.getSerializableExtra("job");
        }
    }

    @Override
    protected void initServices() {
        super.initServices();

        jobService = JobServiceImpl.getInstance();
    }

    @Override
    protected void initData() {
        // Sets up the toolbar with back on the left and submit on the right. The submit text
        // starts in the disabled colour until updateSubmitButton sees every detail balanced.
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mTvLeft.setText(R.string.back);
        mTvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(R.string.replenish_task_on_matching);
        mTvTitle.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.submit);
        mTvRight.setTextColor(getResources().getColor(R.color.font_button_disable));
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        // The source area row is hidden on this screen, and the total label uses the put-away
        // wording.
        mTvLabelTotalNum.setText(R.string.replenish_task_on_total_num);
        mLayoutSourceArea.setVisibility(View.GONE);

        // Confirming a number in this dialog always splits currentDetail by that amount, through
        // onSkuNumConfirmed.
        numEditDialog = new SkuNumEditDialog(this);
        numEditDialog.setShowLocator(true);
        numEditDialog.setCallback((skuId, num, extra) -> ReplenishTaskSkuOnActivity.this.onSkuNumConfirmed(skuId, num, extra));

        // The positive button is the only path to submitJob. Both submit() and
        // updateSubmitButton() open this dialog.
        alertDialog = new CustomAlertDialog(this);
        alertDialog.setTitleRes(R.string.notice);
        alertDialog.setMessageRes(R.string.replenish_task_on_incomplete_warning);
        alertDialog.setNegativeButton(R.string.cancel, v -> ReplenishTaskSkuOnActivity.this.onAlertCancel(v));
        alertDialog.setPositiveButton(R.string.ensure, v -> ReplenishTaskSkuOnActivity.this.onAlertConfirm(v));

        mRvDetailList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvDetailList.setHasFixedSize(true);
        detailAdapter = new ReplenishTaskDetailAdapter(ReplenishTaskSkuOnActivity.this, true);
        mRvDetailList.setAdapter(detailAdapter);

        // Tapping the execute area or pressing done/enter both end in handleScanInput, so scanners
        // that send Enter and manual typing behave the same.
        mEtLocatorCode.setExecutableArea(2);
        mEtLocatorCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onContentChanged(EditText v) {
            }

            @Override
            public void onExecute(EditText v) {
                ReplenishTaskSkuOnActivity.this.handleScanInput();
            }
        });
        mEtLocatorCode.setOnEditorActionListener((v, actionId, event) -> ReplenishTaskSkuOnActivity.this.onEditorAction(v, actionId, event));
        mEtLocatorCode.requestFocus();
    }

    /**
     * Treats IME "done" or an Enter key release as a finished scan. It returns true for every
     * action, so the editor never runs its default handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == actionId
                || (null != event && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            handleScanInput();
        }
        return true;
    }


    @OnClick
    public void back() {
        finish();
    }

    @OnClick
    public void submit() {
        // Ignored while a request is running. A second tap cannot open the dialog during loading.
        if (isLoadingShowing()) return;

        // isAllBalanced returns false for an empty list too, so a job with no details cannot be
        // submitted.
        if (!isAllBalanced()) {
            FeedbackUtils.showToastRes(this, R.string.replenish_task_too_many_items_to_match, Toast.LENGTH_SHORT);
            return;
        }

        alertDialog.show();
    }

    /**
     * Returns false so the touch still reaches the view. Hiding the keyboard is posted so it runs
     * after the current touch is handled.
     */
    @OnTouch
    public boolean hideKeyboard(View v) {
        v.post(() -> ReplenishTaskSkuOnActivity.this.focusLocatorInput());
        return false;
    }

    private void focusLocatorInput() {
        hideSoftInputFrom(mEtLocatorCode);
    }

    /**
     * The floating locate button scrolls smoothly, while the automatic jump after loading scrolls
     * instantly.
     */
    @OnClick
    public void locate() {
        locateFirstPending(true);
    }

    @Override
    protected void onViewReady() {
        // Every policy flag falls back to false when no storage policy is stored.
        StoragePolicy policy = storageStore.getStoragePolicy();
        enableProduceBatchSn = policy != null && policy.getEnableStandardProduceBatchSn();
        enableDefectiveInventory = policy != null && policy.getEnableDefectiveInventory();
        enableReplenishTransfer = policy != null && policy.getEnableReplenishTransfer();
        enableContainerReplenishTransfer = policy != null && policy.getEnableContainerReplenishTransfer();

        // The scan mode decides what handleScanInput does with the input: in LOCATOR and
        // TARGET_LOCATOR modes it looks up locator codes, in SKU mode it looks up barcodes through
        // scanAnalyzer.
        moveOnScanMode = sessionStore.getReplenishOnMode();
        mEtLocatorCode.setHint(moveOnScanMode == MoveOnScanMode.SKU.key
                ? R.string.please_scan_sku_barcode : R.string.please_scan_target_locator_barcode);

        if (detailAdapter != null) {
            detailAdapter.setEnableBatchSn(enableProduceBatchSn);
            detailAdapter.setSelectable(enableDefectiveInventory);

            if (moveOnScanMode == MoveOnScanMode.SKU.key) {
                detailAdapter.setSameLocatorMode(true);
            }
        }

        // Without a job there is nothing to bind. Details stay unindexed and scans find no
        // matches.
        if (job == null) {
            return;
        }

        // The fixed locator must be applied first, because loadOwnerPolicies ends in
        // initDetailMaps, which indexes details by their target locator code.
        applyFixedTargetLocator();
        bindJobInfo();
        loadOwnerPolicies();
    }

    /**
     * Makes the submit area unclickable while loading. onSecondaryKeyUp checks isClickable, so the
     * hardware key cannot submit during a request either.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orders details by target locator route priority, then target code, then inventory type,
        // then barcode (box code for boxes, SKU code otherwise), then by production date and batch
        // or by inbound batch. A detail with no target code counts as priority 0 with an empty
        // code, so among priority-0 rows it sorts before "A-01", because "" compares lower than
        // any non-empty code.
        detailComparator = (o1, o2) -> {
            int type1 = o1.getType();
            int type2 = o2.getType();

            int priority1 = o1.getTargetLocatorRoutePriority();
            int priority2 = o2.getTargetLocatorRoutePriority();
            String locatorCode1 = o1.getTargetLocatorCode();
            String locatorCode2 = o2.getTargetLocatorCode();

            String code1 = "";
            if (type1 == LocInvType.BOX.key) {
                if (StringUtils.isNotEmpty(o1.getBoxCode())) {
                    code1 = o1.getBoxCode();
                }
            } else {
                if (StringUtils.isNotEmpty(o1.getSkuCode())) {
                    code1 = o1.getSkuCode();
                }
            }

            String code2 = "";
            if (type2 == LocInvType.BOX.key) {
                if (StringUtils.isNotEmpty(o2.getBoxCode())) {
                    code2 = o2.getBoxCode();
                }
            } else {
                if (StringUtils.isNotEmpty(o2.getSkuCode())) {
                    code2 = o2.getSkuCode();
                }
            }

            if (StringUtils.isEmpty(locatorCode1)) {
                locatorCode1 = "";
                priority1 = 0;
            }

            if (StringUtils.isEmpty(locatorCode2)) {
                locatorCode2 = "";
                priority2 = 0;
            }

            // Lower route priority values sort first.
            if (priority1 != priority2) {
                return Integer.compare(priority1, priority2);
            }

            // 目标库位编码
            if (!locatorCode1.equalsIgnoreCase(locatorCode2)) {
                return locatorCode1.compareToIgnoreCase(locatorCode2);
            }

            // Different types at the same locator are grouped by their numeric type key.
            if (type1 != type2) {
                return Integer.compare(type1, type2);
            }

            // 条码
            if (!code1.equalsIgnoreCase(code2)) {
                return code1.compareToIgnoreCase(code2);
            } else if (o1.getEnableProduceBatchSn() && o2.getEnableProduceBatchSn()) {
                // Production dates are compared as plain strings, with null taken as empty, and
                // only when both details use production batches.
                String produceDate1 = o1.getProduceDate() != null ? o1.getProduceDate() : "";
                String produceDate2 = o2.getProduceDate() != null ? o2.getProduceDate() : "";

                if (!produceDate1.equals(produceDate2)) {
                    return produceDate1.compareTo(produceDate2);
                }

                String batchNo1 = o1.getProduceBatchNo() != null ? o1.getProduceBatchNo() : "";
                String batchNo2 = o2.getProduceBatchNo() != null ? o2.getProduceBatchNo() : "";
                return batchNo1.compareToIgnoreCase(batchNo2);
            } else if (o1.getEnableInBatchSn() && o2.getEnableInBatchSn()) {
                String batchNo1 = o1.getInBatchNo() != null ? o1.getInBatchNo() : "";
                String batchNo2 = o2.getInBatchNo() != null ? o2.getInBatchNo() : "";
                return batchNo1.compareToIgnoreCase(batchNo2);
            } else {
                return code1.compareToIgnoreCase(code2);
            }
        };

        // The comparator is assigned before the base class runs its own creation steps. It is only
        // read later by initDetailMaps.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    /**
     * The visibility check is posted 100 ms later so it runs after the list has had a chance to
     * lay out the new data; canScrollVertically reflects only the current layout.
     */
    private void scheduleLocateButtonUpdate() {
        mRvDetailList.postDelayed(() -> ReplenishTaskSkuOnActivity.this.updateLocateButtonVisibility(), 100);
    }

    private void bindJobInfo() {
        mTvSn.setText(job.getJobNo());

        // The priority icon is shown only when the job's key maps to a known JobPriority.
        // Otherwise it is hidden.
        JobPriority priority = job.getPriority() != null
                ? JobPriority.getPriorityByKey(job.getPriority()) : null;
        if (priority != null) {
            mIvLevel.setVisibility(View.VISIBLE);
            mIvLevel.setImageResource(priority.iconResId);
        } else {
            mIvLevel.setVisibility(View.GONE);
        }

        // The total field shows the job's current number, not its total number.
        mTvTotalNum.setText(job.getCurrentNum());

        mTvTargetArea.setText(job.getTargetAreaName());
    }

    /**
     * A null or empty message falls back to the generic failure text. Loading is dismissed first,
     * so submit becomes clickable again.
     */
    private void onSubmitFailed(String message) {
        dismissLoading();

        if (!StringUtils.isNotEmpty(message)) {
            message = getString(R.string.operation_failed);
        }

        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    private void onSubmitSucceeded(List<ExceptionJob> exceptionJobs) {
        dismissLoading();

        // When the server returns exception jobs, their list screen opens and this screen stays
        // open. Only a clean result closes it and posts FinishJobEvent.
        if (exceptionJobs != null && exceptionJobs.size() > 0) {
            // 直接跳入移动异常清单页面
            ReplenishTaskSkuOnActivity.this.onSubmitFailed(null);
            // onSubmitFailed(null) is reused here to dismiss loading, play the error feedback and
            // show the generic failure toast before the exception list opens.
            ExceptionJobActivity.start(this, JobType.REPLENISH, exceptionJobs);
        } else {
            // The screen finishes before FinishJobEvent is posted.
            FeedbackUtils.showToastMessage(this, getString(R.string.operation_success), Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
            finish();

            EventBus.getDefault().post(new FinishJobEvent());
        }
    }

    /**
     * Marks every detail as fully placed by copying its real balance into the current number.
     * submitJob runs this right before sending, so the server receives completed quantities.
     */
    private void completeAllDetails() {
        if (detailList == null || detailList.size() == 0) {
            return;
        }

        for (JobDetail detail : detailList) {
            detail.setCurrentNum(detail.getRealBalanceNum());
            detail.setIsFinish(true);
        }
    }

    /**
     * Removes the detail from every index that holds it: the list, the id map, the barcode index
     * and its target-locator bucket. skuDetailsMap is left unchanged. When needUpdateParentNum is
     * set, the child's total goes back to its parent; for example, deleting a split child of 4
     * from a parent whose total is 6 leaves the parent at 10. The list refreshes even when the
     * detail was not found.
     */
    private void removeDetail(JobDetail detail, boolean needUpdateParentNum) {
        if (detailList.indexOf(detail) > -1) {
            detailList.remove(detail);
            detailIdMap.remove(detail.getDetailId());

            if (scanAnalyzer != null) {
                scanAnalyzer.remove(detail);
            }

            // Bucket keys are lowercased target codes, and "" is the key for details without a
            // target. This must match how initDetailMaps and splitDetail store them.
            String targetLocId = StringUtils.isNotEmpty(detail.getTargetLocatorCode())
                    ? detail.getTargetLocatorCode().toLowerCase()
                    : "";
            List<JobDetail> containers = targetLocatorDetailsMap.get(targetLocId);
            if (containers != null) {
                containers.remove(detail);
            }

            if (needUpdateParentNum) {
                JobDetail parentDetail = StringUtils.isNotEmpty(detail.getParentId()) ? detailIdMap.get(detail.getParentId()) : null;
                if (parentDetail != null) {
                    parentDetail.setTotalNum(String.valueOf(NumberUtil.toInt(detail.getTotalNum()) + NumberUtil.toInt(parentDetail.getTotalNum())));
                }
            }
        }

        refreshDetailList();
    }

    /**
     * The locate button appears only when the list can scroll in either direction, because with
     * everything on screen there is nothing to jump to. Drag binding is reapplied each time it is
     * shown.
     */
    private void updateLocateButtonVisibility() {
        boolean shouldShow = mRvDetailList.canScrollVertically(1) || mRvDetailList.canScrollVertically(-1);
        if (shouldShow) {
            mIvLocate.setVisibility(View.VISIBLE);
            DragViewHelper.bindDrag(mIvLocate, settings, DragViewHelper.DragViewType.REPLENISH_TASK_ON_FAST_LOCATE);
        } else {
            mIvLocate.setVisibility(View.GONE);
        }
    }

    /**
     * Balanced means no detail has a balance number above zero. An empty or missing list counts as
     * not balanced.
     */
    private boolean isAllBalanced() {
        if (detailList == null || detailList.size() == 0) {
            return false;
        }

        for (JobDetail detail : detailList) {
            if (NumberUtil.toInt(detail.getBalanceNum()) > 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * Rebuilds every index from detailList after sorting it in place, so list order and adapter
     * positions follow detailComparator. Details with no target code, SKU rows with no SKU code,
     * and boxes are left out of all indexes. Those stay visible in the list but cannot be reached
     * by scans, by id lookups in events, or by locator buckets. The owner policy map is reset here
     * too, so it has to be read before this runs.
     */
    private void initDetailMaps() {
        detailIdMap = new HashMap<>(16);
        batchKeyMap = new HashMap<>(16);
        targetLocatorDetailsMap = new HashMap<>(16);
        ownerPolicyMap = new HashMap<>(16);
        skuDetailsMap = new HashMap<>(16);

        if (detailList == null || detailList.size() == 0) {
            return;
        }

        // Clears entries left from an earlier build before details are added again below.
        if (scanAnalyzer != null) {
            scanAnalyzer.clear();
        }

        Collections.sort(detailList, detailComparator);

        for (JobDetail detail : detailList) {
            // 没有填写目标库位编码
            if (StringUtils.isEmpty(detail.getTargetLocatorCode())) {
                continue;
            }

            // SKU 任务，但未填写 SKU 编码
            if (LocInvType.SKU.key == detail.getType() && StringUtils.isEmpty(detail.getSkuCode())) {
                continue;
            }

            if (LocInvType.BOX.key == detail.getType()) {
                continue;
            }

            String detailId = detail.getDetailId();
            detailIdMap.put(detailId, detail);

            // Keyed by SKU id joined with production batch id. A later detail with the same key
            // replaces the earlier one.
            String batchKey = StringUtils.joinNonEmpty("_", detail.getSkuId(), detail.getProduceBatchId());
            batchKeyMap.put(batchKey, detail);

            // SKU 商品明细映射
            String skuId = detail.getSkuId();
            List<JobDetail> skuDetails = skuDetailsMap.get(skuId);
            if (skuDetails == null) {
                skuDetails = new ArrayList<>();
            }
            skuDetails.add(detail);
            skuDetailsMap.put(skuId, skuDetails);

            // 目标库位编码映射
            String targetLocId = StringUtils.isNotEmpty(detail.getTargetLocatorCode())
                    ? detail.getTargetLocatorCode().toLowerCase()
                    : "";
            List<JobDetail> containers = targetLocatorDetailsMap.get(targetLocId);
            if (containers == null) {
                containers = new ArrayList<>();
            }
            containers.add(detail);
            targetLocatorDetailsMap.put(targetLocId, containers);

            if (scanAnalyzer != null) {
                scanAnalyzer.add(detail);
            }
        }
    }

    /**
     * Gathers the distinct non-empty owner ids in the details and fetches their storage policies.
     * With no owners, or on a request error, initialization still continues through
     * onOwnerPoliciesLoaded with null, so the screen works without owner-specific barcode rules.
     */
    private void loadOwnerPolicies() {
        Set<String> ownerIds = new HashSet<>();
        if (detailList != null && detailList.size() > 0) {
            for (JobDetail detail : detailList) {
                String ownerId = detail.getOwnerId();
                if (StringUtils.isEmpty(ownerId)) continue;

                ownerIds.add(ownerId);
            }
        }

        if (ownerIds.size() == 0) {
            ReplenishTaskSkuOnActivity.this.onOwnerPoliciesLoaded(null);
            return;
        }

        showLoading();
        ownerRepository.fetchStorageOwnerPolicies(
                new ArrayList<String>(ownerIds),
                new ResponseCallback<GetStorageOwnerPolicyListResponse>(this) {
                    @Override
                    public void onError(int errorCode, String reason) {
                        ReplenishTaskSkuOnActivity.this.onOwnerPoliciesLoaded(null);
                    }

                    @Override
                    public void onSuccess(GetStorageOwnerPolicyListResponse response) {
                        ReplenishTaskSkuOnActivity.this.onOwnerPoliciesLoaded(response.getPolicyList());
                    }
                }
        );
    }

    /**
     * Finishes setting up the screen once owner policies are known, or known to be missing.
     * dismissLoading is called on every path, including the one where no loading was shown.
     */
    private void onOwnerPoliciesLoaded(List<StorageOwnerPolicy> policies) {
        dismissLoading();

        if (ownerPolicyMap == null) {
            ownerPolicyMap = new HashMap<>();
        }

        if (policies != null && policies.size() > 0) {
            for (StorageOwnerPolicy policy : policies) {
                String ownerId = policy.getOwnerId();
                if (StringUtils.isEmpty(ownerId)) continue;

                ownerPolicyMap.put(ownerId, policy);
            }
        }

        // Order matters. The barcode index must be built from ownerPolicyMap before initDetailMaps
        // resets that map, and it must exist before initDetailMaps adds each detail to it.
        // Same-locator flags need the locator buckets that initDetailMaps fills.
        initScanAnalyzer();

        initDetailMaps();
        refreshSameLocatorFlags();
        refreshDetailList();

        ReplenishTaskSkuOnActivity.this.scheduleLocateButtonUpdate();

        // Jumps to the first unfinished detail without animation so the operator starts there.
        ReplenishTaskSkuOnActivity.this.locateFirstPending(false);
    }

    /**
     * Containers can be picked as targets only when both replenish transfer and container
     * replenish transfer are enabled.
     */
    private boolean isContainerTransferEnabled() {
        return enableReplenishTransfer && enableContainerReplenishTransfer;
    }

    private void submitJob() {
        // Quantities are completed before loading starts, and the job's current status is sent
        // along with the full detail list.
        ReplenishTaskSkuOnActivity.this.completeAllDetails();

        showLoading();

        jobService.submitReplenishTask(
                job.getJobId(),
                job.getStatus(),
                detailList,
                new ResponseCallback<SubmitJobResponse>(this) {
                    @Override
                    public void onError(int errorCode, String reason) {
                        ReplenishTaskSkuOnActivity.this.onSubmitFailed(reason);
                    }

                    @Override
                    public void onSuccess(SubmitJobResponse response) {
                        ReplenishTaskSkuOnActivity.this.onSubmitSucceeded(response.getExceptionJobList());
                    }
                }
        );
    }

    /**
     * In TARGET_LOCATOR mode with a session locator set, every detail is sent to that one locator.
     * A single scan of its code then matches the whole job in handleLocatorScan.
     */
    private void applyFixedTargetLocator() {
        // 目标库位转移，并设置了固定的目标库位
        if (moveOnScanMode == MoveOnScanMode.TARGET_LOCATOR.key) {
            targetLocator = sessionStore.getMoveOnLocator();

            if (targetLocator != null) {
                if (detailList != null && detailList.size() > 0) {
                    for (JobDetail detail : detailList) {
                        detail.setTargetLocatorCode(targetLocator.getLocatorCode());
                        detail.setTargetLocatorId(targetLocator.getLocatorId());
                    }
                }
            }
        }
    }

    /**
     * Splits countInput units off the current SKU detail into a new child placed right after it.
     * The child gets a new id and no target, starts with current and completed at 0, and is filed
     * under the "" bucket until a locator is chosen. For example, a parent with total 10 and
     * current 10 split by 3 becomes 7/7, and the child has total 3 and current 0. Box details are
     * never split.
     */
    private void splitDetail(String countInput) {
        if (LocInvType.SKU.key != currentDetail.getType()) {
            return;
        }

        // If the deep copy returns null, the method stops before anything has changed.
        JobDetail clone = BeanCopyUtils.deepCopy(currentDetail);
        if (clone == null) {
            return;
        }

        clone.setDetailId(IdGenerator.nextId());
        clone.setTargetLocatorId(null);
        clone.setTargetLocatorCode(null);
        clone.setCurrentNum(String.valueOf(0));
        clone.setCompletedNum(String.valueOf(0));
        clone.setTotalNum(countInput);
        clone.setParentId(currentDetail.getDetailId());
        clone.setIsChild(true);

        int index = detailList.indexOf(currentDetail);
        detailList.add(index + 1, clone);

        currentDetail.setTotalNum(String.valueOf((NumberUtil.toInt(currentDetail.getTotalNum()) - NumberUtil.toInt(countInput))));
        currentDetail.setCurrentNum(String.valueOf(NumberUtil.toInt(currentDetail.getCurrentNum()) - NumberUtil.toInt(countInput)));

        detailIdMap.put(clone.getDetailId(), clone);

        List<JobDetail> containers = targetLocatorDetailsMap.get("");
        if (containers == null) {
            containers = new ArrayList<>();
            targetLocatorDetailsMap.put("", containers);
        }
        containers.add(clone);

        if (scanAnalyzer != null) {
            scanAnalyzer.add(clone);
        }

        refreshDetailList();
        scheduleLocateButtonUpdate();
    }

    /**
     * The dialog's locator-code argument is ignored. Only the entered number is used, as the split
     * size.
     */
    private void onSkuNumConfirmed(String locatorCode, String num, BaseModel extra) {
        numEditDialog.dismiss();
        splitDetail(num);
    }

    /**
     * Groups matched details by SKU id in the order they were first seen, and skips details that
     * are already complete (current number equals real balance, compared as text). With no SKU
     * left, it warns that nothing more is needed. With exactly one SKU, those details go straight
     * to locator confirmation. With several, one representative per SKU goes to the SKU picker,
     * and the choice comes back through onSelectSkuEvent.
     */
    private void dispatchDetailsBySku(List<JobDetail> details) {
        Map<String, List<JobDetail>> matched = new LinkedHashMap<>();

        for (JobDetail d : details) {
            String skuId = d.getSkuId();
            if (StringUtils.isEmpty(skuId)) continue;

            if (d.getCurrentNum().equalsIgnoreCase(d.getRealBalanceNum())) {
                continue;
            }

            List<JobDetail> list = matched.get(skuId);
            if (list == null) {
                list = new ArrayList<>();
                matched.put(skuId, list);
            }

            list.add(d);
        }

        if (matched.keySet().size() == 0) {
            FeedbackUtils.showToastRes(this, R.string.replenish_task_need_no_more, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        } else if (matched.keySet().size() == 1) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            List<JobDetail> skuDetails = matched.values().iterator().next();
            // pendingDetailMap records which list rows the child screen is working on.
            // onSubmitInvTaskOnCheckLocatorEvent later replaces those rows with the returned ones.
            pendingDetailMap = new LinkedHashMap<>();
            for (JobDetail detail : skuDetails) {
                pendingDetailMap.put(detail.getDetailId(), detail);
            }

            // 只匹配到一个商品时直接进入库位确认
            ReplenishTaskSkuOnCheckLocatorActivity.start(this, job, skuDetails);
        } else {
            List<JobDetail> skuDetails = new ArrayList<>();
            for (List<JobDetail> ds : matched.values()) {
                skuDetails.add(ds.get(0));
            }

            SkuSelectorActivity.start(ReplenishTaskSkuOnActivity.this, skuDetails, null);
        }
    }

    private void showNoMatchToast() {
        FeedbackUtils.showToastRes(this, R.string.proc_scan_barcode_no_matched_sku, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * Results arrive asynchronously through the MatchCallback set in initScanAnalyzer, not as a
     * return value. Before owner policies load, scanAnalyzer is null and the scan is dropped.
     */
    private void submitSkuScan(String input) {
        if (StringUtils.isEmpty(input)) {
            return;
        }

        if (scanAnalyzer != null) {
            scanAnalyzer.match(input);
        }
    }

    /**
     * Input is trimmed and lowercased because locator buckets are keyed by lowercase codes. The
     * field is cleared before dispatch so the next scan starts empty. Any scan mode other than the
     * three handled does nothing.
     */
    private void handleScanInput() {
        String input = mEtLocatorCode.getText() != null
                ? mEtLocatorCode.getText().toString().trim().toLowerCase()
                : "";
        mEtLocatorCode.setText(null);
        hideKeyboard(mEtLocatorCode);

        if (StringUtils.isEmpty(input)) return;

        if (moveOnScanMode == MoveOnScanMode.LOCATOR.key || moveOnScanMode == MoveOnScanMode.TARGET_LOCATOR.key) {
            handleLocatorScan(input);
        } else if (moveOnScanMode == MoveOnScanMode.SKU.key) {
            submitSkuScan(input);
        }
    }

    /**
     * Looks up every detail targeted at the scanned locator. A detail whose source and target
     * locator ids are equal is flagged illegal. Every other detail with a positive balance is
     * completed and selected. If any detail is illegal, only the warning is shown and the list
     * refreshes, but details already completed in this pass stay completed. The success sound
     * plays as soon as the bucket is found, before these checks.
     */
    private void handleLocatorScan(String locatorCode) {
        if (StringUtils.isEmpty(locatorCode)) {
            return;
        }

        List<JobDetail> details = targetLocatorDetailsMap.get(locatorCode);

        if (details == null || details.size() == 0) {
            FeedbackUtils.showToastRes(this, R.string.replenish_task_on_barcode_not_matched, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        boolean hasIllegal = false;

        List<JobDetail> selectedDetails = new ArrayList<>();
        for (JobDetail detail : details) {
            // 不允许归口到当前库位
            if (detail.getSourceLocatorId().equalsIgnoreCase(detail.getTargetLocatorId())) {
                detail.setIsIllegal(true);
                hasIllegal = true;
            } else {
                if (NumberUtil.toInt(detail.getBalanceNum()) > 0) {
                    detail.setCurrentNum(detail.getRealBalanceNum());
                    detail.setIsFinish(true);
                    selectedDetails.add(detail);
                }
            }
        }

        if (hasIllegal) {
            FeedbackUtils.showToastRes(this, R.string.replenish_task_on_same_locator_warning, Toast.LENGTH_SHORT);
            refreshDetailList();
        } else {
            // Scrolls to the first completed detail and highlights the selection.
            // updateSubmitButton may then open the confirmation dialog automatically.
            if (selectedDetails.size() > 0) {
                // 滚动到第一个定位到的详情
                JobDetail first = selectedDetails.get(0);
                int index = detailList.indexOf(first);
                if (index > -1) {
                    mRvDetailList.scrollToPosition(index);
                }

                detailAdapter.setSelectedDetails(selectedDetails);

                refreshDetailList();
                updateSubmitButton();
            } else {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, R.string.replenish_task_need_no_more, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * When everything is balanced, the submit text turns white and the confirmation dialog opens
     * right away, so completing the last detail prompts for submission without another tap.
     */
    private void updateSubmitButton() {
        if (isAllBalanced()) {
            mTvRight.setTextColor(getResources().getColor(R.color.font_white));
            alertDialog.show();
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.font_button_disable));
        }
    }

    /**
     * Applies a locator chosen for currentDetail. A null locator, or one missing its id or code,
     * clears the target and takes the detail out of its bucket. Choosing the same locator id again
     * does nothing. Otherwise the detail moves to the new lowercased bucket, its illegal flag is
     * cleared, it is marked fully placed, and an EditJobDetailEvent is posted.
     */
    private void updateTargetLocator(Locator locator) {
        if (currentDetail == null) {
            return;
        }

        String originalTargetLocatorCode = StringUtils.isNotEmpty(currentDetail.getTargetLocatorCode())
                ? currentDetail.getTargetLocatorCode().toLowerCase()
                : "";

        if (locator == null || StringUtils.isEmpty(locator.getLocatorId()) || StringUtils.isEmpty(locator.getLocatorCode())) {
            List<JobDetail> tlcDetails = targetLocatorDetailsMap.get(originalTargetLocatorCode);
            if (tlcDetails != null) {
                tlcDetails.remove(currentDetail);
            }
            currentDetail.setTargetLocatorId(null);
            currentDetail.setTargetLocatorCode(null);
        } else {
            if (StringUtils.isNotEmpty(currentDetail.getTargetLocatorId())
                    && currentDetail.getTargetLocatorId().equalsIgnoreCase(locator.getLocatorId())) {
                return;
            }

            List<JobDetail> tlcDetails = targetLocatorDetailsMap.get(originalTargetLocatorCode);
            if (tlcDetails != null) {
                tlcDetails.remove(currentDetail);
            }

            currentDetail.setTargetLocatorId(locator.getLocatorId());
            currentDetail.setTargetLocatorCode(locator.getLocatorCode());
            currentDetail.setIsIllegal(false);
            currentDetail.setCurrentNum(currentDetail.getRealBalanceNum());
            currentDetail.setIsFinish(true);

            List<JobDetail> locatorTlcDetails = targetLocatorDetailsMap.get(locator.getLocatorCode().toLowerCase());
            if (locatorTlcDetails == null) {
                locatorTlcDetails = new ArrayList<>();
                targetLocatorDetailsMap.put(locator.getLocatorCode().toLowerCase(), locatorTlcDetails);
            }
            locatorTlcDetails.add(currentDetail);

            // When the detail in the id map is this same object, onEditJobDetailEvent finds the
            // ids already equal and returns without changes.
            EventBus.getDefault().post(new EditJobDetailEvent(currentDetail));
        }

        List<JobDetail> selectedDetails = Collections.singletonList(currentDetail);

        detailAdapter.setSelectedDetails(selectedDetails);
        refreshDetailList();
        updateSubmitButton();
    }

    /**
     * Builds the barcode index over job details and uses owner policies, when present, for
     * owner-specific barcode rules. Matching ignores case, which fits the lowercased scan input.
     */
    private void initScanAnalyzer() {
        List<StorageOwnerPolicy> policies = ownerPolicyMap != null && ownerPolicyMap.size() > 0
                ? new ArrayList<>(ownerPolicyMap.values())
                : null;

        BarCodeIndex.Builder<JobDetail> builder = new BarCodeIndex.Builder<>();
        builder.policies(policies);
        builder.keyProvider(new BarCodeIndex.KeyProvider<JobDetail>() {
            // Builds an owner_brand key with "-1" standing for a missing part. A policy uses "#"
            // as its brand, a fixed rule uses the category, and a category of "#" always forces
            // "#". For example, a SKU with owner "O1" and no brand gives "O1_-1".
            @Override
            public String getKey(Object base, String category) {
                String ownerId = "-1";
                String brandId = "-1";

                if (base instanceof Sku) {
                    Sku sku = (Sku) base;
                    ownerId = sku.getOwnerId() != null ? sku.getOwnerId() : "-1";
                    brandId = sku.getBrandId() != null ? sku.getBrandId() : "-1";
                } else if (base instanceof StorageOwnerPolicy) {
                    StorageOwnerPolicy policy = (StorageOwnerPolicy) base;
                    ownerId = policy.getOwnerId() != null ? policy.getOwnerId() : "-1";
                    brandId = "#";
                } else if (base instanceof BarCodeFixedRule) {
                    BarCodeFixedRule rule = (BarCodeFixedRule) base;
                    ownerId = rule.getOwnerId() != null ? rule.getOwnerId() : "-1";
                    brandId = category;
                }

                if (category != null && category.equals("#")) {
                    brandId = "#";
                }

                return StringUtils.joinNonEmpty("_", ownerId, brandId);
            }

            // A box is matched by its box code. A SKU is matched first by its fractional-unit
            // barcodes and then by its total barcode list, at lower priority.
            @Override
            public Map<String, List<String>> getIndexKeys(JobDetail base) {
                Map<String, List<String>> indexKeys = new HashMap<>();

                if (base.getType() == LocInvType.BOX.key) {
                    List<String> list = new ArrayList<>();
                    list.add(base.getBoxCode());
                    indexKeys.put("barcode_priority_high", list);
                } else {
                    List<SkuFractUnit> skuFractUnits = base.getSkuFractUnitList();
                    List<String> skuBarCodes = base.getTotalBarCodeList();

                    List<String> multiUnitBarCodes = new ArrayList<>();
                    if (skuFractUnits != null && skuFractUnits.size() > 0) {
                        for (SkuFractUnit unit : skuFractUnits) {
                            multiUnitBarCodes.add(unit.getBarCode());
                        }
                    }

                    indexKeys.put("barcode_priority_high", multiUnitBarCodes);
                    indexKeys.put("barcode_priority_low", skuBarCodes);
                }

                return indexKeys;
            }

            // The suffix is the box rule id for boxes and the SKU id for everything else.
            @Override
            public String getSuffix(JobDetail base) {
                if (base.getType() == LocInvType.BOX.key) {
                    return base.getBoxRuleId();
                } else {
                    return base.getSkuId();
                }
            }
        });
        builder.callback(new BarCodeIndex.MatchCallback<JobDetail>() {
            @Override
            public void onNotFound(String barCode) {
                showNoMatchToast();
            }

            // A single match is wrapped in a list so that single and multiple matches both go
            // through dispatchDetailsBySku.
            @Override
            public void onSingleMatch(JobDetail matched, String barCode) {
                List<JobDetail> list = new ArrayList<>();
                list.add(matched);

                ReplenishTaskSkuOnActivity.this.dispatchDetailsBySku(list);
            }

            @Override
            public void onMultipleMatch(List<JobDetail> matched, String barCode) {
                ReplenishTaskSkuOnActivity.this.dispatchDetailsBySku(matched);
            }
        });
        builder.ignoreCase(true);

        scanAnalyzer = builder.build();
    }

    /**
     * Finds the first detail, in sorted list order, that has no target id, has no target code, or
     * still has a positive balance, and scrolls to it. If every detail is done, nothing moves.
     */
    private void locateFirstPending(boolean smooth) {
        int index = -1;
        if (detailList != null && detailList.size() > 0) {
            for (int i = 0; i < detailList.size(); i++) {
                JobDetail detail = detailList.get(i);
                if (StringUtils.isEmpty(detail.getTargetLocatorId()) || StringUtils.isEmpty(detail.getTargetLocatorCode()) || NumberUtil.toInt(detail.getBalanceNum()) > 0) {
                    index = i;
                    break;
                }
            }
        }

        if (index > -1) {
            scrollToPosition(index, smooth);
        }
    }

    /**
     * The smooth path uses a scroller created for this, and the instant path puts the row at the
     * top with no offset.
     */
    private void scrollToPosition(int position, boolean smooth) {
        if (position > -1) {
            LinearLayoutManager m = (LinearLayoutManager) mRvDetailList.getLayoutManager();
            if (m != null) {
                if (smooth) {
                    RecyclerView.SmoothScroller scroller = new NoSnapSmoothScroller(this);
                    scroller.setTargetPosition(position);
                    m.startSmoothScroll(scroller);
                } else {
                    m.scrollToPositionWithOffset(position, 0);
                }
            }
        }
    }

    /**
     * Passes the current list to the adapter and redraws everything, so any change to detailList
     * or to detail flags appears only after this call.
     */
    private void refreshDetailList() {
        detailAdapter.setDetails(detailList);
        detailAdapter.notifyDataSetChanged();
    }

    /**
     * A detail is flagged as sharing a locator when more than one detail sits in its lowercased
     * target bucket. Details without a target fall into the "" bucket, so several unassigned rows
     * are all flagged together.
     */
    private void refreshSameLocatorFlags() {
        for (JobDetail det : detailList) {
            String tlc = StringUtils.isNotEmpty(det.getTargetLocatorCode()) ? det.getTargetLocatorCode().toLowerCase() : "";

            List<JobDetail> details = targetLocatorDetailsMap.get(tlc);
            if (details != null && details.size() > 1) {
                det.setIsSameLocator(true);
            } else {
                det.setIsSameLocator(false);
            }
        }
    }

    /**
     * Hardware keys stand in for the toolbar buttons, and each works only while its button is
     * visible, enabled and clickable.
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

    private void onAlertCancel(View v) {
        alertDialog.dismiss();
    }

    private void onAlertConfirm(View v) {
        alertDialog.dismiss();
        ReplenishTaskSkuOnActivity.this.submitJob();
    }

    /**
     * Like several handlers below, this one steps aside while the locator check screen is open, so
     * events meant for that screen do not change this list. A chosen container becomes a Locator
     * marked as a container. A null container clears the target.
     */
    @Subscribe
    public void onChangeContainerEvent(ChangeContainerEvent holder) {
        if (AppManager.getInstance().findActivity(ReplenishTaskSkuOnCheckLocatorActivity.class) != null) {
            return;
        }

        Container ct = holder.getContainerTurnover();
        Locator lct = null;

        if (ct != null) {
            lct = new Locator(ct.getContainerId(), ct.getContainerCode());
            lct.setIsContainer(true);
        }

        ReplenishTaskSkuOnActivity.this.updateTargetLocator(lct);
    }

    @Subscribe
    public void onChangeLocatorEvent(ChangeLocatorEvent data) {
        if (AppManager.getInstance().findActivity(ReplenishTaskSkuOnCheckLocatorActivity.class) != null) {
            return;
        }

        ReplenishTaskSkuOnActivity.this.updateTargetLocator(data.getLocator());
    }

    /**
     * Deleting from the list here adds the child's quantity back to its parent, then re-checks the
     * locate button.
     */
    @Subscribe
    public void onDeleteJobDetailEvent(DeleteJobDetailEvent event) {
        if (AppManager.getInstance().findActivity(ReplenishTaskSkuOnCheckLocatorActivity.class) != null) {
            return;
        }

        ReplenishTaskSkuOnActivity.this.removeDetail(event.getJobDetail(), true);
        ReplenishTaskSkuOnActivity.this.scheduleLocateButtonUpdate();
    }

    /**
     * Re-targets a stored detail from the event's copy. This happens only when the detail is
     * indexed, both it and the event have a target id, and the ids differ. A detail that had no
     * target is never updated here. The stored detail is marked fully placed. Its locator bucket
     * is not moved.
     */
    @Subscribe
    public void onEditJobDetailEvent(EditJobDetailEvent event) {
        JobDetail detail = event.getJobDetail();
        if (detail == null) {
            return;
        }

        JobDetail d = detailIdMap.get(detail.getDetailId());
        if (d == null) {
            return;
        }

        String tlId = detail.getTargetLocatorId();
        String tId = d.getTargetLocatorId();

        if (StringUtils.isEmpty(tId) || StringUtils.isEmpty(tlId) || tId.equalsIgnoreCase(tlId)) {
            return;
        }

        String detailId = detail.getDetailId();
        if (StringUtils.isEmpty(detailId)) {
            return;
        }

        JobDetail original = detailIdMap != null ? detailIdMap.get(detailId) : null;
        if (original != null) {
            original.setTargetLocatorId(tlId);
            original.setTargetLocatorCode(detail.getTargetLocatorCode());
            original.setCurrentNum(detail.getRealBalanceNum());
            original.setIsFinish(true);
        }

        refreshDetailList();
        updateSubmitButton();
    }

    /**
     * Opens the locator picker for the chosen detail. The picker leaves out the detail's own
     * source locator and defective-use locators, and lists containers only in the replenish
     * transfer category. The choice comes back through onChangeLocatorEvent or
     * onChangeContainerEvent, which apply it to currentDetail.
     */
    @Subscribe
    public void onEditJobLocatorEvent(EditJobLocatorEvent event) {
        if (AppManager.getInstance().findActivity(ReplenishTaskSkuOnCheckLocatorActivity.class) != null) {
            return;
        }

        currentDetail = event.getJobDetail();

        List<String> containerBlackList = new ArrayList<>();
        containerBlackList.add(currentDetail.getSourceLocatorId());
        List<Integer> excludeUseModes = Collections.singletonList(LocatorUseMode.DEFECTIVE.key);
        List<Integer> containerCat = Collections.singletonList(ContainerTurnoverBusinessType.REPLENISH_TRANSFER.key);
        LocatorSelectorActivity.launchWithFlags(
                ReplenishTaskSkuOnActivity.this,
                null, currentDetail.getTargetLocatorId(),
                false,
                false, true, isContainerTransferEnabled(),
                containerBlackList, null, excludeUseModes, containerCat, null);
    }

    /**
     * For SKU details, opens a chooser with every detail that shares this detail's target locator
     * and records them as pending, so the returned result replaces them. This handler has no check
     * for an open locator check screen.
     */
    @Subscribe
    public void onFindJobDetailSameLocEvent(FindJobDetailSameLocEvent event) {
        currentDetail = event.getJobDetail();

        if (LocInvType.SKU.key != currentDetail.getType()) {
            return;
        }

        String tlc = StringUtils.isNotEmpty(currentDetail.getTargetLocatorCode()) ? currentDetail.getTargetLocatorCode().toLowerCase() : "";

        List<JobDetail> details = targetLocatorDetailsMap.get(tlc);
        if (details != null && details.size() > 0) {
            pendingDetailMap = new LinkedHashMap<>();
            for (JobDetail detail : details) {
                pendingDetailMap.put(detail.getDetailId(), detail);
            }

            ChooseReplenishTaskSameTargetLocatorActivity.start(this, currentDetail.getTargetLocatorCode(), details, job.getJobMode());
        } else {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.proc_scan_barcode_no_matched_sku, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Handles the SKU picker's result. It is ignored while the same-locator chooser is open,
     * because that selection belongs there. Every indexed detail of the chosen SKU is recorded as
     * pending and sent to locator confirmation.
     */
    @Subscribe
    public void onSelectSkuEvent(SelectSkuEvent holder) {
        if (AppManager.getInstance().findActivity(ChooseReplenishTaskSameTargetLocatorActivity.class) != null) {
            return;
        }

        Sku sku = holder.getSku();
        if (sku != null) {
            List<JobDetail> skuDetails = skuDetailsMap.get(sku.getSkuId());
            if (skuDetails != null && skuDetails.size() > 0) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                pendingDetailMap = new LinkedHashMap<>();
                for (JobDetail detail : skuDetails) {
                    pendingDetailMap.put(detail.getDetailId(), detail);
                }
                ReplenishTaskSkuOnCheckLocatorActivity.start(ReplenishTaskSkuOnActivity.this, job, skuDetails);
            }
        }
    }

    /**
     * Takes the detail list posted by start() and removes the sticky event, so each list is used
     * once and does not reach a later instance of this screen.
     */
    @Subscribe(sticky = true)
    public void onSendReplenishTaskSkuOnDataEvent(SendReplenishTaskSkuOnDataEvent event) {
        if (event != null) {
            detailList = event.getJobDetails();
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * The split limit is the real balance minus one, so at least one unit stays on the original.
     * For example, a balance of 5 allows splits of 1 to 4. A balance of 1 gives a limit of 0 and
     * only shows the "no more" toast.
     */
    @Subscribe
    public void onSplitJobDetailEvent(SplitJobDetailEvent event) {
        if (AppManager.getInstance().findActivity(ReplenishTaskSkuOnCheckLocatorActivity.class) != null) {
            return;
        }

        currentDetail = event.getJobDetail();

        if (LocInvType.SKU.key != currentDetail.getType()) {
            return;
        }

        int max = NumberUtil.toInt(currentDetail.getRealBalanceNum()) - 1;

        if (max == 0) {
            FeedbackUtils.showToastRes(ReplenishTaskSkuOnActivity.this, R.string.replenish_task_split_no_more, Toast.LENGTH_SHORT);
            return;
        }

        numEditDialog.setLimit(1, max, ReplenishTaskSkuOnActivity.this.getString(R.string.replenish_task_skuon_split_max) + max);
        numEditDialog.showSku(null, String.valueOf(1), currentDetail);
    }

    /**
     * Merges results from a child screen. Known details are updated in place, and new details are
     * accepted only when their parent is indexed. The pending rows are then removed and the
     * accepted ones are inserted at the first pending row's old position and indexed again. For
     * example, with [A,B,C], pending {B}, and returned B plus a new child B', the list becomes
     * [A,B,B',C]. With no pending rows, the position stays -1 and nothing is inserted.
     */
    @Subscribe
    public void onSubmitInvTaskOnCheckLocatorEvent(SubmitInvTaskOnCheckLocatorEvent event) {
        List<JobDetail> events = event.getJobDetails();
        int insertPosition = -1;

        List<JobDetail> add = new ArrayList<>();
        for (JobDetail detail : events) {
            JobDetail d = detailIdMap != null ? detailIdMap.get(detail.getDetailId()) : null;

            if (d != null) {
                d.setTargetLocatorCode(detail.getTargetLocatorCode());
                d.setTargetLocatorId(detail.getTargetLocatorId());
                d.setIsFinish(detail.getIsFinish());

                d.setTotalNum(detail.getTotalNum());
                d.setCurrentNum(detail.getCurrentNum());
                add.add(d);
            } else {
                if (StringUtils.isNotEmpty(detail.getParentId()) && detailIdMap != null
                        && detailIdMap.get(detail.getParentId()) != null) {
                    add.add(detail);
                }
            }
        }

        if (add.size() == 0) {
            return;
        }

        if (pendingDetailMap != null && pendingDetailMap.size() > 0) {
            // This local list shadows the field, so the field is reached explicitly through the
            // activity reference.
            List<JobDetail> detailList = new ArrayList<>(pendingDetailMap.values());

            insertPosition = ReplenishTaskSkuOnActivity.this.detailList.indexOf(detailList.get(0));
            for (JobDetail detail : detailList) {
                // Parent totals are not adjusted here, because the child screen already returns
                // the split quantities.
                removeDetail(detail, false);
            }
        }

        if (insertPosition > -1) {
            ReplenishTaskSkuOnActivity.this.detailList.addAll(insertPosition, add);

            for (JobDetail d : add) {
                if (scanAnalyzer != null) {
                    scanAnalyzer.add(d);
                }

                detailIdMap.put(d.getDetailId(), d);

                String targetLocatorId = StringUtils.isNotEmpty(d.getTargetLocatorCode()) ? d.getTargetLocatorCode().toLowerCase() : "";

                List<JobDetail> containers = targetLocatorDetailsMap.get(targetLocatorId);
                if (containers == null) {
                    containers = new ArrayList<>();
                }

                containers.add(d);
                targetLocatorDetailsMap.put(targetLocatorId, containers);
            }
        }

        refreshDetailList();
        scheduleLocateButtonUpdate();
        updateSubmitButton();
    }

    @BindView(2131297257)
    Toolbar mToolbar;

    @BindView(2131296744)
    View mLayoutLeft;

    @BindView(2131297656)
    TextView mTvLeft;

    @BindView(2131297879)
    TextView mTvTitle;

    @BindView(2131296861)
    View mLayoutRight;

    @BindView(2131297797)
    TextView mTvRight;

    @BindView(2131297841)
    TextView mTvSn;

    @BindView(2131296549)
    ImageView mIvLevel;

    @BindView(2131297884)
    TextView mTvTotalNum;

    @BindView(2131297864)
    TextView mTvTargetArea;

    @BindView(2131297618)
    TextView mTvLabelTotalNum;

    @BindView(2131296551)
    ImageView mIvLocate;

    @BindView(2131296908)
    LinearLayout mLayoutSourceArea;

    @BindView(2131297131)
    RecyclerView mRvDetailList;

    @BindView(2131296399)
    ExecutableEditText mEtLocatorCode;

    /**
     * Set in initServices and used only to submit the job.
     */
    private JobService jobService;

    private Job job;
    /**
     * The detail that the last edit, split or same-locator event was about. Locator results and
     * dialog confirmations act on it.
     */
    private JobDetail currentDetail;

    private SkuNumEditDialog numEditDialog;
    private CustomAlertDialog alertDialog;

    /**
     * Shared by the adapter and every index. Sorting, splits and merges change it in place, and
     * refreshDetailList must follow each change.
     */
    private List<JobDetail> detailList;
    private ReplenishTaskDetailAdapter detailAdapter;
    /**
     * Holds indexed details only, plus children created by splits or merges.
     */
    private Map<String, JobDetail> detailIdMap;
    private Map<String, JobDetail> batchKeyMap;
    /**
     * The session's fixed put-away locator, read only in TARGET_LOCATOR mode.
     */
    private Locator targetLocator;

    /**
     * Holds a MoveOnScanMode key read from the session when the view is ready.
     */
    private int moveOnScanMode;
    private boolean enableProduceBatchSn;
    private boolean enableDefectiveInventory;
    private boolean enableReplenishTransfer;
    private boolean enableContainerReplenishTransfer;

    private Map<String, StorageOwnerPolicy> ownerPolicyMap;
    private BarCodeIndex<JobDetail> scanAnalyzer;
    private Comparator<JobDetail> detailComparator;

    /**
     * Rows handed to the last child screen, in list order. The first row gives the position where
     * returned rows are inserted.
     */
    private Map<String, JobDetail> pendingDetailMap;

    /**
     * Maps a SKU id to its indexed details, for use after the SKU picker.
     */
    private Map<String, List<JobDetail>> skuDetailsMap;
    /**
     * Maps a lowercased target locator code to its details, with "" for details that have no
     * target yet. Locator scans, same-locator flags and the same-locator chooser all read from it.
     */
    private Map<String, List<JobDetail>> targetLocatorDetailsMap;
}
