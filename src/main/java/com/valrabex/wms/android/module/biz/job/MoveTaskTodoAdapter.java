/*
 * Shows a list of Job rows and posts a SelectJobEvent on the default EventBus when a row is
 * tapped. The owner passes the list in with setJobs and is responsible for telling the
 * RecyclerView that it changed. onCreateViewHolder inflates a row and gives it one click listener.
 * onBindViewHolder fills the row and stores the Job in the row's tag, and the listener reads that
 * tag on each tap, so it always posts the job currently shown in that row.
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
import com.valrabex.wms.android.model.job.JobStatus;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists move jobs. Tapping a row posts a SelectJobEvent for that job on the default EventBus.
 */
class MoveTaskTodoAdapter extends RecyclerView.Adapter<MoveTaskTodoAdapter.ViewHolder> {

  /**
   * The context is used to inflate rows and to resolve the status text, colour and background.
   */
  private Context context;

  /**
   * The list is kept by reference and is null until setJobs is called.
   */
  private List<Job> jobs;

  MoveTaskTodoAdapter(Context context) {
    this.context = context;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    Job job = jobs.get(position);
    holder.mTvSN.setText(job.getJobNo());
    // Only a PARTLY_COMPLETED status shows the orange badge; every other status hides it, so a
    // recycled row never keeps an earlier job's badge.
    if (job.getStatus() == JobStatus.PARTLY_COMPLETED.key) {
      holder.mTvStatus.setText(JobStatus.PARTLY_COMPLETED.getValue(context));
      holder.mTvStatus.setTextColor(context.getResources().getColor(R.color.orange));
      holder.mTvStatus.setBackgroundResource(R.drawable.bg_item_job_status_orange);
      holder.mTvStatus.setVisibility(View.VISIBLE);
    } else {
      holder.mTvStatus.setVisibility(View.GONE);
    }
    // The level icon is hidden for every job.
    holder.mIvLevel.setVisibility(View.GONE);
    holder.mTvTotalNum.setText(String.valueOf(job.getBalanceNum()));
    holder.mTvSourceArea.setText(job.getSourceAreaName());
    holder.mTvTargetArea.setText(job.getTargetAreaName());
    // The tag is set again on each bind because recycled rows are reused for other positions, and
    // the click listener reads the job from it.
    holder.itemView.setTag(job);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because the RecyclerView attaches the row itself.
    View view = LayoutInflater.from(context)
        .inflate(R.layout.item_move_task_todo, parent, false);
    ViewHolder viewHolder = new ViewHolder(view);
    // The clicked job is taken from the item's tag and posted as an event
    viewHolder.itemView.setOnClickListener(v -> {
      Job job = (Job) v.getTag();
      EventBus.getDefault().post(new SelectJobEvent(job));
    });
    return viewHolder;
  }

  /**
   * Nothing is notified here, so the caller must signal the change, for example with
   * notifyDataSetChanged, for new rows to appear.
   */
  void setJobs(List<Job> jobs) {
    this.jobs = jobs;
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty, so before setJobs no rows are bound and jobs.get is never
    // reached.
    return jobs == null ? 0 : jobs.size();
  }

  class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_sn)
    TextView mTvSN;

    @BindView(R.id.tv_status)
    TextView mTvStatus;

    @BindView(R.id.iv_level)
    ImageView mIvLevel;

    @BindView(R.id.tv_total_num)
    TextView mTvTotalNum;

    @BindView(R.id.tv_source_area)
    TextView mTvSourceArea;

    @BindView(R.id.tv_target_area)
    TextView mTvTargetArea;

    ViewHolder(View view) {
      super(view);
      // Binding here fills the @BindView fields before onBindViewHolder uses them.
      ButterKnife.bind(this, view);
    }
  }
}
