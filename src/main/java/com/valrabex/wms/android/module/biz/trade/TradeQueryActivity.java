/*
 * Looks up trades by a keyword typed or scanned into one field. Depending on the result it shows
 * an empty state, a list of matches, or one trade's header with two paged tabs: item rows and log
 * rows. search() reads and clears the field, then calls loadTrades(). When exactly one trade
 * matches, the list is skipped and its detail opens at once; a trade picked elsewhere arrives as a
 * SelectTradeEvent. The current trade, its fetched rows, the selected tab index and the two loaded
 * flags are shared state, and every view switch resets them before bindTradeHeader() selects tab
 * 0, which starts the first detail fetch.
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.google.android.material.appbar.AppBarLayout;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.event.trade.SelectTradeEvent;
import com.valrabex.wms.android.model.common.GetLogListResponse;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.trade.GetTradeDetailListResponse;
import com.valrabex.wms.android.model.trade.GetTradeListResponse;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.trade.TradeDetail;
import com.valrabex.wms.android.model.trade.TradeLog;
import com.valrabex.wms.android.model.trade.TradeStatus;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.base.BaseFragment;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class TradeQueryActivity extends BaseActivity {

    /**
     * Opens the screen. With CLEAR_TOP plus SINGLE_TOP, an instance already in the task is brought
     * forward and the activities above it are closed, so no second copy is stacked.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TradeQueryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
    @BindView(R.id.layout_empty)
    View mLayoutEmpty;
    @BindView(R.id.rv_trade_list)
    RecyclerView mRvTradeList;
    @BindView(R.id.layout_trade_detail)
    View mLayoutTradeDetail;
    @BindView(R.id.tv_sku)
    TextView mTvSku;
    @BindView(R.id.layout_trade)
    AppBarLayout mLayoutTrade;
    @BindView(R.id.tv_trade_no)
    TextView mTvTradeNo;
    @BindView(R.id.tv_trade_status)
    TextView mTvTradeStatus;
    @BindView(R.id.tv_delivery)
    TextView mTvDelivery;
    @BindView(R.id.tv_express_no)
    TextView mTvExpressNo;
    @BindView(R.id.view_highlight_sku)
    View mViewHighlightSku;
    @BindView(R.id.tv_log)
    TextView mTvLog;
    @BindView(R.id.view_highlight_log)
    View mViewHighlightLog;
    @BindView(R.id.vp_detail)
    ViewPager mVpDetail;
    @BindView(R.id.et_keywords)
    ExecutableEditText mEtKeywords;

    /**
     * Last search result; set to null after an empty or failed search.
     */
    private List<Trade> trades;
    /**
     * Trade shown in the detail view. Null means no detail, and then loadDetails() and loadLogs()
     * return without sending a request.
     */
    private Trade trade;
    private List<TradeDetail> tradeDetails;
    private List<TradeLog> tradeLogs;

    /**
     * Read once in onViewReady() and reapplied to the sku page on every refreshSkuFragment().
     */
    private boolean enableDefectiveInventory;

    /**
     * -1 means no tab is chosen, so the next selectTab(0) or selectTab(1) is never skipped by its
     * same-tab guard.
     */
    private int tabIndex = -1;
    /**
     * Set only after a successful fetch, so a failed fetch can run again the next time its tab is
     * selected.
     */
    private boolean detailLoaded = false;
    private boolean logLoaded = false;

    private TradeRemoteApi tradeRepository;

    private TradeListAdapter tradeListAdapter;
    private TradeSkuListFragment skuListFragment;
    private TradeLogListFragment logListFragment;

    @OnClick
    public void back() {
        finish();
    }

    @Override
    protected void onViewReady() {
        // A missing policy counts as disabled, which leaves the sku list not checkable.
        StoragePolicy policy = storageStore.getStoragePolicy();
        enableDefectiveInventory = policy != null && policy.getEnableDefectiveInventory();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The primary hardware key acts as the back button, but only while that button could
        // actually be tapped.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {

    }

    @OnClick
    public void changeTab(View view) {
        // Clicking the view with id 2131296895 shows page 0, and any other bound tab view shows
        // page 1. The pager's page listener then highlights the tab and loads its content.
        int index = view.getId() == 2131296895 ? 0 : 1;
        mVpDetail.setCurrentItem(index);
    }

    @OnTouch(2131296959)
    public boolean hideKeyboard(final View view) {
        // Hiding is posted so it runs after the current touch is handled. Returning false leaves
        // the touch to the view's normal handling.
        view.post(() -> {
            hideSoftInputFrom(mEtKeywords);
        });
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trade_query;
    }

    @Override
    protected void initServices() {
        super.initServices();

        tradeRepository = TradeRepositoryImpl.getInstance();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.mipmap.ic_app_back);
        mIvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(R.string.trade_query);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        mRvTradeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvTradeList.setHasFixedSize(true);

        tradeListAdapter = new TradeListAdapter(this);
        mRvTradeList.setAdapter(tradeListAdapter);

        // Page order fixes the tab indexes: the sku fragment is page 0 and the log fragment is
        // page 1, matching selectTab() and changeTab().
        skuListFragment = new TradeSkuListFragment();
        logListFragment = new TradeLogListFragment();
        final List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(skuListFragment);
        fragments.add(logListFragment);

        // pager adapter over the sku and log fragments
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(), 1) {

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        // page change listener: highlights the tab of the selected page
        mVpDetail.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The tab index comes from the fragment's type, not from the raw position.
                int index = fragments.get(position) instanceof TradeSkuListFragment ? 0 : 1;
                selectTab(index);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        mVpDetail.setAdapter(adapter);

        mEtKeywords.setExecutableArea(2);
        mEtKeywords.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {

            @Override
            public void onExecute(EditText edt) {
                search();
            }

            @Override
            public void onContentChanged(EditText edt) {

            }
        });
        mEtKeywords.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        // Focus starts in the search field so typed or scanned input lands there at once.
        mEtKeywords.requestFocus();
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Searches on the Done action or on the release of Enter, so a key-down and key-up pair
        // triggers only one search. True is returned for every action, so the event counts as
        // handled either way.
        if (EditorInfo.IME_ACTION_DONE == actionId ||
            ((event != null) && (KeyEvent.ACTION_UP == event.getAction()) && (KeyEvent.KEYCODE_ENTER == event.getKeyCode()))) {
            search();
        }
        return true;
    }

    /**
     * Reads the trimmed text, then clears the field and hides the keyboard before querying, so the
     * field is ready for the next entry while results load. For "  T100 " the query is "T100".
     * Blank or whitespace-only input still clears the field but sends no request.
     */
    private void search() {
        // get current query key
        String queryKey = null;
        if (mEtKeywords.getText() != null) {
            queryKey = mEtKeywords.getText().toString().trim();
        }
        // reset content
        mEtKeywords.setText(null);
        hideKeyboard(mEtKeywords);
        // check content
        if (StringUtils.isNotEmpty(queryKey)) {
            loadTrades(queryKey);
        }
    }

    /**
     * Highlights one of the two tabs and fetches its content if it is not already loaded.
     * Re-selecting the current tab does nothing, so a tab whose fetch failed is only retried after
     * switching away and back.
     */
    private void selectTab(int index) {
        // ignore same tab
        if (tabIndex == index) {
            return;
        }
        // highlight result tab
        int normal = getResources().getColor(R.color.common_black);
        int highlight = getResources().getColor(R.color.common_theme);
        mTvSku.setTextColor(0 == index ? highlight : normal);
        mTvLog.setTextColor(1 == index ? highlight : normal);

        mViewHighlightSku.setVisibility(0 == index ? View.VISIBLE : View.INVISIBLE);
        mViewHighlightLog.setVisibility(1 == index ? View.VISIBLE : View.INVISIBLE);

        // load content
        tabIndex = index;
        loadTabContent(index);
    }

    /**
     * Each tab fetches at most once per shown trade, because the loaded flags are cleared only
     * when the trade changes or the screen resets.
     */
    private void loadTabContent(int tabIndex) {
        if ((0 == tabIndex) && !detailLoaded) {
            loadDetails();
        }
        else if ((1 == tabIndex) && !logLoaded) {
            loadLogs();
        }
    }

    /**
     * Clears the selected trade and its rows so the header and both pages are emptied, then shows
     * the result list. With trade null, bindTradeHeader() selects no tab and nothing is fetched.
     */
    private void showTradeList() {
        trade = null;
        tradeDetails = null;
        tradeLogs = null;

        logLoaded = false;
        detailLoaded = false;

        // refresh contents
        refreshTradeListAdapter();
        bindTradeHeader();
        refreshSkuFragment();
        refreshLogFragment();
        // hide empty layout
        mLayoutEmpty.setVisibility(View.GONE);
        // show trade list
        mRvTradeList.setVisibility(View.VISIBLE);
        // hide trade detail
        mLayoutTradeDetail.setVisibility(View.GONE);
    }

    /**
     * Expects trade to be set already. The loaded flags are reset before bindTradeHeader() because
     * its selectTab(0) calls loadDetails() only while detailLoaded is false.
     */
    private void showTradeDetail() {
        tradeDetails = null;
        tradeLogs = null;

        logLoaded = false;
        detailLoaded = false;

        // hide empty layout
        mLayoutEmpty.setVisibility(View.GONE);
        // hide trade list
        mRvTradeList.setVisibility(View.GONE);
        // show trade detail
        mLayoutTradeDetail.setVisibility(View.VISIBLE);

        // clear sku / log contents; with no trade id the pages still take this trade's rows
        skuListFragment.updateSkuList(null, null);
        logListFragment.updateLogs(null, null);
        // refresh trade detail
        bindTradeHeader();
    }

    /**
     * Drops every result and empties the list, the header and both pages, so nothing from an
     * earlier search stays behind the empty layout.
     */
    private void showEmptyState() {
        trades = null;
        trade = null;
        tradeDetails = null;
        tradeLogs = null;

        logLoaded = false;
        detailLoaded = false;

        // refresh trade contents
        refreshTradeListAdapter();
        bindTradeHeader();
        // refresh sku / log contents
        refreshSkuFragment();
        refreshLogFragment();
        // show empty layout
        mLayoutEmpty.setVisibility(View.VISIBLE);
        // hide trade list
        mRvTradeList.setVisibility(View.GONE);
        // hide trade detail
        mLayoutTradeDetail.setVisibility(View.GONE);
    }

    /**
     * Fills the header from trade, using blank text when trade is null. With a trade, it expands
     * the header and selects tab 0. selectTab(0) is also called directly in case the pager reports
     * no page change when it already shows page 0; if the pager did report one, the same-tab guard
     * drops this second call.
     */
    private void bindTradeHeader() {
        mVpDetail.setCurrentItem(-1);
        // Cleared so that the selectTab(0) below is not skipped, which forces a fresh detail fetch
        // for each newly shown trade.
        tabIndex = -1;

        // refresh trade detail
        mTvTradeNo.setText(null != trade ? trade.getTradeNo() : "");
        // The status key is turned into display text through TradeStatus, using this context.
        mTvTradeStatus.setText(null != trade ? TradeStatus.getValueByKey(this, trade.getTradeStatus()) : "");
        mTvDelivery.setText(null != trade ? trade.getDeliveryName() : "");
        mTvExpressNo.setText(null != trade ? trade.getExpressNo() : "");
        if (null != trade) {
            // expand layout_trade
            mLayoutTrade.setExpanded(true);
            // show sku list default
            mVpDetail.setCurrentItem(0);
            selectTab(0);
        }
    }

    private void refreshTradeListAdapter() {
        tradeListAdapter.setTrades(trades);
        tradeListAdapter.notifyDataSetChanged();
    }

    private void refreshLogFragment() {
        // The fragment receives a null trade id whenever no trade is shown.
        logListFragment.updateLogs(null != trade ? trade.getTradeId() : null, tradeLogs);
    }

    private void refreshSkuFragment() {
        skuListFragment.updateSkuList(null != trade ? trade.getTradeId() : null, tradeDetails);
        // Checkability is reapplied on every refresh, so it always follows the storage policy read
        // at start.
        skuListFragment.setCheckable(enableDefectiveInventory);
    }

    private void loadTrades(String param) {
        // The loading indicator is dismissed in both callbacks, on success and on error.
        showLoading();
        tradeRepository.searchWaveTradesByKeywords(param, new ResponseCallback<GetTradeListResponse>(this) {

            @Override
            public void onSuccess(GetTradeListResponse response) {
                onTradesLoaded(response.getTradeList());
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                onTradesLoadFailed(errorInfo);
            }
        });
    }

    /**
     * Shared failure path, also used for an empty result. It resets the screen to the empty state,
     * plays the error sound, and shows the server message or, if that is empty, a generic
     * load-failure text.
     */
    private void onTradesLoadFailed(String errorMessage) {
        dismissLoading();

        String message = StringUtils.isNotEmpty(errorMessage) ? errorMessage : getString(R.string.hint_load_trade_list_failed);
        showEmptyState();
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    private void onTradesLoaded(List<Trade> trades) {
        dismissLoading();

        // A null or empty result is routed to the failure path with the empty-result warning.
        if ((null == trades) || (0 == trades.size())) {
            onTradesLoadFailed(getString(R.string.warn_result_empty));
            return;
        }
        // show trades
        this.trades = trades;
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        // if has only one trade then load its detail
        if (this.trades.size() > 1) {
            showTradeList();
        }
        else {
            trade = this.trades.get(0);
            showTradeDetail();
        }
    }

    private void loadDetails() {
        // Without a trade, no request is sent and the loading indicator is never shown.
        if (null == trade) {
            return;
        }
        showLoading();

        String tradeId = trade.getTradeId();
        tradeRepository.loadTradeDetailList(tradeId, new ResponseCallback<GetTradeDetailListResponse>(this) {

            @Override
            public void onSuccess(GetTradeDetailListResponse response) {
                onDetailsLoaded(response.getDetailList());
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                onDetailsLoadFailed(errorInfo);
            }
        });
    }

    private void onDetailsLoadFailed(String errorMessage) {
        dismissLoading();
        // Left false so a later selection of the sku tab fetches again; rows already shown are not
        // touched.
        detailLoaded = false;

        String message = StringUtils.isNotEmpty(errorMessage) ? errorMessage : getString(R.string.hint_load_trade_detail_failed);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    private void onDetailsLoaded(List<TradeDetail> tradeDetails) {
        dismissLoading();

        // The list is stored as received, even if null, and handed to the fragment.
        this.tradeDetails = tradeDetails;
        detailLoaded = true;
        refreshSkuFragment();
    }

    private void loadLogs() {
        if (null == trade) {
            return;
        }
        showLoading();

        String tradeId = trade.getTradeId();
        tradeRepository.loadTradeLogList(tradeId, new ResponseCallback<GetLogListResponse>(this) {

            @Override
            public void onSuccess(GetLogListResponse response) {
                onLogsLoaded(response.getLogList());
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                onLogsLoadFailed(errorInfo);
            }
        });
    }

    private void onLogsLoadFailed(String errorMessage) {
        dismissLoading();
        // Left false so a later selection of the log tab fetches again.
        logLoaded = false;

        String message = StringUtils.isNotEmpty(errorMessage) ? errorMessage : getString(R.string.hint_load_trade_log_failed);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    private void onLogsLoaded(List<TradeLog> tradeLogs) {
        dismissLoading();

        this.tradeLogs = tradeLogs;
        logLoaded = true;
        refreshLogFragment();
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    /**
     * EventBus handler: the event's trade replaces the current one, and showTradeDetail() resets
     * the tabs so its rows are fetched anew.
     */
    @Subscribe
    public void onSelectTradeEvent(SelectTradeEvent event) {
        trade = event.getTrade();
        showTradeDetail();
    }
}
