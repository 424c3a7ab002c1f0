/*
 * Runs the screen for shelving the boxes of a move job onto one target locator. start() puts the
 * job, the locator summary detail and the auto-complete flag into the intent, and posts the detail
 * list as a sticky EventBus event, which onSendMoveTaskBoxOnDataEvent stores in incomingDetails;
 * that list must arrive before onViewReady calls buildDetailIndexes, or the screen shows no rows.
 * buildDetailIndexes merges the details into shared row objects that detailList,
 * detailsBySourceLocator and detailsByBox all point to, while detailsByTargetLocator keeps the
 * original details. Scanning a box code fills a row's current number, and once every balance is
 * zero the screen closes and posts SubmitJobDetailOnLocatorEvent. Locator-change events move a row
 * off this screen and subtract its counts from locatorDetail.
 */
package com.valrabex.wms.android.module.biz.job;

import com.valrabex.wms.android.R;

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

import com.valrabex.wms.android.event3.FindJobDetailSameLocEvent;
import com.valrabex.wms.android.event3.EditJobDetailEvent;
import com.valrabex.wms.android.event3.EditJobLocatorEvent;
import com.valrabex.wms.android.event3.SendMoveTaskBoxOnDataEvent;
import com.valrabex.wms.android.event3.SubmitJobDetailOnLocatorEvent;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.Job;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.storage.LocatorSelectorActivity;
import com.valrabex.wms.android.widget.DragViewHelper;
import com.valrabex.wms.android.widget.ExecutableEditText;
import com.valrabex.wms.android.widget.NoSnapSmoothScroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MoveTaskBoxOnActivity extends BaseActivity {
    // 任务
    private Job job;
    // 当前目标库位的任务明细
    private JobDetail locatorDetail;
    // 上一页面传入的全部明细
    private List<JobDetail> incomingDetails;
    // 当前页面需要展示的明细
    private List<JobDetail> detailList;
    // 按来源库位、箱规和生产批次拆分任务明细
    private Map<String, Map<String, Map<String, JobDetail>>> detailsBySourceLocator;
    // 按目标库位拆分任务明细
    private Map<String, List<JobDetail>> detailsByTargetLocator;
    // 按箱码预拆组
    private Map<String, Map<String, List<JobDetail>>> detailsByBox;
    // 是否直接自动上架
    private boolean autoComplete;
    // 是否已完成
    private boolean completed = false;
    // 适配器
    private MoveTaskDetailAdapter adapter;
    // 当前编辑的明细
    private JobDetail editingDetail;
    // 明细排序比较器
    private Comparator<JobDetail> sortComparator;
    @BindView(R.id.rv_detail_list)
    RecyclerView mRvDetailList;
    @BindView(R.id.et_box_code)
    ExecutableEditText mEtBoxCode;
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
    @BindView(R.id.iv_level)
    ImageView mIvLevel;
    @BindView(R.id.tv_sn)
    TextView mTvSn;
    @BindView(R.id.tv_label_total_num)
    TextView mTvLabelTotalNum;
    @BindView(R.id.tv_total_num)
    TextView mTvTotalNum;
    @BindView(R.id.tv_label_source_area)
    TextView mTvLabelSourceArea;
    @BindView(R.id.tv_source_area)
    TextView mTvSourceArea;
    @BindView(R.id.tv_label_target_area)
    TextView mTvLabelTargetArea;
    @BindView(R.id.tv_target_area)
    TextView mTvTargetArea;
    @BindView(R.id.layout_keywords)
    View mLayoutKeywords;
    @BindView(R.id.iv_locate)
    ImageView mIvLocate;

    // 主按键事件
    @Override
    protected void onPrimaryKeyUp() {
        // The primary hardware key acts like a tap on the left toolbar area, but only while that
        // area is visible, enabled and clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled()
                && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    // 扩展键事件
    @Override
    protected void onSecondaryKeyUp() {
        // The secondary key mirrors a tap on the right toolbar area; while loading, onLoadingShown
        // clears its clickable flag, so this key does nothing then.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled()
                && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    // 显示进度条
    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Clearing clickable blocks both a tap and the secondary-key path until onLoadingDismissed
        // restores it.
        mLayoutRight.setClickable(false);
    }

    // 隐藏进度条
    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    // 后退
    @OnClick
    public void back() {
        finish();
    }

    // 视图就绪
    @Override
    protected void onViewReady() {
        StoragePolicy storagePolicy = storageStore.getStoragePolicy();
        if (storagePolicy != null) {
            storagePolicy.getEnableBatchSn();
        }
        if (storagePolicy != null) {
            storagePolicy.getEnableStandardProduceBatchSn();
        }
        // With no storage policy, defective-inventory checking counts as off, and the adapter rows
        // are not checkable.
        boolean enableDefectiveGood = storagePolicy != null && storagePolicy.getEnableDefectiveInventory();
        if (adapter != null) adapter.setCheckable(enableDefectiveGood);
        if (locatorDetail != null) {
            // The two numbers are compared as strings, so a real balance of "10" and a current
            // number of "10" marks the screen completed, which hides input in toggle() and stops
            // box scanning.
            boolean isFinished = locatorDetail.getRealBalanceNum().equals(locatorDetail.getCurrentNum());
            completed = isFinished;
            showJobInfo();
        }
        // toggle() must follow the completed check above, because it reads that flag to hide the
        // submit area and the scan input.
        toggle();
        // The indexes are rebuilt before the adapter is refreshed and before the auto-complete
        // reset, since both use the new detailList.
        buildDetailIndexes();
        refreshDetailList();
        // In auto-complete mode every row's current number is set to its remaining balance at
        // once, unless the locator was already finished.
        if (autoComplete && !completed) {
            resetAllCurrentNums();
        }
        // The locate-button check is posted so it runs after the RecyclerView has laid out the new
        // rows and can tell whether it scrolls.
        scheduleLocateButtonUpdate();
        scrollToFirstPending(false);
    }

    // 初始化标题栏
    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(2131756803);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvRight.setText(2131755131);
        mTvRight.setTextColor(getResources().getColor(2131099720));
        mTvRight.setVisibility(View.VISIBLE);
    }

    // 初始化视图和监听器
    @Override
    protected void initListeners() {
        mTvLabelTotalNum.setText(2131756091);
        mTvLabelSourceArea.setVisibility(View.GONE);
        mTvSourceArea.setVisibility(View.GONE);
        mTvLabelTargetArea.setText(2131756455);
        mRvDetailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvDetailList.setHasFixedSize(true);
        // The adapter is created here, before onViewReady runs, which is why onViewReady can pass
        // it the checkable flag.
        adapter = new MoveTaskDetailAdapter(this, true);
        mRvDetailList.setAdapter(adapter);
        mEtBoxCode.setHint(2131755517);
        mEtBoxCode.setExecutableArea(2);
        // The execute watcher and the editor-action listener below both end in submitBoxCodeInput,
        // so a scan is handled whichever path the input uses.
        mEtBoxCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onContentChanged(EditText editText) {
            }

            @Override
            public void onExecute(EditText editText) {
                submitBoxCodeInput();
            }
        });
        mEtBoxCode.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> onBoxCodeEditorAction(v, actionId, event));
        mEtBoxCode.requestFocus();
    }

    // 隐藏软键盘
    @OnTouch
    public boolean hideKeyboard(View v) {
        // Hiding the keyboard is posted to run after the touch, and returning false leaves the
        // touch unconsumed so the view still handles it.
        v.post(() -> focusBoxCodeInput());
        return false;
    }

    // 登录成功
    @Override
    protected void onLoginSucceed(LoginResponse loginInfo) {
        finish();
    }

    // 读取传入参数
    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // These extra keys must match the ones written in start(); when no intent exists, job
            // and locatorDetail stay null and onViewReady skips showJobInfo.
            job = (Job) intent.getSerializableExtra("job");
            locatorDetail = (JobDetail) intent.getSerializableExtra("locator");
            autoComplete = intent.getBooleanExtra("isAutoComplete", false);
        }
    }

    // 定位
    @OnClick
    public void locate() {
        // Smooth scrolling is used here; onViewReady jumps without animation.
        scrollToFirstPending(true);
    }

    // 更新提交按钮颜色
    private void updateSubmitColor() {
        // The submit label switches colour only when allBalanceCleared holds, so it signals that
        // submit will be accepted.
        if (allBalanceCleared()) {
            mTvRight.setTextColor(getResources().getColor(2131099743));
        } else {
            mTvRight.setTextColor(getResources().getColor(2131099720));
        }
    }

    // 隐藏箱码输入框的软键盘
    private void focusBoxCodeInput() {
        hideSoftInputFrom(mEtBoxCode);
    }

    // 处理箱码输入键盘事件
    private boolean onBoxCodeEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME Done or an Enter key-up submits; returning true consumes every action, so the
        // matching Enter key-down does not submit a second time.
        if (EditorInfo.IME_ACTION_DONE == actionId
                || (null != event && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            submitBoxCodeInput();
        }
        return true;
    }

    // 展示任务信息
    private void showJobInfo() {
        // Needs job and locatorDetail to be non-null; onChangeLocatorEvent calls this again so the
        // total reflects the counts it subtracted.
        mTvSn.setText(job.getJobNo());
        mIvLevel.setVisibility(View.GONE);
        // The header total shows the locator's real balance, not its total number.
        mTvTotalNum.setText(locatorDetail.getRealBalanceNum());
        mTvTargetArea.setText(locatorDetail.getTargetLocatorCode());
    }

    // 关闭页面并发送目标库位编码
    private void finishWithTargetLocator() {
        // The posted target locator code tells listeners which locator's shelving was finished on
        // this screen.
        finish();
        EventBus.getDefault().post(new SubmitJobDetailOnLocatorEvent(locatorDetail.getTargetLocatorCode()));
    }

    // 刷新列表
    private void refreshDetailList() {
        // The adapter is given the list itself and fully rebound, so any change to detailList or
        // its rows shows only after this call.
        adapter.setDetails(detailList);
        adapter.notifyDataSetChanged();
    }

    // 滚动到指定位置
    private void scrollToDetail(int position, boolean smooth) {
        // A position of -1 or less means no row was found, and nothing scrolls.
        if (position <= -1) return;
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRvDetailList.getLayoutManager();
        if (layoutManager == null) return;
        if (smooth) {
            RecyclerView.SmoothScroller scroller = new NoSnapSmoothScroller(this);
            scroller.setTargetPosition(position);
            layoutManager.startSmoothScroll(scroller);
        } else {
            // An offset of 0 puts the chosen row at the top of the visible list.
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    // 定位到第一条待上架明细
    private void scrollToFirstPending(boolean smooth) {
        int position = -1;
        if (detailList != null && detailList.size() > 0) {
            for (int i = 0; i < detailList.size(); i++) {
                // Balances are parsed with NumberUtil.toInt; for row balances 0, 0, 3, 1 the loop
                // stops at index 2.
                if (NumberUtil.toInt(detailList.get(i).getBalanceNum()) > 0) { // 首个剩余数量大于0的位置
                    position = i;
                    break;
                }
            }
        }
        if (position > -1) scrollToDetail(position, smooth);
    }

    // 列表布局完成后更新定位按钮
    private void scheduleLocateButtonUpdate() {
        mRvDetailList.post(() -> updateLocateButton());
    }

    // 根据列表是否可滚动显示定位按钮
    private void updateLocateButton() {
        // The button is shown only if the list can scroll in some direction; if all rows fit on
        // screen it is hidden.
        boolean scrollable = mRvDetailList.canScrollVertically(1)
                || mRvDetailList.canScrollVertically(-1);
        if (scrollable) {
            mIvLocate.setVisibility(View.VISIBLE);
            // The drag type key is passed along with settings to DragViewHelper.bindDrag when the
            // button is shown.
            DragViewHelper.bindDrag(mIvLocate, settings,
                    DragViewHelper.DragViewType.MOVE_BOX_TASK_ON_FAST_LOCATE);
        } else { // 不需要定位按钮
            mIvLocate.setVisibility(View.GONE);
        }
    }

    // 确认搬箱上架的目标库位
    @Subscribe
    public void onChangeLocatorEvent(ChangeLocatorEvent boxEvent) {
        Locator targetLocator = boxEvent.getLocator();
        // Choosing the detail's own source locator as its target is refused with a toast,
        // comparing ids without regard to case, and nothing changes.
        if (targetLocator != null
                && editingDetail != null && StringUtils.isNotEmpty(editingDetail.getSourceLocatorId())
                && editingDetail.getSourceLocatorId().equalsIgnoreCase(targetLocator.getLocatorId())) {
            FeedbackUtils.showToastRes(this, 2131757198, Toast.LENGTH_SHORT);
            return;
        }
        // An empty choice clears the target id and code, but the row stays in the list and
        // locatorDetail's counts are left as they are.
        if (targetLocator == null || !StringUtils.isNotEmpty(targetLocator.getLocatorId())) {
            editingDetail.setTargetLocatorId(null);
            editingDetail.setTargetLocatorCode(null);
        } else if (!targetLocator.getLocatorId().equalsIgnoreCase(editingDetail.getTargetLocatorId())) {
            // Source locator and box codes are lowercased to match the keys written by
            // buildDetailIndexes; box rule and produce batch ids were stored as is.
            String oldSourceLocatorCode = StringUtils.isNotEmpty(editingDetail.getSourceLocatorCode())
                    ? editingDetail.getSourceLocatorCode().toLowerCase() : null;
            String oldBoxCode = StringUtils.isNotEmpty(editingDetail.getBoxCode())
                    ? editingDetail.getBoxCode().toLowerCase() : null;
            String oldBoxRuleId = editingDetail.getBoxRuleId();
            String oldProduceBatchId = editingDetail.getProduceBatchId();
            // Removing the merged row from detailList drops it from the list and from the
            // allBalanceCleared and first-pending checks.
            if (detailList != null) detailList.remove(editingDetail);
            Map<String, Map<String, JobDetail>> boxMap = detailsBySourceLocator != null
                    ? detailsBySourceLocator.get(oldSourceLocatorCode) : null;
            Map<String, JobDetail> produceBatchMap = boxMap != null ? boxMap.get(oldBoxRuleId) : null;
            if (produceBatchMap != null) produceBatchMap.remove(oldProduceBatchId);
            // This drops the whole produce-batch list under the old box code, so scanning that box
            // no longer finds this row.
            Map<String, List<JobDetail>> produceBatchDetailMap = detailsByBox.get(oldBoxCode);
            if (produceBatchDetailMap != null) produceBatchDetailMap.remove(oldProduceBatchId);
            // Each count is the locator summary minus the moved row, e.g. a summary total of 20
            // and a row total of 8 leave 12; the four values are stored back as strings.
            int newTotalNum = NumberUtil.toInt(locatorDetail.getTotalNum()) - NumberUtil.toInt(editingDetail.getTotalNum());
            int newCompletedNum = NumberUtil.toInt(locatorDetail.getCompletedNum()) - NumberUtil.toInt(editingDetail.getCompletedNum());
            int newCurrentNum = NumberUtil.toInt(locatorDetail.getCurrentNum()) - NumberUtil.toInt(editingDetail.getCurrentNum());
            int newSkuNum = NumberUtil.toInt(locatorDetail.getSkuNum()) - NumberUtil.toInt(editingDetail.getSkuNum());
            locatorDetail.setTotalNum(String.valueOf(newTotalNum));
            locatorDetail.setCompletedNum(String.valueOf(newCompletedNum));
            locatorDetail.setCurrentNum(String.valueOf(newCurrentNum));
            locatorDetail.setSkuNum(String.valueOf(newSkuNum));
            // The new target is written only after the counts have been subtracted, and the
            // illegal flag is cleared for the re-targeted row.
            editingDetail.setTargetLocatorId(targetLocator.getLocatorId());
            editingDetail.setTargetLocatorCode(targetLocator.getLocatorCode());
            editingDetail.setIsIllegal(false);
            // 通知明细目标库位已变更
            EventBus.getDefault().post(new EditJobDetailEvent(editingDetail));
            showJobInfo();
        } else {
            // Picking the current target again changes nothing, so the list is not refreshed.
            return;
        }
        refreshDetailList();
        updateSubmitColor();
    }

    // 编辑上架目标库位
    @Subscribe
    public void onEditJobLocatorEvent(EditJobLocatorEvent editEvent) {
        // The detail is kept in editingDetail so the later ChangeLocatorEvent from the selector
        // applies to it; the selector gets the detail's current target id.
        editingDetail = editEvent.getJobDetail();
        LocatorSelectorActivity.launchWithExcludedIds(this,
                null, editingDetail.getTargetLocatorId(), false, false, false, null, null, null);
    }

    // 提交上架任务
    @OnClick
    public void submit() {
        // A submit while loading is ignored, which also covers the secondary key.
        if (isLoadingShowing()) return;
        // Any row with a balance above zero, or an empty list, blocks submit with a toast.
        if (!allBalanceCleared()) { // 存在未完成的明细
            FeedbackUtils.showToastRes(this, 2131757266, Toast.LENGTH_SHORT);
            return;
        }
        finishWithTargetLocator();
    }

    // 目标库位相同点击事件
    @Subscribe
    public void onFindJobDetailSameLocEvent(FindJobDetailSameLocEvent event) {
        // The tapped detail becomes editingDetail, and only SKU-type details go on to the
        // same-target lookup.
        editingDetail = event.getJobDetail();
        if (LocInvType.SKU.key != editingDetail.getType()) return;
        // The code is lowercased because detailsByTargetLocator keys were lowercased when built.
        String targetLocatorCode = editingDetail.getTargetLocatorCode().toLowerCase();
        List<JobDetail> suggestDetails = detailsByTargetLocator.get(targetLocatorCode);
        if (suggestDetails != null && suggestDetails.size() > 0) {
            // The suggestions passed on are the original incoming details for that target, not the
            // merged rows.
            ChooseReplenishTaskSameTargetLocatorActivity.start(this,
                    editingDetail.getTargetLocatorCode(), suggestDetails, job.getJobMode());
        } else {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, 2131757408, Toast.LENGTH_SHORT);
        }
    }

    // 处理箱码搬箱上架
    private void handleBoxCode(String boxCode) {
        // Once the locator is completed, scans are ignored; boxCode is expected in lower case to
        // match the detailsByBox keys.
        if (completed || StringUtils.isEmpty(boxCode)) return;
        mEtBoxCode.setText(null);
        Map<String, List<JobDetail>> produceBatchMap = detailsByBox != null ? detailsByBox.get(boxCode) : null;
        if (produceBatchMap == null || produceBatchMap.size() == 0) {
            FeedbackUtils.showToastRes(this, 2131756919, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        JobDetail targetDetail = null;
        // Produce batches are scanned in insertion order, and the first detail with a balance
        // above zero wins; e.g. batch lists with balances [0] and [2, 4] give the row with balance
        // 2.
        for (List<JobDetail> detailList : produceBatchMap.values()) {
            if (targetDetail != null) break;
            for (JobDetail detail : detailList) {
                if (NumberUtil.toInt(detail.getBalanceNum()) > 0) {
                    targetDetail = detail;
                    break;
                }
            }
        }
        if (targetDetail == null) { // 该箱码下没有待上架的明细
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, 2131757301, Toast.LENGTH_SHORT);
            return;
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        // A scan shelves the whole remaining balance of that row at once, by setting its current
        // number to its real balance.
        targetDetail.setCurrentNum(targetDetail.getRealBalanceNum());
        List<JobDetail> selectedDetails = new ArrayList<JobDetail>();
        selectedDetails.add(targetDetail);
        // indexOf finds the row because detailsByBox holds the same merged objects as detailList.
        int position = detailList.indexOf(targetDetail);
        if (position > -1) {
            mRvDetailList.scrollToPosition(position);
            adapter.setSelectedDetails(selectedDetails);
        }
        refreshDetailList();
        updateSubmitColor();
        // Clearing the last balance by scan closes the screen and posts the target locator without
        // pressing submit.
        if (allBalanceCleared()) finishWithTargetLocator();
    }

    // 提交箱码输入
    private void submitBoxCodeInput() {
        // Input is trimmed and lowercased to match the index keys; the field is cleared and the
        // keyboard hidden even when the input is empty.
        String boxCode = "";
        if (mEtBoxCode.getText() != null) {
            boxCode = mEtBoxCode.getText().toString().trim().toLowerCase();
        }
        mEtBoxCode.setText(null);
        hideKeyboard(mEtBoxCode);
        if (StringUtils.isNotEmpty(boxCode)) {
            handleBoxCode(boxCode);
        }
    }

    // 构建页面所需的明细索引模型
    private void buildDetailIndexes() {
        // All four structures are replaced on each call, so old indexes never keep rows from an
        // earlier build.
        detailList = new ArrayList<>();
        detailsBySourceLocator = new LinkedHashMap<>();
        detailsByBox = new LinkedHashMap<>();
        detailsByTargetLocator = new LinkedHashMap<>();
        if (incomingDetails != null && incomingDetails.size() > 0) {
            // Sorting happens in place on incomingDetails, so rows come out grouped in comparator
            // order.
            Collections.sort(incomingDetails, sortComparator); // 按目标库位路由优先级、目标库位、类型、编码排序
            for (JobDetail detail : incomingDetails) {
                // Details with no target, BOX details with no box code, and every SKU detail are
                // left out of all indexes and the list.
                if (StringUtils.isEmpty(detail.getTargetLocatorCode())
                        || (LocInvType.BOX.key == detail.getType() && StringUtils.isEmpty(detail.getBoxCode()))
                        || LocInvType.SKU.key == detail.getType()) {
                    continue;
                }
                String sourceLocatorCode = detail.getSourceLocatorCode().toLowerCase();
                String targetLocatorCode = detail.getTargetLocatorCode().toLowerCase();
                String boxCode = detail.getBoxCode().toLowerCase();
                String boxRuleId = detail.getBoxRuleId();
                String produceBatchId = detail.getProduceBatchId();
                // Box index: lowercased box code, then produce batch id, then the list of merged
                // rows.
                Map<String, List<JobDetail>> produceBatchMap = detailsByBox.get(boxCode);
                if (produceBatchMap == null) {
                    produceBatchMap = new LinkedHashMap<>();
                    detailsByBox.put(boxCode, produceBatchMap);
                }
                List<JobDetail> boxDetails = produceBatchMap.get(produceBatchId);
                if (boxDetails == null) {
                    boxDetails = new ArrayList<>();
                    produceBatchMap.put(produceBatchId, boxDetails);
                }
                // 按目标库位拆分任务明细列表
                List<JobDetail> targetDetails = detailsByTargetLocator.get(targetLocatorCode);
                if (targetDetails == null) {
                    targetDetails = new ArrayList<>();
                }
                targetDetails.add(detail);
                detailsByTargetLocator.put(targetLocatorCode, targetDetails);
                // 按来源库位、箱规、生产批次合并明细
                Map<String, Map<String, JobDetail>> mSourceDetailNodeMap = detailsBySourceLocator.get(sourceLocatorCode);
                if (mSourceDetailNodeMap == null) {
                    mSourceDetailNodeMap = new LinkedHashMap<>();
                    detailsBySourceLocator.put(sourceLocatorCode, mSourceDetailNodeMap);
                }
                Map<String, JobDetail> mProduceDetailNodeMap = mSourceDetailNodeMap.get(boxRuleId);
                if (mProduceDetailNodeMap == null) {
                    mProduceDetailNodeMap = new LinkedHashMap<>();
                    mSourceDetailNodeMap.put(boxRuleId, mProduceDetailNodeMap);
                }
                // Rows merge by source locator, box rule and produce batch; two details sharing
                // all three with totals 5 and 3 become one row with total 8.
                JobDetail mboxDetail = mProduceDetailNodeMap.get(produceBatchId);
                if (mboxDetail != null) { // 合并总数、已完成数量、当前数量
                    int totalNum = NumberUtil.toInt(mboxDetail.getTotalNum()) + NumberUtil.toInt(detail.getTotalNum());
                    int completedNum = NumberUtil.toInt(mboxDetail.getCompletedNum()) + NumberUtil.toInt(detail.getCompletedNum());
                    int currentNum = NumberUtil.toInt(mboxDetail.getCurrentNum()) + NumberUtil.toInt(detail.getCurrentNum());
                    mboxDetail.setTotalNum(String.valueOf(totalNum));
                    mboxDetail.setCompletedNum(String.valueOf(completedNum));
                    mboxDetail.setCurrentNum(String.valueOf(currentNum));
                } else { // 新增明细到列表
                    // The deep copy keeps the merge sums off the incoming objects; the copy goes
                    // into the box list of the detail that creates it, into the merge map and into
                    // detailList, so all three share it.
                    mboxDetail = BeanCopyUtils.deepCopy(detail);
                    boxDetails.add(mboxDetail);
                    mProduceDetailNodeMap.put(produceBatchId, mboxDetail);
                    detailList.add(mboxDetail);
                }
            }
        }
    }

    // 重置所有任务明细的当前上架数量为剩余数量
    private void resetAllCurrentNums() {
        // An empty or missing list is left alone, with no refresh and no colour update.
        if (detailList != null && detailList.size() != 0) {
            for (JobDetail detail : detailList) {
                detail.setCurrentNum(detail.getRealBalanceNum());
            }
            refreshDetailList();
            updateSubmitColor();
        }
    }

    // 检查是否所有明细都已完成
    private boolean allBalanceCleared() {
        // An empty list counts as not cleared, so submit is refused and the scan auto-finish never
        // fires when no rows are shown.
        if (detailList != null && detailList.size() != 0) {
            for (JobDetail detail : detailList) {
                if (NumberUtil.toInt(detail.getBalanceNum()) > 0) return false;
            }
            return true;
        }
        return false;
    }

    // 切换不同的页面状态
    private void toggle() {
        // When completed, the submit area and the box-code input are both hidden, so the screen
        // can only be viewed.
        mLayoutRight.setVisibility(completed ? View.GONE : View.VISIBLE);
        mLayoutKeywords.setVisibility(completed ? View.GONE : View.VISIBLE);
    }

    /**
     * The list goes by sticky event rather than intent extra, and is posted after startActivity so
     * the new screen picks it up when it subscribes.
     */
    public static void start(Context context, Job job, JobDetail locatorDetail, boolean autoComplete,
                             List<JobDetail> mList) {
        Intent intent = new Intent(context, MoveTaskBoxOnActivity.class);
        intent.putExtra("job", job);
        intent.putExtra("locator", locatorDetail);
        intent.putExtra("isAutoComplete", autoComplete);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new SendMoveTaskBoxOnDataEvent(mList));
    }

    @Subscribe(sticky = true)
    public void onSendMoveTaskBoxOnDataEvent(SendMoveTaskBoxOnDataEvent eventJobDetailList) {
        if (eventJobDetailList != null) {
            incomingDetails = eventJobDetailList.getJobDetails();
            // The sticky event is removed once read, so a later screen does not get this list
            // again.
            EventBus.getDefault().removeStickyEvent(eventJobDetailList);
        }
    }

    // 创建
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The comparator is assigned before super.onCreate, so it is ready before the inherited
        // setup runs.
        sortComparator = (o1, o2) -> { // 按目标库位路由优先级、目标库位、类型、编码排序
            int type1 = o1.getType(), type2 = o2.getType();
            int priority1 = o1.getTargetLocatorRoutePriority(), priority2 = o2.getTargetLocatorRoutePriority();
            String to1 = o1.getTargetLocatorCode(), to2 = o2.getTargetLocatorCode();
            // The last sort key is the box code for BOX details and the SKU code for others, with
            // empty text when missing.
            String submitText1 = type1 == LocInvType.BOX.key ?
                    (StringUtils.isNotEmpty(o1.getBoxCode()) ? o1.getBoxCode() : "") :
                    (StringUtils.isNotEmpty(o1.getSkuCode()) ? o1.getSkuCode() : "");
            String submitText2 = type2 == LocInvType.BOX.key ?
                    (StringUtils.isNotEmpty(o2.getBoxCode()) ? o2.getBoxCode() : "") :
                    (StringUtils.isNotEmpty(o2.getSkuCode()) ? o2.getSkuCode() : "");
            // A detail with no target code sorts as an empty code with priority 0.
            if (StringUtils.isEmpty(to1)) {
                to1 = "";
                priority1 = 0;
            }
            if (StringUtils.isEmpty(to2)) {
                to2 = "";
                priority2 = 0;
            }
            // Lower route priority sorts first, then target code without regard to case, then type
            // number, then code text; e.g. priorities 1 and 2 put the priority-1 row first, and
            // equal priorities put A-01 before B-02.
            if (priority1 == priority2) {
                if (to1.equalsIgnoreCase(to2)) {
                    if (type1 == type2) {
                        return submitText1.compareToIgnoreCase(submitText2);
                    } else {
                        return Integer.compare(type1, type2);
                    }
                } else {
                    return to1.compareToIgnoreCase(to2);
                }
            } else {
                return Integer.compare(priority1, priority2);
            }
        };
        super.onCreate(savedInstanceState);
    }

    // 布局
    @Override
    protected int getLayoutId() {
        return 2131493189;
    }
}
