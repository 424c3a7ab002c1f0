/*
 * Feeds transfer jobs into a RecyclerView using the shared item_job row layout. The activity
 * passes in its list with setJobs and then calls notifyDataSetChanged. onBindViewHolder writes a
 * job's number, balance and areas into the row and stores the job as the row's tag. The click
 * listener, attached once per holder, reads that tag, so a recycled row reports the job bound to
 * it last.
 */
package com.valrabex.wms.android.module.biz.job;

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
import com.valrabex.wms.android.event3.SelectJobEvent;
import com.valrabex.wms.android.model.job.Job;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Renders transfer jobs. A tap posts SelectJobEvent, and the activity opens that job.
 */
public class InvTransferTodoAdapter extends RecyclerView.Adapter<InvTransferTodoAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference; null until setJobs is called, and then counted as zero rows.
     */
    private List<Job> jobs;

    public InvTransferTodoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Job job = jobs.get(position);

        // The row layout is shared, so the label is fixed to the move-off text and the status and
        // level views are hidden.
        holder.mTvLabelTotalNum.setText(R.string.label_move_off);

        holder.mTvSN.setText(job.getJobNo());
        holder.mTvStatus.setVisibility(View.GONE);
        holder.mIvLevel.setVisibility(View.GONE);

        // The balance number is shown as plain text.
        holder.mTvTotalNum.setText(String.valueOf(job.getBalanceNum()));
        holder.mTvSourceArea.setText(job.getSourceAreaName());
        holder.mTvTargetArea.setText(job.getTargetAreaName());

        holder.itemView.setTag(job);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_job, parent, false);

        ViewHolder holder = new ViewHolder(view);
        // Reads the tag at click time rather than capturing a job, since the holder is reused for
        // other positions.
        holder.itemView.setOnClickListener(view1 -> {
            Job job = (Job) view1.getTag();
            EventBus.getDefault().post(new SelectJobEvent(job));
        });

        return holder;
    }

    /**
     * Does not redraw; callers must notify the adapter afterwards.
     */
    public void setJobs(List<Job> jobs) {
        this.jobs = jobs;
    }

    @Override
    public int getItemCount() {
        return jobs != null ? jobs.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sn)
        TextView mTvSN;
        @BindView(R.id.status)
        TextView mTvStatus;
        @BindView(R.id.iv_level)
        ImageView mIvLevel;
        @BindView(R.id.total_num)
        TextView mTvTotalNum;
        @BindView(R.id.source_area)
        TextView mTvSourceArea;
        @BindView(R.id.target_area)
        TextView mTvTargetArea;
        @BindView(R.id.label_total_num)
        TextView mTvLabelTotalNum;

        ViewHolder(View itemView) {
            super(itemView);

            // Fills the annotated fields from itemView before any onBindViewHolder call uses them.
            ButterKnife.bind(this, itemView);
        }
    }
}
