package com.valrabex.wms.android.module.biz.trade.pick;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event3.ChangeContainerEvent;
import com.valrabex.wms.android.event4.SubmitSelectedAreaListEvent;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.service2.LocatorApi;
import com.valrabex.wms.android.service2.LocatorApiImpl;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.event.trade.FinishPickEvent;
import com.valrabex.wms.android.event.trade.ViewPickProgressEvent;
import com.valrabex.wms.android.event.trade.ReleaseTaskEvent;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.equipment.Container;
import com.valrabex.wms.android.model.equipment.ContainerTurnover;
import com.valrabex.wms.android.model.equipment.ContainerTurnoverAllotMode;
import com.valrabex.wms.android.model.storage.Area;
import com.valrabex.wms.android.model.storage.GetLocatorResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.trade.GetIsNeedReturnPickInvResponse;
import com.valrabex.wms.android.model.trade.GetPickTaskResponse;
import com.valrabex.wms.android.model.trade.GetTodoCountResponse;
import com.valrabex.wms.android.model.trade.PickArea;
import com.valrabex.wms.android.model.trade.PickOption;
import com.valrabex.wms.android.model.trade.PickTaskConditionType;
import com.valrabex.wms.android.model.trade.PickTaskGetType;
import com.valrabex.wms.android.model.trade.PickTodo;
import com.valrabex.wms.android.model.trade.PickType;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.LocatorSelectDialog;
import com.valrabex.wms.android.module.biz.storage.MultiAreaSelectorActivity;
import com.valrabex.wms.android.module.biz.trade.ContainerPickTodoActivity;
import com.valrabex.wms.android.module.biz.trade.PickActivity;
import com.valrabex.wms.android.module.biz.trade.PickScanActivity;
import com.valrabex.wms.android.module.biz.trade.PickSeedActivity;
import com.valrabex.wms.android.module.biz.trade.PickSeedLocatorActivity;
import com.valrabex.wms.android.module.biz.trade.PickSingleProduceBatchActivity;
import com.valrabex.wms.android.module.biz.trade.PickTodoActivity;
import com.valrabex.wms.android.module.biz.trade.PickTodoAdapter;
import com.valrabex.wms.android.module.biz.trade.TradeDistributionActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 拣货待办
 */
public class BasketPickTodoActivity extends BaseActivity {
    @BindView(R.id.pick_todo_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.pick_todo_iv_left)
    ImageView mIvLeft;
    @BindView(R.id.pick_todo_iv_right)
    ImageView mIvRight;
    @BindView(R.id.pick_todo_tv_title)
    TextView mTvTitle;

    @BindView(R.id.pick_todo_layout_right)
    View mLayoutRight;
    @BindView(R.id.pick_todo_layout_left)
    View mLayoutLeft;

    @BindView(R.id.pick_todo_layout_area)
    View mLayoutArea;
    @BindView(R.id.pick_todo_tv_area)
    TextView mTvArea;

    @BindView(R.id.pick_todo_layout_area1)
    View mLayoutContainer;
    @BindView(R.id.pick_todo_tv_area1)
    TextView mTvContainer;

    @BindView(R.id.pick_todo_layout_content)
    View mLayoutContent;
    @BindView(R.id.pick_todo_rv)
    RecyclerView mRvTaskList;
    @BindView(R.id.pick_todo_layout_pick)
    View mLayoutPick;
    @BindView(R.id.layout_pick_seed)
    View mLayoutSeedPick;
    @BindView(R.id.layout_pick_batch)
    View mLayoutBatchPick;
    @BindView(R.id.pick_todo_layout_empty)
    View mLayoutEmpty;
    @BindView(R.id.pick_todo_tv_empty)
    TextView mTvEmpty;

    @BindView(R.id.pick_todo_layout_scan)
    View mLayoutScan;
    @BindView(R.id.pick_todo_et_scan_code)
    ExecutableEditText mEtScanCode;

    @BindView(R.id.pick_todo_layout_count)
    View mLayoutTodoCount;
    @BindView(R.id.tv_small_num)
    TextView mTvTodoCount;
    @BindView(R.id.tv_small_text)
    TextView mTvTodoCountLabel;

