/*
 * Shows one exception trade from a bulk pick task and lets the operator either ignore it or
 * confirm it, optionally choosing where picked stock is returned. The trade and two return flags
 * arrive as intent extras from start. Once the views are ready, toggle asks the server whether a
 * return is needed when any trade is an intercept; a yes reveals the locator rows and loads
 * default return locators. The operator can replace those by scanning or typing a code, which is
 * resolved first as a locator and then as a container, or by using LocatorSelectorActivity;
 * ChangeLocatorEvent and ChangeContainerEvent are then stored in the slot that selectTarget names.
 * Confirm checks the chosen locators, submits the task and posts ConfirmExceptionTradeEvent, while
 * ignore and Back post IgnoreExceptionTradeEvent after finishing.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event3.ChangeContainerEvent;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.event.trade.ConfirmExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.IgnoreExceptionTradeEvent;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.ContainerService;
import com.valrabex.wms.android.service2.ContainerServiceImpl;
import com.valrabex.wms.android.service2.LocatorApi;
import com.valrabex.wms.android.service2.LocatorApiImpl;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.ContainerTurnoverText;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.equipment.Container;
import com.valrabex.wms.android.model.equipment.ContainerTurnover;
import com.valrabex.wms.android.model.equipment.ContainerTurnoverBusinessType;
import com.valrabex.wms.android.model.equipment.GetContainerTurnoverResponse;
import com.valrabex.wms.android.model.storage.GetLocatorResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.ExceptionTradeType;
import com.valrabex.wms.android.model.trade.GetIsNeedReturnBulkPickInvResponse;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.storage.LocatorSelectorActivity;
import com.valrabex.wms.android.widget.ExecutableEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ExceptionBulkPickTaskActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.tv_left)
    TextView mTvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.layout_right)
    View mLayoutRight;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.tv_summary)
    TextView mTvSummary;
    @BindView(R.id.layout_locator)
    View mLayoutLocator;
    @BindView(R.id.tv_locator)
    TextView mTvLocator;
    @BindView(R.id.layout_defective_locator)
    View mLayoutDefectiveLocator;
    @BindView(R.id.tv_defective_locator)
    TextView mTvDefectiveLocator;
    @BindView(R.id.rv_exception_trade_list)
    RecyclerView mRvExceptionTradeList;
    @BindView(R.id.layout_locator_filter)
    View mLayoutLocatorFilter;
    @BindView(R.id.et_locator_code)
    ExecutableEditText mEtLocatorCode;

    private ExceptionBulkPickTaskAdapter adapter;
    /**
     * Owner of the first trade, set in onViewReady and passed to fetchExceptionReturnLocator; null
     * when no trade came in the intent.
     */
    private String ownerId;
    /**
     * Built in initViews from the single trade in the intent, so it holds one element or stays
     * null; every reader checks for null or empty first.
     */
    private List<ExceptionTrade> exceptionTrades;
    private LocatorApi locatorService;
    private ContainerService containerService;
    private TradeRemoteApi bulkPickService;
    /**
     * Trimmed text of the last submitted code, kept so onLocatorSearched can retry the same code
     * as a container when no locator matches.
     */
    private String locatorCode;
    /**
     * Normal return slot; holds either a real locator or a container wrapped as a Locator built
     * from its id and code.
     */
    private Locator locator;
    /**
     * Defective return slot, filled the same ways as locator; submitBulkPick sends it only when
     * defectiveReturn is set.
     */
    private Locator defectiveLocator;
    /**
     * Answer from loadIsNeedReturnBulkPickInv; it stays false when no trade is an intercept or the
     * request fails, which hides the locator rows and skips the locator checks in confirm.
     */
    private boolean needReturn = false;
    /**
     * Both return flags come from the intent and decide which locator rows show and which slot a
     * scanned code fills.
     */
    private boolean defectiveReturn = false;
    private boolean normalReturn = false;
    // 0: normal locator is being chosen, 1: defective locator is being chosen
    private int selectTarget = 0;

    /**
     * The extra keys must match the ones initViews reads; both flags default to false there when
     * missing.
     */
    public static void start(Context context, ExceptionTrade exceptionTrade , boolean defectiveReturn, boolean normalReturn) {
        Intent intent = new Intent(context, ExceptionBulkPickTaskActivity.class);
        intent.putExtra("exceptionTask", exceptionTrade);
        intent.putExtra("defectiveReturn", defectiveReturn);
        intent.putExtra("normalReturn", normalReturn);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() { return 2131493057; }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is missing, exceptionTrades stays null, and the rest of the screen
            // treats that as zero trades.
            ExceptionTrade trade = (ExceptionTrade) intent.getSerializableExtra("exceptionTask");
            defectiveReturn = intent.getBooleanExtra("defectiveReturn", false);
            normalReturn = intent.getBooleanExtra("normalReturn", false);
            if (trade != null) {
                exceptionTrades = new ArrayList<>();
                exceptionTrades.add(trade);
            }
        }
    }

    @Override
    protected void initServices() {
        super.initServices();
        locatorService = LocatorApiImpl.getInstance();
        containerService = ContainerServiceImpl.getInstance();
        bulkPickService = TradeRepositoryImpl.getInstance();
    }

    @Override
    protected void initData() {
        // Zero content insets let the custom left, title and right views use the toolbar's full
        // width.
        mToolbar.setContentInsetsAbsolute(0, 0);
        mToolbar.setBackgroundColor(getResources().getColor(2131099737));
        mLayoutLeft.setVisibility(View.VISIBLE);
        mTvLeft.setText(2131755051);
        mTvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(2131756750);
        mTvTitle.setVisibility(View.VISIBLE);
        // The right slot is the confirm button; toggle may hide it again once the trade types are
        // known.
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(2131755100);
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        RecyclerView.LayoutManager lm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRvExceptionTradeList.setLayoutManager(lm);
        mRvExceptionTradeList.setHasFixedSize(true);
        adapter = new ExceptionBulkPickTaskAdapter(this);
        mRvExceptionTradeList.setAdapter(adapter);
        mEtLocatorCode.setExecutableArea(2);
        // The widget's execute callback and the keyboard action below both lead to
        // onLocatorCodeSubmitted; content changes are ignored.
        mEtLocatorCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText et) {
                onLocatorCodeSubmitted();
            }

            @Override
            public void onContentChanged(EditText et) { }
        });
        mEtLocatorCode.setOnEditorActionListener(this::onEditorAction);
    }

    /**
     * Treats IME Done, or the key-up of Enter, as a submission; returning true consumes every
     * editor action, including those that do not submit.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == actionId
                || (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            onLocatorCodeSubmitted();
        }
        return true;
    }
    @Override
    protected void onViewReady() {
        // Must run before toggle, because the locator lookup that toggle can start uses ownerId.
        // The summary shows the trade count, which is 0 or 1 here.
        ownerId = exceptionTrades != null && exceptionTrades.size() > 0 ? exceptionTrades.get(0).getOwnerId() : null;
        mTvSummary.setText(getString(2131755828, (exceptionTrades == null ? 0 : exceptionTrades.size())));
        refreshList();
        toggle();
    }

    private void refreshList() {
        adapter.setTrades(exceptionTrades);
        adapter.notifyDataSetChanged();
    }

    /**
     * Counts trade types to decide two things: whether to ask the server about returning stock,
     * and whether confirm is offered.
     */
    private void toggle() {
        int interceptCount = 0;
        int snIncompleteCount = 0;
        if (exceptionTrades != null && exceptionTrades.size() > 0) {
            for (ExceptionTrade trade : exceptionTrades) {
                if (ExceptionTradeType.INTERCEPT.key == trade.getType()) interceptCount++;
                else if (ExceptionTradeType.SN_INCOMPLETE.key == trade.getType()) snIncompleteCount++;
            }
        }
        // Any intercept trade starts the server check, and its callback updates visibility;
        // otherwise return is unneeded and the locator rows are hidden at once.
        if (interceptCount > 0) loadNeedReturn();
        else {
            needReturn = false;
            updateLayoutVisibility();
        }
        // Confirm is hidden when every trade is SN_INCOMPLETE. For example, one such trade gives 1
        // == 1 and hides it, and a null list gives 0 == 0 and hides it too.
        boolean needHide = snIncompleteCount == (exceptionTrades == null ? 0 : exceptionTrades.size());
        mLayoutRight.setVisibility(needHide ? View.GONE : View.VISIBLE);
    }

    /**
     * Closes the screen first, then posts an IgnoreExceptionTradeEvent that carries no payload.
     */
    @OnClick
    public void ignore() {
        finish();
        EventBus.getDefault().post(new IgnoreExceptionTradeEvent());
    }

    @OnClick
    public void confirm() {
        // Ignores taps while any request is running, which also stops a second submit before the
        // first answers.
        if (isLoadingShowing()) return;
        // Locator checks apply only when return is needed. The normal locator must have both id
        // and code, and so must the defective one when defectiveReturn is set; each failure shows
        // its own toast and stops.
        if (needReturn) {
            if (locator == null || StringUtils.isEmpty(locator.getLocatorId()) || StringUtils.isEmpty(locator.getLocatorCode())) {
                FeedbackUtils.showToastRes(this, 2131756966, Toast.LENGTH_SHORT);
                return;
            }
        }
        if (needReturn && defectiveReturn) {
            if (defectiveLocator == null || StringUtils.isEmpty(defectiveLocator.getLocatorId()) || StringUtils.isEmpty(defectiveLocator.getLocatorCode())) {
                FeedbackUtils.showToastRes(this, 2131756965, Toast.LENGTH_SHORT);
                return;
            }
        }
        submitBulkPick();
    }

    /**
     * Confirms the whole task by the first trade's bulkPickTaskId. The normal locator id is sent
     * whenever one is held, even when return is not needed, while the defective id is sent only
     * with defectiveReturn.
     */
    private void submitBulkPick() {
        if (exceptionTrades == null || exceptionTrades.size() == 0) return;
        showLoading();
        String bulkPickTaskId = exceptionTrades.get(0).getBulkPickTaskId();
        String locatorId = locator == null ? null : locator.getLocatorId();
        String defectiveLocatorId = defectiveLocator == null || !defectiveReturn ? null : defectiveLocator.getLocatorId();
        bulkPickService.confirmExceptionBulkPickTask(bulkPickTaskId, locatorId, defectiveLocatorId, new ResponseCallback<BaseResponse>(this) {
            @Override
            public void onError(int code, String msg) {
                onSubmitFailed(msg);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                onSubmitSucceeded();
            }
        });
    }

    /**
     * Shows the server message when present, else a fixed resource string.
     */
    private void onSubmitFailed(String msg) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this,
                        StringUtils.isNotEmpty(msg) ? msg
                                : getString(2131756970),
                        Toast.LENGTH_SHORT);
    }

    /**
     * Closes the screen, then posts the submitted trades in a ConfirmExceptionTradeEvent.
     */
    private void onSubmitSucceeded() {
        FeedbackUtils.showToastRes(this, 2131756971, Toast.LENGTH_SHORT);
        finish();
        EventBus.getDefault().post(new ConfirmExceptionTradeEvent(exceptionTrades));
    }

    /**
     * Marks the normal slot as the target, then opens the selector preselected with the current
     * locator. It passes a use-mode list holding LocatorUseMode.DEFECTIVE.key and container
     * storage as the only turnover type.
     */
    @OnClick
    public void chooseLocator() {
        selectTarget = 0;
        List<Integer> useModes = new ArrayList<>();
        useModes.add(LocatorUseMode.DEFECTIVE.key);
        List<Integer> turnoverTypes = new ArrayList<>();
        turnoverTypes.add(ContainerTurnoverBusinessType.CONTAINER_STORAGE.key);
        LocatorSelectorActivity.launch(this, null, locator == null ? null : locator.getLocatorId(),
                true, true, null, useModes, turnoverTypes, null);
    }

    /**
     * Same as chooseLocator, but it targets the defective slot and passes no use-mode list.
     */
    @OnClick
    public void chooseDefectiveLocator() {
        selectTarget = 1;
        List<Integer> turnoverTypes = new ArrayList<>();
        turnoverTypes.add(ContainerTurnoverBusinessType.CONTAINER_STORAGE.key);
        LocatorSelectorActivity.launch(this, null, locator == null ? null : locator.getLocatorId(),
                true, true, null, null, turnoverTypes, null);
    }

    /**
     * Returns false so the touch is not consumed; posting the hide makes it run after the current
     * touch is handled.
     */
    @OnTouch
    public boolean hideKeyboard(View v) {
        v.post(() -> hideKeyboardLater());
        return false;
    }

    private void hideKeyboardLater() { hideSoftInputFrom(mEtLocatorCode); }

    /**
     * Empties the field before searching so the next scan starts blank; a blank or whitespace-only
     * entry stops after hiding the keyboard.
     */
    private void onLocatorCodeSubmitted() {
        locatorCode = mEtLocatorCode.getText() != null ? mEtLocatorCode.getText().toString().trim() : "";
        mEtLocatorCode.setText(null);
        hideKeyboard(mEtLocatorCode);
        if (StringUtils.isNotEmpty(locatorCode)) searchLocator();
    }

    /**
     * Looks the code up as a locator. With normalReturn the use-mode list holds
     * LocatorUseMode.DEFECTIVE.key, otherwise it is empty. A failed request shows the server
     * message through onContainerSearchFailed.
     */
    private void searchLocator() {
        showLoading();
        List<Integer> useModes = new ArrayList<>();
        if (normalReturn) {
            useModes.add(LocatorUseMode.DEFECTIVE.key);
        }
        locatorService.fetchLocatorByUseModes(locatorCode, null, useModes, new ResponseCallback<GetLocatorResponse>(this) {
            @Override
            public void onError(int code, String msg) {
                onContainerSearchFailed(msg);
            }

            @Override
            public void onSuccess(GetLocatorResponse response) {
                onLocatorSearched(response.getLocator());
            }
        });
    }

    /**
     * A found locator goes into the normal slot when normalReturn is set, else into the defective
     * slot when defectiveReturn is set; with neither flag it is dropped, but the success sound
     * still plays.
     */
    private void onLocatorSearched(Locator loc) {
        dismissLoading();
        if (loc == null) {
            // not a locator code, try it as a container code
            searchContainer(locatorCode);
            return;
        }
        if (normalReturn) {
            this.locator = loc;
        } else if (defectiveReturn){
            this.defectiveLocator = loc;
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        setLocator();
    }

    /**
     * Second lookup stage for a code that matched no locator; request errors discard the server
     * message and show the fixed fallback toast.
     */
    private void searchContainer(String code) {
        if (StringUtils.isEmpty(code)) return;
        showLoading();
        containerService.queryContainerTurnovers(code, false, false, new ResponseCallback<GetContainerTurnoverResponse>(this) {
            @Override
            public void onError(int code, String msg) { onContainerSearchFailed(null); }

            @Override
            public void onSuccess(GetContainerTurnoverResponse response) { onContainerLoaded(response.getContainerTurnover()); }
        });
    }

    /**
     * Shared failure path for both lookup stages: it plays the error sound and shows the server
     * message or a fixed fallback string.
     */
    private void onContainerSearchFailed(String msg) {
        dismissLoading();
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this,
                StringUtils.isNotEmpty(msg) ? msg : getString(2131757244),
                Toast.LENGTH_SHORT);
    }

    /**
     * describeTurnover checks the container against container-storage use, and an empty result is
     * taken as acceptance. The container then becomes a Locator from its id and code, stored in a
     * slot chosen by the same flag order as onLocatorSearched. A non-empty result is shown as the
     * reason for rejection.
     */
    private void onContainerLoaded(ContainerTurnover container) {
        dismissLoading();
        if (container == null) {
            onContainerSearchFailed(null);
            return;
        }
        List<Integer> types = new ArrayList<>();
        types.add(ContainerTurnoverBusinessType.CONTAINER_STORAGE.key);
        String msg = ContainerTurnoverText.describeTurnover(this, container, types, null);
        if (StringUtils.isEmpty(msg)) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            if (normalReturn) {
                this.locator = new Locator(container.getContainerId(), container.getContainerCode());
            } else if (defectiveReturn){
                this.defectiveLocator = new Locator(container.getContainerId(), container.getContainerCode());
            }
            setLocator();
            return;
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
    }

    /**
     * Fills the slot chosen by the last chooser; the event's locator is stored even when null,
     * which clears that slot's display.
     */
    @Subscribe
    public void onChangeLocatorEvent(ChangeLocatorEvent box) {
        if (selectTarget == 0) {
            this.locator = box.getLocator();
        } else if (selectTarget == 1) {
            this.defectiveLocator = box.getLocator();
        }

        setLocator();
    }

    /**
     * Unlike the locator event, a null container is ignored and both slots stay unchanged.
     */
    @Subscribe
    public void onChangeContainerEvent(ChangeContainerEvent holder) {
        Container container = holder.getContainerTurnover();
        if (container == null) return;
        if (selectTarget == 0) {
            this.locator = new Locator(container.getContainerId(), container.getContainerCode());
        } else if (selectTarget == 1) {
            this.defectiveLocator = new Locator(container.getContainerId(), container.getContainerCode());
        }
        setLocator();
    }

    /**
     * Fetches default return locators for the owner; one response carries both a normal and a
     * defective locator.
     */
    private void loadLocator() {
        showLoading();
        locatorService.fetchExceptionReturnLocator(ownerId, defectiveReturn, new ResponseCallback<GetLocatorResponse>(this) {
            @Override
            public void onError(int code, String msg) { onLocatorLoadFailed(msg); }

            @Override
            public void onSuccess(GetLocatorResponse response) { onLocatorLoaded(response.getLocator(), response.getDefectiveLocator()); }
        });
    }

    /**
     * Clears only the normal slot; a defective locator chosen earlier stays in place.
     */
    private void onLocatorLoadFailed(String msg) {
        dismissLoading();
        this.locator = null;
        setLocator();
    }

    /**
     * A missing normal locator counts as failure, so a defective locator in the same response is
     * not stored.
     */
    private void onLocatorLoaded(Locator loc, Locator defectiveLocator) {
        dismissLoading();
        if (loc == null) {
            onLocatorLoadFailed(null);
            return;
        }
        this.locator = loc;
        this.defectiveLocator = defectiveLocator;
        setLocator();
    }

    /**
     * Shows each slot's code, or clears the text and shows a hint when the slot is null or its
     * code is empty; the local locatorCode shadows the field of the same name.
     */
    private void setLocator() {
        String locatorCode = locator == null ? "" : locator.getLocatorCode();
        if (StringUtils.isNotEmpty(locatorCode)) {
            mTvLocator.setText(locatorCode);
            mTvLocator.setHint(null);
        } else {
            mTvLocator.setText(null);
            mTvLocator.setHint(2131755730);
        }

        String defectLocatorCode = defectiveLocator == null ? "" : defectiveLocator.getLocatorCode();
        if (StringUtils.isNotEmpty(defectLocatorCode)) {
            mTvDefectiveLocator.setText(defectLocatorCode);
            mTvDefectiveLocator.setHint(null);
        } else {
            mTvDefectiveLocator.setText(null);
            mTvDefectiveLocator.setHint(2131755730);
        }
    }

    /**
     * Uses the first trade's task id; the answer arrives in onNeedReturnLoaded, and a failure is
     * treated as no return needed.
     */
    private void loadNeedReturn() {
        if (exceptionTrades == null || exceptionTrades.size() == 0) return;
        showLoading();
        String bulkPickTaskId = exceptionTrades.get(0).getBulkPickTaskId();
        bulkPickService.loadIsNeedReturnBulkPickInv(bulkPickTaskId, new ResponseCallback<GetIsNeedReturnBulkPickInvResponse>(this) {
            @Override
            public void onError(int code, String msg) { onNeedReturnFailed(msg); }

            @Override
            public void onSuccess(GetIsNeedReturnBulkPickInvResponse response) { onNeedReturnLoaded(response.getIsNeedReturn()); }
        });
    }

    private void onNeedReturnFailed(String msg) {
        dismissLoading();
        needReturn = false;
        updateLayoutVisibility();
    }

    private void onNeedReturnLoaded(boolean needReturn) {
        dismissLoading();
        this.needReturn = needReturn;
        updateLayoutVisibility();
    }

    /**
     * The scan field shows whenever return is needed, but each locator row also needs its own
     * flag. When return is needed, focus moves to the scan field and default locators load, which
     * can overwrite an earlier choice.
     */
    private void updateLayoutVisibility() {
        mLayoutLocator.setVisibility((needReturn && normalReturn) ? View.VISIBLE : View.GONE);
        mLayoutDefectiveLocator.setVisibility((needReturn && defectiveReturn) ? View.VISIBLE : View.GONE);
        mLayoutLocatorFilter.setVisibility(needReturn ? View.VISIBLE : View.GONE);
        if (needReturn) {
            mEtLocatorCode.requestFocus();
            loadLocator();
        }
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Making confirm unclickable also blocks the hardware-key path in onSecondaryKeyUp, which
        // checks isClickable.
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    /**
     * Maps the primary hardware key to the left toolbar button and fires its click listener only
     * when the button is visible, enabled and clickable.
     */
    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    /**
     * Same for the secondary key and the confirm button, so a key press cannot confirm during
     * loading.
     */
    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    /**
     * Closes the screen once a login succeeds.
     */
    @Override
    protected void onLoginSucceed(LoginResponse response) { finish(); }

    /**
     * Back behaves like ignore and also posts IgnoreExceptionTradeEvent.
     */
    @Override
    public void onBackPressed() { ignore(); }
}
