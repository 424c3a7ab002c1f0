/*
 * Runs the box move-off (pick) step of a move job: it loads the job's details, merges them into
 * one row per box, source locator and produce batch, and counts how much of each row the operator
 * has moved, either by scanning box codes or by editing numbers in a dialog. Two indexes are built
 * together in buildDetailIndex. detailsByBox holds the merged copies shown in the list, and
 * detailsBySourceLocatorAndRule holds the raw server details behind them. Edits arrive as
 * event-bus events that set currentDetail, and the dialog or container-choice result is then
 * applied to that detail. In over-move mode, quantity changes go to the server first and the local
 * state is changed only when the call succeeds. Submit splits the moved totals back over the raw
 * details and opens the locator step.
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
import com.valrabex.wms.android.event2.SelectLocBoxEvent;
import com.valrabex.wms.android.event3.EditJobDetailNumEvent;
import com.valrabex.wms.android.event3.EditMoveBoxEvent;
import com.valrabex.wms.android.event3.FinishJobEvent;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.service2.LocInvApiImpl;
import com.valrabex.wms.android.service2.LocInvQueryApi;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseDetail;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.inv.GetLocInvListResponse;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.GetJobDetailListResponse;
import com.valrabex.wms.android.model.job.Job;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.job.JobType;
import com.valrabex.wms.android.model.job.MoveOffMode;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.widget.ExecutableEditText;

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
 * 移库任务搬箱下架（拣货）页面
 */
public class MoveTaskBoxOffActivity extends BaseActivity {

    /**
     * Shown by onBackPressed; OK releases the job through submitJob, which closes the page either
     * way, while cancel only dismisses it.
     */
    private CustomAlertDialog confirmDialog;

    /**
     * Set in initServices; used to fetch move details, submit signed total-number changes and
     * release the job.
     */
    private JobService jobRepository;
    /**
     * Used by loadLocInvs to query the box inventory at a detail's source locator after each
     * quantity submission.
     */
    private LocInvQueryApi inventoryRepository;

    /**
     * Read from the "job" intent extra; its currentNum is the running moved total shown in
     * mTvMoveNum, and its balanceNum is shown in mTvTotalNum.
     */
    private Job job;                                                // 当前任务
    /**
     * Set only by EditJobDetailNumEvent and EditMoveBoxEvent; applyEditedNum, applySelectedLocInv,
     * submitFirstMatchNum and applyDetailNumChange all act on it, so a dialog result applies to
     * whichever detail the last event chose.
     */
    private JobDetail currentDetail;                                // 当前明细
    /**
     * Raw list from the server, never shown directly; it feeds buildDetailIndex, the split in
     * collectMoveDetails and the rule-id scan in onEditMoveBoxEvent.
     */
    private List<JobDetail> jobDetails;                             // 原始明细
    /**
     * Merged deep copies, one per box/locator/batch, sorted by detailOrder; the adapter shows this
     * list and its currentNum values are what the operator changes.
     */
    private List<JobDetail> detailList;                             // 任务明细
    private MoveTaskDetailAdapter detailAdapter;                    // 明细列表适配器

    /**
     * Keys are the lowercase box code, then the lowercase source locator code, then the produce
     * batch id; the values are the same objects held in detailList, so a change made through the
     * index shows in the list. LinkedHashMap keeps the order in which raw details were first seen,
     * which decides which detail a scan picks.
     */
    private Map<String, Map<String, Map<String, JobDetail>>> detailsByBox; // 明细索引：箱号-源货位-生产批次-合并明细
    /**
     * Holds the original raw detail objects, not copies; submitFirstMatchNum takes the server-side
     * detail to change from here, and collectMoveDetails distributes moved quantities by the same
     * locator/rule/batch grouping.
     */
    private Map<String, Map<String, Map<String, List<JobDetail>>>> detailsBySourceLocatorAndRule;    // 明细索引：源货位-箱规ID-生产批次-原始明细列表
    /**
     * Assigned in onCreate and used to sort detailList after merging.
     */
    private Comparator<JobDetail> detailOrder;                      // 明细排序
    /**
     * Assigned in onCreate; sorts a raw detail list by target locator code so that over-move
     * changes go to the first one.
     */
    private Comparator<JobDetail> targetOrder;                      // 目标货位排序

    /**
     * Built only in single-number mode (initScanAnalyzer) and null otherwise, so every caller
     * checks for null.
     */
    private BarCodeIndex<JobDetail> scanAnalyzer;                   // 扫码匹配器-单件模式
    private SkuNumEditDialog skuNumDialog;
    /**
     * Typed quantity saved on the over-move rollback path; applyDetailNumChange uses it as the new
     * currentNum when the submitted step is negative.
     */
    private String pendingNum;
    /**
     * Storage-policy flags read in onViewReady and passed to the detail and inventory queries.
     */
    private boolean enableBatchSn;
    private boolean enableProduceBatchSn;
    /**
     * From the user profile; it opens the over-move paths in applyEditedNum and makes container
     * changes store the chosen LocInv on the details.
     */
    private boolean enableOverMove;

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

    @BindView(R.id.tv_right)
    TextView mTvRight;

    @BindView(R.id.tv_sn)
    TextView mTvSn;

    @BindView(R.id.tv_total_num)
    TextView mTvTotalNum;

    @BindView(R.id.tv_move_num)
    TextView mTvMoveNum;

    @BindView(R.id.tv_source_area)
    TextView mTvSourceArea;

    @BindView(R.id.tv_target_area)
    TextView mTvTargetArea;

    @BindView(R.id.iv_level)
    ImageView mIvLevel;

    @BindView(R.id.rv_detail_list)
    RecyclerView mRvDetailList;

    @BindView(R.id.et_box_code)
    ExecutableEditText mEtBoxCode;

    @BindView(R.id.tv_num_split)
    TextView mTvNumSplit;

    @BindView(R.id.tv_label_num_split)
    TextView mTvLabelNumSplit;

    @BindView(R.id.tv_label_total_num)
    TextView mTvLabelTotalNum;

    @BindView(R.id.tv_label_move_num)
    TextView mTvLabelMoveNum;

    @BindView(R.id.tv_label_target_area)
    TextView mTvLabelTargetArea;

    // 移出模式
    private int moveOffMode;


