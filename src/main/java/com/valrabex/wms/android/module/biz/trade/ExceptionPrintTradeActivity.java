/*
 * Shows the trades whose printing failed and lets the operator either confirm them and continue or
 * cancel their printing. Callers use launch or launchWithPrintName, which start the activity and
 * post the trade list as a sticky event; the subscriber turns each Trade into an ExceptionTrade
 * row and collects its id, and onViewReady then fills the summary and list, or closes the screen
 * when nothing arrived. Both buttons send the collected ids and the printer name to the remote
 * trade API with a loading state shown. On success the screen closes and posts a confirm or cancel
 * event; on error it plays a sound and shows a toast.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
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
import com.valrabex.wms.android.event.print.PrintCancelEvent;
import com.valrabex.wms.android.event.print.PrintConfirmEvent;
import com.valrabex.wms.android.event.trade.TradeListAlertEvent;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 打印异常
 */
public class ExceptionPrintTradeActivity extends BaseActivity {

    /**
     * Set in initServices and used by both submit paths.
     */
    private TradeRemoteApi tradeService;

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
    @BindView(R.id.tv_summary)
    TextView mTvSummary;
    @BindView(R.id.rv_exception_list)
    RecyclerView mRvExceptionList;
    @BindView(R.id.tv_continue_working)
    TextView mTvContinueWorking;

    private ExceptionPrintTradeAdapter adapter;
    /**
     * Rows for the list, built from the sticky event; null until that event is handled.
     */
    private List<ExceptionTrade> trades;
    /**
     * Holds the trade ids, not the trade numbers, in the same order as the rows; both remote calls
     * receive this list.
     */
    private List<String> tradeNos;
    /**
     * Printer name read from the launch intent; null when started through launch.
     */
    private String printName;
    @BindView(R.id.tv_restart_printing)
    TextView mTvRestartPrinting;

    /**
     * Same as launchWithPrintName with no printer name.
     */
    public static void launch(Context context, List<Trade> trades) {
        launchWithPrintName(context, trades, null);
    }

    public static void launchWithPrintName(Context context, List<Trade> trades, String printName) {
        Intent intent = new Intent(context, ExceptionPrintTradeActivity.class);
        intent.putExtra("print_name", printName);
        context.startActivity(intent);
        // The list travels as a sticky EventBus event, not as an intent extra; because it is
        // sticky, it still reaches the subscriber when that registers after this post.
        EventBus.getDefault().postSticky(new TradeListAlertEvent(trades));
    }

