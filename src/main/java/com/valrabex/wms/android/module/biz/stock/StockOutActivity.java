/*
 * Drives a stock-out scanning screen. A typed or scanned bill code is trimmed and sent to
 * loadStockOutTodoList, and the returned trades fill the list. A trade is then submitted with the
 * SEND status, either at once when exactly one matches or after the user taps one row. The trades
 * field is the list shared with StockOutAdapter; each query, selection or exception-screen event
 * replaces or clears it before the list and empty view are refreshed. A pending-count header is
 * reloaded after each clean submit, and optional speech announces each submitted trade's express
 * type, following the activity's resume, pause and destroy steps.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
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

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.speech.SpeakTask;
import com.valrabex.wms.android.speech.TtsSpeaker;
import com.valrabex.wms.android.event.trade.ConfirmExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.IgnoreExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.SelectTradeEvent;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.GetTodoCountResponse;
import com.valrabex.wms.android.model.trade.GetTradeListResponse;
import com.valrabex.wms.android.model.trade.SubmitTradeResponse;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.trade.TradeStatus;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.trade.ExceptionTradeActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

public class StockOutActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_trade_count)
    TextView mTvTradeCount;
    @BindView(R.id.layout_empty)
    View mLayoutEmpty;
    @BindView(R.id.rv_trade_list)
    RecyclerView mRvTradeList;
    @BindView(R.id.et_bill_code)
    ExecutableEditText mEtBillCode;

    /**
     * Read once from settings in initLocaleAndTts. The TTS lifecycle hooks and the speak path all
     * check it, so when it is false no speaker is ever created.
     */
    private boolean scanEnabled;

    private TtsSpeaker ttsEngine;
    private Locale locale;
    /**
     * Becomes true only when the speaker reports SUCCESS and the current locale is available;
     * speech is skipped while it is false.
     */
    private boolean ttsAvailable = false;
    /**
     * Created on first use and then reused, so the handler can drop a pending run of the same task
     * before posting it again.
     */
    private SpeakTask ttsSpeakTask;

    /**
     * Holds null or the trades from the latest query. The adapter keeps this same list, so
     * in-place changes here appear after a notify call.
     */
    private List<Trade> trades;
    private CustomAlertDialog confirmDialog;

    private TradeRemoteApi tradeApi;
    private StockOutAdapter adapter;

    @Override
    protected int getLayoutId() {
        return 2131493331;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initServices() {
        super.initServices();
        tradeApi = TradeRepositoryImpl.getInstance();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(2131756869);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        // onBackPressed shows this dialog only while trades are listed. Its buttons either just
        // close it or close it and finish the activity.
        confirmDialog = new CustomAlertDialog(this);
        confirmDialog.setTitleRes(2131755416);
        confirmDialog.setMessageRes(2131755227);
        confirmDialog.setNegativeButton(2131755051, this::onCancelExitClick);
        confirmDialog.setPositiveButton(2131755100, this::onConfirmExitClick);

        mRvTradeList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvTradeList.setHasFixedSize(true);

        adapter = new StockOutAdapter(this);
        mRvTradeList.setAdapter(adapter);

        mEtBillCode.setExecutableArea(2);
        // Besides the IME action handled below, the edit text's execute callback also submits the
        // current code.
        mEtBillCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                submitBillCode();
            }

            @Override
            public void onContentChanged(EditText editText) {

            }
        });
        mEtBillCode.setOnEditorActionListener(this::onEditorAction);
        // Focus starts on the bill code field, so input goes there first.
        mEtBillCode.requestFocus();
    }

    @Override
    protected void onViewReady() {
        initLocaleAndTts();
        // Shows 0 until loadTodoCount's answer arrives or fails.
        showTradeCount(0);
        loadTodoCount();
    }

    private void initLocaleAndTts() {
        locale = getResources().getConfiguration().locale;
        scanEnabled = settings.isEnableStockOutDeliveryVoiceReport();
        if (scanEnabled) {
            initTts();
        }
    }

    private void initTts() {
        if (ttsEngine == null) {
            // Created only once; the speaker reports its init status to onTtsInitialized.
            ttsEngine = new TtsSpeaker(getApplicationContext(), this::onTtsInitialized);
        }
    }

    private void onTtsInitialized(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // locale was read before the speaker was built, so it is set here unless the
            // configuration gave null.
            ttsAvailable = (locale != null && ttsEngine.isLocaleAvailable(locale));
        }
    }

    private void onCancelExitClick(View view) {
        confirmDialog.dismiss();
    }

    private void onConfirmExitClick(View view) {
        confirmDialog.dismiss();
        finish();
    }

    private boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
        // Submits on the IME Done action or on the release of a hardware Enter key. The key press
        // itself does nothing here, so one Enter press submits once.
        if ((EditorInfo.IME_ACTION_DONE == actionId) || (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            submitBillCode();
        }
        // Returns true for every action, so no editor action falls through to default handling.
        return true;
    }

    private void focusBillCode() {
        hideSoftInputFrom(mEtBillCode);
    }

    private void submitBillCode() {
        // The field is cleared before the lookup, so the next code can be entered while this one
        // loads. For example, "  AB12 " is sent as "AB12", while blank input is dropped after
        // clearing.
        String mailNo = mEtBillCode.getText() != null ? mEtBillCode.getText().toString().trim() : "";
        mEtBillCode.setText(null);
        hideKeyboard(mEtBillCode);
        if (StringUtils.isNotEmpty(mailNo))
            queryTrades(mailNo);
    }

    private void queryTrades(String mailNo) {
        // Showing the loading state disables the bill code field through onLoadingShown until a
        // callback dismisses it.
        showLoading();
        tradeApi.loadStockOutTodoList(mailNo, new ResponseCallback<GetTradeListResponse>(this) {
            @Override
            public void onError(int code, String message) {
                onQueryTradesError(message);
            }

            @Override
            public void onSuccess(GetTradeListResponse data) {
                onTradesLoaded(data.getTradeList());
            }
        });
    }

    private void onQueryTradesError(String error) {
        dismissLoading();
        // A failed query drops any earlier trades, so the refresh below shows the empty view.
        trades = null;
        // Falls back to a fixed message when the server gives none.
        if (!StringUtils.isNotEmpty(error)) {
            error = getString(2131757233);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, error, Toast.LENGTH_SHORT);
        refreshTradeList();
    }

    private void onTradesLoaded(List<Trade> trades) {
        dismissLoading();
        // No match goes through the error path with its own message, so the list is emptied and
        // error feedback plays.
        if (trades == null || trades.size() == 0) {
            onQueryTradesError(getString(2131757453));
            return;
        }
        this.trades = trades;
        refreshTradeList();
        // a single match is submitted right away; several wait for a selection
        if (this.trades.size() == 1) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            submitTrade(this.trades.get(0));
        }
    }

    private void speakTradeExpressType(Trade trade) {
        if (scanEnabled && ttsAvailable && trade != null) {
            speakExpressType(trade.getOlExpressType());
        }
    }

    private void speakExpressType(String expressType) {
        if (StringUtils.isEmpty(expressType)) {
            return;
        }
        // handler is created in onCreate, and ttsEngine is null after releaseTts; in that case
        // nothing is spoken.
        if (ttsEngine != null && handler != null) {
            // Stops any speech still running, so the newest express type is heard at once.
            ttsEngine.stop();
            if (ttsSpeakTask == null)
                ttsSpeakTask = SpeakTask.create(ttsEngine, locale);
            ttsSpeakTask.setText(expressType);
            // Removing before posting keeps at most one pending run of the shared task.
            handler.removeCallbacks(ttsSpeakTask);
            handler.post(ttsSpeakTask);
        }
    }

    private void loadTodoCount() {
        tradeApi.loadTradeCountByStatus(TradeStatus.SEND.key, new ResponseCallback<GetTodoCountResponse>(this) {
            @Override
            public void onError(int code, String message) {
                onTodoCountError(message);
            }

            @Override
            public void onSuccess(GetTodoCountResponse data) {
                onTodoCountLoaded(data.getCount());
            }
        });
    }

    private void onTodoCountError(String error) {
        // A failed count shows 0 instead of the previous value.
        showTradeCount(0);
    }

    private void onTodoCountLoaded(int todoCount) {
        showTradeCount(todoCount);
    }

    private void showTradeCount(int todoCount) {
        mTvTradeCount.setText(String.valueOf(todoCount));
    }

    private void clearTrades() {
        trades = null;
        refreshTradeList();
    }

    private void refreshTradeList() {
        adapter.setTrades(trades);
        adapter.notifyDataSetChanged();
        if (trades == null || trades.size() == 0) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
            mRvTradeList.setVisibility(View.GONE);
        } else {
            mLayoutEmpty.setVisibility(View.GONE);
            mRvTradeList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends a one-element id list, so each call submits exactly one trade with the SEND status.
     */
    private void submitTrade(final Trade trade) {
        showLoading();
        List<String> tradeIds = new ArrayList<>();
        tradeIds.add(trade.getTradeId());
        tradeApi.submitTradesWithStatus(tradeIds, TradeStatus.SEND.key, null, new ResponseCallback<SubmitTradeResponse>(this) {
            @Override
            public void onError(int code, String message) {
                onSubmitError(message);
            }

            @Override
            public void onSuccess(SubmitTradeResponse data) {
                onSubmitSuccess(trade, data.getExceptionTradeList());
            }
        });
    }

    private void onSubmitError(String error) {
        dismissLoading();
        if (!StringUtils.isNotEmpty(error)) {
            error = getString(2131757577);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, error, Toast.LENGTH_SHORT);
    }

    private void onSubmitSuccess(Trade trade, List<ExceptionTrade> exceptionTrades) {
        dismissLoading();
        // Any exception trades make the submit count as failed. Error feedback with the fallback
        // message plays and ExceptionTradeActivity opens; its ignore or confirm event later clears
        // the list.
        if (exceptionTrades != null && exceptionTrades.size() > 0) {
            onSubmitError(null);
            ExceptionTradeActivity.start(this, TradeStatus.SEND.key, exceptionTrades, true);
            return;
        }

        FeedbackUtils.showToastRes(this, 2131757578, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
        if (scanEnabled) {
            speakTradeExpressType(trade);
        }
        // In both submit paths the list holds one trade when submitTrade is called, so index 0 is
        // the trade just sent. For example, after onSelectTradeEvent it is the tapped trade.
        markFirstTradeFinished();
        // Refreshes the pending count after a clean submit.
        loadTodoCount();
    }

    private void markFirstTradeFinished() {
        if (trades == null || trades.size() == 0) {
            return;
        }
        trades.get(0).setIsFinished(true);
        adapter.notifyItemChanged(0);
    }

    @Subscribe
    public void onSelectTradeEvent(SelectTradeEvent event) {
        // Acts only while several trades await a choice. With a single trade, that trade was
        // already submitted on load, so tapping its row does nothing.
        if (trades != null && trades.size() > 1) {
            // The shared list is cut down in place to the chosen trade, so the adapter shows only
            // that row and markFirstTradeFinished later marks it.
            trades.clear();
            trades.add(event.getTrade());
            refreshTradeList();
            submitTrade(event.getTrade());
        }
    }

    @Subscribe
    public void onIgnoreExceptionTradeEvent(IgnoreExceptionTradeEvent event) {
        clearTrades();
    }

    @Subscribe
    public void onConfirmExceptionTradeEvent(ConfirmExceptionTradeEvent event) {
        clearTrades();
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Blocks new codes while a request is in flight; onLoadingDismissed enables the field
        // again.
        mEtBillCode.setEnabled(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mEtBillCode.setEnabled(true);
    }

    @Override
    protected void onSecondaryKeyUp() {

    }

    @Override
    protected void onPrimaryKeyUp() {
        // Acts as a tap on the back area only when that area could be tapped itself.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before delegating to the base onCreate, so handler is non-null for
        // speakExpressType from then on.
        handler = new Handler();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Speech hooks run only when the setting enabled speech in onViewReady.
        if (scanEnabled) {
            resumeTts();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (scanEnabled) {
            pauseTts();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scanEnabled) {
            releaseTts();
        }
    }

    private void resumeTts() {
        if (ttsEngine != null) {
            ttsEngine.ensureInitialized();
        }
    }

    private void pauseTts() {
        if (ttsEngine != null) {
            ttsEngine.stop();
        }
    }

    private void releaseTts() {
        if (ttsEngine != null) {
            ttsEngine.release();
            // Cleared so that later calls through resumeTts, pauseTts and speakExpressType find no
            // speaker and do nothing.
            ttsEngine = null;
        }
    }

    @OnTouch
    public boolean hideKeyboard(View view) {
        // Posted so the keyboard is hidden after the touch is handled. Returning false leaves the
        // touch unconsumed, so the view still handles it normally.
        view.post(this::focusBillCode);
        return false;
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // With trades on screen the user must confirm leaving; otherwise the activity closes at
        // once.
        if (trades != null && trades.size() > 0) {
            confirmDialog.show();
        } else {
            finish();
        }
    }

    @OnClick
    public void back() {
        onBackPressed();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, StockOutActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance in the task and removes activities
        // above it, instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
