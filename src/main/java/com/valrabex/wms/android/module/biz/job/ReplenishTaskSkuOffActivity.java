/*
 * Runs the removal step of a replenishment job. It loads the job's detail rows and folds them into
 * one display row per source locator, SKU and batch. The operator marks removal quantities by
 * scanning a locator or editing a row, and the rolled-up quantities are then handed to
 * ReplenishTaskSkuOnActivity. allDetails holds the server rows, detailGroups buckets those same
 * rows by lower-cased locator, SKU and batch, and detailIndex with displayDetails holds the
 * deep-copied merged rows the adapter shows. Server callbacks and EventBus events from other pages
 * update these rows and the job's current and balance counters by hand in each handler.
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
import com.valrabex.wms.android.event3.DeleteReplenishOffProduceBatchEvent;
import com.valrabex.wms.android.event3.EditJobDetailNumEvent;
import com.valrabex.wms.android.event3.AddReplenishOffProduceBatchEvent;
import com.valrabex.wms.android.event3.SelectInvListEvent;
import com.valrabex.wms.android.event3.FinishJobEvent;
import com.valrabex.wms.android.event3.SubmitInvSkuOffScanEvent;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.service2.LocInvApiImpl;
import com.valrabex.wms.android.service2.LocInvQueryApi;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.inv.GetLocInvListResponse;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.ChangeReplenishDetailResponse;
import com.valrabex.wms.android.model.job.GetJobDetailListResponse;
import com.valrabex.wms.android.model.job.Job;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.job.JobPriority;
import com.valrabex.wms.android.model.job.JobType;
import com.valrabex.wms.android.model.job.MoveOffMode;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 【功能模块】补货移除列表页
 * 【功能说明】处理补货任务的移除明细
 */
public class ReplenishTaskSkuOffActivity extends BaseActivity {

    @BindView(2131297257)
    Toolbar mToolbar;

    @BindView(2131296744)
    View mLayoutLeft;
    @BindView(2131296548)
    ImageView mIvLeft;

    @BindView(2131297879)
    TextView mTvTitle;

    @BindView(2131296861)
    View mLayoutRight;
    @BindView(2131297797)
    TextView mTvRight;

    @BindView(2131296617)
    LinearLayout mLayoutArea;
    @BindView(2131296938)
    LinearLayout mLayoutTargetArea;
    @BindView(2131297850)
    TextView mTvSourceArea;
    @BindView(2131297864)
    TextView mTvTargetArea;
    @BindView(2131297841)
    TextView mTvSn;
    @BindView(2131296549)
    ImageView mIvLevel;

    @BindView(2131297884)
    TextView mTvTotalNum;
    @BindView(2131297786)
    TextView mTvReplenishNum;
    @BindView(2131297699)
    TextView mTvNumSplit;
    @BindView(2131297618)
    TextView mTvLabelTotalNum;
    @BindView(2131297581)
    TextView mTvLabelReplenishNum;
    @BindView(2131297536)
    TextView mTvLabelNumSplit;

    @BindView(2131296399)
    ExecutableEditText mEtLocatorCode;
    @BindView(2131297131)
    RecyclerView mRvDetailList;

    private ReplenishTaskDetailAdapter detailAdapter;
    private CustomAlertDialog exitDialog;
    private SkuNumEditDialog skuNumEditDialog;

    private LocInvQueryApi locInvRepository;
    private JobService jobRepository;

    /**
     * Feature switches, filled once in onViewReady; they decide the stock query arguments and
     * which edit branches apply.
     */
    private boolean enableDefectiveInventory;
    private boolean enableBatchSn;
    private boolean enableStdProduceBatchSn;
    private boolean enableOverReplenish;
    /**
     * Compared with MoveOffMode.SINGLE_NUM in onLocatorScanned to choose between opening the scan
     * page and marking whole balances on this page.
     */
    private int moveOffMode;
    /**
     * Amount typed above the real balance, held until the stock reply in onLocInvLoaded decides
     * whether it can be sent through offFirstMatch.
     */
    private int pendingOverNum = 0;
    /**
     * Quantity typed during a give-back, written as the row's current quantity by applyOffNum once
     * the negative change succeeds.
     */
    private String pendingEditNum;
    /**
     * Count of first-load stock replies received in the current batch; reset to 0 before each
     * batch and again once every display row has answered.
     */
    private int pendingLoadCount = 0;

    // 【业务属性】补货任务
    private Job job;
    // 【业务属性】当前选中明细
    private JobDetail currentDetail;
    // 【业务属性】补货明细
    private List<JobDetail> allDetails;

    /**
     * Original rows bucketed by lower-cased source locator, SKU id and batch id; the lists hold
     * the same objects as allDetails.
     */
    private Map<String, Map<String, Map<String, List<JobDetail>>>> detailGroups;
    /**
     * Merged rows shown by the adapter, kept sorted with displayComparator; these are the same
     * objects as the values in detailIndex.
     */
    private List<JobDetail> displayDetails;
    /**
     * One merged row per lower-cased source locator, SKU id and batch id, deep-copied from the
     * first original with totals summed; LinkedHashMap keeps insertion order for iteration.
     */
    private Map<String, Map<String, Map<String, JobDetail>>> detailIndex;

    private Comparator<JobDetail> displayComparator;
    private Comparator<JobDetail> targetLocatorComparator;

    /**
     * Set by onPause so the next onResume queries stock again for every display row.
     */
    private boolean needsReload;

    /**
     * Passes the job as the serializable extra "job", which initViews reads back. With no extra,
     * job stays null and onViewReady loads nothing.
     */
    public static void start(Context context, Job job) {
        Intent intent = new Intent(context, ReplenishTaskSkuOffActivity.class);
        intent.putExtra("job", job);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        job = (Job) intent.getSerializableExtra("job");
    }

