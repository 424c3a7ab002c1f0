/*
 * Pages through store process tasks and bills for put-away. Each request uses the current filter
 * condition, any search text and pageNo, with the condition starting as the saved inbound filter
 * or an unlimited one. queryPage sends the request; onPageLoaded merges the page into taskList and
 * redraws ProcessTaskListAdapter. A search with text that leaves exactly one entry opens it
 * directly. Filter results, list selections and finished returns arrive as EventBus events. The
 * filter and selection handlers check which activity is on top so that only the right screen
 * reacts.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event3.FilterProcessTaskEvent;
import com.valrabex.wms.android.event3.HandleProcessReturnResultEvent;
import com.valrabex.wms.android.event3.SelectStoreProcessTaskEvent;
import com.valrabex.wms.android.model.base.PageResponse;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.job.ProcessTaskCondition;
import com.valrabex.wms.android.model.job.ProcessTaskStatus;
import com.valrabex.wms.android.model.job.ProcessTaskType;
import com.valrabex.wms.android.model.job.ProcessType;
import com.valrabex.wms.android.model.job.StoreProcessTask;
import com.valrabex.wms.android.module.biz.common.CommonQueryByPageActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Lists store process tasks and bills to put away after processing, filtered by task type,
 * status, process type and goods (the inbound filter, kept per user and storage). A task opens
 * the bill chooser; a single bill opens the inbound screen directly.
 */
public class ProcessInboundTodoActivity extends CommonQueryByPageActivity {

    private JobService taskService;

    /**
     * The adapter's data, replaced on refresh and appended to on load-more.
     */
    private List<StoreProcessTask> taskList;
    private ProcessTaskCondition condition;
    /**
     * The text of the last refresh, so load-more asks for further pages of the same search; a
     * plain refresh sets it to null.
     */
    private String lastQuery;
    /**
     * Set when this screen opened the filter, so the filter result is accepted even while the pick
     * to-do list also exists.
     */
    private boolean filterOpened;

    public static void start(Context context) {
        Intent intent = new Intent(context, ProcessInboundTodoActivity.class);
        // Reuses an instance already in the back stack instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected int getTitleId() {
        return R.string.process_inbound_todo_title;
    }

    @Override
    protected int getSearchHintId() {
        return R.string.process_inbound_todo_search_hint;
    }

    @Override
    protected void initServices() {
        super.initServices();
        this.taskService = JobServiceImpl.getInstance();
    }

    @Override
    protected void initData() {
        super.initData();
        // Shows the filter icon in the right toolbar slot, which opens setFilterCondition().
        mLayoutRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.mipmap.ic_toolbar_filter);
        mIvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onViewReady() {
        // The saved inbound filter, else an unlimited one.
        this.condition = taskService.getInboundFilterCondition();
        if (this.condition == null) {
            this.condition = new ProcessTaskCondition();
            condition.setTaskType(ProcessTaskType.UNLIMITED.key);
            condition.setTaskStatus(ProcessTaskStatus.UNLIMITED.key);
            condition.setProcessType(ProcessType.UNLIMITED.key);
        }
        // The first load is a refresh without search text, so it shows no loading overlay and
        // opens nothing on its own.
        queryPage(null, true);
    }

