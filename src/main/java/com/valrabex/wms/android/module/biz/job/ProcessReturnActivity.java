/*
 * Lets the user give each return line of a processing task a target locator, then submits all
 * lines together. Task and lines arrive through a sticky event posted by start(). Locators come
 * from three places: a code typed or scanned into the field (queryLocator, then
 * applyQueriedLocator, then assignLocator), the selector screen via ChangeLocatorEvent, or a row
 * edit via EditLocatorEvent, which first sets editingReturn. In SINGLE mode one locator goes to
 * every line; in other modes lines are filled one at a time. Submission needs every line to have
 * both locator id and code, and its result either opens exception handling or closes the screen
 * with HandleProcessReturnResultEvent(1).
 */
package com.valrabex.wms.android.module.biz.job;

import com.valrabex.wms.android.R;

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

import com.valrabex.wms.android.event.EditLocatorEvent;
import com.valrabex.wms.android.event3.HandleProcessExceptionResultEvent;
import com.valrabex.wms.android.event3.HandleProcessReturnResultEvent;
import com.valrabex.wms.android.event3.SendProcessReturnDataEvent;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.service2.LocatorApi;
import com.valrabex.wms.android.service2.LocatorApiImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.job.ExceptionJob;
import com.valrabex.wms.android.model.job.JobType;
import com.valrabex.wms.android.model.job.MoveOnTargetMode;
import com.valrabex.wms.android.model.job.ProcessExceptionType;
import com.valrabex.wms.android.model.job.ProcessTaskType;
import com.valrabex.wms.android.model.job.StoreProcessTask;
import com.valrabex.wms.android.model.job.StoreProcessTaskReturn;
import com.valrabex.wms.android.model.job.SubmitStoreProcessReturnResponse;
import com.valrabex.wms.android.model.storage.GetLocatorResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.storage.LocatorSelectorActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProcessReturnActivity extends BaseActivity {

    // 当前选中的模式
    private int selectedMode = MoveOnTargetMode.SINGLE.key;

    // 当前生效的模式, 用于判断是否是要弹窗提示模式切换了
    private int mode;
    /**
     * Display names in MoveOnTargetMode.values() order; chooseMode uses them to find the dialog's
     * selected index, and they stay null until initModeOptions runs.
     */
    private List<String> modeNames;
    private ChooseConditionDialog modeDialog;
    private CustomAlertDialog modeChangeDialog;
    private CustomAlertDialog submitDialog;

    /**
     * Set only by the sticky handler; every other method reads these.
     */
    private StoreProcessTask task;
    /**
     * The same list object is edited in place (locator id and code), handed to the adapter and
     * sent on submit, so row edits and the submitted data never drift apart.
     */
    private List<StoreProcessTaskReturn> taskReturns;

    /** 正在编辑中的退仓数据 */
    private StoreProcessTaskReturn editingReturn;

    private LocatorApi locatorRepository;
    private JobService jobRepository;

    private ProcessReturnDetailAdapter detailAdapter;

    @BindView(R.id.tvMode)
    TextView mTvMode;
    @BindView(R.id.tvTaskNo)
    TextView mTvTaskNo;
    @BindView(R.id.rvDetailList)
    RecyclerView mRvDetailList;
    @BindView(R.id.etLocatorCode)
    ExecutableEditText mEtLocatorCode;
    @BindView(R.id.layoutTargetLocator)
    LinearLayout mLayoutTargetLocator;
    @BindView(R.id.tvLocator)
    TextView mTvLocator;

    @BindView(R.id.ivLeft)
    ImageView mIvLeft;
    @BindView(R.id.tvLeft)
    TextView mTvLeft;
    @BindView(R.id.layoutLeft)
    LinearLayout mLayoutLeft;
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.ivRight)
    ImageView mIvRight;
    @BindView(R.id.tvRight)
    TextView mTvRight;
    @BindView(R.id.layoutRight)
    LinearLayout mLayoutRight;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layoutTouch)
    View mLayoutTouch;

    @Override
    protected int getLayoutId() {
        return 2131493257;
    }

    @Override
    protected void initViews() {
        // no-op
    }

    @Override
    protected void onViewReady() {
        // Without task data the screen does nothing: no task number, no mode options, and
        // modeNames stays null.
        if (task == null || taskReturns == null || taskReturns.size() == 0) {
            return;
        }
        mTvTaskNo.setText(task.getTaskNo());
        initModeOptions();
    }

    @Override
    protected void initServices() {
        super.initServices();
        locatorRepository = LocatorApiImpl.getInstance();
        jobRepository = JobServiceImpl.getInstance();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(2131756832);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(2131755131);
        // Starts in the same colour that refreshSubmitButton uses when not every line has a
        // locator.
        mTvRight.setTextColor(getResources().getColor(2131099720));
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        // The three dialogs are built once here and reused; their buttons route back to the
        // onModeChange* and onSubmit* handlers.
        modeDialog = new ChooseConditionDialog(this);
        modeDialog.setTitle(2131755372);
        modeDialog.setListener(this::onModeSelected);

        modeChangeDialog = new CustomAlertDialog(this);
        modeChangeDialog.setTitleRes(2131755332);
        modeChangeDialog.setMessageWithWarningRes(2131755163, 2131755451);
        modeChangeDialog.setNegativeButton(2131755051, this::onModeChangeCancelled);
        modeChangeDialog.setPositiveButton(2131755100, this::onModeChangeConfirmed);

        submitDialog = new CustomAlertDialog(this);
        submitDialog.setTitleRes(2131755438);
        submitDialog.setMessageRes(2131755304);
        submitDialog.setNegativeButton(2131755051, this::onSubmitCancelled);
        submitDialog.setPositiveButton(2131755100, this::onSubmitConfirmed);

        mRvDetailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvDetailList.setHasFixedSize(true);
        detailAdapter = new ProcessReturnDetailAdapter(this);
        mRvDetailList.setAdapter(detailAdapter);

        mEtLocatorCode.setExecutableArea(2);
        // The execute action and the keyboard's done or Enter both end in submitLocatorInput, so
        // scanning and typing share one path.
        mEtLocatorCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText et) {
                submitLocatorInput();
            }

            @Override
            public void onContentChanged(EditText et) {
                // no-op
            }
        });
        mEtLocatorCode.setOnEditorActionListener(this::onLocatorEditorAction);

        mEtLocatorCode.requestFocus();
    }

    @Override
    protected void onLoginSucceed(LoginResponse data) {
        finish();
    }

    /**
     * @param task         加工任务
     * @param taskReturns  退仓数据
     */
    public static void start(Context context, StoreProcessTask task, List<StoreProcessTaskReturn> taskReturns) {
        Intent intent = new Intent(context, ProcessReturnActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        SendProcessReturnDataEvent event = new SendProcessReturnDataEvent(task, taskReturns);
        EventBus.getDefault().postSticky(event);
    }

    @Subscribe(sticky = true)
    public void onSendProcessReturnDataEvent(SendProcessReturnDataEvent event) {
        if (event == null) {
            return;
        }
        task = event.getStoreProcessTask();
        taskReturns = event.getStoreProcessTaskReturns();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe
    public void onChangeLocatorEvent(ChangeLocatorEvent event) {
        assignLocator(event.getLocator());
    }

    @Subscribe
    public void onEditLocatorEvent(EditLocatorEvent event) {
        editingReturn = (StoreProcessTaskReturn) event.getSku();
        openLocatorSelector(editingReturn);
    }

    @Subscribe
    public void onHandleProcessExceptionResultEvent(HandleProcessExceptionResultEvent event) {
        event.getExceptionJobs();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // Hardware key maps to the back button; the clickable check means the key is ignored while
        // loading is shown, because onLoadingShown clears clickable.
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

    /**
     * Leaving by back ends with HandleProcessReturnResultEvent(0), unlike the 1 used after a submit with no
     * exception jobs.
     */
    @Override
    public void onBackPressed() {
        finish();
        EventBus.getDefault().post(new HandleProcessReturnResultEvent(0));
    }
    
    @Override
    protected void onLoadingShown() {
        // Blocks back, submit and the locator field while a request runs, so a second query or
        // submit can't start before the first returns.
        super.onLoadingShown();
        mLayoutLeft.setClickable(false);
        mLayoutRight.setClickable(false);
        mEtLocatorCode.setEnabled(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutLeft.setClickable(true);
        mLayoutRight.setClickable(true);
        mEtLocatorCode.setEnabled(true);
    }

    @OnClick
    public void back() {
        onBackPressed();
    }

    @OnClick
    public void submit() {
        // Skips the whole check while a request is already running.
        if (isLoadingShowing()) {
            return;
        }
        if (!isAllLocatorsAssigned()) {
            // 保证所有退仓数据都分配了库位
            FeedbackUtils.showToastRes(this, 2131757363, Toast.LENGTH_SHORT);
            return;
        }
        submitDialog.show();
    }

    @OnClick
    public void chooseMode() {
        // indexOf gives -1 when the name isn't in the list; before initModeOptions the index stays
        // 0.
        int selectedIndex = 0;
        if (modeNames != null) {
            selectedIndex = modeNames.indexOf(MoveOnTargetMode.getValueByKey(this, selectedMode));
        }
        modeDialog.setSelectedPosition(selectedIndex);
        modeDialog.show();
    }

    @OnTouch
    public boolean hideKeyboard(View view) {
        view.post(this::showLocatorKeyboard);
        return false;
    }

    @OnClick
    public void changeSingleReturnLocator() {
        // Offers the first line's locator as the current choice; in SINGLE mode every line holds
        // the same locator, so the first stands for all.
        openLocatorSelector(taskReturns.get(0));
    }

    /**
     * A current locator is passed only when the line has both id and code, and the selector gets
     * just its id.
     */
    private void openLocatorSelector(StoreProcessTaskReturn taskReturn) {
        String locatorId = null;
        String locatorCode = null;
        Locator locator = null;
        if (taskReturn != null) {
            locatorId = taskReturn.getLocatorId();
            locatorCode = taskReturn.getLocatorCode();
            if (StringUtils.isNotEmpty(locatorId) && StringUtils.isNotEmpty(locatorCode)) {
                locator = new Locator();
                locator.setLocatorId(locatorId);
                locator.setLocatorCode(locatorCode);
            }
        }
        // Defective locators are excluded here, matching applyQueriedLocator, which rejects them
        // after a typed lookup.
        List<Integer> disabledUseModes = new ArrayList<>();
        disabledUseModes.add(LocatorUseMode.DEFECTIVE.key);
        LocatorSelectorActivity.start(this,
                getString(2131756706),
                locator != null ? locator.getLocatorId() : null,
                true,
                false,
                false,
                null, null,
                disabledUseModes
        );
    }

    private void showLocatorKeyboard() {
        hideSoftInputFrom(mEtLocatorCode);
    }

    private void initModeOptions() {
        // Names follow enum order and the dialog starts with the first one selected.
        modeNames = new ArrayList<>();
        for (MoveOnTargetMode mode : MoveOnTargetMode.values()) {
            modeNames.add(mode.getValue(this));
        }
        modeDialog.setItems(modeNames, 0);

        refreshModeView();
    }

    private void onModeSelected(String mode) {
        // selectedMode changes at once. If the mode differs and any line already has a locator,
        // the dialog decides: cancel resets selectedMode to mode, confirm adopts it and clears
        // every locator. Example: in SINGLE with lines assigned, picking another mode opens the
        // dialog; with no lines assigned, the view switches at once.
        selectedMode = MoveOnTargetMode.getKeyByValue(this, mode);
        // 如果设置了目标库位, 则弹出询问对话框
        if (this.mode != selectedMode && hasAssignedLocator()) {
            modeChangeDialog.show();
            return;
        }
        if (this.mode != selectedMode) {
            this.mode = selectedMode;
            refreshModeView();
        }
    }

    private void onModeChangeCancelled(View view) {
        modeChangeDialog.dismiss();
        selectedMode = mode;
    }

    private void onModeChangeConfirmed(View view) {
        modeChangeDialog.dismiss();
        mode = selectedMode;
        refreshModeView();
        // Runs after refreshModeView, so the list is redrawn again with all locators cleared.
        clearAllLocators();
    }

    private void onSubmitCancelled(View view) {
        submitDialog.dismiss();
    }

    private void onSubmitConfirmed(View view) {
        submitDialog.dismiss();
        submitReturns();
    }

    private boolean onLocatorEditorAction(TextView v, int actionId, KeyEvent event) {
        // Responds to IME done, or to Enter only on key up so one press doesn't search twice;
        // returning true consumes every action, including Enter's key down.
        if (EditorInfo.IME_ACTION_DONE == actionId
                || (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())
        ) {
            submitLocatorInput();
        }
        return true;
    }

    private void clearAllLocators() {
        if (taskReturns == null || taskReturns.size() == 0) {
            return;
        }
        for (StoreProcessTaskReturn taskReturn : taskReturns) {
            taskReturn.setLocatorCode(null);
            taskReturn.setLocatorId(null);
        }
        mTvLocator.setText(null);
        refreshDetailList();
    }

    /**
     * 手动输入完目标库位编码, 执行搜索
     */
    private void submitLocatorInput() {
        // Normalises the code by trimming and lowercasing, e.g. " A01 " becomes "a01"; the field
        // is cleared before the query so the next scan starts empty.
        String locatorCode = "";
        // 去掉空格和大写字母
        if (mEtLocatorCode.getText() != null) {
            locatorCode = mEtLocatorCode.getText().toString().trim().toLowerCase();
        }
        // 清空输入框
        mEtLocatorCode.setText(null);
        hideKeyboard(mEtLocatorCode);
        // Blank input only clears the field; no request, loading or sound follows.
        if (StringUtils.isEmpty(locatorCode)) {
            return;
        }
        queryLocator(locatorCode);
    }

    private void applyQueriedLocator(Locator locator) {
        // A missing or defective locator goes through the query-error path with the default
        // message, which also dismisses the loading started by queryLocator.
        if (locator == null) {
            onLocatorQueryError(null);
            return;
        }
        if (locator.getLocatorUseMode() == LocatorUseMode.DEFECTIVE.key) {
            onLocatorQueryError(null);
            return;
        }
        dismissLoading();
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        assignLocator(locator);
    }

    private void assignLocator(Locator locator) {
        if (locator == null) {
            return;
        }
        if (taskReturns == null || taskReturns.size() == 0) {
            return;
        }
        int updatedPosition = -1;
        if (MoveOnTargetMode.SINGLE.key == selectedMode) {
            for (StoreProcessTaskReturn taskReturn : taskReturns) {
                taskReturn.setLocatorCode(locator.getLocatorCode());
                taskReturn.setLocatorId(locator.getLocatorId());
            }
            refreshDetailList();
            mTvLocator.setText(locator.getLocatorCode());
        } else {
            if (editingReturn == null) {
                for (int i = 0; i < taskReturns.size(); i++) {
                    StoreProcessTaskReturn taskReturn = taskReturns.get(i);
                    if (StringUtils.isNotEmpty(taskReturn.getLocatorId()) && StringUtils.isNotEmpty(taskReturn.getLocatorCode())) {
                        // 不是编辑状态而且该位置已经填了目标库位
                        continue;
                    }
                    taskReturn.setLocatorCode(locator.getLocatorCode());
                    taskReturn.setLocatorId(locator.getLocatorId());
                    updatedPosition = i;
                    break;
                }
            } else {
                // indexOf relies on the edited object's equality with a list element; if nothing
                // matches, the row's data still changes but neither the adapter nor editingReturn
                // is updated.
                updatedPosition = taskReturns.indexOf(editingReturn);
                editingReturn.setLocatorId(locator.getLocatorId());
                editingReturn.setLocatorCode(locator.getLocatorCode());
            }
            if (updatedPosition != -1) {
                detailAdapter.notifyItemChanged(updatedPosition);
                mRvDetailList.scrollToPosition(updatedPosition);
                editingReturn = null;
            }
        }
        refreshSubmitButton();
    }

    /**
     * Uses selectedMode, so callers must have settled selectedMode before redrawing; the shared
     * target-locator row is shown only in SINGLE mode.
     */
    private void refreshModeView() {
        mTvMode.setText(MoveOnTargetMode.getValueByKey(this, selectedMode));
        mLayoutTargetLocator.setVisibility(selectedMode == MoveOnTargetMode.SINGLE.key ? View.VISIBLE : View.GONE);
        refreshDetailList();
    }

    private void submitReturns() {
        showLoading();
        // The task's isTask flag picks which processing type key the server receives.
        int processTaskType = task.isTask() ? ProcessTaskType.PROCESS_TASK.key : ProcessTaskType.PROCESS_BILL.key;
        jobRepository.submitStoreProcessReturn(processTaskType, task.getTaskId(), taskReturns,
                new ResponseCallback<SubmitStoreProcessReturnResponse>(this) {
                    @Override
                    public void onError(int code, String message) {
                        onSubmitError(message);
                    }

                    @Override
                    public void onSuccess(SubmitStoreProcessReturnResponse data) {
                        onSubmitSuccess(data.getExceptionJobList());
                    }
                }
        );
    }

    private void onSubmitError(String message) {
        dismissLoading();
        // An empty or null server message is replaced by a fixed default text.
        if (!StringUtils.isNotEmpty(message)) {
            message = getString(2131757558);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * With exception jobs, each is reset to NORMAL and handed to ExceptionProcessActivity while
     * this screen stays open. Without them the screen closes and HandleProcessReturnResultEvent(1) is sent.
     */
    private void onSubmitSuccess(List<ExceptionJob> exceptionJobs) {
        // Both branches dismiss loading before leaving or handing off, so the buttons and the
        // locator field become usable again.
        if (exceptionJobs != null && exceptionJobs.size() > 0) {
            // 有异常数据就弹层
            dismissLoading();
            for (ExceptionJob exceptionJob : exceptionJobs) {
                exceptionJob.setExceptionType(ProcessExceptionType.NORMAL.key);
            }
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            ExceptionProcessActivity.start(this, task, exceptionJobs, false, JobType.PROCESS_RETURN);
        } else {
            // 没有异常后数据就直接跳转, 不弹层了
            dismissLoading();
            FeedbackUtils.showToastRes(this, 2131757559, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
            finish();
            EventBus.getDefault().post(new HandleProcessReturnResultEvent(1));
        }
    }

    /**
     * 根据所有退仓数据是否都有目标库位, 决定提交按钮的颜色
     */
    private void refreshSubmitButton() {
        mTvRight.setTextColor(getResources().getColor(isAllLocatorsAssigned() ? 2131099743 : 2131099720));
    }

    /**
     * 判断所有退仓数据是否都有目标库位
     */
    private boolean isAllLocatorsAssigned() {
        // An empty or missing list blocks submission rather than passing trivially.
        if (taskReturns == null || taskReturns.size() == 0) {
            // 这里判断为不可提交
            return false;
        }
        boolean allLocatorsAssigned = true;
        for (StoreProcessTaskReturn taskReturn : taskReturns) {
            // A line counts only with both code and id; one without the other blocks submit.
            if (StringUtils.isEmpty(taskReturn.getLocatorCode()) || StringUtils.isEmpty(taskReturn.getLocatorId())) {
                allLocatorsAssigned = false;
                break;
            }
        }
        return allLocatorsAssigned;
    }

    /**
     * 判断退仓数据是否有目标库位
     */
    private boolean hasAssignedLocator() {
        // Any single line with both id and code is enough to ask for confirmation before a mode
        // change.
        if (taskReturns == null || taskReturns.size() == 0) {
            return false;
        }
        boolean hasLocator = false;
        for (StoreProcessTaskReturn taskReturn : taskReturns) {
            if (StringUtils.isNotEmpty(taskReturn.getLocatorCode()) && StringUtils.isNotEmpty(taskReturn.getLocatorId())) {
                hasLocator = true;
                break;
            }
        }
        return hasLocator;
    }

    private void refreshDetailList() {
        // Called from paths that can run before initListeners has created the adapter, hence the
        // check; the adapter gets the shared list and the selected mode each time.
        if (detailAdapter != null) {
            detailAdapter.setReturnList(taskReturns);
            detailAdapter.setTargetMode(selectedMode);
            detailAdapter.notifyDataSetChanged();
        }
    }

    private void queryLocator(String locatorCode) {
        // Loading stays up until onLocatorQueryError or applyQueriedLocator dismisses it,
        // whichever the response leads to.
        showLoading();
        locatorRepository.fetchLocator(locatorCode, new ResponseCallback<GetLocatorResponse>(this) {
            @Override
            public void onError(int code, String message) {
                onLocatorQueryError(message);
            }

            @Override
            public void onSuccess(GetLocatorResponse data) {
                applyQueriedLocator(data.getLocator());
            }
        });
    }

    private void onLocatorQueryError(String message) {
        dismissLoading();
        // Without a server message a fixed default text is shown, followed by the error sound.
        if (!StringUtils.isNotEmpty(message)) {
            message = getString(2131757243);
        }
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }
}
