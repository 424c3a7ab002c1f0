/*
 * Runs the fast examine screen. A scanned code loads to-do trades, either by trade or by wave
 * depending on the saved operate mode. The trades are screened locally for exceptions, then the
 * server is asked for exception trades before submission is allowed. trades holds the loaded list,
 * tradeMap indexes it by trade id, and displayList is the adapter's flattened rows of trades plus
 * the details of expanded trades; rebuildDisplayList keeps the three in step. The exceptionPassed
 * flag decides whether a scan or editor action submits the current trades or starts a new query.
 * Event-bus subscribers handle trade toggles, detail and batch taps, and the confirm or ignore
 * results of the exception screen.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.ExceptionTradeChecker;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.event.trade.ConfirmExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.ExamineProduceBatchEvent;
import com.valrabex.wms.android.event.trade.ToggleExamineTradeEvent;
import com.valrabex.wms.android.event.trade.GetTradeDetailLocEvent;
import com.valrabex.wms.android.event.trade.IgnoreExceptionTradeEvent;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.common.TradeCommitLog;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.trade.ExamineDetail;
import com.valrabex.wms.android.model.trade.ExamineTrade;
import com.valrabex.wms.android.model.trade.ExamineType;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.FastExamineOperateMode;
import com.valrabex.wms.android.model.trade.GetExamineDetailListResponse;
import com.valrabex.wms.android.model.trade.GetExceptionTradeListResponse;
import com.valrabex.wms.android.model.trade.GetFastExamineTradeListResponse;
import com.valrabex.wms.android.model.trade.PerformanceCountType;
import com.valrabex.wms.android.model.trade.PickType;
import com.valrabex.wms.android.model.trade.SubmitTradeResponse;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.trade.TradeStatus;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 快速复核
 */
