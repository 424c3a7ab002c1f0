/*
 * Drives the put-away screen for an inventory property conversion, either to defective or to
 * normal stock, chosen by the boolean extra that initViews reads. The job details, owner and
 * reference codes arrive through a sticky event that start posts and
 * onSendInvPropConvertOnDataEvent consumes. onViewReady then totals the quantities, picks single-
 * or multi-locator mode and fills the list. A target locator comes from a scanned code
 * (searchLocator, queryLocator, handleLocator) or from the locator selector, whose choice returns
 * as a ChangeLocatorEvent; both routes end in applyLocator and refreshDetails. Submitting goes
 * through a confirm dialog, then submitJob and handleSubmitResult.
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
import com.valrabex.wms.android.event3.FinishJobEvent;
import com.valrabex.wms.android.event3.SplitJobDetailEvent;
import com.valrabex.wms.android.event3.EditJobLocatorEvent;
import com.valrabex.wms.android.event3.SendInvPropConvertOnDataEvent;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.service2.LocatorApi;
import com.valrabex.wms.android.service2.LocatorApiImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.model.job.ExceptionJob;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.job.JobType;
import com.valrabex.wms.android.model.job.MoveOnTargetMode;
import com.valrabex.wms.android.model.job.SubmitJobResponse;
import com.valrabex.wms.android.model.storage.GetLocatorResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.storage.LocatorSelectorActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 类名称: InvPropConvertOnActivity
 * 类描述: (正常残次调整)上架单模块
 */

public class InvPropConvertOnActivity extends BaseActivity {

    @BindView(R.id.rl_toolbar)
    Toolbar mToolbar;

    @BindView(R.id.fl_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.fl_right)
    View mLayoutRight;
    @BindView(R.id.tv_right)
    TextView mTvRight;

    @BindView(R.id.rl_inv_prop_convert_on_owner)
    View mLayoutOwner;
    @BindView(R.id.rl_inv_prop_convert_on_move_on_mode)
    View mLayoutMoveOnMode;

    @BindView(R.id.ll_inv_prop_convert_on_num)
    View mLayoutNum;
    @BindView(R.id.tv_inv_prop_convert_on_num)
    TextView mTvNum;

    @BindView(R.id.ll_inv_prop_convert_on_locator)
    View mLayoutLocator;
    @BindView(R.id.tv_inv_prop_convert_on_locator)
    TextView mTvLocator;

    @BindView(R.id.rv_inv_prop_convert_on_detail_list)
    RecyclerView mRvDetailList;

    @BindView(R.id.cl_inv_prop_convert_on_edt)
    View mLayoutEdit;
    @BindView(R.id.et_inv_prop_convert_on_locator_code)
    ExecutableEditText mEtLocatorCode;

    /**
     * Both services are assigned in initServices and used for the locator lookup and the final
     * submission.
     */
    private LocatorApi locatorRepository;
    private JobService jobService;

    /**
     * Only its owner id is read, and only at submit time when enable3PL is set.
     */
    private Owner owner;
    private int moveOnTargetMode;// 上架目标库位模式
    /**
     * Shared list that the adapter displays, splitDetail appends to, applyLocator mutates in place
     * and submitJob sends; null until the sticky data event arrives.
     */
    private List<JobDetail> jobDetails;
    /**
     * Filled from the event's remarks and passed unchanged to both submit calls.
     */
    private List<String> referenceCodes;

    private SkuNumEditDialog skuNumEditDialog;

    private CustomAlertDialog alertDialog;
    private InvPropConvertOnDetailAdapter detailAdapter;
    /**
     * Sum of every detail's current quantity, computed once in onViewReady; splitting keeps the
     * sum, so it is not recomputed.
     */
    private int totalNum = 0;
    /**
     * Copied from the user profile in onViewReady; decides whether the owner id goes with the
     * submission.
     */
    private boolean enable3PL;
    /**
     * From the storage policy; when set, a normal conversion excludes defective-use locators from
     * both the lookup and the selector.
     */
    private boolean defectiveOnlyInDefectiveLocator;
    private Locator targetLocator; // 单一上架库位模式的目标库位
    private JobDetail editingDetail; // 当前编辑的详情

