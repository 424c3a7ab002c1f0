/*
 * Runs one pre-packaging job: the user reserves stock for each SKU at source locators and then
 * submits it all into one target locator. The task arrives through a sticky event posted by
 * start(). onViewReady binds the header and then loads details from JobService. The details are
 * kept in three maps: skuDetailMap holds one cleared template per SKU, ratioMap holds each SKU's
 * pack ratio, and lockedDetailMap holds the rows locked per SKU. Lock, auto-lock and delete
 * requests go to the server and their results are merged into lockedDetailMap. rebuildDetailList
 * then derives displayDetails, the complete count and the submit colour from those maps.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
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
import com.valrabex.wms.android.event3.EditPrePackageDetailNumEvent;
import com.valrabex.wms.android.event3.DeletePrePackageDetailEvent;
import com.valrabex.wms.android.event3.EditPrePackageDetailLocatorEvent;
import com.valrabex.wms.android.event3.SendPrePackageTaskDataEvent;
import com.valrabex.wms.android.event3.FinishJobEvent;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.job.ExceptionJob;
import com.valrabex.wms.android.model.job.GetPrePackTaskDetailResponse;
import com.valrabex.wms.android.model.job.JobType;
import com.valrabex.wms.android.model.job.PrePackTask;
import com.valrabex.wms.android.model.job.PrePackTaskDetail;
import com.valrabex.wms.android.model.job.PrePackTaskRatio;
import com.valrabex.wms.android.model.job.SubmitPrePackTaskAutoLockResponse;
import com.valrabex.wms.android.model.job.SubmitPrePackTaskClearAndLockInvResponse;
import com.valrabex.wms.android.model.job.SubmitPrePackTaskResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.storage.LocWithInvSelectorActivity;
import com.valrabex.wms.android.module.biz.storage.LocatorSelectorActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.DragViewHelper;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 预包装作业单
 */
public class PrePackageTaskActivity extends BaseActivity {

    @BindView(R.id.tv_right)
    TextView mTvRight;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    @BindView(R.id.layout_left)
    LinearLayout mLayoutLeft;

    @BindView(R.id.layout_right)
    LinearLayout mLayoutRight;

