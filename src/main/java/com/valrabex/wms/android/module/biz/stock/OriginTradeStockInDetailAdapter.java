/*
 * Shows stock-in details as goods cards and turns card and row actions into EventBus events, so
 * whichever screen subscribes decides what each action does. The caller supplies the list, the
 * selected detail and the edit mode through setters, none of which refreshes the view. Each bind
 * colours the stock count against the real balance and sizes an operate panel. A
 * SwipeItemTouchListener, added on attach, reads that panel's width to slide difference or
 * defective rows aside.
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
import com.valrabex.wms.android.event.stockin.EditStockInDetailProduceBatchEvent;
import com.valrabex.wms.android.event.stockin.ViewStockInSkuPicEvent;
import com.valrabex.wms.android.event.stockin.DeleteStockInDetailEvent;
import com.valrabex.wms.android.event.stockin.EditStockInSkuNumEvent;
import com.valrabex.wms.android.event.stockin.StockInSingleSkuEvent;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.util.DensityUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.widget.SwipeItemTouchListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class OriginTradeStockInDetailAdapter extends RecyclerView.Adapter<OriginTradeStockInDetailAdapter.ViewHolder>
        implements SwipeItemTouchListener.SwipeAdapter {

    private final Context context;
    private RecyclerView recyclerView;

    private final GoodsCardRenderer goodsCardHelper;

    private List<StockInDetail> details;
    /**
     * Compared with equals during bind, so a different object equal to it is highlighted too.
     */
    private StockInDetail selectedDetail;

    private boolean editMode;

    /**
     * 标识是否开启超收
     */
    private boolean extraRateEnabled = false;

    /**
     * 入库超收百分比
     */
    private double extraRate = 0;

    OriginTradeStockInDetailAdapter(Context context) {
        this.context = context;
        // The casts assume the sku passed back is a StockInDetail, the only kind this adapter
        // binds. Select and edit both post StockInSingleSkuEvent.
        this.goodsCardHelper = new GoodsCardRenderer(context, new SkuActionListener() {
            @Override
            public void onSkuClick(View view, Sku sku) {
                StockInDetail detail = ((StockInDetail) sku);
                EventBus.getDefault().post(new EditStockInSkuNumEvent(detail));
            }

            @Override
            public void onSkuLongClick(View view, Sku sku) {
                StockInDetail detail = ((StockInDetail) sku);
                EventBus.getDefault().post(new EditStockInDetailProduceBatchEvent(detail));
            }

            @Override
            public void onSkuSelect(View view, Sku sku) {
                StockInDetail detail = ((StockInDetail) sku);
                EventBus.getDefault().post(new StockInSingleSkuEvent(detail));
            }

            @Override
            public void onSkuEdit(View view, Sku sku) {
                StockInDetail detail = ((StockInDetail) sku);
                EventBus.getDefault().post(new StockInSingleSkuEvent(detail));
            }

            @Override
            public void onSkuDelete(View view, Sku sku) {
                StockInDetail detail = ((StockInDetail) sku);
                EventBus.getDefault().post(new ViewStockInSkuPicEvent(detail));
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_origin_trade_stock_in_detail_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Both listeners are attached once per holder and read the detail from the view tag that
        // onBindViewHolder sets, so after recycling they act on the row now shown. A row tap posts
        // the same event as selecting the card.
        holder.itemView.setOnClickListener(v -> {
            StockInDetail detail = (StockInDetail) v.getTag();
            EventBus.getDefault().post(new StockInSingleSkuEvent(detail));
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
        GoodsCardView mGoodsCardView = holder.mGoodsCardView;
        goodsCardHelper.bind(mGoodsCardView, detail,
                detail.equals(selectedDetail), false, editMode);

        // stockNum is read from getRealBalanceNum and realBalance from getStockNum; the colour
        // test below checks realBalance against stockNum.
        int stockNum = NumberUtil.toInt(detail.getRealBalanceNum());
        int realBalance = NumberUtil.toInt(detail.getStockNum());
        int totalNum = NumberUtil.toInt(detail.getTotalNum());

        // The allowance of extraRate percent of totalNum is added to stockNum and narrowed back to
        // int, dropping the fraction. For example, a real balance of 10 with rate 5 and total 30
        // gives 10 + 1.5, so stockNum becomes 11.
        if (extraRateEnabled) {
            // 开启超收
            stockNum += extraRate * totalNum / 100;
        }

        // The label is the stock count text, or 0 when StringUtils reports it empty.
        String label;
        if (StringUtils.isNotEmpty(detail.getStockNum())) {
            label = detail.getStockNum();
        } else {
            label = String.valueOf(0);
        }
        // 非差异品且未超出，或为不良品
        if ((!detail.getIsDiffSku() && realBalance <= stockNum) || (detail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key)) {
            // Continuing the example, a non-difference row with stock count 11 gets color_3 and
            // one with 12 gets color_12. A difference SKU always gets color_12 unless it is
            // defective; a defective row always gets color_3.
            goodsCardHelper.setOperatorNumColor(mGoodsCardView, label, context.getResources().getColor(R.color.color_3));
        } else {
            goodsCardHelper.setOperatorNumColor(mGoodsCardView, label, context.getResources().getColor(R.color.color_12));
        }

        // Description and remark are hidden on every bind, so only delete shows in the operate
        // panel.
        holder.mTvDesc.setVisibility(View.GONE);
        holder.mTvRemark.setVisibility(View.GONE);
        holder.mTvDelete.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.mLayoutOperate.getLayoutParams();
        // The width is reset on each bind to 2 * 28 = 56 dp converted to pixels; getSwipeWidth
        // reads this back as the swipe distance.
        params.width = DensityUtils.dpToPx(context, 2 * 28);
        holder.itemView.setTag(detail);
        holder.mTvDesc.setTag(detail);
        holder.mTvRemark.setTag(detail);
        holder.mTvDelete.setTag(detail);
    }

    /**
     * This setter and the two below only store the value, and setDetails keeps the caller's list
     * itself. Call a notify method afterwards for changes to appear; a null list counts as empty.
     */
    void setSelectedDetail(StockInDetail selectedDetail) {
        this.selectedDetail = selectedDetail;
    }

    void setDetails(List<StockInDetail> details) {
        this.details = details;
    }

    void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public int getItemCount() {
        return details == null ? 0 : details.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;

        // A new swipe listener is created on each attach and given this adapter as its
        // SwipeAdapter.
        SwipeItemTouchListener mItemTouchListener = new SwipeItemTouchListener(recyclerView.getContext(), this);
        mItemTouchListener.registerAdapterObserver(this);
        this.recyclerView.addOnItemTouchListener(mItemTouchListener);
    }

    @Override
    public RecyclerView.ViewHolder findViewHolder(View view) {
        // Throws if called before the adapter is attached, because recyclerView is still null
        // then.
        return recyclerView.getChildViewHolder(view);
    }

    @Override
    public boolean isSwipeable(int position) {
        // position > size - 1 is the same as position >= size. A null list, or an out-of-range
        // position such as NO_POSITION (-1), is never swipeable.
        if (details == null || position < 0 || position > details.size() - 1) {
            return false;
        }
        StockInDetail detail = details.get(position);
        return detail != null && (detail.getIsDiffSku() || detail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key);
    }

    @Override
    public int getSwipeWidth(RecyclerView.ViewHolder vh) {
        return ((ViewHolder) vh).mLayoutOperate.getLayoutParams().width;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(2131296713)
        GoodsCardView mGoodsCardView;

        @BindView(2131296785)
        LinearLayout mLayoutOperate;

        @BindView(2131297377)
        View mTvDesc;

        @BindView(2131297784)
        View mTvRemark;

        @BindView(2131297370)
        View mTvDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind finds this holder's _ViewBinding class, so each id above must exist
            // in the item layout or construction throws.
            ButterKnife.bind(this, itemView);
        }
    }
}
