/*
 * Binds a list of StockInDetail rows to goods cards in a RecyclerView and turns taps on each row
 * into EventBus events for the screen that owns the list. The owner pushes data and display flags
 * through the setters. onBindViewHolder then draws the card, colours the stock-in number red when
 * it exceeds the allowed balance, and sizes the hidden operate strip. SwipeItemTouchListener,
 * created on attachment, asks isSwipeable and getSwipeWidth to reveal that strip, whose
 * description and delete buttons carry the bound detail as their tag.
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
import com.valrabex.wms.android.event.stockin.EditStockInDetailInvPropExtPropEvent;
import com.valrabex.wms.android.event.stockin.EditStockInDetailProduceBatchEvent;
import com.valrabex.wms.android.event.stockin.ViewStockInSkuPicEvent;
import com.valrabex.wms.android.event.stockin.DeleteStockInDetailEvent;
import com.valrabex.wms.android.event.stockin.EditStockInSkuNumEvent;
import com.valrabex.wms.android.util.DensityUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.widget.SwipeItemTouchListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class InventoryStockInAdapter extends
        RecyclerView.Adapter<InventoryStockInAdapter.ViewHolder> implements SwipeItemTouchListener.SwipeAdapter {

    /**
     * Draws each card and routes its click, long click and delete callbacks to the listener given
     * in the constructor.
     */
    private final GoodsCardRenderer goodsCardBinder;

    private final Context context;

    /**
     * Rows in display order; null is allowed and counts as an empty list.
     */
    private List<StockInDetail> details;
    private boolean rateEnabled;
    private double rate;

    /**
     * Passed straight to the renderer as its last bind flag.
     */
    private boolean highlight;

    /**
     * Compared with each row by equals to choose which card is drawn as selected.
     */
    private StockInDetail selectedDetail;
    private boolean showDesc;
    private boolean editable;

    private RecyclerView recyclerView;

    InventoryStockInAdapter(Context context) {
        this.context = context;
        // The renderer reports a Sku, but every item bound here is a StockInDetail, so the casts
        // hold. Click posts EditStockInSkuNumEvent, long click posts EditStockInDetailProduceBatchEvent and delete
        // posts ViewStockInSkuPicEvent.
        this.goodsCardBinder = new GoodsCardRenderer(context, new SkuActionListener() {
            @Override
            public void onSkuClick(View v, Sku sku) {
                StockInDetail detail = (StockInDetail) sku;
                EventBus.getDefault().post(new EditStockInSkuNumEvent(detail));
            }

            @Override
            public void onSkuLongClick(View v, Sku sku) {
                StockInDetail detail = (StockInDetail) sku;
                EventBus.getDefault().post(new EditStockInDetailProduceBatchEvent(detail));
            }

            @Override
            public void onSkuDelete(View v, Sku sku) {
                StockInDetail detail = (StockInDetail) sku;
                EventBus.getDefault().post(new ViewStockInSkuPicEvent(detail));
            }

            @Override
            public void onSkuEdit(View v, Sku sku) {

            }

            @Override
            public void onSkuSelect(View v, Sku sku) {

            }
        });
    }

    /**
     * None of these setters notify the adapter; a change shows only after the caller triggers a
     * rebind.
     */
    public void setSelectedDetail(StockInDetail detail) {
        this.selectedDetail = detail;
    }

    public void setDetails(List<StockInDetail> details) {
        this.details = details;
    }

    void setRate(boolean rateEnabled, double rate) {
        this.rateEnabled = rateEnabled;
        this.rate = rate;
    }

    void setHighlight(boolean enabled) {
        this.highlight = enabled;
    }

    void setShowDesc(boolean show) {
        this.showDesc = show;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_stock_in, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        // Listeners are attached once per holder and read the row from the view's tag.
        // onBindViewHolder refreshes that tag on every bind, so a recycled holder reports its
        // current detail.
        holder.mTvDesc.setOnClickListener(v -> {
            StockInDetail detail = (StockInDetail) v.getTag();
            EventBus.getDefault().post(new EditStockInDetailInvPropExtPropEvent(detail));
        });
        holder.mTvDelete.setOnClickListener(v -> {
            StockInDetail detail = (StockInDetail) v.getTag();
            EventBus.getDefault().post(new DeleteStockInDetailEvent(detail));
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StockInDetail detail = details.get(position);
        GoodsCardView view = holder.mGoodsCardView;
        goodsCardBinder.bind(view, detail, detail.equals(selectedDetail), false, highlight);
        int stock = NumberUtil.toInt(detail.getRealBalanceNum());
        int number = NumberUtil.toInt(detail.getStockNum());
        int total = NumberUtil.toInt(detail.getTotalNum());
        // Example: balance 10, rate 5 and total 40 give 10 + 5 * 40 / 100.0 = 12, so a stock-in
        // number of 12 stays normal and 13 turns red.
        if (rateEnabled) {
            // allow the given percentage of the total on top of the real balance
            stock = (int) (stock + rate * total / 100.0);
        }
        String text = StringUtils.isNotEmpty(detail.getStockNum())
                ? detail.getStockNum() : String.valueOf(0);
        // Rows whose inventory property is DEFECTIVE never get the error colour, whatever their
        // number.
        if (number > stock && detail.getInventoryProperty() != LocInvProperty.DEFECTIVE.key) {
            goodsCardBinder.setOperatorNumColor(view, text,
                    context.getResources().getColor(R.color.colorError));
        } else {
            goodsCardBinder.setOperatorNumColor(view, text,
                    context.getResources().getColor(R.color.textColorPrimary));
        }

        // The remark view is hidden on every bind, so its tag below is set but it is never shown
        // from here.
        holder.mTvRemark.setVisibility(View.GONE);
        holder.mTvDesc.setVisibility(showDesc ? View.VISIBLE : View.GONE);
        holder.mTvDelete.setVisibility(editable ? View.VISIBLE : View.GONE);
        // The strip is 112 dp when both buttons show and 56 dp otherwise. getSwipeWidth later
        // reads this width back in pixels, so the swipe distance matches the visible buttons.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.mLayoutOperate.getLayoutParams();
        params.width = DensityUtils.dpToPx(context, editable && showDesc ? 112.0F : 56.0F);
        holder.mTvDesc.setTag(detail);
        holder.mTvRemark.setTag(detail);
        holder.mTvDelete.setTag(detail);
    }

    @Override
    public int getItemCount() {
        return details == null ? 0 : details.size();
    }

    /**
     * Keeps the RecyclerView for findViewHolder, which therefore works only after attachment. It
     * also wires a swipe listener that consults this adapter as its SwipeAdapter.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        SwipeItemTouchListener itemTouchListener = new SwipeItemTouchListener(this.recyclerView.getContext(), this);
        itemTouchListener.registerAdapterObserver(this);
        this.recyclerView.addOnItemTouchListener(itemTouchListener);
    }

    @Override
    public RecyclerView.ViewHolder findViewHolder(View view) {
        return recyclerView.getChildViewHolder(view);
    }

    /**
     * Position is ignored: every row can be swiped as soon as either button is enabled.
     */
    @Override
    public boolean isSwipeable(int position) {
        return editable || showDesc;
    }

    /**
     * Relies on onBindViewHolder having already set the layout width for this holder.
     */
    @Override
    public int getSwipeWidth(RecyclerView.ViewHolder holder) {
        ViewHolder viewHolder = (ViewHolder) holder;
        return viewHolder.mLayoutOperate.getLayoutParams().width;
    }

    /**
     * Fields are filled by the generated binding class when ButterKnife.bind runs in the
     * constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.goods_card_view)
        GoodsCardView mGoodsCardView;
        @BindView(R.id.layout_operate)
        LinearLayout mLayoutOperate;
        @BindView(R.id.tv_desc)
        View mTvDesc;
        @BindView(R.id.tv_remark)
        View mTvRemark;
        @BindView(R.id.tv_delete)
        View mTvDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
