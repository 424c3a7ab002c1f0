/*
 * Lets the user pick target locators for the rows of a new move job, then submits the job. The
 * rows and an optional target locator arrive through a sticky SendCreateMoveTaskOnDataEvent that
 * start posts. onViewReady reads profile, session and storage-policy settings; in multi mode it
 * then asks the job service for guided targets and merges them into the rows by unique id. In
 * single mode one scanned or selected locator is applied to every row. In multi mode a scan fills
 * unfinished rows, and adapter events let the user edit, split or delete single rows. Two lookup
 * maps are rebuilt after each list change and back the merge and delete steps.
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
import com.valrabex.wms.android.event3.SplitJobDetailEvent;
import com.valrabex.wms.android.event3.EditJobLocatorEvent;
import com.valrabex.wms.android.event3.SaveJobOnDataEvent;
import com.valrabex.wms.android.event3.SendCreateMoveTaskOnDataEvent;
import com.valrabex.wms.android.event3.DeleteJobDetailEvent;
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
import com.valrabex.wms.android.model.base.BaseModel;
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
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseGuideLocatorUseModeDialog;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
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

public class CreateMoveTaskOnActivity
        extends BaseActivity {

    /**
     * Back area; the primary hardware key clicks it through onPrimaryKeyUp.
     */
    @BindView(R.id.layout_left)

    View mLayoutLeft;
    @BindView(R.id.iv_back)

    ImageView mIvLeft;
    @BindView(R.id.tv_rule)

    TextView mTvRight;
    @BindView(R.id.tv_title)

    TextView mTvTitle;
    @BindView(R.id.toolbar)

    Toolbar mToolbar;
    @BindView(R.id.iv_locate)

    ImageView mIvLocate;
    @BindView(R.id.rv_detail_list)

    RecyclerView mRvDetailList;
    @BindView(R.id.et_input_locator)

    ExecutableEditText mEtLocatorCode;
    @BindView(R.id.tv_locator)

    TextView mTvLocator;
    @BindView(R.id.layout_locator_container)

    View mLayoutLocatorContainer;

    /**
     * Submit button; it is made unclickable while a request is loading, and the secondary hardware
     * key clicks it through onSecondaryKeyUp.
     */
    @BindView(R.id.btn_submit)

    View mLayoutRight;
    @BindView(R.id.tv_use_mode)

    TextView mTvUseMode;
    @BindView(R.id.layout_use_mode_container)

    View mLayoutUseModeContainer;

    private ChooseGuideLocatorUseModeDialog locatorUseModeDialog;

    private SkuNumEditDialog skuNumEditDialog;

    private CustomAlertDialog submitDialog;

    private CustomAlertDialog deleteDialog;

    private CreateMoveTaskOnDetailAdapter detailAdapter;

    private LocatorApi locatorRepository;

    private JobService jobRepository;

    /**
     * Rows set by the sticky event and changed in place by guide merging, sorting, split and
     * delete; the same list goes to the adapter, submitJob and the back event.
     */
    private List<JobDetail> jobDetails;

    /**
     * Rows given a target by a scan or a locator choice; the adapter receives them as its
     * selection, and multi-mode scans skip rows already in it. Created lazily.
     */
    private List<JobDetail> changedDetails;

    /**
     * Row taken from the latest delete, edit-locator or split event; the dialog callbacks and
     * onChangeLocatorEvent act on it.
     */
    private JobDetail selectedDetail;

    /**
     * Rows keyed by unique id, filled by rebuildIndexes; applyGuideResults matches guide results
     * through it.
     */
    private Map<String, JobDetail> detailsByUniqueId;

    /**
     * Rows grouped by buildGroupKey, filled by rebuildIndexes; delete finds the row that absorbs a
     * deleted row's quantity here.
     */
    private Map<String, List<JobDetail>> detailsByGroupKey;

    /**
     * Profile flag; applyUseMode keeps includeDefective only while this is true.
     */
    private boolean onlyGuideIdle;

    private boolean multiOwnerEnabled;

    private boolean standardProduceBatchEnabled;

    /**
     * True only in multi mode with the storage policy's capacity flag; when true, guide results
     * may change totalNum and add split rows.
     */
    private boolean guideByCapacity;

    /**
     * Locator use mode sent to guidance; the ALL key is expanded into a list of concrete modes by
     * loadGuideLocators.
     */
    private int useModeKey;

    private boolean includeDefective;

    /**
     * Starts as MULTI and is replaced in onViewReady by the mode stored in the session.
     */
    private int moveOnTargetMode = MoveOnTargetMode.MULTI.key;

    private Locator targetLocator;

    /**
     * Built in onCreate and used to sort jobDetails after guide results are applied.
     */
    private Comparator<JobDetail> detailComparator;

    /**
     * Red submit text when every row has a target, gray otherwise; this only colors the text, and
     * submit checks the rows again.
     */
    private void refreshRightTextColor() {
        if (allDetailsLocated()) {
            mTvRight.setTextColor(getResources().getColor(R.color.red_ff4a38));
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.gray_9d9d9d));
        }
    }

    private boolean isMultiMode() {
        return MoveOnTargetMode.MULTI.key == moveOnTargetMode;
    }

    /**
     * Scrolls to the first row that lacks a target id or code, or whose totalNum exceeds
     * currentNum. Example: rows (10/10 with target), (5/3 with target) scroll to index 1. Single
     * mode returns at once.
     */
    private void locateUnfinishedDetail(boolean smooth) {
        if (moveOnTargetMode == MoveOnTargetMode.SINGLE.key) {
            return;
        }
        int index = -1;
        if (jobDetails != null && jobDetails.size() > 0) {
            for (int i = 0; i < jobDetails.size(); i++) {
                JobDetail jobDetail = jobDetails.get(i);
                if (StringUtils.isEmpty(jobDetail.getTargetLocatorId())
                        || StringUtils.isEmpty(jobDetail.getTargetLocatorCode())
                        || NumberUtil.toInt(jobDetail.getTotalNum()) > NumberUtil.toInt(jobDetail.getCurrentNum())) {
                    index = i;
                    break;
                }
            }
        }
        if (index > -1) {
            scrollToDetail(index, smooth);
        }
    }

    /**
     * Key that groups rows of the same SKU, or box rule for BOX rows, with the same owner, source
     * locator and, when produce batch tracking is on, batch. Split copies share their original's
     * key, which delete relies on. Null input gives null.
     */
    private String buildGroupKey(JobDetail detail) {
        if (detail == null) {
            return null;
        }
        String ruleOrSkuId = detail.getType() == LocInvType.BOX.key ? detail.getBoxRuleId() : detail.getSkuId();
        String sourceLocId = detail.getSourceLocatorId();
        String batchId = detail.getEnableProduceBatchSn() ? detail.getProduceBatchId() : null;
        return StringUtils.joinNonEmpty("_", ruleOrSkuId, detail.getOwnerId(), sourceLocId, batchId);
    }

    /**
     * Builds the use-mode list: the chosen mode alone, or six concrete modes when ALL is chosen.
     * With no rows it skips the request and calls applyGuideResults(null), which still dismisses
     * loading and refreshes the list.
     */
    private void loadGuideLocators() {
        List<Integer> useModeKeys = new ArrayList<>();
        if (useModeKey != LocatorUseMode.ALL.key) {
            useModeKeys.add(useModeKey);
        } else {
            useModeKeys.add(LocatorUseMode.CHOOSE.key);
            useModeKeys.add(LocatorUseMode.BOX_CHOOSE.key);
            useModeKeys.add(LocatorUseMode.STORAGE.key);
            useModeKeys.add(LocatorUseMode.PRE_ALLOT.key);
            useModeKeys.add(LocatorUseMode.TRANSITION.key);
            useModeKeys.add(LocatorUseMode.DEFECTIVE.key);
        }
        if (jobDetails != null && jobDetails.size() != 0) {
            showLoading();
            jobRepository.fetchGuideOnDetailListWithOptions(
                    jobDetails,
                    useModeKeys,
                    GuideSourceType.LOCATOR.key,
                    false,
                    guideByCapacity,
                    includeDefective,
                    new ResponseCallback<GetJobDetailGuideResultListResponse>(CreateMoveTaskOnActivity.this) {

                        @Override
                        public void onSuccess(GetJobDetailGuideResultListResponse response) {
                            applyGuideResults(response.getDetailList());
                        }

                        // On failure the list is still shown, with the targets the rows already
                        // hold.
                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            applyGuideResults(null);
                        }
                    }
            );
        } else {
            applyGuideResults(null);
        }
    }

    /**
     * Merges guide results into jobDetails by unique id. A matched row takes the target id, code
     * and route priority, and also totalNum in capacity mode. In capacity mode a result with no
     * match that is marked split is appended as a new row. Results with no match outside capacity
     * mode are ignored. Sorting happens only when results exist; indexes, adapter, the locate
     * button and the scroll position are refreshed in every case.
     */
    private void applyGuideResults(List<? extends JobDetail> details) {
        dismissLoading();
        if (details != null && details.size() > 0) {
            for (JobDetail jobDetail : details) {
                String uniqueId = jobDetail.getUniqueId();
                JobDetail matched = detailsByUniqueId != null && StringUtils.isNotEmpty(uniqueId)
                        ? detailsByUniqueId.get(uniqueId)
                        : null;
                if (guideByCapacity || matched != null) {
                    if (matched != null) {
                        matched.setTargetLocatorId(jobDetail.getTargetLocatorId());
                        matched.setTargetLocatorCode(jobDetail.getTargetLocatorCode());
                        matched.setTargetLocatorRoutePriority(jobDetail.getTargetLocatorRoutePriority());
                        if (guideByCapacity) {
                            matched.setTotalNum(jobDetail.getTotalNum());
                        }
                    } else {
                        // Reached only in capacity mode for a result with no matching row; the
                        // cast expects the service to return JobDetailGuideResult objects.
                        JobDetailGuideResult result = (JobDetailGuideResult) jobDetail;
                        if (result.getIsSplit()) {
                            addSplitDetail(result);
                        }
                    }
                }
            }
            // Sorts in place, so the indexes rebuilt next match the new order.
            Collections.sort(jobDetails, detailComparator);
        }
        rebuildIndexes();
        refreshAdapter();
        scheduleFastLocateUpdate();
        locateUnfinishedDetail(false);
    }

    /**
     * Shows loading until the callback runs; both paths dismiss it.
     */
    private void queryLocatorByCode(String locatorCode) {
        showLoading();
        locatorRepository.fetchLocator(
                locatorCode,
                new ResponseCallback<GetLocatorResponse>(CreateMoveTaskOnActivity.this) {

                    @Override
                    public void onSuccess(GetLocatorResponse response) {
                        onLocatorLoaded(response.getLocator());
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        showLocatorError(errorMessage);
                    }
                }
        );
    }

    /**
     * Falls back to a generic message when the server gave none, and plays the error sound.
     */
    private void showLocatorError(String errorMessage) {
        dismissLoading();
        FeedbackUtils.showToastMessage(
                CreateMoveTaskOnActivity.this,
                StringUtils.isNotEmpty(errorMessage) ? errorMessage : getString(R.string.error_get_locator),
                Toast.LENGTH_SHORT
        );
        FeedbackUtils.notifyResult(CreateMoveTaskOnActivity.this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * A successful response without a locator is treated like an error.
     */
    private void onLocatorLoaded(Locator locator) {
        dismissLoading();
        if (locator != null) {
            targetLocator = locator;
            applyTargetLocator(true);
        } else {
            showLocatorError(null);
        }
    }

    /**
     * The data is posted as a sticky event, so the new activity gets it when it registers its
     * sticky subscriber, even though the post follows startActivity.
     */
    public static void start(
            Context context,
            Locator targetLocator,
            List<JobDetail> jobDetails,
            List<String> jobDetailIDs
    ) {
        Intent intent = new Intent(context, CreateMoveTaskOnActivity.class);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new SendCreateMoveTaskOnDataEvent(jobDetails, jobDetailIDs, targetLocator));
    }

    /**
     * Offers every LocatorUseMode except TEMP and WORKING, and passes the current mode and flags
     * so the dialog can show them as chosen.
     */
    private void refreshUseModeChoices() {
        List<Integer> modes = new ArrayList<>();
        LocatorUseMode[] values = LocatorUseMode.values();
        for (LocatorUseMode mode : values) {
            if (mode.key != LocatorUseMode.TEMP.key
                    && mode.key != LocatorUseMode.WORKING.key) {
                modes.add(mode.key);
            }
        }
        locatorUseModeDialog.bindLocators(modes, useModeKey, onlyGuideIdle, includeDefective);
    }

    /**
     * Checks targets only, not quantities. A null or empty list counts as not located, which keeps
     * submit blocked.
     */
    private boolean allDetailsLocated() {
        if (jobDetails != null && jobDetails.size() != 0) {
            for (JobDetail jobDetail : jobDetails) {
                if (StringUtils.isEmpty(jobDetail.getTargetLocatorId())
                        || StringUtils.isEmpty(jobDetail.getTargetLocatorCode())) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Hides the soft keyboard for the locator input through hideSoftInputFrom.
     */
    private void focusLocatorInput() {
        hideSoftInputFrom(mEtLocatorCode);
    }

    /**
     * includeDefective is honoured only when the profile limits guidance to idle locators. The
     * choice is stored in sessionStore for the next visit, and guidance is reloaded.
     */
    private void applyUseMode(Integer mode, boolean includeDefective) {
        // A null choice falls back to ALL.
        useModeKey = mode != null ? mode : LocatorUseMode.ALL.key;
        this.includeDefective = onlyGuideIdle && includeDefective;
        sessionStore.saveGuideLocatorUseMode(useModeKey);
        sessionStore.saveOnlyGuideIdleLocator(this.includeDefective);
        showUseMode();
        loadGuideLocators();
    }

    /**
     * Only the entered quantity is used; the SKU text and model are ignored.
     */
    private void onSkuNumConfirmed(String sku, String num, BaseModel model) {
        skuNumEditDialog.dismiss();
        splitDetail(num);
    }

    private void onSubmitCancel(View v) {
        submitDialog.dismiss();
    }

    private void onSubmitConfirmed(View v) {
        submitDialog.dismiss();
        submitJob();
    }

    private void onDeleteCancel(View v) {
        deleteDialog.dismiss();
    }

    private void onDeleteConfirmed(View v) {
        deleteDialog.dismiss();
        delete();
    }

    /**
     * Triggers on IME Done or on Enter key-up. It always returns true, so the editor's default
     * action never runs, even for other keys.
     */
    private boolean onLocatorEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (EditorInfo.IME_ACTION_DONE == actionId || (keyEvent != null && KeyEvent.ACTION_UP == keyEvent.getAction() && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode())) {
            submitLocatorCode();
        }
        return true;
    }

    /**
     * The fast-locate button shows only outside single mode and only when the list can scroll in
     * either direction; binding drag here lets the user move it.
     */
    private void updateFastLocateVisibility() {
        boolean multiMode = moveOnTargetMode != MoveOnTargetMode.SINGLE.key;
        boolean scrollable = mRvDetailList.canScrollVertically(1) || mRvDetailList.canScrollVertically(-1);
        if (scrollable && multiMode) {
            mIvLocate.setVisibility(View.VISIBLE);
            DragViewHelper.bindDrag(
                    mIvLocate,
                    settings,
                    DragViewHelper.DragViewType.CREATE_MOVE_TASK_ON_FAST_LOCATE
            );
        } else {
            mIvLocate.setVisibility(View.GONE);
        }
    }

    /**
     * Folds the selected row back into its group: the selected row's totalNum is added to the
     * first other row that shares its group key, then the selected row is removed. The group key is read
     * before the removal, so the index still holds the row's group. Example: two split rows of 7
     * and 3 leave one row of 10. When the list becomes empty the screen closes and posts an empty
     * SaveJobOnDataEvent.
     */
    private void delete() {
        if (selectedDetail == null || jobDetails == null) {
            return;
        }
        String groupKey = buildGroupKey(selectedDetail);
        if (StringUtils.isEmpty(groupKey)) {
            return;
        }
        List<JobDetail> groupList = detailsByGroupKey != null ? detailsByGroupKey.get(groupKey) : null;
        JobDetail desJobDetail = null;
        if (groupList != null && groupList.size() > 0) {
            // The first group member is the fallback; the loop then prefers the first member that
            // is not the selected row.
            desJobDetail = groupList.iterator().next();
            for (JobDetail candidate : groupList) {
                if (candidate != selectedDetail) {
                    desJobDetail = candidate;
                    break;
                }
            }
        }
        if (desJobDetail == null) {
            return;
        }
        int desTotalNum = NumberUtil.toInt(desJobDetail.getTotalNum());
        int srcTotalNum = NumberUtil.toInt(selectedDetail.getTotalNum());
        int desCurrentNum = NumberUtil.toInt(desJobDetail.getCurrentNum());
        int srcCurrentNum = NumberUtil.toInt(selectedDetail.getCurrentNum());
        // Only totals are merged; the destination's currentNum is left as it was.
        int newTotalNum = desTotalNum + srcTotalNum;
        desJobDetail.setTotalNum(String.valueOf(newTotalNum));
        jobDetails.remove(selectedDetail);
        selectedDetail = null;

        if (jobDetails.size() == 0) {
            finish();
            EventBus.getDefault().post(new SaveJobOnDataEvent(null, null));
        }
        rebuildIndexes();
        refreshAdapter();
        scheduleFastLocateUpdate();
        refreshRightTextColor();
    }

    /**
     * The code is trimmed and lowercased, and the field is cleared before the lookup so the next
     * scan starts empty. Empty input only hides the keyboard.
     */
    private void submitLocatorCode() {
        String locatorCode = mEtLocatorCode.getText() != null ? mEtLocatorCode.getText().toString().trim().toLowerCase() : "";
        mEtLocatorCode.setText(null);
        hideKeyboard(mEtLocatorCode);
        if (StringUtils.isEmpty(locatorCode)) {
            return;
        }
        queryLocatorByCode(locatorCode);
    }

    /**
     * The smooth path uses NoSnapSmoothScroller; the other path jumps straight to the row with
     * offset 0, putting it at the top.
     */
    private void scrollToDetail(int index, boolean smooth) {
        if (index > -1) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRvDetailList.getLayoutManager();
            if (layoutManager != null) {
                if (smooth) {
                    RecyclerView.SmoothScroller smoothScroller = new NoSnapSmoothScroller(CreateMoveTaskOnActivity.this);
                    smoothScroller.setTargetPosition(index);
                    layoutManager.startSmoothScroll(smoothScroller);
                } else {
                    layoutManager.scrollToPositionWithOffset(index, 0);
                }
            }
        }
    }

    /**
     * The adapter gets the changed rows as its selection and the full list, then does a full
     * rebind; the submit text color is recomputed after each list change.
     */
    private void refreshAdapter() {
        detailAdapter.setSelectedDetails(changedDetails);
        detailAdapter.setDetails(jobDetails);
        detailAdapter.notifyDataSetChanged();
        refreshRightTextColor();
    }

    /**
     * Multi mode: rows that are complete or already changed are skipped, and each remaining row
     * gets the target with a success sound. A row whose source matches the target, compared
     * without case, counts as a repeat and ends the loop, so rows after it stay as they were.
     * Single mode: every row whose source differs gets the target. Repeats give an error sound
     * plus a "same as source" toast when all rows repeat, or a partial toast otherwise. The
     * locator label changes only when no row repeats.
     */
    private void applyTargetLocator(boolean showFeedback) {
        if (targetLocator == null) {
            return;
        }
        int repeatNum = 0;
        if (changedDetails == null) {
            changedDetails = new ArrayList<>();
        }
        if (MoveOnTargetMode.SINGLE.key != moveOnTargetMode) {
            for (JobDetail jobDetail : jobDetails) {
                int totalNum = NumberUtil.toInt(jobDetail.getTotalNum());
                int currentNum = NumberUtil.toInt(jobDetail.getCurrentNum());
                if (totalNum <= currentNum || changedDetails.contains(jobDetail)) {
                    continue;
                }
                if (jobDetail.getSourceLocatorId().equalsIgnoreCase(targetLocator.getLocatorId())) {
                    repeatNum++;
                    break;
                }
                FeedbackUtils.notifyResult(CreateMoveTaskOnActivity.this, FeedbackUtils.SOUND_SUCCESS);
                jobDetail.setTargetLocatorId(targetLocator.getLocatorId());
                jobDetail.setTargetLocatorCode(targetLocator.getLocatorCode());
                jobDetail.setIsIllegal(false);
                changedDetails.add(jobDetail);
            }
            refreshAdapter();
            // Scrolls to the last entry of changedDetails, which may come from an earlier scan
            // when this scan changed nothing.
            int lastChangedIndex = -1;
            if (changedDetails.size() > 0) {
                lastChangedIndex = jobDetails.indexOf(changedDetails.get(changedDetails.size() - 1));
            }
            if (lastChangedIndex != -1) {
                mRvDetailList.scrollToPosition(lastChangedIndex);
            }
            if (repeatNum > 0) {
                if (showFeedback) {
                    FeedbackUtils.notifyResult(CreateMoveTaskOnActivity.this, FeedbackUtils.SOUND_ERROR);
                }
                FeedbackUtils.showToastRes(
                        CreateMoveTaskOnActivity.this,
                        R.string.error_locator_is_same_as_source_locator,
                        Toast.LENGTH_SHORT
                );
            } else {
                if (showFeedback) {
                    FeedbackUtils.notifyResult(CreateMoveTaskOnActivity.this, FeedbackUtils.SOUND_SUCCESS);
                }
            }
        } else {
            // Unlike multi mode, complete rows are also reassigned here, and a repeat does not
            // stop the loop.
            for (JobDetail jobDetail : jobDetails) {
                if (jobDetail.getSourceLocatorId().equalsIgnoreCase(targetLocator.getLocatorId())) {
                    repeatNum++;
                    continue;
                }
                jobDetail.setTargetLocatorId(targetLocator.getLocatorId());
                jobDetail.setTargetLocatorCode(targetLocator.getLocatorCode());
                jobDetail.setIsIllegal(false);
                if (!changedDetails.contains(jobDetail)) {
                    changedDetails.add(jobDetail);
                }
            }
            refreshAdapter();
            if (repeatNum > 0) {
                FeedbackUtils.notifyResult(CreateMoveTaskOnActivity.this, FeedbackUtils.SOUND_ERROR);
                if (repeatNum == jobDetails.size()) {
                    FeedbackUtils.showToastRes(
                            CreateMoveTaskOnActivity.this,
                            R.string.error_locator_is_same_as_source_locator,
                            Toast.LENGTH_SHORT
                    );
                } else {
                    FeedbackUtils.showToastRes(
                            CreateMoveTaskOnActivity.this,
                            R.string.locator_repeat_partial,
                            Toast.LENGTH_SHORT
                    );
                }
            } else {
                FeedbackUtils.notifyResult(CreateMoveTaskOnActivity.this, FeedbackUtils.SOUND_SUCCESS);
                mTvLocator.setText(targetLocator.getLocatorCode());
            }
        }
    }

    private void showUseMode() {
        String useMode = LocatorUseMode.getValueByKey(
                CreateMoveTaskOnActivity.this,
                useModeKey
        );
        mTvUseMode.setText(useMode);
    }

    /**
     * Flags rows with no target or with totalNum above currentNum, and scrolls to the first one
     * flagged. Flags already on other rows are not cleared here.
     */
    private void markIllegalDetails() {
        if (jobDetails != null && jobDetails.size() != 0) {
            int firstIndex = -1;
            for (JobDetail jobDetail : jobDetails) {
                if (StringUtils.isEmpty(jobDetail.getTargetLocatorId())
                        || StringUtils.isEmpty(jobDetail.getTargetLocatorCode())
                        || NumberUtil.toInt(jobDetail.getTotalNum()) > NumberUtil.toInt(jobDetail.getCurrentNum())) {
                    jobDetail.setIsIllegal(true);
                    if (firstIndex == -1) {
                        firstIndex = jobDetails.indexOf(jobDetail);
                    }
                }
            }
            refreshAdapter();
            if (firstIndex > -1) {
                mRvDetailList.scrollToPosition(firstIndex);
            }
        }
    }

    /**
     * Deep copy with a new unique id, appended to the end of jobDetails; callers must rebuild the
     * indexes afterwards.
     */
    private JobDetail copyDetail(JobDetail source) {
        if (source == null) {
            return null;
        }
        JobDetail copy = BeanCopyUtils.deepCopy(source);
        copy.setUniqueId(IdGenerator.nextId());
        jobDetails.add(copy);
        return copy;
    }

    /**
     * Used for split guide results; each added row causes a full rebuild and a refresh.
     */
    private void addSplitDetail(JobDetail source) {
        if (source == null) {
            return;
        }
        JobDetail copy = copyDetail(source);
        if (copy == null) {
            return;
        }
        rebuildIndexes();
        refreshAdapter();
        scheduleFastLocateUpdate();
    }

    /**
     * Moves num units into a new row with no target, and the selected row keeps the rest. Example:
     * total 10, split 3 gives 7 and a new unlocated row of 3. The dialog limits num to
     * 1..min(realBalanceNum, totalNum)-1, so the original row keeps at least one.
     */
    private void splitDetail(String num) {
        if (selectedDetail == null) {
            return;
        }
        JobDetail copy = copyDetail(selectedDetail);
        if (copy == null) {
            return;
        }
        // The new row starts with no target, so it is unlocated until a scan or choice fills it.
        copy.setTargetLocatorId(null);
        copy.setTargetLocatorCode(null);
        copy.setTotalNum(num);
        selectedDetail.setTotalNum(
                String.valueOf(NumberUtil.toInt(selectedDetail.getTotalNum()) - NumberUtil.toInt(num)));
        rebuildIndexes();
        refreshAdapter();
        scheduleFastLocateUpdate();
    }

    /**
     * Submits the whole current list; the callback dismisses loading on both paths.
     */
    private void submitJob() {
        showLoading();
        jobRepository.submitAddMoveJob(
                jobDetails,
                new ResponseCallback<SubmitJobResponse>(CreateMoveTaskOnActivity.this) {

                    @Override
                    public void onSuccess(SubmitJobResponse response) {
                        onSubmitSucceeded(response.getExceptionJobList());
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        onSubmitFailed(errorMessage);
                    }
                }
        );
    }

    /**
     * Failure uses the scan sound, and a generic message when the server sent none.
     */
    private void onSubmitFailed(String errorMessage) {
        dismissLoading();
        String msg = StringUtils.isNotEmpty(errorMessage)
                ? errorMessage
                : getString(R.string.error_create_move_task);
        FeedbackUtils.notifyResult(CreateMoveTaskOnActivity.this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(
                CreateMoveTaskOnActivity.this,
                msg,
                Toast.LENGTH_SHORT
        );
    }

    /**
     * A response listing exception jobs counts as a failure: the failure toast shows, the
     * exception screen opens, and this screen stays open. Only a clean result closes the screen
     * and posts FinishJobEvent.
     */
    private void onSubmitSucceeded(List<ExceptionJob> exceptionJobs) {
        dismissLoading();
        if (exceptionJobs != null && exceptionJobs.size() > 0) {
            onSubmitFailed(null);
            ExceptionJobActivity.start(
                    CreateMoveTaskOnActivity.this,
                    JobType.CREATE_MOVE_TASK,
                    exceptionJobs
            );
        } else {
            FeedbackUtils.showToastRes(
                    CreateMoveTaskOnActivity.this,
                    R.string.msg_create_move_job_finished,
                    Toast.LENGTH_SHORT
            );
            // Success plays the warn sound before the screen closes.
            FeedbackUtils.notifyResult(CreateMoveTaskOnActivity.this, FeedbackUtils.SOUND_WARN);
            finish();
            EventBus.getDefault().post(new FinishJobEvent());
        }
    }

    /**
     * Waits 100 ms so the RecyclerView can lay out new data before updateFastLocateVisibility
     * checks canScrollVertically.
     */
    private void scheduleFastLocateUpdate() {
        mRvDetailList.postDelayed(this::updateFastLocateVisibility, 100L);
    }

    /**
     * The use-mode picker is shown only in multi mode; its label and choices are refreshed only
     * when it is visible.
     */
    private void updateUseModeVisibility() {
        boolean multiMode = isMultiMode();
        mLayoutUseModeContainer.setVisibility(multiMode ? View.VISIBLE : View.GONE);
        if (multiMode) {
            showUseMode();
            refreshUseModeChoices();
        }
    }

    /**
     * The single target-locator field is shown only in single mode, and the adapter gets the mode
     * so it can lay out rows to match.
     */
    private void updateLocatorVisibility() {
        mLayoutLocatorContainer.setVisibility(
                MoveOnTargetMode.SINGLE.key == moveOnTargetMode ? View.VISIBLE : View.GONE);
        if (detailAdapter != null) {
            detailAdapter.setTargetMode(moveOnTargetMode);
        }
    }

    /**
     * A null or empty list returns early and leaves both maps as they were. Rows with an empty
     * unique id or group key are left out, and for a repeated unique id the last row wins.
     */
    private void rebuildIndexes() {
        if (jobDetails == null || jobDetails.size() == 0) {
            return;
        }
        if (detailsByUniqueId == null) {
            detailsByUniqueId = new HashMap<>();
        } else {
            detailsByUniqueId.clear();
        }
        if (detailsByGroupKey == null) {
            detailsByGroupKey = new HashMap<>();
        } else {
            detailsByGroupKey.clear();
        }
        for (JobDetail jobDetail : jobDetails) {
            String uniqueId = jobDetail.getUniqueId();
            if (StringUtils.isNotEmpty(uniqueId)) {
                detailsByUniqueId.put(uniqueId, jobDetail);
            }
            String groupKey = buildGroupKey(jobDetail);
            if (StringUtils.isNotEmpty(groupKey)) {
                List<JobDetail> group = detailsByGroupKey.get(groupKey);
                if (group == null) {
                    group = new ArrayList<>();
                    detailsByGroupKey.put(groupKey, group);
                }
                group.add(jobDetail);
            }
        }
    }

    /**
     * The hardware key acts only when the back area is visible, enabled and clickable.
     */
    @Override
    protected void onPrimaryKeyUp() {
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

    /**
     * Blocks submit clicks while a request runs; submit also checks isLoadingShowing.
     */
    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    @OnClick(R.id.layout_left)
    public void back() {
        onBackPressed();
    }

    @Override
    protected void initViews() {

    }

    /**
     * Reads the flags. includeDefective comes from the session value that applyUseMode saves with
     * saveOnlyGuideIdleLocator. The adapter's edit flag follows the defective-inventory policy,
     * and its select mode follows multi-owner. Indexes are built before guidance because merging
     * matches rows by unique id. In single mode, applyGuideResults(jobDetails) matches each row to
     * itself, leaves totals alone because capacity guidance is off, and then sorts and refreshes
     * the list.
     */
    @Override
    protected void onViewReady() {
        UserProfile userProfile = sessionStore.getUserProfile();
        onlyGuideIdle = userProfile != null
                && userProfile.getEnableAddMoveJobOnlyGuideIdleLocator();
        multiOwnerEnabled = userProfile != null && userProfile.getEnableLocInvMultiOwner();
        useModeKey = sessionStore.getGuideLocatorUseMode();
        includeDefective = sessionStore.isOnlyGuideIdleLocator();
        moveOnTargetMode = sessionStore.getMoveTaskMoveOnMode();
        boolean multiMode = isMultiMode();
        StoragePolicy storagePolicy = storageStore.getStoragePolicy();
        standardProduceBatchEnabled = storagePolicy != null
                && storagePolicy.getEnableStandardProduceBatchSn();
        boolean enableGuideByCapacity = storagePolicy != null
                && storagePolicy.getEnableGuideByLocatorCapacity();
        guideByCapacity = multiMode && enableGuideByCapacity;
        boolean defectiveEditable = storagePolicy != null && storagePolicy.getEnableDefectiveInventory();
        if (detailAdapter != null) {
            detailAdapter.setEditable(defectiveEditable);
            detailAdapter.setSelectMode(multiOwnerEnabled);
        }
        updateUseModeVisibility();
        updateLocatorVisibility();
        // In single mode the locator passed to start is shown at once.
        if (MoveOnTargetMode.SINGLE.key == moveOnTargetMode && targetLocator != null) {
            mTvLocator.setText(targetLocator.getLocatorCode());
        }
        rebuildIndexes();
        if (multiMode) {
            loadGuideLocators();
        } else {
            applyGuideResults(jobDetails);
        }
    }

    /**
     * Opens the locator selector with the current target id, or null when there is none.
     */
    @OnClick(R.id.layout_locator_container)
    public void changeTargetLocator() {
        String title = getString(R.string.label_target_locator);
        String locatorId = targetLocator != null ? targetLocator.getLocatorId() : null;
        LocatorSelectorActivity.launchWithExcludedIds(CreateMoveTaskOnActivity.this, title, locatorId, true, false, false, null, null, null);
    }

    /**
     * Ignored outside multi mode, where the picker is hidden.
     */
    @OnClick(R.id.layout_use_mode_container)
    public void chooseLocatorUseMode() {
        if (!isMultiMode()) {
            return;
        }
        locatorUseModeDialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_move_task_on;
    }

    /**
     * Both services are shared singletons.
     */
    @Override
    protected void initServices() {
        super.initServices();
        locatorRepository = LocatorApiImpl.getInstance();
        jobRepository = JobServiceImpl.getInstance();
    }

    /**
     * The submit text starts gray; refreshRightTextColor turns it red once every row has a target.
     */
    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.mipmap.ic_arrow_back);
        mIvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(R.string.title_validate_locator);
        mTvTitle.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.check_submit);
        mTvRight.setTextColor(getResources().getColor(R.color.gray_9d9d9d));
        mTvRight.setVisibility(View.VISIBLE);

    }

    /**
     * Creates the dialogs and wires each button to a handler; the actual work runs only in the
     * confirm handlers. Execution on the locator field and the editor action both go to
     * submitLocatorCode. Focus is requested so scanned input lands in that field.
     */
    @Override
    protected void initListeners() {
        locatorUseModeDialog = new ChooseGuideLocatorUseModeDialog(CreateMoveTaskOnActivity.this);
        locatorUseModeDialog.setListener(this::applyUseMode);

        skuNumEditDialog = new SkuNumEditDialog(CreateMoveTaskOnActivity.this);
        skuNumEditDialog.setShowLocator(false);
        skuNumEditDialog.setCallback(this::onSkuNumConfirmed);

        submitDialog = new CustomAlertDialog(CreateMoveTaskOnActivity.this);
        submitDialog.setTitleRes(R.string.tips);
        submitDialog.setMessageRes(R.string.msg_confirm_create_move_job);
        submitDialog.setNegativeButton(R.string.cancel, this::onSubmitCancel);
        submitDialog.setPositiveButton(R.string.confirm, this::onSubmitConfirmed);

        deleteDialog = new CustomAlertDialog(CreateMoveTaskOnActivity.this);
        deleteDialog.setTitleRes(R.string.label_delete);
        deleteDialog.setMessageRes(R.string.msg_confirm_policy_operation);
        deleteDialog.setNegativeButton(R.string.cancel, this::onDeleteCancel);
        deleteDialog.setPositiveButton(R.string.confirm, this::onDeleteConfirmed);

        mRvDetailList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvDetailList.setHasFixedSize(true);
        detailAdapter = new CreateMoveTaskOnDetailAdapter(CreateMoveTaskOnActivity.this);
        mRvDetailList.setAdapter(detailAdapter);

        mEtLocatorCode.setExecutableArea(2);
        mEtLocatorCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {

            @Override
            public void onContentChanged(EditText editText) {

            }

            @Override
            public void onExecute(EditText editText) {
                submitLocatorCode();
            }
        });
        mEtLocatorCode.setOnEditorActionListener(this::onLocatorEditorAction);
        mEtLocatorCode.requestFocus();
    }

    /**
     * A touch anywhere on the root queues the keyboard hide; returning false lets the touch reach
     * child views.
     */
    @OnTouch(R.id.layout_root)
    public boolean hideKeyboard(View v) {
        v.post(this::focusLocatorInput);
        return false;
    }

    /**
     * After a re-login the screen simply closes.
     */
    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    @OnClick(R.id.iv_locate)
    public void locate() {
        locateUnfinishedDetail(true);
    }

    /**
     * Closes and hands the current rows back to the caller, adding the target locator only in
     * single mode.
     */
    @Override
    public void onBackPressed() {
        finish();
        EventBus.getDefault().post(new SaveJobOnDataEvent(
                jobDetails,
                MoveOnTargetMode.SINGLE.key == moveOnTargetMode ? targetLocator : null
        ));
    }

    /**
     * Single mode: the new locator replaces the target and is applied to every row. Multi mode: a
     * locator equal to the selected row's source is rejected with a toast and nothing is rebuilt.
     * A locator with an id becomes the selected row's target and marks the row changed. A null
     * locator or one with an empty id clears the row's target, priority included.
     */
    @Subscribe
    public void onChangeLocatorEvent(ChangeLocatorEvent event) {
        Locator locator = event.getLocator();
        if (MoveOnTargetMode.SINGLE.key == moveOnTargetMode) {
            targetLocator = locator;
            applyTargetLocator(false);
        } else if (MoveOnTargetMode.MULTI.key == moveOnTargetMode) {
            if (locator != null && selectedDetail.getSourceLocatorId().equalsIgnoreCase(locator.getLocatorId())) {
                FeedbackUtils.showToastRes(
                        CreateMoveTaskOnActivity.this,
                        R.string.error_locator_is_same_as_source_locator,
                        Toast.LENGTH_SHORT
                );
                return;
            }
            if (locator != null && StringUtils.isNotEmpty(locator.getLocatorId())) {
                selectedDetail.setTargetLocatorId(locator.getLocatorId());
                selectedDetail.setTargetLocatorCode(locator.getLocatorCode());
                selectedDetail.setTargetLocatorRoutePriority(locator.getLocatorRoutePriority());
                selectedDetail.setIsIllegal(false);
                if (changedDetails == null) {
                    changedDetails = new ArrayList<>();
                }
                if (!changedDetails.contains(selectedDetail)) {
                    changedDetails.add(selectedDetail);
                }
            } else {
                selectedDetail.setTargetLocatorId(null);
                selectedDetail.setTargetLocatorCode(null);
                selectedDetail.setTargetLocatorRoutePriority(null);
            }
        }
        rebuildIndexes();
        refreshAdapter();
    }

    /**
     * Rows without a target code get priority 0 and code "", so they are ordered among themselves
     * by type and SKU or box code. Example: priorities 1 and 2 put the priority-1 row first,
     * whatever the codes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order by route priority, target locator code, type, box/sku code, then batch.
        detailComparator = (o1, o2) -> {
            int type1 = o1.getType();
            int type2 = o2.getType();
            int priority1 = o1.getTargetLocatorRoutePriority();
            int priority2 = o2.getTargetLocatorRoutePriority();
            String locatorCode1 = o1.getTargetLocatorCode();
            String locatorCode2 = o2.getTargetLocatorCode();
            String skuOrBoxCode1;
            String skuOrBoxCode2;
            if (type1 == LocInvType.BOX.key) {
                skuOrBoxCode1 = StringUtils.isNotEmpty(o1.getBoxCode()) ? o1.getBoxCode() : "";
            } else {
                skuOrBoxCode1 = StringUtils.isNotEmpty(o1.getSkuCode()) ? o1.getSkuCode() : "";
            }
            if (type2 == LocInvType.BOX.key) {
                skuOrBoxCode2 = StringUtils.isNotEmpty(o2.getBoxCode()) ? o2.getBoxCode() : "";
            } else {
                skuOrBoxCode2 = StringUtils.isNotEmpty(o2.getSkuCode()) ? o2.getSkuCode() : "";
            }
            if (StringUtils.isEmpty(locatorCode1)) {
                priority1 = 0;
                locatorCode1 = "";
            }
            if (StringUtils.isEmpty(locatorCode2)) {
                priority2 = 0;
                locatorCode2 = "";
            }
            if (priority1 == priority2) {
                if (locatorCode1.equalsIgnoreCase(locatorCode2)) {
                    if (type1 == type2) {
                        // Batch ordering applies only when both rows share a code and both track
                        // that batch kind: produce date first, compared as text, then produce
                        // batch number without case. Otherwise in-batch number without case.
                        if (skuOrBoxCode1.equalsIgnoreCase(skuOrBoxCode2) && o1.getEnableProduceBatchSn() && o2.getEnableProduceBatchSn()) {
                            String produceDate1 = o1.getProduceDate() != null ? o1.getProduceDate() : "";
                            String produceDate2 = o2.getProduceDate() != null ? o2.getProduceDate() : "";
                            if (produceDate1.equals(produceDate2)) {
                                String produceBatchNo1 = o1.getProduceBatchNo() != null ? o1.getProduceBatchNo() : "";
                                String produceBatchNo2 = o2.getProduceBatchNo() != null ? o2.getProduceBatchNo() : "";
                                return produceBatchNo1.compareToIgnoreCase(produceBatchNo2);
                            } else {
                                return produceDate1.compareTo(produceDate2);
                            }
                        } else if (skuOrBoxCode1.equalsIgnoreCase(skuOrBoxCode2) && o1.getEnableInBatchSn() && o2.getEnableInBatchSn()) {
                            String inBatchNo1 = o1.getInBatchNo() != null ? o1.getInBatchNo() : "";
                            String inBatchNo2 = o2.getInBatchNo() != null ? o2.getInBatchNo() : "";
                            return inBatchNo1.compareToIgnoreCase(inBatchNo2);
                        } else {
                            return skuOrBoxCode1.compareToIgnoreCase(skuOrBoxCode2);
                        }
                    } else {
                        return Integer.compare(type1, type2);
                    }
                } else {
                    return locatorCode1.compareToIgnoreCase(locatorCode2);
                }
            } else {
                return Integer.compare(priority1, priority2);
            }
        };
        super.onCreate(savedInstanceState);
    }

    /**
     * Only stores the row and asks for confirmation; delete runs after the confirm button.
     */
    @Subscribe
    public void onDeleteJobDetailEvent(DeleteJobDetailEvent event) {
        selectedDetail = event.getJobDetail();
        deleteDialog.show();
    }

    /**
     * The row's current target is passed as a Locator only when both its id and code are set. The
     * SKU id goes only for SKU rows and the box rule id only for BOX rows.
     */
    @Subscribe
    public void onEditJobLocatorEvent(EditJobLocatorEvent event) {
        selectedDetail = event.getJobDetail();
        String targetLocatorId = selectedDetail.getTargetLocatorId();
        String targetLocatorCode = selectedDetail.getTargetLocatorCode();
        Locator locator = null;
        if (StringUtils.isNotEmpty(targetLocatorId)
                && StringUtils.isNotEmpty(targetLocatorCode)) {
            locator = new Locator();
            locator.setLocatorId(targetLocatorId);
            locator.setLocatorCode(targetLocatorCode);
        }
        LocWithInvSelectorActivity.start(
                CreateMoveTaskOnActivity.this,
                selectedDetail.getOwnerId(),
                LocInvType.SKU.key == selectedDetail.getType() ? selectedDetail.getSkuId() : null,
                LocInvType.BOX.key == selectedDetail.getType() ? selectedDetail.getBoxRuleId() : null,
                locator,
                standardProduceBatchEnabled,
                null, null
        );
    }


    /**
     * The sticky event is removed after reading, so a later registration does not get the same
     * data again. The rows list is used as given.
     */
    @Subscribe(sticky = true)
    public void onSendCreateMoveTaskOnDataEvent(SendCreateMoveTaskOnDataEvent event) {
        if (event != null) {
            jobDetails = event.getJobDetails();
            targetLocator = event.getLocator();
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * The split limit is min(realBalanceNum, totalNum) - 1. Example: balance 8 and total 10 give
     * 7, so the dialog accepts 1..7. A limit of 0 means there is one unit, which cannot be split,
     * so a box- or SKU-specific toast appears instead.
     */
    @Subscribe
    public void onSplitJobDetailEvent(SplitJobDetailEvent event) {
        selectedDetail = event.getJobDetail();
        int maxNum = Math.min(NumberUtil.toInt(selectedDetail.getRealBalanceNum()),
                NumberUtil.toInt(selectedDetail.getTotalNum())) - 1;
        if (maxNum == 0) {
            FeedbackUtils.showToastRes(
                    CreateMoveTaskOnActivity.this,
                    LocInvType.BOX.key == selectedDetail.getType()
                            ? R.string.msg_balance_num_limit_box_split
                            : R.string.msg_balance_num_limit_sku_split,
                    Toast.LENGTH_SHORT
            );
            return;
        }

        skuNumEditDialog.setLimit(1, maxNum, getString(R.string.enter_the_move_range) + maxNum);
        skuNumEditDialog.showSku(
                null,
                String.valueOf(1),
                selectedDetail
        );
    }

    /**
     * Ignored while loading. Rows without a target trigger markIllegalDetails and a toast.
     * Otherwise the confirm dialog opens, and its positive button calls submitJob.
     */
    @OnClick(R.id.btn_submit)
    public void submit() {
        if (isLoadingShowing()) {
            return;
        }
        if (!allDetailsLocated()) {
            markIllegalDetails();
            FeedbackUtils.showToastRes(
                    CreateMoveTaskOnActivity.this,
                    R.string.msg_has_operation_info_no_locator,
                    Toast.LENGTH_SHORT
            );
            return;
        }
        submitDialog.show();
    }
}
