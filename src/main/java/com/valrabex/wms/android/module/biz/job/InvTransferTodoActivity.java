/*
 * Lists pending inventory transfer jobs in pages, filtered by a source and target area pair and an
 * optional keyword, and opens InvTransferOffActivity for a chosen job. When the view is ready, it
 * restores the move-off mode, the move-on scan mode and the area pair from sessionStore. It then
 * fetches the default job list and offers a dialog when that list holds exactly one job. The base
 * class's search, pull-to-refresh and load-more hooks all route into loadJobs, whose callbacks
 * share pageNo and the jobs list with refreshJobList. EventBus events bring results back: a chosen
 * area pair reloads the list, a tapped row opens its job, a finished job clears and reloads the
 * list, and a changed locator is stored.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event3.SelectJobEvent;
import com.valrabex.wms.android.event3.FinishJobEvent;
import com.valrabex.wms.android.event4.SelectAreaPairEvent;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.service2.LocatorApi;
import com.valrabex.wms.android.service2.LocatorApiImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.base.PageResponse;
import com.valrabex.wms.android.model.job.Job;
import com.valrabex.wms.android.model.job.JobType;
import com.valrabex.wms.android.model.job.MoveOffMode;
import com.valrabex.wms.android.model.job.MoveOnScanMode;
import com.valrabex.wms.android.model.storage.Area;
import com.valrabex.wms.android.model.storage.AreaPair;
import com.valrabex.wms.android.model.storage.GetLocatorResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.CommonQueryByPageActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.storage.AreaPairSelectorActivity;
import com.valrabex.wms.android.module.biz.storage.LocatorSelectorActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InvTransferTodoActivity extends CommonQueryByPageActivity {
    private View moveOffModeLayout;
    private TextView moveOffModeText;
    private View moveOnScanModeLayout;
    private TextView moveOnScanModeText;
    private View targetLocatorLayout;
    private TextView locatorCodeText;
    private View areaTipLayout;
    private TextView areaText;

    private ChooseConditionDialog moveOffModeDialog;
    private ChooseConditionDialog moveOnScanModeDialog;
    private CustomAlertDialog jobAlertDialog;
    /**
     * Key of the chosen MoveOffMode, read from and saved to sessionStore; the dialog works on
     * display strings, which onMoveOffModeSelected maps back to keys.
     */
    private int moveOffMode;
    /**
     * Key of the chosen MoveOnScanMode; when it equals TARGET_LOCATOR the target locator row is
     * shown.
     */
    private int moveOnScanMode;

    private Area sourceArea;
    private Area targetArea;
    /**
     * Area IDs passed as filters to fetchInvTransferTodoPage; each is null when its area is
     * unlimited or cross-area.
     */
    private String sourceAreaId;
    private String targetAreaId;
    /**
     * Only ever set to true or null, never false: true when the matching area is cross-area, null
     * otherwise, and sent alongside the area IDs.
     */
    private Boolean sourceCrossArea;
    private Boolean targetCrossArea;
    /**
     * Target locator for move-on, set from ChangeLocatorEvent and from sessionStore; its ID is
     * excluded when picking a locator again.
     */
    private Locator locator;
    private JobService jobService;
    private LocatorApi locatorService;
    /**
     * Rows shown by the adapter, with null meaning nothing is loaded. Load-more appends to this
     * list, while refresh, keyword search and the default load replace it.
     */
    private List<Job> jobs;

    @Override
    protected int getTitleId() {
        return R.string.transfer_title;
    }

    @Override
    protected int getDynamicLayoutId() {
        return R.layout.layout_inv_transfer_todo;
    }

    @Override
    protected int getSearchHintId() {
        return R.string.hint_search_transfer;
    }

    @Override
    protected void onDynamicViewAdded(View inflatedView) {
        moveOffModeLayout = inflatedView.findViewById(R.id.move_off);
        moveOnScanModeLayout = inflatedView.findViewById(R.id.move_on_scan);
        targetLocatorLayout = inflatedView.findViewById(R.id.target_locator);
        areaTipLayout = inflatedView.findViewById(R.id.area_tip);

        moveOffModeText = inflatedView.findViewById(R.id.move_off_text);
        moveOnScanModeText = inflatedView.findViewById(R.id.move_on_scan_text);
        areaText = inflatedView.findViewById(R.id.area_text);

        locatorCodeText = inflatedView.findViewById(R.id.locator_code_text);

        // Each mode row hides the soft keyboard for mEtInput before opening its dialog. The
        // dialogs are built in initListeners, so that method must have run before a tap.
        moveOffModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(mEtInput);

                moveOffModeDialog.show();
            }
        });

        moveOnScanModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(mEtInput);

                moveOnScanModeDialog.show();
            }
        });

        targetLocatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseLocator();
            }
        });
    }

    @Override
    @OnClick
    public void back() {
        finish();
    }

    @OnClick
    public void chooseArea() {
        // Taps are ignored while the loading indicator shows, so a new area pair is not chosen
        // while a job request is outstanding.
        if (isLoadingShowing()) return;

        AreaPairSelectorActivity.start(this, sourceArea, targetArea, true, true);
    }

    @Override
    protected void onSearch(String keyword) {
        // A keyword search restarts at page 1 and replaces the list; refresh sends no keyword;
        // load-more continues at the current pageNo, also without a keyword.
        loadJobs(keyword, false);
    }

    @Override
    protected void onRefresh() {
        loadJobs(null, true);
    }

    @Override
    protected void onLoadMore() {
        loadJobs(null, false);
    }

    @Override
    protected void initServices() {
        super.initServices();

        jobService = JobServiceImpl.getInstance();
        locatorService = LocatorApiImpl.getInstance();
    }

    @Override
    protected void initData() {
        super.initData();

        // Shows the refresh icon in the header's right slot.
        mLayoutRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.mipmap.theme_refresh);
        mIvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // The alert offers the single job returned by loadDefaultJobs. The positive button opens
        // that job, while the negative button runs onConfirmTransfer, which releases it through
        // releaseJobTask.
        jobAlertDialog = new CustomAlertDialog(this);
        jobAlertDialog.setTitleRes(R.string.hint_no_task_init);
        jobAlertDialog.setMessageRes(R.string.ask_transfer);
        jobAlertDialog.setNegativeButton(R.string.btn_cancel, this::onConfirmTransfer);
        jobAlertDialog.setPositiveButton(R.string.btn_handle, this::onOpenSingleJob);

        moveOffModeDialog = new ChooseConditionDialog(this);
        moveOffModeDialog.setTitle(R.string.choose_move_off_mode);
        moveOffModeDialog.setListener(this::onMoveOffModeSelected);

        moveOnScanModeDialog = new ChooseConditionDialog(this);
        moveOnScanModeDialog.setTitle(R.string.choose_move_in_mode);
        moveOnScanModeDialog.setListener(this::onMoveOnScanModeSelected);
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();

        // Modes are restored before the first load; updateMoveOnScanModeView may start its own
        // locator fetch here.
        restoreModes();
        restoreAreaPair();
        // Passing true lets a single default job pop up the alert; onFinishJobEvent passes false,
        // so reloading after a job does not prompt again.
        loadDefaultJobs(true);
    }

    @Override
    protected RecyclerView.Adapter<? extends RecyclerView.ViewHolder> createAdapter() {
        return new InvTransferTodoAdapter(this);
    }

    @Subscribe
    public void onSelectAreaPairEvent(SelectAreaPairEvent event) {
        // The pair is saved to sessionStore first; then the view and request filters are updated
        // and the list reloads from page 1.
        Area source = event.getPair().getSource();
        Area target = event.getPair().getTarget();
        sessionStore.saveInvTransferAreas(source, target);

        sourceArea = source;
        targetArea = target;
        updateAreaView();

        // Derives the request filters from the pair. An ordinary area gives its ID and a null
        // flag, a cross-area gives a null ID and the flag true, and an unlimited area gives null
        // for both.
        sourceAreaId = Area.isUnlimitedArea(sourceArea.getAreaId()) || Area.isCrossArea(sourceArea.getAreaId())
                ? null : sourceArea.getAreaId();
        targetAreaId = Area.isUnlimitedArea(targetArea.getAreaId()) || Area.isCrossArea(targetArea.getAreaId())
                ? null : targetArea.getAreaId();

        sourceCrossArea = Area.isCrossArea(sourceArea.getAreaId()) ? true : null;
        targetCrossArea = Area.isCrossArea(targetArea.getAreaId()) ? true : null;

        // onRefresh calls loadJobs with refresh set, so pageNo returns to 1 and the list is
        // replaced under the new filters.
        onRefresh();
    }

    @Subscribe
    public void onSelectJobEvent(SelectJobEvent event) {
        // A null job in the event is ignored by openTransferOff.
        openTransferOff(event.getJob());
    }

    @Subscribe
    public void onFinishJobEvent(FinishJobEvent event) {
        // Clears the list at once, then reloads the default jobs without the single-job popup.
        resetJobs();

        loadDefaultJobs(false);
    }

    @Subscribe
    public void onChangeLocatorEvent(ChangeLocatorEvent event) {
        // The locator is accepted here only when AppManager finds neither InvTransferOnActivity
        // nor InvTransferOnCheckLocatorActivity; otherwise this screen keeps its current locator.
        if (AppManager.getInstance().findActivity(InvTransferOnActivity.class) == null
                && AppManager.getInstance().findActivity(InvTransferOnCheckLocatorActivity.class) == null) {// 未进入搬入操作页面

            locator = event.getLocator();
            sessionStore.saveInvTransferOnLocator(locator);
            updateLocatorView(locator);
        }
    }

    private void loadDefaultJobs(final boolean autoPopup) {
        showLoading();

        jobService.fetchLockInvTransferTask(new ResponseCallback<PageResponse<Job>>(this) {
            @Override
            public void onError(int code, String message) {
                // On error the list becomes null and autoPopup is forced off, so no dialog shows.
                onDefaultJobsLoaded(false, null);
            }

            @Override
            public void onSuccess(PageResponse<Job> response) {
                List<Job> jobs = response.getResultList();

                onDefaultJobsLoaded(autoPopup, jobs);
            }
        });
    }

    /**
     * Replaces the list wholesale and sets pageNo back to 1.
     */
    private void onDefaultJobsLoaded(boolean autoPopup, List<Job> jobs) {
        dismissLoading();
        stopRefreshing();

        this.jobs = jobs;
        pageNo = 1;

        refreshJobList();

        // The popup appears only with exactly one job and autoPopup set; zero, two or more jobs
        // just show the list.
        if (this.jobs != null && this.jobs.size() == 1 && autoPopup) {
            jobAlertDialog.show();
        }
    }

    /**
     * Empties the adapter immediately, so rows from the previous load are not shown while the
     * reload runs.
     */
    private void resetJobs() {
        pageNo = 1;
        jobs = null;
        refreshJobList();
    }

    /**
     * pageNo names the page to fetch. Keyword searches and refreshes restart from 1, while
     * load-more fetches the current pageNo, which onJobsLoaded advanced after the last non-empty
     * page.
     */
    private void loadJobs(final String keyword, final boolean refresh) {
        final boolean hasKeyword = StringUtils.isNotEmpty(keyword);

        // Only keyword search shows the blocking loading indicator; refresh uses the refresh
        // spinner, and load-more uses neither.
        if (hasKeyword) showLoading();
        if (hasKeyword || refresh) {
            pageNo = 1;
            startRefreshing();
        }

        jobService.fetchInvTransferTodoPage(sourceAreaId, sourceCrossArea, targetAreaId, targetCrossArea,
                keyword, pageNo, new ResponseCallback<PageResponse<Job>>(this) {
                    @Override
                    public void onError(int code, String message) {
                        onLoadJobsFailed(message);
                    }

                    @Override
                    public void onSuccess(PageResponse<Job> response) {
                        onJobsLoaded(response.getResultList(), response.isLastPage(), hasKeyword, refresh);
                    }
                });
    }

    /**
     * Also used for the empty-result cases in onJobsLoaded, so it stops both indicators and shows
     * a toast with the given message, falling back to load_task_failed when that message is null
     * or empty.
     */
    private void onLoadJobsFailed(String message) {
        dismissLoading();
        stopRefreshing();

        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(message) ? message
                : getString(R.string.load_task_failed), Toast.LENGTH_SHORT);
    }

    /**
     * A null or empty result leaves pageNo and the list unchanged unless it came from a refresh. A
     * keyword miss plays the error sound and shows a toast, and an empty load-more page returns
     * silently.
     */
    private void onJobsLoaded(List<Job> jobList, boolean lastPage, boolean keywordGiven, boolean refresh) {
        dismissLoading();
        stopRefreshing();

        if (jobList == null || jobList.size() == 0) {
            if (keywordGiven) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                onLoadJobsFailed(getString(R.string.hint_no_task));
            } else if (refresh) {
                // A refresh that returns no rows clears the list, so rows for the previous filters
                // do not linger.
                resetJobs();
                onLoadJobsFailed(getString(R.string.hint_no_task));
            }

            return;
        }

        // pageNo advances after any page that returned rows, so it names the next page to load.
        pageNo++;
        // Refresh and keyword results replace the list, and load-more appends to it. For example,
        // if a refresh returns 20 rows, pageNo goes from 1 to 2, and a later load-more fetches
        // page 2 and appends its rows.
        if (refresh || keywordGiven) jobs = jobList;
        else {
            // The first appended page is copied into a new ArrayList, and later pages are added to
            // that copy.
            if (jobs == null) jobs = new ArrayList<>(jobList);
            else jobs.addAll(jobList);
        }

        refreshJobList();
        // Passes the server's last-page flag to the base class's list control.
        setListRefreshTopOnly(lastPage);

        // A keyword that matches exactly one job skips the list and opens that job, playing the
        // success sound.
        if (keywordGiven && jobs.size() == 1) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            openTransferOff(jobs.get(0));
        }
    }

    /**
     * Hands the current jobs reference to the adapter and redraws every row; returns quietly if
     * the base class has no adapter yet.
     */
    private void refreshJobList() {
        InvTransferTodoAdapter adapter = (InvTransferTodoAdapter) getAdapter();
        if (adapter == null) return;

        adapter.setJobs(jobs);
        adapter.notifyDataSetChanged();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, InvTransferTodoActivity.class);
        // With SINGLE_TOP and CLEAR_TOP, an existing instance in the task is brought forward and
        // the activities above it are closed, instead of a second copy being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Rebuilds the filters from the stored pair as onSelectAreaPairEvent does, except that an
     * unlimited area leaves the ID and flag fields as they were. Without a stored pair, both sides
     * fall back to the unlimited area.
     */
    private void restoreAreaPair() {
        AreaPair pair = sessionStore.getReplenishAreaPair();
        if (pair != null) {
            sourceArea = pair.getSource();
            targetArea = pair.getTarget();

            if (Area.isCrossArea(sourceArea.getAreaId())) sourceCrossArea = true;
            else if (!Area.isUnlimitedArea(sourceArea.getAreaId())) {
                sourceAreaId = sourceArea.getAreaId();
                sourceCrossArea = null;
            }

            if (Area.isCrossArea(targetArea.getAreaId())) targetCrossArea = true;
            else if (!Area.isUnlimitedArea(targetArea.getAreaId())) {
                targetAreaId = targetArea.getAreaId();
                targetCrossArea = null;
            }
        } else {
            sourceArea = Area.getUnlimitedArea(this);
            targetArea = Area.getUnlimitedArea(this);
        }

        updateAreaView();
    }

    private void updateAreaView() {
        // The tip row is hidden only when both areas are missing or unlimited; for example, an
        // unlimited source with a real target still shows it.
        areaTipLayout.setVisibility(sourceArea == null || Area.isUnlimitedArea(sourceArea.getAreaId())
                ? targetArea == null || Area.isUnlimitedArea(targetArea.getAreaId()) ? View.GONE
                : View.VISIBLE : View.VISIBLE);

        // A missing or unlimited area contributes an empty string, while a real one gets its
        // prefix; the parts are joined with my_area first.
        String sourceAreaName = sourceArea == null || Area.isUnlimitedArea(sourceArea.getAreaId()) ? ""
                : getString(R.string.area_name_prefix) + sourceArea.getAreaName();
        String targetAreaName = targetArea == null || Area.isUnlimitedArea(targetArea.getAreaId()) ? ""
                : getString(R.string.to_area_name_prefix) + targetArea.getAreaName();
        areaText.setText(StringUtils.joinNonEmpty(getString(R.string.my_area), sourceAreaName, targetAreaName));
    }

    /**
     * Loads the saved keys, shows their names, then preselects them in both dialogs.
     */
    private void restoreModes() {
        moveOffMode = sessionStore.getTransferOffMode();
        moveOnScanMode = sessionStore.getMoveOnScanMode();

        updateMoveOffModeView();
        updateMoveOnScanModeView();

        showMoveOffModeOptions();
        showMoveOnScanModeOptions();
    }

    private void updateMoveOffModeView() {
        moveOffModeText.setText(MoveOffMode.getValueByKey(this, moveOffMode));
    }

    private void updateMoveOnScanModeView() {
        moveOnScanModeText.setText(MoveOnScanMode.getValueByKey(this, moveOnScanMode));

        // In target-locator mode, the saved locator is fetched again by its code and then kept or
        // dropped by onLocatorLoaded. In any other mode, the saved locator is cleared and the row
        // is hidden.
        if (moveOnScanMode == MoveOnScanMode.TARGET_LOCATOR.key) {
            targetLocatorLayout.setVisibility(View.VISIBLE);

            locator = sessionStore.getInvTransferLocator();
            if (locator != null) loadLocatorByCode(locator.getLocatorCode());
        } else {
            targetLocatorLayout.setVisibility(View.GONE);

            sessionStore.saveInvTransferOnLocator(null);
            updateLocatorView(null);
        }
    }

    /**
     * AUTO_TOTAL_NUM is never offered, and the checked position is counted in the filtered list,
     * not by enum order. For example, if the skipped value is second among three, the third value
     * gets position 1. With no match, the first item stays checked.
     */
    private void showMoveOffModeOptions() {
        List<String> items = new ArrayList<>();

        int checkPosition = 0;
        for (MoveOffMode mode : MoveOffMode.values()) {
            if (MoveOffMode.AUTO_TOTAL_NUM.equals(mode)) continue;

            String item = mode.getValue(this);
            items.add(item);

            if (moveOffMode == mode.key) checkPosition = items.size() - 1;
        }

        moveOffModeDialog.setItems(items, checkPosition);
    }

    /**
     * Only LOCATOR and SKU are offered; the current mode is located by matching its display text
     * against these two entries.
     */
    private void showMoveOnScanModeOptions() {
        List<String> items = new ArrayList<>();
        items.add(MoveOnScanMode.getValueByKey(this, MoveOnScanMode.LOCATOR.key));
        items.add(MoveOnScanMode.getValueByKey(this, MoveOnScanMode.SKU.key));

        int checkPosition = items.indexOf(MoveOnScanMode.getValueByKey(this, moveOnScanMode));
        moveOnScanModeDialog.setItems(items, checkPosition);
    }

    /**
     * Excludes locators in DEFECTIVE or PRE_ALLOT use, as well as the currently chosen locator
     * itself.
     */
    private void chooseLocator() {
        List<Integer> excluded = new ArrayList<>();
        excluded.add(LocatorUseMode.DEFECTIVE.key);
        excluded.add(LocatorUseMode.PRE_ALLOT.key);

        String excludedLocatorId = locator != null ? locator.getLocatorId() : null;
        LocatorSelectorActivity.launchWithExcludedIds(this, null, excludedLocatorId, false, false, false,
                null, null, excluded);
    }

    /**
     * Both callbacks dismiss the loading indicator.
     */
    private void loadLocatorByCode(String locatorCode) {
        showLoading();

        locatorService.fetchLocator(locatorCode, new ResponseCallback<GetLocatorResponse>(this) {
            @Override
            public void onError(int code, String message) {
                onLocatorLoadFailed(message);
            }

            @Override
            public void onSuccess(GetLocatorResponse response) {
                onLocatorLoaded(response.getLocator());
            }
        });
    }

    /**
     * A failed lookup clears the saved locator and the row, plays the error sound and shows a
     * toast with the message, or with load_locator_failed when the message is null.
     */
    private void onLocatorLoadFailed(String message) {
        dismissLoading();

        sessionStore.saveInvTransferOnLocator(null);
        updateLocatorView(null);

        if (message == null) message = getString(R.string.load_locator_failed);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * A missing or DEFECTIVE locator is dropped from sessionStore and from the row; any other
     * locator only updates the displayed code.
     */
    private void onLocatorLoaded(Locator loadedLocator) {
        dismissLoading();

        if (loadedLocator == null ||
                loadedLocator.getLocatorUseMode() == LocatorUseMode.DEFECTIVE.key) {// 货位不存在/次品货位

            sessionStore.saveInvTransferOnLocator(null);
            updateLocatorView(null);

            return;
        }

        updateLocatorView(loadedLocator);
    }

    private void updateLocatorView(Locator locator) {
        locatorCodeText.setText(locator != null ? locator.getLocatorCode() : null);
    }

    /**
     * Null jobs are ignored.
     */
    private void openTransferOff(Job job) {
        if (job != null) InvTransferOffActivity.start(this, job);
    }

    private void onConfirmTransfer(View view) {
        jobAlertDialog.dismiss();

        transferJob();
    }

    /**
     * Releases the first job in the list as a TRANSFER job; does nothing when the list is null or
     * empty.
     */
    private void transferJob() {
        if (jobs == null || jobs.size() == 0) return;

        showLoading();

        String jobId = jobs.get(0).getJobId();
        jobService.releaseJobTask(jobId, JobType.TRANSFER.key, new ResponseCallback<BaseResponse>(this) {
            @Override
            public void onError(int code, String message) {
                onTransferFailed(message);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                onTransferSucceeded();
            }
        });
    }

    /**
     * Success and failure both post FinishJobEvent. onFinishJobEvent then clears and reloads the
     * list either way.
     */
    private void onTransferFailed(String message) {
        dismissLoading();

        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(message) ? message
                : getString(R.string.transfer_failed), Toast.LENGTH_SHORT);
        EventBus.getDefault().post(new FinishJobEvent());// 通知刷新列表
    }

    private void onTransferSucceeded() {
        dismissLoading();

        EventBus.getDefault().post(new FinishJobEvent());// 通知刷新列表
    }

    /**
     * Opens the job only while the list still holds exactly one, since the list can change after
     * the dialog is shown.
     */
    private void onOpenSingleJob(View view) {
        jobAlertDialog.dismiss();

        if (jobs == null || jobs.size() != 1) return;
        openTransferOff(jobs.get(0));
    }

    /**
     * The dialog reports display text, which is mapped back to a key before being saved and
     * redrawn.
     */
    private void onMoveOffModeSelected(String result) {
        moveOffMode = MoveOffMode.getKeyByValue(this, result);
        sessionStore.saveInvTransferOffMode(moveOffMode);

        updateMoveOffModeView();
    }

    /**
     * Redrawing also reapplies the locator row rules in updateMoveOnScanModeView.
     */
    private void onMoveOnScanModeSelected(String result) {
        moveOnScanMode = MoveOnScanMode.getKeyByValue(this, result);
        sessionStore.saveInvTransferOnMode(moveOnScanMode);

        updateMoveOnScanModeView();
    }
}