    /**
     * 初始化服务
     */
    @Override
    protected void initServices() {
        super.initServices();
        this.tradeService = TradeRepositoryImpl.getInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exception_print_trade;
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // A completed login closes this screen.
        finish();
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // Read here so printName is in place before either button can submit.
            printName = intent.getStringExtra("print_name");
        }
    }

    @Override
    protected void initData() {
        // Clears the toolbar's side insets so the custom left and right layouts reach its edges.
        this.mToolbar.setContentInsetsAbsolute(0, 0);
        this.mToolbar.setBackgroundColor(getResources().getColor(R.color.color_white));

        this.mTvTitle.setVisibility(View.VISIBLE);

        //左按钮
        this.mLayoutLeft.setVisibility(View.VISIBLE);
        this.mIvLeft.setImageResource(R.drawable.ic_back);
        this.mIvLeft.setVisibility(View.VISIBLE);

        // 标题
        this.mTvTitle.setText(R.string.exception_handling);
        this.mTvTitle.setVisibility(View.VISIBLE);

        //右按钮
        this.mLayoutRight.setVisibility(View.GONE);
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // While a request runs the right layout ignores clicks, which also makes onSecondaryKeyUp
        // skip it.
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    @Override
    protected void onViewReady() {
        // Closes at once when no trades were received, whether the event carried an empty list or
        // was not delivered, so an empty exception list is not shown.
        if (this.trades == null || this.trades.size() == 0) {
            finish();
            return;
        }
        updateSummary();
        refreshAdapter();
    }

    /**
     * 初始化异常列表
     */
    @Override
    protected void initListeners() {
        this.mRvExceptionList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        this.mRvExceptionList.setHasFixedSize(true);
        this.adapter = new ExceptionPrintTradeAdapter(this);
        this.mRvExceptionList.setAdapter(adapter);
    }

    @Override
    protected void onPrimaryKeyUp() {
        // Maps the device's primary key to the back button, only while that button is visible,
        // enabled and clickable, the same conditions a touch would need.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // The secondary key presses the right layout under the same checks; since initData hides
        // that layout, this does nothing unless it is shown again.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Subscribe(sticky = true)
    public void onSendExceptionTradeDataEvent(TradeListAlertEvent event) {
        // Each call replaces both lists, so a second event discards the rows of the first instead
        // of adding to them.
        if (null != event) {
            List<Trade> trades = event.getTrades();
            this.trades = new ArrayList<>();
            tradeNos = new ArrayList<>();
            if (null != trades && trades.size() > 0) {
                for (Trade trade : trades) {
                    tradeNos.add(trade.getTradeId());
                    ExceptionTrade exceptionTrade = new ExceptionTrade();
                    exceptionTrade.setTradeNo(trade.getTradeNo());
                    exceptionTrade.setPrintBatchSN(trade.getPrintBatchSN());
                    exceptionTrade.setExpressNo(trade.getExpressNo());
                    // Each row's message is a tip string formatted with that trade's number.
                    exceptionTrade.setMsg(getString(R.string.exception_print_tip, trade.getTradeNo()));
                    this.trades.add(exceptionTrade);
                }
            }
            // Removing the sticky event keeps it from being delivered again to this or a later
            // instance when they register.
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @OnClick
    public void back() {
        finish();
    }

    /**
     * 提交
     */
    @OnClick
    public void continueWorking() {
        submitContinueWorking();
    }

    private void updateSummary() {
        // With three trades the summary string is formatted with 3; a null list gives 0.
        this.mTvSummary.setText(getString(R.string.print_exception_summary, trades == null ? 0 : trades.size()));
    }

    private void refreshAdapter() {
        // Hands the adapter the same list object and redraws every row.
        this.adapter.setTrades(trades);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * 提交继续作业
     */
    private void submitContinueWorking() {
        // With no ids there is nothing to confirm, so it returns without a loading state or any
        // message.
        if (tradeNos == null || tradeNos.size() == 0) {
            return;
        }
        showLoading();
        // Each callback path goes through a show method that dismisses the loading state started
        // just above.
        this.tradeService.confirmTradePrinting(tradeNos, printName, new ResponseCallback<BaseResponse>(this) {
            @Override
            public void onSuccess(BaseResponse response) {
                showContinueWorkingSuccess();
            }

            @Override
            public void onError(int code, String message) {
                showContinueWorkingFailure(message);
            }
        });
    }

    /**
     * 显示继续作业失败通知
     *
     * @param message 消息
     */
    private void showContinueWorkingFailure(String message) {
        dismissLoading();
        // Falls back to a default failure text when the server message is null or empty.
        if (!StringUtils.isNotEmpty(message)) {
            message = getString(R.string.can_t_work_in_success);
        }
        // A feedback sound is played together with the toast.
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * 显示继续作业成功通知
     */
    private void showContinueWorkingSuccess() {
        dismissLoading();
        FeedbackUtils.showToastMessage(this, getString(R.string.work_in_success), Toast.LENGTH_SHORT);
        // Closes the screen and then posts a non-sticky PrintConfirmEvent, so only subscribers
        // registered at that moment receive it.
        finish();
        EventBus.getDefault().post(new PrintConfirmEvent());
    }

    /**
     * 重新打印
     */
    @OnClick
    public void restartPrinting() {
        submitRestartPrinting();
    }

    /**
     * 提交重新打印
     */
    private void submitRestartPrinting() {
        // Same guard as for confirming: with no ids nothing is sent.
        if (tradeNos == null || tradeNos.size() == 0) {
            return;
        }
        showLoading();
        // Mirrors submitContinueWorking but calls cancelTradePrinting for the same ids and printer
        // name.
        this.tradeService.cancelTradePrinting(tradeNos, printName, new ResponseCallback<BaseResponse>(this) {
            @Override
            public void onSuccess(BaseResponse response) {
                showRestartPrintingSuccess();
            }

            @Override
            public void onError(int code, String message) {
                showRestartPrintingFailure(message);
            }
        });
    }

    /**
     * 显示重新打印失败通知
     *
     * @param message 消息
     */
    private void showRestartPrintingFailure(String message) {
        dismissLoading();
        if (!StringUtils.isNotEmpty(message)) {
            // Falls back to the default reprint failure text when the message is null or empty.
            message = getString(R.string.restart_print_failure);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * 显示重新打印成功通知
     */
    private void showRestartPrintingSuccess() {
        dismissLoading();
        FeedbackUtils.showToastMessage(this, getString(R.string.restart_print_success), Toast.LENGTH_SHORT);
        // Closes the screen and then posts a non-sticky PrintCancelEvent.
        finish();
        EventBus.getDefault().post(new PrintCancelEvent());
    }
}
