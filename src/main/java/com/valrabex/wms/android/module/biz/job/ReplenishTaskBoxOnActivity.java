/*
 * Runs the whole-box put-on step of a replenish job: the operator scans box codes, and each
 * matching detail is either sent on to a target-locator check page or filled on the spot. start()
 * passes the job, a locator summary and two mode flags by Intent, and the detail list as a sticky
 * JobDetailsMessage. onViewReady sorts and groups those details into detailList and three lookup
 * maps, which scans, target edits and event handlers then read and update. In normal mode a full
 * page asks for confirmation and submits the whole list through JobService; in last mode it closes
 * and posts a SubmitJobDetailOnLocatorEvent. Target locators change through EventBus events that
 * come back from the selector and check pages.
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
import android.widget.LinearLayout;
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
import com.valrabex.wms.android.event3.EditJobDetailEvent;
import com.valrabex.wms.android.event3.FindJobDetailSameLocEvent;
import com.valrabex.wms.android.event3.EditJobLocatorEvent;
import com.valrabex.wms.android.event3.SubmitInvTaskOnCheckLocatorEvent;
import com.valrabex.wms.android.event3.JobDetailsMessage;
import com.valrabex.wms.android.event3.FinishJobEvent;
import com.valrabex.wms.android.event3.SubmitJobDetailOnLocatorEvent;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.equipment.Container;
import com.valrabex.wms.android.model.equipment.ContainerTurnoverBusinessType;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.ExceptionJob;
import com.valrabex.wms.android.model.job.Job;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.job.JobPriority;
import com.valrabex.wms.android.model.job.JobType;
import com.valrabex.wms.android.model.job.SubmitJobResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.storage.LocatorSelectorActivity;
import com.valrabex.wms.android.widget.DragViewHelper;
import com.valrabex.wms.android.widget.ExecutableEditText;
import com.valrabex.wms.android.widget.NoSnapSmoothScroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 补货任务作业-整箱补货-扫描箱码
 */
public class ReplenishTaskBoxOnActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_right)
    TextView mTvRight;

    @BindView(R.id.tv_sn)
    TextView mTvSn;
    @BindView(R.id.iv_level)
    ImageView mIvLevel;
    @BindView(R.id.tv_label_total_num)
    TextView mTvLabelTotalNum;
    @BindView(R.id.tv_total_num)
    TextView mTvTotalNum;
    @BindView(R.id.layout_source_area)
    LinearLayout mLayoutSourceArea;
    @BindView(R.id.tv_label_target_area)
    TextView mTvLabelTargetArea;
    @BindView(R.id.tv_target_area)
    TextView mTvTargetArea;

    @BindView(R.id.layout_keywords)
    View mLayoutKeywords;
    @BindView(R.id.et_box_code)
    ExecutableEditText mEtBoxCode;
    @BindView(R.id.layout_right)
    View mLayoutRight;

    @BindView(R.id.iv_locate)
    ImageView mIvLocate;
    @BindView(R.id.rv_detail_list)
    RecyclerView mRvDetailList;

    /**
     * Built in initListeners. Its positive button dismisses it and submits; its negative button
     * only dismisses it.
     */
    private CustomAlertDialog confirmDialog;
    private ReplenishTaskDetailAdapter detailAdapter;

    /**
     * Set only in onViewReady, and true when locatorDetail's real balance already equals its
     * current quantity. While it is true, the scan row is hidden and handleBoxCode ignores all
     * input.
     */
    private boolean allFilled = false;
    /**
     * Comes from the intent. When it is set and the page is not already full, onViewReady fills
     * every current quantity with its real balance.
     */
    private boolean autoComplete = false;
    /**
     * Selects last mode: a scanned box fills its first pending row here, a target edit moves the
     * row off this page, and completing closes the page instead of submitting.
     */
    private boolean isLast = false;
    /**
     * Sum of the incoming total quantities that pass the filters in buildDetailMaps. The header
     * shows it when no locatorDetail was passed, and last mode lowers it when a row is removed.
     */
    private int totalNum = 0;

    /**
     * Deep copies of the kept incoming details, in comparator order. The adapter shows this list
     * and submitJobs sends it.
     */
    private List<JobDetail> detailList;
    /**
     * Keyed by lower-cased source locator code, then box rule id, then produce batch id, down to a
     * single copy. A second incoming detail with the same three keys is summed into that copy
     * instead of adding a row.
     */
    private Map<String, Map<String, Map<String, JobDetail>>> detailsBySourceLocator;
    /**
     * Keyed by lower-cased box code, then produce batch id, down to the copies under that box.
     * handleBoxCode looks scanned codes up here.
     */
    private Map<String, Map<String, List<JobDetail>>> detailsByBoxCode;
    /**
     * Lower-cased target locator code to the details aimed at it. A list longer than one marks
     * those rows as sharing a target, and every target change removes the row from its old key and
     * adds it under the new one.
     */
    private Map<String, List<JobDetail>> detailsByTargetCode;
    /**
     * Set in onCreate and used only to sort incomingDetails in buildDetailMaps.
     */
    private Comparator<JobDetail> detailComparator;

    private JobService jobService;
    private Job job;
    /**
     * Summary of the locator this page works for, passed in by start() and possibly null. Its
     * quantities drive the header total and allFilled, and last mode subtracts removed rows from
     * it.
     */
    private JobDetail locatorDetail;
    /**
     * Raw detail list taken from the sticky JobDetailsMessage; buildDetailMaps sorts it in place.
     */
    private List<JobDetail> incomingDetails;

    /**
     * Row whose target is being changed. onEditJobLocatorEvent or onFindJobDetailSameLocEvent sets
     * it, and applyTargetLocator uses it.
     */
    private JobDetail editingDetail;
    /**
     * Both flags are read from the storage policy in onViewReady.
     */
    private boolean transferEnabled;
    private boolean containerTransferEnabled;

    /**
     * Builds a LocInv that carries a detail's goods, batch, shelf-life and owner fields, so the
     * chooser opened by chooseDetails can list it. Available quantity is copied from the total
     * rather than from a balance, and every entry starts selected.
     */
    private LocInv toLocInv(JobDetail original) {
        LocInv translated = new LocInv();
        translated.setSkuId(original.getSkuId());
        translated.setBarCode(original.getBarCode());
        translated.setExtBarCodeList(original.getExtBarCodeList());
        translated.setTotalBarCodeList(original.getTotalBarCodeList());
        translated.setGoodsId(original.getGoodsId());
        translated.setGoodsName(original.getGoodsName());
        translated.setSkuNum(original.getSkuNum());
        translated.setSkuCode(original.getSkuCode());
        translated.setSkuPic(original.getSkuPic());
        translated.setSkuValue1(original.getSkuValue1());
        translated.setSkuValue2(original.getSkuValue2());
        translated.setUnit(original.getUnit());
        translated.setRecommendUnit(original.getRecommendUnit());
        translated.setOwnerId(original.getOwnerId());
        translated.setOwnerName(original.getOwnerName());
        translated.setEnableSn(original.getEnableSn());
        translated.setSnPrefix(original.getSnPrefix());
        translated.setEnableInBatchSn(original.getEnableInBatchSn());
        translated.setInBatchId(original.getInBatchId());
        translated.setInBatchNo(original.getInBatchNo());
        translated.setEnableProduceBatchSn(original.getEnableProduceBatchSn());
        translated.setProduceBatchId(original.getProduceBatchId());
        translated.setProduceBatchNo(original.getProduceBatchNo());
        translated.setProduceDate(original.getProduceDate());
        translated.setExpireDate(original.getExpireDate());
        translated.setProduceBatchExtPropList(original.getProduceBatchExtPropList());
        translated.setShelfLife(original.getShelfLife());
        translated.setShelfLifeUnit(original.getShelfLifeUnit());
        translated.setShelfLifeStartDateType(original.getShelfLifeStartDateType());
        translated.setInventoryProperty(original.getInventoryProperty());
        translated.setBrandId(original.getBrandId());
        translated.setArticleNumber(original.getArticleNumber());
        translated.setLevelId(original.getLevelId());
        translated.setLevelName(original.getLevelName());
        translated.setGoodsRemark(original.getGoodsRemark());
        translated.setTotalNum(original.getTotalNum());
        translated.setAvailableNum(original.getTotalNum());
        translated.setType(original.getType());
        translated.setIsSelected(true);
        return translated;
    }

    /**
     * Containers are offered in the locator selector only when both replenish transfer policies
     * are on.
     */
    private boolean isBothTransferEnabled() {
        return transferEnabled && containerTransferEnabled;
    }

    /**
     * Finds the first row in detailList whose balance is above zero and scrolls to it. It does
     * nothing when the list is empty or every row is done. Example: balances 0, 0, 3 scroll to
     * index 2.
     */
    private void scrollToFirstPending(boolean animated) {
        int firstPending = -1;
        if (detailList != null && detailList.size() > 0) {
            for (int i = 0; i < detailList.size(); i++) {
                if (NumberUtil.toInt(detailList.get(i).getBalanceNum()) > 0) {
                    firstPending = i;
                    break;
                }
            }
        }

        if (firstPending > -1) {
            scrollToPosition(firstPending, animated);
        }
    }

    /**
     * 启动当前页面并发送作业明细列表
     *
     * @param context    Activity
     * @param job        作业
     * @param locatorDetail 作业明细
     * @param isAutoComplete 是否自动完成
     * @param incomingDetails 作业明细列表
     */
    public static void start(Context context, Job job, JobDetail locatorDetail, boolean isAutoComplete, boolean isLast, List<JobDetail> incomingDetails) {
        // The extras carry the job, the locator summary and the two mode flags; the detail list
        // travels separately.
        Intent starter = new Intent(context, ReplenishTaskBoxOnActivity.class);
        starter.putExtra("job", job);
        starter.putExtra("locator", locatorDetail);
        starter.putExtra("isAutoComplete", isAutoComplete);
        starter.putExtra("isLast", isLast);
        context.startActivity(starter);
        // Posted sticky so a subscriber that registers after this call still receives the list.
        // The receiving handler removes the sticky event.
        EventBus.getDefault().postSticky(new JobDetailsMessage(incomingDetails));
    }

    /**
     * True only when the list has at least one row and every row's balance is zero or less. A null
     * or empty list counts as not filled, so an empty page never turns the submit text accent and
     * never completes.
     */
    private boolean isAllFilled() {
        if (detailList != null) {
            if (detailList.size() == 0) {
                return false;
            }

            for (JobDetail detail : detailList) {
                if (NumberUtil.toInt(detail.getBalanceNum()) > 0) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Flags every row whose source and target locator ids match, ignoring case, and reports
     * whether any matched. Flags set earlier are not cleared here; applying a new target resets
     * them.
     */
    private boolean markSameLocatorIllegal() {
        boolean foundIllegal = false;
        if (detailList != null) {
            if (detailList.size() == 0) {
                return foundIllegal;
            }

            for (JobDetail detail : detailList) {
                if (detail.getSourceLocatorId().equalsIgnoreCase(detail.getTargetLocatorId())) {
                    foundIllegal = true;
                    detail.setIsIllegal(true);
                }
            }
        }
        return foundIllegal;
    }

    @OnTouch
    @SuppressWarnings("unused")
    public boolean hideKeyboard(View view) {
        // Posted so the keyboard is hidden after the touch has been handled. Returning false
        // leaves the touch to the view's normal handling.
        view.post(this::focusBoxCode);
        return false;
    }

    /**
     * Hides the soft keyboard for the box code field; it does not request focus.
     */
    private void focusBoxCode() {
        hideSoftInputFrom(mEtBoxCode);
    }

    private void dismissConfirm(View view) {
        confirmDialog.dismiss();
    }

    /**
     * Dismisses the dialog before starting the request, so the loading view is the only thing
     * shown while the request runs.
     */
    private void dismissAndSubmit(View view) {
        confirmDialog.dismiss();
        submitJobs();
    }

    /**
     * Submits the box code on the IME Done action or when the Enter key is released. It returns
     * true for every action, so the editor action always counts as consumed.
     */
    private boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == actionId ||
                (event != null &&
                    KeyEvent.ACTION_UP == event.getAction() &&
                    KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            submitBoxCode();
        }
        return true;
    }

    private void updateLocateButton() {
        // The locate button is shown whenever the list can scroll up or down, which means some
        // rows are off screen.
        boolean areBoxesHidden = mRvDetailList.canScrollVertically(1) || mRvDetailList.canScrollVertically(-1);
        if (areBoxesHidden) {
            mIvLocate.setVisibility(View.VISIBLE);
            DragViewHelper.bindDrag(mIvLocate, settings, DragViewHelper.DragViewType.REPLENISH_BOX_TASK_ON_FAST_LOCATE);
        } else {
            mIvLocate.setVisibility(View.GONE);
        }
    }

    /**
     * Looks the scanned code up in detailsByBoxCode and acts only on rows whose balance is above
     * zero. An unknown code gives the invalid-code toast, and a known box with nothing pending
     * gives the finished toast; both play the error sound.
     */
    private void handleBoxCode(String boxCode) {
        if (allFilled || StringUtils.isEmpty(boxCode)) {
            return;
        }

        Map<String, List<JobDetail>> boxMap = null;
        if (detailsByBoxCode != null) {
            boxMap = detailsByBoxCode.get(boxCode);
        }

        if (boxMap != null && boxMap.size() != 0) {
            // Normal mode gathers every pending row of the box across all batches and passes them
            // on without filling anything here.
            if (!isLast) {
                List<JobDetail> allDetails = new ArrayList<>();
                for (List<JobDetail> details : boxMap.values()) {
                    for (JobDetail detail : details) {
                        if (NumberUtil.toInt(detail.getBalanceNum()) > 0) {
                            allDetails.add(detail);
                        }
                    }
                }

                if (allDetails.size() == 0) {
                    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                    FeedbackUtils.showToastRes(this, R.string.text_replenish_task_box_on_finish, Toast.LENGTH_SHORT);
                } else if (allDetails.get(0).getEnableProduceBatchSn()) {
                    chooseDetails(allDetails);
                } else {
                    ReplenishTaskBoxOnCheckLocatorActivity.start(this, job, allDetails);
                }
            } else {
                // Last mode takes the first pending row, walking batches in insertion order, and
                // fills only that row.
                JobDetail goalDetail = null;
                for (List<JobDetail> details : boxMap.values()) {
                    if (goalDetail != null) {
                        break;
                    } else {
                        for (JobDetail detail : details) {
                            if (NumberUtil.toInt(detail.getBalanceNum()) > 0) {
                                goalDetail = detail;
                                break;
                            }
                        }
                    }
                }

                if (goalDetail == null) {
                    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                    FeedbackUtils.showToastRes(this, R.string.text_replenish_task_box_on_finish, Toast.LENGTH_SHORT);
                } else {
                    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                    // Filling sets the current quantity to the real balance; for example, a row
                    // with real balance 6 gets current quantity 6.
                    goalDetail.setCurrentNum(goalDetail.getRealBalanceNum());

                    List<JobDetail> goalDetails = Collections.singletonList(goalDetail);
                    // The index is looked up in detailList, which holds the same copies as the box
                    // map, so the row scrolled to and selected is the one just filled.
                    int index = detailList.indexOf(goalDetail);
                    if (index > -1) {
                        mRvDetailList.scrollToPosition(index);
                        detailAdapter.setSelectedDetails(goalDetails);
                    }
                    refreshDetailList();
                    updateSubmitColor();
                    // Filling the last pending row completes the page at once, and in last mode
                    // that closes it.
                    if (isAllFilled()) {
                        confirmComplete();
                    }
                }
            }
        } else {
            FeedbackUtils.showToastRes(this, R.string.text_error_invalid_location_box_code, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        }
    }

    /**
     * Scrolls, animated, to the first row that still has a balance.
     */
    @SuppressWarnings("unused")
    @OnClick
    public void locate() {
        scrollToFirstPending(true);
    }

    private void submitBoxCode() {
        // Trimmed and lower-cased to match the lower-cased keys in detailsByBoxCode. The field is
        // cleared before the lookup so the next scan starts empty.
        String boxCode = mEtBoxCode.getText() != null ? mEtBoxCode.getText().toString().trim().toLowerCase() : "";
        mEtBoxCode.setText(null);
        hideKeyboard(mEtBoxCode);

        if (StringUtils.isNotEmpty(boxCode)) {
            handleBoxCode(boxCode);
        }
    }

    /**
     * An animated scroll uses NoSnapSmoothScroller; otherwise the row is placed at the top with
     * offset 0. Negative positions and a missing layout manager are ignored.
     */
    private void scrollToPosition(int position, boolean animated) {
        if (position > -1) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRvDetailList.getLayoutManager();
            if (layoutManager != null) {
                if (animated) {
                    RecyclerView.SmoothScroller scroller = new NoSnapSmoothScroller(this);
                    scroller.setTargetPosition(position);
                    layoutManager.startSmoothScroll(scroller);
                } else {
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        }
    }

    /**
     * Keeps rows that are not finished, or whose current quantity text differs from the real
     * balance text, ignoring case. No rows gives an error, one row goes straight to the
     * check-locator page, and several rows are converted with toLocInv and shown in
     * ChooseLocInvActivity.
     */
    private void chooseDetails(List<JobDetail> allDetails) {
        List<JobDetail> needChooseList = new ArrayList<>();
        for (JobDetail detail : allDetails) {
            if (!detail.getIsFinish() || !detail.getCurrentNum().equalsIgnoreCase(detail.getRealBalanceNum())) {
                needChooseList.add(detail);
            }
        }

        if (needChooseList.size() == 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.text_choose_detail_fail_empty, Toast.LENGTH_SHORT);
        } else if (needChooseList.size() == 1) {
            ReplenishTaskBoxOnCheckLocatorActivity.start(this, job, needChooseList);
        } else {
            List<LocInv> locInvList = new ArrayList<>();
            for (JobDetail detail : needChooseList) {
                locInvList.add(toLocInv(detail));
            }
            ChooseLocInvActivity.start(this, true, null, true, true, false, true, false, true, locInvList);
        }
    }

    /**
     * Replaces the adapter's data and redraws every row, so changes to row objects or to list
     * membership become visible.
     */
    private void refreshDetailList() {
        detailAdapter.setDetails(detailList);
        detailAdapter.notifyDataSetChanged();
    }

    /**
     * Recomputes each row's same-locator flag from detailsByTargetCode, so it must run after that
     * map is updated. Two rows targeting "b-02" both get true, and a row alone at its target gets
     * false. Rows with no target code share the empty key.
     */
    private void updateSameLocatorFlags() {
        for (JobDetail detail : detailList) {
            String targetLocatorCode = StringUtils.isNotEmpty(detail.getTargetLocatorCode()) ? detail.getTargetLocatorCode().toLowerCase() : "";
            List<JobDetail> sameLocatorList = detailsByTargetCode.get(targetLocatorCode);
            if (sameLocatorList != null && sameLocatorList.size() > 1) {
                detail.setIsSameLocator(true);
            } else {
                detail.setIsSameLocator(false);
            }
        }
    }

    /**
     * Shows the job number, and the priority icon when the priority key resolves. The total and
     * target area come from locatorDetail's real balance and target code or, when there is no
     * locatorDetail, from totalNum and the first incoming detail's target code.
     */
    private void showJobInfo() {
        mTvSn.setText(job.getJobNo());
        JobPriority priority = job.getPriority() != null ? JobPriority.getPriorityByKey(job.getPriority()) : null;
        if (priority != null) {
            mIvLevel.setVisibility(View.VISIBLE);
            mIvLevel.setImageResource(priority.iconResId);
        } else {
            mIvLevel.setVisibility(View.GONE);
        }
        if (locatorDetail != null) {
            mTvTotalNum.setText(locatorDetail.getRealBalanceNum());
            mTvTargetArea.setText(locatorDetail.getTargetLocatorCode());
        } else {
            mTvTotalNum.setText(String.valueOf(totalNum));
            // Reads the first incoming detail, so this path needs a non-empty incomingDetails when
            // no locatorDetail was passed.
            mTvTargetArea.setText(incomingDetails.get(0).getTargetLocatorCode());
        }
    }

    /**
     * Last mode finishes the page and posts the locator's target code, or null when there is no
     * locatorDetail. Normal mode asks for confirmation, and only the positive button leads to
     * submitJobs.
     */
    private void confirmComplete() {
        if (isLast) {
            finish();
            EventBus.getDefault().post(new SubmitJobDetailOnLocatorEvent(locatorDetail != null ? locatorDetail.getTargetLocatorCode() : null));
        } else {
            confirmDialog.show();
        }
    }

    /**
     * Sends the job id, the job status and the whole detailList. The loading view stays up until
     * showSubmitError or onSubmitResult dismisses it.
     */
    private void submitJobs() {
        showLoading();
        String jobId = job.getJobId();
        int jobStatus = job.getStatus();
        jobService.submitReplenishTask(jobId, jobStatus, detailList, new ResponseCallback<SubmitJobResponse>(this) {
            @Override
            public void onError(int statusCode, String message) {
                showSubmitError(message);
            }

            @Override
            public void onSuccess(SubmitJobResponse response) {
                onSubmitResult(response.getExceptionJobList());
            }
        });
    }

    /**
     * Ends loading and shows the server message, or the generic failure text when that message is
     * empty.
     */
    private void showSubmitError(String message) {
        dismissLoading();
        String text = StringUtils.isNotEmpty(message) ? message: getString(R.string.text_submit_replenish_jobs_fail);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, text, Toast.LENGTH_SHORT);
    }

    private void onSubmitResult(List<ExceptionJob> exceptionJobs) {
        dismissLoading();
        // A null or empty exception list counts as full success. Only success closes the page and
        // posts a FinishJobEvent.
        if (exceptionJobs == null || exceptionJobs.size() <= 0) {
            FeedbackUtils.showToastMessage(this, getString(R.string.text_submit_replenish_jobs_success), Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);

            finish();
            EventBus.getDefault().post(new FinishJobEvent());
        } else {
            // On partial failure the generic failure toast is shown, this page stays open, and the
            // failed jobs are listed in ExceptionJobActivity.
            showSubmitError(null);
            ExceptionJobActivity.start(this, JobType.REPLENISH, exceptionJobs);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_re_task_box_on;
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
        mIvLeft.setImageResource(R.mipmap.icon_navi_back);
        mIvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(R.string.title_job_re_detail_box_item_on);
        mTvTitle.setVisibility(View.VISIBLE);

        mTvRight.setText(R.string.submit_locator);
        // The submit text starts grey; updateSubmitColor turns it accent once every row is filled.
        mTvRight.setTextColor(getResources().getColor(R.color.colorGrey));
        mTvRight.setVisibility(View.VISIBLE);
    }

    private void scheduleLocateUpdate() {
        // Delayed so the RecyclerView has laid out its rows before canScrollVertically is checked.
        mRvDetailList.postDelayed(this::updateLocateButton, 100);
    }

    @Override
    protected void initListeners() {
        // Switches the header labels to locator wording and hides the source area row.
        mTvLabelTotalNum.setText(R.string.text_location_total_num);
        mLayoutSourceArea.setVisibility(View.GONE);
        mTvLabelTargetArea.setText(R.string.text_location_target_area);

        confirmDialog = new CustomAlertDialog(this);
        confirmDialog.setTitleRes(R.string.text_submit_tips_title);
        confirmDialog.setMessageRes(R.string.text_submit_replenish_detail_ask);
        confirmDialog.setNegativeButton(R.string.button_cancel, this::dismissConfirm);
        confirmDialog.setPositiveButton(R.string.confirm, this::dismissAndSubmit);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRvDetailList.setLayoutManager(layoutManager);
        mRvDetailList.setHasFixedSize(true);
        detailAdapter = new ReplenishTaskDetailAdapter(this, true);
        mRvDetailList.setAdapter(detailAdapter);

        mEtBoxCode.setHint(R.string.hint_replenish_task_box_on_code);
        mEtBoxCode.setExecutableArea(2);
        // The watcher's execute callback and the editor action both end in submitBoxCode; content
        // changes are ignored.
        mEtBoxCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onContentChanged(EditText editText) { }

            @Override
            public void onExecute(EditText editText) {
                submitBoxCode();
            }
        });
        mEtBoxCode.setOnEditorActionListener(this::handleEditorAction);
        // Focus starts on the box code field so a scan goes straight into it.
        mEtBoxCode.requestFocus();
    }

    /**
     * Hides the scan field and the right layout together when the page was already full on entry.
     */
    private void toggle() {
        mLayoutRight.setVisibility(allFilled ? View.GONE : View.VISIBLE);
        mLayoutKeywords.setVisibility(allFilled ? View.GONE : View.VISIBLE);
    }

    /**
     * Sets every row's current quantity to its real balance, and does the same for locatorDetail
     * or, when there is none, for the first incoming detail. A null or empty list is left alone,
     * and the header is not redrawn here.
     */
    private void fillAllCurrentNum() {
        if (detailList != null) {
            if (detailList.size() == 0) {
                return;
            }
            if (locatorDetail != null) {
                locatorDetail.setCurrentNum(locatorDetail.getRealBalanceNum());
            } else {
                JobDetail mockDetail = incomingDetails.get(0);
                mockDetail.setCurrentNum(mockDetail.getRealBalanceNum());
            }

            for (JobDetail detail : detailList) {
                detail.setCurrentNum(detail.getRealBalanceNum());
            }
            refreshDetailList();
            updateSubmitColor();
        }
    }

    /**
     * Rebuilds detailList and the three maps from incomingDetails, so the sticky list must already
     * have arrived. Rows with no target code, box rows with no box code and SKU rows are skipped
     * entirely and count toward nothing.
     */
    private void buildDetailMaps() {
        detailList = new ArrayList<>();
        detailsBySourceLocator = new LinkedHashMap<>();
        detailsByBoxCode = new LinkedHashMap<>();
        detailsByTargetCode = new HashMap<>();

        String targetLocatorCode;

        if (incomingDetails != null && incomingDetails.size() > 0) {
            // Sorting first makes detailList and every LinkedHashMap follow comparator order,
            // which scrollToFirstPending and the last-mode scan depend on.
            Collections.sort(incomingDetails, detailComparator);

            for (JobDetail detail : incomingDetails) {
                if (StringUtils.isEmpty(detail.getTargetLocatorCode())) {
                    continue;
                }

                if (LocInvType.BOX.key == detail.getType() && StringUtils.isEmpty(detail.getBoxCode())) {
                    continue;
                }

                if (LocInvType.SKU.key == detail.getType()) {
                    continue;
                }

                // Counted before any merge, so merged rows still add both totals: incoming totals
                // "3" and "2" give totalNum 5 either way.
                totalNum += NumberUtil.toInt(detail.getTotalNum());

                String sourceLocatorCode = detail.getSourceLocatorCode().toLowerCase();
                targetLocatorCode = StringUtils.isNotEmpty(detail.getTargetLocatorCode()) ? detail.getTargetLocatorCode().toLowerCase() : "";

                String boxCode = detail.getBoxCode().toLowerCase();
                String boxRuleId = detail.getBoxRuleId();
                String produceBatchId = detail.getProduceBatchId();

                List<JobDetail> targetLocatorDetailList = detailsByTargetCode.get(targetLocatorCode);
                if (targetLocatorDetailList == null) {
                    targetLocatorDetailList = new ArrayList<>();
                }
                targetLocatorDetailList.add(detail);
                detailsByTargetCode.put(targetLocatorCode, targetLocatorDetailList);

                Map<String, List<JobDetail>> boxDetailsMap = detailsByBoxCode.get(boxCode);
                if (boxDetailsMap == null) {
                    boxDetailsMap = new LinkedHashMap<>();
                    detailsByBoxCode.put(boxCode, boxDetailsMap);
                }

                List<JobDetail> detailListByBox = boxDetailsMap.get(produceBatchId);
                if (detailListByBox == null) {
                    detailListByBox = new ArrayList<>();
                    boxDetailsMap.put(produceBatchId, detailListByBox);
                }

                Map<String, Map<String, JobDetail>> boxRuleDetailMap = detailsBySourceLocator.get(sourceLocatorCode);
                if (boxRuleDetailMap == null) {
                    boxRuleDetailMap = new LinkedHashMap<>();
                    detailsBySourceLocator.put(sourceLocatorCode, boxRuleDetailMap);
                }

                Map<String, JobDetail> batchDetailMap = boxRuleDetailMap.get(boxRuleId);
                if (batchDetailMap == null) {
                    batchDetailMap = new LinkedHashMap<>();
                    boxRuleDetailMap.put(boxRuleId, batchDetailMap);
                }

                // When a copy already exists for this source locator, box rule and batch, the
                // quantities are added as integers and written back as strings; for example,
                // totals "3" and "2" become "5". Completed and current quantities are summed the
                // same way.
                JobDetail cachedDetail = batchDetailMap.get(produceBatchId);
                if (cachedDetail != null) {
                    int shareTotalNum = NumberUtil.toInt(cachedDetail.getTotalNum()) + NumberUtil.toInt(detail.getTotalNum());
                    int shareCompletedNum = NumberUtil.toInt(cachedDetail.getCompletedNum()) + NumberUtil.toInt(detail.getCompletedNum());
                    int shareCurrentNum = NumberUtil.toInt(cachedDetail.getCurrentNum()) + NumberUtil.toInt(detail.getCurrentNum());

                    cachedDetail.setTotalNum(String.valueOf(shareTotalNum));
                    cachedDetail.setCompletedNum(String.valueOf(shareCompletedNum));
                    cachedDetail.setCurrentNum(String.valueOf(shareCurrentNum));
                } else {
                    // Each new key gets a deep copy, registered in the box list, the merge map and
                    // detailList, so quantity changes made on this page go to the copies.
                    JobDetail deepCloneDetail = BeanCopyUtils.deepCopy(detail);
                    if (deepCloneDetail != null) {
                        detailListByBox.add(deepCloneDetail);
                        batchDetailMap.put(produceBatchId, deepCloneDetail);
                        detailList.add(deepCloneDetail);
                    }
                }
            }
        }
    }

    /**
     * Applies a newly chosen target to editingDetail, then refreshes the rows, the same-locator
     * flags and the submit color. A null locator or one with an empty id clears the target, and
     * choosing the current target again returns without any refresh.
     */
    private void applyTargetLocator(Locator targetLocator) {
        if (editingDetail == null) {
            return;
        }

        if (targetLocator == null || StringUtils.isEmpty(targetLocator.getLocatorId())) {
            editingDetail.setTargetLocatorId(null);
            editingDetail.setTargetLocatorCode(null);
        } else if (targetLocator.getLocatorId().equalsIgnoreCase(editingDetail.getTargetLocatorId())) {
            return;
        } else if (!isLast) {
            String oldLocatorCode = StringUtils.isNotEmpty(editingDetail.getTargetLocatorCode()) ? editingDetail.getTargetLocatorCode().toLowerCase() : "";
            List<JobDetail> oldLocatorDetailList = detailsByTargetCode.get(oldLocatorCode);
            if (oldLocatorDetailList != null) {
                oldLocatorDetailList.remove(editingDetail);
            }

            editingDetail.setTargetLocatorId(targetLocator.getLocatorId());
            editingDetail.setTargetLocatorCode(targetLocator.getLocatorCode());
            editingDetail.setIsIllegal(false);
            editingDetail.setCurrentNum(editingDetail.getRealBalanceNum());

            String newLocatorCode = StringUtils.isNotEmpty(targetLocator.getLocatorCode()) ? targetLocator.getLocatorCode().toLowerCase() : "";
            List<JobDetail> newLocatorDetailList = detailsByTargetCode.get(newLocatorCode);
            if (newLocatorDetailList == null) {
                newLocatorDetailList = new ArrayList<>();
            }
            newLocatorDetailList.add(editingDetail);
            detailsByTargetCode.put(newLocatorCode, newLocatorDetailList);
        } else {
            // Last mode takes the detail off this page entirely. It is removed from detailList,
            // the source-locator map and the box map, and its numbers are taken off locatorDetail.
            // Then it is posted with its new target as an EditJobDetailEvent.
            String sourceLocatorCode = StringUtils.isNotEmpty(editingDetail.getSourceLocatorCode()) ? editingDetail.getSourceLocatorCode().toLowerCase() : null;
            String boxCode = StringUtils.isNotEmpty(editingDetail.getBoxCode()) ? editingDetail.getBoxCode().toLowerCase() : null;
            String boxRuleId = editingDetail.getBoxRuleId();
            String produceBatchId = editingDetail.getProduceBatchId();
            if (detailList != null) {
                detailList.remove(editingDetail);
                totalNum -= NumberUtil.toInt(editingDetail.getTotalNum());
            }

            Map<String, Map<String, JobDetail>> boxRuleDetailMap = detailsBySourceLocator != null ? detailsBySourceLocator.get(sourceLocatorCode) : null;
            Map<String, JobDetail> batchDetailMap = boxRuleDetailMap != null ? boxRuleDetailMap.get(boxRuleId) : null;
            if (batchDetailMap != null) {
                batchDetailMap.remove(produceBatchId);
            }

            Map<String, List<JobDetail>> batchDetailListMap = detailsByBoxCode.get(boxCode);
            if (batchDetailListMap != null) {
                List<JobDetail> batchDetails = batchDetailListMap.get(produceBatchId);
                if (batchDetails != null) {
                    batchDetails.remove(editingDetail);
                    if (batchDetails.isEmpty()) {
                        batchDetailListMap.remove(produceBatchId);
                    }
                }
            }

            // Example: a locator summary with total 10 and SKU count 3 loses a row with total 4
            // and SKU count 1, leaving 6 and 2. Completed and current quantities drop the same
            // way.
            if (locatorDetail != null) {
                int totalNum = NumberUtil.toInt(locatorDetail.getTotalNum()) - NumberUtil.toInt(editingDetail.getTotalNum());
                int completedNum = NumberUtil.toInt(locatorDetail.getCompletedNum()) - NumberUtil.toInt(editingDetail.getCompletedNum());
                int currentNum = NumberUtil.toInt(locatorDetail.getCurrentNum()) - NumberUtil.toInt(editingDetail.getCurrentNum());
                int skuNum = NumberUtil.toInt(locatorDetail.getSkuNum()) - NumberUtil.toInt(editingDetail.getSkuNum());

                locatorDetail.setTotalNum(String.valueOf(totalNum));
                locatorDetail.setCompletedNum(String.valueOf(completedNum));
                locatorDetail.setCurrentNum(String.valueOf(currentNum));
                locatorDetail.setSkuNum(String.valueOf(skuNum));
            }

            editingDetail.setTargetLocatorId(targetLocator.getLocatorId());
            editingDetail.setTargetLocatorCode(targetLocator.getLocatorCode());
            editingDetail.setIsIllegal(false);

            EventBus.getDefault().post(new EditJobDetailEvent(editingDetail));
            // Redrawn so the header shows the reduced locator total.
            showJobInfo();
        }

        refreshDetailList();
        updateSameLocatorFlags();
        updateSubmitColor();
    }

    /**
     * Accent when isAllFilled holds and grey otherwise; it runs after each fill, target change or
     * result from the check page.
     */
    private void updateSubmitColor() {
        if (isAllFilled()) {
            mTvRight.setTextColor(getResources().getColor(R.color.colorAccent));
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.colorGrey));
        }
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // These are the extras written by start(); missing booleans default to false.
            job = (Job) intent.getSerializableExtra("job");
            locatorDetail = (JobDetail) intent.getSerializableExtra("locator");
            autoComplete = intent.getBooleanExtra("isAutoComplete", false);
            isLast = intent.getBooleanExtra("isLast", false);
        }
    }


    /**
     * Order matters here. The policy flags go to the adapter first, with same-locator mode on only
     * outside last mode. The maps must be built before the same-locator flags are computed, and
     * showJobInfo reads the totalNum that buildDetailMaps sums.
     */
    @Override
    protected void onViewReady() {
        StoragePolicy storagePolicy = storageStore.getStoragePolicy();
        boolean enableStdBatchSn = storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn();
        boolean enableDefective = storagePolicy != null && storagePolicy.getEnableDefectiveInventory();
        transferEnabled = storagePolicy != null && storagePolicy.getEnableReplenishTransfer();
        containerTransferEnabled = storagePolicy != null && storagePolicy.getEnableContainerReplenishTransfer();
        if (detailAdapter != null) {
            detailAdapter.setEnableBatchSn(enableStdBatchSn);
            detailAdapter.setSelectable(enableDefective);
            detailAdapter.setSameLocatorMode(!isLast);
        }

        if (locatorDetail != null) {
            // Compared as exact text. Without a locatorDetail, allFilled stays false.
            allFilled = locatorDetail.getRealBalanceNum().equals(locatorDetail.getCurrentNum());
        }

        toggle();
        buildDetailMaps();
        updateSameLocatorFlags();
        refreshDetailList();
        showJobInfo();

        // Auto-fill runs after the maps exist, so it fills the copies the adapter shows.
        if (autoComplete && !allFilled) {
            fillAllCurrentNum();
        }

        scheduleLocateUpdate();
        // An unanimated scroll, so the page opens on the first pending row.
        scrollToFirstPending(false);
        updateSubmitColor();
    }

    //******************************************************************************************************************
    // 提交作业
    //******************************************************************************************************************

    @OnClick
    @SuppressWarnings("unused")
    public void back() {
        finish();
    }

    @OnClick
    @SuppressWarnings("unused")
    public void submit() {
        // Ignored while a request is in flight, so a second tap cannot start another submit.
        if (isLoadingShowing()) {
            return;
        }

        if (!isAllFilled()) {
            FeedbackUtils.showToastRes(this, R.string.text_re_task_qty_incomplete, Toast.LENGTH_SHORT);
            return;
        }

        // Rows whose target equals their source block submission: they are flagged, redrawn and
        // reported in a toast.
        if (markSameLocatorIllegal()) {
            refreshDetailList();
            FeedbackUtils.showToastRes(this, R.string.text_re_detail_target_illegal, Toast.LENGTH_SHORT);
            return;
        }

        confirmComplete();
    }

    //******************************************************************************************************************
    // 事件监听
    //******************************************************************************************************************

    @Subscribe(sticky = true)
    @SuppressWarnings("unused")
    public void onSendReplenishTaskBoxOnDataEvent(JobDetailsMessage message) {
        // Keeps the delivered list and removes the sticky event, so a later subscriber does not
        // receive the same list again.
        if (message != null) {
            incomingDetails = message.getJobDetails();
            EventBus.getDefault().removeStickyEvent(message);
        }
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onEditJobLocatorEvent(EditJobLocatorEvent event) {
        // While a ReplenishTaskBoxOnCheckLocatorActivity is alive in the app stack, this page
        // ignores the event.
        if (AppManager.getInstance().findActivity(ReplenishTaskBoxOnCheckLocatorActivity.class) != null) {
            return;
        }
        editingDetail = event.getJobDetail();
        List<String> exLocatorIdList = new ArrayList<>();
        // The row's own source locator is excluded from the selector. The defective use mode and
        // the replenish-transfer container type are passed along, and containers are offered only
        // when both transfer policies are on.
        exLocatorIdList.add(editingDetail.getSourceLocatorId());
        List<Integer> modes = Collections.singletonList(LocatorUseMode.DEFECTIVE.key);
        List<Integer> containerModes = Collections.singletonList(ContainerTurnoverBusinessType.REPLENISH_TRANSFER.key);
        LocatorSelectorActivity.launchWithFlags(
                this,
                null,
                editingDetail.getTargetLocatorId(),
                false,
                false,
                true,
                isBothTransferEnabled(),
                exLocatorIdList,
                null,
                modes,
                containerModes,
                null
        );
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onChangeLocatorEvent(ChangeLocatorEvent event) {
        // Skipped while the check-locator page is open; otherwise the selected locator is applied
        // to editingDetail.
        if (AppManager.getInstance().findActivity(ReplenishTaskBoxOnCheckLocatorActivity.class) != null) {
            return;
        }
        applyTargetLocator(event.getLocator());
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onChangeContainerEvent(ChangeContainerEvent event) {
        if (AppManager.getInstance().findActivity(ReplenishTaskBoxOnCheckLocatorActivity.class) != null) {
            return;
        }

        Container container = event.getContainerTurnover();
        Locator targetLocator = null;

        if (container != null) {
            // A chosen container is wrapped as a Locator marked as a container, so
            // applyTargetLocator treats both kinds the same way. A null container clears the
            // target.
            targetLocator = new Locator(container.getContainerId(), container.getContainerCode());
            targetLocator.setIsContainer(true);
        }

        applyTargetLocator(targetLocator);
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onFindJobDetailSameLocEvent(FindJobDetailSameLocEvent event) {
        editingDetail = event.getJobDetail();
        // Only box rows open the same-target chooser; for other types, editingDetail is still set
        // before returning.
        if (LocInvType.BOX.key != editingDetail.getType()) {
            return;
        }

        String targetLoc = StringUtils.isNotEmpty(editingDetail.getTargetLocatorCode()) ? editingDetail.getTargetLocatorCode().toLowerCase() : "";
        List<JobDetail> targetDetails = detailsByTargetCode.get(targetLoc);

        // Every row that shares this target is passed to the chooser along with the job mode; when
        // none is found, an error is shown.
        if (targetDetails != null && targetDetails.size() > 0) {
            ChooseReplenishTaskSameTargetLocatorActivity.start(this, editingDetail.getTargetLocatorCode(), targetDetails, job.getJobMode());
        } else {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.text_choose_detail_fail_empty, Toast.LENGTH_SHORT);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onSubmitInvTaskOnCheckLocatorEvent(SubmitInvTaskOnCheckLocatorEvent carrier) {
        // Applies results from the check-locator page. Each row whose detail id matches a received
        // id, ignoring case, moves to its new target bucket and takes the received target and
        // current quantity. Rows without a detail id never match.
        List<JobDetail> jobDetails = carrier.getJobDetails();

        if (jobDetails != null && jobDetails.size() > 0
                && detailList != null && detailList.size() > 0) {
            for (JobDetail currentDetail : detailList) {
                for (JobDetail receivedDetail : jobDetails) {
                    if (StringUtils.isNotEmpty(currentDetail.getDetailId())
                            && currentDetail.getDetailId().equalsIgnoreCase(receivedDetail.getDetailId())) {
                        String oldTargetLocatorCode = StringUtils.isNotEmpty(currentDetail.getTargetLocatorCode()) ? currentDetail.getTargetLocatorCode().toLowerCase() : "";
                        List<JobDetail> targets = detailsByTargetCode.get(oldTargetLocatorCode);
                        if (targets != null) {
                            targets.remove(currentDetail);
                        }

                        String newTargetLocatorCode = StringUtils.isNotEmpty(receivedDetail.getTargetLocatorCode()) ? receivedDetail.getTargetLocatorCode().toLowerCase() : "";
                        currentDetail.setTargetLocatorId(receivedDetail.getTargetLocatorId());
                        currentDetail.setTargetLocatorCode(receivedDetail.getTargetLocatorCode());
                        currentDetail.setCurrentNum(receivedDetail.getCurrentNum());
                        currentDetail.setIsIllegal(false);

                        targets = detailsByTargetCode.get(newTargetLocatorCode);
                        if (targets == null) {
                            targets = new ArrayList<>();
                        }
                        targets.add(currentDetail);
                        detailsByTargetCode.put(newTargetLocatorCode, targets);
                    }
                }
            }
            refreshDetailList();
            updateSameLocatorFlags();
            updateSubmitColor();
        }
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The hardware primary key acts as the back control when the left layout is visible,
        // enabled and clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // The secondary key clicks the right layout, under the same visibility, enabled and
        // clickable checks.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // The right layout is unclickable while loading, which also blocks onSecondaryKeyUp;
        // onLoadingDismissed restores it.
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, ahead of any setup the base class runs there. It sorts
        // by route priority, then by target code ignoring case, then by type key, then by box code
        // for box rows or SKU code for others. A row with no target code sorts with priority 0 and
        // an empty code. Example: priority 1 sorts before 2, and at equal priority "A-02" sorts
        // before "b-01".
        detailComparator = (o1, o2) -> {
            int type1 = o1.getType();
            int type2 = o2.getType();
            int priority1 = o1.getTargetLocatorRoutePriority();
            int priority2 = o2.getTargetLocatorRoutePriority();
            String locatorCode1 = o1.getTargetLocatorCode();
            String locatorCode2 = o2.getTargetLocatorCode();
            String code1, code2;
            if (type1 == LocInvType.BOX.key) {
                code1 = StringUtils.isNotEmpty(o1.getBoxCode()) ? o1.getBoxCode() : "";
            } else {
                code1 = StringUtils.isNotEmpty(o1.getSkuCode()) ? o1.getSkuCode() : "";
            }
            if (type2 == LocInvType.BOX.key) {
                code2 = StringUtils.isNotEmpty(o2.getBoxCode()) ? o2.getBoxCode() : "";
            } else {
                code2 = StringUtils.isNotEmpty(o2.getSkuCode()) ? o2.getSkuCode() : "";
            }
            if (StringUtils.isEmpty(locatorCode1)) {
                locatorCode1 = "";
                priority1 = 0;
            }
            if (StringUtils.isEmpty(locatorCode2)) {
                locatorCode2 = "";
                priority2 = 0;
            }

            if (priority1 == priority2) {
                if (locatorCode1.equalsIgnoreCase(locatorCode2)) {
                    if (type1 == type2) {
                        return code1.compareToIgnoreCase(code2);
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

    @Override
    protected void onLoginSucceed(LoginResponse user) {
        // A fresh login closes this page.
        finish();
    }

}
