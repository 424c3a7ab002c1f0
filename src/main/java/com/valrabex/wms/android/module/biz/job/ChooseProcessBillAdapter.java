/*
 * Shows process bills as rows with a selection mark, job number, process type name and planned
 * product quantity. The list is the one the activity passes in by reference. Tapping a row flips
 * that process's selected flag in place and posts ToggleStoreProcessSelectedEvent so the activity
 * recounts its selection.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event3.ToggleStoreProcessSelectedEvent;
import com.valrabex.wms.android.model.job.ProcessType;
import com.valrabex.wms.android.model.job.StoreProcess;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChooseProcessBillAdapter extends RecyclerView.Adapter<ChooseProcessBillAdapter.ViewHolder> {

    private Context context;

    private List<StoreProcess> items;

    public ChooseProcessBillAdapter(Context context) {
        this.context = context;
    }

    /**
     * The tag set in onBindViewHolder gives the row's process, and the whole list is redrawn after
     * the flip.
     */
    private void onItemClick(View view) {
        StoreProcess process = (StoreProcess) (view.getTag());
        process.setSelected(!process.isSelected());
        notifyDataSetChanged();
        EventBus.getDefault().post(new ToggleStoreProcessSelectedEvent(process));
    }

    /**
     * Stores the process as the item view's tag, which onItemClick reads back; because views are
     * reused across positions, the tag must be set on every bind.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StoreProcess process = items.get(position);
        holder.mIvSelect.setImageResource(process.isSelected() ? R.drawable.ic_checked_blue : R.drawable.ic_checked_gray_normal);
        holder.mTvNo.setText(process.getJobNo());
        holder.mTvProcessType.setText(ProcessType.getValueByKey(context, process.getJobType()));
        holder.mTvTotalProductNum.setText(String.valueOf(process.getProductPlanQuantity()));
        holder.itemView.setTag(process);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.listview_choose_process_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.itemView.setOnClickListener(v -> onItemClick(v));
        return holder;
    }

    /**
     * Keeps the caller's list reference, and the caller triggers notifyDataSetChanged afterwards.
     */
    public void setItems(List<StoreProcess> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return null != items ? items.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_select)
        ImageView mIvSelect;

        @BindView(R.id.tv_no)
        TextView mTvNo;

        @BindView(R.id.tv_process_type)
        TextView mTvProcessType;

        @BindView(R.id.tv_total_product_num)
        TextView mTvTotalProductNum;

        @BindView(R.id.layout_bill_info)
        LinearLayout mLayoutBillInfo;

        @BindView(R.id.layout_info)
        RelativeLayout mLayoutInfo;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