    @BindView(R.id.iv_lock)
    ImageView mIvLock;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.tv_job_no)
    TextView mTvJobNo;

    @BindView(R.id.tv_pre_policy)
    TextView mTvPrePolicy;

    @BindView(R.id.tv_plan_num)
    TextView mTvPlanNum;

    @BindView(R.id.tv_complete_num)
    TextView mTvCompleteNum;

    @BindView(R.id.tv_target_locator)
    TextView mTvTargetLocator;

    /**
     * Scan or typed entry for the target locator code; searchLocator matches it against the task's
     * locator list.
     */
    @BindView(R.id.et_locator_code)
    ExecutableEditText mEtLocatorCode;

    @BindView(R.id.rv_detail_list)
    RecyclerView mRvDetailList;

    /**
     * Remote job service, set in initServices; every load, lock, abandon and submit call goes
     * through it.
     */
    private JobService service;

    /**
     * Leave confirmation; confirming abandons the task on the server instead of just closing.
     */
    private CustomAlertDialog leaveDialog;
    /**
     * Quantity editor for a locked row; the row travels as the dialog tag and comes back in
     * onEditNumConfirm.
     */
    private SkuNumEditDialog skuNumDialog;
    /**
     * Shown only when the computed complete count is zero, so the user confirms before submitting
     * a partial job.
     */
    private CustomAlertDialog submitDialog;

    /**
     * Set by the sticky SendPrePackageTaskDataEvent and null until then; most methods below
     * dereference it.
     */
    private PrePackTask task;
    /**
     * Per-SKU template copied from the loaded details with all lock, source and batch fields
     * cleared. It is a LinkedHashMap, so display order follows the server list, and a later detail
     * with the same SKU replaces an earlier one. rebuildDetailList copies it for the unlocked
     * remainder row.
     */
    private Map<String, PrePackTaskDetail> skuDetailMap;
    /**
     * SKU-包装比例
     */
    private Map<String, Integer> ratioMap;
    /**
     * 已绑定库位的明细
     */
    private Map<String, List<PrePackTaskDetail>> lockedDetailMap;
    /**
     * 应显示的明细列表
     */
    private List<PrePackTaskDetail> displayDetails;
    /**
     * The task's locator list, used by searchLocator to resolve a typed code.
     */
    private List<Locator> locators;
    private PrePackageTaskDetailAdapter detailAdapter;

    /**
     * Row whose locator or quantity is being changed; a ChangeLocatorEvent received while not
     * choosing the target applies to this row.
     */
    private PrePackTaskDetail editingDetail;

    /**
     * Destination written into every submitted row by buildSubmitList; it defaults to the task's
     * first locator in bindTaskInfo.
     */
    private Locator targetLocator;
    /**
     * Routes ChangeLocatorEvent: true makes the event replace targetLocator, false makes it relock
     * editingDetail. Only onEditPrePackageDetailLocatorEvent sets it back to false.
     */
    private boolean isChoosingTarget;

    @Override
    protected void onPrimaryKeyUp() {
        // A hardware key press triggers the back button only when that button is visible, enabled
        // and clickable, matching what a touch could do.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // Same guard for the submit button; the clickable flag is what onLoadingShown switches
        // off.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Blocks submit, locator scanning and the lock icon while a request is pending, so a
        // second request cannot start before the first callback.
        mLayoutRight.setClickable(false);
        mEtLocatorCode.setEnabled(false);
        mIvLock.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        // Restores the three controls that onLoadingShown disabled.
        mLayoutRight.setClickable(true);
        mEtLocatorCode.setEnabled(true);
        mIvLock.setClickable(true);
    }

    @OnClick(R.id.tv_pre_lock)
    public void autoLock() {
        // The pre-lock label asks the server to auto-lock every remainder row.
        autoLockDetails();
    }

    @OnClick(R.id.layout_left)
    public void back() {
        onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_pre_package_task;
    }

    @Override
    protected void onViewReady() {
        // bindTaskInfo must run first because it sets locators and targetLocator, which later lock
        // and submit steps read.
        bindTaskInfo();
        loadPrePackTaskDetail();
    }

    @OnClick(R.id.tv_target_locator)
    public void chooseTargetLocator() {
        isChoosingTarget = true;
        // Raising the flag first makes the selector's ChangeLocatorEvent update the target. The
        // current target id and the task's own locators are passed so the choice is limited to
        // them.
        LocatorSelectorActivity.launchWithPresetLocators(this, targetLocator.getLocatorId(), task.getLocatorList(), true);
    }

    @Override
    protected void initServices() {
        super.initServices();
        service = JobServiceImpl.getInstance();
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        // 标题栏
        mToolbar.setContentInsetsAbsolute(0, 0);
        // 左按钮
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.arrow_left);
        mIvLeft.setVisibility(View.VISIBLE);
        // 标题
        mTvTitle.setText(R.string.title_pre_package_task);
        mTvTitle.setVisibility(View.VISIBLE);
        // 右按钮
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.label_submit);
        // The submit label starts grey; updateRightButtonState switches it to the active colour
        // once at least one locked row exists.
        mTvRight.setTextColor(getResources().getColor(R.color.red_dedede));
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        // Makes the floating lock icon draggable, with its position handled by the helper under
        // the pre-package key.
        DragViewHelper.bindDrag(mIvLock, settings, DragViewHelper.DragViewType.PRE_PACKAGE_LOCK);

        // 退出
        leaveDialog = new CustomAlertDialog(this);
        leaveDialog.setTitleRes(R.string.title_notice);
        leaveDialog.setMessageRes(R.string.err_pre_package_task_leave);
        leaveDialog.setNegativeButton(R.string.label_cancel, this::onCancelLeave);
        leaveDialog.setPositiveButton(R.string.label_confirm, this::onConfirmLeave);

        // 修改数量
        skuNumDialog = new SkuNumEditDialog(this);
        skuNumDialog.setShowLocator(true);
        skuNumDialog.setCallback(this::onEditNumConfirm);

        // 提交
        submitDialog = new CustomAlertDialog(this);
        submitDialog.setTitleRes(R.string.title_notice_submit);
        submitDialog.setMessageRes(R.string.err_pre_package_submit);
        submitDialog.setNegativeButton(R.string.label_cancel, this::onCancelSubmit);
        submitDialog.setPositiveButton(R.string.label_confirm, this::onConfirmSubmit);

        mRvDetailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvDetailList.setHasFixedSize(true);
        // The adapter posts the delete, edit-locator and edit-number events that the subscribers
        // below handle.
        detailAdapter = new PrePackageTaskDetailAdapter(this);
        mRvDetailList.setAdapter(detailAdapter);

        mEtLocatorCode.setExecutableArea(2);
        mEtLocatorCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onContentChanged(EditText editText) {
            }

            @Override
            public void onExecute(EditText editText) {
                // Executing from the edit text's action area runs the same lookup as the keyboard
                // action.
                PrePackageTaskActivity.this.searchLocator();
            }
        });
        // The editor listener also triggers the lookup from the soft keyboard or a hardware Enter.
        mEtLocatorCode.setOnEditorActionListener(this::onLocatorEditorAction);
        mEtLocatorCode.requestFocus();
    }

    @OnTouch(R.id.layout_parent)
    public boolean hideKeyboard(View view) {
        // Posting defers the keyboard hide until after the touch is handled. Returning false
        // leaves the touch unconsumed for the layout's other handlers.
        view.post(this::focusLocatorInput);
        return false;
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // A fresh login closes this job screen rather than resuming it.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it only opens the leave dialog, whose confirm
        // path abandons the task.
        leaveDialog.show();
    }

    @Subscribe
    public void onChangeLocatorEvent(ChangeLocatorEvent event) {
        Locator locator = event.getLocator();
        // A selection without a locator id is ignored for both the target and row cases.
        if (locator == null || StringUtils.isEmpty(locator.getLocatorId())) {
            return;
        }
        // isChoosingTarget stays true after a target pick, so later selections keep changing the
        // target until an edit-locator event clears it.
        if (isChoosingTarget) {
            targetLocator = locator;
            mTvTargetLocator.setText(locator.getLocatorCode());
        } else {
            if (editingDetail != null) {
                String lockLocId = editingDetail.getLockLocator() != null ? editingDetail.getLockLocator().getLocatorId() : null;

                // A locked row moved to a different locator transfers its whole lock quantity with
                // the source cleared. For example, 10 locked at A and B chosen gives a request for
                // 10 at B.
                if (editingDetail.getLockQuantity() > 0 && StringUtils.isNotEmpty(lockLocId) && !lockLocId.equalsIgnoreCase(locator.getLocatorId())) {
                    requestLockInv(Action.APPLY_LOCATOR_LOCK, editingDetail, locator, editingDetail.getLockQuantity(), true);
                } else if (editingDetail.getLockQuantity() == 0 && StringUtils.isEmpty(lockLocId)) {
                    requestLockInv(Action.APPLY_LOCATOR_LOCK, editingDetail, locator, editingDetail.getUnlockedNum(), true);
                }
            }
        }
    }

    @Subscribe
    public void onDeletePrePackageDetailEvent(DeletePrePackageDetailEvent event) {
        PrePackTaskDetail detail = event.getPrePackTaskDetail();
        // Only rows that rebuildDetailList marked deletable and that carry a locator are released.
        // The request has no target and a quantity of 0, and removeDetail runs only after the
        // server succeeds.
        if (detail != null && detail.isDeletable() && detail.getLockLocator() != null && !StringUtils.isEmpty(detail.getLockLocator().getLocatorId())) {
            requestLockInv(Action.DELETE_DETAIL, detail, null, 0, true);
        }
    }

    @Subscribe
    public void onEditPrePackageDetailLocatorEvent(EditPrePackageDetailLocatorEvent event) {
        PrePackTaskDetail detail = event.getPrePackTaskDetail();
        if (detail == null) {
            return;
        }
        // Clears the target flag so the selector's ChangeLocatorEvent result is applied to this row.
        isChoosingTarget = false;
        editingDetail = detail;
        Locator loc = null;
        // The row's current locator is preselected only when it is locked. A remainder row opens
        // the selector without a preset.
        if (detail.getLockLocator() != null && StringUtils.isNotEmpty(detail.getLockLocator().getLocatorId())) {
            loc = detail.getLockLocator();
        }
        // Limits the stock selector to working, box-choose and defective locator modes, and the
        // last argument limits it to normal inventory.
        List<Integer> storageTypes = new ArrayList<>();
        storageTypes.add(LocatorUseMode.WORKING.key);
        storageTypes.add(LocatorUseMode.BOX_CHOOSE.key);
        storageTypes.add(LocatorUseMode.DEFECTIVE.key);
        LocWithInvSelectorActivity.startWithFilters(this, task.getOwnerId(), editingDetail.getSkuId(), null, loc, false,
                null, storageTypes, true, true, true, LocInvProperty.NORMAL.key);
    }

    @Subscribe
    public void onEditPrePackageDetailNumEvent(EditPrePackageDetailNumEvent event) {
        PrePackTaskDetail detail = event.getPrePackTaskDetail();
        // Only locked rows with a locator can have their quantity edited; remainder rows ignore
        // the event.
        if (detail != null && detail.getLockQuantity() > 0 && detail.getLockLocator() != null && !StringUtils.isEmpty(detail.getLockLocator().getLocatorId())) {
            // Sets the dialog limit to 1 with the less-than-1 warning, then opens it with the
            // locator code, the current lock quantity and the row as tag.
            skuNumDialog.setLimit(1, null, getString(R.string.warn_sku_edit_num_less_than_1));
            skuNumDialog.showSku(detail.getLockLocator().getLocatorCode(), String.valueOf(detail.getLockQuantity()), detail);
        }
    }

    @Subscribe(sticky = true)
    public void onSendPrePackageTaskDataEvent(SendPrePackageTaskDataEvent event) {
        if (event != null) {
            task = event.getPrePackTask();
            // Removing the consumed sticky event stops a later instance from picking up this task
            // again.
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @OnClick(R.id.tv_right)
    public void submit() {
        // A tap is ignored while any request is pending or before the task has arrived.
        if (isLoadingShowing()) {
            return;
        }
        if (task == null) {
            return;
        }
        // buildSubmitList also stamps source and target onto the stored rows, so the same-locator
        // check below compares current values.
        List<PrePackTaskDetail> details = buildSubmitList();
        int num = calcCompleteNum();
        if (details == null || details.size() == 0) {
            FeedbackUtils.showToastRes(this, R.string.err_pre_package_no_detail, Toast.LENGTH_SHORT);
            return;
        }
        // Zero complete packs still allows submission after confirmation. For example, ratios A=2,
        // B=3 with A=4, B=2 locked give min(2, 0) = 0. Any row whose source equals the target in
        // both id and code blocks it with a toast.
        if (num == 0) {
            boolean sameLoc = false;
            for (PrePackTaskDetail detail : details) {
                if (detail.getSourceLocatorId().equalsIgnoreCase(detail.getTargetLocatorId())
                        && detail.getSourceLocatorCode().equalsIgnoreCase(detail.getTargetLocatorCode())) {
                    sameLoc = true;
                    break;
                }
            }
            if (sameLoc) {
                FeedbackUtils.showToastRes(this, R.string.err_pre_package_task_same_locator, Toast.LENGTH_SHORT);
                return;
            }
            submitDialog.show();
        } else {
            // With at least one complete pack the job is submitted without the confirmation
            // dialog.
            submitPrePackTask();
        }
    }

    /**
     * 输入框动作
     *
     * @param view  视图
     * @param actid 动作ID
     * @param event 事件
     * @return 消息处理结果
     */
    private boolean onLocatorEditorAction(TextView view, int actid, KeyEvent event) {
        // 6 is the IME done action; otherwise only an ACTION_UP (1) of KEYCODE_ENTER (66) counts,
        // so the key-down half of Enter does not run a second lookup.
        if (6 == actid || (event != null && 1 == event.getAction() && 66 == event.getKeyCode())) {
            searchLocator();
        }

        // Always returns true, so every editor action is consumed here.
        return true;
    }

    /**
     * 加锁
     *
     * @param current 当前选中
     * @param locator 锁定库位
     * @param details 锁定结果列表
     */
    private void applyLocatorLock(PrePackTaskDetail current, Locator locator, List<PrePackTaskDetail> details) {
        // An empty server result counts as a failed lock; lockedDetailMap is left untouched.
        if (details == null || details.size() == 0) {
            showLockError(Action.APPLY_LOCATOR_LOCK, null);
            return;
        }
        String skuId = current.getSkuId();
        List<PrePackTaskDetail> dList = lockedDetailMap.get(skuId);
        int i = -1;
        // A row that was already locked is taken out and its index remembered, so the replacement
        // rows take its place. A remainder row has no locator, so i stays -1 and the new rows are
        // appended.
        if (dList != null && current.getLockLocator() != null) {
            i = dList.indexOf(current);
            dList.remove(current);
        }
        for (PrePackTaskDetail detail : details) {
            // The server may split the lock across batches. Each returned row becomes a deep copy
            // of the current row with that batch's quantity, batch data and the new locator.
            PrePackTaskDetail specDetail = BeanCopyUtils.deepCopy(current);
            specDetail.setLockQuantity(detail.getLockQuantity());
            specDetail.setProduceBatchId(detail.getProduceBatchId());
            specDetail.setProduceBatchNo(detail.getProduceBatchNo());
            specDetail.setProduceDate(detail.getProduceDate());
            specDetail.setExpireDate(detail.getExpireDate());
            specDetail.setProduceBatchExtPropList(detail.getProduceBatchExtPropList());
            specDetail.setLockLocator(locator);

            Locator specLoc = specDetail.getLockLocator();
            if (specLoc != null && StringUtils.isNotEmpty(specLoc.getLocatorId()) && specDetail.getLockQuantity() > 0) {
                if (dList == null) {
                    dList = new ArrayList<>();
                }
                // A copy equal to an existing row by the model's equals merges its quantity into
                // that row instead of adding a duplicate.
                int indexOf = dList.indexOf(specDetail);
                if (indexOf > -1) {
                    PrePackTaskDetail origin = dList.get(indexOf);
                    origin.setLockQuantity(origin.getLockQuantity() + specDetail.getLockQuantity());
                } else {
                    // Every new row is inserted at the same remembered index, so several returned
                    // rows end up there in reverse of the server's order.
                    if (i > -1) {
                        dList.add(i, specDetail);
                    } else {
                        dList.add(specDetail);
                    }
                }
                // Writing the list back creates the SKU entry when this is its first lock.
                lockedDetailMap.put(skuId, dList);
            }
        }
        rebuildDetailList();
    }

    /**
     * 删除明细
     *
     * @param detail 明细
     */
    private void removeDetail(PrePackTaskDetail detail) {
        String skuId = detail.getSkuId();
        List<PrePackTaskDetail> details = lockedDetailMap.get(skuId);
        if (details != null) {
            // Dropping the SKU key once its list is empty keeps sumLockQuantity and
            // buildSubmitList from seeing an empty entry.
            details.remove(detail);
        }

        if (details == null || details.size() == 0) {
            lockedDetailMap.remove(skuId);
        } else {
            lockedDetailMap.put(skuId, details);
        }

        rebuildDetailList();
    }

    /**
     * 更新锁定库存
     *
     * @param current 当前选中
     * @param details 锁定结果列表
     */
    private void updateLockQuantity(PrePackTaskDetail current, List<PrePackTaskDetail> details) {
        // Only the first returned row is read; a missing row or a non-positive quantity counts as
        // a failed update.
        if (details == null || details.size() == 0) {
            showLockError(Action.UPDATE_LOCK_QUANTITY, null);
            return;
        }
        PrePackTaskDetail detail = details.get(0);
        if (detail == null || detail.getLockQuantity() <= 0) {
            showLockError(Action.UPDATE_LOCK_QUANTITY, null);
            return;
        }
        String skuId = current.getSkuId();
        List<PrePackTaskDetail> cList = lockedDetailMap.get(skuId);
        if (cList != null) {
            int indexOf = cList.indexOf(current);
            if (indexOf > -1) {
                PrePackTaskDetail origin = cList.get(indexOf);
                // Overwrites rather than adds. For example, a row of 10 edited to 7 becomes 7, and
                // rebuildDetailList grows the SKU's remainder by 3.
                origin.setLockQuantity(detail.getLockQuantity());
            }
        }
        rebuildDetailList();
    }

    /**
     * 查询输入的库位号码
     */
    private void searchLocator() {
        // Clears the field and hides the keyboard before any validation, so a miss also leaves the
        // input empty for the next scan.
        String keyword = mEtLocatorCode.getText() != null ? mEtLocatorCode.getText().toString().trim().toLowerCase() : "";
        mEtLocatorCode.setText(null);
        hideKeyboard(mEtLocatorCode);

        if (StringUtils.isEmpty(keyword)) {
            return;
        }

        Locator matchLoc = null;
        // The match ignores case and covers only the task's own locators, not every locator in the
        // warehouse.
        for (Locator locator : locators) {
            if (keyword.equalsIgnoreCase(locator.getLocatorCode())) {
                matchLoc = locator;
                break;
            }
        }
        if (matchLoc == null) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.err_search_target_locator_failed, Toast.LENGTH_SHORT);
        } else {
            // Setting the flag and posting ChangeLocatorEvent makes a scanned code go through the
            // same handler as the selector, so it replaces the target.
            isChoosingTarget = true;
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            EventBus.getDefault().post(new ChangeLocatorEvent(matchLoc));
        }
    }

    private void focusLocatorInput() {
        // Touches on the layout end here, hiding the soft keyboard from the locator input.
        hideSoftInputFrom(mEtLocatorCode);
    }

    /**
     * 确认离开
     *
     * @param view 视图
     */
    private void onConfirmLeave(View view) {
        leaveDialog.dismiss();

        // The dialog is dismissed first; an empty bill id then leaves the user on the screen with
        // nothing sent.
        cancelTask();
    }

    /**
     * 取消离开
     *
     * @param view 视图
     */
    private void onCancelLeave(View view) {
        leaveDialog.dismiss();
    }

    /**
     * 确认提交
     *
     * @param view 视图
     */
    private void onConfirmSubmit(View view) {
        submitDialog.dismiss();

        submitPrePackTask();
    }

    /**
     * 取消提交
     *
     * @param view 视图
     */
    private void onCancelSubmit(View view) {
        submitDialog.dismiss();
    }

    /**
     * SKU数量变更确认
     *
     * @param sku  SKU
     * @param num  变更数量
     * @param tag  标签
     */
    private void onEditNumConfirm(String sku, String num, BaseModel tag) {
        skuNumDialog.dismiss();

        // The edited row comes back as the dialog tag. It becomes editingDetail, so a later
        // ChangeLocatorEvent also targets this row.
        editingDetail = (PrePackTaskDetail) tag;
        int lockNum = NumberUtil.toInt(num);
        // An unchanged quantity sends no request.
        if (lockNum == editingDetail.getLockQuantity()) {
            return;
        }
        // The quantity edit keeps the row's locator and does not clear the source, unlike a
        // locator change.
        requestLockInv(Action.UPDATE_LOCK_QUANTITY, editingDetail, editingDetail.getLockLocator(), lockNum, false);
    }

    /**
     * 离开并取消作业
     */
    private void cancelTask() {
        String billId = task.getBillId();
        if (StringUtils.isEmpty(billId)) {
            return;
        }
        showLoading();
        service.submitAbandonPrePackTask(billId, new ResponseCallback<BaseResponse>(this) {
            @Override
            public void onSuccess(BaseResponse resp) {
                // Only a successful abandon closes the screen; a failure shows a toast and the job
                // stays open.
                onCancelTaskSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                onCancelTaskFailed(msg);
            }
        });
    }

    private void onCancelTaskFailed(String msg) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this,
                StringUtils.isNotEmpty(msg) ? msg : getString(R.string.err_cancel_pre_package_task_failed),
                Toast.LENGTH_SHORT);
    }

    private void onCancelTaskSuccess() {
        dismissLoading();
        finish();
        // FinishJobEvent is posted after finish() on every exit path that ends the job.
        EventBus.getDefault().post(new FinishJobEvent());
    }

    /**
     * 加载明细
     */
    private void loadPrePackTaskDetail() {
        if (task == null) {
            return;
        }

        String billId = StringUtils.isNotEmpty(task.getBillId()) ? task.getBillId() : null;
        if (StringUtils.isEmpty(billId)) {
            return;
        }
        showLoading();
        service.fetchPrePackDetail(billId, new ResponseCallback<GetPrePackTaskDetailResponse>(this) {
            @Override
            public void onSuccess(GetPrePackTaskDetailResponse resp) {
                // An empty list is also treated as a load failure in onDetailsLoaded.
                onDetailsLoaded(resp.getDetailList());
            }

            @Override
            public void onError(int code, String msg) {
                onLoadDetailFailed(msg);
            }
        });
    }

    /**
     * 加载明细失败
     * @param msg 消息
     */
    private void onLoadDetailFailed(String msg) {
        dismissLoading();

        FeedbackUtils.showToastMessage(this,
                StringUtils.isNotEmpty(msg) ? msg : getString(R.string.err_load_pre_package_task_detail_failed),
                Toast.LENGTH_SHORT);
        // A failed load ends the job screen, since nothing can be locked without details.
        finish();
        EventBus.getDefault().post(new FinishJobEvent());
    }

    /**
     * 明细已加载
     * @param details 明细列表
     */
    private void onDetailsLoaded(List<PrePackTaskDetail> details) {
        if (details == null || details.size() == 0) {
            onLoadDetailFailed(null);
            return;
        }
        dismissLoading();

        // All three maps are rebuilt from scratch, so a repeated load replaces all earlier local
        // state. lockedDetailMap is a HashMap, so submit order across SKUs is not fixed.
        ratioMap = new LinkedHashMap<>();
        skuDetailMap = new LinkedHashMap<>();
        lockedDetailMap = new HashMap<>();

        if (task.getPrePackTaskRatioList() != null && task.getPrePackTaskRatioList().size() > 0) {
            for (PrePackTaskRatio ratio : task.getPrePackTaskRatioList()) {
                // Ratios are read from the task and parsed with NumberUtil.toInt.
                ratioMap.put(ratio.getSkuId(), NumberUtil.toInt(ratio.getRatio()));
            }
        }

        for (PrePackTaskDetail detail : details) {
            PrePackTaskDetail detailCopy = BeanCopyUtils.deepCopy(detail);
            // The stored template has every lock, source and batch field reset, so a remainder row
            // copied from it starts unlocked.
            detailCopy.setLockQuantity(0);
            detailCopy.setExcess(false);
            detailCopy.setDeletable(false);
            detailCopy.setLockLocator(null);
            detailCopy.setSourceStorageAreaId(null);
            detailCopy.setSourceLocatorId(null);
            detailCopy.setSourceLocatorCode(null);
            detailCopy.setProduceBatchId(null);
            detailCopy.setProduceBatchNo(null);
            detailCopy.setProduceDate(null);
            detailCopy.setExpireDate(null);
            detailCopy.setProduceBatchExtPropList(null);
            skuDetailMap.put(detail.getSkuId(), detailCopy);

            Locator loc = detail.getLockLocator();
            // Rows the server already holds locked (with locator code, id and a positive quantity)
            // are restored as locked rows. The server's own object is stored, and equal rows are
            // merged by adding quantities.
            if (loc != null && StringUtils.isNotEmpty(loc.getLocatorCode()) && StringUtils.isNotEmpty(loc.getLocatorId()) && detail.getLockQuantity() > 0) {
                List<PrePackTaskDetail> specDetails = lockedDetailMap.get(detail.getSkuId());
                if (specDetails == null) {
                    specDetails = new ArrayList<>();
                }
                int idx = specDetails.indexOf(detail);
                if (idx > -1) {
                    PrePackTaskDetail specDetail = specDetails.get(idx);
                    specDetail.setLockQuantity(specDetail.getLockQuantity() + detail.getLockQuantity());
                } else {
                    specDetails.add(detail);
                }
                lockedDetailMap.put(detail.getSkuId(), specDetails);
            }
        }
        rebuildDetailList();
    }

    /**
     * 获取SKU包装比例
     *
     * @param sku SKU
     * @return 比例
     */
    private int getRatio(String sku) {
        // Reads the pack ratio from ratioMap, or 0 before details load.
        return ratioMap == null ? 0 : ratioMap.get(sku);
    }

    /**
     * 获取剩余未分配明细
     *
     * @return 未分配明细
     */
    private List<PrePackTaskDetail> getUnlockedDetails() {
        if (displayDetails == null || displayDetails.size() == 0) {
            // Returns null rather than an empty list when nothing is displayed.
            return null;
        }
        List<PrePackTaskDetail> prepareDetails = new ArrayList<>();
        for (PrePackTaskDetail detail : displayDetails) {
            // Selects exactly the remainder rows built by rebuildDetailList: no lock quantity, a
            // positive unlocked number and no locator id.
            if (detail.getLockQuantity() == 0 && detail.getUnlockedNum() > 0
                    && (detail.getLockLocator() == null || detail.getLockLocator().getLocatorId() == null)) {
                prepareDetails.add(detail);
            }
        }
        return prepareDetails;
    }

    /**
     * 计算可完成数量
     *
     * @return 可完成数量
     */
    private int calcCompleteNum() {
        // Before details load, or with no SKUs, the count is 0.
        if (skuDetailMap == null || skuDetailMap.size() == 0) {
            return 0;
        }
        int result = 0;
        int i = 0;
        // Complete packs are the minimum over all SKUs of locked quantity divided by the ratio,
        // using integer division. For example, ratios A=2, B=3 and locked A=9, B=7 give 4 and 2,
        // so the result is 2. The first SKU seeds the minimum.
        for (String sku : skuDetailMap.keySet()) {
            int lockQuantity = sumLockQuantity(sku);
            int ratio = getRatio(sku);
            int skuCompleteNum = lockQuantity / ratio;
            if (i == 0) {
                result = skuCompleteNum;
            } else {
                result = Math.min(skuCompleteNum, result);
            }
            i++;
        }

        return result;
    }

    /**
     * 合计已锁库存
     *
     * @param sku SKU
     * @return 已锁库存合计
     */
    private int sumLockQuantity(String sku) {
        // Returns 0 before details load or when the SKU has no locked rows.
        if (lockedDetailMap == null) {
            return 0;
        }
        List<PrePackTaskDetail> skuDetails = lockedDetailMap.get(sku);
        if (skuDetails == null || skuDetails.size() == 0) {
            return 0;
        }
        int sum = 0;
        for (PrePackTaskDetail detail : skuDetails) {
            sum += detail.getLockQuantity();
        }
        return sum;
    }

    /**
     * 绑定任务信息
     */
    private void bindTaskInfo() {
        // The task must carry at least one locator, because the first one becomes the default
        // target. Otherwise the screen closes with the load-failure toast.
        if (task == null || task.getLocatorList() == null || task.getLocatorList().size() == 0) {
            FeedbackUtils.showToastMessage(this,
                    getString(R.string.err_load_pre_package_task_detail_failed),
                    Toast.LENGTH_SHORT);
            finish();
            EventBus.getDefault().post(new FinishJobEvent());
            return;
        }
        locators = task.getLocatorList();

        mTvJobNo.setText(task.getTaskNo());
        mTvPrePolicy.setText(task.getPolicyName());
        mTvPlanNum.setText(String.valueOf(task.getBalanceNum()));
        // Starts at 0; updateCompleteNum replaces it after each rebuild.
        mTvCompleteNum.setText(String.valueOf(0));

        targetLocator = task.getLocatorList().get(0);
        mTvTargetLocator.setText(targetLocator.getLocatorCode());
    }

    /**
     * 自动锁定所有明细
     */
    private void autoLockDetails() {
        // Sends only remainder rows, so stock that is already locked is not requested again. With
        // nothing left to lock, no request is made.
        List<PrePackTaskDetail> prepareDetails = getUnlockedDetails();
        String billId = task.getBillId();
        if (StringUtils.isEmpty(billId) || prepareDetails == null || prepareDetails.size() == 0) {
            return;
        }
        showLoading();
        service.submitPrePackTaskAutoLock(billId, prepareDetails, new ResponseCallback<SubmitPrePackTaskAutoLockResponse>(this) {
            @Override
            public void onSuccess(SubmitPrePackTaskAutoLockResponse resp) {
                onAutoLockSuccess(resp.getPrePackTaskDetailList());
            }

            @Override
            public void onError(int code, String msg) {
                onAutoLockFailed(msg);
            }
        });
    }

    private void onAutoLockFailed(String msg) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this,
                StringUtils.isNotEmpty(msg) ? msg : getString(R.string.err_pre_package_task_default_lock_failed),
                Toast.LENGTH_SHORT);
    }

    /**
     * 自动锁库存成功
     *
     * @param details 库存列表
     */
    private void onAutoLockSuccess(List<PrePackTaskDetail> details) {
        // An empty server answer is reported like a failed auto-lock.
        if (details == null || details.size() == 0) {
            onAutoLockFailed(null);
            return;
        }
        dismissLoading();

        for (PrePackTaskDetail detail : details) {
            String sku = detail.getSkuId();
            Locator loc = detail.getLockLocator();
            // Rows without a locator id or with a non-positive quantity are skipped.
            if (loc == null || !StringUtils.isNotEmpty(loc.getLocatorId())
                    || detail.getLockQuantity() <= 0) {
                continue;
            }
            List<PrePackTaskDetail> skuDetails = lockedDetailMap.get(sku);
            if (skuDetails == null) {
                skuDetails = new ArrayList<>();
            }
            // Equal rows are merged by adding quantities, as in onDetailsLoaded.
            int indexOf = skuDetails.indexOf(detail);
            if (indexOf > -1) {
                PrePackTaskDetail origin = skuDetails.get(indexOf);
                origin.setLockQuantity(origin.getLockQuantity() + detail.getLockQuantity());
            } else {
                skuDetails.add(detail);
            }
            lockedDetailMap.put(sku, skuDetails);
        }

        rebuildDetailList();
    }

    /**
     * Action codes carried through requestLockInv to handleLockResult and showLockError, selecting
     * the merge step and the error text.
     */
    private interface Action {
        int APPLY_LOCATOR_LOCK = 1001;
        int UPDATE_LOCK_QUANTITY = 1002;
        int DELETE_DETAIL = 1003;
    }

    /**
     * 申请加锁
     *
     * @param action      动作
     * @param current     当前选中
     * @param locator     库位
     * @param lockedQ     锁定库存
     * @param clearSrcLoc 清空原库位
     */
    private void requestLockInv(final int action,
                                final PrePackTaskDetail current, Locator locator, int lockedQ,
                                boolean clearSrcLoc) {
        // With no bill id, nothing is sent and loading is never shown.
        String billId = task.getBillId();
        if (StringUtils.isEmpty(billId)) {
            return;
        }
        showLoading();
        String goodsId = current.getGoodsId();
        String sku = current.getSkuId();
        String batchId = current.getProduceBatchId();
        // The source locator and quantity come from the row's current lock, which is none and 0
        // for a remainder row. The target locator is null for a delete. lockedQ is the quantity
        // wanted at the target, and clearSrcLoc is true for locator changes and deletes, false for
        // quantity edits.
        String sourceLocatorId = current.getLockLocator() != null ? current.getLockLocator().getLocatorId() : null;
        int sourceQ = current.getLockQuantity();
        String targetLocatorId = locator != null ? locator.getLocatorId() : null;
        service.submitPrePackTaskClearAndLockInv(billId, goodsId, sku, batchId, sourceLocatorId, sourceQ,
                targetLocatorId, lockedQ, clearSrcLoc, new ResponseCallback<SubmitPrePackTaskClearAndLockInvResponse>(this) {
                    @Override
                    public void onSuccess(SubmitPrePackTaskClearAndLockInvResponse resp) {
                        // The callback keeps the row and locator captured here, so the result is
                        // merged into that row even if editingDetail has changed since.
                        handleLockResult(action, current, locator, resp.getLockResults());
                    }

                    @Override
                    public void onError(int code, String msg) {
                        showLockError(action, msg);
                    }
                });
    }

    /**
     * 显示加锁错误信息
     *
     * @param action 动作
     * @param msg    消息
     */
    private void showLockError(int action, String msg) {
        dismissLoading();

        // Deletes fall back to their own failure text; lock and quantity actions share the default
        // lock-failure text.
        if (action == Action.DELETE_DETAIL) {
            FeedbackUtils.showToastMessage(this,
                    StringUtils.isNotEmpty(msg) ? msg : getString(R.string.err_pre_package_delete_detail_failed),
                    Toast.LENGTH_SHORT);
        } else {
            FeedbackUtils.showToastMessage(this,
                    StringUtils.isNotEmpty(msg) ? msg : getString(R.string.err_pre_package_task_default_lock_failed),
                    Toast.LENGTH_SHORT);
        }
    }

    /**
     * 处理加锁结果
     *
     * @param action  动作
     * @param current 当前选中
     * @param locator 库位
     * @param details 库存列表
     */
    private void handleLockResult(int action, PrePackTaskDetail current, Locator locator, List<PrePackTaskDetail> details) {
        // Loading is dismissed before merging, so the controls are usable again even when the
        // merge reports an error.
        dismissLoading();
        if (current == null) {
            return;
        }
        switch (action) {
            case Action.APPLY_LOCATOR_LOCK:
                applyLocatorLock(current, locator, details);
                break;
            case Action.UPDATE_LOCK_QUANTITY:
                updateLockQuantity(current, details);
                break;
            case Action.DELETE_DETAIL:
                removeDetail(current);
                break;
            default:
                break;
        }
    }

    /**
     * 构建提交明细
     */
    private List<PrePackTaskDetail> buildSubmitList() {
        // Returns null when nothing is locked; SKUs with empty lists are skipped.
        if (lockedDetailMap == null || lockedDetailMap.size() == 0) {
            return null;
        }
        List<PrePackTaskDetail> details = new ArrayList<>();
        for (String sku : lockedDetailMap.keySet()) {
            List<PrePackTaskDetail> skuDetails = lockedDetailMap.get(sku);
            if (skuDetails == null || skuDetails.size() <= 0) {
                continue;
            }
            for (PrePackTaskDetail detail : skuDetails) {
                // Mutates the stored locked rows in place. Every call, including the one in
                // updateRightButtonState, stamps the current target and copies the lock locator
                // into the source fields.
                detail.setTargetLocatorCode(targetLocator.getLocatorCode());
                detail.setTargetLocatorId(targetLocator.getLocatorId());
                detail.setTargetStorageAreaId(targetLocator.getAreaId());
                detail.setSourceLocatorCode(detail.getLockLocator().getLocatorCode());
                detail.setSourceLocatorId(detail.getLockLocator().getLocatorId());
                detail.setSourceStorageAreaId(detail.getLockLocator().getAreaId());
                // Each row reports its whole lock quantity as completed.
                detail.setCompleteQuantity(detail.getLockQuantity());
                details.add(detail);
            }
        }
        return details;
    }

    /**
     * 提交任务
     */
    private void submitPrePackTask() {
        // The list is rebuilt here, so a target changed after the confirmation dialog opened is
        // still the one sent.
        List<PrePackTaskDetail> details = buildSubmitList();
        String billId = task.getBillId();
        if (details == null || details.size() == 0 || StringUtils.isEmpty(billId)) {
            return;
        }
        showLoading();
        service.submitPrePackTask(billId, details, new ResponseCallback<SubmitPrePackTaskResponse>(this) {
            @Override
            public void onSuccess(SubmitPrePackTaskResponse resp) {
                onSubmitSuccess(resp.getExceptionJobList());
            }

            @Override
            public void onError(int code, String msg) {
                onSubmitFailed(msg);
            }
        });
    }

    private void onSubmitFailed(String msg) {
        dismissLoading();
        String message = StringUtils.isNotEmpty(msg) ? msg : getString(R.string.err_pre_package_task_submit_failed);
        // Plays the scan sound with the toast, and onSubmitSuccess reuses this path when exception
        // jobs come back.
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * 提交成功
     *
     * @param jobs 异常作业列表
     */
    private void onSubmitSuccess(List<ExceptionJob> jobs) {
        dismissLoading();
        // Exception jobs mean a partial failure: the failure toast plays and the exception screen
        // opens, but this activity stays open with its local state.
        if (jobs != null && jobs.size() > 0) {
            onSubmitFailed(null);
            ExceptionJobActivity.start(this, JobType.PRE_PACKAGE, jobs);
            return;
        }
        FeedbackUtils.showToastRes(this, R.string.label_submit_done, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
        finish();
        EventBus.getDefault().post(new FinishJobEvent());
    }

    /**
     * 更新完成数量
     */
    private void updateCompleteNum() {
        int completeNum = calcCompleteNum();
        int balanceNum = task.getBalanceNum();
        mTvCompleteNum.setText(String.valueOf(completeNum));
        // A count above the task's balance is shown in a warning colour, without blocking
        // submission.
        if (completeNum > balanceNum) {
            mTvCompleteNum.setTextColor(getResources().getColor(R.color.red_f09136));
        } else {
            mTvCompleteNum.setTextColor(getResources().getColor(R.color.red_646464));
        }
    }

    /**
     * 重新构建数据
     */
    private void rebuildDetailList() {
        // The same list instance is cleared and refilled rather than replaced.
        if (displayDetails == null) {
            displayDetails = new ArrayList<>();
        } else {
            displayDetails.clear();
        }
        for (String sku : skuDetailMap.keySet()) {
            PrePackTaskDetail skuDetail = skuDetailMap.get(sku);
            if (skuDetail == null) {
                continue;
            }
            int lockedQuantity = sumLockQuantity(sku);
            int planQuantity = skuDetail.getPlanQuantity();

            List<PrePackTaskDetail> skuDetails = new ArrayList<>();
            List<PrePackTaskDetail> lockedDetails = lockedDetailMap.get(sku);
            if (lockedDetails != null && lockedDetails.size() > 0) {
                skuDetails.addAll(lockedDetails);
            }
            PrePackTaskDetail unlockDetail = null;
            // A remainder row is built only when the plan exceeds what is locked. It holds the gap
            // in unlockedNum and has all lock fields cleared.
            if (planQuantity > lockedQuantity) {
                unlockDetail = BeanCopyUtils.deepCopy(skuDetail);
                unlockDetail.setUnlockedNum(planQuantity - lockedQuantity);
                unlockDetail.setLockQuantity(0);
                unlockDetail.setExcess(false);
                unlockDetail.setDeletable(false);
                unlockDetail.setLockLocator(null);
                unlockDetail.setSourceStorageAreaId(null);
                unlockDetail.setSourceLocatorId(null);
                unlockDetail.setSourceLocatorCode(null);
                unlockDetail.setProduceBatchId(null);
                unlockDetail.setProduceBatchNo(null);
                unlockDetail.setProduceDate(null);
                unlockDetail.setExpireDate(null);
                unlockDetail.setProduceBatchExtPropList(null);
            }
            if (skuDetails.size() > 0) {
                for (PrePackTaskDetail detail : skuDetails) {
                    // A locked row can be deleted only if another row for its SKU would remain.
                    // For example, locks of 6 and 3 against a plan of 10 are both deletable and
                    // leave a remainder of 1. A single lock of 10 against a plan of 10 is not
                    // deletable.
                    detail.setDeletable(skuDetails.size() > 1 || (skuDetails.size() == 1 && unlockDetail != null));
                    // Every locked row of a SKU is flagged excess when the SKU's total lock
                    // exceeds its plan. For example, locks of 8 and 5 against a plan of 10 both
                    // get the flag.
                    detail.setExcess(lockedQuantity > planQuantity);
                }
                // Within each SKU, locked rows are listed first and the remainder row last, in
                // skuDetailMap order.
                displayDetails.addAll(skuDetails);
            }
            if (unlockDetail != null) {
                displayDetails.add(unlockDetail);
            }
        }
        // The complete count and the submit colour both come from lockedDetailMap, so they are
        // refreshed on every rebuild.
        refreshDetailList();
        updateRightButtonState();
    }

    /**
     * 刷新明细列表
     */
    private void refreshDetailList() {
        updateCompleteNum();
        // The adapter receives the whole rebuilt list and is refreshed in full.
        detailAdapter.setDetails(displayDetails);
        detailAdapter.notifyDataSetChanged();
    }

    /**
     * 更新右按钮
     */
    private void updateRightButtonState() {
        // Any locked row makes submit look active; the same call also re-stamps target and source
        // on the stored rows.
        List<PrePackTaskDetail> details = buildSubmitList();
        if (details == null || details.size() <= 0) {
            mTvRight.setTextColor(getResources().getColor(R.color.red_dedede));
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.active));
        }
    }

    /**
     * The task goes as a sticky event after the launch call, so the activity's subscriber still
     * receives it when it registers later.
     */
    public static void start(Context context, PrePackTask prePackTask) {
        context.startActivity(new Intent(context, PrePackageTaskActivity.class));
        EventBus.getDefault().postSticky(new SendPrePackageTaskDataEvent(prePackTask));
    }

}
