/*
 * Shows one examined trade with its detail lines, then submits either a lack report or a split for
 * it. The trade and details come from launch() through a sticky event. onViewReady closes the
 * screen when they are absent. Otherwise it binds them and asks the server whether a return to a
 * locator is needed. That answer, kept in needReturnPickInv with ownerId, decides whether report()
 * and split() open a locator dialog, after fetching a non-defective locator, or a plain confirm
 * dialog. Container and locator events overwrite the shared locator field, which both locator
 * dialogs show and both submits send. A successful submit either hands exception trades to
 * ExceptionTradeActivity or posts a finish event, and in both cases the screen closes.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event3.ChangeContainerEvent;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.event.trade.FinishExamineLackSplitEvent;
import com.valrabex.wms.android.event.trade.SendExamineLackDataEvent;
import com.valrabex.wms.android.event.trade.FinishExamineLackReportEvent;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.LocatorApi;
import com.valrabex.wms.android.service2.LocatorApiImpl;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.equipment.Container;
import com.valrabex.wms.android.model.storage.GetLocatorResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.trade.ExamineDetail;
import com.valrabex.wms.android.model.trade.ExamineLackTrade;
import com.valrabex.wms.android.model.trade.ExamineType;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.GetIsNeedReturnPickInvResponse;
import com.valrabex.wms.android.model.trade.SubmitExamineLackReportResponse;
import com.valrabex.wms.android.model.trade.SubmitExamineLackSplitResponse;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.trade.TradeStatus;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.LocatorSelectDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Screen for reporting a lack or splitting a trade during examine. The trade and its details
 * arrive only through the sticky SendExamineLackDataEvent posted by launch(). Report and split each
 * have a locator dialog and a plain confirm dialog; which one opens depends on needReturnPickInv.
 */