    private CustomAlertDialog reloadDialog;
    private CustomAlertDialog allotDialog;
    private LocatorSelectDialog locatorDialog;

    private PickTodoAdapter todoAdapter;

    private TradeRemoteApi pickRepository;
    private LocatorApi locatorRepository;

    /**
     * Passed to the to-do count request and to the adapter; it stays BASKET here, while
     * openPickTodo computes its own pick type for the next screen.
     */
    private int pickType = PickType.BASKET.key;
    private int pickTaskGetType = PickTaskGetType.BASKET.key;

    /**
     * True only while a task from loadPickTask or a container scan is held; it gates scanning, the
     * area filter, the count badge and progress viewing.
     */
    private boolean hasCurrentTask = false;
    /**
     * Copied from the loaded task; a relaying task never asks for inventory return when given up.
     */
    private boolean relayingTask = false;
    /**
     * Set by the return check and cleared by afterTaskChange; while true, confirmTask refuses to
     * unlock without a locator.
     */
    private boolean needReturnPickInv;
    /**
     * Read from the user profile in onViewReady; when false, declining allotment just closes the
     * screen.
     */
    private boolean enableGiveUpTask;

    /**
     * Container turnover returned with the task; its allot mode picks the buttons and the next
     * screen, and its code fills the container label.
     */
    private ContainerTurnover turnover;
    private PickTodo currentTodo;
    private List<PickTodo> todoList;
    private List<Area> areas;
    private String areaName;
    /**
     * Area filter sent with count and container queries, built from areas by setAreas; null when
     * no areas are chosen.
     */
    private List<PickArea> pickAreas;
    /**
     * Return location for a given-up task, filled by the locator lookup or by the
     * container/locator change events.
     */
    private Locator locator;
    private ModuleType moduleType;


