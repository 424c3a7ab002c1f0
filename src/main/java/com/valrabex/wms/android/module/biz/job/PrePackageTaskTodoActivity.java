/*
 * Shows the pre-package tasks waiting for the operator in a paged list, and lets the operator
 * filter the list by SKU and locator tag, take a task by bill number, or open a listed task. On
 * view ready it restores the saved filter and loads an unfiltered page. If tasks come back, a
 * dialog offers to open the task or to abandon the first one. Search goes through receiveTask,
 * while refresh and load-more go through queryPage, and all three feed handleTaskResult.
 * handleTaskResult owns prePackTasks and pageNo and pushes the list into the adapter. EventBus
 * events from the filter result, row clicks and finished jobs trigger new queries and navigation.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.valrabex.wms.android.event3.SubmitPrePackageFilterEvent;
import com.valrabex.wms.android.event3.FinishJobEvent;
import com.valrabex.wms.android.event3.SelectPrePackageTodoEvent;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.base.PageResponse;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.job.GetPrePackTaskToReceiveResponse;
import com.valrabex.wms.android.model.job.LocatorTag;
import com.valrabex.wms.android.model.job.PrePackTask;
import com.valrabex.wms.android.model.job.PrePackageTaskCondition;
import com.valrabex.wms.android.module.biz.common.CommonQueryByPageActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.repository.remote.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Builds on the common paged query screen by supplying its adapter, title, search hint and header
 * icon, and by overriding its search, refresh and load-more hooks.
 */
public class PrePackageTaskTodoActivity extends CommonQueryByPageActivity {

    /**
     * 预包装作业服务接口
     */
    private JobService repository;

    /**
     * 作业列表
     */
    private List<PrePackTask> prePackTasks;

    /**
     * 筛选条件
     */
    private PrePackageTaskCondition condition;

    /**
     * 提示弹出框
     */
    private CustomAlertDialog alertDialog;

    /**
     * The prompt dialog is built here because updateListState calls show() on alertDialog without
     * a null check. The negative button abandons the first listed task, and the positive button
     * opens a task.
     */
    @Override
    protected void initListeners() {
        super.initListeners();
        this.alertDialog = new CustomAlertDialog(this);
        this.alertDialog.setTitleRes(2131755404);
        this.alertDialog.setMessageRes(2131755179);
        this.alertDialog.setNegativeButton(2131755051, this::onRefreshConfirmed);
        this.alertDialog.setPositiveButton(2131755100, this::onOpenTaskConfirmed);
    }

    /**
     * Does nothing while the loading indicator is up. If no condition was restored, an empty one
     * is created, so the filter screen always receives a non-null condition.
     */
    @OnClick
    public void filterCondition() {
        if (isLoadingShowing()) {
            return;
        }
        if (this.condition == null) {
            this.condition = new PrePackageTaskCondition();
        }
        PrePackageTaskFilterActivity.start(this, this.condition);
    }

    /**
     * Abandoning ends in a FinishJobEvent, which onFinishJobEvent handles by clearing the list and
     * reloading it.
     */
    private void onRefreshConfirmed(View v) {
        this.alertDialog.dismiss();
        releaseTask();
    }

    /**
     * A task opens only when exactly one is listed. With two or more, the dialog simply closes and
     * the operator picks a row.
     */
    private void onOpenTaskConfirmed(View v) {
        this.alertDialog.dismiss();
        if (this.prePackTasks != null && this.prePackTasks.size() == 1) {
            openTask(this.prePackTasks.get(0));
        }
    }

    /**
     * The null check matters because the task can come from a row's view tag through
     * SelectPrePackageTodoEvent, or from a server response.
     */
    private void openTask(PrePackTask task) {
        if (task != null) {
            PrePackageTaskActivity.start(this, task);
        }
    }

    /**
     * The saved filter is read before the first load so the filter screen starts from it. Passing
     * true lets a non-empty result show the prompt dialog.
     */
    @Override
    protected void onViewReady() {
        super.onViewReady();
        this.condition = this.repository.getPrePackCondition();
        reloadTasks(true);
    }

    /**
     * Clears the held tasks and resets pageNo to 1, then reloads with showAlert false, so coming
     * back from a finished job does not pop the dialog again.
     */
    @Subscribe
    public void onFinishJobEvent(FinishJobEvent event) {
        this.pageNo = 1;
        this.prePackTasks = null;
        refreshAdapter();
        setListRefreshTopOnly(true);
        reloadTasks(false);
    }

    /**
     * Saves the submitted condition so the next onViewReady restores it. It then re-queries from
     * page 1 through onRefresh, which calls queryPage(true).
     */
    @Subscribe
    public void onSubmitPrePackageFilterEvent(SubmitPrePackageFilterEvent event) {
        this.condition = event.getCondition();
        this.repository.savePrePackCondition(this.condition);
        onRefresh();
    }

