/*
 * Shows one pick detail whose goods are to be seeded into baskets, lists those baskets in a grid,
 * and submits the pick or seed result to the trade service. start passes the pick task, the
 * detail, the next detail and two flags in the intent. It sends the trade list as a sticky
 * SendPickSeedDataEvent, which onSendPickSeedDataEvent stores and removes; while that list is
 * missing, the refresh and submit methods do nothing. submit chooses between finishing, a
 * seed-only submission and a picked submission. A successful submission either opens the exception
 * trade screen, or updates the local counts, finishes and posts SubmitPickSeedEvent; several
 * EventBus subscribers can also close this screen.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.event.trade.ReleaseTaskEvent;
import com.valrabex.wms.android.event.trade.SubmitPickSeedEvent;
import com.valrabex.wms.android.event.trade.SendPickSeedDataEvent;
import com.valrabex.wms.android.event.trade.FinishPickEvent;
import com.valrabex.wms.android.event.trade.IgnoreExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.ConfirmExceptionTradeEvent;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.sys.SeedBasketShowType;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.PickBasketSeed;
import com.valrabex.wms.android.model.trade.PickDetail;
import com.valrabex.wms.android.model.trade.PickSeed;
import com.valrabex.wms.android.model.trade.PickTodo;
import com.valrabex.wms.android.model.trade.SubmitPickLocInvChangeResponse;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.trade.TradeStatus;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.User;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PickSeedActivity extends BaseActivity {
    @BindView(2131296548)
    ImageView mIvLeft;

    @BindView(2131296679)
    View mLayoutDetail;

    @BindView(2131296698)
    View mLayoutExpand;

    @BindView(2131296713)
    GoodsCardView mLayoutGoodsCard;

    @BindView(2131296744)
    View mLayoutLeft;

    @BindView(2131296777)
    View mLayoutNextLocator;

    @BindView(2131296861)
    View mLayoutRight;

    @BindView(2131297138)
    RecyclerView mRvSeedList;

    @BindView(2131297257)
    Toolbar mToolbar;

    @BindView(2131297662)
    TextView mTvLocator;

    @BindView(2131297696)
    TextView mTvNextLocator;

    @BindView(2131297797)
    TextView mTvRight;

    @BindView(2131297879)
    TextView mTvTitle;

    private CustomAlertDialog mConfirmDialog;

    private GoodsCardRenderer mGoodsCardRenderer;

    private PickDetailSeedAdapter mSeedAdapter;

    private TradeRemoteApi mTradeService;

    /**
     * Comes from the sticky SendPickSeedDataEvent, not from the intent; while it is null or empty,
     * refreshSeedList, refreshDetail and submitSeed return without doing anything.
     */
    private List<Trade> mTradeList;

    private PickTodo mPickTodo;

    private PickDetail mDetail;

    /**
     * Drives the next-locator hint; null hides that row.
     */
    private PickDetail mNextDetail;

    /**
     * Compared with SeedBasketShowType keys in refreshSeedList; any other value leaves the basket
     * grid empty.
     */
    private int mSeedBasketShowType;

    private boolean mIsReadOnly;

    // The detail has nothing left to pick, only seeding remains
    private boolean mIsNoPick;

    /**
     * True when the seeded count equals the total or the screen is read-only; updateSeedNum then
     * leaves the seed counts alone.
     */
    private boolean mIsSeedFinished;

    /**
     * Persisted through sessionStore, so the saved collapsed state is read back in onViewReady.
     */
    private boolean mIsCollapsed;

    /**
     * Taken from the intent and passed unchanged to the submit call.
     */
    private boolean mIsGetTask = false;

    /**
     * Rebuilds the basket grid from the current detail according to the user's basket show
     * setting.
     */
    private void refreshSeedList() {
        if (this.mPickTodo == null || this.mDetail == null)
            return;
        List<Trade> tradeList = this.mTradeList;
        if (tradeList == null || tradeList.size() == 0)
            return;
        ArrayList<PickBasketSeed> basketList = new ArrayList<>();
        if (this.mDetail.getBasketSeedList() != null && this.mDetail.getBasketSeedList().size() > 0) {
            // SHOW_ALL lists every basket; SHOW_NEED keeps a basket only if at least one of its
            // seeds is not illegal and its seed numbers add up to more than zero.
            if (this.mSeedBasketShowType == SeedBasketShowType.SHOW_ALL.key) {
                basketList.addAll(this.mDetail.getBasketSeedList());
            } else if (this.mSeedBasketShowType == SeedBasketShowType.SHOW_NEED.key) {
                for (PickBasketSeed pickBasketSeed : this.mDetail.getBasketSeedList()) {
                    List<PickSeed> list = pickBasketSeed.getSeedList();
                    if (list == null || list.size() <= 0)
                        continue;
                    int illegalCount = 0;
                    int totalNum = 0;
                    for (PickSeed pickSeed : list) {
                        if (pickSeed.getIsIllegal())
                            illegalCount++;
                        totalNum += NumberUtil.toInt(pickSeed.getNum());
                    }
                    // For example, seeds of 2 and 0 with neither illegal are kept (0 of 2 illegal,
                    // total 2); a basket whose seeds are all illegal is dropped even with a
                    // positive total, and so is one whose total is 0.
                    if (illegalCount != list.size() && totalNum > 0)
                        basketList.add(pickBasketSeed);
                }
            }
        }
        // The adapter's baskets are always replaced, so no matching baskets gives an empty grid.
        this.mSeedAdapter.setBaskets(basketList);
        this.mSeedAdapter.notifyDataSetChanged();
    }

    /**
     * Reacts only when the released sn matches this screen's task sn, ignoring case; an empty sn
     * on either side is ignored.
     */
    private void onReleaseTask(String sn) {
        PickTodo pickTodo = this.mPickTodo;
        if (pickTodo != null &&
                !StringUtils.isEmpty(pickTodo.getSn()) && !StringUtils.isEmpty(sn) && sn
                .equalsIgnoreCase(this.mPickTodo.getSn())) {
            // Plays the error sound and shows the confirm dialog, which cannot be cancelled, so
            // quitting through its button is the only way on.
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            showLoading();
            this.mConfirmDialog.show();
            dismissLoading();
        }
    }

    /**
     * picked true submits the real balance as the count, while false submits "0" and so records
     * seeding only.
     */
    private void submitSeed(final boolean picked) {
        if (this.mPickTodo == null || this.mDetail == null)
            return;
        List<Trade> tradeList = this.mTradeList;
        if (tradeList == null || tradeList.size() == 0)
            return;
        // With a real balance of 0 nothing is left to pick, so success is handled locally without
        // calling the service and with no exception trades.
        if (picked && NumberUtil.toInt(this.mDetail.getRealBalanceNum()) == 0) {
            onSubmitSuccess(true, null);
            return;
        }
        showLoading();
        PickTodo pickTodo = this.mPickTodo;
        String sn = (pickTodo != null) ? pickTodo.getSn() : null;
        ArrayList<String> tradeIdList = new ArrayList<>();
        // Every trade received through the sticky event is included by id.
        for (Trade trade : this.mTradeList)
            tradeIdList.add(trade.getTradeId());
        int type = this.mDetail.getType();
        // Box-type details are identified by their box rule id, all others by sku id.
        String targetId = (LocInvType.BOX.key == type) ? this.mDetail.getBoxRuleId() : this.mDetail.getSkuId();
        boolean isBatch = this.mDetail.getEnableProduceBatchSn();
        String batchId = this.mDetail.getProduceBatchId();
        String num = picked ? this.mDetail.getRealBalanceNum() : String.valueOf(0);
        String locatorId = this.mDetail.getLocatorId();
        // The callback sends errors to onSubmitFailed and successes to onSubmitSuccess with the
        // exception trades from the response.
        this.mTradeService.submitSowingPickLocInvChangeAndSeedSize(picked, sn, tradeIdList, type, targetId, isBatch, batchId, num, locatorId, this.mDetail
                .getInventoryProperty(), this.mIsGetTask,
                new ResponseCallback<SubmitPickLocInvChangeResponse>(this) {
                    @Override
                    public void onError(int code, String message) {
                        PickSeedActivity.this.onSubmitFailed(picked, message);
                    }

                    @Override
                    public void onSuccess(SubmitPickLocInvChangeResponse response) {
                        PickSeedActivity.this.onSubmitSuccess(picked, response.getExceptionTradeList());
                    }
                });
    }

    /**
     * Uses the server message when there is one, otherwise a fallback string that differs between
     * the picked and the seed-only case.
     */
    private void onSubmitFailed(boolean picked, String message) {
        dismissLoading();
        if (picked) {
            if (!StringUtils.isNotEmpty(message))
                message = getString(2131757331);
        } else if (!StringUtils.isNotEmpty(message)) {
            message = getString(2131757332);
        }
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * If an ExceptionTradeActivity already exists, only the loading indicator is dismissed: counts
     * are not updated and this screen stays open.
     */
    private void onSubmitSuccess(boolean picked, List<ExceptionTrade> exceptionTradeList) {
        dismissLoading();
        if (AppManager.getInstance().findActivity(ExceptionTradeActivity.class) != null)
            return;
        // Exception trades open the exception screen and leave this one open. It closes later
        // through the ConfirmExceptionTradeEvent or IgnoreExceptionTradeEvent subscribers.
        if (exceptionTradeList != null && exceptionTradeList.size() > 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            ExceptionTradeActivity.startWithBasket(this, TradeStatus.PICK.key, exceptionTradeList, true, true);
        } else {
            // Counts are updated before the event is posted, so subscribers get the detail object
            // with its new picked and seed numbers.
            updateSeedNum(picked);
            finish();
            EventBus.getDefault().post(new SubmitPickSeedEvent(this.mDetail, true));
        }
    }

    /**
     * Does nothing when the state is unchanged; otherwise it saves the new state and redraws the
     * detail area.
     */
    private void setCollapsed(boolean collapsed) {
        if (this.mIsCollapsed == collapsed)
            return;
        this.mIsCollapsed = collapsed;
        this.sessionStore.saveSeedHideDetail(collapsed);
        refreshDetail();
    }

    /**
     * When picked, the real balance is added to the picked count, e.g. balance "3" and picked "2"
     * give picked "5".
     */
    private void updateSeedNum(boolean picked) {
        PickDetail pickDetail = this.mDetail;
        if (pickDetail == null)
            return;
        if (picked) {
            int balanceNum = NumberUtil.toInt(pickDetail.getRealBalanceNum());
            int pickedNum = NumberUtil.toInt(this.mDetail.getPickedNum());
            this.mDetail.setPickedNum(String.valueOf(balanceNum + pickedNum));
        }
        // Unless seeding was already finished, every seed is marked done and the detail's seed
        // number becomes the sum of the seeded numbers, e.g. seeds of 2 and 1 give "3"; with no
        // baskets it becomes "0".
        if (!this.mIsSeedFinished) {
            List<PickBasketSeed> list = this.mDetail.getBasketSeedList();
            int seedNum = 0;
            if (list != null && list.size() > 0) {
                for (PickBasketSeed pickBasketSeed : list) {
                    List<PickSeed> seedList = pickBasketSeed.getSeedList();
                    if (seedList != null && seedList.size() > 0)
                        for (PickSeed pickSeed : seedList) {
                            // In no-pick mode a seed's seeded number copies its picked number;
                            // otherwise both its picked and seeded numbers are set to its planned
                            // number.
                            if (this.mIsNoPick) {
                                pickSeed.setSeededNum(pickSeed.getPickedNum());
                            } else {
                                pickSeed.setPickedNum(pickSeed.getNum());
                                pickSeed.setSeededNum(pickSeed.getNum());
                            }
                            if (StringUtils.isNotEmpty(pickSeed.getSeededNum()))
                                seedNum += NumberUtil.toInt(pickSeed.getSeededNum());
                        }
                }
            }
            this.mDetail.setSeedNum(String.valueOf(seedNum));
        }
    }

    private void initGoodsCardRenderer() {
        // Created without an action listener, so the single goods card here reacts to no taps.
        this.mGoodsCardRenderer = new GoodsCardRenderer(this, null);
    }

    /**
     * Closes this screen and tells other screens to stop through FinishPickEvent.
     */
    private void quitAfterConfirm(View view) {
        this.mConfirmDialog.dismiss();
        finish();
        EventBus.getDefault().post(new FinishPickEvent());
    }

    /**
     * Fills the next-locator hint and the detail block; when collapsed only the expand control
     * shows, and the goods card is bound only while expanded.
     */
    private void refreshDetail() {
        PickTodo pickTodo = this.mPickTodo;
        if (pickTodo == null || this.mDetail == null)
            return;
        List<Trade> tradeList = this.mTradeList;
        if (tradeList == null || tradeList.size() == 0)
            return;
        PickDetail pickDetail = this.mNextDetail;
        if (pickDetail != null) {
            this.mLayoutNextLocator.setVisibility(View.VISIBLE);
            this.mTvNextLocator.setText(pickDetail.getLocatorCode());
        } else {
            this.mLayoutNextLocator.setVisibility(View.GONE);
            this.mTvNextLocator.setText(null);
        }
        if (this.mIsCollapsed) {
            this.mLayoutExpand.setVisibility(View.VISIBLE);
            this.mLayoutDetail.setVisibility(View.GONE);
        } else {
            this.mLayoutExpand.setVisibility(View.GONE);
            this.mTvLocator.setText(this.mDetail.getLocatorCode());
            this.mLayoutDetail.setVisibility(View.VISIBLE);
            this.mGoodsCardRenderer.bind(this.mLayoutGoodsCard, this.mDetail);
        }
    }

    /**
     * The trade list is not put in the intent; it is posted as a sticky event after startActivity,
     * so the new screen still receives it when it subscribes later.
     */
    public static void start(Context context, PickTodo pickTodo, PickDetail detail, PickDetail nextDetail, boolean isReadOnly, List<Trade> tradeList, boolean isGetTask) {
        Intent intent = new Intent(context, PickSeedActivity.class);
        intent.putExtra("item", pickTodo);
        intent.putExtra("detail", detail);
        intent.putExtra("nextDetail", nextDetail);
        intent.putExtra("isReadOnly", isReadOnly);
        intent.putExtra("isGetTask", isGetTask);
        context.startActivity(intent);
        if (isReadOnly)
            ((Activity)context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        EventBus.getDefault().postSticky(new SendPickSeedDataEvent(tradeList));
    }

    @Override
    protected int getLayoutId() {
        return 2131493227;
    }

    @Override
    protected void initData() {
        // Read-only mode hides the back control and uses a different title; the right-hand button
        // is always visible.
        this.mToolbar.setContentInsetsAbsolute(0, 0);
        this.mLayoutLeft.setVisibility(this.mIsReadOnly ? View.GONE : View.VISIBLE);
        this.mIvLeft.setImageResource(2131558420);
        this.mIvLeft.setVisibility(this.mIsReadOnly ? View.GONE : View.VISIBLE);
        this.mTvTitle.setText(this.mIsReadOnly ? 2131756849 : 2131756846);
        this.mTvTitle.setVisibility(View.VISIBLE);
        this.mLayoutRight.setVisibility(View.VISIBLE);
        this.mTvRight.setText(2131755100);
        this.mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        initGoodsCardRenderer();
        // The dialog ignores back presses and outside taps, so its positive button is the only way
        // to close it.
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(this);
        this.mConfirmDialog = customAlertDialog;
        customAlertDialog.setTitleRes(2131755439);
        this.mConfirmDialog.setMessageRes(2131755249);
        this.mConfirmDialog.setPositiveButton(2131755100, view -> quitAfterConfirm(view));
        this.mConfirmDialog.setCancelable(false);
        this.mConfirmDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initServices() {
        super.initServices();
        this.mTradeService = TradeRepositoryImpl.getInstance();
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            this.mPickTodo = (PickTodo)intent.getSerializableExtra("item");
            this.mDetail = (PickDetail)intent.getSerializableExtra("detail");
            this.mNextDetail = (PickDetail)intent.getSerializableExtra("nextDetail");
            this.mIsReadOnly = intent.getBooleanExtra("isReadOnly", false);
            this.mIsGetTask = intent.getBooleanExtra("isGetTask", false);
        }
    }

    @Override
    public void finish() {
        // Read-only mode plays the slide in the reverse direction of the one used in start.
        super.finish();
        if (this.mIsReadOnly)
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @OnClick
    public void back() {
        finish();
    }

    @OnClick
    public void collapseNewGoodsCard() {
        setCollapsed(true);
    }

    @OnClick
    public void expandDetail() {
        setCollapsed(false);
    }

    @Subscribe
    public void onConfirmExceptionTradeEvent(ConfirmExceptionTradeEvent event) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The handler is set before super.onCreate, so it already exists while the base class's
        // onCreate runs.
        this.handler = new Handler();
        super.onCreate(savedInstanceState);
    }

    @Subscribe
    public void onFinishPickEvent(FinishPickEvent event) {
        finish();
    }

    @Subscribe
    public void onIgnoreExceptionTradeEvent(IgnoreExceptionTradeEvent event) {
        finish();
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        // Clickable again once loading ends, re-enabling the right button and its key shortcut.
        this.mLayoutRight.setClickable(true);
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // The right button is made unclickable while loading, which also blocks onSecondaryKeyUp,
        // so a second submit cannot start.
        this.mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    @Subscribe
    public void onReleaseTaskEvent(ReleaseTaskEvent event) {
        onReleaseTask(event.getText());
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The hardware key simulates a click only when the left area is visible, enabled and
        // clickable.
        if (this.mLayoutLeft.getVisibility() == View.VISIBLE && this.mLayoutLeft
                .isEnabled() && this.mLayoutLeft.isClickable())
            this.mLayoutLeft.performClick();
    }

    @Override
    protected void onSecondaryKeyUp() {
        // Same rule for the right area; while loading it is unclickable, so the key press is
        // ignored.
        if (this.mLayoutRight.getVisibility() == View.VISIBLE && this.mLayoutRight
                .isEnabled() && this.mLayoutRight.isClickable())
            this.mLayoutRight.performClick();
    }

    @Override
    protected void onViewReady() {
        // Without a current user nothing is set up, and the grid is left without an adapter.
        User user = this.sessionStore.getCurrentUser();
        if (user == null)
            return;
        this.mSeedBasketShowType = user.getSeedBasketShowType();
        PickDetail pickDetail = this.mDetail;
        // No-pick means the detail's pick number is 0, so only seeding remains.
        this.mIsNoPick = pickDetail != null && NumberUtil.toInt(pickDetail.getPickNum()) == 0;
        pickDetail = this.mDetail;
        // The seed and total numbers are compared as strings, so "4" against "4" counts as
        // finished but "04" against "4" does not.
        this.mIsSeedFinished = (pickDetail != null && pickDetail
                .getSeedNum().equalsIgnoreCase(this.mDetail.getTotalNum())) || this.mIsReadOnly;
        this.storageStore.getStoragePolicy();
        this.mIsCollapsed = this.sessionStore.isSeedHideDetail();
        int columnNum = user.getSeedColumnNum();
        this.mRvSeedList.setLayoutManager(new GridLayoutManager(this, columnNum));
        int spacing = getResources().getDimensionPixelOffset(2131165662);
        this.mRvSeedList.addItemDecoration(new GridSpacingDecoration(spacing, spacing));
        int basketStyle = user.getSeedBasketStyle();
        this.mRvSeedList.setHasFixedSize(true);
        // The adapter receives the flags computed above, so they must be set before this line.
        this.mSeedAdapter = new PickDetailSeedAdapter(this, basketStyle, this.mIsNoPick, this.mIsSeedFinished);
        this.mRvSeedList.setAdapter(this.mSeedAdapter);
        // Both refreshes need the trade list from the sticky event; if it has not arrived yet they
        // draw nothing.
        refreshDetail();
        refreshSeedList();
    }

    @Subscribe(sticky = true)
    public void onSendPickSeedDataEvent(SendPickSeedDataEvent event) {
        if (event != null) {
            this.mTradeList = event.getTrades();
            // The event is removed once used, so a later screen does not receive an old trade
            // list.
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @OnClick
    public void submit() {
        // Ignored while loading, so a submit already underway is not repeated.
        if (isLoadingShowing())
            return;
        if (this.mIsReadOnly) {
            finish();
        } else {
            PickDetail pickDetail = this.mDetail;
            if (pickDetail == null) {
                finish();
                return;
            }
            int seedNum = NumberUtil.toInt(pickDetail.getSeedNum());
            int pickedNum = NumberUtil.toInt(this.mDetail.getPickedNum());
            int pickNum = NumberUtil.toInt(this.mDetail.getPickNum());
            // With a pick number of 0, equal seed and picked numbers just finish and post the
            // event with false, without a server call. A seed number below the picked number
            // submits seeding only, and a higher one does nothing.
            if (pickNum == 0) {
                if (seedNum == pickedNum) {
                    finish();
                    EventBus.getDefault().post(new SubmitPickSeedEvent(this.mDetail, false));
                } else if (seedNum < pickedNum) {
                    submitSeed(false);
                }
            } else if (pickNum > 0 && seedNum < pickedNum + pickNum) {
                submitSeed(true);
            }
        }
    }
}