    /**
     * 整理拆分后最新的数据
     */
    private List<JobDetail> collectMoveDetails() {
        // The first pass sums the positive currentNum of the merged details per lowercase locator,
        // box rule and batch. The second pass walks the raw details in order and gives each a
        // fresh copy whose totalNum is min(remaining, realBalanceNum). For example, a moved sum of
        // 5 over raw details with realBalanceNum 3 and 4 yields copies with totals 3 and 2.
        List<JobDetail> details = new ArrayList<>();
        Map<String, Map<String, Map<String, Integer>>> skuRemainingCounts = new HashMap<>();
        for (Map<String, Map<String, JobDetail>> boxMap : detailsByBox.values()) {
            for (Map<String, JobDetail> locatorMap : boxMap.values()) {
                for (Map.Entry<String, JobDetail> entry : locatorMap.entrySet()) {
                    String skuKey = entry.getKey();
                    JobDetail detail = entry.getValue();
                    // The box code is not part of this key, so merged rows in different boxes with
                    // the same locator, rule and batch add into one count.
                    String locKey = detail.getSourceLocatorCode().toLowerCase();
                    String ruleId = detail.getBoxRuleId();
                    Map<String, Map<String, Integer>> rby = skuRemainingCounts.get(locKey);
                    if (rby == null) {
                        rby = new HashMap<>();
                        skuRemainingCounts.put(locKey, rby);
                    }

                    Map<String, Integer> rbr = rby.get(ruleId);
                    if (rbr == null) {
                        rbr = new HashMap<>();
                        rby.put(ruleId, rbr);
                    }

                    Integer remaining = rbr.get(skuKey);
                    if (remaining == null) {
                        remaining = 0;
                    }

                    // 当前数量大于0时才累加
                    int completed = NumberUtil.toInt(detail.getCurrentNum());
                    // Zero or negative numbers add nothing, but the key is still stored with 0,
                    // and the second pass skips it.
                    if (completed > 0) remaining += completed;
                    rbr.put(skuKey, remaining);
                }
            }
        }

        for (JobDetail jobDetail : jobDetails) {
            // Raw details without a source locator and SKU-type details were never indexed and
            // take no share.
            if (StringUtils.isEmpty(jobDetail.getSourceLocatorCode())
                    || LocInvType.SKU.key == jobDetail.getType()) continue;
            String locatorKey = jobDetail.getSourceLocatorCode().toLowerCase();
            String ruleId = jobDetail.getBoxRuleId();
            String skuKey = jobDetail.getProduceBatchId();
            Map<String, Map<String, Integer>> rby = skuRemainingCounts.get(locatorKey);
            Map<String, Integer> rbr = rby != null ? rby.get(ruleId) : null;
            // A rule map emptied by the removals below is skipped entirely.
            if (rbr != null && rbr.size() != 0) {
                Integer remaining = rbr.get(skuKey);
                if (remaining == null) {
                    remaining = 0;
                }

                // Zero means nothing was moved for this group, or earlier raw details have already
                // absorbed all of it.
                if (remaining == 0) {
                    continue;
                }

                // The raw detail's realBalanceNum caps how much of the moved sum it can take.
                int skuRemainingNum = NumberUtil.toInt(jobDetail.getRealBalanceNum());
                // The copies go to the locator step with currentNum and completedNum reset to 0;
                // the share is deducted below even when deepCopy returns null.
                JobDetail copy = BeanCopyUtils.deepCopy(jobDetail);
                if (copy != null) {
                    copy.setCurrentNum(String.valueOf(0));
                    copy.setCompletedNum(String.valueOf(0));
                    copy.setTotalNum(String.valueOf(remaining > skuRemainingNum ? skuRemainingNum : remaining));
                    details.add(copy);
                }

                // Whatever is left after this detail's share carries on to the next raw detail in
                // the same group.
                Integer returned = remaining - (remaining > skuRemainingNum ? skuRemainingNum : remaining);
                if (returned == 0) {
                    rbr.remove(skuKey);
                } else {
                    rbr.put(skuKey, returned);
                }
            }
        }

        return details;
    }


    /**
     * 应用用户选择的货位容器(搬箱中的货位选择)
     */
    private void applySelectedLocInv(LocInv locInv) {
        // Needs a current detail that has both a source locator and a box code, because both are
        // index keys.
        if (currentDetail == null || StringUtils.isEmpty(currentDetail.getSourceLocatorCode())
                || StringUtils.isEmpty(currentDetail.getBoxCode())) {
            return;
        }

        if (locInv == null || StringUtils.isEmpty(locInv.getLocatorCode()) || StringUtils.isEmpty(locInv.getBoxCode())) {
            return;
        }

        String oldLocKey = currentDetail.getSourceLocatorCode().toLowerCase();
        String oldBoxKey = currentDetail.getBoxCode().toLowerCase();
        String oldRuleId = currentDetail.getBoxRuleId();
        String oldSkuKey = currentDetail.getProduceBatchId();

        String newLocKey = locInv.getLocatorCode().toLowerCase();
        String newBoxKey = locInv.getBoxCode().toLowerCase();
        String newRuleId = locInv.getBoxRuleId();
        String newSkuKey = locInv.getProduceBatchId();

        // 箱号和货位均未变化时
        if (newBoxKey.equalsIgnoreCase(oldBoxKey) && newLocKey.equalsIgnoreCase(oldLocKey)) {
            applyEditedNum(locInv.getTotalNum());
            return;
        }

        // Looks up the merged row and its raw details under the old keys; if either is missing the
        // choice is ignored.
        Map<String, Map<String, JobDetail>> detailByLocatorAndSku = detailsByBox != null ? detailsByBox.get(oldBoxKey) : null;
        Map<String, Map<String, List<JobDetail>>> detailsByRuleId = detailsBySourceLocatorAndRule != null ? detailsBySourceLocatorAndRule.get(oldLocKey) : null;
        Map<String, JobDetail> detailBySku = detailByLocatorAndSku != null ? detailByLocatorAndSku.get(oldLocKey) : null;
        Map<String, List<JobDetail>> detailByRule = detailsByRuleId != null ? detailsByRuleId.get(oldRuleId) : null;
        JobDetail target = detailBySku != null ? detailBySku.get(oldSkuKey) : null;
        List<JobDetail> bytedByRuleId = detailByRule != null ? detailByRule.get(oldSkuKey) : null;
        if (target == null || bytedByRuleId == null || bytedByRuleId.size() == 0) return;

        // 移除旧索引
        if (moveOffMode == MoveOffMode.SINGLE_NUM.key && scanAnalyzer != null) {
            scanAnalyzer.remove(target);
        }
        // Drops the old entries and prunes maps left empty, so the old box code stops matching
        // scans.
        if (detailBySku != null) detailBySku.remove(oldSkuKey);
        if (detailByRule != null) detailByRule.remove(oldSkuKey);
        if (detailByLocatorAndSku.size() == 0) detailsByBox.remove(oldLocKey);
        if (detailByRule.size() == 0) detailsByRuleId.remove(oldRuleId);
        if (detailByLocatorAndSku.size() == 0) detailsByBox.remove(oldBoxKey);
        if (detailsByRuleId.size() == 0) detailsBySourceLocatorAndRule.remove(oldLocKey);

        // 按新容器数量调整任务当前数量
        int totalNum = NumberUtil.toInt(job.getCurrentNum());
        int availableNum = NumberUtil.toInt(locInv.getTotalNum());
        int moveNum = NumberUtil.toInt(target.getCurrentNum());
        totalNum += (availableNum - moveNum);
        job.setCurrentNum(String.valueOf(totalNum));
        mTvMoveNum.setText(job.getCurrentNum());

        // 同步货位容器信息
        target.setBoxType(locInv.getBoxType());
        target.setBoxRuleId(locInv.getBoxRuleId());
        target.setBoxCode(locInv.getBoxCode());
        target.setSkuTypeNum(locInv.getSkuTypeNum());
        target.setSkuNum(locInv.getSkuNum());
        target.setBoxSpec(locInv.getBoxSpec());
        target.setBoxTime(locInv.getBoxTime());
        target.setBoxer(locInv.getBoxer());
        target.setBoxStatus(locInv.getBoxStatus());
        target.setUnit(locInv.getUnit());
        target.setBoxUnit(locInv.getBoxUnit());
        target.setEnableInBatchSn(locInv.getEnableInBatchSn());
        target.setInBatchId(locInv.getInBatchId());
        target.setInBatchNo(locInv.getInBatchNo());
        target.setEnableProduceBatchSn(locInv.getEnableProduceBatchSn());
        target.setProduceBatchId(locInv.getProduceBatchId());
        target.setProduceBatchNo(locInv.getProduceBatchNo());
        target.setProduceDate(locInv.getProduceDate());
        target.setExpireDate(locInv.getExpireDate());
        target.setProduceBatchExtPropList(locInv.getProduceBatchExtPropList());
        target.setTotalNum(locInv.getTotalNum());
        target.setCurrentNum(locInv.getTotalNum());
        target.setSourceLocatorId(locInv.getLocatorId());
        target.setSourceLocatorCode(locInv.getLocatorCode());
        // 可超移模式，保存目前货位容器信息
        if (enableOverMove)
            target.setSourceLocInv(locInv);

        // The raw details take the same container attributes but keep their own quantities, so the
        // server-side numbers are unchanged.
        for (JobDetail detail : bytedByRuleId) {
            detail.setBoxType(locInv.getBoxType());
            detail.setBoxRuleId(locInv.getBoxRuleId());
            detail.setBoxCode(locInv.getBoxCode());
            detail.setSkuTypeNum(locInv.getSkuTypeNum());
            detail.setSkuNum(locInv.getSkuNum());
            detail.setBoxSpec(locInv.getBoxSpec());
            detail.setBoxTime(locInv.getBoxTime());
            detail.setBoxer(locInv.getBoxer());
            detail.setBoxStatus(locInv.getBoxStatus());
            detail.setUnit(locInv.getUnit());
            detail.setBoxUnit(locInv.getBoxUnit());
            detail.setEnableInBatchSn(locInv.getEnableInBatchSn());
            detail.setInBatchId(locInv.getInBatchId());
            detail.setInBatchNo(locInv.getInBatchNo());
            detail.setEnableProduceBatchSn(locInv.getEnableProduceBatchSn());
            detail.setProduceBatchId(locInv.getProduceBatchId());
            detail.setProduceBatchNo(locInv.getProduceBatchNo());
            detail.setProduceDate(locInv.getProduceDate());
            detail.setExpireDate(locInv.getExpireDate());
            detail.setProduceBatchExtPropList(locInv.getProduceBatchExtPropList());
            detail.setSourceLocatorId(locInv.getLocatorId());
            detail.setSourceLocatorCode(locInv.getLocatorCode());
            // 可超移模式，保存目前货位容器信息
            if (enableOverMove)
                detail.setSourceLocInv(locInv);
        }
        // 加入新索引
        if (detailsByBox == null) detailsByBox = new LinkedHashMap<>();
        detailByLocatorAndSku = detailsByBox.get(newBoxKey);
        if (detailByLocatorAndSku == null) {
            detailByLocatorAndSku = new LinkedHashMap<>();
            detailsByBox.put(newBoxKey, detailByLocatorAndSku);
        }

        detailBySku = detailByLocatorAndSku.get(newLocKey);
        if (detailBySku == null) {
            detailBySku = new LinkedHashMap<>();
            detailByLocatorAndSku.put(newLocKey, detailBySku);
        }

        detailBySku.put(newSkuKey, target);

        // 单件模式，扫码整理
        if (moveOffMode == MoveOffMode.SINGLE_NUM.key && scanAnalyzer != null)
            scanAnalyzer.add(target);

        if (detailsBySourceLocatorAndRule == null) detailsBySourceLocatorAndRule = new HashMap<>();
        detailsByRuleId = detailsBySourceLocatorAndRule.get(newLocKey);
        if (detailsByRuleId == null) {
            detailsByRuleId = new HashMap<>();
            detailsBySourceLocatorAndRule.put(newLocKey, detailsByRuleId);
        }

        detailByRule = detailsByRuleId.get(newRuleId);
        if (detailByRule == null) {
            detailByRule = new HashMap<>();
            detailsByRuleId.put(newRuleId, detailByRule);
        }

        // The raw details join any list already stored under the new key, so later splits and
        // over-move submissions see them together.
        List<JobDetail> newRuleDetails = detailByRule.get(newSkuKey);
        if (newRuleDetails == null) {
            newRuleDetails = new ArrayList<>();
            detailByRule.put(newSkuKey, newRuleDetails);
        }

        newRuleDetails.addAll(bytedByRuleId);

        // Highlights the changed row and recolours the submit action.
        List<JobDetail> selected = new ArrayList<>();
        selected.add(target);
        detailAdapter.setSelectedDetails(selected);
        refreshDetailList();
        refreshSubmitColor();
    }

