/*
 * Runs the screen that assigns a target to each job detail and then submits the move. In one mode,
 * chosen by the isLocator extra, a detail is finished by scanning a target container code. In the
 * other mode, guide results first fill in target locators and sort the list, and then a detail is
 * finished by scanning a locator code. Details arrive through a sticky event posted by start, are
 * indexed by uniqueId and by lower-cased target code, and scans, selector results and splits all
 * change the shared list in place. Once every detail is finished, the submit button, or
 * auto-submit when the user has it enabled, sends copies of the details to one of two service
 * calls.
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
import com.valrabex.wms.android.event3.ChangeContainerEvent;
import com.valrabex.wms.android.event3.BackWorkingEvent;
import com.valrabex.wms.android.event3.SplitJobDetailEvent;
import com.valrabex.wms.android.event3.EditJobLocatorEvent;
import com.valrabex.wms.android.event3.SendContainerMoveOnDataEvent;
import com.valrabex.wms.android.event3.EditJobDetailContainerEvent;
import com.valrabex.wms.android.event3.FinishContainerStockInEvent;
import com.valrabex.wms.android.event3.FinishJobEvent;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.service2.ContainerService;
import com.valrabex.wms.android.service2.ContainerServiceImpl;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.service2.SystemService;
import com.valrabex.wms.android.service2.SystemServiceImpl;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.IdGenerator;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.common.TradeCommitLog;
import com.valrabex.wms.android.model.equipment.Container;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.ExceptionJob;
import com.valrabex.wms.android.model.job.GetJobDetailGuideResultListResponse;
import com.valrabex.wms.android.model.job.GuideSourceType;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.job.JobDetailGuideResult;
import com.valrabex.wms.android.model.job.JobType;
import com.valrabex.wms.android.model.job.SubmitJobResponse;
import com.valrabex.wms.android.model.stock.ExceptionStockIn;
import com.valrabex.wms.android.model.stock.SubmitStockInResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.User;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseGuideLocatorUseModeDialog;
import com.valrabex.wms.android.module.biz.common.ContainerSelectorActivity;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.storage.LocatorSelectorActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.DragViewHelper;
import com.valrabex.wms.android.widget.ExecutableEditText;
import com.valrabex.wms.android.widget.NoSnapSmoothScroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ContainerMoveOnActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolBar;

    @BindView(R.id.layout_touch)
    View mLayoutTouch;

    @BindView(R.id.layout_guide_mode)
    View mLayoutGuideMode;

    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    @BindView(R.id.layout_left)
    View mLayoutLeft;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_right)
    TextView mTvRight;

    @BindView(R.id.layout_right)
    View mLayoutRight;

    @BindView(R.id.iv_locate)
    ImageView mIvLocate;

    @BindView(R.id.tv_num)
    TextView mTvNum;

    @BindView(R.id.tv_guide_mode)
    TextView mTvGuideMode;

    @BindView(R.id.rv_detail_on)
    RecyclerView mRvDetailOn;

    @BindView(R.id.et_code)
    ExecutableEditText mEtCode;

    /**
     * Set from the current user's auto-submit flag in onViewReady. It also gates autoSubmitIfDone
     * and onBackWorkingEvent.
     */
    private boolean autoSubmit = false;

    /**
     * Chooses the scanning mode: true keys targetMap by target container code, false by target
     * locator code and loads guide results.
     */
    private boolean isLocator = false;

    /**
     * When true, submitDetails uses submitWaitInInventoryShelves instead of submitInvMove.
     */
    private boolean waitStockDetail = false;

    /**
     * Sum shown in mTvNum. A SKU detail adds its totalNum and a box detail adds skuNum times
     * totalNum.
     */
    private int totalNum = 0;

    /**
     * Selected locator use mode for guide requests, restored from guideConfig and saved again
     * whenever the user picks a new one.
     */
    private Integer guideUseMode;

    /**
     * Working list delivered by the sticky event. It is sorted in place by applyGuideResults and
     * grows when a detail is split, so the adapter and both maps point at these same objects.
     */
    private List<JobDetail> details;

    /**
     * uniqueId to detail lookup used to apply guide results. It stays null when there are no
     * details, and entries with an empty uniqueId are skipped.
     */
    private Map<String, JobDetail> uniqueIdMap;

    /**
     * Trimmed, lower-cased target code mapped to every detail with that target, so one scan can
     * finish several details at once. It stays null until rebuildTargetMap runs.
     */
    private Map<String, List<JobDetail>> targetMap;

    /**
     * Passed through unchanged to submitInvMove.
     */
    private List<String> stockCodes;

    /**
     * Provides and stores the guide mode used by this screen.
     */
    private ContainerService guideConfig;

    private JobService jobService;

    /**
     * Source of server time for shelf end timestamps.
     */
    private SystemService timeService;

    /**
     * The detail that the next selector result, split dialog or container/locator change event
     * will be applied to.
     */
    private JobDetail currentDetail;

    /**
     * Built in onCreate and used by applyGuideResults to order details by route and then by code.
     */
    private Comparator<JobDetail> detailComparator;

    private ChooseGuideLocatorUseModeDialog guideModeDialog;

    private SkuNumEditDialog skuNumDialog;

    private ContainerMoveDetailAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container_move_on;
    }

    @Override
    protected void initServices() {
        super.initServices();
        this.guideConfig = ContainerServiceImpl.getInstance();
        this.jobService = JobServiceImpl.getInstance();
        this.timeService = SystemServiceImpl.getInstance();
    }

    @Override
    protected void initData() {
        this.mToolBar.setContentInsetsAbsolute(0, 0);
        this.mLayoutLeft.setVisibility(View.VISIBLE);
        this.mIvLeft.setImageResource(
                R.mipmap.ic_back);
        this.mIvLeft.setVisibility(View.VISIBLE);
        this.mTvTitle.setText(R.string.move_on);
        this.mTvTitle.setVisibility(View.VISIBLE);
        this.mLayoutRight.setVisibility(View.VISIBLE);
        this.mTvRight.setText(R.string.submit);
        this.mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        // The guide mode dialog reloads guide results on each choice, and the quantity dialog
        // reports the split amount back to splitJobDetail.
        this.guideModeDialog = new ChooseGuideLocatorUseModeDialog(this);
        this.guideModeDialog.setListener(this::onGuideModeChosen);
        this.skuNumDialog = new SkuNumEditDialog(this);
        this.skuNumDialog.setShowLocator(false);
        this.skuNumDialog.setCallback(this::onSkuNumConfirmed);
        this.mRvDetailOn.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new ContainerMoveDetailAdapter(this);
        this.mRvDetailOn.setAdapter(this.adapter);
        this.mRvDetailOn.setHasFixedSize(true);
        this.mEtCode.setExecutableArea(2);
        this.mEtCode.setExecuteWatcher(
                new ExecutableEditText.ExecuteWatcher() {
                    @Override
                    public void onContentChanged(EditText editText) {}

                    @Override
                    public void onExecute(EditText editText) {
                        onCodeSubmitted();
                    }
                });
        // The hardware Enter key and the IME Done action both route to the same scan handling as
        // the executable area of the field.
        this.mEtCode.setOnEditorActionListener(
                (textView, actionId, event) -> onEditorAction(textView, actionId, event));
        this.mEtCode.requestFocus();
    }

    @Override
    protected void initViews() {
        // Only the two mode flags come from the intent. The detail list itself comes from the
        // sticky event.
        Intent intent = getIntent();
        if (intent != null) {
            this.isLocator = intent.getBooleanExtra("isLocator", false);
            this.waitStockDetail = intent.getBooleanExtra("waitStockDetail", false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Details without a target locator code get priority 0 and an empty code. The order is
        // then: route priority, locator code ignoring case, type, then box code for boxes or SKU
        // code otherwise. For equal codes where both have produce batch enabled, produce date and
        // then produce batch number decide. Otherwise, equal codes where both have in-batch
        // enabled compare in-batch numbers. Example: priorities 2 and 1 put the priority-1 detail
        // first no matter what its codes are.
        this.detailComparator =
                (p1, p2) -> {
                    int type1 = p1.getType();
                    int type2 = p2.getType();
                    int level1 = p1.getTargetLocatorRoutePriority();
                    int level2 = p2.getTargetLocatorRoutePriority();
                    String location1 = p1.getTargetLocatorCode();
                    String location2 = p2.getTargetLocatorCode();
                    String code1 =
                            type1 == LocInvType.BOX.key
                                    ? (StringUtils.isNotEmpty(p1.getBoxCode()) ? p1.getBoxCode() : "")
                                    : (StringUtils.isNotEmpty(p1.getSkuCode()) ? p1.getSkuCode() : "");
                    String code2 =
                            type2 == LocInvType.BOX.key
                                    ? (StringUtils.isNotEmpty(p2.getBoxCode()) ? p2.getBoxCode() : "")
                                    : (StringUtils.isNotEmpty(p2.getSkuCode()) ? p2.getSkuCode() : "");
                    if (StringUtils.isEmpty(location1)) {
                        level1 = 0;
                        location1 = "";
                    }
                    if (StringUtils.isEmpty(location2)) {
                        level2 = 0;
                        location2 = "";
                    }
                    if (level1 != level2) {
                        return Integer.compare(level1, level2);
                    }
                    if (!location1.equalsIgnoreCase(location2)) {
                        return location1.compareToIgnoreCase(location2);
                    }
                    if (type1 != type2) {
                        return Integer.compare(type1, type2);
                    }
                    // This branch is taken unless the codes match and both details have produce
                    // batch enabled. Matching codes with in-batch numbers compare those numbers,
                    // and anything else falls back to code order, which returns 0 for equal codes.
                    if (!code1.equalsIgnoreCase(code2)
                            || !p1.getEnableProduceBatchSn()
                            || !p2.getEnableProduceBatchSn()) {
                        return code1.equalsIgnoreCase(code2)
                                        && p1.getEnableInBatchSn()
                                        && p2.getEnableInBatchSn()
                                ? (p1.getInBatchNo() == null ? "" : p1.getInBatchNo())
                                        .compareToIgnoreCase(
                                                p2.getInBatchNo() == null ? "" : p2.getInBatchNo())
                                : code1.compareToIgnoreCase(code2);
                    }
                    // A null produce date counts as empty, so it sorts before any non-empty date
                    // string. Dates are compared as plain strings.
                    String date1 = p1.getProduceDate() != null ? p1.getProduceDate() : "";
                    String date2 = p2.getProduceDate() != null ? p2.getProduceDate() : "";
                    return date1.equals(date2)
                            ? (p1.getProduceBatchNo() != null ? p1.getProduceBatchNo() : "")
                                    .compareToIgnoreCase(
                                            p2.getProduceBatchNo() != null ? p2.getProduceBatchNo() : "")
                            : date1.compareTo(date2);
                };
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onViewReady() {
        User user = sessionStore.getCurrentUser();
        // A missing user disables auto-submit.
        this.autoSubmit = user != null && user.getEnableOnAutoSubmit();
        this.guideUseMode = this.guideConfig.getContainerMoveGuideMode();
        // The adapter is told the opposite of isLocator, and starts in non-operating state.
        if (this.adapter != null) {
            this.adapter.setLocatorMode(!this.isLocator);
            this.adapter.setOperating(false);
        }
        // In container mode this starts the guide request. The maps are built below in the same
        // call, and the response handler relies on uniqueIdMap when it applies results.
        updateGuideModeUi();
        refreshGuideModeText();
        showGuideModeChooser();
        refreshTotalNum();
        rebuildUniqueIdMap();
        refreshDetailList();
        refreshSubmitColor();
        // Locator mode needs no guide results, so the list is positioned right away at the first
        // unfinished detail.
        if (this.isLocator) {
            scheduleLocateCheck();
            locateFirstUnfinished(false);
        }
    }

    /**
     * Requests target locators for every detail. The ALL mode is expanded into six concrete use
     * modes, and any other mode is sent alone. The source type matches the screen mode.
     */
    private void loadGuideResults() {
        showLoading();
        List<Integer> locUseModeList = new ArrayList<>();
        if (this.guideUseMode.intValue() == LocatorUseMode.ALL.key) {
            locUseModeList.add(LocatorUseMode.CHOOSE.key);
            locUseModeList.add(LocatorUseMode.BOX_CHOOSE.key);
            locUseModeList.add(LocatorUseMode.STORAGE.key);
            locUseModeList.add(LocatorUseMode.PRE_ALLOT.key);
            locUseModeList.add(LocatorUseMode.TRANSITION.key);
            locUseModeList.add(LocatorUseMode.DEFECTIVE.key);
        } else {
            locUseModeList.add(this.guideUseMode);
        }
        int type = this.isLocator ? GuideSourceType.LOCATOR.key : GuideSourceType.CONTAINER.key;
        this.jobService.fetchGuideOnDetailList(
                this.details,
                locUseModeList,
                type,
                true,
                new ResponseCallback<GetJobDetailGuideResultListResponse>(this) {
                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        onGuideLoadFailed(errorMessage);
                    }

                    @Override
                    public void onSuccess(GetJobDetailGuideResultListResponse response) {
                        onGuideLoaded(response.getDetailList());
                    }
                });
    }

    /**
     * Used both for request errors and for an empty result. A null message falls back to the
     * session_failed string, and the list is still redrawn without guide targets.
     */
    private void onGuideLoadFailed(String message) {
        dismissLoading();
        if (message == null) {
            message = this.getString(R.string.session_failed);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
        this.refreshDetailList();
        this.scheduleLocateCheck();
    }

    private void onGuideLoaded(List<JobDetailGuideResult> details) {
        dismissLoading();
        // No results at all is treated as a failure. Otherwise results are applied, the list is
        // re-sorted, and targetMap is rebuilt so scans match the new locator codes.
        if (details == null || details.size() == 0) {
            this.onGuideLoadFailed(null);
        } else {
            applyGuideResults(details);
            this.rebuildTargetMap();
            this.refreshDetailList();
            this.scheduleLocateCheck();
            this.locateFirstUnfinished(false);
        }
    }

    /**
     * The activity is started before the data is posted. Because the event is sticky, it is still
     * delivered once the new screen subscribes.
     */
    public static void start(
            Context activity, boolean isLocator, boolean waitStockDetail, List<JobDetail> details,
            List<String> stockCodes) {
        Intent intent = new Intent(activity, ContainerMoveOnActivity.class);
        intent.putExtra("isLocator", isLocator);
        intent.putExtra("waitStockDetail", waitStockDetail);
        activity.startActivity(intent);
        EventBus.getDefault().postSticky(new SendContainerMoveOnDataEvent(details, stockCodes));
    }

    /**
     * Container mode shows the guide mode row and loads guide results. Locator mode hides the row
     * and loads nothing.
     */
    private void updateGuideModeUi() {
        if (this.isLocator) {
            this.mLayoutGuideMode.setVisibility(View.GONE);
            this.mEtCode.setHint(R.string.please_scan_bin_with_ellipsis);
        } else {
            this.mLayoutGuideMode.setVisibility(View.VISIBLE);
            this.mEtCode.setHint(R.string.please_scan_box_with_ellipsis);
            this.loadGuideResults();
        }
    }

    /**
     * The choice is saved before reloading, so the next screen opening starts with the same mode.
     */
    private void onGuideModeChosen(Integer usedLoc, boolean isSubmit) {
        this.guideUseMode = usedLoc;
        this.guideConfig.saveContainerMoveGuideMode(usedLoc);
        this.refreshGuideModeText();
        this.loadGuideResults();
    }

    /**
     * The model handed back is the detail passed to showSku in onSplitJobDetailEvent, and value is
     * the amount to split off.
     */
    private void onSkuNumConfirmed(String sku, String value, BaseModel baseModel) {
        this.skuNumDialog.dismiss();
        this.splitJobDetail((JobDetail) baseModel, value);
    }

    /**
     * Always returns true, so the editor action is consumed even when it is not Done or Enter.
     */
    private boolean onEditorAction(TextView view, int action, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == action
                || (event != null
                && KeyEvent.ACTION_UP == event.getAction()
                && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            onCodeSubmitted();
        }
        return true;
    }

    /**
     * The locate button is shown only when the list can scroll in either direction, because
     * otherwise every row is already visible.
     */
    private void updateLocateButton() {
        boolean canScroll =
                this.mRvDetailOn.canScrollVertically(1) || this.mRvDetailOn.canScrollVertically(-1);
        if (canScroll) {
            this.mIvLocate.setVisibility(View.VISIBLE);
            DragViewHelper.bindDrag(
                    this.mIvLocate, settings, DragViewHelper.DragViewType.CONTAINER_MOVE_ON_FAST_LOCATE);
        } else {
            this.mIvLocate.setVisibility(View.GONE);
        }
    }

    @OnClick
    public void back() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Hardware keys click the back and submit areas only when they are visible, enabled and
     * clickable. Clickability is removed while loading, so a key press cannot submit twice.
     */
    @Override
    protected void onPrimaryKeyUp() {
        if (this.mLayoutLeft.getVisibility() == View.VISIBLE
                && this.mLayoutLeft.isEnabled()
                && this.mLayoutLeft.isClickable()) {
            this.mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        if (this.mLayoutRight.getVisibility() == View.VISIBLE
                && this.mLayoutRight.isEnabled()
                && this.mLayoutRight.isClickable()) {
            this.mLayoutRight.performClick();
        }
    }

    /**
     * Blocking the submit area during loading complements the isLoadingShowing check in submit.
     */
    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        this.mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        this.mLayoutRight.setClickable(true);
    }

    private void onCodeSubmitted() {
        String code;
        if (this.mEtCode.getText() != null) {
            // Trimmed and lower-cased to match the keys built by rebuildTargetMap, so scanning is
            // case-insensitive.
            code = this.mEtCode.getText().toString().trim().toLowerCase();
        } else {
            code = "";
        }
        // The field is cleared and the keyboard hidden before matching, so the next scan starts
        // empty even when this one fails.
        this.mEtCode.setText("");
        hideInput();
        if (StringUtils.isEmpty(code)) {
            return;
        }
        this.matchScannedCode(code);
    }

    /**
     * Negative positions are ignored. A smooth scroll uses NoSnapSmoothScroller, and an instant
     * scroll puts the item at the top with offset 0.
     */
    private void scrollToPosition(int position, boolean smooth) {
        if (position > -1) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) this.mRvDetailOn.getLayoutManager();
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
     * Pushes the current list to the adapter and redraws everything. It is called after every
     * change to details or their flags.
     */
    private void refreshDetailList() {
        this.adapter.setJobDetails(this.details);
        this.adapter.notifyDataSetChanged();
    }

    private void refreshGuideModeText() {
        this.mTvGuideMode.setText(LocatorUseMode.getValueByKey(this, this.guideUseMode));
    }

    /**
     * Offers every locator use mode except TEMP and WORKING, with the current mode preselected.
     */
    private void showGuideModeChooser() {
        List<Integer> chosePairs = new ArrayList<>();
        for (LocatorUseMode usedLoc : LocatorUseMode.values()) {
            int key = usedLoc.key;
            if (key == LocatorUseMode.TEMP.key || key == LocatorUseMode.WORKING.key) {
                continue;
            }
            chosePairs.add(key);
        }
        this.guideModeDialog.setLocatorsWithSelection(chosePairs, this.guideUseMode);
    }

    @OnClick
    public void chooseGuideMode() {
        this.guideModeDialog.show();
    }

    /**
     * Returns false so the touch still reaches the touched view after the keyboard is hidden.
     */
    @OnTouch
    public boolean hideInput() {
        hideSoftInputFrom(this.mEtCode);
        return false;
    }

    /**
     * Remembers which detail is being edited so the selector's result event can be applied to it.
     */
    @Subscribe
    public void onEditJobDetailContainerEvent(EditJobDetailContainerEvent holder) {
        this.currentDetail = holder.getJobDetail();
        ContainerSelectorActivity.launch(this);
    }

    /**
     * Opens the locator selector for the current detail, passing its target locator id in the
     * excluded position.
     */
    @Subscribe
    public void onEditJobDetailLocatorEvent(EditJobLocatorEvent holder) {
        this.currentDetail = holder.getJobDetail();
        LocatorSelectorActivity.launchWithExcludedIds(
                this,
                null,
                this.currentDetail.getTargetLocatorId(),
                true,
                false,
                false,
                null,
                null,
                null);
    }

    /**
     * Receives the list and stock codes posted by start. The sticky event is removed so a later
     * subscriber does not pick up this job's data again.
     */
    @Subscribe(sticky = true)
    public void onSendContainerMoveOnDataEvent(SendContainerMoveOnDataEvent event) {
        if (event != null) {
            this.details = event.getJobDetails();
            this.stockCodes = event.getStrings();
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * Only locator mode uses container targets. The detail is finished when its container is
     * chosen, and targetMap is rebuilt because its key changed.
     */
    @Subscribe
    public void onChangeJobDetailContainerEvent(ChangeContainerEvent holder) {
        if (!this.isLocator) {
            return;
        }
        Container container = holder.getContainerTurnover();
        this.currentDetail.setTargetContainerId(container.getContainerId());
        this.currentDetail.setTargetContainerCode(container.getContainerCode());
        this.currentDetail.setIsIllegal(false);
        this.setDetailFinished(this.currentDetail, true);
        this.rebuildTargetMap();
        this.refreshDetailList();
        this.refreshSubmitColor();
        this.autoSubmitIfDone();
    }

    /**
     * Only container mode uses locator targets. Picking a locator assigns it, finishes the detail
     * and may auto-submit.
     */
    @Subscribe
    public void onChangeLocatorEvent(ChangeLocatorEvent holder) {
        if (this.isLocator) {
            return;
        }
        Locator locator = holder.getLocator();
        this.currentDetail.setTargetLocatorId(locator.getLocatorId());
        this.currentDetail.setTargetLocatorCode(locator.getLocatorCode());
        this.currentDetail.setIsIllegal(false);
        this.setDetailFinished(this.currentDetail, true);
        this.rebuildTargetMap();
        this.refreshDetailList();
        this.refreshSubmitColor();
        this.autoSubmitIfDone();
    }

    /**
     * Acts only when auto-submit is on. Details whose uniqueId appears in the returned exception
     * jobs are reopened and flagged illegal, so the user must handle them again before the next
     * submit.
     */
    @Subscribe
    public void onBackWorkingEvent(BackWorkingEvent holder) {
        if (!this.autoSubmit) {
            return;
        }
        List<ExceptionJob> details = holder.getExceptionJobs();
        if (details != null && details.size() > 0) {
            if (this.details != null && this.details.size() > 0) {
                for (ExceptionJob exceptionJob : details) {
                    for (JobDetail jobDetail : this.details) {
                        if (exceptionJob.getUniqueId().equals(jobDetail.getUniqueId())) {
                            jobDetail.setIsFinish(false);
                            jobDetail.setIsIllegal(true);
                        }
                    }
                }
            }
        }
        this.refreshDetailList();
    }

    /**
     * A detail can be split only if it has more than one unit, and the dialog allows from 1 up to
     * total minus 1 so the original keeps at least one. Example: total 5 gives a range of 1 to 4,
     * with 1 filled in.
     */
    @Subscribe
    public void onSplitJobDetailEvent(SplitJobDetailEvent object) {
        this.currentDetail = object.getJobDetail();
        int maxValue = NumberUtil.toInt(this.currentDetail.getTotalNum()) - 1;
        if (NumberUtil.toInt(this.currentDetail.getTotalNum()) == 1) {
            int msgStrId =
                    this.currentDetail.getType() == LocInvType.BOX.key
                            ? R.string.box_can_not_be_cut
                            : R.string.sku_can_not_be_cut;
            FeedbackUtils.showToastRes(this, msgStrId, Toast.LENGTH_SHORT);
        } else {
            this.skuNumDialog.setLimit(
                    1, maxValue, this.getString(R.string.number_can_be_cut_ranges) + maxValue);
            this.skuNumDialog.showSku(null, String.valueOf(1), this.currentDetail);
        }
    }

    /**
     * Closes this screen and posts FinishJobEvent to close whatever is waiting for the job to end.
     */
    @Subscribe
    public void onFinishContainerStockInEvent(FinishContainerStockInEvent event) {
        this.finish();
        EventBus.getDefault().post(new FinishJobEvent());
    }

    @OnClick
    public void submit() {
        // A request is already running, so a second tap is ignored.
        if (isLoadingShowing()) {
            return;
        }
        if (!isAllFinished()) {
            FeedbackUtils.showToastRes(this, R.string.not_all_finished_can_not_commit, Toast.LENGTH_SHORT);
            return;
        }
        this.submitDetails();
    }

    @OnClick
    public void locate() {
        this.locateFirstUnfinished(true);
    }

    /**
     * Returns early on an empty list and leaves the previous map (or null) in place.
     */
    private void rebuildUniqueIdMap() {
        if (this.details == null || this.details.size() == 0) {
            return;
        }
        this.uniqueIdMap = new HashMap<>();
        for (JobDetail jobDetail : this.details) {
            String uniqueId = jobDetail.getUniqueId();
            if (StringUtils.isEmpty(uniqueId)) {
                continue;
            }
            this.uniqueIdMap.put(uniqueId, jobDetail);
        }
    }

    /**
     * Starts from a fresh map each time, so stale keys from changed targets disappear. Details
     * without a target code for the current mode are left out and cannot be matched by a scan.
     */
    private void rebuildTargetMap() {
        this.targetMap = new HashMap<>();
        if (this.details == null || this.details.size() == 0) {
            return;
        }
        for (JobDetail detail : this.details) {
            if (!this.isLocator && StringUtils.isEmpty(detail.getTargetLocatorCode())
                    || this.isLocator && StringUtils.isEmpty(detail.getTargetContainerCode())) {
                continue;
            }
            if (this.isLocator) {
                String key = detail.getTargetContainerCode().trim().toLowerCase();
                List<JobDetail> value = this.targetMap.get(key);
                if (value == null) {
                    value = new ArrayList<>();
                }
                // The contains check stops one detail from being added twice under the same key.
                if (!value.contains(detail)) {
                    value.add(detail);
                }
                this.targetMap.put(key, value);
            } else {
                String key = detail.getTargetLocatorCode().trim().toLowerCase();
                List<JobDetail> value = this.targetMap.get(key);
                if (value == null) {
                    value = new ArrayList<>();
                }
                if (!value.contains(detail)) {
                    value.add(detail);
                }
                this.targetMap.put(key, value);
            }
        }
    }

    /**
     * Blue means every detail is finished and submit will be accepted. The secondary color means
     * submit will be refused.
     */
    private void refreshSubmitColor() {
        if (this.isAllFinished()) {
            this.mTvRight.setTextColor(this.getResources().getColor(R.color.text_blue));
        } else {
            this.mTvRight.setTextColor(this.getResources().getColor(R.color.list_item_secondary));
        }
    }

    /**
     * Finds the first detail not marked finished and scrolls to it. If all are finished, nothing
     * moves.
     */
    private void locateFirstUnfinished(boolean smooth) {
        int position = -1;
        if (this.details != null && this.details.size() > 0) {
            for (int i = 0; i < this.details.size(); i++) {
                JobDetail detail = this.details.get(i);
                if (!detail.getIsFinish()) {
                    position = i;
                    break;
                }
            }
        }
        if (position > -1) {
            scrollToPosition(position, smooth);
        }
    }

    /**
     * Returns null for an empty list. In locator mode each copy carries the target container id
     * and code in its target locator fields, because both service calls read the target locator
     * fields.
     */
    private List<JobDetail> copyDetailsForSubmit() {
        if (this.details == null || this.details.size() == 0) {
            return null;
        } else {
            List<JobDetail> detailsCopy = new ArrayList<>();
            for (JobDetail detail : this.details) {
                JobDetail copy = BeanCopyUtils.deepCopy(detail);
                if (this.isLocator) {
                    copy.setTargetLocatorId(detail.getTargetContainerId());
                    copy.setTargetLocatorCode(detail.getTargetContainerCode());
                }
                detailsCopy.add(copy);
            }
            return detailsCopy;
        }
    }

    /**
     * Results are matched to details by uniqueId. Unknown or empty ids are skipped, and the list
     * is sorted afterwards even if nothing matched.
     */
    private void applyGuideResults(List<JobDetailGuideResult> partialDetails) {
        if (partialDetails == null) {
            return;
        }
        for (JobDetailGuideResult detail : partialDetails) {
            String uniqueId = detail.getUniqueId();
            JobDetail parent = null;
            if (this.uniqueIdMap != null && StringUtils.isNotEmpty(uniqueId)) {
                parent = this.uniqueIdMap.get(uniqueId);
            }
            if (parent == null) {
                continue;
            }
            parent.setTargetLocatorId(detail.getTargetLocatorId());
            parent.setTargetLocatorCode(detail.getTargetLocatorCode());
            parent.setTargetLocatorRoutePriority(detail.getTargetLocatorRoutePriority());
        }
        Collections.sort(this.details, this.detailComparator);
    }

    private void refreshTotalNum() {
        this.totalNum = 0;
        if (this.details != null && this.details.size() > 0) {
            for (JobDetail jobDetail : this.details) {
                if (jobDetail.getType() == LocInvType.SKU.key) {
                    this.totalNum += NumberUtil.toInt(jobDetail.getTotalNum());
                } else if (jobDetail.getType() == LocInvType.BOX.key) {
                    // A box counts its units times the box count. Example: skuNum 12 and totalNum
                    // 3 add 36.
                    this.totalNum +=
                            NumberUtil.toInt(jobDetail.getSkuNum()) * NumberUtil.toInt(jobDetail.getTotalNum());
                }
            }
        }
        this.mTvNum.setText(String.valueOf(this.totalNum));
    }

    /**
     * The new detail gets a new uniqueId, the split quantity and no target, and it starts
     * unfinished. The original loses that quantity and keeps its target and finish state. Example:
     * total 5 split by 2 leaves 3 on the original and 2 on the new detail.
     */
    private void splitJobDetail(JobDetail jobDetail, String sluNum) {
        JobDetail spliter = BeanCopyUtils.deepCopy(jobDetail);
        spliter.setUniqueId(IdGenerator.nextId());
        int currentCnt = NumberUtil.toInt(jobDetail.getTotalNum());
        int deltaCnt = NumberUtil.toInt(sluNum);
        currentCnt -= deltaCnt;
        jobDetail.setTotalNum(String.valueOf(currentCnt));
        this.setDetailFinished(spliter, false);
        spliter.setTotalNum(sluNum);
        if (this.isLocator) {
            spliter.setTargetContainerId(null);
            spliter.setTargetContainerCode(null);
        } else {
            spliter.setTargetLocatorId(null);
            spliter.setTargetLocatorCode(null);
        }
        // The new detail is appended without re-sorting and is not added to uniqueIdMap or
        // targetMap until a target is assigned and the map is rebuilt.
        this.details.add(spliter);
        this.refreshDetailList();
        this.scheduleLocateCheck();
        this.refreshSubmitColor();
    }

    /**
     * With no exceptions the screen closes and a FinishJobEvent is posted. With exceptions, the
     * submitted copies and the exceptions open the exception stock-in screen instead.
     */
    private void onStockInDone(List<JobDetail> jobDetails, List<ExceptionStockIn> exceptionStockInList) {
        dismissLoading();
        if ((exceptionStockInList == null || exceptionStockInList.size() <= 0)) {
            FeedbackUtils.showToastRes(this, R.string.submit_success_tip, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
            EventBus.getDefault().post(new FinishJobEvent());
            finish();
        } else {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            FeedbackUtils.showToastRes(this, R.string.contain_exception_job_tip, Toast.LENGTH_SHORT);
            ExceptionContainerStockInActivity.start(this, jobDetails, exceptionStockInList);
        }
    }

    /**
     * Sends copies of the details, so the target swap done for locator mode does not touch the
     * working list.
     */
    private void submitDetails() {
        showLoading();
        List<JobDetail> jobDetails = copyDetailsForSubmit();
        if (this.waitStockDetail) {
            this.jobService.submitWaitInInventoryShelves(
                    jobDetails, new ResponseCallback<SubmitStockInResponse>(this) {
                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            onSubmitFailed(errorMessage);
                        }

                        @Override
                        public void onSuccess(SubmitStockInResponse response) {
                            onStockInDone(jobDetails, response.getExceptionStockInList());
                        }
                    });
        } else {
            // 提交
            this.jobService.submitInvMove(
                    false,
                    jobDetails,
                    this.stockCodes,
                    TradeCommitLog.PDA_CONTAINER_MOVE.viewName,
                    new ResponseCallback<SubmitJobResponse>(this) {
                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            onSubmitFailed(errorMessage);
                        }

                        @Override
                        public void onSuccess(SubmitJobResponse response) {
                            onSubmitJobResult(response.getExceptionJobList());
                        }
                    });
        }
    }

    /**
     * Hides loading and shows the server message, or the commit_failed string when there is none.
     * Details stay as they were, so the user can retry.
     */
    private void onSubmitFailed(String errorMessage) {
        dismissLoading();
        if (errorMessage == null) {
            errorMessage = getString(R.string.commit_failed);
        }
        FeedbackUtils.showToastMessage(this, errorMessage, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * With no exception jobs the screen closes and FinishJobEvent is posted. Otherwise the
     * exception list opens ExceptionJobActivity as a container move.
     */
    private void onSubmitJobResult(List<ExceptionJob> exceptionJobList) {
        dismissLoading();
        if ((exceptionJobList == null || exceptionJobList.size() <= 0)) {
            FeedbackUtils.showToastRes(this, R.string.submit_success_tip, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
            finish();
            EventBus.getDefault().post(new FinishJobEvent());
        } else {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            FeedbackUtils.showToastRes(this, R.string.commit_failed, Toast.LENGTH_SHORT);
            ExceptionJobActivity.start(this, JobType.CONTAINER_MOVE, exceptionJobList);
        }
    }

    /**
     * Waits 100 ms so the RecyclerView has laid out the new items before its scroll range is
     * checked.
     */
    private void scheduleLocateCheck() {
        this.mRvDetailOn.postDelayed(this::updateLocateButton, 100);
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        this.finish();
    }

    /**
     * Finishing stamps the shelf end time with server time, and reopening clears it. A null detail
     * is ignored.
     */
    private void setDetailFinished(JobDetail detail, boolean isFinished) {
        if (detail == null) {
            return;
        }
        detail.setIsFinish(isFinished);
        if (isFinished) {
            // The server time value is used as epoch milliseconds for the Date.
            long offset = this.timeService.getCurrentServerTime();
            Date current = new Date();
            current.setTime(offset);
            detail.setShelfEndTime(current);
        } else {
            detail.setShelfEndTime(null);
        }
    }

    /**
     * An empty or missing list counts as not finished, so an empty job can never be submitted.
     */
    private boolean isAllFinished() {
        if (this.details == null || this.details.size() <= 0) {
            return false;
        }
        for (JobDetail detail : this.details) {
            if (!detail.getIsFinish()) {
                return false;
            }
        }
        return true;
    }

    /**
     * A missing map, such as before any target has been set in locator mode, is reported the same
     * way as an unknown code. The message differs between the two modes.
     */
    private void matchScannedCode(String code) {
        if (this.targetMap == null) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(
                    this, this.isLocator ? R.string.code_not_exist : R.string.code_not_in_details, Toast.LENGTH_SHORT);
            return;
        }
        List<JobDetail> detailList = this.targetMap.get(code);
        if ((detailList == null || detailList.size() == 0)) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(
                    this, this.isLocator ? R.string.code_not_exist : R.string.code_not_in_details, Toast.LENGTH_SHORT);
        } else {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            // Every detail sharing the scanned target is finished at once and its illegal flag is
            // cleared.
            for (JobDetail jobDetail : detailList) {
                jobDetail.setIsIllegal(false);
                this.setDetailFinished(jobDetail, true);
            }
            this.refreshDetailList();
            this.refreshSubmitColor();
            this.autoSubmitIfDone();
        }
    }

    /**
     * Submits without user action only when auto-submit is enabled and no detail is left
     * unfinished.
     */
    private void autoSubmitIfDone() {
        if (this.autoSubmit && this.isAllFinished()) {
            this.submitDetails();
        }
    }
}
