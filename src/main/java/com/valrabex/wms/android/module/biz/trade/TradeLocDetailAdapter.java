/*
 * Lists pick details as goods cards for the trade location lookup screen, drawing every card
 * through one shared GoodsCardRenderer. The owner fills the list with setDetails and switches
 * defective-stock display with setDefectiveEnabled. Neither setter notifies, so the owner must
 * refresh the adapter itself. Of the renderer's actions only delete is handled: it opens box rule
 * details for box entries and a picture view for all others.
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
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.PictureViewExtData;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.trade.PickDetail;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;

import java.util.Collections;
import java.util.List;

/** 订单商品适配器 */
class TradeLocDetailAdapter extends RecyclerView.Adapter<TradeLocDetailAdapter.ViewHolder> {

    /**
     * Built once in the constructor; it draws every row and carries the action listener.
     */
    private final GoodsCardRenderer goodsCardAdapter;
    private final Context context;
    /**
     * Held by reference; setDetails(null) empties the list.
     */
    private List<PickDetail> details;
    /**
     * Read at bind time, so a change shows only on rows bound after it.
     */
    private boolean showDefective = false;

    TradeLocDetailAdapter(final Context context) {
        this.context = context;
        goodsCardAdapter = new GoodsCardRenderer(
            context, new SkuActionListener() {
            // Select, edit, click and long click do nothing; only delete leads anywhere.
            @Override
            public void onSkuSelect(final View view, final Sku data) {

            }

            @Override
            public void onSkuDelete(final View view, final Sku data) {
                // The cast assumes the renderer reports back the PickDetail it drew; any other Sku
                // would throw ClassCastException, while null passes and returns below.
                PickDetail detail = (PickDetail)data;
                if (detail == null) {
                    return;
                }

                // Box entries open the box rule screen with the box's fields, and a null box type
                // falls back to BoxType.UNIQUE.key.
                if (detail.getType() == LocInvType.BOX.key) {
                    BoxRuleDetailActivity.start(
                        TradeLocDetailAdapter.this.context,
                        detail.getBoxType() != null ? detail.getBoxType() : BoxType.UNIQUE.key,
                        detail.getBoxRuleId(), detail.getBoxCode(), detail.getBoxSpec(),
                        detail.getSkuTypeNum(), detail.getSkuNum(), detail.getBoxTime(),
                        detail.getBoxer()
                    );
                }
                else {
                    // Other entries open the picture view with the detail's locator code and
                    // LOC_BOX as the only module name.
                    PictureViewExtData ext = new PictureViewExtData();
                    ext.setLocatorCode(detail.getLocatorCode());
                    PictureViewWithFastJumpActivity.startWithData(
                        TradeLocDetailAdapter.this.context, detail, ext, null,
                        Collections.singletonList(ModuleType.LOC_BOX.name())
                    );
                }
            }

            @Override
            public void onSkuEdit(final View view, final Sku data) {

            }

            @Override
            public void onSkuClick(final View view, final Sku data) {

            }

            @Override
            public void onSkuLongClick(final View view, final Sku data) {

            }
        }
        );
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Positions come below getItemCount, so details is non-null whenever this runs.
        PickDetail detail = details.get(position);
        GoodsCardView v = holder.mLayoutGoodsCard;
        goodsCardAdapter.bind(v, detail, false, false, showDefective);
    }

    @Override
    public TradeLocDetailAdapter.ViewHolder onCreateViewHolder(
        final ViewGroup parent, final int viewType) {

        View itemView = LayoutInflater.from(context)
            .inflate(R.layout.item_goods_card_trade_loc, parent, false);

        return new ViewHolder(itemView);
    }

    void setDetails(final List<PickDetail> details) {
        this.details = details;
    }

    void setDefectiveEnabled(boolean showDefective) {
        this.showDefective = showDefective;
    }

    @Override
    public int getItemCount() {
        // 0 while details is null, which is the state resetTradeView sets before each query.
        return details == null ? 0 : details.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.mLayoutGoodsCard)
        GoodsCardView mLayoutGoodsCard;

        public ViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
