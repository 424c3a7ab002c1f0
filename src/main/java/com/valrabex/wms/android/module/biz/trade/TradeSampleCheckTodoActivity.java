/*
 * Lets the user enter a bill code, looks up sample-check trades for it and opens the check screen
 * for the chosen trade. Both the field's execute watcher and its editor action call
 * submitBillCode, which clears the field and passes a non-blank code to queryTrade. The remote
 * answer lands in onQueryTrades or showQueryFailure, which store the result in trades and redraw
 * through refreshTradeList. A SelectTradeEvent opens the trade it carries, and a PickStartEvent
 * empties the list.
 */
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

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.trade.PickStartEvent;
import com.valrabex.wms.android.event.trade.SelectTradeEvent;
import com.valrabex.wms.android.model.trade.GetTradeListResponse;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class TradeSampleCheckTodoActivity extends BaseActivity {
    /** 打开样品验货任务页 */
    public static void start(Context context) {
        Intent intent = new Intent(context, TradeSampleCheckTodoActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses an instance already on the back stack, closing
        // the activities above it, instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv_trade_list)
    RecyclerView mRvTradeList;
    @BindView(R.id.layout_empty)
    View mLayoutEmpty;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.et_bill_code)
    ExecutableEditText mEtBillCode;

    /**
     * Created in initListeners; refreshTradeList dereferences it, so that setup must run before
     * any query result or event arrives.
     */
    private ExamineTodoAdapter examineTodoAdapter;
    private TradeRemoteApi tradeService;
    /**
     * Last query result, shared by the callbacks, the event handlers and refreshTradeList; null
     * and empty both mean the empty view is shown.
     */
    private List<Trade> trades;

    @Override
    protected int getLayoutId() {
        return 2131493352;
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The hardware key is forwarded only when the back area is visible, enabled and clickable,
        // so it does nothing while that area is hidden or disabled.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {}

    @Override
    protected void onLoadingShown() {
        // Disabling the field for the duration of the loading indicator keeps a new code from
        // being submitted while a query is pending.
        super.onLoadingShown();
        // 单据号输入框
        mEtBillCode.setEnabled(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        // 单据号输入框
        mEtBillCode.setEnabled(true);
    }

    @Override
    protected void onViewReady() {}

    /** 返回按钮 */
    @OnClick(R.id.layout_left)
    public void back() {
        finish();
    }

    @Override
    protected void initViews() {}

    /** 初始化服务 */
    @Override
    protected void initServices() {
        super.initServices();
        // 订单服务
        tradeService = TradeRepositoryImpl.getInstance();
    }

    /** 初始化数据 */
    @Override
    protected void initData() {
        // Zero insets let the custom left area and title start at the toolbar edge instead of
        // after the default inset.
        mToolbar.setContentInsetsAbsolute(0, 0);
        // 左按钮
        mLayoutLeft.setVisibility(View.VISIBLE);
        // 左图标
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);
        // 标题
        mTvTitle.setText(2131756881);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    /** 初始化监听 */
    @Override
    protected void initListeners() {
        // 订单列表
        mRvTradeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvTradeList.setHasFixedSize(true);
        examineTodoAdapter = new ExamineTodoAdapter(this);
        mRvTradeList.setAdapter(examineTodoAdapter);
        // 列表为空提示
        mTvEmpty.setText(2131755605);
        // 单据号
        mEtBillCode.setHint(2131755533);
        mEtBillCode.setExecutableArea(2);
        mEtBillCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText target) {
                submitBillCode();
            }

            @Override
            public void onContentChanged(EditText target) {}
        });
        // This route covers the IME done action and hardware Enter, separate from the execute
        // watcher; both paths end in submitBillCode.
        mEtBillCode.setOnEditorActionListener((TextView view, int actionId, KeyEvent event) -> onEditorAction(view,actionId,event));
        // Focus starts on the field so input goes straight into it without a tap.
        mEtBillCode.requestFocus();
    }

    /** 隐藏键盘 */
    @OnTouch
    public boolean hideKeyboard(View view) {
        // Posting runs the hiding after the current touch has been dispatched. Returning false
        // leaves the touch unconsumed, so the container's normal touch handling still runs.
        view.post(()->resetFocus());
        return false;
    }

    private void resetFocus() {
        hideSoftInputFrom(mEtBillCode);
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A hardware Enter press delivers a down and an up event, and only the up passes this
        // test, so one press submits once. Returning true for every action stops any default IME
        // handling from following.
        if (EditorInfo.IME_ACTION_DONE == actionId || (event != null
            && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            submitBillCode();
        }
        return true;
    }

    /** 登录后续处理 */
    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    /** 验货完成后清空列表 */
    @Subscribe
    public void onFinishExamineEvent(PickStartEvent event) {
        // Clearing trades and redrawing brings back the empty view.
        trades = null;
        refreshTradeList();
    }

    /** 刷新订单列表 */
    private void refreshTradeList() {
        examineTodoAdapter.setTrades(trades);
        examineTodoAdapter.notifyDataSetChanged();
        // Null and an empty list are treated alike: the list is hidden and the empty view shown.
        boolean empty = trades == null || trades.size() == 0;
        mLayoutEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        mRvTradeList.setVisibility(empty ? View.GONE : View.VISIBLE);

    }

    /** 提交单据号 */
    private void submitBillCode() {
        // Trimmed, so " A123 " is queried as "A123", and an entry of only spaces becomes empty and
        // is not queried.
        String billCode = mEtBillCode.getText() != null ? mEtBillCode.getText().toString().trim() : "";
        // The field is emptied whether or not the code turns out to be usable.
        mEtBillCode.setText(null);
        hideKeyboard(mEtBillCode);
        if (StringUtils.isNotEmpty(billCode)) {
            queryTrade(billCode);
        }
    }

    /** 查询出库单 */
    private void queryTrade(String billCode) {
        showLoading();
        // The callback is built with this activity. Success passes the trade list to onQueryTrades
        // and errors go to showQueryFailure; both dismiss the loading shown above.
        tradeService.loadTradeSampleCheckTodoList(billCode, new ResponseCallback<GetTradeListResponse>(this) {
            @Override
            public void onSuccess(GetTradeListResponse response) {
                onQueryTrades(response.getTradeList());
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                showQueryFailure(errorMsg);
            }
        });
    }

    /** 显示查询失败 */
    private void showQueryFailure(String errorMsg) {
        dismissLoading();
        // A failure also drops the previous result, so the old list disappears rather than staying
        // on screen.
        trades = null;
        // When the server gives no message, a local string resource is used instead, so the toast
        // is never blank.
        if (!StringUtils.isNotEmpty(errorMsg)) {
            errorMsg = getString(2131757233);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, errorMsg, Toast.LENGTH_SHORT);
        refreshTradeList();
    }

    private void onQueryTrades(List<Trade> queriedTrades) {
        dismissLoading();
        // An empty result is routed through showQueryFailure with its own message, so it plays the
        // error sound and shows the empty view like a failed call.
        if (queriedTrades == null || queriedTrades.size() == 0) {
            String errorMsg = getString(2131757593);
            showQueryFailure(errorMsg);
            return;
        }
        this.trades = queriedTrades;
        // 刷新列表
        refreshTradeList();
        // Exactly one match opens at once. With more than one, the list stays until a SelectTradeEvent
        // picks a trade.
        if (trades.size() == 1) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            openTrade(queriedTrades.get(0));
        }
    }

    /** 打开出库单 */
    private void openTrade(Trade trade) {
        // A null trade, such as one from an event that carries none, is ignored.
        if (trade == null) return;
        TradeSampleCheckActivity.start(this, trade);
    }

    /** 选中出库单 */
    @Subscribe
    public void onSelectTradeEvent(SelectTradeEvent event) {
        // Loading is dismissed before opening, whatever state the screen was in when the event
        // arrived.
        dismissLoading();
        // 选中出库单
        Trade trade = event.getTrade();
        openTrade(trade);
    }
}
