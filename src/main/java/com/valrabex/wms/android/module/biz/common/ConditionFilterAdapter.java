/*
 * Lists filter conditions as label and value rows. A tap posts EditFilterItemEvent and a long
 * press posts EditStockInFilterItemFixableEvent, both on the default EventBus and both carrying
 * the FilterItem stored as the row's tag at bind time. The fixed mark appears only when the
 * adapter was built with showFixedMark and the item reports isFixed. setFilterItems keeps the list
 * reference and calls no notify method.
 */
package com.valrabex.wms.android.module.biz.common;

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
import com.valrabex.wms.android.event.stockin.EditFilterItemEvent;
import com.valrabex.wms.android.event.stockin.EditStockInFilterItemFixableEvent;
import com.valrabex.wms.android.model.stock.FilterItem;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 筛选条件列表项适配器
 */

public class ConditionFilterAdapter extends RecyclerView.Adapter<ConditionFilterAdapter.ViewHolder> {

    private Context             context;
    /**
     * 筛选条件列表
     */
    private List<FilterItem> filterItems;
    /**
     * 是否显示固定标识
     */
    private boolean showFixedMark = false;

    public ConditionFilterAdapter(Context context, boolean showFixedMark) {
        this.context = context;
        // This value is set once here for the adapter's lifetime; there is no setter.
        this.showFixedMark = showFixedMark;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // No null check on the list is needed, because getItemCount returns 0 while it is null.
        // The elements themselves are dereferenced and must not be null.
        FilterItem item = filterItems.get(position);

        holder.mTvFilterItemLabel.setText(item.getLabel());
        holder.mTvFilterItemValue.setText(item.getValue());

        // Every path sets the mark's visibility, so a recycled row never keeps a mark from its
        // previous item. For example, showFixedMark false hides the mark even for a fixed item.
        if (showFixedMark) {
            if (item.isFixed()) {
                holder.mIvFixed.setVisibility(View.VISIBLE);
            } else {
                holder.mIvFixed.setVisibility(View.GONE);
            }
        } else {
            holder.mIvFixed.setVisibility(View.GONE);
        }

        // The tag is set on each bind so that both listeners read the item this row shows now.
        holder.itemView.setTag(item);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context)
                                      .inflate(2131493076, parent, false);
        ViewHolder holder = new ViewHolder(rootView);
        // Listeners are added once per holder here, not in onBindViewHolder, and they look up the
        // item through the tag.
        holder.itemView.setOnClickListener(v -> {
            FilterItem filterItem = (FilterItem) v.getTag();
            EventBus.getDefault()
                    .post(new EditFilterItemEvent(filterItem));
        });
        // Returning true consumes the long press, so the platform does not deliver a
        // click on release and only this listener runs.
        holder.itemView.setOnLongClickListener(v -> {
            FilterItem filterItem = (FilterItem) v.getTag();
            EventBus.getDefault()
                    .post(new EditStockInFilterItemFixableEvent(filterItem));
            return true;
        });
        return holder;
    }

    public void setFilterItems(List<FilterItem> filterItems) {
        this.filterItems = filterItems;
    }

    @Override
    public int getItemCount() {
        return filterItems != null ? filterItems.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_filter_item_label)
        TextView mTvFilterItemLabel;
        @BindView(R.id.tv_filter_item_value)
        TextView mTvFilterItemValue;
        @BindView(R.id.iv_arrow)
        ImageView mIvArrow;
        @BindView(R.id.iv_fixed)
        ImageView mIvFixed;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