    /**
     * 刷新播种、批拣按钮
     */
    private void refreshPickButtons() {
        boolean visibleSeedPick = false;
        boolean visibleBatchPick = false;
        if (null != turnover) {
            int allowMode = turnover.getAllotMode();
            visibleSeedPick = ContainerTurnoverAllotMode.SEED_CART.key == allowMode || ContainerTurnoverAllotMode.MANUAL.key == allowMode;
            visibleBatchPick = ContainerTurnoverAllotMode.BASKET.key == allowMode || ContainerTurnoverAllotMode.MANUAL.key == allowMode;
        }
        mLayoutPick.setVisibility(hasCurrentTask ? View.VISIBLE : View.GONE);
        mLayoutSeedPick.setVisibility(visibleSeedPick ? View.VISIBLE : View.GONE);
        mLayoutBatchPick.setVisibility(visibleBatchPick ? View.VISIBLE : View.GONE);
    }
    private void refreshTaskList() {
        boolean visible = !(null == todoList || todoList.size() <= 0);
        mRvTaskList.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    private void refreshContainerLayout() {
        boolean visible = currentTodo != null && StringUtils.isNotEmpty(currentTodo.getSn());
        mLayoutContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    /**
     * The content area and the list share the "has tasks" rule; the pick buttons are refreshed
     * here too, so toggle() covers them without a separate call.
     */
    private void refreshContentLayout() {
        boolean visible = !(null == todoList || todoList.size() <= 0);
        mLayoutContent.setVisibility(visible ? View.VISIBLE : View.GONE);
        refreshTaskList();
        refreshPickButtons();
    }
    /**
     * The empty hint and the scan field use the same test, so scanning is offered only when no
     * task is loaded.
     */
    private void refreshEmptyLayout() {
        boolean visible = null == todoList || todoList.size() == 0;
        mLayoutEmpty.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    private void refreshScanLayout() {
        boolean visible = null == todoList || todoList.size() == 0;
        mLayoutScan.setVisibility(visible ? View.VISIBLE : View.GONE);

    }
    /**
     * The filter button hides while a task is held; the area label also needs a non-empty name
     * from setAreas.
     */
    private void refreshAreaLayout() {
        boolean visible = !hasCurrentTask && StringUtils.isNotEmpty(areaName);
        mLayoutRight.setVisibility(hasCurrentTask ? View.GONE : View.VISIBLE);
        mLayoutArea.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    private void refreshTodoCountLayout() {
        mLayoutTodoCount.setVisibility(hasCurrentTask ? View.GONE : View.VISIBLE);
    }

    /**
     * Requests the NORMAL-option to-do count for the chosen pickAreas; any error shows 0 and the
     * message is dropped.
     */
    private void loadTodoCount() {
        pickRepository.loadTodoTaskCount(pickType, PickOption.NORMAL.key, pickAreas,
                new ResponseCallback<GetTodoCountResponse>(this) {
                    @Override
                    public void onError(int resultCode, String message) {
                        onTodoCountFailed(message);
                    }

                    @Override
                    public void onSuccess(GetTodoCountResponse response) {
                        onTodoCountLoaded(response.getCount());
                    }
                });
    }
    private void onTodoCountLoaded(int count) {
        setTodoCount(count);
    }
    private void onTodoCountFailed(String message) {
        setTodoCount(0);
    }

    /**
     * Asks for the task already locked to this user. checkAllot is passed to the callbacks:
     * onViewReady passes true to ask before allotting, while reload and finish-pick pass false.
     */
    private void loadPickTask(final boolean checkAllot) {
        showLoading();
        pickRepository.loadLockPickTask(new ResponseCallback<GetPickTaskResponse>(this) {
            @Override
            public void onError(int resultCode, String message) {
                onLoadTaskFailed(checkAllot, message);
            }

            @Override
            public void onSuccess(GetPickTaskResponse response) {
                onLoadTaskLoaded(checkAllot, response.getTask(), response.getContainer());
            }
        });
    }
    /**
     * A success with no task is handled exactly like an error, so the screen resets to the scan
     * state.
     */
    private void onLoadTaskLoaded(boolean checkAllot, PickTodo todo, ContainerTurnover turnover) {
        dismissLoading();
        if (todo == null) {
            onLoadTaskFailed(checkAllot, null);
            return;
        }

        this.hasCurrentTask = true;
        this.todoList = Collections.singletonList(todo);
        this.currentTodo = todo;
        this.turnover = turnover;
        this.relayingTask = todo.getRelayingTask();

        toggle();
        refreshContainerText();

        // Runs after the views reflect the new task, because it may open a dialog or start the
        // next activity.
        afterTaskChange(checkAllot);
    }

    /**
     * Clears every piece of task state; afterTaskChange then only refreshes the adapter, because
     * no task is held.
     */
    private void onLoadTaskFailed(boolean checkAllot, String message) {
        dismissLoading();

        this.hasCurrentTask = false;
        this.todoList = null;
        this.currentTodo = null;
        this.turnover = null;
        this.relayingTask = false;

        toggle();
        refreshContainerText();

        afterTaskChange(checkAllot);
    }

    /**
     * Runs when the user declines allotment. Without give-up permission the screen simply closes;
     * otherwise the server is asked whether the task's picked inventory must be returned.
     */
    private void checkNeedReturnPickInv() {
        if (!this.enableGiveUpTask) {
            finish();
            return;
        }

        String taskId = currentTodo != null ? currentTodo.getTaskId() : null;
        // Without a task id there is nothing to give up, so the chain stops silently.
        if (StringUtils.isEmpty(taskId)) {
            return;
        }

        showLoading();
        pickRepository.loadIsNeedReturnPickInvByKey(taskId,
                new ResponseCallback<GetIsNeedReturnPickInvResponse>(this) {
                    @Override
                    public void onError(int resultCode, String message) {
                        onCheckReturnFailed(message);
                    }

                    @Override
                    public void onSuccess(GetIsNeedReturnPickInvResponse response) {
                        onCheckReturnLoaded(response.getIsNeedReturn(), response.getOwnerId());
                    }
                });
    }
    /**
     * A relaying task never needs a return. When a return is needed, the response's owner id is
     * looked up as a locator and shown in the dialog for confirmation; otherwise the task is
     * unlocked at once with no locator.
     */
    private void onCheckReturnLoaded(boolean isNeedReturn, String containerId) {
        dismissLoading();
        needReturnPickInv = isNeedReturn && !relayingTask;
        if (needReturnPickInv) {
            locatorDialog.show();
            queryLocator(containerId);
        } else {
            confirmTask();
        }
    }
    /**
     * A failed check is treated as "no return needed", so the unlock still goes ahead.
     */
    private void onCheckReturnFailed(String message) {
        dismissLoading();

        needReturnPickInv = false;
        confirmTask();
    }

    /**
     * Looks up a task by scanned container code under the CONTAINER condition, limited to the
     * chosen pickAreas.
     */
    private void queryContainerTask(String container) {
        showLoading();
        pickRepository.loadPickTask(container, PickTaskConditionType.CONTAINER.key, pickAreas,
                new ResponseCallback<GetPickTaskResponse>(this) {
                    @Override
                    public void onError(int resultCode, String message) {
                        onContainerTaskFailed(message);
                    }

                    @Override
                    public void onSuccess(GetPickTaskResponse response) {
                        onContainerTaskLoaded(response.getTask(), response.getContainer());
                    }
                });
    }

    /**
     * An empty server message is replaced by the default "task not found" text. Unlike the startup
     * path, this skips afterTaskChange and refreshes the adapter directly, because no allot step
     * can follow.
     */
    private void onContainerTaskFailed(String message) {
        dismissLoading();

        if (!StringUtils.isNotEmpty(message)) {
            message = getString(R.string.hint_not_found_turnover_task);
        }
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);

        this.hasCurrentTask = false;
        this.todoList = null;
        this.currentTodo = null;
        this.turnover = null;

        toggle();
        refreshContainerText();
        refreshTodoAdapter();
    }
    /**
     * A null task goes through the failure path. Otherwise a success sound plays and
     * afterTaskChange(false) allots at once, without the confirmation asked at startup.
     */
    private void onContainerTaskLoaded(PickTodo todo, ContainerTurnover turnover) {
        dismissLoading();

        if (todo == null) {
            onContainerTaskFailed(null);
            return;
        }

        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        this.hasCurrentTask = true;
        this.todoList = Collections.singletonList(todo);
        this.currentTodo = todo;
        this.turnover = turnover;
        this.relayingTask = todo.getRelayingTask();

        toggle();
        refreshContainerText();
        afterTaskChange(false);
    }

    /**
     * Clears the return flag and locator so a previous give-up attempt cannot carry over to a new
     * task. With no task it stops after refreshing the list; with checkAllot false it allots
     * directly, otherwise the allot dialog asks first.
     */
    private void afterTaskChange(boolean checkAllot) {
        this.needReturnPickInv = false;
        this.locator = null;
        refreshTodoAdapter();
        if (!this.hasCurrentTask) {
            return;
        }
        if (currentTodo == null) {
            return;
        }
        if (!checkAllot) {
            allotByTurnover();
            return;
        }

        allotDialog.show();
    }

    /**
     * Looks up a non-defective locator by the given code; the result goes into both the field and
     * the locator dialog.
     */
    private void queryLocator(String locator) {
        showLoading();
        locatorRepository.fetchNonDefectiveLocator(locator,
                new ResponseCallback<GetLocatorResponse>(this) {
                    @Override
                    public void onError(int resultCode, String message) {
                        onLocatorFailed(message);
                    }

                    @Override
                    public void onSuccess(GetLocatorResponse response) {
                        onLocatorLoaded(response.getLocator());
                    }
                });
    }

    /**
     * A null locator counts as a failure and clears the dialog, so confirmTask will block until
     * the user picks a location.
     */
    private void onLocatorLoaded(Locator locator) {
        dismissLoading();
        if (locator != null) {
            this.locator = locator;
            locatorDialog.setLocator(locator);
            return;
        }
        onLocatorFailed(null);
    }

    private void onLocatorFailed(String message) {
        dismissLoading();
        this.locator = null;
        locatorDialog.setLocator(null);
    }

    /**
     * Precondition: if a return is needed a locator must be set. For example, needReturnPickInv
     * true and a failed lookup gives only a toast, and the dialog stays closed. When no return is
     * needed the unlock is sent with a null locator id.
     */
    private void confirmTask() {
        if (needReturnPickInv && locator == null) {
            FeedbackUtils.showToastRes(this, R.string.hint_input_locator_for_give_up_task, Toast.LENGTH_SHORT);
            return;
        }

        String taskId = currentTodo != null ? currentTodo.getTaskId() : null;
        if (StringUtils.isEmpty(taskId)) {
            return;
        }

        showLoading();
        String locatorId = locator != null ? locator.getLocatorId() : null;
        pickRepository.unlockPickTask(taskId, locatorId, new ResponseCallback<BaseResponse>(this) {
            @Override
            public void onError(int resultCode, String message) {
                onConfirmFailed(message);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                onConfirmSuccess();
            }
        });
    }

    /**
     * After a successful give-up the screen closes, because the task is released.
     */
    private void onConfirmSuccess() {
        dismissLoading();
        FeedbackUtils.showToastRes(this, R.string.hint_give_up_task_success, Toast.LENGTH_SHORT);
        finish();
    }
    /**
     * On the return path the locator dialog is reopened so the user can correct the location and
     * retry; an empty message falls back to the default failure text.
     */
    private void onConfirmFailed(String message) {
        dismissLoading();

        if (needReturnPickInv) {
            locatorDialog.show();
        }

        if (!StringUtils.isNotEmpty(message)) {
            message = getString(R.string.hint_give_up_task_failed);
        }

        FeedbackUtils.showToastMessage(BasketPickTodoActivity.this, message, Toast.LENGTH_SHORT);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_basket_pick_todo;
    }

    /**
     * Disables scanning while a request is in flight, so a second scan cannot start a parallel
     * lookup.
     */
    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        mEtScanCode.setEnabled(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mEtScanCode.setEnabled(true);
    }

    @OnClick(R.id.pick_todo_layout_left)
    public void back() {
        finish();
    }

    /**
     * Any fresh login closes this screen instead of reloading it.
     */
    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    @Override
    protected void initServices() {
        super.initServices();
        pickRepository = TradeRepositoryImpl.getInstance();
        locatorRepository = LocatorApiImpl.getInstance();
    }

    /**
     * moduleType is only read here and forwarded to PickTodoActivity; a missing intent leaves it
     * null.
     */
    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (null == intent) {
            return;
        }

        moduleType = (ModuleType) intent.getSerializableExtra("moduleType");
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_arrow_back_white);
        mIvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(R.string.button_batch_pick);
        mTvTitle.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.drawable.ic_filter);
        mIvRight.setVisibility(View.VISIBLE);
    }

