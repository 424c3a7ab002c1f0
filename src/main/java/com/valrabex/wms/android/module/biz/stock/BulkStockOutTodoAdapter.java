/*
 * Shows pending stock-out orders as cards in a RecyclerView and reports a tapped card through the
 * default EventBus. The owner sets the list with setTrades and must then notify the adapter
 * itself, because setTrades only swaps the reference. onBindViewHolder fills each card from one
 * Trade and stores that Trade as the card's tag. The click listener, set once in
 * onCreateViewHolder, reads the tag back, so a tap posts a SelectTradeEvent for the trade last
 * bound to that recycled card.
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
import com.valrabex.wms.android.model.trade.BulkStatus;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.util.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 批量出库列表-待处理的出库单列表
 */
class BulkStockOutTodoAdapter extends RecyclerView.Adapter<BulkStockOutTodoAdapter.ViewHolder> {

    /**
     * 上下文
     */
    private Context context;

    /**
     * 待处理的出库单列表
     */
    private List<Trade> trades;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    BulkStockOutTodoAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置待处理的出库单列表
     *
     * @param trades 待处理的出库单列表
     */
    void setTrades(List<Trade> trades) {
        // Keeps the caller's list by reference and triggers no redraw. A null list shows as empty
        // through getItemCount.
        this.trades = trades;
    }

    @Override
    public BulkStockOutTodoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the card itself while the
        // parent's layout params are still applied.
        View view = LayoutInflater.from(context).inflate(R.layout.view_bulk_stock_out_trade_item, parent, false);
        BulkStockOutTodoAdapter.ViewHolder holder = new BulkStockOutTodoAdapter.ViewHolder(view);
        // The listener is attached once per holder, not on every bind. It depends on the tag set
        // in onBindViewHolder to know which trade the card currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the Trade from the latest bind of this card, so a recycled card
                // reports the order it now displays, not an older one.
                Trade trade = (Trade)v.getTag();
                EventBus.getDefault().post(new SelectTradeEvent(trade));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BulkStockOutTodoAdapter.ViewHolder holder, int position) {
        Trade trade = trades.get(position);
        holder.mTvTradeNo.setText(trade.getTradeNo());
        // The status label shows only for the PICKING state. A null status or any other value
        // gives empty text, and the next line hides the view using the same test. For example, a
        // trade in PICKING state shows the localized picking text and stays visible.
        holder.mTvBulkStatus.setText((trade.getBulkStatus() != null && BulkStatus.PICKING.key == trade.getBulkStatus()) ? BulkStatus.PICKING.getValue(context) : "");
        holder.mTvBulkStatus.setVisibility((trade.getBulkStatus() != null && BulkStatus.PICKING.key == trade.getBulkStatus()) ? View.VISIBLE : View.GONE);
        // String.valueOf turns the count into text, because a number passed to setText directly
        // would be read as a string resource id.
        holder.mTvSkuNum.setText(String.valueOf(trade.getSkuNum()));
        holder.mTvPrintBatchSN.setText(trade.getPrintBatchSN());
        // The print batch number is hidden with GONE when it is empty, so it takes no space in the
        // card.
        holder.mTvPrintBatchSN.setVisibility(StringUtils.isNotEmpty(trade.getPrintBatchSN()) ? View.VISIBLE : View.GONE);
        holder.mTvTradeType.setText(trade.getTradeType());
        holder.mTvDelivery.setText(trade.getDeliveryName());
        holder.mTvExpressNo.setText(trade.getExpressNo());
        holder.mTvReceiverName.setText(trade.getReceiverName());
        holder.mTvReceiverMobile.setText(trade.getReceiverMobile());
        holder.mTvReceiverAddress.setText(trade.getReceiverFullAddress());
        // The tag is set last, so the click listener from onCreateViewHolder reads the trade just
        // bound.
        holder.itemView.setTag(trade);
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setTrades supplies a non-null list.
        return (this.trades == null) ? 0 : this.trades.size();
    }

    /**
     * 卡片
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * 出库单号
         */
        @BindView(R.id.tv_trade_no)
        TextView mTvTradeNo;

        /**
         * 批拣状态
         */
        @BindView(R.id.layout_bulk_status)
        TextView mTvBulkStatus;

        /**
         * 商品数
         */
        @BindView(R.id.tv_sku_num)
        TextView mTvSkuNum;

        /**
         * 打印序列号
         */
        @BindView(R.id.tv_print_batch_sn)
        TextView mTvPrintBatchSN;

        /**
         * 交易类型
         */
        @BindView(R.id.tv_trade_type)
        TextView mTvTradeType;

        /**
         * 配送方式
         */
        @BindView(R.id.tv_delivery)
        TextView mTvDelivery;

        /**
         * 快递单号
         */
        @BindView(R.id.tv_express_no)
        TextView mTvExpressNo;

        /**
         * 收货人
         */
        @BindView(R.id.tv_receiver_name)
        TextView mTvReceiverName;

        /**
         * 收货电话
         */
        @BindView(R.id.tv_receiver_mobile)
        TextView mTvReceiverMobile;

        /**
         * 收货地址
         */
        @BindView(R.id.tv_receiver_address)
        TextView mTvReceiverAddress;

        /**
         * 构造函数
         *
         * @param view 视图
         */
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
