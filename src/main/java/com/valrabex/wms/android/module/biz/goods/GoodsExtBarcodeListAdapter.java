/*
 * Shows each ExtBarcode as a numbered row, drawn in the overdue colour when the code is flagged
 * illegal. The list belongs to the activity and is passed by reference through setBarcodes, so the
 * activity must notify after changing it. Each row's operate area carries its ExtBarcode as a tag,
 * and a tap posts DeleteExtBarcodeEvent for the activity to remove that item. On attach, the
 * adapter installs a SwipeItemTouchListener that asks it whether a row may be swiped and how wide
 * the operate area is.
 */
package com.valrabex.wms.android.module.biz.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.select.DeleteExtBarcodeEvent;
import com.valrabex.wms.android.model.goods.ExtBarcode;
import com.valrabex.wms.android.widget.SwipeItemTouchListener;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists external barcodes from a list shared with the activity. A row posts a DeleteExtBarcodeEvent
 * when its operate area is tapped.
 */
public class GoodsExtBarcodeListAdapter extends RecyclerView.Adapter<GoodsExtBarcodeListAdapter.ViewHolder>
        implements SwipeItemTouchListener.SwipeAdapter {

    private Context context;

    private RecyclerView recyclerView;

    /**
     * Set only via setBarcodes; while it is null getItemCount reports 0, so onBindViewHolder is
     * not reached.
     */
    private List<ExtBarcode> barcodes;

    /**
     * Fixed at construction; gives the swipe answer for every row.
     */
    private boolean editable;

    public GoodsExtBarcodeListAdapter(Context context, boolean editable) {
        this.context = context;
        this.editable = editable;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        ExtBarcode extBarcode = barcodes.get(i);
        // The number comes from the position, so position 0 shows "1."; it changes only when rows
        // are rebound.
        viewHolder.mTvNo.setText(String.format(Locale.getDefault(), "%d.", i + 1));
        // Number and barcode share one colour: overdue for a flagged code, dark otherwise.
        viewHolder.mTvNo.setTextColor(extBarcode.isIllegal()
                ? context.getResources().getColor(R.color.overdue)
                : context.getResources().getColor(R.color.dark));
        viewHolder.mTvBarcode.setText(extBarcode.getBarcode());
        viewHolder.mTvBarcode.setTextColor(extBarcode.isIllegal()
                ? context.getResources().getColor(R.color.overdue)
                : context.getResources().getColor(R.color.dark));
        // The tag is reset on every bind, so a recycled holder's click reports the item it now
        // shows, not the one it was created for.
        viewHolder.mLayoutOperate.setTag(extBarcode);
        viewHolder.itemView.setTag(extBarcode);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_goods_ext_barcode, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // One listener per holder, set here once; it reads the tag at click time rather than
        // capturing an item.
        holder.mLayoutOperate.setOnClickListener((v) -> {
            ExtBarcode barcode = (ExtBarcode) v.getTag();
            EventBus.getDefault().post(new DeleteExtBarcodeEvent(barcode));
        });
        return holder;
    }

    public void setBarcodes(List<ExtBarcode> barcodes) {
        // Keeps the given reference without copying and issues no notify.
        this.barcodes = barcodes;
    }

    @Override
    public RecyclerView.ViewHolder findViewHolder(View view) {
        // recyclerView is null until onAttachedToRecyclerView assigns it.
        return recyclerView.getChildViewHolder(view);
    }

    @Override
    public boolean isSwipeable(int position) {
        // Same answer for every position.
        return editable;
    }

    @Override
    public int getSwipeWidth(RecyclerView.ViewHolder viewHolder) {
        // The swipe width equals the operate area's layout width from the row layout.
        return ((ViewHolder)viewHolder).mLayoutOperate.getLayoutParams().width;
    }

    @Override
    public int getItemCount() {
        return barcodes != null ? barcodes.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stored for findViewHolder; the swipe listener receives this adapter both as its
        // SwipeAdapter and as the adapter it observes.
        this.recyclerView = recyclerView;
        SwipeItemTouchListener swipeTouchListener = new SwipeItemTouchListener(recyclerView.getContext(), this);
        swipeTouchListener.registerAdapterObserver(this);
        this.recyclerView.addOnItemTouchListener(swipeTouchListener);
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor, before onCreateViewHolder attaches
     * its click listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_no)
        TextView mTvNo;

        @BindView(R.id.tv_ext_barcode)
        TextView mTvBarcode;

        @BindView(R.id.layout_operate)
        View mLayoutOperate;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
