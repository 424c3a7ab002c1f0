/*
 * Renders pre-package tasks as rows showing task number, remaining count and policy name. The list
 * comes in through setTasks and is held by reference, with no copy and no change notification, so
 * the caller must notify after changing it. A row click posts SelectPrePackageTodoEvent carrying
 * the task that onBindViewHolder stored in that row's view tag.
 */
package com.valrabex.wms.android.module.biz.job;

import com.valrabex.wms.android.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.event3.SelectPrePackageTodoEvent;
import com.valrabex.wms.android.model.job.PrePackTask;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 预包装作业适配器
 *
 * @see PrePackageTaskTodoActivity
 * @see RecyclerView.Adapter
 */
public class PrePackageTodoAdapter extends RecyclerView.Adapter<PrePackageTodoAdapter.ViewHolder> {

    /**
     * 上下文
     */
    private Context context;

    /**
     * 作业列表
     */
    private List<PrePackTask> tasks;

    /**
     * 预包装作业适配器
     *
     * @param context 上下文
     */
    PrePackageTodoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Called by RecyclerView.
     */
    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which lets the activity pass null to clear the screen.
        return this.tasks == null ? 0 : this.tasks.size();
    }

    /**
     * Called by RecyclerView.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(2131493243, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        // The listener is attached once per created holder and reads the tag at click time, so a
        // recycled row reports the task it currently shows.
        itemView.setOnClickListener(v -> {
            PrePackTask task = (PrePackTask) v.getTag();
            EventBus.getDefault().post(new SelectPrePackageTodoEvent(task));
        });
        return viewHolder;
    }

    /**
     * Called by RecyclerView.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        PrePackTask task = this.tasks.get(position);
        viewHolder.mTvJobNo.setText(task.getTaskNo());
        // String.valueOf turns the count into text, so a numeric value is not sent to the setText
        // overload that takes a resource id.
        viewHolder.mTvTaskNum.setText(String.valueOf(task.getBalanceNum()));
        viewHolder.mTvPrePolicy.setText(task.getPolicyName());
        // The tag is rewritten on every bind, so the click listener always sees the task for this
        // position.
        viewHolder.itemView.setTag(task);
    }

    /**
     * 设置作业数据
     *
     * @param tasks 作业数据
     */
    public void setTasks(List<PrePackTask> tasks) {
        // Only the reference is stored. The caller must call notifyDataSetChanged afterwards, as
        // refreshAdapter in the activity does.
        this.tasks = tasks;
    }

    /**
     * 作业条目视图
     *
     * @see RecyclerView.ViewHolder
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * 作业号
         */
        @BindView(R.id.textview_task_no)
        TextView mTvJobNo;

        /**
         * 作业数
         */
        @BindView(R.id.textview_task_num)
        TextView mTvTaskNum;

        /**
         * 预包装策略标题
         */
        @BindView(R.id.label_pre_policy)
        TextView mLabelPrePolicy;

        /**
         * 预包装策略名称
         */
        @BindView(R.id.textview_pre_policy)
        TextView mTvPrePolicy;

        /**
         * 作业条目视图
         *
         * @param itemView 视图对象
         */
        ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the generated ProcessDetailAdapter-style binding
            // class for this holder.
            ButterKnife.bind(this, itemView);
        }
    }

}
