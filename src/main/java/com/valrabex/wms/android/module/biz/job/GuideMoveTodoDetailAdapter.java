/*
 * Shows a job's detail lines as swipeable goods cards in a RecyclerView. Item taps and per-row
 * operate taps do not change the list. They post events on the default EventBus or open a detail
 * screen, and the list owner reacts to those events. A SwipeItemTouchListener is added when the
 * adapter attaches to its RecyclerView. It calls back through findViewHolder, isSwipeable and
 * getSwipeWidth to learn which rows may slide and how far.
 */
package com.valrabex.wms.android.module.biz.job;

import com.valrabex.wms.android.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.event3.EditJobDetailNumEvent;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.event3.DeleteJobDetailEvent;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.PictureViewExtData;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;
import com.valrabex.wms.android.widget.SwipeItemTouchListener;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

class GuideMoveTodoDetailAdapter extends RecyclerView.Adapter<GuideMoveTodoDetailAdapter.ViewHolder> implements SwipeItemTouchListener.SwipeAdapter {

    private final Context context;
    private final GoodsCardRenderer cardBinder;
    private List<JobDetail> details;
    private boolean showOperate = false;
    private boolean showSelect = false;
    private RecyclerView recyclerView;

    GuideMoveTodoDetailAdapter(final Context context) {
        this.context = context;
        // One renderer is shared by every row, and its listener receives the same objects that
        // onBindViewHolder passes to bind.
        this.cardBinder = new GoodsCardRenderer(context, new SkuActionListener() {
            @Override
            public void onSkuClick(View view, Sku sku) {
                // The cast holds because bind is only ever given JobDetail items from details.
                JobDetail detail = (JobDetail) sku;
                // Editing the quantity is left to whoever subscribes to EditJobDetailNumEvent.
                EventBus.getDefault().post(new EditJobDetailNumEvent(detail));
            }

            @Override
            public void onSkuDelete(View view, Sku sku) {
                JobDetail detail = (JobDetail) sku;
                // Nothing is removed here. Box-type details open the box rule screen, and when the
                // detail has no box type the UNIQUE key is passed. All other details open the
                // picture viewer with the source locator code and the LOC_BOX module.
                if (detail.getType() == LocInvType.BOX.key) {
                    BoxRuleDetailActivity.start(GuideMoveTodoDetailAdapter.this.context, detail.getBoxType() != null ? detail.getBoxType() : BoxType.UNIQUE.key,
                            detail.getBoxRuleId(), detail.getBoxCode(), detail.getBoxSpec(), detail.getSkuTypeNum(), detail.getSkuNum(), detail.getBoxTime(), detail.getBoxer());
                } else {
                    PictureViewExtData data = new PictureViewExtData();
                    data.setLocatorCode(detail.getSourceLocatorCode());
                    PictureViewWithFastJumpActivity.startWithData(GuideMoveTodoDetailAdapter.this.context, detail, data, null, Collections.singletonList(ModuleType.LOC_BOX.name()));
                }
            }

            // Long-click, select and edit callbacks are ignored by this list.
            @Override
            public void onSkuLongClick(View view, Sku sku) {
            }

            @Override
            public void onSkuSelect(View view, Sku sku) {
            }

            @Override
            public void onSkuEdit(View view, Sku sku) {
            }
        });
    }

    /**
     * The list is kept as given and the adapter is not notified. The setters below also store
     * their flags without a refresh, so a change appears only when rows are bound again.
     */
    void setDetails(List<JobDetail> details) {
        this.details = details;
    }

    void setShowOperate(boolean showOperate) {
        this.showOperate = showOperate;
    }

    void setShowSelect(boolean showSelect) {
        this.showSelect = showSelect;
    }

    @Override
    public int getItemCount() {
        // Before setDetails, or when it is given null, the list shows no rows.
        return this.details == null ? 0 : this.details.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The reference is kept for findViewHolder, which the swipe listener calls after attach.
        this.recyclerView = recyclerView;
        SwipeItemTouchListener swipeItemTouchListener = new SwipeItemTouchListener(recyclerView.getContext(), this);
        swipeItemTouchListener.registerAdapterObserver(this);
        this.recyclerView.addOnItemTouchListener(swipeItemTouchListener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the row layout from its numeric resource id without attaching it to parent, as
        // RecyclerView requires.
        View itemView = LayoutInflater.from(this.context).inflate(2131493100, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final JobDetail detail = this.details.get(position);
        // The detail object is changed in place so its card shows a 1-based order number. Position
        // 0 shows "1", and position 4 shows "5".
        detail.setOrderNo(String.valueOf(position + 1));
        GoodsCardView card = holder.mGoodsCardView;
        cardBinder.bind(card, detail, false, this.showSelect, this.showOperate);
        // The listener is replaced on every bind, so a recycled holder always deletes the detail
        // it currently shows.
        holder.mLayoutOperate.setOnClickListener(v -> {
            EventBus.getDefault().post(new DeleteJobDetailEvent(detail));
        });
    }

    @Override
    public RecyclerView.ViewHolder findViewHolder(View view) {
        // This works only after onAttachedToRecyclerView has stored the RecyclerView.
        return this.recyclerView.getChildViewHolder(view);
    }

    @Override
    public boolean isSwipeable(int position) {
        // Every row may be swiped.
        return true;
    }

    @Override
    public int getSwipeWidth(RecyclerView.ViewHolder source) {
        ViewHolder viewHolder = (ViewHolder) source;
        // The swipe distance is the operate panel's declared layout width. A fixed width gives a
        // pixel count. MATCH_PARENT or WRAP_CONTENT give their negative constants instead.
        return viewHolder.mLayoutOperate.getLayoutParams().width;
    }

    /**
     * Holds the goods card and the operate panel that is revealed when the row is swiped.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.goods_card_view)
        GoodsCardView mGoodsCardView;
        @BindView(R.id.layout_operate)
        RelativeLayout mLayoutOperate;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the two @BindView fields through the matching _ViewBinding class.
            ButterKnife.bind(this, itemView);
        }

    }

}
