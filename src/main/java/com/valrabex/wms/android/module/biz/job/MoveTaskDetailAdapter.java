/*
 * Shows the job details of a move task as goods cards in a RecyclerView and turns card actions
 * into EventBus events or screen launches. One GoodsCardRenderer, built in the constructor with a
 * SkuActionListener, draws every row, and the editMode flag set at construction decides which card
 * actions respond. In edit mode, rows that pass isSwipeable can be swiped open to reveal an
 * operate button whose layout width sets the swipe distance. Callers hand over the detail list and
 * the selection list through setters, which only store the references and do not redraw the list.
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
import com.valrabex.wms.android.event3.EditMoveBoxEvent;
import com.valrabex.wms.android.event3.DeleteJobDetailEvent;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseDetail;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.PictureViewExtData;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.job.JobMode;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;
import com.valrabex.wms.android.widget.SwipeItemTouchListener;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 移动任务详情页面商品列表 Adapter
 */
class MoveTaskDetailAdapter extends RecyclerView.Adapter<MoveTaskDetailAdapter.ViewHolder>
        implements SwipeItemTouchListener.SwipeAdapter {

    /**
     * Shared by every row; its listener reads editMode when a card is tapped, not when it is
     * built.
     */
    private final GoodsCardRenderer goodsCardHelper;
    private List<JobDetail> details;
    /**
     * Checked with contains(), so a row shows as selected only if an equal JobDetail is in this
     * list; null means no row is selected.
     */
    private List<JobDetail> selectedDetails;
    private final Context context;
    /**
     * Set in onAttachedToRecyclerView, so findViewHolder works only after the adapter has been
     * attached.
     */
    private RecyclerView recyclerView;
    private boolean editMode = false;
    private boolean checkable = false;

    private MoveTaskDetailAdapter(Context context) {
        this.context = context;

        // 商品卡片
        goodsCardHelper = new GoodsCardRenderer(context, new SkuActionListener() {
            @Override
            public void onSkuClick(View view, Sku sku) {
                // Tapping a card posts the quantity edit event only outside edit mode; the cast
                // relies on every Sku handed back being a JobDetail, as onBindViewHolder passes.
                if (editMode) return;

                EventBus.getDefault().post(new EditJobDetailNumEvent((JobDetail) sku));
            }

            @Override
            public void onSkuLongClick(View view, Sku sku) {

            }

            @Override
            public void onSkuSelect(View view, Sku sku) {
                if (editMode) return;

                JobDetail detail = (JobDetail) sku;
                // Only box-type rows react to select, and only outside edit mode.
                if (detail.getType() == LocInvType.BOX.key) EventBus.getDefault().post(new EditMoveBoxEvent(detail));
            }

            @Override
            public void onSkuEdit(View view, Sku sku) {
                // The edit action works only in edit mode, the reverse of tap and select.
                if (!editMode) return;

                EventBus.getDefault().post(new EditJobLocatorEvent((JobDetail) sku));
            }

            @Override
            public void onSkuDelete(View view, Sku sku) {
                // This callback opens detail screens rather than deleting: box rows open the box
                // rule page, with the box type falling back to UNIQUE when it is null, and all
                // other rows open the picture view.
                final JobDetail detail = (JobDetail) sku;
                if (detail.getType() == LocInvType.BOX.key) {
                    // 整托查看整托规则
                    BoxRuleDetailActivity.start(MoveTaskDetailAdapter.this.context
                            , detail.getBoxType() != null ? detail.getBoxType() : BoxType.UNIQUE.key
                            , detail.getBoxRuleId(), detail.getBoxCode(), detail.getBoxSpec()
                            , detail.getSkuTypeNum(), detail.getSkuNum()
                            , detail.getBoxTime(), detail.getBoxer());
                } else {
                    PictureViewExtData data = new PictureViewExtData();
                    // In edit mode the picture view gets the target locator, otherwise the source
                    // locator.
                    data.setLocatorCode(editMode ? detail.getTargetLocatorCode() : detail.getSourceLocatorCode());
                    PictureViewWithFastJumpActivity.startWithData(MoveTaskDetailAdapter.this.context
                            , detail, data, null, Collections.singletonList(ModuleType.LOC_BOX.name()));
                }
            }
        });
    }

    /**
     * editMode is set after the private constructor builds the renderer, which works because the
     * listener reads the field at click time.
     */
    MoveTaskDetailAdapter(Context context, boolean editMode) {
        this(context);
        this.editMode = editMode;
    }

    void setDetails(List<JobDetail> details) {
        this.details = details;
    }

    void setSelectedDetails(List<JobDetail> details) {
        this.selectedDetails = details;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.module_item_move_task_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final JobDetail detail = details.get(position);
        // The order number is rewritten on every bind from the row position, for example position
        // 0 gives "1", so it follows the row's current place in the list.
        detail.setOrderNo(String.valueOf(position + 1));

        // 商品卡片
        holder.mLayoutOperate.setBackgroundResource(StringUtils.isEmpty(detail.getParentId()) ? R.color.color_red : R.color.color_gray);
        // Rows without a parent id get a red operate button with the destroy text; rows with one
        // get gray with the release text.
        holder.mTvOperate.setText(StringUtils.isEmpty(detail.getParentId()) ? R.string.str_destroy : R.string.str_release);
        // The selected flag is true only when a selection list exists and contains this detail;
        // checkable is passed straight through.
        goodsCardHelper.bind(holder.mGoodsCardView, detail, selectedDetails != null && selectedDetails.contains(detail), false, checkable);

        // Only rows of the SKU inventory type get the operate click, and only in edit mode.
        if (editMode && detail.getType() == LocInvType.SKU.key) {
            // The operate tap posts SplitJobDetailEvent for rows without a parent id and
            // DeleteJobDetailEvent for rows with one.
            holder.mLayoutOperate.setOnClickListener(v -> EventBus.getDefault().post(StringUtils.isEmpty(detail.getParentId())
                    ? new SplitJobDetailEvent(detail) : new DeleteJobDetailEvent(detail)));
        }
    }

    @Override
    public RecyclerView.ViewHolder findViewHolder(View view) {
        // Depends on the recyclerView field, so it needs the adapter to be attached first.
        return recyclerView.getChildViewHolder(view);
    }

    @Override
    public boolean isSwipeable(int position) {
        boolean itemable = false;
        // Bounds check, for example with 3 details only positions 0 to 2 pass; a null list or a
        // position out of range returns false.
        if (details != null && position >= 0 && position <= details.size() - 1) {
            BaseDetail detail = details.get(position);
            // Swipeable only in edit mode and only when the row type equals JobMode.SKU.key.
            itemable = editMode && JobMode.SKU.key == detail.getType();
        }
        return itemable;
    }

    @Override
    public int getSwipeWidth(RecyclerView.ViewHolder holder) {
        // The swipe distance is the declared layout width of the operate view, so it changes
        // whenever the row layout's width for that view changes.
        return ((ViewHolder) holder).mLayoutOperate.getLayoutParams().width;
    }

    @Override
    public int getItemCount() {
        // A list that has not been set yet shows as zero rows.
        return details != null ? details.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        MoveTaskDetailAdapter.this.recyclerView = recyclerView;
        // Each attach builds a new swipe listener, registers it as an observer of this adapter and
        // adds it to the RecyclerView.
        SwipeItemTouchListener touchListener = new SwipeItemTouchListener(recyclerView.getContext(), this);
        touchListener.registerAdapterObserver(this);
        this.recyclerView.addOnItemTouchListener(touchListener);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.gv_goods_card)
        GoodsCardView mGoodsCardView;
        @BindView(R.id.layout_operate)
        View mLayoutOperate;
        @BindView(R.id.tv_operate)
        TextView mTvOperate;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

}
