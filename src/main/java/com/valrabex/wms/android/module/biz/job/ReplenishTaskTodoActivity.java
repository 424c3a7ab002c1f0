/*
 * Lists replenishment jobs on a handheld screen and routes the user into the off-shelf screens for
 * them. onViewReady reads the storage-policy transfer flags, restores the off/on modes, target
 * locator and filters from sessionStore, then asks fetchLockReplenishTask for jobs that are
 * already locked. If any come back, the `loading` flag locks the page, and a dialog offers to open
 * or release the job. Otherwise, searches, filter events and pulls query fetchReplenishTodoPage
 * page by page, using the query fields that applyFilterAndReload stores. @Subscribe handlers take
 * filter, target-locator, container, finish and select events and update this state.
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

import com.valrabex.android.widget.refreshable.SwipeRefreshLayoutEx;
import com.valrabex.android.widget.refreshable.SwipeRefreshLayoutExDirection;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event3.FilterReplenishAndMoveTaskEvent;
import com.valrabex.wms.android.event3.FinishJobEvent;
import com.valrabex.wms.android.event3.SelectJobEvent;
import com.valrabex.wms.android.service2.ContainerService;
import com.valrabex.wms.android.service2.ContainerServiceImpl;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.service2.LocatorApi;
import com.valrabex.wms.android.service2.LocatorApiImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.base.PageResponse;
import com.valrabex.wms.android.model.equipment.Container;
import com.valrabex.wms.android.model.equipment.ContainerStatus;
import com.valrabex.wms.android.model.equipment.ContainerTurnover;
import com.valrabex.wms.android.model.equipment.ContainerTurnoverBusinessType;
import com.valrabex.wms.android.model.equipment.GetContainerTurnoverResponse;
import com.valrabex.wms.android.model.job.Job;
import com.valrabex.wms.android.model.job.JobMode;
import com.valrabex.wms.android.model.job.JobType;
import com.valrabex.wms.android.model.job.MoveOffMode;
import com.valrabex.wms.android.model.job.MoveOnScanMode;
import com.valrabex.wms.android.model.storage.Area;
import com.valrabex.wms.android.model.storage.AreaPair;
import com.valrabex.wms.android.model.storage.GetLocatorResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorTagPair;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.storage.LocatorSelectorActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.event3.ChangeContainerEvent;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 补货待办任务列表
 */
