/*
 * Shows one bulk-shipment trade passed in through the Intent and lets the operator submit it with
 * the BULK_SEND status. When the storage policy has serial numbers on, onViewReady first asks the
 * server for pending exception trades. If there are any, it opens the exception screen. Otherwise,
 * or if that request fails, it loads the serial-number summary, whose total and entered counts
 * decide the commit text colour and whether submit() proceeds. Progress events add to the entered
 * count. Every exit path (exit dialog, successful submit, handled exception trades) finishes this
 * screen and then posts FinishStockOutEvent so the other stock-out screens subscribed to it close
 * too.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.trade.ConfirmExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.FinishStockOutEvent;
import com.valrabex.wms.android.event.trade.IgnoreExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.UpdateBulkInputSnProgressEvent;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.trade.BulkStatus;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.GetExceptionTradeListResponse;
import com.valrabex.wms.android.model.trade.GetTradeSnSummaryResponse;
import com.valrabex.wms.android.model.trade.SubmitTradeResponse;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.trade.TradeStatus;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.trade.ExceptionTradeActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BulkStockOutActivity extends BaseActivity {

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
    /* 基础信息 */
    @BindView(R.id.layout_trade)
    View mLayoutTrade;
    @BindView(R.id.tv_trade_no)
    TextView mTvTradeNo;
    @BindView(R.id.tv_bulk_status)
    TextView mTvBulkStatus;
    // 商品数量
    @BindView(R.id.tv_sku_num)
    TextView mTvSkuNum;
    @BindView(R.id.tv_print_batch_sn)
    TextView mTvPrintBatchSn;
    // 交易类型
    @BindView(R.id.tv_trade_type)
    TextView mTvTradeType;
    // 物流
    @BindView(R.id.tv_delivery)
    TextView mTvDelivery;
    // 物流单号
    @BindView(R.id.tv_express_no)
    TextView mTvExpressNo;
    // 收件人
    @BindView(R.id.tv_receiver_name)
    TextView mTvReceiverName;
    // 收件人手机号
    @BindView(R.id.tv_receiver_mobile)
    TextView mTvReceiverMobile;
    // 收件人地址
    @BindView(R.id.tv_receiver_address)
    TextView mTvReceiverAddress;
    /* 序列号 */
    @BindView(R.id.layout_sn)
    View mLayoutSn;
    // 序列号总数
    @BindView(R.id.tv_sn_total_num)
    TextView mTvSnTotalNum;
    // 序列号已录入数量
    @BindView(R.id.tv_sn_current_num)
    TextView mTvSnCurrentNum;

    /**
     * Read from the "trade" extra in initViews. If it stays null, onViewReady loads nothing and
     * back press finishes without asking for confirmation.
     */
    private Trade trade;
    private TradeRemoteApi tradeService;
    /**
     * Set only from the server summary, not from the storage policy. While it is false,
     * isSnCountMatched returns true whatever the counts are.
     */
    private boolean snEnabled = false; // 当前交易单是否需要录入序列号
    /**
     * Kept as the server's strings and parsed with NumberUtil.toInt only when compared or
     * incremented. Null or empty counts as 0 in isSnCountMatched.
     */
    private String snTotalNum; // 序列号校验数
    private String snCurrentNum; // 序列号已录入数

    /**
     * Both dialogs are built once in initListeners. onBackPressed calls exitDialog.show() without
     * a null check.
     */
    private CustomAlertDialog exitDialog;
    private CustomAlertDialog submitDialog;

    /**
     * The Trade travels as a Serializable extra under the key "trade", which is the key initViews
     * reads back.
     */
    public static void start(Context context, Trade trade) {
        Intent intent = new Intent(context, BulkStockOutActivity.class);

        intent.putExtra("trade", trade);
        context.startActivity(intent);
    }

    /**
     * Used by both submit() and updateSubmitButton, so the commit colour and the real check agree.
     * A null trade or null bulk status gives false, and so does PICKING.
     */
    private boolean isBulkStatusSubmittable() {
        // 集货状态为无或已完成时为可提交状态
        return trade != null && trade.getBulkStatus() != null
                && (BulkStatus.NONE.key == trade.getBulkStatus().intValue()
                        || BulkStatus.FINISHED.key == trade.getBulkStatus().intValue());
    }

    /**
     * Example with snEnabled true: a total of "5" and a current count of "3" give 5 != 3, so
     * false. If both strings are empty, both become 0 and the result is true.
     */
    private boolean isSnCountMatched() {
        // 序列号校验数(录入)与序列号已录入数(实际)是否相等
        int totalNum = StringUtils.isNotEmpty(snTotalNum) ? NumberUtil.toInt(snTotalNum) : 0;
        int currentNum = StringUtils.isNotEmpty(snCurrentNum) ? NumberUtil.toInt(snCurrentNum) : 0;
        return !snEnabled || totalNum == currentNum;
    }

    /**
     * The ViewBinding attaches this to layout_left. It goes through onBackPressed so the toolbar
     * arrow asks the same exit question as the system back key.
     */
    @OnClick
    public void back() {
        onBackPressed();
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (null != intent) {
            trade = (Trade) intent.getSerializableExtra("trade");
        }
    }

    @Override
    protected void initServices() {
        super.initServices();
        tradeService = TradeRepositoryImpl.getInstance();
    }

    @Override
    protected void initData() {
        // The commit text starts in the pale colour and only changes when updateSubmitButton runs.
        // The colour is visual only, because submit() repeats both checks itself.
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_base_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.bulk_order);
        mTvTitle.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.commit);
        // 初始化是右上角为不可用
        mTvRight.setTextColor(getResources().getColor(R.color.color_FFBBA4));
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        // 退出确认弹框
        exitDialog = new CustomAlertDialog(this);
        exitDialog.setTitleRes(R.string.dialog_title_cancel);
        exitDialog.setMessageRes(R.string.dialog_msg_cancel_pick);

        exitDialog.setNegativeButton(R.string.cancel, this::onExitDialogCancel);
        exitDialog.setPositiveButton(R.string.confirm, this::onExitDialogConfirm);
        // 提交确认弹框
        submitDialog = new CustomAlertDialog(this);
        submitDialog.setTitleRes(R.string.dialog_title_submit);
        submitDialog.setMessageRes(R.string.dialog_msg_submit);

        submitDialog.setNegativeButton(R.string.cancel, this::onSubmitDialogCancel);
        submitDialog.setPositiveButton(R.string.confirm, this::onSubmitDialogConfirm);
    }

    @Override
    protected void onViewReady() {
        // With no trade, nothing is bound or loaded and every view keeps its layout defaults.
        if (null == trade) {
            return;
        }

        // The policy is read from a static holder on FinishStockOutEvent. With no policy, or with serial
        // numbers off, no summary is loaded and mLayoutSn keeps its layout visibility.
        StoragePolicy policy = storageStore.getStoragePolicy();

        // Only when a policy exists and enables serial numbers does the exception-check, then
        // summary, chain start. bindTrade below runs right after the request is started, without
        // waiting for it.
        if (null != policy) {// 序列号相关操作(若要录入序列号的时候才关心待确认的交易列表)
            if (policy.getEnableSn()) {
                checkExceptionTrades();
            }
        }

        // 数据绑定
        bindTrade();
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // After a successful re-login this screen closes instead of reloading the trade.
        finish();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The hardware key acts like a tap on the back area, but only when that area is visible,
        // enabled and clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE
                && mLayoutLeft.isEnabled()
                && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // Taps the commit area. It is unclickable while loading (see onLoadingShown), so the key
        // does nothing while a request is running.
        if (mLayoutRight.getVisibility() == View.VISIBLE
                && mLayoutRight.isEnabled()
                && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Together with the isLoadingShowing check in submit(), this blocks a second submission
        // while submitBulkTrade's request is pending.
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    @Override
    public void onBackPressed() {
        // With a trade there is work to cancel, so the operator confirms first. Without one the
        // screen just closes.
        if (trade != null) {
            exitDialog.show();
        } else {
            finish();
        }
    }

    @Subscribe
    public void onFinishStockOutEvent(FinishStockOutEvent event) {
        // 出库完成，退出
        finish();
    }

    /**
     * While BulkInputSerialNumberActivity is open, this screen stays so it keeps receiving
     * progress events. Otherwise it finishes first and then posts FinishStockOutEvent so the rest of the
     * flow closes too.
     */
    @Subscribe
    public void onConfirmExceptionTradeEvent(ConfirmExceptionTradeEvent event) {
        // 若输入序列号界面已打开则不关闭此界面
        if (null != AppManager.getInstance().findActivity(BulkInputSerialNumberActivity.class)) {
            return;
        }

        finish();
        EventBus.getDefault().post(new FinishStockOutEvent());// 通知其他界面关闭
    }

    /**
     * Same handling as onConfirmExceptionTradeEvent: stay while the serial input screen exists,
     * otherwise finish and tell the rest of the flow to close.
     */
    @Subscribe
    public void onIgnoreExceptionTradeEvent(IgnoreExceptionTradeEvent event) {
        // 若输入序列号界面已打开则不关闭此界面
        if (null != AppManager.getInstance().findActivity(BulkInputSerialNumberActivity.class)) {
            return;
        }

        finish();
        EventBus.getDefault().post(new FinishStockOutEvent());// 通知其他界面关闭
    }

    @Subscribe
    public void onUpdateBulkInputSnProgressEvent(UpdateBulkInputSnProgressEvent event) {
        // 已录入数
        snCurrentNum = String.valueOf(
                (NumberUtil.toInt(snCurrentNum) + NumberUtil.toInt(event.getCode())));
        mTvSnCurrentNum.setText(snCurrentNum);
        updateSubmitButton();
    }

    @OnClick
    public void gotoTradeDetail() {
        // Opens the SKU line list for the same trade.
        if (null != trade) {
            BulkStockOutSkuListActivity.start(this, trade);
        }
    }

    @OnClick
    public void gotoTradeSn() {
        if (null != trade) {
            // Opens the per-SKU serial list for the same trade. layout_sn is hidden when the
            // summary disables serials.
            BulkStockOutSnSkuListActivity.start(this, trade);
        }
    }

    @OnClick
    public void submit() {
        if (isLoadingShowing()) {
            return;
        }

        // Bulk status is checked before the serial counts, so a non-submittable status shows its
        // own toast even if the counts also differ.
        if (!isBulkStatusSubmittable()) {
            FeedbackUtils.showToastRes(this, R.string.error_bulk_status_not_submittable,
                    Toast.LENGTH_SHORT);
            return;
        }

        if (!isSnCountMatched()) {
            FeedbackUtils.showToastRes(this, R.string._invalid_sn_total_num,
                    Toast.LENGTH_SHORT);
            return;
        }

        // Nothing is sent yet. The request starts only from the dialog's confirm button.
        submitDialog.show();
    }

    // 序列号相关[S]=================================================
    private void checkExceptionTrades() {
        // The trade number filters the exception-trade query to this trade under the BULK_SEND
        // status.
        String tradeNo = trade != null ? trade.getTradeNo() : null;

        tradeService.loadExceptionTradeListByFlags(tradeNo, TradeStatus.BULK_SEND.key,
                false, false, new ResponseCallback<GetExceptionTradeListResponse>(this) {

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        onExceptionTradesError(errorMessage);
                    }

                    @Override
                    public void onSuccess(GetExceptionTradeListResponse response) {
                        onExceptionTradesLoaded(response.getExceptionTradeList());
                    }

                });
    }

    /**
     * The error message is dropped so that serial progress is still shown.
     */
    private void onExceptionTradesError(String errorMessage) {
        // 加载出错时忽略错误消息，继续加载序列号汇总
        loadTradeSnSummary();
    }

    private void onExceptionTradesLoaded(List<ExceptionTrade> exceptionTrades) {
        // If exception trades are pending, the summary is not loaded. snEnabled stays false and
        // the counts stay null until a confirm or ignore event decides whether this screen closes.
        if (exceptionTrades != null && exceptionTrades.size() > 0) {// 存在待确认的例外交易单列表
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);// 异常反馈

            ExceptionTradeActivity.start(this, TradeStatus.BULK_SEND.key,
                    exceptionTrades, true);// 跳转异常处理
        } else {
            // 进行后续操作
            loadTradeSnSummary();
        }
    }

    /**
     * Reached from both outcomes of the exception check. The result ends in refreshSnProgress
     * either way.
     */
    private void loadTradeSnSummary() {
        if (trade == null) {
            return;
        }

        String tradeId = trade.getTradeId();

        tradeService.loadTradeSnSummary(tradeId, new ResponseCallback<GetTradeSnSummaryResponse>(
                this) {

            @Override
            public void onError(int errorCode, String errorMessage) {
                onSnSummaryError(errorMessage);
            }

            @Override
            public void onSuccess(GetTradeSnSummaryResponse response) {
                onSnSummaryLoaded(response.getEnableSn(), response.getTotalNum(),
                        response.getCurrentNum());
            }

        });
    }

    /**
     * Refreshes with whatever values are already held. On a first load snEnabled is still false,
     * so the serial layout is hidden.
     */
    private void onSnSummaryError(String errorMessage) {
        refreshSnProgress();
    }

    private void onSnSummaryLoaded(boolean enableSn, String totalNum, String currentNum) {
        // When serials are off, the old counts are kept but ignored, because the layout is hidden
        // and isSnCountMatched skips the comparison.
        this.snEnabled = enableSn;

        if (enableSn) {
            this.snTotalNum = totalNum;
            this.snCurrentNum = currentNum;
        }

        refreshSnProgress();
    }
    // 序列号相关[E]--------------------------------------------------

    // 页面相应交互操作[S]=================================================
    private void onExitDialogCancel(View view) {
        exitDialog.dismiss();
    }

    private void onExitDialogConfirm(View view) {
        exitDialog.dismiss();

        // Finishes before posting, so this screen's own onFinishStockOutEvent only calls finish()
        // again on a screen that is already finishing.
        finish();

        EventBus.getDefault().post(new FinishStockOutEvent());// 通知其他界面关闭
    }

    private void onSubmitDialogCancel(View view) {
        submitDialog.dismiss();
    }

    private void onSubmitDialogConfirm(View view) {
        // Dismissing first keeps the dialog from covering the loading indicator that
        // submitBulkTrade shows.
        submitDialog.dismiss();

        submitBulkTrade();
    }
    // 页面相应交互操作[E]--------------------------------------------------

    // 数据绑定[S]=================================================
    private void bindTrade() {
        // Assumes trade is non-null. The only caller is onViewReady, after its null check.
        mTvTradeNo.setText(trade.getTradeNo());
        // The status label is filled and shown only for PICKING. Any other or null status gives
        // empty, hidden text.
        mTvBulkStatus.setText(
                trade.getBulkStatus() != null
                        && BulkStatus.PICKING.key == trade.getBulkStatus().intValue()
                        ? BulkStatus.PICKING.getValue(this) : "");
        mTvBulkStatus.setVisibility(
                trade.getBulkStatus() != null
                        && BulkStatus.PICKING.key == trade.getBulkStatus().intValue()
                        ? View.VISIBLE : View.GONE);
        mTvSkuNum.setText(String.valueOf(trade.getSkuNum()));
        mTvPrintBatchSn.setText(trade.getPrintBatchSN());
        // The print batch number is hidden when it is empty or null.
        mTvPrintBatchSn.setVisibility(StringUtils.isNotEmpty(trade.getPrintBatchSN())
                ? View.VISIBLE : View.GONE);
        mTvTradeType.setText(trade.getTradeType());
        mTvDelivery.setText(trade.getDeliveryName());
        mTvExpressNo.setText(trade.getExpressNo());
        mTvReceiverName.setText(trade.getReceiverName());
        mTvReceiverMobile.setText(trade.getReceiverMobile());
        mTvReceiverAddress.setText(trade.getReceiverFullAddress());
    }
    // 数据绑定[E]--------------------------------------------------

    // 界面显示刷新[S]=================================================
    private void refreshSnProgress() {
        // 刷新序列号进度条信息
        mLayoutSn.setVisibility(snEnabled ? View.VISIBLE : View.GONE);

        mTvSnTotalNum.setText(snTotalNum);
        mTvSnCurrentNum.setText(snCurrentNum);
        // 更新提交按钮状态(以序列号总数与已录入数关联操作)
        updateSubmitButton();
    }
    // 界面显示刷新[E]--------------------------------------------------

    // 交货提交[S]=================================================
    private void submitBulkTrade() {
        if (null == trade) {
            return;
        }

        // Showing the loading indicator triggers onLoadingShown, which makes the commit area
        // unclickable until onSubmitError or onSubmitResult dismisses it.
        showLoading();

        // The API takes a list of trade ids, so this single trade goes in a one-element list.
        List<String> tradeIdList = new ArrayList<String>();
        tradeIdList.add(trade.getTradeId());

        tradeService.submitTradesWithStatus(tradeIdList, TradeStatus.BULK_SEND.key, null,
                new ResponseCallback<SubmitTradeResponse>(this) {

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        onSubmitError(errorMessage);
                    }

                    @Override
                    public void onSuccess(SubmitTradeResponse response) {
                        onSubmitResult(response.getExceptionTradeList());
                    }

                });
    }
    // 交货提交[E]--------------------------------------------------

    // 交货提交[S]=================================================
    private void onSubmitError(String errorMessage) {
        // Also called with null from onSubmitResult. In that case the message is always the
        // generic stock-out error, and dismissLoading runs a second time.
        dismissLoading();

        if (!StringUtils.isNotEmpty(errorMessage)) {
            errorMessage = getString(R.string.error_stock_out);
        }

        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, errorMessage, Toast.LENGTH_SHORT);
    }

    private void onSubmitResult(List<ExceptionTrade> exceptionTradeList) {
        dismissLoading();

        // The server rejected the trade with exception trades. The operator gets error feedback
        // and the exception screen, and this screen stays open until a confirm or ignore event
        // closes it.
        if (exceptionTradeList != null && exceptionTradeList.size() > 0) {// 存在待确认的例外交易单列表
            onSubmitError(null);

            ExceptionTradeActivity.start(this, TradeStatus.BULK_SEND.key,
                    exceptionTradeList, true);
            return;
        }

        // On success the screen finishes first, then FinishStockOutEvent closes the rest of the flow.
        FeedbackUtils.showToastRes(this, R.string.success_stock_out, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);

        finish();

        EventBus.getDefault().post(new FinishStockOutEvent());// 通知其他界面关闭
    }
    // 交货提交[E]=================================================

    private void updateSubmitButton() {
        // Uses the same two checks as submit(). The strong colour means submit() would reach the
        // confirmation dialog.
        if (isBulkStatusSubmittable() && isSnCountMatched()) {
            mTvRight.setTextColor(getResources().getColor(R.color.color_FF5002));
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.color_FFBBA4));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bulk_stock_out;
    }
}
