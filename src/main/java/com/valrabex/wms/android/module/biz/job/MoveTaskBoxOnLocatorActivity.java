/*
 * Shows a move task's box details grouped by target locator, lets the operator scan a locator to
 * open its detail page, and submits the whole task once no balance is left. start() passes the job
 * in the intent and the detail list through a sticky EventBus event, which
 * onSendMoveTaskBoxOnLocatorDataEvent stores for buildLocatorGroups. buildLocatorGroups fills
 * three lookup maps and a sorted list of merged rows that the adapter shows. The two job-detail
 * event handlers later change the original details, the maps and the merged rows together.
 * submit() and the confirm dialog lead to submitJob, which sends the original detail list.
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
import com.valrabex.wms.android.event3.EditJobDetailEvent;
import com.valrabex.wms.android.event3.SendMoveTaskBoxOnLocatorDataEvent;
import com.valrabex.wms.android.event3.FinishJobEvent;
import com.valrabex.wms.android.event3.SubmitJobDetailOnLocatorEvent;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.ExceptionJob;
import com.valrabex.wms.android.model.job.Job;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.job.JobType;
import com.valrabex.wms.android.model.job.SubmitJobResponse;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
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
 * 移库任务按库位上架箱页面
 */
public class MoveTaskBoxOnLocatorActivity extends BaseActivity {

    /**
     * 左侧返回按钮
     */
    @BindView(R.id.layout_left)
    View mLayoutLeft;

    /**
     * 左侧文本
     */
    @BindView(R.id.tv_left)
    TextView mTvLeft;

    /**
     * 标题
     */
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * 右侧操作按钮
     */
    @BindView(R.id.layout_right)
    View mLayoutRight;

    /**
     * 右侧文本
     */
    @BindView(R.id.tv_right)
    TextView mTvRight;

    /**
     * 单据编号
     */
    @BindView(R.id.tv_sn)
    TextView mTvSn;

    /**
     * 单据级别
     */
    @BindView(R.id.iv_level)
    ImageView mIvLevel;

    /**
     * 总件数标签
     */
    @BindView(R.id.tv_label_total_num)
    TextView mTvLabelTotalNum;

    /**
     * 总件数
     */
    @BindView(R.id.tv_total_num)
    TextView mTvTotalNum;

    /**
     * 原库区标签
     */
    @BindView(R.id.tv_label_source_area)
    TextView mTvLabelSourceArea;

    /**
     * 原库区
     */
    @BindView(R.id.tv_source_area)
    TextView mTvSourceArea;

    /**
     * 目标库区
     */
    @BindView(R.id.tv_target_area)
    TextView mTvTargetArea;

    /**
     * 库位列表
     */
    @BindView(R.id.rv_locator_list)
    RecyclerView mRvLocatorList;

    /**
     * 库位码输入框
     */
    @BindView(R.id.et_locator_code)
    ExecutableEditText mEtLocatorCode;

    /**
     * 提交确认对话框
     */
    private CustomAlertDialog alertDialog;

    /**
     * 快速定位按钮
     */
    @BindView(R.id.iv_locate)
    ImageView mIvLocate;

    /**
     * 工具条
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * 单据
     */
    private Job job;

    /**
     * 单据详情列表
     */
    private List<JobDetail> jobDetails;

    /**
     * 库位适配器
     */
    private MoveTaskBoxLocatorAdapter adapter;

    /**
     * 单据服务层
     */
    private JobService jobRepository;

    /**
     * 合并后的库位列表（用于界面显示）
     */
    private List<JobDetail> mergedDetails;

    /**
     * 库位编码到详情的映射（用于快速查找）
     */
    private Map<String, JobDetail> detailByLocator;

    /**
     * 库位编码到原始详情列表的映射
     */
    private Map<String, List<JobDetail>> detailsByLocator;

    /**
     * 目标库位ID + 箱规ID 到详情列表的映射
     */
    private Map<String, Map<String, List<JobDetail>>> detailsByTargetAndBox;

    /**
     * 当前选中的详情
     */
    private JobDetail selectedDetail;

