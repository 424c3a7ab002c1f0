/*
 * Shows a list of Delivery items in a RecyclerView and turns a row tap into an EventBus event.
 * Each bound row stores its Delivery as the row view's tag, and the shared click handler reads
 * that tag back, so a tap acts on whatever item the row last showed. In select mode a tap flips
 * the item's selected flag, redraws every row and posts ToggleDeliverySelectedEvent; otherwise it
 * posts ChangeDeliveryEvent. Callers set the list and the mode and must call a notify method
 * themselves, since both setters only store the value.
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
import com.valrabex.wms.android.event.ChangeDeliveryEvent;
import com.valrabex.wms.android.event.ToggleDeliverySelectedEvent;
import com.valrabex.wms.android.model.common.Delivery;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

class DeliverySelectorAdapter extends RecyclerView.Adapter<DeliverySelectorAdapter.ViewHolder> {
    private Context context;

    /**
     * Decides both whether the check icon is shown and what a tap does.
     */
    private boolean selectMode = false;

    private List<Delivery> deliveries;

    DeliverySelectorAdapter(Context context) {
        this.context = context;
    }

    void setDeliveries(List<Delivery> deliveries) {
        this.deliveries = deliveries;
    }

    void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    private void onItemClick(View view) {
        Delivery delivery = (Delivery) view.getTag();
        if (selectMode) {
            // The flag is changed on the shared Delivery object, so the list the caller passed in
            // sees the change as well.
            delivery.setIsSelected(!delivery.getIsSelected());
            notifyDataSetChanged();
            EventBus.getDefault().post(new ToggleDeliverySelectedEvent(delivery));
        } else {
            EventBus.getDefault().post(new ChangeDeliveryEvent(delivery));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_delivery, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        viewHolder.itemView.setOnClickListener(view1 -> onItemClick(view1));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Delivery delivery = deliveries.get(position);
        holder.mIvSelect.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        holder.mIvSelect.setImageResource(delivery.getIsSelected() ? R.mipmap.ic_selector_selected : R.mipmap.ic_selector_unselected);
        // Numbers rows from one: position 0 shows "1.".
        holder.mTvNo.setText(String.format(Locale.getDefault(), "%d.", position + 1));
        holder.mTvName.setText(delivery.getDeliveryName());
        holder.itemView.setTag(delivery);
    }

    @Override
    public int getItemCount() {
        // A null list, before setDeliveries is called, shows zero rows.
        return deliveries == null ? 0 : deliveries.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_select)
        ImageView mIvSelect;

        @BindView(R.id.tv_no)
        TextView mTvNo;

        @BindView(R.id.tv_name)
        TextView mTvName;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
