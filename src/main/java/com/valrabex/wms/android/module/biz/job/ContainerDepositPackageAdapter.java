/*
 * Rows are numbered from one and tied to their consign through the operate area's tag. Swipe
 * handling comes from a SwipeItemTouchListener created when the adapter is attached to a
 * RecyclerView. Through SwipeAdapter, that listener asks this adapter which rows may swipe, how
 * wide the revealed area is and which holder owns a touched view. The adapter never removes items
 * itself; it only posts the event.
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

import com.valrabex.wms.android.event3.DeleteContainerPackageEvent;
import com.valrabex.wms.android.model.equipment.ContainerConsign;
import com.valrabex.wms.android.widget.SwipeItemTouchListener;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Numbered list of consigns whose rows can be swiped to reveal an operate area; tapping it sends a
 * DeleteContainerPackageEvent for that row's consign.
 */
public class ContainerDepositPackageAdapter extends RecyclerView.Adapter<ContainerDepositPackageAdapter.ViewHolder> implements
    SwipeItemTouchListener.SwipeAdapter {

    private Context context;
    private List<ContainerConsign> consigns;
    /**
     * Set only in onAttachedToRecyclerView, and findViewHolder depends on it, so it is usable only
     * after the adapter is attached.
     */
    private RecyclerView recyclerView;

    ContainerDepositPackageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ContainerConsign consign = consigns.get(position);
        // Position 0 is shown as 1. and position 4 as 5. The numbers follow the current position,
        // so they shift when the list changes and is redrawn.
        holder.mTvNo.setText(String.format(Locale.getDefault(), "%d.", position + 1));
        holder.mTvPackage.setText(consign.getConsignCode());
        // Storing the consign on the view lets the single click listener made in
        // onCreateViewHolder read whichever consign the recycled holder currently shows.
        holder.mLayoutOperate.setTag(consign);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(2131493023,
                parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mLayoutOperate.setOnClickListener(v -> {
            ContainerConsign consign = (ContainerConsign) v.getTag();
            // A plain post reaches only the subscribers registered at that moment.
            EventBus.getDefault().post(new DeleteContainerPackageEvent(consign));
        });
        return viewHolder;
    }

    void setConsigns(List<ContainerConsign> consigns) {
        this.consigns = consigns;
    }

    @Override
    public RecyclerView.ViewHolder findViewHolder(View view) {
        return recyclerView.getChildViewHolder(view);
    }

    @Override
    public boolean isSwipeable(int position) {
        // Every row can be swiped.
        return true;
    }

    @Override
    public int getSwipeWidth(RecyclerView.ViewHolder viewHolder) {
        // The revealed width is the operate area's layout width, and other holder types report 0.
        if (viewHolder instanceof ViewHolder) {
            return ((ViewHolder) viewHolder).mLayoutOperate.getLayoutParams().width;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        return consigns != null ? consigns.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // The listener is given this adapter both as its SwipeAdapter and as the adapter whose
        // data changes it observes.
        SwipeItemTouchListener listener = new SwipeItemTouchListener(context, this );
        listener.registerAdapterObserver(this );
        this.recyclerView.addOnItemTouchListener(listener);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(2131297697)
        TextView mTvNo;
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
