/*
 * Lists stock-in rows as goods cards that can be swiped aside to reveal a delete area, and turns
 * card actions into EventBus events or screen starts. A card tap posts EditStockInSkuNumEvent for
 * that row, and the delete area posts DeleteStockInDetailEvent. The card's delete action opens the
 * box rule detail for box rows and the picture view otherwise. The adapter changes no data itself:
 * the owner edits the shared list, calls setDetails and notifies. Swiping is set up when the
 * adapter is attached to a RecyclerView, with the operate area's width as the swipe distance.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.stockin.DeleteStockInDetailEvent;
import com.valrabex.wms.android.event.stockin.EditStockInSkuNumEvent;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.module.biz.common.PictureViewActivity;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.widget.SwipeItemTouchListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 入库商品列表-商品款式
 */
public class EditStockInDetailBoxNumAdapter extends RecyclerView.Adapter<EditStockInDetailBoxNumAdapter.ViewHolder> implements SwipeItemTouchListener.SwipeAdapter {

    /**
     * 上下文
     */
    private final Context context;

    /**
     * 款式适配器
     */
    private final GoodsCardRenderer goodsCardAdapter;

    /**
     * 款式列表
     */
    private List<StockInDetail> details;

    /**
     * 商品列表
     */
    private RecyclerView recyclerView;

    /**
     * 是否启用次品库
     */
    private boolean enableDefectiveInv;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    EditStockInDetailBoxNumAdapter(final Context context) {
        this.context = context;
        // The renderer draws each card and sends its gestures here. Only click and delete do
        // anything; select, edit and long click are ignored.
        this.goodsCardAdapter = new GoodsCardRenderer(this.context, new SkuActionListener() {
            @Override
            public void onSkuSelect(View view, Sku sku) {}

            @Override
            public void onSkuClick(View view, Sku sku) {
            	// The cast works because cards are bound only with StockInDetail rows.
            	StockInDetail detail = (StockInDetail) sku;
                EventBus.getDefault().post(new EditStockInSkuNumEvent(detail));
            }

            @Override
            public void onSkuEdit(View view, Sku sku) {}

            @Override
            public void onSkuDelete(View view, Sku sku) {
                StockInDetail detail = (StockInDetail) sku;
                // Box rows open the box rule detail screen with the row's box fields, and any
                // other type opens the picture view for the row.
                if (detail.getType() == LocInvType.BOX.key) {
                    BoxRuleDetailActivity.start(
                        context,
                        detail.getBoxType(),
                        detail.getBoxRuleId(),
                        detail.getBoxCode(),
                        detail.getBoxSpec(),
                        detail.getSkuTypeNum(),
                        detail.getSkuNum(),
                        detail.getBoxTime(),
                        detail.getBoxer()
                    );
                } else {
                    PictureViewActivity.start(context, detail);
                }
            }

            @Override
            public void onSkuLongClick(View view, Sku sku) {}
        });
    }

    /**
     * 设置款式列表
     *
     * @param details 款式列表
     */
    public void setDetails(List<StockInDetail> details) {
        // Keeps the list by reference without notifying, so the caller must call
        // notifyDataSetChanged.
        this.details = details;
    }

    public void setEnableDefectiveInv(boolean enableDefectiveInv) {
        this.enableDefectiveInv = enableDefectiveInv;
    }

    @Override
    public EditStockInDetailBoxNumAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.view_edit_stock_in_detail_box_num_item, parent, false);
        return new EditStockInDetailBoxNumAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EditStockInDetailBoxNumAdapter.ViewHolder holder, int position) {
        StockInDetail detail = this.details.get(position);
        //款式卡片
        final GoodsCardView view = holder.mGoodsCardView;
        // The defective flag is read at bind time, so it must be set before rows are shown.
        this.goodsCardAdapter.bind(view, detail, false, false, enableDefectiveInv);
        //删除按钮
        holder.mLayoutOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new DeleteStockInDetailEvent(detail));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setDetails supplies a non-null list.
        return details != null ? details.size() : 0;
    }

    /**
     * 卡片
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * 款式卡片
         */
        @BindView(R.id.goods_card_view)
        GoodsCardView mGoodsCardView;

        /**
         * 操作区
         */
        @BindView(R.id.layout_operate)
        LinearLayout mLayoutOperate;

        /**
         * 构造函数
         *
         * @param view 视图
         */
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The RecyclerView is kept because findViewHolder needs it to map a touched view back to
        // its holder.
        this.recyclerView = recyclerView;
        SwipeItemTouchListener swipeItemTouchListener = new SwipeItemTouchListener(this.recyclerView.getContext(), this);
        swipeItemTouchListener.registerAdapterObserver(this);
        this.recyclerView.addOnItemTouchListener(swipeItemTouchListener);
    }

    @Override
    public boolean isSwipeable(int position) {
        // Every row can be swiped.
        return true;
    }

    @Override
    public RecyclerView.ViewHolder findViewHolder(View view) {
        return this.recyclerView.getChildViewHolder(view);
    }

    @Override
    public int getSwipeWidth(RecyclerView.ViewHolder holder) {
        // The cast works because this adapter creates only its own ViewHolder. The swipe distance
        // is the operate area's width from its layout params, so the layout must give that area a
        // fixed width, since MATCH_PARENT or WRAP_CONTENT would return their negative constants.
        EditStockInDetailBoxNumAdapter.ViewHolder itemHolder = (EditStockInDetailBoxNumAdapter.ViewHolder) holder;
        return itemHolder.mLayoutOperate.getLayoutParams().width;
    }

}
