/*
 * Routes a scanned or typed number first to a historical bulk package lookup, and if that finds
 * nothing or fails, to a trade search. A found package raises a confirm dialog whose confirm
 * button opens the package editor, while a keyword trade search that returns rows opens the first
 * one directly. Without a keyword, pull-to-refresh and load-more page through the trade list shown
 * by BulkPackageTradeListAdapter, whose row clicks come back here as SelectBulkTradeEvent. Opening
 * any child screen sets needRefresh, so the list is cleared when this screen resumes.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.valrabex.wms.android.event.stockin.SelectBulkTradeEvent;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.model.base.PageResponse;
import com.valrabex.wms.android.model.trade.BulkPackage;
import com.valrabex.wms.android.model.trade.BulkTrade;
import com.valrabex.wms.android.model.trade.GetBulkPackageResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.biz.common.CommonQueryByPageActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.repository.remote.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class BulkPackageTodoActivity extends CommonQueryByPageActivity {

    public static void start(Context context) {
        final Intent i = new Intent(context, BulkPackageTodoActivity.class);
        // With both flags, starting the screen while an instance already sits in the task removes
        // the activities above it and reuses that instance instead of stacking a new one.
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }

    private TradeRemoteApi repository;

    /**
     * Read from the user profile and sent with every trade page request; false when no profile is
     * stored.
     */
    private boolean enableScanCompleted;
    private boolean needRefresh;
    private CustomAlertDialog dialog;
    /**
     * The package found by the last search, kept until the dialog's confirm button opens it for
     * editing.
     */
    private BulkPackage selectedPackage;
    /**
     * The same list object the adapter shows after refreshAdapter; replaced on refresh, appended
     * on load-more, nulled by resetState.
     */
    private List<BulkTrade> trades;

    @Override
    protected void onViewReady() {
        super.onViewReady();

        final UserProfile profile = sessionStore.getUserProfile();
        enableScanCompleted = null != profile && profile.getEnableScanBulkPackageCompletedTrade();
    }

    @Override
    protected void initServices() {
        super.initServices();

        this.repository = TradeRepositoryImpl.getInstance();
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        this.dialog = new CustomAlertDialog(this);
        this.dialog.setTitleRes(2131755410);
        this.dialog.setMessageRes(2131755183);
        this.dialog.setNegativeButton(2131755051, this::onCancelClick);
        this.dialog.setPositiveButton(2131755100, this::onConfirmClick);
    }

    private void onCancelClick(View v) {
        this.dialog.dismiss();
    }

    private void onConfirmClick(View v) {
        this.dialog.dismiss();

        // Guarded because each new search and resetState clear selectedPackage.
        if (null != this.selectedPackage) this.openEditPackage(this.selectedPackage);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only clears the list and page counter after a child screen was opened; no new request is
        // issued here.
        if (this.needRefresh) this.resetState();
    }

    @Override
    protected void onSearch(String keyword) {
        // Cleared first so no package from an earlier search is kept; an empty keyword stops here
        // without any request.
        this.selectedPackage = null;

        if (StringUtils.isNotEmpty(keyword)) queryBulkPackage(keyword);
    }

    @Override
    protected void onRefresh() {
        // A null keyword never counts as a first load, so neither refresh nor load-more shows the
        // loading dialog or opens a trade on its own.
        this.queryTrades(null, true);
    }

    @Override
    protected void onLoadMore() {
        this.queryTrades(null, false);
    }

    @Subscribe
    public void onSelectBulkTradeEvent(SelectBulkTradeEvent holder) {
        final BulkTrade trade = holder.getTrade();
        if (null == trade) return;

        this.openPackage(trade);
    }

    private void openPackage(BulkTrade trade) {
        if (null == trade) return;

        this.needRefresh = true;
        BulkPackageActivity.start(this, trade);
    }

    private void openEditPackage(BulkPackage bulkPackage) {
        if (null == bulkPackage) return;

        this.needRefresh = true;
        EditBulkPackageActivity.launch(this, bulkPackage);
    }

    private void queryBulkPackage(final String packageNo) {
        this.showLoading();
        // Both outcomes of the package lookup end in handlePackageResult or searchTrades, and each
        // of those dismisses the loading shown here.
        this.repository.loadHistoryBulkPackage(packageNo, new ResponseCallback<GetBulkPackageResponse>(this) {

            @Override
            public void onSuccess(GetBulkPackageResponse response) {
                handlePackageResult(response.getBulkPackage(), packageNo);
            }

            @Override
            public void onError(int code, String msg) {
                searchTrades(packageNo);
            }
        });
    }

    private void handlePackageResult(BulkPackage pkg, String keyword) {
        this.dismissLoading();

        // A scanned package asks before editing; anything else is searched as a trade
        if (null == pkg || StringUtils.isEmpty(pkg.getPackageId())) {
            searchTrades(keyword);
        } else {
            this.selectedPackage = pkg;
            this.dialog.show();
        }
    }

    private void searchTrades(String keyword) {
        this.dismissLoading();
        this.queryTrades(keyword, true);
    }

    private void queryTrades(String keyword, final boolean refresh) {
        // True only for a keyword search, which is always a refresh; a scanned number gives true,
        // a pull-to-refresh with a null keyword gives false.
        final boolean isFirstLoad = StringUtils.isNotEmpty(keyword) && refresh;
        if (isFirstLoad) this.showLoading();
        if (refresh) {
            // Page numbering restarts at 1 before the request, so a refresh always asks for the
            // first page.
            this.pageNo = 1;
            this.startRefreshing();
        }
        this.repository.loadBulkTradePage(keyword, this.enableScanCompleted, this.pageNo, new ResponseCallback<PageResponse<BulkTrade>>(this) {

            @Override
            public void onSuccess(PageResponse<BulkTrade> response) {
                onTradesLoaded(response.getResultList(), response.isLastPage(), isFirstLoad, refresh);
            }

            @Override
            public void onError(int code, String msg) {
                showLoadError(msg);
            }
        });
    }

    private void showLoadError(String msg) {
        this.dismissLoading();
        this.stopRefreshing();

        // A null or empty error message falls back to a fixed string.
        FeedbackUtils.showToastMessage(this,
                !StringUtils.isNotEmpty(msg) ? getString(2131757233) : msg,
                Toast.LENGTH_SHORT);
    }

    private void onTradesLoaded(List<BulkTrade> totalPage, boolean isLastPage, boolean loadFirst, boolean refresh) {
        if (loadFirst) this.dismissLoading();
        this.stopRefreshing();

        // An empty result sounds an error for a keyword search and clears the shown list for a
        // plain pull-to-refresh. For load-more it only shows the toast and leaves the list as it
        // was.
        if (null == totalPage || totalPage.size() == 0) {
            if (loadFirst) FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            if (refresh && !loadFirst) this.resetState();
            this.showLoadError(getResources().getString(2131757593));
            return;
        }

        // After a plain refresh loads page 1, pageNo becomes 2, so the next load-more requests
        // page 2; a keyword search leaves pageNo at 1.
        if (!loadFirst) this.pageNo ++;

        if (refresh) {
            this.trades = totalPage;

            this.refreshAdapter();
            this.setListRefreshTopOnly(isLastPage);

            // A scanned trade number opens the first match directly
            if (loadFirst) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                this.openPackage(this.trades.get(0));
            }
        } else {
            // Copies into a new ArrayList when no list exists yet; otherwise appends to the list
            // the adapter already holds.
            if (null == this.trades) this.trades = new ArrayList<>(totalPage);
            else this.trades.addAll(totalPage);

            this.refreshAdapter();
            this.setListRefreshTopOnly(isLastPage);
        }
    }

    private void resetState() {
        this.pageNo = 1;
        this.trades = null;
        this.selectedPackage = null;

        // needRefresh returns to false so later resumes do not clear the list again until another
        // child screen opens.
        this.needRefresh = false;
        this.refreshAdapter();
    }

    private void refreshAdapter() {
        final BulkPackageTradeListAdapter adapter = (BulkPackageTradeListAdapter) this.getAdapter();
        if (null == adapter) return;

        adapter.setTrades(this.trades);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.Adapter<? extends RecyclerView.ViewHolder> createAdapter() {
        return new BulkPackageTradeListAdapter(this);
    }

    @Override
    protected int getTitleId() {
        return 2131756681;
    }

    @Override
    protected int getDynamicLayoutId() {
        return 0;
    }

    @Override
    protected int getSearchHintId() {
        return 2131755518;
    }
}
