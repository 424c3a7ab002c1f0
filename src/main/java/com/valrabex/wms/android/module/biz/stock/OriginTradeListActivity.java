/*
 * Searches original trades by keyword, pages through them, and starts stock-in, after first
 * checking for an unfinished stock-in draft. If the draft check returns applies and details, a
 * non-cancellable dialog appears whose OK closes the screen. Page 1 of a search is split: when
 * every trade already has applies, fast stock-in follows, directly or through a notice, depending
 * on the saved notify mode. Otherwise the remaining trades fill the list, and if only one remains,
 * its stock-in screen opens at once. EventBus events for row selection and finished stock-in drive
 * navigation and reset.
 */
package com.valrabex.wms.android.module.biz.stock;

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

import com.valrabex.android.widget.refreshable.SwipeRefreshLayoutEx;
import com.valrabex.android.widget.refreshable.SwipeRefreshLayoutExDirection;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.stockin.FinishStockInEvent;
import com.valrabex.wms.android.event.trade.SelectTradeEvent;
import com.valrabex.wms.android.model.base.PageResponse;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.stock.GetStockInDraftResponse;
import com.valrabex.wms.android.model.stock.StockInApply;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.model.stock.StockInDialogConfig;
import com.valrabex.wms.android.model.trade.OriginalTrade;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.CompactRadioChoiceDialog;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.PreferenceStoreImpl;
import com.valrabex.wms.android.service2.StockInApi;
import com.valrabex.wms.android.service2.StockInRemoteImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.module2.ModuleLauncher;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class OriginTradeListActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.appbar_home_layout_left)
    View mLayoutLeft;

    @BindView(R.id.appbar_home_iv_left)
    ImageView mIvLeft;

    @BindView(R.id.appbar_home_tv_title)
    TextView mTvTitle;

    @BindView(R.id.module_biz_stock_in_origin_trade_list_layout_trade)
    SwipeRefreshLayoutEx mLayoutTradeList;

    @BindView(R.id.module_biz_stock_in_origin_trade_list_rv_trades)
    RecyclerView mRvTradeList;

    @BindView(R.id.module_biz_stock_in_origin_trade_list_et_keywords)
    ExecutableEditText mEtKeywords;

    private StockInApi stockInRepository;

    /**
     * Shown by updateStockInDialog when a draft is found; it cannot be cancelled, and its only
     * button finishes the activity.
     */
    private CustomAlertDialog confirmDialog;
    /**
     * Notice shown before fast stock-in; choosing its second option stores NEVER_NOTIFY, after
     * which showStockInApplies skips the notice.
     */
    private CompactRadioChoiceDialog configDialog;

    private OriginTradeAdapter adapter;

    /**
     * keywords
     */
    private String keywords;

    /**
     * keywords查询到的单据
     */
    private List<OriginalTrade> originalTrades;

    /**
     * 分页查询，单据查询结果的页面编号
     */
    private int pageNo = 1;

    /**
     * 最近一次待入库入库单
     */
    private List<StockInApply> stockInApplies;

    /**
     * 待入库入库单详情
     */
    private List<StockInDetail> stockInDetails;

    /**
     * 是否提示使用快速入库功能
     */
    private int notifyMode = StockInDialogConfig.NOTIFY_EVERYTIME.key;

    /**
     * 待入库入库单
     */
    private List<StockInApply> pendingApplies;

    /**
     * 按下主按键时触发左侧返回按钮
     */
    @Override
    protected void onPrimaryKeyUp() {
        // The three checks stop the primary key from triggering back when the button is hidden or
        // disabled.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    /**
     * 加载数据时禁用关键词输入
     */
    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        mEtKeywords.setEnabled(false);
    }

    /**
     * 完成加载数据时启用关键词输入
     */
    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mEtKeywords.setEnabled(true);
    }

    /**
     * 返回
     */
    @OnClick(R.id.appbar_home_layout_left)
    public void back() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.module_biz_stock_origin_trade_list;
    }

    @Override
    protected void onViewReady() {
        UserProfile userProfile = sessionStore.getUserProfile();
        // Read from the session store, so a choice saved earlier decides whether the fast stock-in
        // notice appears.
        notifyMode = sessionStore.getOriginalStockInDialogConfig();

        if (adapter != null) {
            // The 3PL flag reaches the adapter only if initListeners has already created it;
            // otherwise rows keep the owner line hidden.
            adapter.setEnable3PL(userProfile != null && userProfile.getEnable3PL());
        }

        // The draft check runs every time onViewReady runs, before any search is possible.
        loadStockInDraft();
    }

    /**
     * 初始化的Service
     */
    @Override
    protected void initServices() {
        super.initServices();

        stockInRepository = StockInRemoteImpl.getInstance();
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        // Zero insets let the custom app-bar content start at the toolbar edge.
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.mc_login_logo);
        mIvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(R.string.module_biz_stock_in_action_query_apply);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化事件
     */
    @Override
    protected void initListeners() {
        confirmDialog = new CustomAlertDialog(this);
        // OK both dismisses the dialog and finishes the activity, and setCancelable(false) stops
        // back presses or outside taps from closing it, so a pending draft cannot be passed over
        // on this screen.
        confirmDialog.setPositiveButton(R.string.app_dialog_ok, v -> onConfirmDialogCancel(v));
        confirmDialog.setCancelable(false);

        configDialog = new CompactRadioChoiceDialog(this);
        configDialog.setTitleRes(R.string.app_dialog_title_notice);
        configDialog.setMessageRes(R.string.module_biz_stock_in_origin_trade_list_fast_in_notice);
        // Neither option has a listener; the choice is read only when a button is pressed, through
        // isSecondChecked.
        configDialog.setFirstOptionListener(R.string.module_biz_stock_in_dialog_show_latest, null);
        configDialog.setSecondOptionListener(R.string.module_biz_stock_in_dialog_show_all, null);
        // Cancel and OK both save the chosen notify mode; only OK goes on to fast stock-in with
        // pendingApplies.
        configDialog.setNegativeButton(R.string.app_dialog_cancel, v -> onConfigDialogDismiss(v));
        configDialog.setPositiveButton(R.string.app_dialog_ok, v -> onConfigDialogConfirm(v));

        mLayoutTradeList.setColorSchemeColors(getResources().getColor(R.color.bg_color_main));
        mLayoutTradeList.setDrawingCacheBackgroundColor(getResources().getColor(R.color.bg_color_main));
        mLayoutTradeList.setOnRefreshListener(direction -> onRefreshDirection(direction));
        // Pull refresh starts disabled and is enabled only after a page that is not the last has
        // loaded.
        mLayoutTradeList.setEnabled(false);

        mRvTradeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvTradeList.setHasFixedSize(true);

        adapter = new OriginTradeAdapter(this);
        mRvTradeList.setAdapter(adapter);

        mEtKeywords.setExecutableArea(2);
        mEtKeywords.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                // Follows the same search path as pressing Enter in onEditorAction.
                searchFromInput();
                hideKeyboard(mEtKeywords);
            }

            @Override
            public void onContentChanged(EditText editText) {
            }
        });

        mEtKeywords.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        mEtKeywords.requestFocus();
    }

    /**
     * 登录事件回调
     */
    @Override
    protected void onLoginSucceed(LoginResponse profile) {
        // A successful login closes this screen instead of refreshing it.
        finish();
    }

    /**
     * 完成入库的事件回调，重置列表并重新加载待入库单
     */
    @Subscribe
    public void onFinishStockInEvent(FinishStockInEvent spare) {
        // All search, paging and draft state is cleared, the list is emptied and paging is
        // disabled, and then the draft check runs again, just as on first display.
        keywords = null;
        pageNo = 1;
        originalTrades = null;
        stockInApplies = null;
        stockInDetails = null;

        refreshAdapter();

        mLayoutTradeList.setEnabled(false);
        loadStockInDraft();
    }

    /**
     * 订单选中事件响应
     */
    @Subscribe
    public void onSelectStockInApplyEvent(SelectTradeEvent event) {
        // Posted by OriginTradeAdapter when a row is clicked; a null trade is ignored.
        Trade trade = event.getTrade();
        if (trade == null) {
            return;
        }

        OriginTradeStockInActivity.start(this, trade);
    }

    @Override
    protected void onSecondaryKeyUp() {
    }

    /**
     * 启动订单来源入库
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, OriginTradeListActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a running instance of this screen and removes the
        // activities above it, instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * 是否可使用快速入库
     */
    private boolean isFastStockInEnabled() {
        // The stored module list is a comma-separated string; fast stock-in is allowed only when
        // that string contains the FAST_STOCK_IN module code.
        String serverVersions = PreferenceStoreImpl.getInstance().getModuleList();
        List<String> serverVersionList = StringUtils.splitByComma(serverVersions);

        return ModuleLauncher.containsModuleCode(ModuleType.FAST_STOCK_IN.name(), serverVersionList);
    }

    /**
     * 快速入库
     */
    private void goFastStockIn(List<StockInApply> stockInApplies) {
        // When allowed, a success sound plays and fast stock-in opens with ORIGIN_TRADE_STOCK_IN
        // as the source module; otherwise an error sound and a toast play, and the user stays on
        // this screen.
        if (isFastStockInEnabled()) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            FastStockInApplyActivity.startWithApplies(this,
                    stockInApplies,
                    ModuleType.ORIGIN_TRADE_STOCK_IN.name());
        } else {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.app_stock_in_fast_stock_in_disallowed, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 隐藏软键盘
     */
    @OnTouch(R.id.app_biz_common_layout_container)
    public boolean hideKeyboard(View target) {
        // Posting delays hiding the keyboard until the current event is done; returning false
        // leaves the touch unconsumed, so the touch still reaches other handlers.
        target.post(() -> dismissKeyboard());
        return false;
    }

    /**
     * 隐藏软键盘
     */
    private void dismissKeyboard() {
        hideSoftInputFrom(mEtKeywords);
    }

    /**
     * 关闭当前页面
     */
    private void onConfirmDialogCancel(View btn) {
        // Reached from the draft warning's only button, so a pending draft takes the user out of
        // this screen.
        confirmDialog.dismiss();
        finish();
    }

    /**
     * 关闭快速入库提示
     */
    private void onConfigDialogDismiss(View target) {
        // The second option maps to NEVER_NOTIFY and anything else to NOTIFY_EVERYTIME; the value
        // is saved even though this is the cancel path.
        configDialog.dismiss();

        // 更新提示配置
        notifyMode = (configDialog.isSecondChecked() ? StockInDialogConfig.NEVER_NOTIFY : StockInDialogConfig.NOTIFY_EVERYTIME).key;
        sessionStore.saveOriginalStockInDialogConfig(notifyMode);
        configDialog.dismiss();
    }

    /**
     * 启动快速入库
     */
    private void onConfigDialogConfirm(View target) {
        // 更新提示配置
        notifyMode = (configDialog.isSecondChecked() ? StockInDialogConfig.NEVER_NOTIFY : StockInDialogConfig.NOTIFY_EVERYTIME).key;
        sessionStore.saveOriginalStockInDialogConfig(notifyMode);
        configDialog.dismiss();

        // pendingApplies was set by showStockInApplies just before this dialog opened.
        goFastStockIn(pendingApplies);
    }

    /**
     * 刷新单据列表
     */
    private void onRefreshDirection(SwipeRefreshLayoutExDirection direction) {
        // Only pulls from the bottom load more pages; every other direction is ignored.
        if (SwipeRefreshLayoutExDirection.BOTTOM == direction) {
            loadMoreTrades();
        }
    }

    /**
     * 搜索关键词响应回车按钮
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Either IME done or an Enter key release starts the search; the Enter press itself does
        // not, so one keystroke searches only once.
        if (EditorInfo.IME_ACTION_DONE == actionId ||
                (event != null && (KeyEvent.ACTION_UP == event.getAction()) &&
                        (KeyEvent.KEYCODE_ENTER == event.getKeyCode()))) {
            searchFromInput();
            hideKeyboard(mEtKeywords);
        }

        // Returns true in every case, so the editor action always counts as handled.
        return true;
    }

    /**
     * 展示最近一次入库单的处理提示
     */
    private void updateStockInDialog() {
        // Nothing is shown unless both applies and details are non-empty; a failed load clears
        // both lists and therefore stops here.
        if (stockInApplies == null || stockInApplies.size() == 0 ||
                stockInDetails == null || stockInDetails.size() == 0) {
            return;
        }

        boolean exceptionalIn = false;
        // A single apply with an empty id is enough to choose the exceptional title and message;
        // otherwise the abnormal pair is used.
        for (StockInApply apply : stockInApplies) {
            if (StringUtils.isEmpty(apply.getApplyId())) {
                exceptionalIn = true;
                break;
            }
        }

        confirmDialog.setTitleRes(exceptionalIn ? R.string.app_stock_in_exceptional_stock_in_title : R.string.app_stock_in_abnormal_stock_in_title);
        confirmDialog.setMessageRes(exceptionalIn ? R.string.app_stock_in_exceptional_stock_in_msg : R.string.module_biz_stock_in_abnormal_stock_in_msg);

        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        confirmDialog.show();
    }

    /**
     * 探测最近一次入库信息
     */
    private void loadStockInDraft() {
        showLoading();

        stockInRepository.getStockInDraft(true, new ResponseCallback<GetStockInDraftResponse>(this) {
            @Override
            public void onError(int code, String message) {
                onStockInDraftError(message);
            }

            @Override
            public void onSuccess(GetStockInDraftResponse data) {
                // The bill list becomes the applies and the detail list becomes the details.
                onStockInDraftLoaded(data.getBillList(), data.getDetailList());
            }
        });
    }

    /**
     * 加载待入库单失败
     */
    private void onStockInDraftError(String message) {
        dismissLoading();

        // Clearing both lists makes updateStockInDialog return early, so a failed draft check
        // shows no dialog and does not display the error message.
        stockInApplies = null;
        stockInDetails = null;

        updateStockInDialog();
    }

    /**
     * 成功加载待入库单
     */
    private void onStockInDraftLoaded(List<StockInApply> resultList, List<StockInDetail> detailList) {
        dismissLoading();

        stockInApplies = resultList;
        stockInDetails = detailList;

        updateStockInDialog();
    }

    /**
     * 加载单据主信息
     */
    private void loadTrades() {
        showLoading();

        // A new search always asks for page 1; pageNo itself is reset to 1 later, in
        // onSingleTradeLoaded.
        stockInRepository.listOriginalTrades(keywords, 1, new ResponseCallback<PageResponse<OriginalTrade>>(this) {
            @Override
            public void onError(int code, String message) {
                onTradeLoadError(message);
            }

            @Override
            public void onSuccess(PageResponse<OriginalTrade> data) {
                onTradesLoaded(data.getResultList(), data.isLastPage());
            }
        });
    }

    /**
     * 加载单据失败时处理
     */
    private void onTradeLoadError(String message) {
        dismissLoading();

        mLayoutTradeList.setRefreshing(false);
        // A null or empty message, as passed from onTradesLoaded for an empty result, falls back
        // to the query-failed string.
        String msg = StringUtils.isNotEmpty(message) ? message : getString(R.string.module_biz_stock_out_trade_query_failed);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 成功加载单据后更新列表内容
     */
    private void onTradesLoaded(List<OriginalTrade> tradeList, boolean lastPage) {
        dismissLoading();

        mLayoutTradeList.setRefreshing(false);
        // An empty page is reported the same way as a failed query.
        if (tradeList == null || tradeList.size() == 0) {
            onTradeLoadError(null);
            return;
        }

        List<StockInApply> applyList = new ArrayList<>();
        List<OriginalTrade> waitList = new ArrayList<>();
        // A trade that has a return order and at least one apply goes to applyList; every other
        // trade goes to waitList.
        for (OriginalTrade trade : tradeList) {
            if (trade.getHasReturnOrder() && trade.getInApplyBillData() != null && trade.getInApplyBillData().size() > 0) {
                applyList.addAll(trade.getInApplyBillData());
            } else {
                waitList.add(trade);
            }
        }

        // Paging is turned on only when more pages exist, and only for pulls from the bottom.
        if (lastPage) {
            mLayoutTradeList.setEnabled(false);
        } else {
            mLayoutTradeList.setEnabled(true);
            mLayoutTradeList.setDirection(SwipeRefreshLayoutExDirection.BOTTOM);
        }

        // Example: three trades that all have applies lead to the fast stock-in path. Three trades
        // where one has applies recurse with the other two; those all land in waitList on the
        // second pass and reach onSingleTradeLoaded, so the trade with applies is left out of the
        // list. Three trades with no applies are all shown.
        if (waitList.size() == 0 && applyList.size() > 0) {
            showStockInApplies(applyList);
        } else if (waitList.size() < tradeList.size()) {
            // 有部分单据已生成退货入库单
            onTradesLoaded(waitList, lastPage);
        } else {
            onSingleTradeLoaded(tradeList);
        }
    }

    /**
     * 有待入库单时提示用户处理入库单
     */
    private void showStockInApplies(List<StockInApply> stockInApplies) {
        // pendingApplies is kept for onConfigDialogConfirm, which runs once the notice's OK is
        // pressed.
        if (stockInApplies == null || stockInApplies.size() == 0) {
            return;
        }

        this.pendingApplies = stockInApplies;

        // With NEVER_NOTIFY saved, fast stock-in starts at once; otherwise the notice opens each
        // time with the first option preselected.
        if (notifyMode == StockInDialogConfig.NEVER_NOTIFY.key) {
            goFastStockIn(stockInApplies);
        } else {
            configDialog.selectFirst();
            configDialog.show();
        }
    }

    /**
     * 单据加载成功
     */
    private void onSingleTradeLoaded(List<OriginalTrade> tradeList) {
        // A fresh search result replaces the list and resets paging to page 1.
        pageNo = 1;
        originalTrades = tradeList;

        refreshAdapter();

        // When exactly one trade remains, a success sound plays and its stock-in screen opens
        // directly; the list is still filled underneath.
        if (originalTrades != null && originalTrades.size() == 1) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            OriginTradeStockInActivity.start(this, originalTrades.get(0));
        }
    }

    /**
     * 刷新View内容
     */
    private void refreshAdapter() {
        // Passes the current list reference to the adapter; a null list shows zero rows.
        adapter.setTradeList(originalTrades);
        adapter.notifyDataSetChanged();
    }

    /**
     * 触发搜索
     */
    private void search(String keywords) {
        this.keywords = keywords;

        // Scrolling to the top first makes the new results appear from their first row.
        mRvTradeList.scrollToPosition(0);
        loadTrades();
    }

    /**
     * 直接在搜索框输入的搜索词发起搜索
     */
    private void searchFromInput() {
        // The field is cleared and pendingApplies dropped even when the text is blank; blank input
        // starts no search.
        String text = mEtKeywords.getText() != null ?
                mEtKeywords.getText().toString().trim() : "";
        mEtKeywords.setText(null);

        pendingApplies = null;
        if (StringUtils.isNotEmpty(text)) {
            search(text);
        }
    }

    /**
     * 加载下一页单据列表
     */
    private void loadMoreTrades() {
        // Requests the page after the last one loaded, using the stored keywords; pageNo advances
        // only after a non-empty success.
        stockInRepository.listOriginalTrades(keywords, pageNo + 1, new ResponseCallback<PageResponse<OriginalTrade>>(this) {
            @Override
            public void onError(int code, String message) {
                onMoreTradesError(message);
            }

            @Override
            public void onSuccess(PageResponse<OriginalTrade> data) {
                onMoreTradesLoaded(data.getResultList(), data.isLastPage());
            }
        });
    }

    /**
     * 加载第2页后的单据时出错的回调
     */
    private void onMoreTradesError(String message) {
        // Unlike errors on the first page, no error sound plays here, and the list is redrawn
        // unchanged.
        mLayoutTradeList.setRefreshing(false);

        String msg = StringUtils.isNotEmpty(message) ? message : getString(R.string.system_common_service_exception_title);
        FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);

        refreshAdapter();
    }

    /**
     * 加载第2页后的单据成功的回调
     */
    private void onMoreTradesLoaded(List<OriginalTrade> tradeList, boolean lastPage) {
        mLayoutTradeList.setRefreshing(false);
        if (tradeList == null || tradeList.size() == 0) {
            onMoreTradesError(null);
            return;
        }

        // Example: after page 1, pageNo is 1 and this request asked for page 2; pageNo now becomes
        // 2, so the next pull asks for page 3.
        pageNo += 1;
        if (originalTrades == null) {
            // With no list yet, a new list is made from the page; otherwise the page is appended
            // in place to the list the adapter already holds.
            originalTrades = new ArrayList<>(tradeList);
        } else {
            originalTrades.addAll(tradeList);
        }

        refreshAdapter();

        // The last page turns pull refresh off, so no request is made beyond it.
        if (lastPage) {
            mLayoutTradeList.setEnabled(false);
        } else {
            mLayoutTradeList.setEnabled(true);
            mLayoutTradeList.setDirection(SwipeRefreshLayoutExDirection.BOTTOM);
        }
    }
}
