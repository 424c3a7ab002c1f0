/*
 * Shows a list of stock-in details in a RecyclerView in one of two row styles, chosen once in the
 * constructor from the goods-card setting: a plain row filled field by field, or a GoodsCardView
 * filled by GoodsCardRenderer. Taps never change data here; they post edit, batch, picture or
 * delete events on the default EventBus for subscribers to handle. The owner supplies the list,
 * highlighted detail, pick mode and rate through setters, which only store values and trigger no
 * redraw. On attachment a SwipeItemTouchListener is installed that uses getSwipeWidth and
 * findViewHolder to reveal the delete area.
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
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.ImageLoader;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.widget.SwipeItemTouchListener;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class PackBoxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeItemTouchListener.SwipeAdapter {

    /**
     * Read once in the constructor; onCreateViewHolder, onBindViewHolder and getSwipeWidth all
     * branch on it, so every holder in one adapter is of the same kind.
     */
    private boolean useGoodsCard;

    private Context context;
    private List<StockInDetail> details;
    /**
     * Built once and reused for every SKU image load in plain rows.
     */
    private ImageLoader.BorderTransformation imageOptions;
    /**
     * Compared with equals, so highlighting follows StockInDetail.equals rather than object
     * identity; null highlights nothing.
     */
    private StockInDetail selectedDetail;
    /**
     * Set in onAttachedToRecyclerView; findViewHolder depends on it and fails with a
     * NullPointerException before attachment.
     */
    private RecyclerView recyclerView;
    private boolean rateEnabled;
    /**
     * A percentage of the total count added to the remaining allowance when rateEnabled is true.
     */
    private double rate;
    private GoodsCardRenderer cardHelper;
    /**
     * Only passed to cardHelper.bind; plain rows ignore it.
     */
    private boolean pickMode;

    PackBoxAdapter(Context context) {
        this.context = context;
        imageOptions = new ImageLoader.BorderTransformation(
                0, 0, context.getResources().getColor(2131099703), 1);

        // Changing the setting later has no effect on an adapter that already exists.
        useGoodsCard = AppSettings.getInstance().isGoodsCardEnabled();
        if (useGoodsCard) {
            // cardHelper exists only in goods-card mode, and bindGoodsCard runs only in that mode.
            cardHelper = new GoodsCardRenderer(this.context, new SkuActionListener() {
                @Override
                public void onSkuClick(View view, Sku object) {
                    // The renderer reports the bound item as a Sku; the cast holds because
                    // bindGoodsCard only ever passes StockInDetail objects from the list.
                    StockInDetail detail  = (StockInDetail) object;
                    EventBus.getDefault().post(new EditStockInSkuNumEvent(detail));
                }

                @Override
                public void onSkuLongClick(View view, Sku object) {
                    StockInDetail detail = (StockInDetail) object;
                    EventBus.getDefault().post(new EditStockInDetailProduceBatchEvent(detail));
                }

                // Selecting and editing do nothing in this list.
                @Override
                public void onSkuSelect(View view, Sku object) {

                }

                @Override
                public void onSkuEdit(View view, Sku object) {

                }

                @Override
                public void onSkuDelete(View view, Sku object) {
                    StockInDetail detail = (StockInDetail) object;
                    EventBus.getDefault().post(new DeleteStockInDetailEvent(detail));
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; the mode flag alone picks the layout.
        if (this.useGoodsCard) {
            return this.createGoodsCardViewHolder(parent);
        } else {
            return this.createViewHolder(parent);
        }
    }

    private ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(2131493355, parent, false);
        // Listeners are attached once per holder and read the StockInDetail from the view tag,
        // which bindDetail resets on every bind, so a recycled holder acts on the detail it
        // currently shows.
        ViewHolder holder = new ViewHolder(view);
        // 查看商品信息
        holder.mIvSku.setOnClickListener(v -> {
            StockInDetail detail = (StockInDetail) v.getTag();
            EventBus.getDefault().post(new ViewStockInSkuPicEvent(detail));
        });
        // 修改数量
        holder.mLayoutStockNum.setOnClickListener(v -> {
            StockInDetail detail = (StockInDetail) v.getTag();
            EventBus.getDefault().post(new EditStockInSkuNumEvent(detail));
        });
        // 删除
        holder.mLayoutOperate.setOnClickListener(v -> {
            StockInDetail detail = (StockInDetail) v.getTag();
            EventBus.getDefault().post(new DeleteStockInDetailEvent(detail));
        });
        return holder;
    }

    private GoodsCardViewHolder createGoodsCardViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(2131493354, parent, false);
        return new GoodsCardViewHolder(view);
    }

    public void setSelectedDetail(StockInDetail detail) {
        this.selectedDetail = detail;
    }

    /**
     * The list is stored as given, so later changes made by the caller show up on the next bind.
     */
    public void setDetails(List<StockInDetail> details) {
        this.details = details;
    }

    /**
     * rate is a percentage: with rate 10 and a total of 25, the allowance grows by 2.5 before
     * truncation.
     */
    public void setRate(boolean enabled, double rate) {
        this.rateEnabled = enabled;
        this.rate = rate;
    }

    void setPickMode(boolean pickMode) {
        this.pickMode = pickMode;
    }

    @Override
    public RecyclerView.ViewHolder findViewHolder(View view) {
        return recyclerView.getChildViewHolder(view);
    }

    @Override
    public int getSwipeWidth(RecyclerView.ViewHolder viewHolder) {
        // The swipe distance is the operate area's declared layout width; a fixed size gives
        // pixels, while MATCH_PARENT or WRAP_CONTENT would give -1 or -2.
        if (this.useGoodsCard) {
            if (viewHolder instanceof GoodsCardViewHolder) {
                GoodsCardViewHolder holder = (GoodsCardViewHolder) viewHolder;
                return holder.mLayoutOperate.getLayoutParams().width;
            }
        } else {
            if (viewHolder instanceof ViewHolder) {
                ViewHolder holder = (ViewHolder) viewHolder;
                return holder.mLayoutOperate.getLayoutParams().width;
            }
        }
        // A holder of the other kind yields 0, meaning no swipe distance.
        return 0;
    }

    private void bindDetail(RecyclerView.ViewHolder viewHolder, int position) {
        StockInDetail detail = details.get(position);
        if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;

            // The selected detail gets a different background; every other row is reset, which
            // recycled holders need.
            holder.mLayoutStockIn.setBackgroundColor(detail.equals(selectedDetail)
                    ? context.getResources().getColor(2131099743)
                    : context.getResources().getColor(2131099741));

            // 序号
            holder.mTvNo.setText(String.format(Locale.getDefault(), "%d.", position + 1));
            // Set on every bind, so a recycled holder never keeps an old color.
            holder.mTvNo.setTextColor(context.getResources().getColor(2131099695));
            // 条码
            holder.mTvBarCode.setText(detail.getBarCode());
            // The barcode is colored differently when either the serial number or the
            // production-batch serial number is flagged illegal.
            holder.mTvBarCode.setTextColor((detail.getIsSnIllegal() || detail.getIsProduceBatchSnIllegal())
                    ? context.getResources().getColor(2131099738)
                    : context.getResources().getColor(2131099695));
            // 图片
            ImageLoader.loadUrlWithTransform(
                    holder.mIvSku, detail.getSkuPic(), 2131558557, imageOptions, 64);
            // SKU 编码
            holder.mTvSkuCode.setText(detail.getSkuCode());
            // 商品名称
            holder.mTvGoodsName.setText(detail.getGoodsName());
            // SKU/规格
            holder.mTvSkuValue.setText(detail.getSkuValue());
            // 总数
            holder.mTvTotalNum.setText(detail.getTotalNum());
            // 已收的数
            String receivedNum = detail.getReceivedNum();
            // A nonzero staged count is appended to the received text, so received "3" with staged
            // "2" shows "3+2"; a zero staged count leaves "3" alone.
            if (NumberUtil.toInt(detail.getStockNum()) != 0) {
                receivedNum += "+" + detail.getStockNum();
            }
            holder.mTvReceivedNum.setText(receivedNum);
            // 未收
            int balance = Math.max(NumberUtil.toInt(detail.getBalanceNum()), 0);
            // 剩余的数量
            int remain = NumberUtil.toInt(detail.getRealBalanceNum());
            // 暂存的数量
            int stockNum = NumberUtil.toInt(detail.getStockNum());
            // 总数量
            int total = NumberUtil.toInt(detail.getTotalNum());
            if (rateEnabled) {
                // Compound assignment casts the double sum back to int and truncates: remain 5,
                // rate 10, total 25 gives 5 + 2.5 = 7.5, stored as 7.
                remain += rate * total / 100;
            }
            // balance was clamped with Math.max, so an over-received line shows 0 instead of a
            // negative number.
            holder.mTvBalanceNum.setText(String.valueOf(balance));
            // 暂存数量
            holder.mTvStockNum.setText(detail.getStockNum());
            // Priority: a different-SKU flag wins first; otherwise a staged count above the
            // allowance, for example 8 staged against remain 7, gets the warning color, and 7 or
            // less gets the normal one.
            holder.mTvStockNum.setTextColor(detail.getIsDiffSku()
                    ? context.getResources().getColor(2131099738)
                    : (stockNum > remain
                    ? context.getResources().getColor(2131099714)
                    : context.getResources().getColor(2131099719)));
            // 商品单位
            holder.mTvUnit.setText(detail.getUnit());

            // These tags are what the click listeners from createViewHolder read.
            holder.mIvSku.setTag(detail);
            holder.mLayoutStockNum.setTag(detail);
            holder.mLayoutOperate.setTag(detail);
        }
    }

    private void bindGoodsCard(RecyclerView.ViewHolder viewHolder, int position) {
        StockInDetail detail = details.get(position);
        if (viewHolder instanceof GoodsCardViewHolder) {
            GoodsCardViewHolder holder = (GoodsCardViewHolder) viewHolder;
            // The renderer receives the highlight flag from the same equals comparison as plain
            // rows, plus the pick mode.
            GoodsCardView mGoodsCardView = holder.mGoodsCardView;
            // 绑定商品卡片位
            cardHelper.bind(mGoodsCardView,
                    detail, detail.equals(selectedDetail), false, pickMode);

            // 数量
            // 残存数量
            int remain = NumberUtil.toInt(detail.getRealBalanceNum());
            // 暂存数量
            int stockNum = NumberUtil.toInt(detail.getStockNum());
            // 总数量
            int total = NumberUtil.toInt(detail.getTotalNum());
            if (rateEnabled) {
                // Same allowance rule and truncation as in bindDetail.
                remain += rate * total / 100;
            }
            // An empty staged count is shown as "0".
            String no = StringUtils.isNotEmpty(detail.getStockNum())
                    ? detail.getStockNum()
                    : "0";
            // Unlike plain rows, a different SKU and an over-allowance count share one color here.
            if (detail.getIsDiffSku()) {
                cardHelper.setOperatorNumColor(mGoodsCardView, no, context.getResources().getColor(2131099738));
            } else if (stockNum > remain) {
                cardHelper.setOperatorNumColor(mGoodsCardView, no, context.getResources().getColor(2131099738));
            } else {
                cardHelper.setOperatorNumColor(mGoodsCardView, no, context.getResources().getColor(2131099802));
            }
            // 删除
            holder.mLayoutOperate.setOnClickListener(v -> {
                // A new listener is set on each bind and captures this detail, replacing the old
                // one, so deletion targets the row's current item.
                EventBus.getDefault().post(new DeleteStockInDetailEvent(detail));
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty one.
        return this.details == null ? 0 : this.details.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // Built with this adapter as its SwipeAdapter and registered to observe this adapter's
        // changes.
        SwipeItemTouchListener swipeTouchListener = new SwipeItemTouchListener(recyclerView.getContext(), this);
        swipeTouchListener.registerAdapterObserver(this);
        this.recyclerView.addOnItemTouchListener(swipeTouchListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (this.useGoodsCard) {
            this.bindGoodsCard(holder, position);
        } else {
            this.bindDetail(holder, position);
        }
    }

    @Override
    public boolean isSwipeable(int position) {
        // Every row can be swiped, whatever its position.
        return true;
    }

    /**
     * Fields are filled by ButterKnife.bind through PackBoxAdapter$ViewHolder_ViewBinding; the
     * view ids must exist in the plain row layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.mLayoutStockIn)
        View mLayoutStockIn;
        @BindView(R.id.mTvNo)
        TextView mTvNo;
        @BindView(R.id.mTvBarCode)
        TextView mTvBarCode;
        @BindView(R.id.mIvSku)
        ImageView mIvSku;
        @BindView(R.id.mTvSkuCode)
        TextView mTvSkuCode;
        @BindView(R.id.mTvGoodsName)
        TextView mTvGoodsName;
        @BindView(R.id.mTvSkuValue)
        TextView mTvSkuValue;
        @BindView(R.id.mTvTotalNum)
        TextView mTvTotalNum;
        @BindView(R.id.mTvReceivedNum)
        TextView mTvReceivedNum;
        @BindView(R.id.mTvBalanceNum)
        TextView mTvBalanceNum;
        @BindView(R.id.mLayoutStockNum)
        View mLayoutStockNum;
        @BindView(R.id.mTvStockNum)
        TextView mTvStockNum;
        @BindView(R.id.mTvUnit)
        TextView mTvUnit;
        /**
         * Declared as View here but as LinearLayout in GoodsCardViewHolder; getSwipeWidth only
         * reads its layout params in both cases.
         */
        @BindView(R.id.mLayoutOperate)
        View mLayoutOperate;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds a GoodsCardView that the renderer fills and the operate area that swiping reveals.
     */
    class GoodsCardViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.mGoodsCardView)
        GoodsCardView mGoodsCardView;
        @BindView(R.id.mLayoutOperate)
        LinearLayout mLayoutOperate;

        public GoodsCardViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
