package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.content.Intent;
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

import com.valrabex.android.widget.refreshable.SwipeRefreshLayoutEx;
import com.valrabex.android.widget.refreshable.SwipeRefreshLayoutExDirection;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event4.ChangeAreaEvent;
import com.valrabex.wms.android.event.trade.SelectBulkPickTodoEvent;
import com.valrabex.wms.android.event.trade.ToggleBulkTradeEvent;
import com.valrabex.wms.android.event.trade.FinishPickEvent;
import com.valrabex.wms.android.event.trade.ReleaseTaskEvent;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.base.PageResponse;
import com.valrabex.wms.android.model.storage.Area;
import com.valrabex.wms.android.model.storage.GetLocatorResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.trade.BulkPickStatus;
import com.valrabex.wms.android.model.trade.BulkPickTodo;
import com.valrabex.wms.android.model.trade.BulkTrade;
import com.valrabex.wms.android.model.trade.GetBulkPickTodoListResponse;
import com.valrabex.wms.android.model.trade.GetIsNeedReturnBulkPickInvResponse;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.LocatorSelectDialog;
import com.valrabex.wms.android.module.biz.storage.ComplexAreaSelectorActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.LocatorApi;
import com.valrabex.wms.android.service2.LocatorApiImpl;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BulkPickTodoActivity extends BaseActivity {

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
    @BindView(R.id.refresh_layout_empty)
    SwipeRefreshLayoutEx mLayoutEmpty;
    @BindView(R.id.refresh_list_bulk_pick_todo)
    SwipeRefreshLayoutEx mLayoutBulkPickTodoList;
    @BindView(R.id.rv_bulk_list)
    RecyclerView mRvBulkList;
    @BindView(R.id.et_task_no)
    ExecutableEditText mEtTaskNo;
    @BindView(R.id.layout_area)
    View mLayoutArea;
    @BindView(R.id.tv_area)
    TextView mTvArea;

    /**
     * Both APIs are singletons fetched in initServices, so they are only usable after that hook
     * has run.
     */
    private LocatorApi locatorApi;
    private TradeRemoteApi tradeRemoteApi;

    /**
     * All three dialogs are built once in initListeners and reused for every show.
     */
    private LocatorSelectDialog locatorDialog;
    private CustomAlertDialog giveUpDialog;
    private CustomAlertDialog releaseTaskDialog;

    private BulkPickTodoAdapter todoAdapter;
    /**
     * Trades currently loaded across pages; set to null after a failed locked-task load.
     */
    private List<BulkTrade> trades;
    // Trades and their expanded todos, in display order
    private List<Object> rows;
    private Map<String, BulkTrade> tradeById;

    /**
     * Last page loaded: 1 after any first page, -1 after a failed locked-task load, and
     * incremented on each non-empty next page; loadNextPage asks for pageNo + 1.
     */
    private int pageNo = 1;
    private String searchKey;
    private Area area;
    /**
     * A null flag or id means no filter on that level.
     */
    private Boolean parentCrossFlag;
    private String parentAreaId;
    private Boolean areaCrossFlag;
    private String areaId;

    private BulkTrade currentTrade;
    private BulkPickTodo currentTodo;
    /**
     * Locator for returning picked inventory; releaseTask refuses to run without it when
     * needReturnPickInv is set.
     */
    private Locator locator;
    private boolean enableGiveUpTask;
    private boolean needReturnPickInv;
    private String ownerId;
    /**
     * True when the locked-task load returned trades; it disables list refresh and task input and
     * hides the refresh button and area bar.
     */
    private boolean lockedMode = false;

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing instance of this screen and finishes any
     * activities above it, rather than stacking a new copy.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BulkPickTodoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bulk_pick_todo;
    }

    @Override
    protected void initServices() {
        super.initServices();
        this.locatorApi = LocatorApiImpl.getInstance();
        this.tradeRemoteApi = TradeRepositoryImpl.getInstance();
    }

    @Override
    protected void initViews() {

    }

    /**
     * The right-hand refresh button starts hidden; toggleLayout shows it only outside locked mode.
     */
    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.module_bulk_pick_title);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.GONE);
        mIvRight.setImageResource(R.drawable.ic_refresh);
        mIvRight.setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {
        this.releaseTaskDialog = new CustomAlertDialog(this);
        this.releaseTaskDialog.setTitleRes(R.string.dialog_title_prompt);
        this.releaseTaskDialog.setMessageRes(R.string.release_task_dialog_content);
        // The release prompt has only an OK button and cannot be dismissed otherwise; OK reloads
        // the locked tasks without the give-up dialog.
        this.releaseTaskDialog.setPositiveButton(R.string.dialog_button_title_ok, this::onReleaseCancel);
        this.releaseTaskDialog.setCancelable(false);
        this.releaseTaskDialog.setCanceledOnTouchOutside(false);

        this.locatorDialog = new LocatorSelectDialog(this);
        this.locatorDialog.setTitleRes(R.string.take_stock_locator_dialog_title);
        this.locatorDialog.setNegativeButton(R.string.dialog_button_title_cancel, this::onDialogCancel);
        // OK in the locator dialog releases the task, using whichever locator loadLocator has
        // stored.
        this.locatorDialog.setPositiveButton(R.string.dialog_button_title_ok, this::onLockedConfirm);

        this.giveUpDialog = new CustomAlertDialog(this);
        this.giveUpDialog.setTitleRes(R.string.release_task_dialog_title);
        this.giveUpDialog.setMessageRes(R.string.return_bulk_pick_inv_warn);
        this.giveUpDialog.setNegativeButton(R.string.dialog_button_title_cancel, this::onGiveUpCancel);
        this.giveUpDialog.setPositiveButton(R.string.dialog_button_title_ok, this::onGiveUpConfirm);

        // Both the empty-state layout and the list layout report pulls to the same
        // onRefreshDirection handler.
        setupRefreshLayout(mLayoutEmpty);
        setupRefreshLayout(mLayoutBulkPickTodoList);

        mRvBulkList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvBulkList.setHasFixedSize(true);
        this.todoAdapter = new BulkPickTodoAdapter(this);
        mRvBulkList.setAdapter(this.todoAdapter);

        mEtTaskNo.setExecutableArea(2);
        // The watcher's execute action submits the task number the same way as the keyboard Done
        // or Enter action.
        mEtTaskNo.setExecuteWatcher(
                new ExecutableEditText.ExecuteWatcher() {
                    @Override
                    public void onExecute(EditText edt) {
                        onTaskNoSubmitted();
                    }

                    @Override
                    public void onContentChanged(EditText edt) {
                    }
                }
        );
        mEtTaskNo.setOnEditorActionListener(this::onEditorAction);
        mEtTaskNo.requestFocus();
    }

    /**
     * The hardware primary key acts as the back button, but only while that button is visible,
     * enabled and clickable.
     */
    @Override
    protected void onPrimaryKeyUp() {
        if (View.VISIBLE == mLayoutLeft.getVisibility() && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    /**
     * The secondary key presses the right-hand button only while it is visible, which is never the
     * case in locked mode.
     */
    @Override
    protected void onSecondaryKeyUp() {
        if (View.VISIBLE == mLayoutRight.getVisibility()
                && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    /**
     * While a request is in flight, the task-number field is disabled so no second search can
     * start.
     */
    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();

        mLayoutRight.setClickable(false);
        mEtTaskNo.setEnabled(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();

        mLayoutRight.setClickable(true);
        mEtTaskNo.setEnabled(true);
    }

    @OnClick
    public void back() {
        finish();
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    /**
     * Without a stored profile, give-up is disabled. The area must be set before any refresh,
     * because onRefreshDirection reads it; the first load passes true so the give-up dialog can
     * appear.
     */
    @Override
    protected void onViewReady() {
        UserProfile profile = sessionStore.getUserProfile();
        this.enableGiveUpTask = null != profile && profile.getEnableGiveUpTask();

        initArea();

        loadFirstPage(true);
    }

    /**
     * Uses the first stored pick area, or else the unlimited area with no parent, so area is
     * filled before any top refresh reads it.
     */
    private void initArea() {
        List<Area> areas = sessionStore.getPickAreas();
        this.area = null != areas && areas.size() > 0 ? areas.iterator().next() : null;
        if (null == this.area) {
            this.area = Area.getUnlimitedAreaWithParent(null, this);
        }
    }

    /**
     * Ignored while loading; the chosen area comes back through ChangeAreaEvent.
     */
    @OnClick
    public void chooseArea() {
        if (isLoadingShowing()) return;
        ComplexAreaSelectorActivity.open(this, this.area, true, true, true, true);
    }

    private void setupRefreshLayout(SwipeRefreshLayoutEx layout) {
        layout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        layout.setDrawingCacheBackgroundColor(getResources().getColor(R.color.colorAccent));
        layout.setOnRefreshListener(this::onRefreshDirection);
    }

    /**
     * These helpers are posted to the views so the spinner is set after any pending layout pass.
     */
    private void showEmptyRefreshing() {
        mLayoutEmpty.setRefreshing(true);
    }

    private void showListRefreshing() {
        mLayoutBulkPickTodoList.setRefreshing(true);
    }

    private void showEmptyRefreshingStart() {
        mLayoutEmpty.setRefreshing(true);
    }

    private void showListRefreshingStart() {
        mLayoutBulkPickTodoList.setRefreshing(true);
    }

    /**
     * Loads the tasks locked to this user. layoutLocked only decides whether refreshList shows the
     * give-up dialog when trades come back.
     */
    private void loadFirstPage(boolean layoutLocked) {
        showLoading();
        tradeRemoteApi
                .loadLockBulkPickTask(new ResponseCallback<PageResponse<BulkTrade>>(this) {
                    @Override
                    public void onError(int code, String message) {
                        onTradeFirstPageFailed(layoutLocked, message);
                    }

                    @Override
                    public void onSuccess(PageResponse<BulkTrade> response) {
                        onTradeFirstPageLoaded(layoutLocked, response.getResultList(), response.isLastPage());
                    }
                });
    }

    /**
     * No toast is shown on this failure; trades becomes null, so refreshList leaves the screen
     * unlocked with only pull-to-top enabled.
     */
    private void onTradeFirstPageFailed(boolean layoutLocked, String message) {
        dismissLoading();
        this.trades = null;
        this.pageNo = -1;
        mLayoutBulkPickTodoList.setDirection(SwipeRefreshLayoutExDirection.TOP);
        refreshList(layoutLocked);
    }

    /**
     * A non-last page enables both pull directions so that a bottom pull loads more; the last page
     * allows only a top pull.
     */
    private void onTradeFirstPageLoaded(
            boolean layoutLocked,
            List<BulkTrade> resultList,
            boolean lastPage) {
        dismissLoading();
        this.trades = resultList;
        this.pageNo = 1;
        mLayoutBulkPickTodoList.setDirection(
                lastPage
                        ? SwipeRefreshLayoutExDirection.TOP
                        : SwipeRefreshLayoutExDirection.BOTH
        );
        refreshList(layoutLocked);
    }

    private void refreshList(boolean showGiveUpDialog) {
        this.lockedMode = false;
        this.locator = null;

        rebuildRows();

        if (null == this.trades || 0 == this.trades.size()) {
            this.lockedMode = false;
            mLayoutBulkPickTodoList.setEnabled(true);
        } else {
            this.lockedMode = true;
            mLayoutBulkPickTodoList.setEnabled(false);
            autoExpandSingleTrade();
            if (1 == this.trades.size()) {
                this.currentTrade = this.trades.get(0);
                List<BulkPickTodo> todos = this.currentTrade.getTaskList();
                if (null != todos && todos.size() > 0) {
                    this.currentTodo = todos.get(0);
                    this.currentTodo.setTradeId(this.currentTrade.getTradeId());
                    this.ownerId = this.currentTrade.getOwnerId();
                }
            }
            if (showGiveUpDialog) {
                this.giveUpDialog.show();
            }
        }
        refreshAdapter();
        toggleLayout();
    }

    private void toggleLayout() {
        if (this.lockedMode) {
            mLayoutRight.setVisibility(View.GONE);
            mIvRight.setVisibility(View.GONE);
        } else {
            mLayoutRight.setVisibility(View.VISIBLE);
            mIvRight.setVisibility(View.VISIBLE);
        }

        refreshAreaView();
    }

    /**
     * In locked mode the area bar is always hidden. Otherwise it shows for an area with a parent
     * or a specific area; an unlimited area with no parent hides it.
     */
    private void refreshAreaView() {
        if (this.lockedMode) mLayoutArea.setVisibility(View.GONE);
        else {
            boolean show = null != this.area
                    && (!StringUtils.isEmpty(this.area.getParentId()) || !Area.isUnlimitedArea(this.area.getAreaId()));
            mLayoutArea.setVisibility(show ? View.VISIBLE : View.GONE);
            mTvArea.setText(null != this.area ? this.area.getPickAreaName(this) : "");
        }
    }

    private void autoExpandSingleTrade() {
        Object row = null != this.rows && 1 == this.rows.size() ? this.rows.get(0) : null;
        BulkTrade trade = row instanceof BulkTrade ? (BulkTrade) row : null;
        if (null != trade && null != trade.getTaskList() && trade.getTaskList().size() > 0) {
            expandTrade(trade);
        } else if (null != trade) {
            loadTodoListOfTrade(trade);
        }
    }

    private void refreshAdapter() {
        // The adapter receives the same rows list each time, so every change to rows must be
        // followed by this call to redraw.
        this.todoAdapter.setItems(this.rows);
        this.todoAdapter.notifyDataSetChanged();
    }

    private void rebuildRows() {
        if (null == this.rows) this.rows = new ArrayList<>();
        if (null == this.tradeById) this.tradeById = new HashMap<>();

        this.rows.clear();
        if (null != this.trades && this.trades.size() > 0) {
            for (int i = 0; i < this.trades.size(); ++i) {
                BulkTrade trade = this.trades.get(i);
                trade.setNo(String.valueOf(i + 1));
                this.rows.add(trade);
                this.tradeById.put(trade.getTradeId(), trade);
            }
        }
    }

    private void loadTodoListOfTrade(BulkTrade trade) {
        if (null == trade) return;

        showLoading();
        tradeRemoteApi
                .loadBulkPickTodoList(
                        trade.getTradeId(),
                        this.searchKey,
                        new ResponseCallback<GetBulkPickTodoListResponse>(this) {
                            @Override
                            public void onError(int code, String message) {
                                onTodoListFailed(message);
                            }

                            @Override
                            public void onSuccess(GetBulkPickTodoListResponse response) {
                                onTodoListLoaded(trade, response.getPickTodoList());
                            }
                        }
                );
    }

    /**
     * Shows the server message or a generic error, then redraws the unchanged rows.
     */
    private void onTodoListFailed(String message) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(message) ? message : getString(R.string.toast_request_server_error), Toast.LENGTH_SHORT);
        refreshAdapter();
    }

    private void onTodoListLoaded(BulkTrade trade, List<BulkPickTodo> resultList) {
        dismissLoading();
        trade.setTaskList(resultList);
        if (null != resultList && resultList.size() > 0) {
            expandTrade(trade);
        }
        refreshAdapter();
    }

    private void expandTrade(BulkTrade trade) {
        int index = this.rows.indexOf(trade);
        if (-1 == index) return;
        trade.setIsExpanded(true);
        List<BulkPickTodo> todos = trade.getTaskList();
        if (null != todos && todos.size() > 0) {
            for (int i = 0; i < todos.size(); ++i) {
                BulkPickTodo todo = todos.get(i);
                todo.setNo(i + 1);
            }
            this.rows.addAll(index + 1, todos);
        }
    }

    private void collapseTrade(BulkTrade trade) {
        int index = this.rows.indexOf(trade);
        if (-1 == index) return;
        trade.setIsExpanded(false);
        List<BulkPickTodo> todos = trade.getTaskList();
        if (null != todos && todos.size() > 0) {
            this.rows.removeAll(todos);
        }
    }

    @Subscribe
    public void onToggleBulkTradeEvent(ToggleBulkTradeEvent event) {
        BulkTrade trade = event.getBulkTrade();
        boolean expanded = trade.getIsExpanded();
        if (expanded) {
            collapseTrade(trade);
            refreshAdapter();
        } else {
            if (null == trade.getTaskList() || trade.getTaskList().size() <= 0) loadTodoListOfTrade(trade);
            else {
                expandTrade(trade);
                refreshAdapter();
            }
        }
    }

    @Subscribe
    public void onSelectBulkPickTodoEvent(SelectBulkPickTodoEvent event) {
        BulkPickTodo todo = event.getTodo();
        if (null == todo) return;
        int status = todo.getStatus();
        String taskOwnerId = todo.getTaskOwnerId();
        String currentUser = sessionStore.getLoginUserId();
        if (BulkPickStatus.FINISHED.key == status) {
            FeedbackUtils.showToastRes(this, R.string.toast_finish_task_warn, Toast.LENGTH_SHORT);
        } else if (BulkPickStatus.CLOSED.key == status) {
            FeedbackUtils.showToastRes(this, R.string.toast_close_task_warn, Toast.LENGTH_SHORT);
        } else if (StringUtils.isNotEmpty(taskOwnerId) && !taskOwnerId.equalsIgnoreCase(currentUser)) {
            FeedbackUtils.showToastRes(this, R.string.toast_join_task_warn, Toast.LENGTH_SHORT);
        } else {
            this.currentTodo = todo;
            this.currentTrade = this.tradeById.get(todo.getTradeId());
            this.ownerId = null != this.currentTrade ? this.currentTrade.getOwnerId() : null;
            // When the trade id is not in tradeById, currentTrade is null and openBulkPick returns
            // without opening.
            this.currentTodo.setTradeId(null != this.currentTrade ? this.currentTrade.getTradeId() : null);
            openBulkPick();
        }
    }

    private void onLockedConfirm(View view) {
        this.locatorDialog.dismiss();
        releaseTask();
    }

    private void onDialogCancel(View view) {
        this.locatorDialog.dismiss();
    }

    /**
     * The locked tasks are reloaded with false, so the give-up dialog does not reappear.
     */
    private void onReleaseCancel(View view) {
        this.releaseTaskDialog.dismiss();
        loadFirstPage(false);
    }

    private void onGiveUpCancel(View view) {
        this.giveUpDialog.dismiss();
        checkReturnBeforeGiveUp();
    }

    private void onGiveUpConfirm(View view) {
        this.giveUpDialog.dismiss();
        openBulkPick();
    }

    /**
     * Sent after picking finishes: the selection is cleared and the locked tasks are reloaded
     * without the give-up dialog.
     */
    @Subscribe
    public void onFinishPickEvent(FinishPickEvent event) {
        this.lockedMode = false;
        this.currentTrade = null;
        this.currentTodo = null;
        loadFirstPage(false);
    }

    /**
     * Runs on the main thread because it shows dialogs; the other handlers run on whatever thread
     * posts their event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseTaskEvent(ReleaseTaskEvent event) {
        showReleaseDialog(event.getText());
    }

    /**
     * The choice is saved, with a null area stored as null and replaced in memory by the unlimited
     * area. The list is not reloaded; the next top pull uses the new area.
     */
    @Subscribe
    public void onChangeAreaEvent(ChangeAreaEvent event) {
        Area area = event.getArea();
        sessionStore.savePickAreas(null != area ? Collections.singletonList(area) : null);
        this.area = null != area ? area : Area.getUnlimitedAreaWithParent(null, this);
        refreshAreaView();
    }

    /**
     * Returning false lets the touch go on to other handlers; hiding is posted so that it runs
     * after this touch is handled.
     */
    @OnTouch
    public boolean hideKeyboard(View view) {
        view.post(this::hideKeyboardDelayed);
        return false;
    }

    private void hideKeyboardDelayed() {
        hideSoftInputFrom(mEtTaskNo);
    }

    /**
     * Submits on the Done action or on Enter key-up, and returns true for every action, so the
     * field consumes all editor actions.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == actionId
                || (null != event && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            onTaskNoSubmitted();
        }
        return true;
    }

    /**
     * Ignored in locked mode. The field is cleared before the blank check, so a blank entry just
     * empties it. A task-number search sends no area filters and passes refreshing as true, which
     * lets a single match open directly.
     */
    private void onTaskNoSubmitted() {
        if (this.lockedMode) return;

        final String key = null != mEtTaskNo.getText() ? mEtTaskNo.getText().toString().trim() : "";
        mEtTaskNo.setText(null);
        hideKeyboard(mEtTaskNo);

        if (!StringUtils.isNotEmpty(key)) return;
        searchTrades(key, null, null, null, null, true);
    }

    /**
     * The criteria are stored before loading so that loadNextPage can reuse them.
     */
    private void searchTrades(String searchKey, final Boolean parentCrossFlag, String parentAreaId, final Boolean areaCrossFlag, String areaId, boolean refreshing) {
        this.searchKey = searchKey;
        this.parentCrossFlag = parentCrossFlag;
        this.parentAreaId = parentAreaId;
        this.areaCrossFlag = areaCrossFlag;
        this.areaId = areaId;

        mLayoutEmpty.post(this::showEmptyRefreshing);
        mLayoutBulkPickTodoList.post(this::showListRefreshing);

        loadTradesFromServer(refreshing);
    }

    /**
     * Spinners are posted only if not already shown; this always requests page 1.
     */
    private void loadTradesFromServer(final boolean refreshing) {
        if (!mLayoutEmpty.isRefreshing()) mLayoutEmpty.post(this::showEmptyRefreshingStart);
        if (!mLayoutBulkPickTodoList.isRefreshing()) mLayoutBulkPickTodoList.post(this::showListRefreshingStart);

        this.tradeRemoteApi
                .loadBulkPickTodoTradePage(
                        this.parentCrossFlag,
                        this.parentAreaId,
                        this.areaCrossFlag,
                        this.areaId,
                        this.searchKey,
                        1,
                        new ResponseCallback<PageResponse<BulkTrade>>(this) {
                            @Override
                            public void onError(int code, String message) {
                                onLoadTradesFailed(message);
                            }

                            @Override
                            public void onSuccess(PageResponse<BulkTrade> response) {
                                onTradesPageLoaded(response.getResultList(), response.isLastPage(), refreshing);
                            }
                        }
                );
    }

    /**
     * The current rows are redrawn unchanged; loading is not dismissed here.
     */
    private void onLoadTradesFailed(String message) {
        mLayoutEmpty.setRefreshing(false);
        mLayoutBulkPickTodoList.setRefreshing(false);
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(message) ? message : getString(R.string.toast_request_server_error), Toast.LENGTH_SHORT);
        refreshAdapter();
    }

    /**
     * An empty result is treated as a failure with a fixed message and keeps the previous trades.
     * Otherwise page 1 replaces the trades and the rows are rebuilt.
     */
    private void onTradesPageLoaded(List<BulkTrade> resultList, boolean lastPage, boolean refreshing) {
        dismissLoading();
        mLayoutEmpty.setRefreshing(false);
        mLayoutBulkPickTodoList.setRefreshing(false);

        if (null == resultList || 0 == resultList.size()) {
            onLoadTradesFailed(getString(R.string.error_cause_964));
            return;
        }

        this.pageNo = 1;
        this.trades = resultList;
        mLayoutBulkPickTodoList.setDirection(lastPage ? SwipeRefreshLayoutExDirection.TOP : SwipeRefreshLayoutExDirection.BOTH);
        rebuildRows();
        autoExpandSingleTrade();
        refreshAdapter();

        if (!refreshing || this.trades.size() != 1) return;
        this.currentTrade = this.trades.get(0);
        List<BulkPickTodo> todos = this.currentTrade.getTaskList();
        if (null != todos && 1 == todos.size()) {
            this.currentTodo = todos.get(0);
            this.currentTodo.setTradeId(this.currentTrade.getTradeId());
            this.ownerId = this.currentTrade.getOwnerId();
            openBulkPick();
        }
    }

    /**
     * Requests the page after pageNo with the stored criteria; pageNo rises only when that page
     * has trades.
     */
    private void loadNextPage() {
        this.tradeRemoteApi
                .loadBulkPickTodoTradePage(
                        this.parentCrossFlag,
                        this.parentAreaId,
                        this.areaCrossFlag,
                        this.areaId,
                        this.searchKey,
                        this.pageNo + 1,
                        new ResponseCallback<PageResponse<BulkTrade>>(this) {
                            @Override
                            public void onError(int code, String message) {
                                onTradeListFailed(message);
                            }

                            @Override
                            public void onSuccess(PageResponse<BulkTrade> response) {
                                onTradeListLoaded(response.getResultList(), response.isLastPage());
                            }
                        }
                );
    }

    private void onTradeListFailed(String message) {
        mLayoutEmpty.setRefreshing(false);
        mLayoutBulkPickTodoList.setRefreshing(false);
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(message) ? message : getString(R.string.toast_request_server_error), Toast.LENGTH_SHORT);
        refreshAdapter();
    }

    private void onTradeListLoaded(List<BulkTrade> resultList, boolean lastPage) {
        mLayoutEmpty.setRefreshing(false);
        mLayoutBulkPickTodoList.setRefreshing(false);

        if (null == resultList || 0 == resultList.size()) {
            onTradeListFailed(null);
            return;
        }

        this.pageNo++;
        mLayoutBulkPickTodoList.setDirection(lastPage ? SwipeRefreshLayoutExDirection.TOP : SwipeRefreshLayoutExDirection.BOTH);
        if (null == this.trades) this.trades = new ArrayList<>(resultList);
        else this.trades.addAll(resultList);
        rebuildRows();
        refreshAdapter();
        autoExpandSingleTrade();
    }

    /**
     * A top pull turns the area into filters. An unlimited id gives a null flag and null id, a
     * cross id gives true and null, and any other id gives false and the id itself. For parent P
     * (ordinary) and an unlimited child: false, P, null, null. An area without a parent is sent as
     * the parent-level filter. No search key is sent, and refreshing is false, so nothing opens by
     * itself.
     */
    private void onRefreshDirection(SwipeRefreshLayoutExDirection direction) {
        switch (direction) {
            case TOP:
                final Boolean parentCrossFlag;
                final String parentAreaId, areaId;
                final Boolean childCrossFlag;
                if (StringUtils.isNotEmpty(this.area.getParentId())) {
                    parentCrossFlag = Area.isUnlimitedArea(this.area.getParentId()) ? null : Area.isCrossArea(this.area.getParentId());
                    parentAreaId = Area.isUnlimitedArea(this.area.getParentId()) || Area.isCrossArea(this.area.getParentId()) ? null : this.area.getParentId();
                    childCrossFlag = Area.isUnlimitedArea(this.area.getAreaId()) ? null : Area.isCrossArea(this.area.getAreaId());
                    areaId = Area.isUnlimitedArea(this.area.getAreaId()) || Area.isCrossArea(this.area.getAreaId()) ? null : this.area.getAreaId();
                } else {
                    parentCrossFlag = Area.isUnlimitedArea(this.area.getAreaId()) ? null : Area.isCrossArea(this.area.getAreaId());
                    parentAreaId = Area.isUnlimitedArea(this.area.getAreaId()) || Area.isCrossArea(this.area.getAreaId()) ? null : this.area.getAreaId();
                    childCrossFlag = null;
                    areaId = null;
                }
                searchTrades(null, parentCrossFlag, parentAreaId, childCrossFlag, areaId, false);
                break;
            case BOTTOM:
                loadNextPage();
                break;
            default:
                break;
        }
    }

    /**
     * The locator is looked up for the owner returned by the return check, and it fills the
     * locator dialog that is already showing.
     */
    private void loadLocator(String ownerId) {
        showLoading();
        this.locatorApi
                .fetchNonDefectiveLocator(
                        ownerId,
                        new ResponseCallback<GetLocatorResponse>(this) {
                            @Override
                            public void onError(int code, String message) {
                                onLocatorFailed(message);
                            }

                            @Override
                            public void onSuccess(GetLocatorResponse response) {
                                onLocatorLoaded(response.getLocator());
                            }
                        }
                );
    }

    /**
     * Clearing the locator makes a later OK in the dialog show the locator hint instead of
     * releasing.
     */
    private void onLocatorFailed(String message) {
        dismissLoading();
        this.locator = null;
        this.locatorDialog.setLocator(null);
    }

    private void onLocatorLoaded(Locator locator) {
        dismissLoading();
        if (null == locator) {
            onLocatorFailed(null);
            return;
        }
        this.locator = locator;
        this.locatorDialog.setLocator(locator);
    }

    /**
     * Empty text is ignored; otherwise the text only triggers the fixed release prompt. The other
     * dialogs are hidden first so the prompt is the only one shown, and an error sound plays.
     */
    private void showReleaseDialog(String text) {
        if (StringUtils.isEmpty(text)) return;
        if (null != this.giveUpDialog && this.giveUpDialog.isShowing()) {
            this.giveUpDialog.hide();
        }
        if (null != this.locatorDialog && this.locatorDialog.isShowing()) {
            this.locatorDialog.hide();
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        this.releaseTaskDialog.show();
    }

    private void openBulkPick() {
        if (null == this.currentTrade || null == this.currentTodo) return;
        showLoading();
        BulkPickActivity.start(this, this.currentTrade, this.currentTodo, this.ownerId);
        dismissLoading();
    }

    private void checkReturnBeforeGiveUp() {
        if (!this.enableGiveUpTask) {
            finish();
            return;
        }

        showLoading();
        final String taskId = null != this.currentTodo ? this.currentTodo.getTaskId() : null;
        this.tradeRemoteApi
                .loadBulkPickInvReturnFlag(
                        taskId,
                        new ResponseCallback<GetIsNeedReturnBulkPickInvResponse>(this) {
                            @Override
                            public void onError(int code, String message) {
                                onCheckReturnFailed(message);
                            }

                            @Override
                            public void onSuccess(GetIsNeedReturnBulkPickInvResponse response) {
                                onCheckReturnLoaded(response.getIsNeedReturn(), response.getOwnerId());
                            }
                        }
                );
    }

    /**
     * A failed check counts as no return needed and goes straight to release.
     */
    private void onCheckReturnFailed(String message) {
        dismissLoading();
        this.needReturnPickInv = false;
        releaseTask();
    }

    /**
     * When inventory must be returned, the locator dialog opens before its locator arrives;
     * release then waits for the user to confirm it.
     */
    private void onCheckReturnLoaded(boolean needReturn, String ownerId) {
        dismissLoading();
        this.needReturnPickInv = needReturn;

        if (this.needReturnPickInv) {
            this.locatorDialog.show();
            loadLocator(ownerId);
        } else {
            releaseTask();
        }
    }

    private void releaseTask() {
        if (this.needReturnPickInv && null == this.locator) {
            FeedbackUtils.showToastRes(this, R.string.module_bulk_pick_release_task_locator_release_hint, Toast.LENGTH_SHORT);
            return;
        }
        if (null == this.currentTodo) return;

        showLoading();
        final String taskId = this.currentTodo.getTaskId();
        final String locatorId = null != this.locator ? this.locator.getLocatorId() : null;
        this.tradeRemoteApi
                .releaseBulkPickTask(
                        taskId,
                        locatorId,
                        new ResponseCallback<BaseResponse>(this) {
                            @Override
                            public void onError(int code, String message) {
                                onReleaseFailed(message);
                            }

                            @Override
                            public void onSuccess(BaseResponse response) {
                                onReleaseSucceed();
                            }
                        }
                );
    }

    /**
     * The locator dialog is shown again when a return is needed, so the user can retry without
     * repeating the check.
     */
    private void onReleaseFailed(String message) {
        dismissLoading();
        if (this.needReturnPickInv) this.locatorDialog.show();
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(message) ? message : getString(R.string.error_cause_82), Toast.LENGTH_SHORT);
    }

    /**
     * A successful release closes the screen.
     */
    private void onReleaseSucceed() {
        dismissLoading();
        FeedbackUtils.showToastRes(this, R.string.toast_give_up_task_succeed, Toast.LENGTH_SHORT);
        finish();
    }
}
