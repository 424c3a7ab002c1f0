/*
 * Shows one short-picked detail on a goods card so the user can enter how many units were actually
 * reviewed, then submits that count for the selected trades. startWithMerge passes the detail,
 * merge flag and pick type in the intent and the trade ids as a sticky EventBus event. onViewReady
 * resets the count to 0. Tapping the card opens a number dialog limited to 0 up to one below the
 * real balance, and confirming stores the value on the detail. Submitting calls one of two service
 * methods chosen by supportCustomMerge. The response then decides whether to refresh the pick
 * detail or open the lacking-trade screen.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.event.trade.SendPickLackReviewDataEvent;
import com.valrabex.wms.android.event.print.RefreshPickDetailEvent;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.PictureViewExtData;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.trade.PickDetail;
import com.valrabex.wms.android.model.trade.PickType;
import com.valrabex.wms.android.model.trade.SubmitPickLackReviewResponse;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Holds the detail, the trade ids and the submit result as instance state shared between the
 * dialog callback, the submit path and next().
 */
public class PickLackReviewActivity extends BaseActivity {

    /**
     * Picks the submit call in submitPickLackReview and is passed on to PickLackTradeActivity; it
     * stays false when the intent lacks the extra.
     */
    private boolean supportCustomMerge;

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
    @BindView(R.id.layout_goods_card)
    GoodsCardView mLayoutGoodsCard;//明细面板

    private SkuNumEditDialog skuNumEditDialog;//数字键盘
    private GoodsCardRenderer goodsCardPresenter;//明细面板控制器

    /**
     * 明细信息
     */
    private PickDetail pickDetail;

    /**
     * 类型: @see {@link PickType}
     */
    private int pickType;

    /**
     * Assigned in initServices and used for both submit variants.
     */
    private TradeRemoteApi pickLackService;

