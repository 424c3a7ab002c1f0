/*
 * Drives the take-off step of an inventory transfer job on a scanner device: it loads the job's
 * details, lets the operator pick one goods item, and records how many units are taken from each
 * source locator before handing them to the put-on step. Details fetched from JobService are kept
 * as originals keyed by detail id and as goods-filled copies keyed by SKU id. The chosen copy
 * becomes the only checked detail and the only entry in the barcode index. Scanned locator codes
 * are matched through that index and either fill quantities here or open a per-unit scan screen,
 * depending on the session's move-off mode. Quantities also arrive through EventBus events from
 * the edit dialog, the scan screen and the put-on screen, and leaving through the confirm dialog
 * releases the job and posts FinishJobEvent.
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
import com.valrabex.wms.android.event.select.IgnoreSkuSelectorEvent;
import com.valrabex.wms.android.event.select.SelectSkuEvent;
import com.valrabex.wms.android.event3.EditJobDetailNumEvent;
import com.valrabex.wms.android.event3.SubmitInvTransferEvent;
import com.valrabex.wms.android.event3.FinishJobEvent;
import com.valrabex.wms.android.event3.SubmitInvSkuOffScanEvent;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.job.GetJobDetailListResponse;
import com.valrabex.wms.android.model.job.Job;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.job.JobStatus;
import com.valrabex.wms.android.model.job.JobType;
import com.valrabex.wms.android.model.job.MoveOffMode;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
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
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InvTransferOffActivity extends BaseActivity {
    /**
     * The job passed in by start; updateTotals overwrites its balance and current totals, and when
     * it is null onViewReady skips loading.
     */
    private Job job;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.p_bar_layout_left)
    View mLayoutLeft;
    @BindView(R.id.p_bar_iv_left)
    ImageView mIvLeft;
    @BindView(R.id.p_bar_tv_title)
    TextView mTvTitle;

    @BindView(R.id.p_bar_layout_right)
    View mLayoutRight;
    @BindView(R.id.p_bar_tv_right)
    TextView mTvRight;

    @BindView(R.id.tv_label_off_num)
    TextView mTvLabelOffNum;
    @BindView(R.id.tv_job_off_num)
    TextView mTvOffNum;
    @BindView(R.id.tv_job_num_split)
    TextView mTvNumSplit;
    @BindView(R.id.tv_label_num_split)
    TextView mTvLabelNumSplit;
    @BindView(R.id.tv_job_total_num)
    TextView mTvTotalNum;
    @BindView(R.id.tv_label_total_num)
    TextView mTvLabelTotalNum;

    @BindView(R.id.vg_area)
    LinearLayout mLayoutArea;
    @BindView(R.id.vg_target_area)
    LinearLayout mLayoutTargetArea;
    @BindView(R.id.tv_job_sn)
    TextView mTvSn;
    @BindView(R.id.iv_job_level)
    ImageView mIvLevel;
    @BindView(R.id.tv_source_area_code)
    TextView mTvSourceArea;
    @BindView(R.id.tv_target_area_code)
    TextView mTvTargetArea;

    @BindView(R.id.et_locator_code)
    ExecutableEditText mEtLocatorCode;
    @BindView(R.id.rv_detail_list)
    RecyclerView mRvDetailList;

    /**
     * Original details as loaded, or as left after a put-on submit; goToNext builds its outgoing
     * lines from these through detailMap.
     */
    private List<JobDetail> detailList;
    /**
     * One copy per original detail, with goods fields taken from the source SKU; header totals are
     * summed over this list, not over detailList.
     */
    private List<JobDetail> skuDetailList;
    private BarCodeIndex<JobDetail> barCodeIndex;
    private InvTransferDetailAdapter detailAdapter;
    /**
     * Originals by detail id, used by goToNext to find the original behind a checked copy.
     */
    private Map<String, JobDetail> detailMap;
    /**
     * Copies by SKU id; when two details share a SKU id the later one overwrites the earlier, so
     * SKU-based events reach only that one.
     */
    private Map<String, JobDetail> skuDetailMap;
    /**
     * After checkSelectedDetail this holds exactly the one selected copy, and it is null after the
     * selector is dismissed; the barcode index, the list and the submit check all read it.
     */
    private List<JobDetail> checkedDetails;
    private JobDetail selectedDetail;

    private SkuNumEditDialog numEditDialog;
    private CustomAlertDialog confirmDialog;

    private JobService jobService;

    /**
     * Compared with MoveOffMode.SINGLE_NUM.key in dispatchMatched to choose between opening the
     * per-unit scan screen and filling whole balances here.
     */
    private int moveOffMode;

    /**
     * Rebuilds the barcode index from the checked details only, so a scan can match only lines of
     * the goods being worked on; with no checked details the index is left empty.
     */
    private void resetAnalysis() {
        if (barCodeIndex != null) {
            barCodeIndex.clear();
        }
        if (checkedDetails != null && checkedDetails.size() > 0) {
            for (JobDetail detail : checkedDetails) {
                if (barCodeIndex != null) {
                    barCodeIndex.add(detail);
                }
            }
        }
    }

    /**
     * Colors the submit text as active only when some checked line has a quantity; submit repeats
     * this check itself, so the color is only a hint.
     */
    private void updateRightButton() {
        if (hasCheckedNum()) {
            mTvRight.setTextColor(getResources()
                    .getColor(R.color.sumi));
        } else {
            mTvRight.setTextColor(getResources()
                    .getColor(R.color.disable));
        }
    }

    /**
     * Passes the job as a serializable extra under "job", which initViews reads back.
     */
    public static void start(Context context, Job job) {
        Intent intent = new Intent(context, InvTransferOffActivity.class);
        intent.putExtra("job", job);
        context.startActivity(intent);
    }

    /**
     * True as soon as one checked detail has a current quantity above 0, and false for null or
     * empty checked details; for example quantities 0 and 3 give true, while 0 and 0 give false.
     */
    private boolean hasCheckedNum() {
        if (checkedDetails != null && checkedDetails.size() > 0) {
            for (JobDetail detail : checkedDetails) {
                if (NumberUtil.toInt(detail.getCurrentNum()) > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Copies the detail and fills its goods fields from the source SKU.
     */
    private JobDetail copyWithSku(JobDetail detail) {
        JobDetail copy = BeanCopyUtils.deepCopy(detail);
        Sku sourceSku = copy.getSourceSku();
        // Without a source SKU, the copy keeps the detail's own goods fields.
        if (sourceSku != null) {
            copy.setSkuId(sourceSku.getSkuId());
            copy.setGoodsId(sourceSku.getGoodsId());
            copy.setBarCode(sourceSku.getBarCode());
            copy.setExtBarCodeList(sourceSku.getExtBarCodeList());
            copy.setTotalBarCodeList(sourceSku.getTotalBarCodeList());
            copy.setSkuFractUnitList(sourceSku.getSkuFractUnitList());
            copy.setSkuCode(sourceSku.getSkuCode());
            copy.setGoodsCode(sourceSku.getGoodsCode());
            copy.setGoodsName(sourceSku.getGoodsName());
            copy.setSkuPic(sourceSku.getSkuPic());
            copy.setSkuValue1(sourceSku.getSkuValue1());
            copy.setSkuValue2(sourceSku.getSkuValue2());
            copy.setUnit(sourceSku.getUnit());
            copy.setArticleNumber(sourceSku.getArticleNumber());
        }
        return copy;
    }

    /**
     * The detail id ties a goods copy to its original, and ties a submitted put-on line to a
     * loaded detail.
     */
    private String detailKey(JobDetail detail) {
        return detail.getDetailId();
    }

    /**
     * The loading indicator shown here is dismissed in showDetails or finishWithError; on error
     * the whole screen closes.
     */
    private void fetchDetails() {
        showLoading();
        String jobId = job.getJobId();
        jobService.fetchInvTransferDetailList(jobId, new ResponseCallback<GetJobDetailListResponse>(this) {
            @Override
            public void onSuccess(GetJobDetailListResponse response) {
                showDetails(response.getDetailList());
            }

            @Override
            public void onError(int code, String message) {
                finishWithError(message);
            }
        });
    }

    private void showDetails(List<JobDetail> details) {
        dismissLoading();
        // A missing or empty list closes the screen with an error, since there is nothing to take
        // off.
        if (details == null || details.size() == 0) {
            finishWithError(getString(R.string.error_inv_off_empty));
            return;
        }
        detailList = details;
        detailMap = new HashMap<>();
        skuDetailList = new ArrayList<>();
        skuDetailMap = new HashMap<>();
        // Each detail adds one entry to every collection except skuDetailMap, where a repeated SKU
        // id keeps only the latest copy.
        for (JobDetail detail : details) {
            detailMap.put(detailKey(detail), detail);
            JobDetail skuDetail = copyWithSku(detail);
            skuDetailList.add(skuDetail);
            skuDetailMap.put(skuDetail.getSkuId(), skuDetail);
        }
        updateTotals();
        // With exactly one goods line it is chosen at once; otherwise the SKU selector opens, and
        // the choice returns through SelectSkuEvent or IgnoreSkuSelectorEvent.
        if (skuDetailList.size() == 1) {
            selectedDetail = skuDetailList.get(0);
            checkSelectedDetail();
        } else {
            SkuSelectorActivity.start(this, new ArrayList<>(skuDetailList), null);
        }
    }

    /**
     * The fallback message covers an empty error text, and FinishJobEvent is posted after finish
     * so other listeners learn that the job screen closed.
     */
    private void finishWithError(String message) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(message) ? message : getString(R.string.error_get_job_detail_failed), Toast.LENGTH_SHORT);
        finish();
        EventBus.getDefault().post(new FinishJobEvent());
    }

    private void checkSelectedDetail() {
        if (selectedDetail == null) {
            return;
        }
        // The list is replaced rather than appended to, so choosing another SKU drops the previous
        // one from both the list and the index.
        if (checkedDetails == null) {
            checkedDetails = new ArrayList<>();
        } else {
            checkedDetails.clear();
        }
        checkedDetails.add(selectedDetail);
        resetAnalysis();
        // Passing null marks no line as just changed.
        refreshDetailList(null);
    }

    /**
     * Sums real balance and current quantity over all goods copies, not only the checked one, and
     * writes both back to the job as strings; for example copies with balances 4 and 6 and current
     * quantities 2 and 0 show 2 over 10.
     */
    private void updateTotals() {
        int currentTotal = 0;
        int balanceTotal = 0;
        if (skuDetailList != null && skuDetailList.size() > 0) {
            for (JobDetail detail : skuDetailList) {
                balanceTotal += NumberUtil.toInt(detail.getRealBalanceNum());
                currentTotal += NumberUtil.toInt(detail.getCurrentNum());
            }
        }
        job.setBalanceNum(String.valueOf(balanceTotal));
        job.setCurrentNum(String.valueOf(currentTotal));
        mTvTotalNum.setText(job.getBalanceNum());
        mTvOffNum.setText(job.getCurrentNum());
    }

    /**
     * Builds the lines for the put-on step: each checked copy is mapped by detail id to its
     * original, and a copy of that original gets the checked line's current quantity, so the
     * put-on step receives the original's fields with the entered quantity.
     */
    private void goToNext() {
        List<JobDetail> list = new ArrayList<>();
        List<JobDetail> selected = checkedDetails;
        if (selected != null && selected.size() > 0) {
            for (JobDetail checked : checkedDetails) {
                JobDetail copy = BeanCopyUtils.deepCopy(detailMap.get(detailKey(checked)));
                copy.setCurrentNum(checked.getCurrentNum());
                list.add(copy);
            }
        }
        InvTransferOnActivity.start(this, job, list);
    }

    @Override
    protected void onPrimaryKeyUp() {
        // Hardware keys act on the toolbar buttons only when those could be tapped; while loading
        // the right button is unclickable, so the secondary key then does nothing.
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
        // Blocks the submit button and the locator input while a request runs; onLoadingDismissed
        // restores both.
        mLayoutRight.setClickable(false);
        mEtLocatorCode.setEnabled(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
        mEtLocatorCode.setEnabled(true);
    }

    @OnClick
    public void back() {
        onBackPressed();
    }

    @OnClick
    public void submit() {
        // Checked before the quantity rule, so a tap during loading is ignored without a message.
        if (isLoadingShowing()) {
            return;
        }
        if (!hasCheckedNum()) {
            FeedbackUtils.showToastRes(this, R.string.error_no_off_num, Toast.LENGTH_SHORT);
            return;
        }
        goToNext();
    }

    @Override
    protected void onViewReady() {
        // The move-off mode comes from the session store and the defective-inventory flag from the
        // storage policy; a missing policy counts as disabled.
        moveOffMode = sessionStore.getTransferOffMode();
        StoragePolicy policy = storageStore.getStoragePolicy();
        boolean enableDefective = policy != null && policy.getEnableDefectiveInventory();
        // The adapter is created in initListeners; when it does not exist yet, the flag is
        // skipped.
        if (detailAdapter != null) {
            detailAdapter.setSelectable(enableDefective);
        }
        // The header, the barcode index and detail loading all need the job; the index is built
        // before loading so that the selection made in showDetails can fill it.
        if (job != null) {
            bindJobInfo();
            initAnalysis();
            fetchDetails();
        }
    }

    @Override
    protected void initServices() {
        super.initServices();
        jobService = JobServiceImpl.getInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inv_transfer_off;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // Leaves job null when the extra is missing, and onViewReady then loads nothing.
            job = (Job) intent.getSerializableExtra("job");
        }
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.mipmap.nav_btn_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.title_inv_transfer_off);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.submit_text);
        // Starts in the disabled color because no quantity has been entered yet.
        mTvRight.setTextColor(getResources().getColor(R.color.disable));
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        numEditDialog = new SkuNumEditDialog(this);
        numEditDialog.setShowLocator(true);
        // The dialog shows the locator; the confirmed number goes to selectedDetail through
        // onSkuNumConfirmed.
        numEditDialog.setCallback((locator, num, model) -> onSkuNumConfirmed(locator, num, model));
        confirmDialog = new CustomAlertDialog(this);
        confirmDialog.setTitleRes(R.string.lose_notice);
        confirmDialog.setMessageRes(R.string.finish_alert_text);
        confirmDialog.setNegativeButton(R.string.cancel, view -> onConfirmCancel(view));
        confirmDialog.setPositiveButton(R.string.confirm, view -> onConfirmOk(view));
        mRvDetailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvDetailList.setHasFixedSize(true);
        detailAdapter = new InvTransferDetailAdapter(this, false);
        mRvDetailList.setAdapter(detailAdapter);
        mEtLocatorCode.setHint(R.string.input_txt_foot);
        // The executable area and the execute watcher make the field run handleLocatorInput, just
        // as the editor action listener below does.
        mEtLocatorCode.setExecutableArea(2);
        mEtLocatorCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onContentChanged(EditText text) {
            }

            @Override
            public void onExecute(EditText text) {
                handleLocatorInput();
            }
        });
        mEtLocatorCode.setOnEditorActionListener((view, actionId, event) -> onLocatorEditorAction(view, actionId, event));
        // Focus starts in the locator field so that a scan goes straight into it.
        mEtLocatorCode.requestFocus();
    }

    /**
     * The hide is posted so it runs after the touch is handled, and returning false lets the touch
     * reach the view as usual.
     */
    @OnTouch
    public boolean hideKeyboard(View view) {
        view.post(() -> hideInputOnTouch());
        return false;
    }

    private void hideInputOnTouch() {
        hideSoftInputFrom(mEtLocatorCode);
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // After a re-login the screen closes instead of continuing with its current state.
        finish();
    }

    /**
     * Back never closes the screen directly; it asks for confirmation, and confirming releases the
     * job through submitTransfer.
     */
    @Override
    public void onBackPressed() {
        confirmDialog.show();
    }

    @Subscribe
    public void onEditJobDetailNumEvent(EditJobDetailNumEvent event) {
        // Ignored unless an activity of this type is on top; the dialog limits the number to the
        // range 0 through the real balance, e.g. 0 to 8 for a balance of 8.
        if (AppManager.getInstance()
                .getTopActivity() instanceof InvTransferOffActivity) {
            JobDetail detail = event.getJobDetail();
            numEditDialog.setLimit(0, NumberUtil.toInt(detail.getRealBalanceNum()), getString(R.string.dont_overtake) + detail.getRealBalanceNum());
            numEditDialog.showSku(detail.getSourceLocatorCode(), detail.getCurrentNum(), detail);
        }
    }

    /**
     * Dismissing the selector leaves nothing checked and empties the index, then shows the leave
     * confirmation.
     */
    @Subscribe
    public void onIgnoreSkuSelectorEvent(IgnoreSkuSelectorEvent event) {
        if (barCodeIndex != null) {
            barCodeIndex.clear();
        }
        checkedDetails = null;
        refreshDetailList(null);
        onBackPressed();
    }

    @Subscribe
    public void onSelectSkuEvent(SelectSkuEvent event) {
        Sku sku = event.getSku();
        // An unknown SKU id or a missing map gives a null selection, which checkSelectedDetail
        // ignores.
        selectedDetail = skuDetailMap != null ? skuDetailMap.get(sku.getSkuId()) : null;
        checkSelectedDetail();
    }

    /**
     * Quantities from the per-unit scan screen are matched by SKU id against the goods copies;
     * unknown SKU ids are skipped.
     */
    @Subscribe
    public void onSubmitInvSkuOffScanEvent(SubmitInvSkuOffScanEvent event) {
        List<JobDetail> list = event.getJobDetails();
        if (list != null && list.size() > 0) {
            if (skuDetailMap != null && skuDetailMap.size() > 0) {
                for (JobDetail scanned : list) {
                    JobDetail target = skuDetailMap.get(scanned.getSkuId());
                    if (target != null) {
                        applyCurrentNum(target, scanned.getCurrentNum());
                    }
                }
            }
        }
    }

    /**
     * Runs after the put-on step reports a submit. Each submitted quantity is matched to a detail
     * by detail id and added to its completed count, and the detail's current quantity is reset to
     * 0. For example, completed 3 plus submitted 2 gives completed 5. The real balance is read
     * after this update, and details whose real balance is 0 are dropped. If no details
     * remain, the screen closes. Otherwise the job is marked partly completed and every list and
     * map is rebuilt.
     */
    @Subscribe
    public void onSubmitInvTransferEvent(SubmitInvTransferEvent event) {
        List<JobDetail> submittedDetails = event.getJobDetails();
        if (submittedDetails == null || submittedDetails.size() == 0) {
            return;
        }
        if (detailList == null || detailList.size() == 0) {
            return;
        }
        // Move submitted quantities into the completed count and drop details with nothing left
        List<JobDetail> emptyDetails = new ArrayList<>();
        for (JobDetail detail : detailList) {
            for (JobDetail submitted : submittedDetails) {
                // A submitted line matches a loaded detail by detail id, and only the first match
                // for each detail is applied.
                if (detailKey(submitted).equals(detailKey(detail))) {
                    detail.setCompletedNum(String.valueOf(NumberUtil.toInt(detail.getCompletedNum()) + NumberUtil.toInt(submitted.getCurrentNum())));
                    detail.setCurrentNum(String.valueOf(0));
                    break;
                }
            }
            // Every remaining detail is tested here, not only those that matched a submitted line.
            if (NumberUtil.toInt(detail.getRealBalanceNum()) == 0) {
                emptyDetails.add(detail);
            }
        }
        if (emptyDetails.size() > 0) {
            detailList.removeAll(emptyDetails);
        }
        if (detailList.size() == 0) {
            finish();
            EventBus.getDefault().post(new FinishJobEvent());
            return;
        }
        job.setStatus(JobStatus.PARTLY_COMPLETED.key);
        // Rebuilding through showDetails recreates the copies and clears the checked state, so the
        // selector may open again when more than one goods line remains.
        showDetails(detailList);
    }

    /**
     * Confirming the leave dialog releases the job's task on the server before the screen closes.
     */
    private void onConfirmOk(View view) {
        confirmDialog.dismiss();
        submitTransfer();
    }

    /**
     * Whether this succeeds or fails, the screen closes and a FinishJobEvent is posted.
     */
    private void submitTransfer() {
        if (job == null) {
            return;
        }
        showLoading();
        String jobId = job.getJobId();
        // Releases the task under the transfer job type.
        jobService.releaseJobTask(jobId, JobType.TRANSFER.key, new ResponseCallback<BaseResponse>(this) {
            @Override
            public void onSuccess(BaseResponse response) {
                onSubmitSuccess();
            }

            @Override
            public void onError(int code, String message) {
                onSubmitFailed(message);
            }
        });
    }

    private void onSubmitSuccess() {
        dismissLoading();
        finish();
        EventBus.getDefault().post(new FinishJobEvent());
    }

    private void onSubmitFailed(String message) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(message) ? message : getString(R.string.error_submit_job_failed), Toast.LENGTH_SHORT);
        finish();
        EventBus.getDefault().post(new FinishJobEvent());
    }

    private void onConfirmCancel(View view) {
        confirmDialog.dismiss();
    }

    /**
     * The number is written to selectedDetail; the locator and model passed back by the dialog are
     * not used here.
     */
    private void onSkuNumConfirmed(String locator, String num, BaseModel model) {
        numEditDialog.dismiss();
        applyCurrentNum(selectedDetail, num);
    }

    /**
     * Sets the quantity, recomputes the header totals from the copies and redraws with this detail
     * marked as just changed.
     */
    private void applyCurrentNum(JobDetail detail, String num) {
        detail.setCurrentNum(num);
        updateTotals();
        List<JobDetail> changed = new ArrayList<>();
        changed.add(detail);
        refreshDetailList(changed);
    }

    /**
     * Returns true for every action, consuming even those that do not run the match; a hardware
     * Enter runs the match only on key release, so one press is not handled twice.
     */
    private boolean onLocatorEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && KeyEvent.ACTION_UP == event.getAction() &&
                KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            handleLocatorInput();
        }
        return true;
    }

    /**
     * The field is cleared before matching so the next scan starts empty, and blank input is
     * dropped without feedback.
     */
    private void handleLocatorInput() {
        String code = "";
        if (mEtLocatorCode.getText() != null) {
            code = mEtLocatorCode.getText()
                    .toString()
                    .trim();
        }
        mEtLocatorCode.setText(null);
        hideKeyboard(mEtLocatorCode);
        if (StringUtils.isNotEmpty(code) && barCodeIndex != null) {
            barCodeIndex.match(code);
        }
    }

    /**
     * In single-number mode the matched lines go to the per-unit scan screen with the first line's
     * source locator. Otherwise every matched line gets its real balance as its current quantity,
     * but only lines whose balance is above 0 count as changed; balances 5 and 0 mark one line and
     * play the success sound, while all zeros play the error sound and show the over-order
     * message.
     */
    private void dispatchMatched(List<JobDetail> matched) {
        if (matched == null || matched.size() == 0) {
            showNotFound();
            return;
        }
        if (MoveOffMode.SINGLE_NUM.key == moveOffMode) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            String sourceLocatorCode = matched.get(0)
                    .getSourceLocatorCode();
            InvTransferOffScanActivity.start(this, job, sourceLocatorCode, matched);
            return;
        }
        List<JobDetail> changed = new ArrayList<>();
        for (JobDetail detail : matched) {
            if (NumberUtil.toInt(detail.getBalanceNum()) > 0) {
                changed.add(detail);
            }
            detail.setCurrentNum(detail.getRealBalanceNum());
        }
        if (changed.size() == 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.error_dont_over_order_num, Toast.LENGTH_SHORT);
            return;
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        updateTotals();
        refreshDetailList(changed);
    }

    /**
     * Used both for an empty match list and for the index's not-found callback.
     */
    private void showNotFound() {
        FeedbackUtils.showToastRes(this, R.string.error_not_found_stock, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * Each detail is indexed under its source locator code at the high-priority tag, with the
     * source SKU id as its suffix; a single hit and several hits both end in dispatchMatched.
     */
    private void initAnalysis() {
        BarCodeIndex.Builder<JobDetail> builder = new BarCodeIndex.Builder<>();
        builder.policies(null);
        builder.keyProvider(new BarCodeIndex.KeyProvider<JobDetail>() {
            @Override
            public Map<String, List<String>> getIndexKeys(JobDetail jobDetail) {
                // The source locator code is matched with high priority
                Map<String, List<String>> map = new HashMap<>();
                List<String> high = new ArrayList<>();
                high.add(jobDetail.getSourceLocatorCode());
                map.put("barcode_priority_high", high);
                return map;
            }

            @Override
            public String getSuffix(JobDetail jobDetail) {
                Sku sourceSku = jobDetail.getSourceSku();
                return sourceSku != null ? sourceSku.getSkuId() : null;
            }

            @Override
            public String getKey(Object item, String tag) {
                return null;
            }
        });

        builder.callback(new BarCodeIndex.MatchCallback<JobDetail>() {
            @Override
            public void onSingleMatch(JobDetail jobDetail, String barCode) {
                List<JobDetail> list = new ArrayList<>();
                list.add(jobDetail);
                dispatchMatched(list);
            }

            @Override
            public void onNotFound(String code) {
                showNotFound();
            }

            @Override
            public void onMultipleMatch(List<JobDetail> details, String code) {
                dispatchMatched(details);
            }
        });
        // The index starts empty; resetAnalysis fills it with the checked details once a goods
        // line is chosen.
        barCodeIndex = builder.build();
    }

    private void refreshDetailList(List<JobDetail> changed) {
        // The list shows the selected goods; the lines just changed are drawn as checked.
        detailAdapter.setDetails(checkedDetails);
        detailAdapter.setCheckedDetails(changed);
        detailAdapter.notifyDataSetChanged();
        updateRightButton();
    }

    /**
     * Shows the counter row and the header; updateTotals replaces the counters shown here once the
     * details load.
     */
    private void bindJobInfo() {
        mTvOffNum.setVisibility(View.VISIBLE);
        mTvNumSplit.setVisibility(View.VISIBLE);
        mTvTotalNum.setVisibility(View.VISIBLE);
        mTvLabelOffNum.setVisibility(View.VISIBLE);
        mTvLabelNumSplit.setVisibility(View.VISIBLE);
        mTvLabelTotalNum.setVisibility(View.VISIBLE);
        mTvLabelOffNum.setText(R.string.label_curr_off_num);
        mTvLabelTotalNum.setText(R.string.label_total_num);
        mLayoutArea.setOrientation(LinearLayout.VERTICAL);
        mTvSn.setText(job.getJobNo());
        mIvLevel.setVisibility(View.GONE);
        mTvTotalNum.setText(job.getBalanceNum());
        mTvOffNum.setText(job.getCurrentNum());
        mTvSourceArea.setText(job.getSourceAreaName());
        mTvTargetArea.setText(job.getTargetAreaName());
    }
}