    @Subscribe
    public void onSelectPrePackageTodoEvent(SelectPrePackageTodoEvent event) {
        openTask(event.getPrePackTask());
    }

    /**
     * The search text is sent as a bill number. The response's single task, if any, is wrapped in
     * a list of zero or one items. With menu and replace both true, handleTaskResult replaces the
     * list, and when exactly one task came back it plays the success sound and opens that task.
     * Errors play the error sound.
     */
    private void receiveTask(String billNo) {
        showLoading();
        this.repository.fetchPrePackReceive(billNo, new ResponseCallback<GetPrePackTaskToReceiveResponse>(this) {

            @Override
            public void onError(int code, String message) {
                showError(true, message);
            }

            @Override
            public void onSuccess(GetPrePackTaskToReceiveResponse result) {
                List<PrePackTask> list = new ArrayList<>();
                if (result.getPrePackTask() != null) {
                    list.add(result.getPrePackTask());
                }
                handleTaskResult(list, true, true, true);
            }
        });
    }

    /**
     * Loads the unfiltered first page. A failure is treated like an empty result instead of
     * showing the error message, and both paths reset pageNo to 1 before updateListState decides
     * on the dialog.
     */
    private void reloadTasks(final boolean showAlert) {
        showLoading();
        this.repository.fetchPrePackTaskPage(new ResponseCallback<PageResponse<PrePackTask>>(this) {

            @Override
            public void onError(int code, String message) {
                clearTasksAndRefresh(showAlert);
            }

            @Override
            public void onSuccess(PageResponse<PrePackTask> result) {
                applyTaskList(showAlert, result.getResultList());
            }
        });
    }

    private void clearTasksAndRefresh(boolean showAlert) {
        dismissLoading();
        stopRefreshing();
        this.prePackTasks = null;
        this.pageNo = 1;
        updateListState(showAlert);
    }

    /**
     * The list may be null. updateListState treats null the same as an empty list.
     */
    private void applyTaskList(boolean showAlert, List<PrePackTask> list) {
        dismissLoading();
        stopRefreshing();
        this.prePackTasks = list;
        this.pageNo = 1;
        updateListState(showAlert);
    }

    /**
     * On refresh, pageNo is reset to 1 before the request. Load-more sends the current pageNo,
     * which handleTaskResult advances after each non-empty page. For example, after a refresh
     * returns rows, pageNo is 2, so the next load-more asks for page 2.
     */
    private void queryPage(final boolean refresh) {
        if (refresh) {
            this.pageNo = 1;
            startRefreshing();
        }

        List<String> skuList = null;
        List<String> tagList = null;
        if (this.condition != null) {
            List<Sku> skus = this.condition.getSkuList();
            List<LocatorTag> tags = this.condition.getLocatorTagList();
            // A missing or empty selection is sent as null, not as an empty list. The same holds
            // for tags below.
            if (skus != null && skus.size() > 0) {
                skuList = new ArrayList<>();
                for (Sku sku : skus) {
                    skuList.add(sku.getSkuId());
                }
            }
            if (tags != null && tags.size() > 0) {
                tagList = new ArrayList<>();
                for (LocatorTag tag : tags) {
                    tagList.add(tag.getTagId());
                }
            }
        }

        this.repository.fetchPrePackTasks(skuList, tagList, this.pageNo, new ResponseCallback<PageResponse<PrePackTask>>(this) {

            @Override
            public void onError(int code, String message) {
                showError(false, message);
            }

            @Override
            public void onSuccess(PageResponse<PrePackTask> result) {
                // The server's isLastPage flag becomes the last argument. refresh decides whether
                // the page replaces the held list or is appended to it.
                handleTaskResult(result.getResultList(), result.isLastPage(), false, refresh);
            }
        });
    }

