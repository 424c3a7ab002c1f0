/*
 * Runs the match-trade-by-SKU workflow: the operator picks a storage locator, scans or types a
 * code, picks the matching SKU, and the server returns a trade whose goods match that SKU at that
 * locator, which is shown and then submitted. Control flows onViewReady → locator selector →
 * onInputSubmitted → searchSku → onSkuListLoaded (or the SKU selector and onSelectSkuEvent) →
 * queryTradeBySku → onTradeFound → submit dialog or autoSubmitIfNeeded → submitTrade →
 * onTradeSubmitted. The fields trade, tradeDetails, submitted, locator, pendingLocator,
 * printEnabled and workbenchCode are shared by all these steps, and resetState returns the screen
 * to its empty scanning state. Event-bus events bring back locator and SKU choices and reset the
 * screen after exception handling. After a clean submit, printing through the WebSocket print base
 * class starts when a workbench is configured.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.valrabex.wms.android.event.select.SelectSkuEvent;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.event.trade.ConfirmExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.IgnoreExceptionTradeEvent;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.SkuService;
import com.valrabex.wms.android.service2.SkuServiceImpl;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.service2.WorkbenchService;
import com.valrabex.wms.android.service2.WorkbenchServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.equipment.GetWorkbenchResponse;
import com.valrabex.wms.android.model.goods.GetSkuListResponse;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.print.ws.PrintModule;
import com.valrabex.wms.android.model.print.ws.WsPrintConfig;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.FindTradeGoodsMatchResponse;
import com.valrabex.wms.android.model.trade.SubmitTradeResponse;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.trade.TradeDetail;
import com.valrabex.wms.android.model.trade.TradeStatus;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.PrintWorkbenchConfigDialog;
import com.valrabex.wms.android.module.biz.goods.SkuSelectorActivity;
import com.valrabex.wms.android.module.biz.storage.LocatorSelectorActivity;
import com.valrabex.wms.android.module.print.ws.GroupPrintParams;
import com.valrabex.wms.android.module.print.ws.WebSocketPrintActivity;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Plugs into the WebSocket print base class by naming its print module and building group print
 * parameters from the held trade.
 */
