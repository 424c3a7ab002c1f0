package com.valrabex.wms.android.module.biz.trade.pick;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.bus.equipment.ContainerChangeEvent;
import com.valrabex.wms.android.bus.storage.ChangeAreaEvent;
import com.valrabex.wms.android.bus.storage.ChangeLocatorEvent;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.service2.LocatorApi;
import com.valrabex.wms.android.service2.LocatorApiImpl;
import com.valrabex.wms.android.utils.ToastUtil;
import com.valrabex.wms.android.utils.StringUtil;
import com.valrabex.wms.android.event.trade.FinishPickEvent;
import com.valrabex.wms.android.event.trade.ReleaseTaskEvent;
import com.valrabex.wms.android.event.trade.ViewPickProgressEvent;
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
import com.valrabex.wms.android.module.biz.storage.ComplexAreaSelectorActivity;
import com.valrabex.wms.android.module.biz.trade.ContainerPickTodoActivity;
import com.valrabex.wms.android.module.biz.trade.PickActivity;
import com.valrabex.wms.android.module.biz.trade.PickScanActivity;
import com.valrabex.wms.android.module.biz.trade.PickSeedActivity;
import com.valrabex.wms.android.module.biz.trade.PickSeedLocatorActivity;
import com.valrabex.wms.android.module.biz.trade.PickSingleProduceBatchActivity;
import com.valrabex.wms.android.module.biz.trade.PickTodoActivity;
import com.valrabex.wms.android.module.biz.trade.PickTodoAdapter;
import com.valrabex.wms.android.module.biz.trade.TradeDistributionActivity;
import com.valrabex.wms.android.module.core.ActivityStackManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 拣货-待拣货列表(按筐)页
 *
 */
public class NewBasketPickTodoActivity extends BaseActivity {

	@BindView(R.id.iv_left)
	ImageView mIvLeft;

	@BindView(R.id.layout_left)
	View mLayoutLeft;

	@BindView(R.id.toolbar)
	Toolbar mToolbar;

	@BindView(R.id.iv_right)
	ImageView mIvRight;

	@BindView(R.id.tv_title)
	TextView mTvTitle;

	@BindView(R.id.layout_right)
	View mLayoutRight;

	@BindView(R.id.tv_todo_count_label)
	TextView mTvTodoCountLabel;

	@BindView(R.id.tv_todo_count)
	TextView mTvTodoCount;

	@BindView(R.id.layout_todo_count)
	View mLayoutTodoCount;

	@BindView(R.id.layout_scan)
	View mLayoutScan;

	@BindView(R.id.et_scan_code)
	ExecutableEditText mEtScanCode;

	@BindView(R.id.layout_area)
	View mLayoutArea;

	@BindView(R.id.tv_area)
	TextView mTvArea;

	@BindView(R.id.layout_container)
	View mLayoutContainer;

	@BindView(R.id.tv_container)
	TextView mTvContainer;

	@BindView(R.id.layout_content)
	View mLayoutContent;

	@BindView(R.id.rv_task_list)
	RecyclerView mRvTaskList;

	@BindView(R.id.layout_pick)
	View mLayoutPick;

	@BindView(R.id.layout_seed_pick)
	View mLayoutSeedPick;

	@BindView(R.id.layout_batch_pick)
	View mLayoutBatchPick;

	@BindView(R.id.layout_empty)
	View mLayoutEmpty;

	@BindView(R.id.tv_empty)
	TextView mTvEmpty;

	/**
	 * Turnover container returned with the current task; its allot mode picks the visible pick
	 * buttons and the screen startPick opens, and it is null whenever no task is held.
	 */
	private ContainerTurnover currentTurnover;
	private PickTodo currentTodo;
	/**
	 * Either null or a single-element list wrapping currentTodo; the scan and empty panels show
	 * when it is null or empty, and the content panel shows otherwise.
	 */
	private List<PickTodo> todoList;
	private PickTodoAdapter pickTodoAdapter;
	private CustomAlertDialog errorDialog, pickConfirmDialog;
	private LocatorSelectDialog locatorDialog;

	private TradeRemoteApi pickService;
	private LocatorApi locatorService;

