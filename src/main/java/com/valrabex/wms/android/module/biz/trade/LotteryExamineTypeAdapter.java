/*
 * Shows trades in a RecyclerView, one row per trade with its display number, trade number, express
 * number and a finished mark. The activity hands over its list with setTrades and calls
 * notifyDataSetChanged itself. The adapter keeps a reference to that list rather than a copy, so
 * changes to the list and its trades show on the next rebind.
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

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.trade.Trade;

import java.util.List;

public class LotteryExamineTypeAdapter extends RecyclerView.Adapter<LotteryExamineTypeAdapter.TradeViewHolder> {
    private Context context;
    /**
     * Null until setTrades is called; getItemCount reports zero until then.
     */
    private List<Trade> tradeList;

    public LotteryExamineTypeAdapter(Context context) {
        this.context = context;
    }

    class TradeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_no)
        TextView mTvNo;
        @BindView(R.id.tv_trade_no)
        TextView mTvTradeNo;
        @BindView(R.id.tv_express_no)
        TextView mTvExpressNo;
        @BindView(R.id.iv_select)
        ImageView mIvSelect;
        public TradeViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the annotated fields through the generated TradeViewHolder
            // view binding.
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public TradeViewHolder onCreateViewHolder(ViewGroup group, int i) {
        View itemView = LayoutInflater.from(context).inflate(2131493178, group, false);
        return new TradeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TradeViewHolder holder, int position) {
        Trade trade = tradeList.get(position);
        holder.mTvNo.setText(trade.getNo());
        holder.mTvTradeNo.setText(trade.getTradeNo());
        holder.mTvExpressNo.setText(trade.getExpressNo());
        // Picks one of two drawables by the finished flag, so a row rebound after a scan shows its
        // new state.
        holder.mIvSelect.setImageResource(trade.getIsFinished()
                ? 2131558585
                : 2131558595);
    }

    @Override
    public int getItemCount() {
        return tradeList != null ? tradeList.size() : 0;
    }

    public void setTrades(List<Trade> trades) {
        // Stores the caller's list directly, so later changes to it reach the adapter once the
        // caller notifies.
        this.tradeList = trades;
    }
}
