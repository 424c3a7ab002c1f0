/*
 * Runs a handheld spot-check screen for one wave. The wave arrives through a sticky event. The
 * screen then loads the trades to check with their examine details, then the owner policies, and
 * then builds a barcode index over the details of the verify trade being shown. Each scanned code
 * either goes through that index or, in consumable mode, through a consumable lookup, and raises
 * one detail's examined count. When a verify trade has no balance left, tradeIndex moves on to the
 * next one. Once every verify trade is finished, all trade ids are submitted with the recommended
 * and actual consumable lists, either directly or after a confirm dialog.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event3.DeleteConsumableEvent;
import com.valrabex.wms.android.event3.EditConsumableNumEvent;
import com.valrabex.wms.android.event3.EditExamineSkuNumEvent;
import com.valrabex.wms.android.service2.BoxRuleService;
import com.valrabex.wms.android.service2.BoxRuleServiceImpl;
import com.valrabex.wms.android.service2.SkuService;
import com.valrabex.wms.android.service2.SkuServiceImpl;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.event.trade.ExamineDetailEvent;
import com.valrabex.wms.android.event.trade.ConfirmExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.IgnoreExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.ScanStopEvent;
import com.valrabex.wms.android.event.trade.SendLotteryExamineEvent;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.common.LocatorBoxModuleType;
import com.valrabex.wms.android.model.common.TradeCommitLog;
import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.goods.Consumable;
import com.valrabex.wms.android.model.goods.GetBoxRuleDetailListResponse;
import com.valrabex.wms.android.model.goods.GetSkuListResponse;
import com.valrabex.wms.android.model.goods.GoodsType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.stock.StockOutProduceBatch;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.ConsumableMatchType;
import com.valrabex.wms.android.model.storage.ConsumableRegistType;
import com.valrabex.wms.android.model.storage.GetStorageOwnerPolicyListResponse;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.sys.LocatorBoxMode;
import com.valrabex.wms.android.model.trade.DetailStatus;
import com.valrabex.wms.android.model.trade.ExamineDetail;
import com.valrabex.wms.android.model.trade.ExamineType;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.GetLotteryExamineTradeDetailListResponse;
import com.valrabex.wms.android.model.trade.GetTradeRecommendConsumableListResponse;
import com.valrabex.wms.android.model.trade.LotteryExamineVerifyTrade;
import com.valrabex.wms.android.model.trade.PerformanceCountType;
import com.valrabex.wms.android.model.trade.SubmitTradeResponse;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.trade.TradeStatus;
import com.valrabex.wms.android.model.trade.Wave;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.User;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.base.BaseFragment;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 抽检
 */
public class LotteryExamineActivity extends BaseActivity {

    /**
     * Remote services. initServices assigns them from their singleton accessors, and they are used
     * for every network call on this screen.
     */
    private TradeRemoteApi tradeService;
    private SkuService skuService;
    private BoxRuleService boxRuleService;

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

    @BindView(R.id.layout_wave)
    View mLayoutWave;
    @BindView(R.id.tv_wave_no)
    TextView mTvWaveNo;
    @BindView(R.id.tv_total_num)
    TextView mTvTotalNum;
    @BindView(R.id.tv_trade_num)
    TextView mTvTradeNum;
    @BindView(R.id.layout_current_examine_trade)
    LinearLayout mLayoutCurrentExamineTrade;
    @BindView(R.id.tv_current_trade_no)
    TextView mTvCurrentTradeNo;
    @BindView(R.id.tv_print_batch)
    TextView mTvPrintBatch;
    @BindView(R.id.tv_progress)
    TextView mTvProgress;
    @BindView(R.id.layout_wave_no)
    View mLayoutWaveNo;
    @BindView(R.id.et_code)
    ExecutableEditText mEtCode;

    @BindView(R.id.tv_detail)
    TextView mTvDetail;
    @BindView(R.id.view_detail_highlight)
    View mViewDetailHighlight;
    @BindView(R.id.tv_recommend)
    TextView mTvRecommend;
    @BindView(R.id.view_recommend_highlight)
    View mViewRecommendHighlight;
    @BindView(R.id.tv_actual)
    TextView mTvActual;
    @BindView(R.id.view_actual_highlight)
    View mViewActualHighlight;
    @BindView(R.id.tv_mode)
    TextView mTvMode;
    @BindView(R.id.vp_detail)
    ViewPager mVpDetail;
    @BindView(R.id.layout_consumable_tab)
    LinearLayout mLayoutConsumableTab;
    @BindView(R.id.layout_detail_tab)
    RelativeLayout mLayoutDetailTab;
    @BindView(R.id.layout_actual_tab)
    RelativeLayout mLayoutActualTab;
    @BindView(R.id.layout_detail)
    View mLayoutDetail;

    @BindView(R.id.layout_edit)
    View mLayoutEdit;
    @BindView(R.id.layout_touch)
    View mLayoutTouch;

    /**
     * Confirm dialog for leaving the screen. Confirming it finishes the activity and posts
     * ScanStopEvent.
     */
    private CustomAlertDialog exitDialog;
    /**
     * Confirm dialog for submitting. Confirming it calls commit; cancelling only dismisses it and
     * keeps the screen as it is.
     */
    private CustomAlertDialog commitDialog;
    /**
     * Number editor shared by two flows: examine detail counts and actual consumable counts.
     * editingConsumableNum tells onNumEdited which flow opened it.
     */
    private SkuNumEditDialog numEditDialog;

    /**
     * Locator box mode from the storage policy, defaulting to LOC_INV. Only STORAGE_INV lets an
     * unmatched code be looked up as a box rule in examineByLocatorBox.
     */
    private int locatorBoxMode;
    private boolean enableProduceBatchSn;
    private boolean enableAutoExamineGift;
    private boolean allowEditCheckSize;

    /**
     * User setting. When true, a finished check commits without the confirm dialog in the DISABLED
     * case and in the single-registration ACTUAL case of tryAutoSubmit, and also for the special
     * barcode.
     */
    private boolean autoSubmit = false;
    /**
     * Set only by the sticky SendLotteryExamineEvent. While it is null, isAllTradesExamined and
     * isAllDetailsExamined both return false, so no submit can pass.
     */
    private Wave wave;
    private ExamineDetail currentDetail;
    private String currentCode;
    /**
     * Built once by initBarCodeAnalyzer after the owner policies load. indexDetails clears it and
     * refills it with the details of each verify trade as that trade is shown.
     */
    private BarCodeIndex<ExamineDetail> barCodeAnalyzer;

    /**
     * Trade id to trade, rebuilt by indexTrades. showCurrentTrade uses it to display the trade
     * number and print batch of the shown verify trade.
     */
    private Map<String, Trade> tradeMap;
    /**
     * Ids in tradeList order. commit sends all of them together, so one submit covers the whole
     * wave.
     */
    private List<String> tradeIds;
    /**
     * Entries are added only after a box passes every check in onBoxRuleLoaded. The list is never
     * cleared when the trade changes, so a box rule cannot be registered twice in one session.
     */
    private List<String> ruleIds; // 记录已登记盒码（用户校验重复登记）
    private List<Trade> tradeList;
    /**
     * One entry per trade that must be checked. They are shown one at a time at tradeIndex, and
     * each carries its own examineFinish flag.
     */
    private List<LotteryExamineVerifyTrade> verifyTrades;
    private LotteryExamineVerifyTrade currentVerifyTrade;
    /**
     * Details of the shown verify trade. updateDetailStatus replaces this with the reordered list
     * that sortDetails returns.
     */
    private List<ExamineDetail> examineDetails = new ArrayList<>();
    /**
     * Position in verifyTrades. indexTrades resets it to 0, and onDetailExamined increments it
     * when a verify trade is finished.
     */
    private int tradeIndex;
    /**
     * Sum of getSkuNum over all of tradeList, shown as the wave total.
     */
    private int totalSkuNum;
    /**
     * True when any detail of the first verify trade has produce batch SN enabled. Together with
     * produceBatchEnabled it decides whether the per-trade progress panel is shown.
     */
    private boolean hasProduceBatchSn;
    /**
     * Outer key is the box rule id for box details and the sku id otherwise. The inner map goes
     * from produce batch id to detail, both in insertion order. Two details with the same key and
     * batch id keep only the later one.
     */
    private Map<String, Map<String, ExamineDetail>> detailMap;
    /**
     * Owner id to owner policy. It feeds the barcode index and the batch examine screen.
     */
    private Map<String, StorageOwnerPolicy> ownerPolicyMap;

