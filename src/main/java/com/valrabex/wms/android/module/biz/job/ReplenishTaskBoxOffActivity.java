/*
 * Runs the box-by-box take-off step of a replenishment job. It fetches the job's details, groups
 * them by box and by locator, checks locator stock for each merged row, and lets the operator
 * count boxes by scanning codes or editing quantities. Scans, dialog input and EventBus events
 * change mSelectedDetail or a merged row, then update the job's running count. Submit hands the
 * counted amounts to a put-away screen. Back asks whether to complete the job, which releases it
 * on the server and posts FinishJobEvent.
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
import com.valrabex.wms.android.event2.SelectLocBoxEvent;
import com.valrabex.wms.android.event3.EditReplenishBoxEvent;
import com.valrabex.wms.android.event3.MoveOffSingleProduceBatchEvent;
import com.valrabex.wms.android.event3.EditJobDetailNumEvent;
import com.valrabex.wms.android.event3.SubmitMoveOffSingleProduceBatchEvent;
import com.valrabex.wms.android.event3.FinishJobEvent;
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
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.inv.GetLocInvListResponse;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.GetJobDetailListResponse;
import com.valrabex.wms.android.model.job.Job;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.job.JobPriority;
import com.valrabex.wms.android.model.job.JobType;
import com.valrabex.wms.android.model.job.MoveOffMode;
import com.valrabex.wms.android.model.job.MoveOnScanMode;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 补货按箱下架
 **/
public class ReplenishTaskBoxOffActivity extends BaseActivity {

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

