/*
 * The adapter fills each row from the review at that position and stores the review in the row's
 * tag. It reads the tag back when the row is clicked. The list is shared by reference with the
 * activity, so the activity calls setReviews and then notifies the adapter to redraw.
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

import com.valrabex.wms.android.event3.SelectInvReviewTodoEvent;
import com.valrabex.wms.android.model.job.InvReview;
import com.valrabex.wms.android.model.job.InvReviewType;
import com.valrabex.wms.android.model.job.JobStatus;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists to-do review jobs. Tapping a row posts a SelectInvReviewTodoEvent event on the default EventBus,
 * and the activity handles that event.
 */
class InvReviewTodoAdapter extends RecyclerView.Adapter<InvReviewTodoAdapter.ViewHolder> {

    /**
     * Used both to inflate rows and to read colors and status texts.
     */
    private Context context;
    /**
     * A null list is treated as empty by getItemCount.
     */
    private List<InvReview> reviews;

    InvReviewTodoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        InvReview review = reviews.get(position);
        holder.mTvSN.setText(review.getJobNo());

        // Only partly completed jobs show a status badge. Other statuses hide it, so a recycled
        // row does not keep the badge of an earlier job.
        if (review.getStatus() == JobStatus.PARTLY_COMPLETED.key) {
            holder.mTvStatus.setText(JobStatus.PARTLY_COMPLETED.getValue(context));
            holder.mTvStatus.setTextColor(context.getResources().getColor(2131099717));
            holder.mTvStatus.setBackgroundResource(2131230885);
            holder.mTvStatus.setVisibility(View.VISIBLE);
        } else {
            holder.mTvStatus.setVisibility(View.GONE);
        }
        holder.mTvBalanceNum.setText(review.getBalance());
        holder.mTvType.setText(InvReviewType.getValueByKey(context, review.getType()));
        holder.mTvArea.setText(review.getArea());

        // The click listener is set once per holder. Reading the review from the tag at click time
        // makes a recycled row report the job it shows now.
        holder.itemView.setTag(review);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(2131493136, parent, false);
        ViewHolder holder = new ViewHolder(view);

        holder.itemView.setOnClickListener(v -> {
            // The event carries whatever review is in the tag. A row that has never been bound
            // would post a null review, and the activity ignores that.
            InvReview review = (InvReview) v.getTag();
            EventBus.getDefault().post(new SelectInvReviewTodoEvent(review));
        });

        return holder;
    }

    void setReviews(List<InvReview> reviews) {
        this.reviews = reviews;
    }

    @Override
    public int getItemCount() {
        // Returns 0 both before any load and after the list is cleared with null.
        return reviews == null ? 0 : reviews.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_sn)
        TextView mTvSN;
        @BindView(R.id.tv_status)
        TextView mTvStatus;
        @BindView(R.id.tv_type)
        TextView mTvType;
        @BindView(R.id.tv_balance_num)
        TextView mTvBalanceNum;
        @BindView(R.id.tv_area)
        TextView mTvArea;

        ViewHolder(View root) {
            super(root);
            // Fills the annotated fields from the inflated row. It must run before
            // onBindViewHolder uses them.
            ButterKnife.bind(this, root);
        }
    }
}
