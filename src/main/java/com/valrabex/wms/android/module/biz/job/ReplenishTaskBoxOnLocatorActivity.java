/*
 * Shows a replenishment job's box details as one summary row per target locator, lets the operator
 * scan a locator code to open that locator's details in a per-locator page, and submits the whole
 * job once every detail's balance is zero. The job comes in the intent, and the detail list
 * arrives through a sticky event. onViewReady applies a stored target locator, binds the header,
 * builds the grouping maps, fills the list and scrolls to the first row with a balance. Events
 * from the detail page keep the maps and summary rows in step: a submitted locator fills its
 * details' current counts, and a changed target locator moves all same-box-rule details away from
 * the last opened locator. Submission calls the job service, then either opens an exception job
 * list or finishes and posts a finish event.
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
import com.valrabex.wms.android.event3.EditJobDetailEvent;
import com.valrabex.wms.android.event3.SendReplenishTaskBoxOnLocatorDataEvent;
import com.valrabex.wms.android.event3.FinishJobEvent;
import com.valrabex.wms.android.event3.SubmitJobDetailOnLocatorEvent;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.ExceptionJob;
import com.valrabex.wms.android.model.job.Job;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.job.JobPriority;
import com.valrabex.wms.android.model.job.JobType;
import com.valrabex.wms.android.model.job.MoveOnScanMode;
import com.valrabex.wms.android.model.job.SubmitJobResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.core.AppManager;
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

/**
 * 按库位的补货作业任务操作页面
 */
public class ReplenishTaskBoxOnLocatorActivity extends BaseActivity {

    @BindView(2131297257)
    Toolbar mToolbar;

    @BindView(2131296744)
    View mLayoutLeft;

    @BindView(2131297656)
    TextView mTvLeft;

    @BindView(2131297879)
    TextView mTvTitle;

    @BindView(2131296861)
    View mLayoutRight;

    @BindView(2131297797)
    TextView mTvRight;

    @BindView(2131297841)
    TextView mTvSn;

    @BindView(2131297618)
    TextView mTvLabelTotalNum;

    @BindView(2131297884)
    TextView mTvTotalNum;

    @BindView(2131296908)
    LinearLayout mLayoutSourceArea;

    @BindView(2131297864)
    TextView mTvTargetArea;

    @BindView(2131296401)
    ExecutableEditText mEtLocatorCode;

    @BindView(2131297132)
    RecyclerView mRvLocatorList;

    @BindView(2131296549)
    ImageView mIvLevel;

    @BindView(2131296551)
    ImageView mIvLocate;

    /**
     * Confirmation dialog for submission. It opens from submit and also opens by itself from
     * updateSubmitButton whenever every balance reaches zero.
     */
    private CustomAlertDialog submitDialog;
    private ReplenishTaskBoxLocatorAdapter locatorAdapter;
    private JobService jobService;

    /**
     * Read from the session store in onViewReady. Only the TARGET_LOCATOR mode makes
     * applyTargetLocator overwrite the details' target locators.
     */
    private int moveOnScanMode; // 上架扫描模式
    private Job job; // 补货作业
    /**
     * Holds the summary row (a deep copy) set by openDetailByCode. onEditJobDetailEvent reads this
     * row's target locator id to find which details to move.
     */
    private JobDetail lastOpenedDetail; // 最近打开的库位明细
    private Locator storedLocator; // 全局存储的库位信息
    /**
     * The same detail objects are also held in detailsByLocatorCode and
     * detailsByLocatorIdAndBoxRule, so changes made through the maps show up here and in what
     * submitJob sends.
     */
    private List<JobDetail> replenishDetails; // 补货明细集合
    /**
     * Deep copies that carry per-locator sums of total, completed, current and SKU counts. This
     * list is handed to the adapter as its data.
     */
    private List<JobDetail> locatorRows; // 按库位汇总的补货明细列表
    /**
     * Keys are lower-cased target locator codes. Each value is the summary row that is also in
     * locatorRows.
     */
    private Map<String, JobDetail> rowByLocatorCode; // 根据库位进行分组的补货明细集合
    private Map<String, List<JobDetail>> detailsByLocatorCode; // 根据库位进行分组的补货明细集合（详细）
    /**
     * Outer key is the raw target locator id, inner key is the box rule id.
     */
    private Map<String, Map<String, List<JobDetail>>> detailsByLocatorIdAndBoxRule; // 根据目标库位和箱规进行分组的补货明细集合
    private Comparator<JobDetail> detailComparator; // 补货按库位排序

