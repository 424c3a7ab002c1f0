/*
 * Shows the job details of an inventory move as swipeable goods cards in a RecyclerView and turns
 * taps into EventBus events or screen launches. operateMode is fixed at construction and picks the
 * behaviour. When it is false, a card click posts EditJobDetailNumEvent and the swipe button posts
 * DeleteJobDetailEvent. When it is true, card edit posts EditJobLocatorEvent, the swipe button
 * posts SplitJobDetailEvent, and details found in checkedDetails are drawn checked. The caller
 * supplies data through setDetails, setCheckedDetails and setHighlight; none of these notify the
 * adapter, so changes appear only on the next rebind.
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
import com.valrabex.wms.android.event3.SplitJobDetailEvent;
import com.valrabex.wms.android.event3.EditJobLocatorEvent;
import com.valrabex.wms.android.event3.EditJobDetailNumEvent;
import com.valrabex.wms.android.event3.DeleteJobDetailEvent;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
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

class InvMoveDetailAdapter extends RecyclerView.Adapter<InvMoveDetailAdapter.ViewHolder> implements SwipeItemTouchListener.SwipeAdapter {

    private final Context context;
    /**
     * Draws each card and routes that card's click, edit and delete callbacks to the listener
     * built in the constructor.
     */
    private final GoodsCardRenderer goodsCardPresenter;

    /**
     * Null until setDetails is called; getItemCount reports 0 for null, so no bind happens on a
     * null list.
     */
    private List<JobDetail> details;
    /**
     * Matched with contains, so membership follows JobDetail's equals.
     */
    private List<JobDetail> checkedDetails;
    /**
     * Set only in onAttachedToRecyclerView; findViewHolder depends on it and works only after
     * attach.
     */
    private RecyclerView recyclerView;
    private boolean operateMode = false;
    private boolean highlight = false;

    InvMoveDetailAdapter(Context context, boolean operateMode) {
        this.context = context;
        this.operateMode = operateMode;
        // Only click, edit and delete react; long click and select are ignored.
        this.goodsCardPresenter = new GoodsCardRenderer(context, new SkuActionListener() {
            @Override public void onSkuClick(View view, Sku sku) {
                if (operateMode) return;
                // The cast holds because every card is bound with an element of details, which is
                // a JobDetail.
                JobDetail detail = (JobDetail) sku;
                EventBus.getDefault().post(new EditJobDetailNumEvent(detail));
            }

            @Override public void onSkuLongClick(View view, Sku sku) {
            }

            @Override public void onSkuSelect(View view, Sku sku) {
            }

            @Override public void onSkuEdit(View view, Sku sku) {
                if (!operateMode) return;
                JobDetail detail = (JobDetail) sku;
                EventBus.getDefault().post(new EditJobLocatorEvent(detail));
            }

            // Despite the callback name, nothing is deleted here: box items open the box rule
            // screen and all other items open the picture view.
            @Override public void onSkuDelete(View view, Sku sku) {
                JobDetail detail = (JobDetail) sku;
                if (detail.getType() == LocInvType.BOX.key) {
                    // A null box type falls back to BoxType.UNIQUE.key before launching.
                    BoxRuleDetailActivity.start(context, detail.getBoxType() != null ? detail.getBoxType() : BoxType.UNIQUE.key
                            , detail.getBoxRuleId(), detail.getBoxCode(), detail.getBoxSpec(), detail.getSkuTypeNum(), detail.getSkuNum(), detail.getBoxTime(), detail.getBoxer());
                    return;
                }

                PictureViewExtData extData = new PictureViewExtData();
                // In operate mode the picture view gets the target locator; otherwise it gets the
                // source locator.
                extData.setLocatorCode(operateMode ? detail.getTargetLocatorCode() : detail.getSourceLocatorCode());
                PictureViewWithFastJumpActivity.startWithData(context, detail, extData, null, Collections.singletonList(ModuleType.LOC_BOX.name()));
            }
        });
    }

    @Override public int getItemCount() {
        return details == null ? 0 : details.size();
    }

    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_goods_card_with_swipe, parent, false);
        return new ViewHolder(view);
    }

    @Override public void onBindViewHolder(final ViewHolder holder, int position) {
        final JobDetail detail = details.get(position);
        // The displayed order number is the 1-based position, e.g. position 0 shows "1". It is
        // rewritten on every bind, so it follows the list order.
        detail.setOrderNo(String.valueOf(position + 1));
        // A card shows as checked only in operate mode and only when a checked list was supplied.
        goodsCardPresenter.bind(holder.mGoodsCardView, detail, operateMode && checkedDetails != null && checkedDetails.contains(detail),
                false, highlight);

        holder.mLayoutOperate.setBackgroundResource(operateMode ? R.color.color_red_600 : R.color.color_orange_600);
        holder.mTvOperate.setText(operateMode ? R.string.title_detail : R.string.module_inv_move_off_after);
        // The lambda captures the detail bound at this moment; rebinding the holder replaces it,
        // so a recycled row never acts on its old item.
        holder.mLayoutOperate.setOnClickListener(view -> onOperateClick(detail, view));
    }

    private void onOperateClick(JobDetail detail, View view) {
        // The event type alone tells the subscriber whether to split or delete.
        Object event = operateMode ? new SplitJobDetailEvent(detail) : new DeleteJobDetailEvent(detail);
        EventBus.getDefault().post(event);
    }

    void setDetails(List<JobDetail> details) {
        this.details = details;
    }

    void setCheckedDetails(List<JobDetail> checkedDetails) {
        this.checkedDetails = checkedDetails;
    }

    void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    @Override public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;

        // The adapter acts as the SwipeAdapter, which supplies swipeability, holder lookup and
        // swipe width.
        SwipeItemTouchListener swipeListener = new SwipeItemTouchListener(recyclerView.getContext(), this);
        swipeListener.registerAdapterObserver(this);
        this.recyclerView.addOnItemTouchListener(swipeListener);
    }

    @Override public boolean isSwipeable(int pos) {
        // Every row can be swiped, whatever its position.
        return true;
    }

    @Override public RecyclerView.ViewHolder findViewHolder(View view) {
        return recyclerView.getChildViewHolder(view);
    }

    // The swipe distance is the width of the operate button.
    @Override public int getSwipeWidth(RecyclerView.ViewHolder viewHolder) {
        // Reads the declared layout width, not the measured width; a wrap_content or match_parent
        // width would return Android's negative constant instead of pixels.
        return ((InvMoveDetailAdapter.ViewHolder) viewHolder).mLayoutOperate.getLayoutParams().width;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.module_biz_goods_card_view) GoodsCardView mGoodsCardView;
        @BindView(R.id.module_biz_layout_operate) View mLayoutOperate;
        @BindView(R.id.module_biz_tv_operate) TextView mTvOperate;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the three @BindView fields through ButterKnife when the holder is created.
            ButterKnife.bind(this, itemView);
        }
    }
}
