/*
 * Shows exception stock-in records in a RecyclerView, one row per record with a running number,
 * apply code and message. Callers pass the list through setItems and the detail flag through
 * setShowDetail. Neither setter notifies the RecyclerView, so rows already on screen keep their
 * old content until the adapter is next refreshed. Each row's views are found by ButterKnife in
 * the holder constructor and filled in onBindViewHolder.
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
import com.valrabex.wms.android.model.stock.ExceptionStockIn;
import com.valrabex.wms.android.util.StringUtils;

import java.util.List;
import java.util.Locale;

public class ExceptionStockInAdapter extends RecyclerView.Adapter<ExceptionStockInAdapter.ViewHolder> {

    private Context context;
    private List<ExceptionStockIn> items;
    /**
     * When false, rows hide the number and apply code, so only the message can appear.
     */
    private boolean showDetail = false;

    public ExceptionStockInAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ExceptionStockInAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_exception_stock_in, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ExceptionStockInAdapter.ViewHolder holder, int position) {
        // Reached only when getItemCount reported rows, which needs a non-null list from setItems.
        ExceptionStockIn entity = this.items.get(position);
        holder.mTvNo.setVisibility(this.showDetail ? View.VISIBLE : View.GONE);
        // Numbers are one-based: position 0 shows "1." and position 4 shows "5.".
        holder.mTvNo.setText(String.format(Locale.getDefault(), "%d.", position + 1));
        holder.mTvApplyCode.setVisibility(this.showDetail ? View.VISIBLE : View.GONE);
        holder.mTvApplyCode.setText(entity.getApplyCode());
        String msg = entity.getMsg();
        holder.mTvMessage.setText(msg);
        // The message row's visibility depends only on StringUtils.isNotEmpty(msg), not on
        // showDetail, so a row can show a message with no number or code.
        holder.mTvMessage.setVisibility(StringUtils.isNotEmpty(msg) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so binding never starts before setItems.
        return this.items == null ? 0 : this.items.size();
    }

    public void setItems(List<ExceptionStockIn> items) {
        this.items = items;
    }

    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }

    /**
     * Inner holder whose three text views are looked up once per row view by ButterKnife.bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_no)
        TextView mTvNo;
        @BindView(R.id.tv_apply_code)
        TextView mTvApplyCode;
        @BindView(R.id.tv_message)
        TextView mTvMessage;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
