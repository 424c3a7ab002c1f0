/*
 * Screen where a picker claims a container-pick task, either by resuming the first task the server
 * already lists for this module or by scanning a container code. loadPickTodoList fills pickTodo
 * and containerCode and drives refreshTaskView and refreshAreas. A scan goes through
 * loadPickTodoByContainer, which sends the selected areas as built by applyAreas. A valid task
 * opens ContainerPickActivity. Event-bus messages reset the state after a pick finishes, react to
 * a released task, or apply a new area selection, so these fields are shared by the network
 * callbacks and the event handlers.
 */
package com.valrabex.wms.android.module.biz.trade;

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

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event4.SubmitSelectedAreaListEvent;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.event.trade.ReleaseTaskEvent;
import com.valrabex.wms.android.event.trade.FinishPickEvent;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.storage.Area;
import com.valrabex.wms.android.model.trade.GetPickTodoListResponse;
import com.valrabex.wms.android.model.trade.GetPickTodoResponse;
import com.valrabex.wms.android.model.trade.PickArea;
import com.valrabex.wms.android.model.trade.PickTodo;
import com.valrabex.wms.android.model.trade.PickType;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.storage.MultiAreaSelectorActivity;
import com.valrabex.wms.android.module.biz.trade.pick.BasketPickTodoActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 容器分拣领取页
 */
public class ContainerPickTodoActivity extends BaseActivity {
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
    @BindView(R.id.iv_right)
    ImageView mIvRight;

