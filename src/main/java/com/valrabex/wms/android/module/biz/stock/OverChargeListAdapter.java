/*
 * Lists over-charge bills. Each row shows its position, its apply bill code and a nested list of
 * the bill's SKUs drawn by OverChargeSkuInfoAdapter. setBillList only stores the list, so the
 * caller must notify afterwards.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.stock.InventoryInOverChargeInfoList;

import java.util.List;
import java.util.Locale;

public class OverChargeListAdapter extends RecyclerView.Adapter<OverChargeListAdapter.ViewHolder> {

    private final Context context;
    private List<InventoryInOverChargeInfoList> billList;

    public OverChargeListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_over_charge_tip, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The layout manager is set once per holder because a RecyclerView lays out nothing
        // without one. Fixed size tells it that content changes do not alter its own size.
        holder.mRvDetailList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        holder.mRvDetailList.setHasFixedSize(true);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        InventoryInOverChargeInfoList billInfo = billList.get(position);
        // Rows are numbered from one, so position 0 shows "1.".
        holder.mTvNo.setText(String.format(Locale.getDefault(), "%d.",position+1));
        holder.mTvApplyCode.setText(billInfo.getApplyBillCode());
        // A new inner adapter is made on every bind, so a recycled holder drops the previous
        // bill's adapter rather than reusing it.
        holder.skuAdapter = new OverChargeSkuInfoAdapter(context);
        holder.skuAdapter.setInfoList(billInfo.getInventoryInOverChargeInfoList());
        holder.mRvDetailList.setAdapter(holder.skuAdapter);
        holder.skuAdapter.notifyDataSetChanged();
    }


    public void setBillList(List<InventoryInOverChargeInfoList> billList) {
        this.billList = billList;
    }

    @Override
    public int getItemCount() {
        return billList != null ? billList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(2131297697)
        TextView mTvNo;

        @BindView(2131297277)
        TextView mTvApplyCode;

        @BindView(2131297094)
        RecyclerView mRvDetailList;

        OverChargeSkuInfoAdapter skuAdapter;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
