/*
 * Lists the selected SKUs in a RecyclerView, one code label per row, and turns a tap on a row into
 * a delete request for that SKU. onBindViewHolder stores each row's Sku as the item view's tag,
 * and the click listener installed once in onCreateViewHolder reads it back, so a recycled row
 * reports the SKU it currently shows.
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

import com.google.android.flexbox.FlexboxLayoutManager;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.stockin.DeleteStockInApplySelectedSkuEvent;
import com.valrabex.wms.android.model.goods.Sku;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows the selected SKUs by code. Tapping one posts a DeleteStockInApplySelectedSkuEvent event carrying that SKU on the
 * default EventBus.
 */
public class StockInApplySelectedSkuAdapter extends RecyclerView.Adapter<StockInApplySelectedSkuAdapter.ViewHolder> {

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_sku_code)
        TextView mTvSkuCode;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    private Context context;
    /**
     * Null until setSkuList is called; getItemCount reports zero for null, so no row is bound
     * before then.
     */
    private List<Sku> skuList;

    public StockInApplySelectedSkuAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(2131493316, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        // Attached once per holder rather than per bind, which is why it reads the tag instead of
        // capturing a position.
        viewHolder.itemView.setOnClickListener(v -> {
            Sku sku = (Sku) v.getTag();
            EventBus.getDefault().post(new DeleteStockInApplySelectedSkuEvent(sku));
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(StockInApplySelectedSkuAdapter.ViewHolder viewHolder, int position) {
        ViewGroup.LayoutParams layoutParams = viewHolder.mTvSkuCode.getLayoutParams();
        // Growth is set only when the label's params come from a FlexboxLayoutManager, letting
        // labels stretch across each flex line; other params are left untouched.
        if (layoutParams instanceof FlexboxLayoutManager.LayoutParams) {
            FlexboxLayoutManager.LayoutParams lp = (FlexboxLayoutManager.LayoutParams) layoutParams;
            lp.setFlexGrow(1.0f);
        }

        Sku sku = skuList.get(position);
        viewHolder.mTvSkuCode.setText(sku.getSkuCode());
        viewHolder.itemView.setTag(sku);
    }

    public void setSkuList(List<Sku> skuList) {
        // Keeps the given list by reference and triggers no redraw itself.
        this.skuList = skuList;
    }

    @Override
    public int getItemCount() {
        return skuList == null ? 0 : skuList.size();
    }

}
