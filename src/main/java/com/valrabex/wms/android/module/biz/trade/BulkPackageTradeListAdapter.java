/*
 * Renders one row per trade from a list the caller supplies. Each row stores its bound trade as
 * the item view's tag, so the one click listener made per holder reads whichever trade the row
 * currently shows. The adapter never notifies itself when the list changes; the caller sets the
 * list and then calls notifyDataSetChanged.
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

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.stockin.SelectBulkTradeEvent;
import com.valrabex.wms.android.model.trade.BulkTrade;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows bulk trades. A row click posts a SelectBulkTradeEvent on the default EventBus, which
 * BulkPackageTodoActivity receives.
 */
public class BulkPackageTradeListAdapter extends RecyclerView.Adapter<BulkPackageTradeListAdapter.ViewHolder> {

    private final Context context;

    private List<BulkTrade> trades;

    public BulkPackageTradeListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(this.context).inflate(2131492966, parent, false);
        final ViewHolder holder = new ViewHolder(view);

        // Attached once per holder, not on each bind; a null tag means the row has not been bound
        // yet, and the click is ignored.
        holder.itemView.setOnClickListener(v -> {
            final Object target = v.getTag();
            if (null == target) return;

            final BulkTrade trade = (BulkTrade) target;
            EventBus.getDefault().post(new SelectBulkTradeEvent(trade));
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The list is non-null here because getItemCount reports 0 while it is null, so no row
        // gets bound.
        final BulkTrade trade = this.trades.get(position);

        holder.mTvTradeNo.setText(trade.getTradeNo());
        // Counts go through String.valueOf because TextView.setText(int) would look the number up
        // as a string resource.
        holder.mTvPackagedNum.setText(String.valueOf(trade.getPackagedSkuSize()));
        holder.mTvSkuNum.setText(String.valueOf(trade.getSkuNum()));
        holder.mTvPickArea.setText(trade.getStorageArea());
        holder.mTvShopName.setText(trade.getShopName());

        holder.itemView.setTag(trade);
    }

    @Override
    public int getItemCount() {
        return null == this.trades ? 0 : this.trades.size();
    }

    public void setTrades(List<BulkTrade> trades) {
        // Stores the caller's list reference, so later appends by the caller appear after its next
        // notify call.
        this.trades = trades;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_trade_no)
        TextView mTvTradeNo;
        @BindView(R.id.tv_picked_num)
        TextView mTvPackagedNum;
        @BindView(R.id.tv_stock_num)
        TextView mTvSkuNum;
        @BindView(R.id.tv_pick_area)
        TextView mTvPickArea;
        @BindView(R.id.tv_shop)
        TextView mTvShopName;

        ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
