/*
 * Shows the move tasks waiting to be taken down from locations and opens the SKU or box take-down
 * screen for a chosen task. On view ready it restores the saved take-down mode and filters, then
 * loadJobs asks the server for the user's locked move task; a non-empty answer sets hasActiveJob,
 * which hides the filter button and blocks search and filtering. Otherwise, job number search,
 * pull-to-refresh and filter events go through applyQueryConditions, which stores the query fields
 * that requestFirstPage and loadNextPage send, while pageNo tracks the last page merged into jobs.
 * FinishJobEvent resets everything and reloads the locked task.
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
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.base.PageResponse;
import com.valrabex.wms.android.model.job.Job;
import com.valrabex.wms.android.model.job.JobMode;
import com.valrabex.wms.android.model.job.JobType;
import com.valrabex.wms.android.model.job.MoveOffMode;
import com.valrabex.wms.android.model.storage.Area;
import com.valrabex.wms.android.model.storage.AreaPair;
import com.valrabex.wms.android.model.storage.LocatorTagPair;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MoveTaskTodoActivity extends BaseActivity {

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

    @BindView(R.id.iv_right)
    ImageView mIvRight;

    @BindView(R.id.et_job_no)
    ExecutableEditText mEtJobNo;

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

    @BindView(R.id.tv_mode)
    TextView mTvMode;

    @BindView(R.id.layout_empty)
    SwipeRefreshLayoutEx mLayoutEmpty;

    @BindView(R.id.layout_move_todo_list)
    SwipeRefreshLayoutEx mLayoutMoveTodoList;

    @BindView(R.id.rv_move_todo_list)
    RecyclerView mRvMoveTodoList;

    /**
     * Current area selection, shown in the condition bar, saved to the session and handed to the
     * filter screen; the query fields further down are derived from it.
     */
    private Area sourceArea;
    private Area targetArea;
    /**
     * Current locator tag selection; null and an empty list both mean no tag filter.
     */
    private List<String> sourceLocatorTagIds;
    private List<String> targetLocatorTagIds;
    /**
     * Take-down mode key, restored from and saved to the session store and passed to each task
     * screen that is opened.
     */
    private int moveOffMode;
    /**
     * Last page merged into jobs; loadNextPage requests pageNo + 1 and raises it only when that
     * page has rows.
     */
    private int pageNo = 1;

    /**
     * True while the locked-task fetch has returned at least one job; searchJob, chooseCondition
     * and the condition bar all check it.
     */
    private boolean hasActiveJob = false;

    /**
     * Parameters of the last applied query, copied in by applyQueryConditions and reused unchanged
     * by loadNextPage so later pages match the first.
     */
    private String jobNo;
    private String sourceAreaId;
    private Boolean sourceCrossArea;
    private String targetAreaId;
    private Boolean targetCrossArea;
    private List<String> sourceLocatorTagFilter;
    private List<String> targetLocatorTagFilter;
    /**
     * Rows backing the adapter, either the locked task(s) or the merged to-do pages; claimJob and
     * onViewJobClick read its first element.
     */
    private List<Job> jobs;

    private JobService jobService;
    private MoveTaskTodoAdapter adapter;
    private ChooseConditionDialog moveModeDialog;
    private CustomAlertDialog alertDialog;

    @OnClick
    public void back() {
        finish();
    }

    @OnClick
    public void chooseMoveOffMode() {
        hideKeyboard(mEtJobNo);

        moveModeDialog.show();
    }

    /**
     * Opens the filter screen with the current selection; the result comes back as
     * FilterReplenishAndMoveTaskEvent. Does nothing while loading or while a locked task exists.
     */
    @OnClick
    public void chooseCondition() {
        if (isLoadingShowing()) {
            return;
        }
        if (hasActiveJob) {
            return;
        }
        showLoading();

        AreaPair areaPair = new AreaPair(sourceArea, targetArea);
        LocatorTagPair locatorTagPair = new LocatorTagPair(sourceLocatorTagIds, targetLocatorTagIds);
        ReplenishAndMoveTaskFilterActivity.start(this, areaPair, locatorTagPair);

        dismissLoading();
    }

    /**
     * Posts showKeyboard, which calls hideSoftInputFrom on the job number field after the current
     * event; returns false so the touch is not consumed and still reaches the view.
     */
    @OnTouch
    public boolean hideKeyboard(View v) {
        v.post(this::showKeyboard);

        return false;
    }

    /**
     * Hardware key mapping: the key acts as a click on the left toolbar area only while that area
     * is visible, enabled and clickable.
     */
    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    /**
     * Same mapping for the right (filter) area, so the key does nothing while toggle hides it or
     * while loading makes it non-clickable.
     */
    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    /**
     * 加载动画展示回调
     */
    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();

        // Makes the filter button and secondary key inert and stops new job number input until
        // onLoadingDismissed restores them.
        mLayoutRight.setClickable(false);

        mEtJobNo.setEnabled(false);
    }

    /**
     * 加载动画取消回调
     */
    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();

        mLayoutRight.setClickable(true);

        mEtJobNo.setEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_biz_job_move_task_todo;
    }

    @Override
    protected void onViewReady() {
        // The mode must be read before showModeOptions, which marks it as the preselected dialog
        // item.
        moveOffMode = sessionStore.getMoveTaskOffMode();

        showModeOptions();
        updateModeText();

        // Filters are restored before the first fetch so the query fields hold the saved
        // selection; the first fetch still asks only for the locked task.
        initFilters();

        // autoNav is true here, so a locked task found at startup raises the view-or-discard
        // dialog.
        loadJobs(true);
    }

    @Override
    protected void initServices() {
        super.initServices();

        jobService = JobServiceImpl.getInstance();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_nav_left);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.h_spot_checking);
        mTvTitle.setVisibility(View.VISIBLE);
        // The filter button starts hidden; toggle shows it once loadJobs reports no locked task.
        mLayoutRight.setVisibility(View.GONE);
        mIvRight.setImageResource(R.drawable.ic_nav_filter);
        mIvRight.setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {
        moveModeDialog = new ChooseConditionDialog(this);
        moveModeDialog.setTitle(R.string.h_options);
        moveModeDialog.setListener(this::onModeSelected);

        alertDialog = new CustomAlertDialog(this);
        alertDialog.setTitleRes(R.string.h_has_active_job);
        alertDialog.setMessageRes(R.string.m_view_job_tip);
        // The discard button runs onConfirmClaim, which releases the first listed job; the
        // positive button opens it instead.
        alertDialog.setNegativeButton(R.string.h_discard, this::onConfirmClaim);
        alertDialog.setPositiveButton(R.string.h_view_job, this::onViewJobClick);

        setupRefreshLayout(mLayoutEmpty);
        setupRefreshLayout(mLayoutMoveTodoList);

        mRvMoveTodoList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvMoveTodoList.setHasFixedSize(true);
        adapter = new MoveTaskTodoAdapter(this);
        mRvMoveTodoList.setAdapter(adapter);

        mEtJobNo.setExecutableArea(2);
        // Both this watcher and the editor action listener call searchJob; since searchJob clears
        // the field first, a second call sees empty text and returns.
        mEtJobNo.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                searchJob();
            }

            @Override
            public void onContentChanged(EditText editText) {
            }
        });
        mEtJobNo.setOnEditorActionListener(this::onEditorAction);
        mEtJobNo.requestFocus();
    }

    @SuppressWarnings("unused")
    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    @Override
    protected void initViews() {
    }

    private void setupRefreshLayout(SwipeRefreshLayoutEx refreshLayout) {
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary_blue));
        refreshLayout.setDrawingCacheBackgroundColor(getResources().getColor(R.color.primary_blue));
        refreshLayout.setOnRefreshListener(this::onRefreshDirection);
    }

    private void showEmptyLoading() {
        mLayoutEmpty.setRefreshing(true);
    }

    private void showListLoading() {
        mLayoutMoveTodoList.setRefreshing(true);
    }

    private void showKeyboard() {
        hideSoftInputFrom(mEtJobNo);
    }

    /**
     * Pull-down rebuilds the query from the current selection and drops any searched job number;
     * pull-up loads the next page; BOTH is ignored.
     */
    private void onRefreshDirection(SwipeRefreshLayoutExDirection direction) {
        switch (direction) {
            // Area mapping example: an unlimited area gives id null and cross flag null, a cross
            // area gives id null and flag true, any other area gives its own id and flag null. Tag
            // lists are copied so later edits to the selection do not change the query.
            case TOP: {
                // 重新查询
                String areaAreaIdToQuery = sourceArea != null && !Area.isUnlimitedArea(sourceArea.getAreaId()) && !Area.isCrossArea(sourceArea.getAreaId())
                        ? sourceArea.getAreaId() : null;
                String targetAreaIdToQuery = targetArea != null && !Area.isUnlimitedArea(targetArea.getAreaId()) && !Area.isCrossArea(targetArea.getAreaId())
                        ? targetArea.getAreaId() : null;
                Boolean sourceCrossAreaToQuery = sourceArea != null && Area.isCrossArea(sourceArea.getAreaId()) ? true : null;
                Boolean targetCrossAreaToQuery = targetArea != null && Area.isCrossArea(targetArea.getAreaId()) ? true : null;
                List<String> sourceLocatorTagFilterToQuery = sourceLocatorTagIds != null && sourceLocatorTagIds.size() > 0
                        ? new ArrayList<>(sourceLocatorTagIds) : null;
                List<String> targetLocatorTagFilterToQuery = targetLocatorTagIds != null && targetLocatorTagIds.size() > 0
                        ? new ArrayList<>(targetLocatorTagIds) : null;
                // autoNav false: a refresh never plays the success sound or opens a task on its
                // own.
                applyQueryConditions(null, areaAreaIdToQuery, sourceCrossAreaToQuery, targetAreaIdToQuery, targetCrossAreaToQuery, sourceLocatorTagFilterToQuery, targetLocatorTagFilterToQuery, false);
                break;
            }
            case BOTTOM: {
                loadNextPage();
                break;
            }
            default:
                break; // BOTH
        }
    }

    /**
     * Overwrites every query field at once, so a field passed as null is removed from the query
     * rather than kept from the previous one.
     */
    private void applyQueryConditions(
            String jobNoToQuery,
            String sourceAreIdToQuery, Boolean sourceCrossAreaToQuery,
            String targetAreaIdToQuery, Boolean targetCrossAreaToQuery,
            List<String> sourceLocatorTagFilterToQuery,
            List<String> targetLocatorTagFilterToQuery,
            boolean autoNav
    ) {
        this.jobNo = jobNoToQuery;

        this.sourceAreaId = sourceAreIdToQuery;
        this.sourceCrossArea = sourceCrossAreaToQuery;

        this.targetAreaId = targetAreaIdToQuery;
        this.targetCrossArea = targetCrossAreaToQuery;

        this.sourceLocatorTagFilter = sourceLocatorTagFilterToQuery;
        this.targetLocatorTagFilter = targetLocatorTagFilterToQuery;

        // The spinners are started through post on each layout, then the first page is requested
        // with the new fields.
        mLayoutEmpty.post(this::showEmptyLoading);
        mLayoutMoveTodoList.post(this::showListLoading);

        requestFirstPage(autoNav);
    }

    /**
     * Job number search; the typed text is taken and the field cleared even when the text is
     * blank.
     */
    private void searchJob() {
        if (hasActiveJob) {
            return;
        }

        String jobNo = mEtJobNo.getText() != null ? mEtJobNo.getText().toString().trim() : "";
        mEtJobNo.setText(null);
        hideKeyboard(mEtJobNo);

        if (StringUtils.isEmpty(jobNo)) {
            return;
        }

        // Only the job number is sent, so area and tag filters are left out of this query while
        // the selection fields stay as they were; autoNav true opens the task when exactly one
        // matches.
        applyQueryConditions(jobNo, null, null, null, null, null, null, true);
    }

    /**
     * Maps the chosen label back to its key and saves it, so the next onViewReady restores the
     * same mode.
     */
    private void onModeSelected(String mode) {
        moveOffMode = MoveOffMode.getKeyByValue(this, mode);
        sessionStore.saveMoveTaskOffMode(moveOffMode);
        updateModeText();
    }

    /**
     * Bound to the discard button: closes the dialog and releases the listed job through claimJob.
     */
    private void onConfirmClaim(View view) {
        alertDialog.dismiss();

        claimJob();
    }

    /**
     * Opens the locked task only when exactly one job is listed; a null mode or one that is
     * neither SKU nor BOX opens nothing, though the success sound still plays.
     */
    private void onViewJobClick(View view) {
        alertDialog.dismiss();

        if (jobs != null && jobs.size() == 1) {
            Job job = jobs.get(0);
            Integer type = job.getJobMode();
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);

            if (type != null && JobMode.SKU.key == type) {
                MoveTaskSkuOffActivity.open(this, job, moveOffMode);
            } else if (type != null && JobMode.BOX.key == type) {
                MoveTaskBoxOffActivity.start(this, job, moveOffMode);
            }
        }
    }

    /**
     * Runs a search on the IME Done action or on an Enter key release; returning true consumes
     * every editor action, including Enter key-down.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == actionId ||
                (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            searchJob();
        }

        return true;
    }

    /**
     * Fetches the user's locked move task, not a to-do page; both outcomes dismiss loading, stop
     * both spinners and reset pageNo to 1 before updateListState decides the screen state.
     */
    private void loadJobs(boolean autoNav) {
        showLoading();

        jobService.fetchLockMoveTask(new ResponseCallback<PageResponse<Job>>(this) {
            @Override
            public void onError(int errorCode, String errorMsg) {
                onLoadJobsFailed(autoNav, errorMsg);
            }

            @Override
            public void onSuccess(PageResponse<Job> response) {
                onLoadJobsSucceeded(autoNav, response.getResultList(), response.isLastPage());
            }
        });
    }

    /**
     * Always requests page 1 with the stored query fields; an error goes to onRefreshFailed, rows
     * go to onFirstPageLoaded.
     */
    private void requestFirstPage(boolean autoNav) {
        jobService.fetchMoveTodoPage(sourceAreaId, sourceCrossArea, targetAreaId, targetCrossArea, sourceLocatorTagFilter, targetLocatorTagFilter, jobNo, 1, new ResponseCallback<PageResponse<Job>>(this) {
            @Override
            public void onError(int errorCode, String errorMsg) {
                onRefreshFailed(errorMsg);
            }

            @Override
            public void onSuccess(PageResponse<Job> response) {
                onFirstPageLoaded(response.getResultList(), response.isLastPage(), autoNav);
            }
        });
    }

    /**
     * A failed lock fetch is treated as no locked task: jobs becomes null, so updateListState
     * re-enables filtering and searching.
     */
    private void onLoadJobsFailed(boolean autoNav, String error) {
        dismissLoading();

        mLayoutEmpty.setRefreshing(false);
        mLayoutMoveTodoList.setRefreshing(false);

        jobs = null;
        pageNo = 1;
        updateListState(autoNav);
    }

    /**
     * An empty or null result also counts as no locked task in updateListState.
     */
    private void onLoadJobsSucceeded(boolean autoNav, List<Job> jobs, boolean lastPage) {
        dismissLoading();

        mLayoutEmpty.setRefreshing(false);
        mLayoutMoveTodoList.setRefreshing(false);

        this.jobs = jobs;
        pageNo = 1;
        updateListState(autoNav);
    }

    /**
     * Shows the server message or a generic query failure, then redraws the list from jobs as it
     * stands, so earlier rows stay on screen.
     */
    private void onRefreshFailed(String error) {
        mLayoutEmpty.setRefreshing(false);
        mLayoutMoveTodoList.setRefreshing(false);

        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(error) ? error : getString(R.string.h_query_failed), Toast.LENGTH_SHORT);
        refreshJobList();
    }

    private void onFirstPageLoaded(List<Job> list, boolean lastPage, boolean autoNav) {
        mLayoutEmpty.setRefreshing(false);
        mLayoutMoveTodoList.setRefreshing(false);

        // An empty first page leaves jobs and pageNo untouched and reports the no-available-job
        // message through onRefreshFailed.
        if (list == null || list.size() == 0) {
            onRefreshFailed(getString(R.string.m_no_available_job_tip));
            return;
        }

        if (autoNav) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        }

        pageNo = 1;
        jobs = list;
        refreshJobList();

        // Pull-up loading stays possible only while the server says more pages exist; on the last
        // page only pull-down remains.
        mLayoutMoveTodoList.setDirection(lastPage ? SwipeRefreshLayoutExDirection.TOP : SwipeRefreshLayoutExDirection.BOTH);

        // Auto-open only for a search (autoNav) that matched exactly one job; with two or more
        // matches the list is shown for the user to pick.
        if (autoNav && jobs != null && jobs.size() == 1) {
            Job job = jobs.get(0);
            Integer type = job.getJobMode();

            showLoading();

            if (type != null && JobMode.SKU.key == type) {
                MoveTaskSkuOffActivity.open(this, job, moveOffMode);
            } else if (type != null && JobMode.BOX.key == type) {
                MoveTaskBoxOffActivity.start(this, job, moveOffMode);
            }

            dismissLoading();
        }
    }

    /**
     * SINGLE_TOP with CLEAR_TOP reuses an instance already on the back stack and closes activities
     * above it instead of stacking a second list.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, MoveTaskTodoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Page example: after the first page pageNo is 1, so this asks for page 2 with the same
     * filters; pageNo becomes 2 only if rows come back.
     */
    private void loadNextPage() {
        jobService.fetchMoveTodoPage(sourceAreaId, sourceCrossArea, targetAreaId, targetCrossArea, sourceLocatorTagFilter, targetLocatorTagFilter, jobNo, pageNo + 1, new ResponseCallback<PageResponse<Job>>(this) {
            // Every outcome of the claim posts FinishJobEvent, so onFinishJobEvent clears the list
            // and reloads it from the server, whether or not the claim went through.
            @Override
            public void onError(int errorCode, String errorMsg) {
                onLoadNextPageFailed(errorMsg);
            }

            @Override
            public void onSuccess(PageResponse<Job> response) {
                onNextPageLoaded(response.getResultList(), response.isLastPage());
            }
        });
    }

    /**
     * 加载下一页失败
     *
     * @param error 错误信息
     */
    private void onLoadNextPageFailed(String error) {
        mLayoutEmpty.setRefreshing(false);
        mLayoutMoveTodoList.setRefreshing(false);

        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(error) ? error : getString(R.string.h_query_failed), Toast.LENGTH_SHORT);
        refreshJobList();
    }

    /**
     * 加载下一页成功
     *
     * @param list     下一页数据
     * @param lastPage 最后一页
     */
    private void onNextPageLoaded(List<Job> list, boolean lastPage) {
        mLayoutEmpty.setRefreshing(false);
        mLayoutMoveTodoList.setRefreshing(false);

        // An empty next page is handled as a failure with no message, which shows the generic
        // query-failed toast and keeps pageNo as it was.
        if (list == null || list.size() == 0) {
            onLoadNextPageFailed(null);
            return;
        }

        pageNo++;

        // jobs may be null here after a reset, so a new list is made; otherwise rows are appended
        // in server order after the rows already loaded.
        if (jobs == null) {
            jobs = new ArrayList<>(list);
        } else {
            jobs.addAll(list);
        }
        refreshJobList();

        mLayoutMoveTodoList.setDirection(lastPage
                ? SwipeRefreshLayoutExDirection.TOP
                : SwipeRefreshLayoutExDirection.BOTH);
    }

    /**
     * Restores the saved area pair and fills the query fields straight from it, using the same
     * mapping as a refresh: a cross area sets only the cross flag, an unlimited area sets neither
     * field, and any other area sets its id. With no saved pair both sides default to unlimited.
     */
    private void initArea() {
        // app area
        AreaPair areaPair = sessionStore.getMoveAreaPair();
        if (areaPair != null) {    // 若存在库区信息则使用储存的
            sourceArea = areaPair.getSource();
            targetArea = areaPair.getTarget();

            // When a pair is stored, both its source and target are read without a null check.
            if (Area.isCrossArea(sourceArea.getAreaId())) {
                sourceCrossArea = true;
            } else if (!Area.isUnlimitedArea(sourceArea.getAreaId())) {
                sourceAreaId = sourceArea.getAreaId();
                sourceCrossArea = null;
            }
            if (Area.isCrossArea(targetArea.getAreaId())) {
                targetCrossArea = true;
            } else if (!Area.isUnlimitedArea(targetArea.getAreaId())) {
                targetAreaId = targetArea.getAreaId();
                targetCrossArea = null;
            }
        } else {    // 若无则默认为不限
            sourceArea = Area.getUnlimitedArea(this);
            targetArea = Area.getUnlimitedArea(this);
        }
    }

    private void initFilters() {
        initArea();
        initLocatorTags();
    }

    /**
     * The selection lists come from the session as stored, while the query filters get copies, and
     * only when non-empty, so an empty saved list means no tag filter.
     */
    private void initLocatorTags() {
        LocatorTagPair pair = sessionStore.loadUserMoveLocatorTagPair();

        sourceLocatorTagIds = pair != null ? pair.getSourceLocatorTagIdList() : null;
        sourceLocatorTagFilter = sourceLocatorTagIds != null && sourceLocatorTagIds.size() > 0
                ? new ArrayList<>(sourceLocatorTagIds) : null;

        targetLocatorTagIds = pair != null ? pair.getTargetLocatorTagIdList() : null;
        targetLocatorTagFilter = targetLocatorTagIds != null && targetLocatorTagIds.size() > 0
                ? new ArrayList<>(targetLocatorTagIds) : null;
    }

    /**
     * Result of the filter screen: replaces the selection, where a missing pair clears that side
     * to null, then updates the condition bar, saves the selection to the session and queries page
     * 1 with the new filters.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onFilterReplenishAndMoveTaskEvent(FilterReplenishAndMoveTaskEvent event) {
        AreaPair areaPair = event.getArea();
        LocatorTagPair locatorTagPair = event.getLocatorTag();
        sourceArea = areaPair != null ? areaPair.getSource() : null;
        targetArea = areaPair != null ? areaPair.getTarget() : null;
        sourceLocatorTagIds = locatorTagPair != null ? locatorTagPair.getSourceLocatorTagIdList() : null;
        targetLocatorTagIds = locatorTagPair != null ? locatorTagPair.getTargetLocatorTagIdList() : null;

        updateConditionVisibility();
        saveFilterState();

        // 重新查询
        String areaAreaIdToQuery = sourceArea != null && !Area.isUnlimitedArea(sourceArea.getAreaId()) && !Area.isCrossArea(sourceArea.getAreaId())
                ? sourceArea.getAreaId() : null;
        String targetAreaIdToQuery = targetArea != null && !Area.isUnlimitedArea(targetArea.getAreaId()) && !Area.isCrossArea(targetArea.getAreaId())
                ? targetArea.getAreaId() : null;
        Boolean sourceCrossAreaToQuery = sourceArea != null && Area.isCrossArea(sourceArea.getAreaId()) ? true : null;
        Boolean targetCrossAreaToQuery = targetArea != null && Area.isCrossArea(targetArea.getAreaId()) ? true : null;
        List<String> sourceLocatorTagFilterToQuery = sourceLocatorTagIds != null && sourceLocatorTagIds.size() > 0
                ? new ArrayList<>(sourceLocatorTagIds) : null;
        List<String> targetLocatorTagFilterToQuery = targetLocatorTagIds != null && targetLocatorTagIds.size() > 0
                ? new ArrayList<>(targetLocatorTagIds) : null;
        applyQueryConditions(null, areaAreaIdToQuery, sourceCrossAreaToQuery, targetAreaIdToQuery, targetCrossAreaToQuery, sourceLocatorTagFilterToQuery, targetLocatorTagFilterToQuery, false);
    }

    /**
     * Releases the first listed job as a move task; an empty list makes this a no-op and skips the
     * loading overlay.
     */
    private void claimJob() {
        if (jobs == null || jobs.size() == 0) {
            return;
        }

        showLoading();
        String jobId = jobs.get(0).getJobId();
        jobService.releaseJobTask(jobId, JobType.MOVE.key, new ResponseCallback<BaseResponse>(this) {
            @Override
            public void onError(int errorCode, String errorMsg) {
                onClaimFailed(errorMsg);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                onClaimSucceeded();
            }
        });
    }

    private void onClaimFailed(String error) {
        dismissLoading();

        EventBus.getDefault().post(new FinishJobEvent());
    }

    private void onClaimSucceeded() {
        dismissLoading();

        EventBus.getDefault().post(new FinishJobEvent());
    }

    /**
     * Clears the active state, search number and rows, limits the list to pull-down, then fetches
     * the locked task again with autoNav false so no dialog appears.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onFinishJobEvent(FinishJobEvent e) {
        hasActiveJob = false;
        jobNo = null;
        jobs = null;
        refreshJobList();

        mLayoutMoveTodoList.setDirection(SwipeRefreshLayoutExDirection.TOP);
        loadJobs(false);
    }

    /**
     * Opens a task picked from the adapter by its mode; a null mode or one that is neither SKU nor
     * BOX does nothing.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onSelectJobEvent(SelectJobEvent event) {
        Job job = event.getJob();
        Integer type = job.getJobMode();

        if (type != null && JobMode.SKU.key == type) {
            MoveTaskSkuOffActivity.open(this, job, moveOffMode);
        } else if (type != null && JobMode.BOX.key == type) {
            MoveTaskBoxOffActivity.start(this, job, moveOffMode);
        }
    }

    /**
     * Persists the selection (not the derived query fields) so initFilters restores it the next
     * time the screen is built.
     */
    private void saveFilterState() {
        sessionStore.saveMoveAreas(sourceArea, targetArea);
        sessionStore.saveMoveLocatorTags(sourceLocatorTagIds, targetLocatorTagIds);
    }

    /**
     * The condition bar shows only when at least one of area or locator tag has something to
     * display; both are evaluated, so each row's own visibility is updated too.
     */
    private void updateConditionVisibility() {
        if (hasActiveJob) {
            mLayoutCondition.setVisibility(View.GONE);
        } else {
            boolean areaVisible = updateAreaVisibility();
            boolean locatorTagVisible = updateLocatorTagVisibility();
            mLayoutCondition.setVisibility(areaVisible || locatorTagVisible ? View.VISIBLE : View.GONE);
        }
    }

    private boolean updateAreaVisibility() {
        if (hasActiveJob) {
            return false;
        }

        // Only an unlimited area counts as no condition, so a cross area still shows a row; the
        // side without a condition is passed to joinNonEmpty as an empty string.
        boolean areaVisible = sourceArea != null && !Area.isUnlimitedArea(sourceArea.getAreaId())
                || targetArea != null && !Area.isUnlimitedArea(targetArea.getAreaId());
        mLayoutArea.setVisibility(areaVisible ? View.VISIBLE : View.GONE);
        if (areaVisible) {
            String sourceAreaString = sourceArea != null && !Area.isUnlimitedArea(sourceArea.getAreaId()) ? "来源库区：" + sourceArea.getAreaName() : "";
            String targetAreaString = targetArea != null && !Area.isUnlimitedArea(targetArea.getAreaId()) ? "目标库区：" + targetArea.getAreaName() : "";
            mTvArea.setText(StringUtils.joinNonEmpty("，", sourceAreaString, targetAreaString));
        }

        return areaVisible;
    }

    private boolean updateLocatorTagVisibility() {
        if (hasActiveJob) {
            return false;
        }

        // Displays only tag counts, formatted per side; for example two source tags and no target
        // tags give only the source part.
        boolean locatorTagVisible = sourceLocatorTagIds != null && sourceLocatorTagIds.size() > 0
                || targetLocatorTagIds != null && targetLocatorTagIds.size() > 0;
        mLayoutLocatorTag.setVisibility(locatorTagVisible ? View.VISIBLE : View.GONE);
        if (locatorTagVisible) {
            int sourceSize = sourceLocatorTagIds != null ? sourceLocatorTagIds.size() : 0;
            String sourceString = sourceSize > 0 ? "来源库位标签：" + getString(R.string.m_param_locator_tag_name_format, sourceSize) : "";
            int targetSize = targetLocatorTagIds != null ? targetLocatorTagIds.size() : 0;
            String targetString = targetSize > 0 ? "目标库位标签：" + getString(R.string.m_param_locator_tag_name_format, targetSize) : "";
            mTvLocatorTag.setText(StringUtils.joinNonEmpty("，", sourceString, targetString));
        }

        return locatorTagVisible;
    }

    private void refreshJobList() {
        adapter.setJobs(jobs);
        adapter.notifyDataSetChanged();
    }

    /**
     * Decides the screen state from a locked-task fetch: no jobs allows refreshing, searching and
     * filtering, while any job locks the list, disables its pull refresh and, with autoNav, asks
     * whether to view or discard the task.
     */
    private void updateListState(boolean autoNav) {
        if (jobs == null || jobs.size() == 0) {
            hasActiveJob = false;

            mLayoutMoveTodoList.setEnabled(true);

            adapter.setJobs(jobs);
            adapter.notifyDataSetChanged();
        } else {
            hasActiveJob = true;

            mLayoutMoveTodoList.setEnabled(false);

            adapter.setJobs(jobs);
            adapter.notifyDataSetChanged();

            if (autoNav) {
                alertDialog.show();
            }
        }

        // toggle must run after hasActiveJob is set, since it hides or shows the filter button and
        // the condition bar from that flag.
        toggle();
    }

    private void updateModeText() {
        mTvMode.setText(MoveOffMode.getValueByKey(this, moveOffMode));
    }

    private void toggle() {
        if (hasActiveJob) {
            mLayoutRight.setVisibility(View.GONE);
            mIvRight.setVisibility(View.GONE);
        } else {
            mLayoutRight.setVisibility(View.VISIBLE);
            mIvRight.setVisibility(View.VISIBLE);
        }

        updateConditionVisibility();
    }

    /**
     * Builds the mode dialog labels without AUTO_TOTAL_NUM; the preselected index counts only the
     * listed labels, and stays 0 when the saved mode is not among them.
     */
    private void showModeOptions() {
        List<String> alias = new ArrayList<>();
        int selected = 0;
        for (MoveOffMode mode : MoveOffMode.values()) {
            if (MoveOffMode.AUTO_TOTAL_NUM.equals(mode)) {
                continue;
            }

            alias.add(mode.getValue(this));
            if (moveOffMode == mode.key) {
                selected = alias.size() - 1;
            }
        }
        moveModeDialog.setItems(alias, selected);
    }

}
