/*
 * Runs a handover screen where an operator scans tracking numbers and hands the resulting trades
 * to the selected delivery methods. A scan goes from searchKeyword to scanTrade and then to
 * onScanResult. Good trades are added to the shared tradeItems, tradeIds and tradeMap; if the
 * server returns exception trades, ExceptionTradeActivity opens instead, and the held
 * pendingTrades are added later when IgnoreExceptionTradeEvent arrives. Delivery methods load once
 * in onViewReady, and the selection is saved through deliveryManager; their ids go with every
 * scan, count and submit request. submit sends tradeIds with deliveryIds, and then resetState
 * clears the list. Voice reporting and the handover type are optional settings read at startup.
 */
package com.valrabex.wms.android.module.biz.trade;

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
import com.valrabex.wms.android.event.SubmitSelectedDeliveryListEvent;
import com.valrabex.wms.android.event.trade.IgnoreExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.ToggleTradeEvent;
import com.valrabex.wms.android.speech.SpeakTask;
import com.valrabex.wms.android.speech.TtsSpeaker;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.common.Delivery;
import com.valrabex.wms.android.model.common.GetDeliveryListResponse;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.trade.DeliveryHandoverType;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.GetDeliveryHandoverCountResponse;
import com.valrabex.wms.android.model.trade.GetHandoverTradeListResponse;
import com.valrabex.wms.android.model.trade.GetTradeDetailListResponse;
import com.valrabex.wms.android.model.trade.SubmitTradeResponse;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.trade.TradeDetail;
import com.valrabex.wms.android.model.trade.TradeStatus;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.DeliverySelectorActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.DeliveryStore;
import com.valrabex.wms.android.service2.DeliveryStoreImpl;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

public class DeliveryHandoverActivity extends BaseActivity {

    /**
     * Server calls for scans, details, counts and submit; the singleton is assigned in
     * initServices.
     */
    private TradeRemoteApi tradeService;
    /**
     * Loads delivery methods and saves the selected delivery ids and the handover type between
     * sessions.
     */
    private DeliveryStore deliveryManager;

    /**
     * Copied from settings in checkSpeechSupport; every speech lifecycle call is gated on it.
     */
    private boolean speechEnabled;
    private TtsSpeaker speechHelper;
    private Locale locale;
    private SpeakTask speechTask;
    /**
     * Becomes true only after the engine reports SUCCESS and the current locale is available;
     * speakExpressTypes stays silent until then.
     */
    private boolean speechLanguageReady = false;

    // 交接方式：运单号|批量
    private int handoverType = DeliveryHandoverType.TRADE.key;
    // 交接数量
    private int handoverCount = 0;
    // 订单列表对象（包含MAIN订单和SUB订单）
    private List<Object> tradeItems;
    // 批量交接订单IDS
    private List<String> tradeIds;
    // 批量交接订单EXPRESS - TRADE（相同的ExpressNo得出来的是同一个订单）
    private Map<String, Trade> tradeMap;
    // 最近一次扫描得到的订单List
    private List<Trade> pendingTrades;
    // 批量交接订单数量
    private int tradeCount = 0;
    // 缓存Map（key=订单ID，value=SKU)
    private Map<String, List<TradeDetail>> tradeDetailMap;
    /**
     * Maps delivery id to Delivery for every method loaded from the server, not only the selected
     * ones; refreshDeliveryText compares against its size.
     */
    private Map<String, Delivery> deliveryMap;
    /**
     * The currently selected delivery methods; submit does nothing while this is null or empty.
     */
    private List<Delivery> deliveries;
    /**
     * Number of delivery methods the server returned, used to tell DeliverySelectorActivity
     * whether all of them are selected.
     */
    private int deliveryTotal;
    /**
     * Ids sent with scan, count, clear and submit requests; it is either the saved selection or
     * every loaded id.
     */
    private List<String> deliveryIds;

    /**
     * Confirms clearing the server-side handover count; it leaves the scanned list alone.
     */
    private CustomAlertDialog clearDialog;
    /**
     * Shown by onBackPressed while scanned trades exist, because leaving drops them without
     * submitting.
     */
    private CustomAlertDialog exitDialog;
    private ChooseConditionDialog typeDialog;

    /**
     * Created in initListeners; refreshTradeList uses it without a null check, so initListeners
     * must run before any refresh.
     */
    private DeliveryHandoverAdapter adapter;