    private boolean isConvertDefective; // 残次品转换标记

    /**
     * Reads and clears the scan field before the lookup, so a repeated scan starts from an empty
     * field; blank input stops after clearing.
     */
    private void searchLocator() {
        String scannedLocatorCode = mEtLocatorCode.getText() == null
                ? ""
                : mEtLocatorCode.getText().toString().trim();
        mEtLocatorCode.setText("");
        hideKeyboard(mEtLocatorCode);

        if (StringUtils.isEmpty(scannedLocatorCode)) return;
        queryLocator(scannedLocatorCode);
    }

    /**
     * Filters by use mode: a defective conversion includes only DEFECTIVE locators, a normal one
     * under the defective-only policy excludes them, and otherwise both lists stay null so no
     * filter is sent.
     */
    private void queryLocator(String locatorCode) {
        showLoading();
        List<Integer> includeUseModes = null;
        List<Integer> excludeUseModes = null;
        if (isConvertDefective) {
            includeUseModes = Collections.singletonList(LocatorUseMode.DEFECTIVE.key);
        } else if (defectiveOnlyInDefectiveLocator) {
            excludeUseModes = Collections.singletonList(LocatorUseMode.DEFECTIVE.key);
        }

        // The loading indicator shown above is dismissed on either path, in showLocatorError or
        // handleLocator.
        locatorRepository.fetchLocatorByUseModes(
                locatorCode,
                includeUseModes,
                excludeUseModes,
                new ResponseCallback<GetLocatorResponse>(this) {
                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        showLocatorError(errorMessage);
                    }

                    @Override
                    public void onSuccess(GetLocatorResponse response) {
                        Locator locator = response.getLocator();
                        // The response may carry no locator; handleLocator treats null as not
                        // found.
                        handleLocator(locator);
                    }
                }
        );
    }

    /**
     * A null message falls back to the not-found string, so handleLocator can reuse this for its
     * own rejections.
     */
    private void showLocatorError(String errorMessage) {
        dismissLoading();

        String message = errorMessage == null
                ? getString(R.string.inv_prop_convert_on_locator_not_found)
                : errorMessage;
        FeedbackUtils.notifyWithFlags(this, FeedbackUtils.SOUND_ERROR, true, false);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * Plays the success sound and then assigns the locator according to the target mode.
     */
    private void handleLocator(Locator locator) {
        dismissLoading();
        if (locator == null) {
            showLocatorError(null);
            return;
        }

        if (isConvertDefective && locator.getLocatorUseMode() == LocatorUseMode.DEFECTIVE.key) {
            showLocatorError(null);
            return;
        }

        FeedbackUtils.notifyWithFlags(this, FeedbackUtils.SOUND_SUCCESS, true, false);

        // In SINGLE mode every detail takes the locator; in MULTI mode only the first detail with
        // neither target id nor code does. When every detail already has one, the list stays empty
        // and applyLocator changes nothing.
        List<JobDetail> refreshList = new ArrayList<>();
        if (MoveOnTargetMode.SINGLE.key == moveOnTargetMode) {
            targetLocator = locator;
            refreshList.addAll(jobDetails);
        } else if (MoveOnTargetMode.MULTI.key == moveOnTargetMode) {
            // 只给第一个还没有目标库位的明细设置库位
            for (JobDetail jd : jobDetails) {
                // A detail counts as unassigned only when both id and code are null; either one
                // set skips it.
                if ((jd.getTargetLocatorCode() == null && jd.getTargetLocatorId() == null)) {
                    refreshList.add(jd);
                    break;
                }
            }
        }

        applyLocator(locator, refreshList);
    }

    /**
     * @param context    当前上下文
     * @param detailList 上架详情集合
     */
    public static void start(
            Context context,
            boolean isConvertDefective,
            List<JobDetail> detailList,
            Owner owner,
            List<String> listRefCode
    ) {
        // The details travel by sticky event rather than intent extras; postSticky lets a
        // subscriber that registers after the activity starts still receive them.
        Intent intent = new Intent(context, InvPropConvertOnActivity.class);
        intent.putExtra("isConvertDefective", isConvertDefective);
        context.startActivity(intent);
        SendInvPropConvertOnDataEvent event = new SendInvPropConvertOnDataEvent(detailList, owner, listRefCode);
        EventBus.getDefault().postSticky(event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inv_prop_convert_on;
    }

    @Override
    protected void initViews() {
        // Defaults to a normal conversion when the extra is missing.
        Intent intent = getIntent();
        if (intent != null) {
            isConvertDefective = intent.getBooleanExtra("isConvertDefective", false);
        }
    }

    @Override
    protected void initServices() {
        super.initServices();
        locatorRepository = LocatorApiImpl.getInstance();
        jobService = JobServiceImpl.getInstance();
    }

    @Override
    protected void initData() {
        // Submit text starts grey; updateRightButtonColor turns it blue once the list has details.
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_left);
        mIvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(isConvertDefective ? R.string.inv_prop_convert_defective_title : R.string.inv_prop_convert_normal_title);
        mTvTitle.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.action_submit);
        mTvRight.setTextColor(getResources().getColor(R.color.color_text_grey));
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        // Owner and move-on-mode rows are always hidden on this screen.
        mLayoutOwner.setVisibility(View.GONE);
        mLayoutMoveOnMode.setVisibility(View.GONE);

        // The dialog is built once here and reused each time submit shows it; its message depends
        // on the conversion kind.
        alertDialog = new CustomAlertDialog(this);
        alertDialog.setTitleRes(R.string.inv_prop_convert_on_submit_title);
        alertDialog.setMessageRes(
                isConvertDefective
                        ? R.string.inv_prop_convert_on_submit_tips_defective
                        : R.string.inv_prop_convert_on_submit_tips
        );
        alertDialog.setNegativeButton(R.string.action_cancel, this::cancelSubmit);
        alertDialog.setPositiveButton(R.string.action_confirm, this::confirmSubmit);

        // The quantity dialog's confirm callback feeds onSplitConfirmed, which performs the split.
        skuNumEditDialog = new SkuNumEditDialog(this);
        skuNumEditDialog.setCallback(this::onSplitConfirmed);

        detailAdapter = new InvPropConvertOnDetailAdapter(this);
        mRvDetailList.setLayoutManager(new LinearLayoutManager(this));
        mRvDetailList.setHasFixedSize(true);
        mRvDetailList.setAdapter(detailAdapter);

        mEtLocatorCode.setHint(R.string.inv_prop_convert_on_locator_hint);
        // Lets ExecutableEditText trigger onExecute, which runs the same search as the keyboard
        // action.
        mEtLocatorCode.setExecutableArea(2);
        mEtLocatorCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                searchLocator();
            }

            @Override
            public void onContentChanged(EditText editText) {
            }
        });
        // Covers both the IME done action and a hardware Enter key release.
        mEtLocatorCode.setOnEditorActionListener(this::onEditorAction);

        mEtLocatorCode.requestFocus();
    }

    @Override
    protected void onViewReady() {
        // Policy and profile may be null; the flags then stay false.
        StoragePolicy storagePolicy = storageStore.getStoragePolicy();
        UserProfile profile = sessionStore.getUserProfile();
        boolean open3PL = false;
        boolean openBatchSn = false;
        boolean openProductBatchSn = false;
        if (storagePolicy != null) {
            openBatchSn = storagePolicy.getEnableBatchSn();
            openProductBatchSn = storagePolicy.getEnableProduceBatchSn();
        }
        if (profile != null) {
            open3PL = profile.getEnable3PL();
        }

        enable3PL = open3PL;
        defectiveOnlyInDefectiveLocator = storagePolicy != null && storagePolicy.getDefectiveOnlyInDefectiveLocator();

        // Relies on jobDetails already being set by the sticky event; if it is still null the
        // total stays 0.
        if (jobDetails != null) {
            for (JobDetail jd : jobDetails) {
                totalNum += NumberUtil.toInt(jd.getCurrentNum());
            }
        }

        // Any stored mode other than SINGLE is treated as MULTI, so later checks see exactly one
        // of the two keys.
        moveOnTargetMode = resolveTargetMode();
        moveOnTargetMode = (MoveOnTargetMode.SINGLE.key == moveOnTargetMode)
                ? MoveOnTargetMode.SINGLE.key
                : MoveOnTargetMode.MULTI.key;
        // The shared locator row is shown only in SINGLE mode; in MULTI mode each detail is edited
        // through EditJobLocatorEvent.
        mLayoutLocator.setVisibility(MoveOnTargetMode.SINGLE.key == moveOnTargetMode
                ? View.VISIBLE
                : View.GONE);
        if (detailAdapter != null) {
            detailAdapter.setMode(moveOnTargetMode);
        }
        // Passing null selects nothing on the first fill.
        refreshDetails(null);
        refreshNum();
    }

    @OnClick(R.id.ll_inv_prop_convert_on_locator)
    public void changeTargetLocator() {
        // Preselects the current single target when one exists.
        openLocatorSelector(targetLocator == null ? null : targetLocator.getLocatorId());
    }

    @OnTouch(R.id.rl_inv_prop_convert_on_edt)
    public boolean hideKeyboard(View view) {
        // Posting defers hiding the soft keyboard until after the current event; returning false
        // leaves the touch unconsumed for other handlers.
        view.post(this::focusLocatorInput);
        return false;
    }

    @OnClick(R.id.fl_left)
    public void back() {
        if (isLoadingShowing()) dismissLoading();
        finish();
    }

    @OnClick(R.id.fl_right)
    public void submit() {
        // Ignored while a request is running, matching the click lock in onLoadingShown.
        if (isLoadingShowing()) return;
        alertDialog.show();
    }

    private void confirmSubmit(View v) {
        alertDialog.dismiss();
        submitJob();
    }

    private void cancelSubmit(View v) {
        alertDialog.dismiss();
    }

    /**
     * Always returns true, so the editor action is consumed even when it does not trigger a
     * search.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == actionId
                || (event != null
                && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                && KeyEvent.ACTION_UP == event.getAction())) {
            searchLocator();
        }
        return true;
    }

    /**
     * The model given to the dialog in onSplitJobDetailEvent is the JobDetail, so the cast
     * recovers it; num is the quantity to split off.
     */
    private void onSplitConfirmed(String skuId, String num, BaseModel model) {
        skuNumEditDialog.dismiss();
        JobDetail oldDetail = (JobDetail) model;
        splitDetail(oldDetail, num);
    }

    @Override
    protected void onPrimaryKeyUp() {
        // Hardware keys route through performClick only when the view could be clicked, so the
        // loading lock on the right button also blocks the key.
        if (mLayoutLeft.getVisibility() == View.VISIBLE &&
                mLayoutLeft.isEnabled() &&
                mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE &&
                mLayoutRight.isEnabled() &&
                mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Blocks submit taps while loading; onLoadingDismissed restores them.
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    private boolean hasDetails() {
        return jobDetails != null && jobDetails.size() != 0;
    }

    private void focusLocatorInput() {
        hideSoftInputFrom(mEtLocatorCode);
    }

    /**
     * Selected details are handed to the adapter before the data so both take effect in the same
     * redraw; the submit colour is recomputed each time.
     */
    private void refreshDetails(List<JobDetail> selecteds) {
        detailAdapter.setSelectedDetails(selecteds);
        detailAdapter.setDetails(jobDetails);
        detailAdapter.notifyDataSetChanged();
        updateRightButtonColor();
    }

    private void applyLocator(Locator locator, List<JobDetail> details) {
        // An empty list from handleLocator lands here and leaves everything unchanged.
        if (details == null || details.size() == 0) {
            return;
        }

        String locId = locator != null ? locator.getLocatorId() : null;
        String locCode = locator != null ? locator.getLocatorCode() : null;

        // In SINGLE mode the header text follows the locator, including clearing it when the
        // locator is null.
        if (MoveOnTargetMode.SINGLE.key == moveOnTargetMode) {
            mTvLocator.setText(locCode);
        }

        List<JobDetail> applied = new ArrayList<>();
        for (JobDetail jd : details) {
            // A locator with an empty id clears the target instead of setting a partial one.
            if (StringUtils.isNotEmpty(locId)) {
                jd.setTargetLocatorId(locId);
                jd.setTargetLocatorCode(locCode);
            } else {
                jd.setTargetLocatorId(null);
                jd.setTargetLocatorCode(null);
            }
            applied.add(jd);
        }

        // Only the details just changed are passed as selected.
        refreshDetails(applied);
    }

    private void refreshNum() {
        mTvNum.setText(String.valueOf(totalNum));
    }

    @Subscribe
    public void onEditJobDetailLocatorEvent(EditJobLocatorEvent event) {
        // This remembers which detail the next ChangeLocatorEvent event applies to in MULTI mode.
        editingDetail = event.getJobDetail();
        // Preselects the detail's current locator in the selector.
        openLocatorSelector(editingDetail == null
                ? null
                : editingDetail.getTargetLocatorId());
    }

    /**
     * 拆分作业明细
     *
     * @param baseDetail 被拆分的作业明细
     * @param splitNum   拆分数量
     */
    private void splitDetail(JobDetail baseDetail, String splitNum) {
        if (baseDetail == null) return;

        // The copy keeps every field but target and quantity. Example: base 5 split 2 leaves base
        // 3 and adds a new unassigned detail of 2, so totalNum stays 5.
        JobDetail splitDetail = BeanCopyUtils.deepCopy(baseDetail);
        splitDetail.setTargetLocatorId(null);
        splitDetail.setTargetLocatorCode(null);
        splitDetail.setCurrentNum(splitNum);
        // Appended at the end of the shared list, so it shows last and is submitted with the rest.
        jobDetails.add(splitDetail);

        baseDetail.setCurrentNum(String.valueOf(
                NumberUtil.toInt(baseDetail.getCurrentNum()) - NumberUtil.toInt(splitNum)));

        refreshDetails(null);
    }

    @Subscribe
    public void onChangeLocatorEvent(ChangeLocatorEvent event) {
        // The chosen locator comes back from the selector opened by changeTargetLocator or
        // onEditJobDetailLocatorEvent.
        Locator locator = event.getLocator();

        List<JobDetail> refreshList = new ArrayList<>();
        // SINGLE mode stores the target and applies it to every detail; MULTI mode applies it only
        // to the detail remembered in editingDetail.
        if (MoveOnTargetMode.SINGLE.key == moveOnTargetMode) {
            targetLocator = locator;
            refreshList.addAll(jobDetails);
        } else if (MoveOnTargetMode.MULTI.key == moveOnTargetMode) {
            refreshList.add(editingDetail);
        }

        applyLocator(locator, refreshList);
    }

    @Subscribe(sticky = true)
    public void onSendInvPropConvertOnDataEvent(SendInvPropConvertOnDataEvent event) {
        if (event != null) {
            // Replaces the fields and removes the sticky event so a later start posts fresh data
            // instead of stale details.
            jobDetails = event.getJobDetails();
            owner = event.getOwner();
            referenceCodes = event.getRemarks();
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Subscribe
    public void onSplitJobDetailEvent(SplitJobDetailEvent event) {
        if (event == null) {
            return;
        }

        JobDetail jd = event.getJobDetail();
        // 启用序列号的明细不拆分
        if (jd.getEnableSn()) {
            return;
        }

        // Upper split limit is current quantity minus one, so the base keeps at least one.
        // Example: current 5 allows 1 to 4; current 1 gives 0 and shows the cannot-split toast.
        int threshold = NumberUtil.toInt(jd.getCurrentNum()) - 1;
        if (threshold == 0) {
            FeedbackUtils.showToastRes(this, R.string.inv_prop_convert_on_split_can_not, Toast.LENGTH_SHORT);
            return;
        }

        // The limit text appends the maximum to the resource string.
        skuNumEditDialog.setLimit(1, threshold, getString(R.string.inv_prop_convert_on_split_max) + threshold);
        // Opens the dialog with quantity 1 and the detail as the model returned to
        // onSplitConfirmed.
        skuNumEditDialog.showSku(jd.getSourceLocatorCode(), String.valueOf(1), jd);
    }

    private void submitJob() {
        showLoading();
        // Each detail's total is set to its current quantity, which reflects any split, before
        // sending.
        for (JobDetail jd : jobDetails) {
            jd.setTotalNum(jd.getCurrentNum());
        }

        // Both branches send the same data and handle results the same way; only the service
        // method differs. The owner id is sent only with enable3PL.
        if (isConvertDefective) {
            jobService.submitInvConvertDefective(
                    enable3PL ? owner.getOwnerId() : null,
                    jobDetails,
                    referenceCodes,
                    new ResponseCallback<SubmitJobResponse>(this) {
                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            showSubmitError(errorMessage);
                        }

                        @Override
                        public void onSuccess(SubmitJobResponse response) {
                            handleSubmitResult(response.getExceptionJobList());
                        }
                    });
        } else {
            jobService.submitInvConvertNormal(
                    enable3PL ? owner.getOwnerId() : null,
                    jobDetails,
                    referenceCodes,
                    new ResponseCallback<SubmitJobResponse>(this) {
                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            showSubmitError(errorMessage);
                        }

                        @Override
                        public void onSuccess(SubmitJobResponse response) {
                            handleSubmitResult(response.getExceptionJobList());
                        }
                    });
        }
    }

    private void showSubmitError(String errorMessage) {
        dismissLoading();
        // A null error falls back to the failure string for the current conversion kind.
        String message = errorMessage == null
                ? (isConvertDefective
                        ? getString(R.string.inv_prop_convert_on_submit_failed_defective)
                        : getString(R.string.inv_prop_convert_on_submit_failed))
                : errorMessage;
        FeedbackUtils.notifyWithFlags(this, FeedbackUtils.SOUND_ERROR, true, false);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    private void handleSubmitResult(List<ExceptionJob> exceptionJobs) {
        dismissLoading();

        // A non-empty exception list means some details failed; they go to ExceptionJobActivity
        // with the matching job type and this screen stays open.
        if (exceptionJobs != null && exceptionJobs.size() > 0) {
            FeedbackUtils.notifyWithFlags(this, FeedbackUtils.SOUND_SCAN, true, false);
            if (isConvertDefective) {
                ExceptionJobActivity.start(this, JobType.CONVERT_DEFECTIVE, exceptionJobs);
            } else {
                ExceptionJobActivity.start(this, JobType.CONVERT_NORMAL, exceptionJobs);
            }
        } else {
            String message = isConvertDefective
                    ? getString(R.string.inv_prop_convert_on_submit_success_defective)
                    : getString(R.string.inv_prop_convert_on_submit_success);
            FeedbackUtils.notifyWithFlags(this, FeedbackUtils.SOUND_WARN, true, false);
            FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
            // 成功后跳转到上级页面
            finish();
            // Posted after finish so other screens listening for FinishJobEvent can close as well.
            EventBus.getDefault().post(new FinishJobEvent());
        }
    }

    /**
     * Blue when the list has details, grey when it is null or empty.
     */
    private void updateRightButtonColor() {
        if (hasDetails()) {
            mTvRight.setTextColor(getResources().getColor(R.color.color_text_blue));
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.color_text_grey));
        }
    }

    /**
     * Each conversion kind keeps its own move-on mode in the session store.
     */
    private int resolveTargetMode() {
        if (isConvertDefective) {
            return sessionStore.getInvPropConvertDefectiveMoveOnMode();
        }
        return sessionStore.getInvPropConvertNormalMoveOnMode();
    }

    /**
     * Applies the same use-mode filter as queryLocator so picked and scanned locators follow one
     * rule.
     */
    private void openLocatorSelector(String selectedLocatorId) {
        List<Integer> includeUseModes = null;
        List<Integer> excludeUseModes = null;
        if (isConvertDefective) {
            includeUseModes = Collections.singletonList(LocatorUseMode.DEFECTIVE.key);
        } else if (defectiveOnlyInDefectiveLocator) {
            excludeUseModes = Collections.singletonList(LocatorUseMode.DEFECTIVE.key);
        }
        LocatorSelectorActivity.startForSelect(
                this,
                null,
                selectedLocatorId,
                true, true, false,
                null,
                excludeUseModes,
                includeUseModes
        );
    }
}
