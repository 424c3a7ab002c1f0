/*
 * Shows job details as swipeable goods cards whose behaviour depends on two flags fixed at
 * construction: isTransfer and isPending. Taps on a card and on the operate area behind it post
 * events on the default EventBus rather than changing data here, so subscribers elsewhere edit,
 * split or delete the detail. In transfer mode a tap is ignored and the select callback posts a
 * locator edit. The operate area then posts a split instead of a delete. Swiping comes from a
 * SwipeItemTouchListener installed on attach, which calls back into findViewHolder, getSwipeWidth
 * and isSwipeable.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event3.EditJobDetailNumEvent;
import com.valrabex.wms.android.event3.SplitJobDetailEvent;
import com.valrabex.wms.android.event3.EditJobLocatorEvent;
import com.valrabex.wms.android.event3.DeleteJobDetailEvent;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.goods.PictureViewExtData;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.widget.SwipeItemTouchListener;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

class InvFreezeDetailAdapter extends RecyclerView.Adapter<InvFreezeDetailAdapter.ViewHolder> implements SwipeItemTouchListener.SwipeAdapter {
    private RecyclerView recyclerView;
    private List<JobDetail> details;
    private List<JobDetail> selectedDetails;
    /**
     * Chooses the label in progress slot 0; the three-argument constructor overwrites this
     * default.
     */
    private boolean isPending = true;
    private boolean isTransfer = false;
    private boolean multiSelect = false;

    private final Context context;
    private final GoodsCardRenderer cardHelper;

    /**
     * Only reached through the three-argument constructor; the listener reads isTransfer when a
     * callback fires, so it sees the mode set after this returns.
     */
    private InvFreezeDetailAdapter(Context context) {
        this.context = context;
        this.cardHelper = new GoodsCardRenderer(context, new SkuActionListener() {
            @Override
            public void onSkuClick(View v, Sku sku) {
                // Outside transfer mode a tap opens quantity editing; in transfer mode it is
                // ignored and onSkuSelect acts instead.
                if (isTransfer) {
                    return;
                }
                // The cast holds because onBindViewHolder only binds JobDetail items to the
                // renderer.
                JobDetail view = (JobDetail) sku;

                EventBus.getDefault().post(new EditJobDetailNumEvent(view));
            }

            @Override
            public void onSkuLongClick(View v, Sku sku) {
            }

            @Override
            public void onSkuEdit(View v, Sku sku) {
            }

            @Override
            public void onSkuSelect(View v, Sku sku) {
                if (!isTransfer) {
                    return;
                }
                JobDetail view = (JobDetail) sku;
                EventBus.getDefault().post(new EditJobLocatorEvent(view));
            }

            @Override
            public void onSkuDelete(View v, Sku sku) {
                // Opens the picture view for the detail, passing the target locator code in
                // transfer mode and the source locator code otherwise, with LOC_BOX as the only
                // module type.
                JobDetail view = (JobDetail) sku;

                PictureViewExtData extData = new PictureViewExtData();
                extData.setLocatorCode(isTransfer ? view.getTargetLocatorCode() : view.getSourceLocatorCode());
                PictureViewWithFastJumpActivity.startWithData(context, view, extData, null, Collections.singletonList(ModuleType.LOC_BOX.name()));
            }
        });
    }

    private void onOperateClick(JobDetail view, View v) {
        // The same operate area means split in transfer mode and delete otherwise; the matching
        // label is set in onBindViewHolder.
        EventBus.getDefault().post(isTransfer ? new SplitJobDetailEvent(view) : new DeleteJobDetailEvent(view));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,
                                 int position) {
        // Never reached with a null list, because getItemCount reports 0 then.
        JobDetail view = details.get(position);
        GoodsCardView mGoodsCardView = holder.mGoodsCardView;

        // In transfer mode a detail is shown as checked when it is among the selected ones
        cardHelper.bind(mGoodsCardView, view, isTransfer && selectedDetails != null && selectedDetails.contains(view), false, multiSelect);
        if (isPending) {
            // Slot 0 depends on isPending, while slot 1 gets the same string in both modes.
            mGoodsCardView.setProgressInfoLabel(0, context.getString(2131755862));
        } else {
            mGoodsCardView.setProgressInfoLabel(0, context.getString(2131756510));
        }
        mGoodsCardView.setProgressInfoLabel(1, context.getString(2131755670));

        holder.mLayoutOperate.setBackgroundResource(isTransfer ? 2131099746 : 2131099738);
        holder.mTvOperate.setText(isTransfer ? 2131755127 : 2131755066);
        // Set again on every bind so that a recycled holder acts on its current detail, which the
        // lambda captures.
        holder.mLayoutOperate.setOnClickListener(v -> onOperateClick(view, v));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        // The item view is inflated unattached because the RecyclerView adds it itself.
        View v = LayoutInflater.from(context).inflate(2131493115, parent, false);
        return new ViewHolder(v);
    }

    void setDetails(List<JobDetail> details) {
        // Stores the reference without notifying, so the list shows changes only once the caller
        // calls a notify method.
        this.details = details;
    }

    void setSelectedDetails(List<JobDetail> selectedDetails) {
        // Matched in onBindViewHolder with List.contains, so JobDetail equality decides which
        // cards show as checked.
        this.selectedDetails = selectedDetails;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    @Override
    public RecyclerView.ViewHolder findViewHolder(View view) {
        // Works only after onAttachedToRecyclerView has stored recyclerView; before that the field
        // is null.
        return recyclerView.getChildViewHolder(view);
    }

    // The swipe distance is the width of the operate area revealed behind the card
    @Override
    public int getSwipeWidth(RecyclerView.ViewHolder viewHolder) {
        return ((ViewHolder) viewHolder).mLayoutOperate.getLayoutParams().width;
    }

    @Override
    public boolean isSwipeable(int position) {
        // Every row can be swiped in both modes.
        return true;
    }

    @Override
    public int getItemCount() {
        return details == null ? 0 : details.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;

        // The touch listener is given this adapter twice: as the SwipeAdapter it queries and as
        // the adapter whose data changes it observes.
        SwipeItemTouchListener mItemTouchListener = new SwipeItemTouchListener(this.recyclerView.getContext(), this);
        mItemTouchListener.registerAdapterObserver(this);
        this.recyclerView.addOnItemTouchListener(mItemTouchListener);
    }

    InvFreezeDetailAdapter(Context context, boolean isPending, boolean isTransfer) {
        this(context);
        // Runs after the private constructor, so the renderer already exists when the modes are
        // set.
        this.isPending = isPending;
        this.isTransfer = isTransfer;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.goods_card)
        GoodsCardView mGoodsCardView;
        @BindView(R.id.layout_operate)
        View mLayoutOperate;
        @BindView(R.id.tv_operate)
        TextView mTvOperate;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the three annotated fields through the generated
            // ViewHolder_ViewBinding class.
            ButterKnife.bind(this, itemView);

        }
    }
}
