/*
 * Shows a stock-in bill's detail lines in a RecyclerView, drawing each one as a goods card through
 * GoodsCardRenderer. User actions (edit quantity, edit batch, edit properties, delete, view
 * picture) become EventBus posts rather than direct callbacks. The owning screen pushes state
 * through the setters and must refresh the list itself, since none of them notifies the adapter.
 * Rows can also be swiped to reveal an operate strip whose width switches with operateExpanded,
 * and that width is reported to SwipeItemTouchListener as the swipe distance.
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
import com.valrabex.wms.android.event.stockin.StockInSingleSkuEvent;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.util.DensityUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;
import com.valrabex.wms.android.widget.SwipeItemTouchListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class ExamineStockInDetailAdapter extends RecyclerView.Adapter<ExamineStockInDetailAdapter.ViewHolder> implements SwipeItemTouchListener.SwipeAdapter {
    private final Context context;
    private final GoodsCardRenderer cardHelper;

    private RecyclerView recyclerView;

    /**
     * Held by reference, not copied; getItemCount treats null as an empty list.
     */
    private List<StockInDetail> details;
    /**
     * Compared with equals in onBindViewHolder to decide which card is highlighted.
     */
    private StockInDetail selectedDetail;
    private boolean checkable;
    private boolean operateExpanded;
    private boolean swipeEnabled;
    /**
     * readOnly blocks the quantity edit from a card click, row deletion and swiping. The other
     * card callbacks and the row and description taps still post their events.
     */
    private boolean readOnly = false;

    ExamineStockInDetailAdapter(Context context) {
        super();
        this.context = context;
        // Every callback casts the Sku it receives to StockInDetail, so cards must be bound with
        // StockInDetail items, as onBindViewHolder does.
        this.cardHelper = new GoodsCardRenderer(context, new SkuActionListener() {
            @Override
            public void onSkuClick(View view, Sku sku) {
                if (readOnly) return;
                StockInDetail detail = (StockInDetail) sku;
                EventBus.getDefault().post(new EditStockInSkuNumEvent(detail));
            }

            @Override
            public void onSkuLongClick(View view, Sku sku) {
                StockInDetail detail = (StockInDetail) sku;
                EventBus.getDefault().post(new EditStockInDetailProduceBatchEvent(detail));
            }

            @Override
            public void onSkuSelect(View view, Sku sku) {
                StockInDetail detail = (StockInDetail) sku;
                // Select, edit and a plain row tap all raise the same StockInSingleSkuEvent event.
                EventBus.getDefault().post(new StockInSingleSkuEvent(detail));
            }

            @Override
            public void onSkuEdit(View view, Sku sku) {
                StockInDetail detail = (StockInDetail) sku;
                EventBus.getDefault().post(new StockInSingleSkuEvent(detail));
            }

            @Override
            public void onSkuDelete(View view, Sku sku) {
                StockInDetail detail = (StockInDetail) sku;
                // Box-type lines open the box rule screen, with a missing box type falling back to
                // BoxType.UNIQUE's key; every other line type shows the SKU picture instead.
                if (detail.getType() == LocInvType.BOX.key) {
                    BoxRuleDetailActivity.start(ExamineStockInDetailAdapter.this.context, detail.getBoxType() != null ? detail.getBoxType() : BoxType.UNIQUE.key, detail.getBoxRuleId(), detail.getBoxCode(), detail.getBoxSpec(), detail.getSkuTypeNum(), detail.getSkuNum(), detail.getBoxTime(), detail.getBoxer());
                } else {
                    EventBus.getDefault().post(new ViewStockInSkuPicEvent(detail));
                }
            }
        });
    }

    void setSelectedDetail(StockInDetail selectedDetail) {
        this.selectedDetail = selectedDetail;
    }

    void setDetails(List<StockInDetail> details) {
        this.details = details;
    }

    void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    void setOperateExpanded(boolean operateExpanded) {
        this.operateExpanded = operateExpanded;
    }

    void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public ExamineStockInDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context)
                .inflate(R.layout.item_stock_in_detail, parent, false);
        final ExamineStockInDetailAdapter.ViewHolder holder = new ViewHolder(view);
        // Listeners are created once per holder and read the row's StockInDetail from the view
        // tag. onBindViewHolder refreshes that tag on every bind, so a recycled holder acts on the
        // line it currently shows.
        holder.itemView.setOnClickListener(v -> {
            StockInDetail detail = (StockInDetail) v.getTag();
            EventBus.getDefault().post(new StockInSingleSkuEvent(detail));
        });
        holder.mTvDesc.setOnClickListener(v -> {
            StockInDetail detail = (StockInDetail) v.getTag();
            EventBus.getDefault().post(new EditStockInDetailInvPropExtPropEvent(detail));
        });
        holder.mTvDelete.setOnClickListener(v -> onDeleteClick(v));
        return holder;
    }

    private void onDeleteClick(View v) {
        if (readOnly) return;
        StockInDetail tag = (StockInDetail) v.getTag();
        EventBus.getDefault().post(new DeleteStockInDetailEvent(tag));
    }

    @Override
    public void onBindViewHolder(ExamineStockInDetailAdapter.ViewHolder holder, int position) {
        StockInDetail detail = details.get(position);
        GoodsCardView mGoodsCardView = holder.mGoodsCardView;
        // The card is highlighted when this line equals selectedDetail, and checkable is passed
        // through to the renderer.
        cardHelper.bind(mGoodsCardView, detail, detail.equals(selectedDetail), false, checkable);
        // 设置 stockNum 的颜色
        int realBalanceNum = NumberUtil.toInt(detail.getRealBalanceNum());
        int stockNum = NumberUtil.toInt(detail.getStockNum());
        // The shown quantity is the raw stockNum string, with "0" used when it is empty.
        String realStockNum = StringUtils.isNotEmpty(detail.getStockNum()) ? detail.getStockNum() : String.valueOf(0);
        // Red marks a line flagged as a different SKU, or one whose stock quantity exceeds its
        // real balance. For example, stockNum 5 against realBalanceNum 3 is red, while 3 against 3
        // uses the primary color.
        if (detail.getIsDiffSku()) {
            cardHelper.setOperatorNumColor(mGoodsCardView, realStockNum, context.getResources().getColor(R.color.colorRed_text));
        } else if(stockNum > realBalanceNum) {
            cardHelper.setOperatorNumColor(mGoodsCardView, realStockNum, context.getResources().getColor(R.color.colorRed_text));
        } else {
            cardHelper.setOperatorNumColor(mGoodsCardView, realStockNum, context.getResources().getColor(R.color.colorPrimary));
        }
        // The description button appears only in expanded mode, matching the wider strip set
        // below; the remark button is never shown.
        holder.mTvDesc.setVisibility(operateExpanded ? View.VISIBLE : View.GONE);
        holder.mTvRemark.setVisibility(View.GONE);
        holder.mTvDelete.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.mLayoutOperate.getLayoutParams();
        // The width is written into the existing LayoutParams object, and getSwipeWidth reads it
        // back, so the swipe distance follows operateExpanded.
        params.width = DensityUtils.dpToPx(context, operateExpanded ? 112.0F : 56.0F);
        holder.itemView.setTag(detail);
        holder.mTvDesc.setTag(detail);
        holder.mTvRemark.setTag(detail);
        holder.mTvDelete.setTag(detail);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setDetails is called.
        return details == null ? 0 : details.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // A new swipe listener is built and added each time the adapter is attached, with this
        // adapter acting as its SwipeAdapter.
        SwipeItemTouchListener listener = new SwipeItemTouchListener(recyclerView.getContext(), this);
        listener.registerAdapterObserver(this);
        this.recyclerView.addOnItemTouchListener(listener);
    }

    @Override
    public RecyclerView.ViewHolder findViewHolder(View v) {
        // Relies on recyclerView, which is stored only in onAttachedToRecyclerView.
        return recyclerView.getChildViewHolder(v);
    }

    @Override
    public boolean isSwipeable(int position) {
        // The position is ignored, so either every row can swipe or none can.
        return !readOnly && swipeEnabled;
    }

    @Override
    public int getSwipeWidth(RecyclerView.ViewHolder holder) {
        // Assumes the holder came from this adapter; the value is the pixel width set in
        // onBindViewHolder.
        return ((ViewHolder) holder).mLayoutOperate.getLayoutParams().width;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.id_goodscard_detail) GoodsCardView mGoodsCardView;
        @BindView(R.id.id_layout_operate) LinearLayout mLayoutOperate;
        @BindView(R.id.id_tv_desc) View mTvDesc;
        @BindView(R.id.id_tv_remark) View mTvRemark;
        @BindView(R.id.id_tv_delete) View mTvDelete;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

}
