/*
 * Shows a mixed list in a RecyclerView: Trade items become order header rows, and every other item
 * is cast to ExamineDetail and shown as a goods card. getItemViewType picks the row type, and that
 * type drives both holder creation and binding. Tapping a header posts ToggleTradeEvent on the
 * default EventBus. Tapping a card's operate area posts GetTradeDetailLocEvent with the quantity
 * still to examine. When attached, the adapter installs a SwipeItemTouchListener, which uses the
 * SwipeAdapter methods here to decide which rows slide and how far.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.event.trade.GetTradeDetailLocEvent;
import com.valrabex.wms.android.event.trade.ToggleTradeEvent;
import com.valrabex.wms.android.model.base.BaseDetail;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.trade.ExamineDetail;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;
import com.valrabex.wms.android.widget.SwipeItemTouchListener;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 待验收的订单商品列表适配器
 */
 
public class RestTradeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeItemTouchListener.SwipeAdapter {
    /**
     * 1：订单
     * 2：验货明细
     */
    private static final int VIEW_TYPE_TRADE = 1;

    /**
     * Used to inflate rows, resolve strings and start activities from card actions.
     */
    private final Context context;
    /**
     * Renders each goods card and sends the card's actions to the listener built in the
     * constructor.
     */
    private final GoodsCardRenderer goodsCardBinder;

    /**
     * Set only in onAttachedToRecyclerView, so findViewHolder works only after the adapter has
     * been attached.
     */
    private RecyclerView recyclerView;
    /**
     * Shared with the caller through setData; positions index straight into this list.
     */
    private List<BaseModel> data;

    RestTradeListAdapter(Context context) {
        this.context = context;
        // Only the delete action of a card does anything here.
        this.goodsCardBinder = new GoodsCardRenderer(context, new SkuActionListener() {
            @Override
            public void onSkuClick(View view, Sku sku) {

            }

            @Override
            public void onSkuLongClick(View view, Sku sku) {

            }

            @Override
            public void onSkuEdit(View view, Sku sku) {

            }

            @Override
            public void onSkuSelect(View view, Sku sku) {

            }

            @Override
            public void onSkuDelete(View view, Sku sku) {
                // The cast assumes every card item is an ExamineDetail, which bindGoodsCard also
                // relies on.
                BaseDetail detail = (ExamineDetail) sku;
                // Box-type entries open the box rule screen, and a null box type falls back to
                // UNIQUE; all other entries open the picture view limited to the LOC_BOX module.
                if (detail.getType() == LocInvType.BOX.key) {
                    BoxRuleDetailActivity.start(RestTradeListAdapter.this.context,
                            detail.getBoxType() != null ? detail.getBoxType() : BoxType.UNIQUE.key,
                            detail.getBoxRuleId(),
                            detail.getBoxCode(),
                            detail.getBoxSpec(),
                            detail.getSkuTypeNum(),
                            detail.getSkuNum(),
                            detail.getBoxTime(),
                            detail.getBoxer());
                } else {
                    PictureViewWithFastJumpActivity.startWithModules(RestTradeListAdapter.this.context, detail, null, Collections.singletonList(ModuleType.LOC_BOX.name()));
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than VIEW_TYPE_TRADE, which here is only 2, gets a goods card
        // holder.
        if (VIEW_TYPE_TRADE == viewType) {
            return createTradeViewHolder(parent);
        } else {
            return createGoodsCardViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the data at this position, so the holder and the item match
        // as long as the data has not changed between creation and binding.
        if (VIEW_TYPE_TRADE == getItemViewType(position)) {
            bindTrade(holder, position);
        } else {
            bindGoodsCard(holder, position);
        }
    }

    private GoodsCardViewHolder createGoodsCardViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(2131493281, parent, false);
        return new GoodsCardViewHolder(view);
    }

    private TradeViewHolder createTradeViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(2131493274, parent, false);
        TradeViewHolder holder = new TradeViewHolder(view);

        // One listener per holder, set at creation; it reads the Trade from the row's tag, so a
        // reused holder always reports the item it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Trade trade = (Trade) v.getTag();
                EventBus.getDefault().post(new ToggleTradeEvent(trade));
            }
        });

        return holder;
    }

