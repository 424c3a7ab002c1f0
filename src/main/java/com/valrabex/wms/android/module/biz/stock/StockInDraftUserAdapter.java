/*
 * Lists draft stock-in applications in a RecyclerView, one row per StockInApply showing a running
 * number, the apply code and the draft user. The owner builds it with a Context and hands over the
 * list through setApplies, which triggers no refresh, so the owner must notify the adapter itself.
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
import com.valrabex.wms.android.model.stock.StockInApply;

import java.util.List;
import java.util.Locale;

public class StockInDraftUserAdapter extends RecyclerView.Adapter<StockInDraftUserAdapter.ViewHolder> {

    private List<StockInApply> applies;
    private Context context;

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.mTvNo)
        TextView mTvNo;

        @BindView(R.id.mTvApplyCode)
        TextView mTvApplyCode;

        @BindView(R.id.mTvUser)
        TextView mTvUser;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    StockInDraftUserAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StockInApply apply = applies.get(position);
        // Rows are numbered from one: position 0 shows "1." and position 4 shows "5.", with digits
        // formatted for the default locale.
        holder.mTvNo.setText(String.format(Locale.getDefault(), "%d.", position + 1));
        holder.mTvApplyCode.setText(apply.getApplyCode());
        holder.mTvUser.setText(apply.getDraftUser());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_stock_in_draft_user, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Keeps the caller's list by reference, so later changes to it show only after the caller
     * notifies the adapter.
     */
    void setApplies(List<StockInApply> applies) {
        this.applies = applies;
    }

    @Override
    public int getItemCount() {
        // A null list, as before setApplies is called, counts as empty, so onBindViewHolder is
        // never asked to read it.
        return applies != null ? applies.size() : 0;
    }

}