    /**
     * Finds the raw details behind currentDetail by locator, rule and batch, orders them by target
     * locator code and submits the signed number to the first one. A zero number or an empty group
     * does nothing.
     */
    private void submitFirstMatchNum(String num) {
        if (currentDetail == null || StringUtils.isEmpty(currentDetail.getSourceLocatorCode()) || NumberUtil.toInt(num) == 0)
            return;

        String locatorKey = currentDetail.getSourceLocatorCode().toLowerCase();
        String ruleId = currentDetail.getBoxRuleId();
        String skuKey = currentDetail.getProduceBatchId();
        Map<String, Map<String, List<JobDetail>>> detailByRuleId = detailsBySourceLocatorAndRule != null ? detailsBySourceLocatorAndRule.get(locatorKey) : null;
        Map<String, List<JobDetail>> detailsBySku = detailByRuleId != null ? detailByRuleId.get(ruleId) : null;
        List<JobDetail> byteList = detailsBySku != null ? detailsBySku.get(skuKey) : null;
        JobDetail submitDetail = null;
        // Sorts the list stored in the index in place, so the order lasts for later lookups.
        if (byteList != null && byteList.size() > 0) Collections.sort(byteList, targetOrder);
        if (byteList != null && byteList.size() > 0) submitDetail = byteList.get(0);
        if (submitDetail == null) return;      //没有可提交的明细

        // 提交按目标货位排序后的第一条明细
        submitDetailNum(submitDetail, num);
    }

    private void refreshSubmitColor() {
        // Colour resources chosen by whether any row has a positive moved count.
        if (hasMovedNum())
            mTvRight.setTextColor(getResources().getColor(2131099743));
        else
            mTvRight.setTextColor(getResources().getColor(2131099720));
    }

    /**
     * 加载明细源货位的库存
     */
    private void loadLocInvs(final JobDetail detail) {
        // Queries box inventory at the detail's source locator for its box rule and owner; the
        // batch id is sent only when produce batches are enabled.
        if (detail == null) return;
        String ownerId = detail.getOwnerId();
        String locatorId = detail.getSourceLocatorId();
        String boxRuleId = detail.getBoxRuleId();
        String skuId = detail.getProduceBatchId();

        showLoading();
        inventoryRepository.queryBoxLocInv(locatorId, null, boxRuleId, ownerId, enableBatchSn, enableProduceBatchSn,
                enableProduceBatchSn ? skuId : null, true, false, false, new ResponseCallback<GetLocInvListResponse>(this) {
            @Override
            public void onSuccess(GetLocInvListResponse result) {
                // Only the first returned inventory is used, in onLocInvsLoaded.
                List<LocInv> loadedInvs = result.getInvList();
                onLocInvsLoaded(detail, loadedInvs);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // On error the stored source inventory is cleared to null.
                onLocInvsLoaded(detail, null);
            }
        });
    }

