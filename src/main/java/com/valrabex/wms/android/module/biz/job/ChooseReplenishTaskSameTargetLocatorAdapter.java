/*
 * Shows job details as goods cards in a RecyclerView, drawn through GoodsCardRenderer. Only the
 * card's delete action does anything: box-type details open the box rule detail screen and all
 * other details open the picture viewer. The activity hands in its own list through setItems and
 * then calls notifyDataSetChanged itself.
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
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.module.biz.common.PictureViewActivity;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;

import java.util.List;

public class ChooseReplenishTaskSameTargetLocatorAdapter extends RecyclerView.Adapter<ChooseReplenishTaskSameTargetLocatorAdapter.ViewHolder> {
    private List<JobDetail> items;

    private final Context context;
    private final GoodsCardRenderer goodsCardHelper;

    /**
     * One renderer and one action listener are shared by every row.
     */
    ChooseReplenishTaskSameTargetLocatorAdapter(Context context) {
        this.context = context;
        this.goodsCardHelper = new GoodsCardRenderer(context, new SkuActionListener() {
            @Override
            public void onSkuSelect(View view, Sku sku) {

            }

            @Override
            public void onSkuClick(View view, Sku sku) {

            }

            @Override
            public void onSkuLongClick(View view, Sku sku) {

            }

            @Override
            public void onSkuEdit(View view, Sku sku) {

            }

            @Override
            public void onSkuDelete(View view, Sku sku) {
                // Every card is bound with a JobDetail from items, so this cast holds for cards
                // drawn by this adapter.
                JobDetail jobDetail = (JobDetail) sku;
                if (jobDetail.getType() == LocInvType.BOX.key) {
                    // A detail without a box type is opened as BoxType.UNIQUE.
                    BoxRuleDetailActivity.start(context,
                            jobDetail.getBoxType() != null ? jobDetail.getBoxType() : BoxType.UNIQUE.key,
                            jobDetail.getBoxRuleId(), jobDetail.getBoxCode(), jobDetail.getBoxSpec(),
                            jobDetail.getSkuTypeNum(), jobDetail.getSkuNum(),
                            jobDetail.getBoxTime(), jobDetail.getBoxer());
                    return;
                } else {
                    PictureViewActivity.start(context, jobDetail);
                    return;
                }

            }
        });
    }

    @Override
    public ChooseReplenishTaskSameTargetLocatorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(2131493269, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ChooseReplenishTaskSameTargetLocatorAdapter.ViewHolder holder, int position) {
        JobDetail item = items.get(position);
        // Writes a 1-based row number into the shared detail on every bind, so the third row shows
        // "3" and the number follows the detail's current position.
        item.setOrderNo(String.valueOf(position + 1));

        GoodsCardView goodsCardView = holder.mGoodsCardView;
        goodsCardHelper.bind(goodsCardView, item, false, false, true);
    }

    /**
     * Keeps the reference without copying it and triggers no redraw, so the caller must notify.
     */
    void setItems(List<JobDetail> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // With no items set, the list shows as empty.
        return null != items ? items.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.gc_goods)
        GoodsCardView mGoodsCardView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