    private void bindTrade(RecyclerView.ViewHolder holder, int position) {
        // Guards against a holder of the wrong kind; in that case the row is left unbound.
        if (!(holder instanceof TradeViewHolder)) {
            return;
        }

        final Trade trade = (Trade) this.data.get(position);
        TradeViewHolder viewHolder = (TradeViewHolder) holder;

        // Shows the row number with a trailing dot, for example 3 becomes "3.".
        viewHolder.mTvNo.setText(String.format(Locale.getDefault(), "%s.", trade.getNo()));
        viewHolder.mTvTradeNo.setText(trade.getTradeNo());
        // INVISIBLE rather than GONE keeps the basket text's space in the layout, so header rows
        // line up whether or not a basket number is present.
        viewHolder.mTvBasketNo.setVisibility(StringUtils.isEmpty(trade.getBasketNo()) ? View.INVISIBLE : View.VISIBLE);
        viewHolder.mTvBasketNo.setText(context.getString(2131756308, trade.getBasketNo()));
        viewHolder.mTvTotalNum.setText(String.valueOf(trade.getSkuNum()));
        viewHolder.mTvExaminedNum.setText(String.valueOf(trade.getExaminedNum()));
        // The arrow image follows the trade's expanded flag, which ToggleTradeEvent handlers are
        // expected to flip.
        viewHolder.mIvExpend.setImageResource(trade.getIsExpended() ? 2131558442 : 2131558467);
        // Must be set on every bind, because the click listener from createTradeViewHolder reads
        // its Trade from this tag.
        viewHolder.itemView.setTag(trade);
    }

    private void bindGoodsCard(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof GoodsCardViewHolder)) {
            return;
        }

        final ExamineDetail detail = (ExamineDetail) this.data.get(position);
        GoodsCardViewHolder viewHolder = (GoodsCardViewHolder) holder;
        GoodsCardView goodsCardView = viewHolder.mLayoutGoodsCard;
        this.goodsCardBinder.bind(goodsCardView, detail);

        // A fresh listener is set on every bind so it captures this row's detail rather than the
        // one from an earlier use of the holder.
        viewHolder.mLayoutOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int skuNum = NumberUtil.toInt(detail.getTotalNum());
                int examineNum = NumberUtil.toInt(detail.getExaminedNum());
                // Remaining quantity is total minus examined: total 10 and examined 4 send "6" as
                // the last event argument.
                int goodsNum = skuNum - examineNum;
                EventBus.getDefault().post(new GetTradeDetailLocEvent(detail.getType(), detail.getTradeId(), detail.getSkuId(),
                        null, String.valueOf(goodsNum)));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never asks for the types or bindings of a
        // list that was never set.
        return this.data != null ? this.data.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the list directly without a null check; this is reached only when getItemCount is
        // above zero.
        Object item = this.data.get(position);
        if (item instanceof Trade) {
            return VIEW_TYPE_TRADE;
        } else {
            return 2;
        }
    }

    /**
     * Does not call notifyDataSetChanged; the caller must refresh the view after replacing the
     * list.
     */
    public void setData(List<BaseModel> data) {
        this.data = data;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so findViewHolder can map a touched child view back to its holder.
        this.recyclerView = recyclerView;
        // Each attach adds a new touch listener, which gets this adapter both as its swipe source
        // and as the adapter it observes.
        SwipeItemTouchListener touchListener = new SwipeItemTouchListener(recyclerView.getContext(), this);
        touchListener.registerAdapterObserver(this);
        this.recyclerView.addOnItemTouchListener(touchListener);
    }

    @Override
    public RecyclerView.ViewHolder findViewHolder(View view) {
        return this.recyclerView.getChildViewHolder(view);
    }

    @Override
    public int getSwipeWidth(RecyclerView.ViewHolder viewHolder) {
        // Only goods cards slide; the swipe distance is the operate area's declared width, so it
        // matches the hidden action area.
        if (viewHolder instanceof GoodsCardViewHolder) {
            GoodsCardViewHolder holder = (GoodsCardViewHolder) viewHolder;
            return holder.mLayoutOperate.getLayoutParams().width;
        } else {
            // trade
            return 0;
        }
    }

    @Override
    public boolean isSwipeable(int position) {
        // Out-of-range positions, such as -1 for no touched row, are never swipeable.
        if (this.data == null || position < 0 || position > this.data.size() - 1) {
            return false;
        }

        int viewType = getItemViewType(position);
        if (viewType != 2) {
            // trade类型不可滑动
            return false;
        }

        ExamineDetail examineDetail = (ExamineDetail) this.data.get(position);
        int totalNum = NumberUtil.toInt(examineDetail.getTotalNum());
        int examinedNum = NumberUtil.toInt(examineDetail.getExaminedNum());
        // Swiping opens only rows with work left: total 5 and examined 3 gives true, while 5 and 5
        // gives false.
        return examinedNum < totalNum;
    }

    class TradeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_no)
        TextView mTvNo;

        @BindView(R.id.tv_trade_no)
        TextView mTvTradeNo;

        @BindView(R.id.tv_basket_no)
        TextView mTvBasketNo;

        @BindView(R.id.tv_total_num)
        TextView mTvTotalNum;

        @BindView(R.id.tv_examined_num)
        TextView mTvExaminedNum;

        @BindView(R.id.iv_expend)
        ImageView mIvExpend;

        public TradeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Bound the same way, through RestTradeListAdapter$GoodsCardViewHolder_ViewBinding;
     * mLayoutOperate provides both the tap target and the swipe width.
     */
    class GoodsCardViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_operate)
        LinearLayout mLayoutOperate;

        @BindView(R.id.layout_goods_card)
        GoodsCardView mLayoutGoodsCard;

        public GoodsCardViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
