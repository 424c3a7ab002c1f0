/*
 * Shows pick tasks in a RecyclerView, one row per PickTodo, and chooses row contents by pick type
 * and two display flags. The setters only store values. The list, the type and the two flags are
 * read at bind time, while the order-number click flag is read only when a holder is created. Each
 * bound row tags its root view and its order-number view with its PickTodo. The click listeners
 * read that tag to post a PickTodoEvent or a ViewPickProgressEvent on the default EventBus.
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
import com.valrabex.wms.android.event.trade.PickTodoEvent;
import com.valrabex.wms.android.event.trade.ViewPickProgressEvent;
import com.valrabex.wms.android.model.trade.PickTodo;
import com.valrabex.wms.android.model.trade.PickType;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PickTodoAdapter extends RecyclerView.Adapter<PickTodoAdapter.ViewHolder> {

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_sn)
        TextView mTvSN;

        @BindView(R.id.tv_sku_num)
        TextView mTvSkuNum;

        @BindView(R.id.tv_label_detail_num)
        TextView mTvLabelDetailNum;

        @BindView(R.id.tv_detail_num)
        TextView mTvDetailNum;

        @BindView(R.id.tv_area)
        TextView mTvArea;

        @BindView(R.id.tv_delivery)
        TextView mTvDelivery;

        @BindView(R.id.layout_delivery)
        LinearLayout mLayoutDelivery;

        @BindView(R.id.tv_priority)
        TextView mTvPriority;

        @BindView(R.id.tv_policy)
        TextView mTvPolicy;

        @BindView(R.id.layout_policy)
        LinearLayout mLayoutPolicy;

        /**
         * Fills the annotated fields from the row view; without this call they stay null.
         */
        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private Context context;

    /**
     * The caller's list itself is kept, not a copy, and no setter here notifies the adapter of
     * changes.
     */
    private List<PickTodo> pickTodos;

    /**
     * Compared only with PickType.TRADE.key; every other value gets the non-trade layout.
     */
    private int pickType;

    private boolean showPriority = false;

    private boolean showPolicy = false;

    private boolean snClickable = false;

    public PickTodoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position indexes pickTodos directly, so a list must be set whenever getItemCount reports
        // rows.
        PickTodo pickTodo = pickTodos.get(position);
        holder.mTvSN.setText(pickTodo.getSn());
        holder.mTvSkuNum.setText(String.valueOf(pickTodo.getSkuNum()));

        // Trade picks hide the delivery row and show the SKU type count. Other types show delivery
        // names and the trade count; for example, PickType.BATCH.key shows label_pick_trade with
        // getTradeNum().
        if (PickType.TRADE.key == pickType) {
            holder.mLayoutDelivery.setVisibility(View.GONE);
        } else {
            holder.mLayoutDelivery.setVisibility(View.VISIBLE);
            holder.mTvDelivery.setText(pickTodo.getDeliveryNamesStr());
        }

        holder.mTvLabelDetailNum.setText(
                PickType.TRADE.key == pickType ? R.string.label_pick_sku_type : R.string.label_pick_trade);
        holder.mTvDetailNum
                .setText(String.valueOf(PickType.TRADE.key == pickType ?
                        pickTodo.getSkuTypeNum() :
                        pickTodo.getTradeNum()));

        holder.mTvArea.setText(pickTodo.getArea());
        // Priority shows only when the flag is on, the value is present and it is not 100. A null
        // priority is hidden, so the "null" text set next is never seen.
        holder.mTvPriority.setVisibility(
                showPriority && pickTodo.getPickPriority() != null && pickTodo.getPickPriority() != 100 ? View.VISIBLE :
                        View.GONE);
        holder.mTvPriority.setText(String.valueOf(pickTodo.getPickPriority()));
        holder.mLayoutPolicy
                .setVisibility(showPolicy && StringUtils.isNotEmpty(pickTodo.getPolicyName()) ? View.VISIBLE :
                        View.GONE);
        holder.mTvPolicy.setText(pickTodo.getPolicyName());
        // Tags are reset on every bind, so a recycled holder's listeners see the PickTodo it shows
        // now, not the one it was created for.
        holder.itemView.setTag(pickTodo);
        holder.mTvSN.setTag(pickTodo);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_pick_todo, parent, false);
        final ViewHolder holder = new ViewHolder(itemView);
        // Set once per holder; it reads the row's tag at click time instead of capturing an item.
        holder.itemView.setOnClickListener(v -> {
            PickTodo itemTodo = (PickTodo) v.getTag();
            EventBus.getDefault().post(new PickTodoEvent(itemTodo));
        });
        // The flag is read only here, so setSnClickable must be called before holders are created;
        // holders built earlier keep their old behavior.
        if (snClickable) {
            holder.mTvSN.setOnClickListener(v -> {
                PickTodo itemTodo = (PickTodo) v.getTag();
                EventBus.getDefault().post(new ViewPickProgressEvent(itemTodo));
            });
        }
        return holder;
    }

    /**
     * 允许点击单号
     * @param snClickable 允许点击
     */
    public void setSnClickable(boolean snClickable) {
        this.snClickable = snClickable;
    }

    public void setPickTodos(List<PickTodo> pickTodos) {
        this.pickTodos = pickTodos;
    }

    public void setPickType(int pickType) {
        this.pickType = pickType;
    }

    void setShowPriority(boolean showPriority) {
        this.showPriority = showPriority;
    }

    void setShowPolicy(boolean showPolicy) {
        this.showPolicy = showPolicy;
    }

    @Override
    public int getItemCount() {
        // A list that was never set yields an empty list instead of a NullPointerException.
        return pickTodos == null ? 0 : pickTodos.size();
    }
}
