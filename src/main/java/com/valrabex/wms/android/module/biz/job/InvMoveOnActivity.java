/*
 * Lets the user give each job detail of an inventory move a target locator, by scan or by picking
 * one, and then submits the whole list to the job service. The list is shared, mutable state that
 * every refresh, check and submit reads. onViewReady draws it. A scanned code flows through
 * handleLocatorInput, queryLocator and onLocatorLoaded into applyTargetLocator. Per-row splits and
 * locator edits come back as bus events that act on editingDetail. Submitting needs every row
 * located: manually through a confirm dialog, or directly when the user's auto-submit flag is on.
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
import com.valrabex.wms.android.event3.BackWorkingEvent;
import com.valrabex.wms.android.event3.SplitJobDetailEvent;
import com.valrabex.wms.android.event3.EditJobLocatorEvent;
import com.valrabex.wms.android.event3.SendInvMoveOnDataEvent;
import com.valrabex.wms.android.event3.FinishJobEvent;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.service2.LocatorApi;
import com.valrabex.wms.android.service2.LocatorApiImpl;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.IdGenerator;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.ExceptionJob;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.job.JobType;
import com.valrabex.wms.android.model.job.SubmitJobResponse;
import com.valrabex.wms.android.model.storage.GetLocatorResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.User;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.storage.LocatorSelectorActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.DragViewHelper;
import com.valrabex.wms.android.widget.ExecutableEditText;
import com.valrabex.wms.android.widget.NoSnapSmoothScroller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Screen that assigns a target locator to each job detail and then submits the move. The detail
 * list arrives through the sticky SendInvMoveOnDataEvent posted by start().
 */
