package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.job.ExceptionJob;
import com.valrabex.wms.android.model.job.ProcessExceptionType;
import com.valrabex.wms.android.util.StringUtils;

import java.util.List;
import java.util.Locale;

/**
 * Rows of jobs that came back as exceptions: the job number, the goods and locators it concerns,
 * the owner when shown, and the server's message. setJobs keeps the caller's list, so the caller
 * notifies the adapter after setting or changing it.
 */
public class ExceptionJobAdapter extends RecyclerView.Adapter<ExceptionJobAdapter.ViewHolder> {

    private final Context context;
    private List<ExceptionJob> jobs;
    private boolean showOwner;

    public ExceptionJobAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_exception_job, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ExceptionJob job = jobs.get(position);
        // Row numbers are 1-based: position 0 shows "1.".
        holder.mTvNo.setText(String.format(Locale.getDefault(), "%d.", position + 1));
        holder.mTvJobNo.setText(job.getJobNo());
        bindText(holder.mTvSkuCode, job.getSkuCode());
        // Source and target locators share one line, "source -> target", with either side left out
        // when the job has none.
        String locators = StringUtils.joinNonEmpty(" -> ", job.getSourceLocatorCode(), job.getTargetLocatorCode());
        bindText(holder.mTvLocator, locators);
        bindText(holder.mTvOwner, showOwner ? job.getOwnerName() : null);
        // An intercepted job is marked so it reads apart from an ordinary failure.
        String message = job.getMsg();
        if (ProcessExceptionType.INTERCEPT.key == job.getExceptionType()) {
            message = StringUtils.joinNonEmpty(" ", context.getString(R.string.exception_job_intercepted), message);
        }
        bindText(holder.mTvMessage, message);
    }

    /**
     * Empty text hides the view, so a recycled row never shows the previous row's value.
     */
    private void bindText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(StringUtils.isNotEmpty(text) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return jobs == null ? 0 : jobs.size();
    }

    public void setJobs(List<ExceptionJob> jobs) {
        this.jobs = jobs;
    }

    /**
     * Only rows bound afterwards pick up the new value.
     */
    public void setShowOwner(boolean showOwner) {
        this.showOwner = showOwner;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_no)
        TextView mTvNo;
        @BindView(R.id.tv_job_no)
        TextView mTvJobNo;
        @BindView(R.id.tv_sku_code)
        TextView mTvSkuCode;
        @BindView(R.id.tv_locator)
        TextView mTvLocator;
        @BindView(R.id.tv_owner)
        TextView mTvOwner;
        @BindView(R.id.tv_message)
        TextView mTvMessage;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