	/**
	 * Area filter for counts and scans; loadArea replaces a missing session value with
	 * Area.getUnlimitedAreaWithParent, and onChangeAreaEvent overwrites it.
	 */
	private Area area;
	private ModuleType moduleType;
	private int pickType = PickType.BASKET.key;
	private int pickTaskGetType = PickTaskGetType.BASKET.key;
	private boolean hasPickTask = false;
	/**
	 * Read from the user profile in onLoadData; when false, cancelling the first-load confirmation
	 * simply closes the screen instead of giving the task up.
	 */
	private boolean giveUpEnabled;
	/**
	 * Copied from the loaded task; a relaying task never asks for a return locator, because
	 * needLocator is needReturn && !relayingTask.
	 */
	private boolean relayingTask = false;
	/**
	 * Set only from the return-inventory check and cleared by resetPickState; while true,
	 * bindTaskLocator refuses to give the task up without a locator.
	 */
	private boolean needLocator;
	/**
	 * Locator for returning inventory, filled by the server suggestion or by container and locator
	 * events; its id is sent to giveUpPickTask and may be null when no locator is needed.
	 */
	private Locator locator;

	/**
	 * 显示当前页面
	 *
	 */
	public static void start(Context context, ModuleType moduleType) {
		// With CLEAR_TOP and SINGLE_TOP, an instance already in the task has the activities above
		// it cleared and is reused instead of stacked again.
		Intent intent = new Intent(context, NewBasketPickTodoActivity.class);
		// The key must match the one read in readIntentExtras.
		intent.putExtra("moduleType", moduleType);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return 2131493196;
	}

	/**
	 * 读取上一个页面传来的参数
	 *
	 */
	@Override
	protected void readIntentExtras() {
		Intent intent = getIntent();
		if (null == intent) {
			return;
		}

		// Stays null when the extra is absent; it is only passed on to PickTodoActivity.
		moduleType = (ModuleType) intent.getSerializableExtra("moduleType");
	}

	@Override
	protected void initToolbar() {
		mToolbar.setContentInsetsAbsolute(0, 0);

		mLayoutLeft.setVisibility(View.VISIBLE);
		mIvLeft.setImageResource(2131558420);
		mIvLeft.setVisibility(View.VISIBLE);

		mTvTitle.setText(2131756644);
		mTvTitle.setVisibility(View.VISIBLE);

		mLayoutRight.setVisibility(View.VISIBLE);
		mIvRight.setImageResource(2131558502);
		mIvRight.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onLeftActionClick() {
		// Toolbar actions are routed through the bound layouts and fire only when that layout is
		// visible, enabled and clickable, so a hidden action does nothing; for the left side
		// performClick reaches back().
		if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
			mLayoutLeft.performClick();
		}
	}

