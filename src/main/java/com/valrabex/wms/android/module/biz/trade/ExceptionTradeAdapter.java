/*
 * Displays a list of exception trades in a RecyclerView, one inflated row per trade. setTrades
 * keeps the caller's list reference as it is, and getItemCount treats a null list as empty.
 * onCreateViewHolder inflates a row, and the ViewHolder binds its view fields through Butter
 * Knife. onBindViewHolder then fills those fields from the trade at that position and hides each
 * section whose data is missing. The showBasket flag, fixed at construction, decides whether
 * basket numbers can appear at all.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.ExceptionTradeType;

import java.util.List;
import java.util.Locale;

class ExceptionTradeAdapter extends RecyclerView.Adapter<ExceptionTradeAdapter.ViewHolder> {
    private Context context;
    private List<ExceptionTrade> trades;

    /**
     * When false, the basket layout is hidden on every row, whatever basket number the trade has.
     */
    private boolean showBasket;

    ExceptionTradeAdapter(Context context, boolean showBasket) {
        this.context = context;
        this.showBasket = showBasket;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ExceptionTrade item = trades.get(position);

        // Every branch sets visibility explicitly, because a recycled holder may still have the
        // badge GONE from an earlier row; a type matching none of the three keys hides the badge.
        if (ExceptionTradeType.SUSPEND.key == item.getType()) {
            holder.mTvType.setVisibility(View.VISIBLE);
            holder.mTvType.setText(R.string.exception_type_suspend);
            holder.mTvType.setBackgroundResource(R.drawable.icon_exception_trade_suspend);
        } else if (ExceptionTradeType.INTERCEPT.key == item.getType()) {
            holder.mTvType.setVisibility(View.VISIBLE);
            holder.mTvType.setText(R.string.exception_type_intercept);
            holder.mTvType.setBackgroundResource(R.drawable.icon_exception_trade_intercept);
        } else if (ExceptionTradeType.INVENTORY_LACK.key == item.getType()) {
            holder.mTvType.setVisibility(View.VISIBLE);
            holder.mTvType.setText(R.string.exception_type_inventory_lack);
            holder.mTvType.setBackgroundResource(R.drawable.icon_exception_trade_inventory_lack);
        } else {
            holder.mTvType.setVisibility(View.GONE);
        }

        // A null basket number counts as 0, which hides the basket row. For example, 3 with
        // showBasket true shows "3", while null or 0 shows nothing, though the text is still set.
        int basketNo = 0;
        if (item.getBasketNo() != null) {
            basketNo = item.getBasketNo();
        }
        holder.mLayoutBasket.setVisibility(showBasket && basketNo > 0 ? View.VISIBLE : View.GONE);
        holder.mTvBasketNo.setText(String.valueOf(basketNo));

        // The number is 1-based, so position 0 shows "1.".
        holder.mTvNo.setText(String.format(Locale.getDefault(), "%d.", position + 1));
        holder.mTvTradeNo.setText(item.getTradeNo());

        String printBatchSN = item.getPrintBatchSN();
        // Visibility and text are set on every bind so that a reused row never keeps the previous
        // trade's batch value.
        holder.mTvPrintBatchSN.setVisibility(StringUtils.isNotEmpty(printBatchSN) ? View.VISIBLE : View.GONE);
        holder.mTvPrintBatchSN.setText(printBatchSN);

        String expressNo = item.getExpressNo();
        // The whole express layout is hidden, not only the text view, when the number is null or
        // empty.
        holder.mLayoutExpressNo.setVisibility(StringUtils.isNotEmpty(expressNo) ? View.VISIBLE : View.GONE);
        holder.mTvExpressNo.setText(expressNo);

        String errorMessage = item.getMsg();
        holder.mTvMessage.setText(errorMessage);
        holder.mTvMessage.setVisibility(StringUtils.isNotEmpty(errorMessage) ? View.VISIBLE : View.GONE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent without attaching lets the row root's layout params apply, while
        // RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.template_exception_trade_item,
                parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Nothing is notified here, so the caller must tell the adapter that the data changed after
     * replacing the list.
     */
    void setTrades(List<ExceptionTrade> trades) {
        this.trades = trades;
    }

    @Override
    public int getItemCount() {
        return trades == null ? 0 : trades.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(2131297901)
        TextView mTvType;

        @BindView(2131297697)
        TextView mTvNo;

        @BindView(2131297894)
        TextView mTvTradeNo;

        @BindView(2131297749)
        TextView mTvPrintBatchSN;

        @BindView(2131296700)
        LinearLayout mLayoutExpressNo;
        @BindView(2131297397)
        TextView mTvExpressNo;

        @BindView(2131297677)
        TextView mTvMessage;

        @BindView(2131297296)
        TextView mTvBasketNo;
        @BindView(2131296624)
        LinearLayout mLayoutBasket;

        public ViewHolder(View itemView) {
            super(itemView);
            // Butter Knife finds the ExceptionTradeAdapter$ViewHolder_ViewBinding class by this
            // holder's class name, so the fields are filled before the first bind.
            ButterKnife.bind(this, itemView);
        }
    }
}