    @BindView(R.id.layout_container_task)
    View mLayoutContainerTask;
    @BindView(R.id.tv_sn)
    TextView mTvSn;
    @BindView(R.id.tv_sku_num)
    TextView mTvSkuNum;
    @BindView(R.id.tv_container_code)
    TextView mTvContainerCode;
    @BindView(R.id.tv_pick_area)
    TextView mTvPickArea;
    @BindView(R.id.layout_area)
    View mLayoutArea;
    @BindView(R.id.tv_area)
    TextView mTvArea;
    @BindView(R.id.layout_empty)
    View mLayoutEmpty;
    @BindView(R.id.et_container_code)
    ExecutableEditText mEtContainerCode;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.tv_delivery)
    TextView mTvDelivery;
    @BindView(R.id.layout_delivery)
    LinearLayout mLayoutDelivery;

    /**
     * Non-cancelable dialog shown after a task-release event; confirming it reloads the task list
     * without offering the continue prompt.
     */
    private CustomAlertDialog reloadDialog;
    /**
     * Prompt asking whether to continue a task found on load; the negative button routes to
     * giveUpTask and the positive one opens the pick screen.
     */
    private CustomAlertDialog confirmDialog;

    private TradeRemoteApi taskService;

    /**
     * Area list last applied from the session store or the selector; it is passed back to the
     * selector so the current choice is preselected.
     */
    private List<Area> areas;
    private String areaName;
    /**
     * Request form of areas built by applyAreas; null when no areas are selected.
     */
    private List<PickArea> pickAreas;
    /**
     * True while a listed or claimed task is held; it blocks new container scans and hides the
     * area row.
     */
    private boolean hasContainerTask = false;
    private PickTodo pickTodo;
    private String containerCode;
    /**
     * Copied from the user profile; when false, giving up only closes the screen and no release
     * request is sent.
     */
    private boolean enableGiveUpTask = false;
    private ModuleType moduleType;

    @Override
    protected int getLayoutId() {
        return 2131493026;
    }

    @Override
    protected void onPrimaryKeyUp() {
        // Hardware primary key acts as a tap on the back area, but only when that area could
        // really be tapped.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isClickable() && mLayoutLeft.isEnabled()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isClickable() && mLayoutRight.isEnabled()) {
            mLayoutRight.performClick();
        }
    }

    // 返回
    @OnClick(R.id.layout_left)
    public void back() {
        finish();
    }

    @Override
    protected void onViewReady() {
        UserProfile userProfile = sessionStore.getUserProfile();
        // A missing profile counts as give-up disabled.
        enableGiveUpTask = userProfile != null && userProfile.getEnableGiveUpTask();
        // The first load passes true, so a task found on entry raises the continue prompt.
        setScanHint(storageStore.getStoragePolicy(), false, ModuleType.CONTAINER_PICK, mEtContainerCode, mTvEmpty);
        // 加载容器拣货任务
        loadPickTodoList(true);
    }

    // 切换作业区域
    @OnClick(R.id.layout_right)
    public void changeArea() {
        // The chosen areas come back through onSubmitSelectedAreaListEvent, not through a result
        // callback.
        MultiAreaSelectorActivity.start(this, areas, false, false, true, true);
    }

    // 选取领取任务
    @OnClick(R.id.layout_container_task)
    public void chooseTask() {
        // Does nothing unless both a task and a container code are held.
        openPickActivity();
    }

    @Override
    protected void initServices() {
        super.initServices();
        taskService = TradeRepositoryImpl.getInstance();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);

        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(2131756710);
        mTvTitle.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.VISIBLE);

        mIvRight.setImageResource(2131558502);
        mIvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        // 加载失败
        reloadDialog = new CustomAlertDialog(this);
        reloadDialog.setTitleRes(2131755439);
        reloadDialog.setMessageRes(2131755249);
        reloadDialog.setPositiveButton(2131755100, view -> onErrorConfirmClicked(view));
        reloadDialog.setCancelable(false);
        reloadDialog.setCanceledOnTouchOutside(false);

        // 确认是否选取作业
        confirmDialog = new CustomAlertDialog(this);
        confirmDialog.setTitleRes(R.string.title_continue_pick_task);
        confirmDialog.setMessageRes(R.string.msg_continue_pick_task);
        confirmDialog.setNegativeButton(2131755051, view -> onGiveUpClicked(view));
        confirmDialog.setPositiveButton(2131755100, view -> onProceedClicked(view));

        // The execute watcher and the editor action below both call submitContainerCode, so a scan
        // is submitted by either route.
        mEtContainerCode.setExecutableArea(2);
        // 执行操作
        mEtContainerCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                submitContainerCode();
            }

            @Override
            public void onContentChanged(EditText editText) {

            }
        });

        mEtContainerCode.setOnEditorActionListener((view, i, keyEvent) -> handleEditorAction(view, i, keyEvent));
        mEtContainerCode.requestFocus();
    }

    @OnTouch(R.id.layout_content)
    public boolean hideInput() {
        hideSoftInputFrom(mEtContainerCode);
        // Returning false leaves the touch unconsumed, so views under the content still get it
        // after the keyboard hides.
        return false;
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // moduleType stays null when there is no intent, and it is sent as is with the task-list
        // request.
        moduleType = (ModuleType) intent.getSerializableExtra("moduleType");
    }

    @SuppressWarnings({"unused", "RedundantSuppression"})
    @Subscribe
    public void onFinishPickEvent(FinishPickEvent event) {
        // Clears the finished task, then reloads with false so a newly listed task is shown but
        // the continue prompt is not raised again.
        hasContainerTask = false;
        pickTodo = null;
        refreshAreas();
        refreshTaskView(false);
        // 再次查找当前作业
        loadPickTodoList(false);
    }

    @SuppressWarnings({"unused", "RedundantSuppression"})
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseTaskEvent(ReleaseTaskEvent event) {
        // 拣货相关界面仍存在时，不处理
        if (AppManager.getInstance().findActivity(TradeDistributionActivity.class) != null
                || AppManager.getInstance().findActivity(PickSeedActivity.class) != null
                || AppManager.getInstance().findActivity(PickSeedLocatorActivity.class) != null
                || AppManager.getInstance().findActivity(PickActivity.class) != null
                || AppManager.getInstance().findActivity(PickScanActivity.class) != null
                || AppManager.getInstance().findActivity(PickSingleProduceBatchActivity.class) != null
                || AppManager.getInstance().findActivity(PickTodoActivity.class) != null
                || AppManager.getInstance().findActivity(BasketPickTodoActivity.class) != null
                || AppManager.getInstance().findActivity(ContainerPickActivity.class) != null
                || AppManager.getInstance().findActivity(ContainerPickScanActivity.class) != null) {
            return;
        }
        showReleasedDialog(event.getText());
    }

    @SuppressWarnings({"unused", "RedundantSuppression"})
    @Subscribe
    public void onSubmitSelectedAreaListEvent(SubmitSelectedAreaListEvent holder) {
        List<Area> selectedAreaList = holder.getAreas();
        // Persisting first matters because refreshAreas, after loads and finished picks, rereads
        // the areas from the session store.
        sessionStore.savePickAreas(selectedAreaList);
        applyAreas(selectedAreaList);
        refreshAreaView();
    }

    private void refreshAreas() {
        List<Area> selectedAreaList = sessionStore.getPickAreas();
        applyAreas(selectedAreaList);
        // 刷新作业区域显示
        refreshAreaView();
    }

    private void loadPickTodoList(final boolean isOpenEnabled) {
        showLoading();
        // A failed list request is handled like an empty list: state is cleared with no error
        // toast.
        taskService.loadPickTodoListByModule(this.moduleType, PickType.CONTAINER.key, new ResponseCallback<GetPickTodoListResponse>(this) {
            @Override
            public void onError(int errorCode, String error) {
                clearPickTodo(isOpenEnabled);
            }

            @Override
            public void onSuccess(GetPickTodoListResponse getPickTodoListResponse) {
                applyPickTodoList(isOpenEnabled, getPickTodoListResponse.getPickTodoList(), getPickTodoListResponse.getContainerCode());
            }
        });
    }

    private void clearPickTodo(boolean isOpenEnabled) {
        // 隐藏载入中
        dismissLoading();
        // The order matters: flags are cleared before refreshTaskView and refreshAreas read them,
        // so the empty layout and the area row both show.
        hasContainerTask = false;
        pickTodo = null;
        containerCode = null;

        // 刷新任务显示
        refreshTaskView(isOpenEnabled);
        // 刷新作业区域显示
        refreshAreas();
    }

    private void applyPickTodoList(boolean isOpenEnabled, List<PickTodo> pickTodos, String containerCode) {
        // 隐藏载入中
        dismissLoading();

        if (pickTodos != null && pickTodos.size() > 0) {
            // Only the first listed task is kept, and the container code comes from the response
            // rather than from a scan.
            pickTodo = pickTodos.get(0);
            this.containerCode = containerCode;
            hasContainerTask = true;

            // 刷新任务显示
            refreshTaskView(isOpenEnabled);
            // 刷新作业区域显示
            refreshAreas();
        } else {
            clearPickTodo(isOpenEnabled);
        }
    }

    private void submitContainerCode() {
        // 已有容器任务时，不进行查询
        if (hasContainerTask) {
            return;
        }

        String containerCode = "";
        if (mEtContainerCode.getText() != null) {
            containerCode = mEtContainerCode.getText().toString().trim();
        }

        // 清空
        mEtContainerCode.setText("");

        // 隐藏键盘
        hideInput();

        // The field is cleared and the keyboard hidden even for blank input, and then a blank code
        // is dropped.
        if (StringUtils.isEmpty(containerCode)) {
            return;
        }

        loadPickTodoByContainer(containerCode);
    }

    private void loadPickTodoByContainer(final String containerCode) {
        showLoading();
        // pickAreas may be null here when no area is selected.
        taskService.loadSeedTask(containerCode, pickAreas, new ResponseCallback<GetPickTodoResponse>(this) {
            @Override
            public void onError(int errorCode, String errorMessage) {
                showLoadError(errorMessage);
            }

            @Override
            public void onSuccess(GetPickTodoResponse getPickTodoResponse) {
                // The scanned code is kept from the closure, because the response supplies only
                // the task.
                applyPickTodo(getPickTodoResponse.getPickTodo(), containerCode);
            }
        });
    }

    private void showLoadError(String errorMessage) {
        dismissLoading();
        if (errorMessage == null) {
            // The fallback text is used when the server sends no message, and also when the
            // response carries no task.
            errorMessage = getString(2131757333);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, errorMessage, Toast.LENGTH_SHORT);
    }

    private void applyPickTodo(PickTodo pickTodo, String containerCode) {
        dismissLoading();
        // Success with no task counts as a load error: an error sound plays and a toast shows.
        if (pickTodo == null) {
            showLoadError(null);
            return;
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        this.pickTodo = pickTodo;
        this.containerCode = containerCode;
        // Unlike a listed task, a scanned task opens the pick screen at once and does not set
        // hasContainerTask.
        openPickActivity();
    }

    private void onProceedClicked(View view) {
        confirmDialog.dismiss();
        // 点击进入选择区域拣货界面
        openPickActivity();
    }

    private void onErrorConfirmClicked(View view) {
        reloadDialog.dismiss();
        // 载入拣货任务
        loadPickTodoList(false);
    }

    private void onGiveUpClicked(View view) {
        // 关闭任务选取框
        confirmDialog.dismiss();
        giveUpTask();
    }

    private boolean handleEditorAction(TextView view, int actionId, KeyEvent event) {
        // Submits on the IME Done action or on the release of a hardware Enter key, so one Enter
        // press does not submit twice on down and up.
        if (EditorInfo.IME_ACTION_DONE == actionId || (event != null && KeyEvent.ACTION_UP == event.getAction() && (KeyEvent.KEYCODE_ENTER == event.getKeyCode()))) {
            // 扫描完，点击完成后才执行操作
            submitContainerCode();
        }
        // Always reports the action as handled, even for other actions, so the default IME
        // behaviour never runs.
        return true;
    }

    private void showGiveUpError(String errorMessage) {
        dismissLoading();
        if (errorMessage == null) {
            errorMessage = getString(2131757383);
        }
        FeedbackUtils.showToastMessage(this, errorMessage, Toast.LENGTH_SHORT);
    }

    private void onGiveUpSuccess() {
        dismissLoading();
        FeedbackUtils.showToastRes(this, 2131757384, Toast.LENGTH_SHORT);
        // After a successful release the screen closes rather than reloading.
        finish();
    }

    private void giveUpTask() {
        // With give-up disabled, the negative button just leaves the screen and the task stays
        // held.
        if (!enableGiveUpTask) {
            finish();
            return;
        }
        // With no held task there is nothing to release, and the dialog simply stays dismissed.
        if (pickTodo == null) {
            return;
        }
        showLoading();
        String pickTodoId = pickTodo.getId();
        taskService.releaseContainerPickTask(pickTodoId, new ResponseCallback<BaseResponse>(this) {
            @Override
            public void onError(int i, String s) {
                showGiveUpError(s);
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                onGiveUpSuccess();
            }
        });
    }

    private void applyAreas(List<Area> selectedAreaList) {
        // 应用作业区域
        areas = selectedAreaList;
        pickAreas = null;
        areaName = null;
        // Null or empty input leaves both pickAreas and areaName null, so the area row hides.
        if (selectedAreaList == null || selectedAreaList.size() <= 0) {
            return;
        }
        // A LinkedHashMap keeps groups in first-seen order, so the request lists them in selection
        // order.
        Map<String, Set<String>> pickAreaSets = new LinkedHashMap<>();
        for (Area area : areas) {
            String areaId = area.getAreaId();
            if (StringUtils.isEmpty(areaId)) {
                continue;
            }
            String parentId = area.getParentId();
            if (StringUtils.isNotEmpty(parentId)) {
                Set<String> chainAreaIdSet = pickAreaSets.get(parentId);
                if (chainAreaIdSet == null) {
                    chainAreaIdSet = new HashSet<>();
                    pickAreaSets.put(parentId, chainAreaIdSet);
                }
                chainAreaIdSet.add(areaId);
            } else {
                // A top-level area is its own logical key with an empty storage set.
                pickAreaSets.put(areaId, new HashSet<String>());
            }
        }

        pickAreas = new ArrayList<>();
        for (Map.Entry<String, Set<String>> entry : pickAreaSets.entrySet()) {
            String logicalAreaId = entry.getKey();
            Set<String> storageAreaIdSet = entry.getValue();

            if (StringUtils.isEmpty(logicalAreaId)) {
                continue;
            }
            PickArea pickArea = new PickArea();
            // The id "-2" is sent under different values: "-100" as a logical key and "-101"
            // inside a storage list.
            if ("-2".equals(logicalAreaId)) {
                logicalAreaId = "-100";
            }

            pickArea.setLogicalAreaId(logicalAreaId);

            if (storageAreaIdSet != null && storageAreaIdSet.size() > 0) {
                if (storageAreaIdSet.contains("-2")) {
                    storageAreaIdSet.remove("-2");
                    storageAreaIdSet.add("-101");
                }
                // An empty set leaves the storage id list unset on that PickArea.
                pickArea.setStorageAreaIdList(new ArrayList<>(storageAreaIdSet));
            }

            pickAreas.add(pickArea);
        }

        // The label uses the first area's name. With three areas it is formatted from a string
        // resource with that name and the count 3.
        areaName = areas.iterator().next().getPickAreaName(this);

        int areaSize = areas.size();
        if (areaSize > 1) {
            areaName = getString(2131756096, areaName, areaSize);
        }
    }

    private void refreshAreaView() {
        // The area row shows only when no task is held and there is a label to display.
        boolean areaAvailable = !hasContainerTask && StringUtils.isNotEmpty(areaName);
        mLayoutArea.setVisibility(areaAvailable ? View.VISIBLE : View.GONE);

        mTvArea.setText(areaName);
    }

    private void refreshTaskView(final boolean isOpenEnabled) {
        // Exactly one of the empty layout and the task card is visible, chosen by whether pickTodo
        // is set.
        mLayoutEmpty.setVisibility(pickTodo != null ? View.GONE : View.VISIBLE);
        mLayoutContainerTask.setVisibility(pickTodo != null ? View.VISIBLE : View.GONE);

        mTvSn.setText(pickTodo != null ? pickTodo.getSn() : "");
        mTvContainerCode.setText(containerCode);
        mTvPickArea.setText(pickTodo != null ? pickTodo.getArea() : "");
        mTvSkuNum.setText(pickTodo != null ? String.valueOf(pickTodo.getSkuNum()) : "");
        // The delivery row stays visible even with no task; it is then just blank.
        mLayoutDelivery.setVisibility(View.VISIBLE);
        mTvDelivery.setText(pickTodo != null ? pickTodo.getDeliveryNamesStr() : "");

        // 弹窗确认是否选取任务
        if (pickTodo != null && isOpenEnabled) {
            confirmDialog.show();
        }
    }

    private void showReleasedDialog(String text) {
        // Empty release text is ignored, and nothing is shown.
        if (StringUtils.isEmpty(text)) {
            return;
        }
        // The continue prompt is hidden so it does not sit under the reload dialog.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.hide();
        }

        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);

        reloadDialog.show();
    }

    private void openPickActivity() {
        // 点击进入选择区域拣货界面
        if (pickTodo != null && !StringUtils.isEmpty(this.containerCode)) {
            ContainerPickActivity.start(this, pickTodo, this.containerCode);
        }
    }

    public static void start(Context context, ModuleType moduleType) {
        Intent intent = new Intent(context, ContainerPickTodoActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an instance already in the task, and clears the screens
        // above it, instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("moduleType", moduleType);
        context.startActivity(intent);
    }
}
