/*
 * Shows trade details as goods cards in a RecyclerView and adds a serial-number block to rows
 * whose detail has SN enabled. The caller hands in the list through setDetails, and RecyclerView
 * then calls getItemCount and onBindViewHolder. Each bind passes card drawing to one shared
 * GoodsCardRenderer. The listener built in the constructor turns card gestures into EventBus posts
 * or an activity launch, so selection handling lives in whatever subscribes to
 * SelectTradeDetailEvent.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.trade.SelectTradeDetailEvent;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.trade.TradeDetail;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TradeSnSkuListAdapter extends RecyclerView.Adapter<TradeSnSkuListAdapter.ViewHolder> {

    private final Context context;
    private final GoodsCardRenderer goodsCardHelper;
    private List<TradeDetail> details;

    public TradeSnSkuListAdapter(Context context) {
        this.context = context;
        // One renderer and one listener serve every row, and the listener casts each Sku back to
        // TradeDetail, which holds as long as only TradeDetail items are bound.
        goodsCardHelper = new GoodsCardRenderer(context, new SkuActionListener() {
            // Click, long click, select and edit all post the same SelectTradeDetailEvent, so a
            // subscriber cannot tell which gesture fired.
            @Override
            public void onSkuClick(View view, Sku item) {
                TradeDetail tradeDetail = (TradeDetail) item;
                EventBus.getDefault().post(new SelectTradeDetailEvent(tradeDetail));
            }

            @Override
            public void onSkuLongClick(View view, Sku item) {
                TradeDetail tradeDetail = (TradeDetail) item;
                EventBus.getDefault().post(new SelectTradeDetailEvent(tradeDetail));
            }

            @Override
            public void onSkuSelect(View view, Sku item) {
                TradeDetail tradeDetail = (TradeDetail) item;
                EventBus.getDefault().post(new SelectTradeDetailEvent(tradeDetail));
            }

            @Override
            public void onSkuEdit(View view, Sku item) {
                TradeDetail tradeDetail = (TradeDetail) item;
                EventBus.getDefault().post(new SelectTradeDetailEvent(tradeDetail));
            }

            @Override
            public void onSkuDelete(View view, Sku item) {
                // The delete action removes nothing from the list; it opens the picture view for
                // the detail and passes only the LOC_BOX module.
                TradeDetail tradeDetail = (TradeDetail) item;
                PictureViewWithFastJumpActivity
                    .startWithModules(context, tradeDetail, null, Collections.singletonList(ModuleType.LOC_BOX.name()));
            }

        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.biz_item_sn_trade_detail, parent, false);
        return new ViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TradeDetail tradeDetail = details.get(position);
        GoodsCardView goodsCardView = holder.mGoodsCardView;
        goodsCardHelper.bind(goodsCardView, tradeDetail);

        // Both branches set visibility because holders are recycled: without the GONE branch, a
        // row reused from an SN-enabled detail would keep showing its counts.
        if (tradeDetail.getEnableSn()) {
            holder.mLayoutSn.setVisibility(View.VISIBLE);
            // The total comes from getNum turned into text, so a detail with num 5 shows "5" next
            // to its current SN count.
            holder.mTvSnTotalNum.setText(String.valueOf(tradeDetail.getNum()));
            holder.mTvSnCurrentNum.setText(tradeDetail.getSnCurrentNum());
        } else {
            holder.mLayoutSn.setVisibility(View.GONE);
        }
    }

    /**
     * Only stores the reference and does not notify, so the caller must trigger a refresh after
     * setting a new list; rows read this list directly on each bind.
     */
    public void setDetails(List<TradeDetail> details) {
        this.details = details;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never asks onBindViewHolder for a row
        // before setDetails has been called.
        return details != null ? details.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.goods_card_view)
        GoodsCardView mGoodsCardView;

        @BindView(R.id.layout_sn)
        View mLayoutSn;

        @BindView(R.id.tv_sn_current_num)
        TextView mTvSnCurrentNum;

        @BindView(R.id.tv_sn_total_num)
        TextView mTvSnTotalNum;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
