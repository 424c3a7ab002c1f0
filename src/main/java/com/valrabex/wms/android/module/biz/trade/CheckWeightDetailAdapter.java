/*
 * Shows a list of check-weight details as goods cards in a RecyclerView. Each row inflates one
 * layout, and its goods card is bound by the ViewHolder. A single shared GoodsCardRenderer fills
 * each card from the detail at that position. The renderer's action listener reacts to one
 * callback only, opening the picture page for the SKU, and every other card action does nothing.
 * The list is held by reference and set from outside without any notify call.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.trade.CheckWeightDetail;
import com.valrabex.wms.android.module.biz.common.PictureViewActivity;

import java.util.List;

/**
 * 称重明细适配器：每行一张货品卡片，显示数量和重量。
 */
public class CheckWeightDetailAdapter extends RecyclerView.Adapter<CheckWeightDetailAdapter.ViewHolder> {

    private final Context context;
    /**
     * One renderer serves all rows and is built with the listener below; onBindViewHolder hands it
     * each row's card and detail.
     */
    private final GoodsCardRenderer cardHelper;

    private List<CheckWeightDetail> details;

    public CheckWeightDetailAdapter(Context context) {
        this.context = context;
        this.cardHelper = new GoodsCardRenderer(context, new SkuActionListener() {

            @Override
            public void onSkuDelete(View view, Sku sku) {
                // 名称或主图：打开图片页
                PictureViewActivity.start(CheckWeightDetailAdapter.this.context, sku);
            }

            @Override
            public void onSkuEdit(View view, Sku sku) {}

            @Override
            public void onSkuClick(View view, Sku sku) {}

            @Override
            public void onSkuLongClick(View view, Sku sku) {}

            @Override
            public void onSkuSelect(View view, Sku sku) {}
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_check_weight_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reads the list without a null check; getItemCount returns 0 while the list is null, so
        // RecyclerView has no positions to bind then.
        cardHelper.bind(holder.mGoodsCardView, details.get(position));
    }

    @Override
    public int getItemCount() {
        return details != null ? details.size() : 0;
    }

    /**
     * Only swaps the list; the caller refreshes the adapter.
     */
    public void setDetails(List<CheckWeightDetail> details) {
        this.details = details;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.layout_goods_card)
        GoodsCardView mGoodsCardView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills mGoodsCardView through the matching ViewBinding class, which throws if the row
            // layout lacks the card view.
            ButterKnife.bind(this, itemView);
        }
    }
}
