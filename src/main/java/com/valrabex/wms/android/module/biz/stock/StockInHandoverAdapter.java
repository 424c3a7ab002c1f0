/*
 * Shows stock-in applies as rows in a RecyclerView and turns taps into EventBus events rather than
 * callbacks. setApplyList supplies the data, and setPackageMode switches between a selection mode
 * and a package mode. onBindViewHolder reads both and stores the apply as a tag on the row and on
 * its operate area, and the listeners created in onCreateViewHolder read that tag back. In package
 * mode the package line is shown and rows can be swiped to reveal the operate area, whose tap
 * posts a delete event. onAttachedToRecyclerView wires up the swipe handling, which calls back
 * into findViewHolder, isSwipeable and getSwipeWidth.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.event.stockin.EditStockInApplyPackageEvent;
import com.valrabex.wms.android.event.stockin.DeleteStockInApplyEvent;
import com.valrabex.wms.android.event.stockin.SelectStockInApplyEvent;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.stock.StockInApply;
import com.valrabex.wms.android.model.stock.StockInApplyType;
import com.valrabex.wms.android.widget.SwipeItemTouchListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StockInHandoverAdapter extends RecyclerView.Adapter<StockInHandoverAdapter.ViewHolder> implements SwipeItemTouchListener.SwipeAdapter {
    private final Context context;
    /**
     * May stay null, in which case getItemCount reports zero rows.
     */
    private List<StockInApply> applyList;
    private boolean packageMode = false;
    /**
     * Set only in onAttachedToRecyclerView. findViewHolder dereferences it, so it must not be used
     * before the adapter is attached.
     */
    private RecyclerView recyclerView;

    public StockInHandoverAdapter(Context context) {
        this.context = context;
    }

    /**
     * The apply comes from the tag set in onBindViewHolder. packageMode is read at click time, so
     * a mode change alters the posted event (EditStockInApplyPackageEvent or SelectStockInApplyEvent) without a
     * rebind.
     */
    private void postApplyEvent(View view) {
        StockInApply apply = (StockInApply) view.getTag();
        if (this.packageMode) {
            EventBus.getDefault().post(new EditStockInApplyPackageEvent(apply));
        } else {
            EventBus.getDefault().post(new SelectStockInApplyEvent(apply));
        }
    }

    @Override
    public void onBindViewHolder(StockInHandoverAdapter.ViewHolder holder, int position) {
        // Each visibility below is set in both branches because holders are recycled and would
        // otherwise keep the state of a previous apply.
        StockInApply apply = this.applyList.get(position);

        if (StringUtils.isEmpty(apply.getApplyCode())) {
            holder.mLayoutApplyCode.setVisibility(View.GONE);
        } else {
            holder.mLayoutApplyCode.setVisibility(View.VISIBLE);
        }

        if (this.packageMode) {
            holder.mLayoutPackage.setVisibility(View.VISIBLE);
        } else {
            holder.mLayoutPackage.setVisibility(View.GONE);
        }

        holder.mTvApplyCode.setText(apply.getApplyCode());
        holder.mTvExtApplyCode.setText(apply.getExtApplyCode());
        // The type label is looked up only when a type is present. A null type passes null to
        // setText, which leaves the text view blank.
        Integer applyType = apply.getApplyType();
        String applyTypeVal = null;
        if (applyType != null) {
            applyTypeVal = StockInApplyType.getValueByKey(this.context, applyType);
        }
        holder.mTvApplyType.setText(applyTypeVal);
        holder.mTvDelivery.setText(apply.getDeliveryName());
        holder.mTvExpressNo.setText(apply.getExpressNo());
        holder.mTvPackage.setText(apply.getPackageNum());

        // Both tags are read back by the listeners from onCreateViewHolder. They must be refreshed
        // on every bind, or a recycled row would post its previous apply.
        holder.itemView.setTag(apply);
        holder.mLayoutOperate.setTag(apply);
    }

    @Override
    public StockInHandoverAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(2131493324, parent, false);
        StockInHandoverAdapter.ViewHolder holder = new StockInHandoverAdapter.ViewHolder(itemView);
        // Listeners are attached once per holder, not once per bind, and find their apply through
        // the view tag at tap time.
        holder.itemView.setOnClickListener(v -> StockInHandoverAdapter.this.postApplyEvent(v));
        holder.mLayoutOperate.setOnClickListener(v -> {
            StockInApply apply = (StockInApply) v.getTag();
            EventBus.getDefault().post(new DeleteStockInApplyEvent(apply));
        });
        return holder;
    }

    /**
     * Replaces the list without notifying the adapter, so the caller must notify it before the
     * rows change.
     */
    public void setApplyList(List<StockInApply> applyList) {
        this.applyList = applyList;
    }

    /**
     * Does not rebind. The package line's visibility changes only on the next bind, while clicks
     * and isSwipeable see the new value at once.
     */
    public void setPackageMode(boolean packageMode) {
        this.packageMode = packageMode;
    }

    @Override
    public RecyclerView.ViewHolder findViewHolder(View view) {
        // Resolves a touched child view to its holder for the swipe listener.
        return this.recyclerView.getChildViewHolder(view);
    }

    // Rows can only be swiped open in package mode.
    @Override
    public boolean isSwipeable(int position) {
        return this.packageMode;
    }

    @Override
    public int getSwipeWidth(RecyclerView.ViewHolder viewHolder) {
        // A handover row reports the width from its operate area's layout params as its swipe
        // width. Any other holder type gets 0.
        if (viewHolder instanceof StockInHandoverAdapter.ViewHolder) {
            StockInHandoverAdapter.ViewHolder holder = (StockInHandoverAdapter.ViewHolder) viewHolder;
            return holder.mLayoutOperate.getLayoutParams().width;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        return this.applyList != null ? this.applyList.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The reference is stored before the listener is built, so findViewHolder works once the
        // listener calls back. The listener is also registered as an observer of this adapter.
        this.recyclerView = recyclerView;
        SwipeItemTouchListener swipeItemTouchListener = new SwipeItemTouchListener(this.recyclerView.getContext(), this);
        swipeItemTouchListener.registerAdapterObserver(this);
        this.recyclerView.addOnItemTouchListener(swipeItemTouchListener);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(2131296615)
        View mLayoutApplyCode;
        @BindView(2131297277)
        TextView mTvApplyCode;
        @BindView(2131297398)
        TextView mTvExtApplyCode;
        @BindView(2131297281)
        TextView mTvApplyType;
        @BindView(2131296674)
        View mLayoutDelivery;
        @BindView(2131297372)
        TextView mTvDelivery;
        @BindView(2131297397)
        TextView mTvExpressNo;
        @BindView(2131296791)
        View mLayoutPackage;
        @BindView(2131297712)
        TextView mTvPackage;
        @BindView(2131296785)
        View mLayoutOperate;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