public class InvMoveOnActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.base_layout_title_left)
    View mLayoutLeft;

    @BindView(R.id.base_tv_title_left)
    TextView mTvLeft;

    @BindView(R.id.base_tv_title)
    TextView mTvTitle;

    @BindView(R.id.base_layout_title_right)
    View mLayoutRight;

    @BindView(R.id.base_tv_title_right)
    TextView mTvRight;

    // 库存总数
    @BindView(R.id.tv_num)
    TextView mTvNum;

    // 单据明细列表
    @BindView(R.id.rv_detail_list)
    RecyclerView mRvDetailList;

    @BindView(R.id.et_locator_code)
    ExecutableEditText mEtLocatorCode;

    // 定位
    @BindView(R.id.iv_locate)
    ImageView mIvLocate;

    /**
     * Asks how many units to split off editingDetail. Its callback passes the chosen amount to
     * splitDetail.
     */
    private SkuNumEditDialog skuNumEditDialog;

    /**
     * Confirm dialog opened by submit(). Its positive button is the only manual path into
     * submitJob.
     */
    private CustomAlertDialog alertDialog;

    private InvMoveDetailAdapter adapter;

    private LocatorApi locatorRepository;

    private JobService jobRepository;

    /**
     * Read from the current user in onViewReady. When true, a fully located list is submitted
     * without the confirm dialog, and BackWorkingEvent resets the failed rows.
     */
    private boolean autoSubmit = false;

    /**
     * Null until the sticky data event arrives. splitDetail appends to it, and rows are changed in
     * place, so the adapter and the submit call see the same objects.
     */
    private List<JobDetail> jobDetails;

    /**
     * Row named by the latest split or locator-edit event. splitDetail and onChangeLocatorEvent
     * return early while it is null.
     */
    private JobDetail editingDetail;

    /**
     * Trimmed scan text, captured before the field is cleared so that queryLocator can still send
     * it.
     */
    private String locatorCodeInput;

    /**
     * Result of the last successful lookup. applyTargetLocator reads it without a null check, so
     * it must be set first, as onLocatorLoaded does.
     */
    private Locator targetLocator;

    @Override
    protected int getLayoutId() {
        return 2131493116;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    /**
     * Hides the soft input of the scan field. hideKeyboard posts this when the list container is
     * touched.
     */
    private void showInputKeyboard() {
        hideSoftInputFrom(mEtLocatorCode);
    }

    /**
     * Moves skuNum units from editingDetail into a deep copy appended to the list. The copy gets a
     * fresh unique id, no target and zero progress, so it counts as pending. Example: an original
     * with total 10 and current 10, split by 3, leaves a new row with total 3 and current 0, and
     * an original with total 7 and current 7.
     */
    private void splitDetail(String skuNum) {
        if (editingDetail == null) return;
        JobDetail detail = BeanCopyUtils.deepCopy(editingDetail);
        detail.setUniqueId(IdGenerator.nextId());
        detail.setTargetLocatorId(null);
        detail.setTargetLocatorCode(null);
        detail.setTotalNum(skuNum);

        // Zero current and completed counts keep the new row failing allDetailsLocated until a
        // locator is applied to it.
        detail.setCurrentNum(String.valueOf(0));
        detail.setCompletedNum(String.valueOf(0));

        this.jobDetails.add(detail);

        // Total and current both drop by the same amount, so an original that was already full
        // stays full.
        editingDetail.setTotalNum(String.valueOf(NumberUtil.toInt(editingDetail.getTotalNum()) -
                NumberUtil.toInt(skuNum)));
        editingDetail.setCurrentNum(String.valueOf(NumberUtil.toInt(editingDetail.getCurrentNum()) -
                NumberUtil.toInt(skuNum)));
        refreshDetails();
        // An extra row may make the list scrollable, so the locate icon is checked again.
        scheduleLocateIconUpdate();
    }

    private void scheduleLocateIconUpdate() {
        // The 100 ms delay lets the list lay out after notifyDataSetChanged before its scroll
        // range is measured.
        mRvDetailList.postDelayed(this::updateLocateIcon, 100);
    }

    private void updateLocateIcon() {
        // The locate shortcut shows only when rows can be off screen, meaning the list can scroll
        // in either direction.
        boolean overflow = mRvDetailList.canScrollVertically(1) || mRvDetailList.canScrollVertically(-1);
        if (overflow) {
            mIvLocate.setVisibility(View.VISIBLE);
            DragViewHelper.bindDrag(mIvLocate, settings, DragViewHelper.DragViewType.INV_MOVE_ON_FAST_LOCATE);
        } else {
            mIvLocate.setVisibility(View.GONE);
        }
    }

    /**
     * A position of -1, which means nothing was found, is ignored. Smooth mode animates with
     * NoSnapSmoothScroller; otherwise the row jumps to the top at offset 0.
     */
    private void scrollToDetail(int targetPos, boolean smooth) {
        if (targetPos > -1) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRvDetailList.getLayoutManager();
            if (layoutManager != null) {
                if (smooth) {
                    RecyclerView.SmoothScroller scroller = new NoSnapSmoothScroller(this);
                    scroller.setTargetPosition(targetPos);
                    layoutManager.startSmoothScroll(scroller);
                } else {
                    layoutManager.scrollToPositionWithOffset(targetPos, 0);
                }
            }
        }
    }

    /**
     * Sums units over all rows. A SKU row adds its total, a BOX row adds its total boxes times the
     * units per box, and other types add nothing. Example: a SKU row of 5 plus a BOX row of 3
     * boxes with sku num 12 shows 5 + 36 = 41.
     */
    private void refreshTotalNum() {
        int totalNum = 0;
        if (jobDetails != null && jobDetails.size() > 0) {
            Map<String, Integer> skuIdMap = new HashMap<>();
            Map<String, Integer> ruleIdMap = new HashMap<>();
            for (JobDetail detail : jobDetails) {
                int skuNum;
                String key = null;
                Map<String, Integer> map = null;
                int type = detail.getType();
                int currNum = NumberUtil.toInt(detail.getTotalNum());
                if (LocInvType.SKU.key == type) {
                    key = detail.getSkuId();
                    skuNum = currNum;
                    map = skuIdMap;
                } else if (LocInvType.BOX.key == type) {
                    key = detail.getBoxRuleId();
                    skuNum = NumberUtil.toInt(detail.getSkuNum()) * currNum;
                    map = ruleIdMap;
                } else {
                    skuNum = 0;
                }

                // Rows with a zero total or an empty SKU id or box rule id are left out. map is
                // non-null here, because key is only set in the SKU and BOX branches, which also
                // set map.
                if (currNum > 0 && !StringUtils.isEmpty(key)) {
                    Integer val = map.get(key);
                    map.put(key, val != null ? val + skuNum : skuNum);
                    totalNum += skuNum;
                }
            }
        }
        mTvNum.setText(String.valueOf(totalNum));
    }

    /**
     * Hands the whole list to the adapter, redraws every row, then recolours the submit text.
     */
    private void refreshDetails() {
        adapter.setDetails(jobDetails);
        adapter.notifyDataSetChanged();
        refreshRightTextColor();
    }

    private void refreshRightTextColor() {
        boolean flag = allDetailsLocated();
        // The submit text uses one colour when every row is located and the other, also set in
        // initData, while any row is pending.
        mTvRight.setTextColor(getResources().getColor(flag ? 2131099743 : 2131099720));
    }

    /**
     * Gives targetLocator to every row that is not yet full and located, and refuses rows whose
     * source locator is the target. Each assigned row becomes full (current set to total) and
     * legal, and the assigned rows become the adapter's checked set. Any refusal plays an error
     * sound with one toast when every row was refused and another when only some were; with no
     * refusal, success plays and auto submit may follow.
     */
    private void applyTargetLocator() {
        if (jobDetails == null || jobDetails.size() == 0) return;
        List<JobDetail> targetDetails = new ArrayList<>();
        int unchange = 0;
        for (JobDetail detail : jobDetails) {
            // 跳过已指定目标库位且数量已满的明细
            if (NumberUtil.toInt(detail.getTotalNum()) <= NumberUtil.toInt(detail.getCurrentNum()) &&
                    !StringUtils.isEmpty(detail.getTargetLocatorId()) && !StringUtils.isEmpty(detail.getTargetLocatorCode())) {
                continue;
            }
            // Case-insensitive id match. The source id is dereferenced, so rows reaching this
            // point need a non-null source locator id.
            if (!detail.getSourceLocatorId().equalsIgnoreCase(targetLocator.getLocatorId())) {
                detail.setTargetLocatorId(targetLocator.getLocatorId());
                detail.setTargetLocatorCode(targetLocator.getLocatorCode());
                detail.setCurrentNum(detail.getTotalNum());
                detail.setIsIllegal(false);
                targetDetails.add(detail);
            } else {
                unchange++;
            }
        }
        adapter.setCheckedDetails(targetDetails);
        refreshDetails();

        if (unchange > 0) {
            FeedbackUtils.notifyResult(InvMoveOnActivity.this, FeedbackUtils.SOUND_ERROR);
            if (unchange == jobDetails.size()) {
                FeedbackUtils.showToastRes(InvMoveOnActivity.this, 2131757198, Toast.LENGTH_SHORT);
            } else {
                FeedbackUtils.showToastRes(InvMoveOnActivity.this, 2131757199, Toast.LENGTH_SHORT);
            }
        } else {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            // Reached only when no row was refused, so a partial assignment never submits by
            // itself.
            autoSubmitIfReady();
        }
    }

    /**
     * Flags each row that lacks a target id or code, or whose current count string is not exactly
     * its total string. It then redraws and jumps without animation to the first flagged row, so
     * the user sees why submit refused.
     */
    private void markIllegalDetails() {
        int firstIndex = -1;
        if (jobDetails != null && jobDetails.size() > 0) {
            for (JobDetail detail : jobDetails) {
                if (StringUtils.isEmpty(detail.getTargetLocatorId()) || StringUtils.isEmpty(detail.getTargetLocatorCode()) ||
                        !detail.getTotalNum().equals(detail.getCurrentNum())) {
                    detail.setIsIllegal(true);
                    if (firstIndex == -1) {
                        firstIndex = jobDetails.indexOf(detail);
                    }
                }
            }
        }
        refreshDetails();
        if (firstIndex > -1) {
            mRvDetailList.scrollToPosition(firstIndex);
        }
    }

    /**
     * True only for a non-empty list where every row has a target id and code and a current count
     * not below its total. A null or empty list gives false, so submit and auto submit never send
     * nothing.
     */
    private boolean allDetailsLocated() {
        if (jobDetails == null || jobDetails.size() == 0) return false;
        for (JobDetail detail : jobDetails) {
            if (StringUtils.isEmpty(detail.getTargetLocatorId()) || StringUtils.isEmpty(detail.getTargetLocatorCode()) ||
                    NumberUtil.toInt(detail.getTotalNum()) > NumberUtil.toInt(detail.getCurrentNum())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the same pending test as allDetailsLocated. When no row is pending, nothing scrolls.
     */
    private void locateFirstPending(boolean smooth) {
        int firstPendingIndex = -1;
        if (jobDetails != null && jobDetails.size() > 0) {
            for (int i = 0; i < jobDetails.size(); i++) {
                JobDetail detail = jobDetails.get(i);
                if (StringUtils.isEmpty(detail.getTargetLocatorId()) || StringUtils.isEmpty(detail.getTargetLocatorCode()) ||
                        NumberUtil.toInt(detail.getTotalNum()) > NumberUtil.toInt(detail.getCurrentNum())) {
                    firstPendingIndex = i;
                    break;
                }
            }
        }
        if (firstPendingIndex > -1) {
            scrollToDetail(firstPendingIndex, smooth);
        }
    }

    /**
     * Runs after each locator assignment. It does nothing unless the user enabled auto submit and
     * every row is located.
     */
    private void autoSubmitIfReady() {
        if (autoSubmit && allDetailsLocated()) submitJob();
    }

    /**
     * Sends the whole shared list. Both callbacks dismiss the loading indicator shown here, which
     * also unblocks the submit button.
     */
    private void submitJob() {
        showLoading();
        jobRepository.submitInvMoveDetails(
                false, jobDetails, new ResponseCallback<SubmitJobResponse>(this) {

                    @Override
                    public void onError(int code, String msg) {
                        showSubmitError(msg);
                    }

                    @Override
                    public void onSuccess(SubmitJobResponse response) {
                        onSubmitSuccess(response.getExceptionJobList());
                    }
                });
    }

    private void showSubmitError(String msg) {
        dismissLoading();
        // An empty server message is replaced with a default string resource.
        if (!StringUtils.isNotEmpty(msg)) msg = getString(2131757503);
        FeedbackUtils.notifyResult(InvMoveOnActivity.this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(InvMoveOnActivity.this, msg, Toast.LENGTH_SHORT);
    }

    /**
     * A non-empty exception list means the server rejected some rows: an error is shown and
     * ExceptionJobActivity opens with them. A null or empty list counts as full success.
     */
    private void onSubmitSuccess(List<ExceptionJob> exceptionJobs) {
        dismissLoading();
        if (exceptionJobs != null && exceptionJobs.size() > 0) {
            showSubmitError(null);
            ExceptionJobActivity.start(this, JobType.MOVE, exceptionJobs);
        } else {
            FeedbackUtils.showToastRes(this, 2131757504, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
            // On full success the screen finishes before FinishJobEvent is posted.
            finish();
            EventBus.getDefault().post(new FinishJobEvent());
        }
    }

    /**
     * Maps the hardware key to the back title button, but only while that button is visible,
     * enabled and clickable.
     */
    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE &&
                mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    /**
     * Maps the other hardware key to submit. Because loading makes the button unclickable, the key
     * is ignored during a request.
     */
    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE &&
                mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Blocks the submit area for the whole time any lookup or submit is in flight.
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    ///////////////////////////////EVENTS BEGIN//////////////////////////////////////

    @OnClick(R.id.base_layout_title_left)
    public void back() {
        finish();
    }

    @Override
    protected void onViewReady() {
        // Without a logged-in user, auto submit stays off.
        User user = sessionStore.getCurrentUser();
        autoSubmit = user != null && user.getEnableOnAutoSubmit();

        StoragePolicy storagePolicy = storageStore.getStoragePolicy();
        boolean enableSn = storagePolicy != null && storagePolicy.getEnableBatchSn() ||
                storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn();
        // Defective-inventory highlighting is false when there is no storage policy.
        boolean enableDefectiveInv = storagePolicy != null && storagePolicy.getEnableDefectiveInventory();
        if (adapter != null) {
            adapter.setHighlight(enableDefectiveInv);
        }

        // Draws totals and the list, then jumps without animation to the first pending row. The
        // null checks in the helpers treat a missing list as empty.
        refreshTotalNum();
        refreshDetails();
        scheduleLocateIconUpdate();
        locateFirstPending(false);
    }

    @Override
    protected void initServices() {
        super.initServices();

        locatorRepository = LocatorApiImpl.getInstance();
        jobRepository = JobServiceImpl.getInstance();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);

        mTvLeft.setText(2131755106);
        mTvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(2131756803);
        mTvTitle.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.VISIBLE);

        mTvRight.setText(2131755131);
        // Starts in the not-ready colour, matching refreshRightTextColor for a list that is not
        // yet fully located.
        mTvRight.setTextColor(getResources().getColor(2131099720));
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        skuNumEditDialog = new SkuNumEditDialog(this);
        skuNumEditDialog.setShowLocator(false);
        // Only the chosen quantity is used. The dialog closes first and then the split is applied.
        skuNumEditDialog.setCallback(((storageId, skuNum, model) -> {
            skuNumEditDialog.dismiss();
            splitDetail(skuNum);
        }));

        alertDialog = new CustomAlertDialog(this);
        alertDialog.setTitleRes(2131755438);
        alertDialog.setMessageRes(2131755287);
        alertDialog.setNegativeButton(2131755051, (v) -> {
            alertDialog.dismiss();
        });
        // Confirming goes straight to submitJob. The completeness check was already done in
        // submit().
        alertDialog.setPositiveButton(2131755100, (v) -> {
            alertDialog.dismiss();
            submitJob();
        });

        mRvDetailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvDetailList.setHasFixedSize(true);

        adapter = new InvMoveDetailAdapter(this, true);
        mRvDetailList.setAdapter(adapter);

        mEtLocatorCode.setHint(2131755641);
        mEtLocatorCode.setExecutableArea(2);
        mEtLocatorCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onContentChanged(EditText et) {
                // do nothing
            }

            @Override
            public void onExecute(EditText et) {
                handleLocatorInput();
            }
        });
        // Both the IME Done action and a hardware Enter key-up start the lookup. Returning true
        // consumes every editor action, including Enter key-down.
        mEtLocatorCode.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (EditorInfo.IME_ACTION_DONE == actionId ||
                    (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                handleLocatorInput();
            }
            return true;
        });
        mEtLocatorCode.requestFocus();
    }

    /**
     * Captures and trims the text, then clears the field for the next scan and hides the keyboard.
     * Blank input starts no lookup.
     */
    private void handleLocatorInput() {
        locatorCodeInput = mEtLocatorCode.getText() != null ? mEtLocatorCode.getText().toString().trim() : "";
        mEtLocatorCode.setText(null);
        hideKeyboard(mEtLocatorCode);
        if (StringUtils.isNotEmpty(locatorCodeInput)) queryLocator();
    }

    /**
     * Loading stays visible until showQueryError or onLocatorLoaded dismisses it.
     */
    private void queryLocator() {
        showLoading();
        locatorRepository.fetchLocator(locatorCodeInput, new ResponseCallback<GetLocatorResponse>(this) {
            @Override
            public void onError(int code, String msg) {
                showQueryError(msg);
            }

            @Override
            public void onSuccess(GetLocatorResponse response) {
                onLocatorLoaded(response.getLocator());
            }
        });
    }

    private void showQueryError(String msg) {
        dismissLoading();
        if (!StringUtils.isNotEmpty(msg)) msg = getString(2131757243);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
    }

    private void onLocatorLoaded(Locator locator) {
        dismissLoading();
        // A successful response without a locator is treated as a failed lookup with the default
        // message.
        if (locator == null) {
            showQueryError(null);
            return;
        }

        targetLocator = locator;

        applyTargetLocator();
    }

    /**
     * Posts sticky after startActivity, so the list is kept and delivered when the new screen
     * registers later.
     */
    public static void start(Context context, List<JobDetail> details) {
        Intent i = new Intent(context, InvMoveOnActivity.class);
        context.startActivity(i);
        EventBus.getDefault().postSticky(new SendInvMoveOnDataEvent(details));
    }

    @OnTouch(R.id.layout_list_container)
    public boolean hideKeyboard(View v) {
        // Posted so the hide runs after the touch is handled. Returning false leaves the touch to
        // the list.
        v.post(this::showInputKeyboard);
        return false;
    }

    @OnClick(R.id.iv_locate)
    public void locate() {
        locateFirstPending(true);
    }

    @OnClick(R.id.base_layout_title_right)
    public void submit() {
        // Ignored while a request runs. An incomplete list flags and reveals the bad rows with a
        // toast instead of opening the confirm dialog.
        if (isLoadingShowing()) return;
        if (!allDetailsLocated()) {
            markIllegalDetails();
            FeedbackUtils.showToastRes(this, 2131757200, Toast.LENGTH_SHORT);
            return;
        }

        alertDialog.show();
    }

    ///////////////////////////////EVENTS END////////////////////////////////////////

    ///////////////////////////////SUBSCRIBE BEGIN///////////////////////////////////

    @Subscribe(sticky = true)
    public void onSendInvMoveOnDataEvent(SendInvMoveOnDataEvent event) {
        // Keeps the event's list by reference and removes the sticky copy, so the same list is not
        // delivered again to a later screen.
        if (event != null) {
            this.jobDetails = event.getJobDetails();
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Subscribe
    public void onSplitJobDetailEvent(SplitJobDetailEvent event) {
        // The split limit is the real balance minus one, so at least one unit stays on the
        // original. Example: a balance of 5 allows splitting 1 to 4, starting at 1. A balance of 1
        // shows a box or SKU toast instead of the dialog.
        this.editingDetail = event.getJobDetail();
        int skuNum = NumberUtil.toInt(editingDetail.getRealBalanceNum()) - 1;
        if (skuNum == 0) {
            FeedbackUtils.showToastRes(this, LocInvType.BOX.key == editingDetail.getType() ?
                    2131757304 : 2131757305, Toast.LENGTH_SHORT);
            return;
        }
        skuNumEditDialog.setLimit(1, skuNum, getString(2131757302) + skuNum);
        skuNumEditDialog.showSku(null, String.valueOf(1), editingDetail);
    }

    @Subscribe
    public void onBackWorkingEvent(BackWorkingEvent event) {
        // Only acts when auto submit is on. It drops the remembered target and resets each row
        // whose unique id matches a returned exception job to zero current and illegal, so that
        // row is pending again.
        if (autoSubmit) {
            targetLocator = null;
            List<ExceptionJob> exceptionJobs = event.getExceptionJobs();
            if (exceptionJobs != null && exceptionJobs.size() > 0 &&
                    jobDetails != null && jobDetails.size() > 0) {
                for (ExceptionJob exceptionJob : exceptionJobs) {
                    for (JobDetail jobDetail : jobDetails) {
                        if (StringUtils.isNotEmpty(exceptionJob.getUniqueId()) &&
                                StringUtils.isNotEmpty(jobDetail.getUniqueId())) {
                            if (exceptionJob.getUniqueId().equals(jobDetail.getUniqueId())) {
                                jobDetail.setCurrentNum(String.valueOf(0));
                                jobDetail.setIsIllegal(true);
                            }
                        }
                    }
                }
            }
            refreshDetails();
        }
    }

    @Subscribe
    public void onEditJobLocatorEvent(EditJobLocatorEvent event) {
        // Remembers the row and opens LocatorSelectorActivity with that row's current target id.
        this.editingDetail = event.getJobDetail();
        LocatorSelectorActivity.launchWithExcludedIds(this, null,
                editingDetail.getTargetLocatorId(), true, false, false, null, null, null);
    }

    @Subscribe
    public void onChangeLocatorEvent(ChangeLocatorEvent event) {
        // Applies a chosen locator to editingDetail alone. A locator equal to the source is
        // refused with a toast. One with an id fills the row. A null or id-less locator clears the
        // target but leaves the counts.
        if (editingDetail == null) return;
        Locator locator = event.getLocator();
        if (locator != null && StringUtils.isNotEmpty(editingDetail.getSourceLocatorId()) &&
                editingDetail.getSourceLocatorId().equalsIgnoreCase(locator.getLocatorId())) {
            FeedbackUtils.showToastRes(this, 2131757198, Toast.LENGTH_SHORT);
            return;
        }

        if (locator != null && StringUtils.isNotEmpty(locator.getLocatorId())) {
            editingDetail.setTargetLocatorId(locator.getLocatorId());
            editingDetail.setTargetLocatorCode(locator.getLocatorCode());
            editingDetail.setCurrentNum(editingDetail.getTotalNum());
            editingDetail.setIsIllegal(false);
        } else {
            editingDetail.setTargetLocatorId(null);
            editingDetail.setTargetLocatorCode(null);
        }

        List<JobDetail> details = new ArrayList<>();
        details.add(editingDetail);
        // Only the edited row becomes the checked set before the redraw and the auto-submit check.
        adapter.setCheckedDetails(details);
        refreshDetails();
        refreshRightTextColor();

        autoSubmitIfReady();
    }

    ///////////////////////////////SUBSCRIBE END/////////////////////////////////////

}
