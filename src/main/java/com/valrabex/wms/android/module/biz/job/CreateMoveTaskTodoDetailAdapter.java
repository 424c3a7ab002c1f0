/*
 * Feeds a RecyclerView with the pending JobDetail rows of a move task, drawing each row as a goods
 * card through one shared GoodsCardRenderer and offering a swipe-to-reveal operate area. User
 * actions leave the adapter only as EventBus posts (edit quantity, delete) or as screen launches,
 * so the owning screen changes the list. The list comes from setJobDetails by reference, and that
 * method does not notify, so callers must refresh the adapter themselves. Swipe support is wired
 * when the adapter is attached, which also captures the RecyclerView that findViewHolder uses.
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
import com.valrabex.wms.android.R;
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

/**
 * 创建移动任务-待执行Adapter
 */
class CreateMoveTaskTodoDetailAdapter extends RecyclerView.Adapter<CreateMoveTaskTodoDetailAdapter.ViewHolder> implements SwipeItemTouchListener.SwipeAdapter {

    private final Context context;
    /**
     * Null until setJobDetails is called; getItemCount treats null as an empty list.
     */
    private List<JobDetail> jobDetails;
    /**
     * Only read during binding, so a change shows on rows only after they are rebound.
     */
    private boolean checkable = false;
    /**
     * Set in onAttachedToRecyclerView; findViewHolder dereferences it, so swipe lookups need the
     * adapter to be attached first.
     */
    private RecyclerView recyclerView;

    private final GoodsCardRenderer goodsCardRenderer;

    CreateMoveTaskTodoDetailAdapter(Context context) {
        this.context = context;
        // One renderer and listener serve every row; the listener casts each Sku back to
        // JobDetail, so only JobDetail items may be bound through this renderer.
        goodsCardRenderer = new GoodsCardRenderer(context, new SkuActionListener() {
            @Override
            public void onSkuSelect(View view, Sku sku) {

            }

            @Override
            public void onSkuClick(View view, Sku sku) {
                JobDetail jobDetail = (JobDetail) sku;
                // Tapping a card asks the listening screen to edit this detail's quantity.
                EventBus.getDefault().post(new EditJobDetailNumEvent(jobDetail));
            }

            @Override
            public void onSkuEdit(View view, Sku sku) {

            }

            @Override
            public void onSkuDelete(View view, Sku sku) {
                JobDetail jobDetail = (JobDetail) sku;
                // This callback opens a detail view: box-type rows show the box rule screen, other
                // rows open the picture viewer at the source locator.
                if (jobDetail.getType() == LocInvType.BOX.key) {
                    // A missing box type falls back to BoxType.UNIQUE's key.
                    BoxRuleDetailActivity.start(CreateMoveTaskTodoDetailAdapter.this.context, jobDetail.getBoxType() == null ? BoxType.UNIQUE.key : jobDetail.getBoxType(),
                            jobDetail.getBoxRuleId(), jobDetail.getBoxCode(), jobDetail.getBoxSpec(), jobDetail.getSkuTypeNum(), jobDetail.getSkuNum(), jobDetail.getBoxTime(), jobDetail.getBoxer());
                } else {
                    PictureViewExtData data = new PictureViewExtData();
                    data.setLocatorCode(jobDetail.getSourceLocatorCode());
                    // The picture viewer is limited to the LOC_BOX module through a one-element
                    // list.
                    PictureViewWithFastJumpActivity.startWithData(CreateMoveTaskTodoDetailAdapter.this.context, jobDetail, data, null, Collections.singletonList(ModuleType.LOC_BOX.name()));
                }
            }

            @Override
            public void onSkuLongClick(View view, Sku sku) {

            }
        });
    }

    @Override
    public void onBindViewHolder(final CreateMoveTaskTodoDetailAdapter.ViewHolder viewHolder, int position) {
        final JobDetail jobDetail = jobDetails.get(position);
        // Writes a 1-based position into the shared model on every bind, e.g. the third row gets
        // "3", so numbers follow the current order after items move or are removed.
        jobDetail.setOrderNo(String.valueOf(position + 1));

        GoodsCardView mGoodsCardView = viewHolder.mGoodsCardView;

        goodsCardRenderer.bind(mGoodsCardView, jobDetail, false, false, checkable);
        // A new listener capturing this row's jobDetail is set on each bind, so a recycled holder
        // never posts the item it showed before.
        viewHolder.mLayoutOperate.setOnClickListener(v -> EventBus.getDefault().post(new DeleteJobDetailEvent(jobDetail)));
    }

    @Override
    public CreateMoveTaskTodoDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_create_move_task, parent, false);
        return new ViewHolder(view);
    }

    void setJobDetails(final List<JobDetail> jobDetails) {
        this.jobDetails = jobDetails;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.view_goods_card)
        GoodsCardView mGoodsCardView;

        @BindView(R.id.layout_operate)
        RelativeLayout mLayoutOperate;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    @Override
    public RecyclerView.ViewHolder findViewHolder(View itemView) {
        // Depends on recyclerView, which is only set once onAttachedToRecyclerView has run.
        return recyclerView.getChildViewHolder(itemView);
    }

    @Override
    public boolean isSwipeable(int position) {
        return true;
    }

    @Override
    public int getSwipeWidth(RecyclerView.ViewHolder viewHolder) {
        // The swipe distance is the operate layout's declared width, so that layout needs a fixed
        // width rather than a match or wrap constant.
        return ((ViewHolder) viewHolder).mLayoutOperate.getLayoutParams().width;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        return jobDetails == null ? 0 : jobDetails.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;

        // Each attach creates a new swipe listener, registers it for this adapter's data changes
        // and adds it to the RecyclerView's touch handling.
        SwipeItemTouchListener swipeListener = new SwipeItemTouchListener(recyclerView.getContext(), this);
        swipeListener.registerAdapterObserver(this);
        this.recyclerView.addOnItemTouchListener(swipeListener);
    }

}
