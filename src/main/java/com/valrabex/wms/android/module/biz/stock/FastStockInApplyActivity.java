/*
 * Shows the return and exchange stock-in applies a worker can pick from, and hands a chosen apply,
 * with three user-chosen modes, to FastStockInActivity. On view ready it reads the saved modes
 * from sessionStore and fills the three choice dialogs. It then either shows a list handed over
 * through a sticky StockInApplyLists event or asks the server for an unfinished draft, which only
 * offers an exit dialog. A keyword search loads page 1, and pulling up loads later pages into
 * displayedApplies, with pageIndex tracking the last page loaded. EventBus events drive selection,
 * exit and the reset after a stock-in finishes, and fastJumpRequestCode decides where that reset
 * leads.
 */
package com.valrabex.wms.android.module.biz.stock;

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
import com.valrabex.wms.android.event.stockin.StockInApplyLists;
import com.valrabex.wms.android.event.stockin.SelectStockInApplyEvent;
import com.valrabex.wms.android.event.stockin.ExitStockInEvent;
import com.valrabex.wms.android.event.stockin.FinishStockInEvent;
import com.valrabex.wms.android.service2.StockInApi;
import com.valrabex.wms.android.service2.StockInRemoteImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.PageResponse;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.job.MoveOnTargetMode;
import com.valrabex.wms.android.model.job.MoveOnVerifyMode;
import com.valrabex.wms.android.model.stock.GetStockInDraftResponse;
import com.valrabex.wms.android.model.stock.StockInApply;
import com.valrabex.wms.android.model.stock.StockInApplyType;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FastStockInApplyActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_move_on_verify_mode)
    TextView mTvMoveOnVerifyMode;
    @BindView(R.id.tv_use_mode)
    TextView mTvUseMode;
    @BindView(R.id.tv_move_on_target_mode)
    TextView mTvMoveOnTargetMode;
    @BindView(R.id.iv_puzzle)
    ImageView mIvPuzzle;
    @BindView(R.id.layout_apply_list)
    SwipeRefreshLayoutEx mLayoutApplyList;
    @BindView(R.id.rv_apply_list)
    RecyclerView mRvApplyList;
    @BindView(R.id.et_keywords)
    ExecutableEditText mEtKeywords;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;

    /**
     * Created in initListeners; onViewReady checks it for null before setting the owner flag.
     */
    private StockInApplyAdapter applyAdapter;
    /**
     * Not cancelable, and the only button set on it closes the activity, so a found draft leaves
     * the user just the way out.
     */
    private CustomAlertDialog draftDialog;
    private ChooseConditionDialog moveOnVerifyModeDialog;
    private ChooseConditionDialog locatorUseModeDialog;
    private ChooseConditionDialog moveOnTargetModeDialog;
    private StockInApi stockInApi;
    /**
     * Read from the launching intent and compared case-insensitively with ModuleType names in
     * onFinishStockInEvent. It is set to null once the user submits a search, so later finish
     * events reload the draft check instead.
     */
    private String fastJumpRequestCode;

    private int moveOnVerifyMode;
    /**
     * May be null, meaning no locator use mode is chosen; the text view then shows the hint and a
     * null string is passed on to FastStockInActivity.
     */
    private Integer locatorUseMode;
    private int moveOnTargetMode;

    /**
     * Null until a search is submitted; page-1 and load-more requests both reuse it, and a finish
     * event clears it.
     */
    private String searchKeywords;

    /**
     * Starts at 1. It is reset to 1 on every fresh load, and load-more requests pageIndex + 1.
     */
    private int pageIndex = 1;
    /**
     * Filled from the draft response; showDraftConfirm needs both lists non-empty before it shows
     * the dialog.
     */
    private List<StockInApply> draftBills;
    private List<StockInDetail> draftDetails;
    /**
     * Backs the adapter. It is set by the sticky hand-over event, replaced by each page-1 result
     * and grown by load-more; null or empty shows the empty state.
     */
    private List<StockInApply> displayedApplies;

    /**
     * SINGLE_TOP with CLEAR_TOP reuses an instance already in the task, which then gets
     * onNewIntent instead of being created again.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FastStockInApplyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * The list travels as a sticky event rather than an intent extra; because it is sticky,
     * onSendStockInDataEvent still receives it if the subscriber registers after this post. The
     * request code is what lets onViewReady show that list instead of checking for a draft.
     */
    public static void startWithApplies(Context context, List<StockInApply> applies, String fastJumpRequestCode) {
        Intent intent = new Intent(context, FastStockInApplyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("fast_jump_request_code", fastJumpRequestCode);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new StockInApplyLists(applies, null, null));
    }

    /**
     * Key shortcut for the back area: it clicks only when the view would accept a touch click,
     * which leads to back() and finish().
     */
    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fast_stock_in_apply;
    }

    /**
     * Making the puzzle icon unclickable matters because puzzleStockIn returns early when the icon
     * is not clickable, so taps during loading are ignored.
     */
    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        mIvPuzzle.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mIvPuzzle.setClickable(true);
    }

    @OnClick(R.id.layout_left)
    public void back() {
        finish();
    }

    /**
     * Runs on first show and again from onNewIntent, so every step must tolerate repeating: it
     * reloads the saved modes, rebuilds all three option lists and resets to the empty state
     * before choosing what to load. The handed-over list is used only when it is non-empty and a
     * request code is present; it is then treated as a fresh result, so a single apply opens
     * FastStockInActivity at once. Otherwise the draft check runs.
     */
    @Override
    protected void onViewReady() {
        UserProfile user = sessionStore.getUserProfile();
        moveOnVerifyMode = sessionStore.getFastStockInMoveOnMode();
        locatorUseMode = sessionStore.getFastStockInLocatorUseMode();
        moveOnTargetMode = sessionStore.getFastStockInMoveOnTargetMode();
        if (applyAdapter != null) {
            // The owner column follows the user's 3PL flag; with no profile it stays off.
            applyAdapter.setShowOwner(user != null && user.getEnable3PL());
        }
        if (mIvPuzzle != null) {
            mIvPuzzle.setVisibility(user != null && user.getEnablePuzzleStockIn() ? View.VISIBLE : View.GONE);
        }
        // The list stays hidden until data arrives; refreshApplyList flips this once rows exist.
        showEmptyState(true);
        refreshMoveOnVerifyOptions();
        // Locator options depend on moveOnTargetMode: in SINGLE mode only the hint is offered.
        refreshLocatorUseModeOptions();
        refreshMoveOnTargetOptions();
        if (displayedApplies != null && displayedApplies.size() > 0 && StringUtils.isNotEmpty(fastJumpRequestCode)) {
            onAppliesLoaded(displayedApplies, true, true);
        }
        else {
            loadDraft();
        }
    }

    /**
     * Each chooser hides the soft keyboard before showing its dialog, and relies on initListeners
     * having created that dialog.
     */
    @OnClick(R.id.layout_use_mode_choose)
    public void chooseLocatorUseMode() {
        hideKeyboard(mEtKeywords);
        locatorUseModeDialog.show();
    }

    @OnClick(R.id.layout_move_on_target_choose)
    public void chooseMoveOnTargetMode() {
        hideKeyboard(mEtKeywords);
        moveOnTargetModeDialog.show();
    }

    @OnClick(R.id.layout_move_on_verify_choose)
    public void chooseMoveOnVerifyMode() {
        hideKeyboard(mEtKeywords);
        moveOnVerifyModeDialog.show();
    }

    @Override
    protected void initServices() {
        super.initServices();
        // Must be set before loadDraft, loadApplies or loadMoreApplies run, since each calls it
        // directly.
        stockInApi = StockInRemoteImpl.getInstance();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.img_back_up);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.title_fast_stock_in);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Both outcomes end in showDraftConfirm; the dialog appears only when the draft has bills and
     * details.
     */
    private void loadDraft() {
        showLoading();
        stockInApi.getStockInDraft(true, new ResponseCallback<GetStockInDraftResponse>(this) {
            @Override
            public void onError(int statusCode, String message) {
                onDraftFailed(message);
            }

            @Override
            public void onSuccess(GetStockInDraftResponse data) {
                onDraftLoaded(data.getBillList(), data.getDetailList());
            }
        });
    }

    /**
     * Limited to RETURN and EXCHANGE applies. isRefresh is true for a submitted search and false
     * for a top pull; only true plays the success sound and may auto-open a single result.
     */
    private void loadApplies(final boolean isRefresh) {
        List<Integer> types = new ArrayList<>();
        types.add(StockInApplyType.RETURN.key);
        types.add(StockInApplyType.EXCHANGE.key);
        showLoading();
        // Always requests page 1 with the current searchKeywords. Paging beyond that goes through
        // loadMoreApplies.
        stockInApi.listStockInApplies(types, null, searchKeywords, 1, new ResponseCallback<PageResponse<StockInApply>>(this) {
            @Override
            public void onError(int statusCode, String message) {
                onLoadAppliesFailed(message);
            }

            @Override
            public void onSuccess(PageResponse<StockInApply> data) {
                onAppliesLoaded(data.getResultList(), data.isLastPage(), isRefresh);
            }
        });
    }

    /**
     * Builds the dialogs, list and keyword field. The refresh layout starts disabled and is
     * enabled only by a loaded page that is not the last, always with the BOTTOM direction, so a
     * pull means load more.
     */
    @Override
    protected void initListeners() {
        draftDialog = new CustomAlertDialog(this);
        draftDialog.setPositiveButton(R.string.msg_confirm_ok, v -> onExitConfirmed(v));
        draftDialog.setCancelable(false);
        moveOnVerifyModeDialog = new ChooseConditionDialog(this);
        moveOnVerifyModeDialog.setTitle(R.string.label_move_on_verify_mode);
        moveOnVerifyModeDialog.setListener(text -> onMoveOnVerifyModeChosen(text));
        locatorUseModeDialog = new ChooseConditionDialog(this);
        locatorUseModeDialog.setTitle(R.string.label_locator_use_mode);
        locatorUseModeDialog.setListener(text -> onLocatorUseModeChosen(text));
        moveOnTargetModeDialog = new ChooseConditionDialog(this);
        moveOnTargetModeDialog.setTitle(R.string.label_move_on_target_mode);
        moveOnTargetModeDialog.setListener(text -> onMoveOnTargetModeChosen(text));
        mLayoutApplyList.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mLayoutApplyList.setDrawingCacheBackgroundColor(getResources().getColor(R.color.colorPrimary));
        mLayoutApplyList.setOnRefreshListener(direction -> onRefreshDirection(direction));
        mLayoutApplyList.setEnabled(false);
        mRvApplyList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvApplyList.setHasFixedSize(true);
        applyAdapter = new StockInApplyAdapter(this);
        mRvApplyList.setAdapter(applyAdapter);
        mEtKeywords.setExecutableArea(2);
        // The execute area and the editor action both end in submitKeywords, so either a tap on
        // the field's action area or Enter/Done runs a search.
        mEtKeywords.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText view) {
                submitKeywords();
                hideKeyboard(mEtKeywords);
            }

            @Override
            public void onContentChanged(EditText view) {

            }
        });
        mEtKeywords.setOnEditorActionListener((v, actionId, event) -> onKeywordEditorAction(v, actionId, event));
        mEtKeywords.requestFocus();
        mTvEmpty.setText(R.string.msg_no_waiting_job);
    }

    /**
     * Whatever view is passed, the posted task calls hideSoftInputFrom on the keyword field;
     * posting lets the current touch or action finish first. Returning false leaves the touch
     * unconsumed, so children of layout_main still receive it.
     */
    @OnTouch(R.id.layout_main)
    public boolean hideKeyboard(View view) {
        view.post(() -> focusKeywords());
        return false;
    }

    /**
     * After a login succeeds this screen closes instead of reloading.
     */
    @Override
    protected void onLoginSucceed(LoginResponse data) {
        finish();
    }

    /**
     * getStringExtra gives null when the extra is absent, as with a plain start(); onNewIntent
     * repeats this read.
     */
    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            fastJumpRequestCode = intent.getStringExtra("fast_jump_request_code");
        }
    }

    @Override
    protected void onSecondaryKeyUp() {

    }

    /**
     * Another screen closes this one by posting ExitStockInEvent.
     */
    @Subscribe
    public void onExitStockInEvent(ExitStockInEvent event) {
        finish();
    }

    /**
     * Clears search, paging, list and draft state and shows the empty state with pulling disabled,
     * then routes by fastJumpRequestCode. ORIGIN_TRADE_STOCK_IN closes this screen and posts
     * FinishStockInEvent again so other subscribers see it; PUZZLE_STOCK_IN opens
     * PuzzleStockInActivity; any other non-empty code stops after the reset; no code runs the
     * draft check again.
     */
    @Subscribe
    public void onFinishStockInEvent(FinishStockInEvent event) {
        searchKeywords = null;
        pageIndex = 1;
        displayedApplies = null;
        draftBills = null;
        draftDetails = null;
        refreshApplyList();
        mLayoutApplyList.setEnabled(false);
        if (StringUtils.isNotEmpty(fastJumpRequestCode)) {
            if (fastJumpRequestCode.equalsIgnoreCase(ModuleType.ORIGIN_TRADE_STOCK_IN.name())) {
                finish();
                EventBus.getDefault().post(new FinishStockInEvent());
            }
            else if (fastJumpRequestCode.equalsIgnoreCase(ModuleType.PUZZLE_STOCK_IN.name())) {
                PuzzleStockInActivity.start(this);
            }
        }
        else {
            loadDraft();
        }
    }

    /**
     * With the launch flags a relaunch arrives here, so the request code is read again, becoming
     * null for a plain start(), and onViewReady rebuilds the screen.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            fastJumpRequestCode = intent.getStringExtra("fast_jump_request_code");
        }
        onViewReady();
    }

    /**
     * Opens FastStockInActivity with the three current modes; locatorUseMode goes as its decimal
     * string, for example 3 becomes "3", or null when none is chosen.
     */
    @Subscribe
    public void onSelectStockInApplyEvent(SelectStockInApplyEvent event) {
        StockInApply apply = event.getApply();
        if (apply == null) {
            return;
        }

        FastStockInActivity.start(
                this, moveOnVerifyMode, locatorUseMode != null ? String.valueOf(locatorUseMode) : null, moveOnTargetMode, apply);
    }

    /**
     * Removing the sticky event first stops a later registration from replaying the same list. The
     * list is only stored here; onViewReady is what shows it.
     */
    @Subscribe(sticky = true)
    public void onSendStockInDataEvent(StockInApplyLists event) {
        EventBus.getDefault().removeStickyEvent(StockInApplyLists.class);
        if (event != null) {
            displayedApplies = event.getApplies();
        }
    }

    /**
     * The guard also rejects taps made while loading, when onLoadingShown has made the icon
     * unclickable.
     */
    @OnClick(R.id.iv_puzzle)
    public void puzzleStockIn() {
        if (mIvPuzzle.getVisibility() != View.VISIBLE || !mIvPuzzle.isEnabled() || !mIvPuzzle.isClickable()) {
            return;
        }
        showLoading();
        PuzzleStockInActivity.start(this);
        dismissLoading();
    }

    /**
     * The spinner is started on the layout's next frame; the list jumps to the top and page 1
     * loads as a refresh.
     */
    private void startSearch(String keywords) {
        searchKeywords = keywords;
        mLayoutApplyList.post(() -> showRefreshing());
        mRvApplyList.scrollToPosition(0);
        loadApplies(true);
    }

    /**
     * Clearing fastJumpRequestCode ties later finish events to the draft check. The field is
     * emptied even when the trimmed text is blank, and blank text starts no search.
     */
    private void submitKeywords() {
        fastJumpRequestCode = null;
        String text = mEtKeywords.getText() != null ? mEtKeywords.getText().toString().trim() : "";
        mEtKeywords.setText(null);
        if (StringUtils.isNotEmpty(text)) {
            startSearch(text);
        }
    }

    private void showRefreshing() {
        mLayoutApplyList.setRefreshing(true);
    }

    private void focusKeywords() {
        hideSoftInputFrom(mEtKeywords);
    }

    /**
     * Clearing both lists makes showDraftConfirm return at once, so a failed draft check shows
     * nothing to the user.
     */
    private void onDraftFailed(String message) {
        dismissLoading();
        draftBills = null;
        draftDetails = null;
        showDraftConfirm();
    }

    private void onDraftLoaded(List<StockInApply> bills, List<StockInDetail> details) {
        dismissLoading();
        draftBills = bills;
        draftDetails = details;
        showDraftConfirm();
    }

    /**
     * Shows the server message or, when it is empty, the generic load-failed text, with the error
     * sound; displayedApplies is not touched, so the list keeps what it had.
     */
    private void onLoadAppliesFailed(String message) {
        dismissLoading();
        mLayoutApplyList.setRefreshing(false);
        String text = StringUtils.isNotEmpty(message) ? message : getString(R.string.msg_load_list_failed);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, text, Toast.LENGTH_SHORT);
        refreshApplyList();
    }

    /**
     * Handles a page-1 result. Null or empty goes through the failure path, so the list is not
     * cleared and error feedback plays. pageIndex returns to 1 because this data is always page 1.
     * Example: a search returning one apply with isRefresh true plays the success sound, shows the
     * row and opens it straight away.
     */
    private void onAppliesLoaded(List<StockInApply> applies, boolean isLastPage, boolean isRefresh) {
        dismissLoading();
        mLayoutApplyList.setRefreshing(false);
        if (applies == null || applies.size() == 0) {
            onLoadAppliesFailed(null);
            return;
        }
        if (isRefresh) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        }
        pageIndex = 1;
        displayedApplies = applies;
        refreshApplyList();
        // The last page disables pulling; otherwise BOTTOM lets the next pull call
        // loadMoreApplies.
        if (isLastPage) {
            mLayoutApplyList.setEnabled(false);
        }
        else {
            mLayoutApplyList.setEnabled(true);
            mLayoutApplyList.setDirection(SwipeRefreshLayoutExDirection.BOTTOM);
        }
        if (isRefresh && displayedApplies != null && displayedApplies.size() == 1) {
            showLoading();
            FastStockInActivity.start(
                    this, moveOnVerifyMode, locatorUseMode != null ? String.valueOf(locatorUseMode) : null, moveOnTargetMode, displayedApplies.get(0));
            dismissLoading();
        }
    }

    /**
     * The dialog reports display text; getKeyByValue maps it back to the key, which is saved and
     * then shown.
     */
    private void onMoveOnVerifyModeChosen(String value) {
        moveOnVerifyMode = MoveOnVerifyMode.getKeyByValue(this, value);
        sessionStore.saveMoveOnMode(moveOnVerifyMode);
        refreshMoveOnVerifyText();
    }

    private void onLocatorUseModeChosen(String value) {
        locatorUseMode = LocatorUseMode.getKeyByValue(this, value);
        sessionStore.saveFastStockInLocatorUseMode(locatorUseMode);
        refreshLocatorUseModeText();
    }

    /**
     * Saving the target mode also rebuilds the locator options through onMoveOnTargetChanged.
     */
    private void onMoveOnTargetModeChosen(String value) {
        moveOnTargetMode = MoveOnTargetMode.getKeyByValue(this, value);
        sessionStore.saveMoveOnTargetMode(moveOnTargetMode);
        onMoveOnTargetChanged(moveOnTargetMode);
    }

    private void onExitConfirmed(View view) {
        draftDialog.dismiss();
        finish();
    }

    /**
     * TOP reloads page 1 with no success sound and no auto-open; BOTTOM loads the next page; any
     * other direction does nothing.
     */
    private void onRefreshDirection(SwipeRefreshLayoutExDirection direction) {
        switch (direction) {
            case TOP: {
                loadApplies(false);
                break;
            }
            case BOTTOM: {
                loadMoreApplies();
                break;
            }
            default: {
                break;
            }
        }
    }

    private boolean onKeywordEditorAction(TextView view, int actionId, KeyEvent event) {
        // IME_ACTION_DONE is checked first, and a null event is never read. Returning true
        // consumes every editor action.
        if (EditorInfo.IME_ACTION_DONE == actionId || (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            // 回车键
            submitKeywords();
            hideKeyboard(mEtKeywords);
        }
        return true;
    }

    /**
     * Unlike loadApplies it shows no loading dialog; the pull spinner is the only progress, and
     * both callbacks stop it.
     */
    private void loadMoreApplies() {
        List<Integer> types = new ArrayList<>();
        types.add(StockInApplyType.RETURN.key);
        types.add(StockInApplyType.EXCHANGE.key);
        // Requests the page after the last one loaded. For example, with pageIndex = 2 this asks for page
        // 3.
        stockInApi.listStockInApplies(types, null, searchKeywords, pageIndex + 1, new ResponseCallback<PageResponse<StockInApply>>(this) {
            @Override
            public void onError(int statusCode, String message) {
                onLoadMoreFailed(message);
            }

            @Override
            public void onSuccess(PageResponse<StockInApply> data) {
                onMoreAppliesLoaded(data.getResultList(), data.isLastPage());
            }
        });
    }

    /**
     * Unlike the page-1 failure path no error sound plays, and the rows already shown stay.
     */
    private void onLoadMoreFailed(String message) {
        mLayoutApplyList.setRefreshing(false);
        String text = StringUtils.isNotEmpty(message) ? message : getString(R.string.msg_load_more_failed);
        FeedbackUtils.showToastMessage(this, text, Toast.LENGTH_SHORT);
        refreshApplyList();
    }

    private void onMoreAppliesLoaded(List<StockInApply> applies, boolean isLastPage) {
        mLayoutApplyList.setRefreshing(false);
        // An empty page leaves pageIndex unchanged, so the next pull retries the same page.
        if (applies == null || applies.size() == 0) {
            onLoadMoreFailed(null);
            return;
        }
        // Advancing only after a non-empty page keeps pageIndex equal to the last page shown.
        // Example: after page 1 and one load-more, pageIndex is 2.
        pageIndex++;
        // displayedApplies may be null after a finish event, so a new mutable list is made instead of appending.
        if (displayedApplies == null) {
            displayedApplies = new ArrayList<>(applies);
        }
        else {
            displayedApplies.addAll(applies);
        }
        refreshApplyList();
        if (isLastPage) {
            mLayoutApplyList.setEnabled(false);
        }
        else {
            mLayoutApplyList.setEnabled(true);
            mLayoutApplyList.setDirection(SwipeRefreshLayoutExDirection.BOTTOM);
        }
    }

    /**
     * Needs at least one bill and one detail. If any bill has an empty applyId the dialog uses the
     * auto stock-in title and message, otherwise the go-on ones. The error sound plays before it
     * shows.
     */
    private void showDraftConfirm() {
        if (draftBills == null || draftBills.size() == 0 || draftDetails == null || draftDetails.size() == 0) {
            return;
        }
        boolean isAutoStockIn = false;
        for (StockInApply apply : draftBills) {
            if (StringUtils.isEmpty(apply.getApplyId())) {
                isAutoStockIn = true;
                break;
            }
        }
        draftDialog.setTitleRes(isAutoStockIn ? R.string.label_auto_stock_in : R.string.label_stock_in_go_on);
        draftDialog.setMessageRes(isAutoStockIn ? R.string.msg_go_auto_stock_in : R.string.msg_stock_in_go_on);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        draftDialog.show();
    }

    /**
     * Rebinds the whole adapter; the empty check then decides whether the list or the empty text
     * is visible.
     */
    private void refreshApplyList() {
        applyAdapter.setItems(displayedApplies);
        applyAdapter.notifyDataSetChanged();
        showEmptyState(displayedApplies == null || displayedApplies.size() == 0);
    }

    private void refreshLocatorUseModeText() {
        mTvUseMode.setText(locatorUseMode != null ? LocatorUseMode.getValueByKey(this, locatorUseMode) : getString(R.string.label_hint_locator_use_mode));
    }

    /**
     * Index 0 is always the hint. Outside SINGLE target mode, every LocatorUseMode except TEMP and
     * WORKING follows. Selection stays 0 when no mode is chosen or the saved one is not offered.
     * Example: if locatorUseMode equals the second offered mode, the options are hint, first,
     * second and selection is 2.
     */
    private void refreshLocatorUseModeOptions() {
        List<String> options = new ArrayList<>();
        int selection = 0;
        options.add(getString(R.string.label_hint_locator_use_mode));
        LocatorUseMode[] values = LocatorUseMode.values();
        if (MoveOnTargetMode.SINGLE.key != moveOnTargetMode) {
            for (LocatorUseMode value : values) {
                if (value.key != LocatorUseMode.TEMP.key && value.key != LocatorUseMode.WORKING.key) {
                    options.add(value.getValue(this));
                    if (locatorUseMode != null && locatorUseMode == value.key) {
                        selection = options.size() - 1;
                    }
                }
            }
        }
        locatorUseModeDialog.setItems(options, selection);
        refreshLocatorUseModeText();
    }

    private void refreshMoveOnTargetText() {
        mTvMoveOnTargetMode.setText(MoveOnTargetMode.getValueByKey(this, moveOnTargetMode));
    }

    /**
     * Every target mode is offered; if none matches the saved key, selection stays 0.
     */
    private void refreshMoveOnTargetOptions() {
        List<String> options = new ArrayList<>();
        int selection = 0;
        MoveOnTargetMode[] values = MoveOnTargetMode.values();
        for (MoveOnTargetMode value : values) {
            options.add(value.getValue(this));
            if (moveOnTargetMode == value.key) {
                selection = options.size() - 1;
            }
        }
        moveOnTargetModeDialog.setItems(options, selection);
        refreshMoveOnTargetText();
    }

    private void refreshMoveOnVerifyText() {
        mTvMoveOnVerifyMode.setText(MoveOnVerifyMode.getValueByKey(this, moveOnVerifyMode));
    }

    /**
     * Ends by updating the label, so the text view always matches the current field after a
     * rebuild.
     */
    private void refreshMoveOnVerifyOptions() {
        List<String> options = new ArrayList<>();
        int selection = 0;
        MoveOnVerifyMode[] values = MoveOnVerifyMode.values();
        for (MoveOnVerifyMode value : values) {
            // Only these two verify modes are offered. If moveOnVerifyMode is another mode, selection falls back
            // to index 0.
            if (MoveOnVerifyMode.SUBMIT_IMMEDIATELY.equals(value) || MoveOnVerifyMode.VERIFY_LOCATOR.equals(value)) {
                options.add(value.getValue(this));
                if (moveOnVerifyMode == value.key) {
                    selection = options.size() - 1;
                }
            }
        }
        moveOnVerifyModeDialog.setItems(options, selection);
        refreshMoveOnVerifyText();
    }

    /**
     * Rebuilding the locator options after the change keeps them in step with the new target mode;
     * in SINGLE only the hint remains.
     */
    private void onMoveOnTargetChanged(int newMode) {
        refreshMoveOnTargetText();
        if (MoveOnTargetMode.SINGLE.key == newMode) {
            // SINGLE 模式下清空货位使用方式
            locatorUseMode = null;
        }
        refreshLocatorUseModeOptions();
    }

    /**
     * Exactly one of the empty text and the refresh layout is visible at a time.
     */
    private void showEmptyState(boolean isEmpty) {
        if (isEmpty) {
            mTvEmpty.setVisibility(View.VISIBLE);
            mLayoutApplyList.setVisibility(View.GONE);
        }
        else {
            mTvEmpty.setVisibility(View.GONE);
            mLayoutApplyList.setVisibility(View.VISIBLE);
        }
    }

}
