/*
 * Backs a RecyclerView of stock-in detail lines and turns taps on each row into EventBus events
 * for other components to handle. A global setting read once in the constructor picks one row
 * style for the adapter's whole life: a goods card drawn by GoodsCardRenderer, or a plain row
 * filled field by field. The owner pushes the list, the selected line and display flags through
 * setters and refreshes the list itself. Both styles compare the stock count with an available
 * amount, optionally raised by a percentage of the total, and recolor the count when it is
 * exceeded.
 */
package com.valrabex.wms.android.module.biz.stock;

import com.valrabex.wms.android.event.stockin.ViewStockInSkuPicEvent;
import com.valrabex.wms.android.event.stockin.EditStockInDetailProduceBatchEvent;
import com.valrabex.wms.android.event.stockin.EditStockInSkuNumEvent;
import com.valrabex.wms.android.event.stockin.DeleteStockInDetailEvent;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.repository.AppSettings;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.util.ImageLoader;
import com.valrabex.wms.android.util.ImageLoader.BorderTransformation;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.widget.SwipeItemTouchListener;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class MultiStockInAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeItemTouchListener.SwipeAdapter {

    private Context context;

    private List<StockInDetail> details;

    /**
     * Compared with equals against each row's detail to mark the highlighted line; while null, no
     * row matches.
     */
    private StockInDetail selectedDetail;

    private boolean adjustEnabled;

    /**
     * A percentage of the total quantity added to the real balance when adjustEnabled is set.
     */
    private double adjustRatio;

    private boolean showInvProperty;

    private boolean produceBatchEnabled;

    private boolean swipeEnabled;

    /**
     * Set in onAttachedToRecyclerView; findViewHolder depends on it, so it must not run before the
     * adapter is attached.
     */
    private RecyclerView recyclerView;

    private BorderTransformation imageOptions;

    /**
     * Fixed at construction; onCreateViewHolder, onBindViewHolder and getSwipeWidth all branch on
     * it, so changing the setting later does not change an existing adapter.
     */
    private boolean goodsCardMode;

    private GoodsCardRenderer cardHelper; // goodsCard 点击操作按钮帮助类

    MultiStockInAdapter(Context context) {
        this.context = context;
        // Built once and shared by every row's image load in bindStockInHolder.
        this.imageOptions = new BorderTransformation(0, 0, context.getResources().getColor(2131099703), 1);
        goodsCardMode = AppSettings.getInstance().isGoodsCardEnabled();
        if (goodsCardMode) {
            // Created only in goods-card mode; its only user, bindGoodsCardHolder, is reached only
            // in that mode, so it is never used while null.
            cardHelper = new GoodsCardRenderer(context, new SkuActionListener() {
                @Override
                public void onSkuDelete(View view, Sku item) {
                    // The cast relies on the item being the StockInDetail that bindGoodsCardHolder
                    // passed to cardHelper.bind.
                    StockInDetail detail = (StockInDetail) item;
                    EventBus.getDefault().post(new ViewStockInSkuPicEvent(detail));
                }

                @Override
                public void onSkuClick(View view, Sku item) {
                    StockInDetail detail = (StockInDetail) item;
                    EventBus.getDefault().post(new EditStockInSkuNumEvent(detail));
                }

                @Override
                public void onSkuLongClick(View view, Sku item) {
                    // A long press opens the production-batch edit, which the plain row reaches
                    // through its own batch layout instead.
                    StockInDetail detail = (StockInDetail) item;
                    EventBus.getDefault().post(new EditStockInDetailProduceBatchEvent(detail));
                }

                @Override
                public void onSkuSelect(View view, Sku item) {
                }

                @Override
                public void onSkuEdit(View view, Sku item) {
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the style fixed by goodsCardMode.
        if (goodsCardMode) {
            return createGoodsCardHolder(parent);
        } else {
            return createStockInHolder(parent);
        }
    }

    private GoodsCardViewHolder createGoodsCardHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(2131493354, parent, false);
        return new GoodsCardViewHolder(itemView);
    }

    private ViewHolder createStockInHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(2131493355, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        // Listeners are set once per holder and read the detail from the view tag, which
        // bindStockInHolder sets again on every bind, so a recycled holder posts events for the
        // line it shows now, not the one it was created for.
        holder.mIvSku.setOnClickListener(v -> {
            StockInDetail detail = (StockInDetail) v.getTag();
            EventBus.getDefault().post(new ViewStockInSkuPicEvent(detail));
        });
        holder.mLayoutStockNum.setOnClickListener(v -> {
            StockInDetail detail = (StockInDetail) v.getTag();
            EventBus.getDefault().post(new EditStockInSkuNumEvent(detail));
        });
        holder.mLayoutOperate.setOnClickListener(v -> {
            StockInDetail detail = (StockInDetail) v.getTag();
            EventBus.getDefault().post(new DeleteStockInDetailEvent(detail));
        });
        holder.mLayoutProduceBatch.setOnClickListener(v -> {
            StockInDetail detail = (StockInDetail) v.getTag();
            EventBus.getDefault().post(new EditStockInDetailProduceBatchEvent(detail));
        });
        return holder;
    }

    public void setSelectedDetail(StockInDetail detail) {
        this.selectedDetail = detail;
    }

    /**
     * Stores the caller's list itself and does not notify; the caller must refresh the adapter
     * after this call or after changing the list.
     */
    public void setDetails(List<StockInDetail> details) {
        this.details = details;
    }

    /**
     * With enabled false both bind methods use the real balance alone and ratio is ignored.
     */
    void setAdjustRatio(boolean enabled, double ratio) {
        this.adjustEnabled = enabled;
        this.adjustRatio = ratio;
    }

    void setShowInvProperty(boolean showInvProperty) {
        this.showInvProperty = showInvProperty;
    }

    void setProduceBatchEnabled(boolean enabled) {
        this.produceBatchEnabled = enabled;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public RecyclerView.ViewHolder findViewHolder(View childView) {
        return recyclerView.getChildViewHolder(childView);
    }

    @Override
    public boolean isSwipeable(int position) {
        return swipeEnabled;
    }

    @Override
    public int getSwipeWidth(RecyclerView.ViewHolder holder) {
        // Reports the layout-params width of the operate area, not its measured width, so that
        // area needs a fixed size in the layout; a holder of the other style gives 0.
        if (goodsCardMode) {
            if (holder instanceof GoodsCardViewHolder) {
                return ((GoodsCardViewHolder) holder).mLayoutOperate.getLayoutParams().width;
            } else {
                return 0;
            }
        } else if (holder instanceof ViewHolder) {
            return ((ViewHolder) holder).mLayoutOperate.getLayoutParams().width;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // Zero until setDetails supplies a list, so the bind methods, which call details.get, are
        // not reached with a null list.
        return details != null ? details.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stored before the listener is added so findViewHolder can answer once touches arrive.
        this.recyclerView = recyclerView;
        SwipeItemTouchListener listener = new SwipeItemTouchListener(recyclerView.getContext(), this);
        listener.registerAdapterObserver(this);
        this.recyclerView.addOnItemTouchListener(listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (goodsCardMode) {
            bindGoodsCardHolder(holder, position);
        } else {
            bindStockInHolder(holder, position);
        }
    }

    private void bindGoodsCardHolder(RecyclerView.ViewHolder holder, int position) {
        // Read before the type check, so position must be inside the list even if the holder is of
        // the other style.
        StockInDetail detail = details.get(position);
        if (holder instanceof GoodsCardViewHolder) {
            GoodsCardViewHolder h = (GoodsCardViewHolder) holder;
            GoodsCardView view = h.mGoodsCardView;
            // detail.equals(selectedDetail) is true only for the selected line, which the renderer
            // draws as selected.
            cardHelper.bind(view, detail, detail.equals(selectedDetail), false, showInvProperty);
            int realBalang = NumberUtil.toInt(detail.getRealBalanceNum());
            int curStack = NumberUtil.toInt(detail.getStockNum());
            int totalNum = NumberUtil.toInt(detail.getTotalNum());

            int available = realBalang;
            if (adjustEnabled) {
                // With realBalang 10, adjustRatio 5 and totalNum 40, available is 10 + 5 * 40 /
                // 100 = 12; the cast truncates, so ratio 3 with total 50 gives 11.5 and then 11.
                available = (int) (realBalang + adjustRatio * totalNum / 100.00D);
            }
            // An empty stock count is displayed as "0", while curStack above comes from
            // NumberUtil.toInt of the raw value.
            String stockRes = StringUtils.isNotEmpty(detail.getStockNum()) ? detail.getStockNum() : "0";
            // In card mode a line over the available amount is flagged only when it is not
            // defective stock; defective lines always get the other color.
            if (curStack > available && detail.getInventoryProperty() != LocInvProperty.DEFECTIVE.key) {
                cardHelper.setOperatorNumColor(view, stockRes, context.getResources().getColor(2131099738));
            } else {
                cardHelper.setOperatorNumColor(view, stockRes, context.getResources().getColor(2131099802));
            }

            // Set on every bind and capturing this row's detail, so a recycled card posts the
            // delete for the line it now shows.
            h.mLayoutOperate.setOnClickListener(view1 -> {
                EventBus.getDefault().post(new DeleteStockInDetailEvent(detail));
            });
        }
    }

    private void bindStockInHolder(RecyclerView.ViewHolder holder, int position) {
        StockInDetail detail = details.get(position);
        if (holder instanceof ViewHolder) {
            ViewHolder h = (ViewHolder) holder;

            // The tag text and background both switch on defective versus any other inventory
            // property.
            h.mTvInvProperty.setVisibility(showInvProperty ? View.VISIBLE : View.GONE);
            h.mTvInvProperty.setText(LocInvProperty.DEFECTIVE.key == detail.getInventoryProperty() ?
                    2131755882 : 2131755884);
            h.mTvInvProperty.setBackgroundResource(LocInvProperty.DEFECTIVE.key == detail.getInventoryProperty() ?
                    2131230825 : 2131230824);

            h.mLayoutStockIn.setBackgroundColor(detail.equals(selectedDetail) ?
                    context.getResources().getColor(2131099743) : context.getResources().getColor(2131099741));
            // Number and bar code share one warning color when either serial-number flag of the
            // line is set.
            h.mTvNo.setTextColor((detail.getIsSnIllegal() || detail.getIsProduceBatchSnIllegal()) ?
                    context.getResources().getColor(2131099738) : context.getResources().getColor(2131099695));
            // Positions are zero-based, so the first row reads "1.".
            h.mTvNo.setText(String.format(Locale.getDefault(), "%d.", position + 1));
            h.mTvBarCode.setText(detail.getBarCode());
            h.mTvBarCode.setTextColor((detail.getIsSnIllegal() || detail.getIsProduceBatchSnIllegal()) ?
                    context.getResources().getColor(2131099738) : context.getResources().getColor(2131099695));
            ImageLoader.loadUrlWithTransform(h.mIvSku, detail.getSkuPic(), 2131558557, imageOptions, 64);
            h.mTvSkuCode.setText(detail.getSkuCode());
            h.mTvGoodsName.setText(detail.getGoodsName());
            h.mTvSkuValue.setText(detail.getSkuValue());
            h.mTvTotalNum.setText(detail.getTotalNum());
            // Shows received plus awaiting-confirmation quantities, followed by the current stock
            // count when it is non-zero: received 3, waiting 2 and stock "4" give "5+4".
            int received = NumberUtil.toInt(detail.getReceivedNum()) + NumberUtil.toInt(detail.getWaitConfirmNum());
            if (NumberUtil.toInt(detail.getStockNum()) != 0) {
                h.mTvReceivedNum.setText(String.valueOf(received) + "+" + detail.getStockNum());
            } else {
                h.mTvReceivedNum.setText(String.valueOf(received));
            }
            // Still to receive is the balance less what awaits confirmation, floored at 0: balance
            // 6 and waiting 8 give 0, not -2.
            int toReceive = Math.max(NumberUtil.toInt(detail.getBalanceNum()) - NumberUtil.toInt(detail.getWaitConfirmNum()), 0);

            int realBalang = NumberUtil.toInt(detail.getRealBalanceNum());
            int curStack = NumberUtil.toInt(detail.getStockNum());
            int totalNum = NumberUtil.toInt(detail.getTotalNum());

            int available = realBalang;
            if (adjustEnabled) {
                available = (int) (realBalang + adjustRatio * totalNum / 100.00D);
            }

            h.mTvBalanceNum.setText(String.valueOf(toReceive));
            h.mTvStockNum.setText(detail.getStockNum());
            // Here the over-available color applies to defective lines as well.
            h.mTvStockNum.setTextColor(curStack > available ?
                    context.getResources().getColor(2131099714) : context.getResources().getColor(2131099719));
            h.mTvUnit.setText(detail.getUnit());
            // The batch entry shows only when the adapter flag and the line's own batch flag are
            // both set.
            boolean visible = produceBatchEnabled && detail.getEnableProduceBatchSn();
            h.mLayoutProduceBatch.setVisibility(visible ? View.VISIBLE : View.GONE);

            // Tags must be set on each bind so the click listeners from createStockInHolder find
            // this row's detail.
            h.mIvSku.setTag(detail);
            h.mLayoutStockNum.setTag(detail);
            h.mLayoutOperate.setTag(detail);
            h.mLayoutProduceBatch.setTag(detail);
        }
    }

    /**
     * Views of a plain stock-in row, assigned by ButterKnife in the constructor; the fields are
     * not private because the binding class sets them directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.layout_stockIn)
        View mLayoutStockIn;

        @BindView(R.id.tv_no)
        TextView mTvNo;

        @BindView(R.id.tv_bar_code)
        TextView mTvBarCode;

        @BindView(R.id.iv_sku)
        ImageView mIvSku;

        @BindView(R.id.tv_sku_code)
        TextView mTvSkuCode;

        @BindView(R.id.tv_goods_name)
        TextView mTvGoodsName;

        @BindView(R.id.tv_sku_value)
        TextView mTvSkuValue;

        @BindView(R.id.tv_total_num)
        TextView mTvTotalNum;

        @BindView(R.id.tv_received_num)
        TextView mTvReceivedNum;

        @BindView(R.id.tv_label_balance_num)
        TextView mTvLabelBalanceNum;

        @BindView(R.id.tv_balance_num)
        TextView mTvBalanceNum;

        @BindView(R.id.layout_stockNum)
        View mLayoutStockNum;

        @BindView(R.id.tv_stockNum)
        TextView mTvStockNum;

        @BindView(R.id.tv_unit)
        TextView mTvUnit;

        @BindView(R.id.layout_operate)
        View mLayoutOperate;

        @BindView(R.id.layout_produce_batch)
        LinearLayout mLayoutProduceBatch;

        @BindView(R.id.tv_inv_property)
        TextView mTvInvProperty;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Card-style row: the card itself plus the operate area that getSwipeWidth measures and
     * bindGoodsCardHolder wires to delete.
     */
    class GoodsCardViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.goodsCardView)
        GoodsCardView mGoodsCardView;

        @BindView(R.id.layout_operate)
        LinearLayout mLayoutOperate;

        public GoodsCardViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
