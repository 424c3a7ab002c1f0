/*
 * Feeds a RecyclerView with original trades. setTradeList supplies the list that rows read by
 * position, and setEnable3PL decides whether the owner line is shown. Neither setter refreshes the
 * view, so the caller must call notifyDataSetChanged afterwards. Each bound row stores its Trade
 * as the view tag, and the click listener, set once per holder, reads that tag.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.trade.SelectTradeEvent;
import com.valrabex.wms.android.model.trade.OriginalTrade;
import com.valrabex.wms.android.model.trade.Trade;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists original trades. A row click posts a SelectTradeEvent carrying that row's Trade on the default
 * EventBus, so the adapter needs no reference to the screen that handles the selection.
 */
class OriginTradeAdapter extends RecyclerView.Adapter<OriginTradeAdapter.ViewHolder> {
    /**
     * When false, the owner text is cleared and its view set to GONE, so the row keeps no space
     * for it.
     */
    private boolean enable3PL = false;
    /**
     * May be null before the first setTradeList; getItemCount then reports zero rows, so no row is
     * bound against it.
     */
    private List<OriginalTrade> tradeList;

    private Context context;

    OriginTradeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(OriginTradeAdapter.ViewHolder holder, int position) {
        // OriginalTrade elements are assigned to Trade here, so every field is read through the
        // Trade getters.
        Trade trade = tradeList.get(position);
        holder.mTvTradeNo.setText(trade.getTradeNo());
        holder.mTvOwner.setText(enable3PL ? trade.getOwnerName() : null);
        holder.mTvOwner.setVisibility(enable3PL ? View.VISIBLE : View.GONE);
        holder.mTvDelivery.setText(trade.getDeliveryName());
        holder.mTvExpressNo.setText(trade.getExpressNo());
        holder.mTvTradeType.setText(trade.getTradeType());
        holder.mTvShopName.setText(trade.getShopName());
        // The tag is rewritten on every bind, so a recycled holder's click posts the trade it
        // currently shows, not the one it was first bound to.
        holder.itemView.setTag(trade);
    }

    @Override
    public OriginTradeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.module_biz_stock_origin_trade_item, parent, false);
        ViewHolder holder = new ViewHolder(view);

        // Reading the tag at click time, rather than capturing a trade, keeps this single listener
        // correct across recycling; the receiving screen skips events whose trade is null.
        holder.itemView.setOnClickListener(v -> EventBus.getDefault().post(new SelectTradeEvent((Trade) v.getTag())));
        return holder;
    }

    void setEnable3PL(boolean enable3PL) {
        this.enable3PL = enable3PL;
    }

    void setTradeList(List<OriginalTrade> tradeList) {
        this.tradeList = tradeList;
    }

    @Override
    public int getItemCount() {
        return tradeList == null ? 0 : tradeList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.module_biz_stock_origin_trade_item_trade_no)
        TextView mTvTradeNo;

        @BindView(R.id.module_biz_stock_origin_trade_item_owner)
        TextView mTvOwner;

        @BindView(R.id.module_biz_stock_origin_trade_item_delivery)
        TextView mTvDelivery;

        @BindView(R.id.module_biz_stock_origin_trade_item_express_no)
        TextView mTvExpressNo;

        @BindView(R.id.module_biz_stock_origin_trade_item_trade_type)
        TextView mTvTradeType;

        @BindView(R.id.module_biz_stock_origin_trade_item_shop_name)
        TextView mTvShopName;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the matching ViewBinding class; until this line
            // they are null.
            ButterKnife.bind(this, itemView);
        }
    }
}
