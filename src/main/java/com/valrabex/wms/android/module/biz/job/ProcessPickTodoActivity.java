/*
 * Shows the store process tasks waiting to be picked and lets the operator pick, search, filter or
 * give up a task. On view ready it loads or builds a filter condition and asks the job service for
 * the task locked to the user; a found task becomes the only list entry and, on first entry, a
 * dialog offers to continue or release it. Searches, pull refreshes and load-more go through
 * queryPage, which maps the condition's area into parent and child arguments and passes results to
 * onPageLoaded, which replaces or appends to taskList and pushes it into the adapter. Event bus
 * handlers reapply filters, reload after a pick, and open or release tasks, all sharing pageNo and
 * taskList.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.valrabex.wms.android.event3.FilterProcessTaskEvent;
import com.valrabex.wms.android.event3.HandleProcessReturnResultEvent;
import com.valrabex.wms.android.event3.SelectStoreProcessTaskEvent;
import com.valrabex.wms.android.event.trade.FinishPickEvent;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.PageResponse;
import com.valrabex.wms.android.model.job.GetStoreProcessTodoListResponse;
import com.valrabex.wms.android.model.job.ProcessTaskCondition;
import com.valrabex.wms.android.model.job.ProcessTaskType;
import com.valrabex.wms.android.model.job.ReleaseStoreProcessTaskResponse;
import com.valrabex.wms.android.model.job.StoreProcessTask;
import com.valrabex.wms.android.model.job.StoreProcessTaskReturn;
import com.valrabex.wms.android.model.storage.Area;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.biz.common.CommonQueryByPageActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ProcessPickTodoActivity extends CommonQueryByPageActivity {

    private JobService taskService;

    private CustomAlertDialog dialog;

    private List<StoreProcessTask> taskList;
    private ProcessTaskCondition condition;
    /**
     * Query of the latest refresh, reused by load-more so paging stays on the same search;
     * refreshes without a query reset it to null.
     */
    private String lastQuery;
    /**
     * Read from the user profile in onViewReady; when false, releasing a task finishes the screen
     * instead of calling the service.
     */
    private boolean giveUpEnabled;

    /**
     * showDialog is true only from onViewReady; after a finished pick it is false, so the list
     * reloads without the continue-or-release prompt.
     */
    private void requestTodoList(final boolean showDialog) {
        // fetch task
        showLoading();
        taskService.fetchLockStoreProcessTask(new ResponseCallback<GetStoreProcessTodoListResponse>(this) {
            @Override
            public void onError(int errorCode, String errorMessage) {
                onRequestFailed();
            }

            @Override
            public void onSuccess(GetStoreProcessTodoListResponse data) {
                onTaskLoaded(showDialog, data.getStoreProcessTask());
            }
        });
    }

    private void onRequestFailed() {
        dismissLoading();
        resetTaskList();
    }

    /**
     * A null task means nothing is locked to the user: loading is hidden and the list cleared, as
     * on a request error.
     */
    private void onTaskLoaded(boolean showDialog, StoreProcessTask task) {
        if (task == null) {
            onRequestFailed();
            return;
        }

        dismissLoading();

        List<StoreProcessTask> taskList = new ArrayList<>();
        taskList.add(task);

        this.taskList = taskList;
        // The list now holds only the locked task, so paging restarts from the first page.
        this.pageNo = 1;

        refreshAdapter();

        // The dialog's confirm opens the pick only for a one-task list, which this path
        // guarantees; cancel releases the task.
        if (showDialog) {
            // popup dialog for alert
            dialog.show();
        }
    }

    private void queryPage(String query, boolean refresh) {
        // True only for a non-empty search on refresh, such as a typed or scanned code; such
        // searches show loading, play a result sound and open a single match directly. Filter
        // changes and pull refreshes pass a null query, so this is false for them.
        boolean showDialog = StringUtils.isNotEmpty(query) && refresh;

        if (showDialog) {
            showLoading();
        }

        if (refresh) {
            pageNo = 1;
            lastQuery = query;
            startRefreshing();
        }

        // With no condition, the type falls back to unlimited and no area arguments are sent.
        int type = condition != null ? condition.getTaskType() : ProcessTaskType.UNLIMITED.key;
        Area a = condition != null ? condition.getArea() : null;

        // All four area arguments stay null unless the condition holds an area.
        Boolean unlimitedS = null;
        Boolean crossS = null;
        String sArea = null;
        String sChild = null;

        if (a != null) {
            // With a parent id, the parent fills unlimitedS and sArea and the selected area fills
            // crossS and sChild. For each pair, an unlimited area gives null flag and null id, a
            // cross area gives the isCrossArea result and null id, and any other area gives
            // isCrossArea's result and its own id. Example: ordinary parent P1 (neither unlimited
            // nor cross) with an unlimited child gives unlimitedS=false, sArea="P1", crossS=null,
            // sChild=null.
            if (StringUtils.isNotEmpty(a.getParentId())) {
                // parent area first, the selected area as its child
                unlimitedS = Area.isUnlimitedArea(a.getParentId()) ? null : Area.isCrossArea(a.getParentId());
                sArea = Area.isUnlimitedArea(a.getParentId()) || Area.isCrossArea(a.getParentId()) ? null : a.getParentId();
                crossS = Area.isUnlimitedArea(a.getAreaId()) ? null : Area.isCrossArea(a.getAreaId());
                sChild = Area.isUnlimitedArea(a.getAreaId()) || Area.isCrossArea(a.getAreaId()) ? null : a.getAreaId();
            } else {
                // Without a parent only the first pair is filled; crossS and sChild stay null.
                unlimitedS = Area.isUnlimitedArea(a.getAreaId()) ? null : Area.isCrossArea(a.getAreaId());
                sArea = Area.isUnlimitedArea(a.getAreaId()) || Area.isCrossArea(a.getAreaId()) ? null : a.getAreaId();
            }
        }

        // pageNo is 1 on refresh, otherwise the next page counted by onPageLoaded.
        taskService.fetchToPickStoreProcessTasks(type, unlimitedS, crossS, sArea, sChild, query, pageNo, new ResponseCallback<PageResponse<StoreProcessTask>>(this) {
            @Override
            public void onError(int errorCode, String errorMessage) {
                showErrorMessage(errorMessage);
            }

            @Override
            public void onSuccess(PageResponse<StoreProcessTask> data) {
                onPageLoaded(data.getResultList(), data.isLastPage(), showDialog, refresh);
            }
        });
    }

    private void showErrorMessage(String errorMessage) {
        dismissLoading();
        stopRefreshing();
        // An empty server message falls back to a fixed string resource.
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(errorMessage) ? errorMessage : getString(2131757233), Toast.LENGTH_SHORT);
    }

    /**
     * Handles results for searches, refreshes and load-more alike; the two flags decide whether
     * results replace or extend taskList and whether sounds and auto-open apply.
     */
    private void onPageLoaded(List<StoreProcessTask> taskList, boolean isLast, boolean showDialog, boolean refresh) {
        if (showDialog) {
            dismissLoading();
        }

        stopRefreshing();
        // No results: searches get an error sound, and the message depends on the condition's task
        // type, with a default for other types.
        if (taskList == null || taskList.size() == 0) {
            if (showDialog) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            }

            String error = getString(2131757366);
            int type = this.condition != null ? this.condition.getTaskType() : ProcessTaskType.UNLIMITED.key;
            if (type == ProcessTaskType.PROCESS_TASK.key) {
                error = getString(2131757365);
            } else if (type == ProcessTaskType.PROCESS_BILL.key) {
                error = getString(2131757359);
            }

            // Only a plain refresh clears the list on no results; an empty search or an exhausted
            // load-more leaves the shown tasks in place.
            if (refresh && !showDialog) {
                resetTaskList();
            }

            showErrorMessage(error);
            return;
        }

        // Example: a pull refresh sets pageNo to 1, fetches page 1, then moves to 2 so the next
        // load-more asks for page 2; search results leave pageNo unchanged.
        if (!showDialog) {
            this.pageNo += 1;
        }

        if (refresh) {
            this.taskList = taskList;
            refreshAdapter();
            setListRefreshTopOnly(isLast);

            if (showDialog) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);

                // A search that matches exactly one task opens its pick screen without a tap.
                if (this.taskList.size() == 1) {
                    openPickActivity(this.taskList.get(0));
                }
            }
        } else {
            // taskList can be null after a reset, so the first appended page is copied into a new
            // list.
            if (this.taskList == null) {
                this.taskList = new ArrayList<>(taskList);
            } else {
                this.taskList.addAll(taskList);
            }

            refreshAdapter();
            setListRefreshTopOnly(isLast);
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ProcessPickTodoActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an instance already in the task stack and removes
        // activities above it instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected int getTitleId() {
        return 2131755556;
    }

    @Override
    protected int getSearchHintId() {
        return 2131756831;
    }

    @Override
    protected void initServices() {
        super.initServices();
        // Shared job service used by every request made from this screen.
        this.taskService = JobServiceImpl.getInstance();
    }

    @Override
    protected void initData() {
        super.initData();
        mLayoutRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(2131558476);
        mIvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // init dialog
        this.dialog = new CustomAlertDialog(this);
        dialog.setTitleRes(2131755405);
        dialog.setMessageRes(2131755180);
        dialog.setNegativeButton(2131755051, this::onDialogCancel);
        dialog.setPositiveButton(2131755100, this::onDialogConfirm);
    }

    @Subscribe
    public void onFilterProcessTaskEvent(FilterProcessTaskEvent event) {
        // A new condition replaces the current one and triggers a refresh without a query,
        // clearing lastQuery.
        this.condition = event.getCondition();
        queryPage(null, true);
    }

    @Subscribe
    public void onFinishPickEvent(FinishPickEvent event) {
        // After a pick finishes, reload the locked task silently.
        requestTodoList(false);
    }

    @Subscribe
    public void onHandleProcessReturnResultEvent(HandleProcessReturnResultEvent result) {
        // If a pick or exception screen is open it deals with the return, so this screen releases
        // only when neither exists and the quantity is 1.
        if(AppManager.getInstance().findActivity(ProcessPickActivity.class) != null
                || AppManager.getInstance().findActivity(ExceptionProcessActivity.class) != null) {
            // processor handle return
            return;
        }

        if (result.getQuantity() == 1) {
            releaseTask();
        }
    }

    @Subscribe
    public void onSelectStoreProcessTaskEvent(SelectStoreProcessTaskEvent event) {
        // Selections raised while another screen is on top are ignored so this screen does not
        // open picks behind it.
        if (!(AppManager.getInstance().getTopActivity() instanceof ProcessPickTodoActivity)) {
            return;
        }

        openPickActivity(event.getStoreProcessTask());
    }

    @OnClick
    public void setFilterCondition() {
        // Taps are ignored while a request shows loading.
        if (isLoadingShowing()) {
            return;
        }

        ProcessTaskFilterActivity.start(this, condition, 1);
    }

    private void openPickActivity(StoreProcessTask task) {
        if (task == null) {
            return;
        }

        ProcessPickActivity.start(this, task);
    }

    private void onDialogCancel(View v) {
        dialog.dismiss();
        releaseTask();
    }

    private void onDialogConfirm(View v) {
        dialog.dismiss();

        // Confirm does nothing unless exactly one task is listed.
        if (taskList != null && taskList.size() == 1) {
            openPickActivity(taskList.get(0));
        }
    }

    /**
     * Gives up the first listed task: without permission the screen just finishes, and an empty
     * list makes it do nothing. The type key sent is process task or process bill, chosen by
     * task.isTask().
     */
    private void releaseTask() {
        if (!giveUpEnabled) {
            finish();
            return;
        }

        if (taskList == null || taskList.size() == 0) {
            return;
        }

        showLoading();

        StoreProcessTask task = taskList.get(0);
        taskService.releaseStoreProcessTask(task.getTaskId(), task.getTaskNo(), (task.isTask() ? ProcessTaskType.PROCESS_TASK : ProcessTaskType.PROCESS_BILL).key,
                new ResponseCallback<ReleaseStoreProcessTaskResponse>(this) {
                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        onReleaseFailed(errorMessage);
                    }

                    @Override
                    public void onSuccess(ReleaseStoreProcessTaskResponse data) {
                        onReleaseSucceeded(data.getStoreProcessTaskReturnList());
                    }
                });
    }

    private void onReleaseFailed(String errorMessage) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(errorMessage) ? errorMessage : getString(2131757381), Toast.LENGTH_SHORT);
    }

    /**
     * Return details from the server open the return screen for the first task; no details means
     * the release is complete, so a toast is shown and the screen finishes.
     */
    private void onReleaseSucceeded(List<StoreProcessTaskReturn> returnList) {
        dismissLoading();

        // The list may have been cleared while the request was in flight, leaving no task to hand
        // on.
        if (taskList == null || taskList.size() == 0) {
            return;
        }

        boolean haveReturnDetail = returnList != null && returnList.size() > 0;
        if (haveReturnDetail) {
            ProcessReturnActivity.start(this, taskList.get(0), returnList);
        } else {
            FeedbackUtils.showToastRes(this, 2131757382, Toast.LENGTH_SHORT);
            finish();
        }
    }

    /**
     * Clears tasks and restarts paging; the adapter receives the null list.
     */
    private void resetTaskList() {
        this.pageNo = 1;
        this.taskList = null;
        refreshAdapter();
    }

    private void refreshAdapter() {
        // The adapter can be null if the base class has not created it yet, in which case only
        // taskList changes.
        ProcessTaskListAdapter adapter = (ProcessTaskListAdapter) getAdapter();
        if (adapter != null) {
            adapter.setTasks(taskList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected RecyclerView.Adapter<? extends RecyclerView.ViewHolder> createAdapter() {
        return new ProcessTaskListAdapter(this, 1);
    }

    @Override
    protected void onLoadMore() {
        // Continues paging with the query of the latest refresh.
        queryPage(lastQuery, false);
    }

    @Override
    protected void onSearch(String query) {
        queryPage(query, true);
    }

    @Override
    protected int getDynamicLayoutId() {
        return 0;
    }

    @Override
    protected void onRefresh() {
        // A pull refresh drops any search and reloads the first page under the current condition.
        queryPage(null, true);
    }

    @Override
    protected void onViewReady() {
        UserProfile profile = sessionStore.getUserProfile();
        // A missing profile disables giving up tasks.
        this.giveUpEnabled = profile != null && profile.getEnableGiveUpTask();

        // saved filter condition, else an unlimited one
        this.condition = taskService.getPickFilterCondition();
        if (this.condition == null) {
            this.condition = new ProcessTaskCondition();
            condition.setTaskType(ProcessTaskType.UNLIMITED.key);
            condition.setArea(Area.getUnlimitedArea(this));
        }

        // fetch task
        requestTodoList(true);
    }
}
