/*
 * Drives a two-locator inventory exchange screen: the user scans or types a locator code, which is
 * queried for whichever tab (source or target) is current, and the returned locator and inventory
 * rows fill that tab's list. Submitting checks that both locators are set and differ, that some
 * inventory exists and that nothing is locked. After confirmation it builds one job detail per
 * inventory row, each moving the row to the opposite locator, and posts them to the job service.
 * The locator, list and job-detail fields are shared state that every query, refresh and reset
 * reads or rewrites. When a sticky fast-jump event opens the screen, its locator is queried into
 * the source tab, and leaving or a clean submit finishes the screen and posts a finish event
 * instead of prompting.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.StartModuleFastJumpEvent;
import com.valrabex.wms.android.event.FinishModuleFastJumpEvent;
import com.valrabex.wms.android.model.common.ModuleFastJumpData;
import com.valrabex.wms.android.model.inv.GetLocInvListResponse;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.ExceptionJob;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.job.JobType;
import com.valrabex.wms.android.model.job.LocInvModuleFastJumpData;
import com.valrabex.wms.android.model.job.SubmitJobResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.inv.LocInvAdapter;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.service2.LocInvApiImpl;
import com.valrabex.wms.android.service2.LocInvQueryApi;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InvExchangeActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_right)
    TextView mTvRight;

    @BindView(R.id.tv_source_locator)
    TextView mTvSourceLocator;

    @BindView(R.id.tv_target_locator)
    TextView mTvTargetLocator;

    @BindView(R.id.rv_source_inv_list)
    RecyclerView mRvSourceInvList;

    @BindView(R.id.rv_target_inv_list)
    RecyclerView mRvTargetInvList;

    @BindView(R.id.et_locator_code)
    ExecutableEditText mEtLocatorCode;

    @BindView(R.id.ll_left)
    View mLayoutLeft;

    @BindView(R.id.ll_right)
    View mLayoutRight;

    @BindView(R.id.tv_label_source_locator)
    TextView mTvLabelSourceLocator;

    @BindView(R.id.tv_label_target_locator)
    TextView mTvLabelTargetLocator;

    @BindView(R.id.view_highlight_source_locator)
    View mViewHighlightSourceLocator;

    @BindView(R.id.view_highlight_target_locator)
    View mViewHighlightTargetLocator;

    @BindView(R.id.toolbar)
    androidx.appcompat.widget.Toolbar mToolbar;

    /**
     * Both dialogs are built once in initListeners; exitDialog confirms a plain back press and
     * submitDialog is the confirmation step between submit() and the actual upload.
     */
    private CustomAlertDialog exitDialog, submitDialog;

    /**
     * One adapter per tab; refreshInvList pushes the matching list into each and redraws it.
     */
    private LocInvAdapter sourceInvAdapter, targetInvAdapter;
    private JobService jobService;
    private LocInvQueryApi inventoryService;
    /**
     * Read from the storage policy in onViewReady and passed to every inventory query; both are
     * false when no policy is stored.
     */
    private boolean enableBatchSn, enableStandardProduceBatchSn;
    // 1 = source locator tab, 2 = target locator tab
    private int currentTab;
    /**
     * Null until a query for that tab returns a locator; submit() refuses to go on while either is
     * null.
     */
    private Locator sourceLocator, targetLocator;
    /**
     * Replaced as a whole by setInvList with the server list or a new empty list, so after any
     * successful query the tab's list is non-null even when nothing was found.
     */
    private List<LocInv> sourceInvList, targetInvList;
    /**
     * Filled by buildJobDetails just before submitJob sends it, and cleared by resetState.
     */
    private List<JobDetail> jobDetails;
    /**
     * Set only by the sticky fast-jump event; it turns back navigation and clean submits into
     * exitWithRefresh.
     */
    private boolean fromModuleFastJump = false;
    private LocInvModuleFastJumpData mFastJumpData;

    public static void start(Context context) {
        Intent intent = new Intent(context, InvExchangeActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing instance to the front instead of stacking a
        // second exchange screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inv_exchange;
    }

    @Override
    protected void initViews() {
    }

    @OnClick(R.id.ll_left)
    public void back() {
        onBackPressed();
    }

    @Override
    protected void onViewReady() {
        StoragePolicy policy = storageStore.getStoragePolicy();
        enableBatchSn = policy != null && policy.getEnableBatchSn();
        enableStandardProduceBatchSn = policy != null && policy.getEnableStandardProduceBatchSn();
        boolean enableDefectiveInventory = policy != null && policy.getEnableDefectiveInventory();
        // The null checks skip an adapter that has not been created yet.
        if (sourceInvAdapter != null) {
            sourceInvAdapter.setDefectiveEnabled(enableDefectiveInventory);
        }
        if (targetInvAdapter != null) {
            targetInvAdapter.setDefectiveEnabled(enableDefectiveInventory);
        }

        // currentTab starts at 0, so this first call always applies the source-tab styling instead
        // of returning early.
        switchTab(1);
        // The fast-jump locator always lands in the source tab because loadFastJumpLocator queries
        // tab 1; a missing locator or empty code queries nothing.
        if (fromModuleFastJump) {
            Locator fastJumpLocator = null;
            if (mFastJumpData != null) {
                fastJumpLocator = mFastJumpData.getLocator();
            }
            loadFastJumpLocator(fastJumpLocator);
        }
    }

    @OnClick({R.id.tv_source, R.id.tv_target})
    public void changeTab(View vwClicked) {
        // Any clicked view other than the source label selects the target tab.
        switchTab(vwClicked.getId() == R.id.tv_source ? 1 : 2);
    }

    @OnTouch(R.id.ll_content)
    public boolean hideKeyboard(View vwTouched) {
        // Hiding the keyboard is posted to run after the current touch is handled, and returning
        // false leaves the touch unconsumed so child views still receive it.
        vwTouched.post(this::focusLocatorCode);
        return false;
    }

    @Override
    protected void initServices() {
        super.initServices();
        inventoryService = LocInvApiImpl.getInstance();
        jobService = JobServiceImpl.getInstance();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.mipmap.ic_btn_back_green);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.job_v2_job_inv_exchange_title);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.general_v2_action_submit);
        // Submit starts in the disabled colour and refreshSubmitButton recolours it as data
        // arrives; only the colour changes, the real gate is the checks in submit().
        mTvRight.setTextColor(getResources().getColor(R.color.green_submit_disabled));
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        exitDialog = new CustomAlertDialog(this);
        exitDialog.setTitleRes(R.string.general_v2_to_exit_header);
        exitDialog.setMessageRes(R.string.general_v2_to_exit_content);
        exitDialog.setNegativeButton(R.string.general_v2_action_cancel, this::onExitCancel);
        exitDialog.setPositiveButton(R.string.general_v2_action_confirm, this::onExitConfirm);

        submitDialog = new CustomAlertDialog(this);
        submitDialog.setTitleRes(R.string.general_v2_to_submit_header);
        submitDialog.setMessageRes(R.string.general_v2_to_submit_content);
        submitDialog.setNegativeButton(R.string.general_v2_action_cancel, this::onSubmitCancel);
        submitDialog.setPositiveButton(R.string.general_v2_action_confirm, this::onSubmitConfirm);

        mRvSourceInvList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvSourceInvList.setHasFixedSize(true);
        sourceInvAdapter = new LocInvAdapter(this, false, true);
        sourceInvAdapter.set3PLEnabled(false);
        mRvSourceInvList.setAdapter(sourceInvAdapter);

        mRvTargetInvList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvTargetInvList.setHasFixedSize(true);
        targetInvAdapter = new LocInvAdapter(this, false, true);
        targetInvAdapter.set3PLEnabled(false);
        mRvTargetInvList.setAdapter(targetInvAdapter);

        mEtLocatorCode.setExecutableArea(2);
        // Both the executable area of the field and the editor action end in submitLocatorInput,
        // so a scan and a typed code share one path.
        mEtLocatorCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                submitLocatorInput();
            }

            @Override
            public void onContentChanged(EditText editText) {
            }
        });
        mEtLocatorCode.setOnEditorActionListener(this::onEditorAction);
        // Focus starts in the code field so the first scan goes straight into it.
        mEtLocatorCode.requestFocus();
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // A re-login finishes the screen instead of keeping the partly built exchange.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Fast-jump sessions leave without the confirmation dialog.
        if (fromModuleFastJump) {
            exitWithRefresh();
        } else {
            exitDialog.show();
        }
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Making the submit area unclickable while loading also blocks onSecondaryKeyUp, whose
        // click requires isClickable.
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The primary hardware key presses back only when the back area is visible, enabled and
        // clickable; the secondary key below does the same for submit.
        if (mLayoutLeft.getVisibility() == View.VISIBLE
                && mLayoutLeft.isEnabled()
                && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE
                && mLayoutRight.isEnabled()
                && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    private void focusLocatorCode() {
        hideSoftInputFrom(mEtLocatorCode);
    }

    private void onExitCancel(View vwClick) {
        exitDialog.dismiss();
    }

    private void onExitConfirm(View vwClick) {
        exitDialog.dismiss();
        finish();
    }

    private void onSubmitCancel(View vwClick) {
        submitDialog.dismiss();
    }

    private void onSubmitConfirm(View vwClick) {
        submitDialog.dismiss();
        // Details are built from the lists as they stand when the user confirms, then sent at
        // once.
        buildJobDetails();
        submitJob();
    }

    private boolean onEditorAction(TextView vwAction, int actionId, KeyEvent event) {
        // A hardware Enter submits once, on release. Returning true always consumes the action,
        // so the default IME behaviour does not run.
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            submitLocatorInput();
        } else if (event != null
                && KeyEvent.ACTION_UP == event.getAction()
                && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
            submitLocatorInput();
        }
        return true;
    }

    /**
     * Tab 1 gets the source styling and list, any other value the target ones; a repeat call for
     * the current tab does nothing.
     */
    private void switchTab(int tab) {
        if (currentTab == tab) {
            return;
        }
        int accentGrey = getResources().getColor(R.color.grey_666);
        int accentGreen = getResources().getColor(R.color.green_normal);
        mTvLabelSourceLocator.setTextColor(tab == 1 ? accentGreen : accentGrey);
        mTvSourceLocator.setTextColor(tab == 1 ? accentGreen : accentGrey);
        mTvLabelTargetLocator.setTextColor(tab == 2 ? accentGreen : accentGrey);
        mTvTargetLocator.setTextColor(tab == 2 ? accentGreen : accentGrey);
        mViewHighlightSourceLocator.setVisibility(tab == 1 ? View.VISIBLE : View.INVISIBLE);
        mViewHighlightTargetLocator.setVisibility(tab == 2 ? View.VISIBLE : View.INVISIBLE);
        mRvSourceInvList.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
        mRvTargetInvList.setVisibility(tab == 2 ? View.VISIBLE : View.GONE);
        currentTab = tab;
    }

    private void resetOrFinish() {
        resetState();
        if (fromModuleFastJump) {
            exitWithRefresh();
        }
    }

    private void resetState() {
        // Lists are cleared in place rather than replaced, and refreshInvList then hands the
        // emptied lists to the adapters and recolours submit.
        sourceLocator = targetLocator = null;
        sourceInvList.clear();
        targetInvList.clear();
        jobDetails.clear();
        refreshLocatorText(1);
        refreshLocatorText(2);
        refreshInvList(1);
        refreshInvList(2);
        switchTab(1);
        refreshSubmitButton();
    }

    private void submitLocatorInput() {
        // Input is trimmed and the field is cleared before querying, so a blank scan only clears
        // the field and hides the keyboard.
        String inputLocatorCode = "";
        if (mEtLocatorCode.getText() != null) {
            inputLocatorCode = mEtLocatorCode.getText().toString().trim();
        }
        mEtLocatorCode.setText(null);
        hideKeyboard(mEtLocatorCode);
        if (StringUtils.isNotEmpty(inputLocatorCode)) {
            // The query goes to whichever tab is current at the moment the code is submitted.
            queryLocInvList(currentTab, inputLocatorCode);
        }
    }


    /**
     * tab is captured by the callback, so switching tabs while the request runs still fills the
     * tab that was active when it started; both outcomes dismiss the loading shown here.
     */
    private void queryLocInvList(final int tab, final String locatorCode) {
        showLoading();
        inventoryService.queryLocInvByLocatorCode(null, locatorCode, enableBatchSn,
                enableStandardProduceBatchSn, null, Boolean.TRUE, new ResponseCallback<GetLocInvListResponse>(this) {
                    @Override
                    public void onError(int code, String error) {
                        onQueryFailed(tab, error);
                    }

                    @Override
                    public void onSuccess(GetLocInvListResponse data) {
                        onQuerySucceeded(tab, data.getLocator(), data.getInvList());
                    }
                });
    }

    private void onQueryFailed(int tab, String error) {
        dismissLoading();
        // A null error falls back to the generic sync-failed text; the tab's existing locator and
        // list are only redrawn, not cleared.
        FeedbackUtils.showToastMessage(this, error != null ? error : getString(R.string.general_v2_data_sync_failed_prompt), Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        refreshLocatorText(tab);
        refreshInvList(tab);
    }

    private void onQuerySucceeded(int tab, Locator locator, List<LocInv> invList) {
        dismissLoading();
        // The success sound needs both a locator and at least one inventory row; a found locator
        // with no rows still replaces the tab's data, silently.
        if (locator != null && invList != null && invList.size() > 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        }
        setLocator(tab, locator);
        setInvList(tab, invList);
        refreshLocatorText(tab);
        refreshInvList(tab);
    }

    private void setLocator(int tab, Locator locator) {
        if (tab == 1) {
            sourceLocator = locator;
        } else {
            targetLocator = locator;
        }
    }

    private void setInvList(int tab, List<LocInv> invList) {
        if (tab == 1) {
            // A null list becomes an empty list, so refreshSubmitButton and submit treat it as no
            // inventory.
            sourceInvList = invList != null ? invList : new ArrayList<>();
        } else {
            targetInvList = invList != null ? invList : new ArrayList<>();
        }
    }

    private void refreshInvList(int tab) {
        if (tab == 1) {
            sourceInvAdapter.setLocInvs(sourceInvList);
            sourceInvAdapter.notifyDataSetChanged();
        } else {
            targetInvAdapter.setLocInvs(targetInvList);
            targetInvAdapter.notifyDataSetChanged();
        }
        refreshSubmitButton();
    }

    private void refreshSubmitButton() {
        // Example: source holds 2 unlocked rows, target is empty and both locators are set; the
        // first check fails because source is not empty, the second finds no lock and both
        // locators, so the text turns green. One row with lockedNum 1 in either list keeps it in
        // the disabled colour.
        if ((sourceInvList == null || sourceInvList.size() == 0)
                && (targetInvList == null || targetInvList.size() == 0)) {
            mTvRight.setTextColor(getResources().getColor(R.color.green_submit_disabled));
            return;
        }
        if (hasLockedInv(sourceInvList) || hasLockedInv(targetInvList)
                || sourceLocator == null || targetLocator == null) {
            mTvRight.setTextColor(getResources().getColor(R.color.green_submit_disabled));
            return;
        }
        mTvRight.setTextColor(getResources().getColor(R.color.green_cta));
    }

    private boolean hasLockedInv(List<LocInv> invList) {
        if (invList == null || invList.size() == 0) {
            return false;
        }
        for (LocInv inv : invList) {
            // The locked quantity goes through NumberUtil.toInt, and a row counts as locked only
            // when that value is above zero.
            if (NumberUtil.toInt(inv.getLockedNum()) > 0) {
                return true;
            }
        }
        return false;
    }

    private void refreshLocatorText(int tab) {
        if (tab == 1) {
            mTvSourceLocator.setText(sourceLocator != null ? sourceLocator.getLocatorCode() : "");
        } else {
            mTvTargetLocator.setText(targetLocator != null ? targetLocator.getLocatorCode() : "");
        }
    }

    @OnClick(R.id.ll_right)
    public void submit() {
        // A click can still arrive while a request runs; this stops a second submit from starting.
        if (isLoadingShowing()) {
            return;
        }
        if (sourceLocator == null) {
            FeedbackUtils.showToastRes(this, R.string.job_v2_err_source_locator_missing, Toast.LENGTH_SHORT);
            return;
        }
        if (targetLocator == null) {
            FeedbackUtils.showToastRes(this, R.string.job_v2_err_target_locator_missing, Toast.LENGTH_SHORT);
            return;
        }
        // Ids compare ignoring case, so "A01" and "a01" count as the same locator; the check is
        // skipped when either id is empty.
        if (StringUtils.isNotEmpty(sourceLocator.getLocatorId())
                && StringUtils.isNotEmpty(targetLocator.getLocatorId())
                && sourceLocator.getLocatorId().equalsIgnoreCase(targetLocator.getLocatorId())) {
            FeedbackUtils.showToastRes(this, R.string.job_v2_err_locator_must_be_different, Toast.LENGTH_SHORT);
            return;
        }
        // One side may be empty: moving a full locator's rows to an empty locator passes as long
        // as the other side has rows.
        if ((sourceInvList == null || sourceInvList.size() == 0)
                && (targetInvList == null || targetInvList.size() == 0)) {
            FeedbackUtils.showToastRes(this, R.string.job_v2_err_source_target_inventory_all_missing, Toast.LENGTH_SHORT);
            return;
        }
        if (hasLockedInv(sourceInvList)) {
            FeedbackUtils.showToastRes(this, R.string.job_v2_err_source_inventory_has_locked, Toast.LENGTH_SHORT);
            return;
        }
        if (hasLockedInv(targetInvList)) {
            FeedbackUtils.showToastRes(this, R.string.job_v2_err_target_inventory_has_locked, Toast.LENGTH_SHORT);
            return;
        }
        submitDialog.show();
    }

    private void submitJob() {
        showLoading();
        jobService.submitInvExchange(jobDetails, new ResponseCallback<SubmitJobResponse>(this) {
            @Override
            public void onError(int code, String error) {
                onSubmitFailed(error);
            }

            @Override
            public void onSuccess(SubmitJobResponse data) {
                onSubmitSucceeded(data.getExceptionJobList());
            }
        });
    }

    private void onSubmitFailed(String error) {
        dismissLoading();
        // A null or empty message falls back to the generic submit-failed text.
        if (!StringUtils.isNotEmpty(error)) {
            error = getString(R.string.general_v2_submit_failed_tip);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, error, Toast.LENGTH_SHORT);
    }

    private void onSubmitSucceeded(List<ExceptionJob> exceptionJobList) {
        dismissLoading();
        // A non-empty exception list is treated as a failed submit: the generic failure feedback
        // plays, the exception rows open in ExceptionJobActivity as exchange jobs, and the current
        // state is kept.
        if (exceptionJobList != null && exceptionJobList.size() > 0) {
            onSubmitFailed(null);
            ExceptionJobActivity.start(
                    this,
                    JobType.EXCHANGE,
                    exceptionJobList
            );
        } else {
            FeedbackUtils.showToastRes(this, R.string.general_v2_submit_succeeded_tip, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
            // Only a submit without exception jobs clears the screen; in fast-jump mode it also
            // leaves it.
            resetOrFinish();
        }
    }

    // Source inventory moves to the target locator, target inventory moves to the source locator
    private void buildJobDetails() {
        if (jobDetails == null) {
            jobDetails = new ArrayList<>();
        }
        jobDetails.clear();
        // Ids and codes fall back to null when a locator is missing, though submit() already
        // requires both before the dialog opens.
        String sourceLocatorId = sourceLocator != null ? sourceLocator.getLocatorId() : null;
        String sourceLocatorCode = sourceLocator != null ? sourceLocator.getLocatorCode() : null;
        String targetLocatorId = targetLocator != null ? targetLocator.getLocatorId() : null;
        String targetLocatorCode = targetLocator != null ? targetLocator.getLocatorCode() : null;
        // Example: source locator A holds rows X and Y, target locator B holds Z; the list becomes
        // three details in order, X to B, Y to B, Z to A.
        if (sourceInvList != null && sourceInvList.size() > 0) {
            for (LocInv sourceInv : sourceInvList) {
                jobDetails.add(buildJobDetail(sourceInv, targetLocatorId, targetLocatorCode));
            }
        }
        if (targetInvList != null && targetInvList.size() > 0) {
            for (LocInv targetInv : targetInvList) {
                jobDetails.add(buildJobDetail(targetInv, sourceLocatorId, sourceLocatorCode));
            }
        }
    }

    /**
     * SKU rows copy goods and barcode fields, BOX rows copy box fields, and any other type gets
     * only the shared fields below. The source locator comes from the inventory row itself, while
     * the target is the opposite tab's locator passed in.
     */
    private JobDetail buildJobDetail(LocInv locInv, String targetLocatorId, String targetLocatorCode) {
        final JobDetail jobDetail = new JobDetail();
        if (LocInvType.SKU.key == locInv.getType()) {
            jobDetail.setSkuId(locInv.getSkuId());
            jobDetail.setBarCode(locInv.getBarCode());
            jobDetail.setExtBarCodeList(locInv.getExtBarCodeList());
            jobDetail.setTotalBarCodeList(locInv.getTotalBarCodeList());
            jobDetail.setSkuCode(locInv.getSkuCode());
            jobDetail.setGoodsId(locInv.getGoodsId());
            jobDetail.setGoodsCode(locInv.getGoodsCode());
            jobDetail.setGoodsName(locInv.getGoodsName());
            jobDetail.setSkuValue1(locInv.getSkuValue1());
            jobDetail.setSkuValue2(locInv.getSkuValue2());
            jobDetail.setArticleNumber(locInv.getArticleNumber());
            jobDetail.setLevelId(locInv.getLevelId());
            jobDetail.setLevelName(locInv.getLevelName());
            jobDetail.setGoodsRemark(locInv.getGoodsRemark());
        } else if (LocInvType.BOX.key == locInv.getType()) {
            jobDetail.setBoxType(locInv.getBoxType());
            jobDetail.setBoxRuleId(locInv.getBoxRuleId());
            jobDetail.setBoxCode(locInv.getBoxCode());
            jobDetail.setBoxUnit(locInv.getBoxUnit());
            jobDetail.setSkuTypeNum(locInv.getSkuTypeNum());
            jobDetail.setSkuNum(locInv.getSkuNum());
            jobDetail.setBoxSpec(locInv.getBoxSpec());
            jobDetail.setBoxTime(locInv.getBoxTime());
            jobDetail.setBoxer(locInv.getBoxer());
            jobDetail.setBoxStatus(locInv.getBoxStatus());
        }
        jobDetail.setSkuPic(locInv.getSkuPic());
        jobDetail.setUnit(locInv.getUnit());
        jobDetail.setOwnerId(locInv.getOwnerId());
        jobDetail.setOwnerName(locInv.getOwnerName());
        jobDetail.setEnableInBatchSn(locInv.getEnableInBatchSn());
        jobDetail.setInBatchId(locInv.getInBatchId());
        jobDetail.setInBatchNo(locInv.getInBatchNo());
        jobDetail.setEnableProduceBatchSn(locInv.getEnableProduceBatchSn());
        jobDetail.setProduceBatchId(locInv.getProduceBatchId());
        jobDetail.setProduceBatchNo(locInv.getProduceBatchNo());
        jobDetail.setProduceDate(locInv.getProduceDate());
        jobDetail.setExpireDate(locInv.getExpireDate());
        jobDetail.setProduceBatchExtPropList(locInv.getProduceBatchExtPropList());
        jobDetail.setSourceLocatorId(locInv.getLocatorId());
        jobDetail.setSourceLocatorCode(locInv.getLocatorCode());
        jobDetail.setTargetLocatorId(targetLocatorId);
        jobDetail.setTargetLocatorCode(targetLocatorCode);
        jobDetail.setTotalNum(locInv.getTotalNum());
        jobDetail.setType(locInv.getType());
        jobDetail.setInventoryProperty(locInv.getInventoryProperty());
        return jobDetail;
    }

    /**
     * Sticky, so an event posted before this activity registers is still delivered; it is removed
     * after reading, even when its data is not locator-inventory data, so it is not delivered
     * again.
     */
    @Subscribe(sticky = true)
    public void onStartModuleFastJumpEvent(StartModuleFastJumpEvent dataHolder) {
        if (dataHolder != null) {
            final ModuleFastJumpData fastJumpData = dataHolder.getData();
            if (fastJumpData instanceof LocInvModuleFastJumpData) {
                fromModuleFastJump = true;
                mFastJumpData = (LocInvModuleFastJumpData) fastJumpData;
            }
            EventBus.getDefault().removeStickyEvent(dataHolder);
        }
    }

    /**
     * Finishes first, then passes a new FinishModuleFastJumpEvent to the default bus.
     */
    public void exitWithRefresh() {
        finish();
        EventBus.getDefault().post(new FinishModuleFastJumpEvent());
    }

    /**
     * Always queries into the source tab; a null locator or an empty code does nothing.
     */
    public void loadFastJumpLocator(Locator locator) {
        final String locatorCode = locator != null ? locator.getLocatorCode() : null;
        if (StringUtils.isNotEmpty(locatorCode)) {
            queryLocInvList(1, locatorCode);
        }
    }
}
