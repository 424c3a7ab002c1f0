/*
 * Renders each `Sku` as a goods card row, using a `GoodsCardRenderer` built once in the
 * constructor. A row tap posts `SelectSkuEvent` with that row's SKU, as do four of the renderer's
 * five callbacks; the delete callback opens `PictureViewActivity` instead. `setSkus` only swaps
 * the list reference, so the caller must call `notifyDataSetChanged` afterwards, as
 * `SkuSelectorActivity` does.
 */
package com.valrabex.wms.android.module.biz.goods;

import com.valrabex.wms.android.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.event.select.SelectSkuEvent;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.module.biz.common.PictureViewActivity;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SkuSelectorAdapter extends RecyclerView.Adapter<SkuSelectorAdapter.ViewHolder> {

    private final Context context;

    private final GoodsCardRenderer cardBinder;

    /**
     * May be null until `setSkus` is called; `getItemCount` then reports zero.
     */
    private List<? extends Sku> skus;

    @Override
    public SkuSelectorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int
            viewType) {
        // The view is not attached to the parent here because `RecyclerView` adds row views
        // itself.
        View view = LayoutInflater.from(context).inflate(2131493305,
                parent, false);

        return new SkuSelectorAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SkuSelectorAdapter.ViewHolder holder, int position) {
        final Sku sku = skus.get(position);
        // Writes a 1-based order number into the shared `Sku` on every bind, so position 0 becomes
        // "1" and position 4 becomes "5".
        sku.setOrderNo(String.valueOf(position + 1));

        final GoodsCardView cardView = holder.mLayoutGoodsCard;
        cardBinder.bind(cardView, sku);

        // Set again on each bind so a recycled holder posts the SKU it now shows, not the one it
        // showed before.
        holder.itemView.setOnClickListener(v -> EventBus.getDefault().post(new SelectSkuEvent(sku)));
    }

    @Override
    public int getItemCount() {
        return skus == null ? 0 : skus.size();
    }

    public SkuSelectorAdapter(Context context) {
        this.context = context;
        // The renderer receives the action listener once, and the listener is shared by every card
        // it binds.
        this.cardBinder = new GoodsCardRenderer(context, new SkuActionListener() {
            @Override
            public void onSkuClick(View view, Sku sku) {
                EventBus.getDefault().post(new SelectSkuEvent(sku));
            }

            @Override
            public void onSkuSelect(View view, Sku sku) {
                EventBus.getDefault().post(new SelectSkuEvent(sku));
            }

            @Override
            public void onSkuEdit(View view, Sku sku) {
                EventBus.getDefault().post(new SelectSkuEvent(sku));
            }

            @Override
            public void onSkuLongClick(View view, Sku sku) {
                EventBus.getDefault().post(new SelectSkuEvent(sku));
            }

            @Override
            public void onSkuDelete(View view, Sku sku) {
                // This callback opens the picture viewer for the SKU instead of selecting it.
                PictureViewActivity.start(context, sku);
            }
        });
    }

    public void setSkus(List<Sku> skus) {
        this.skus = skus;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.layout_goods_card)
        GoodsCardView mLayoutGoodsCard;

        public ViewHolder(View view) {
            super(view);
            // Binds `mLayoutGoodsCard` from this row's view via the generated
            // `$ViewHolder_ViewBinding`.
            ButterKnife.bind(this, view);
        }
    }

}