    /**
     * The dialogs are built once and reused. The reload dialog cannot be cancelled and has only
     * OK, which reloads without the allot prompt.
     */
    @Override
    protected void initListeners() {
        reloadDialog = new CustomAlertDialog(this);
        reloadDialog.setTitleRes(R.string.label_pick_reload_task);
        reloadDialog.setMessageRes(R.string.hint_reload_task);
        reloadDialog.setPositiveButton(R.string.label_ok, this::onReloadClick);
        reloadDialog.setCancelable(false);
        reloadDialog.setCanceledOnTouchOutside(false);

        allotDialog = new CustomAlertDialog(this);
        allotDialog.setTitleRes(R.string.label_pick_allot);
        allotDialog.setMessageRes(R.string.hint_confirm_allot);
        allotDialog.setNegativeButton(R.string.label_no, this::onReturnInvConfirm);
        allotDialog.setPositiveButton(R.string.label_ok, this::onAllotConfirm);

        locatorDialog = new LocatorSelectDialog(this);
        locatorDialog.setTitleRes(R.string.label_give_up_task_in);
        locatorDialog.setNegativeButton(R.string.label_no, this::onLocatorDismiss);
        locatorDialog.setPositiveButton(R.string.label_ok, this::onLocatorConfirm);

        mRvTaskList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvTaskList.setHasFixedSize(true);
        todoAdapter = new PickTodoAdapter(this);
        todoAdapter.setPickType(pickType);
        todoAdapter.setSnClickable(true);
        mRvTaskList.setAdapter(todoAdapter);

        mEtScanCode.setExecutableArea(2);
        // A completed execute on the scan field submits the same way as the keyboard action does.
        mEtScanCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText target) {
                submitScanCode();
            }

