/*
 * Shows process tasks as clickable rows and reports the tapped task on the default EventBus. The
 * caller hands in the list with setTasks. onCreateViewHolder inflates a row and attaches one click
 * listener, and onBindViewHolder fills the row from the task at that position and stores the task
 * as the row's tag. Because the listener reads that tag, a click reports the task most recently
 * bound to the row, even after the row is recycled. viewMode, fixed at construction, picks which
 * quantity or status block each row shows.
 */
package com.valrabex.wms.android.module.biz.job;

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
import com.valrabex.wms.android.event3.SelectStoreProcessTaskEvent;
import com.valrabex.wms.android.model.job.ProcessTaskStatus;
import com.valrabex.wms.android.model.job.ProcessType;
import com.valrabex.wms.android.model.job.StoreProcessTask;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProcessTaskListAdapter extends RecyclerView.Adapter<ProcessTaskListAdapter.ViewHolder> {
  private final Context context;

  private List<StoreProcessTask> tasks;

  /**
   * A value of 1 selects the planned consumption quantity; any other value selects the status
   * label.
   */
  private final int viewMode;

  public ProcessTaskListAdapter(Context context, int viewMode) {
    this.context = context;
    this.viewMode = viewMode;
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_no)
    TextView mTvNo;

    @BindView(R.id.tv_bill_num)
    TextView mTvBillNum;

    @BindView(R.id.tv_product_kinds)
    TextView mTvProductKinds;

    @BindView(R.id.layout_task_info)
    LinearLayout mLayoutTaskInfo;

    @BindView(R.id.tv_process_type)
    TextView mTvProcessType; // 加工类型

    @BindView(R.id.tv_total_product_num)
    TextView mTvTotalProductNum; // 计划产品数量

    @BindView(R.id.tv_total_num_to_pick)
    TextView mTvTotalNumToPick; // 计划耗用数量

    @BindView(R.id.layout_pick_num)
    LinearLayout mLayoutPickNum;

    @BindView(R.id.layout_pick_progress)
    LinearLayout mLayoutPickProgress;

    @BindView(R.id.tv_process_status)
    TextView mTvProcessStatus;

    ViewHolder(View v) {
      super(v);
      ButterKnife.bind(this, v);
    }
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    StoreProcessTask storeProcessTask = tasks.get(position);

    // Both branches set every view they toggle, because a recycled row keeps the visibility its
    // previous task left. The pick progress layout is hidden in either mode.
    if (viewMode == 1) {
      holder.mLayoutPickNum.setVisibility(View.VISIBLE);
      holder.mLayoutPickProgress.setVisibility(View.GONE);
      holder.mTvProcessStatus.setVisibility(View.GONE);
      holder.mTvTotalNumToPick.setText(String.valueOf(storeProcessTask.getMaterialPlanQuantity()));
    } else {
      holder.mLayoutPickNum.setVisibility(View.GONE);
      holder.mLayoutPickProgress.setVisibility(View.GONE);
      holder.mTvProcessStatus.setVisibility(View.VISIBLE);
      holder.mTvProcessStatus.setText(
          ProcessTaskStatus.getValueByKey(context, storeProcessTask.getTaskStatus()));
    }

    holder.mTvNo.setText(storeProcessTask.getTaskNo());
    holder.mTvProcessType.setText(
        ProcessType.getValueByKey(context, storeProcessTask.getServiceType()));
    holder.mTvTotalProductNum.setText(String.valueOf(storeProcessTask.getProductPlanQuantity()));

    // Only entries flagged as tasks show the bill count and the product kind count; other entries
    // hide that block without clearing its old text.
    if (storeProcessTask.isTask()) {
      holder.mLayoutTaskInfo.setVisibility(View.VISIBLE);
      holder.mTvBillNum.setText(String.valueOf(storeProcessTask.getStoreProcessSize()));
      holder.mTvProductKinds.setText(String.valueOf(storeProcessTask.getProductTypeSize()));
    } else {
      holder.mLayoutTaskInfo.setVisibility(View.GONE);
    }

    holder.itemView.setTag(storeProcessTask);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(context).inflate(R.layout.item_process_task, parent, false);
    final ViewHolder mViewHolder = new ViewHolder(view);
    mViewHolder.itemView.setOnClickListener(
        v -> {
          StoreProcessTask task = (StoreProcessTask) v.getTag();
          EventBus.getDefault().post(new SelectStoreProcessTaskEvent(task));
        });
    return mViewHolder;
  }

  /**
   * Only the reference is swapped. The adapter does not call notifyDataSetChanged here, so the
   * list is redrawn only when the caller signals a change. A null list yields zero rows.
   */
  public void setTasks(List<StoreProcessTask> tasks) {
    this.tasks = tasks;
  }

  @Override
  public int getItemCount() {
    return tasks != null ? tasks.size() : 0;
  }
}
