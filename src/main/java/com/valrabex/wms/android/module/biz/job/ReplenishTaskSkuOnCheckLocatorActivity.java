/*
 * Lets an operator confirm the target locators of a replenishment job's SKU details by scanning
 * locator codes, splitting details or changing their target locator along the way. start() opens
 * the screen with the job in the intent and posts the detail list as a sticky EventBus event,
 * which the sticky subscriber stores in detailList. onViewReady then builds two indices over that
 * list: locatorDetailMap groups details by lower-cased target locator code, and skuDetailMap holds
 * each detail by its id. A scan marks every detail under the scanned code as done, and once every
 * detail is done the screen closes and posts SubmitInvTaskOnCheckLocatorEvent with the list, as
 * back does too. Split, delete and locator-change events act on currentDetail and keep detailList
 * and both maps in step.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.content.Intent;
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

import com.valrabex.wms.android.event3.ChangeContainerEvent;
import com.valrabex.wms.android.event3.SplitJobDetailEvent;
import com.valrabex.wms.android.event3.EditJobLocatorEvent;
import com.valrabex.wms.android.event3.SubmitInvTaskOnCheckLocatorEvent;
import com.valrabex.wms.android.event3.SendReplenishTaskSkuOnCheckLocatorDataEvent;
import com.valrabex.wms.android.event3.DeleteJobDetailEvent;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.IdGenerator;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.equipment.Container;
import com.valrabex.wms.android.model.equipment.ContainerTurnoverBusinessType;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.Job;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.job.JobPriority;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.storage.LocatorSelectorActivity;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 补货SKU小箱上架检查库位页面
 *
 */
public class ReplenishTaskSkuOnCheckLocatorActivity extends BaseActivity {
    @BindView(2131297257)
    Toolbar mToolbar;
    @BindView(2131296744)
    View mLayoutLeft;
    @BindView(2131296548)
    ImageView mIvLeft;
    @BindView(2131297879)
    TextView mTvTitle;
    @BindView(2131297797)
    TextView mTvRight;
    @BindView(2131297841)
    TextView mTvSn;
    @BindView(2131296549)
    ImageView mIvLevel;
    @BindView(2131297884)
    TextView mTvTotalNum;
    @BindView(2131297618)
    TextView mTvLabelTotalNum;
    @BindView(2131296908)
    LinearLayout mLayoutSourceArea;
    @BindView(2131297613)
    TextView mTvLabelTargetArea;
    @BindView(2131297864)
    TextView mTvTargetArea;
    @BindView(2131297131)
    RecyclerView mRvDetailList;
    @BindView(2131296399)
    ExecutableEditText mEtBoxCode;

    private Job job;
    /**
     * The detail that last received an edit-locator or split event; splitCurrentDetail and
     * changeTargetLocator act on it.
     */
    private JobDetail currentDetail;
    private ReplenishTaskDetailAdapter adapter;
    // 作业明细
    private List<JobDetail> detailList;
    // 库位作业详情映射(目标库位)
    private Map<String, List<JobDetail>> locatorDetailMap = new HashMap<>();
    // sku作业详情映射(包含拆分明细)
    private Map<String, JobDetail> skuDetailMap = new HashMap<>();
    // 作业总数
    private int totalNum = 0;
    private SkuNumEditDialog skuNumDialog;
    /**
     * Container locators may be picked only when this flag and the next are both true.
     */
    private boolean replenishTransferEnabled;
    private boolean containerReplenishTransferEnabled;