    /**
     * A search with text shows the loading overlay and opens the task when it is the only match.
     * Refresh and load-more stay silent.
     */
    private void queryPage(String query, boolean refresh) {
        // A refresh without text, and every load-more, counts as silent.
        boolean search = StringUtils.isNotEmpty(query) && refresh;
        if (search) {
            showLoading();
        }
        if (refresh) {
            // Refresh restarts at the first page; load-more keeps the current pageNo.
            pageNo = 1;
            lastQuery = query;
            startRefreshing();
        }

        // skuIds stays null rather than empty when the condition has no goods, so the request
        // carries no goods filter.
        List<String> skuIds = null;
        if (condition.getSkuList() != null && condition.getSkuList().size() > 0) {
            skuIds = new ArrayList<>();
            for (Sku sku : condition.getSkuList()) {
                skuIds.add(sku.getSkuId());
            }
        }

        taskService.fetchStoreProcessTaskPage(condition.getTaskType(), condition.getProcessType(), condition.getTaskStatus(),
                skuIds, query, pageNo, new ResponseCallback<PageResponse<StoreProcessTask>>(this) {
                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        showErrorMessage(errorMessage);
                    }

                    @Override
                    public void onSuccess(PageResponse<StoreProcessTask> data) {
                        // search and refresh are the values fixed when the request was made, so a
                        // response always matches its own request kind.
                        onPageLoaded(data.getResultList(), data.isLastPage(), search, refresh);
                    }
                });
    }

    private void showErrorMessage(String errorMessage) {
        dismissLoading();
        stopRefreshing();
        // Falls back to the screen's own failure text when the server returns no message.
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(errorMessage) ? errorMessage
                : getString(R.string.process_inbound_todo_load_failed), Toast.LENGTH_SHORT);
    }

    private void onPageLoaded(List<StoreProcessTask> tasks, boolean isLast, boolean search, boolean refresh) {
        dismissLoading();
        stopRefreshing();
        // An empty page always ends loading and shows the empty toast. A search also plays the
        // error sound, and a plain refresh also clears the list; load-more keeps what is shown.
        if (tasks == null || tasks.size() == 0) {
            if (search) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            }
            // A refresh that finds nothing empties the list; a search that finds nothing keeps it.
            if (refresh && !search) {
                taskList = null;
                refreshAdapter();
            }
            FeedbackUtils.showToastRes(this, R.string.process_inbound_todo_empty, Toast.LENGTH_SHORT);
            return;
        }

        // Refresh takes the returned list itself. A first load-more copies the page into a new
        // ArrayList, and later ones append to it.
        if (refresh) {
            taskList = tasks;
        } else if (taskList == null) {
            taskList = new ArrayList<>(tasks);
        } else {
            taskList.addAll(tasks);
        }
        // Counts only non-empty pages. For example, a refresh sets pageNo to 1 and a successful
        // page makes it 2, so the next load-more requests page 2.
        pageNo += 1;
        refreshAdapter();
        // The base list is told whether this page was the last one.
        setListRefreshTopOnly(isLast);

        if (search) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            // After a search taskList holds only the search result, so exactly one match opens at
            // once.
            if (taskList.size() == 1) {
                openTask(taskList.get(0));
            }
        }
    }

    private void refreshAdapter() {
        ProcessTaskListAdapter adapter = (ProcessTaskListAdapter) getAdapter();
        if (adapter != null) {
            adapter.setTasks(taskList);
            adapter.notifyDataSetChanged();
        }
    }

    private void openTask(StoreProcessTask task) {
        if (task == null) {
            return;
        }
        // A task goes to the bill chooser; a single bill goes straight to the inbound screen.
        if (task.isTask()) {
            ChooseProcessBillActivity.start(this, task);
        } else {
            ProcessInboundActivity.start(this, task);
        }
    }

    @OnClick(R.id.layout_right)
    public void setFilterCondition() {
        // Taps on the filter are ignored while a search overlay is showing.
        if (isLoadingShowing()) {
            return;
        }
        filterOpened = true;
        // The same 2 is passed to ProcessTaskListAdapter in createAdapter().
        ProcessTaskFilterActivity.start(this, condition, 2);
    }

    @Subscribe
    public void onFilterProcessTaskEvent(FilterProcessTaskEvent event) {
        // The pick to-do list shares the filter screen; only the foreground list takes the result.
        if (AppManager.getInstance().findActivity(ProcessPickTodoActivity.class) != null
                && !(AppManager.getInstance().getTopActivity() instanceof ProcessInboundTodoActivity)
                && !(AppManager.getInstance().getTopActivity() instanceof ProcessTaskFilterActivity && filterOpened)) {
            // The event is dropped only when the pick to-do list exists, this screen is not on
            // top, and the filter on top was not opened from here. Without the pick list every
            // filter event is accepted.
            return;
        }
        filterOpened = false;
        // A null condition keeps the current one but still reloads the first page.
        if (event.getCondition() != null) {
            this.condition = event.getCondition();
        }
        queryPage(null, true);
    }

    @Subscribe
    public void onSelectStoreProcessTaskEvent(SelectStoreProcessTaskEvent event) {
        // Only the foreground instance reacts.
        if (!(AppManager.getInstance().getTopActivity() instanceof ProcessInboundTodoActivity)) {
            // Without this check every open instance would open the task at the same time.
            return;
        }
        openTask(event.getStoreProcessTask());
    }

    /**
     * Put-away or returns finished: the list is read again.
     */
    @Subscribe
    public void onHandleProcessReturnResultEvent(HandleProcessReturnResultEvent result) {
        // Reloads from the first page with no search text, so the list is shown unfiltered by text
        // again.
        queryPage(null, true);
    }

    @Override
    protected RecyclerView.Adapter<? extends RecyclerView.ViewHolder> createAdapter() {
        // This adapter instance is what getAdapter() later returns to refreshAdapter().
        return new ProcessTaskListAdapter(this, 2);
    }

    @Override
    protected void onLoadMore() {
        // Continues the last search or plain list without showing the overlay or resetting pageNo.
        queryPage(lastQuery, false);
    }

    @Override
    protected void onSearch(String query) {
        // An empty query makes this a silent refresh, as described for queryPage.
        queryPage(query, true);
    }

    @Override
    protected int getDynamicLayoutId() {
        // Returning 0 adds no extra layout to the base screen.
        return 0;
    }

    @Override
    protected void onRefresh() {
        // Pull-to-refresh drops any search text and reloads page 1.
        queryPage(null, true);
    }
}
