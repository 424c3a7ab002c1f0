/*
 * Shows each process bill as a row holding its own nested list of detail cards. Each holder
 * creates one ProcessDetailAdapter when it is built and reuses it on every rebind. On bind, the
 * row's products and materials are merged into a new list and handed over with the bill. The task
 * status given to the constructor goes unchanged to every nested adapter.
 */
package com.valrabex.wms.android.module.biz.job;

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
import com.valrabex.wms.android.model.job.StoreProcess;
import com.valrabex.wms.android.model.job.StoreProcessDetail;
import com.valrabex.wms.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per process bill of the inbound task: the bill number and, below it, the bill's products
 * followed by its materials as goods cards (ProcessDetailAdapter, which posts the locator,
 * quantity and batch edits).
 */
class ProcessInboundDetailAdapter extends RecyclerView.Adapter<ProcessInboundDetailAdapter.ViewHolder> {

    private final Context context;
    /**
     * Fixed for the adapter's lifetime and passed to every nested detail adapter.
     */
    private final int taskStatus;
    /**
     * Held by reference; rows are read from it at bind time.
     */
    private List<StoreProcess> processes;

    ProcessInboundDetailAdapter(Context context, int taskStatus) {
        this.context = context;
        this.taskStatus = taskStatus;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_process_inbound, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The nested list and its adapter are made once per holder, so rebinding only swaps data
        // instead of building new adapters.
        holder.mRvDetailList.setLayoutManager(new LinearLayoutManager(context));
        // With nested scrolling off, the inner list does not scroll separately from the outer
        // list.
        holder.mRvDetailList.setNestedScrollingEnabled(false);
        holder.detailAdapter = new ProcessDetailAdapter(context, taskStatus);
        holder.mRvDetailList.setAdapter(holder.detailAdapter);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StoreProcess process = processes.get(position);
        // The row title joins the bill's job number and outer job number with " / ".
        holder.mTvJobNo.setText(StringUtils.joinNonEmpty(" / ", process.getJobNo(), process.getOutJobNo()));
        // A fresh list per bind, with products first and then materials; a null group is skipped.
        // For example, 2 products and 3 materials give 5 cards, with products at positions 0 and
        // 1.
        List<StoreProcessDetail> details = new ArrayList<>();
        if (process.getProducts() != null) {
            details.addAll(process.getProducts());
        }
        if (process.getMaterials() != null) {
            details.addAll(process.getMaterials());
        }
        // The nested adapter gets the bill itself along with the merged details, then redraws
        // fully.
        holder.detailAdapter.setData(process, details);
        holder.detailAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null bill list shows no rows.
        return processes == null ? 0 : processes.size();
    }

    /**
     * The list is kept by reference; the caller notifies after setting or changing it.
     */
    void setProcesses(List<StoreProcess> processes) {
        this.processes = processes;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_job_no)
        TextView mTvJobNo;
        @BindView(R.id.rv_detail_list)
        RecyclerView mRvDetailList;

        ProcessDetailAdapter detailAdapter;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