public class MatchTradeBySkuActivity extends WebSocketPrintActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    LinearLayout mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.layout_right)
    LinearLayout mLayoutRight;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_locator)
    TextView mTvLocator;
    @BindView(R.id.layout_locator)
    LinearLayout mLayoutLocator;

    @BindView(R.id.layout_scan)
    LinearLayout mLayoutScan;
    @BindView(R.id.et_input)
    ExecutableEditText mEtInput;

    @BindView(R.id.layout_info)
    LinearLayout mLayoutInfo;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;

    @BindView(R.id.layout_trade)
    LinearLayout mLayoutTrade;
    @BindView(R.id.layout_owner)
    LinearLayout mLayoutOwner;
    @BindView(R.id.tv_owner)
    TextView mTvOwner;
    @BindView(R.id.tv_trade_no)
    TextView mTvTradeNo;
    @BindView(R.id.tv_delivery_no)
    TextView mTvDeliveryNo;
    @BindView(R.id.tv_delivery)
    TextView mTvDelivery;
    @BindView(R.id.tv_buyer_name)
    TextView mTvBuyerName;
    @BindView(R.id.tv_buyer_phone)
    TextView mTvBuyerPhone;
    @BindView(R.id.tv_buyer_msg)
    TextView mTvBuyerMsg;

    @BindView(R.id.rv_detail_list)
    RecyclerView mRvDetailList;

    /**
     * Created in initListeners; refreshTradeDetails skips it while it is still null.
     */
    private TradeSkuListAdapter adapter;

    private SkuService skuService;
    private WorkbenchService workbenchService;
    private TradeRemoteApi tradeService;

    /**
     * Restored from the saved print config in onViewReady and replaced only by the code the server
     * returns in onWorkbenchLoaded; it is nulled when printing is turned off. When it is empty,
     * checkWorkbench blocks manual print, trade lookup after a SKU search, and submit.
     */
    private String workbenchCode;
    private boolean printEnabled;
    /**
     * The locator used for every trade query; checkLocator requires both its id and its code to be
     * non-empty.
     */
    private Locator locator;
    /**
     * Last locator chosen in the selector; it becomes locator either at once or only after the
     * held trade has been released.
     */
    private Locator pendingLocator;

    /**
     * These four flags default to false and are loaded once in onViewReady from the storage
     * policy, the user profile and the current user.
     */
    private boolean enable3PL = false;
    private boolean enableSn = false;
    private boolean enableBatchSn = false;
    private boolean autoSubmitEnabled = false;

    /**
     * Non-null only while a matched trade is on screen; its presence makes back show the exit
     * dialog and makes a locator change ask before releasing the trade.
     */
    private Trade trade;
    private List<TradeDetail> tradeDetails;

    /**
     * Set only after a submit that returned no exception trades, so leaving the screen need not
     * release the trade; resetState clears it.
     */
    private boolean submitted = false;

    @BindView(R.id.layout_print_switch)
    LinearLayout mLayoutPrintSwitch;
    @BindView(R.id.iv_print_switch)
    ImageView mIvPrintSwitch;
    @BindView(R.id.tv_workbench_code)
    TextView mTvWorkbenchCode;
    @BindView(R.id.layout_manual_print)
    LinearLayout mLayoutManualPrint;

    /**
     * Every dialog is built in initListeners, so each handler that shows one relies on that having
     * run first.
     */
    private PrintWorkbenchConfigDialog printConfigDialog;
    private CustomAlertDialog manualPrintDialog;
    private CustomAlertDialog submitDialog;
    private CustomAlertDialog exitDialog;
    private CustomAlertDialog locatorChangedDialog;


    /**
     * Goes through onBackPressed so that a held trade still triggers the exit confirmation.
     */
    @OnClick(R.id.layout_left)
    public void back() {
        onBackPressed();
    }


    /**
     * events
     */

    @Subscribe
    public void onIgnoreExceptionTradeEvent(IgnoreExceptionTradeEvent holder) {
        // Ignoring or confirming exception trades ends the current trade the same way, by
        // returning to the empty scanning state.
        resetAfterEvent();
    }

    @Subscribe
    public void onConfirmExceptionTradeEvent(ConfirmExceptionTradeEvent holder) {
        resetAfterEvent();
    }

    @Subscribe
    public void onChangeLocatorEvent(ChangeLocatorEvent box) {
        // Stored before the check so that onTradeReleased can apply it after the confirm dialog
        // releases the trade.
        pendingLocator = box.getLocator();
        // Asks only when a trade is held and the current non-empty locator id differs, ignoring
        // case, from the new one; for example current "A1" and new "a1" is applied directly. A
        // first selection with no locator is also applied directly.
        if (trade != null && locator != null && pendingLocator != null
                && StringUtils.isNotEmpty(locator.getLocatorId())
                && !locator.getLocatorId().equalsIgnoreCase(pendingLocator.getLocatorId())) {
            locatorChangedDialog.show();
        } else {
            locator = pendingLocator;
            setLocator();
        }
    }

    @Subscribe
    public void onSelectSkuEvent(SelectSkuEvent event) {
        // Acts only when the SKU selector is on top and this screen sits directly beneath it, so
        // SKU selections made for other screens are ignored.
        if (AppManager.getInstance().getTopActivity() instanceof SkuSelectorActivity
                && AppManager.getInstance().getPreviousActivity() instanceof MatchTradeBySkuActivity) {
            queryTradeBySku(event.getSku());
        }
    }

    private void resetAfterEvent() {
        resetState();
    }

    @OnTouch(R.id.layout_input)
    public boolean hideInput() {
        hideSoftInputFrom(mEtInput);
        // Returning false leaves the touch unconsumed, so the layout still handles it normally.
        return false;
    }


    /**
     * print actions
     */

    @OnClick(R.id.layout_manual_print)
    public void manualPrint() {
        // Manual print needs a workbench code; without it only the toast is shown.
        if (!checkWorkbench()) {
            return;
        }

        manualPrintDialog.show();
    }

    private void onDialogCancel(View view) {
        manualPrintDialog.dismiss();
    }

    private void onDialogViewTrades(View view) {
        manualPrintDialog.dismiss();
        // The positive button resumes printing through the base class rather than starting a new
        // print.
        resumePrint();
    }

    @OnClick(R.id.layout_submit)
    public void submit() {
        // Taps during a running request are ignored so a second submit cannot start.
        if (isLoadingShowing()) {
            return;
        }

        if (checkSubmittable()) {
            submitDialog.show();
        }
    }

    private void onSubmitCancel(View view) {
        submitDialog.dismiss();
    }

    private void onSubmitConfirm(View view) {
        submitDialog.dismiss();
        submitTrade();
    }

    private void onExitDialogCancel(View view) {
        exitDialog.dismiss();
    }

    private void onExitDialogConfirm(View view) {
        exitDialog.dismiss();
        // an unsubmitted trade is released before leaving
        if (submitted || trade == null) {
            finish();
        } else {
            releaseTrade(true);
        }
    }

    private void onLocatorDialogCancel(View view) {
        locatorChangedDialog.dismiss();
    }

    private void onLocatorDialogConfirm(View view) {
        locatorChangedDialog.dismiss();
        // Releases without exiting; onTradeReleased then applies pendingLocator and clears the
        // screen.
        releaseTrade(false);
    }

    /**
     * Cancels the held trade on the server; the loading indicator is dismissed by whichever
     * callback runs. A null trade does nothing, so neither the exit nor the locator change then
     * goes ahead.
     */
    private void releaseTrade(final boolean shouldExit) {
        if (trade == null) {
            return;
        }
        showLoading();
        tradeService.cancelTrade(trade.getTradeId(), new ResponseCallback<BaseResponse>(this) {
            @Override
            public void onSuccess(BaseResponse response) {
                onTradeReleased(shouldExit);
            }

            @Override
            public void onError(int errorCode, String message) {
                onReleaseFailed(message);
            }
        });
    }

    private void onReleaseFailed(String message) {
        dismissLoading();
        // A null or empty server message falls back to the generic failure text; the trade stays
        // held.
        if (!StringUtils.isNotEmpty(message)) {
            message = getString(R.string.error_handler_failed);
        }
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * With shouldExit the screen closes after a success tone and toast; otherwise the pending
     * locator takes effect and the old trade is dropped from view.
     */
    private void onTradeReleased(boolean shouldExit) {
        dismissLoading();
        if (shouldExit) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
            FeedbackUtils.showToastMessage(this, getString(R.string.msg_success), Toast.LENGTH_SHORT);
            finish();
        } else {
            locator = pendingLocator;
            setLocator();
            resetState();
        }
    }

    /**
     * Clears only trade-related state; the locator and print settings stay as they are for the
     * next scan.
     */
    private void resetState() {
        trade = null;
        tradeDetails = null;
        submitted = false;

        showEmptyState();
    }

    @OnClick(R.id.layout_locator)
    public void changeLocator() {
        openLocatorSelector();
    }

    @OnClick(R.id.layout_print_switch)
    public void configPrint() {
        printConfigDialog.setWorkbenchConfig(printEnabled, workbenchCode);
        printConfigDialog.show();
    }

    /**
     * Enabling with a code first verifies the code with the server and saves only in the callback.
     * Disabling, or enabling with an empty code, clears the code and saves straight away. If
     * verification fails, onWorkbenchQueryFailed saves the new flag with whatever code was held
     * before.
     */
    private void onPrintConfigChanged(boolean enable, String code) {
        printEnabled = enable;
        if (enable && StringUtils.isNotEmpty(code)) {
            queryWorkbench(code);
        } else {
            workbenchCode = null;
            savePrintConfig();
        }
    }

    private boolean onInputEditorAction(TextView v, int actionId, KeyEvent event) {
        // Runs on the IME Done action or on a hardware Enter key-up, so the key-down does not
        // submit a second time. The event is null for IME actions, hence the null check, and the
        // listener returns true in every case.
        if (EditorInfo.IME_ACTION_DONE == actionId
                || event != null && KeyEvent.ACTION_UP == event.getAction()
                && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
            onInputSubmitted();
        }
        return true;
    }

    private void onInputSubmitted() {
        // The field is cleared before searching so the next scan starts empty; blank or
        // whitespace-only input stops here.
        String input = mEtInput.getText() != null ? mEtInput.getText().toString().trim() : "";
        mEtInput.setText("");
        hideInput();
        if (StringUtils.isEmpty(input)) {
            return;
        }

        searchSku(input);
    }

    @Override
    protected PrintModule createPrintModule() {
        return PrintModule.MATCH_TRADE_BY_SKU;
    }

    @Override
    protected GroupPrintParams createGroupParams() {
        // Limits the print group to the held trade's id; with no trade or an empty id the list
        // passed is null.
        String tradeId = trade != null ? trade.getTradeId() : null;
        List<String> tradeIds = StringUtils.isNotEmpty(tradeId) ? Collections.singletonList(tradeId) : null;
        return new GroupPrintParams(workbenchCode, tradeIds);
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The primary key clicks back only when that control is visible, enabled and clickable.
        // The secondary key below needs visibility plus either enabled or clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE
                && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE
                && (mLayoutRight.isEnabled() || mLayoutRight.isClickable())) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // While a request runs, navigation, locator change and manual print are disabled so no
        // second action starts; onLoadingDismissed re-enables them all.
        mLayoutRight.setEnabled(false);
        mLayoutLeft.setEnabled(false);

        mLayoutLocator.setEnabled(false);
        mLayoutManualPrint.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setEnabled(true);
        mLayoutLeft.setEnabled(true);

        mLayoutLocator.setEnabled(true);
        mLayoutManualPrint.setClickable(true);
    }

    @Override
    protected void onPrintConfirmed() {
        super.onPrintConfirmed();
        resetAfterEvent();
    }

    @Override
    public void onAllPrinted() {
        super.onAllPrinted();
        resetAfterEvent();
    }

    @Override
    public String getWorkbenchCode() {
        // Returns the held trade's number rather than the workbenchCode field, and an empty string
        // when no trade is held.
        return trade != null ? trade.getTradeNo() : "";
    }

    /**
     * service actions
     */

    private void updatePrintSwitch() {
        // The switch is green only when printing is enabled and a code is set; otherwise it is
        // orange, and the code label is shown only in the green case.
        mLayoutPrintSwitch.setBackgroundResource(
                !printEnabled || !StringUtils.isNotEmpty(workbenchCode) ?
                        R.drawable.background_rounded_border_rectangle_orange_stroke :
                        R.drawable.background_rounded_border_rectangle_green_stroke
        );
        mIvPrintSwitch.setBackgroundResource(
                !printEnabled || !StringUtils.isNotEmpty(workbenchCode) ?
                        R.color.orange : R.color.green
        );
        mTvWorkbenchCode.setVisibility(
                printEnabled && StringUtils.isNotEmpty(workbenchCode) ?
                        View.VISIBLE : View.GONE
        );
        mTvWorkbenchCode.setText(workbenchCode);
    }

    private void savePrintConfig() {
        WsPrintConfig printConfig = new WsPrintConfig(printEnabled, workbenchCode);
        // Saved under the same OUT_MATCH_TRADE_BY_SKU key that onViewReady reads, so the choice
        // survives reopening the screen.
        sessionStore.savePrintWorkbenchConfig(WsPrintConfig.ConfigType.OUT_MATCH_TRADE_BY_SKU.name(), printConfig);
        updatePrintSwitch();
    }

    private void bindTradeInfo() {
        if (trade == null) {
            return;
        }
        mTvTradeNo.setText(trade.getTradeNo());
        // A missing delivery name is replaced by an empty string before formatting, so the pattern
        // never receives null.
        String deliveryStr = getString(R.string.pattern_delivery,
                StringUtils.isNotEmpty(trade.getDeliveryName()) ? trade.getDeliveryName() : "");
        mTvDeliveryNo.setText(trade.getExpressNo());
        mTvDelivery.setText(deliveryStr);
        mTvBuyerName.setText(trade.getReceiverName());
        mTvBuyerPhone.setText(trade.getReceiverMobile());
        mTvBuyerMsg.setText(trade.getBuyerMessage());
        // The owner row is shown only in 3PL mode.
        mLayoutOwner.setVisibility(enable3PL ? View.VISIBLE : View.GONE);
        mTvOwner.setText(trade.getOwnerName());
    }

    private void submitTrade() {
        String tradeId = trade != null ? trade.getTradeId() : null;
        // Without a trade id nothing is sent and no loading is shown.
        if (StringUtils.isEmpty(tradeId)) {
            return;
        }
        showLoading();
        tradeService.submitTrade(tradeId, new ResponseCallback<SubmitTradeResponse>(this) {
            @Override
            public void onSuccess(SubmitTradeResponse response) {
                onTradeSubmitted(response.getExceptionTradeList());
            }

            @Override
            public void onError(int errorCode, String message) {
                onSubmitFailed(message);
            }
        });
    }

    private void onSubmitFailed(String message) {
        dismissLoading();
        if (!StringUtils.isNotEmpty(message)) {
            message = getString(R.string.submit_trade_failed);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    private void onTradeSubmitted(List<ExceptionTrade> exceptionTrades) {
        dismissLoading();
        // Any exception trades open the exception screen in ALLOT status and leave this trade held
        // with submitted still false; the exception events later reset this screen.
        if (exceptionTrades != null && exceptionTrades.size() > 0) {
            ExceptionTradeActivity.start(this, TradeStatus.ALLOT.key, exceptionTrades, true);
            return;
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
        FeedbackUtils.showToastMessage(this, getString(R.string.submit_trade_success), Toast.LENGTH_SHORT);
        // Printing starts only with printing enabled and a workbench code. Without them the trade
        // stays on screen as submitted until the operator leaves or the state is reset.
        submitted = true;
        if (printEnabled && StringUtils.isNotEmpty(workbenchCode)) {
            showManualPrintState();
            startPrint();
        }
    }

    private void searchSku(final String code) {
        // Checks the locator before any request, so a search never runs without one.
        if (!checkLocator()) {
            return;
        }
        showLoading();
        skuService.loadSkuListFiltered(code, null, true, new ResponseCallback<GetSkuListResponse>(this) {
            @Override
            public void onSuccess(GetSkuListResponse response) {
                onSkuListLoaded(response.getSkuList());
            }

            @Override
            public void onError(int errorCode, String message) {
                onSkuSearchFailed(message);
            }
        });
    }

    private void onSkuSearchFailed(String message) {
        dismissLoading();
        if (!StringUtils.isNotEmpty(message)) {
            message = getString(R.string.error_handler_sku_not_fetched_in_scanning);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);

        resetState();
    }

    private void onSkuListLoaded(List<Sku> skus) {
        // A null or empty result is handled as a failed search with the default message, which
        // also resets the screen.
        if (skus == null || skus.size() == 0) {
            onSkuSearchFailed(null);
        } else {
            dismissLoading();

            // The workbench is checked only after the SKU lookup; a missing code stops before the
            // trade query, with loading already dismissed.
            if (!checkWorkbench()) {
                return;
            }

            // Several matches go to the SKU selector, whose choice comes back through
            // onSelectSkuEvent; exactly one match goes straight to the trade query.
            if (skus.size() > 1) {
                SkuSelectorActivity.start(this, skus, null);
            } else if (skus.size() == 1) {
                queryTradeBySku(skus.get(0));
            }
        }
    }

    private void queryTradeBySku(Sku newSku) {
        if (newSku == null) {
            return;
        }

        if (!checkLocator()) {
            return;
        }

        // A true result means the SKU is refused here and its toast is already shown.
        if (checkSkuSerial(newSku)) {
            return;
        }

        showLoading();
        // The query pairs the SKU's barcode with the current locator id; checkLocator above
        // ensures locator is not null.
        tradeService.findTradeGoodsMatch(newSku.getBarCode(), locator.getLocatorId(),
                new ResponseCallback<FindTradeGoodsMatchResponse>(this) {
                    @Override
                    public void onSuccess(FindTradeGoodsMatchResponse response) {
                        onTradeFound(response.getTrade(), response.getTradeDetailList());
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        onTradeQueryFailed(message);
                    }
                });
    }

    private void onTradeQueryFailed(String message) {
        dismissLoading();
        if (!StringUtils.isNotEmpty(message)) {
            message = getString(R.string.error_handler_trade_not_query);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);

        resetState();
    }

    private void onTradeFound(Trade newTrade, List<TradeDetail> details) {
        // A success response without a trade is treated like a failed query, with the default
        // message and a reset.
        if (newTrade == null) {
            onTradeQueryFailed(null);
        } else {
            dismissLoading();
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);

            trade = newTrade;
            tradeDetails = details;
            showTradeState();
            // Auto-submit runs after the trade is shown, so the operator sees what was submitted.
            autoSubmitIfNeeded();
        }
    }


    private void queryWorkbench(final String code) {
        showLoading();
        workbenchService.loadWorkbench(code, new ResponseCallback<GetWorkbenchResponse>(this) {
            @Override
            public void onSuccess(GetWorkbenchResponse response) {
                // Keeps the code the server returns rather than the text typed in the dialog.
                onWorkbenchLoaded(response.getWorkbenchCode());
            }

            @Override
            public void onError(int errorCode, String message) {
                onWorkbenchQueryFailed(message);
            }
        });
    }

    private void onWorkbenchQueryFailed(String message) {
        dismissLoading();
        // Only a null message is replaced by the default text; an empty one is shown as is.
        FeedbackUtils.showToastMessage(this, message != null ? message :
                getString(R.string.error_load_workbench_code), Toast.LENGTH_SHORT);
        // Saves even on failure, so the enabled flag chosen in the dialog persists, and the dialog
        // stays open for another try.
        savePrintConfig();
    }

    private void onWorkbenchLoaded(String code) {
        dismissLoading();
        workbenchCode = code;
        savePrintConfig();
        // The config dialog closes only once the code has been confirmed and saved.
        printConfigDialog.dismiss();
    }

    private void setLocator() {
        mTvLocator.setText(locator != null ? locator.getLocatorCode() : "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The handler is assigned before super.onCreate, so it already exists if base-class setup
        // reaches lockAndOpenLocatorSelector, which posts to it.
        handler = new Handler();
        super.onCreate(savedInstanceState);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MatchTradeBySkuActivity.class);
        // With SINGLE_TOP and CLEAR_TOP an instance already in the task is brought forward and the
        // activities above it are cleared, instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * view states
     */

    private void showEmptyState() {
        // Shows the empty hint with the scan row, and hides the trade block, manual print and the
        // right action; the list is refreshed with the now-null details.
        mLayoutInfo.setVisibility(View.VISIBLE);
        mTvEmpty.setVisibility(View.VISIBLE);
        mLayoutTrade.setVisibility(View.GONE);
        mLayoutScan.setVisibility(View.VISIBLE);

        mLayoutManualPrint.setVisibility(View.GONE);

        mLayoutRight.setVisibility(View.GONE);

        mEtInput.requestFocus();

        refreshTradeDetails();
    }

    private void refreshTradeDetails() {
        if (adapter != null) {
            adapter.setDetails(tradeDetails);
            adapter.notifyDataSetChanged();
        }
    }

    private void showManualPrintState() {
        // Hides the info block and the scan row, so no new scan can start until printing ends and
        // the screen resets.
        mLayoutInfo.setVisibility(View.GONE);

        mLayoutScan.setVisibility(View.GONE);
        mLayoutManualPrint.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.GONE);
    }

    private void showTradeState() {
        mLayoutInfo.setVisibility(View.VISIBLE);
        mTvEmpty.setVisibility(View.GONE);
        mLayoutTrade.setVisibility(View.VISIBLE);
        mLayoutScan.setVisibility(View.VISIBLE);

        mLayoutManualPrint.setVisibility(View.GONE);
        mLayoutRight.setVisibility(View.VISIBLE);

        // The right action is shown in red while a trade is held.
        mTvRight.setTextColor(getResources().getColor(R.color.red));
        mEtInput.requestFocus();

        bindTradeInfo();

        refreshTradeDetails();
    }

    /**
     * activity actions
     */

    private void openLocatorSelector() {
        // Locators with the DEFECTIVE use mode are excluded, and the current locator id is passed
        // to the selector.
        List<Integer> usedModes = new ArrayList<>();
        usedModes.add(LocatorUseMode.DEFECTIVE.key);

        LocatorSelectorActivity.launchWithExcludedIds(this, null,
                locator != null ? locator.getLocatorId() : null,
                true, false, false, null, null, usedModes);

        // Undoes the lock set by lockAndOpenLocatorSelector once the selector has been launched.
        mLayoutLocator.setEnabled(true);
        mEtInput.setEnabled(true);
    }

    /**
     * validate actions
     */

    private boolean checkSubmittable() {
        // Checks run in this order (locator, workbench, trade), and the first failure shows its
        // toast and stops.
        if (!checkLocator()) {
            return false;
        }

        if (!checkWorkbench()) {
            return false;
        }

        if (!checkTrade()) {
            return false;
        }

        return true;
    }

    private boolean checkLocator() {
        if (locator == null || StringUtils.isEmpty(locator.getLocatorId())
                || StringUtils.isEmpty(locator.getLocatorCode())) {
            FeedbackUtils.showToastRes(this, R.string.error_no_locator_found, Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    private boolean checkWorkbench() {
        if (StringUtils.isEmpty(workbenchCode)) {
            FeedbackUtils.showToastRes(this, R.string.error_no_workbench_code_found,
                    Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    private boolean checkTrade() {
        if (trade == null) {
            FeedbackUtils.showToastRes(this, R.string.error_no_trade_found, Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    // returns true when the sku cannot be matched here
    private boolean checkSkuSerial(Sku sku) {
        // A serial-tracked SKU is refused only when the warehouse policy also enables serial
        // numbers; batch serials follow the same rule below.
        if (enableSn && sku.getEnableSn()) {
            FeedbackUtils.showToastRes(this, R.string.error_con_not_select_sku, Toast.LENGTH_SHORT);
            return true;
        }
        if (enableBatchSn && sku.getEnableProduceBatchSn()) {
            FeedbackUtils.showToastRes(this, R.string.error_batch_sn, Toast.LENGTH_SHORT);
            return true;
        }
        return false;
    }

    private void autoSubmitIfNeeded() {
        // Because checkSubmittable runs here too, a missing locator or workbench shows its toast
        // instead of submitting, and the trade simply stays on screen.
        if (autoSubmitEnabled && checkSubmittable()) {
            submitTrade();
        }
    }

    private void lockAndOpenLocatorSelector() {
        // Locator change and input are disabled first, then the selector opens after 500 ms;
        // openLocatorSelector re-enables both.
        mLayoutLocator.setEnabled(false);
        mEtInput.setEnabled(false);

        handler.postDelayed(this::openLocatorSelector, 500);
    }

    /**
     * override
     */

    @Override
    protected void initServices() {
        super.initServices();
        skuService = SkuServiceImpl.getInstance();
        workbenchService = WorkbenchServiceImpl.getInstance();
        tradeService = TradeRepositoryImpl.getInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_match_trade_by_sku;
    }

    @Override
    protected void onViewReady() {
        StoragePolicy storagePolicy = storageStore.getStoragePolicy();
        // Missing policy or profile leaves the serial, batch and 3PL flags false.
        enableSn = storagePolicy != null && storagePolicy.getEnableSn();
        enableBatchSn = storagePolicy != null && storagePolicy.getEnableProduceBatchSn();

        UserProfile userProfile = sessionStore.getUserProfile();
        enable3PL = userProfile != null && userProfile.getEnable3PL();

        autoSubmitEnabled = sessionStore.getCurrentUser().getEnableMatchTradeBySkuAutoSubmit();

        WsPrintConfig printConfig = sessionStore.getWsPrintConfig(WsPrintConfig.ConfigType.OUT_MATCH_TRADE_BY_SKU.name());
        // With no saved config, printing is off and no workbench code is set.
        printEnabled = (printConfig != null && printConfig.getEnabled());
        workbenchCode = printConfig != null ? printConfig.getWorkbenchCode() : null;
        updatePrintSwitch();

        // The screen starts empty and the locator selector opens right away, since scanning needs
        // a locator.
        resetState();
        lockAndOpenLocatorSelector();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.mipmap.icon_back);
        mIvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(R.string.print_match_by_sku);
        mTvTitle.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.GONE);
        // The right action's text is set here but stays hidden until showTradeState makes it
        // visible.
        mTvRight.setText(R.string.action_view_pending_allot_trades);
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        manualPrintDialog = new CustomAlertDialog(this);
        manualPrintDialog.setTitleRes(R.string.label_manual_print);
        manualPrintDialog.setMessageWithWarningRes(R.string.hint_not_show_pending_allot_trades, R.string.string);
        manualPrintDialog.setNegativeButton(R.string.action_cancel, this::onDialogCancel);
        manualPrintDialog.setPositiveButton(R.string.action_confirm, this::onDialogViewTrades);

        locatorChangedDialog = new CustomAlertDialog(this);
        locatorChangedDialog.setTitleRes(R.string.dialog_title_locator_changed);
        locatorChangedDialog.setMessageWithWarningRes(R.string.msg_locator_changed,
                R.string.msg_locator_changed_note);
        locatorChangedDialog.setNegativeButton(R.string.action_cancel, this::onLocatorDialogCancel);
        locatorChangedDialog.setPositiveButton(R.string.action_confirm, this::onLocatorDialogConfirm);

        exitDialog = new CustomAlertDialog(this);
        exitDialog.setTitleRes(R.string.title_exit);
        exitDialog.setMessageRes(R.string.msg_conf_exit_handle);
        exitDialog.setNegativeButton(R.string.action_cancel, this::onExitDialogCancel);
        exitDialog.setPositiveButton(R.string.action_confirm, this::onExitDialogConfirm);

        submitDialog = new CustomAlertDialog(this);
        submitDialog.setTitleRes(R.string.label_submit_trade);
        submitDialog.setMessageRes(R.string.msg_conf_submit_trade);
        submitDialog.setNegativeButton(R.string.action_cancel, this::onSubmitCancel);
        submitDialog.setPositiveButton(R.string.action_confirm, this::onSubmitConfirm);

        printConfigDialog = new PrintWorkbenchConfigDialog(this);
        printConfigDialog.setOnConfirmListener(this::onPrintConfigChanged);

        mRvDetailList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Fixed size tells the RecyclerView that content changes do not resize the list view
        // itself.
        mRvDetailList.setHasFixedSize(true);

        adapter = new TradeSkuListAdapter(this);
        mRvDetailList.setAdapter(adapter);

        mEtInput.setExecutableArea(2);
        // The execute callback runs the same onInputSubmitted path as the keyboard action, so both
        // inputs behave the same.
        mEtInput.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onContentChanged(EditText editText) {
            }

            @Override
            public void onExecute(EditText editText) {
                onInputSubmitted();
            }

        });

        mEtInput.setOnEditorActionListener(this::onInputEditorAction);
        mEtInput.requestFocus();
    }

    @Override
    protected void onLoginSucceed(LoginResponse result) {
        // After a fresh login this screen finishes instead of continuing with its old state.
        finish();
    }

    @Override
    protected void initViews() {
    }

    @Override
    public void onBackPressed() {
        // Back with a held trade asks first; confirming releases the trade unless it was already
        // submitted.
        if (trade != null) {
            exitDialog.show();
        } else {
            finish();
        }
    }
}