    /**
     * 主键按键抬起事件
     */
    @Override
    protected void onPrimaryKeyUp() {
        // The hardware primary key acts as a click on the left title area, but only while that
        // area is visible, enabled and clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable())
            mLayoutLeft.performClick();
    }

    /**
     * 副键按键抬起事件
     */
    @Override
    protected void onSecondaryKeyUp() {
        // The secondary key clicks the right title area under the same checks. Because
        // onLoadingShown turns its clickability off, the key cannot trigger it during a request.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable())
            mLayoutRight.performClick();
    }

    /**
     * 正在加载中
     */
    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Clears clickability so neither a touch nor onSecondaryKeyUp can act on the right title
        // area while loading is shown.
        mLayoutRight.setClickable(false);
    }

    /**
     * 加载结束
     */
    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    /**
     * 点击返回
     */
    @OnClick
    public void back() {
        finish();
    }

    /**
     * 页面控件初始化完成
     */
    @Override
    protected void onViewReady() {
        // With no job in the intent, nothing is bound, no groups are built and the list stays
        // empty.
        if (this.job == null) return;
        this.moveOnScanMode = sessionStore.getReplenishOnMode();
        // 应用库位
        applyTargetLocator();
        // 配置作业单据信息
        bindJobInfo();
        // 按上架库位进行分组
        buildDetailGroups();
        // 配置列表数据
        refreshList();
        // 配置顶部定位按钮
        scheduleLocateUpdate();
        // 滚动到首个未完成的明细
        locateNextDetail(false);
    }

    /**
     * 页面服务初始化
     */
    @Override
    protected void initServices() {
        super.initServices();
        this.jobService = JobServiceImpl.getInstance();
    }

    /**
     * 标题栏初始化
     */
    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mTvLeft.setText(R.string.title_back);
        mTvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.replenish_title);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.title_submit);
        // The submit text stays grey until updateSubmitButton finds every balance at zero and
        // turns it orange.
        mTvRight.setTextColor(getResources().getColor(R.color.color_primary_grey));
        mTvRight.setVisibility(View.VISIBLE);
    }

    /**
     * 页面控件初始化
     */
    @Override
    protected void initListeners() {

        mTvLabelTotalNum.setText(R.string.replenish_label_target_area);

        mLayoutSourceArea.setVisibility(View.GONE);

        // The positive button dismisses the dialog and then calls submitJob through
        // onDialogConfirm.
        submitDialog = new CustomAlertDialog(this);
        submitDialog.setTitleRes(R.string.alert_title);
        submitDialog.setMessageRes(R.string.complete_all_counting_message);
        submitDialog.setNegativeButton(R.string.button_cancel, v -> onDialogCancel(v));
        submitDialog.setPositiveButton(R.string.button_confirm, v -> onDialogConfirm(v));

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvLocatorList.setLayoutManager(manager);
        mRvLocatorList.setHasFixedSize(true);
        locatorAdapter = new ReplenishTaskBoxLocatorAdapter(this);
        mRvLocatorList.setAdapter(locatorAdapter);

        // 目标库位输入框配置
        mEtLocatorCode.setHint(R.string.hint_locator);
        mEtLocatorCode.setExecutableArea(2);
        // The watcher's execute action submits the field exactly as the Enter key or Done action
        // does.
        mEtLocatorCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {

            @Override
            public void onExecute(EditText editText) {
                submitLocatorCode();
            }

            @Override
            public void onContentChanged(EditText editText) {
            }
        });
        mEtLocatorCode.setOnEditorActionListener((v, actionId, event) -> onLocatorEditorAction(v, actionId, event));
        mEtLocatorCode.requestFocus();
    }

    /**
     * 隐藏库位输入框虚拟键盘
     *
     * @param v 点击按钮
     */
    @OnTouch
    public boolean hideKeyboard(View v) {
        // Posting defers hiding the keyboard until after the touch is handled. Returning false
        // leaves the touch unconsumed, so normal handling of the view goes on.
        v.post(this::hideLocatorKeyboard);
        return false;
    }

    /**
     * 重新登录后关闭页面
     */
    @Override
    protected void onLoginSucceed(LoginResponse loginInfo) {
        finish();
    }

    /**
     * 页面参数初始化
     */
    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // Only the job travels in the intent. The detail list is delivered separately by
            // onSendReplenishTaskBoxOnLocatorDataEvent.
            job = (Job) intent.getSerializableExtra("job");
        }
    }

    /**
     * 点击定位
     */
    @OnClick
    public void locate() {
        // A user tap scrolls smoothly, while the first positioning in onViewReady jumps there
        // directly.
        this.locateNextDetail(true);
    }

    /**
     * 页面创建
     *
     * @param savedInstanceState 上次保存内容
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orders rows by route priority, then target locator code ignoring case, then type, then
        // box code for box rows or SKU code otherwise. For example, a row with priority 1 and code
        // A-05 sorts before a row with priority 2 and code B-01, because priority is compared
        // first.
        this.detailComparator = (o1, o2) -> {
            int type1 = o1.getType();
            int type2 = o2.getType();
            int priority1 = o1.getTargetLocatorRoutePriority();
            int priority2 = o2.getTargetLocatorRoutePriority();
            String locatorCode1 = o1.getTargetLocatorCode();
            String locatorCode2 = o2.getTargetLocatorCode();
            // A box detail compares by box code and any other type compares by SKU code. A blank
            // code becomes an empty string, so compareToIgnoreCase is never called on null.
            String code1 = LocInvType.BOX.key == type1 ?
                    (StringUtils.isNotEmpty(o1.getBoxCode()) ? o1.getBoxCode() : "") :
                    (StringUtils.isNotEmpty(o1.getSkuCode()) ? o1.getSkuCode() : "");
            String code2 = LocInvType.BOX.key == type2 ?
                    (StringUtils.isNotEmpty(o2.getBoxCode()) ? o2.getBoxCode() : "") :
                    (StringUtils.isNotEmpty(o2.getSkuCode()) ? o2.getSkuCode() : "");
            // A row with no locator code is treated as priority 0 with an empty code, so such rows
            // sort ahead of rows with a positive priority.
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
        // detailComparator is assigned before super.onCreate. buildDetailGroups sorts with it, so
        // it must exist before any setup step that reaches the grouping.
        super.onCreate(savedInstanceState);
    }

    /**
     * 补货明细更新事件
     *
     * @param event 补货明细更新事件
     */
    @Subscribe
    public void onEditJobDetailEvent(EditJobDetailEvent event) {
        // Runs after a detail page changes a detail's target locator. Every detail with the same
        // box rule under the last opened locator (lastOpenedDetail) then follows it to the new
        // locator. It does nothing if no locator was opened, if either locator id is blank, if they
        // match, or if the box rule is blank.
        JobDetail jobDetail = event.getJobDetail();
        if (jobDetail == null || lastOpenedDetail == null) return;

        // The event detail carries the new locator, and lastOpenedDetail carries the old one.
        String targetLocatorId = jobDetail.getTargetLocatorId();
        String lastLocatorId = lastOpenedDetail.getTargetLocatorId();
        if (StringUtils.isEmpty(lastLocatorId) || StringUtils.isEmpty(targetLocatorId)) return;
        if (lastLocatorId.equalsIgnoreCase(targetLocatorId)) return;

        String rule = jobDetail.getBoxRuleId();
        if (StringUtils.isEmpty(rule)) return;

        // detailsByLocatorIdAndBoxRule is keyed by target locator id, not code, and then by box
        // rule id.
        Map<String, List<JobDetail>> details = detailsByLocatorIdAndBoxRule != null ? detailsByLocatorIdAndBoxRule.get(lastLocatorId) : null;
        List<JobDetail> jobDetails = details != null ? details.get(rule) : null;
        if (jobDetails == null || jobDetails.size() == 0) return;

        for (JobDetail detail : jobDetails) {
            // Each detail sharing the box rule at the old locator takes the event detail's locator
            // id and code and is moved between groups.
            this.moveDetailToLocator(detail, jobDetail);
        }
    }

    /**
     * 接收补货明细事件（粘性）
     *
     * @param request 执行补货明细请求
     */
    @Subscribe(sticky = true)
    public void onSendReplenishTaskBoxOnLocatorDataEvent(SendReplenishTaskBoxOnLocatorDataEvent request) {
        if (request != null) {
            // Keeps the list reference itself, so the grouping maps later work on these same
            // detail objects.
            this.replenishDetails = request.getJobDetails();
            // Removing the sticky event means this list is delivered only once and is not handed
            // to a later registration.
            EventBus.getDefault().removeStickyEvent(request);
        }
    }

    /**
     * 按库位提交补货作业明细
     *
     * @param event 提交补货作业明细事件
     */
    @Subscribe
    public void onSubmitJobDetailOnLocatorEvent(SubmitJobDetailOnLocatorEvent event) {
        // rowByLocatorCode and detailsByLocatorCode keys are lower-case codes, so the incoming code
        // must be lowered before lookup.
        String locatorCode = event.getText();
        if (StringUtils.isEmpty(locatorCode)) return;
        locatorCode = locatorCode.toLowerCase();

        // 获取该库位下的补货明细
        List<JobDetail> details = detailsByLocatorCode.get(locatorCode);
        int completeNumChanged = 0;
        if (details != null && details.size() > 0) {
            for (JobDetail detail : details) {
                // Each detail's current count is raised to its real balance and the difference is
                // summed. For example, details going from 2 to 5 and from 0 to 4 give a change of
                // 3 + 4 = 7.
                int currentNum = NumberUtil.toInt(detail.getCurrentNum());
                int balanceNum = NumberUtil.toInt(detail.getRealBalanceNum());
                // The real balance string is stored as it is, not as the parsed number.
                detail.setCurrentNum(detail.getRealBalanceNum());
                int subBalance = balanceNum - currentNum;
                completeNumChanged += subBalance;     // 完成量变更
            }
        }

        // 库位数据变更
        JobDetail jobDetail = rowByLocatorCode.get(locatorCode);
        if (jobDetail != null) {
            int current = NumberUtil.toInt(jobDetail.getCurrentNum());
            jobDetail.setCurrentNum(String.valueOf(current + completeNumChanged));
        }

        refreshList();
        // This can open the submit dialog at once if this locator was the last one with a balance.
        updateSubmitButton();
    }

    @OnClick
    public void submit() {
        // Ignores taps while a request is running, so the job cannot be submitted twice.
        if (isLoadingShowing()) return;
        if (isAllBalanceZero()) submitDialog.show();
        else FeedbackUtils.showToastRes(this, R.string.message_complete_all_counting, Toast.LENGTH_SHORT);
    }

    /**
     * 全局存储库位：作业明细操作界面存储的库位，优先级高于配置的库位，因此需要覆盖
     */
    private void applyTargetLocator() {
        // In any other scan mode the details keep their own target locators.
        if (this.moveOnScanMode != MoveOnScanMode.TARGET_LOCATOR.key) return;
        this.storedLocator = sessionStore.getMoveOnLocator();
        if (this.storedLocator == null) return;
        if (this.replenishDetails != null && this.replenishDetails.size() > 0) {
            for (JobDetail detail : this.replenishDetails) {
                // Overwrites every detail, including SKU ones, so buildDetailGroups, which runs
                // after this step in onViewReady, groups everything under the stored locator.
                detail.setTargetLocatorId(this.storedLocator.getLocatorId());
                detail.setTargetLocatorCode(this.storedLocator.getLocatorCode());
            }
        }
    }

    /**
     * 余量为0判断
     *
     * @return true-全部扫描完成，false-存在余量未扫描
     */
    private boolean isAllBalanceZero() {
        // An empty or missing list counts as not complete, so submit shows the toast rather than
        // the dialog.
        if (replenishDetails == null || replenishDetails.size() == 0) return false;
        for (JobDetail detail : replenishDetails) {
            // This check uses each detail's balance number, and any single positive value blocks
            // completion.
            int realBalance = NumberUtil.toInt(detail.getBalanceNum());
            if (realBalance > 0) return false;
        }
        return true;
    }

    private void hideLocatorKeyboard() {
        hideSoftInputFrom(mEtLocatorCode);
    }

    /**
     * 关闭提示框
     *
     * @param v 点击按钮
     */
    private void onDialogCancel(View v) {
        submitDialog.dismiss();
    }

    /**
     * 确认提交
     *
     * @param v 点击按钮
     */
    private void onDialogConfirm(View v) {
        // The dialog is dismissed first so that it is not left open over the loading indicator.
        submitDialog.dismiss();
        this.submitJob();
    }

    /**
     * 输入框回车操作
     *
     * @param view     父控件
     * @param actionId 操作类型
     * @param event    扫码事件
     * @return 是否处理按键事件
     */
    private boolean onLocatorEditorAction(TextView view, int actionId, KeyEvent event) {
        // Submits on the Done action or on the Enter key's release. Enter's press on its own does
        // nothing here.
        if (EditorInfo.IME_ACTION_DONE == actionId ||
                (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            submitLocatorCode();
        }
        // Returns true for every editor action, so the field's default handling never runs, even
        // when nothing is submitted.
        return true;
    }

    /**
     * 定位按钮
     */
    private void updateLocateButton() {
        // The locate button is shown only when the list can scroll in at least one direction,
        // because otherwise every row is already on screen.
        boolean canScroll = mRvLocatorList.canScrollVertically(1) || mRvLocatorList.canScrollVertically(-1);
        if (!canScroll) mIvLocate.setVisibility(View.GONE);
        else {
            mIvLocate.setVisibility(View.VISIBLE);
            // Drag handling is bound each time the button becomes visible, with the page's
            // settings passed in.
            DragViewHelper.bindDrag(mIvLocate, this.settings, DragViewHelper.DragViewType.REPLENISH_BOX_TASK_LOCATOR_ON_FAST_LOCATE);
        }
    }

    /**
     * 按上架库位进行分组
     */
    private void buildDetailGroups() {
        // All four collections are rebuilt empty on every call, and they exist even when
        // replenishDetails is empty. Later lookups on rowByLocatorCode, detailsByLocatorCode and
        // detailsByLocatorIdAndBoxRule therefore never meet null maps after this runs.
        this.locatorRows = new ArrayList<>();
        this.rowByLocatorCode = new HashMap<>(16);
        this.detailsByLocatorCode = new HashMap<>(16);
        this.detailsByLocatorIdAndBoxRule = new HashMap<>(16);
        if (replenishDetails == null || replenishDetails.size() <= 0) return;

        for (JobDetail detail : replenishDetails) {
            // Details without a box rule, locator id or locator code, and all SKU-type details,
            // get no row and no map entry. They still stay in replenishDetails, so they still
            // count in isAllBalanceZero and are still submitted.
            if (StringUtils.isEmpty(detail.getBoxRuleId()) ||
                    StringUtils.isEmpty(detail.getTargetLocatorId()) ||
                    StringUtils.isEmpty(detail.getTargetLocatorCode()) ||
                    LocInvType.SKU.key == detail.getType()) continue;

            // rowByLocatorCode and detailsByLocatorCode are keyed by the lower-cased code, so scans
            // match regardless of case. detailsByLocatorIdAndBoxRule keeps the raw locator id.
            String locatorCode = detail.getTargetLocatorCode().toLowerCase();
            String locatorId = detail.getTargetLocatorId();
            String boxRuleId = detail.getBoxRuleId();
            JobDetail group = rowByLocatorCode.get(locatorCode);
            // The list row is a deep copy of the first detail at a locator, with later details'
            // totals added to it. For example, totals 10 and 6 at one locator give a row total of
            // 16. The details in replenishDetails are not changed by this sum.
            if (group != null) {
                // 合并
                int total = NumberUtil.toInt(group.getTotalNum()) + NumberUtil.toInt(detail.getTotalNum());
                int completed = NumberUtil.toInt(group.getCompletedNum()) + NumberUtil.toInt(detail.getCompletedNum());
                int current = NumberUtil.toInt(group.getCurrentNum()) + NumberUtil.toInt(detail.getCurrentNum());
                int sku = NumberUtil.toInt(group.getSkuNum()) + NumberUtil.toInt(detail.getSkuNum());
                group.setTotalNum(String.valueOf(total));
                group.setCompletedNum(String.valueOf(completed));
                group.setCurrentNum(String.valueOf(current));
                group.setSkuNum(String.valueOf(sku));
            } else {
                // 新增
                group = BeanCopyUtils.deepCopy(detail);
                // If the copy fails, the detail still goes into detailsByLocatorCode and
                // detailsByLocatorIdAndBoxRule but gets no list row.
                if (group != null) {
                    rowByLocatorCode.put(locatorCode, group);
                    locatorRows.add(group);
                }
            }
            List<JobDetail> details = detailsByLocatorCode.get(locatorCode);
            if (details == null) {
                details = new ArrayList<>();
                detailsByLocatorCode.put(locatorCode, details);
            }
            details.add(detail);

            Map<String, List<JobDetail>> boxRuleDetails = detailsByLocatorIdAndBoxRule.get(locatorId);
            if (boxRuleDetails == null) {
                boxRuleDetails = new HashMap<>(16);
                detailsByLocatorIdAndBoxRule.put(locatorId, boxRuleDetails);
            }
            // Details with the same locator id and box rule share this list, which
            // onEditJobDetailEvent later walks to move them together.
            List<JobDetail> boxRunDetail = boxRuleDetails.get(boxRuleId);
            if (boxRunDetail == null) {
                boxRunDetail = new ArrayList<>();
                boxRuleDetails.put(boxRuleId, boxRunDetail);
            }
            boxRunDetail.add(detail);
        }

        // Only the summary list is sorted. The map lists keep the order of replenishDetails.
        Collections.sort(this.locatorRows, this.detailComparator);
    }

    /**
     * 根据库位号打开该库位的明细
     *
     * @param locatorCode 库位
     */
    private void openDetailByCode(String locatorCode) {
        if (StringUtils.isEmpty(locatorCode)) return;

        // The code arrives already lower-cased from submitLocatorCode, matching how the map keys
        // are stored.
        JobDetail detail = rowByLocatorCode != null ? rowByLocatorCode.get(locatorCode) : null;
        if (detail == null) {
            // An unknown code gets both a toast and the error sound, and lastOpenedDetail stays as
            // it was.
            FeedbackUtils.showToastRes(this, R.string.message_job_detail_not_exists, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        } else {
            // Remembered so that a later locator change from the detail page knows which locator
            // the moved details came from.
            this.lastOpenedDetail = detail;
            List<JobDetail> sameCode = detailsByLocatorCode.get(locatorCode);
            // The boolean rowByLocatorCode.size() <= 1 is true when at most one locator group
            // remains.
            ReplenishTaskBoxOnActivity.start(this, this.job, detail, rowByLocatorCode.size() <= 1, true, sameCode);
        }
    }

    /**
     * 提交库位号
     */
    private void submitLocatorCode() {
        String locatorCode = "";
        if (mEtLocatorCode.getText() != null) {
            // 获取输入的库位号
            locatorCode = mEtLocatorCode.getText().toString().trim();
            locatorCode = locatorCode.toLowerCase();
        }
        // 清空库位输入框
        mEtLocatorCode.setText(null);
        hideKeyboard(mEtLocatorCode);
        if (StringUtils.isNotEmpty(locatorCode)) openDetailByCode(locatorCode);
    }

    /**
     * 滚动到下标为[index]的条目
     *
     * @param index  下标
     * @param smooth 是否平滑移动
     */
    private void scrollToIndex(int index, boolean smooth) {
        // An index of -1 means no row has a balance, and the list is left where it is.
        if (index > -1) {
            LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRvLocatorList.getLayoutManager();
            if (mLayoutManager != null) {
                if (smooth) {
                    RecyclerView.SmoothScroller linearSmoothScroller = new NoSnapSmoothScroller(this);
                    linearSmoothScroller.setTargetPosition(index);
                    mLayoutManager.startSmoothScroll(linearSmoothScroller);
                } else {
                    // Puts the row at the very top of the list with no offset.
                    mLayoutManager.scrollToPositionWithOffset(index, 0);
                }
            }
        }
    }

    /**
     * 更新列表数据
     */
    private void refreshList() {
        // Hands over the same list reference each time and then redraws every row.
        locatorAdapter.setJobDetails(locatorRows);
        locatorAdapter.notifyDataSetChanged();
    }

    /**
     * 补货单主信息配置
     */
    private void bindJobInfo() {
        mTvSn.setText(job.getJobNo());
        // A missing or unknown priority hides the level icon instead of leaving an old one on
        // screen.
        JobPriority priority =
                job.getPriority() != null ? JobPriority.getPriorityByKey(job.getPriority()) : null;
        if (priority != null) {
            mIvLevel.setVisibility(View.VISIBLE);
            mIvLevel.setImageResource(priority.iconResId);
        } else {
            mIvLevel.setVisibility(View.GONE);
        }
        mTvTotalNum.setText(job.getCurrentNum());
        mTvTargetArea.setText(job.getTargetAreaName());
    }

    /**
     * 提交单据
     */
    private void submitJob() {
        // showLoading leads to onLoadingShown, which makes the right title area unclickable until
        // the callback dismisses loading.
        showLoading();
        String jobId = job.getJobId();
        int jobStatus = job.getStatus();
        // Sends the full replenishDetails list, including SKU details that never appeared as rows,
        // along with the job's id and status.
        jobService.submitReplenishTask(jobId, jobStatus, replenishDetails, new ResponseCallback<SubmitJobResponse>(this) {

            @Override
            public void onError(int code, String message) {
                onSubmitFailed(message);
            }

            @Override
            public void onSuccess(SubmitJobResponse response) {
                onSubmitSuccess(response.getExceptionJobList());
            }
        });
    }

    /**
     * 补货提交失败
     *
     * @param message 失败信息
     */
    private void onSubmitFailed(String message) {
        dismissLoading();
        // A blank message becomes the common error text, so the toast always has something to
        // show.
        if (!StringUtils.isNotEmpty(message)) message = this.getString(R.string.common_error);
        // 通知处理结果
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        // 弹出错误信息
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);

    }

    /**
     * 补货提交成功
     */
    private void onSubmitSuccess(List<ExceptionJob> exceptionJobList) {
        dismissLoading();

        // 如有部分货品异常，则直接显示异常作业列表
        if (exceptionJobList != null && exceptionJobList.size() > 0) {
            // Plays the failure sound and shows the common error text, then opens the exception
            // list. The page stays open in this case.
            onSubmitFailed(null);
            ExceptionJobActivity.start(this, JobType.REPLENISH, exceptionJobList);
            return;
        }

        // 弹出提交成功信息
        FeedbackUtils.showToastMessage(this, this.getString(R.string.message_submit_success), Toast.LENGTH_SHORT);
        // 通知成功结果
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
        // 关闭当前页面。
        finish();
        // 促使作业列表刷新作业
        EventBus.getDefault().post(new FinishJobEvent());
    }

    /**
     * 延迟更新定位按钮状态
     */
    private void scheduleLocateUpdate() {
        // Waits 100 ms so the list has a chance to lay out its rows before canScrollVertically is
        // checked.
        mRvLocatorList.postDelayed(this::updateLocateButton, 100);
    }

    /**
     * 根据余量更新提交按钮，全部完成时弹出提交提示
     */
    private void updateSubmitButton() {
        // Runs after every count change, so the dialog pops up again each time the state reaches
        // all balances zero.
        if (isAllBalanceZero()) {
            mTvRight.setTextColor(getResources().getColor(R.color.color_primary_orange));
            submitDialog.show();
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.color_primary_grey));
        }
    }

    /**
     * 调整库位
     *
     * @param from 调整源明细
     * @param to   调整目标明细
     */
    private void moveDetailToLocator(JobDetail from, JobDetail to) {
        // The old code is read before the detail's fields are overwritten. Otherwise the source
        // group could no longer be found.
        String lastLocatorCode = from.getTargetLocatorCode();
        String currentLocatorCode = to.getTargetLocatorCode();
        from.setTargetLocatorId(to.getTargetLocatorId());
        from.setTargetLocatorCode(currentLocatorCode);

        // Group bookkeeping happens only when the source locator code has an entry in
        // detailsByLocatorCode. Otherwise only the detail's own target fields change.
        if (detailsByLocatorCode != null && detailsByLocatorCode.get(lastLocatorCode.toLowerCase()) != null) {
            // 更新源数据
            List<JobDetail> details = detailsByLocatorCode.get(lastLocatorCode.toLowerCase());
            if (details == null) details = new ArrayList<>();
            // Removing the detail from the source list leaves its other group entries as they are.
            details.remove(from);
            JobDetail fromGroup = rowByLocatorCode.get(lastLocatorCode.toLowerCase());
            // When the last detail leaves a locator, its row and lists are dropped and any open
            // per-locator detail page is closed.
            if (details.size() == 0) {
                // 源库位无明细时移除
                rowByLocatorCode.remove(lastLocatorCode.toLowerCase());
                detailsByLocatorCode.remove(lastLocatorCode.toLowerCase());
                if (fromGroup != null) locatorRows.remove(fromGroup);
                ReplenishTaskBoxOnActivity onActivity = (ReplenishTaskBoxOnActivity) AppManager.getInstance()
                        .findActivity(ReplenishTaskBoxOnActivity.class);
                if (onActivity != null) onActivity.finish();
            } else {
                // 数量更新
                if (fromGroup != null) {
                    // The moved detail's counts are subtracted from the source row. For example, a
                    // row total of 16 minus a detail total of 6 leaves 10.
                    int total = NumberUtil.toInt(fromGroup.getTotalNum()) - NumberUtil.toInt(from.getTotalNum());
                    int completed = NumberUtil.toInt(fromGroup.getCompletedNum()) - NumberUtil.toInt(from.getCompletedNum());
                    int current = NumberUtil.toInt(fromGroup.getCurrentNum()) - NumberUtil.toInt(from.getCurrentNum());
                    int sku = NumberUtil.toInt(fromGroup.getSkuNum()) - NumberUtil.toInt(from.getSkuNum());
                    fromGroup.setTotalNum(String.valueOf(total));
                    fromGroup.setCompletedNum(String.valueOf(completed));
                    fromGroup.setCurrentNum(String.valueOf(current));
                    fromGroup.setSkuNum(String.valueOf(sku));
                }
            }

            // The moved detail is marked fully counted, and that value is what the target row's
            // current count then gains.
            from.setCurrentNum(from.getTotalNum());

            // 目标数据更新
            JobDetail currentGroup = rowByLocatorCode.get(currentLocatorCode.toLowerCase());
            List<JobDetail> targetDetails = detailsByLocatorCode.get(currentLocatorCode.toLowerCase());
            if (targetDetails == null) {
                targetDetails = new ArrayList<>();
                detailsByLocatorCode.put(currentLocatorCode.toLowerCase(), targetDetails);
            }
            targetDetails.add(from);
            if (currentGroup != null) {
                int total = NumberUtil.toInt(currentGroup.getTotalNum()) + NumberUtil.toInt(from.getTotalNum());
                int completed = NumberUtil.toInt(currentGroup.getCompletedNum()) + NumberUtil.toInt(from.getCompletedNum());
                int current = NumberUtil.toInt(currentGroup.getCurrentNum()) + NumberUtil.toInt(from.getCurrentNum());
                int sku = NumberUtil.toInt(currentGroup.getSkuNum()) + NumberUtil.toInt(from.getSkuNum());
                currentGroup.setTotalNum(String.valueOf(total));
                currentGroup.setCompletedNum(String.valueOf(completed));
                currentGroup.setCurrentNum(String.valueOf(current));
                currentGroup.setSkuNum(String.valueOf(sku));
            } else {
                // A new target row is a deep copy of the moved detail and is appended at the end
                // without sorting.
                currentGroup = BeanCopyUtils.deepCopy(from);
                if (currentGroup != null) {
                    rowByLocatorCode.put(currentLocatorCode.toLowerCase(), currentGroup);
                    locatorRows.add(currentGroup);
                }
            }
        }

        // The refresh runs even when no group bookkeeping took place, and the submit check may
        // open the dialog.
        this.refreshList();
        this.updateSubmitButton();
    }

    /**
     * 定位到最近未完成的明细
     *
     * @param smooth 是否平滑移动
     */
    private void locateNextDetail(boolean smooth) {
        // Searches the rows in display order and stops at the first one whose balance is above
        // zero.
        int update = -1;
        if (locatorRows != null && locatorRows.size() > 0) {
            for (int index = 0; index < locatorRows.size(); index++) {
                JobDetail jobDetail = locatorRows.get(index);
                int balanceNum = NumberUtil.toInt(jobDetail.getBalanceNum());
                if (balanceNum > 0) {
                    update = index;
                    break;
                }
            }
        }
        if (update > -1) this.scrollToIndex(update, smooth);
    }

    /**
     * 开始界面
     *
     * @param context 上下文
     */
    public static void start(Context context, Job job, List<JobDetail> jobDetails) {
        // The job goes in the intent, and the detail list is posted as a sticky event right after
        // the activity is started. Being sticky, it can still reach the page's subscriber after
        // this call returns.
        Intent intent = new Intent(context, ReplenishTaskBoxOnLocatorActivity.class);
        intent.putExtra("job", job);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new SendReplenishTaskBoxOnLocatorDataEvent(jobDetails));
    }

    /**
     * 布局View的ID
     *
     * @return 布局ID
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_replenish_task_box_on_locator;
    }
}