    /**
     * 排序比较器
     */
    private Comparator<JobDetail> detailComparator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Orders merged locator rows by ascending route priority, then locator code ignoring case,
        // then numeric type, then item code (box code for BOX rows, SKU code otherwise). For
        // example a priority 2 row 'b-01' sorts after a priority 1 row 'z-09', and two priority 1
        // rows 'A-02' and 'a-01' fall through to the code compare, so 'a-01' comes first.
        detailComparator = (detail1, detail2) -> {

            int type1 = detail1.getType();
            int type2 = detail2.getType();
            int routePriority1 = detail1.getTargetLocatorRoutePriority();
            int routePriority2 = detail2.getTargetLocatorRoutePriority();
            String locatorCode1 = detail1.getTargetLocatorCode();
            String locatorCode2 = detail2.getTargetLocatorCode();
            // A missing box or SKU code becomes "" so the final compareToIgnoreCase never sees
            // null, and such rows sort before rows with a code.
            String itemCode1 = (type1 == LocInvType.BOX.key)
                    ? (StringUtils.isNotEmpty(detail1.getBoxCode()) ? detail1.getBoxCode() : "")
                    : (StringUtils.isNotEmpty(detail1.getSkuCode()) ? detail1.getSkuCode() : "");
            String itemCode2 = (type2 == LocInvType.BOX.key)
                    ? (StringUtils.isNotEmpty(detail2.getBoxCode()) ? detail2.getBoxCode() : "")
                    : (StringUtils.isNotEmpty(detail2.getSkuCode()) ? detail2.getSkuCode() : "");

            // A row without a locator code is treated as priority 0 with code "", whatever
            // priority it carries, so it sorts ahead of rows with a positive priority.
            if(StringUtils.isEmpty(locatorCode1)) {
                routePriority1 = 0;
                locatorCode1 = "";
            }

            if(StringUtils.isEmpty(locatorCode2)) {
                routePriority2 = 0;
                locatorCode2 = "";
            }

            // Each tie-break is reached only when every earlier key is equal; the locator check
            // ignores case, in line with the lower-cased map keys.
            if(routePriority1 == routePriority2) {
                if(locatorCode1.equalsIgnoreCase(locatorCode2)) {
                    if(type1 == type2) {
                        return itemCode1.compareToIgnoreCase(itemCode2);
                    }

                    return Integer.compare(type1, type2);
                }

                return locatorCode1.compareToIgnoreCase(locatorCode2);
            }

            return Integer.compare(routePriority1, routePriority2);
        };
        // The comparator is assigned before super.onCreate, so it is already set if the base setup
        // reaches buildLocatorGroups, which sorts with it.
        super.onCreate(savedInstanceState);
    }

    /**
     * 主按键按下
     */
    @Override
    protected void onPrimaryKeyUp() {

        // The primary hardware key acts as the back button, but only while that button is visible,
        // enabled and clickable.
        if(mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    /**
     * 次按键按下
     */
    @Override
    protected void onSecondaryKeyUp() {

        // The secondary key triggers submit under the same conditions; onLoadingShown makes the
        // button unclickable, so the key does nothing while a request is running.
        if(mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    /**
     * 显示空间正在加载后调用
     */
    @Override
    protected void onLoadingShown() {

        super.onLoadingShown();
        // Blocks taps and the secondary key on the submit button while loading; onLoadingDismissed
        // restores it.
        mLayoutRight.setClickable(false);
    }

    /**
     * 隐藏空间正在加载后调用
     */
    @Override
    protected void onLoadingDismissed() {

        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    /**
     * 返回，退出当前页面
     */
    @OnClick
    public void back() {

        finish();
    }

    /**
     * 显示快速定位按钮
     */
    private void updateLocateButton() {

        // The list can scroll in either direction only when it is taller than its viewport, which
        // is when the jump-to-pending button is shown.
        boolean isCanScrollVertically = mRvLocatorList.canScrollVertically(1)
                || mRvLocatorList.canScrollVertically(-1);

        if(isCanScrollVertically) {
            mIvLocate.setVisibility(View.VISIBLE);
            // Attaches drag handling to the button with the shared settings and this screen's drag
            // type.
            DragViewHelper.bindDrag(mIvLocate, settings, DragViewHelper.DragViewType.MOVE_BOX_TASK_LOCATOR_ON_FAST_LOCATE);
        } else {
            mIvLocate.setVisibility(View.GONE);
        }
    }

    /**
     * 页面初始化
     */
    @Override
    protected void onViewReady() {

        // Without the job from the intent there is nothing to show, so the header and list stay
        // unbound.
        if(job == null) {
            return;
        }

        bindJobHeader();
        // Groups must be built before the refresh, since refreshLocatorList hands mergedDetails to
        // the adapter.
        buildLocatorGroups();
        refreshLocatorList();

        // 延迟更新快速定位按钮显示
        scheduleLocateButtonUpdate();

        // On first display it jumps without animation to the first locator that still has a
        // balance.
        locateFirstPending(false);
    }

    private boolean isAllBalanceEmpty() {
        // An absent or empty detail list counts as not empty, so submit() refuses it and
        // updateSubmitButton never opens the dialog for it.
        if(jobDetails == null || jobDetails.size() == 0) {
            return false;
        }
        // Scans the original details, including the SKU rows that buildLocatorGroups leaves out; a
        // single detail with a balance above zero is enough to return false.
        for(JobDetail jobDetail: jobDetails) {
            if(NumberUtil.toInt(jobDetail.getBalanceNum()) > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 初始化服务层实例
     */
    @Override
    protected void initServices() {

        super.initServices();
        jobRepository = JobServiceImpl.getInstance();
    }

    /**
     * 初始化标题栏
     */
    @Override
    protected void initData() {

        // Removes the toolbar's default insets so the custom left, title and right views span its
        // full width.
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mTvLeft.setText(R.string.action_left_back);
        mTvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(R.string.label_job_on_locator);
        mTvTitle.setVisibility(View.VISIBLE);

        // The right header action is the submit button; updateSubmitButton later switches its text
        // colour.
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.action_submit);
        mTvRight.setTextColor(getResources().getColor(R.color.primary_dark));
        mTvRight.setVisibility(View.VISIBLE);
    }

    /**
     * 点击隐藏键盘
     *
     * @param v 界面视图对象
     */
    @OnTouch
    public boolean hideKeyboard(View v) {

        // Despite its name, showLocatorKeyboard hides the soft keyboard; posting it runs the hide
        // after the touch is handled, and returning false leaves the touch to the view's normal
        // handling.
        v.post(this::showLocatorKeyboard);
        return false;
    }

    /**
     * Launches this screen: the job goes in the intent as a Serializable extra, while the detail
     * list goes through a sticky EventBus event that stays deliverable until
     * onSendMoveTaskBoxOnLocatorDataEvent removes it.
     */
    public static void start(Context context, Job job, List<JobDetail> jobDetails) {

        Intent intent = new Intent(context, MoveTaskBoxOnLocatorActivity.class);
        intent.putExtra("job", job);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new SendMoveTaskBoxOnLocatorDataEvent(jobDetails));
    }

    @Override
    protected void initViews() {

        Intent intent = getIntent();
        if(intent != null) {
            // job stays null if the intent or the extra is missing, which onViewReady checks.
            job = (Job) intent.getSerializableExtra("job");
        }
    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_box_overview2;
    }

    @Override
    protected void initListeners() {

        // Reuses the shared layout: the total label shows the locator position label instead, and
        // the source area fields are hidden.
        mTvLabelTotalNum.setText(R.string.label_move_task_locator_position);
        mTvLabelSourceArea.setVisibility(View.GONE);
        mTvSourceArea.setVisibility(View.GONE);

        // One dialog is reused: submit() and updateSubmitButton show it, cancel only dismisses it,
        // and confirm dismisses it and then submits.
        alertDialog = new CustomAlertDialog(this);
        alertDialog.setTitleRes(R.string.dialog_submit_fail);
        alertDialog.setMessageRes(R.string.message_area_not_empty);
        alertDialog.setNegativeButton(R.string.action_cancel, this::onCancelDialog);
        alertDialog.setPositiveButton(R.string.action_confirm, this::onConfirmDialog);

        mRvLocatorList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvLocatorList.setHasFixedSize(true);
        adapter = new MoveTaskBoxLocatorAdapter(this);
        mRvLocatorList.setAdapter(adapter);

        mEtLocatorCode.setHint(R.string.hint_input_locator_code);
        mEtLocatorCode.setExecutableArea(2);
        // Executing the field runs the same locator lookup as the editor actions below; content
        // changes are ignored.
        mEtLocatorCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {

            @Override
            public void onExecute(EditText editText) {

                handleLocatorInput();
            }

            @Override
            public void onContentChanged(EditText editText) {

            }
        });
        mEtLocatorCode.setOnEditorActionListener(this::onLocatorEditorAction);
        // Focus starts in the locator field so a scan can be entered at once.
        mEtLocatorCode.requestFocus();
    }

    /**
     * 登录成功后毁掉
     *
     * @param loginResponse 登录结果
     */
    @Override
    protected void onLoginSucceed(LoginResponse loginResponse) {

        // After a fresh login this screen closes instead of keeping its loaded data.
        finish();
    }

    /**
     * 隐藏键盘
     */
    private void showLocatorKeyboard() {

        hideSoftInputFrom(mEtLocatorCode);
    }

    /**
     * 取消提交二次确认
     *
     * @param view 视图对象
     */
    private void onCancelDialog(View view) {
        alertDialog.dismiss();
    }

    /**
     * 提交二次确认
     * @param view 界面控件
     */
    private void onConfirmDialog(View view) {
        alertDialog.dismiss();

        submitJob();
    }

    /**
     * 库位输入框回车键监听
     *
     * @param v        输入框
     * @param actionId 回车键
     * @param event    输入事件
     * @return true表示消费事件
     */
    private boolean onLocatorEditorAction(TextView v, int actionId, KeyEvent event) {

        // && binds tighter than ||, so this fires on IME DONE, or on an Enter key release when a
        // key event is present.
        if(EditorInfo.IME_ACTION_DONE == actionId || event != null
                && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
            handleLocatorInput();
        }

        // Returning true consumes every editor action, whether or not it triggered a lookup.
        return true;
    }

    /**
     * 处理库位输入
     */
    private void handleLocatorInput() {

        String locatorStr = "";
        if(mEtLocatorCode.getText() != null) {
            // Trimmed and lower-cased to match the keys built in buildLocatorGroups, so 'A-01 '
            // finds the group stored as 'a-01'.
            locatorStr = mEtLocatorCode.getText().toString().trim().toLowerCase();
        }

        // The field is cleared before the lookup, so the next scan starts empty whether or not the
        // code is found.
        mEtLocatorCode.setText(null);
        hideKeyboard(mEtLocatorCode);
        if(StringUtils.isNotEmpty(locatorStr)) {
            jumpToMoveTaskBox(locatorStr);
        }
    }

    /**
     * 跳转到指定库位的移库任务页面
     * @param locatorStr 库位码
     */
    private void jumpToMoveTaskBox(String locatorStr) {

        // 不为空
        if(StringUtils.isEmpty(locatorStr)) {
            return;
        }

        // detailByLocator holds the merged group copy, not an original detail; a miss shows a
        // toast and plays the error sound.
        JobDetail selectedDetail = detailByLocator.get(locatorStr);
        if(selectedDetail == null) {
            FeedbackUtils.showToastRes(this, R.string.message_not_found_locator, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        // Kept so onEditJobDetailEvent knows which locator a box is being moved away from.
        this.selectedDetail = selectedDetail;

        List<JobDetail> originalDetails = detailsByLocator.get(locatorStr);

        // The detail page receives the group row, the original details at this locator, and a flag
        // that is true only when there is just one locator group.
        MoveTaskBoxOnActivity.start(this, job, selectedDetail, detailByLocator.size() <= 1, originalDetails);
    }

    /**
     * 构建库位分组
     */
    private void buildLocatorGroups() {

        // All maps are recreated on each build, so calling it again drops earlier groups; with no
        // details they stay empty.
        mergedDetails = new ArrayList<>();
        detailByLocator = new HashMap<>(16);
        detailsByLocator = new HashMap<>(16);
        detailsByTargetAndBox = new HashMap<>(16);

        if(jobDetails == null || jobDetails.size() <= 0) {
            return;
        }

        for(JobDetail detail : jobDetails) {

            // 跳过缺少箱规或目标库位的明细及商品明细
            boolean shouldSkip = StringUtils.isEmpty(detail.getBoxRuleId()) ||
                    StringUtils.isEmpty(detail.getTargetLocatorId()) ||
                    StringUtils.isEmpty(detail.getTargetLocatorCode()) ||
                    LocInvType.SKU.key == detail.getType();

            // Skipped rows never appear in the list or the maps and cannot be found by scanning,
            // but they stay in jobDetails, so isAllBalanceEmpty still checks them and submitJob
            // still sends them.
            if(shouldSkip) {
                continue;
            }

            // Lower-cased so locator codes match regardless of case.
            String locatorKey = detail.getTargetLocatorCode().toLowerCase();
            String targetLocatorId = detail.getTargetLocatorId();
            String boxRuleId = detail.getBoxRuleId();

            // 构建库位分组
            JobDetail existingGroupDetail = detailByLocator.get(locatorKey);
            if(existingGroupDetail != null) {
                // Further details for the same locator add their counts into the group copy; for
                // example totals 3 and 5 at 'L-01' give a group totalNum of "8".
                int totalNum = NumberUtil.toInt(existingGroupDetail.getTotalNum()) + NumberUtil.toInt(detail.getTotalNum());
                int completedNum = NumberUtil.toInt(existingGroupDetail.getCompletedNum()) + NumberUtil.toInt(detail.getCompletedNum());
                int currentNum = NumberUtil.toInt(existingGroupDetail.getCurrentNum()) + NumberUtil.toInt(detail.getCurrentNum());
                int skuNum = NumberUtil.toInt(existingGroupDetail.getSkuNum()) + NumberUtil.toInt(detail.getSkuNum());
                existingGroupDetail.setTotalNum(String.valueOf(totalNum));
                existingGroupDetail.setCompletedNum(String.valueOf(completedNum));
                existingGroupDetail.setCurrentNum(String.valueOf(currentNum));
                existingGroupDetail.setSkuNum(String.valueOf(skuNum));
            } else {
                // The first detail for a locator is deep-copied to become its group row, so
                // summing counts into it leaves the original unchanged; if the copy is null the
                // locator gets no row or lookup entry, though its originals are still recorded
                // below.
                JobDetail copiedDetail = BeanCopyUtils.deepCopy(detail);
                if(copiedDetail != null) {
                    detailByLocator.put(locatorKey, copiedDetail);
                    mergedDetails.add(copiedDetail);
                }
            }

            // 构建原始详情列表
            List<JobDetail> originalList = detailsByLocator.get(locatorKey);
            if(originalList == null) {
                originalList = new ArrayList<>();
                detailsByLocator.put(locatorKey, originalList);
            }
            // These originals are the same objects as in jobDetails, so later changes to them also
            // change what submitJob sends.
            originalList.add(detail);

            // 构建目标库位+箱规映射
            Map<String, List<JobDetail>> boxMap = detailsByTargetAndBox.get(targetLocatorId);
            // Indexed by target locator ID and then box rule ID, which onEditJobDetailEvent uses
            // to find every detail of one box rule at the selected locator.
            if(boxMap == null) {
                boxMap = new HashMap<>();
                detailsByTargetAndBox.put(targetLocatorId, boxMap);
            }
            List<JobDetail> boxList = boxMap.get(boxRuleId);
            if(boxList == null) {
                boxList = new ArrayList<>();
                boxMap.put(boxRuleId, boxList);
            }
            boxList.add(detail);
        }

        // 按路径优先级、库位编码、类型、编码排序
        Collections.sort(mergedDetails, detailComparator);
    }

    /**
     * 调度快速定位按钮的更新
     */
    private void scheduleLocateButtonUpdate() {

        // Waits 100 ms so the list has laid out the new rows before canScrollVertically is
        // checked.
        mRvLocatorList.postDelayed(() -> updateLocateButton(), 100);
    }

    /**
     * 点击快速定位
     */
    @OnClick
    public void locate() {

        locateFirstPending(true);
    }

    /**
     * 滚动到指定位置
     * @param position 位置索引
     * @param smooth 是否平滑滚动
     */
    private void scrollToItem(int position, boolean smooth) {
        // A position of -1 means nothing to scroll to and is ignored.
        if(position > -1) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRvLocatorList.getLayoutManager();
            if(layoutManager != null) {
                if(smooth) {
                    RecyclerView.SmoothScroller smoothScroller = new NoSnapSmoothScroller(this);
                    smoothScroller.setTargetPosition(position);
                    layoutManager.startSmoothScroll(smoothScroller);
                } else {
                    // An instant jump places the row at the top edge with zero offset.
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        }
    }

    /**
     * 刷新库位列表数据
     */
    private void refreshLocatorList() {

        // The adapter gets the same list object, so later edits to mergedDetails show after the
        // next notify.
        adapter.setJobDetails(mergedDetails);
        adapter.notifyDataSetChanged();
    }

    /**
     * 绑定单据头信息
     */
    private void bindJobHeader() {

        // The level icon is hidden and the total field shows the job's current count.
        mTvSn.setText(job.getJobNo());
        mIvLevel.setVisibility(View.GONE);
        mTvTotalNum.setText(job.getCurrentNum());
        mTvTargetArea.setText(job.getTargetAreaName());
    }

    /**
     * 提交任务
     */
    private void submitJob() {
        
        // Loading is shown first, which also makes the submit button unclickable until a callback
        // dismisses it.
        showLoading();
        final String jobId = job.getJobId();
        int status = job.getStatus();

        // Sends the full original detail list, including details moved to other locators by
        // moveDetailToLocator.
        jobRepository.submitMoveTask(jobId, status, jobDetails, new ResponseCallback<SubmitJobResponse>(this) {

            @Override
            public void onError(int errorCode, String errorMsg) {
                onSubmitFailed(errorMsg);
            }

            @Override
            public void onSuccess(SubmitJobResponse response) {
                // Success can still carry exception jobs, which onSubmitSuccess handles.
                onSubmitSuccess(response.getExceptionJobList());
            }
        });
    }

    /**
     * 提交失败回调
     *
     * @param message 错误信息（可空）
     */
    private void onSubmitFailed(String message) {

        dismissLoading();
        // A null or empty message falls back to the generic exception-job error text.
        String msg = StringUtils.isNotEmpty(message) ? message : getString(R.string.error_submit_exception_job);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 提交成功回调
     *
     * @param exceptionJobs 异常任务列表（可空）
     */
    private void onSubmitSuccess(List<ExceptionJob> exceptionJobs) {

        dismissLoading();
        // A non-empty exception list is reported as a failure with the default text and opens the
        // exception job list, while this screen stays open.
        if(exceptionJobs != null && exceptionJobs.size() > 0) {
            onSubmitFailed(null);

            // 跳转到异常记录单列表页
            ExceptionJobActivity.start(this, JobType.MOVE, exceptionJobs);
        } else {
            FeedbackUtils.showToastMessage(this, getString(R.string.message_job_submit_success), Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
            // On a clean submit the screen closes and FinishJobEvent is posted for other
            // subscribers.
            finish();
            EventBus.getDefault().post(new FinishJobEvent());
        }
    }

    /**
     * 更新提交按钮状态
     */
    private void updateSubmitButton() {
        // When no balance is left, the submit text turns font_first and the confirm dialog opens
        // straight away; otherwise the text goes back to primary_dark.
        if(isAllBalanceEmpty()) {
            mTvRight.setTextColor(getResources().getColor(R.color.font_first));
            alertDialog.show();
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.primary_dark));
        }
    }

    /**
     * 编辑任务详情事件
     *
     * @param jobDetailBean 任务详情Bean
     */
    @Subscribe
    public void onEditJobDetailEvent(EditJobDetailEvent jobDetailBean) {
        
        // Handles a box rule being moved from the selected locator to another locator.
        JobDetail jobDetail = jobDetailBean.getJobDetail();
        if(jobDetail == null || selectedDetail == null) {
            return;
        }

        final String locatorId = jobDetail.getTargetLocatorId();
        final String firstLocatorId = selectedDetail.getTargetLocatorId();
        // Nothing moves when either locator ID is missing or when the target is the locator
        // already selected, compared ignoring case.
        if(StringUtils.isEmpty(firstLocatorId) || StringUtils.isEmpty(locatorId) || firstLocatorId.equalsIgnoreCase(locatorId)) {
            return;
        }

        final String boxRuleId = jobDetail.getBoxRuleId();
        if(StringUtils.isEmpty(boxRuleId)) {
            return;
        }

        // selectedDetail is a group copy of the first detail at that locator, so its target
        // locator ID keys the map.
        Map<String, List<JobDetail>> boxMap = detailsByTargetAndBox != null ? detailsByTargetAndBox.get(firstLocatorId) : null;
        List<JobDetail> details = boxMap != null ? boxMap.get(boxRuleId) : null;

        if(details == null || details.size() == 0) {
            return;
        }

        // The list is copied and its entry removed before moving, because the moved details are
        // added under the new locator afterwards.
        List<JobDetail> movedDetails = new ArrayList<>(details);
        boxMap.remove(boxRuleId);
        for(JobDetail detail : movedDetails) {
            // Details are moved one at a time, so the list refresh and the submit-button check run
            // once per detail.
            moveDetailToLocator(detail,  jobDetail);
        }

        // The moved details join any list already held for the same box rule at the target
        // locator.
        Map<String, List<JobDetail>> newBoxMap = detailsByTargetAndBox.get(locatorId);
        if(newBoxMap == null) {
            newBoxMap = new HashMap<>();
            detailsByTargetAndBox.put(locatorId, newBoxMap);
        }
        List<JobDetail> newBoxList = newBoxMap.get(boxRuleId);
        if(newBoxList == null) {
            newBoxList = new ArrayList<>();
            newBoxMap.put(boxRuleId, newBoxList);
        }
        newBoxList.addAll(movedDetails);
    }

    /**
     * 将任务详情移动到指定库位
     * @param originalDetail 原始详情
     * @param targetDetail 目标详情
     */
    private void moveDetailToLocator(JobDetail originalDetail, JobDetail targetDetail) {
        // The detail's own locator is reassigned first; the old code is kept to find its former
        // group.
        String originalLocatorCode = originalDetail.getTargetLocatorCode();
        String newLocatorCode = targetDetail.getTargetLocatorCode();
        originalDetail.setTargetLocatorId(targetDetail.getTargetLocatorId());
        originalDetail.setTargetLocatorCode(newLocatorCode);

        // Group counts change only when the old locator has an entry; otherwise only the locator
        // fields change before the refresh.
        if(detailsByLocator != null && detailsByLocator.get(originalLocatorCode.toLowerCase()) != null) {

            // 从原库位移除，更新原库位分组
            List<JobDetail> originalLocatorDetails = detailsByLocator.get(originalLocatorCode.toLowerCase());
            if(originalLocatorDetails == null) {
                originalLocatorDetails = new ArrayList<>();
            }
            originalLocatorDetails.remove(originalDetail);

            JobDetail originalGroupDetail = detailByLocator.get(originalLocatorCode.toLowerCase());
            // When the old locator has no details left, its group row and map entries are removed
            // and the open MoveTaskBoxOnActivity that AppManager finds, if any, is closed.
            if(originalLocatorDetails.size() == 0) {

                detailByLocator.remove(originalLocatorCode.toLowerCase());
                detailsByLocator.remove(originalLocatorCode.toLowerCase());

                if(originalGroupDetail != null) {
                    mergedDetails.remove(originalGroupDetail);
                }

                // 关闭移动页面
                MoveTaskBoxOnActivity moveTaskBoxOnActivity = (MoveTaskBoxOnActivity) AppManager.getInstance().findActivity(MoveTaskBoxOnActivity.class);
                if(moveTaskBoxOnActivity != null) {
                    moveTaskBoxOnActivity.finish();
                }
            } else if(originalGroupDetail != null) {
                // Otherwise the detail's counts are subtracted from the old group; for example a
                // group with total 10 and current 6, minus a detail with total 4 and current 2, is
                // left with total 6 and current 4.
                int totalNum = NumberUtil.toInt(originalGroupDetail.getTotalNum()) - NumberUtil.toInt(originalDetail.getTotalNum());
                int completedNum = NumberUtil.toInt(originalGroupDetail.getCompletedNum()) - NumberUtil.toInt(originalDetail.getCompletedNum());
                int currentNum = NumberUtil.toInt(originalGroupDetail.getCurrentNum()) - NumberUtil.toInt(originalDetail.getCurrentNum());
                int skuNum = NumberUtil.toInt(originalGroupDetail.getSkuNum()) - NumberUtil.toInt(originalDetail.getSkuNum());
                originalGroupDetail.setTotalNum(String.valueOf(totalNum));
                originalGroupDetail.setCompletedNum(String.valueOf(completedNum));
                originalGroupDetail.setCurrentNum(String.valueOf(currentNum));
                originalGroupDetail.setSkuNum(String.valueOf(skuNum));
            }

            // The detail's current count is reset to its total before it joins the new group, so
            // the new group gains the full total; the detail above adds 4 to both its total and
            // its current.
            originalDetail.setCurrentNum(originalDetail.getTotalNum());

            // 保存到新库位，更新新库位分组
            JobDetail newLocatorGroupDetail = detailByLocator.get(newLocatorCode.toLowerCase());
            List<JobDetail> newLocatorDetails = detailsByLocator.get(newLocatorCode.toLowerCase());
            if(newLocatorDetails == null) {
                newLocatorDetails = new ArrayList<>();
                detailsByLocator.put(newLocatorCode.toLowerCase(), newLocatorDetails);
            }
            newLocatorDetails.add(originalDetail);

            if(newLocatorGroupDetail != null) {
                int totalNum = NumberUtil.toInt(newLocatorGroupDetail.getTotalNum()) + NumberUtil.toInt(originalDetail.getTotalNum());
                int completedNum = NumberUtil.toInt(newLocatorGroupDetail.getCompletedNum()) + NumberUtil.toInt(originalDetail.getCompletedNum());
                int currentNum = NumberUtil.toInt(newLocatorGroupDetail.getCurrentNum()) + NumberUtil.toInt(originalDetail.getCurrentNum());
                int skuNum = NumberUtil.toInt(newLocatorGroupDetail.getSkuNum()) + NumberUtil.toInt(originalDetail.getSkuNum());
                newLocatorGroupDetail.setTotalNum(String.valueOf(totalNum));
                newLocatorGroupDetail.setCompletedNum(String.valueOf(completedNum));
                newLocatorGroupDetail.setCurrentNum(String.valueOf(currentNum));
                newLocatorGroupDetail.setSkuNum(String.valueOf(skuNum));
            } else {

                // If the new locator has no group yet, a copy of the moved detail becomes its
                // group and is appended at the end of mergedDetails without re-sorting.
                JobDetail copiedDetail = BeanCopyUtils.deepCopy(originalDetail);

                if(copiedDetail != null) {
                    detailByLocator.put(newLocatorCode.toLowerCase(), copiedDetail);
                    mergedDetails.add(copiedDetail);
                }
            }
        }

        refreshLocatorList();
        updateSubmitButton();
    }

    /**
     * 定位到第一个待处理项
     * @param smooth 是否平滑滚动
     */
    private void locateFirstPending(boolean smooth) {

        // Finds the first merged row whose balance is above zero; if there is none, the list stays
        // where it is.
        int firstPendingIndex = -1;
        if(mergedDetails != null && mergedDetails.size() > 0) {
            for(int i = 0; i < mergedDetails.size(); i++) {
                if(NumberUtil.toInt(mergedDetails.get(i).getBalanceNum()) > 0) {
                    firstPendingIndex = i;
                    break;
                }
            }
        }

        if(firstPendingIndex > -1) {
            scrollToItem(firstPendingIndex, smooth);
        }
    }

    /**
     * 接收任务明细粘性事件
     */
    @Subscribe(sticky = true)
    public void onSendMoveTaskBoxOnLocatorDataEvent(SendMoveTaskBoxOnLocatorDataEvent event) {

        if(event != null) {
            // Stores the list passed by start(); removing the sticky event keeps it from reaching
            // later subscribers.
            jobDetails = event.getJobDetails();
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * 任务详情提交事件（更新库位任务状态）
     *
     * @param stringHolder 提交任务详情Bean
     */
    @Subscribe
    public void onSubmitJobDetailOnLocatorEvent(SubmitJobDetailOnLocatorEvent stringHolder) {

        // The event carries a locator code as text, matched ignoring case through the lower-cased
        // keys.
        String locatorCode = stringHolder.getText();
        if(StringUtils.isEmpty(locatorCode)) {
            return;
        }

        // 根据库位码，更新库位实际总件数
        List<JobDetail> originalDetails = detailsByLocator.get(locatorCode.toLowerCase());
        if(originalDetails != null && originalDetails.size() > 0) {
            int groupCurrentNum = 0;
            for(JobDetail originalDetail : originalDetails) {
                // Each original detail's current count is set to its real balance, and the group
                // row gets their sum; for example real balances 2 and 3 make the group currentNum
                // "5".
                originalDetail.setCurrentNum(originalDetail.getRealBalanceNum());
                groupCurrentNum += NumberUtil.toInt(originalDetail.getCurrentNum());
            }
            JobDetail groupDetail = detailByLocator.get(locatorCode.toLowerCase());
            if(groupDetail != null) {
                groupDetail.setCurrentNum(String.valueOf(groupCurrentNum));
            }
        }

        // The refresh and submit check run even when the locator is unknown.
        refreshLocatorList();
        updateSubmitButton();
    }

    /**
     * 提交按钮
     */
    @OnClick
    public void submit() {

        // Taps are ignored while a request is running.
        if(isLoadingShowing()) {
            return;
        }
        // 仍有未完成的明细时提示
        if(!isAllBalanceEmpty()) {
            // Any detail with a balance above zero, including SKU rows not shown in the list,
            // blocks submitting with a tip.
            FeedbackUtils.showToastRes(this, R.string.tip_location_not_empty, Toast.LENGTH_SHORT);
            return;
        }
        // Submitting happens only after the dialog is confirmed.
        alertDialog.show();
    }
}