	@Override
	protected void onRightActionClick() {
		// Same guard as the left action; the click goes to whatever listener the right layout
		// carries.
		if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
			mLayoutRight.performClick();
		}
	}

	@OnClick(R.id.layout_left)
	public void back() {
		finish();
	}

	@Override
	protected void initServices() {
		super.initServices();

		pickService = TradeRepositoryImpl.getInstance();
		locatorService = LocatorApiImpl.getInstance();
	}

	@Override
	protected void initViews() {
		// 异常提示弹出确定
		errorDialog = new CustomAlertDialog(this);
		errorDialog.setDialogTitle(2131755437);
		errorDialog.setMessage(2131755249);
		// The error dialog cannot be cancelled by back or outside touch, so confirming is the only
		// way out, and confirming reloads the pick task.
		errorDialog.setPositiveButton(2131755100, v -> onErrorConfirmClick(v));
		errorDialog.setCancelable(false);
		errorDialog.setCanceledOnTouchOutside(false);

		// 拣货确定 - 确定
		pickConfirmDialog = new CustomAlertDialog(this);
		pickConfirmDialog.setDialogTitle(2131755401);
		pickConfirmDialog.setMessage(2131755178);
		pickConfirmDialog.setNegativeButton(2131755051, view -> onPickConfirmCancelClick(view));
		pickConfirmDialog.setPositiveButton(2131755100, view -> onPickConfirmOkClick(view));

		// 货位
		locatorDialog = new LocatorSelectDialog(this);
		locatorDialog.setDialogTitle(2131755360);
		locatorDialog.setNegativeButton(2131755051, v -> onLocatorDialogCancelClick(v));
		locatorDialog.setPositiveButton(2131755100, v -> onLocatorDialogOkClick(v));

		// 列表
		mRvTaskList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		mRvTaskList.setHasFixedSize(true);
		pickTodoAdapter = new PickTodoAdapter(this);
		pickTodoAdapter.setPickType(pickType);
		pickTodoAdapter.setSelectable(true);
		mRvTaskList.setAdapter(pickTodoAdapter);

		// 扫码事件监听
		mEtScanCode.setExecutableArea(2);
		// Both the execute watcher and the editor-action listener lead to submitScanCode; it
		// clears the field first, so a second trigger for the same scan sees an empty code and
		// returns.
		mEtScanCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
			@Override
			public void onExecute(EditText view) {
				submitScanCode();
			}

			@Override
			public void onContentChanged(EditText view) {

			}
		});

		mEtScanCode.setOnEditorActionListener((v, actionId, event) -> onScanEditorAction(v, actionId, event));
		mEtScanCode.requestFocus();

		toggle();
		setTodoCountLabel();
		setPlaceholderTexts();
		setTodoCount(0);
	}

	@OnTouch(R.id.et_scan_code)
	public boolean hideKeyboard(View view) {
		view.post(() -> showScanKeyboard());
		return false;
	}

	@OnClick(R.id.layout_area)
	public void chooseArea() {
		loadingStart();
		ComplexAreaSelectorActivity.start(this, area, true, true, true, true);
		loadingEnd();
	}

	@OnClick(R.id.layout_batch_pick)
	public void chooseBatchPick() {
		// The BASKET allot mode maps to PickType.BATCH in startPickByAllotMode.
		startPickByAllotMode(ContainerTurnoverAllotMode.BASKET.key);
	}

	@OnClick(R.id.layout_seed_pick)
	public void chooseSeedPick() {
		// Any allot mode other than BASKET or MANUAL, including SEED_CART, maps to PickType.SEED.
		startPickByAllotMode(ContainerTurnoverAllotMode.SEED_CART.key);
	}

	@Override
	protected void onUserChanged(LoginResponse oldUser) {
		finish();
	}

	/**
	 * 加载数据
	 *
	 */
	@Override
	protected void onLoadData() {
		UserProfile profile = session.getUserProfile();
		// A missing profile disables giving up.
		giveUpEnabled = null != profile && profile.getEnableGiveUpTask();

		loadArea();
		loadTodoCount();
		// init=true makes a task found here wait for the confirmation dialog instead of starting
		// at once.
		loadPickTask(true);
	}

	@Subscribe
	public void onChangeAreaEvent(ChangeAreaEvent event) {
		Area selectArea = event.getArea();
		// Storing the area in the session lets loadArea restore it on the next load; only the
		// count is reloaded, not the held task.
		session.setPickArea(selectArea);
		area = selectArea;
		refreshAreaText();
		loadTodoCount();
	}

	@Subscribe
	public void onChangeContainerEvent(ContainerChangeEvent event) {
		Container container = event.getContainer();
		if (null == container) {
			return;
		}

		// A chosen container is treated as the return locator, built from its id and code.
		locator = new Locator(container.getContainerId(), container.getContainerCode());
		locatorDialog.setLocator(locator);
	}

	@Subscribe
	public void onChangeLocatorEvent(ChangeLocatorEvent event) {
		locator = event.getLocator();
		locatorDialog.setLocator(locator);
	}

	@Subscribe
	public void onFinishPickEvent(FinishPickEvent event) {
		// Clears the finished task and then loads the next one with init=false, so a new server
		// task starts picking without confirmation.
		hasPickTask = false;
		todoList = null;
		currentTodo = null;
		currentTurnover = null;

		toggle();
		refreshContainerText();
		resetPickState(false);
		loadTodoCount();
		loadPickTask(false);
	}

	/**
	 * Delivered on the main thread because it may show a dialog; the dialog appears only when none
	 * of the listed pick screens is in the activity stack.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReleaseTaskEvent(ReleaseTaskEvent event) {
		// 若打开了其它页面，则不需要显示
		if (null != ActivityStackManager.getInstance().findActivity(PickTodoActivity.class)) {
			return;
		}

		if (null != ActivityStackManager.getInstance().findActivity(TradeDistributionActivity.class)) {
			return;
		}

		if (null != ActivityStackManager.getInstance().findActivity(PickSeedActivity.class)) {
			return;
		}

		if (null != ActivityStackManager.getInstance().findActivity(PickSeedLocatorActivity.class)) {
			return;
		}

		if (null != ActivityStackManager.getInstance().findActivity(PickActivity.class)) {
			return;
		}

		if (null != ActivityStackManager.getInstance().findActivity(PickScanActivity.class)) {
			return;
		}

		if (null != ActivityStackManager.getInstance().findActivity(PickSingleProduceBatchActivity.class)) {
			return;
		}

		// 存在打开的容器拣货详情时，不提示
		if (null != ActivityStackManager.getInstance().findActivity(ContainerPickTodoActivity.class)) {
			return;
		}

		// An empty message makes showErrorDialog return without showing anything.
		showErrorDialog(event.getMessage());
	}

	@Subscribe
	public void onViewPickProgressEvent(ViewPickProgressEvent event) {
		// pickTaskGetType is never reassigned in this class, so this check passes here.
		if (PickTaskGetType.BASKET.key != pickTaskGetType) {
			return;
		}

		PickTodo progressTodo = event.getPickTodo();
		if (null == progressTodo) {
			return;
		}

		openPickProgress(progressTodo);
	}

	private void loadArea() {
		area = session.getPickArea();
		// With no area stored in the session, the unlimited area is used so later reads have a
		// value.
		area = (null == area) ? Area.getUnlimitedAreaWithParent(null, this) : area;
		refreshAreaViews();
		refreshAreaText();
	}

	private void loadTodoCount() {
		String parentAreaId, areaId;
		Boolean parentAreaCrossed, areaCrossed;
		// Each level is sent either as a concrete id or as a cross flag: unlimited areas send null
		// for both, and cross areas send crossed=true with a null id. For example, a parent that
		// is a cross area but not unlimited, with a regular child "A", gives
		// parentAreaCrossed=true, parentAreaId=null, areaCrossed=false, areaId="A".
		if (null != area && StringUtil.isNotEmpty(area.getParentId())) {
			parentAreaCrossed = Area.isUnlimitedArea(area.getParentId()) ? null : Area.isCrossArea(area.getParentId());
			parentAreaId = (Area.isUnlimitedArea(area.getParentId()) || Area.isCrossArea(area.getParentId())) ? null
					: area.getParentId();
			areaCrossed = Area.isUnlimitedArea(area.getAreaId()) ? null : Area.isCrossArea(area.getAreaId());
			areaId = (Area.isUnlimitedArea(area.getAreaId()) || Area.isCrossArea(area.getAreaId())) ? null
					: area.getAreaId();
		} else if (null != area) {
			parentAreaCrossed = Area.isUnlimitedArea(area.getAreaId()) ? null : Area.isCrossArea(area.getAreaId());
			parentAreaId = (Area.isUnlimitedArea(area.getAreaId()) || Area.isCrossArea(area.getAreaId())) ? null
					: area.getAreaId();
			areaCrossed = null;
			areaId = null;
		} else {
			parentAreaCrossed = null;
			parentAreaId = null;
			areaCrossed = null;
			areaId = null;
		}

		pickService.getTodoCount(pickType, PickOption.NORMAL.key, parentAreaCrossed, parentAreaId, areaCrossed, areaId,
				new ResponseCallback<GetTodoCountResponse>(this) {
					@Override
					public void onError(int errorCode, String message) {
						onTodoCountFailed(message);
					}

					@Override
					public void onSuccess(GetTodoCountResponse response) {
						onTodoCountLoaded(response.getCount());
					}
				});
	}

	private void onTodoCountFailed(String message) {
		// A failed count shows 0 and discards the server message.
		setTodoCount(0);
	}

	private void onTodoCountLoaded(int count) {
		setTodoCount(count);
	}

	private void loadPickTask(boolean init) {
		// Each callback path ends with loadingEnd, which balances this call.
		loadingStart();
		pickService.getPickTask(new ResponseCallback<GetPickTaskResponse>(this) {
			@Override
			public void onError(int errorCode, String message) {
				onLoadPickTaskFailed(init, message);
			}

			@Override
			public void onSuccess(GetPickTaskResponse response) {
				onLoadPickTaskSucceeded(init, response.getTask(), response.getContainer());
			}
		});
	}

	/**
	 * Errors and empty responses share this reset; because hasPickTask becomes false,
	 * resetPickState only clears the adapter list.
	 */
	private void onLoadPickTaskFailed(boolean init, String message) {
		loadingEnd();

		hasPickTask = false;
		todoList = null;
		currentTodo = null;
		currentTurnover = null;
		relayingTask = false;
		toggle();
		refreshContainerText();
		resetPickState(init);
	}

	private void onLoadPickTaskSucceeded(boolean init, PickTodo task, ContainerTurnover turnover) {
		loadingEnd();
		if (null == task) {
			// A successful response without a task is handled as a failure with no message.
			onLoadPickTaskFailed(init, null);
			return;
		}

		hasPickTask = true;
		// Only one task is held at a time, wrapped in an immutable single-element list.
		todoList = Collections.singletonList(task);
		currentTodo = task;
		currentTurnover = turnover;
		relayingTask = task.getRelayingTask();
		toggle();
		refreshContainerText();
		resetPickState(init);
	}

	private void checkNeedReturnPickInv() {
		if (!giveUpEnabled) {
			finish();
			return;
		}

		// Reached when the first-load confirmation is cancelled; without a task id nothing more
		// happens, and the dialog is already closed.
		final String taskId = (null == currentTodo) ? null : currentTodo.getTaskId();
		if (StringUtil.isEmpty(taskId)) {
			return;
		}

		loadingStart();
		pickService.getIsNeedReturnPickInv(taskId, new ResponseCallback<GetIsNeedReturnPickInvResponse>(this) {
			@Override
			public void onError(int errorCode, String message) {
				onCheckReturnFailed(message);
			}

			@Override
			public void onSuccess(GetIsNeedReturnPickInvResponse response) {
				onCheckReturnLoaded(response.getIsNeedReturn(), response.getOwnerId());
			}
		});
	}

	private void onCheckReturnFailed(String message) {
		loadingEnd();
		// If the check fails, the code assumes no return is needed and gives the task up without a
		// locator.
		needLocator = false;
		bindTaskLocator();
	}

	private void onCheckReturnLoaded(boolean needReturn, String ownerId) {
		loadingEnd();
		// Relaying tasks skip the locator even when the server reports that inventory must be
		// returned.
		needLocator = needReturn && !relayingTask;
		if (needLocator) {
			// The dialog opens before the suggestion arrives, and requestLocator fills it in
			// later.
			locatorDialog.show();
			requestLocator(ownerId);
		} else {
			bindTaskLocator();
		}
	}

	private void requestLocator(String ownerId) {
		loadingStart();
		locatorService.getLocator(ownerId, new ResponseCallback<GetLocatorResponse>(this) {
			@Override
			public void onError(int errorCode, String message) {
				onLocatorFailed(message);
			}

			@Override
			public void onSuccess(GetLocatorResponse response) {
				onLocatorLoaded(response.getLocator());
			}
		});
	}

	private void onLocatorFailed(String message) {
		loadingEnd();
		// Clearing the locator keeps bindTaskLocator blocked until one arrives through a container
		// or locator event.
		locator = null;
		locatorDialog.setLocator(null);
	}

	private void onLocatorLoaded(Locator result) {
		loadingEnd();
		if (null == result) {
			onLocatorFailed(null);
			return;
		}

		locator = result;
		locatorDialog.setLocator(result);
	}

	private void openPickProgress(PickTodo selectTodo) {
		// Progress can only be opened while a task is held.
		if (null == selectTodo || !hasPickTask) {
			return;
		}

		loadingStart();
		PickProgressActivity.start(this, selectTodo);
		loadingEnd();
	}

	private void startPickByAllotMode(int allotMode) {
		// MANUAL mode waits for the operator to press a pick button. For example, allotMode BASKET
		// gives type BATCH, while SEED_CART or any other value gives SEED.
		if (ContainerTurnoverAllotMode.MANUAL.key == allotMode) {
			return;
		}

		int type = PickType.SEED.key;
		if (ContainerTurnoverAllotMode.BASKET.key == allotMode) {
			type = PickType.BATCH.key;
		}

		loadingStart();
		PickTodoActivity.start(this, moduleType, type, pickTaskGetType, currentTodo, currentTurnover);
		loadingEnd();
	}

	private void refreshAreaViews() {
		mLayoutRight.setVisibility(hasPickTask ? View.GONE : View.VISIBLE);

		// The area row shows only with no task held, when the area has a parent or a non-empty,
		// non-unlimited id, and has a non-empty display name; an unlimited area with no parent
		// hides it.
		boolean areaVisible = !hasPickTask && null != area && (StringUtil.isNotEmpty(area.getParentId())
				|| (!Area.isUnlimitedArea(area.getAreaId()) && StringUtil.isNotEmpty(area.getAreaId())))
				&& StringUtil.isNotEmpty(area.getPickAreaName(this));
		mLayoutArea.setVisibility(areaVisible ? View.VISIBLE : View.GONE);
	}

	private void refreshAreaText() {
		mTvArea.setText((null == area) ? "" : area.getPickAreaName(this));
	}

	private void refreshContainerText() {
		// A null code clears the container text.
		String containerCode = (null == currentTurnover) ? null : currentTurnover.getContainerCode();
		mTvContainer.setText(containerCode);
	}

	private void resetPickState(boolean init) {
		// Every new task state drops any earlier return-locator choice before the list is
		// refreshed.
		needLocator = false;
		locator = null;
		refreshPickList();
		if (!hasPickTask || null == currentTodo) {
			return;
		}

		// init selects between asking for confirmation and starting the pick right away.
		if (init) {
			pickConfirmDialog.show();
		} else {
			startPick();
		}
	}

	private void toggle() {
		// Each refresh reads the shared state fields, so callers must set them before calling
		// toggle.
		refreshTodoCountLayout();
		refreshAreaViews();
		refreshContainerLayout();
		refreshEmptyLayout();
		refreshContentLayout();
		refreshScanLayout();
	}

	private void setPlaceholderTexts() {
		mEtScanCode.setHint(2131755547);
		mTvEmpty.setText(2131755595);
	}

	private void refreshTodoCountLayout() {
		mLayoutTodoCount.setVisibility(hasPickTask ? View.GONE : View.VISIBLE);
	}

	private void refreshScanLayout() {
		boolean layoutVisible = null == todoList || todoList.size() == 0;
		mLayoutScan.setVisibility(layoutVisible ? View.VISIBLE : View.GONE);
	}

	private void refreshContainerLayout() {
		boolean layoutVisible = null != currentTodo && StringUtil.isNotEmpty(currentTodo.getSn());
		mLayoutContainer.setVisibility(layoutVisible ? View.VISIBLE : View.GONE);
	}

	private void refreshEmptyLayout() {
		boolean layoutVisible = null == todoList || todoList.size() == 0;
		mLayoutEmpty.setVisibility(layoutVisible ? View.VISIBLE : View.GONE);
	}

	private void refreshContentLayout() {
		boolean layoutVisible = null != todoList && todoList.size() > 0;
		mLayoutContent.setVisibility(layoutVisible ? View.VISIBLE : View.GONE);

		refreshTaskListLayout();
		refreshPickButtons();
	}

	private void refreshTaskListLayout() {
		boolean layoutVisible = null != todoList && todoList.size() > 0;
		mRvTaskList.setVisibility(layoutVisible ? View.VISIBLE : View.GONE);
	}

	private void refreshPickButtons() {
		// MANUAL mode shows both buttons so the operator chooses, because startPick does nothing
		// for MANUAL; with no turnover, neither button shows.
		boolean seedVisible = false;
		boolean batchVisible = false;
		if (null != currentTurnover) {
			int allotMode = currentTurnover.getAllotMode();
			seedVisible = ContainerTurnoverAllotMode.SEED_CART.key == allotMode
					|| ContainerTurnoverAllotMode.MANUAL.key == allotMode;
			batchVisible = ContainerTurnoverAllotMode.BASKET.key == allotMode
					|| ContainerTurnoverAllotMode.MANUAL.key == allotMode;
		}

		mLayoutPick.setVisibility(hasPickTask ? View.VISIBLE : View.GONE);
		mLayoutSeedPick.setVisibility(seedVisible ? View.VISIBLE : View.GONE);
		mLayoutBatchPick.setVisibility(batchVisible ? View.VISIBLE : View.GONE);
	}

	private void refreshPickList() {
		pickTodoAdapter.setData(todoList);
		pickTodoAdapter.refresh();
	}

	private void setTodoCount(int todoCount) {
		mTvTodoCount.setText(String.valueOf(todoCount));
	}

	private void setTodoCountLabel() {
		mTvTodoCountLabel.setText(2131756451);
	}

	private void showErrorDialog(String message) {
		if (StringUtil.isEmpty(message)) {
			return;
		}

		// 在执行对话框之前，都应该关闭对话框
		if (null != pickConfirmDialog && pickConfirmDialog.isShowing()) {
			pickConfirmDialog.hide();
		}
		if (null != locatorDialog && locatorDialog.isShowing()) {
			locatorDialog.hide();
		}

		ToastUtil.playSound(this, 4);
		errorDialog.show();
	}

	private void showScanKeyboard() {
		showKeyboard(mEtScanCode);
	}

	@Override
	protected void enableScanInput() {
		super.enableScanInput();
		mEtScanCode.setEnabled(true);
	}

	@Override
	protected void disableScanInput() {
		super.disableScanInput();
		mEtScanCode.setEnabled(false);
	}

	private void onErrorConfirmClick(View v) {
		errorDialog.dismiss();
		// Reloads with init=false, so a task found now starts without confirmation.
		loadPickTask(false);
	}

	private void onPickConfirmCancelClick(View v) {
		pickConfirmDialog.dismiss();
		// Cancelling the confirmation starts the give-up path instead of picking.
		checkNeedReturnPickInv();
	}

	private void onPickConfirmOkClick(View v) {
		pickConfirmDialog.dismiss();
		startPick();
	}

	private void onLocatorDialogCancelClick(View v) {
		locatorDialog.dismiss();
	}

	private void onLocatorDialogOkClick(View v) {
		locatorDialog.dismiss();
		bindTaskLocator();
	}

	private boolean onScanEditorAction(TextView view, int actionId, KeyEvent event) {
		// Submits on the IME Done action or on the key-up of a hardware Enter; returning true
		// consumes every editor action, including those that do not submit.
		if (EditorInfo.IME_ACTION_DONE == actionId
				|| (null != event && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
			submitScanCode();
		}

		return true;
	}

	private void bindTaskLocator() {
		// Gives the held task up through giveUpPickTask; when a locator is required but not
		// chosen, only a toast is shown.
		if (needLocator && null == locator) {
			ToastUtil.showToast(this, 2131756982, 0);
			return;
		}

		final String taskId = (null == currentTodo) ? null : currentTodo.getTaskId();
		if (StringUtil.isEmpty(taskId)) {
			return;
		}

		loadingStart();
		// A null locator id is sent when no return locator is needed.
		final String locatorId = (null == locator) ? null : locator.getLocatorId();
		pickService.giveUpPickTask(taskId, locatorId, new ResponseCallback<BaseResponse>(this) {
			@Override
			public void onError(int errorCode, String message) {
				onBindLocatorFailed(message);
			}

			@Override
			public void onSuccess(BaseResponse response) {
				onBindLocatorSucceeded();
			}
		});
	}

	private void onBindLocatorFailed(String message) {
		loadingEnd();
		// On failure the locator dialog reopens when a locator is needed so the operator can
		// retry, and the toast falls back to a string resource when the server gives no message.
		if (needLocator) {
			locatorDialog.show();
		}
		ToastUtil.showToast(this, !StringUtil.isNotEmpty(message) ? getString(2131757345) : message, 0);
	}

	private void onBindLocatorSucceeded() {
		loadingEnd();
		ToastUtil.showToast(this, 2131757346, 0);
		// Once the task is given up, the screen closes.
		finish();
	}

	private void submitScanCode() {
		// Scans are ignored while a task is held; the scan panel is hidden then anyway.
		if (hasPickTask) {
			return;
		}

		String code = null;
		if (null != mEtScanCode.getText()) {
			code = mEtScanCode.getText().toString().trim();
		}

		// The field is cleared before the empty check, so whitespace-only input is cleared too.
		mEtScanCode.setText(null);
		hideKeyboard(mEtScanCode);
		if (StringUtil.isEmpty(code)) {
			return;
		}

		searchPickTaskByCode(code);
	}

	/**
	 * Uses the same area-to-filter mapping as loadTodoCount, without the branch for a null area,
	 * and searches by container code.
	 */
	private void searchPickTaskByCode(String code) {
		String parentAreaId, areaId;
		Boolean parentAreaCrossed, areaCrossed;
		if (StringUtil.isNotEmpty(area.getParentId())) {
			parentAreaCrossed = Area.isUnlimitedArea(area.getParentId()) ? null : Area.isCrossArea(area.getParentId());
			parentAreaId = (Area.isUnlimitedArea(area.getParentId()) || Area.isCrossArea(area.getParentId())) ? null
					: area.getParentId();
			areaCrossed = Area.isUnlimitedArea(area.getAreaId()) ? null : Area.isCrossArea(area.getAreaId());
			areaId = (Area.isUnlimitedArea(area.getAreaId()) || Area.isCrossArea(area.getAreaId())) ? null
					: area.getAreaId();
		} else {
			parentAreaCrossed = Area.isUnlimitedArea(area.getAreaId()) ? null : Area.isCrossArea(area.getAreaId());
			parentAreaId = (Area.isUnlimitedArea(area.getAreaId()) || Area.isCrossArea(area.getAreaId())) ? null
					: area.getAreaId();
			areaCrossed = null;
			areaId = null;
		}

		loadingStart();
		pickService.getPickTaskByCondition(code, PickTaskConditionType.CONTAINER.key, parentAreaCrossed, parentAreaId,
				areaCrossed, areaId,
				new ResponseCallback<GetPickTaskResponse>(this) {
					@Override
					public void onError(int errorCode, String message) {
						onSearchFailed(message);
					}

					@Override
					public void onSuccess(GetPickTaskResponse response) {
						onSearchSucceeded(response.getTask(), response.getContainer());
					}
				});
	}

	private void onSearchFailed(String message) {
		loadingEnd();
		ToastUtil.showToast(this, !StringUtil.isNotEmpty(message) ? getString(2131757295) : message, 0);
		ToastUtil.playSound(this, 4);

		// A failed or empty search also drops any task held before it.
		hasPickTask = false;
		todoList = null;
		currentTodo = null;
		currentTurnover = null;
		toggle();
		refreshContainerText();
		refreshPickList();
	}

	private void onSearchSucceeded(PickTodo task, ContainerTurnover turnover) {
		loadingEnd();
		if (null == task) {
			onSearchFailed(null);
			return;
		}

		ToastUtil.playSound(this, 2);

		hasPickTask = true;
		todoList = Collections.singletonList(task);
		currentTodo = task;
		currentTurnover = turnover;
		relayingTask = task.getRelayingTask();
		toggle();
		refreshContainerText();
		// A scanned task starts picking at once, without confirmation.
		resetPickState(false);
	}

	private void startPick() {
		// Both the task and its turnover are needed; MANUAL mode waits for the operator's button
		// choice.
		if (null == currentTodo || null == currentTurnover) {
			return;
		}

		int allotMode = currentTurnover.getAllotMode();
		if (ContainerTurnoverAllotMode.MANUAL.key == allotMode) {
			return;
		}

		startPickByAllotMode(allotMode);
	}
}
