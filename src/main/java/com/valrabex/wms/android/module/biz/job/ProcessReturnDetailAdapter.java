/*
 * Fills a RecyclerView with goods cards built from a list of StoreProcessTaskReturn items.
 * onCreateViewHolder inflates a row and binds its GoodsCardView, and onBindViewHolder hands the
 * item at that position to one GoodsCardRenderer created in the constructor. The list and the
 * target mode are plain fields set from outside, and the mode only decides whether a card shows
 * its locator row.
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
import com.valrabex.android.widget.goodscard.model.LocatorShowType;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.EditLocatorEvent;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.goods.PictureViewExtData;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.job.MoveOnTargetMode;
import com.valrabex.wms.android.model.job.StoreProcessTaskReturn;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows one goods card per StoreProcessTaskReturn. Edit taps are posted on the EventBus as a
 * EditLocatorEvent, and delete taps open the picture view instead of removing the row.
 */
public class ProcessReturnDetailAdapter extends RecyclerView.Adapter<ProcessReturnDetailAdapter.ViewHolder> {

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.gcv_card)
        GoodsCardView mGoodsCardView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private List<StoreProcessTaskReturn> returnList;
    private final Context context;
    private int targetMode = MoveOnTargetMode.SINGLE.key;
    /**
     * One renderer serves every row, and its listener is fixed in the constructor, so all cards
     * share the same edit and delete handling.
     */
    private final GoodsCardRenderer goodsCardBinder;

    public ProcessReturnDetailAdapter(Context context) {
        this.context = context;
        goodsCardBinder = new GoodsCardRenderer(context, new SkuActionListener() {
            // The click, long-click and select callbacks are empty, so those gestures do nothing
            // here beyond what the renderer itself does.
            @Override
            public void onSkuClick(View v, Sku sku) {
            }

            @Override
            public void onSkuLongClick(View v, Sku sku) {
            }

            @Override
            public void onSkuSelect(View v, Sku sku) {
            }

            @Override
            public void onSkuEdit(View v, Sku sku) {
                // The cast assumes the Sku passed back is one of the StoreProcessTaskReturn items
                // bound in onBindViewHolder; any other Sku subtype throws ClassCastException.
                StoreProcessTaskReturn sptr = (StoreProcessTaskReturn)sku;
                EventBus.getDefault().post(new EditLocatorEvent(sptr));
            }

            @Override
            public void onSkuDelete(View v, Sku sku) {
                StoreProcessTaskReturn sptr = (StoreProcessTaskReturn)sku;
                // Only the locator code goes into the extra data, and the picture view is limited
                // to the single module type LOC_BOX.
                PictureViewExtData oldSkuData = new PictureViewExtData();
                oldSkuData.setLocatorCode(sptr.getLocatorCode());
                PictureViewWithFastJumpActivity.startWithData(context, sptr, oldSkuData, null,
                        Collections.singletonList(ModuleType.LOC_BOX.name()));
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null list gives a null item, but getItemCount is 0 then, so a bind is only reached
        // once a list has been set.
        StoreProcessTaskReturn sptr = returnList != null ? returnList.get(position) : null;
        GoodsCardView mGoodsCardView = holder.mGoodsCardView;
        goodsCardBinder.bind(mGoodsCardView, sptr);
        // 多点位
        if (targetMode == MoveOnTargetMode.MULTI.key) {
            mGoodsCardView.setLocatorVisibility(LocatorShowType.TOP_ENABLE.key);
        } else {
            // Any mode other than MULTI, including the default SINGLE, hides the locator.
            mGoodsCardView.setLocatorVisibility(LocatorShowType.NONE.key);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(2131493258, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Keeps the caller's list by reference and does not notify the adapter, so the caller must
     * call a notify method for the rows to redraw.
     */
    public void setReturnList(List<StoreProcessTaskReturn> returnList) {
        this.returnList = returnList;
    }

    /**
     * Only rows bound after this call pick up the new mode.
     */
    public void setTargetMode(int targetMode) {
        this.targetMode = targetMode;
    }

    @Override
    public int getItemCount() {
        return returnList != null ? returnList.size() : 0;
    }

}