    /**
     * A missing or SKU-type inventory gives "0", and negative availability is clamped, so "-2"
     * becomes "0"; the result is never an empty string.
     */
    private String getAvailableNumText(LocInv inv) {
        // 非存在的货位容器，移出可用数为0
        if (inv == null || LocInvType.SKU.key == inv.getType())
            return String.valueOf(0);

        // 移出可用数
        return String.valueOf(Math.max(0, NumberUtil.toInt(inv.getAvailableNum())));
    }

    private void onLocInvsLoaded(JobDetail detail, List<LocInv> loadedInvs) {
        dismissLoading();
        // The same inventory goes onto the submitted raw detail and onto currentDetail, which may
        // be different objects.
        LocInv loaded = loadedInvs != null && loadedInvs.size() > 0 ? loadedInvs.iterator().next() : null;
        // 设置源货位库存，刷新列表
        if (detail != null) {
            detail.setSourceLocInv(loaded);
        }
        //更新当前货位容器详情
        if (currentDetail != null) {
            currentDetail.setSourceLocInv(loaded);
        }
        refreshDetailList();
    }

    /**
     * Success builds the indexes; failure, or an empty list, closes this page and the rest of the
     * job flow.
     */
    private void loadJobDetails() {
        showLoading();
        String jobId = job.getJobId();
        jobRepository.fetchMoveDetailList(jobId, enableBatchSn, enableProduceBatchSn, enableOverMove, new ResponseCallback<GetJobDetailListResponse>(this) {
            @Override
            public void onSuccess(GetJobDetailListResponse result) {
                List<JobDetail> details = result.getDetailList();
                onJobDetailsLoaded(details);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                onLoadDetailsFailed(errorMessage);
            }
        });
    }

    private void onLoadDetailsFailed(String errorMessage) {
        dismissLoading();
        if (StringUtils.isNotEmpty(errorMessage)) FeedbackUtils.showToastMessage(this, errorMessage, Toast.LENGTH_SHORT);
        else FeedbackUtils.showToastMessage(this, getString(2131757290), Toast.LENGTH_SHORT);
        // Finishing and then posting FinishJobEvent also closes any other page of this job that
        // subscribes to it.
        finish();    //加载明细失败，退出任务
        EventBus.getDefault().post(new FinishJobEvent());
    }

    private void onJobDetailsLoaded(List<JobDetail> details) {
        dismissLoading();
        if (details == null || details.size() == 0) {
            onLoadDetailsFailed(getString(2131757286));
            return;
        }
        // The analyzer is created before the index is built, because buildDetailIndex fills the
        // analyzer only if it exists.
        jobDetails = details;
        // 单件模式，准备匹配器
        if (moveOffMode == MoveOffMode.SINGLE_NUM.key) {
            initScanAnalyzer();
        }

        buildDetailIndex();
        refreshDetailList();
    }

    /**
     * @param job         移库任务
     * @param moveOffMode 移出模式，取值见 MoveOffMode
     */
    public static void start(Context context, Job job, int moveOffMode) {
        // The extras are read back in initViews under the same keys.
        Intent intent = new Intent(context, MoveTaskBoxOffActivity.class);
        intent.putExtra("job", job);
        intent.putExtra("move_off_mode", moveOffMode);
        context.startActivity(intent);
    }

    /**
     * 是否有已搬箱的数量
     */
    private boolean hasMovedNum() {
        // True if any merged row has a positive currentNum; this gates submit and the submit
        // colour.
        for (JobDetail detail : detailList) {
            int num = NumberUtil.toInt(detail.getCurrentNum());
            if (num > 0) {
                return true;
            }
        }

        return false;
    }


    /**
     * 收起扫码框的输入法
     */
    private void focusBoxCodeInput() {
        hideSoftInputFrom(mEtBoxCode);
    }


    /**
     * The sku text and model object from the dialog are ignored, and only the typed number is
     * applied to currentDetail.
     */
    private SkuNumEditDialog.OnNumSubmitListener numEditCallback =
            (sku123, numText, obj) -> onSkuNumConfirmed(sku123, numText, obj);

    private void onSkuNumConfirmed(String sku, String numText, BaseModel obj) {
        skuNumDialog.dismiss();
        applyEditedNum(numText);
    }


    private void onConfirmDialogCancel(View v) {
        confirmDialog.dismiss();
    }


    /**
     * Releasing the job ends the page on both success and failure.
     */
    private void onConfirmDialogOk(View v) {
        confirmDialog.dismiss();
        submitJob();
    }


    private TextView.OnEditorActionListener editorActionListener =
            (v, actionId, event) -> onEditorAction(v, actionId, event);


    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Handles both the IME Done action and a hardware Enter key-up. The event is always
        // reported as consumed.
        if (EditorInfo.IME_ACTION_DONE == actionId
                || (event != null && KeyEvent.ACTION_UP == event.getAction()
                && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            onBoxCodeSubmitted();
        }
        return true;
    }


    /**
     * 匹配到多条明细时，按箱规取第一条可移出的明细
     */
    private void pickDetailByBoxRule(List<JobDetail> details) {
        // Keeps the first detail per box rule that still has a positive balanceNum. It then adds
        // one to a single one of these, taken from a HashMap, so the pick follows hash order
        // rather than list order.
        if (details == null || details.size() == 0) {
            showNoDetailTip();
            return;
        }

        Map<String, JobDetail> detailMap = new HashMap<>();
        for (JobDetail detail : details) {
            String ruleId = detail.getBoxRuleId();
            JobDetail valued = detailMap.get(ruleId);
            // A rule already holding a detail, or a detail with no balance, is passed over.
            if (valued != null || NumberUtil.toInt(detail.getBalanceNum()) <= 0) {
                continue;
            }
            detailMap.put(ruleId, detail);
        }

        if (detailMap.values().size() == 0) {         //没有可移出的明细
            //播放提示音并提示不可搬箱
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, 2131757282, Toast.LENGTH_SHORT);
            return;
        }

