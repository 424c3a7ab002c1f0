/*
 * Lists examine details as goods cards in the activity's RecyclerView. GoodsCardRenderer draws
 * each card. Of its listener callbacks, only onSkuDelete does anything: it opens box rule details
 * for box rows and a picture view for other rows. The activity sets the list with setDetails and
 * must then call notifyDataSetChanged. setEnableProduceBatchSn decides whether the picture view
 * receives batch data.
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
import com.valrabex.wms.android.model.inv.ProduceBatch;
import com.valrabex.wms.android.model.trade.ExamineDetail;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;

import java.util.ArrayList;
import java.util.List;

class ExamineLackDetailAdapter extends RecyclerView.Adapter<ExamineLackDetailAdapter.ViewHolder>{

    private final Context context;
    /**
     * One renderer serves all rows. Its listener reads enableProduceBatchSn at click time, so a
     * later setEnableProduceBatchSn call still takes effect.
     */
    private final GoodsCardRenderer cardHelper;
    /**
     * Stored by reference; a null list shows as empty.
     */
    private List<ExamineDetail> details;
    private boolean enableProduceBatchSn = false;

    ExamineLackDetailAdapter(Context context) {
        this.context = context;
        this.cardHelper = new GoodsCardRenderer(context, new SkuActionListener() {
            @Override
            public void onSkuSelect(View view, Sku sku) {
            }

            @Override
            public void onSkuEdit(View view, Sku sku) {
            }

            @Override
            public void onSkuDelete(View view, Sku sku) {
                // The cast holds because every card is bound from an ExamineDetail in
                // onBindViewHolder.
                ExamineDetail data = (ExamineDetail) sku;
                // boxes open the box rule, single goods open the picture view
                if (data.getType() == LocInvType.BOX.key) {
                    // A row without a box type opens as a unique box.
                    int boxType = data.getBoxType() != null ? data.getBoxType() : BoxType.UNIQUE.key;
                    BoxRuleDetailActivity.start(ExamineLackDetailAdapter.this.context, boxType, data.getBoxRuleId(),
                            data.getBoxCode(), data.getBoxSpec(), data.getSkuTypeNum(), data.getSkuNum(),
                            data.getBoxTime(), data.getBoxer());
                    return;
                }
                PictureViewExtData ext = new PictureViewExtData();
                // The picture view gets the lacking quantity, not the full quantity.
                ext.setSkuNum(data.getLackNum());
                // Batch data is attached only when both the screen policy flag and this detail
                // enable produce batch SN; it is a single batch built from the detail's own
                // fields.
                if (enableProduceBatchSn && sku.getEnableProduceBatchSn()) {
                    List<ProduceBatch> produceBatchList = new ArrayList<>();
                    ProduceBatch batch = new ProduceBatch();
                    batch.setBatchId(sku.getProduceBatchId());
                    batch.setBatchNo(sku.getProduceBatchNo());
                    batch.setProduceDate(sku.getProduceDate());
                    batch.setExpireDate(sku.getExpireDate());
                    batch.setExtPropList(sku.getProduceBatchExtPropList());
                    produceBatchList.add(batch);
                    ext.setProduceBatchList(produceBatchList);
                }
                // Sections the picture view should show, passed by enum name.
                List<String> modules = new ArrayList<>();
                modules.add(ModuleType.GOODS_INFO.name());
                modules.add(ModuleType.SKU_LOC_INV.name());
                modules.add(ModuleType.LOC_INV.name());
                modules.add(ModuleType.LOCATOR_BOX.name());
                PictureViewWithFastJumpActivity.startWithData(ExamineLackDetailAdapter.this.context, data, ext,
                        null, modules);
            }

            @Override
            public void onSkuClick(View view, Sku sku) {
            }

            @Override
            public void onSkuLongClick(View view, Sku sku) {
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Only called for positions below getItemCount, which is zero while details is null.
        ExamineDetail detail = details.get(i);
        GoodsCardView goodsCard = viewHolder.mLayoutGoodsCard;
        cardHelper.bind(goodsCard, detail);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_examine_lack_detail_report, viewGroup, false);
        return new ViewHolder(view);
    }

    void setDetails(List<ExamineDetail> details) {
        this.details = details;
    }

    void setEnableProduceBatchSn(boolean enableProduceBatchSn) {
        this.enableProduceBatchSn = enableProduceBatchSn;
    }

    @Override
    public int getItemCount() {
        return details == null ? 0 : details.size();
    }

    /**
     * Holds the goods card that ButterKnife finds in the row layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.layout_goods_card)
        GoodsCardView mLayoutGoodsCard;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
