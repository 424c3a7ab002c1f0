package com.valrabex.wms.android.module.biz.trade;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.valrabex.wms.android.event.trade.PickTodoEvent;
import com.valrabex.wms.android.event.trade.ReleaseTaskEvent;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.equipment.Container;
import com.valrabex.wms.android.model.storage.Area;
import com.valrabex.wms.android.model.storage.GetLocatorResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.sys.SeedPickStyle;
import com.valrabex.wms.android.model.trade.GetIsNeedReturnPickInvResponse;
import com.valrabex.wms.android.model.trade.GetPickTodoListResponse;
import com.valrabex.wms.android.model.trade.GetPickTodoResponse;
import com.valrabex.wms.android.model.trade.GetTodoCountResponse;
import com.valrabex.wms.android.model.trade.PickArea;
import com.valrabex.wms.android.model.trade.PickTodo;
import com.valrabex.wms.android.model.trade.PickType;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.User;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.LocatorSelectDialog;
import com.valrabex.wms.android.module.biz.storage.MultiAreaSelectorActivity;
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

public abstract class AbstractPickTodoGetTaskActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.layout_left)
    LinearLayout mLayoutLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    @BindView(R.id.layout_right)
    LinearLayout mLayoutRight;
    @BindView(R.id.tv_area)
    TextView mTvArea;
    @BindView(R.id.layout_area)
    LinearLayout mLayoutArea;
    @BindView(R.id.layout_pick_mode)
    LinearLayout mLayoutPickMode;
    @BindView(R.id.tv_pick_mode)
    TextView mTvPickMode;
    @BindView(R.id.tv_select_task)
    TextView mTvSelectTask;
    @BindView(R.id.layout_wave_count)
    View mLayoutWaveCount;
    @BindView(R.id.tv_wave_count)
    TextView mTvWaveCount;
    @BindView(R.id.rv_pick_todo_list)
    RecyclerView mRvPickTodoList;
    @BindView(R.id.layout_get_task)
    LinearLayout mLayoutGetTask;
    @BindView(R.id.tv_get_task)
    TextView mTvGetTask;
    @BindView(R.id.tv_empty_hint)
    TextView mTvEmptyHint;
    @BindView(R.id.layout_et)
    LinearLayout mLayoutEt;
    @BindView(R.id.layout_touch)
    View mLayoutTouch;
    @BindView(R.id.et_code)
    ExecutableEditText mEtCode;

    /**
     * Protected so subclasses can use it inside their request hooks; it is assigned in
     * initServices before any load runs.
     */
    protected TradeRemoteApi tradeRepository;
    private LocatorApi locatorRepository;

    protected ModuleType moduleType;

    /**
     * Read from the user profile. When false, declining the pick prompt just closes the screen
     * instead of releasing the task.
     */
    private boolean enableGiveUpTask;
    protected int seedPickStyle; // 分货模式（分页、不分页）
    protected int previewSeedPickStyle;

    /**
     * Raw area selection, handed back to the selector so it opens with the current picks;
     * pickAreas and areaName are derived from it and are null when it is null or empty.
     */
    private List<Area> areaList;
    protected List<PickArea> pickAreas;
    private String areaName;
    protected List<PickTodo> pickTodoList;
    /**
     * True while a task is held. It blocks chooseArea and getTask, and toggle() uses it to hide
     * the filter and the get-task controls.
     */
    private boolean hasPickTask = false;
    /**
     * Set by the return-inventory check. When true, releaseTask refuses to run until a locator is
     * chosen.
     */
    private boolean needReturnPickInv = false;
    /**
     * Return locator for a release. It is filled by a locator lookup, a container event or a
     * locator event, and onPickTodosReady resets it to null.
     */
    private Locator locator;
    private PickTodoAdapter pickTodoAdapter;
    private LocatorSelectDialog locatorDialog;
    private CustomAlertDialog pickTodoDialog;
    private CustomAlertDialog releaseTaskDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pick_todo_get_task;
    }

    /**
     * The areas are built before loadTodoCount because requestTodoCount is passed pickAreas. The
     * true flag lets the first list load show the continue prompt.
     */
    @Override
    protected void onViewReady() {
        UserProfile userProfile = sessionStore.getUserProfile();
        // A missing profile counts as give-up disabled.
        enableGiveUpTask = userProfile != null && userProfile.getEnableGiveUpTask();

        User user = sessionStore.getCurrentUser();
        // Both styles fall back to the paging key when no user is stored.
        seedPickStyle = user != null ? user.getSeedPickStyle() : SeedPickStyle.STYLE_PAGING.key;
        previewSeedPickStyle = user != null ? user.getPreviewSeedPickStyle() : SeedPickStyle.STYLE_PAGING.key;

        loadCachedAreas();
        // Shows 0 until the count request returns.
        setWaveCount(0);
        loadTodoCount();
        loadPickTodoList(true);
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();

        mLayoutRight.setClickable(false);
        mTvGetTask.setEnabled(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();

        mLayoutRight.setClickable(true);
        mTvGetTask.setEnabled(true);
    }

    protected abstract int getTitleResId();

    @Override
    protected void initServices() {
        super.initServices();

        locatorRepository = LocatorApiImpl.getInstance();
        tradeRepository = TradeRepositoryImpl.getInstance();
    }

    @Override
    protected void initData() {
        // Zero insets let the custom left and right layouts reach the toolbar edges.
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_arrow_back_white_24dp);
        mIvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(getTitleResId());
        mTvTitle.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.drawable.ic_filter_white_24px);
        mIvRight.setVisibility(View.VISIBLE);
    }

    /**
     * Each dialog is built once here and reused. The release dialog cannot be cancelled or
     * dismissed by an outside touch, so its confirm button, which reloads the list, is the only
     * way out.
     */
    @Override
    protected void initListeners() {
        releaseTaskDialog = new CustomAlertDialog(this);
        releaseTaskDialog.setTitleRes(R.string.task_release_title);
        releaseTaskDialog.setMessageRes(R.string.task_release_content);
        releaseTaskDialog.setPositiveButton(R.string.btn_confirm, this::onReleaseConfirmClick);
        releaseTaskDialog.setCancelable(false);
        releaseTaskDialog.setCanceledOnTouchOutside(false);

        this.locatorDialog = new LocatorSelectDialog(this);
        this.locatorDialog.setTitleRes(R.string.abnormal_issue_locator_hint);
        this.locatorDialog.setNegativeButton(R.string.btn_cancel, this::onLocatorDialogCancel);
        this.locatorDialog.setPositiveButton(R.string.btn_confirm, this::onLocatorDialogConfirm);

        pickTodoDialog = new CustomAlertDialog(this);
        pickTodoDialog.setTitleRes(R.string.hint_pick_task);
        pickTodoDialog.setMessageRes(R.string.hint_release_pick_task);
        pickTodoDialog.setNegativeButton(R.string.btn_cancel, this::onPickTodoDialogCancel);
        pickTodoDialog.setPositiveButton(R.string.btn_confirm, this::onPickTodoDialogConfirm);

        mRvPickTodoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvPickTodoList.setHasFixedSize(true);
        pickTodoAdapter = new PickTodoAdapter(this);
        // The adapter is fixed to the batch pick type, the same key the return-inventory check
        // sends.
        pickTodoAdapter.setPickType(PickType.BATCH.key);
        mRvPickTodoList.setAdapter(pickTodoAdapter);

        // The code input, touch layer, empty hint and pick-mode views are kept hidden on this
        // screen.
        mLayoutEt.setVisibility(View.GONE);
        mLayoutTouch.setVisibility(View.GONE);
        mTvEmptyHint.setVisibility(View.GONE);
        mLayoutPickMode.setVisibility(View.GONE);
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

        // moduleType stays null when there is no intent or no extra, and it is passed as is to
        // loadPickTodoList.
        moduleType = (ModuleType) intent.getSerializableExtra("moduleType");
    }

    /**
     * A scanned container is used as the return locator by wrapping its id and code in a Locator.
     * A null container leaves the current choice unchanged.
     */
    @Subscribe
    public void onChangeContainerEvent(ChangeContainerEvent event) {
        Container container = event.getContainerTurnover();
        if (container == null) {
            return;
        }
        Locator locator = new Locator(container.getContainerId(), container.getContainerCode());

        this.locator = locator;
        locatorDialog.setLocator(locator);
    }

    /**
     * Unlike the container event, a null locator here clears the current choice.
     */
    @Subscribe
    public void onChangeLocatorEvent(ChangeLocatorEvent event) {
        Locator locator = event.getLocator();
        this.locator = locator;
        locatorDialog.setLocator(locator);
    }

    /**
     * The release prompt appears only when none of the listed activities is present in AppManager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseTaskEvent(ReleaseTaskEvent event) {
        // 以下Activity的释放任务不在通过事件处理
        if (AppManager.getInstance().findActivity(TradeDistributionActivity.class) != null ||
                AppManager.getInstance().findActivity(PickSeedActivity.class) != null ||
                AppManager.getInstance().findActivity(PickSeedLocatorActivity.class) != null ||
                AppManager.getInstance().findActivity(PickActivity.class) != null ||
                AppManager.getInstance().findActivity(PickScanActivity.class) != null ||
                AppManager.getInstance().findActivity(PickSingleProduceBatchActivity.class) != null) {
            return;
        }

        String text = event.getText();
        showReleaseTaskDialog(text);
    }

    @Subscribe
    public void onSelectPickTodoItemEvent(PickTodoEvent event) {
        if (AppManager.getInstance().findActivity(PickSeedSelectTaskActivity.class) != null) {
            // 以下Activity的选取单据不再通过事件处理
            return;
        }
        PickTodo pickTodo = event.getTodo();
        openPickTodo(pickTodo);
    }

    @OnClick
    public void back() {
        finish();
    }

    /**
     * Ignored while loading or while a task is held. The chosen areas come back through
     * SubmitSelectedAreaListEvent.
     */
    @OnClick
    public void chooseArea() {
        if (isLoadingShowing()) {
            return;
        }

        if (hasPickTask) {
            return;
        }

        MultiAreaSelectorActivity.start(this, areaList, false,
                false, true, true);
    }

    @Subscribe
    public void onSubmitSelectedAreaListEvent(SubmitSelectedAreaListEvent event) {
        List<Area> areas = event.getAreas();
        sessionStore.savePickAreas(areas);
        buildPickAreas(areas);
        refreshAreaView();
        loadTodoCount();
    }

    @Subscribe
    public void onFinishPickEvent(FinishPickEvent event) {
        resetPickTask();
    }

    /**
     * Asks for any task (null trade code) within the current pickAreas.
     */
    @OnClick
    public void getTask() {
        if (hasPickTask) {
            return;
        }

        fetchPickTodo(null);
    }

    protected abstract void requestPickTodo(String tradeCode, List<PickArea> pickAreas,
                                            ResponseCallback<GetPickTodoResponse> callback);

    /**
     * Hardware keys map to the toolbar buttons and obey the same gating as taps. For example, the
     * right key does nothing while a task is held, because toggle() hides that layout.
     */
    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE
                && mLayoutLeft.isEnabled()
                && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE
                && mLayoutRight.isEnabled()
                && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    /**
     * The code passed in is the ownerId from the return check. An error or a null locator clears
     * the selection.
     */
    private void loadLocator(final String locatorCode) {
        showLoading();
        locatorRepository.fetchNonDefectiveLocator(locatorCode,
                new ResponseCallback<GetLocatorResponse>(this) {
                    @Override
                    public void onError(int code, String message) {
                        clearLocator(message);
                    }

                    @Override
                    public void onSuccess(GetLocatorResponse response) {
                        onLocatorLoaded(response.getLocator());
                    }
                });
    }

    private void clearLocator(String message) {
        dismissLoading();
        locator = null;
        locatorDialog.setLocator(null);
    }

    private void onLocatorLoaded(Locator locator) {
        dismissLoading();
        if (locator == null) {
            clearLocator(null);
            return;
        }

        this.locator = locator;
        locatorDialog.setLocator(locator);
    }

    /**
     * The server is asked whether picked inventory must be returned before release. With give-up
     * disabled the screen simply finishes.
     */
    private void checkNeedReturnPickInv() {
        if (!enableGiveUpTask) {
            finish();
            return;
        }

        showLoading();
        tradeRepository.loadIsNeedReturnPickInvByCount(PickType.BATCH.key,
                new ResponseCallback<GetIsNeedReturnPickInvResponse>(this) {
                    @Override
                    public void onError(int code, String message) {
                        onNeedReturnCheckFailed(message);
                    }

                    @Override
                    public void onSuccess(GetIsNeedReturnPickInvResponse response) {
                        onNeedReturnChecked(response.getIsNeedReturn(), response.getOwnerId());
                    }
                });
    }

    /**
     * A failed check is treated as no return needed, so the task is released at once without a
     * locator.
     */
    private void onNeedReturnCheckFailed(String message) {
        dismissLoading();
        needReturnPickInv = false;
        releaseTask();
    }

    /**
     * When a return is needed, the locator dialog opens and a lookup pre-fills it; confirming it
     * calls releaseTask.
     */
    private void onNeedReturnChecked(boolean isNeedReturn, String ownerId) {
        dismissLoading();
        needReturnPickInv = isNeedReturn;
        if (isNeedReturn) {
            locatorDialog.show();
            loadLocator(ownerId);
        }
        else {
            releaseTask();
        }
    }

    /**
     * shouldAutoPickTodo is true only on the first load from onViewReady; reloads after a release
     * or finish pass false, so no prompt appears.
     */
    private void loadPickTodoList(final boolean shouldAutoPickTodo) {
        showLoading();
        tradeRepository.loadPickTodoListByModule(moduleType, getPickTodoType(),
                new ResponseCallback<GetPickTodoListResponse>(this) {
                    @Override
                    public void onError(int code, String message) {
                        onPickTodoListFailed(shouldAutoPickTodo, message);
                    }

                    @Override
                    public void onSuccess(GetPickTodoListResponse response) {
                        onPickTodoListLoaded(shouldAutoPickTodo, response.getPickTodoList());
                    }
                });
    }

    private void onPickTodoListFailed(boolean shouldAutoPickTodo, String message) {
        dismissLoading();
        showPickTodoList(null);
        pickTodoList = null;
        onPickTodosReady(shouldAutoPickTodo);
    }

    /**
     * showPickTodoList receives the raw list before the empty check. For example, an empty list is
     * passed once as is and then again as null through onPickTodoListFailed.
     */
    private void onPickTodoListLoaded(boolean shouldAutoPickTodo, List<PickTodo> pickTodoList) {
        dismissLoading();
        showPickTodoList(pickTodoList);
        if (pickTodoList == null || pickTodoList.size() == 0) {
            onPickTodoListFailed(shouldAutoPickTodo, null);
            return;
        }

        this.pickTodoList = pickTodoList;
        onPickTodosReady(shouldAutoPickTodo);
    }

    /**
     * Protected so subclasses can request a specific trade code. getTask passes null.
     */
    protected void fetchPickTodo(String tradeCode) {
        requestPickTodo(tradeCode, pickAreas, new ResponseCallback<GetPickTodoResponse>(this) {
            @Override
            public void onError(int code, String message) {
                onGetTaskFailed(message);
            }

            @Override
            public void onSuccess(GetPickTodoResponse response) {
                onGetTaskSucceeded(response.getPickTodo());
            }
        });
    }

    /**
     * The server message is used when present, otherwise a default text, with an error sound.
     * hasPickTask is unchanged, so toggle() keeps the get-task view.
     */
    private void onGetTaskFailed(final String message) {
        dismissLoading();
        String errorMessage = StringUtils.isNotEmpty(message) ?
                message : getString(R.string.get_task_failed);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, errorMessage, Toast.LENGTH_SHORT);

        toggle();
        refreshPickTodoList();
    }

    private void onGetTaskSucceeded(final PickTodo pickTodo) {
        dismissLoading();
        if (pickTodo == null) {
            onGetTaskFailed(null);
            return;
        }

        hasPickTask = true;
        pickTodoList = new ArrayList<>();
        pickTodoList.add(pickTodo);

        toggle();
        refreshPickTodoList();
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        openPickTodo(pickTodo);
    }

    protected abstract int getPickTodoType();

    protected abstract void requestTodoCount(List<PickArea> pickAreas, ResponseCallback<GetTodoCountResponse> callback);

    /**
     * The count depends only on pickAreas. It is reloaded after an area change and after a
     * finished pick.
     */
    private void loadTodoCount() {
        requestTodoCount(pickAreas, new ResponseCallback<GetTodoCountResponse>(this) {
            @Override
            public void onError(int code, String message) {
                onTodoCountFailed(message);
            }

            @Override
            public void onSuccess(GetTodoCountResponse response) {
                onTodoCountLoaded(response.getCount());
            }
        });
    }

    /**
     * A failed count shows 0 rather than a stale value.
     */
    private void onTodoCountFailed(String message) {
        setWaveCount(0);
    }

    private void onTodoCountLoaded(int count) {
        setWaveCount(count);
    }

    private void loadCachedAreas() {
        buildPickAreas(sessionStore.getPickAreas());
        refreshAreaView();
    }

    /**
     * Groups the selected areas by parent. An area with a parent id becomes a storage area under
     * that parent's logical entry, and an area without one becomes its own logical entry. For
     * example, A(parent P), B(parent P), C(no parent) gives [P:{A,B}, C:{}]. The LinkedHashMap
     * keeps the order in which entries were first seen. Areas with an empty id are skipped.
     */
    private void buildPickAreas(List<Area> areas) {
        areaList = areas;
        pickAreas = null;
        areaName = null;

        if (areaList != null && areaList.size() > 0) {
            Map<String, Set<String>> areaMap = new LinkedHashMap<>();
            for (Area area : areaList) {
                String areaId = area.getAreaId();
                if (StringUtils.isEmpty(areaId)) {
                    continue;
                }

                String parentId = area.getParentId();
                if (StringUtils.isNotEmpty(parentId)) {
                    Set<String> childIdSet = areaMap.get(parentId);
                    if (childIdSet == null) {
                        childIdSet = new HashSet<>();
                        areaMap.put(parentId, childIdSet);
                    }
                    childIdSet.add(areaId);
                }
                else {
                    areaMap.put(areaId, new HashSet<>());
                }
            }

            pickAreas = new ArrayList<>();
            for (Map.Entry<String, Set<String>> entry : areaMap.entrySet()) {
                String logicalAreaId = entry.getKey();
                Set<String> childIdSet = entry.getValue();

                if (StringUtils.isEmpty(logicalAreaId)) {
                    continue;
                }

                PickArea pickArea = new PickArea();
                // The id "-2" is rewritten, to "-100" as a logical id and to "-101" inside a child
                // set.
                if ("-2".equals(logicalAreaId)) {
                    logicalAreaId = "-100";
                }

                pickArea.setLogicalAreaId(logicalAreaId);
                // An entry with no children gets no storage list set.
                if (childIdSet != null && childIdSet.size() > 0) {
                    if (childIdSet.contains("-2")) {
                        childIdSet.remove("-2");
                        childIdSet.add("-101");
                    }
                    pickArea.setStorageAreaIdList(new ArrayList<>(childIdSet));
                }

                pickAreas.add(pickArea);
            }

            // The label comes from the first selected area. With more than one area it is
            // formatted with the name and the count, for example name and 3 for three areas.
            areaName = areaList.iterator().next().getPickAreaName(this);
            int areaCount = areaList.size();
            if (areaCount > 1) {
                areaName = getString(R.string.multi_selected_area_format, areaName, areaCount);
            }
        }
    }

    /**
     * The label is hidden while a task is held or when no area is selected.
     */
    private void refreshAreaView() {
        boolean shouldShow = !hasPickTask && StringUtils.isNotEmpty(areaName);
        mLayoutArea.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        mTvArea.setText(areaName);
    }

    /**
     * Resets the return state, then treats any non-empty list as a held task. The prompt shows
     * only when auto-prompting is requested.
     */
    private void onPickTodosReady(boolean shouldAutoPickTodo) {
        needReturnPickInv = false;
        locator = null;
        hasPickTask = pickTodoList != null && pickTodoList.size() > 0;
        toggle();
        refreshPickTodoList();

        if (hasPickTask && shouldAutoPickTodo) {
            pickTodoDialog.show();
        }
    }

    private void refreshPickTodoList() {
        pickTodoAdapter.setPickTodos(pickTodoList);
        pickTodoAdapter.notifyDataSetChanged();
    }

    private void setWaveCount(int waveCount) {
        mTvWaveCount.setText(String.valueOf(waveCount));
    }

    /**
     * There are two layouts. The held-task state shows only the list; every other state shows the
     * wave count, the get-task button and the filter button.
     */
    private void toggle() {
        if (hasPickTask && pickTodoList != null && pickTodoList.size() > 0) {
            mLayoutWaveCount.setVisibility(View.GONE);
            mRvPickTodoList.setVisibility(View.VISIBLE);

            mLayoutGetTask.setVisibility(View.GONE);
            mLayoutRight.setVisibility(View.GONE);
        }
        else {
            mLayoutWaveCount.setVisibility(View.VISIBLE);
            mRvPickTodoList.setVisibility(View.GONE);

            mLayoutGetTask.setVisibility(View.VISIBLE);
            mLayoutRight.setVisibility(View.VISIBLE);
        }
        refreshAreaView();
    }

    /**
     * An empty text shows nothing. The other two dialogs are hidden first, so the release dialog
     * is the only one visible.
     */
    private void showReleaseTaskDialog(String message) {
        if (StringUtils.isEmpty(message)) {
            return;
        }

        if (pickTodoDialog != null && pickTodoDialog.isShowing()) {
            pickTodoDialog.hide();
        }
        if (locatorDialog != null && locatorDialog.isShowing()) {
            locatorDialog.hide();
        }

        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        releaseTaskDialog.show();
    }

    /**
     * Reloads the list without a prompt, so the screen reflects whatever the server still holds.
     */
    private void onReleaseConfirmClick(View view) {
        releaseTaskDialog.dismiss();
        loadPickTodoList(false);
    }

    private void onLocatorDialogCancel(View view) {
        locatorDialog.dismiss();
    }

    /**
     * The dialog closes before releaseTask. If no locator was chosen, only a toast appears and the
     * user must reopen the flow.
     */
    private void onLocatorDialogConfirm(View view) {
        locatorDialog.dismiss();
        releaseTask();
    }

    /**
     * Declining to continue the held task leads to releasing it, through the return check.
     */
    private void onPickTodoDialogCancel(View view) {
        pickTodoDialog.dismiss();
        checkNeedReturnPickInv();
    }

    private void onPickTodoDialogConfirm(View view) {
        pickTodoDialog.dismiss();
        if (pickTodoList != null && pickTodoList.size() == 1) {
            openPickTodo(pickTodoList.get(0));
        }
    }

    protected abstract void showPickTodoList(List<PickTodo> pickTodoList);

    private void releaseTask() {
        if (needReturnPickInv && locator == null) {
            FeedbackUtils.showToastRes(this, R.string.hint_out_task_no_locator,
                    Toast.LENGTH_SHORT);
            return;
        }

        showLoading();
        String sn = pickTodoList == null || pickTodoList.size() <= 0 ?
                null : pickTodoList.get(0).getSn();
        requestRelease(sn, locator == null ? null : locator.getLocatorId(),
                new ResponseCallback<BaseResponse>(this) {
                    @Override
                    public void onError(int code, String message) {
                        onReleaseFailed(message);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        onReleaseSucceeded();
                    }
                });
    }

    protected abstract void requestRelease(String sn, String ownerId,
                                           ResponseCallback<BaseResponse> callback);

    /**
     * When a return is needed, the locator dialog is reopened so the user can pick again and
     * retry.
     */
    private void onReleaseFailed(final String message) {
        dismissLoading();
        if (needReturnPickInv) {
            locatorDialog.show();
        }
        FeedbackUtils.showToastMessage(this,
                StringUtils.isNotEmpty(message) ? message : getString(R.string.message_release_task_failed),
                Toast.LENGTH_SHORT);
    }

    /**
     * A successful release closes the screen.
     */
    private void onReleaseSucceeded() {
        dismissLoading();
        FeedbackUtils.showToastRes(this, R.string.message_release_task_succeed,
                Toast.LENGTH_SHORT);
        finish();
    }

    protected abstract void openPickTodo(PickTodo pickTodo);

    /**
     * Runs after FinishPickEvent. It drops the held task, refreshes the count and reloads the
     * list without prompting.
     */
    private void resetPickTask() {
        // The state is cleared before toggle() so the get-task view comes back immediately, before
        // the reload finishes.
        hasPickTask = false;
        pickTodoList = null;

        loadTodoCount();
        toggle();
        refreshPickTodoList();
        loadPickTodoList(false);
    }
}