    /**
     * 订单id
     */
    private List<String> selectedTradeIds;
    /**
     * 是否锁订单
     */
    private boolean lockResult;
    /**
     * 缺少货品订单
     */
    private List<String> lackTradeIds;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_pickreview_content;
    }

    @Override
    protected void initViews() {
        // With no intent the fields keep their defaults, so pickDetail stays null and onViewReady
        // does nothing.
        Intent intent = getIntent();
        if (intent != null) {
            supportCustomMerge = intent.getBooleanExtra("supportCustomMerge", false);
            pickDetail = (PickDetail) intent.getSerializableExtra("pickDetail");
            // Falls back to PickType.TRADE.key when the extra is absent; the value is only passed
            // on to PickLackTradeActivity.
            pickType = intent.getIntExtra("pickType", PickType.TRADE.key);
        }
    }

    @Override
    protected void initServices() {
        super.initServices();
        pickLackService = TradeRepositoryImpl.getInstance();
    }

    @Override
    protected void initData() {
        // Zero insets let the custom left, title and right layouts use the full toolbar width.
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.icon_top_bar_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.title_pick_lack_review);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.btn_submit);
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        initCardListener();
        // The card click handler built in initCardListener reads skuNumEditDialog, so both must
        // exist before the user can tap the card.
        skuNumEditDialog = new SkuNumEditDialog(this);
        skuNumEditDialog.setShowLocator(true);
        // Only reviewNum from the dialog is used; value and model are ignored.
        skuNumEditDialog.setCallback((value, reviewNum, model) -> onSkuNumConfirmed(value, reviewNum, model));
    }

    @Override
    protected void onViewReady() {
        if (pickDetail == null) {
            return;
        }
        // Whatever review count the caller's detail carried is replaced by 0 before the card is
        // first drawn. resetReviewNum needs goodsCardPresenter, which initCardListener creates.
        resetReviewNum();

    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // A new login closes this screen, and any entered review count is lost.
        finish();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The primary hardware key acts like tapping back, but only when the left layout could be
        // tapped itself.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // During a request onLoadingShown makes the right layout unclickable, so this check stops
        // the key from submitting twice.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Blocks touch submits while a request is running; submit() also checks isLoadingShowing,
        // which covers performClick calls.
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }


    @OnClick
    public void back() {
        finish();
    }

    @OnClick
    public void submit() {
        if (isLoadingShowing()) {
            return;
        }
        submitPickLackReview();
    }


    private void onSkuNumConfirmed(String value, String reviewNum, BaseModel model) {
        // The dialog is closed before the new count is applied and the card redrawn.
        skuNumEditDialog.dismiss();
        applyReviewNum(reviewNum);
    }

    /**
     * 复核汇总数量重置
     */
    private void resetReviewNum() {
        if (pickDetail == null) {
            return;
        }
        // Stored as the string "0" because the detail keeps the review count as text.
        pickDetail.setReviewNum(String.valueOf(0));
        goodsCardPresenter.bind(mLayoutGoodsCard, pickDetail);
    }

    private void submitPickLackReview() {
        // PickDetail is used through its Sku type here to read getEnableProduceBatchSn.
        Sku sku = pickDetail;
        if (sku == null) {
            return;
        }
        boolean enableProduceBatchSn =
                sku.getEnableProduceBatchSn();
        // With merge support the server finds the detail by its key alone. Otherwise it is found
        // from locator, inventory type, box rule or sku id, and production batch.
        if (supportCustomMerge) {
            String pickDetailKey =// 明细key
                    pickDetail.getPickDetailKey();
            showLoading();
            pickLackService.submitPickLackReview(selectedTradeIds, pickDetailKey, enableProduceBatchSn,
                    NumberUtil.toInt(pickDetail.getReviewNum()),
                    new ResponseCallback<SubmitPickLackReviewResponse>(this) {
                        @Override
                        public void onError(int code, String message) {
                            onSubmitFailed(message);
                        }

                        @Override
                        public void onSuccess(SubmitPickLackReviewResponse res) {
                            // Both submit variants send their results to the same two handlers, so
                            // later handling does not depend on which call was made.
                            onSubmitSucceeded(res.getLockResult(), res.getLackTradeIdList());
                        }
                    });
        } else {
            //库位类型
            int type = pickDetail.getType();
            //箱规或货品id
            String orderIdentity = LocInvType.BOX.key == type ? pickDetail.getBoxRuleId() : pickDetail.getSkuId();
            //生产批号
            String produceBatchId = pickDetail.getProduceBatchId();
            //库位ID
            String locatorId = pickDetail.getLocatorId();
            showLoading();
            pickLackService.submitPickLackReviewByFlags(selectedTradeIds, locatorId, type,
                    orderIdentity, enableProduceBatchSn,
                    produceBatchId,
                    NumberUtil.toInt(pickDetail.getReviewNum()),
                    new ResponseCallback<SubmitPickLackReviewResponse>(this) {
                        @Override
                        public void onError(int code, String message) {
                            onSubmitFailed(message);
                        }

                        @Override
                        public void onSuccess(SubmitPickLackReviewResponse res) {
                            onSubmitSucceeded(res.getLockResult(), res.getLackTradeIdList());
                        }
                    });
        }
    }

    private void onSubmitFailed(String msg) {
        dismissLoading();
        // An empty server message falls back to the generic lack-review failure string.
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(msg) ? msg : getString(R.string.pick_review_lack_fail), Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    private void onSubmitSucceeded(boolean lockResult, List<String> lackTradeIds) {
        // The result is stored in fields before next() reads them.
        dismissLoading();
        // 是否锁订单
        this.lockResult = lockResult;
        // 缺少货品订单
        this.lackTradeIds = lackTradeIds;
        FeedbackUtils.showToastRes(this, R.string.pick_review_lack_success, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        next();
    }

    /**
     * Input that is empty or only whitespace is ignored and the previous count is kept. Input " 5
     * " is stored as "5".
     */
    private void applyReviewNum(String reviewNumStr) {
        if (pickDetail == null
                || StringUtils.isEmpty(reviewNumStr)
                || StringUtils.isEmpty(reviewNumStr.trim())) {
            return;
        }

        String reviewNum = reviewNumStr.trim();
        try {
            // A NumberFormatException from the setter is only logged; the card is still redrawn
            // with whatever value the detail holds.
            pickDetail.setReviewNum(reviewNum);
        } catch (NumberFormatException e) {
            Log.e("com.valrabex.wms.android", "review num convert error!");
        }
        goodsCardPresenter.bind(mLayoutGoodsCard, pickDetail);
    }

    /**
     * For example, lockResult true, or an empty or null list, posts RefreshPickDetailEvent.
     * lockResult false with ids ["T1"] opens PickLackTradeActivity for T1.
     */
    private void next() {
        // The screen is finished first; its context is still used below to start the next
        // activity.
        finish();
        // 判断是否存在缺少货品订单
        if (lockResult || lackTradeIds == null || lackTradeIds.size() <= 0) {
            EventBus.getDefault().post(new RefreshPickDetailEvent());
        } else {
            PickLackTradeActivity.start(this, supportCustomMerge, pickDetail, selectedTradeIds, lackTradeIds, pickType);
        }
    }

    /**
     * Entry point without custom merge, so the flags-based submit call is used.
     */
    public static void start(Context context, PickDetail pickDetail, List<String> selectedTrades,int pickType) {
        startWithMerge(context, false, pickDetail, selectedTrades,pickType);
    }

    /**
     * The trade ids are not put in the intent. They are delivered through the sticky
     * SendPickLackReviewDataEvent after the activity is started.
     */
    public static void startWithMerge(Context context, boolean supportCustomMerge, PickDetail pickDetail, List<String> selectedTrades,int pickType) {
        Intent intent = new Intent(context, PickLackReviewActivity.class);
        intent.putExtra("supportCustomMerge", supportCustomMerge);
        intent.putExtra("pickDetail", pickDetail);
        intent.putExtra("pickType", pickType);
        context.startActivity(intent);
        // The event is posted as sticky after startActivity so it is kept until the new activity's
        // subscriber receives it.
        EventBus.getDefault().postSticky(new SendPickLackReviewDataEvent(selectedTrades));
    }


    private void initCardListener() {
        goodsCardPresenter = new GoodsCardRenderer(this, new SkuActionListener() {
            @Override
            public void onSkuClick(View view, Sku sku) {// 修改复核数量
                if (skuNumEditDialog.isShowing()) {
                    return;
                }
                // The warning text shows the full real balance, while the allowed maximum below is
                // one less.
                String limitWarn = getString(R.string.limit_pick_lack_balance_notice, pickDetail.getRealBalanceNum());
                // 上限为实际可复核数量减一
                int max = Math.max(NumberUtil.toInt(pickDetail.getRealBalanceNum()) - 1, 0);
                skuNumEditDialog.setLimit(0, max, limitWarn);//实际复核数量范围
                // The dialog opens showing the locator code and the current review count.
                skuNumEditDialog.showSku(
                        pickDetail.getLocatorCode(),
                        pickDetail.getReviewNum(),
                        pickDetail);
            }

            @Override
            public void onSkuLongClick(View view, Sku sku) {

            }

            @Override
            public void onSkuSelect(View view, Sku sku) {

            }

            @Override
            public void onSkuEdit(View view, Sku sku) {

            }

            // Used here to open details instead of deleting. Box inventory opens the box-rule
            // screen with the box fields, and other types open the picture view.
            @Override
            public void onSkuDelete(View view, Sku sku) {
                if (pickDetail == null) {
                    return;
                }
                if (LocInvType.BOX.key == pickDetail.getType()) {
                    BoxRuleDetailActivity.start(PickLackReviewActivity.this,
                            //箱规类型
                            pickDetail.getBoxType() != null ? pickDetail.getBoxType() : BoxType.UNIQUE.key,
                            //唯一标识
                            pickDetail.getBoxRuleId(),
                            //箱规编码
                            pickDetail.getBoxCode(),
                            //箱规规格
                            pickDetail.getBoxSpec(),
                            //箱规种类数
                            pickDetail.getSkuTypeNum(),
                            //箱规货品总件数
                            pickDetail.getSkuNum(),
                            pickDetail.getBoxTime(),
                            //装箱人
                            pickDetail.getBoxer());
                } else {
                    PictureViewExtData ext = new PictureViewExtData();
                    ext.setLocatorCode(pickDetail.getLocatorCode());
                    // The picture view gets the locator code as extra data and only the LOC_BOX
                    // module.
                    PictureViewWithFastJumpActivity.startWithData(PickLackReviewActivity.this, pickDetail, ext, null,
                            Collections.singletonList(ModuleType.LOC_BOX.name()));
                }
            }
        });
    }

    @Subscribe(sticky = true)
    public void onSendPickLackReviewDataEvent(SendPickLackReviewDataEvent event) {
        if (event != null) {
            // The sticky event is removed once read, so a later instance does not receive old
            // trade ids.
            selectedTradeIds = event.getStrings();
            EventBus.getDefault().removeStickyEvent(event);
        }

    }
}