    /**
     * Shows the server message, or a fallback string when the message is empty. The error sound
     * plays only when alter is true, which receiveTask passes and the paged query does not.
     */
    private void showError(boolean alter, String message) {
        dismissLoading();
        stopRefreshing();
        FeedbackUtils.showToastMessage(this,
                StringUtils.isNotEmpty(message) ? message : getString(2131757233), Toast.LENGTH_SHORT);
        if (alter) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        }
    }

    /**
     * menu is true only for receiveTask results. It hides the loading indicator, reports an empty
     * result with the error sound, skips the page count and can auto-open a task. replace chooses
     * between replacing the held list and appending to it. last comes from the server on paged
     * queries and is fixed to true for receiveTask.
     */
    private void handleTaskResult(List<PrePackTask> list, boolean last, boolean menu, boolean replace) {
        if (menu) {
            dismissLoading();
        }
        stopRefreshing();
        // An empty result always returns here. A search reports the error. A refresh clears the
        // list and shows the message silently. An empty load-more changes nothing, so pageNo stays
        // put.
        if (list == null || list.size() == 0) {
            if (menu) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                showError(true, getString(2131757341));
            } else if (replace) {
                resetTasks();
                showError(menu, getString(2131757341));
            }
            return;
        }

        // Only paged queries advance pageNo. For example, a refresh returning rows moves it from 1
        // to 2.
        if (!menu) {
            this.pageNo++;
        }

        if (replace) {
            this.prePackTasks = list;
            this.mRvList.scrollToPosition(0);
            refreshAdapter();
            setListRefreshTopOnly(last);

            // Auto-opening applies only to search results. A refresh with one row leaves it in the
            // list.
            if (menu && this.prePackTasks != null && this.prePackTasks.size() == 1) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                openTask(this.prePackTasks.get(0));
            }

        } else {
            // A new ArrayList is created when nothing is held. Otherwise rows are appended in
            // place to the list object the adapter already shares.
            if (this.prePackTasks == null) {
                this.prePackTasks = new ArrayList<>(list);
            } else {
                this.prePackTasks.addAll(list);
            }
            refreshAdapter();
            setListRefreshTopOnly(last);
        }
    }

    private void resetTasks() {
        this.pageNo = 1;
        this.prePackTasks = null;
        refreshAdapter();
    }

    /**
     * mLayoutList is enabled only while the list is empty. The dialog is shown only when tasks are
     * held and showAlert is true.
     */
    private void updateListState(boolean showAlert) {
        if (this.prePackTasks == null || this.prePackTasks.size() == 0) {
            this.mLayoutList.setEnabled(true);
            refreshAdapter();

        } else {
            this.mLayoutList.setEnabled(false);
            refreshAdapter();

            if (showAlert) {
                this.alertDialog.show();
            }
        }
    }

    /**
     * Does nothing when no task is held. Otherwise it abandons the first task's bill. Success and
     * failure both end in notifyJobFinished, so the screen reloads either way.
     */
    private void releaseTask() {
        if (this.prePackTasks == null || this.prePackTasks.size() == 0) {
            return;
        }
        showLoading();
        String billNo = this.prePackTasks.get(0).getBillId();
        this.repository.submitAbandonPrePackTask(billNo, new ResponseCallback<BaseResponse>(this) {
            @Override
            public void onError(int code, String message) {
                notifyJobFinished();
            }

            @Override
            public void onSuccess(BaseResponse result) {
                notifyJobFinished();
            }
        });
    }

    /**
     * Posts to the default bus, where this screen's onFinishJobEvent clears the list and reloads.
     */
    private void notifyJobFinished() {
        dismissLoading();
        EventBus.getDefault().post(new FinishJobEvent());
    }

    /**
     * Hands the adapter the same list reference, not a copy, and redraws every row. It is skipped
     * while getAdapter() returns null.
     */
    private void refreshAdapter() {
        PrePackageTodoAdapter adapter = (PrePackageTodoAdapter) getAdapter();
        if (adapter != null) {
            adapter.setTasks(this.prePackTasks);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected RecyclerView.Adapter<? extends RecyclerView.ViewHolder> createAdapter() {
        return new PrePackageTodoAdapter(this);
    }

    @Override
    protected int getDynamicLayoutId() {
        return 0;
    }

    /**
     * Makes the right header area and its icon visible. onSecondaryKeyUp depends on that
     * visibility.
     */
    @Override
    protected void initData() {
        super.initData();
        this.mLayoutRight.setVisibility(View.VISIBLE);
        this.mIvRight.setImageResource(2131558476);
        this.mIvRight.setVisibility(View.VISIBLE);
    }

    /**
     * repository is used by onViewReady and every fetch, so it has to be set before those run.
     */
    @Override
    protected void initServices() {
        super.initServices();
        this.repository = JobServiceImpl.getInstance();
    }

    @Override
    protected int getSearchHintId() {
        return 2131755644;
    }

    @Override
    protected int getTitleId() {
        return 2131756827;
    }

    @Override
    protected void onSearch(String query) {
        receiveTask(query);
    }

    @Override
    protected void onRefresh() {
        queryPage(true);
    }

    @Override
    protected void onLoadMore() {
        queryPage(false);
    }

    /**
     * Blocks both header areas during a request, so no new action starts while one is in flight.
     */
    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        this.mLayoutRight.setClickable(false);
        this.mLayoutLeft.setClickable(false);
    }

    /**
     * Makes both header areas clickable again once the loading indicator is dismissed.
     */
    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        this.mLayoutRight.setClickable(true);
        this.mLayoutLeft.setClickable(true);
    }

    /**
     * The secondary hardware key clicks the right header area only if it is visible, enabled and
     * clickable. This way the key obeys the same lock as touch while loading.
     */
    @Override
    protected void onSecondaryKeyUp() {
        if (this.mLayoutRight.getVisibility() == View.VISIBLE && this.mLayoutRight.isEnabled() && this.mLayoutRight.isClickable()) {
            this.mLayoutRight.performClick();
        }
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing instance to the front and closes the activities
     * above it, instead of stacking a new copy.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PrePackageTaskTodoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

}
