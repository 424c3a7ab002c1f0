/*
 * Feeds a RecyclerView of process job details. Each row shows a goods card, a label chosen from
 * the job's process type and the row's side, a nested one-item locator list, and a swipe-out
 * panel. Row actions do not call into the activity: quantity, split and delete taps go out as
 * EventBus events carrying the row's InvProcessDetail. For split and delete, that detail is read
 * from the view tag set at bind time. The owner supplies the rows with setDetails and the job kind
 * with setProcessType, and must notify afterwards. The adapter attaches its own swipe listener
 * when it is added to a RecyclerView.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event3.SplitProcessDetailEvent;
import com.valrabex.wms.android.event3.DeleteProcessDetailEvent;
import com.valrabex.wms.android.event3.EditInvProcessDetailNumEvent;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.job.InvProcessDetail;
import com.valrabex.wms.android.model.job.InvProcessDetailType;
import com.valrabex.wms.android.model.job.InvProcessType;
import com.valrabex.wms.android.widget.SwipeItemTouchListener;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The rows of a fast process job: products and materials as goods cards, each with its locator row
 * below (drawn by InvFastProcessDetailLocatorAdapter, where a product's locator is tapped to change
 * it). Tapping the quantity edits it. Product rows swipe open to split the row or, while the SKU
 * has another row, to delete it.
 */
class InvFastProcessDetailAdapter extends RecyclerView.Adapter<InvFastProcessDetailAdapter.ViewHolder>
        implements SwipeItemTouchListener.SwipeAdapter {

    /**
     * Used both to inflate rows and to build the nested locator adapters and the card renderer.
     */
    private final Context context;
    private final GoodsCardRenderer goodsCardRenderer;
    /**
     * Set in onAttachedToRecyclerView; findViewHolder relies on it, so it stays null until the
     * adapter is attached.
     */
    private RecyclerView recyclerView;

    /**
     * Shared with the caller, not copied; null is treated as an empty list.
     */
    private List<InvProcessDetail> details;
    /**
     * Defaults to combine, so rows get combine labels until setProcessType is called.
     */
    private int processType = InvProcessType.COMBINE.key;

    InvFastProcessDetailAdapter(Context context) {
        this.context = context;
        // One renderer serves every row. Only onSkuClick acts, casting the Sku back to
        // InvProcessDetail; the cast holds because each card is bound with a detail from this
        // list.
        this.goodsCardRenderer = new GoodsCardRenderer(context, new SkuActionListener() {
            @Override
            public void onSkuClick(View view, Sku sku) {
                // the quantity was tapped
                EventBus.getDefault().post(new EditInvProcessDetailNumEvent((InvProcessDetail) sku));
            }

            @Override
            public void onSkuLongClick(View view, Sku sku) {
            }

            @Override
            public void onSkuSelect(View view, Sku sku) {
            }

            @Override
            public void onSkuEdit(View view, Sku sku) {
            }

            @Override
            public void onSkuDelete(View view, Sku sku) {
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_inv_fast_process_detail, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Each holder gets its own nested locator list and adapter, created once and reused on
        // every later bind.
        holder.mRvLocatorList.setLayoutManager(new LinearLayoutManager(context));
        holder.locatorAdapter = new InvFastProcessDetailLocatorAdapter(context);
        holder.mRvLocatorList.setAdapter(holder.locatorAdapter);
        // Split and delete listeners are set once per holder and find their detail through the
        // view tag, which onBindViewHolder refreshes, so a recycled holder posts the detail it now
        // shows.
        holder.mTvSplit.setOnClickListener(v -> EventBus.getDefault().post(new SplitProcessDetailEvent((InvProcessDetail) v.getTag())));
        holder.mTvDelete.setOnClickListener(v -> EventBus.getDefault().post(new DeleteProcessDetailEvent((InvProcessDetail) v.getTag())));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        InvProcessDetail detail = details.get(position);
        goodsCardRenderer.bind(holder.mGoodsCardView, detail);
        // Combine jobs turn materials into a product; split jobs the other way round. The label
        // tells which side of the job the row is on.
        boolean product = InvProcessDetailType.PRODUCT.key == detail.getType();
        // Example: in a split job a product row gets the split-product label. Any other process
        // type, including the combine default, uses the combine labels.
        if (InvProcessType.SPLIT.key == processType) {
            holder.mTvType.setText(product ? R.string.inv_fast_process_split_product : R.string.inv_fast_process_split_material);
        } else {
            holder.mTvType.setText(product ? R.string.inv_fast_process_combine_product : R.string.inv_fast_process_combine_material);
        }
        // The locator adapter gets a one-element list holding this same detail, so its single row
        // reflects this detail's locator.
        holder.locatorAdapter.setDetails(Collections.singletonList(detail));
        holder.locatorAdapter.notifyDataSetChanged();
        // Delete appears only when the detail reports itself deletable, while split stays visible
        // on every swiped row.
        holder.mTvDelete.setVisibility(detail.isDeletable() ? View.VISIBLE : View.GONE);
        holder.mTvSplit.setTag(detail);
        holder.mTvDelete.setTag(detail);
    }

    @Override
    public int getItemCount() {
        return details == null ? 0 : details.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // The swipe listener asks this adapter, through the SwipeAdapter methods below, which rows
        // may open and how far; it is also registered against this adapter.
        SwipeItemTouchListener swipeItemTouchListener = new SwipeItemTouchListener(recyclerView.getContext(), this);
        swipeItemTouchListener.registerAdapterObserver(this);
        recyclerView.addOnItemTouchListener(swipeItemTouchListener);
    }

    /**
     * The value comes from layout params, not from measurement, so it is usable before the panel
     * has been laid out.
     */
    @Override
    public int getSwipeWidth(RecyclerView.ViewHolder vh) {
        // layout_operate has a fixed width in the layout.
        return ((ViewHolder) vh).mLayoutOperate.getLayoutParams().width;
    }

    @Override
    public RecyclerView.ViewHolder findViewHolder(View itemView) {
        return recyclerView.getChildViewHolder(itemView);
    }

    /**
     * Only product rows can be split or deleted.
     */
    @Override
    public boolean isSwipeable(int position) {
        // A missing list or a position out of range, such as RecyclerView.NO_POSITION (-1) while a
        // row is being removed, means no swipe.
        if (details == null || position < 0 || position >= details.size()) {
            return false;
        }
        return InvProcessDetailType.PRODUCT.key == details.get(position).getType();
    }

    /**
     * The list is kept by reference; the caller notifies after setting or changing it.
     */
    void setDetails(List<InvProcessDetail> details) {
        this.details = details;
    }

    void setProcessType(int processType) {
        this.processType = processType;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.goods_card_view)
        GoodsCardView mGoodsCardView;
        @BindView(R.id.tv_type)
        TextView mTvType;
        @BindView(R.id.rv_locator_list)
        RecyclerView mRvLocatorList;
        @BindView(R.id.layout_operate)
        View mLayoutOperate;
        @BindView(R.id.tv_split)
        TextView mTvSplit;
        @BindView(R.id.tv_delete)
        TextView mTvDelete;

        /**
         * Filled in by onCreateViewHolder, not by view binding.
         */
        InvFastProcessDetailLocatorAdapter locatorAdapter;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
