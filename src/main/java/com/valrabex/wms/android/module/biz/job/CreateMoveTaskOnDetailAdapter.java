/*
 * Supplies RecyclerView rows for move-task job details, each drawn as a goods card by a
 * GoodsCardRenderer, with split and delete actions revealed by swiping the row. Callers push the
 * detail list, the selected subset, the edit and select flags and the target mode through setters;
 * none of the setters notifies the adapter, so triggering a redraw is the caller's job. Card edits
 * and row actions are posted as events on the default EventBus rather than handled here. The
 * card's delete callback opens a box rule or picture screen instead. Only the multi target mode
 * enables swiping and shows the locator on each card.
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
import com.valrabex.android.widget.goodscard.model.LocatorShowType;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event3.SplitJobDetailEvent;
import com.valrabex.wms.android.event3.EditJobLocatorEvent;
import com.valrabex.wms.android.event3.DeleteJobDetailEvent;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.PictureViewExtData;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.job.MoveOnTargetMode;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;
import com.valrabex.wms.android.widget.SwipeItemTouchListener;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

class CreateMoveTaskOnDetailAdapter
        extends RecyclerView.Adapter<CreateMoveTaskOnDetailAdapter.ViewHolder>
        implements SwipeItemTouchListener.SwipeAdapter {

    private final Context context;

    private final GoodsCardRenderer goodsCardBinder;

    private List<JobDetail> details;

    private List<JobDetail> selectedDetails;

    private RecyclerView recyclerView;

    private int targetMode = MoveOnTargetMode.MULTI.key;

    private boolean editable = false;

    private boolean selectMode = false;

    CreateMoveTaskOnDetailAdapter(Context context) {
        this.context = context;
        // Select, click and long-click are left empty; only edit and delete react, both treating
        // the Sku as the JobDetail it was bound from.
        goodsCardBinder = new GoodsCardRenderer(context, new SkuActionListener() {
            @Override
            public void onSkuSelect(View v, Sku sku) {
            }

            @Override
            public void onSkuClick(View v, Sku sku) {
            }

            @Override
            public void onSkuLongClick(View v, Sku sku) {
            }

            @Override
            public void onSkuEdit(View v, Sku sku) {
                // The cast holds because onBindViewHolder only ever hands the renderer items taken
                // from details.
                JobDetail jobDetail = (JobDetail) sku;
                EventBus.getDefault().post(new EditJobLocatorEvent(jobDetail));
            }

            @Override
            public void onSkuDelete(View v, Sku sku) {
                JobDetail jobDetail = (JobDetail) sku;
                // Box entries open the box rule detail; others open the picture view
                if (jobDetail.getType() == LocInvType.BOX.key) {
                    // A missing box type falls back to BoxType.UNIQUE.key, so the rule screen
                    // always receives a type.
                    BoxRuleDetailActivity.start(
                            context,
                            jobDetail.getBoxType() != null ? jobDetail.getBoxType() : BoxType.UNIQUE.key,
                            jobDetail.getBoxRuleId(),
                            jobDetail.getBoxCode(),
                            jobDetail.getBoxSpec(),
                            jobDetail.getSkuTypeNum(),
                            jobDetail.getSkuNum(),
                            jobDetail.getBoxTime(),
                            jobDetail.getBoxer());
                } else {
                    // The picture screen gets the detail, its target locator code, a null argument
                    // and a one-entry module list naming LOC_BOX.
                    PictureViewExtData extData = new PictureViewExtData();
                    extData.setLocatorCode(jobDetail.getTargetLocatorCode());
                    PictureViewWithFastJumpActivity.startWithData(
                            context,
                            jobDetail,
                            extData,
                            null,
                            Collections.singletonList(ModuleType.LOC_BOX.name()));
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_create_move_task_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        JobDetail jobDetail = details.get(position);
        // The order number is rewritten on every bind from the 1-based position, so the item at
        // position 0 shows "1", and it moves with the row after any reorder that rebinds. This
        // mutates the shared JobDetail.
        jobDetail.setOrderNo(String.valueOf(position + 1));
        // A null selection list means nothing is selected; otherwise membership goes through
        // JobDetail equality via contains.
        goodsCardBinder.bind(
                holder.mGoodsCardView,
                jobDetail,
                selectedDetails != null && selectedDetails.contains(jobDetail),
                selectMode,
                editable);
        // Any mode other than MULTI hides the locator entirely.
        if (MoveOnTargetMode.MULTI.key == targetMode) {
            holder.mGoodsCardView.setLocatorVisibility(LocatorShowType.TOP_ENABLE.key);
        } else {
            holder.mGoodsCardView.setLocatorVisibility(LocatorShowType.NONE.key);
        }
        // Listeners are replaced on each bind, capturing this position's detail, so a recycled
        // holder never posts events for the item it showed before.
        holder.mTvSplit.setOnClickListener(v -> EventBus.getDefault().post(new SplitJobDetailEvent(jobDetail)));
        holder.mTvDelete.setOnClickListener(v -> EventBus.getDefault().post(new DeleteJobDetailEvent(jobDetail)));
    }

    void setDetails(List<JobDetail> details) {
        this.details = details;
    }

    void setSelectedDetails(List<JobDetail> selectedDetails) {
        this.selectedDetails = selectedDetails;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    void setTargetMode(int targetMode) {
        this.targetMode = targetMode;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the adapter can be attached before setDetails is
        // called.
        return this.details == null ? 0 : this.details.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // findViewHolder relies on this field, so swipe handling only works after the adapter is
        // attached.
        this.recyclerView = recyclerView;
        // Each attach creates and adds a fresh touch listener; attaching again adds another one.
        SwipeItemTouchListener listener = new SwipeItemTouchListener(recyclerView.getContext(), this);
        listener.registerAdapterObserver(this);
        this.recyclerView.addOnItemTouchListener(listener);
    }

    @Override
    public RecyclerView.ViewHolder findViewHolder(View motionEvent) {
        return this.recyclerView.getChildViewHolder(motionEvent);
    }

    @Override
    public boolean isSwipeable(int pos) {
        // The position is ignored: in MULTI mode every row can swipe, and in any other mode none
        // can.
        return MoveOnTargetMode.MULTI.key == targetMode;
    }

    @Override
    public int getSwipeWidth(RecyclerView.ViewHolder viewHolder) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // The slide distance is the operation panel's width from its layout params, which is a
        // pixel count only when the layout gives it a fixed width.
        return holder.mLayoutOperate.getLayoutParams().width;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.goods_card)
        GoodsCardView mGoodsCardView;

        @BindView(R.id.layout_do_operation)
        View mLayoutOperate;

        @BindView(R.id.tv_split)
        TextView mTvSplit;

        @BindView(R.id.tv_delete)
        TextView mTvDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding fills the four annotated fields from itemView, so they are set once the
            // constructor returns.
            ButterKnife.bind(this, itemView);
        }

    }

}