    @BindView(R.id.iv_level)
    ImageView mIvLevel;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.tv_sn)
    TextView mTvSn;

    @BindView(R.id.tv_replenish_num)
    TextView mTvReplenishNum;

    @BindView(R.id.tv_num_split)
    TextView mTvNumSplit;

    @BindView(R.id.tv_label_replenish_num)
    TextView mTvLabelReplenishNum;

    @BindView(R.id.tv_label_num_split)
    TextView mTvLabelNumSplit;

    @BindView(R.id.tv_total_num)
    TextView mTvTotalNum;

    @BindView(R.id.tv_label_total_num)
    TextView mTvLabelTotalNum;

    @BindView(R.id.layout_area)
    LinearLayout mLayoutArea;

    @BindView(R.id.tv_source_area)
    TextView mTvSourceArea;

    @BindView(R.id.layout_target_area)
    LinearLayout mLayoutTargetArea;

    @BindView(R.id.tv_target_area)
    TextView mTvTargetArea;

    @BindView(R.id.rv_detail_list)
    RecyclerView mRvDetailList;

    @BindView(R.id.et_box_code)
    ExecutableEditText mEtBoxCode;

    /**
     * The job passed in through launch and read in initViews. Its ID, number and areas are used as
     * given, while its current and balance counts are rewritten here as boxes are counted.
     */
    private Job mJob;
    /**
     * Take-off mode from the session. SINGLE_NUM makes each scan add one piece, and any other
     * value makes a scan fill the row's remaining balance. TOTAL_NUM also keeps the single produce
     * batch screen from opening.
     */
    private int mMoveOffMode = 0;
    /**
     * Put-away scan mode from the session; next() uses it to choose which put-away screen receives
     * the counted details.
     */
    private int mMoveOnScanMode;
    private JobService mJobService;
    private LocInvQueryApi mLocInvApi;
    /**
     * Batch flags from the storage policy, sent with the detail fetch and with every stock query;
     * both stay false when no policy is stored.
     */
    private boolean mEnableBatchSn;
    private boolean mEnableProduceBatchSn;
    /**
     * Per-user switch from the profile. Only for SPEC boxes, it lets a typed quantity exceed the
     * planned total after a stock check.
     */
    private boolean mEnableOverReplenish;
    /**
     * Row picked by the most recent edit, box or produce batch event. applyNumChange,
     * applySelectedInv, submitNumChange and updateNumTotals all act on it, so those handlers set
     * it before calling them.
     */
    private JobDetail mSelectedDetail;

    /**
     * Original details exactly as fetched. collectRemainingDetails walks them in this order, and
     * onEditReplenishBoxEvent scans them for other box rule IDs.
     */
    private List<JobDetail> mDetailList;
    // 仓位 -> 箱规 -> 批次 -> 明细列表
    private Map<String, Map<String, Map<String, List<JobDetail>>>> mLocatorDetailMap;
    /**
     * Merged rows shown by the adapter: deep copies of the first detail for each box, locator and
     * batch, sorted by mDetailComparator. The inner values of mBoxDetailMap are these same
     * objects, so a change to one shows in both.
     */
    private List<JobDetail> mBoxDetailList;
    // 箱码 -> 仓位 -> 批次 -> 合并后的明细
    private Map<String, Map<String, Map<String, JobDetail>>> mBoxDetailMap;
    /**
     * Set on every pause so the next resume re-queries stock for all merged rows.
     */
    private boolean mNeedReload;

    /**
     * Orders merged rows for display; assigned in onCreate.
     */
    private Comparator<JobDetail> mDetailComparator;
    /**
     * Orders the originals of one group by target locator code, so submitNumChange sends a
     * quantity change to the first target.
     */
    private Comparator<JobDetail> mTargetLocatorComparator;
    private ReplenishTaskDetailAdapter mDetailAdapter;

    /**
     * Reused quantity dialog whose confirm callback goes to onSkuNumConfirmed.
     */
    private SkuNumEditDialog mSkuNumEditDialog;

    /**
     * Asks whether to complete the job; shown by back and by the primary key.
     */
    private CustomAlertDialog mCompleteDialog;
    // 补多数量
    private int mOverNum = 0;
    // 已返回库存的明细数
    private int mLoadedCount = 0;

    /**
     * Starts this screen with the job as a Serializable extra under "job", which initViews reads
     * back.
     */
    public static void launch(Context context, Job Job) {
        Intent intent = new Intent(context, ReplenishTaskBoxOffActivity.class);
        intent.putExtra("job", Job);
        context.startActivity(intent);
    }

    /**
     * Reads the modes and policy flags, passes them to the adapter, then shows the job header and
     * starts the detail load. The adapter and the job are null-checked, so these steps happen only
     * once initListeners and initViews have set them.
     */
    @Override
    protected void onViewReady() {

        UserProfile userProfile = sessionStore.getUserProfile();
        StoragePolicy storagePolicy = storageStore.getStoragePolicy();

        this.mMoveOffMode = sessionStore.getReplenishOffMode();
        this.mMoveOnScanMode = sessionStore.getReplenishOnMode();

        this.mEnableBatchSn = storagePolicy != null && storagePolicy.getEnableBatchSn();
        this.mEnableProduceBatchSn = storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn();

        boolean enableDefective = storagePolicy != null && storagePolicy.getEnableDefectiveInventory();
        // Over-replenish is a per-user switch, unlike the batch flags, which come from the storage
        // policy.
        this.mEnableOverReplenish = userProfile != null && userProfile.getEnableOverReplenish();

        if (this.mDetailAdapter != null) {
            this.mDetailAdapter.setEnableBatchSn(this.mEnableProduceBatchSn);
            this.mDetailAdapter.setSelectable(enableDefective);
            this.mDetailAdapter.setMoveOffMode(this.mMoveOffMode);
        }
        if (this.mJob != null) {
            // 绑定任务信息
            bindJobInfo();

            // 加载补货明细
            loadJobDetails();
        }
    }

    /**
     * Gets the shared stock query and job service instances used by every request here.
     */
    @Override
    protected void initServices() {
        super.initServices();
        this.mLocInvApi = LocInvApiImpl.getInstance();
        this.mJobService = JobServiceImpl.getInstance();
    }

    /**
     * Toolbar setup: a back icon on the left and a submit label on the right. The label stays grey
     * until some row has a count, and then refreshRightButton turns it primary.
     */
    @Override
    protected void initData() {
        this.mToolbar.setContentInsetsAbsolute(0, 0);

        // 默认按钮
        this.mLayoutLeft.setVisibility(View.VISIBLE);

        this.mIvLeft.setImageResource(R.drawable.icon_back);
        this.mIvLeft.setVisibility(View.VISIBLE);

        this.mTvTitle.setText(R.string.text_replenish_box_on);
        this.mTvTitle.setVisibility(View.VISIBLE);

        this.mLayoutRight.setVisibility(View.VISIBLE);
        this.mTvRight.setText(R.string.text_submit);
        this.mTvRight.setTextColor(this.getResources().getColor(R.color.text_light));
        this.mTvRight.setVisibility(View.VISIBLE);
    }

    /**
     * Besides listeners, this shows the replenish count labels, builds both dialogs, sets up the
     * list adapter and wires the box code field for scans.
     */
    @Override
    protected void initListeners() {

        this.mTvReplenishNum.setVisibility(View.VISIBLE);

        this.mTvNumSplit.setVisibility(View.VISIBLE);

        this.mTvLabelReplenishNum.setText(R.string.text_replenish_num);
        this.mTvLabelReplenishNum.setVisibility(View.VISIBLE);
        this.mTvLabelNumSplit.setVisibility(View.VISIBLE);

        this.mTvLabelTotalNum.setText(R.string.text_replenish_task_num);

        this.mLayoutArea.setOrientation(LinearLayout.VERTICAL);

        this.mSkuNumEditDialog = new SkuNumEditDialog(this);
        this.mSkuNumEditDialog.setShowLocator(true);
        // Dialog confirmation feeds the typed number into onSkuNumConfirmed, which closes the
        // dialog and applies the number to mSelectedDetail.
        this.mSkuNumEditDialog.setCallback((locator, skuNum, item) -> {
            // 提交后关闭数量分配对话框
            ReplenishTaskBoxOffActivity.this.onSkuNumConfirmed(locator, skuNum, item);
        });

        this.mCompleteDialog = new CustomAlertDialog(this);
        this.mCompleteDialog.setTitleRes(R.string.text_complete_replenish);
        this.mCompleteDialog.setMessageRes(R.string.msg_complete_replenish_tip);

        // Cancel only closes the dialog; the positive button closes it and releases the job.
        this.mCompleteDialog.setNegativeButton(R.string.text_no, view -> ReplenishTaskBoxOffActivity.this.onAlertCancel(view));
        this.mCompleteDialog.setPositiveButton(R.string.text_complete, view -> ReplenishTaskBoxOffActivity.this.onAlertConfirm(view));

        this.mRvDetailList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        this.mDetailAdapter = new ReplenishTaskDetailAdapter(this, false);

        this.mRvDetailList.setAdapter(this.mDetailAdapter);


        this.mEtBoxCode.setHint(R.string.msg_box_code_hint);
        this.mEtBoxCode.setExecutableArea(2);
        // The field's execute watcher and its editor action listener both route to
        // onBoxCodeSubmitted.
        this.mEtBoxCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {

            @Override
            public void onExecute(EditText v) {

                ReplenishTaskBoxOffActivity.this.onBoxCodeSubmitted();
            }

            @Override
            public void onContentChanged(EditText v) {

            }

        });
        this.mEtBoxCode.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));

        // Focus starts in the box code field so scanned input lands there.
        this.mEtBoxCode.requestFocus();
    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_replenish_task_box_on;
    }

    /**
     * Reads the job extra. It stays null when the intent has none, and onViewReady then skips the
     * load.
     */
    @Override
    protected void initViews() {
        // Receiving intent extras
        Intent intent = this.getIntent();
        if (intent != null) {
            this.mJob = (Job) intent.getSerializableExtra("job");
        }
    }

    /**
     * Back never closes the screen directly. It asks whether to complete the job, and only a
     * successful release finishes the screen.
     */
    @Override
    public void onBackPressed() {
        this.mCompleteDialog.show();
    }

    /**
     * Both comparators are built before super.onCreate, so they already exist when any base
     * creation step runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Sorts by route priority, then type, then source locator code ignoring case. Within one
        // box code it compares produce date and then produce batch number when both rows use
        // produce batches, or in-batch number when both use in-batches. Otherwise it compares box
        // codes. Example: boxes b2 and B10 under the same locator compare as text ignoring case,
        // so B10 sorts first.
        this.mDetailComparator = (o1, o2) -> {
            // 依次按仓位路线优先级、类型、仓位、箱码、批次排序
            int type1 = o1.getType();
            int type2 = o2.getType();

            int priority1 = o1.getLocatorRoutePriority();
            int priority2 = o2.getLocatorRoutePriority();

            String sourceLocatorCode1 = o1.getSourceLocatorCode();
            String sourceLocatorCode2 = o2.getSourceLocatorCode();

            // Missing box codes compare as empty text so the comparisons below cannot fail on
            // null. The source locator code needs no guard because buildBoxDetailMaps only adds
            // rows that have one.
            String boxCode1 = o1.getBoxCode() != null ? o1.getBoxCode() : "";
            String boxCode2 = o2.getBoxCode() != null ? o2.getBoxCode() : "";

            if (priority1 == priority2) {
                if (type1 == type2) {
                    if (sourceLocatorCode1.equalsIgnoreCase(sourceLocatorCode2)) {
                        if (boxCode1.equalsIgnoreCase(boxCode2) && o1.getEnableProduceBatchSn() && o2.getEnableProduceBatchSn()) {
                            String produceDate1 = o1.getProduceDate() != null ? o1.getProduceDate() : "";
                            String produceDate2 = o2.getProduceDate() != null ? o2.getProduceDate() : "";

                            if (produceDate1.equals(produceDate2)) {
                                String produceBatchNo1 = o1.getProduceBatchNo() != null ? o1.getProduceBatchNo() : "";
                                String produceBatchNo2 = o2.getProduceBatchNo() != null ? o2.getProduceBatchNo() : "";

                                return produceBatchNo1.compareToIgnoreCase(produceBatchNo2);
                            }

                            // Produce dates are compared as plain case-sensitive text.
                            return produceDate1.compareTo(produceDate2);
                        } else if (boxCode1.equalsIgnoreCase(boxCode2) &&  o1.getEnableInBatchSn() && o2.getEnableInBatchSn()) {
                            String inBatchNo1 = o1.getInBatchNo() != null ? o1.getInBatchNo() : "";
                            String inBatchNo2 = o2.getInBatchNo() != null ? o2.getInBatchNo() : "";
                            return inBatchNo1.compareToIgnoreCase(inBatchNo2);
                        } else {
                            return boxCode1.compareToIgnoreCase(boxCode2);
                        }
                    } else {
                        return sourceLocatorCode1.compareToIgnoreCase(sourceLocatorCode2);
                    }
                } else {
                    return Integer.compare(type1, type2);
                }
            } else {
                return Integer.compare(priority1, priority2);
            }
        };
        // Case-sensitive natural string order on the target locator code.
        this.mTargetLocatorComparator = (o1, o2) -> {
            // 按目标仓位排序
            return o1.getTargetLocatorCode().compareTo(o2.getTargetLocatorCode());
        };
        super.onCreate(savedInstanceState);
    }

    /**
     * Touching the main layout hides the box code field's keyboard once the current event has been
     * handled. Returning false leaves the touch unconsumed so other handlers still receive it.
     */
    @OnTouch(R.id.ll_replenish_task)
    public boolean hideKeyboard(View v) {
        v.post(() -> focusBoxCodeInput());

        return false;
    }

    /**
     * A login success closes this screen.
     */
    @Override
    protected void onLoginSucceed(LoginResponse loginResponse) {
        this.finish();
    }

    /**
     * Closes this screen whenever FinishJobEvent is posted.
     */
    @Subscribe
    public void onFinishJobEvent(FinishJobEvent event) {
        this.finish();
    }

    /**
     * 编辑明细数量
     * @param jobDetailEntry 明细事件
     */
    @Subscribe
    public void onEditJobDetailNumEvent(EditJobDetailNumEvent jobDetailEntry) {
        // 上架界面已打开时不处理
        if (AppManager.getInstance().findActivity(ReplenishTaskBoxOnActivity.class) != null) {
            return;
        }
        // Only UNIQUE and SPEC boxes reset the dialog's limits. For other box types the dialog is
        // shown without a setLimit call.
        this.mSelectedDetail = jobDetailEntry.getJobDetail();

        // 数量分配dialog
        if (this.mSelectedDetail.getBoxType() == BoxType.UNIQUE.key) {
            this.mSkuNumEditDialog.setLimit(0, 1, this.getString(R.string.msg_replenish_scan_limit)); // 单件箱仅限0或1
        } else if (this.mSelectedDetail.getBoxType() == BoxType.SPEC.key) {
            this.mSkuNumEditDialog.setLimit(0, null, this.getString(R.string.msg_replenish_scan_limit)); // 规格箱
        }

        // 数量分配
        this.mSkuNumEditDialog.showSku(this.mSelectedDetail.getSourceLocatorCode(), this.mSelectedDetail.getCurrentNum(), this.mSelectedDetail);
    }

    /**
     * 编辑某条明细的箱，选择箱
     * @param jobDetailCarrier 明细事件
     */
    @Subscribe
    public void onEditReplenishBoxEvent(EditReplenishBoxEvent jobDetailCarrier) {
        // Only a row with a UNIQUE box type can swap to another box. A null or any other box type
        // only shows a not-supported toast.
        BaseDetail jobDetail = jobDetailCarrier.getJobDetail();

        if (jobDetail == null) {
            return;
        }

        if (jobDetail.getBoxType() != null &&  BoxType.UNIQUE.key == jobDetail.getBoxType()) {
            this.mSelectedDetail = jobDetailCarrier.getJobDetail();

            String selectedBoxRuleId = this.mSelectedDetail != null ? this.mSelectedDetail.getBoxRuleId() : null;

            // Collects the box rule IDs of all originals that differ from the selected one,
            // ignoring empty ones. The list repeats an ID when several details share it, and it
            // stays empty if the selected row has no box rule.
            List<String> boxRuleIds = new ArrayList<>();

            for (JobDetail detail : this.mDetailList) {
                // 收集与当前箱规不同的箱规
                String boxRuleId = detail.getBoxRuleId();
                if (StringUtils.isNotEmpty(selectedBoxRuleId) && StringUtils.isNotEmpty(boxRuleId)
                        && !selectedBoxRuleId.equalsIgnoreCase(boxRuleId)) {
                    boxRuleIds.add(boxRuleId);
                }
            }

            // Opens the box chooser. onSelectLocBoxEvent applies a chosen LocInv to the
            // mSelectedDetail set above.
            ChooseOffBoxActivity.start(this, selectedBoxRuleId, boxRuleIds);

            return;
        }
        FeedbackUtils.showToastRes(this, R.string.msg_job_box_code_not_support_tip, Toast.LENGTH_SHORT);
    }

    /**
     * 切换明细的箱
     * @param locInvHolder 选中的库存事件
     */
    @Subscribe
    public void onSelectLocBoxEvent(SelectLocBoxEvent locInvHolder) {
        // Passes the chosen stock entry on; if it is null, applySelectedInv returns without
        // changes.
        LocInv selectedLocInv = locInvHolder.getLocInv();
        // 切换新的箱
        this.applySelectedInv(selectedLocInv);
    }

    /**
     * 单件多批次下架
     * @param jobDetailCarrier 单个明细封装
     */
    @Subscribe
    public void onMoveOffSingleProduceBatchEvent(MoveOffSingleProduceBatchEvent jobDetailCarrier) {
        // mSelectedDetail is set even when the screen does not open, so a later edit or submit
        // acts on this row.
        this.mSelectedDetail = jobDetailCarrier.getJobDetail();

        // Opens the single produce batch screen only when all of these hold: the mode is not
        // TOTAL_NUM, produce batches are on in both the policy and the row, and the row is not BOX
        // type.
        if (MoveOffMode.TOTAL_NUM.key != mMoveOffMode && this.mSelectedDetail != null && mEnableProduceBatchSn && this.mSelectedDetail.getEnableProduceBatchSn() && LocInvType.BOX.key != this.mSelectedDetail.getType()) {
            // 跳转到单件多批次扫描
            ArrayList<String> hintList = new ArrayList<>();
            hintList.add(ScanMode.BOX_CODE.getValue(this));

            MoveOffSingleProduceBatchActivity.start(this, ScanMode.BOX_CODE.key, hintList, mMoveOffMode, this.mSelectedDetail, false);
        }
    }

    /**
     * 单件多批次提交后更新数量
     * @param jobDetailPayload 提交的明细
     */
    @Subscribe
    public void onSubmitMoveOffSingleProduceBatchEvent(SubmitMoveOffSingleProduceBatchEvent jobDetailPayload ) {
        // The submitted detail's current number becomes the new count for mSelectedDetail, going
        // through the same checks as a typed quantity.
        this.applyNumChange(jobDetailPayload.getJobDetail().getCurrentNum());
    }

    @OnClick({ R.id.layout_left })
    public void back() {

        this.onBackPressed();
    }

    /**
     * Submit is ignored while loading and refused until some merged row has a count above zero.
     * Otherwise next() hands the counted amounts to put-away.
     */
    @OnClick({ R.id.layout_right })
    public void submit() {

        if (this.isLoadingShowing()) {
            return;
        }

        if (!this.hasCompletedNum()) {
            FeedbackUtils.showToastRes(this, R.string.msg_no_box_code, Toast.LENGTH_SHORT);
            return;
        }

        this.next();
    }

    /**
     * Any pause, such as another screen opening over this one, marks stock for reload on return.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mNeedReload = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mNeedReload) {
            // Resetting the counter lets onLocInvLoaded dismiss loading and refresh once every
            // batch reply has come back. These queries pass true, so they raise no loading dialog
            // of their own.
            this.mLoadedCount = 0;
            // 重新查询所有明细的库存
            if (this.mBoxDetailList != null && this.mBoxDetailList.size() > 0) {
                for (JobDetail detail : this.mBoxDetailList) {
                    this.loadLocInv(detail, true, false, null);
                }
            }
            mNeedReload = false;
        }
    }
    //     Hardware keyboard handling
    @Override
    protected void onPrimaryKeyUp() {

        // Acts as a tap on the back area, but only while it is visible, enabled and clickable.
        if (this.mLayoutLeft.getVisibility() == View.VISIBLE && this.mLayoutLeft.isEnabled() && this.mLayoutLeft.isClickable()) {
            this.mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {

        // Acts as a tap on submit under the same conditions. onLoadingShown clears clickable, so
        // this does nothing while a request runs.
        if (this.mLayoutRight.getVisibility() == View.VISIBLE && this.mLayoutRight.isEnabled() && this.mLayoutRight.isClickable()) {
            this.mLayoutRight.performClick();
        }
    }

    /**
     * Submit stops being clickable while a request runs and becomes clickable again when loading
     * is dismissed.
     */
    @Override
    protected void onLoadingShown() {

        super.onLoadingShown();

        this.mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {

        super.onLoadingDismissed();

        this.mLayoutRight.setClickable(true);
    }

    /**
     * The loading dialog stays up through the detail fetch and the batch of stock queries it
     * triggers. onLocInvLoaded or a failure dismisses it.
     */
    private void loadJobDetails() {

        this.showLoading();

        String jobId = this.mJob.getJobId();

        // Replies go to onLoadFailed or onJobDetailsLoaded.
        this.mJobService.fetchReplenishDetailList(jobId, this.mEnableBatchSn, this.mEnableProduceBatchSn, false, new ResponseCallback<GetJobDetailListResponse>(this) {

            @Override
            public void onError(int code, String message) {

                ReplenishTaskBoxOffActivity.this.onLoadFailed(message);
            }

            @Override
            public void onSuccess(GetJobDetailListResponse response) {

                ReplenishTaskBoxOffActivity.this.onJobDetailsLoaded(response.getDetailList());
            }
        });
    }

    private void onLoadFailed(String errMsg) {

        this.dismissLoading();

        // Falls back to the generic load error text when the server sends no message.
        errMsg = StringUtils.isNotEmpty(errMsg) ? errMsg : this.getString(R.string.error_load_job_detail_list);
        FeedbackUtils.showToastMessage(this, errMsg, Toast.LENGTH_SHORT);

        // A failed or empty load closes this screen and, through FinishJobEvent, every subscriber
        // that finishes on it.
        this.finish();
        EventBus.getDefault().post(new FinishJobEvent());
    }

    /**
     * 明细加载完成后，查询每条明细的库存
     * @param  details 补货明细
     */
    private void onJobDetailsLoaded(List<JobDetail> details) {

        // A null or empty list is handled like a load failure, so the screen closes and
        // FinishJobEvent is posted.
        if (details == null || details.size() == 0) {
            this.onLoadFailed(this.getString(R.string.msg_no_job_detail_tip));

            return;
        }

        this.mDetailList = details;

        // The merged rows are built before the queries so that mLoadedCount can be compared with
        // their count.
        this.buildBoxDetailMaps();

        this.mLoadedCount = 0;
        if (this.mBoxDetailList != null && this.mBoxDetailList.size() > 0) {
            // 默认查询所有明细上的库存是否存在
            for (JobDetail detail : this.mBoxDetailList) {
                this.loadLocInv(detail, true, false, null);
            }
        } else {
            // When every detail was skipped for being SKU type or for lacking a locator or box
            // code, there is nothing to query, so the empty list is shown at once.
            this.dismissLoading();
            this.refreshDetailList();
        }
    }

    /**
     * 查询明细对应仓位的库存
     * @param detail 对应明细
     * @param showLoading 是否批量加载（为 true 时不显示加载框）
     * @param deploy 是否刷新该行
     * @param needNum 不为 null 时校验补多数量
     */
    private void loadLocInv(final JobDetail detail, final boolean showLoading, final boolean deploy, Boolean needNum) {

        // A null row, such as an unset mSelectedDetail, returns before any loading dialog shows.
        if (detail == null) {
            return;
        }

        // The flag is inverted: true marks a batch query that shares the loading dialog already
        // shown, and false raises its own.
        if (!showLoading) {
            this.showLoading();
        }

        String locatorId = detail.getSourceLocatorId();
        String boxRuleId = detail.getBoxRuleId();
        String produceBatchId = detail.getProduceBatchId();
        String ownerId = detail.getOwnerId();

        // Looks up box stock by the row's source locator, box rule and owner. The produce batch ID
        // is sent only when produce batches are enabled. The same detail object travels to
        // onLocInvLoaded, so the reply updates that row.
        this.mLocInvApi.queryBoxLocInv(
                locatorId,
                null,
                boxRuleId,
                ownerId,
                this.mEnableBatchSn,
                this.mEnableProduceBatchSn,
                !this.mEnableProduceBatchSn ? null : produceBatchId,
                true,
                false,
                false,
                new ResponseCallback<GetLocInvListResponse>(this) {

                    @Override
                    public void onError(int code, String message) {

                        ReplenishTaskBoxOffActivity.this.onLocInvLoadFailed(message);
                    }

                    @Override
                    public void onSuccess(GetLocInvListResponse response) {

                        ReplenishTaskBoxOffActivity.this.onLocInvLoaded(response.getInvList(), detail, showLoading, deploy, needNum);
                    }

                }
        );
    }

    /**
     * Ends loading at once and redraws the list, even if other batch queries are still pending.
     * The batch counter is not advanced.
     */
    private void onLocInvLoadFailed(String message) {

        this.dismissLoading();
        this.refreshDetailList();
    }

    /**
     * 获取库存的可用数量
     * @param locInv 库存
     * @return 可用数量
     */
    private String getAvailableNumText(LocInv locInv) {

        // Null stock, or stock of SKU type, counts as zero available.
        if (locInv == null || LocInvType.SKU.key == locInv.getType()) {
            return String.valueOf(0);
        }

        // Negative availability is clamped to zero, so a value of -3 gives "0". The result is
        // always a string of digits.
        return String.valueOf(Math.max(0, NumberUtil.toInt(locInv.getAvailableNum())));
    }

    /**
     * Only the first stock entry is used. The flags select independent steps: counting batch
     * replies, checking an over-replenish amount and redrawing the row. A single reply can run
     * both of the last two.
     */
    private void onLocInvLoaded(List<LocInv> locInvList, final JobDetail detail, boolean showLoading, boolean deploy, Boolean needNum) {
        if (locInvList != null && locInvList.size() != 0) {

            LocInv evaluationLocInv = locInvList.get(0);

            detail.setActualNum(evaluationLocInv.getTotalNum());// 实际数量
            detail.setAvailableNum(evaluationLocInv.getAvailableNum());// 可用数量

            // Example: with 5 merged rows, the fifth successful reply brings the count to 5.
            // Loading is then dismissed, the list redrawn and the counter reset to 0.
            if (showLoading) {// 批量加载
                this.mLoadedCount++;// 库存查询成功的次数

                int detailCount = this.mBoxDetailList != null ? this.mBoxDetailList.size() : 0;
                if (this.mLoadedCount == detailCount) {
                    this.dismissLoading();
                    this.refreshDetailList();
                    this.mLoadedCount = 0;
                }
            } else if (needNum != null) {
                this.dismissLoading();

                String availableNumText = this.getAvailableNumText(evaluationLocInv);

                // getAvailableNumText always returns a number, so compareStockNumber is never null
                // here and the second branch covers every shortfall.
                Integer compareStockNumber = StringUtils.isNotEmpty(availableNumText) ? NumberUtil.toInt(availableNumText) : null;

                // Example: with mOverNum at 3 and 7 available, +3 is submitted. With only 2
                // available, an error sound plays and the toast ends in 2.
                if (compareStockNumber != null && compareStockNumber >= this.mOverNum) {
                    // 可用库存足够，提交补多数量
                    this.submitNumChange(String.valueOf(mOverNum));
                } else if (compareStockNumber != null) {
                    FeedbackUtils.notifyWithFlags(this, FeedbackUtils.SOUND_ERROR, false, true);
                    // 提示可用数量
                    FeedbackUtils.showToastMessage(this, this.getString(R.string.msg_replenish_over_num_tip) + compareStockNumber, Toast.LENGTH_SHORT);
                }
            }

            if (deploy) {// 刷新一行的明细
                this.dismissLoading();

                // Redraws just this row when indexOf finds it in the merged list; otherwise the
                // whole list is redrawn.
                int index = this.mBoxDetailList != null ? this.mBoxDetailList.indexOf(detail) : -1;
                // 局部刷新

                if (index > -1) {
                    this.mDetailAdapter.notifyItemChanged(index);
                } else {
                    this.refreshDetailList();
                }
            }
        } else {
            // An empty stock result is handled like a failed query.
            this.onLocInvLoadFailed(null);
        }
    }

    /**
     * 是否有明细已填写数量
     * @return boolean
     */
    private boolean hasCompletedNum() {

        // True as soon as any merged row has a positive current number. Used by submit and by
        // refreshRightButton.
        for (JobDetail detail : this.mBoxDetailList) {
            //判断是否有数量
            if (NumberUtil.toInt(detail.getCurrentNum()) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hides the soft keyboard for the box code field.
     */
    private void focusBoxCodeInput() {
        this.hideSoftInputFrom(this.mEtBoxCode);
    }

    /**
     * 确认数量
     * @param locator 当前仓位
     * @param skuNum 输入的数量
     * @param item 明细数据
     */
    private void onSkuNumConfirmed(String locator, String skuNum, BaseModel item) {

        // The number applies to mSelectedDetail, which onEditJobDetailNumEvent set when it opened
        // the dialog.
        this.mSkuNumEditDialog.dismiss();

        this.applyNumChange(skuNum);
    }

    private void onAlertCancel(View v) {
        this.mCompleteDialog.dismiss();
    }

    /**
     * Confirming starts the release request; completeJob sends nothing if no job is loaded.
     */
    private void onAlertConfirm(View v) {
        this.mCompleteDialog.dismiss();
        this.completeJob();
    }

    /**
     * 下一步：根据上架扫描模式跳转不同的界面
     */
    private void next() {
        // The remaining list is built before the screen is chosen, and both put-away screens
        // receive it.
        List<JobDetail> remainingDetailList = this.collectRemainingDetails();
        int pickOnScanMode = mMoveOnScanMode;

        // LOCATOR and TARGET_LOCATOR both open the locator put-away screen, and SKU opens the SKU
        // one. Any other mode does nothing.
        if (pickOnScanMode == MoveOnScanMode.LOCATOR.key || mMoveOnScanMode == MoveOnScanMode.TARGET_LOCATOR.key) {
            ReplenishTaskBoxOnLocatorActivity.start(this, this.mJob, remainingDetailList);
        } else if (pickOnScanMode == MoveOnScanMode.SKU.key) {
            ReplenishTaskBoxOnActivity.start(this, this.mJob, null, false, false, remainingDetailList);
        }
    }

    /**
     * 键盘完成或回车时提交箱码
     * @return 总是 true
     */
    private boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

        // Submits on the Done action or on the Enter key-up.
        if (EditorInfo.IME_ACTION_DONE == actionId
                || (keyEvent != null && KeyEvent.ACTION_UP == keyEvent.getAction() && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode())) {

            this.onBoxCodeSubmitted();
        }

        // Returning true consumes every editor action, Enter key-down included, so only the check
        // above acts on them.
        return true;
    }

    /**
     * 将所有补货明细按仓位、箱规、批次和箱码分组
     */
    private void buildBoxDetailMaps() {

        // Rebuilds all three structures from mDetailList. applySelectedInv later moves entries
        // between them.
        this.mLocatorDetailMap = new HashMap<>();
        this.mBoxDetailList = new ArrayList<>();
        this.mBoxDetailMap = new LinkedHashMap<>();

        if (this.mDetailList != null && this.mDetailList.size() > 0) {
            for (JobDetail detail : this.mDetailList) {

                // Skips rows with no source locator, BOX rows with no box code, and SKU rows.
                // These rows never appear in the merged list or in the maps.
                if (StringUtils.isEmpty(detail.getSourceLocatorCode()) ||
                        LocInvType.BOX.key == detail.getType() && StringUtils.isEmpty(detail.getBoxCode()) ||
                        LocInvType.SKU.key == detail.getType()) {
                    continue;
                }

                // Locator and box code keys are lowercased to match the lowercased codes used by
                // scans and edits. Box rule and batch IDs are used as given, so a null ID acts as
                // its own key.
                String locatorKey = detail.getSourceLocatorCode().toLowerCase();
                String boxCodeKey = detail.getBoxCode().toLowerCase();
                String boxRuleId = detail.getBoxRuleId();
                String produceBatchId = detail.getProduceBatchId();

                // 仓位 -> 箱规 -> 批次 -> 明细
                Map<String, Map<String, List<JobDetail>>> boxRuleMap = this.mLocatorDetailMap.get(locatorKey);
                if (boxRuleMap == null) {
                    boxRuleMap = new HashMap<>(16);
                    this.mLocatorDetailMap.put(locatorKey, boxRuleMap);
                }

                Map<String, List<JobDetail>> batchMap = boxRuleMap.get(boxRuleId);
                if (batchMap == null) {
                    batchMap = new HashMap<>(16);
                    boxRuleMap.put(boxRuleId, batchMap);
                }

                // mLocatorDetailMap has no box code level, so originals from different boxes that
                // share locator, box rule and batch share one list.
                List<JobDetail> details = batchMap.get(produceBatchId);
                if (details == null) {
                    details = new ArrayList<>();
                    batchMap.put(produceBatchId, details);
                }

                details.add(detail);

                // 箱码 -> 仓位 -> 批次 -> 合并后的明细
                Map<String, Map<String, JobDetail>> locatorMap = this.mBoxDetailMap.get(boxCodeKey);
                if (locatorMap == null) {
                    locatorMap = new LinkedHashMap<>();
                    this.mBoxDetailMap.put(boxCodeKey, locatorMap);
                }

                Map<String, JobDetail> mergedBatchMap = locatorMap.get(locatorKey);
                if (mergedBatchMap == null) {
                    mergedBatchMap = new LinkedHashMap<>();
                    locatorMap.put(locatorKey, mergedBatchMap);
                }

                JobDetail batchDetail = mergedBatchMap.get(produceBatchId);
                if (batchDetail == null) {
                    // The first detail of each box, locator and batch is deep-copied, so counting
                    // on the merged row leaves the original untouched. If the copy fails, the
                    // group is left out.
                    batchDetail = BeanCopyUtils.deepCopy(detail);

                    if (batchDetail != null) {
                        mergedBatchMap.put(produceBatchId, batchDetail);
                        this.mBoxDetailList.add(batchDetail);
                    }
                } else {
                    // Later details of the same group add their total and completed numbers into
                    // the copy, and its other fields stay as in the first. Example: totals 4 and 6
                    // with completed 1 and 0 give a row with total 10 and completed 1.
                    int totalNum = NumberUtil.toInt(batchDetail.getTotalNum()) + NumberUtil.toInt(detail.getTotalNum());
                    int completedNum = NumberUtil.toInt(batchDetail.getCompletedNum()) + NumberUtil.toInt(detail.getCompletedNum());
                    batchDetail.setTotalNum(String.valueOf(totalNum));
                    batchDetail.setCompletedNum(String.valueOf(completedNum));
                }
            }
            // 排序
            Collections.sort(this.mBoxDetailList, this.mDetailComparator);
        }
    }

    /**
     * 完成补货任务
     */
    private void completeJob() {

        // Without a job there is nothing to release.
        if (this.mJob == null) {
            return;
        }

        this.showLoading();

        String jobId = this.mJob.getJobId();

        // Releases the job as a REPLENISH job. Success finishes this screen and posts
        // FinishJobEvent; failure keeps the screen open.
        this.mJobService.releaseJobTask(jobId, JobType.REPLENISH.key, new ResponseCallback<BaseResponse>(this) {

            @Override
            public void onError(int code, String message) {

                ReplenishTaskBoxOffActivity.this.onCompleteFailed(message);
            }

            @Override
            public void onSuccess(BaseResponse response) {

                ReplenishTaskBoxOffActivity.this.onCompleteSuccess();
            }
        });
    }

    /**
     * A failed completion shows the error and keeps this screen open.
     */
    private void onCompleteFailed(String message) {

        this.dismissLoading();
        // An empty error message shows no toast.
        if (StringUtils.isNotEmpty(message)) {
            FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
        }
    }

    private void onCompleteSuccess() {

        this.dismissLoading();
        this.finish();
        // Posted after finish so other screens subscribed to the event close as well.
        EventBus.getDefault().post(new FinishJobEvent());
    }

    /**
     * 切换选中明细所在的箱
     * @param locInv 选择的库存箱
     */
    private void applySelectedInv(LocInv locInv) {

        // Needs a selected row with a locator and box code, and a chosen stock entry that has
        // both; otherwise nothing changes.
        if (this.mSelectedDetail == null || StringUtils.isEmpty(this.mSelectedDetail.getSourceLocatorCode())
                || StringUtils.isEmpty(this.mSelectedDetail.getBoxCode()) || locInv == null
                || StringUtils.isEmpty(locInv.getLocatorCode()) || StringUtils.isEmpty(locInv.getBoxCode())) {
            return;
        }

        String locatorKey = this.mSelectedDetail.getSourceLocatorCode().toLowerCase();
        String boxCodeKey = this.mSelectedDetail.getBoxCode().toLowerCase();
        String boxRuleId = this.mSelectedDetail.getBoxRuleId();
        String produceBatchId = this.mSelectedDetail.getProduceBatchId();

        String newLocatorKey = locInv.getLocatorCode().toLowerCase();
        String newBoxCodeKey = locInv.getBoxCode().toLowerCase();
        String newBoxRuleId = locInv.getBoxRuleId();
        String newProduceBatchId = locInv.getProduceBatchId();

        // Choosing the box the row already points to only sets its count to that box's full stock
        // total.
        if (newBoxCodeKey.equalsIgnoreCase(boxCodeKey) && newLocatorKey.equalsIgnoreCase(locatorKey)) {
            // 同一个箱，只更新数量
            this.applyNumChange(locInv.getTotalNum());
            return;
        }

        // Finds both the merged row and its originals through the row's current keys. If either is
        // missing, nothing changes.
        Map<String, Map<String, JobDetail>> locatorMap = this.mBoxDetailMap != null ? this.mBoxDetailMap.get(boxCodeKey) : null;
        Map<String, Map<String, List<JobDetail>>> boxRuleMap = this.mLocatorDetailMap != null ? this.mLocatorDetailMap.get(locatorKey) : null;
        Map<String, JobDetail> batchDetailMap = locatorMap != null ? locatorMap.get(locatorKey) : null;
        Map<String, List<JobDetail>> batchMap = boxRuleMap != null ? boxRuleMap.get(boxRuleId) : null;
        JobDetail batchDetail = batchDetailMap != null ? batchDetailMap.get(produceBatchId) : null;
        List<JobDetail> details = batchMap != null ? batchMap.get(produceBatchId) : null;

        if (batchDetail == null || details == null || details.size() == 0) {
            return;
        }

        // 从原箱的分组中移除
        batchDetailMap.remove(produceBatchId);
        // Removes the whole batch entry from both maps, then drops any map left empty, so scans
        // can no longer find the old box and locator keys.
        batchMap.remove(produceBatchId);
        if (batchDetailMap.size() == 0) {
            locatorMap.remove(locatorKey);
        }
        if (batchMap.size() == 0) {
            boxRuleMap.remove(boxRuleId);
        }
        if (locatorMap.size() == 0) {
            this.mBoxDetailMap.remove(boxCodeKey);
        }
        if (boxRuleMap.size() == 0) {
            this.mLocatorDetailMap.remove(locatorKey);
        }

        // Example: a job count of 12, an old row counting 3 and a new box holding 5 give 12 + (5 -
        // 3) = 14.
        int totalNum = NumberUtil.toInt(this.mJob.getCurrentNum())
                + (NumberUtil.toInt(locInv.getTotalNum()) - NumberUtil.toInt(batchDetail.getCurrentNum()));
        this.mJob.setCurrentNum(String.valueOf(totalNum));
        this.mTvReplenishNum.setText(this.mJob.getCurrentNum());

        // 合并后的明细换成新箱的信息
        batchDetail.setBoxType(locInv.getBoxType());
        batchDetail.setBoxRuleId(locInv.getBoxRuleId());
        batchDetail.setBoxCode(locInv.getBoxCode());
        batchDetail.setSkuTypeNum(locInv.getSkuTypeNum());
        batchDetail.setSkuNum(locInv.getSkuNum());
        batchDetail.setBoxSpec(locInv.getBoxSpec());
        batchDetail.setBoxTime(locInv.getBoxTime());
        batchDetail.setBoxer(locInv.getBoxer());
        batchDetail.setBoxStatus(locInv.getBoxStatus());
        batchDetail.setUnit(locInv.getUnit());
        batchDetail.setBoxUnit(locInv.getBoxUnit());
        batchDetail.setEnableInBatchSn(locInv.getEnableInBatchSn());
        batchDetail.setInBatchId(locInv.getInBatchId());
        batchDetail.setInBatchNo(locInv.getInBatchNo());
        batchDetail.setEnableProduceBatchSn(locInv.getEnableProduceBatchSn());
        batchDetail.setProduceBatchId(locInv.getProduceBatchId());
        batchDetail.setProduceBatchNo(locInv.getProduceBatchNo());
        batchDetail.setProduceDate(locInv.getProduceDate());
        batchDetail.setExpireDate(locInv.getExpireDate());
        batchDetail.setProduceBatchExtPropList(locInv.getProduceBatchExtPropList());
        // Total and current are both set to the new box's stock total, so the whole box counts as
        // taken off.
        batchDetail.setTotalNum(locInv.getTotalNum());
        batchDetail.setCurrentNum(locInv.getTotalNum());
        batchDetail.setSourceLocatorId(locInv.getLocatorId());
        batchDetail.setSourceLocatorCode(locInv.getLocatorCode());

        // 原始明细也换成新箱的信息
        for (JobDetail detail : details) {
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
            // Originals keep their own total and current numbers; only their box, batch and
            // locator fields change.
            detail.setSourceLocatorId(locInv.getLocatorId());
            detail.setSourceLocatorCode(locInv.getLocatorCode());
        }

        // 放入新箱的分组
        if (this.mBoxDetailMap == null) {
            this.mBoxDetailMap = new LinkedHashMap<>();
        }

        Map<String, Map<String, JobDetail>> newLocatorMap = this.mBoxDetailMap.get(newBoxCodeKey);
        if (newLocatorMap == null) {
            newLocatorMap = new LinkedHashMap<>();
            this.mBoxDetailMap.put(newBoxCodeKey, newLocatorMap);
        }

        Map<String, JobDetail> newBatchDetailMap = newLocatorMap.get(newLocatorKey);
        if (newBatchDetailMap == null) {
            newBatchDetailMap = new LinkedHashMap<>();
            newLocatorMap.put(newLocatorKey, newBatchDetailMap);
        }

        // The merged row keeps its position in mBoxDetailList; only its place in the maps moves.
        newBatchDetailMap.put(newProduceBatchId, batchDetail);

        if (this.mLocatorDetailMap == null) {
            this.mLocatorDetailMap = new HashMap<>();
        }

        Map<String, Map<String, List<JobDetail>>> newBoxRuleMap = this.mLocatorDetailMap.get(newLocatorKey);
        if (newBoxRuleMap == null) {
            newBoxRuleMap = new HashMap<>(16);
            this.mLocatorDetailMap.put(newLocatorKey, newBoxRuleMap);
        }

        Map<String, List<JobDetail>> newBatchMap = newBoxRuleMap.get(newBoxRuleId);
        if (newBatchMap == null) {
            newBatchMap = new HashMap<>(16);
            newBoxRuleMap.put(newBoxRuleId, newBatchMap);
        }

        List<JobDetail> newDetails = newBatchMap.get(newProduceBatchId);
        if (newDetails == null) {
            newDetails = new ArrayList<>();
            newBatchMap.put(newProduceBatchId, newDetails);
        }

        // Originals join any list already held for the new locator, box rule and batch.
        newDetails.addAll(details);

        List<JobDetail> batchDetails = Collections.singletonList(batchDetail);
        // Marks the changed row as selected in the adapter, then redraws the list and the submit
        // colour.
        this.mDetailAdapter.setSelectedDetails(batchDetails);
        this.refreshDetailList();
        this.refreshRightButton();
    }

    /**
     * 按目标仓位找到第一条原始明细并提交数量变更
     * @param num 变更的数量
     */
    private void submitNumChange(String num) {

        // A zero change or a missing selection sends nothing.
        if (this.mSelectedDetail == null || StringUtils.isEmpty(this.mSelectedDetail.getSourceLocatorCode())
                || NumberUtil.toInt(num) == 0) {
            return;
        }

        String locatorKey = this.mSelectedDetail.getSourceLocatorCode().toLowerCase();
        String boxRuleId = this.mSelectedDetail.getBoxRuleId();
        String produceBatchId = this.mSelectedDetail.getProduceBatchId();

        Map<String, Map<String, List<JobDetail>>> boxRuleMap = this.mLocatorDetailMap != null ? this.mLocatorDetailMap.get(locatorKey) : null;
        Map<String, List<JobDetail>> batchMap = boxRuleMap != null ? boxRuleMap.get(boxRuleId) : null;
        List<JobDetail> details = batchMap != null ? batchMap.get(produceBatchId) : null;

        if (details != null && details.size() > 0) {
            // Sorting reorders the stored list itself, and the first entry by target locator code
            // receives the change. Example: with targets T-02 and T-01, the T-01 detail gets the
            // change.
            Collections.sort(details, this.mTargetLocatorComparator);
        }

        // A group with no originals sends nothing.
        JobDetail detail = details != null && details.size() > 0 ? details.get(0) : null;
        if (detail == null) {
            return;
        }

        this.submitDetailNumChange(detail, num);
    }

    /**
     * 修改选中明细的数量
     * @param num 输入的数量
     */
    private void applyNumChange(String num) {

        // Only non-SKU rows that have a locator can change, and a BOX row also needs a box code.
        if (this.mSelectedDetail == null || StringUtils.isEmpty(this.mSelectedDetail.getSourceLocatorCode()) || LocInvType.SKU.key == this.mSelectedDetail.getType() ||
                LocInvType.BOX.key == this.mSelectedDetail.getType() && StringUtils.isEmpty(this.mSelectedDetail.getBoxCode())) {

            return;
        }

        int totalNum = NumberUtil.toInt(this.mJob.getCurrentNum());
        int inputNum = NumberUtil.toInt(num);
        int detailTotalNum = NumberUtil.toInt(this.mSelectedDetail.getTotalNum());
        int overNum = NumberUtil.toInt(this.mSelectedDetail.getOverNum());

        // The over-replenish branches apply only to SPEC boxes. When the input drops below plan
        // while some over-count exists, the reduction is capped at that over-count and the local
        // count still updates below. Example: plan 12, over 2 and input 9 give max(-3, -2) = -2.
        if (this.mSelectedDetail.getBoxType() == BoxType.SPEC.key && this.mEnableOverReplenish && inputNum > detailTotalNum) {
            // 允许补多且输入数量大于计划数量，先校验可用库存
            this.mOverNum = inputNum - detailTotalNum;
            // The count is not applied here. onLocInvLoaded submits the excess only if stock
            // suffices, and a successful submit then updates the totals. Example: plan 10 and
            // input 13 store 3 in mOverNum.
            this.loadLocInv(this.mSelectedDetail, false, true, true);

            return;
        } else if (this.mSelectedDetail.getBoxType() == BoxType.SPEC.key && this.mEnableOverReplenish && inputNum < detailTotalNum && overNum > 0) {
            // 输入的数量小于计划数量时，减少已补多的数量
            this.submitNumChange(String.valueOf(Math.max(NumberUtil.toInt(num) - detailTotalNum, -overNum)));
        } else if (this.mSelectedDetail.getBoxType() == BoxType.SPEC.key && !this.mEnableOverReplenish && inputNum > detailTotalNum) {
            // Without over-replenish, a SPEC input above plan is refused with an error sound.
            FeedbackUtils.notifyWithFlags(this, FeedbackUtils.SOUND_ERROR, false, true);
            FeedbackUtils.showToastRes(this, R.string.msg_num_exceeds, Toast.LENGTH_SHORT);
            // 不允许补多，输入的数量大于计划数量
            return;
        }

        // Looks up the merged row by box code, locator and batch; if it is not found, nothing
        // changes.
        String locatorKey = this.mSelectedDetail.getSourceLocatorCode().toLowerCase();
        String boxCodeKey = this.mSelectedDetail.getBoxCode().toLowerCase();
        String produceBatchId = this.mSelectedDetail.getProduceBatchId();

        Map<String, Map<String, JobDetail>> locatorMap = this.mBoxDetailList != null ? this.mBoxDetailMap.get(boxCodeKey) : null;
        Map<String, JobDetail> mergedBatchMap = locatorMap != null ? locatorMap.get(locatorKey) : null;
        JobDetail batchDetail = mergedBatchMap != null ? mergedBatchMap.get(produceBatchId) : null;

        if (batchDetail == null) {
            return;
        }

        // The job count moves by the difference. Example: job count 7, row count 2 and input 5
        // give 7 + (5 - 2) = 10.
        totalNum = totalNum + (NumberUtil.toInt(num) - NumberUtil.toInt(batchDetail.getCurrentNum()));

        batchDetail.setCurrentNum(num);// 更新该箱位、批次对应的数量

        List<JobDetail> batchDetails = Collections.singletonList(batchDetail);
        this.mDetailAdapter.setSelectedDetails(batchDetails);
        this.refreshDetailList();

        this.mJob.setCurrentNum(String.valueOf(totalNum));
        this.mTvReplenishNum.setText(this.mJob.getCurrentNum());
        // Re-queries stock for the selected row and redraws it after the count change.
        this.loadLocInv(this.mSelectedDetail, false, true, null);

        this.refreshRightButton();
    }

    /**
     * 根据扫描的箱码增加对应明细的数量
     * @param boxCode 箱码
     */
    private void handleBoxCode(String boxCode) {

        // The code arrives trimmed and lowercased from onBoxCodeSubmitted, matching the lowercased
        // map keys.
        if (StringUtils.isEmpty(boxCode)) {
            return;
        }

        // An unknown box code gets a toast and the error sound.
        Map<String, Map<String, JobDetail>> locatorMap = this.mBoxDetailMap != null ? this.mBoxDetailMap.get(boxCode) : null;
        if (locatorMap == null || locatorMap.size() == 0) {
            FeedbackUtils.showToastRes(this, R.string.msg_scan_box_code_non_exist, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyWithFlags(this, FeedbackUtils.SOUND_ERROR, false, true);
            return;
        }

        // Searches the box's locators in insertion order and takes the first merged row with a
        // positive balance.
        JobDetail detail = null;
        //每一个箱子下可能有多个仓位
        for (Map<String, JobDetail> batchDetailMap: locatorMap.values()) {
            // 如果找到就直接返回
            if (detail != null) {
                break;
            }

            // Locators with no merged rows are skipped.
            if (batchDetailMap.values().size() == 0) {
                continue;
            }
            // 找到第一条仍有待补数量的明细
            for (JobDetail jobDetail : batchDetailMap.values()) {
                if (NumberUtil.toInt(jobDetail.getBalanceNum()) > 0) {
                    detail = jobDetail;
                }

                if (detail != null) {
                    break;
                }
            }
        }

        // A known box with no balance left is refused.
        if (detail == null) {
            FeedbackUtils.notifyWithFlags(this, FeedbackUtils.SOUND_ERROR, false, true);
            FeedbackUtils.showToastRes(this, R.string.msg_replenish_scan_limit, Toast.LENGTH_SHORT);

            return;
        }

        FeedbackUtils.notifyWithFlags(this, FeedbackUtils.SOUND_SUCCESS, false, true);

        int totalNum = NumberUtil.toInt(this.mJob.getCurrentNum());
        int currentNum = NumberUtil.toInt(detail.getCurrentNum());
        int unitNum = 0;

        // Example: in filling mode, a real balance of 8 and a current count of 3 add 5, bringing
        // current to 8; a second scan then adds 0.
        if (MoveOffMode.SINGLE_NUM.key == mMoveOffMode) {
            // 逐件模式，每次扫描加一件
            unitNum = 1;
        } else {
            // 否则补足剩余的数量
            unitNum = NumberUtil.toInt(detail.getRealBalanceNum()) - NumberUtil.toInt(detail.getCurrentNum());
        }

        totalNum = totalNum + unitNum;
        currentNum = currentNum + unitNum;

        detail.setCurrentNum(String.valueOf(currentNum));
        //刷新数据
        List<JobDetail> batchDetails = Collections.singletonList(detail);
        // Scrolls to the row and marks it selected when it is in the list; the list is redrawn
        // either way.
        int index = this.mBoxDetailList.indexOf(detail);

        if (index > -1) {
            this.mRvDetailList.scrollToPosition(index);
            this.mDetailAdapter.setSelectedDetails(batchDetails);
        }
        this.refreshDetailList();

        this.mJob.setCurrentNum(String.valueOf(totalNum));
        this.mTvReplenishNum.setText(this.mJob.getCurrentNum());
        // The job count and header follow the row change, then the row's stock is re-queried.
        this.loadLocInv(detail, false, true, null);
        this.refreshRightButton();
    }

    private void onBoxCodeSubmitted() {

        // Trimmed and lowercased to match the map keys built from lowercased box codes.
        String boxCode = this.mEtBoxCode.getText() != null ? this.mEtBoxCode.getText().toString().trim().toLowerCase() : "";

        // 清空提交过的箱码
        this.mEtBoxCode.setText(null);
        // The field is cleared and the keyboard hidden before the lookup, so the next scan starts
        // empty even after an error.
        this.hideKeyboard(this.mEtBoxCode);

        if (StringUtils.isNotEmpty(boxCode)) {
            this.handleBoxCode(boxCode);
        }
    }

    private void refreshDetailList() {

        // Hands the current merged list to the adapter and redraws all rows.
        this.mDetailAdapter.setDetails(mBoxDetailList);
        this.mDetailAdapter.notifyDataSetChanged();
    }

    private void refreshRightButton() {
        // Turns the submit label primary when some row has a count, and grey otherwise.
        if (this.hasCompletedNum()) {
            this.mTvRight.setTextColor(this.getResources().getColor(R.color.color_primary));
        } else {
            this.mTvRight.setTextColor(this.getResources().getColor(R.color.text_light));
        }
    }

    /**
     * First sums the positive current numbers of merged rows per locator, box rule and batch. Then
     * it walks the originals in fetch order. For each group with count left, it copies the detail
     * with zero current and completed and a total equal to the smaller of its real balance and the
     * count left, then subtracts. Counts beyond the originals' balances are not carried into the
     * list.
     */
    private List<JobDetail> collectRemainingDetails() {
        // 按已操作的数量生成待上架明细
        List<JobDetail> remainingList = new ArrayList<>();
        Map<String, Map<String, Map<String, Integer>>> boxRuleMap = new HashMap<>();
        // 统计每个仓位、箱规、批次已操作的数量
        for (Map<String, Map<String, JobDetail>> boxRuleDetailMap : this.mBoxDetailMap.values()) {
            for (Map<String, JobDetail> batchDetailMap: boxRuleDetailMap.values()) {
                for (Map.Entry<String, JobDetail> jobDetailEntry : batchDetailMap.entrySet()) {
                    String batchId = jobDetailEntry.getKey();
                    JobDetail jobDetail = jobDetailEntry.getValue();

                    // The locator key comes from the row's own source locator code, which
                    // applySelectedInv may have changed.
                    String key = jobDetail.getSourceLocatorCode().toLowerCase();
                    String boxRuleId = jobDetail.getBoxRuleId();

                    Map<String, Map<String, Integer>> batchMap = boxRuleMap.get(key);
                    if (batchMap == null) {
                        batchMap = new HashMap<>(16);
                        boxRuleMap.put(key, batchMap);
                    }

                    Map<String, Integer> boxRuleNumMap = batchMap.get(boxRuleId);
                    if (boxRuleNumMap == null) {
                        boxRuleNumMap = new HashMap<>(16);
                        batchMap.put(boxRuleId, boxRuleNumMap);
                    }
                    // 获取当前的默认数量
                    Integer defaultNum = boxRuleNumMap.get(batchId);
                    defaultNum = defaultNum != null ? defaultNum : 0;
                    // 累加已操作的数量
                    int jobDetailNum = NumberUtil.toInt(jobDetail.getCurrentNum());
                    // Zero and negative counts are not added, but the batch key is still stored
                    // with its existing sum.
                    defaultNum = jobDetailNum > 0 ? defaultNum + jobDetailNum : defaultNum;
                    //每个批次的总量
                    boxRuleNumMap.put(batchId, defaultNum);
                }
            }
        }
        // 按已操作数量拆分出待上架明细
        for (JobDetail detail : this.mDetailList) {
            if (!StringUtils.isEmpty(detail.getSourceLocatorCode()) && LocInvType.SKU.key != detail.getType()) {
                String key = detail.getSourceLocatorCode().toLowerCase();
                String boxRuleId = detail.getBoxRuleId();
                String batchId = detail.getProduceBatchId();
                Map<String, Map<String, Integer>> batchMap = boxRuleMap.get(key);
                Map<String, Integer> boxRuleNumMap = batchMap != null ? batchMap.get(boxRuleId) : null;

                if (boxRuleNumMap == null || boxRuleNumMap.size() == 0) {
                    continue;
                }

                // Groups with no count left are skipped, and a group is removed below once it is
                // drained.
                Integer leftNum = boxRuleNumMap.get(batchId);
                leftNum = leftNum != null ? leftNum : 0;
                if (leftNum == 0) {
                    continue;
                }

                int totalNum = NumberUtil.toInt(detail.getRealBalanceNum());
                // 待上架明细
                JobDetail jobDetailCopy = BeanCopyUtils.deepCopy(detail);
                if (jobDetailCopy != null) {
                    jobDetailCopy.setCurrentNum(String.valueOf(0));
                    jobDetailCopy.setCompletedNum(String.valueOf(0));
                    // Example: a count of 7 for a group whose originals have real balances 4 and 5
                    // gives copies with totals 4 and 3, after which the group is drained.
                    jobDetailCopy.setTotalNum(String.valueOf(totalNum < leftNum ? totalNum : leftNum));
                    remainingList.add(jobDetailCopy);
                }
                leftNum = leftNum - (totalNum < leftNum ? totalNum : leftNum);
                if (leftNum == 0) {
                    boxRuleNumMap.remove(batchId);
                } else {
                    boxRuleNumMap.put(batchId, leftNum);
                }
            }
        }

        return remainingList;
    }

    /**
     * 绑定任务信息
     */
    private void bindJobInfo() {
        // Fills the header: job number, a priority icon that is hidden when the priority is
        // missing or unknown, the balance as the task total, the current count, and both areas.
        this.mTvSn.setText(this.mJob.getJobNo());

        JobPriority priority = this.mJob.getPriority() != null ? JobPriority.getPriorityByKey(this.mJob.getPriority()) : null;
        if (priority != null) {
            this.mIvLevel.setVisibility(View.VISIBLE);
            this.mIvLevel.setImageResource(priority.iconResId);
        } else {
            this.mIvLevel.setVisibility(View.GONE);
        }

        this.mTvTotalNum.setText(this.mJob.getBalanceNum());
        this.mTvReplenishNum.setText(this.mJob.getCurrentNum());

        this.mTvSourceArea.setText(this.mJob.getSourceAreaName());
        this.mTvTargetArea.setText(this.mJob.getTargetAreaName());
    }

    /**
     * 向服务器提交明细的数量变更
     * @param detail 明细
     * @param quantity 变更的数量
     */
    private void submitDetailNumChange(JobDetail detail, String quantity) {
        // Needs a job ID, a detail ID and a non-zero quantity; otherwise no request is sent.
        String jobId = this.mJob != null ? this.mJob.getJobId() : null;
        String jobDetailId = detail != null ? detail.getDetailId() : null;

        if (StringUtils.isEmpty(jobId) || StringUtils.isEmpty(jobDetailId) || NumberUtil.toInt(quantity) == 0) {
            return;
        }

        this.showLoading();

        // The signed quantity is sent as the change to the detail's total. Its sign also picks the
        // success or failure text.
        this.mJobService.submitChangeReplenishDetailTotalNum(jobId, jobDetailId, quantity, new ResponseCallback<BaseResponse>(this) {

            @Override
            public void onSuccess(BaseResponse response) {

                ReplenishTaskBoxOffActivity.this.onSubmitNumSucceeded(detail, quantity);
            }

            @Override
            public void onError(int code, String message) {

                ReplenishTaskBoxOffActivity.this.onSubmitNumFailed(message, quantity);
            }
        });
    }

    private void onSubmitNumFailed(String message, String quantity) {

        this.dismissLoading();

        // Without a server message, a negative quantity reports a remove failure and any other
        // quantity a place failure.
        message = StringUtils.isNotEmpty(message) ? message :
                NumberUtil.toInt(quantity) < 0 ? this.getString(R.string.msg_submit_remove_box_code_failed) :
                this.getString(R.string.msg_submit_place_box_code_failed);

        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    private void onSubmitNumSucceeded(JobDetail detail, String quantity) {

        this.dismissLoading();

        // Totals are updated before the toast and before the selected row's stock is re-queried.
        this.updateNumTotals(detail, quantity);

        String message = NumberUtil.toInt(quantity) < 0 ? this.getString(R.string.msg_submit_remove_box_code_succeed) :
                this.getString(R.string.msg_submit_place_box_code_succeed);

        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);

        // 数量有变更后重新查下库存信息
        this.loadLocInv(this.mSelectedDetail, false, true, null);
    }

    /**
     * Applies a confirmed change locally. It adds the change to the original detail's total and to
     * the selected row's total and over-count, and sets the selected row's current number to its
     * new total. It also adds the change to the job balance and recomputes the job count from all
     * merged rows.
     */
    private void updateNumTotals(JobDetail detail, String quantity) {

        if (this.mJob == null || this.mSelectedDetail == null || detail == null || NumberUtil.toInt(quantity) == 0) {
            return;
        }

        int detailNum = NumberUtil.toInt(detail.getTotalNum());
        int mDetailNum = NumberUtil.toInt(this.mSelectedDetail.getTotalNum());
        int num = NumberUtil.toInt(quantity);
        // Example: selected total 10, over 0 and a change of 3 give total 13, over 3 and current
        // 13, and a job balance of 40 becomes 43.
        int overNum = this.mSelectedDetail.getOverNum() != null ? NumberUtil.toInt(this.mSelectedDetail.getOverNum()) : 0;

        detail.setTotalNum(String.valueOf(detailNum + num));

        this.mSelectedDetail.setTotalNum(String.valueOf(mDetailNum + num));
        this.mSelectedDetail.setOverNum(String.valueOf(overNum + num));
        this.mSelectedDetail.setCurrentNum(String.valueOf(mDetailNum + num));

        int totalNum = NumberUtil.toInt(this.mJob.getBalanceNum());

        this.mJob.setBalanceNum(String.valueOf(totalNum + num));
        this.mTvTotalNum.setText(this.mJob.getBalanceNum());

        int currentNum = 0;

        // The job count is rebuilt as the sum of every merged row's current number rather than
        // adjusted by a difference.
        for (JobDetail jobDetail : this.mBoxDetailList) {
            currentNum += NumberUtil.toInt(jobDetail.getCurrentNum());
        }

        this.mJob.setCurrentNum(String.valueOf(currentNum));
        this.mTvReplenishNum.setText(this.mJob.getCurrentNum());
    }
}