public class ReplenishTaskTodoActivity extends BaseActivity {

    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.layout_right)
    View mLayoutRight;
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    /**
     * Both refresh layouts get the same colors and listener in setupRefreshLayout; only this list
     * layout is disabled while a locked job exists.
     */
    @BindView(R.id.layout_replenish_todo_list)
    SwipeRefreshLayoutEx mLayoutReplenishTodoList;
    @BindView(R.id.rv_replenish_todo_list)
    RecyclerView mRvReplenishTodoList;
    @BindView(R.id.layout_empty)
    SwipeRefreshLayoutEx mLayoutEmpty;
    /**
     * Pressing the field's executable area, IME Done or a released Enter key all run
     * onSearchJobNo.
     */
    @BindView(R.id.et_job_no)
    ExecutableEditText mEtJobNo;

    @BindView(R.id.tv_replenish_off_mode)
    TextView mTvReplenishOffMode;
    @BindView(R.id.tv_replenish_on_mode)
    TextView mTvReplenishOnMode;
    /**
     * Shown only when onMode is MoveOnScanMode.TARGET_LOCATOR (see updateOnModeView).
     */
    @BindView(R.id.layout_target_locator)
    View mLayoutTargetLocator;
    @BindView(R.id.tv_target_locator)
    TextView mTvTargetLocator;

    /**
     * Summary row for active area and tag filters; it is hidden while a locked job exists or when
     * neither label has content.
     */
    @BindView(R.id.layout_condition)
    View mLayoutCondition;
    @BindView(R.id.layout_area)
    View mLayoutArea;
    @BindView(R.id.tv_area)
    TextView mTvArea;
    @BindView(R.id.layout_locator_tag)
    View mLayoutLocatorTag;
    @BindView(R.id.tv_locator_tag)
    TextView mTvLocatorTag;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    // 补货单筛选条件
    private Area sourceArea;
    /**
     * sourceArea, targetArea and the two tag lists are the filters the user chose: they are shown
     * in the condition row and saved to the session. The fields from jobNo to targetTagIdsCopy are
     * the query parameters derived from them and reused for every page.
     */
    private Area targetArea;
    private List<String> sourceLocatorTags;
    private List<String> targetLocatorTags;
    /**
     * Set only by a job-number search; TOP refresh and filter events pass null, so they clear it.
     */
    private String jobNo;
    private String sourceAreaId;
    /**
     * The cross-area flags are only ever Boolean.TRUE or null here, never FALSE; null means no
     * cross-area restriction.
     */
    private Boolean sourceCrossArea;
    private String targetAreaId;
    private Boolean targetCrossArea;
    /**
     * The tag query lists are separate ArrayList copies, so later changes to the filter lists do
     * not alter the stored query.
     */
    private List<String> sourceTagIdsCopy;
    private List<String> targetTagIdsCopy;

    /**
     * True while fetchLockReplenishTask has returned at least one job. It blocks search and the
     * filter screen, disables the list pull and hides the header button and condition row. Only an
     * empty or failed lock query, or FinishJobEvent, clears it.
     */
    private boolean loading = false;

    /**
     * Keys of MoveOffMode and MoveOnScanMode, loaded from and saved to sessionStore.
     */
    private int offMode;
    private int onMode;
    /**
     * The chosen on-shelf target. It is either a real locator or a container wrapped as a Locator
     * with isContainer set.
     */
    private Locator targetLocator;
    /**
     * Holds either the locked jobs or the loaded to-do pages; null when there are none.
     */
    private List<Job> jobs;

    /**
     * Number of the last page merged into jobs. A fresh query resets it to 1, and load-more asks
     * for pageNo + 1, incrementing only on a non-empty result: after page 1, a bottom pull
     * requests 2 and, if rows arrive, pageNo becomes 2.
     */
    private int pageNo = 1;

    /**
     * Both policy flags must be true for containers to be accepted as targets
     * (isReplenishTransferAllowed).
     */
    private boolean replenishTransferEnabled;
    private boolean containerReplenishTransferEnabled;

    private ReplenishTaskTodoAdapter adapter;
    private CustomAlertDialog alertDialog;
    private ChooseConditionDialog offModeDialog;
    private ChooseConditionDialog onModeDialog;

    private JobService jobRepository;
    private LocatorApi locatorRepository;
    private ContainerService containerRepository;

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing instance in the task and finishes the
     * activities above it, instead of stacking a second list.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ReplenishTaskTodoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return 2131493271;
    }

    @Override
    protected void initData() {
        // Removes the toolbar's start and end content insets so the custom header layout starts at
        // the edges.
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(2131756854);
        mTvTitle.setVisibility(View.VISIBLE);
        // The right (filter) button starts hidden; toggle shows it once the lock query ends with
        // no jobs.
        mLayoutRight.setVisibility(View.GONE);
        mIvRight.setImageResource(2131558502);
        mIvRight.setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {
        // The negative button releases the locked job (onAlertConfirmClick) and the positive one
        // opens it; the dialog is shown only from onJobsLoaded when autoOpen is set.
        alertDialog = new CustomAlertDialog(this);
        alertDialog.setTitleRes(2131755406);
        alertDialog.setMessageRes(2131755181);
        alertDialog.setNegativeButton(2131755051, this::onAlertConfirmClick);
        alertDialog.setPositiveButton(2131755100, this::onAlertOpenJobClick);

        // Both mode dialogs get their items later in refreshViews, which calls setItems on them,
        // so they must exist before onViewReady runs.
        offModeDialog = new ChooseConditionDialog(this);
        offModeDialog.setTitle(2131755378);
        offModeDialog.setListener(this::onOffModeSelected);

        onModeDialog = new ChooseConditionDialog(this);
        onModeDialog.setTitle(2131755363);
        onModeDialog.setListener(this::onOnModeSelected);

        // 配置两个刷新控件
        setupRefreshLayout(mLayoutEmpty);
        setupRefreshLayout(mLayoutReplenishTodoList);

        // setHasFixedSize tells RecyclerView that adapter changes do not resize the view itself,
        // so it skips a full relayout on updates.
        mRvReplenishTodoList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvReplenishTodoList.setHasFixedSize(true);
        adapter = new ReplenishTaskTodoAdapter(this);
        mRvReplenishTodoList.setAdapter(adapter);

        mEtJobNo.setExecutableArea(2);
        // onContentChanged is deliberately inert; only an explicit execute runs the search.
        mEtJobNo.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onContentChanged(EditText editText) {

            }

            @Override
            public void onExecute(EditText editText) {
                onSearchJobNo();
            }
        });
        mEtJobNo.setOnEditorActionListener(this::onEditorAction);
        mEtJobNo.requestFocus();
    }

    @Override
    protected void initServices() {
        super.initServices();
        jobRepository = JobServiceImpl.getInstance();
        locatorRepository = LocatorApiImpl.getInstance();
        containerRepository = ContainerServiceImpl.getInstance();
    }

    @Override
    protected void onViewReady() {
        // A null policy leaves both transfer flags false, which disables container targets.
        StoragePolicy storagePolicy = storageStore.getStoragePolicy();
        replenishTransferEnabled = storagePolicy != null && storagePolicy.getEnableReplenishTransfer();
        containerReplenishTransferEnabled = storagePolicy != null && storagePolicy.getEnableContainerReplenishTransfer();

        // Order matters: refreshViews reads offMode/onMode, and the lock-query callback ends in
        // toggle, which reads the area and tag filters loaded just before.
        loadModes();
        refreshViews();
        loadFilterConditions();
        // autoOpen true makes a non-empty lock result pop the open/release dialog.
        loadJobs(true);
    }

    private void refreshViews() {
        setupOffModeDialog();
        updateOffModeText();
        setupOnModeDialog();
        updateOnModeView();
    }

    private void loadModes() {
        offMode = sessionStore.getReplenishOffMode();
        onMode = sessionStore.getReplenishOnMode();
    }

    private void updateOffModeText() {
        mTvReplenishOffMode.setText(MoveOffMode.getValueByKey(this, offMode));
    }

    /**
     * Builds the off-mode labels from every MoveOffMode except AUTO_TOTAL_NUM, so the selection
     * index counts positions in the filtered list, not ordinals: a mode listed after the skipped
     * one sits one position earlier. If offMode matches no listed mode, selection stays 0.
     */
    private void setupOffModeDialog() {
        List<String> items = new ArrayList<>();
        int selection = 0;
        for (MoveOffMode mode : MoveOffMode.values()) {
            // 自动计算总量不展示在通用列表中
            if (MoveOffMode.AUTO_TOTAL_NUM.equals(mode)) {
                continue;
            }
            items.add(mode.getValue(this));
            if (offMode == mode.key) {
                selection = items.size() - 1;
            }
        }
        offModeDialog.setItems(items, selection);
        updateOffModeText();
    }

    /**
     * Offers three fixed scan modes. The selection is found by label, so an onMode whose label is
     * not among the three gives indexOf's -1.
     */
    private void setupOnModeDialog() {
        List<String> items = new ArrayList<>();
        items.add(MoveOnScanMode.LOCATOR.getValue(this));
        items.add(MoveOnScanMode.SKU.getValue(this));
        items.add(MoveOnScanMode.TARGET_LOCATOR.getValue(this));
        int selection = items.indexOf(MoveOnScanMode.getValueByKey(this, onMode));
        onModeDialog.setItems(items, selection);
        updateOnModeView();
    }

    /**
     * In target-locator mode, the locator saved in the session is re-checked through queryLocator,
     * which clears it if the server returns none or a DEFECTIVE one. In other modes, the saved
     * target and the label are cleared.
     */
    private void updateOnModeView() {
        mTvReplenishOnMode.setText(MoveOnScanMode.getValueByKey(this, onMode));
        if (onMode == MoveOnScanMode.TARGET_LOCATOR.key) {
            mLayoutTargetLocator.setVisibility(View.VISIBLE);
            targetLocator = sessionStore.getMoveOnLocator();
            if (targetLocator != null) {
                queryLocator(targetLocator.getLocatorCode());
            }
        } else {
            mLayoutTargetLocator.setVisibility(View.GONE);
            sessionStore.saveReplenishMoveOnLocator(null);
            showTargetLocator(null);
        }
    }

    private void queryLocator(String locatorCode) {
        // The code is captured so that the same scanned code can be retried as a container code in
        // onLocatorLoaded.
        final String lookupCode = locatorCode;
        showLoading();
        locatorRepository.fetchLocator(lookupCode, new ResponseCallback<GetLocatorResponse>(this) {

            @Override
            public void onError(int errorCode, String message) {
                onLocatorQueryError(message);
            }

            @Override
            public void onSuccess(GetLocatorResponse response) {
                onLocatorLoaded(lookupCode, response.getLocator());
            }
        });
    }

    /**
     * Any lookup failure drops the saved target and the label, plays the error sound and toasts
     * the message, or a string resource when the message is null.
     */
    private void onLocatorQueryError(String message) {
        dismissLoading();
        sessionStore.saveReplenishMoveOnLocator(null);
        showTargetLocator(null);
        if (null == message) {
            message = getString(2131757243);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    private void queryContainerTurnover(String containerCode) {
        final String queryCode = containerCode;
        // showLoading here is balanced by dismissLoading in onContainerTurnoverLoaded or
        // onContainerQueryError.
        showLoading();
        containerRepository.queryContainerTurnovers(queryCode, false, false, new ResponseCallback<GetContainerTurnoverResponse>(this) {

            @Override
            public void onError(int errorCode, String message) {
                onContainerQueryError(message);
            }

            @Override
            public void onSuccess(GetContainerTurnoverResponse response) {
                onContainerTurnoverLoaded(response.getContainerTurnover());
            }
        });
    }

    /**
     * Resolves a looked-up code in three cases. If no locator is found and container transfer is
     * allowed, the same code is queried as a container. A DEFECTIVE locator is rejected. Any other
     * locator is displayed. For example, scanning a container code with both policy flags on leads
     * to queryContainerTurnover with that code.
     */
    private void onLocatorLoaded(String locatorCode, Locator locator) {
        dismissLoading();
        if (locator == null) {
            // 未找到库位时，开启容器补货中转则按容器查询
            if (isReplenishTransferAllowed()) {
                queryContainerTurnover(locatorCode);
            } else {
                sessionStore.saveReplenishMoveOnLocator(null);
                showTargetLocator(null);
            }
        } else if (locator.getLocatorUseMode() == LocatorUseMode.DEFECTIVE.key) {
            sessionStore.saveReplenishMoveOnLocator(null);
            showTargetLocator(null);
        } else {
            showTargetLocator(locator);
        }
    }

    /**
     * A null turnover means the container was not found, so the target is cleared.
     */
    private void onContainerTurnoverLoaded(ContainerTurnover turnover) {
        dismissLoading();
        if (turnover == null) {
            sessionStore.saveReplenishMoveOnLocator(null);
            showTargetLocator(null);
            return;
        }
        // 未绑定或已用于补货中转的容器才可作为目标
        boolean unbound = turnover.getStatus() != null && ContainerStatus.UNBIND.key == turnover.getStatus();
        // && binds tighter than ||, so a container qualifies if it is UNBIND, or if its business
        // type is non-null and equals REPLENISH_TRANSFER. A null status or type counts as not
        // matching.
        boolean available = unbound || turnover.getBusinessType() != null && ContainerTurnoverBusinessType.REPLENISH_TRANSFER.key == turnover.getBusinessType();
        if (available) {
            // The container is wrapped as a Locator, using the container id and code, so the rest
            // of the screen treats it like a target locator.
            Locator container = new Locator(turnover.getContainerId(), turnover.getContainerCode());
            container.setIsContainer(true);
            sessionStore.saveReplenishMoveOnLocator(container);
            showTargetLocator(container);
        } else {
            sessionStore.saveReplenishMoveOnLocator(null);
            showTargetLocator(null);
        }
    }

    private void onContainerQueryError(String message) {
        dismissLoading();
        sessionStore.saveReplenishMoveOnLocator(null);
        showTargetLocator(null);
        if (null == message) {
            message = getString(2131756979);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    private boolean isReplenishTransferAllowed() {
        return replenishTransferEnabled && containerReplenishTransferEnabled;
    }

    /**
     * Keeps the field, the session copy and the label in step; passing null clears all three.
     */
    private void setTargetLocator(Locator locator) {
        targetLocator = locator;
        sessionStore.saveReplenishMoveOnLocator(targetLocator);
        showTargetLocator(targetLocator);
    }

    private void showTargetLocator(Locator locator) {
        mTvTargetLocator.setText(locator != null ? locator.getLocatorCode() : null);
    }

    /**
     * Queries locked jobs without any filter; autoOpen is forwarded to onJobsLoaded through both
     * callbacks.
     */
    private void loadJobs(final boolean autoOpen) {
        showLoading();
        jobRepository.fetchLockReplenishTask(new ResponseCallback<PageResponse<Job>>(this) {

            @Override
            public void onError(final int errorCode, final String message) {
                onLoadJobsError(autoOpen, message);
            }

            @Override
            public void onSuccess(PageResponse<Job> response) {
                onLoadJobsSuccess(autoOpen, response.getResultList());
            }

        });
    }

    /**
     * A failed lock query is treated like an empty one: jobs is nulled, so the page unlocks; no
     * toast is shown.
     */
    private void onLoadJobsError(boolean autoOpen, final String message) {
        dismissLoading();
        mLayoutEmpty.setRefreshing(false);
        mLayoutReplenishTodoList.setRefreshing(false);
        jobs = null;
        pageNo = 1;
        onJobsLoaded(autoOpen);
    }

    private void onLoadJobsSuccess(boolean autoOpen, List<Job> _jobs) {
        dismissLoading();
        mLayoutEmpty.setRefreshing(false);
        mLayoutReplenishTodoList.setRefreshing(false);
        jobs = _jobs;
        pageNo = 1;
        onJobsLoaded(autoOpen);
    }

    /**
     * Sets the lock state from the result. With no jobs, the page unlocks and the list pull is
     * re-enabled, but no to-do page is requested; the list fills only after a search, a filter
     * event or a pull. With jobs, the page locks, shows them, and optionally shows the dialog.
     * toggle then syncs the header and the condition row.
     */
    private void onJobsLoaded(boolean autoOpen) {
        if (jobs == null || jobs.size() == 0) {
            loading = false;
            mLayoutReplenishTodoList.setEnabled(true);
            refreshJobList();
        } else {
            loading = true;
            mLayoutReplenishTodoList.setEnabled(false);
            refreshJobList();
            if (autoOpen) {
                alertDialog.show();
            }
        }
        toggle();
    }

    /**
     * Redraws the whole list from the current jobs, including null.
     */
    private void refreshJobList() {
        adapter.setJobs(jobs);
        adapter.notifyDataSetChanged();
    }

    /**
     * Ignored while a locked job exists. The field is cleared and the keyboard hidden even when
     * the input is blank. A non-empty value, such as "  RP001 " trimmed to "RP001", is queried
     * with every area and tag parameter null, and with autoOpen so that a single hit opens at
     * once.
     */
    private void onSearchJobNo() {
        if (loading) {
            return;
        }
        String value = mEtJobNo.getText() != null ? mEtJobNo.getText().toString().trim() : "";
        mEtJobNo.setText(null);
        hideKeyboard(mEtJobNo);
        if (StringUtils.isEmpty(value)) {
            return;
        }
        applyFilterAndReload(value, null, null, null, null, null, null, true);
    }

    /**
     * Hides the soft keyboard for the job-number field; hideKeyboard runs it through post.
     */
    private void focusJobNoInput() {
        hideSoftInputFrom(mEtJobNo);
    }

    private void setupRefreshLayout(SwipeRefreshLayoutEx refreshLayout) {
        refreshLayout.setColorSchemeColors(getResources().getColor(2131099719));
        refreshLayout.setDrawingCacheBackgroundColor(getResources().getColor(2131099719));
        refreshLayout.setOnRefreshListener(this::onRefreshDirection);
    }

    /**
     * TOP rebuilds page 1 from the displayed filters and drops any job-number search. Unlimited or
     * cross-area areas send a null id, cross-area sends TRUE, and empty tag lists send null. For
     * example, a cross-area source with a specific target gives sourceAreaId null, sourceCrossArea
     * TRUE, targetAreaId equal to that id and targetCrossArea null. BOTTOM loads the next page.
     */
    private void onRefreshDirection(SwipeRefreshLayoutExDirection direction) {
        switch (direction) {
            case TOP: {
                String lastSourceAreaId = sourceArea == null || Area.isUnlimitedArea(sourceArea.getAreaId()) || Area.isCrossArea(sourceArea.getAreaId()) ?
                        null : sourceArea.getAreaId();
                String lastTargetAreaId = targetArea == null || Area.isUnlimitedArea(targetArea.getAreaId()) || Area.isCrossArea(targetArea.getAreaId()) ?
                        null : targetArea.getAreaId();
                Boolean lastSourceCrossArea = sourceArea != null && Area.isCrossArea(sourceArea.getAreaId()) ? Boolean.TRUE : null;
                Boolean lastTargetCrossArea = targetArea != null && Area.isCrossArea(targetArea.getAreaId()) ? Boolean.TRUE : null;
                List<String> lastSourceTagIds = sourceLocatorTags != null && sourceLocatorTags.size() > 0 ? new ArrayList<>(sourceLocatorTags) : null;
                List<String> lastTargetTagIds = targetLocatorTags != null && targetLocatorTags.size() > 0 ? new ArrayList<>(targetLocatorTags) : null;
                applyFilterAndReload(null, lastSourceAreaId, lastSourceCrossArea, lastTargetAreaId, lastTargetCrossArea, lastSourceTagIds, lastTargetTagIds, false);
                break;
            }
            case BOTTOM:
                loadMoreJobs();
                break;
            default:
                break;
        }
    }

    /**
     * These two run through View.post, so setRefreshing(true) is applied on the view's message
     * queue after the current call returns, not inline.
     */
    private void showEmptyRefreshing() {
        mLayoutEmpty.setRefreshing(true);
    }

    private void showListRefreshing() {
        mLayoutReplenishTodoList.setRefreshing(true);
    }

    /**
     * Stores every query parameter in fields, so that loadMoreJobs later asks for further pages
     * with the same filter, then starts spinners on both layouts and requests page 1.
     */
    private void applyFilterAndReload(final String lastSearchJobNo, final String lastSourceAreaId, final Boolean lastSourceCrossArea,
                                      final String lastTargetAreaId, final Boolean lastTargetCrossArea,
                                      final List<String> lastSourceTagIds, final List<String> lastTargetTagIds,
                                      final boolean autoOpen) {
        jobNo = lastSearchJobNo;
        sourceAreaId = lastSourceAreaId;
        sourceCrossArea = lastSourceCrossArea;
        targetAreaId = lastTargetAreaId;
        targetCrossArea = lastTargetCrossArea;
        sourceTagIdsCopy = lastSourceTagIds;
        targetTagIdsCopy = lastTargetTagIds;
        mLayoutEmpty.post(this::showEmptyRefreshing);
        mLayoutReplenishTodoList.post(this::showListRefreshing);
        requestJobs(autoOpen);
    }

    /**
     * Always page 1; deeper pages go through loadMoreJobs.
     */
    private void requestJobs(final boolean autoOpen) {
        jobRepository.fetchReplenishTodoPage(sourceAreaId, sourceCrossArea, targetAreaId, targetCrossArea, sourceTagIdsCopy, targetTagIdsCopy, jobNo, 1, new ResponseCallback<PageResponse<Job>>(this) {

            @Override
            public void onError(final int errorCode, final String message) {
                onRequestJobsError(message);
            }

            @Override
            public void onSuccess(PageResponse<Job> response) {
                onRequestJobsSuccess(response.getResultList(), response.isLastPage(), autoOpen);
            }

        });
    }

    /**
     * On a failed page-1 query, the spinners stop, the server message (or a fallback resource) is
     * toasted, and the existing jobs stay displayed.
     */
    private void onRequestJobsError(final String message) {
        mLayoutEmpty.setRefreshing(false);
        mLayoutReplenishTodoList.setRefreshing(false);
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(message) ? message : getString(2131757233), Toast.LENGTH_SHORT);
        refreshJobList();
    }

    /**
     * An empty result goes through the error path with its own message, after the previous list
     * and pageNo are cleared.
     */
    private void onRequestJobsSuccess(final List<Job> resultList, final boolean isLastPage, final boolean autoOpen) {
        mLayoutEmpty.setRefreshing(false);
        mLayoutReplenishTodoList.setRefreshing(false);

        boolean empty = resultList == null || resultList.size() == 0;
        if (empty) {
            pageNo = 1;
            jobs = null;
            mLayoutReplenishTodoList.setDirection(SwipeRefreshLayoutExDirection.TOP);
            onRequestJobsError(getString(2131757386));
        } else {
            // The success sound plays only for searches (autoOpen); filter and pull reloads are
            // silent.
            if (autoOpen) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            }
            pageNo = 1;
            jobs = resultList;
            refreshJobList();
            // TOP alone disables the bottom pull on the last page; BOTH lets a bottom pull call
            // loadMoreJobs.
            mLayoutReplenishTodoList.setDirection(isLastPage ? SwipeRefreshLayoutExDirection.TOP : SwipeRefreshLayoutExDirection.BOTH);
            // Example: a job-number search returning exactly one SKU-mode job opens
            // ReplenishTaskSkuOffActivity directly. Modes other than SKU and BOX open nothing.
            if (autoOpen && jobs != null && jobs.size() == 1) {
                Job job = jobs.get(0);
                Integer jobMode = job.getJobMode();
                showLoading();
                if (jobMode != null && JobMode.SKU.key == jobMode) {
                    ReplenishTaskSkuOffActivity.start(this, job);
                } else if (jobMode != null && JobMode.BOX.key == jobMode) {
                    ReplenishTaskBoxOffActivity.launch(this, job);
                }
                dismissLoading();
            }
        }
    }

    /**
     * Opens the locked job only when exactly one is held; otherwise the dialog just closes. The
     * success sound plays before the mode check, even if no screen opens.
     */
    private void onAlertOpenJobClick(View view) {
        alertDialog.dismiss();
        if (jobs == null || jobs.size() != 1) {
            return;
        }
        Job job = jobs.get(0);
        Integer jobMode = job.getJobMode();
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        if (jobMode != null && JobMode.SKU.key == jobMode) {
            ReplenishTaskSkuOffActivity.start(this, job);
        } else if (jobMode != null && JobMode.BOX.key == jobMode) {
            ReplenishTaskBoxOffActivity.launch(this, job);
        }
    }

    /**
     * Releases the locked job through confirmReplenish after closing the dialog.
     */
    private void onAlertConfirmClick(View view) {
        alertDialog.dismiss();
        confirmReplenish();
    }

    /**
     * Maps the chosen label back to a key and persists it for the next visit.
     */
    private void onOffModeSelected(final String value) {
        offMode = MoveOffMode.getKeyByValue(this, value);
        sessionStore.saveReplenishOffMode(offMode);
        updateOffModeText();
    }

    /**
     * Changing the on-mode can start a locator lookup or clear the saved target, through
     * updateOnModeView.
     */
    private void onOnModeSelected(final String value) {
        onMode = MoveOnScanMode.getKeyByValue(this, value);
        sessionStore.saveReplenishOnMode(onMode);
        updateOnModeView();
    }

    /**
     * Opens the locator picker with the current target's id, allows containers only when
     * isReplenishTransferAllowed is true, and passes DEFECTIVE as a use mode and
     * REPLENISH_TRANSFER as a container business type. Target changes arrive through
     * onChangeLocatorEvent and onChangeContainerEvent.
     */
    private void chooseLocator() {
        List<Integer> enabledLocatorUseModes = Collections.singletonList(LocatorUseMode.DEFECTIVE.key);
        List<Integer> enabledContainerTurnoverBusinessTypes = Collections.singletonList(ContainerTurnoverBusinessType.REPLENISH_TRANSFER.key);
        LocatorSelectorActivity.start(this, null, targetLocator != null ? targetLocator.getLocatorId() : null, false, false, true, isReplenishTransferAllowed(), null, null, enabledLocatorUseModes, enabledContainerTurnoverBusinessTypes, null);
    }

    @OnClick(R.id.layout_left)
    public void back() {
        finish();
    }

    /**
     * Refused while the loading overlay shows or a locked job exists. The filter screen gets the
     * current area and tag filters, and its choice comes back as FilterReplenishAndMoveTaskEvent.
     */
    @OnClick(R.id.layout_right)
    public void chooseCondition() {
        if (isLoadingShowing()) {
            return;
        }
        if (loading) {
            return;
        }
        showLoading();
        ReplenishAndMoveTaskFilterActivity.start(this, new AreaPair(sourceArea, targetArea), new LocatorTagPair(sourceLocatorTags, targetLocatorTags));
        dismissLoading();
    }

    /**
     * The keyboard is hidden first so the dialog is not covered.
     */
    @OnClick(R.id.layout_replenish_off_mode)
    public void chooseReplenishOffMode() {
        hideKeyboard(mEtJobNo);
        offModeDialog.show();
    }

    @OnClick(R.id.layout_replenish_on_mode)
    public void chooseReplenishOnMode() {
        hideKeyboard(mEtJobNo);
        onModeDialog.show();
    }

    @OnClick(R.id.layout_target_locator)
    public void chooseTargetLocator() {
        chooseLocator();
    }

    /**
     * Bound to touches on the page container and also called directly. Returning false leaves the
     * touch unconsumed, so child views still receive it.
     */
    @OnTouch(R.id.layout_replenish_todo)
    public boolean hideKeyboard(final View view) {
        view.post(this::focusJobNoInput);
        return false;
    }

    /**
     * A fresh login closes this screen.
     */
    @Override
    protected void onLoginSucceed(final LoginResponse response) {
        finish();
    }

    /**
     * Searches on IME Done or on the release of the Enter key only, so one hardware press (down
     * and up) searches once. Returning true consumes every editor action.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == actionId ||
                (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            onSearchJobNo();
        }
        return true;
    }

    /**
     * While the overlay shows, the filter button and the job-number field are disabled, so no
     * second request can start; onLoadingDismissed re-enables them.
     */
    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        mLayoutRight.setClickable(false);
        mEtJobNo.setEnabled(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
        mEtJobNo.setEnabled(true);
    }

    /**
     * The hardware keys act as the header buttons, but only when the button is visible, enabled
     * and clickable; the right one is unclickable during loading.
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
     * The filter button is hidden while a locked job exists, because chooseCondition would refuse
     * anyway.
     */
    private void toggle() {
        if (loading) {
            mLayoutRight.setVisibility(View.GONE);
            mIvRight.setVisibility(View.GONE);
        } else {
            mLayoutRight.setVisibility(View.VISIBLE);
            mIvRight.setVisibility(View.VISIBLE);
        }

        updateConditionLayout();
    }

    /**
     * The condition row appears if either the area label or the tag label has content; both
     * helpers also set their own sub-row's visibility.
     */
    private void updateConditionLayout() {
        if (loading) {
            mLayoutCondition.setVisibility(View.GONE);
        } else {
            boolean areaDisplay = updateAreaLabel();
            boolean locatorTagDisplay = updateLocatorTagLabel();
            mLayoutCondition.setVisibility(areaDisplay || locatorTagDisplay ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Unlimited areas are left out of the label, while cross-area entries are shown by name.
     * Example: an unlimited source and a target named B give only the target part, with its fixed
     * prefix; joinNonEmpty drops the empty source part and the full-width comma.
     */
    private boolean updateAreaLabel() {
        if (loading) {
            return false;
        }

        boolean canDisplay = (sourceArea != null && !Area.isUnlimitedArea(sourceArea.getAreaId())) ||
                (targetArea != null && !Area.isUnlimitedArea(targetArea.getAreaId()));
        mLayoutArea.setVisibility(canDisplay ? View.VISIBLE : View.GONE);

        if (canDisplay) {
            String assignSourceArea = sourceArea != null && !Area.isUnlimitedArea(sourceArea.getAreaId()) ?
                    "\u6765\u6e90\u5e93\u533a\uff1a" + sourceArea.getAreaName() : "";
            String assignTargetArea = targetArea != null && !Area.isUnlimitedArea(targetArea.getAreaId()) ?
                    "\u76ee\u6807\u5e93\u533a\uff1a" + targetArea.getAreaName() : "";
            mTvArea.setText(StringUtils.joinNonEmpty("，", assignSourceArea, assignTargetArea));
        }

        return canDisplay;
    }

    /**
     * Shows only the tag counts, formatted through a string resource. Example: two source tags and
     * no target tags give just the source part.
     */
    private boolean updateLocatorTagLabel() {
        if (loading) {
            return false;
        }

        boolean canDisplay = (sourceLocatorTags != null && sourceLocatorTags.size() > 0) ||
                (targetLocatorTags != null && targetLocatorTags.size() > 0);
        mLayoutLocatorTag.setVisibility(canDisplay ? View.VISIBLE : View.GONE);

        if (canDisplay) {
            int sourceLocatorTagNum = sourceLocatorTags != null ? sourceLocatorTags.size() : 0;
            String assignSourceLocatorTag = sourceLocatorTagNum > 0 ?
                    "\u6765\u6e90\u5e93\u4f4d\u6807\u7b7e\uff1a" + getString(2131756316, sourceLocatorTagNum) : "";
            int targetLocatorTagNum = targetLocatorTags != null ? targetLocatorTags.size() : 0;
            String assignTargetLocatorTag = targetLocatorTagNum > 0 ?
                    "\u76ee\u6807\u5e93\u4f4d\u6807\u7b7e\uff1a" + getString(2131756316, targetLocatorTagNum) : "";
            mTvLocatorTag.setText(StringUtils.joinNonEmpty("，", assignSourceLocatorTag, assignTargetLocatorTag));
        }

        return canDisplay;
    }

    /**
     * Only the first processing job is released, with job type REPLENISH. Success and failure both
     * post FinishJobEvent, which onFinishJobEvent handles by resetting this page and querying
     * processing jobs again.
     */
    private void confirmReplenish() {
        if (jobs == null || jobs.size() == 0) {
            return;
        }
        // The overlay stays until one of the two callbacks dismisses it.
        showLoading();
        final String id = jobs.get(0).getJobId();
        jobRepository.releaseJobTask(id, JobType.REPLENISH.key, new ResponseCallback<BaseResponse>(this) {

            @Override
            public void onError(final int errorCode, final String message) {
                onConfirmError(message);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                onConfirmSuccess();
            }
        });
    }

    private void onConfirmError(String message) {
        dismissLoading();
        EventBus.getDefault().post(new FinishJobEvent());
    }

    private void onConfirmSuccess() {
        dismissLoading();
        EventBus.getDefault().post(new FinishJobEvent());
    }

    /**
     * A failed page keeps jobs and pageNo unchanged, so the next bottom pull asks for the same
     * page again.
     */
    private void onLoadMoreError(String message) {
        mLayoutEmpty.setRefreshing(false);
        mLayoutReplenishTodoList.setRefreshing(false);
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(message) ? message : getString(2131757233), Toast.LENGTH_SHORT);
        refreshJobList();
    }

    /**
     * An empty page goes through onLoadMoreError with a null message, so the fallback text is
     * toasted.
     */
    private void onLoadMoreSuccess(List<Job> resultList, boolean isLastPage) {
        mLayoutEmpty.setRefreshing(false);
        mLayoutReplenishTodoList.setRefreshing(false);

        boolean empty = resultList == null || resultList.size() == 0;
        if (empty) {
            onLoadMoreError(null);
        } else {
            // pageNo advances only here, once a page with rows is merged into jobs.
            pageNo++;
            if (jobs == null) {
                jobs = new ArrayList<>(resultList);
            } else {
                jobs.addAll(resultList);
            }
            refreshJobList();
            mLayoutReplenishTodoList.setDirection(isLastPage ? SwipeRefreshLayoutExDirection.TOP : SwipeRefreshLayoutExDirection.BOTH);
        }
    }

    /**
     * Reuses the query stored by applyFilterAndReload. Example: with pageNo 3, page 4 is
     * requested.
     */
    private void loadMoreJobs() {
        jobRepository.fetchReplenishTodoPage(sourceAreaId, sourceCrossArea, targetAreaId, targetCrossArea, sourceTagIdsCopy, targetTagIdsCopy, jobNo, pageNo + 1, new ResponseCallback<PageResponse<Job>>(this) {

            @Override
            public void onError(final int errorCode, final String message) {
                onLoadMoreError(message);
            }

            @Override
            public void onSuccess(PageResponse<Job> response) {
                onLoadMoreSuccess(response.getResultList(), response.isLastPage());
            }

        });
    }

    /**
     * Restores the persisted filters written by saveFilter.
     */
    private void loadFilterConditions() {
        loadAreaPair();
        loadLocatorTagPair();
    }

    /**
     * From a saved pair, a cross-area side sets its flag to TRUE, a specific area sets its id, and
     * an unlimited side leaves its query fields as they were. Without a saved pair, both sides
     * become the unlimited placeholder area.
     */
    private void loadAreaPair() {
        AreaPair areaPair = sessionStore.getReplenishAreaPair();
        if (areaPair != null) {
            sourceArea = areaPair.getSource();
            targetArea = areaPair.getTarget();
            if (Area.isCrossArea(sourceArea.getAreaId())) {
                sourceCrossArea = Boolean.TRUE;
            } else if (!Area.isUnlimitedArea(sourceArea.getAreaId())) {
                sourceAreaId = sourceArea.getAreaId();
                sourceCrossArea = null;
            }
            if (Area.isCrossArea(targetArea.getAreaId())) {
                targetCrossArea = Boolean.TRUE;
            } else if (!Area.isUnlimitedArea(targetArea.getAreaId())) {
                targetAreaId = targetArea.getAreaId();
                targetCrossArea = null;
            }
        } else {
            sourceArea = Area.getUnlimitedArea(this);
            targetArea = Area.getUnlimitedArea(this);
        }
    }

    /**
     * The query copies are made only for non-empty tag lists; an empty list is sent as null.
     */
    private void loadLocatorTagPair() {
        LocatorTagPair locatorTagPair = sessionStore.getLocatorTagPair();
        sourceLocatorTags = locatorTagPair != null ? locatorTagPair.getSourceLocatorTagIdList() : null;
        sourceTagIdsCopy = sourceLocatorTags != null && sourceLocatorTags.size() > 0 ? new ArrayList<>(sourceLocatorTags) : null;
        targetLocatorTags = locatorTagPair != null ? locatorTagPair.getTargetLocatorTagIdList() : null;
        targetTagIdsCopy = targetLocatorTags != null && targetLocatorTags.size() > 0 ? new ArrayList<>(targetLocatorTags) : null;
    }

    private void saveFilter() {
        sessionStore.saveReplenishArea(sourceArea, targetArea);
        sessionStore.saveLocatorTagIds(sourceLocatorTags, targetLocatorTags);
    }

    /**
     * A null area or tag part in the event clears that filter. The row is updated, the filters
     * persisted, and page 1 is reloaded without a job number or auto-open.
     */
    @Subscribe
    public void onFilterReplenishAndMoveTaskEvent(final FilterReplenishAndMoveTaskEvent pair) {
        AreaPair areaPair = pair.getArea();
        LocatorTagPair locatorTagPair = pair.getLocatorTag();
        sourceArea = areaPair != null ? areaPair.getSource() : null;
        targetArea = areaPair != null ? areaPair.getTarget() : null;
        sourceLocatorTags = locatorTagPair != null ? locatorTagPair.getSourceLocatorTagIdList() : null;
        targetLocatorTags = locatorTagPair != null ? locatorTagPair.getTargetLocatorTagIdList() : null;
        updateConditionLayout();
        saveFilter();
        String lastSearchJobNo = null;
        String lastSourceAreaId = sourceArea != null && !Area.isUnlimitedArea(sourceArea.getAreaId()) && !Area.isCrossArea(sourceArea.getAreaId()) ? sourceArea.getAreaId() : null;
        String lastTargetAreaId = targetArea != null && !Area.isUnlimitedArea(targetArea.getAreaId()) && !Area.isCrossArea(targetArea.getAreaId()) ? targetArea.getAreaId() : null;
        Boolean lastSourceCrossArea = sourceArea != null && Area.isCrossArea(sourceArea.getAreaId()) ? Boolean.TRUE : null;
        Boolean lastTargetCrossArea = targetArea != null && Area.isCrossArea(targetArea.getAreaId()) ? Boolean.TRUE : null;
        List<String> lastSourceTagIds = sourceLocatorTags != null && sourceLocatorTags.size() > 0 ? new ArrayList<>(sourceLocatorTags) : null;
        List<String> lastTargetTagIds = targetLocatorTags != null && targetLocatorTags.size() > 0 ? new ArrayList<>(targetLocatorTags) : null;
        applyFilterAndReload(lastSearchJobNo, lastSourceAreaId, lastSourceCrossArea, lastTargetAreaId, lastTargetCrossArea, lastSourceTagIds, lastTargetTagIds, false);
    }


    /**
     * A null locator in the event clears the target.
     */
    @Subscribe
    public void onChangeLocatorEvent(final ChangeLocatorEvent locator) {
        // 仅在上架页面都未打开时更新目标库位
        if (AppManager.getInstance().findActivity(ReplenishTaskBoxOnActivity.class) == null
                && AppManager.getInstance().findActivity(ReplenishTaskSkuOnActivity.class) == null
                && AppManager.getInstance().findActivity(ReplenishTaskSkuOnCheckLocatorActivity.class) == null) {
            setTargetLocator(locator.getLocator());
        }
    }

    /**
     * Uses the same guard as onChangeLocatorEvent. A non-null container is wrapped as a container
     * Locator, and a null one clears the target.
     */
    @Subscribe
    public void onChangeContainerEvent(final ChangeContainerEvent holder) {
        if (AppManager.getInstance().findActivity(ReplenishTaskBoxOnActivity.class) == null
                && AppManager.getInstance().findActivity(ReplenishTaskSkuOnActivity.class) == null
                && AppManager.getInstance().findActivity(ReplenishTaskSkuOnCheckLocatorActivity.class) == null) {
            Container ct = holder.getContainerTurnover();
            Locator container = null;
            if (ct != null) {
                container = new Locator(ct.getContainerId(), ct.getContainerCode());
                container.setIsContainer(true);
            }
            setTargetLocator(container);
        }
    }

    /**
     * Unlocks the page, drops the search and the list, disables the bottom pull, and re-queries
     * locked jobs without popping the dialog. Area and tag filters are kept.
     */
    @Subscribe
    public void onFinishJobEvent(final FinishJobEvent event) {
        loading = false;
        jobNo = null;
        jobs = null;
        adapter.setJobs(null);
        adapter.notifyDataSetChanged();
        mLayoutReplenishTodoList.setDirection(SwipeRefreshLayoutExDirection.TOP);
        loadJobs(false);
    }

    /**
     * Opens the SKU or box off-shelf screen according to the job mode; any other mode is ignored.
     */
    @Subscribe
    public void onSelectJobEvent(final SelectJobEvent holder) {
        Job job = holder.getJob();
        Integer jobMode = job.getJobMode();
        if (jobMode != null && JobMode.SKU.key == jobMode) {
            ReplenishTaskSkuOffActivity.start(this, job);
        } else if (jobMode != null && JobMode.BOX.key == jobMode) {
            ReplenishTaskBoxOffActivity.launch(this, job);
        }
    }
}
