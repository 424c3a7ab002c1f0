/*
 * Shows job detail rows in a RecyclerView and lets the user swipe a row aside to reveal an operate
 * area. setJobDetails supplies the list, and onBindViewHolder fills each row from it by position.
 * onCreateViewHolder wires the click listeners once per holder, and they read the row's JobDetail
 * from view tags that every bind resets. Tapping the number posts an edit event and tapping the
 * operate area posts a delete event, both on the default EventBus; tapping the box image opens the
 * box rule detail screen. onAttachedToRecyclerView installs the swipe listener and remembers the
 * RecyclerView that findViewHolder relies on.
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
import com.valrabex.wms.android.event3.EditJobDetailNumEvent;
import com.valrabex.wms.android.event3.DeleteJobDetailEvent;
import com.valrabex.wms.android.util.ImageLoader;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;
import com.valrabex.wms.android.widget.SwipeItemTouchListener;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class LocatorRuleBoxAdapter extends RecyclerView.Adapter<LocatorRuleBoxAdapter.ViewHolder> implements SwipeItemTouchListener.SwipeAdapter {

    LocatorRuleBoxAdapter(Context context) {
        this.context = context;
        // The bordered-image transformation is built once here and shared by every row's image
        // load; its border colour comes from the app resources.
        this.imageOptions = new ImageLoader.BorderTransformation(0, 0, context.getResources().getColor(R.color.image_border_color_defaule), 1);
    }

    private Context context;
    private List<JobDetail> jobDetails;
    /**
     * Set only in onAttachedToRecyclerView, so findViewHolder works only after the adapter has
     * been attached.
     */
    private RecyclerView mRecyclerView;
    private ImageLoader.BorderTransformation imageOptions;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Runs only when getItemCount is above zero, which means a list has been set.
        JobDetail jobDetail = jobDetails.get(position);
        ImageLoader.loadUrlWithTransform(holder.mIvBox, jobDetail.getSkuPic(), R.drawable.ico_packing_box, imageOptions, 64);
        // A box type equal to the UNIQUE key shows the special icon; every other value shows the
        // normal one.
        holder.mIvBoxType.setImageResource(jobDetail.getBoxType() == BoxType.UNIQUE.key ? R.drawable.ico_locator_rule_special : R.drawable.ico_locator_rule_normal);
        // The row number is one-based: position 0 shows "1.", position 4 shows "5.".
        holder.mTvNo.setText(String.format(Locale.getDefault(),"%d.", position + 1));
        holder.mTvBoxCode.setText(jobDetail.getBoxCode());
        holder.mTvBoxTotalNum.setText(jobDetail.getTotalNum());
        holder.mTvBoxRealNum.setText(jobDetail.getCurrentNum());
        holder.mTvNum.setText(jobDetail.getCurrentNum());
        // Holders are recycled, so these tags must be reset on every bind; this lets the listeners
        // created once in onCreateViewHolder act on the row's current item.
        holder.mIvBox.setTag(jobDetail);
        holder.mTvNum.setTag(jobDetail);
        holder.mLayoutOperate.setTag(jobDetail);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.item_locator_rule_sku, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        // Listeners are attached here rather than on bind, so each recycled holder keeps a single
        // listener.
        holder.mTvNum.setOnClickListener(v -> {
            JobDetail jobDetail = (JobDetail) v.getTag();
            EventBus.getDefault().post(new EditJobDetailNumEvent(jobDetail));
        });
        holder.mLayoutOperate.setOnClickListener(v -> {
            JobDetail jobDetail = (JobDetail) v.getTag();
            EventBus.getDefault().post(new DeleteJobDetailEvent(jobDetail));
        });
        holder.mIvBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JobDetail jobDetail = (JobDetail) v.getTag();
                // A null box type falls back to the UNIQUE key before the detail screen is opened.
                BoxRuleDetailActivity.start(context, jobDetail.getBoxType() != null ? jobDetail.getBoxType() : BoxType.UNIQUE.key, jobDetail.getBoxRuleId(),
                        jobDetail.getBoxCode(), jobDetail.getBoxSpec(), jobDetail.getSkuTypeNum(),
                        jobDetail.getSkuNum(), jobDetail.getBoxTime(), jobDetail.getBoxer());
            }
        });
        return holder;
    }

    /**
     * The list is kept by reference and no change is notified here, so the caller must refresh the
     * adapter after setting or changing it.
     */
    public void setJobDetails(List<JobDetail> jobDetails) {
        this.jobDetails = jobDetails;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows nothing until setJobDetails is called.
        return jobDetails != null ? jobDetails.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_no)
        TextView mTvNo;
        @BindView(R.id.iv_box)
        ImageView mIvBox;
        @BindView(R.id.iv_box_type)
        ImageView mIvBoxType;
        @BindView(R.id.tv_box_code)
        TextView mTvBoxCode;
        @BindView(R.id.tv_box_unit)
        TextView mTvBoxUnit;
        @BindView(R.id.tv_unit)
        TextView mTvUnit;
        @BindView(R.id.tv_box_total_num)
        TextView mTvBoxTotalNum;
        @BindView(R.id.tv_box_real_num)
        TextView mTvBoxRealNum;
        @BindView(R.id.tv_num)
        TextView mTvNum;
        @BindView(R.id.layout_operate)
        View mLayoutOperate;
        @BindView(R.id.tv_operate)
        TextView mTvOperate;


        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields, which onCreateViewHolder uses right after construction.
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        // The swipe listener gets both the adapter and the adapter observer hook, and is added as
        // a touch listener on the attached view.
        SwipeItemTouchListener listener = new SwipeItemTouchListener(recyclerView.getContext(), this);
        listener.registerAdapterObserver(this);
        mRecyclerView.addOnItemTouchListener(listener);
    }

    @Override
    public RecyclerView.ViewHolder findViewHolder(View openView) {
        // Maps an opened row view back to its holder; mRecyclerView must already be set.
        return mRecyclerView.getChildViewHolder(openView);
    }

    @Override
    public int getSwipeWidth(RecyclerView.ViewHolder holder) {
        if (holder instanceof ViewHolder) {
            // The reveal distance equals the declared layout width of the operate area; a holder
            // of any other type gets 0.
            return ((ViewHolder) holder).mLayoutOperate.getLayoutParams().width;
        }
        return 0;
    }

    @Override
    public boolean isSwipeable(int adapterPosition) {
        // Every position can be swiped.
        return true;
    }

}