    /**
     * Forced to DISABLED when there is no policy or when the consumable registration sector is not
     * EXAMINE.
     */
    private int consumableMatchType; // 推荐类型
    private int consumableRegistType; // 登记方式
    // 实际耗材
    private List<Consumable> actualConsumables;
    /**
     * Keyed by sku id and holds the same objects as actualConsumables. A count change made through
     * either one is therefore seen in both.
     */
    private Map<String, Consumable> actualConsumableMap;
    // 推荐耗材
    private List<Consumable> recommendConsumables;
    /**
     * Used only in ACTUAL mode. A manual submit then needs at least one actual consumable.
     */
    private boolean forceInputConsumable;
    private boolean specialBarCodeCommit; // 条码直提
    /**
     * Set when the number dialog opens for a consumable, and cleared in onNumEdited so the next
     * dialog result goes back to examine details.
     */
    private boolean editingConsumableNum;
    /**
     * True when a recommended consumable is flagged to skip entry. It stops the
     * single-registration auto-submit in tryAutoSubmit.
     */
    private boolean ignoreConsumableDone;

    /**
     * Needs the standard produce batch policy and the lottery examine type in the policy's
     * comma-separated verify list.
     */
    private boolean produceBatchEnabled = false;

    private LotteryExamineDetailListFragment detailListFragment;
    private TradeConsumableListFragment actualFragment;
    private TradeConsumableListFragment recommendFragment;

    /**
     * Starts at -1 so that the first switchTab(0) is not skipped by the equality guard in
     * switchTab.
     */
    private int currentTab = -1;
    private int inputMode = 0; // 0-匹配明细 1-登记耗材

    /**
     * Routes the toolbar back button through onBackPressed, so the exit confirmation still
     * applies.
     */
    @OnClick(R.id.layout_left)
    public void back() {
        onBackPressed();
    }

