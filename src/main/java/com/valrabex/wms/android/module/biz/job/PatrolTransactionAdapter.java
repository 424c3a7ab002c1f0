/*
 * Shows a patrol job's details as goods-card rows in a RecyclerView, each with an operate area
 * that a swipe reveals. The activity passes in the list through setDetails and the locator code
 * through setLocatorCode. Row actions leave the adapter as default-EventBus events for subscribers
 * to handle: a card click posts an edit-number event, and an operate-area click posts a delete
 * event. Picture taps instead open a box-rule or picture screen directly. onAttachedToRecyclerView
 * installs the swipe touch listener, which calls back through the SwipeAdapter methods to find row
 * holders and measure the operate area.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.event3.EditJobDetailNumEvent;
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

/**
 * 任务明细适配器
 */
public class PatrolTransactionAdapter extends RecyclerView.Adapter<PatrolTransactionAdapter.ViewHolder>
        implements SwipeItemTouchListener.SwipeAdapter {

    /**
     * 明细
     */
    private List<JobDetail> details;
    /**
     * 商品卡渲染
     */
    private final GoodsCardRenderer cardBinder;
    /**
     * 上下文
     */
    private final Context context;
    /**
     * 库位编码
     */
    private String locatorCode;
    /**
     * 列表视图
     */
    private RecyclerView recyclerView;

    /**
     * Card clicks post an EditJobDetailNumEvent and the operate area posts a DeleteJobDetailEvent on the
     * default EventBus. Picture clicks open box rules or pictures directly.
     */
    PatrolTransactionAdapter(Context context) {
        this.context = context;
        // One renderer is shared by every row. Its callbacks receive the Sku bound into that card,
        // which is always a JobDetail because onBindViewHolder only binds list entries.
        this.cardBinder = new GoodsCardRenderer(context, new SkuActionListener() {
            @Override
            public void onSkuClick(View v, Sku sku) {
                JobDetail jobDetail = (JobDetail) sku;
                EventBus.getDefault().post(new EditJobDetailNumEvent(jobDetail));
            }

            @Override
            public void onSkuSelect(View v, Sku sku) {

            }

            @Override
            public void onSkuEdit(View v, Sku sku) {

            }

            @Override
            public void onSkuDelete(View v, Sku sku) {
                JobDetail detail = (JobDetail) sku;
                // 箱类明细查看箱规，其余查看商品图片
                if (detail.getType() == LocInvType.BOX.key) {
                    // A detail with no box type falls back to BoxType.UNIQUE.key, so the box-rule
                    // screen always receives a type.
                    BoxRuleDetailActivity.start(context, detail.getBoxType() != null ? detail.getBoxType() : BoxType.UNIQUE.key,
                            detail.getBoxRuleId(), detail.getBoxCode(), detail.getBoxSpec(), detail.getSkuTypeNum(), detail.getSkuNum(),
                            detail.getBoxTime(), detail.getBoxer());
                } else {
                    PictureViewExtData data = new PictureViewExtData();
                    // Uses the code last given to setLocatorCode, or null if that was never
                    // called.
                    data.setLocatorCode(locatorCode);
                    PictureViewWithFastJumpActivity.startWithData(context, detail, data, null,
                            Collections.singletonList(ModuleType.LOC_BOX.name()));
                }
            }

            @Override
            public void onSkuLongClick(View v, Sku sku) {

            }
        });
    }

    /**
     * Keeps the caller's list as given; RecyclerView shows changes to it only after the adapter is
     * notified.
     */
    public void setDetails(List<JobDetail> details) {
        this.details = details;
    }

    void setLocatorCode(String locatorCode) {
        this.locatorCode = locatorCode;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_row_job_clear_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // position indexes the list from setDetails. The list is non-null here whenever
        // getItemCount reported rows, since a null list yields zero.
        final JobDetail detail = details.get(position);
        GoodsCardView mGoodsCardView = holder.mGoodsCardView;
        cardBinder.bind(mGoodsCardView, detail);
        // Replaced on every bind, so a recycled holder posts the detail it currently shows rather
        // than one bound earlier.
        holder.mLayoutOperate.setOnClickListener(v -> EventBus.getDefault().post(new DeleteJobDetailEvent(detail)));
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty, so the view shows no rows instead of failing.
        return details != null ? details.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stored for findViewHolder, which the swipe listener calls to map a touched child view
        // back to its holder.
        this.recyclerView = recyclerView;
        // The swipe listener gets this adapter as its SwipeAdapter, for the per-row questions
        // below.
        SwipeItemTouchListener swipeItemTouchListener = new SwipeItemTouchListener(recyclerView.getContext(), this);
        swipeItemTouchListener.registerAdapterObserver(this);
        this.recyclerView.addOnItemTouchListener(swipeItemTouchListener);
    }

    @Override
    public boolean isSwipeable(int position) {
        // Every row can be swiped open, whatever its detail type.
        return true;
    }

    @Override
    public RecyclerView.ViewHolder findViewHolder(View view) {
        // Depends on recyclerView having been set in onAttachedToRecyclerView, which happens
        // before the swipe listener exists to call this.
        return recyclerView.getChildViewHolder(view);
    }

    @Override
    public int getSwipeWidth(RecyclerView.ViewHolder holder) {
        ViewHolder itemHolder = (ViewHolder) holder;
        // The swipe distance is the operate area's declared layout width, not its measured width,
        // so the row opens exactly as far as the layout specifies.
        return itemHolder.mLayoutOperate.getLayoutParams().width;
    }

    /**
     * Its fields are filled in the constructor, so onBindViewHolder can use them on the first
     * bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(2131296713)
        GoodsCardView mGoodsCardView;
        @BindView(2131296785)
        View mLayoutOperate;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind looks up the matching ViewHolder binding and assigns both annotated
            // fields from itemView before the holder is returned.
            ButterKnife.bind(this, itemView);
        }
    }
}
