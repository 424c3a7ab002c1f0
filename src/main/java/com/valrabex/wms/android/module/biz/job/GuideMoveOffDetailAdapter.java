/*
 * Shows the job details of a guided move-off as swipeable goods cards in a RecyclerView and turns
 * taps on a card or its operate panel into EventBus events. The screen feeds it through setDetails
 * and the mode setters, and onBindViewHolder reads those fields at bind time.
 * onAttachedToRecyclerView stores the list and installs a SwipeItemTouchListener, which calls back
 * into findViewHolder, isSwipeable and getSwipeWidth. One GoodsCardRenderer with one listener
 * serves every row, so that listener reads moveOffMode and produceBatchEnabled when a gesture
 * happens, not when the row was bound.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.android.widget.goodscard.model.ProduceBatchShowType;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event3.MoveOffSingleProduceBatchEvent;
import com.valrabex.wms.android.event3.EditJobDetailNumEvent;
import com.valrabex.wms.android.event3.DeleteJobDetailEvent;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.PictureViewExtData;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.job.MoveOffMode;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;
import com.valrabex.wms.android.widget.SwipeItemTouchListener;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

class GuideMoveOffDetailAdapter extends RecyclerView.Adapter<GuideMoveOffDetailAdapter.ViewHolder> implements SwipeItemTouchListener.SwipeAdapter {

    private final Context context;
    private List<JobDetail> details;
    private RecyclerView recyclerView;
    private final GoodsCardRenderer goodsCardBinder;
    private boolean produceBatchEnabled;
    private boolean numberVisible;
    private boolean highlightMode;
    /**
     * Holds a MoveOffMode key and starts as TOTAL_NUM, in which long clicks are ignored and rows
     * with a batch show SINGLE_DISABLE.
     */
    private int moveOffMode;

    GuideMoveOffDetailAdapter(Context context) {
        this.produceBatchEnabled = false;
        this.numberVisible = false;
        this.highlightMode = false;
        this.moveOffMode = MoveOffMode.TOTAL_NUM.key;
        this.context = context;
        this.goodsCardBinder = new GoodsCardRenderer(context, new SkuActionListener() {
            @Override
            public void onSkuEdit(View v, Sku sku) {
                // 不能编辑
            }

            @Override
            public void onSkuClick(View v, Sku sku) {
                // Every card is bound with a JobDetail taken from details, so this cast holds for
                // the sku objects this adapter supplies.
                JobDetail detail = (JobDetail) sku;
                EventBus.getDefault().post(new EditJobDetailNumEvent(detail));
            }

            @Override
            public void onSkuLongClick(View v, Sku sku) {
                // In TOTAL_NUM mode a long click does nothing; in any other mode it posts only
                // when batches are enabled both on the adapter and on the detail.
                if (MoveOffMode.TOTAL_NUM.key == moveOffMode) {
                    return;
                }
                JobDetail detail = (JobDetail) sku;
                if (GuideMoveOffDetailAdapter.this.produceBatchEnabled && detail.getEnableProduceBatchSn()) {
                    EventBus.getDefault().post(new MoveOffSingleProduceBatchEvent(detail));
                }
            }

            @Override
            public void onSkuDelete(View v, Sku sku) {
                JobDetail detail = (JobDetail) sku;
                // Box rows open the box rule screen, with UNIQUE as the box type when the detail
                // has none; all other rows open the picture view tied to the source locator code.
                if (detail.getType() == LocInvType.BOX.key) {
                    BoxRuleDetailActivity.start(GuideMoveOffDetailAdapter.this.context, detail.getBoxType() != null ? detail.getBoxType() : BoxType.UNIQUE.key, detail.getBoxRuleId(), detail.getBoxCode(), detail.getBoxSpec(), detail.getSkuTypeNum(), detail.getSkuNum(), detail.getBoxTime(), detail.getBoxer());
                } else {
                    PictureViewExtData extData = new PictureViewExtData();
                    extData.setLocatorCode(detail.getSourceLocatorCode());
                    PictureViewWithFastJumpActivity.startWithData(GuideMoveOffDetailAdapter.this.context, detail, extData, null, Collections.singletonList(ModuleType.LOC_BOX.name()));
                }
            }

            @Override
            public void onSkuSelect(View v, Sku sku) {
                // 不能选择
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        JobDetail detail = this.details.get(i);
        // Writes the 1-based position into the model on every bind, so position 0 shows as "1";
        // after inserts or removals the numbers stay stale until those rows are bound again.
        detail.setOrderNo(String.valueOf(i + 1));

        GoodsCardView goodsCardView = viewHolder.mGoodsCardView;
        goodsCardBinder.bind(goodsCardView, detail, false, this.highlightMode, this.numberVisible);

        // Three cases: batches on, a non-empty batch number and SINGLE_NUM mode give
        // SINGLE_ENABLE; the same with any other mode gives SINGLE_DISABLE; anything else hides
        // the batch area with NONE.
        if (this.produceBatchEnabled && detail.getEnableProduceBatchSn() && StringUtils.isNotEmpty(detail.getProduceBatchNo())) {
            if (MoveOffMode.SINGLE_NUM.key == this.moveOffMode) {
                goodsCardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_ENABLE.key);
            } else {
                goodsCardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
            }
        } else {
            goodsCardView.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
        }

        // A fresh listener is set on each bind so a recycled holder posts the delete event for the
        // detail it now shows, not the one it showed before.
        viewHolder.mLayoutOperate.setOnClickListener(v -> {
            EventBus.getDefault().post(new DeleteJobDetailEvent(detail));
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_move_detail_content, viewGroup, false);
        return new ViewHolder(itemView);
    }

    /**
     * Stored by reference with no notify call, so rows change only after the adapter is refreshed;
     * a null list makes getItemCount return 0.
     */
    void setDetails(List<JobDetail> details) {
        this.details = details;
    }

    public void setNumberVisible(boolean numberVisible) {
        this.numberVisible = numberVisible;
    }

    void setProduceBatchEnabled(boolean produceBatchEnabled) {
        this.produceBatchEnabled = produceBatchEnabled;
    }

    void setHighlightMode(boolean highlightMode) {
        this.highlightMode = highlightMode;
    }

    void setMoveOffMode(int moveOffMode) {
        this.moveOffMode = moveOffMode;
    }

    @Override
    public RecyclerView.ViewHolder findViewHolder(View view) {
        // Works only after onAttachedToRecyclerView has stored recyclerView; before that the field
        // is null.
        return this.recyclerView.getChildViewHolder(view);
    }

    @Override
    public int getSwipeWidth(RecyclerView.ViewHolder holder) {
        ViewHolder viewHolder = (ViewHolder) holder;

        // The swipe distance is the operate panel's width from its layout params, which this
        // adapter never changes, so it comes from the item layout.
        return viewHolder.mLayoutOperate.getLayoutParams().width;
    }

    @Override
    public int getItemCount() {
        return this.details == null ? 0 : this.details.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Each attach adds another touch listener and overwrites recyclerView, so attaching to a
        // second list leaves the first list's listener in place.
        this.recyclerView = recyclerView;
        SwipeItemTouchListener touchListener = new SwipeItemTouchListener(recyclerView.getContext(), this);
        touchListener.registerAdapterObserver(this);
        this.recyclerView.addOnItemTouchListener(touchListener);
    }

    @Override
    public boolean isSwipeable(int position) {
        return true;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_move_detail_content)
        GoodsCardView mGoodsCardView;

        @BindView(R.id.item_move_operate)
        RelativeLayout mLayoutOperate;

        public ViewHolder(View itemView) {
            super(itemView);

            // Fills mGoodsCardView and mLayoutOperate through the matching _ViewBinding class; the
            // returned Unbinder is not kept.
            ButterKnife.bind(this, itemView);
        }

    }

}