public class FastExamineActivity extends BaseActivity {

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
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.tv_operate_mode)
    TextView mTvOperateMode;
    @BindView(R.id.rv_trade_list)
    RecyclerView mRvTradeList;
    @BindView(R.id.et_bill_code)
    ExecutableEditText mEtBillCode;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.layout_empty)
    LinearLayout mLayoutEmpty;
    /**
     * Shows the mode display names; the chosen text is mapped back to a key in
     * onOperateModeChosen.
     */
    private ChooseConditionDialog operateModeDialog;

    /**
     * Assigned in initServices; every remote call on this screen (trade query, exception query,
     * detail load, submit) goes through it.
     */
    private TradeRemoteApi tradeRepo;

    /** 退出提醒对话框 */
    private CustomAlertDialog exitDialog;

    /** 当前用户配置-忽略出库规则限制 */
    private boolean ignoreWaveOutLimit = false;
    /** 存储策略-启用标准生产批次序列号 */
    private boolean enableBatchSn = false;

    /** 当前选中的操作模式（Key） */
    private int operateModeKey = FastExamineOperateMode.TRADE.key;
    /** 仓库单据扫描内容 */
    private String billCode;

    /**
     * Read from the launch intent extra in initViews and passed to the trade query and the local
     * exception checker; stays null if the extra is absent.
     */
    private ModuleType moduleType;
    /**
     * Trades from the last successful query, or null when nothing is loaded; submitTrades sends
     * all of them at once and updateRightButton colours the submit label from it.
     */
    private List<ExamineTrade> trades;
    /**
     * Rebuilt together with displayList; trades with an empty id are shown but not indexed, so
     * events or exceptions naming them are ignored.
     */
    private Map<String, ExamineTrade> tradeMap;
    /**
     * Holds ExamineTrade and ExamineDetail rows mixed, which is why it is typed as Object: each
     * expanded trade is followed directly by its details.
     */
    private List<Object> displayList;
    private FastExamineTradeAdapter adapter;

    /**
     * Becomes true once the exception step is over: no server exceptions, a failed exception
     * query, or a failed submit. While true, a scan or editor action submits instead of querying;
     * resetState clears it.
     */
    private boolean exceptionPassed = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fast_examine;
    }

    @Override
    protected void onViewReady() {
        // A missing profile or storage policy leaves both flags false.
        UserProfile userProfile = sessionStore.getUserProfile();
        ignoreWaveOutLimit = null != userProfile && userProfile.getIgnoreWaveOutProcessLimitRule();
        StoragePolicy storagePolicy = storageStore.getStoragePolicy();
        enableBatchSn = null != storagePolicy && storagePolicy.getEnableStandardProduceBatchSn();
        // The saved mode replaces the TRADE default before initOperateModes, which needs
        // operateModeDialog to have been created in initListeners already.
        operateModeKey = sessionStore.getFastExamineOperateMode();

        showEmptyView(true);

        initOperateModes();
    }

    @Override
    protected void initServices() {
        super.initServices();

        tradeRepo = TradeRepositoryImpl.getInstance();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.mipmap.common_btn_back);
        mIvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(R.string.title_fast_examine);
        mTvTitle.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.biz_common_submit);
        mTvRight.setTextColor(getResources().getColor(R.color.common_text_dark_gray));
        mTvRight.setVisibility(View.VISIBLE);
    }

    /**
     * Goes through onBackPressed, so the toolbar back button also shows the exit confirmation
     * instead of closing at once.
     */
    @OnClick({R.id.layout_left})
    public void back() {
        onBackPressed();
    }

    @Override
    protected void initListeners() {
        operateModeDialog = new ChooseConditionDialog(this);
        operateModeDialog.setTitle(R.string.biz_common_operate_mode);
        // The dialog hands back the display text, not the key.
        operateModeDialog.setListener(condition -> onOperateModeChosen(condition));

        exitDialog = new CustomAlertDialog(this);
        exitDialog.setTitleRes(R.string.dialog_title_exit);
        exitDialog.setMessageRes(R.string.dialog_message_exit);
        exitDialog.setNegativeButton(R.string.btn_no, view -> dismissExitDialog(view));
        // Only the positive button closes the screen; the negative one just dismisses the dialog.
        exitDialog.setPositiveButton(R.string.btn_yes, view -> dismissDialogAndExit(view));

        mRvTradeList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvTradeList.setHasFixedSize(true);
        adapter = new FastExamineTradeAdapter(this);
        mRvTradeList.setAdapter(adapter);

        mEtBillCode.setExecutableArea(2);
        // The execute callback runs the same triggerSubmit as the keyboard Done/Enter action.
        mEtBillCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onContentChanged(EditText editText) {
            }

            @Override
            public void onExecute(EditText editText) {
                triggerSubmit();
            }
        });

        mEtBillCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Delegates to the private handler, which consumes every editor action.
                return FastExamineActivity.this.onEditorAction(v, actionId, event);
            }
        });
        // Focus starts in the bill-code box so the first scan lands there.
        mEtBillCode.requestFocus();
    }

    @OnClick({R.id.layout_operate_mode})
    public void chooseOperateMode() {
        // Closes the soft keyboard before the mode dialog opens.
        hideKeyboard(mEtBillCode);
        operateModeDialog.show();
    }

    /**
     * Returns false so the touch is not consumed and the body's children still receive it; posting
     * defers the keyboard hide until the current event has been handled.
     */
    @OnTouch({R.id.layout_body})
    public boolean hideKeyboard(View view) {
        view.post(new Runnable() {
            @Override
            public void run() {
                focusBillCodeInput();
            }
        });
        return false;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (null == intent) {
            return;
        }

        moduleType = (ModuleType) intent.getSerializableExtra("moduleType");
    }

    /**
     * 隐藏软键盘
     */
    private void focusBillCodeInput() {
        hideSoftInputFrom(mEtBillCode);
    }

    /**
     * 选择操作模式
     *
     * @param operateMode 操作模式
     */
    private void onOperateModeChosen(String operateMode) {
        // The key is saved to the session so the next launch restores the mode; refreshOperateMode
        // then updates the label and the scan hint.
        operateModeKey = FastExamineOperateMode.getKeyByValue(this, operateMode);
        sessionStore.saveFastExamineMode(operateModeKey);
        refreshOperateMode();
    }

    /**
     * 退出提醒-取消
     *
     * @param view 按钮
     */
    private void dismissExitDialog(View view) {
        exitDialog.dismiss();
    }

    /**
     * 退出提醒-确认
     *
     * @param view 按钮
     */
    private void dismissDialogAndExit(View view) {
        exitDialog.dismiss();
        finish();
    }

    /**
     * 软键盘事件
     *
     * @param v        操作控件
     * @param actionId ActionId
     * @param event    键盘事件
     * @return 是否已处理
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 完成键或回车键
        if (EditorInfo.IME_ACTION_DONE == actionId || (null != event && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            // Fires on IME Done or on an Enter key release only, so a key down/up pair triggers
            // one query or submit rather than two.
            triggerSubmit();
        }
        // Every editor action is reported as handled, including ones that trigger nothing.
        return true;
    }

    /**
     * 异常已通过时提交单据，否则查询单据
     */
    private void triggerSubmit() {
        // After the exception step has passed, the next scan or Enter submits the loaded trades;
        // before that, it queries with the scanned text.
        if (exceptionPassed) {
            submitTrades();
        } else {
            handleBillCodeInput();
        }
    }

    /**
     * 刷新列表
     */
    private void refreshAdapter() {
        // The whole list is re-bound and redrawn after every change to displayList;
        // updateRightButton follows so the submit colour tracks trades.
        adapter.setItems(displayList);
        adapter.notifyDataSetChanged();

        updateRightButton();
    }

    /**
     * 查询单据
     */
    private void handleBillCodeInput() {
        // 获取单据
        EditText editText = mEtBillCode;
        // The trimmed text is kept in billCode because wave mode reuses it as the wave id for the
        // exception query, and the batch screen also receives it.
        billCode = null == editText.getText() ? null : editText.getText().toString().trim();
        // The box is cleared before querying, so a later call with no newly typed text finds it
        // empty.
        editText.setText(null);
        hideKeyboard(editText);
        // An empty scan queries nothing, but billCode is still overwritten with the empty value.
        if (StringUtils.isNotEmpty(billCode)) {
            queryFastExamineTrades(billCode);
        }
    }

    /**
     * 重置状态
     */
    private void resetState() {
        // After nulling, rebuildDisplayList recreates displayList and tradeMap as empty
        // collections and redraws; trades stays null, which greys the submit label.
        exceptionPassed = false;
        displayList = null;
        trades = null;
        tradeMap = null;
        rebuildDisplayList();
        showEmptyView(true);
    }

    /**
     * 移除异常单据
     *
     * @param exceptionTrades 异常单据列表
     */
    private void removeExceptionTrades(List<ExceptionTrade> exceptionTrades) {
        // Nothing to do without exceptions or before any list has been built.
        if (null == exceptionTrades || exceptionTrades.size() == 0 || null == tradeMap) {
            return;
        }
        for (ExceptionTrade exceptionTrade : exceptionTrades) {
            String tradeId = exceptionTrade.getTradeId();
            // Ids not in the map (already removed, or never indexed) are skipped, so repeated
            // exception entries for one trade are harmless.
            if (StringUtils.isEmpty(tradeId) || null == tradeMap.get(tradeId)) {
                continue;
            }

            ExamineTrade examineTrade = tradeMap.remove(tradeId);
            if (null == examineTrade) {
                continue;
            }

            if (null != trades) {
                // Removes the same object that the map held, keeping trades and tradeMap
                // consistent.
                trades.remove(examineTrade);
            }
        }

        // Renumbers the remaining trades, e.g. removing the 2nd of 3 leaves Nos "1" and "2";
        // expanded detail rows disappear because the list is rebuilt from trades alone.
        rebuildDisplayList();
    }

    /**
     * 查询出库单
     *
     * @param billCode 扫描内容
     */
    private void queryFastExamineTrades(String billCode) {
        // Clears the old list so a failed or rejected query leaves nothing submittable.
        trades = null;
        showLoading();
        // The boolean is true only in wave mode, telling the request to treat billCode as a wave.
        tradeRepo.loadFastExamineTodoList(moduleType, billCode, FastExamineOperateMode.WAVE.key == operateModeKey,
                new ResponseCallback<GetFastExamineTradeListResponse>(this) {
                    @Override
                    public void onError(int code, String message) {
                        onQueryTradesFailed(message);
                    }

                    @Override
                    public void onSuccess(GetFastExamineTradeListResponse data) {
                        onTradesLoaded(data.getTradeList());
                    }
                });
    }

    /**
     * 加载单据失败
     *
     * @param message 异常
     */
    private void onQueryTradesFailed(String message) {
        dismissLoading();

        trades = null;
        // The server message wins; otherwise the not-found text matches the current mode (wave or
        // trade).
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(message) ? message : getString(FastExamineOperateMode.WAVE.key == operateModeKey ? R.string.msg_pick_not_found_wave_trade : R.string.msg_pick_not_found_trade), Toast.LENGTH_SHORT);
        // A failed query discards the whole screen state and shows the empty view.
        resetState();
    }

    /**
     * 加载单据后
     *
     * @param tradeList 单据列表
     */
    private void onTradesLoaded(List<ExamineTrade> tradeList) {
        dismissLoading();

        // A successful but empty answer is handled as a failure, with the trade not-found text in
        // either mode.
        if (null == tradeList || tradeList.size() == 0) {
            onQueryTradesFailed(getString(R.string.msg_pick_not_found_trade));
            return;
        }

        // When the local check finds exceptions it opens the exception screen and stops here;
        // trades stays null from the query start, so nothing is shown or submittable.
        if (!checkTradesForException(tradeList)) {
            return;
        }

        // 显示列表
        showEmptyView(false);
        // trades is set before the rebuild so the list shows at once; the server exception query
        // then runs on this list.
        trades = tradeList;
        rebuildDisplayList();
        queryExceptionTrades();
    }

    /**
     * 检测单据是否有异常
     *
     * @param tradeList 单据列表
     * @return 是否无异常
     */
    private boolean checkTradesForException(List<ExamineTrade> tradeList) {
        // An empty list counts as having no exceptions.
        if (null == tradeList || tradeList.size() == 0) {
            return true;
        }

        List<ExceptionTrade> exceptionTrades = new ArrayList<>();
        for (ExamineTrade trade : tradeList) {
            // Each trade yielding a non-null result is collected as an exception trade;
            // ignoreWaveOutLimit and moduleType are passed through to the checker.
            ExceptionTrade exceptionTrade = ExceptionTradeChecker.fromTrade(this, ignoreWaveOutLimit, moduleType, trade);
            if (null == exceptionTrade) {
                continue;
            }

            exceptionTrades.add(exceptionTrade);
        }

        if (exceptionTrades.size() == 0) {
            return true;
        }

        showLoading();
        FeedbackUtils.notifyResult(FastExamineActivity.this, FeedbackUtils.SOUND_SCAN);
        // The last argument is false for locally found exceptions; server-reported and submit
        // exceptions pass true.
        ExceptionTradeActivity.start(FastExamineActivity.this, TradeStatus.EXAMINE.key, exceptionTrades, false);
        dismissLoading();
        return false;
    }

    /**
     * 注册主按钮【首键】
     */
    @Override
    protected void onPrimaryKeyUp() {
        // The hardware primary key acts as the back button, but only while it is visible, enabled
        // and clickable.
        if (View.VISIBLE == mLayoutLeft.getVisibility() && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    /**
     * 注册次按钮【末键】
     */
    @Override
    protected void onSecondaryKeyUp() {
        // The secondary key clicks submit; during loading the right layout is made unclickable, so
        // the key does nothing then.
        if (View.VISIBLE == mLayoutRight.getVisibility() && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    /**
     * 显示等待页
     */
    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();

        // Blocks submitting and scanning while a request is running; onLoadingDismissed restores
        // both.
        mLayoutRight.setClickable(false);
        mEtBillCode.setEnabled(false);
    }

    /**
     * 隐藏等待页
     */
    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();

        mLayoutRight.setClickable(true);
        mEtBillCode.setEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // Back always asks for confirmation; only the dialog's positive button finishes.
        exitDialog.show();
    }

    /**
     * 更新右侧按钮状态
     */
    private void updateRightButton() {
        // Only the colour changes; submit still checks trades itself and shows a toast when it is
        // empty.
        boolean enable = null != trades && trades.size() > 0;
        if (enable) {
            mTvRight.setTextColor(getResources().getColor(R.color.common_holo_green_dark));
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.common_text_dark_gray));
        }
    }

    /**
     * 提交单据
     */
    @OnClick({R.id.layout_right})
    public void submit() {
        // Ignores clicks while a request is in flight.
        if (isLoadingShowing()) {
            return;
        }
        if (null == trades || trades.size() == 0) {
            FeedbackUtils.showToastRes(this, R.string.msg_biz_no_trade, Toast.LENGTH_SHORT);
            return;
        }

        submitTrades();
    }

    /**
     * 查询异常
     */
    private void queryExceptionTrades() {
        showLoading();
        if (FastExamineOperateMode.WAVE.key == operateModeKey) {
            // In wave mode the scanned text is used directly as the wave id.
            String waveId = billCode;
            tradeRepo.loadExceptionTradeListByMode(waveId, TradeStatus.EXAMINE.key, false, false,
                    new ResponseCallback<GetExceptionTradeListResponse>(FastExamineActivity.this) {
                        @Override
                        public void onError(int code, String message) {
                            onQueryExceptionFailed(message);
                        }

                        @Override
                        public void onSuccess(GetExceptionTradeListResponse data) {
                            onExceptionTradesLoaded(data.getExceptionTradeList());
                        }
                    });
        } else {
            // In trade mode only the first trade's number is sent, or null if the list is empty.
            String tradeNo = null == trades || trades.size() == 0 ? null : trades.get(0).getTradeNo();
            tradeRepo.loadExceptionTradeListByFlags(tradeNo, TradeStatus.EXAMINE.key, false, false,
                    new ResponseCallback<GetExceptionTradeListResponse>(FastExamineActivity.this) {
                        @Override
                        public void onError(int code, String message) {
                            onQueryExceptionFailed(message);
                        }

                        @Override
                        public void onSuccess(GetExceptionTradeListResponse data) {
                            onExceptionTradesLoaded(data.getExceptionTradeList());
                        }
                    });
        }
    }

    /**
     * 加载异常失败
     *
     * @param message 异常
     */
    private void onQueryExceptionFailed(String message) {
        dismissLoading();
        // A failed exception query still marks the step as passed and plays the success sound, so
        // the next scan submits.
        exceptionPassed = true;
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        if (FastExamineOperateMode.TRADE.key == operateModeKey) {
            // Auto-expansion applies only in trade mode, where trades cannot be expanded by
            // tapping.
            expandSingleTrade();
        }
    }

    /**
     * 加载异常后
     *
     * @param exceptionTrades 异常单据列表
     */
    private void onExceptionTradesLoaded(List<ExceptionTrade> exceptionTrades) {
        dismissLoading();
        if (null != exceptionTrades && exceptionTrades.size() > 0) {
            FeedbackUtils.notifyResult(FastExamineActivity.this, FeedbackUtils.SOUND_SCAN);
            // Server exceptions open the exception screen and leave exceptionPassed false; the
            // result comes back through the confirm or ignore events.
            ExceptionTradeActivity.start(FastExamineActivity.this, TradeStatus.EXAMINE.key, exceptionTrades, true);
        } else {
            exceptionPassed = true;
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            if (FastExamineOperateMode.TRADE.key == operateModeKey) {
                expandSingleTrade();
            }
        }
    }

    /**
     * 展开唯一订单
     */
    private void expandSingleTrade() {
        // 当列表只有一条时，自动展开
        ExamineTrade examineTrade = null;
        // Acts only when displayList holds exactly one row, so nothing happens if details are
        // already expanded or several trades are listed.
        if (null != displayList && displayList.size() == 1) {
            Object obj = displayList.get(0);
            if (obj instanceof ExamineTrade) {
                examineTrade = (ExamineTrade) obj;
            }
        }

        // Details already on the trade are expanded without a request, but this path does not
        // redraw the adapter; otherwise they are loaded and onLoadDetailsSuccess redraws.
        if (null != examineTrade && null != examineTrade.getDetailList() && examineTrade.getDetailList().size() > 0) {
            expandTrade(examineTrade);
        } else if (null != examineTrade) {
            loadTradeDetails(examineTrade);
        }
    }

    /**
     * 初始化操作模式
     */
    private void initOperateModes() {
        List<String> operateModes = new ArrayList<>();
        FastExamineOperateMode[] allModes = FastExamineOperateMode.values();
        // Index of the saved mode in the dialog, e.g. 1 if the saved key matches the second mode;
        // with no match it stays 0 and the first mode is preselected.
        int oder = 0;
        for (FastExamineOperateMode mode : allModes) {
            operateModes.add(mode.getValue(this));
            if (operateModeKey == mode.key) {
                oder = operateModes.size() - 1;
            }
        }
        operateModeDialog.setItems(operateModes, oder);
        refreshOperateMode();
    }

    /**
     * 刷新操作模式
     */
    private void refreshOperateMode() {
        mTvOperateMode.setText(FastExamineOperateMode.getValueByKey(this, operateModeKey));
        StoragePolicy storagePolicy = storageStore.getStoragePolicy();
        // The scan hint on the input and the empty view depends on whether trade mode is active.
        setScanHint(storagePolicy, operateModeKey == FastExamineOperateMode.TRADE.key, ModuleType.FAST_EXAMINE, mEtBillCode, mTvEmpty);
    }

    /**
     * 重新构造展示列表
     */
    private void rebuildDisplayList() {
        // 初始化
        if (null == displayList) {
            // Existing collections are cleared in place rather than replaced.
            displayList = new ArrayList<>();
        } else {
            displayList.clear();
        }
        if (null == tradeMap) {
            // Initial capacity of 16 entries.
            tradeMap = new HashMap<>(16);
        } else {
            tradeMap.clear();
        }

        if (null != trades && trades.size() > 0) {
            for (int i = 0; i < trades.size(); i++) {
                ExamineTrade trade = trades.get(i);
                // Numbers trades 1-based as strings, e.g. three trades get "1", "2", "3".
                trade.setNo(String.valueOf(i + 1));
                // Only wave-mode trades react to tap toggles; in trade mode a single trade is
                // expanded only through expandSingleTrade.
                trade.setIsExpandable(FastExamineOperateMode.WAVE.key == operateModeKey);

                // Trades without an id are still displayed but cannot be found by id later.
                if (StringUtils.isNotEmpty(trade.getTradeId())) {
                    tradeMap.put(trade.getTradeId(), trade);
                }
                displayList.add(trade);
            }
        }

        refreshAdapter();
    }

    /**
     * 提交单据
     */
    private void submitTrades() {
        // Nothing is submitted without loaded trades.
        if (null == trades || trades.size() == 0) {
            return;
        }

        List<String> tradeIds = new ArrayList<>();
        for (Trade trade : trades) {
            String tradeId = trade.getTradeId();
            // Empty ids are dropped, so if every trade lacks an id an empty id list is sent.
            if (StringUtils.isNotEmpty(tradeId)) {
                tradeIds.add(tradeId);
            }
        }

        showLoading();
        // Sends the examine status, the quick-check log name and the submit-order performance
        // count type along with the ids.
        tradeRepo.submitTradeWithFlagsCount(tradeIds, TradeStatus.EXAMINE.key, false, TradeCommitLog.PDA_QUICK_CHECK.viewName, PerformanceCountType.SUBMIT_ORDER_COUNT.key,
                new ResponseCallback<SubmitTradeResponse>(this) {
                    @Override
                    public void onError(int code, String message) {
                        onSubmitFailed(message);
                    }

                    @Override
                    public void onSuccess(SubmitTradeResponse data) {
                        onSubmitResult(data.getExceptionTradeList());
                    }
                });
    }

    /**
     * 提交失败
     *
     * @param message 提交异常
     */
    private void onSubmitFailed(String message) {
        dismissLoading();
        // A failed submit keeps exceptionPassed true, so the next scan retries the submission
        // instead of querying.
        exceptionPassed = true;
        // The server message wins; otherwise a generic unknown-error text is shown.
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(message) ? message : getString(R.string.msg_error_submit_trade_unknown), Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
    }

    /**
     * 提交后
     *
     * @param exceptionTrades 异常单据列表
     */
    private void onSubmitResult(List<ExceptionTrade> exceptionTrades) {
        dismissLoading();
        if (null != exceptionTrades && exceptionTrades.size() > 0) {
            // Exceptions returned by the submit are reported through the failure path (generic
            // message, exceptionPassed true) before the exception screen opens.
            onSubmitFailed(null);
            ExceptionTradeActivity.start(FastExamineActivity.this, TradeStatus.EXAMINE.key, exceptionTrades, true);
        } else {
            FeedbackUtils.showToastRes(this, R.string.msg_submit_trade_succeed, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
            // The screen is reset, then the input box is re-read; a new query runs only if text
            // has been entered since the last query cleared the box.
            resetState();
            handleBillCodeInput();
        }
    }

    /**
     * 登录成功
     *
     * @param response 登录后返回信息
     */
    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // After a fresh login this screen is closed rather than refreshed.
        finish();
    }

    /**
     * 忽略异常单据
     *
     * @param event 忽略异常单据事件
     */
    @Subscribe
    public void onIgnoreExceptionTradeEvent(IgnoreExceptionTradeEvent event) {
        // Ignoring exceptions discards the whole loaded batch, not just the exception trades.
        resetState();
        handleBillCodeInput();
    }

    /**
     * 确认单据
     *
     * @param event 确认异常单据事件
     */
    @Subscribe
    public void onConfirmExceptionTradeEvent(ConfirmExceptionTradeEvent event) {
        List<ExceptionTrade> exceptionTrades = event.getExceptionTrades();

        // 异常已通过
        if (exceptionPassed) {
            // Once the exception step had already passed, any confirmation discards the batch.
            resetState();
            handleBillCodeInput();
            return;
        }

        // 无单据
        if (null == trades) {
            resetState();
            handleBillCodeInput();
            return;
        }

        // 异常都确认时
        if (trades.size() <= (null == exceptionTrades ? 0 : exceptionTrades.size())) {
            // The batch is discarded when exceptions cover every trade, e.g. 3 trades and 3
            // exceptions; with 3 trades and 1 exception the code falls through and only that trade
            // is removed. A null exception list counts as 0, so it resets only when trades is
            // empty.
            resetState();
            handleBillCodeInput();
            return;
        }

        // 还有需要复核的单据
        removeExceptionTrades(exceptionTrades);
    }

    /**
     * 点击单据
     *
     * @param event 点击单据
     */
    @Subscribe
    public void onToggleExamineTradeEvent(ToggleExamineTradeEvent event) {
        ExamineTrade trade = event.getExamineTrade();
        // Trades in trade mode are never expandable, so their tap events end here.
        if (null == trade || !trade.getIsExpandable()) {
            return;
        }

        // 收起详情
        if (trade.getIsExpanded()) {
            // Collapsing only removes rows, so the adapter is redrawn here.
            collapseTrade(trade);
            refreshAdapter();
            return;
        }

        // 展开详情
        if (null != trade.getDetailList() && trade.getDetailList().size() > 0) {
            expandTrade(trade);
            refreshAdapter();
        } else {
            // Details are loaded asynchronously, and onLoadDetailsSuccess expands and redraws.
            loadTradeDetails(trade);
        }
    }

    /**
     * 点击单据详情
     *
     * @param event 单据详情事件
     */
    @Subscribe
    public void onGetTradeDetailLocEvent(GetTradeDetailLocEvent event) {
        String tradeId = event.getTradeId();
        String totalNumString = event.getTotalNum();
        // A total that converts to 0 opens nothing.
        if (NumberUtil.toInt(totalNumString) == 0) {
            // 数量为0时不处理
            return;
        }

        // An id missing from tradeMap, including one for a trade already removed, is ignored.
        Trade trade = StringUtils.isNotEmpty(tradeId) && null != tradeMap ? tradeMap.get(tradeId) : null;
        if (null == trade) {
            return;
        }

        int type = event.getType();
        String skuId = event.getSkuId();
        String boxRuleId = event.getBoxRuleId();

        List<ExamineDetail> details = new ArrayList<>();
        ExamineDetail detail = new ExamineDetail();
        detail.setType(type);
        // A box-type row carries only its box rule id; any other type carries only the sku id.
        if (LocInvType.BOX.key == type) {
            detail.setBoxRuleId(boxRuleId);
        } else {
            detail.setSkuId(skuId);
        }
        detail.setTotalNum(totalNumString);
        details.add(detail);

        // A one-item detail list is sent with the trade number and the trade pick type.
        TradeDetailLocActivity.start(FastExamineActivity.this, trade.getTradeNo(), PickType.TRADE.key, details);
    }

    /**
     * 生产批次
     *
     * @param event 生产批次事件
     */
    @Subscribe
    public void onExamineProduceBatchEvent(ExamineProduceBatchEvent event) {
        ExamineDetail detail = event.getExamineDetail();

        // 未开启商品批次效期
        if (!enableBatchSn || !detail.getEnableProduceBatchSn()) {
            // Both the storage policy and the tapped detail must enable production batches before
            // the batch screen opens.
            return;
        }

        // 打开批次效期选择界面
        ExamineProduceBatchActivity.start(this, billCode, null, detail, detail.getProduceBatchList(), ExamineType.FAST.key,
                false, false, false);
    }

    /**
     * 加载单据详情
     */
    private void loadTradeDetails(final ExamineTrade trade) {
        if (null == trade) {
            return;
        }

        showLoading();
        // enableBatchSn is forwarded with the trade id in the detail request.
        tradeRepo.loadExamineDetailList(trade.getTradeId(), enableBatchSn, false, new ResponseCallback<GetExamineDetailListResponse>(this) {
            @Override
            public void onError(int code, String message) {
                onLoadDetailFailed(message);
            }

            @Override
            public void onSuccess(GetExamineDetailListResponse data) {
                // The trade is captured so the loaded details attach to the row that was tapped.
                onLoadDetailsSuccess(trade, data.getDetailList(), data.getIsSnForceInput());
            }
        });
    }

    /**
     * 加载单据详情失败
     *
     * @param message 加载单据详情错误信息
     */
    private void onLoadDetailFailed(String message) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(message) ? message : getString(R.string.msg_error_get_trade_detail_unknown), Toast.LENGTH_SHORT);
        // A detail load failure resets the whole screen, not just the tapped trade, then re-reads
        // the input box.
        resetState();
        handleBillCodeInput();
    }

    /**
     * 加载单据详情成功
     */
    private void onLoadDetailsSuccess(ExamineTrade trade, List<ExamineDetail> detailList, boolean isSnForceInput) {
        dismissLoading();

        if (null == detailList || detailList.size() == 0) {
            // An empty detail list is treated as a failure and shows the generic detail-error
            // text.
            onLoadDetailFailed(null);
            return;
        }

        // 展示列表
        trade.setDetailList(detailList);
        // Details are cached on the trade, so later toggles expand it without reloading.
        expandTrade(trade);
        refreshAdapter();
    }

    /**
     * 展开单据
     *
     * @param trade 单据
     */
    private void expandTrade(ExamineTrade trade) {
        // A trade no longer in displayList (for example after a reset) is left untouched.
        int paramPosition = displayList != null ? displayList.indexOf(trade) : -1;
        if (-1 == paramPosition) {
            return;
        }
        trade.setIsExpanded(true);

        List<ExamineDetail> details = trade.getDetailList();
        if (null != details && details.size() > 0) {
            for (int i = 0; i < details.size(); i++) {
                ExamineDetail detail = details.get(i);
                detail.setNo(i + 1);
            }
            // Details are inserted right after the trade and numbered from 1, e.g. a trade at
            // index 2 with 3 details puts them at indexes 3 to 5. The adapter is not redrawn here.
            displayList.addAll(paramPosition + 1, details);
        }
    }

    /**
     * 收起单据
     *
     * @param trade 单据
     */
    private void collapseTrade(ExamineTrade trade) {
        int paramPosition = null != displayList ? displayList.indexOf(trade) : -1;
        if (-1 == paramPosition) {
            return;
        }

        trade.setIsExpanded(false);

        List<ExamineDetail> details = trade.getDetailList();
        if (null != details && details.size() > 0) {
            // Removes the detail objects from the list, which leaves the other trades' rows in
            // place.
            displayList.removeAll(details);
        }
    }

    /**
     * 显示空白页面
     *
     * @param isShow 是否显示空白页
     */
    private void showEmptyView(boolean isShow) {
        // Exactly one of the empty layout and the trade list is visible at any time.
        if (isShow) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
            mRvTradeList.setVisibility(View.GONE);
            return;
        }

        mLayoutEmpty.setVisibility(View.GONE);
        mRvTradeList.setVisibility(View.VISIBLE);
    }

    /**
     * 启动快速复核
     *
     * @param context    Context
     * @param moduleType 模块
     */
    public static void launch(Context context, ModuleType moduleType) {
        Intent intent = new Intent(context, FastExamineActivity.class);
        intent.putExtra("moduleType", moduleType);
        // If an instance is already in the back stack, activities above it are cleared and it is
        // reused instead of being recreated, so initViews does not re-read the new intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

}