    /**
     * Runs before the services are used. Each service field is filled from its singleton.
     */
    @Override
    protected void initServices() {
        super.initServices();
        tradeService = TradeRepositoryImpl.getInstance();
        skuService = SkuServiceImpl.getInstance();
        boxRuleService = BoxRuleServiceImpl.getInstance();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.mipmap.ic_arrow_left);
        mIvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(R.string.title_lottery_examine);
        mTvTitle.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.btn_submit);
        // Only the colour marks submit as unavailable; the button stays clickable. trySubmit does
        // the real completeness checks, and refreshRightButton later changes the colour.
        mTvRight.setTextColor(getResources().getColor(R.color.text_disable_primary));
        mTvRight.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the dialogs once and wires the code field. Enter, the IME done action and the
     * field's own execute hook all end in onCodeInput.
     */
    @Override
    protected void initListeners() {
        exitDialog = new CustomAlertDialog(this);
        exitDialog.setTitleRes(R.string.title_quit);
        exitDialog.setMessageRes(R.string.text_quit_message);
        exitDialog.setNegativeButton(R.string.text_cancel, this::onCancelExit);
        exitDialog.setPositiveButton(R.string.text_confirm, this::onConfirmExit);

        commitDialog = new CustomAlertDialog(this);
        commitDialog.setTitleRes(R.string.title_submit_examine);
        commitDialog.setMessageRes(R.string.text_confirm_submit_examine);
        commitDialog.setNegativeButton(R.string.text_cancel, this::onCancelCommit);
        commitDialog.setPositiveButton(R.string.text_confirm, this::onConfirmCommit);

        numEditDialog = new SkuNumEditDialog(this);
        numEditDialog.setShowLocator(false);
        // One callback serves both detail count edits and consumable count edits. See onNumEdited.
        numEditDialog.setCallback(this::onNumEdited);

        mEtCode.setExecutableArea(2);
        mEtCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText v) {
                // The execute hook passes the typed or scanned text to onCodeInput, which clears
                // the field itself.
                onCodeInput();
            }

            @Override
            public void onContentChanged(EditText v) {

            }
        });
        mEtCode.setOnEditorActionListener(this::onEditorAction);
        mEtCode.requestFocus();
    }

    /**
     * Returns false so the touch is not consumed and still reaches the views below while the
     * keyboard is hidden.
     */
    @OnTouch({R.id.layout_touch})
    public boolean hideKeyboard() {
        hideSoftInputFrom(mEtCode);
        return false;
    }

    /**
     * Ignored while a request is loading. Otherwise trySubmit(false) runs its checks and then
     * always asks for confirmation.
     */
    @OnClick(R.id.layout_right)
    public void submit() {
        if (isLoadingShowing()) {
            return;
        }
        trySubmit(false);
    }

    /**
     * Tab numbers 0, 1 and 2 match the pager positions created in setupViewPager.
     */
    @OnClick({R.id.layout_recommend, R.id.layout_actual, R.id.layout_detail})
    public void changeTab(View view) {
        if (view.getId() == R.id.layout_recommend) {
            switchTab(1);
        } else if (view.getId() == R.id.layout_actual) {
            switchTab(2);
        } else if (view.getId() == R.id.layout_detail) {
            switchTab(0);
        }
    }

    /**
     * Flips between detail matching (0) and consumable entry (1). In mode 1, onCodeInput sends
     * codes to searchSkuByCode, which acts only when the match type is ACTUAL.
     */
    @OnClick(R.id.layout_search_mode)
    public void toggleMode() {
        if (inputMode == 0) {
            inputMode = 1;
        } else if (inputMode == 1) {
            inputMode = 0;
        }
        refreshModeView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lottery_examine;
    }

    @Override
    protected void initViews() {

    }

    /**
     * Reads policy and user flags first, because setupViewPager and the scan handlers depend on
     * them. Then it starts loading. loadLotteryTrades reads wave, so an empty wave number is sent
     * if the sticky wave has not arrived yet.
     */
    @Override
    protected void onViewReady() {
        StoragePolicy policy = storageStore.getStoragePolicy();
        enableProduceBatchSn = (policy != null) && policy.getEnableProduceBatchSn();
        User user = sessionStore.getCurrentUser();
        autoSubmit = user != null && user.getEnableBarCodeExamineAutoSubmit();
        enableAutoExamineGift = policy != null && policy.getEnableAutoExamineGift();
        locatorBoxMode = policy != null ? policy.getLocatorBoxMode() : LocatorBoxMode.LOC_INV.key;

        // 推荐耗材
        boolean disabledRecommend = (policy == null) || !(policy.getConsumableRegistSector() == TradeStatus.EXAMINE.key);
        consumableMatchType = disabledRecommend ? ConsumableMatchType.DISABLED.key : policy.getConsumableMatchType();
        // Registration type defaults to MULTI when there is no policy. Under MULTI, tryAutoSubmit
        // never submits on its own.
        consumableRegistType = policy != null ? policy.getConsumableRegistType() : ConsumableRegistType.MULTI.key;
        forceInputConsumable = policy != null && policy.getForceInputConsumable();
        specialBarCodeCommit = policy != null && policy.getEnableSpecialBarCodeCommit();
        boolean enableReviceProdBatch = policy != null && policy.getEnableStandardProduceBatchSn();
        // The policy's verify types are a comma-separated list. Batch checking needs the lottery
        // type key among them.
        List<String> examineTypes = StringUtils.splitByComma(policy != null ? policy.getVerifyProduceBatchType() : "");
        produceBatchEnabled = enableReviceProdBatch && examineTypes.contains(String.valueOf(ExamineType.LOTTERY.key));

        UserProfile profile = sessionStore.getUserProfile();
        // The same as requiring a profile and its allow flag. This gates the count edit dialog for
        // details.
        allowEditCheckSize = !(profile == null || !profile.getAllowEditCheckSize());
        refreshModeView();
        loadLotteryTrades();
    }

    /**
     * A new login ends this screen instead of resuming a check that is already in progress.
     */
    @Override
    protected void onLoginSucceed(LoginResponse res) {
        finish();
    }

    /**
     * Back is ignored while a request is loading; otherwise the user must confirm leaving.
     */
    @Override
    public void onBackPressed() {
        if (isLoadingShowing()) {
            return;
        }
        exitDialog.show();
    }

    /**
     * After an exception trade is confirmed, the screen closes and ScanStopEvent tells other
     * subscribers that scanning has ended.
     */
    @Subscribe
    public void onConfirmExceptionTradeEvent(ConfirmExceptionTradeEvent event) {
        finish();
        EventBus.getDefault().post(new ScanStopEvent());
    }

    /**
     * Acts only when this screen is on top, the match type is ACTUAL and the actual tab (2) is
     * shown. The consumable is removed from the list by object equality and from the map by sku
     * id, and then the actual page is redrawn.
     */
    @Subscribe
    public void onDeleteConsumableEvent(DeleteConsumableEvent event) {
        if (!(AppManager.getInstance().getTopActivity() instanceof LotteryExamineActivity)) {
            return;
        }
        if (ConsumableMatchType.ACTUAL.key != consumableMatchType) {
            return;
        }
        if (2 != currentTab) {
            return;
        }
        Sku consumable = event.getConsumable();
        if (consumable == null) {
            return;
        }
        if (actualConsumables != null) {
            actualConsumables.remove(consumable);
        }
        if (actualConsumableMap != null) {
            actualConsumableMap.remove(consumable.getSkuId());
        }
        refreshActualConsumables();
    }

    /**
     * Only for ACTUAL mode with this screen on top. The dialog allows 0 upward with no upper
     * limit. The flag makes onNumEdited write the result back to the consumable.
     */
    @Subscribe
    public void onEditConsumableNumEvent(EditConsumableNumEvent event) {
        if (!(AppManager.getInstance().getTopActivity() instanceof LotteryExamineActivity)) {
            return;
        }
        if (ConsumableMatchType.ACTUAL.key != consumableMatchType) {
            return;
        }
        editingConsumableNum = true;

        Consumable consumable = event.getConsumable();
        numEditDialog.setLimit(0, null, getString(R.string.text_no_num_limit));
        numEditDialog.showSku(null, consumable.getNum(), consumable);
    }

    /**
     * Needs the allow-edit profile flag. The count is limited to the detail's total. For example,
     * a total of 5 gives a 0 to 5 range with 5 appended to the limit text.
     */
    @Subscribe
    public void onEditExamineSkuNumEvent(EditExamineSkuNumEvent event) {
        if (!allowEditCheckSize) {
            return;
        }
        if (event != null) {
            ExamineDetail detail = event.getExamineDetail();
            numEditDialog.setLimit(0, NumberUtil.toInt(detail.getTotalNum()), getString(R.string.text_gift_num_limit)
                + detail.getTotalNum());
            numEditDialog.showSku(null, detail.getExamineNum(), detail);
        }
    }

    /**
     * Ignoring an exception trade also ends this screen and stops scanning.
     */
    @Subscribe
    public void onIgnoreExceptionTradeEvent(IgnoreExceptionTradeEvent event) {
        finish();
        EventBus.getDefault().post(new ScanStopEvent());
    }

    /**
     * Receives the wave posted by start. Removing the sticky event keeps a later instance from
     * picking up this wave.
     */
    @Subscribe(sticky = true)
    public void onSendLotteryExamineEvent(SendLotteryExamineEvent event) {
        if (event != null) {
            wave = event.getWave();
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * Writes per-batch examined counts back onto the batch details found under the sku id in
     * detailMap. Each one goes through applyExamineNum, so status, ordering and trade advance
     * follow as for a scan. A batch id with no detail gives null, which applyExamineNum ignores.
     */
    @Subscribe
    public void onSubmitExamineProduceBatchListEvent(ExamineDetailEvent event) {
        Sku detail = event.getExamineDetail();
        if (!produceBatchEnabled || !detail.getEnableProduceBatchSn()) {
            return;
        }
        List<StockOutProduceBatch> batches = event.getBatches();
        if (batches == null || batches.size() == 0) {
            return;
        }
        Map<String, ExamineDetail> batchMap = detailMap.get(detail.getSkuId());
        if (batchMap == null || batchMap.size() == 0) {
            return;
        }
        for (StockOutProduceBatch batch : batches) {
            ExamineDetail subDetail = batchMap.get(batch.getBatchId());
            applyExamineNum(subDetail, batch.getExamineNum());
        }
    }

    /**
     * Shows the loading state and requests this wave's trades. The wave number is empty when the
     * wave is missing.
     */
    private void loadLotteryTrades() {
        showLoading();
        tradeService.loadLotteryExamineTradeByFlag(wave != null ? wave.getWaveNo() : "", enableProduceBatchSn,
            new ResponseCallback<GetLotteryExamineTradeDetailListResponse>(this) {
                @Override
                public void onError(int code, String msg) {
                    onLoadFailed(msg);
                }

                @Override
                public void onSuccess(GetLotteryExamineTradeDetailListResponse response) {
                    onTradesLoaded(response.getTradeList(), response.getExamineTrades());
                }
            });
    }

    /**
     * Both lists must be non-empty; otherwise onLoadFailed closes the screen. Only the first
     * verify trade's details are scanned here. Each gets a wave-wide total of its per-trade total
     * times the trade count, for example 2 per trade across 3 trades gives "6".
     */
    private void onTradesLoaded(List<Trade> trades, List<LotteryExamineVerifyTrade> examineTrades) {
        if (trades == null || trades.size() == 0 || examineTrades == null || examineTrades.size() == 0) {
            onLoadFailed(null);
            return;
        }
        dismissLoading();
        tradeList = trades;
        verifyTrades = examineTrades;
        List<ExamineDetail> details = verifyTrades.get(0).getExamineDetails();
        hasProduceBatchSn = false;
        if (details != null && details.size() > 0) {
            for (ExamineDetail detail : details) {
                if (detail.getEnableProduceBatchSn()) {
                    hasProduceBatchSn = true;
                }
                detail.setTradeTotalNum(String.valueOf(NumberUtil.toInt(detail.getTotalNum()) * trades.size()));
            }
        }
        // The current trade panel (trade number, print batch, progress) is shown only when batch
        // checking applies.
        if (produceBatchEnabled && hasProduceBatchSn) {
            mLayoutCurrentExamineTrade.setVisibility(View.VISIBLE);
        } else {
            mLayoutCurrentExamineTrade.setVisibility(View.GONE);
        }
        // The pager is built here, but no details are shown until the owner policies are loaded
        // and the barcode index exists.
        setupViewPager();
        loadOwnerPolicies();
    }

    /**
     * Collects the distinct non-empty owner ids of all trades. With none, or when the request
     * fails, it goes on with no policies, so loading never stops at this step.
     */
    private void loadOwnerPolicies() {
        Set<String> ownerIds = new HashSet<>();
        if (tradeList != null && tradeList.size() > 0) {
            for (Trade trade : tradeList) {
                String ownerId = trade.getOwnerId();
                if (StringUtils.isEmpty(ownerId)) {
                    continue;
                }
                ownerIds.add(ownerId);
            }
        }
        if (ownerIds.size() == 0) {
            onOwnerPoliciesLoaded(null);
        } else {
            showLoading();
            ownerRepository.fetchStorageOwnerPolicies(new ArrayList<>(ownerIds),
                new ResponseCallback<GetStorageOwnerPolicyListResponse>(this) {
                    @Override
                    public void onError(int code, String msg) {
                        onOwnerPoliciesLoaded(null);
                    }

                    @Override
                    public void onSuccess(GetStorageOwnerPolicyListResponse response) {
                        onOwnerPoliciesLoaded(response.getPolicyList());
                    }
                });
        }
    }

    /**
     * The order of the calls below matters. indexTrades resets tradeIndex to 0 and builds
     * tradeMap, which showCurrentTrade reads. initBarCodeAnalyzer must run before
     * showCurrentTrade, because indexDetails only adds details to an analyzer that already exists.
     */
    private void onOwnerPoliciesLoaded(List<StorageOwnerPolicy> ownerPolicies) {
        dismissLoading();
        if (ownerPolicyMap == null) {
            ownerPolicyMap = new HashMap<>();
        }
        if (ownerPolicies != null && ownerPolicies.size() > 0) {
            for (StorageOwnerPolicy policy : ownerPolicies) {
                String ownerId = policy.getOwnerId();
                if (StringUtils.isEmpty(ownerId)) {
                    continue;
                }
                ownerPolicyMap.put(ownerId, policy);
            }
        }
        indexTrades();
        refreshWaveInfo();
        initBarCodeAnalyzer();
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        showCurrentTrade();
    }

    /**
     * Builds up to three pages in the order detail, recommend, actual, matching tabs 0 to 2.
     * Recommend is added whenever consumables are not DISABLED, and actual only for ACTUAL.
     */
    private void setupViewPager() {
        List<Fragment> fragments = new ArrayList<>();
        // 明细
        detailListFragment = new LotteryExamineDetailListFragment();
        detailListFragment.setProduceBatchEnabled(produceBatchEnabled && hasProduceBatchSn);
        fragments.add(detailListFragment);

        if (consumableMatchType == ConsumableMatchType.DISABLED.key) {
            mLayoutConsumableTab.setVisibility(View.GONE);
        } else {
            mLayoutConsumableTab.setVisibility(View.VISIBLE);
            // 推荐耗材
            recommendFragment = new TradeConsumableListFragment();
            recommendFragment.setMatchType(ConsumableMatchType.RECOMMEND.key);
            recommendFragment.setSummaryMode(false);
            fragments.add(recommendFragment);

            if (consumableMatchType == ConsumableMatchType.ACTUAL.key) {
                mLayoutActualTab.setVisibility(View.VISIBLE);
                // 实际耗材
                actualFragment = new TradeConsumableListFragment();
                actualFragment.setMatchType(ConsumableMatchType.ACTUAL.key);
                actualFragment.setSummaryMode(true);
                fragments.add(actualFragment);
            } else {
                if (consumableMatchType == ConsumableMatchType.RECOMMEND.key) {
                    mLayoutActualTab.setVisibility(View.GONE);
                }
            }
        }

        // Only the visible fragment is resumed. The others stay created but paused.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(),
            FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };

        mVpDetail.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Maps the page that was swiped to by fragment identity. When switchTab itself
                // changed the page, currentTab already equals the tab and the call returns at
                // once, so the two do not recurse.
                BaseFragment fragment = (BaseFragment) fragments.get(position);
                if (fragment == recommendFragment) {
                    switchTab(1);
                } else if (fragment == actualFragment) {
                    switchTab(2);
                } else {
                    switchTab(0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mVpDetail.setAdapter(adapter);
        // A limit of 3 keeps every page alive, so a fragment keeps data set on it while it is off
        // screen.
        mVpDetail.setOffscreenPageLimit(3);
        // Highlights the detail tab. This works on the first call because currentTab starts at -1.
        switchTab(0);
    }

    /**
     * Rebuilds the trade lookups and the wave total from tradeList. It also resets tradeIndex, so
     * it must run before the first showCurrentTrade.
     */
    private void indexTrades() {
        tradeMap = new HashMap<>();
        tradeIds = new ArrayList<>();
        totalSkuNum = 0;
        if (tradeList != null && tradeList.size() > 0) {
            for (Trade trade : tradeList) {
                tradeMap.put(trade.getTradeId(), trade);
                tradeIds.add(trade.getTradeId());
                totalSkuNum += trade.getSkuNum();
            }
        }
        tradeIndex = 0;
    }

    /**
     * Wave number, total sku count and trade count for the header. Missing values show as empty or
     * 0.
     */
    private void refreshWaveInfo() {
        mTvWaveNo.setText(wave != null ? wave.getWaveNo() : "");
        mTvTotalNum.setText(String.valueOf(totalSkuNum));
        mTvTradeNum.setText(String.valueOf(tradeList != null ? tradeList.size() : 0));
    }

    /**
     * The mode label is shown only in ACTUAL mode. The hint follows inputMode whether or not the
     * label is visible.
     */
    private void refreshModeView() {
        if (consumableMatchType == ConsumableMatchType.ACTUAL.key) {
            mTvMode.setVisibility(View.VISIBLE);
        } else {
            mTvMode.setVisibility(View.GONE);
        }
        if (inputMode == 0) {
            mTvMode.setText(R.string.text_mode_sku);
            mEtCode.setHint(R.string.notice_scanbarcode);
        } else if (inputMode == 1) {
            mTvMode.setText(R.string.text_mode_bar);
            mEtCode.setHint(R.string.notice_scan_consumable_barcode);
        }
    }

    /**
     * Gifts are auto-completed before indexing, so the index and the list both show them as
     * finished. With consumables DISABLED, submission is attempted here; otherwise it is attempted
     * after recommendations load.
     */
    private void refreshDetailViews() {
        autoExamineGifts();
        indexDetails();
        refreshRightButton();
        if (detailListFragment != null) {
            detailListFragment.setDetails(examineDetails);
            detailListFragment.scrollListTo(0);
        }
        if (consumableMatchType == ConsumableMatchType.DISABLED.key) {
            tryAutoSubmit();
        } else {
            loadRecommendConsumables();
        }
    }

    /**
     * Shows the verify trade at tradeIndex. When the index is out of range, or the trade or its
     * details are empty, it returns without changing the screen. The trade header comes from the
     * first detail's trade id.
     */
    private void showCurrentTrade() {
        if (tradeIndex < 0 || tradeIndex >= verifyTrades.size()) {
            return;
        }
        currentVerifyTrade = verifyTrades.get(tradeIndex);
        if (currentVerifyTrade == null) {
            return;
        }
        examineDetails = currentVerifyTrade.getExamineDetails();
        if (examineDetails == null || examineDetails.size() <= 0) {
            return;
        }
        refreshDetailViews();
        ExamineDetail firstDetail = examineDetails.get(0);
        String tradeId = firstDetail.getTradeId();
        Trade currentTrade = tradeMap.get(tradeId);
        if (produceBatchEnabled && hasProduceBatchSn) {
            if (currentTrade != null) {
                mTvCurrentTradeNo.setText(currentTrade.getTradeNo());
                mTvPrintBatch.setText(currentTrade.getPrintBatchSN());
                // Progress is one-based. For example, index 1 of 4 verify trades is shown as 2 of
                // 4.
                String progressStr = String.valueOf(tradeIndex + 1);
                String totalStr = String.valueOf(verifyTrades.size());
                mTvProgress.setText(getString(R.string.text_trade_progress, progressStr, totalStr));
            }
        }
    }

    /**
     * Pushes the shared actualConsumables list to the actual page, if that page exists.
     */
    private void refreshActualConsumables() {
        if (actualFragment != null) {
            actualFragment.setConsumables(actualConsumables);
        }
    }

    /**
     * Pushes recommendConsumables, which may be null, to the recommend page.
     */
    private void refreshRecommendConsumables() {
        if (recommendFragment != null) {
            recommendFragment.setConsumables(recommendConsumables);
        }
    }

    /**
     * Returns early when the tab is already selected. Otherwise it recolours the three tab labels,
     * moves the highlight bars, and moves the pager to the matching position.
     */
    private void switchTab(int tab) {
        if (currentTab == tab) {
            return;
        }
        int tabNormal = getResources().getColor(R.color.text_secondary);
        int tabSelect = getResources().getColor(R.color.colorPrimary);
        mTvDetail.setTextColor(tab == 0 ? tabSelect : tabNormal);
        mTvRecommend.setTextColor(tab == 1 ? tabSelect : tabNormal);
        mTvActual.setTextColor(tab == 2 ? tabSelect : tabNormal);
        mViewDetailHighlight.setVisibility(tab == 0 ? View.VISIBLE : View.INVISIBLE);
        mViewRecommendHighlight.setVisibility(tab == 1 ? View.VISIBLE : View.INVISIBLE);
        mViewActualHighlight.setVisibility(tab == 2 ? View.VISIBLE : View.INVISIBLE);

        currentTab = tab;
        if (mVpDetail != null) {
            // Tab numbers are used directly as pager positions: 0 detail, 1 recommend, 2 actual.
            int currentItem = -1;
            if (tab == 0) {
                currentItem = 0;
            } else if (tab == 1) {
                currentItem = 1;
            } else if (tab == 2) {
                currentItem = 2;
            }
            mVpDetail.setCurrentItem(currentItem);
        }
    }

    /**
     * 将未完成、待处理、已完成的详情重新排序
     */
    private List<ExamineDetail> sortDetails(List<ExamineDetail> details) {
        List<ExamineDetail> result = new ArrayList<>();
        for (ExamineDetail detail : details) {
            if (detail.getStatus() == DetailStatus.TODO.key) {
                result.add(0, detail);
            } else if (detail.getStatus() == DetailStatus.NONE.key) {
                boolean placed;
                if (result.size() > 0) {
                    placed = true;
                    for (ExamineDetail item : result) {
                        if (item.getStatus() == DetailStatus.UNFINISHED.key
                            || item.getStatus() == DetailStatus.FINISHED.key) {
                            result.add(result.indexOf(item), detail);
                            placed = false;
                            break;
                        }
                    }
                    if (placed) {
                        result.add(detail);
                    }
                } else {
                    result.add(detail);
                }
            } else if (detail.getStatus() == DetailStatus.UNFINISHED.key) {
                boolean placed;
                if (result.size() > 0) {
                    placed = true;
                    for (ExamineDetail item : result) {
                        if (item.getStatus() == DetailStatus.FINISHED.key) {
                            result.add(result.indexOf(item), detail);
                            placed = false;
                            break;
                        }
                    }
                    if (placed) {
                        result.add(detail);
                    }
                } else {
                    result.add(detail);
                }
            } else if (detail.getStatus() == DetailStatus.FINISHED.key) {
                result.add(detail);
            }
        }
        return result;
    }

    /**
     * Needs the auto-examine-gift policy. Each SKU-type detail whose goods type matches the gift
     * key is filled to its total and marked FINISHED. The loop keeps walking the original list
     * even though updateDetailStatus assigns a new sorted list.
     */
    private void autoExamineGifts() {
        if (!enableAutoExamineGift) {
            return;
        }
        if (examineDetails == null || examineDetails.size() == 0) {
            return;
        }
        for (ExamineDetail detail : examineDetails) {
            if (LocInvType.SKU.key == detail.getType() &&
                String.valueOf(GoodsType.GIFT.key).equalsIgnoreCase(detail.getGoodsType())) {
                detail.setExamineNum(detail.getTotalNum());
                updateDetailStatus(detail, true);
            }
        }
    }

    /**
     * Does nothing when there are no details; otherwise it refills the barcode index and rebuilds
     * detailMap for the current verify trade. A box detail is keyed by its box rule id and any
     * other detail by its sku id.
     */
    private void indexDetails() {
        if (examineDetails != null && examineDetails.size() > 0) {
            if (barCodeAnalyzer != null) {
                barCodeAnalyzer.clear();
            }
            detailMap = new LinkedHashMap<>();
            for (ExamineDetail detail : examineDetails) {
                if (barCodeAnalyzer != null) {
                    barCodeAnalyzer.add(detail);
                }
                String detailKey;
                if (detail.getType() == LocInvType.BOX.key) {
                    detailKey = detail.getBoxRuleId();
                } else {
                    detailKey = detail.getSkuId();
                }
                Map<String, ExamineDetail> batchMap = detailMap.get(detailKey);
                if (batchMap == null) {
                    batchMap = new LinkedHashMap<>();
                }
                batchMap.put(detail.getProduceBatchId(), detail);
                detailMap.put(detailKey, batchMap);
            }
        }
    }

    /**
     * Builds the barcode index from the owner policies, or from null when there are none. It
     * supplies a key builder, the barcodes for each detail, and callbacks that route each scan
     * result to its handler.
     */
    private void initBarCodeAnalyzer() {
        List<StorageOwnerPolicy> policyList = null;
        if (ownerPolicyMap != null && ownerPolicyMap.size() > 0) {
            policyList = new ArrayList<>(ownerPolicyMap.values());
        }
        BarCodeIndex.Builder<ExamineDetail> builder = new BarCodeIndex.Builder<>();
        builder.policies(policyList);
        builder.keyProvider(new BarCodeIndex.KeyProvider<ExamineDetail>() {

            // Builds an owner_brand lookup key, using "-1" for a missing owner or brand. A tag of
            // "#" always takes the brand slot, and for a fixed rule the tag itself is used. For
            // example, a Sku with owner "12" and no brand, with tag "x", joins "12" and "-1".
            @Override
            public String getKey(Object raw, String tag) {
                String ownerId;
                String brandId;
                if (raw instanceof Sku) {
                    Sku sku = (Sku) raw;
                    ownerId = sku.getOwnerId() != null ? sku.getOwnerId() : "-1";
                    brandId = sku.getBrandId() != null ? sku.getBrandId() : "-1";
                } else if (raw instanceof StorageOwnerPolicy) {
                    StorageOwnerPolicy policy = (StorageOwnerPolicy) raw;
                    ownerId = policy.getOwnerId() != null ? policy.getOwnerId() : "-1";
                    brandId = "#";
                } else if (raw instanceof BarCodeFixedRule) {
                    BarCodeFixedRule rule = (BarCodeFixedRule) raw;
                    ownerId = rule.getOwnerId() != null ? rule.getOwnerId() : "-1";
                    brandId = tag;
                } else {
                    ownerId = "-1";
                    brandId = "-1";
                }
                return StringUtils.joinNonEmpty("_", ownerId, tag != null && tag.equals("#") ? "#" : brandId);
            }

            @Override
            public Map<String, List<String>> getIndexKeys(ExamineDetail detail) {
                Map<String, List<String>> map = new HashMap<>();
                if (detail.getType() == LocInvType.BOX.key) {
                    List<String> boxCodes = new ArrayList<>();
                    boxCodes.add(detail.getBoxCode());
                    map.put("barcode_priority_high", boxCodes);
                } else {
                    List<SkuFractUnit> firstCodes = detail.getSkuFractUnitList();
                    List<String> secondCodes = detail.getTotalBarCodeList();
                    List<String> firstBarCodes = new ArrayList<>();
                    if (firstCodes != null && firstCodes.size() > 0) {
                        for (SkuFractUnit unit : firstCodes) {
                            firstBarCodes.add(unit.getBarCode());
                        }
                    }
                    map.put("barcode_priority_high", firstBarCodes);
                    map.put("barcode_priority_low", secondCodes);
                }
                return map;
            }

            @Override
            public String getSuffix(ExamineDetail detail) {
                if (detail.getType() == LocInvType.BOX.key) {
                    return detail.getBoxRuleId();
                } else {
                    return detail.getSkuId();
                }
            }
        });
        builder.callback(new BarCodeIndex.MatchCallback<ExamineDetail>() {
            // One match is examined directly, several matches pick the first detail not yet full,
            // and no match falls back to a box rule lookup.
            @Override
            public void onSingleMatch(ExamineDetail detail, String single) {
                examineDetail(detail, single);
            }

            @Override
            public void onMultipleMatch(List<ExamineDetail> list, String tag) {
                examineNextDetail(list, tag);
            }

            @Override
            public void onNotFound(String unfound) {
                examineByLocatorBox(unfound);
            }
        });
        // Codes match regardless of letter case.
        builder.ignoreCase(true);
        barCodeAnalyzer = builder.build();
    }

    /**
     * Takes the first match whose examined count is below its total. For example, from A at 2 of 2
     * and B at 0 of 3 it picks B. If every match is full, it gives an error tone and toast
     * instead.
     */
    private void examineNextDetail(List<ExamineDetail> matches, String single) {
        switchTab(0);
        ExamineDetail nextDetail = null;
        for (ExamineDetail match : matches) {
            if (NumberUtil.toInt(match.getExamineNum()) < NumberUtil.toInt(match.getTotalNum())) {
                nextDetail = match;
                break;
            }
        }
        if (nextDetail == null) {
            FeedbackUtils.showToastRes(this, R.string.msg_sku_not_need_examine, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        } else {
            examineDetail(nextDetail, single);
        }
    }

    /**
     * Only STORAGE_INV mode with a non-empty code queries box rules. A null or empty code,
     * including the one from examineByProduceBatch, goes to the invalid barcode error.
     */
    private void examineByLocatorBox(String code) {
        if (locatorBoxMode == LocatorBoxMode.STORAGE_INV.key && StringUtils.isNotEmpty(code)) {
            loadBoxRuleDetails(code);
        } else {
            FeedbackUtils.showToastRes(this, R.string.notice_invalid_barcode, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        }
    }

    /**
     * Rejects a detail with no balance left. Batch-tracked skus go to the batch screen. Otherwise
     * the scanned unit size is added. For example, with balance 4, a code of unit size 6 is
     * rejected, and one of size 1 takes examined from 2 to 3.
     */
    private void examineDetail(ExamineDetail detail, String code) {
        if (detail == null) {
            return;
        }
        if (NumberUtil.toInt(detail.getBalanceNum()) <= 0) {
            FeedbackUtils.showToastRes(this, R.string.msg_sku_not_need_examine, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        if (produceBatchEnabled && detail.getEnableProduceBatchSn()) {
            examineByProduceBatch(detail);
        } else {
            String size = BarCodeIndex.getSkuUnitSize(code, detail);
            if (NumberUtil.toInt(detail.getBalanceNum()) < NumberUtil.toInt(size)) {
                FeedbackUtils.showToastRes(this, R.string.msg_sku_not_need_examine, Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                return;
            }
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            applyExamineNum(detail, String.valueOf(NumberUtil.toInt(detail.getExamineNum()) + NumberUtil.toInt(size)));
        }
    }

    /**
     * Needs a detail and at least one batch. The owner policy is passed when one is known for the
     * detail's owner. The batch screen reports back through the ExamineDetailEvent handled above.
     */
    protected void openProduceBatchExamine(ExamineDetail detail, List<StockOutProduceBatch> batches) {
        if (detail == null || batches == null || batches.size() == 0) {
            return;
        }
        String ownerId = detail.getOwnerId();
        StorageOwnerPolicy ownerPolicy = null;
        if (StringUtils.isNotEmpty(ownerId) && ownerPolicyMap != null && ownerPolicyMap.size() > 0) {
            ownerPolicy = ownerPolicyMap.get(ownerId);
        }
        ExamineProduceBatchActivity.start(this, wave != null ? wave.getWaveNo() : null, ownerPolicy, detail, batches,
            ExamineType.LOTTERY.key, false, true, allowEditCheckSize);
    }

    /**
     * Gathers every batch detail of the sku into batch rows and a deep-copied summary. For
     * example, batches of 3 with 1 examined and of 2 with 0 examined give a total of 5 with 1
     * examined. A detail without a batch id counts toward done but adds no row.
     */
    private void examineByProduceBatch(ExamineDetail detail) {
        Map<String, ExamineDetail> batchMap = detailMap.get(detail.getSkuId());
        if (batchMap == null || batchMap.size() == 0 || batchMap.values() == null || batchMap.values().size() == 0) {
            return;
        }
        // 判断是否全部完成
        boolean done = true;
        ExamineDetail summaryDetail = BeanCopyUtils.deepCopy(detail);
        List<StockOutProduceBatch> batches = new ArrayList<>();
        int totalNum = 0;
        int examinedNum = 0;
        for (ExamineDetail item : batchMap.values()) {
            // Compares the examined count with the total as strings. Any single mismatch means the
            // sku is not done.
            if (!item.getExaminedNum().equalsIgnoreCase(item.getTotalNum())) {
                done = false;
            }
            if (StringUtils.isEmpty(item.getProduceBatchId())) {
                continue;
            }
            StockOutProduceBatch batch = new StockOutProduceBatch();
            batch.setBatchId(item.getProduceBatchId());
            batch.setBatchNo(item.getProduceBatchNo());
            batch.setProduceDate(item.getProduceDate());
            batch.setExpireDate(item.getExpireDate());
            batch.setExtPropList(item.getProduceBatchExtPropList());
            batch.setNum(item.getTotalNum());
            batch.setExaminedNum(item.getExaminedNum());
            batch.setExamineNum(item.getExamineNum());
            batches.add(batch);

            totalNum += NumberUtil.toInt(item.getTotalNum());
            examinedNum += NumberUtil.toInt(item.getExamineNum());
        }
        summaryDetail.setTotalNum(String.valueOf(totalNum));
        summaryDetail.setExamineNum(String.valueOf(examinedNum));
        // No batch rows means nothing can be checked by batch, so this falls through to the
        // invalid barcode path.
        if (batches.size() == 0) {
            examineByLocatorBox(null);
        } else if (done) {
            FeedbackUtils.showToastRes(this, R.string.msg_sku_not_need_examine, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        } else {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            openProduceBatchExamine(summaryDetail, batches);
        }
    }

    /**
     * A load failure ends the screen, showing the server message or a generic error.
     */
    private void onLoadFailed(String msg) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this, msg != null ? msg : getString(R.string.msg_undefined_error),
            Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        finish();
    }

    private void updateDetailStatus(ExamineDetail detail, boolean single) {
        if (single) {
            // 直接设置为完成
            detail.setStatus(DetailStatus.FINISHED.key);
        } else {
            // 第一次检测或完成上一个检测(设置新待检产品)
            if (currentDetail == null) {
                currentDetail = detail;
                detail.setStatus(DetailStatus.TODO.key);
                // 移动到最前面
                examineDetails.remove(detail);
                examineDetails.add(0, detail);
            } else if (!currentDetail.equals(detail)) {
                // 完成上一个检测
                if (NumberUtil.toInt(currentDetail.getExamineNum()) != NumberUtil.toInt(currentDetail.getTotalNum())) {
                    currentDetail.setStatus(DetailStatus.UNFINISHED.key);
                } else {
                    currentDetail.setStatus(DetailStatus.FINISHED.key);
                }
                // 设置新待检产品
                detail.setStatus(DetailStatus.TODO.key);
                currentDetail = detail;
            }
            if (detail.getStatus() == DetailStatus.NONE.key || detail.getStatus() == DetailStatus.UNFINISHED.key) {
                detail.setStatus(DetailStatus.TODO.key);
                // 置顶
                examineDetails.remove(detail);
                examineDetails.add(0, detail);
            }
        }
        examineDetails = sortDetails(examineDetails);
    }

    /**
     * Moves to the detail tab first, even when the detail is null. It then sets the count, updates
     * the status and order, and runs the completion checks.
     */
    private void applyExamineNum(ExamineDetail detail, String num) {
        switchTab(0);
        if (detail == null) {
            return;
        }
        detail.setExamineNum(num);
        updateDetailStatus(detail, false);
        onDetailExamined(detail);
    }

    /**
     * Records whether the shown verify trade is finished. When all verify trades are done and
     * nothing submits automatically, ACTUAL mode switches to consumable entry. Otherwise a
     * finished trade plays a warning tone and the next verify trade is shown.
     */
    private void onDetailExamined(ExamineDetail detail) {
        if (detailListFragment != null) {
            detailListFragment.setSelectedDetail(detail);
            detailListFragment.setDetails(examineDetails);
        }
        boolean finished = isAllDetailsExamined();
        currentVerifyTrade.setExamineFinish(finished);
        if (isAllTradesExamined()) {
            if (!tryAutoSubmit()) {
                if (consumableMatchType == ConsumableMatchType.ACTUAL.key && finished) {
                    inputMode = 1;
                    refreshModeView();
                    switchTab(1);
                }
            }
        } else {
            if (finished) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
                tradeIndex++;
                showCurrentTrade();
            }
        }
        refreshRightButton();
    }

    /**
     * Reads and trims the code, then clears the field so the next scan starts empty. Empty input
     * is ignored. Mode 0 matching waits until the barcode index exists.
     */
    private void onCodeInput() {
        currentCode = mEtCode.getText() != null ? mEtCode.getText().toString().trim() : "";
        mEtCode.setText("");
        hideKeyboard();
        if (StringUtils.isEmpty(currentCode)) {
            return;
        }
        if (inputMode == 0 && barCodeAnalyzer != null) {
            barCodeAnalyzer.match(currentCode);
        } else if (inputMode == 1) {
            searchSkuByCode(currentCode);
        }
    }

    /**
     * Only ACTUAL mode looks up consumables. The fixed special code, compared in lower case, takes
     * the submit path without a dialog, and still needs completion and canSubmit.
     */
    private void searchSkuByCode(String code) {
        if (StringUtils.isEmpty(code)) {
            return;
        }
        if (ConsumableMatchType.ACTUAL.key == consumableMatchType) {
            if (specialBarCodeCommit && ("wanliniu666".equals(code.toLowerCase()))) {
                trySubmit(true);
                return;
            }
            showLoading();
            skuService.loadConsumableByBarCode(code, new ResponseCallback<GetSkuListResponse>(this) {
                @Override
                public void onError(int code, String msg) {
                    onSkuSearchFailed(msg);
                }

                @Override
                public void onSuccess(GetSkuListResponse response) {
                    onSkuSearched(response.getSkuList());
                }
            });
        }
    }

    private void onSkuSearchFailed(String msg) {
        dismissLoading();
        String errMsg = StringUtils.isNotEmpty(msg) ? msg : getString(R.string.msg_no_sku);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, errMsg, Toast.LENGTH_SHORT);
    }

    /**
     * Uses the first sku returned. A new consumable starts at 1, and a known one goes up by one,
     * for example "2" to "3" or an empty count to "1". It then shows the actual tab and tries
     * auto-submit.
     */
    private void onSkuSearched(List<Sku> skuList) {
        dismissLoading();
        if (skuList == null || skuList.size() == 0) {
            onSkuSearchFailed(null);
            return;
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        Sku sku = skuList.get(0);
        Consumable consumable = actualConsumableMap != null ? actualConsumableMap.get(sku.getSkuId()) : null;
        if (consumable == null) {
            consumable = skuToConsumable(sku);
            consumable.setNum(String.valueOf(1));
            if (actualConsumables == null) {
                actualConsumables = new ArrayList<>();
            }
            if (actualConsumableMap == null) {
                actualConsumableMap = new HashMap<>();
            }
            actualConsumables.add(consumable);
            actualConsumableMap.put(consumable.getSkuId(), consumable);
        } else {
            String numStr = consumable.getNum();
            int num = StringUtils.isNotEmpty(numStr) ? NumberUtil.toInt(numStr) : 0;
            consumable.setNum(String.valueOf(num + 1));
        }
        refreshActualConsumables();
        switchTab(2);
        tryAutoSubmit();
    }

    /**
     * Returns true when it started a commit or showed the confirm dialog. RECOMMEND always asks
     * for confirmation. ACTUAL submits on its own only under SINGLE registration, with at least
     * one actual consumable and no skip-entry recommendation. MULTI always returns false.
     */
    private boolean tryAutoSubmit() {
        if (!isAllTradesExamined()) {
            return false;
        }
        if (consumableMatchType == ConsumableMatchType.DISABLED.key) {
            submitOrConfirm(autoSubmit);
            return true;
        } else if (consumableMatchType == ConsumableMatchType.RECOMMEND.key) {
            switchTab(1); //显示推荐耗材
            submitOrConfirm(false);
            return true;
        } else if (consumableMatchType == ConsumableMatchType.ACTUAL.key) {
            if (consumableRegistType == ConsumableRegistType.SINGLE.key) {
                if (actualConsumables != null && actualConsumables.size() >= 1 && !ignoreConsumableDone) {
                    submitOrConfirm(autoSubmit);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The parameter hides the field of the same name. Callers choose between committing at once
     * and showing the confirm dialog.
     */
    private void submitOrConfirm(boolean autoSubmit) {
        if (autoSubmit) {
            commit();
        } else {
            commitDialog.show();
        }
    }

    /**
     * The manual and special-code submit path. All verify trades must be finished, and the
     * consumable rule in canSubmit must hold.
     */
    private void trySubmit(boolean autoSubmit) {
        if (!isAllTradesExamined()) {
            FeedbackUtils.showToastRes(this, R.string.msg_examine_not_complete, Toast.LENGTH_SHORT);
            return;
        }
        if (!canSubmit()) {
            FeedbackUtils.showToastRes(this, R.string.msg_enter_consumable_no_pick, Toast.LENGTH_SHORT);
            return;
        }
        submitOrConfirm(autoSubmit);
    }

    /**
     * Sends every trade id at once. Unless consumables are DISABLED, each trade id maps to the
     * same recommended and actual list objects. With DISABLED, both maps stay empty.
     */
    private void commit() {
        if (tradeIds == null || tradeIds.size() == 0) {
            return;
        }
        showLoading();
        Map<String, List<Consumable>> recommendMap = new HashMap<>();
        Map<String, List<Consumable>> actualMap = new HashMap<>();
        for (String tradeId : tradeIds) {
            if (ConsumableMatchType.DISABLED.key != consumableMatchType) {
                recommendMap.put(tradeId, recommendConsumables);
                actualMap.put(tradeId, actualConsumables);
            }
        }
        tradeService.submitTradeWithLocator(tradeIds, TradeStatus.EXAMINE.key, false,
            TradeCommitLog.PDA_RANDOM_CHECK.viewName, PerformanceCountType.SUBMIT_ORDER_COUNT.key, null, null, null,
            null, recommendMap, actualMap, new ResponseCallback<SubmitTradeResponse>(this) {
                @Override
                public void onError(int code, String msg) {
                    onCommitFailed(msg);
                }

                @Override
                public void onSuccess(SubmitTradeResponse response) {
                    onCommitSuccess(response.getExceptionTradeList());
                }
            });
    }

    /**
     * On failure the screen stays open, so the user can retry the submit.
     */
    private void onCommitFailed(String msg) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this, msg != null ? msg : getString(R.string.msg_submit_fail),
            Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * Exception trades open the exception screen and leave this one open until a confirm or ignore
     * event arrives. A clean submit closes the screen and stops scanning.
     */
    private void onCommitSuccess(List<ExceptionTrade> exceptionTrades) {
        dismissLoading();
        if (exceptionTrades != null && exceptionTrades.size() > 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            ExceptionTradeActivity.start(this, TradeStatus.EXAMINE.key, exceptionTrades, true);
        } else {
            FeedbackUtils.showToastRes(this, R.string.msg_submit_success, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
            finish();
            EventBus.getDefault().post(new ScanStopEvent());
        }
    }

    private void onCancelExit(View view) {
        exitDialog.dismiss();
    }

    private void onConfirmExit(View view) {
        exitDialog.dismiss();
        finish();
        EventBus.getDefault().post(new ScanStopEvent());
    }

    private void onCancelCommit(View view) {
        commitDialog.dismiss();
    }

    private void onConfirmCommit(View view) {
        commitDialog.dismiss();
        commit();
    }

    /**
     * The locator id is not used, since the dialog hides locators. The result goes to the
     * consumable or to the detail, depending on the flag set when the dialog opened.
     */
    private void onNumEdited(String locatorId, String num, BaseModel source) {
        numEditDialog.dismiss();
        if (editingConsumableNum) {
            editingConsumableNum = false;
            ((Consumable) source).setNum(num);
            refreshActualConsumables();
        } else {
            applyExamineNum((ExamineDetail) source, num);
        }
    }

    /**
     * Runs only for the first verify trade and always asks for the first trade in tradeList, so
     * recommendations load once per session. For later trades it returns without calling
     * tryAutoSubmit.
     */
    private void loadRecommendConsumables() {
        if (tradeIndex > 0) {
            return;
        }
        Trade trade = tradeList != null && tradeList.size() > 0 ? tradeList.get(0) : null;
        String tradeId = trade != null ? trade.getTradeId() : null;
        if (StringUtils.isEmpty(tradeId)) {
            return;
        }
        showLoading();
        tradeService.loadTradeRecommendConsumableList(tradeId,
            new ResponseCallback<GetTradeRecommendConsumableListResponse>(this) {
                @Override
                public void onError(int code, String msg) {
                    onRecommendFailed(msg);
                }

                @Override
                public void onSuccess(GetTradeRecommendConsumableListResponse response) {
                    onRecommendLoaded(response.getRecommendList());
                }
            });
    }

    /**
     * A failed load still continues with null, so auto-submit can run without recommendations.
     */
    private void onRecommendFailed(String msg) {
        dismissLoading();
        String errMsg = StringUtils.isNotEmpty(msg) ? msg : getString(R.string.msg_load_recommend_consumable_fail);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, errMsg, Toast.LENGTH_SHORT);
        onRecommendLoaded(null);
    }

    /**
     * Stores the recommendations and resets ignoreConsumableDone. In ACTUAL mode, skip-entry
     * recommendations are merged into the actual list and set the flag, and then submission is
     * attempted.
     */
    private void onRecommendLoaded(List<Consumable> consumables) {
        dismissLoading();
        this.recommendConsumables = consumables;
        refreshRecommendConsumables();
        ignoreConsumableDone = false;
        if (consumableMatchType == ConsumableMatchType.ACTUAL.key && consumables != null && consumables.size() > 0) {
            List<Consumable> ignoreConsumables = new ArrayList<>();
            for (Consumable consumable : consumables) {
                if (consumable.getIgnoreEnterConsumable()) {
                    ignoreConsumables.add(consumable);
                    ignoreConsumableDone = true;
                }
            }
            mergeConsumables(ignoreConsumables);
        }
        tryAutoSubmit();
    }

    /**
     * Queries the box rule details for a code that the barcode index could not match. The reply is
     * handled by onBoxRuleLoaded.
     */
    private void loadBoxRuleDetails(String boxRuleCode) {
        showLoading();
        boxRuleService.queryBoxRuleDetailsByBox(boxRuleCode,
            new ResponseCallback<GetBoxRuleDetailListResponse>(this) {
                @Override
                public void onError(int code, String msg) {
                    onBoxRuleFailed(msg);
                }

                @Override
                public void onSuccess(GetBoxRuleDetailListResponse response) {
                    onBoxRuleLoaded(response.getDetailList());
                }
            });
    }

    /**
     * A box is accepted only when the query returns exactly one rule not already registered, and a
     * detail with balance left has the same sku. The box quantity must also fit that balance. For
     * example, a box of 6 against a balance of 4 is rejected.
     */
    private void onBoxRuleLoaded(List<BoxRuleDetail> details) {
        dismissLoading();
        switchTab(0);
        if (details == null || details.size() == 0) {
            onBoxRuleFailed(null);
            return;
        }
        if (hasMultipleRules(details)) {
            FeedbackUtils.showToastRes(this, R.string.msg_box_rule_not_single, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        BoxRuleDetail detail = details.get(0);
        String ruleId = detail.getRuleId();
        // An empty rule id is treated as null, the same way isRuleExamined treats it.
        ruleId = StringUtils.isNotEmpty(ruleId) ? ruleId : null;
        if (isRuleExamined(ruleId)) {
            FeedbackUtils.showToastRes(this, R.string.msg_box_rule_duplicate, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        ExamineDetail matchDetail = null;
        for (ExamineDetail examineDetail : examineDetails) {
            if (NumberUtil.toInt(examineDetail.getBalanceNum()) <= 0) {
                continue;
            }
            if (examineDetail.getSkuId().equalsIgnoreCase(detail.getSkuId())) {
                matchDetail = examineDetail;
                break;
            }
        }
        if (matchDetail == null) {
            onBoxRuleFailed(null);
            return;
        }
        if (NumberUtil.toInt(detail.getNum()) > NumberUtil.toInt(matchDetail.getBalanceNum())) {
            FeedbackUtils.showToastRes(this, R.string.msg_sku_not_need_examine, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        // The box operation is recorded on the server before the count changes, and the reply is
        // not awaited.
        logBoxRuleExamine(detail.getRuleId());
        if (ruleIds == null) {
            ruleIds = new ArrayList<>();
        }
        ruleIds.add(detail.getRuleId());
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        applyExamineNum(matchDetail, String.valueOf(NumberUtil.toInt(matchDetail.getExamineNum()) + NumberUtil.toInt(
            detail.getNum())));
    }

    /**
     * Looks the rule id up in ruleIds, treating an empty id as null.
     */
    private boolean isRuleExamined(String boxRuleId) {
        String ruleId = StringUtils.isNotEmpty(boxRuleId) ? boxRuleId : null;
        return ruleIds != null && ruleIds.contains(ruleId);
    }

    /**
     * Records the box against this wave for the stock-out module. Both outcomes are ignored, so a
     * failure here does not affect the check.
     */
    private void logBoxRuleExamine(String ruleId) {
        boxRuleService.operateLocatorBox(ruleId, LocatorBoxModuleType.STOCK_OUT.value,
            TradeCommitLog.PDA_RANDOM_CHECK.viewName,
            wave != null ? wave.getWaveNo() : null, true, new ResponseCallback<BaseResponse>(this) {
                @Override
                public void onError(int code, String msg) {
                }

                @Override
                public void onSuccess(BaseResponse response) {
                }
            });
    }

    private void onBoxRuleFailed(String msg) {
        dismissLoading();
        String errMsg = StringUtils.isNotEmpty(msg) ? msg : getString(R.string.notice_invalid_barcode);
        FeedbackUtils.showToastMessage(this, errMsg, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * True only with a wave and a non-empty verify trade list in which every entry is flagged
     * finished.
     */
    private boolean isAllTradesExamined() {
        boolean finished = false;
        if (wave != null) {
            if (verifyTrades != null && verifyTrades.size() > 0) {
                finished = true;
                for (LotteryExamineVerifyTrade trade : verifyTrades) {
                    if (!trade.getExamineFinish()) {
                        finished = false;
                    }
                }
            }
        }
        return finished;
    }

    /**
     * Uses the real balance rather than the plain balance. It is true only with a wave and details
     * that all have no real balance left.
     */
    private boolean isAllDetailsExamined() {
        boolean finished = false;
        if (wave != null) {
            if (examineDetails != null && examineDetails.size() > 0) {
                finished = true;
                for (ExamineDetail detail : examineDetails) {
                    if (NumberUtil.toInt(detail.getRealBalanceNum()) > 0) {
                        finished = false;
                    }
                }
            }
        }
        return finished;
    }

    /**
     * Only ACTUAL mode with forced input needs at least one actual consumable. Every other
     * configuration may submit.
     */
    private boolean canSubmit() {
        // 必须登记实际耗材
        if (ConsumableMatchType.ACTUAL.key == consumableMatchType) {
            if (!forceInputConsumable) {
                return true;
            }
            return actualConsumables != null && actualConsumables.size() > 0;
        }
        return true;
    }

    /**
     * More than one rule detail for one code makes the box ambiguous, so onBoxRuleLoaded rejects
     * it.
     */
    private boolean hasMultipleRules(List<BoxRuleDetail> details) {
        return details != null && details.size() > 1;
    }

    /**
     * Changes only the colour of the submit label, following isAllTradesExamined.
     */
    private void refreshRightButton() {
        if (isAllTradesExamined()) {
            mTvRight.setTextColor(getResources().getColor(R.color.text_primary));
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.text_disable_primary));
        }
    }

    /**
     * Copies the display and measurement fields of a sku. The count is left for the caller to set.
     */
    private Consumable skuToConsumable(Sku sku) {
        Consumable consumable = new Consumable();
        consumable.setSkuId(sku.getSkuId());
        consumable.setBarCode(sku.getBarCode());
        consumable.setSkuCode(sku.getSkuCode());
        consumable.setGoodsName(sku.getGoodsName());
        consumable.setGoodsType(sku.getGoodsType());
        consumable.setSkuPic(sku.getSkuPic());
        consumable.setSkuValue1(sku.getSkuValue1());
        consumable.setSkuValue2(sku.getSkuValue2());
        consumable.setUnit(sku.getUnit());
        consumable.setWeight(sku.getWeight());
        consumable.setWeightUnit(sku.getWeightUnit());
        consumable.setVolume(sku.getVolume());
        consumable.setVolumeUnit(sku.getVolumeUnit());
        consumable.setArticleNumber(sku.getArticleNumber());
        consumable.setLevelId(sku.getLevelId());
        consumable.setLevelName(sku.getLevelName());
        return consumable;
    }

    /**
     * Enter is handled only on key down, so the key release does not submit a second time.
     * Returning false leaves default editor handling in place.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            onCodeInput();
        } else {
            if (event != null && (event.getAction() == KeyEvent.ACTION_DOWN) &&
                KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
                onCodeInput();
            }
        }
        return false;
    }

    /**
     * 合并推荐耗材到实际耗材
     */
    private void mergeConsumables(List<Consumable> consumables) {
        if (consumables == null || consumables.size() == 0) {
            return;
        }
        for (Consumable reviseConsumable : consumables) {
            Consumable consumable = actualConsumableMap != null ? actualConsumableMap.get(
                reviseConsumable.getSkuId()) : null;
            if (consumable == null) {
                if (actualConsumables == null) {
                    actualConsumables = new ArrayList<>();
                }
                if (actualConsumableMap == null) {
                    actualConsumableMap = new HashMap<>();
                }
                consumable = BeanCopyUtils.deepCopy(reviseConsumable);
                actualConsumables.add(consumable);
                actualConsumableMap.put(consumable.getSkuId(), consumable);
            } else {
                String numStr = consumable.getNum();
                int origin = StringUtils.isNotEmpty(numStr) ? NumberUtil.toInt(numStr) : 0;
                int add = StringUtils.isNotEmpty(reviseConsumable.getNum()) ? NumberUtil.toInt(
                    reviseConsumable.getNum()) : 0;
                consumable.setNum(String.valueOf(origin + add));
            }
        }
        refreshActualConsumables();
    }

    /**
     * The hardware primary key acts as the back button, but only when that button is visible,
     * enabled and clickable.
     */
    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    /**
     * The hardware secondary key presses submit, under the same visible, enabled and clickable
     * checks.
     */
    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    /**
     * Makes submit unclickable while loading, which also disables the secondary hardware key
     * through its clickable check.
     */
    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    /**
     * Posts the wave as a sticky event after starting the activity. The new screen receives it
     * once it subscribes.
     */
    public static void start(Context context, Wave wave) {
        Intent intent = new Intent(context, LotteryExamineActivity.class);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new SendLotteryExamineEvent(wave));
    }
}
