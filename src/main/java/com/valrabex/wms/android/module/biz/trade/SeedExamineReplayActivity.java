/*
 * Shows a read-only detail screen for one examined item: a goods card, plus either a single basket
 * number or a grid of seed baskets. start packs the detail, the optional produce batch, the basket
 * number and the batch flag into the intent, and initViews reads them back. onViewReady relies on
 * those fields and on goodsCardBinder from initListeners: it builds the grid in batch mode, then
 * renders the basket view and the goods card. Tapping the right toolbar action, or pressing the
 * secondary key, only closes the screen, and both are ignored while a loading indicator is
 * showing.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.android.widget.goodscard.model.ProduceBatchShowType;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.util.DensityUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.ProduceBatch;
import com.valrabex.wms.android.model.sys.SeedBasketShowType;
import com.valrabex.wms.android.model.sys.SeedBasketStyle;
import com.valrabex.wms.android.model.trade.ExamineDetail;
import com.valrabex.wms.android.model.trade.ExamineDetailSeed;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.User;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.PictureViewActivity;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;
import com.valrabex.wms.android.widget.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

public class SeedExamineReplayActivity extends BaseActivity {

    /**
     * The detail and the batch must be Serializable, because initViews reads them back with
     * getSerializableExtra; produceBatch and basketNo may be null.
     */
    public static void start(Context context, ExamineDetail examineDetail, ProduceBatch produceBatch, String basketNo, boolean isBatch) {
        Intent intent = new Intent(context, SeedExamineReplayActivity.class);
        intent.putExtra("detail", examineDetail);
        intent.putExtra("produceBatch", produceBatch);
        intent.putExtra("basketNo", basketNo);
        intent.putExtra("isBatch", isBatch);
        context.startActivity(intent);
    }

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.layout_right)
    View mLayoutRight;
    @BindView(R.id.tv_right)
    TextView mTvRight;

    @BindView(R.id.tv_basket_no)
    TextView mTvBasketNo;
    @BindView(R.id.layout_goods_card)
    GoodsCardView mLayoutGoodsCard;

    @BindView(R.id.layout_single_basket)
    RelativeLayout mLayoutSingleBasket;
    @BindView(R.id.rv_seed_list)
    RecyclerView mRvSeedList;

    /**
     * Set at launch: true shows the seed grid, false shows the single basket number.
     */
    private boolean isBatch;
    /**
     * Filter for the grid, taken from the current user in onViewReady; only SHOW_ALL and SHOW_NEED
     * put any seeds in the grid.
     */
    private int seedShowType;

    private String basketNo;
    private ExamineDetail examineDetail;
    /**
     * Optional; when set, its batch fields are copied onto examineDetail and the card's batch row
     * is shown but disabled.
     */
    private ProduceBatch produceBatch;

    /**
     * Created in initListeners; refreshGoodsCard calls bind on it without a null check.
     */
    private GoodsCardRenderer goodsCardBinder;
    /**
     * Created only in batch mode, so refreshBasketView returns early when it is missing.
     */
    private SeedExamineSeedDetailAdapter seedAdapter;

    private void initGoodsCardListener() {
        // Click, long click, select and edit do nothing here; only the delete callback acts.
        goodsCardBinder = new GoodsCardRenderer(this, new SkuActionListener() {
            @Override
            public void onSkuClick(View view, Sku sku) {
            }

            @Override
            public void onSkuLongClick(View view, Sku sku) {
            }

            @Override
            public void onSkuSelect(View view, Sku sku) {
            }

            @Override
            public void onSkuDelete(View view, Sku sku) {
                if (null == examineDetail) {
                    return;
                }
                // A plain SKU line opens the picture viewer for the detail; any other type is
                // treated as a box and opens its box rule detail, with a null box type sent as
                // UNIQUE.
                if (LocInvType.SKU.key == examineDetail.getType()) {
                    PictureViewActivity.start(SeedExamineReplayActivity.this, examineDetail);
                } else {
                    BoxRuleDetailActivity.start(SeedExamineReplayActivity.this,
                            null != examineDetail.getBoxType() ? examineDetail.getBoxType() : BoxType.UNIQUE.key,
                            examineDetail.getBoxRuleId(),
                            examineDetail.getBoxCode(),
                            examineDetail.getBoxSpec(),
                            examineDetail.getSkuTypeNum(),
                            examineDetail.getSkuNum(),
                            examineDetail.getBoxTime(),
                            examineDetail.getBoxer());
                }
            }

            @Override
            public void onSkuEdit(View view, Sku sku) {

            }
        });
    }

    private void refreshBasketView() {
        if (isBatch) {
            mLayoutSingleBasket.setVisibility(View.GONE);
            mRvSeedList.setVisibility(View.VISIBLE);
            // The grid stays visible but empty when the adapter or the detail is missing.
            if (null == seedAdapter || null == examineDetail) {
                return;
            }

            List<ExamineDetailSeed> seeds = examineDetail.getSeedList();
            List<ExamineDetailSeed> seedList = new ArrayList<>();
            if (null != seeds && seeds.size() > 0) {
                // SHOW_ALL keeps every seed, while SHOW_NEED keeps only legal seeds examined at
                // least once. For seeds examined 0, 2 and 1, where the last is illegal, SHOW_NEED
                // keeps only the second. Any other value leaves the list empty.
                if (seedShowType == SeedBasketShowType.SHOW_ALL.key) {
                    seedList.addAll(seeds);
                } else if (seedShowType == SeedBasketShowType.SHOW_NEED.key) {
                    for (ExamineDetailSeed seed : seeds) {
                        int examinedNum = NumberUtil.toInt(seed.getExaminedNum());
                        if (!seed.getIsIllegal() && examinedNum > 0) {
                            seedList.add(seed);
                        }
                    }
                }
            }
            // A new list is passed each time, so the adapter never holds the detail's own seed
            // list.
            seedAdapter.setSeedList(seedList);
            seedAdapter.notifyDataSetChanged();
        } else {
            mLayoutSingleBasket.setVisibility(View.VISIBLE);
            mRvSeedList.setVisibility(View.GONE);
            // With no basket number, the label keeps whatever text the layout gives it.
            if (StringUtils.isEmpty(basketNo)) {
                return;
            }
            mTvBasketNo.setText(basketNo);
        }
    }

    private void refreshGoodsCard() {
        if (null == examineDetail) {
            return;
        }
        // Writes the batch number, dates and extension properties into examineDetail itself before
        // binding, so the card shows the chosen batch rather than the detail's own values.
        if (null != produceBatch) {
            examineDetail.setProduceBatchNo(produceBatch.getBatchNo());
            examineDetail.setProduceDate(produceBatch.getProduceDate());
            examineDetail.setExpireDate(produceBatch.getExpireDate());
            examineDetail.setProduceBatchExtPropList(produceBatch.getExtPropList());
        }
        goodsCardBinder.bind(mLayoutGoodsCard, examineDetail);
        // Runs after bind, so this batch row visibility is the one applied last.
        refreshProduceBatchVisibility();
    }

    private void refreshProduceBatchVisibility() {
        if (null == examineDetail) {
            return;
        }
        if (null != produceBatch) {
            // A chosen batch is shown but cannot be edited; without one, the batch row is hidden.
            mLayoutGoodsCard.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
        } else {
            mLayoutGoodsCard.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_biz_seed_examine_result_detail;
    }

    @Override
    protected void onViewReady() {
        // The grid is set up only in batch mode. With no logged-in user it falls back to SHOW_ALL,
        // STYLE_1 and three columns.
        if (isBatch) {
            User user = sessionStore.getCurrentUser();
            seedShowType = user != null ? user.getSeedBasketShowType() : SeedBasketShowType.SHOW_ALL.key;
            int basketStyle = user != null ? user.getSeedBasketStyle() : SeedBasketStyle.STYLE_1.key;
            int spanCount = null != user ? user.getSeedColumnNum() : 3;
            mRvSeedList.setLayoutManager(new GridLayoutManager(this, spanCount));
            // A 6dp gap converted to pixels, used for both the horizontal and the vertical
            // spacing.
            int space = DensityUtils.dpToPx(this, 6.0F);
            mRvSeedList.addItemDecoration(new GridSpacingDecoration(space, space));
            mRvSeedList.setHasFixedSize(true);
            seedAdapter = new SeedExamineSeedDetailAdapter(this, basketStyle, 1);
            mRvSeedList.setAdapter(seedAdapter);
        }

        // Needs isBatch, examineDetail, produceBatch and basketNo already read in initViews, and
        // goodsCardBinder already created in initListeners.
        refreshBasketView();
        refreshGoodsCard();
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (null != intent) {
            // Fields stay null or false when the intent lacks extras; the refresh methods return
            // early on a null detail.
            examineDetail = (ExamineDetail) intent.getSerializableExtra("detail");
            produceBatch = (ProduceBatch) intent.getSerializableExtra("produceBatch");
            basketNo = intent.getStringExtra("basketNo");
            isBatch = intent.getBooleanExtra("isBatch", false);
        }
    }

    @Override
    protected void initData() {
        // Removes the toolbar's default start and end insets so its content can reach both edges.
        mToolbar.setContentInsetsAbsolute(0, 0);

        mTvTitle.setText(R.string.detail);
        mTvTitle.setVisibility(View.VISIBLE);

        // The right action reads OK and, through submit, closes the screen.
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.ok);
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        initGoodsCardListener();
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Blocks taps on the right action while loading; onSecondaryKeyUp checks isClickable, so
        // the key is blocked too.
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    @OnClick
    public void submit() {
        // Ignored while loading; otherwise it only closes the screen and sends no result.
        if (isLoadingShowing()) {
            return;
        }

        finish();
    }

    @Override
    protected void onPrimaryKeyUp() {
    }

    @Override
    protected void onSecondaryKeyUp() {
        // Acts as a tap on the right action only when it is visible, enabled and clickable.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }
}
