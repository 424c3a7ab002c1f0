/*
 * Lists the trades of a wave that came up short during seeding or examining, and lets the operator
 * either report the shortage or split the trade. This works for every listed trade at once or for
 * one trade raised by a row event. The trade and detail lists arrive through a sticky event posted
 * by start(), are grouped by trade id into expandable rows, and live in shared fields that every
 * submit path trims. Each submit first asks the server whether picked stock must be returned; the
 * answer picks one of eight dialogs, with or without a locator picker, whose confirm button sends
 * the report or split request. Submitted trades move into reported or split lists, server
 * exceptions open ExceptionTradeActivity and are later moved to an exception list, and leaving the
 * screen posts FinishExamineLackEvent carrying all three lists.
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
import com.valrabex.wms.android.event.trade.ConfirmExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.IgnoreExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.ScanStopEvent;
import com.valrabex.wms.android.event.trade.SendSeedExamineLackDataEvent;
import com.valrabex.wms.android.event.trade.SubmitSeedExamineSingleTradeLackReportEvent;
import com.valrabex.wms.android.event.trade.ToggleSeedExamineLackTradeEvent;
import com.valrabex.wms.android.event.trade.FinishExamineLackEvent;
import com.valrabex.wms.android.event.trade.SubmitSeedExamineSingleTradeLackSplitEvent;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.equipment.Container;
import com.valrabex.wms.android.model.storage.GetLocatorResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.trade.ExamineDetail;
import com.valrabex.wms.android.model.trade.ExamineType;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.GetIsNeedReturnPickInvResponse;
import com.valrabex.wms.android.model.trade.SeedExamineLackTrade;
import com.valrabex.wms.android.model.trade.SubmitExamineLackReportResponse;
import com.valrabex.wms.android.model.trade.SubmitExamineLackSplitResponse;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.trade.TradeStatus;
import com.valrabex.wms.android.model.trade.Wave;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.LocatorSelectDialog;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.LocatorApi;
import com.valrabex.wms.android.service2.LocatorApiImpl;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SeedExamineLackActivity extends BaseActivity {

    private TradeRemoteApi tradeRepository;
    private LocatorApi locatorRepository;
    private SeedExamineLackDetailAdapter detailAdapter;
    /**
     * Confirmation dialogs without a locator picker. Which action each one confirms is fixed by
     * showConfirmDialog and the button wiring in initListeners, not by the field names: for
     * example, reportLocatorConfirmDialog confirms a batch split and splitConfirmDialog confirms a
     * single-trade report.
     */
    private CustomAlertDialog splitConfirmDialog, splitLocatorConfirmDialog,
            reportConfirmDialog, reportLocatorConfirmDialog;
    /**
     * Locator-picking counterparts of the dialogs above, again wired by showConfirmDialog and
     * initListeners: reportDialog is the batch report, reportLocatorDialog the batch split,
     * splitDialog the single-trade report and splitLocatorDialog the single-trade split.
     */
    private LocatorSelectDialog splitDialog, splitLocatorDialog,
            reportDialog, reportLocatorDialog;
    /**
     * seedOnly comes from the intent and picks the title, labels and adapter mode. requiresLocator
     * is overwritten by the server reply on each submit. splitEnabled is computed in onViewReady
     * and gates both split entry points.
     */
    private boolean seedOnly = false, requiresLocator = false, splitEnabled = false;
    /**
     * Current locator, set by fetchLocator or by the locator and container change events; its id
     * is sent with every report or split request, or null when it is unset.
     */
    private Locator locator;
    /**
     * Owner returned with the need-return reply; fetchLocator reads it, so it must be stored
     * before showConfirmDialog runs.
     */
    private String ownerId;
    private Wave wave;
    /**
     * The full lists come from the sticky data event and shrink as trades are handled. The
     * selected lists are copies taken when a submit starts, and are held until a dialog's confirm
     * button sends them.
     */
    private List<ExamineDetail> examineDetailList, selectedDetails;
    /**
     * The three outcome lists are created lazily on first use, so FinishExamineLackEvent may carry
     * null for any outcome that never happened.
     */
    private List<SeedExamineLackTrade> lackTradeList, selectedTrades,
            reportedTrades, splitTrades, exceptionTrades;
    /**
     * Adapter rows: trade rows, each followed directly by its detail rows while that trade is
     * expanded.
     */
    private List<BaseModel> displayItems;
    /**
     * Trade id to row object, rebuilt by buildDisplayList. removeTrade does not touch it, so
     * handleExceptionTrades can still find trades that were already taken off the list after
     * submission.
     */
    private Map<String, SeedExamineLackTrade> tradeMap;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_wave_no)
    TextView mTvWaveNo;
    @BindView(R.id.tv_total_num)
    TextView mTvTotalNum;
    @BindView(R.id.tv_examined_num)
    TextView mTvExaminedNum;
    @BindView(R.id.tv_label_total_num)
    TextView mTvLabelTotalNum;
    @BindView(R.id.tv_label_examined_num)
    TextView mTvLabelExaminedNum;
    @BindView(R.id.tv_lack_trade_num)
    TextView mTvLackTradeNum;
    @BindView(R.id.tv_split)
    TextView mTvSplit;
    @BindView(R.id.tv_report)
    TextView mTvReport;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.rv_detail_list)
    RecyclerView mRvDetailList;

    /**
     * Goes through onBackPressed rather than finish so the ExceptionTradeActivity guard applies
     * and the finish event is posted.
     */
    @OnClick(R.id.layoutLeft)
    public void back() {
        onBackPressed();
    }

    /**
     * Copies both full lists so that removals made while the request runs do not change what is
     * being submitted; (false, true) means report, batch.
     */
    @OnClick(R.id.tv_report)
    public void report() {
        selectedTrades = new ArrayList<>(lackTradeList);
        selectedDetails = new ArrayList<>(examineDetailList);
        submitTrades(false, true);
    }

    /**
     * The button is also hidden when split is disabled, but the click is still refused here;
     * (true, true) means split, batch.
     */
    @OnClick(R.id.tv_split)
    public void split() {
        if (!splitEnabled) {
            return;
        }
        selectedTrades = new ArrayList<>(lackTradeList);
        selectedDetails = new ArrayList<>(examineDetailList);
        submitTrades(true, true);
    }

    /**
     * From the callers, modelB true means split and modelD true means batch. Example: split()
     * passes (true, true), which opens reportLocatorDialog when a locator is needed and
     * reportLocatorConfirmDialog otherwise; a single-trade report passes (false, false) and gets
     * splitDialog or splitConfirmDialog.
     */
    private void showConfirmDialog(boolean modelB, boolean modelD) {
        if (requiresLocator) {
            //需要回退拣货库存时，先获取库位
            fetchLocator();
            if (modelB && modelD) {
                reportLocatorDialog.show();
            } else if (modelB) {
                splitLocatorDialog.show();
            } else if (modelD) {
                reportDialog.show();
            } else {
                splitDialog.show();
            }
        } else {
            if (modelB && modelD) {
                reportLocatorConfirmDialog.show();
            } else if (modelB) {
                splitLocatorConfirmDialog.show();
            } else if (modelD) {
                reportConfirmDialog.show();
            } else {
                splitConfirmDialog.show();
            }
        }
    }

    private void refreshData() {
        // Hides the loading shown in onViewReady, then rebuilds the rows before the header and
        // list so the counts and the adapter read the same state.
        dismissLoading();
        buildDisplayList();
        refreshHeader();
        refreshList();
    }

    /**
     * Groups the details by trade id, attaches each group to its trade, and keeps only trades that
     * have at least one detail. Example: details for T1 (two) and T2 (one), with trades T1, T2 and
     * T3, give rows [T1, T2]. T3 stays in lackTradeList, so it is still counted but never shown.
     * Details with an empty trade id are dropped from the grouping.
     */
    private void buildDisplayList() {
        tradeMap = new HashMap<>();
        displayItems = new ArrayList<>();
        Map<String, List<ExamineDetail>> detailMap = new HashMap<>();
        if (examineDetailList != null && examineDetailList.size() > 0) {
            for (ExamineDetail detail : examineDetailList) {
                String tradeId = detail.getTradeId();
                if (StringUtils.isEmpty(tradeId)) {
                    continue;
                }
                List<ExamineDetail> details = detailMap.get(tradeId);
                if (details == null) {
                    details = new ArrayList<>();
                    detailMap.put(tradeId, details);
                }
                details.add(detail);
            }
        }
        if (lackTradeList != null && lackTradeList.size() > 0) {
            for (SeedExamineLackTrade trade : lackTradeList) {
                String tradeId = trade.getTradeId();
                if (StringUtils.isEmpty(tradeId)) {
                    continue;
                }
                List<ExamineDetail> details = detailMap.get(tradeId);
                if (details == null || details.size() == 0) {
                    continue;
                }
                // The attached list is what removeTrade, expandTrade, collapseTrade and the
                // single-trade events read later.
                trade.setDetailList(details);
                tradeMap.put(tradeId, trade);
                // Only trade rows are added here; detail rows are inserted when a trade is
                // expanded.
                displayItems.add(trade);
            }
        }
    }

    private void refreshHeader() {
        // wave is non-null here because onViewReady only reaches refreshData after checking it.
        mTvWaveNo.setText(wave.getWaveNo());
        refreshCounts();
        // Both buttons are enabled again explicitly once the list is built.
        mTvSplit.setEnabled(true);
        mTvReport.setEnabled(true);
    }

    /**
     * Sums skuNum and examinedNum over the trades still listed. Example: two trades with skuNum 3
     * and 5 and examinedNum 1 and 2 show 8 and 3. It runs again after each removal, so the totals
     * shrink as trades are handled.
     */
    private void refreshCounts() {
        int tradeNumber = lackTradeList != null ? lackTradeList.size() : 0;
        mTvLackTradeNum.setText(getString(2131756306, tradeNumber));
        int skuNumber = 0, examineNumber = 0;
        for (SeedExamineLackTrade trade : lackTradeList) {
            skuNumber += trade.getSkuNum();
            examineNumber += trade.getExaminedNum();
        }
        mTvTotalNum.setText(String.valueOf(skuNumber));
        mTvExaminedNum.setText(String.valueOf(examineNumber));
    }


    /**
     * Takes the trade's detail rows and its own row out of the display, the trade out of
     * lackTradeList and its details out of examineDetailList. It returns early when the trade has
     * no details, leaving that trade everywhere. Calling it again for a trade already removed
     * changes nothing, because each remove only drops elements that are still present.
     */
    private void removeTrade(SeedExamineLackTrade trade) {
        List<ExamineDetail> details = trade.getDetailList();
        if (details == null || details.size() == 0) {
            return;
        }
        if (displayItems != null) {
            // Detail rows are present only while the trade is expanded; otherwise removeAll finds
            // nothing.
            displayItems.removeAll(details);
            displayItems.remove(trade);
        }
        if (lackTradeList != null) {
            lackTradeList.remove(trade);
        }
        if (examineDetailList != null) {
            examineDetailList.removeAll(details);
        }
    }

    private void refreshList() {
        // A full refresh is used because expand, collapse and removal insert or drop rows at
        // arbitrary positions.
        detailAdapter.setModels(displayItems);
        detailAdapter.notifyDataSetChanged();
    }

    /**
     * Collects the non-empty trade ids of the current selection and stops silently, with no
     * loading shown, when none remain. Example: if every selected trade has an empty id, nothing
     * happens. Otherwise it asks the server, for the examine status, whether the lack needs picked
     * stock returned; the reply or error then opens a confirm dialog for the requested action and
     * scope.
     */
    private void submitTrades(boolean modelB, boolean modelD) {
        if (selectedTrades == null || selectedTrades.size() == 0) {
            return;
        }
        List<String> tradeIds = new ArrayList<>();
        for (Trade trade : selectedTrades) {
            String tradeId = trade.getTradeId();
            if (StringUtils.isEmpty(tradeId)) {
                continue;
            }
            tradeIds.add(tradeId);
        }
        if (tradeIds.size() == 0) {
            return;
        }
        showLoading();
        tradeRepository.loadIsLackNeedReturnPickInv(tradeIds, TradeStatus.EXAMINE.key,
                new ResponseCallback<GetIsNeedReturnPickInvResponse>(this) {
                    @Override
                    public void onSuccess(GetIsNeedReturnPickInvResponse response) {
                        onNeedReturnLoaded(modelB, modelD, response.getIsNeedReturn(), response.getOwnerId());
                    }

                    @Override
                    public void onError(int code, String message) {
                        onNeedReturnError(modelB, modelD, message);
                    }
                });
    }

    /**
     * On error the flow continues with the no-locator dialogs; the error message itself is not
     * shown.
     */
    private void onNeedReturnError(boolean modelB, boolean modelD, String message) {
        dismissLoading();
        //出现错误，按当前设置流程处理
        requiresLocator = false;
        showConfirmDialog(modelB, modelD);
    }

    /**
     * The parameter shadows the field; the assignment to this.requiresLocator is what
     * showConfirmDialog and the submit guards read.
     */
    private void onNeedReturnLoaded(boolean modelB, boolean modelD, boolean requiresLocator, String ownerId) {
        dismissLoading();
        this.requiresLocator = requiresLocator;
        this.ownerId = ownerId;
        showConfirmDialog(modelB, modelD);
    }

    /**
     * Requests a non-defective locator for the stored owner and pushes the result into all four
     * locator dialogs; an error clears the locator instead.
     */
    private void fetchLocator() {
        showLoading();
        locatorRepository.fetchNonDefectiveLocator(ownerId,
                new ResponseCallback<GetLocatorResponse>(this) {
                    @Override
                    public void onSuccess(GetLocatorResponse response) {
                        applyLocator(response.getLocator());
                    }

                    @Override
                    public void onError(int code, String message) {
                        clearLocator(null);
                    }
                });
    }

    /**
     * A null locator in a successful reply is handled like an error, so no earlier locator
     * survives into the new confirmation.
     */
    private void applyLocator(Locator locator) {
        dismissLoading();
        if (locator == null) {
            clearLocator(null);
            return;
        }
        this.locator = locator;
        reportDialog.setLocator(this.locator);
        reportLocatorDialog.setLocator(this.locator);
        splitDialog.setLocator(this.locator);
        splitLocatorDialog.setLocator(this.locator);
    }

    /**
     * Resets the field and all four locator dialogs. When requiresLocator is set, a confirm now
     * stops at the null-locator check until a locator or container event supplies one.
     */
    private void clearLocator(String message) {
        dismissLoading();
        locator = null;
        reportDialog.setLocator(null);
        reportLocatorDialog.setLocator(null);
        splitDialog.setLocator(null);
        splitLocatorDialog.setLocator(null);
    }

    /**
     * Sends the selected trade ids and details with the locator id, or null. skipLocatorCheck is
     * true only from the batch dialogs and selects the batch result and error handlers; false
     * selects the single-trade handlers. The flag has no effect on the locator check below.
     */
    private void reportTrades(List<SeedExamineLackTrade> trades, List<ExamineDetail> details, boolean skipLocatorCheck) {
        // This covers a locator being required but still missing, for example when the user
        // confirms before the fetchLocator reply arrives: a toast is shown and no request is made.
        if (requiresLocator && locator == null) {
            FeedbackUtils.showToastRes(this, 2131757013, Toast.LENGTH_SHORT);
            return;
        }
        // Nothing is sent when there are no details, and no loading is shown.
        if (trades == null || details == null || details.size() == 0) {
            return;
        }
        showLoading();
        List<String> tradeIds = new ArrayList<>();
        for (SeedExamineLackTrade trade : trades) {
            tradeIds.add(trade.getTradeId());
        }
        // Unlike submitTrades, trade ids are not filtered here, so an empty id would be sent as
        // is.
        tradeRepository.submitExamineLackReport(tradeIds, details, locator != null ? locator.getLocatorId() : null,
                new ResponseCallback<SubmitExamineLackReportResponse>(this) {
                    @Override
                    public void onSuccess(SubmitExamineLackReportResponse response) {
                        if (skipLocatorCheck) {
                            onReportPartialDone(trades, response.getExceptionTradeList());
                        } else {
                            onReportDone(trades, response.getExceptionTradeList());
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (skipLocatorCheck) {
                            showReportFailure(message);
                        } else {
                            showReportError(message);
                        }
                    }
                });
    }

    /**
     * Same guards and request shape as reportTrades, but calls the split endpoint and routes to
     * the split result and error handlers.
     */
    private void splitTrades(List<SeedExamineLackTrade> trades, List<ExamineDetail> details, boolean skipLocatorCheck) {
        if (requiresLocator && locator == null) {
            FeedbackUtils.showToastRes(this, 2131757013, Toast.LENGTH_SHORT);
            return;
        }
        if (trades == null || details == null || details.size() == 0) {
            return;
        }
        showLoading();
        List<String> tradeIds = new ArrayList<>();
        for (SeedExamineLackTrade trade : trades) {
            tradeIds.add(trade.getTradeId());
        }
        tradeRepository.submitExamineLackSplit(tradeIds, details, locator != null ? locator.getLocatorId() : null,
                new ResponseCallback<SubmitExamineLackSplitResponse>(this) {
                    @Override
                    public void onSuccess(SubmitExamineLackSplitResponse response) {
                        if (skipLocatorCheck) {
                            onSplitPartialDone(trades, response.getExceptionTradeList());
                        } else {
                            onSplitDone(trades, response.getExceptionTradeList());
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (skipLocatorCheck) {
                            showSplitFailure(message);
                        } else {
                            showSplitError(message);
                        }
                    }
                });
    }

    /**
     * Single-trade report result. The trade is recorded as reported and removed before exceptions
     * are checked. If the server returns exceptions, failure feedback is shown and
     * ExceptionTradeActivity opens; its confirm event later moves those trades to the exception
     * list. Otherwise success feedback is given, the list and counts refresh, and the screen
     * closes if nothing is left.
     */
    private void onReportDone(List<SeedExamineLackTrade> trades, List<ExceptionTrade> exceptionTrades) {
        dismissLoading();
        addReportedTrades(trades);
        if (exceptionTrades != null && exceptionTrades.size() > 0) {
            showReportError(null);
            ExceptionTradeActivity.start(this, TradeStatus.EXAMINE.key, exceptionTrades, true);
        } else {
            FeedbackUtils.showToastRes(this, 2131757486, Toast.LENGTH_SHORT);
            FeedbackUtils.playSound(this, 3);
            refreshList();
            refreshCounts();
            finishIfEmpty();
        }
    }

    /**
     * Closes through onBackPressed so FinishExamineLackEvent is posted. Nothing happens while
     * ExceptionTradeActivity is still open.
     */
    private void finishIfEmpty() {
        if (lackTradeList == null || lackTradeList.size() == 0) {
            onBackPressed();
        }
    }

    /**
     * Uses the default resource when the server message is empty, and plays the same sound code as
     * the other failure handlers in this class.
     */
    private void showReportError(String message) {
        dismissLoading();
        String text = StringUtils.isNotEmpty(message) ? message : getString(2131757485);
        FeedbackUtils.playSound(this, 5);
        FeedbackUtils.showToastMessage(this, text, Toast.LENGTH_SHORT);
    }

    /**
     * Batch report result. With exceptions, it compares the number of submitted trades with the
     * number of exceptions. Example: four submitted and four exceptions shows the first message;
     * four submitted and one exception shows the second. With no exceptions, the screen finishes
     * and posts the finish event directly, without going through onBackPressed.
     */
    private void onReportPartialDone(List<SeedExamineLackTrade> trades, List<ExceptionTrade> exceptionTrades) {
        dismissLoading();
        addReportedTrades(trades);
        if (exceptionTrades != null && exceptionTrades.size() > 0) {
            List<String> tradeIds = new ArrayList<>();
            for (SeedExamineLackTrade trade : trades) {
                tradeIds.add(trade.getTradeId());
            }
            // The id list has one entry per submitted trade and is used only for this count.
            if (tradeIds.size() <= exceptionTrades.size()) {
                showReportFailure(getString(2131757474));
            } else {
                showReportFailure(getString(2131757475));
            }
            ExceptionTradeActivity.start(this, TradeStatus.EXAMINE.key, exceptionTrades, true);
        } else {
            FeedbackUtils.showToastRes(this, 2131757476, Toast.LENGTH_SHORT);
            FeedbackUtils.playSound(this, 3);
            finish();
            // this.exceptionTrades is the accumulated field, not the server list passed in as a
            // parameter.
            EventBus.getDefault().post(new FinishExamineLackEvent(
                    reportedTrades, splitTrades, this.exceptionTrades));
        }
    }

    /**
     * The default text is the same resource used for the all-failed batch message.
     */
    private void showReportFailure(String message) {
        dismissLoading();
        String text = StringUtils.isNotEmpty(message) ? message : getString(2131757474);
        FeedbackUtils.playSound(this, 5);
        FeedbackUtils.showToastMessage(this, text, Toast.LENGTH_SHORT);
    }

    /**
     * Default text differs from the report variant; the sound and toast behaviour is the same.
     */
    private void showSplitError(String message) {
        dismissLoading();
        String text = StringUtils.isNotEmpty(message) ? message : getString(2131757487);
        FeedbackUtils.playSound(this, 5);
        FeedbackUtils.showToastMessage(this, text, Toast.LENGTH_SHORT);
    }

    /**
     * Single-trade split result, following the same steps as onReportDone but recording the trades
     * as split and using the split messages.
     */
    private void onSplitDone(List<SeedExamineLackTrade> trades, List<ExceptionTrade> exceptionTrades) {
        dismissLoading();
        addSplitTrades(trades);
        if (exceptionTrades != null && exceptionTrades.size() > 0) {
            showSplitError(null);
            ExceptionTradeActivity.start(this, TradeStatus.EXAMINE.key, exceptionTrades, true);
        } else {
            FeedbackUtils.showToastRes(this, 2131757488, Toast.LENGTH_SHORT);
            FeedbackUtils.playSound(this, 3);
            refreshList();
            refreshCounts();
            finishIfEmpty();
        }
    }

    /**
     * Batch split result, following onReportPartialDone with the split messages; the same count
     * comparison picks which message is shown.
     */
    private void onSplitPartialDone(List<SeedExamineLackTrade> trades, List<ExceptionTrade> exceptionTrades) {
        dismissLoading();
        addSplitTrades(trades);
        if (exceptionTrades != null && exceptionTrades.size() > 0) {
            List<String> tradeIds = new ArrayList<>();
            for (SeedExamineLackTrade trade : trades) {
                tradeIds.add(trade.getTradeId());
            }
            if (tradeIds.size() <= exceptionTrades.size()) {
                showSplitFailure(getString(2131757477));
            } else {
                showSplitFailure(getString(2131757478));
            }
            ExceptionTradeActivity.start(this, TradeStatus.EXAMINE.key, exceptionTrades, true);
        } else {
            FeedbackUtils.showToastRes(this, 2131757479, Toast.LENGTH_SHORT);
            FeedbackUtils.playSound(this, 3);
            finish();
            EventBus.getDefault().post(new FinishExamineLackEvent(
                    reportedTrades, splitTrades, this.exceptionTrades));
        }
    }

    /**
     * The default text matches the all-failed batch split message.
     */
    private void showSplitFailure(String message) {
        dismissLoading();
        String text = StringUtils.isNotEmpty(message) ? message : getString(2131757477);
        FeedbackUtils.playSound(this, 5);
        FeedbackUtils.showToastMessage(this, text, Toast.LENGTH_SHORT);
    }

    /**
     * Lazily creates the list, skips trades with an empty id (those stay listed), and avoids
     * duplicates when a trade is submitted again. Each recorded trade is then removed from the
     * display and the working lists.
     */
    private void addReportedTrades(List<SeedExamineLackTrade> trades) {
        if (trades == null || trades.size() == 0) {
            return;
        }
        if (reportedTrades == null) {
            reportedTrades = new ArrayList<>();
        }
        for (SeedExamineLackTrade trade : trades) {
            if (StringUtils.isEmpty(trade.getTradeId())) {
                continue;
            }
            if (!reportedTrades.contains(trade)) {
                reportedTrades.add(trade);
            }
            removeTrade(trade);
        }
    }

    /**
     * Same bookkeeping as addReportedTrades, but for splits.
     */
    private void addSplitTrades(List<SeedExamineLackTrade> trades) {
        if (trades == null || trades.size() == 0) {
            return;
        }
        if (splitTrades == null) {
            splitTrades = new ArrayList<>();
        }
        for (SeedExamineLackTrade trade : trades) {
            if (StringUtils.isEmpty(trade.getTradeId())) {
                continue;
            }
            if (!splitTrades.contains(trade)) {
                splitTrades.add(trade);
            }
            removeTrade(trade);
        }
    }

    /**
     * Maps each exception's trade id through tradeMap back to the row object, then moves that
     * object into exceptionTrades and out of the reported and split lists, so the finish event
     * does not also count it as handled. Ids that are empty or unknown to tradeMap are skipped.
     */
    private void handleExceptionTrades(List<ExceptionTrade> trades) {
        if (trades == null || trades.size() == 0) {
            return;
        }
        if (exceptionTrades == null) {
            exceptionTrades = new ArrayList<>();
        }
        for (ExceptionTrade exceptionTrade : trades) {
            String tradeId = exceptionTrade.getTradeId();
            if (StringUtils.isEmpty(tradeId)) {
                continue;
            }
            SeedExamineLackTrade trade = tradeMap != null ? tradeMap.get(tradeId) : null;
            if (trade == null) {
                continue;
            }
            // The contains check keeps repeated confirm events from adding the same trade twice;
            // removal from the other lists happens only on the first addition.
            if (!exceptionTrades.contains(trade)) {
                exceptionTrades.add(trade);
                if (reportedTrades != null) {
                    reportedTrades.remove(trade);
                }
                if (splitTrades != null) {
                    splitTrades.remove(trade);
                }
            }
            // Runs even for a trade already moved, which is harmless because removeTrade ignores
            // trades that are already gone.
            removeTrade(trade);
        }
    }

    /**
     * Does nothing when the trade is not displayed. Otherwise it marks the trade collapsed and
     * drops its detail rows; the row at the found index is replaced with the same object, so the
     * trade keeps its position.
     */
    private void collapseTrade(SeedExamineLackTrade trade) {
        int position = displayItems.indexOf(trade);
        if (position == -1) {
            return;
        }
        trade.setIsExpanded(false);
        displayItems.set(position, trade);
        List<ExamineDetail> details = trade.getDetailList();
        if (details != null && details.size() > 0) {
            displayItems.removeAll(details);
        }
    }

    /**
     * Numbers the details from 1 and inserts them directly after the trade row. Example: a trade
     * at index 2 with three details places them at indexes 3 to 5, numbered 1 to 3. Numbering is
     * redone on every expand, so it always follows the current detail order.
     */
    private void expandTrade(SeedExamineLackTrade trade) {
        int position = displayItems.indexOf(trade);
        if (position == -1) {
            return;
        }
        trade.setIsExpanded(true);
        displayItems.set(position, trade);
        List<ExamineDetail> details = trade.getDetailList();
        if (details != null && details.size() > 0) {
            for (int i = 0; i < details.size(); i++) {
                ExamineDetail detail = details.get(i);
                detail.setNo(i + 1);
            }
            displayItems.addAll(position + 1, details);
        }
    }

    /**
     * Cancel handlers only dismiss; each dialog's dismiss listener re-enables the action buttons.
     */
    private void onReportCancelClick(View v) {
        reportDialog.dismiss();
    }

    private void onReportConfirmCancelClick(View v) {
        reportConfirmDialog.dismiss();
    }

    private void onSplitLocatorCancelClick(View v) {
        splitLocatorDialog.dismiss();
    }

    /**
     * Confirm of the batch report dialog with a locator; true routes the result to the batch
     * handlers.
     */
    private void onReportLocatorConfirmClick(View v) {
        reportDialog.dismiss();
        reportTrades(selectedTrades, selectedDetails, true);
    }

    private void onReportLocatorCancelClick(View v) {
        reportLocatorDialog.dismiss();
    }

    /**
     * Confirm of reportLocatorDialog, which is the batch split with a locator.
     */
    private void onSplitLocatorConfirmClick(View v) {
        reportLocatorDialog.dismiss();
        splitTrades(selectedTrades, selectedDetails, true);
    }

    private void onReportConfirmClick(View v) {
        // Confirm of the batch report dialog without a locator.
        reportConfirmDialog.dismiss();
        reportTrades(selectedTrades, selectedDetails, true);
    }

    private void onSplitLocatorCancelClick2(View v) {
        splitDialog.dismiss();
    }

    /**
     * Confirm of splitDialog, which is the single-trade report with a locator; false routes the
     * result to the single-trade handlers.
     */
    private void onSplitLocatorConfirmClick2(View v) {
        splitDialog.dismiss();
        reportTrades(selectedTrades, selectedDetails, false);
    }

    /**
     * Confirm of the single-trade report dialog without a locator.
     */
    private void onSplitLocatorConfirmClick3(View v) {
        splitConfirmDialog.dismiss();
        reportTrades(selectedTrades, selectedDetails, false);
    }

    private void onSplitConfirmCancelClick(View v) {
        splitConfirmDialog.dismiss();
    }

    /**
     * Confirm of the single-trade split with a locator.
     */
    private void onSplitLocatorConfirmClick4(View v) {
        splitLocatorDialog.dismiss();
        splitTrades(selectedTrades, selectedDetails, false);
    }

    /**
     * Confirm of the single-trade split without a locator.
     */
    private void onSplitLocatorConfirmClick5(View v) {
        splitLocatorConfirmDialog.dismiss();
        splitTrades(selectedTrades, selectedDetails, false);
    }

    private void onSplitLocatorDismissClick(View v) {
        splitLocatorConfirmDialog.dismiss();
    }

    private void onSplitCancelClick(View v) {
        reportLocatorConfirmDialog.dismiss();
    }

    /**
     * Confirm of reportLocatorConfirmDialog, which is the batch split without a locator.
     */
    private void onSplitConfirmClick(View v) {
        reportLocatorConfirmDialog.dismiss();
        splitTrades(selectedTrades, selectedDetails, true);
    }

    /**
     * The flag and wave travel in the intent, and wave is read back with getSerializableExtra. The
     * two lists travel in a sticky event instead. Posting it right after startActivity works
     * because EventBus keeps sticky events and delivers them when a subscriber registers later;
     * onSendSeedExamineLackDataEvent then removes it.
     */
    public static void start(Context context, boolean seedOnly, Wave wave,
                             List<SeedExamineLackTrade> lackTrades, List<ExamineDetail> details) {
        Intent intent = new Intent(context, SeedExamineLackActivity.class);
        intent.putExtra("isSeedOnly", seedOnly);
        intent.putExtra("wave", wave);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new SendSeedExamineLackDataEvent(lackTrades, details));
    }

    @Override
    protected int getLayoutId() {
        return 2131493282;
    }

    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE
                && mLayoutLeft.isEnabled()
                && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    /**
     * The secondary key has no action on this screen.
     */
    @Override
    protected void onSecondaryKeyUp() {

    }

    @Override
    protected void initServices() {
        super.initServices();
        // Both repositories must be set before any submit or locator fetch runs.
        tradeRepository = TradeRepositoryImpl.getInstance();
        locatorRepository = LocatorApiImpl.getInstance();
    }

    @Override
    protected void initData() {
        // Zero insets let the custom header layout span the full toolbar width.
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);
        // The title resource is chosen by seedOnly, which initViews has already read from the
        // intent.
        mTvTitle.setText(seedOnly ? 2131756730 : 2131756729);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        //批量报缺，需要关联库位
        reportDialog = new LocatorSelectDialog(this);
        reportDialog.setTitleRes(2131755414);
        reportDialog.setHintRes(2131755459);
        reportDialog.setNegativeButton(2131755051, view -> onReportCancelClick(view));
        reportDialog.setPositiveButton(2131755100, view -> onReportLocatorConfirmClick(view));
        // All eight dialogs share the same cancel and confirm labels. Their show and dismiss
        // listeners turn both action buttons off and back on, so a second submit cannot begin
        // while a dialog is open.
        reportDialog.setOnShowListener(di -> disableActionButtons5(di));
        reportDialog.setOnDismissListener(di -> enableActionButtons7(di));
        //批量报缺，不需要关联库位
        reportConfirmDialog = new CustomAlertDialog(this);
        reportConfirmDialog.setTitleRes(2131755414);
        reportConfirmDialog.setMessageWithWarningRes(2131755272, 2131755459);
        reportConfirmDialog.setNegativeButton(2131755051, view -> onReportConfirmCancelClick(view));
        reportConfirmDialog.setPositiveButton(2131755100, view -> onReportConfirmClick(view));
        reportConfirmDialog.setOnShowListener(di -> disableActionButtons2(di));
        reportConfirmDialog.setOnDismissListener(di -> enableActionButtons2(di));
        //批量拆分，需要关联库位
        reportLocatorDialog = new LocatorSelectDialog(this);
        reportLocatorDialog.setTitleRes(2131755318);
        reportLocatorDialog.setHintRes(2131755460);
        reportLocatorDialog.setNegativeButton(2131755051, view -> onReportLocatorCancelClick(view));
        reportLocatorDialog.setPositiveButton(2131755100, view -> onSplitLocatorConfirmClick(view));
        reportLocatorDialog.setOnShowListener(di -> disableActionButtons(di));
        reportLocatorDialog.setOnDismissListener(di -> enableActionButtons(di));
        //批量拆分，不需要关联库位
        reportLocatorConfirmDialog = new CustomAlertDialog(this);
        reportLocatorConfirmDialog.setTitleRes(2131755318);
        reportLocatorConfirmDialog.setMessageWithWarningRes(2131755273, 2131755460);
        reportLocatorConfirmDialog.setNegativeButton(2131755051, view -> onSplitCancelClick(view));
        reportLocatorConfirmDialog.setPositiveButton(2131755100, view -> onSplitConfirmClick(view));
        reportLocatorConfirmDialog.setOnShowListener(di -> disableActionButtons3(di));
        reportLocatorConfirmDialog.setOnDismissListener(di -> enableActionButtons3(di));
        //单个报缺，需要关联库位
        splitDialog = new LocatorSelectDialog(this);
        splitDialog.setTitleRes(2131755415);
        splitDialog.setHintRes(2131755459);
        splitDialog.setNegativeButton(2131755051, view -> onSplitLocatorCancelClick2(view));
        splitDialog.setPositiveButton(2131755100, view -> onSplitLocatorConfirmClick2(view));
        splitDialog.setOnShowListener(di -> disableActionButtons4(di));
        splitDialog.setOnDismissListener(di -> enableActionButtons4(di));
        //单个报缺，不需要关联库位
        splitConfirmDialog = new CustomAlertDialog(this);
        splitConfirmDialog.setTitleRes(2131755415);
        splitConfirmDialog.setMessageWithWarningRes(2131755276, 2131755459);
        splitConfirmDialog.setNegativeButton(2131755051, view -> onSplitConfirmCancelClick(view));
        splitConfirmDialog.setPositiveButton(2131755100, view -> onSplitLocatorConfirmClick3(view));
        splitConfirmDialog.setOnShowListener(di -> disableActionButtons6(di));
        splitConfirmDialog.setOnDismissListener(di -> enableActionButtons5(di));
        //单个拆分，需要关联库位
        splitLocatorDialog = new LocatorSelectDialog(this);
        splitLocatorDialog.setTitleRes(2131755440);
        splitLocatorDialog.setHintRes(2131755460);
        splitLocatorDialog.setNegativeButton(2131755051, view -> onSplitLocatorCancelClick(view));
        splitLocatorDialog.setPositiveButton(2131755100, view -> onSplitLocatorConfirmClick4(view));
        splitLocatorDialog.setOnShowListener(di -> disableActionButtons7(di));
        splitLocatorDialog.setOnDismissListener(di -> enableActionButtons6(di));
        //单个拆分，不需要关联库位
        splitLocatorConfirmDialog = new CustomAlertDialog(this);
        splitLocatorConfirmDialog.setTitleRes(2131755440);
        splitLocatorConfirmDialog.setMessageWithWarningRes(2131755277, 2131755460);
        splitLocatorConfirmDialog.setNegativeButton(2131755051, view -> onSplitLocatorDismissClick(view));
        splitLocatorConfirmDialog.setPositiveButton(2131755100, view -> onSplitLocatorConfirmClick5(view));
        splitLocatorConfirmDialog.setOnShowListener(di -> disableActionButtons8(di));
        splitLocatorConfirmDialog.setOnDismissListener(di -> enableActionButtons8(di));
        // Header labels switch by seedOnly, matching the adapter mode set below.
        mTvLabelTotalNum.setText(seedOnly ? 2131755805 : 2131755807);
        mTvLabelExaminedNum.setText(seedOnly ? 2131755804 : 2131755802);
        mRvDetailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvDetailList.setHasFixedSize(true);
        // The adapter is created here, and onViewReady later passes it the split setting, which it
        // null-checks.
        detailAdapter = new SeedExamineLackDetailAdapter(this, seedOnly);
        mRvDetailList.setAdapter(detailAdapter);
    }

    /**
     * Every enable handler below turns both buttons on and every disable handler turns both off,
     * so which numbered handler a dialog is given does not change behaviour.
     */
    private void enableActionButtons8(DialogInterface dialog) {
        mTvSplit.setEnabled(true);
        mTvReport.setEnabled(true);
    }

    private void disableActionButtons8(DialogInterface dialog) {
        mTvSplit.setEnabled(false);
        mTvReport.setEnabled(false);
    }

    private void enableActionButtons7(DialogInterface dialog) {
        mTvSplit.setEnabled(true);
        mTvReport.setEnabled(true);
    }

    private void disableActionButtons7(DialogInterface dialog) {
        mTvSplit.setEnabled(false);
        mTvReport.setEnabled(false);
    }

    private void enableActionButtons6(DialogInterface dialog) {
        mTvSplit.setEnabled(true);
        mTvReport.setEnabled(true);
    }

    private void disableActionButtons6(DialogInterface dialog) {
        mTvSplit.setEnabled(false);
        mTvReport.setEnabled(false);
    }

    private void enableActionButtons5(DialogInterface dialog) {
        mTvSplit.setEnabled(true);
        mTvReport.setEnabled(true);
    }

    private void disableActionButtons5(DialogInterface dialog) {
        mTvSplit.setEnabled(false);
        mTvReport.setEnabled(false);
    }

    private void enableActionButtons4(DialogInterface dialog) {
        mTvSplit.setEnabled(true);
        mTvReport.setEnabled(true);
    }

    private void disableActionButtons4(DialogInterface dialog) {
        mTvSplit.setEnabled(false);
        mTvReport.setEnabled(false);
    }

    private void enableActionButtons3(DialogInterface dialog) {
        mTvSplit.setEnabled(true);
        mTvReport.setEnabled(true);
    }

    private void disableActionButtons3(DialogInterface dialog) {
        mTvSplit.setEnabled(false);
        mTvReport.setEnabled(false);
    }

    private void enableActionButtons2(DialogInterface dialog) {
        mTvSplit.setEnabled(true);
        mTvReport.setEnabled(true);
    }

    private void disableActionButtons2(DialogInterface dialog) {
        mTvSplit.setEnabled(false);
        mTvReport.setEnabled(false);
    }

    private void enableActionButtons(DialogInterface dialog) {
        mTvSplit.setEnabled(true);
        mTvReport.setEnabled(true);
    }

    private void disableActionButtons(DialogInterface dialog) {
        mTvSplit.setEnabled(false);
        mTvReport.setEnabled(false);
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        mTvSplit.setEnabled(false);
        mTvReport.setEnabled(false);
    }

    @Override
    protected void onLoadingDismissed() {
        // Re-enables both buttons when loading ends; refreshHeader does the same after the first
        // build.
        super.onLoadingDismissed();
        mTvSplit.setEnabled(true);
        mTvReport.setEnabled(true);
    }

    @Override
    protected void initViews() {
        // A missing wave extra leaves wave null, which sends onViewReady to finishWithError.
        Intent intent = this.getIntent();
        if (intent != null) {
            seedOnly = intent.getBooleanExtra("isSeedOnly", false);
            wave = (Wave) intent.getSerializableExtra("wave");
        }
    }

    @Override
    protected void onViewReady() {
        UserProfile userProfile = sessionStore.getUserProfile();
        StoragePolicy storagePolicy = storageStore.getStoragePolicy();
        List<String> verifyTypeList = StringUtils.splitByComma(storagePolicy != null ? storagePolicy.getVerifyProduceBatchType() : "");
        boolean barcodeBatchVerify = storagePolicy != null && verifyTypeList.contains(String.valueOf(ExamineType.BARCODE.key));
        boolean enableStandardBatch = storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn();
        boolean splitEnabled = storagePolicy != null && storagePolicy.getEnableExamineReportLack()
                && userProfile != null && userProfile.getEnableExamineLackSplit();
        // The local variable shadows the field; this assignment is what split() and the
        // single-split event check.
        this.splitEnabled = splitEnabled;
        if (detailAdapter != null) {
            detailAdapter.setSplitEnabled(splitEnabled);
        }
        if (mTvSplit != null) {
            mTvSplit.setVisibility(splitEnabled ? View.VISIBLE : View.GONE);
        }
        // Loading is shown here and hidden again by refreshData or finishWithError. Both lists
        // must already have arrived through the sticky event, otherwise the screen closes with an
        // error.
        showLoading();
        if (wave != null
                && lackTradeList != null && lackTradeList.size() > 0
                && examineDetailList != null && examineDetailList.size() > 0) {
            refreshData();
        } else {
            finishWithError();
        }
    }

    /**
     * Closes with a toast and sound but posts no FinishExamineLackEvent, unlike the normal exit
     * path.
     */
    private void finishWithError() {
        dismissLoading();
        FeedbackUtils.playSound(this, 4);
        FeedbackUtils.showToastRes(this, 2131757041, Toast.LENGTH_SHORT);
        finish();
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // After a fresh login the screen simply closes, and its in-memory lists are discarded.
        finish();
    }

    @Override
    public void onBackPressed() {
        if (AppManager.getInstance().findActivity(ExceptionTradeActivity.class) != null) {
            return;
        }
        finish();
        EventBus.getDefault().post(new FinishExamineLackEvent(
                reportedTrades, splitTrades, exceptionTrades));
    }

    @Subscribe
    public void onChangeLocatorEvent(ChangeLocatorEvent box) {
        if (AppManager.getInstance().findActivity(ExceptionTradeActivity.class) != null) {
            return;
        }
        locator = box.getLocator();
        if (locator == null) {
            return;
        }
        reportDialog.setLocator(locator);
        reportLocatorDialog.setLocator(locator);
        splitDialog.setLocator(locator);
        splitLocatorDialog.setLocator(locator);
    }

    @Subscribe
    public void onChangeContainerEvent(ChangeContainerEvent holder) {
        if (AppManager.getInstance().findActivity(ExceptionTradeActivity.class) != null) {
            return;
        }
        String containerCode;
        Container container = holder.getContainerTurnover();
        if (container == null) {
            return;
        }
        containerCode = container.getContainerCode();
        locator = new Locator(container.getContainerId(), containerCode);
        reportDialog.setLocator(locator);
        reportLocatorDialog.setLocator(locator);
        splitDialog.setLocator(locator);
        splitLocatorDialog.setLocator(locator);
    }

    @Subscribe(sticky = true)
    public void onSendSeedExamineLackDataEvent(SendSeedExamineLackDataEvent event) {
        if (event == null) {
            return;
        }
        lackTradeList = event.getSeedExamineLackTrades();
        examineDetailList = event.getExamineDetails();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe
    public void onSubmitSeedExamineSingleTradeLackReportEvent(SubmitSeedExamineSingleTradeLackReportEvent event) {
        SeedExamineLackTrade trade = event.getLackTrade();
        List<ExamineDetail> details = trade != null ? trade.getDetailList() : null;
        if (details == null || details.size() <= 0) {
            return;
        }
        selectedTrades = new ArrayList<>();
        selectedTrades.add(trade);
        selectedDetails = new ArrayList<>(details);
        submitTrades(false, false);
    }

    @Subscribe
    public void onSubmitSeedExamineSingleTradeLackSplitEvent(SubmitSeedExamineSingleTradeLackSplitEvent event) {
        if (!splitEnabled) {
            return;
        }
        SeedExamineLackTrade trade = event.getLackTrade();
        List<ExamineDetail> details = trade != null ? trade.getDetailList() : null;
        if (details == null || details.size() <= 0) {
            return;
        }
        selectedTrades = new ArrayList<>();
        selectedTrades.add(trade);
        selectedDetails = new ArrayList<>(details);
        submitTrades(true, false);
    }

    @Subscribe
    public void onToggleSeedExamineLackTradeEvent(ToggleSeedExamineLackTradeEvent event) {
        SeedExamineLackTrade trade = event.getSeedExamineLackTrade();
        if (trade.getIsExpanded()) {
            collapseTrade(trade);
            refreshList();
        } else if (trade.getDetailList() != null && trade.getDetailList().size() > 0) {
            expandTrade(trade);
            refreshList();
        }
    }

    @Subscribe
    public void onConfirmExceptionTradeEvent(ConfirmExceptionTradeEvent holder) {
        handleExceptionTrades(holder.getExceptionTrades());
        refreshList();
        refreshCounts();
        finishIfEmpty();
    }

    @Subscribe
    public void onIgnoreExceptionTradeEvent(IgnoreExceptionTradeEvent event) {
        finish();
        EventBus.getDefault().post(new ScanStopEvent());
    }

}
