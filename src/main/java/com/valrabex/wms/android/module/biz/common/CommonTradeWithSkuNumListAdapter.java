/*
 * Adapter that lists trades in a RecyclerView, one row per Trade, showing its trade number,
 * delivery name, express number and SKU count. setTradeList only keeps the given list reference
 * and calls no notify method, so the caller must refresh the view after changing data. Rows are
 * inflated in onCreateViewHolder, and the ButterKnife binding fills their text views when each
 * ViewHolder is built.
 */
package com.valrabex.wms.android.module.biz.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.trade.Trade;

import java.util.List;

public class CommonTradeWithSkuNumListAdapter
        extends RecyclerView.Adapter<CommonTradeWithSkuNumListAdapter.ViewHolder> {

    private Context             context;
    private List<Trade> tradeList;

    public CommonTradeWithSkuNumListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null list never reaches here, because getItemCount is then 0. A null element skips
        // every setText, so the row keeps the texts it showed before.
        Trade weighDetail = null;
        if (tradeList != null) {
            weighDetail = tradeList.get(position);
        }
        if (weighDetail != null) {
            String tradeNo = weighDetail.getTradeNo();
            String deliveryName = weighDetail.getDeliveryName();
            String expressNo = weighDetail.getExpressNo();

            holder.mTvTradeNo.setText(tradeNo);
            holder.mTvDelivery.setText(deliveryName);
            holder.mTvExpressNo.setText(expressNo);

            // String.valueOf turns the count into text; a plain int given to setText would be read
            // as a string resource id.
            holder.mTvSkuNum.setText(String.valueOf(weighDetail.getSkuNum()));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context)
                                      .inflate(2131493009, parent,
                                              false);

        return new ViewHolder(rootView);
    }

    public void setTradeList(List<Trade> tradeList) {
        this.tradeList = tradeList;
    }

    @Override
    public int getItemCount() {
        return tradeList != null ? tradeList.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_trade_no)
        TextView mTvTradeNo;
        @BindView(R.id.tv_delivery)
        TextView mTvDelivery;
        @BindView(R.id.tv_express_no)
        TextView mTvExpressNo;
        @BindView(R.id.tv_sku_num)
        TextView mTvSkuNum;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