    @Override
    protected void initServices() {
        super.initServices();
        locInvRepository = LocInvApiImpl.getInstance();
        jobRepository = JobServiceImpl.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orders display rows by route priority, then type, then source locator ignoring case,
        // then SKU. For the same SKU with produce batches enabled on both rows, it orders by
        // produce date string and then batch number. With in-batch enabled on both, it orders by
        // in-batch number instead. Null values count as empty. Example: rows equal up to locator
        // with SKUs "a" and "B" put "a" first. Locators are compared without a null check, which
        // holds because indexDetails only adds rows that have a source locator.
        displayComparator = (o1, o2) -> {
            int type1 = o1.getType();
            int type2 = o2.getType();
            int priority1 = o1.getLocatorRoutePriority();
            int priority2 = o2.getLocatorRoutePriority();
            String locator1 = o1.getSourceLocatorCode();
            String locator2 = o2.getSourceLocatorCode();
            String sku1 = o1.getSkuCode() != null ? o1.getSkuCode() : "";
            String sku2 = o2.getSkuCode() != null ? o2.getSkuCode() : "";
            if (priority1 == priority2) {
                if (type1 == type2) {
                    if (locator1.equalsIgnoreCase(locator2)) {
                        if (sku1.equalsIgnoreCase(sku2) && o1.getEnableProduceBatchSn() && o2.getEnableProduceBatchSn()) {
                            String produceDate1 = o1.getProduceDate() != null ? o1.getProduceDate() : "";
                            String produceDate2 = o2.getProduceDate() != null ? o2.getProduceDate() : "";
                            return produceDate1.equals(produceDate2)
                                ? o1.getProduceBatchNo() != null
                                    ? o1.getProduceBatchNo().compareToIgnoreCase(o2.getProduceBatchNo() != null ? o2.getProduceBatchNo() : "")
                                    : "".compareToIgnoreCase(o2.getProduceBatchNo() != null ? o2.getProduceBatchNo() : "")
                                : produceDate1.compareTo(produceDate2);
                        } else if (sku1.equalsIgnoreCase(sku2) && o1.getEnableInBatchSn() && o2.getEnableInBatchSn()) {
                            return o1.getInBatchNo() != null
                                ? o1.getInBatchNo().compareToIgnoreCase(o2.getInBatchNo() != null ? o2.getInBatchNo() : "")
                                : "".compareToIgnoreCase(o2.getInBatchNo() != null ? o2.getInBatchNo() : "");
                        } else {
                            return sku1.compareToIgnoreCase(sku2);
                        }
                    } else {
                        return locator1.compareToIgnoreCase(locator2);
                    }
                } else {
                    return Integer.compare(type1, type2);
                }
            } else {
                return Integer.compare(priority1, priority2);
            }
        };
        // Case-sensitive order on target locator code. Sorting an original-row bucket with it
        // makes index 0 the row with the smallest target locator, which is the row offFirstMatch
        // and the scan merge pick.
        targetLocatorComparator =
            (o1, o2) -> o1.getTargetLocatorCode().compareTo(o2.getTargetLocatorCode());
        // Both comparators are assigned before super.onCreate, ahead of every later step that
        // sorts with them.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.mipmap.ic_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.title_replenish_task_off);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.label_submit);
        // Submit starts grey; updateSubmitColor turns it blue once any display row has a positive
        // current quantity.
        mTvRight.setTextColor(getResources().getColor(R.color.text_grey_76));
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        mTvReplenishNum.setVisibility(View.VISIBLE);
        mTvNumSplit.setVisibility(View.VISIBLE);
        // The shared header is relabelled so mTvReplenishNum shows the job's current removed
        // quantity and mTvTotalNum its balance, the values bindJobInfo and the handlers write
        // later.
        mTvLabelReplenishNum.setText(R.string.column_current_balance_num);
        mTvLabelReplenishNum.setVisibility(View.VISIBLE);
        mTvLabelNumSplit.setVisibility(View.VISIBLE);
        mTvLabelTotalNum.setText(R.string.column_balance_num);
        mLayoutArea.setOrientation(LinearLayout.VERTICAL);
        skuNumEditDialog = new SkuNumEditDialog(this);
        skuNumEditDialog.setShowLocator(true);
        // The dialog's code and row arguments are ignored; applyEditedNum works on currentDetail,
        // which onEditJobDetailNumEvent set before showing the dialog.
        skuNumEditDialog.setCallback((code, num, jobDetail) -> {
            skuNumEditDialog.dismiss();
            applyEditedNum(num);
        });

        exitDialog = new CustomAlertDialog(this);
        exitDialog.setTitleRes(R.string.title_dialog);
        exitDialog.setMessageRes(R.string.tip_exit_task);
        exitDialog.setNegativeButton(R.string.button_no, view -> exitDialog.dismiss());
        // Yes releases the job on the server through abandonJob; no only closes the dialog.
        exitDialog.setPositiveButton(R.string.button_yes, view -> {
            exitDialog.dismiss();
            abandonJob();
        });

        mRvDetailList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        detailAdapter = new ReplenishTaskDetailAdapter(this, false);
        mRvDetailList.setAdapter(detailAdapter);

        mEtLocatorCode.setHint(R.string.hint_locator_example_type_3);
        mEtLocatorCode.setExecutableArea(2);
        mEtLocatorCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                submitLocatorInput();
            }