    @BindView(R.id.layout_touch)
    View mLayoutTouch;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.layout_right)
    View mLayoutRight;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_right)
    TextView mTvRight;

    @BindView(R.id.tv_delivery_handover)
    TextView mTvDeliveryHandover;
    @BindView(R.id.tv_delivery_handover_num)
    TextView mTvDeliveryHandoverNum;

    @BindView(R.id.tv_handover_type)
    TextView mTvHandoverType;
    @BindView(R.id.et_key_words)
    ExecutableEditText mEtKeyWords;
    @BindView(R.id.rv_trade_list)
    RecyclerView mRvTradeList;
    @BindView(R.id.layout_empty)
    LinearLayout mLayoutEmpty;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;

    @BindView(R.id.tv_trade_num)
    TextView mTvTradeNum;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_delivery_handover;
    }

    @Override
    protected void initViews() {
    }

    /**
     * Returning false leaves the touch unconsumed, so the touched view still handles it after the
     * keyboard is hidden.
     */
    @OnTouch
    public boolean hideKeyboard() {
        // 隐藏键盘
        hideSoftInputFrom(mEtKeyWords);
        return false;
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    /**
     * tradeMap holds one entry per scanned express number, so a non-empty map means there is
     * unsubmitted work and the user must confirm before leaving.
     */
    @Override
    public void onBackPressed() {
        // List是否有值
        if (null != tradeMap && tradeMap.size() > 0) {
            exitDialog.show();
        } else {
            finish();
        }
    }

    /**
     * Hardware keys act as the toolbar buttons only when the button can be clicked; the right
     * button is made unclickable while loading, so the key cannot submit twice.
     */
    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE
                && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE
                && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    /**
     * Singletons are fetched after the base services, and onViewReady later uses them through
     * deliveryManager and tradeService.
     */
    @Override
    protected void initServices() {
        super.initServices();

        deliveryManager = DeliveryStoreImpl.getInstance();
        tradeService = TradeRepositoryImpl.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The handler is assigned before the base onCreate runs, so playSpeech, which returns
        // early without a handler, has one during all later setup.
        super.handler = new Handler();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // releaseSpeech nulls the helper, so a later resumeSpeech or playSpeech call does nothing.
        if (this.speechEnabled) this.releaseSpeech();
    }

    @Override
    protected void initData() {
        // Removing the toolbar insets lets the custom left and right layouts reach its edges; the
        // right button is labelled submit.
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_back_secondary);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.str_delivery_handover);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.str_submit);
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        // 交接方式选择器
        typeDialog = new ChooseConditionDialog(this);
        typeDialog.setTitle(R.string.str_please_choose_handover);
        // The chosen label is turned back into a type key in onTypeSelected.
        typeDialog.setListener(item -> onTypeSelected(item));

        // 清空
        clearDialog = new CustomAlertDialog(this);
        clearDialog.setTitleRes(R.string.str_clear);
        clearDialog.setMessage(getString(R.string.str_this_will_clear_the_list_warning));
        clearDialog.setNegativeButton(R.string.str_cancel, view -> onClearDismiss(view));
        clearDialog.setPositiveButton(R.string.str_ensure, view -> onClearConfirm(view));

        // 退出
        exitDialog = new CustomAlertDialog(this);
        exitDialog.setTitleRes(R.string.str_tips);
        exitDialog.setMessageRes(R.string.str_exit_without_submit_otherwise_data_will_be_losed_warning);
        exitDialog.setNegativeButton(R.string.str_cancel, view -> onExitDismiss(view));
        exitDialog.setPositiveButton(R.string.str_ensure, view -> onExitConfirm(view));

        // The layout manager and adapter are installed here, before onViewReady first calls
        // refreshTradeList.
        adapter = new DeliveryHandoverAdapter(this);
        RecyclerView.LayoutManager lm = new LinearLayoutManager(this);
        mRvTradeList.setLayoutManager(lm);
        mRvTradeList.setHasFixedSize(true);
        mRvTradeList.setAdapter(adapter);

        mEtKeyWords.setExecutableArea(2);
        mEtKeyWords.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText v) {
                searchKeyword();
            }

            @Override
            public void onContentChanged(EditText v) {
                // Do nothing
            }
        });
        // Both the executable area of the field and the keyboard action lead to searchKeyword.
        mEtKeyWords.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        // Focus starts in the scan field so that the first scan lands there without a tap.
        mEtKeyWords.requestFocus();
    }

    /**
     * Order matters: the saved handover type must be known before refreshTypeView sets the hint
     * and clears the list, and before updateTypeDialog preselects it. loadDeliveries returns
     * asynchronously and then requests the handover count.
     */
    @Override
    protected void onViewReady() {
        checkSpeechSupport();
        handoverType = deliveryManager.getHandoverType();

        refreshTypeView();

        updateTypeDialog();

        loadDeliveries();
        refreshTradeList();
        updateTradeNum();
        updateHandoverCountView();

        setEmptyVisible(true);

        updateSubmitColor();
    }

    private void checkSpeechSupport() {
        // The locale is captured once here; onSpeechStatus and SpeakTask both use it.
        this.locale = getResources().getConfiguration().locale;
        this.speechEnabled = settings.isEnableVoiceReport();
        if (this.speechEnabled) this.initSpeech();
    }

    private void initSpeech() {
        // The engine is created lazily and only once, and the status callback decides later
        // whether speech is usable.
        if (null == this.speechHelper)
            this.speechHelper = new TtsSpeaker(getApplicationContext(), status -> onSpeechStatus(status));
    }

    private void onSpeechStatus(int status) {
        // Any non-SUCCESS status leaves speechLanguageReady as it was, which is false from the
        // start.
        if (status == TextToSpeech.SUCCESS)
            this.speechLanguageReady = null != this.locale && this.speechHelper.isLocaleAvailable(this.locale);
    }

    private void pauseSpeech() {
        if (null != this.speechHelper) this.speechHelper.stop();
    }

    private void releaseSpeech() {
        if (null != this.speechHelper) {
            this.speechHelper.release();
            this.speechHelper = null;
        }
    }

    private void resumeSpeech() {
        if (null != this.speechHelper) this.speechHelper.ensureInitialized();
    }

    private void playSpeech(String text) {
        // Speech is skipped silently for empty text, a released helper or a missing handler.
        if (StringUtils.isEmpty(text) || null == this.speechHelper || null == this.handler) return;
        // Stopping first cuts off the previous announcement, so rapid scans do not queue speech.
        this.speechHelper.stop();
        if (null == this.speechTask)
            this.speechTask = SpeakTask.create(this.speechHelper, this.locale);
        this.speechTask.setText(text);
        // Removing pending posts of the same task before posting again leaves at most one queued
        // announcement, carrying the newest text.
        this.handler.removeCallbacks(this.speechTask);
        this.handler.post(this.speechTask);
    }

    private void speakExpressTypes(List<Trade> trades) {
        if (!this.speechEnabled || !this.speechLanguageReady || null == trades) return;
        // LinkedHashSet drops repeated express types but keeps the order in which they first
        // appear.
        Set<String> expressTypes = new LinkedHashSet<>();
        for (Trade trade : trades) {
            if (StringUtils.isNotEmpty(trade.getOlExpressType())) {
                expressTypes.add(trade.getOlExpressType());
            }
        }
        if (expressTypes.size() == 0) return;

        List<String> sourceList = new ArrayList<>(expressTypes);
        // With one distinct type the type itself is spoken; with several, only the first is put
        // into the format string. For example, types [X, X, Y] give the set {X, Y}, so the
        // formatted notice with X is spoken.
        String text = sourceList.size() == 1
                ? sourceList.get(0)
                : getString(R.string.str_inventory_take_one_notice_format, sourceList.get(0));
        playSpeech(text);
    }

    private void updateSubmitColor() {
        // Yellow shows that submit has something to send; grey matches the case where submit
        // returns without a request.
        if (null != tradeIds && tradeIds.size() > 0) {
            this.mTvRight.setTextColor(this.getResources().getColor(R.color.ultra_yellow));
        } else {
            this.mTvRight.setTextColor(this.getResources().getColor(R.color.light_gray));
        }
    }

    private void resetState() {
        // Only scan state is dropped here; delivery selection, handoverType and handoverCount
        // survive.
        this.tradeItems = null;
        this.tradeIds = null;
        this.tradeDetailMap = null;
        this.tradeMap = null;
        this.tradeCount = 0;
        this.pendingTrades = null;

        // setEmptyVisible(true) is applied before the refresh; refreshTradeList then sets it again
        // from the now null tradeItems.
        setEmptyVisible(true);
        refreshTradeList();
        updateTradeNum();
    }

    /**
     * 根据交接方式显示提示
     */
    private void refreshTypeView() {
        this.mTvHandoverType.setText(DeliveryHandoverType.getValueByKey(this, handoverType));

        StoragePolicy policy = storageStore.getStoragePolicy();
        // TRADE mode uses a per-trade scan hint, and every other type is treated as a batch scope.
        boolean scopeSelected = DeliveryHandoverType.TRADE.key == handoverType;
        setScanHint(policy, scopeSelected, ModuleType.DELIVERY_HANDOVER,
                mEtKeyWords, mTvEmpty);
        // 清空列表
        resetState();
        // The adapter shows the print batch column only in BATCH mode; the null check covers calls
        // made before initListeners creates the adapter.
        if (null != this.adapter) this.adapter.setShowPrintBatch(this.handoverType == DeliveryHandoverType.BATCH.key);
    }

    /**
     * 刷新交接方式选择器
     */
    private void updateTypeDialog() {
        List<String> types = new ArrayList<>();
        types.add(DeliveryHandoverType.TRADE.getValue(this));
        types.add(DeliveryHandoverType.BATCH.getValue(this));
        String current = DeliveryHandoverType.getValueByKey(this, handoverType);
        // The selected index comes from matching the display label; if the current label is not
        // one of the two, indexOf gives -1.
        int selectedIndex = types.indexOf(current);
        typeDialog.setItems(types, selectedIndex);
    }

    /**
     * 刷新列表
     */
    private void refreshTradeList() {
        // tradeItems may be null after resetState; the adapter receives it as is.
        this.adapter.setItems(tradeItems);
        this.adapter.notifyDataSetChanged();
        // The empty view shows for both a null and an empty list.
        setEmptyVisible(this.tradeItems == null || this.tradeItems.size() == 0);
    }

    private void updateHandoverCountView() {
        // 交接记录总数
        mTvDeliveryHandoverNum.setText(String.valueOf(this.handoverCount));
    }

    private void updateTradeNum() {
        // 批量交接订单数量
        mTvTradeNum.setText(String.valueOf(this.tradeCount));
    }

    /**
     * dismissLoading here also makes the submit button clickable again through onLoadingDismissed.
     */
    private void showErrorMessage(String errorMsg) {
        dismissLoading();
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, errorMsg, Toast.LENGTH_SHORT);
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Blocking the right layout while a request runs stops both the tap and the secondary key
        // from reaching submit.
        this.mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        this.mLayoutRight.setClickable(true);
    }

    @OnClick
    public void back() {
        onBackPressed();
    }

    /**
     * 选择配送方式
     */
    @SuppressWarnings("unused")
    @OnClick
    public void chooseDelivery() {
        // The selector is told whether every loaded delivery is selected by comparing the selected
        // count with deliveryTotal, and it receives the current selection.
        DeliverySelectorActivity.launch(this, true, true, false,
                null,
                deliveries != null && deliveries.size() == deliveryTotal,
                null, deliveries);
    }

    /**
     * 选择交接方式
     */
    @SuppressWarnings("unused")
    @OnClick
    public void chooseType() {
        hideKeyboard();
        typeDialog.show();
    }

    @SuppressWarnings("unused")
    @OnClick
    public void clearCount() {
        hideKeyboard();
        clearDialog.show();
    }

    /**
     * 收缩/展开SKU
     *
     * @param notice 通知事件
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onToggleTradeEvent(ToggleTradeEvent notice) {
        // The trade comes from the event and is looked up in tradeItems by indexOf, so its
        // position is found at the moment the event arrives.
        Trade trade = notice.getTrade();
        boolean expanded = trade.getIsExpended();
        int index = this.tradeItems.indexOf(trade);
        List<TradeDetail> subs = this.getCachedDetails(trade.getTradeId());
        // A null cache entry means the details were never loaded; loadTradeDetails then inserts
        // and expands them, so this toggle needs no further work.
        if (null == subs) {
            this.loadTradeDetails(trade, index);
            return;
        }

        // Collapsing removes the detail rows by equality, and expanding inserts the cached rows
        // directly after the trade. For example, a trade at index 3 with two details puts them at
        // indices 4 and 5.
        if (expanded) {
            trade.setIsExpended(false);
            if (subs.size() > 0) this.tradeItems.removeAll(subs);
        } else {
            trade.setIsExpended(true);
            if (subs.size() > 0) this.tradeItems.addAll(index + 1, subs);
        }
        refreshTradeList();
    }

    /**
     * 确认交接
     */
    @SuppressWarnings("unused")
    @OnClick
    public void submit() {
        // A request in flight ignores the tap, and an empty scan list or no selected delivery also
        // returns without feedback.
        if (isLoadingShowing()) return;
        if (null != tradeIds && tradeIds.size() > 0) {
            if (null != deliveries && deliveries.size() > 0) {
                submitHandover();
            }
        }
    }

    private void submitHandover() {
        showLoading();

        // Both the trade ids and the delivery ids are sent, so the handover is recorded against
        // the current selection.
        tradeService.submitHandoverTradeList(
                tradeIds,
                deliveryIds,
                new ResponseCallback<SubmitTradeResponse>(this) {
                    @Override
                    public void onError(int errNo, String errMsg) {
                        showErrorMessage(errMsg);
                    }

                    @Override
                    public void onSuccess(SubmitTradeResponse response) {
                        List<ExceptionTrade> trades = response.getExceptionTradeList();
                        onSubmitResult(trades);
                    }
                });
    }

    private void onSubmitResult(List<ExceptionTrade> trades) {
        dismissLoading();
        // 清空缓存
        resetState();

        // Any exception trade counts as a partial failure and opens the exception screen with the
        // flag set to true. A clean result instead reloads the server handover count.
        if (null != trades && trades.size() > 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            FeedbackUtils.showToastRes(this, R.string.str_partial_submit_failed, Toast.LENGTH_SHORT);
            ExceptionTradeActivity.start(this, TradeStatus.SEND.key, trades, true);
        } else {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
            FeedbackUtils.showToastRes(this, R.string.str_confirm_handover_success, Toast.LENGTH_SHORT);
            this.loadHandoverCount();
        }
    }

    private void setEmptyVisible(boolean isEmpty) {
        if (isEmpty) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
            mRvTradeList.setVisibility(View.GONE);
        } else {
            mLayoutEmpty.setVisibility(View.GONE);
            mRvTradeList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 缓存配送方式
     */
    private void cacheDeliveries(List<Delivery> deliveries) {
        // A new map is built on every call; an empty or null input leaves it empty.
        this.deliveryMap = new HashMap<>();
        if (null != deliveries && deliveries.size() > 0)
            for (Delivery d : deliveries)
                this.deliveryMap.put(d.getDeliveryId(), d);
        this.applyDeliveries(deliveries);
    }

    private void applyDeliveries(List<Delivery> deliveries) {
        // Matching deliveries are appended to any existing list, in the order of the saved ids;
        // saved ids with no loaded delivery are skipped.
        if (null == this.deliveries) this.deliveries = new ArrayList<>();

        List<String> selectedIds = this.deliveryManager.getSelectedDeliveryIds();
        // 配送方式选中
        if (null != selectedIds && selectedIds.size() > 0 && null != this.deliveryMap && this.deliveryMap.size() > 0) {
            for (String id : selectedIds) {
                Delivery delivery = this.deliveryMap.get(id);
                if (null != delivery) this.deliveries.add(delivery);
            }
        } else {
            // With no saved selection the whole loaded list counts as selected.
            this.deliveries = deliveries;
        }
        refreshDeliveryText();
    }

    private List<String> collectDeliveryNames() {
        // Returns null, not an empty list, when nothing is selected; deliveries without a name are
        // left out.
        if (null != this.deliveries && this.deliveries.size() > 0) {
            List<String> names = new ArrayList<>();
            for (Delivery d : this.deliveries) {
                if (StringUtils.isNotEmpty(d.getDeliveryName())) {
                    names.add(d.getDeliveryName());
                }
            }
            return names;
        }
        return null;
    }

    private List<String> collectDeliveryIds() {
        // Returns null when no delivery is selected, so deliveryIds can become null after a
        // selection event with an empty list.
        if (null != this.deliveries && this.deliveries.size() > 0) {
            List<String> ids = new ArrayList<>();
            for (Delivery d : this.deliveries) {
                if (StringUtils.isNotEmpty(d.getDeliveryId())) {
                    ids.add(d.getDeliveryId());
                }
            }
            return ids;
        }
        return null;
    }

    private void loadDeliveries() {
        showLoading();
        // The two null arguments request the electronic delivery list without further filters.
        deliveryManager.loadElectronDeliveryList(
                null, null,
                new ResponseCallback<GetDeliveryListResponse>(this) {
                    @Override
                    public void onError(int errNo, String errMsg) {
                        showDeliveryError(errMsg);
                    }

                    @Override
                    public void onSuccess(GetDeliveryListResponse response) {
                        onDeliveriesLoaded(response.getDeliveryList());
                    }
                });
    }

    private void onDeliveriesLoaded(List<Delivery> deliveries) {
        dismissLoading();
        // An empty or null list is reported as a failure, and deliveryIds stays unset, so later
        // scans send no delivery ids.
        if (null != deliveries && deliveries.size() > 0) {
            cacheDeliveries(deliveries);
            deliveryTotal = deliveries.size();
            deliveryIds = new ArrayList<>();
            // Saved ids win over the full list; the saved list object itself becomes deliveryIds.
            List<String> selectedCode = this.deliveryManager.getSelectedDeliveryIds();
            if (null != selectedCode && selectedCode.size() > 0) {
                deliveryIds = selectedCode;
            } else {
                for (Delivery d : deliveries) {
                    deliveryIds.add(d.getDeliveryId());
                }
            }
            // 刷新
            this.loadHandoverCount();
        } else {
            showDeliveryError(null);
        }
    }

    private void refreshDeliveryText() {
        List<String> selecteds = this.collectDeliveryNames();
        String text;
        // Names appear only when a strict subset is selected; selecting all or none shows the none
        // string. For example, 2 of 5 loaded deliveries shows "A,B", while 5 of 5 shows none.
        if (null != selecteds && selecteds.size() > 0 && selecteds.size() < this.deliveryMap.size())
            text = StringUtils.joinList(",", selecteds);
        else
            text = this.getString(R.string.str_none);
        this.mTvDeliveryHandover.setText(text);
    }

    private void showDeliveryError(String msg) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this,
                StringUtils.isNotEmpty(msg) ? msg : getString(R.string.str_get_delivery_failed),
                Toast.LENGTH_SHORT);
    }


    /**
     * A null return means the trade was never loaded, while an empty list would be a stored
     * result; onToggleTradeEvent relies on this difference.
     */
    private List<TradeDetail> getCachedDetails(String tradeId) {
        if (null == this.tradeDetailMap) return null;
        return this.tradeDetailMap.get(tradeId);
    }

    private void cacheTradeDetails(List<TradeDetail> details) {
        if (null == this.tradeDetailMap) this.tradeDetailMap = new HashMap<>();
        // The key is taken from the first detail, so the caller must pass a non-empty list;
        // onTradeDetailsLoaded only calls this after checking size.
        this.tradeDetailMap.put(details.get(0).getTradeId(), details);
    }

    // ----------------------------------------------------------------

    private void loadHandoverCount() {
        // The count on screen comes from the server for the current deliveryIds, not from the
        // local scan list.
        showLoading();

        // 刷新数量
        tradeService.loadDeliveryHandoverCount(
                deliveryIds,
                new ResponseCallback<GetDeliveryHandoverCountResponse>(this) {
                    @Override
                    public void onError(int errNo, String errMsg) {
                        dismissLoading();
                        FeedbackUtils.notifyResult(DeliveryHandoverActivity.this, FeedbackUtils.SOUND_ERROR);
                        FeedbackUtils.showToastMessage(DeliveryHandoverActivity.this, errMsg, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onSuccess(GetDeliveryHandoverCountResponse response) {
                        dismissLoading();
                        handoverCount = response.getCount();
                        updateHandoverCountView();
                    }
                });
    }

    /**
     * 取消交接
     */
    private void cancelHandover() {
        // Only the server count for the selected deliveries is cleared; on success the local count
        // is set to zero without reloading.
        showLoading();

        tradeService.clearDeliveryHandoverCount(
                deliveryIds,
                new ResponseCallback<BaseResponse>(this) {
                    @Override
                    public void onError(int errNo, String errMsg) {
                        dismissLoading();
                        FeedbackUtils.notifyResult(DeliveryHandoverActivity.this, FeedbackUtils.SOUND_ERROR);
                        FeedbackUtils.showToastMessage(DeliveryHandoverActivity.this, errMsg, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        dismissLoading();
                        handoverCount = 0;
                        updateHandoverCountView();
                    }
                });
    }

    /**
     * 加载订单明细
     */
    private void loadTradeDetails(Trade trade, int index) {
        // The index is captured now and used when the response arrives, so the details are
        // inserted relative to the position the trade had when toggled.
        showLoading();
        tradeService.loadTradeDetailList(
                trade.getTradeId(),
                new ResponseCallback<GetTradeDetailListResponse>(this) {
                    @Override
                    public void onError(int errNo, String errMsg) {
                        showDetailError(errMsg);
                    }

                    @Override
                    public void onSuccess(GetTradeDetailListResponse response) {
                        onTradeDetailsLoaded(response.getDetailList(), index, trade);
                    }
                });
    }

    private void onTradeDetailsLoaded(List<TradeDetail> details, int index, Trade trade) {
        dismissLoading();
        if (null != details && details.size() > 0) {
            // Details are inserted before the trade is marked expanded and cached, so that a later
            // toggle finds the cache and collapses them.
            this.tradeItems.addAll(index + 1, details);
            trade.setIsExpended(true);
            this.cacheTradeDetails(details);
            this.refreshTradeList();
        } else {
            // An empty detail list is treated as a failure and nothing is cached, so the next
            // toggle asks the server again.
            showDetailError(null);
        }
    }

    private void showDetailError(String msg) {
        dismissLoading();
        if (null == msg) msg = getString(R.string.str_get_trade_detail_list_failed);
        FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Both the keyboard Done action and the release of a hardware Enter key trigger a search;
        // a press of Enter alone does not.
        if (EditorInfo.IME_ACTION_DONE == actionId
                || (null != event && KeyEvent.ACTION_UP == event.getAction()
                && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            searchKeyword();
        }
        // Every editor action is consumed, so the keyboard never moves focus out of the scan
        // field.
        return true;
    }

    private void onExitConfirm(View v) {
        exitDialog.dismiss();
        finish();
    }

    private void onExitDismiss(View v) {
        exitDialog.dismiss();
    }

    private void onClearConfirm(View v) {
        clearDialog.dismiss();
        // Confirming clear only resets the server handover count; scanned trades stay in the list.
        cancelHandover();
    }

    private void onClearDismiss(View v) {
        clearDialog.dismiss();
    }

    private void onTypeSelected(String item) {
        this.handoverType = DeliveryHandoverType.getKeyByValue(DeliveryHandoverActivity.this, item);
        // The type is saved before the view refresh, so the next session starts in the same mode.
        deliveryManager.saveHandoverType(handoverType);
        refreshTypeView();
    }

    private void searchKeyword() {
        String keyword = "";
        if (null != this.mEtKeyWords.getText())
            keyword = this.mEtKeyWords.getText().toString().trim();
        // The field is cleared before validation, so even a rejected scan leaves it empty for the
        // next one.
        this.mEtKeyWords.setText("");
        this.hideKeyboard();
        if (StringUtils.isEmpty(keyword)) return;
        // Duplicate checks apply only in TRADE mode and match the scanned text against express
        // numbers already in tradeMap; BATCH mode replaces the list on each scan.
        if (DeliveryHandoverType.TRADE.key == handoverType
                && null != this.tradeMap
                && null != this.tradeMap.get(keyword)) {
            // 单次交接允许不重复
            FeedbackUtils.showToastRes(DeliveryHandoverActivity.this,
                    R.string.str_trade_already_in_list, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(DeliveryHandoverActivity.this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        // 扫描单号
        scanTrade(keyword);
    }

    private void scanTrade(String keyword) {
        showLoading();

        // 单号扫描
        tradeService.loadHandoverTradeList(
                keyword,
                handoverType,
                deliveryIds,
                new ResponseCallback<GetHandoverTradeListResponse>(this) {
                    @Override
                    public void onError(int errNo, String errMsg) {
                        showScanError(errMsg);
                    }

                    @Override
                    public void onSuccess(GetHandoverTradeListResponse response) {
                        onScanResult(response.getTradeList(), response.getTradeErrorList());
                    }
                });
    }

    private void onScanResult(List<Trade> trades,
                              List<ExceptionTrade> errors) {
        dismissLoading();

        // The collections are created lazily here because resetState nulls them;
        // onIgnoreExceptionTradeEvent relies on them existing after any scan.
        if (null == tradeItems) tradeItems = new ArrayList<>();
        if (null == tradeIds) tradeIds = new ArrayList<>();
        if (null == tradeMap) tradeMap = new HashMap<>();
        // In BATCH mode each scan replaces the earlier list, so clearing happens even when this
        // scan then fails.
        if (DeliveryHandoverType.BATCH.key == handoverType) {
            tradeIds.clear();
            tradeItems.clear();
            tradeMap.clear();
        }

        // The latest trades are held so that they can be added once the user ignores the exception
        // trades.
        pendingTrades = trades;

        // Exception trades take precedence: none of this scan's trades are added now, and each
        // exception gets its message from its error before the screen opens with the flag set to
        // false.
        if (null != errors && errors.size() > 0) {
            FeedbackUtils.notifyResult(DeliveryHandoverActivity.this, FeedbackUtils.SOUND_SCAN);
            for (ExceptionTrade trade : errors) trade.setMsg(trade.getError());
            ExceptionTradeActivity.start(this, TradeStatus.SEND.key, errors, false);
        } else if (null != trades && trades.size() > 0) {
            // The limit is checked once before the loop, so a whole scan is added whenever the
            // list holds at most 500 ids. For example, 499 ids plus a scan of 3 gives 502, and
            // later scans add nothing.
            if (tradeIds.size() <= 500) {
                // 只记录前500条订单的交接记录
                for (Trade trade : trades) {
                    tradeIds.add(trade.getTradeId());
                    tradeItems.add(trade);
                    tradeMap.put(trade.getExpressNo(), trade);
                }
            }

            // The count is the number of distinct express numbers, not tradeIds size; two trades
            // with the same express number count once.
            tradeCount = tradeMap.size();
            updateTradeNum();
            refreshTradeList();
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);

            // Express types are spoken only when more than one delivery is selected, since with a
            // single delivery the type is already known.
            if (this.speechEnabled
                    && null != this.deliveryIds
                    && this.deliveryIds.size() > 1)
                speakExpressTypes(trades);

            updateSubmitColor();
        } else {
            showScanError(null);
        }
    }

    private void showScanError(String msg) {
        dismissLoading();
        // A null message means the scan returned no trades and no errors, and this is reported as
        // an invalid barcode.
        if (null == msg) msg = getString(R.string.str_trade_barcode_is_invalid);
        FeedbackUtils.notifyResult(DeliveryHandoverActivity.this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(DeliveryHandoverActivity.this, msg, Toast.LENGTH_SHORT);
    }

    // ----------------------------------------------------------------

    public static void launch(Context context) {
        Intent i = new Intent(context, DeliveryHandoverActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an instance already on top of the task instead of
        // stacking a second one.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(i);
    }

    /**
     * 忽略异常订单后加入最近扫描的订单
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onIgnoreExceptionTradeEvent(IgnoreExceptionTradeEvent notice) {
        // The count is reloaded on every ignore event, even when no trades are pending.
        loadHandoverCount();

        if (null != this.pendingTrades && this.pendingTrades.size() > 0) {
            // This uses the same 500-id check as onScanResult, made before the loop. It assumes an
            // earlier scan created the collections, which onScanResult does before it opens the
            // exception screen.
            if (tradeIds.size() <= 500) {
                // 只记录前500条订单的交接记录
                for (Trade trade : this.pendingTrades) {
                    this.tradeIds.add(trade.getTradeId());
                    this.tradeItems.add(trade);
                    this.tradeMap.put(trade.getExpressNo(), trade);
                }
            }

            this.tradeCount = this.tradeMap.size();
            this.updateTradeNum();
            this.updateSubmitColor();
            this.refreshTradeList();
            if (this.speechEnabled
                    && null != this.deliveryIds
                    && this.deliveryIds.size() > 1)
                this.speakExpressTypes(this.pendingTrades);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Speech is resumed and paused with the activity, but only when voice reporting was
        // enabled at startup.
        if (this.speechEnabled) this.resumeSpeech();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.speechEnabled) this.pauseSpeech();
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onSubmitSelectedDeliveryListEvent(SubmitSelectedDeliveryListEvent notice) {
        List<Delivery> deliveries = notice.getDeliveries();

        // The ids are saved even when empty; onDeliveriesLoaded and applyDeliveries then fall back
        // to every loaded delivery on the next start.
        List<String> selectedIds = new ArrayList<>();
        if (null != deliveries && deliveries.size() > 0)
            for (Delivery delivery : deliveries) selectedIds.add(delivery.getDeliveryId());
        this.deliveryManager.saveSelectedDeliveryIds(selectedIds);

        // The event list replaces the selection directly, and deliveryIds is rebuilt from it, so
        // later requests use the new scope.
        this.deliveries = deliveries;
        this.deliveryIds = this.collectDeliveryIds();
        this.refreshDeliveryText();
        // The count is reloaded because it is scoped to the delivery ids that just changed.
        this.loadHandoverCount();
    }
}
