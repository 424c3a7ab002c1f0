/*
 * Shows a list of JobDetail rows in a RecyclerView as goods cards, and each row can swipe open an
 * operate area that deletes it. The caller supplies the list and the display flags. Each bind
 * draws the card through GoodsCardRenderer, then sets progress, in-batch and produce-batch
 * visibility from those flags. Row actions do not change the list here: they post
 * EditJobDetailNumEvent or DeleteJobDetailEvent on EventBus for a subscriber to act on, or open
 * the picture view. Swiping is handled by a SwipeItemTouchListener, which is added when the
 * adapter is attached to its RecyclerView.
 */
package com.valrabex.wms.android.module.biz.job;

import com.valrabex.wms.android.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.android.widget.goodscard.model.ProduceBatchShowType;
import com.valrabex.wms.android.event3.EditJobDetailNumEvent;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.event3.DeleteJobDetailEvent;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.goods.PictureViewExtData;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.widget.SwipeItemTouchListener;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LocatorBoxAdapter extends RecyclerView.Adapter<LocatorBoxAdapter.ViewHolder> implements SwipeItemTouchListener.SwipeAdapter {
    private final Context context;
    private final GoodsCardRenderer cardHelper;

    /**
     * The three flags are read only at bind time, and their setters do not notify. Rows already on
     * screen keep their old state until the caller triggers a rebind.
     */
    private boolean inBatchEnabled = false;
    private boolean produceBatchEnabled = false;
    private boolean progressVisible = true;

    /**
     * Kept as the given list and read directly by onBindViewHolder and getItemCount.
     */
    private List<JobDetail> details;
    /**
     * Set in onAttachedToRecyclerView. findViewHolder depends on it, so findViewHolder cannot work
     * before the adapter is attached.
     */
    private RecyclerView recyclerView;

    LocatorBoxAdapter(Context context) {
        this.context = context;
        // A tap posts EditJobDetailNumEvent on EventBus, and delete opens the picture view with the SKU's
        // source locator code. Select, long click and edit do nothing. Both casts assume the
        // card's tag is a JobDetail.
        this.cardHelper = new GoodsCardRenderer(context, new SkuActionListener() {
            @Override
            public void onSkuClick(View view, Sku tag) {
                JobDetail sku = (JobDetail) tag;
                EventBus.getDefault().post(new EditJobDetailNumEvent(sku));
            }

            @Override
            public void onSkuDelete(View view, Sku tag) {
                JobDetail rSku = (JobDetail) tag;
                PictureViewExtData pictureViewExtData = new PictureViewExtData();
                pictureViewExtData.setLocatorCode(rSku.getSourceLocatorCode());
                PictureViewWithFastJumpActivity.startWithData(context, rSku, pictureViewExtData, null, Collections.singletonList(ModuleType.LOC_BOX.name()));
            }

            @Override
            public void onSkuSelect(View view, Sku tag) {
                // do nothing
            }

            @Override
            public void onSkuLongClick(View view, Sku tag) {
                // do nothing
            }

            @Override
            public void onSkuEdit(View view, Sku tag) {
                // do nothing
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(2131493162, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // details is never null here, because getItemCount returns 0 for a null list and no
        // positions are then bound.
        final JobDetail detail = details.get(position);

        GoodsCardView mGoodsCardView = holder.mGoodsCardView;
        cardHelper.bind(mGoodsCardView, detail);

        mGoodsCardView.setProgressVisibility(progressVisible);
        // The in-batch line shows only when all three conditions hold. For example, with
        // inBatchEnabled true and the detail's in-batch flag on, an empty in-batch number still
        // hides the line.
        mGoodsCardView.setInBatchVisibility(inBatchEnabled
                && detail.getEnableInBatchSn() && StringUtils.isNotEmpty(detail.getInBatchNo()));
        // && binds tighter than ?:, so the whole three-part condition chooses between
        // SINGLE_DISABLE.key and NONE.key.
        mGoodsCardView.setProduceBatchVisibility(produceBatchEnabled
                && detail.getEnableProduceBatchSn() && StringUtils.isNotEmpty(detail.getProduceBatchNo()) ? ProduceBatchShowType.SINGLE_DISABLE.key : ProduceBatchShowType.NONE.key);

        // The click listener is replaced on every bind and captures this row's detail. A recycled
        // holder therefore posts the delete event for the row it currently shows.
        holder.mLayoutOperate.setOnClickListener(view -> EventBus.getDefault().post(new DeleteJobDetailEvent(detail)));
    }

    /**
     * Does not notify the RecyclerView; the caller must do so after replacing the list.
     */
    public void setDetails(List<JobDetail> details) {
        this.details = details;
    }

    public void setInBatchEnabled(boolean inBatchEnabled) {
        this.inBatchEnabled = inBatchEnabled;
    }

    public void setProduceBatchEnabled(boolean produceBatchEnabled) {
        this.produceBatchEnabled = produceBatchEnabled;
    }

    public void setProgressVisible(boolean progressVisible) {
        this.progressVisible = progressVisible;
    }

    @Override
    public RecyclerView.ViewHolder findViewHolder(View view) {
        return recyclerView.getChildViewHolder(view);
    }

    @Override
    public int getSwipeWidth(RecyclerView.ViewHolder viewHolder) {
        // The swipe width reported for a row is the operate area's layout-params width.
        return ((ViewHolder) viewHolder).mLayoutOperate.getLayoutParams().width;
    }

    @Override
    public int getItemCount() {
        return details == null ? 0 : details.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // A new swipe listener is created and added on every attach, and this adapter is
        // registered with it as the observed adapter.
        SwipeItemTouchListener listener = new SwipeItemTouchListener(recyclerView.getContext(), this);
        listener.registerAdapterObserver(this);
        recyclerView.addOnItemTouchListener(listener);
    }

    @Override
    public boolean isSwipeable(int position) {
        // Every row can be swiped, whatever its position.
        return true;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.goods_card_view)
        GoodsCardView mGoodsCardView;
        @BindView(R.id.layout_operate)
        View mLayoutOperate;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