            @Override
            public void onContentChanged(EditText target) {
            }
        });
        mEtScanCode.setOnEditorActionListener(this::onScanEditorAction);
        mEtScanCode.requestFocus();

        // With all task state still empty, this shows the empty hint and scan field and hides the
        // list and pick buttons.
        toggle();
        initTodoCountLabel();
        initHints();

        setTodoCount(0);
    }

    /**
     * Areas load before the count, because loadTodoCount reads the pickAreas that setAreas builds.
     */
    @Override
    protected void onViewReady() {
        UserProfile profile = sessionStore.getUserProfile();
        enableGiveUpTask = profile != null && profile.getEnableGiveUpTask();

        loadAreas();
        loadTodoCount();
        loadPickTask(true);
    }

    private void loadAreas() {
        setAreas(sessionStore.getPickAreas());
        refreshAreaLayout();
        refreshAreaText();
    }

    private void refreshTodoAdapter() {
        todoAdapter.setPickTodos(todoList);
        todoAdapter.notifyDataSetChanged();
    }

    private void initHints() {
        mEtScanCode.setHint(R.string.hint_input_container_code);
        mTvEmpty.setText(R.string.hint_not_found_container_tasks);
    }

    private void initTodoCountLabel() {
        mTvTodoCountLabel.setText(R.string.label_pre_distribute_task_count);
    }

    private void setTodoCount(int count) {
        mTvTodoCount.setText(String.valueOf(count));
    }

    private void refreshAreaText() {
        mTvArea.setText(areaName);
    }

    /**
     * Shows the turnover's container code; a null turnover clears the label.
     */
    private void refreshContainerText() {
        String containerCode = null;
        if (turnover != null) {
            containerCode = turnover.getContainerCode();
        }
        mTvContainer.setText(containerCode);
    }

    /**
     * Submits on the IME Done action or on an Enter key release; it returns true for every action,
     * so the editor never handles them itself.
     */
    private boolean onScanEditorAction(TextView v, int actionId, @Nullable KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == actionId ||
                (event != null && KeyEvent.ACTION_UP == event.getAction() &&
                        KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            submitScanCode();
        }
        return true;
    }

    /**
     * Ignored while a task is held. The field is cleared and the keyboard hidden before the query,
     * and an all-blank code stops there.
     */
    private void submitScanCode() {
        if (hasCurrentTask) {
            return;
        }

        String code = mEtScanCode.getText() != null ?
                mEtScanCode.getText().toString().trim() : null;
        mEtScanCode.setText(null);
        hideKeyboard(mEtScanCode);
        if (StringUtils.isEmpty(code)) {
            return;
        }

        queryContainerTask(code);
    }

    /**
     * Opens the multi-area selector with the current areas; the choice comes back through
     * onSubmitSelectedAreaListEvent.
     */
    @OnClick(R.id.pick_todo_layout_right)
    public void chooseArea() {
        showLoading();
        MultiAreaSelectorActivity.start(this, areas, false, false, true, true);
        dismissLoading();
    }

    @OnClick(R.id.div_batch_pick)
    public void chooseBatchPick() {
        openPickTodo(ContainerTurnoverAllotMode.BASKET.key);
    }

    @OnClick(R.id.btn_seed_pick)
    public void chooseSeedPick() {
        openPickTodo(ContainerTurnoverAllotMode.SEED_CART.key);
    }

    /**
     * Returns false so the touch still reaches the content view; hiding the keyboard is posted to
     * run after the event.
     */
    @OnTouch(R.id.pick_todo_layout_content)
    public boolean hideKeyboard(View view) {
        view.post(this::focusScanInput);
        return false;
    }

    private void focusScanInput() {
        hideSoftInputFrom(mEtScanCode);
    }

    /**
     * Needs both a task and a turnover. MANUAL mode does nothing, leaving the user to pick batch
     * or seed with the buttons.
     */
    private void allotByTurnover() {
        if (currentTodo != null && turnover != null) {
            int tAllotMode = turnover.getAllotMode();
            if (ContainerTurnoverAllotMode.MANUAL.key == tAllotMode) {
                return;
            }
            openPickTodo(tAllotMode);
        }
    }

    /**
     * BASKET maps to a BATCH pick and every other non-MANUAL mode to SEED; for example SEED_CART
     * gives PickType.SEED. The local pickType shadows the field, which is left unchanged.
     */
    private void openPickTodo(int allotMode) {
        if (ContainerTurnoverAllotMode.MANUAL.key == allotMode) {
            return;
        }
        int pickType = ContainerTurnoverAllotMode.BASKET.key == allotMode ? PickType.BATCH.key : PickType.SEED.key;

        showLoading();
        PickTodoActivity.startWithTask(this, moduleType,
                pickType, pickTaskGetType,
                currentTodo, turnover);
        dismissLoading();
    }

    /**
     * Reloads the locked task with checkAllot false, so an existing task is allotted straight
     * away.
     */
    private void onReloadClick(View view) {
        reloadDialog.dismiss();
        loadPickTask(false);
    }

    /**
     * Declining allotment starts the give-up chain rather than just closing the dialog.
     */
    private void onReturnInvConfirm(View view) {
        allotDialog.dismiss();
        checkNeedReturnPickInv();
    }

    private void onAllotConfirm(View view) {
        allotDialog.dismiss();
        allotByTurnover();
    }

    private void onLocatorDismiss(View view) {
        locatorDialog.dismiss();
    }

    private void onLocatorConfirm(View view) {
        locatorDialog.dismiss();
        confirmTask();
    }

    /**
     * Applies every visibility rule from the current task state; call it after each change to that
     * state.
     */
    private void toggle() {
        refreshTodoCountLayout();
        refreshAreaLayout();
        refreshContainerLayout();
        refreshEmptyLayout();
        refreshContentLayout();
        refreshScanLayout();
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing instance forward instead of stacking a new
     * copy.
     */
    public static void start(Context context, ModuleType moduleType) {
        Intent intent = new Intent(context, BasketPickTodoActivity.class);
        intent.putExtra("moduleType", moduleType);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Ignored while any of the eight listed pick or distribution screens is in AppManager's stack;
     * only then does this screen offer a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseTaskEvent(ReleaseTaskEvent event) {
        AppManager manager = AppManager.getInstance();
        if (manager.findActivity(PickTodoActivity.class) != null) {
            return;
        }
        if (manager.findActivity(TradeDistributionActivity.class) != null) {
            return;
        }
        if (manager.findActivity(PickSeedActivity.class) != null) {
            return;
        }
        if (manager.findActivity(PickSeedLocatorActivity.class) != null) {
            return;
        }
        if (manager.findActivity(PickActivity.class) != null) {
            return;
        }
        if (manager.findActivity(PickScanActivity.class) != null) {
            return;
        }
        if (manager.findActivity(PickSingleProduceBatchActivity.class) != null) {
            return;
        }
        if (manager.findActivity(ContainerPickTodoActivity.class) != null) {
            return;
        }
        showReloadDialog(event.getText());
    }
    /**
     * An empty text shows nothing. The text only gates the dialog, whose message stays the one set
     * in initListeners. Open allot and locator dialogs are hidden first, so the reload prompt is
     * the only one on screen.
     */
    private void showReloadDialog(String text) {
        if (StringUtils.isEmpty(text)) {
            return;
        }
        if (allotDialog != null && allotDialog.isShowing()) {
            allotDialog.hide();
        }
        if (locatorDialog != null && locatorDialog.isShowing()) {
            locatorDialog.hide();
        }

        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        reloadDialog.show();
    }

    /**
     * Uses the chosen container's id and code as the return locator and shows it in the dialog; a
     * null container is ignored.
     */
    @Subscribe
    public void onChangeContainerEvent(ChangeContainerEvent holder) {
        Container container = holder.getContainerTurnover();
        if (container == null) {
            return;
        }
        locator = new Locator(container.getContainerId(), container.getContainerCode());
        locatorDialog.setLocator(locator);
    }

    /**
     * Takes whatever locator the event carries, null included, and mirrors it in the dialog.
     */
    @Subscribe
    public void onChangeLocatorEvent(ChangeLocatorEvent event) {
        locator = event.getLocator();
        locatorDialog.setLocator(locator);
    }

    /**
     * Acts only for the BASKET get type and a non-null task.
     */
    @Subscribe
    public void onViewPickProgressEvent(ViewPickProgressEvent event) {
        if (PickTaskGetType.BASKET.key != pickTaskGetType) {
            return;
        }
        PickTodo todo = event.getPickTodo();
        if (null == todo) {
            return;
        }
        viewPickProgress(todo);
    }
    /**
     * Progress is shown only while a task is held.
     */
    private void viewPickProgress(PickTodo todo) {
        if (null == todo || !hasCurrentTask) {
            return;
        }

        showLoading();
        PickProgressActivity.start(this, todo);
        dismissLoading();
    }

    /**
     * Saves the new selection in the session store, rebuilds the filter and label, and reloads the
     * count for the new areas.
     */
    @Subscribe
    public void onSubmitSelectedAreaListEvent(SubmitSelectedAreaListEvent event) {
        List<Area> areas = event.getAreas();
        sessionStore.savePickAreas(areas);

        setAreas(areas);
        refreshAreaLayout();
        refreshAreaText();
        loadTodoCount();
    }

    /**
     * Clears the finished task, then reloads the count and any other task locked to the user; a
     * new task is allotted without asking.
     */
    @Subscribe
    public void onFinishPickEvent(FinishPickEvent event) {
        hasCurrentTask = false;
        todoList = null;
        currentTodo = null;
        turnover = null;

        toggle();
        refreshContainerText();
        afterTaskChange(false);

        loadTodoCount();
        loadPickTask(false);
    }

    /**
     * Groups areas by parent: a child joins its parent's set, and a parentless area becomes a key
     * with an empty set. LinkedHashMap keeps first-seen order. For example A(parent P), B(parent
     * P), C(no parent) gives {P:[A,B], C:[]}, which becomes two PickAreas. Areas with an empty id
     * are skipped.
     */
    private void setAreas(List<Area> areas) {
        this.areas = areas;
        this.pickAreas = null;
        this.areaName = null;

        if (null == areas || areas.size() <= 0) {
            return;
        }

        Map<String, Set<String>> map = new LinkedHashMap<>();
        for (Area area : areas) {
            String areaId = area.getAreaId();
            if (StringUtils.isEmpty(areaId)) {
                continue;
            }
            String pickAreaId = area.getParentId();
            if (StringUtils.isNotEmpty(pickAreaId)) {
                Set<String> set = map.get(pickAreaId);
                if (set == null) {
                    set = new HashSet<>();
                    map.put(pickAreaId, set);
                }
                set.add(areaId);
                continue;
            }
            map.put(areaId, new HashSet<String>());
        }

        pickAreas = new ArrayList<>();
        for (Map.Entry<String, Set<String>> entry : map.entrySet()) {
            String logicalAreaId = entry.getKey();
            Set<String> storageAreaIds = entry.getValue();
            if (StringUtils.isEmpty(logicalAreaId)) {
                continue;
            }

            PickArea pickArea = new PickArea();
            // A logical key of "-2" is sent as "-100"; any other key is sent unchanged.
            pickArea.setLogicalAreaId("-2".equals(logicalAreaId) ? "-100" : logicalAreaId);
            if (storageAreaIds != null && storageAreaIds.size() > 0) {
                // A "-2" storage id is replaced by "-101" in the set before the list is copied
                // out; an empty set leaves the storage list unset.
                if (storageAreaIds.contains("-2")) {
                    storageAreaIds.remove("-2");
                    storageAreaIds.add("-101");
                }
                pickArea.setStorageAreaIdList(new ArrayList<>(storageAreaIds));
            }
            pickAreas.add(pickArea);
        }

        // The label uses the first area's name. With more areas it becomes the multi-area format
        // with the full area count, so three areas give the first name plus 3.
        areaName = areas.iterator().next().getPickAreaName(this);
        int areaCount = areas.size();
        if (areaCount > 1) {
            areaName = getString(R.string.hint_multi_areas_name, areaName, areaCount);
        }
    }

    /**
     * The primary hardware key acts as the back button, but only when that button is visible,
     * enabled and clickable.
     */
    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    /**
     * The secondary key opens the area filter under the same checks, so it does nothing while a
     * task hides the filter.
     */
    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }
}
