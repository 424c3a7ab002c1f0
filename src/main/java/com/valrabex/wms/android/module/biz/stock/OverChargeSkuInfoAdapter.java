/*
 * Shows the SKUs of one over-charge bill as goods cards, each with a styled over-charge count as
 * its operator number. Of the card actions, only delete does anything here: it opens
 * PictureViewActivity for that SKU, and the other four are left empty. The caller fills the list
 * with setInfoList and must refresh the adapter itself.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.stock.InventoryInOverChargeInfo;
import com.valrabex.wms.android.module.biz.common.PictureViewActivity;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;

import java.util.List;

public class OverChargeSkuInfoAdapter extends RecyclerView.Adapter<OverChargeSkuInfoAdapter.ViewHolder> {

    private final Context context;
    private List<InventoryInOverChargeInfo> infoList;
    private final GoodsCardRenderer goodsCardHelper;


    public OverChargeSkuInfoAdapter(Context context) {
        this.context = context;
        this.goodsCardHelper = new GoodsCardRenderer(context, new SkuActionListener() {
            @Override
            public void onSkuClick(View view, Sku sku) {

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
                // OverChargeSkuInfoAdapter.this reaches the outer context field from inside the
                // anonymous listener.
                PictureViewActivity.start(OverChargeSkuInfoAdapter.this.context, sku);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_over_charge_sku_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        InventoryInOverChargeInfo info = infoList.get(position);
        GoodsCardView mGoodsCardView = holder.mGoodsCardView;
        goodsCardHelper.bind(mGoodsCardView, info.getSku());
        String label = context.getString(R.string.goods_card_operator_num_over_charge);
        // The count falls back to 0 when StringUtils reports it empty, and is appended directly
        // after the label text.
        String num = label + (StringUtils.isNotEmpty(info.getOverChargeNum()) ? info.getOverChargeNum(): String.valueOf(0));
        SpannableString spannableString = new SpannableString(num);
        // Both label spans run from 0 to the label's length, halving its size and giving it
        // color_6; the number, from the label's end to the string's end, gets color_12. For
        // example, a 6-character label with count "12" puts the label at 0 to 6 and the number at
        // 6 to 8.
        spannableString.setSpan(new RelativeSizeSpan(0.5f), 0, label.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_6)), 0, label.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_12)), label.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mGoodsCardView.setOperatorNum(spannableString);
    }

    public void setInfoList(List<InventoryInOverChargeInfo> infoList) {
        this.infoList = infoList;
    }

    @Override
    public int getItemCount() {
        // A list that was never set reads as empty.
        return infoList != null ? infoList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(2131296713)
        GoodsCardView mGoodsCardView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