    /**
     * EventBus hands a sticky event to a subscriber when it registers, so posting right after
     * startActivity still reaches the new screen.
     */
    public static void start(Context context, Job job, List<JobDetail> list) {
        Intent intent = new Intent(context, ReplenishTaskSkuOnCheckLocatorActivity.class);
        intent.putExtra("job", job);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new SendReplenishTaskSkuOnCheckLocatorDataEvent(list));
    }

    @Override
    protected void onViewReady() {
        StoragePolicy policy = storageStore.getStoragePolicy();
        // A missing policy turns all four options off.
        boolean enableSnBatch = policy != null && policy.getEnableStandardProduceBatchSn();
        boolean enablePickDefectiveInventory = policy != null && policy.getEnableDefectiveInventory();
        replenishTransferEnabled = policy != null && policy.getEnableReplenishTransfer();
        containerReplenishTransferEnabled = policy != null && policy.getEnableContainerReplenishTransfer();
        if (adapter != null) {
            adapter.setEnableBatchSn(enableSnBatch);
            adapter.setSelectable(enablePickDefectiveInventory);
        }
        initDetailMaps();
        showJobInfo();
        refreshAdapter();
    }

    @Override
    protected void initData() {
        // Sets up the toolbar with only the left back control shown and the right text hidden.
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(2131756803);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvRight.setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {
        mTvLabelTotalNum.setText(2131756258);
        mLayoutSourceArea.setVisibility(View.GONE);
        mTvLabelTargetArea.setText(2131756455);
        skuNumDialog = new SkuNumEditDialog(this);
        skuNumDialog.setShowLocator(true);
        // A confirmed quantity from the dialog goes to onSkuNumConfirmed, which splits
        // currentDetail.
        skuNumDialog.setCallback((description, num, bean) -> onSkuNumConfirmed(description, num, bean));
        mRvDetailList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvDetailList.setHasFixedSize(true);
        adapter = new ReplenishTaskDetailAdapter(this, true);
        mRvDetailList.setAdapter(adapter);
        // 初始化配置扫描框相关
        mEtBoxCode.setHint(2131755567);
        mEtBoxCode.setExecutableArea(2);
        // A scan runs either from the ExecuteWatcher or from the editor action below; both lead to
        // scanBoxCode.
        mEtBoxCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onContentChanged(EditText editText) {
            }

            @Override
            public void onExecute(EditText editText) {
                scanBoxCode();
            }
        });
        mEtBoxCode.setOnEditorActionListener((view, actionId, event) -> onEditorAction(view, actionId, event));
        mEtBoxCode.requestFocus();
    }

    @OnClick
    public void back() {
        onBackPressed();
    }

    @OnTouch
    public boolean hideKeyboard(View v) {
        // The hide is posted so it runs after the current touch is dispatched, and returning false
        // leaves the touch unconsumed.
        v.post(() -> hideBoxCodeKeyboard());
        return false;
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // With no intent, job stays null.
            job = (Job) intent.getSerializableExtra("job");
        }
    }

    @Subscribe
    public void onEditJobLocatorEvent(EditJobLocatorEvent event) {
        // The detail becomes current before the selector opens, so a later locator or container
        // event is applied to it.
        currentDetail = event.getJobDetail();
        List<String> sourceIds = new ArrayList<>();
        // 来源库位
        sourceIds.add(currentDetail.getSourceLocatorId());
        List locatorUseModes = Collections.singletonList(LocatorUseMode.DEFECTIVE.key);
        List businessTypes = Collections.singletonList(ContainerTurnoverBusinessType.REPLENISH_TRANSFER.key);
        // The selector receives the detail's source locator id, the defective use mode and the
        // replenish-transfer business type, and container locators are allowed only when both
        // transfer flags are on.
        LocatorSelectorActivity.launchWithFlags(this, null, null, false, false, true, isContainerLocatorAllowed(), sourceIds, null, locatorUseModes, businessTypes, null);
    }

    @Subscribe
    public void onChangeLocatorEvent(ChangeLocatorEvent event) {
        changeTargetLocator(event.getLocator());
    }

    @Subscribe
    public void onChangeContainerEvent(ChangeContainerEvent holder) {
        // A container is wrapped as a Locator that carries the container's id and code and is
        // flagged as a container; a null container clears the target instead.
        Locator locator = null;
        Container containerTurnover = holder.getContainerTurnover();
        if (containerTurnover != null) {
            locator = new Locator(containerTurnover.getContainerId(), containerTurnover.getContainerCode());
            locator.setIsContainer(true);
        }
        changeTargetLocator(locator);
    }

    @Subscribe
    public void onDeleteJobDetailEvent(DeleteJobDetailEvent event) {
        JobDetail jobDetail = event.getJobDetail();
        // Only details present in detailList (found by equals) are removed from the list and from
        // both maps.
        if (detailList.indexOf(jobDetail) > -1) {
            detailList.remove(jobDetail);
            skuDetailMap.remove(jobDetail.getDetailId());
            String targetLocatorCode = StringUtils.isNotEmpty(jobDetail.getTargetLocatorCode()) ? jobDetail.getTargetLocatorCode().toLowerCase() : "";
            List<JobDetail> list = locatorDetailMap.get(targetLocatorCode);
            if (list != null) {
                list.remove(jobDetail);
            }
            JobDetail parentDetail = StringUtils.isNotEmpty(jobDetail.getParentId()) ? skuDetailMap.get(jobDetail.getParentId()) : null;
            // 删除拆分
            if (parentDetail != null) {
                // A deleted split gives its quantity back to its parent. For example, a parent of
                // 10 split into 7 and 3 returns to 7 + 3 = 10 when the child is deleted.
                parentDetail.setTotalNum(String.valueOf(NumberUtil.toInt(jobDetail.getTotalNum()) + NumberUtil.toInt(parentDetail.getTotalNum())));
            }
        }
        // The list is redrawn even when nothing was removed.
        refreshAdapter();
    }

    @Subscribe(sticky = true)
    public void onSendReplenishTaskSkuOnCheckLocatorDataEvent(SendReplenishTaskSkuOnCheckLocatorDataEvent event) {
        detailList = event.getJobDetails();
        // Removing the sticky event means the same list is not delivered to a later subscriber.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe
    public void onSplitJobDetailEvent(SplitJobDetailEvent jobDetailHolder) {
        JobDetail jobDetail = jobDetailHolder.getJobDetail();
        // The detail becomes current even when the type check below rejects it.
        currentDetail = jobDetail;
        if (LocInvType.SKU.key != jobDetail.getType()) {
            return;
        }
        // One unit must stay with the parent. With a real balance of 5 the dialog allows 1 to 4,
        // and with a balance of 1 the limit is 0, so only the toast is shown.
        int limit = NumberUtil.toInt(currentDetail.getRealBalanceNum()) - 1;
        if (limit == 0) {
            FeedbackUtils.showToastRes(this, 2131757305, Toast.LENGTH_SHORT);
            return;
        }
        skuNumDialog.setLimit(1, limit, getString(2131757302) + limit);
        skuNumDialog.showSku(null, String.valueOf(1), currentDetail);
    }

    private void initDetailMaps() {
        // Returns without building the maps if the sticky list has not arrived.
        if (detailList == null) {
            return;
        }
        for (JobDetail detail : detailList) {
            List<JobDetail> jobDetails;
            totalNum += NumberUtil.toInt(detail.getTotalNum());
            // Keys are lower-cased so that lookups from scanBoxCode, which lower-cases the scan,
            // ignore case; a null code is grouped under the empty key.
            jobDetails = locatorDetailMap.get(detail.getTargetLocatorCode() != null ? detail.getTargetLocatorCode().toLowerCase() : "");
            if (jobDetails == null) {
                jobDetails = new ArrayList<>();
            }
            jobDetails.add(detail);
            locatorDetailMap.put(detail.getTargetLocatorCode() != null ? detail.getTargetLocatorCode().toLowerCase() : "", jobDetails);
            skuDetailMap.put(detail.getDetailId(), detail);
        }
    }

    private void showJobInfo() {
        mTvSn.setText(job.getJobNo());
        JobPriority priority = job.getPriority() != null ? JobPriority.getPriorityByKey(job.getPriority()) : null;
        if (priority != null) {
            mIvLevel.setVisibility(View.VISIBLE);
            mIvLevel.setImageResource(priority.iconResId);
        } else {
            mIvLevel.setVisibility(View.GONE);
        }
        mTvTotalNum.setText(String.valueOf(totalNum));
        // This reads the first detail's target code, so detailList must be non-empty here.
        mTvTargetArea.setText(detailList.get(0).getTargetLocatorCode());
    }

    private boolean onEditorAction(TextView view, int action, KeyEvent event) {
        // A Done action or an Enter key release starts a scan; true is returned for every action,
        // so other editor actions are consumed as well.
        if (EditorInfo.IME_ACTION_DONE == action
                || event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
            scanBoxCode();
        }
        return true;
    }

    private void scanBoxCode() {
        String barcode = mEtBoxCode.getText() != null ? mEtBoxCode.getText().toString().trim().toLowerCase() : "";
        // The field is cleared before the lookup, so the next scan starts empty whether or not
        // this one matches.
        mEtBoxCode.setText("");
        hideKeyboard(mEtBoxCode);
        List<JobDetail> jobDetails = locatorDetailMap.get(barcode);
        // The empty check is needed because details without a target code, such as new splits, sit
        // under the empty key; without it, an empty scan would mark them all as done.
        if (barcode.isEmpty() || jobDetails == null) {
            FeedbackUtils.showToastRes(this, 2131757243, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        applyScannedDetails(jobDetails);
    }

    private void onSkuNumConfirmed(String description, String num, BaseModel bean) {
        skuNumDialog.dismiss();
        splitCurrentDetail(num);
    }

    /**
     * 拆分明细
     *
     */
    private void splitCurrentDetail(String totalNum) {
        // Only SKU details can be split; others are left unchanged.
        if (LocInvType.SKU.key != currentDetail.getType()) {
            return;
        }
        // 拷贝新的作业详情
        JobDetail newJobDetail = BeanCopyUtils.deepCopy(currentDetail);
        if (newJobDetail == null) {
            return;
        }
        // The copy gets a fresh id so it has its own entry in skuDetailMap and can point back to
        // its parent.
        newJobDetail.setDetailId(IdGenerator.nextId());
        // 目标库位清空
        newJobDetail.setTargetLocatorId(null);
        newJobDetail.setTargetLocatorCode(null);
        // 当前完成数不继承
        newJobDetail.setCurrentNum(String.valueOf(0));
        newJobDetail.setCompletedNum(String.valueOf(0));
        // The child gets the requested quantity and no target locator, so the operator must give
        // it one.
        newJobDetail.setTotalNum(totalNum);
        newJobDetail.setParentId(currentDetail.getDetailId());
        newJobDetail.setIsChild(true);
        // 将新拷贝的详情加入列表
        detailList.add(detailList.indexOf(currentDetail) + 1, newJobDetail);
        // 更新当前详情数量
        currentDetail.setTotalNum(String.valueOf(NumberUtil.toInt(currentDetail.getTotalNum()) - NumberUtil.toInt(totalNum)));
        currentDetail.setCurrentNum(String.valueOf(NumberUtil.toInt(currentDetail.getCurrentNum()) - NumberUtil.toInt(totalNum)));
        // 刷新数据
        skuDetailMap.put(newJobDetail.getDetailId(), newJobDetail);
        // The child has no target code, so it goes under the empty key, the same one
        // initDetailMaps uses for such details.
        List<JobDetail> list = locatorDetailMap.get("");
        if (list == null) {
            list = new ArrayList<>();
            locatorDetailMap.put("", list);
        }
        list.add(newJobDetail);
        refreshAdapter();
    }

    /**
     * 刷新列表
     *
     */
    private void refreshAdapter() {
        // The whole list is handed over and fully redrawn after each change.
        adapter.setDetails(detailList);
        adapter.notifyDataSetChanged();
    }

    private void checkAllCompleted() {
        boolean allCompleted = true;
        for (JobDetail temp : detailList) {
            // Counts are compared as strings, so a detail is complete only when currentNum has the
            // same text as realBalanceNum, which applyScannedDetails copies across.
            if (!temp.getRealBalanceNum().equalsIgnoreCase(temp.getCurrentNum())) {
                allCompleted = false;
            }
        }
        if (allCompleted) {
            // The screen closes and the full list, including splits, goes to the
            // SubmitInvTaskOnCheckLocatorEvent listener.
            finish();
            EventBus.getDefault().post(new SubmitInvTaskOnCheckLocatorEvent(detailList));
        }
    }

    private void applyScannedDetails(List<JobDetail> jobDetails) {
        if (skuDetailMap == null) {
            return;
        }
        for (JobDetail detail : jobDetails) {
            // Each detail is looked up again by id, and ids not in skuDetailMap are skipped.
            JobDetail skuDetail = skuDetailMap.get(detail.getDetailId());
            if (skuDetail == null) {
                continue;
            }
            // A scan counts the detail as fully placed by setting its current count to its real
            // balance.
            skuDetail.setCurrentNum(skuDetail.getRealBalanceNum());
        }
        refreshAdapter();
        // The completion check runs after every successful scan, so the scan that completes the
        // last detail also closes the screen.
        checkAllCompleted();
    }

    private void changeTargetLocator(Locator locator) {
        if (currentDetail == null) {
            return;
        }
        String oldCode = currentDetail.getTargetLocatorCode() != null ? currentDetail.getTargetLocatorCode().toLowerCase() : null;
        List<JobDetail> oldJobDetails;
        // 换库位
        if (locator != null && StringUtils.isNotEmpty(locator.getLocatorId()) && StringUtils.isNotEmpty(locator.getLocatorCode())) {
            // Choosing the locator that is already set changes nothing, and the list is not
            // redrawn.
            if (StringUtils.isNotEmpty(currentDetail.getTargetLocatorId()) && currentDetail.getTargetLocatorId().equalsIgnoreCase(locator.getLocatorId())) {
                return;
            }
            oldJobDetails = locatorDetailMap.get(oldCode);
            if (oldJobDetails != null) {
                // The detail is moved from the old code's group to the new code's group, so later
                // scans of the new code reach it.
                oldJobDetails.remove(currentDetail);
            }
            currentDetail.setTargetLocatorId(locator.getLocatorId());
            currentDetail.setTargetLocatorCode(locator.getLocatorCode());
            // Giving the detail a valid target clears its illegal flag.
            currentDetail.setIsIllegal(false);
            List<JobDetail> newJobDetails = locatorDetailMap.get(locator.getLocatorCode().toLowerCase());
            if (newJobDetails == null) {
                newJobDetails = new ArrayList<>();
                locatorDetailMap.put(locator.getLocatorCode().toLowerCase(), newJobDetails);
            }
            newJobDetails.add(currentDetail);
        } else {
            // A null or incomplete locator removes the detail from its old code group and leaves
            // it with no target.
            oldJobDetails = locatorDetailMap.get(oldCode);
            if (oldJobDetails != null) {
                oldJobDetails.remove(currentDetail);
            }
            currentDetail.setTargetLocatorId(null);
            currentDetail.setTargetLocatorCode(null);
        }
        // The adapter then marks only the changed detail as selected.
        adapter.setSelectedDetails(Collections.singletonList(currentDetail));
        refreshAdapter();
    }

    private boolean isContainerLocatorAllowed() {
        // Container targets require both the replenish-transfer and the container
        // replenish-transfer policy options.
        return replenishTransferEnabled && containerReplenishTransferEnabled;
    }

    /**
     * Back always hands the list, including splits and scanned counts, to the listener of
     * SubmitInvTaskOnCheckLocatorEvent.
     */
    @Override
    public void onBackPressed() {
        finish();
        // Back sends the same event as completion, whether or not every detail has been scanned.
        EventBus.getDefault().post(new SubmitInvTaskOnCheckLocatorEvent(detailList));
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The hardware primary key acts as back only while the left control is visible, enabled
        // and clickable; performClick goes through its bound click handler to back().
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
    }

    private void hideBoxCodeKeyboard() {
        hideSoftInputFrom(mEtBoxCode);
    }

    @Override
    protected int getLayoutId() {
        return 2131493265;
    }
}
