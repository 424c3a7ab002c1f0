/*
 * Displays ReturnReason entries as text rows and gives the row whose reason text matches the
 * selected reason a different color from the rest. Tapping a row posts a SelectRefundReasonEvent
 * on the default EventBus with the reason stored as that row's tag during binding. The setters
 * only store values; the caller must call notifyDataSetChanged for rows to redraw.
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

import com.valrabex.wms.android.event.stockin.SelectRefundReasonEvent;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.stock.ReturnReason;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RefundReasonListAdapter extends RecyclerView.Adapter<com.valrabex.wms.android.module.biz.stock.RefundReasonListAdapter.ViewHolder> {
    private final Context context;

    private List<ReturnReason> reasons;

    private ReturnReason selectedReason;

    public RefundReasonListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public com.valrabex.wms.android.module.biz.stock.RefundReasonListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies
        // layout parameters.
        View view = LayoutInflater.from(context).inflate(2131493007, parent, false);
        com.valrabex.wms.android.module.biz.stock.RefundReasonListAdapter.ViewHolder holder = new com.valrabex.wms.android.module.biz.stock.RefundReasonListAdapter.ViewHolder(view);
        // The listener is attached once per holder and reads the tag at click time, so a recycled
        // holder reports the reason it was most recently bound to.
        holder.itemView.setOnClickListener(v -> {
                    ReturnReason reason = (ReturnReason)v.getTag();
                    EventBus.getDefault().post(new SelectRefundReasonEvent(reason));
                });
        return holder;
    }

    @Override
    public void onBindViewHolder(com.valrabex.wms.android.module.biz.stock.RefundReasonListAdapter.ViewHolder holder, int position) {
        ReturnReason reason = this.reasons.get(position);
        holder.mTvText.setText(reason.getReason());
        // highlight the currently selected reason
        if (this.selectedReason != null && StringUtils.isNotEmpty(this.selectedReason.getReason()) && this.selectedReason.getReason().equals(reason.getReason())) {
            // Matching compares reason text, not object identity, so a selected reason
            // deserialized from an intent still matches a loaded copy. A null or empty selected
            // text never matches.
            holder.mTvText.setTextColor(this.context.getResources().getColor(2131099719));
        } else {
            // Non-matching rows are set explicitly, because a recycled holder may still carry the
            // highlight color.
            holder.mTvText.setTextColor(this.context.getResources().getColor(2131099695));
        }
        holder.itemView.setTag(reason);
    }

    public void setSelectedReason(ReturnReason selectedReason) {
        this.selectedReason = selectedReason;
    }

    public void setReasons(List<ReturnReason> reasons) {
        this.reasons = reasons;
    }

    @Override
    public int getItemCount() {
        // A null list, as before setReasons is first called, counts as empty instead of throwing.
        return (this.reasons != null) ? this.reasons.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(2131297876)
        TextView mTvText;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
