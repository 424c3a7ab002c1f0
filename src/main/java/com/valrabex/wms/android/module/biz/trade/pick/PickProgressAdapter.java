/*
 * Shows pick records as a list of goods cards, all drawn by one renderer whose action callbacks
 * the adapter supplies. Selecting a card that has a barcode records that card's position and posts
 * a CopyTextEvent carrying the barcode. The delete action opens a detail screen instead: the box
 * rule screen for box records and the picture screen for others. The list is held only by
 * reference, so the selected index is looked up in whatever list is current when the selection
 * happens.
 */
package com.valrabex.wms.android.module.biz.trade.pick;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.R;
import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.event.CopyTextEvent;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseDetail;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.trade.PickDetail;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 拣货单明细适配器
 *
 */
class PickProgressAdapter extends RecyclerView.Adapter<PickProgressAdapter.ViewHolder> {

    /**
     * Position of the last card selected with a barcode, read through getSelectedIndex. It is -1
     * before any such selection, or when the selected card is not in the current list.
     */
    private int selectedIndex = -1;

    /**
     * 拣货记录
     */
    private List<PickDetail> pickDetails;

    private final GoodsCardRenderer goodsCardHelper;

    private final Context context;

    public PickProgressAdapter(Context context) {
        this.context = context;
        // The renderer is built once, so every bound card shares these callbacks; long click,
        // click and edit do nothing.
        goodsCardHelper = new GoodsCardRenderer(context, new SkuActionListener() {
            @Override
            public void onSkuSelect(View view, Sku sku) {
                PickDetail pickDetail = (PickDetail) sku;
                // Records without a barcode are ignored: the previous selection stays and nothing
                // is posted.
                if (pickDetail == null || StringUtils.isEmpty(pickDetail.getBarCode())) {
                    return;
                }
                // indexOf compares by PickDetail equality. In a list of three records where the
                // chosen one is the third, selectedIndex becomes 2.
                selectedIndex = pickDetails != null ? pickDetails.indexOf(pickDetail) : -1;
                EventBus.getDefault().post(new CopyTextEvent(pickDetail.getBarCode()));
            }

            @Override
            public void onSkuLongClick(View view, Sku sku) {

            }

            @Override
            public void onSkuClick(View view, Sku sku) {

            }

            @Override
            public void onSkuDelete(View view, Sku sku) {
                PickDetail pickDetail = (PickDetail) sku;
                // Box records open the box rule screen; when the box type is unset,
                // BoxType.UNIQUE.key is passed in its place.
                if (LocInvType.BOX.key == pickDetail.getType()) {
                    BoxRuleDetailActivity.start(PickProgressAdapter.this.context, pickDetail.getBoxType() != null ? pickDetail.getBoxType() : BoxType.UNIQUE.key,
                            pickDetail.getBoxRuleId(), pickDetail.getBoxCode(), pickDetail.getBoxSpec(),
                            pickDetail.getSkuTypeNum(), pickDetail.getSkuNum(), pickDetail.getBoxTime(),
                            pickDetail.getBoxer());
                } else {
                    // Every other record opens the picture screen, limited to the LOC_BOX module.
                    PictureViewWithFastJumpActivity.startWithModules(PickProgressAdapter.this.context, pickDetail, null,
                            Collections.singletonList(ModuleType.LOC_BOX.name()));
                }
            }

            @Override
            public void onSkuEdit(View view, Sku sku) {

            }
        });
    }

    int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Reads the list without a null check, which holds because getItemCount reports zero rows
        // while the list is unset.
        PickDetail pickDetail = pickDetails.get(position);
        GoodsCardView mLayoutGoodsCard = holder.mLayoutGoodsCard;
        goodsCardHelper.bind(mLayoutGoodsCard, pickDetail);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated row must contain layout_goods_card, because the holder's binding requires
        // that view.
        View view = LayoutInflater.from(context).inflate(2131493225, parent,
                false);
        return new ViewHolder(view);
    }

    /**
     * 获取记录的数目
     *
     * @return 出库记录的数目
     */
    @Override
    public int getItemCount() {
        return pickDetails != null ? pickDetails.size() : 0;
    }

    /**
     * Only swaps the reference and does not refresh anything; callers must notify the adapter for
     * the list to redraw.
     */
    void setPickDetails(List<PickDetail> pickDetails) {
        this.pickDetails = pickDetails;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.layout_goods_card)
        GoodsCardView mLayoutGoodsCard;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills mLayoutGoodsCard here from the row view, throwing if the view is
            // absent.
            ButterKnife.bind(this, itemView);
        }

    }

}