        JobDetail pickedDetail = null;
        if (detailMap.values().size() >= 1) {
            // 取第一条
            pickedDetail = detailMap.values().iterator().next();
        }
        increaseMoveNum(pickedDetail);
    }

    private void showNoDetailTip() {
        // 提示无匹配明细
        FeedbackUtils.showToastRes(this, 2131756919, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }


    /**
     * 增加搬箱数量
     */
    private void increaseMoveNum(JobDetail detail) {
        // Adds exactly one to the row and to the job. For example, job 4 and row 1 become 5 and 2.
        // The guard checks only that balanceNum is positive.
        if (detail == null) {
            showNoDetailTip();
            return;
        }

        if (NumberUtil.toInt(detail.getBalanceNum()) <= 0) {
            // 无可移出数量
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, 2131757282, Toast.LENGTH_SHORT);
            return;
        }

        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);

        List<JobDetail> added = new ArrayList<>();

        //设置detail（明细）的值(数量)
        int totalNum = NumberUtil.toInt(job.getCurrentNum());
        int moveNum = NumberUtil.toInt(detail.getCurrentNum());
        totalNum++;
        moveNum++;
        detail.setCurrentNum(String.valueOf(moveNum));
        added.add(detail);

        // Scrolls to and highlights the row only when it is present in the shown list.
        int whichCount = detailList.indexOf(detail);
        if (whichCount > -1) {
            mRvDetailList.scrollToPosition(whichCount);
            detailAdapter.setSelectedDetails(added);
        }

        //显示
        refreshDetailList();
        job.setCurrentNum(String.valueOf(totalNum));
        mTvMoveNum.setText(job.getCurrentNum());
        refreshSubmitColor();
    }


    /**
     * 提交所编辑的明细数量
     */
    private void applyEditedNum(String numText) {
        // Changes the edited row's moved count. In over-move mode, a spec box going above
        // realBalanceNum, or dropping below it while holding an over-moved amount, is first sent
        // to the server as a signed change of the detail's total; every other case updates the
        // merged row locally.
        final JobDetail detail = currentDetail;
        if (detail == null || StringUtils.isEmpty(detail.getSourceLocatorCode())
                || LocInvType.SKU.key == currentDetail.getType()
                || (LocInvType.BOX.key == currentDetail.getType() && StringUtils.isEmpty(currentDetail.getBoxCode()))) {
            return;
        }

        int totalNum = NumberUtil.toInt(job.getCurrentNum());
        int realBalanceNum = NumberUtil.toInt(currentDetail.getRealBalanceNum());
        int overMove = NumberUtil.toInt(currentDetail.getOverNum());
        currentDetail.setEditNum(numText);
        int targetNum = NumberUtil.toInt(numText);
        int skuLog;
        // 非可超移模式，规格件无法超移
        if (!enableOverMove && BoxType.SPEC.key == currentDetail.getBoxType() && targetNum > realBalanceNum) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, 2131757260, Toast.LENGTH_SHORT);
            return;

        }// 可超移模式，规格件数量超过待移数量时，按源货位可用数提交超移数量
        else if (enableOverMove && BoxType.SPEC.key == currentDetail.getBoxType() && targetNum > realBalanceNum) {
            // Example: realBalanceNum 5 and typed 8 give an over-move of 3, which is submitted
            // only if the source availability is at least 3.
            skuLog = targetNum - realBalanceNum;        // 超移搬箱数量
            String avalibaleNumText = getAvailableNumText(currentDetail.getSourceLocInv());
            Integer availableNum = null;
            if (StringUtils.isNotEmpty(avalibaleNumText))
                availableNum = NumberUtil.toInt(avalibaleNumText);

            // 可用数足够时提交超移数量
            if (availableNum != null && availableNum >= skuLog) {
                submitFirstMatchNum(String.valueOf(skuLog));
            }// 可用数不足
            else if (availableNum != null) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastMessage(this, getString(2131757292) + availableNum, Toast.LENGTH_SHORT);
            }
            // Nothing local changes here; the counts update only when the server call succeeds, in
            // applyDetailNumChange.
            return;
        }// 可超移模式，数量减少且已有超移数量时，回退超移数量
        else if (enableOverMove && BoxType.SPEC.key == currentDetail.getBoxType() && targetNum < realBalanceNum && overMove > 0) {
            // Example: realBalanceNum 5, overNum 3 and typed 1 give max(-4, -3) = -3, so at most
            // the over-moved amount is rolled back.
            skuLog = Math.max(targetNum - realBalanceNum, -overMove);        // 超移搬箱数量，取两个值中的最大值,可能是负数
            pendingNum = numText;
            submitFirstMatchNum(String.valueOf(skuLog));
            return;
        }


        // Plain path: the merged row found by box, locator and batch takes the typed number
        // directly.
        final String locatorKey = currentDetail.getSourceLocatorCode().toLowerCase();
        final String boxCode = currentDetail.getBoxCode().toLowerCase();
        final String skuKey = currentDetail.getProduceBatchId();

        JobDetail detailVal = null;
        Map<String, JobDetail> skuDetailMap;
        Map<String, Map<String, JobDetail>> byteDetailMap = detailList != null ? detailsByBox.get(boxCode) : null;
        skuDetailMap = byteDetailMap != null ? byteDetailMap.get(locatorKey) : null;
        detailVal = skuDetailMap != null ? skuDetailMap.get(skuKey) : null;
        if (detailVal == null) return;


        List<JobDetail> updated = new ArrayList<>();
        // The job total moves by the difference; for example, job 10, row 3 and typed 7 give 14.
        totalNum += (NumberUtil.toInt(numText) - NumberUtil.toInt(detailVal.getCurrentNum()));
        detailVal.setCurrentNum(numText);
        updated.add(detailVal);
        detailAdapter.setSelectedDetails(updated);

        //显示
        refreshDetailList();
        job.setCurrentNum(String.valueOf(totalNum));
        mTvMoveNum.setText(job.getCurrentNum());

        refreshSubmitColor();
    }


    /**
     * 扫码匹配明细，增加搬箱数量
     */
    private void moveByBoxCode(String boxCode) {
        // onBoxCodeSubmitted has already lowercased the code, which matches the lowercase index
        // keys.
        if (StringUtils.isEmpty(boxCode)) return;

        // 按箱条码匹配所有条码明细
        Map<String, Map<String, JobDetail>> detailByLocator = detailsByBox != null ? detailsByBox.get(boxCode) : null;
        if (detailByLocator == null || detailByLocator.size() == 0) {    // 无匹配明细
            FeedbackUtils.showToastRes(this, 2131756919, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        JobDetail detail = null;
        // Takes the first row with a positive balanceNum, walking locators and batches in the
        // order they were first inserted.
        for (Map<String, JobDetail> detailBySkuCode : detailByLocator.values()) {
            if (detail != null) break;
            if (detailBySkuCode.values().size() == 0) continue;
            for (JobDetail skuDetail : detailBySkuCode.values()) {
                if (NumberUtil.toInt(skuDetail.getBalanceNum()) > 0) {
                    detail = skuDetail;
                    break;
                }
            }
        }

        if (detail == null) {
            // 无可移出数量
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, 2131757282, Toast.LENGTH_SHORT);
            return;
        }

        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);


        List<JobDetail> added = new ArrayList<>();
        int totalNum = NumberUtil.toInt(job.getCurrentNum());
        int moveNum = NumberUtil.toInt(detail.getCurrentNum());
        int balance = NumberUtil.toInt(detail.getRealBalanceNum());
        // Sets the row's count to its full realBalanceNum. For example, balance 6 and current 2
        // add 4 to the row and to the job; scanning the same box again adds 0.
        int inc = balance - NumberUtil.toInt(detail.getCurrentNum());
        totalNum += inc;
        moveNum += inc;
        detail.setCurrentNum(String.valueOf(moveNum));
        added.add(detail);
        int whichCount = detailList.indexOf(detail);
        if (whichCount > -1) {
            mRvDetailList.scrollToPosition(whichCount);
            detailAdapter.setSelectedDetails(added);
        }

        //显示
        refreshDetailList();
        job.setCurrentNum(String.valueOf(totalNum));
        mTvMoveNum.setText(job.getCurrentNum());
        refreshSubmitColor();
    }


    private void buildDetailIndex() {
        // Rebuilds every index from jobDetails from scratch, dropping any earlier merged rows and
        // counts.
        detailsBySourceLocatorAndRule = new HashMap<>();// 源货位-箱规-生产批次
        detailList = new ArrayList<>();
        detailsByBox = new LinkedHashMap<>();    // 箱号-源货位-生产批次（用于扫码）

        String ruleId = null;
        String skuKey = null;
        if (jobDetails != null && jobDetails.size() > 0) {
            for (JobDetail jobDetail : jobDetails) {
                // 无实际移库明细
                if (StringUtils.isEmpty(jobDetail.getSourceLocatorCode())
                        || (LocInvType.BOX.key == jobDetail.getType()
                        && StringUtils.isEmpty(jobDetail.getBoxCode()))
                        || LocInvType.SKU.key == jobDetail.getType())
                    continue;

                String oldLocationCode = StringUtils.isNotEmpty(jobDetail.getSourceLocatorCode()) ? jobDetail.getSourceLocatorCode().toLowerCase() : "";
                String boxKey = StringUtils.isNotEmpty(jobDetail.getBoxCode()) ? jobDetail.getBoxCode().toLowerCase() : "";
                ruleId = jobDetail.getBoxRuleId();
                skuKey = jobDetail.getProduceBatchId();

                // 货位-箱规-生产批次索引
                Map<String, List<JobDetail>> skuDetailMap = null;
                Map<String, Map<String, List<JobDetail>>> locDetailMap = detailsBySourceLocatorAndRule.get(oldLocationCode);
                if (locDetailMap == null) {
                    locDetailMap = new HashMap<>();
                    detailsBySourceLocatorAndRule.put(oldLocationCode, locDetailMap);
                }

                skuDetailMap = locDetailMap.get(ruleId);
                if (skuDetailMap == null) {
                    skuDetailMap = new HashMap<>();
                    locDetailMap.put(ruleId, skuDetailMap);
                }

                List<JobDetail> locSkuDetails = skuDetailMap.get(skuKey);
                if (locSkuDetails == null) {
                    locSkuDetails = new ArrayList<>();
                    skuDetailMap.put(skuKey, locSkuDetails);
                }

                // The raw originals go into the rule index; the merged copies go into the box
                // index and the list.
                locSkuDetails.add(jobDetail);

                // 箱号-货位-生产批次索引
                Map<String, JobDetail> byteDetailMap = null;
                Map<String, Map<String, JobDetail>> locationDetailMap = detailsByBox.get(boxKey);
                if (locationDetailMap == null) {
                    locationDetailMap = new LinkedHashMap<>();
                    detailsByBox.put(boxKey, locationDetailMap);
                }
                byteDetailMap = locationDetailMap.get(oldLocationCode);
                if (byteDetailMap == null) {
                    byteDetailMap = new LinkedHashMap<>();
                    locationDetailMap.put(oldLocationCode, byteDetailMap);
                }


                // The first raw detail for a box/locator/batch is deep-copied and becomes the
                // merged row; later ones only add to its totalNum and completedNum (3 + 4 gives
                // 7), and every other field keeps the first detail's value.
                JobDetail byteDetail = byteDetailMap.get(skuKey);
                if (byteDetail != null) {
                    int totalNum = NumberUtil.toInt(byteDetail.getTotalNum());
                    totalNum += NumberUtil.toInt(jobDetail.getTotalNum());
                    int completedNum = NumberUtil.toInt(byteDetail.getCompletedNum());
                    completedNum += NumberUtil.toInt(jobDetail.getCompletedNum());
                    byteDetail.setTotalNum(String.valueOf(totalNum));
                    byteDetail.setCompletedNum(String.valueOf(completedNum));
                } else {
                    JobDetail copiedDetail = BeanCopyUtils.deepCopy(jobDetail);
                    if (copiedDetail != null) {
                        byteDetailMap.put(skuKey, copiedDetail);
                        detailList.add(copiedDetail);
                    }
                }
            }

            // 按明细获取规则排序
            Collections.sort(detailList, detailOrder);
        }

        // 单件模式，扫码整理
        if (moveOffMode == MoveOffMode.SINGLE_NUM.key && detailList != null && detailList.size() > 0
                && scanAnalyzer != null) {
            // 扫码分析初始化
            scanAnalyzer.clear();
            for (JobDetail toAdd : detailList) {
                scanAnalyzer.add(toAdd);
            }
        }
    }


    /**
     * 提交搬箱任务
     */
    private void submitJob() {
        // Both outcomes close the page and post FinishJobEvent, which every subscriber, this page
        // included, handles by finishing.
        if (job == null) return;    //无任务时

        // Sends the release request for this job with the move job type.
        showLoading();
        String jobId = job.getJobId();
        jobRepository.releaseJobTask(jobId, JobType.MOVE.key, new ResponseCallback<BaseResponse>(this) {
            @Override
            public void onSuccess(BaseResponse result) {
                onSubmitJobSucceeded();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                onSubmitJobFailed(errorMessage);
            }
        });
    }

    private void onSubmitJobFailed(String errorMessage) {
        dismissLoading();
        // A server message is shown only if present; the page closes anyway.
        if (StringUtils.isNotEmpty(errorMessage)) FeedbackUtils.showToastMessage(this, errorMessage, Toast.LENGTH_SHORT);
        finish();    //提交任务失败，退出页面
        EventBus.getDefault().post(new FinishJobEvent());
    }

    private void onSubmitJobSucceeded() {
        dismissLoading();
        finish();
        EventBus.getDefault().post(new FinishJobEvent());
    }


    private void onBoxCodeSubmitted() {
        // The scan text is trimmed and lowercased, and the field is cleared before matching, so a
        // new scan starts from an empty field.
        String sn = mEtBoxCode.getText() != null ? mEtBoxCode.getText().toString().trim().toLowerCase() : "";
        mEtBoxCode.setText(null);
        hideKeyboard(mEtBoxCode);
        if (StringUtils.isNotEmpty(sn)) {
            // 单件模式，扫码整理
            if (moveOffMode == MoveOffMode.SINGLE_NUM.key) {
                if (scanAnalyzer != null) {
                    // Results come back through the callbacks set in initScanAnalyzer.
                    scanAnalyzer.match(sn);
                }
            }
            // 按总数模式
            else {
                moveByBoxCode(sn);
            }
        }
    }


    private void initScanAnalyzer() {
        // Indexes each detail by its box code under "barcode_priority_high", with the box rule id
        // as suffix, and ignores case. No match shows the tip, several matches go to
        // pickDetailByBoxRule, and a single match adds one through increaseMoveNum.
        BarCodeIndex.Builder<JobDetail> builder = new BarCodeIndex.Builder<>();
        builder.policies(null);
        builder.keyProvider(new BarCodeIndex.KeyProvider<JobDetail>() {
            @Override
            public String getSuffix(JobDetail data) {
                return data.getBoxRuleId();
            }

            @Override
            public String getKey(Object data, String k2) {
                return null;
            }

            @Override
            public Map<String, List<String>> getIndexKeys(JobDetail data) {
                Map<String, List<String>> barCodes = new HashMap<>();
                List<String> priorityBox = new ArrayList<>();
                priorityBox.add(data.getBoxCode());
                barCodes.put("barcode_priority_high", priorityBox);

                return barCodes;
            }
        });


        builder.callback(new BarCodeIndex.MatchCallback<JobDetail>() {
            @Override
            public void onNotFound(String barcode) {    //匹配无结果时回调
                showNoDetailTip();
            }

            @Override
            public void onMultipleMatch(List<JobDetail> list, String barcode) {
                pickDetailByBoxRule(list);
            }

            @Override
            public void onSingleMatch(JobDetail data, String barcode) {    //匹配到数据的回调
                increaseMoveNum(data);
            }

        });

        builder.ignoreCase(true);
        scanAnalyzer = builder.build();
    }


    private void refreshDetailList() {
        // The same list instance is handed over each time, and the whole list is redrawn.
        detailAdapter.setDetails(detailList);
        detailAdapter.notifyDataSetChanged();
    }


    private void next() {
        // Opens the locator step with the split details; this page stays open until a
        // FinishJobEvent arrives.
        List<JobDetail> availableDetails = collectMoveDetails();
        MoveTaskBoxOnLocatorActivity.start(this, job, availableDetails);
    }


    private void showJobInfo() {
        mTvSn.setText(job.getJobNo());
        mIvLevel.setVisibility(View.GONE);
        mTvTotalNum.setText(job.getBalanceNum());
        mTvMoveNum.setText(job.getCurrentNum());
        mTvSourceArea.setText(job.getSourceAreaName());
        mTvTargetArea.setText(job.getTargetAreaName());
    }


    /**
     * numText is a signed change of the detail's total number; a missing job or detail id, or
     * zero, sends nothing. Success and failure both reload the source inventory afterwards.
     */
    private void submitDetailNum(final JobDetail detail, String numText) {
        String jobId = job != null ? job.getJobId() : null;
        String detailId = detail != null ? detail.getDetailId() : null;
        int num = NumberUtil.toInt(numText);

        if (StringUtils.isEmpty(jobId) || StringUtils.isEmpty(detailId) || num == 0)
            return;

        showLoading();
        jobRepository.submitChangeMoveDetailTotalNum(jobId, detailId, numText, new ResponseCallback<BaseResponse>(this) {
            @Override
            public void onSuccess(BaseResponse result) {
                onSubmitNumSucceeded(detail, numText);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                onSubmitNumFailed(errorMessage, detail, numText);
            }
        });
    }

    private void onSubmitNumFailed(String errorMessage, JobDetail detail, String numText) {
        dismissLoading();
        int num = NumberUtil.toInt(numText);
        String error = null;
        if (StringUtils.isNotEmpty(errorMessage)) error = errorMessage;
        else error = getString(num < 0 ? 2131757264 : 2131757262);
        FeedbackUtils.showToastMessage(this, error, Toast.LENGTH_SHORT);

        // 重新加载源货位库存
        loadLocInvs(detail);
    }

    private void onSubmitNumSucceeded(JobDetail detail, String numText) {
        dismissLoading();

        applyDetailNumChange(detail, numText);
        refreshSubmitColor();

        // 提示提交成功（回退成功）
        String toast = NumberUtil.toInt(numText) < 0 ? getString(2131757263) : getString(2131757265);
        FeedbackUtils.showToastMessage(this, toast, Toast.LENGTH_SHORT);

        // 重新加载源货位库存
        loadLocInvs(detail);
    }


    /**
     * 修改明细提交的数量
     */
    private void applyDetailNumChange(JobDetail submittedDetail, String numText) {
        // Applies a confirmed signed step. The submitted raw detail's totalNum and overNum grow by
        // the step, with overNum based on currentDetail's value, and currentDetail's totalNum and
        // overNum follow. For example, overNum 0 and step 3 give 3 on both, and both totals rise
        // by 3.
        int num = NumberUtil.toInt(numText);
        if (job == null || currentDetail == null || num == 0) return;

        // 判断是否为回退
        boolean rollback = NumberUtil.toInt(numText) < 0;
        // 提交明细与当前明细的总数
        int totalNum = NumberUtil.toInt(submittedDetail.getTotalNum());
        int currentNum = NumberUtil.toInt(currentDetail.getTotalNum());
        int step = NumberUtil.toInt(numText);

        // 获取最新的超移数量
        int overNum = currentDetail.getOverNum() != null ? NumberUtil.toInt(currentDetail.getOverNum()) : 0;

        // 调整提交明细的总数
        totalNum += step;
        submittedDetail.setTotalNum(String.valueOf(totalNum));

        // 调整超移数量
        overNum += step;
        submittedDetail.setOverNum(String.valueOf(overNum));

        // 调整当前明细的总数、超移数量和当前数量
        currentNum += step;
        currentDetail.setTotalNum(String.valueOf(currentNum));
        currentDetail.setOverNum(String.valueOf(overNum));
        // A rollback takes the number saved in pendingNum; an increase takes the number stored by
        // setEditNum in applyEditedNum.
        currentDetail.setCurrentNum(rollback ? pendingNum : currentDetail.getEditNum());


        // 汇总任务当前数量
        currentNum = 0;
        // The job's moved total is recounted from every shown row rather than adjusted by a delta.
        for (JobDetail detail : detailList) {
            currentNum += NumberUtil.toInt(detail.getCurrentNum());
        }

        // 调整任务待移数量和当前数量
        int balanceNum = NumberUtil.toInt(job.getBalanceNum());
        // The job's balance moves by the same step as the detail total.
        balanceNum += step != 0 ? step : 0;
        job.setBalanceNum(step != 0 ? String.valueOf(balanceNum) : String.valueOf(balanceNum));
        job.setCurrentNum(String.valueOf(currentNum));

        // 显示
        mTvTotalNum.setText(job.getBalanceNum());
        mTvMoveNum.setText(job.getCurrentNum());
    }


    @Override
    protected void onPrimaryKeyUp() {
        // Hardware keys press the toolbar buttons only when they are visible, enabled and
        // clickable, so the right key is ignored while loading.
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


    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();

        // Blocks submit while a request is pending; submit also checks isLoadingShowing directly.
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


    @OnClick(R.id.layout_right)
    public void submit() {
        if (isLoadingShowing()) return;
        // Nothing can be submitted until at least one row has a positive moved count.
        if (!hasMovedNum()) {
            FeedbackUtils.showToastRes(this, 2131757261, Toast.LENGTH_SHORT);
            return;
        }
        next();
    }


    @Override
    protected void onViewReady() {
        // 准入权限-可超移
        UserProfile currentUser = sessionStore.getUserProfile();
        // Over-move stays off when there is no user profile.
        enableOverMove = currentUser != null && currentUser.getEnableOverMove();
        StoragePolicy storagePolicy = storageStore.getStoragePolicy();
        enableBatchSn = storagePolicy != null ? storagePolicy.getEnableBatchSn() : false;
        enableProduceBatchSn = storagePolicy != null ? storagePolicy.getEnableStandardProduceBatchSn() : false;
        boolean editDefectNum = storagePolicy != null && storagePolicy.getEnableDefectiveInventory();
        if (detailAdapter != null) {
            detailAdapter.setCheckable(editDefectNum);
        }

        // Without a job from the intent, nothing is shown or loaded.
        if (job != null) {
            showJobInfo();
            loadJobDetails();
        }
    }


    @Override
    protected void initServices() {
        super.initServices();

        jobRepository = JobServiceImpl.getInstance();
        inventoryRepository = LocInvApiImpl.getInstance();
    }


    @Override
    protected void initData() {
        // toolbar
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(2131756801);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(2131755098);
        mTvRight.setTextColor(getResources().getColor(2131099720));
        mTvRight.setVisibility(View.VISIBLE);
    }


    @Override
    protected void initListeners() {
        mTvMoveNum.setVisibility(View.VISIBLE);
        mTvNumSplit.setVisibility(View.VISIBLE);
        mTvLabelMoveNum.setText(2131756085);
        mTvLabelMoveNum.setVisibility(View.VISIBLE);
        mTvLabelNumSplit.setVisibility(View.VISIBLE);
        mTvLabelTotalNum.setText(2131756086);
        mTvLabelTargetArea.setVisibility(View.GONE);
        mTvTargetArea.setVisibility(View.GONE);

        // 初始化数量修改对话框
        skuNumDialog = new SkuNumEditDialog(this);
        skuNumDialog.setShowLocator(true);
        skuNumDialog.setCallback(numEditCallback);

        // 确认对话框
        confirmDialog = new CustomAlertDialog(this);
        confirmDialog.setTitleRes(2131755416);
        confirmDialog.setMessageRes(2131755214);
        confirmDialog.setNegativeButton(2131755051, v -> onConfirmDialogCancel(v));
        confirmDialog.setPositiveButton(2131755100, v -> onConfirmDialogOk(v));

        // rv
        mRvDetailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvDetailList.setHasFixedSize(true);
        detailAdapter = new MoveTaskDetailAdapter(this, false);
        mRvDetailList.setAdapter(detailAdapter);

        // 初始化扫码框
        mEtBoxCode.setHint(2131755517);
        mEtBoxCode.setExecutableArea(2);
        mEtBoxCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText v) {
                onBoxCodeSubmitted();
            }

            @Override
            public void onContentChanged(EditText v) {
            }
        });
        mEtBoxCode.setOnEditorActionListener(editorActionListener);
        // Focus starts in the scan field, so scanner input lands there.
        mEtBoxCode.requestFocus();
    }


    @OnTouch(R.id.root)
    public boolean hideKeyboard(View v) {
        // 延后到视图消息队列中执行
        v.post(() -> focusBoxCodeInput());
        // Returning false leaves the touch free for other handlers; focusBoxCodeInput runs on a
        // later pass of the view's message queue.
        return false;
    }


    @Override
    protected void onLoginSucceed(LoginResponse profile) {
        // A fresh login closes this page.
        finish();
    }


    @Override
    protected int getLayoutId() {
        return 2131493189;
    }


    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            job = (Job) intent.getSerializableExtra("job");
            // A missing mode extra falls back to TOTAL_NUM, the whole-box scan path.
            moveOffMode = intent.getIntExtra("move_off_mode", MoveOffMode.TOTAL_NUM.key);
        }
    }


    @Override
    public void onBackPressed() {
        // Back never leaves directly; it asks for confirmation, and OK releases the job.
        confirmDialog.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 明细排序
        detailOrder = (d1, d2) -> {
            // Orders by locator route priority, then type, then source locator code ignoring case,
            // then box code. Within the same box it orders by produce date and batch number when
            // both rows use produce batches, or by in-batch number when both use in-batches. For
            // example, route 1 comes before route 2 whatever the locator.
            int t1 = d1.getType();
            int t2 = d2.getType();
            int r1 = d1.getLocatorRoutePriority();
            int r2 = d2.getLocatorRoutePriority();
            String l1 = d1.getSourceLocatorCode();
            String l2 = d2.getSourceLocatorCode();
            String b1 = d1.getBoxCode() != null ? d1.getBoxCode() : "";
            String b2 = d2.getBoxCode() != null ? d2.getBoxCode() : "";
            // 巡回路线
            if (r1 == r2) {
                // 类型相同
                if (t1 == t2) {
                    // 货位相同
                    if (l1.equalsIgnoreCase(l2)) {
                        // 容器相同
                        if (b1.equalsIgnoreCase(b2) && d1.getEnableProduceBatchSn() && d2.getEnableProduceBatchSn()) {
                            String pd1 = d1.getProduceDate() != null ? d1.getProduceDate() : "";
                            String pd2 = d2.getProduceDate() != null ? d2.getProduceDate() : "";
                            return (pd1.equals(pd2)) ? ((d1.getProduceBatchNo() != null ? d1.getProduceBatchNo() : "").compareToIgnoreCase(d2.getProduceBatchNo() != null ? d2.getProduceBatchNo() : ""))
                                    : pd1.compareTo(pd2);
                        } else if (b1.equalsIgnoreCase(b2) && d1.getEnableInBatchSn() && d2.getEnableInBatchSn()) {
                            return (d1.getInBatchNo() != null ? d1.getInBatchNo() : "").compareToIgnoreCase(d2.getInBatchNo() != null ? d2.getInBatchNo() : "");
                        } else {    // 容器不同
                            return b1.compareToIgnoreCase(b2);
                        }
                    } else {    // 货位不同
                        return l1.compareToIgnoreCase(l2);
                    }
                } else {    // 类型不同
                    return Integer.compare(t1, t2);
                }
            } else {    // 巡回路线不同
                return Integer.compare(r1, r2);
            }
        };
        // 目标货位排序
        targetOrder = (d1, d2) -> {
            // Plain case-sensitive ascending comparison of target locator codes.
            String t1 = d1.getTargetLocatorCode();
            String t2 = d2.getTargetLocatorCode();
            return t1.compareTo(t2);
        };

        // Both comparators are set before the base class's onCreate runs.
        super.onCreate(savedInstanceState);
    }


    @Subscribe
    public void onEditJobDetailNumEvent(EditJobDetailNumEvent evt) {
        // While MoveTaskBoxOnActivity is alive, this page ignores the event.
        if (AppManager.getInstance().findActivity(MoveTaskBoxOnActivity.class) != null) {
            return;
        }
        currentDetail = evt.getJobDetail();        //当前整理详情明细
        // Unique boxes may be set only to 0 or 1 and spec boxes have no upper limit; any other box
        // type keeps the limit set before.
        if (currentDetail.getBoxType().intValue() == BoxType.UNIQUE.key) {
            skuNumDialog.setLimit(0, 1, getString(2131757282));
        } else if (currentDetail.getBoxType().intValue() == BoxType.SPEC.key) {
            skuNumDialog.setLimit(0, null, getString(2131757282));
        }
        skuNumDialog.showSku(currentDetail.getSourceLocatorCode(), currentDetail.getCurrentNum(), currentDetail);    //展示对话框可以编辑数量（明细数量）
    }


    /**
     * 搬箱中的货位选择：唯一码箱跳转选择其它箱规的箱子，其它类型提示不可选择
     */
    @Subscribe
    public void onEditMoveBoxEvent(EditMoveBoxEvent evt) {
        BaseDetail jobDetail = evt.getJobDetail();
        if (jobDetail == null) return;

        // Only unique-code boxes can switch container; the list passed on holds every other rule
        // id found in the raw details and may repeat ids.
        if (jobDetail.getBoxType() != null && BoxType.UNIQUE.key == jobDetail.getBoxType()) {
            JobDetail detail = evt.getJobDetail();
            currentDetail = detail;
            String currentRuleId = detail != null ? detail.getBoxRuleId() : null;
            List<String> boxRuleIds = new ArrayList<>();
            for (JobDetail item : jobDetails) {
                String ruleId = item.getBoxRuleId();
                if (StringUtils.isNotEmpty(currentRuleId) && StringUtils.isNotEmpty(ruleId)
                        && !currentRuleId.equalsIgnoreCase(ruleId)) {
                    boxRuleIds.add(ruleId);
                }
            }

            // 当前箱规ID和其它明细的箱规ID
            ChooseOffBoxActivity.start(this, currentRuleId, boxRuleIds);
        } else {
            FeedbackUtils.showToastRes(this, 2131757370, Toast.LENGTH_SHORT);
        }
    }


    @Subscribe
    public void onFinishJobEvent(FinishJobEvent evt) {
        // Any FinishJobEvent closes this page, including the ones it posts itself.
        finish();
    }


    @Subscribe
    public void onSelectLocBoxEvent(SelectLocBoxEvent evt) {
        // The selected container arrives as SelectLocBoxEvent and is applied to currentDetail as set by
        // the last edit event.
        applySelectedLocInv(evt.getLocInv());
    }
}
