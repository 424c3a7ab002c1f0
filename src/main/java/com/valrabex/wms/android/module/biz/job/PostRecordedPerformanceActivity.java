/*
 * Posts recorded performance for a chosen process step. The user picks a process, scans or types
 * codes to build a trade list without duplicates, picks an operator, and submits the trade ids
 * through the remote trade API. The selected process status gates every remote call, with -1
 * meaning none chosen. Changing it while trades are listed goes through a confirm dialog that
 * clears the list. Query and submit responses that carry exception trades open
 * CommonExceptionTradeActivity, and the confirm or ignore events it posts resume the flow, with
 * the recalculating flag telling a pending submit from a pending query.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.UserHolder;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.event.trade.ConfirmExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.IgnoreExceptionTradeEvent;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.storage.PerformanceRecalculateStatus;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.GetPerformanceRecalculateCountResponse;
import com.valrabex.wms.android.model.trade.GetTradeListResponse;
import com.valrabex.wms.android.model.trade.SubmitPerformanceRecalculateCountResponse;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.User;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.CommonTradeWithSkuNumListAdapter;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.UserSelectorActivity;
import com.valrabex.wms.android.module.biz.trade.CommonExceptionTradeActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class PostRecordedPerformanceActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_left)
    TextView mTvLeft;
    @BindView(R.id.layout_left)
    LinearLayout mLayoutLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.layout_right)
    LinearLayout mLayoutRight;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_label_recorded_num)
    TextView mTvLabelRecordedNum;
    @BindView(R.id.tv_recorded_num)
    TextView mTvRecordedNum;
    @BindView(R.id.tv_clear_count)
    TextView mTvClearCount;
    @BindView(R.id.tv_label_trade_num)
    TextView mTvLabelTradeNum;
    @BindView(R.id.tv_trade_num)
    TextView mTvTradeNum;
    @BindView(R.id.layout_trade_num)
    RelativeLayout mLayoutTradeNum;
    @BindView(R.id.tv_label_recorded_process)
    TextView mTvLabelRecordedProcess;
    @BindView(R.id.tv_recorded_process)
    TextView mTvRecordedProcess;
    @BindView(R.id.layout_recorded_process)
    RelativeLayout mLayoutRecordedProcess;
    @BindView(R.id.tv_label_recorded_operator)
    TextView mTvLabelRecordedOperator;
    @BindView(R.id.tv_recorded_operator)
    TextView mTvRecordedOperator;
    @BindView(R.id.layout_recorded_operator)
    RelativeLayout mLayoutRecordedOperator;
    @BindView(R.id.rv_trade_list)
    RecyclerView mRvTradeList;
    @BindView(R.id.layout_touch)
    View mLayoutTouch;
    @BindView(R.id.et_key_words)
    ExecutableEditText mEtKeyWords;

    /**
     * 对话框
     */
    private CustomAlertDialog exitDialog, clearDialog, submitDialog, coverDialog;
    /**
     * Single-choice dialog listing processOptions; its selection comes back as a display name to
     * onProcessSelected.
     */
    private ChooseConditionDialog processDialog;
    /**
     * Display names of the four process steps in a fixed order. The index of the current status's
     * name is the preselected position, and it is -1 when the name is not in the list.
     */
    private List<String> processOptions;

    /**
     * 数据源
     */
    private long recordedNum;
    /**
     * Operator whose user id is sent with a submit. It starts as the session user and is replaced
     * by the user picked in the selector.
     */
    private User operator;
    /**
     * Key of the selected process step. While it is -1, queries, submits, clears and count loads
     * are all refused or skipped.
     */
    private int processStatus = -1;
    /**
     * Holds a new process choice while the cover dialog asks whether to drop the listed trades. It
     * is copied into processStatus only on confirm, or directly when no confirm is needed.
     */
    private int pendingProcessStatus = -1;
    /**
     * Maps trade id to listed trade so later queries can skip ids already present. It is null
     * until the first merging query and again after resetTrades.
     */
    private Map<String, Trade> tradeMap;
    /**
     * Trades shown and submitted. Null or empty means there is nothing to submit.
     */
    private List<Trade> tradeList;
    /**
     * Raw trades from the last query, kept so they can be merged later if the user confirms the
     * exception screen.
     */
    private List<Trade> queriedTradeList;
    /**
     * Whether the next merge replaces the listed trades instead of appending to them. It comes
     * from the server, and queryTrades resets it to true.
     */
    private boolean needCoverTrades = true;
    /**
     * True from the start of a submit until its outcome is handled. The exception-screen events
     * use it to tell a submit result from a query result.
     */
    private boolean recalculating = false;
    /**
     * Taken from the session user's setting. When set, a fresh query that merges trades submits at
     * once, without the confirm dialog.
     */
    private boolean autoSubmit = false;

    /**
     * 服务
     */
    private TradeRemoteApi tradeService;

    /**
     * 适配器
     */
    private CommonTradeWithSkuNumListAdapter tradeAdapter;

    /**
     * Shows the submit text as enabled only while trades are listed. This is only a hint, because
     * submit() checks the list itself.
     */
    private void refreshRightButtonColor() {
        int tradeNum = tradeList != null ? tradeList.size() : 0;
        if (tradeNum > 0) {
            mTvRight.setTextColor(getResources().getColor(R.color.common_submit_enable));
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.common_submit_disable));
        }
    }

    /**
     * Asks the server to reset the recorded count for the current process. On success the shown
     * count is set to 0 rather than reloaded.
     */
    private void startRecalculate() {
        if (processStatus == -1) { return; }
        showLoading();
        tradeService.resetPerformanceRecalculateCount(processStatus, new ResponseCallback<BaseResponse>(this) {
            @Override public void onError(int errorCode, String errorMessage) {
                onRecalculateFailed(errorMessage);
            }

            @Override public void onSuccess(BaseResponse response) {
                onRecalculateSuccess();
            }
        });
    }

    /**
     * Shows the server's message when there is one, otherwise a generic failure text.
     */
    private void onRecalculateFailed(String errorMessage) {
        dismissLoading();
        String msg = StringUtils.isNotEmpty(errorMessage) ? errorMessage : getString(R.string.job_recorded_performance_recalculate_failed);
        FeedbackUtils.notifyResult(PostRecordedPerformanceActivity.this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(PostRecordedPerformanceActivity.this, msg, Toast.LENGTH_SHORT);
    }

    private void onRecalculateSuccess() {
        dismissLoading();
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        setRecordedNum(0L);
    }

    /**
     * With no process chosen, the count shows 0 and no request is made.
     */
    private void loadRecalculateCount() {
        if (processStatus == -1) {
            setRecordedNum(0);
            return;
        }
        showLoading();
        tradeService.loadPerformanceRecalculateCount(processStatus, new ResponseCallback<GetPerformanceRecalculateCountResponse>(this) {
            @Override public void onError(int errorCode, String errorMessage) {
                onCountFailed();
            }

            @Override public void onSuccess(GetPerformanceRecalculateCountResponse response) {
                onCountLoaded(response.getNum());
            }
        });
    }

    /**
     * A failed load only hides the loading indicator. The previous count stays on screen and no
     * message is shown.
     */
    private void onCountFailed() {
        dismissLoading();
    }

    /**
     * Negative counts from the server are shown as 0, so -3 displays 0.
     */
    private void onCountLoaded(long num) {
        dismissLoading();
        setRecordedNum(Math.max(num, 0));
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP brings an existing instance back to the top instead of
     * stacking a second copy of the screen.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PostRecordedPerformanceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    private void dismissExitDialog(View v) {
        exitDialog.dismiss();
    }

    private void confirmExit(View v) {
        exitDialog.dismiss();
        finish();
    }

    private void dismissClearDialog(View v) {
        clearDialog.dismiss();
    }

    /**
     * The reset request starts only after the user confirms.
     */
    private void confirmClear(View v) {
        clearDialog.dismiss();
        startRecalculate();
    }

    private void dismissSubmitDialog(View v) {
        submitDialog.dismiss();
    }

    /**
     * submitTrades repeats its own checks, so this path and auto-submit share the same guards.
     */
    private void confirmSubmit(View v) {
        submitDialog.dismiss();
        submitTrades();
    }

    /**
     * Maps the chosen display name back to a status key. Switching to a different process while
     * trades are listed needs the cover dialog, because those trades were queried for the old
     * process. A first choice, from -1, or reselecting the same process applies at once and
     * reloads the count.
     */
    private void onProcessSelected(String value) {
        pendingProcessStatus = PerformanceRecalculateStatus.getKeyByValue(this, value);
        if ((tradeList != null && tradeList.size() > 0) && (processStatus != -1 && processStatus != pendingProcessStatus)) {
            coverDialog.show();
            return;
        }
        processStatus = pendingProcessStatus;
        refreshProcess();
    }

    private void dismissCoverDialog(View v) {
        coverDialog.dismiss();
    }

    /**
     * Applies the held choice, reloads the count and drops the listed trades along with their
     * duplicate map.
     */
    private void confirmCover(View v) {
        coverDialog.dismiss();
        processStatus = pendingProcessStatus;
        refreshProcess();
        resetTrades();
    }

    /**
     * Searches on the IME Done action or on release of a hardware Enter key. The method returns
     * true for every action, so each editor action counts as handled.
     */
    private boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == actionId || (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            searchTrades();
        }
        return true;
    }

    /**
     * Nulling the list and the map lets the next merge create fresh ones.
     */
    private void resetTrades() {
        tradeList = null;
        tradeMap = null;
        refreshTradeList();
        refreshRightButtonColor();
    }

    /**
     * The input is cleared and the keyboard hidden on every path, so the next scan starts from an
     * empty field. Without a process it warns and stops, and input that is blank after trimming is
     * ignored.
     */
    private void searchTrades() {
        if (processStatus == -1) {
            FeedbackUtils.showToastRes(this, R.string.job_select_recorded_process, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            mEtKeyWords.setText("");
            hideKeyboard();
            return;
        }
        String code = mEtKeyWords.getText() != null ? mEtKeyWords.getText().toString().trim() : "";
        mEtKeyWords.setText("");
        hideKeyboard();
        if (StringUtils.isEmpty(code)) { return; }
        queryTrades(code);
    }

    /**
     * Rebuilds the option list in place and preselects the current status. It needs processDialog,
     * which initListeners creates.
     */
    private void initProcessOptions() {
        if (processOptions == null) {
            processOptions = new ArrayList<>();
        } else {
            processOptions.clear();
        }
        processOptions.add(PerformanceRecalculateStatus.PICK.getValue(this));
        processOptions.add(PerformanceRecalculateStatus.EXAMINE.getValue(this));
        processOptions.add(PerformanceRecalculateStatus.PACK.getValue(this));
        processOptions.add(PerformanceRecalculateStatus.WEIGHT.getValue(this));

        String value = PerformanceRecalculateStatus.getValueByKey(this, processStatus);
        int position = processOptions.indexOf(value);
        processDialog.setItems(processOptions, position);
    }

    /**
     * Returns without feedback unless trades, a process and an operator are all present, because
     * auto-submit reaches it without submit()'s checks. Only trade ids are sent. recalculating is
     * set before the request so that events from the exception screen know the result came from a
     * submit.
     */
    private void submitTrades() {
        if (tradeList == null || tradeList.size() == 0 || processStatus == -1 || operator == null) { return; }
        final List<String> ids = new ArrayList<>();
        for (Trade trade : tradeList) {
            ids.add(trade.getTradeId());
        }
        showLoading();
        recalculating = true;
        tradeService.submitPerformanceRecalculateCount(processStatus, operator.getUserId(), ids, new ResponseCallback<SubmitPerformanceRecalculateCountResponse>(this) {
            @Override public void onError(int errorCode, String errorMessage) {
                onSubmitFailed(errorMessage);
            }

            @Override public void onSuccess(SubmitPerformanceRecalculateCountResponse response) {
                onSubmitExceptions(response.getTradeErrorList());
            }
        });
    }

    /**
     * Keeps the listed trades so the user can retry, and ends the submit state.
     */
    private void onSubmitFailed(String errorMessage) {
        dismissLoading();
        String msg = StringUtils.isNotEmpty(errorMessage) ? errorMessage : getString(R.string.job_recorded_performance_submit_failed);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
        recalculating = false;
    }

    /**
     * A non-empty error list means some trades failed. Each entry's error text is copied into its
     * message and the exception screen opens, leaving recalculating true so its confirm or ignore
     * event finishes the submit. An empty or null list means full success: the trades are cleared
     * and the count is reloaded.
     */
    private void onSubmitExceptions(List<ExceptionTrade> tradeErrorList) {
        if (tradeErrorList != null && tradeErrorList.size() > 0) {
            dismissLoading();
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            for (ExceptionTrade trade : tradeErrorList) {
                trade.setMsg(trade.getError());
            }
            CommonExceptionTradeActivity.start(this, tradeErrorList, false, true);
        } else {
            dismissLoading();
            recalculating = false;
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            FeedbackUtils.showToastMessage(this, getString(R.string.job_recorded_performance_submit_succeed), Toast.LENGTH_SHORT);
            resetTrades();
            loadRecalculateCount();
        }
    }

    /**
     * The adapter is null until initListeners has run, so only the count text and button color
     * change before that.
     */
    private void refreshTradeList() {
        refreshTradeNum();
        if (tradeAdapter != null) {
            tradeAdapter.setTradeList(tradeList);
            tradeAdapter.notifyDataSetChanged();
        }
        refreshRightButtonColor();
    }

    /**
     * Stores the value as well as showing it, because clearCount decides on this stored number.
     */
    private void setRecordedNum(long num) {
        recordedNum = num;
        mTvRecordedNum.setText(String.valueOf(num));
    }

    /**
     * Shows the code and nickname joined by a full-width colon when a code exists, otherwise the
     * nickname alone, and blank when there is no operator.
     */
    private void refreshOperator() {
        String value;
        if (operator != null) {
            if (StringUtils.isNotEmpty(operator.getUserCode())) {
                value = StringUtils.joinNonEmpty("：", operator.getUserCode(), operator.getUserNick());
            } else {
                value = operator.getUserNick();
            }
        } else {
            value = "";
        }
        mTvRecordedOperator.setText(value);
    }

    /**
     * The label is left as it was when the status has no name. The count is reloaded either way.
     */
    private void refreshProcess() {
        String process = PerformanceRecalculateStatus.getValueByKey(this, processStatus);
        if (StringUtils.isNotEmpty(process)) {
            mTvRecordedProcess.setText(process);
        }
        loadRecalculateCount();
    }

    private void refreshTradeNum() {
        int num = tradeList != null ? tradeList.size() : 0;
        mTvTradeNum.setText(String.valueOf(num));
    }

    /**
     * Drops the previous query's stored result before the request. A missing needCoverTradeList
     * flag counts as true, meaning the result replaces the list.
     */
    private void queryTrades(String keywords) {
        if (StringUtils.isEmpty(keywords) || processStatus == -1) { return; }
        showLoading();
        queriedTradeList = null;
        needCoverTrades = true;
        tradeService.loadPerformanceRecalculateTradeList(keywords, processStatus, new ResponseCallback<GetTradeListResponse>(this) {
            @Override public void onError(int errorCode, String errorMessage) {
                onQueryFailed(errorMessage);
            }

            @Override public void onSuccess(GetTradeListResponse response) {
                onQuerySucceeded(response.getTradeList(), response.getTradeErrorList(),
                        response.getNeedCoverTradeList() == null || response.getNeedCoverTradeList(), false);
            }
        });
    }

    /**
     * Also used with a null message for an empty query result, which then shows the generic
     * query-failed text.
     */
    private void onQueryFailed(String errorMessage) {
        dismissLoading();
        String msg = StringUtils.isNotEmpty(errorMessage) ? errorMessage : getString(R.string.job_recorded_performance_query_failed);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
    }

    /**
     * Merges a query result into the listed trades. The result and cover flag are stored first so
     * that, when errors send the user to the exception screen, the confirm event can call back
     * here with ignoreError true using those stored values.
     */
    private void onQuerySucceeded(List<Trade> tradeList, List<ExceptionTrade> errorList, boolean needCoverTrades, boolean ignoreError) {
        dismissLoading();
        queriedTradeList = tradeList;
        this.needCoverTrades = needCoverTrades;
        // On errors nothing is merged yet. The valid trades wait in queriedTradeList until the
        // user confirms.
        if (errorList != null && errorList.size() > 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            for (ExceptionTrade trade : errorList) {
                trade.setMsg(trade.getError());
            }
            CommonExceptionTradeActivity.start(this, errorList, true, true);
        } else if (tradeList == null || tradeList.size() == 0) {
            if (!ignoreError) {
                onQueryFailed(null);
            }
        } else {
            if (tradeMap == null) {
                tradeMap = new HashMap<>();
            }
            if (this.tradeList == null) {
                this.tradeList = new ArrayList<>();
            }
            // Cover clears the map and the list before the duplicate check, so the whole result
            // counts as new. Without cover, ids already listed are skipped.
            if (needCoverTrades) {
                tradeMap.clear();
                this.tradeList.clear();
            }
            // The map is updated inside the loop, so a repeated id within the same result is also
            // dropped.
            List<Trade> effectiveList = new ArrayList<>();
            for (Trade trade : tradeList) {
                Trade existed = tradeMap.get(trade.getTradeId());
                if (existed == null) {
                    tradeMap.put(trade.getTradeId(), trade);
                    effectiveList.add(trade);
                }
            }
            // For example, with 5 returned and 2 already listed, 3 are appended with the
            // partial-duplicate message. With all 5 already listed, nothing is added and the error
            // sound plays.
            if (effectiveList.size() == 0) {
                FeedbackUtils.showToastRes(this, R.string.msg_all_trades_imported, Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            } else if (effectiveList.size() < tradeList.size()) {
                FeedbackUtils.showToastRes(this, R.string.msg_same_trades_imported, Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                this.tradeList.addAll(effectiveList);
            } else {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                this.tradeList.addAll(effectiveList);
            }
            refreshTradeList();

            // Only a fresh query can auto-submit. A replay after confirming the exception screen
            // never submits by itself.
            if (autoSubmit && !ignoreError) {
                submitTrades();
            }
        }
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_post_recorded_performance;
    }

    /**
     * Gets the shared trade repository that every remote call on this screen goes through.
     */
    @Override protected void initServices() {
        super.initServices();
        tradeService = TradeRepositoryImpl.getInstance();
    }

    @Override protected void initViews() {
        // 空实现
    }

    /**
     * Zero content insets let the custom back, title and submit views span the whole toolbar.
     */
    @Override protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.common_back);
        mIvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(R.string.menu_job_post_recorded_performance);
        mTvTitle.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.action_submit);
        mTvRight.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the dialogs, the list adapter and the input listeners. initProcessOptions and the
     * click handlers depend on the objects created here.
     */
    @Override protected void initListeners() {
        exitDialog = new CustomAlertDialog(this);
        exitDialog.setTitleRes(R.string.common_make_sure_exit);
        exitDialog.setMessageRes(R.string.msg_leave_content_not_saved);
        exitDialog.setNegativeButton(R.string.action_cancel, this::dismissExitDialog);
        exitDialog.setPositiveButton(R.string.action_ok, this::confirmExit);

        clearDialog = new CustomAlertDialog(this);
        clearDialog.setTitleRes(R.string.job_recorded_performance_clear);
        clearDialog.setMessage(getString(R.string.job_recorded_performance_clear_msg));
        clearDialog.setNegativeButton(R.string.action_cancel, this::dismissClearDialog);
        clearDialog.setPositiveButton(R.string.action_ok, this::confirmClear);

        submitDialog = new CustomAlertDialog(this);
        submitDialog.setTitleRes(R.string.job_submit_trade);
        submitDialog.setMessageRes(R.string.job_recorded_performance_submit_msg);
        submitDialog.setNegativeButton(R.string.action_cancel, this::dismissSubmitDialog);
        submitDialog.setPositiveButton(R.string.action_ok, this::confirmSubmit);

        processDialog = new ChooseConditionDialog(this);
        processDialog.setTitle(R.string.job_recorded_performance_choose_process);
        processDialog.setListener(this::onProcessSelected);

        coverDialog = new CustomAlertDialog(this);
        coverDialog.setTitleRes(R.string.job_pick_change_process);
        coverDialog.setMessageWithWarningRes(R.string.msg_sure_cover_exist_trades, R.string.msg_warning_blue);
        coverDialog.setNegativeButton(R.string.action_cancel, this::dismissCoverDialog);
        coverDialog.setPositiveButton(R.string.action_ok, this::confirmCover);

        tradeAdapter = new CommonTradeWithSkuNumListAdapter(this);
        mRvTradeList.setLayoutManager(new LinearLayoutManager(this));
        mRvTradeList.setHasFixedSize(true);
        mRvTradeList.setAdapter(tradeAdapter);

        mEtKeyWords.setExecutableArea(2);
        // The widget's execute action and the editor action both run the same search.
        mEtKeyWords.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override public void onExecute(EditText editText) {
                searchTrades();
            }

            @Override public void onContentChanged(EditText editText) {
                // Nothing to change when textWatcher event's invoked
            }
        });
        mEtKeyWords.setOnEditorActionListener(this::onEditorAction);
        // Focus starts in the code field so scanned input lands there.
        mEtKeyWords.requestFocus();

        refreshRightButtonColor();
    }

    /**
     * Asks before leaving only when listed trades would be lost. Otherwise it finishes at once.
     */
    @OnClick
    public void back() {
        hideKeyboard();
        if (tradeList != null && tradeList.size() > 0) {
            exitDialog.show();
        } else {
            finish();
        }
    }

    /**
     * Ignored while a request is in progress. The list is checked before the operator. A missing
     * process is left to submitTrades, which returns without feedback.
     */
    @OnClick
    public void submit() {
        if (isLoadingShowing()) { return; }
        hideKeyboard();
        if (tradeList == null || tradeList.size() == 0) {
            FeedbackUtils.showToastRes(this, R.string.job_tip_please_enter_trade, Toast.LENGTH_SHORT);
        } else if (operator == null) {
            FeedbackUtils.showToastRes(this, R.string.user_select_operator, Toast.LENGTH_SHORT);
        } else {
            submitDialog.show();
        }
    }

    /**
     * Offers the reset only for a chosen process whose last shown count is positive.
     */
    @OnClick
    public void clearCount() {
        hideKeyboard();
        if (processStatus == -1) {
            FeedbackUtils.showToastRes(this, R.string.job_recorded_performance_choose_process_first, Toast.LENGTH_SHORT);
        } else if (recordedNum > 0) {
            clearDialog.show();
        } else {
            FeedbackUtils.showToastRes(this, R.string.job_recorded_performance_zero_clear, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Opens the dialog with the current process preselected, or with no preselection when the
     * status has no listed name.
     */
    @OnClick
    public void chooseProcess() {
        hideKeyboard();
        String value = PerformanceRecalculateStatus.getValueByKey(this, processStatus);
        int position = processOptions.indexOf(value);
        processDialog.showWithPosition(position);
    }

    /**
     * Falls back to the session user so the selector has someone to preselect. The chosen user
     * comes back through the UserHolder event.
     */
    @OnClick
    public void chooseOperator() {
        hideKeyboard();
        if (operator == null) {
            operator = sessionStore.getCurrentUser();
        }
        UserSelectorActivity.start(this, operator);
    }

    /**
     * Returns false so a touch on the touch layer is not consumed and still reaches normal
     * handling.
     */
    @OnTouch
    public boolean hideKeyboard() {
        hideSoftInputFrom(mEtKeyWords);
        return false;
    }

    /**
     * The operator defaults to the session user, and the auto-submit setting is read once here.
     */
    @Override protected void onViewReady() {
        User user = sessionStore.getCurrentUser();
        operator = sessionStore.getCurrentUser();
        autoSubmit = user.getEnablePerformanceRecordAutoSubmit();

        initProcessOptions();
        refreshTradeList();
        refreshOperator();
    }

    /**
     * A new login closes this screen, and any listed trades go with it.
     */
    @Override protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    /**
     * A hardware key acts as a tap on the back layout, but only when that layout would accept the
     * click.
     */
    @Override protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    /**
     * Because the submit layout is made unclickable while loading, this key cannot start a second
     * submit during a request.
     */
    @Override protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override public void onBackPressed() {
        back();
    }

    /**
     * Blocks taps and the secondary key on the submit layout while a request is in progress.
     */
    @Override protected void onLoadingShown() {
        super.onLoadingShown();
        mLayoutRight.setClickable(false);
    }

    /**
     * Lets the submit layout accept clicks again once the loading indicator is dismissed.
     */
    @Override protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    /**
     * After a submit with failures, confirming ends the submit: the count reloads and the list is
     * dropped. After a query, confirming merges the stored valid trades as if no errors had come,
     * with ignoreError true.
     */
    @Subscribe public void onConfirmExceptionTradeEvent(ConfirmExceptionTradeEvent holder) {
        if (recalculating) {
            loadRecalculateCount();
            resetTrades();
            recalculating = false;
        } else {
            onQuerySucceeded(queriedTradeList, null, needCoverTrades, true);
        }
    }

    /**
     * After a query, ignoring leaves the list as it was, so that query's valid trades are never
     * merged.
     */
    @Subscribe public void onIgnoreExceptionTradeEvent(IgnoreExceptionTradeEvent event) {
        if (recalculating) {
            loadRecalculateCount();
            resetTrades();
            recalculating = false;
        }
    }

    /**
     * Applies the operator picked in the user selector.
     */
    @Subscribe public void onSubmitSelectedUserEvent(UserHolder holder) {
        operator = holder.getUser();
        refreshOperator();
    }
}
