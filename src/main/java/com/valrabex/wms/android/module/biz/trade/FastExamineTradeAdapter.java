/*
 * Feeds a RecyclerView with a mixed list in which each ExamineTrade becomes a trade header row and
 * every other item is treated as an ExamineDetail goods card. View type 1 or 2 decides which
 * holder is created and which bind method runs. Goods-card rows can be swiped to reveal an operate
 * panel whose width sets the swipe distance. User actions are not handled here but posted as
 * EventBus events that toggle a trade, request locations or show produce batches.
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
import com.valrabex.wms.android.event.trade.ExamineProduceBatchEvent;
import com.valrabex.wms.android.event.trade.GetTradeDetailLocEvent;
import com.valrabex.wms.android.event.trade.ToggleExamineTradeEvent;
import com.valrabex.wms.android.model.base.BaseDetail;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.trade.ExamineDetail;
import com.valrabex.wms.android.model.trade.ExamineTrade;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;
import com.valrabex.wms.android.widget.SwipeItemTouchListener;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

class FastExamineTradeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
		implements SwipeItemTouchListener.SwipeAdapter {

	/**
	 * Set in onAttachedToRecyclerView and read by findViewHolder, so it stays null until the
	 * adapter is attached.
	 */
	private RecyclerView recyclerView;

	private Context context;

	/**
	 * Renders each ExamineDetail into its card and sends card gestures to the listener built in
	 * the constructor.
	 */
	private GoodsCardRenderer goodsCardHelper;

	/**
	 * Holds ExamineTrade and detail objects together. A null list counts as empty for count and
	 * swipe checks.
	 */
	private List<Object> items;

	FastExamineTradeAdapter(Context context) {
		this.context = context;
		// Only long click and delete do anything; click, edit and select are empty. Both casts
		// assume every Sku reaching this listener is an ExamineDetail.
		this.goodsCardHelper = new GoodsCardRenderer(context, new SkuActionListener() {
			@Override
			public void onSkuClick(View view, Sku sku) {
			}

			@Override
			public void onSkuLongClick(View view, Sku sku) {
				ExamineDetail detail = (ExamineDetail) sku;
				EventBus.getDefault().post(new ExamineProduceBatchEvent(detail, detail.getProduceBatchList()));
			}

			@Override
			public void onSkuEdit(View view, Sku sku) {
			}

			@Override
			public void onSkuSelect(View view, Sku sku) {
			}

			@Override
			public void onSkuDelete(View view, Sku sku) {
				// Box entries, whose type equals LocInvType.BOX.key, open the box rule detail and
				// fall back to BoxType.UNIQUE when the box type is null. Every other entry opens
				// the picture view restricted to the LOC_BOX module.
				BaseDetail detail = (ExamineDetail) sku;
				if (detail.getType() == LocInvType.BOX.key) {
					BoxRuleDetailActivity.start(
							context,
							detail.getBoxType() != null ? detail.getBoxType() : BoxType.UNIQUE.key,
							detail.getBoxRuleId(),
							detail.getBoxCode(),
							detail.getBoxSpec(),
							detail.getSkuTypeNum(),
							detail.getSkuNum(),
							detail.getBoxTime(),
							detail.getBoxer());
				} else {
					PictureViewWithFastJumpActivity.startWithModules(
							context,
							detail,
							null,
							Collections.singletonList(ModuleType.LOC_BOX.name()));
				}
			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Any view type other than 1 yields a goods-card holder.
		return 1 == viewType ? createTradeViewHolder(parent) : createGoodsCardViewHolder(parent);
	}

	/**
	 * 设置数据
	 *
	 * @param items 数据
	 */
	void setItems(List<Object> items) {
		// Only replaces the reference; the caller must notify the adapter for rows to redraw.
		this.items = items;
	}

	@Override
	public RecyclerView.ViewHolder findViewHolder(View view) {
		// Relies on recyclerView, which is null until the adapter is attached.
		return recyclerView.getChildViewHolder(view);
	}

	@Override
	public boolean isSwipeable(int position) {
		// The bounds test runs before getItemViewType, so a position of -1 or items.size() returns
		// false instead of throwing. Only goods-card rows (type 2) can be swiped.
		return items != null && position >= 0 && position <= items.size() - 1
				&& 2 == getItemViewType(position);
	}

	@Override
	public int getSwipeWidth(RecyclerView.ViewHolder holder) {
		// The swipe distance is the width stored in the operate panel's layout params; trade rows
		// and other holders return 0.
		if (holder instanceof GoodsCardViewHolder) {
			return ((GoodsCardViewHolder) holder).mLayoutOperate.getLayoutParams().width;
		}
		return 0;
	}


	@Override
	public int getItemCount() {
		return items != null ? items.size() : 0;
	}

	// 1: trade row, 2: goods card row
	@Override
	public int getItemViewType(int position) {
		// Anything that is not an ExamineTrade, including a null entry, maps to 2. Unlike
		// getItemCount, this expects items to be non-null.
		return items.get(position) instanceof ExamineTrade ? 1 : 2;
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		// Stores the view for findViewHolder, then installs a swipe touch listener that also
		// registers as an observer of this adapter.
		this.recyclerView = recyclerView;
		SwipeItemTouchListener swipeItemTouchListener = new SwipeItemTouchListener(recyclerView.getContext(), this);
		swipeItemTouchListener.registerAdapterObserver(this);
		this.recyclerView.addOnItemTouchListener(swipeItemTouchListener);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Each bind method checks the holder class again, so a mismatched holder is left unbound
		// instead of failing on a cast.
		int type = getItemViewType(position);
		if (1 == type) {
			bindTrade(holder, position);
		} else if (2 == type) {
			bindGoodsCard(holder, position);
		}
	}

	private void bindGoodsCard(RecyclerView.ViewHolder holder, int position) {
		if (!(holder instanceof GoodsCardViewHolder)) {
			return;
		}
		// The cast assumes every non-trade item is an ExamineDetail.
		final ExamineDetail detail = (ExamineDetail) items.get(position);
		GoodsCardViewHolder viewHolder = (GoodsCardViewHolder) holder;
		GoodsCardView cardView = viewHolder.mGoodsCardView;
		goodsCardHelper.bind(cardView, detail);
		// The listener is replaced on every bind, so a recycled holder always posts for the detail
		// it now shows. The event carries the sku id for non-box entries and the box rule id for
		// boxes, leaving the other one null; for example, a box detail sends (type, tradeId, null,
		// boxRuleId, balanceNum).
		viewHolder.mLayoutOperate.setOnClickListener((clickView) -> {
			boolean isBox = detail.getType() == LocInvType.BOX.key;
			EventBus.getDefault().post(new GetTradeDetailLocEvent(detail.getType(),
					detail.getTradeId(),
					!isBox ? detail.getSkuId() : null,
					isBox ? detail.getBoxRuleId() : null,
					detail.getBalanceNum()));
		});
	}

	/**
	 * 绑定交易单数据
	 *
	 * @param holder   ViewHolder
	 * @param position 位置
	 */
	private void bindTrade(RecyclerView.ViewHolder holder, int position) {
		if (!(holder instanceof TradeViewHolder)) {
			return;
		}
		final ExamineTrade trade = (ExamineTrade) items.get(position);
		TradeViewHolder viewHolder = (TradeViewHolder) holder;
		// Shows the row number followed by a dot; for example, 3 becomes "3.".
		viewHolder.mTvNo.setText(String.format(Locale.getDefault(), "%s.", trade.getNo()));
		viewHolder.mTvTradeNo.setText(trade.getTradeNo());
		viewHolder.mTvNum.setText(String.valueOf(trade.getSkuNum()));
		viewHolder.mTvPrintBatchSN.setText(trade.getPrintBatchSN());
		viewHolder.mTvTradeType.setText(trade.getTradeType());
		viewHolder.mTvDelivery.setText(trade.getDeliveryName());
		viewHolder.mTvExpressNo.setText(trade.getExpressNo());
		// Expandable trades show a down arrow when expanded and an up arrow when collapsed. Other
		// trades hide the arrow with GONE so it takes no space.
		if (trade.getIsExpandable()) {
			viewHolder.mIvToggle.setImageResource(trade.getIsExpanded()
					? R.mipmap.ic_common_arrow_down : R.mipmap.ic_common_arrow_up);
			viewHolder.mIvToggle.setVisibility(View.VISIBLE);
		} else {
			viewHolder.mIvToggle.setVisibility(View.GONE);
		}
		// The tag lets the single click listener set in createTradeViewHolder find the trade
		// currently bound after the holder is recycled.
		viewHolder.itemView.setTag(trade);
	}

	/**
	 * 创建交易单视图
	 *
	 * @param parent parent
	 */
	private TradeViewHolder createTradeViewHolder(ViewGroup parent) {
		View item = LayoutInflater.from(context).inflate(R.layout.item_finish_trade, parent, false);
		final TradeViewHolder viewHolder = new TradeViewHolder(item);
		// Added once per holder, this listener reads the tag at click time, so it acts on the last
		// bound trade. It only posts the toggle event and leaves the expanding to the receiver.
		viewHolder.itemView.setOnClickListener(v -> {
			ExamineTrade trade = (ExamineTrade) v.getTag();
			EventBus.getDefault().post(new ToggleExamineTradeEvent(trade));
		});
		return viewHolder;
	}

	/**
	 * 创建商品卡片视图
	 *
	 * @param parent parent
	 */
	private GoodsCardViewHolder createGoodsCardViewHolder(ViewGroup parent) {
		View item = LayoutInflater.from(context).inflate(R.layout.item_goods_card, parent, false);
		// The swipe panel's click listener is attached later, in bindGoodsCard.
		return new GoodsCardViewHolder(item);
	}

	/**
	 * ButterKnife.bind in the constructor fills these fields from the matching ids, so they are
	 * set before onBindViewHolder reads them.
	 */
	class TradeViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.tv_finish_trade_no)
		TextView mTvNo;

		@BindView(R.id.tv_finish_trade_trade_no)
		TextView mTvTradeNo;

		@BindView(R.id.tv_finish_trade_print_batch_sn)
		TextView mTvPrintBatchSN;

		@BindView(R.id.tv_finish_trade_num)
		TextView mTvNum;

		@BindView(R.id.tv_finish_trade_trade_type)
		TextView mTvTradeType;

		@BindView(R.id.tv_finish_trade_delivery)
		TextView mTvDelivery;

		@BindView(R.id.tv_finish_trade_express_no)
		TextView mTvExpressNo;

		@BindView(R.id.iv_finish_trade_toggle)
		ImageView mIvToggle;

		TradeViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	/**
	 * mLayoutOperate is the panel revealed by swiping, and its layout width also sets how far the
	 * row slides.
	 */
	class GoodsCardViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.layout_swipe_operate)
		LinearLayout mLayoutOperate;

		@BindView(R.id.goods_card_view)
		GoodsCardView mGoodsCardView;

		public GoodsCardViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
