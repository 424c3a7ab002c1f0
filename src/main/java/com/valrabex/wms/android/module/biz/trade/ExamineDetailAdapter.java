/*
 * Shows examine details as goods cards in a RecyclerView, one detail per row. A shared
 * GoodsCardRenderer draws each card, marks the row whose detail is the very object selected, and
 * passes the selectable flag. Its action listener turns card actions into screen launches or
 * EventBus posts that other code handles. The list, the selection and the flag are plain fields
 * set from outside without notifying, so the owner calls notifyDataSetChanged after changing them.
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
import com.valrabex.wms.android.event.trade.ExamineProduceBatchEvent;
import com.valrabex.wms.android.event3.EditExamineSkuNumEvent;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.model.base.BaseDetail;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.trade.ExamineDetail;
import com.valrabex.wms.android.module.biz.common.PictureViewActivity;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 验货明细适配器. A tap on the quantity posts an EditExamineSkuNumEvent (edit the examined number), a
 * tap on the produce batch posts an ExamineProduceBatchEvent; the current detail is highlighted.
 */
public class ExamineDetailAdapter extends RecyclerView.Adapter<ExamineDetailAdapter.ViewHolder> {

    private final Context context;
    private final GoodsCardRenderer cardHelper;

    private List<ExamineDetail> detailList;
    /**
     * Compared by identity in onBindViewHolder, so it matches only a row holding this very object,
     * not an equal copy.
     */
    private ExamineDetail selectedDetail;
    /**
     * Starts false and is passed unchanged as the last argument of the renderer's bind call.
     */
    private boolean selectable = false;

    public ExamineDetailAdapter(Context context) {
        this.context = context;
        this.cardHelper = new GoodsCardRenderer(context, new SkuActionListener() {

            @Override
            public void onSkuDelete(View view, Sku sku) {
                // 名称或主图：箱打开箱规详情，单品打开图片页
                BaseDetail detail = (ExamineDetail) sku;
                // A box row opens the box rule detail with the box fields, sending UNIQUE's key
                // when the box type is null. Any other row opens the picture page for the detail.
                if (detail.getType() == LocInvType.BOX.key) {
                    BoxRuleDetailActivity.start(ExamineDetailAdapter.this.context,
                            detail.getBoxType() == null ? BoxType.UNIQUE.key : detail.getBoxType(),
                            detail.getBoxRuleId(), detail.getBoxCode(), detail.getBoxSpec(),
                            detail.getSkuTypeNum(), detail.getSkuNum(), detail.getBoxTime(), detail.getBoxer());
                } else {
                    PictureViewActivity.start(ExamineDetailAdapter.this.context, detail);
                }
            }

            @Override
            public void onSkuClick(View view, Sku sku) {
                // Card clicks and long clicks are only posted on the default EventBus; whatever
                // subscribes there decides what happens next.
                EventBus.getDefault().post(new EditExamineSkuNumEvent((ExamineDetail) sku));
            }

            @Override
            public void onSkuLongClick(View view, Sku sku) {
                EventBus.getDefault().post(new ExamineProduceBatchEvent((ExamineDetail) sku, null));
            }

            @Override
            public void onSkuEdit(View view, Sku sku) {}

            @Override
            public void onSkuSelect(View view, Sku sku) {}
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_examine_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ExamineDetail detail = detailList.get(position);
        // The selection flag is true only when this row's detail is selectedDetail; for example,
        // if selectedDetail is the object at position 2, only row 2 is bound as selected. The
        // fixed false and the selectable flag follow it unchanged.
        cardHelper.bind(holder.mGoodsCardView, detail, detail == selectedDetail, false, selectable);
    }

    @Override
    public int getItemCount() {
        // A null list means zero rows, so the adapter can be attached before data arrives.
        return detailList != null ? detailList.size() : 0;
    }

    /**
     * Only swaps the list; the caller refreshes the adapter.
     */
    public void setDetailList(List<ExamineDetail> detailList) {
        this.detailList = detailList;
    }

    /**
     * Does not notify; the highlight moves when rows are rebound.
     */
    public void setSelectedDetail(ExamineDetail selectedDetail) {
        this.selectedDetail = selectedDetail;
    }

    /** 是否显示库存属性标签 */
    public void setSelectable(boolean selectable) {
        // Like the setters above, it takes effect only when rows are next bound.
        this.selectable = selectable;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.layout_goods_card)
        GoodsCardView mGoodsCardView;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills mGoodsCardView from the row view and throws if the card is
            // missing.
            ButterKnife.bind(this, itemView);
        }
    }
}
