/*
 * Lists the job details of a guided move-on as swipeable goods cards, marking selected rows and
 * offering split, same-SPU and delete actions on a panel revealed by swiping. Every action posts
 * an EventBus event carrying the row's JobDetail and does not change the list itself.
 * onBindViewHolder reads the state stored by the setters. The panel width it computes there is
 * what getSwipeWidth later hands to SwipeItemTouchListener, so the swipe distance follows the row
 * type and compactMode.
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

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.android.widget.goodscard.model.LocatorShowType;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event3.SplitJobDetailEvent;
import com.valrabex.wms.android.event3.EditJobLocatorEvent;
import com.valrabex.wms.android.event3.ViewJobDetailSameSpuEvent;
import com.valrabex.wms.android.event3.DeleteJobDetailEvent;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.util.DensityUtils;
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

class GuideMoveOnDetailAdapter extends RecyclerView.Adapter<GuideMoveOnDetailAdapter.ViewHolder> implements SwipeItemTouchListener.SwipeAdapter {

    private final Context context;
    /**
     * Fixed at construction; narrows the swipe panel, hides the same-SPU action and, unless the
     * target mode is MULTI, stops rows from swiping.
     */
    private final boolean compactMode;
    /**
     * MoveOnTargetMode key, MULTI by default; MULTI shows the locator at the top of each card and
     * keeps compact rows swipeable.
     */
    private int moveOnTargetMode;
    private boolean showPrice;
    private boolean showSku;
    private List<JobDetail> details;
    /**
     * A row is drawn selected when this list contains its detail by equals; null means no row is
     * selected.
     */
    private List<JobDetail> selectedDetails;
    private RecyclerView recyclerView;
    private final GoodsCardRenderer goodsCardBinder;

    GuideMoveOnDetailAdapter(Context context, boolean compactMode) {
        this.moveOnTargetMode = MoveOnTargetMode.MULTI.key;
        this.showPrice = false;
        this.showSku = false;
        this.context = context;
        this.compactMode = compactMode;
        this.goodsCardBinder = new GoodsCardRenderer(context, new SkuActionListener() {
            @Override
            public void onSkuEdit(View v, Sku sku) {
                JobDetail detail = (JobDetail) sku;
                // Posts EditJobLocatorEvent with the tapped detail; the subscriber does the
                // editing.
                EventBus.getDefault().post(new EditJobLocatorEvent(detail));
            }

            @Override
            public void onSkuClick(View v, Sku sku) {
                // 明细上禁用
            }

            @Override
            public void onSkuLongClick(View v, Sku sku) {
                // 明细上禁用
            }

            @Override
            public void onSkuDelete(View v, Sku sku) {
                JobDetail detail = (JobDetail) sku;
                if (detail.getType() == LocInvType.BOX.key) {
                    // Box rows open the box rule screen, with UNIQUE as the box type when none is
                    // set; other rows open the picture view tied to the target locator code.
                    BoxRuleDetailActivity.start(GuideMoveOnDetailAdapter.this.context, detail.getBoxType() != null ? detail.getBoxType() : BoxType.UNIQUE.key, detail.getBoxRuleId(), detail.getBoxCode(), detail.getBoxSpec(), detail.getSkuTypeNum(), detail.getSkuNum(), detail.getBoxTime(), detail.getBoxer());
                } else {
                    PictureViewExtData extData = new PictureViewExtData();
                    extData.setLocatorCode(detail.getTargetLocatorCode());
                    PictureViewWithFastJumpActivity.startWithData(GuideMoveOnDetailAdapter.this.context, detail, extData, null, Collections.singletonList(ModuleType.LOC_BOX.name()));
                }
            }

            @Override
            public void onSkuSelect(View v, Sku sku) {
                // 明细上禁用
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        JobDetail detail = this.details.get(i);
        detail.setOrderNo(String.valueOf(i + 1));

        // GoodsCard
        GoodsCardView goodsCardView = viewHolder.mGoodsCardView;
        // Layout params are changed in place on every bind, so a recycled holder gets the width
        // for its current row. Box rows get 56 dp when compact or 112 dp otherwise, with same-SPU
        // hidden. Other rows get 112 dp when compact or 168 dp otherwise. Example: a non-box row
        // with compactMode false gets 168 dp, converted to pixels by dpToPx, and shows same-SPU.
        LinearLayout.LayoutParams operateLayoutParams = (LinearLayout.LayoutParams) viewHolder.mLayoutOperate.getLayoutParams();
        if (detail.getType() == LocInvType.BOX.key) {
            operateLayoutParams.width = DensityUtils.dpToPx(this.context, this.compactMode ? 56.0F : 112.0F);
            viewHolder.mTvSameSpu.setVisibility(View.GONE);
        } else {
            operateLayoutParams.width = DensityUtils.dpToPx(this.context, this.compactMode ? 112.0F : 168.0F);
            viewHolder.mTvSameSpu.setVisibility(this.compactMode ? View.GONE : View.VISIBLE);
        }
        // With selectedDetails null the selected flag is false, so every row is drawn unselected.
        goodsCardBinder.bind(goodsCardView, detail, this.selectedDetails != null && this.selectedDetails.contains(detail), this.showSku, this.showPrice);
        // Only MULTI mode shows the locator on the card, at the top and enabled; any other mode
        // hides it.
        if (MoveOnTargetMode.MULTI.key == this.moveOnTargetMode) {
            goodsCardView.setLocatorVisibility(LocatorShowType.TOP_ENABLE.key);
        } else {
            goodsCardView.setLocatorVisibility(LocatorShowType.NONE.key);
        }

        // Operate
        viewHolder.mTvSplit.setOnClickListener(v -> {
            // Posts the detail captured at bind time; this listener and the two below are replaced
            // on every bind, so a recycled holder acts on the row it now shows.
            EventBus.getDefault().post(new SplitJobDetailEvent(detail));
        });

        viewHolder.mTvSameSpu.setOnClickListener(v -> {
            EventBus.getDefault().post(new ViewJobDetailSameSpuEvent(detail));
        });

        viewHolder.mTvDelete.setOnClickListener(v -> {
            EventBus.getDefault().post(new DeleteJobDetailEvent(detail));
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_move_on_detail_content, viewGroup, false);
        return new ViewHolder(itemView);
    }

    void setDetails(List<JobDetail> details) {
        // Stored by reference with no notify call; a null list gives zero rows.
        this.details = details;
    }

    void setSelectedDetails(List<JobDetail> selectedDetails) {
        this.selectedDetails = selectedDetails;
    }

    public void setShowPrice(boolean showPrice) {
        this.showPrice = showPrice;
    }

    void setShowSku(boolean showSku) {
        this.showSku = showSku;
    }

    void setMoveOnTargetMode(int moveOnTargetMode) {
        this.moveOnTargetMode = moveOnTargetMode;
    }

    @Override
    public RecyclerView.ViewHolder findViewHolder(View view) {
        return this.recyclerView.getChildViewHolder(view);
    }

    @Override
    public boolean isSwipeable(int position) {
        // Non-compact rows always swipe; compact rows swipe only in MULTI mode. Example:
        // compactMode true with a non-MULTI mode returns false for every position.
        return !compactMode || MoveOnTargetMode.MULTI.key == this.moveOnTargetMode;
    }

    @Override
    public int getSwipeWidth(RecyclerView.ViewHolder holder) {
        ViewHolder viewHolder = (ViewHolder) holder;

        // Returns the width written in onBindViewHolder, so it reflects the current row only once
        // the holder has been bound.
        return viewHolder.mLayoutOperate.getLayoutParams().width;
    }

    @Override
    public int getItemCount() {
        return this.details == null ? 0 : this.details.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Each attach adds a further touch listener; findViewHolder relies on the recyclerView
        // stored here.
        this.recyclerView = recyclerView;
        SwipeItemTouchListener touchListener = new SwipeItemTouchListener(recyclerView.getContext(), this);
        touchListener.registerAdapterObserver(this);
        this.recyclerView.addOnItemTouchListener(touchListener);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_move_detail_content)
        GoodsCardView mGoodsCardView;

        @BindView(R.id.item_move_operate)
        View mLayoutOperate;

        @BindView(R.id.item_move_split)
        TextView mTvSplit;

        @BindView(R.id.item_move_same_spu)
        TextView mTvSameSpu;

        @BindView(R.id.item_move_on_delete)
        TextView mTvDelete;

        public ViewHolder(View itemView) {
            super(itemView);

            // Fills all five fields through the matching _ViewBinding class; the returned Unbinder
            // is discarded.
            ButterKnife.bind(this, itemView);
        }

    }

}
