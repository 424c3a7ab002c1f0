/*
 * Displays a list of Job rows in a RecyclerView and reports taps through the default EventBus as
 * SelectJobEvent. setJobs() supplies the list, and getItemCount() treats a null list as empty.
 * onBindViewHolder fills each row and stores the Job as the row view's tag. The click listener,
 * attached once per holder in onCreateViewHolder, reads that tag back, so a recycled row always
 * reports the job it currently shows.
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

import com.valrabex.wms.android.event3.SelectJobEvent;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.job.Job;
import com.valrabex.wms.android.model.job.JobPriority;
import com.valrabex.wms.android.model.job.JobStatus;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows replenish jobs. Tapping a row posts a SelectJobEvent for that job on the default EventBus.
 */
class ReplenishTaskTodoAdapter extends RecyclerView.Adapter<ReplenishTaskTodoAdapter.ViewHolder> {

  /**
   * Its fields are filled by ButterKnife.bind in the constructor, and the annotation ids must
   * exist in the row layout, or bind throws.
   */
  class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(2131296549)
    ImageView mIvLevel;

    @BindView(2131296702)
    View mLayoutExtra;

    @BindView(2131297293)
    TextView mTvBarcode;

    @BindView(2131297841)
    TextView mTvSN;

    @BindView(2131297850)
    TextView mTvSourceArea;

    @BindView(2131297851)
    TextView mTvSourceLocator;

    @BindView(2131297854)
    TextView mTvStatus;

    @BindView(2131297864)
    TextView mTvTargetArea;

    @BindView(2131297865)
    TextView mTvTargetLocInvAvailableNum;

    @BindView(2131297866)
    TextView mTvTargetLocInvTotalNum;

    @BindView(2131297867)
    TextView mTvTargetLocator;

    @BindView(2131297884)
    TextView mTvTotalNum;

    ViewHolder(View itemView) {
      super(itemView);

      ButterKnife.bind(this, itemView);
    }
  }

  private Context context;

  /**
   * Stays null until setJobs() is called. getItemCount() then returns 0, so onBindViewHolder is
   * never reached with a null list.
   */
  private List<Job> jobs;

  ReplenishTaskTodoAdapter(Context context) {
    this.context = context;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView attaches the row itself, while parent still
    // supplies the layout params.
    View view = LayoutInflater.from(context)
        .inflate(2131493272, parent, false);
    ViewHolder holder = new ViewHolder(view);
    // The job is taken from the view tag rather than captured in the listener. This keeps it
    // correct after recycling: if a row at position 3 is rebound to position 7, a tap reports job
    // 7.
    holder.itemView.setOnClickListener(v -> {
      Job job = (Job) v.getTag();
      EventBus.getDefault().post(new SelectJobEvent(job));
    });
    return holder;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    Job job = jobs.get(position);

    holder.mTvSN.setText(job.getJobNo());

    // 状态
    if (job.getStatus() == JobStatus.PARTLY_COMPLETED.key) {
      // 已部分完成
      holder.mTvStatus.setText(JobStatus.PARTLY_COMPLETED.getValue(context));
      // Only PARTLY_COMPLETED shows a status badge. Every other status hides the view, so a
      // recycled row never keeps an old badge.
      holder.mTvStatus.setTextColor(context.getResources().getColor(2131099717));
      holder.mTvStatus.setBackgroundResource(2131230885);
      holder.mTvStatus.setVisibility(View.VISIBLE);
    } else {
      holder.mTvStatus.setVisibility(View.GONE);
    }

    // 等级
    JobPriority priority = job.getPriority() != null
        ? JobPriority.getPriorityByKey(job.getPriority())
        : null;
    // The icon is hidden when the job has no priority or the lookup returns null.
    if (priority == null) {
      holder.mIvLevel.setVisibility(View.GONE);
    } else {
      holder.mIvLevel.setVisibility(View.VISIBLE);
      holder.mIvLevel.setImageResource(priority.iconResId);
    }

    holder.mTvTotalNum.setText(String.valueOf(job.getBalanceNum()));

    holder.mTvSourceArea.setText(job.getSourceAreaName());
    holder.mTvTargetArea.setText(job.getTargetAreaName());

    // When targetLocInv is null, all four target values are null. setText(null) shows empty text,
    // so the row shows blanks rather than failing.
    if (job.getShowExtraInfo()) {
      String srcLocatorCode = job.getSourceLocatorCode();
      LocInv targetLocInv = job.getTargetLocInv();
      String targetLocatorCode = targetLocInv != null
          ? targetLocInv.getLocatorCode()
          : null;
      String barCode = targetLocInv != null
          ? targetLocInv.getBarCode()
          : null;
      String availableNum = targetLocInv != null
          ? targetLocInv.getAvailableNum()
          : null;
      String totalNum = targetLocInv != null
          ? targetLocInv.getTotalNum()
          : null;

      holder.mLayoutExtra.setVisibility(View.VISIBLE);
      holder.mTvSourceLocator.setText(srcLocatorCode);
      holder.mTvTargetLocator.setText(targetLocatorCode);
      holder.mTvBarcode.setText(barCode);
      holder.mTvTargetLocInvAvailableNum.setText(availableNum);
      holder.mTvTargetLocInvTotalNum.setText(totalNum);
    } else holder.mLayoutExtra.setVisibility(View.GONE);

    // The tag is set on every bind, so the click listener always reads the job at this position.
    holder.itemView.setTag(job);
  }

  /**
   * No notify method is called here, so the caller must notify the adapter before the list redraws
   * with the new jobs.
   */
  void setJobs(List<Job> jobs) {
    this.jobs = jobs;
  }

  @Override
  public int getItemCount() {
    return jobs == null ? 0 : jobs.size();
  }
}
