/*
 * Shows the list given by setShops as numbered rows with the shop's name and type, plus a check
 * icon in select mode only. In select mode, a row tap flips that Shop's flag, redraws and posts
 * ToggleShopSelectedEvent. Otherwise the tap posts ChangeShopEvent with the shop. The list is held
 * by reference, so whoever changes it must notify the adapter.
 */
package com.valrabex.wms.android.module.biz.common;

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
import com.valrabex.wms.android.event.ChangeShopEvent;
import com.valrabex.wms.android.event.ToggleShopSelectedEvent;
import com.valrabex.wms.android.model.common.Shop;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

class ShopSelectorAdapter extends RecyclerView.Adapter<ShopSelectorAdapter.ViewHolder> {

    private Context context;
    /**
     * Null until setShops is called; getItemCount reports 0 until then.
     */
    private List<Shop> shops;
    private boolean selectMode = false;

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_select)
        ImageView mIvSelect;
        @BindView(R.id.tv_no)
        TextView mTvNo;
        @BindView(R.id.tv_shop)
        TextView mTvShop;
        @BindView(R.id.tv_type)
        TextView mTvType;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    ShopSelectorAdapter(Context context) {
        this.context = context;
    }

    void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(2131493291, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The listener is set once per holder. It finds the row's Shop through the tag set in
        // onBindViewHolder.
        holder.itemView.setOnClickListener(v -> onItemClick(v));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Shop shop = shops.get(position);

        holder.mIvSelect.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        holder.mIvSelect.setImageResource(shop.getIsSelected() ? 2131558552 : 2131558595);
        // Numbers start at 1: position 0 shows "1.".
        holder.mTvNo.setText(String.format(Locale.getDefault(), "%d.", position + 1));
        holder.mTvShop.setText(shop.getShopName());
        holder.mTvType.setText(shop.getShopType());

        holder.itemView.setTag(shop);
    }

    @Override
    public int getItemCount() {
        return shops == null ? 0 : shops.size();
    }

    private void onItemClick(View view) {
        Shop shop = (Shop) view.getTag();

        if (selectMode) {
            // The flag is changed on the shared Shop object, so the activity's lists already see
            // the change when the event arrives.
            shop.setIsSelected(!shop.getIsSelected());
            notifyDataSetChanged();
            EventBus.getDefault().post(new ToggleShopSelectedEvent(shop));
        } else {
            // 单选模式：发送选中的店铺
            EventBus.getDefault().post(new ChangeShopEvent(shop));
        }
    }

    void setShops(List<Shop> shops) {
        this.shops = shops;
    }
}
