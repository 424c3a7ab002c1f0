/*
 * Lists picked details as goods cards, one row per PickDetail, each drawn by one shared renderer
 * that is built with a null action listener. The list is held by reference and swapped in through
 * setDetails. ButterKnife.bind in the holder injects the card view of each inflated row.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.model.trade.PickDetail;

import java.util.List;

class LackTradePickedDetailAdapter extends RecyclerView.Adapter<LackTradePickedDetailAdapter.ViewHolder> {
    private final Context context;
    private final GoodsCardRenderer goodsCardBinder;

    private List<PickDetail> details;

    LackTradePickedDetailAdapter(Context context) {
        this.context = context;
        goodsCardBinder = new GoodsCardRenderer(context, null);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PickDetail detail = details.get(position);
        goodsCardBinder.bind(holder.mGoodsCardView, detail);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_card_lack_trade_picked_details, parent, false);

        return new ViewHolder(view);
    }

    /**
     * Only stores the reference; the caller has to notify the adapter afterwards for the new list
     * to appear.
     */
    void setDetails(List<PickDetail> details) {
        this.details = details;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView binds no rows before setDetails has
        // been called.
        return details == null ? 0 : details.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_goods_card)
        GoodsCardView mGoodsCardView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
