/*
 * Runs the put-away step of a move task. The operator scans target locators to confirm rows, can
 * split a SKU row, can change a row's target locator, and then submits the whole job. The job
 * arrives as an intent extra and its details arrive through a sticky EventBus event. Once the view
 * is ready, the details are sorted and indexed by detail id and by lower-cased target locator
 * code. Splits, deletions and locator changes update the list and these indexes before the adapter
 * is redrawn. Submission needs a zero balance on every row plus a confirmation dialog. Success
 * closes the screen and posts FinishJobEvent.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event3.EditJobDetailEvent;
import com.valrabex.wms.android.event3.SplitJobDetailEvent;
import com.valrabex.wms.android.event3.EditJobLocatorEvent;
import com.valrabex.wms.android.event3.SendMoveTaskSkuOnDataEvent;
import com.valrabex.wms.android.event3.DeleteJobDetailEvent;
import com.valrabex.wms.android.event3.FinishJobEvent;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.ExceptionJob;
import com.valrabex.wms.android.model.job.Job;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.job.JobType;
import com.valrabex.wms.android.model.job.SubmitJobResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.storage.LocatorSelectorActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.IdGenerator;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.DragViewHelper;
import com.valrabex.wms.android.widget.ExecutableEditText;
import com.valrabex.wms.android.widget.NoSnapSmoothScroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MoveTaskSkuOnActivity extends BaseActivity {
    /**
     * Working list that the adapter shows. buildIndexes sorts it in place and splits insert into
     * it, so a position here is also an adapter position.
     */
    private List<JobDetail> jobDetails;
    /**
     * Detail lookup by detail id, used to find the parent of a split row when that row is deleted.
     * It holds the rows that pass buildIndexes' filters plus every row created by a split. A
     * duplicate id overwrites the earlier entry.
     */
    private Map<String, JobDetail> detailIdMap;
    /**
     * Rows grouped by lower-cased target locator code. Scanned codes are also lower-cased, so
     * "A-01" and "a-01" match. Split rows, which have no locator, go under the empty-string key.
     * Box rows are never added, so scanning cannot select them.
     */
    private Map<String, List<JobDetail>> locatorDetailMap;

    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.tv_left)
    TextView mTvLeft;
    @BindView(R.id.layout_right)
    View mLayoutRight;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_sn)
    TextView mTvSn;
    @BindView(R.id.iv_level)
    ImageView mIvLevel;
    @BindView(R.id.tv_total_num)
    TextView mTvTotalNum;
    @BindView(R.id.tv_source_area)
    TextView mTvSourceArea;
    @BindView(R.id.tv_target_area)
    TextView mTvTargetArea;
    @BindView(R.id.rv_detail_list)
    RecyclerView mRvDetailList;
    @BindView(R.id.et_locator_code)
    ExecutableEditText mEtLocatorCode;
    @BindView(R.id.iv_locate)
    ImageView mIvLocate;
    @BindView(R.id.tv_label_total_num)
    TextView mTvLabelTotalNum;
    @BindView(R.id.tv_label_source_area)
    TextView mTvLabelSourceArea;

    /**
     * Asks for the split quantity; its confirm callback performs the split on selectedDetail.
     */
    private SkuNumEditDialog skuNumDialog;
    /**
     * Submit confirmation. It opens from the submit button and also by itself from
     * updateSubmitButton once every balance reaches zero.
     */
    private CustomAlertDialog alertDialog;
    private MoveTaskDetailAdapter detailAdapter;

    private Job job;
    private JobService jobRepository;
    /**
     * Sort order for the detail list, built in onCreate and applied by buildIndexes.
     */
    private Comparator<JobDetail> detailComparator;

    /**
     * Only the job goes into the intent. The detail list is posted as a sticky event, which the
     * activity's sticky subscriber receives once it subscribes and then removes.
     */
    public static void open(Context context, Job job, List<JobDetail> jobDetails) {
        Intent intent = new Intent(context, MoveTaskSkuOnActivity.class);
        intent.putExtra("job", job);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new SendMoveTaskSkuOnDataEvent(jobDetails));
    }

    @OnClick
    public void back() {
        finish();
    }

    @OnClick
    public void submit() {
        // While the loading indicator is up a submit request is already in flight, so a second
        // confirmation is not offered.
        if (isLoadingShowing()) {
            return;
        }

        // Every row must have zero balance. An empty or missing detail list also fails this check,
        // so nothing can be submitted without rows.
        if (!isAllBalanceZero()) {
            FeedbackUtils.showToastRes(this, R.string.toast_all_jobs_have_to_be_confiremd, Toast.LENGTH_SHORT);
            return;
        }

        alertDialog.show();
    }

    @OnClick
    public void locate() {
        // Smooth-scrolls to the first row in list order that still has a positive balance.
        locateFirstPending(true);
    }

    @OnTouch
    public boolean hideKeyboard(final View view) {
        // Returns false so the touch is not consumed and the field still receives it. showKeyboard
        // is posted so it runs after the touch has been handled.
        view.post(this::showKeyboard);
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // order by route priority, target locator, type, object code, then batch
        detailComparator = (left, right) -> {
            int leftType = left.getType(), rightType = right.getType();
            int leftRoutePriority = left.getTargetLocatorRoutePriority(), rightRoutePriority = right.getTargetLocatorRoutePriority();
            String leftLocCode = left.getTargetLocatorCode();
            String rightLocCode = right.getTargetLocatorCode();

            // The object code is the box code for box rows and the sku code for every other type;
            // a missing code becomes "" so the comparisons below never see null.
            String leftObjectCode = LocInvType.BOX.key == leftType ? (StringUtils.isNotEmpty(left.getBoxCode()) ?
                    left.getBoxCode()
                    :
                    "")
                    :
                    (StringUtils.isNotEmpty(left.getSkuCode()) ?
                            left.getSkuCode()
                            :
                            "");
            String rightObjectCode = LocInvType.BOX.key == rightType ? (StringUtils.isNotEmpty(right.getBoxCode()) ?
                    right.getBoxCode()
                    :
                    "")
                    :
                    (StringUtils.isNotEmpty(right.getSkuCode()) ?
                            right.getSkuCode()
                            :
                            "");
            // A row without a target locator counts as priority 0 with code "". With ascending
            // priority it sorts ahead of any row that has a positive priority. Example: an
            // empty-locator row with priority 5 becomes 0 and goes before a row at A-01 with
            // priority 1.
            if (StringUtils.isEmpty(leftLocCode)) {
                leftRoutePriority = 0;
                leftLocCode = "";
            }
            if (StringUtils.isEmpty(rightLocCode)) {
                rightRoutePriority = 0;
                rightLocCode = "";
            }
            // Keys in order: route priority, then locator code ignoring case, then type, then
            // object code. Example: priorities 3 and 1 are decided by priority alone. Equal
            // priorities with codes "A-01" and "a-01" fall through to the type comparison.
            if (leftRoutePriority == rightRoutePriority) {
                if (leftLocCode.equalsIgnoreCase(rightLocCode)) {
                    if (leftType == rightType) {
                        // Batch tie-breaks apply only when the object codes match and both rows
                        // enable the same batch kind. Produce batch is checked before in-batch.
                        // Within it, the produce date is compared first and the batch number,
                        // ignoring case, breaks date ties. Null values count as "".
                        if (leftObjectCode.equalsIgnoreCase(rightObjectCode) && left.getEnableProduceBatchSn() && right.getEnableProduceBatchSn()) {
                            String leftDate = left.getProduceDate() != null ? left.getProduceDate() : "";
                            String rightDate = right.getProduceDate() != null ? right.getProduceDate() : "";
                            if (leftDate.equals(rightDate)) {
                                String leftBatch = left.getProduceBatchNo() != null ? left.getProduceBatchNo() : "";
                                String rightBatch = right.getProduceBatchNo() != null ? right.getProduceBatchNo() : "";
                                return leftBatch.compareToIgnoreCase(rightBatch);
                            }
                            return leftDate.compareTo(rightDate);
                        } else if (leftObjectCode.equalsIgnoreCase(rightObjectCode) && left.getEnableInBatchSn() && right.getEnableInBatchSn()) {
                            String leftBatch = left.getInBatchNo() != null ? left.getInBatchNo() : "";
                            String rightBatch = right.getInBatchNo() != null ? right.getInBatchNo() : "";
                            return leftBatch.compareToIgnoreCase(rightBatch);
                        }
                        // With equal object codes and no shared batch setting this returns 0.
                        // Collections.sort is stable, so such rows keep their delivered order.
                        return leftObjectCode.compareToIgnoreCase(rightObjectCode);
                    }
                    return Integer.compare(leftType, rightType);
                }
                return leftLocCode.compareToIgnoreCase(rightLocCode);
            }
            return Integer.compare(leftRoutePriority, rightRoutePriority);
        };
        // buildIndexes sorts with this comparator, so it is assigned before the base class's
        // onCreate runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // If there is no intent, job stays null and onViewReady skips loading the header and
            // list.
            job = (Job) intent.getSerializableExtra("job");
        }
    }

    @Override
    protected void initServices() {
        super.initServices();
        jobRepository = JobServiceImpl.getInstance();
    }

    @Override
    protected int getLayoutId() {
        // Reuses the inbound purchase detail layout; initListeners relabels the total field and
        // hides the source-area views for this screen.
        return R.layout.activity_inbound_purchase_detail;
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mTvLeft.setText(R.string.btn_back);
        mTvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.header_move_task_on);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.btn_submit);
        // Submit starts in the inactive colour; updateSubmitButton turns it green once all
        // balances are zero.
        mTvRight.setTextColor(getResources().getColor(R.color.inactive));
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        // The total-number field shows the balance on this screen.
        mTvLabelTotalNum.setText(R.string.label_balance_num);
        mTvLabelSourceArea.setVisibility(View.GONE);
        mTvSourceArea.setVisibility(View.GONE);

        skuNumDialog = new SkuNumEditDialog(this);
        skuNumDialog.setShowLocator(true);
        // Only the quantity entered here is used; onSkuNumConfirmed turns it into a split of
        // selectedDetail.
        skuNumDialog.setCallback(this::onSkuNumConfirmed);

        alertDialog = new CustomAlertDialog(this);
        alertDialog.setTitleRes(R.string.txt_submit_confirm);
        alertDialog.setMessageRes(R.string.warn_confirm_all_jobs_balance_zero);
        alertDialog.setNegativeButton(R.string.dialog_btn_cancel, this::onAlertCancel);
        alertDialog.setPositiveButton(R.string.dialog_btn_submit, this::onAlertConfirm);

        mRvDetailList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvDetailList.setHasFixedSize(true);
        detailAdapter = new MoveTaskDetailAdapter(this, true);
        mRvDetailList.setAdapter(detailAdapter);

        mEtLocatorCode.setHint(R.string.text_hint_scan_locator);
        mEtLocatorCode.setExecutableArea(2);
        mEtLocatorCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onContentChanged(EditText editor) {
            }

            @Override
            public void onExecute(EditText editor) {
                onLocatorCodeSubmitted();
            }
        });
        // The IME Done action and the hardware Enter key use the same path as the field's execute
        // area.
        mEtLocatorCode.setOnEditorActionListener((view, actionId, event) -> onEditorAction(view, actionId, event));
        mEtLocatorCode.requestFocus();
    }

    @Override
    protected void onViewReady() {
        StoragePolicy policy = storageStore.getStoragePolicy();
        boolean enableBatchSn = policy != null && policy.getEnableBatchSn();
        boolean enableProduceBatchSn = policy != null && policy.getEnableStandardProduceBatchSn();
        boolean enableDefective = policy != null && policy.getEnableDefectiveInventory();
        if (detailAdapter != null) {
            // The defective-inventory policy decides whether rows are checkable. A missing policy
            // counts as disabled.
            detailAdapter.setCheckable(enableDefective);
        }
        // Without a job, nothing is loaded and the indexes are never built.
        if (job == null) {
            return;
        }
        refreshHeader();
        // Sorting happens in buildIndexes before the adapter gets the list, so the indices used by
        // locateFirstPending refer to the sorted order.
        buildIndexes();
        refreshDetailList();
        scheduleLocateUpdate();
        locateFirstPending(false);
    }

    /**
     * A position of -1 means no pending row, so nothing scrolls. Animation uses
     * NoSnapSmoothScroller. Otherwise the list jumps so that the row sits at the top (offset 0).
     */
    private void scrollToDetail(int position, boolean animation) {
        if (position > -1) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRvDetailList.getLayoutManager();
            if (layoutManager != null) {
                if (animation) {
                    RecyclerView.SmoothScroller smoothScroller = new NoSnapSmoothScroller(this);
                    smoothScroller.setTargetPosition(position);
                    layoutManager.startSmoothScroll(smoothScroller);
                } else {
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        }
    }

    /**
     * A null or empty message falls back to the generic move-job failure text.
     */
    private void onSubmitFailed(String message) {
        dismissLoading();
        if (!StringUtils.isNotEmpty(message)) {
            message = getString(R.string.error_fail_to_submit_move_job);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * Any exception job counts as a failure. The failure toast appears, ExceptionJobActivity opens
     * with the list, and this screen stays open.
     */
    private void onSubmitSucceeded(List<ExceptionJob> exceptionJobList) {
        dismissLoading();
        if (exceptionJobList != null && exceptionJobList.size() > 0) {
            onSubmitFailed(null);
            ExceptionJobActivity.start(this, JobType.MOVE, exceptionJobList);
            return;
        }

        FeedbackUtils.showToastMessage(this, getString(R.string.toast_submit_task_successfully), Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
        // The activity finishes before FinishJobEvent is posted.
        finish();
        EventBus.getDefault().post(new FinishJobEvent());
    }

    /**
     * Expects a lower-cased code that matches the map keys. Each matched row with a positive
     * balance gets its current number set to its real balance and is selected. Example: the
     * locator has rows with balances 4 and 0, so only the first is selected. If every matched row
     * has balance 0, the user gets an error instead. An unknown code gets the locator-miss toast.
     */
    private void scrollToLocator(String locatorCode) {
        if (StringUtils.isEmpty(locatorCode)) {
            return;
        }
        List<JobDetail> matchedDetails = locatorDetailMap.get(locatorCode);
        if (matchedDetails != null && matchedDetails.size() != 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            List<JobDetail> unfinishedDetails = new ArrayList<>();
            for (JobDetail tmp : matchedDetails) {
                if (NumberUtil.toInt(tmp.getBalanceNum()) > 0) {
                    tmp.setCurrentNum(tmp.getRealBalanceNum());
                    unfinishedDetails.add(tmp);
                }
            }
            if (unfinishedDetails.size() > 0) {
                JobDetail detailFirst = unfinishedDetails.get(0);
                // Group lists keep insertion order, so this is the earliest-added unfinished row
                // for the locator; indexOf maps it to its adapter position.
                int index = jobDetails.indexOf(detailFirst);
                if (index > -1) {
                    mRvDetailList.scrollToPosition(index);
                }
                detailAdapter.setSelectedDetails(unfinishedDetails);
                refreshDetailList();
                // Confirming these rows may bring every balance to zero, and updateSubmitButton
                // then opens the submit dialog.
                updateSubmitButton();
            } else {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, R.string.toast_locator_miss_no_balance_num, Toast.LENGTH_SHORT);
            }
        } else {
            FeedbackUtils.showToastRes(this, R.string.toast_locator_miss, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        }
    }

    private void refreshDetailList() {
        // The adapter gets the same list reference each time and redraws everything.
        detailAdapter.setDetails(jobDetails);
        detailAdapter.notifyDataSetChanged();
    }

    /**
     * Linear scan for the first row whose balance, parsed by NumberUtil.toInt, is above zero. A
     * null or empty list leaves index at -1.
     */
    private void locateFirstPending(boolean animation) {
        int index = -1;
        if (jobDetails != null && jobDetails.size() > 0) {
            for (int i = 0; i < jobDetails.size(); i++) {
                if (NumberUtil.toInt(jobDetails.get(i).getBalanceNum()) > 0) {
                    index = i;
                    break;
                }
            }
        }
        if (index > -1) {
            scrollToDetail(index, animation);
        }
    }

    /**
     * Both maps are recreated first, so they exist even when there are no details. Rows with no
     * target locator, SKU rows without a sku code and all box rows stay in the list but are left
     * out of both indexes.
     */
    private void buildIndexes() {
        detailIdMap = new HashMap<>();
        locatorDetailMap = new HashMap<>();
        if (jobDetails == null || jobDetails.size() <= 0) {
            return;
        }
        Collections.sort(jobDetails, detailComparator);
        String locatorCode;
        List<JobDetail> locDetailList;
        for (JobDetail tmp : jobDetails) {
            if (StringUtils.isEmpty(tmp.getTargetLocatorCode())) {
                continue;
            } else if (LocInvType.SKU.key == tmp.getType() && StringUtils.isEmpty(tmp.getSkuCode())) {
                continue;
            } else if (LocInvType.BOX.key == tmp.getType()) {
                continue;
            }
            detailIdMap.put(tmp.getDetailId(), tmp);

            // Keys are lower-cased to match the lower-cased scanned code.
            locatorCode = tmp.getTargetLocatorCode().toLowerCase();
            locDetailList = locatorDetailMap.get(locatorCode);
            if (locDetailList == null) {
                locDetailList = new ArrayList<>();
                locatorDetailMap.put(locatorCode, locDetailList);
            }
            locDetailList.add(tmp);
        }
    }

    private void refreshHeader() {
        mTvSn.setText(job.getJobNo());
        mIvLevel.setVisibility(View.GONE);
        mTvTotalNum.setText(job.getCurrentNum());
        mTvTargetArea.setText(job.getTargetAreaName());
    }

    private void showKeyboard() {
        hideSoftInputFrom(mEtLocatorCode);
    }

    private boolean onEditorAction(TextView editorView, int actionId, KeyEvent keyEvent) {
        // Only Done or the key-up of Enter submits, so one key press (down plus up) triggers a
        // single lookup.
        if (EditorInfo.IME_ACTION_DONE == actionId || (keyEvent != null && KeyEvent.ACTION_UP == keyEvent.getAction() && KeyEvent.KEYCODE_ENTER == keyEvent
                .getKeyCode())) {
            onLocatorCodeSubmitted();
        }
        // Returns true for every editor action, so the field consumes them all, including ones
        // that trigger nothing.
        return true;
    }

    private void onLocatorCodeSubmitted() {
        // The code is trimmed and lower-cased to match the index keys. The field is cleared before
        // the lookup, so the next scan starts empty.
        String locatorCode = mEtLocatorCode.getText() != null ? mEtLocatorCode.getText().toString().trim().toLowerCase() : "";
        mEtLocatorCode.setText(null);
        hideKeyboard(mEtLocatorCode);
        if (StringUtils.isNotEmpty(locatorCode)) {
            scrollToLocator(locatorCode);
        }
    }

    private void scheduleLocateUpdate() {
        // The 100 ms delay gives the RecyclerView time to lay out the new data before
        // canScrollVertically is checked.
        mRvDetailList.postDelayed(this::updateLocateButton, 100);
    }

    private void updateLocateButton() {
        // The fast-locate button appears and becomes draggable only when the list can scroll in
        // either direction.
        boolean locatable = mRvDetailList.canScrollVertically(1) || mRvDetailList.canScrollVertically(-1);
        if (locatable) {
            mIvLocate.setVisibility(View.VISIBLE);
            DragViewHelper.bindDrag(mIvLocate, settings, DragViewHelper.DragViewType.MOVE_TASK_ON_FAST_LOCATE);
        } else {
            mIvLocate.setVisibility(View.GONE);
        }
    }

    /**
     * The sn and ref arguments are ignored; only the quantity drives the split.
     */
    private void onSkuNumConfirmed(String sn, String skuNum, BaseModel ref) {
        skuNumDialog.dismiss();
        splitDetail(skuNum);
    }

    /**
     * Splits selectedDetail, which was set by onSplitJobDetailEvent. Non-SKU rows are left
     * unchanged. Example: a row with total 10 and current 10 split by 3 produces a new row with
     * total 3, current 0 and completed 0 inserted right after it. The original becomes total 7,
     * current 7.
     */
    private void splitDetail(String skuNum) {
        if (LocInvType.SKU.key != selectedDetail.getType()) {
            return;
        }
        // A failed copy aborts before anything is modified.
        JobDetail newJobDetail = BeanCopyUtils.deepCopy(selectedDetail);
        if (newJobDetail == null) {
            return;
        }

        // The fresh id keeps the child distinct in detailIdMap. parentId lets a later delete
        // return the child's total to this row. The child has no target locator, so one has to be
        // assigned through the locator edit.
        newJobDetail.setDetailId(IdGenerator.nextId());
        newJobDetail.setTargetLocatorId(null);
        newJobDetail.setTargetLocatorCode(null);
        newJobDetail.setTotalNum(skuNum);
        newJobDetail.setCurrentNum(String.valueOf(0));
        newJobDetail.setCompletedNum(String.valueOf(0));
        newJobDetail.setParentId(selectedDetail.getDetailId());
        // Inserted directly after the parent so the child appears below it in the list.
        jobDetails.add(jobDetails.indexOf(selectedDetail) + 1, newJobDetail);

        selectedDetail.setTotalNum(String.valueOf(NumberUtil.toInt(selectedDetail.getTotalNum()) - NumberUtil.toInt
                (skuNum)));
        selectedDetail.setCurrentNum(String.valueOf(NumberUtil.toInt(selectedDetail.getCurrentNum()) - NumberUtil
                .toInt(skuNum)));

        detailIdMap.put(newJobDetail.getDetailId(), newJobDetail);
        // The empty-string key collects rows without a target locator.
        List<JobDetail> matchedList = locatorDetailMap.get("");
        if (matchedList == null) {
            matchedList = new ArrayList<>();
            locatorDetailMap.put("", matchedList);
        }
        matchedList.add(newJobDetail);

        refreshDetailList();
        scheduleLocateUpdate();
    }

    private void onAlertCancel(View button) {
        alertDialog.dismiss();
    }

    private void onAlertConfirm(View button) {
        alertDialog.dismiss();
        // The dialog closes before the request starts, so the loading indicator is not covered.
        submitJob();
    }

    private void submitJob() {
        // Every row's current number is overwritten with its real balance before sending. The
        // job's status is passed as the version.
        resetCurrentNum();

        showLoading();
        String jobId = job.getJobId();
        int jobVersion = job.getStatus();
        jobRepository.submitMoveTask(jobId, jobVersion, jobDetails, new ResponseCallback<SubmitJobResponse>(this) {
            @Override
            public void onError(int code, String message) {
                onSubmitFailed(message);
            }

            @Override
            public void onSuccess(SubmitJobResponse data) {
                // Exception jobs in a successful response are still treated as a failed submit by
                // onSubmitSucceeded.
                onSubmitSucceeded(data.getExceptionJobList());
            }
        });
    }

    private void resetCurrentNum() {
        if (jobDetails == null || jobDetails.size() == 0) {
            return;
        }
        for (JobDetail tmp : jobDetails) {
            tmp.setCurrentNum(tmp.getRealBalanceNum());
        }
    }

    private void updateSubmitButton() {
        if (isAllBalanceZero()) {
            mTvRight.setTextColor(getResources().getColor(R.color.green));
            // Reaching zero balance opens the confirmation at once, so the last scan or locator
            // change leads straight to submitting.
            alertDialog.show();
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.inactive));
        }
    }

    /**
     * Being sticky, an event posted before this activity subscribes is still delivered. Removing
     * it keeps it from reaching a later instance.
     */
    @Subscribe(sticky = true)
    public void onSendMoveTaskSkuOnDataEvent(SendMoveTaskSkuOnDataEvent entry) {
        if (entry != null) {
            jobDetails = entry.getJobDetails();
            EventBus.getDefault().removeStickyEvent(entry);
        }
    }

    @Subscribe
    public void onDeleteJobDetailEvent(DeleteJobDetailEvent event) {
        JobDetail detail = event.getJobDetail();
        // Events for rows that are not in this list are ignored.
        if (jobDetails.indexOf(detail) > -1) {
            jobDetails.remove(detail);
            detailIdMap.remove(detail.getDetailId());

            // A row without a target locator is looked up under the empty-string key, where split
            // rows are stored.
            String locatorCode = StringUtils.isNotEmpty(detail.getTargetLocatorCode()) ?
                    detail.getTargetLocatorCode().toLowerCase()
                    :
                    "";
            List<JobDetail> locDetailList = locatorDetailMap.get(locatorCode);
            if (locDetailList != null) {
                locDetailList.remove(detail);
            }

            // Deleting a split row adds its total back to its parent. Example: child total 3 and
            // parent total 7 give the parent 10. A parent that is no longer in detailIdMap gets
            // nothing back.
            JobDetail parent = StringUtils.isNotEmpty(detail.getParentId()) ?
                    detailIdMap.get(detail.getParentId())
                    :
                    null;
            if (parent != null) {
                parent.setTotalNum(String.valueOf(NumberUtil.toInt(detail.getTotalNum()) + NumberUtil.toInt(parent
                        .getTotalNum())));
            }
            refreshDetailList();
            scheduleLocateUpdate();
        }
    }

    @Subscribe
    public void onEditJobLocatorEvent(EditJobLocatorEvent event) {
        // Remembers the row so that onChangeLocatorEvent can apply the chosen locator. The
        // selector excludes the row's current target locator.
        selectedDetail = event.getJobDetail();
        LocatorSelectorActivity.launchWithExcludedIds(this, null, selectedDetail.getTargetLocatorId(), false, false, false,
                null, null, null);
    }

    @Subscribe
    public void onSplitJobDetailEvent(SplitJobDetailEvent event) {
        selectedDetail = event.getJobDetail();
        // Only SKU rows can be split.
        if (LocInvType.SKU.key != selectedDetail.getType()) {
            FeedbackUtils.showToastRes(this, R.string.toast_holder_mode_not_supportted, Toast.LENGTH_SHORT);
            return;
        }
        // The maximum split leaves at least one unit in the original row. Example: real balance 5
        // allows 1 to 4. A real balance of 1 gives a maximum of 0 and the split is refused.
        int balanceNum = NumberUtil.toInt(selectedDetail.getRealBalanceNum()) - 1;
        if (balanceNum == 0) {
            FeedbackUtils.showToastRes(this, R.string.toast_qty_too_small_to_split, Toast.LENGTH_SHORT);
            return;
        }

        skuNumDialog.setLimit(1, balanceNum, getString(R.string.text_max_job_split_num) + balanceNum);
        // The dialog opens with a default quantity of 1 for the selected row.
        skuNumDialog.showSku(null, String.valueOf(1), selectedDetail);
    }

    /**
     * False for an empty list; otherwise true only when no row has a positive balance.
     */
    private boolean isAllBalanceZero() {
        if (jobDetails == null || jobDetails.size() == 0) {
            return false;
        }
        for (JobDetail tmp : jobDetails) {
            if (NumberUtil.toInt(tmp.getBalanceNum()) > 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The hardware primary key acts as the back button, but only while that button is visible,
        // enabled and clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // The secondary key acts as submit under the same conditions. Loading disables clicking,
        // so the key cannot start a second submit.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Blocks taps on submit while a request is running; onLoadingDismissed restores them.
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    @Override
    protected void onLoginSucceed(LoginResponse data) {
        // After a fresh login the screen closes instead of keeping its local edits.
        finish();
    }

    @Subscribe
    public void onChangeLocatorEvent(ChangeLocatorEvent event) {
        if (selectedDetail == null) {
            return;
        }
        // The old group key is computed before the target changes so the row can be removed from
        // the right list.
        String previousLocatorCode = StringUtils.isNotEmpty(selectedDetail.getTargetLocatorCode()) ?
                selectedDetail.getTargetLocatorCode().toLowerCase()
                :
                "";

        Locator targetLocator = event.getLocator();
        if (targetLocator != null && StringUtils.isNotEmpty(selectedDetail.getSourceLocatorId()) &&
                selectedDetail.getSourceLocatorId().equalsIgnoreCase(targetLocator.getLocatorId())) {
            FeedbackUtils.showToastRes(this, R.string.toast_source_target_locator_cannot_be_the_same, Toast.LENGTH_SHORT);
            return;
        }
        if (targetLocator != null && StringUtils.isNotEmpty(targetLocator.getLocatorId()) && StringUtils.isNotEmpty(targetLocator.getLocatorCode())) {
            if (StringUtils.isNotEmpty(selectedDetail.getTargetLocatorId()) && selectedDetail.getTargetLocatorId().equalsIgnoreCase(targetLocator.getLocatorId())) {
                return;
            }
            List<JobDetail> previousList = locatorDetailMap.get(previousLocatorCode);
            if (previousList != null) {
                previousList.remove(selectedDetail);
            }
            selectedDetail.setTargetLocatorId(targetLocator.getLocatorId());
            selectedDetail.setTargetLocatorCode(targetLocator.getLocatorCode());
            selectedDetail.setIsIllegal(false);
            selectedDetail.setCurrentNum(selectedDetail.getRealBalanceNum());

            // The new group key is lower-cased like every other key, so a later scan finds the
            // row.
            List<JobDetail> targetList = locatorDetailMap.get(targetLocator.getLocatorCode().toLowerCase());
            if (targetList == null) {
                targetList = new ArrayList<>();
                locatorDetailMap.put(targetLocator.getLocatorCode().toLowerCase(), targetList);
            }
            targetList.add(selectedDetail);

            EventBus.getDefault().post(new EditJobDetailEvent(selectedDetail));
        } else {
            // With no valid locator, the row leaves its old group and is added to none, not even
            // the empty-string group.
            List<JobDetail> previousList = locatorDetailMap.get(previousLocatorCode);
            if (previousList != null) {
                previousList.remove(selectedDetail);
            }
            selectedDetail.setTargetLocatorId(null);
            selectedDetail.setTargetLocatorCode(null);
        }
        List<JobDetail> selectedDetails = new ArrayList<>();
        selectedDetails.add(selectedDetail);
        // The edited row becomes the only selection before the redraw.
        detailAdapter.setSelectedDetails(selectedDetails);
        refreshDetailList();
        updateSubmitButton();
    }

    /**
     * The row that the current split or locator edit acts on. onEditJobLocatorEvent and
     * onSplitJobDetailEvent set it; splitDetail and onChangeLocatorEvent read it. It stays null
     * until one of those events arrives.
     */
    private JobDetail selectedDetail;

}