public class ExamineLackActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_trade_no)
    TextView mTvTradeNo;
    @BindView(R.id.tv_total_num)
    TextView mTvTotalNum;
    @BindView(R.id.tv_examined_num)
    TextView mTvExaminedNum;
    @BindView(R.id.rv_detail_list)
    RecyclerView mRvDetailList;
    @BindView(R.id.tv_report)
    TextView mTvReport;
    @BindView(R.id.tv_split)
    TextView mTvSplit;

    /**
     * Created in initListeners; onViewReady checks it for null before passing the produce batch
     * flag to it.
     */
    private ExamineLackDetailAdapter detailAdapter;
    private TradeRemoteApi tradeRepository;
    private LocatorApi locatorApi;
    /**
     * examineTrade and examineDetails are set only by the sticky event handler. Both submits
     * refuse to run while either is missing or the detail list is empty.
     */
    private ExamineLackTrade examineTrade;
    private List<ExamineDetail> examineDetails;
    private LocatorSelectDialog locatorReportDialog;
    private CustomAlertDialog reportConfirmDialog;
    private LocatorSelectDialog splitLocatorDialog;
    private CustomAlertDialog splitConfirmDialog;
    /**
     * Shared by both locator dialogs and both submits. It is set by the server lookup,
     * ChangeLocatorEvent or ChangeContainerEvent, and cleared when the lookup fails or returns
     * none; whichever writes last wins.
     */
    private Locator locator;
    /**
     * Owner from the return check; passed to fetchNonDefectiveLocator, so it stays null until that
     * check succeeds.
     */
    private String ownerId;
    /**
     * Stays false until checkNeedReturnPickInv answers, and is reset to false if the check fails.
     * A tap before the answer therefore opens the plain confirm dialog.
     */
    private boolean needReturnPickInv = false;
    /**
     * True only when both the user profile and the storage policy allow it; split() ignores taps
     * otherwise, on top of the button being hidden.
     */
    private boolean enableSplit = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_examine_detail_report;
    }

    @Override
    protected void initViews() {
    }

    /**
     * Loading is shown before the data check. finishWithToast and showExamineData both dismiss it,
     * and checkNeedReturnPickInv then shows it again for its own request.
     */
    @Override
    protected void onViewReady() {
        UserProfile profile = sessionStore.getUserProfile();
        StoragePolicy storagePolicy = storageStore.getStoragePolicy();
        String verifyProduceBatchType = storagePolicy == null ? "" : storagePolicy.getVerifyProduceBatchType();
        List<String> verifyProduceBatchTypeList = StringUtils.splitByComma(verifyProduceBatchType);

        // Example: if ExamineType.BARCODE.key is k, the policy string must list "k" among its
        // comma-separated entries to enable barcode verify. A null policy makes every flag here
        // false.
        boolean enableBarcodeVerify = storagePolicy != null && verifyProduceBatchTypeList.contains(ExamineType.BARCODE.key + "");
        boolean enableStandardProduceBatchSn = storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn();
        boolean enableExamineReportLack = storagePolicy != null && storagePolicy.getEnableExamineReportLack();
        // Split needs both the profile flag and the policy's report-lack flag; either one false
        // hides the split button.
        enableSplit = profile != null && profile.getEnableExamineLackSplit() && enableExamineReportLack;

        if (detailAdapter != null) {
            detailAdapter.setEnableProduceBatchSn(enableStandardProduceBatchSn && enableBarcodeVerify);
        }
        if (mTvSplit != null) {
            mTvSplit.setVisibility(enableSplit ? View.VISIBLE : View.GONE);
        }

        showLoading();
        // A missing trade, null details or an empty list counts as a data error and closes the
        // screen with an error sound and toast.
        if (examineTrade == null || examineDetails == null || examineDetails.size() <= 0) {
            finishWithToast();
            return;
        }
        showExamineData();
        checkNeedReturnPickInv();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // Mirrors a tap on the back area only when the user could tap it, so the hardware key
        // cannot get past a hidden or disabled back area.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {

    }

    @Override
    protected void initServices() {
        super.initServices();
        locatorApi = LocatorApiImpl.getInstance();
        tradeRepository = TradeRepositoryImpl.getInstance();
    }

    @Override
    protected void initData() {
        // Zero insets let the custom back and title views start at the toolbar edge.
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.mipmap.ic_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.examine_title_lack);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Builds four dialogs: a locator dialog and a confirm dialog for report, and the same pair for
     * split. Each pair ends in the same submit call. All four disable the report and split buttons
     * while shown and enable them again on dismiss, so neither button can open a second dialog on
     * top.
     */
    @Override
    protected void initListeners() {
        locatorReportDialog = new LocatorSelectDialog(this);
        locatorReportDialog.setTitleRes(R.string.common_title_locator_select);
        locatorReportDialog.setHintRes(R.string.common_tip_non_locator);
        locatorReportDialog.setNegativeButton(R.string.app_cancel, view -> onReportLocatorCancel(view));
        locatorReportDialog.setPositiveButton(R.string.app_ok, view -> onReportLocatorConfirm(view));
        locatorReportDialog.setOnShowListener(dialog -> onReportLocatorShow(dialog));
        locatorReportDialog.setOnDismissListener(dialog -> onReportLocatorDismiss(dialog));

        reportConfirmDialog = new CustomAlertDialog(this);
        reportConfirmDialog.setTitleRes(R.string.common_title_locator_select);
        reportConfirmDialog.setMessageWithWarningRes(R.string.examine_tip_report_lack, R.string.common_tip_non_locator);
        reportConfirmDialog.setNegativeButton(R.string.app_cancel, view -> onReportConfirmCancel(view));
        reportConfirmDialog.setPositiveButton(R.string.app_ok, view -> onReportConfirmOk(view));
        reportConfirmDialog.setOnShowListener(dialog -> onReportConfirmShow(dialog));
        reportConfirmDialog.setOnDismissListener(dialog -> onReportConfirmDismiss(dialog));

        splitLocatorDialog = new LocatorSelectDialog(this);
        splitLocatorDialog.setTitleRes(R.string.examine_title_split);
        splitLocatorDialog.setHintRes(R.string.common_tip_non_locator_2);
        splitLocatorDialog.setNegativeButton(R.string.app_cancel, view -> onSplitLocatorCancel(view));
        splitLocatorDialog.setPositiveButton(R.string.app_ok, view -> onSplitLocatorConfirm(view));
        splitLocatorDialog.setOnShowListener(dialog -> onSplitLocatorShow(dialog));
        splitLocatorDialog.setOnDismissListener(dialog -> onSplitLocatorDismiss(dialog));

        splitConfirmDialog = new CustomAlertDialog(this);
        splitConfirmDialog.setTitleRes(R.string.examine_title_split);
        splitConfirmDialog.setMessageWithWarningRes(R.string.examine_tip_split, R.string.common_tip_non_locator_2);
        splitConfirmDialog.setNegativeButton(R.string.app_cancel, view -> onSplitConfirmCancel(view));
        splitConfirmDialog.setPositiveButton(R.string.app_ok, view -> onSplitConfirmOk(view));
        splitConfirmDialog.setOnShowListener(dialog -> onSplitConfirmShow(dialog));
        splitConfirmDialog.setOnDismissListener(dialog -> onSplitConfirmDismiss(dialog));

        mRvDetailList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvDetailList.setHasFixedSize(true);
        // onViewReady passes the produce batch flag only when this adapter already exists.
        detailAdapter = new ExamineLackDetailAdapter(this);
        mRvDetailList.setAdapter(detailAdapter);
    }

    /**
     * A fresh login closes the screen instead of reloading its data.
     */
    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    @OnClick(R.id.layout_left)
    public void back() {
        finish();
    }

    /**
     * Turns the reported container into a Locator built from its id and code, and pushes it into
     * both locator dialogs. The event is ignored while AppManager finds an ExceptionTradeActivity,
     * so events raised while that screen exists leave this locator unchanged. A null container is
     * ignored too.
     */
    @Subscribe
    public void onChangeContainerEvent(ChangeContainerEvent event) {
        if (AppManager.getInstance().findActivity(ExceptionTradeActivity.class) != null) {
            return;
        }
        Container container = event.getContainerTurnover();
        if (container == null) {
            return;
        }
        locator = new Locator(container.getContainerId(), container.getContainerCode());
        locatorReportDialog.setLocator(locator);
        splitLocatorDialog.setLocator(locator);
    }

    /**
     * Ignored while an ExceptionTradeActivity exists, like the container handler.
     */
    @Subscribe
    public void onChangeLocatorEvent(ChangeLocatorEvent event) {
        if (AppManager.getInstance().findActivity(ExceptionTradeActivity.class) != null) {
            return;
        }
        locator = event.getLocator();
        if (locator != null) {
            locatorReportDialog.setLocator(locator);
            splitLocatorDialog.setLocator(locator);
        }
    }

    @Subscribe(sticky = true)
    public void onSendExamineLackDataEvent(SendExamineLackDataEvent event) {
        // A null event leaves the data fields null, which onViewReady treats as a data error.
        if (event != null) {
            examineTrade = event.getExamineLackTrade();
            examineDetails = event.getExamineDetails();
            // the data is consumed once, so the sticky event is dropped
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * Both branches end in submitExamineReport through the dialog's OK button. In the locator
     * branch the dialog opens at once, and the fetched locator fills it when the request returns.
     */
    @OnClick(R.id.tv_report)
    public void report() {
        // stock that has to be returned needs a target locator first
        if (needReturnPickInv) {
            loadLocator();
            locatorReportDialog.show();
        } else {
            reportConfirmDialog.show();
        }
    }

    /**
     * Same flow as report() but ends in submitExamineSplit; the guard repeats the rule that hides
     * the button.
     */
    @OnClick(R.id.tv_split)
    public void split() {
        if (!enableSplit) {
            return;
        }

        if (needReturnPickInv) {
            loadLocator();
            splitLocatorDialog.show();
        } else {
            splitConfirmDialog.show();
        }
    }

    private void onReportLocatorCancel(View view) {
        locatorReportDialog.dismiss();
    }

    /**
     * The dialog closes before submitting. If the locator is still missing, the toast appears with
     * no dialog open, and the user must tap report again, which fetches the locator again.
     */
    private void onReportLocatorConfirm(View view) {
        locatorReportDialog.dismiss();
        submitExamineReport();
    }

    private void onReportLocatorShow(DialogInterface dialog) {
        mTvReport.setEnabled(false);
        mTvSplit.setEnabled(false);
    }

    private void onReportLocatorDismiss(DialogInterface dialog) {
        mTvReport.setEnabled(true);
        mTvSplit.setEnabled(true);
    }

    private void onReportConfirmCancel(View view) {
        reportConfirmDialog.dismiss();
    }

    private void onReportConfirmOk(View view) {
        reportConfirmDialog.dismiss();
        submitExamineReport();
    }

    private void onReportConfirmShow(DialogInterface dialog) {
        mTvReport.setEnabled(false);
        mTvSplit.setEnabled(false);
    }

    private void onReportConfirmDismiss(DialogInterface dialog) {
        mTvReport.setEnabled(true);
        mTvSplit.setEnabled(true);
    }

    private void onSplitLocatorCancel(View view) {
        splitLocatorDialog.dismiss();
    }

    private void onSplitLocatorConfirm(View view) {
        splitLocatorDialog.dismiss();
        submitExamineSplit();
    }

    private void onSplitLocatorShow(DialogInterface dialog) {
        mTvReport.setEnabled(false);
        mTvSplit.setEnabled(false);
    }

    private void onSplitLocatorDismiss(DialogInterface dialog) {
        mTvReport.setEnabled(true);
        mTvSplit.setEnabled(true);
    }

    private void onSplitConfirmCancel(View view) {
        splitConfirmDialog.dismiss();
    }

    private void onSplitConfirmOk(View view) {
        splitConfirmDialog.dismiss();
        submitExamineSplit();
    }

    private void onSplitConfirmShow(DialogInterface dialog) {
        mTvReport.setEnabled(false);
        mTvSplit.setEnabled(false);
    }

    private void onSplitConfirmDismiss(DialogInterface dialog) {
        mTvReport.setEnabled(true);
        mTvSplit.setEnabled(true);
    }

    /**
     * Used when there is no data to show: plays the error sound, shows the data-error toast and
     * closes.
     */
    private void finishWithToast() {
        dismissLoading();
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastRes(this, R.string.exception_tip_data_error, Toast.LENGTH_SHORT);
        finish();
    }

    private void showExamineData() {
        dismissLoading();
        bindTradeInfo();
        bindDetailList();
    }

    /**
     * Total shows skuNum and examined shows examinedNum; the buttons are enabled once trade data
     * is bound.
     */
    private void bindTradeInfo() {
        mTvTradeNo.setText(examineTrade.getTradeNo());
        mTvTotalNum.setText(String.valueOf(examineTrade.getSkuNum()));
        mTvExaminedNum.setText(String.valueOf(examineTrade.getExaminedNum()));

        mTvReport.setEnabled(true);
        mTvSplit.setEnabled(true);
    }

    /**
     * setDetails only swaps the list reference, so the adapter must be told to redraw.
     */
    private void bindDetailList() {
        detailAdapter.setDetails(examineDetails);
        detailAdapter.notifyDataSetChanged();
    }

    /**
     * Sends a one-element trade id list, all details and the locator id. Example: with
     * needReturnPickInv true and no locator, the call stops at the toast. With it false, the
     * locator id is null unless an event or an earlier fetch set a locator, in which case that id
     * is sent.
     */
    private void submitExamineReport() {
        if (needReturnPickInv && locator == null) {
            FeedbackUtils.showToastRes(this, R.string.common_tip_locator_required, Toast.LENGTH_SHORT);
            return;
        }
        // No feedback is given here, because onViewReady already closes the screen when this data
        // is missing.
        if (examineTrade == null || examineDetails == null || examineDetails.size() == 0) {
            return;
        }

        List<String> tradeIdList = new ArrayList<>();
        tradeIdList.add(examineTrade.getTradeId());

        showLoading();
        String locatorId = locator == null ? null : locator.getLocatorId();
        tradeRepository.submitSeedExamineLackReport(tradeIdList, examineDetails, locatorId,
                new ResponseCallback<SubmitExamineLackReportResponse>(this) {
            @Override
            public void onError(int code, String message) {
                onSubmitReportFailed(message);
            }

            @Override
            public void onSuccess(SubmitExamineLackReportResponse response) {
                onSubmitReportSucceeded(response.getExceptionTradeList());
            }
        });
    }

    /**
     * Falls back to the fixed report-failed text when the server message is empty, and plays the
     * scan sound.
     */
    private void onSubmitReportFailed(String message) {
        dismissLoading();
        if (!StringUtils.isNotEmpty(message)) {
            message = getString(R.string.exception_examine_report_lack_failed);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * A non-empty exception trade list triggers the failure feedback, opens ExceptionTradeActivity
     * with those trades under the examine status, and closes this screen. Otherwise a success
     * toast and warn sound play, the screen closes, and FinishExamineLackReportEvent carries the
     * single trade to subscribers.
     */
    private void onSubmitReportSucceeded(List<ExceptionTrade> exceptionTradeList) {
        dismissLoading();
        if (exceptionTradeList != null && exceptionTradeList.size() > 0) {
            onSubmitReportFailed(null);
            ExceptionTradeActivity.start(this, TradeStatus.EXAMINE.key, exceptionTradeList, true);
            finish();
        } else {
            FeedbackUtils.showToastRes(this, R.string.exception_tip_report_lack_success, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
            finish();
            List<Trade> trades = new ArrayList<>();
            trades.add(examineTrade);
            EventBus.getDefault().post(new FinishExamineLackReportEvent(trades));
        }
    }

    /**
     * Same checks and request shape as submitExamineReport, sent to the split call.
     */
    private void submitExamineSplit() {
        if (needReturnPickInv && locator == null) {
            FeedbackUtils.showToastRes(this, R.string.common_tip_locator_required, Toast.LENGTH_SHORT);
            return;
        }
        if (examineTrade == null || examineDetails == null || examineDetails.size() == 0) {
            return;
        }

        List<String> tradeIdList = new ArrayList<>();
        tradeIdList.add(examineTrade.getTradeId());

        showLoading();
        String locatorId = locator == null ? null : locator.getLocatorId();
        tradeRepository.submitSeedExamineLackSplit(tradeIdList, examineDetails, locatorId,
                new ResponseCallback<SubmitExamineLackSplitResponse>(this) {
            @Override
            public void onError(int code, String message) {
                onSubmitSplitFailed(message);
            }

            @Override
            public void onSuccess(SubmitExamineLackSplitResponse response) {
                onSubmitSplitSucceeded(response.getExceptionTradeList());
            }
        });
    }

    /**
     * Same as onSubmitReportFailed but with the split-failed fallback text.
     */
    private void onSubmitSplitFailed(String message) {
        dismissLoading();
        if (!StringUtils.isNotEmpty(message)) {
            message = getString(R.string.exception_examine_report_split_failed);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * Follows onSubmitReportSucceeded; on success the posted FinishExamineLackSplitEvent also
     * carries the submitted details.
     */
    private void onSubmitSplitSucceeded(List<ExceptionTrade> exceptionTradeList) {
        dismissLoading();
        if (exceptionTradeList != null && exceptionTradeList.size() > 0) {
            onSubmitReportFailed(null);
            ExceptionTradeActivity.start(this, TradeStatus.EXAMINE.key, exceptionTradeList, true);
            finish();
        } else {
            FeedbackUtils.showToastRes(this, R.string.exception_tip_report_split_success, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
            finish();
            List<Trade> trades = new ArrayList<>();
            trades.add(examineTrade);
            EventBus.getDefault().post(new FinishExamineLackSplitEvent(trades, examineDetails));
        }
    }

    /**
     * Asks the server, for this one trade at the examine status, whether a return is needed;
     * without a trade id the flag simply stays false.
     */
    private void checkNeedReturnPickInv() {
        if (examineTrade == null || StringUtils.isEmpty(examineTrade.getTradeId())) {
            return;
        }

        showLoading();
        List<String> tradeIds = Collections.singletonList(examineTrade.getTradeId());
        tradeRepository.loadIsLackNeedReturnPickInv(tradeIds, TradeStatus.EXAMINE.key,
                new ResponseCallback<GetIsNeedReturnPickInvResponse>(this) {
                    @Override
                    public void onError(int code, String message) {
                        onNeedReturnCheckFailed(message);
                    }

                    @Override
                    public void onSuccess(GetIsNeedReturnPickInvResponse response) {
                        onNeedReturnResult(response.getIsNeedReturn(), response.getOwnerId());
                    }
                });
    }

    /**
     * A failed check clears the flag, so report and split take the confirm-dialog path.
     */
    private void onNeedReturnCheckFailed(String message) {
        dismissLoading();
        needReturnPickInv = false;
    }

    /**
     * The ownerId from this response is what loadLocator later asks for.
     */
    private void onNeedReturnResult(boolean isNeedReturn, String ownerId) {
        dismissLoading();
        needReturnPickInv = isNeedReturn;
        this.ownerId = ownerId;
    }

    /**
     * Fetches a non-defective locator for ownerId. The result goes into both locator dialogs
     * whether or not they are open, replacing any locator set by events.
     */
    private void loadLocator() {
        showLoading();
        locatorApi.fetchNonDefectiveLocator(ownerId, new ResponseCallback<GetLocatorResponse>(this) {
            @Override
            public void onError(int code, String message) {
                clearLocator(message);
            }

            @Override
            public void onSuccess(GetLocatorResponse response) {
                setLocator(response.getLocator());
            }
        });
    }

    /**
     * Clears the field and both dialogs, so a later submit hits the locator-required toast when a
     * return is needed.
     */
    private void clearLocator(String message) {
        dismissLoading();
        locator = null;
        locatorReportDialog.setLocator(null);
        splitLocatorDialog.setLocator(null);
    }

    /**
     * The parameter shadows the field; a null response is handled like a failed lookup.
     */
    private void setLocator(Locator locator) {
        dismissLoading();
        if (locator == null) {
            clearLocator(null);
            return;
        }
        this.locator = locator;
        locatorReportDialog.setLocator(this.locator);
        splitLocatorDialog.setLocator(this.locator);
    }

    /**
     * Starts the screen, then posts the data as a sticky event. EventBus keeps sticky events until
     * they are removed, so the subscriber still receives this one on registering, even though it
     * is posted after startActivity.
     */
    public static void launch(Context context, ExamineLackTrade trade, List<ExamineDetail> details) {
        Intent intent = new Intent(context, ExamineLackActivity.class);
        context.startActivity(intent);
        // the trade and its details reach the new screen as a sticky event
        EventBus.getDefault().postSticky(new SendExamineLackDataEvent(trade, details));
    }
}
