/*
 * Shows a list of Sku items in a RecyclerView, one row per item with its number, name, picture,
 * code, value and barcode. setSkus only swaps the list reference and sends no change notification,
 * and getItemCount treats a null list as empty. Click listeners are attached once when a row is
 * created and read the Sku from the view tag, which onBindViewHolder sets for each position. A row
 * click posts a SelectSkuEvent, and a picture click opens PictureViewActivity if the sku has a
 * picture URL.
 */
package com.valrabex.wms.android.module.biz.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.select.SelectSkuEvent;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.module.biz.common.PictureViewActivity;
import com.valrabex.wms.android.util.ImageLoader;
import com.valrabex.wms.android.util.StringUtils;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class SkuListAdapter extends RecyclerView.Adapter<SkuListAdapter.ViewHolder> {

    private Context context;
    private List<Sku> skus;
    private ImageLoader.BorderTransformation imageOptions;

    public SkuListAdapter(Context context) {
        super();
        this.context = context;
        // A single border transformation is built per adapter and reused for every row's image.
        imageOptions = new ImageLoader.BorderTransformation(0, 0, context.getResources().getColor(2131099703), 1);
    }

    /**
     * Reads the sku that onBindViewHolder set as the tag. A sku with no picture URL opens nothing.
     */
    private void openPicture(View view) {
        Sku sku = (Sku) view.getTag();
        if (StringUtils.isNotEmpty(sku.getSkuPic())) {
            PictureViewActivity.start(context, sku);
        }
    }

    @Override
    public SkuListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SkuListAdapter.ViewHolder holder = new SkuListAdapter.ViewHolder(
                LayoutInflater.from(context).inflate(2131493187, parent, false));
        // These listeners are attached once per holder and read the Sku from the view tag.
        // onBindViewHolder must set the tag on both views, or a click sees the wrong sku or null.
        // A row click posts a SelectSkuEvent on the default EventBus.
        holder.itemView.setOnClickListener(v -> {
            Sku sku = (Sku) v.getTag();
            EventBus.getDefault().post(new SelectSkuEvent(sku));
        });
        holder.mIvSku.setOnClickListener(v -> {
            openPicture(v);
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(SkuListAdapter.ViewHolder holder, int position) {
        Sku sku = skus.get(position);

        // Rows are numbered from 1, so position 0 shows "1.".
        holder.mTvNo.setText(String.format(Locale.getDefault(), "%d.", position + 1));
        holder.mTvGoodsName.setText(sku.getGoodsName());
        ImageLoader.loadUrlWithTransform(holder.mIvSku, sku.getSkuPic(), 2131558529, imageOptions, 64);

        holder.mTvSkuCode.setText(sku.getSkuCode());
        holder.mTvSkuValue.setText(sku.getSkuValue());
        holder.mTvBarCode.setText(sku.getBarCode());
        holder.itemView.setTag(sku);
        holder.mIvSku.setTag(sku);
    }

    @Override
    public int getItemCount() {
        return skus == null ? 0 : skus.size();
    }

    public void setSkus(List<Sku> skus) {
        this.skus = skus;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_no)
        TextView mTvNo;

        @BindView(R.id.tv_goods_name)
        TextView mTvGoodsName;

        @BindView(R.id.iv_sku)
        ImageView mIvSku;

        @BindView(R.id.tv_sku_code)
        TextView mTvSkuCode;

        @BindView(R.id.tv_sku_value)
        TextView mTvSkuValue;

        @BindView(R.id.tv_bar_code)
        TextView mTvBarCode;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the @BindView fields through
            // SkuListAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }

}
