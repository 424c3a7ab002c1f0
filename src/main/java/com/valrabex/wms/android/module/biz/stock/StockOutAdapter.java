/*
 * Renders each trade as a row of order, receiver and shipping fields and turns a row tap into a
 * selection event. The activity passes the list in with setTrades and the adapter keeps it by
 * reference, so the caller must notify after changing it. A null list shows no rows.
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
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.util.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists the trades found for a scan. Tapping a row posts a SelectTradeEvent with that row's trade on the
 * default EventBus, and the activity treats it as the selection.
 */
class StockOutAdapter extends RecyclerView.Adapter<StockOutAdapter.ViewHolder> {

    private Context context;
    /**
     * The activity's own list, not a copy; it is replaced only through setTrades.
     */
    private List<Trade> trades;

    StockOutAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(StockOutAdapter.ViewHolder holder, int position) {
        Trade trade = trades.get(position);

        holder.mTvTradeNo.setText(trade.getTradeNo());
        // The finished marker follows the trade's flag, which the activity sets after a clean
        // submit.
        holder.mTvFinished.setVisibility(trade.getIsFinished() ? View.VISIBLE : View.GONE);
        holder.mTvSkuNum.setText(String.valueOf(trade.getSkuNum()));
        holder.mTvPrintBatchSN.setText(trade.getPrintBatchSN());
        // A row with no print batch number hides that field instead of showing a blank.
        holder.mTvPrintBatchSN.setVisibility(!StringUtils.isNotEmpty(trade.getPrintBatchSN()) ? View.GONE : View.VISIBLE);
        holder.mTvTradeType.setText(trade.getTradeType());
        holder.mTvDelivery.setText(trade.getDeliveryName());
        holder.mTvExpressNo.setText(trade.getExpressNo());
        holder.mTvReceiverName.setText(trade.getReceiverName());
        holder.mTvReceiverMobile.setText(trade.getReceiverMobile());
        holder.mTvReceiverAddress.setText(trade.getReceiverFullAddress());
        // The tag carries the bound trade to the click listener, which is set only once per
        // holder.
        holder.itemView.setTag(trade);
    }

    @Override
    public StockOutAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(2131493332, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // Registered once when the holder is made. It reads the tag at click time, so a recycled
        // holder posts whichever trade is bound to it now.
        holder.itemView.setOnClickListener(v -> EventBus.getDefault().post(new SelectTradeEvent((Trade) v.getTag())));
        return holder;
    }

    void setTrades(List<Trade> trades) {
        this.trades = trades;
    }

    @Override
    public int getItemCount() {
        // A null list means no query result yet, or one that was cleared, and shows zero rows.
        return trades == null ? 0 : trades.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_trade_no)
        TextView mTvTradeNo;
        @BindView(R.id.tv_finished)
        TextView mTvFinished;
        @BindView(R.id.tv_sku_num)
        TextView mTvSkuNum;

        @BindView(R.id.tv_trade_print_batch_sn)
        TextView mTvPrintBatchSN;
        @BindView(R.id.tv_trade_type)
        TextView mTvTradeType;
        @BindView(R.id.tv_trade_delivery)
        TextView mTvDelivery;
        @BindView(R.id.tv_trade_express_no)
        TextView mTvExpressNo;
        @BindView(R.id.tv_trade_receiver_name)
        TextView mTvReceiverName;
        @BindView(R.id.tv_trade_receiver_mobile)
        TextView mTvReceiverMobile;
        @BindView(R.id.tv_trade_receiver_address)
        TextView mTvReceiverAddress;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
