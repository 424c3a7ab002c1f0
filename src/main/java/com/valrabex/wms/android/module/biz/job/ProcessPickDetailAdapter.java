/*
 * Shows pick distributions in a RecyclerView by drawing each one as a goods card through a shared
 * renderer. A card is marked selected when its distribution appears in a separate selected list,
 * and a flag controls whether the locator row is visible. Card clicks, long clicks and delete
 * actions become EventBus posts or open a picture screen. Clicks and long clicks are ignored while
 * a distribution is submitting. The caller sets the lists and the flag through setters, and no
 * setter calls a notify method, so the caller must refresh the adapter after changing them.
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
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.event.SkuBoxHolder;
import com.valrabex.wms.android.event.SkuEntryHolder;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.goods.PictureViewExtData;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.job.StoreProcessPickDistribution;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProcessPickDetailAdapter extends RecyclerView.Adapter<ProcessPickDetailAdapter.ViewHolder> {

    private final Context context;

    private final GoodsCardRenderer cardBinder;

    /**
     * A null list gives getItemCount 0, so no row is bound until a list is set.
     */
    private List<StoreProcessPickDistribution> distributions;

    /**
     * This list may be null. Selection is tested with contains, so it follows the distribution
     * type's equals.
     */
    private List<StoreProcessPickDistribution> selectedDistributions;

    private boolean showLocator = false;

    public ProcessPickDetailAdapter(Context context) {
        this.context = context;
        // One renderer and one listener serve every row. Each callback casts the returned Sku back
        // to StoreProcessPickDistribution, which holds because onBindViewHolder only passes
        // distributions to the renderer.
        this.cardBinder = new GoodsCardRenderer(context, new SkuActionListener() {
            @Override
            public void onSkuSelect(View v, Sku sku) {

            }

            @Override
            public void onSkuClick(View v, Sku sku) {
                StoreProcessPickDistribution distribution = (StoreProcessPickDistribution) sku;
                // No entry event is posted while this distribution is still submitting.
                if (distribution.isSubmitting()) return;
                EventBus.getDefault().post(new SkuEntryHolder(distribution));
            }

            @Override
            public void onSkuLongClick(View v, Sku sku) {
                StoreProcessPickDistribution distribution = (StoreProcessPickDistribution) sku;
                if (distribution.isSubmitting()) return;
                // A long click posts a box event instead of an entry event, with the same
                // submitting guard.
                EventBus.getDefault().post(new SkuBoxHolder(distribution));
            }

            @Override
            public void onSkuDelete(View v, Sku sku) {
                // This callback has no submitting guard. It opens the picture screen with the
                // distribution's locator code and a one-element module list holding the LOC_BOX
                // name.
                StoreProcessPickDistribution distribution = (StoreProcessPickDistribution) sku;
                PictureViewExtData extData = new PictureViewExtData();
                extData.setLocatorCode(distribution.getLocatorCode());
                PictureViewWithFastJumpActivity.startWithData(context, distribution, extData, null, Collections.singletonList(ModuleType.LOC_BOX.name()));
            }

            @Override
            public void onSkuEdit(View v, Sku sku) {

            }
        });
    }

    @Override
    public void onBindViewHolder(ProcessPickDetailAdapter.ViewHolder holder, int position) {
        StoreProcessPickDistribution distribution = this.distributions.get(position);
        GoodsCardView mGoodsCardView = holder.mGoodsCardView;
        // A row is selected only if a selected list exists and contains this exact distribution.
        this.cardBinder.bind(mGoodsCardView, distribution, this.selectedDistributions != null && this.selectedDistributions.contains(distribution));
        // Both branches set visibility explicitly because recycled card views keep the locator
        // state from the row they last showed.
        if (this.showLocator) {
            mGoodsCardView.setLocatorVisibility(LocatorShowType.TOP_DISABLE.key);
        } else {
            mGoodsCardView.setLocatorVisibility(LocatorShowType.NONE.key);
        }
    }

    @Override
    public ProcessPickDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches item views itself.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_process_pick_distribution, parent, false);
        return new ViewHolder(itemView);
    }

    public void setDistributions(List<StoreProcessPickDistribution> distributions) {
        this.distributions = distributions;
    }

    public void setSelectedDistributions(List<StoreProcessPickDistribution> selectedDistributions) {
        this.selectedDistributions = selectedDistributions;
    }

    public void setShowLocator(boolean showLocator) {
        this.showLocator = showLocator;
    }

    @Override
    public int getItemCount() {
        return this.distributions != null ? distributions.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes whenever rows shift.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.goods_card_view)
        GoodsCardView mGoodsCardView;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills mGoodsCardView through the ViewHolder's binding class and
            // throws if the view is missing.
            ButterKnife.bind(this, itemView);
        }
    }
}
