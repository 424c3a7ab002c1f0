/*
 * Shows a list of bulk-packaged boxes in a RecyclerView and turns taps on a row into EventBus
 * events. onCreateViewHolder attaches one click listener to each action view of a new holder.
 * onBindViewHolder stores the row's BulkPackage as the tag of those same views, so a listener
 * always reads the package of the row the reused holder currently shows. When the adapter is
 * attached to a RecyclerView it installs a SwipeItemTouchListener and answers that listener's
 * callbacks. setPackages only replaces the list reference and calls no notify method.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.event.trade.SelectBulkPackagedBoxEvent;
import com.valrabex.wms.android.event.trade.PrintBulkPackagedBoxEvent;
import com.valrabex.wms.android.event.trade.EditBulkPackagedBoxEvent;
import com.valrabex.wms.android.event.trade.DeleteBulkPackagedBoxEvent;
import com.valrabex.wms.android.model.trade.BulkPackage;
import com.valrabex.wms.android.widget.SwipeItemTouchListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BulkPackagedBoxAdapter extends RecyclerView.Adapter<BulkPackagedBoxAdapter.ViewHolder> implements SwipeItemTouchListener.SwipeAdapter {

    private Context context;
    /**
     * Rows to show. This stays null until setPackages is called, and while it is null getItemCount
     * reports 0, so no row is bound.
     */
    private List<BulkPackage> packages;

    public BulkPackagedBoxAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position comes from RecyclerView and is below getItemCount, so packages is non-null
        // here.
        BulkPackage bp = packages.get(position);
        holder.mTvBoxCode.setText(bp.getPackageCode());
        holder.mTvSkuNum.setText(bp.getSkuSize());
        holder.mTvSkuTypeNum.setText(bp.getSkuTypes());
        holder.mTvPackagedWorker.setText(bp.getPacker());
        holder.mTvPackagedTime.setText(bp.getPackTime());
        // Setting the tags here rather than in onCreateViewHolder keeps them in step with the row
        // each time a holder is reused.
        holder.mTvEdit.setTag(bp);
        holder.mTvPrint.setTag(bp);
        holder.mTvDelete.setTag(bp);
        holder.mTvBoxCode.setTag(bp);
    }

    @Override
    public BulkPackagedBoxAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(2131492969, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Listeners are added once per holder, and the tag read at click time decides which
        // package the Edit, Delete, Print or Select event carries.
        holder.mTvEdit.setOnClickListener(v -> {
            BulkPackage tag = (BulkPackage) v.getTag();
            EventBus.getDefault().post(new EditBulkPackagedBoxEvent(tag));
        });
        holder.mTvDelete.setOnClickListener(v -> {
            BulkPackage tag = (BulkPackage) v.getTag();
            EventBus.getDefault().post(new DeleteBulkPackagedBoxEvent(tag));
        });
        holder.mTvPrint.setOnClickListener(v -> {
            BulkPackage tag = (BulkPackage) v.getTag();
            EventBus.getDefault().post(new PrintBulkPackagedBoxEvent(tag));
        });
        holder.mTvBoxCode.setOnClickListener(v -> {
            BulkPackage tag = (BulkPackage) v.getTag();
            EventBus.getDefault().post(new SelectBulkPackagedBoxEvent(tag));
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        return packages != null ? packages.size() : 0;
    }

    /**
     * Keeps the given list itself, so later changes to it show on the next bind.
     */
    public void setPackages(List<BulkPackage> packages) {
        this.packages = packages;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(2131297317)
        TextView mTvBoxCode;
        @BindView(2131297839)
        TextView mTvSkuTypeNum;
        @BindView(2131297837)
        TextView mTvSkuNum;
        @BindView(2131297719)
        TextView mTvPackagedWorker;
        @BindView(2131297718)
        TextView mTvPackagedTime;
        @BindView(2131297383)
        TextView mTvEdit;
        @BindView(2131297747)
        TextView mTvPrint;
        @BindView(2131297370)
        TextView mTvDelete;
        @BindView(2131296785)
        LinearLayout mLayoutOperate;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * 侧滑删除功能入口
     */
    private RecyclerView recyclerView;

    /**
     * Every row can be swiped open.
     */
    @Override
    public boolean isSwipeable(int position) {
        return true;
    }

    /**
     * Relies on onAttachedToRecyclerView having stored recyclerView first.
     */
    @Override
    public RecyclerView.ViewHolder findViewHolder(View view) {
        return recyclerView.getChildViewHolder(view);
    }

    /**
     * The swipe distance is the width in the operate layout's layout params, not a measured size.
     */
    @Override
    public int getSwipeWidth(RecyclerView.ViewHolder viewHolder) {
        return ((ViewHolder) viewHolder).mLayoutOperate.getLayoutParams().width;
    }

    /**
     * Keeps the RecyclerView for findViewHolder, then registers a swipe listener that uses this
     * adapter for its callbacks.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        SwipeItemTouchListener swipeItemTouchListener = new SwipeItemTouchListener(recyclerView.getContext(), this);
        swipeItemTouchListener.registerAdapterObserver(this);
        this.recyclerView.addOnItemTouchListener(swipeItemTouchListener);
    }

}
