/*
 * Shows a flat list of SeedExamineLackTrade header rows and ExamineDetail goods card rows, with
 * the labels chosen by lackMode. Header rows can be swiped to reveal a report action and, when
 * enabled, a split action. A tap on a header, report or split posts an EventBus event carrying the
 * trade, and this adapter never changes the list itself. setModels supplies the rows and derives
 * the trade-only list used for numbering. setSplitEnabled has to run before header holders are
 * created, because their panel width and split visibility are fixed at creation.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.event.trade.SubmitSeedExamineSingleTradeLackReportEvent;
import com.valrabex.wms.android.event.trade.SubmitSeedExamineSingleTradeLackSplitEvent;
import com.valrabex.wms.android.event.trade.ToggleSeedExamineLackTradeEvent;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.trade.ExamineDetail;
import com.valrabex.wms.android.model.trade.SeedExamineLackTrade;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;
import com.valrabex.wms.android.util.DensityUtils;
import com.valrabex.wms.android.widget.SwipeItemTouchListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class SeedExamineLackDetailAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeItemTouchListener.SwipeAdapter {

    private final Context context;
    private final GoodsCardRenderer detailHelper;
    /**
     * Chooses between two sets of label strings for both row types, and stays fixed for the
     * adapter's life.
     */
    private final boolean lackMode;

    SeedExamineLackDetailAdapter(Context context, boolean lackMode) {
        this.lackMode = lackMode;
        this.context = context;
        this.detailHelper = new GoodsCardRenderer(this.context, new SkuActionListener() {

            @Override
            public void onSkuClick(View view, Sku sku) {
                // do nothing
            }

            @Override
            public void onSkuLongClick(View view, Sku sku) {
                // do nothing
            }

            @Override
            public void onSkuEdit(View view, Sku sku) {
                // do nothing
            }

            @Override
            public void onSkuSelect(View view, Sku sku) {
                // do nothing
            }

            @Override
            public void onSkuDelete(View view, Sku sku) {
                ExamineDetail item = (ExamineDetail) sku;

                // Goods card rows hold ExamineDetail models, so the Sku handed back is cast to
                // that type. Box rows open the box rule screen with the box type defaulting to
                // UNIQUE, and other rows open the picture viewer limited to the LOC_BOX module.
                if (item.getType() == LocInvType.BOX.key) {
                    // 箱子，按照箱子规格显示
                    BoxRuleDetailActivity.start(context,
                            item.getBoxType() != null ? item.getBoxType() : BoxType.UNIQUE.key,
                            item.getBoxRuleId(), item.getBoxCode(), item.getBoxSpec(),
                            item.getSkuTypeNum(), item.getSkuNum(), item.getBoxTime(),
                            item.getBoxer());
                } else {
                    PictureViewWithFastJumpActivity.startWithModules(
                            context, item, null, Collections.singletonList(ModuleType.LOC_BOX.name()));
                }
            }
        });
    }

    /**
     * Rows in display order. Any element that is not a SeedExamineLackTrade is treated as an
     * ExamineDetail when bound.
     */
    private List<BaseModel> models;
    /**
     * Trades only, in the same order, used to number the headers.
     */
    private List<SeedExamineLackTrade> lackTrades;
    private RecyclerView recyclerView;

    /**
     * Read when a header holder is created, and again on each split click.
     */
    private boolean splitEnabled;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return 1 == viewType ? createTradeViewHolder(parent) : createGoodsCardViewHolder(parent);
    }

    @Override
    public int getItemViewType(int position) {
        BaseModel model = models.get(position);
        // The type is 1 for a trade and 2 for anything else. models must be non-null here, which
        // holds whenever getItemCount is above zero.
        return model instanceof SeedExamineLackTrade ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (1 == getItemViewType(position)) {
            bindTradeViewHolder(holder, position);
        } else {
            bindGoodsCardViewHolder(holder, position);
        }
    }

    private void bindGoodsCardViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder type check skips binding if a holder of the other type arrives for this
        // position.
        if (!(holder instanceof GoodsCardViewHolder)) return;
        GoodsCardViewHolder viewHolder = (GoodsCardViewHolder) holder;
        ExamineDetail model = (ExamineDetail) models.get(position);

        GoodsCardView item = viewHolder.mLayoutGoodsCard;
        detailHelper.bind(item, model);

        // The two progress labels are written after bind, so these mode-specific texts are the
        // last ones set on the card.
        item.setProgressInfoLabel(0, lackMode ?
                context.getString(2131755809) :
                context.getString(2131755808));

        item.setProgressInfoLabel(1, lackMode ?
                context.getString(2131755806) :
                context.getString(2131755803));
    }

    private void bindTradeViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof TradeViewHolder)) return;
        TradeViewHolder viewHolder = (TradeViewHolder) holder;
        SeedExamineLackTrade model = (SeedExamineLackTrade) models.get(position);

        // The number is the trade's 1-based place among trades only, so goods rows do not shift
        // it: with models [tradeA, d1, d2, tradeB], tradeB shows "2.".
        int index = lackTrades == null ? 0 : lackTrades.indexOf(model);
        viewHolder.mTvNo.setText(String.format(Locale.getDefault(), "%d.", index + 1));

        viewHolder.mTvTradeNo.setText(model.getTradeNo());
        viewHolder.mTvLabelTotalNum.setText(lackMode ? 2131755805 : 2131755807);
        viewHolder.mTvTotalNum.setText(String.valueOf(model.getSkuNum()));
        viewHolder.mTvLabelExaminedNum.setText(lackMode ? 2131755804 : 2131755802);
        viewHolder.mTvExaminedNum.setText(String.valueOf(model.getExaminedNum()));
        viewHolder.mTvTradePosition.setText(context.getString(2131756308, model.getPosition()));
        viewHolder.mIvToggle.setImageResource(model.getIsExpanded() ?
                2131558442 : 2131558467);

        // The tags let the listeners, which are created once per holder, find the trade of the row
        // currently bound after recycling.
        viewHolder.itemView.setTag(model);
        viewHolder.mTvLackReport.setTag(model);
        viewHolder.mTvLackSplit.setTag(model);
    }

    private GoodsCardViewHolder createGoodsCardViewHolder(ViewGroup parent) {
        return new GoodsCardViewHolder(LayoutInflater.from(context)
                .inflate(2131493283, parent, false));
    }

    private TradeViewHolder createTradeViewHolder(ViewGroup parent) {

        View itemView = LayoutInflater.from(context)
                .inflate(2131493284, parent, false);
        TradeViewHolder viewHolder = new TradeViewHolder(itemView);

        // Listeners are attached once here rather than on each bind, and they read the trade from
        // the tapped view's tag.
        viewHolder.itemView.setOnClickListener(v -> {
            // 切换分组
            SeedExamineLackTrade model = (SeedExamineLackTrade) v.getTag();
            EventBus.getDefault().post(new ToggleSeedExamineLackTradeEvent(model));
        });

        viewHolder.mTvLackReport.setOnClickListener(v -> {
            // 缺货上报
            SeedExamineLackTrade model = (SeedExamineLackTrade) v.getTag();
            EventBus.getDefault().post(new SubmitSeedExamineSingleTradeLackReportEvent(model, model.getDetailList()));
        });

        ((LinearLayout.LayoutParams) viewHolder.mLayoutOperate.getLayoutParams()).width =
                DensityUtils.dpToPx(context, splitEnabled ? 112.0f : 56.0f);
        // Together with the width set just above, this fixes the split layout at holder creation:
        // the panel is 112 dp with split and 56 dp without. Holders created before setSplitEnabled
        // keep the old layout.
        viewHolder.mTvLackSplit.setVisibility(splitEnabled ? View.VISIBLE : View.GONE);
        viewHolder.mTvLackSplit.setOnClickListener(this::onSplitClick);

        return viewHolder;
    }

    private void onSplitClick(View v) {
        // 单据拆单
        if (!splitEnabled) return;
        SeedExamineLackTrade model = (SeedExamineLackTrade) v.getTag();
        EventBus.getDefault().post(new SubmitSeedExamineSingleTradeLackSplitEvent(model, model.getDetailList()));
    }

    void setSplitEnabled(boolean splitEnabled) {
        this.splitEnabled = splitEnabled;
    }

    /**
     * Only the reference is stored and nothing is notified. For a null or empty list, the trade
     * list is left as it was.
     */
    void setModels(List<BaseModel> models) {
        this.models = models;
        if (models == null || models.size() == 0) return;
        lackTrades = new ArrayList<>();
        for (BaseModel model : models) {
            if (model instanceof SeedExamineLackTrade) {
                SeedExamineLackTrade trade = (SeedExamineLackTrade) model;
                lackTrades.add(trade);
            }
        }
    }

    @Override
    public int getItemCount() {
        return models != null ? models.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for findViewHolder, so that method is usable only after attachment.
        this.recyclerView = recyclerView;
        SwipeItemTouchListener swipeItemTouchListener = new SwipeItemTouchListener(recyclerView.getContext(), this);
        // The swipe listener consults isSwipeable, getSwipeWidth and findViewHolder on this
        // adapter.
        swipeItemTouchListener.registerAdapterObserver(this);
        this.recyclerView.addOnItemTouchListener(swipeItemTouchListener);
    }

    @Override
    public RecyclerView.ViewHolder findViewHolder(View view) {
        return recyclerView.getChildViewHolder(view);
    }

    @Override
    public boolean isSwipeable(int position) {
        // Positions outside the list, including -1, are not swipeable; inside the list, only trade
        // headers are.
        if (!(models != null && position >= 0 && position <= models.size() - 1)) return false;
        return 1 == getItemViewType(position);
    }

    @Override
    public int getSwipeWidth(RecyclerView.ViewHolder viewHolder) {
        // Goods card rows report a reveal width of 0, so they never open.
        if (viewHolder instanceof TradeViewHolder) {
            return ((TradeViewHolder) viewHolder).mLayoutOperate.getLayoutParams().width;
        }
        return 0;
    }

    class GoodsCardViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_goods_card)
        GoodsCardView mLayoutGoodsCard;

        public GoodsCardViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Header row holder; ButterKnife.bind fills its fields from the item view by the ids in the
     * annotations.
     */
    class TradeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_no)
        TextView mTvNo;

        @BindView(R.id.tv_trade_no)
        TextView mTvTradeNo;

        @BindView(R.id.tv_label_total_num)
        TextView mTvLabelTotalNum;

        @BindView(R.id.tv_total_num)
        TextView mTvTotalNum;

        @BindView(R.id.tv_label_examined_num)
        TextView mTvLabelExaminedNum;

        @BindView(R.id.tv_examined_num)
        TextView mTvExaminedNum;

        @BindView(R.id.tv_trade_position)
        TextView mTvTradePosition;

        @BindView(R.id.iv_toggle)
        ImageView mIvToggle;

        @BindView(R.id.layout_operate)
        View mLayoutOperate;

        @BindView(R.id.tv_lack_report)
        TextView mTvLackReport;

        @BindView(R.id.tv_lack_split)
        TextView mTvLackSplit;

        TradeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
