/*
 * RecyclerView adapter showing TableInfoItem entries as name and value rows, one per item, with a
 * divider above the first row only. setItems stores the list reference without notifying the
 * RecyclerView.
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
import com.valrabex.wms.android.model.common.TableInfoItem;

import java.util.List;

public class TableListAdapter extends RecyclerView.Adapter<TableListAdapter.ViewHolder> {

    private Context context;
    /**
     * Null until setItems; getItemCount then reports 0, so onBindViewHolder is not reached with a
     * null list.
     */
    private List<TableInfoItem> items;

    public TableListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TableInfoItem item = items.get(position);
        holder.mTvName.setText(item.getName());
        holder.mTvValue.setText(item.getValue());

        // only the first row shows the top divider; recycled holders must be reset
        if (position > 0) {
            // Every row after the first hides the divider. A recycled holder that last showed
            // position 0 must have it hidden again, which is why both branches set visibility.
            holder.mIvTopDivider.setVisibility(View.GONE);
        } else {
            holder.mIvTopDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(context).inflate(2131493337, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The list is kept by reference; to show new items the caller must also call a notify method.
     */
    public void setItems(List<TableInfoItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView mTvName;

        @BindView(R.id.tv_value)
        TextView mTvValue;

        @BindView(R.id.iv_top_divider)
        View mIvTopDivider;

        /**
         * ButterKnife.bind with the item view fills the fields through the holder's binding class.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
