/*
 * Runs a move-on screen where each job detail, a quantity of SKU or box stock on a source locator,
 * gets a target locator and a moved quantity, and the whole list is then submitted as one
 * inventory move. start() hands the details over through a sticky SendGuideMoveOnDataEvent.
 * onViewReady either shows them as they are (free mode) or asks the job service for suggested
 * targets (guided mode), merging results back by unique id. Scans, locator pickers and list-row
 * events change the shared details and changedDetails lists in place, after which rebuildIndexes
 * and refreshList keep the lookup maps and the adapter in step. Finishing needs every detail to
 * have a target and its full quantity. After a confirm dialog the list is submitted; success
 * closes the screen, and exceptions open ExceptionJobActivity.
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
import com.valrabex.wms.android.event3.EditJobLocatorEvent;
import com.valrabex.wms.android.event3.SplitJobDetailEvent;
import com.valrabex.wms.android.event3.SaveJobOnDataEvent;
import com.valrabex.wms.android.event3.ViewJobDetailSameSpuEvent;
import com.valrabex.wms.android.event3.SendGuideMoveOnDataEvent;
import com.valrabex.wms.android.event3.DeleteJobDetailEvent;
import com.valrabex.wms.android.event3.BackWorkingEvent;
import com.valrabex.wms.android.event3.FinishJobEvent;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.service2.LocatorApi;
import com.valrabex.wms.android.service2.LocatorApiImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.IdGenerator;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.common.TradeCommitLog;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.ExceptionJob;
import com.valrabex.wms.android.model.job.GetJobDetailGuideResultListResponse;
import com.valrabex.wms.android.model.job.GuideSourceType;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.job.JobDetailGuideResult;
import com.valrabex.wms.android.model.job.JobType;
import com.valrabex.wms.android.model.job.MoveOnTargetMode;
import com.valrabex.wms.android.model.job.SubmitJobResponse;
import com.valrabex.wms.android.model.storage.GetLocatorResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.User;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseGuideLocatorUseModeDialog;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.inv.SameSpuLocActivity;
import com.valrabex.wms.android.module.biz.storage.LocWithInvSelectorActivity;
import com.valrabex.wms.android.module.biz.storage.LocatorSelectorActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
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

/**
 * Most row events store their detail in currentDetail before opening a dialog or picker, so a
 * later dialog callback acts on whichever detail the latest row event stored.
 */
