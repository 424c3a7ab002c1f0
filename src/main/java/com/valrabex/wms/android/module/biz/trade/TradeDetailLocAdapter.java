/*
 * Feeds a RecyclerView from a list of pick details whose rows come in two kinds. Summary entries
 * get view type 1 and a goods card with an expand icon, and everything else gets type 2 and a
 * numbered locator line. onCreateViewHolder and onBindViewHolder both branch on that type, and
 * each bind method checks the holder class before casting. The row click and most card callbacks
 * post the same toggle event carrying the summary. setPickDetails only swaps the list, so the
 * owner has to notify the adapter afterwards.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.trade.ToggleTradeSkuLocSummaryEvent;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.trade.PickDetail;
import com.valrabex.wms.android.model.trade.PickDetailSummary;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows a flat list in which summary rows (PickDetailSummary) render as goods cards and all other
 * rows render as numbered locator lines. This class does not expand or collapse rows itself. Every
 * toggle is posted as a ToggleTradeSkuLocSummaryEvent, and the owner rebuilds the list.
 */
class TradeDetailLocAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    class DetailViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_no)
        TextView mTvNo;
        @BindView(R.id.tv_locator)
        TextView mTvLocator;

        DetailViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class GoodsCardViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_goods_card)
        GoodsCardView mLayoutGoodsCard;
        @BindView(R.id.iv_toggle)
        ImageView mIvToggle;

        public GoodsCardViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private final Context context;
    private List<PickDetail> pickDetails;
    /**
     * One renderer, built in the constructor, draws every goods card, and its listener is shared
     * by all rows.
     */
    private final GoodsCardRenderer goodsCardAdapter;

    TradeDetailLocAdapter(Context context) {
        super();
        this.context = context;
        // The click, long-click, select and edit callbacks all cast the sku to PickDetailSummary,
        // so the renderer must only be given summary rows; any other Sku would make the cast throw
        // ClassCastException.
        goodsCardAdapter = new GoodsCardRenderer(context, new SkuActionListener() {
            @Override
            public void onSkuClick(View view, Sku sku) {
                EventBus.getDefault().post(new ToggleTradeSkuLocSummaryEvent((PickDetailSummary) sku));
            }

            @Override
            public void onSkuLongClick(View view, Sku sku) {
                EventBus.getDefault().post(new ToggleTradeSkuLocSummaryEvent((PickDetailSummary) sku));
            }

            @Override
            public void onSkuSelect(View view, Sku sku) {
                EventBus.getDefault().post(new ToggleTradeSkuLocSummaryEvent((PickDetailSummary) sku));
            }

            @Override
            public void onSkuEdit(View view, Sku sku) {
                EventBus.getDefault().post(new ToggleTradeSkuLocSummaryEvent((PickDetailSummary) sku));
            }

            @Override
            public void onSkuDelete(View view, Sku sku) {
                // The delete callback posts no toggle. A box-type entry opens the box rule screen,
                // using BoxType.UNIQUE.key when the entry has no box type, and any other type
                // opens the picture screen limited to the LOC_BOX module.
                PickDetail pickDetail = (PickDetail) sku;
                if (pickDetail.getType() == LocInvType.BOX.key) {
                    // 箱类型查看箱规详情
                    BoxRuleDetailActivity.start(TradeDetailLocAdapter.this.context,
                            pickDetail.getBoxType() != null ? pickDetail.getBoxType() : BoxType.UNIQUE.key,
                            pickDetail.getBoxRuleId(),
                            pickDetail.getBoxCode(),
                            pickDetail.getBoxSpec(),
                            pickDetail.getSkuTypeNum(),
                            pickDetail.getSkuNum(),
                            pickDetail.getBoxTime(),
                            pickDetail.getBoxer()
                    );
                } else {
                    PictureViewWithFastJumpActivity.startWithModules(TradeDetailLocAdapter.this.context, pickDetail, null,
                            Collections.singletonList(ModuleType.LOC_BOX.name()));
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 1 falls through to a detail holder, which matches
        // getItemViewType, since it only returns 1 or 2.
        return 1 == viewType ? createGoodsCardHolder(parent) : createDetailHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the item rather than read from the holder, and each bind
        // method's instanceof check skips a mismatched holder instead of throwing.
        if (1 == getItemViewType(position)) {
            bindGoodsCardHolder(holder, position);
        } else {
            bindDetailHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so before setPickDetails is called RecyclerView never asks
        // for a view type, which would otherwise read from the null list.
        return pickDetails != null ? pickDetails.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return (pickDetails.get(position) instanceof PickDetailSummary) ? 1 : 2;
    }

    private void bindDetailHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof DetailViewHolder)) return;
        PickDetail pickDetail = pickDetails.get(position);
        DetailViewHolder detailViewHolder = ((DetailViewHolder) holder);
        // The row number gets a trailing dot in the default locale, so item number 3 shows as
        // "3.".
        detailViewHolder.mTvNo.setText(String.format(Locale.getDefault(), "%d.", pickDetail.getNo()));
        detailViewHolder.mTvLocator.setText(pickDetail.getLocatorCode());
    }

    private void bindGoodsCardHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof GoodsCardViewHolder)) return;
        GoodsCardViewHolder goodsCardViewHolder = (GoodsCardViewHolder) holder;
        PickDetail pickDetail = pickDetails.get(position);
        GoodsCardView mLayoutGoodsCard = goodsCardViewHolder.mLayoutGoodsCard;
        goodsCardAdapter.bind(mLayoutGoodsCard, pickDetail);
        // The arrow resource follows the summary's expanded flag, and this adapter never flips
        // that flag, so the icon only changes when the owner updates the summary and the row is
        // bound again.
        goodsCardViewHolder.mIvToggle.setImageResource(((PickDetailSummary) pickDetail).getIsExpanded() ?
                R.drawable.ic_arrow_up_unexpanded : R.drawable.ic_arrow_up_expanded);
        // Setting the listener on every bind replaces the one left by a recycled holder, so a tap
        // always posts the summary now shown in that row.
        holder.itemView.setOnClickListener(view -> EventBus.getDefault().post(new ToggleTradeSkuLocSummaryEvent((PickDetailSummary) pickDetail)));
    }

    private DetailViewHolder createDetailHolder(ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_trade_detail_loc, parent, false);
        return new DetailViewHolder(v);
    }

    private GoodsCardViewHolder createGoodsCardHolder(ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_goods_card, parent, false);
        return new GoodsCardViewHolder(v);
    }

    void setPickDetails(List<PickDetail> pickDetails) {
        // Only the reference is stored and nothing is notified, so the caller must call a notify
        // method for the RecyclerView to redraw. Later changes to the same list appear on the next
        // bind.
        this.pickDetails = pickDetails;
    }
}