            @Override
            public void onContentChanged(EditText editText) {
            }
        });
        // Done on the soft keyboard, or an Enter key release, submits the field. Returning true
        // consumes every editor action, including ones that do not submit.
        mEtLocatorCode.setOnEditorActionListener((view, actionId, event) -> {
            if (EditorInfo.IME_ACTION_DONE == actionId || (event != null
                    && KeyEvent.ACTION_UP == event.getAction()
                    && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                submitLocatorInput();
            }
            return true;
        });

        mEtLocatorCode.requestFocus();
    }

    @Override
    protected void onViewReady() {
        // Each switch is false when its source profile or policy is null. The removal mode comes
        // from the session store.
        UserProfile sys = sessionStore.getUserProfile();
        StoragePolicy storagePolicy = storageStore.getStoragePolicy();
        enableBatchSn = storagePolicy != null && storagePolicy.getEnableBatchSn();
        enableStdProduceBatchSn = storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn();
        enableDefectiveInventory = storagePolicy != null && storagePolicy.getEnableDefectiveInventory();
        moveOffMode = sessionStore.getReplenishOffMode();
        enableOverReplenish = sys != null && sys.getEnableOverReplenish();
        if (detailAdapter != null) {
            // Adapter batch display follows the standard produce-batch flag, row selection follows
            // defective inventory, and adding beyond the requirement follows over-replenish.
            detailAdapter.setEnableBatchSn(enableStdProduceBatchSn);
            detailAdapter.setSelectable(enableDefectiveInventory);
            detailAdapter.setBeyondAddEnabled(enableOverReplenish);
        }
        if (job != null) {
            bindJobInfo();
            reloadDetails();
        }
    }

    @Override
    protected void onLoginSucceed(LoginResponse loginResponse) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_replenish_task_sku_off_v2;
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it always asks through exitDialog, whose yes button releases
        // the job.
        exitDialog.show();
    }

    @OnClick
    public void back() {
        onBackPressed();
    }

    @OnTouch
    public boolean hideKeyboard(View view) {
        // Returns false so the touch still reaches the view; the keyboard is hidden on a later
        // pass through post.
        view.post(this::focusLocatorInput);
        return false;
    }

    @OnClick
    public void submit() {
        // Ignored while a request is running. Refused with a toast until at least one display row
        // has a positive current quantity.
        if (isLoadingShowing()) {
            return;
        }
        if (!hasCurrentNum()) {
            FeedbackUtils.showToastRes(this, R.string.msg_submit_no_option, Toast.LENGTH_SHORT);
            return;
        }
        next();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // Hardware keys click the back or submit area only when it is visible, enabled and
        // clickable. The submit key therefore does nothing while onLoadingShown has made it
        // unclickable.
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
        // While a request runs, submit and the locator field are disabled so no second scan or
        // submit starts; onLoadingDismissed restores both.
        mLayoutRight.setClickable(false);
        mEtLocatorCode.setEnabled(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
        mEtLocatorCode.setEnabled(true);
    }

    // 【业务操作】进入补货上架页面
    private void next() {
        // Turns the merged quantities back into one row per original detail and passes them with
        // the job to ReplenishTaskSkuOnActivity.
        List<JobDetail> details = buildOffDetails();

        ReplenishTaskSkuOnActivity.start(this, job, details);
    }

    // 【业务操作】初始化补货任务索引
    private void initDetailLists() {
        // All three structures are replaced before indexing, so a reload rebuilds them from
        // allDetails instead of adding to old rows. Merge is false because no list of changed rows
        // is wanted here.
        detailGroups = new HashMap<>();
        displayDetails = new ArrayList<>();
        detailIndex = new LinkedHashMap<>();
        indexDetails(allDetails, false);
    }

    // 【业务逻辑】构建移除列表
    private List<JobDetail> buildOffDetails() {
        // Works in two passes. The first sums the positive current quantities of the merged rows
        // per lower-cased locator, SKU id and batch id. The second walks allDetails in order and
        // gives each original row a deep copy whose totalNum is the smaller of the remaining sum
        // and the row's real balance, with current and completed reset to zero.
        List<JobDetail> details = new ArrayList<>();
        // 【业务属性】汇总每个库位、商品、批次的本次移除数量
        Map<String, Map<String, Map<String, Integer>>> offNumMap = new HashMap<>();
        for (Map<String, Map<String, JobDetail>> rowsBySku : detailIndex.values()) {
            for (Map<String, JobDetail> rowsByBatch : rowsBySku.values()) {
                for (Map.Entry<String, JobDetail> entry : rowsByBatch.entrySet()) {
                    String produceBatchId = entry.getKey();
                    JobDetail jobDetail = entry.getValue();
                    String sourceLocatorCode = jobDetail.getSourceLocatorCode().toLowerCase();
                    String skuId = jobDetail.getSkuId();
                    Map<String, Map<String, Integer>> offNumBySku = offNumMap.get(sourceLocatorCode);
                    if (offNumBySku == null) {
                        offNumBySku = new HashMap<>();
                        offNumMap.put(sourceLocatorCode, offNumBySku);
                    }
                    Map<String, Integer> offNumByBatch = offNumBySku.get(skuId);
                    if (offNumByBatch == null) {
                        offNumByBatch = new HashMap<>();
                        offNumBySku.put(skuId, offNumByBatch);
                    }
                    Integer invNum = offNumByBatch.get(produceBatchId);
                    Integer num = invNum != null ? invNum : 0;
                    // Zero or negative current quantities add nothing, so a batch whose rows are
                    // all zero sums to 0 and is skipped in the second pass.
                    int currentNum = NumberUtil.toInt(jobDetail.getCurrentNum());
                    if (currentNum > 0) {
                        num += currentNum;
                    }
                    offNumByBatch.put(produceBatchId, num);
                }
            }
        }
        // 【业务属性】按原始明细分配移除数量
        for (JobDetail jobDetail : allDetails) {
            // Rows without a locator and box rows are skipped, matching the rows indexDetails left
            // out of the merged index.
            if (StringUtils.isEmpty(jobDetail.getSourceLocatorCode())
                    || LocInvType.BOX.key == jobDetail.getType()) {
                continue;
            }
            String sourceLocatorCode = jobDetail.getSourceLocatorCode().toLowerCase();
            String skuId = jobDetail.getSkuId();
            String produceBatchId = jobDetail.getProduceBatchId();
            Map<String, Integer> offNumByBatch = null;
            Map<String, Map<String, Integer>> offNumBySku = offNumMap.get(sourceLocatorCode);
            if (offNumBySku != null) {
                offNumByBatch = offNumBySku.get(skuId);
            }
            if (offNumByBatch == null || offNumByBatch.size() == 0) {
                continue;
            }
            Integer invNum = offNumByBatch.get(produceBatchId);
            Integer num = invNum != null ? invNum : 0;
            if (num == 0) {
                continue;
            }
            // Example: a batch summed to 12 with originals of real balance 5 then 10 gives the
            // first copy a total of 5 and leaves 7. The second copy gets 7 and the batch key is
            // dropped, so originals after that get nothing.
            int offBalance = NumberUtil.toInt(jobDetail.getRealBalanceNum());
            JobDetail detailNew = BeanCopyUtils.deepCopy(jobDetail);
            if (detailNew != null) {
                detailNew.setCurrentNum(String.valueOf(0));
                detailNew.setCompletedNum(String.valueOf(0));
                detailNew.setTotalNum(String.valueOf(num > offBalance ? offBalance : num));
                details.add(detailNew);
            }
            // 【业务属性】扣减已分配到本明细的数量
            if (num > offBalance) {
                num -= offBalance;
            } else {
                num -= num;
            }
            if (num == 0) {
                offNumByBatch.remove(produceBatchId);
            } else {
                offNumByBatch.put(produceBatchId, num);
            }
        }

        return details;
    }

    // 【业务操作】处理明细数量编辑事件
    @Subscribe
    public void onEditJobDetailNumEvent(EditJobDetailNumEvent entry) {
        // Edits are ignored while the scan page or the on page is in the activity stack, so only
        // this page's dialog reacts to the shared event.
        if (AppManager.getInstance().findActivity(ReplenishTaskSkuOffScanActivity.class) != null
                || AppManager.getInstance().findActivity(ReplenishTaskSkuOnActivity.class) != null) {
            // 【业务场景】扫描移除页面或上架页面已打开时不处理
            return;
        }
        currentDetail = entry.getJobDetail();
        // Without over-replenish, the dialog limits input to 0 through the row's real balance.
        // With it, no limit is set here, and applyEditedNum sends amounts above the balance
        // through a stock check.
        if (!enableOverReplenish) {
            skuNumEditDialog.setLimit(
                    0, NumberUtil.toInt(currentDetail.getRealBalanceNum()), getString(R.string.msg_invalid_edit_mode));
        }
        skuNumEditDialog.showSku(currentDetail.getSourceLocatorCode(), currentDetail.getCurrentNum(), currentDetail);
    }

    // 【业务操作】处理选择库存事件
    @Subscribe
    public void onSelectInvListEvent(SelectInvListEvent eventInv) {
        // Only acted on when this page is the top activity, so selections posted while another
        // page is in front are ignored.
        if (!(AppManager.getInstance().getTopActivity() instanceof ReplenishTaskSkuOffActivity)) {
            return;
        }
        String taskId = job != null ? job.getJobId() : null;
        List<LocInv> locInvs = eventInv.getLocInvs();
        if (StringUtils.isEmpty(taskId) || locInvs == null || locInvs.size() == 0) {
            return;
        }
        submitSelectedInv(taskId, locInvs);
    }

    // 【业务操作】提交所选库存
    private void submitSelectedInv(String taskId, List<LocInv> locInvs) {
        // 【业务逻辑】调用API, 按所选库存变更补货明细
        if (StringUtils.isEmpty(taskId) || locInvs == null || locInvs.size() == 0) {
            return;
        }
        showLoading();
        ResponseCallback<ChangeReplenishDetailResponse> callback =
                new ResponseCallback<ChangeReplenishDetailResponse>(this) {
                    @Override
                    public void onError(int code, String message) {
                        showChangeFailure(message);
                    }

                    @Override
                    public void onSuccess(ChangeReplenishDetailResponse data) {
                        onChangeDetailLoaded(data.getJob(), data.getDetailList());
                    }
                };
        // Asks the server to add detail rows for the chosen stock; the reply's job and detail list
        // go to onChangeDetailLoaded.
        jobRepository.submitAddReplenishJobDetail(taskId, locInvs, callback);
    }

    private void showChangeFailure(String message) {
        dismissLoading();
        FeedbackUtils.showToastMessage(
                this, !StringUtils.isNotEmpty(message) ? getString(R.string.msg_replenish_done_refresh_detail_failed)
                        : message, Toast.LENGTH_SHORT);
    }

    // 【业务操作】明细变更成功后刷新页面
    private void onChangeDetailLoaded(Job source, List<JobDetail> details) {
        // A reply without a job or rows counts as failure and shows the generic change-failed
        // toast.
        if (source == null || details == null || details.size() == 0) {
            showChangeFailure(null);
            return;
        }
        // 【业务逻辑】将明细更新到缓存
        allDetails.addAll(details);
        // The new server rows join allDetails and are indexed with merge true. The returned list
        // holds each merged row they created or added into, and only those rows get a stock query
        // and are highlighted.
        List<JobDetail> newUpdatedDetails = indexDetails(details, true);

        // 【业务逻辑】查询移除库位内可用库存
        if (newUpdatedDetails != null && newUpdatedDetails.size() > 0) {
            for (JobDetail detail : newUpdatedDetails) {
                loadLocInv(detail, false, true, null);
            }
            detailAdapter.setSelectedDetails(newUpdatedDetails);
        }

        dismissLoading();
        FeedbackUtils.showToastRes(this, R.string.msg_replenish_done_changed, Toast.LENGTH_SHORT);

        // 【业务逻辑】更新主任务数量
        source.setCurrentNum(String.valueOf(
                NumberUtil.toInt(job.getCurrentNum())
                        + (NumberUtil.toInt(source.getBalanceNum()) - NumberUtil.toInt(job.getBalanceNum()))));
        // Before applying the reply, its current quantity was replaced by the old current plus the
        // growth in balance. Example: current 5 and balance 20 before, balance 26 after, gives 11.
        // applyJobSummary then copies current, balance and area names into job and redraws the
        // header.
        applyJobSummary(source);

        refreshDetailList();
        updateSubmitColor();
        // Scrolls to the first changed merged row when that row is in the display list.
        int pos = -1;
        JobDetail firstItem = newUpdatedDetails != null && newUpdatedDetails.size() > 0
                ? newUpdatedDetails.iterator().next()
                : null;
        if (firstItem != null && displayDetails != null) {
            pos = displayDetails.indexOf(firstItem);
        }
        if (pos > -1) {
            mRvDetailList.scrollToPosition(pos);
        }
    }

    // 【业务属性】扫描移除页面提交后刷新本页面明细
    @Subscribe
    public void onSubmitInvTaskSkuOffScanEvent(SubmitInvSkuOffScanEvent batch) {
        // Merges the scan page's quantities for one locator. Each scanned row is matched by SKU
        // and batch to the merged row in detailIndex and to the first original row in detailGroups
        // after sorting by target locator. Both matches receive its current, total and over
        // quantities, with over defaulting to 0. Rows missing either match are skipped.
        String sourceLocatorCode = batch.getCode();
        List<JobDetail> detailsSubScan = batch.getJobDetails();
        if (StringUtils.isEmpty(sourceLocatorCode) || detailsSubScan == null || detailsSubScan.size() == 0) {
            return;
        }
        Map<String, Map<String, JobDetail>> group2Details = null;
        if (detailIndex != null) {
            group2Details = detailIndex.get(sourceLocatorCode.toLowerCase());
        }
        if (group2Details == null || group2Details.size() == 0) {
            return;
        }
        Map<String, Map<String, List<JobDetail>>> group2Sources = null;
        if (detailGroups != null) {
            group2Sources = detailGroups.get(sourceLocatorCode.toLowerCase());
        }
        if (group2Sources == null || group2Sources.size() == 0) {
            return;
        }
        // The job's current quantity moves by each merged row's change. Example: job current 4,
        // merged row current 1 and scanned current 3 give 4 + 2 = 6.
        int totalNum = NumberUtil.toInt(job.getCurrentNum());
        List<JobDetail> mergeDetail = new ArrayList<>();
        int totalNumNew;
        for (JobDetail detail : detailsSubScan) {
            String skuId = detail.getSkuId();
            String produceBatchId = detail.getProduceBatchId();
            Map<String, JobDetail> group1Details = group2Details.get(skuId);
            Map<String, List<JobDetail>> group1Sources = group2Sources.get(skuId);
            List<JobDetail> sourceDetails2 = null;
            if (group1Sources != null) {
                sourceDetails2 = group1Sources.get(produceBatchId);
            }
            if (sourceDetails2 != null && sourceDetails2.size() > 0) {
                Collections.sort(sourceDetails2, targetLocatorComparator);
            }
            JobDetail sourceDetail = null;
            if (sourceDetails2 != null && sourceDetails2.size() > 0) {
                sourceDetail = sourceDetails2.get(0);
            }
            JobDetail targetDetail = null;
            if (group1Details != null) {
                targetDetail = group1Details.get(produceBatchId);
            }
            if (sourceDetail != null && targetDetail != null) {
                sourceDetail.setCurrentNum(detail.getCurrentNum());
                sourceDetail.setTotalNum(detail.getTotalNum());
                sourceDetail.setOverNum(detail.getOverNum() != null ? detail.getOverNum() : String.valueOf(0));
                mergeDetail.add(sourceDetail);
                totalNumNew = NumberUtil.toInt(detail.getCurrentNum()) - NumberUtil.toInt(targetDetail.getCurrentNum());
                totalNum += totalNumNew;
                targetDetail.setCurrentNum(detail.getCurrentNum());
                targetDetail.setTotalNum(detail.getTotalNum());
                targetDetail.setOverNum(detail.getOverNum() != null ? detail.getOverNum() : String.valueOf(0));
                mergeDetail.add(targetDetail);
            }
        }
        if (mergeDetail.size() > 0) {
            int pos = displayDetails.indexOf(mergeDetail.get(0));
            if (pos > -1) {
                mRvDetailList.scrollToPosition(pos);
            }
            detailAdapter.setSelectedDetails(mergeDetail);
        }
        // The header total is then recounted as the sum of totalNum over all display rows, not
        // taken from the job balance.
        totalNumNew = 0;
        for (JobDetail detail : displayDetails) {
            totalNumNew += NumberUtil.toInt(detail.getTotalNum());
        }
        refreshDetailList();
        job.setCurrentNum(String.valueOf(totalNum));
        mTvReplenishNum.setText(job.getCurrentNum());
        mTvTotalNum.setText(String.valueOf(totalNumNew));
        updateSubmitColor();
    }

    /**
     * Copies four fields from a server job into the page's own job, which keeps its identity and
     * other fields, then redraws the header.
     */
    private void applyJobSummary(Job source) {
        if (source == null) {
            return;
        }
        job.setCurrentNum(source.getCurrentNum());
        job.setBalanceNum(source.getBalanceNum());
        job.setSourceAreaName(source.getSourceAreaName());
        job.setTargetAreaName(source.getTargetAreaName());
        bindJobInfo();
    }

    // 【业务操作】重新加载任务详情明细
    private void reloadDetails() {
        // Loads every detail of the job with the page's batch flags. A failure or an empty list
        // closes the page through onReloadFailed.
        showLoading();
        String jobId = job.getJobId();
        ResponseCallback<GetJobDetailListResponse> callback =
                new ResponseCallback<GetJobDetailListResponse>(this) {
                    @Override
                    public void onError(int code, String message) {
                        onReloadFailed(message);
                    }

                    @Override
                    public void onSuccess(GetJobDetailListResponse data) {
                        onDetailsLoaded(data.getDetailList());
                    }
                };
        jobRepository.fetchReplenishDetailList(
            jobId, enableBatchSn, enableStdProduceBatchSn, true, callback);
    }

    private void onReloadFailed(String message) {
        dismissLoading();
        FeedbackUtils.showToastMessage(
                this, !StringUtils.isNotEmpty(message) ? getString(R.string.msg_invalid_job_detail_data)
                        : message, Toast.LENGTH_SHORT);
        // Posts FinishJobEvent, which this page also handles by finishing.
        finish();
        EventBus.getDefault().post(new FinishJobEvent());
    }

    private void onDetailsLoaded(List<JobDetail> details) {
        if (details == null || details.size() == 0) {
            onReloadFailed(getString(R.string.msg_job_detail_empty));
            return;
        }
        // Replaces allDetails wholesale and rebuilds the indexes, then starts one stock query per
        // display row in first-load mode. The loading indicator from reloadDetails is dismissed by
        // onLocInvLoaded once it has counted a reply for every row, or earlier by onLocInvError.
        allDetails = details;
        initDetailLists();
        pendingLoadCount = 0;
        if (displayDetails != null && displayDetails.size() > 0) {
            for (JobDetail detail : displayDetails) {
                loadLocInv(detail, true, false, null);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 【业务场景】返回页面时重新查询明细库存
        needsReload = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set only by onPause, so the first resume after creation queries nothing
        // here. Coming back from another page queries stock for every display row again.
        if (needsReload) {
            pendingLoadCount = 0;
            if (displayDetails != null && displayDetails.size() > 0) {
                for (JobDetail detail : displayDetails) {
                    loadLocInv(detail, true, false, null);
                }
            }
            needsReload = false;
        }
    }

    @Subscribe
    public void onFinishJobEvent(FinishJobEvent event) {
        // Any FinishJobEvent closes this page, including this page's own posts from onReloadFailed
        // and the abandon handlers.
        finish();
    }

    // 【业务操作】添加生产批次明细
    @Subscribe
    public void onAddReplenishOffProduceBatchEvent(AddReplenishOffProduceBatchEvent event) {
        JobDetail detail = event.getJobDetail();
        if (detail == null) {
            return;
        }
        addProduceBatch(detail);
    }

    // 【业务操作】查询用于添加生产批次明细库位信息
    private void addProduceBatch(JobDetail detail) {
        if (detail == null) {
            return;
        }
        // Collects the batch ids already grouped for this locator and SKU, or null when there are
        // none, and passes them with locator, SKU and owner to the attribute query. The result
        // opens ChooseLocInvActivity for the detail's locator code.
        String skuId = detail.getSkuId();
        String ownerId = detail.getOwnerId();
        String locatorId = detail.getSourceLocatorId();
        String locatorCode = detail.getSourceLocatorCode().toLowerCase();
        Map<String, Map<String, List<JobDetail>>> sourceDetailGroups2 = null;
        if (detailGroups != null) {
            sourceDetailGroups2 = detailGroups.get(locatorCode);
        }
        Map<String, List<JobDetail>> sourceDetailGroups1 = null;
        if (sourceDetailGroups2 != null) {
            sourceDetailGroups1 = sourceDetailGroups2.get(skuId);
        }
        Collection<String> produceBatchIds = null;
        if (sourceDetailGroups1 != null) {
            produceBatchIds = sourceDetailGroups1.keySet();
        }
        List<String> idList = produceBatchIds != null && produceBatchIds.size() > 0
                ? new ArrayList<>(produceBatchIds)
                : null;
        showLoading();
        ResponseCallback<GetLocInvListResponse> callback =
                new ResponseCallback<GetLocInvListResponse>(this) {
                    @Override
                    public void onError(int code, String message) {
                        onLocInvFailed(message);
                    }

                    @Override
                    public void onSuccess(GetLocInvListResponse data) {
                        openLocInvChooser(detail, data.getInvList());
                    }
                };
        locInvRepository.queryLocInvByAttributes(
                null, null, locatorId, null, null, null,
                skuId, ownerId, null, null, null,
                enableBatchSn, enableStdProduceBatchSn, false,
                null, idList, enableDefectiveInventory,
                null, false, null, null,
                true, null, false, false,
                callback);
    }

    private void onLocInvFailed(String message) {
        dismissLoading();
        FeedbackUtils.showToastMessage(
                this,
                !StringUtils.isNotEmpty(message) ? getString(R.string.msg_load_loc_inv_failed) : message,
                Toast.LENGTH_SHORT);
        // Besides the toast, a failed lookup plays the error sound.
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    private void openLocInvChooser(JobDetail detail, List<LocInv> locInvs) {
        dismissLoading();
        showLoading();
        ChooseLocInvActivity.start(
                this,
                true,
                detail != null ? detail.getSourceLocatorCode() : null,
                enableBatchSn,
                enableStdProduceBatchSn,
                enableDefectiveInventory,
                false,
                false,
                true,
                locInvs);
        dismissLoading();
    }

    // 【业务操作】查询指定移除任务下明细的可用库存
    private void loadLocInv(JobDetail detail, boolean firstLoad, boolean previewMode, Boolean overMove) {
        // The three flags steer onLocInvLoaded. firstLoad skips the loading indicator and counts
        // replies toward pendingLoadCount, previewMode redraws the row once stock arrives, and a
        // non-null overMove turns the reply into the over-replenish availability check. The batch
        // id is sent only when standard produce batches are enabled.
        if (detail == null) {
            return;
        }
        if (!firstLoad) {
            showLoading();
        }
        String locatorId = detail.getSourceLocatorId();
        String skuId = detail.getSkuId();
        String produceBatchId = detail.getProduceBatchId();
        String ownerId = detail.getOwnerId();
        ResponseCallback<GetLocInvListResponse> callback =
                new ResponseCallback<GetLocInvListResponse>(this) {
                    @Override
                    public void onError(int code, String message) {
                        onLocInvError(message);
                    }

                    @Override
                    public void onSuccess(GetLocInvListResponse data) {
                        onLocInvLoaded(data.getInvList(), detail, firstLoad, overMove, previewMode);
                    }
                };
        locInvRepository.queryLocInvBySku(
                null, null, locatorId, null, null, null,
                skuId, ownerId, null, null, null,
                enableBatchSn, enableStdProduceBatchSn, !enableStdProduceBatchSn,
                !enableStdProduceBatchSn ? null : produceBatchId, null,
                null, false, false,
                false, true, false,
                callback);
    }

    /**
     * A failed or empty stock reply only clears loading and redraws the list; the row keeps its
     * previous actual and available numbers.
     */
    private void onLocInvError(String message) {
        dismissLoading();
        refreshDetailList();
    }

    private void onLocInvLoaded(
            List<LocInv> locInvs, JobDetail detail, boolean firstLoad, Boolean overMove, boolean previewMode) {
        if (locInvs == null || locInvs.size() == 0 || detail == null) {
            onLocInvError(null);
            return;
        }
        // Only the first stock record sets the row's actual and available numbers.
        LocInv locInv = locInvs.get(0);
        detail.setActualNum(locInv.getTotalNum());
        detail.setAvailableNum(locInv.getAvailableNum());
        // Over-replenish check. Example: balance 10 and typed 13 set pendingOverNum to 3.
        // Available 5 sends +3 through offFirstMatch, while available 2 plays the error sound and
        // shows the shortfall toast with 2. With overMove false, nothing further happens.
        if (overMove != null) {
            dismissLoading();
            String num2String = availableNumText(locInv);
            Integer availableBalance = StringUtils.isNotEmpty(num2String) ? NumberUtil.toInt(num2String) : null;
            if (availableBalance != null && availableBalance >= pendingOverNum && overMove) {
                offFirstMatch(String.valueOf(pendingOverNum));
            } else if (availableBalance != null && overMove) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastMessage(
                        this,
                        getString(R.string.msg_not_enough_avl_num) + availableBalance,
                        Toast.LENGTH_SHORT);
            }
        } else if (firstLoad) {
            // When the count reaches the number of display rows, the whole batch has answered, so
            // loading is dismissed once and the list is redrawn together.
            pendingLoadCount++;
            int count = displayDetails != null ? displayDetails.size() : 0;
            if (pendingLoadCount == count) {
                dismissLoading();
                refreshDetailList();
                pendingLoadCount = 0;
            }
        } else {
            dismissLoading();
        }
        // Preview mode redraws only this row when it is displayed, otherwise the whole list.
        if (previewMode) {
            dismissLoading();
            int pos = -1;
            if (displayDetails != null) {
                pos = displayDetails.indexOf(detail);
            }
            if (pos > -1) {
                detailAdapter.notifyItemChanged(pos);
            } else {
                refreshDetailList();
            }
        }
    }

    /**
     * A missing record or box stock counts as 0, and negative availability is clamped, so -2
     * becomes "0".
     */
    private String availableNumText(LocInv locInv) {
        if (locInv == null || LocInvType.BOX.key == locInv.getType()) {
            return String.valueOf(0);
        } else {
            return String.valueOf(Math.max(0, NumberUtil.toInt(locInv.getAvailableNum())));
        }
    }

    /**
     * Every qualifying original goes into its detailGroups bucket by lower-cased locator, SKU id
     * and batch id. detailIndex keeps one deep-copied merged row per key, whose totalNum and
     * completedNum add up the originals; totals 4 and 6 in one batch give 10. New merged rows join
     * displayDetails, which is re-sorted. Returns the touched merged rows when merge is true, an
     * empty list otherwise, and null for empty input. initDetailLists must have created the
     * structures.
     */
    private List<JobDetail> indexDetails(List<JobDetail> details, boolean merge) {
        if (details == null || details.size() == 0) {
            return null;
        }
        List<JobDetail> mergeDetails = new ArrayList<>();
        // 【业务逻辑】遍历明细, 完成分组和列表映射
        for (JobDetail detail : details) {
            // Box rows and rows without a source locator are never indexed, so scans, edits and
            // the display ignore them.
            if (StringUtils.isEmpty(detail.getSourceLocatorCode()) || LocInvType.BOX.key == detail.getType()) {
                continue;
            }
            String sourceLocatorCode = detail.getSourceLocatorCode().toLowerCase();
            String skuId = detail.getSkuId();
            String produceBatchId = detail.getProduceBatchId();
            Map<String, Map<String, List<JobDetail>>> map2 = detailGroups.get(sourceLocatorCode);
            if (map2 == null) {
                map2 = new HashMap<>(16);
                detailGroups.put(sourceLocatorCode, map2);
            }
            Map<String, List<JobDetail>> group1Details = map2.get(skuId);
            if (group1Details == null) {
                group1Details = new HashMap<>(16);
                map2.put(skuId, group1Details);
            }
            List<JobDetail> group0Details = group1Details.get(produceBatchId);
            if (group0Details == null) {
                group0Details = new ArrayList<>();
                group1Details.put(produceBatchId, group0Details);
            }
            group0Details.add(detail);
            Map<String, Map<String, JobDetail>> map0 = detailIndex.get(sourceLocatorCode);
            if (map0 == null) {
                map0 = new LinkedHashMap<>();
                detailIndex.put(sourceLocatorCode, map0);
            }
            Map<String, JobDetail> targetDetails1 = map0.get(skuId);
            if (targetDetails1 == null) {
                targetDetails1 = new LinkedHashMap<>();
                map0.put(skuId, targetDetails1);
            }
            JobDetail item = targetDetails1.get(produceBatchId);
            // Only totals and completed counts are added into an existing merged row; its current
            // quantity and other fields stay as copied from the first original.
            if (item != null) {
                int totalNum = NumberUtil.toInt(item.getTotalNum()) + NumberUtil.toInt(detail.getTotalNum());
                int completeNum = NumberUtil.toInt(item.getCompletedNum()) + NumberUtil.toInt(detail.getCompletedNum());
                item.setTotalNum(String.valueOf(totalNum));
                item.setCompletedNum(String.valueOf(completeNum));
                if (merge) {
                    mergeDetails.add(item);
                }
            } else {
                // The merged row is a deep copy, so quantities set on it do not reach allDetails;
                // buildOffDetails reads them back from detailIndex.
                JobDetail itemNew = BeanCopyUtils.deepCopy(detail);
                if (itemNew != null) {
                    targetDetails1.put(produceBatchId, itemNew);
                    displayDetails.add(itemNew);
                    if (merge) {
                        mergeDetails.add(itemNew);
                    }
                }
            }
        }
        Collections.sort(displayDetails, displayComparator);
        return mergeDetails;
    }

    // 【业务操作】扫描库位号
    private void onLocatorScanned(String locatorCode) {
        if (StringUtils.isEmpty(locatorCode)) {
            return;
        }
        Map<String, Map<String, JobDetail>> group2Details = null;
        if (detailIndex != null) {
            // The lookup ignores case because every index key is lower-cased; an unknown locator
            // plays the error sound.
            group2Details = detailIndex.get(locatorCode.toLowerCase());
        }
        if (group2Details == null || group2Details.size() == 0) {
            FeedbackUtils.showToastRes(this, R.string.msg_invalid_locator, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        // Single-quantity mode hands every merged row at the locator, across all SKUs and batches,
        // to the scan page for item-by-item removal.
        if (MoveOffMode.SINGLE_NUM.key == moveOffMode) {
            // 【业务单功能支持】打开扫描移除页面进行移除
            List<JobDetail> details1 = new ArrayList<>();
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            for (Map<String, JobDetail> group1Details : group2Details.values()) {
                if (group1Details.values().size() == 0) {
                    continue;
                }
                details1.addAll(group1Details.values());
            }
            ReplenishTaskSkuOffScanActivity.start(this, locatorCode, job, details1);
        } else {
            // 【业务单功能支持】本地页面标记全部可移除商品
            // 【业务属性】当前任务已移除数量
            int totalNum = NumberUtil.toInt(job.getCurrentNum());
            List<JobDetail> details2 = new ArrayList<>();
            for (Map<String, JobDetail> group1Details : group2Details.values()) {
                if (group1Details.values().size() == 0) {
                    continue;
                }
                for (JobDetail detail : group1Details.values()) {
                    // Rows with a positive balance are set to remove their whole real balance, and
                    // the job current grows by the difference. Example: real balance 8 and current
                    // 3 add 5.
                    if (NumberUtil.toInt(detail.getBalanceNum()) > 0) {
                        totalNum += NumberUtil.toInt(detail.getRealBalanceNum()) - NumberUtil.toInt(detail.getCurrentNum());
                        detail.setCurrentNum(detail.getRealBalanceNum());
                        details2.add(detail);
                        loadLocInv(detail, false, true, null);
                    }
                }
            }
            if (details2.size() > 0) {
                int pos = displayDetails.indexOf(details2.get(0));
                if (pos > -1) {
                    mRvDetailList.scrollToPosition(pos);
                }
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                detailAdapter.setSelectedDetails(details2);
                // 【业务属性】更新任务数量
                refreshDetailList();
                job.setCurrentNum(String.valueOf(totalNum));
                mTvReplenishNum.setText(job.getCurrentNum());
                updateSubmitColor();
            } else {
                // 【业务属性】所有商品均不符合移除条件
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, R.string.msg_no_valid_off_sku, Toast.LENGTH_SHORT);
            }
        }
    }

    // 【业务操作】处理补货下架数量框输入数量
    private void applyEditedNum(String num) {
        if (currentDetail == null || StringUtils.isEmpty(currentDetail.getSourceLocatorCode())
                || LocInvType.BOX.key == currentDetail.getType()) {
            return;
        }
        List<JobDetail> details = Collections.singletonList(currentDetail);
        detailAdapter.setSelectedDetails(details);
        // 【业务属性】当前任务已移除数量
        int currentNumNew = NumberUtil.toInt(job.getCurrentNum());
        int balanceNum = NumberUtil.toInt(currentDetail.getRealBalanceNum());
        int overNum = NumberUtil.toInt(currentDetail.getOverNum());
        // editNum is kept so applyOffNum can set the row's current quantity once a positive
        // adjustment succeeds.
        currentDetail.setEditNum(num);
        if (NumberUtil.toInt(num) > balanceNum && enableOverReplenish) {
            pendingOverNum = NumberUtil.toInt(num) - balanceNum;
            loadLocInv(currentDetail, false, true, true);
        } else if (NumberUtil.toInt(num) < balanceNum
                && enableOverReplenish
                && overNum > 0) {
            // 【业务逻辑】录入数量小于需补货数量时退回超领数量
            offFirstMatch(String.valueOf(
                    Math.max(NumberUtil.toInt(num) - balanceNum, -overNum)));
            // The give-back is the shortfall capped at the existing over amount. Example: balance
            // 10 and over 3 with typed 8 send -2, and typed 5 sends -3. applyOffNum writes
            // pendingEditNum as the current quantity after a negative change.
            pendingEditNum = num;
        } else {
            String sourceLocatorCode = currentDetail.getSourceLocatorCode().toLowerCase();
            String skuId = currentDetail.getSkuId();
            String produceBatchId = currentDetail.getProduceBatchId();
            Map<String, JobDetail> batchRows = null;
            if (detailIndex != null) {
                Map<String, Map<String, JobDetail>> skuRows = detailIndex.get(sourceLocatorCode);
                if (skuRows != null) {
                    batchRows = skuRows.get(skuId);
                }
            }
            JobDetail mergedRow = null;
            if (batchRows != null) {
                mergedRow = batchRows.get(produceBatchId);
            }
            // Nothing changes when the row is not in the merged index.
            if (mergedRow == null) {
                return;
            }
            int currentNumUse = NumberUtil.toInt(mergedRow.getCurrentNum());
            currentNumNew += NumberUtil.toInt(num) - currentNumUse;

            mergedRow.setCurrentNum(num);
            refreshDetailList();
            // 【业务属性】更新任务数量
            job.setCurrentNum(String.valueOf(currentNumNew));
            mTvReplenishNum.setText(job.getCurrentNum());
            loadLocInv(currentDetail, false, true, null);
            updateSubmitColor();
        }
    }

    // 【业务操作】取按目标库位排序后的第一条原始明细提交数量调整
    private void offFirstMatch(String num) {
        // Zero amounts and rows without a locator send nothing. The original rows in the current
        // row's locator, SKU and batch bucket are sorted in place by target locator, and the first
        // one receives the signed change through offDetail.
        if (currentDetail == null
                || StringUtils.isEmpty(currentDetail.getSourceLocatorCode())
                || NumberUtil.toInt(num) == 0) {
            return;
        }
        String sourceLocatorCode = currentDetail.getSourceLocatorCode().toLowerCase();
        String skuId = currentDetail.getSkuId();
        String produceBatchId = currentDetail.getProduceBatchId();
        Map<String, Map<String, List<JobDetail>>> sourceDetailsGroups2 = null;
        if (detailGroups != null) {
            sourceDetailsGroups2 = detailGroups.get(sourceLocatorCode);
        }
        Map<String, List<JobDetail>> sourceDetailsGroups1 = null;
        if (sourceDetailsGroups2 != null) {
            sourceDetailsGroups1 = sourceDetailsGroups2.get(skuId);
        }
        List<JobDetail> targetDetails0 = null;
        if (sourceDetailsGroups1 != null) {
            targetDetails0 = sourceDetailsGroups1.get(produceBatchId);
        }
        if (targetDetails0 != null && targetDetails0.size() > 0) {
            Collections.sort(targetDetails0, targetLocatorComparator);
        }
        JobDetail sourceDetail = null;
        if (targetDetails0 != null && targetDetails0.size() > 0) {
            sourceDetail = targetDetails0.get(0);
        }
        if (sourceDetail == null) {
            return;
        } else {
            offDetail(sourceDetail, num);
        }
    }

    // 【业务操作】隐藏库位输入框的软键盘
    private void focusLocatorInput() {
        hideSoftInputFrom(mEtLocatorCode);
    }

    private void updateSubmitColor() {
        if (hasCurrentNum()) {
            // Blue when any display row has a positive current quantity, grey otherwise.
            mTvRight.setTextColor(getResources().getColor(R.color.text_blue_00));
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.text_grey_76));
        }
    }

    private void submitLocatorInput() {
        // The field is cleared and the keyboard hidden before processing, so the next scan starts
        // from an empty field even when this one is rejected.
        String code = mEtLocatorCode.getText() != null ? mEtLocatorCode.getText().toString().trim() : "";
        mEtLocatorCode.setText(null);
        hideKeyboard(mEtLocatorCode);
        if (StringUtils.isNotEmpty(code)) {
            onLocatorScanned(code);
        }
    }

    private boolean hasCurrentNum() {
        // Needs displayDetails loaded; one positive current quantity is enough to return true.
        for (JobDetail detail : displayDetails) {
            if (NumberUtil.toInt(detail.getCurrentNum()) > 0) {
                return true;
            }
        }
        return false;
    }

    private void refreshDetailList() {
        detailAdapter.setDetails(displayDetails);
        detailAdapter.notifyDataSetChanged();
    }

    // 【数据渲染】展示任务信息
    private void bindJobInfo() {
        mTvSn.setText(job.getJobNo());
        // The priority icon shows only when the job's priority maps to a known JobPriority;
        // otherwise it is hidden.
        JobPriority priority = job.getPriority() != null ? JobPriority.getPriorityByKey(job.getPriority()) : null;
        if (priority != null) {
            mIvLevel.setVisibility(View.VISIBLE);
            mIvLevel.setImageResource(priority.iconResId);
        } else {
            mIvLevel.setVisibility(View.GONE);
        }
        mTvTotalNum.setText(job.getBalanceNum());
        mTvReplenishNum.setText(job.getCurrentNum());
        mTvSourceArea.setText(job.getSourceAreaName());
        mTvTargetArea.setText(job.getTargetAreaName());
    }

    // 【接口功能】提交明细数量调整
    private void offDetail(final JobDetail detail, final String number) {
        String taskId = job != null ? job.getJobId() : null;
        String detailId = detail != null ? detail.getDetailId() : null;
        // Sends a signed change to one original row's total on the server. Positive amounts come
        // from the over-replenish check, negative ones from the give-back in applyEditedNum;
        // missing ids and zero send nothing.
        if (StringUtils.isEmpty(taskId) || StringUtils.isEmpty(detailId) || NumberUtil.toInt(number) == 0) {
            return;
        }
        showLoading();
        ResponseCallback<BaseResponse> confirmCallback =
                new ResponseCallback<BaseResponse>(this) {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        onOffSuccess(detail, number);
                    }

                    @Override
                    public void onError(int code, String message) {
                        showOffFailure(message, number);
                    }
                };
        jobRepository.submitChangeReplenishDetailTotalNum(taskId, detailId, number, confirmCallback);
    }

    private void showOffFailure(String message, String number) {
        dismissLoading();
        // An empty server message falls back to a text chosen by the sign of the amount.
        FeedbackUtils.showToastMessage(
            this,
            !StringUtils.isNotEmpty(message)
                ? (NumberUtil.toInt(number) < 0)
                    ? getString(R.string.msg_task_over_giveback_failed)
                    : getString(R.string.msg_task_giveback_failed)
                : message,
            Toast.LENGTH_SHORT);
    }

    private void onOffSuccess(JobDetail detail, String number) {
        dismissLoading();
        applyOffNum(detail, number);
        updateSubmitColor();
        FeedbackUtils.showToastMessage(
                this,
                (NumberUtil.toInt(number) < 0)
                        ? getString(R.string.msg_task_over_giveback_done)
                        : getString(R.string.msg_task_giveback_done),
                Toast.LENGTH_SHORT);
        // The current row's stock is queried again in preview mode so its available number is
        // redrawn after the change.
        loadLocInv(currentDetail, false, true, null);
    }

    private void applyOffNum(JobDetail detail, String num) {
        if (job == null || currentDetail == null || detail == null || NumberUtil.toInt(num) == 0) {
            return;
        }
        // The signed amount is added to the original row's total and to the merged row's total.
        // Both over quantities become the merged row's previous over plus the amount. Example:
        // merged total 10, over 0 and amount 3 give total 13 and over 3, and job balance 20
        // becomes 23. The job current is recounted from all display rows.
        boolean over = NumberUtil.toInt(num) < 0;
        int totalSource = NumberUtil.toInt(detail.getTotalNum());
        int totalTarget = NumberUtil.toInt(currentDetail.getTotalNum());
        int numValue = NumberUtil.toInt(num);
        int overValue = currentDetail.getOverNum() != null ?
                NumberUtil.toInt(currentDetail.getOverNum()) : 0;
        detail.setTotalNum(String.valueOf(totalSource + numValue));
        detail.setOverNum(String.valueOf(overValue + numValue));
        currentDetail.setTotalNum(String.valueOf(totalTarget + numValue));
        currentDetail.setOverNum(String.valueOf(overValue + numValue));
        // Negative amounts restore pendingEditNum from the give-back branch; positive ones use the
        // typed editNum.
        currentDetail.setCurrentNum(over ? pendingEditNum : currentDetail.getEditNum());

        // 【业务属性】计算当前所有明细的移除数量总和
        int currentTotal = 0;
        for (JobDetail entry : displayDetails) {
            currentTotal += NumberUtil.toInt(entry.getCurrentNum());
        }
        int sourceNumValue = NumberUtil.toInt(job.getBalanceNum());
        sourceNumValue = numValue != 0
                ? sourceNumValue + numValue : sourceNumValue;
        job.setBalanceNum(String.valueOf(sourceNumValue));
        job.setCurrentNum(String.valueOf(currentTotal));

        mTvTotalNum.setText(job.getBalanceNum());
        mTvReplenishNum.setText(job.getCurrentNum());
    }

    // 【业务操作】放弃任务
    private void abandonJob() {
        if (job == null) {
            return;
        }
        // Releases the job as a replenish task on the server. Success and failure both close the
        // page and post FinishJobEvent, so its subscribers close as well.
        showLoading();
        String jobId = job.getJobId();
        ResponseCallback<BaseResponse> callback = new ResponseCallback<BaseResponse>(this) {
            @Override
            public void onError(int code, String message) {
                onAbandonFailed(message);
            }

            @Override
            public void onSuccess(BaseResponse data) {
                onAbandonSuccess();
            }
        };
        jobRepository.releaseJobTask(jobId, JobType.REPLENISH.key, callback);
    }

    private void onAbandonFailed(String message) {
        dismissLoading();
        finish();
        EventBus.getDefault().post(new FinishJobEvent());
    }

    private void onAbandonSuccess() {
        dismissLoading();
        finish();
        EventBus.getDefault().post(new FinishJobEvent());
    }

    @Subscribe
    public void onDeleteReplenishOffProduceBatchEvent(DeleteReplenishOffProduceBatchEvent event) {
        JobDetail detail = event.getJobDetail();
        if (detail == null) {
            return;
        }
        deleteProduceBatch(detail);
    }

    private void deleteProduceBatch(JobDetail detail) {
        if (detail == null) {
            return;
        }
        // The server delete takes the displayed merged row; onDeleteSuccess then removes it from
        // every local structure.
        showLoading();
        ResponseCallback<ChangeReplenishDetailResponse> callback =
                new ResponseCallback<ChangeReplenishDetailResponse>(this) {
                    @Override
                    public void onError(int code, String message) {
                        showDeleteFailure(message);
                    }

                    @Override
                    public void onSuccess(ChangeReplenishDetailResponse data) {
                        onDeleteSuccess(data.getJob(), detail);
                    }
                };
        jobRepository.submitDeleteJobDetail(detail, callback);
    }

    private void showDeleteFailure(String message) {
        dismissLoading();
        FeedbackUtils.showToastMessage(
                this, !StringUtils.isNotEmpty(message) ? getString(R.string.msg_replenish_done_delete_detail_failed)
                        : message, Toast.LENGTH_SHORT);
    }

    private void onDeleteSuccess(Job source, JobDetail detail) {
        if (detail == null) {
            showDeleteFailure(null);
            return;
        }
        // The scroll target is the row above the deleted one, or 0 for the first row; deleting row
        // 5 scrolls to 4.
        int pos = displayDetails != null ? displayDetails.indexOf(detail) : -1;
        pos = pos != -1 ? Math.max(0, pos - 1) : -1;
        if (displayDetails != null) {
            displayDetails.remove(detail);
        }
        String locator = detail.getSourceLocatorCode().toLowerCase();
        String skuId = detail.getSkuId();
        String produceBatch = detail.getProduceBatchId();
        Map<String, List<JobDetail>> group1 = null;
        if (detailGroups != null) {
            Map<String, Map<String, List<JobDetail>>> group2 = detailGroups.get(locator);
            if (group2 != null) {
                group1 = group2.get(skuId);
            }
        }
        List<JobDetail> removeItems = null;
        if (group1 != null) {
            // The whole bucket of original rows for the batch leaves detailGroups, and those rows
            // are removed from allDetails, so buildOffDetails no longer allocates to them.
            removeItems = group1.remove(produceBatch);
        }
        if (allDetails != null && removeItems != null) {
            allDetails.removeAll(removeItems);
        }
        dismissLoading();
        FeedbackUtils.showToastRes(this, R.string.msg_replenish_done_changed_delete, Toast.LENGTH_SHORT);
        source.setCurrentNum(String.valueOf(
                NumberUtil.toInt(job.getCurrentNum()) - NumberUtil.toInt(detail.getCurrentNum())));
        // The job current was lowered by the deleted row's current quantity before the reply's
        // counters are applied.
        applyJobSummary(source);
        refreshDetailList();
        updateSubmitColor();
        Map<String, Map<String, JobDetail>> detailIndex2 = null;
        if (detailIndex != null) {
            detailIndex2 = detailIndex.get(locator);
        }
        Map<String, JobDetail> detailIndex1 = null;
        if (detailIndex2 != null) {
            detailIndex1 = detailIndex2.get(skuId);
        }
        if (detailIndex1 != null) {
            // The merged entry is removed last, so later scans, edits and buildOffDetails no
            // longer find it.
            detailIndex1.remove(produceBatch);
        }
        if (pos > -1) {
            mRvDetailList.scrollToPosition(pos);
        }
    }
}