public class GuideMoveOnActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.iv_locate)
    ImageView mIvLocate;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.layout_right)
    View mLayoutRight;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.tv_locator)
    TextView mTvLocator;
    @BindView(R.id.tv_use_mode)
    TextView mTvUseMode;
    @BindView(R.id.layout_locator_container)
    View mLayoutLocatorContainer;
    @BindView(R.id.layout_use_mode_container)
    View mLayoutUseModeContainer;
    @BindView(R.id.et_locator_code)
    ExecutableEditText mEtLocatorCode;
    @BindView(R.id.rv_detail_list)
    RecyclerView mRvDetailList;

    /**
     * Use-mode picker for guided mode; its choice returns through onUseModeSelected.
     */
    private ChooseGuideLocatorUseModeDialog chooseUseModeDialog;
    /**
     * Quantity dialog used only for splitting a detail; its limits are set per split in
     * onSplitJobDetailEvent.
     */
    private SkuNumEditDialog skuNumEditDialog;
    private CustomAlertDialog submitConfirmDialog;
    private CustomAlertDialog deleteConfirmDialog;

    private GuideMoveOnDetailAdapter adapter;
    private LocatorApi locatorRepo;
    private JobService jobRepo;

    /**
     * Detail chosen by the latest delete, edit, split or same-SPU row event; read by the
     * change-locator, split-confirm and delete paths, and set to null after a delete.
     */
    private JobDetail currentDetail;

    /**
     * The list object carried by the sticky event. It is sorted, extended with clones and shrunk
     * in place, and the same object goes back out in SaveJobOnDataEvent and to submitInvMove.
     */
    private List<JobDetail> details;
    /**
     * Lets guide results be matched back to the detail they came from; details without a unique id
     * are not in it.
     */
    private Map<String, JobDetail> detailsByUniqueId;
    /**
     * Details sharing product, owner, source and produce batch, so delete can fold a piece back
     * into a sibling.
     */
    private Map<String, List<JobDetail>> detailsByGroupKey;
    /**
     * Details the operator has assigned or confirmed. The adapter receives it as the selection,
     * and multi-target locator assignment skips its members. Created lazily where first needed.
     */
    private List<JobDetail> changedDetails;
    /**
     * Keyed by lowercased target locator code, with an empty-string bucket for details without a
     * target; guided-mode scans are looked up here.
     */
    private Map<String, List<JobDetail>> detailsByLocator;
    /**
     * Passed unchanged to submitInvMove.
     */
    private List<String> jobIds;

    private boolean multiOwnerEnabled;
    private boolean enableProduceBatch;
    private boolean guideByCapacity;

    /**
     * Locator use-mode filter for guide suggestions; the ALL value is expanded into six concrete
     * modes in loadGuideDetails.
     */
    private int useMode;

    /**
     * User setting; when true, any step that completes every detail submits at once without the
     * confirm dialog.
     */
    private boolean autoSubmit = false;

    /**
     * Read from the intent extra. Free mode resolves scanned codes with a server lookup, while
     * guided mode matches them against suggested targets.
     */
    private boolean isFree;
    /**
     * In single-target mode this locator is applied to every detail. In free multi-target mode it
     * holds the last looked-up locator while it fills the remaining details.
     */
    private Locator targetLocator;

    /**
     * Guided mode is always forced to MULTI in onViewReady; free mode reads the saved choice.
     */
    private int targetMode = MoveOnTargetMode.MULTI.key;

    private Comparator<JobDetail> detailComparator;

    /**
     * Recomputes all three lookup maps from details, clearing and reusing existing maps. Any code
     * that adds, removes, re-targets or regroups details calls it before a scan or delete reads
     * the maps.
     */
    private void rebuildIndexes() {
        if (details == null || details.size() == 0) {
            return;
        }
        //target locator code - details
        if (detailsByLocator == null) {
            detailsByLocator = new HashMap<>();
        } else {
            detailsByLocator.clear();
        }
        //unique id - detail
        if (detailsByUniqueId == null) {
            detailsByUniqueId = new HashMap<>();
        } else {
            detailsByUniqueId.clear();
        }
        //group key - details
        if (detailsByGroupKey == null) {
            detailsByGroupKey = new HashMap<>();
        } else {
            detailsByGroupKey.clear();
        }
        for (JobDetail detail : details) {
            // Lowercasing matches the lowercased scanner input, so a target "A-01" is stored under
            // "a-01"; details without a target all share the "" bucket.
            String key = "";
            if (StringUtils.isNotEmpty(detail.getTargetLocatorCode())) {
                key = detail.getTargetLocatorCode().toLowerCase();
            }
            // This local shadows the details field, so inside the loop details means the current
            // bucket list, not the whole list.
            List<JobDetail> details = detailsByLocator.get(key);
            if (details == null) {
                details = new ArrayList<>();
                detailsByLocator.put(key, details);
            }
            details.add(detail);
            //unique id - detail
            String uniqueId = detail.getUniqueId();
            // Details without a unique id are left out, so guide results can never be matched back
            // to them.
            if (StringUtils.isNotEmpty(uniqueId)) {
                detailsByUniqueId.put(uniqueId, detail);
            }
            //group key - details
            String groupKey = buildGroupKey(detail);
            // Only details that yield a non-empty key join a group, which delete requires.
            if (StringUtils.isNotEmpty(groupKey)) {
                details = detailsByGroupKey.get(groupKey);
                if (details == null) {
                    details = new ArrayList<>();
                    detailsByGroupKey.put(groupKey, details);
                }
                details.add(detail);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide_move_on;
    }

    /**
     * A hardware primary key acts as a tap on the back area, but only while that area is visible,
     * enabled and clickable.
     */
    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    /**
     * A hardware secondary key acts as a tap on the finish area under the same conditions.
     */
    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Making the finish area unclickable during a request stops onSecondaryKeyUp and taps from
        // starting a second submit.
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    /**
     * Finish text is yellow only when isAllDone passes; called after each list refresh.
     */
    private void refreshRightColor() {
        if (isAllDone()) {
            mTvRight.setTextColor(getResources().getColor(R.color.colorYellow));
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.colorGrey));
        }
    }

    /**
     * Reads user, profile and storage-policy switches, then either renders the received details or
     * requests guide suggestions. It relies on details and isFree having already been filled from
     * the sticky event and the intent.
     */
    @Override
    protected void onViewReady() {
        User user = sessionStore.getCurrentUser();
        this.autoSubmit = user != null && user.getEnableOnAutoSubmit();
        UserProfile profile = sessionStore.getUserProfile();
        this.multiOwnerEnabled = profile != null && profile.getEnableLocInvMultiOwner();
        this.useMode = sessionStore.getGuideLocatorUseMode();
        // Free mode restores the last saved target mode; guided mode is fixed at MULTI.
        this.targetMode = isFree ? sessionStore.getGuideMoveOnMode() : MoveOnTargetMode.MULTI.key;
        StoragePolicy policy = storageStore.getStoragePolicy();
        this.enableProduceBatch = policy != null && policy.getEnableStandardProduceBatchSn();
        boolean enableCapacity = policy != null && policy.getEnableGuideByLocatorCapacity();
        // Capacity-based guiding applies only in guided mode, even when the policy enables it.
        this.guideByCapacity = !isFree && enableCapacity;
        boolean showPrice = policy != null && policy.getEnableDefectiveInventory();
        if (adapter != null) {
            adapter.setShowPrice(showPrice);
            adapter.setShowSku(multiOwnerEnabled);
        }
        updateUseModeVisibility();
        updateTargetVisibility();
        // Indexes must exist before results are merged, because onGuideDetailsLoaded finds details
        // through detailsByUniqueId.
        rebuildIndexes();
        if (isFree) {
            // Shows the single target locator passed in with the sticky event.
            if (MoveOnTargetMode.SINGLE.key == targetMode && targetLocator != null) {
                mTvLocator.setText(targetLocator.getLocatorCode());
            }
            // The received list goes through the result-merge path. Each detail with a unique id
            // maps to itself, so targets stay as they are, and the call mainly sorts, reindexes,
            // renders and scrolls.
            onGuideDetailsLoaded(details);
        } else {
            loadGuideDetails();
        }
    }

    /**
     * Opens the locator picker titled as target locator, passing the current single target's id,
     * or null when there is none.
     */
    @OnClick(R.id.tv_locator)
    public void changeTargetLocator() {
        String title = getString(R.string.locator_target);
        LocatorSelectorActivity.launchWithExcludedIds(this, title,
                targetLocator != null ? targetLocator.getLocatorId() : null,
                true, false, false, null, null, null);
    }

    @OnClick(R.id.tv_use_mode)
    public void chooseLocatorUseMode() {
        chooseUseModeDialog.show();
    }

    /**
     * Both services are shared singletons.
     */
    @Override
    protected void initServices() {
        super.initServices();
        this.locatorRepo = LocatorApiImpl.getInstance();
        this.jobRepo = JobServiceImpl.getInstance();
    }

    /**
     * Sets up the toolbar; the finish text starts grey until isAllDone turns it yellow.
     */
    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.icon_back_arrow);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.title_guide_or_free_move_on);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.word_finish);
        mTvRight.setTextColor(getResources().getColor(R.color.colorGrey));
        mTvRight.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the dialogs, the list and the scan field. The done action and the hardware Enter key
     * both lead to submitLocatorInput.
     */
    @Override
    protected void initListeners() {
        chooseUseModeDialog = new ChooseGuideLocatorUseModeDialog(this);
        chooseUseModeDialog.setListener((mode, fromDialog) -> onUseModeSelected(mode, fromDialog));
        skuNumEditDialog = new SkuNumEditDialog(this);
        skuNumEditDialog.setShowLocator(false);
        skuNumEditDialog.setCallback((skuName, skuNum, tag) -> onSkuNumConfirmed(skuName, skuNum, tag));
        submitConfirmDialog = new CustomAlertDialog(this);
        submitConfirmDialog.setTitleRes(R.string.submit_confirm);
        submitConfirmDialog.setMessageRes(isFree ? R.string.confirm_free_move_on : R.string.confirm_guide_move_on);
        submitConfirmDialog.setNegativeButton(R.string.word_cancel, view -> onSubmitCancelled(view));
        submitConfirmDialog.setPositiveButton(R.string.word_confirm, view -> onSubmitConfirmed(view));
        deleteConfirmDialog = new CustomAlertDialog(this);
        deleteConfirmDialog.setTitleRes(R.string.delete_confirm);
        deleteConfirmDialog.setMessageRes(R.string.confirm_delete_move_on);
        deleteConfirmDialog.setNegativeButton(R.string.word_cancel, view -> onDeleteCancelled(view));
        deleteConfirmDialog.setPositiveButton(R.string.word_confirm, view -> onDeleteConfirmed(view));
        mRvDetailList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvDetailList.setHasFixedSize(true);
        // The adapter is built with isFree, so initViews must already have read the extra.
        adapter = new GuideMoveOnDetailAdapter(this, isFree);
        mRvDetailList.setAdapter(adapter);
        mEtLocatorCode.setExecutableArea(2);
        mEtLocatorCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                submitLocatorInput();
            }

            @Override
            public void onContentChanged(EditText editText) {
            }
        });
        mEtLocatorCode.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        // Focus starts in the scan field so scanner input lands there.
        mEtLocatorCode.requestFocus();
    }

    /**
     * A null mode means ALL. The choice is saved to the session, and suggestions are fetched again
     * for the new filter.
     */
    private void onUseModeSelected(Integer mode, boolean fromDialog) {
        useMode = mode != null ? mode : LocatorUseMode.ALL.key;
        sessionStore.saveGuideLocatorUseMode(useMode);
        refreshUseModeText();
        loadGuideDetails();
    }

    /**
     * skuNum is the split quantity, already bounded by the limits set in onSplitJobDetailEvent.
     */
    private void onSkuNumConfirmed(String skuName, String skuNum, BaseModel tag) {
        skuNumEditDialog.dismiss();
        moveSplitQuantity(skuNum);
    }

    private void onSubmitCancelled(View view) {
        submitConfirmDialog.dismiss();
    }

    private void onSubmitConfirmed(View view) {
        submitConfirmDialog.dismiss();
        submitJob();
    }

    private void onDeleteCancelled(View view) {
        deleteConfirmDialog.dismiss();
    }

    private void onDeleteConfirmed(View view) {
        deleteConfirmDialog.dismiss();
        delete();
    }

    /**
     * The keyboard is hidden in a posted runnable so it runs after the touch is handled. Returning
     * false lets the touch still reach the field for focus and cursor placement.
     */
    @OnTouch(R.id.et_locator_code)
    public boolean hideKeyboard(View view) {
        view.post(() -> hideKeyboardNow());
        return false;
    }

    /**
     * Submits on the IME done action or on Enter key-up; a key-down Enter is ignored. Always
     * returns true, so the editor action is consumed either way.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == actionId ||
                (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            submitLocatorInput();
        }
        return true;
    }

    private void hideKeyboardNow() {
        hideSoftInputFrom(mEtLocatorCode);
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    /**
     * isFree defaults to false when the intent lacks the extra, which means guided mode.
     */
    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            isFree = intent.getBooleanExtra("isFree", false);
        }
    }

    @OnClick(R.id.layout_left)
    public void back() {
        onBackPressed();
    }

    /**
     * The floating locate button smooth-scrolls to the first unfinished detail.
     */
    @OnClick(R.id.iv_locate)
    public void locate() {
        scrollToFirstUnfinished(true);
    }

    /**
     * Closes and posts the current details back so the caller can keep the work in progress. A
     * target locator is included only in free single-target mode.
     */
    @Override
    public void onBackPressed() {
        finish();
        EventBus.getDefault().post(
                new SaveJobOnDataEvent(details, isFree && MoveOnTargetMode.SINGLE.key == targetMode ? targetLocator : null));
    }

    /**
     * Runs only with auto-submit on. Details whose unique id matches a reported exception job get
     * a current count of 0 and are flagged illegal, and the single target is cleared.
     */
    @Subscribe
    public void onBackWorkingEvent(BackWorkingEvent event) {
        if (autoSubmit) {
            targetLocator = null;
            List<ExceptionJob> exceptionJobs = event.getExceptionJobs();
            if (exceptionJobs != null && exceptionJobs.size() > 0) {
                if (details != null && details.size() > 0) {
                    for (ExceptionJob exceptionJob : exceptionJobs) {
                        for (JobDetail detail : details) {
                            if (StringUtils.isNotEmpty(exceptionJob.getUniqueId())
                                    && StringUtils.isNotEmpty(detail.getUniqueId())
                                    && exceptionJob.getUniqueId().equals(detail.getUniqueId())) {
                                detail.setCurrentNum(String.valueOf(0));
                                detail.setIsIllegal(true);
                            }
                            changedDetails.remove(detail);
                        }
                    }
                }
            }
            refreshList();
        }
    }

    /**
     * Picker result. Single-target mode applies the locator to all details. Multi-target mode sets
     * or clears the target of currentDetail and rejects a locator equal to its source.
     */
    @Subscribe
    public void onChangeLocatorEvent(ChangeLocatorEvent event) {
        Locator locator = event.getLocator();
        if (MoveOnTargetMode.SINGLE.key == targetMode) {
            targetLocator = locator;
            applyTargetLocator(false);
        } else if (MoveOnTargetMode.MULTI.key == targetMode) {
            // Source and target are compared by id, ignoring case; a match keeps the old target
            // and only shows a toast.
            if (locator != null && currentDetail.getSourceLocatorId().equalsIgnoreCase(locator.getLocatorId())) {
                FeedbackUtils.showToastRes(this, R.string.move_illegal_exceeds, Toast.LENGTH_SHORT);
                return;
            }
            if (locator != null && StringUtils.isNotEmpty(locator.getLocatorId())) {
                currentDetail.setTargetLocatorId(locator.getLocatorId());
                currentDetail.setTargetLocatorCode(locator.getLocatorCode());
                currentDetail.setTargetLocatorRoutePriority(locator.getLocatorRoutePriority());
                currentDetail.setIsIllegal(false);
                if (isFree) {
                    //自由移动，不用添加移动数量，直接将总数量的值赋给当前数量
                    currentDetail.setCurrentNum(currentDetail.getTotalNum());
                }
                if (changedDetails == null) {
                    changedDetails = new ArrayList<>();
                }
                if (!changedDetails.contains(currentDetail)) {
                    changedDetails.add(currentDetail);
                }
            } else {
                // A null or id-less locator clears the detail's target, so it counts as unfinished
                // again.
                currentDetail.setTargetLocatorId(null);
                currentDetail.setTargetLocatorCode(null);
                currentDetail.setTargetLocatorRoutePriority(null);
            }
            autoSubmitIfDone();
        }
        // Target codes changed, so the locator index must be rebuilt before the next scan.
        rebuildIndexes();
        refreshList();
    }

    /**
     * Installs the sort order before delegating to the base onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sorts by target route priority, then target code ignoring case, then inventory type,
        // then box or SKU code, then batch. Details without a target are treated as priority 0 and
        // code "", so with priorities 3 and 5 an untargeted detail sorts first.
        detailComparator = (o1, o2) -> {
            int type1 = o1.getType();
            int type2 = o2.getType();
            int targetPriority1 = o1.getTargetLocatorRoutePriority();
            int targetPriority2 = o2.getTargetLocatorRoutePriority();
            String targetLocator1 = o1.getTargetLocatorCode();
            String targetLocator2 = o2.getTargetLocatorCode();
            String skuCodeOrBoxCode1 = type1 == LocInvType.BOX.key
                    ? (StringUtils.isNotEmpty(o1.getBoxCode()) ? o1.getBoxCode() : "")
                    : (StringUtils.isNotEmpty(o1.getSkuCode()) ? o1.getSkuCode() : "");
            String skuCodeOrBoxCode2 = type2 == LocInvType.BOX.key
                    ? (StringUtils.isNotEmpty(o2.getBoxCode()) ? o2.getBoxCode() : "")
                    : (StringUtils.isNotEmpty(o2.getSkuCode()) ? o2.getSkuCode() : "");
            // An empty target overrides whatever priority the detail carries, so untargeted
            // details group together.
            if (StringUtils.isEmpty(targetLocator1)) {
                targetPriority1 = 0;
                targetLocator1 = "";
            }
            if (StringUtils.isEmpty(targetLocator2)) {
                targetPriority2 = 0;
                targetLocator2 = "";
            }
            if (targetPriority1 != targetPriority2) {
                return Integer.compare(targetPriority1, targetPriority2);
            } else if (!targetLocator1.equalsIgnoreCase(targetLocator2)) {
                return targetLocator1.compareToIgnoreCase(targetLocator2);
            } else if (type1 != type2) {
                return Integer.compare(type1, type2);
            } else if (!skuCodeOrBoxCode1.equalsIgnoreCase(skuCodeOrBoxCode2)) {
                return skuCodeOrBoxCode1.compareToIgnoreCase(skuCodeOrBoxCode2);
            }
            // The batch tiebreak applies only when both sides enable the same batch kind. Produce
            // dates compare as plain strings, and equal dates fall back to the produce batch
            // number.
            if (o1.getEnableProduceBatchSn() && o2.getEnableProduceBatchSn()) {
                String produceDate1 = o1.getProduceDate() != null ? o1.getProduceDate() : "";
                String produceDate2 = o2.getProduceDate() != null ? o2.getProduceDate() : "";
                if (produceDate1.equals(produceDate2)) {
                    String produceBatchNo1 = o1.getProduceBatchNo() != null ? o1.getProduceBatchNo() : "";
                    String produceBatchNo2 = o2.getProduceBatchNo() != null ? o2.getProduceBatchNo() : "";
                    return produceBatchNo1.compareToIgnoreCase(produceBatchNo2);
                } else {
                    return produceDate1.compareTo(produceDate2);
                }
            } else if (o1.getEnableInBatchSn() && o2.getEnableInBatchSn()) {
                String batchNo1 = o1.getInBatchNo() != null ? o1.getInBatchNo() : "";
                String batchNo2 = o2.getInBatchNo() != null ? o2.getInBatchNo() : "";
                return batchNo1.compareToIgnoreCase(batchNo2);
            }
            // Otherwise equal; Collections.sort is stable, so such details keep their relative
            // order.
            return 0;
        };
        super.onCreate(savedInstanceState);
    }

    @Subscribe
    public void onDeleteJobDetailEvent(DeleteJobDetailEvent event) {
        // Deletion waits for confirmation; onDeleteConfirmed then calls delete on this stored
        // detail.
        currentDetail = event.getJobDetail();
        deleteConfirmDialog.show();
    }

    /**
     * Opens the locator-with-inventory picker for this detail's owner, passing the SKU id for SKU
     * details or the box rule id for box details.
     */
    @Subscribe
    public void onEditJobLocatorEvent(EditJobLocatorEvent event) {
        currentDetail = event.getJobDetail();
        String targetLocatorId = currentDetail.getTargetLocatorId();
        String targetLocatorCode = currentDetail.getTargetLocatorCode();
        Locator targetLocator = null;
        // The current target is passed as a preselection only when both its id and its code are
        // present.
        if (StringUtils.isNotEmpty(targetLocatorId) && StringUtils.isNotEmpty(targetLocatorCode)) {
            targetLocator = new Locator();
            targetLocator.setLocatorId(targetLocatorId);
            targetLocator.setLocatorCode(targetLocatorCode);
        }
        LocWithInvSelectorActivity.start(this, currentDetail.getOwnerId(),
                LocInvType.SKU.key == currentDetail.getType() ? currentDetail.getSkuId() : null,
                LocInvType.BOX.key == currentDetail.getType() ? currentDetail.getBoxRuleId() : null,
                targetLocator, enableProduceBatch, null, null);
    }

    /**
     * Receives the data posted by start(). Removing the sticky event stops a later subscriber from
     * receiving the same list again.
     */
    @Subscribe(sticky = true)
    public void onSendGuideMoveOnDataEvent(SendGuideMoveOnDataEvent event) {
        if (event != null) {
            this.details = event.getJobDetails();
            this.jobIds = event.getStrings();
            this.targetLocator = event.getLocator();
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * Splitting must leave at least one unit, so the dialog allows 1 up to realBalanceNum - 1. For
     * example, a balance of 5 allows 1 to 4, and a balance of 1 gives 0 and is refused.
     */
    @Subscribe
    public void onSplitJobDetailEvent(SplitJobDetailEvent event) {
        currentDetail = event.getJobDetail();
        int maxCount = NumberUtil.toInt(currentDetail.getRealBalanceNum()) - 1;
        if (maxCount == 0) {
            // Box details get a dedicated can't-split message; other types get the generic
            // placeholder message.
            FeedbackUtils.showToastRes(this, LocInvType.BOX.key == currentDetail.getType() ? R.string.illegal_split_hint
                    : R.string.placeholder_error_msg, Toast.LENGTH_SHORT);
            return;
        }
        String description = getString(R.string.contain_least) + maxCount;
        skuNumEditDialog.setLimit(1, maxCount, description);
        // Opens with 1 prefilled and the detail as the tag.
        skuNumEditDialog.showSku(null, String.valueOf(1), currentDetail);
    }

    @Subscribe
    public void onViewJobDetailSameSpuEvent(ViewJobDetailSameSpuEvent event) {
        currentDetail = event.getJobDetail();
        SameSpuLocActivity.startWithSChoose(this, currentDetail, null, null);
    }

    /**
     * Ignored while a request is in flight. If anything is unfinished it flags those rows and
     * scrolls to the first; otherwise it asks for confirmation.
     */
    @OnClick(R.id.layout_right)
    public void submit() {
        if (isLoadingShowing()) return;
        if (!isAllDone()) {
            markUnfinishedIllegal();
            FeedbackUtils.showToastRes(this, R.string.assign_not_complete_hint, Toast.LENGTH_SHORT);
            return;
        }
        submitConfirmDialog.show();
    }

    /**
     * Builds the key from the box rule id or SKU id, the owner, the source locator id and, when
     * produce batching is on, the produce batch id. Clones from cloneDetail carry the same values,
     * so each split piece shares its parent's key.
     */
    private String buildGroupKey(JobDetail detail) {
        if (detail == null) return null;
        String detailCode = detail.getType() == LocInvType.BOX.key ? detail.getBoxRuleId() : detail.getSkuId();
        String sourceCode = detail.getSourceLocatorId();
        String produceBatchSn = detail.getEnableProduceBatchSn() ? detail.getProduceBatchId() : null;
        return StringUtils.joinNonEmpty("_", detailCode, detail.getOwnerId(), sourceCode, produceBatchSn);
    }

    /**
     * Requests targets only for details still waiting: no target, current count different from
     * total, or total of zero or less. With none waiting, it goes straight to the empty-result
     * path.
     */
    private void loadGuideDetails() {
        List<Integer> useModes = new ArrayList<>();
        // ALL is not sent as itself; it becomes the six modes CHOOSE, BOX_CHOOSE, STORAGE,
        // PRE_ALLOT, TRANSITION and DEFECTIVE.
        if (useMode != LocatorUseMode.ALL.key) {
            useModes.add(useMode);
        } else {
            useModes.add(LocatorUseMode.CHOOSE.key);
            useModes.add(LocatorUseMode.BOX_CHOOSE.key);
            useModes.add(LocatorUseMode.STORAGE.key);
            useModes.add(LocatorUseMode.PRE_ALLOT.key);
            useModes.add(LocatorUseMode.TRANSITION.key);
            useModes.add(LocatorUseMode.DEFECTIVE.key);
        }
        List<JobDetail> waitingDetails = new ArrayList<>();
        if (details != null && details.size() > 0) {
            for (JobDetail detail : details) {
                String tarId = detail.getTargetLocatorId();
                String totalNum = detail.getTotalNum();
                // Missing counts read as 0, so a detail with no total always counts as waiting
                // because 0 <= 0.
                if (!StringUtils.isNotEmpty(totalNum)) {
                    totalNum = String.valueOf(0);
                }
                int totalInt = NumberUtil.toInt(totalNum);
                String currentNum = detail.getCurrentNum();
                if (!StringUtils.isNotEmpty(currentNum)) {
                    currentNum = String.valueOf(0);
                }
                int currentInt = NumberUtil.toInt(currentNum);
                // A detail with a target at 5 of 5 is skipped; one at 3 of 5, or one with no
                // target, is sent.
                if (!StringUtils.isNotEmpty(tarId) || totalInt != currentInt || totalInt <= 0) {
                    waitingDetails.add(detail);
                }
            }
        }
        if (waitingDetails.size() == 0) {
            onGuideDetailsLoaded(null);
            return;
        }
        showLoading();
        // Asks for locator-sourced suggestions, with capacity splitting only when guideByCapacity
        // is set.
        jobRepo.fetchGuideOnDetailListByCapacity(waitingDetails, useModes, GuideSourceType.LOCATOR.key, false, guideByCapacity,
                new ResponseCallback<GetJobDetailGuideResultListResponse>(this) {
                    @Override
                    public void onError(int rs, String msg) {
                        // A failed request still dismisses loading and renders the list unchanged.
                        onGuideDetailsLoaded(null);
                    }

                    @Override
                    public void onSuccess(GetJobDetailGuideResultListResponse data) {
                        onGuideDetailsLoaded(data.getDetailList());
                    }
                });
    }

    /**
     * Copies each result's target onto the detail with the same unique id. Under capacity guiding
     * it also copies the split totals and counts, and it appends new pieces for results flagged as
     * splits. It then sorts, reindexes, renders and scrolls to the first unfinished detail.
     */
    private void onGuideDetailsLoaded(List<? extends JobDetail> guidedDetails) {
        dismissLoading();
        if (guidedDetails != null && guidedDetails.size() > 0) {
            for (JobDetail guidedDetail : guidedDetails) {
                String guidedUniqueId = guidedDetail.getUniqueId();
                JobDetail orgDetail = null;
                if (detailsByUniqueId != null && StringUtils.isNotEmpty(guidedUniqueId)) {
                    orgDetail = detailsByUniqueId.get(guidedUniqueId);
                }
                // Results with no matching detail are kept only under capacity guiding; otherwise
                // they are dropped.
                if (guideByCapacity || orgDetail != null) {
                    if (orgDetail != null) {
                        orgDetail.setTargetLocatorId(guidedDetail.getTargetLocatorId());
                        orgDetail.setTargetLocatorCode(guidedDetail.getTargetLocatorCode());
                        orgDetail.setTargetLocatorRoutePriority(guidedDetail.getTargetLocatorRoutePriority());
                        //根据容量自动拆分后的数量
                        if (guideByCapacity) {
                            // Under capacity guiding the server's split quantities replace the
                            // detail's own, e.g. a total of 10 trimmed to the 6 that fit the
                            // suggested locator.
                            orgDetail.setTotalNum(guidedDetail.getTotalNum());
                            orgDetail.setCurrentNum(guidedDetail.getCurrentNum());
                        }
                    } else {
                        //返回的需要拆分的
                        JobDetailGuideResult result = (JobDetailGuideResult) guidedDetail;
                        if (result.getIsSplit()) {
                            splitAndAdd(result);
                        }
                    }
                }
            }
            // Sorting happens only when results arrived, so appended pieces take their place in
            // route order.
            Collections.sort(details, this.detailComparator);
        }
        rebuildIndexes();
        refreshList();
        // Runs after the rebind so scrollability is measured on the new rows.
        refreshListDelayed();
        scrollToFirstUnfinished(false);
    }

    /**
     * The single-target row is visible only in SINGLE mode, and the adapter is told the mode so
     * rows render to match.
     */
    private void updateTargetVisibility() {
        mLayoutLocatorContainer.setVisibility(MoveOnTargetMode.SINGLE.key == targetMode ? View.VISIBLE : View.GONE);
        if (adapter != null) {
            adapter.setMoveOnTargetMode(targetMode);
        }
    }

    /**
     * The use-mode row is hidden in free mode, since use modes only filter guide suggestions.
     */
    private void updateUseModeVisibility() {
        mLayoutUseModeContainer.setVisibility(isFree ? View.GONE : View.VISIBLE);
        if (!isFree) {
            refreshUseModeText();
            setUseModeChoices();
        }
    }

    /**
     * Offers every LocatorUseMode except TEMP and WORKING, with the current useMode preselected.
     */
    private void setUseModeChoices() {
        List<Integer> modes = new ArrayList<>();
        for (LocatorUseMode mode : LocatorUseMode.values()) {
            if (mode.key != LocatorUseMode.TEMP.key && mode.key != LocatorUseMode.WORKING.key) {
                modes.add(mode.key);
            }
        }
        chooseUseModeDialog.setLocatorsWithSelection(modes, useMode);
    }

    private void refreshUseModeText() {
        mTvUseMode.setText(LocatorUseMode.getValueByKey(this, useMode));
    }

    /**
     * False for an empty list. A detail is unfinished when its target id or code is empty or its
     * total exceeds its current count, so 7 of 10 blocks finishing while 10 of 10 with a target
     * passes.
     */
    private boolean isAllDone() {
        if (details == null || details.size() == 0) {
            return false;
        }
        boolean finish = true;
        for (JobDetail detail : details) {
            if (StringUtils.isEmpty(detail.getTargetLocatorId()) ||
                    StringUtils.isEmpty(detail.getTargetLocatorCode()) ||
                    NumberUtil.toInt(detail.getTotalNum()) > NumberUtil.toInt(detail.getCurrentNum())) {
                finish = false;
                break;
            }
        }
        return finish;
    }

    /**
     * Not used in SINGLE mode. Otherwise it scrolls to the first detail failing the same test as
     * isAllDone, doing nothing when all pass.
     */
    private void scrollToFirstUnfinished(boolean smooth) {
        if (targetMode == MoveOnTargetMode.SINGLE.key) {
            return;
        }
        int firstIndex = -1;
        if (details != null && details.size() > 0) {
            for (int i = 0; i < details.size(); i++) {
                JobDetail detail = details.get(i);
                if (StringUtils.isEmpty(detail.getTargetLocatorId()) ||
                        StringUtils.isEmpty(detail.getTargetLocatorCode()) ||
                        NumberUtil.toInt(detail.getTotalNum()) > NumberUtil.toInt(detail.getCurrentNum())) {
                    firstIndex = i;
                    break;
                }
            }
        }
        if (firstIndex > -1) {
            scrollToDetail(firstIndex, smooth);
        }
    }

    /**
     * Applies targetLocator to the details. shouldNotify is true for a scanned lookup and false
     * for a picker result, and controls the closing sound in multi-target mode.
     */
    private void applyTargetLocator(boolean shouldNotify) {
        if (targetLocator == null) {
            return;
        }
        if (details == null || details.size() == 0) {
            return;
        }
        if (changedDetails == null) {
            changedDetails = new ArrayList<>();
        }
        if (MoveOnTargetMode.SINGLE.key != targetMode) {
            boolean hasSourceLocator = false;
            for (JobDetail detail : details) {
                // Multi-target mode fills only details still short of their total that are not yet
                // in changedDetails, so each scan fills the remaining rows rather than overwriting
                // earlier choices.
                if (NumberUtil.toInt(detail.getTotalNum()) <= NumberUtil.toInt(detail.getCurrentNum()) || changedDetails.contains(detail)) {
                    continue;
                }
                //源库位和目标库位不能相同
                if (detail.getSourceLocatorId().equalsIgnoreCase(targetLocator.getLocatorId())) {
                    hasSourceLocator = true;
                    break;
                }
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                detail.setTargetLocatorId(targetLocator.getLocatorId());
                detail.setTargetLocatorCode(targetLocator.getLocatorCode());
                // Setting current to total records the whole quantity as moved to this target.
                detail.setCurrentNum(detail.getTotalNum());
                detail.setIsIllegal(false);
                changedDetails.add(detail);
            }
            refreshList();
            // Scrolls to the most recently assigned detail, so the operator sees where the last
            // fill ended.
            int lastChangedIndex = changedDetails.size() > 0 ? details.indexOf(changedDetails.get(changedDetails.size() - 1)) : -1;
            if (lastChangedIndex != -1) {
                mRvDetailList.scrollToPosition(lastChangedIndex);
            }
            if (hasSourceLocator) {
                if (shouldNotify) {
                    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                }
                FeedbackUtils.showToastRes(this, R.string.move_illegal_exceeds, Toast.LENGTH_SHORT);
            } else {
                if (shouldNotify) {
                    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                }
                autoSubmitIfDone();
            }
        } else {
            // Single-target mode re-targets every detail, including earlier assignments, and
            // counts those whose source equals the target because they cannot move there.
            int count = 0;
            for (JobDetail detail : details) {
                //单入库时，源库位和所有目标库位都不能相同
                if (detail.getSourceLocatorId().equalsIgnoreCase(targetLocator.getLocatorId())) {
                    count += 1;
                    continue;
                }
                detail.setTargetLocatorId(targetLocator.getLocatorId());
                detail.setTargetLocatorCode(targetLocator.getLocatorCode());
                detail.setCurrentNum(detail.getTotalNum());
                detail.setIsIllegal(false);
                if (!changedDetails.contains(detail)) {
                    changedDetails.add(detail);
                }
            }
            refreshList();
            if (count > 0) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                // When all details conflict the whole move is illegal; when some do, a partial
                // message is shown and the rest keep the new target. The target label and
                // auto-submit happen only with no conflicts.
                if (count == details.size()) {
                    FeedbackUtils.showToastRes(this, R.string.move_illegal_exceeds, Toast.LENGTH_SHORT);
                } else {
                    FeedbackUtils.showToastRes(this, R.string.part_of_move_illegal_exceeds, Toast.LENGTH_SHORT);
                }
            } else {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                mTvLocator.setText(targetLocator.getLocatorCode());
                autoSubmitIfDone();
            }
        }
    }

    /**
     * Submits without the confirm dialog, but only when auto-submit is enabled and every detail is
     * finished.
     */
    private void autoSubmitIfDone() {
        if (autoSubmit && isAllDone()) {
            submitJob();
        }
    }

    /**
     * Flags each unfinished detail as illegal for the adapter and scrolls to the first one, using
     * the same test as isAllDone.
     */
    private void markUnfinishedIllegal() {
        if (details == null || details.size() == 0) {
            return;
        }
        int firstIllegalIndex = -1;
        for (JobDetail detail : details) {
            if (StringUtils.isEmpty(detail.getTargetLocatorId()) ||
                    StringUtils.isEmpty(detail.getTargetLocatorCode()) ||
                    NumberUtil.toInt(detail.getTotalNum()) > NumberUtil.toInt(detail.getCurrentNum())) {
                detail.setIsIllegal(true);
                if (firstIllegalIndex == -1) {
                    firstIllegalIndex = details.indexOf(detail);
                }
            }
        }
        refreshList();
        if (firstIllegalIndex > -1) {
            mRvDetailList.scrollToPosition(firstIllegalIndex);
        }
    }

    /**
     * Deep-copies the detail with a fresh unique id and zero current and completed counts, and
     * appends it to details. Callers must rebuild the indexes afterwards.
     */
    private JobDetail cloneDetail(JobDetail detail) {
        if (detail == null) {
            return null;
        }
        JobDetail newDetail = BeanCopyUtils.deepCopy(detail);
        newDetail.setUniqueId(IdGenerator.nextId());
        newDetail.setCurrentNum(String.valueOf(0));
        newDetail.setCompletedNum(String.valueOf(0));
        details.add(newDetail);
        return newDetail;
    }

    /**
     * Adds a split piece from a guide result, keeping the result's own target and totals but
     * starting its count at zero.
     */
    private void splitAndAdd(JobDetail detail) {
        if (detail == null) {
            return;
        }
        JobDetail tempDetail = cloneDetail(detail);
        if (tempDetail == null) {
            return;
        }
        rebuildIndexes();
        refreshList();
        refreshListDelayed();
    }

    /**
     * Moves addNumString units into a new untargeted piece and takes the same amount off the
     * original's total and current count. For example, 10 of 10 split by 3 leaves 7 of 7 plus a
     * new 3 of 0.
     */
    private void moveSplitQuantity(String addNumString) {
        if (currentDetail == null) return;
        JobDetail tempDetail = cloneDetail(currentDetail);
        if (tempDetail == null) return;
        //对于拆分的数量，目标库位保持为空
        tempDetail.setTargetLocatorId(null);
        tempDetail.setTargetLocatorCode(null);
        tempDetail.setTotalNum(addNumString);
        currentDetail.setTotalNum(String.valueOf(NumberUtil.toInt(currentDetail.getTotalNum()) - NumberUtil.toInt(addNumString)));
        currentDetail.setCurrentNum(String.valueOf(NumberUtil.toInt(currentDetail.getCurrentNum()) - NumberUtil.toInt(addNumString)));
        rebuildIndexes();
        refreshList();
        refreshListDelayed();
    }

    /**
     * Folds the deleted piece back into the first other detail sharing its group key, adding both totals
     * and both current counts (7/7 plus 3/0 gives 10/7), then removes it.
     */
    private void delete() {
        if (currentDetail == null) {
            return;
        }
        if (details == null) {
            return;
        }
        // Without a group key no sibling can be found, so nothing is removed.
        String groupKey = buildGroupKey(currentDetail);
        if (StringUtils.isEmpty(groupKey)) {
            return;
        }
        List<JobDetail> waitingDetails = detailsByGroupKey != null ? detailsByGroupKey.get(groupKey) : null;
        JobDetail targetDetail = null;
        if (waitingDetails != null && waitingDetails.size() > 0) {
            // The first group member is the fallback; the loop prefers any member other than the
            // one being deleted.
            targetDetail = waitingDetails.iterator().next();
            for (JobDetail detail : waitingDetails) {
                if (detail != currentDetail) {
                    targetDetail = detail;
                    break;
                }
            }
        }
        if (targetDetail == null) {
            return;
        }
        int waitingTotal = NumberUtil.toInt(targetDetail.getTotalNum()) + NumberUtil.toInt(currentDetail.getTotalNum());
        int waitingCurrent = NumberUtil.toInt(targetDetail.getCurrentNum()) + NumberUtil.toInt(currentDetail.getCurrentNum());
        targetDetail.setTotalNum(String.valueOf(waitingTotal));
        targetDetail.setCurrentNum(String.valueOf(waitingCurrent));
        details.remove(currentDetail);
        currentDetail = null;
        // Removing the last detail closes the screen and posts a save with no data, so the caller
        // holds nothing stale.
        if (details.size() == 0) {
            finish();
            EventBus.getDefault().post(new SaveJobOnDataEvent(null, null));
        }
        // The maps still point at the removed detail until they are rebuilt here.
        rebuildIndexes();
        refreshList();
        refreshListDelayed();
        refreshRightColor();
    }

    /**
     * Reads the scan field, trimmed and lowercased, then clears it and hides the keyboard. Empty
     * input stops here; free mode looks the code up on the server, and guided mode matches it
     * against suggested targets.
     */
    private void submitLocatorInput() {
        String enterLocator = "";
        if (mEtLocatorCode.getText() != null) {
            enterLocator = mEtLocatorCode.getText().toString().trim().toLowerCase();
        }
        mEtLocatorCode.setText(null);
        hideKeyboard(mEtLocatorCode);
        if (StringUtils.isEmpty(enterLocator)) {
            return;
        }
        if (isFree) {
            queryLocatorByCode(enterLocator);
        } else {
            applyScannedLocator(enterLocator);
        }
    }

    /**
     * Loading stays shown until one of the two callbacks dismisses it.
     */
    private void queryLocatorByCode(String locatorCode) {
        showLoading();
        locatorRepo.fetchLocator(locatorCode, new ResponseCallback<GetLocatorResponse>(this) {
            @Override
            public void onError(int rs, String msg) {
                onLocatorQueryFailed(msg);
            }

            @Override
            public void onSuccess(GetLocatorResponse data) {
                onLocatorLoaded(data.getLocator());
            }
        });
    }

    /**
     * Falls back to the invalid-locator message when the server gave none, and plays the error
     * sound.
     */
    private void onLocatorQueryFailed(String msg) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(msg) ? msg : getString(R.string.invalid_locator_message),
                Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * A successful response without a locator is handled as a lookup failure.
     */
    private void onLocatorLoaded(Locator locator) {
        dismissLoading();
        if (locator == null) {
            onLocatorQueryFailed(null);
            return;
        }
        this.targetLocator = locator;
        applyTargetLocator(true);
    }

    /**
     * Confirms a suggested target in guided mode. Every detail whose target code equals the scan
     * is set to its full quantity, except details whose source is the scanned locator, which are
     * flagged illegal. Targets themselves are not changed here.
     */
    private void applyScannedLocator(String enterLocator) {
        if (StringUtils.isEmpty(enterLocator)) {
            return;
        }
        if (changedDetails == null) {
            changedDetails = new ArrayList<>();
        }
        List<JobDetail> allSourceLocators = detailsByLocator != null ? detailsByLocator.get(enterLocator) : null;
        // A code that no detail targets gets an error sound and an invalid-locator message.
        if (allSourceLocators == null) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.invalid_locator_message, Toast.LENGTH_SHORT);
            return;
        } else {
            int count = 0;
            for (JobDetail detail : allSourceLocators) {
                //源库位和所有目标库位都不能相同
                if (detail.getSourceLocatorCode().equalsIgnoreCase(enterLocator)) {
                    count += 1;
                    detail.setIsIllegal(true);
                    continue;
                }
                detail.setCurrentNum(detail.getTotalNum());
                detail.setIsIllegal(false);
                if (!changedDetails.contains(detail)) {
                    changedDetails.add(detail);
                }
            }
            refreshList();
            // Scrolls to the last entry in changedDetails, which may be from an earlier scan when
            // every match here conflicted.
            int lastChangedIndex = changedDetails.size() > 0 ? details.indexOf(changedDetails.get(changedDetails.size() - 1)) : -1;
            if (lastChangedIndex != -1) {
                mRvDetailList.scrollToPosition(lastChangedIndex);
            }
            if (count > 0) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                // All matches conflicting gives the full illegal message; some conflicting gives
                // the partial one, and auto-submit is skipped.
                if (count == allSourceLocators.size()) {
                    FeedbackUtils.showToastRes(this, R.string.move_illegal_exceeds, Toast.LENGTH_SHORT);
                } else {
                    FeedbackUtils.showToastRes(this, R.string.part_of_move_illegal_exceeds, Toast.LENGTH_SHORT);
                }
            } else {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                autoSubmitIfDone();
            }
        }
    }

    /**
     * Sends every detail with the job ids and a commit-log view name chosen by mode; the result
     * goes to onSubmitSuccess or onSubmitError.
     */
    private void submitJob() {
        showLoading();
        jobRepo.submitInvMove(false, details, jobIds,
                isFree ? TradeCommitLog.PDA_FREE_MOVE.viewName : TradeCommitLog.PDA_GUIDE_MOVE.viewName,
                new ResponseCallback<SubmitJobResponse>(this) {
                    @Override
                    public void onError(int rs, String msg) {
                        onSubmitError(msg);
                    }

                    @Override
                    public void onSuccess(SubmitJobResponse data) {
                        onSubmitSuccess(data.getExceptionJobList());
                    }
                });
    }

    /**
     * An empty server message is replaced by the mode's own failure text.
     */
    private void onSubmitError(String msg) {
        dismissLoading();
        if (!StringUtils.isNotEmpty(msg)) {
            msg = isFree ? getString(R.string.free_move_on_failed) : getString(R.string.guide_move_on_failed);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
    }

    /**
     * A response listing exception jobs is reported like a failure and opens ExceptionJobActivity
     * for a MOVE job, with multi-owner display as configured.
     */
    private void onSubmitSuccess(List<ExceptionJob> exceptions) {
        dismissLoading();
        if (exceptions != null && exceptions.size() > 0) {
            onSubmitError(null);
            ExceptionJobActivity.startWithMultiOwner(this, multiOwnerEnabled, JobType.MOVE, exceptions);
        } else {
            FeedbackUtils.showToastRes(this, isFree ? R.string.free_move_on_success : R.string.guide_move_on_success, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
            // Only a clean submit closes the screen and posts FinishJobEvent.
            finish();
            EventBus.getDefault().post(new FinishJobEvent());
        }
    }

    /**
     * Rebinds the whole list with the current selection and recolours the finish text; called
     * after every change to details or changedDetails.
     */
    private void refreshList() {
        adapter.setSelectedDetails(changedDetails);
        adapter.setDetails(details);
        adapter.notifyDataSetChanged();
        refreshRightColor();
    }

    private void refreshListDelayed() {
        // The 100 ms delay gives the RecyclerView time to lay out new rows before
        // canScrollVertically is checked.
        mRvDetailList.postDelayed(() -> updateLocateButton(), 100);
    }

    /**
     * The locate button shows only outside SINGLE mode and only when the list can scroll up or
     * down; it is made draggable under the fast-locate drag type.
     */
    private void updateLocateButton() {
        boolean singleLocate = targetMode != MoveOnTargetMode.SINGLE.key;
        boolean scrollable = mRvDetailList.canScrollVertically(1)
                || mRvDetailList.canScrollVertically(-1);
        if (scrollable && singleLocate) {
            mIvLocate.setVisibility(View.VISIBLE);
            DragViewHelper.bindDrag(mIvLocate, settings, DragViewHelper.DragViewType.GUIDE_MOVE_ON_FAST_LOCATE);
        } else {
            mIvLocate.setVisibility(View.GONE);
        }
    }

    /**
     * Smooth mode animates through NoSnapSmoothScroller. Otherwise it jumps so the row sits at the
     * top with offset 0; negative positions are ignored.
     */
    private void scrollToDetail(int position, boolean smooth) {
        if (position > -1) {
            //scroll to first unfinished guide locator
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRvDetailList.getLayoutManager();
            if (layoutManager != null) {
                if (smooth) {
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
     * Starts the screen with the isFree extra and posts the data as a sticky event. Because the
     * event is sticky, the subscriber receives it even if it registers after the post.
     */
    public static void start(Context context, boolean isFree, Locator targetLocator, List<JobDetail> details, List<String> jobIds) {
        Intent intent = new Intent(context, GuideMoveOnActivity.class);
        intent.putExtra("isFree", isFree);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new SendGuideMoveOnDataEvent(details, jobIds, targetLocator));
    }
}
